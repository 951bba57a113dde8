/*
 * Loads one message's title, date, content and read count by id, using the same signed
 * asynchronous POST as the other loaders but against the paged query endpoint. The id is placed in
 * an encrypted where clause. The callback copies the fields of the returned row into instance
 * fields, then sends messageCode so the Handler's thread can read them through the getters.
 * Failures send 99.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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

/**
 * 根据系统消息id获取消息内容
 * 
 *
 */
public class Data_GetSysNr extends Thread{
	
	private Context context;
	private int newsId;
	/**
	 * Stays 0, and the string getters stay null, until a successful reply with at least one row
	 * arrives.
	 */
	private int readCount;//阅读次数
	private int reserved=0;

	private String title;
	private String date;
	private String content;
	public Handler mHandler = new Handler();
	private int messageCode;
	private String tokenSign="";
	public Data_GetSysNr(Context context,Handler mHandler,int messageCode,int newsId,String tokenSign){
	   this.context=context;
	   this.newsId=newsId;
	   this.mHandler=mHandler;
	   this.messageCode=messageCode;
	   this.tokenSign=tokenSign;
	}
	
	public int getIcs(){
		return readCount;
	}
	
	public String getstrTitle(){
		return title;
	}
	
	public String getstrRq(){
		return date;
	}
	
	public String getstrNr(){
		return content;
	}

	@Override
	public void run() {
		super.run();
		long timeStamp=new Date().getTime();
		String appId="YOUR_APP_ID";
		SecretUtil secretUtil=new SecretUtil();
		String strTimeStamp=String.valueOf(timeStamp);
		// Ten leading digits of the millisecond clock, which are the whole seconds for a 13-digit
		// value; this text is shared by the signature and the timeStamp header.
		strTimeStamp=strTimeStamp.substring(0,10);
		
		Map<String, String> paramMapJson = new HashMap<String, String>();
		paramMapJson.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		paramMapJson.put("cols", "d1ab2d1562ebffbf013049d530a2086210d490d8c359afbc4648413827918141");
		paramMapJson.put("tablename", "bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd");
		// The id is spliced into the clause text before encryption, e.g. newsId 42 gives "and
		// id=42".
		String strWhere=secretUtil.encrypt("and id="+String.valueOf(newsId));
		paramMapJson.put("strwhere", strWhere);
		
		paramMapJson.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
		// Requests the first page of up to 100 rows; both numbers are sent encrypted like the
		// other fields.
		paramMapJson.put("PageIndex", secretUtil.encrypt("1"));
		paramMapJson.put("PageSize", secretUtil.encrypt("100"));

		String strJsonString = JSON.toJSONString(paramMapJson).toString();
		// The signature is the MD5 hex of the timestamp plus the exact JSON body with its
		// characters sorted, so it covers which characters the body contains but not their order.
		char[] tempArray=(strTimeStamp+strJsonString).toCharArray();
		Arrays.sort(tempArray);//按字典排序
		String strSignature=String.valueOf(tempArray);//不加密
		//再加密
		strSignature= DigestUtils.md5Hex(strSignature);
		Map<String, String> headerMapJson = new HashMap<String, String>();
		headerMapJson.put("appId", appId);
		headerMapJson.put("timeStamp",strTimeStamp);
		headerMapJson.put("signature",strSignature);
		JSON.toJSONString(headerMapJson).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder headBuilder=new Headers.Builder();
		headBuilder.add("appId",appId);
		headBuilder.add("timeStamp",strTimeStamp);
		headBuilder.add("signature",strSignature);
		headBuilder.add("tokenSign",tokenSign);
		Request request = new Request.Builder()
				.url("http://server.example:7700/App/QueryPaginationList")
				.headers(headBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
						,strJsonString))
				.build();
		// Returns at once; run() ends before the reply, and the callbacks run on an OkHttp thread.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response)throws IOException {
				String strRel=response.body().string();
                try {

                	JSONObject mainJson = new JSONObject(strRel);
					mainJson.length();
					JSONArray dataJson = mainJson.getJSONArray("data");
					// Each row overwrites the four fields, so with several rows the last one wins;
					// an empty array keeps the earlier values and still sends messageCode.
					for (int i = 0; i < dataJson.length(); i++) {

						 JSONObject melement = dataJson.getJSONObject(i);
						 title=melement.getString("xxbt").toString();
						 date=melement.getString("fbsj").toString();
						 content=melement.getString("xxnr").toString();
						 readCount=ToolFun.F_StringToInt(melement.getString("ydcs").toString());
					}
					
					Message message = new Message();
					message.what = messageCode;
					mHandler.sendMessage(message);

									 
					
				} catch (Exception e) {
					// Reached when the body is not JSON, lacks "data", or a row misses one of the
					// four keys; fields already set from that row stay set.
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
				
			}
		});
		
		
	}
	

}
