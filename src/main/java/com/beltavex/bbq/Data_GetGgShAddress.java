/*
 * Runs as a thread that queries the same endpoint for the addresses belonging to one group and
 * collects them as Item_GgShAddress objects. The uuid, columns, table and order are fixed strings
 * used as given. Only the where clause is built from groupId and encrypted at run time. Signing
 * and headers follow the same scheme as Data_GetBbqType. The Handler receives messageCode once all
 * rows are parsed, or 100 when the request or parsing fails; getArrGzr is meant to be read after
 * that.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_GgShAddress;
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

public class Data_GetGgShAddress extends Thread {
	public Handler mHandler = new Handler();//声明mHandler变量

	/**
	 * These fields are scratch space for the row being parsed and are overwritten on every loop
	 * pass.
	 */
	private double lat;
	private double lng;
	private long timestamp;
	private int spareCount = 0;
	private String token = "";
	//私有变量
	private Item_GgShAddress currentAddress;
	/**
	 * Rows accumulate here in response order.
	 */
	private ArrayList<Item_GgShAddress> addresses = new ArrayList<Item_GgShAddress>();
	private int messageCode;

	private String label;
	private int addressId;
	private int groupId = 0;
	private String address;
	private String contactName;
	private String contactPhone;
	private String tag;
	private int addressType;

	private String province;
	private String city;
	private String district;
	private String name;

	//用于消息机制啦
	public Data_GetGgShAddress(int GgId, Handler handl, int msgCode, String token_)
	{
		// groupId becomes the ggid filter in the where clause.
		this.groupId = GgId;
		this.mHandler = handl;
		this.messageCode = msgCode;
		this.token = token_;
	}


	//返回记录信息
	public ArrayList<Item_GgShAddress> getArrGzr()
	{
		// Returns the list the callback fills, so it is complete only after the messageCode
		// message.
		return addresses;
	}


	//实现run方法 //run为线程的方法
	public void run() {
		super.run();

		Date d = new Date();
		long time = d.getTime();
		SecretUtil secretUtil = new SecretUtil();
		// Whole seconds, taken from the first ten digits of the millisecond clock.
		String timeStamp=String.valueOf(time).substring(0,10);

		// These values are sent as they stand, without going through encrypt as the where clause
		// does.
		String uuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
		String cols="f426653a8b7164616e560a19f50c7f1fce015a46524374bc3946fa0da04118b8b8cadf0e69f130fa376aa1ca79e5d7c56748c57274a4b161697044e4bb65d310";
		String tablename = "d7ab9e523973db0d78b5dbeb3c62bdd8f23e0e413cf158c5984ac339f66b323f366653cddc289eed99dc92b4250f1908";

		// groupId 12 gives "and dpmc<>'' and ggid=12", which keeps only rows whose dpmc is not
		// empty.
		String strwhere = "and dpmc<>'' and ggid=" + String.valueOf(this.groupId) ;
		strwhere=secretUtil.encrypt(strwhere);
		String orderby = "6d9cdb34e7738f2ca3ae9be24dea4b96";


		// This map is serialized once for the signature and again as the body, so both must come
		// from the same unchanged map.
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("uuid", uuid);
		bodyMap.put("cols", cols);
		bodyMap.put("tablename", tablename);
		bodyMap.put("strwhere", strwhere);
		bodyMap.put("OrderBy", orderby);


		//md5
		char[] chars = (timeStamp + JSON.toJSONString(bodyMap).toString()).toCharArray();
		// Sorting means the MD5 depends only on the multiset of characters in the timestamp plus
		// body JSON.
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
		builder.add("tokenSign", token); //Token 令牌

		Request.Builder reqBuild = new Request.Builder();

		reqBuild.url("http://api.example:7700/App/Query");

		reqBuild.headers(builder.build());

		reqBuild.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyMap).toString()));
		// The call is asynchronous, so run returns immediately and the callbacks run on an OkHttp
		// thread.
		client.newCall(reqBuild.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				//请求失败时发送100
				Message m = new Message();
				// This file reports failures as 100, whereas Data_GetBbqType uses 99.
				m.what = 100;
				mHandler.sendMessage(m);


			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String ResContent = response.body().string();

				try {
					JSONObject obj = new JSONObject(ResContent);
					// A response without a data array makes the next lookup throw, which ends in
					// the catch that sends 100.
					int LenInfo=obj.length();

					//有异常是 没有data节点
					JSONArray ary=obj.getJSONArray("data");
					//遍历data节点

					for(int i=0;i<ary.length();i++){
						JSONObject obj_Item = ary.getJSONObject(i);
						addressId = ToolFun.F_StringToInt(obj_Item.getString("id").toString());
						// Text fields pass through F_StringDealNull before they are stored.
						address = ToolFun.F_StringDealNull(obj_Item.getString("dpdz").toString());
						contactName = ToolFun.F_StringDealNull(obj_Item.getString("dplxr").toString());
						contactPhone = ToolFun.F_StringDealNull(obj_Item.getString("dplxdh").toString());
						// Every address built here gets addressType 1.
						tag = ""; addressType = 1;
						province = ToolFun.F_StringDealNull(obj_Item.getString("sssf").toString());
						city = ToolFun.F_StringDealNull(obj_Item.getString("sscs").toString());
						district = ToolFun.F_StringDealNull(obj_Item.getString("sscq").toString());
						name = ToolFun.F_StringDealNull(obj_Item.getString("dpmc").toString());

						// Coordinates come back as strings and are converted with F_StringToDdb.
						lat = ToolFun.F_StringToDdb(obj_Item.getString("lat").toString());
						lng = ToolFun.F_StringToDdb(obj_Item.getString("lng").toString());

						//实体类创建
						currentAddress = new Item_GgShAddress (addressId,address,contactName,
								contactPhone,addressType,province,city,name,lat,lng,district);

						//添加到集合
						addresses.add(currentAddress);
					}
					//数据传回 用消息机制实现
					Message m = new Message();
					// The message carries no payload, so the receiver reads the list through
					// getArrGzr.
					m.what = messageCode;
					mHandler.sendMessage(m);

				} catch (Exception e) {
					System.out.print(e.getMessage());
					e.printStackTrace();
					//解析失败时发送100
					Message m = new Message();
					// Addresses parsed before the exception remain in the list.
					m.what = 100;
					mHandler.sendMessage(m);
				}
			}
		});
	}

}
