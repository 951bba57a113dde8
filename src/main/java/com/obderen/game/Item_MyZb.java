/*
 * Holds thirteen values, three Strings and ten ints, which the constructor sets and getters read.
 * Eleven of them also have setters, so a holder can be updated in place after it is built.
 * Standard Java serialization can write it, because every field is a primitive or a String.
 */
package com.obderen.game;

import java.io.Serializable;

public class Item_MyZb implements Serializable {
    private int Iid;
    private String strZbMc;
    private int Izbsl;
    private int Izbjb;
    private int IzbDl;
    private int IzbTl;
    private int Izblx;
    private int Isd;
    private int Iwplx;
    private String strZbPic;
    private String strLocPic;
    private int Imywpid;

    private  int Itmp;



    public int getItmp(){ return Itmp; }
    /**
     * Setters copy the value without any check, so any int, negative or zero, is stored as given.
     */
    public void setItmp(int itmp) { Itmp = itmp;}

    public int getImywpid(){ return Imywpid; }
    public void setImywpid(int mywpid) { Imywpid = mywpid;}

    public int getIwplx(){ return Iwplx; }
    public String getstrLocPic(){return strLocPic;}
    /**
     * The parameter loaclPic does not share the field's name, so the field can be assigned without
     * this.
     */
    public void setstrLocPic(String loaclPic) { strLocPic = loaclPic;}

    public String getstrZbPic(){
        return strZbPic;
    }
    public void setstrZbPic(String zbPic) { strZbPic = zbPic;}

    public int getIsd() {
        return Isd;
    }
    public void setIsd(int sd) { Isd = sd;}

    public String getstrZbMc() {
        return strZbMc;
    }
    public void setstrZbMc(String zbMc) { strZbMc = zbMc;}

    public int getIid() {
        return Iid;
    }
    public void setIid(int id) { Iid = id;}

    public int getIzbsl() {
        return Izbsl;
    }
    public void setIzbsl(int zbsl) { Izbsl = zbsl;}

    public int getIzbjb() {
        return Izbjb;
    }
    public void setIzbjb(int zbjb) { Izbjb = zbjb;}

    public int getIzbDl() {
        return IzbDl;
    }
    public void setIzbDl(int zbDl) { IzbDl = zbDl;}

    public int getIzbTl() {
        return IzbTl;
    }
    public void setIzbTl(int zbTl) { IzbTl = zbTl;}
    /**
     * Izblx has no matching setter. Like Iwplx, it changes only through the constructor.
     */
    public int getIzblx() {
        return Izblx;
    }

    /**
     * Arguments are assigned by position. Seven ints run in a row from zbsl to sd, and three more
     * come at the end, so a misordered call still compiles and fills the wrong fields. The order
     * of the lines in the body does not matter, because each one writes a different field.
     */
    public Item_MyZb( int id, String zbMc, int zbsl,int zbjb,
                     int zbDl,int zbTl,int zblx,int sd,
                     String zbPic,String locPic,int wplx,int mywpid,int tmp) {
        strZbMc= zbMc;
        Izbsl = zbsl;
        Izbjb = zbjb;
        IzbDl = zbDl;
        IzbTl = zbTl;
        Izblx = zblx;
        Iid	=id;
        Isd =sd;
        strZbPic=zbPic;
        strLocPic=locPic;
        Iwplx=wplx;
        Imywpid=mywpid;
        Itmp=tmp;
    }
}
