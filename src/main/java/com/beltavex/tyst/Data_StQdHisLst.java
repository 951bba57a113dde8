/*
 * Fetches one page of sign-in history records for a group from an HTTP service on a background
 * thread and turns each returned row into an `Item_StQd`. `run` encrypts the query fields and
 * signs the body with a timestamp-based MD5 digest. It then posts the body asynchronously through
 * OkHttp. The callback appends the parsed rows to `items` and tells the caller's `Handler` with
 * `messageCode` on success or 99 on any failure.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StQd;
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

public class Data_StQdHisLst extends Thread {
	
	private Context context;
	
	//成员编号
	private int memberId = 0;
	//签到时间
	private String signTime = "";
	//签离时间
	private String signEndTime = "";
	//时长
	private int duration = 0;
	//状态
	private int statusCode = 0;
	//签到位置
	private String location = "";
	//签到类型
	private String signType = "";
	//签到次数
	private int signCount = 0;
	//电话号码
	private String phone = "";
	//纬度
	private double latitude = 0;
	//经度
	private double longitude = 0;
	//经办人姓名
	private String operatorName = "";
	//经办人性别
	private String operatorSex = "";
	//标志位
	private int flagOne = 0;
	private int flagTwo = 0;
	private int spareCount = 0;
	//扩展字段
	private String ins2Name = "";
	//扩展字段
	private String ins3Name = "";
	
	//Token
	private String token = "";
		
	//签到列表
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	//当前签到对象
	private Item_StQd currentItem;
	//群组编号
	private int groupId;
	//表函数参数
	private String queryArgs;
	//起始页
	private int pageIndex = 1;
	//每页条数
	private int pageSize = 30;
	//消息代码
	private int messageCode;
	int reserved = 0;
	private int spare;
	
	/**
	 * Returns the live list that the OkHttp callback thread fills, so it should be read only after
	 * the handler has received `messageCode`.
	 */
	public ArrayList<Item_StQd> getxInfo(){
		return items;
	}
		
	//用于Handler消息
	public Handler mHandler = new Handler();
	
	//构造线程函数
	/*
	 * 参数1,群组编号
	 * 参数2,表函数参数
	 * 参数3,起始页
	 * 参数4,每页条数
	 * 参数5,Handler
	 * 参数6,消息代码
	 * 参数7,Token
	 */
	public Data_StQdHisLst(int groupId
						,String queryArgs
						,int pageIndex, int pageSize
						,Handler mHandler,int messageCode,String token)
	{
		// All request inputs are fixed here; `run` reads them once and never changes them.
		this.mHandler = mHandler;
		this.messageCode = messageCode;
		this.groupId = groupId;
		this.token = token;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.queryArgs = queryArgs;
		
	}	
	
	 @Override
	   public void run(){

			super.run();

			//线程体
			//0, 准备
		 long ts = new Date().getTime();
		 SecretUtil secretUtil = new SecretUtil();
		 
		//签名过程
		String timeStamp = String.valueOf(ts).substring(0, 10);

		Map<String, Object> bizContent = new HashMap<String, Object>();
		bizContent.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		bizContent.put("cols", 
				"e40bd98ebf9b285d553a670f76f30173bf960e23078f92378b9525d9f8baa2ce5f32519928f2b31674507d471d450ea246658af3e4361f481bd513e559885303e23231a3fd7c93e03a69bba899d2a499880937b2f5fa17c4d455ce27e60a5be0e1ba7296987a5b2f5851c8cc4838a060");
		bizContent.put("tablename", 
				secretUtil.encrypt("WdhlSport.dbo.IFN_Groups_Members_KqCy("+String.valueOf(this.groupId)+","+this.queryArgs+")"));
		bizContent.put("strwhere", 
				secretUtil.encrypt(""));
		bizContent.put("OrderBy", 
				"cdc6cbf351f352884815127c24256564");
		bizContent.put("PageIndex", 
				secretUtil.encrypt(String.valueOf(this.pageIndex)));
		bizContent.put("PageSize", 
				secretUtil.encrypt(String.valueOf(this.pageSize)));
			
		// The signature is the MD5 hex of the timestamp plus the body JSON, with all its
		// characters sorted first, so "ba" would hash as "ab". Any change to `bizContent` after
		// this line would make the sent body disagree with the signature.
		String str = timeStamp +
				JSON.toJSONString(bizContent).toString();	
		char[] sChs = str.toCharArray();  
        Arrays.sort(sChs);
		String signature = DigestUtils.md5Hex(String.valueOf(sChs)) ;
		
		Map<String, Object> authorization = new HashMap<String, Object>();
		authorization.put("appId","YOUR_APP_ID");
		authorization.put("timeStamp", timeStamp);
		authorization.put("signature", signature);
			
		String plainText = JSON.toJSONString(authorization).toString();	
			
		//创建客户端对象
		OkHttpClient client = new OkHttpClient();
			
		//创建报文头，每对header，add添加一条属性定义
		Headers.Builder requestHeaders = new Headers.Builder();
		// These headers carry the timestamp and signature computed above, plus the caller's token,
		// alongside the JSON body.
		requestHeaders.add("appId", "YOUR_APP_ID");
		requestHeaders.add("timeStamp", timeStamp);
		requestHeaders.add("signature", signature);
		requestHeaders.add("tokenSign", this.token);
			
		//创建Request对象
		Request request = new Request.Builder()
			.url("http://api.service.example:7700/App/QueryPaginationList")
			.headers(requestHeaders.build())
			.post(RequestBody.create(
				MediaType.parse("application/json;charset=UTF-8")
				, JSON.toJSONString(bizContent).toString()))
			.build();
			
		//发送请求	
		client.newCall(request).enqueue(new Callback() {
				  // Network or connection failures report only the code 99, with no payload.
				  @Override public void onFailure(Call call, IOException e) {
					 Message msg = new Message();
					 msg.what = 99;
					 mHandler.sendMessage(msg);
				  }

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The response body can be read only once, so its text is kept here for
					// parsing.
					String jsonDataString = response.body().string();
					Message msg;
					
					try{
						JSONObject jbRoot = new JSONObject(jsonDataString);
						
				        //获取Json个数
				        int i = jbRoot.length();
				          		 
						//获取数据数组
				        JSONArray jsonArray = jbRoot.getJSONArray("data");
				        
				        //循环遍历
				        for (i = 0; i < jsonArray.length(); i++) {  
				        	
				        	//签到信息
				        	JSONObject jsonObject = jsonArray.getJSONObject(i);  					        	
				        	// `getString` throws if any listed key is absent, which aborts the
				        	// loop. Rows already added stay in `items` even though 99 is reported.
				        	memberId = ToolFun.F_StringToInt(jsonObject.getString("wdid").toString());
				        	signTime = ToolFun.F_StringDealNull(jsonObject.getString("kqsj").toString());
				        	signEndTime = ToolFun.F_StringDealNull(jsonObject.getString("kqjssj").toString());
				        	duration = ToolFun.F_StringToInt(jsonObject.getString("ydsc").toString());
				        	statusCode = ToolFun.F_StringToInt(jsonObject.getString("yddbzt").toString());
				        	location = ToolFun.F_StringDealNull(jsonObject.getString("kqwz").toString());
				        	signType = ToolFun.F_StringDealNull(jsonObject.getString("kqtx").toString());
				        	signCount = ToolFun.F_StringToInt(jsonObject.getString("kqcs").toString());
				        	phone = ToolFun.F_StringDealNull(jsonObject.getString("userlxdh").toString());
				        	latitude = ToolFun.F_StringToDdb(jsonObject.getString("lat").toString());
				        	longitude = ToolFun.F_StringToDdb(jsonObject.getString("lng").toString());
				        	operatorName = ToolFun.F_StringDealNull(jsonObject.getString("oname").toString());
				        	operatorSex = ToolFun.F_StringDealNull(jsonObject.getString("osex").toString());
				        	//标志位
				        	flagOne = 0;
				        	flagTwo = 0;
				        	//扩展字段
				        	ins2Name = ToolFun.F_StringDealNull(jsonObject.getString("ins2name").toString());
				        	ins3Name = ToolFun.F_StringDealNull(jsonObject.getString("ins3name").toString());
				        	
				        	//记录当前签到item
				        	currentItem = new Item_StQd(
				        			memberId,phone
				        			,signTime,signEndTime
				        			,location,signType,latitude,longitude,signCount
				        			,operatorName,operatorSex
				        			,flagOne,flagTwo,ins2Name,duration,statusCode,ins3Name
				        			,"","",0,0,"",""
				        			,0);
				        	
				        	//将单个item加入到list中
				        	items.add(currentItem);				        	
				        }
				        //处理完成，发出消息        		    	
			    		msg = new Message();
			    	    // Success is signalled only after every row has parsed, and the message
			    	    // carries no data, so the receiver must call `getxInfo` to get the rows.
			    	    msg.what = messageCode;
			    	    mHandler.sendMessage(msg);
			    	    
					}
					catch(Exception ex){
						 System.out.println(ex.getMessage());
						 ex.printStackTrace();
						 // Parsing errors are reported with the same code 99 as network failures.
						 msg = new Message();
				    	 msg.what = 99;
				    	 mHandler.sendMessage(msg);
					}
				
				}
		});		
		// Returns as soon as the request is queued; the parsed results arrive later on OkHttp's
		// callback thread.
		return;
	  }
}
