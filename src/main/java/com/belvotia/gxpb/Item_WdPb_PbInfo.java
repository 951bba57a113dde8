/*
 * Holds one summary row: a year, a date text, and a first group Igls, Isc, Dkll and Its with the
 * count Ics. A second group Ikhgls, Ikhsc, Dkhkll and Ikhts mirrors Igls, Isc, Dkll and Its in
 * type. Values are set once in the constructor and read through getters, and no setter exists.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_WdPb_PbInfo  implements Serializable {
    private int Iyear;
    private String strRq;
    private int Igls;          //累计里程数
    private int Isc;
    private double Dkll;
    private int Ics;
    private int Its;

    private int Ikhgls;
    private int Ikhsc;
    private double Dkhkll;
    private int Ikhts;



    /**
     * The arguments follow field order, with the second group passed after the first. Matching
     * members of the two groups share types, so swapping them compiles silently and stores each
     * figure in the other field.
     */
    public Item_WdPb_PbInfo(int iyear, String strRq, int igls, int isc, double dkll, int ics, int its, int ikhgls, int ikhsc, double dkhkll, int ikhts) {
        Iyear = iyear;
        this.strRq = strRq;
        Igls = igls;
        Isc = isc;
        Dkll = dkll;
        Ics = ics;
        Its = its;
        Ikhgls = ikhgls;
        Ikhsc = ikhsc;
        Dkhkll = dkhkll;
        Ikhts = ikhts;
    }

    public double getDkhkll() {
        return Dkhkll;
    }

    public double getDkll() {
        return Dkll;
    }

    public int getIcs() {
        return Ics;
    }

    public int getIgls() {
        return Igls;
    }

    public int getIkhgls() {
        return Ikhgls;
    }

    public int getIkhsc() {
        return Ikhsc;
    }

    public int getIkhts() {
        return Ikhts;
    }

    public int getIsc() {
        return Isc;
    }

    public int getIts() {
        return Its;
    }

    public int getIyear() {
        return Iyear;
    }

    public String getstrRq() {
        return strRq;
    }
}
