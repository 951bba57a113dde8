/*
 * Queries the V_USER_CLGX view for rows whose gxclid equals the given user id, and turns each
 * returned row into a Cl_GxCarOut_ItemData that is appended to xInfo. run() builds an encrypted
 * paging query, signs it and enqueues it with OkHttp. Because the call is enqueued, run() returns
 * before any reply arrives, and parsing happens later inside OkHttp's callback. The outcome is
 * reported through mHandler: what=6 after all rows are parsed, and what=2 on a network failure or
 * any parse error. Callers should read getxInfo() once the what=6 message has arrived.
 */
package com.obderen.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetUserGxOut extends Thread{

	private Cl_GxCarOut_ItemData Item;
	/**
	 * Items are appended and never removed, so the list holds every row this instance has parsed.
	 */
	private ArrayList<Cl_GxCarOut_ItemData> xInfo=new ArrayList<Cl_GxCarOut_ItemData>();
	private long Uid;
	private Context Con;
	private String StrWhe;
	private int Iport;


	/**
	 * These are per-row scratch fields; each loop pass resets them and then fills them from the
	 * current JSON row.
	 */
	private int Izt;
	private String strUserName;
	private int  Isqrid;
	private String strTx;


	private String	strXb;
	private String strUserNc;
	private String strLxDh;
	private String strSqSj;
	private String strGxSj;
	private int  Igxuserid;
	private int IGxId;
	private String strSzd;
	private int Iviewzt;
	/**
	 * Incremented before a row is parsed, so a row that then fails to parse has still been
	 * counted.
	 */
	private int ICount;


	public Data_GetUserGxOut(Context cont,long uid,String strwhe,Handler xHandler,int iport)
	{
		this.Con=cont;
		this.Uid=uid;
		this.StrWhe=strwhe;
		this.mHandler=xHandler;
		this.Iport=iport;
	}
	private boolean B_ok;
	public ArrayList<Cl_GxCarOut_ItemData> getxInfo() {return xInfo;}
	/**
	 * The field initializer runs before the constructor body, so the constructor replaces this
	 * Handler with the caller's.
	 */
	public Handler mHandler = new Handler();

	@Override
	public void run() {
		super.run();

		long aa=new Date().getTime(); //获取时间戳


		SecretUtil ttt=new SecretUtil();

		// Keeps the first 10 digits of the 13-digit millisecond value, which is the whole-second
		// count.
		String strTimeStamp=String.valueOf(aa).substring(0,10);
		String strPWd = "wdrunandroid_"+String.valueOf(Uid);
		// A uid of 42 gives "wdrunandroid_42", which is passed through SecretUtil.encrypt before
		// being sent as uuid.
		String strUserId = ttt.encrypt(strPWd);
		String strCols = ttt.encrypt("clgxid,userid,gxclid,gxclzt,sqsj,gxsj,gxrname,gxrxb,gxrnc,gxrlxdh,gxrtx,gxrsf,gxrcs,gxrlxdh,gxrtx,sqrname,sqrtx,sqrxb,sqrnc,sqrsf,sqrcs,sqrlxdh");
		// A uid of 42 gives "and gxclid=42" before encryption.
		String strWhere = ttt.encrypt("and gxclid="+String.valueOf(Uid));
		String OrderBy = ttt.encrypt("sqrName asc");
		String PageIndex = ttt.encrypt("1");
		// Only page 1 is requested, with a page size of 500.
		String PageSize = ttt.encrypt("500");
		String TableName = ttt.encrypt("JYAC_HYT.dbo.V_USER_CLGX");
		Map<String, String> Parambody = new HashMap<>();
		Parambody.put("uuid", strUserId);
		Parambody.put("cols", strCols);
		Parambody.put("tablename", TableName);
		Parambody.put("strwhere", strWhere);
		Parambody.put("OrderBy", OrderBy);
		Parambody.put("PageIndex", PageIndex);
		Parambody.put("PageSize", PageSize);
		String bodystr= JSON.toJSONString(Parambody).toString();

		//签名：时间戳加请求体，字符排序后取MD5
		String data=strTimeStamp + JSON.toJSONString(Parambody).toString();
		// The timestamp and the body text are joined, their characters sorted, and the MD5 hex of
		// the sorted string is sent as the signature header. Because of the sort, "ba" and "ab"
		// produce the same digest.
		char[] chars=data.toCharArray();
		Arrays.sort(chars);
		String Signature=DigestUtils.md5Hex(String.valueOf(chars));
		String appId="YOUR_APP_ID";
		//request header

		Map<String, String> ParamHead = new HashMap<>();
		ParamHead.put("appId", appId);
		ParamHead.put("timeStamp", strTimeStamp);
		ParamHead.put("signature", Signature);
		String headerstr= JSON.toJSONString(ParamHead).toString();

		OkHttpClient client=new  OkHttpClient();
		okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
		builder.add("appId", appId);
		builder.add("timeStamp", strTimeStamp);
		builder.add("signature", Signature);
		// The request is a JSON POST carrying the same appId, timeStamp and signature values that
		// were just computed.
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url("http://server.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),bodystr)).build();


		// OkHttp runs these callbacks on its own worker thread, so results reach the caller only
		// through the Handler messages.
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e)
			{
				e.printStackTrace();
				Message msg = new Message();
				msg.what=2;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException
			{
				String str=response.body().string();
				try
				{
					JSONObject carInfoJson;

					JSONObject json = new JSONObject(str);

					int iCount=json.length();
					// getJSONArray throws if "data" is absent; the catch below then reports
					// what=2.
					JSONArray jsonarray = json.getJSONArray("data");
					for(int i=0;i<jsonarray.length();i++)
					{
						ICount=ICount+1;

						carInfoJson = jsonarray.getJSONObject(i);
						Izt=0;
						strUserName="";
						Isqrid=0;
						strTx="";
						strXb="";
						strUserNc="";
						strLxDh="";
						strSqSj="";
						strGxSj="";
						Igxuserid=0;
						IGxId=0;
						strSzd="";
						// getString throws when a key is missing, which stops the loop, but items
						// already added stay in xInfo.
						Izt=ToolFun.F_StringToInt(carInfoJson.getString("gxclzt").toString());
						strUserName=carInfoJson.getString("sqrname").toString();
						Isqrid=ToolFun.F_StringToInt(carInfoJson.getString("userid").toString());
						strTx=carInfoJson.getString("gxrtx").toString();
						strXb=carInfoJson.getString("gxrxb").toString();
						strUserNc=carInfoJson.getString("gxrnc").toString();
						strLxDh=carInfoJson.getString("gxrlxdh").toString();
						strSqSj=carInfoJson.getString("sqsj").toString();
						strGxSj=carInfoJson.getString("gxsj").toString();
						Igxuserid=ToolFun.F_StringToInt(carInfoJson.getString("gxclid").toString());
						IGxId=ToolFun.F_StringToInt(carInfoJson.getString("clgxid").toString());
						Iviewzt=0;
						// The two fields are joined with a hyphen, so "A" and "B" become "A-B".
						strSzd=carInfoJson.getString("gxrsf").toString()+"-"+carInfoJson.getString("gxrcs").toString();
						// Uid is passed as the tenth argument, and Iviewzt is always 0 for every
						// item.
						Item=new Cl_GxCarOut_ItemData(Izt,strUserName,Isqrid,strTx,strXb,strUserNc,strLxDh,strSqSj,strGxSj,Uid,Igxuserid,IGxId,Iviewzt,strSzd);
						xInfo.add(Item);
					}

					// Sent even when the data array is empty, in which case no items are added.
					Message msg = new Message();
					msg.what=6;
					mHandler.sendMessage(msg);
				}
				catch (Exception e)
				{
					// Any JSON failure, including one missing key in one row, ends here and sends
					// what=2.
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message msg = new Message();
					msg.what=2;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
