/*
 * Loads staff entries with a management level from the same query service and reports completion
 * to a Handler. run() signs and enqueues a POST whose table function takes unitId and insId. The
 * OkHttp callback turns each row into an item with a role label and a sex flag, appends it to the
 * shared items list, then sends messageWhat. Callers read getInfo() after that message; a failed
 * request sends messageWhat with the exception in obj.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_XsSh;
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
 * 
 * 加载管理人员数据
 *
 */
public class Data_Gx_LsSh extends Thread {
	public Handler mHandler = new Handler(); // 句柄
	private ArrayList<Item_Gx_XsSh> items = new ArrayList<Item_Gx_XsSh>(); // 存放列表对象
	private String avatarUrl;
	private String recordTime;
	private String number;
	private int wdId = 0;
	private int sex = 0;
	private int insId = 0;
	private Item_Gx_XsSh item;
	private int memberId = 0; // 成员ID
	private int spareCount = 0; // 备用数据
	private int unitId = 0;
	private String personName;
	private int messageWhat;
	private String spareText;
	private int spareFlag = 0; // 备用标记
	private String token=""; //通行证
	
	// 构造函数
	public Data_Gx_LsSh(int insId, int unitId, Handler mHandler, int messageWhat,String token) {
		this.unitId = unitId;
		this.insId = insId;
		this.mHandler = mHandler;
		this.messageWhat = messageWhat;
		this.token=token;
	}

	// 获取列表
	public ArrayList<Item_Gx_XsSh> getInfo() {
		// Returns the live list filled on OkHttp's callback thread; before the success message it
		// may be empty or only partly filled.
		return items;
	}

	// 加载数据
	public void run() {
		super.run();
		long timeStampLong = new Date().getTime();
		SecretUtil v_secretUtil = new SecretUtil();
		// Cuts the millisecond string to ten digits to get seconds since the epoch, for example
		// 1234567890123 gives "1234567890".
		String timeStamp = String.valueOf(timeStampLong).substring(0, 10);

		Map<String, Object> v_hashMap = new HashMap<String, Object>();
		v_hashMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		v_hashMap.put("cols",
				"994394e2e11c05dfe2a4b3e8a94ac15faf8bc3444189eef496b538123176a0a504d4ec72d79f23013924e51208c4aa7fbc45e1f6874b895f18910bf2d2ac18b77e30d9629ac3200281dea462bbb43d0a1ae209e3a09df8998f5f543dd17c1d81");
		// Only the table function call, built from unitId and insId, is encrypted here; strwhere
		// and OrderBy are fixed strings passed through unchanged.
		v_hashMap.put("tablename",
				v_secretUtil.encrypt("WdhlSport.dbo.IFN_Mine_Permission(" + String.valueOf(unitId) + "," + String.valueOf(insId) + ")"));
		v_hashMap.put("strwhere", "61d837f525e8f70998cf59ae3e8e3820");
		v_hashMap.put("OrderBy", "53b3d4d278738a414da726b6ccb295a3");

		// Sorting the characters before MD5 makes the digest independent of the order in which the
		// HashMap's keys are serialized, as long as the same characters appear.
		String signature = timeStamp + JSON.toJSONString(v_hashMap).toString(); // HEADER数据
		char[] chars = signature.toCharArray();
		Arrays.sort(chars);
		signature = DigestUtils.md5Hex(String.valueOf(chars));
		// HEADER数据
		Map<String, Object> v_hasHead = new HashMap<String, Object>();
		v_hasHead.put("appId", "YOUR_APP_ID");
		v_hasHead.put("timeStamp", timeStamp);
		v_hasHead.put("signature", signature);
		JSON.toJSONString(v_hasHead).toString();
		// 提交操作

		OkHttpClient client = new OkHttpClient();

		// tokenSign carries the token given to the constructor; the other three headers match what
		// went into the signature.
		final Headers.Builder builder = new Headers.Builder();	
		builder.add("appId","YOUR_APP_ID");	
		builder.add("timeStamp",timeStamp);	
		builder.add("signature",signature);		
		builder.add("tokenSign",this.token);	 
		 
		final Request request = new Request.Builder()
				.url("http://api.sportapp.example:7700/App/Query")
				.headers(builder .build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(v_hashMap).toString()))
				.build();
		
		// The call returns at once; both callbacks run later on an OkHttp thread, not on the
		// Handler's thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				// 通知主线程加载失败
				Message message = new Message();
				message.what = messageWhat;
				// Unlike success, the failure message carries the IOException in obj, so a
				// receiver can tell the two apart by checking obj.
				message.obj = e;
				mHandler.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String responseData = response.body().string();
				// Declared outside the loop, so a row whose level is not 1 to 4 keeps the previous
				// row's label. Levels 2 then 7 both show 院系管理, and an unmatched first row shows an
				// empty label.
				String role = "";
				try {

					JSONObject jsonObject = new JSONObject(responseData);
					jsonObject.length();
					JSONArray jarryDat = jsonObject.getJSONArray("data");

					for (int i = 0; i < jarryDat.length(); i++) {
						JSONObject JsonmemberObj = jarryDat.getJSONObject(i);

						// Levels 1 to 4 map to school, department, class and sports class
						// management labels, which are shown in brackets after the name.
						switch (ToolFun.F_StringToInt(JsonmemberObj.getString("inslevel").toString())) {
						case 1:
							role = "校级管理";
							break;
						case 2:
							role = "院系管理";
							break;
						case 3:
							role = "班级管理";
							break;
						case 4:
							role = "体育班管理";
							break;
						default:
							break;
						}

						personName = JsonmemberObj.getString("mname").toString() + "(" + role + ")";
						recordTime = JsonmemberObj.getString("rtime").toString();
						avatarUrl = JsonmemberObj.getString("usertx").toString();
						// Only the exact string 女 sets sex to 1; any other value, including an
						// empty one, gives 0.
						if (JsonmemberObj.getString("msex").toString().equals("女")) {
							sex = 1;
						} else {
							sex = 0;
						}
						wdId = ToolFun.F_StringToInt(JsonmemberObj.getString("wdid").toString());
						number = JsonmemberObj.getString("mnumber").toString();
						memberId = ToolFun.F_StringToInt(JsonmemberObj.getString("id").toString());

						// recordTime takes the second slot and sex the sixth, with a fixed 0 after
						// it; the fields are overwritten per row, but each value is fixed into the
						// item here.
						item = new Item_Gx_XsSh(personName, recordTime, avatarUrl, number,
								wdId, sex, 0, memberId, 0);
						items.add(item); // 加入到泛型中
					}
					// 通知主线程
					Message message = new Message();
					// Sent only when every row parsed; what is the same value used for a network
					// failure, but obj stays null here.
					message.what = messageWhat;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					// A parse error is only logged: no message is sent, so a receiver waiting on
					// messageWhat gets nothing, and items may hold only the rows before the bad
					// one.
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

}
