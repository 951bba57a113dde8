package com.belvotia.bbq;

import java.io.Serializable;

/**
 * One video plan (a set of videos sold together). The last two arguments are the follow time
 * and follow record id (blank and 0 outside the followed list).
 */
public class Item_SpKt_Jh implements Serializable {
    private int Iid=0;// 计划id
    private String strJhMc="";// 计划名
    private String strJhLx="";// 分类名
    private String strJhJj="";// 简介
    private String strJhFm="";// 封面
    private int Ijhsc=0;// 视频总时长
    private int Ispsl=0;// 视频数量
    private double Djhdj=0;// 计划价格
    private int Izt=0;// 状态
    private int Igzsl=0;// 关注数
    private int Igmdkwdb=0;// 抵扣
    private int Ifcfs=0;// 分成方式
    private double Dfcvalue=0;// 分成值
    private int Idlsid=0;// 代理id
    private int Iisgz=0;// 1已关注
    private int Iisgm=0;// 1已购买
    private String strGzSj="";// 关注时间
    private int Itmp=0;// 关注记录id

    /**
     * Arguments go in field order, ending with the follow time and follow record id. Each field is
     * assigned straight from its argument, so a null string stays null instead of keeping the ""
     * default.
     */
    public Item_SpKt_Jh(int iid, String strJhMc, String strJhLx, String strJhJj, String strJhFm,
                        int ijhsc, int ispsl, double djhdj, int izt, int igzsl, int igmdkwdb,
                        int ifcfs, double dfcvalue, int idlsid, int iisgz, int iisgm,
                        String strGzSj, int itmp) {
        Iid = iid;
        this.strJhMc = strJhMc;
        this.strJhLx = strJhLx;
        this.strJhJj = strJhJj;
        this.strJhFm = strJhFm;
        Ijhsc = ijhsc;
        Ispsl = ispsl;
        Djhdj = djhdj;
        Izt = izt;
        Igzsl = igzsl;
        Igmdkwdb = igmdkwdb;
        Ifcfs = ifcfs;
        Dfcvalue = dfcvalue;
        Idlsid = idlsid;
        Iisgz = iisgz;
        Iisgm = iisgm;
        this.strGzSj = strGzSj;
        Itmp = itmp;
    }

    public int getIid() { return Iid; }
    public String getStrJhMc() { return strJhMc; }
    public String getStrJhJj() { return strJhJj; }
    public String getStrJhFm() { return strJhFm; }
    public int getIspsl() { return Ispsl; }
    public int getIisgz() { return Iisgz; }
    public int getIisgm() { return Iisgm; }
    public int getItmp() { return Itmp; }

    /**
     * Bought state is the only value that can change after construction. Every other field is
     * fixed once the item is built.
     */
    public void setIisgm(int iisgm) { Iisgm = iisgm; }
}
