/*
 * Serializable record of one reservation. The constructor stores nineteen arguments, one per
 * field, and the getters return them. Only Iisyygq can change later, through setIisyygq. The codes
 * in Iyyzt and Iyyfs are kept exactly as passed, with no check that they fall in the ranges listed
 * beside those fields.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_GgMyYy implements Serializable {
    /**
     * Every initializer here is overwritten by the constructor, which assigns all nineteen fields.
     * A null String argument therefore stays null instead of falling back to the empty string.
     */
    private int Iid=0;
    private int Iggid=0;// 广告ID
    private String strGgMc="";// 广告名称
    private String strGgFm="";// 广告封面
    private String strYySj="";// 预约时间
    private String strYySjh="";// 预约手机号
    private String strYyHxm="";// 预约核销码
    private String strYyJzRq="";//预约截止日期
    private String strShMc="";// 商户名称
    /**
     * These two doubles arrive as the adjacent parameters dlat and dlng, right after iyyzt.
     * Swapping them compiles and silently exchanges latitude and longitude.
     */
    private double Dlat=0;// 纬度
    private double Dlng=0;// 经度
    private int Iyyzt=0;// 预约状态（1、预约成功，2、已取消，3、已到店，4、预约失败，5、已完成）
    private int Iggzt=0;// 广告状态

    private int Iyyfs=0;// 0表示正常支付,1表示微信支付,2表示线下支付，3、育儿豆支付，4、积分支付

    private String strYyBlSj="";// 预约用户选择的到店时间
    private String strYyQxSj="";// 取消时间
    private int Iyyqdid=0;// 商家清单ID （预约第二步填写清单后时候，会把当前预约信息显示出来，因此需要把这个字段返回到后台 方便取值）

    private int Iyywdb=0;//是否显示完成确定按钮，0不显示，1、表示显示（需要在发起预约后 设置为1，充值状态也调整为7 预约状态）
    private int Iisyygq=0;// 是否已经过期 0未过期，1已经过期（商家确认24小时到店后，自动取消过期的预约）

    /**
     * The parameter order differs from the field order. shMc, stored in strShMc, sits between
     * strYyJzRq and strYyBlSj, and strYyQxSj comes just before the last argument, iisyygq. The run
     * of ints iggzt, iyyfs, iyyqdid and iyywdb can be misordered without any compile error.
     */
    public Item_GgMyYy(int iid,int iggid, String strGgMc,
                       String strGgFm, String strYySj, String strYySjh,
                       String strYyHxm,String strYyJzRq, String shMc,
                       String strYyBlSj, int iyyzt, double dlat, double dlng,
                       int iggzt,int iyyfs,int iyyqdid,
                       int iyywdb,String strYyQxSj,int iisyygq) {
        this.Iyywdb=iyywdb;
        this.Iyyqdid=iyyqdid;
        this.strYyBlSj=strYyBlSj;
        this.Iggzt=iggzt;
        this.Iyyfs=iyyfs;
        Iid = iid;
        Iggid=iggid;
        this.strGgMc = strGgMc;
        this.strGgFm = strGgFm;
        this.strYySj=strYySj;
        this.strYySjh=strYySjh;
        this.strYyHxm=strYyHxm;
        this.strYyJzRq=strYyJzRq;
        this.strShMc=shMc;
        this.Dlat=dlat;
        this.Dlng=dlng;
        this.Iyyzt=iyyzt;
        this.strYyQxSj=strYyQxSj;
        this.Iisyygq=iisyygq;
    }


    public double getDlat() {
        return Dlat;
    }

    public double getDlng() {
        return Dlng;
    }

    public int getIggid() {
        return Iggid;
    }
    public int getIggzt() {
        return Iggzt;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisyygq() {
        return Iisyygq;
    }

    public int getIyyfs() {
        return Iyyfs;
    }

    public int getIyyqdid() {
        return Iyyqdid;
    }

    public int getIyywdb() {
        return Iyywdb;
    }
    public int getIyyzt() {
        return Iyyzt;
    }

    public String getstrGgFm() {
        return strGgFm;
    }

    public String getstrGgMc() {
        return strGgMc;
    }

    public String getstrShMc() {
        return strShMc;
    }


    public String getstrYyBlSj() {
        return strYyBlSj;
    }
    public String getstrYyHxm() {
        return strYyHxm;
    }
    public String getstrYyJzRq() {
        return strYyJzRq;
    }

    public String getstrYyQxSj() {
        return strYyQxSj;
    }

    public String getstrYySj() {
        return strYySj;
    }

    public String getstrYySjh() {
        return strYySjh;
    }

    /**
     * Because this is the only setter, Iisyygq is the one field that can change after
     * construction. It accepts any int, not only the 0 and 1 described on the field.
     */
    public void setIisyygq(int iisyygq) {
        Iisyygq = iisyygq;
    }
}
