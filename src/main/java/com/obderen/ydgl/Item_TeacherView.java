/*
 * Carries eight strings and four ints, all set by one twelve-argument constructor and exposed only
 * by getters, so an instance cannot change after construction. With only String and int fields, it
 * can go through standard Java serialization.
 */
package com.obderen.ydgl;

import java.io.Serializable;

public class Item_TeacherView implements Serializable {

    /**
     * The empty-string and zero initializers never show through, because the only constructor
     * assigns every field; a null argument is kept as null.
     */
    private String strGxMc = "";
    private String strYxMc = "";
    private String strBjMc = "";
    private String strLsMc = "";
    private String strLsDh = "";
    private String strLsXb = "";
    private String strLsTx = "";
    private String strQxMc = "";
    private int Idbsl = 0;
    private int Ilsid = 0;
    private int Ilsjb = 0;
    private int IinsId = 0;



    /**
     * Parameters follow field order, eight strings then four ints. Many arguments share a type, so
     * two swapped arguments compile without error and are only noticed in the values.
     */
    public Item_TeacherView(String strGxMc,String strYxMc,String strBjMc,String strLsMc,String strLsDh,String strLsXb,String strLsTx,String strQxMc,int Idbsl,int Ilsid,int Ilsjb,int IinsId){
        this.strGxMc = strGxMc;
        this.strYxMc = strYxMc;
        this.strBjMc = strBjMc;
        this.strLsMc = strLsMc;
        this.strLsDh = strLsDh;
        this.strLsXb = strLsXb;
        this.strLsTx = strLsTx;
        this.strQxMc = strQxMc;
        this.Idbsl = Idbsl;
        this.Ilsid = Ilsid;
        this.Ilsjb = Ilsjb;
        this.IinsId = IinsId;

    }

    public int getIinsId() {
        return this.IinsId;
    }

    public int getIdbsl() {
        return this.Idbsl;
    }

    public int getIlsid() {
        return this.Ilsid;
    }

    public String getstrGxMc() {
        return this.strGxMc;
    }

    public int getIlsjb() {
        return this.Ilsjb;
    }

    public String getstrYxMc() {
        return this.strYxMc;
    }
    public String getstrBjMc() {
        return this.strBjMc;
    }
    public String getstrLsMc() {
        return this.strLsMc;
    }
    public String getstrLsDh() {
        return this.strLsDh;
    }
    public String getstrLsXb() {
        return this.strLsXb;
    }
    public String getstrLsTx() {
        return this.strLsTx;
    }
    public String getstrQxMc() {
        return this.strQxMc;
    }
}
