/*
 * Holds one user's profile and settings as a mutable bag of fields that the rest of the app fills
 * and reads; nothing in it computes, validates or copies, since each getter returns a field and
 * each setter stores its argument. The single constructor takes well over a hundred positional
 * arguments and writes most of them straight into fields, while the remaining fields keep their
 * declared defaults until a setter or direct access changes them. Many fields are public, so they
 * can also be changed without going through the accessors. Three lists of AMap LatLng points and
 * an ML Kit Face plus an Android Bitmap are held by reference alongside the plain values.
 */
package com.belvotia.pub;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.google.mlkit.vision.face.Face;

import java.util.ArrayList;

public class Item_MyInfo {
    //定义 实时位置用户信息
	public long P_I_UserID;
	public String P_Str_UserName;
	public String P_Str_UserTx;
	/**
	 * These two doubles come from the constructor's fourth and fifth parameters (strZxTime1,
	 * strZxTime2), in that order; getUserDx/getUserDy and setUserDx/setUserDy read and write them.
	 */
	public double P_D_X;
	public double P_D_Y;
	public boolean P_B_Gps;
	/**
	 * The empty-string defaults only last until the constructor runs, which overwrites all four of
	 * these; a null argument replaces the "" with null.
	 */
	public String strDh="";
	public String strTdobjID="";//队伍群聊ID
	public String strFriendID="";//好友群聊ID
	public String strMyobjID="";//我的战队群聊ID
	/**
	 * Filled from IInt, IInt1 and IInt2 in order; P_I_TdCySl instead takes IInt3, which sits after
	 * the three String parameters strSfIcont, strCsText and strCqText rather than next to IInt2.
	 */
	public int P_I_wdbSl=0;
	public int P_I_FriendSl=0;//好友数量
	public int P_I_TdSl=0;//我的战队数量
	public int P_I_TdCySl=0;//我的战队成员数量
	public String strUserSf="";
	public String strUserCs="";//城市信息
	public String strUserCq="";//城区信息

	/**
	 * The constructor fills these four in order from IInt4, IInt5, IInt6 and IInt7, so swapping
	 * any two of those int arguments still compiles but puts the values in the wrong fields.
	 */
	public int P_I_HyCj = 0;
	public int P_I_HYYj = 0;
	public int P_I_TdCj = 0;
	public int P_I_TdYj = 0;


	/**
	 * Returns the list held in Arr, not a field named after the method; the setter replaces the
	 * reference, so the caller's list and this object then share one instance.
	 */
	public ArrayList<LatLng> getArrHyYj() {
		return Arr;
	}

	public void setArrHyYj(ArrayList<LatLng> arr) {
		this.Arr = arr;
	}


	/**
	 * ArrQyYj is never assigned by the constructor, so it stays the empty list created at
	 * declaration until setArrQyYj or direct field access replaces it.
	 */
	public ArrayList<LatLng> getArrQyYj() {
		return ArrQyYj;
	}

	public void setArrQyYj(ArrayList<LatLng> arr) {
		this.ArrQyYj = arr;
	}

	/**
	 * Reads ArrTd, which the constructor fills from its ArrBeginTd parameter.
	 */
	public ArrayList<LatLng> getArrTdYj() {
		return ArrTd;
	}

	public void setArrTdYj(ArrayList<LatLng> arr) {
		this.ArrTd = arr;
	}

	/**
	 * These initializers run before the constructor body, so the fresh empty lists in Arr and
	 * ArrTd are immediately replaced by the ArrBegin and ArrBeginTd arguments; passing null there
	 * leaves the field null rather than empty.
	 */
	public ArrayList<LatLng> ArrQyYj = new ArrayList<LatLng>();
	public ArrayList<LatLng> Arr = new ArrayList<LatLng>();
	public ArrayList<LatLng> ArrTd = new ArrayList<LatLng>();

	/**
	 * Exposed through getMyCcSy and setMyCcSy rather than accessors named after the field.
	 */
	public boolean P_B_CcGx = false;
	public double P_D_FblXs = 0;
	public int Ihylx=0;
	//邀请码
	public String strYqm="";
	/**
	 * Written by the constructor from Bjid and read through getIBjId/setIBjid; Ibjshzt likewise
	 * comes from Bjztnext.
	 */
	public int Istid=0;
	public int Ibjshzt=0;
	public String strUserSex="";
	public String strCsNy="";
	public String strLyName="";
	public String strLyMac="";
	/**
	 * These private settings can only be reached through their get/set pairs further down; the
	 * constructor fills each of them from the matching *cs parameter.
	 */
	private int IPbZdPs=0;
	private int IPbZgPs=0;
	private int IPbZdJlMs=0;
	private int IPbRxGl=0;
	private int IuserTz=0;
	public int Iyhlx_qy_gxpb=0;

	public int IpbLy_Bjcs_next=0;
	public String strYxMc="";
	private String strGxMc="";
	private String strGxJc="";
	//登录账号
	public String strUserDlZh="";
	private int IgxId=0;
	private int Igxjb=0;
	public int Isfkhzq=0;
	public int IpbRxCs=0;
	public int IpbztCs=0;
	public int IpbZtSj=0;
	private String strUserSfZh="";
	private int IpbZcJl=0;
	//用户手机信息
	private String strUserPhoneInfo="";
	private int Ipbcscssx=0;
	private int Ipbjxfz=0;
	private int Iusersg=0;
	private int IgljbFs=0;
	private int Iiszwrlyz=0;
	private int Igamesytl=0;
	private int Igamesydl=0;
	private double Ddqtz=0.00;

	//openID
	private String strWeOpenId="";
	//UnID
	private String strWeUnId="";
	//头像
	private String strWeTx="";

	private int IuserZt=0;
	private int IpbLy_kq=0;
	private int IpbLy_SmJe=0;
	private int IPbLy_BjJl=0;
	private int IPbLy_BjCs=0;

