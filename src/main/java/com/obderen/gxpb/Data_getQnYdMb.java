/*
 * Loads one user's target values from the same query endpoint and keeps them in int fields read
 * through the public getters. run() encrypts the where and order clauses, builds the JSON body,
 * signs timestamp plus body, and posts it asynchronously with OkHttp. The callback parses the
 * "data" array on an OkHttp worker thread and writes each row's values into the fields. When
 * parsing ends, whether it succeeds or not, and also when the request fails, the Handler gets one
 * message with messageWhat, after which the getters hold their final values.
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

public class Data_getQnYdMb extends Thread{
    private int userId =0;
    public Handler mHandler = new Handler();
    private String token = "";
    private int pbYear = 0;
    private int pbDay=0;
    private int jbYear =0;
    private int fwcYear=0;
    private int ywqzYear=0;
    private int ytxsYear =0;
    private int tsYear =0;
	private int offset=0;
	private int messageWhat =0;

	/**
	 * All of these start at 0 and stay 0 if the request fails or "data" is empty. With several
	 * rows they hold the last row's values, because the loop overwrites them.
	 */
	public int getImbpb_y() {return pbYear;}
	public int getImbpb_d() {return pbDay;}
	public int getImbjb_y() {return jbYear;}
	public int getImbfwc_y() {return fwcYear;}
	public int getImbywqz_y() {return ywqzYear;}
	public int getImbytxs_y() {return ytxsYear;}
	public int getImbts_y() {return tsYear;}

    /**
     * The user id goes into the where clause, and the token is sent as the tokenSign header.
     */
    public Data_getQnYdMb(int userId_i,Handler mHandler_i,int messageWhat_i,String tokensign)
    {
    	userId = userId_i;
    	mHandler = mHandler_i;
    	messageWhat = messageWhat_i;
    	token = tokensign;    	
    }

    @Override
	public void run() {
		super.run();
        long ltime = new Date().getTime();
    	SecretUtil tmpsc = new SecretUtil();
    	
    	// Keeps the first 10 digits of the millisecond time, the whole seconds, and uses them in
    	// both the signature and the timeStamp header.
    	String timestamp = String.valueOf(ltime).substring(0,10);
        String uuid =tmpsc.encrypt("YOUR_APP_UUID");    
        // For example, id 42 gives "and userid=42". The order clause is also encoded here, unlike
        // the fixed pre-encoded table and column strings.
        String tmpwhere =tmpsc.encrypt("and userid="+String.valueOf(userId));
        String orderby =tmpsc.encrypt("userid desc");
        String tablename = "43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d";
        String basecols = "fdf4b73530defd02341506a2d04f51b8f192459b1e616e97e86cd2a9be2ec03c3940397b144cef2aedbc0c2df753dcc73461c8f1fd689e5d3970370a5d37286c0fa38107f2b291cd6ce76301627f7747";
        
        Map<String, String> body = new HashMap<>();  
        body.put("uuid", uuid);
        body.put("cols", basecols);
        body.put("tablename", tablename);
        body.put("strwhere", tmpwhere);
        body.put("OrderBy", orderby);
        
        // Serialized once, so the text being signed and the POST body are identical.
        String jsondata = JSON.toJSONString(body); 
        // signature: MD5 of the sorted characters of timestamp + request body
        char[] b = (timestamp+jsondata).toCharArray();	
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
        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headersbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsondata))
                .build();       
                
        // enqueue returns at once; the callbacks run later on an OkHttp worker thread, after run()
        // has ended.
        client.newCall(request).enqueue(new Callback() {
	            @Override
	            public void onFailure(Call call, IOException e) {
	            	// On failure the fields keep their zeros, and the receiver gets the same what
	            	// code as on success.
	            	Message msg = new Message();
            		msg.what = readMessageWhat();
            		mHandler.sendMessage(msg);	                
	            }
	
	           @Override
	            public void onResponse(Call call, Response response) throws IOException {                
	                String result = response.body().string();
	                try {                         	
	                	JSONObject josnObject = new JSONObject(result);
	                    josnObject.length();
	                    // A missing "data" key throws into the catch, which still notifies the
	                    // handler.
	                    JSONArray jsonarray = josnObject.getJSONArray("data");
	                    for(int i=0;i<jsonarray.length();i++){
	                    	JSONObject jsonObj = jsonarray.getJSONObject(i);
	                    	// Each row overwrites every field, so only the last row's values
	                    	// survive.
	                    	setPbYear(ToolFun.F_StringToInt(jsonObj.getString("ydnmb").toString()));
	                    	
	                    	// Positive values are divided by 1000 with integer division: 5000
	                    	// gives 5, 1500 gives 1 and 999 gives 0. Zero and negative values are
	                    	// kept as they are. The check reads back the field just set, so the
	                    	// set has to come first.
	                    	if(readPbYear()>0)
	                    		setPbYear(readPbYear()/1000);
	                    	
	                    	setPbDay(ToolFun.F_StringToInt(jsonObj.getString("ydrmb").toString()));
	                    	
	                    	if(readPbDay()>0)
	                    		setPbDay(readPbDay()/1000);
	                    	
	                    	// These five are stored as parsed, without scaling.
	                    	setJbYear(ToolFun.F_StringToInt(jsonObj.getString("ydnjbmb").toString()));
	                    	setFwcYear(ToolFun.F_StringToInt(jsonObj.getString("ydnfwcmb").toString()));
	                    	setYwqzYear(ToolFun.F_StringToInt(jsonObj.getString("ydnywqzmb").toString()));
	                    	setYtxsYear(ToolFun.F_StringToInt(jsonObj.getString("ydnytxsmb").toString()));
	                    	setTsYear(ToolFun.F_StringToInt(jsonObj.getString("ydntsmb").toString()));
	                    		                    	
	                    }
	              
	               		
	                                       
	                    Message msg = new Message();
	            		msg.what = readMessageWhat();
	            		mHandler.sendMessage(msg);	                	

	                }catch(Exception ex){
	                		// The error is printed, then the same what code is sent. Fields
	                		// already set from earlier rows, or earlier in the failing row, keep
	                		// those values.
	                		System.out.println(ex.getMessage()); 
	    	                ex.printStackTrace();
		                	Message msg = new Message();
		            		msg.what = readMessageWhat();
		            		mHandler.sendMessage(msg);
	                }	
	            }
        }); 

	}


	/**
	 * These setters and the read accessors below only move values through the instance fields, so
	 * the scaling checks in the callback can read back what was just stored.
	 */
	private void setPbYear(int pbYear2) {

		pbYear = pbYear2;
	}

	private void setPbDay(int pbDay2) {

		pbDay = pbDay2;
	}

	private void setJbYear(int jbYear2) {

		jbYear = jbYear2;
	}

	private void setFwcYear(int fwcYear2) {
		fwcYear = fwcYear2;
	}

	private void setYwqzYear(int ywqzYear2) {
		ywqzYear = ywqzYear2;
	}

	private void setYtxsYear(int ytxsYear2) {
		ytxsYear = ytxsYear2;
	}

	private void setTsYear(int tsYear2) {
		tsYear = tsYear2;
	}

	
	private int readMessageWhat() {
		
		return messageWhat;
	}

	private int readPbYear() {
		
		return pbYear;
	}

	private int readPbDay() {
		return pbDay;
	}

}
