/*
 * Immutable holder for nine Strings, identifiers included, set once by the constructor and
 * returned unchanged by one getter each. Nothing here parses, trims or checks them, so a null or
 * empty argument comes back exactly as it went in.
 */
package com.belvotia.user;

public class Item_GzR {
    private String strId;
    private String strGzrId;
    private String strYhId;
    private String strUserName;
    private String strUserTx;

    private String strGzSj;
    private String strWzSl;
    private String strLxSl;
    private String strXcSl;

    /**
     * All nine parameters are Strings, so the compiler cannot catch a swapped pair. The order here
     * is the declaration order of the fields.
     */
    public Item_GzR(String strId, String strGzrId,String strYhId, String strUserName,String strUserTx,String strGzSj,
                    String strWzSl,String strLxSl,String strXcSl) {
        this.strId=strId;
        this.strGzrId=strGzrId;
        this.strYhId=strYhId;
        this.strUserName=strUserName;
        this.strUserTx=strUserTx;

        this.strGzSj=strGzSj;
        this.strWzSl=strWzSl;
        this.strLxSl=strLxSl;
        this.strXcSl=strXcSl;

    }

    public String getstrGzSj() {
        return strGzSj;
    }
    public String getstrGzrId() {
        return strGzrId;
    }
    public String getstrId() {
        return strId;
    }

    public String getstrLxSl() {
        return strLxSl;
    }


    public String getstrUserName() {
        return strUserName;
    }

    public String getstrUserTx() {
        return strUserTx;
    }

    public String getstrWzSl() {
        return strWzSl;
    }

    public String getstrXcSl() {
        return strXcSl;
    }

    public String getstrYhId() {
        return strYhId;
    }
}