	private int Ipbtype=0;
	private int Idwjlms=0;
	private String strUserXj="";
	private String strXqMc="";
	private int IxqMc=0;
	private int IisShowWork=0;
	private int Ikhid=0;
	private int IKhbzid=0;
	private int Igg_kp=0;
	private int Igg_yyn=0;
	private String strKfLjDz="";

	private int Iphonesl=0;
	private String strKhQsRq = "";
	private String strKhJsRq = "";

	/**
	 * Unlike most fields, this one starts at 1, and the constructor does not touch it, so it reads
	 * 1 until setgetIisaicheck is called.
	 */
	private int Iisaicheck=1;

	private int IPbZwRlBgXz=0;

	private int Iisviewfx=0;


	/**
	 * Ipbqyfwsl is declared below its accessors, which Java allows; it has no constructor input
	 * and starts at 0.
	 */
	public int getIpbqyfwsl() {
		return Ipbqyfwsl;
	}

	public void setIpbqyfwsl(int ipbqyfwsl) {
		Ipbqyfwsl = ipbqyfwsl;
	}

	private int Ipbqyfwsl=0;

	private int IYj_FwWJl=0;
	private int IZsBs_FwN=0;

	public int getIisaicheck(){
		return Iisaicheck;
	}
	/**
	 * Despite its name, this is the setter for Iisaicheck and is the only way, besides the class
	 * itself, to change it from its default of 1.
	 */
	public void setgetIisaicheck(int getgetIisaicheck){
		Iisaicheck=getgetIisaicheck;
	}

	private int Izbcs_pb0f=0;

	public int getIzbcs_pb0f() {
		return Izbcs_pb0f;
	}
	public void setIzbcs_pb0f(int Izbcs_pb0f) {
		this.Izbcs_pb0f = Izbcs_pb0f;
	}
	private int Izbcl_qxpbfl=0;

	private int Izbcl_XzFwCs=0;

	public int getIzbcl_XzFwCs() {
		return Izbcl_XzFwCs;
	}

	public void setIzbcl_XzFwCs(int Izbcl_XzFwCs) {
		this.Izbcl_XzFwCs = Izbcl_XzFwCs;
	}

	public int getIzbcl_qxpbfl() {
		return Izbcl_qxpbfl;
	}

	public void setIzbcl_qxpbfl(int Izbcl_qxpbfl) {
		this.Izbcl_qxpbfl = Izbcl_qxpbfl;
	}
	/**
	 * B_PbFl has no constructor input, so it reads false until setB_PbFl is called.
	 */
	public boolean getB_PbFl() {
		return B_PbFl;
	}

	public void setB_PbFl(boolean b_pbFl) {
		B_PbFl = b_pbFl;
	}

	private boolean B_PbFl = false;

	private int Iisgzhts=0;
	private String strGzHId="";
	private String strWdGzhId="";
	/**
	 * strWdGzhId has a getter but no setter, so its only source is the constructor's
	 * IstrWdAdiGzhId argument.
	 */
	public String getstrWdGzhId() {
		return strWdGzhId;
	}

	private int Itcpbjl=0;

	public int getItcpbps() {
		return Itcpbps;
	}

	/**
	 * Stores its argument into Itcpbps, which starts at 0 and has no constructor input.
	 */
	public void setItcpbps(int getX) {
		Itcpbps=getX;
	}

	private int Itcpbps=0;
	private int IpbKhGls=0;
	/**
	 * Iiswjrbjss, Ibxqzbcs and Izbnrviewcs are all outside the constructor and start at 0, changed
	 * only by their setters.
	 */
	public int getIiswjrbjss() {
		return Iiswjrbjss;
	}


	public void setIiswjrbjss(int get) {
		Iiswjrbjss=get;
	}
	private int Iiswjrbjss=0;
	private int Ibxqzbcs=0;

	public int getIbxqzbcs() {
		return Ibxqzbcs;
	}

	public void setIbxqzbcs(int get) {
		Ibxqzbcs=get;
	}
	private int Izbnrviewcs=0;

	public int getIzbnrviewcs() {
		return Izbnrviewcs;
	}

	public void setIzbnrviewcs(int get) {
		Izbnrviewcs=get;
	}

	public  int getIZsBs_FwN() {
		return IZsBs_FwN;
	}

	public  void setIZsBs_FwN(int w){
		IZsBs_FwN=w;
	}

	public int getIYj_FwWJl() {
		return IYj_FwWJl;
	}

	public void setIYj_FwWJl(int w) {
		IYj_FwWJl=w;
	}
	/**
	 * Both flags below start at 0 and are not set by the constructor.
	 */
	private int Iiszjzb_my=0;
	private int Iisbmd_my=0;

	public int getIiszjzb_my() {
		return Iiszjzb_my;
	}

	public void setIiszjzb_my(int z) {
		Iiszjzb_my = z;
	}

	public int getIisbmd_my() {
		return Iisbmd_my;
	}

	public void setIisbmd_my(int z) {
		Iisbmd_my = z;
	}

	public int getIPbRxGl() {
		return IPbRxGl;
	}

	public void setIPbRxGl(int z) {
		IPbRxGl = z;
	}
	private String strZbYjNr="";
	public String getstrZbYjNr() {
		return strZbYjNr;
	}

	public void setstrZbYjNr(String str) {
		strZbYjNr = str;
	}
	private int Ipbbmbs=0;
	private int Ipbbmbsbdbcs=0;

	public int getIpbbmbs() {
		return Ipbbmbs;
	}

	public void setIpbbmbs(int ipbbmbs) {
		Ipbbmbs = ipbbmbs;
	}

	public int getIpbbmbsbdbcs() {
		return Ipbbmbsbdbcs;
	}

	public void setIpbbmbsbdbcs(int bBipbbmbsbdbcs) {
		Ipbbmbsbdbcs = bBipbbmbsbdbcs;
	}

	private int Ipbfzyzcs=0;

	public int getIpbfzyzcs() {
		return Ipbfzyzcs;
	}

	public void setIpbfzyzcs(int ipbfzyzcs) {
		Ipbfzyzcs = ipbfzyzcs;
	}



