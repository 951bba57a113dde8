package com.obderen.gxpb.wxapi;

import com.belvotia.pub.MyApplication;
import com.belvotia.wxapi.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信支付: 随机串,以及用统一下单得到的 prepay_id 调起微信支付
 */
public class WXpayUtils {

	// 32 位随机串(数字和小写字母)
	public static String genNonceStr() {
		// There are 36 symbols, and each of the 32 positions is drawn independently with
		// java.util.Random.
		String chars = "0123456789abcdefghijklmnopqrstuvwxyz";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	public static void Pay(String prepayId) {
		WxPayBean bean = new WxPayBean();
		PayReq req = new PayReq();
		req.appId = bean.getstrAppId();
		req.partnerId = bean.getpartnerid();
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// This is seconds, not milliseconds. For example, 1700000000123 ms becomes "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// 签名: 参数按名称排序后接上密钥,MD5 后转大写
		String str = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + bean.getZfKey();
		// The keys must stay in exactly this alphabetical order with these values. Changing a
		// field or its order changes the signature.
		req.sign = MD5Util.MD5Encode(str, "UTF-8").toUpperCase();
		IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getContext(), req.appId);
		api.sendReq(req);
	}
}
