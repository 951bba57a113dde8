/*
 * A value holder for one record with four ints, two doubles and one string. All are set once by
 * the constructor and read back through getters, and the class has no setters.
 */
package com.obderen.user;

//充值记录
public class Item_CzJl {
    private int Iid;
    private int Igmsl;
    private int Izssl;
    private double Ddj;
    private double Dzj;
    private String strCzSj;

    private int Iczlx;
    private int Ihdlx;

    /**
     * The argument order is id, gmsl, zssl, czlx, hdlx, dj, zj, czsj. If a caller swaps two
     * neighbouring ints or two doubles, the code still compiles, so check the order at each call.
     */
    public Item_CzJl(int id, int gmsl, int zssl, int czlx, int hdlx, double dj, double zj, String czsj) {
        this.Iid = id;
        this.strCzSj = czsj;
        this.Igmsl = gmsl;
        this.Izssl = zssl;
        this.Ddj = dj;
        this.Dzj = zj;
        this.Iczlx = czlx;
        this.Ihdlx = hdlx;
    }

    public int getIhdlx() {
        return Ihdlx;
    }

    public int getIczlx() {
        return Iczlx;
    }

    public String getStrCzSj() {
        return strCzSj;
    }

    public int getIid() {
        return Iid;
    }

    public int getIgmsl() {
        return Igmsl;
    }

    public int getIzssl() {
        return Izssl;
    }

    public double getDdj() {
        return Ddj;
    }

    public double getDzj() {
        return Dzj;
    }
}
