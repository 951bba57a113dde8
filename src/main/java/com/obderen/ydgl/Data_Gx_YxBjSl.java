/*
 * Calls a stored procedure with the qyid as its @insid parameter and keeps two counts from the
 * result, ins2num and ins3num. run() encrypts the procedure name and the JSON-serialized parameter
 * list, signs the body, and posts it asynchronously to the procedure endpoint. When the response
 * is handled, the constructor's index goes to the handler whether parsing succeeded or not. So
 * getstrYxSl() and getstrBjSl() can still return null after the message.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_Gx_YxBjSl extends Thread {
	public Handler mHandler = new Handler();
	private int xIndex;
	private int Itype;
	private int Iqyid = 0;
	private String strWhe;
	/**
	 * Null until a row with ins2num and ins3num has been parsed.
	 */
	private String strYxSl;
	private String strBjSl;
	private int Iport = 0;
	public Data_Gx_YxBjSl(int qyid,Handler handler, int index,int port) {
		Iqyid = qyid;
		Iport = port;
		mHandler = handler;
		xIndex = index;
	}

	public String getstrYxSl() {
		return strYxSl;
	}

	public String getstrBjSl() {
		return strBjSl;
	}

	@Override
	public void run() {
		super.run();
		long timestamp = new Date().getTime();
		// Named parameters for the procedure; each entry pairs a parameter name with its value as
		// text.
		ArrayList<Item_HasMap> Param = new ArrayList<>();
		SecretUtil security = new SecretUtil();
		String signTimestamp = String.valueOf(timestamp).substring(0, 10);
		String uname = "wdrunandroid_0";
		uname = security.encrypt(uname);
		Map<String, Object> map = new HashMap<>();
		// The list is serialized to JSON and then encrypted with encrypt_No, not with encrypt as
		// the other fields are.
		Param.add(new Item_HasMap("@insid", String.valueOf(Iqyid)));
		String params = JSON.toJSONString(Param).toString();
		String procname = "WdhlSport.dbo.PRO_GetInsStatistic";
		procname = security.encrypt(procname);
		params = security.encrypt_No(params);
		map.put("uuid", uname);
		map.put("procedurename", procname);
		map.put("proparam", params);
		// The seconds string plus the body, with its characters sorted by code and hashed with
		// MD5, forms the signature header; sorting makes it independent of key order.
		char[] stringArr = (signTimestamp + JSON.toJSONString(map).toString()).toCharArray();//"timestamp" + "params"进行ASCII码从小到大排序
		Arrays.sort(stringArr);
		String signToken = DigestUtils.md5Hex(String.valueOf(stringArr));

		Map<String, Object> headerMap = new HashMap<>();
		headerMap.put("appId", "YOUR_APP_ID");
		headerMap.put("timeStamp", signTimestamp);
		headerMap.put("signature", signToken);
		JSON.toJSONString(headerMap).toString();

		MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
		OkHttpClient client = new OkHttpClient();
		Headers.Builder buildheader = new Headers.Builder();// 用于在请求头中存储信息
		buildheader.add("appId", "YOUR_APP_ID");
		buildheader.add("timeStamp", signTimestamp);
		buildheader.add("signature", signToken);
		Request request = new Request.Builder().url("http://api.example:7700/App/QueryProcedure").headers(buildheader.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(map).toString())).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String string = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(string);

					int tmp = jsonObject.length();

					JSONArray data = jsonObject.getJSONArray("data");
					// Each row overwrites both counts, so with several rows the last one wins, and
					// with none both stay null.
					for (int i = 0; i < data.length(); i++) {
						jsonObject = data.getJSONObject(i);
						strYxSl = jsonObject.getString("ins2num").toString();
						strBjSl = jsonObject.getString("ins3num").toString();
					}
					Message msg = new Message();
					msg.what = xIndex;
					mHandler.sendMessage(msg);

				} catch (Exception ex) {
					// The error path sends the same index as success, so the handler cannot tell
					// the two apart and must check the getters for null.
					Message msg = new Message();
					msg.what = xIndex;
					mHandler.sendMessage(msg);
				}

			}

			// A network failure sends no message at all.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}
		});

	}
}
