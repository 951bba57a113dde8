/*
 * Keeps nine constructor values, five ints and four Strings, and returns each through a getter.
 * There is no setter, so the values stay as constructed. It implements Serializable for Java
 * object serialization.
 */
package com.obderen.lw;

import java.io.Serializable;

public class Item_YdLwBase implements Serializable {
	private String strLwMc,strPic,strLwSm;
	private int Iid,IlwIx,Ilwno,Ilwjz;
    /**
     * Itmp and strTmp are stored and returned exactly as passed in. No code in this class reads or
     * interprets them.
     */
    private int Itmp;
    private String strTmp;

    /**
     * Order is id, lwmc, lwIx, lwno, lwjz, lwpic, lwsm, tmp, strtmp. The int lwjz comes before
     * lwpic, unlike the order in which the fields are declared.
     */
    public Item_YdLwBase(int id,String lwmc,int lwIx,int lwno,int lwjz,String lwpic,String lwsm,int tmp,String strtmp){
        this.strLwMc=lwmc;
        this.Iid=id;
        this.IlwIx=lwIx;
        this.Ilwno=lwno;
        this.strPic=lwpic;
        this.Ilwjz=lwjz;
        this.strLwSm=lwsm;
        this.Itmp=tmp;
        this.strTmp=strtmp;
    }
    public int getIid(){
        return Iid;
    }
    public String getstrLwMc(){
        return strLwMc;
    }
    public int getIlwIx(){
        return IlwIx;
    }
    public int getIlwno(){
        return Ilwno;
    }
    public String getstrPic(){
        return strPic;
    }
    public int getIlwjz(){
        return Ilwjz;
    }
    public String getstrLwSm(){
        return strLwSm;
    }
    public int getItmp(){
        return Itmp;
    }
    public String getstrTmp(){
        return strTmp;
    }
}
