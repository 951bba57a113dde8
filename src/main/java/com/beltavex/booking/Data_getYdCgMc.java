package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdCgMc;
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
 * 可预约的场馆:本校(校区)开放预约的场馆,及我在各场馆的未签到次数与预约状态。
 */
public class Data_getYdCgMc extends Thread {

	public Handler mHandler = new Handler();
	private int resultCode;

	private int schoolId=0;
	private int khId=0;
	private int userId=0;
	private String campus="";
	private String date="";
	private String tokenSign="";
	private ArrayList<Item_YdCgMc> items=new ArrayList<>();

	public Data_getYdCgMc(int school_id,int kh_id,int user_id,String campus,String date,Handler handler, int resultCode, String aTokenSign) {
		super();
		this.schoolId=school_id;
		this.khId=kh_id;
		this.userId=user_id;
		this.campus=campus;
		this.date=date;
		this.tokenSign=aTokenSign;
		mHandler = handler;
		this.resultCode = resultCode;
	}

	/**
	 * The list is filled on OkHttp's thread before resultCode is sent, so read it only after that
	 * message. After a parse error (99) it may hold only the rows parsed so far.
	 */
	public ArrayList<Item_YdCgMc> getInfo() {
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
		String cols= su.encrypt("id,zt,cgmc,cgxq,xzcs,wxbzclfs,fzlsid,fzlsgzh,isdt,wycs,mywycs,wyzt");
		// The filter is empty because the function arguments in the table name already narrow the
		// rows.
		String strwhere= su.encrypt("");
		String orderby= su.encrypt("cgmc asc");
		// The table is a table-valued function call built as text, with arguments in the order
		// school, kh, user, campus, date. String arguments are single-quoted with quotes doubled:
		// campus A'B → 'A''B'.
		String str_ptablename="WdhlSport.dbo.IFN_YdCg_YyMc("+String.valueOf(schoolId)+","+String.valueOf(khId)+","+String.valueOf(userId)+",'"+campus.replace("'", "''")+"','"+date.replace("'", "''")+"')";
		String ptablename= su.encrypt(str_ptablename);

		Map<String, String> map = new HashMap<String,String>();
		map.put("uuid", api_uuid);
		map.put("cols", cols);
		map.put("tablename", ptablename);
		map.put("strwhere",strwhere);
		map.put("OrderBy",orderby);

		String json_getdata=JSON.toJSONString(map);
		// The signature covers the timestamp and the JSON text. The body below is serialized again
		// from the same unchanged map, so it matches the signed text.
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
				// 100 means the request never got a reply, 99 means the reply could not be parsed
				// or lacked a field, and resultCode means success.
				Message msg=new Message();
				msg.what = 100;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String temp=response.body().string();
				try {
					JSONObject json_body=new JSONObject(temp);
					// A missing "data" array or a missing column throws, which turns the whole
					// reply into 99.
					JSONArray json_array= json_body.getJSONArray("data");
					for(int i=0;i<json_array.length();i++) {
						JSONObject json=json_array.getJSONObject(i);
						items.add(new Item_YdCgMc(ToolFun.F_StringToInt(json.getString("id")),
								ToolFun.F_StringToInt(json.getString("zt")),
								ToolFun.F_StringDealNull(json.getString("cgmc")),
								ToolFun.F_StringDealNull(json.getString("cgxq")),
								ToolFun.F_StringToInt(json.getString("xzcs")),
								ToolFun.F_StringToInt(json.getString("wxbzclfs")),
								ToolFun.F_StringToInt(json.getString("fzlsid")),
								ToolFun.F_StringDealNull(json.getString("fzlsgzh")),
								ToolFun.F_StringToInt(json.getString("isdt")),
								ToolFun.F_StringToInt(json.getString("wycs")),
								ToolFun.F_StringToInt(json.getString("mywycs")),
								ToolFun.F_StringToInt(json.getString("wyzt"))));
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
