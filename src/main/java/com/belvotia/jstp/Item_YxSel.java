/*
 * Holds Iid and strYxMc set at construction and an Isel value that setIsel may later overwrite;
 * the zero initializer is always replaced by the sel argument of the constructor.
 */
package com.belvotia.jstp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_YxSel implements Serializable {

	/*************列表实体类********************/
	
	private int Iid;
	private String strYxMc;
	private int Isel=0;
	public Item_YxSel(int id,String strYxMc1,int sel) {
		Iid=id;
		strYxMc=strYxMc1;
		Isel=sel;
	}
	public int getIid(){
		return Iid;
	}
	public int getIsel(){
		return Isel;
	}
	public String getstrYxMc(){
		return strYxMc;
	}
	public void setIsel(int val){
		Isel=val;
	}

}
