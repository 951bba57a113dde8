/*
 * Looks up one record by its number on a background thread and reports the outcome through a
 * Handler. run() encrypts each query part with SecretUtil and signs the timestamp plus the JSON
 * body with an MD5 digest of its sorted characters. It then posts the request asynchronously with
 * OkHttp. The response callback copies the first row of the returned "data" array into this
 * object's fields and sends a Message whose what is the constructor's index on success, or 101 on
 * any failure. Read the getters only after the success message arrives; until then they hold null
 * or 0, and strGzhId and Iisgzh hold "" and 0.
 */
package com.obderen.td;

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

public class Data_TdSearch extends Thread {

	public Handler mHandler = new Handler();

	/**
	 * Sent as Message.what on success, so it should differ from 101, the code every failure path
	 * sends.
	 */
	private int xindex;

	private int Itdno;
	private Context Con;

	private String strTdMc;
	private String strLxid;
	private String strLxMc;
	private String strLxR;
	private String strLxDh;
	private String strBz;
	private int Icjrid;
	private String strTdLx;
	/**
	 * These two start as "" and 0 rather than null, so their getters return defined values even if
	 * no row ever arrives.
	 */
	private String strGzhId="";
	private int Iisgzh=0;

	private int Ixclx;
	
	private int Iport=0;

	private int Iqyid;
	private int Isxrs;
	private int Ijrrs;

	public Data_TdSearch(int TdNo, Context context, Handler Hand,
			int i,int port) {
		Itdno = TdNo;
		mHandler = Hand;
		Con = context;
		xindex = i;
		Iport=port;
	}

	public String getstrGzhId() {
		return strGzhId;
	}
	
	public int getIisgzh() {
		return Iisgzh;
	}
	
	public int getIjrrs() {
		return Ijrrs;
	}
	
	public String getstrTdLx() {
		return strTdLx;
	}

	public int getIqyid() {
		return Iqyid;
	}

	public int getIsxrs() {
		return Isxrs;
	}

	public int getIcjrId() {
		return Icjrid;
	}

	public String getStrLxId() {
		return strLxid;
	}

	public String getStrLxMc() {
		return strLxMc;
	}

	public String getStrTdMc() {
		return strTdMc;
	}

	public String getstrLxR() {
		return strLxR;
	}

	public String getstrLxDh() {
		return strLxDh;
	}

	public String getstrBz() {
		return strBz;
	}

	public int getItdno() {
		return Itdno;
	}

	public int getIxclx() {
		return Ixclx;
	}

	@Override
	public void run() {
		super.run();

		// Auth 准备
		long timestamp = new Date().getTime();
		SecretUtil Su = new SecretUtil();
		// Millisecond timestamps have 13 digits, so keeping the first 10 drops the last three and
		// leaves whole seconds; this string is both signed and sent as the timeStamp header.
		String sJzTimeStamp = String.valueOf(timestamp).substring(0, 10);

		String strUuId = "wdrunandroid_0";
		strUuId = Su.encrypt(strUuId);

		// Body 准备
		String strCols = "top 1 wechatserviceid,iswechatnote,tdmc,tdid,lxr,lxdh,bz,tdbh,lxmc,lxid,cjrid,xclx,tdlx,sxrs,qyid,(select count(*) from jyac_hyt.dbo.ClTd_info_Cy where ( ClTd_info_Cy.zt=0 or  ClTd_info_Cy.zt=1) and  ClTd_info_Cy.tdbh=jyac_hyt.dbo.V_TdBaseInfo.tdbh) as tdrs";//从数据库表中查询数据的字段
		// Each query part is encrypted on its own, so every map value below is ciphertext; the
		// column list includes a subquery counting ClTd_info_Cy rows with zt 0 or 1 for the same
		// tdbh, returned as tdrs.
		strCols = Su.encrypt(strCols);

		// The filter appends the integer record number before encryption, e.g. 25 gives "and
		// tdbh=25".
		String strWhere = "and tdbh=" + Itdno;// 过滤条件
		strWhere = Su.encrypt(strWhere);

		String strOrderBy = "tdmc asc"; // 排序
		strOrderBy = Su.encrypt(strOrderBy);

		String strTab = "jyac_hyt.dbo.V_TdBaseInfo";// 表格名
		strTab = Su.encrypt(strTab);

		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", strUuId);
		params.put("cols", strCols);
		params.put("tablename", strTab);
		params.put("strwhere", strWhere);
		params.put("OrderBy", strOrderBy);

		// 签名: 时间戳 + 请求体, 字符排序后取 MD5
		String str = JSON.toJSONString(params).toString();
		str = sJzTimeStamp + str;
		char[] chs = str.toCharArray();
		Arrays.sort(chs);
		
		str = String.valueOf(chs);
		str = DigestUtils.md5Hex(str);

		Map<String, String> header = new HashMap<String, String>();
		header.put("appId", "YOUR_APP_ID");
		header.put("timeStamp", sJzTimeStamp);
		header.put("signature", str);

		String headers = JSON.toJSONString(header).toString();

		String sUrl = "";
		sUrl = "http://api.example:7700/App/Query";

		OkHttpClient client = new OkHttpClient();
		// The headers carry the same three values; the body below serializes the same params map
		// again, so adding or changing entries after signing would make the body differ from what
		// the signature covers.
		Headers.Builder bHeader = new Headers.Builder();
		bHeader.add("appId", "YOUR_APP_ID");
		bHeader.add("timeStamp", sJzTimeStamp);
		bHeader.add("signature", str);

		Request request = null;
		request = new Request.Builder().url(sUrl).headers(bHeader.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
								JSON.toJSONString(params).toString()))
				.build();

