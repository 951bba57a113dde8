/*
 * Serializable value object for one listing record with names, category, area, description, trade
 * method, times, contact details, image strings, counts, prices, flags and a coordinate pair. One
 * constructor takes every value positionally, and getters read them back afterwards. The follow
 * flag Iisgz is the only value that can change later, through setIisgz, so a caller can toggle it
 * without rebuilding the object. It is written by Java serialization, and every field is a
 * primitive or a String, so the whole object serializes without extra work.
 */
package com.belvotia.esxz;

import java.io.Serializable;

public class Item_EsxzInfo implements Serializable {

	private int Iesxz;//物品id
	private String strWpMc;//物品名称
	private String strWpFl;//物品分类
	private String strWpFjQd;//物品所在区域
	private String strBzSm;//物品描述
	private String strJyFs;//交易方式
	private String strFbSj;// 发帖时间
	private String strGxSj;// 更新时间
	private String strXjSj;// 下架时间
	private String strLxR;//发布者
	private String strLxDh;//电话
	private String strZpList;//物品缩略图
	private String strZpLst_lst;//物品原图

	private String strUserTx;//用户上传发布头像

    /**
     * Both counts arrive as the Igz_sl and Ipic_sl arguments and are the first fields the
     * constructor assigns.
     */
    private int Igzsl;//帖子被浏览数量
	private int Ipicsl;//图片数量
	private int Ixysl;//咸鱼数量
	
	/**
	 * Amounts are doubles, so compare or display them with rounding rather than testing exact
	 * equality.
	 */
	private double fwpJg;//物品价格
	private double fYfjg;//邮寄费
	private double fSjJyJg;//交易价
	private double fwpCs;

	private int Iyhid;
	private int Isfzd;//是否置顶
	private int Isftj;//是否推荐
	private int Izt;//状态
	private int Iisgz;// 是否关注

	/**
	 * Coordinate pair, taken from the Dx and Dy arguments and read back through getDx and getDy.
	 */
	private double x;
	private double y;


	/**
	 * Parameter order does not follow field order: izt is third, the counts and coordinates come
	 * near the end, and Iisgz is last. Several neighbouring parameters share a type, such as Dx/Dy
	 * and Igz_sl/Ipic_sl, so a swapped pair still compiles and lands in the wrong field. Call
	 * sites must follow this exact signature.
	 */
	public Item_EsxzInfo(int iEsxzid,int iYhid,int izt,String strEsxzWpMc,
						 String StrEsxzWpFl, String strEsxzWpFjQd, double fEsxzWpJg,
						 double fEsxzWpYfjg, double fEsxzWpJyJg, String StrEsxzWpJyFs,
						 double fEsxzWpCs, String StrEsxzBzSm, String StrFbSj, String StrGxsj,
						 String StrXjsj,String StrLxDh, int Isfzd,
						 int Isftj, String strZpList,String strZpLst_lst, String strUserTx,int iXysl,
						 double Dx,double Dy,int Igz_sl,int Ipic_sl,String StrLxr,int Iisgz) {

		this.Igzsl = Igz_sl;
		this.Ipicsl = Ipic_sl;

		this.Iesxz = iEsxzid;
		this.Iyhid = iYhid;
		this.Iyhid = iYhid;
		this.Izt = izt;
		this.strWpMc = strEsxzWpMc;
		this.strWpFl = StrEsxzWpFl;
		this.strWpFjQd = strEsxzWpFjQd;
		this.fwpJg = fEsxzWpJg;
		this.fYfjg = fEsxzWpYfjg;
		this.fSjJyJg = fEsxzWpJyJg;
		this.strJyFs = StrEsxzWpJyFs;
		this.fwpCs = fEsxzWpCs;
		this.strBzSm = StrEsxzBzSm;
		this.strFbSj = StrFbSj;
		this.strGxSj = StrGxsj;
		this.strXjSj = StrXjsj;
		this.strLxR = StrLxr;
		this.strLxDh = StrLxDh;
		this.Isfzd = Isfzd;
		this.strFbSj = StrFbSj;
		this.Isftj = Isftj;
		this.strZpList = strZpList;
		this.strZpLst_lst = strZpLst_lst;
		this.strUserTx = strUserTx;
		this.Ixysl = iXysl;

		this.x = Dx;
		this.y = Dy;

		this.Iisgz = Iisgz;

	}


	public double getDx() {
		return x;
	}

	public double getDy() {
		return y;
	}

	/**
	 * The getter name differs from the field name: it returns Iesxz, the id passed as iEsxzid.
	 */
	public int getIesxzId() {
		return Iesxz;
	}

	public int getIgzsl() {
		return Igzsl;
	}


	public int getIisgz() {
		return Iisgz;
	}

	public int getIpicsl() {
		return Ipicsl;
	}

	public int getIsftj() {
		return Isftj;
	}

	public int getIsfzd() {
		return Isfzd;
	}

	public int getIxysl() {
		return Ixysl;
	}

	public int getIyhid() {
		return Iyhid;
	}

	public int getIzt() {
		return Izt;
	}

	public double getfSjJyJg() {
		return fSjJyJg;
	}

	public double getfYfjg() {
		return fYfjg;
	}

	public double getfwpCs() {
		return fwpCs;
	}

	public double getfwpJg() {
		return fwpJg;
	}

	public String getstrBzSm() {
		return strBzSm;
	}

	public String getstrFbSj() {
		return strFbSj;
	}

	public String getstrGxSj() {
		return strGxSj;
	}

	public String getstrJyFs() {
		return strJyFs;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public String getstrLxR() {
		return strLxR;
	}

	public String getstrUserTx() {return strUserTx;	}

	public String getstrWpFjQd() {
		return strWpFjQd;
	}

	public String getstrWpFl() {
		return strWpFl;
	}

	public String getstrWpMc() {
		return strWpMc;
	}

	public String getstrXjSj(){
		return strXjSj;
	}

	public String getstrZpList(){
		return strZpList;
	}

	public String getstrZpLst_lst(){
		return strZpLst_lst;
	}

	/**
	 * The only mutator. It changes the follow flag in place, so any list that holds this same
	 * object sees the new value without reloading.
	 */
	public void setIisgz(int iisgz) {
		Iisgz = iisgz;
	}


}
