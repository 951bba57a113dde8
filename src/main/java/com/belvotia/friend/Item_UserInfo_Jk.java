/*
 * Holds one user's id, name, phone, AMap LatLng position, update time string, status,
 * distance-style ints, avatar, another string and a GPS boolean. A twelve-argument constructor
 * builds it. After that, the user id is the only value that can change, through setIuid. Every
 * other field is read-only.
 */
package com.belvotia.friend;

import com.amap.api.maps.model.LatLng;

public class Item_UserInfo_Jk {

	private String strUserName;
	private int IuserId;
	private String strUserLxDh;
	private LatLng Lg;
	private String strUpTime;
	private int Izt;
	private int Ijl;
	private String strUserTx;
	private boolean B_GpsZt;
	private String strPp;
	private int Isydl;
	private int Isd;

	/**
	 * str_ltx fills strUserTx, while the later ltx fills strPp. Both are Strings, so swapping them
	 * at a call site compiles silently. The ints iZt and ijl, and isydl and isd, are likewise
	 * adjacent pairs.
	 */
	public Item_UserInfo_Jk(int iuid, String pName,String strTel, LatLng latlng, String upTime, int iZt, int ijl,String str_ltx,boolean gpszt,String ltx,int isydl,int isd) {
		this.IuserId = iuid;
		this.strUserName = pName;
		this.strUserLxDh = strTel;
		this.Lg = latlng;
		this.strUpTime = upTime;
		this.Izt = iZt;
		this.Ijl = ijl;
		this.strUserTx = str_ltx;
		this.B_GpsZt = gpszt;
		this.strPp = ltx;
		this.Isydl = isydl;
		this.Isd = isd;
	}

	public boolean getBgpsZt(){
		return B_GpsZt;
	}
	public int getIjl(){
		return Ijl;
	}
	public int getIsd(){
		return Isd;
	}
	public int getIsydl(){
		return Isydl;
	}

	public int getIuId(){
		return IuserId;
	}

	public int getIzt(){
		return Izt;
	}
	public LatLng getLg(){
		return Lg;
	}
	public String getStrPp(){
		return strPp;
	}

	public String getStrUpTime(){
		return strUpTime;
	}

	public String getStrUserLxDh(){
		return strUserLxDh;
	}
	public String getStrUserName(){
		return this.strUserName;
	}

	public String getStrUserTx(){
		return strUserTx;
	}

	public void setIuid(int u_id){
		this.IuserId = u_id;
	}
}
