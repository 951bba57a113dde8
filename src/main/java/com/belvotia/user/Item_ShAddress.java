/*
 * Holds eight values set by the constructor and read back by getters. Izt is the only field with a
 * setter, so it is the one value that can change after construction.
 */
package com.belvotia.user;

public class Item_ShAddress {
    private int Id;
    private String strShDz;
    private String strShR;
    private String strShRDh;
    private int Izt;
    private String strYzBh;
    private String strSf;
    private String strCs;

    /**
     * strYzBh comes before Izt here, the reverse of the field order. The four Strings after Id are
     * adjacent, so swapping two of them still compiles.
     */
    public Item_ShAddress(int Id, String strShDz, String strShR,
            String strShRDh,String strYzBh,int Izt,String strSf,
            String strCs) {
        this.Id=Id;
        this.strShDz=strShDz;
        this.strShR=strShR;
        this.strShRDh=strShRDh;
        this.Izt=Izt;
        this.strYzBh=strYzBh;
        this.strSf=strSf;
        this.strCs=strCs;
    }

    public int getId() {
        return Id;
    }

    public int getIzt() {
        return Izt;
    }
    public String getstrCs() {
        return strCs;
    }
    public String getstrSf() {
        return strSf;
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

    public String getstrYzBh() {
        return strYzBh;
    }

    public void setIzt(int izt) {
        Izt = izt;
    }


}
