/*
 * Runs as a background thread that asks a remote service for one page of records and turns the
 * JSON reply into a list of Item_JkGl objects. run() builds the query parameters, most of them
 * passed through SecretUtil.encrypt, signs them with a timestamp and enqueues an asynchronous
 * OkHttp call. Parsing happens later on OkHttp's callback thread, not inside run(). Every outcome
 * (success, parse error or network failure) sends the same Message carrying messageWhat to the
 * supplied Handler, so callers should read getLc() only after that message arrives.
 */
package com.beltavex.jkgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jkgl.Item_JkGl;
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

public class Data_JkGl_Lst extends Thread {
	private Context context;
	private int messageWhat;
	/**
	 * Filled only by the response callback and never cleared, so it holds only the items parsed
	 * before the callback ended.
	 */
	private ArrayList<Item_JkGl> items = new ArrayList<Item_JkGl>();
	private Item_JkGl currentItem;
	private int itemId = 0;
	private int mobjId;
	private int mobjType;
	private String itemName;
	private String owner;
	private String createdDate;
	private int mType;
	private float valueA;
	private float valueB;
	private int state;
	private String remarks;
	private String operator;
	private String recordTime;
	/**
	 * These four stay empty and are passed unchanged into every Item_JkGl built from the response.
	 */
	private String code = "";
	private String title = "";
	private String summary = "";
	private String tag = "";
	private long memberId;
	private int pageIndex;
	private int queryType;
	private int ownerId;
	private int unusedCount = 0;
	private String token = "";
	public Handler mHandler = new Handler();

	/**
	 * The argument i becomes the page index, tok is sent as the tokenSign header, and handler
	 * replaces the default Handler created at field initialisation.
	 */
	public Data_JkGl_Lst(long acc, int qType, int oId, Handler handler,
			int iWhat, int i, String tok) {
		memberId = acc;
		pageIndex = i;
		queryType = qType;
		ownerId = oId;
		mHandler = handler;
		messageWhat = iWhat;
		token = tok;
	}

	/**
	 * Returns the same list object the callback appends to, so its contents depend on whether the
	 * completion message has already arrived.
	 */
	public ArrayList<Item_JkGl> getLc() {
		return items;
	}

	@Override
	public void run() {
		super.run();
		Date date = new Date();
		long timeString = date.getTime();
		String times = String.valueOf(timeString);
		// Keeps the first ten digits of the millisecond time, which gives whole seconds, e.g.
		// 1700000000123 becomes "1700000000".
		times = times.substring(0, 10);
		SecretUtil sc = new SecretUtil();
		String appID = sc.encrypt("wdrunandroid_" + String.valueOf(memberId));
		// Restricts rows to this member and query type and excludes rows with issecret equal to 1;
		// the clause is encrypted before it is sent.
		String strWhere = sc.encrypt("and issecret<>1 and bemid="
				+ String.valueOf(memberId) + " and mtype="
				+ String.valueOf(queryType));
		String orderBy = sc.encrypt("jcsj desc");
		// This local shadows the field, so this.pageIndex is needed to read the constructor value.
		String pageIndex = sc.encrypt(String.valueOf(this.pageIndex));
		String pageSize = sc.encrypt("100");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uuid", appID);
		map.put("cols",
				"6365b9e3104ac4d4a0f45a139b74cbabd3e2cb88b7a4e2cc2be6962d2d9adf0ab4adab965b180dd342d781f6659b08085fb7112e94cb0cf5eebc3d3bed924670d95a6944372dfa5f97da9056695c99ebb8bf8cccab81a7990ab276cee86ff00c");
		map.put("tablename",
				"822a4f31707cc1ad31d8cae7dd497fc29973b0852d248add9836388075168d6f");
		map.put("strwhere", strWhere);
		map.put("OrderBy", orderBy);
		map.put("PageIndex", pageIndex);
		map.put("PageSize", pageSize);
		// the signature is the MD5 of the sorted characters of timestamp + request body
		String sortString = times + JSON.toJSONString(map).toString();
		char[] chars = sortString.toCharArray();
		// Sorting makes the digest depend only on which characters occur and how often, so "ab"
		// and "ba" sign the same.
		Arrays.sort(chars);
		String signature = DigestUtils.md5Hex(String.valueOf(chars));
		Map<String, Object> mapH = new HashMap<String, Object>();
		mapH.put("appId", "YOUR_APP_ID");
		mapH.put("timeStamp", times);
		mapH.put("signature", signature);
		JSON.toJSONString(mapH).toString();
		OkHttpClient client = new OkHttpClient();
		Headers.Builder Hbuilder = new Headers.Builder();
		Hbuilder.add("appId", "YOUR_APP_ID");
		Hbuilder.add("timeStamp", times);
		Hbuilder.add("signature", signature);
		Hbuilder.add("tokenSign", token);
		// The body is serialized again from the same unchanged map, so it matches the text that
		// was signed together with the timeStamp header.
		Request request = new Request.Builder()
				.url("http://service.example:7700/App/QueryPaginationList")
				.headers(Hbuilder.build())
				.post(okhttp3.RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(map).toString())).build();
		// enqueue returns at once, so run() finishes before any response is handled.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				String responStr = response.body().string().toString();
				try {
					JSONObject mainJSONObject = new JSONObject(responStr);
					mainJSONObject.length();
					// A reply without a "data" array throws here and falls through to the catch
					// branch.
					JSONArray jArray = mainJSONObject.getJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject s = jArray.getJSONObject(i);
						itemId = ToolFun
								.F_StringToInt(s.getString("id").toString());
						mobjId = ToolFun
								.F_StringToInt(s.getString("mobjid").toString());
						mobjType = ToolFun
								.F_StringToInt(s.getString("mobjtype")
										.toString());
						itemName = ToolFun.F_StringDealNull(s
								.getString("mname").toString());
						owner = "自己";
						createdDate = ToolFun.F_StringDealNull(s
								.getString("jcsj").toString());
						mType = ToolFun.F_StringToInt(s.getString("mtype")
								.toString());
						// An empty value becomes 0 instead of reaching Float.valueOf, which would
						// throw NumberFormatException on "".
						if (ToolFun.F_StringDealNull(
								s.getString("mvala").toString()).equals("")) {
							valueA = 0;
						} else {
							valueA = Float.valueOf(s.getString("mvala")
									.toString());
						}
						if (ToolFun.F_StringDealNull(
								s.getString("mvalb").toString()).equals("")) {
							valueB = 0;
						} else {
							valueB = Float.valueOf(s.getString("mvalb")
									.toString());
						}
						state = ToolFun.F_StringToInt(s.getString("mstate")
								.toString());
						remarks = ToolFun.F_StringDealNull(s
								.getString("remarks").toString());
						operator = "自己";
						recordTime = ToolFun.F_StringDealNull(s
								.getString("jlsj").toString());
						currentItem = new Item_JkGl(itemId, mobjId, mobjType,
								owner, createdDate, itemName, mType, valueA,
								valueB, state, remarks, operator, recordTime,
								code, title, summary, tag);
						// Items are appended one by one, so an exception partway through the loop
						// leaves the earlier rows in the list.
						items.add(currentItem);
					}
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// On a network failure nothing is added, and the receiver is still notified so it
				// does not wait for a reply.
				Message message = new Message();
				message.what = messageWhat;
				mHandler.sendMessage(message);

			}
		});

	}
}
