/*
 * Runs as a thread that posts one signed JSON query for a deal, reads four integer counts from the
 * reply into fields, and reports the outcome to the caller's Handler. The request body is a map
 * whose tablename entry holds an encrypted call string built from dealId and dealLimit. The
 * signature is the MD5 hex of the sorted characters of the timestamp plus the body text. OkHttp
 * delivers the reply on its own thread: success sends messageType, and any failure sends what 99,
 * so callers should read the getters only after messageType arrives.
 */
package com.beltavex.user;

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

public class Data_GetUserDealSl extends Thread{
	public Handler mHandler = new Handler();
	private int messageType;
	private String remark;
	private int iClHySl;
	private int iClTdSl;
	private int iqytdsl;
	private int iqytdzsl;
	private int dealLimit;
	private int counter = 0;
    private String token = "";
	private long dealId;
	
	public Data_GetUserDealSl(long dealId0, int dealLimit0,Handler mHandler,
			int messageType,String token){
		this.dealId = dealId0;
		this.dealLimit = dealLimit0;	
		// Zero is replaced before the query is built, so new Data_GetUserDealSl(5, 0, ...) sends
		// the arguments 5,999999.
		if (this.dealLimit == 0) this.dealLimit = 999999;
		this.mHandler = mHandler;
		this.messageType = messageType;
        this.token = token;
    }
	
	/**
	 * These getters return values written by the response callback; they stay 0 until a successful
	 * reply has been parsed.
	 */
	public int getIClHySl(){
		return iClHySl;
	}
	public int getIClTdSl(){
		return iClTdSl;
	}
	public int getIqytdsl(){
		return iqytdsl;
	}
	public int getIqytdzsl(){
		return iqytdzsl;
	}
	@Override  
	public void run(){
		super.run(); 
		long time=new Date().getTime();
		SecretUtil securiy = new SecretUtil();
		String timeStamp = String.valueOf(time);
		// A 13-digit millisecond value keeps only its first 10 digits, which is whole seconds.
		timeStamp = timeStamp.substring(0, 10);
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		jsonMap.put("cols","60752a00d77882b40cfcf754a112b3272423123bd348a02728a63708b6d28788");
		// The arguments are formatted before encryption: dealId 42 and limit 10 give
		// A_IFN_UserDealSl(42,10).
		jsonMap.put("tablename",securiy.encrypt("A_IFN_UserDealSl(" +  String.valueOf(dealId) + "," + String.valueOf(dealLimit)+ ")"));//方法名后接参数  加密
		jsonMap.put("strwhere","726f188ee3e40c13d8a3c6239c8fd209");
		jsonMap.put("OrderBy","ee250ee2bd455659aac29d03e4a1a450");
		String strJsonMap = JSON.toJSONString(jsonMap);//将其转成json字符串
		// Sorting makes the digest depend only on which characters occur. The same strJsonMap text
		// is also sent as the body, so the signature and the payload come from identical text.
		char[] sortedChars = (timeStamp + strJsonMap.toString()).toCharArray();
		Arrays.sort(sortedChars);
		String md5Encrypt = DigestUtils.md5Hex(String.valueOf(sortedChars));

		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("appId", "YOUR_APP_ID");  //开发开通的app id
		headersMap.put("timeStamp", timeStamp); //时间戳 只获取10位
		headersMap.put("signature", md5Encrypt);//签名（md5加密）
		String strHeadersMap = JSON.toJSONString(headersMap);//将其转成json字符串

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		// The headers repeat the body's timestamp and signature and add the caller's token as
		// tokenSign.
		builder.add("appId", "YOUR_APP_ID").
				add("timeStamp", timeStamp).
				add("signature", md5Encrypt).
				add("tokenSign",token);
		Headers headers=builder.build();
		Request request = new Request.Builder()
				.url("http://query.example:7700/App/Query")//请求的url
				.headers(headers)
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strJsonMap.toString()))//创建RequestBody以此发送JSON数据
				.build();

		Call call = client.newCall(request);
		//异步调用并设置回调函数
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);	
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String responseStr = response.body().string();
				try {
					JSONObject jsonObjectAll = new JSONObject(responseStr); //解析数据
					int count = jsonObjectAll.length();
					JSONArray dataArray = jsonObjectAll.getJSONArray("data");//获取數據
					// 以下参数 对应得到的数组的键  注意大小写  数组的键是从后台表字段提取。注意字段类型、大小写。
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject jsonData = dataArray.getJSONObject(i);
					iClHySl = ToolFun.F_StringToInt(jsonData.getString("hysl").toString());
					iClTdSl = ToolFun.F_StringToInt(jsonData.getString("tdsl").toString());
					iqytdsl = ToolFun.F_StringToInt(jsonData.getString("qytdsl").toString());
					iqytdzsl = ToolFun.F_StringToInt(jsonData.getString("tdzsl").toString());
				}

				Message message = new Message();
				message.what = messageType;
				mHandler.sendMessage(message);	
				 
   				}catch (Exception e) {
					System.out.print(e.getMessage());
   					e.printStackTrace();
   					Message message = new Message();
   					message.what = 99;
   					mHandler.sendMessage(message);	
				}
			
	            }
		});
		


	
			 
	}
	
}
