/*
 * Serializable holder of twelve values, set by the constructor and read through getters only. No
 * field changes after construction, and nothing is derived.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_YdCgSd implements Serializable {

	private String strQsSj = "";
	private String strJsSj = "";
	private String strYySd = "";
	private int Iid = 0;
	private int Ixzrs = 0;
	private int IqYyrs = 0;
	private int Iyyzt = 0;
	private int Imyyysl = 0;
	private int Izyysl = 0;
	private int Icgzt = 0;
	private String strCgBhMc = "";
	private String strYyXq = "";

	/**
	 * Argument order is id, xzrs, qYyrs and yyzt, then three strings, then myyysl, zyysl and cgzt,
	 * then two strings. The parameter strYyxq differs in case from the field strYyXq that it
	 * fills.
	 */
	public Item_YdCgSd(int id, int xzrs, int qYyrs, int yyzt, String strQsSj,
			String strJsSj, String strYySd, int myyysl, int zyysl, int cgzt,
			String strCgBhMc, String strYyxq) {

		this.Iid = id;
		this.Ixzrs = xzrs;
		this.IqYyrs = qYyrs;
		this.Iyyzt = yyzt;
		this.strQsSj = strQsSj;
		this.strJsSj = strJsSj;
		this.strYySd = strYySd;
		this.Imyyysl = myyysl;
		this.Izyysl = zyysl;
		this.Icgzt = cgzt;
		this.strCgBhMc = strCgBhMc;
		this.strYyXq = strYyxq;

	}

	public int getIcgzt() {
		return Icgzt;
	}

	public int getIid() {
		return Iid;
	}

	public int getImyyysl() {
		return Imyyysl;
	}

	public int getIqYyrs() {
		return IqYyrs;
	}

	public int getIxzrs() {
		return Ixzrs;
	}

	public int getIyyzt() {
		return Iyyzt;
	}

	public int getIzyysl() {
		return Izyysl;
	}

	/**
	 * getStrCgBhMc uses a capital S while the other string getters use getstr.
	 */
	public String getStrCgBhMc() {
		return strCgBhMc;
	}

	public String getstrJsSj() {
		return strJsSj;
	}

	public String getstrQsSj() {
		return strQsSj;
	}

	public String getstrYySd() {
		return strYySd;
	}

	public String getstrYyXq() {
		return strYyXq;
	}

}
