/*
 * Checks the completion status of one record after an optional delay and reports the result
 * through a Handler. The caller constructs it with the record id, a delay in milliseconds,
 * Handler, message id and token, then starts the thread. run() sleeps, then builds a signed query
 * for id and pbwczt filtered on that record, and posts it with OkHttp. The callback stores the
 * row's id and status and sends msgWhat on every outcome. getIpbzt() and getIspbid() return 0
 * until a row has been parsed.
 */
package com.obderen.gxpb;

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

//按记录ID查询完成状态
public class Data_GetPbWcZt extends Thread {
	
	public Handler mHandler = new Handler();
	private int msgWhat;//执行完成后消息通知ID

	private int spare = 0;
	private int recordId;//记录ID
	/**
	 * Milliseconds run() sleeps before querying, where 0 queries at once. It must not be negative,
	 * because Thread.sleep then throws IllegalArgumentException, which the catch below does not
	 * handle, and no message would be sent.
	 */
	private int delayMs;
	private int pbId = 0;
	/**
	 * Also 0 when the returned pbwczt is empty, and when the call fails, so 0 alone does not mean
	 * the query succeeded.
	 */
	private int pbWcZt = 0;//返回完成状态
	
	//获得信息
	public int getIpbzt(){
		return pbWcZt;
	}
	
	public int getIspbid(){
		return pbId;
	}
	
	private String token = "";
	private Context appContext;
	
	/*****************************************
	 * 公共方法
	 *****************************************/
	//构造函数
	public Data_GetPbWcZt(int inRecordId,int inDelayMs,Handler handler0,int inMsgWhat,String inToken){
		recordId = inRecordId;
		mHandler = handler0;
		msgWhat = inMsgWhat;
		token = inToken;
		delayMs = inDelayMs;
	}
	
	//**************************************
	//根据记录ID查询完成状态
	//**************************************
	@Override
	public void run() {
		super.run();
		
		//实现延迟查询
		try {
			// An interrupt only prints the trace and the query still runs, possibly sooner than
			// delayMs.
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		long curTime = new Date().getTime();
		SecretUtil s1 = new SecretUtil();
		String timestamp = String.valueOf(curTime);
		// Seconds: the first 10 digits of the millisecond clock.
		timestamp = timestamp.substring(0, 10);

		//拼串
		String inAppId = s1.encrypt("YOUR_UUID");
		String inCols =s1.encrypt("id,pbwczt");
		// Asks for the single record whose id equals recordId; the id desc ordering matters only
		// if several rows match.
		String instrWhere =s1.encrypt("and id="+String.valueOf(recordId));
		String inOrderby =s1.encrypt("id desc");
		String inTableName = "21e32a2448a55b18c373304f63580740ae1046654d29e0bc41d15c603f4be1c3";

		Map<String, Object> dic = new HashMap<>();
		dic.put("uuid",inAppId);
		dic.put("cols",inCols);
		dic.put("tablename",inTableName);
		dic.put("strwhere",instrWhere);
		dic.put("OrderBy", inOrderby);

		// Sorted characters of timestamp plus body JSON are hashed, so key order does not matter:
		// "31" plus "{a}" gives "13a{}".
		String inSignature = JSON.toJSONString(dic).toString();
		String sortStr = timestamp + inSignature;
		char[] c = sortStr.toCharArray();
		Arrays.sort(c);
		sortStr = String.valueOf(c);
		String signature = DigestUtils.md5Hex(sortStr);

		Map<String, Object> dic_head = new HashMap<>();
		dic_head.put("appId","YOUR_APP_ID");
		dic_head.put("timeStamp",timestamp);
		dic_head.put("signature",signature);

		String header = JSON.toJSONString(dic_head).toString();

		OkHttpClient httpClient = new OkHttpClient();
		Headers.Builder headbuilder = new Headers.Builder();
		headbuilder.add("appId","YOUR_APP_ID");
		headbuilder.add("timeStamp",timestamp);
		headbuilder.add("signature",signature);
		// The token is a header only and is not covered by the signature.
		headbuilder.add("tokenSign",token);
		String json = JSON.toJSONString(dic).toString();

		Request request =new Request.Builder()
				.url("http://query.example:7700/App/Query")
				.headers(headbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json))
				.build();

		Call call = httpClient.newCall(request);
		call.enqueue(new Callback(){
			@Override
			public void onFailure(Call call,IOException e){
				// Failure sends the same msgWhat as success; pbId and pbWcZt keep their prior
				// values.
				Message msg = new Message();
				msg.what = msgWhat;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call,Response response)throws IOException{
				String responseBody = response.body().string();
				try {
					JSONObject ResultObject = new JSONObject(responseBody);

					int counts = ResultObject.length();
					JSONArray data = ResultObject.getJSONArray("data");

					// Each row overwrites both fields, so the last row wins; with no rows both
					// stay 0.
					for (int i = 0;i < data.length();i++){
						JSONObject dataObject = data.getJSONObject(i);
						pbId = ToolFun.F_StringToInt(dataObject.getString("id").toString());
						// An empty status string is mapped to 0 directly instead of being handed
						// to F_StringToInt.
						if (dataObject.getString("pbwczt").toString().equals(""))
							pbWcZt = 0;
						else
							pbWcZt = ToolFun.F_StringToInt(dataObject.getString("pbwczt").toString());
					}
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				}
				catch (Exception ex){
					// Bad JSON or a missing key still notifies with msgWhat; pbId may already hold
					// the failing row's id.
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
