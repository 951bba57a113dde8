/*
 * Carries one serializable record of an int Iid and five strings, all filled once by the
 * constructor; no method changes a field afterwards, so a changed value needs a new instance.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FkBfSj implements Serializable {

	private int Iid;
	private String strBfSj;
	private String strXq;
	private String strXcm;
	private String strHsBg;
	private String strTw;
	
	/**
	 * The five String parameters are positional and unchecked, so a swapped pair compiles and null
	 * passes through.
	 */
	public Item_FkBfSj(int _Iid,String _strBfSj,String _strXq,String _strXcm,String _strHsBg,String _strTw) {
		
		Iid = _Iid;
		strBfSj = _strBfSj;
		strXq = _strXq;
		strXcm = _strXcm;
		strHsBg = _strHsBg;
		strTw = _strTw;
		
	}
	
	public int getIid()
	{
		return Iid;
	}
	
	public String getstrBfSj()
	{
		return strBfSj;
	}
	public String getstrHsBg()
	{
		return strHsBg;
	}
	public String getstrTw()
	{
		return strTw;
	}
	public String getstrXcm()
	{
		return strXcm;
	}
	public String getstrXq()
	{
		return strXq;
	}

}
