/*
 * A holder of nine strings, set once in the constructor. Each has a matching getter and none has a
 * setter.
 */
package com.obderen.user;

/*关注人*/
public class Item_GzR {
    /**
     * Ids and counts are kept as strings, so any numeric use needs parsing by the caller. A null
     * argument passes through unchanged to its getter.
     */
    private String  strId,strGzrId,strYhId,strUserName,strUserTx,strGzSj,strWzSl,strLxSl,strXcSl;

    /**
     * The arguments map one-to-one, in declaration order, onto the fields from strId to strXcSl.
     */
    public Item_GzR(String id,String sgzrId,String syhId,String name,String tx,String gzsj,String wzsl,String lxsl,String xcsl) {
        this.strId=id;
        this.strGzrId=sgzrId;
        this.strYhId=syhId;
        this.strUserName=name;
        this.strUserTx=tx;
        this.strGzSj=gzsj;
        this.strWzSl=wzsl;
        this.strLxSl=lxsl;
        this.strXcSl=xcsl;
    }

    public String getstrId(){
        return strId;
    }

    public String getstrGzrId(){
        return strGzrId;
    }

    public String getstrYhId(){
        return strYhId;
    }

    public String getstrUserName(){
        return strUserName;
    }

    public String getstrUserTx(){
        return strUserTx;
    }

    public String getstrGzSj(){
        return strGzSj;
    }

    public String getstrWzSl(){
        return strWzSl;
    }

    public String getstrLxSl(){
        return strLxSl;
    }

    public String getstrXcSl(){
        return strXcSl;
    }
}
