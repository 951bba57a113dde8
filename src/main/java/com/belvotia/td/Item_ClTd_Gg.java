/*
 * Carries ten values passed positionally to the constructor and read back through getters; only
 * Itmp, Izt and strGgNr can change afterwards, through setters. Nothing is validated, so nulls and
 * any int are stored as given.
 */
package com.belvotia.td;

public class Item_ClTd_Gg {
	private int Iid;
	private int Iyhid;
	private int Itmp;
	private String strGgSj;
	private String strGgr;
	/**
	 * These "" and 0 defaults are never seen, because the constructor always overwrites strTmp,
	 * Izt, strQssj and strJsSj, and passing null leaves the field null.
	 */
	private String strTmp="";
	private int Izt=0;
	private String strGgNr;
	private String strQssj="";
	private String strJsSj="";
	public Item_ClTd_Gg(int iid, int iyhid, String strGgSj, String strGgNr, String strGgr,int itmp,String strTmp,String strQssj
			,String strJsSj,int izt) {
		super();
		this.strGgSj = strGgSj;
		Iid = iid;
		this.strGgNr = strGgNr;
		Iyhid = iyhid;
		this.strGgr = strGgr;
		Itmp = itmp;
		this.strTmp =strTmp;
		this.strQssj = strQssj;
		this.strJsSj= strJsSj;
		Izt = izt;
		
	}
	public int getIid() {
		return Iid;
	}
	public int getItmp() {
		return Itmp;
	}
	public int getIyhid() {
		return Iyhid;
	}
	public int getIzt() {
		return Izt;
	}
	public String getstrGgNr(){
		return strGgNr;
	}
	public String getstrGgSj() {
		return strGgSj;
	}

	public String getstrGgr() {
		return strGgr;
	}

	public String getstrJsSj() {
		return strJsSj;
	}

	public String getstrQssj() {
		return strQssj;
	}

	public String getstrTmp() {
		return strTmp;
	}
	public void setItmp(int itmp) {
		Itmp = itmp;
	}
	public void setIzt(int izt) {
		Izt = izt;
	}

	public void setstrGgNr(String strGgNr) {
		this.strGgNr = strGgNr;
	}

}
