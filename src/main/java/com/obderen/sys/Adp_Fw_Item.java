/*
 * Holds one record of text details plus an AMap LatLng position. Values are set once through a
 * package-private constructor and then only read through getters; with no setters, an instance
 * never changes after it is built.
 */
package com.obderen.sys;

import com.amap.api.maps.model.LatLng;

public class Adp_Fw_Item {
    
    /**
     * These empty-string and zero starting values are always overwritten by the constructor, so a
     * null argument leaves null in the field rather than an empty string.
     */
    private int Lid=0;
    private String strMc="";//名称
    private String strXm="";//姓名
    private String strLxDh="";
    private String strDz="";
    private LatLng Lg;
    private String  StrBz="";
    private String strSzd="";
    private String strCs="";
    
    /**
     * Only classes in com.obderen.sys can call this. Argument order differs from field order: bz
     * comes before the LatLng, so swapping two string arguments compiles but silently misplaces
     * data.
     */
    Adp_Fw_Item(int lid,String mc,String xm,String ldh,String dz,String bz,LatLng lg,String strSzd,String strCs)
    {
        this.Lid=lid;
        this.strMc=mc;
        this.strXm=xm;
        this.strLxDh=ldh;
        this.strDz=dz;
        this.Lg=lg;
        this.StrBz=bz;
        this.strSzd=strSzd;
        this.strCs=strCs;
    }

    /**
     * 城市
     * @return
     */
    public String getstrCs(){
        return this.strCs;
    }    


    /**
     * 所在地
     * @return
     */
    public String getstrSzd(){
        return this.strSzd;
    }

    /**
     * 编号
     * @return
     */
    public int getLid(){
        return this.Lid;
    }

    /**
     * 名称
     * @return
     */
    public String getstrMc(){
        return this.strMc;
    }

    /**
     * 姓名
     * @return
     */
    public String getstrXm(){
        return this.strXm;
    }

    /**
     * 联系电话
     * @return
     */
    public String getstrLxDh(){
        return this.strLxDh;
    }

    /**
     * 地址
     * @return
     */
    public String getstrDz(){
        return this.strDz;
    }

    /**
     * 备注
     * @return
     */
    public String getStrBz(){
        return this.StrBz;
    }

    /**
     * 经纬度
     * @return
     */
    public LatLng getLg(){
        return this.Lg;
    }
}
