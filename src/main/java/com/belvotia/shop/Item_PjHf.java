/*
 * Serializable holder of six values, set once by the constructor and read through getters. It has
 * no setters, so an instance keeps what it was built with.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_PjHf implements Serializable {
	private int Iid;
	private String strPlr;
	private String strPlsj;
	private String strPlNr;
	private int Ifhlx;
	private String strTx;
	
	/**
	 * Arguments follow the field declaration order. ifhlx is the only int parameter besides iid,
	 * sitting between strPlNr and strTx.
	 */
	public Item_PjHf(int iid, String strPlr, String strPlsj,
			String strPlNr, int ifhlx, String strTx) {
		super();
		Iid = iid;
		this.strPlr = strPlr;
		this.strPlsj = strPlsj;
		this.strPlNr = strPlNr;
		Ifhlx = ifhlx;
		this.strTx = strTx;
	}

	public int getIfhlx() {
		return Ifhlx;
	}

	public int getIid() {
		return Iid;
	}

	public String getstrPlNr() {
		return strPlNr;
	}

	public String getstrPlr() {
		return strPlr;
	}

	public String getstrPlsj() {
		return strPlsj;
	}



	public String getstrTx() {
		return strTx;
	}

	
	
	
	
	
}
