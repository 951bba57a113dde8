/*
 * Immutable holder for seven Strings fixed at construction and returned unchanged by one getter
 * each. No value is parsed, trimmed or checked for null.
 */
package com.belvotia.user;

public class Item_VipDj {
    
    private String strVipDj;
    private String strDjJf;
    private String strRZsJf;
    private String strRRzsWdb;
    private String strHySl;
    private String strJtSl;
    private String strTdCySl;
    /**
     * The seven String parameters follow field order. A swapped pair still compiles, so callers
     * must keep this exact sequence.
     */
    public Item_VipDj(String strVipDj, String strDjJf,String strRZsJf,
            String strRRzsWdb,String strHySl,
            String strJtSl,String strTdCySl) {
        this.strVipDj=strVipDj;
        this.strDjJf=strDjJf;
        this.strRZsJf=strRZsJf;
        this.strRRzsWdb=strRRzsWdb;
        this.strHySl=strHySl;
        this.strJtSl=strJtSl;
        this.strTdCySl=strTdCySl;
    }

    public String getstrDjJf() {
        return strDjJf;
    }

    public String getstrHySl() {
        return strHySl;
    }

    public String getstrJtSl() {
        return strJtSl;
    }

    public String getstrRRzsWdb() {
        return strRRzsWdb;
    }

    public String getstrRZsJf() {
        return strRZsJf;
    }

    public String getstrTdCySl() {
        return strTdCySl;
    }

    public String getstrVipDj() {
        return strVipDj;
    }

}
