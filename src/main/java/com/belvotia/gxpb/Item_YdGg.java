/*
 * Holds one item of an id, a title, a date text and a body text, set once by the constructor and
 * read through getters. It does not implement Serializable.
 */
package com.belvotia.gxpb;

public class Item_YdGg {
    private int Iid;
    private String strRq;
    private String strNr;
    private String strTitle;

    /**
     * strTitle is the second argument although it is declared last, so title and date arguments
     * can be swapped without a compile error.
     */
    public Item_YdGg(int id,String strTitle, String strRq, String strNr) {
        Iid = id;
        this.strRq = strRq;
        this.strNr = strNr;
        this.strTitle=strTitle;
    }

    public int getIid() {
        return Iid;
    }

    public String getStrRq() {
        return strRq;
    }

    public String getstrNr() {
        return strNr;
    }

    public String getstrTitle() {
        return strTitle;
    }
}
