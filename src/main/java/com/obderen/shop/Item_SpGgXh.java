/*
 * Describes one selectable spec option of a product: two strings, stock, price and a spec ID are
 * fixed at construction. Isel is the only mutable field, so a selector can mark one option as
 * chosen through setIsel while everything else stays as built.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_SpGgXh implements Serializable {
    private String strGgXh;
    private String strYs;
    private int stock;
    private double price;
    private int Isel;
    private int specId;

    public void setIsel(int Isel) {
        this.Isel = Isel;
    }

    public int getIsel() {
        return Isel;
    }

    public int getIkcsl() {
        return stock;
    }

    public double getDjg() {
        return price;
    }

    public String getstrGgXh() { return strGgXh; }

    public String getstrYs() { return strYs; }

    public int getIspjgid() { return specId; }

    public Item_SpGgXh(String strGgXh, String strYs, int stock, double price, int Isel, int specId) {
        this.strGgXh = strGgXh;
        this.strYs = strYs;
        this.stock = stock;
        this.price = price;
        this.Isel = Isel;
        this.specId = specId;
    }
}
