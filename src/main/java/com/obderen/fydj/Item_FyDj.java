/*
 * Holds fourteen values that the constructor sets once and that are read back through getters.
 * There are no setters, so each instance keeps the values it was built with. All fields are
 * primitives or Strings, so standard Java serialization can write it.
 */
package com.obderen.fydj;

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
	

	public String getstrTwSj(){
		return strTwSj;
	}
	
	public int getIid(){
		return Iid;
	}
	
	public String getstrTw(){
		return strTw;
	}
	
	

	public double getDx(){
		return Dx;
	}

	public double getDy(){
		return Dy;
	}

	public String getstrJlSj(){
		return strJlSj;
	}
	
	public String getstrCq(){
		return strCq;
	}
	public String getstrSf(){
		return strSf;
	}
	
	public String getstrCs(){
		return strCs;
	}
	
	public String getstrHsBg(){
		return strHsBg;
	}
	
	public int getIuserid(){
		return Iuserid;
	}
	public int getIqyid(){
		return Iqyid;
	}
	public String getstrRq(){
		return strRq;
	}
	
	public String getstrXcm(){
		return strXcm;
	}
	/**
	 * Parameter order differs from field order. The fifth argument, Tw, goes into strTw, which is
	 * declared after Dy, so callers must follow this signature rather than the field list. Rq and
	 * Tw do not match their field names, so they need no this.
	 */
	public Item_FyDj(int id,int userid,int qyid,String Rq, String Tw,
					String strXcm, String strHsBg,String strSf,
					String strCs,String strCq,String strJlSj,double dx,
					double dy,String strTwSj) {
		Iid=id;
		Iuserid = userid;
		Iqyid	= qyid;
		strRq = Rq;
		this.strXcm=strXcm;  
		this.strHsBg= strHsBg;
		this.strSf=strSf;
		this.strCs= strCs;
		this.strCq=strCq;
		this.strJlSj=strJlSj;
		Dx=dx;
		Dy =dy;
		this.strTw=Tw;
		this.strTwSj=strTwSj;
		}
	
}
