/*
 * Holds one entry's text fields together with an AMap LatLng position, built within
 * com.belvotia.sys and then only read.
 */
package com.belvotia.sys;

import com.amap.api.maps.model.LatLng;

/**
 * The constructor is package-private, so instances can be created only from com.belvotia.sys. Fields
 * have no setters.
 */
public class Adp_Fw_Item {
	private int Lid;
	private String strMc;// 名称
	private String strXm;// 姓名
	private String strLxDh;// 联系电话
	private String strDz;// 地址

	private String StrBz;// 备注
	private LatLng Lg;

	private String strSzd;
	private String strCs;

	/**
	 * The parameter list puts bz before lg, although the body assigns Lg first. Only argument
	 * position matters, so getStrBz returns the sixth argument and getLg returns the seventh.
	 */
	Adp_Fw_Item(int lid, String strMc, String strxm, String strlxdh,
			String strdz, String bz, LatLng lg, String strSzd, String strCs) {
		Lid = lid;
		this.strMc = strMc;
		strXm = strxm;
		strLxDh = strlxdh;
		strDz = strdz;
		Lg = lg;
		StrBz = bz;
		this.strSzd = strSzd;
		this.strCs = strCs;
	}

	public LatLng getLg() {
		return Lg;
	}

	public int getLid() {
		return Lid;
	}

	/**
	 * Uses a capital S, unlike the other getstr getters in this class.
	 */
	public String getStrBz() {
		return StrBz;
	}

	public String getstrCs() {
		return strCs;
	}

	public String getstrDz() {
		return strDz;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public String getstrMc() {
		return strMc;
	}

	public String getstrSzd() {
		return strSzd;
	}

	public String getstrXm() {
		return strXm;
	}

}
