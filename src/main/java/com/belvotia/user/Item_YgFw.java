/*
 * Immutable holder for eight values fixed by the constructor and returned unchanged by getters; no
 * value is computed or validated.
 */
package com.belvotia.user;

public class Item_YgFw {
    private int Iid;
    private String strFwZq;
    private String strFwMc;
    private int Ifwsc;
    private String strFwDx;
    private String strJlRq;
    private int   Ifwno;
    private String strFwDw;

    /**
     * Ints come first (Iid, Ifwsc, Ifwno), then strFwMc, strFwZq, strFwDx, strJlRq and strFwDw.
     * This differs from field order, so match this list rather than the declarations.
     */
    public Item_YgFw(int Iid,int Ifwsc,int Ifwno,
            String strFwMc,
            String strFwZq, String strFwDx,String strJlRq,String strFwDw) {
        this.Iid=Iid;
        this.strFwZq=strFwZq;
        this.strFwMc=strFwMc;
        this.Ifwsc=Ifwsc;
        this.strFwDx=strFwDx;
        this.strJlRq=strJlRq;
        this.Ifwno=Ifwno;
        this.strFwDw=strFwDw;
    }

    /**
     * Reads Ifwsc; note the different capitalization in the getter name.
     */
    public int getIFwSc() {
        return Ifwsc;
    }

    public int getIfwno() {
        return Ifwno;
    }
    public int getIid() {
        return Iid;
    }
    public String getStrFwDw() {
        return strFwDw;
    }
    public String getStrFwDx() {
        return strFwDx;
    }

    public String getStrFwMc() {
        return strFwMc;
    }

    public String getStrFwZq() {
        return strFwZq;
    }

    public String getStrJlRq() {
        return strJlRq;
    }

}