	/**
	 * Returns the public P_I_UserID; there is no matching setter, so the long from the
	 * constructor's first argument stays until the field is written directly.
	 */
	public long getIUserId() {
		return P_I_UserID;
	}
	public String getStrUserName() {
		return P_Str_UserName;
	}
	public void setStrUserName(String strUserTime) {
		this.P_Str_UserName = strUserTime;
	}
	public String getStrUserTx() {
		return P_Str_UserTx;
	}
	public void setStrUserTx(String strUserTime) {
		this.P_Str_UserTx = strUserTime;
	}
	public double getUserDx() {
		return P_D_X;
	}
	public void setUserDx(double strUserTime) {
		this.P_D_X = strUserTime;
	}
	public double getUserDy() {
		return P_D_Y;
	}
	public void setUserDy(double strUserTime) {
		this.P_D_Y = strUserTime;
	}
	public boolean getUserGpsOpen() {
		return P_B_Gps;
	}
	public void setUserGpsOpen(boolean strUserTime) {
		this.P_B_Gps = strUserTime;
	}
	public String getStrUserDh() {
		return strDh;
	}
	public void setstrDh(String strUserTime) {
		this.strDh = strUserTime;
	}
	public String getStrTdobjID() {
		return strTdobjID;
	}
	public void setStrTdobjID(String strUserTime) {
		this.strTdobjID = strUserTime;
	}
	public String getStrFriendID() {
		return strFriendID;
	}
	public void setStrFriendID(String strUserTime) {
		this.strFriendID = strUserTime;
	}
	public String getStrMyobjID() {
		return strMyobjID;
	}
	public void setStrMyobjID(String strUserTime) {
		this.strMyobjID = strUserTime;
	}
	public int getIwdbSl() {
		return P_I_wdbSl;
	}
	public void setIwdbsl(int strUserTime) {
		this.P_I_wdbSl = strUserTime;
	}
	public int getIFriendSl() {
		return P_I_FriendSl;
	}
	public void setIFrindSl(int strUserTime) {
		this.P_I_FriendSl = strUserTime;
	}
	public int getITdSl() {
		return P_I_TdSl;
	}
	public void setITdSl(int strUserTime) {
		this.P_I_TdSl = strUserTime;
	}
	public int getItdcysl() {
		return P_I_TdCySl;
	}
	public void setItdcysl(int strUserTime) {
		this.P_I_TdCySl = strUserTime;
	}
	public String getStrUserSf() {
		return strUserSf;
	}
	public void setStrUserSf(String strUserTime) {
		this.strUserSf = strUserTime;
	}
	public String getStrUserCs() {
		return strUserCs;
	}
	public void setstrUserCs(String strUserTime) {
		this.strUserCs = strUserTime;
	}
	public String getStrUserCq() {
		return strUserCq;
	}
	public void setstrUserCq(String strUserTime) {
		this.strUserCq = strUserTime;
	}

	public int getIhycj() {
		return P_I_HyCj;
	}
	public void setIhycj(int hycj) {
		this.P_I_HyCj = hycj;
	}

	public int getIhyyj() {
		return P_I_HYYj;
	}
	public void setIhyyj(int hyyj) {
		this.P_I_HYYj = hyyj;
	}

	public int getItdcj() {
		return P_I_TdCj;
	}
	public void setItdcj(int hycj) {
		this.P_I_TdCj = hycj;
	}

	public int getItdyj() {
		return P_I_TdYj;
	}
	public void setItdyj(int hycj) {
		this.P_I_TdYj = hycj;
	}

	/**
	 * The primitive P_B_CcGx is autoboxed on return, so the result is never null even though the
	 * declared type is Boolean.
	 */
	public Boolean getMyCcSy() {
		return P_B_CcGx;
	}
	public void setMyCcSy(boolean z) {
		this.P_B_CcGx = z;
	}

	public double getFblXs() {
		return P_D_FblXs;
	}
	public void setFblXs(double f) {
		this.P_D_FblXs = f;
	}

	public int getIhylx() {
		return Ihylx;
	}
	public void setIhylx(int hylx) {
		this.Ihylx = hylx;
	}

	/**
	 * strYqm has only a getter here; it is set by the constructor from yqmUser, and later writes
	 * must go through the public field.
	 */
	public String getstrYqm() {
		return strYqm;
	}

	/**
	 * Reads Istid; the name of the getter and the field differ, so searches for one will not find
	 * the other.
	 */
	public int getIBjId() {
		return Istid;
	}
	public void setIBjid(int bjid) {
		this.Istid = bjid;
	}

	public int getIBjShZt() {
		return Ibjshzt;
	}
	public void setIbjshzt(int bjshzt) {
		this.Ibjshzt = bjshzt;
	}

