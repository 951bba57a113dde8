/*
 * Pairs two bitmaps with an int value; all three are set in the constructor and read through
 * getters.
 */
package com.obderen.esxz;

import android.graphics.Bitmap;

public class Adp_UpZp_Item {
    /**
     * There are no setters, so the values cannot change after construction.
     */
    private Bitmap Bm,Bm1;
    private int Iivew;

    public Adp_UpZp_Item(Bitmap Bm,Bitmap Bm1,int Iivew) {
        this.Bm = Bm;
        this.Bm1 = Bm1;
        this.Iivew = Iivew;
    }

    public Bitmap getBm() {
        return this.Bm;
    }

    public Bitmap getBm1() {
        return this.Bm1;
    }

    public int getIivew() {
        return this.Iivew;
    }
}
