/*
 * Fetches one page of a user's item records from a paginated query service and reports back
 * through a Handler. run() encrypts each query parameter with SecretUtil, signs the JSON body with
 * an MD5 of its sorted characters plus a seconds timestamp, and enqueues an OkHttp POST, returning
 * before the reply arrives. The response callback parses the data array into Item_MyWpInfo objects
 * in XlInfo, then sends message xindex, or 99 on a parse error. The caller reads the rows through
 * getXlInfo() after that message.
 */
package com.obderen.userwp;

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

public class Data_MyWpLst extends Thread{
	private int Iid,Izt,Iwpjb,Ihgzt,Ispid,Ispsl,Isplx,Ispjg,Isphgjg;
	private double Dvalue;
	private String strSpPic_1,strSpPic_2,strSpPic_3,strSpPic_4,strSpPic_5,strSpMc,
	strSpSm,strSpLocPic;
	private long UserId;
	private Context Con;
	private int Isize,ICount,Ipage;
	private Item_MyWpInfo item;
	private ArrayList<Item_MyWpInfo> XlInfo = new ArrayList<Item_MyWpInfo>();
	private int Itype=0,Iport=0;
	private int xindex;
	/**
	 * Replaced by the caller's handler in the constructor; messages sent from the OkHttp callback
	 * thread are handled on that handler's thread.
	 */
	public Handler mHandler = new Handler();
	private int Iuserid;
	
	/**
	 * vIpage and vIsize are sent as PageIndex and PageSize; vxindex is the message code posted on
	 * success.
	 */
	public Data_MyWpLst(int vtype,int vIuserid,Context vCon,Handler xhandler,int vxindex,int vIpage,int vIsize,int ivport){
		Con = vCon;		
		Itype = vtype;
		mHandler=xhandler;
		xindex = vxindex;
		Iuserid = vIuserid;
		Isize = vIsize;
		Ipage = vIpage;
		Iport = ivport;
	}

	public ArrayList<Item_MyWpInfo> getXlInfo() {
		return XlInfo;
	}
	
	public int getIcount(){
		return ICount;
	}

