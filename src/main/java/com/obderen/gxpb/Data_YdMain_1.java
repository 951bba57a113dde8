/*
 * Fetches one user's profile and summary statistics from a remote procedure endpoint on a
 * background thread, and reports completion through an Android Handler. The constructor stores the
 * ids, handler, result code and token. Calling start() runs run(), which builds and signs a JSON
 * POST and queues it with OkHttp. The response callback copies each returned data row into the
 * private fields and then sends a Message whose what is the caller's result code. Callers should
 * read the getters only after that message arrives. A failed call or a failed parse sends the same
 * what, with the exception as obj.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * Each instance makes one request. Until a successful response overwrites them, the fields keep
 * their defaults: "" for the user text fields, "0" for the statistics, and "1" for dtPbTs.
 */
public class Data_YdMain_1  extends Thread {
	/**
	 * The constructor replaces this handler. The no-argument Handler constructor binds to the
	 * current thread's Looper, so building an instance on a thread without a Looper throws before
	 * that replacement happens.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Sent as Message.what on success and on failure alike, so the receiver tells the outcomes
	 * apart by whether obj is null.
	 */
	private int resultCode;
	private String userName="";
	private String userTx="";
	private String userXb="";
	private String userXh="";
	private String userBh="";
	private String userXx="";
	private String userYx="";
	private String userBj="";
	private int ijrbj=0;
	private int ilszt=0;
	private int ilsjrId=0;
	private long userId=0;
	private int insId=0;
	private String dtPbGl="0";
	private String dtXhKll="0";
	private String dtPbSc="0";
	private String dtPbTs="1";
	private String dtPbCs="0";
	private String dtPbCpCs="0";
	private String dtPbCpSc="0";
	private String dtPbCpGls="0";
	private String dtPbYpCs="0";
	private String dtPbYpSc="0";
	private String dtPbYpGls="0";
	private String dzPbGl="0";
	private String dzXhKll="0";
	private String dzPbSc="0";
	private String dzPbTs="0";
	private String dzPbCs="0";
	private String dzPbCpCs="0";
	private String dzPbCpSc="0";
	private String dzPbCpGls="0";
	private String dzPbYpCs="0";
	private String dzPbYpSc="0";
	private String dzPbYpGls="0";
	private String dzPbCpTs="0";
	private String dzPbYpTs="0";
	private String dyPbGl="0";
	private String dyXhKll="0";
	private String dyPbSc="0";
	private String dyPbTs="0";
	private String dyPbCs="0";
	private String dyPbCpCs="0";
	private String dyPbCpSc="0";
	private String dyPbCpGls="0";
	private String dyPbYpCs="0";
	private String dyPbYpSc="0";
	private String dyPbYpGls="0";
	private String dyPbCpTs="0";
	private String dyPbYpTs="0";
	private String dnPbGl="0";
	private String dnXhKll="0";
	private String dnPbSc="0";
	private String dnPbTs="0";
	private String dnPbCs="0";
	private String dnPbCpCs="0";
	private String dnPbCpSc="0";
	private String dnPbCpGls="0";
	private String dnPbYpCs="0";
	private String dnPbYpSc="0";
	private String dnPbYpGls="0";
	private String dnPbCpTs="0";
	private String dnPbYpTs="0";
	/**
	 * Sent unchanged as the tokenSign request header.
	 */
	private String tokenSign="";


