/*
 * Queries the remote endpoint for the bmsl value of one userId and hdId pair and reports
 * completion through a Handler. run encrypts a where clause built from both ids and signs the
 * timestamp plus the JSON body by sorting its characters and taking an MD5 hex digest. It then
 * posts the request asynchronously with OkHttp. The callback stores the value from the response's
 * "data" array in mySl and sends successWhat, or 99 on a network or parse failure. getMyXmSl gives
 * the result only after the success message.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetMyBmXmSl extends Thread {
	private Context context;// 定义上下文
	public Handler mHandler = new Handler();// 刷新实例
	private int hdId = 0;
	/**
	 * Written on the OkHttp callback thread; it stays 0 until a response with rows has been
	 * parsed.
	 */
	private int mySl = 0;
	private int successWhat;
	private String token = "";
	private int userId = 0;

	// 传递信息
	public Data_GetMyBmXmSl(int userId, int hdId, Handler mHandler,
			int successWhat, String token) {
		this.userId = userId;
		this.hdId = hdId;
		this.mHandler = mHandler;
		this.successWhat = successWhat;
		this.token = token;
	}

	public int getMyXmSl() {
		return mySl;
	}

	@Override
	public void run() {
		super.run();
		OkHttpClient client;// 实例化对象

		String strJSON = "", signature = "";

		Date time_s = new Date();
		long time_l = time_s.getTime();

		SecretUtil orw = new SecretUtil();

		// Seconds part of the current epoch time; the same string goes into the signature and the
		// timeStamp header.
		String timeStamp_str = String.valueOf(time_l).substring(0, 10);// 时间戳

		String cols = "";
		// 加密userid条件
		cols = "and userid=" + String.valueOf(userId) + " and hdid="
				+ String.valueOf(hdId);
		// With userId 5 and hdId 12, the clause encrypted here is "and userid=5 and hdid=12".
		String strwhere = orw.encrypt(cols);

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("uuid",
				"30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		jsonMap.put("cols",
				"23d382b46d732d1e5d60d720492e0c05888ebe22751bd841ca75a4d59d11db87");
		jsonMap.put("tablename",
				"0bf7440d0f65799946a3bdf6b1881f0b502fe681f8f75aadaaa4dd7b4ecf78a40951990a8f5bca2c7d6126f426a37bb6");

		jsonMap.put("strwhere", strwhere);
		// The order clause here is a fixed value rather than one chosen at run time.
		jsonMap.put("OrderBy", "0085979835edc0af54c41ea9701b9e06");

		// 参数排序加密
		String strP = "";
		strP = timeStamp_str + JSON.toJSONString(jsonMap).toString();
		char[] arrP = strP.toCharArray();
		Arrays.sort(arrP);
		// The server gets the same timestamp and body in the request, so the signature must be
		// computed from exactly what is sent.
		signature = DigestUtils.md5Hex(String.valueOf(arrP));

		Map<String, String> headWay = new HashMap<String, String>();
		headWay.put("appId", "YOUR_APP_ID");
		headWay.put("timeStamp", timeStamp_str);
		headWay.put("signature", signature);
		JSON.toJSONString(headWay).toString();

		strJSON = JSON.toJSONString(jsonMap).toString();
		client = new OkHttpClient();
		// 定义请求头
		Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "YOUR_APP_ID");
		headerBuilder.add("timeStamp", timeStamp_str);
		headerBuilder.add("signature", signature);
		headerBuilder.add("tokenSign", token);

		// 定义请求
		Request request = new Request.Builder()
				.url("http://api.runclub.example:7700/App/Query")
				.headers(headerBuilder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						strJSON)).build();

		// 创建请求调用
		Call call = client.newCall(request);
		// 提交请求
		call.enqueue(new Callback() {
			// Network failures are reported only as message 99, and mySl keeps whatever value it
			// had.
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {

				final String result = response.body().string();
				JSONObject jsonObject;
				JSONArray json2;
				JSONObject data;
				try {
					jsonObject = new JSONObject(result);
					jsonObject.length();

					json2 = jsonObject.getJSONArray("data");

					// Each row overwrites mySl with its bmsl, so the result is the last row's
					// value; an empty array leaves mySl at 0.
					for (int i = 0; i < json2.length(); i++) {
						mySl = mySl + 1;
						data = json2.getJSONObject(i);
						mySl = ToolFun.F_StringToInt(data.getString("bmsl")
								.toString());

					}

					Message msg = new Message();
					msg.what = successWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// A missing bmsl key or a malformed response ends up here and is reported as
					// message 99.
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}

		});
	}
}
