/*
 * Fetches the type list for one assessment-standard id and hands it back as comma-joined strings
 * through a Handler. The caller constructs it with the khbzId, Handler, message id and token, then
 * starts the thread, and run() sends a signed, encrypted query with OkHttp. On success the
 * callback appends one string per row to results and sends msgWhat. On a network or parse failure
 * it sends the fixed code 99 instead. The receiver should call getArrCs() only after msgWhat
 * arrives.
 */
package com.obderen.gxpb;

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

//按考核标准获取类型列表
public class Data_GetMpLx extends Thread {
	/**
	 * Replaced by the constructor argument; it receives both msgWhat and 99.
	 */
	public Handler mHandler = new Handler();
	private int msgWhat;//执行完成后消息通知ID

	private int khbzId = 0;// 考核标准id
	/**
	 * getArrCs returns this list itself rather than a copy, and the callback only appends to it,
	 * never clearing it.
	 */
	private ArrayList<String> results = new ArrayList<String>();// 返回结果
	/**
	 * Incremented before each row is parsed, so it can exceed results.size() by one when a row
	 * fails.
	 */
	private int count;// 返回计数
	private String token = ""; // 学校token

	/*
	 * 构造函数
	 */
	public Data_GetMpLx(int inkhbzId, Handler handler0, int inMsgWhat,String inToken) {
		mHandler = handler0;
		msgWhat = inMsgWhat;
		khbzId = inkhbzId;
		token = inToken;
	}

	/*
	 * 外部接口
	 */
	public ArrayList<String> getArrCs() {// 返回查询结果
		return this.results;
	}
	
	//**************************************
	// 根据考核标准id查询类型信息
	//**************************************
	@Override
	public void run() {
		super.run();
		long curTime = new Date().getTime();
		SecretUtil s1 = new SecretUtil();
		String timestamp = String.valueOf(curTime);
		// Seconds: the first 10 digits of the millisecond clock.
		timestamp = timestamp.substring(0, 10);

		//拼串
		String inAppId = s1.encrypt("YOUR_UUID");
		String inCols = "1a20cbc65e3194acd5907171bbd48e6792439d16278ff716598ca5257976abe3";
		String inTableName = "0bf7440d0f65799946a3bdf6b1881f0b3b1d9bb9472cc6e61a8225d41a33f9b7b4de6213301c039e4ef8d68eb1ec0e2f";
		// Only rows with zdfs >= 0 for this khbzId are requested, ordered by MpLx ascending.
		String instrWhere = s1.encrypt("and zdfs>=0 and khbzid="+String.valueOf(khbzId));
		String inOrderby =s1.encrypt("MpLx asc");

		Map<String, Object> dic = new HashMap<>();
		dic.put("uuid",inAppId);
		dic.put("cols",inCols);
		dic.put("tablename",inTableName);
		dic.put("strwhere",instrWhere);
		dic.put("OrderBy", inOrderby);

		// Sorting the characters makes the MD5 independent of HashMap key order: "31" plus "{a}"
		// sorts to "13a{}" before hashing.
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
		// The token is sent as a header but is not part of the signed string.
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
				// Unlike success this sends 99, not msgWhat, so the receiver can tell a failed
				// call from a finished one.
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call,Response response)throws IOException{
				String responseBody = response.body().string();
				try {
					JSONObject ResultObject = new JSONObject(responseBody);

					int counts = ResultObject.length();
					JSONArray data = ResultObject.getJSONArray("data");

					// Each row becomes "mplxid,mplx,zdfs", with both numbers passed through
					// ToolFun.F_StringToInt: the row {mplxid:"5", mplx:"A", zdfs:"10"} yields
					// "5,A,10".
					for (int i = 0;i < data.length();i++){
						count += 1;
						JSONObject dataObject = data.getJSONObject(i);
						String Str = String.valueOf(ToolFun.F_StringToInt(dataObject.getString("mplxid").toString())) + ","
								+ dataObject.getString("mplx").toString() + ","
								+ String.valueOf(ToolFun.F_StringToInt(dataObject.getString("zdfs").toString()));
						results.add(Str);
					}
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				}
				catch (Exception ex){
					// Parse errors also report 99; rows added before the failure stay in results.
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
