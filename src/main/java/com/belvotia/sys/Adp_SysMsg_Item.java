/*
 * Message record whose fields are fixed by the constructor, except Izt, which setIzt can overwrite
 * after creation.
 */
package com.belvotia.sys;

public class Adp_SysMsg_Item {
	/**
	 * The fourth parameter, named Id, is stored in Iid and returned by getIid.
	 */
	public Adp_SysMsg_Item(String title, String rq, int ics, int Id, int zt,
			String nr) {
		strTitle = title;
		StrRq = rq;
		Ics = ics;
		Iid = Id;
		Izt = zt;
		strNr = nr;
	}

	public int getIcs() {
		return Ics;
	}

	public int getIid() {
		return Iid;
	}

	public int getIzt() {
		return Izt;
	}

	public String getstrNr() {
		return strNr;
	}

	public String getstrRq() {
		return StrRq;
	}

	public String getstrTitle() {
		return strTitle;
	}

	public void setIzt(int izt) {
		Izt = izt;
	}
	private String strTitle;
	private String StrRq;
	private int Ics;
	private int Iid;
	private int Izt;
	private String strNr;
}
