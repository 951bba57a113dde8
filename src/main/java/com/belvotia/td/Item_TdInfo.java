/*
 * Bundles twenty-seven values that are all set at once by a positional constructor and read back
 * through getters. The constructor's parameter order differs from the field order, so callers must
 * follow the parameter list. Because most parameters are ints, swapping two of them still
 * compiles. After construction only Isel, Itdzt, Ilxid, Ilxxc, Itmp to Itmp3, strLxMc and
 * strTdName can be changed through setters, and every other value stays as built.
 */
package com.belvotia.td;

public class Item_TdInfo {
	private String strTdName;
	private int Iyjid;
	private int Icjjl;
	private int Icjrhytyts;
	private String strTdSm;
	private int Isxrs;
	private int Iqyid;
	private String strTdLx;
	private int Itdzt;
	private int Itdid;
	private int Icarcount;//车辆总数
	private int Icycount;//车友总数
	private int Icjrid;
	private int Itdsqrs;
	private int Ilxid;
	private String strLxMc;
	private int Isel;
	private int Itmp;
	private int Ilxxc;
	private int Itmp1;
	private int Itmp2;
	private String strLxr;
	private String strLxDh;
	/**
	 * The 0 initializers on IggSl and Itmp3 never survive, because the constructor always assigns
	 * both from its arguments.
	 */
	private int IggSl = 0;
	private int Itmp3=0;
	private String strGzhId;
	private int Iisgzh;
	/**
	 * The parameters start with strTdName, itdzt and itdid and put iggSl and itmp3 in the middle,
	 * unlike the field declarations, so keep call sites aligned with this signature rather than
	 * with the fields above.
	 */
	public Item_TdInfo(String strTdName, int itdzt, int itdid,
			int icarcount, int icycount, int icjrid, int itdsqrs, int ilxid,
			String strLxMc, int isel, int itmp, int ilxxc, int itmp1, int itmp2,
			String strLxr, String strLxDh,int iggSl,int itmp3,int isxrs,int iqyid,String strTdLx,String strTdSm
			,int iyjid,int icjjl,int icjrhytyts,String strGzhId,int iisgzh) {
		super();
		Iyjid = iyjid;
		Icjjl = icjjl;
		Icjrhytyts = icjrhytyts;
		this.strTdSm = strTdSm;
		Isxrs = isxrs;
		Iqyid = iqyid;
		this.strTdLx = strTdLx;
		this.strTdName = strTdName;
		Itdzt = itdzt;
		Itdid = itdid;
		Icarcount = icarcount;
		Icycount = icycount;
		Icjrid = icjrid;
		Itdsqrs = itdsqrs;
		Ilxid = ilxid;
		this.strLxMc = strLxMc;
		Isel = isel;
		Itmp = itmp;
		Ilxxc = ilxxc;
		Itmp1 = itmp1;
		Itmp2 = itmp2;
		this.strLxr = strLxr;
		this.strLxDh = strLxDh;
		IggSl = iggSl;
		Itmp3 = itmp3;
		
		this.strGzhId = strGzhId;
		Iisgzh = iisgzh;
	}

	/**
	 * Returns IggSl, but the getter spells it IGgSl, so a rename must touch both.
	 */
	public int getIGgSl() {
		return IggSl;
	}
	public int getIcarcount() {
		return Icarcount;
	}
	public int getIcjjl() {
		return Icjjl;
	}

	public int getIcjrhytyts() {
		return Icjrhytyts;
	}

	public int getIcjrid() {
		return Icjrid;
	}
	public int getIcycount() {
		return Icycount;
	}
	public int getIisgzh() {
		return Iisgzh;
	}
	public int getIlxid() {
		return Ilxid;
	}
	public int getIlxxc() {
		return Ilxxc;
	}
	public int getIqyid() {
		return Iqyid;
	}
	public int getIsel() {
		return Isel;
	}
	public int getIsxrs() {
		return Isxrs;
	}
	public int getItdid() {
		return Itdid;
	}
	public int getItdsqrs() {
		return Itdsqrs;
	}
	public int getItdzt() {
		return Itdzt;
	}
	public int getItmp() {
		return Itmp;
	}
	public int getItmp1() {
		return Itmp1;
	}
	public int getItmp2() {
		return Itmp2;
	}
	public int getItmp3() {
		return Itmp3;
	}

	public int getIyjid() {
		return Iyjid;
	}
	public String getStrLxMc() {
		return strLxMc;
	}
	public String getStrTdName() {
		return strTdName;
	}
	public String getstrGzhId() {
		return strGzhId;
	}
	public String getstrLxDh() {
		return strLxDh;
	}
	public String getstrLxr() {
		return strLxr;
	}
	public String getstrTdLx() {
		return strTdLx;
	}

	public String getstrTdSm() {
		return strTdSm;
	}
	/**
	 * The setters replace single values in place without checks, so every holder of a reference to
	 * the same instance sees the change.
	 */
	public void setIlxid(int ilxid) {
		Ilxid = ilxid;
	}
	public void setIlxxc(int ilxxc) {
		Ilxxc = ilxxc;
	}
	public void setIsel(int isel) {
		Isel = isel;
	}
	public void setItdzt(int itdzt) {
		Itdzt = itdzt;
	}
	public void setItmp(int itmp) {
		Itmp = itmp;
	}
	public void setItmp1(int itmp1) {
		Itmp1 = itmp1;
	}
	public void setItmp2(int itmp2) {
		Itmp2 = itmp2;
	}
	public void setItmp3(int itmp3) {
		Itmp3 = itmp3;
	}
	public void setStrLxMc(String strLxMc) {
		this.strLxMc = strLxMc;
	}
	public void setStrTdName(String strTdName) {
		this.strTdName = strTdName;
	}

}
