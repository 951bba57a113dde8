/*
 * Holds one item record as built by Data_MyWpLst: several ints, a double value, a name, a
 * description, five picture strings and a local picture path. All of them are fixed at
 * construction and read through getters.
 */
package com.obderen.userwp;

import java.io.Serializable;

/**
 * Only ints, a double and Strings are stored, so instances can go through Java serialization as
 * they are.
 */
public class Item_MyWpInfo implements Serializable {
	private int Iid,Iuserid,Iwpjb,Ispid,Isplx,Ispjg,Izt,Isphgjg,Ihgzt,Ispsl;
	private double Dvalue;
	private String strSpPic_1,strSpPic_2,strSpPic_3,strSpPic_4,strSpPic_5,strSpSm,strSpMc,strSpLocPic;

	public int getIuserId() {
		return this.Iuserid;
	}
	public int getIwpjb(){
		return Iwpjb;
	}
	public int getIid(){
		return Iid;
	}
	public int getIspsl(){
		return Ispsl;
	}
	public String getstrSpLocPic(){
		return strSpLocPic;
	}
	public String getstrSpPic_1() {
		return strSpPic_1;
	}
	public String getstrSpPic_2() {
		return strSpPic_2;
	}
	public String getstrSpPic_3() {
		return strSpPic_3;
	}
	public String getstrSpPic_4() {
		return strSpPic_4;
	}
	public String getstrSpPic_5() {
		return strSpPic_5;
	}
	public String getstrSpSm() {
		return strSpSm;
	}
	public String getstrSpMc() {
		return strSpMc;
	}
	public double getDvalue() {
		return Dvalue;
	}
	public int getIspid() {
		return Ispid;
	}
	public int getIsphgjg() {
		return Isphgjg;
	}
	public int getIzt() {
		return Izt;
	}
	public int getIhgzt() {
		return Ihgzt;
	}
	public int getIsplx() {
		return Isplx;
	}
	public int getIspjg() {
		return Ispjg;
	}

	/**
	 * Arguments are positional and not in field order: the sixth String parameter is stored as
	 * strSpLocPic and Ispsl comes last, so callers must pass values in exactly this sequence.
	 */
	public Item_MyWpInfo(int vIid, int vIuserid ,int vIwpjb,int vIspid
			,int vIsplx,String vstrSpMc,int vIspjg
			,int vIsphgjg,String vstrSpSm,int vIzt
			,int vIhgzt,double vDvalue,String vstrSpPic_1
			,String vstrSpPic_2,String vstrSpPic_3,String vstrSpPic_4
			,String vstrSpPic_5,String vstrSpPic_6,int vIspsl) {
		this.Iid = vIid;
		this.Iuserid = vIuserid;
		this.Iwpjb = vIwpjb;
		this.Ispid = vIspid;
		this.Isplx = vIsplx;
		this.Isplx = vIsplx;
		this.strSpMc = vstrSpMc;
		this.Ispjg = vIspjg;
		this.Izt = vIzt;
		this.Isphgjg = vIsphgjg;
		this.strSpSm = vstrSpSm;
		this.Ihgzt = vIhgzt;
		this.Dvalue = vDvalue;
		this.strSpPic_1 = vstrSpPic_1;
		this.strSpPic_2 = vstrSpPic_2;
		this.strSpPic_3 = vstrSpPic_3;
		this.strSpPic_4 = vstrSpPic_4;
		this.strSpPic_5 = vstrSpPic_5;
		this.strSpLocPic = vstrSpPic_6;
		this.Ispsl = vIspsl;
	}
}
