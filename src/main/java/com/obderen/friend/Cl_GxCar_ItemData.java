/*
 * Holds one entry's data in plain fields. The constructor fills every field once, and callers read
 * them back through getters. A few fields have setters so an entry can change in place without
 * being rebuilt: sel, state, checked, user name and id, the two update counts, strGxBz and
 * strGxBq. References are stored exactly as given with no checks, so a String or LatLng passed as
 * null comes back as null.
 */
package com.obderen.friend;

import com.amap.api.maps.model.LatLng;

public class Cl_GxCar_ItemData {
	private int gxId;
	private int state;
	private boolean checked;
	private String strUserName;
	private String strUserDlzh;
	private String strPuserName;
	private int userId;
	private String strTx;
	private String strLxDh;
	private String strXb;
	private String strSzd;
	private String strGxSj;
	private String strSqSj;
	private LatLng location;
	private String strUpTime;
	private int puserId;
	private String strGxBz;
	private int dwUpdateCount;
	private int wwUpdateCount;
	private String strGxBq;
	
	private String strSf;
	private String strCs;
	private String strCq;
	private int distance;
	private String strDz;
	private int cjFlag;
	private int yjFlag;
	private int zxState;
	private int sel;
	private int contactType;
	/**
	 * The "" and 0 initializers never survive construction, because the only constructor assigns
	 * both fields from its arguments.
	 */
	private String strLxFz="";
	private int ishy = 0;
	
	private String strVipCb;
	private int vipTs;
	private int vipRights;
	
	/**
	 * Takes 35 arguments by position, in an order that differs from the field order; for example,
	 * userId follows strLxDh and strUserdlzh comes near the end. Many neighbours share a type
	 * (String or int), so swapped arguments still compile and silently land in the wrong field.
	 */
	public Cl_GxCar_ItemData(int id, int state, boolean checked,
			String strUserName, String strTx, String strLxDh, int userId,
			String strXb, String strSzd, String strGxSj, String strSqSj,
			LatLng location, String strUpTime, int puserId,
			String strPuserName, String strGxBz, int dwUpdateCount,
			int wwUpdateCount, String strGxBq, String strSf,
			String strCs, String strCq, int distance, String strDz,int cjFlag, int yjFlag, int zxState,int Sel,String strUserdlzh, int contactType,String strLxFz, int ishy,String strVipCb,int vipTs,int vipRights) {
		
		this.vipRights = vipRights;
		this.strVipCb = strVipCb;
		this.vipTs = vipTs;
		this.contactType = contactType;
		this.state = state;
		this.checked = checked;
		this.strUserName = strUserName;
		this.strPuserName = strPuserName;
		this.userId = userId;
		this.strTx = strTx;
		this.strLxDh = strLxDh;
		this.strXb = strXb;
		this.strSzd = strSzd;
		this.strGxSj = strGxSj;
		this.strSqSj = strSqSj;
		// The first parameter, id, is stored in gxId, which getIgxid returns.
		this.gxId = id;
		this.location = location;
		this.strUpTime = strUpTime;
		this.puserId = puserId;
		this.strGxBz = strGxBz;
		this.dwUpdateCount = dwUpdateCount;
		this.wwUpdateCount = wwUpdateCount;
		this.strGxBq = strGxBq;
		
		this.strSf = strSf;
		this.strCs = strCs;
		this.strCq = strCq;
		this.distance = distance;
		this.strDz = strDz;
		this.cjFlag = cjFlag;
		this.yjFlag = yjFlag ;
		this.zxState = zxState;
		// Sel only sets the starting value; setIsel can replace it later.
		this.sel     = Sel;
		this.strUserDlzh = strUserdlzh;
		
		this.strLxFz = strLxFz;
		this.ishy = ishy;
	}
	
	public int getIishy(){
		return ishy;
	}
		
	public String getstrLxFz(){
		return strLxFz;
	}
	
	/**
	 * Returns contactType, not strLxFz; getstrLxFz reads that string.
	 */
	public int getIlxfz(){
		return contactType;
	}
	
	public String getstrUserDlzh(){
		return strUserDlzh;
	}
	
	public int getIsel(){
		return sel;
	}
	
	/**
	 * One of the few mutable fields, changed in place on an existing entry.
	 */
	public void setIsel(int sel){
		this.sel = sel;
	}
	
	public int getIzxzt(){
		return zxState;
	}
	
	public int getIyjbj(){
		return yjFlag;
	}
	
	public int getIcjbj(){
		return cjFlag;
	}
	public String getstrDz() {
		return strDz;
	}
	public String getstrCq() {
		return strCq;
	}
	public int getIjl() {
		return distance;
	}
	public String getstrSf() {
		return strSf;
	}
	public String getstrCs() {
		return strCs;
	}
	
	public String getstrVipCb(){
		return strVipCb;
	}
	
	public int getIvipts(){
		return vipTs;
	}
	
	public int getIvipqx(){
		return vipRights;
	}
	
	public void setStrGxBq(String strGxBq) {
		this.strGxBq = strGxBq;
	}

	/**
	 * Reads strGxBq, the same field setStrGxBq writes.
	 */
	public String getStrBq() {
		return strGxBq;
	}

	/**
	 * The two update counts can be replaced after construction, independently of each other.
	 */
	public void setIwwgx(int wwUpdateCount) {
		this.wwUpdateCount = wwUpdateCount;
	}

	public int getIwwgx() {
		return wwUpdateCount;
	}

	public void setIdwgx(int dwUpdateCount) {
		this.dwUpdateCount = dwUpdateCount;
	}

	public int getIdwgx() {
		return dwUpdateCount;
	}

	public void setStrGxBz(String strGxBz) {
		this.strGxBz = strGxBz;
	}

	public String getStrGxBz() {
		return strGxBz;
	}

	public String getStrPuserName() {
		return strPuserName;
	}

	public int getIPuserid() {
		return puserId;
	}

	/**
	 * Returns the same LatLng reference passed to the constructor, or null if null was passed.
	 */
	public LatLng getLg() {
		return location;
	}

	public String getUpTime() {
		return strUpTime;
	}

	public int getIgxid() {
		return gxId;
	}

	public String getStrGxSj() {
		return strGxSj;
	}

	public String getStrSqSj() {
		return strSqSj;
	}

	public String getStrXb() {
		return strXb;
	}

	public String getStrSzd() {
		return strSzd;
	}

	public String getStrLxDh() {
		return strLxDh;
	}

	public String getStrTx() {
		return strTx;
	}

	/**
	 * Overwrites state, the value getIzt returns.
	 */
	public void setIzt(int state) {
		this.state = state;
	}

	public int getIzt() {
		return state;
	}

	/**
	 * Sets checked, read back through getBxz.
	 */
	public void setBxz(boolean b) {
		checked = b;
	}

	public boolean getBxz() {
		return checked;
	}

	public void setUserName(String strName) {
		strUserName = strName;
	}

	public String getUserName() {
		return strUserName;
	}

	public void setIuserId(int userId) {
		this.userId = userId;
	}

	public int getIuserId() {
		return userId;
	}

}
