/*
 * Carries 20 values, among them the doubles Dx, Dy and Dlwjl. The constructor sets each of them
 * once and a getter returns each one. There are no setters, and unlike the Serializable holders in
 * the shop package this class implements no interface.
 */
package com.belvotia.qy;

public class Item_DwInfo {
	private int Iuserid;
	private String strUserName;
	private String strUserTx;
	private double Dx;
	private double Dy;
	private int Isfzx;
	private String strSxSj;
	private int Iyjsz;
	private String strLxDh;
	private String strCb;
	private int Ivipsyts;
	private int Ivipdj;
	private int Ivipys;
	private int Iyxjk;
	private int Iyxtel;
	private int Icjsz;
	private int Ibjcj;
	private int Ibjyj;
	private double Dlwjl;
	private String strGls;
	
	/**
	 * The argument order is not the field order: iyjsz is the 16th argument, after icjsz, although
	 * Iyjsz is declared right after strSxSj. Callers must follow this parameter list. Because the
	 * neighbouring parameters are all int, a misplaced value compiles and lands silently in the
	 * wrong field.
	 */
	public Item_DwInfo(int iuserid, String strUserName, String strUserTx,
			double dx, double dy, int isfzx, String strSxSj,
			String strLxDh, String strCb, int ivipsyts, int ivipdj, int ivipys,
			int iyxjk, int iyxtel, int icjsz, int iyjsz, int ibjcj, int ibjyj,
			double dlwjl,String strGls) {
		super();
		Iuserid = iuserid;
		this.strUserName = strUserName;
		this.strUserTx = strUserTx;
		Dx = dx;
		Dy = dy;
		Isfzx = isfzx;
		this.strSxSj = strSxSj;
		this.strLxDh = strLxDh;
		this.strCb = strCb;
		Ivipsyts = ivipsyts;
		Ivipdj = ivipdj;
		Ivipys = ivipys;
		Iyxjk = iyxjk;
		Iyxtel = iyxtel;
		Icjsz = icjsz;
		Iyjsz = iyjsz;
		Ibjcj = ibjcj;
		Ibjyj = ibjyj;
		Dlwjl = dlwjl;
		this.strGls=strGls;
	}

	public double getDlwjl() {
		return Dlwjl;
	}

	public double getDx() {
		return Dx;
	}

	public double getDy() {
		return Dy;
	}

	public int getIbjcj() {
		return Ibjcj;
	}

	public int getIbjyj() {
		return Ibjyj;
	}

	public int getIcjsz() {
		return Icjsz;
	}

	public int getIsfzx() {
		return Isfzx;
	}

	public int getIuserid() {
		return Iuserid;
	}

	public int getIvipdj() {
		return Ivipdj;
	}

	public int getIvipsyts() {
		return Ivipsyts;
	}

	public int getIvipys() {
		return Ivipys;
	}

	public int getIyjsz() {
		return Iyjsz;
	}

	public int getIyxjk() {
		return Iyxjk;
	}

	public int getIyxtel() {
		return Iyxtel;
	}

	public String getstrCb() {
		return strCb;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public String getstrSxSj() {
		return strSxSj;
	}

	public String getstrUserName() {
		return strUserName;
	}

	public String getstrUserTx() {
		return strUserTx;
	}

	public String getstrGls() {
		return strGls;
	}
	
	
}
