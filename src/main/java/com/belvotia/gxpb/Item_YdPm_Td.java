/*
 * Holds three strings and two ints as a Serializable value object; the constructor sets every
 * field and each getter returns one of them unchanged, with getIpm returning rank.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_YdPm_Td implements Serializable {
	private int rank,Igls=0;
	private String strTdMc,strTdBh,strTdRs;
	
	public Item_YdPm_Td(String strTdMc,String strTdBh, String strTdRs,int rank, int igls){
		this.strTdMc=strTdMc;this.strTdBh=strTdBh;this.strTdRs=strTdRs;this.rank=rank;Igls=igls;
	}
	public int getIgls(){return Igls;}
	public int getIpm(){return rank;}
	public String getstrTdBh(){return strTdBh;}
	public String getstrTdMc(){return strTdMc;}
	public String getstrTdRs(){return strTdRs;}
	
}
