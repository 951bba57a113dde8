/*
 * Loads up to 100 notice rows for one tdno, newest id first, from the same signed paged query
 * service and stores each row as an Item_ClTd_Gg. run() only queues the asynchronous POST. The
 * callback fills Arr and then sends a message whose what equals sindex, or 99 on a network or
 * parse failure, so ArrTdGg should be read only after that message arrives.
 */
package com.obderen.td;

import android.content.Context;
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

public class Data_TdGgLst extends Thread  
{		 
 		   
	/**
	 * Starts as the constructor's id and is overwritten with each row's tdno while the response is
	 * parsed.
	 */
	private   String  strTdNo;  
	private   int  Iid;
	private   int  Iyhid;
	private   String  strGgSj;
	private   String  strGgNr;
	
	private   Item_ClTd_Gg  item;

	private   int  ICount; //数量
	private   int  IsqCount;
	private int Iport=0;
	private int xindex;
	private Context Con;
	private String strWhe;
	
	public  Handler mHandler=new Handler();		
	private ArrayList<Item_ClTd_Gg> Arr=new ArrayList<Item_ClTd_Gg>();
	
	/**
	 * Returns the live list, which the callback thread appends to.
	 */
	public ArrayList<Item_ClTd_Gg> ArrTdGg(){ return Arr;}
	
	/**
	 * Only stores its arguments; the query starts when the thread is started.
	 */
	public Data_TdGgLst(String strTdId,Handler cHandler,int sindex,int sport)
	{		
		this.strTdNo=strTdId;	
		this.mHandler=cHandler;	
		this.xindex=sindex;
		this.Iport=sport;		 
	}
	
	@Override
	public void run()  
	{   
		super.run();  
		
		long tsLong = (new  Date()).getTime();
					 		  
		SecretUtil su=new  SecretUtil();
		String ts=String.valueOf(tsLong).substring(0, 10); 
		// Uses a fixed uid of 0 in the uuid, unlike queries that send the user's id.
		String s0= su.encrypt( "wdrunandroid_0");	   	
		String s1= su.encrypt( "id,tdno,yhid,ggsj,ggnr");			
		// The id is joined to the where fragment as it is, with no quotes, so it must be numeric
		// text.
		String s2= su.encrypt( "and tdno="+this.strTdNo);
		String s3= su.encrypt("id desc");	
		String s4= su.encrypt("1");	
		String s5= su.encrypt("100");	
		String s6= su.encrypt("jyac_hyt.dbo.ClTd_TzGg");
		 
		Map<String,String> map=new HashMap<>();			 	    	 
		map.put("uuid", s0);
		map.put("cols", s1);	
		map.put("tablename", s6);	
		map.put("strwhere", s2);	
		map.put("OrderBy",s3);
		map.put("PageIndex",s4);
		map.put("PageSize",s5);
		
		// Same signing as the member query: timestamp plus JSON body, characters sorted, then MD5
		// hex.
		String ss0=ts+JSON.toJSONString(map).toString();
		char[]arr=ss0.toCharArray();		
		Arrays.sort(arr);	
		String signature=DigestUtils.md5Hex(String.valueOf(arr));
		Map<String,String> mapHeader=new HashMap<>(); 
		mapHeader.put("appId", "YOUR_APP_ID");
		mapHeader.put("timeStamp", ts);
		mapHeader.put("signature", signature);
		JSON.toJSONString(mapHeader).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", ts);
		builder.add("signature", signature);
	    Request request = new Request.Builder()
	        .url("http://service.example:7700/App/QueryPaginationList")
	        .headers(builder.build())	        
	        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
	        .build();
	    //回调
	    mOkHttpClient.newCall(request).enqueue(new Callback() {
	        @Override
	        public void onFailure(Call call, IOException e) {	            
	        	Message xmg1= new Message();
	        	xmg1.what=99;
	        	mHandler.sendMessage(xmg1);
	        }
	        @Override
	        public void onResponse(Call call, Response response) throws IOException {	            
	        	String strResult =response.body().string();;
                try { 
                	JSONObject jsonObject  = new JSONObject(strResult);	            
                	jsonObject.length();
                	JSONArray j1= jsonObject.getJSONArray("data");
		    		for(int i=0;i<j1.length();i++){
		    	    	JSONObject jsonobject2 = j1.getJSONObject(i); 
		    	    	// ICount counts rows across all responses and is never reset.
		    	    	ICount=ICount+1; 
		    	    	strTdNo=jsonobject2.getString("tdno").toString();
		    	    	strGgSj=jsonobject2.getString("ggsj").toString();
		    	    	Iid=ToolFun.F_StringToInt(jsonobject2.getString("id").toString());
		    	    	strGgNr=jsonobject2.getString("ggnr").toString();
		    	    	Iyhid=ToolFun.F_StringToInt(jsonobject2.getString("yhid").toString());
		    	    	// The notice text and time come from the row; the last two arguments are
		    	    	// always "" and 0 here.
		    	    	item=new Item_ClTd_Gg(Iid,Iyhid,strGgSj,strGgNr,"",0);
		    	    	Arr.add(item);	    	    	  
		    		}  	 		
		    		
			        Message xmg1= new Message();		        
		    		xmg1.what=xindex;		    	 		                     
		            mHandler.sendMessage(xmg1);	            
		    	}catch (Exception e) {

		    			// Any parse error, including a missing key, reports 99 and leaves the rows
		    			// already added in Arr.
		    			System.out.println(e.getMessage());
		    			e.printStackTrace();
		    			Message xmg1= new Message();   
		    			xmg1.what=99;		                  
		    			mHandler.sendMessage(xmg1);

				}
		    	
	        }
	    });

	}

 

	}
