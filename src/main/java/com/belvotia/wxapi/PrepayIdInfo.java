package com.belvotia.wxapi;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 微信支付统一下单返回的 XML(<xml>...</xml>),由 XStream 转成本对象;下单不成功时没有 prepay_id。
 */
@XStreamAlias("xml")
public class PrepayIdInfo {
	/**
	 * Field names must match the XML element names, because XStream maps elements to fields by
	 * name.
	 */
	private String return_code;
	private String return_msg;
	private String mch_id;
	private String nonce_str;
	private String prepay_id;

	public String getReturn_msg() {
		return return_msg;
	}
	public String getMch_id() {
		return mch_id;
	}
	public String getNonce_str() {
		return nonce_str;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
}
