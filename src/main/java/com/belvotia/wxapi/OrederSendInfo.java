package com.belvotia.wxapi;

/**
 * 微信支付统一下单的参数
 */
public class OrederSendInfo {
	private String appid;// 应用ID
	private String mch_id;// 商户号
	private String nonce_str;// 随机字符串
	private String body;// 商品描述
	private String out_trade_no;// 商户订单号
	/**
	 * Amount in fen, written as text, so 12.34 yuan is sent as "1234".
	 */
	private String total_fee;// 总金额(分)
	private String spbill_create_ip;// 终端IP
	private String notify_url;// 通知地址
	private String trade_type;// 交易类型

	public OrederSendInfo(String appid, String mch_id, String nonce_str, String body, String out_trade_no,
			String total_fee, String spbill_create_ip, String notify_url, String trade_type) {
		this.appid = appid;
		this.mch_id = mch_id;
		this.nonce_str = nonce_str;
		this.body = body;
		this.out_trade_no = out_trade_no;
		this.total_fee = total_fee;
		this.spbill_create_ip = spbill_create_ip;
		this.notify_url = notify_url;
		this.trade_type = trade_type;
	}
}
