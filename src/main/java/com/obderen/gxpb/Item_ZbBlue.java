/*
 * Carries one member's entry: strLyMc and strLyMac, member and configuration ids, a time string
 * with its interval, and the Ijs count, all set by the constructor. Only strSmSj, Ismsj and Ijs
 * can be updated later. Unlike the other item classes here, it is not Serializable.
 */
package com.obderen.gxpb;

//身边成员item 初始传入使用
public class Item_ZbBlue {

    private String strLyMc ;
    private String strLyMac;
    private int Ijs;  //剩余分钟数
    private int Iuid; //成员id
    private int Ipbid; //配置id
    private String strSmSj; //活动时间
    private int Ismsj; //时间间隔
    private String strUname; //成员姓名

    /**
     * The last argument strUserName is stored as strUname and read back with getstrUname.
     */
    public Item_ZbBlue(String strLyMc,String strLyMac,int iJs,int iUid,int iPbid,String strSmsj,int iIsmsj,String strUserName)
    {
        this.strLyMc  = strLyMc;
        this.strLyMac = strLyMac;
        this.Ijs    = iJs;
        this.Iuid   = iUid;
        this.Ipbid  = iPbid;
        this.strSmSj = strSmsj;
        this.Ismsj    = iIsmsj;
        this.strUname = strUserName;
    }
    public String getstrUname(){
        return strUname;
    }
    public  String getstrSmSj(){
        return strSmSj;
    }
    public  void   setstrSmSj(String strSmSj) {
        this.strSmSj = strSmSj;
    }
    public  int    getIsmsj(){ return Ismsj; }
    public  void   setIsmsj(int iMsj){ this.Ismsj = iMsj; }

    public  int    getIuid(){
        return Iuid;
    }
    public int getIpbid(){
        return Ipbid;
    }
    /**
     * Ijs, strSmSj and Ismsj change in place, so any list holding this object sees the new value
     * at once.
     */
    public  void   setIjs(int iJs){
        this.Ijs = iJs;
    }
    public String getstrLyMc(){
        return strLyMc;
    }
    public  String getstrLyMac(){
        return strLyMac;
    }
    public int getIjs(){
        return Ijs;
    }
}