	/**
	 * Every argument is positional and many neighbours share a type (runs of int, double and
	 * String), so a caller that shifts or swaps two of them still compiles but fills the wrong
	 * fields; for example putting IInt4 where IInt5 belongs silently exchanges P_I_HyCj and
	 * P_I_HYYj.
	 */
	public Item_MyInfo(long strUserTime,
					   String strBt,
					   String IuserText,
					   double strZxTime1,
					   double strZxTime2,
					   boolean strZxState,
					   String strDhTime,
					   String strMyobjIDzb,
					   String strFriendIDzb,
					   String strTdobjIDzb,
					   int IInt,
					   int IInt1,
					   int IInt2,
					   String strSfIcont,
					   String strCsText,
					   String strCqText,
					   int IInt3,
					   int IInt4,
					   int IInt5,
					   int IInt6,
					   int IInt7,
					   ArrayList<LatLng> ArrBegin,
					   ArrayList<LatLng> ArrBeginTd,
					   boolean MyCc,
					   double fblXs,
					   int hylx,
					   String yqmUser,
					   int Bjid,
					   int Bjztnext,
					   String Str_csNy,
					   String Str_csUserSex,
					   String LyNamename,
					   String LyMacMac,
					   int IPbZdPscs,
					   int IPbZgPscs,
					   int IPbZdJlMscs,
					   int IPbRxGl_cs,
					   int IuserTz_cs,
					   int IuserTjDw_cs,
					   int Iyhlx_qy_id_gxpb,
					   String	strUserDlZh_cs,
					   int	PbRxCs,
					   int	Pbztcs,
					   int	Pbztsj,
					   int sfkhzq,
					   int IgxId,
					   int Igxjb,
					   int IpbZcJl,
					   String Str_UserPhoneInfo,
					   int Ipbjxfz,
					   int Ipbcscssx,
					   int Iusersg,
					   int IpbLy_kqcs,
					   int IpbLy_SmjeJe,
					   int IPbLy_BjJlcs,
					   int IPbLy_BjCscs,
					   String strGxMccs,
					   String strYxMccs,
					   int IpbLy_Bjcs_next_cs,
					   int Iuserzt_cs,
					   int Ipbtype_cs,
					   int Idwjlms_cs,
					   String strGxMc_id,
					   int Igxbj_cs,
					   int Igxyx_cs,
					   String strGxJc,
					   String strGxUserSfZh,
					   int Igamesytl_a,
					   int Igamesydl_b,
					   double	dblSgTz,
					   String	strWeOpenId,
					   String	strWeUnId,
					   String	strWeTx,
					   String	strVipCb,
					   int IvipQxHyCs,
					   int IvipQxTdCyCs,
					   int IvipSyTs,
					   String	strVipJsRq,
					   int 	IQyQxVipSyTs,
					   int IQyQxVipSyQx,
					   int 	IQyQxVipSyJl,
					   int IQyQxVipSyNbJl,
					   int IQyQxVipSyLiScs,
					   String strQyZgQk,
					   int IQyVipGxQx,
					   int Iisgzhts0,
					   String IstrGzHId,
					   String IstrWdAdiGzhId,
					   int IPbZwRlBgXz,
					   int IPbZwRlZjZjCsIV,
					   String Istrholder1,
					   int IKhbzid,
					   int Ikhid,
					   int IisShowWork,
					   String Istrxqid,
					   int IxqMc,
					   String strUserXj,
					   String strUserDzYj){
		// Each statement in this body writes a different field, so reordering them has no effect;
		// only the parameter-to-field pairing matters.
		this.strXqMc = Istrxqid;
		// The this. prefix is needed wherever a parameter has the same name as a field, as here
		// with IxqMc; without it the parameter would be assigned to itself and the field would
		// keep its default.
		this.IxqMc = IxqMc;
		this.strUserXj = strUserXj;
		this.IisShowWork = IisShowWork;
		this.Ikhid = Ikhid;
		this.IKhbzid = IKhbzid;
		this.strWdGzhId = IstrWdAdiGzhId;
		this.strGzHId = IstrGzHId;
		this.Iisgzhts=Iisgzhts0;
		this.strQyZgQk=strQyZgQk;
		// The IQy* parameters feed differently named fields: IQyVipGxQx goes to Iqydwqx,
		// IQyQxVipSyQx to Iqyqxtel, IQyQxVipSyJl to Iqyqxvip, IQyQxVipSyNbJl to Iqybjyjid,
		// IQyQxVipSyLiScs to Iqybjcjjl, and IQyQxVipSyTs to IvipJf.
		this.Iqydwqx=IQyVipGxQx;
		this.Iqyqxtel=IQyQxVipSyQx;
		this.Iqyqxvip=IQyQxVipSyJl;
		this.Iqybjyjid=IQyQxVipSyNbJl;
		this.Iqybjcjjl=IQyQxVipSyLiScs;
		this.IvipJf=IQyQxVipSyTs;
		this.strVipJsRq=strVipJsRq;
		// IvipSyTs is stored in Ivipsyts, while IvipQxHyCs and IvipQxTdCyCs go to Ivipqx_hyys and
		// Ivipqx_tdcyys.
		this.Ivipsyts=IvipSyTs;
		this.Ivipqx_hyys=IvipQxHyCs;
		this.Ivipqx_tdcyys=IvipQxTdCyCs;
		this.strVipCb=strVipCb;
		this.strWeOpenId=strWeOpenId;
		this.strWeUnId=strWeUnId;
		this.strWeTx=strWeTx;
		this.Igamesytl=Igamesytl_a;
		this.Igamesydl=Igamesydl_b;
		// IuserZt has a getter but no setter, so this constructor argument is its only source.
		this.IuserZt=Iuserzt_cs;
		this.IpbLy_kq=IpbLy_kqcs;
		this.IpbLy_SmJe=IpbLy_SmjeJe;
		this.IPbLy_BjJl=IPbLy_BjJlcs;
		this.IPbLy_BjCs=IPbLy_BjCscs;
		this.Iusersg=Iusersg;
		this.Ipbjxfz=Ipbjxfz;
		this.Ipbcscssx=Ipbcscssx;
		this.IpbZcJl=IpbZcJl;
		this.strUserPhoneInfo=Str_UserPhoneInfo;
		// IgxId is another parameter that shadows its field, which is why the assignment goes
		// through this.
		this.IgxId=IgxId;
		this.Isfkhzq=sfkhzq;
		this.IpbRxCs=PbRxCs;
		this.IpbztCs=Pbztcs;
		this.IpbZtSj=Pbztsj;
		this.P_Str_UserName=strBt;
		// strUserTime is the long passed first to the constructor and becomes the public user ID.
		this.P_I_UserID=strUserTime;
		this.P_Str_UserTx=IuserText;
		this.P_D_X=strZxTime1;
		this.P_D_Y=strZxTime2;
		this.P_B_Gps=strZxState;
		this.strDh=strDhTime;
		this.strTdobjID=strTdobjIDzb;
		this.strFriendID=strFriendIDzb;
		this.strMyobjID=strMyobjIDzb;
		this.P_I_wdbSl=IInt;
		this.P_I_FriendSl=IInt1;
		this.P_I_TdSl=IInt2;
		this.P_I_TdCySl=IInt3;
		this.strUserSf=strSfIcont;
		this.strUserCs=strCsText;
		this.strUserCq=strCqText;
		this.P_I_HyCj=IInt4;
		this.P_I_HYYj=IInt5;
		this.P_I_TdCj=IInt6;
		this.P_I_TdYj=IInt7;
		// The lists are stored by reference, so later additions to ArrBegin or ArrBeginTd by the
		// caller are visible through getArrHyYj and getArrTdYj.
		this.Arr=ArrBegin;
		this.ArrTd=ArrBeginTd;
		this.P_B_CcGx=MyCc;
		this.P_D_FblXs=fblXs;
		this.Ihylx=hylx;
		this.strYqm=yqmUser;
		this.Istid=Bjid;
		this.Ibjshzt=Bjztnext;
		this.strUserSex=Str_csUserSex;
		this.strCsNy=Str_csNy;
		this.strLyName=LyNamename;
		this.strLyMac=LyMacMac;
		this.IPbZdPs=IPbZdPscs;
		this.IPbZgPs=IPbZgPscs;
		this.IPbZdJlMs=IPbZdJlMscs;
		this.IPbRxGl=IPbRxGl_cs;
		this.IuserTz=IuserTz_cs;
		this.Iyhlx_qy_gxpb=Iyhlx_qy_id_gxpb;
		this.strUserDlZh=strUserDlZh_cs;
		this.Igxjb=Igxjb;
		this.strYxMc=strYxMccs;
		// IpbLy_Bjcs_next is public, so besides this assignment and its setter it can be changed
		// directly.
		this.IpbLy_Bjcs_next=IpbLy_Bjcs_next_cs;
		this.Ipbtype=Ipbtype_cs;
		this.Idwjlms=Idwjlms_cs;
		// strGxMc takes strGxMc_id, and Igxbjid and Igxyxid take Igxbj_cs and Igxyx_cs; those two
		// fields are declared later in the class but are initialized before this body runs.
		this.strGxMc=strGxMc_id;
		this.Igxbjid=Igxbj_cs;
		this.Igxyxid=Igxyx_cs;
		this.strGxJc=strGxJc;
		this.strUserSfZh=strGxUserSfZh;
		// The double dblSgTz lands in Ddqtz, read through getDdqtz.
		this.Ddqtz=dblSgTz;
		// No this. is needed here because no parameter is named strUserNc; the value comes from
		// Istrholder1.
		strUserNc=Istrholder1;
		// The parameter named IPbZwRlBgXz is stored in Ipbglzsbs, not in the field of the same
		// name, and IPbZwRlZjZjCsIV goes to Ipbyjzdcs; the field IPbZwRlBgXz therefore stays 0
		// until setIPbZwRlBgXz is called.
		this.Ipbglzsbs=IPbZwRlBgXz;
		this.Ipbyjzdcs=IPbZwRlZjZjCsIV;
		// strUserDzYj is declared further down with an initializer of "", which runs before this
		// body, so this argument is what the field holds after construction.
		this.strUserDzYj=strUserDzYj;

	}



