/*
 * Serializable holder of four values, set by the constructor and read through getters only.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_KsBj implements Serializable {
	private int Ibjid = 0;
	private String strBjYx = "";
	private String strBjMc = "";
	private String strBjRs = "";

	/**
	 * The name argument comes before strBjYx, unlike the field order, so swapping the two string
	 * arguments still compiles.
	 */
	public Item_KsBj(int bjid, String strBjMc, String strBjYx, String strBjRs) {
		this.Ibjid = bjid;
		this.strBjYx = strBjYx;
		this.strBjMc = strBjMc;
		this.strBjRs = strBjRs;

	}

	public int getIbjid() {
		return Ibjid;
	}

	public String getstrBjMc() {
		return strBjMc;
	}

	public String getstrBjRs() {
		return strBjRs;
	}

	public String getstrBjYx() {
		return strBjYx;
	}


}
