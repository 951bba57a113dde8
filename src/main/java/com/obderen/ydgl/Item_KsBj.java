/*
 * Holds one int and three strings set by the constructor and read only through getters, so an
 * instance never changes after it is built.
 */
package com.obderen.ydgl;

import java.io.Serializable;

public class Item_KsBj implements Serializable {

    private int Ibjid = 0;

    private String strBjMc = "";
    private String strBjYx = "";
    private String strBjRs = "";


    /**
     * Every field is overwritten here, so a null argument stays null.
     */
    public Item_KsBj(int Ibjid, String strBjMc, String strBjYx, String strBjRs){

        this.Ibjid = Ibjid;
        this.strBjYx = strBjYx;
        this.strBjMc = strBjMc;
        this.strBjRs = strBjRs;


    }

    public int getIbjid() {
        return this.Ibjid;
    }

    public String getstrBjYx() {
        return this.strBjYx;
    }

    public String getstrBjMc() {
        return this.strBjMc;
    }

    public String getstrBjRs() {
        return this.strBjRs;
    }
}
