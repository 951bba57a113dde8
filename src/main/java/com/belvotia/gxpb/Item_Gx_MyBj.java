/*
 * Serializable snapshot of one class's standing: name, rank, head counts and several rates, all
 * held as display strings, plus a numeric class id, class type, paired count and ratio. The
 * constructor sets every field and only getters follow, so the object does not change after
 * creation.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_Gx_MyBj implements Serializable {
    private String className;
    private String rank;
    private String totalCount;
    private String assessedCount;
    private String currentCount;
    private String assessRate;
    private String completionRate;
    private String regularRate;
    private String maxRate;
    private int classId;
    private int classType;
    private String gradeText;
    private int pairedCount;
    private double ratio;

    /**
     * Nine strings come first, in the order className through maxRate, then classId and classType,
     * then gradeText, pairedCount and ratio. The strings are kept exactly as given; no number is
     * parsed from them.
     */
    public Item_Gx_MyBj(String className,String rank,String totalCount,String assessedCount,String currentCount,String assessRate,String completionRate,String regularRate,String maxRate,int classId,int classType,String gradeText,int pairedCount,double ratio) {
        this.className = className;
        this.rank = rank;
        this.totalCount = totalCount;
        this.assessedCount = assessedCount;
        this.currentCount = currentCount;
        this.assessRate = assessRate;
        this.completionRate = completionRate;
        this.regularRate = regularRate;
        this.maxRate = maxRate;
        this.classId = classId;
        this.classType = classType;
        this.gradeText = gradeText;
        this.pairedCount = pairedCount;
        this.ratio = ratio;
    }
    /**
     * getDdbl returns ratio as a double and getIdbrs returns pairedCount as an int. All other
     * counts and rates come back only as strings.
     */
    public double getDdbl() {
        return ratio;
    }
    public int getIbjid() {
        return classId;
    }
    public int getIbjlx() {
        return classType;
    }
    public int getIdbrs() {
        return pairedCount;
    }
    public String getStrZgls() {
        return gradeText;
    }
    public String getstrBjMc() {
        return className;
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

    public String getstrPm() {
        return rank;
    }

    public String getstrWcGl() {
        return completionRate;
    }

    public String getstrZdGl() {
        return maxRate;
    }

    public String getstrZrs() {
        return totalCount;
    }

    public String getstrZsGl() {
        return regularRate;
    }
}
