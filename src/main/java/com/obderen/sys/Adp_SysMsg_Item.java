/*
 * Holds one message record whose fields are all set by the constructor. Only Izt can change later,
 * through setIzt; every other field stays read-only.
 */
package com.obderen.sys;

public class Adp_SysMsg_Item {
    private String strTitle;
    private String StrRq;
    private int Ics=0;
    private int Iid=0;
    private int Izt=0;
    private String strNr;
    public Adp_SysMsg_Item(String title,String Rq,int ics,int id,int zt,String nr)
    {
        this.strTitle=title;
        this.StrRq=Rq;
        this.Ics=ics;
        this.Iid=id;
        this.Izt=zt;
        this.strNr=nr;
    }

    /**
     * 内容
     * @return
     */
    public String getstrNr(){
        return this.strNr;
    }

    /**
     * 读取状态
     * @return
     */
    public int getIzt(){
        return this.Izt;
    }
    /**
     * 设置更新状态
     * @param zt
     */
    public void setIzt(int zt){
        this.Izt=zt;
    }

    /**
     * 标题
     * @return
     */
    public String getstrTitle(){
        return this.strTitle;
    }

    /**
     * 日期
     * @return
     */
    public String getstrRq(){
        return this.StrRq;
    }

    /**
     * 次数
     * @return
     */
    public int getIcs(){
        return this.Ics;
    }

    /**
     * ID
     * @return
     */
    public int getIid(){
        return this.Iid;
    }


}
