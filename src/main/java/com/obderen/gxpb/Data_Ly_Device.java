/*
 * Runs a single query for one gxId against a remote service and turns each returned row into an
 * Item_LyJbBs in a list. The caller constructs the thread and starts it, waits for a Handler
 * message with its chosen what code, and then reads the list through getLyInfo. The HTTP call is
 * enqueued, so run returns before any reply, and the list is filled on OkHttp's callback thread.
 * That same what code is sent on success, on network failure and on parse failure, so the list may
 * be empty or only partly filled when the message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_LyJbBs;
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

public  class Data_Ly_Device extends Thread {
    private int gxId ;
	public Handler mHandler = new Handler();
	private int messageWhat;
	private long userId = 0;// 用户ID
	private String tokenSign = "";// 令牌验签
	private String unusedText;
	private String deviceName;
	private String macAddress;
	private String factoryName;
	private int unusedNumber;
	private int deviceId;
	private Item_LyJbBs item;
	private Context appContext;

	/**
	 * Rows are only appended here and never cleared.
	 */
	private ArrayList<Item_LyJbBs> items = new ArrayList<>();

	/**
	 * The handler given here replaces the default one, and what is echoed on every message this
	 * thread sends.
	 */
	public Data_Ly_Device(int gxId, Handler handler, int what , String tokenSign) {
		this.gxId = gxId ;
		mHandler = handler;
		messageWhat = what;
		this.tokenSign = tokenSign;

	}
    
    /**
     * Returns the live list, not a copy; read it only after the Handler message, since it is
     * written on the callback thread.
     */
    public ArrayList<Item_LyJbBs> getLyInfo(){
		return items;
	}


    @Override
    public void run() {
		super.run();


		long reqDate = new Date().getTime();

		SecretUtil mSecretUtil = new SecretUtil();

		// Keeps the first ten digits of the millisecond clock, which are whole seconds for current
		// times: 1700000000123 becomes "1700000000".
		String timeStamp = String.valueOf(reqDate).substring(0, 10);

		String uuid = "wdrunandroid_" + String.valueOf(userId);

		String orderBy = "id desc";

		// For gxId 5 this is "and gxid=5 and zt=1" before encryption.
		String strWhere = "and gxid=" + String.valueOf(gxId) + " and zt=1";

		// 已加密的列名与表名
		String cols = "ccbf7db0d428b8f6e7e37442fac0c7ee51007458eb00e624465ebe1f47317da1";

		String tableName = "0bf7440d0f65799946a3bdf6b1881f0bcb382ec15f9a3992edda96ccbdea7a66";

		// The uuid, the filter and the order are encrypted at run time, while cols and tableName
		// are sent as constants that are already encrypted.
		uuid = mSecretUtil.encrypt(uuid);

		strWhere = mSecretUtil.encrypt(strWhere);

		orderBy = mSecretUtil.encrypt(orderBy);


		Map<String, Object> mapData = new HashMap<String, Object>();
		mapData.put("uuid", uuid);
		mapData.put("cols", cols);
		mapData.put("tablename", tableName);
		mapData.put("strwhere", strWhere);
		mapData.put("OrderBy", orderBy);

		String data = JSON.toJSONString(mapData).toString();

		// The signature sorts every character of timestamp plus body JSON in ascending order, then
		// takes the MD5 hex of the result, so it depends only on which characters occur.
		// Serializing the same unchanged map again at the body step yields the same text that was
		// signed.
		char[] cArrStr = (timeStamp + data).toCharArray();
		Arrays.sort(cArrStr);

		String strTemp = DigestUtils.md5Hex(String.valueOf(cArrStr));

		Map<String, Object> mapHead = new HashMap<String, Object>();
		mapHead.put("appId", "YOUR_APP_ID");
		mapHead.put("timeStamp", timeStamp);
		mapHead.put("signature", strTemp);

		String header = JSON.toJSONString(mapHead).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();

		Headers.Builder headB = new Headers.Builder();

		// The signature must be computed from the same timeStamp sent in this header.
		headB.add("appId", "YOUR_APP_ID");
		headB.add("timeStamp", timeStamp);
		headB.add("signature", strTemp);
		headB.add("tokenSign", tokenSign);

		Headers nHead = headB.build();


		// 1.创建Request请求

	    MediaType MEDIA_TYPE
				= MediaType.parse("application/json;charset=UTF-8");

	    String json = JSON.toJSONString(mapData).toString();

	    RequestBody requestBody = RequestBody.create(MEDIA_TYPE, json);

		String url = "http://server.example:7700/App/Query";

		final Request request = new Request.Builder().url(url).headers(nHead).post(requestBody).build();
		
		// 2.创建Call
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// 失败返回
				Message message = new Message();
				// Failure carries no obj, so the handler sees the same message as on success.
				message.what = messageWhat;
				mHandler.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// 成功返回
				String mCode = response.body().string();



				try {
					JSONObject jsonObject = new JSONObject(mCode);

					int code = jsonObject.length();

					JSONArray mJSONArray = jsonObject.getJSONArray("data");

					for( int i = 0 ; i < mJSONArray.length() ; i++ ){


						JSONObject job = mJSONArray.getJSONObject(i);


						// getString throws if a key is missing, which jumps to the catch after
						// earlier rows were already added.
						deviceName = job.getString("sbmc").toString();
						macAddress = job.getString("sbmac").toString();
						factoryName = job.getString("cgmc").toString();
						deviceId = ToolFun.F_StringToInt(job.getString("id").toString());


						item = new Item_LyJbBs(deviceId, deviceName, macAddress, factoryName);

						// Items keep the server's row order.
						items.add(item);
					}

					// Sent only after every row has been appended.
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);

				} catch (Exception ex) {
					// A malformed body is logged and still reported with the same what code.
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				}




			}
		});

	}

}
