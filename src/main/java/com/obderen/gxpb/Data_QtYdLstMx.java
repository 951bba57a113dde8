/*
 * Fetches one page of up to 100 exercise records for one user and sport from a pagination web
 * service, then hands the parsed rows back to the caller through an Android Handler. The
 * constructor fixes the query inputs and maps the sport name to a numeric code. `run()` builds the
 * filter for the chosen query type, encrypts the parameters and signs them with a timestamp. It
 * then posts the request asynchronously. The OkHttp callback fills `items` and sends a message,
 * after which the caller reads the rows with `getArrInfo()`.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_QtYd;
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

public class Data_QtYdLstMx extends Thread {

	private Context appContext;
	private String tag;
	/**
	 * Replaced by the constructor's handler, which receives every completion or failure message
	 * this query sends.
	 */
	public Handler mHandler = new Handler();
	private int msgWhat;

	private long userId;
	private int wdId;
	private int qyId;
	private String sportName;

	/**
	 * From here to `item`, these fields are scratch space for the row being parsed: each response
	 * row overwrites them before they are copied into a new `Item_QtYd`.
	 */
	private int id;
	private int sportFlag = 0;
	private String sportType;
	private int sportCode;
	private int counts;
	private String sDateTime;
	private String note;
	private int state;
	private String rperson;
	private String rtime;
	private double lat;
	private double lng;
	private String sportAddress;
	private int stateFlag;
	private String extraT;
	private String extraU;
	private String extraV;
	private Item_QtYd item;
	/**
	 * Filled only inside the response callback, on OkHttp's thread. Read it through `getArrInfo()`
	 * once the handler message has arrived.
	 */
	private ArrayList<Item_QtYd> items = new ArrayList<Item_QtYd>();

	private int pageNo;
	private String date;
	private String startTime;
	private String endTime;

	/**
	 * Any value other than 0, 1 or 2 sends an empty filter and an empty sort order.
	 */
	private int queryType = 0;// 0= 流水，1=考试流水，2=获取最后一条
	private int isExam;
	private int recordId;
	private String tokenSign = "";



	public ArrayList<Item_QtYd> getArrInfo() {
		return items;
	}

	/**
	 * `sDate` must be a bare date. For "D" the query spans "D 00:00:00" to "D 23:59:59", which
	 * covers exactly that one day.
	 */
	public Data_QtYdLstMx(long user_id, int qy_id, String sport_name,
			String sDate, int rec_id, int qry_type, Handler handler,
			int whatHandler, int pageNo,String dataToken) {
		this.userId = user_id;
		this.qyId = qy_id;
		this.sportName = sport_name;

		this.mHandler = handler;
		this.msgWhat = whatHandler;
		this.pageNo = pageNo;
		this.date = sDate;// xxx-xx-xx
		this.startTime = date + " 00:00:00";
		this.endTime = date + " 23:59:59";
		this.recordId = rec_id;
		this.queryType = qry_type;
		this.tokenSign = dataToken;

		// Each of the four recognised sport names maps to a code (4, 2, 3, 5). Any other name
		// leaves `sportCode` at 0, and a null name throws here.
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
		// A 13-digit millisecond clock value cut to its first 10 digits gives whole seconds. The
		// same string goes into both the signature and the header, so they always match.
		String timeStamp = String.valueOf(dNow.getTime()).substring(0, 10);
		SecretUtil encrypt = new SecretUtil();
		// The user id is prefixed and encrypted, and the result is sent as the `uuid` parameter.
		String strUid = "wdrunandroid_" + String.valueOf(userId);
        String originalAppId = encrypt.encrypt(strUid);
        
		/** 查詢条件参数 */
		String strWhere = "";
		String OrderBy = "sdatetime desc";// 升序写ASC
		
		// The filter text begins with " and", so the server must append it to a condition of its
		// own. All values are concatenated straight into it.
		if (queryType == 0) {// 流水
			strWhere = " and WdID=" + String.valueOf(userId)
					+ " and SportType=" + String.valueOf(sportCode)
					+ " and sdatetime>='"
					+ startTime + "' and sdatetime<='" + endTime+"'";
		} else if (queryType == 1) {// 考试流水
			// Exam history adds `isexam=1` and the company id to the same user, sport and day
			// filter.
			strWhere = " and isexam=1" + " and WdID=" + String.valueOf(userId)
					+ " and SportType=" + String.valueOf(sportCode)
					+ " and sdatetime>='" + startTime + "' and sdatetime<='"
					+ endTime + "'" + "  and qyid=" + String.valueOf(qyId);
		} else if (queryType == 2) {// 恢复界面最后记录
			// Restoring the screen looks up a single record by id, so no date or sport filter
			// applies here.
			strWhere = " and id=" + String.valueOf(recordId);
			OrderBy = "id desc";// 升序写ASC
		} else {
			OrderBy = "";
		}
		
        String originalStrWhere = encrypt.encrypt(strWhere);
        String originalOrderBy = encrypt.encrypt(OrderBy);
        String originalPageIndex = encrypt.encrypt(String.valueOf(pageNo));
        // The page size is always 100. `pageNo` selects which block of 100 rows is returned.
        String originalPageSize = encrypt.encrypt("100");
        
        Map params = new HashMap();
        params.put("uuid", originalAppId);
        // `cols` and `tablename` are sent as fixed strings, unlike the other values, which are
        // encrypted on each call.
        params.put("cols", "420ecbce21878b615ab4b9829fbf15e84029b2d64015df7a1e4557f673fbb50d9f9ea7859726f75363a176e0b3bcff2f9fe4ee999a946d59a5e2dfce38ee1cc56de9404e03dc580f0ba6b40bb4040ad66421d6a8dc0433e07fef78e681bccb8456d07772a28f6f7a34e6380f1b9c00bd" );
        params.put("tablename","822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae81928129cf792ba66d8b445492eb3d5a");
        params.put("strwhere", originalStrWhere);
		params.put("OrderBy",originalOrderBy);
		params.put("PageIndex",originalPageIndex);
		params.put("PageSize", originalPageSize );
		
        // 签名：时间戳加参数JSON，字符排序后取MD5
        String str = timeStamp + JSON.toJSONString(params).toString();
        // Sorting the characters makes the digest independent of the order in which the HashMap
        // serialises its keys. For example, "ba" and "ab" both become "ab". The server must apply
        // the same sort to verify the signature.
        char[] code = str.toCharArray();
        Arrays.sort(code);
        String originalString = String.valueOf(code);
        String signature = DigestUtils.md5Hex(originalString);
        
        Map headerMap = new HashMap();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature",signature);
        JSON.toJSONString(headerMap).toString();
        
        /** 发送请求 */
		OkHttpClient client = new OkHttpClient();
		// These headers carry the timestamp and signature computed above, plus the caller's data
		// token.
		Headers.Builder builderHeader = new Headers.Builder();
	    builderHeader.add("appId", "YOUR_APP_ID");
	    builderHeader.add("timeStamp", timeStamp);
	    builderHeader.add("signature",signature);
	    builderHeader.add("tokenSign",tokenSign);
		
	    Request request = new Request.Builder()
	    .url("http://api.example:7700/App/QueryPaginationList")
	    .headers(builderHeader.build())
	    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
	    .build();

	    // `enqueue` returns at once, so `run()` ends before any response arrives. Both callbacks
	    // then run on an OkHttp worker thread.
	    client.newCall(request).enqueue(new Callback(){
	        @Override
	        public void onFailure(Call call, IOException e) {
	        	// A network failure sends `what` 100 rather than `msgWhat`, so the handler must
	        	// also watch for 100.
	        	Message message = new Message();
	        	message.what = 100;
	        	mHandler.sendMessage(message);
	        }

	        @Override
	        public void onResponse(Call call, Response response) throws IOException {
	        	String strJson = response.body().string();
	        	try {
	    			JSONObject jsonObject = new JSONObject(strJson);
	    			jsonObject.length();
	    			// `getJSONArray` throws if "data" is missing or not an array. The catch below
	    			// then still reports completion, leaving `items` empty.
	    			JSONArray jsonArray = jsonObject.getJSONArray("data");
	    					
	    			for (int k = 0; k < jsonArray.length(); k++) {
	    				
	    				JSONObject info = jsonArray.getJSONObject(k);
	    				
	    				// `getString` throws on any missing key. That aborts the loop, but rows
	    				// already added stay in `items`.
	    				id = ToolFun.F_StringToInt(info.getString("id").toString());
	    				wdId = ToolFun.F_StringToInt(info.getString("wdid").toString());
	    				// Every item records company id 0. The request has already been sent, so
	    				// overwriting this field doesn't change the query.
	    				qyId = 0;
	    				sportType = info.getString("sporttype").toString();
	    				counts = ToolFun.F_StringToInt(info.getString("counts").toString());
	    				sDateTime = info.getString("sdatetime").toString();
	    				String[] str = sDateTime.split(" ");
	    				// A value such as "x/y/z 08:30:00" becomes "x-y-z".
	    				sDateTime = str[0].replace("/","-");// 只保留日期部分
	    				note = info.getString("note").toString();
	    				state = ToolFun.F_StringToInt(info.getString("state").toString());
	    				rperson = info.getString("rperson").toString();
	    				rtime = info.getString("rtime").toString();
	    				
	    				String sTmpLat = info.getString("lat").toString();
	    				// An empty coordinate becomes 0 instead of being passed to the converter.
	    				if (sTmpLat.equals("")) {
	    					lat = 0;
	    				} else {
	    					lat = ToolFun.F_StringToDdb(info.getString("lat").toString());
	    					
	    				}
	    				
	    				String sTmpLng = info.getString("lng").toString();
	    				if (sTmpLng.equals("")) {
	    					lng = 0;
	    				} else {
	    					lng = ToolFun.F_StringToDdb(info.getString("lng").toString());
	    				}

	    				sportAddress = info.getString("sportaddress").toString();
	    				
	    	        	// The flag is 1 only when the state text is exactly "1". Any other text,
	    	        	// including "01", gives 0.
	    	        	if(info.getString("state").toString().equals("1")){
	    	        		stateFlag =1;
	    	        	}else{
	    	        		stateFlag=0;
	    	        	}

	    				extraT = "";
	    				extraU = "";
	    				extraV = "";
	    				isExam = ToolFun.F_StringToInt(info.getString("isexam").toString());
	    				
	        			item = new Item_QtYd(id, wdId, qyId, sportType,
	            				counts, sDateTime, note, state, rperson,
	            				rtime, lat, lng, sportAddress, stateFlag,
	            				extraT, extraU, extraV, isExam);
	        			
	        			items.add(item);
	    			}

	    			// Success sends `msgWhat` even when "data" held no rows.
	    			Message message = new Message();
	                message.what = msgWhat;
	                mHandler.sendMessage(message);

	    		} catch (Exception e) {
	    			// A parse error reports the same `msgWhat` as success, so the caller can only
	    			// tell the two apart by the contents of `items`.
	    			Message message = new Message();
	                message.what = msgWhat;
	                mHandler.sendMessage(message);
	    		}
	        }
	    });
		
	}

}
