/*
 * Holds nine values from the constructor, with a getter for each. Only Isel has a setter, so it is
 * the single field that can change after construction. The doubles Dtz and Dmbi are stored as
 * given and never recomputed.
 */
package com.belvotia.user;

public class Item_UserTzRec {
    private int Iid;
    private int Iuserid;
    private int Imbtz;
    private double Dtz;
    private double Dmbi;
    private String strRq;
    private String strXq;
    private String strSj;
    private int Isel;

    /**
     * Argument order matches field order: three ints, two doubles, three Strings, then Isel.
     */
    public Item_UserTzRec (int Iid,int Iuserid,int Imbtz,double Dtz,double Dmbi,
            String strRq,String strXq,String strSj,int Isel) {
        this.Iid=Iid;
        this.Iuserid=Iuserid;
        this.Imbtz=Imbtz;
        this.Dtz=Dtz;
        this.Dmbi=Dmbi; 
        this.strRq=strRq;
        this.strXq=strXq;
        this.strSj=strSj;
        this.Isel=Isel;
    }
    public double getDmbi() {
        return Dmbi;
    }

    public double getDtz() {
        return Dtz;
    }

    public int getIid() {
        return Iid;
    }

    public int getImbtz() {
        return Imbtz;
    }
    public int getIsel() {
        return Isel;
    }
    public int getIuserid() {
        return Iuserid;
    }
    public String getstrRq() {
        return strRq;
    }

    public String getstrSj() {
        return strSj;
    }
    public String getstrXq() {
        return strXq;
    }
    /**
     * Accepts any int with no check.
     */
    public void setIsel(int isel) {
        Isel = isel;
    }

}
