package com.belvotia.bbq;

import java.io.Serializable;

/**
 * Serializable holder of an id, two int counts and two Strings. Only the counts IJrSl and IZsl
 * have setters, so they can be refreshed while the id and Strings stay fixed.
 */
public class Item_BbQ_Type implements Serializable {
    private int Iid;
    private String strLxLogo;
    private String strLxMc;
    private int IJrSl=0;
    private int IZsl=0;

    /**
     * The order is iid, jrsl, zsl, then strLxMc before strLxLogo. The two adjacent ints can be
     * swapped without a compile error.
     */
    public Item_BbQ_Type(int iid,int jrsl,int zsl, String strLxMc, String strLxLogo) {
        Iid = iid;
        IJrSl=jrsl;
        this.IZsl=zsl;
        this.strLxMc=strLxMc;
        this.strLxLogo=strLxLogo;
    }

    public int getIJrSl() {
        return IJrSl;
    }
    public int getIZsl() {
        return IZsl;
    }

    public int getIid() {
        return Iid;
    }
    public String getstrLxLogo() {
        return strLxLogo;
    }
    public String getstrLxMc() {
        return strLxMc;
    }

    public void setIJrSl(int IJrSl) {
        this.IJrSl = IJrSl;
    }

    /**
     * setIzsl writes IZsl, which getIZsl reads back.
     */
    public void setIzsl(int izsl) {
        IZsl = izsl;
    }
}
