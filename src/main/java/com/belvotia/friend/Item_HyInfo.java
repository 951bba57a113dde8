/*
 * Row model holding an id, name, sex, phone, label and avatar strings, three int flags, a time
 * string and a coordinate pair, all set by one thirteen-argument constructor. Only Isel, the label
 * and the name have setters, so a list can update those three in place. Every other field can only
 * be read after construction.
 */
package com.belvotia.friend;

public class Item_HyInfo {

	private int IhyId;
	private String strHyMc;
	private String strHyXb;
	private String strHyDh;
	private String strHyBq;
	private String strHyTx;
	private int Isfsx;
	private int Idtgx;
	private int Iwwgx;
	private String strTime;
	private double Dx;
	private double Dy;
	private int Isel;
	
	/**
	 * Arguments are assigned in declaration order. dx and dy are adjacent doubles, so swapping
	 * them compiles and mirrors the position.
	 */
	public Item_HyInfo(int i_hyid,String str_name,String str_sex,String str_dh,String str_bq,String str_tx,int isfsx,int dtgx,int wwgx,String str_t,double dx,double dy,int isel) {
		this.IhyId = i_hyid;
		this.strHyMc = str_name;
		this.strHyXb = str_sex;
		this.strHyDh = str_dh;
		this.strHyBq = str_bq;
		this.strHyTx = str_tx;
		this.Isfsx = isfsx;
		this.Idtgx = dtgx;
		this.Iwwgx = wwgx;
		this.strTime = str_t;
		this.Dx = dx;
		this.Dy = dy;
		this.Isel = isel;
	}
	public double getDx(){
		return Dx;
	}

	public double getDy(){
		return Dy;
	}
	
	public int getIdtgx(){
		return Idtgx;
	}

	public int getIhyId(){
		return IhyId;
	}
	
	public int getIsel(){
		return Isel;
	}

	public int getIsfsx(){
		return Isfsx;
	}
	
	public int getIwwgx(){
		return Iwwgx;
	}
	
	public String getstrHyBq(){
		return strHyBq;
	}

	public String getstrHyDh(){
		return strHyDh;
	}
	public String getstrHyMc(){
		return strHyMc;
	}

	public String getstrHyTx(){
		return strHyTx;
	}

	public String getstrHyXb(){
		return strHyXb;
	}

	public String getstrTime(){
		return strTime;
	}
	
	public void setIsel(int sel){
		this.Isel = sel;
	}	
	public void setstrHyBq(String hybq){
		this.strHyBq = hybq;
	}	
	public void setstrHyMc(String hy_mc){
		this.strHyMc = hy_mc;
	}	
}
