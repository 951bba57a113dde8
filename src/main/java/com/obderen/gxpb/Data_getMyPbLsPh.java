/*
 * Fetches one member's exam history from the same remote query endpoint and turns each returned
 * row into an Item_LsPhMy appended to dataList, which getArrGg returns. run() builds the table
 * name from a server function call on memberId, encrypts the query parts, signs them from the
 * timestamp and posts the request asynchronously with OkHttp. The callback fills dataList on an
 * OkHttp thread and then posts messageWhat to mHandler. Success, network failure and parse errors
 * all post that same code, so the receiver tells them apart only by what the list holds.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_LsPhMy;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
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

public class Data_getMyPbLsPh extends Thread {

	/**
	 * These fields are per-row scratch values that each loop pass overwrites before building the
	 * item.
	 */
	private String ename = "";
	private String insName = "";
	private int khydts = 0;
	private int sc = 0;
	private double khgls = 0;
	private int rankInIns = 0;
	private int studentNum = 0;
	private String oname = "";
	private String usertx = "";
	private int examId = 0;
	private int score = 0;
	private int memberId = 0;

	/**
	 * Filled from the callback thread. The list returned by getArrGg is this same object, so it
	 * should be read only after the Handler message.
	 */
	private ArrayList<Item_LsPhMy> dataList = new ArrayList<Item_LsPhMy>();

	private String token = "";

	public Handler mHandler = new Handler();
	private int messageWhat;

	// 构造函数
	public Data_getMyPbLsPh(int iUserId, Handler handler, int messageWhat,
			String token) {
		this.mHandler = handler;
		// The user id becomes the only argument of the server function call built in run().
		this.memberId = iUserId;

		this.messageWhat = messageWhat;

		this.token = token;
	}

	public ArrayList<Item_LsPhMy> getArrGg() {
		return dataList;
	}

	@Override
	public void run() {
		super.run();

		long millis = new Date().getTime();
		SecretUtil su = new SecretUtil();
		// Truncating to 10 digits turns milliseconds into whole seconds.
		String timestamp = String.valueOf(millis).substring(0, 10);
		String appkey = su.encrypt("YOUR_APP_UUID");

		String strOrderBy = su.encrypt("examid desc");

		String strWhere = su.encrypt("");
		String sql = "WdhlSport.dbo.IFN_Examine_MemberHistory("
				+ String.valueOf(this.memberId) + ")";

		String tableName = su.encrypt(sql);

		Map<String, String> maps = new HashMap<String, String>();
		String cols = "e40bd98ebf9b285d553a670f76f30173022e3e6536bb828c3ca485c2dca2c81d232720ba21fc195b7afdd2dc66ed8e1b229b4f973beb721e90c69d36f9522f26bafadae79d033f7c221a8224e0d9a8e46f25896d7e5e9175deda7327fb40e63d74b9946cf334030a4bb3207284e4c20b";

		maps.put("uuid", appkey);
		maps.put("cols", cols);
		maps.put("tablename", tableName);
		maps.put("strwhere", strWhere);
		maps.put("OrderBy", "436edc0d8180acfd10c23cec4afca7c9");

		// The signing scheme matches Data_getMpInfo: the characters of timestamp plus the map's
		// JSON are sorted, then MD5-hashed. The server must therefore see the same map contents.
		String strKey = timestamp + JSON.toJSONString(maps).toString();
		char[] ch = strKey.toCharArray();
		Arrays.sort(ch);
		String signs = String.valueOf(ch);
		String signature = DigestUtils.md5Hex(signs);

		Map<String, Object> maps0 = new HashMap<String, Object>();
		maps0.put("appId", "YOUR_APP_ID");
		maps0.put("timeStamp", timestamp);
		maps0.put("signature", signature);

		final String strJson = JSON.toJSONString(maps).toString();
		final String strJson0 = JSON.toJSONString(maps0).toString();

		// post
		OkHttpClient mOkHttpClient = new OkHttpClient();

		Headers.Builder hbuilder = new Headers.Builder();
		hbuilder.add("appId", "YOUR_APP_ID");
		hbuilder.add("timeStamp", timestamp);
		hbuilder.add("signature", signature);
		hbuilder.add("tokenSign", token);

		Headers headers = hbuilder.build();

		Request request = new Request.Builder()
				.url("http://query-server.example:7700/App/Query")
				.headers(headers)
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						strJson)).build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns immediately, and all parsing happens later in the callback.
		call.enqueue(new Callback() {

			// A network failure posts the success code too, and the receiver then sees an empty
			// dataList.
			public void onFailure(Call arg0, IOException arg1) {
				Message msg = new Message();
				msg.what = messageWhat;
				mHandler.sendMessage(msg);
			}

			public void onResponse(Call arg0, Response arg1) throws IOException {

				String strRresps = arg1.body().string();
				try {
					JSONObject object = new JSONObject(strRresps);
					int s = object.length();

					JSONArray array = object.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);

						ename = ToolFun.F_StringDealNull(data.getString(
								"ename").toString());
						// The two institution names are joined with a slash, for example "A" and
						// "B" give "A/B".
						insName = ToolFun.F_StringDealNull(data.getString(
								"ins2name").toString())
								+ "/"
								+ ToolFun.F_StringDealNull(data.getString(
										"ins3name").toString());
						khydts = ToolFun.F_StringToInt(data.getString("khydts")
								.toString());
						sc = ToolFun.F_StringToInt(data.getString("sc")
								.toString());
						khgls = ToolFun.F_StringToDdb(data.getString("khgls")
								.toString());
						// This divides by 1000 and rounds to two decimals, for example 12340
						// becomes 12.34. Locale.US keeps the decimal point a dot, which
						// Double.valueOf needs. A comma-decimal locale would throw here, and the
						// catch block would end the loop.
						khgls = Double.valueOf(String.format(Locale.US, "%.2f",
								khgls / 1000));
						rankInIns = ToolFun.F_StringToInt(data.getString(
								"rankinins").toString());
						studentNum = ToolFun.F_StringToInt(data.getString(
								"studentnum").toString());
						oname = ToolFun.F_StringDealNull(data.getString("oname")
								.toString());
						usertx = ToolFun.F_StringDealNull(data
								.getString("usertx").toString());

						examId = ToolFun.F_StringToInt(data
								.getString("examid").toString());
						score = ToolFun.F_StringToInt(data.getString("score")
								.toString());

						// Rows are appended in the order the server returns them.
						Item_LsPhMy itemData = new Item_LsPhMy(ename, insName,
								khydts, sc, khgls, rankInIns, studentNum,
								oname, usertx, examId, score);
						dataList.add(itemData);
					}

					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {

					// Items added before a failing row stay in dataList, so a parse error can
					// leave a partial list.
					Message msg = new Message();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
					return;
				}
			}
		});

	}
}
