/*
 * A holder of five strings, set once by the constructor. Each has a getter and none has a setter.
 */
package com.obderen.user;

/*推荐人*/
public class Item_Tjr {
    private String strTjrId,strTjrName,strTjrTx,strTjRq,strCity;

    /**
     * The arguments are stored as given, in declaration order, with no parsing or null check.
     */
    public Item_Tjr(String id,String name,String tx,String tjrq,String city) {
        this.strTjrId=id;
        this.strTjrName=name;
        this.strTjrTx=tx;
        this.strTjRq=tjrq;
        this.strCity=city;
    }

    public String getstrCity(){return strCity;}

    public String getstrTjrId(){
        return strTjrId;
    }

    public String getstrTjrName(){
        return strTjrName;
    }

    public String getstrTjrTx(){return strTjrTx;}

    public String getstrTjRq(){return strTjRq;}
}
