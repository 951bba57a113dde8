/*
 * Groups thirty-six values that are all passed positionally into a single constructor and returned
 * unchanged by getters. The constructor assigns every field, so the instance is complete as soon
 * as it is built. No argument is checked, so null strings and any int value are stored as given.
 * Only Igzsl, Ilwsl, Isfgz, Isfhy and Iyddz have setters, and the rest are fixed once constructed.
 * Instances compare by identity because equals is not overridden.
 */
package com.belvotia.td;

public class Item_TdInfo_Cy {
	private int Iuserid;
	private int Icjrid;
	private int Iyxjk;
	private int Icyzt;
	private String strUserName;
	private String strUserTx;
	private String strUserSex;
	private String strUserLxDh;
	private String strQy;
	private String strYx;
	private String strBj;
	private String strSf;
	private String strCs;
	private String strbz;
	private int Iyddz;
	private String strSpSj;
	private String strSqsj;
	private String strTdBh;
	private String strTdMc;
	private int Iwdbsl;
	private int Igzsl;
	private int Ilwsl;
	private int Isfgz;
	private int Isfhy;
	private int Ijl;
	private String strSxSj;
	private int Iisonline;
	private String strZxQk;
	private int Izxfz;
	private int Ivipsyts;
	private String strVipCb;
	private int Ivipdj;
	private int Ivipqxys;
	private int Icjbj;
	private int Iyjbj;
	private int Iyxtel;
	/**
	 * The parameters mix Strings and ints in an order unlike the field list: strTdMc comes after
	 * isfhy, and icjbj, iyjbj and iyxtel come last. With so many same-typed neighbours, a swapped
	 * pair such as igzsl and ilwsl compiles and silently stores values in the wrong fields.
	 */
	public Item_TdInfo_Cy(int iuserid, String strUserName,
			String strUserTx, String strUserSex, String strUserLxDh,
			String strQy, String strYx, String strBj,String strSf,String strCs,int icjrid,int iyxjk,int icyzt,String strbz,int iyddz
			,String strSpSj,String strSqsj,String strTdBh,int iwdbsl,int igzsl,int ilwsl,int isfgz,int isfhy,String strTdMc,int ijl
			,String strSxSj,int iisonline,String strZxQk,int izxfz,
			int ivipsyts, String strVipCb, int ivipdj,int ivipqxys,int icjbj,int iyjbj,int iyxtel) {
		super();
		// The order of these assignments does not affect the result, because each statement writes
		// a distinct field from its own parameter, so they can be reordered freely.
		Iyxtel = iyxtel;
		Icjbj = icjbj;
		Iyjbj = iyjbj;
		Ivipqxys = ivipqxys;
		Ivipsyts = ivipsyts;
		this.strVipCb = strVipCb;
		Ivipdj = ivipdj;
		Izxfz = izxfz;
		this.strZxQk = strZxQk;
		this.strSxSj = strSxSj;
		Ijl = ijl;
		Iisonline = iisonline;
		Iwdbsl = iwdbsl;
		Igzsl = igzsl;
		Ilwsl = ilwsl;
		Isfgz = isfgz;
		Isfhy = isfhy;
		Iuserid = iuserid;
		this.strUserName = strUserName;
		this.strUserTx = strUserTx;
		this.strUserSex = strUserSex;
		this.strUserLxDh = strUserLxDh;
		this.strQy = strQy;
		this.strYx = strYx;
		this.strBj = strBj;
		this.strSf = strSf;
		this.strCs = strCs;
		Icjrid = icjrid;
		Iyxjk = iyxjk;
		Icyzt = icyzt;
		this.strbz = strbz;
		Iyddz = iyddz;
		this.strSpSj = strSpSj;
		this.strSqsj = strSqsj;
		this.strTdBh = strTdBh;
		this.strTdMc = strTdMc;
	}
	
	public int getIcjbj() {
		return Icjbj;
	}

	public int getIcjrid() {
		return Icjrid;
	}

	public int getIcyzt() {
		return Icyzt;
	}

	public int getIgzsl() {
		return Igzsl;
	}

	public int getIisonline() {
		return Iisonline;
	}

	public int getIjl() {
		return Ijl;
	}

	public int getIlwsl() {
		return Ilwsl;
	}

	public int getIsfgz() {
		return Isfgz;
	}
	public int getIsfhy() {
		return Isfhy;
	}
	public int getIuserid() {
		return Iuserid;
	}
	public int getIvipdj() {
		return Ivipdj;
	}
	public int getIvipqxys() {
		return Ivipqxys;
	}
	public int getIvipsyts() {
		return Ivipsyts;
	}
	public int getIwdbsl() {
		return Iwdbsl;
	}
	public int getIyddz() {
		return Iyddz;
	}
	public int getIyjbj() {
		return Iyjbj;
	}
	public int getIyxjk() {
		return Iyxjk;
	}
	public int getIyxtel() {
		return Iyxtel;
	}
	public int getIzxfz() {
		return Izxfz;
	}

	/**
	 * String getters use a lowercase str prefix, as in getstrBj, while int getters use getI, so
	 * any mapping done by name must use these exact spellings.
	 */
	public String getstrBj() {
		return strBj;
	}

	public String getstrCs() {
		return strCs;
	}

	public String getstrQy() {
		return strQy;
	}

	public String getstrSf() {
		return strSf;
	}

	public String getstrSpSj() {
		return strSpSj;
	}
	public String getstrSqsj() {
		return strSqsj;
	}
	public String getstrSxSj() {
		return strSxSj;
	}
	public String getstrTdBh() {
		return strTdBh;
	}
	public String getstrTdMc() {
		return strTdMc;
	}
	public String getstrUserLxDh() {
		return strUserLxDh;
	}

	public String getstrUserName() {
		return strUserName;
	}
	public String getstrUserSex() {
		return strUserSex;
	}
	public String getstrUserTx() {
		return strUserTx;
	}
	public String getstrVipCb() {
		return strVipCb;
	}
	public String getstrYx() {
		return strYx;
	}
	public String getstrZxQk() {
		return strZxQk;
	}
	public String getstrbz() {
		return strbz;
	}
	/**
	 * These setters write a single int without range checks, so a negative or out-of-range value
	 * is accepted and then returned by the matching getter.
	 */
	public void setIgzsl(int igzsl) {
		Igzsl = igzsl;
	}
	public void setIlwsl(int ilwsl) {
		Ilwsl = ilwsl;
	}
	public void setIsfgz(int isfgz) {
		Isfgz = isfgz;
	}
	public void setIsfhy(int isfhy) {
		Isfhy = isfhy;
	}
	
	public void setIyddz(int iyddz) {
		Iyddz = iyddz;
	}
	
}
