/*
 * Holds six values given to one constructor and returns each through its own getter. There are no
 * setters, so an instance keeps its constructed values. It implements Serializable so instances
 * can go through Java object serialization.
 */
package com.obderen.lw;

import java.io.Serializable;

public class Item_WdLw implements Serializable {
    private String strLwMc;
    private int ILwId;
    private int IlwNo;
    private int InewLwSl;
    private String strLwJz;
    private String strLwSl;
    /**
     * Arguments come as LwId, LwMc, LwJz, LwSl, LwNo, NewLwSl, which is not the field order.
     * Swapping two same-typed arguments still compiles, so callers must keep this order.
     */
    public Item_WdLw(int LwId,String LwMc,String LwJz,String LwSl,int LwNo,int NewLwSl){
        this.strLwMc=LwMc;
        this.strLwJz=LwJz;
        this.strLwSl=LwSl;
        this.ILwId=LwId;
        this.IlwNo=LwNo;
        this.InewLwSl=NewLwSl;
    }
    public int getInewLwSl(){
        return InewLwSl;
    }
    public int getIlwNo(){
        return IlwNo;
    }
    public String getstrLwMc(){
        return strLwMc;
    }
    public int getILwId(){
        return ILwId;
    }
    public String getstrLwJz(){
        return strLwJz;
    }
    public String getstrLwSl(){
        return strLwSl;
    }


}
