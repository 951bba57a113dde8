/*
 * Holds one item's values in a plain mutable holder: the constructor fills every field at once,
 * and the paired getters and setters then read or replace each value on its own, with no
 * validation, conversion or shared state.
 */
package com.obderen.friend;

public class Cl_His_ItemData {
	private String StrCh = "";
	private double longitude = 0.0;
	private double latitude = 0.0;
	private int sd = 0;
	private int cs = 0;
	private int xs = 0;
	private int lsgj;
	private String strSj = "";
	private String strUserName = "";
	private String strUserNc = "";
	private int fx = 0;
	private String strNote = "";
	private int cj;
	private int yj;
	private int zxZt;
	private int distance;
	private String strUserPp;
	private int userType;
	private boolean B_Select;
	private int clzt;

	/**
	 * Stores each argument as given, so null strings replace the empty-string defaults. The ch
	 * argument becomes StrCh, strUser becomes strUserName and pp becomes strUserPp.
	 */
	public Cl_His_ItemData(String ch, double longitude, double latitude,
			int sd, int cs, int xs, int fx, String sj, String strUser,
			String strUserNc, String strNote, int userType, int cj, int yj,
			int zxZt, int distance, String pp, boolean select, int Clzt) {
		this.StrCh = ch;

		this.longitude = longitude;
		this.latitude = latitude;

		this.sd = sd;
		this.cs = cs;
		this.xs = xs;
		this.fx = fx;
		this.strSj = sj;
		this.strUserName = strUser;
		this.strUserNc = strUserNc;
		this.strNote = strNote;

		this.userType = userType;
		this.cj = cj;
		this.yj = yj;
		this.zxZt = zxZt;
		this.distance = distance;
		this.strUserPp = pp;
		this.B_Select = select;
		this.clzt = Clzt;
	}
	
	/**
	 * clzt has no setter, so this always returns the value passed to the constructor.
	 */
	public int getIclzt(){
		return clzt;
	}
	
	/**
	 * B_Select is the only boolean here, and a caller can change it after construction to mark the
	 * item selected or not.
	 */
	public void setB_Select(boolean select){
		this.B_Select = select;
	}
	
	public boolean getB_Select(){
		return B_Select;
	}

	public void setStrCh(String strCh) {
		this.StrCh = strCh;
	}

	public String getStrCh() {
		return StrCh;
	}

	/**
	 * setDjd and getDjd work on longitude, while setDwd and getDwd below work on latitude.
	 */
	public void setDjd(double lon) {
		this.longitude = lon;
	}

	public double getDjd() {
		return longitude;
	}

	public void setDwd(double lat) {
		this.latitude = lat;
	}

	public double getDwd() {
		return latitude;
	}

	public void setIsd(int sd) {
		this.sd = sd;
	}

	public int getIsd() {
		return sd;
	}

	public void setIcs(int cs) {
		this.cs = cs;
	}

	public int getIcs() {
		return cs;
	}

	public void setIxs(int xs) {
		this.xs = xs;
	}

	public int getIxs() {
		return xs;
	}

	public void setStrSj(String sj) {
		this.strSj = sj;
	}

	public String getStrSj() {
		return strSj;
	}

	/**
	 * Despite its name, this setter writes strUserName, the value getStrUser returns.
	 */
	public void setStrFwQsRq(String user) {
		this.strUserName = user;
	}

	public String getStrUser() {
		return strUserName;
	}

	/**
	 * Writes strUserNc, which getStrUserNc reads back.
	 */
	public void setStrFwJsRq(String userNc) {
		this.strUserNc = userNc;
	}

	public String getStrUserNc() {
		return strUserNc;
	}

	public void setIfx(int fx) {
		this.fx = fx;
	}

	public int getIfx() {
		return fx;
	}

	public void setStrNote(String note) {
		this.strNote = note;
	}

	public String getStrNote() {
		return strNote;
	}

	public void setICj(int cj) {
		this.cj = cj;
	}

	public int getICj() {
		return cj;
	}

	public void setIYj(int yj) {
		this.yj = yj;
	}

	public int getIYj() {
		return yj;
	}

	public void SetIZxZt(int zxzt) {
		this.zxZt = zxzt;
	}

	public int GetIZxZt() {
		return zxZt;
	}

	public void SetIjl(int distance) {
		this.distance = distance;
	}

	public int GetIjl() {
		return distance;
	}

	/**
	 * Writes strUserPp, the field GetStrUserPp returns.
	 */
	public void SetStrLsGjCc(String cc) {
		this.strUserPp = cc;
	}

	public String GetStrUserPp() {
		return strUserPp;
	}
	
	public void SetIuserType(int userType){
		this.userType = userType;
	}
	
	public int GetIuserType(){
		return userType;
	}
}
