/*
 * Stores strType and Iid, both fixed at construction, plus Isel, Itmp1 and Itmp2, which their
 * setters can change later.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_ShFlMenu implements Serializable {
	/**
	 * These initializers run before the sole constructor, which always overwrites all five fields.
	 * A new instance therefore holds the constructor's arguments, not these defaults.
	 */
	private String strType = "";
	private int Isel = 0;
	private int Iid=0;
	private int Itmp1=0;
	private int Itmp2=0;
	

	public Item_ShFlMenu(String strType, int isel,int id,int tmp1,int tmp2) {
		super();
		this.strType = strType;
		Isel = isel;
		Iid=id;
		Itmp1=tmp1;
		Itmp2=tmp2;
	}

	public int getIid() {
		return Iid;
	}

	public int getIsel() {
		return Isel;
	}

	public int getItmp1() {
		return Itmp1;
	}

	public int getItmp2() {
		return Itmp2;
	}

	public String getstrType() {
		return strType;
	}

	public void setIsel(int isel) {
		Isel = isel;
	}

	public void setItmp1(int itmp1) {
		Itmp1 = itmp1;
	}

	public void setItmp2(int itmp2) {
		Itmp2 = itmp2;
	}

	

	
	
}
