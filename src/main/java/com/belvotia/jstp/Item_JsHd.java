/*
 * Holds twenty-five values set by one constructor and read through getters; only Isfcs and strTwJs
 * have setters, so they are the two fields that can change once an object exists.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_JsHd implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,Izt,Iqyid,Itpslxz,Izpzdsl,Izpzssl,Isfcs,Icsrs,Itpsl,
			IJsLx,Ibmxzrs=0,IisKj=0,IhjrSl=0;

	/**
	 * The empty-string and zero initializers on these declarations never reach a built object,
	 * because the constructor assigns every field, storing null when a caller passes null.
	 */
	private String strHdBt,strBmQsRq,strBmJsRq,strPxQsRq,strPxJsRq,
			strHdSm,strTjNrSm,strKjRq="",strJpDhJsRq="",strGxMc="",strHdTx="",strTwJs="";
	
	/**
	 * Parameters follow a different order from the fields: zt fills Izt, zpsl1 fills Izpzdsl and
	 * zpsl2 fills Izpzssl, and the trailing eight fill exactly the fields declared with
	 * initializers.
	 */
	public Item_JsHd(int id,String strbt,String strsm,String strBmQsRq1,String strBmJsRq1,String strPxQsRq1,String strPxJsRq1
			,int qyid,int zt,int tpslxz,int zpsl1,int zpsl2,int sfcs,int csrs,int tpsl,String tjnrsm,int jslx
	,int bmxzrs,String kjrq,String jpjsrq,int iskj,int ihjrsl,String gxmc,String htx,String twjs) {
		Iid=id;
		strHdBt=strbt;
		strHdSm=strsm;
		strBmQsRq=strBmQsRq1;
		strBmJsRq=strBmJsRq1;
		strPxQsRq=strPxQsRq1;
		strPxJsRq=strPxJsRq1;
		Iqyid=qyid;
		Izt=zt;
		Itpslxz=tpslxz;
		Izpzdsl=zpsl1;
		Izpzssl=zpsl2;
		
		Isfcs=sfcs;
		Icsrs=csrs;
		Itpsl=tpsl;
		strTjNrSm=tjnrsm;
		IJsLx=jslx;
		Ibmxzrs=bmxzrs;
		strKjRq=kjrq;
		strJpDhJsRq=jpjsrq;
		IisKj=iskj;

		IhjrSl=ihjrsl;

		strGxMc=gxmc;
		strHdTx=htx;
		strTwJs=twjs;
	}
	/**
	 * getIHdzt reads Izt; no field named Hdzt exists here.
	 */
	public int getIHdzt(){
		return Izt;
	}
	public int getIJsLx(){
		return IJsLx;
	}
	public int getIbmxzrs(){
		return Ibmxzrs;
	}
	public int getIcsrs(){
		return Icsrs;
	}
	public int getIhjrSl(){
		return IhjrSl;
	}
	public int getIid(){
		return Iid;
	}
	public int getIisKj(){
		return IisKj;
	}
	public int getIqyid(){
		return Iqyid;
	}
	public int getIsfcs(){
		return  Isfcs;
	}
	public int getItpsl(){
		return Itpsl;
	}
	public int getItpslxz(){
		return Itpslxz;
	}
	public int getIzpzdsl(){
		return Izpzdsl;
	}
	public int getIzpzssl(){
		return Izpzssl;
	}
	public String getstrBmJsRq(){
		return strBmJsRq;
	}
	public String getstrBmQsRq(){
		return strBmQsRq;
	}
	public String getstrGxMc(){
		return strGxMc;
	}
	public String getstrHdBt(){
		return strHdBt;
	}
	public String getstrHdSm(){
		return strHdSm;
	}
	public String getstrHdTx(){
		return strHdTx;
	}
	public String getstrJpDhJsRq(){
		return strJpDhJsRq;
	}
	public String getstrKjRq(){
		return strKjRq;
	}
	public String getstrPxJsRq(){
		return strPxJsRq;
	}
	public String getstrPxQsRq(){
		return strPxQsRq;
	}
	public String getstrTjNrSm(){
		return strTjNrSm;
	}
	public String getstrTwJs(){
		return strTwJs;
	}
	public void setIsfcs(int val){
		Isfcs=val;
	}
	/**
	 * Replacing strTwJs touches no other field, as there is no derived state to keep in step.
	 */
	public void setstrTwJs(String val){
		strTwJs=val;
	}
}
