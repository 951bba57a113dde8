/*
 * Loads every record tied to one jspxId from a remote query endpoint and turns each row into an
 * Item_JsJp. run() builds and signs the body the same way as the paged list loader and enqueues an
 * OkHttp call. Rows arrive on OkHttp's callback thread and are appended to the list from getLc(),
 * and then a Handler message with messageWhat is sent; a network failure sends 99 instead. No page
 * parameters are sent, so the whole result comes back in one response.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsJp;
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

public class Data_JsJpLst extends Thread {

	private  Context context;
	private  int jspxId;
	public  android.os.Handler mHandler = new android.os.Handler();
	private int counter = 0;
	private  int messageWhat;

	/**
	 * This list is filled from the callback thread, and getLc() returns the same list; read it
	 * only after the messageWhat message.
	 */
	private  ArrayList<Item_JsJp> items = new ArrayList<Item_JsJp>();

	public ArrayList<Item_JsJp> getLc() {
		return items;
	}

	private String tokenSign = "";

	
		/**
		 * These are scratch fields reused for every row; only id, jldjmc, jldj and jpnr come from
		 * the response, and rank, count, tpCount, zpCount, mark, hits and order are always 0.
		 */
		private Item_JsJp item;

		private	 int order;
		private	 int level;
		private	 String levelName;
		private	 String jpContent;
		private	 int tpCount;
		private	 int zpCount;
		private	 int itemId;
		private	 int rank;
		private	 int mark;
		private	 int hits;
		private	 int count;

	
	//构造函数
	 
	public Data_JsJpLst(int jspxId, Handler mHandler, int messageWhat, String tokenSign)
	{ this.mHandler=mHandler;this.messageWhat=messageWhat;
		this.jspxId=jspxId;
		this.tokenSign=tokenSign;
	}


	
	@Override
	public void run() {
		super.run();


		long currentTime = new Date().getTime();

		SecretUtil su=new SecretUtil();

		String appId="YOUR_APP_ID";

		// The first 10 digits of the millisecond time are whole seconds, and this same string goes
		// into both the signed text and the header.
		String timeStamp=String.valueOf(currentTime).substring(0,10);

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		map.put("cols", "130714e95320447f2920e592325ba988bca3fa05afb2825d38993fff68534a1f");
		map.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0b63a8826ce64969b303504b6d68805406");
		// Only this filter depends on the input and is encrypted; e.g. a jspxId of 7 gives and
		// jspxid=7 before encryption, while uuid, cols, tablename and OrderBy are fixed strings.
		map.put("strwhere", su.encrypt("and jspxid="+String.valueOf(jspxId)));
		map.put("OrderBy", "4683f98d45be8aaa82edfec6bdbcfbe1");

		String jsonText = JSON.toJSONString(map);

		/**
		 * 将时间戳与POST data 进行拼接后进行签名
		 */
		String strA = timeStamp + jsonText.toString();
		// Sorting the characters keeps the MD5 independent of the HashMap's key order, and the
		// posted body is the very jsonText that was signed.
		char[] chars = strA.toCharArray();
		Arrays.sort(chars);
		String sign = DigestUtils.md5Hex(String.valueOf(chars));

		/***
		 * 签名信息，日期用时间戳，时间戳位数为10
		 */
		Map<String, Object> validator = new HashMap<String, Object>();
		validator.put("appId", appId);
		validator.put("timeStamp", timeStamp);
		validator.put("signature", sign);
		String jsonTextvalidator = JSON.toJSONString(validator);

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId",appId);
		builder.add("timeStamp",timeStamp);
		builder.add("signature",sign);
		builder.add("tokenSign",tokenSign);

		final Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(builder.build())

				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonText.toString()))
				.build();

		// enqueue returns at once, so run() finishes before any result arrives, and both callbacks
		// run on an OkHttp thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure is reported with the fixed code 99 rather than messageWhat.
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {

				String aa=response.body().string();

				try {
					JSONObject json = new JSONObject(aa);
					int length=json.length();
					// A body without a data array, or a row missing one of the keys read below,
					// throws into the catch, and any rows already added stay in items.
					JSONArray jsonArray = json.getJSONArray("data");
					for (int i=0; i < jsonArray.length(); i++) {
						JSONObject parent = jsonArray.getJSONObject(i);

						itemId=ToolFun.F_StringToInt(parent.getString("id").toString());

						levelName=ToolFun.F_StringDealNull(parent.getString("jldjmc").toString());
						level=ToolFun.F_StringToInt(parent.getString("jldj").toString());
						rank=0;
						count=0;
						jpContent=ToolFun.F_StringDealNull(parent.getString("jpnr").toString());
						tpCount=0;
						zpCount=0;
						mark=0;
						hits=0;
						order=0;

						item=new Item_JsJp(itemId,levelName,level,rank,count,jpContent,tpCount,zpCount,mark,hits,order);
						items.add(item);
					}
					// This message is sent only after all rows have been added, so the receiver
					// sees the full list.
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		});



	}
}
