/*
 * Loads the yjid and yjname columns from User_YjSet, using a where clause supplied by the caller,
 * and exposes them as two parallel arrays plus a count. run() signs and enqueues the request like
 * the sibling query threads do. Both arrays are rebuilt inside OkHttp's response callback, so they
 * should be read only after mHandler receives a message whose what equals xindex. Network and
 * parsing failures both send what=99.
 */
package com.obderen.friend;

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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetYjInfo extends Thread{

	private long Uid;
	private Context Con;
	private String strWhe;
	private int xindex;
	/**
	 * Both arrays start with 100 slots; a response replaces them with arrays sized to the returned
	 * row count plus one.
	 */
	private String[] strYjName=new String[100];
	private int[] iYjId=new int[100];
	/**
	 * Incremented once per row and never reset, so it starts from any value left by an earlier
	 * response.
	 */
	private int IYjCount;
	private int Iport;


	public Data_GetYjInfo(Context cont,long uid,String strwhe,Handler xHandler,int xIndex,int iport)
	{
		this.Con=cont;
		this.Uid=uid;
		this.strWhe=strwhe;
		this.mHandler=xHandler;
		this.xindex=xIndex;
		this.Iport=iport;
	}
	/**
	 * The getters return the current array references, so a reference taken before the response
	 * still points to the old 100-slot array.
	 */
	public String[] getStrYjName() {return strYjName;}
	public int[] getIYjId() {return iYjId;}
	public int getIYjCount() {return IYjCount;}
	public Handler mHandler = new Handler();

	@Override
	public void run() {
		super.run();

		long aa=new Date().getTime(); //获取时间戳


		SecretUtil ttt=new SecretUtil();

		String strTimeStamp=String.valueOf(aa).substring(0,10);
		String strPWd = "wdrunandroid_"+String.valueOf(Uid);
		String strUserId = ttt.encrypt(strPWd);
		String strCols = ttt.encrypt("yjid,yjname");
		// The caller's text is sent exactly as given, only encrypted; the sibling queries pass
		// clauses that begin with "and".
		String strWhere = ttt.encrypt(strWhe);
		String OrderBy = ttt.encrypt("YjId asc");
		String PageIndex = ttt.encrypt("1");
		// Only the first page is requested, with at most 100 rows.
		String PageSize = ttt.encrypt("100");
		String TableName = ttt.encrypt("JYAC_HYT.dbo.User_YjSet");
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
		char[] chars=data.toCharArray();
		Arrays.sort(chars);
		// The characters of the timestamp plus the body are sorted and then MD5-hashed, the same
		// scheme the other query threads use.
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
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url("http://server.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),bodystr)).build();


		// Failures here report 99, unlike the what=2 code used by the other two query threads.
		client.newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(okhttp3.Call call, IOException e)
			{
				Message msg = new Message();
				msg.what=99;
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

					JSONArray jsonarray = json.getJSONArray("data");
					// With 3 rows both arrays get length 4; indexes 0 to 2 are filled, and index 3
					// stays null and 0.
					strYjName=new String[jsonarray.length()+1];
					iYjId=new int[jsonarray.length()+1];

					for(int i=0;i<jsonarray.length();i++)
					{

						// Counted before the row's fields are read, so a row that throws has
						// already been counted.
						IYjCount=IYjCount+1;

						carInfoJson = jsonarray.getJSONObject(i);

						// getString throws when yjname or yjid is missing, which sends control to
						// the catch.
						strYjName[i]=carInfoJson.getString("yjname").toString();
						iYjId[i]=ToolFun.F_StringToInt(carInfoJson.getString("yjid").toString());

					}

					// Sent even when no rows came back, leaving both arrays empty apart from the
					// spare slot.
					Message msg = new Message();
					msg.what=xindex;
					mHandler.sendMessage(msg);
				}
				catch (Exception e)
				{
					// The arrays may be partly filled at this point, since rows before the failing
					// one were already stored.
					System.out.println(e.getMessage());
					e.printStackTrace();

					Message msg = new Message();
					msg.what=99;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
