/*
 * Fetches one page of rows for a given video id from a paginated query endpoint and reports
 * completion through a Handler. run() encrypts most query parameters with SecretUtil, signs the
 * timestamp plus the JSON body, and enqueues an asynchronous OkHttp POST. The response callback
 * turns each element of the "data" array into an Item_SpKt and appends it to the shared items
 * list. It then posts a Message whose what is the caller's code on success or 100 on any failure,
 * and only after that should callers read getArrInfo().
 */
package com.beltavex.bbq;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt;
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

/**
 * Extends Thread only so run() executes off the caller's thread; the network call itself is
 * asynchronous, so run() returns right after enqueueing.
 */
public class Data_GgInfo_Video_Jh_SpView_Gz extends Thread {
	public android.os.Handler mHandler = new android.os.Handler();

	/**
	 * Message code sent on success; every failure sends 100, so a caller passing 100 cannot tell
	 * the two apart.
	 */
	private int what;

	/**
	 * Only stores the arguments; nothing is sent until start() invokes run().
	 */
	public Data_GgInfo_Video_Jh_SpView_Gz(
		int videoId,
		int pageIndex
		,android.os.Handler mHandler
		, int what
		,String token
	)
	{
		this.mHandler=mHandler;
		this.what=what;
		this.token=token;
		this.pageIndex=pageIndex;
		this.videoId=videoId;
	}

	private String appContext;


	/**
	 * Scratch fields overwritten for each row in the response loop before being copied into a new
	 * Item_SpKt, so afterwards they hold the last row's values.
	 */
	private int productId = 0;
	private String productName = "";
	private String categoryName = "";
	private String brief = "";
	private String cover = "";
	private String address = "";
	private int duration = 0;
	private double price = 0;
	private int status = 0;
	private int teachDuration = 0;
	private int commentCount = 0;
	private int followCount = 0;
	private int purchaseCount = 0;
	private int shareTimes = 0;
	private double shareValue = 0;
	private int planQuantity = 0;
	private int agentId = 0;
	private int isFollowed = 0;
	private int likeCount = 0;
	private int isLiked = 0;
	private int playCount = 0;
	private int isPurchased = 0;
	private String outerUrl = "";
	private int containsIntro = 0;
	private String introText = "";

	private int planId = 0;
	private String planName = "";
	private String extraText = "";
	private int extraCount = 0;
	private int pageIndex = 0;
	private int extraFlag = 0;



	private Item_SpKt item;

	// 获取视频列表
	public ArrayList<Item_SpKt> getArrInfo() {
		// Returns the live list, not a copy; it is filled on OkHttp's callback thread, so it is
		// complete only once the Handler message has been posted.
		return this.items;
	}
	/**
	 * Appended to by the response callback and never cleared here.
	 */
	private ArrayList<Item_SpKt> items = new ArrayList<Item_SpKt>();
	private int reserveCount = 0;
	private String token = ""; 
	private String reserveText = "";
	private int videoId = 0;
	private int reserveFlag = 0;


