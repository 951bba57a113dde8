/*
 * Serializable record of one application and its review: who applied, when and why, who reviewed
 * it and with what reply, the status, and the assessment's name, type and date range, plus an
 * apply count. The constructor sets all seventeen fields and only getters follow, so the record
 * stays fixed after creation.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_MpInfo implements Serializable{
    private int recordId, userId, assessId,status,reviewerId;
    /**
     * This initializer of 0 is always overwritten, because the constructor takes applyCount as its
     * last argument.
     */
    private int applyCount=0;
    private String applyReason, applicant, applyTime,reviewer,reviewTime,assessName,assessType,startDate,endDate,reviewReply,reviewType;
    /**
     * reviewerId sits between reviewTime and status in the arguments, apart from the reviewer
     * name. Dates and times are strings stored without parsing.
     */
    public Item_MpInfo(int recordId,int userId, int assessId, String applyReason, String applicant, String applyTime,String reviewer, String reviewTime,int reviewerId,int status, String assessName, String assessType, String startDate, String endDate, String reviewReply, String reviewType,int applyCount) {
        this.recordId = recordId;
        this.userId = userId;
        this.assessId = assessId;
        this.applyReason = applyReason;
        this.applicant = applicant;
        this.applyTime = applyTime;
        this.reviewer = reviewer;
        this.reviewTime = reviewTime;
        this.reviewerId = reviewerId;
        this.status = status;

        this.assessName = assessName;
        this.assessType = assessType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.reviewReply = reviewReply;
        this.reviewType = reviewType;
        this.applyCount = applyCount;

    }
    public int getIid() {return recordId;}
    public int getIkhid() {return assessId;}
    public int getIshrid() {return reviewerId;}
    public int getIsqms() {return applyCount;}
    public int getIuserid() {return userId;}
    /**
     * getIzt returns status as an int; nothing here limits its values.
     */
    public int getIzt() {return status;}
    public String getstrKhJsRq() {return endDate;}
    public String getstrKhMc() {return assessName;}
    public String getstrKhQsRq() {return startDate;}
    public String getstrKhType() {return assessType;}
    public String getstrMpLx() {return reviewType;}
    public String getstrShHf() {return reviewReply;}
    public String getstrShR() {return reviewer;}
    public String getstrShSj() {return reviewTime;}
    public String getstrSqR() {
        return applicant;
    }
    public String getstrSqSj() {
        return applyTime;
    }
    public String getstrSqSm() {
        return applyReason;
    }
}
