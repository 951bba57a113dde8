/*
 * Value holder for one row: the package-private constructor sets eight values once, and they are
 * only read back through getters because the class has no setters. getBb returns the flag field.
 */
package com.obderen.td;

public class Adp_ClTd_Cl_Item {

	private String strUserName;// 用户名
	private int Iyhid;// 用户id
	private String strCh;// 车号
	private int IdxID;// 对讲ID
	private int Iclzt;// 已处理
	private String strTdMc;// 所在队组
	private boolean flag;// 选中状
	private int Ijklx;// 监控类型

	/**
	 * Only code in com.obderen.td can build an item, and every argument is stored as given, nulls
	 * included.
	 */
	Adp_ClTd_Cl_Item(String strUserName, int yhid, String strCh,
			int idxId, int clzt, String strTdMc, boolean flag, int ijklx) {
		this.strUserName = strUserName;
		this.Iyhid = yhid;
		this.strCh = strCh;
		this.IdxID = idxId;
		this.Iclzt = clzt;
		this.strTdMc = strTdMc;
		this.flag = flag;
		this.Ijklx = ijklx;
	}

	public int getIjklx() {
		return Ijklx;
	}

	public String getStrUserName() {
		return strUserName;
	}

	public int getIyhid() {
		return Iyhid;
	}

	public String getStrCh() {
		return strCh;
	}

	public int getIdxid() {
		return IdxID;
	}

	public int getIclzt() {
		return Iclzt;
	}

	public String getStrTdMc() {
		return strTdMc;
	}

	public boolean getBb() {
		return flag;
	}

}