	public int getIKhbzid() {
		return IKhbzid;
	}

	public void setIKhbzid(int Khbzcs) {
		this.IKhbzid = Khbzcs;
	}

	public int getIkhid() {
		return Ikhid;
	}

	public void setIkhid(int Khbzcs) {
		this.Ikhid = Khbzcs;
	}
	public int getItcpbjl() {
		return Itcpbjl;
	}

	public void setItcpbjl(int getx) {
		this.Itcpbjl = getx;
	}
	/**
	 * Holds an ML Kit Face by reference; it starts null and is only set through setFrl_face.
	 */
	public com.google.mlkit.vision.face.Face getFrl_face() {
		return Frl_face;
	}

	public void setFrl_face(com.google.mlkit.vision.face.Face BRlmb_Img) {
		this.Frl_face = BRlmb_Img;
	}
	//人脸
	private com.google.mlkit.vision.face.Face Frl_face=null;


	/**
	 * The Bitmap is kept by reference and stays reachable as long as this object holds it; it
	 * starts null and has no constructor input.
	 */
	public Bitmap getBitMyrlMb() {
		return BitMyrlMb;
	}

	public void setBitMyrlMb(Bitmap BRlmb_Img) {
		this.BitMyrlMb = BRlmb_Img;
	}
	//人脸模板
	private Bitmap BitMyrlMb=null;

	public String getstrRlMb() {
		return strRlMb;
	}

	public void setstrRlMb(String RlmbStr) {
		this.strRlMb = RlmbStr;
	}
	/**
	 * This field and the other face-template counters below start at 0 and change only through
	 * their setters.
	 */
	public int getIrlmb_xzcs() {
		return Irlmb_xzcs;
	}

	//人脸模板限制次数
	public void setIrlmb_xzcs(int Irlmb_xzcs_If0) {
		this.Irlmb_xzcs = Irlmb_xzcs_If0;
	}

	public int getIrlmb_ygxcs() {
		return Irlmb_ygxcs;
	}

	//人脸模板已经更新次数
	public void setIrlmb_ygxcs(int Irlmb_ygxcs_If1) {
		this.Irlmb_ygxcs = Irlmb_ygxcs_If1;
	}

	//人脸模板ID
	public int getIrlmb_id() {
		return Irlmb_id;
	}

	//人脸模板ID
	public void setIrlmb_id(int Irlmb_ygxcs_If1) {
		this.Irlmb_id = Irlmb_ygxcs_If1;
	}

	/**
	 * strStName is public and outside the constructor, so it starts as "".
	 */
	public String getstrStName() {
		return strStName;
	}

	public void setstrStName(String strStName_) {
		this.strStName=strStName_;
	}
	public String strStName="";
	//人脸模板ID
	private int Irlmb_id=0;
	//人脸模板限制次数
	private int Irlmb_xzcs=0;
	//人脸模板已经更新次数
	private int Irlmb_ygxcs=0;
	//人脸模板
	private String strRlMb="";

	/**
	 * Both date strings start empty and are only set through these setters.
	 */
	public String getstrKhJsRq() {
		return strKhJsRq;
	}

	public void setstrKhJsRq(String strKhJsRq_) {
		this.strKhJsRq=strKhJsRq_;
	}

