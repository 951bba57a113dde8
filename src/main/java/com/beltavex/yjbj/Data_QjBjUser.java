/*
 * On a background thread, builds a signed POST query for records with an empty or null JsBjSj and
 * a matching ins3id. It sends the query with OkHttp. The call is enqueued, so run returns before
 * the reply arrives. The reply's data array is parsed on OkHttp's callback thread into two
 * accumulated strings of names and ids. After that, messageWhat is sent to mHandler, after which
 * the caller should read the getters.
 */
package com.beltavex.yjbj;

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

public class Data_QjBjUser extends Thread {

	/**
	 * Built up from each data entry of the reply; the getters return these values.
	 */
	private String userNames="";//用户姓名
	private String userIds="";//用户ID号
	private int insId=0;
	private int messageWhat;
	public Handler mHandler = new Handler();
	private String tokenSign="";//识别码
	
	public Data_QjBjUser(int insId,Handler mHandler, int messageWhat,String tokenSign) {
		this.insId=insId;
		this.mHandler = mHandler;
		this.messageWhat = messageWhat;
		this.tokenSign=tokenSign;
	}
	
	public String getStrUserIds()
	{
		return userIds;
	}
	
	public String getstrUserNames()
	{
		return userNames;
	}

	@Override
	public void run() {
		super.run();
		Date nowTime = new Date();
		SecretUtil secretUtil = new SecretUtil();
		//得到当前时间戳String
		String strTimeStamp = String.valueOf(nowTime.getTime()).substring(0, 10);
		
		String keyid = secretUtil.encrypt("YOUR_UUID");
		//查询
		String strWhere = secretUtil.encrypt("and (JsBjSj ='' or jsbjsj is null) and ins3id="+String.valueOf(insId));
		Map<String, String> args = new HashMap<>();
		args.put("uuid", keyid);
		args.put("cols", "5bab0352d0edd97a5673ab958a33352e");
		args.put("tablename", "c885307b8c7609ca027253c249495dfee1c476e790f0c858acf1ad0b08fc1641");
		args.put("strwhere", strWhere);
		args.put("OrderBy", "bc4014200aa31d6584c09bc300070ec6");
		//校验Sign
		String strSign = strTimeStamp + JSON.toJSONString(args).toString();
		// Sorting the characters makes the signature independent of the order in which HashMap
		// serialises its keys.
		char[] chars = strSign.toCharArray();
		Arrays.sort(chars);
		
		// MD5 hex of the sorted timestamp-plus-body string; the same timestamp is sent as a header
		// so the two can be matched.
		String signature = DigestUtils.md5Hex(String.valueOf(chars));
		Map<String, String> headMap = new HashMap<>();
		headMap.put("appId", "YOUR_APP_ID");
		headMap.put("timeStamp", strTimeStamp);
		headMap.put("signature", signature);
		//参数字符串
		String argsStr = JSON.toJSONString(headMap).toString();

		OkHttpClient okHttpClient = new OkHttpClient();
		//构造请求头
		Headers.Builder headersbuilder = new Headers.Builder();
		headersbuilder.add("appId", "YOUR_APP_ID");
		headersbuilder.add("timeStamp", strTimeStamp);
		headersbuilder.add("signature", signature);
		headersbuilder.add("tokenSign", tokenSign);
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(headersbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(args).toString()))
				.build();
		Call call = okHttpClient.newCall(request);
		// The callback runs on an OkHttp worker thread, not on this thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String strRetrun = response.body().string();
				JSONObject jsonObject;
				JSONArray jsonArray1;
				JSONObject jsonArray;
				try {
					jsonObject = new JSONObject(strRetrun);
					int len = jsonObject.length();
					jsonArray1 = jsonObject.getJSONArray("data");
					
						
					for (int i = 0; i < jsonArray1.length(); i++) {
						jsonArray = jsonArray1.getJSONObject(i);
						// Each entry is prefixed with two spaces, e.g. names A and B give "  A
						// B"; repeated runs keep appending to the same fields.
						userNames=userNames+"  "+ToolFun.F_StringDealNull(jsonArray.getString("oname").toString());
						userIds=userIds+"  "+ToolFun.F_StringDealNull(jsonArray.getString("wdid").toString());
					}
					
					// Sent only after every entry has been appended.
					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// A parse error, such as a missing data key, is logged here and no message is
					// sent.
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
				
			}
		});
	}
}
