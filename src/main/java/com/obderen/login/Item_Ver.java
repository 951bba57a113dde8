/*
 * Holds five strings given to the constructor and returns each unchanged through its own getter;
 * nothing in this class changes them afterwards.
 */
package com.obderen.login;

public class Item_Ver {
   String strZdBb = "";
    String strZxBb = "";
    String strGxRq = "";
    String strGxDz = "";
    String strGxNr = "";

    /**
     * Stores each argument as given, so a null argument replaces the empty default and its getter
     * returns null.
     */
    public Item_Ver(String zdbb, String zxbb,String gxrq, String gxdz,String gxnr){
        strZdBb = zdbb;
        strZxBb = zxbb;
        strGxRq = gxrq;
        strGxDz = gxdz;
        strGxNr = gxnr;
    }
    public String getstrZdBb(){

        return strZdBb;
    }
    public String getstrZxBb(){

        return strZxBb;
    }
    public String getstrGxRq(){

        return strGxRq;
    }

    public String getstrGxDz(){

        return strGxDz;
    }

    public String getstrGxNr(){

        return strGxNr;
    }
}
