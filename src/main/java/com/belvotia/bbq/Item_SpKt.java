package com.belvotia.bbq;

import java.io.Serializable;

/**
 * One shared video (a paid lesson) as the video lists and players show it. The last four
 * arguments but two are the follow time and follow record id (blank and 0 outside the
 * followed list).
 */
public class Item_SpKt implements Serializable {
    private int Iid=0;// 视频id
    private String strSpMc="";// 视频名
    private String strSpLx="";// 分类名
    private String strSpJj="";// 简介
    private String strSpFm="";// 封面
    private String strSpDz="";// 地址
    private int Ispsc=0;// 时长
    private double Dspdj=0;// 单价
    private int Izt=0;// 状态 1上架
    private int Isksc=0;// 售卖
    private int Iplsl=0;// 评论数
    private int Igzsl=0;// 关注数
    private int Igmdkwdb=0;// 购买抵扣
    private int Ifcfs=0;// 分成方式 1固定金额 2百分比
    private double Dfcvalue=0;// 分成值
    private int Ijhsl=0;// 计划数量
    private int Idlsid=0;// 代理id
    private int Iisgz=0;// 1已关注
    private int Idzsl=0;// 点赞数
    private int Iisdz=0;// 1已点赞
    private int Ibfcs=0;// 播放次数
    private int Iisgm=0;// 1已购买
    private String strSpDzOuter="";// 外链
    private int Ijhid=0;// 计划id
    private String strJhMc="";// 计划名
    private String strGzSj="";// 关注时间
    private int Itmp=0;// 关注记录id
    private int Iistwjs=0;// 是否含图文介绍
    private String strTwJsUrl="";// 图文介绍
    private int Iisbg=0;// 列表里已标记

    public Item_SpKt(int iid, String strSpMc, String strSpLx, String strSpJj, String strSpFm, String strSpDz,
                     int ispsc, double dspdj, int izt, int isksc, int iplsl, int igzsl, int igmdkwdb,
                     int ifcfs, double dfcvalue, int ijhsl, int idlsid, int iisgz, int idzsl, int iisdz,
                     int ibfcs, int iisgm, String strSpDzOuter, int ijhid, String strJhMc,
                     String strGzSj, int itmp, int iistwjs, String strTwJsUrl) {
        Iid = iid;
        this.strSpMc = strSpMc;
        this.strSpLx = strSpLx;
        this.strSpJj = strSpJj;
        this.strSpFm = strSpFm;
        this.strSpDz = strSpDz;
        Ispsc = ispsc;
        Dspdj = dspdj;
        Izt = izt;
        Isksc = isksc;
        Iplsl = iplsl;
        Igzsl = igzsl;
        Igmdkwdb = igmdkwdb;
        Ifcfs = ifcfs;
        Dfcvalue = dfcvalue;
        Ijhsl = ijhsl;
        Idlsid = idlsid;
        Iisgz = iisgz;
        Idzsl = idzsl;
        Iisdz = iisdz;
        Ibfcs = ibfcs;
        Iisgm = iisgm;
        this.strSpDzOuter = strSpDzOuter;
        Ijhid = ijhid;
        this.strJhMc = strJhMc;
        this.strGzSj = strGzSj;
        Itmp = itmp;
        Iistwjs = iistwjs;
        this.strTwJsUrl = strTwJsUrl;
    }

    public int getIid() { return Iid; }
    public String getStrSpMc() { return strSpMc; }
    public String getStrSpJj() { return strSpJj; }
    public String getStrSpFm() { return strSpFm; }
    public String getStrSpDz() { return strSpDz; }
    public int getIspsc() { return Ispsc; }
    public double getDspdj() { return Dspdj; }
    public int getIsksc() { return Isksc; }
    public int getIplsl() { return Iplsl; }
    public int getIgzsl() { return Igzsl; }
    public int getIgmdkwdb() { return Igmdkwdb; }
    public int getIfcfs() { return Ifcfs; }
    public double getDfcvalue() { return Dfcvalue; }
    public int getIjhsl() { return Ijhsl; }
    public int getIdlsid() { return Idlsid; }
    public int getIisgz() { return Iisgz; }
    public int getIdzsl() { return Idzsl; }
    public int getIisdz() { return Iisdz; }
    public int getIbfcs() { return Ibfcs; }
    public int getIisgm() { return Iisgm; }
    public String getstrSpDzOuter() { return strSpDzOuter; }
    public int getIjhid() { return Ijhid; }
    public String getstrJhMc() { return strJhMc; }
    public int getItmp() { return Itmp; }
    public int getIistwjs() { return Iistwjs; }
    public String getstrTwJsUrl() { return strTwJsUrl; }
    public int getIisbg() { return Iisbg; }

    public void setIisgz(int iisgz) { Iisgz = iisgz; }
    public void setIisdz(int iisdz) { Iisdz = iisdz; }
    public void setIisgm(int iisgm) { Iisgm = iisgm; }
    public void setIbfcs(int ibfcs) { Ibfcs = ibfcs; }
    public void setIisbg(int iisbg) { Iisbg = iisbg; }
    public void setIplsl(int iplsl) { Iplsl = iplsl; }
    public void setIgzsl(int igzsl) { Igzsl = igzsl; }
    public void setIdzsl(int idzsl) { Idzsl = idzsl; }
}
