/*
 * Carries one serializable record of five ints and one string, set only by the constructor and
 * exposed through getters, with no setters.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FkFz implements Serializable {

	private int Iid;
	private int Iqyid;
	private String strFzMc;
	private int Irs;
	private int Isqsl;
	private int Ifywdjrs;
	
	/**
	 * Four int parameters follow _strFzMc back to back, so the compiler cannot catch a call that
	 * passes them out of order.
	 */
	public Item_FkFz(int _Iid,int _Iqyid,String _strFzMc,int _Irs,int _Isqsl,int _Ifywdjrs) {
		
		Iid = _Iid;
		Iqyid = _Iqyid;
		strFzMc = _strFzMc;
		Irs = _Irs;
		Isqsl = _Isqsl;
		Ifywdjrs = _Ifywdjrs;
		
	}
	
	public int getIfywdjrs()
	{
		return Ifywdjrs;
	}
	public int getIid()
	{
		return Iid;
	}
	public int getIqyid()
	{
		return Iqyid;
	}
	public int getIrs()
	{
		return Irs;
	}
	public int getIsqsl()
	{
		return Isqsl;
	}
	public String getstrFzMc()
	{
		return strFzMc;
	}
	
}
