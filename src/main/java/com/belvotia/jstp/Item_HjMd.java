/*
 * Holds nine constructor values and returns them through getters; Isel is the only one with a
 * setter, so it alone can change after construction.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_HjMd implements Serializable {

	/*************列表实体类********************/
	
	private String strJpDjMc,strJpNr,strUserName,strUserXb,strUserTx,strUserYxBj,strGxMc;
	/**
	 * Both zero initializers are replaced by the constructor, which always assigns tpz and sel.
	 */
	private int ITpSl=0;
	
	private int Isel=0;
	
	/**
	 * stryx is stored in strUserYxBj and tpz in ITpSl; strgx, last in the list, fills strGxMc.
	 */
	public Item_HjMd(String jpdjmc,String jpnr,String strname,String strxb,String strtx,String stryx,int tpz,int sel,String strgx) {
		strJpDjMc=jpdjmc;
		strJpNr=jpnr;
		strUserName=strname;
		strUserXb=strxb;
		strUserTx=strtx;
		strUserYxBj=stryx;
		ITpSl=tpz;
		Isel=sel;
		strGxMc=strgx;
	}
	public int getITpSl(){
		return ITpSl; 
	}
	public int getIsel(){
		return Isel;
	}
	public String getstrGxMc(){
		return strGxMc;
	}
	public String getstrJpDjMc(){
		return strJpDjMc;
		
	}
	public String getstrJpNr(){
		return strJpNr;
	}
	public String getstrUserName(){
		return strUserName;
	}
	public String getstrUserTx(){
		return strUserTx;
	}
	public String getstrUserXb(){
		return strUserXb;
	}
	public String getstrUserYxBj(){
		return strUserYxBj;
	}
	public void setIsel(int val){
		Isel=val;
	}

}
