/*
 * A holder built by a single constructor. Izt is the only field with a setter, so it can change on
 * a live instance while the other seven fields stay fixed.
 */
package com.obderen.user;

public class Item_ShAddress {

    private int Id;
    private int Izt;
    private String strShDz;
    private String strShR;
    private String strShRDh;
    private String strYzBh;
    private String strSf;
    private String strCs;

    /**
     * The order is id, sdz, shr, dh, stryzbh, izt, strSf, strCs. stryzbh comes before the int izt,
     * and the last two strings come after it.
     */
    public Item_ShAddress(int id, String sdz, String shr, String dh, String stryzbh, int izt, String strSf, String strCs) {
        this.Id = id;
        this.strShDz = sdz;
        this.strShR = shr;
        this.strShRDh = dh;
        this.Izt = izt;
        this.strYzBh = stryzbh;
        this.strSf = strSf;
        this.strCs = strCs;
    }

    public String getstrSf() {
        return strSf;
    }

    public String getstrCs() {
        return strCs;
    }

    public String getstrYzBh() {
        return strYzBh;
    }

    public int getIzt() {
        return Izt;
    }

    public void setIzt(int izt) {
        this.Izt = izt;
    }

    public int getId() {
        return Id;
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
}
