/*
 * Holds one serializable record of twenty-seven fields, including the doubles Dx and Dy, set by
 * one positional constructor and read through a getter for each. Six int fields, Igzsl, Ilwsl,
 * Isfgz, Isfhy, Iwdbsl and Iyydz, have setters and can be updated on a live instance; the other
 * twenty-one keep their constructed values. No field is transient, so default serialization
 * carries all twenty-seven.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FkRy implements Serializable {

	private int Iuserid;
	private int Iqyid;
	private int Ifzid;
	private String strUserName;
	private String strUserSex;
	private String strUserDh;
	private String strUserTx;
	private String strXcm;
	private String strHsBg;
	private String strTw;
	private int Ifyzt;
	private String strUserSf;
	private String strUserCs;
	private String strUserCq;
	private int Iwdbsl;
	private int Iyydz;
	private int Isfzx;
	private String strUptime;
	private double Dx;
	private double Dy;
	private int Igzsl;
	private int Ilwsl;
	private int Idfsl;
	
	private int Isfgz;
	private int Isfhy;
	private int Ihylx;
	private String strZjDfSj;
	/**
	 * Arguments map to fields strictly by position. _Dx and _Dy are both doubles, and the six ints
	 * from _Igzsl to _Ihylx are consecutive, so exchanging any of them compiles but stores values
	 * in the wrong fields. Nothing is checked, so null strings and any int or double, NaN
	 * included, are kept as given.
	 */
	public Item_FkRy(int _Iuserid,int _Iqyid,int _Ifzid,String _strUserName,String _strUserSex,String _strUserDh,
			String _strUserTx,String _strXcm,String _strHsBg,String _strTw,int _Ifyzt,String _strUserSf,
			String _strUserCs,String _strUserCq,int _Iwdbsl,int _Iyydz,int _Isfzx,String _strUptime,double _Dx,double _Dy,
			int _Igzsl,int _Ilwsl,int _Idfsl,int _Isfgz,int _Isfhy,int _Ihylx,String _strZjDfSj)
	{
		Iuserid = _Iuserid;
		Iqyid = _Iqyid;
		Ifzid=_Ifzid;
		strUserName=_strUserName;
		strUserSex=_strUserSex;
		strUserDh=_strUserDh;
		strUserTx=_strUserTx;
		strXcm = _strXcm;
		strHsBg = _strHsBg;
		strTw = _strTw;
		Ifyzt=_Ifyzt;
		strUserSf=_strUserSf;
		strUserCs=_strUserCs;
		strUserCq=_strUserCq;
		Iwdbsl=_Iwdbsl;
		Iyydz=_Iyydz;
		Isfzx = _Isfzx;
		strUptime=_strUptime;
		Dx=_Dx;
		Dy=_Dy;
		Igzsl = _Igzsl;
		Ilwsl = _Ilwsl;
		Idfsl=_Idfsl;
		
		Isfgz=_Isfgz;
		Isfhy=_Isfhy;
		Ihylx=_Ihylx;
		strZjDfSj=_strZjDfSj;
	}
	
	public double getDx()
	{
		return Dx;
	}
	public double getDy()
	{
		return Dy;
	}
	
	public int getIdfsl()
	{
		return Idfsl;
	}
	public int getIfyzt()
	{
		return Ifyzt;
	}
	public int getIfzid()
	{
		return Ifzid;
	}
	public int getIgzsl()
	{
		return Igzsl;
	}
	public int getIhylx()
	{
		return Ihylx;
	}
	public int getIlwsl(){
		return Ilwsl;
	}
	public int getIqyid()
	{
		return Iqyid;
	}
	public int getIsfgz()
	{
		return Isfgz;
	}
	public int getIsfhy()
	{
		return Isfhy;
	}
	public int getIsfzx()
	{
		return Isfzx;
	}
	public int getIuserid()
	{
		return Iuserid;
	}
	public int getIwdbsl()
	{
		return Iwdbsl;
	}
	public int getIyydz()
	{
		return Iyydz;
	}
	
	public String getstrHsBg()
	{
		return strHsBg;
	}
	
	public String getstrTw()
	{
		return strTw;
	}
	public String getstrUptime()
	{
		return strUptime;
	}
	public String getstrUserCq()
	{
		return strUserCq;
	}
	public String getstrUserCs()
	{
		return strUserCs;
	}
	public String getstrUserDh()
	{
		return strUserDh;
	}
	public String getstrUserName()
	{
		return strUserName;
	}
	public String getstrUserSex()
	{
		return strUserSex;
	}
	public String getstrUserSf()
	{
		return strUserSf;
	}
	public String getstrUserTx()
	{
		return strUserTx;
	}
	public String getstrXcm()
	{
		return strXcm;
	}
	public String getstrZjDfSj()
	{
		return strZjDfSj;
	}
	/**
	 * Each of the six setters overwrites one field with no range check, so a negative value is
	 * stored as is.
	 */
	public void setIgzsl(int _Igzsl)
	{
		Igzsl = _Igzsl;
	}
	public void setIlwsl(int _Ilwsl)
	{
		Ilwsl = _Ilwsl;
	}
	public void setIsfgz(int _Isfgz)
	{
		Isfgz = _Isfgz;
	}
	public void setIsfhy(int _Isfhy)
	{
		Isfhy = _Isfhy;
	}
	public void setIwdbsl(int _Iwdbsl)
	{
		Iwdbsl = _Iwdbsl;
	}
	public void setIyydz(int _Iyydz)
	{
		Iyydz = _Iyydz;
	}
	
}
