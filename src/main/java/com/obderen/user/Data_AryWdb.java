/*
 * Runs one signed paginated query for a single row ordered by Gj ascending, posts it
 * asynchronously with OkHttp, and stores the first record's zssm, zsms and gj fields for the
 * getters. On success the handler gets a message whose what is the index given to the constructor,
 * and on any failure it gets 100. run() returns as soon as the call is queued, and the fields are
 * written on OkHttp's callback thread, so callers should read the getters only after the success
 * message arrives.
 */
package com.obderen.user;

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

public class Data_AryWdb extends Thread {
	public Handler mHandler = new Handler();
	private int xIndex;
	private String strZsSm;
	private int Izssl;
    private double  Ddj ;
	private int Iport = 0;	
	private String tokenSign = "";
	
	public int getIzssl() { return this.Izssl; }
	public double  getDdj() { return this.Ddj; }
	public String getStrZsSm() { return this.strZsSm; } 
	
	/**
	 * The index becomes the success message code, letting one handler tell several of these
	 * requests apart.
	 */
	public Data_AryWdb(Handler H, int Index,String tokenSign){
		this.mHandler=H;
		this.xIndex=Index;
		this.tokenSign=tokenSign;
	}
		
		@Override
		 public void  run() {
			super.run();
				
			 
			long timeStamp=new Date().getTime();   
		    SecretUtil xUtil=new SecretUtil();	    
		    // The millisecond timestamp's first ten digits give seconds, e.g. 1700000000123
		    // becomes "1700000000".
		    String strTs=String.valueOf(timeStamp).substring(0,10);  // 时间戳秒
		  
		    // Every query parameter goes through xUtil.encrypt before being put in the request
		    // map.
		    String UUID= xUtil.encrypt  ( "YOUR_UUID") ; 
		    String COLS= xUtil.encrypt ("Gj,ZsMs,ZsSm") ;
		    String STRWHERE= xUtil.encrypt("and gj>0");
		    String OrderBy= xUtil.encrypt("Gj asc");
		    String PageIndex= xUtil.encrypt("1");
		    String PageSize= xUtil.encrypt("1");
		    String tablename= xUtil.encrypt("jyac_hyt.dbo.Ary_WdbJg");
		    
		    String sign="",strtemp="";		
			char[] chars;
		    
				    	
			Map<String, String> xMap = new HashMap<>();
			xMap.put("uuid", UUID);
			xMap.put("cols", COLS);
			xMap.put("tablename", tablename);
			xMap.put("strwhere", STRWHERE);
			xMap.put("OrderBy", OrderBy);
			xMap.put("PageIndex", PageIndex);
			xMap.put("PageSize", PageSize);
	    	
	    	// The signature is the MD5 hex of the seconds string plus the map's JSON with all its
	    	// characters sorted. Sorting makes the result independent of character order, e.g.
	    	// "ba" and "ab" both become "ab".
	    	strtemp=strTs + JSON.toJSONString(xMap).toString();
	    	 chars = strtemp.toCharArray();        
	         Arrays.sort(chars);
	         sign=DigestUtils.md5Hex(String.valueOf(chars));

	         Map<String, String> hMap = new HashMap<>();
	         hMap.put("appId", "YOUR_APP_ID");
	         hMap.put("timeStamp", strTs);
	         hMap.put("signature", sign);
	       
	        String Header= JSON.toJSONString(hMap).toString();
	    	             	
			OkHttpClient client=new OkHttpClient();
			Headers.Builder xH=new  Headers.Builder();
			 xH.add("appId", "YOUR_APP_ID");
			 xH.add("timeStamp", strTs);
			 xH.add("signature", sign);
			 // The caller's tokenSign is sent alongside the signature headers.
			 xH.add("tokenSign", tokenSign);

			Request requestUrl;
			requestUrl = new Request.Builder()
			            .url("http://service.example:7700/App/QueryPaginationList")
			            .headers( xH.build())
			            .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),  JSON.toJSONString(xMap).toString()))
			            .build();
			
			
			 // The request is queued rather than run, so this thread ends right away and the
			 // results come back through the handler from OkHttp's thread.
			 client.newCall(requestUrl).enqueue(new Callback() {		            
		            @Override
		            public void onFailure(Call call, IOException e) {
		            	// A network failure uses the same code 100 as a parse failure, so the
		            	// receiver cannot tell the two apart.
		            	Message msg = new Message();
		            	msg.what =  100;
		            	mHandler.sendMessage(msg);
		              }

		            @Override
		            public void onResponse(Call call, Response response) throws IOException {
		            	// The body is parsed whatever the HTTP status. A body that is not JSON
		            	// throws and is reported as 100.
		            	String body = response.body().string();
		   
		        try {
					JSONObject xxJson= new JSONObject( body);  
				    int Icou=xxJson.length();       //返回json对象的个数
					
					JSONArray xJsonArr = xxJson.getJSONArray("data");  // 记录数 
				  
					    // Only the first element is read, matching a page size of 1. An empty data
					    // array throws and ends in message 100.
					    for (int i=0; i<1;i++)                 	    
				            {				                	
				                	JSONObject obj=xJsonArr.getJSONObject(i);
				                
				                	strZsSm =obj.getString("zssm").toString();  
				                	Izssl =ToolFun.F_StringToInt(obj.getString("zsms").toString()); 
				                	// A gj value that is not numeric throws here. Fields assigned
				                	// before the throw keep their new values.
				                	Ddj= Double.parseDouble(obj.getString("gj").toString());
				            } 
				    
				    Message msg = new Message();
		             msg.what =  xIndex;
		            
		             mHandler.sendMessage(msg); 
				             
				 } catch (Exception e) { 
		            	System.out.print( e.getMessage()); 
		            	e.printStackTrace();
		            	  Message msg = new Message();
			             msg.what =  100;
			            
			             mHandler.sendMessage(msg); 
		            }
				    
			            
				 		     
		            }
		        });
		 
		
		}

}