	public void run(){
		super.run();
		Date date = new Date();
		long Ljs = date.getTime();

		SecretUtil util=new SecretUtil();	

		// A millisecond timestamp has 13 digits, so keeping the first ten gives whole seconds; the
		// same string is hashed and sent as the timeStamp header.
		String str_2 = String.valueOf(Ljs).substring(0, 10);//取当前时间戳的前十位
		String str_3 = "appclient"+"_"+String.valueOf(Iuserid);//客户端标识加用户ID
		str_3 = util.encrypt(str_3);

		String str_5 = "";
		str_5 = util.encrypt(str_5);
		
		String str_6 = "";
		// Type 0 limits rows to positive wpsl; otherwise the type number leads the condition, e.g.
		// type 3 and user 42 give "3 and userid=42".
		if (Itype==0){
			str_6=" and wpsl>0 and userid="+String.valueOf(Iuserid);//条件
		}else{
			str_6=""+String.valueOf(Itype)+" and userid="+String.valueOf(Iuserid)+"";//条件
		}			
		str_6 = util.encrypt(str_6);
		
		String str_7 = "";
		str_7 = util.encrypt(str_7);
		
		String str_8 = String.valueOf(Ipage);
		str_8 = util.encrypt(str_8);	
		
		String str_9 = String.valueOf(Isize);
		str_9 = util.encrypt(str_9);	
		
		String str_10 = "";
		str_10 = util.encrypt(str_10);			
		
		Map<String,String> map_1=new HashMap<>();
		map_1.put("uuid", str_3);
		map_1.put("cols", str_5);
		map_1.put("tablename", str_10);
		map_1.put("strwhere", str_6);
		map_1.put("OrderBy", str_7);
		map_1.put("PageIndex", str_8);
		map_1.put("PageSize", str_9);
					
		String str_4 = JSON.toJSONString(map_1).toString();
		
        // Sorting the characters of timestamp plus body makes the signature depend only on which
        // characters occur, not their order; e.g. "21{}" sorts to "12{}" before hashing. Both
        // inputs are sent below, the timestamp as a header and the body as posted.
        char[] strArray = (str_2+str_4).toCharArray();
        Arrays.sort(strArray);
        String sign = DigestUtils.md5Hex(String.valueOf(strArray));
        
        Map<String,String> map_2=new HashMap<>();
        map_2.put("appId", "YOUR_APP_ID");
        map_2.put("timeStamp", str_2);
        map_2.put("signature", sign);
        
        String  headers  = JSON.toJSONString(map_2).toString();
        
        OkHttpClient client = new OkHttpClient();
        Request  request;
        Headers.Builder headerStr=new Headers.Builder();
        headerStr.add("appId", "YOUR_APP_ID");
        headerStr.add("timeStamp", str_2);
        headerStr.add("signature", sign);
     
        // The posted body is str_4, the exact JSON that was hashed, with appId, timeStamp and
        // signature as headers.
        request=new Request.Builder().url("http://service.example:7700/App/QueryPaginationList")
                .headers(headerStr.build())//请求头传入签名
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        str_4))
                .build();
        	
        client.newCall(request).enqueue(new Callback() { 
			@Override
			public void onFailure(Call call, IOException e) {
			}			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read outside the try block, so an IOException here leaves the
				// callback and no message is sent.
				String str = response.body().string();
				try {
					
					 JSONObject jsonObject = new JSONObject(str);
				        final int resultCode =  jsonObject.length();
				        JSONArray jsonArrayData = jsonObject.getJSONArray("data");//数组data
					 // Each row is parsed into the shared fields and then copied into a new item.
					 // JSONObject.getString throws on a missing key, which jumps to the 99 branch
					 // and leaves any earlier rows in XlInfo.
					 for ( int i = 0; i < jsonArrayData. length(); i++) {
				        JSONObject jsonObjectData = jsonArrayData. getJSONObject(i);
				        Iid = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Ispid = ToolFun.F_StringToInt(jsonObjectData.getString("wpid").toString());
				        Ispsl = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Iwpjb = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Isplx = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        strSpMc = jsonObjectData.getString("").toString();
				        Ispjg = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Isphgjg = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        strSpSm = jsonObjectData.getString("").toString();
				        Izt = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Ihgzt = ToolFun.F_StringToInt(jsonObjectData.getString("").toString());
				        Dvalue = ToolFun.F_StringToDdb(jsonObjectData.getString("value").toString());
				        
				        if (jsonObjectData.getString("").toString().equals("")){
				        	strSpPic_1 = "";
				        }else{
				        	strSpPic_1 = jsonObjectData.getString("").toString();
				        }
				        if (jsonObjectData.getString("").toString().equals("")){
				        	strSpPic_2 = "";
				        }else{
				        	strSpPic_2 = jsonObjectData.getString("").toString();
				        }
				        if (jsonObjectData.getString("").toString().equals("")){
				        	strSpPic_3 = "";
				        }else{
				        	strSpPic_3 = jsonObjectData.getString("").toString();
				        }
				        if (jsonObjectData.getString("").toString().equals("")){
				        	strSpPic_4 = "";
				        }else{
				        	strSpPic_4 = jsonObjectData.getString("").toString();
				        }
				        if (jsonObjectData.getString("").toString().equals("")){
				        	strSpPic_5 = "";
				        }else{
				        	strSpPic_5 = jsonObjectData.getString("").toString();
				        }
				        
				        strSpLocPic = jsonObjectData.getString("locpic").toString();

				        item = new Item_MyWpInfo(Iid,Iuserid , Iwpjb,Ispid
								,Isplx,strSpMc,Ispjg
								,Isphgjg,strSpSm,Izt
								,Ihgzt,Dvalue,strSpPic_1
								,strSpPic_2,strSpPic_3,strSpPic_4
								,strSpPic_5,strSpLocPic,Ispsl);
						XlInfo.add(item);
				    }
			        
					// Sent only after every row is added, so a reader of getXlInfo() that receives
					// xindex sees the complete page.
					Message msg = new Message();
					msg.what = xindex;
					mHandler.sendMessage(msg);
			        } catch (Exception e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 99;
						mHandler.sendMessage(msg);
			        }

			}
			});
	}	
}
