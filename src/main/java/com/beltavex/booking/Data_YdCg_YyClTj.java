/*
 * Asks the query endpoint for two counts for one record type, signing the request the same way as
 * Data_Gx_YxPm, and stores them in fields read through the two getters. run() only enqueues the
 * POST. The OkHttp callback parses the reply and then posts messageWhat to the caller's Handler,
 * or 99 if the request itself fails, so the getters are meaningful only after that message.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

public class Data_YdCg_YyClTj extends Thread {
	public android.os.Handler mHandler = new Handler();
	private int messageWhat;
	private String label;
	private int recordType;
	/**
	 * Both counts stay 0 until a response is parsed, and keep their previous values if parsing
	 * throws.
	 */
	private int completedCount;
	private int handledCount;
	private String tokenSign = "";

	public Data_YdCg_YyClTj(int stype, Handler mHandler, int messageType, String TokenSign) {
		this.recordType = stype;
		this.tokenSign = TokenSign;
		this.mHandler = mHandler;
		this.messageWhat = messageType;
	}

	public int getIwclsl() {
		return completedCount;
	}

	public int getIyclSl() {
		return handledCount;
	}

	@Override
	public void run() {
		super.run();
		long timeStamp = new Date().getTime();
		SecretUtil md5 = new SecretUtil();
		String Timestamp = String.valueOf(timeStamp).substring(0, 10);

		Map<String, String> dic = new HashMap<>();
		// Only recordType is embedded in the call text, e.g. 5 gives IFN_YdCg_ClSlTj(5), before it
		// goes through SecretUtil.encrypt.
		String tableName = md5.encrypt("WdhlSport.dbo.IFN_YdCg_ClSlTj(" + String.valueOf(this.recordType) + ")");
		dic.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		dic.put("cols", "010b81877db3dd6cab9e1f1489f827bc");
		dic.put("tablename", tableName);
		String strWhere = md5.encrypt("");
		dic.put("strwhere", strWhere);
		dic.put("OrderBy", "915be02d2dc74fb55be35ac18aa7bf53");
		String param = JSON.toJSONString(dic).toString();
		// signature: MD5 of the sorted characters of timestamp + request body
		char[] arr = (Timestamp + param).toCharArray();
		java.util.Arrays.sort(arr);
		String str = String.valueOf(arr);
		String sign = DigestUtils.md5Hex(str);
		Map<String, String> dic1 = new HashMap<>();
		dic1.put("appId", "APP_ID_PLACEHOLDER");
		dic1.put("timeStamp", Timestamp);
		dic1.put("signature", sign);
		String head = JSON.toJSONString(dic1).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "APP_ID_PLACEHOLDER");
		headerBuilder.add("timeStamp", Timestamp);
		headerBuilder.add("signature", sign);
		headerBuilder.add("tokenSign", this.tokenSign);
		final Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(
				headerBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(dic).toString()))
				.build();
		Call call = mOkHttpClient.newCall(request);
		// Returns immediately; parsing, the field updates and the handler message all happen later
		// on an OkHttp thread.
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String backMessage = response.body().string();
				try {
					JSONObject json = new JSONObject(backMessage);
					int arrLen = json.length();
					JSONArray JSONBooking = json.getJSONArray("data");
					// Each row overwrites both counts, so with several rows only the last row's
					// values remain, and an empty data array leaves them unchanged.
					for (int i = 0; i < JSONBooking.length(); i++) {
						JSONObject jsonObj = JSONBooking.getJSONObject(i);
						completedCount = ToolFun.F_StringToInt(jsonObj.getString("wclsl").toString());
						handledCount = ToolFun.F_StringToInt(jsonObj.getString("yclsl").toString());
					}
					Message msg1 = new Message();
					msg1.what = Data_YdCg_YyClTj.this.messageWhat;
					mHandler.sendMessage(msg1);
				} catch (Exception e) {
					// A parse error sends the normal what value, so the handler cannot tell it
					// from success by the message alone.
					Message msg1 = new Message();
					msg1.what = Data_YdCg_YyClTj.this.messageWhat;
					mHandler.sendMessage(msg1);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				Message msg1 = new Message();
				// A transport failure uses the fixed what value 99 instead of messageWhat, which
				// lets the handler tell it apart from any reply.
				msg1.what = 99;
				mHandler.sendMessage(msg1);
			}
		});

	}
}
