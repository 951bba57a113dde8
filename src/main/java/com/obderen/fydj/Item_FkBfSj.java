/*
 * Serializable holder for one visit time entry: id, visit time, detail text, travel-code path,
 * test-report path and temperature. Every field is set once by the constructor and then only read
 * through getters, so an instance can be passed in intent extras unchanged.
 */
package com.obderen.fydj;

import java.io.Serializable;

public class Item_FkBfSj implements Serializable
{

	private int Iid;
	private String strBfSj;//拜访
	private String strXq;//详情
	private String strXcm;//行程码
	private String strHsBg;//核酸报告
	private String strTw;//体温

	public Item_FkBfSj(int Id,String strBfSj,String strXq,String strXcm,
	                 String strHsBg, String strTw)
	{
		Iid = Id;
		this.strBfSj=strBfSj;
		this.strXq = strXq;
		this.strXcm=strXcm;
		this.strHsBg=strHsBg;
		this.strTw=strTw;
	}

	public String getstrTw(){ return strTw;}
	public String getstrBfSj(){ return strBfSj;}
	public String getstrXq(){ return strXq;}
	public int getIid(){
		return Iid;
	}
	public String getstrHsBg(){ return strHsBg;}
	public String getstrXcm(){ return strXcm;}

}
