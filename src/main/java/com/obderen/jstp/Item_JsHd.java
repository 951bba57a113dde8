/*
 * Serializable holder for one activity record: a 17-argument constructor fills every field, and
 * getters return them unchanged. The period fields are kept as strings exactly as passed, with no
 * parsing or check that a start comes before its end. Isfcs is the only field with a setter, so it
 * is the only value that can change after construction.
 */
package com.obderen.jstp;

import java.io.Serializable;

/*
* 集赞活动 item
* */

public class Item_JsHd implements Serializable {
    private int Iid;//ID
    private String strHdBt;//活动标题
    private String strHdSm;//活动说明
    private String strBmQsRq;//报名开始时间
    private String strBmJsRq;//报名结束时间
    private String strPxQsRq;//评选开始时间
    private String strPxJsRq;//评选结束时间
    private int Iqyid;//区域ID
    private int Izt;//状态
    private int Itpslxz;//投票数量限制
    private int Izpzdsl;//作品最低数量
    private int Izpzssl;//作品最多上传数量
    private int Isfcs;//是否初赛
    private int Icsrs;//初赛人数
    private int Itpsl;//可投票数
    private String strTjNrSm;
    private int IJsLx;

    public int getIJsLx(){
        return IJsLx;
    }
    public String getstrTjNrSm(){
        return strTjNrSm;
    }
    /**
     * Returns Izt; the getter name differs from the field name, so search for both when changing
     * the status handling.
     */
    public int getIHdzt(){
        return Izt;
    }
    public int getItpsl(){
        return Itpsl;
    }
    public int getIcsrs(){
        return Icsrs;
    }
    public int getIsfcs(){
        return Isfcs;
    }
    /**
     * The only setter here; any int is stored as given.
     */
    public void setIsfcs(int isfcs){
         Isfcs=isfcs;
    }
    public int getIzpzssl(){
        return Izpzssl;
    }
    public int getIzpzdsl(){
        return Izpzdsl;
    }
    public int getItpslxz(){
        return Itpslxz;
    }
    public int getIqyid(){
        return Iqyid;
    }
    public String getstrPxJsRq(){
        return strPxJsRq;
    }
    public String getstrPxQsRq(){
        return strPxQsRq;
    }
    public String getstrBmJsRq(){
        return strBmJsRq;
    }
    public String getstrBmQsRq(){
        return strBmQsRq;
    }
    public String getstrHdSm(){
        return strHdSm;
    }
    public String getstrHdBt(){
        return strHdBt;
    }
    public int getIid(){
        return Iid;
    }
    /**
     * Positional arguments follow field declaration order, with xIzt ninth and xstrTjNrSm and
     * xIJsLx last; swapping two int arguments compiles silently, so check the order at call sites.
     */
    public Item_JsHd(int xIid, String xstrHdBt,String xstrHdSm,String xstrBmQsRq,String xstrBmJsRq,String xstrPxQsRq,String xstrPxJsRq,int xIqyid,int xIzt,int xItpslxz,int xIzpzdsl,int xIzpzssl,int xIsfcs,int xIcsrs,int xItpsl,String xstrTjNrSm,int xIJsLx) {
        this.Iid = xIid;
        this.strHdBt = xstrHdBt;
        this.strHdSm = xstrHdSm;
        this.strBmQsRq = xstrBmQsRq;
        this.strBmJsRq = xstrBmJsRq;
        this.strPxQsRq = xstrPxQsRq;
        this.strPxJsRq = xstrPxJsRq;
        this.Iqyid = xIqyid;
        this.Izt = xIzt;
        this.Itpslxz = xItpslxz;
        this.Izpzdsl = xIzpzdsl;
        this.Izpzssl = xIzpzssl;
        this.Isfcs = xIsfcs;
        this.Icsrs = xIcsrs;
        this.Itpsl = xItpsl;
        this.strTjNrSm = xstrTjNrSm;
        this.IJsLx=xIJsLx;
    }
}
