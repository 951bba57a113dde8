/*
 * Holds an Iid, an IYxId and a strBjMc set at construction, plus an Isel that setIsel can later
 * overwrite.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_YxBjSel implements Serializable {

	/*************列表实体类********************/
	
	private int Iid,IYxId;
	private String strBjMc;
	/**
	 * The zero initializer is always replaced by the sel argument.
	 */
	private int Isel=0;
	
	public Item_YxBjSel(int id,int yxid,String strBjMc1,int sel) {
		Iid=id;
		IYxId=yxid;
		strBjMc=strBjMc1;
		Isel=sel;
	}
	public int getIYxId(){
		return IYxId;
	}
	public int getIid(){
		return Iid;
	}
	public int getIsel(){
		return Isel;
	}
	public String getstrBjMc(){
		return strBjMc;
	}
	public void setIsel(int val){
		Isel=val;
	}
}
