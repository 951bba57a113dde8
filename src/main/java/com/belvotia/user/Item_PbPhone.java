/*
 * Mutable holder for six values: the constructor sets all of them, and every field has a getter
 * and a setter, so an instance can be edited in place. The 0 initializers on the int fields are
 * overwritten by the constructor, the only one declared.
 */
package com.belvotia.user;

public class Item_PbPhone {
    
    
    private String strPhoneNo;
    private String strPhoneXh;
    private int IPhoneLx = 0;
    private int Iid = 0;
    private String  strSj;
    private int Itsl = 0;
    
    /**
     * Parameter order (strPhoneNo, strPhoneXh, strSj, then IPhoneLx, Iid, Itsl) differs from field
     * order. The three ints are adjacent, so they are easily swapped without a compile error.
     */
    public Item_PbPhone(String strPhoneNo,String strPhoneXh,String strSj,int IPhoneLx,
            int Iid,int Itsl){
        this.strPhoneNo=strPhoneNo;
        this.strPhoneXh=strPhoneXh;
        this.IPhoneLx=IPhoneLx;
        this.Iid=Iid;
        this.strSj=strSj;
        this.Itsl=Itsl;
    }

    public int getIPhoneLx() {
        return IPhoneLx;
    }

    public int getIid() {
        return Iid;
    }

    public int getItsl() {
        return Itsl;
    }

    public String getStrPhoneNo() {
        return strPhoneNo;
    }

    public String getStrPhoneXh() {
        return strPhoneXh;
    }

    public String getstrSj() {
        return strSj;
    }

    public void setIPhoneLx(int iPhoneLx) {
        IPhoneLx = iPhoneLx;
    }

    public void setIid(int iid) {
        Iid = iid;
    }

    public void setItsl(int itsl) {
        Itsl = itsl;
    }

    public void setStrPhoneNo(String strPhoneNo) {
        this.strPhoneNo = strPhoneNo;
    }

    public void setStrPhoneXh(String strPhoneXh) {
        this.strPhoneXh = strPhoneXh;
    }

    public void setstrSj(String strSj) {
        this.strSj = strSj;
    }
    
}
