/*
 * Loads a member list from the query service and hands it to a UI thread through a Handler. Once
 * started, run() builds an encrypted query body, signs it with a timestamp, and enqueues a POST
 * through OkHttp. The callback fills the shared items list and then sends a message whose what
 * equals messageWhat. Callers should read getInfo() only after that message arrives, because the
 * list is filled on OkHttp's callback thread.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_XsSh;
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
 * 
 * 加载学生数据
 *
 */
public class Data_Gx_BjRySh extends Thread 
{
	public Handler mHandler = new Handler(); // 句柄
	private ArrayList<Item_Gx_XsSh> items=new ArrayList<Item_Gx_XsSh>(); //存放列表对象
	private String personName;
	private String number;
	private String avatarUrl;
	private int wdId;
	private int   memberId; //成员ID

	private Item_Gx_XsSh item;
	private int instId;
	private int type;
	private int messageWhat;
	private String subtitle;
	private int spareCount;
	private String spareText;
	private int spareFlag=0; //备用标记
	private int unofficialId=0;
	private String token=""; //通行证
	// 构造函数
	public Data_Gx_BjRySh(int instId,int type,int unofficialId,Handler mHandler,int messageWhat,String token)
	{
		this.unofficialId=unofficialId;
		this.instId=instId;
		this.type=type;
		this.mHandler = mHandler;
		this.messageWhat=messageWhat;
		this.token=token;
	}
	// 获取列表
	public ArrayList<Item_Gx_XsSh> getInfo()
	{
		// Returns the same live list the callback appends to, so it stays empty until the
		// completion message has been sent.
		return items;
	}
	// 加载数据
	public void run() 
	{
		super.run();
		long timeStampLong=new Date().getTime();
		SecretUtil v_secretUtil=new SecretUtil();
		// Keeps the first ten digits of the millisecond clock, which is seconds since the epoch:
		// 1234567890123 becomes "1234567890".
		String  timeStamp =  String.valueOf(timeStampLong).substring(0,10);
		String   wherestr = "";
		String   tablename = "";
		// Type 0 queries a plain table filtered by instId. Any other type queries a table function
		// that takes unofficialId and instId, so unofficialId only matters when type is not 0.
		if(type == 0)
		{
			wherestr = "and id>0 and state=0 and ins3id="+String.valueOf(instId); 
			tablename="WdhlSport.dbo.V_Member_Ordinary"; 
		}
		else
		{
			wherestr = "and id>0 and unstate = 0";
			tablename="WdhlSport.dbo.IFN_Member_Unofficial("+String.valueOf(unofficialId)+","+String.valueOf(instId)+")";
		}

		Map<String , Object> v_hashMap = new HashMap<String, Object>();
		v_hashMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		v_hashMap.put("cols","e453429d79f52d6c4f41b72c12cdaa8c666157c9a6b34374bd21c2b1905fad876de0b5765885d44f74063d2c5b268225");
		// Only tablename and strwhere are encrypted here, from the values chosen above; the other
		// entries are fixed strings sent as they are.
		v_hashMap.put("tablename",v_secretUtil.encrypt(tablename));
		v_hashMap.put("strwhere",v_secretUtil.encrypt(wherestr));
		v_hashMap.put("OrderBy","8893cc20ade05836cd511c90f1996825");

		// The signature is the MD5 hex of the timestamp plus the JSON body, with all characters
		// sorted first. It therefore depends on which characters appear and not on their order, so
		// "ba" and "ab" both sort to "ab" and give the same digest.
		String signature=timeStamp+JSON.toJSONString(v_hashMap).toString(); //HEADER数据
		char[] chars = signature.toCharArray();
		Arrays.sort(chars);
		signature= DigestUtils.md5Hex(String.valueOf(chars));
		//HEADER数据
		Map<String , Object> v_hasHead = new HashMap<String, Object>();
		v_hasHead.put("appId", "YOUR_APP_ID");
		v_hasHead.put("timeStamp", timeStamp);
		v_hasHead.put("signature",signature);
		JSON.toJSONString(v_hasHead).toString();
		//提交操作
		OkHttpClient client = new OkHttpClient();

		// These headers carry the timestamp and signature computed above, which match the body
		// serialized again below from the same map.
		final Headers.Builder builder = new Headers.Builder();	
		builder.add("appId","YOUR_APP_ID");	
		builder.add("timeStamp",timeStamp);	
		builder.add("signature",signature);	
		builder.add("tokenSign",this.token);	 

		final Request request = new Request.Builder()
				.url("http://api.sportapp.example:7700/App/Query")
				.headers(builder .build())
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(v_hashMap).toString()))
				.build();
		// enqueue returns at once, so run() finishes before the response; the callbacks below run
		// later on an OkHttp worker thread.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure sends the same message as success, so the receiver can tell
				// them apart only by what getInfo() holds.
				Message message = new Message();
				message.what = messageWhat;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body and can be called only once per response.
				final String responseData = response.body().string();
				try
				{
					JSONObject jsonObject = new JSONObject(responseData);
					jsonObject.length();
					// getJSONArray and getString throw if a key is missing, which jumps to the
					// catch below and leaves any rows already added in items.
					JSONArray  jarryDat  = jsonObject.getJSONArray("data");  
					for (int i = 0; i < jarryDat.length(); i++) 
					{
						JSONObject JsonmemberObj = jarryDat.getJSONObject(i);		
						// The shared fields are overwritten on every row, and each row's values
						// are fixed into its item when the constructor runs; the name shows as
						// name(sex), for example A(男).
						personName=JsonmemberObj.getString("oname").toString()+"("+JsonmemberObj.getString("osex").toString()+")";
						avatarUrl=JsonmemberObj.getString("usertx").toString();
						wdId=ToolFun.F_StringToInt(JsonmemberObj.getString("wdid").toString());
						number=JsonmemberObj.getString("onumber").toString();
						memberId=ToolFun.F_StringToInt(JsonmemberObj.getString("id").toString());
						item = new Item_Gx_XsSh(personName, subtitle, avatarUrl, number, wdId, instId, type, memberId, 0);
						items.add(item); //加入到泛型中
					}
					// 通知主线程
					Message message = new Message();
					// Sent after the loop, so the list is complete when the receiver reads it.
					message.what = messageWhat;
					mHandler.sendMessage(message);
				}
				catch (Exception e)
				{	    		     
					Message message = new Message();
					message.what = messageWhat;
					mHandler.sendMessage(message);
				}
			}
		});
	}
	
}
