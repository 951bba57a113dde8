/*
 * Runs one background query for the image URLs linked to a given gid and reports the outcome to a
 * Handler. run() encrypts the filter, sort and paging values with SecretUtil, puts them in a JSON
 * body, signs it with the current timestamp and posts it asynchronously with OkHttp. The callback
 * appends each returned row's imgurl to imgList, which callers read through getArrClZp once the
 * message arrives. Success, parse errors and network failures all send the same messageCode, so
 * the receiver has to inspect the list to tell them apart.
 */
package com.beltavex.shop;

import android.annotation.SuppressLint;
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

public class Data_SpZp extends Thread {
	public Handler mHandler = new Handler();
	private int gid = 0;
	private int messageCode = 0;
	private Context context;
	private int sentCode = 0;
	private ArrayList<String> imgList = new ArrayList<String>();
	private String tokenSign = "";
	/**
	 * tokenSign is passed through unchanged as a request header.
	 */
	public Data_SpZp(Context context,int gid, Handler mHandler,int messageCode, String tokenSign){
		this.context=context;
		this.gid=gid;
		this.mHandler = mHandler;
		this.messageCode = messageCode;
		this.tokenSign = tokenSign;
	}
	/**
	 * Returns the live list that the response callback fills, so it is only complete after
	 * messageCode has been delivered.
	 */
	public ArrayList<String> getArrClZp(){
		return imgList;
	}
	
	@Override
	public void run() {
		super.run();

		long ts = new Date().getTime();
		SecretUtil su = new SecretUtil();
		// The first 10 digits of the millisecond clock give whole seconds, e.g. 1700000000123
		// becomes "1700000000".
		String timeStamp = String.valueOf(ts).substring(0,10);
		String uuid = su.encrypt("wdrunandroid_"+0);
		
		String strWhere = su.encrypt("and GID="+String.valueOf(gid));
		String OrderBy = su.encrypt("id asc");
		String PageIndex = su.encrypt("1");
		// Only the first page is requested, with a page size of 9.
		String PageSize = su.encrypt("9");
		Map<String,String> params = new HashMap<String,String>();
		params.put("uuid", uuid);
		params.put("cols", "e6d9e41bdf23e580faa63887cc025477");
		params.put("tablename","e223dcc6f313274f70bf10f770f33ce4fd6571366160b2d229b406cbb8f818e2");
		params.put("strwhere", strWhere);
		params.put("OrderBy", OrderBy);
		params.put("PageIndex", PageIndex);
		params.put("PageSize", PageSize);
		// Because the characters are sorted before hashing, the signature does not depend on the
		// key order fastjson uses for the HashMap.
		String strparas = JSON.toJSONString(params).toString();
		// signature: md5 of the sorted characters of timestamp + request body
		String signature = timeStamp + strparas;
		char[] chars = signature.toCharArray();
		Arrays.sort(chars);
		signature = String.valueOf(chars);
		signature = DigestUtils.md5Hex(signature);
		
		Map<String,String> ParamsHeader = new HashMap<String,String>();
		ParamsHeader.put("appId", "YOUR_APP_ID");
		ParamsHeader.put("timeStamp", timeStamp);
		ParamsHeader.put("signature", signature);
		strparas = JSON.toJSONString(ParamsHeader).toString();
		

		
		MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp",timeStamp );
		builder.add("signature",signature );
		// tokenSign goes only into the headers, not into the signed body.
		builder.add("tokenSign",tokenSign);
		
		okhttp3.Request request = new Request.Builder()
				.url("http://api.shop.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(params).toString()))
				.build();
		
		// enqueue returns at once, so run() ends before any reply arrives; the callbacks run on an
		// OkHttp thread and reach the caller only through mHandler.
		client.newCall(request).enqueue(new Callback() {
			//请求失败执行的方法
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A network failure still notifies the caller, leaving imgList empty.
				Message message=new Message();
    			message.what=messageCode;
    			mHandler.sendMessage(message);					
			}
			@SuppressLint("SuspiciousIndentation")
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				String res = response.body().string();
				try{
					JSONObject jsonObject = new JSONObject(res.toString());
					
					jsonObject.length();
					// getJSONArray throws when "data" is missing or not an array, which sends
					// control to the catch block.
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonOb = jsonArray.getJSONObject(i);
						// getString throws for a row without imgurl; rows added before it stay in
						// imgList.
						String tempstr = ToolFun.F_StringDealNull(jsonOb.getString("imgurl").toString());
						
						imgList.add(tempstr);
					}
					
					
	    			Message message=new Message();
	    			message.what=messageCode;
	    			mHandler.sendMessage(message);		    					
					
				}catch(Exception e){
					System.out.println(e.getMessage());
					e.printStackTrace();
					// The error path sends the same message so a waiting screen is never left
					// without a reply.
					Message message=new Message();
	    			message.what=messageCode;
	    			mHandler.sendMessage(message);		    					
				}			
			}
		});
	
	}
}
