/*
 * Fetches a list of Item_TdInfo entries on a background thread: it builds a paged query whose
 * values each pass through SecretUtil.encrypt, signs it with a timestamp and MD5 header, and posts
 * it as JSON with OkHttp. The response's "data" array is parsed into xInfo. The caller starts the
 * thread and waits on its Handler for a message whose what is xindex on success or 99 on any
 * failure, and only then reads getTdInfo().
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

public class Data_GetTdName_Dtg extends Thread {
	private Item_TdInfo Item;
	private int iTdId;
	private int iTdZt;
	private int Iport = 0;  //当前端口号
	private Context Con;    //当前  context
	private int xindex;
	private String strTdName;
	private long Uid;
	private String strWhe;
	public Handler mHandler = new Handler();
	/**
	 * Filled from OkHttp's callback thread, not from run().
	 */
	private ArrayList<Item_TdInfo> xInfo = new ArrayList<Item_TdInfo>();
	
	/**
	 * index is the success code sent to mhandler; if it is 99, the handler cannot tell success
	 * from failure.
	 */
	public Data_GetTdName_Dtg(Context con,long uid,String strwhe,Handler mhandler,int index,int port){
		Con=con;
		Uid=uid;
		strWhe = strwhe;
		mHandler=mhandler;
		xindex=index;
		Iport=port;
	}
	
	/**
	 * Returns the live list, not a copy; it stays empty until the success message is sent.
	 */
	public ArrayList<Item_TdInfo> getTdInfo(){
		return xInfo;
	}	
	
	@Override
	public void run(){
		super.run();
		long xm=new java.util.Date().getTime();		
		//加密
		SecretUtil x=new SecretUtil();
		// A 13-digit millisecond value cut to its first 10 digits gives whole seconds.
		String uutime=String.valueOf(xm).substring(0, 10);
		String uuid=x.encrypt("your_app_id_"+String.valueOf(Uid));
		String cols = x.encrypt("TdID,TdMc,TdBh");
		String strwhere = x.encrypt(strWhe);
		String OrderBy = x.encrypt("TdMc asc");
		// Only page 1 of at most 100 rows is ever requested.
		String pageindex = x.encrypt("1");
		String pagesize = x.encrypt("100");
		String tablename = x.encrypt("JYAC_HYT.dbo.V_TdInfo");
		
		String strPost = "";
		Map<String,String> parmas = new HashMap<String, String>();
		parmas.put("uuid", uuid);
		parmas.put("cols", cols);
		parmas.put("tablename", tablename);
		parmas.put("strwhere", strwhere);
		parmas.put("OrderBy", OrderBy);
		parmas.put("PageIndex", pageindex);
		parmas.put("PageSize", pagesize);
		strPost = JSON.toJSONString(parmas).toString();
		// signature: md5 of the sorted characters of timestamp + request body
		String a = uutime+strPost;
		// Sorting the characters makes the digest independent of the order HashMap gives the JSON
		// keys, since every order has the same characters; for example "ba" and "ab" both sort to
		// "ab".
		char[] s2 = a.toCharArray();
		Arrays.sort(s2);
		String md5 = DigestUtils.md5Hex(String.valueOf(s2));
		Map<String,String> parmasHead = new HashMap<String, String>();
		parmasHead.put("appId", "YOUR_APP_ID");
		parmasHead.put("timeStamp", uutime);
		parmasHead.put("signature", md5);
		strPost = JSON.toJSONString(parmasHead).toString();
				
		OkHttpClient client = new OkHttpClient();
		final Headers.Builder headerbuilder  = new Headers.Builder();
		headerbuilder.add("appId","YOUR_APP_ID");
		headerbuilder.add("timeStamp",uutime);
		headerbuilder.add("signature",md5);
		// The body is serialized again from parmas; it has the same characters as the signed text,
		// so the signature still matches.
		Request request = new Request.Builder()
		    .url("http://api.example:7700/App/QueryPaginationList")
		    .headers(headerbuilder.build())
		    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(parmas).toString()))
		    .build();
		
		// enqueue returns at once, so run() ends before any response arrives.
		client.newCall(request).enqueue(new Callback(){
			@Override
			public void onFailure(Call arg0, IOException arg1) {			
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read whatever the HTTP status; non-JSON text or a missing "data" key
				// throws into the catch.
				String htmlStr =  response.body().string();			 
				try {
					JSONObject json = new JSONObject(htmlStr);
					int counts = json.length();
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						strTdName="";
						iTdId=0;
						// Rows use the lowercase keys "tdmc" and "tdbh"; the item id comes from
						// tdbh.
						strTdName=subJson.getString("tdmc").toString();
						iTdId=ToolFun.F_StringToInt(subJson.getString("tdbh").toString());
						Item = new Item_TdInfo(strTdName, 0,iTdId , 0, 0, 
								0, 0, 0, "", 0, 0, 0, 
								0, 0, "", "",0, 0, 0, 0,
								"", "", 0, 0, 0, "",0);
						xInfo.add(Item);	
					}		
					// Sent even when "data" is empty.
					Message message = new Message();
					message.what = xindex;
					mHandler.sendMessage(message);					
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}
				
			} 
		});			

	}
}
