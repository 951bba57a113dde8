/*
 * Serializable record that links an entry id to a listing id (Iesxzid) and a user id (Iyhid),
 * along with contact, text, avatar and time strings. The constructor sets all nine fields once,
 * and no setters exist, so afterwards they can only be read.
 */
package com.belvotia.esxz;

import java.io.Serializable;

public class Item_EsxzInfo_Xy implements Serializable {

	private int Iid;// id
	private int Iesxzid;// 闲鱼id
	private int Iyhid;// 用户id
	private int Izt;// 状态

	private String strLxR;//发布者
	private String strLxDh;//电话
	private String strLy;
	private String strUserTx;//用户上传发布头像
	private String strLySj;


	/**
	 * Arguments map one to one onto the fields in declaration order. StrEsxzLxr fills strLxR and
	 * StrLySj fills strLySj.
	 */
	public Item_EsxzInfo_Xy(int Iid, int Iesxzid, int Iyhid, int Izt, String StrEsxzLxr,
							String strLxDh, String strLy, String strUserTx, String StrLySj) {
		this.Iid = Iid;
		this.Iesxzid = Iesxzid;
		this.Iyhid = Iyhid;
		this.Izt = Izt;
		this.strLxR = StrEsxzLxr;
		this.strLxDh = strLxDh;
		this.strLy = strLy;
		this.strUserTx = strUserTx;
		this.strLySj = StrLySj;
	}


	public int getIesxzid() {
		return Iesxzid;
	}

	public int getIid() {
		return Iid;
	}

	public int getIyhid() {
		return Iyhid;
	}

	public int getIzt() {
		return Izt;
	}

	public String getstrLxDh() { return strLxDh; }

	public String getstrLxR() { return strLxR; }

	public String getstrLy() { return strLy; }

	public String getstrLySj() { return strLySj; }

	public String getstrUserTx() { return strUserTx; }


}
