/*
 * Holds a fixed set of values: the constructor copies each argument into a private field and the
 * getters hand them back unchanged, with no setters.
 */
package com.belvotia.hdss;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and changing the
 * fields changes that id for data serialized earlier.
 */
@SuppressWarnings("serial")
public class Item_BsLc implements Serializable {

	/*************列表实体类********************/
	
	private int Iid;
	private String strLcMc;
	private int Ibsrs;
	private String strBsDd;
    private String strBsSj;

    
	private double Dx,Dy;
	
	/**
	 * rs comes last but fills Ibsrs; strdd and strsj are both String, so swapping them still
	 * compiles.
	 */
	public Item_BsLc(int id,String strMc,String strdd,String strsj,double x,double y,int rs) {
		Iid=id;
		strLcMc=strMc;
		Ibsrs=rs;


		strBsDd=strdd;
		strBsSj=strsj;

		Dx=x;
		Dy=y;
	
	}
	public double getDdx(){
		return Dx;
	}
	public double getDdy(){
		return Dy;
	}
	public int getIbsrs(){
		return  Ibsrs;
	}
	public int getIid(){
		return Iid;
	}
	public String getstrBsDd(){
		return strBsDd;
	}
	public String getstrBsSj(){
		return strBsSj;
	}
	public String getstrLcMc(){
		return strLcMc;
	}
}
