/*
 * Runs on its own thread to fetch payment settings from a remote query service and report back
 * through a Handler. run() builds a map of query fields, signs it with an MD5 hex digest of the
 * sorted characters of a ten-digit timestamp plus the map's JSON, and posts the map as JSON with
 * that signature and the caller's token in headers. The asynchronous callback copies the first
 * element of the response's data array into the three public fields and sends resultCode to the
 * handler, or 100 if parsing fails. Callers should read the fields only after that message
 * arrives.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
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

public class Data_GetZfInfo extends Thread {
	/**
	 * Message code sent to mHandler on success, taken from the constructor's nextStep argument.
	 */
	private int resultCode;


	private String token ="";
	// 以下是我们自己定义的
	private int unusedCount = 0;
	private String unusedText;
	private int unusedNumber;
	
	
	
	
	
	
	
	// 以下是支付接口参数
    /**
     * 获取appid
     */
    public String strAppID;

    /**
     * 商家rsa2 密钥
     */
    public String strRSA2;

    /**
     * 商家uid
     */
    public String strUid;
    
    /**
     * get appid
     */
    public String getstrAppID() {
		return strAppID;
	}	

	/**
     * get rsa2 密钥
     */
    public String getstrRSA2() {
		return strRSA2;
	}
	/**
	 * get pid
	 */
    public String getstrUid() {
		return strUid;
	}
    
    
    
    
    
    
    

	
	/**
	 * The third argument is not stored. Field initializers run before this body, so the
	 * no-argument Handler at mHandler's declaration is still created, and that needs a Looper on
	 * the constructing thread, before being replaced here.
	 */
	public Data_GetZfInfo(Handler handler, int nextStep, int unused, String strToken) {
		this.mHandler = handler;
		this.resultCode = nextStep;
		this.token = strToken;

	}
	
	
	
	public Handler mHandler = new Handler();


	@Override
	public void run() {
		super.run();
    	// token start
        long strTimestamp = new java.util.Date().getTime();
        String timeStamp = String.valueOf(strTimestamp);
        SecretUtil secretUtil = new SecretUtil();
        // Cuts the millisecond time down to its first ten digits, so a value such as 1234567890123
        // becomes 1234567890.
        timeStamp = timeStamp.substring(0, 10);
        Map<String, String> maps = new HashMap<>();
        maps.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols", "b626b9ee08c5608930555ea9d5f16dc7eed931ec9477ab528202855120c8ad8d");
        maps.put("tablename", "276753db1420162c8f68c7ed496fc50b81afa506818b4dc7f1f320a5494c951e");
        maps.put("strwhere", secretUtil.encrypt("and zt=1 and zfpt=1 and yypt='位动酷跑'"));
        maps.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        String inputValues = timeStamp + JSON.toJSONString(maps).toString();
        char[] chars = inputValues.toCharArray();
        String sign = "";
        // Sorting the characters makes the digest independent of the key order the HashMap gives
        // the JSON, while any change to a value or to the timestamp still changes it.
        Arrays.sort(chars);;
        sign = DigestUtils.md5Hex(String.valueOf(chars));
        Map<String, String> maps_header = new HashMap<>();
        maps_header.put("appId", "YOUR_APP_ID");
        maps_header.put("timeStamp", timeStamp);
        maps_header.put("signature", sign);
        String signature = JSON.toJSONString(maps_header).toString();

        
        OkHttpClient mOkHttpClient = new OkHttpClient();

        Headers.Builder headers = new Headers.Builder();
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp",timeStamp);
        headers.add("signature",sign);
        headers.add("tokenSign",token);
        final Request request = new Request.Builder()
        		.url("http://api.example:7700/App/Query")
        		.headers(headers.build())
        		.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps).toString()))
        		.build();
        	
        

        // enqueue returns at once and the callback runs later on an OkHttp worker thread, so run()
        // finishes before the fields are set, and the messages are delivered on the handler's own
        // thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
			
        	@Override
        	public void onResponse(Call call, Response response) throws IOException {
        		
          	    // string() reads the whole body and closes it, so the body can be read only once.
          	    final String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int m_JsonDataLength = jsonObject.length();	
                    JSONArray m_JsonDataArr = jsonObject.getJSONArray("data");
                    
                    
                    // Only index 0 is read; a missing or empty data array throws here and leads to
                    // the failure message.
                    JSONObject user = m_JsonDataArr.getJSONObject(0);
                    

                    
                    
                    /*appid*/
                    strAppID = user.getString("appid").toString();
                    
                    /*pid*/
                    strUid = user.getString("pid").toString();
                    
                    /*rsa2 密钥*/
                    strRSA2 = user.getString("usermy").toString();
                    

                    
                    /* 发消息 完成 */
                    Message message = new Message();
                    message.what = resultCode;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    Message message = new Message();
                    // 100 marks failure, so a caller whose resultCode is also 100 cannot tell the
                    // two outcomes apart.
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
        		
        	}
        	@Override
        	public void onFailure(Call call, IOException exception) {
        
        	}
        });		
	}
}
