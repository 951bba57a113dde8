/*
 * Loads up to 100 rows for the given gxid from a view, ordered by px and then cgmc, and turns each
 * row into an Item_YdCg. Each item includes its straight-line distance from a supplied LatLng.
 * run() encrypts the query parts, signs the JSON body with the sorted-character MD5 scheme, and
 * posts it asynchronously through OkHttp. The callback fills the list and then posts the
 * constructor's index to the handler, or 99 if parsing throws. getxInfo() is meaningful only after
 * the index message.
 */
package com.obderen.ydgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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

public class Data_Gx_YdCg extends Thread {

	/**
	 * These are scratch fields, overwritten for each row just before that row's item is built.
	 */
	private int Icgid;
	private String strCgMc;
	private String strKfSj;
	private String strBzSm;
	private String strCgJj;
	private int Izt;
	private String strLxr;
	private String strLxDh;
	private double Dx;
	private double Dy;
	/**
	 * Distance in metres from LgMy, or 0 when either latitude is missing.
	 */
	private int Ijl = 0;
	private String strCgXq;
	private String strCgLx;
	private String strJtWz;
	private String strCgSsXq;
	private int Igxid;
	/**
	 * Reference point for distances. A latitude of exactly 0 counts as no location and gives
	 * distance 0 for every row. A null value makes the first row throw, which the callback reports
	 * as message 99.
	 */
	private LatLng LgMy;
	private String strCgPic;
	private ArrayList<Item_YdCg> xInfo = new ArrayList<Item_YdCg>();
	public Handler mHandler = new Handler();
	private int xindex;
	private Context Con;
	private Item_YdCg item;
	private int Iport = 0;

	public Data_Gx_YdCg(int gxid, LatLng obj, Handler handler,int index,int port) {
		mHandler = handler;
		xindex = index;
		Igxid = gxid;
		Iport = port;
		LgMy = obj;
	}

	/**
	 * Returns the list the callback fills, not a copy.
	 */
	public ArrayList<Item_YdCg> getxInfo() {
		return xInfo;
	}

	@Override
	public void run() {
		super.run();
		long timestamp = new Date().getTime();
		SecretUtil security = new SecretUtil();
		String signTimestamp = String.valueOf(timestamp).substring(0, 10);
		String encUid = "";
		String encCols = "";
		String encTablename = "";
		String strWhere = "";
		String strOrderBy = "";

		// The uuid is built from a fixed suffix 0 rather than from any user id.
		encUid = security.encrypt("wdrunandroid_0");
		encCols = "top 100 id,cgmc,kfsj,zt,bzsm,cgjj,lxr,lxdh,jd,wd,lx,wz,url,ssxq,icon";
		// gxid is joined into the filter text before encryption, and rows with an empty cgmc are
		// excluded.
		strWhere = "and cgmc<>'' and gxId=" + String.valueOf(Igxid);
		strOrderBy = "px,cgmc asc";
		encCols = security.encrypt(encCols);
		encTablename = security.encrypt("WdhlSport.dbo.V_YdCg");
		strWhere = security.encrypt(strWhere);
		strOrderBy = security.encrypt(strOrderBy);

		Map<String, Object> map = new HashMap<>();
		map.put("uuid", encUid);
		map.put("cols", encCols);
		map.put("tablename", encTablename);
		map.put("strwhere", strWhere);
		map.put("OrderBy", strOrderBy);
		// The signature is the seconds string plus the body, with its characters sorted ascending
		// and then hashed to MD5 hex. The server must rebuild it from the exact body text and the
		// timeStamp header.
		char[] stringArr = (signTimestamp + JSON.toJSONString(map).toString()).toCharArray();//"timestamp" + "params"进行ASCII码从小到大排序
		Arrays.sort(stringArr);
		String signToken = DigestUtils.md5Hex(String.valueOf(stringArr));

		Map<String, Object> headerMap = new HashMap<>();
		headerMap.put("appId", "YOUR_APP_ID");
		headerMap.put("timeStamp", signTimestamp);
		headerMap.put("signature", signToken);
		JSON.toJSONString(headerMap).toString();

		MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
		OkHttpClient client = new OkHttpClient();
		Headers.Builder buildheader = new Headers.Builder();// 用于在请求头中存储信息
		buildheader.add("appId", "YOUR_APP_ID");
		buildheader.add("timeStamp", signTimestamp);
		buildheader.add("signature", signToken);
		Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(buildheader.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(map).toString())).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String string = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(string);

					int tmp = jsonObject.length();

					JSONArray data = jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						jsonObject = data.getJSONObject(i);
						Icgid = ToolFun.F_StringToInt(jsonObject.getString("id").toString());
						strCgMc = jsonObject.getString("cgmc").toString(); 
						strKfSj = jsonObject.getString("kfsj").toString();
						strBzSm = jsonObject.getString("bzsm").toString();
						strCgJj  = jsonObject.getString("cgjj").toString();
						 Izt = ToolFun.F_StringToInt(jsonObject.getString("zt").toString()); 
						strLxr  = jsonObject.getString("lxr").toString();
						strLxDh = jsonObject.getString("lxdh").toString();
						strCgPic = jsonObject.getString("icon").toString();
						// wd is read as latitude and jd as longitude; an empty value becomes 0.0
						// instead of being parsed.
						if (jsonObject.getString("wd").toString().equals("")) {
							Dx = 0.00d;
						}else {
							Dx = ToolFun.F_StringToDdb(jsonObject.getString("wd").toString());
						}
						if (jsonObject.getString("jd").toString().equals("")) {
							Dy = 0.00d;
						}else {
							Dy = ToolFun.F_StringToDdb(jsonObject.getString("jd").toString());
						}
						// The distance is set to 0 when either the row's latitude or the reference
						// latitude is 0. Otherwise the AMap straight-line distance in metres is
						// truncated to int, so 1234.9 becomes 1234.
						if (Dx == 0.00d || LgMy.latitude==0.00d) {
							Ijl = 0;
						}else {
							Ijl = (int) AMapUtils.calculateLineDistance(LgMy, new LatLng(Dx, Dy));
						}
						strCgXq = jsonObject.getString("url").toString()  ;
						strCgLx = jsonObject.getString("lx").toString()  ;
						strCgSsXq = jsonObject.getString("ssxq").toString()  ;
						strJtWz  = jsonObject.getString("wz").toString()  ;
						// The item receives the current scratch values; strings are immutable, so
						// later rows do not change earlier items.
						item = new Item_YdCg(Icgid,strCgMc,strKfSj,strBzSm,strCgJj,Izt,strLxr,strLxDh,Dx,Dy,Ijl,strCgXq,strCgLx,strCgSsXq,strJtWz,strCgPic);
						xInfo.add(item);
					}
					Message msg = new Message();
					msg.what = xindex;
					mHandler.sendMessage(msg);

				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					// On any parse error the handler receives 99 instead of the index. Rows added
					// before the error stay in xInfo.
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}

			}

			// No message is sent on network failure.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}
		});

	}

}
