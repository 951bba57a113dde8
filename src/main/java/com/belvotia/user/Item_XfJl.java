/*
 * Immutable holder for seven Strings fixed at construction; each getter returns its field as
 * stored.
 */
package com.belvotia.user;

public class Item_XfJl {

    private String strXfRq;
    private String strXfMc;
    private String strXfLx;
    private String strXfFs;
    private String strXfEd;
    private String strXfDx;
    private String strBz;
    /**
     * All seven parameters are Strings taken in field order, so a swapped pair is not caught at
     * compile time.
     */
    public Item_XfJl(String strXfRq,String strXfMc,
            String strXfLx,String strXfFs,String strXfEd,String strXfDx,
            String strBz){
        this.strXfRq=strXfRq;
        this.strXfMc=strXfMc;
        this.strXfLx=strXfLx;
        this.strXfFs=strXfFs;
        this.strXfEd=strXfEd;
        this.strXfDx=strXfDx;
        this.strBz=strBz;
    }

    public String getStrBz() {
        return strBz;
    }

    public String getStrXfDx() {
        return strXfDx;
    }

    public String getStrXfEd() {
        return strXfEd;
    }

    public String getStrXfLx() {
        return strXfLx;
    }

    public String getStrXfMc() {
        return strXfMc;
    }

    public String getStrXfRq() {
        return strXfRq;
    }

    /**
     * Returns strXfFs, but the getter name drops the last letter of the field name, so search for
     * getStrXfS when tracing this field.
     */
    public String getStrXfS() {
        return strXfFs;
    }
}
