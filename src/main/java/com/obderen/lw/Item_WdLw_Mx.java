/*
 * Carries thirteen values, five ints and eight Strings, which the constructor sets once and the
 * getters read back. There is no setter or other mutator. It implements Serializable so instances
 * can go through Java object serialization.
 */
package com.obderen.lw;

import java.io.Serializable;

public class Item_WdLw_Mx implements Serializable{
    private int IlwzsId,IlwId,IzsrId;
    private int Ilwjz,Izszt;
    private String strZsrName,strZsSj,strZsrSex,strLwNo,strLwMc,strZsLy,strZsrTx,strLySm;
    /**
     * Parameter order is LwZsId, ZsrName, ZsrSex, ZsLy, ZsSj, LwNo, Zszt, Lwjz, LwId, LwMc, ZsrTx,
     * ZsrId, ZsLySm. Several same-typed parameters sit next to each other, so a misplaced argument
     * compiles without error.
     */
    public Item_WdLw_Mx(int LwZsId,String ZsrName,String ZsrSex,String ZsLy,String ZsSj,
                        String LwNo,int Zszt,int Lwjz,int LwId,String LwMc,String ZsrTx,int ZsrId,String ZsLySm){
        this.IlwzsId=LwZsId;
        this.strZsrName=ZsrName;
        this.strZsrSex=ZsrSex;
        this.strZsLy=ZsLy;
        this.strZsSj=ZsSj;
        // LwNo is kept as a String here, while Item_WdLw and Item_YdLwBase keep their number as an
        // int.
        this.strLwNo=LwNo;
        this.Izszt=Zszt;
        this.Ilwjz=Lwjz;
        this.IlwId=LwId;
        this.strLwMc=LwMc;
        this.strZsrTx=ZsrTx;
        this.IzsrId=ZsrId;
        // The last parameter, ZsLySm, is stored in strLySm, so callers read it back through
        // getstrLySm.
        this.strLySm=ZsLySm;
    }
    public String getstrLySm(){
        return strLySm;
    }
    public int getIzsrId(){
        return IzsrId;
    }
    public String getstrZsrTx(){
        return strZsrTx;
    }
    public String getstrLwMc(){
        return strLwMc;
    }
    public int getIlwzsId(){
        return IlwzsId;
    }
    public String getstrZsrName(){
        return strZsrName;
    }
    public int getIzszt(){
        return Izszt;
    }
    public String getstrZsrSex(){
        return strZsrSex;
    }
    public String getstrZsLy(){
        return strZsLy;
    }
    public String getstrZsSj(){
        return strZsSj;
    }
    public String getstrLwNo(){
        return strLwNo;
    }
    public int getIlwjz(){
        return Ilwjz;
    }
    public int getIlwId(){
        return IlwId;
    }
}
