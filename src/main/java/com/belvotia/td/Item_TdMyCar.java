/*
 * Holds six values set by the constructor and returned by getters; only IGj and Igz can be
 * replaced later.
 */
package com.belvotia.td;

public class Item_TdMyCar {
	private String strCh;
	private int IGj;
	private int Igz;
	private int Iclid;
	private int Id;
	private int Ilx;
	public Item_TdMyCar(String strCh, int iGj, int igz, int iclid, int id,
			int ilx) {
		super();
		this.strCh = strCh;
		IGj = iGj;
		Igz = igz;
		Iclid = iclid;
		Id = id;
		Ilx = ilx;
	}
	public int getIGj() {
		return IGj;
	}
	public int getIGz() {
		return Igz;
	}
	public int getIclid() {
		return Iclid;
	}
	/**
	 * Returns the field Id under the name getIid; likewise getIGz reads Igz and setIgj writes IGj.
	 */
	public int getIid() {
		return Id;
	}
	public int getIlx() {
		return Ilx;
	}
	public String getStrCh() {
		return strCh;
	}
	public void setIGz(int igz) {
		Igz = igz;
	}
	public void setIgj(int igj) {
		IGj = igj;
	}
}
