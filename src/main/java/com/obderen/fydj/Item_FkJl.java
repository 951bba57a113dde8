/*
 * Serializable record of one visit application, carrying visitor, visited person, review and
 * pass-count data, which FyFk_View_SmJg receives through the "xItem" intent extra. The constructor
 * takes 31 arguments by position. Most fields are then read-only, but strFkFz, strZjBfSj, strShSm,
 * Iyxtxcs and strYxTxJsRq have setters and can change after construction.
 */
package com.obderen.fydj;

import java.io.Serializable;

public class Item_FkJl implements Serializable
{

	private int Iid;
	private  String strDwMc;
	private  String strBmMc;            //部门名称
	private  String strBfrMc;            //拜访人名称
	private  String strBfSy;            //拜访事由
	private  String strYySj;            //预约时间
	private  int Iqyid;            //企业id
	private  int IbfrId;
	private  String strSqrMc;
	private  String strSqrDh;
	private  String strSqrSfzh;
	private  String strSqSj;
	private  String strShrMc;
	private  int IshrId;           //审核人id
	private  String strShSm;
	/**
	 * Review status as FyFk_View_SmJg reads it: 0 pending, 3 expired, -1 rejected, 1 passed
	 * without review, 2 review passed.
	 */
	private  int Izt;
	private  String strZjBfSj;
	/**
	 * Iyxtxcs and Iytxcs are shown side by side in the approval text, so 5 and 2 read as five
	 * visits allowed and two made.
	 */
	private  int Iyxtxcs;           //允许通行次数
	private  int Iytxcs;           //已通行次数
	private  String strYxTxJsRq;
	private  String strSqSf;
	private  String strSqCs;
	private  String strSqCq;
	private  String strShSj;
	private  int IsqrId;
	/**
	 * strHsBg, strXcm and strShSm are compared with "" by the view, so they must be non-null, with
	 * "" meaning not uploaded or no note.
	 */
	private String strHsBg;
	private String strXcm;
	private String strTw;
	private int Ifyzt;
	private String strFkFz;
	private String strFkDw;

    public String getstrFkFz(){return strFkFz;}
    public String getstrFkDw(){return strFkDw;}

    public void setstrFkFz(String strFkFz){
        this.strFkFz = strFkFz;
    }

	public String getstrHsBg(){ return strHsBg;}
	public String getstrXcm(){ return strXcm;}
	public String getstrTw(){ return strTw;}


	/**
	 * Arguments are matched by position, not by name. strSqrId is stored in IbfrId, strShrId in
	 * IshrId and strSqrId1 in IsqrId, so swapping neighbouring ints compiles but mixes up the ids.
	 */
	public Item_FkJl(int id,String strDwMc,String strBmMc,String strBfrMc,
	                 String strBfSy, String strYySj,
	                 int Qyid,int strSqrId,String strSqrMc,String strSqrDh,
	                 String strSqrSfzh,String SqSj,
	                 String strShrMc,int strShrId,String strShsm,int Izt,String ZjBfSj,int Iyxtxcs,
	                 int Iytxcs,String strYxTxJsRq,String strSqSf,String strSqCs,String strSqCq,String strShSj,
	                 int strSqrId1,String strHsBg,String strXcm,String strTw,int Ifyzt,
	                 String strFkFz,String strFkDw){
	    this.strHsBg=strHsBg;
	    this.strXcm=strXcm;
	    this.strTw=strTw;
		Iid = id;

		this.strDwMc=strDwMc;
		this.strBmMc=strBmMc;
		this.strBfrMc=strBfrMc;//拜访人名称
		this.strBfSy=strBfSy;
		this.strYySj=strYySj;
		Iqyid=Qyid;//企业id
		IbfrId=strSqrId;
		this.strSqrMc=strSqrMc;
		this.strSqrDh=strSqrDh;
		this.strSqrSfzh=strSqrSfzh;
		this.strSqSj=SqSj;
		this.strShrMc=strShrMc;
		IshrId=strShrId;
		this.strShSm=strShsm;
		this.Izt=Izt;
		this.strZjBfSj=ZjBfSj;//时间
		this.Iyxtxcs=Iyxtxcs;//允许通行次数
		this.Iytxcs=Iytxcs;//已通行次数
		this.strYxTxJsRq=strYxTxJsRq;
		this.strSqSf=strSqSf;
		this.strSqCs=strSqCs;
		this.strSqCq=strSqCq;
		this.strShSj=strShSj;
		this.IsqrId=strSqrId1;
		this.Ifyzt=Ifyzt;
		this.strFkFz=strFkFz;
		this.strFkDw=strFkDw;
	}


	public int getIfyzt(){
		return Ifyzt;
	}
	/**
	 * Lets the latest scan time be updated on an existing record. The view prints it after "您于：".
	 */
	public void setstrZjBfSj(String strZjBfSj){
		this.strZjBfSj=strZjBfSj;
	}

	public int getIsqrId(){
		return IsqrId;
	}
	public String getstrShSj()
	{
		return strShSj;
	}


	public int getIid(){
		return Iid;
	}
	public String getstrDwMc(){return strDwMc;}

	public String getstrBmMc(){return strBmMc;}
	public String getstrBfrMc(){return strBfrMc;}
	public String getstrBfSy(){return strBfSy;}
	public String getstrYySj(){return strYySj;}
	public int getIqyid(){return Iqyid;}
	public int getIbfrId(){return IbfrId;}
	public String getstrSqrMc(){return strSqrMc;}
	public String getstrSqrDh(){return strSqrDh;}
	public String getstrSqrSfzh(){return strSqrSfzh;}
	public String getstrSqSj(){return strSqSj;}
	public String getstrShrMc(){return strShrMc;}
	public int getIshrId(){return IshrId;}
	public String getstrShSm(){return strShSm;}
	public void setstrShSm(String strShSm){
		this.strShSm=strShSm;
	}
	public int getIzt(){return Izt;}
	public String getstrZjBfSj(){return strZjBfSj;}
	public int getIyxtxcs(){return Iyxtxcs;}
	public void setIyxtxcs(int Iyxtxcs){
		this.Iyxtxcs=Iyxtxcs;
	}
	public int getIytxcs(){return Iytxcs;}
	public String getstrYxTxJsRq(){return strYxTxJsRq;}
	public void setstrYxTxJsRq(String strYxTxJsRq){
		this.strYxTxJsRq=strYxTxJsRq;
	}

	public String getstrSqSf(){return strSqSf;}
	public String getstrSqCs(){return strSqCs;}
	public String getstrSqCq(){return strSqCq;}


}
