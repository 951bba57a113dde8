/*
 * Pairs a strMc string, fixed at construction, with an Isel int. setIsel is the only way to change
 * Isel afterwards.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_McSel implements Serializable {
	private String strMc;
	private int Isel;
	
	public Item_McSel(String strMc, int isel) {
		super();
		this.strMc = strMc;
		this.Isel=isel;
	}

	public int getIsel() {
		return Isel;
	}

	public String getstrMc() {
		return strMc;
	}

	public void setIsel(int isel) {
		Isel = isel;
	}

	
	
	
}
