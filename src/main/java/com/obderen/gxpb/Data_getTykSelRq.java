/*
 * Runs one signed POST query that checks a user-entered date string against the server for a type,
 * application kind and level, and keeps the returned rq, xq and count for the caller. Construction
 * only stores the inputs; run() builds the same kind of signed request as the next-date query,
 * enqueues it and returns at once. The reply callback fills the fields before messaging the
 * Handler, so the getters are meaningful only after that message arrives.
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

/**
 *判断是否存在的线程
 */
public class Data_getTykSelRq extends Thread 
{
	private int level=0;
	private int flag=0;
	private Handler handler = new Handler();
	private int type=0;
	private String rq="";
	private String xq="";
	/**
	 * Raw date text as typed by the user; run() places it inside single quotes in the function
	 * call.
	 */
	private String keyText = "";	
    private int sqsl=0;
    private String tokenSign="";
    private int kind;

	/**
	 * 构造函数
	 * @param strType	                        类型
	 * @param strKind	                        申请类别
	 * @param strLevel 	                        层级
	 * @param strKeyText	                    用户输入的日期字符串
	 * @param returnHandler	                    返回信息的方法
	 * @param returnHandlerNumber	            返回方法的代码
	 * @param strTokenSign                      TokenSign
	 */
	public Data_getTykSelRq( int strType,int strKind,int strLevel,String strKeyText,Handler returnHandler,int returnHandlerNumber,String strTokenSign) 
	{
		handler = returnHandler;
		keyText = strKeyText;		
		what = returnHandlerNumber;
		type = strType;
		tokenSign=strTokenSign;
		kind=strKind;
		level=strLevel;
	}
	
	/**
	 * 获取申请数量
	 * @return
	 */
	public  int getIsqsl()
	{
		return sqsl;
	}

	
	/**
	 * 判断日期
	 * @return
	 */
	public  String  getstrTykRq()
	{
		return rq;
	}
	
	/**
	 * 获取请假上限
	 * @return
	 */
	public String  getstrTykXq()
	{
		return xq;
	}
	
	/**
	 * Message code sent after any reply, including one that fails to parse; network failures use
	 * 99 instead.
	 */
	private int what;
	
	
	@Override
	public void run() 
	{
		super.run();
		long time = new Date().getTime();
		SecretUtil secretUtil = new SecretUtil();
		// The first 10 digits of the millisecond clock are the whole seconds, so 1234567890123
		// becomes "1234567890".
		String timeStamp = String.valueOf(time).substring(0,10);
		String uuid = secretUtil.encrypt("YOUR_CLIENT_UUID");
		String orderBy="id asc";
		orderBy=secretUtil.encrypt(orderBy);
		String  strWhereText= secretUtil.encrypt("");
		// 单引号转义，防止日期字符串破坏查询语句
		String tableName = secretUtil.encrypt("WdhlSport.dbo.IFN_TykIsPd("
								+String.valueOf(type)
								+",'"
								+String.valueOf(keyText).replace("'", "''")
								+"',"
								+String.valueOf(kind)
								+","
								+String.valueOf(level)
								+")");
		Map<String, String> map = new HashMap<>();
		map.put("uuid", uuid);
		map.put("cols", "d9b7c34c53447e31e5e907aa613fe332");		
		map.put("tablename", tableName);
		map.put("strwhere", strWhereText);
		map.put("OrderBy",orderBy);
		
		String json_parameter = JSON.toJSONString(map).toString();
		// The timestamp plus the JSON are sorted character by character and then MD5-hashed, and
		// the headers below send the same timestamp and signature.
		String middlestr = timeStamp + json_parameter;
		char[] t = middlestr.toCharArray();
		Arrays.sort(t);
		middlestr = String.valueOf(t);
		String signature =DigestUtils.md5Hex(middlestr);
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("appId", "YOUR_APP_ID");
		mapParams.put("timeStamp", timeStamp);
		mapParams.put("signature", signature);
		
		String urlstr = JSON.toJSONString(mapParams).toString();
		
		/**
		 * 访问api
		 */
		OkHttpClient client = new OkHttpClient();
		Headers.Builder headBuilder = new Headers.Builder();
		headBuilder.add("appId", "YOUR_APP_ID");
		headBuilder.add("timeStamp", timeStamp);
		headBuilder.add("signature", signature);
        headBuilder.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
				.url("http://service.example:7700/App/Query")
				.headers(headBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(map).toString()))
				.build();
		Call call = client.newCall(request);
		// The request runs asynchronously, and run() ends before any callback fires.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Message msg = new Message();
				// A transport failure reports 99 and leaves rq, xq and sqsl unchanged.
				msg.what = 99;

				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String Rqstr = response.body().string();

				try {
					JSONObject json = new JSONObject(Rqstr);
					int length = json.length();
					JSONArray jsonArray = json.getJSONArray("data");
					// Later rows overwrite earlier ones, and with no rows the fields stay "" and
					// 0.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.getJSONObject(i);
		
						rq=ToolFun.F_StringDealNull(item.getString("rq").toString());

						// Slashes in the returned date are turned into hyphens.
						rq=rq.replace("/", "-");
												
						xq=ToolFun.F_StringDealNull(item.getString("xq").toString());

						// The count arrives as text and is converted with F_StringToInt.
						sqsl=ToolFun.F_StringToInt(item.getString("sqsl").toString());

					}

					Message msg = new Message();
					msg.what = what;
					
					handler.sendMessage(msg);

				} catch (Exception e) {
					Message msg = new Message();
					msg.what = what;

					handler.sendMessage(msg);
				}
			}
		});
		
	}
}
