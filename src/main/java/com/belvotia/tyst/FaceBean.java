/*
 * Mutable holder for two ints and two strings, filled either by the four-argument constructor or
 * through the setters.
 */
package com.belvotia.tyst;

public class FaceBean {
	private  int res;
	private  int id;
	private  String txt;
	private  String sim;
	
	/**
	 * Leaves res and id at 0 and txt and sim null until the setters are called.
	 */
	public  FaceBean(){
		
	}
	public int getId(){
		return id;
	}
	public int getRes(){
		return res;
	}
	public String getSim(){
		return sim;
	}
	public String getTxt(){
		return txt;
	}
	public void setId(int id){
		this.id=id;
	}
	public void setRes(int res){
		this.res=res;
	}
	public void setSim(String sim){
		this.sim=sim;
	}
	public void setTxt(String txt){
		this.txt=txt;
	}
	public FaceBean(int res,int id,String txt,String sim){
		this.res=res;
		this.id=id;
		this.txt=txt;
		this.sim=sim;
	}
	
}
