/*
 * Holds nine int and two String values set at construction; the fields are private and no method
 * here changes them after the object is built.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_JsJp implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,IJpDj,IJpQsDj,IJpJsDj,
			Iwdbsl,Ixjje,Ihyys,Ihyjf,Irs;
	
	private String strJpDjMc,strJpNr;
	
	/**
	 * strjpdjmc comes second and jpnr sixth, between the int groups, so a call must interleave the
	 * String and int arguments exactly in this order.
	 */
	public Item_JsJp(int id,String strjpdjmc,int jpdj,int jpqsdj,int jpjsdj,String jpnr
			,int wdbsl,int xjje,int hyys,int hyjf,int rs) {
		Iid=id;
		strJpDjMc=strjpdjmc;
		IJpDj=jpdj;
		IJpQsDj=jpqsdj;
		IJpJsDj=jpjsdj;
		strJpNr=jpnr;
		Iwdbsl=wdbsl;
		Ixjje=xjje;
		Ihyys=hyys;
		Ihyjf=hyjf;
		Irs=rs;
	}
	public int getIJpDj(){
		return IJpDj;
	}
	public int getIJpJsDj(){
		return IJpJsDj;
	}
	public int getIJpQsDj(){
		return IJpQsDj;
	}
	public int getIhyjf(){
		return Ihyjf;
	}
	public int getIhyys(){
		return Ihyys;
	}
	public int getIid(){
		return Iid;
	}
	public int getIrs(){
		return Irs;
	}
	public int getIwdbsl(){
		return Iwdbsl;
	}
	public int getIxjje(){
		return Ixjje;
	}
	public String getstrJpDjMc(){
		return strJpDjMc;
	}
	public String getstrJpNr(){
		return strJpNr;
	}

	
}
