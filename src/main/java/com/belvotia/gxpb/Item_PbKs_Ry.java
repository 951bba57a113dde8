/*
 * Holds one member's exam record: the member's id and profile texts, the exam's name, remark,
 * result and time, and run figures such as start and end time, distance, pace and duration. All
 * seventeen values are set once through the constructor and read back through getters. No setter
 * exists, so the fields cannot be reassigned after construction. Numeric-looking values such as
 * age, distance and pace are kept as Strings exactly as given, with no parsing or checking. It
 * implements Serializable, so instances can go through Java serialization.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

/*陪伴出操-考试成员*/
public class Item_PbKs_Ry  implements Serializable {
    private int Iuid;          //用户id
    private String strUserName; //姓名
    private String strUserXb;   //性别
    private String strUserAge;   //年龄
    private String strUserTx;   //头像
    private String strUserBj;  //班级

    private String strKsMc;    //考试名称
    private String strKsBz;    //备注
    private String strKsJg;   //结果
    private String strKsSj;  //考试时间
    /**
     * Integer flag with no stated range, stored and returned exactly as the constructor received
     * it.
     */
    private int Iisdb;
    private int Ipbid;          //陪伴id

    private String strKsQsSj;    //考试起始时间
    private String strKsJsSj;    //考试结束时间
    private String strGls;    //跑步里程数
    private String strPs;    //配速
    private String strSc;    //跑步时长

    /**
     * Arguments map one to one onto the fields in declaration order. Fourteen of them are Strings,
     * so swapping two of them, such as strKsQsSj and strKsJsSj, still compiles and stores each
     * value in the wrong field. Null arguments are stored as given.
     */
    public Item_PbKs_Ry(int iuid, String strUserName, String strUserXb, String strUserAge, String strUserTx, String strUserBj, String strKsMc, String strKsBz, String strKsJg, String strKsSj, int iisdb, int ipbid, String strKsQsSj, String strKsJsSj, String strGls, String strPs, String strSc) {
        Iuid = iuid;
        this.strUserName = strUserName;
        this.strUserXb = strUserXb;
        this.strUserAge = strUserAge;
        this.strUserTx = strUserTx;
        this.strUserBj = strUserBj;
        this.strKsMc = strKsMc;
        this.strKsBz = strKsBz;
        this.strKsJg = strKsJg;
        this.strKsSj = strKsSj;
        Iisdb = iisdb;
        Ipbid = ipbid;
        this.strKsQsSj = strKsQsSj;
        this.strKsJsSj = strKsJsSj;
        this.strGls = strGls;
        this.strPs = strPs;
        this.strSc = strSc;
    }

    public int getIisdb() {
        return Iisdb;
    }

    public int getIpbid() {
        return Ipbid;
    }

    public int getIuid() {
        return Iuid;
    }

    public String getstrGls() {
        return strGls;
    }

    public String getstrKsBz() {
        return strKsBz;
    }

    public String getstrKsJg() {
        return strKsJg;
    }

    public String getstrKsJsSj() {
        return strKsJsSj;
    }

    public String getstrKsMc() {
        return strKsMc;
    }

    public String getstrKsQsSj() {
        return strKsQsSj;
    }

    public String getstrKsSj() {
        return strKsSj;
    }

    public String getstrPs() {
        return strPs;
    }

    public String getstrSc() {
        return strSc;
    }

    public String getstrUserAge() {
        return strUserAge;
    }

    public String getstrUserBj() {
        return strUserBj;
    }

    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrUserXb() {
        return strUserXb;
    }
}