	public String getstrKhQsRq() {
		return strKhQsRq;
	}

	public void setstrKhQsRq(String strKhQsRq_) {
		this.strKhQsRq=strKhQsRq_;
	}

	/**
	 * Iphonesl starts at 0 and has no constructor input.
	 */
	public void setIphonesl(int Phonecs_int){
		this.Iphonesl=Phonecs_int;
	}

	public int getIphonesl() {
		return Iphonesl;
	}

	/**
	 * IgljbFs and Iiszwrlyz are declared near the top, start at 0 and are set only through these
	 * accessors.
	 */
	public int getIgljbFs() {
		return IgljbFs;
	}

	public void setIgljbFs(int igljbFs) {
		IgljbFs = igljbFs;
	}

	public int getIiszwrlyz() {
		return Iiszwrlyz;
	}

	public void setIiszwrlyz(int iiszwrlyz) {
		Iiszwrlyz = iiszwrlyz;
	}

	/**
	 * strKfLjDz starts as "" and is not part of the constructor.
	 */
	public String getstrKfLjDz() {
		return strKfLjDz;
	}
	public void setstrKfLjDz(String xzdz) {
		strKfLjDz=xzdz;
	}

	public String getstrUserDzYj() {
		return strUserDzYj;
	}
	public void setstrUserDzYj(String xzdz) {
		strUserDzYj=xzdz;
	}
	/**
	 * Although this field is declared after the constructor, its initializer runs first and the
	 * constructor then replaces the "" with its strUserDzYj argument.
	 */
	private String strUserDzYj="";

	/**
	 * These getters read fields that the constructor fills from the IQy* parameters; their setters
	 * appear further down.
	 */
	public int getIqybjyjid() {
		return Iqybjyjid;
	}

	public int getIqydwqx() {
		return Iqydwqx;
	}

	public int getIqyqxtel() {
		return Iqyqxtel;
	}

	public int getIqyqxvip() {
		return Iqyqxvip;
	}

	public int getIqybjcjjl() {
		return Iqybjcjjl;
	}

	/**
	 * Idlsid has no constructor input and starts at 0.
	 */
	private int Idlsid=0;
	public int getIdlsid() {
		return Idlsid;
	}

	public void setIdlsid(int bxq_int) {

		Idlsid = bxq_int;
	}

	public boolean getB_QyFwPb() {
		return B_QyFwPb;
	}

	public void setB_QyFwPb(boolean B_QyFwPb_1) {
		B_QyFwPb = B_QyFwPb_1;
	}

	/**
	 * Defaults to false and changes only through setB_QyFwPb.
	 */
	private boolean B_QyFwPb = false;

	public int getIisviewfx() {
		return Iisviewfx;
	}

	public void setIisviewfx(int iisviewfx) {
		Iisviewfx = iisviewfx;
	}

	/**
	 * These accessors are the only way this field changes, because the constructor's parameter of
	 * the same name is stored in Ipbglzsbs.
	 */
	public int getIPbZwRlBgXz() {
		return IPbZwRlBgXz;
	}

	public void setIPbZwRlBgXz(int iPbZwRlBgXz) {
		IPbZwRlBgXz = iPbZwRlBgXz;
	}



	/**
	 * These setters overwrite values that the constructor first filled, letting callers refresh
	 * single settings without building a new object.
	 */
	public void setstrVipCb(String str) {
		this.strVipCb = str;
	}
	public void setstrWeOpenId(String str) {
		this.strWeOpenId = str;
	}

	public void setstrWeUnId(String str) {
		this.strWeUnId = str;
	}

	public void setstrWeTx(String str) {
		this.strWeTx = str;
	}

	public void setIgamesytl(int int0) {
		Igamesytl = int0;
	}
	public void setIgamesydl(int int0) {
		Igamesydl = int0;
	}
	public void setIpbLy_kq(int int0) {
		IpbLy_kq = int0;
	}
	public void setIpbLy_SmJe(int int0) {
		this.IpbLy_SmJe = int0;
	}
	public void setIPbLy_BjJl(int int0) {
		this.IPbLy_BjJl = int0;
	}
	public void setIPbLy_BjCs(int int0) {
		this.IPbLy_BjCs = int0;
	}
	public void setIpbLy_Bjcs_next(int int0) {
		this.IpbLy_Bjcs_next = int0;
	}
	public void setIpbcscssx(int int0) {
		this.Ipbcscssx = int0;
	}
	public void setIpbjxfz(int int0) {
		this.Ipbjxfz = int0;
	}
	public void setIusersg(int int0) {
		this.Iusersg = int0;
	}
	public void setIpbZcJl(int int0) {
		this.IpbZcJl = int0;
	}
	public void setstrUserPhoneInfo(String int0) {
		this.strUserPhoneInfo = int0;
	}

	public void setIsfkhzq(int int0) {
		this.Isfkhzq = int0;
	}
	public void setIpbRxCs(int int0) {
		this.IpbRxCs = int0;
	}
	public void setIpbztCs(int int0) {
		this.IpbztCs = int0;
	}
	public void setIpbZtSj(int int0) {
		this.IpbZtSj = int0;
	}

	public void setIvipqx_hyys(int int0) {
		this.Ivipqx_hyys = int0;
	}

	public void setIvipqx_tdcyys(int int0) {
		this.Ivipqx_tdcyys = int0;
	}

	/**
	 * Igg_kp and Igg_yyn are not constructor inputs, so they read 0 until these setters run.
	 */
	public void setIgg_kp(int int0) {
		this.Igg_kp = int0;
	}

	public void setIgg_yyn(int int0) {
		this.Igg_yyn = int0;
	}


	public String getstrVipCb() {
		return strVipCb;
	}
	public String getstrWeOpenId() {
		return strWeOpenId;
	}

	public String getstrWeUnId() {
		return strWeUnId;
	}

