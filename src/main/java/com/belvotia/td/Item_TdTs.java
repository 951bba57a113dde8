/*
 * Stores ten values through a positional constructor and exposes them through getters; only Izt
 * can change later, through setIzt.
 */
package com.belvotia.td;

public class Item_TdTs {
	private int Iid;
	/**
	 * The "" and 0 defaults on these fields are always overwritten by the constructor, so a null
	 * argument still ends up as null.
	 */
	private String strTdBh = "";
	private int Itsrid;
	private String strTsr= "";
	private String strTsNr= "";
	private String strTsSj= "";
	private int Iclrid= 0;
	private String strCljg= "";
	private String strClSj= "";
	private int Izt;
	/**
	 * strTsr, strTsNr and strTsSj are adjacent Strings, so swapping them at a call site compiles
	 * silently.
	 */
	public Item_TdTs(int iid, String strTdBh, int itsrid, String strTsr,
			String strTsNr, String strTsSj, int iclrid, String strCljg,
			String strClSj, int izt) {
		super();
		this.strTdBh =strTdBh;
		Iid = iid;
		Itsrid =itsrid;
		this.strTsr =strTsr;
		this.strTsNr = strTsNr;
		this.strTsSj = strTsSj;
		Iclrid = iclrid;
		this.strCljg =strCljg;
		this.strClSj = strClSj;
		Izt = izt;
	}
	public int getIclrid() {
		return Iclrid;
	}
	public int getIid() {
		return Iid;
	}
	public int getItsrid() {
		return Itsrid;
	}
	public int getIzt() {
		return Izt;
	}
	public String getstrClSj() {
		return strClSj;
	}
	public String getstrCljg() {
		return strCljg;
	}

	public String getstrTdBh() {
		return strTdBh;
	}
	public String getstrTsNr() {
		return strTsNr;
	}
	public String getstrTsSj() {
		return strTsSj;
	}
	public String getstrTsr() {
		return strTsr;
	}
	public void setIzt(int izt) {
		Izt = izt;
	}
}
