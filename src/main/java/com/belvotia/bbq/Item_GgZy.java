/*
 * Serializable record of eight values, fixed at construction and read through getters. It has no
 * setters, so a changed record means building a new instance.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_GgZy implements Serializable {
    private int Iid=0;
    private int Izyzt=0;//状态，0预定中/已预订，1待办理
    private int Iyyrid=0;//预约人ID
    private String strZyNr="";// 转约来源名称
    private String strYySj="";// 预约时间
    private String strBlr="";// 办理人
    private String strBlSj="";// 办理时间
    private String strJlsj="";//结束时间



    /**
     * The order is two ints, then six Strings: iid, izyzt, iyyrid, strZyNr, strYySj, strBlr,
     * strBlSj, strJlsj. Every field is assigned here, so a null String argument replaces the
     * empty-string default with null.
     */
    public Item_GgZy(int iid,int izyzt, int iyyrid, String strZyNr,
                     String strYySj, String strBlr, String strBlSj, String strJlsj) {
        Iid = iid;
        Izyzt=izyzt;
        Iyyrid=iyyrid;
        this.strZyNr = strZyNr;
        this.strYySj = strYySj;
        this.strBlr=strBlr;
        this.strBlSj=strBlSj;
        this.strJlsj=strJlsj;
    }


    public int getIid() {
        return Iid;
    }

    public int getIyyrid() {
        return Iyyrid;
    }
    public int getIzyzt() {
        return Izyzt;
    }


    public String getstrBlSj() {
        return strBlSj;
    }
    public String getstrBlr() {
        return strBlr;
    }

    public String getstrJlsj() {
        return strJlsj;
    }

    public String getstrYySj() {
        return strYySj;
    }

    public String getstrZyNr() {
        return strZyNr;
    }

}
