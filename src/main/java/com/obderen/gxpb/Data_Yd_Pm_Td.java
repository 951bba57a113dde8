/*
 * Runs one paged query for a user on its own thread and hands the result back through a Handler.
 * run encrypts the parameter list and wraps it with an encrypted client id and one of two
 * procedure names, chosen by procedureKind. It then signs the timestamp plus the body and posts
 * the request asynchronously. The response callback turns each "data" entry into an Item_YdPm_Td
 * appended to items, then sends a message whose what is messageType. Read getLc only after that
 * message arrives, because the list is filled on the HTTP callback thread.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPm_Td;
import com.belvotia.pub.Item_HasMap;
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

public class Data_Yd_Pm_Td extends Thread{
	private long userId;
	private int dateType ;
	private int procedureKind;
	private Context context ;
	private String title ;
	private String code;
	private String people;
	private int  rank ;
	private int extra ;
	/**路程距离*/
	private int distance;
	/**
	 * The constructor replaces this with the caller's handler, and every handled outcome of run
	 * posts its message here.
	 */
	public Handler mHandler = new  Handler();
	private int  messageType ;
	private int pageIndex ;
	private String note =  "";
	private int  attempts  = 0 ;
	private String tokenSign = "";
	private Item_YdPm_Td item ;
	/**
	 * The callback appends to this list, and getLc returns this same list rather than a copy.
	 */
	private ArrayList<Item_YdPm_Td> items = new ArrayList<Item_YdPm_Td>();
	private String  draft ;
	public Data_Yd_Pm_Td(long userid ,int   dateType, Handler hander ,int  messageType  ,int pageIndex ,int procedureKind ,String tokenSign )
	{
		this.userId=userid;
		this.dateType= dateType ;
		this.procedureKind = procedureKind ;
		this.mHandler= hander ;
		this.messageType = messageType ;
		this.pageIndex = pageIndex ;
		this.tokenSign = tokenSign  ;
		
	}
	/**
	 * Returns the live list, which stays empty until the response callback has added rows.
	 */
	public ArrayList<Item_YdPm_Td>  getLc( )
	{
		return items ;
	}
	@Override
	public void run() {
		super.run();

		long tsLong = new Date().getTime();
		ArrayList<Item_HasMap> ls_HsMp = new ArrayList<Item_HasMap>();
		SecretUtil  su =  new SecretUtil();
		
		String timeStamp ="";
		String signature="";
		String uuid = "";
		String procedurename = "";
		String proparam = "";
		// Keeps the first ten digits of the millisecond clock, which are whole seconds, so
		// 1700000000123 becomes "1700000000".
		timeStamp =String.valueOf(tsLong).substring(0, 10);
		String ls_uuid_old = "YOUR_CLIENT_ID" ;
		uuid = su.encrypt(ls_uuid_old );
		Map hm = new HashMap();
		
		ls_HsMp.add(new Item_HasMap("@Userid",  String.valueOf(userId)));
		ls_HsMp.add(new Item_HasMap("@DateLx",  String.valueOf(dateType)));
		// Each page holds 100 rows, and pageIndex picks which page is returned.
		ls_HsMp.add(new Item_HasMap("@PageSize",  "100"));
		ls_HsMp.add(new Item_HasMap("@PageIndex",  String.valueOf(pageIndex)));
		
		String proparam_old =  JSON.toJSONString(ls_HsMp).toString();
		// Any value other than 0 selects the second procedure name.
		if(procedureKind==0)
		{
			procedurename = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a7f45779af057e50fd0fb256448642f58" ;
		}else{
			procedurename = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a47dd5ff3f44b499620aa4d759aeb07e7" ;
		}
		proparam = su.encrypt_No(proparam_old);
		hm.put("uuid", uuid);
		hm.put("procedurename", procedurename);
		hm.put("proparam", proparam);
		
		String jiami_old =  JSON.toJSONString(hm).toString();

		// signature: MD5 of the sorted characters of timestamp + request body
		String ls_sort  =   timeStamp + jiami_old ;
		char[] ca = ls_sort.toCharArray() ;
		// Sorting makes the digest depend only on which characters occur and how often, so the
		// text "9a1" is hashed as "19a".
		Arrays.sort(ca );
		
		signature = DigestUtils.md5Hex("" + String.valueOf(ca));
		
		Map hm_head = new HashMap();
		hm_head.put("appId", "YOUR_APP_ID");
		hm_head.put("timeStamp",timeStamp);
		hm_head.put("signature",signature);
		String headJson =  JSON.toJSONString(hm_head).toString();
		
	    OkHttpClient client = new OkHttpClient();
		Headers.Builder heads = new Headers.Builder();
		heads.add("appId", "YOUR_APP_ID");
		heads.add("timeStamp",timeStamp);
		heads.add("signature",signature);
		heads.add("tokenSign",tokenSign);
		// The body is serialised from the same map as jiami_old, so the signed text and the sent
		// body come from identical content.
		RequestBody  rb =  RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hm).toString());
		final Request request = new Request.Builder()
				.url("http://api.example:7700/App/QueryProcedure")
				.headers(heads.build())
				.post(rb)
				.build();
		// enqueue returns at once, so run ends before any reply arrives and the callbacks below
		// execute on an OkHttp worker thread.
		client.newCall(request).enqueue(new Callback()
			{
				
				@Override
				public void onFailure(Call arg0, IOException arg1)
				{
					// A network failure sends the same what code as success, so the receiver can
					// tell them apart only by whether items gained rows.
					Message msg = new Message();
					msg.what = messageType;
					mHandler.sendMessage(msg);
				}
				
				@Override
				public void onResponse(Call arg0, Response arg1) throws IOException
				{
					String body = arg1.body().string();
					
					try
					{
						JSONObject jsObj =  new JSONObject(body);
						int  bodyLen = jsObj.length();
						JSONArray ja     = jsObj.getJSONArray("data");
						for(int i =0 ; i <ja.length();i++)
						{
							JSONObject jo = ja.getJSONObject(i);
							title =jo.getString("tdmc").toString() ;
							code = jo.getString("tdbh").toString() ;
							people =jo.getString("tdrs").toString() ;
							// Ranking and distance arrive as strings and go through
							// ToolFun.F_StringToInt, while a missing key throws and lands in the
							// catch.
							rank =ToolFun.F_StringToInt(jo.getString("ranking").toString());
							distance =ToolFun.F_StringToInt(jo.getString("gls").toString());
							
							item = new Item_YdPm_Td(title,code, people,rank, distance);
							
							items.add(item ) ;
						}
						Message msg = new Message();
						msg.what = messageType;
						mHandler.sendMessage(msg);
					}catch(Exception e)
					{
						// A parse error after some rows were added still leaves those rows in
						// items.
						Message msg = new Message();
						msg.what = messageType;
						mHandler.sendMessage(msg);
					}
				}
				
			});
		
	
	}

}
