/*
 * Holds four int and five String values set by the constructor and returned by getters; there are
 * no setters.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_JsTpR implements Serializable {

	/*************列表实体类********************/

	private int Iuserid, IVipDj, IVipSyTs, ITpSl;
	
	private String strUserName, strUserXb, strUserTx,strUserYxBj,strVipCb;

		
	/**
	 * dj fills IVipDj, syts fills IVipSyTs and tpsl1 fills ITpSl; the three are adjacent ints, so
	 * swapping any two compiles and shows only in the getter results.
	 */
	public Item_JsTpR(int id, String strName, int dj, int syts, int tpsl1, String strUserXb1, String strUserTx1, String strYxBj, String strVipCb1) {
		Iuserid=id;
		strUserName=strName;
		IVipDj=dj;
		IVipSyTs=syts;
		ITpSl=tpsl1;
		
		strUserXb=strUserXb1;
		strUserTx=strUserTx1;
		strUserYxBj=strYxBj;
		
		strVipCb=strVipCb1;
	}
	public int getITpSl(){
		return ITpSl;
	}
	
	public int getIVipDj(){
		return IVipDj;
	}
	
	public int getIVipSyTs(){
		return IVipSyTs;
	}
	
	public int getIuserid(){
		return Iuserid;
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
	public String getstrVipCb(){
		return strVipCb;
	}
}
