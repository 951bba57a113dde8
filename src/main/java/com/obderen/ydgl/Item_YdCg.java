/*
 * Holds eleven strings, three ints and two doubles, all supplied to one sixteen-argument
 * constructor and afterwards only read through getters, so an instance never changes once built.
 * Because every field is a String or a primitive, the object can go through standard Java
 * serialization.
 */
package com.obderen.ydgl;

import java.io.Serializable;

public class Item_YdCg implements Serializable {

    /**
     * The constructor overwrites every initializer in this block. Arguments are stored without any
     * null, range or format check.
     */
    private int Icgid = 0;

    private String strCgMc = "";
    private String strKfSj = "";
    private String strBzSm = "";
    private String strCgJj = "";
    private int Izt = 0;
    private String strLxr = "";
    private String strLxDh = "";
    private double Dx = 0.0;
    private double Dy = 0.0;
    private int Ijl = 0;
    private String strCgXq = "";
    private String strCgLx = "";
    private String strCgSsXq = "";
    private String strJtWz = "";
    private String strCgPic = "";


    /**
     * Strings and numbers are interleaved here: Izt is sixth, Dx and Dy are ninth and tenth, and
     * Ijl is eleventh. The final five strings sit next to each other, so swapping two of them
     * compiles silently.
     */
    public Item_YdCg(int Icgid, String strCgMc, String strKfSj, String strBzSm, String strCgJj, int Izt,
                     String strLxr, String strLxDh, double Dx, double Dy,
                     int Ijl, String strCgXq, String strCgLx, String strCgSsXq, String  strJtWz, String strCgPic){

        this.Icgid = Icgid;
        this.strCgMc = strCgMc;
        this.strKfSj = strKfSj;
        this.strBzSm = strBzSm;
        this.strCgJj = strCgJj;
        this.Izt = Izt;
        this.strLxr = strLxr;
        this.strLxDh = strLxDh;
        this.Dx = Dx;
        this.Dy = Dy;
        this.Ijl = Ijl;
        this.strCgXq = strCgXq;
        this.strCgLx = strCgLx;
        this.strCgSsXq = strCgSsXq;
        this.strJtWz = strJtWz;
        this.strCgPic = strCgPic;

    }

    public String getstrCgPic() {
        return this.strCgPic;
    }

    public String getstrJtWz() {
        return this.strJtWz;
    }

    public String getstrCgLx() {
        return this.strCgLx;
    }

    public String getstrCgXq() {
        return this.strCgXq;
    }

    public String getstrCgSsXq() {
        return this.strCgSsXq;
    }

    public int getIjl() {
        return this.Ijl;
    }

    /**
     * Dx and Dy are returned exactly as stored, with no rounding or conversion.
     */
    public double getDx() {
        return this.Dx;
    }

    public double getDy() {
        return this.Dy;
    }

    public String getstrLxr() {
        return this.strLxr;
    }

    public String getstrLxDh() {
        return this.strLxDh;
    }


    public int getIcgid() {
        return this.Icgid;
    }

    public String getstrCgMc() {
        return this.strCgMc;
    }

    public String getstrKfSj() {
        return this.strKfSj;
    }

    public String getstrBzSm() {
        return this.strBzSm;
    }

    public String getstrCgJj() {
        return this.strCgJj;
    }

    public int getIzt() {
        return this.Izt;
    }


}
