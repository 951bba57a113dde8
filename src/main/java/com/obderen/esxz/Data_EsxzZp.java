/*
 * Fetches the photo addresses for one item through the unpaged Query endpoint and collects each
 * row's zpdz value into ArrZp. As in the other loaders, the parameters are encrypted with
 * SecretUtil and signed with an MD5 over the sorted characters of the ten-digit timestamp plus
 * JSON. The reply arrives on an OkHttp worker thread, after which the handler gets what = xIndex
 * on success or 99 on failure.
 */
package com.obderen.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
 * run() only enqueues the request, so the thread ends before ArrZp is filled; the handler message
 * marks completion.
 */
public class Data_EsxzZp  extends Thread  {

	    /**
	     * Holds the address strings in response order; appended to from the callback thread and
	     * never cleared here.
	     */
	    private ArrayList<String> ArrZp = new ArrayList<String>();
		private Context Con;
		private int Iport = 0;
		private int xIndex = 0;//消息包ID
		private int Iesxzid;
		public Handler mHandler = new Handler();
		private int Iuid;
		
		/**
		 * Unlike the other loaders, the user id comes first; it is used only to build the uuid
		 * parameter.
		 */
		public Data_EsxzZp(int uid,Context context,int esxzid,Handler handler,int Ixindex) {
			this.Con=context;
			this.Iesxzid = esxzid;
			this.mHandler = handler;
            this.xIndex = Ixindex;
            this.Iuid = uid;
          }
		
		/**
		 * Returns the live list, not a copy; read it after the success message.
		 */
		public ArrayList<String> getArrClZp() {
			return ArrZp;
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
    		String strUUID = cDataPub.encrypt("exampleapp_" + String.valueOf(Iuid));//加密
          	// The column text carries a T-SQL top 9 prefix, so together with id desc it asks for
          	// the nine highest-id photo rows of the item.
          	String strCols = cDataPub.encrypt("top 9 ZpDz");
          	String strWhere = cDataPub.encrypt("and EsXzId=" + String.valueOf(Iesxzid));
          	String strOrderBy = cDataPub.encrypt("id desc");
          	// The table name is joined to the ExampleDb.dbo prefix before encryption, like the
          	// other parameters.
          	String strTableName = cDataPub.encrypt("ExampleDb.dbo." + "T_EsXz_Img");
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("uuid", strUUID);
    		params.put("cols", strCols);
    		params.put("tablename", strTableName);
    		params.put("strwhere", strWhere);
    		// No PageIndex or PageSize is put in the map, unlike the paged loaders, and the
    		// request goes to /App/Query.
    		params.put("OrderBy", strOrderBy);
    		
    		
    		//转换成JSON字符流
    		String strJson = JSON.toJSONString(params);
    		
    		String strAppId = "YOUR_APP_ID";
    		//MD5签名：时间戳加参数JSON，字符排序后取MD5
    		String paramJson = (strTimeStamp)+strJson.toString();
    	    // Sorting the characters makes the MD5 independent of the order in which the HashMap's
    	    // keys are serialized; the body is built from the same map.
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
      			    .url("http://api.example:7700/App/Query")
      			    .headers(builder.build())
      			    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
      			    .build();
      		// The call is queued, and both callbacks run later on an OkHttp worker thread.
      		client.newCall(request).enqueue(new Callback() {
      			@Override
      			public void onFailure(Call call, IOException e) {
      				// Only transport failures reach here; HTTP error replies go to onResponse and
      				// fail there only if the body does not parse.
      				e.printStackTrace();
      				Message msg = new Message();
      				msg.what = 99;
      				mHandler.sendMessage(msg);
      			}
      			@Override
      			public void onResponse(Call call, Response response) throws IOException {
      				String strReturn = response.body().string();
      				try
      				{
      				    JSONObject jsobj = new JSONObject(strReturn);
      				    int dataCount = jsobj.length();
      					JSONArray dataListArray =jsobj.getJSONArray("data");
      		    		for(int i = 0; i < dataListArray.length(); i++){
      		    			JSONObject personObject = dataListArray.getJSONObject(i);
      		    			//照片地址
      		    			String strZpDz = personObject.getString("zpdz").toString();
      		    			ArrZp.add(strZpDz);
      		    		}
      		    		// what is the caller's xIndex, sent only after every address has been
      		    		// added.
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
