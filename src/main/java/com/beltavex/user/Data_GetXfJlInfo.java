/*
 * Fetches one page of a user's records, twenty rows per page, on a background thread and returns
 * them through an Android Handler. run() encrypts the user filter, page index and page size into a
 * query map, signs the timestamp plus the map's JSON with an MD5 digest of its sorted characters,
 * and enqueues an OkHttp POST; run() returns before the reply. The callback turns each row's date
 * into a dash-separated day, appends the rows to items, then sends resultCode on success or 100 on
 * any failure. Because parse and network failures share code 100, a receiver cannot tell them
 * apart.
 */
package com.beltavex.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_XfJl;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Data_GetXfJlInfo extends Thread{
	/**
	 * Appended to on the OkHttp callback thread and never cleared in this class; it holds the rows
	 * of the page chosen by step once the resultCode message arrives.
	 */
	private ArrayList<Item_XfJl> items = new ArrayList<Item_XfJl>();
	private String unusedText;
	private int unusedNumber;
	private int unusedCount = 0;
	
	/**
	 * This field and the ones below up to item are per-row scratch values overwritten on each loop
	 * pass; only what is copied into each new Item_XfJl survives.
	 */
	private String date;
	
	private String name;
	
	private String category;
	
	private String payType;
	
	private String amount;

	private String payee;
	
	private String remark;
	
	private Item_XfJl item;
	
	private String token ="";
	
	private Context context;
	
	private long userId;

	private int resultCode;

	private int step;

	
	/**
	 * step is sent as the page index, and nextStep is the Message.what sent after a successful
	 * parse.
	 */
	public Data_GetXfJlInfo(Context context, long n_userid, Handler handler, int nextStep,int step, String strToken) {
		this.context = context;
		this.userId = n_userid;
		this.mHandler = handler;
		this.resultCode = nextStep;
		this.step = step;
		this.token = strToken;

	}

	/**
	 * Returns the live list, not a copy; read it only after the resultCode message.
	 */
	public ArrayList<Item_XfJl> getXfJlInfo() {
		return items;
	}
	
	
	
	/**
	 * Declared after the constructor but, like every field initializer, assigned before the
	 * constructor body runs, so the handler argument always replaces this default.
	 */
	public Handler mHandler = new Handler();


	@Override
	public void run() {
		super.run();
    	// token start
        long strTimestamp = new java.util.Date().getTime();
        String timeStamp = String.valueOf(strTimestamp);
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first 10 digits of the millisecond value, which for a 13-digit clock are the
        // whole seconds.
        timeStamp = timeStamp.substring(0, 10);
        Map<String, String> maps = new HashMap<>();
        maps.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols", "771de41e0aedf0a9a9bccfde2aad91e6e2e4e664c4e9bde9bbf8b9bf2d7b3f698522616c0b5072fd12f3bbc72f2ecc43");
        maps.put("tablename", "1f4bd7039cc1424a9cb44e3124ecc9eb383f989a47aadbc0795cdb0965c1fa5e");
        maps.put("strwhere", secretUtil.encrypt("and userid=" + String.valueOf(userId)));
        maps.put("OrderBy", "cd2bde8c46fbaaaff4ef56d7f386a181");
        // step is sent as given without any range check, so the caller decides whether pages count
        // from 0 or 1.
        maps.put("PageIndex", secretUtil.encrypt(String.valueOf(step)));
        // The page size is fixed at 20 and, like the index, is encrypted as a decimal string.
        maps.put("PageSize", secretUtil.encrypt("20"));
        // The signed text is the seconds timestamp followed by the JSON of the same map that is
        // later sent as the body.
        String inputValues = timeStamp + JSON.toJSONString(maps).toString();
        char[] chars = inputValues.toCharArray();
        String sign = "";
        // Sorting the characters makes the MD5 independent of HashMap key order: "z9a" and "a9z"
        // both sort to "9az" and give the same digest.
        Arrays.sort(chars);;
        sign = DigestUtils.md5Hex(String.valueOf(chars));
        Map<String, String> maps_header = new HashMap<>();
        maps_header.put("appId", "YOUR_APP_ID");
        maps_header.put("timeStamp", timeStamp);
        maps_header.put("signature", sign);
        String signature = JSON.toJSONString(maps_header).toString();

        
        OkHttpClient mOkHttpClient = new OkHttpClient();

        Headers.Builder headers = new Headers.Builder();
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp",timeStamp);
        headers.add("signature",sign);
        headers.add("tokenSign",token);
        // The body is serialized again from the same unchanged map, so it matches what was signed.
        final Request request = new Request.Builder()
        		.url("http://api.example:7700/App/QueryPaginationList")
        		.headers(headers.build())
        		.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps).toString()))
        		.build();
        	
        

        // The call runs on OkHttp's threads; this thread finishes right after queuing.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
			
        	@Override
        	public void onResponse(Call call, Response response) throws IOException {
        		
          	    final String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int m_JsonDataLength = jsonObject.length();	
                    // A reply without a "data" array throws here and reports 100 with no rows
                    // added.
                    JSONArray m_JsonDataArr = jsonObject.getJSONArray("data");
                    
                    for (int i = 0; i < m_JsonDataArr.length(); i++) {
                    	JSONObject user = m_JsonDataArr.getJSONObject(i);
                    	
                        /*日期*/
                        date = user.getString("jlsj").toString();
                        // Empty dates skip the trimming and reach the item as an empty string.
                        if(!date.equals(""))
                        {
                        	//截取空格前的日期部分
                        	if (date.indexOf(" ") >= 0) {
                        		// Only the text before the first space is kept and slashes then
                        		// become dashes, so "x/y/z hh:mm" turns into "x-y-z".
                        		date = date.substring(0, date.indexOf(" "));
                        	}
                        	//日期中的斜杠换成横杠
                        	date = date.replace("/", "-");
                        }
                        
                        /*项目*/
                        name = user.getString("xfmc").toString();
                        
                        /*类别*/
                        category = user.getString("zclx").toString();
                        
                        /*支付方式*/
                        payType = user.getString("zflx").toString();
                        
                        /*金额*/
                        amount = user.getString("xfje").toString();

                        /*付款对象*/
                        payee = user.getString("jfdx").toString();

                        /*备注*/
                        remark = user.getString("bzsm").toString();

                    	
	                	/* 装入 */
	                	item = new Item_XfJl(date, name, category, payType, amount, payee, remark);
	                	// If a later row lacks one of the seven keys, getString throws and 100 is
	                	// sent, but rows added before it remain in items.
	                	items.add(item);
                    	
                    }
                    
                    /* 发消息 完成 */
                    Message message = new Message();
                    // Sent only after every row is added, so the receiver sees the whole page.
                    message.what = resultCode;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
        		
        	}
        	@Override
        	public void onFailure(Call call, IOException exception) {
        		Message message = new Message();
        		// Network failures send the same 100 as parse failures.
        		message.what = 100;
        		mHandler.sendMessage(message);
        	}
        });		
	}
}
