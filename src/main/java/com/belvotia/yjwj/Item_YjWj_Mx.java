package com.belvotia.yjwj;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_YjWj_Mx implements Serializable {

	/*************问卷明细实体类:一个内容项的一个选项********************/

	private int IWjid;
	private int INrid;
	private String strNrMc;
	private int ISelId;
	private String strSelNr;
	private int ImySel;

	public Item_YjWj_Mx(int wjid, int nrid, String nrMc, int selId, String selNr, int mySel) {
		IWjid = wjid;
		INrid = nrid;
		strNrMc = nrMc;
		ISelId = selId;
		strSelNr = selNr;
		ImySel = mySel;
	}
	public int getIWjid(){
		return IWjid;
	}
	public int getINrid(){
		return INrid;
	}
	public String getstrNrMc(){
		return strNrMc;
	}
	public int getstrSelId(){
		return ISelId;
	}
	public String getstrSelNr(){
		return strSelNr;
	}
	public int getImySel(){
		return ImySel;
	}
	public void setImySel(int val){
		ImySel=val;
	}
}
