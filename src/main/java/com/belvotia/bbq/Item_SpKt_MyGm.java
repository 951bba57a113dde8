package com.belvotia.bbq;

import java.io.Serializable;

/**
 * One bought video with its order (number, time, payment) as the "my purchases" list shows it.
 */
public class Item_SpKt_MyGm implements Serializable {
    private int Iid=0;// 购买记录id
    private int Ispid=0;// 视频id
    private String strSpMc="";// 视频名
    private String strSpLx="";// 分类名
    private String strSpJj="";// 简介
    private String strSpFm="";// 封面
    private String strSpDz="";// 地址
    private int Ispsc=0;// 时长
    private double Dspdj=0;// 购买单价
    private int Izt=0;// 状态
    private int Isksc=0;// 售卖
    private int Iplsl=0;// 评论数
    private int Igzsl=0;// 关注数
    private int Idzsl=0;// 点赞数
    private int Iisdz=0;// 1已点赞
    private int Ibfcs=0;// 播放次数
    private int Igmdkwdb=0;// 抵扣
    private int Ijhid=0;// 计划id
    private String strDdBh="";// 订单编号
    private String strDdSj="";// 订单时间
    private String strZfBh="";// 支付编号
    private String strZfSj="";// 支付时间
    private double Dzfzje=0;// 实付金额
    private int Izfsf=0;// 支付方式
    private String strSpDzOuter="";// 外链
    private String strJhMc="";// 计划名
    private int Iisgz=0;// 1已关注
    private int Iistwjs=0;// 是否含图文介绍
    private String strTwJsUrl="";// 图文介绍
    /**
     * Not a constructor argument. It starts at 0 and changes only through setIisbg, so it marks
     * the row in the list, not the order.
     */
    private int Iisbg=0;// 列表里已标记

    /**
     * Arguments follow field order up to strTwJsUrl. With this many ints and strings in a row,
     * swapping two arguments of the same type still compiles, so callers must keep this exact
     * order.
     */
    public Item_SpKt_MyGm(int iid, int ispid, String strSpMc, String strSpLx, String strSpJj,
                          String strSpFm, String strSpDz, int ispsc, double dspdj, int izt,
                          int isksc, int iplsl, int igzsl, int idzsl, int iisdz, int ibfcs,
                          int igmdkwdb, int ijhid, String strDdBh, String strDdSj, String strZfBh,
                          String strZfSj, double dzfzje, int izfsf, String strSpDzOuter,
                          String strJhMc, int iisgz, int iistwjs, String strTwJsUrl) {
        // Values are stored as passed. A null string argument replaces the "" default rather than
        // falling back to it.
        Iid = iid;
        Ispid = ispid;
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
        Idzsl = idzsl;
        Iisdz = iisdz;
        Ibfcs = ibfcs;
        Igmdkwdb = igmdkwdb;
        Ijhid = ijhid;
        this.strDdBh = strDdBh;
        this.strDdSj = strDdSj;
        this.strZfBh = strZfBh;
        this.strZfSj = strZfSj;
        Dzfzje = dzfzje;
        Izfsf = izfsf;
        this.strSpDzOuter = strSpDzOuter;
        this.strJhMc = strJhMc;
        Iisgz = iisgz;
        Iistwjs = iistwjs;
        this.strTwJsUrl = strTwJsUrl;
    }

    public int getIspid() { return Ispid; }
    public String getStrSpMc() { return strSpMc; }
    public String getStrSpLx() { return strSpLx; }
    public String getStrSpJj() { return strSpJj; }
    public String getStrSpFm() { return strSpFm; }
    public String getStrSpDz() { return strSpDz; }
    public int getIspsc() { return Ispsc; }
    public double getDspdj() { return Dspdj; }
    public int getIzt() { return Izt; }
    public int getIsksc() { return Isksc; }
    public int getIplsl() { return Iplsl; }
    public int getIgzsl() { return Igzsl; }
    public int getIdzsl() { return Idzsl; }
    public int getIisdz() { return Iisdz; }
    public int getIbfcs() { return Ibfcs; }
    public int getIgmdkwdb() { return Igmdkwdb; }
    public int getIjhid() { return Ijhid; }
    public String getStrDdBh() { return strDdBh; }
    public String getStrDdSj() { return strDdSj; }
    public double getDzfzje() { return Dzfzje; }
    public int getIzfsf() { return Izfsf; }
    public String getStrSpDzOuter() { return strSpDzOuter; }
    public String getstrJhMc() { return strJhMc; }
    public int getIisgz() { return Iisgz; }
    public int getIistwjs() { return Iistwjs; }
    public String getstrTwJsUrl() { return strTwJsUrl; }
    public int getIisbg() { return Iisbg; }

    public void setIisbg(int iisbg) { Iisbg = iisbg; }
}
