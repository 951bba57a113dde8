/*
 * Serializable value object built by one constructor and read back through getters; Isel is the
 * only field that can change afterwards, through setIsel.
 */
package com.belvotia.shop;

import java.io.Serializable;

public class Item_SpGgXh implements Serializable {
	private String strGgXh;
	private String strYs;
	private int Ikcsl;
	private double Djg;
	private int Isel;

	public double getDfcvalue() {
		return Dfcvalue;
	}

	public double getDjg() {
		return Djg;
	}

	

	public int getIfcfs() {
		return Ifcfs;
	}

	public int getIkcsl() {
		return Ikcsl;
	}

	public int getIsel() {
		return Isel;
	}

	public int getIspjgid() {
		return Ispjgid;
	}

	public String getstrGgXh() {
		return strGgXh;
	}

	public String getstrYs() {
		return strYs;
	}

	public void setIsel(int isel) {
		Isel = isel;
	}

	private int Ispjgid;

	public Item_SpGgXh(String strgg, String strys, int kcsl, double dj, int isel,  int ipjgid,
					   int ifcfs,double dfcvalue
					   ) {
		super();
		this.strGgXh = strgg;
		this.strYs = strys;
		Ikcsl = kcsl;
		Djg = dj;
		Isel = isel;
		Ispjgid = ipjgid;
		//是否发车方式
		Ifcfs=ifcfs;
		// Because this is the only constructor, it always replaces the 0 and 0.0 initializers on
		// Ifcfs and Dfcvalue.
		Dfcvalue=dfcvalue;


	}
	//是否发车方式
	private int Ifcfs=0;
	//送货价值
	private double Dfcvalue=0.0;

}
