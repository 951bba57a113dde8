/*
 * Runs a paginated, filtered search of courses for a plan and sub-plan and returns the rows
 * through an Android Handler. The constructor stores the paging and filter inputs; run() turns
 * them into an encrypted where clause, page index and fixed page size, signs the request body with
 * a seconds timestamp and enqueues an OkHttp POST to the pagination endpoint. The callback thread
 * fills items and posts a message with what set to resultCode; failures send the same what but put
 * the exception message in obj.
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

public class Data_YdKc_My extends Thread {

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
	private int isGz=0;
	private String fileName="";
	private String fileAddress="";
	private int learnCount=0;
	private String categoryFilter="";
	private String searchKeyword="";
	private int pageIndex=0;
	private String tokenSign="";
	private int planId=0;
	private int planSubId=0;
	private ArrayList<Item_YdKc> items=new ArrayList<>();


	public ArrayList<Item_YdKc> getxInfo() {
		return items;
	}

	/**
	 * Takes plan_sub_id first and plan_id second, the reverse of Data_YdKcJh_Kc; p_categoryFilter
	 * and p_searchKeyword must not be null, since equals and replace are called on them.
	 */
	public Data_YdKc_My(int plan_sub_id,int plan_id,String p_categoryFilter,String p_searchKeyword,int p_pageIndex,Handler handler, int resultCode, String aTokenSign) {
		super();
		mHandler = handler;
		this.resultCode = resultCode;
		this.tokenSign=aTokenSign;
		this.planId=plan_id;
		this.categoryFilter=p_categoryFilter;
		this.searchKeyword=p_searchKeyword;
		this.pageIndex=p_pageIndex;
		this.planSubId=plan_sub_id;
		// Choosing the "全部" entry clears the filter, so run() adds no category condition.
		if (p_categoryFilter.equals("全部")){
			this.categoryFilter="";
		}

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
		// The first 10 of the 13 millisecond digits are whole seconds, sent as timeStamp and
		// hashed into the signature.
		time_stamp=time_stamp.substring(0,10);

		String uuid="YOUR_UUID";
		api_uuid= su.encrypt(uuid);

		String cols="da55c2d30b2060e2fd2c94d75f7633bdca878ced5a60581f5f60a62b0e188113b0991bd721b8cc73135e501f5cfdcaf919577d09809ea8173ed29a2e3a706f4ac768a9010faeb3e1dc41082ba41ce8ec";
		String strwhere="";
		String str_strwhere="";
		//单引号转义，避免拼接的查询条件被破坏
		String keyword=searchKeyword.replace("'","''");
		String category=categoryFilter.replace("'","''");
		// Four cases, each starting with and isgz=1; for example category "A" with keyword "run"
		// gives and isgz=1 and kclxmc='A' and kcmc like '%run%'. The branch tests use the raw
		// fields while the text uses the escaped copies.
		if (categoryFilter.equals("")){
			if (searchKeyword.equals("")) {
				str_strwhere = "and isgz=1";
				strwhere = su.encrypt(str_strwhere);
			}else{
				str_strwhere = "and isgz=1 and kcmc like '%" + keyword + "%'";
				strwhere = su.encrypt(str_strwhere);
			}
		}else{
			if (searchKeyword.equals("")) {
				str_strwhere = "and isgz=1 and kclxmc='" + category + "'";
				strwhere = su.encrypt(str_strwhere);
			}else{
				str_strwhere="and isgz=1 and kclxmc='"+category+"' and kcmc like '%"+keyword+"%'";
				strwhere=su.encrypt(str_strwhere);
			}
		}
		//页数参数
		String pageindex=su.encrypt(String.valueOf(pageIndex));
		// Page size is fixed at 30 rows per request; pageIndex is sent unchanged as text.
		String pagesize=su.encrypt("30");
		//排序
		String orderby="6be53dbc647d09e43eb6a0b80e07e4eb";
		//表名
		String ptablename="IFN_KcGl";
		// With planId 5 and planSubId 2 this reads WdhlSport.dbo.IFN_KcGl(5,2) before encryption.
		String str_ptablename="WdhlSport.dbo."+ptablename+"("+String.valueOf(planId)+","+String.valueOf(planSubId)+")";
		ptablename= su.encrypt(str_ptablename);

		Map<String, String> map = new HashMap<String,String>();
		map.put("uuid", api_uuid);
		map.put("cols", cols);
		map.put("tablename", ptablename);
		map.put("strwhere",strwhere);
		map.put("OrderBy",orderby);
		map.put("PageIndex",pageindex);
		map.put("PageSize",pagesize);

		// PageIndex and PageSize are in the signed map, so they are covered by the same
		// sorted-character MD5 signature as the other fields.
		String json_getdata=JSON.toJSONString(map);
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


		Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList")
				.headers(hBuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
				.build();

		// Both callbacks run on an OkHttp worker thread; the message to the handler is the only
		// signal that items is ready.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message msg=new Message();
				msg.what = resultCode;
				// Success messages leave obj null, so a receiver can treat a non-null obj as a
				// failure.
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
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
						// Unlike the plan-course list, the row's isgz value is read and stored in
						// the item.
						isGz=ToolFun.F_StringToInt(json.getString("isgz").toString());
						fileName=ToolFun.F_StringDealNull(json.getString("filename").toString());
						fileAddress=ToolFun.F_StringDealNull(json.getString("fileaddress").toString());
						learnCount= ToolFun.F_StringToInt(json.getString("wdsl").toString());
						//加入课程列表
						Item_YdKc tmp_item=new Item_YdKc(recordId,courseName,cover,introduction,description,outUrl,categoryName,isGz,fileName,fileAddress,learnCount);
						items.add(tmp_item);
					}
					Message msg=new Message();
					msg.what = resultCode;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// Clearing items means a failed parse never hands back a partial page; the
					// exception message goes in obj as in onFailure.
					items.clear();
					Message msg=new Message();
					msg.what = resultCode;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
				}

			}
		});
	}

}
