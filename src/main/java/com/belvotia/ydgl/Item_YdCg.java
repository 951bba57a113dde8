/*
 * Serializable holder of one record with thirty fields. A single thirty-argument constructor
 * assigns all of them, and each is read back through its own getter; no method modifies or derives
 * anything.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_YdCg implements Serializable {
	/**
	 * The initial values on these fourteen fields are always overwritten by the constructor, which
	 * is the only way to build an instance, so they never reach a finished object.
	 */
	private String strFzLs = ""; // 辅助老师
	private int IfzlsId = 0; // 辅助老师ID
	private String strFzLsGzh = "";
	private int Itmp = 0;
	private int IjrYySl = 0;
	private int Iqdjl = 0;
	private int Izdyycs = 0;
	private String strLyXbMac = "";
	private int Iwxbzclfs = 0;
	private int Iisyy = 0;
	private String strQsRq = "";
	private String strJsRq = "";
	private String strKfXq = "";
	private int Iisyydt = 0;
	/**
	 * These fields have no initializer, but the constructor assigns each of them as well, so null
	 * appears only when a null argument is passed.
	 */
	private int Icgid;
	private String strCgMc;
	private String strKfSj;
	private String strBzSm;
	private String strCgJj;
	private int Izt;
	private String strLxr;
	private String strLxDh;
	private double Dx;
	private double Dy;
	private int Ijl;
	private String strCgXq;
	private String strCgLx;
	private String strCgSsXq;
	private String strJtWz;
	private String strCgPic;

	/**
	 * Parameters follow a different order from the fields: the values for the sixteen fields
	 * declared from Icgid down come first, then the fourteen declared above them. Several names
	 * also differ: FzlsName fills strFzLs, XbMac fills strLyXbMac, wxwg fills Iwxbzclfs and xqdt
	 * fills strKfXq.
	 */
	public Item_YdCg(int cgid, String strCgMc, String strKfSj, String strBzSm,
			String strCgJj, int zt, String strLxr, String strLxDh, double x,
			double y, int jl, String strCgXq, String strCgLx,
			String strCgSsXq, String strJtWz, String strCgPic,
			String FzlsName, int Fzlsid, String Fzlsgzh, int tmp, int jrysl,
			int qdjl, int zdyycs, String XbMac, int wxwg, int isyy,
			String qsrq, String jsrq, String xqdt, int isyydt) {
		this.Icgid = cgid;
		this.strCgMc = strCgMc;
		this.strKfSj = strKfSj;
		this.strBzSm = strBzSm;
		this.strCgJj = strCgJj;
		this.Izt = zt;
		this.strLxr = strLxr;
		this.strLxDh = strLxDh;
		this.Dx = x;
		this.Dy = y;
		this.Ijl = jl;
		this.strCgXq = strCgXq;
		this.strCgLx = strCgLx;
		this.strCgSsXq = strCgSsXq;
		this.strJtWz = strJtWz;
		this.strCgPic = strCgPic;
		// Mapping is positional, so a call must follow the parameter list exactly; for example,
		// the twenty-fifth argument, wxwg, lands in Iwxbzclfs.
		this.strFzLs = FzlsName;
		this.IfzlsId = Fzlsid;
		this.strFzLsGzh = Fzlsgzh;
		this.Itmp = tmp;
		this.IjrYySl = jrysl;
		this.Iqdjl = qdjl;
		this.Izdyycs = zdyycs;
		this.strLyXbMac = XbMac;
		this.Iwxbzclfs = wxwg;
		this.Iisyy = isyy;
		this.strQsRq = qsrq;
		this.strJsRq = jsrq;
		this.strKfXq = xqdt;
		this.Iisyydt = isyydt;

	}

	public double getDx() {
		return Dx;
	}

	public double getDy() {
		return Dy;
	}

	public int getIcgid() {
		return Icgid;
	}

	public int getIfzlsId() {
		return IfzlsId;
	}

	public int getIisyy() {
		return Iisyy;
	}

	public int getIisyydt() {
		return Iisyydt;
	}

	public int getIjl() {
		return Ijl;
	}

	public int getIjrYySl() {
		return IjrYySl;
	}

	public int getIqdjl() {
		return Iqdjl;
	}

	public int getItmp() {
		return Itmp;
	}

	public int getIwxbzclfs() {
		return Iwxbzclfs;
	}

	public int getIzdyycs() {
		return Izdyycs;
	}

	public int getIzt() {
		return Izt;
	}

	/**
	 * getStrJsRq, getStrKfXq and getStrQsRq use a getStr prefix while the other string getters use
	 * getstr, so callers must match each spelling exactly.
	 */
	public String getStrJsRq() {
		return strJsRq;
	}

	public String getStrKfXq() {
		return strKfXq;
	}

	public String getStrQsRq() {
		return strQsRq;
	}

	public String getstrBzSm() {
		return strBzSm;
	}

	public String getstrCgJj() {
		return strCgJj;
	}

	public String getstrCgLx() {
		return strCgLx;
	}

	public String getstrCgMc() {
		return strCgMc;
	}

	public String getstrCgPic() {
		return strCgPic;
	}

	public String getstrCgSsXq() {
		return strCgSsXq;
	}

	public String getstrCgXq() {
		return strCgXq;
	}

	public String getstrFzLs() {
		return strFzLs;
	}

	public String getstrFzLsGzh() {
		return strFzLsGzh;
	}

	public String getstrJtWz() {
		return strJtWz;
	}

	public String getstrKfSj() {
		return strKfSj;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public String getstrLxr() {
		return strLxr;
	}

	public String getstrLyXbMac() {
		return strLyXbMac;
	}

}
