/*
 * Serializable, fully mutable bean: the constructor fills all eleven fields, and each field also
 * has a setter, so a record can be built and then adjusted one field at a time.
 */
package com.belvotia.ydgl;

import java.io.Serializable;

public class Item_LsPhMy implements Serializable {
	private String strKhMc = ""; // 客户名称
	private String strBjYx = ""; // 班级院系
	private int Iydts = 0; // 运动天数
	private int Iydsc = 0; // 运动时长
	private double Dgls = 0; // 运动里程
	private int Ipm = 0; // 班级内排名
	private int Ikhrs = 0;
	private String strUserName = "";
	private String strUserTx = "";
	private int Ikhid = 0;
	private int Ipbcj = 0;

	/**
	 * Arguments map by position, not by name: BjYx goes to strBjYx and usertx to strUserTx.
	 * Because ydts, ydsc, pm, khrs, khid and pbcj are all ints, a call with two of them swapped
	 * still compiles.
	 */
	public Item_LsPhMy(String strKhMc, String BjYx, int ydts, int ydsc,
			double gls, int pm, int khrs, String strUserName, String usertx, int khid,int pbcj) {
		this.strKhMc = strKhMc;
		this.strBjYx = BjYx;
		this.Iydts = ydts;
		this.Iydsc = ydsc;
		this.Dgls = gls;
		this.Ipm = pm;
		this.Ikhrs = khrs;
		this.strUserName = strUserName;
		this.strUserTx = usertx;
		this.Ikhid = khid;
		this.Ipbcj = pbcj;

	}

	/**
	 * The getters mix getI and getStr spellings, so callers must use these exact names.
	 */
	public double getDgls() {
		return Dgls;
	}

	public int getIkhid() {
		return Ikhid;
	}

	public int getIkhrs() {
		return Ikhrs;
	}

	public int getIpbcj() {
		return Ipbcj;
	}

	public int getIpm() {
		return Ipm;
	}

	public int getIydsc() {
		return Iydsc;
	}

	public int getIydts() {
		return Iydts;
	}

	public String getStrBjYx() {
		return strBjYx;
	}

	public String getStrKhMc() {
		return strKhMc;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public String getStrUserTx() {
		return strUserTx;
	}

	/**
	 * Setters only assign. None of them recomputes Ipm or any other field, so changing a count
	 * does not update the stored rank.
	 */
	public void setDgls(double dgls) {
		Dgls = dgls;
	}

	public void setIkhid(int ikhid) {
		Ikhid = ikhid;
	}

	public void setIkhrs(int ikhrs) {
		Ikhrs = ikhrs;
	}

	public void setIpbcj(int ipbcj) {
		Ipbcj = ipbcj;
	}

	public void setIpm(int ipm) {
		Ipm = ipm;
	}

	public void setIydsc(int iydsc) {
		Iydsc = iydsc;
	}

	public void setIydts(int iydts) {
		Iydts = iydts;
	}

	public void setStrBjYx(String strBjYx) {
		this.strBjYx = strBjYx;
	}

	public void setStrKhMc(String strKhMc) {
		this.strKhMc = strKhMc;
	}

	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}

	public void setStrUserTx(String strUserTx) {
		this.strUserTx = strUserTx;
	}

}
