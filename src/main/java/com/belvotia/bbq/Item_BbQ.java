/*
 * Holds one post record as a serializable value object. The constructor copies its thirty
 * positional arguments into fields and the getters read them back. Only five int fields can change
 * afterwards, through the setters. Nothing is checked or computed: any int and any String, null
 * included, is stored exactly as passed.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_BbQ implements Serializable {
    private int Iid,Iuserid;
    private String strUserName,strUserNc,
            strFbSj,strSf,strCs;
    private int Ifbzt;

    // 发表图片数量 ipicsl 、预览字段 strPicUrl 、点赞次数 idzcs 、用户性别 strUserXb
    private String strPicUrl;
    private int Ipicsl;
    private int Idzcs;
    private String strUserXb;
    private int Iisdz;

    // 留言数量 ilysl、审核状态 ishzt
    private int Ilysl,Ishzt;

    // 转发数量 ifssl、 转发类型
    private int Ifssl,Iisfs;
    // 微信用户Id
    private String strWxId;

    private String strCq;// 区域


    /**
     * These empty-string and zero initializers have no effect on a built object, because the
     * constructor assigns every one of these fields; a null argument leaves the field null, not
     * empty.
     */
    private String strShr="";
    private String strShSj="";
    private String strShSm="";
    private int IsNc=0;

    private String strXxBt="";
    private String strXxLx="";
    private String strXxNr="";

    private String strFbYxBj="";
    private String strUserTx="";
    private String strVipCb="";
    private int Ivipsyts=0;
    private int Ihylx=0;

    /**
     * Every argument is positional and many neighbours share a type, so swapping two of them, such
     * as ifssl and iisfs, still compiles and stores each value in the other's field. The parameter
     * order does not follow the field declarations: shr, strShSj and strShSm come right after
     * ifbzt, and strWxId comes last.
     */
    public Item_BbQ(int iid, int iuserid, String strUserName,
                    String strUserNc, String strFbSj, String strSf, String strCs,
                    int ifbzt, String shr,
                    String strShSj,String strShSm,
                    String strXxBt, String strXxLx, String strXxNr,int isNc
            ,String strFbYxBj,String strUserTx,
                    String strVipCb,int Ivipsyts,int Ihylx,
                    String strPicUrl, int ipicsl, int idzcs, String strUserXb
            , int iisdz,int ilysl,int ishzt,int ifssl,int iisfs,
                    String strWxId) {
        Iid = iid;
        Iuserid = iuserid;
        this.strUserName = strUserName;
        this.strUserNc = strUserNc;
        this.strFbSj = strFbSj;
        this.strSf = strSf;
        this.strCs = strCs;
        Ifbzt = ifbzt;
        this.strShr=shr;
        this.strShSj=strShSj;
        this.strShSm=strShSm;
        this.strXxBt=strXxBt;
        this.strXxLx=strXxLx;
        this.strXxNr=strXxNr;
        this.IsNc=isNc;

        this.strFbYxBj=strFbYxBj;
        this.strUserTx=strUserTx;
        this.strVipCb=strVipCb;
        // The parameters Ivipsyts and Ihylx have the same names as their fields, so the this.
        // prefix is what reaches the field; without it each value would be assigned to itself and
        // the field would stay 0.
        this.Ivipsyts=Ivipsyts;
        this.Ihylx=Ihylx;


        this.strPicUrl=strPicUrl;
        this.Ipicsl=ipicsl;
        this.Idzcs=idzcs;
        this.strUserXb=strUserXb;
        this.Iisdz=iisdz;
        this.Ilysl=ilysl;
        this.Ishzt=ishzt;
        this.Ifssl=ifssl;
        this.Iisfs=iisfs;
        this.strWxId=strWxId;
    }


    public int getIdzcs() {
        return Idzcs;
    }

    public int getIfbzt() {
        return Ifbzt;
    }
    public int getIfssl() {
        return Ifssl;
    }

    public int getIhylx() {
        return Ihylx;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisdz() {
        return Iisdz;
    }

    public int getIisfs() {
        return Iisfs;
    }

    public int getIlysl() {
        return Ilysl;
    }

    public int getIpicsl() {
        return Ipicsl;
    }

    public int getIsNc() {
        return IsNc;
    }

    public int getIshzt() {
        return Ishzt;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public int getIvipsyts() {
        return Ivipsyts;
    }

    public String getstrCq() {
        return strCq;
    }

    public String getstrCs() {
        return strCs;
    }

    public String getstrFbSj() {
        return strFbSj;
    }

    public String getstrFbYxBj() {
        return strFbYxBj;
    }

    public String getstrPicUrl() {
        return strPicUrl;
    }

    public String getstrSf() {
        return strSf;
    }

    public String getstrShSj() {
        return strShSj;
    }

    public String getstrShSm() {
        return strShSm;
    }

    public String getstrShr() {
        return strShr;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserNc() {
        return strUserNc;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrUserXb() {
        return strUserXb;
    }

    public String getstrVipCb() {
        return strVipCb;
    }

    public String getstrWxId() {
        return strWxId;
    }

    public String getstrXxBt() {
        return strXxBt;
    }

    public String getstrXxLx() {
        return strXxLx;
    }

    public String getstrXxNr() {
        return strXxNr;
    }

    /**
     * These five setters replace the like count, the forward count, Iisdz, Iisfs and the message
     * count outright, with no bounds check. To add one like, a caller passes getIdzcs() + 1, so 4
     * becomes 5.
     */
    public void setIdzcs(int idzcs) {
        Idzcs = idzcs;
    }




    public void setIfssl(int ifssl) {
        Ifssl = ifssl;
    }


    public void setIisdz(int iisdz) {
        Iisdz = iisdz;
    }

    public void setIisfs(int iisfs) {
        Iisfs = iisfs;
    }

    public void setIlysl(int ilysl) {
        Ilysl = ilysl;
    }
}
