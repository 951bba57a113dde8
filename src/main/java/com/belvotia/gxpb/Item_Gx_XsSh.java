/*
 * Serializable record of one student entry: name, gender, avatar and student number as strings,
 * and the student, class, class type, record and nature values as ints. Only nature can change
 * after construction, through setIxz; every other field is read-only.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_Gx_XsSh implements Serializable {
    private String studentName;
    private String gender;
    private String avatar;
    private String studentNo;
    private int studentId;
    private int classId;
    private int classType;
    private int recordId;
    private int nature;

    /**
     * Four strings come before five ints. The ints follow the order studentId, classId, classType,
     * recordId, nature, so swapped ids still compile and silently store the wrong values.
     */
    public Item_Gx_XsSh(String studentName,String gender,String avatar,String studentNo,int studentId,int classId,int classType,int recordId,int nature) {
        this.studentName = studentName;
        this.gender = gender;
        this.avatar = avatar;
        this.studentNo = studentNo;
        this.studentId = studentId;
        this.classId = classId;
        this.classType = classType;
        this.recordId = recordId;
        this.nature = nature;
    }
    public int getIbjid() {
        return classId;
    }
    public int getIbjlx() {
        return classType;
    }
    public int getIid() {
        return recordId;
    }
    public int getIxsid() {
        return studentId;
    }
    public int getIxz() {
        return nature;
    }
    public String getstrXsTx() {
        return avatar;
    }
    public String getstrXsXb() {
        return gender;
    }
    public String getstrXsXh() {
        return studentNo;
    }
    public String getstrXsXm() {
        return studentName;
    }
    public void setIxz(int nature){
        this.nature = nature;
    }
}
