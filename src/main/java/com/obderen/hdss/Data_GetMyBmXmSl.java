/*
 * Runs one signed count query on its own thread for the given user id and hdid, then reports
 * through the supplied Handler. run() encrypts each query part with SecretUtil, signs them with
 * the timestamp and posts them asynchronously with OkHttp, so run() returns before the answer
 * arrives. On success Icount is set and a message whose what equals xindex is sent; on network or
 * parse failure what is 99.
 */
package com.obderen.hdss;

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
	private Context Con;
	private int Icount = 0;
	private int Ihdid = 0;
	private int Iuid = 0;

	public Handler mHandler = new Handler();
	/**
	 * Success message code, letting one Handler tell several of these queries apart; a value of 99
	 * here could not be told from a failure.
	 */
	private int xindex = 0;

	public Data_GetMyBmXmSl(int xuid, int i, Handler mH, int xi) {
		Iuid = xuid;
		Ihdid = i;
		mHandler = mH;
		xindex = xi;

	}

	/**
	 * Stays 0 until a response is parsed, so read it after the xindex message arrives.
	 */
	public int getMyXmSl() {
		return Icount;
	}

	@Override
	public void run() {
		super.run();

		long timeStamp = new Date().getTime();
		// 加密
		SecretUtil sc = new SecretUtil();
		// 时间戳
		String sTimeStamp = String.valueOf(timeStamp).substring(0, 10);

		String strUUID = sc.encrypt("YOUR_APP_UUID");
		//查询字段
		String strCols = sc.encrypt("count(*) as bmsl");
		//条件
		String strSql = "";
		strSql = sc.encrypt("and userid="+String.valueOf(Iuid)+ " and hdid="+String.valueOf(Ihdid));
		//排序
		String strOrder=sc.encrypt("bmsl asc");
		//表名
		String strTableName=sc.encrypt("WdhlSport.dbo.V_HdSs_Xm_Member");

		//构建sign
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", strUUID);
		params.put("cols", strCols);
		params.put("tablename", strTableName);
		params.put("strwhere", strSql);
		params.put("OrderBy", strOrder);
		//字符排序
		char[] cSign= (sTimeStamp+JSON.toJSONString(params).toString()).toCharArray();
		Arrays.sort(cSign);
		// MD5加密
		String lastStr = DigestUtils.md5Hex(String.valueOf(cSign));



		//head传输
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("appId", "YOUR_APP_ID");
		header.put("timeStamp", sTimeStamp);
		header.put("signature", lastStr);
		String headerStr=JSON.toJSONString(header).toString();
		//传参
		String jsonstr = JSON.toJSONString(params).toString();
		OkHttpClient client = new OkHttpClient();
		Headers.Builder headerbuilder = new Headers.Builder();
		headerbuilder.add("appId", "YOUR_APP_ID");
		headerbuilder.add("timeStamp", sTimeStamp);
		headerbuilder.add("signature", lastStr);
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(headerbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonstr))
				.build();
		Call call = client.newCall(request);
		// Both callbacks run on OkHttp's worker threads, not on this thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				try {
					JSONObject jsonObject=new JSONObject(body);
					jsonObject.length();
					// A missing data array or bmsl field throws and is reported as 99; an empty
					// array leaves Icount unchanged.
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						Icount++;
						JSONObject object1 = array.getJSONObject(i);
						// Each row overwrites Icount, so it ends as the last row's bmsl value.
						Icount = ToolFun.F_StringToInt(object1.getString("bmsl").toString());
					}

					Message message = new Message();
					message.what = xindex;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}
			}
		});
	}
}
