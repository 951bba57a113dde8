/*
 * Holds seven Strings set once by the constructor and never changed afterwards. Getters return
 * them as stored, with no parsing, trimming or null check.
 */
package com.belvotia.user;

public class Item_HbTx {

    private String strid;  
    private String strTxSqSj;
    private String strTxSj;
    private String strTxJe;
    private String strTxSjJe;
    private String strTxSf;
    private String strRzQq;

    /**
     * The seven String parameters follow field order. Since all share one type, a swapped argument
     * compiles and shows up only in the values read back.
     */
    public Item_HbTx(String strid, String strTxSqSj,String strTxSj,String strTxJe,String strTxSjJe,String strTxSf,
            String strRzQq) {
        super();  
        this.strid=strid;
        this.strTxSqSj=strTxSqSj;
        this.strTxSj=strTxSj;
        this.strTxJe=strTxJe;
        this.strTxSjJe=strTxSjJe;
        this.strTxSf=strTxSf;
        this.strRzQq=strRzQq;
    }
    public  String getstrRzQq() {
        return strRzQq;
    }

    public  String getstrTxJe() {
        return strTxJe;
    }

    public  String getstrTxSf() {
        return strTxSf;
    }

    public  String getstrTxSj() {
        return strTxSj;
    }

    public  String getstrTxSjJe() {
        return strTxSjJe;
    }

    public  String getstrTxSqSj() {
        return strTxSqSj;
    }

}
