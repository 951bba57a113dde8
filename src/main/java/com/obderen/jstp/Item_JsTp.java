/*
 * Serializable holder for one entry shown in a vote list, filled by an 18-argument constructor in
 * field declaration order. Only ITpSl and IMyTpSl have setters, so they are the only values that
 * can change after construction; everything else is read through getters. strZpDz and strZpDzs are
 * kept as two separate strings and nothing ties one to the other.
 */
package com.obderen.jstp;

import java.io.Serializable;

//选手信息

public class Item_JsTp implements Serializable {
    private int Iid;
    private String strTpNr;//描述信息
    private int ITpSl;//投票数
    private int IMyTpSl;//我的投票数
    private int IPicSl;//图片数量
    private String strZpDz;//作品地址
    private int ICsrId;//参赛人ID
    private String strCsrName;//参赛人姓名
    private String strCsrBj;//参赛人班级
    private String strCsrYx;//参赛人院系
    private String strCsrTx;//参赛人头像
    private int IcsPm;//参赛排名
    private String strCsrSex;//参赛人性别
    private String strBmSj;//投递时间
    private String strShSj;//审核时间
    private String strShSm;//审核说明
    private int Izt;//作品状态
    /**
     * Stored and returned on its own, apart from strZpDz.
     */
    private String strZpDzs;//作品地址

    public String getstrBmSj(){
        return strBmSj;
    }
    public String getstrShSj(){
        return strShSj;
    }
    public String getstrShSm(){
        return strShSm;
    }
    public int getIzt(){
        return Izt;
    }

    /**
     * Positional order matches the field list: xIncsPm fills IcsPm, xIzt is seventeenth and
     * xstrZpDzs last; many neighbouring arguments share a type, so a swap compiles without error.
     */
    public Item_JsTp(int xIid, String xstrTpNr,int xITpSl,int xIMyTpSl,int xIPicSl,String xstrZpDz,int xICsrId,String xstrCsrName,String xstrCsrBj,String xstrCsrYx,String xstrCsrTx,int xIncsPm,String xstrCsrSex,String xstrBmSj,String xstrShSj,String xstrShSm,int xIzt,String xstrZpDzs) {
        this.Iid = xIid;
        this.strTpNr = xstrTpNr;
        this.ITpSl = xITpSl;
        this.IMyTpSl = xIMyTpSl;
        this.IPicSl = xIPicSl;
        this.strZpDz = xstrZpDz;
        this.ICsrId = xICsrId;
        this.strCsrName=xstrCsrName;
        this.strCsrBj = xstrCsrBj;
        this.strCsrYx=xstrCsrYx;
        this.strCsrTx=xstrCsrTx;
        this.IcsPm=xIncsPm;
        this.strCsrSex=xstrCsrSex;
        this.strBmSj=xstrBmSj;
        this.strShSj=xstrShSj;
        this.strShSm=xstrShSm;
        this.Izt=xIzt;
        this.strZpDzs=xstrZpDzs;
    }

    public int getIcsPm(){
        return IcsPm;
    }
    public String getstrCsrTx(){
        return strCsrTx;
    }
    public int getIid(){
        return Iid;
    }
    public String getstrTpNr(){
        return strTpNr;
    }
    public int getITpSl(){
        return ITpSl;
    }
    /**
     * Replaces the stored count outright rather than adding to it; the caller computes the new
     * total.
     */
    public void setITpSl(int xITpSl){
        ITpSl = xITpSl;
    }
    public int getIMyTpSl() {
        return IMyTpSl;
    }
    /**
     * Named setImytpsl, unlike its getter getIMyTpSl; it replaces the value outright.
     */
    public void setImytpsl(int xIMyTpSl){
        IMyTpSl = xIMyTpSl;
    }
    public int getIPicSl(){
        return IPicSl;
    }
    public String getstrZpDz(){
        return strZpDz;
    }
    public String getstrZpDzs(){
        return strZpDzs;
    }
    public int getICsrId(){
        return ICsrId;
    }
    public String getstrCsrName(){
        return strCsrName;
    }
    public String getstrCsrBj(){
        return strCsrBj;
    }
    public String getstrCsrYx(){
        return strCsrYx;
    }
}
