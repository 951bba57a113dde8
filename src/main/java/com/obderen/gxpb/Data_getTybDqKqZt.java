/*
 * Runs a background query for one year and month's attendance status and hands the result to a
 * caller's Handler. run() builds a JSON body, signs it with the timestamp, and posts it
 * asynchronously with OkHttp. The callback stores the status and check-in count from the
 * response's "data" rows in fields. It then sends a Message whose what is the constructor's
 * messageWhat and whose arg1 is the status, or -1 when anything fails.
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

public class Data_getTybDqKqZt extends Thread {
	private int year = 0;
	private int month =0;
	private int status = -1;//-1代表还未读取到考勤状态
	private int checkinCount =0;
	private Context context;
	private int messageWhat = 0;
	public Handler mHandler = new Handler();
	private String token = "";
	/**
	 * Only stores the arguments; the query runs when the caller starts the thread.
	 */
	public Data_getTybDqKqZt(int year_i, int month_i,Handler mHandler_i, int messageWhat_i,String tokensign) {

		year = year_i;
		month = month_i;
    	mHandler = mHandler_i;
    	messageWhat = messageWhat_i;
    	token = tokensign;

	}

	public void run() {
		super.run();
        long ltime = new Date().getTime();
    	SecretUtil tmpsc = new SecretUtil();
    	
    	// Cuts the millisecond clock to whole seconds: 1234567890123 becomes "1234567890".
    	String timestamp = String.valueOf(ltime).substring(0,10);
        String uuid =tmpsc.encrypt("YOUR_APP_UUID");
        String tmpwhere =tmpsc.encrypt("");
        // Year and month are written as plain decimals, so month 7 gives ",7)" with no padding.
        String tablename = tmpsc.encrypt("AppDb.dbo.IFN_DqTybKqZt("+String.valueOf(year)+","+String.valueOf(month)+")");
        String basecols = "faed8ffa7cad5602f36240d5be375e74";
        String SQL_OrderBy = "f5b23e2dc0992adb2f9b1bf6ab8521b2";
        
        // HashMap key order is unspecified, so the JSON text may vary; the sorted-character
        // signature below does not depend on that order.
        Map<String, String> body = new HashMap<>();  
        body.put("uuid", uuid);
        body.put("cols", basecols);
        body.put("tablename", tablename);
        body.put("strwhere", tmpwhere);
        body.put("OrderBy", SQL_OrderBy);
        
        String jsondata = JSON.toJSONString(body); 
        // signature: MD5 of the sorted characters of timestamp + request body
        char[] b = (timestamp+jsondata).toCharArray();	
    	// Sorting means only which characters appear, and how often, affects the hash: "ba" and
    	// "ab" both sign as "ab". The server must sort the same way to match.
    	Arrays.sort(b); 
    	String encodestr =String.valueOf(b);
    	
    	String signature  = DigestUtils.md5Hex(encodestr);      	

    	Map<String, String> headers = new HashMap<>(); 
    	headers.put("appId","YOUR_APP_ID");
    	headers.put("timeStamp",timestamp);
    	headers.put("signature",signature);
    	JSON.toJSONString(headers);    	         	    	   
                
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("appId","YOUR_APP_ID");
        headersbuilder.add("timeStamp",timestamp);
        headersbuilder.add("signature",signature);
        headersbuilder.add("tokenSign",token);        
        // The request carries the builder's headers, including tokenSign.
        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headersbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsondata))
                .build();       
                
        // enqueue returns at once, so run() ends before any reply. The fields are written on
        // OkHttp's callback thread, so read the getters only after the Handler message arrives.
        client.newCall(request).enqueue(new Callback() {
	            @Override
	            public void onFailure(Call call, IOException e) {
	            	
	            	// A network failure reports -1, the same value as the unread sentinel.
	            	Message msg = new Message();
	        		msg.what = readMessageWhat();
	        		msg.arg1 = -1;
	        		mHandler.sendMessage(msg);       
	            }
	
	           @Override
	            public void onResponse(Call call, Response response) throws IOException {                
	                String result = response.body().string();
	                try {                         	
	                	JSONObject josnObject = new JSONObject(result);
	                    josnObject.length();
	                    JSONArray jsonarray = josnObject.getJSONArray("data");
	                    // Each row overwrites the fields, so only the last row is kept. An empty
	                    // array leaves status at -1.
	                    for(int i=0;i<jsonarray.length();i++){
	                    	JSONObject jsonObj = jsonarray.getJSONObject(i);
	                    	setStatus(ToolFun.F_StringToInt(jsonObj.getString("rqzt").toString()));
	                		setCheckinCount(ToolFun.F_StringToInt(jsonObj.getString("jrkqcs").toString()));
	                    }
	                    
	                    Message msg = new Message();
	            		msg.what = readMessageWhat();
	            		msg.arg1 = readStatus();
	            		mHandler.sendMessage(msg);	                              
	                }catch(Exception ex){
	                	Message msg = new Message();
	            		msg.what = readMessageWhat();
	            		msg.arg1 = -1;
	            		mHandler.sendMessage(msg);      
	                }	
	            }
	         });		
	
	}

	private void setCheckinCount(int ijrkqcs) {
		checkinCount = ijrkqcs;		
	}

	private int readStatus() {
		
		return status;
	}

	private int readMessageWhat() {
		return messageWhat;
	}

	private void setStatus(int istatus) {
		status = istatus;		
	}

	/**
	 * Returns the check-in count from the last parsed row, or 0 before any row.
	 */
	public int getIjrkqcs() {
		return checkinCount;
	}

	public int getIkqzt() {
		return status;
	}

}