	/**
	 * These getters return whatever the last callback wrote. If a getter runs before the
	 * completion message, it still returns the field default.
	 */
	public int getIjrbj() {return ijrbj;}
	public int getIlsjrId() {return ilsjrId;}
	public int getIlszt() {return ilszt;}
	public String getstrDnPbCpCs() {return dnPbCpCs;}
	public String getstrDnPbCpGls() {return dnPbCpGls;}
	public String getstrDnPbCpSc() {return dnPbCpSc;}
	public String getstrDnPbCpTs() {return dnPbCpTs;}
	public String getstrDnPbCs() {return dnPbCs;}
	public String getstrDnPbGl() {return dnPbGl;}
	public String getstrDnPbSc() {return dnPbSc;}
	public String getstrDnPbTs() {return dnPbTs;}
	public String getstrDnPbYpCs() {return dnPbYpCs;}
	public String getstrDnPbYpGls() {return dnPbYpGls;}
	public String getstrDnPbYpSc() {return dnPbYpSc;}
	public String getstrDnPbYpTs() {return dnPbYpTs;}
	public String getstrDnXhKll() {return dnXhKll;}
	public String getstrDtPbCpCs() {return dtPbCpCs;}
	public String getstrDtPbCpGls() {return dtPbCpGls;}
	public String getstrDtPbCpSc() {return dtPbCpSc;}
	public String getstrDtPbCs() {return dtPbCs;}
	public String getstrDtPbGl() {return dtPbGl;}
	public String getstrDtPbSc() {return dtPbSc;}
	public String getstrDtPbTs() {return dtPbTs;}
	public String getstrDtPbYpCs() {return dtPbYpCs;}
	public String getstrDtPbYpGls() {return dtPbYpGls;}
	public String getstrDtPbYpSc() {return dtPbYpSc;}
	public String getstrDtXhKll() {return dtXhKll;}
	public String getstrDyPbCpCs() {return dyPbCpCs;}
	public String getstrDyPbCpGls() {return dyPbCpGls;}
	public String getstrDyPbCpSc() {return dyPbCpSc;}
	public String getstrDyPbCpTs() {return dyPbCpTs;}
	public String getstrDyPbCs() {return dyPbCs;}
	public String getstrDyPbGl() {return dyPbGl;}
	public String getstrDyPbSc() {return dyPbSc;}
	public String getstrDyPbTs() {return dyPbTs;}
	public String getstrDyPbYpCs() {return dyPbYpCs;}
	public String getstrDyPbYpGls() {return dyPbYpGls;}
	public String getstrDyPbYpSc() {return dyPbYpSc;}
	public String getstrDyPbYpTs() {return dyPbYpTs;}
	public String getstrDyXhKll() {return dyXhKll;}
	public String getstrDzPbCpCs() {return dzPbCpCs;}
	public String getstrDzPbCpGls() {return dzPbCpGls;}
	public String getstrDzPbCpSc() {return dzPbCpSc;}
	public String getstrDzPbCpTs() {return dzPbCpTs;}
	public String getstrDzPbCs() {return dzPbCs;}
	public String getstrDzPbGl() {return dzPbGl;}
	public String getstrDzPbSc() {return dzPbSc;}
	public String getstrDzPbTs() {return dzPbTs;}
	public String getstrDzPbYpCs() {return dzPbYpCs;}
	public String getstrDzPbYpGls() {return dzPbYpGls;}
	public String getstrDzPbYpSc() {return dzPbYpSc;}
	public String getstrDzPbYpTs() {return dzPbYpTs;}
	public String getstrDzXhKll() {return dzXhKll;}
	public String getstrUserBh() {return userBh;}
	public String getstrUserBj() {return userBj;}
	public String getstrUserName() {return userName;}
	public String getstrUserTx() {return userTx;}
	public String getstrUserXb() {return userXb;}
	public String getstrUserXh() {return userXh;}
	public String getstrUserXx() {return userXx;}
	public String getstrUserYx() {return userYx;}
	/**
	 * Only stores its arguments. No network work happens until start() runs run() on the new
	 * thread.
	 */
	public Data_YdMain_1(long userId, int insId, Handler handler, int reCode,String token) {
		super();
		this.insId=insId;
		this.userId=userId;
		mHandler =handler;
		resultCode=reCode;//返回的代码
		tokenSign=token;//token的key
	}

