package com.obderen.gxpb;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvotia.wxgzh.TemplateData;
import com.belvotia.wxgzh.WechatTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众号"新任务"模板通知: 按接收者 openid 和各项内容组成模板消息。
 * Stand-in for sending it: WeChat can't be reached here, so the message is built and logged, not sent.
 */
public class Data_GzhTz_Xrw extends Thread {
	private String token;// 公众号 access_token
	private String openid;
	private String first, keyword1, keyword2, keyword3, keyword4, keyword5, remark;

	/**
	 * The order is token, openid, then first, keyword1 to keyword5 and remark in template order.
	 */
	public Data_GzhTz_Xrw(String token, String openid, String first, String keyword1, String keyword2,
			String keyword3, String keyword4, String keyword5, String remark) {
		this.token = token;
		this.openid = openid;
		this.first = first;
		this.keyword1 = keyword1;
		this.keyword2 = keyword2;
		this.keyword3 = keyword3;
		this.keyword4 = keyword4;
		this.keyword5 = keyword5;
		this.remark = remark;
	}

	@Override
	public void run() {
		super.run();
		WechatTemplate template = new WechatTemplate();
		template.settouser(openid);
		template.settopcolor("#000000");
		template.seturl("");
		Map<String, TemplateData> data = new HashMap<String, TemplateData>();
		// All seven fields use the same grey. Compared with the recharge template, this one adds
		// only keyword5.
		data.put("first", new TemplateData(first, "#696969"));
		data.put("keyword1", new TemplateData(keyword1, "#696969"));
		data.put("keyword2", new TemplateData(keyword2, "#696969"));
		data.put("keyword3", new TemplateData(keyword3, "#696969"));
		data.put("keyword4", new TemplateData(keyword4, "#696969"));
		data.put("keyword5", new TemplateData(keyword5, "#696969"));
		data.put("remark", new TemplateData(remark, "#696969"));
		template.setData(data);
		// Serialised with fastjson and written to the info log under this class name.
		Log.i("Data_GzhTz_Xrw", "not sent (stand-in): " + JSON.toJSONString(template));
	}
}
