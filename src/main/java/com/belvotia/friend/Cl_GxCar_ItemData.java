/*
 * Row model for one user record: ids, user and partner names, contact details, a LatLng position,
 * address parts, times, labels, numeric flags and VIP values, all passed through a single
 * thirty-five-argument constructor. Nine setters cover the selection flag, Isel, IZt, Idwgx,
 * Iwwgx, label, note, user id and user name, so a list can update those rows in place. Every other
 * field stays fixed after construction.
 */
package com.belvotia.friend;

import com.amap.api.maps.model.LatLng;

public class Cl_GxCar_ItemData {
	private int Igxid;

	private boolean Bxz;
	private String strTx;
	private String strUserName;
	private String strPuserName;
	private int IuserId;
	private int IPuserId;
	private String strLxDh;
	private String strXb;
	private int IZt;
	private String strSzd;
	private String strGxSj;
	private String strSqSj;
	/**
	 * Position from the AMap SDK. The constructor stores the reference it receives, and getLg
	 * returns that same instance.
	 */
	private LatLng Lg;
	private String strUpTime;
	private String strGxBz;
	private int Idwgx;//单位共享
	private int Iwwgx;
	private String strGxBq;
	private String strSf;
	private String strCs;
	private String strCq;
	private int Ijl;
	private String strDz;
	private int Icjbj;
	private int Iyjbj;
	private int Izxzt;
	private int Isel;

	private String strUserDlzh;

	private int Ilxfz;
	/**
	 * strLxFz and Iishy have field initializers, but the constructor always overwrites both.
	 * Passing null for str_lxfz therefore leaves strLxFz null, not empty.
	 */
	private String strLxFz = "";
	private int Iishy = 0;
	private String strVipCb;
    private int Ivipts;
    private int Ivipqx;

	/**
	 * Argument order is unrelated to field order: lg is twelfth, and ipuid and str_pu come after
	 * str_upTime. Long runs of int and String parameters share a type, so a swapped pair compiles
	 * and silently lands in the wrong field. Call sites must match this exact signature.
	 */
	public Cl_GxCar_ItemData(int igxid,int iz,boolean bxz,String str_u,String str_ptx,String strDh,int iuserId,
			String xb,String str_szd,String strGxsj,String sqsj,LatLng lg,String str_upTime,int ipuid,String str_pu,String str_gxbz,
			int idwgx,int iwwgx,String str_bq,String sf,String str_cs,String str_cq,int ijl,String str_dz,int icj,int iyj,int izxzt,
			int isel,String str_dlzh,int ilxfz,String str_lxfz,int iishy,String str_vipcb,int ivipts,int ivipqx) {
		// The assignments run in a different order from the parameters. Each of the thirty-five
		// fields is written exactly once, so that order has no effect on the result.
		this.Ivipqx = ivipqx;
		this.strVipCb = str_vipcb;
		this.Ivipts =ivipts;
		this.Ilxfz = ilxfz;
		this.IZt = iz;
		this.Bxz = bxz;
		this.strUserName = str_u;
		this.strPuserName = str_pu;
		this.IuserId = iuserId;
		// The str_ptx argument fills strTx, which getStrTx reads back.
		this.strTx = str_ptx;
		this.strLxDh = strDh;
		this.strXb = xb;
		this.strSzd = str_szd;
		this.strGxSj = strGxsj;
		this.strSqSj = sqsj;
		this.Igxid = igxid;
		this.Lg = lg;
		this.strUpTime = str_upTime;
		this.IPuserId = ipuid;
		this.strGxBz = str_gxbz;
		this.Idwgx = idwgx;
		this.Iwwgx = iwwgx;
		this.strGxBq = str_bq;
		this.strSf = sf;
		this.strCs = str_cs;
		this.strCq = str_cq;
		this.Ijl = ijl;
		this.strDz = str_dz;
		this.Icjbj = icj;
		this.Iyjbj = iyj;
		this.Izxzt = izxzt;
		this.Isel = isel;
		this.strUserDlzh = str_dlzh;
		this.strLxFz = str_lxfz;
		this.Iishy = iishy;
	}


	public boolean getBxz(){
		return Bxz;
	}
	public int getIPuserid(){
		return IPuserId;
	}

	public int getIcjbj(){
		return Icjbj;
	}
	public int getIdwgx(){
		return Idwgx;
	}
	public int getIgxid(){
		return Igxid;
	}

	public int getIishy(){
		return Iishy;
	}

	public int getIjl(){
		return Ijl;
	}

	public int getIlxfz(){
		return Ilxfz;
	}

	public int getIsel(){
		return Isel;
	}
	public int getIuserId(){
		return IuserId;
	}

    public int getIvipqx(){
		return Ivipqx;
	}


	public int getIvipts(){
		return Ivipts;
	}

	public int getIwwgx(){
		return Iwwgx;
	}

	public int getIyjbj(){
		return Iyjbj;
	}

	public int getIzt(){
		return IZt;
	}

	public int getIzxzt(){
		return Izxzt;
	}
	public LatLng getLg(){
		return Lg;
	}

	/**
	 * The name differs from the field: it returns strGxBq, the value that setStrGxBq writes and
	 * str_bq supplies.
	 */
	public String getStrBq(){
		return strGxBq;
	}

	public String getStrGxBz(){
		return strGxBz;
	}
	public String getStrGxSj(){
		return strGxSj;
	}

	public String getStrLxDh(){
		return strLxDh;
	}
	public String getStrPuserName(){
		return strPuserName;
	}
	public String getStrSqSj(){
		return strSqSj;
	}

	public String getStrSzd(){
		return strSzd;
	}
	public String getStrTx(){
		return strTx;
	}

	public String getStrXb(){
		return strXb;
	}
	/**
	 * Returns strUpTime exactly as passed in str_upTime. It is kept as a String and never parsed.
	 */
	public String getUpTime(){
		return strUpTime;
	}
	public String getUserName(){
		return strUserName;
	}

	public String getstrCq(){
		return strCq;
	}

	public String getstrCs(){
		return strCs;
	}

	public String getstrDz(){
		return strDz;
	}

	public String getstrLxFz(){
		return strLxFz;
	}

	public String getstrSf(){
		return strSf;
	}

	public String getstrUserDlzh(){
		return strUserDlzh;
	}

	public String getstrVipCb(){
		return strVipCb;
	}
	public void setBxz(boolean bxz){
		this.Bxz = bxz;
	}
	
	public void setIdwgx(int udw){
		this.Idwgx = udw;
	}
	
	public void setIsel(int sel){
		this.Isel = sel;
	}
	
	public void setIuserId(int userId){
		this.IuserId = userId;
	}
	
	public void setIwwgx(int uww){
		this.Iwwgx = uww;
	}
	
	public void setIzt(int iz){
		this.IZt = iz;
	}
	
	public void setStrGxBq(String gxBq){
		this.strGxBq = gxBq;
	}
	
	public void setStrGxBz(String gxBz){
		this.strGxBz = gxBz;
	}
	public void setUserName(String str_u){
		this.strUserName = str_u;
	}
}
