/*
 * Describes one order as a list or detail screen shows it. It covers payment, the product and
 * chosen spec, quantities and amounts, shipping and consignee data, logistics, shop contact and
 * location, the review, refund and return state, and customer-service contacts. A single
 * 52-parameter constructor sets every field. Afterwards only recordFlag, Itsid and orderStatus can
 * change, through setIjrcd, setItsid and the one-argument getIjyzt. Getter names are abbreviations
 * that often differ from the field names, so match each getter to its field by its return
 * statement.
 */
package com.obderen.shop;

import java.io.Serializable;

public class Item_ShopJyInfo implements Serializable {
    private String strWxKfId; //微信客服id
    private String strWxKfUrl; //微信客服二维码

    public String getstrWxKfId() {
        return strWxKfId;
    }

    public String getstrWxKfUrl() {
        return strWxKfUrl;
    }

    private int transactionId;      //交易ID
    private int IshopId;            //商铺ID
    private int payType;            //付款方式
    private String payNo;           //付款单号
    private String transactionContent; //交易内容
    private int handleType;         //处理方式
    private double productPrice;    //商品价格
    private int deductCount;        //购物抵扣
    private String strSpGgXhYs;     //商品规格/型号 颜色
    private double freight;         //商品运费
    private int buyCount;           //购买数量
    private double actualPayAmount; //实付款金额
    private String strGmBz;         //用户备注
    private String strShDz;         //收货地址
    private String strYzBm;         //邮政编码
    private String strShr;          //收货人
    private String strShrDh;        //收货人电话
    private int buyerId;            //购买方ID
    private String strWlMc;         //物流名称
    private String strYdBh;         //运单编号
    private String expressNote;     //快递备注
    private String transactionTime; //交易时间
    private String statusName;      //交易状态
    private String confirmDate;     //确认日期（已签收后计算）
    private int orderStatus;        //订单状态(0=未付款,2=未发货,1=待收货,5=已完成,3=已取消)
    /**
     * Filled from the constructor's shipDays parameter and read back by getIsyts.
     */
    private int Isyts;
    private String strPic;          //交易图片地址集合（分割）
    private String strShMc;         //门店名称
    private String strShLxr;        //门店联系人
    private String strShLxDh;       //门店联系人电话
    private String strShLogo;       //门店Logo
    private String strDdBh;         //订单编号
    private String orderTime;          //订单时间
    private String strSpMc;        //商品名称
    private int reviewId;           //评价ID
    private String strPjNr;         //评价内容
    private String reviewTime;         //评价时间
    private int reviewType;           //评价分数（1-5分）
    private double totalAmount;     //商品总价
    private String statusTime;      //状态时间(已完成，已收货，已退款，已取消，已评价)
    private int Ishid;              //门店ID
    private int Itsid;              //退款ID
    private int Itkid;              //退货ID
    private int refundStatus;       //退款状态(0=未退,1=已退,2=驳回)
    private int returnStatus;       //退货状态(0=未退,1=已退,2=驳回)
    private String strShWz;         //门店位置
    private double shopX;           //门店位置X
    private double shopY;           //门店位置Y
    private int specId;             //商品规格ID
    private int recordFlag;         //全部订单增加记录红点


    /**
     * Paired with setIjrcd, so the record flag can be updated on an order already held in a list
     * without building a new object.
     */
    public int getIjrcd() { return recordFlag; }

    public void setIjrcd(int Jrcd) { this.recordFlag = Jrcd; }

    /**
     * Uses the same getter name, getIspjgid, as Item_SpGgXh, where it also returns a field named
     * specId.
     */
    public int getIspjgid() {return specId; }

    public String getstrShWz() {return strShWz; }

    public double getDshX() {return shopX; }

    public double getDshY() {return shopY; }

    public int getItszt() {return refundStatus; }

    public int getItkzt() { return returnStatus; }

    public int getItkid() { return Itkid; }

    public int getItsid() { return Itsid; }

    /**
     * Lets a refund ID be attached after construction. refundStatus has no setter, so getItszt
     * still returns the constructed status after Itsid changes.
     */
    public void setItsid(int Itsid) { this.Itsid = Itsid; }

    /**
     * Ishid comes from shid and is separate from IshopId, which getIshopId returns; both are shop
     * IDs per the field notes, and nothing here keeps them equal.
     */
    public int getIshid() { return Ishid; }

    public String getstrZtSj() { return statusTime; }

    public double getDspzje() { return totalAmount; }

    /**
     * Returns reviewType without any check; values outside the 1 to 5 range in the field note pass
     * through as given.
     */
    public int getIpjfs() { return reviewType; }

    public int getIpjId() { return reviewId; }

    public String getstrPjNr() { return strPjNr; }

    public String getstrPjSj() { return reviewTime; }

    public String getstrSpMc() { return strSpMc; }

    public String getstrShLogo() { return strShLogo; }

    public String getstrShLxDh() { return strShLxDh; }

    public String getstrShLxr() { return strShLxr; }

    public String getstrShMc() { return strShMc; }

    public String getstrPic() { return strPic; }

    /**
     * The order status codes are not in workflow order: per the field note, 1 means awaiting
     * receipt and 2 means not shipped. Compare against a specific code rather than using
     * greater-than or less-than.
     */
    public int getIjyzt() { return orderStatus; }

