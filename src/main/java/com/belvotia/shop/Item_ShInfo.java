/*
 * Serializable holder of 19 values. The constructor copies its arguments without checks, and the
 * getters return them. Iisgz is the only field with a setter, so it is the one value that can
 * change after construction.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_ShInfo implements Serializable{
	private int Iid;
	private String strShMc;
	private String strShJc;
	private String strShJj;
	private String strShLogo;
	private String strShKf;
	private String strShKfDh;

	private String strSzSf;
	private String strSzCs;
	private String strShDz;
	private int IshDj;
	private double Dshpf;
	private double Dx;
	private double Dy;
	private int Igzsl;
	private int Iisgz;
	private String strGzSj;
	
	private String strWxKfId;
	private String strWxKfUrl;
	
	/**
	 * The second argument, iisgw, is stored in Iisgz, and igzl is stored in Igzsl. Because iid and
	 * iisgw are both int, passing them in swapped order compiles and stores each in the other's
	 * field. The doubles dshpf, dx and dy are the 13th to 15th arguments, in that order.
	 */
	public Item_ShInfo(int iid, int iisgw,String strShMc,
			String strShJc, String strShJj, String strShLogo, String strShKf,
			String strShKfDh, String strSzSf, String strSzCs,
			String strShDz, int ishDj, double dshpf, double dx, double dy, int igzl,String strGzSj
			,String strWxKfId,String strWxKfUrl) {
		super();
		Iid = iid;
		this.strShMc = strShMc;
		this.strShJc = strShJc;
		this.strShJj = strShJj;
		this.strShLogo = strShLogo;
		this.strShKf = strShKf;
		this.strShKfDh = strShKfDh;
		this.strSzSf = strSzSf;
		this.strSzCs = strSzCs;
		this.strShDz = strShDz;
		IshDj = ishDj;
		Dshpf = dshpf;
		Dx = dx;
		Dy = dy;
		this.Igzsl = igzl;
		this.Iisgz=iisgw;
		this.strGzSj=strGzSj;
		this.strWxKfId=strWxKfId;
		this.strWxKfUrl=strWxKfUrl;
	}

	public double getDshpf() {
		return Dshpf;
	}

	public double getDx() {
		return Dx;
	}

	public double getDy() {
		return Dy;
	}

	public int getIgzsl() {
		return Igzsl;
	}

	public int getIid() {
		return Iid;
	}

	public int getIisgz() {
		return Iisgz;
	}

	public int getIshDj() {
		return IshDj;
	}

	public String getstrGzSj() {
		return strGzSj;
	}

	public String getstrShDz() {
		return strShDz;
	}

	public String getstrShJc() {
		return strShJc;
	}

	public String getstrShJj() {
		return strShJj;
	}

	public String getstrShKf() {
		return strShKf;
	}

	public String getstrShKfDh() {
		return strShKfDh;
	}

	public String getstrShLogo() {
		return strShLogo;
	}

	public String getstrShMc() {
		return strShMc;
	}

	public String getstrSzCs() {
		return strSzCs;
	}

	public String getstrSzSf() {
		return strSzSf;
	}

	public String getstrWxKfId() {
		return strWxKfId;
	}

	public String getstrWxKfUrl() {
		return strWxKfUrl;
	}

	/**
	 * Changes Iisgz in place without rebuilding the other 18 values.
	 */
	public void setIisgz(int iisgz) {
		Iisgz = iisgz;
	}

	
	
	
	
}
