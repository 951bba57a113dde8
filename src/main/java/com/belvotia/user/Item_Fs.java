/*
 * Holds twelve values for one entry: the constructor sets all of them and getters read each back.
 * Only Igzzt can change afterwards, through its setter, so every other field stays as constructed.
 * Nothing is parsed or validated, and the int codes are stored as given.
 */
package com.belvotia.user;

public class Item_Fs {
    private int Iid;
    private int Iuserid;
    private String strUserName;
    private String strUserTx;
    private String strUserCb;
    private String strUserXb;
    private String strGzSj;
    private String strUserWz;
    private int Ihylx;  // 会员类型
    private int IvipTs;  // VIP剩余天数
    private int Iisxhgz;  // 相互关注 (0:关注 1:：相互关注)
    private int Igzzt;//关注状态  0:有效 1：无效 不能恢复关注

    /**
     * Order is Iid, Iuserid, six Strings from strUserName to strUserWz, then Ihylx, IvipTs,
     * Iisxhgz and Igzzt. Adjacent values of one type are told apart only by position.
     */
    public Item_Fs(int Iid,int Iuserid,String strUserName, String strUserTx, String strUserCb,
            String strUserXb,String strGzSj,
            String strUserWz,int Ihylx,int IvipTs,int Iisxhgz,int Igzzt) {
        this.Iid=Iid;
        this.strUserName=strUserName;
        this.strUserTx=strUserTx;
        this.strUserCb=strUserCb;
        this.strUserXb=strUserXb;
        this.strGzSj=strGzSj;
        this.strUserWz=strUserWz;
        this.Ihylx=Ihylx;
        this.IvipTs=IvipTs;
        this.Iisxhgz=Iisxhgz;
        this.Iuserid=Iuserid;
        this.Igzzt=Igzzt;
    }

    public int getIgzzt() {
        return Igzzt;
    }
    public int getIhylx() {
        return Ihylx;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisxhgz() {
        return Iisxhgz;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getIvipTs() {
        return IvipTs;
    }
    public String getstrGzSj() {
        return strGzSj;
    }
    public String getstrUserCb() {
        return strUserCb;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrUserWz() {
        return strUserWz;
    }

    public String getstrUserXb() {
        return strUserXb;
    }

    /**
     * Changes Igzzt in place with no check on the value, so any int is accepted.
     */
    public void setIgzzt(int igzzt) {
        Igzzt = igzzt;
    }

}
