/*
 * Runs one asynchronous lookup of status flags from a remote query endpoint and reduces the
 * returned rows to two status codes that callers read through getIbjmpzt and getImympzt. run()
 * encrypts the query parts with SecretUtil, builds a server function call from the four type
 * integers, signs the request and posts it with OkHttp. The response callback runs on an OkHttp
 * thread, writes bjmpStatus and mpStatus, and then posts messageWhat to the Handler. The getters
 * should only be read after that message arrives, because run() returns before the response does.
 * A network failure posts 99 instead.
 */
package com.obderen.gxpb;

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

public class Data_getMpInfo extends Thread {

	private int mpType = 0;
	private int bjType = 0;
	private int xbType = 0;
	private int sqType = 0;
	private int spare = 0;
	private Handler handler = new Handler();
	private int bjmpStatus = 0;
	/**
	 * Written only inside some branches of the response loop, so it keeps its previous value
	 * (initially 0) when no branch assigns it.
	 */
	private int mpStatus =0;
	private int sqStatus = 0;
	private int mySqMpCount = 0;
	private int bjSqCount = 0;

	private String token = "";
	private int messageWhat;
	// 构造函数
	public Data_getMpInfo(int xbType, int mpType, int sqType,int bjType,Handler handler,int messageWhat,String token) {
		this.handler = handler;
		this.xbType = xbType;
		this.messageWhat = messageWhat;
		
		this.mpType=mpType;
		this.sqType=sqType;
		this.bjType=bjType;
		this.token = token;
		
	}
	
	public int getIbjmpzt(){
		return this.bjmpStatus;
	}
	
	public int getImympzt(){
		return this.mpStatus;
	}


	@Override
	public void run() {
		super.run();

		long millis = new Date().getTime();
		SecretUtil su = new SecretUtil();
		// The first 10 digits of a 13-digit millisecond time are whole seconds since the epoch.
		String timestamp = String.valueOf(millis).substring(0, 10);
		String appkey = su.encrypt("YOUR_APP_UUID");
		String OrderBy = su.encrypt("uid asc");
		String strWhere = su.encrypt("and uid>0");

		
		// The arguments go in the order sqType, bjType, mpType, xbType, which differs from the
		// constructor's parameter order.
		String sql = "WdhlSport.dbo.IFN_GetBjMp(" + String.valueOf(sqType) + ","+String.valueOf(bjType)+","+String.valueOf(mpType)+","+String.valueOf(xbType)+")";
		String tableName = su.encrypt(sql);

		Map<String, String> maps = new HashMap<>();
		String cols = "37f70cdeeec6fb560274680a80a23bf9a62cadbf7962ec94e9f3d22a7803a17f302abb10c6edfb5d0db80f955f861a9b";

		maps.put("uuid", appkey);
		maps.put("cols", cols);
		maps.put("tablename", tableName);
		maps.put("strwhere", strWhere);
		maps.put("OrderBy", OrderBy);

		// The signature is the MD5 hex of the timestamp followed by the JSON of maps, with all
		// characters sorted first. For example, "12" + "{}" sorts to "12{}". Because of the sort,
		// the hash depends only on which characters occur and how often, not on the order of the
		// map keys.
		String strKey = timestamp + JSON.toJSONString(maps).toString();
		char[] ch = strKey.toCharArray();
		Arrays.sort(ch);
		String signs = String.valueOf(ch);
		String signature = DigestUtils.md5Hex(signs);

		Map<String, Object> maps0 = new HashMap<String, Object>();
		maps0.put("appId", "YOUR_APP_ID");
		maps0.put("timeStamp", timestamp);
		maps0.put("signature", signature);


		final String strJson = JSON.toJSONString(maps).toString();
		final String strJson0 = JSON.toJSONString(maps0).toString();


		// post
		OkHttpClient mOkHttpClient = new OkHttpClient();

		Headers.Builder hbuilder = new Headers.Builder();
		hbuilder.add("appId", "YOUR_APP_ID");
		hbuilder.add("timeStamp", timestamp);
		hbuilder.add("signature", signature);
		hbuilder.add("tokenSign",token);

		Headers headers = hbuilder.build();

		Request request = new Request.Builder()
				.url("http://query-server.example:7700/App/Query")
				.headers(headers)
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						strJson)).build();

		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once, so run() ends before any callback fires.
		call.enqueue(new Callback() {

			public void onFailure(Call arg0, IOException arg1) {
				Message msg = new Message();
				// The failure code is a fixed 99, which the receiver must handle separately from
				// messageWhat.
				msg.what = 99;
				handler.sendMessage(msg);

			}

			public void onResponse(Call arg0, Response arg1) throws IOException {

				String strRresps = arg1.body().string();
				try {
					JSONObject object = new JSONObject(strRresps);
					int s = object.length();
	
					JSONArray array = object.getJSONArray("data");
					// With several rows, each row overwrites the fields, so only the last row's
					// values remain.
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						sqStatus = ToolFun.F_StringToInt(data.getString("bjmpsqzt").toString());
						bjmpStatus = ToolFun.F_StringToInt(data.getString("bjmpzt").toString());
						// bjmpzt 1 becomes 2 and anything else becomes 0, so -1 cannot reach the
						// next check.
						if(bjmpStatus == 1 )
						{	bjmpStatus = 2;}
						else{ 
							bjmpStatus = 0;
						}
						
						mySqMpCount= ToolFun.F_StringToInt(data.getString("mysqmpsl").toString());
						bjSqCount = ToolFun.F_StringToInt(data.getString("bjmpsqsl").toString());
						
						// Example: bjmpzt 0, bjmpsqsl 3 and bjmpsqzt 0 give bjmpStatus 1, which
						// later makes mpStatus 1.
						if(  (bjmpStatus == 0 || bjmpStatus == -1)  && bjSqCount > 0)
						{
							if(sqStatus == 0)
							{
								bjmpStatus = 1;
							}
							else{
								bjmpStatus = 2;
							}
						}
						
						//芒评状态
						if( bjmpStatus == 2 )
						{
							mpStatus = 2;
						}
						else{
							if( sqStatus == 1 )
							{
								mpStatus = 2;
							}
							else{
								if(bjmpStatus == 1){
									mpStatus = 1;
								}
							}
						}
					}

					Message msg = new Message();
					msg.what = messageWhat;
					handler.sendMessage(msg);
				} catch (Exception e) {

					// A parse error posts the same messageWhat as success, so the getters return
					// whatever was assigned before the error.
					Message msg = new Message();
					msg.what = messageWhat;
					handler.sendMessage(msg);
					return;
				}
			}
		});

	}
}
