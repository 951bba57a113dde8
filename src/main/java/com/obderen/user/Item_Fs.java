/*
 * A value holder for one user-related row. The constructor fixes eleven of its twelve fields. Only
 * Igzzt can change afterwards, through setIgzzt, so callers can update that one value on an
 * existing instance without rebuilding it.
 */
package com.obderen.user;

public class Item_Fs {
    private int Iid;
    private String strUserName;
    private String strUserTx;
    private String strUserCb;
    private String strUserXb;
    private String strGzSj;
    private String strUserWz;
    private int Ihylx;
    private int IvipTs;
    private int Iisxhgz;
    private int Iuserid;
    private int Igzzt;//是否关注对方了

    /**
     * The vip argument is stored in strUserCb and read back by getstrUserCb. The last four ints go
     * to Ihylx, IvipTs, Iisxhgz and Igzzt in that order, so swapped ints compile silently.
     */
    public Item_Fs(int id, int userid, String name, String tx, String vip, String xb, String gzsj, String wz, int hylx, int vipts, int isxh, int gzzt) {
        this.Iid = id;
        this.strUserName = name;
        this.strUserTx = tx;
        this.strUserCb = vip;
        this.strUserXb = xb;
        this.strGzSj = gzsj;
        this.strUserWz = wz;
        this.Ihylx = hylx;
        this.IvipTs = vipts;
        this.Iisxhgz = isxh;
        this.Iuserid = userid;
        this.Igzzt = gzzt;
    }

    /**
     * This is the only mutator in the class. It overwrites the constructor value and does no range
     * check.
     */
    public void setIgzzt(int gzzt) {
        this.Igzzt = gzzt;
    }

    public int getIgzzt() {
        return Igzzt;
    }

    public int getIhylx() {
        return Ihylx;
    }

    public int getIvipTs() {
        return IvipTs;
    }

    public int getIisxhgz() {
        return Iisxhgz;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getIid() {
        return Iid;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrUserCb() {
        return strUserCb;
    }

    public String getstrUserXb() {
        return strUserXb;
    }

    public String getstrGzSj() {
        return strGzSj;
    }

    public String getstrUserWz() {
        return strUserWz;
    }
}