	@Override
	public void run() {
		super.run();
		long currentTimeMillis= new Date().getTime();
		SecretUtil su = new SecretUtil();
		String key = "YOUR_APP_KEY";
        // Sent as given, unlike the where clause, page index and page size, which pass through
        // su.encrypt before going into the map.
        String cols = "9f1c4eeca7b039a1d2618271579b7ee4eae8730a03fc461cff399f345fa573e5ee7c5f639d67eaa2a3194c36f040b321c82225e775a62afefe4bee4b37c593386b4069fccd4f0c681f758ac2db4bd283636b746c1e21093575acb434b73117f6a2efbd0a400b7f91ec033e4f587bbf1a2efcc2a70100ebebbfab69c6b66362225f6b45e1c6ae6e6616eeb8952e00f00a41855c3b90a3ef44869be0dcfccfb592";
        String where = "and zt=1 and isgz=1";
		String order = "318ab60bea31313f46e32e25410a3a67";

		String Currpage = String.valueOf(pageIndex);
		// Fixed page size of 100 rows; pageIndex selects which page is returned.
		String Perpage ="100";//页显示个数
		// Keeping the first ten digits of a thirteen-digit millisecond value gives whole seconds,
		// e.g. 1234567890123 becomes 1234567890.
		String timestamp = String.valueOf(currentTimeMillis).substring(0,10);
		String ukey = key+"_"+"0";
		String  uuid = su.encrypt(ukey);
		// videoId is embedded in the encrypted table expression, so each request is scoped to that
		// one id.
		String tablename = su.encrypt("WdhlMall.dbo.INF_Vedio("+String.valueOf(videoId)+")");
		where =su.encrypt(where);
		Currpage = su.encrypt(Currpage);
		Perpage = su.encrypt(Perpage);


		// The body and the signature are both produced by serializing this same map, so they carry
		// identical content.
		Map map = new HashMap<>();

		map.put("uuid", uuid);
		map.put("cols", cols);
		map.put("tablename", tablename);
		map.put("strwhere", where);
		map.put("OrderBy", order);
		map.put("PageIndex", Currpage);
		map.put("PageSize",Perpage);



		// 时间戳与请求体拼接后按字符排序，再取MD5作为签名
		String sign = timestamp+ JSON.toJSONString(map).toString();
		char[] ca = sign.toCharArray();
		// Sorting the characters makes the signature independent of key order in the serialized
		// map: {"b":1,"a":2} and {"a":2,"b":1} sort to the same characters and therefore hash the
		// same.
		Arrays.sort(ca);
		String signature = DigestUtils.md5Hex(String.valueOf(ca));
        Map mhead = new HashMap<>();


        mhead.put("appId","YOUR_APP_ID");
        mhead.put("timeStamp",timestamp);
        mhead.put("signature",signature);
		String hjson =JSON.toJSONString(mhead).toString();

		OkHttpClient mOkHttpClient = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();

		// timeStamp and signature must be the exact strings used to compute the hash above.
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",timestamp);
		builder.add("signature",signature);
		// tokenSign carries the caller's token unchanged and is not part of the signed string.
		builder.add("tokenSign",token);
		final Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList") //请求的url
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
				.build();
		Call call = mOkHttpClient.newCall(request);
		// The callbacks run on an OkHttp thread, which is why results go back through mHandler
		// instead of being returned from run().
		call.enqueue(new Callback() {
			//请求成功回调方法
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				//获取服务器返回的数据
				String result = response.body().string();

				try
				{
					JSONObject obj = new JSONObject(result);

					int length = obj.length();

					// A non-JSON body, a missing data array, or a row lacking any key read below
					// throws and jumps to the catch that reports 100; rows already appended stay
					// in items.
					JSONArray physicals = obj.getJSONArray("data");

					// An empty data array skips the loop and still reports success with no items.
					for (int i = 0; i < physicals.length(); i++) {
						JSONObject physical = physicals.getJSONObject(i);
						productId = ToolFun.F_StringToInt(physical.getString("id").toString());
						productName = ToolFun.F_StringDealNull(physical.getString("spmc").toString());
						categoryName = ToolFun.F_StringDealNull(physical.getString("csmc").toString());
						brief = ToolFun.F_StringDealNull(physical.getString("spjj").toString());
						cover = ToolFun.F_StringDealNull(physical.getString("spfm").toString());
						address = ToolFun.F_StringDealNull(physical.getString("spdz").toString());
						duration = ToolFun.F_StringToInt(physical.getString("spsc").toString());
						price = ToolFun.F_StringToDdb(physical.getString("spdj").toString());
						status = ToolFun.F_StringToInt(physical.getString("zt").toString());
						teachDuration = ToolFun.F_StringToInt(physical.getString("sksc").toString());
						commentCount = ToolFun.F_StringToInt(physical.getString("plsl").toString());
						followCount = ToolFun.F_StringToInt(physical.getString("gzsl").toString());
						purchaseCount = ToolFun.F_StringToInt(physical.getString("gmdkwdb").toString());
						shareTimes = ToolFun.F_StringToInt(physical.getString("fcfs").toString());
						shareValue = ToolFun.F_StringToDdb(physical.getString("fcvalue").toString());
						planQuantity = ToolFun.F_StringToInt(physical.getString("jhsl").toString());
						agentId = ToolFun.F_StringToInt(physical.getString("dlsid").toString());
						isFollowed = ToolFun.F_StringToInt(physical.getString("isgz").toString());
						likeCount = ToolFun.F_StringToInt(physical.getString("dzsl").toString());
						isLiked = ToolFun.F_StringToInt(physical.getString("isdz").toString());
						playCount = ToolFun.F_StringToInt(physical.getString("bfcs").toString());
						isPurchased = ToolFun.F_StringToInt(physical.getString("isgm").toString());
						outerUrl = ToolFun.F_StringDealNull(physical.getString("outerurl").toString());
						planName = ToolFun.F_StringDealNull(physical.getString("jhmc").toString());
						planId = ToolFun.F_StringToInt(physical.getString("jhid").toString());
						containsIntro = ToolFun.F_StringToInt(physical.getString("iscontaintwjs").toString());
						introText = ToolFun.F_StringDealNull(physical.getString("twjs").toString());
						// The two arguments between planName and containsIntro are fixed as an
						// empty string and 0 rather than read from the row.
						item = new Item_SpKt(productId,productName,categoryName,brief,cover,address,duration,price,status,teachDuration,commentCount,followCount,purchaseCount,shareTimes,shareValue,planQuantity
								,agentId,isFollowed,likeCount,isLiked,playCount,isPurchased,outerUrl,planId,planName,"",0,containsIntro,introText);
						items.add(item);
					}

					Message m = new Message();
					m.what = what;
					mHandler.sendMessage(m);

				}
				catch (Exception e)
				{
					System.out.print(e.getMessage());
					e.printStackTrace();
					Message m = new Message();
					// 100 is the shared failure code for parse errors here and for transport
					// errors in onFailure.
					m.what = 100;
					mHandler.sendMessage(m);
				}
			}
			//请求失败执行的方法
			@Override
			public void onFailure(Call call, IOException e) {
				// Called when no response is obtained; no items are added.
				e.printStackTrace();
				Message m = new Message();
				m.what = 100;
				mHandler.sendMessage(m);
			}
		});
	}

}
