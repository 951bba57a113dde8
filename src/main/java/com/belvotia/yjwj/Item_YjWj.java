package com.belvotia.yjwj;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Item_YjWj implements Serializable {

	/*************调研问卷实体类********************/

	private int Iid;
	private String strWjMc;
	private String strPic;
	private String strWjSm;
	private String strJsRq;
	private String strTjSj;
	private int ICyRs;
	private int IsDc;
	private int IZsWdb;
	private int IZsHyTs;
	private int IZsHyJf;
	private int IQyId;
	private int IZt;
	private int IZtDate;

	/**
	 * Arguments go in field order. Only Iid, strWjMc, strPic, strWjSm, strJsRq, ICyRs and IsDc
	 * have getters. The rest stay in the object and go with it when it is serialized.
	 */
	public Item_YjWj(int id, String wjMc, String pic, String wjSm, String jsRq, String tjSj, int cyRs, int isDc,
			int zsWdb, int zsHyTs, int zsHyJf, int qyId, int zt, int ztDate) {
		Iid = id;
		strWjMc = wjMc;
		strPic = pic;
		strWjSm = wjSm;
		strJsRq = jsRq;
		strTjSj = tjSj;
		ICyRs = cyRs;
		IsDc = isDc;
		IZsWdb = zsWdb;
		IZsHyTs = zsHyTs;
		IZsHyJf = zsHyJf;
		IQyId = qyId;
		IZt = zt;
		IZtDate = ztDate;
	}
	public int getIid(){
		return Iid;
	}
	public String getstrWjMc(){
		return strWjMc;
	}
	public String getstrPic(){
		return strPic;
	}
	public String getstrWjSm(){
		return strWjSm;
	}
	public String getstrJsRq(){
		return strJsRq;
	}
	public int getICyRs(){
		return ICyRs;
	}
	public int getIsDc(){
		return IsDc;
	}
}
