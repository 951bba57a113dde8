/*
 * Holds one record's 29 values as a Serializable object. The constructor copies each argument into
 * its field without any check, and the getters return those values unchanged. No method writes a
 * field after construction, so an instance's values stay as built. Null strings are stored and
 * returned as given.
 */
package com.belvotia.qgjx;

import java.io.Serializable;

public class Item_QgJxInfo implements Serializable   {
	private int IqgjxId;
	private String strTitle; 
	private String strGsMc;
	private int Igsid;			
	private String strGsJjWz;
	private String strGsZp;
	
	private String strGwMc;
	private String strGwXc;
	private String stJxMs;
	private String strGwMs;
	private String strFlDyMs;
	
	/**
	 * Dx and Dy are the only double fields, and the constructor takes them as its 12th and 13th
	 * arguments, between strFlDyMs and strGsDz.
	 */
	private double Dx;
	private double Dy;
	private String strGsDz;
	
	private String strLxR;
	private String strLxDh;
	private String strLxRtx;
	
	private int Izt;
	private int Iiszd;
	private String strZdSj;
	private int Iistj;
	private int Iwdbjjsl;
	private String strFbSj;
	private String strZfSj;
	private String strGxSj;
	
	private int Izprs;
	private String strQyPf;
	private String strGzMs;
	private String strYySm;
	
	
	/**
	 * Parameters follow the field declaration order exactly, so a new field needs the same
	 * position in both lists. Neighbouring String parameters such as strGwXc, stJxMs and strGwMs
	 * compile in any order, so a swapped argument is not caught and lands silently in the wrong
	 * field.
	 */
	public Item_QgJxInfo(int iqgjxId, String strTitle, String strGsMc,
			int igsid, String strGsJjWz, String strGsZp, String strGwMc,
			String strGwXc, String stJxMs, String strGwMs, String strFlDyMs,
			double dx, double dy, String strGsDz, String strLxR,
			String strLxDh, String strLxRtx, int izt, int iiszd,
			String strZdSj, int iistj, int iwdbjjsl, String strFbSj,
			String strZfSj, String strGxSj, int izprs, String strQyPf,
			String strGzMs, String strYySm) {
		// Each assignment writes a different field from its own argument, so the order of these
		// lines has no effect on the result.
		super();
		IqgjxId = iqgjxId;
		this.strTitle = strTitle;
		this.strGsMc = strGsMc;
		Igsid = igsid;
		this.strGsJjWz = strGsJjWz;
		this.strGsZp = strGsZp;
		this.strGwMc = strGwMc;
		this.strGwXc = strGwXc;
		this.stJxMs = stJxMs;
		this.strGwMs = strGwMs;
		this.strFlDyMs = strFlDyMs;
		Dx = dx;
		Dy = dy;
		this.strGsDz = strGsDz;
		this.strLxR = strLxR;
		this.strLxDh = strLxDh;
		this.strLxRtx = strLxRtx;
		Izt = izt;
		Iiszd = iiszd;
		this.strZdSj = strZdSj;
		Iistj = iistj;
		Iwdbjjsl = iwdbjjsl;
		this.strFbSj = strFbSj;
		this.strZfSj = strZfSj;
		this.strGxSj = strGxSj;
		Izprs = izprs;
		this.strQyPf = strQyPf;
		this.strGzMs = strGzMs;
		this.strYySm = strYySm;
	}


	public double getDx() {
		return Dx;
	}


	public double getDy() {
		return Dy;
	}


	public int getIgsid() {
		return Igsid;
	}


	public int getIistj() {
		return Iistj;
	}


	public int getIiszd() {
		return Iiszd;
	}


	public int getIqgjxId() {
		return IqgjxId;
	}


	public int getIwdbjjsl() {
		return Iwdbjjsl;
	}


	public int getIzprs() {
		return Izprs;
	}


	public int getIzt() {
		return Izt;
	}


	public String getstrFbSj() {
		return strFbSj;
	}


	public String getstrFlDyMs() {
		return strFlDyMs;
	}


	public String getstrGsDz() {
		return strGsDz;
	}


	public String getstrGsJjWz() {
		return strGsJjWz;
	}


	public String getstrGsMc() {
		return strGsMc;
	}


	public String getstrGsZp() {
		return strGsZp;
	}


	public String getstrGwMc() {
		return strGwMc;
	}


	public String getstrGwMs() {
		return strGwMs;
	}


	public String getstrGwXc() {
		return strGwXc;
	}


	public String getstrGxSj() {
		return strGxSj;
	}


	public String getstrGzMs() {
		return strGzMs;
	}


	/**
	 * The field is named stJxMs, but its getter is getstrJxMs. Searching for the field name will
	 * not find its callers.
	 */
	public String getstrJxMs() {
		return stJxMs;
	}


	public String getstrLxDh() {
		return strLxDh;
	}


	public String getstrLxR() {
		return strLxR;
	}


	public String getstrLxRtx() {
		return strLxRtx;
	}


	public String getstrQyPf() {
		return strQyPf;
	}


	public String getstrTitle() {
		return strTitle;
	}


	public String getstrYySm() {
		return strYySm;
	}


	public String getstrZdSj() {
		return strZdSj;
	}


	public String getstrZfSj() {
		return strZfSj;
	}
	
	
	
	
}
