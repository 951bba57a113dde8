/*
 * Loads a list of help records from the server on a background thread. run builds a paging query,
 * signs it with a timestamp and an MD5 digest, and enqueues it with OkHttp. The response callback
 * parses each entry of the data array into an Item_PbHelp, appends it to items, and posts the
 * caller's what code to the caller's handler. The caller should read getLwBaseInfo only after that
 * message arrives.
 */
package com.beltavex.pbhelp;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
import com.obderen.pbhelp.Item_PbHelp;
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

public class Data_PbHelp extends Thread {
	/**
	 * Only ever appended to, from the OkHttp callback thread, and getLwBaseInfo hands out this
	 * same list object.
	 */
	private ArrayList<Item_PbHelp> items = new ArrayList<Item_PbHelp>();
	private Item_PbHelp item;
	private String tokenSign = "", extraText = "";
	private String title;//标题
	private String content;//内容
	private String helpAddress;//地址
	private int recordId, status = 0;
	/**
	 * Overwritten by the constructor, and every result or failure is reported only through this
	 * handler.
	 */
	public Handler mHandler = new Handler();
	CoordinateConverter converter;
	private int messageWhat;
	public Data_PbHelp(Handler handler, int messageWhat, String tokenSign1) {
		this.mHandler = handler;
		this.messageWhat = messageWhat;
		this.tokenSign = tokenSign1;
	}

	public ArrayList<Item_PbHelp> getLwBaseInfo() {return items;}
	@Override
	public void run() {
		super.run();
		long timeStamp = new Date().getTime();
		SecretUtil scretu = new SecretUtil();
		// Keeps the first 10 digits of the millisecond time, which for present-day clocks is the
		// whole-second count, and uses it both as the timeStamp header and in the signature.
		String apps = String.valueOf(timeStamp).substring(0, 10);

		Map<String, Object> postParams = new HashMap<>();

		postParams.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		postParams.put("cols", "9d4f40745a25810ee1b6b6dc12ee585483fd02ba76666a0f01889c3f22a5a88a");
		postParams.put("tablename", "822a4f31707cc1ad31d8cae7dd497fc2a386fc39ff91901cb1a01e93800bb447");
		postParams.put("strwhere", "f55e1896c7dfb5e43c56b334fc61309495667e4a67b99d15053082cc11ff25fa");
		postParams.put("OrderBy", "6be53dbc647d09e43eb6a0b80e07e4eb");
		// Only the paging values are encrypted here, asking for page 1 with up to 100 rows, while
		// the other query fields are sent as fixed strings.
		postParams.put("PageIndex",scretu.encrypt( "1"));
		postParams.put("PageSize",scretu.encrypt( "100"));
		String str = JSON.toJSONString(postParams).toString();
		// The signature is the seconds string plus the JSON body, with its characters sorted, then
		// hashed to MD5 hex. For example, "31" + "ba" sorts to "13ab" before hashing, and the
		// server must rebuild the same string from the same body and timestamp.
		char[] words = (apps + str).toCharArray();
		Arrays.sort(words);
		String sig = DigestUtils.md5Hex(String.valueOf(words));

		Map<String, Object> params = new HashMap<>();
		params.put("appId", "YOUR_APP_ID");
		params.put("timeStamp", apps);
		params.put("signature", sig);
		JSON.toJSONString(params).toString();
		// 创建OKHttpClient对象
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder()
				.add("appId", "YOUR_APP_ID")
				.add("timeStamp", apps)
				.add("signature", sig)
				.add("tokenSign", tokenSign);

		// 创建一个Request请求
		Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(postParams).toString())).build();
		// 新建一个Call对象
		Call call = mOkHttpClient.newCall(request);
		// 请求加入调度
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call requestCall, IOException e) {
				Message message = new Message();
				message.what = messageWhat;
				mHandler.sendMessage(message);
			}

			//请求成功执行的方法
			@Override
			public void onResponse(Call requestCall, Response response) throws IOException {
				String data1 = response.body().string();
				JSONObject jsonObjectResult = null;

				try {
					jsonObjectResult = new JSONObject(data1);
					jsonObjectResult.length();
					// A body without a data array, or an entry missing any of the four keys,
					// throws into the catch below, and then no message is posted at all.
					JSONArray jsonArray = jsonObjectResult.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						title= ToolFun.F_StringDealNull(jsonObject1.getString("title").toString());//标题
						content=ToolFun.F_StringDealNull(jsonObject1.getString("nr").toString());//内容
						helpAddress=ToolFun.F_StringDealNull(jsonObject1.getString("helpaddress").toString());//地址
						// Each string passes through ToolFun before use, and the id is turned into
						// an int for the item.
						recordId= ToolFun.F_StringToInt(jsonObject1.getString("id").toString());
						item = new Item_PbHelp(recordId,title,content,helpAddress);
						items.add(item);
					}

					// Posted only after the whole array is parsed, so by then items holds every
					// entry of this response.
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				} catch (Exception ex) {
					System.out.print(ex.getMessage());
				}

			}
		});
	}

}
