/*
 * Serializable read-only record built from 13 positional arguments, each stored in one private
 * field with a getter and no setter. It carries a subset of the values held by Item_ksmy, plus
 * ipbms and ipbsc.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_ksmy_Bk implements Serializable {
    private int IuserId=0,ipbbs=0;
    private int Ipbid=0,ipbsc=0;
    private int ipbms=0;
    private String strUserName="", strUserSex="", strUserTx="";
    private String  scheduleStart="",  strSjPbSj_Js="", strSjSc="",strPbQy="",strBdbYy="";

    /**
     * Getter names differ from the argument names: xb is read by getStrUserSex, sjPbSj by
     * getStrSjPbSj_Qs, pbbs by getIscpbbs and pbms by getIscpbms. pbsc is the last argument and is
     * read by getIpbsc.
     */
    public Item_ksmy_Bk(int userId, String name, String xb, int pbid,String sjPbSj,String pbSj_Js,String sjSc,String pbqy,String tx,
                        int pbms,int pbbs,String strbdbyy,int pbsc)
    {
        IuserId=userId;strUserName=name;strUserSex=xb;Ipbid=pbid; scheduleStart=sjPbSj; strSjPbSj_Js=pbSj_Js; strSjSc=sjSc;
        strPbQy=pbqy; strUserTx=tx;ipbms=pbms;ipbbs=pbbs;strBdbYy=strbdbyy;ipbsc=pbsc;
    }

    public int getIpbid(){return Ipbid;}
    public int getIpbsc(){return ipbsc;}
    public int getIscpbbs(){return ipbbs;}
    public int getIscpbms(){return ipbms;}
    public int getIuserId(){return IuserId;}
    public String getStrPbQy(){return  strPbQy;}
    public String getStrSjPbSj_Js(){return strSjPbSj_Js;}
    public String getStrSjPbSj_Qs(){return scheduleStart;}
    public String getStrSjSc(){return strSjSc;}
    public String getStrUserName(){return strUserName;}
    public String getStrUserSex(){return strUserSex;}
    public String getstrBdbYy(){return strBdbYy;}
    public String getstrUserTx(){return strUserTx;}

}
