/*
 * Fetches, on a background request, the current user's membership settings in one team and exposes
 * them through getters. run() builds encrypted query parameters, signs them with a timestamp, and
 * posts them asynchronously with OkHttp. The callback fills the fields from the "data" array, then
 * sends xindex to the caller's Handler, or 99 on any failure. Callers should read the getters only
 * after that message, because the fields are written on OkHttp's thread.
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

public class Data_GetMyTdSet extends Thread {

	private Context Con;
	private int xindex,Itdid,UserId;
	public Handler mHandler = new Handler();

	/**
	 * Each field stays 0 or empty if the response has no rows.
	 */
	private int Isfjk=0,Icjsz=0,IyjId=0,Itelgx=0,IvipTq=0;
	private String strYjMc="";
	private int Iid=0;
	
	private int Iport=0;
	
    /**
     * IUid is the team number used in the query, and ifh is the message code sent on success.
     */
    public Data_GetMyTdSet(Context Con1,int IUid,int IUserId,Handler mHd,int ifh,int Iport1){
		this.Con = Con1;
		this.Itdid=IUid;
		this.mHandler = mHd;
		this.xindex=ifh;
		this.UserId=IUserId;
		this.Iport=Iport1;
    }

    
    public int getIvipTq(){return IvipTq;}
    public int getIcyid(){return Iid;}
    public int getIcjsz(){return Icjsz;}
    public int getIyjid(){return IyjId;}
    public int getIsfjk(){return Isfjk;}
    public int getItelgx(){return Itelgx;}
    public String getstrYjMc(){return strYjMc;}

   @Override
	public void run() {
		super.run();
		
		 long cer=new Date().getTime();
		 SecretUtil su = new SecretUtil();
		 // A 13-digit millisecond time keeps its first 10 digits, which is whole seconds, and is
		 // used as the timestamp header.
		 String uuIds = String.valueOf(cer).substring(0,10);
		 
		 // Each query part is encrypted separately, and the server receives only these encrypted
		 // strings.
		 String uuid=su.encrypt("wdrunandroid_" + String.valueOf(UserId));
		 String cols=su.encrypt("top 1 id,cjsz,yjsz,yxjk,yxtel,vipys,yjname");
		 String tablename=su.encrypt("JYAC_HYT.dbo.V_ClTd_info_Cy");
		 String strwhere=su.encrypt("and tdbh=" + String.valueOf(Itdid) +" and yhid=" + String.valueOf(UserId));
		 String OrderBy=su.encrypt("id asc");
		 Map<String,Object> md=new HashMap<String,Object>();
         md.put("uuid", uuid);md.put("cols",cols);md.put("tablename",tablename);md.put("strwhere",strwhere);
         md.put("OrderBy",OrderBy);
         String strsign=JSON.toJSONString(md).toString();
         // The signature is the MD5 hex of the timestamp followed by the JSON of md, with all its
         // characters sorted. The server can only match it if the body is the same JSON.
         strsign=uuIds + strsign;

         char[] carray=strsign.toCharArray();
         Arrays.sort(carray);
         String sign=DigestUtils.md5Hex(String.valueOf(carray));
         
         Map<String,Object> mh=new HashMap<String,Object>();
 		 mh.put("appId", "YOUR_APP_ID");mh.put("timeStamp",uuIds);mh.put("signature",sign);
 		 String heads=JSON.toJSONString(mh).toString();
         
         
         
 		OkHttpClient client=new OkHttpClient();
 		
 		 Headers.Builder headbuild=new Headers.Builder();
 		 headbuild.add("appId", "YOUR_APP_ID");
 		 headbuild.add("timeStamp", uuIds);
 		 headbuild.add("signature", sign);
 		 Headers head = headbuild.build();
 		 
 		// The body is serialised from the same unchanged map as the signed string, so the two
 		// produce the same JSON.
 		Request request = new Request.Builder()
 				.url("http://api.example:7700/App/Query")
 				.headers(head)
 				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(md).toString()))
 				.build();
	    
 		
 		// enqueue returns at once, so run() ends before the response arrives, and all results come
 		// through this callback.
 		client.newCall(request).enqueue(new Callback() {
 		public void onResponse(Call call, Response response) throws IOException {
 			String str = response.body().string();
 			   try {
				      
 				   	//解析团队成员信息
				    int ig=0;
                    // A missing "data" key, or any parse error, falls into the catch block and
                    // sends 99.
                    JSONObject jsAll = new JSONObject(str);
         	        ig=jsAll.length();
         	        JSONArray  japyy =jsAll.getJSONArray("data");
         	        // The query asks for top 1, but if several rows came back, the last one's
         	        // values would win.
         	        for(int j=0; j<japyy.length();j++){
         	            JSONObject jt=japyy.getJSONObject(j);
         	            strYjMc=jt.getString("yjname").toString();
         	            // org.json returns the text "null" for a JSON null, so both it and an
         	            // empty string map to 0.
         	            if(jt.getString("cjsz").toString().equals("") || jt.getString("cjsz").toString().equals("null"))
         	              {Icjsz=0;}else{Icjsz=ToolFun.F_StringToInt(jt.getString("cjsz").toString());}
         	            if(jt.getString("yjsz").toString().equals("") || jt.getString("yjsz").toString().equals("null"))
        	               {IyjId=0;}else{IyjId=ToolFun.F_StringToInt(jt.getString("yjsz").toString());}         	           
         	            if(jt.getString("yxjk").toString().equals("") || jt.getString("yxjk").toString().equals("null"))
       	               {Isfjk=0;}else{Isfjk=ToolFun.F_StringToInt(jt.getString("yxjk").toString());}
         	     
         	            // "id" is parsed without the empty or null check applied to the other
         	            // columns.
         	            Iid=ToolFun.F_StringToInt(jt.getString("id").toString());
         	            if(jt.getString("yxtel").toString().equals("") || jt.getString("yxtel").toString().equals("null"))
      	               {Itelgx=0;}else{Itelgx=ToolFun.F_StringToInt(jt.getString("yxtel").toString());}
         	            if(jt.getString("vipys").toString().equals("") || jt.getString("vipys").toString().equals("null"))
     	               {IvipTq=0;}else{IvipTq=ToolFun.F_StringToInt(jt.getString("vipys").toString());} 
                     }	
  		 	  	      
 		 			// A response with an empty array still reports success, with every getter at
 		 			// its default.
 		 			Message mg = new Message();
 		 			mg.what=xindex;
 		 			mHandler.sendMessage(mg);
 		 		   } catch (Exception e) {
				 		System.out.println(e.getMessage());
						e.printStackTrace();
						Message mg=new Message();mg.what=99;mHandler.sendMessage(mg); 
					}	
 			}
 			
 			public void onFailure(Call call, IOException e) {
 				// A network failure sends 99, the same code as a parse failure.
 				Message mg=new Message();mg.what=99;mHandler.sendMessage(mg);
 				
 	    	}
 		});	         
	}
}
