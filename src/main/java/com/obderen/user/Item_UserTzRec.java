/*
 * A holder for one record. Every field is set by the constructor, and Isel is the only one with a
 * setter, so it can be flipped on an existing instance.
 */
package com.obderen.user;

/*用户余额明细*/
public class Item_UserTzRec {
    private int Iid;
    private int Iuserid;
    private int Imbtz;
    private double Dtz;
    private double Dmbi;
    private String strRq;
    private String strXq;
    private String strSj;
    /**
     * The field initializer runs before the constructor body, so this 0 is always replaced by the
     * isel argument of the only constructor.
     */
    private int Isel = 0;//选中状态

    public Item_UserTzRec(int id, int userid, int mbtz, double tz, double mbi, String rq, String xq, String sj, int isel) {
        this.Iid = id;
        this.Iuserid = userid;
        this.Imbtz = mbtz;
        this.Dtz = tz;
        this.Dmbi = mbi;
        this.strRq = rq;
        this.strXq = xq;
        this.strSj = sj;
        this.Isel = isel;
    }

    public int getIid() {
        return Iid;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getImbtz() {
        return Imbtz;
    }

    public double getDmbi() {
        return Dmbi;
    }

    public double getDtz() {
        return Dtz;
    }

    public String getstrRq() {
        return strRq;
    }

    public String getstrXq() {
        return strXq;
    }

    public String getstrSj() {
        return strSj;
    }

    public int getIsel() {
        return Isel;
    }

    /**
     * Stores any int it is given, with no check against a set of allowed values.
     */
    public void setIsel(int isel) {
        this.Isel = isel;
    }
}
