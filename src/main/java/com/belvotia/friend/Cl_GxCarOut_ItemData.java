/*
 * Mutable row model that holds a user's name, nickname, phone, avatar, sex, request and update
 * times, status and several ids. A fourteen-argument positional constructor builds it, and getters
 * read it. Status, the relation id, the user id and the user name can be changed in place through
 * setters. Two methods named getStrGxSj handle the update time: one overload writes it and the
 * other reads it.
 */
package com.belvotia.friend;

public class Cl_GxCarOut_ItemData {

	private int IZt;
	private String strUserName;
	/**
	 * Stored as a long, unlike the int ids around it; setUserId and getUserId both keep that
	 * width.
	 */
	private long Uid;
	private String strSqSj;
	private String strGxSj;
	private String strUserNc;
	private String strLxDh;
	private int Igxuserid;
	private String strTx;
	private String strXb;
    private int IGxId;
    private int Isqrid;
	private int Iviewzt;
	private String strSzd;
	
	/**
	 * Parameter order is unrelated to field order. For example, uid is the tenth argument, the
	 * only long among ints. Many String parameters sit side by side, so a swapped pair compiles
	 * without error and fills the wrong field.
	 */
	public Cl_GxCarOut_ItemData(int iz,String strU,int Isqrid,String str_tx,String xb,String strNc,String strLxDh,String sqSj,String gxSj,long uid,int igxuserid,int gxid,int viewzt,String str_szd) {
	this.Iviewzt = viewzt;	
	this.IZt= iz;
	this.strUserName= strU;
	this.Uid= uid;
	this.strSqSj =sqSj;
	this.strGxSj = gxSj;
	this.strUserNc = strNc;
	this.strLxDh = strLxDh;
	this.Igxuserid = igxuserid;
	this.strTx = str_tx;
	this.IGxId = gxid;
	this.strXb = xb;
	this.Isqrid =Isqrid;
	this.strSzd = str_szd;
	}
	public int getGxId(){
		return IGxId;
    }
    
    public int getIgxuserid(){
    return Igxuserid;	
    }

    public int getIsqrId(){
    	return Isqrid;
    }
	public int getIzt(){
		return IZt;
	}
	/**
	 * Despite its get prefix, this overload takes a value and assigns it to strGxSj. The
	 * no-argument getStrGxSj at the end of the class returns it.
	 */
	public void getStrGxSj(String gxSj){
		strGxSj = gxSj;
	}
	public String getStrSqSj(){
		return strSqSj;
	}
	
	public String getStrUserDh(){
		return strLxDh;
	}
	public String getStrUserNc(){
		return strUserNc;
	}
	
	public String getStrUserTx(){
		return strTx;
	}
	
	public String getStrUserXb(){
		return strXb;
	}
	public long getUserId(){
		return Uid;
	}
	public String getUserName(){
		return this.strUserName;
	}
	
	public void setGxId(int id){
		this.IGxId = id;	
	}
	
	public void setIzt(int uz){
		this.IZt = uz;
	}
	
	public void setUserId(long uid){
		this.Uid = uid;
	}
	
	public void setUserName(String u){
		this.strUserName = u;
	}
	public String getStrGxSj(){
		return strGxSj;
	}
}
