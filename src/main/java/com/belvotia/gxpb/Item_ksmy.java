/*
 * Serializable read-only record whose 27 constructor arguments are stored one per field; it has
 * getters but no setters, so values never change after construction. The empty-string and zero
 * field defaults are always overwritten by the constructor, so a null argument stays null rather
 * than falling back to an empty string.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_ksmy implements Serializable
{
	private int IuserId=0,ipbbs=0;
	private String strUserName="",strUserXb="",strUserNl="",strUserTx="", strKsMc="",strKsMs="",strDbSc="",
			strKsQsSj="",strKsJsSj="",strSjPbSj_Js="",strSjSc="",strPjPs="",strBdbYy="";
	private String  scheduleStart="", examStatus="" ,strSfDb="", strSjMs="",strPbQy="";
	private int ibkcs=0,ikscs=0,ikpbqysl=0,isBp=0,ipbid=0,ipbbzid=0,iksid=0;
	
	/**
	 * Argument names differ from field and getter names in places: sjPbSj goes to scheduleStart
	 * and is read by getstrSjPbSj_Qs, sfTg goes to examStatus and is read by getstrkszt, and
	 * examId goes to iksid and is read by getIksId. The int arguments pbid through pbbs sit
	 * between strings, so misordering two of them compiles silently.
	 */
	public Item_ksmy(int userId,String name,String xb,String nl,String tx, String ksMc,String ksMs,String dbSc,String ksQsSj,
			String ksJsSj,String sjPbSj,String pbSj_Js,String sjSc,String sfTg,String sfDb,String pjPs,String sjMs,
			int pbid,int bkcs,int kscs,int kpbqysl,int isBp,int ipbbzId,int pbbs,String strbdbyy,int examId,String strPbQy)
	{
		IuserId=userId;strUserName=name;strUserXb=xb;strUserNl=nl;strUserTx=tx;strKsMc=ksMc;strKsMs=ksMs;
				strDbSc=dbSc;strKsQsSj=ksQsSj;strKsJsSj=ksJsSj;scheduleStart=sjPbSj; strSjPbSj_Js=pbSj_Js; strSjSc=sjSc;
				examStatus=sfTg; strSfDb=sfDb;strPjPs=pjPs;strSjMs=sjMs;ipbid=pbid;ibkcs=bkcs;ikscs=kscs;
				ikpbqysl=kpbqysl;this.isBp=isBp;ipbbzid=ipbbzId;ipbbs=pbbs;iksid=examId;strBdbYy=strbdbyy;
				this.strPbQy=strPbQy;
	}
	
	public int getIbkcs(){return ibkcs;}
	public int getIisBp(){return isBp;}
	public int getIkpbqysl(){return ikpbqysl;}
	public int getIksId(){return iksid;}
	public int getIkscs(){return ikscs;}
	public int getIpbId(){return ipbid;}
	public int getIpbbs(){return ipbbs;}
	public int getIpbbzid(){return ipbbzid;}
	public int getIuserId(){return IuserId;}
	public String getStrPbQy(){return  strPbQy;}
	public String getstrBdbYy(){return strBdbYy;}
	public String getstrDbSc(){return strDbSc;}
	public String getstrKsJsSj(){return strKsJsSj;}
	public String getstrKsMc(){return strKsMc;}
	public String getstrKsMs(){return strKsMs;}
	public String getstrKsQsSj(){return strKsQsSj;}
	public String getstrPjPs(){return strPjPs;}
	public String getstrSfDb(){return strSfDb;}
	public String getstrSjMs(){return strSjMs;}
	public String getstrSjPbSj_Js(){return strSjPbSj_Js;}
	public String getstrSjPbSj_Qs(){return scheduleStart;}
	public String getstrSjSc(){return strSjSc;}
	public String getstrUserName(){return strUserName;}
	public String getstrUserNl(){return strUserNl;}
	public String getstrUserTx(){return strUserTx;}
	public String getstrUserXb(){return strUserXb;}
	public String getstrkszt(){return examStatus;}



}
