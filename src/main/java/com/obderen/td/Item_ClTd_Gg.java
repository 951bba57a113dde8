/*
 * Holds one record of three ints and three strings set by the constructor; only strGgNr can be
 * replaced later, through setstrGgNr, while the rest stay as constructed.
 */
package com.obderen.td;

public class Item_ClTd_Gg {
	private int Iid;
	private int Iyhid;
	private int Itmp;

	private String strGgSj;
	private String strGgNr;
	private String strGgr;

	public int getItmp() {
		return Itmp;
	}

	public String getstrGgr() {
		return strGgr;
	}

	public int getIid() {
		return Iid;
	}

	public String getstrGgSj() {
		return strGgSj;
	}

	public int getIyhid() {
		return Iyhid;
	}

	public String getstrGgNr() {
		return strGgNr;
	}

	public void setstrGgNr(String Ggnr) {
		strGgNr = Ggnr;
	}

	public Item_ClTd_Gg(int id, int yhid, String ggsj, String ggnr,
			String ggr, int tmp) {

		strGgSj = ggsj;
		Iid = id;
		strGgNr = ggnr;
		Iyhid = yhid;
		strGgr = ggr;
		Itmp = tmp;

	}
}
