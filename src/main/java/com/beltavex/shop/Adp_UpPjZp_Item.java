/*
 * Holds two bitmaps and an integer index, set in the constructor and exposed by three getters;
 * this class has no setters.
 */
package com.beltavex.shop;

import android.graphics.Bitmap;

public class Adp_UpPjZp_Item {
	
	private Bitmap bitmap;
	private Bitmap secondBitmap;
	private int index;
	
	public Adp_UpPjZp_Item(Bitmap bitmap, Bitmap second, int index){
		this.bitmap = bitmap;
		this.secondBitmap = second;
		this.index = index;
	}

	public Bitmap getBm() {
		return bitmap;
	}

	public Bitmap getBm1(){
		return this.secondBitmap;
	}
	
	public int getIivew() {
		return index;
	}
	
}
