/*
 * Serializable snapshot of one advertisement together with its merchant and product data. The
 * constructor copies fifty-eight positional arguments into fields and the getters expose them.
 * Eighteen setters let a subset of the product, quantity, flag and link fields be refreshed later
 * without rebuilding the object. No method computes anything: derived values such as Iggspygsl
 * arrive already worked out and are stored as given.
 */
package com.belvotia.bbq;

import java.io.Serializable;

public class Item_ShGgInfo implements Serializable {
    /**
     * The constructor overwrites every initializer in this class except the one on Iisbg. These
     * initializers therefore have no effect on a built instance, and a null String argument is
     * stored as null.
     */
    private int Iid=0;
    private int  Ijjzt=0;// 状态 0预上架中、1、已上架；2、预下架中；3、已下架
    private int Ijjwdb=0;// 紧急情况下设为0表示不显示底边按钮、设置为1显示底边按钮
    private int Ispid=0;// (商品限时抢购)表示对应的商品编号
    private int Ispxxsl=0;//t_ggsppb 对应的 商品信息表记录数 大于1显示商品时
    private int Iggdjcs=0;// t_ggsppb 对应的 商品信息表、当前广告占用的单价档次
    private int IGgYyWcSl=0;//预约完成数量（通过预约成功，到店的数量，得到新的完成数量）
    private int IggYySl=0;// 预约数量 （发表广告后 设置为1 ，以后产生预约人数）
    private int Iggms=0;// 广告模式(限时:0或团购:1)
    /**
     * Iggspygsl is stored, not derived here. This class does not recalculate it when IGgYyWcSl or
     * IMcYyZdSl would change, and Iggspygsl_my is a separate field that is not kept equal to it.
     */
    private int Iggspygsl=0;// 商品可预约的数量（根据预约完成数量、和设置的最大可预约数量 换算出来的）
    private int Iggspygsl_my=0;// 面对异步加载广告卡片时，需要使用
    /**
     * The limit of three described for Iggzysl, Iwyyzysl and Iyyzxsl is not applied in this class.
     * These three counts have no setters and are read-only once constructed.
     */
    private int Iggzysl=0;// 预约转约数量 (同意转约的数量 增长需要掉微信接口增加模板推送消息量 3次及以上受限不允许再转约)
    private int Iwyyzysl=0;// 未预约的转约数量 (同意转约的数量 增长掉微信接口增加模板推送消息量 3次及以上受限不允许再转约)
    private int Iyyzxsl=0;//预约用户已经删除次数（需 记录、3次及以上受限不允许 删除预约的广告）
    private int Iryyxzsl=0;// 商家日预约限制数量（单个普通商家 按照日预约人数限制，超过就不推广？）
    private int IMcYyZdSl=0;// 每次预约时最大可预约数量
    private String strMc="";// 广告名字
    private String strGgLx="";// 广告类型
    private String strGgJj="";// 广告简介
    private String strGgDz="";// 广告大纲
    private String strGgFm=""; // 广告封面
    private String strSpMc="";// 商品名称
    private String strJjJsSj="";// 极简场景的时间
    private String strJzYyRq="";// 广告截止预约日期
    private String strGgXjRq="";// 广告下架日期（到了这一天的 0:0:0 点整，后台数据整理后 自动把广告状态设置为下架）

    private double Dyycsdj=0;// 预约抽取红包佣金 当前广告设置的单价
    private int Iyyyxblts=0;// 预约用户需要提前预约 * 天
    private int Iyyfs=0;//预约付款方式 ：0正常支付,1微信支付,2线下支付，3、育儿豆支付，4、积分支付
    private int Ilwjl=0;//0表示 无礼物奖励,其它替代礼物ID(邀请好友的奖励赠送)

    private String strSzCs="";// 设置城市
    private String strShMc="";// 商户名称
    /**
     * Longitude comes first here: the constructor takes ddx, then ddy. A caller holding a latitude
     * and longitude pair must pass them in that order, or the values silently swap.
     */
    private double Ddx=0;// 经度
    private double Ddy=0;// 纬度
    private int Iyysxwdb=0;//是否显示过期项目的完成确定按钮，0不显示，1、表示显示（需要在发起预约后 设置为1）
    private int Iisgz=0;//是否已经关注 0表示 没关注：未关注时显示 设为关注按钮，否则不显示


