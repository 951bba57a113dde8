/*
 * Loads a list of entries, each a product id paired with a syggpic string, on a background thread
 * and reports completion through a Handler. run encrypts a fixed filter and ordering, then signs
 * the JSON body together with a seconds timestamp. It posts the request asynchronously with
 * OkHttp. The callback parses the data array into itemList on an OkHttp thread, then sends
 * messageCode. Any parse or network failure sends 0x64 instead. getArrInfo returns the same list
 * that is being filled, so it is meaningful only once that message arrives.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_TopGg;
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

public class Data_TopGg extends Thread{
	public Handler mHandler=new Handler();
	
	/**
	 * Scratch values overwritten for every row; only the Item_TopGg objects built from them keep
	 * each row's data.
	 */
	private int spid;
	private String syggpic;
	private ArrayList<Item_TopGg> itemList=new ArrayList<Item_TopGg>();
	private Item_TopGg currentItem;
	private int messageCode = 0;
	private int pendingCount = 0;
	private String tokenSign = "";
	
	/**
	 * Takes no product id, so every instance sends the same query.
	 */
	public Data_TopGg( Handler mHandler, int messageCode, String tokenSign) {
		this.mHandler = mHandler;
		this.messageCode = messageCode;
		this.tokenSign = tokenSign;
	}	
	
	/**
	 * Returns the live list, empty until the response callback has run.
	 */
	public ArrayList<Item_TopGg> getArrInfo(){
		return itemList;
	}	
	
	
	
	@Override
	public void run() {
		super.run();
		
		long ts = new Date().getTime();
		SecretUtil su = new SecretUtil();
		String timeStamp = String.valueOf(ts).substring(0,10);
		String uuid = su.encrypt("wdrunandroid_"+0);
		
		// Keeps rows whose syts is zero or more, sorted ascending by syts; no page index or size
		// is sent.
		String strWhere = su.encrypt("and syts>=0");		
		String OrderBy = su.encrypt("syts asc");		
		Map<String,String> params = new HashMap<String,String>();
		params.put("uuid", uuid);
		params.put("cols", "d690e199b1ee538783d4512af46b5e6f3f55cf55edcca9c2865589afc5c4a346");
		params.put("tablename","528a6825c3535ab9fed51eab6920556fa8512bb3283360071e72f0272f1ad125");
		params.put("strwhere", strWhere);
		params.put("OrderBy", OrderBy);
		String strparas = JSON.toJSONString(params).toString();
		// signature: md5 of the sorted characters of timestamp + request body
		String signature = timeStamp + strparas;
		char[] chars = signature.toCharArray();
		// The signed text sorts the characters of timestamp plus body, so both sides must build
		// the same body string for the hashes to match.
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
		builder.add("tokenSign",tokenSign);
		
		// The body is the params map serialized again, matching the text the signature was built
		// from.
		okhttp3.Request request = new Request.Builder()
				.url("http://api.shop.example:7700/App/Query")
				.headers(builder.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(params).toString()))
				.build();
		
		// The callbacks run on an OkHttp thread after run has already returned.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				String res = response.body().string();	
				try{
					JSONObject jsonObject = new JSONObject(res.toString());
					
					jsonObject.length();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonOb = jsonArray.getJSONObject(i);
						// spid is converted with ToolFun while syggpic is kept as the raw string.
						spid = ToolFun.F_StringToInt(jsonOb.getString("spid").toString());
						syggpic = jsonOb.getString("syggpic").toString();
						currentItem=new Item_TopGg(spid,syggpic);
						itemList.add(currentItem);
					}
	    			// Sent only after every row has been added to itemList.
	    			Message message=new Message();
	    			message.what=messageCode;
	    			mHandler.sendMessage(message);		    					
					
				}catch(Exception e){
					System.out.print(e.getMessage());
					e.printStackTrace();
					// Rows parsed before the error stay in itemList when 0x64 is reported.
					Message message=new Message();
	    			message.what=0x64;
	    			mHandler.sendMessage(message);		    					
				}	
				
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// Network failures use the same 0x64 code as parse errors.
				Message message=new Message();
				message.what=0x64;
				mHandler.sendMessage(message);
			}
		});
		
		
	}	
}
