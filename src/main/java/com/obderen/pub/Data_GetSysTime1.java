/*
 * Fetches a server date-time for a given addRqId and splits it into a full value and a date-only
 * part. run() builds a function-call table expression from that id, encrypts it, signs the body
 * and posts it asynchronously. The callback stores "sj" in rqSj and its date part in rq, then
 * sends messageCode with no obj, so callers read getstrRq() and getstrRqSj(). Failures send 99.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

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
 * 获取日期，日期时间
 * 
 *
 */
public class Data_GetSysTime1 extends Thread{
	
    private int unusedIndex=0;
    /**
     * Stays null until a reply with at least one row arrives, while rqSj starts as "".
     */
    private String rq;
    private String rqSj="";
    private int unusedFlag=0;
    
	public Handler mHandler = new Handler();
	private int messageCode;
	private String tokenSign="";
	private int addRqId=0;
	public Data_GetSysTime1(int addRqDate,Handler mHandler,int messageCode,String tokenSign){
	   this.mHandler=mHandler;
	   this.messageCode=messageCode;
	   this.tokenSign=tokenSign;
	   // addRqDate is kept as addRqId and used only as the function argument in run().
	   this.addRqId=addRqDate;
	}
	
	public String getstrRq(){
		return rq;
	}
	
	public String getstrRqSj(){
		return rqSj;
	}
	
	

	@Override
	public void run() {
		super.run();
		long timeStamp=new Date().getTime();
		String appId="YOUR_APP_ID";
		SecretUtil secretUtil=new SecretUtil();
		String strTimeStamp=String.valueOf(timeStamp);
		// Whole seconds taken from the first ten digits of a 13-digit millisecond value; shared by
		// the signature and the timeStamp header.
		strTimeStamp=strTimeStamp.substring(0,10);
		// The integer goes between the parentheses, e.g. 3 gives a text ending in "(3)", which is
		// then encrypted and sent as tablename.
		String strSql="WdhlMall.dbo.INF_getAddRq("+String.valueOf(addRqId)+")";
		String cryptSql = secretUtil.encrypt(strSql);
		Map<String, String> paramMapJson = new HashMap<String, String>();
		paramMapJson.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		paramMapJson.put("cols", "dc659cd2e66ed46aefd3bde2ef35d3fc");
		paramMapJson.put("tablename", cryptSql);
		paramMapJson.put("strwhere", secretUtil.encrypt(""));
		paramMapJson.put("OrderBy", "6bf8173bc5c2a449a7cad08be93377af");

		String strJsonString = JSON.toJSONString(paramMapJson).toString();
		char[] tempArray=(strTimeStamp+strJsonString).toCharArray();
		// Sorting the characters of timestamp plus body before MD5 makes the signature ignore
		// HashMap key order.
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
				.url("http://server.example:7700/App/Query")
				.headers(headBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
						,strJsonString))
				.build();
		// Returns at once; the reply is handled later on an OkHttp thread.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response)throws IOException {
				String strRel=response.body().string();
                try {

                	JSONObject mainJson = new JSONObject(strRel);
					mainJson.length();
					JSONArray dataJson = mainJson.getJSONArray("data");

					for (int i = 0; i < dataJson.length(); i++) {

						JSONObject melement = dataJson.getJSONObject(i);

						rqSj=melement.getString("sj").toString();
                        rqSj=rqSj.replace("/","-");
                        // rq is the part before the first space: "1/2/3 4:5" gives rqSj "1-2-3
                        // 4:5" and rq "1-2-3". With no space, rq is the whole value. Each row
                        // overwrites both fields, so the last row wins.
                        String[] rqSjs=rqSj.split(" ");
                        rq=rqSjs[0];
					}
					
					Message message = new Message();
					message.what = messageCode;

					mHandler.sendMessage(message);

									 
					
				} catch (Exception e) {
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
