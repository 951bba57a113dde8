/*
 * A background thread posts a signed query for rows matching ins3Id, then starts one
 * Data_SysMsg_Add thread per returned row, passing that row's wdid with the stored title, content
 * and token. The request runs asynchronously, and the callback parses the JSON "data" array on the
 * HTTP client's worker thread before notifying the caller's Handler with messageWhat. The fields
 * wdId and wechatServiceId are overwritten for every row.
 */
package com.beltavex.yjbj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.Data_SysMsg_Add;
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

/**
 * 
 * 描述：后台查询机构下的用户，并逐个发送预警报警消息
 */
public class Data_SendYjBjMsg extends Thread  {
	/**
	 * The constructor replaces this with the caller's handler, which receives the completion
	 * message and is also handed to every child thread.
	 */
	public Handler mHandler = new Handler();
	private int messageWhat;
	private int wdId = 0;
	
	private String wechatServiceId = "";

	private String token = "";
	private int ins3Id = 0;
	private String content = "";
	private String title = "";
	
	private Context context;

	public Data_SendYjBjMsg(int ins3Id , String content, String title, Context context , Handler handler, int messageWhat , String token) {
		this.ins3Id = ins3Id;

		this.mHandler = handler;
		this.messageWhat = messageWhat;
		this.content = content;
		this.token = token;
		this.context = context;
		this.title = title;
	
	}
	@Override
	public void run() {
		super.run();
		
		
		
		long ts = new Date().getTime();
		SecretUtil encUtil = new SecretUtil();
		
		// The first ten digits of the epoch milliseconds are the epoch seconds, so 1700000000123
		// becomes "1700000000".
		String timeStamp = String.valueOf(ts).substring(0, 10);
		String uuid = encUtil.encrypt("YOUR_APP_UUID");
		// For ins3Id 5, the clause "and ins3id=5" is encrypted before it is sent.
		String strWhere = encUtil.encrypt("and ins3id=" + String.valueOf(ins3Id));
		
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uuid", uuid);
		paramsMap.put("cols", "b622b4511fa73d19d7d93e0376bd537f442f432e9ec63abc1ed1e055928c56b4");
		paramsMap.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bd7ba380ea6ec19a7c1fa001eb7b90cbaca4da635cb88cf6c77da94ac8821eef3");
		paramsMap.put("strwhere", strWhere);
		paramsMap.put("OrderBy", "142edb7a09258bf239e250c2b1b40a8a");
		
		// The timestamp is concatenated with the JSON body and its characters are sorted before
		// MD5 hashing. Sorting means the HashMap's key order in the JSON cannot change the digest:
		// "ba" and "ab" both sort to "ab".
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
	    // The caller's token goes out as tokenSign next to the signature headers.
	    headerBuilder.add("tokenSign", token);
	    
	    Headers headers = headerBuilder.build();

	    Request request = new Request.Builder()
				.url(url)
				.headers(headers)
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsMap).toString()))
				.build();

	    // enqueue returns at once, so run() finishes before any response arrives.
	    client.newCall(request).enqueue(new Callback() 
	    {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
		
				
			}
			
			@Override
			public void onResponse(Call arg0, Response response) throws IOException 
			{
			  
				    // string() reads the whole body and can only be called once per response.
				    String returnStr = response.body().string();

				    try {
						JSONObject jsonObject = new JSONObject(returnStr);

						int reCordCount = jsonObject.length();
						
             			JSONArray tempJsonArray = jsonObject.getJSONArray("data");

					    // Each row has its own try, so a row lacking "wdid" or "wechatserviceid"
					    // is skipped and the remaining rows are still processed.
					    for (int i = 0; i < tempJsonArray.length(); i++) 
					    {
					    	try {
					    	JSONObject tempDataJsonObject = tempJsonArray.getJSONObject(i);

					    	wdId = ToolFun.F_StringToInt(tempDataJsonObject.getString("wdid").toString());
					    	wechatServiceId = ToolFun.F_StringDealNull(tempDataJsonObject.getString("wechatserviceid").toString());
					    	// The child threads run independently, and this loop does not wait for
					    	// them.
					    	new Data_SysMsg_Add(wdId, title ,
					    	content,  context, mHandler, 0 , token).start();
					    	} catch (Exception rowE) {
					    		rowE.printStackTrace();
					    	}
					    }
							
						// 传输结果
					    Message message = new Message();
						message.what = messageWhat;
						mHandler.sendMessage(message);
					    	
					}	catch (Exception e)	{
						System.out.println(e.getMessage());
						e.printStackTrace();

					}
			  
	      }
			});

	
	}


}
