/*
 * Fetches up to 100 non-empty iname values, sorted ascending, from a fixed table and exposes them
 * as a String array. run() encrypts the query parts, signs the body and posts it asynchronously.
 * The callback allocates the array, fills it in response order, and then posts the constructor's
 * index to the handler.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_Gx_YxMc extends Thread {
	public Handler mHandler = new Handler();
	private int xIndex;
	private int Igxid;
	/**
	 * Written only by the response callback.
	 */
	private String[] strXy;
	private int Iport = 0;

	public Data_Gx_YxMc(int gxid, Handler handler, int index,int port) {
		Igxid = gxid;
		mHandler = handler;
		xIndex = index;
		Iport = port;
	}

	/**
	 * Returns the array the callback built, not a copy; it is null until a response with a data
	 * array has been read.
	 */
	public String[] getXyMc() {
		return strXy;
	}

	@Override
	public void run() {

		super.run();
		long timestamp = new Date().getTime();
		SecretUtil security = new SecretUtil();
		String signTimestamp = String.valueOf(timestamp).substring(0, 10);
		String encUid = "";
		String encCols = "";
		String encTablename = "";
		String strWhere = "";
		String strOrderBy = "";

		// The uuid uses the fixed suffix 0, so the query does not depend on any user id.
		encUid = security.encrypt("wdrunandroid_0");
		encCols = "top 100 iname";
		strWhere = "and iname<>''";
		strOrderBy = "iname asc";
		encCols = security.encrypt(encCols);
		encTablename = security.encrypt("WdhlSport.dbo.T_Institution_Info_2");
		strWhere = security.encrypt(strWhere);
		strOrderBy = security.encrypt(strOrderBy);

		Map<String, Object> map = new HashMap<>();
		map.put("uuid", encUid);
		map.put("cols", encCols);
		map.put("tablename", encTablename);
		map.put("strwhere", strWhere);
		map.put("OrderBy", strOrderBy);
		// The signature is the seconds string plus the body, with its characters sorted ascending
		// and hashed to MD5 hex; the server must see the same body text and timeStamp.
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
		Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(buildheader.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(map).toString())).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String string = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(string);

					jsonObject.length();

					JSONArray data = jsonObject.getJSONArray("data");
					// Sized from the response, so an empty data array gives a zero-length array
					// rather than null. The array is stored in the field before it is filled.
					strXy = new String[data.length()];
					for (int i = 0; i < data.length(); i++) {
						jsonObject = data.getJSONObject(i);
						strXy[i] = jsonObject.getString("iname").toString();
					}
					Message msg = new Message();
					msg.what = xIndex;
					mHandler.sendMessage(msg);

				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}

			}

			// No message is sent on network failure, so the caller gets no signal.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}
		});

	}
}
