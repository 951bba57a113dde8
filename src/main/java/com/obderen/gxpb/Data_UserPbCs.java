/*
 * Fetches a user's per-city running records, up to 500 rows, and collects them as Item_PbCs
 * objects in a list. Request signing and the asynchronous OkHttp POST follow the same steps as the
 * profile query, and run returns as soon as the call is enqueued. The callback appends one item
 * per row on OkHttp's thread. It then sends the constructor's handler a Message whose what is the
 * request code and whose arg1 is 1 on success or 0 on failure, after which the list from getxInfo
 * can be read.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_PbCs;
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

public class Data_UserPbCs extends Thread{
	public Handler mHandler = new Handler();
	
	private int		pendingCount = 0;
	private String 	pendingToken = "";
	private Context context = null;
	private String 	tokenSign = "";
	private int 	requestCode = 0;
	private long 	userId = 0;
	/**
	 * The list is only ever appended to and never cleared, so rows parsed before a failure stay in
	 * it.
	 */
	private ArrayList<Item_PbCs> items = new ArrayList<Item_PbCs>();

	/**
	 * Scratch values, overwritten for each row before being passed into a new Item_PbCs.
	 */
	private Item_PbCs 	currentItem;
	private String 	province;
	private String 	city;
	private String 	mileage;
	private String 	duration;
	private double lat = 0;
	private double lng = 0;
			
	public Data_UserPbCs(long lUserId,Handler handler,int rCode,String p_tokenSign) {
		userId = lUserId;
		mHandler = handler;
		requestCode = rCode;
		tokenSign = p_tokenSign;
	}
	
	/**
	 * Returns the live list that the callback fills, so it is complete only after the success
	 * message.
	 */
	public ArrayList<Item_PbCs> getxInfo() {
		return this.items;
	}
		
	@Override
	public void run() {
		super.run();	
		
		//创建时间戳(sign所需)
		Date date = new Date();
		Long ltime = date.getTime();
		SecretUtil secret = new SecretUtil();
        String lstrTime = (String.valueOf(ltime)).substring(0,10); 
        //字段信息
        String strCols_de = "75980d91c7e4c267ab3593f3902448e2789b24ca1f1415f23975e29a23d30f86";
        //表名
        String strTableName = secret.encrypt("WdhlSport.dbo.IFN_Sport_PersonalInfo_Citys("+String.valueOf(userId)+")");
        //WHERE
        String strWhere_de = "9e971d041cb46829438cfe085c4d25a64f686c8a8cce2b3ecf1a8364ca9428aa3cbca94449b8dc66760bc757dd8122f8";
        //ORDER BY
        String strOrder_de = secret.encrypt("szcs asc");
        //PAGE INDEX
        String strIndex_de = secret.encrypt("1");
        //每页条数
        String strSize_de = secret.encrypt("500");
        
        //创建appId和signature
        Map<String, String> jsonObject = new HashMap<>();
        // cols and strwhere are sent as stored encrypted strings, while the table name, ordering
        // and paging are encrypted at run time. Page 1 of size 500 means any rows beyond the first
        // 500 are never fetched.
        jsonObject.put("uuid", secret.encrypt(("wdrunandroid_"+String.valueOf(userId))));//用户标识加密
        jsonObject.put("cols", strCols_de);
        jsonObject.put("tablename",strTableName);
        jsonObject.put("strwhere",strWhere_de);
        jsonObject.put("OrderBy",strOrder_de);
        jsonObject.put("PageIndex",strIndex_de);
        jsonObject.put("PageSize",strSize_de);             
        // The signature follows the profile request: timestamp plus body JSON, characters sorted,
        // then MD5 hex.
        String data = lstrTime + JSON.toJSONString(jsonObject).toString();
        
        char[] a = data.toCharArray();
        Arrays.sort(a);
        String lt = String.valueOf(a);
        String signature = DigestUtils.md5Hex(lt);
       
        //创建完成之后，需要post的数据内容
        Map<String, String> parameter = new HashMap<>();
        parameter.put("appId", "YOUR_APP_ID");//客户端
        parameter.put("timeStamp", lstrTime);//时间戳
        parameter.put("signature", signature);//签名
        String PostData = JSON.toJSONString(parameter).toString();
        
		// 创建OKhttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建头部信息header（appId，timeStamp，signature，tokenSign）
        Headers.Builder HeaderBuild = new Headers.Builder();
		HeaderBuild.add("appId","YOUR_APP_ID");
		HeaderBuild.add("timeStamp",lstrTime);
		HeaderBuild.add("signature",signature);
		HeaderBuild.add("tokenSign",tokenSign);
        Headers headers = HeaderBuild.build();
		//创建request对象
		Request request = new Request.Builder().url("http://query.runner.example:7700/App/QueryPaginationList").headers(headers)
		        .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(jsonObject).toString())).build();
		
		// new call
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message msg = new Message();
				msg.what = requestCode;
				msg.arg1 = 0;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
		        String response = arg1.body().string();
		        int resultCode = 0;
					try {
						//需要处理的数据
						JSONObject jsonObject = new JSONObject(response);
						//获取标签总数
						resultCode = jsonObject.length();
						// A missing key or a bad number aborts the loop into the catch, which
						// reports arg1 0.
						JSONArray followArray = jsonObject.getJSONArray("data");
						//循环数据
						for (int i = 0; i < followArray.length(); i++) {
							JSONObject infoObject = followArray.getJSONObject(i);
							province = infoObject.getString("szsf").toString();
							city = infoObject.getString("szcs").toString();
							mileage = infoObject.getString("gls").toString();
							if(mileage.equals("")||mileage.equals("null")){
								mileage = "0";
							}
							// Unlike the profile query, the floored value is kept as a double
							// string, e.g. "12345" becomes "12.0" rather than "12".
							double dGls = Double.valueOf(mileage);
							dGls = dGls/1000;
							dGls = Math.floor(dGls);
							mileage = String.valueOf(dGls);
							// Duration is stored as received, with no default for an empty value.
							duration = infoObject.getString("sc").toString();
							// An empty lat or lng becomes 0; otherwise ToolFun.F_StringToDdb
							// converts the text.
							if(infoObject.getString("lat").toString().equals("")){
								lat = 0;
							}else{
								lat = ToolFun.F_StringToDdb(infoObject.getString("lat").toString());
							}
							if(infoObject.getString("lng").toString().equals("")){
								lng = 0;
							}else{
								lng = ToolFun.F_StringToDdb(infoObject.getString("lng").toString());
							}
							currentItem = new Item_PbCs(province,city,mileage,duration,lat,lng);
							items.add(currentItem);
						}
						//处理完成后发送handle
						Message msg = new Message();
						msg.what = requestCode;
						// An empty data array still reports success, with no new items added.
						msg.arg1 = 1;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						//异常返回信息
						Message msg = new Message();
						msg.what = requestCode;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
					}
			}
		});
	}
	
}
