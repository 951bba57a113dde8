/*
 * Serializable holder for one visitor group: id, enterprise id, group name and three counts. Every
 * value is fixed by the constructor and read through getters only.
 */
package com.obderen.fydj;

import java.io.Serializable;

public class Item_FkFz implements Serializable
{

	private int Iid;
	private int Iqyid;
	private String strFzMc;
	private int Irs;
	private int Isqsl;
	private int Ifywdjrs;

	/**
	 * The argument RS is stored in Irs and Qyid in Iqyid, and the rest keep their names.
	 */
	public Item_FkFz(int Id,int Qyid,String strFzMc,int RS,
	                 int Isqsl,int Ifywdjrs)
	{
		Iid = Id;
		Iqyid=Qyid;
		this.strFzMc = strFzMc;
		Irs=RS;
		this.Isqsl=Isqsl;
		this.Ifywdjrs=Ifywdjrs;
	}


	public int getIfywdjrs(){return Ifywdjrs;}
	public int getIsqsl(){return Isqsl;}
	public String getstrFzMc(){return strFzMc;}
	public int getIqyid(){return Iqyid;}
	public int getIrs(){return Irs;}

	public int getIid(){
		return Iid;
	}

}
