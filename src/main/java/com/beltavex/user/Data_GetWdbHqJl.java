/*
 * Fetches one user's records over HTTP on a background thread and hands the parsed rows back
 * through an Android Handler. run() builds a query map, signs it with an MD5 digest of the
 * timestamp plus the map's JSON, and enqueues an asynchronous OkHttp POST, so run() returns before
 * any reply arrives. The callback fills items from the reply's "data" array and then sends a
 * Message whose what is resultCode on success, 100 when parsing fails and 99 when the call itself
 * fails. Callers should read getXInfo() only after that message arrives.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_Wdb_HqJl;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_GetWdbHqJl extends Thread {
	private int resultCode;
	/**
	 * Filled on the OkHttp callback thread and never cleared in this class, so each parsed row is
	 * appended to whatever the list already holds.
	 */
	private ArrayList<Item_Wdb_HqJl> items = new ArrayList<Item_Wdb_HqJl>();
	private String token ="";
	private String unusedText;
	private int unusedCount = 0;
	/**
	 * This field and the ones below up to recordId are per-row scratch values overwritten on every
	 * loop pass; only what is copied into each new Item_Wdb_HqJl survives.
	 */
	private String inputTime;
	private String quoteType;
	private String description;
	private String amount;
	private Item_Wdb_HqJl item;
	private int userId; 
	private String recordId;
	public Handler mHandler = new Handler();

	/**
	 * nextStep becomes the Message.what sent after a successful parse, and strToken goes out
	 * unchanged as the tokenSign header.
	 */
	public Data_GetWdbHqJl(int n_userid, Handler handler, int nextStep ,String strToken) {
		this.mHandler = handler;
		this.resultCode = nextStep;
		this.userId = n_userid;
		this.resultCode = nextStep;
		this.token = strToken;

	}

	/**
	 * Returns the live list, not a copy, and it is complete only once the resultCode message has
	 * arrived.
	 */
	public ArrayList<Item_Wdb_HqJl> getXInfo() {
		return items;
	}

	@Override
	public void run() {
		super.run();
		
    	// token start
        long strTimestamp = new java.util.Date().getTime();
        String timeStamp = String.valueOf(strTimestamp);
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value are the
        // whole seconds: 1234567890123 becomes 1234567890.
        timeStamp = timeStamp.substring(0, 10);
        Map<String, String> maps = new HashMap<>();
        maps.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols", "0848f418c391c63d67bf44ca43dc0153255c78a2be9e198949c2e4c3e06da5d47d3d15951ffd4dc866c889655f1f3a98");
        maps.put("tablename", "1f4bd7039cc1424a9cb44e3124ecc9eb6b6f85cd3c4f3ebe8cabff8fe235adae");
        maps.put("strwhere", secretUtil.encrypt("and yhid=" + String.valueOf(userId)));
        maps.put("OrderBy", "06d8a72ad211dc9aa3186130a9d2a947");
        // The signed text is the seconds timestamp followed by the JSON of the same map that
        // becomes the request body.
        String inputValues = timeStamp + JSON.toJSONString(maps).toString();
        char[] chars = inputValues.toCharArray();
        String sign = "";
        // Sorting the characters makes the digest independent of the order in which the HashMap
        // emits its keys: "b1a" and "a1b" both sort to "1ab" and hash alike.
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
        // The body is serialized again from the same unchanged map, so it carries exactly the
        // content that was signed.
        final Request request = new Request.Builder()
        		.url("http://api.example:7700/App/Query")
        		.headers(headers.build())
        		.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps).toString()))
        		.build();
        	
        
        
        // enqueue runs the call on OkHttp's own threads, so this thread ends right after queuing
        // and both callbacks below run off the main thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
			
        	@Override
        	public void onResponse(Call call, Response response) throws IOException {
        		
          	    final String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int m_JsonDataLength = jsonObject.length();	
                    // A reply without a "data" array throws here, which lands in the catch and
                    // reports 100 with no rows added.
                    JSONArray m_JsonDataArr = jsonObject.getJSONArray("data");
                    
                    for (int i = 0; i < m_JsonDataArr.length(); i++) {
                    	// getString throws if any of the five keys is missing, ending the loop;
                    	// rows added before that point stay in items even though 100 is then sent.
                    	JSONObject user = m_JsonDataArr.getJSONObject(i);
                    	
                        /* id*/
                        recordId = String.valueOf(ToolFun.F_StringToInt(user.getString("srid").toString()));
                        
                        /*报价类型*/
                        quoteType = user.getString("hqlx").toString();

                        /*说明*/
                        description = user.getString("srsm").toString();
                        
                        /*数量*/
                        amount = user.getString("sjje").toString();
                        
                        /*时间*/
                        inputTime = user.getString("srsj").toString();

	                	/* 装入 */
	                    item = new Item_Wdb_HqJl(inputTime, quoteType, description, amount, recordId);
	                    items.add(item);
                    	
                    }
                    
                    /* 发消息 完成 */
                    Message message = new Message();
                    // Sent only after every row is added, so the receiver sees the full list.
                    message.what = resultCode;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
        		
        	}
        	@Override
        	public void onFailure(Call call, IOException exception) {
        		Message message = new Message();
        		// 99 marks a call that never produced a response, kept apart from the
        		// parse-failure code 100.
        		message.what = 99;
        		mHandler.sendMessage(message);
        	}
        });		
	}
}
