/*
 * Runs as a thread that fetches up to 100 ClTd_info_Ts records for one strTdBh from a signed,
 * encrypted paging endpoint and hands them back through a Handler. run() encrypts every query part
 * with SecretUtil, signs the body with the timestamp, and posts it asynchronously with OkHttp. The
 * callback parses each row of "data" into an Item_TdTs and appends it to xInfo. It then sends
 * message code xindex on success or 99 on any failure, after which the caller reads the list
 * through getXinfo().
 */
package com.obderen.td;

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

public class Data_TdTsLst extends Thread {
	public Handler mHandler = new Handler();

	private Item_TdTs Item;
	private ArrayList<Item_TdTs> xInfo = new ArrayList<Item_TdTs>();

	// 投诉记录
	private String strTdBh;
	private int Iid;
	private int Itsrid;
	private String strTsr;
	private String strTsNr;
	private String strTsSj;
	private int Iclrid;
	private String strCljg;
	private String strClSj;
	private int Izt;

	private int Iport=0;
	
	private int UserId;

	private int xindex;

	private int Iopt = 0;

	/**
	 * id becomes Iopt, which chooses the filter; i is the message code sent when parsing succeeds,
	 * so it should differ from 99.
	 */
	public Data_TdTsLst(String TdNo, int uid, int id, Handler Hand, int i,int port) {

		strTdBh = TdNo;
		Iopt = id;
		mHandler = Hand;
		xindex = i;
		UserId=uid;
		Iport=port;
	}

	/**
	 * Returns the same list the callback fills on OkHttp's thread, so it is complete only once the
	 * xindex message has arrived.
	 */
	public ArrayList<Item_TdTs> getXinfo() {

		return xInfo;
	}

	@Override
	public void run() {
		super.run();
		// Auth 准备
		long timestamp = new Date().getTime();
		SecretUtil Su = new SecretUtil();
		// getTime() is in milliseconds; the first ten digits are epoch seconds, e.g. 1700000000123
		// gives "1700000000".
		String sJzTimeStamp = String.valueOf(timestamp).substring(0, 10);

		String strUuId = "wdrunandroid_"+String.valueOf(UserId);
		strUuId = Su.encrypt(strUuId);

		// Body 准备
		String strCols = "id,tdbh,yhid,tsnr,tssj,clrid,cljg,clsj,zt,tslx";// 从数据库表中查询数据的字段
		strCols = Su.encrypt(strCols);

		String strWhere = "";
		
		// Iopt 0 limits results to rows whose yhid is the current user; any other value returns
		// every row for the bill number.
		if(Iopt==0)
			strWhere="and tdbh=" + strTdBh+" and yhid="+String.valueOf(UserId); // 过滤条件
		else
			strWhere="and tdbh=" + strTdBh;
					
		strWhere = Su.encrypt(strWhere);

		String strOrderBy = "tssj desc"; // 排序
		strOrderBy = Su.encrypt(strOrderBy);

		String strPage = "1"; // 页码
		strPage = Su.encrypt(strPage);

		String strPageC = "100"; // 每页条数
		strPageC = Su.encrypt(strPageC);

		String strTab = "jyac_hyt.dbo.ClTd_info_Ts";// 表格名
		strTab = Su.encrypt(strTab);

		Map<String, String> params = new HashMap<String, String>();
		params.put("uuid", strUuId);
		params.put("cols", strCols);
		params.put("tablename", strTab);
		params.put("strwhere", strWhere);
		params.put("OrderBy", strOrderBy);
		params.put("PageIndex", strPage);
		params.put("PageSize", strPageC);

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
		sUrl = "http://api.example:7700" + "/App/QueryPaginationList";
		
		OkHttpClient client = new OkHttpClient();
		Headers.Builder bHeader = new Headers.Builder();
		bHeader.add("appId", "YOUR_APP_ID");
		bHeader.add("timeStamp", sJzTimeStamp);
		bHeader.add("signature", str);

		Request request = null;
		request = new Request.Builder()
				.url(sUrl)
				.headers(bHeader.build())
				.post(RequestBody.create(
						MediaType.parse("application/json;charset=UTF-8"),
						JSON.toJSONString(params).toString())).build();

		// enqueue returns at once, so run() ends before any result exists; completion is reported
		// only through mHandler.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message xMsg = new Message();
				xMsg.what = 99;
				mHandler.sendMessage(xMsg);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				// Response 为 OkHttp 中的响应
				String response = arg1.body().string();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int Icount = (int) jsonObject.length();
					JSONArray jArr = jsonObject.getJSONArray("data");

					for (int y = 0; y <jArr.length(); y++) {
						
						JSONObject jsonObj = jArr.getJSONObject(y);
						
						// Each row overwrites the shared scratch fields, including strTdBh, before
						// they are copied into a new item.
						strTdBh=jsonObj.getString("tdbh").toString();
						Iid=ToolFun.F_StringToInt(jsonObj.getString("id").toString());
						Itsrid=ToolFun.F_StringToInt(jsonObj.getString("yhid").toString());
						strTsr=jsonObj.getString("tslx").toString();
						strTsNr=jsonObj.getString("tsnr").toString();
						strTsSj=jsonObj.getString("tssj").toString();

						// An empty clrid becomes 0 rather than being passed to F_StringToInt.
						if(jsonObj.getString("clrid").toString().equals(""))
							Iclrid=0;
						else
							Iclrid=ToolFun.F_StringToInt(jsonObj.getString("clrid").toString());
						
						strCljg=jsonObj.getString("cljg").toString();
						strClSj=jsonObj.getString("clsj").toString();
						
						if(jsonObj.getString("zt").toString().equals(""))
							Izt=0;
						else
							Izt=ToolFun.F_StringToInt(jsonObj.getString("zt").toString());

						
						Item = new Item_TdTs(Iid, strTdBh, Itsrid, strTsr, strTsNr, strTsSj, Iclrid, strCljg,  strClSj, Izt);
						xInfo.add(Item);
					}

					// Sent after all rows are added, even when "data" is empty.
					Message xMsg = new Message();
					xMsg.what = xindex;
					mHandler.sendMessage(xMsg);

				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message xMsg = new Message();
					xMsg.what = 99;
					mHandler.sendMessage(xMsg);

				}
			}

		});

	}

}
