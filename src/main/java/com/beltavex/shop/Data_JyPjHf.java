/*
 * Fetches up to 30 reply rows for the id given to the constructor from a paged query endpoint, and
 * turns each row into an Item_PjHf that is appended to a shared list. run() builds the query map,
 * signs it with a seconds timestamp and an MD5 over sorted characters, and enqueues an
 * asynchronous OkHttp POST, so run() returns before any response arrives. The callback runs on
 * OkHttp's thread, fills the list, and then posts to the caller's Handler: the constructor's what
 * code on success, or 100 on failure. Read getArrInfo() only after the success message.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_PjHf;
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

public class Data_JyPjHf extends Thread {

	public Handler mHandler = new Handler();  //用来实现线程间传递
	private Item_PjHf item;
	/**
	 * The callback appends to this list and getArrInfo() returns it by reference. Nothing clears
	 * it, so rows added before a parse error stay in it.
	 */
	private ArrayList<Item_PjHf> items = new ArrayList<Item_PjHf>();  	  
	private int pageIndex = 0;
	private String tokenSign="";
	private int pjId;
	/**
	 * These fields are per-row scratch: each loop pass overwrites them before the item is built,
	 * so after the loop they hold only the last row's values.
	 */
	private String reviewer; //回复人
	private String replyTime; //回复时间
	private String replyContent; //回复内容
	private int replyType;       //回复类型
	private String userAvatar; //回复人头像
	private int itemId; //回复id
	private int messageWhat = 0;
	public ArrayList<Item_PjHf> getArrInfo() {
		return this.items;
	}
	
	
    /**
     * The handler given here replaces the one from the field initializer, and every result message
     * goes to it.
     */
    public Data_JyPjHf(int id,Handler handler,int msgwhat,String _tokenSign) {
		this.pjId = id;		    	
    	this.mHandler = handler;
    	this.messageWhat = msgwhat;
    	this.tokenSign =_tokenSign;
		
    }  
	@Override
    public void run() {
        super.run();

        String appid = "YOUR_APP_ID";
		//时间戳
        Date now = new Date();
        long timeStamp = now.getTime();        
        SecretUtil sc = new SecretUtil();
        String strTimeStamp = String.valueOf(timeStamp);
        // getTime() is in milliseconds, so keeping the first 10 of its 13 digits gives whole
        // seconds, e.g. 1234567890123 becomes 1234567890.
        strTimeStamp = strTimeStamp.substring(0,10);
        int YHId=0;
        String UUID = sc.encrypt("your_app_id_" + String.valueOf(YHId));
		//来源表
        String jkTableName = "528a6825c3535ab9fed51eab6920556fb438d0d32a50d43f31a0de3f6ff1e904dd6f768510caafd06422c81148af9625";
		//分页查询列
        String cols = "903d8cd9a930e791a6bd1b293328e44b76953c987ab931f305197c08206d111f";
		//分页查询条件
        String Strwhere = sc.encrypt("and zt=0 and pjid=" + String.valueOf(pjId));
		//分页查询排序
        String Orderby = sc.encrypt("hfsj desc");
		//分页查询页码
        String PageIndex = sc.encrypt("1");
		//分页查询每页大小
        String PageSize = sc.encrypt("30");
        
		// These keys become the JSON body. Rows are filtered on the constructor id and ordered
		// descending by the column later read into replyTime, and page 1 of size 30 caps the list
		// at 30 items.
		Map<String,String> map=new HashMap<String,String>(); 
        map.put("uuid", UUID);
		map.put("cols", cols);
		map.put("tablename", jkTableName);
		map.put("strwhere", Strwhere);
		map.put("OrderBy", Orderby);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);

        String strForSign = strTimeStamp + JSON.toJSONString(map).toString();
        char[] pArray = strForSign.toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur, not their
        // order, so the HashMap key order in the JSON cannot change it; "ba" and "ab" both hash as
        // "ab".
        Arrays.sort(pArray);
        String strMD5 = DigestUtils.md5Hex(String.valueOf(pArray));
        Map<String,String> mapSgin=new HashMap<String,String>(); 
        mapSgin.put("appId", appid);
        mapSgin.put("timeStamp", strTimeStamp);
        mapSgin.put("signature", strMD5);
        
		JSON.toJSONString(mapSgin).toString();
		String data = JSON.toJSONString(map).toString();
		String url = "http://api.example:7700/App/QueryPaginationList";
		
		OkHttpClient okHttpClient = new OkHttpClient();
		Headers.Builder heaerBuilder = new Headers.Builder();
		heaerBuilder.add("appId",appid);
		heaerBuilder.add("timeStamp",strTimeStamp);
		heaerBuilder.add("signature",strMD5);
		heaerBuilder.add("tokenSign",tokenSign);
		Request request = new Request.Builder().url(url)
				.headers(heaerBuilder.build())				
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data))
				.build();

		Call call = okHttpClient.newCall(request);

		// enqueue runs the request on OkHttp's threads, so this Thread ends right after this call.
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Message m2 = new Message();
				m2.what = 100; //100是异常
				mHandler.sendMessage(m2);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
					// This read sits outside the try, so an IOException here skips the catch and
					// sends no message.
					String bodyDatastring =	   response.body().string();  					
					try {

						JSONObject jsonObj = new JSONObject(bodyDatastring);
						jsonObj.length();
						
						JSONArray arr_json = jsonObj.getJSONArray("data");
						// An empty data array is not an error: the success message still goes out
						// with an empty list.
						for (int i = 0; i < arr_json.length(); i++) {
							JSONObject obj = arr_json.getJSONObject(i);
							itemId = ToolFun.F_StringToInt(obj.getString("id").toString());
							reviewer = obj.getString("hfr").toString();
							replyTime =obj.getString("hfsj").toString();
							replyContent = obj.getString("hfnr").toString();
							// Turns the two-character sequence backslash-n into a real line break.
							replyContent=replyContent.replace("\\n", "\n");
							replyType =ToolFun.F_StringToInt(obj.getString("hflx").toString());						
							userAvatar =obj.getString("usertx").toString();
							
							item = new Item_PjHf(itemId,reviewer,replyTime,replyContent,replyType,userAvatar);
							items.add(item);
						}

						Message m = new Message();
						m.what = messageWhat;
						mHandler.sendMessage(m);
					} catch (Exception e) {
						System.out.print(e.getMessage());
						e.printStackTrace();
						Message m2 = new Message();
                        m2.what = 100; //100是异常
                        mHandler.sendMessage(m2);
					}
				
			}
		});

	}
}
