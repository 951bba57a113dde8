/*
 * Holds seventeen constructor values, including two float fields, and returns them through
 * getters; five setters let Fjcsj1, Fjcsj2, IJcZt, strJcLx and strJcSm change afterwards while the
 * rest stay fixed.
 */
package com.belvotia.jkgl;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_JkGl implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,Iywid,Iywlx,Ijclx;
	
	private String strJcR,strJcSj,strJcLx,strJcSm;
	/**
	 * Both are float, so a double argument must be cast by the caller before it can be passed.
	 */
	private float Fjcsj1,Fjcsj2;
	private int IJcZt;

	private String strJlR,strJlSj;
	
	private String strjcrTx,strjcrYx,strjcrBj,strXb;
	
	/**
	 * jclx (String) fills strJcLx while lx (int) fills Ijclx, and the String jcsj is separate from
	 * the floats jcsj1 and jcsj2; the assignments are independent, so their order in the body does
	 * not matter.
	 */
	public Item_JkGl(int id,int ywid,int ywlx,String jcr,String jcsj,String jclx,int lx,float jcsj1,float jcsj2
			,int zt,String sm,String jlr,String jlsj,String strjcrTx1,String strjcrYx1,String strjcrBj1
	,String strXb1) {
		strjcrTx=strjcrTx1;
		strjcrYx=strjcrYx1;
		strjcrBj=strjcrBj1;
		strXb=strXb1;
		Iywid=ywid;
		Iywlx=ywlx;
		strJcR=jcr;
		strJcSj=jcsj;
		strJcLx=jclx;
		Ijclx=lx;
		Fjcsj1=jcsj1;
		Fjcsj2=jcsj2;
		IJcZt=zt;
		strJcSm=sm;
		strJlR = jlr;
		strJlSj = jlsj;
		Iid=id;
	}
	public float getFjcsj1(){
		return Fjcsj1;
	}
	public float getFjcsj2(){
		return Fjcsj2;
	}
	public int getIJcZt(){
		return IJcZt;
	}
	public int getIid(){
		return  Iid;
	}
	public int getIjclx(){
		return  Ijclx;
	}
	public int getIywid(){
		return  Iywid;
	}
	public int getIywlx(){
		return  Iywlx;
	}
	public String getstrJcLx(){
		return strJcLx;
	}
	public String getstrJcR(){
		return strJcR;
	}

	public String getstrJcSj(){
		return strJcSj;
	}
	public String getstrJcSm(){
		return strJcSm;
	}
	public String getstrJlR(){
		return strJlR;
	}
	public String getstrJlSj(){
		return strJlSj;
	}
	public String getstrXb(){
		return strXb;
	}
	public String getstrjcrBj(){
		return strjcrBj;
	}
	public String getstrjcrTx(){
		return strjcrTx;
	}
	public String getstrjcrYx(){
		return strjcrYx;
	}
	public void setFjcsj2(float val){
		Fjcsj2=val;
	}
	/**
	 * Despite the shorter name, setFjsj1 writes the same field that getFjcsj1 reads.
	 */
	public void setFjsj1(float val){
		Fjcsj1=val;
	}
	/**
	 * setIjczt differs from getIJcZt only in letter case and targets the same field.
	 */
	public void setIjczt(int val){
		IJcZt=val;
	}
	public void setstrJcLx(String strJcLx){
		this.strJcLx=strJcLx;
	}
	public void setstrJcsm(String strsm){
		strJcSm=strsm;
	}


	
}
