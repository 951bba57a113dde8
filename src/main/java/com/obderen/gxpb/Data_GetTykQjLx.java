/*
 * Loads the entries for one qyId from the same remote query endpoint on a background thread and
 * hands them back as strings. run() encrypts a fixed uuid, a where clause on qyid and an ascending
 * order on qjlxmc, signs the request map with a sorted-character MD5 and enqueues an OkHttp POST.
 * The callback appends one "id,name" string per returned row to arrCs and then sends messageCode
 * to the Handler; a network or parse failure sends 99 instead. Callers should read getArrCs only
 * after messageCode arrives.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_GetTykQjLx extends Thread{
	public Handler mHandler = new Handler();
	private int messageCode; 
	
	private  int qyId=0;
 
	private int count;
	/**
	 * Nothing here clears this list, so each response's rows are appended after any earlier ones;
	 * getArrCs returns the same list that the callback thread writes to.
	 */
	private ArrayList<String>   arrCs =	new ArrayList<String>();
	
	public ArrayList<String> getArrCs(){
		return arrCs;
	}
	
	private String tokenSign  ="";
	public Data_GetTykQjLx(int _qyId,Handler _apiHandle,
			int _messageCode,String _tokenSign) {
		super();  
		this.mHandler = _apiHandle;
		this.messageCode = _messageCode;
		this.qyId = _qyId;
		this.tokenSign = _tokenSign;
	}
	
	@Override
	public void run() {
		super.run(); 
		
		long now = new Date().getTime();      // 取得时间
		SecretUtil cu = new SecretUtil();
		// Whole seconds of the current time, e.g. 1234567890123 ms gives "1234567890".
		String ApiTimeSpan=String.valueOf(now).substring(0,10);  
		
		String uuid ="wdrunandroid_0" ;
	    uuid=cu.encrypt(uuid);
	    // qyId is an int, so the clause needs no quoting, e.g. qyId 15 gives "and qyid=15" before
	    // encryption.
	    String strWhere ="and qyid=" + String.valueOf(qyId);
	    strWhere=cu.encrypt(strWhere);
	    String strOrderBy= "qjlxmc asc";
	    strOrderBy = cu.encrypt(strOrderBy);
	    
		Map<String, Object> map = new HashMap<String, Object>();  
    		map.put("uuid",uuid);
    		map.put("cols","1c8812b624ef04bead7319085a013a4f");
    		map.put("tablename","822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299a17dfb8baa3e7499dc5515a20245589eaeacfcadfccf03b2027584e3c11acc37");
  		    map.put("strwhere",strWhere);
    		map.put("OrderBy",strOrderBy);
  		
		// The signature input is the timestamp followed by the map's JSON; the unchanged map is
		// serialized again below as the request body.
		String tokenParam = ApiTimeSpan + JSON.toJSONString(map).toString(); 
	    
	    char[] data = tokenParam.toCharArray();
	    // Sorting the characters before MD5 makes the digest independent of their order, e.g.
	    // "b1a" becomes "1ab".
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
		
		Call call = mOkHttpClient.newCall(request); 
		call.enqueue(new Callback() { 
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg=new Message();
				// A network failure reports 99, the same code the catch block sends for a bad
				// response.
				msg.what=99; 
				mHandler.sendMessage(msg);	 
			}

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException { 
					String str = response.body().string(); 
					
					 try { 
						JSONObject json = new JSONObject(str);
							 
						 json.length();
							JSONArray results = null; 
							// A missing data array, or a row without id or qjlxmc, throws to the
							// catch; rows added before the bad one stay in arrCs.
							results = json.getJSONArray("data");    
							 
							 for(int i=0;i<results.length();i++){
									// count tallies rows across responses and is never reset here.
									count =  count + 1;
									JSONObject node = results.getJSONObject(i); 
									int iProjectId =  ToolFun.F_StringToInt(node.getString("id").toString());									 
									String sProjectName =  ToolFun.F_StringDealNull(node.getString("qjlxmc").toString());			
									 
									// Each row becomes id and name joined by a comma, e.g. id 3
									// and name Walk give "3,Walk".
									String strSendTmp = String.valueOf(iProjectId);
									strSendTmp = strSendTmp + "," + sProjectName;
									arrCs.add(strSendTmp);
							}
						 
						// Success is reported even when data is empty, in which case arrCs is
						// unchanged.
						Message msg=new Message();
						msg.what=messageCode; 
					    //消息
				 		mHandler.sendMessage(msg);	
				 	} catch (Exception e) {	 
						System.out.println(e.getMessage());
						e.printStackTrace(); 
						Message msg=new Message();
						msg.what=99; 
						//消息
						mHandler.sendMessage(msg);	 
					}
			}
			
		});	 
 
	}

}
