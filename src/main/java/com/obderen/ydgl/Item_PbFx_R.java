/*
 * Value holder for two strings and two ints, set once by the constructor and read back through
 * getters; with only String and int fields it can go through standard Java serialization.
 */
package com.obderen.ydgl;

import java.io.Serializable;

public class Item_PbFx_R implements Serializable {

    private String strRq;
    private String strXq;
    private int IGls;
    private int IRs;

    public Item_PbFx_R(String strRq, String strXq, int IGls, int IRs){
        this.strRq = strRq;
        this.strXq = strXq;
        this.IGls = IGls;
        this.IRs = IRs;

    }

    public String getstrRq() {
        return this.strRq;
    }

    public String getstrXq() {
        return this.strXq;
    }

    public int getIGls() {
        return this.IGls;
    }

    public int getIRs() {
        return this.IRs;
    }


}
