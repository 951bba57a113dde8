/*
 * Serializable pair of a class entry and its parent IYxId, with a settable Isel flag.
 */
package com.obderen.jstp;

import java.io.Serializable;

public class Item_YxBjSel implements Serializable {
    private int Iid; //班级ID
    private String strBjMc; //班级名称
    private int Isel; //选中状态 1选中 为0未选中
    private int IYxId; //院系ID
    public int getIsel(){
        return Isel;
    }
    public void setIsel(int xsel){
        Isel = xsel;
    }
    public int getIid(){
        return Iid;
    }
    public String getstrBjMc(){
        return strBjMc;
    }
    public int getIYxId(){
        return IYxId;
    }
    /**
     * The argument order is id, IYxId, name, flag, which differs from the field declaration order,
     * so check call sites when editing.
     */
    public Item_YxBjSel(int xId, int xYxId,String xstrBjMc,int xsel) {
        this.Iid = xId;
        this.strBjMc = xstrBjMc;
        this.Isel = xsel;
        this.IYxId = xYxId;
    }
}
