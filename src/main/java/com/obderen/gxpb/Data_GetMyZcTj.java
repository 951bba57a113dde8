/*
 * Fetches one member's morning-exercise statistics for a date argument and exposes them through
 * six int getters. The caller constructs it with the member id, date argument, kArg, Handler,
 * message id and token, then starts the thread. run() signs and posts a query whose table name is
 * a server-side function call built from memberId and dateArg. The OkHttp callback copies six
 * numeric columns into the fields and always sends msgWhat, on success, network failure or parse
 * error. Getters return 0 until then, and also when no row came back.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

//查询学生早操数据统计
public class Data_GetMyZcTj extends Thread {
	/**
	 * The receiving handler; every outcome sends it the same msgWhat.
	 */
	private Handler handler = new Handler();
	private int msgWhat;//执行完成后消息通知ID
	
	//返回参数
	private int score = 0;//学生累计成绩
	/**
	 * All six results start at 0 and stay 0 unless a data row is parsed, so a 0 alone does not
	 * show that the query succeeded.
	 */
	private int mornTimeAddScore = 0;//学生早操打卡获得分值
	private int mornTimes = 0;//学生早操打卡次数
	private int mornMaxAddScore = 0;//当前打卡指定的最高分值
	private int doneTimes = 0;//学生连续按标准达成次数
	private int mornDoneScore = 0;//学生按标准达成后获得的成绩
	
	private int seqNo = 0;
	/**
	 * Passed as the third argument of the table function built in run().
	 */
	private int dateArg=0;//查询函数的日期参数
	private int kArg=0;
	private int memberId=0;//成员id
	

	// 辅助参数
	private String spareL = "";
	private String spareM = "";
	private String spareN = "";
	private String token = "";

	/*****************************************
	 * 公共方法
	 *****************************************/
	// 构造函数
	public Data_GetMyZcTj(int mMemberId, int mDateArg, int mkArg, Handler handler0,int inMsgWhat,String inToken) {
		handler = handler0;
		dateArg = mDateArg;
		msgWhat = inMsgWhat;
		kArg = mkArg;
		memberId = mMemberId;
		token = inToken;
	}
	
	//返回参数
	//返回学生累计分值
	public int getImyfs(){
		return score;
	}
	
	//返回学生早操打卡获得分值
	public int getImcjf(){
		return mornTimeAddScore;
	}
	
	//返回早操打卡次数
	public int getIkhdbcs(){
		return mornTimes;
	}
	
	//返回当前打卡指定的最高分值
	public int getIzgdf(){
		return mornMaxAddScore;
	}
	
	//返回学生连续按标准达成次数
	public int getIdkcs(){
		return doneTimes;
	}
	
	//返回学生按标准达成后获得的成绩
	public int getIdbfs(){
		return mornDoneScore;
	}
	
	// *****************************************************************
	// * 查询成绩统计
	// *****************************************************************
	@Override
	public void run() {
		// Returns right after enqueue; the fields are filled later on the OkHttp callback thread.
		super.run();
		long curTime = new Date().getTime();
		SecretUtil s1 = new SecretUtil();
		String timestamp = String.valueOf(curTime);
		// Whole seconds: 1234567890123 ms becomes "1234567890".
		timestamp = timestamp.substring(0, 10);

		//拼串
		String inAppId = s1.encrypt("YOUR_UUID");
		String inCols = "1cef8403feb40a34914cab04e1607ccbea90e5cc22cd5c8b216d270cf50c1f5f079794c817ca2877e08998d7f29e5e942085fc2790f6130cc8f80ee8123f1cc3753074e5a695d263072c8aca4bb1bf611d1f85a90aba10fb0156e6c80d63095b";
		String instrWhere =s1.encrypt("");
		// The table name is a function call with memberId first, then a literal 0, then dateArg.
		// memberId 12 and dateArg 3 give "WdhlSport.dbo.IFN_Member_Ordinary_MornZc(12,0,3)", which
		// is then encrypted.
		String inTableName =s1.encrypt("WdhlSport.dbo.IFN_Member_Ordinary_MornZc("+String.valueOf(memberId) + ",0," + String.valueOf(dateArg) + ")");
		// Passed as a ready-made string like inCols, while the neighbouring values are encrypted
		// here.
		String inOrderby = "fecc6c34ecd2d79c03db38e4bd4c71cf";

		Map<String, Object> dic = new HashMap<>();
		dic.put("uuid",inAppId);
		dic.put("cols",inCols);
		dic.put("tablename",inTableName);
		dic.put("strwhere",instrWhere);
		dic.put("OrderBy", inOrderby);

		// The signature hashes the sorted characters of timestamp plus body JSON, so HashMap key
		// order does not change it: "31" plus "{a}" becomes "13a{}".
		String inSignature = JSON.toJSONString(dic).toString();
		String sortStr = timestamp + inSignature;
		char[] c = sortStr.toCharArray();
		Arrays.sort(c);
		sortStr = String.valueOf(c);
		String signature = DigestUtils.md5Hex(sortStr);

		Map<String, Object> dic_head = new HashMap<>();
		dic_head.put("appId","YOUR_APP_ID");
		dic_head.put("timeStamp",timestamp);
		dic_head.put("signature",signature);

		String header = JSON.toJSONString(dic_head).toString();

		OkHttpClient httpClient = new OkHttpClient();
		Headers.Builder headbuilder = new Headers.Builder();
		headbuilder.add("appId","YOUR_APP_ID");
		headbuilder.add("timeStamp",timestamp);
		headbuilder.add("signature",signature);
		// The token rides along as a header outside the signed string.
		headbuilder.add("tokenSign",token);
		String json = JSON.toJSONString(dic).toString();

		Request request =new Request.Builder()
				.url("http://query.example:7700/App/Query")
				.headers(headbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json))
				.build();

		Call call = httpClient.newCall(request);
		call.enqueue(new Callback(){
			@Override
			public void onFailure(Call call,IOException e){
				// A failed call still sends msgWhat, leaving all six results at their current
				// values.
				Message msg = new Message();
				msg.what = msgWhat;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call,Response response)throws IOException{
				String responseBody = response.body().string();
				try {
					JSONObject ResultObject = new JSONObject(responseBody);

					int counts = ResultObject.length();
					JSONArray data = ResultObject.getJSONArray("data");

					// Each row overwrites all six fields, so only the last row counts. The keys,
					// including "mornetimeaddscore", must match the returned column names exactly,
					// and every value goes through ToolFun.F_StringToInt.
					for (int i = 0;i < data.length();i++){
						JSONObject dataObject = data.getJSONObject(i);
						score = ToolFun.F_StringToInt(dataObject.getString("score").toString());
						mornTimeAddScore = ToolFun.F_StringToInt(dataObject.getString("mornetimeaddscore").toString());
						mornTimes = ToolFun.F_StringToInt(dataObject.getString("morntimes").toString());
						mornMaxAddScore = ToolFun.F_StringToInt(dataObject.getString("mornmaxaddscore").toString());
						doneTimes = ToolFun.F_StringToInt(dataObject.getString("donetimes").toString());
						mornDoneScore = ToolFun.F_StringToInt(dataObject.getString("morndonescore").toString());
					}
					Message msg = new Message();
					msg.what = msgWhat;
					handler.sendMessage(msg);
				}
				catch (Exception ex){
					// A parse error or missing key still sends msgWhat; fields assigned before the
					// failure keep their new values.
					Message msg = new Message();
					msg.what = msgWhat;
					handler.sendMessage(msg);
				}
			}
		});
	}
}
