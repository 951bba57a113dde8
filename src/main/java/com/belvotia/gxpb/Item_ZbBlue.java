/*
 * Groups a name, an address string, a scan time string, two ids, a count, an int duration, a user
 * name and a list of Double values. It does not implement Serializable, and every field except
 * strLyMc, strLyMac, Iuid and strUname can be replaced through a setter.
 */
package com.belvotia.gxpb;

import java.util.ArrayList;

public class Item_ZbBlue {
	private String strLyMc="",strLyMac="",strSmSj="",strUname="";
	private int Iuid=0,Ipbid=0,count=0,scanDuration=0;
	private ArrayList<Double> records = new ArrayList<Double>();
	
	public Item_ZbBlue(String lymName,String lymAc, int js, int uid, int pbid, String smSjian, int smsj, String name, ArrayList<Double> arrJ)
	{
		// records takes the caller's list reference, not a copy, so later changes to arrJ show
		// through getArrJl; a null arrJ replaces the empty default list with null.
		strLyMc=lymName;strLyMac=lymAc;count=js;Iuid=uid;Ipbid=pbid;strSmSj=smSjian;scanDuration=smsj;strUname=name;records=arrJ;
	}
	public ArrayList<Double> getArrJl(){return records;}
	public int getIjs(){return count;}
	public int getIpbid(){return Ipbid;}
	public int getIsmsj(){return scanDuration;}
	public int getIuid(){return Iuid;}
	public String getstrLyMac(){return strLyMac;}
	public String getstrLyMc(){return strLyMc;}
	public String getstrSmSj(){return strSmSj;}
	public String getstrUname(){return strUname;}
	public void setArrjcJl(ArrayList<Double> arrJ){records=arrJ;}
	public void setIjs(int js){count=js;}
	public void setIpbid(int pbid){Ipbid=pbid;}
	public void setIsmsj(int newMsj){scanDuration=newMsj;}
	public void setstrSmSj(String newName){strSmSj=newName;}
}
