/*
 * Runs as a thread that posts a signed query for the BbQ type rows of one typeId, then fills
 * parallel lists and running totals that callers read through the getters. run encrypts the table
 * expression and where clause, signs the body, and enqueues the call with OkHttp. Because of that,
 * parsing happens later on OkHttp's callback thread rather than on this thread. Results are
 * reported only through the Handler: messageCode on success and 99 on any failure. The getters
 * should be read after that message arrives.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ_Type;
import com.belvotia.shop.Item_ShFlMenu;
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

//BbQ程序类别
public class Data_GetBbqType extends Thread {
	private String label;
	private Context context;
	public Handler mHandler = new Handler();//声明mHandler变量
	private String csName;//场所名称
	/**
	 * jrCount and totalCount hold the values of the row being parsed and are overwritten on each
	 * loop pass.
	 */
	private int jrCount = 0;//今日份数量
	private int totalCount = 0;//出场份数量
	private String icon;//场所图标
	private int csId;//场所ID
	private ArrayList<String> csNames = new ArrayList<String>();//场所名称
	private ArrayList<Item_ShFlMenu> menuInfo = new ArrayList<Item_ShFlMenu>();//主页面菜单列表
	private int spareCount = 0; //场所剩余出场份数量

	/**
	 * allCount and allJrCount add up every row of the response and are exposed through getIallsl
	 * and getIalljrsl.
	 */
	private int allCount = 0; //合计出场
	private int allJrCount = 0; //合计今日份数量

	private String token = "";
	//私有变量
	private Item_BbQ_Type currentType ;
	/**
	 * Holds one Item_BbQ_Type per response row, in response order.
	 */
	private ArrayList<Item_BbQ_Type> typeList = new ArrayList<Item_BbQ_Type>();
	private int typeId;
	private int messageCode;


	//用于消息机制啦
	public Data_GetBbqType(int TypeId,Handler handl,int msgCode,String token_)
	{
		// typeId goes into the queried table expression, token into the tokenSign header, and
		// msgCode becomes the success message's what.
		this.typeId = TypeId;
		this.mHandler = handl;
		this.messageCode = msgCode;
		this.token = token_;
	}

	//场所名称
	public ArrayList<String> getArrCsMc()
	{
		return csNames;
	}

	/**
	 * After a successful parse this list holds one more entry than csNames, because a total entry
	 * is inserted at index 0.
	 */
	public ArrayList<Item_ShFlMenu> getArrMenuInfo()
	{
		return menuInfo;
	}

	public int getIalljrsl(){return allJrCount;}
	public int getIallsl(){return allCount;}


	//记录信息
	public ArrayList<Item_BbQ_Type> getLyInfo()
	{
		return typeList;
	}

	//实现run方法 //run为线程的方法
	public void run()
	{
		super.run();

		Date d = new Date();
		long time = d.getTime();
		SecretUtil secretUtil = new SecretUtil();
		// Keeps the first ten digits of the millisecond clock, which are the whole seconds for a
		// 13-digit value.
		String timeStamp=String.valueOf(time).substring(0,10);

		String key = "YOUR_UUID";
		String uuid = secretUtil.encrypt(key);
		String cols="23f553cae705d5a72d91b124c1ffc8d1222929718c336035697572897525f3fcedd197531f83ef1131f229897a84781b";
		// typeId is spliced in before encryption, so typeId 3 yields the expression ending in
		// IFN_BbqType(3).
		String tablename = "WdhlSport.dbo.IFN_BbqType("+ String.valueOf(this.typeId) +")";
		tablename= secretUtil.encrypt(tablename);

		String strwhere = "";
		strwhere=secretUtil.encrypt(strwhere);

		String orderby = "46e124b15d139a779ded786b93fb33a9";


		// The signature is computed from this same map, so it must not change between signing and
		// posting.
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("uuid", uuid);
		bodyMap.put("cols", cols);
		bodyMap.put("tablename", tablename);
		bodyMap.put("strwhere", strwhere);
		bodyMap.put("OrderBy", orderby);


		//md5
		char[] chars = (timeStamp + JSON.toJSONString(bodyMap).toString()).toCharArray();
		// Sorting makes the digest depend only on which characters appear, not their order, so
		// "ba1" and "1ab" both hash as "1ab".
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
		// The caller's token travels alongside the appId, timestamp and signature headers.
		builder.add("tokenSign", token);

		Request.Builder reqBuild = new Request.Builder();

		reqBuild.url("http://api.example:7700/App/Query");

		reqBuild.headers(builder.build());

		reqBuild.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyMap).toString()));
		// enqueue returns at once, so run finishes before any response and both callbacks run on
		// an OkHttp worker thread.
		client.newCall(reqBuild.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A transport failure sends 99 instead of messageCode and leaves the lists
				// unchanged.
				mHandler.sendEmptyMessage(99);


			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String ResContent = response.body().string();
				try {
					JSONObject obj = new JSONObject(ResContent);
					// If the response has no data array, the following lookup throws and the catch
					// sends 99.
					int LenInfo=obj.length();

					//有异常是 没有data节点
					JSONArray ary=obj.getJSONArray("data");
					//遍历data节点

					for(int i=0;i<ary.length();i++){
						JSONObject obj_Item = ary.getJSONObject(i);
						csName = obj_Item.getString("csmc").toString();
						icon = obj_Item.getString("icon").toString();
						totalCount = ToolFun.F_StringToInt(obj_Item.getString("fbzsl").toString());
						jrCount = ToolFun.F_StringToInt(obj_Item.getString("fbjrsl").toString());


						// Two rows with fbzsl 5 and 7 give allCount 12.
						allCount += totalCount;
						allJrCount += jrCount;

						csId = ToolFun.F_StringToInt(obj_Item.getString("csid").toString());

						//实体类
						currentType = new Item_BbQ_Type(csId,jrCount,totalCount,csName,icon);

						//这个循环用来添加元素
						//记录单次信息记录
						typeList.add(currentType);
						csNames.add(csName);
						// After the loop, a "全部" entry with flag 1, the last row's csId and the
						// two totals is placed at index 0, ahead of these flag-0 rows.
						menuInfo.add(new Item_ShFlMenu(csName,0,csId,totalCount,jrCount));

					}

					//先来添加合计
					menuInfo.add(0,new Item_ShFlMenu("全部",1,csId,allCount,allJrCount));


					//数据传回 用消息机制实现
					Message m = new Message();
					// The message carries no payload, so the receiver reads the results through
					// the getters.
					m.what = messageCode;
					mHandler.sendMessage(m);

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					// Rows added before the exception stay in the lists.
					mHandler.sendEmptyMessage(99);
				}

			}
		});
	}

}
