/*
 * Immutable pair of Strings, strCbMc and strCbDj, fixed by the constructor and returned as stored.
 */
package com.belvotia.user;

public class Item_VipCbSel {
    
    private String strCbMc;
    private String strCbDj;

    public Item_VipCbSel(String strCbMc,String strCbDj) {
        this.strCbMc=strCbMc;
        this.strCbDj=strCbDj;
    }

    public  String getstrCbDj() {
        return strCbDj;
    }
    public  String getstrCbMc() {
        return strCbMc;
    }

}
