/*
 * Holds one record of eighteen values, set together by a single positional constructor and read
 * back through getters; only Iread, Iyybf and Izt can be changed afterwards, through their
 * setters. No field is transient, so default Java serialization writes every one of them, IjsrId
 * included. With no declared serialVersionUID, the JVM computes one from the class shape, so
 * adding, removing or retyping a field stops earlier serialized instances from being read back.
 */
package com.belvotia.fx;

import java.io.Serializable;

public class Item_FxMsg implements Serializable {

	private int Iid;
	
	private String strFsrName;
	private String strFsrTx;
	private String strFsrSex;
	private int IfsrId;
	
	private String strJsrName;
	private String strJsrTx;
	private String strJsrSex;
	private int IjsrId;
	
	private String strFsNr;
	private String strFsSj;
	
	private int Ifslx;
	private int Izt;
	private int Ixxly;
	private String strXxLy;
	private int Iyysc;
	
	private int Iread;
	private int Iyybf;
	
	/**
	 * Arguments are stored purely by position, with no checks, so a null string reaches its getter
	 * unchanged. Runs of same-typed parameters, such as the three strings after _strFsrName or
	 * _Ifslx, _Izt and _Ixxly, still compile if swapped, so callers must keep this exact order.
	 */
	public Item_FxMsg(int _Iid,String _strFsrName,String _strFsrTx,String _strFsrSex,int _IfsrId,
			String _strJsrName,String _strJsrTx,String _strJsrSex,int _IjsrId,String _strFsNr,
			String _strFsSj,int _Ifslx,int _Izt,int _Ixxly,String _strXxLy,int _Iyysc,
			int _Iread,int _Iyybf) {
		
		strFsrName = _strFsrName;
		Iid = _Iid;
		strFsrTx = _strFsrTx;
		strFsrSex = _strFsrSex;
		IfsrId = _IfsrId;
		strJsrName = _strJsrName;
		strJsrTx = _strJsrTx;
		strJsrSex = _strJsrSex;
		IjsrId = _IjsrId;
		strFsNr = _strFsNr;
		strFsSj = _strFsSj;
		Ifslx = _Ifslx;
		Izt = _Izt;
		Ixxly = _Ixxly;
		strXxLy = _strXxLy;
		Iyysc = _Iyysc;
		Iread = _Iread;
		Iyybf = _Iyybf;
		
	}

	public int getIfslx()
	{
		return Ifslx;
	}
	public int getIfsrId()
	{
		return IfsrId;
	}
	public int getIid()
	{
		return Iid;
	}
	public int getIread()
	{
		return Iread;
	}
	public int getIxxly()
	{
		return Ixxly;
	}
	public int getIyybf()
	{
		return Iyybf;
	}
	public int getIyysc()
	{
		return Iyysc;
	}
	public int getIzt()
	{
		return Izt;
	}
	public String getstrFsNr()
	{
		return strFsNr;
	}
	public String getstrFsSj()
	{
		return strFsSj;
	}
	public String getstrFsrName()
	{
		return strFsrName;
	}
	public String getstrFsrSex()
	{
		return strFsrSex;
	}
	public String getstrFsrTx()
	{
		return strFsrTx;
	}
	
	public String getstrJsrName()
	{
		return strJsrName;
	}
	public String getstrJsrSex()
	{
		return strJsrSex;
	}
	public String getstrJsrTx()
	{
		return strJsrTx;
	}
	
	
	
	public String getstrXxLy()
	{
		return strXxLy;
	}
	public void setIread(int _Iread)
	{
		Iread = _Iread;
	}
	public void setIyybf(int _Iyybf)
	{
		Iyybf = _Iyybf;
	}
	
	public void setIzt(int _Izt)
	{
		Izt = _Izt;
	}
	
}
