/*
 * A holder of five strings, fixed by the constructor. Each has a getter and none has a setter.
 */
package com.obderen.user;

public class Item_Wdb_HqJl {

    private String strHqSj,strHqLx,strHqSm,strWdbSl,strId;

    /**
     * The id is the last argument, after the four other strings; each value is stored as given.
     */
    public Item_Wdb_HqJl(String strhqsj,String strhqlx,String strhqsm,String strwdbsl,String strid) {
        this.strHqSj=strhqsj;
        this.strHqLx=strhqlx;
        this.strHqSm=strhqsm;
        this.strWdbSl=strwdbsl;
        this.strId=strid;
    }

    public String getstrHqSj(){
        return strHqSj;
    }

    public String getstrHqLx(){return strHqLx;}

    public String getstrHqSm(){
        return strHqSm;
    }

    public String getstrWdbSl(){return strWdbSl;}

    public String getstrId(){return strId;}
}
