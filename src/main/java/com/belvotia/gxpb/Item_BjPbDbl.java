/*
 * Carries one row of class pairing data for an exam: class name, exam name and time, the pairing
 * text and three record values kept as strings, plus a sequence number and the exam id. Every
 * field is set once in the constructor and read back through getters. There are no setters, so a
 * changed row needs a new instance.
 */
package com.belvotia.gxpb;

public class Item_BjPbDbl {
    private int sequence;
    private String className;
    private String viewRecords;
    private String pairedRecords;
    private String pairing;
    private String unpairedRecords;
    private String examName;
    private String examTime;
    private int examId;

    /**
     * The sequence is the first argument and the exam id the last. The record values arrive as
     * strings and are stored without parsing.
     */
    public Item_BjPbDbl(int sequence,String className,String examName,String examTime,String pairing,String viewRecords,String pairedRecords,String unpairedRecords,int examId) {
        this.sequence = sequence;
        this.className = className;
        this.examName = examName;
        this.examTime = examTime;
        this.pairing = pairing;
        this.viewRecords = viewRecords;
        this.pairedRecords = pairedRecords;
        this.unpairedRecords = unpairedRecords;
        this.examId = examId;
    }
    public int getIksid() {
        return examId;
    }
    public int getIxh() {
        return sequence;
    }
    public String getstrBjMc() {
        return className;
    }
    public String getstrCkRs() {
        return viewRecords;
    }
    public String getstrDbRs() {
        return pairedRecords;
    }
    public String getstrDbl() {
        return pairing;
    }
    public String getstrKsMc() {
        return examName;
    }
    public String getstrKsSj() {return examTime;}
    public String getstrWdbRs() {
        return unpairedRecords;
    }

}
