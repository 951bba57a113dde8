/*
 * Serializable row for a school ranking list. It holds name, rank, counts and rates as strings,
 * the school id, a paired count and ratio, a contact name, phone and WeChat id, and several
 * tempValue and tempText slots. Every field is set by the single 22-argument constructor.
 * Afterwards only tempValue3 can be changed, through setItmp3.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

//我的学校排名的item编写规划
public class Item_Gx_YxPm implements Serializable {
    private String schoolName;
    private String rank;
    private String totalCount;
    private String assessedCount;
    private String currentCount;
    private String assessRate;
    private String completionRate;
    private String regularRate;
    private String maxRate;
    private int schoolId;
    private String gradeText;
    private int tempValue;
    private String tempText;
    private int pairedCount;
    private double ratio;
    /**
     * Contact name, phone and WeChat id are plain strings, read back through getstrLsName,
     * getstrLsDh and getstrWxTzId.
     */
    private String contactName,contactPhone,wechatId;
    private int tempValue1,tempValue2;
    private String tempText1;
    private int tempValue3;

    /**
     * Argument order starts with nine strings, schoolName through maxRate, then gradeText before
     * schoolId; Item_Gx_MyBj takes the id before the grade text instead. Next come tempValue,
     * tempText, pairedCount and ratio, then the three contact strings, then tempValue1,
     * tempValue2, tempText1 and tempValue3. The body assigns fields in a different order, which
     * does not affect the result.
     */
    public Item_Gx_YxPm(String schoolName,String rank,String totalCount,String assessedCount,String currentCount,String assessRate,String completionRate,String regularRate,String maxRate,String gradeText,int schoolId,int tempValue,String tempText,int pairedCount,double ratio,String contactName,String contactPhone,String wechatId,int tempValue1,int tempValue2,String tempText1,int tempValue3) {
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.wechatId = wechatId;
        this.schoolName = schoolName;
        this.rank = rank;
        this.totalCount = totalCount;
        this.assessedCount = assessedCount;
        this.currentCount = currentCount;
        this.assessRate = assessRate;
        this.completionRate = completionRate;
        this.regularRate = regularRate;
        this.maxRate = maxRate;
        this.schoolId = schoolId;
        this.gradeText = gradeText;
        this.tempValue = tempValue;
        this.tempText = tempText;
        this.pairedCount = pairedCount;
        this.ratio = ratio;
        this.tempValue1 = tempValue1;
        this.tempValue2 = tempValue2;
        this.tempText1 = tempText1;
        this.tempValue3 = tempValue3;
    }
    public double getDdbl() {
        return ratio;
    }
    public int getIdbrs() {
        return pairedCount;
    }
    /**
     * The getItmp and getstrTmp getters return the temp slots exactly as the caller passed them.
     */
    public int getItmp() {
        return tempValue;
    }
    public int getItmp1() {
        return tempValue1;
    }
    public int getItmp2() {
        return tempValue2;
    }
    public int getItmp3() {
        return tempValue3;
    }
    public int getIyxid() {
        return schoolId;
    }
    public String getstrDqYdRs() {
        return currentCount;
    }
    public String getstrKhGl() {
        return assessRate;
    }
    public String getstrKhRs() {
        return assessedCount;
    }
    public String getstrLsDh() {
        return contactPhone;
    }
    public String getstrLsName() {
        return contactName;
    }
    public String getstrPm() {
        return rank;
    }
    public String getstrTmp() {
        return tempText;
    }
    public String getstrTmp1() {
        return tempText1;
    }
    public String getstrWcGl() {
        return completionRate;
    }
    public String getstrWxTzId() {
        return wechatId;
    }
    public String getstrYxMc() {
        return schoolName;
    }
    public String getstrZdGl() {
        return maxRate;
    }
    /**
     * getstrZgl returns gradeText; the matching getter in Item_Gx_MyBj is named getStrZgls.
     */
    public String getstrZgl() {
        return gradeText;
    }
    public String getstrZrs() {
        return totalCount;
    }
    public String getstrZsGl() {
        return regularRate;
    }
    public void setItmp3(int tempValue3){
        this.tempValue3 = tempValue3;
    }
}
