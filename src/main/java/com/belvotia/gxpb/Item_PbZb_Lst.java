/*
 * Holds one live-stream list entry: its id, server IP and port, user and activity ids, open or
 * closed state, counts of likes, messages, watchers and follows, a distance figure, the user's
 * name, sex and avatar texts, a status integer, and the strFjh and strZbRq texts. Fields start at
 * 0 or the empty string, but the constructor assigns every field it takes, so a null argument
 * leaves a null field rather than the default. Values are exposed only through getters, so an
 * entry stays as built.
 */
package com.belvotia.gxpb;

import java.io.Serializable;

public class Item_PbZb_Lst implements Serializable {
    private int Izbid=0;          //直播id
    private int Iport=0;          //端口
    private String strIp="";       //IP
    private int Iuid=0;          //用户id
    private int Ipbid=0;          //活动id
    /**
     * The state text is stored as given and is not checked against close or open here.
     */
    private String strZbZt="";             //直播状态:close：关闭，open：开启
    private int Idzsl=0;                //点赞数量
    private int Ilwsl=0;                //留言数量
    private int Iwdbsl=0;               //围观数量
    private int Igzsl=0;                //关注数量
    private int Igprc=0;                //里程
    private String strUname="";
    private String strUsex="";
    private String strUtx="";
    private String strJlsj="";

    private int Izt=0;
    private String strFjh="";
    private String strZbRq="";

    /**
     * The constructor takes strIp before iport, the reverse of the field declaration order. It
     * also takes iZt, strFjh and strZbRq last, so a caller working from the field list must follow
     * this parameter order instead. The seven int counts and ids sit next to each other, so a
     * misordered call still compiles and silently swaps values.
     */
    public Item_PbZb_Lst(int izbid, String strIp, int iport, int iuid, int ipbid, String strZbZt, int idzsl, int ilwsl, int iwdbsl, int igzsl, int igprc, String strUname, String strUsex, String strUtx,int iZt,String strFjh,String strZbRq) {
        Izbid = izbid;
        this.strIp = strIp;
        Iport = iport;
        Iuid = iuid;
        Ipbid = ipbid;
        this.strZbZt = strZbZt;
        Idzsl = idzsl;
        Ilwsl = ilwsl;
        Iwdbsl = iwdbsl;
        Igzsl = igzsl;
        Igprc = igprc;
        this.strUname = strUname;
        this.strUsex = strUsex;
        this.strUtx = strUtx;
        this.strFjh=strFjh;
        Izt=iZt;
        this.strZbRq=strZbRq;
    }

    public int getIdzsl() {
        return Idzsl;
    }

    public int getIgprc() {
        return Igprc;
    }

    public int getIgzsl() {
        return Igzsl;
    }

    public int getIlwsl() {
        return Ilwsl;
    }

    public int getIpbid() {
        return Ipbid;
    }

    public int getIport() {
        return Iport;
    }

    public int getIuid() {
        return Iuid;
    }

    public int getIwdbsl() {
        return Iwdbsl;
    }

    public int getIzbid() {
        return Izbid;
    }

    public int getIzt() {
        return Izt;
    }

    public String getstrFjh() {
        return strFjh;
    }

    public String getstrIp() {
        return strIp;
    }

    public String getstrUname() {
        return strUname;
    }

    public String getstrUsex() {
        return strUsex;
    }

    public String getstrUtx() {
        return strUtx;
    }

    public String getstrZbRq() {
        return strZbRq;
    }

    public String getstrZbZt() {
        return strZbZt;
    }
}
