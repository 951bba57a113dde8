/*
 * Looks up one member whose userdlzh or yqm equals the given account within a given insid, through
 * a paginated query endpoint, and keeps the first match's fields. The caller builds it with the
 * account, the insid, a Handler and a success code, then starts the thread. run encrypts each
 * query part with SecretUtil, signs the payload and posts it asynchronously. The OkHttp callback
 * fills the fields and sends a Message whose what is the success index, or 35 on failure, an empty
 * result or a parse error, so the getters are meaningful only after the success message.
 */
package com.obderen.jkgl;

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

//查询会员
public class Data_QyUserSearCh extends Thread {
	private Context Con; 
	/**
	 * Receives the outcome Message from OkHttp's callback thread, so this Handler's looper decides
	 * where the result is handled.
	 */
	public Handler mHandler = new Handler(); 
	/**
	 * Sent as msg.what when a member is found, so the caller's Handler can recognise this lookup's
	 * success.
	 */
	private int xindex;
	private String strUserZh; 
	/**
	 * Inserted into the where clause as the insid filter.
	 */
	private int Igxid;
	private int Iuid;
	private String strUserName;
	private String strUserTx;
	private String strUserSex;
	private String strUserYx;
	private String strUserBj;
	private int Iport=0;
	private long Uid;
	
    
   
    //构造函数
    public Data_QyUserSearCh(String strzh,int gxid,Handler mHandler,int index,int port)
    {
    	this.strUserZh=strzh;
    	this.Igxid=gxid;
    	this.mHandler = mHandler; 
    	this.xindex = index; 
    	this.Iport=port;
    }
     
	
    //读取会员名称
    public String getstrUserName() {
		 
  	  // Null until onResponse stores a match, as are the other string getters.
  	  return strUserName;
	    	
	}
    
    //读取会员头像
    public String getstrUserTx() {
		 
  	  return strUserTx;
	    	
	}
    
    //读取会员性别
    public String getstrUserSex() {
		 
  	  return strUserSex;
	    	
	}
    
    //读取会员院系名称
    public String getstrUserYx() {
		 
  	  return strUserYx;
	    	
	}
    
    //读取会员班级名称
    public String getstrUserBj() {
		 
  	  return strUserBj;
	    	
	}
    
