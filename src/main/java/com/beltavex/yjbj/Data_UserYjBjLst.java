/*
 * Fetches a list of Item_YjBj records for one wdid from a query endpoint on a background thread
 * and reports back through a Handler. The constructor stores the filter id, the target Handler,
 * the success message code and the token. start() runs run(), which builds an encrypted query map,
 * signs it with a timestamp and enqueues an OkHttp POST. The response callback runs on OkHttp's
 * own thread: it parses each element of the "data" array into an Item_YjBj appended to items, then
 * posts messageWhat on success or 99 on any failure. Callers should read getInfo() only after that
 * message arrives.
 */
package com.beltavex.yjbj;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_YjBj;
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

public class Data_UserYjBjLst extends Thread {
	/**
	 * The constructor replaces this default with the caller's Handler, so every result message
	 * goes to the caller.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Scratch fields overwritten for each parsed row before an Item_YjBj is built from them, so a
	 * row's values only last until the next iteration.
	 */
	private int itemId=0;
	private int wdId=0;
	private String userName="";
	private String userAvatar="";
	private String userSex="";
	private String alarmTime="";
	private String ins2Name="";
	private String ins3Name="";
	private double lat=0.0;
	private double lng=0.0;
	private String alarmType="";
	private String alarmDescription="";
	private String userLoginName="";
	private int isAlarm=0;
	private String receiveAlarmTime="";
	private String alarmLocation="";
	private double latSs=0.0;
	private double lngSs=0.0;
	private String note="";
	private Item_YjBj item;
	/**
	 * Rows are only ever appended here in the shown code, never removed.
	 */
	private ArrayList<Item_YjBj> items = new ArrayList<Item_YjBj>();
	private String token="";
	private int messageWhat;
	private int queryWdId=0;
	
	/**
	 * Returns the live list that the callback thread fills, so it is complete only once the
	 * success message has been received.
	 */
	public ArrayList<Item_YjBj> getInfo() {
		return items;
	}
	
	/**
	 * The wdId argument is stored in queryWdId for the filter, not in the wdId field, which holds
	 * each parsed row's value.
	 */
	public Data_UserYjBjLst(int wdId, Handler handler, int Msgwhat,String token) {
		queryWdId=wdId;
		mHandler=handler;
		messageWhat=Msgwhat;
		this.token=token;
	}

