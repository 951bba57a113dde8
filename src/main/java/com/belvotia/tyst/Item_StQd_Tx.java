/*
 * Read-only record pairing four floats and an int with an Android Bitmap, all set once by the
 * constructor.
 */
package com.belvotia.tyst;

import android.graphics.Bitmap;

public class Item_StQd_Tx {
    private float F_centX = 0.0F;
    private float F_centY = 0.0F;
    private float F_eyedis = 0.0F;
    private Bitmap bitmap = null;
    private float F_kxd = 0.0F;
    private int Irlsl = 0;

    /**
     * rlsl comes first and the Bitmap last. The object keeps the caller's Bitmap reference rather
     * than a copy, so calling recycle() on it elsewhere also affects what getbitmap returns.
     */
    public Item_StQd_Tx(int rlsl,float centX, float centY, float eyedis, float kxd, Bitmap bp) {
    	this.F_centX = centX;
    	this.F_centY = centY;
    	this.F_eyedis = eyedis;
    	this.F_kxd = kxd;
    	this.bitmap = bp;
    	this.Irlsl= rlsl;
    }

    public float getF_centX() {
    	return this.F_centX;
    }

    public float getF_centY() {
    	return this.F_centY;
    }

    public float getF_eyedis() {
    	return this.F_eyedis;
    }

    public float getF_kxd() {
    	return this.F_kxd;
    }

    public int getIrlsl() {
    	return this.Irlsl;
    }

    public Bitmap getbitmap() {
    	return this.bitmap;
    }
  }
