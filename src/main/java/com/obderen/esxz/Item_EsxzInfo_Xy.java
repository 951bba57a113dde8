/*
 * Serializable record of four int ids or states and five strings. The constructor fills every
 * field once and there are no setters, so the values can only be changed by building a new
 * instance.
 */
package com.obderen.esxz;

import java.io.Serializable;

public class Item_EsxzInfo_Xy implements Serializable {
	private int Iid,Iesxzid,Iyhid,Izt;
	private String strLxR,strLxDh,strUserTx;
	private String strLy,strLySj;
	
	/**
	 * Arguments map by position: the seventh (stry) fills strLy, the eighth fills strUserTx and
	 * the ninth fills strLySj. Callers must keep this order, since all three are strings and a
	 * swap would still compile.
	 */
	public  Item_EsxzInfo_Xy(int iid, int iesxzid,int iyhid, int izt, String str_lxr, String str_lxdh,String stry,String strusertx,String strLySj) {
		Iid = iid;
		Iesxzid=iesxzid;
		Iyhid=iyhid;
		Izt = izt;
	    strLxR = str_lxr;
	    strLxDh = str_lxdh;
	    strLy = stry;
	    strUserTx=strusertx;
	    this.strLySj=strLySj;
    }	
	
    public int getIid() {
    	return Iid;
    }
    
    public int getIzt() {
    	return Izt;
    }
    
    public int getIesxzid() {
    	return Iesxzid;
    }
    
    public int getIyhid() {
    	return Iyhid;
    }
    
    public String getstrLy() {
	    return strLy;
    }
    
    public String getstrLySj() {
	    return strLySj;
    }
    
    public String getstrLxR() {
	    return strLxR;
    }
    
    public String getstrLxDh()  {
	    return strLxDh;
    }
    
    public String getstrUserTx()  {
	    return strUserTx;
    }
}
