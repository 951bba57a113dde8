/*
 * Fetches the entries stored under one parent id and type from the same remote query service, then
 * hands them to an Android Handler. run signs the JSON query, posts it asynchronously through
 * OkHttp and ends at once. When the response arrives, the callback maps each "data" element to an
 * Item_FilesDown, appends it to files, and signals messageType, or 100 on failure. getFilesInfo is
 * only meaningful once one of those messages has been handled.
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

public class Data_GetFielsDown_Kc extends Thread{
	/**
	 * Overwritten in the constructor; the callbacks always send to this field.
	 */
	public Handler mHandler = new Handler();
	private int messageType;
    private String token = "";

 	private int parentId = 0;
 	private int type = 0;
 	/**
 	 * Only the callback adds to this list, and nothing here empties it before parsing.
 	 */
 	private ArrayList<Item_FilesDown> files = new ArrayList<Item_FilesDown>();
	private Item_FilesDown currentItem;
	private int fileId = 0;
	private String fileName= "";
	private int fileCount = 0;
	private String fileSize = "";
	private String fileSummary= "";
	private String filePath = "";
	private String fileType = "";
	private String uploadTime = "";
	
	/**
	 * pid and type0 become the two filter values, and messageType is the success code sent to
	 * mHandler.
	 */
	public Data_GetFielsDown_Kc(int pid,int type0,Handler mHandler,int messageType,String token){
		this.parentId = pid;
		this.type = type0;
		this.mHandler = mHandler;
		this.messageType = messageType;
        this.token = token;
    }
	public ArrayList<Item_FilesDown> getFilesInfo(){
		return files;
	}
	
	
	@Override  
	public void run(){
		super.run(); 
		long time=new Date().getTime();
		SecretUtil securiy = new SecretUtil();
		String timeStamp = String.valueOf(time);
		// Cuts the 13-digit millisecond time to 10 digits of seconds, e.g. 1700000000123 becomes
		// "1700000000".
		timeStamp = timeStamp.substring(0, 10);
		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		jsonMap.put("cols","9bd0d49867ecfab2708e89632926c3a2355ebc2f8ffcef0e8b79dc2071ca7a178f84bfb72fb153c3fadda08b6c4e5fed");
		jsonMap.put("tablename","822a4f31707cc1ad31d8cae7dd497fc23a493e6fd0a39c1468429c2e0903fcbb");
		// With type 1 and parentId 7 the plain filter is "and type=1 and supid=7", which
		// securiy.encrypt turns into the value that is sent.
		jsonMap.put("strwhere",securiy.encrypt("and type=" + String.valueOf(type) +  " and supid=" + String.valueOf(parentId)));
		jsonMap.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
		String strJsonMap = JSON.toJSONString(jsonMap);//将其转成json字符串
		// The MD5 is taken over the timestamp plus body with the characters sorted, e.g. "21{}"
		// becomes "12{}". The posted body must be this exact string, or the signature will not
		// match.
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

		// The request runs on OkHttp's own thread; this thread does not wait for the response.
		Call call = client.newCall(request);
		//异步调用并设置回调函数
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				Message message = new Message();
				// Failure is reported with what = 100 and no further detail.
				message.what = 100;
				mHandler.sendMessage(message);
			}
			@SuppressLint("SuspiciousIndentation")
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final String responseStr = response.body().string();
				try {
					JSONObject jsonObjectAll = new JSONObject(responseStr); //解析数據
					int count = jsonObjectAll.length();
					// A response without a "data" array throws here and reaches the catch block,
					// which sends 100.
					JSONArray dataArray = jsonObjectAll.getJSONArray("data");//揭曉數據
					// 以下参数 对应得到的数组的键  注意大小写  数组的键是从后台表字段提取。注意字段类型、大小写。
    				for (int i = 0; i < dataArray.length(); i++) {
    					JSONObject jsonData = dataArray.getJSONObject(i);
    					fileId = ToolFun.F_StringToInt(jsonData.getString("id").toString());
    					fileName = ToolFun.F_StringDealNull(jsonData.getString("name").toString());
    					// The response for this query carries no count, summary or type, so these
    					// are fixed at 0 and "" for every item.
    					fileCount = 0;
    					fileSize = ToolFun.F_StringDealNull(jsonData.getString("size").toString());
    					fileSummary = "";
    					filePath = ToolFun.F_StringDealNull(jsonData.getString("address").toString()); 
    					fileType = ""; 
    					// Here the timestamp comes from "jlsj", and any slashes in it are turned
    					// into dashes below.
    					uploadTime = ToolFun.F_StringDealNull(jsonData.getString("jlsj").toString()); 
    					if (uploadTime.equals("")==false)
    						uploadTime = uploadTime.replace("/", "-");
    					currentItem = new Item_FilesDown(fileId,fileName,fileCount,fileSize,fileSummary,filePath,fileType,uploadTime);
    					// A missing key in a later element throws after earlier items were added,
    					// so files may be partly filled when 100 is sent.
    					files.add(currentItem);
    				}
    				Message message = new Message();
    				// The success code from the constructor tells the handler that files is
    				// complete.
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
