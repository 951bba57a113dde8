/*
 * Fetches, on a background thread, the help-request records of one institution whose alarm-end
 * time is still empty, and turns each returned row into an Item_YjBj with its distance to a given
 * location. run() builds an encrypted filter, signs the parameters with a timestamp and posts them
 * asynchronously. The OkHttp callback parses the JSON "data" array, appends to items, then sends a
 * message carrying messageWhat to the caller's Handler. Callers read the rows through getInfo()
 * after that message arrives, and the per-row fields are scratch state overwritten on each loop
 * pass.
 */
package com.beltavex.yjbj;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.user.Item_YjBj;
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

/**
 * 
 * 描述：后台获取 求救用户位置数据
 */
public class Data_QjUserWzLst extends Thread  {
	public Handler mHandler = new Handler();
	private int messageWhat;
	private int recordId = 0;
	private int wdId = 0;
	private String oName = "";
	private String userTx = "";
	private String oSex = "";
	private String bjTime = "";
	private String ins2Name = "";
	private String ins3Name = "";
	private double lat = 0;
	private double lng = 0;
	private String bjType = "";
	private String bjDesc = "";
	private String userAccount = "";
	private int isAlarm = 0;
	private String jsBjTime = "";
	private String bjLocation = "";
	private double ssLat = 0;
	private double ssLng = 0;
	private String upTime = "";
	private int isOnline = 0;
	
	private int distance = 0; // 距离，单位米
	
	/**
	 * Filled by the response callback, not by run() itself, and nothing in this class clears it.
	 */
	private ArrayList<Item_YjBj> items = new ArrayList<Item_YjBj>();
	private Item_YjBj item;
	private String token = "";
	private LatLng location;
	private int ins3Id = 0;
	
	public Data_QjUserWzLst(int ins3Id , LatLng location,  Handler handler, int messageWhat , String token) {
		this.ins3Id = ins3Id;
		this.location = location;

		this.mHandler = handler;
		this.messageWhat = messageWhat;
		this.token = token;
	
	}
	
	/**
	 * Returns the live list rather than a copy, and it holds every row only once the handler has
	 * received messageWhat.
	 */
	public ArrayList<Item_YjBj> getInfo()
	{
		return items;
	}
	
