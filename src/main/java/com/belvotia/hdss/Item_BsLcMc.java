/*
 * Carries thirteen values given to one constructor and returned by plain getters; only strUserName
 * and strSex can be replaced afterwards, through setStrUserName and setStrUserSex.
 */
package com.belvotia.hdss;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_BsLcMc implements Serializable {

	/*************列表实体类********************/
	
	private double D_Zzcj;
	private String strUserName;
	private String strUserTx;
	private String strYx,strBj;
	private int Ipm,Iid,IuserId;
	private String strSex;
	private int Ihylx;

	/**
	 * The empty-string initializer runs before the constructor body, which then always overwrites
	 * it with jl, so a null jl leaves this field null.
	 */
	private String strJlDw="";
	private  String strVipCb;
	private  int Ivipsyts;
	
	/**
	 * Each argument is stored as given, with no checks, and the parameter order (strName, strTx,
	 * strYx1, strBj1, d_zzcj, ...) differs from the field declaration order.
	 */
	public Item_BsLcMc(String strName,String strTx,String strYx1,String strBj1,double d_zzcj,int Ipm1,int id,int userId,String strSex1,int lx,String VipCb,int vipsyts,String jl) {
		strVipCb=VipCb;
		Ivipsyts=vipsyts;
		strUserName=strName;
		strUserTx=strTx;
		strYx=strYx1;
		strBj=strBj1;
		D_Zzcj=d_zzcj;
		Ipm=Ipm1;
		Iid=id;
		IuserId=userId;
		strSex=strSex1;
		Ihylx=lx;
		strJlDw=jl;
	}
	public void setStrUserSex(String str){
		strSex=str;
	}
	public void setStrUserName(String str){
		strUserName=str;
	}
	public String getStrUserSex(){
		return strSex;
	}
	public double getD_Zzcj(){
		return D_Zzcj;
	}
	public int getIhylx(){
		return Ihylx;
	}
	public int getIid(){
		return Iid;
	}
	public int getIpm(){
		return Ipm;
	}
	public int getIuserId(){
		return IuserId;
	}
	public int getIvipsyts(){
		return Ivipsyts;
	}
	public String getstrBj(){
		return strBj;
	}
	public String getstrJlDw(){
		return strJlDw;
	}
	public String getstrUserName(){
		return strUserName;
	}
	public String getstrUserTx(){
		return strUserTx;
	}
	public String getstrVipCb(){
		return strVipCb;
	}
	public String getstrYx(){
		return strYx;
	}
}
