/*
 * Runs as a thread that posts a query for one type's day figures (an income amount and a paid
 * count) to a remote endpoint and reports completion through a Handler. run() encrypts the query
 * parts, signs the body with a seconds timestamp, and sends it asynchronously. The OkHttp callback
 * parses the reply into jrSr and jrSrPaidCount, then sends an empty message tagged with
 * messageCode. The receiver must read the figures through the getters, because the message carries
 * no data.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

public class Data_GetJrSrCount extends Thread {
	private String label;
	private Context context;
	public Handler mHandler = new Handler();//声明mHandler变量
	/**
	 * Written on OkHttp's callback thread and stays 0 until a reply with items is parsed.
	 */
	private int jrSr = 0; //今日份收入
	private int jrSrPaidCount = 0;//今日支付了的数量
	private String token = "";
	//私有变量

	private int typeId;
	private String queryDate;
	private int messageCode;


	//用于消息机制啦
	public Data_GetJrSrCount(int TypeId,String qDate,Handler handl,int msgCode,String token_){
		this.typeId = TypeId;
		this.mHandler = handl;
		this.messageCode = msgCode;
		this.token = token_;
		this.queryDate = qDate;
	}

	public int getIzrs(){return this.jrSr;}
	public int getIzzfsl(){return this.jrSrPaidCount;}


	//实现run方法 //run为线程的方法
	public void run()
	{
		super.run();

		Date d = new Date();
		long time = d.getTime();
		SecretUtil secretUtil = new SecretUtil();
		// Keeps the first 10 digits of the millisecond time, which gives epoch seconds; for
		// example 1700000000123 becomes "1700000000".
		String timeStamp=String.valueOf(time).substring(0,10);

		String key = "YOUR_UUID";
		String uuid = secretUtil.encrypt(key);
		String cols="3604256f9d6d8c5dc54e3dc07cbd7035";
		//日期中的单引号转义, 避免破坏查询语句
		String tablename = "WdhlSport.dbo.IFN_JrSrTj("+ String.valueOf(this.typeId) + ",'" +  String.valueOf(this.queryDate).replace("'", "''") + "')";
		tablename= secretUtil.encrypt(tablename);

		String strwhere = "";
		// The empty filter still passes through encrypt, so the body always carries all five keys.
		strwhere=secretUtil.encrypt(strwhere);


		String orderby = "96464898c52e1d17ecbf374ffffa6d14";


		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("uuid", uuid);
		bodyMap.put("cols", cols);
		bodyMap.put("tablename", tablename);
		bodyMap.put("strwhere", strwhere);
		bodyMap.put("OrderBy", orderby);


		//md5
		char[] chars = (timeStamp + JSON.toJSONString(bodyMap).toString()).toCharArray();
		Arrays.sort(chars);
		//记住这里转换了一下
		String md5 = DigestUtils.md5Hex(String.valueOf(chars));

		final Map<String, String> allMap = new HashMap<String, String>();
		allMap.put("appId", "YOUR_APP_ID");
		allMap.put("timeStamp", timeStamp);
		allMap.put("signature", md5);

		final String jsonInfo= JSON.toJSONString(allMap).toString();

		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();

		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", timeStamp);
		builder.add("signature", md5);
		builder.add("tokenSign", token);

		Request.Builder reqBuild = new Request.Builder();

		reqBuild.url("http://api.example:7700/App/Query");

		reqBuild.headers(builder.build());

		reqBuild.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyMap).toString()));
		// enqueue returns at once, so run() ends before any reply arrives.
		client.newCall(reqBuild.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {


			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String ResContent = response.body().string();
				try {
					JSONObject obj = new JSONObject(ResContent);
					int LenInfo=obj.length();

					//有异常是 没有data节点
					JSONArray ary=obj.getJSONArray("data");
					//遍历data节点

					for(int i=0;i<ary.length();i++){
						JSONObject obj_Item = ary.getJSONObject(i);
						jrSr = ToolFun.F_StringToInt(obj_Item.getString("jrsr").toString());
						jrSrPaidCount = ToolFun.F_StringToInt(obj_Item.getString("jrsrzfsl").toString());

					}
					//数据传回 用消息机制实现
					Message m = new Message();
					m.what = messageCode;
					mHandler.sendMessage(m);

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

}