    private int Iyysysl=0;// 预约受邀的剩余量（按照普通商户和黄金商户，显示剩余的（规定商户每月推广开业广告的量剩余的量（还能推广多少各 优惠广告），显示剩余的（规定商户每月推广再营广告的量剩余的量（还能推广多少各 优惠广告））） 、服务类型商品 模式下 显示预约人数
    private int Ishid=0;// 商户ID
    private int Idlsid=0;// 代理商ID
    private int Idpsl=0;// 商户拥有的优惠广告量
    private int Imyspygsl=0;// 商户当前已有的商品数量（广告上架时消耗 / 下架、优惠广告过期时减少）
    private int Imyyysl=0;// 商户当前已设置的预约数量（产生广告上架时消耗 / 下架、优惠广告过期时减少）

    private String strShLxr = ""; // 商户联系人
    private String strShLxDh = "";// 商户联系电话
    private String strShDz = "";// 商户地址
    private String strShSb = "";// 商户二维码收款识别码


    /**
     * Iisbg is the one field the constructor does not take. Every new instance starts with 0, and
     * the value changes only when a caller invokes setIisbg after construction.
     */
    private int Iisbg=0;//是否已经表态 0表示 没表态：未表态时显示 表态按钮，否则不显示


    private String strGgSpMc = "";   // 广告商品名称
    private String strGgSpGgXh = ""; // 广告商品规格型号
    /**
     * Dggspdj, Dggspfcvalue and Iggspfcfs are stored independently, each with its own setter.
     * Nothing here combines them or checks that the return method and the rate agree.
     */
    private double Dggspdj =0;      // 广告商品对应的档次金额
    private int Iggspfcfs = 0;       // 广告商品返佣方式(驾校、医美等广告设置为：0、无佣金提成；其它普通类型广告 1、佣金直接返还到个人；2、需预约后 到店核销后 才会返还佣金)
    private double Dggspfcvalue =0; // 广告商品返佣比例
    private int Iggspsysl=0;      // 剩余商品量（首页显示的默认白色的比例）
    private int Iggspwkwdbsl=0;   // 为开始的订金数量
    /**
     * A value of 0 means unlimited. A check such as bought < Iggsprxgsl would wrongly block every
     * purchase when the field is 0, so readers must test for 0 first.
     */
    private int Iggsprxgsl=0;     // 商品日限购数量 0表示不限制日限购数量
    private String strXcxId = ""; // 第三方小程序id
    private String strwebUrl = "";// 第三方小程序预览广告链接地址

    private int Itmp=0;// 0表示不是临时的广告预约（否则是基于临时的 ：比如体验卡赠与后，用于直接赠与预约） 默认为0


    private String strSpSyJzRq="";// 商品使用截止日期（优惠商品（普通的、限时的 ） 需要在广告截止日期后 再增加15天）
    private int Ispsyisgq = 0;// 商品使用是否已经过期（过了 1 周时，订单无法进行更改状态 ） 0表示未过期，1表示已经过期

