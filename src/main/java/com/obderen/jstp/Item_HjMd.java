/*
 * Serializable holder for one list entry with six strings and two ints, all fixed at construction
 * except Isel, which has a setter so its value can change after the object is built.
 */
package com.obderen.jstp;

import java.io.Serializable;

/*
* 获奖名单 Item
* */

public class Item_HjMd implements Serializable {
    private String strJpDjMc;
    private String strJpNr;
    private String strUserName;
    private String strUserXb;
    private String strUserTx;
    private String strUserYxBj;
    private int ITpSl;
    private int Isel;
    /**
     * Arguments map one to one onto the fields in declaration order, with xIsel last.
     */
    public Item_HjMd(String xstrJpDjMc, String xstrJpNr, String xstrUserName,String xstrUserXb,String xstrUserTx,String xstrUserYxBj,int xITpSl,int xIsel) {
        this.strJpDjMc = xstrJpDjMc;
        this.strJpNr = xstrJpNr;
        this.strUserName = xstrUserName;
        this.strUserXb = xstrUserXb;
        this.strUserTx = xstrUserTx;
        this.strUserYxBj = xstrUserYxBj;
        this.ITpSl = xITpSl;
        this.Isel = xIsel;
    }
    public int getIsel(){
        return Isel;
    }
    /**
     * The only mutator; any int is stored without a check.
     */
    public void setIsel(int xIsel){
        Isel = xIsel;
    }
    public int getITpSl(){
        return ITpSl;
    }
    public String getstrJpNr(){
        return strJpNr;
    }
    public String getstrUserName(){
        return strUserName;
    }
    public String getstrJpDjMc(){
        return strJpDjMc;
    }
    public String getstrUserXb(){return strUserXb;}
    public String getstrUserTx(){return strUserTx;}
    public String getstrUserYxBj(){return strUserYxBj;}
}
