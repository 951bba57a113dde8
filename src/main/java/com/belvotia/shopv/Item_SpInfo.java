/*
 * Serializable value object filled once by its constructor and read through getters; it has no
 * setters, so every field keeps its constructor value.
 */
package com.belvotia.shopv;

import java.io.Serializable;

public class Item_SpInfo implements Serializable {
	public Item_SpInfo(int ispid, int isplx, String strspmc, int ispjg,
			int isphgjg, String strspms, int izt,int ihgzt,double dvalue,
			String strsppic, String strsplocpic) {
		super();
		Ispid = ispid;
		Isplx = isplx;
		Isplx = isplx;
		strSpMc = strspmc;
		Ispjg = ispjg;
		Izt = izt;
		Isphgjg = isphgjg;
		// The constructor's strspms argument is stored in strSpSm, so it is read back with
		// getstrSpSm; no getstrSpMs method exists.
		strSpSm = strspms;
		Ihgzt=ihgzt;
		Dvalue=dvalue;
		strSpPic = strsppic;
		strSpLocPic = strsplocpic;
	}

	/**
	 * Dvalue is the only double here; Ispjg and Isphgjg are ints and cannot hold fractional
	 * amounts.
	 */
	public double getDvalue() {
		return Dvalue;
	}

	public int getIhgzt() {
		return Ihgzt;
	}

	public int getIsphgjg() {
		return Isphgjg;
	}

	public int getIspid() {
		return Ispid;
	}

	public int getIspjg() {
		return Ispjg;
	}

	public int getIsplx() {
		return Isplx;
	}

	public int getIzt() {
		return Izt;
	}

	public String getstrSpLocPic() {
		return strSpLocPic;
	}

	public String getstrSpMc() {
		return strSpMc;
	}

	public String getstrSpPic() {
		return strSpPic;
	}

	public String getstrSpSm() {
		return strSpSm;
	}

	private int Ispid;// 商品id
	private int Isplx;// 商品类型
	private String strSpMc;// 商品名称
	private int Ispjg;// 商品价格
	private int Izt;// 商品状态

	private int Isphgjg;// 商品底价
	private int Ihgzt;//海关状态//0：未申报；1：已申报；2;已放行 3:已上报
	private double Dvalue;//货值
	private String strSpSm;// 商品说明

	private String strSpPic;// 商品图片
	/**
	 * Stored and returned alongside strSpPic; the class does not choose between the two.
	 */
	private String strSpLocPic;
}