	public String getstrWeTx() {
		return strWeTx;
	}
	public int getIgamesytl() {
		return Igamesytl;
	}
	public int getIgamesydl() {
		return Igamesydl;
	}
	/**
	 * Returns the value from the constructor's Iuserzt_cs, since nothing else writes IuserZt.
	 */
	public int getIuserZt() {
		return IuserZt;
	}
	public int getIpbLy_kq() {
		return IpbLy_kq;
	}
	public int getIpbLy_SmJe() {
		return this.IpbLy_SmJe ;
	}
	public int getIPbLy_BjJl() {
		return this.IPbLy_BjJl ;
	}
	public int getIPbLy_BjCs() {
		return this.IPbLy_BjCs ;
	}
	public int getIpbLy_Bjcs_next() {
		return this.IpbLy_Bjcs_next;
	}
	public int getIpbcscssx() {
		return this.Ipbcscssx ;
	}
	public int getIpbjxfz() {
		return this.Ipbjxfz ;
	}
	public int getIusersg() {
		return this.Iusersg ;
	}
	public int getIpbZcJl() {
		return IpbZcJl;
	}
	public String getstrUserPhoneInfo() {
		return strUserPhoneInfo;
	}

	public int getIsfkhzq() {
		return Isfkhzq;
	}
	/**
	 * The getter is spelled getIGxId while the setter is setIgxId; both use the same field.
	 */
	public int getIGxId() {
		return IgxId;
	}
	public int getIpbRxCs() {
		return IpbRxCs;
	}
	public int getIpbztCs() {
		return IpbztCs;
	}
	/**
	 * Reads IpbZtSj despite the lower-case spelling in the method name.
	 */
	public int getIpbztSj() {
		return IpbZtSj;
	}
	
	
	public void setIgxId(int Int_Id) {
		IgxId=Int_Id;
	}
	public int getIgxjb() {
		return Igxjb;
	}
	public void setIgxjb(int Int_Id) {
		Igxjb=Int_Id;
	}

	public String getstrUserDlZh() {
		return strUserDlZh;
	}
	public void setstrUserDlZh(String Int_strUserDlZh) {
		strUserDlZh=Int_strUserDlZh;
	}
	public String getstrYxMc() {
		return strYxMc;
	}
	public void setstrYxMc(String strYxMc_) {
		strYxMc=strYxMc_;
	}


	public int getIvipqx_hyys() {
		return Ivipqx_hyys;
	}

	public int getIvipqx_tdcyys() {
		return Ivipqx_tdcyys;
	}

	public int getIgg_kp() {
		return Igg_kp;
	}

	public int getIgg_yyn() {
		return Igg_yyn;
	}

	public void setIisShowWork(int Int_strUserDlZh) {
		IisShowWork=Int_strUserDlZh;
	}

	public int getIisShowWork() {
		return IisShowWork;
	}

	/**
	 * IxqMc is the int, while strXqMc is the String filled from the constructor's Istrxqid.
	 */
	public int getIxqMc() {
		return IxqMc;
	}

	public void setstrXqMc(String IxqMc_) {
		strXqMc = IxqMc_;
	}

	public String getstrXqMc() {
		return strXqMc;
	}




	public void setstrUserXj(String IxqMc_) {
		strUserXj = IxqMc_;
	}

	public String getstrUserXj() {
		return strUserXj;
	}

	public void setIxqMc(int str) {
		IxqMc=str;
	}

	public void setStrUserSex(String strUserTime) {
		this.strUserSex = strUserTime;
	}
	public String getStrUserSex() {
		return strUserSex;
	}
	public void setstrCsNy(String strUserTime) {
		this.strCsNy = strUserTime;
	}
	public void setStrLyName(String strUserTime) {
		this.strLyName = strUserTime;
	}
	public String getStrCsNy() {
		return strCsNy;
	}
	public String getStrLyName() {
		return strLyName;
	}
	public String getStrLyMac() {
		return strLyMac;
	}
	public void setStrLyMac(String strUserTime) {
		this.strLyMac = strUserTime;
	}
	public int getIPbZdPs() {
		return IPbZdPs;
	}
	public void setIPbZdPs(int pbzdps) {
		this.IPbZdPs = pbzdps;
	}
	public int getIPbZgPs() {
		return IPbZgPs;
	}
	public void setIPbZgPs(int pbzgps) {
		this.IPbZgPs = pbzgps;
	}
	public int getIPbZdJlMs() {
		return IPbZdJlMs;
	}
	public void setIPbZdJlMs(int pbzgps) {
		this.IPbZdJlMs = pbzgps;
	}

	public int getIuserTz() {
		return IuserTz;
	}
	public void setIuserTz(int Iuseridstr) {
		this.IuserTz = Iuseridstr;
	}

	public int getIyhlx_qy_gxpb() {
		return Iyhlx_qy_gxpb;
	}
	public void setIyhlx_qy_gxpb(int Iyhlx_qy_gxpb_int) {
		this.Iyhlx_qy_gxpb = Iyhlx_qy_gxpb_int;
	}

	public String getstrGxMc() {
		return strGxMc;
	}
	public void setstrGxMc(String strGxMc_) {
		this.strGxMc = strGxMc_;
	}

	/**
	 * Ipbglzsbs holds the constructor argument named IPbZwRlBgXz, and Ipbyjzdcs holds
	 * IPbZwRlZjZjCsIV.
	 */
	public int getIpbglzsbs() {
		return Ipbglzsbs;
	}
	public String getstrGzHId() {
		return strGzHId;
	}

	public void setstrGzHId(String Istr) {
		strGzHId = Istr;
	}

	public void setIpbglzsbs(int Ipbgx_bs) {
		this.Ipbglzsbs = Ipbgx_bs;
	}

	public int getIpbyjzdcs() {
		return Ipbyjzdcs;
	}

	public void setIpbyjzdcs(int Ipbgx_bs) {
		this.Ipbyjzdcs = Ipbgx_bs;
	}
	/**
	 * Declared after the constructor, but Java runs these initializers before the constructor
	 * body, so the constructor's values are what remain.
	 */
	private int Ipbglzsbs=0;
	private int Ipbyjzdcs=0;



