/*
 * Holds one record combining five ints, five strings, a boolean and a LatLng from the com.amap
 * maps library, all supplied by the twelve-argument constructor. After construction only the user
 * id can be changed, through setIuid; every other field has just a getter.
 */
package com.obderen.friend;

import com.amap.api.maps.model.LatLng;

public class Item_UserInfo_Jk {
    private  int IuserId,Izt,Ijl,Isydl,Isd;

    private String strUserName,strUserLxDh,strUpTime,strUserTx,strPp;
    private LatLng Lg;
    private boolean B_GpsZt;
    /**
     * Argument order differs from field declaration order: isu fills Izt, the LatLng comes fourth,
     * and the last two ints fill Isydl then Isd.
     */
    public Item_UserInfo_Jk(int iuserid,String suN,String  sulx,LatLng LG,String suptime,int isu,int ijl,String sut,boolean bzt,String spp,int isy,int isd)
    {
        IuserId=iuserid;
        strUserName=suN;
        strUserLxDh=sulx;
        Lg=LG;
        strUpTime=suptime;
        Izt=isu;
        Ijl=ijl;
        strUserTx=sut;
        B_GpsZt=bzt;
        strPp=spp;
        Isydl=isy;
        Isd=isd;
    }

    public int getIsydl()
    {
        return  Isydl;
    }

    public int getIsd()
    {
        return  Isd;
    }

    public String getStrPp()
    {
        return strPp;
    }

    public void setIuid(int iuid)
    {
        IuserId=iuid;
    }

    public String getStrUserTx()
    {
        return strUserTx;
    }

    public boolean getBgpsZt()
    {
        return B_GpsZt;
    }

    public int getIjl()
    {
        return Ijl;
    }

    public int getIuId()
    {
        return IuserId;
    }

    public String getStrUserName()
    {
        return strUserName;
    }
    public String getStrUserLxDh()
    {
        return strUserLxDh;
    }

    /**
     * Returns the same LatLng object given to the constructor; this class makes no copy of it.
     */
    public LatLng getLg()
    {
        return Lg;
    }

    public String getStrUpTime()
    {
        return strUpTime;
    }

    public int getIzt()
    {
        return Izt;
    }
}
