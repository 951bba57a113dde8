/*
 * Fetches one page of up to 50 rows from V_EsXz_Xy for a single item id, newest jlsj first, and
 * builds an Item_EsxzInfo_Xy from each row. The request is built as in Data_EsxzLst: encrypted
 * parameters, a ten-digit seconds timestamp, and an MD5 over the sorted characters of timestamp
 * plus JSON. OkHttp delivers the reply on a worker thread. That thread fills ArrInfo and then
 * sends the handler what = xIndex, or 99 when the call or the parsing fails.
 */
package com.obderen.esxz;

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

/**
 * run() only enqueues the call, so the thread finishes before any data arrives; wait for the
 * handler message before reading the list.
 */
public class Data_EsxzXyLst extends Thread {
	    /**
	     * Appended to from the callback thread and never cleared here.
	     */
	    private ArrayList<Item_EsxzInfo_Xy> ArrInfo = new ArrayList<Item_EsxzInfo_Xy>();
		private Context Con;
		private int Iport = 0;
		private int xIndex = 0;//消息包ID
		private int Iesxzid;
		private int Ipage = 0;
		public Handler mHandler = new Handler();
		/**
		 * Per-row scratch fields, reused for every row of the response.
		 */
		private int Iid,Iyhid,Izt;
		private String strLxR,strLxDh,strLy,strUserTx,strLySj;
		private Item_EsxzInfo_Xy xItem;

		/**
		 * Only stores its arguments: Iesxzid picks the item whose rows are fetched and ipage picks
		 * the page.
		 */
		public Data_EsxzXyLst(Context context,int Iesxzid,int ipage,Handler handler,int Ixindex) {
			this.Con=context;
			this.Iesxzid = Iesxzid;
			this.mHandler = handler;
            this.xIndex = Ixindex;
            this.Iport = Iport;
            this.Ipage = ipage;
          }
		
		/**
		 * Returns the live list itself; read it only after the success message.
		 */
		public ArrayList<Item_EsxzInfo_Xy> getArrInfo() {
			return ArrInfo;
		}
		
		@Override
		public void run() {
			super.run();
			//获取当前时间
    		long OldUUID = (new Date()).getTime();
    		//进行数据服务请求
    		SecretUtil cDataPub = new SecretUtil();
    		//配置传入的参数 
    		String strTimeStamp = String.valueOf(OldUUID).substring(0,10);//时间戳取前10位
    		String strUUID = cDataPub.encrypt("exampleapp_" + String.valueOf(Iyhid));//加密
          	String strCols = cDataPub.encrypt("id,esxzid,userid,lxr,lxdh,bz,jlsj,zt,usertx");
          	// Iesxzid is an int, so the fragment always holds a plain number: 42 gives "and
          	// EsXzId=42", with no quoting needed.
          	String strWhere = cDataPub.encrypt("and EsXzId=" + String.valueOf(Iesxzid));
          	String strOrderBy = cDataPub.encrypt("jlsj desc");
          	String strPageIndex = cDataPub.encrypt(String.valueOf(Ipage));
          	// The page size is fixed at 50 whatever the caller wants; callers step through rows
          	// only with ipage.
          	String strPageSize = cDataPub.encrypt("50");
          	String strTableName = cDataPub.encrypt("ExampleDb.dbo.V_EsXz_Xy");
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("uuid", strUUID);
    		params.put("cols", strCols);
    		params.put("tablename", strTableName);
    		params.put("strwhere", strWhere);
    		params.put("OrderBy", strOrderBy);
    		params.put("PageIndex", strPageIndex);
    		params.put("PageSize", strPageSize);
    		
    		
    		//转换成JSON字符流
    		String strJson = JSON.toJSONString(params);
    		
    		String strAppId = "YOUR_APP_ID";
    		//MD5签名：时间戳加参数JSON，字符排序后取MD5
    		String paramJson = (strTimeStamp)+strJson.toString();
    	    // Sorting the characters before hashing makes the signature independent of the
    	    // HashMap's key order, and the body is serialized from the same map.
    	    char[] a = paramJson.toCharArray();
            Arrays.sort(a);
            String signature = DigestUtils.md5Hex(String.valueOf(a));
      		//构造签名头
      		Map<String, String> headers = new HashMap<String, String>();
      		headers.put("appId",strAppId);
      		headers.put("timeStamp", strTimeStamp);
      		headers.put("signature", signature);

      		String strJson1 =JSON.toJSONString(headers).toString();
      		//发送数据获取返回的JSON
      		//采用okHttp访问网络
      		OkHttpClient client = new OkHttpClient();
      		Headers.Builder builder = new Headers.Builder();
      		builder.add("appId", "YOUR_APP_ID");
      		builder.add("timeStamp", strTimeStamp);
      		builder.add("signature", signature);
      		Request request = new Request.Builder()
      			    .url("http://api.example:7700/App/QueryPaginationList")
      			    .headers(builder.build())
      			    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
      			    .build();
      		// The call is queued, and its callbacks run later on an OkHttp worker thread.
      		client.newCall(request).enqueue(new Callback() {
      			@Override
      			public void onFailure(Call call, IOException e) {
      				// Transport failures end here with 99; HTTP error statuses go to onResponse
      				// instead.
      				e.printStackTrace();
      				Message msg = new Message();
      				msg.what = 99;
      				mHandler.sendMessage(msg);
      			}
      			@Override
      			public void onResponse(Call call, Response response) throws IOException {
      				// A body that is not JSON, or that has no data array, throws into the catch
      				// and reports 99.
      				String strReturn = response.body().string();
      				try
      				{
      				    JSONObject jsobj = new JSONObject(strReturn);
      				    int dataCount = jsobj.length();
      					JSONArray dataListArray =jsobj.getJSONArray("data");
      		    		// A row without one of the keys read below throws, which drops the rest of
      		    		// the rows but keeps those already in ArrInfo.
      		    		for(int i = 0; i < dataListArray.length(); i++){
      		    			JSONObject personObject = dataListArray.getJSONObject(i);
      		    			//意向信息
      		    			Iid = ToolFun.F_StringToInt(personObject.getString("id").toString());
      		    			// Each row's esxzid is stored back into Iesxzid; the request was
      		    			// already sent, so this only affects the item built from this row.
      		    			Iesxzid = ToolFun.F_StringToInt(personObject.getString("esxzid").toString());
      		    			Iyhid = ToolFun.F_StringToInt(personObject.getString("userid").toString());
      		    			Izt = ToolFun.F_StringToInt(personObject.getString("zt").toString());
      		    			strLxR = personObject.getString("lxr").toString();
      		    			strLxDh = personObject.getString("lxdh").toString();
      		    			strLy = personObject.getString("bz").toString();
      		    			strUserTx = personObject.getString("usertx").toString();
      		    			// Slashes in the jlsj time become dashes, so 1/2/3 turns into 1-2-3.
      		    			strLySj = personObject.getString("jlsj").toString();strLySj = strLySj.replace("/", "-");
      		    			
      		    			//新建对象添加到集合
      		    			xItem = new Item_EsxzInfo_Xy(Iid,Iesxzid,Iyhid,Izt,strLxR,strLxDh,strLy,strUserTx,strLySj);
      		    			ArrInfo.add(xItem);
      		    		}
      		    		// Sent only after every row has been added; what is the caller's xIndex.
      		    		Message msg = new Message();
      		    		msg.what = xIndex;
      		    		mHandler.sendMessage(msg);
      				}
      				catch (Exception e)
      				{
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
