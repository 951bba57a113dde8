/*
 * Holds three strings passed to the constructor and exposes strHbSj and strHbJe through getters;
 * no field changes after construction.
 */
package com.belvotia.user;

public class Item_Chb {

    private String strid;  
    private String strHbSj;
    private String strHbJe;
    public Item_Chb(String strid, String strHbSj,String strHbJe) {  
        super();  
        this.strid=strid;
        this.strHbSj=strHbSj;
        this.strHbJe=strHbJe;
    }
    public String getstrHbJe() {
        return strHbJe;
    }

    public  String getstrHbSj() {
        return strHbSj;
    }
}
