/*
 * Plain holder whose constructor takes eleven arguments and whose getters read them back. Izt is
 * the only field with a setter. Unlike the other classes in this package, it does not implement
 * Serializable, so it cannot be passed where a Serializable value is required.
 */
package com.belvotia.bbq;

public class Item_GgShAddress {
    private String strBz;
    private int Id;
    private String strShDz;
    private String strShR;
    private String strShRDh;
    private int Izt;
    private String strShDpMc;

    private String strSf;
    private String strCs;
    private double Dlat;
    private double Dlnt;
    private String strCq;

    /**
     * strShDpMc is the eighth argument, after strSf and strCs. lat and lnt are stored in Dlat and
     * Dlnt. The adjacent Strings and the two doubles can be passed in the wrong order without a
     * compile error.
     */
    public Item_GgShAddress(int id, String strShDz, String strShR,
                            String strShRDh, int izt,  String strSf,String strCs,String strShDpMc
                         ,double lat,double lnt,String strCq
    ) {
        Id = id;
        this.strShDz = strShDz;
        this.strShR = strShR;
        this.strShRDh = strShRDh;
        this.Izt = izt;
        this.strShDpMc=strShDpMc;
        this.strSf=strSf;
        this.strCs=strCs;
        this.Dlat=lat;
        this.Dlnt=lnt;
        this.strCq=strCq;
    }

    public double getDlat() {
        return Dlat;
    }

    public double getDlnt() {
        return Dlnt;
    }

    public int getId() {
        return Id;
    }

    public int getIzt() {
        return Izt;
    }

    public String getstrCq() {
        return strCq;
    }

    public String getstrCs() {
        return strCs;
    }

    public String getstrSf() {
        return strSf;
    }

    public String getstrShDpMc() {
        return strShDpMc;
    }

    public String getstrShDz() {
        return strShDz;
    }

    public String getstrShR() {
        return strShR;
    }

    public String getstrShRDh() {
        return strShRDh;
    }

    /**
     * Izt is the only field that can change after construction, and any int is accepted.
     */
    public void setIzt(int izt) {
        Izt = izt;
    }
}
