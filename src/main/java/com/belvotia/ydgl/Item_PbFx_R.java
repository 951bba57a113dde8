/*
 * Serializable holder of two strings and two ints, set once by the constructor and read through
 * getters only.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_PbFx_R implements Serializable {
	private String strRq;

	private String strXq = "";

	private int IGls = 0;

	private int IRs = 0;

	/**
	 * Arguments are stored in the order given, with no checks on their values.
	 */
	public Item_PbFx_R(String rq, String xq, int gls, int rs) {
		this.strRq = rq;
		this.strXq = xq;
		this.IGls = gls;
		this.IRs = rs;

	}

	public int getIGls() {
		return IGls;
	}

	public int getIRs() {
		return IRs;
	}

	public String getstrRq() {
		return strRq;
	}

	public String getstrXq() {
		return strXq;
	}
}
