/*
 * Holds one pace entry of integer figures plus the texts strPs and strSc, set by the constructor
 * and read by getters. Only strPs can change afterwards, through setstrPs, which lets a caller
 * replace the pace text on an existing instance.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_PbPs implements Serializable {
    private int Iflg;         //标识
    private int Isc;             //时长
    private int Igls;            //跑步里程数
    private String strPs;    //平均配速
    private int Ips;            //配速
    private int Ibs;

    /**
     * The empty-string default lasts only until the constructor runs, which always overwrites it
     * with the argument, null included.
     */
    private String strSc=""; //时长

    public Item_PbPs(int iflg, int isc, int igls, String strPs , int ips , int ibs, String strSc) {
        Iflg = iflg;
        Isc = isc;
        Igls = igls;
        this.strPs = strPs;
        Ips = ips;
        Ibs = ibs;
        this.strSc = strSc;
    }

    public int getIbs() {
        return Ibs;
    }

    public int getIflg() {
        return Iflg;
    }

    public int getIgls() {
        return Igls;
    }

    public int getIps() {
        return Ips;
    }

    public int getIsc() {
        return Isc;
    }

    public String getstrPs() {
        return strPs;
    }

    public String getstrSc() {
        return strSc;
    }

    /**
     * No check is made, so null or an empty string replaces the previous text as given.
     */
    public void setstrPs(String strPs) {
        this.strPs = strPs;
    }
}
