package com.obderen.gxpb;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belvotia.wxgzh.TemplateData;
import com.belvotia.wxgzh.WechatTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众号"加入组织待审核"模板通知: first 为第一行提示, keyword1 待审核人员姓名, keyword2 申请时间, remark 备注。
 * Stand-in for sending it: WeChat can't be reached here, so the message is built and logged, not sent.
 */
public class Data_GzhTz_JrZz extends Thread {
	private String token;// 公众号 access_token
	private String openid;
	private String first, name, time, remark;

	/**
	 * Unlike Data_GzhTz_Cz and Data_GzhTz_Xrw, token and openid come last here, so callers must
	 * keep this order.
	 */
	public Data_GzhTz_JrZz(String first, String name, String time, String remark, String openid, String token) {
		this.first = first;
		this.name = name;
		this.time = time;
		this.remark = remark;
		this.openid = openid;
		this.token = token;
	}

	@Override
	public void run() {
		super.run();
		WechatTemplate template = new WechatTemplate();
		template.settouser(openid);
		template.settopcolor("#000000");
		template.seturl("");
		Map<String, TemplateData> data = new HashMap<String, TemplateData>();
		data.put("first", new TemplateData(first, "#696969"));
		// name fills keyword1 and time fills keyword2. This template has no keyword3 or keyword4.
		data.put("keyword1", new TemplateData(name, "#696969"));
		data.put("keyword2", new TemplateData(time, "#696969"));
		data.put("remark", new TemplateData(remark, "#696969"));
		template.setData(data);
		// Serialised with fastjson and written to the info log under this class name.
		Log.i("Data_GzhTz_JrZz", "not sent (stand-in): " + JSON.toJSONString(template));
	}
}