	@Override
	public void run() {
		super.run();

		long ts = new Date().getTime();
		SecretUtil encUtil = new SecretUtil();
		
		// Keeps the first 10 digits of the millisecond clock, which is whole seconds, so
		// 1234567890123 becomes "1234567890".
		String timeStamp = String.valueOf(ts).substring(0, 10);
		String uuid = encUtil.encrypt("YOUR_APP_UUID");
		// Selects rows whose JsBjSj is empty or null for the given ins3Id, encrypted like uuid
		// before sending; with ins3Id 5 the plain text ends in "ins3id=5".
		String strWhere = encUtil.encrypt("and (JsBjSj ='' or jsbjsj is null) and ins3id=" + String.valueOf(ins3Id));
		
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uuid", uuid);
		paramsMap.put("cols", "efe305302d25bd2fa2b52fdc871e64d07c4498e564ea7e870aedd010da8046676dff1c8d252da0d4d31e4befa4f18e2b582c5122784f9d4af4b88d82d591de5eb91627f504adac93b611b60653799ee543a85982f696967a8732e61d1f1d803e75207b8bfb7c620d79573f3c7b6fd0ef5083a5cc2f2930ab623a7178e2542b5298302746379dda06c7618823a410fa69ad432e7875ffed38353b5b4f29ebfb7d");
		paramsMap.put("tablename", "c885307b8c7609ca027253c249495dfee1c476e790f0c858acf1ad0b08fc1641");
		paramsMap.put("strwhere", strWhere);
		paramsMap.put("OrderBy", "bc4014200aa31d6584c09bc300070ec6");
		
		// The signature is the MD5 hex of the timestamp joined with the JSON body, with the
		// characters sorted first, so only which characters occur and how often counts and the
		// order of keys in the map does not change it.
		char[] sig = (timeStamp + JSON.toJSONString(paramsMap).toString()).toCharArray();	
        Arrays.sort(sig);
        String signature = DigestUtils.md5Hex(String.valueOf(sig));
        
        Map<String,String> headerMap = new HashMap<String, String>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature", signature);
        String headerParams = JSON.toJSONString(headerMap).toString();	
        
        // 查询请求
		String url = "http://server.example:7700/App/Query";
		
		OkHttpClient client = new OkHttpClient();
		
		Headers.Builder headerBuilder = new Headers.Builder();
	    headerBuilder.add("appId", "YOUR_APP_ID");
	    headerBuilder.add("timeStamp", timeStamp);
	    headerBuilder.add("signature", signature);
	    // The same timestamp and signature also travel as headers, with the caller's token beside
	    // them.
	    headerBuilder.add("tokenSign", token);
	    
	    Headers headers = headerBuilder.build();

	    Request request = new Request.Builder()
				.url(url)
				.headers(headers)
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsMap).toString()))
				.build();

	    // enqueue returns at once, so run() finishes before any reply and everything below runs
	    // later on an OkHttp worker thread.
	    client.newCall(request).enqueue(new Callback() 
	    {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				
	
			}
			
			@Override
			public void onResponse(Call arg0, Response response) throws IOException 
			{
			  
				    // The body can be read only once, and an IOException here leaves onResponse
				    // before the try block.
				    String returnStr = response.body().string();

				    try {
						JSONObject jsonObject = new JSONObject(returnStr);

						int reCordCount = jsonObject.length();
						
             			// getJSONArray and getString throw when a key is missing, which jumps to
             			// the catch; rows parsed before that stay in items but no message is sent.
             			JSONArray tempJsonArray = jsonObject.getJSONArray("data");

					    for (int i = 0; i < tempJsonArray.length(); i++) 
					    {
					    	JSONObject tempDataJsonObject = tempJsonArray.getJSONObject(i);

					    	 recordId = ToolFun.F_StringToInt(tempDataJsonObject.getString("id").toString());
							
					    	 wdId = ToolFun.F_StringToInt(tempDataJsonObject.getString("wdid").toString());
					    	
					    	 oName = ToolFun.F_StringDealNull(tempDataJsonObject.getString("oname").toString());
					    	 userTx = ToolFun.F_StringDealNull(tempDataJsonObject.getString("usertx").toString());
					    	 oSex = ToolFun.F_StringDealNull(tempDataJsonObject.getString("osex").toString());
					    	 bjTime = ToolFun.F_StringDealNull(tempDataJsonObject.getString("bjsj").toString());
					    	 ins2Name = ToolFun.F_StringDealNull(tempDataJsonObject.getString("ins2name").toString());
					    	 ins3Name = ToolFun.F_StringDealNull(tempDataJsonObject.getString("ins3name").toString());
					    	 lat = ToolFun.F_StringToDdb(tempDataJsonObject.getString("lat").toString());
					    	 lng = ToolFun.F_StringToDdb(tempDataJsonObject.getString("lng").toString());
	
					    	 bjType = ToolFun.F_StringDealNull(tempDataJsonObject.getString("bjlx").toString());
					    	 bjDesc = ToolFun.F_StringDealNull(tempDataJsonObject.getString("bjsm").toString());
					    	 userAccount = ToolFun.F_StringDealNull(tempDataJsonObject.getString("userdlzh").toString());
					    	 isAlarm = ToolFun.F_StringToInt(tempDataJsonObject.getString("isalart").toString());
					    	
					    	 jsBjTime = ToolFun.F_StringDealNull(tempDataJsonObject.getString("jsbjsj").toString());
					    	 bjLocation = ToolFun.F_StringDealNull(tempDataJsonObject.getString("bjwz").toString());
					    	
					    	 ssLat = ToolFun.F_StringToDdb(tempDataJsonObject.getString("sslat").toString());
					    	 ssLng = ToolFun.F_StringToDdb(tempDataJsonObject.getString("sslng").toString());
					       	 upTime = ToolFun.F_StringDealNull(tempDataJsonObject.getString("uptime").toString());
					       	 isOnline = ToolFun.F_StringToInt(tempDataJsonObject.getString("isonline").toString());
					      
					       	 
					       	// 计算该 求助用户到当前急救人的距离，单位米
					    	if (ssLat != 0 && location.latitude != 0 ) 
				   			{
				    			// Distance is measured only when both the row's ssLat and the
				    			// reference latitude are nonzero, otherwise it is 0; the float
				    			// metres are truncated, so 1234.7 becomes 1234.
				    			distance = (int) AMapUtils.calculateLineDistance(
				    					location, new LatLng(ssLat , ssLng) );
				   		    } else {
				   		    	distance = 0;
				   		    }
				      
					    	 
				   		// A new item is built for each row from the fields just assigned, so
				   		// sharing those fields across passes does not carry values from one item
				   		// to the next.
				   		item = new Item_YjBj(recordId , wdId , oName ,
					    			userTx , oSex , bjTime , 
					    			ins2Name , ins3Name  , lat  ,
					    			lng, bjType , bjDesc , userAccount,
					    			isAlarm, jsBjTime, bjLocation  ,
					    			ssLat  , ssLng , upTime , 
					    			distance , isOnline
					    			);
					    	
					    	items.add(item);

					    }
					    
					    
						// 传输结果
					    Message message = new Message();      
						message.what = messageWhat;     
						// The message carries only messageWhat, and the receiver fetches the rows
						// through getInfo(); it is also sent when the data array is empty.
						mHandler.sendMessage(message);    
						
				    	
					}	catch (Exception e)	{
						// Parse failures are only printed, so the handler then never hears back
						// from this thread.
						System.out.println(e.getMessage());
						e.printStackTrace();

					}
			  
			  }
		});

		
	}
}