    /**
     * All fifty-eight arguments are positional, with long same-type runs such as the eight ints
     * from igGgYyWcSl to iMcYyZdSl, so a misplaced argument compiles and lands in the wrong field.
     * The order also departs from the declarations: IGgspygsl and IGgspygsl_my come after
     * strwebUrl, although their fields are declared among the early counters.
     */
    public Item_ShGgInfo(int iid, int ijjzt, int ijjwdb, int ispid, int ispxxsl,
                         int iggdjcs, String strMc, String strGgLx,
                         String strGgJj, String strGgDz, String strJjJsSj,
                         String strSpMc, String strGgFm,
                         int igGgYyWcSl, int iggYySl, int iggms, int iggzysl,
                         int iwyyzysl, int iyyzxsl, int iryyxzsl, int iMcYyZdSl,
                         String strJzYyRq, String strGgXjRq,
                         double dyycsdj, int iyyyxblts, int iyyfs, int ilwjl, String strSzCs
            , String strShMc, double ddx, double ddy,int iyysxwdb,int iisgz,int iyysysl,
            int ishid,int idlsid,int idpsl,int imyspygsl,int imyyysl
            ,String strShLxr, String strShLxDh, String strShDz, String strShSb
            ,String strGgSpMc, String strGgSpGgXh, double dggspdj, int iggspfcfs
            , double dggspfcvalue,int iggspsysl
            ,int iggspwkwdbsl, int iggsprxgsl, String strXcxId, String strwebUrl
            ,int IGgspygsl,int IGgspygsl_my
            ,int Itmp,String strSpSyJzRq,int Ispsyisgq
    ) {
        this.Iggspygsl=IGgspygsl;
        this.Iggspygsl_my=IGgspygsl_my;
        Iid = iid;
        Ijjzt = ijjzt;
        Ijjwdb = ijjwdb;
        Ispid=ispid;
        Ispxxsl=ispxxsl;
        Iggdjcs=iggdjcs;
        this.strMc = strMc;
        this.strGgLx = strGgLx;
        this.strGgJj = strGgJj;
        this.strGgDz = strGgDz;
        this.strJjJsSj = strJjJsSj;
        this.strSpMc = strSpMc;
        this.strGgFm=strGgFm;
        IGgYyWcSl=igGgYyWcSl;
        IggYySl=iggYySl;
        Iggms=iggms;
        Iggzysl=iggzysl;
        Iwyyzysl=iwyyzysl;
        Iyyzxsl=iyyzxsl;
        Iryyxzsl=iryyxzsl;
        IMcYyZdSl=iMcYyZdSl;
        this.strJzYyRq = strJzYyRq;
        this.strGgXjRq = strGgXjRq;
        Dyycsdj=dyycsdj;
        Iyyyxblts=iyyyxblts;
        Iyyfs=iyyfs;
        Ilwjl=ilwjl;
        this.strSzCs=strSzCs;
        this.strShMc=strShMc;
        Ddx=ddx;
        Ddy=ddy;
        Iyysxwdb=iyysxwdb;
        Iisgz=iisgz;
        Iyysysl=iyysysl;
        Ishid=ishid;
        Idlsid=idlsid;
        Idpsl=idpsl;
        Imyspygsl=imyspygsl;
        Imyyysl=imyyysl;
        this.strShLxr=strShLxr;
        this.strShLxDh=strShLxDh;
        this.strShDz=strShDz;
        this.strShSb=strShSb;
        this.strGgSpMc = strGgSpMc;
        this.strGgSpGgXh = strGgSpGgXh;
        Dggspdj=dggspdj;
        Iggspfcfs=iggspfcfs;
        Dggspfcvalue=dggspfcvalue;
        Iggspsysl=iggspsysl;
        Iggspwkwdbsl=iggspwkwdbsl;
        Iggsprxgsl=iggsprxgsl;
        this.strXcxId=strXcxId;
        this.strwebUrl=strwebUrl;
        // Itmp, strSpSyJzRq and Ispsyisgq are parameters with the same names as their fields, so
        // this. is required. Without it each line would assign the parameter to itself, and the
        // field would keep its default of 0 or the empty string.
        this.Itmp=Itmp;
        this.strSpSyJzRq =strSpSyJzRq;
        this.Ispsyisgq=Ispsyisgq;
    }

    public double getDdx() {
        return Ddx;
    }

    public double getDdy() {
        return Ddy;
    }

    public double getDggspdj() {
        return Dggspdj;
    }
    public double getDggspfcvalue() {
        return Dggspfcvalue;
    }
    public double getDyycsdj() {
        return Dyycsdj;
    }

    public int getIGgYyWcSl() {
        return IGgYyWcSl;
    }

    public int getIMcYyZdSl() {
        return IMcYyZdSl;
    }

    public int getIdlsid() {
        return Idlsid;
    }

    public int getIdpsl() {
        return Idpsl;
    }

    public int getIggYySl() {
        return IggYySl;
    }

    public int getIggdjcs() {
        return Iggdjcs;
    }

    public int getIggms() {
        return Iggms;
    }

    public int getIggspfcfs() {
        return Iggspfcfs;
    }

    public int getIggsprxgsl() {
        return Iggsprxgsl;
    }
    public int getIggspsysl() {
        return Iggspsysl;
    }

    public int getIggspwkwdbsl() {
        return Iggspwkwdbsl;
    }
    public int getIggspygsl() {
        return Iggspygsl;
    }

    public int getIggspygsl_my() {
        return Iggspygsl_my;
    }

    public int getIggzysl() {
        return Iggzysl;
    }

    public int getIid() {
        return Iid;
    }

    public int getIisbg() {
        return Iisbg;
    }

    public int getIisgz() {
        return Iisgz;
    }

    public int getIjjwdb() {
        return Ijjwdb;
    }

    public int getIjjzt() {
        return Ijjzt;
    }

    public int getIlwjl() {
        return Ilwjl;
    }

    public int getImyspygsl() {
        return Imyspygsl;
    }

    public int getImyyysl() {
        return Imyyysl;
    }

    public int getIryyxzsl() {
        return Iryyxzsl;
    }

    public int getIshid() {
        return Ishid;
    }

    public int getIspid() {
        return Ispid;
    }

    public int getIspsyisgq() {
        return Ispsyisgq;
    }

