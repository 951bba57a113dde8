/*
 * Fetches one user's history rows from a remote query endpoint on a background thread and turns
 * each returned row into an Item_LsPhMy kept in records. run() builds a JSON body from encrypted
 * and fixed values, signs it together with a timestamp, and posts it with OkHttp. The response is
 * handled later on an OkHttp worker thread, after run() has already returned. Each row is first
 * written into the instance fields through the private setters, then copied into a new item
 * through the read accessors. The Handler receives messageWhat once per request whatever the
 * outcome, and getArrGg() exposes the filled list.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_LsPhMy;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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

public class Data_getPbLsPh extends Thread {
	private int userId = 0;
	private String userName = "";
	private String schoolName = "";
	private String location = "";
	private int count = 0;
	private String avatarUrl = ""; 
	private int yearDays = 0;
	private int sessionCount = 0;
	private double distance = 0.00;
	private int bestScore = 0;
	private int rank = 0;
	/**
	 * Replaced in the constructor, so messages go to whichever Handler the caller passed in.
	 */
	public Handler mHandler = new Handler();
	private String token = "";
	/**
	 * The user id ends up in the where clause, and the token is sent as the tokenSign header.
	 */
	public Data_getPbLsPh(int userId, Handler mHandler_i, int messageWhat_i,String tokensign) {
    	mHandler = mHandler_i;
		this.userId = userId;
		messageWhat = messageWhat_i;
		token = tokensign;
	}
	/**
	 * Appended from the OkHttp callback thread and returned as is by getArrGg, so callers read it
	 * after the handler message arrives.
	 */
	private ArrayList<Item_LsPhMy> records = new ArrayList<Item_LsPhMy>();
	private int messageWhat;

	/**
	 * Returns the live list, not a copy; it stays empty until a response has been parsed.
	 */
	public ArrayList<Item_LsPhMy> getArrGg() {
		return records;
	}

	public void run() {
		super.run();
        long ltime = new Date().getTime();
    	SecretUtil tmpsc = new SecretUtil();
    	
    	// getTime() gives milliseconds, so a 13-digit value keeps its first 10 digits, the whole
    	// seconds. The same string is used in the signature and in the timeStamp header, so the
    	// two agree.
    	String timestamp = String.valueOf(ltime).substring(0,10);
        String uuid =tmpsc.encrypt("YOUR_APP_UUID");
        // The id is placed into the clause text before encoding; for example, id 42 gives "and
        // supid=42".
        String tmpwhere =tmpsc.encrypt("and supid="+String.valueOf(userId));
        tmpsc.encrypt("AppDb.dbo.T_Examine_HistoryInfo");
        // tablename, cols and OrderBy are sent as fixed pre-encoded strings, while uuid and
        // strwhere are encoded at run time; all five go into the body under the keys below.
        String tablename = "822a4f31707cc1ad31d8cae7dd497fc28457790b8931b1f5375e5077a8431ceca39c64bde7de8fe7bad5d7a55c0a0281";
        String basecols = "94cf48fb6696d05ad5276b11d82ef062ed79d78813a423408c48d6908469a868eee57260e9c21258aed36f69cf3700fd9c4ac9f6f068b957b60d1b711f8498f4";
        String SQL_OrderBy = "fbdb203db0edf3fba1f871775f0c1992";
        Map<String, String> body = new HashMap<>();  
        body.put("uuid", uuid);
        body.put("cols", basecols);
        body.put("tablename", tablename);
        body.put("strwhere", tmpwhere);
        body.put("OrderBy", SQL_OrderBy);
        
        // This one serialized string is both the signed text and the POST body, so the bytes the
        // server checks are exactly the ones that were signed.
        String jsondata = JSON.toJSONString(body); 
        // signature: MD5 of the sorted characters of timestamp + request body
        char[] b = (timestamp+jsondata).toCharArray();	
    	// After sorting, the digest depends only on which characters occur and how often. For
    	// example, timestamp "12" plus body "{a}" sorts to "12a{}" before hashing.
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
        // tokenSign carries the constructor's token, while the other three headers repeat the
        // values used for signing.
        headersbuilder.add("tokenSign",token);        
        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")
                .headers(headersbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),jsondata))
                .build();       
                
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so results
        // reach the caller only through the handler message.
        client.newCall(request).enqueue(new Callback() {
	            @Override
	            public void onFailure(Call call, IOException e) {
	            	// A failure sends the same what code as a success and leaves records empty, so
	            	// the receiver tells the two apart by what the list holds.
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
	                    // A missing "data" key throws and lands in the catch below. An empty array
	                    // sends the message with no rows added.
	                    JSONArray jsonarray = josnObject.getJSONArray("data");
	                    for(int i=0;i<jsonarray.length();i++){
	                    	JSONObject jsonObj = jsonarray.getJSONObject(i);
		                	// Each row first overwrites the shared fields; all of them must be set
		                	// before the item is built, because the item reads them back through
		                	// the accessors.
		                	setLocation(ToolFun.F_StringDealNull(jsonObj.getString("ins2name").toString()) + "/"
		                			+ ToolFun.F_StringDealNull(jsonObj.getString("ins3name").toString()));
		                	setYearDays(ToolFun.F_StringToInt(jsonObj.getString("khydts").toString()));
		                	setSessionCount(ToolFun.F_StringToInt(jsonObj.getString("khsc").toString()));
		                	setDistance(ToolFun.F_StringToDdb(jsonObj.getString("khgls").toString()));
		                	// For example, 12345 becomes 12.345, is formatted as "12.35" and
		                	// parsed back as 12.35. Locale.US keeps '.' as the separator, so
		                	// Double.valueOf can parse the text on devices whose locale uses a
		                	// comma.
		                	distance = Double.valueOf(String.format(Locale.US, "%.2f", distance/1000));//米转换为公里
		                	setSchoolName(ToolFun.F_StringDealNull(jsonObj.getString("oname").toString()));
		                	setAvatarUrl(ToolFun.F_StringDealNull(jsonObj.getString("usertx").toString()));

		               		ArrayList<Item_LsPhMy> arr = readRecords();
		               		
		               		// A new item per row takes a snapshot of the current field values;
		               		// fields the loop never sets keep their values from construction.
		               		Item_LsPhMy obj = new Item_LsPhMy(readUserName(), readLocation(), readYearDays(),readSessionCount(),readDistance(),
		               				  readBestScore(),readRank(),readSchoolName(), readAvatarUrl(), readUserId(), readCount());
		               		
		               		arr.add(obj);
	                    }	
	                                       
	                    Message msg = new Message();
	            		msg.what = readMessageWhat();
	            		mHandler.sendMessage(msg);
	                }catch(Exception ex){
	                	// A parse error stops the loop, so rows added before the bad row stay in
	                	// records, and the same what code is still sent.
	                	Message msg = new Message();
	            		msg.what = readMessageWhat();
	            		mHandler.sendMessage(msg);
	                }	
	            }
         }); 

	}	
	
	/**
	 * These setters and the read accessors below only move values through the instance fields,
	 * which the callback uses to feed the Item_LsPhMy constructor.
	 */
	private void setDistance(double distance2) {
		this.distance = distance2;
	}

	private void setSessionCount(int sessionCount2) {
		this.sessionCount = sessionCount2;		
	}

	private void setYearDays(int yearDays2) {
		this.yearDays = yearDays2;
	}

	private void setLocation(String location2) {
		this.location = location2;
	}
	
	private void setSchoolName(String schoolName2) {
		this.schoolName = schoolName2;
	}
	
	private void setAvatarUrl(String avatarUrl2) {
		this.avatarUrl = avatarUrl2;
	}
	
	private int readMessageWhat() {		
		return messageWhat;
	}
	private int readUserId() {		
		return userId;
	}
	private String readUserName() {		
		return userName;
	}
	private String readSchoolName() {		
		return schoolName;
	}
	private String readLocation() {		
		return location;
	}
	private int readCount() {		
		return count;
	}
	private String readAvatarUrl() {		
		return avatarUrl;
	}
	private int readYearDays() {		
		return yearDays;
	}
	private int readSessionCount() {		
		return sessionCount;
	}
	private double readDistance() {		
		return distance;
	}
	private int readBestScore() {		
		return bestScore;
	}
	private int readRank() {		
		return rank;
	}

	private ArrayList<Item_LsPhMy> readRecords() {		
		return records;
	}
}
