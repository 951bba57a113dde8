/*
 * Looks up one teacher's name, phone, WeChat service id and wdid for an institution, and reports
 * completion through a Handler. The caller builds it with the institution id, a level switch, a
 * Handler, a message id and a token, then starts the thread. run() builds an encrypted query,
 * signs it and posts it asynchronously with OkHttp. The response callback runs on an OkHttp
 * thread, fills the fields, and sends msgWhat whether the query succeeded or failed. Read the
 * getters only after that message arrives; before it they return the empty or zero defaults.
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

public class Data_GetLsTel extends Thread {

	/**
	 * Replaced by the constructor's handler; messages are handled on that handler's thread, not on
	 * this one.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Sent as Message.what for success, network failure and parse errors alike, so the receiver
	 * cannot tell these apart from the what alone.
	 */
	private int msgWhat;//执行完成后消息通知ID
	
	private int insId;//机构ID
	/**
	 * Any nonzero value, not only 4, selects the second where clause in run().
	 */
	private int level;//查询级别，0：按insLevel 3查询，其他：按InsLevel 4查询
	private String lsName = "";//老师姓名
	private String lsDh = "";//老师电话
	private String lsGzh = "";//老师微信客服号
	private int ilsId=0;//老师的wdid
	private String tokenSign = ""; //学校token
	private int lsCount = 0;
	
	private Context appContext;
	
	
	/*****************************************
	 * 公共方法
	 *****************************************/
	//构造函数
	public Data_GetLsTel(int inInsId,int inLevel,Handler handler0,int inMsgWhat,String inTokenSign){
		insId = inInsId;
		level = inLevel;
		mHandler = handler0;
		msgWhat = inMsgWhat;
		tokenSign = inTokenSign;
	}
	
	//返回老师的ID
	public int getILsId(){
		return ilsId;
	}
	
	public String getStrLsGzh(){
		return lsGzh;
	}
	
	public String getstrLsDh(){
		return lsDh;
	}
	
	public String getstrLsName(){
		return lsName;
	}
	
	//***************************************
	//查询老师的姓名、电话、微信客服号和wdid
	//**************************************
	@Override
	public void run() {
		// Returns as soon as the call is enqueued, so this thread ends before the fields are
		// filled; the result arrives later in the Callback.
		super.run();

		long curTime = new Date().getTime();
		SecretUtil s1 = new SecretUtil();
		String timestamp = String.valueOf(curTime);
		// Keeps the first 10 digits of the millisecond clock, which is whole seconds:
		// 1234567890123 becomes "1234567890".
		timestamp = timestamp.substring(0, 10);
		
		

		//拼串
		String inAppId = s1.encrypt("YOUR_UUID");
		String inCols = "79aeb8e1c92abc20ccd92767077337e795e30ba23704a67dd65d4cd0211e3febb81e8e414cd00763bd6864db192af19e";
		String inTableName = "0bf7440d0f65799946a3bdf6b1881f0b7a6b79f96367ea918a1757f190d7d476c9eb32bc09348e3bbd89599e795ded47";
		String instrWhere;
		// Level 0 filters on insLevel 3 and ins3id; any other level filters on InsLevel 4 and
		// InsUnofficialID. Both append insId as a plain number.
		if (level==0)
			instrWhere = s1.encrypt("and insLevel = 3 and ins3id = " + String.valueOf(insId));
		else
			instrWhere = s1.encrypt("and InsLevel = 4 and InsUnofficialID=" + String.valueOf(insId));
		String inOrderby =s1.encrypt("mname asc");

		Map<String, Object> dic = new HashMap<>();
		dic.put("uuid",inAppId);
		dic.put("cols",inCols);
		dic.put("tablename",inTableName);
		dic.put("strwhere",instrWhere);
		dic.put("OrderBy", inOrderby);

		// The signature covers the same map that later becomes the body. Sorting the characters
		// makes it independent of HashMap key order: timestamp "31" plus "{a}" sorts to "13a{}",
		// whose MD5 hex is sent.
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
		// tokenSign travels as a header only and is not part of the signed string.
		headbuilder.add("tokenSign",tokenSign);
		String json = JSON.toJSONString(dic).toString();

		Request request =new Request.Builder()
				.url("http://query.example:7700/App/Query")
				.headers(headbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json))
				.build();

		Call call = httpClient.newCall(request);
		// enqueue runs this callback on an OkHttp worker thread, so the fields below are written
		// off the caller's thread.
		call.enqueue(new Callback(){
			@Override
			public void onFailure(Call call,IOException e){
				// A network failure still notifies with msgWhat; the fields keep whatever values
				// they already had.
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
					// getJSONArray throws if "data" is missing, which lands in the catch below and
					// still sends msgWhat.
					JSONArray data = ResultObject.getJSONArray("data");

					// Every row overwrites the same four fields, so with several rows the last one
					// in mname order is kept; with no rows the fields stay at their defaults.
					for (int i = 0;i < data.length();i++){
						JSONObject dataObject = data.getJSONObject(i);
						
						lsName = dataObject.getString("mname").toString();
						lsDh = dataObject.getString("mtelnumber").toString();
						lsGzh = ToolFun.F_StringDealNull(dataObject.getString("wechatserviceid").toString());
						ilsId = ToolFun.F_StringToInt(dataObject.getString("wdid").toString());
					}
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				}
				catch (Exception ex){
					Message msg = new Message();
					msg.what = msgWhat;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