		// enqueue returns at once, so run() ends before any reply; the callbacks run on an OkHttp
		// worker thread and write this object's fields there.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message xMsg = new Message();
				xMsg.what = 101;
				mHandler.sendMessage(xMsg);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// Response 为 OkHttp 中的响应
				String response = arg1.body().string();

				try {
					
					JSONObject jsonObject = new JSONObject(response);
					int Icount = (int) jsonObject.length();
					// A missing "data" key, or a missing column in the row, throws JSONException,
					// which the catch below turns into message 101.
					JSONArray jArr = jsonObject.getJSONArray("data");

					JSONObject jsonObj;
					if(jArr.length()>0)
					{
					    		
						// Only the first row is used, matching the top 1 in the column list.
						jsonObj = jArr.getJSONObject(0);
							
						strTdMc=jsonObj.getString("tdmc").toString();
						strLxDh=jsonObj.getString("lxdh").toString();
						strLxR=jsonObj.getString("lxr").toString();
						strBz=jsonObj.getString("bz").toString();
						strLxMc=jsonObj.getString("lxmc").toString();
						strLxid=jsonObj.getString("lxid").toString();
						Icjrid=ToolFun.F_StringToInt(jsonObj.getString("cjrid").toString());
						Ixclx=ToolFun.F_StringToInt(jsonObj.getString("xclx").toString());	
						strTdLx=jsonObj.getString("tdlx").toString();
						strGzhId=jsonObj.getString("wechatserviceid").toString();
						Iisgzh=ToolFun.F_StringToInt(jsonObj.getString("iswechatnote").toString());
						
						
						// An empty type is replaced with a fixed default label, so a successful
						// result never has an empty type.
						if(strTdLx.equals("")) strTdLx="其它";
						
						// Empty strings get defaults instead of being parsed: 100 for sxrs, 0 for
						// qyid and 0 for tdrs.
						if(jsonObj.getString("sxrs").toString().equals(""))
							Isxrs=100;
						else
							Isxrs=ToolFun.F_StringToInt(jsonObj.getString("sxrs").toString());
						
						if(jsonObj.getString("qyid").toString().equals(""))
							Iqyid=0;
						else
							Iqyid=ToolFun.F_StringToInt(jsonObj.getString("qyid").toString());
						
						if(jsonObj.getString("tdrs").toString().equals(""))
							Ijrrs=0;
						else
							Ijrrs=ToolFun.F_StringToInt(jsonObj.getString("tdrs").toString());
						
						
						// Sent only after every field is written, so the caller is notified once
						// the record is complete.
						Message xMsg = new Message();
						xMsg.what = xindex;
						mHandler.sendMessage(xMsg);
					
						}
						else
						{
							// An empty data array counts as not found and reports 101.
							Message xMsg = new Message();
							xMsg.what = 101;
							mHandler.sendMessage(xMsg);
						}

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message xMsg = new Message();
					xMsg.what = 101;
					mHandler.sendMessage(xMsg);
				}
			}

		});
	}

}
