/*
 * Mutable holder for WeChat Pay values: appid, partnerid, ZfKey and UNIFIED_ORDER start with fixed
 * defaults, while prepayid, noncestr, timestamp and sign read as null until their setters run.
 */
package com.belvotia.wxapi;

public class WxPayBean 
{
	private String appid = "YOUR_WECHAT_APP_ID";// 微信分配的公众账号ID（企业号corpid即为此appId）
	
	private String partnerid = "YOUR_MCH_ID";// 微信支付分配的商户号 
	private String prepayid;
	/**
	 * ZfKey has no setter, so the value given here is the only one getZfKey returns.
	 */
	private String ZfKey = "YOUR_API_KEY";
	/**
	 * UNIFIED_ORDER is public and non-final, so assigning it directly changes what
	 * getUNIFIED_ORDER returns.
	 */
	public String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
	private String noncestr;
	private String timestamp;
	private String sign;
	
	public String getUNIFIED_ORDER(){
		return UNIFIED_ORDER;
	}
	public String getZfKey(){
		return ZfKey;
	}
	public String getnoncestr(){
		return noncestr;
	}
	public String getpartnerid(){
		return partnerid;
	}
	public String getprepayid(){
		return prepayid;
	}
	public String getsign(){
		return sign;
	}
	public String getstrAppId(){
		return appid;
	}
	public String gettimestamp(){
		return timestamp;
	}
	public void setappid(String utf8){
		appid = utf8;
	}
	public void setnoncestr(String utf8){
		noncestr = utf8;
	}
	public void setpartnerid(String utf8){
		partnerid = utf8;
	}
	public void setprepayid(String utf8){
		prepayid = utf8;
	}
	public void setsign(String utf8){
		sign = utf8;
	}
	public void settimestamp(String utf8){
		timestamp = utf8;
	}
	
	
}
