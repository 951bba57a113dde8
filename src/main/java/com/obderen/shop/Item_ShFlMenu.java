/*
 * Holds one entry of a category menu; the name and categoryId are fixed at construction, and Isel
 * is the only field that can change afterwards, through setIsel, so the selection can move between
 * entries.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_ShFlMenu implements Serializable {
    private String strType; //分类名称
    private int Isel; //是否选中
    private int categoryId; //ID

    public int getIid() {
        return categoryId;
    }

    public String getstrType() {
        return strType;
    }

    public int getIsel() {
        return Isel;
    }

    public void setIsel(int Isel) {
        this.Isel = Isel;
    }

    public Item_ShFlMenu(String strType, int Isel, int categoryId) {
        this.strType = strType;
        this.Isel = Isel;
        this.categoryId = categoryId;
    }
}
