/*
 * Holds one sign-in record with its time, place, avatar, weekday, coordinates and the user's
 * membership details, all filled once through the constructor. Only strQdDd has a setter; every
 * other value is fixed after construction and read through getters.
 */
package com.obderen.user.qd;

public class Item_BjQd {
    private int Iid = 0;//签到ID
    private String strQdSj = "";//签到时间（小时分钟）
    private String strQdDd = "";//签到地点
    private String strTx = "";//头像

    public String getstrQdDd() {
        return strQdDd;
    }

    public void setstrQdDd(String strQdDd) {
        this.strQdDd = strQdDd;
    }

    public String getstrTx() {
        return strTx;
    }
    private int Iweek = 0;//星期
    /**
     * Dx and Dy are kept as doubles exactly as passed in, with no conversion here.
     */
    private double Dx = 0;//定位X
    private double Dy = 0 ;//定位Y
    private String strUserName = "";//用户姓名
    private String strUserSex = "";//用户姓别
    private int Ivipdj = 0;//vip等级
    private int Ivipsyts = 0;//会员剩余天数
    private String strVipCb = "";//vip尺寸

    public String getstrUserName() {return  strUserName;}
    public String getstrUserSex(){return  strUserSex;}
    public int getIvipdj(){return Ivipdj;}
    public int getIvipsyts(){return  Ivipsyts;}
    public String getstrVipCb(){return  strVipCb;}

    public int getIweek() {return Iweek;}
    public double getDx() {return Dx;}
    public double getDy() {return  Dy;}
    public int getIid() {return Iid;}
    public String getstrQdSj() {return strQdSj;}

    /**
     * The third argument, strqdsj2, goes into strQdDd, the location, not into the time; the other
     * arguments go into the fields of the same name.
     */
    public Item_BjQd(int iid, String strqdsj, String strqdsj2, String strtx, double dx, double dy, int iweek,String strUserName,String strUserSex,int Ivipdj,int Ivipsyts,String strVipCb ){
        this.Iid = iid;
        this.strQdSj = strqdsj;
        this.strQdDd = strqdsj2;
        this.strTx = strtx;
        this.Iweek = iweek;
        this.Dx = dx;
        this.Dy = dy;
        this.strUserName = strUserName;
        this.strUserSex = strUserSex;
        this.Ivipdj = Ivipdj;
        this.Ivipsyts = Ivipsyts;
        this.strVipCb = strVipCb;

    }
}
