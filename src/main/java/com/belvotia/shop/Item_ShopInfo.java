/*
 * Serializable holder of 46 values. The constructor assigns each argument to exactly one field,
 * and there is a getter per field. setImygmsl, setIsfgz and setIyssl are the only ways to change a
 * field afterwards. Values are stored as given, with no range or null checks.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_ShopInfo implements Serializable {
	
	private int Ispid;
	private int Ishid;
	private String strShMc;
	private String strShTx;
	private String strShDh;
	
	private int IShopDj;
	private String strSpMc;
	private double Dsppf;
	private int Ixgsl;
	private int Ibhsc;
	private String strSpFl;
	private String strSpMs;
	private String strSpCn;
	
	private String strSpSm;
	private String strUrl;
	/**
	 * Like IdlsId and Imygmsl below, this 0 initializer is always overwritten by the sole
	 * constructor, so it never survives construction.
	 */
	private int Iurllenth=0;
	private int IJyFs;
	
	private String strZpLst;
	/**
	 * DSpje, Dspwdyf and Dsptcyf are the 18th to 20th constructor arguments. Because they share a
	 * type, only the caller keeps them in the right order.
	 */
	private double DSpje;
	private double Dspwdyf;
	private double Dsptcyf;
	
	
	private int Iwdbdksl;
	
	private int Iyssl;
	private int Isfgz; 
	
	private String strPjR;
	private String strPjrTx;
	private String strPjSj;
	private String strPjNr;
	private String strPjPic;
	private int IpjSl; 
	private int Izt;
	
	private int Iyfxs;
	private int Izhycpf;
	private String strShopPf;
	
	private String strShCs;
	private String strShSf;
	private String strShDz;
	private double DshX;
	private double Dshy;
	
	private String strKfId;
	private String strKfUrl;
	
	private String strYjXjRq;
	private String strZwDhRq;
	private int IXxMs;
	
	private int IdlsId=0;
	private int Imygmsl=0;
	
	
	
	/**
	 * The argument order differs from the declaration order in several places. dsppf is 8th, ixgsl
	 * and ibhsc are 9th and 10th, iyfxs (21st) comes before iwdbdksl, and iurllenth is 39th, after
	 * dshy, though Iurllenth is declared beside strUrl. With 46 positional arguments in runs of
	 * the same type, a shifted argument still compiles, so always match calls against this list.
	 */
	public Item_ShopInfo(int ispid, int ishid, String strShMc, String strShTx,
			String strShDh, int ishopDj, String strSpMc, double dsppf, int ixgsl, 
			int ibhsc, String strSpFl, String strSpMs, String strSpCn,
			String strSpSm, String strUrl, int jyFs, String strZpLst,
			double dSpje, double dspwdyf, double dsptcyf, int iyfxs, int iwdbdksl,
			int iyssl, int isfgz, String strPjR, String strPjrTx, String strPjSj,
			String strPjNr, String strPjPic, int ipjSl, int izt, int izhycpf, String strShopPf,
			String strShCs, String strShSf, String strShDz, double dshX,
			double dshy,int iurllenth, String strKfId, String strKfUrl, String strYjXjRq,String strZwDhRq,int iXxMs,int IdlsId,int Imygmsl) {
		// Each line writes a distinct field from its own argument, so the assignment order does
		// not affect the result.
		super();
		Iurllenth=iurllenth;
		Ibhsc=ibhsc;
		Ixgsl=ixgsl;
		this.strSpSm = strSpSm;
		IShopDj = ishopDj;
		Ispid = ispid;
		Ishid = ishid;
		this.strShMc = strShMc;
		this.strShTx = strShTx;
		this.strShDh = strShDh;
		this.strSpMc = strSpMc;
		this.strSpFl = strSpFl;
		this.strSpMs = strSpMs;
		this.strSpCn = strSpCn;
		this.strUrl = strUrl;
		IJyFs = jyFs;
		this.strZpLst = strZpLst;
		this.DSpje = dSpje;
		this.Dspwdyf=dspwdyf;
		this.Dsptcyf=dsptcyf;
		this.Iwdbdksl=iwdbdksl;
		this.Iyssl=iyssl;
		this.Isfgz=isfgz;
		
		this.strPjR=strPjR;
		this.strPjrTx=strPjrTx;
		this.strPjSj=strPjSj;
		this.strPjNr=strPjNr;
		this.strPjPic=strPjPic;
		this.IpjSl=ipjSl;
		this.Izt=izt;
		this.Iyfxs=iyfxs;
		this.Izhycpf=izhycpf;
		this.strShopPf=strShopPf;
		this.strShCs=strShCs;
		this.strShSf=strShSf;
		this.strShDz=strShDz;
		this.DshX=dshX;
		this.Dshy=dshy;
		this.strKfId=strKfId;
		this.strKfUrl=strKfUrl;
		this.strYjXjRq=strYjXjRq;
		this.strZwDhRq=strZwDhRq;
		this.IXxMs=iXxMs;
		this.Dsppf=dsppf;
		// IdlsId and Imygmsl shadow their fields. Without "this." each field would keep its
		// initial 0.
		this.IdlsId=IdlsId;
		this.Imygmsl=Imygmsl;
	}
	
	/**
	 * The accessor for Dspwdyf has no get prefix, so callers must write Dspwdyf(), not
	 * getDspwdyf().
	 */
	public double Dspwdyf() {
		return Dspwdyf;
	}

	public double getDSpje() {
		return DSpje;
	}

	public double getDshX() {
		return DshX;
	}

	public double getDshy() {
		return Dshy;
	}

	public double getDsppf() {
		return Dsppf;
	}

	public double getDsptcyf() {
		return Dsptcyf;
	}

	public int getIJyFs() {
		return IJyFs;
	}

	public int getIShopDj() {
		return IShopDj;
	}

	public int getIXxMs() {
		return IXxMs;
	}

	public int getIbhsc() {
		return Ibhsc;
	}

	public int getIdlsId() {
		return IdlsId;
	}

	public int getImygmsl() {
		return Imygmsl;
	}

	public int getIpjSl() {
		return IpjSl;
	}

	public int getIsfgz() {
		return Isfgz;
	}

	public int getIshid() {
		return Ishid;
	}

	public int getIspid() {
		return Ispid;
	}

	public int getIurllenth() {
		return Iurllenth;
	}

	public int getIwdbdksl() {
		return Iwdbdksl;
	}

	public int getIxgsl() {
		return Ixgsl;
	} 

	public int getIyfxs() {
		return Iyfxs;
	}

	public int getIyssl() {
		return Iyssl;
	}

	public int getIzhycpf() {
		return Izhycpf;
	}

	public int getIzt() {
		return Izt;
	}

	public String getstrKfId() {
		return strKfId;
	}

	public String getstrKfUrl() {
		return strKfUrl;
	}

	public String getstrPjNr() {
		return strPjNr;
	}

	public String getstrPjPic() {
		return strPjPic;
	}

	public String getstrPjR() {
		return strPjR;
	}

	public String getstrPjSj() {
		return strPjSj;
	}

	public String getstrPjrTx() {
		return strPjrTx;
	}

	public String getstrShCs() {
		return strShCs;
	}

	public String getstrShDh() {
		return strShDh;
	}

	public String getstrShDz() {
		return strShDz;
	}

	public String getstrShMc() {
		return strShMc;
	}

	public String getstrShSf() {
		return strShSf;
	}

	public String getstrShTx() {
		return strShTx;
	}

	public String getstrShopPf() {
		return strShopPf;
	}

	public String getstrSpCn() {
		return strSpCn;
	}

	public String getstrSpFl() {
		return strSpFl;
	}

	public String getstrSpMc() {
		return strSpMc;
	}

	public String getstrSpMs() {
		return strSpMs;
	}

	public String getstrSpSm() {
		return strSpSm;
	}

	public String getstrUrl() {
		return strUrl;
	}

	public String getstrYjXjRq() {
		return strYjXjRq;
	}

	public String getstrZpLst() {
		return strZpLst;
	}

	public String getstrZwDhRq() {
		return strZwDhRq;
	}

	/**
	 * Replaces Imygmsl on an existing instance. The other fields keep their constructor values.
	 */
	public void setImygmsl(int imygmsl) {
		Imygmsl = imygmsl;
	}

	/**
	 * Replaces Isfgz in place. It is one of only three fields, with Imygmsl and Iyssl, that can
	 * change after construction.
	 */
	public void setIsfgz(int isfgz) {
		Isfgz = isfgz;
	}

	/**
	 * Replaces Iyssl in place. Nothing keeps it consistent with the other counts, so callers own
	 * that.
	 */
	public void setIyssl(int iyssl) {
		Iyssl = iyssl;
	}
	
	

	
	
}
