/*
 * Holds one entry from the user's own list of running follows: the followed person's id, name,
 * follow time, avatar and sex texts, and the status integer Igzzt. All values are set by the
 * constructor and read through getters, and no setter exists.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

/*我的陪跑关注*/
public class Item_YdGzMy implements Serializable {
    private int IgzrId;
    private String strGzR;
    private String strGzSj;
    private String strGzTx;
    private String strGzRXb;
    private int Igzzt;

    /**
     * The arguments follow field order. Igzzt is stored with no range check, so any int is kept as
     * given.
     */
    public Item_YdGzMy(int igzrId, String strGzR, String strGzSj, String strGzTx, String strGzRXb, int igzzt) {
        IgzrId = igzrId;
        this.strGzR = strGzR;
        this.strGzSj = strGzSj;
        this.strGzTx = strGzTx;
        this.strGzRXb = strGzRXb;
        Igzzt = igzzt;
    }

    public int getIgzrId() {
        return IgzrId;
    }

    public int getIgzzt() {
        return Igzzt;
    }

    public String getstrGzR() {
        return strGzR;
    }

    public String getstrGzRXb() {
        return strGzRXb;
    }

    public String getstrGzSj() {
        return strGzSj;
    }

    public String getstrGzTx() {
        return strGzTx;
    }
}