	/**
	 * strUserSfZh comes from the constructor's strGxUserSfZh argument.
	 */
	public String getstrUserSfZh() {
		return strUserSfZh;
	}
	public String getstrGxJc() {
		return strGxJc;
	}


	public void setstrGxJc(String int1_str) {
		this.strGxJc = int1_str;
	}
	public void setstrUserSfZh(String int1_str) {
		this.strUserSfZh = int1_str;
	}
	public int getIgxbjid() {
		return Igxbjid;
	}

	private int Igxbjid=0;

	public void setIgxbjid(int strUserTime) {
		this.Igxbjid = strUserTime;
	}
	public int getIgxyxid() {
		return Igxyxid;
	}
	public void setIgxyxid(int strUserTime) {
		this.Igxyxid = strUserTime;
	}

	private int Igxyxid=0;

	public int getIdwjlms() {
		return Idwjlms;
	}
	public void setIdwjlms(int strUserTime) {
		this.Idwjlms = strUserTime;
	}
	public int getIpbtype() {
		return Ipbtype;
	}
	public void setIpbtype(int strUserTime) {
		this.Ipbtype = strUserTime;
	}

	public double getDdqtz() {
		return Ddqtz;
	}
	public void setDdqtz(double i_dqtz) {
		Ddqtz=i_dqtz;
	}

	/**
	 * strUserAddress has no constructor input and stays "" until setstrUserAddress is called.
	 */
	private String strUserAddress="";

	public String getstrUserAddress() {
		return strUserAddress;
	}
	public void setstrUserAddress(String strUserAddress_) {
		strUserAddress=strUserAddress_;
	}


	private String strVipCb="";
	private int IvipJf=0;

	/**
	 * The default of 1 never survives construction, because the only constructor always assigns
	 * IQyQxVipSyJl here.
	 */
	private int Iqyqxvip=1;
	private int Iqybjyjid=0;
	private int Iqybjcjjl=0;

	/**
	 * strUserNc is public and set from Istrholder1; it can be changed through the setter or
	 * directly.
	 */
	public String strUserNc="";

	public String getstrUserNc() {
		return strUserNc;
	}
	public void setstrUserNc(String Istr) {
		strUserNc = Istr;
	}

	public int getIhgsl() {
		return Ihgsl;
	}

	public void setIhgsl(int Istr) {
		Ihgsl = Istr;
	}

	/**
	 * Ihgsl and Ihb are outside the constructor and start at 0.
	 */
	private int Ihgsl=0;

	private int Ihb=0;

	public int getIhb() {
		return Ihb;
	}

	public void setIhb(int Istr) {
		Ihb = Istr;
	}

	public void setIpbKhGls(int Istr) {
		IpbKhGls = Istr;
	}
	public int getIpbKhGls() {
		return IpbKhGls;
	}
	public int getIvipJf() {
		return IvipJf;
	}
	public void setIvipJf(int IvipJf_) {
		IvipJf=IvipJf_;
	}

	public int getIisgzhts() {
		return Iisgzhts;
	}
	public void setIisgzhts(int Iisgzhts_) {
		Iisgzhts=Iisgzhts_;
	}

	public void setstrQyZgQk(String strQyZgQk_) {
		strQyZgQk=strQyZgQk_;
	}

	public String getstrQyZgQk() {
		return strQyZgQk;
	}

	public void setIqydwqx(int Iqydwqx_) {
		Iqydwqx=Iqydwqx_;
	}

	public void setIqyqxtel(int Iqyqxtel_) {
		Iqyqxtel=Iqyqxtel_;
	}

	public void setIqyqxvip(int Iqyqxvip_) {
		Iqyqxvip=Iqyqxvip_;
	}

	public void setIqybjyjid(int Iqybjyjid_) {
		Iqybjyjid=Iqybjyjid_;
	}

	public void setIqybjcjjl(int Iqybjcjjl_) {
		Iqybjcjjl=Iqybjcjjl_;
	}


	private String strQyZgQk="";
	private int Iqydwqx=0;
	private int Iqyqxtel=0;

	/**
	 * Filled by the constructor from IvipSyTs and changed later through setIvipsyts.
	 */
	private int Ivipsyts=0;

	public String getstrVipJsRq() {
		return strVipJsRq;
	}


	public void setstrVipJsRq(String strVipJsRq_) {
		this.strVipJsRq=strVipJsRq_;
	}
	//VIp结束日期
	private String strVipJsRq="";

	public int getIvipsyts() {
		return Ivipsyts;
	}
	public void setIvipsyts(int Istr) {
		Ivipsyts = Istr;
	}
	
	private int Ivipqx_hyys=0;
	private int Ivipqx_tdcyys=0;

	/**
	 * strBjMc is public, starts as "" and is not set by the constructor.
	 */
	public String strBjMc="";
	public void setstrBjMc(String strBjMc_) {
		strBjMc = strBjMc_;
	}
	public String getstrBjMc() {
		return strBjMc;
	}

	/**
	 * Both ints start at 0 and change only through their setters.
	 */
	private int Ibjmpzt=0;
	private int Imympzt=0;

	public int getIbjmpzt() {
		return Ibjmpzt;
	}
	public void setIbjmpzt(int ibjmpzt) {
		Ibjmpzt = ibjmpzt;
	}

	public int getImympzt() {
		return Imympzt;
	}
	public void setImympzt(int imympzt) {
		Imympzt = imympzt;
	}

	/**
	 * These three strings are outside the constructor, start as "" and change only through their
	 * setters.
	 */
	private String strUserXh="";
	private String strQyLogo="";
	private String strPbFlSm="";

	public String getstrUserXh() {
		return strUserXh;
	}
	public void setstrUserXh(String strUserXh_) {
		strUserXh = strUserXh_;
	}

	public String getstrQyLogo() {
		return strQyLogo;
	}
	public void setstrQyLogo(String strQyLogo_) {
		strQyLogo = strQyLogo_;
	}

	public String getstrPbFlSm() {
		return strPbFlSm;
	}
	public void setstrPbFlSm(String strPbFlSm_) {
		strPbFlSm = strPbFlSm_;
	}

}
