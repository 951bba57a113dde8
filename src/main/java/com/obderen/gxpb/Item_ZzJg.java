/*
 * Pairs an int id with the String strJgMc; the constructor takes the id first, and neither has a
 * setter.
 */
package com.obderen.gxpb;

import java.io.Serializable;

//组织机构 item
public class Item_ZzJg implements Serializable {
    private String strJgMc ;
    private int Iid;

    public Item_ZzJg(int iId,String strJgMc)
    {
        this.strJgMc = strJgMc;
        this.Iid     = iId;

    }
    public int getIid() {
        return Iid;
    }

    public String getstrJgMc() {
        return strJgMc;
    }


}
