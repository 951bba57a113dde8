/*
 * Holds one serializable record of fourteen fields, including the doubles Dx and Dy, filled by a
 * single constructor and exposed only through getters, so nothing in the class changes it after
 * construction.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FyDj implements Serializable {
	private int Iid;
	private int Iuserid;
	private int Iqyid;
	private String strRq; 
	private String strXcm;
	private String strHsBg;
	private String strSf;
	private String strCs;
	private String strCq;
	private String strJlSj;
	private double Dx;
	private double Dy;
	private String strTw;
	private String strTwSj;
	
	/**
	 * Parameter order differs from declaration order: _strTw is the fifth argument, right after
	 * _strRq, though its field is declared after Dy. Callers must follow this parameter list
	 * rather than the field list. _Dx and _Dy also compile silently if swapped.
	 */
	public Item_FyDj(int _Iid,int _Iuserid,int _Iqyid,String _strRq,String _strTw,String _strXcm,String _strHsBg,String _strSf,String _strCs,String _strCq,String _strJlSj,double _Dx,double _Dy,String _strTwSj)
	{
		Iid = _Iid;
		Iuserid= _Iuserid;
		Iqyid = _Iqyid;
		strRq = _strRq;
		strXcm = _strXcm;
		strHsBg = _strHsBg;
		strSf = _strSf;
		strCs = _strCs;
		strCq = _strCq;
		strJlSj = _strJlSj;
		Dx = _Dx;
		Dy = _Dy;
		strTw = _strTw;
		strTwSj = _strTwSj;
	}
	public double getDx()
	{
		return Dx;
	}
	public double getDy()
	{
		return Dy;
	}
	public int getIid()
	{
		return Iid;
	}
	public int getIqyid()
	{
		return Iqyid;
	}
	public int getIuserid()
	{
		return Iuserid;
	}
	public String getstrCq()
	{
		return strCq;
	}
	public String getstrCs()
	{
		return strCs;
	}
	public String getstrHsBg()
	{
		return strHsBg;
	}
	public String getstrJlSj()
	{
		return strJlSj;
	}
	public String getstrRq()
	{
		return strRq;
	}
	public String getstrSf()
	{
		return strSf;
	}
	public String getstrTw()
	{
		return strTw;
	}
	public String getstrTwSj()
	{
		return strTwSj;
	}
	public String getstrXcm()
	{
		return strXcm;
	}
}
