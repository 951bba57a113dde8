/*
 * Stores one user's record of eighteen values: a user id, a pb id and sixteen strings. The
 * constructor fills them once, and they are read back only through getters, since the class has no
 * setters. Every field is a String or int, so the object passes through Java serialization whole.
 */
package com.obderen.gxpb;

import java.io.Serializable;

//课程满意度评分
public class Item_ksmy implements Serializable {

    private int IuserId;
    private String strUserName;
    private String strUserXb;
    private String strUserNl;
    private String strUserTx;
    private String strKsMc;
    private String strKsMs;
    private String strDbSc;
    private String strKsQsSj;
    private String strKsJsSj;
    private String strSjPbSj_Qs;
    private String strSjPbSj_Js;
    private String strSjSc;
    private String strkszt;
    private String strSfDb;
    private String strPjPs;
    private String strSjMs;
    /**
     * The = 0 initializer never survives, because the only constructor always assigns iPbId.
     */
    private int    IpbId = 0;


    /**
     * Sixteen String parameters run in a row between the two ints, so a swapped pair still
     * compiles. After the user strings come strKsMc through strKsJsSj, then the two SjPbSj bounds,
     * and the remaining strings end with strSjMs just before iPbId.
     */
    public Item_ksmy(int IUserId,String strUserName,String strUserXb,String strUserNl,String strUserTx,String strKsMc,String strKsMs,String strDbSc,String strKsQsSj,String strKsJsSj,
                     String strSjPbSj_Qs,String strSjPbSj_Js, String strSjSc,String strKszt,String strSfDb,String strPjPs,String strSjMs,int iPbId){
        this.IuserId      = IUserId;
        this.strUserName  = strUserName;
        this.strUserXb    = strUserXb;
        this.strUserNl    = strUserNl;
        this.strUserTx    = strUserTx;
        this.strKsMc      = strKsMc;
        this.strKsMs      = strKsMs;
        this.strDbSc      = strDbSc;
        this.strKsQsSj    = strKsQsSj;
        this.strKsJsSj    = strKsJsSj;
        this.strSjPbSj_Qs = strSjPbSj_Qs;
        this.strSjPbSj_Js = strSjPbSj_Js;
        this.strSjSc      = strSjSc;
        // Parameter strKszt is kept in the lower-case field strkszt and read with getstrkszt.
        this.strkszt      = strKszt;
        this.strSfDb      = strSfDb;
        this.strPjPs      = strPjPs;
        this.strSjMs      = strSjMs;
        this.IpbId        = iPbId;
    }


    public int getIpbId() {
        return IpbId;
    }

    public String getstrSjMs() {
        return strSjMs;
    }

    public int getIuserId() {
        return IuserId;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserXb() {
        return strUserXb;
    }

    public String getstrUserNl() {
        return strUserNl;
    }

    public String getstrUserTx() {
        return strUserTx;
    }
    public String getstrKsMc() {
        return strKsMc;
    }
    public String getstrKsMs() {
        return strKsMs;
    }
    public String getstrDbSc() {
        return strDbSc;
    }
    /**
     * Times stay as the strings given; nothing here parses, checks or compares them.
     */
    public String getstrKsQsSj() {
        return strKsQsSj;
    }
    public String getstrKsJsSj() {
        return strKsJsSj;
    }

    public String getstrSjPbSj_Qs() {
        return strSjPbSj_Qs;
    }

    public String getstrSjPbSj_Js() {
        return strSjPbSj_Js;
    }

    public String getstrSjSc() {
        return strSjSc;
    }

    public String getstrkszt() {
        return strkszt;
    }

    public String getstrSfDb() {
        return strSfDb;
    }

    public String getstrPjPs() {
        return strPjPs;
    }




}
