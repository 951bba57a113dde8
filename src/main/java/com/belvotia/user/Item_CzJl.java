/*
 * Immutable record of eight values fixed at construction and read back through one getter per
 * field. Nothing is computed or checked, so Dzj is returned exactly as passed rather than derived
 * from other fields.
 */
package com.belvotia.user;

public class Item_CzJl {
    private int Iid;
    private String strCzSj;
    private int Igmsl;
    private int Izssl;
    private double Ddj;
    private double Dzj;
    private int Iczlx;
    private int Ihdlx;

    /**
     * Parameter order differs from field order: five ints, then Ddj and Dzj, then strCzSj last.
     * Swapping two adjacent ints still compiles, so callers must follow this exact sequence.
     */
    public Item_CzJl(int Iid,int Igmsl,int Izssl,int Iczlx,int Ihdlx, double Ddj,double Dzj,String strCzSj) {
        this.Iid=Iid;
        this.strCzSj=strCzSj;
        this.Igmsl=Igmsl;
        this.Izssl=Izssl;
        this.Ddj=Ddj;
        this.Dzj=Dzj;
        this.Iczlx=Iczlx;
        this.Ihdlx=Ihdlx;
    }
    public double getDdj() {
        return Ddj;
    }

    public double getDzj() {
        return Dzj;
    }

    public int getIczlx() {
        return Iczlx;
    }

    public int getIgmsl() {
        return Igmsl;
    }

    public int getIhdlx() {
        return Ihdlx;
    }

    public int getIid() {
        return Iid;
    }

    public int getIzssl() {
        return Izssl;
    }

    public String getStrCzSj() {
        return strCzSj;
    }

}
