/*
 * Carries a shop's profile: names, description, logo, customer-service contacts, province, city
 * and address, level, score, coordinates, follower count and whether the current viewer follows
 * the shop. The single constructor sets every value and getters return them. followed is the only
 * field with a setter, so a follow or unfollow can be shown without rebuilding the object.
 * followerCount has no setter, so it keeps its constructed value when followed changes.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_ShInfo implements Serializable {
    private int shopId; //店铺id
    private String strShMc; //门店名称
    private String strShJc; //门店简称
    private String strShJj; //门店简介
    private String strShLogo; //门店Logo
    private String strShKf; //门店客服
    private String strShKfDh; //门店客服电话
    private String province; //省份
    private String strSzCs; //所在城市
    private String strShDz; //所在地址
    private int level; //店铺等级
    private double score; //店铺评分
    private double longitude; //地图标识点X
    private double latitude; //地图标识点Y
    private int followerCount; //关注数量
    private int followed; //是否已关注
    private String followTime; //关注时间

    private String strWxKfId;
    private String strWxKfUrl;

    public String getstrWxKfId() {
        return strWxKfId;
    }

    public String getstrWxKfUrl() {
        return strWxKfUrl;
    }

    /**
     * Returns followTime; getter names here differ from the field names, so match each getter to
     * its field by its return statement.
     */
    public String getstrGzSj() {
        return followTime;
    }

    public int getIisgz() {
        return followed;
    }

    public void setIisgz(int followed) {
        this.followed = followed;
    }

    public int getIgzsl() {
        return followerCount;
    }

    public int getIshDj() {
        return level;
    }

    public double getDshpf() {
        return score;
    }

    public int getIid() { return shopId; }

    /**
     * getDx returns longitude and getDy returns latitude, matching the X and Y labels in the field
     * comments.
     */
    public double getDx() { return longitude; }

    public double getDy() { return latitude; }

    public String getstrShMc() { return strShMc; }

    public String getstrShJc() { return strShJc; }

    public String getstrShJj() { return strShJj; }

    public String getstrShLogo() { return strShLogo; }

    public String getstrShKf() { return strShKf; }

    public String getstrShKfDh() { return strShKfDh; }

    /**
     * Returns province; no field is named strSzSf.
     */
    public String getstrSzSf() { return province; }

    public String getstrSzCs() { return strSzCs; }

    public String getstrShDz() { return strShDz; }

    /**
     * followed is taken second, right after shopId, although it is declared near the end of the
     * field list.
     */
    public Item_ShInfo(int shopId, int followed, String strShMc, String strShJc, String strShJj, String strShLogo, String strShKf, String strShKfDh, String province, String strSzCs, String strShDz, int level, double score, double longitude, double latitude, int followerCount, String followTime, String strWxKfId, String strWxKfUrl) {
        this.shopId = shopId;
        this.strShMc = strShMc;
        this.strShJc = strShJc;
        this.strShJj = strShJj;
        this.strShLogo = strShLogo;
        this.strShKf = strShKf;
        this.strShKfDh = strShKfDh;
        this.province = province;
        this.strSzCs = strSzCs;
        this.strShDz = strShDz;
        this.level = level;
        this.score = score;
        this.longitude = longitude;
        this.latitude = latitude;
        this.followerCount = followerCount;
        this.followed = followed;
        this.followTime = followTime;
        this.strWxKfId = strWxKfId;
        this.strWxKfUrl = strWxKfUrl;
    }
}
