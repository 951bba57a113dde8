/*
 * Serializable value object that carries one record from a single large constructor to callers,
 * who read it back through plain getters. Nothing is computed or validated: each getter returns
 * exactly what the constructor or a later setter stored. After construction only four members
 * change a field: the setters for Ijrcd, Itsid and strSpMs, and the int overload of getIjyzt.
 * Every other field keeps its constructor value for the life of the object. No field is transient,
 * so Java serialization writes all of them.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_ShopJyInfo implements Serializable {
	/**
	 * Declared apart from the other fields but handled the same way: set only in the constructor,
	 * read through getstrWxKfId and getstrWxKfUrl, and never changed by a setter.
	 */
	private String strWxKfId,strWxKfUrl;
	/**
	 * The empty-string initializer does not survive construction, because the constructor always
	 * assigns its strSpMs argument; passing null therefore makes getstrSpMs return null until
	 * setstrSpMs replaces it.
	 */
	private String strSpMs="";

	/**
	 * Arguments bind by position only, and many neighbouring parameters share a type, so swapping
	 * two of them still compiles but silently stores each value in the wrong field. Any change to
	 * this order must be matched where the constructor is called. No argument is checked, so null
	 * strings and zero or negative numbers are stored as given.
	 */
	public Item_ShopJyInfo(int iid, int ishopId, int izflx,
						   String strZfBh, String strJyCn, int ishfs,
						   double dspjg, int iwdbdks, String strSpGgXhYs,
						   double dyf, int igmsl, double dsjzfje,
						   String strGmBz, String strShDz, String strYzBm,
						   String strShr, String strShrDh, int igmrId,
						   String strWlMc, String strYdBh, String strYjBz,
						   String strJySj, String strZtM, String strZwQrRq,
						   int ijyzt, int isyts, String strPic,
						   String strShMc, String strShLxr, String strShLxDh,
						   String strShLogo, String strDdBh, String strXdSj,
						   String strSpMc, int ipjId, String strPjNr,
						   String strPjSj, int ipjfs, double dspzje,
						   String strZtSj, int ishid, int itsid,
						   int itkid, int itszt, int itkzt,
						   String strShWz, double dshX, double dshY,
						   int ispjgid, int ijrcd,
						   String strWxKfId,String strWxKfUrl, String strSpMs) {
		super();
		this.strWxKfId=strWxKfId;
		this.strWxKfUrl=strWxKfUrl;
		Iid = iid;
		IshopId = ishopId;
		Izflx = izflx;
		this.strZfBh = strZfBh;
		this.strJyCn = strJyCn;
		Ishfs = ishfs;
		Dspjg = dspjg;
		Iwdbdks = iwdbdks;
		this.strSpGgXhYs = strSpGgXhYs;
		Dyf = dyf;
		Igmsl = igmsl;
		Dsjzfje = dsjzfje;
		this.strGmBz = strGmBz;
		this.strShDz = strShDz;
		this.strYzBm = strYzBm;
		this.strShr = strShr;
		this.strShrDh = strShrDh;
		IgmrId = igmrId;
		this.strWlMc = strWlMc;
		this.strYdBh = strYdBh;
		this.strYjBz = strYjBz;
		this.strJySj = strJySj;
		this.strZtM = strZtM;
		this.strZwQrRq = strZwQrRq;
		Ijyzt = ijyzt;
		Isyts = isyts;
		this.strPic = strPic;
		this.strShMc = strShMc;
		this.strShLxr = strShLxr;
		this.strShLxDh = strShLxDh;
		this.strShLogo = strShLogo;
		this.strDdBh = strDdBh;
		this.strXdSj = strXdSj;
		this.strSpMc = strSpMc;
		IpjId = ipjId;
		this.strPjNr = strPjNr;
		this.strPjSj = strPjSj;
		Ipjfs = ipjfs;
		Dspzje = dspzje;
		this.strZtSj = strZtSj;
		Ishid = ishid;
		Itsid = itsid;
		Itkid = itkid;
		Itszt = itszt;
		Itkzt = itkzt;
		this.strShWz = strShWz;
		DshX = dshX;
		DshY = dshY;
		Ispjgid = ispjgid;
		Ijrcd = ijrcd;
		this.strSpMs = strSpMs;
	}

	/**
	 * Getters from here on return the stored field directly and convert, round or derive nothing;
	 * for example, getDsjzfje returns the same double that was passed as dsjzfje.
	 */
	public double getDshX() {
		return DshX;
	}

	public double getDshY() {
		return DshY;
	}

	public double getDsjzfje() {
		return Dsjzfje;
	}

	public double getDspjg() {
		return Dspjg;
	}

	public double getDspzje() {
		return Dspzje;
	}

	public double getDyf() {
		return Dyf;
	}

	public int getIgmrId() {
		return IgmrId;
	}

	public int getIgmsl() {
		return Igmsl;
	}

	public int getIid() {
		return Iid;
	}

	public int getIjrcd() {
		return Ijrcd;
	}

	public int getIjyzt() {
		return Ijyzt;
	}

	public int getIpjId() {
		return IpjId;
	}

	public int getIpjfs() {
		return Ipjfs;
	}

	public int getIshfs() {
		return Ishfs;
	}

	public int getIshid() {
		return Ishid;
	}

	public int getIshopId() {
		return IshopId;
	}

	public int getIspjgid() {
		return Ispjgid;
	}

	public int getIsyts() {
		return Isyts;
	}

	public int getItkid() {
		return Itkid;
	}

	public int getItkzt() {
		return Itkzt;
	}

	public int getItsid() {
		return Itsid;
	}

	public int getItszt() {
		return Itszt;
	}

	public int getIwdbdks() {
		return Iwdbdks;
	}

	public int getIzflx() {
		return Izflx;
	}

	/**
	 * String getters use the lowercase getstr prefix, while numeric ones use getI or getD;
	 * renaming either style changes the public method names.
	 */
	public String getstrDdBh() {
		return strDdBh;
	}

	public String getstrGmBz() {
		return strGmBz;
	}

	public String getstrJyCn() {
		return strJyCn;
	}

	public String getstrJySj() {
		return strJySj;
	}

	public String getstrPic() {
		return strPic;
	}

	public String getstrPjNr() {
		return strPjNr;
	}

	public String getstrPjSj() {
		return strPjSj;
	}

	public String getstrShDz() {
		return strShDz;
	}

	public String getstrShLogo() {
		return strShLogo;
	}

	public String getstrShLxDh() {
		return strShLxDh;
	}

	public String getstrShLxr() {
		return strShLxr;
	}

	public String getstrShMc() {
		return strShMc;
	}

	public String getstrShWz() {
		return strShWz;
	}

	public String getstrShr() {
		return strShr;
	}

	public String getstrShrDh() {
		return strShrDh;
	}

	public String getstrSpGgXhYs() {
		return strSpGgXhYs;
	}

	public String getstrSpMc() {
		return strSpMc;
	}

	public String getstrSpMs() {
		return strSpMs;
	}

	public String getstrWlMc() {
		return strWlMc;
	}

	public String getstrWxKfId() {
		return strWxKfId;
	}

	public String getstrWxKfUrl() {
		return strWxKfUrl;
	}

	public String getstrXdSj() {
		return strXdSj;
	}

	public String getstrYdBh() {
		return strYdBh;
	}

	public String getstrYjBz() {
		return strYjBz;
	}

	public String getstrYzBm() {
		return strYzBm;
	}

	public String getstrZfBh() {
		return strZfBh;
	}

	public String getstrZtM() {
		return strZtM;
	}

	public String getstrZtSj() {
		return strZtSj;
	}

	public String getstrZwQrRq() {
		return strZwQrRq;
	}

	/**
	 * Along with setItsid, setstrSpMs and the int overload of getIjyzt, this is one of only four
	 * ways to change a field after construction.
	 */
	public void setIjrcd(int ijrcd) {
		Ijrcd = ijrcd;
	}

	public void setItsid(int itsid) {
		Itsid = itsid;
	}

	public void setstrSpMs(String strSpMs) {
		this.strSpMs = strSpMs;
	}

	// Despite its name, this overload sets the trade status.
	public void getIjyzt(int jyzt) {
		// The no-argument getIjyzt() reads this same field, so the next read returns the value
		// written here.
		Ijyzt=jyzt;
	}

	/**
	 * Fields are declared after the methods that use them, which Java allows because access from
	 * method bodies does not depend on declaration order.
	 */
	private int Iid;
	private int IshopId;
	private int Izflx;
	private String strZfBh;
	private String strJyCn;
	private int Ishfs;
	private double Dspjg;
	private int Iwdbdks;
	private String strSpGgXhYs;
	private double Dyf;
	private int Igmsl;
	private double Dsjzfje;
	private String strGmBz;
	private String strShDz;
	private String strYzBm;
	private String strShr;
	private String strShrDh;
	private int IgmrId;
	private String strWlMc;
	private String strYdBh;
	private String strYjBz;
	private String strJySj;
	private String strZtM;
	private String strZwQrRq;
	private int Ijyzt;


	private int Isyts;
	private String strPic;
	private String strShMc;
	private String strShLxr;
	private String strShLxDh;
	private String strShLogo;
	private String strDdBh;
	private String strXdSj;
	private String strSpMc;
	private int IpjId;
	private String strPjNr;
	private String strPjSj;
	private int Ipjfs;
	private double Dspzje;

	private String strZtSj;
	private int Ishid;
	private int Itsid;
	private int Itkid;
	private int Itszt;
	private int Itkzt;
	private String strShWz;
	private double DshX;
	private double DshY;
	private int Ispjgid;
	private int Ijrcd;

}
