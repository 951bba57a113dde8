/*
 * Serializable item holding an id, a name and a settable Isel flag.
 */
package com.obderen.jstp;

import java.io.Serializable;

public class Item_YxSel implements Serializable {
    private int Iid; //院系ID
    private String strYxMc; //院系名称
    private int Isel; //选中状态 1选中 为0未选中
    public int getIsel(){
        return Isel;
    }
    /**
     * Stores any int; the 1/0 rule is not checked.
     */
    public void setIsel(int xsel){
        Isel = xsel;
    }
    public int getIid(){
        return Iid;
    }
    public String getstrYxMc(){
        return strYxMc;
    }
    public Item_YxSel(int xId, String xstrYxMc,int xsel) {
        this.Iid = xId;
        this.strYxMc = xstrYxMc;
        this.Isel = xsel;
    }
}
