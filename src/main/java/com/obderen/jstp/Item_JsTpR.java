/*
 * Serializable, read-only holder for one user row: the constructor sets nine fields and each has a
 * getter, with no setters. Values are stored as given, so any range for IVipDj, IVipSyTs or ITpSl
 * has to be enforced by whoever builds the item.
 */
package com.obderen.jstp;

import java.io.Serializable;

/*
* 投票用户 Item
* */

public class Item_JsTpR implements Serializable {
    private int Iuserid;//ID
    private String strUserName;//用户名称
    private int IVipDj;//Vip等级
    private int IVipSyTs;//Vip剩余天数
    private int ITpSl;//投票数量
    private String strUserXb;//用户性别
    private String strUserTx;//用户头像
    private String strUserYxBj;//用户院系班级

    /**
     * Holds the ninth constructor argument, returned unchanged by getstrVipCb.
     */
    private String strVipCb;


    public String getstrVipCb(){
        return strVipCb;
    }
    public String getstrUserYxBj(){
        return strUserYxBj;
    }
    public String getstrUserTx(){
        return strUserTx;
    }
    public String getstrUserXb(){
        return strUserXb;
    }
    public int getITpSl(){
        return ITpSl;
    }
    public int getIVipSyTs(){
        return IVipSyTs;
    }
    public int getIVipDj(){
        return IVipDj;
    }
    public String getstrUserName(){
        return strUserName;
    }
    public int getIuserid(){
        return Iuserid;
    }
    /**
     * Arguments follow field order, with xstrVipCb last.
     */
    public Item_JsTpR(int xIuserid, String xstrUserName,int xIVipDj,int xIVipSyTs,int xITpSl,String xstrUserXb,String xstrUserTx,String xstrUserYxBj,String xstrVipCb ) {
        this.Iuserid = xIuserid;
        this.strUserName = xstrUserName;
        this.IVipDj = xIVipDj;
        this.IVipSyTs = xIVipSyTs;
        this.ITpSl = xITpSl;
        this.strUserXb = xstrUserXb;
        this.strUserTx = xstrUserTx;
        this.strUserYxBj = xstrUserYxBj;
        this.strVipCb = xstrVipCb;
    }
}
