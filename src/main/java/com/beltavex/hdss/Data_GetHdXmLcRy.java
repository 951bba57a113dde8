/*
 * Fetches the scored member list for one roundId from a remote query endpoint and hands it back
 * through a Handler. run builds an encrypted where clause from roundId and an optional encrypted
 * order clause from sortMode. It then signs the timestamp plus the JSON body and posts the request
 * asynchronously with OkHttp. The callback turns each row of the response's "data" array into an
 * Item_BsLcMc, appends it to items, then sends successWhat, or 99 on a network or parse failure.
 * Callers should read getTdInfo only after the success message arrives.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.hdss.Item_BsLcMc;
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

public class Data_GetHdXmLcRy extends Thread {
	private Context context;// 定义上下文
	public Handler mHandler = new Handler();// 刷新实例
	/**
	 * Filled on the OkHttp callback thread, not on this thread; it stays empty until the response
	 * has been parsed.
	 */
	private ArrayList<Item_BsLcMc> items = new ArrayList<>();
	private int pageOffset = 0;
	private int pageLimit = 0;
	private String tokenSign = "";
	private int totalCount = 0;
	private int successWhat;
	private int roundId;
	private String sortMode = "";
	// 数据项
	private String userName;
	private String userPhoto;
	private String ins2Name;
	private String ins3Name;
	private double score;
	private int processedCount;
	private int recordId;
	private int userId;
	private String userGender;
	private int hyType;
	private String unit = "";
	private String vipCb;
	private int vipRemainDays;
	private String extraText;
	private Item_BsLcMc currentItem;

	// 传递信息
	public Data_GetHdXmLcRy(int roundId, String sortMode, Handler mHandler,
			int successWhat, String tokenSign) {
		this.mHandler = mHandler;
		this.successWhat = successWhat;
		this.roundId = roundId;
		this.tokenSign = tokenSign;
		this.sortMode = sortMode;

	}

	/**
	 * Returns the list itself, so its contents are only complete once the successWhat message has
	 * been handled.
	 */
	public ArrayList<Item_BsLcMc> getTdInfo() {
		return items;
	}

	@Override
	public void run() {
		super.run();
		OkHttpClient client;// 实例化对象

		String strJSON = "", signature = "";

		Date time_s = new Date();
		long time_l = time_s.getTime();

		SecretUtil orw = new SecretUtil();

		// Millisecond epoch time cut to its first ten digits, which gives seconds for current
		// times; for example 1234567890123 becomes "1234567890".
		String timeStamp_str = String.valueOf(time_l).substring(0, 10);// 时间戳

		// 加密where条件
		String str = "and roundid=" + String.valueOf(roundId);
		String strwhere = orw.encrypt(str);

		// 加密OrderBy条件
		String strOrderBy = "";
		// Each matching keyword overwrites strOrderBy, so the last matching check decides; if none
		// match, OrderBy is sent as an empty string.
		if (sortMode.contains("最高")) {
			str = "score desc";
			strOrderBy = orw.encrypt(str);

		}
		if (sortMode.contains("最低")) {
			str = "score asc";
			strOrderBy = orw.encrypt(str);

		}
		if (sortMode.contains("平均")) {
			str = "score desc";
			strOrderBy = orw.encrypt(str);

		}

		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("uuid",
				"30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		jsonMap.put(
				"cols",
				"7ccb25bfddfab42c291769299e55131e4a2fe0bbf1d769b28f4a3dda9ab01885249d9b710adc1226eb310bd52e8a0082b642a405530a9df939ee68e1ab48f5b17fd0fe83e982572acbc01888f22a90f060b6f0ce9be408a6998dce7660a36fed3e830c7c9ddcd39f1c9c6e693951bb20");
		jsonMap.put("tablename",
				"0bf7440d0f65799946a3bdf6b1881f0b5063c74282924fb55deafdc3c2fa1b409fcb79fb469d8e7249d880f748f99a7f");

		jsonMap.put("strwhere", strwhere);
		jsonMap.put("OrderBy", strOrderBy);

		// 参数排序加密
		String strP = "";
		// The signature covers the same timestamp that goes into the timeStamp header and the same
		// map that is serialised as the request body.
		strP = timeStamp_str + JSON.toJSONString(jsonMap).toString();
		char[] arrP = strP.toCharArray();
		// Sorting the characters makes the digest depend only on which characters occur, not their
		// order; for example "ba1" and "1ab" both become "1ab" before hashing.
		Arrays.sort(arrP);
		signature = DigestUtils.md5Hex(String.valueOf(arrP));

		Map<String, String> headWay = new HashMap<String, String>();
		headWay.put("appId", "YOUR_APP_ID");
		headWay.put("timeStamp", timeStamp_str);
		headWay.put("signature", signature);
		JSON.toJSONString(headWay).toString();

		strJSON = JSON.toJSONString(jsonMap).toString();
		client = new OkHttpClient();
		// 定义请求头
		Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "YOUR_APP_ID");
		headerBuilder.add("timeStamp", timeStamp_str);
		headerBuilder.add("signature", signature);
		headerBuilder.add("tokenSign", tokenSign);

		// 定义请求
		Request request = new Request.Builder()
				.url("http://api.runclub.example:7700/App/Query")
				.headers(headerBuilder.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						strJSON)).build();

		// 创建请求调用
		Call call = client.newCall(request);
		// 提交请求
		call.enqueue(new Callback() {
			// Runs on an OkHttp worker thread after run has already returned, so the caller learns
			// of a failure only as message 99.
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				msg.what = 99;
				mHandler.sendMessage(msg);

			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {

				final String result = response.body().string();
				JSONObject jsonObject;
				JSONArray json2;
				JSONObject data;
				// A missing key or a non-numeric score throws inside this block and is reported as
				// 99, but rows added before the failure stay in items.
				try {
					jsonObject = new JSONObject(result);
					jsonObject.length();

					json2 = jsonObject.getJSONArray("data");
					for (int i = 0; i < json2.length(); i++) {

						data = json2.getJSONObject(i);

						userName = data.getString("username").toString();
						userPhoto = data.getString("usertx").toString();

						ins2Name = data.getString("ins2name").toString();
						ins3Name = data.getString("ins3name").toString();
						// A score that F_StringDealNull reduces to an empty string becomes 0
						// instead of being passed to Double.valueOf.
						if (ToolFun
								.F_StringDealNull(
										data.getString("score").toString())
								.equals("")) {
							score = 0;
						} else {
							score = Double.valueOf(data.getString("score")
									.toString());// 成绩
						}

						// One-based position in the order the server returned; for example the
						// third row gets 3.
						processedCount = i + 1;// 序号

						// 扩展
						recordId = ToolFun.F_StringToInt(data.getString("id")
								.toString());
						userId = ToolFun.F_StringToInt(data.getString("userid")
								.toString());
						userGender = data.getString("userxb").toString();
						hyType = ToolFun.F_StringToInt(data.getString("hylx")
								.toString());
						unit = data.getString("unit").toString();

						vipCb = data.getString("vipcb").toString();
						vipRemainDays = ToolFun.F_StringToInt(data
								.getString("vipsyts").toString());
						currentItem = new Item_BsLcMc(userName, userPhoto,
								ins2Name, ins3Name, score,
								processedCount, recordId, userId, userGender,
								hyType, vipCb, vipRemainDays, unit);

						items.add(currentItem);

					}

					// Sent once after all rows are added, including when "data" is empty, in which
					// case items stays empty.
					Message msg = new Message();
					msg.what = successWhat;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}
			}

		});
	}
}
