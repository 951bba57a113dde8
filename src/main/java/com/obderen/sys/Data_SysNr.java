/*
 * Fetches one page of messages for a user from a remote paged query service and collects them as
 * Adp_SysMsg_Item objects. run() encrypts each query parameter with SecretUtil, signs the request
 * with a timestamp-based MD5 and enqueues an asynchronous OkHttp POST. The callback fills xInfo
 * from the "data" array, then sends the caller's Handler message code xindex on success or 99 on
 * any failure.
 */
package com.obderen.sys;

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

public class Data_SysNr extends Thread {

	private Context Con;

	private String strTitle,strRq,strNr;
	private int Iport = 0;
	private int Iid,Izt,ICount,Ics;
	private int Ipage;
	private Adp_SysMsg_Item item;
	private long  Uid;
	private ArrayList<Adp_SysMsg_Item> xInfo = new ArrayList<Adp_SysMsg_Item>();

	public Handler mHandler = new Handler();
	private int xindex;

	/**
	 * Only stores its arguments; no request is made until the thread is started.
	 */
	public Data_SysNr(long lngu, Context ctx, Handler han, int mindex,int indexP,int Port) {
		Con = ctx;
		mHandler=han;
		xindex=mindex;
		Ipage=indexP;
		Uid=lngu;
		Iport=Port;
	}
    /**
     * Returns the live list, which grows as responses are parsed and is never cleared, so a reused
     * instance appends pages.
     */
    public ArrayList<Adp_SysMsg_Item> getxInfo() {
        return xInfo;
    }

	public void run() {
		super.run();

		// Keeps the first ten characters of the millisecond count, which are whole seconds while
		// that count has 13 digits, e.g. 1234567890123 becomes "1234567890".
		long TimeStampNow = new Date().getTime();
		String strTimeStamp = String.valueOf(TimeStampNow).substring(0, 10);
		SecretUtil secret=new SecretUtil();
		String HeaderuuidNr,Headercols,tablename="",HeaderstrWhere,HeaderOrderBy,HeaderPageIndex,HeaderPageSize;
		String HeaderSign=String.valueOf(TimeStampNow).substring(0, 10);
		HeaderuuidNr=secret.encrypt("wdrunandroid_"+String.valueOf(Uid));
		Headercols=secret.encrypt("id,xxbt,xxnr,fbsj,ydcs,zt");
		tablename=secret.encrypt("JYAC_HYT.dbo.Note_Sys");
		// A zero or negative Uid falls back to the userid=0 filter.
		HeaderstrWhere=Uid>0?(secret.encrypt("and userid="+String.valueOf(Uid))):(secret.encrypt("and userid=0"));
		HeaderOrderBy=secret.encrypt("fbsj desc");
		HeaderPageIndex=secret.encrypt(String.valueOf(Ipage));
		HeaderPageSize=secret.encrypt("20");
		Map<String, String> par = new HashMap<String, String>();
		par.put("uuid", HeaderuuidNr);
		par.put("cols", Headercols);
		par.put("tablename", tablename);
		par.put("strwhere", HeaderstrWhere);
		par.put("OrderBy", HeaderOrderBy);
		par.put("PageIndex", HeaderPageIndex);
		par.put("PageSize", HeaderPageSize);
		// The body is serialized again from the same unchanged map when the request is built, so
		// the signed text matches the sent body.
		HeaderSign+=JSON.toJSONString(par).toString();

		// signature: MD5 of the sorted characters of timestamp + request body
		char[] bnarr=HeaderSign.toCharArray();
		// Sorting makes the digest depend only on which characters appear and how often, not on
		// their order.
		Arrays.sort(bnarr);
		HeaderSign=String.valueOf(bnarr);
		HeaderSign= DigestUtils.md5Hex(HeaderSign);
		Map<String, String> header = new HashMap<String, String>();
		header.put("appId","YOUR_APP_ID");
		header.put("timeStamp",strTimeStamp);
		header.put("signature",HeaderSign);
		String xx = JSON.toJSONString(header).toString();
		OkHttpClient okHttpClient3 = new OkHttpClient();
		Headers.Builder builder=new Headers.Builder();
		builder.add("appId","YOUR_APP_ID");
		builder.add("timeStamp",strTimeStamp);
		builder.add("signature",HeaderSign);
		Request request3 = new Request.Builder()
				.url("http://service.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(par).toString()))
				.build();

		// enqueue returns at once, so run() ends before the response arrives and both callbacks
		// run on an OkHttp thread.
		okHttpClient3.newCall(request3).enqueue(new Callback(){
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = new Message();
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A missing "data" array or a missing field throws and leads to message 99.
				String result = response.body().string();
				try {
					JSONObject jObj = new JSONObject(result);
					int n=jObj.length();
					JSONArray ts=jObj.getJSONArray("data");

					for (int i = 0; i < ts.length(); i++) {
						ICount++;
						strTitle = "";
						strRq = "";
						strNr="";
						Ics = 0;
						Iid=0;
						JSONObject c = ts.getJSONObject(i);
						strTitle = c.getString("xxbt").toString();
						strNr = c.getString("xxnr").toString();
						strRq = c.getString("fbsj").toString();
						Ics = ToolFun.F_StringToInt(c.getString("ydcs").toString());
						Iid = ToolFun.F_StringToInt(c.getString("id").toString());
						Izt = ToolFun.F_StringToInt(c.getString("zt").toString());

						item = new Adp_SysMsg_Item(strTitle, strRq,Ics, Iid,Izt,strNr);
						// Items added before a later row throws stay in xInfo even though the
						// failure message is sent.
						xInfo.add(item);
					}

					// Sent only after every row is added, so on success the handler sees the
					// complete page.
					Message message = new Message();
					message.what = xindex;
					mHandler.sendMessage(message);
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
					ex.printStackTrace();
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}
			}
		});
	}
}
