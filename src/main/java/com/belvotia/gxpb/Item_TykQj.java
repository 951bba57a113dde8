/*
 * Holds one record of four integers (Iid, Iuserid, Ishrid, Izt) and twelve texts: five strSq
 * values, the three strSh values strShR, strShSj and strShHf, and strTykMc, strTyLs, strQjLx and
 * strSqrYxBj. All sixteen values are set by the constructor and read through one getter each. No
 * setter exists, so the status Izt cannot be updated on an existing instance; a new instance is
 * needed.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_TykQj   implements Serializable {
    /**
     * These defaults of 0 and the empty string are all replaced by the constructor, so a null
     * argument leaves a null field rather than an empty string.
     */
    private int Iid = 0;
    private int Iuserid = 0;
    private String strSqSm = "";
    private String strSqRq = "";
    private String strSqXq = "";
    private String strSqR = "";
    private String strSqSj = "";
    private String strShR = "";
    private String strShSj = "";
    private String strShHf = "";
    private int Ishrid = 0;
    private int Izt = 0;
    private String strTykMc = "";
    private String strTyLs="";
    private String strQjLx ="";
    private String strSqrYxBj ="";

    /**
     * The order is iid, iuserid, the five strSq texts, the three strSh texts, ishrid, izt, then
     * the four remaining texts. Twelve of the arguments are Strings, so a misordered call still
     * compiles and shifts text between fields.
     */
    public Item_TykQj(int iid, int iuserid, String strSqSm, String strSqRq, String strSqXq, String strSqR, String strSqSj, String strShR, String strShSj, String strShHf, int ishrid, int izt, String strTykMc,String strTyLs,String strQjLx,String strSqrYxBj) {
        Iid = iid;
        Iuserid = iuserid;
        this.strSqSm = strSqSm;
        this.strSqRq = strSqRq;
        this.strSqXq = strSqXq;
        this.strSqR = strSqR;
        this.strSqSj = strSqSj;
        this.strShR = strShR;
        this.strShSj = strShSj;
        this.strShHf = strShHf;
        Ishrid = ishrid;
        Izt = izt;
        this.strTykMc=strTykMc;
        this.strTyLs=strTyLs;
        this.strQjLx=strQjLx;
        this.strSqrYxBj=strSqrYxBj;
    }

    public int getIid() {
        return Iid;
    }

    public int getIshrid() {
        return Ishrid;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getIzt() {
        return Izt;
    }

    /**
     * Most getters here use a capital S in getStr, but getstrSqrYxBj keeps the lower-case form
     * used by the other item classes. Callers and any name-based property binding must match each
     * exact spelling.
     */
    public String getStrQjLx() {
        return strQjLx;
    }

    public String getStrShHf() {
        return strShHf;
    }

    public String getStrShR() {
        return strShR;
    }

    public String getStrShSj() {
        return strShSj;
    }

    public String getStrSqR() {
        return strSqR;
    }

    public String getStrSqRq() {
        return strSqRq;
    }

    public String getStrSqSj() {
        return strSqSj;
    }

    public String getStrSqSm() {
        return strSqSm;
    }

    public String getStrSqXq() {
        return strSqXq;
    }

    public String getStrTyLs() {
        return strTyLs;
    }

    public String getStrTykMc() {
        return strTykMc;
    }

    public String getstrSqrYxBj() {
        return strSqrYxBj;
    }
}
