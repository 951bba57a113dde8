/*
 * A holder of seven strings, set once by the constructor and exposed through getters, with no
 * setters.
 */
package com.obderen.user;

/*提现红包列表*/
public class Item_HbTx {

    private String strid, strTxSqSj, strTxSj, strTxJe, strTxSjJe, strTxSf, strRzQq;

    /**
     * The parameters map in order to strid, strTxSqSj, strTxSj, strTxJe, strTxSjJe, strTxSf and
     * strRzQq. Values are stored as given, with no parsing or null check.
     */
    public Item_HbTx(String id, String txsqsj, String txsj, String txje, String txsjje, String txsf, String rzqq) {
        this.strid = id;
        this.strTxSqSj = txsqsj;
        this.strTxSj = txsj;
        this.strTxJe = txje;
        this.strTxSjJe = txsjje;
        this.strTxSf = txsf;
        this.strRzQq = rzqq;
    }

    public String getstrTxSqSj() {
        return strTxSqSj;
    }

    public String getstrTxSj() {
        return strTxSj;
    }

    public String getstrTxJe() {
        return strTxJe;
    }

    public String getstrTxSjJe() {
        return strTxSjJe;
    }

    public String getstrTxSf() {
        return strTxSf;
    }

    public String getstrRzQq() {
        return strRzQq;
    }
}
