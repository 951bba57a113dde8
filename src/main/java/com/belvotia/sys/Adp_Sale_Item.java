/*
 * Holds one entry's values from a single constructor and returns them through getters, with no
 * setters and no computation.
 */
package com.belvotia.sys;

public class Adp_Sale_Item {
	public Adp_Sale_Item(int ifwid, String strfwmc, String strfwdw, int idwsl,
			double ddwdj, String strbzsm, double dzk, int ifwlx, int ifwno) {
		super();
		Ifwid = ifwid;
		strFwMc = strfwmc;
		strFwDw = strfwdw;
		Idwsl = idwsl;
		Ddwdj = ddwdj;
		strBzSm = strbzsm;
		Dzk = dzk;
		Ifwlx = ifwlx;
		Ifwno = ifwno;
	}

	/**
	 * Ddwdj and Dzk are kept as separate doubles and nothing here combines them, so any total or
	 * discounted figure must be computed by the caller.
	 */
	public double getDdwdj() {
		return Ddwdj;
	}

	public double getDzk() {
		return Dzk;
	}

	public int getIdwsl() {
		return Idwsl;
	}

	public int getIfwid() {
		return Ifwid;
	}

	public int getIfwlx() {
		return Ifwlx;
	}

	public int getIfwno() {
		return Ifwno;
	}

	public String getStrBzSm() {
		return strBzSm;
	}

	public String getStrFwDw() {
		return strFwDw;
	}

	public String getStrFwMc() {
		return strFwMc;
	}

	private int Ifwid;
	private String strFwMc;// 服务名称
	private String strFwDw;// 服务单位
	private int Idwsl;// 单位数量
	private double Ddwdj;// 单位单价
	private String strBzSm;// 标识说明
	private double Dzk;// 折扣
	private int Ifwlx;// 服务类型
	private int Ifwno;

}
