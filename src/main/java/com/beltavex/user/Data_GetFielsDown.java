/*
 * Fetches the downloadable file list for one company from a remote query service and reports the
 * outcome through an Android Handler. run builds a signed JSON POST, queues it with OkHttp and
 * returns at once. The callback later parses the response's "data" array into Item_FilesDown
 * objects, appends them to files, and sends messageType on success or 100 on any failure. Callers
 * should read getFilesInfo only after that message arrives, because the list is filled on OkHttp's
 * callback thread.
 */
package com.beltavex.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_FilesDown;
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

public class Data_GetFielsDown extends Thread{
	/**
	 * The constructor replaces this default, so every result message goes to the caller's handler.
	 */
	public Handler mHandler = new Handler();
	private int messageType;
    private String token = "";

 	private int companyId = 0;
    /**
     * Filled only by the response callback and never cleared here, so parsed entries are appended
     * to whatever the list already holds.
     */
    private ArrayList<Item_FilesDown> files = new ArrayList<Item_FilesDown>();
	private Item_FilesDown currentItem;
	private int fileId = 0;
	private String fileName;
	private int downloadCount = 0;
	private String fileSize = "";
	private String fileSummary;
	private String filePath = "";
	private String fileType = "";
	private String uploadTime = "";
	
	/**
	 * iqyid is used in the where clause. messageType is the what value sent on success, so it
	 * should differ from 100, which the callback uses for failure.
	 */
	public Data_GetFielsDown(int iqyid,Handler mHandler,
							 int messageType,String token){
		this.companyId = iqyid;
		this.mHandler = mHandler;
		this.messageType = messageType;
        this.token = token;
    }
	/**
	 * Returns the live list rather than a copy; it stays empty until the callback has parsed a
	 * response.
	 */
	public ArrayList<Item_FilesDown> getFilesInfo(){
		return files;
	}
	
	
	@Override  
	public void run(){
		super.run(); 

		long time=new Date().getTime();
		SecretUtil securiy = new SecretUtil();
		String timeStamp = String.valueOf(time);
		// Taking the first 10 digits of the millisecond time gives whole seconds while that count
		// has 13 digits, e.g. 1700000000123 becomes "1700000000".
		timeStamp = timeStamp.substring(0, 10);
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		jsonMap.put("cols","3ede9d2fb7bd768451e757480204fd2c5e28eeb75386b6a84e697c18276279e673f5dcad749677f1077f7d23b0b5088b");
		jsonMap.put("tablename","822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299ab3148f4d53838654cb2f9c0a9fb82f8");
		// The only filter built at run time: companyId 42 gives "and zt=1 and qyid=42", which is
		// passed through securiy.encrypt before it is sent.
		jsonMap.put("strwhere",securiy.encrypt("and zt=1 and qyid=" + String.valueOf(companyId)));
		jsonMap.put("OrderBy","e460d6f3c639f6b8b417f0a681220891");
		String strJsonMap = JSON.toJSONString(jsonMap);//将其转成json字符串
		// Sorting the characters means only which characters occur is hashed, not their order;
		// e.g. "31" + "{}" becomes "13{}" before MD5. The body posted below must be this same
		// strJsonMap string, or the signature will not match it.
		char[] sortedChars = (timeStamp + strJsonMap.toString()).toCharArray();
		Arrays.sort(sortedChars);
		String md5Encrypt = DigestUtils.md5Hex(String.valueOf(sortedChars));

		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("appId", "YOUR_APP_ID");  //开发开通的app id
		headersMap.put("timeStamp", timeStamp); //时间戳 只获取10位
		headersMap.put("signature", md5Encrypt);//签名（md5加密）
		String strHeadersMap = JSON.toJSONString(headersMap);//将其转成json字符串

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID").
				add("timeStamp", timeStamp).
				add("signature", md5Encrypt).
				add("tokenSign",token);
		Headers headers=builder.build();
		Request request = new Request.Builder()
				.url("http://query.example:7700/App/Query")//请求的url
				.headers(headers)
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strJsonMap.toString()))//创建RequestBody以此发送JSON数据
				.build();

		// enqueue returns immediately, so run finishes before any reply arrives. The callbacks run
		// on OkHttp's thread, which is why results go back through mHandler.
		Call call = client.newCall(request);
		//异步调用并设置回调函数
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message message = new Message();
				// 100 is the single failure code, used both here for network errors and below for
				// parse errors.
				message.what = 100;
				mHandler.sendMessage(message);
			}
			@SuppressLint("SuspiciousIndentation")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String responseStr = response.body().string();
				try {
					JSONObject jsonObjectAll = new JSONObject(responseStr); //解析数据
					int count = jsonObjectAll.length();
					// getJSONArray throws if "data" is missing, which jumps to the catch block and
					// sends 100.
					JSONArray dataArray = jsonObjectAll.getJSONArray("data");//获取數據
					// 以下参数 对应得到的数组的键  注意大小写  数组的键是从后台表字段提取。注意字段类型、大小写。
    				for (int i = 0; i < dataArray.length(); i++) {
    					JSONObject jsonData = dataArray.getJSONObject(i);
    					// getString throws when a key is absent. That ends the loop, yet items
    					// already added stay in files even though 100 is sent.
    					fileId = ToolFun.F_StringToInt(jsonData.getString("id").toString());
    					fileName = ToolFun.F_StringDealNull(jsonData.getString("wjmc").toString());
    					downloadCount = ToolFun.F_StringToInt(jsonData.getString("xzcs").toString());
    					fileSize = ToolFun.F_StringDealNull(jsonData.getString("wjdx").toString());
    					fileSummary = ToolFun.F_StringDealNull(jsonData.getString("wjsm").toString());
    					filePath = ToolFun.F_StringDealNull(jsonData.getString("wjdz").toString()); 
    					fileType = ToolFun.F_StringDealNull(jsonData.getString("wjlx").toString()); 
    					uploadTime = ToolFun.F_StringDealNull(jsonData.getString("scsj").toString()); 
    					// Only slashes change, e.g. "x/y/z" becomes "x-y-z".
    					if (uploadTime.equals("")==false)
    						uploadTime = uploadTime.replace("/", "-");
    					currentItem = new Item_FilesDown(fileId,fileName,downloadCount,fileSize,fileSummary,filePath,fileType,uploadTime);
    					files.add(currentItem);
    				}
    				// Sent only after the whole array has been parsed, so the handler sees the
    				// complete list.
    				Message message = new Message();
    				message.what = messageType;
    				mHandler.sendMessage(message);	
    				 
   				}catch (Exception e) {
					System.out.print(e.getMessage()); 
   					e.printStackTrace();
   					Message message = new Message();
   					message.what = 100;
   					mHandler.sendMessage(message);	
				}
			
	            }
		});
	
			 
	}
	
}
