/*
 * Holds one sale entry: nine values set once by the constructor and read back through getters.
 * There are no setters, so an instance stays unchanged once built.
 */
package com.obderen.sys;

public class Adp_Sale_Item {
    
    private int Ifwid;//服务ID
    private String strFwMc;//服务名称
    private String strFwDw;
    private int Idwsl;
    /**
     * Ddwdj and Dzk are stored exactly as given; nothing here multiplies them with Idwsl or checks
     * their ranges.
     */
    private double Ddwdj;
    private String strBzSm;
    private double Dzk;
    private int Ifwlx;
    private int Ifwno;
    /**
     * Arguments map to fields in declaration order. Since int converts to double, passing an int
     * such as dwsl in the dwdj or zk position still compiles, so misordered arguments are not
     * caught.
     */
    public Adp_Sale_Item(int fwid,String fwmc,String fwdw,int dwsl,double dwdj,String bzsm,double zk,int fwlix,int no)
    {
        this.Ifwid=fwid;
        this.strFwMc=fwmc;
        this.strFwDw=fwdw;
        this.Idwsl=dwsl;
        this.Ddwdj=dwdj;
        this.strBzSm=bzsm;
        this.Dzk=zk;
        this.Ifwlx=fwlix;
        this.Ifwno=no;
    }

    /**
     * 服务ID
     * @return
     */
    public int getIfwid(){
        return this.Ifwid;
    }

    /**
     * 服务名称
     * @return
     */
    public String getStrFwMc(){
        return this.strFwMc;
    }

    /**
     * 服务单位
     * @return
     */
    public String getStrFwDw(){
        return this.strFwDw;
    }

    /**
     * 服务单位数量
     * @return
     */
    public int getIdwsl(){
        return this.Idwsl;
    }

    /**
     * 说明
     * @return
     */
    public String getStrBzSm(){
        return this.strBzSm;
    }

    /**
     * 单位单价
     * @return
     */
    public double getDdwdj(){
        return this.Ddwdj;
    }

    /**
     * 优惠折扣
     * @return
     */
    public double getDzk(){
        return this.Dzk;
    }

    /**
     * 服务类型
     * @return
     */
    public int getIfwlx(){
        return this.Ifwlx;
    }

    /**
     * 服务序号
     * @return
     */
    public int getIfwno(){
        return this.Ifwno;
    }
}
