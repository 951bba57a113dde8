/*
 * Fetches one page of items from a remote paginated query service on a background thread and turns
 * each returned row into an Item_CsXm carrying a computed remaining-places count. The constructor
 * stores the query filters and the Handler. run() builds the encrypted query parameters, signs
 * them with a timestamp, and posts them asynchronously through OkHttp. The response callback
 * appends rows to xInfo and counts them in Icount, then messages the Handler with what set to
 * xindex on success or 99 on failure. Callers should read getTdInfo and getIcount only after that
 * message arrives.
 */
package com.obderen.hdss;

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

public class Data_GetHdXm extends Thread {
	// 项目数据
	private ArrayList<Item_CsXm> xInfo = new ArrayList<Item_CsXm>();
	private Item_CsXm Item;

	private Context Con;
	private int Icount = 0;
	private int Ipage = 0;
	/**
	 * Scratch values for the row being parsed; each loop iteration overwrites them before building
	 * its item.
	 */
	private int Iid,Iybrs,Ibmzt,Iistc,Iisbm,Isyrs,Izsxrs,Iyxsxrs,Ibjsxrs,Iyxbmrs,Ibjbmrs;
	private String strXmMc,strXmSm,strXmLx,strPic,strJoinTime;
	private int Iuid=0, Iport=0, Ibjid=0, Iyxid=0;
	private String strSex="男";
	private int IsearchType=0;
	private int Iiskbm=0,Ixmid=0;

	public Handler mHandler = new Handler();
	private int Ihdid, xindex = 0;

	/**
	 * i becomes Ihdid, zpage the page index, and xi the message code sent on success; the rest are
	 * filters placed in the query.
	 */
	public Data_GetHdXm(int xuid,int i, int bid,int yid, String sex,int searchtype,int iiskbm, int xmid,int zpage, Handler mH, int xi) {
		Iuid = xuid;
		Ihdid = i;
		Ipage = zpage;
		mHandler = mH;
		xindex = xi;
		// 班级id
		Ibjid=bid;
		Iyxid=yid;
		strSex=sex;
		IsearchType=searchtype;
		Iiskbm=iiskbm;
		Ixmid=xmid;
	}

	// 取项目列表数据
	public ArrayList<Item_CsXm> getTdInfo() {
		return xInfo;
	}

	public int getIcount() {
		return Icount;
	}

