/*
 * Requests one page of per-day exercise statistics for a user, company, sport and range, and
 * returns them through an Android Handler. The constructor stores the range, exam type and token
 * and maps the sport name to a code. `run()` passes these values as arguments inside an encrypted
 * table expression, signs the encrypted parameters with a timestamp and posts the request
 * asynchronously. The callback turns each returned day into an `Item_QtYdTj`, adds it to `items`
 * and then notifies the handler, which should read the list through `getArrInfo()`.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_QtYdTj;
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

public class Data_QtYdLst_Tj extends Thread {

	private Context appContext;
	private String tag;
	/**
	 * Overwritten by the constructor. All outcomes, including network failure, arrive here as
	 * `msgWhat`.
	 */
	public Handler mHandler = new Handler();
	private int msgWhat;

	private long userId;
	private int qyId;
	private String sportName;
	private int sportCode;

	/**
	 * From here to `item`, these fields are per-row scratch values that each response row
	 * overwrites before building its item.
	 */
	private String rq;
	private String rqWeek;
	private int sportNum;
	private int sportTimes;
	private int examTimes;
	private int examDoneTimes;
	private Item_QtYdTj item;
	/**
	 * Appended to on OkHttp's callback thread. Read it only after the handler message.
	 */
	private ArrayList<Item_QtYdTj> items = new ArrayList<Item_QtYdTj>();

	private int pageNo;
	private int rangeStart;
	private int rangeEnd;
	private int examType = 0;
	private String tokenSign = "";
	private int extra=0;


	public ArrayList<Item_QtYdTj> getArrInfo() {
		return items;
	}

	/**
	 * `range_start` and `range_end` are forwarded unchanged as function arguments, so their
	 * meaning is decided by the server.
	 */
	public Data_QtYdLst_Tj(long user_id, int qy_id, String sport_name,
			int range_start, int range_end, int exam_type, Handler handler,
			int whatHandler, int pageNo,String dataToken) {
		this.userId = user_id;
		this.qyId = qy_id;
		this.sportName = sport_name;

		this.mHandler = handler;
		this.msgWhat = whatHandler;
		this.pageNo = pageNo;
		this.rangeStart = range_start;
		this.rangeEnd = range_end;
		this.examType = exam_type;
		this.tokenSign = dataToken;

		// An unrecognised sport name leaves `sportCode` at 0, and 0 is still sent as the
		// function's sport argument.
		if (sport_name.equals("仰卧起坐")) {
			this.sportCode = 4;
		}
		if (sport_name.equals("引体向上")) {
			this.sportCode = 2;
		}
		if (sport_name.equals("俯卧撑")) {
			this.sportCode = 3;
		}
		if (sport_name.equals("跳绳")) {
			this.sportCode = 5;
		}
		
	}

	@Override
	public void run() {
		super.run();
		
		Date dNow = new Date();
		// The first 10 digits of the millisecond clock give seconds. This one string is used for
		// both the signature and the header.
		String timeStamp = String.valueOf(dNow.getTime()).substring(0, 10);
		SecretUtil encrypt = new SecretUtil();
		String strUid = "wdrunandroid_" + String.valueOf(userId);
        String originalAppId = encrypt.encrypt(strUid);
		
		/** 查詢条件参数 */
	    String originalStrWhere = encrypt.encrypt("and sportnum>0");
        String originalOrderBy = encrypt.encrypt("rq desc");
        String originalPageIndex = encrypt.encrypt(String.valueOf(pageNo));
        String originalPageSize = encrypt.encrypt("100");
        // The "table" is a function call whose six arguments are, in order: user id, company id,
        // range start, range end, sport code and exam type. With user 7, company 3, range 0–30,
        // sport 4 and exam type 0, it ends in "(7,3,0,30,4,0)".
        String originalTableName = encrypt.encrypt("WdhlSport.dbo.IFN_ExamineOthers_Statistic_ByDay" +
                "(" + String.valueOf(userId) + ","+ String.valueOf(qyId)
                + ","+ String.valueOf(rangeStart) + ","+ String.valueOf(rangeEnd)
                + ","+ String.valueOf(sportCode)
                + ","+ String.valueOf(examType) + ")");
        Map params = new HashMap();
        params.put("uuid", originalAppId);
        // Only `cols` is sent as a fixed string. The table name is rebuilt and encrypted per
        // request because it embeds the arguments.
        params.put("cols", "fb1bdc15a9cf1222cedf3d38a41c2d92314b629d332f69320942341f2a1331f6541bf63c30acd265dd5d6b0c5cefef25c2a81318f261edcd86d73cbd6b5af434" );
        params.put("tablename",originalTableName);
        params.put("strwhere", originalStrWhere);
		params.put("OrderBy",originalOrderBy);
		params.put("PageIndex",originalPageIndex);
		params.put("PageSize", originalPageSize );
		
        // 签名：时间戳加参数JSON，字符排序后取MD5
        String str = timeStamp + JSON.toJSONString(params).toString();
        // Sorting the characters makes the MD5 digest independent of HashMap key order. The server
        // must sort the same way to check it.
        char[] code = str.toCharArray();
        Arrays.sort(code);
        String originalString = String.valueOf(code);
        String signature = DigestUtils.md5Hex(originalString);
        
        Map headerMap = new HashMap();
        headerMap.put("appId", 
        		"YOUR_APP_ID"); 
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature",signature);
        JSON.toJSONString(headerMap).toString();
        
        /** 发送请求 */
		OkHttpClient client = new OkHttpClient();
		Headers.Builder builderHeader = new Headers.Builder();
	    builderHeader.add("appId", 
	    		"YOUR_APP_ID"); 
	    builderHeader.add("timeStamp", timeStamp);
	    builderHeader.add("signature",signature);
	    builderHeader.add("tokenSign",tokenSign);
		
	    Request request = new Request.Builder()
	    .url("http://api.example:7700/App/QueryPaginationList")
	    .headers(builderHeader.build())
	    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
	    .build();
	    
	    // `run()` returns right after `enqueue`, and the callbacks run later on an OkHttp thread.
	    client.newCall(request).enqueue(new Callback(){
	        @Override
	        public void onFailure(Call call, IOException e) {
	            // A failure sends `msgWhat` with `items` left empty, so it looks the same as a
	            // query that returned no days.
	            Message message = new Message();
	            message.what = msgWhat;
	            mHandler.sendMessage(message);
	        }

	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	        	String strJson = response.body().string();
	        	try {
	    			JSONObject jsonObject = new JSONObject(strJson);
	    			jsonObject.length();
	    			// A missing "data" key throws into the catch below, which still reports
	    			// completion.
	    			JSONArray jsonArray = jsonObject.getJSONArray("data");
	    			
	    			for (int k = 0; k < jsonArray.length(); k++) {
	    				
	    				JSONObject info = jsonArray.getJSONObject(k);
	    				
	    				rq = info.getString("rq").toString();
	    				// Only the date before the first space is kept, with slashes turned into
	    				// dashes. For example, "x/y/z 00:00:00" becomes "x-y-z".
	    				String[] str = rq.split(" ");
	    				rq = str[0].replace("/","-");// 只保留日期部分

	    				rqWeek = info.getString("rqweek").toString();

	    				// Counts are converted with `ToolFun.F_StringToInt`. A missing key throws
	    				// instead, ending the loop with the earlier rows kept.
	    				sportNum = ToolFun.F_StringToInt(info.getString("sportnum").toString());

	    				sportTimes = ToolFun.F_StringToInt(info.getString("sporttimes").toString());
	    				
	    				examTimes = ToolFun.F_StringToInt(info.getString("examtimes").toString());
	    				
	    				examDoneTimes = ToolFun.F_StringToInt(info.getString("examdonetimes").toString());
	    				
	        			item = new Item_QtYdTj(rq, rqWeek, sportNum, sportTimes,
	    						examTimes, examDoneTimes);
	        			
	        			items.add(item);
	    			}

	    			// Completion is reported after every row has been added, so the handler sees
	    			// the full page.
	    			Message message = new Message();
	                message.what = msgWhat;
	                mHandler.sendMessage(message);

	    		} catch (Exception e) {
	    			Message message = new Message();
	                message.what = msgWhat;
	                mHandler.sendMessage(message);
	    		}
	        }
	    });
	}

}
