/*
 * Holds one user's location, online status, contact details, VIP figures and reward figures as a
 * record. The constructor takes every value at once, and each getter returns one field unchanged.
 * No method in the class changes a field after construction, so updated data needs a new instance.
 */
package com.obderen.qy;

public class Item_DwInfo {

    private int userId,online,vipRemainDays,vipLevel,vipUsedDays,validCard,validTel,achievementScore,monthlyBalance,rewardCount,bonus;
    private String userName,contactPhone,avatar,onlineTime,costInfo,mileage;
    /**
     * Coordinates are stored as double; getDx returns longitude and getDy returns latitude, so x
     * maps to longitude and y to latitude.
     */
    private double latitude,longitude,mileageReward;

    /**
     * mileage is returned as the String passed to the constructor, unlike mileageReward, which is
     * a double; no parsing or formatting happens here.
     */
    public String getstrGls() {
        return mileage;
    }

    public double getDlwjl() {
        return mileageReward;
    }

    public int getIbjyj() {
        return bonus;
    }

    public int getIbjcj() {
        return rewardCount;
    }

    public int getIyjsz() {
        return monthlyBalance;
    }

    public int getIcjsz() {
        return achievementScore;
    }

    public String getstrCb() {
        return costInfo;
    }

    public int getIvipsyts() {
        return vipRemainDays;
    }

    public int getIvipdj() {
        return vipLevel;
    }

    public int getIvipys() {
        return vipUsedDays;
    }

    public int getIyxjk() {
        return validCard;
    }

    public int getIyxtel() {
        return validTel;
    }

    /**
     * Arguments are positional across twenty parameters, with longitude before latitude and
     * mileageReward before mileage, so callers must match this order. Swapping two arguments of
     * the same type still compiles. Nothing is checked, so null strings are stored as given.
     */
    public Item_DwInfo(int userId, String userName, String avatar, double longitude, double latitude, int online, String onlineTime, String contactPhone, String costInfo, int vipRemainDays, int vipLevel, int vipUsedDays, int validCard, int validTel, int achievementScore, int monthlyBalance, int rewardCount, int bonus, double mileageReward, String mileage) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.longitude = longitude;
        this.latitude = latitude;
        this.online = online;
        this.onlineTime = onlineTime;
        this.contactPhone = contactPhone;
        this.costInfo = costInfo;
        this.vipRemainDays = vipRemainDays;
        this.vipLevel = vipLevel;
        this.vipUsedDays = vipUsedDays;
        this.validCard = validCard;
        this.validTel = validTel;
        this.achievementScore = achievementScore;
        this.monthlyBalance = monthlyBalance;
        this.rewardCount = rewardCount;
        this.bonus = bonus;
        this.mileageReward = mileageReward;
        this.mileage = mileage;
    }

    public String getstrLxDh() {
        return contactPhone;
    }

    public String getstrUserTx() {
        return avatar;
    }

    public double getDy() {
        return latitude;
    }

    public double getDx() {
        return longitude;
    }

    public String getstrUserName() {
        return userName;
    }

    public int getIuserid() {
        return userId;
    }

    /**
     * online is a plain int, not a boolean; this class gives its values no meaning and returns
     * whatever the caller passed.
     */
    public int getIsfzx() {
        return online;
    }

    public String getstrSxSj() {
        return onlineTime;
    }


}
