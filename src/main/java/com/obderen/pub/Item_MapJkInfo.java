/*
 * Carries the data for one entry shown on a map: a LatLng position plus strings, integer status
 * codes and one double. All of it is set through a 26-argument constructor. Apart from strVipCb,
 * which has only a getter, every field has both a getter and a setter, so a holder can be updated
 * in place after creation. The class is marked Serializable, and its fields are plain values with
 * no checks or derived data.
 */
package com.obderen.pub;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class Item_MapJkInfo  implements Serializable  {

	private String strCh;
	private LatLng Lg;
	private int ISd;
	private int IXs;
	private int Icj;
	private int IFx;
	private String strSxSj;
	private int ICjZt;
	private int Iyjzt;
	private int Izxzt;
	private double Dlwjl;
	private String strTx;
	private int Ijklx;
	private int Ifl;
	private int Icszt;
	private int Izhzt;
	private String strClPp;
	private int IdxID;
	private int Igj;
	private int Igz;
	private int Iuserid;
	private int Isydl;
	private String strSbh;
	/**
	 * The empty-string default is always overwritten by the constructor's strXIWz argument, so a
	 * null passed there leaves strWz null.
	 */
	private String strWz="";
	private int Idlbjzt;
	private String strVipCb;

	/**
	 * Near the end the argument order differs from the field order: strXISbh, then IXIdlbjzt, then
	 * strXIWz and strVipCb. Most parameters are int, so a misordered call compiles and silently
	 * stores values in the wrong fields.
	 */
	public Item_MapJkInfo(
            String  IXIACh,LatLng s,int  IXISd,int IXIXs,int IXICj,int IXIFx,String strXISxSj,
            int IXICjZt,int IXIyjzt,int IXIzxzt,double DXIlwjl, 
            String  IXIstrTx,int IXIjklx,int IXIfl,int IXIcszt,int IXIzhzt,
            String strXIClPp,int IXIdxId,int IXIgj,int IXIgz,
            int IXIuserid,int IXIsydl,String strXISbh,int IXIdlbjzt,String strXIWz,String strVipCb){
		strCh=IXIACh;
		Lg=s;
		ISd=IXISd;
		IXs=IXIXs;
		Icj=IXICj;
		IFx=IXIFx;
		strSxSj=strXISxSj;
    	ICjZt=IXICjZt;
    	Iyjzt=IXIyjzt;
    	Izxzt=IXIzxzt;
    	Dlwjl=DXIlwjl;
    	strTx=IXIstrTx;
    	Ijklx=IXIjklx;
    	Ifl=IXIfl;
    	Icszt=IXIcszt;
    	Izhzt=IXIzhzt;
    	strClPp= strXIClPp;
    	IdxID=IXIdxId;
    	Igj=IXIgj;
    	Igz=IXIgz;   	 
    	Iuserid=IXIuserid;
    	Isydl=IXIsydl;
     	strSbh=strXISbh; 
     	Idlbjzt=IXIdlbjzt;
     	strWz=strXIWz;
    	this.strVipCb=strVipCb;
	}
	public String getstrVipCb(){
	 return 	strVipCb;
	}
	public  void  setstrWz(String strXiWz){
    	strWz=strXiWz;
    }
    public String getstrWz(){
    	return strWz;
    }
	public int getIdlbjzt() {
		return Idlbjzt;
	}
	public void setIdlbjzt(int idlbjzt) {
		Idlbjzt = idlbjzt;
	}
	public  String   getStrSbh() {
		return strSbh;
	}
	public void  setstrSbh(String strSbh) {
		this.strSbh = strSbh;
	}
	public int getIsydl() {
		return Isydl;
	}
	public void setIsydl(int isydl) {
		Isydl = isydl;
	}
	public  int getIuserid() {
		return Iuserid;
	}
	public void  setIuserid(int iuserid) {
		Iuserid = iuserid;
	}	
	public int getIgj() {
		return Igj;
	}
	public void  setIgj(int IXIgj) {
		Igj = IXIgj;
	}
	public int    getIgz() {
		return Igz;
	}
	public void setIgz(int IXIgz) {
		Igz = IXIgz;
	}
	/**
	 * The getter and setter spell this property differently (getIdxid, setIdxID), which matters to
	 * tools that pair accessors by name.
	 */
	public int getIdxid() {
		return IdxID;
	}
	public void setIdxID(int idxI) {
		IdxID = idxI;
	}
	/**
	 * Returns strClPp; the getter name drops the Cl that the field and its setter use.
	 */
	public  String   getStrPp() {
		return strClPp;
	}
	public void  setstrClPp(String strXiClPp) {
		strClPp = strXiClPp;
	}
	public int getIzhzt() {
		return Izhzt;
	}
	public void setIzhzt(int izhzt) {
		Izhzt = izhzt;
	}
	public int getIcszt() {
		return Icszt;
	}
	public void setIcszt(int icszt) {
		Icszt = icszt;
	}
	public int getIcj() {
		return Icj;
	}
	public  void setIcj(int cj) {
		Icj = cj;
	}
	public String    getStrCh() {
		return strCh;
	}
	public void setstrCh (String xyStrCh ) {
		this.strCh  = xyStrCh ;
	}
	/**
	 * Returns the stored LatLng reference itself, and setLg likewise keeps the caller's object, so
	 * changes to it are shared.
	 */
	public LatLng  getLg() {
		return Lg;
	}
	public void   setLg(LatLng  xyLg) {
		Lg = xyLg;
	}
	public int getIsd() {
		return ISd;
	}
	public void setISd(int sd) {
		ISd = sd;
	}
	public int getIxs() {
		return IXs;
	}
	public void  setIXs(int xs) {
		IXs = xs;
	}
	public int getIfx() {
		return IFx;
	}
	public void setIFx(int fx) {
		IFx = fx;
	}
	public String getStrSxSj() {
		return strSxSj;
	}
	public void  setstrSxSj(String strXiSxSj) {
		strSxSj = strXiSxSj;
	}
	public int getICjZt() {
		return ICjZt;
	}
	public void setICjZt(int iCjZt) {
		ICjZt = iCjZt;
	}
	public int getIyjzt() {
		return Iyjzt;
	}
	public void setIyjzt(int iyjzt) {
		Iyjzt = iyjzt;
	}
	public int getIzxzt() {
		return Izxzt;
	}
	public void setIzxzt(int izxzt) {
		Izxzt = izxzt;
	}
	public double getDlwjl() {
		return Dlwjl;
	}
	public void setDlwjl(double dlwjl) {
		Dlwjl = dlwjl;
	}
	public String    getStrTx() {
		return strTx;
	}
	public  void  setstrTx(String strXiTx ) {
		strTx = strXiTx ;
	}
	public int getIjklx() {
		return Ijklx;
	}
	public void setIjklx(int jklx) {
		Ijklx = jklx;
	}
	public int getIfl() {
		return Ifl;
	}
	public void setIfl(int fl) {
		Ifl = fl;
	}
}
