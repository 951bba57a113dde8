/*
 * Fetches two counts for a user and category on its own thread, then notifies the caller's
 * Handler. run builds a JSON body whose table expression embeds categoryId and userId. It signs
 * the body with a timestamp-based MD5 and posts it asynchronously with OkHttp. The response
 * callback stores the counts in fields read through getIysqsl and getIwsqsl, then sends
 * handlerWhat to mHandler. Callers should read the getters only after that message arrives.
 */
package com.beltavex.bbq;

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

public class Data_GetMyBbqSl extends Thread {
	public Handler mHandler = new Handler();
	private int categoryId = 0;
	private String title;
	private Context context;
	private int handlerWhat;
	private int userId = 0;
	private int appliedCount = 0;
	private int pendingCount = 0;
	private String tokenSign = "";
	//获取数量统计信息
	public Data_GetMyBbqSl(int userId, int categoryId, Handler mHandler, int handlerWhat, String tokenSign)
	{
		this.categoryId = categoryId;
		this.mHandler = mHandler;
		this.handlerWhat = handlerWhat;
		this.tokenSign = tokenSign;
		this.userId = userId;
	}

	public int getIysqsl() {
		return appliedCount;
	}	
	
	public int getIwsqsl() {
		return pendingCount;
	}		

	@Override
	public void run() {
		super.run();
		String token_id = "";
		long tt = new Date().getTime();
		SecretUtil secret = new SecretUtil();
		// Keeps the first ten digits of the millisecond time, e.g. 1700000000123 becomes
		// "1700000000", which is the epoch time in seconds for current dates.
		token_id = String.valueOf(tt).substring(0, 10);
		//调用body对象
		Map<String, String> body = new HashMap<String, String>();
		body.put("uuid",secret.encrypt("YOUR_APP_UUID"));
		body.put("cols","5b4421ddd423dd736ad751aa8b26f0f1");
		// The arguments go in as categoryId then userId, so categoryId 3 and userId 42 give
		// "AppDb.dbo.IFN_BbqMySl(3,42)" before encryption.
		body.put("tablename",secret.encrypt("AppDb.dbo.IFN_BbqMySl(" + String.valueOf(categoryId) + "," + String.valueOf(userId) + ")"));
		body.put("strwhere",secret.encrypt(""));
		body.put("OrderBy","f6521b54b02b511abcc0335177aa2782");
		String jsonBody = JSON.toJSONString(body).toString();
		//调用加密算法处理
		char[] mid = (token_id + jsonBody).toCharArray();
		// Sorting the characters of timestamp plus body before hashing means the MD5 depends only
		// on which characters occur and how often, not on their order.
		Arrays.sort(mid);
		String token_val = DigestUtils.md5Hex(String.valueOf(mid));

		//调用header
		Map<String, String> appheader = new HashMap<String, String>();
		appheader.put("appId", "YOUR_APP_ID");//具体的app标识
		appheader.put("timeStamp", token_id);//时间戳
		appheader.put("signature", token_val);//加密字符串
		String jsonHeader = JSON.toJSONString(appheader).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");//具体的app标识
		builder.add("timeStamp", token_id);//时间戳
		builder.add("signature", token_val);//加密字符串
		builder.add("tokenSign", tokenSign);
		// The body is serialized a second time here, but because the signature sorts characters,
		// any key order HashMap gives still matches the signed text.
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(body).toString()))
				.build();

		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			// On a network failure no message reaches mHandler and the counts keep their earlier
			// values.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void onResponse(Call arg0, Response res) throws IOException {
				String body = res.body().string();
				try {
					JSONObject jsonObject = new JSONObject(body);
					
					int infoLen = jsonObject.length();
					
					//循环加载数据
					JSONArray tableList = jsonObject.getJSONArray("data");
					for(int i=0;i<tableList.length();i++)
					{
						JSONObject item = tableList.getJSONObject(i);
						// Each row overwrites both counts, so with several rows the last one wins.
						// An empty array keeps the earlier values, starting at 0, and still sends
						// the message.
						appliedCount = ToolFun.F_StringToInt(item.getString("ysqsl").toString());
						pendingCount = ToolFun.F_StringToInt(item.getString("wsqsl").toString());
					}
											
					// Reached only when parsing succeeds; a missing key or invalid JSON jumps to
					// the catch and no message is sent.
					Message msg = new Message();
					msg.what = handlerWhat;
					mHandler.sendMessage(msg);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}
			}
		});
	}

}
