/*
 * A value holder built once from three strings; none of its fields has a setter, so an instance
 * keeps its constructor values.
 */
package com.obderen.user;

/*余额红包列表*/
public class Item_Chb {
    private String strid;
    private String strHbSj;
    private String strHbJe;

    public Item_Chb(String id, String txsj, String txje) {
        this.strid = id;
        this.strHbSj = txsj;
        this.strHbJe = txje;
    }

    public String getstrHbSj() {
        return strHbSj;
    }

    public String getstrHbJe() {
        return strHbJe;
    }
}
