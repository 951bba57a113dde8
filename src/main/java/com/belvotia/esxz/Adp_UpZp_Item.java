/*
 * Immutable holder pairing two Bitmaps with an int; the constructor fixes all three values and the
 * class exposes only getters, no setters.
 */
package com.belvotia.esxz;

import android.graphics.Bitmap;

public class Adp_UpZp_Item {

	private Bitmap Bm;
	private Bitmap Bm1;
	private int Iivew;

	public Adp_UpZp_Item(Bitmap bm,Bitmap bm1,int iivew) {
		this.Bm = bm;
		this.Bm1 = bm1;
		this.Iivew = iivew;			
	}

	public Bitmap getBm() {
		return Bm;
	}
	public Bitmap getBm1() {
		return Bm1;
	}

	public int getIivew(){
		return Iivew;
	}
}
