/*
 * Serializable holder for one record: the constructor assigns all nineteen fields, and no method
 * changes them afterwards. Each field is read back through its own getter.
 */
package com.belvotia.userwp;

import java.io.Serializable;

public class Item_MyWpInfo implements Serializable{
	private int Iid = 0;
	private int Iuserid = 0;
	private int Iwpjb = 0;
	private int Ispid = 0;
	private int Isplx = 0;
	private String strSpMc = "";
	private int Ispjg = 0;
	private int Izt = 0;
	private int Isphgjg = 0;
	private String strSpSm = "";
	private int Ihgzt = 0;
	private double Dvalue = 0;
	private String strSpPic_1 = "";
	private String strSpPic_2 = "";
	private String strSpPic_3 = "";
	private String strSpPic_4 = "";
	private String strSpPic_5 = "";
	private String strSpLocPic = "";
	private int Ispsl = 0;
	
	/**
	 * Argument order differs from field order: phgjg comes before strSpSm and zt after it. Callers
	 * must follow the parameter list, for example (..., spjg, phgjg, strSpSm, zt, hgzt, value,
	 * ...), not the field sequence.
	 */
	public Item_MyWpInfo(int id, int userid, int wpjb, int spid,int isplx,String strSpMc, int spjg, int phgjg,
			String strSpSm,int zt,int hgzt,double value,String spPic_1,String spPic_2,String spPic_3,
			String spPic_4,String spPic_5,String localpic,int spsl){
		Iid = id;
		Iuserid = userid;
		Iwpjb = wpjb;
		Ispid = spid;
		Isplx = isplx;
		Isplx = isplx;
		this.strSpMc = strSpMc;
		Ispjg = spjg;
		Izt = zt;
		Isphgjg = phgjg;
		this.strSpSm = strSpSm;
		Ihgzt = hgzt;
		Dvalue = value;
		// The five numbered picture strings and localpic are stored separately, each with its own
		// getter, and nothing here checks whether any of them is empty.
		strSpPic_1 = spPic_1;
		strSpPic_2 = spPic_2;
		strSpPic_3 = spPic_3;
		strSpPic_4 = spPic_4;
		strSpPic_5 = spPic_5;
		strSpLocPic = localpic;
		Ispsl = spsl;
	}
	public double getDvalue(){
		return Dvalue;
	}
	public int getIhgzt(){
		return Ihgzt;
	}
	public int getIid(){
		return Iid;
	}
	public int getIsphgjg(){
		return Isphgjg;
	}
	public int getIspid(){
		return Ispid;
	}
	public int getIspjg(){
		return Ispjg;
	}
	public int getIsplx(){
		return Isplx;
	}
	public int getIspsl(){
		return Ispsl;
	}
	/**
	 * The getter is spelled getIuserId although the field is Iuserid, so callers must use this
	 * exact spelling.
	 */
	public int getIuserId(){
		return Iuserid;
	}
	public int getIwpjb(){
		return Iwpjb;
	}
	public int getIzt(){
		return Izt;
	}
	public String getstrSpLocPic(){
		return strSpLocPic;
	}
	public String getstrSpMc(){
		return strSpMc;
	}
	public String getstrSpPic_1(){
		return strSpPic_1;
	}
	public String getstrSpPic_2(){
		return strSpPic_2;
	}
	public String getstrSpPic_3(){
		return strSpPic_3;
	}
	public String getstrSpPic_4(){
		return strSpPic_4;
	}
	public String getstrSpPic_5(){
		return strSpPic_5;
	}
	public String getstrSpSm(){
		return strSpSm;
	}
}
