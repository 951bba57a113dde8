/*
 * Holds one row of per-date running statistics: a date text, a second date text and four integer
 * counts. Values are set once through the constructor and read through getters, and no setter
 * exists.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_QtYdTj implements Serializable {
    private String strYdRq;
    private String strYdRqXq;
    private int Iydsl;
    private int Iydcs;
    private int Ikscs;
    private int Idbcs;

    /**
     * Parameters kscs and dbcs fill Ikscs and Idbcs. All four counts are stored with no check, so
     * negative values pass through unchanged.
     */
    public Item_QtYdTj(String strYdRq, String strYdRqXq, int iydsl, int iydcs, int kscs, int dbcs) {
        this.strYdRq = strYdRq;
        this.strYdRqXq = strYdRqXq;
        Iydsl = iydsl;
        Iydcs = iydcs;
        Ikscs = kscs;
        Idbcs = dbcs;
    }


    public int getIdbcs() {
        return Idbcs;
    }

    public int getIkscs() {
        return Ikscs;
    }

    public int getIydcs() {
        return Iydcs;
    }

    public int getIydsl() {
        return Iydsl;
    }

    public String getstrYdRq() {
        return strYdRq;
    }

    public String getstrYdRqXq() {
        return strYdRqXq;
    }
}
