/*
 * Fetches one page of up to 100 monitoring records of type Ilx dated on or after strRq for
 * enterprise Iqyid, and turns them into Item_JkGl objects. run() builds the query parameters,
 * encrypts each one with SecretUtil, signs the request with an MD5 over the sorted characters of
 * the timestamp plus the JSON body, and posts it asynchronously with OkHttp. The response is
 * parsed on OkHttp's callback thread into xInfo, and then a message whose what is xIndex goes to
 * mHandler. Callers start the thread and read getLc() once that message arrives.
 */
package com.obderen.jkgl;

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

//企业导入检测标记 
public class Data_JkGl_Lst_QyDrJkBj extends Thread {
	private Context Con; 
	public Handler mHandler = new Handler(); 
	private int xIndex;
	private int Ipage;
	/**
	 * Iid through xItem are scratch fields that onResponse overwrites for every row; after the
	 * loop they hold only the last row's values.
	 */
	private int Iid=0;
	private int Iywid;
	private int Iywlx;
	private String strJcR;
	private String strjcrTx="";
	private String strjcrYx="";
	private String strjcrBj="";
	private String strXb="";
	private String strJcSj;
	private int Ijclx;
	private String strJcLx;
	private float Fjcsj1;
	private float Fjcsj2;
	private int IJcZt;
	private String strJcSm;
	private String strJlR;
	private String strJlSj;
	private String strWhe; 
	private Item_JkGl xItem; 
	private int Iport=0; 
		
	private int Iqyid;
	private int Ilx;
	private String strRq;
	/**
	 * Filled by the response callback; if parsing fails partway through, rows already added stay
	 * in the list.
	 */
	private ArrayList<Item_JkGl> xInfo = new ArrayList<Item_JkGl>(); 
	
    
   
    //构造函数
    public Data_JkGl_Lst_QyDrJkBj(int qyid,int Lx,String Rq,Handler mHandler,int index,int page,int port)
    {
    	this.Iqyid=qyid;
    	this.Ilx=Lx;
    	this.strRq=Rq;
    	// Replaces the handler set in the field initializer; this one receives the completion
    	// message, and page becomes the request's PageIndex.
    	this.mHandler = mHandler; 
    	this.xIndex = index; 
    	this.Ipage=page;
    	this.Iport=port;
    }
    
