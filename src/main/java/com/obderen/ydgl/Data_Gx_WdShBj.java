/*
 * Fetches up to 500 rows from a table function chosen by the type flag for the given qyid and uid,
 * and turns each row into an Item_Gx_YxPm added to a list. run() encrypts the query parts, signs
 * the JSON body and posts it asynchronously with OkHttp, so it returns before any data arrives.
 * The response callback runs on an OkHttp worker thread, fills the list, and then sends a Message
 * whose what is the index given to the constructor. Callers should read getInfo() only after that
 * message.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.gxpb.Item_Gx_YxPm;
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

public class Data_Gx_WdShBj extends Thread {
	/**
	 * Only ever appended to, one item per data row, in the order the server returns them.
	 */
	private ArrayList<Item_Gx_YxPm> Arr = new ArrayList<Item_Gx_YxPm>();
	private Item_Gx_YxPm item;
	private String strYxMc = "";
	private String strPm = "0";
	private String strZrs = "0";
	/**
	 * strKhRs through strZdGl are never reassigned, so every item is built with "0" in those
	 * positions.
	 */
	private String strKhRs = "0";
	private String strDqYdRs = "0";
	private String strKhGl = "0";
	private String strWcGl = "0";
	private String strZsGl = "0";
	private String strZdGl = "0";
	private String strZgl = "0";
	private int Ibjid;
	private int Iuid;
	private int Iqyid;
	private int xIndex;
	public Handler mHandler = new Handler();
	private int Itmp;
	private int Iqxid;
	private int Ilx;
	public Data_Gx_WdShBj(int uid, int qyid, int qxid, int lx, Handler handler,int index,int port) {
		this.Iqyid = qyid;
		this.Iuid = uid;
		mHandler = handler;
		xIndex = index;
		this.Iqxid = qxid;
		this.Ilx = lx;
		Iport = port;
	}

	/**
	 * Returns the live list that the callback fills, not a copy; it stays empty until the response
	 * has been parsed.
	 */
	public ArrayList<Item_Gx_YxPm> getInfo() {
		return Arr;
	}

	private int Iport = 0;
	@Override
	public void run() {
		super.run();
		long timestamp = new Date().getTime();
		SecretUtil security = new SecretUtil();
		// Keeps the first ten digits of the millisecond time, which for a 13-digit value is the
		// time in whole seconds. The same string is signed and sent as the timeStamp header, so
		// both must come from this one value.
		String signTimestamp = String.valueOf(timestamp).substring(0, 10);
		String encUid = "";
		String encCols = "";
		String encTablename = "";
		String strWhere = "";
		String strOrderBy = "";
		String strCols = "";
		String strTable = "";
		encUid = security.encrypt("wdrunandroid_" + String.valueOf(Iuid));
		// Ilx 0 selects the function that has an autonumber column. Any other value selects the
		// other function and aliases cusnumber as autonumber, so the parser reads the same key
		// either way.
		if (Ilx == 0) {
			strTable = "WdhlSport.dbo.IFN_Mine_Ins3(" + String.valueOf(Iqyid) + "," + String.valueOf(Iuid) + ")"; 
			strCols = "top 500 iname,cusnumber,autonumber,dshnum,id";
		}else {
			strTable = "WdhlSport.dbo.IFN_Mine_InsUn(" + String.valueOf(Iqyid) + "," + String.valueOf(Iuid) + ")"; 
			strCols = "top 500 iname,cusnumber,cusnumber as autonumber,dshnum,id";
		}
		encCols = security.encrypt(strCols);
		strWhere = "and dshnum>0";
		encTablename = security.encrypt(strTable);
		strWhere = security.encrypt(strWhere);
		strOrderBy = "iname asc";
		strOrderBy = security.encrypt(strOrderBy);

		Map<String, Object> map = new HashMap<>();
		map.put("uuid", encUid);
		map.put("cols", encCols);
		map.put("tablename", encTablename);
		map.put("strwhere", strWhere);
		map.put("OrderBy", strOrderBy);
		// The signed text is the seconds string followed by the JSON body, with its characters
		// sorted by code; for example "31{}" sorts to "13{}". Because the characters are sorted,
		// key order in the serialized map does not change the signature. The MD5 hex digest of the
		// sorted text becomes the signature header.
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
		// The body is serialized again from the same unchanged map, so it has the same characters
		// that were signed.
		Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(buildheader.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(map).toString())).build();
		// enqueue returns at once and the callback runs later on an OkHttp thread.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				String string = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(string);

					jsonObject.length();

					// A missing "data" key or a missing column throws a JSONException, which is
					// caught below. Items added before the failure stay in the list, and no
					// message is sent.
					JSONArray data = jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						jsonObject = data.getJSONObject(i);
						strYxMc = jsonObject.getString("iname").toString(); 
						// The rank prefers cusnumber and falls back to autonumber when cusnumber
						// is empty: cusnumber "" with autonumber "12" gives "12".
						if (jsonObject.getString("cusnumber").toString().equals("")) {
							strPm = jsonObject.getString("autonumber").toString();
						} else {
							strPm = jsonObject.getString("cusnumber").toString();
						}
						strZrs = jsonObject.getString("dshnum").toString();
						// An empty dshnum becomes "0", so no item gets an empty count.
						if (strZrs.equals("")) {
							strZrs = "0";
						}
						Ibjid = ToolFun.F_StringToInt(jsonObject.getString("id").toString());
						
						item = new Item_Gx_YxPm( strYxMc,  strPm, strZrs,  strKhRs,
								 strDqYdRs,  strKhGl,  strWcGl,  strZsGl,
								 strZdGl,  "0",  Ibjid,  0,
								 "",  0,  0.0d,  "",  "",  "",0);
						Arr.add(item);
					}
					// Sent only after every row has parsed; the handler uses msg.what to tell
					// which loader finished.
					Message msg = new Message();
					msg.what = xIndex;
					mHandler.sendMessage(msg);

				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
				}

			}

			// The failure callback is empty, so on a network error no message reaches the handler.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
			}
		});

	}

}
