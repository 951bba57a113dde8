/*
 * Serializable record whose constructor takes 32 positional arguments and stores each in one
 * field. Getters read the fields back, and ten setters update some counters, flags and name fields
 * in place, so every holder of the same instance sees the change.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_YdPx  implements Serializable
{
	private int replyCount,batchCount,notifyCount,recordId,badge,isFollowed,followCount,leaveCount,memberType,rank,isBound;
	private String strWxTzId,strUserXh,strUserName,strUserTx,strYx,strBj,strCs,strUserSex,strVipCb,strSf;
	/**
	 * The trailing =0 applies only to Itmp, and the constructor overwrites it anyway, so no field
	 * here keeps a default value.
	 */
	private int score,IuserId,qualifiedCount,unreadCount,isMember,isLiked,Ivipsyts,Itop,Itmp=0;
	private double unitPrice,lessonHours;
	
	/**
	 * Arguments are positional and many share a type, so order matters. For example, Pm lands in
	 * rank (read by getIpm), isc in score (getISc), dzsl in replyCount (getIdzsl), ipcsl in
	 * batchCount (getIpcsl) and isDz in isLiked (getIisDz). Swapping two int arguments still
	 * compiles but silently swaps the fields.
	 */
	public Item_YdPx(String strName,String strTx,String strYx,String strBj,double lessonHours,int Pm, 
			int isc,int id,int userId, String strXh, String strSex, int dzsl,int wdbsl,
			int lwsl, int top, int gzsl,int hylx, int ihgsl,int ipcsl,double price,
			int isfgz,int isfhy, String strSf,String strCs,String strWxTzId,int istzjs,int isDz,
			String strVipCb,int Ivipsy,int isBd,int ibs,int itmp){
		this.strVipCb=strVipCb;
		Ivipsyts=Ivipsy;
		isMember=isfhy;this.strSf=strSf;this.strCs=strCs;strUserName=strName;strUserTx=strTx;this.strYx=strYx;this.strBj=strBj;
		this.lessonHours=lessonHours;rank=Pm;score=isc;recordId=id;IuserId=userId;strUserXh=strXh;
		strUserSex=strSex;replyCount=dzsl;unreadCount=wdbsl;leaveCount=lwsl;Itop=top;followCount=gzsl;
		memberType=hylx;qualifiedCount=ihgsl;batchCount=ipcsl;unitPrice=price;isFollowed=isfgz;
		this.strWxTzId=strWxTzId;notifyCount=istzjs;isLiked=isDz;isBound=isBd;badge=ibs;Itmp=itmp;
	}
	/**
	 * getD_Gls returns lessonHours and getDwcb returns unitPrice; these are the only two double
	 * fields.
	 */
	public double getD_Gls(){return lessonHours;};
	public double getDwcb(){return unitPrice;}
	public int getISc(){return score;};
	public int getIbs(){return badge;}
	public int getIdzsl(){return replyCount;};
	public int getIgzsl(){return followCount;}
	public int getIhgsl(){return qualifiedCount;}
	public int getIhylx(){return memberType;}
	public int getIid(){return recordId;}
	public int getIisDz(){return isLiked;}
	public int getIisbd(){return isBound;}
	public int getIistzjs(){return notifyCount;}
	public int getIlwsl(){return leaveCount;}
	public int getIpcsl(){return batchCount;}
	public int getIpm(){return rank;}
	public int getIsfgz(){return isFollowed;}
	public int getIsfhy(){return isMember;}
	public int getItmp(){return Itmp;}
	public int getItop(){return Itop;}
	public int getIuserId(){return IuserId;}
	public int getIvipsyts(){return Ivipsyts;}
	public int getIwdbsl(){return unreadCount;}
	public String getStrUserSex(){return strUserSex;}
	public String getStrUserXh(){return strUserXh;}
	public String getstrBj(){return strBj;}
	public String getstrCs(){return strCs;}
	public String getstrSf(){return strSf;}
	public String getstrUserName(){return strUserName;}
	public String getstrUserTx(){return strUserTx;}
	public String getstrVipCb(){return strVipCb;}
	public String getstrWxTzId(){return strWxTzId;}
	public String getstrYx(){return strYx;}
	/**
	 * Only the fields touched by these ten setters can change after construction; the rest,
	 * including rank, score, recordId and IuserId, stay as the constructor set them. The setters
	 * store values without range checks.
	 */
	public void setIdzsl(int newdzsl){replyCount=newdzsl;}
	public void setIgzsl(int newgzsl){followCount=newgzsl;}
	public void setIisbd(int isbd){isBound=isbd;}
	public void setIlwsl(int newlwsl){leaveCount=newlwsl;}
	public void setIsfgz(int newisfgz){isFollowed=newisfgz;}
	public void setIwdbsl(int newwdbsl){unreadCount=newwdbsl;}
	public void setStrUserName(String name){strUserName=name;}
	public void setStrUserSex(String sex){strUserSex=sex;}
	public void setStrUserXh(String newUsreXh){strUserXh=newUsreXh;}
	public void setisDz(int newisdz){isLiked=newisdz;}
	
}
