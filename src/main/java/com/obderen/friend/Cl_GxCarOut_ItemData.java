/*
 * Mutable holder for one entry's ids, states and user strings (name, nickname, avatar, phone, sex,
 * place and two time strings). The constructor sets every field. Afterwards only the state, user
 * name, user id, IGxId and strGxSj can be changed.
 */
package com.obderen.friend;

public class Cl_GxCarOut_ItemData {
	private long Uid;
	private int IGxId,IZt,Igxuserid,Isqrid;
	private String strUserName,strSqSj,strGxSj;
	private String strUserNc,strTx,strLxDh,strXb,strSzd;
	private int Iviewzt;
	
	/**
	 * Parameters do not follow field order. The third (istqrid) becomes Isqrid, the tenth (Id)
	 * becomes Uid, the eleventh (igx) becomes Igxuserid and the twelfth (iGxId) becomes IGxId.
	 * Because the eleventh to thirteenth are all ints, swapping them still compiles.
	 */
	public Cl_GxCarOut_ItemData(int izt, String strUname, int istqrid,
			String strTx, String strXb, String strUserNc, String strLxDh, String strSqSj,
			String strGxSj, long Id, int igx, int iGxId,int iviewzt,String strSzd) {
			Iviewzt=iviewzt;
			IZt=izt;
			strUserName = strUname;
			Uid = Id;
			this.strSqSj = strSqSj;
			this.strGxSj = strGxSj;
			this.strUserNc = strUserNc;
			this.strLxDh = strLxDh;
			this.Igxuserid = igx;
			this.strTx = strTx;
			this.IGxId = iGxId;
			this.strXb=strXb;
			this.Isqrid=istqrid;
			this.strSzd=strSzd;
	}
	public int getIsqrId(){
		return this.Isqrid;
	}
	
	public String getStrUserXb() {
		return strXb;
	}
	
	public String getStrSqSj() {
		return strSqSj;
	}
	
	/**
	 * Despite its get prefix, this overload writes strGxSj; the no-argument overload below reads
	 * it.
	 */
	public void getStrGxSj(String strSj) {
		this.strGxSj=strSj;
	}
    
	public String getStrGxSj(){
		return strGxSj;
	}
    public String getStrUserNc() {
		return strUserNc;
	}

	public String getStrUserTx() {
		return strTx;
	}
	
	public String getStrUserDh() {
		return strLxDh;
	}
	
	public int getIgxuserid() {
		return Igxuserid;
	}
	
	public void setIzt(int strZt) {
		IZt=strZt;
	}
	
	public int getIzt() {
		return IZt;
	}
	
	public void setUserName(String strUname) {
		strUserName=strUname;
	}
	
	public String getUserName() {
		return strUserName;
	}
	
	public void setUserId(long lUid) {
		Uid=lUid;
	}
	
	public long getUserId() {
		return Uid;
	}
	
	public void setGxId(int Igx) {
		IGxId=Igx;
	}
	
	public int getGxId() {
		return IGxId;
	}
}
