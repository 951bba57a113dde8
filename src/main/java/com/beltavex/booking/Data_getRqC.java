/*
 * Looks up one set of day counters for a date, type, stage and grade and exposes them through
 * getters after an Android Handler message. run() builds the table-function call from the
 * constructor arguments, encrypts it, signs the body with a seconds timestamp and enqueues an
 * OkHttp POST. The callback thread copies the fields of the returned rows into the counter fields
 * and posts resultCode; a transport failure posts 99 instead.
 */
package com.beltavex.booking;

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

public class Data_getRqC extends Thread {

	public Handler mHandler = new Handler();
	private int resultCode;

	private String date="";
	private String note;
	private int day=0;
	private int totalCount;
	private int checkStatus=0;
	private int unfinishedCount=0;
	private int myUnfinishedCount=0;
	private int autoReadCount=0;
	private int myReadCount=0;
	private int stage=0;
	private int grade=0;
	private int typeId=0;
	private String tokenSign="";
	private int extraCount=0;

	/**
	 * date is written between single quotes in the function text exactly as passed in.
	 */
	public Data_getRqC(String date,int type_id,int stage,int grade,Handler handler, int resultCode, String aTokenSign) {
		super();
		this.date=date;
		this.stage=stage;
		this.typeId=type_id;
		this.grade=grade;
		this.tokenSign=aTokenSign;
		mHandler = handler;
		this.resultCode = resultCode;
	}

	/**
	 * Getters read fields written on the OkHttp thread; call them after the resultCode message, or
	 * they still hold their initial 0.
	 */
	public int getIday() {
		return day;
	}

	public int getImywycs() {
		return myUnfinishedCount;
	}

	public int getImyyycs() {
		return myReadCount;
	}

	public int getIwycs() {
		return unfinishedCount;
	}

	public int getIwyzt() {
		return checkStatus;
	}

	public int getIyyxzcs() {
		return autoReadCount;
	}

	@Override
	public void run() {

		super.run();
		//--api接口所使用的参数定义
		OkHttpClient client;
		Date now = new Date();
		long current_ts=now.getTime();
		new ArrayList<>();
		String api_uuid="";
		SecretUtil su=new SecretUtil();
		String time_stamp=String.valueOf(current_ts);
		// Keeping the first 10 of the 13 millisecond digits gives whole seconds for timeStamp and
		// the signature.
		time_stamp=time_stamp.substring(0,10);

		String uuid="YOUR_UUID";
		api_uuid= su.encrypt(uuid);

		String cols="07b4bcb50349409235cd5d7b349a22eb460011fc581d6af6e74f5b67b01819f32acf4da47261bc8512c2c98845b2b3fc";
		String strwhere="";
		String str_strwhere=strwhere;
		// The empty where text is still passed through su.encrypt, so the strwhere key is always
		// present in the signed body.
		strwhere= su.encrypt(str_strwhere);
		String orderby="e6728af98f880290099971f214a3bec1";
		String ptablename="IFN_YdCg_YyRqC_A";
		// With date "X", typeId 1, stage 2 and grade 3 this reads
		// WdhlSport.dbo.IFN_YdCg_YyRqC_A('X',1,2,3).
		String str_ptablename="WdhlSport.dbo."+ptablename+"('"+date+"',"+String.valueOf(typeId)+","+String.valueOf(stage)+","+String.valueOf(grade)+")";
		ptablename= su.encrypt(str_ptablename);

		Map<String, String> map = new HashMap<String,String>();
		map.put("uuid", api_uuid);
		map.put("cols", cols);
		map.put("tablename", ptablename);
		map.put("strwhere",strwhere);
		map.put("OrderBy",orderby);

		String json_getdata=JSON.toJSONString(map);
		String stest=time_stamp+ json_getdata.toString();
		char array[] =stest.toCharArray();
		Arrays.sort(array);
		stest=DigestUtils.md5Hex(String.valueOf(array));
		Map<String, String> map_header = new HashMap<String,String>();
		map_header.put("appId", "YOUR_APP_ID");
		map_header.put("timeStamp", time_stamp);
		map_header.put("signature",stest);

		String json=JSON.toJSONString(map_header);

		client = new OkHttpClient();
		Headers.Builder hBuilder = new Headers.Builder();
		hBuilder.add("appId", "YOUR_APP_ID");
		hBuilder.add("timeStamp", time_stamp);
		hBuilder.add("signature",stest);
		hBuilder.add("tokenSign",this.tokenSign);


		Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(hBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
				.build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg=new Message();
				// Transport failures use what 99, not resultCode, so the receiver can tell them
				// from a finished parse unless resultCode is itself 99.
				msg.what = 99;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String temp=response.body().string();
				JSONObject json_body;

				try {
					json_body=new JSONObject(temp);
					int num=json_body.length();
					JSONArray json_array= json_body.getJSONArray("data");
					// Each row overwrites all six counters, so with several rows only the last is
					// kept, and with none they keep their earlier values.
					for(int i=0;i<json_array.length();i++) {
						JSONObject json=json_array.getJSONObject(i);
						//取出字段值
						day= ToolFun.F_StringToInt(json.getString("xday").toString());
						checkStatus= ToolFun.F_StringToInt(json.getString("wyzt").toString());
						myUnfinishedCount= ToolFun.F_StringToInt(json.getString("mywycs").toString());
						myReadCount= ToolFun.F_StringToInt(json.getString("myyycs").toString());
						unfinishedCount= ToolFun.F_StringToInt(json.getString("wycs").toString());
						autoReadCount= ToolFun.F_StringToInt(json.getString("zdzyycs").toString());

					}
					Message msg=new Message();
					msg.what = resultCode;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					// A parse error posts resultCode just like success; counters set before the
					// exception keep their new values, the rest keep their old ones.
					Message msg=new Message();
					msg.what = resultCode;
					mHandler.sendMessage(msg);
				}

			}
		});
	}

}
