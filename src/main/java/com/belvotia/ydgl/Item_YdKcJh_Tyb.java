package com.belvotia.ydgl;

import java.io.Serializable;

/**
 * A course plan of a PE class: name, cover, introduction, number of lessons, picture-text
 * description and whether it has one, attached file and count.
 */
public class Item_YdKcJh_Tyb implements Serializable {

	private int Iid = 0;
	private String strKcDgMc = "";
	private String strKcDgFm = "";
	private String strKcDgJj = "";
	private int Ikcsl = 0;
	private String strKcDgTwMs = "";
	private int Iistwnr = 0;
	private String strFileName = "";
	private String strFileAddress = "";
	private int Iwdsl = 0;

	/**
	 * Arguments go in field order. Iistwnr and the description are passed separately, so nothing
	 * here keeps them in step. File name, address and count have no getters and go with the object
	 * only when it is serialized.
	 */
	public Item_YdKcJh_Tyb(int id, String strKcDgMc, String strKcDgFm,
			String strKcDgJj, int kcsl, String strKcDgTwMs, int istwnr,
			String strFileName, String strFileAddress, int wdsl) {
		this.Iid = id;
		this.strKcDgMc = strKcDgMc;
		this.strKcDgFm = strKcDgFm;
		this.strKcDgJj = strKcDgJj;
		this.Ikcsl = kcsl;
		this.strKcDgTwMs = strKcDgTwMs;
		this.Iistwnr = istwnr;
		this.strFileName = strFileName;
		this.strFileAddress = strFileAddress;
		this.Iwdsl = wdsl;
	}

	public int getIistwnr() {
		return Iistwnr;
	}

	public int getIkcsl() {
		return Ikcsl;
	}

	public String getStrKcDgFm() {
		return strKcDgFm;
	}

	public String getStrKcDgJj() {
		return strKcDgJj;
	}

	public String getStrKcDgMc() {
		return strKcDgMc;
	}

	public String getstrKcDgTwMs() {
		return strKcDgTwMs;
	}

}
