package com.belvotia.bbq;

import java.io.Serializable;

/**
 * One bought video plan with its order (number, time, payment) as the "my purchases" list shows it.
 */
public class Item_SpKt_MyGmJh implements Serializable {
    private int Iid=0;// 购买记录id
    private int Ijhid=0;// 计划id
    private String strJhMc="";// 计划名
    private String strJhLx="";// 分类名
    private String strJhJj="";// 简介
    private String strJhFm="";// 封面
    private int Ispsl=0;// 视频数量
    private double Djhdj=0;// 购买单价
    private int Izt=0;// 状态
    private int Ijhsc=0;// 视频总时长
    private int Iyksl=0;// 已看数量
    private int Igmdkwdb=0;// 抵扣
    private String strDdBh="";// 订单编号
    private String strDdSj="";// 订单时间
    private String strZfBh="";// 支付编号
    private String strZfSj="";// 支付时间
    private double Dzfzje=0;// 实付金额
    private int Izfsf=0;// 支付方式
    private int Iisgm=0;// 1已购买
    private int Ifcfs=0;// 分成方式
    private double Dfcvalue=0;// 分成值
    private int Iyx=0;// 1有效

    /**
     * Arguments go in field order. Two neighbouring ints or strings can be swapped without a
     * compile error, so callers must match this order. A null string stays null instead of keeping
     * "".
     */
    public Item_SpKt_MyGmJh(int iid, int ijhid, String strJhMc, String strJhLx, String strJhJj,
                            String strJhFm, int ispsl, double djhdj, int izt, int ijhsc, int iyksl,
                            int igmdkwdb, String strDdBh, String strDdSj, String strZfBh,
                            String strZfSj, double dzfzje, int izfsf, int iisgm, int ifcfs,
                            double dfcvalue, int iyx) {
        Iid = iid;
        Ijhid = ijhid;
        this.strJhMc = strJhMc;
        this.strJhLx = strJhLx;
        this.strJhJj = strJhJj;
        this.strJhFm = strJhFm;
        Ispsl = ispsl;
        Djhdj = djhdj;
        Izt = izt;
        Ijhsc = ijhsc;
        Iyksl = iyksl;
        Igmdkwdb = igmdkwdb;
        this.strDdBh = strDdBh;
        this.strDdSj = strDdSj;
        this.strZfBh = strZfBh;
        this.strZfSj = strZfSj;
        Dzfzje = dzfzje;
        Izfsf = izfsf;
        Iisgm = iisgm;
        Ifcfs = ifcfs;
        Dfcvalue = dfcvalue;
        Iyx = iyx;
    }

    /**
     * There are no setters, so a changed order or play count needs a new item.
     */
    public int getIjhid() { return Ijhid; }
    public String getStrJhMc() { return strJhMc; }
    public String getStrJhLx() { return strJhLx; }
    public String getStrJhJj() { return strJhJj; }
    public String getStrJhFm() { return strJhFm; }
    public int getIspsl() { return Ispsl; }
    public double getDjhdj() { return Djhdj; }
    public int getIjhsc() { return Ijhsc; }
    public int getIgmdkwdb() { return Igmdkwdb; }
    public String getStrDdBh() { return strDdBh; }
    public String getStrDdSj() { return strDdSj; }
    public double getDzfzje() { return Dzfzje; }
    public int getIzfsf() { return Izfsf; }
}
