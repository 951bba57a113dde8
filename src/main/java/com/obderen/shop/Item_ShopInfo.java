/*
 * Gathers what one product detail view needs into a single serializable object: product data,
 * prices and fees, the owning shop's profile and location, one review preview with counts, and
 * customer-service contacts. A 41-parameter constructor sets every value once and getters return
 * them. setIsfgz is the only mutator, so only the follow flag can change after construction.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_ShopInfo implements Serializable {
    /**
     * Initialized to 0, but the only constructor always overwrites it with urlLength.
     */
    private int Iurllenth=0;// 用户头像数
    private int favoriteCount; // 产品被收藏数量
    private int purchaseLimit; //限购数量
    private String strSpSm; //商品说明
    private int IShopDj; // 店铺等级
    private int Ispid; //商品ID
    private int Ishid; //门店ID
    private String strShMc; //门店名称
    private String strShTx; //门店头像
    private String strShDh; //门店电话
    private String strSpMc; //商品名称
    private String strSpFl; //商品分类
    private String strSpMs; //商品描述
    private String strSpCn; //商品参数说明
    private String strUrl; //商品主图url
    private int tradeMode; //交易方式
    private String strZpLst; //选多张图片ID，以分割
    private double DSpje; //商品金额
    private double shippingFee; //商品运费
    private double packagingFee; // 商品打包费
    private int deductQty; //购物抵扣数量
    private int salesCount; //商品销售数
    private int followed; //是否关注，1=关注，0=没关注

    private String strPjR; //评论人
    private String strPjrTx; //评论人头像
    private String reviewTime; //评论时间
    private String strPjNr; //评论内容
    private String strPjPic; //评论图片ID，以分割
    private int reviewCount; //评论数量
    private int status; //状态
    private int shareCount; // 商品分销价
    private int combinedFee; // 商品组合费
    private String strShopPf; // 门店评分
    private String strShCs; // 城市
    private String strShSf; // 省份
    private String strShDz; //门店地址
    private double shopX; //门店x
    private double Dshy; //门店y
    private double productScore; //门商品打分
    private String strKfId;
    private String strKfUrl;

    public String getstrKfId() {
        return strKfId;
    }

    public String getstrKfUrl() {
        return strKfUrl;
    }

    public int getIurllenth() {
        return Iurllenth;
    }

    public String getstrShDz() {
        return strShDz;
    }

    public double getDshX() {
        return shopX;
    }

    public double getDshy() {
        return Dshy;
    }

    /**
     * Returns productScore, which the constructor fills from the parameter named spPrice. The
     * product amount returned by getDSpje comes from the separate parameter spje.
     */
    public double getDsppf() {
        return productScore;
    }

    public int getIShopDj() {
        return IShopDj;
    }

    public String getstrSpSm() {
        return strSpSm;
    }

    /**
     * Several getters abbreviate differently from their fields: getIxgsl returns purchaseLimit,
     * getIbhsc returns favoriteCount, getDsptcyf returns packagingFee, getIzhycpf returns
     * combinedFee and getIyfxs returns shareCount.
     */
    public int getIxgsl() {
        return purchaseLimit;
    }

    public int getIbhsc() {
        return favoriteCount;
    }

    public double getDsptcyf() {
        return packagingFee;
    }

    public String getstrShSf() {
        return strShSf;
    }

    public String getstrShCs() {
        return strShCs;
    }

    public String getstrShopPf() {
        return strShopPf;
    }

    public int getIzhycpf() {
        return combinedFee;
    }

    public int getIyfxs() {
        return shareCount;
    }

    public int getIspid() { return Ispid; }

    public int getIshid() { return Ishid; }

    public String getstrShMc() { return strShMc; }

    public String getstrShTx() { return strShTx; }

    public String getstrShDh() { return strShDh; }

    public String getstrSpMc() { return strSpMc; }

    public String getstrSpFl() { return strSpFl; }

    public String getstrSpMs() { return strSpMs; }

    public String getstrSpCn() { return strSpCn; }

    public String getstrUrl() { return strUrl; }

    public int getIJyFs() { return tradeMode; }

    public String getstrZpLst() { return strZpLst; }

    public double getDSpje() { return DSpje; }

    /**
     * Returns shippingFee; unlike the other accessors it has no get prefix, so callers must use
     * this exact name.
     */
    public double Dspwdyf() { return shippingFee; }

    public int getIwdbdksl() { return deductQty; }

    public int getIyssl() { return salesCount; }

    public int getIsfgz() { return followed; }

    public void setIsfgz(int Isfgz) { this.followed = Isfgz; }

    public String getstrPjR() { return strPjR; }

    public String getstrPjrTx() { return strPjrTx; }

    /**
     * Returns reviewTime, the time of the one review kept here together with strPjR, strPjrTx,
     * strPjNr and strPjPic.
     */
    public String getstrPjSj() { return reviewTime; }

    public String getstrPjNr() { return strPjNr; }

    public String getstrPjPic() { return strPjPic; }

    public int getIpjSl() { return reviewCount; }

    public int getIzt() { return status; }

    /**
     * Parameters do not follow field order, and several are renamed: spid and shid fill Ispid and
     * Ishid, shopDj fills IShopDj, spje fills DSpje, shopY fills Dshy, urlLength fills Iurllenth
     * and spPrice fills productScore. Many neighbouring parameters share a type, such as the
     * doubles spje, shippingFee and packagingFee or the long runs of Strings, so a swapped
     * argument still compiles and lands in the wrong field.
     */
    public Item_ShopInfo(int spid, int shid, String strShMc, String strShTx, String strShDh, int shopDj, String strSpMc, double spPrice, int purchaseLimit, int favoriteCount, String strSpFl, String strSpMs, String strSpCn, String strSpSm, String strUrl, int tradeMode, String strZpLst, double spje, double shippingFee, double packagingFee, int shareCount, int deductQty, int salesCount, int followed, String strPjR, String strPjrTx, String reviewTime, String strPjNr, String strPjPic, int reviewCount, int status, int combinedFee, String strShopPf, String strShCs, String strShSf, String strShDz, double shopX, double shopY, int urlLength, String strKfId, String strKfUrl) {
        this.Iurllenth = urlLength;
        this.favoriteCount = favoriteCount;
        this.purchaseLimit = purchaseLimit;
        this.strSpSm = strSpSm;
        this.IShopDj = shopDj;
        this.Ispid = spid;
        this.Ishid = shid;
        this.strShMc = strShMc;
        this.strShTx = strShTx;
        this.strShDh = strShDh;
        this.strSpMc = strSpMc;
        this.strSpFl = strSpFl;
        this.strSpMs = strSpMs;
        this.strSpCn = strSpCn;
        this.strUrl = strUrl;
        this.tradeMode = tradeMode;
        this.strZpLst = strZpLst;
        this.DSpje = spje;
        this.shippingFee = shippingFee;
        this.packagingFee = packagingFee;
        this.deductQty = deductQty;
        this.salesCount = salesCount;
        this.followed = followed;
        this.strPjR = strPjR;
        this.strPjrTx = strPjrTx;
        this.reviewTime = reviewTime;
        this.strPjNr = strPjNr;
        this.strPjPic = strPjPic;
        this.reviewCount = reviewCount;
        this.status = status;
        this.shareCount = shareCount;
        this.combinedFee = combinedFee;
        this.strShopPf = strShopPf;
        this.strShCs = strShCs;
        this.strShSf = strShSf;
        this.strShDz = strShDz;
        this.shopX = shopX;
        this.Dshy = shopY;
        this.productScore = spPrice;
        this.strKfId = strKfId;
        this.strKfUrl = strKfUrl;
    }
}
