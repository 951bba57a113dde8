/*
 * Holds nineteen constructor values and returns most of them through getters; setITpSl and
 * setImytpsl are the only setters, so ITpSl and IMyTpSl are the fields that can change after
 * construction.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_JsTp implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,ITpSl,IMyTpSl,IPicSl,ICsrId,IcsPm,Izt;
	
	/**
	 * strZpDz and strZpDzs are separate fields filled from strzpdz and strzpdzs, and mixing them
	 * up compiles since both are String; the empty initializer of strCsrGxMc is always replaced by
	 * the constructor.
	 */
	private String strTpNr,strZpDz,strCsrName,strCsrBj,strCsrYx,
			strCsrTx,strCsrSex,strBmSj,strShSj,strShSm,strZpDzs,strCsrGxMc="";
	
	/**
	 * csrpm, an int, sits among the String arguments and fills IcsPm; zt likewise fills Izt just
	 * before strzpdzs, so argument positions must be counted carefully.
	 */
	public Item_JsTp(int id,String strTpnr,int tpsl,int mytpsl,int picsl,String strzpdz,int csrid,
					 String strCsrname,String strCsrbj,String strCsryx,String strCsrtx,int csrpm,String strCsrsex,String strBmSj1,String strShSj1,String strShSm1,int zt,String strzpdzs
					,String csrgxmc) {
		Iid=id;
		strTpNr=strTpnr;
		ITpSl=tpsl;
		IMyTpSl=mytpsl;
		IPicSl=picsl;
		strZpDz=strzpdz;
		ICsrId=csrid;
		strCsrName=strCsrname;
		strCsrBj=strCsrbj;
		strCsrYx=strCsryx;
		strCsrTx=strCsrtx;
		IcsPm=csrpm;
		strCsrSex=strCsrsex;
		strBmSj=strBmSj1;
		strShSj=strShSj1;
		strShSm=strShSm1;
		Izt=zt;
		strZpDzs=strzpdzs;
		strCsrGxMc=csrgxmc;
	}
	public int getICsrId(){
		return ICsrId;
	}
	public int getIMyTpSl(){
		return IMyTpSl;
	}
	public int getIPicSl(){
		return IPicSl;
	}
	public int getITpSl(){
		return ITpSl;
	}
	public int getIcsPm(){
		return  IcsPm;
	}
	public int getIid(){
		return Iid;
	}
	public int getIzt(){
		return Izt;
	}
	public String getstrBmSj(){
		return strBmSj;
	}
	public String getstrCsrBj(){
		return strCsrBj;
	}
	public String getstrCsrGxMc(){
		return strCsrGxMc;
	}
	public String getstrCsrName(){
		return strCsrName;
	}
	public String getstrCsrTx(){
		return  strCsrTx;
	}
	public String getstrCsrYx(){
		return strCsrYx;
	}
	public String getstrShSj(){
		return strShSj;
	}
	public String getstrShSm(){
		return strShSm;
	}
	public String getstrTpNr(){
		return strTpNr;
	}
	public String getstrZpDz(){
		return strZpDz;
	}
	public String getstrZpDzs(){
		return strZpDzs;
	}
	public void setITpSl(int val){
		ITpSl=val;
	}
	/**
	 * setImytpsl writes IMyTpSl, the field getIMyTpSl reads, despite the different letter case.
	 */
	public void setImytpsl(int val){
		IMyTpSl=val;
	}
	
}