	@Override
	public void run() {
		super.run();

		long timeStamp = new Date().getTime();
		// 加密
		SecretUtil sc = new SecretUtil();
		// 时间戳
		String sTimeStamp = String.valueOf(timeStamp).substring(0, 10);

		String strUUID = sc.encrypt("YOUR_APP_UUID");
		//查询字段
		String strCols = sc.encrypt("id,hdid,xmmc,xmms,xmtype,icon,limitsex,joinrs,limitrs,limitrsins2,limitrsins3,joinrsins2,joinrsins3,issexstate,joinstate,isjoined,jointime,isquit");
		//条件
		String strSql="";
		// A nonzero Ixmid selects that single row and ignores the other filters. Otherwise, search
		// type 0 adds isjoined=0 only when Iiskbm is nonzero, and any other search type requires
		// isjoined=1.
		if(Ixmid==0)
		{
			if(IsearchType==0)
			{
				if(Iiskbm == 0)
					strSql = sc.encrypt("and issexstate=1");
				else
					strSql = sc.encrypt("and issexstate=1 and isjoined=0");
			}else{
				strSql = sc.encrypt("and issexstate=1 and isjoined=1");
			}
		}else{
			strSql = sc.encrypt("and id="+String.valueOf(Ixmid));
		}
		//排序
		String strOrder=sc.encrypt("xmtype asc");
		//页号
		String strPage=sc.encrypt(String.valueOf(Ipage));
		//每页行数
		String strPsize=sc.encrypt("200");
		//表名
		String strTableName=sc.encrypt("WdhlSport.dbo.IFN_HdSs_Xm(" + String.valueOf(Ihdid)+ "," + String.valueOf(Iuid) + "," + String.valueOf(Iyxid) + "," + String.valueOf(Ibjid) + ",'" + strSex + "')");

		//构建sign
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", strUUID);
		params.put("cols", strCols);
		params.put("tablename", strTableName);
		params.put("strwhere", strSql);
		params.put("OrderBy", strOrder);
		params.put("PageIndex", strPage);
		params.put("PageSize", strPsize);
		//字符排序
		char[] cSign= (sTimeStamp+JSON.toJSONString(params).toString()).toCharArray();
		Arrays.sort(cSign);
		// MD5加密
		String lastStr = DigestUtils.md5Hex(String.valueOf(cSign));

		//head传输
		Map<String, Object> header = new HashMap<String, Object>();
		header.put("appId", "YOUR_APP_ID");
		header.put("timeStamp", sTimeStamp);
		header.put("signature", lastStr);
		String headerStr=JSON.toJSONString(header).toString();
		//传参
		String jsonstr = JSON.toJSONString(params).toString();
		OkHttpClient client = new OkHttpClient();
		// The body sent is the unsorted parameter JSON, and these headers carry the timestamp and
		// signature derived from it.
		Headers.Builder headerbuilder = new Headers.Builder();
		headerbuilder.add("appId", "YOUR_APP_ID");
		headerbuilder.add("timeStamp", sTimeStamp);
		headerbuilder.add("signature", lastStr);
		okhttp3.Request request = new okhttp3.Request.Builder()
				.url("http://api.example:7700/App/QueryPaginationList")
				.headers(headerbuilder.build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonstr))
				.build();
		Call call = client.newCall(request);
		// enqueue returns at once, so run() ends before any response and the callback runs on an
		// OkHttp thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = new Message();
				// Code 99 reports both network failure and parse errors, so success can only be
				// told apart when xindex is not 99.
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				try {
					JSONObject jsonObject=new JSONObject(body);
					jsonObject.length();
					JSONArray array = jsonObject.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						Icount++;
						JSONObject object1 = array.getJSONObject(i);
						Iid=ToolFun.F_StringToInt(object1.getString("id").toString());
						strXmMc=object1.getString("xmmc").toString();
						Iybrs=ToolFun.F_StringToInt(object1.getString("joinrs").toString());
						strXmSm=object1.getString("xmms").toString();
						strXmLx=object1.getString("xmtype").toString();
						strPic=object1.getString("icon").toString();
						Ibmzt=ToolFun.F_StringToInt(object1.getString("joinstate").toString());
						Iistc=ToolFun.F_StringToInt(object1.getString("isquit").toString());
						strJoinTime=object1.getString("jointime").toString();
						Iisbm=ToolFun.F_StringToInt(object1.getString("isjoined").toString());
						Izsxrs=ToolFun.F_StringToInt(object1.getString("limitrs").toString());
						Iyxsxrs=ToolFun.F_StringToInt(object1.getString("limitrsins2").toString());
						Ibjsxrs=ToolFun.F_StringToInt(object1.getString("limitrsins3").toString());
						Iyxbmrs=ToolFun.F_StringToInt(object1.getString("joinrsins2").toString());
						Ibjbmrs=ToolFun.F_StringToInt(object1.getString("joinrsins3").toString());

						// A zero limit means no limit: a total of 0 becomes 100000, and zero
						// sub-limits take the total.
						if (Izsxrs == 0)
							Izsxrs = 100000;

						if (Ibjsxrs == 0)
							Ibjsxrs = Izsxrs;

						if (Iyxsxrs == 0)
							Iyxsxrs = Izsxrs;

						// Remaining places are the smallest of the three remaining capacities, or
						// 0 once any is used up. Example: total 50 with 30 joined gives 20, a zero
						// second limit becomes 50 with 45 joined giving 5, and 10 with 4 joined
						// gives 6, so Isyrs is 5.
						if(Izsxrs-Iybrs>0) {
							if(Iyxsxrs-Iyxbmrs>0){
								if(Ibjsxrs-Ibjbmrs>0)
									Isyrs=Math.min(Izsxrs-Iybrs, Math.min(Iyxsxrs-Iyxbmrs, Ibjsxrs-Ibjbmrs));
								else
									Isyrs=0;
							}else{
								Isyrs=0;
							}
						}else
							Isyrs=0;

						Item=new Item_CsXm(Iid, strXmMc, Iybrs, Isyrs, strXmSm,
								strXmLx,strPic,Ibmzt,Iistc,Iisbm,strJoinTime);

						xInfo.add(Item);
					}

					// This message is also sent when the data array is empty.
					Message message = new Message();
					message.what = xindex;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					System.out.println(e.getMessage());
					e.printStackTrace();
					Message message = new Message();
					message.what = 99;
					mHandler.sendMessage(message);
				}
			}
		});
	}
}
