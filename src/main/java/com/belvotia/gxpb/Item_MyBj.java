/*
 * Serializable profile of one user. It holds identity strings, location, VIP and membership
 * details, many counters, yes-no flags held as ints, and an x and y position. A single 43-argument
 * constructor fills every field. Afterwards a small set of setters lets callers update likes,
 * follows, leaves, check-in days, the bound, default and followed flags, the unpaired count, and
 * the name, gender and student number; everything else is read-only.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_MyBj implements Serializable {
    /**
     * Counters such as likeCount and followCount are plain ints with no bounds, and their setters
     * store any int, including negatives.
     */
    private int userId, unpairedCount,followCount,likeCount,leaveCount,classGrade,classHonor,lectureCount,badgeCount;
    private int reviewCount,membershipType,rewardCount,contactCount,batchCount;
    /**
     * age is kept as a String and read through strAge, the only accessor here without a get
     * prefix.
     */
    private String userName,gender,studentNo,className,avatar,phone,province,city,employmentStatus,position,district,age;
    private String vipFee,statusNote,updateTime;
    /**
     * The fields named is... are ints, not booleans, and the code accepts any int, so callers
     * decide which values mean yes and no. checkinDays and checkinCount start at 0, but the
     * constructor replaces both.
     */
    private int isFollowed,checkinDays=0,score,checkinCount=0,isMember,isEnrolled,isBound;
    private int vipRemainDays,vipPrivilege,telCount,isDefault,permission;
    /**
     * positionX and positionY are doubles returned by getDx and getDy.
     */
    private double positionX,positionY;

    /**
     * Argument order bears little relation to field order: name, avatar and class name come first,
     * then userId, and isBound, checkinCount and checkinDays come last. Twenty-six of the
     * parameters are int, so a swapped pair still compiles and silently stores the wrong values;
     * match each position against the assignments below.
     */
    public Item_MyBj(String userName, String avatar, String className, int userId, String studentNo, String gender, int likeCount, int unpairedCount,int leaveCount,int followCount,int membershipType,int reviewCount,int batchCount,int isFollowed, String age,String phone,int isMember,String city, String province,int lectureCount,int badgeCount,int score,String position,int permission,String employmentStatus,String district,int isEnrolled,int vipRemainDays ,int vipPrivilege,int telCount,String vipFee,int classGrade,int classHonor,String  statusNote,int contactCount,int rewardCount,String updateTime,double positionX,double positionY,int isDefault,int isBound,int checkinCount,int checkinDays) {
        this.lectureCount = lectureCount;
        this.badgeCount = badgeCount;
        this.score = score;
        this.position = position;
        this.permission = permission;
        this.employmentStatus = employmentStatus;
        this.userName = userName;
        this.avatar = avatar;
        this.isBound = isBound;
        this.className = className;
        this.userId = userId;
        this.studentNo = studentNo;
        this.gender = gender;
        this.likeCount = likeCount;
        this.unpairedCount = unpairedCount;
        this.leaveCount = leaveCount;
        this.followCount = followCount;
        this.membershipType = membershipType;
        this.reviewCount = reviewCount;
        this.batchCount = batchCount;
        this.age = age;
        this.phone = phone;
        this.isFollowed = isFollowed;
        this.isMember = isMember;
        this.city = city;
        this.province = province;
        this.district = district;
        this.isEnrolled = isEnrolled;
        this.vipRemainDays = vipRemainDays;
        this.vipPrivilege = vipPrivilege;
        this.telCount = telCount;
        this.vipFee = vipFee;
        this.classGrade = classGrade;
        this.classHonor =classHonor;
        this.statusNote = statusNote;
        this.contactCount = contactCount;
        this.rewardCount= rewardCount;
        this.updateTime = updateTime;
        this.positionX = positionX;
        this.positionY = positionY;
        this.isDefault = isDefault;
        this.checkinCount = checkinCount;
        this.checkinDays = checkinDays;
    }
    public double getDx() {
        return positionX;
    }
    public double getDy() {
        return positionY;
    }
    public int getIbjcj() {
        return classGrade;
    }
    public int getIbjyj() {
        return classHonor;
    }
    public int getIbs() {
        return badgeCount;
    }
    public int getIdwqx() {
        return permission;
    }
    public int getIdzsl() { return likeCount; }
    public int getIgls() {return lectureCount;}
    public int getIgzsl() { return followCount; }
    public int getIhgsl() { return reviewCount; }
    public int getIhylx() {return membershipType;}
    public int getIlwjl() {return rewardCount;}
    public int getIlwsl() { return leaveCount; }
    public int getIlxfzs() {return contactCount;}
    public int getIpcsl() {return batchCount;}
    /**
     * getIrqd returns checkinDays and getIrxqd returns checkinCount. The names differ by one
     * letter, so check which value a caller needs.
     */
    public int getIrqd() {return checkinDays;}
    public int getIrxqd() {return checkinCount;}
    public int getIsc() { return score; }
    public int getIsfbd() { return isBound; }
    public int getIsfdz() { return isDefault; }
    public int getIsfgz() { return isFollowed; }
    public int getIsfhy() { return isMember; }
    public int getIsfzx() { return isEnrolled; }
    public int getItelgx() { return telCount; }
    public int getIuserId() { return userId; }
    public int getIviptq() { return vipPrivilege; }
    public int getIvipsyts() { return vipRemainDays; }
    /**
     * getIwdbsl returns unpairedCount, which setIwdbsl can replace.
     */
    public int getIwdbsl() { return unpairedCount; }
    public String getStrUserSex() { return gender; }
    public String getStrUserXh() {
        return studentNo;
    }
    public String getstrBj() {
        return className;
    }
    public String getstrCq() {
        return district;
    }
    public String getstrCs() {
        return city;
    }

    public String getstrLxDh() {
        return phone;
    }
    public String getstrSf() {
        return province;
    }
    public String getstrUptime() {return updateTime; }
    public String getstrUserName() { return userName; }
    public String getstrUserTx() { return avatar; }
    public String getstrVipCb() { return vipFee; }
    public String getstrZgZt() {
        return employmentStatus;
    }
    public String getstrZw() {
        return position;
    }
    public String getstrZxQk() {return statusNote; }
    /**
     * These setters are the only way to change a profile after construction. Each stores its
     * argument with no checks, so null strings and negative counts are kept.
     */
    public void setIdzsl(int likeCount) { this.likeCount = likeCount; }
    public void setIgzsl(int followCount) { this.followCount = followCount; }
    public void setIlwsl(int leaveCount) { this.leaveCount = leaveCount; }
    public void setIrqd(int checkinDays) { this.checkinDays = checkinDays; }
    public void setIsfbd(int isBound){ this.isBound = isBound; }
    public void setIsfdz(int isDefault){ this.isDefault = isDefault; }
    public void setIsfgz(int isFollowed){ this.isFollowed = isFollowed; }
    public void setIwdbsl(int unpairedCount){ this.unpairedCount = unpairedCount; }
    public void setStrUserName(String userName) { this.userName = userName; }
    public void setStrUserSex(String gender) { this.gender = gender; }
    public void setStrUserXh(String studentNo) { this.studentNo = studentNo; }
    /**
     * strAge returns age exactly as stored at construction.
     */
    public String strAge() { return age; }
}
