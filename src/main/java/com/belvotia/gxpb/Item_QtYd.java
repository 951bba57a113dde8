/*
 * Holds one running invitation: its id, the poster's id and a second id, type, count, date,
 * description, status, recorder and record time, the coordinates Dx and Dy, a place text, and the
 * poster's name, avatar and sex. Values are set by the constructor. Isfdb, Iydsl and Iydzt can be
 * changed afterwards through setters, so a caller can update a count, status or flag on the same
 * instance a list already holds.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

/*陪跑(其他约跑)*/
public class Item_QtYd implements Serializable {

    /**
     * The 0 default is always replaced by the isKs constructor argument.
     */
    private int Iisks=0;
    private String strUserName;
    private String strUserTx;
    private String strUserSex;

    private int Lid;
    private int Iuserid;
    private int Iqyid;
    private String strYdLx;
    private int Iydsl;
    private String strYdRq;
    private String strYdSm;
    private int Iydzt;
    private String strJlr;
    private String strJlSj;
    private double Dx;
    private double Dy;
    private String strYdDd;
    private int Isfdb;

    /**
     * The constructor does not follow field order. The three user texts are assigned first but
     * passed near the end. yydd fills strYdDd, isfdb fills Isfdb, and isKs, passed last, fills
     * Iisks. Dx and Dy are stored with no range check.
     */
    public Item_QtYd(int lid, int iuserid, int iqyid, String strYdLx, int iydsl, String strYdRq, String strYdSm, int iydzt, String strJlr, String strJlSj, double dx, double dy,String yydd,int isfdb,String strUserName,String strUserTx,String strUserSex,int isKs) {
        this.strUserName=strUserName;
        this.strUserTx=strUserTx;
        this.strUserSex=strUserSex;
        Lid = lid;
        Iuserid = iuserid;
        Iqyid = iqyid;
        this.strYdLx = strYdLx;
        Iydsl = iydsl;
        this.strYdRq = strYdRq;
        this.strYdSm = strYdSm;
        Iydzt = iydzt;
        this.strJlr = strJlr;
        this.strJlSj = strJlSj;
        Dx = dx;
        Dy = dy;
        this.strYdDd=yydd;
        Isfdb=isfdb;
        Iisks=isKs;
    }

    public double getDx() {
        return Dx;
    }

    public double getDy() {
        return Dy;
    }

    public int getIisks() {
        return Iisks;
    }

    public int getIqyid() {
        return Iqyid;
    }

    public int getIsfdb() {
        return Isfdb;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getIydsl() {
        return Iydsl;
    }

    public int getIydzt() {
        return Iydzt;
    }

    public int getLid() {
        return Lid;
    }

    public String getstrJlSj() {
        return strJlSj;
    }

    public String getstrJlr() {
        return strJlr;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserSex() {
        return strUserSex;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrYdDd() {
        return strYdDd;
    }

    public String getstrYdLx() {
        return strYdLx;
    }

    public String getstrYdRq() {
        return strYdRq;
    }

    public String getstrYdSm() {
        return strYdSm;
    }

    public void setIsfdb(int isfdb) {
        Isfdb = isfdb;
    }

    /**
     * No check is made, so a negative or zero count is stored as given.
     */
    public void setIydsl(int iydsl) {
        Iydsl = iydsl;
    }

    /**
     * Replaces the status in place with any int; no transition between values is enforced.
     */
    public void setIydzt(int iydzt) {
        Iydzt = iydzt;
    }
}