    public int getIspxxsl() {
        return Ispxxsl;
    }

    public int getItmp() {
        return Itmp;
    }

    public int getIwyyzysl() {
        return Iwyyzysl;
    }

    public int getIyyfs() {
        return Iyyfs;
    }

    public int getIyysxwdb() {
        return Iyysxwdb;
    }

    public int getIyysysl() {
        return Iyysysl;
    }

    public int getIyyyxblts() {
        return Iyyyxblts;
    }

    public int getIyyzxsl() {
        return Iyyzxsl;
    }

    public String getStrGgSpGgXh() {
        return strGgSpGgXh;
    }

    public String getStrGgSpMc() {
        return strGgSpMc;
    }

    public String getstrGgDz() {
        return strGgDz;
    }

    public String getstrGgFm() {
        return strGgFm;
    }

    public String getstrGgJj() {
        return strGgJj;
    }

    public String getstrGgLx() {
        return strGgLx;
    }

    public String getstrGgXjRq() {
        return strGgXjRq;
    }

    public String getstrJjJsSj() {
        return strJjJsSj;
    }

    public String getstrJzYyRq() {
        return strJzYyRq;
    }

    public String getstrMc() {
        return strMc;
    }

    public String getstrShDz() {
        return strShDz;
    }

    public String getstrShLxDh() {
        return strShLxDh;
    }

    public String getstrShLxr() {
        return strShLxr;
    }

    public String getstrShMc() {
        return strShMc;
    }

    public String getstrShSb() {
        return strShSb;
    }
    public String getstrSpMc() {
        return strSpMc;
    }

    public String getstrSpSyJzRq() {
        return strSpSyJzRq;
    }

    public String getstrSzCs() {
        return strSzCs;
    }

    public String getstrXcxId() {
        return strXcxId;
    }

    public String getstrwebUrl() {
        return strwebUrl;
    }

    /**
     * Like every setter below, this one stores the value unchanged, with no range check. A
     * negative amount or rate is kept as given.
     */
    public void setDggspdj(double dggspdj) {
        Dggspdj = dggspdj;
    }

    public void setDggspfcvalue(double dggspfcvalue) {
        Dggspfcvalue = dggspfcvalue;
    }
    public void setIggspfcfs(int iggspfcfs) {
        Iggspfcfs = iggspfcfs;
    }
    public void setIggsprxgsl(int iggsprxgsl) {
        Iggsprxgsl = iggsprxgsl;
    }

    public void setIggspsysl(int iggspsysl) {
        Iggspsysl = iggspsysl;
    }
    public void setIggspwkwdbsl(int iggspwkwdbsl) {
        Iggspwkwdbsl = iggspwkwdbsl;
    }
    /**
     * setIggspygsl and setIggspygsl_my write separate fields. Updating one leaves the other as it
     * was, so a caller tracking both must set both.
     */
    public void setIggspygsl(int iggspygsl) {
        Iggspygsl = iggspygsl;
    }

    public void setIggspygsl_my(int iggspygsl_my) {
        Iggspygsl_my = iggspygsl_my;
    }




    /**
     * The setter's name spells the field with a lowercase y, but it writes IggYySl, which
     * getIggYySl reads.
     */
    public void setIggyySl(int iggYySl) {
        IggYySl = iggYySl;
    }

    public void setIisbg(int iisbg) {
        Iisbg = iisbg;
    }

    public void setIisgz(int iisgz) {
        Iisgz = iisgz;
    }

    /**
     * Nothing here compares strSpSyJzRq with the current date. Ispsyisgq changes only when a
     * caller sets it, and changing the date through setstrSpSyJzRq does not update this flag.
     */
    public void setIspsyisgq(int ispsyisgq) {
        Ispsyisgq = ispsyisgq;
    }

    public void setItmp(int itmp) {
        Itmp = itmp;
    }

    public void setStrGgSpGgXh(String strGgSpGgXh) {
        this.strGgSpGgXh = strGgSpGgXh;
    }

    public void setStrGgSpMc(String strGgSpMc) {
        this.strGgSpMc = strGgSpMc;
    }

    public void setstrSpSyJzRq(String strSpSyJzRq) {
        this.strSpSyJzRq = strSpSyJzRq;
    }

    /**
     * strXcxId and strwebUrl each have their own setter and are not checked against each other.
     * Replacing one leaves the other as it was.
     */
    public void setstrXcxId(String strXcxId) {
        this.strXcxId = strXcxId;
    }


    public void setstrwebUrl(String strwebUrl) {
        this.strwebUrl = strwebUrl;
    }
}
