/*
 * Holds two bitmaps and an int, set once in the constructor and read back through getters, with no
 * setters to change them afterwards.
 */
package com.obderen.shop;

import android.graphics.Bitmap;

public class Adp_UpPjZp_Item {
    private Bitmap Bm,Bm1;

    // 视图
    private int Iivew;
    public Adp_UpPjZp_Item(Bitmap Bm, Bitmap Bm1, int iivew) {
        this.Bm = Bm;
        this.Bm1 = Bm1;
        this.Iivew = iivew;
    }

    public Bitmap getBm() {
        return Bm;
    }

    public Bitmap getBm1() {
        return Bm1;
    }

    public int getIivew() {
        return Iivew;
    }
}