	public void run() {
		// run only prepares and enqueues the request; enqueue returns at once, so this thread ends
		// before the response arrives.
		super.run();
		   long timeStamp = new Date().getTime();// 单位：毫秒
			SecretUtil secretUtil = new SecretUtil();
		    // Keeps the first 10 digits of the millisecond time, which is whole seconds for
		    // current 13-digit values; for example, 1234567890123 becomes 1234567890.
		    String strtimeStamp = String.valueOf(timeStamp).substring(0,10);
		    String strUuid=secretUtil.encrypt("YOUR_CLIENT_UUID");
		    // The filter clause is built from queryWdId and encrypted with SecretUtil, the same
		    // way as the uuid.
		    String strWhere=secretUtil.encrypt("and wdid="+String.valueOf(queryWdId));
			Map<String, Object> myInfoMap = new HashMap<String, Object>();
			myInfoMap.put("uuid",strUuid);
			myInfoMap.put("cols",
					"d982827332d44a4e7556cc5cda841301fbd18cb52074a10db29e4bb16ea45e59c77b92ec96721d565f490560e0f5b497a371512027782214f397813717602cdae476a0551a94e6c37050b1b28950899a11fa5e42a458d36e354adbbb1fd4d595b11bf500ca08e5f71e82c60f1b7ad7a2");
			myInfoMap.put("tablename", "c885307b8c7609ca027253c249495dfee1c476e790f0c858acf1ad0b08fc1641");
			myInfoMap.put("strwhere", strWhere);
			myInfoMap.put("OrderBy", "bc4014200aa31d6584c09bc300070ec6");
			// The signing input is the seconds string followed directly by the JSON text of the
			// body map.
			String charArray=strtimeStamp+ JSON.toJSONString(myInfoMap).toString();
		    char[] array=charArray.toCharArray(); //字符串转换成字符数组
		    // Sorting makes the digest depend only on which characters appear and how often, not
		    // on their order; for example, "ba" and "ab" both become "ab" before hashing.
		    Arrays.sort(array);//对char数组进行排序
		   // 取MD5值：
		    String signature= DigestUtils.md5Hex(String.valueOf(array));
			
		    Map<String, Object> haederMap = new HashMap<String, Object>();
		    haederMap.put("appId", "YOUR_APP_ID");
		    haederMap.put("timeStamp", strtimeStamp);
		    haederMap.put("signature", signature);
            String json = JSON.toJSONString(haederMap).toString();
			// 1 创建OKHttpClient对象
			OkHttpClient mOkHttpClient = new OkHttpClient();
			// 2 创建一个Request
			Headers.Builder tokenBuilder =new Headers.Builder();
			// The same appId, timestamp and signature are sent as HTTP headers, together with the
			// caller's token under tokenSign.
			tokenBuilder.add("appId", "YOUR_APP_ID");
			tokenBuilder.add("timeStamp", strtimeStamp);
			tokenBuilder.add("signature", signature);
			tokenBuilder.add("tokenSign", this.token);
			
			
			MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
			// 3 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
			// json为String类型的json数据
			RequestBody requestBody = RequestBody.create(mediaType,JSON.toJSONString(myInfoMap).toString());
			
				// 4 创建一个请求对象
				Request request = new Request.Builder().url("http://app-server.example:7700/App/Query").headers(tokenBuilder.build()).post(requestBody).build();
				// 5 发送请求获取响应
				mOkHttpClient.newCall(request).enqueue(new Callback() {	
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String data=response.body().string();
						
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(data);
							int code= jsonObject.length();
							// A missing or non-array "data" throws and is reported as 99; an empty
							// array adds no items but still sends the success message.
							JSONArray poiArray = jsonObject.getJSONArray("data");
							for (int i = 0; i < poiArray.length(); i++) {
								JSONObject zb = poiArray.getJSONObject(i);
								// Each getString throws if its field is absent, which ends the
								// whole loop; rows already added stay in items even though 99 is
								// sent.
								itemId=ToolFun.F_StringToInt(zb.getString("id").toString());
								wdId=ToolFun.F_StringToInt(zb.getString("wdid").toString());
								userName=ToolFun.F_StringDealNull(zb.getString("oname").toString());
								userAvatar=ToolFun.F_StringDealNull(zb.getString("usertx").toString());
								userSex=ToolFun.F_StringDealNull(zb.getString("osex").toString());
								alarmTime=ToolFun.F_StringDealNull(zb.getString("bjsj").toString());
								ins2Name=ToolFun.F_StringDealNull(zb.getString("ins2name").toString());
								ins3Name=ToolFun.F_StringDealNull(zb.getString("ins3name").toString());
								lat=ToolFun.F_StringToDdb(zb.getString("lat").toString());
								lng=ToolFun.F_StringToDdb(zb.getString("lng").toString());
								alarmType=ToolFun.F_StringDealNull(zb.getString("bjlx").toString());
								alarmDescription=ToolFun.F_StringDealNull(zb.getString("bjsm").toString());
								userLoginName=ToolFun.F_StringDealNull(zb.getString("userdlzh").toString());
								isAlarm=ToolFun.F_StringToInt(zb.getString("isalart").toString());
								receiveAlarmTime=ToolFun.F_StringDealNull(zb.getString("jsbjsj").toString());
								alarmLocation=ToolFun.F_StringDealNull(zb.getString("bjwz").toString());
								// These three values are not read from the response: every item
								// gets 0, 0 and an empty note, plus the two trailing zeros.
								latSs=0;
								lngSs=0;
								note="";
								item=new Item_YjBj(itemId,wdId,userName,userAvatar,userSex,alarmTime,ins2Name,ins3Name,lat,lng,alarmType,alarmDescription,userLoginName,isAlarm,receiveAlarmTime,alarmLocation,latSs,lngSs,note,0,0);
								items.add(item);
							}

							// The success message carries no payload, so the receiver must fetch
							// the rows through getInfo().
							Message message=new Message();
							message.what=messageWhat;
							mHandler.sendMessage(message);

						}catch (Exception e) {
							System.out.println(e.getMessage());
							e.printStackTrace();
							// Any parse or conversion error reports 99 instead of messageWhat.
							Message message=new Message();
							message.what=99;
							mHandler.sendMessage(message);
						}				
				
					}
					@Override
					public void onFailure(Call call, IOException e) {					
						
						// Network failures also report 99, so the receiver cannot tell them apart
						// from parse errors.
						Message message=new Message();
						message.what=99;
						mHandler.sendMessage(message);
					}
				});
	}
	
}
