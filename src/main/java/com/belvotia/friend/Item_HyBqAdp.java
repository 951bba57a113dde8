/*
 * Mutable list item pairing a label string with three ints. Ipos is fixed at construction, while
 * the label, Iv and Irs can be changed in place through setters.
 */
package com.belvotia.friend;

public class Item_HyBqAdp {

	private String strBq;
	private int Iv;
	private int Ipos;
	private int Irs;

	public Item_HyBqAdp(String str_bq,int i_v,int i_pos,int irs){
		this.strBq = str_bq;
		this.Iv = i_v;
		this.Ipos = i_pos;
		this.Irs = irs;
	}
	
	public int getIpos(){
		return Ipos;
	}
	
	public int getIrs(){
		return Irs;
	}
	public int getIv(){
		return Iv;
	}	
	
	public String getstrBq(){
		return strBq;
	}
	
	public void setIrs(int irs){
		this.Irs = irs;
	}	
	public void setIv(int iv){
		this.Iv = iv;
	}	
	public void setstrBq(String bq){
		this.strBq = bq;
	}
}
