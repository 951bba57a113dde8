/*
 * Holds one record's values, all passed positionally to a single 27-argument constructor that
 * applies no defaults or checks. Most fields are read-only after construction. A subset (Itmp,
 * Itmp1, Itmp2, Itmp3, Isel, Ilxid, strLxMc, Ilxxc, strTdName and Itdzt) also has setters, so
 * those values can be updated in place.
 */
package com.obderen.td;

public class Item_TdInfo {

	private int Iyjid;
	private int Icjjl;
	private int Icjrhytyts;
	private String strTdSm;
	
	/**
	 * These fields share getter names with Data_TdSearch, whose parsing defaults empty sxrs to 100
	 * and empty qyid to 0; this class applies no such defaults and stores whatever the caller
	 * passes.
	 */
	private String strGzhId;
	private int Iisgzh;
	
	private int Isxrs;
	private int Iqyid;
	private String strTdLx;

	private int Itmp;
	private int Ilxid;
	private String strLxMc;
	private int Isel;
	private int Ilxxc;

	private int Itmp1;
	private int Itmp2;
	private int Itmp3;
	private String strLxr;
	private String strLxDh;

	private String strTdName;
	private int Itdid;
	private int Itdzt;
	private int Icarcount;
	private int Icycount;
	private int Icjrid;
	private int Itdsqrs;
	
	private int IggSl;

	public int getIyjid() {
		return Iyjid;
	}
	
	public int getIcjjl() {
		return Icjjl;
	}
	
	public int getIcjrhytyts() {
		return Icjrhytyts;
	}
	
	public String getstrGzhId() {
		return strGzhId;
	}
	
	public int getIisgzh() {
		return Iisgzh;
	}
	
	/**
	 * Many adjacent parameters are ints, so swapping two of them still compiles and silently
	 * stores values in the wrong fields; cjrxtyts is stored in Icjrhytyts, and tdsm, yjid and cjjl
	 * come after tdlx rather than near tdname.
	 */
	public Item_TdInfo(String tdname, int tdzt, int tdid, int carcount,
			int cycount, int cjrid, int tdsqrs, int lxid, String lxmc,
			int sel, int tmp, int lxxc, int tmp1, int tmp2, String lxr,
			String lxdh, int ggsl, int tmp3, int sxrs,
			int qyid, String tdlx,String tdsm,int yjid,int cjjl,int cjrxtyts,String GzhId,int isgzh) {

		
		Iyjid=yjid;
		Icjjl=cjjl;
		Icjrhytyts=cjrxtyts;
		strTdSm=tdsm;
		
		strGzhId=GzhId;
		Iisgzh=isgzh;
		
		Isxrs=sxrs;
		Iqyid=qyid;
		strTdLx=tdlx;
		
		strTdName = tdname;
		Itdzt = tdzt;
		Itdid = tdid;
		Icarcount = carcount;
		Icycount = cycount;
		Icjrid = cjrid;
		Itdsqrs = tdsqrs;

		Ilxid = lxid;
		strLxMc = lxmc;
		Isel = sel;
		Itmp = tmp;

		Ilxxc = lxxc;
		Itmp1 = tmp1;
		Itmp2 = tmp2;
		strLxr = lxr;
		strLxDh = lxdh;
		IggSl = ggsl;
		Itmp3 = tmp3;

	}

	public String getstrTdSm() {
		return strTdSm;
	}
	
	public int getIsxrs() {
		return Isxrs;
	}
	
	public int getIqyid() {
		return Iqyid;
	}
	public String getstrTdLx() {
		return strTdLx;
	}
	
	public int getItmp3() {
		return Itmp3;
	}

	public void setItmp3(int tmp3) {
		Itmp3 = tmp3;
	}

	/**
	 * IggSl is read through getIGgSl, with a capital G in the getter name, and has no setter.
	 */
	public int getIGgSl() {
		return IggSl;
	}

	public String getstrLxr() {
		return strLxr;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public int getIlxxc() {
		return Ilxxc;
	}

	public void setIlxxc(int lxxc) {
		Ilxxc = lxxc;
	}

	public int getItmp1() {
		return Itmp1;
	}

	public void setItmp1(int tmp1) {
		Itmp1 = tmp1;
	}

	public int getItmp2() {
		return Itmp2;
	}

	public void setItmp2(int tmp2) {
		Itmp2 = tmp2;
	}

	public int getItmp() {
		return Itmp;
	}

	public void setItmp(int tmp) {
		Itmp = tmp;
	}

	public int getIsel() {
		return Isel;
	}

	public void setIsel(int sel) {
		Isel = sel;
	}

	public int getIlxid() {
		return Ilxid;
	}

	public void setIlxid(int lxid) {
		Ilxid = lxid;
	}

	public void setStrLxMc(String strlxmc) {
		strLxMc = strlxmc;
	}

	public String getStrLxMc() {
		return strLxMc;
	}

	public int getItdsqrs() {
		return Itdsqrs;
	}

	public int getIcjrid() {
		return Icjrid;
	}

	public String getStrTdName() {
		return strTdName;
	}

	public void setStrTdName(String strTdName) {
		this.strTdName = strTdName;
	}

	public int getItdid() {
		return Itdid;
	}

	public void setItdzt(int tdzt) {
		this.Itdzt = tdzt;
	}

	public int getItdzt() {
		return Itdzt;
	}

	public int getIcarcount() {
		return Icarcount;
	}

	public int getIcycount() {
		return Icycount;
	}
}
