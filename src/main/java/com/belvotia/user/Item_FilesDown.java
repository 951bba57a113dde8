/*
 * Mutable holder for eight fields: the constructor sets all of them, and each has a getter and a
 * setter. Callers can therefore update a record in place, for example raising IXzCs, without
 * building a new one. No setter validates or converts its value.
 */
package com.belvotia.user;

public class Item_FilesDown {

    /**
     * Initializers like this 0 and the "" defaults below run before the constructor body. That
     * body then overwrites every field, with null if null is passed, so the defaults never survive
     * construction.
     */
    private int Iwjid=0;
    public int getIwjid() {
        return Iwjid;
    }
    public void setIwjid(int iwjid) {
        Iwjid = iwjid;
    }
    private String strWjMc;
    private int IXzCs=0;
    private String strWjDx="";
    private String strBz;
    private String strWjDz="";
    private String strwjLx="";
    private String strFbSj="";
    /**
     * Arguments map by position. strWjDx, strBz, strWjDz and strwjLx are adjacent Strings, so a
     * swapped pair compiles without error.
     */
    public Item_FilesDown(int Iwjid,String strWjMc,
            int IXzCs,String strWjDx,String strBz,String strWjDz,
            String strwjLx,String strFbSj){
        this.Iwjid=Iwjid;
        this.strWjMc=strWjMc;
        this.IXzCs=IXzCs;
        this.strWjDx=strWjDx;
        this.strBz=strBz;
        this.strWjDz=strWjDz;
        this.strwjLx=strwjLx;
        this.strFbSj=strFbSj;
    }

    public int getIXzCs() {
        return IXzCs;
    }

    public String getStrBz() {
        return strBz;
    }

    public String getStrFbSj() {
        return strFbSj;
    }

    public String getStrWjDx() {
        return strWjDx;
    }

    public String getStrWjDz() {
        return strWjDz;
    }

    public String getStrWjMc() {
        return strWjMc;
    }

    public String getStrwjLx() {
        return strwjLx;
    }


    public void setIXzCs(int iXzCs) {
        IXzCs = iXzCs;
    }

    public void setStrBz(String strBz) {
        this.strBz = strBz;
    }

    public void setStrFbSj(String strFbSj) {
        this.strFbSj = strFbSj;
    }

    public void setStrWjDx(String strWjDx) {
        this.strWjDx = strWjDx;
    }

    public void setStrWjDz(String strWjDz) {
        this.strWjDz = strWjDz;
    }

    public void setStrWjMc(String strWjMc) {
        this.strWjMc = strWjMc;
    }

    public void setStrwjLx(String strwjLx) {
        this.strwjLx = strwjLx;
    }

}
