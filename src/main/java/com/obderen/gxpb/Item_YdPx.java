/*
 * Holds one row of per-user data as a plain value object: the 31-argument constructor fills every
 * field, and each field has a getter. Ten fields can change afterwards through setters: the ints
 * Idzsl, Iwdbsl, Ilwsl, Igzsl, Isfgz, IisDz and Iisbd, and the strings strUserName, strSex and
 * strXh. The rest keep their constructed values. Every field is a String, int or double, so the
 * whole object goes through Java serialization.
 */
package com.obderen.gxpb;

import java.io.Serializable;

//运动排行
public class Item_YdPx implements Serializable{
    private String strUserName;
    private String strUserTx;
    private String strBj;
    private String strYx;
    private double D_Gls;
    private int    Ipm;
    private int    ISc;
    private int    Iid;
    private int    IuserId;
    private String strXh;
    private String strSex;
    private int    Idzsl;
    private int    Iwdbsl;
    private int    Ilwsl;
    private int    Itop; //是否置顶
    private int    Igzsl;
    private int    Ihylx;
    private int    Ihgsl;
    private int    Ipcsl;
    private double Dwcb;
    private int    Isfgz;
    private String strWxTzId;
    private int    Iistzjs;
    private int    IisDz;
    private int    Iisbd;
    private int    Ibs;
    private String strVipCb;
    private int    Ivipsyts;
    private int    Isfhy;

    private String strSf; //省份
    private String strCs; //城市


    /**
     * Arguments are positional and many neighbours share a type, so a swapped pair still compiles.
     * Their order also differs from the field order: strYx comes before strBj, iIsfhy sits right
     * after iIsfgz, and strSf and strCs come ahead of strWxTzId. Strings are stored as passed, so
     * a null argument is returned as null by its getter.
     */
    public Item_YdPx(String strUserName,String strUserTx,String strYx,String strBj,double D_Gls,
                     int iPm,int ISc,int iId,int iUserId,String strXh,String strSex,int iDzsl,int iWdbsl,int iLwsl,
                     int iTop,int iGzsl,int iHylx,int iHgsl,int iPcsl,double dWcb,int iIsfgz,int iIsfhy,
                     String strSf,String strCs,String strWxTzId,int iIstzjs,int iIsdz,String strVipCb,int iVipsyts,
                     int iIsbd,int iBS)
    {
        this.strVipCb      = strVipCb;
        this.Ivipsyts      = iVipsyts;
        this.Isfhy         = iIsfhy;
        this.strSf         = strSf;
        this.strCs         = strCs;
        this.strUserName   = strUserName;
        this.strUserTx     = strUserTx;
        this.strYx         = strYx;
        this.strBj         = strBj;
        this.D_Gls         = D_Gls;
        this.Ipm           = iPm;
        this.ISc           = ISc;
        this.Iid           = iId;
        this.IuserId       = iUserId;
        this.strXh         = strXh;
        this.strSex        = strSex;
        this.Idzsl         = iDzsl;
        this.Iwdbsl        = iWdbsl;
        this.Ilwsl         = iLwsl;
        this.Itop          = iTop;
        this.Igzsl         = iGzsl;
        this.Ihylx         = iHylx;
        this.Ihgsl         = iHgsl;
        this.Ipcsl         = iPcsl;
        this.Dwcb          = dWcb;
        this.Isfgz         = iIsfgz;
        this.strWxTzId     = strWxTzId;
        this.Iistzjs       = iIstzjs;
        this.IisDz         = iIsdz;
        this.Iisbd         = iIsbd;
        this.Ibs           = iBS;
    }

    /**
     * Ibs is set only by the constructor's last argument iBS and has no setter.
     */
    public int getIbs() {
        return Ibs;
    }

    public int getIisbd() {
        return Iisbd;
    }

    /**
     * The flag setters store any int they are given; nothing limits the value to 0 or 1.
     */
    public void setIisbd(int iisbd) {
        this.Iisbd = iisbd;
    }

    public int getIisDz() {
        return IisDz;
    }

    /**
     * Sets IisDz even though the setter's lower-case name does not match getIisDz.
     */
    public void setisDz(int iIsDz) {
        this.IisDz = iIsDz;
    }

    public int getIistzjs() {
        return Iistzjs;
    }
    public String getstrWxTzId() {
        return strWxTzId;
    }
    public int getIsfhy() {
        return Isfhy;
    }
    public String getstrSf() {
        return strSf;
    }
    public String getstrCs() {
        return strCs;
    }

    public int getIsfgz() {
        return Isfgz;
    }
    public void setIsfgz(int iIsfgz) {
        this.Isfgz = iIsfgz;
    }

    public double getDwcb() {
        return Dwcb;
    }
    public int getIpcsl() {
        return Ipcsl;
    }
    public int getIhgsl() {
        return Ihgsl;
    }
    public int getIhylx() {
        return Ihylx;
    }
    public int getIgzsl() {
        return Igzsl;
    }
    public void setIgzsl(int iGzsl) { this.Igzsl = iGzsl; }
    public int getItop() {
        return Itop;
    }
    public int getIwdbsl() {
        return Iwdbsl;
    }
    public void setIwdbsl(int iWdbsl) {
        this.Iwdbsl = iWdbsl;
    }
    public int getIdzsl() {
        return Idzsl;
    }
    public void setIdzsl(int iDzsl) {
        this.Idzsl = iDzsl;
    }
    public int getIlwsl(){
        return  Ilwsl;
    }
    public void setIlwsl(int iLwsl) {
        this.Ilwsl = iLwsl;
    }
    public int getIid() {
        return Iid;
    }
    public int getIuserId() {
        return IuserId;
    }
    public String getstrUserName() {
        return strUserName;
    }
    /**
     * Replaces the constructor's value with no check, so an empty or null name is kept as given.
     */
    public void setStrUserName(String strUserName) { this.strUserName = strUserName; }
    /**
     * Returns strSex; the Sex and Xh accessors use StrUser names rather than the field names.
     */
    public String getStrUserSex() {
        return strSex;
    }
    public void setStrUserSex(String strSex) { this.strSex = strSex; }
    public String getStrUserXh() {
        return strXh;
    }
    public void setStrUserXh(String strXh) {
        this.strXh = strXh;
    }
    public String getstrUserTx() {
        return strUserTx;
    }
    public String getstrYx(){
        return  strYx;
    }
    public String getstrBj() {
        return strBj;
    }

    public double getD_Gls() {
        return D_Gls;
    }
    public int getIpm() {
        return Ipm;
    }

    /**
     * ISc, Ivipsyts and strVipCb, like Ipm and D_Gls, have no setters and stay fixed after
     * construction.
     */
    public int getISc() { return ISc; }
    public int getIvipsyts(){ return Ivipsyts; }
    public String getstrVipCb(){ return strVipCb; }



}
