/*
 * Holds one record of 27 values, each filled by position through the single constructor and read
 * back through getters. Every field is a primitive or a String, so an instance can go through
 * standard Java serialization as a whole. Only six int fields get setters, so a caller that wants
 * to change any other value has to build a new instance.
 */
package com.obderen.fydj;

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
	/**
	 * Dx and Dy are the only double values in the record, and only the constructor sets them.
	 */
	private double Dx;
	private double Dy;
	private int Igzsl;
	private int Ilwsl;
	private int Idfsl;
	private int Isfgz;
	private int Isfhy;
	private int Ihylx;
	private String strZjDfSj;
	public String getstrZjDfSj(){
		return strZjDfSj;
	}
	/**
	 * Setters exist only for Iwdbsl, Iyydz, Igzsl, Ilwsl, Isfgz and Isfhy. Each one stores the
	 * value as given, with no range check, so zero or negative numbers are kept.
	 */
	public void setIwdbsl(int wdbsl){
		Iwdbsl=wdbsl;
	}

	public void setIyydz(int yydz){
		Iyydz=yydz;
	}
	
	public void setIgzsl(int gzsl){
		Igzsl=gzsl;
	}

	public void setIlwsl(int lwsl){
		Ilwsl=lwsl;
	}
	
	public void setIsfgz(int sfgz){
		Isfgz=sfgz;
	}	
	
	public void setIsfhy(int sfhy){
		Isfhy=sfhy;
	}		
	
	public int getIhylx(){
		return Ihylx;
	}	
	public int getIuserid(){
		return Iuserid;
	}

	public int getIqyid(){
		return Iqyid;
	}
	public int getIfzid(){
		return Ifzid;
	}
	public String getstrUserName(){
		return strUserName;
	}
	public String getstrUserSex(){
		return strUserSex;
	}
	public String getstrUserDh(){
		return strUserDh;
	}
	public String getstrUserTx(){
		return strUserTx;
	}
	public String getstrXcm(){
		return strXcm;
	}
	public String getstrHsBg(){
		return strHsBg;
	}
	public String getstrTw(){
		return strTw;
	}

	public int getIfyzt(){
		return Ifyzt;
	}
	public String getstrUserSf(){
		return strUserSf;
	}
	public String getstrUserCs(){
		return strUserCs;
	}
	public String getstrUserCq(){
		return strUserCq;
	}
	public int getIwdbsl(){
		return Iwdbsl ;
	}
	public int getIyydz(){
		return Iyydz  ;
	}
	public int getIsfzx(){
		return Isfzx;
	}	
	public String getstrUptime(){
		return strUptime;
	}
	public double getDx(){
		return Dx;
	}
	public double getDy(){
		return Dy;
	}	
	public int getIgzsl(){
		return Igzsl;
	}
	public int getIlwsl(){
		return Ilwsl;
	}
	public int getIdfsl(){
		return Idfsl;
	}
	public int getIsfgz(){
		return Isfgz;
	}
	public int getIsfhy(){
		return Isfhy;
	}   
	
	/**
	 * Arguments are assigned strictly by position. Many neighbouring parameters share a type, such
	 * as the run of ints from gzsl to hylx. Swapping two of them still compiles and silently
	 * stores each value in the other's field. String arguments are kept as passed, null included.
	 */
	public Item_FkRy( int userid,int qyid,int fzid,String UserName, String strUserSex,
							String strUserDh,String strUserTx,String strXcm, String strHsBg,
							String strTw,int fyzt,String strUserSf,String strUserCs,
							String strUserCq,int wdbsl,int yydz,int sfzx,String strUptime,
							double dx,double dy,int gzsl,int lwsl,int dfsl,int sfgz,int sfhy,
							int hylx,String strZjDfSj) {
		
		Iuserid = userid;
		Iqyid	= qyid;
		Ifzid	= fzid;
		// The parameter is named UserName rather than strUserName, so it does not hide the field
		// and needs no this.
		strUserName = UserName;
		// These parameters share their field's name and hide it. Without this., the line would
		// assign the parameter to itself and leave the field null.
		this.strUserSex=strUserSex; 
		this.strUserDh= strUserDh;
		this.strUserTx= strUserTx;
		this.strXcm= strXcm;  
		this.strHsBg= strHsBg;
		this.strTw=strTw;   
		Ifyzt=fyzt;
		this.strUserSf=strUserSf; 
		this.strUserCs= strUserCs; 
		this.strUserCq=strUserCq; 
		Iwdbsl=wdbsl ;
		Iyydz  =yydz   ;
		Isfzx=sfzx;           
		this.strUptime=strUptime; 
		Dx=dx; 
		Dy =dy;  
		Igzsl=gzsl;
		Ilwsl=lwsl;
		Idfsl =dfsl ;
		Isfgz=sfgz;
		Isfhy=sfhy;
		Ihylx=hylx;
		this.strZjDfSj=strZjDfSj;
	}
	
}
