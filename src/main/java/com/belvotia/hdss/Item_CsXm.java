/*
 * Holds thirteen values from its constructor; Iisbm, Iistc, Isyrs and strTime can later be changed
 * through setters, while every other field keeps its constructed value.
 */
package com.belvotia.hdss;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_CsXm implements Serializable {

	/*************列表实体类********************/
	
	private int Iid;
	private String strXmMc;
	private int Iybrs;
	private int Isyrs;
	private String strXmSm;
	private String strXmLx;
    private String strPic;
	private int Ibmzt;
	private int Iistc;
	private int Iisbm;
	private String strTime;
	private String strPxMs;

	private int Ilcsl;
	
	/**
	 * strljdz is stored in strPic and strpx in strPxMs; since neighbouring parameters share the
	 * types String or int, a swapped argument compiles and shows only in the getter results.
	 */
	public Item_CsXm(int id,String strMc,int ybrs,int syrs,String strsm,String strlx,String strljdz,int bmzt,int istc,int isbm,String strTime,String strpx,int Ilcsl1) {
		Iid=id;
		strXmMc=strMc;
		Iybrs=ybrs;
		Isyrs=syrs;
		strXmSm=strsm;
		strXmLx=strlx;
		strPic=strljdz;
		Ibmzt=bmzt;
		Iistc=istc;
		Iisbm=isbm;
		strPxMs=strpx;
		// this. is needed here because the parameter strTime shadows the field of the same name.
		this.strTime=strTime;
		Ilcsl=Ilcsl1;

	}
	public int getIbmzt(){
		return Ibmzt;
	}

	public int getIid(){
		return Iid;
	}
	public int getIisbm(){
		return Iisbm;
	}
	public int getIistc(){
		return Iistc;
	}
	public int getIlcsl(){
		return Ilcsl;
	}

	public int getIsyrs(){
		return Isyrs;
	}

	public int getIybrs(){
		return Iybrs;
	}
	public String getstrPic(){
		return strPic;
	}
	public String getstrPxMs(){
		return strPxMs;
	}
	public String getstrTime(){
		return strTime;
	}

	public String getstrXmLx(){
		return strXmLx;
	}

	public String getstrXmMc(){
		return strXmMc;
	}

	public String getstrXmSm(){
		return strXmSm;
	}
	/**
	 * Setters overwrite without validation, and the new value is what later getter calls return.
	 */
	public void setIisbm(int val){
		Iisbm=val;
	}
	public void setIistc(int val){
		Iistc=val;
	}

	public void setIsyrs(int val){
		Isyrs=val;
	}
	public void setstrTime(String val){
		strTime=val;
	}

}
