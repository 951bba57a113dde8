package com.belvotia.ydgl;

import java.io.Serializable;

/**
 * A venue reservation: the user's own list (IFN_YdCg_Tyg_MyYy) and the venue manager's list
 * (IFN_YdCg_Tyg_YyMg) fill the same positions. Iwzqdjl is the venue's sign-in distance in metres,
 * Dx/Dy its latitude and longitude. In the manager's list strRq holds the booker's name,
 * strYyXq the booker's avatar, Iisdel the sex (1 female), strLySb the class and strTmp the date.
 */
public class Item_YdCg_MyYy implements Serializable {

	private int Iid = 0;
	private int Iyyzrs = 0;
	private int Iyyzt = 0;
	private String strRq = "";
	private String strYyXq = "";
	private String strSqSj = "";
	private String strYyBz = "";
	private String strYySjd = "";
	private String strHfSj = "";
	private String strHfNr = "";
	private String strCgMc = "";
	private int Iqdzt = 0;
	private String strQdSj = "";
	private int Iisdel = 0;
	private String strLySb = "";
	private int Iwzqdjl = 0;
	private double Dx = 0;
	private double Dy = 0;
	private String strTmp = "";
	private int Idqisqd = 0;

	/**
	 * Both reservation lists pass values in this order. The manager's list puts the booker's name,
	 * avatar, sex, class and date into strRq, strYyXq, Iisdel, strLySb and strTmp, so read those
	 * by which list built the item, not by the field name.
	 */
	public Item_YdCg_MyYy(int id, int yyzrs, int yyzt, String strRq,
			String strYyXq, String strSqSj, String strYyBz, String strYySjd,
			String strHfSj, String strHfNr, String strCgMc, int qdzt,
			String strQdSj, int isdel, String strLySb, int wzqdjl, double x,
			double y, String strTmp, int dqisqd) {
		this.Iid = id;
		this.Iyyzrs = yyzrs;
		this.Iyyzt = yyzt;
		this.strRq = strRq;
		this.strYyXq = strYyXq;
		this.strSqSj = strSqSj;
		this.strYyBz = strYyBz;
		this.strYySjd = strYySjd;
		this.strHfSj = strHfSj;
		this.strHfNr = strHfNr;
		this.strCgMc = strCgMc;
		this.Iqdzt = qdzt;
		this.strQdSj = strQdSj;
		this.Iisdel = isdel;
		this.strLySb = strLySb;
		this.Iwzqdjl = wzqdjl;
		this.Dx = x;
		this.Dy = y;
		this.strTmp = strTmp;
		this.Idqisqd = dqisqd;
	}

	/**
	 * Dx is latitude and Dy longitude. Keep that pairing when measuring against a device position
	 * for the Iwzqdjl sign-in distance.
	 */
	public double getDx() {
		return Dx;
	}

	public double getDy() {
		return Dy;
	}

	public int getIdqisqd() {
		return Idqisqd;
	}

	public int getIid() {
		return Iid;
	}

	public int getIisdel() {
		return Iisdel;
	}

	public int getIqdzt() {
		return Iqdzt;
	}

	public int getIwzqdjl() {
		return Iwzqdjl;
	}

	public int getIyyzrs() {
		return Iyyzrs;
	}

	public int getIyyzt() {
		return Iyyzt;
	}

	public String getStrTmp() {
		return strTmp;
	}

	public String getstrCgMc() {
		return strCgMc;
	}

	public String getstrHfNr() {
		return strHfNr;
	}

	public String getstrHfSj() {
		return strHfSj;
	}

	public String getstrLySb() {
		return strLySb;
	}

	public String getstrQdSj() {
		return strQdSj;
	}

	public String getstrRq() {
		return strRq;
	}

	public String getstrSqSj() {
		return strSqSj;
	}

	public String getstrYyBz() {
		return strYyBz;
	}

	public String getstrYySjd() {
		return strYySjd;
	}

	public String getstrYyXq() {
		return strYyXq;
	}

}
