/*
 * Holds twenty-one values for one record: the constructor sets all of them and getters read them
 * back. strBjWz is the only field with a setter, so it can be replaced in place while Dlat, Dlng,
 * DlatSs, DlngSs and every other field stay as constructed.
 */
package com.belvotia.user;

public class Item_YjBj {
    /**
     * The initializers on this and the following fields are defaults only. The single constructor
     * assigns every field, so a null argument replaces the "" default.
     */
    private int Iid=0; //id
    private int Iuserid=0;//用户ID
    private String strUserName="";//用户名
    private String strUserTx="";//头像地址
    private String strUserXb="";//性别
    private String strBjSj="";//本机电话
    private String strUserYx="";//用户邮箱
    private String strUserBj="";//用户本机
    /**
     * The two coordinate pairs are stored independently. Nothing here compares them or computes a
     * distance from them, including against Ilwjl.
     */
    private double Dlat=0.0;//纬度
    private double Dlng=0.0;//经度
    private String strBjLx="";//报警类型
    private String strBjSm="";//报警说明
    private String strUserLxDh="";//用户联系电话
    private int Iisbj=0;//是否报警
    private String strJsBjSj="";//取消报警时间
    private String strBjWz="";  // 报警的位置
    private double DlatSs=0.0; // 实时纬度
    private double DlngSs=0.0; // 实时经度
    private String strBjWzGxSj=""; // 报警位置更新时间
    private int Ilwjl=0;    // 里围距离单位 km
    private int Iisonline=0; // 是否在线 0：离线 1：在线

    /**
     * Parameters follow field order. Lowercase names such as iid and dlat let the body assign
     * without this, while Iisonline shares the field's name and therefore needs this.
     */
    public Item_YjBj(int iid, int iuserid, String strUserName,
            String strUserTx, String strUserXb, String strBjSj, String strUserYx,
            String strUserBj, double dlat, double dlng, String strBjLx,
            String strBjSm, String strUserLxDh, int iisbj, String strJsBjSj,
            String strBjWz, double dlatSs, double dlngSs, String strBjWzGxSj,int ilwjl,
            int Iisonline) {
        Iid = iid;
        Iuserid = iuserid;
        this.strUserName = strUserName;
        this.strUserTx = strUserTx;
        this.strUserXb = strUserXb;
        this.strBjSj = strBjSj;
        this.strUserYx = strUserYx;
        this.strUserBj = strUserBj;
        Dlat = dlat;
        Dlng = dlng;
        this.strBjLx = strBjLx;
        this.strBjSm = strBjSm;
        this.strUserLxDh = strUserLxDh;
        Iisbj = iisbj;
        this.strJsBjSj = strJsBjSj;
        this.strBjWz = strBjWz;
        DlatSs = dlatSs;
        DlngSs = dlngSs;
        this.strBjWzGxSj = strBjWzGxSj;
        // Stored as the int passed, with no conversion.
        this.Ilwjl=ilwjl;
        this.Iisonline=Iisonline;
    }
    public double getDlat() {
        return Dlat;
    }

    public double getDlatSs() {
        return DlatSs;
    }

    public double getDlng() {
        return Dlng;
    }

    public double getDlngSs() {
        return DlngSs;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisbj() {
        return Iisbj;
    }

    /**
     * Returns the raw int; no boolean mapping is applied.
     */
    public int getIisonline() {
        return Iisonline;
    }

    public int getIlwjl() {
        return Ilwjl;
    }

    public int getIuserid() {
        return Iuserid;
    }

    public String getStrBjLx() {
        return strBjLx;
    }

    public String getStrBjSj() {
        return strBjSj;
    }

    public String getStrBjSm() {
        return strBjSm;
    }

    public String getStrUserBj() {
        return strUserBj;
    }

    public String getStrUserName() {
        return strUserName;
    }

    public String getStrUserTx() {
        return strUserTx;
    }

    public String getStrUserXb() {
        return strUserXb;
    }

    public String getStrUserYx() {
        return strUserYx;
    }

    public String getstrBjWz() {
        return strBjWz;
    }

    public String getstrBjWzGxSj() {
        return strBjWzGxSj;
    }

    public String getstrJsBjSj() {
        return strJsBjSj;
    }
    public String getstrUserLxDh() {
        return strUserLxDh;
    }

    /**
     * The only mutator. It replaces strBjWz but leaves strBjWzGxSj unchanged, since that field has
     * no setter.
     */
    public void setstrBjWz(String strBjWz) {
        this.strBjWz = strBjWz;
    }

}
