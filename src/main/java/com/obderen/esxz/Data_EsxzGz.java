/*
 * Checks on its own thread whether the user has a t_esxz_gz row for one item, and reports the
 * outcome through the caller's Handler. run builds the encrypted query for the newest matching id,
 * signs it exactly as the count thread does, and posts it asynchronously. The callback sends a
 * Message with what set to xindex and arg1 set to the number of returned rows, or what set to 99
 * if the reply cannot be parsed. A network failure sends nothing, so the caller gets no message in
 * that case.
 */
package com.obderen.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_EsxzGz extends Thread{
	
	private Context Con;
	private long UserId;
	//-----------------------------------
	private int Iport = 0;
	
	private int xindex;
	private int Iesxzid	= 0;	//闲置物品的id
	
	/**
	 * Replaced by the constructor argument; success and parse-error messages both go to it.
	 */
	public Handler mHandler = new Handler();
	
	//构造函数
	public Data_EsxzGz(long userid,int esxzid,Handler mainHandler ,int view_index) {
		Iesxzid = esxzid;
		UserId = userid;
		mHandler = mainHandler;
		xindex = view_index;
	}
	
	@Override
	public void run() {
		super.run();
		
		long timestamp = new Date().getTime();		
		SecretUtil su = new SecretUtil();		
		// Cuts milliseconds to seconds, e.g. 1700000000123 becomes "1700000000", which is also the
		// timeStamp header.
		String strTimeStamp = String.valueOf(timestamp).substring(0,10);
		String uuid = su.encrypt("wdrunandroid_" + String.valueOf(UserId));
		String cols = su.encrypt("top 1 id");
		// Both user and item id must match, so a row means this user tracks this item.
		String strwhere = su.encrypt("and userid="+String.valueOf(UserId)+" and esxzid="+String.valueOf(Iesxzid));
		String OrderBy = su.encrypt("id desc");
		String tablename = su.encrypt("WdhlSport.dbo.t_esxz_gz");

		Map<String, Object> apiModel = new HashMap<String, Object>();
        apiModel.put("uuid",uuid);
        apiModel.put("cols", cols);
        apiModel.put("tablename", tablename);
        apiModel.put("strwhere", strwhere);
        apiModel.put("OrderBy", OrderBy);
        
        String strSignature = strTimeStamp + JSON.toJSONString(apiModel).toString();
        
        char[] stringArr = strSignature.toCharArray();
        // Sorting before MD5 means only the multiset of characters is signed, so key order in the
        // JSON cannot change the result.
        Arrays.sort(stringArr);
        String signature = DigestUtils.md5Hex(String.valueOf(stringArr));
        
        Map<String, String> headerModel = new HashMap<String, String>();
        headerModel.put("appId", "YOUR_APP_ID");
        headerModel.put("timeStamp", strTimeStamp);
        headerModel.put("signature", signature);
        String strHeader = JSON.toJSONString(headerModel).toString();
       
		OkHttpClient client = new OkHttpClient();

		//创建一个请求头
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");//对应键值对参数
		builder.add("timeStamp", strTimeStamp);
		builder.add("signature", signature);

		final Request request = new Request.Builder().url("http://api.example:7700/App/Query")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(apiModel).toString()))
				.build();
        // enqueue returns at once; the reply is handled on an OkHttp thread after run ends.
        client.newCall(request).enqueue(new Callback(){
			@Override
			public void onFailure(Call call, IOException e) {	
			}
			
			//业务逻辑
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String strRes = arg1.body().string();		

				try {
					JSONObject localJSONObject1 = new JSONObject(strRes);
					
					JSONArray localArray_data = localJSONObject1.getJSONArray("data");
					//返回数据
					Message message = new Message();  
					message.what = xindex; 
					// "top 1" caps the reply at one row, so arg1 is 0 when the item is untracked
					// and 1 when tracked.
					message.arg1 = localArray_data.length();
					mHandler.sendMessage(message);  			


				}catch(Exception exception) {
					System.out.println(exception.getMessage());
					exception.printStackTrace();
					Message message = new Message();  
					// 99 tells the caller the reply had no readable data array, as distinct from
					// the zero-row case.
					message.what = 99; 
					mHandler.sendMessage(message); 
				}				
			}			
		});		
	}


}
