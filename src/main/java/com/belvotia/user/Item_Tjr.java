/*
 * Immutable holder for five Strings passed to the constructor and returned unchanged by their
 * getters. Nothing is parsed or checked, so null in gives null out.
 */
package com.belvotia.user;

public class Item_Tjr {

    private String strTjrId;
    private String strTjrName;
    private String strTjrTx;
    private String strTjRq;
    private String strCity;

    /**
     * All five parameters are Strings in field order, so position alone keeps them apart.
     */
    public Item_Tjr(String strTjrId, String strTjrName, String strTjrTx, 
            String strTjRq,String strCity) {  
        super();  
        this.strTjrId=strTjrId;
        this.strTjrName=strTjrName;
        this.strTjrTx=strTjrTx;
        this.strTjRq=strTjRq;
        this.strCity=strCity;
    }
    public String getstrCity() {
        return strCity;
    }
    public String getstrTjRq() {
        return strTjRq;
    }

    public String getstrTjrId() {
        return strTjrId;
    }

    public String getstrTjrName() {
        return strTjrName;
    }

    public  String getstrTjrTx() {
        return strTjrTx;
    }

}
