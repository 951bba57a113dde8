package com.obderen.gxpb;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;

/**
 * 班级通知: 标题、内容等加密后发到 Special/BjTzSend,由服务器发给班级(bjId)的成员;不回复调用者。
 */
public class Data_BjTz_Send extends Thread {
	private int type;
	private String title, content, tmp, tel, remark;
	private boolean bGxMs;
	private int sendType;
	private int bjId;
	private String tokenSign = "";

	public Data_BjTz_Send(int type, String title, String content, String tmp, String tel, String remark,
			boolean bGxMs, int sendType, int bjId, String tokenSign) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.tmp = tmp;
		this.tel = tel;
		this.remark = remark;
		this.bGxMs = bGxMs;
		this.sendType = sendType;
		this.bjId = bjId;
		this.tokenSign = tokenSign;
	}

	@Override
	public void run() {
		super.run();
		SecretUtil sec = new SecretUtil();
		// Epoch milliseconds cut to the first 10 digits, which is seconds. 1700000000123 gives
		// "1700000000".
		String tss = String.valueOf(new Date().getTime()).substring(0, 10);
		Map<String, String> map = new HashMap<>();
		map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		map.put("type", sec.encrypt(String.valueOf(type)));
		map.put("title", sec.encrypt(title));
		map.put("content", sec.encrypt(content));
		map.put("tmp", sec.encrypt(tmp));
		map.put("tel", sec.encrypt(tel));
		map.put("remark", sec.encrypt(remark));
		map.put("gxms", sec.encrypt(bGxMs ? "1" : "0"));
		map.put("sendtype", sec.encrypt(String.valueOf(sendType)));
		map.put("bjid", sec.encrypt(String.valueOf(bjId)));
		String j = JSON.toJSONString(map);
		// The signature is MD5 over the sorted characters of timestamp plus body. The body must be
		// sent exactly as j, since any change after this point breaks the match.
		char[] chars = (tss + j).toCharArray();
		Arrays.sort(chars);
		String signature = DigestUtils.md5Hex(String.valueOf(chars));

		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", tss);
		builder.add("signature", signature);
		builder.add("tokenSign", tokenSign);
		new OkHttpClient().newCall(new Request.Builder().url("http://api.example:7700/Special/BjTzSend").headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j)).build())
				.enqueue(new Callback() {
					// Failures are dropped. The caller gets no result either way.
					@Override
					public void onFailure(Call call, IOException e) {
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						// Closed to release the connection. The body is not read.
						response.close();
					}
				});
	}
}
