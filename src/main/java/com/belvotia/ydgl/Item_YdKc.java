package com.belvotia.ydgl;

import java.io.Serializable;

/**
 * A course of the course list (IFN_KcGl): name, cover, introduction, picture-text description,
 * outer link, course type, followed flag, attached file and count.
 */
public class Item_YdKc implements Serializable {

	private int Iid = 0;
	private String strKcMc = "";
	private String strKcFm = "";
	private String strKcJj = "";
	private String strTwMs = "";
	private String strOutUrl = "";
	private String strKcLxMc = "";
	private int Iisgz = 0;
	private String strFileName = "";
	private String strFileAddress = "";
	private int Iwdsl = 0;

	/**
	 * Arguments go in field order. Only the followed flag, cover, introduction and name have
	 * getters. The other values stay in the object and go with it when it is serialized.
	 */
	public Item_YdKc(int id, String strKcMc, String strKcFm, String strKcJj,
			String strTwMs, String strOutUrl, String strKcLxMc, int isgz,
			String strFileName, String strFileAddress, int wdsl) {
		this.Iid = id;
		this.strKcMc = strKcMc;
		this.strKcFm = strKcFm;
		this.strKcJj = strKcJj;
		this.strTwMs = strTwMs;
		this.strOutUrl = strOutUrl;
		this.strKcLxMc = strKcLxMc;
		this.Iisgz = isgz;
		this.strFileName = strFileName;
		this.strFileAddress = strFileAddress;
		this.Iwdsl = wdsl;
	}

	public int getIisgz() {
		return Iisgz;
	}

	public String getStrKcFm() {
		return strKcFm;
	}

	public String getStrKcJj() {
		return strKcJj;
	}

	public String getStrKcMc() {
		return strKcMc;
	}

}
