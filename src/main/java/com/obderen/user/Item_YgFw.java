/*
 * A holder with three ints and five strings. All are set by the constructor and read back through
 * getters, and no field has a setter.
 */
package com.obderen.user;

public class Item_YgFw {
    private int Iid;
    private String strFwZq;
    private String strFwMc;
    private int Ifwsc;
    private String strFwDx;
    private String strJlRq;
    private int Ifwno;
    private String strFwDw;

    /**
     * The three ints come first as id, fwsc, fwno, followed by the strings fwmc, fwzq, fwdx, jlrq,
     * fwdw. This differs from the field order, and mixing up two arguments of the same type still
     * compiles.
     */
    public Item_YgFw(int id,int fwsc,int fwno, String fwmc, String fwzq, String fwdx, String jlrq, String fwdw) {
        this.Iid = id;
        this.strFwZq = fwzq;
        this.strFwMc = fwmc;
        this.Ifwsc=fwsc;
        this.strFwDx=fwdx;
        this.strJlRq=jlrq;
        this.Ifwno=fwno;
        this.strFwDw=fwdw;
    }

    public String getStrFwDw() {
        return strFwDw;
    }

    public int getIfwno() {
        return Ifwno;
    }

    public String getStrJlRq() {
        return strJlRq;
    }

    public int getIid() {
        return Iid;
    }

    public int getIFwSc(){
        return Ifwsc;
    }

    public String getStrFwMc() {
        return strFwMc;
    }

    public String getStrFwZq() {
        return strFwZq;
    }

    public String getStrFwDx() {
        return strFwDx;
    }
}
