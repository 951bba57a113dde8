/*
 * Holds one record: an id, the status integer Ikqzt, a user name, the five texts strKqRq, strKqXq,
 * strKqSj, strKqTx and strKqDd, and the coordinate pair Dlat and Dlng. Values come from the
 * constructor, and only strKqDd can change later, through setstrKqDd. Unlike most item classes in
 * this package, it does not implement Serializable, so it cannot be written with Java
 * serialization.
 */
package com.belvotia.gxpb;

public class Item_TykKq {
    private String strKqRq="";
    private String strKqXq="";
    private String strKqSj="";
    private String strKqTx="";
    private String strKqDd="";
    private String strUserName="";
    private int Ikqzt=0;
    private int Iid=0;
    private double Dlat=0;
    private double Dlng=0;



    /**
     * The arguments start with iid and iKqzt, then the user name and five texts, then dlat before
     * dlng. Every field default is overwritten here, so a null text argument leaves a null field
     * instead of the empty string. The coordinates are stored without a range check.
     */
    public Item_TykKq(int iid,int iKqzt,String strUserName,String strKqRq,String strKqXq,String strKqSj,String strKqTx,String strKqDd,double dlat,double dlng) {

        Ikqzt=iKqzt;
        this.strUserName=strUserName;
        this.strKqRq = strKqRq;
        this.strKqXq=strKqXq;
        this.strKqSj=strKqSj;
        this.strKqTx=strKqTx;
        this.strKqDd=strKqDd;
        Iid=iid;
        Dlat=dlat;
        Dlng=dlng;

    }

    public double getDlat() {
        return Dlat;
    }

    public double getDlng() {
        return Dlng;
    }

    public int getIid() {
        return Iid;
    }

    public int getIkqzt() {
        return Ikqzt;
    }

    public String getstrKqDd() {
        return strKqDd;
    }

    public String getstrKqRq() {
        return strKqRq;
    }

    public String getstrKqSj() { return strKqSj; }

    public String getstrKqTx() {
        return strKqTx;
    }

    public String getstrKqXq() {
        return strKqXq;
    }

    public String getstrUserName() {
        return strUserName;
    }

    /**
     * This is the only setter in the class. It stores the given text, null included, with no
     * check.
     */
    public void setstrKqDd(String strKqDd) {
        this.strKqDd = strKqDd;
    }
}
