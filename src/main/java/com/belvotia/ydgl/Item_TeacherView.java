/*
 * Serializable holder for one record of eight strings and four ints. The constructor sets every
 * field and only getters follow, so nothing changes after construction.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_TeacherView implements Serializable {

	private String strGxMc;
	private String strYxMc;
	private String strBjMc;
	private String strLsMc;
	private String strLsDh;
	private String strLsXb;
	private String strLsTx;
	private String strQxMc;
	private int Idbsl;
	private int Ilsid;
	private int Ilsjb;
	private int IinsId;

	/**
	 * The eight string arguments come first, in field order, followed by dbsl, lsid, lsjb and
	 * insId. Because the strings share a type, swapping two of them compiles without error.
	 */
	public Item_TeacherView(String strGxMc, String strYxMc, String strBjMc,
			String strLsMc, String strLsDh, String strLsXb, String strLsTx,
			String strQxMc, int dbsl, int lsid, int lsjb, int insId) {
		this.strGxMc = strGxMc;
		this.strYxMc = strYxMc;
		this.strBjMc = strBjMc;
		this.strLsMc = strLsMc;
		this.strLsDh = strLsDh;
		this.strLsXb = strLsXb;
		this.strLsTx = strLsTx;
		this.strQxMc = strQxMc;
		this.Idbsl = dbsl;
		this.Ilsid = lsid;
		this.Ilsjb = lsjb;
		this.IinsId = insId;

	}

	public int getIdbsl() {
		return Idbsl;
	}

	public int getIinsId() {
		return IinsId;
	}

	public int getIlsid() {
		return Ilsid;
	}

	public int getIlsjb() {
		return Ilsjb;
	}

	public String getstrBjMc() {
		return strBjMc;
	}

	public String getstrGxMc() {
		return strGxMc;
	}

	public String getstrLsDh() {
		return strLsDh;
	}

	public String getstrLsMc() {
		return strLsMc;
	}

	public String getstrLsTx() {
		return strLsTx;
	}

	public String getstrLsXb() {
		return strLsXb;
	}

	public String getstrQxMc() {
		return strQxMc;
	}

	public String getstrYxMc() {
		return strYxMc;
	}

}
