/*
 * Serializable holder for ten values, filled by the constructor and read through getters. Only
 * Ihfsl, the reply count, can change afterwards, through setIhfsl.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_BbQ_Ly implements Serializable {
    private int Iid;
    private String strUserName;
    private String strTx;
    private String strLySj;

    // 回复数量 ihfsl
    private int Ihfsl=0;
    private String strLyCs="";

    private String strLyNr="";
    private int Ixxid;
    private int IlyrId=0;
    private int Iisnc=0;

    /**
     * The last parameter, ilvnc, is stored in Iisnc and read by getIisnc. The defaults on Ihfsl,
     * strLyCs, strLyNr, IlyrId and Iisnc are overwritten here, so passing null for strLyCs or
     * strLyNr leaves those fields null.
     */
    public Item_BbQ_Ly(int iid, String strUserName,
                       String strTx, String strLySj, int ihfsl, String strLyCs,
                       String strLyNr,int ixxid,int ilyrId,int ilvnc) {
        Iid = iid;
        this.strUserName = strUserName;
        this.strTx = strTx;
        this.strLySj=strLySj;
        this.Ihfsl=ihfsl;
        this.strLyCs=strLyCs;
        this.strLyNr=strLyNr;
        this.Ixxid=ixxid;
        this.IlyrId=ilyrId;
        this.Iisnc=ilvnc;
    }

    public int getIhfsl() {
        return Ihfsl;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisnc() {
        return Iisnc;
    }

    public int getIlyrId() {
        return IlyrId;
    }

    public int getIxxid() {
        return Ixxid;
    }


    public String getstrLyCs() {
        return strLyCs;
    }
    public String getstrLyNr() {
        return strLyNr;
    }


    public String getstrLySj() {
        return strLySj;
    }

    public String getstrTx() {
        return strTx;
    }
    public String getstrUserName() {
        return strUserName;
    }

    /**
     * Replaces the count outright, with no check. To add one reply, pass getIhfsl() + 1, so 2
     * becomes 3.
     */
    public void setIhfsl(int ihfsl) {
        Ihfsl = ihfsl;
    }

}
