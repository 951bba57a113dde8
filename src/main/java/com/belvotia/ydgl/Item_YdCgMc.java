/*
 * Serializable holder of twelve values (three strings and nine ints), set once by the constructor
 * and read through getters only.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_YdCgMc implements Serializable {

	private String strCgMc = "";
	private String strCgXq = "";
	private int Iid = 0;
	private int Izt = 0;
	private int Ixzcs = 0;
	private int Iwxbzclfs = 0;
	private int IfzlsId = 0;
	private String strFzLsGzh = "";
	private int Iisdt = 0;
	private int Iwycs = 0;// 未约次数
	private int Imywycs = 0;
	private int Iwyzt = 0;// 未约状态

	/**
	 * The constructor takes id and zt before the two name strings, unlike the field order. With
	 * nine int parameters sharing one type, the compiler cannot catch two of them being swapped.
	 */
	public Item_YdCgMc(int id, int zt, String strCgMc, String strCgXq, int xzcs,
			int wxbzclfs, int fzlsId, String strFzLsGzh, int isdt, int wycs,
			int mywycs, int wyzt) {
		this.Iid = id;
		this.Izt = zt;
		this.strCgMc = strCgMc;
		this.strCgXq = strCgXq;
		this.Ixzcs = xzcs;
		this.Iwxbzclfs = wxbzclfs;
		this.IfzlsId = fzlsId;
		this.strFzLsGzh = strFzLsGzh;
		this.Iisdt = isdt;
		Iwycs = wycs;
		Imywycs = mywycs;
		Iwyzt = wyzt;
	}

	public int getIfzlsId() {
		return IfzlsId;
	}

	public int getIid() {
		return Iid;
	}

	public int getIisdt() {
		return Iisdt;
	}

	public int getImywycs() {
		return Imywycs;
	}

	public int getIwxbzclfs() {
		return Iwxbzclfs;
	}

	public int getIwycs() {
		return Iwycs;
	}

	public int getIwyzt() {
		return Iwyzt;
	}

	public int getIxzcs() {
		return Ixzcs;
	}

	public int getIzt() {
		return Izt;
	}

	/**
	 * Only this getter uses the getStr spelling; the other two string getters use getstr.
	 */
	public String getStrFzLsGzh() {
		return strFzLsGzh;
	}

	public String getstrCgMc() {
		return strCgMc;
	}

	public String getstrCgXq() {
		return strCgXq;
	}

}
