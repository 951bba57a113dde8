/*
 * Carries one serializable record of two ints and three strings, set once by the constructor and
 * only read afterwards.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FkTjWz implements Serializable {

	private int Iuserid;
	private String strRq;
	private String strSj;
	private String strWz;
	private int Izt;
	
	/**
	 * The three strings are positional and unchecked, so a swap compiles.
	 */
	public Item_FkTjWz(int _Iuserid,String _strRq,String _strSj,String _strWz,int _Izt) {
		
		Iuserid = _Iuserid;
		strRq = _strRq;
		strSj = _strSj;
		strWz = _strWz;
		Izt = _Izt;
		
	}
	
	public int getIuserid()
	{
		return Iuserid;
	}
	public int getIzt()
	{
		return Izt;
	}
	public String getstrRq()
	{
		return strRq;
	}
	public String getstrSj()
	{
		return strSj;
	}
	public String getstrWz()
	{
		return strWz;
	}
	
}
