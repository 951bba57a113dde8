/*
 * Runs as a thread that posts one query to a remote endpoint, turns the JSON rows it returns into
 * Item_TdInfo objects, and reports back through a Handler. run() builds the request body from
 * values passed through SecretUtil.encrypt, signs it with a timestamp and an MD5 digest, and
 * enqueues it with OkHttp, so it returns before any reply arrives. The callback appends each row
 * to xInfo and raises Icount on OkHttp's thread, then sends message.what = xindex on success or 99
 * on any failure. Callers should read getTdInfo() and getIcount() only after that message arrives.
 */
package com.obderen.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Data_GetTdName extends Thread {
	/**
	 * Only appended to, never cleared, so rows parsed before a failure stay in the list.
	 */
	private ArrayList<Item_TdInfo> xInfo = new ArrayList<Item_TdInfo>();
	private int Iport = 0;  //当前端口号
	private Context Con;    //当前  context
	
	private long Uid;
	private String strWhe;
	
	private String strTdName;
	private int iTdZt;
	private int iTdId;
	private int ITdCar;
	private int ITdCy;
	private int ICjrId;
	private int ITdSqRs;
	private int Ilxid;
	private int Ixclx;
	private int Iggsl;
	private int Isxrs;
	private int Iqyid;
	private int Iyjid;
	private int Icjjl;
	private int Icjrhytyts;
	private String strLxr;
	private String strLxMc;
	private String strLxDh;
	private String strTdSm;
	private Item_TdInfo Item;
	private int xindex;
	private int Icount;
	/**
	 * Replaced by the constructor's handler; it receives every success or failure message.
	 */
	public Handler mHandler = new Handler();
	private int IMytdCount;
	private int IQttdCount;
	private String strTdLx;
	
	/**
	 * strwhe becomes the encrypted filter condition, and index becomes message.what on success.
	 */
	public Data_GetTdName(Context con,long uid,String strwhe,Handler mhandler,int index,int port){
		Con=con;
		Uid=uid;
		strWhe = strwhe;
		mHandler=mhandler;
		xindex=index;
		Iport=port;
	}
	
	public ArrayList<Item_TdInfo> getTdInfo(){
		return xInfo;
	}
	public int getImytdCount(){
		return this.IMytdCount;
	}
	public int getIQttdCount(){
		return this.IQttdCount;
	}
	/**
	 * Raised once per element of the "data" array, including a row whose parsing then throws.
	 */
	public int getIcount(){
		return this.Icount;
	}
	
	@Override
	public void run(){
		super.run();
		long xm=new java.util.Date().getTime();		
		//加密
		SecretUtil x=new SecretUtil();
		// Keeps the first ten digits of the millisecond clock, the whole seconds, so a 13-digit
		// value gives a 10-digit string; this same text goes in the timeStamp header and into the
		// signature.
		String uutime=String.valueOf(xm).substring(0, 10);
		String uuid=x.encrypt("your_app_id_"+String.valueOf(Uid));
		String cols = x.encrypt("top 100 cjsz,yjsz,tdsxrs,vipsyts,yjid,tdcj,yhid,TdID,TdMc,CjrID,lxr,lxdh,TdBh,zrs as rs,sqrs,zcs,zt,lxid,lxmc,xclx,tdlx,sxrs,qyid,bz,(select count(*) from cltd_tzgg where tdno=tdbh) as ggsl");
		String strwhere = x.encrypt(strWhe);
		String OrderBy = x.encrypt("TdMc asc");
		String tablename = x.encrypt("JYAC_HYT.dbo.v_tdgl_A");
		
		String strPost = "";
		Map<String,String> parmas = new HashMap<String, String>();
		parmas.put("uuid", uuid);
		parmas.put("cols", cols);
		parmas.put("tablename", tablename);
		parmas.put("strwhere", strwhere);
		parmas.put("OrderBy", OrderBy);
		// The body posted below serializes the same map again, so both serializations must give
		// identical text or the signature will not match the body.
		strPost = JSON.toJSONString(parmas).toString();
		// signature: md5 of the sorted characters of timestamp + request body
		String a = uutime+strPost;
		// Sorting the characters makes the digest ignore their order; for example timestamp "31"
		// plus body "{}" sorts to "13{}", because digits come before braces.
		char[] s2 = a.toCharArray();
		Arrays.sort(s2);
		String md5 = DigestUtils.md5Hex(String.valueOf(s2));
		
		Map<String,String> parmasHead = new HashMap<String, String>();
		parmasHead.put("appId", "YOUR_APP_ID");
		parmasHead.put("timeStamp", uutime);
		parmasHead.put("signature", md5);
		strPost = JSON.toJSONString(parmasHead).toString();
		
		OkHttpClient client = new OkHttpClient();
		// The headers repeat the timestamp and digest, so the receiver can rebuild the signature
		// from the body it gets.
		final Headers.Builder headerbuilder  = new Headers.Builder();
		headerbuilder.add("appId","YOUR_APP_ID");
		headerbuilder.add("timeStamp",uutime);
		headerbuilder.add("signature",md5);
		Request request = new Request.Builder()
		    .url("http://api.example:7700/App/Query")
		    .headers(headerbuilder.build())
		    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(parmas).toString()))
		    .build();
		
		// enqueue runs the call asynchronously, so run() ends here and the callbacks fire later on
		// an OkHttp thread.
		client.newCall(request).enqueue(new Callback(){
			@Override
			public void onFailure(Call arg0, IOException arg1) {				
				Message message = new Message();
				// 99 is the failure code; the catch below sends it as well.
				message.what = 99;
				mHandler.sendMessage(message);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String htmlStr =  response.body().string();			 
				try {
					JSONObject json = new JSONObject(htmlStr);
					int counts = json.length();
					JSONArray array = json.getJSONArray("data");
					// A missing key makes getString throw, which ends the loop and sends 99 after
					// the earlier rows were already added.
					for (int i = 0; i < array.length(); i++) {
						Icount++;
						JSONObject subJson = array.getJSONObject(i);
						strTdName="";
						iTdZt=0;
						iTdId=0;
						ICjrId=0;
						ITdCy=0;
						ITdCar=0;
						ITdSqRs=0;
						Ilxid=0;
						Ixclx=0;
						Iggsl=0;
						Iyjid=0;
						Icjjl=0;
						Icjrhytyts=0;
						
						strTdName=subJson.getString("tdmc").toString();
						iTdZt=ToolFun.F_StringToInt(subJson.getString("zt").toString());
						iTdId=ToolFun.F_StringToInt(subJson.getString("tdbh").toString());
						ITdCy=ToolFun.F_StringToInt(subJson.getString("rs").toString());
						ITdCar=ToolFun.F_StringToInt(subJson.getString("zcs").toString());
						ICjrId=ToolFun.F_StringToInt(subJson.getString("cjrid").toString());
						ITdSqRs=ToolFun.F_StringToInt(subJson.getString("sqrs").toString());
						Ixclx=ToolFun.F_StringToInt(subJson.getString("xclx").toString());
						Iggsl=ToolFun.F_StringToInt(subJson.getString("ggsl").toString());
						strLxr=subJson.getString("lxr").toString();
						strLxDh=subJson.getString("lxdh").toString();
						// An empty field falls back to a default rather than being parsed, and the
						// same pattern follows for tdlx ("其它"), tdsxrs (80), qyid, yjsz, cjsz and
						// vipsyts (0).
						if(subJson.getString("lxid").toString().equals("")){
							Ilxid=0;
						}else{
							Ilxid=ToolFun.F_StringToInt(subJson.getString("lxid").toString());
						}
						strTdLx=subJson.getString("tdlx").toString();
						if(strTdLx.equals("")){
							strTdLx="其它";
						}
						if(subJson.getString("tdsxrs").toString().equals("")){
							Isxrs=80;
						}else{
							Isxrs=ToolFun.F_StringToInt(subJson.getString("tdsxrs").toString());
						}
						if(subJson.getString("qyid").toString().equals("")){
							Iqyid=0;
						}else{
							Iqyid=ToolFun.F_StringToInt(subJson.getString("qyid").toString());
						}	
						strTdSm=subJson.getString("bz").toString(); 
						strLxMc=subJson.getString("lxmc").toString();
						if(subJson.getString("yjsz").toString().equals("")){
							Iyjid=0;
						}else{
							Iyjid=ToolFun.F_StringToInt(subJson.getString("yjsz").toString());
						}
						if(subJson.getString("cjsz").toString().equals("")){
							Icjjl=0;
						}else{
							Icjjl=ToolFun.F_StringToInt(subJson.getString("cjsz").toString());
						}
						if(subJson.getString("vipsyts").toString().equals("")){
							Icjrhytyts=0;
						}else{
							Icjrhytyts=ToolFun.F_StringToInt(subJson.getString("vipsyts").toString());
						}
						
						// The literal zeros and the empty string fill constructor slots that this
						// query does not supply.
						Item = new Item_TdInfo(strTdName, iTdZt, iTdId, ITdCar, ITdCy, 
								ICjrId, ITdSqRs, Ilxid, strLxMc, 0, 0, Ixclx, 
								0, 0, strLxr, strLxDh, Iggsl, 0, Isxrs, Iqyid,
								strTdLx, strTdSm, Iyjid, Icjjl, Icjrhytyts, "",0);
						xInfo.add(Item);	
					}		
					// Sent only after every row is in xInfo, so the receiver sees the complete
					// list.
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
