package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdCgSd;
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

/**
 * 场馆的预约时段:某日各时段的限制人数、已预约人数、我的预约数与可预约状态。
 * type 0:只查询(管理、查看今日人数);1:预约时选择时段。
 */
public class Data_getYdCgYySd extends Thread {

	public Handler mHandler = new Handler();
	private int resultCode;

	private int venueId=0;
	private int day=0;
	private int userId=0;
	private int type=0;
	private String date="";
	private String tokenSign="";
	private ArrayList<Item_YdCgSd> items=new ArrayList<>();

	public Data_getYdCgYySd(int venue_id,int day,int user_id,int type,String date,Handler handler, int resultCode, String aTokenSign) {
		super();
		this.venueId=venue_id;
		this.day=day;
		this.userId=user_id;
		this.type=type;
		this.date=date;
		this.tokenSign=aTokenSign;
		mHandler = handler;
		this.resultCode = resultCode;
	}

	/**
	 * The list is filled on OkHttp's thread before resultCode is sent, so read it only after that
	 * message. After a parse error (99) it may hold only part of the slots.
	 */
	public ArrayList<Item_YdCgSd> getInfo() {
		return items;
	}

	@Override
	public void run() {

		super.run();
		OkHttpClient client;
		Date now = new Date();
		long current_ts=now.getTime();
		SecretUtil su=new SecretUtil();
		String time_stamp=String.valueOf(current_ts);
		// The first 10 digits of the millisecond clock give Unix seconds, for example
		// 1712345678901 → "1712345678".
		time_stamp=time_stamp.substring(0,10);

		String api_uuid= su.encrypt("YOUR_UUID");
		String cols= su.encrypt("id,xzrs,qyyrs,yyzt,qssj,jssj,yysjd,myyysl,zyysl,zt,cgbhmc,yyxq");
		String strwhere= su.encrypt("");
		// Slots come back in start-time order, which the picker relies on to list them
		// chronologically.
		String orderby= su.encrypt("qssj asc");
		// The argument order venue, day, user, type, date must match the function. Only date is
		// quoted, with its quotes doubled, for example 2024-05-01 → '2024-05-01'.
		String str_ptablename="WdhlSport.dbo.IFN_YdCg_YySd("+String.valueOf(venueId)+","+String.valueOf(day)+","+String.valueOf(userId)+","+String.valueOf(type)+",'"+date.replace("'", "''")+"')";
		String ptablename= su.encrypt(str_ptablename);

		Map<String, String> map = new HashMap<String,String>();
		map.put("uuid", api_uuid);
		map.put("cols", cols);
		map.put("tablename", ptablename);
		map.put("strwhere",strwhere);
		map.put("OrderBy",orderby);

		String json_getdata=JSON.toJSONString(map);
		// The signature covers the timestamp and the JSON text. The body is serialized again from
		// the same unchanged map, so it matches.
		String stest=time_stamp+ json_getdata.toString();
		char array[] =stest.toCharArray();
		Arrays.sort(array);
		stest=DigestUtils.md5Hex(String.valueOf(array));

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
				// 100 means no reply, 99 means an unparsable reply or a missing field, and
				// resultCode means success.
				Message msg=new Message();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String temp=response.body().string();
				try {
					JSONObject json_body=new JSONObject(temp);
					JSONArray json_array= json_body.getJSONArray("data");
					for(int i=0;i<json_array.length();i++) {
						JSONObject json=json_array.getJSONObject(i);
						items.add(new Item_YdCgSd(ToolFun.F_StringToInt(json.getString("id")),
								ToolFun.F_StringToInt(json.getString("xzrs")),
								ToolFun.F_StringToInt(json.getString("qyyrs")),
								ToolFun.F_StringToInt(json.getString("yyzt")),
								ToolFun.F_StringDealNull(json.getString("qssj")),
								ToolFun.F_StringDealNull(json.getString("jssj")),
								ToolFun.F_StringDealNull(json.getString("yysjd")),
								ToolFun.F_StringToInt(json.getString("myyysl")),
								ToolFun.F_StringToInt(json.getString("zyysl")),
								ToolFun.F_StringToInt(json.getString("zt")),
								ToolFun.F_StringDealNull(json.getString("cgbhmc")),
								ToolFun.F_StringDealNull(json.getString("yyxq"))));
					}
					Message msg=new Message();
					msg.what = resultCode;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					Message msg=new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}

			}
		});
	}

}