  //会员账号对应的会员id
  public int getIuid() {
		 
	  // Stays 0 until a match is found.
	  return Iuid;
	    	
	}
    
      
	//查询
	public void run() {
		super.run();
		 
		 // Milliseconds since the epoch; keeping the first 10 of its 13 digits below gives whole
		 // seconds, the same as dividing by 1000 and dropping the remainder.
		 long ts =new Date().getTime();
		  
		 SecretUtil mm=new SecretUtil();  
		
		 	//拼接
		String timeStampZ=String.valueOf(ts).substring(0,10);
		 //单引号转义，避免拼接条件被篡改
		 String strZh=strUserZh==null?null:strUserZh.replace("'", "''");
		 String uuid="wdrunandroid_"+String.valueOf(Uid); 
		 String cols="oname,wdid,osex,userlxdh,insid,ins2name,ins3name,usertx"; //字段名，主要是查询需要调用的字段 如： Col1,Col2,Col3或返回全部字段
		 // A null account is concatenated as the text null, so it is compared against that
		 // literal.
		 String strwhere="and insid="+String.valueOf(Igxid)+" and (userdlzh='"+strZh+"' or yqm='"+strZh+"')";
		 String OrderBy="wdid desc";  //Col1，Col2
		 
		 String TableName="WdhlSport.dbo.V_Member_Ordinary";
		  
		 //对数据加密
		 String uuidZ=mm.encrypt(uuid);
		 String colsZ=mm.encrypt(cols);
		 String TableNameZ=mm.encrypt(TableName);
		 String strwhereZ=mm.encrypt(strwhere);
		 String OrderByZ=mm.encrypt(OrderBy);
		 // Page 1 of size 1 under wdid desc returns only the matching row with the highest wdid.
		 String PageIndexZ=mm.encrypt("1");  //分页索引
		 String PageSizeZ=mm.encrypt("1");  //每页条数
		 
		 Map<String, Object> hashMapZ = new HashMap<String, Object>();  //要传递数据
		 hashMapZ.put("uuid", uuidZ);  //保存uuid
		 hashMapZ.put("cols", colsZ);  //字段
		 hashMapZ.put("tablename", TableNameZ);   //表名
		 hashMapZ.put("strwhere", strwhereZ);  //拼接条件，可为空
		 hashMapZ.put("OrderBy", OrderByZ);   //排序字段，可为空
		 hashMapZ.put("PageIndex", PageIndexZ);  //分页索引
		 hashMapZ.put("PageSize", PageSizeZ);  //每页条数
		 
		 
		  
		 String strRa=timeStampZ;
		 
		 // The signature covers the seconds timestamp followed by the same JSON that is sent as
		 // the body.
		 String str=strRa+JSON.toJSONString(hashMapZ).toString();
		 char[] strR=str.toCharArray();
		 // Sorting the characters makes the hash independent of the key order HashMap gives the
		 // JSON; for example, "b1a" and "a1b" both become "1ab" before hashing.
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
	     
	      builder.add("appId", "YOUR_APP_ID");
		  builder.add("timeStamp", timeStampZ);
		  builder.add("signature", AuthString);
		  // appId, timeStamp and signature travel as HTTP headers, while the encrypted map is the
		  // JSON body.
		  Headers headers=builder.build();
		   
		  Request request = new Request.Builder()
		   			.url("http://api.example:7700/App/QueryPaginationList")  
		   			.headers(headers)  
		   			.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hashMapZ).toString()))
		   			.build();   
		      
		  // enqueue returns at once, so run ends before the reply; both callbacks run on an OkHttp
		  // worker thread, which is also where the fields are written.
		  client.newCall(request).enqueue(new Callback() {  
		  @Override
		            public void onFailure(Call call, IOException e) {  
		            	   e.printStackTrace();
		            	   Message msg = new Message();  
		            	   // 35 is also sent below for an empty data array or any parse error.
		            	   msg.what =35;
		            	   mHandler.sendMessage(msg);
		                
		        } 
		            @Override  
		             public void onResponse(Call call, Response response) throws IOException {  
		                String str = response.body().string();  
		                try {
		                	JSONObject jsonObject1 = new JSONObject(str);  
		                	jsonObject1.length(); 
		                	// getJSONArray throws if the reply has no data array, which lands in
		                	// the catch and sends 35.
		                	JSONArray subArry = jsonObject1.getJSONArray("data");     	   
		                	JSONObject valueUrlObj=null;
		                	 
		                	if (subArry.length()>0){
		                		 valueUrlObj = subArry.getJSONObject(0);
					    			 
			                	  strUserTx=valueUrlObj.getString("usertx").toString();
			                	  // A non-empty usertx gets the image host prefix; an empty one
			                	  // stays empty.
			                	  if (!strUserTx.equals("")){
			                		  strUserTx="http://api.example:8803/"+strUserTx;
			                	  }
			                	  
			                	  strUserSex=valueUrlObj.getString("osex").toString();
			                	  strUserYx=valueUrlObj.getString("ins2name").toString();
			                	  strUserBj=valueUrlObj.getString("ins3name").toString();   
			                	  strUserName=valueUrlObj.getString("oname").toString();
			                	  Iuid=ToolFun.F_StringToInt(valueUrlObj.getString("wdid").toString());
				                	 
			                	  // Sent only after every field is set, so a Handler reading the
			                	  // getters sees the whole record.
			                	  Message msg = new Message();  
			    			      msg.what = xindex;
			    			      mHandler.sendMessage(msg);   
		                	}else{
		                		Message msg = new Message();  
		                		msg.what =35;
		    			     	mHandler.sendMessage(msg);
		                	}
		                	
	                
		                }catch (Exception e) {
			                   
			                	  System.out.println(e.getMessage());
			                	  e.printStackTrace();
		                	   Message msg = new Message();  
		                	   msg.what =35;
		               		   mHandler.sendMessage(msg);        
			     			  
		                }
		                	
		               
		 	             
		        } });
	    
		 
	}
}
