/*
 * Immutable holder for one record: the constructor assigns all ten fields, and the class offers
 * getters only, with no setters or derived values.
 */
package com.belvotia.userqd;

public class Item_QdGv 
{
	private int Iid = 0;
	private String strRq = "";
	private String strCs = "";
	private String strSf = "";
	private String strCq = "";
	private int Izslx = 0;
	private int Izssl = 0;
	private double Dx = 0;
	private double Dy = 0;
	private int Iqdzts = 0;
	
	
	/**
	 * Arguments are copied straight into the fields, so a null string argument replaces the
	 * empty-string default and is returned unchanged by its getter.
	 */
	public Item_QdGv(int id,String strRq,String strCs,String strSf,String strCq,int zslx,int zssl,double x,double y,int qdzts) 
	{
		Iid = id;
		this.strRq = strRq;
		this.strCs = strCs;
		this.strSf = strSf;
		this.strCq = strCq;
		Izslx = zslx;
		Izssl = zssl;
		Dx = x;
		Dy = y;
		Iqdzts = qdzts;
	}
	public int getIqdzts(){
		return Iqdzts;
	}
	public int getIzslx(){
		return Izslx;
	}
	public int getIzssl(){
		return Izssl;
	}
	public double getDx(){
		return Dx;
	}
	public double getDy(){
		return Dy;
	}
	
	public int getIid(){
		return Iid;
	}
	public String getstrCq(){
		return strCq;
	}
	public String getstrCs(){
		return strCs;
	}
	public String getstrRq(){
		return strRq;
	}
	public String getstrSf(){
		return strSf;
	}
}
