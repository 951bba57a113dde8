/*
 * Loads the range items for one standard id from the query endpoint and hands them to the caller
 * through an Android Handler. run() assembles the JSON query with encrypted clauses ordered by id,
 * signs the timestamp plus body, and posts it with an OkHttp async call. Each returned row becomes
 * an Item_PbFw appended to items. messageWhat is sent on success, parse error or network failure
 * alike, so the caller reads getArrGg() after the message and treats an empty list as no data.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_PbFw;
import com.view.dll.ToolFun;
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

public class Data_getPbKsFw extends Thread {
	private Handler handler=new Handler();
	private int standardId=0;
	private int extra=0;
	private int messageWhat;
	private String name="";
	private int id=0;
	/**
	 * radius, center, insid, name and id are scratch fields rewritten for each row; only the
	 * Item_PbFw objects keep their values.
	 */
	private int radius;
	private LatLng center;
	private int insid;
	private String tokenSign="";
	/**
	 * This list is filled on the OkHttp callback thread and is never cleared, so it is complete
	 * only once messageWhat has been delivered. getArrGg returns this same list.
	 */
	private ArrayList<Item_PbFw> items = new ArrayList<Item_PbFw>();
	public ArrayList<Item_PbFw> getArrGg(){
		return this.items; 
	}

	public Data_getPbKsFw(int standardId,Handler handler, int messageWhat,String tokenSign){
		this.handler=handler;
		this.standardId=standardId;
		this.messageWhat = messageWhat;
		this.tokenSign = tokenSign;
	}


	@Override
	public void run() {
		super.run();
		Date date = new Date();
		long timeStamp = date.getTime();
		SecretUtil secretUtil = new SecretUtil();
		// The first ten digits of the millisecond time are whole seconds; this string is both
		// hashed and sent as the timeStamp header.
		String timeStampStr = String.valueOf(timeStamp).substring(0, 10);

		String uuid = secretUtil
				.encrypt("wdrunandroid_" + extra);
		String cols = "9ed61ec976e8cc5c2503e532c9201e06e7be1991ec08501f5820f288498daa20c958f2d497250494ecb06d77dd51c5af";
		String tablename = "0bf7440d0f65799946a3bdf6b1881f0b075206c4390fc388e5f98272c3071ed68d97469c3e19f2745d6d7c2ce2618d03";
		String OrderBy = secretUtil.encrypt("id asc");
		String strwhere = secretUtil.encrypt("and StandardID="+String.valueOf(standardId));
		

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("uuid", uuid);
		jsonMap.put("cols", cols);
		jsonMap.put("tablename", tablename);
		jsonMap.put("strwhere", strwhere);
		jsonMap.put("OrderBy", OrderBy);


		char[] strTemp = (timeStampStr + JSON.toJSONString(jsonMap)
				.toString()).toCharArray();
		// The characters of the timestamp and the JSON body are sorted before hashing, so "10"
		// plus "{}" hashes "01{}".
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
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg = new Message();
				msg.what = messageWhat;
				handler.sendMessage(msg);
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
						radius = ToolFun.F_StringToInt(job.getString("radius").toString());
						// Latitude and longitude come from separate string fields and are
						// converted through ToolFun before the map point is built.
						center = new LatLng(ToolFun.F_StringToDdb(job.getString("centerlat").toString()),ToolFun.F_StringToDdb(job.getString("centerlng").toString()));
						insid = ToolFun.F_StringToInt(job.getString("insid").toString());
						name = ToolFun.F_StringDealNull(job.getString("name").toString());
						id = ToolFun.F_StringToInt(job.getString("id").toString());
						// Rows are appended in the order the server returns them, which the
						// request asks to be ascending id. If a later row fails to parse, the
						// items already added stay in the list.
						items.add(new Item_PbFw(insid,radius,center,name,id));
					}

					Message msg = new Message();
					msg.what = messageWhat;
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = messageWhat;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
