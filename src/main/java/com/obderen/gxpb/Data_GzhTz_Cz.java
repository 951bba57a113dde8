package com.obderen.gxpb;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvotia.wxgzh.TemplateData;
import com.belvotia.wxgzh.WechatTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众号"充值成功"模板通知: first 充值项目, keyword1 商户, keyword2 支付方式, keyword3 充值用户, keyword4 金额, remark 说明。
 * Stand-in for sending it: WeChat can't be reached here, so the message is built and logged, not sent.
 */
public class Data_GzhTz_Cz extends Thread {
	private String token;// 公众号 access_token
	private String openid;
	private String first, keyword1, keyword2, keyword3, keyword4, remark;

	/**
	 * Argument order is token, openid, then the fields in template order.
	 */
	public Data_GzhTz_Cz(String token, String openid, String first, String keyword1, String keyword2,
			String keyword3, String keyword4, String remark) {
		this.token = token;
		this.openid = openid;
		this.first = first;
		this.keyword1 = keyword1;
		this.keyword2 = keyword2;
		this.keyword3 = keyword3;
		this.keyword4 = keyword4;
		this.remark = remark;
	}

	@Override
	public void run() {
		super.run();
		// The template goes to openid with a black top colour and an empty link. Every field below
		// uses the same grey.
		WechatTemplate template = new WechatTemplate();
		template.settouser(openid);
		template.settopcolor("#000000");
		template.seturl("");
		Map<String, TemplateData> data = new HashMap<String, TemplateData>();
		data.put("first", new TemplateData(first, "#696969"));
		data.put("keyword1", new TemplateData(keyword1, "#696969"));
		data.put("keyword2", new TemplateData(keyword2, "#696969"));
		data.put("keyword3", new TemplateData(keyword3, "#696969"));
		data.put("keyword4", new TemplateData(keyword4, "#696969"));
		data.put("remark", new TemplateData(remark, "#696969"));
		template.setData(data);
		// The finished template is serialised with fastjson and written to the info log under this
		// class name.
		Log.i("Data_GzhTz_Cz", "not sent (stand-in): " + JSON.toJSONString(template));
	}
}