    //读取监测历史
    public ArrayList<Item_JkGl> getLc() {
		 
  	  // Returns the list itself, not a copy, so it is empty or still growing if read before the
  	  // completion message.
  	  return xInfo;
	    	
	}
	 
	  
	//查询
	public void run() {
		super.run();
		 
		 // Milliseconds since the epoch; for a 13-digit value the first 10 digits are whole
		 // seconds, e.g. 1234567890123 gives "1234567890", used in both the signature and the
		 // timeStamp header.
		 long ts =new Date().getTime();
		  
		 SecretUtil mm=new SecretUtil();  
		
		 	//拼接
		String timeStampZ=String.valueOf(ts).substring(0,10);
		 //单引号转义，避免拼接条件被篡改
		 String strRqZ=strRq==null?null:strRq.replace("'", "''");
		 String uuid="wdrunandroid_0"; 
		 String cols="id,bemid,bemname,mobjtype,mobjid,mtype,mname,mvala,mvalb,mstate,remarks,jcsj,recorderid,recordername,mobjtypenote,bemsex,bemtx,ins2name,ins3name,jlsj"; //字段名，主要是查询需要调用的字段 如： Col1,Col2,Col3或返回全部字段
		 // A null strRq yields jcsj>='null', because Java concatenation renders null as that text.
		 String strwhere="and  mtype="+String.valueOf(Ilx)+" and jcsj>='"+strRqZ+"'";
		 String OrderBy="jcsj desc";  //Col1，Col2
		 
		 String TableName="WdhlSport.dbo.IFN_HealthMonitor("+String.valueOf(Iqyid)+")"; 
		  
		 //对数据加密
		 String uuidZ=mm.encrypt(uuid);
		 String colsZ=mm.encrypt(cols);
		 String TableNameZ=mm.encrypt(TableName);
		 String strwhereZ=mm.encrypt(strwhere);
		 String OrderByZ=mm.encrypt(OrderBy);
		 // Ipage picks the page and the page size is fixed at 100, so later rows need another
		 // instance with the next page number.
		 String PageIndexZ=mm.encrypt(String.valueOf(Ipage));  //分页索引
		 String PageSizeZ=mm.encrypt("100");  //每页条数
		 
		 Map<String, Object> hashMapZ = new HashMap<String, Object>();  //要传递数据
		 hashMapZ.put("uuid", uuidZ);  //保存uuid
		 hashMapZ.put("cols", colsZ);  //字段
		 hashMapZ.put("tablename", TableNameZ);   //表名
		 hashMapZ.put("strwhere", strwhereZ);  //拼接条件，可为空
		 hashMapZ.put("OrderBy", OrderByZ);   //排序字段，可为空
		 hashMapZ.put("PageIndex", PageIndexZ);  //分页索引
		 hashMapZ.put("PageSize", PageSizeZ);  //每页条数
		 
		 
		  
		 String strRa=timeStampZ;
		 
		 // Sorting the characters makes the MD5 depend only on which characters occur and how
		 // often, e.g. "b2a" and "a2b" both become "2ab"; the receiver must sort the same
		 // timestamp-plus-body text before hashing to match.
		 String str=strRa+JSON.toJSONString(hashMapZ).toString();
		 char[] strR=str.toCharArray();
		 Arrays.sort(strR);
		 
		 String AuthString = DigestUtils.md5Hex(String.valueOf(strR));  //md5   	 
		 
		//拼接头  appId    ,   timeStamp,   signature
		 Map<String, Object> hashMapToken = new HashMap<String, Object>();	
		 hashMapToken.put("appId", "YOUR_APP_ID");
		 hashMapToken.put("timeStamp", timeStampZ);
		 hashMapToken.put("signature", AuthString);
		 
		
	     String strToken=JSON.toJSONString(hashMapToken).toString();
	     
	      OkHttpClient client = new OkHttpClient();
		  
	      Headers.Builder builder = new Headers.Builder(); 
	     
	      // The same three values as hashMapToken go out as separate headers; the body is hashMapZ
	      // serialized again, with the same content that was signed.
	      builder.add("appId", "YOUR_APP_ID");
		  builder.add("timeStamp", timeStampZ);
		  builder.add("signature", AuthString);
		  Headers headers=builder.build();
		   
		  Request request = new Request.Builder()
		   			.url("http://api.example:7700/App/QueryPaginationList")  
		   			.headers(headers)  
		   			.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hashMapZ).toString()))
		   			.build();   
		      
		  // enqueue returns at once, so run() ends before any response; both callbacks run on an
		  // OkHttp worker thread, not on the handler's thread.
		  client.newCall(request).enqueue(new Callback() {  
		  @Override
		            public void onFailure(Call call, IOException e) {  
		                // A network failure sends the same what value as success, so the receiver
		                // can tell them apart only by whether getLc() has rows.
		                Message msg = new Message();  
		                msg.what = xIndex;
		                mHandler.sendMessage(msg);
		                
		        } 
		            @Override  
		             public void onResponse(Call call, Response response) throws IOException {  
		                String str = response.body().string();  
		                try {
		                	JSONObject jsonObject1 = new JSONObject(str);  
		                	jsonObject1.length(); 
		                	JSONArray subArry = jsonObject1.getJSONArray("data");     	   
		                	JSONObject valueUrlObj=null;
		                	for (int j = 0; j < subArry.length(); j++) {		                		   
		                		valueUrlObj = subArry.getJSONObject(j);
				    			 
		                		// getString throws JSONException for a missing key; that ends the
		                		// loop and goes to the catch below.
		                		Iid=ToolFun.F_StringToInt(valueUrlObj.getString("id").toString());
				    			Iywid=ToolFun.F_StringToInt(valueUrlObj.getString("mobjid").toString());
				    			Iywlx=ToolFun.F_StringToInt(valueUrlObj.getString("mobjtype").toString());	
				    			strJcR=valueUrlObj.getString("bemname").toString();
				    			strJcSj=valueUrlObj.getString("jcsj").toString();
				    			strJcLx=valueUrlObj.getString("mname").toString();
				    			Ijclx=ToolFun.F_StringToInt(valueUrlObj.getString("mtype").toString());
				    			// An empty mvala maps to 0; other non-numeric text makes
				    			// Float.valueOf throw NumberFormatException, which the catch
				    			// handles. mvalb below follows the same rule.
				    			if (valueUrlObj.getString("mvala").toString().equals("")){
				    				Fjcsj1=0;
				    			}else{
				    				Fjcsj1=Float.valueOf(valueUrlObj.getString("mvala").toString());
				    			}
				    			
				    			if (valueUrlObj.getString("mvalb").toString().equals("")){
				    				Fjcsj2=0;
				    			}else{
				    				Fjcsj2=Float.valueOf(valueUrlObj.getString("mvalb").toString());
				    			}
				    			
				    			IJcZt=ToolFun.F_StringToInt(valueUrlObj.getString("mstate").toString());
				    			strJcSm=valueUrlObj.getString("remarks").toString();
				    			strJlR=valueUrlObj.getString("recordername").toString();   
				    			strJlSj=valueUrlObj.getString("jlsj").toString();
				    			strXb=valueUrlObj.getString("bemsex").toString();
				    			strjcrYx=valueUrlObj.getString("ins2name").toString();
				    			strjcrBj=valueUrlObj.getString("ins3name").toString();
				    			 
				    			// strjcrTx is never assigned in this class, so every item gets its
				    			// initial empty string; bemtx is requested in cols but not read.
				    			xItem = new Item_JkGl(Iid,Iywid,Iywlx,strJcR,strJcSj,strJcLx,Ijclx,Fjcsj1,Fjcsj2,IJcZt,strJcSm,strJlR,strJlSj,strjcrTx,strjcrYx,strjcrBj,strXb); 
   	  	  						xInfo.add(xItem);
				    			  
		                	}
		                	
		                 Message msg = new Message();  
		    			 msg.what = xIndex;
		    			 mHandler.sendMessage(msg);   
	                
		                }catch (Exception e) {
			                   
		                	   // A parse error also reports with xIndex, leaving any rows added
		                	   // before the failure in xInfo.
		                	   Message msg = new Message();  
		                	   msg.what = xIndex;
		                	   mHandler.sendMessage(msg);        
			     			  
		                }
		                	
		               
		 	             
		        } });
	    
		 
	}
}