	@Override
	public void run() {
		super.run();
		Date date = new Date();
		long timestamp = date.getTime();
		// Named parameters for the remote procedure. Fastjson serializes this list as a JSON array
		// before it is passed through SecretUtil.
		List<Item_HasMap> Param=new ArrayList<Item_HasMap>();//参数
		SecretUtil tu=new SecretUtil();
		// Date.getTime() gives milliseconds, and keeping the first ten digits gives seconds for
		// 13-digit values: for example, 1234567890123 becomes "1234567890".
		String ptimeStamp = String.valueOf(timestamp).substring(0, 10);//请求头timeStamp
		String procedurename ="c7e275cfda93413c26b312e0333cc607449757b0236c8379e025e56bfe9265cab4622269ab2b1037aab6d26c9983925a";
		String puuid=tu.encrypt("YOUR_APP_UUID");
		String proparam = "";
		Map<String,String> parms=new HashMap<String,String>();
		// All three values are sent as strings. @Step is always "1" here.
		Param.add(new Item_HasMap("@InsId",String.valueOf(insId)));
		Param.add(new Item_HasMap("@userid",String.valueOf(userId)));
		Param.add(new Item_HasMap("@Step","1"));
		// The serialized parameter list is passed through encrypt_No before it goes into the
		// request map as proparam.
		proparam=JSON.toJSONString(Param).toString();
		proparam=tu.encrypt_No(proparam);
		parms.put("uuid", puuid);
		parms.put("procedurename", procedurename);
		parms.put("proparam", proparam);
		String str="";
		// The signature input is the seconds timestamp followed by the JSON of the uuid,
		// procedurename and proparam map.
		str=ptimeStamp+JSON.toJSONString(parms).toString();//请求头signature
		char[] ch=str.toCharArray();
		// The characters are sorted before hashing, so only the multiset of characters counts
		// toward the digest. For example, "ba1" and "1ab" both become "1ab" before MD5.
		Arrays.sort(ch);
		// The sorted characters are turned back into a String and hashed to a lowercase hex MD5
		// string, which is sent as the signature header.
		str=DigestUtils.md5Hex(String.valueOf(ch));
		Map<String,String> params2=new HashMap<String,String>();
		params2.put("appId", "YOUR_APP_ID");
		params2.put("timeStamp", ptimeStamp);
		params2.put("signature", str);
		JSON.toJSONString(params2).toString();
		// A new client is built for each run, and nothing here shares or reuses it.
		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp", ptimeStamp);
		builder.add("signature", str);
		builder.add("tokenSign", tokenSign);
		// The POST body is the same map serialization that went into the signature, so the server
		// can rebuild the signature from the body and the timeStamp header.
		Request.Builder bulider = new Request.Builder()
				.url("http://server.example:7700/App/QueryProcedure")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parms).toString()));
		Request request = bulider.build();
		// enqueue returns at once, so this thread finishes right after queuing. Both callbacks run
		// later on an OkHttp worker thread, which is why results are handed back through mHandler.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// The IOException becomes obj, so the receiver can tell this failure from a
				// success, whose obj is null.
				Message msg=new Message();
				msg.what=resultCode;
				msg.obj=arg1;
				mHandler.sendMessage(msg);
			}
			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// The body is read fully as a string, which consumes it. A second read of the same
				// body would fail.
				String result = arg1.body().string();
				try {
					JSONObject  jsonObject1=new JSONObject(result);
					jsonObject1.length();
					//返回记录集
					JSONArray jsonArray=jsonObject1.getJSONArray("data");
					// Every row overwrites the same fields, so only the last row's values remain.
					// An empty array leaves all the defaults in place and still sends the success
					// message.
					for (int i1=0;i1<jsonArray.length();i1++){
						JSONObject jsonObject2=jsonArray.getJSONObject(i1);
						userName=jsonObject2.getString("username").toString();
						userTx=jsonObject2.getString("usertx").toString();
						// A non-empty path is prefixed with the image server base. An empty value
						// stays empty, so the receiver can test for "".
						if(!userTx.equals("")){userTx="http://server.example:8803/"+userTx;}
						userXb=jsonObject2.getString("userxb").toString();
						userXh=jsonObject2.getString("onumber").toString();
						userBh=jsonObject2.getString("cusnumber").toString();
						userXx=jsonObject2.getString("insname").toString();
						userYx=jsonObject2.getString("ins2name").toString();
						userBj=jsonObject2.getString("ins3name").toString();
						// An empty state maps to 0. Any other value goes through
						// ToolFun.F_StringToInt.
						if(jsonObject2.getString("state").toString().equals("")){ijrbj=0;}else{ijrbj=ToolFun.F_StringToInt(jsonObject2.getString("state").toString());}
						ilszt=ToolFun.F_StringToInt(jsonObject2.getString("authstate").toString());
						ilsjrId=ToolFun.F_StringToInt(jsonObject2.getString("authid").toString());
						// dt fields come from keys ending in "day", dz from "week", dy from
						// "month" and dn from "year". Each field keeps the raw string from the
						// response.
						dtPbGl=jsonObject2.getString("glsday").toString();
						dtXhKll=jsonObject2.getString("kllday").toString();
						dtPbSc=jsonObject2.getString("scday").toString();
						dzPbGl=jsonObject2.getString("glsweek").toString();
						dzXhKll=jsonObject2.getString("kllweek").toString();
						dzPbSc=jsonObject2.getString("scweek").toString();
						dyPbGl=jsonObject2.getString("glsmonth").toString();
						dyXhKll=jsonObject2.getString("kllmonth").toString();
						dyPbSc=jsonObject2.getString("scmonth").toString();
						dnPbGl=jsonObject2.getString("glsyear").toString();
						dnXhKll=jsonObject2.getString("kllyear").toString();
						dnPbSc=jsonObject2.getString("scyear").toString();
						// No response key sets this field, so it is always "1" after a successful
						// row.
						dtPbTs = "1";
						// The dt group reads no separate "mornd" or "evend" keys, unlike the week,
						// month and year groups below.
						dtPbCs=jsonObject2.getString("dayt").toString();
						dtPbCpCs=jsonObject2.getString("daymornt").toString();
						dtPbCpSc=jsonObject2.getString("daymornsc").toString();
						dtPbCpGls=jsonObject2.getString("daymorngls").toString();
						dtPbYpCs=jsonObject2.getString("dayevent").toString();
						dtPbYpSc=jsonObject2.getString("dayevensc").toString();
						dtPbYpGls=jsonObject2.getString("dayevengls").toString();
						dzPbTs=jsonObject2.getString("weekd").toString();
						dzPbCs=jsonObject2.getString("weekt").toString();
						dzPbCpCs=jsonObject2.getString("weekmornt").toString();
						dzPbCpSc=jsonObject2.getString("weekmornsc").toString();
						dzPbCpGls=jsonObject2.getString("weekmorngls").toString();
						dzPbYpCs=jsonObject2.getString("weekevent").toString();
						dzPbYpSc=jsonObject2.getString("weekevensc").toString();
						dzPbYpGls=jsonObject2.getString("weekevengls").toString();
						dzPbCpTs=jsonObject2.getString("weekmornd").toString();
						dzPbYpTs=jsonObject2.getString("weekevend").toString();
						dyPbTs=jsonObject2.getString("monthd").toString();
						dyPbCs=jsonObject2.getString("montht").toString();
						dyPbCpCs=jsonObject2.getString("monthmornt").toString();
						dyPbCpSc=jsonObject2.getString("monthmornsc").toString();
						dyPbCpGls=jsonObject2.getString("monthmorngls").toString();
						dyPbYpCs=jsonObject2.getString("monthevent").toString();
						dyPbYpSc=jsonObject2.getString("monthevensc").toString();
						dyPbYpGls=jsonObject2.getString("monthevengls").toString();
						dyPbCpTs=jsonObject2.getString("monthmornd").toString();
						dyPbYpTs=jsonObject2.getString("monthevend").toString();
						dnPbTs=jsonObject2.getString("yeard").toString();
						dnPbCs=jsonObject2.getString("yeart").toString();
						dnPbCpCs=jsonObject2.getString("yearmornt").toString();
						dnPbCpSc=jsonObject2.getString("yearmornsc").toString();
						dnPbCpGls=jsonObject2.getString("yearmorngls").toString();
						dnPbYpCs=jsonObject2.getString("yearevent").toString();
						dnPbYpSc=jsonObject2.getString("yearevensc").toString();
						dnPbYpGls=jsonObject2.getString("yearevengls").toString();
						dnPbCpTs=jsonObject2.getString("yearmornd").toString();
						dnPbYpTs=jsonObject2.getString("yearevend").toString();
					}
					// This message goes out only after every row is copied, so the receiver sees
					// fully populated fields.
					Message msg=new Message();
					msg.what=resultCode;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg=new Message();
					msg.what=resultCode;
					msg.obj=e;
					mHandler.sendMessage(msg);
				}

			}
		});

	} 
}
