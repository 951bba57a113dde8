/*
 * Mutable row model holding two doubles, several int values and status codes, a selection boolean,
 * and text fields for a code, time, user, nickname, note and another string. A nineteen-argument
 * constructor fills it, and setters can adjust most fields in place. The accessors mix Get/Set and
 * get/set prefixes, so callers must use each exact spelling.
 */
package com.belvotia.friend;

public class Cl_His_ItemData {

	/**
	 * These initializers run before the constructor body, which then overwrites most of them with
	 * its arguments. A null String argument replaces the empty-string default with null.
	 */
	private double Djd = 0;
	private double Dwd = 0;
	private int Ixs = 0;
	private int Ics = 0;
	private int Ifx = 0;
	private String strSj = "";
	private String strUserName = "";
	private String strUserNc = "";
	private String StrCh = "";
	private String strNote = "";
	private int Isd = 0;
	private int IYj;
	private int ICj;
	private int IZxZt;
	private int Ijl;
	private String strUserPp;
	/**
	 * Selection flag. setB_Select toggles it in place, so a list can mark rows without rebuilding
	 * them.
	 */
	private boolean B_Select;
	private int Iclzt;
	private int Itype;

	/**
	 * Nineteen positional arguments with long runs of int and String. A swapped pair compiles
	 * without error, so call sites must follow this exact order.
	 */
	public Cl_His_ItemData(String StrCh,double djd,double dwd,int xs,int cs,int fx,int iPdSd,String strSj,String strS,String strSN,String strNote,int itype,int icj,int iyj,int izxZt,int ijl,String StrPp,boolean b_select,int iclzt){
		this.StrCh = StrCh;
		this.Djd = djd;
		this.Dwd = dwd;
		this.Isd = xs;
		this.Ics = cs;
		this.Ixs = fx;
		this.strSj = strSj;
		this.strUserName = strS;
		this.strUserNc = strSN;
		this.strNote = strNote;
		this.Itype = itype;
		this.ICj = icj;
		this.IYj = iyj;
		this.IZxZt = izxZt;
		this.Ijl = ijl;
		this.strUserPp = StrPp;
		this.B_Select = b_select;
		this.Iclzt = iclzt;
	}

	public int GetIZxZt(){
		return IZxZt;
	}

	public int GetIjl(){
		return Ijl;
	}

	public int GetIuserType(){
		return Itype;
	}

	public String GetStrUserPp(){
		return strUserPp;
	}

	public void SetIZxZt(int izxZt) {
		this.IZxZt = izxZt;
	}

	public void SetIjl(int ijl){
		this.Ijl = ijl;
	}

	public void SetIuserType(int itype){
		this.Itype = itype;
	}
	
	/**
	 * Writes strUserPp, the value that GetStrUserPp returns and StrPp first supplies.
	 */
	public void SetStrLsGjCc(String StrPp){
		this.strUserPp = StrPp;
	}

	public boolean getB_Select(){
		return B_Select;
	}

	public double getDjd(){
		return Djd;
	}

	public double getDwd(){
		return Dwd;
	}
	
	public int getICj(){
		return ICj;
	}
	
	public int getIYj(){
		return IYj;
	}

	public int getIclzt(){
		return Iclzt;
	}
	public int getIcs(){
		return Ics;
	}	
	public int getIfx(){
		return Ifx;
	}	
	
	public int getIsd(){
		return Isd;
	}
	
	public int getIxs(){
		return Ixs;
	}

	public String getStrCh(){
		return StrCh;
	}	

	public String getStrNote(){
		return strNote;
	}
	public String getStrSj(){
		return strSj;
	}

	public String getStrUser(){
		return strUserName;
	}

	public String getStrUserNc(){
		return strUserNc;
	}
	
	public void setB_Select(boolean bool){
		B_Select = bool;
	}
	
	public void setDjd(double jd){
		Djd = jd;
	}
	
	public void setDwd(double wd){
		Dwd = wd;
	}
	
	public void setICj(int cj){
		ICj = cj;
	}
	
	public void setIYj(int yj){
		IYj = yj;
	}
	
	public void setIcs(int cs){
		Ics = cs;
	}	
	
	public void setIfx(int fx){
		Ifx = fx;
	}	
	
	public void setIsd(int sd){
		Isd = sd;
	}
	
	public void setIxs(int xs){
		Ixs = xs;
	}
	public void setStrCh(String ch){
		StrCh = ch;
	}
	
	/**
	 * Writes strUserNc, which getStrUserNc reads back.
	 */
	public void setStrFwJsRq(String nc){
		strUserNc = nc;
	}
	
	/**
	 * Writes strUserName, which getStrUser reads back.
	 */
	public void setStrFwQsRq(String name){
		strUserName = name;	
	}
	
	public void setStrNote(String str){
		strNote = str;	
	}
	
	public void setStrSj(String sj){
		strSj = sj;
	}	
}
