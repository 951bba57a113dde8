/*
 * Serializable holder for 14 values, five int and nine String. The constructor sets all of them,
 * and each has a getter. No setter exists, so a built instance keeps its values.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_JyPj implements Serializable {
	private int Iid;
	private String strPlr;
	private String strPlsj;
	private String strPlNr;
	private int Ifhlx;
	private String strPf;
	private String strPic;
	private String strPlrTx;
	private String strHfR;
	private String strHfSj;
	private String strHfNr;
	private int IHfSl;
	private int Inm;
	private int IjyId;
	
	/**
	 * ifhlx is the 12th argument, after iHfSl, even though Ifhlx is declared fifth. Inm and IjyId
	 * follow it as the 13th and 14th arguments. The four trailing ints share a type, so a swap
	 * among them compiles.
	 */
	public Item_JyPj(int iid, String strPlr, String strPlsj,
			String strPlNr, String strPf, String strPic,
			String strPlrTx, String strHfR, String strHfSj, String strHfNr, int iHfSl,
			int ifhlx, int Inm, int IjyId) {
		super();
		Iid = iid;
		this.strPlr = strPlr;
		this.strPlsj = strPlsj;
		this.strPlNr = strPlNr;
		this.Ifhlx = ifhlx;
		this.strPf = strPf;
		this.strPic = strPic;
		this.strPlrTx = strPlrTx;
		this.strHfR = strHfR;
		this.strHfSj = strHfSj;
		this.strHfNr = strHfNr;
		this.IHfSl = iHfSl;
		this.Ifhlx=ifhlx;
		// Inm and IjyId shadow their fields. Dropping "this." would leave both fields at 0.
		this.Inm=Inm;
		this.IjyId=IjyId;
	}

	public int getIHfSl() {
		return IHfSl;
	}

	public int getIfhlx() {
		return Ifhlx;
	}

	public int getIid() {
		return Iid;
	}
	
	public int getIjyId() {
		return IjyId;
	}

	public int getInm() {
		return Inm;
	}

	public String getstrHfNr() {
		return strHfNr;
	}

	public String getstrHfR() {
		return strHfR;
	}

	public String getstrHfSj() {
		return strHfSj;
	}

	public String getstrPf() {
		return strPf;
	}

	public String getstrPic() {
		return strPic;
	}

	public String getstrPlNr() {
		return strPlNr;
	}

	public String getstrPlr() {
		return strPlr;
	}

	public String getstrPlrTx() {
		return strPlrTx;
	}

	public String getstrPlsj() {
		return strPlsj;
	}
	
	
}
