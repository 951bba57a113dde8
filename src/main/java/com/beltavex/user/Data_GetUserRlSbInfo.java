/*
 * Fetches one user's record from a remote query service on a background thread and stores four of
 * its values for later reading. run() builds a query map holding an encrypted function call and
 * signs it with an MD5 hash of the sorted characters of the timestamp plus the map's JSON. It then
 * posts the map asynchronously through OkHttp. The callback parses the "data" array, writes the
 * fields through private setters, and sends a message to the caller's Handler: messageWhat on
 * success, 99 on any failure. The getters should be read only after that message arrives, because
 * the fields are written on OkHttp's callback thread.
 */
package com.beltavex.user;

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

public class Data_GetUserRlSbInfo extends Thread{
	private int recordId; //记录ID, tab:id
	private long userId; //用户ID
	private int recordType; //类型index
	private int siteId; //周次
	private int relationCount; //关系次数
	private int changeCount; //变更次数
	private String remindText; //文字提醒
	private String spareText; //文字备用
	private int spareCount; //数量备用
	private String tokenSign=""; //token验证码
	/**
	 * Sent as the message code on success. Failures always send 99, so callers should pass some
	 * other value to tell the two apart.
	 */
	private int messageWhat=0; //消息标识
	/**
	 * The constructor replaces this default with the caller's Handler, so messages go to that
	 * Handler's thread.
	 */
	public Handler mHandler = new Handler();
	//构造函数
	public Data_GetUserRlSbInfo(
			long _userID,
			int _pagename, //类型index
			int _week, //周次
			Handler _handler,
			int _messagewhat,
			String _tokenSign
	){
		this.userId = _userID;
		// These defaults are what the getters return if the reply has no rows or the request
		// fails.
		this.recordId = 0;
		this.remindText = "";
		this.spareCount = 0;
		this.mHandler = _handler;
		this.tokenSign=_tokenSign;
		this.messageWhat=_messagewhat;
		this.recordType=_pagename;
		this.siteId=_week;
	}
	/*记录ID*/
	public int getIid()
	{
		return this.recordId;
	}
	/*关系次数*/
	public int getIxzcs()
	{
		return this.relationCount;
	}
	/*变更次数*/
	public int getIygxcs()
	{
		return this.changeCount;
	}
	/*提醒文字*/
	public String getStrRlMb()
	{
		return this.remindText;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void run()
	{
		super.run();
		Date date=new Date();
		long timestampLong=date.getTime();
		SecretUtil secretUtil=new SecretUtil();
		// Keeps the first ten digits of the millisecond time, which are the whole seconds. For
		// example, 1700000000123 becomes "1700000000". This holds while epoch milliseconds have
		// thirteen digits.
		String timestamp=String.valueOf(timestampLong).substring(0,10);
		// For example, type 2, user 15 and week 7 give "WdhlSport.dbo.IFN_RlSb_Gx(2,15,7)". The
		// text is encrypted before it is sent.
		String tablesql="WdhlSport.dbo.IFN_RlSb_Gx("+String.valueOf(this.recordType)+","+String.valueOf(this.userId)+","+String.valueOf(this.siteId)+")";
		String tablename=secretUtil.encrypt(tablesql);
		Map<String,Object> updateMap = new HashMap<String,Object>();
		updateMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		updateMap.put("cols","8f606e18063392f2f3d63f2385c8178dc49ba68aa00b5c270a72cb5ea3f5394b");
		updateMap.put("tablename",tablename);
		updateMap.put("strwhere",secretUtil.encrypt(""));
		updateMap.put("OrderBy","163b176df3db80dfee5bb401fe8b5b27");
		/*生成签名*/
		String signature0=timestamp+JSON.toJSONString(updateMap).toString();
		/*对数据进行组装*/
		char[] signatureChar=signature0.toCharArray();
		// Sorting makes the hash depend only on which characters occur, not on their order. The
		// server must rebuild the same sorted string to check it. updateMap must not change
		// between here and the body built below, or the signature stops matching the body.
		Arrays.sort(signatureChar);
		String signatureStr=String.valueOf(signatureChar);
		String signature=DigestUtils.md5Hex(signatureStr);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("appId","YOUR_APP_ID");
		map.put("timeStamp",timestamp);
		map.put("signature",signature);
		/*组装数据结束*/
		String json=JSON.toJSONString(map).toString();
		/*将header加入请求准备提交*/
		OkHttpClient okhttpClient=new OkHttpClient();
		Headers.Builder builder=new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",timestamp);
		builder.add("signature",signature);
		builder.add("tokenSign",this.tokenSign);
		Headers headers=builder.build();
		/*将json数据转化为body准备提交*/
		MediaType mediaType=MediaType.parse("application/json;charset=UTF-8");
		RequestBody body=RequestBody.create(mediaType,JSON.toJSONString(updateMap).toString());

		/*提交服务器数据*/
		Request.Builder reqBulider=new Request.Builder();
		Request request=reqBulider.url("http://api.server.example:7700/App/Query").headers(headers).post(body).build();
		//创建/Call
		Call call=okhttpClient.newCall(request);
		//加入队列,异步操作
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message message=new Message();
				// 99 means a network failure, with no fields changed.
				message.what=99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responsestr = response.body().string().toString();
				try{
					/*解析json数据*/
					JSONObject result=new JSONObject(responsestr);
					int rowslength=result.length();
					JSONArray array=result.getJSONArray("data");
					// Each row overwrites the same fields, so the last row wins. An empty array
					// leaves the defaults but still reports success.
					for(int i=0;i<array.length();i++)
					{
						JSONObject object=array.getJSONObject(i);
						// A missing key throws. Control then jumps to the catch and sends 99, and
						// fields set from earlier rows keep their new values.
						setRecordId(ToolFun.F_StringToInt(object.getString("id").toString()));
						setRelationCount(ToolFun.F_StringToInt(object.getString("rlgxcs").toString()));
						setChangeCount(ToolFun.F_StringToInt(object.getString("bgcs").toString()));
						setRemindText(ToolFun.F_StringDealNull(object.getString("bztx").toString()));
					}
					/*解析完毕通知Handler处理后续操作*/
					Message message = new Message();
					message.what = getMessageWhat();
					mHandler.sendMessage(message);
				}catch (Exception e){
					System.out.print(e.getMessage());
					e.printStackTrace();
					Message message=new Message();
					message.what=99;
					mHandler.sendMessage(message);
				}
			}
		});
	}


	/**
	 * The setters are private, so only the response callback writes these fields.
	 */
	private void setRecordId(int recordId) {
		this.recordId = recordId;
	}


	private void setRelationCount(int relationCount) {
		this.relationCount = relationCount;
	}


	private void setChangeCount(int changeCount) {
		this.changeCount = changeCount;
	}


	private void setRemindText(String remindText) {
		this.remindText = remindText;
	}


	private int getMessageWhat() {
		return messageWhat;
	}

}
