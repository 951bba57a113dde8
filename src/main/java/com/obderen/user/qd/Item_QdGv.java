/*
 * Holds one row of sign-in summary data: date, count, time, out-of-area text, formal-runner
 * fields, coordinates and total sign-in days. All values are set once by the constructor and
 * exposed only through getters, since there are no setters.
 */
package com.obderen.user.qd;

public class Item_QdGv {
    private int Iid = 0;//签到ID
    private String strRq = "";//签到日期
    /**
     * The count is kept as a String, so callers must parse it before doing arithmetic.
     */
    private String strCs = "";//签到次数
    private String strSf = "";//签到时分
    private String strCq = "";//超区
    private int Izslx = 0;//是否正式跑者
    private int Izssl = 0;//正式跑者数量
    private double Dx = 0;//定位X
    private double Dy = 0;//定位y
    private int Iqdzts = 0;//签到总天数

    public int getIqdzts() {return  Iqdzts;}
    public double getDy() {return  Dy;}
    public double getDx() {return  Dx;}
    public int getIzssl() {return  Izssl;}
    public int getIzslx() {return  Izslx;}
    public int getIid(){ return Iid;}
    public String getstrRq(){return strRq;}
    public String getstrCs(){return  strCs;}
    public String getstrSf(){return  strSf;}
    public String getstrCq(){return  strCq;}

    /**
     * The parameters zslx, zssl and iqdzts feed Izslx, Izssl and Iqdzts; the rest match their
     * field names.
     */
    public Item_QdGv(int Iid,String strRq,String strCs,String strSf,String strCq,int zslx,int zssl,double Dx,double Dy,int iqdzts){
        this.Iid = Iid;
        this.strRq = strRq;
        this.strCs = strCs;
        this.strSf = strSf;
        this.strCq = strCq;
        this.Izslx = zslx;
        this.Izssl = zssl;
        this.Dx = Dx;
        this.Dy = Dy;
        this.Iqdzts = iqdzts;
    }

}
