/*
 * Pairs a product ID with a picture string; the constructor sets both, and they are read-only
 * afterwards.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_TopGg implements Serializable {
    private String strPic;
    private int Ispid;

    public String getstrPic() {
        return strPic;
    }

    public int getIspid() {
        return Ispid;
    }

    /**
     * Takes the ID first and the picture second, the reverse of the field order.
     */
    public Item_TopGg(int spid, String strPic) {
        this.Ispid = spid;
        this.strPic = strPic;

    }
}
