/*
 * Holds one serializable record of thirty-one fields, filled by a single positional constructor
 * and read through one getter per field. Five values can be replaced later through setters:
 * Iyxtxcs, strFkFz, strShSm, strYxTxJsRq and strZjBfSj. Every other field, Izt included, keeps its
 * constructed value. No field is transient, so default serialization writes them all, and any
 * field change alters the stored form.
 */
package com.belvotia.fydj;

import java.io.Serializable;

public class Item_FkJl implements Serializable {

	/**
	 * These three fields are declared first, but they arrive as the 26th to 28th constructor
	 * arguments, so the declaration order is no guide to the call order.
	 */
	private String strHsBg;
	private String strXcm;
	private String strTw;
	
	private int Iid;
	private String strDwMc;
	private String strBmMc;
	private String strBfrMc;
	private String strBfSy;
	private String strYySj;
	private int Iqyid;
	private int IbfrId;
	private String strSqrMc;
	private String strSqrDh;
	private String strSqrSfzh;
	private String strSqSj;
	private String strShrMc;
	private int IshrId;
	private String strShSm;
	private int Izt;
	private String strZjBfSj;
	private int Iyxtxcs;
	private int Iytxcs;
	private String strYxTxJsRq;
	
	/**
	 * This group is the tail of the parameter list from _strSqSf on, except that _strHsBg, _strXcm
	 * and _strTw sit between _IsqrId and _Ifyzt.
	 */
	private String strSqSf;
	private String strSqCs;
	private String strSqCq;
	private String strShSj;
	private int IsqrId;
	private int Ifyzt;
	private String strFkFz;
	private String strFkDw;
	
	/**
	 * All thirty-one arguments go into fields without validation, so a null String reaches its
	 * getter unchanged. Long runs of String parameters, such as _strSqSf, _strSqCs, _strSqCq and
	 * _strShSj, let a swapped argument compile silently, so check each position against its
	 * assignment below when adding a caller.
	 */
	public Item_FkJl(int _Iid,String _strDwMc,String _strBmMc,String _strBfrMc,
			String _strBfSy,String _strYySj,int _Iqyid,
			int _IbfrId,String _strSqrMc,String _strSqrDh,String _strSqrSfzh,
			String _strSqSj,String _strShrMc,
			int _IshrId,String _strShSm,int _Izt,String _strZjBfSj,
			int _Iyxtxcs,int _Iytxcs,String _strYxTxJsRq,String _strSqSf,String _strSqCs,String _strSqCq
			,String _strShSj,int _IsqrId,String _strHsBg,String _strXcm,String _strTw,int _Ifyzt,
			String _strFkFz,String _strFkDw) {
		
		strHsBg = _strHsBg;
		strXcm = _strXcm;
		strTw = _strTw;
		
		Iid = _Iid;
		strDwMc = _strDwMc;
		strBmMc = _strBmMc;
		strBfrMc = _strBfrMc;
		strBfSy = _strBfSy;
		strYySj = _strYySj;
		Iqyid = _Iqyid;
		IbfrId = _IbfrId;
		strSqrMc = _strSqrMc;
		strSqrDh = _strSqrDh;
		strSqrSfzh = _strSqrSfzh;
		strSqSj = _strSqSj;
		strShrMc = _strShrMc;
		IshrId = _IshrId;
		strShSm = _strShSm;
		Izt = _Izt;
		strZjBfSj = _strZjBfSj;
		Iyxtxcs = _Iyxtxcs;
		Iytxcs = _Iytxcs;
		strYxTxJsRq = _strYxTxJsRq;
		strSqSf = _strSqSf;
		strSqCs = _strSqCs;
		strSqCq = _strSqCq;
		strShSj = _strShSj;
		IsqrId = _IsqrId;
		Ifyzt = _Ifyzt;
		strFkFz = _strFkFz;
		strFkDw = _strFkDw;
		
	}
	
	public int getIbfrId()
	{
		return IbfrId;
	}
	public int getIfyzt()
	{
		return Ifyzt;
	}
	public int getIid()
	{
		return Iid;
	}
	public int getIqyid()
	{
		return Iqyid;
	}
	public int getIshrId()
	{
		return IshrId;
	}
	public int getIsqrId()
	{
		return IsqrId;
	}
	public int getIytxcs()
	{
		return Iytxcs;
	}
	public int getIyxtxcs()
	{
		return Iyxtxcs;
	}
	public int getIzt()
	{
		return Izt;
	}
	public String getstrBfSy()
	{
		return strBfSy;
	}
	public String getstrBfrMc()
	{
		return strBfrMc;
	}
	public String getstrBmMc()
	{
		return strBmMc;
	}
	
	public String getstrDwMc()
	{
		return strDwMc;
	}
	public String getstrFkDw()
	{
		return strFkDw;
	}
	public String getstrFkFz()
	{
		return strFkFz;
	}
	public String getstrHsBg()
	{
		return strHsBg;
	}
	public String getstrShSj()
	{
		return strShSj;
	}
	public String getstrShSm()
	{
		return strShSm;
	}
	public String getstrShrMc()
	{
		return strShrMc;
	}
	public String getstrSqCq()
	{
		return strSqCq;
	}
	public String getstrSqCs()
	{
		return strSqCs;
	}
	public String getstrSqSf()
	{
		return strSqSf;
	}
	public String getstrSqSj()
	{
		return strSqSj;
	}
	public String getstrSqrDh()
	{
		return strSqrDh;
	}
	public String getstrSqrMc()
	{
		return strSqrMc;
	}
	
	public String getstrSqrSfzh()
	{
		return strSqrSfzh;
	}
	
	public String getstrTw()
	{
		return strTw;
	}
	
	public String getstrXcm()
	{
		return strXcm;
	}
	public String getstrYxTxJsRq()
	{
		return strYxTxJsRq;
	}
	
	public String getstrYySj()
	{
		return strYySj;
	}
	public String getstrZjBfSj()
	{
		return strZjBfSj;
	}
	public void setIyxtxcs(int _Iyxtxcs)
	{
		Iyxtxcs = _Iyxtxcs;
	}
	public void setstrFkFz(String _strFkFz)
	{
		strFkFz = _strFkFz;
	}
	
	public void setstrShSm(String _strShSm)
	{
		strShSm = _strShSm;
	}
	public void setstrYxTxJsRq(String _strYxTxJsRq){
		strYxTxJsRq = _strYxTxJsRq;
	}
	
	public void setstrZjBfSj(String _strZjBfSj){
		strZjBfSj = _strZjBfSj;
	}
}
