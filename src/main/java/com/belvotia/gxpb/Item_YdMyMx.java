/*
 * Holds one detailed run record: its long id, start and end time texts, the distances D_Gls and
 * D_KhGls, a duration, the texts strPbKll and strPs, a not-met reason, weather, temperature,
 * humidity and place texts, an appeal with its reason, time, reply and reply time, the runner's
 * name, sex and avatar, and six further integers. Values are fixed by the constructor, except
 * Ipbwczt and Isszt. Those two have setters, so a caller can update completion and appeal state on
 * the instance it already holds. Temperature, humidity and other figures stay as Strings and are
 * not parsed here.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_YdMyMx implements Serializable{
    private int IpbbjId=0;                                  //班级ID
    /**
     * These four default to 0 but are always overwritten by the last four constructor arguments,
     * and none of them has a setter.
     */
    private int Itcms=0;
    private int Itcdbsc=0;
    private int Itcys=0;
    private int Itcbs=0;

    private String strUserName;
    private String strUserSex;
    private String strUserTx;

    private String strQsSj;                               //起始时间(yyyyMMddhhmmss)
    private String strJsSj;
    private double D_Gls;
    private double D_KhGls;
    private String strPbKll;
    private int ISc;          //科学时长
    /**
     * Lid is a long, unlike the int ids in the other item classes, so callers must not narrow it
     * to int or large ids would wrap.
     */
    private long Lid;

    private String strWdbYy;    //未达标原因
    private String strTq;               //天气
    private String strWdFl;          //温度(°C)
    private String strSd;           //湿度(%)
    private String strDd;           //地点
    private String strPs;


    private int Isszt;           //是否可以申诉 0:不可以申诉 非0:可以申诉
    private String strSsYy;           //申诉原因
    private String strSsSj;           //申诉时间
    private String strHfNr;           //回复内容
    private String strHfSj;           //回复时间
    private int Ipbwczt;           //1 正常完成陪跑
    /**
     * Ibs has no stated range and is stored and returned as given.
     */
    private int Ibs;

    /**
     * Parameter order differs from field order. lid comes first, d_Gls and d_KhGls precede ISc and
     * then strPbKll, and the three user texts follow the reply texts rather than leading. ipbbjId
     * and the four tc values come last. Six Strings run from strWdbYy to strPs and seven from
     * strSsYy to strUserTx, so a misordered call compiles and silently shifts values between
     * fields.
     */
    public Item_YdMyMx(long lid, String strQsSj, String strJsSj, double d_Gls, double d_KhGls, int ISc, String strPbKll, String strWdbYy, String strTq, String strWdFl, String strSd, String strDd, String strPs, int isszt, String strSsYy, String strSsSj, String strHfNr, String strHfSj,String strUserName, String strUserSex,String strUserTx, int ipbwczt, int ibs,int ipbbjId,int tcms,int tcdbsc,int tcys,int tcbs) {
        this.strUserName=strUserName;
        this.strUserSex=strUserSex;
        this.strUserTx=strUserTx;

        this.strQsSj = strQsSj;
        this.strJsSj = strJsSj;
        D_Gls = d_Gls;

        D_KhGls = d_KhGls;
        this.strPbKll = strPbKll;
        this.ISc = ISc;
        this.Lid = lid;
        this.strWdbYy = strWdbYy;
        this.strTq = strTq;
        this.strWdFl = strWdFl;
        this.strSd = strSd;
        this.strDd = strDd;
        this.strPs=strPs;
        Isszt = isszt;
        this.strSsYy = strSsYy;
        this.strSsSj = strSsSj;
        this.strHfNr = strHfNr;
        this.strHfSj = strHfSj;
        Ipbwczt=ipbwczt;
        Ibs=ibs;
        IpbbjId=ipbbjId;
        Itcms=tcms;
        Itcdbsc=tcdbsc;
        Itcys=tcys;
        Itcbs=tcbs;
    }

    public double getD_Gls() {
        return D_Gls;
    }

    public double getD_KhGls() {
        return D_KhGls;
    }

    public int getISc() {
        return ISc;
    }

    public int getIbs() {
        return Ibs;
    }

    public int getIpbbjId() {
        return IpbbjId;
    }

    public int getIpbwczt() {
        return Ipbwczt;
    }

    public int getIsszt() {
        return Isszt;
    }

    public int getItcbs() {
        return Itcbs;
    }

    public int getItcdbsc() {
        return Itcdbsc;
    }

    public int getItcms() {
        return Itcms;
    }

    public int getItcys() {
        return Itcys;
    }

    public long getLid() {
        return Lid;
    }

    public String getstrDd() {
        return strDd;
    }

    public String getstrHfNr() {
        return strHfNr;
    }

    public String getstrHfSj() {
        return strHfSj;
    }

    public String getstrJsSj() {
        return strJsSj;
    }

    public String getstrPbKll() {
        return strPbKll;
    }

    public String getstrPs() {
        return strPs;
    }

    public String getstrQsSj() {
        return strQsSj;
    }

    public String getstrSd() {
        return strSd;
    }

    public String getstrSsSj() {
        return strSsSj;
    }

    public String getstrSsYy() {
        return strSsYy;
    }

    public String getstrTq() {
        return strTq;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserSex() {
        return strUserSex;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrWdFl() {
        return strWdFl;
    }

    public String getstrWdbYy() {
        return strWdbYy;
    }

    /**
     * Overwrites the completion flag with no check, so any int is accepted, and only 1 carries the
     * meaning noted on the field.
     */
    public void setIpbwczt(int ipbwczt) {
        Ipbwczt = ipbwczt;
    }

    /**
     * Following the field's convention, passing 0 makes this record no longer appealable, while
     * any other value, such as 2, still counts as appealable.
     */
    public void setIsszt(int isszt) {
        Isszt = isszt;
    }
}
