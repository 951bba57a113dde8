/*
 * A holder of two strings, fixed by the constructor and read back through getstrCbMc and
 * getstrCbDj.
 */
package com.obderen.user;

public class Item_VipCbSel {
    private String  strCbMc,strCbDj;

    public Item_VipCbSel(String cbmc,String cbdj) {
        this.strCbMc=cbmc;
        this.strCbDj=cbdj;
    }

    public String getstrCbMc(){return strCbMc;}
    public String getstrCbDj(){return strCbDj;}
}
