/*
 * Serializable value holder for one record of 29 values: seven ints, twenty Strings and two
 * doubles, all set through the single constructor. Each getter returns one field as stored, and
 * with no setters the values stay as constructed. Being Serializable, an instance can be put into
 * an Intent or Bundle as a Serializable extra.
 */
package com.obderen.qgjx;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it and previously serialized instances will no longer
 * deserialize.
 */
public class Item_QgJxInfo implements Serializable {
    private int IqgjxId,Igsid,Izt,Iiszd,Iistj,Iwdbjjsl,Izprs;
    private String strTitle,strGsMc,strGsJjWz,strGsZp,strGwMc,strGwMs,strGwXc,stJxMs,strFlDyMs,strGsDz,strLxR,strLxDh,strLxRtx,strZdSj,strFbSj,strZfSj,strGxSj,strQyPf,strGzMs,strYySm;
    private double Dx,Dy;

    /**
     * Parameter order differs from field declaration order, and many adjacent parameters are
     * Strings, so a swapped argument still compiles; positions 8 to 10 are strGwXc, stJxMs,
     * strGwMs, and dx, dy sit at positions 12 and 13.
     */
    public Item_QgJxInfo(int iqgjxId, String strTitle, String strGsMc, int igsid, String strGsJjWz, String strGsZp, String strGwMc, String strGwXc, String stJxMs, String strGwMs, String strFlDyMs, double dx, double dy, String strGsDz, String strLxR, String strLxDh, String strLxRtx, int izt, int iiszd, String strZdSj, int iistj, int iwdbjjsl, String strFbSj, String strZfSj, String strGxSj, int zprs,String qypf,String gzms,String yysm) {
        IqgjxId = iqgjxId;
        this.strTitle = strTitle;
        this.strGsMc = strGsMc;
        Igsid = igsid;
        this.strGsJjWz = strGsJjWz;
        this.strGsZp = strGsZp;
        this.strGwMc = strGwMc;
        this.strGwXc = strGwXc;
        this.stJxMs = stJxMs;
        this.strGwMs = strGwMs;
        this.strFlDyMs = strFlDyMs;
        Dx = dx;
        Dy = dy;
        this.strGsDz = strGsDz;
        this.strLxR = strLxR;
        this.strLxDh = strLxDh;
        this.strLxRtx = strLxRtx;
        Izt = izt;
        Iiszd = iiszd;
        this.strZdSj = strZdSj;
        Iistj = iistj;
        Iwdbjjsl = iwdbjjsl;
        this.strFbSj = strFbSj;
        this.strZfSj = strZfSj;
        this.strGxSj = strGxSj;
        // Parameter names here differ from the field names (zprs versus Izprs), so the assignment
        // needs no this prefix.
        Izprs=zprs;
        strQyPf=qypf;
        strGzMs=gzms;
        strYySm=yysm;
    }

    public String getstrYySm() {
        return strYySm;
    }

    public String getstrGzMs() {
        return strGzMs;
    }

    public String getstrQyPf() {
        return strQyPf;
    }

    public int getIzprs() {
        return Izprs;
    }

    public int getIqgjxId() {
        return IqgjxId;
    }

    public String getstrTitle() {
        return strTitle;
    }

    public String getstrGsMc() {
        return strGsMc;
    }

    public int getIgsid() {
        return Igsid;
    }

    public String getstrGsJjWz() {
        return strGsJjWz;
    }

    public String getstrGsZp() {
        return strGsZp;
    }

    public String getstrGwMc() {
        return strGwMc;
    }

    public String getstrGwXc() {
        return strGwXc;
    }

    /**
     * The getter name says JxMs but the field it returns is spelled stJxMs.
     */
    public String getstrJxMs() {
        return stJxMs;
    }

    public String getstrGwMs() {
        return strGwMs;
    }

    public String getstrFlDyMs() {
        return strFlDyMs;
    }

    /**
     * Dx and Dy are stored exactly as given, with no range check.
     */
    public double getDx() {
        return Dx;
    }

    public double getDy() {
        return Dy;
    }

    public String getstrGsDz() {
        return strGsDz;
    }

    public String getstrLxR() {
        return strLxR;
    }

    public String getstrLxDh() {
        return strLxDh;
    }

    public String getstrLxRtx() {
        return strLxRtx;
    }

    public int getIzt() {
        return Izt;
    }

    public int getIiszd() {
        return Iiszd;
    }

    public String getstrZdSj() {
        return strZdSj;
    }

    public int getIistj() {
        return Iistj;
    }

    public int getIwdbjjsl() {
        return Iwdbjjsl;
    }

    public String getstrFbSj() {
        return strFbSj;
    }

    public String getstrZfSj() {
        return strZfSj;
    }

    /**
     * Strings, including null, are returned exactly as passed to the constructor.
     */
    public String getstrGxSj() {
        return strGxSj;
    }
}