    /**
     * A one-argument overload of getIjyzt that writes orderStatus instead of reading it and
     * returns nothing, so despite its name it is the setter for the order status. statusName and
     * statusTime are not changed with it, so getstrZtM and getstrZtSj keep their constructed
     * values.
     */
    public void getIjyzt(int orderStatusf) { this.orderStatus = orderStatusf; }

    public int getIshopId() { return IshopId; }

    public int getIzflx() { return payType; }

    public int getIid() { return transactionId; }

    public String getstrZfBh() { return payNo; }

    public String getstrJyCn() { return transactionContent; }

    public int getIshfs() { return handleType; }

    public double getDspjg() { return productPrice; }

    public int getIwdbdks() { return deductCount; }

    public String getstrSpGgXhYs() { return strSpGgXhYs; }

    public double getDyf() { return freight; }

    public int getIgmsl() { return buyCount; }

    /**
     * Returns actualPayAmount exactly as supplied. Nothing here derives it or totalAmount from
     * productPrice, buyCount, freight or deductCount, so it need not equal any combination of
     * them.
     */
    public double getDsjzfje() { return actualPayAmount; }

    public String getstrGmBz() { return strGmBz; }

    public String getstrShDz() { return strShDz; }

    public String getstrYzBm() { return strYzBm; }

    public String getstrShr() { return strShr; }

    public String getstrShrDh() { return strShrDh; }

    public int getIgmrId() { return buyerId; }

    public String getstrWlMc() { return strWlMc; }

    public String getstrYdBh() { return strYdBh; }

    public String getstrYjBz() { return expressNote; }

    public String getstrJySj() { return transactionTime; }

    public String getstrZtM() { return statusName; }

    public String getstrZwQrRq() { return confirmDate; }

    public int getIsyts() { return Isyts; }

    public String getstrDdBh() { return strDdBh; }

    public String getstrXdSj() { return orderTime; }

    /**
     * Parameter names are descriptive, while many fields keep short forms: specValue fills
     * strSpGgXhYs, buyerNote fills strGmBz, shippingAddress fills strShDz, postcode fills strYzBm,
     * consignee fills strShr, logisticsName fills strWlMc, trackingNo fills strYdBh, shipDays
     * fills Isyts, shopName fills strShMc, orderNo fills strDdBh, reviewContent fills strPjNr,
     * refundId fills Itsid, returnId fills Itkid and shopAddress fills strShWz. With long runs of
     * Strings and doubles, a swapped argument still compiles.
     */
    public Item_ShopJyInfo(int transactionId, int shopId, int payType, String payNo, String transactionContent, int handleType, double productPrice, int deductCount, String specValue, double freight, int buyCount, double actualPayAmount, String buyerNote, String shippingAddress, String postcode, String consignee, String consigneePhone, int buyerId, String logisticsName, String trackingNo, String expressNote, String transactionTime, String statusName, String confirmDate, int orderStatus, int shipDays, String pic, String shopName, String shopContact, String shopContactPhone, String shopLogo, String orderNo, String orderTime, String productName, int reviewId, String reviewContent, String reviewTime, int reviewType, double totalAmount, String statusTime, int shid, int refundId, int returnId, int refundStatus, int returnStatus, String shopAddress, double shopX, double shopY, int specId, int recordFlag, String strWxKfId, String strWxKfUrl) {
        // The two customer-service values are the last two parameters but are assigned first; the
        // order has no effect because each statement sets a different field.
        this.strWxKfId = strWxKfId;
        this.strWxKfUrl = strWxKfUrl;
        this.transactionId = transactionId;
        this.IshopId = shopId;
        this.payType = payType;
        this.payNo = payNo;
        this.transactionContent = transactionContent;
        this.handleType = handleType;
        this.productPrice = productPrice;
        this.deductCount = deductCount;
        this.strSpGgXhYs = specValue;
        this.freight = freight;
        this.buyCount = buyCount;
        this.actualPayAmount = actualPayAmount;
        this.strGmBz = buyerNote;
        this.strShDz = shippingAddress;
        this.strYzBm = postcode;
        this.strShr = consignee;
        this.strShrDh = consigneePhone;
        this.buyerId = buyerId;
        this.strWlMc = logisticsName;
        this.strYdBh = trackingNo;
        this.expressNote = expressNote;
        this.transactionTime = transactionTime;
        this.statusName = statusName;
        this.confirmDate = confirmDate;
        this.orderStatus = orderStatus;
        this.Isyts = shipDays;
        this.strPic = pic;
        this.strShMc = shopName;
        this.strShLxr = shopContact;
        this.strShLxDh = shopContactPhone;
        this.strShLogo = shopLogo;
        this.strDdBh = orderNo;
        this.orderTime = orderTime;
        this.strSpMc = productName;
        this.reviewId = reviewId;
        this.strPjNr = reviewContent;
        this.reviewTime = reviewTime;
        this.reviewType = reviewType;
        this.totalAmount = totalAmount;
        this.statusTime = statusTime;
        this.Ishid = shid;
        this.Itsid = refundId;
        this.Itkid = returnId;
        this.refundStatus = refundStatus;
        this.returnStatus = returnStatus;
        this.strShWz = shopAddress;
        this.shopX = shopX;
        this.shopY = shopY;
        this.specId = specId;
        this.recordFlag = recordFlag;
    }
}
