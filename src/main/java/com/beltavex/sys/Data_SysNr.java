/*
 * Fetches one page of system messages from a remote pagination endpoint on a background thread and
 * reports back through a Handler. run() builds a parameter map, signs it with a timestamp, and
 * posts it asynchronously with OkHttp. The callback turns each row of the response's "data" array
 * into an Adp_SysMsg_Item appended to items. It then sends a Message whose what is messageWhat on
 * success, or 99 on any parse or network failure, so getxInfo() should be read only after that
 * message arrives.
 */
package com.beltavex.sys;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.sys.Adp_SysMsg_Item;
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

public class Data_SysNr extends Thread {
	private Context context;
	private int messageWhat;//查询返回值
	private int pageIndex;//页码
	private long userId;//用户ID
	private int count;//数量
	// 用于接收参数用
	private String title;//标题	
	private int readCount;//阅读数量
	private String date;//日期
	private String content;//内容
	private int id;//id
	private int status;//状态
	private Adp_SysMsg_Item item;
	private ArrayList<com.belvotia.sys.Adp_SysMsg_Item> items=new ArrayList<Adp_SysMsg_Item>();	
	private int loadCount = 0; 
	public  Handler mHandler =new Handler() ;
	 
	private String tokenSign="";
	
	//构造函数赋值
	public Data_SysNr(long userid,Context con,Handler han,int messagewhat,int page,String tokensign) {		
		context=con;
		// The caller's Handler replaces the one made at field init, so all result messages go to
		// the caller.
		mHandler=han;
		messageWhat=messagewhat;
		pageIndex=page;
		userId=userid;
		tokenSign=tokensign;
	}
	
	/**
	 * Returns the live list, which the OkHttp callback thread fills; it is not a copy.
	 */
	public ArrayList<Adp_SysMsg_Item> getxInfo() {
		return items;
	}
	
	public void run() {  
		super.run();
		//定义一个时间戳
		Long current = new Date().getTime();
		SecretUtil comm_Utility=new SecretUtil();
		//取时间戳前10位
		String divagTime =String.valueOf(current).substring(0,10)  ;
		String whereString="";
		// A zero or negative userId both end up querying userid=0.
		if (userId>0)whereString="and userid="+String.valueOf(userId);else whereString="and userid=0";
		Map<String,String> map=new HashMap<String,String>();
		map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		map.put("cols","d1ab2d1562ebffbf013049d530a208625722f12a68ce3d1a6ad5cc102833bddc");
		map.put("tablename","bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd");
		// Only strwhere, PageIndex and PageSize go through SecretUtil.encrypt per request; the
		// other entries are fixed strings, and the page size is always 20.
		map.put("strwhere",comm_Utility.encrypt(whereString));
		map.put("OrderBy","9a3ba8e3acf3c1aeab5b1139e69e3b1a");
		map.put("PageIndex",comm_Utility.encrypt(String.valueOf(pageIndex)));
		map.put("PageSize",comm_Utility.encrypt("20"));
		// 签名：时间戳与参数JSON拼接后按字符排序，再取MD5
		String param=divagTime+JSON.toJSONString(map).toString();
		char[] arr=param.toCharArray();
		// Sorting the characters makes the MD5 depend only on which characters occur, not their
		// order; for example, "ba" and "ab" both hash as "ab". As a result, HashMap key order in
		// the JSON cannot change the signature.
		Arrays.sort(arr);
		String tmpSign=DigestUtils.md5Hex(String.valueOf(arr));
	
		Map<String,String> headParam=new HashMap<String,String>();		
		headParam.put("appId", "YOUR_APP_ID");
		headParam.put("timeStamp", divagTime);			
		headParam.put("signature", tmpSign);
		String headJson=JSON.toJSONString(headParam).toString();
		OkHttpClient client = new OkHttpClient();
		String paramJson=JSON.toJSONString(map).toString();	
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp",divagTime);
		builder.add("signature",tmpSign);	
		builder.add("tokenSign",tokenSign);
		Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramJson))
                .build();
   

	    // enqueue returns at once, so run() ends before any response; the callbacks run on an
	    // OkHttp worker thread.
	    client.newCall(request).enqueue(new Callback() {
	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	            String result = response.body().string();
	            //解析结果拼合成List	            
				  try {				  
				   //返回有多行数据
				   JSONObject jsonObject = new JSONObject(result);
				   int length = jsonObject.length();     			   
				   JSONArray zbjArray = jsonObject.getJSONArray("data");   			    
				   for (int i = 0; i < zbjArray.length(); i++) {
					   count++;
					   title = "";
					   readCount = 0;
					   date = "";
					   content="";
					   id=0;
				       // A missing key makes getString throw, which jumps to the catch and sends
				       // 99, even though earlier rows of this page are already in items.
				       JSONObject jsonShop = zbjArray.getJSONObject(i); 				
				       title=jsonShop.getString("xxbt").toString();
				       content=jsonShop.getString("xxnr").toString();
				       date=jsonShop.getString("fbsj").toString();
				       readCount=ToolFun.F_StringToInt(jsonShop.getString("ydcs").toString());
				       id=ToolFun.F_StringToInt(jsonShop.getString("id").toString());
				       status=ToolFun.F_StringToInt(jsonShop.getString("zt").toString());
				       item = new Adp_SysMsg_Item(title,date, readCount, id, status, content);
				       items.add(item); 
				   }	   
				  //信息返回完成,启动监听器
			    Message m = new Message();
		       	               	
	   	        // The message carries no payload; the receiver reads the rows through getxInfo().
	   	        m.what = messageWhat;
	   	        
	   	        mHandler.sendMessage(m);
				}catch(Exception eJson){
					//错误信息解析
					System.out.println(eJson.getMessage());  
					eJson.printStackTrace();
	   	   	        Message m = new Message();	               	
		   	        // The catch block and onFailure both send 99, so messageWhat must not be 99 if
		   	        // the receiver needs to tell success from failure.
		   	        m.what = 99;	   	        
		   	        mHandler.sendMessage(m);					
				}	            
	        }
	        @Override
	        public void onFailure(Call call, IOException e) {
	   	        Message m = new Message();
	   	        m.what = 99;
	   	        mHandler.sendMessage(m);
	        }
	    });		
	}
}
