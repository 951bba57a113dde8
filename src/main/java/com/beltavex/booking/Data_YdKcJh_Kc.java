/*
 * Fetches the course list of one plan and sub-plan from the remote query endpoint and returns it
 * through an Android Handler. start() runs run(), which builds the query fields, signs them with a
 * seconds timestamp and enqueues an asynchronous OkHttp POST, after which the thread ends. The
 * OkHttp callback thread parses the data array into Item_YdKc objects in items and then posts a
 * message whose what is resultCode, so getxInfo() should be read only after that message arrives.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdKc;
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

public class Data_YdKcJh_Kc extends Thread {

	public Handler mHandler = new Handler();
	private int resultCode;
	private Context context;
	private String title;
	private Item_YdKc currentItem;
	private int recordId=0;
	private String courseName="";
	private String cover="";
	private String introduction="";
	private String description="";
	private String outUrl="";
	private String categoryName="";
	private String tokenSign="";
	private int planId=0;
	private int planSubId=0;
	private String fileName="";
	private String fileAddress="";
	private int learnCount=0;
	private ArrayList<Item_YdKc> items=new ArrayList<>();


	public ArrayList<Item_YdKc> getxInfo() {
		return items;
	}

	/**
	 * Takes plan_id before plan_sub_id, the reverse of the Data_YdKc_My constructor; both end up
	 * as arguments in the table-function text built in run().
	 */
	public Data_YdKcJh_Kc(int plan_id,int plan_sub_id, Handler handler, int resultCode, String aTokenSign) {
		super();
		mHandler = handler;
		this.resultCode = resultCode;
		this.tokenSign=aTokenSign;
		this.planId=plan_id;
		this.planSubId=plan_sub_id;
	}

	@Override
	public void run() {

		super.run();
		//--api接口所使用的参数定义
		OkHttpClient client;
		Date now = new Date();
		long current_ts=now.getTime();
		String api_uuid="";
		SecretUtil su=new SecretUtil();
		String time_stamp=String.valueOf(current_ts);
		// getTime() is in milliseconds, so keeping the first 10 digits of the 13-digit value
		// leaves whole seconds, the unit sent as timeStamp and hashed into the signature.
		time_stamp=time_stamp.substring(0,10);

		String uuid="YOUR_UUID";
		api_uuid= su.encrypt(uuid);

		String cols="d8f6161f2c5a1eb134fbc1d7ba4cf0c8ed421254ef169f0d7c1dece83ad086303a16069a4c1b57b588ce45b9dba29736cd6a8f62b571ee7642a3e10c8d2a6ac30a7b0e0d683c6c067da67f8ab78cdeea3796f2a1298340479a597c0e40ee221d";
		String strwhere="52fa7a4d9463a07f307e460e89109c91";
		String orderby="a9399debbbd29973b36b362ca2fbc5bd";
		String ptablename="IFN_KcGl_Plan_Course";
		// With planId 5 and planSubId 2 this reads WdhlSport.dbo.IFN_KcGl_Plan_Course(5,2) before
		// it is passed through su.encrypt.
		String str_ptablename="WdhlSport.dbo."+ptablename+"("+String.valueOf(planId)+","+String.valueOf(planSubId)+")";
		ptablename= su.encrypt(str_ptablename);

		Map<String, String> map = new HashMap<String,String>();
		map.put("uuid", api_uuid);
		map.put("cols", cols);
		map.put("tablename", ptablename);
		map.put("strwhere",strwhere);
		map.put("OrderBy",orderby);

		String json_getdata=JSON.toJSONString(map);
		// The signature sorts every character of the timestamp plus the body JSON and sends the
		// MD5 of that text in hex, e.g. "31" + "{}" becomes "13{}" before hashing; the order of
		// keys in the JSON therefore does not change it, but any changed value does.
		String stest=time_stamp+ json_getdata.toString();
		char array[] =stest.toCharArray();
		Arrays.sort(array);
		stest=DigestUtils.md5Hex(String.valueOf(array));
		Map<String, String> map_header = new HashMap<String,String>();
		map_header.put("appId", "YOUR_APP_ID");
		map_header.put("timeStamp", time_stamp);
		map_header.put("signature",stest);

		String json=JSON.toJSONString(map_header);

		client = new OkHttpClient();
		Headers.Builder hBuilder = new Headers.Builder();
		hBuilder.add("appId", "YOUR_APP_ID");
		hBuilder.add("timeStamp", time_stamp);
		hBuilder.add("signature",stest);
		hBuilder.add("tokenSign",this.tokenSign);


		// The body serializes the same unchanged map again, so the server receives the text that
		// was signed; tokenSign travels only as a header and is not hashed.
		Request request = new Request.Builder()
				.url("http://api.example:7700/App/Query")
				.headers(hBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
				.build();

		// enqueue returns at once; both callbacks run on an OkHttp worker thread, not on this
		// thread or the handler's.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mHandler.sendEmptyMessage(resultCode);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String temp=response.body().string();
				JSONObject json_body;
				try {
					json_body=new JSONObject(temp);
					int num=json_body.length();
					JSONArray json_array= json_body.getJSONArray("data");
					for(int i=0;i<json_array.length();i++) {
						JSONObject json=json_array.getJSONObject(i);
						//取出字段值
						recordId= ToolFun.F_StringToInt(json.getString("id").toString());
						courseName=ToolFun.F_StringDealNull(json.getString("kcmc").toString());
						cover=ToolFun.F_StringDealNull(json.getString("kcfm").toString());
						introduction=ToolFun.F_StringDealNull(json.getString("kcjj").toString());
						description=ToolFun.F_StringDealNull(json.getString("twms").toString());
						outUrl=ToolFun.F_StringDealNull(json.getString("outurl").toString());
						categoryName=ToolFun.F_StringDealNull(json.getString("kclxmc").toString());
						fileName=ToolFun.F_StringDealNull(json.getString("filename").toString());
						fileAddress=ToolFun.F_StringDealNull(json.getString("fileaddress").toString());
						learnCount= ToolFun.F_StringToInt(json.getString("wdsl").toString());
						//加入课程列表
						Item_YdKc tmp_item=new Item_YdKc(recordId,courseName,cover,introduction,description,outUrl,categoryName,0,fileName,fileAddress,learnCount);
						items.add(tmp_item);
					}
					// Posted only after the loop, so the receiver finds every row already in
					// items.
					Message msg=new Message();
					msg.what = resultCode;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// After a parse error, rows added before the exception remain in items and the
					// message carries the same resultCode as success.
					mHandler.sendEmptyMessage(resultCode);
				}

			}
		});
	}

}
