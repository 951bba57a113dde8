/*
 * Holds eight values fixed at construction: the constructor copies each argument into its field
 * and the getters hand them back unchanged, and with no setters an instance cannot change once
 * built.
 */
package com.belvotia.td;

public class Adp_ClTd_Cl_Item {
	private String strUserName;
	private int Iyhid;
	private String strCh;
	private int IdxID;
	private int Iclzt;
	private String strTdMc;
	private boolean bb;
	private int Ijklx;
	/**
	 * Package-private, so only classes in com.belvotia.td can build one.
	 */
	Adp_ClTd_Cl_Item(String strUserName,int iyhid,String strCh,int idxID,int iclzt,String strTdMc,boolean bb,int ijklx){
		this.strUserName = strUserName;
		Iyhid = iyhid;
		this.strCh = strCh;
		IdxID = idxID;
		Iclzt = iclzt;
		this.strTdMc = strTdMc;
		this.bb = bb;
		Ijklx = ijklx;
	}
	public boolean getBb() {
		return bb;
	}
	public int getIclzt() {
		return Iclzt;
	}

	/**
	 * Returns IdxID; the getter's capitalisation differs from the field's, so search for both
	 * spellings when renaming.
	 */
	public int getIdxid() {
		return IdxID;
	}

	public int getIjklx() {
		return Ijklx;
	}

	public int getIyhid() {
		return Iyhid;
	}

	public String getStrCh() {
		return strCh;
	}

	public String getStrTdMc() {
		return strTdMc;
	}

	public String getStrUserName() {
		return strUserName;
	}
}
