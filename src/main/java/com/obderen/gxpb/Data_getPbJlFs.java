/*
 * Fetches one step-distance setting for a record id from the query endpoint on a worker thread and
 * reports back through an Android Handler. run() builds a JSON query map with encrypted clauses,
 * signs it, and posts it asynchronously with OkHttp. The callback overwrites stepDistance and then
 * sends messageWhat whether the call succeeded or failed. The receiver should therefore read
 * getIpbjlfs() only after that message arrives, and it cannot tell the outcome from the message
 * alone.
 */
package com.obderen.gxpb;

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

public class Data_getPbJlFs extends Thread  {
	private Context context;
	private int extra=0;
	public Handler mHandler=new Handler();
	private int messageWhat;
	/**
	 * Starts at 1 and stays 1 when the request fails or the data array is empty.
	 */
	private int stepDistance=1;
	private int id=0;
	private String tokenSign="";
	
	public Data_getPbJlFs(int id,Handler handler, int messageWhat,String tokenSign) {
		this.mHandler = handler;
		this.messageWhat=messageWhat;
		this.id=id;
		this.tokenSign = tokenSign;
	}

	public int getIpbjlfs() {
		return this.stepDistance;
	}

	@Override
	public void run() {
		super.run();
		// 获取系统当前时间戳
		Date date = new Date();
		long timeStamp = date.getTime();
		SecretUtil secretUtil = new SecretUtil();
		// Keeping the first 10 digits of a 13-digit millisecond clock gives whole seconds. The
		// same string is both hashed and sent as the timeStamp header.
		String timeStampStr = String.valueOf(timeStamp).substring(0, 10);

		String uuid = secretUtil
				.encrypt("wdrunandroid_" + extra);
		String cols = "8702e03374669a83d4561bd8d2a9b88e395fd26a66ea6bac5351893ccf26050d";
		String tablename = "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299d4c4192a3a1c4d6b1888edd91df5c096";
		String OrderBy = secretUtil
				.encrypt("isusestepdistance asc");
		String strwhere = secretUtil
				.encrypt("and id="+String.valueOf(id));

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("uuid", uuid);
		jsonMap.put("cols", cols);
		jsonMap.put("tablename", tablename);
		jsonMap.put("strwhere", strwhere);
		jsonMap.put("OrderBy", OrderBy);

		// The signature is the MD5 hex of the timestamp and body characters sorted together. For
		// example, timestamp "10" with body "{}" hashes "01{}".
		char[] strTemp = (timeStampStr + JSON.toJSONString(jsonMap)
				.toString()).toCharArray();
		Arrays.sort(strTemp);

		String md5 = DigestUtils.md5Hex(String.valueOf(strTemp));

		Map<String, Object> headerMap = new HashMap<String, Object>();
		headerMap.put("appId", "YOUR_APP_ID");
		headerMap.put("timeStamp", timeStampStr);
		headerMap.put("signature", md5);

		JSON.toJSONString(headerMap).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();

		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", timeStampStr);
		builder.add("signature", md5);
		builder.add("tokenSign",tokenSign);
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query").headers(builder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(jsonMap).toString())).build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once, so run() ends before either callback fires, and the callbacks
		// run on an OkHttp thread.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				mHandler.sendEmptyMessage(messageWhat);

			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String result = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject.length();
					
					JSONArray str = jsonObject.getJSONArray("data");
					for (int i = 0; i < str.length(); i++) {
						// 遍历jsonarray数组，把每一个对象转成json对象
						JSONObject job = str.getJSONObject(i);
						// Each row overwrites the field, so when there are several rows the last
						// one wins.
						stepDistance= ToolFun.F_StringToInt(job.getString("isusestepdistance").toString());
					}
	
					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					mHandler.sendEmptyMessage(messageWhat);
					e.printStackTrace();
				}
			}
		});
	}
}
