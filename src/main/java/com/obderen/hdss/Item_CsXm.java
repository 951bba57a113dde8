/*
 * Holds one competition item's fields as a Serializable value, so it can be placed in an Intent
 * extra or Bundle. The constructor sets every field; afterwards only strTime, Iisbm, Iistc and
 * Isyrs can be changed through setters.
 */
package com.obderen.hdss;

import java.io.Serializable;

public class Item_CsXm implements Serializable {
	private int Iid;
	private String strXmMc;
	private String strXmSm;
	private int Iybrs;
	private int Isyrs;
	private String strXmLx,strPic,strTime;
	private int Ibmzt,Iistc,Iisbm;

	public String getstrTime() {
		return strTime;
	}

	public void setstrTime(String strTime) {
		this.strTime = strTime;
	}

	public int getIisbm() {
		return Iisbm;
	}

	public void setIisbm(int iisbm) {
		Iisbm = iisbm;
	}

	public void setIistc(int iistc) {
		Iistc = iistc;
	}

	public int getIistc() {
		return Iistc;
	}

	public int getIbmzt() {
		return Ibmzt;
	}
	
	public String getstrPic() {
		return strPic;
	}

	public String getstrXmLx() {
		return strXmLx;
	}

	public String getstrXmSm() {
		return strXmSm;
	}
	
	public int getIsyrs() {
		return Isyrs;
	}

	public void setIsyrs(int iisyrs) {
		Isyrs = iisyrs;
	}

	public int getIybrs() {
		return Iybrs;
	}

	public String getstrXmMc() {
		return strXmMc;
	}

	public int getIid() {
		return Iid;
	}

	/**
	 * Arguments differ from the field declaration order: after id and name come Iybrs and Isyrs,
	 * then description, type, picture, Ibmzt, Iistc, Iisbm and the time.
	 */
	public Item_CsXm(int IiId, String strxMc,int iibrs,int iSyRS, String strxSm,String strXlx,String strxPic,
			int iibmzt,int iistc,int iisbm,String strstrTime) {
		Iid = IiId;
		strXmMc = strxMc;
		Iybrs=iibrs;
		Isyrs=iSyRS;
		strXmSm=strxSm;
		strXmLx=strXlx;
		strPic=strxPic;
		Ibmzt=iibmzt;
		Iistc=iistc;
		Iisbm=iisbm;
		strTime=strstrTime;
	}
}
