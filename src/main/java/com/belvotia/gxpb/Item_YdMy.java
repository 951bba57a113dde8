/*
 * Holds one running summary row: the texts strRq, strXq and strKll, the doubles D_Gls and D_KhGls,
 * and the integers ISc, Iyear, Imonth, Ikhsc, Ipbcs, Ipbdbcs and Iday. Values are set by the
 * constructor and read through getters. Only Iday can change afterwards, through setIday, which
 * lets a caller reassign the day on an existing row without rebuilding it.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_YdMy implements Serializable {
    private String strRq;
    private String strXq;
    private double D_Gls;
    private String strKll;
    private int ISc;
    private int Iyear;
    private int Imonth;

    private double D_KhGls;
    private int Ikhsc;
    private int Ipbcs;
    private int Ipbdbcs;
    private int Iday;

    /**
     * ISc is passed before strKll, the reverse of their field order, but their differing types
     * prevent a silent swap there. The trailing ints ikhsc, ipbcs, ipbdbcs and iday, and the
     * leading iyear and imonth, can be swapped without any compile error.
     */
    public Item_YdMy(String strRq, String strXq, double d_Gls, int ISc, String strKll, int iyear, int imonth, double d_KhGls, int ikhsc, int ipbcs, int ipbdbcs, int iday) {
        this.strRq = strRq;
        this.strXq = strXq;
        D_Gls = d_Gls;
        this.strKll = strKll;
        this.ISc = ISc;
        Iyear = iyear;
        Imonth = imonth;
        D_KhGls = d_KhGls;
        Ikhsc = ikhsc;
        Ipbcs = ipbcs;
        Ipbdbcs = ipbdbcs;
        Iday = iday;
    }

    public double getD_Gls() {
        return D_Gls;
    }

    public double getD_KhGls() {
        return D_KhGls;
    }

    public int getISc() {
        return ISc;
    }

    public int getIday() {
        return Iday;
    }

    public int getIkhsc() {
        return Ikhsc;
    }

    public int getImonth() {
        return Imonth;
    }

    public int getIpbcs() {
        return Ipbcs;
    }

    public int getIpbdbcs() {
        return Ipbdbcs;
    }

    public int getIyear() {
        return Iyear;
    }

    public String getstrKll() {
        return strKll;
    }

    public String getstrRq() {
        return strRq;
    }

    public String getstrXq() {
        return strXq;
    }

    /**
     * No range check is made. Any int, such as 0 or 32, is stored as given and is not checked
     * against Iyear or Imonth.
     */
    public void setIday(int iday) {
        Iday = iday;
    }
}
