/*
 * Fetches one run-phone record from a remote query endpoint on a background thread and reports the
 * outcome through a Handler. The constructor stores the query parameters and the Handler. run()
 * builds a request map whose table expression embeds dataType, seed and the three quoted where
 * keys, signs it with a sorted-character MD5 and enqueues an OkHttp POST. The response callback
 * copies each returned row's fields into instance fields and then sends messageCode; a network or
 * parse failure sends 109 instead. The getters hold meaningful values only after the Handler has
 * received messageCode.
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

public class Data_GetRunPhone extends Thread{
	public Handler mHandler = new Handler();
	private Context context;
	private int messageCode;
	private String tag;
	private int runPhoneId=0;
	private int myPhoneNoSl =0;
	private int phoneNoSl =0;
	private int myPhoneXhSl =0;
	private String whereKey1 =""; 
	private String whereKey2 ="";
	private String whereKey3 ="";
	
	private int zwSl  =0;
	private String zwId  ="";
	private int syZwSl  =0;
	private int syPhoneNoSl  =0;
	
	private int dataType=0; //数据类型
	private long seed=0;   //seed
	private String tokenSign  ="";
	
	public Data_GetRunPhone(int _dataType,long _seed,String _whereKey1,
			String _whereKey2, String _whereKey3, Handler _apiHandle, int _messageCode,
			String _tokenSign) {
		super();
		this.dataType = _dataType;
		this.seed = _seed;
		this.mHandler = _apiHandle;
		this.messageCode = _messageCode;
		this.tokenSign = _tokenSign;
		
		this.whereKey1 = _whereKey1;
		this.whereKey2 = _whereKey2;
		this.whereKey3 = _whereKey3;
	}
	/**
	 * Doubles each single quote so a value can sit inside the quoted arguments built in run(),
	 * e.g. O'Neil becomes O''Neil; null passes through and is then appended as the text null.
	 */
	private static String sqlQuote(String s){
		return s == null ? null : s.replace("'", "''");
	}
	/**
	 * These getters read fields written on the OkHttp callback thread; until a row arrives they
	 * return 0 or the empty string.
	 */
	public int getImyphonenosl(){
		return myPhoneNoSl;
	}
	public int getImyphonexhsl(){
		return myPhoneXhSl;
	}
	public int getIphonenosl(){
		return phoneNoSl;
	}
	public int getIrunphoneid(){
		return runPhoneId;
	}
	public int getIsyphonenosl(){
		return syPhoneNoSl;
	}
	
	public int getIsyzwsl(){
		return syZwSl;
	}
	public int getIzwsl(){
		return zwSl;
	}
	public String getstrZwid(){
		return zwId;
	}
	
	@Override
	public void run() {
		super.run(); 
		
		long now = new Date().getTime();      // 取得时间
		SecretUtil cu = new SecretUtil();
		// The first ten digits of the millisecond time are the whole seconds, e.g. 1234567890123
		// gives "1234567890"; this value feeds both the signature and the timeStamp header.
		String ApiTimeSpan=String.valueOf(now).substring(0,10);  
		
		String uuid ="wdrunandroid_" + String.valueOf(seed);
	    uuid=cu.encrypt(uuid);
	    String strTableName = "WdhlSport.dbo.IFN_RunPhone_New(";
	    // Produces an expression ending in (dataType,seed,'k1','k2','k3'), e.g. dataType 2, seed 7
	    // and keys a, b, c give (2,7,'a','b','c'); the whole text is encrypted afterwards.
	    strTableName=strTableName + String.valueOf(dataType) + 
	    		"," + String.valueOf(seed) + ",'" + sqlQuote(whereKey1) + "','" + sqlQuote(whereKey2) +  "','" + sqlQuote(whereKey3) + "')";
	    strTableName = cu.encrypt(strTableName);
	    
		Map<String, Object> map = new HashMap<String, Object>();  
    		map.put("uuid",uuid);
    		map.put("cols","5549a60a5c275c97b7b106140a5fab0525492a2c31a1963bbb5223d7abab58894f63df60c5227f1c4c9ac1d14db92b80564e67ef19ab07b7e5835113cbad8c63");
    		map.put("tablename",strTableName);
    		map.put("strwhere",cu.encrypt(""));
    		map.put("OrderBy","d0f2c6bda185e89078282d003604efd9");
  		
		// The signature covers the timestamp plus the JSON of map; map is not changed afterwards,
		// so serializing it again for the POST body yields the same text.
		String tokenParam =ApiTimeSpan + JSON.toJSONString(map).toString(); 
	    
	    char[] data = tokenParam.toCharArray();
	    // Sorting the characters makes the digest depend only on which characters occur and how
	    // often, e.g. "b1a" and "ab1" both become "1ab" before MD5.
	    Arrays.sort(data);
	    String temp= String.valueOf(data);	  
		 String tokstr = DigestUtils.md5Hex(temp);
		 
		 Map<String, Object> mapKey = new HashMap<String, Object>();  
		 	mapKey.put("appId","YOUR_APP_ID");
		 	mapKey.put("timeStamp",ApiTimeSpan);
		 	mapKey.put("signature",tokstr); 
			String  requestKey = JSON.toJSONString(mapKey).toString();

		    
		OkHttpClient mOkHttpClient = new OkHttpClient(); 
		Headers.Builder bd=new Headers.Builder();
		bd.add("appId", "YOUR_APP_ID");  
		bd.add("timeStamp", ApiTimeSpan);  
		bd.add("signature", tokstr); 
		bd.add("tokenSign", tokenSign); 
	 
			
		Request request = new Request.Builder()
		.url("http://api.example:7700/App/Query")
		.headers(bd.build())
		.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
		.build();		
		
		// enqueue returns at once, so run() ends before either callback runs on an OkHttp thread.
		Call call = mOkHttpClient.newCall(request); 
		call.enqueue(new Callback() { 
			@Override
			public void onFailure(Call arg0, IOException arg1) { 
					Message msg=new Message();
					// A network failure reports 109, the same code the catch block uses for an
					// unreadable response.
					msg.what=109; 
					//消息
					mHandler.sendMessage(msg);	 
			}
 
			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException { 
					// A body that is not JSON, or that lacks a data array, throws into the catch
					// below.
					String str = response.body().string(); 
					
					 try {
						JSONObject json = new JSONObject(str);
							 
						 json.length();
							JSONArray results = null; 
							results = json.getJSONArray("data");    
							 
							 // Every row overwrites the same fields, so only the last row's values
							 // remain; an empty array leaves the earlier values and still reports
							 // messageCode.
							 for(int i=0;i<results.length();i++){
									JSONObject node = results.getJSONObject(i); 
									
									// A row missing any of these keys throws part-way through,
									// leaving some fields updated before 109 is sent.
									runPhoneId =  ToolFun.F_StringToInt(node.getString("id").toString());									 
									myPhoneNoSl =  ToolFun.F_StringToInt(node.getString("mynosl").toString());			
									phoneNoSl =  ToolFun.F_StringToInt(node.getString("khqnosl").toString());	
									 
									myPhoneXhSl =  ToolFun.F_StringToInt(node.getString("xhnosl").toString());
									zwSl =  ToolFun.F_StringToInt(node.getString("zwsl").toString());
									zwId =  ToolFun.F_StringDealNull(node.getString("zwid").toString());
									
									syZwSl =  ToolFun.F_StringToInt(node.getString("syzwidsl").toString());
									syPhoneNoSl =  ToolFun.F_StringToInt(node.getString("syphonenosl").toString());
									
							}
						 
						Message msg=new Message();
						msg.what=messageCode; 
					    //消息
				 		mHandler.sendMessage(msg);	
				 	} catch (Exception e) {	 
						System.out.println(e.getMessage());
						e.printStackTrace(); 
						Message msg=new Message();
						msg.what=109; 
						//消息
						mHandler.sendMessage(msg);	 
					}
			}
			
		});	 
 
	}

}
