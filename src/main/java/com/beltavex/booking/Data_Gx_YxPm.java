/*
 * Runs one signed statistics query for a type and record id and turns each returned row into an
 * Item_Gx_YxPm appended to a list. run() only builds and enqueues the POST. OkHttp delivers the
 * response on its own thread, where the callback fills the list and then posts the caller's what
 * value to the caller's Handler. Success, a parse error (list emptied) and a network failure all
 * send the same what value, so an empty list is the only sign that no rows arrived.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_Gx_YxPm extends Thread {
	public android.os.Handler mHandler = new Handler();
	private int statType;
	private int recordId;
	private int messageWhat;
	private int pendingMessage = 0;

	private String institutionName;
	private String ranking;
	private String totalCount;
	private String customerCount;
	private String athleteCount;
	private String averageExamMileage;
	private String averageCustomerMileage;
	private String minMileage;
	private String maxMileage;
	private String customerMileage;

	private int qualifiedCount;
	private double qualifiedRate;
	private int pendingTotal;
	private Item_Gx_YxPm item;
	/**
	 * Filled from the OkHttp callback thread with one item per row, in response order; rows are
	 * appended and never replaced, and the list is emptied if parsing throws.
	 */
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();
	private long startTime = 0;
	private String tokenSign = "";

	public Data_Gx_YxPm(int statType, int recordId, Handler mHandler, int messageType, String TokenSign) {
		this.statType = statType;
		this.recordId = recordId;
		this.startTime = 0;
		this.mHandler = mHandler;
		this.messageWhat = messageType;
		this.tokenSign = TokenSign;
	}

	/**
	 * Returns the live list, not a copy, which is written on the callback thread; read it only
	 * after the handler message for messageWhat has arrived.
	 */
	public ArrayList<Item_Gx_YxPm> getInfo() {
		return items;
	}

	@Override
	public void run() {
		super.run();
		long timeStamp = new Date().getTime();
		SecretUtil md5 = new SecretUtil();
		// Epoch milliseconds currently have 13 digits, so keeping the first 10 gives whole
		// seconds, e.g. 1234567890123 becomes 1234567890; the same string goes into the signature
		// and the timeStamp header.
		String Timestamp = String.valueOf(timeStamp).substring(0, 10);

		Map<String, String> dic = new HashMap<>();
		dic.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		dic.put("cols",
				"630a9a583ee998db6bfff60f706115e494c27171a5bd16b2fe00e5db955d84f3e54ffb6d5076c15c946410ccd46dad44d0b3b2a9c8861884c9c91580c7f5b8575825354a59dafcc076a879ffdaa7daebffd426d3b224d0d7b626301cdb55216c");
		// statType and recordId become the first two arguments of the call text, e.g. 3 and 17
		// give (3,17,0,2), and the whole text is passed through SecretUtil.encrypt.
		dic.put("tablename", md5.encrypt("WdhlSport.dbo.IFN_SportsStatistic_Ins(" + String.valueOf(statType) + ","
				+ String.valueOf(this.recordId) + ",0,2)"));
		dic.put("strwhere", "f81e131c417575d068d440c4e9efff3bad5cb956be78ed668dc7a912b21c6297");
		dic.put("OrderBy", "9f9e29a628a8e0cbadc86f6d88ea9d23");
		// The body sent below serializes the same unchanged map again, so the signed text and the
		// request body are the same string.
		String param = JSON.toJSONString(dic).toString();
		// signature: MD5 of the sorted characters of timestamp + request body
		char[] arr = (Timestamp + param).toCharArray();
		// Sorting makes the digest depend only on which characters appear, not on their order,
		// e.g. "b1a" sorts to "1ab" before hashing.
		java.util.Arrays.sort(arr);
		String str = String.valueOf(arr);
		String sign = DigestUtils.md5Hex(str);
		Map<String, String> dic1 = new HashMap<>();
		dic1.put("appId", "APP_ID_PLACEHOLDER");
		dic1.put("timeStamp", Timestamp);
		dic1.put("signature", sign);
		String head = JSON.toJSONString(dic1).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder headerBuilder = new Headers.Builder();
		headerBuilder.add("appId", "APP_ID_PLACEHOLDER");
		headerBuilder.add("timeStamp", Timestamp);
		headerBuilder.add("signature", sign);
		headerBuilder.add("tokenSign", this.tokenSign);
		final Request request = new Request.Builder().url("http://api.example:7700/App/Query").headers(
				headerBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(dic).toString()))
				.build();
		Call call = mOkHttpClient.newCall(request);
		// enqueue returns at once, so run() ends before any response arrives; everything below
		// runs later on an OkHttp worker thread.
		call.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String backMessage = response.body().string();
				try {
					JSONObject json = new JSONObject(backMessage);
					int arrLen = json.length();
					JSONArray JSONBooking = json.getJSONArray("data");
					for (int i = 0; i < JSONBooking.length(); i++) {
						JSONObject jsonObj = JSONBooking.getJSONObject(i);
						institutionName = jsonObj.getString("ins2name").toString();
						ranking = jsonObj.getString("ranking").toString();
						// Blank values become "0" so no numeric column reaches the item as an
						// empty string; the same rule repeats for each count and mileage field
						// below.
						if (ranking.equals(""))
							ranking = "0";
						totalCount = jsonObj.getString("zrs").toString();
						if (totalCount.equals(""))
							totalCount = "0";
						customerCount = jsonObj.getString("khrs").toString();
						if (customerCount.equals(""))
							customerCount = "0";
						athleteCount = jsonObj.getString("ydrs").toString();
						if (athleteCount.equals(""))
							athleteCount = "0";
						averageExamMileage = jsonObj.getString("averexamgls").toString();
						if (averageExamMileage.equals(""))
							averageExamMileage = "0";
						averageCustomerMileage = jsonObj.getString("averkhgls").toString();
						if (averageCustomerMileage.equals(""))
							averageCustomerMileage = "0";
						minMileage = jsonObj.getString("mingls").toString();
						if (minMileage.equals(""))
							minMileage = "0";
						maxMileage = jsonObj.getString("maxgls").toString();
						if (maxMileage.equals(""))
							maxMileage = "0";
						customerMileage = jsonObj.getString("khgls").toString();
						if (customerMileage.equals(""))
							customerMileage = "0";
						qualifiedCount = ToolFun.F_StringToInt(jsonObj.getString("dbrs").toString());
						// Both checks avoid dividing by zero, leaving the rate at 0; otherwise it
						// is a percentage, e.g. dbrs 12 with khrs "48" gives 12 / 48 * 100 = 25.0.
						if (qualifiedCount == 0) {
							qualifiedRate = 0;
						} else if (ToolFun.F_StringToInt(customerCount) == 0) {
							qualifiedRate = 0;
						} else {
							qualifiedRate = Double.valueOf(qualifiedCount) / Double.valueOf(customerCount);
							qualifiedRate = qualifiedRate * 100;
						}
						// Overwrites the recordId field with each row's id, so after parsing it
						// holds the last row's id rather than the constructor's value.
						recordId = ToolFun.F_StringToInt(jsonObj.getString("id").toString());
						item = new Item_Gx_YxPm(institutionName, ranking, totalCount, customerCount, athleteCount,
								averageExamMileage, averageCustomerMileage, minMileage,
								maxMileage, customerMileage, recordId, 0, "", qualifiedCount, qualifiedRate, "", "",
								"", 0, 0, "", 0);
						items.add(item);
					}
					Message msg1 = new Message();
					msg1.what = messageWhat;
					mHandler.sendMessage(msg1);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// Rows added before the error are dropped, so a partial result is never shown;
					// the handler still gets the normal what value.
					items.clear();
					mHandler.sendEmptyMessage(messageWhat);
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure sends the same what value and leaves items empty.
				mHandler.sendEmptyMessage(messageWhat);
			}
		});

	}
}
