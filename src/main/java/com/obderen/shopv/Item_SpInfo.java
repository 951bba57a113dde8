package com.obderen.shopv;

import java.io.Serializable;

/**
 * Every field is a primitive or a String. A field that is not serializable would make serializing
 * an instance fail.
 */
public class Item_SpInfo implements Serializable {
    /**
     * There are no setters, so each value is fixed once the object is built.
     */
    private int Ispid;//商品ID
    private int Isplx;//商品类型
    private String strSpMc;//商品名称
    private int Ispjg;//商品价格
    private int Isphgjg;//商品回购价
    private String strSpSm;//商品说明
    private int Izt;//商品状态：1=可用
    private int Ihgzt;//回购状态
    private double Dvalue;//预估价格
    private String strSpPic;//商品图片
    private String strSpLocPic;//本地图片

    /**
     * 本地图片
     * @return
     */
    public String getstrSpLocPic(){
        return this.strSpLocPic;
    }

    /**
     * 商品图片
     * @return
     */
    public String getstrSpPic(){
        return this.strSpPic;
    }


    /**
     * 商品说明
     * @return
     */
    public String getstrSpSm(){
        return this.strSpSm;
    }

    /**
     * 商品名称
     * @return
     */
    public String getstrSpMc(){
        return this.strSpMc;
    }

    /**
     * 回收预估
     * @return
     */
    public double getDvalue(){
        return this.Dvalue;
    }

    /**
     * 商品ID
     * @return
     */
    public int getIspid(){
        return this.Ispid;
    }

    /**
     * 商品回收价格
     * @return
     */
    public int getIsphgjg(){
        return this.Isphgjg;
    }
    /**
     * 商品状态
     * @return
     */
    public int getIzt(){
        return this.Izt;
    }

    /**
     * 回收状态
     * @return
     */
    public int getIhgzt(){
        return this.Ihgzt;
    }

    /**
     * 商品类型
     * @return
     */
    public int getIsplx(){
        return this.Isplx;
    }

    /**
     * 商品价格
     * @return
     */
    public int getIspjg(){
        return this.Ispjg;
    }

    /**
     * 类型
     * @param Ispid 商品ID
     * @param Isplx 商品类型
     * @param strSpMc 商品名称
     * @param Ispjg 商品价格
     * @param Isphgjg 商品回收价格
     * @param strSpSm 商品说明
     * @param Izt 商品状态
     * @param Ihgzt 回收状态
     * @param Dvalue  回收预估
     */
    public Item_SpInfo(int Ispid,int Isplx,String strSpMc,int Ispjg,int Isphgjg,String strSpSm,int Izt,int Ihgzt,double Dvalue,String strSpPic,String strSpLocPic)
    {
        // Several neighbouring parameters share a type, so swapping two in a call still compiles.
        // Data_SpLst passes them in exactly this order.
        this.Ispid=Ispid;
        this.Isplx=Isplx;
        this.Isplx=Isplx;
        this.strSpMc=strSpMc;
        this.Ispjg=Ispjg;
        this.Izt=Izt;
        this.Isphgjg=Isphgjg;
        this.strSpSm=strSpSm;
        this.Ihgzt=Ihgzt;
        this.Dvalue=Dvalue;
        this.strSpPic=strSpPic;
        this.strSpLocPic=strSpLocPic;
    }
}
