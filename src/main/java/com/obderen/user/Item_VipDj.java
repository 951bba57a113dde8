/*
 * A holder of seven strings, set once by the constructor and exposed through getters, with no
 * setters.
 */
package com.obderen.user;

public class Item_VipDj {
    private String strVipDj;
    private String strDjJf;
    private String strRZsJf;
    private String strRRzsWdb;
    private String strHySl;
    private String strJtSl;
    private String strTdCySl;

    /**
     * The arguments map in order onto strVipDj through strTdCySl. All are strings, so a swapped
     * pair still compiles, and any number in them is left unparsed for the caller.
     */
    public Item_VipDj(String VipDj, String djjf, String rzsjf, String rzswdb, String hysl, String jtsl, String tdcysl) {
        this.strVipDj = VipDj;
        this.strDjJf = djjf;
        this.strRZsJf = rzsjf;
        this.strRRzsWdb = rzswdb;
        this.strHySl = hysl;
        this.strJtSl = jtsl;
        this.strTdCySl = tdcysl;
    }

    public String getstrVipDj() {
        return strVipDj;
    }

    public String getstrDjJf() {
        return strDjJf;
    }

    public String getstrRZsJf() {
        return strRZsJf;
    }

    public String getstrRRzsWdb() {
        return strRRzsWdb;
    }

    public String getstrHySl(){return strHySl;}

    public String getstrJtSl(){return strJtSl;}

    public String getstrTdCySl(){return strTdCySl;}
}
