/*
 * A serializable holder for one record of eighteen values, all set in a single constructor call
 * and read back through getters. After construction, only Iyybf, Iread and Izt can change, through
 * their setters; every other field keeps its constructor value.
 */
package com.obderen.fx;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so Java derives the version from the class
 * shape, and adding, removing or retyping fields can make previously serialized instances
 * unreadable.
 */
public class Item_FxMsg implements Serializable {
    private int Iid;
    private String strFsrName;
    private String strFsrTx;
    private String strFsrSex;
    private int IfsrId;
    private String strJsrName;
    private String strJsrTx;
    private String strJsrSex;
    private int IjsrId;
    private String strFsNr;
    private String strFsSj;
    private int Ifslx;
    private int Izt;
    private int Ixxly;
    private String strXxLy;
    private int Iyysc;
    private int Iread;
    private int Iyybf;

    /**
     * Arguments map to fields purely by position, so callers must keep the order: the ninth goes
     * to IjsrId, the fourteenth (xly) to Ixxly and the fifteenth (xlysm) to strXxLy. Values are
     * stored exactly as given, with no null or range checks.
     */
    public Item_FxMsg(int id, String FsrName, String Fsrtx, String Fsrsex, int IfsrId1, String JsrName,
                      String Jsrtx, String Jsrsex, int IjsrId1, String Nr, String Sj, int fslx, int zt,
                      int xly, String xlysm, int yysc, int xread, int yybf) {
        strFsrName = FsrName;
        Iid = id;
        strFsrTx = Fsrtx;
        strFsrSex = Fsrsex;
        IfsrId = IfsrId1;
        strJsrName = JsrName;
        strJsrTx = Jsrtx;
        strJsrSex = Jsrsex;
        IjsrId = IjsrId1;
        strFsNr = Nr;
        strFsSj = Sj;
        Ifslx = fslx;
        Izt = zt;
        Ixxly = xly;
        strXxLy = xlysm;
        Iyysc = yysc;
        Iread = xread;
        Iyybf = yybf;
    }

    public int getIyybf() {
        return Iyybf;
    }

    /**
     * Overwrites the stored value with no validation, so any int is accepted.
     */
    public void setIyybf(int yybf) {
        Iyybf = yybf;
    }

    public String getstrJsrName() {
        return strJsrName;
    }

    public String getstrJsrTx() {
        return strJsrTx;
    }

    public String getstrJsrSex() {
        return strJsrSex;
    }

    public int getIread() {
        return Iread;
    }

    /**
     * Like setIyybf, it replaces the value and accepts any int.
     */
    public void setIread(int xread) {
        Iread = xread;
    }

    public int getIid() {
        return Iid;
    }

    public String getstrFsrName() {
        return strFsrName;
    }

    public String getstrFsrTx() {
        return strFsrTx;
    }

    public String getstrFsrSex() {
        return strFsrSex;
    }

    public int getIfsrId() {
        return IfsrId;
    }

    public String getstrFsNr() {
        return strFsNr;
    }

    public String getstrFsSj() {
        return strFsSj;
    }

    public int getIfslx() {
        return Ifslx;
    }

    public int getIzt() {
        return Izt;
    }

    /**
     * Izt has no other writer than the constructor and this setter.
     */
    public void setIzt(int xzt) {
        Izt = xzt;
    }

    public int getIxxly() {
        return Ixxly;
    }

    public String getstrXxLy() {
        return strXxLy;
    }

    public int getIyysc() {
        return Iyysc;
    }
}
