/*
 * Serializable name with an int selection flag; only the flag can change after construction,
 * through setIsel.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_McSel implements Serializable {
    private String strMc ;          //名称
    private int Isel ;              //是否选择


    public int getIsel()
    {
        return Isel;
    }
    public void setIsel(int isel)
    {
        Isel = isel;
    }

    public String getstrMc()
    {
        return strMc;
    }


    //构造函数
    public Item_McSel(String mc, int sel)
    {
        strMc = mc;
        Isel = sel ;
    }
}
