/*
 * Carries one record's values from the constructor to the getters; no method computes anything or
 * touches shared state. Every field is set by the constructor, and only strQdDd can change
 * afterwards, through setstrQdDd.
 */
package com.belvotia.userqd;

public class Item_BjQd {
	private int Iid = 0;
	private String strQdSj = "";
	private String strQdDd = "";
	private String strTx = "";
	private int Iweek = 0;
	private double Dx = 0;
	private double Dy = 0;
	private String strUserName = "";
	private String strUserSex = "";
    private int Ivipdj = 0;
    private int Ivipsyts = 0;
    private String strVipCb;

	/**
	 * Parameter order differs from field order: x and y come before week, so callers must pass
	 * them in that order. The field initializers are always overwritten here, so a null argument
	 * is stored and returned as null.
	 */
	public Item_BjQd(int id,String strQdSj,String strQdDd,String strTx,double x,double y,int week,String strUserName,String strUserSex,int vipdj,int vipsyts,String strVipCb) {
		this.Iid = id;
		this.strQdSj = strQdSj;
		this.strQdDd = strQdDd;
		this.strTx = strTx;
		this.Iweek = week;
		this.Dx = x;
		this.Dy = y;
		this.strUserName = strUserName;
		this.strUserSex = strUserSex;
		this.Ivipdj = vipdj;
		this.Ivipsyts = vipsyts;
		this.strVipCb = strVipCb;
	}
	
	public String getstrVipCb(){
		return strVipCb;
	}
	
	public int getIvipsyts(){
		return Ivipsyts;
	}
	
	public int getIvipdj(){
		return Ivipdj;
	}
	public double getDx(){
		return Dx;
	}
	public double getDy(){
		return Dy;
	}
	public int getIid(){
		return Iid;
	}
	public int getIweek(){
		return Iweek;
	}
	public String getstrUserName(){
		return strUserName;
	}
	public String getstrUserSex(){
		return strUserSex;
	}
	public String getstrTx(){
		return strTx;
	}
	public String getstrQdDd(){
		return strQdDd;
	}
	public void setstrQdDd(String str){
		strQdDd = str;
	}
	public String getstrQdSj(){
		return strQdSj;
	}
	
}
