/*
 * Immutable holder for five Strings set by the constructor and read back through getters, with no
 * conversion or checks.
 */
package com.belvotia.user;

public class Item_Wdb_HqJl {
    
    private String strHqSj;
    private String strHqLx;
    private String strHqSm;
    private String strWdbSl;
    private String strId;
    /**
     * strId is the last parameter, after strHqSj, strHqLx, strHqSm and strWdbSl, matching field
     * order.
     */
    public Item_Wdb_HqJl(String strHqSj,String strHqLx,String strHqSm,
                String strWdbSl,String strId) {
        this.strHqSj=strHqSj;
        this.strHqLx=strHqLx;
        this.strHqSm=strHqSm;
        this.strWdbSl=strWdbSl;
        this.strId=strId;

    }

    public  String getstrHqLx() {
        return strHqLx;
    }

    public  String getstrHqSj() {
        return strHqSj;
    }
    public  String getstrHqSm() {
        return strHqSm;
    }

    public  String getstrId() {
        return strId;
    }

    public  String getstrWdbSl() {
        return strWdbSl;
    }

}
