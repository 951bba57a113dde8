/*
 * Asks the query service, on its own thread, for five counts about one user's items, keeps them in
 * fields and then notifies the caller's Handler. run encrypts the query parts with SecretUtil,
 * signs them with the timestamp and posts them with OkHttp's asynchronous enqueue, so run returns
 * before any reply. The callback fills the fields and sends a Message whose what is xindex on a
 * parsed reply or 99 on a parse error. The getters are only meaningful after that message arrives;
 * a network failure sends no message and leaves the counts unchanged.
 */
package com.obderen.esxz;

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

public class Data_EsxzCount extends Thread{
	
	private Context Con;
	private long UserId;
	//-----------------------------------	//数量
	private int Iwfbsl	= 0;	//未发布数量
	private int Idqsl	= 0; //当前数量
	private int Ilssl	= 0;	//历史数量
	/**
	 * Count of rows with fbzt=2, read from the yscsl column.
	 */
	private int Iyscl = 0;
	private int Igzsl	= 0;	//跟踪数量
	
	private int Iport = 0;
	
	/**
	 * Used as Message.what on success, so it should differ from 99, which marks a parse error.
	 */
	private int xindex;
	/**
	 * Replaced by the caller's Handler in the constructor; every reply message goes there.
	 */
	public Handler mHandler = new Handler();
	
	//构造函数
	public Data_EsxzCount(Context mCon,long userid,Handler mainHandler ,int view_index) {
		Con = mCon;
		UserId = userid;
		mHandler = mainHandler;
		xindex = view_index;
	}
	
	
	//未发布数量
	public int getIwfbsl() {
		return Iwfbsl;
	}
	//跟踪数量
	public int getIgzsl() {
		return Igzsl;
	}
	//当前数量
	public int getIdqsl() {
		return Idqsl;
	}
	//历史数量
	public int getIlssl() {
		return Ilssl;
	}
	//已售出
	public int getIyscl() {
		return Iyscl;
	}
	
	@Override
	public void run() {
		super.run();
		
		long timestamp = new Date().getTime();		
		SecretUtil su = new SecretUtil();		
		// Keeps the first ten digits of the millisecond time, i.e. whole seconds: 1700000000123
		// becomes "1700000000".
		String strTimeStamp = String.valueOf(timestamp).substring(0,10);
		String uuid = su.encrypt("wdrunandroid_" + String.valueOf(UserId));
		// Each subquery counts the user's rows for one fbzt value, so "top 1" with the id desc
		// order returns a single row; the last subquery counts t_esxz_gz rows for the id of that
		// newest row.
		String cols = su.encrypt("top 1  (select count(*) from WdhlSport.dbo.t_esxz where fbrid="+String.valueOf(UserId)+" and fbzt=0) as wfbsl,"
				+ "(select count(*) from WdhlSport.dbo.t_esxz where fbrid="+String.valueOf(UserId)+" and fbzt=1) as dqfbsl, "
				+ "(select count(*) from WdhlSport.dbo.t_esxz where fbrid="+String.valueOf(UserId)+" and fbzt=2) as yscsl,"
				+ "(select count(*) from WdhlSport.dbo.t_esxz where fbrid="+String.valueOf(UserId)+" and fbzt=-1) as yxjsl,"
				+ "(select count(*) from WdhlSport.dbo.t_esxz_gz where esxzid=t_esxz.id) as wpgzsl");
		String strwhere = su.encrypt("and fbrid=" + String.valueOf(UserId)); 
		String OrderBy = su.encrypt("id desc");
		String tablename = su.encrypt("WdhlSport.dbo.t_esxz"); 

		Map<String, Object> apiModel = new HashMap<String, Object>();
        apiModel.put("uuid",uuid);
        apiModel.put("cols", cols);
        apiModel.put("tablename", tablename);
        apiModel.put("strwhere", strwhere);
        apiModel.put("OrderBy", OrderBy);
        
        // The signature covers the timestamp plus the JSON body, and the server must derive it the
        // same way.
        String strSignature = strTimeStamp + JSON.toJSONString(apiModel).toString();
        
        char[] stringArr = strSignature.toCharArray();
        // Sorting the characters makes the digest independent of HashMap key order in the JSON:
        // "ba" and "ab" both hash as "ab".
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

		// The body is the same map serialized again, so it carries the fields that were signed.
		final Request request = new Request.Builder().url("http://api.example:7700/App/Query")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(apiModel).toString()))
				.build();
		
        // The callback runs on an OkHttp thread after run has returned, and it writes the count
        // fields from there.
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
					// With an empty data array the counts keep their earlier values, yet the
					// success message is still sent.
					if(localArray_data.length()>0) {
						//返回数据
						JSONObject obj = localArray_data.getJSONObject(0);
						Iwfbsl	= ToolFun.F_StringToInt(obj.getString("wfbsl").toString());
						Idqsl		= ToolFun.F_StringToInt(obj.getString("dqfbsl").toString());
						// The field commented as the history count takes the yxjsl column, which
						// is the fbzt=-1 count.
						Ilssl		= ToolFun.F_StringToInt(obj.getString("yxjsl").toString());
						Iyscl		= ToolFun.F_StringToInt(obj.getString("yscsl").toString());
						Igzsl	= ToolFun.F_StringToInt(obj.getString("wpgzsl").toString());
					}
					Message message = new Message();  
		            message.what = xindex; 
		            mHandler.sendMessage(message);  	

				}catch(Exception exception) {
					System.out.println(exception.getMessage());
					exception.printStackTrace();
					Message message = new Message();  
		            // Thrown by missing keys, a non-JSON body or a missing data array.
		            message.what = 99; 
		            mHandler.sendMessage(message); 
				}
				
			}
			
		});
		
	}


}
