/*
 * Runs a ranking or attendance member query on a background thread and posts the outcome to a
 * Handler. run() builds the request fields from the mode, unit, class and sort key, signs them
 * with the timestamp, and POSTs them as JSON with OkHttp. The response callback runs later on an
 * OkHttp thread. It turns each row of "data" into an Item_YdPx in items, then sends msgCode on
 * success or 99 on a network or parse failure. Callers start the thread, wait for msgCode, then
 * read getInfo().
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
 * run() only queues the HTTP call and returns at once, so the thread ends long before items is
 * filled.
 */
public class Data_Gx_BjRyPm_A extends Thread {
	 public Handler mHandler = new Handler();
	 private String tag;
	 /**
	  * The fields from here down to state are per-row scratch values. They are overwritten for
	  * each JSON row and copied into a new Item_YdPx, so afterwards they hold only the last row.
	  */
	 private String studentName ="";//姓名
	 private String userInfo="";//头像
	 private String unit="";//单位
	 private String subUnit="";//子单位
	 private double distance =0.0;//里程
	 private int rank=0;//排名
	 private int points =0;//积分	 
	 private int spareK =0; //预留	 
	 private int unitId=0;//单位ID
	 private int mode=0; //模式，0=一般，1=考勤
	 private int userId=0;//数据库ID
	 private int wdId=0;//唯道ID

	private String number="";//学号
	private String gender="";//性别
	/**
	 * The spare fields are never assigned here, so they keep 0 or "" when passed to the Item_YdPx
	 * constructor.
	 */
	private String spareR ="";//预留
	private int spareS=0;//预留

	private int spareT =0;//预留
	private int spareU =0;//预留
	private int spareV =0;//预留
	private int spareW =0;//预留	 
	private int score =0;//签到得分	 
	private int spareY =0; //预留	 
	private int spareZ =0; //预留
	private int spareA=0; //预留
	private int spareB=0;//预留
	private String spareC="";
	private int spareD =0;//预留
	private int spareE=0;//预留	 	 
	private int state =0;//考勤状态
	private int queryId=0;
	private int classId=0;
	private Item_YdPx item;
	/**
	 * The response callback appends to this list on OkHttp's thread, and getInfo returns the same
	 * list object.
	 */
	private ArrayList<Item_YdPx> items=new ArrayList<Item_YdPx>();
	private int msgCode;
	private String sortKey="";
	private String token="";
	private int pageNo=1;



	/**
	 * queryID feeds the uuid and, when mode is not 0, the table function; Token is sent only as
	 * the tokenSign header.
	 */
	public Data_Gx_BjRyPm_A(int queryID,int unitid,int mode,int classid,String SortKey,Handler mHandler,int msgcode,String Token){
		this.classId=classid;
		this.unitId=unitid;
		this.mode=mode;
		this.mHandler=mHandler;
		this.msgCode=msgcode;
		this.sortKey=SortKey;
		this.queryId=queryID;
		this.token=Token;
	}
	
	
	/**
	 * Until the callback has run, this returns the empty list, so read it only after msgCode
	 * arrives.
	 */
	public ArrayList<Item_YdPx> getInfo() {
	  return items;
	}	
	
	@Override
	public void run() {
	    super.run();
		final SecretUtil secretUtil = new SecretUtil();
		String uuid=secretUtil.encrypt("wdrunandroid_"+String.valueOf(queryId));
		String colsStr="";
		// The column list is a fixed string picked by mode and sent as is, unlike the other
		// fields, which go through secretUtil.encrypt.
		if(mode==0) {
			 colsStr="0b9852ab03843c8d6ea50d933808191d154a16f8e3207ff786bb8c0105f897888ec13015ca695154c8aa23d24bcaf60ae9a3af8e0d3ad31fe33826bf2d194a829abaaefcc283751f0997fd7c7ad80eb4";
		}else {
			colsStr="4a9a8b527576b65a2f575ac0cd0d301f01b29bf6613c9c4ad84ba5fb0599e3aa8d9bee8ec9166d0bd183563e9cb66a630a9f869eaa7eeaa7b16780e62b4db71b7e97255496e6384c7ef5fd2ed3f758c2c86dfe72f01b004eb7011ded532aae0d";
		}
		String tablename="";
		String strwhere="";
		String OrderBy="";
		// Mode 0 passes unitId and 0 to the table function with an empty filter. Any other mode
		// passes classId and queryId and filters on insunid equal to unitId and state 1.
		if(mode==0) {
			strwhere=secretUtil.encrypt("");
			tablename=secretUtil.encrypt("WD_Base.dbo.IFN_Ins3Rank_Run_Member("+String.valueOf(unitId)+",0)");
		}else {
			strwhere=secretUtil.encrypt("and insunid="+String.valueOf(unitId)+" and state=1");
			tablename=secretUtil.encrypt("WD_Base.dbo.IFN_MyMana_InsUn_Member("+String.valueOf(classId)+","+String.valueOf(queryId)+")");
		}
		OrderBy="";
		// These are separate ifs, but the keys differ, so at most one matches. For example "排名"
		// gives ranking ascending, while an unknown non-empty key leaves OrderBy empty.
		if(sortKey.equals("")){
			OrderBy="khgls asc OPTION (RECOMPILE)";
		}
			if(sortKey.equals("公里数")){
			OrderBy="khgls desc OPTION (RECOMPILE)";
		}
			if(sortKey.equals("学号")){
			OrderBy="onumber asc OPTION (RECOMPILE)";
		}
			if(sortKey.equals("姓名")){
			OrderBy="oname asc OPTION (RECOMPILE)";
		}
			if(sortKey.equals("性别")){
			OrderBy="osex asc OPTION (RECOMPILE)";
		}
			if(sortKey.equals("排名")){
			OrderBy="ranking asc OPTION (RECOMPILE)";
		}
		OrderBy=secretUtil.encrypt(OrderBy);
		
		Map<String,String>dic=new HashMap();
		dic.put("uuid", uuid);
		dic.put("cols", colsStr);
		dic.put("tablename", tablename);
		dic.put("strwhere", strwhere);
		dic.put("OrderBy", OrderBy);	
		
		// signature: MD5 of the sorted characters of timestamp + request body
		String timeStamp=String.valueOf(new Date().getTime()).substring(0,10);
		String dataStr=JSON.toJSONString(dic).toString();
		String signStr=timeStamp+dataStr;
		char[] arr=signStr.toCharArray();
		// Sorting the characters makes the digest independent of the order in which the HashMap
		// serialises its keys.
		Arrays.sort(arr);
		String signature=DigestUtils.md5Hex(String.valueOf(arr));
		
		 Map<String,String>dicHeader=new HashMap();
		 dicHeader.put("appId", "YOUR_APP_ID");
		 dicHeader.put("timeStamp", timeStamp);
		 dicHeader.put("signature", signature);
		 String headerStr=JSON.toJSONString(dicHeader).toString();
		 //子线程中执行，耗时时间操作
         //提交数据
		 OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
	     Request request;
	    	Headers.Builder builder=new Headers.Builder();
		     builder.add("appId","YOUR_APP_ID");
		     builder.add("timeStamp",timeStamp);
		     builder.add("signature",signature);
		     // The caller's token travels only in this header, next to the signature headers.
		     builder.add("tokenSign",token);
		     Headers headers = builder.build();
		     // The body is the same dataStr that was signed, so the signature covers the exact
		     // characters sent.
		     request = new Request.Builder().url("http://query.example:7700/App/Query").headers(headers).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), dataStr)).build();
		     
		     // enqueue is asynchronous, and both callbacks run on an OkHttp worker thread, not on
		     // this thread.
		     okHttpClient.newCall(request).enqueue(new Callback() {
		            @Override
		            public void onFailure(Call call, IOException e) {
		                e.getMessage().toString();
		                Message msg = new Message();
		                // Code 99 is shared by network failure and response parse failure.
		                msg.what = 99;
		                mHandler.sendMessage(msg);
		            }
		            @Override
		            public void onResponse(Call call, Response response) throws IOException {
		                String str = response.body().string();
		                try {
		                    JSONObject obj = new JSONObject(str);

		                   
		                    int totalRows = obj.length();
		                  
		                    // A missing "data" key or a row missing any key read below throws
		                    // here, and the catch reports 99.
		                    JSONArray arr = obj.getJSONArray("data");
		                    for (int i = 0; i < arr.length(); i++) {
		                        JSONObject obji = arr.getJSONObject(i);
		                        studentName=obji.getString("oname").toString();//姓名
		                         userInfo=obji.getString("usertx").toString();//头像	 
		                         unit=obji.getString("ins2name").toString();//单位
		                         subUnit=obji.getString("ins3name").toString();//子单位
		                        // An empty khgls gives 0.0; otherwise the value is divided by
		                        // 1000, so "2500" becomes 2.5.
		                        if(obji.getString("khgls").toString().equals("")) {
		                              distance = 0.0;
		                        }else {
		                         distance = ToolFun.F_StringToDdb(obji.getString("khgls").toString())/1000.0;
		                        }
		                         rank=ToolFun.F_StringToInt(obji.getString("ranking").toString());//排名
		                       if(obji.getString("sc").toString().equals(""))
		                           points =0;
		                       else
		                           points =ToolFun.F_StringToInt(obji.getString("sc").toString());
		                       
		                    // An empty id or wdid becomes 0 rather than being parsed.
		                    if(obji.getString("id").toString().equals("")){
		                        userId=0;//数据库ID	
		                        }else{
		                        	userId=ToolFun.F_StringToInt(obji.getString("id").toString());	
		                        }
		                    if(obji.getString("wdid").toString().equals(""))
		                    	wdId=0;//唯道ID
		                    else
		                    wdId=ToolFun.F_StringToInt(obji.getString("wdid").toString());	
		                   number=obji.getString("onumber").toString();//学号
		                   gender=obji.getString("osex").toString();//性别
		                   score=ToolFun.F_StringToInt(obji.getString("score").toString());//签到得分

		                    // Mode 0 never reads kqzt, so only the other mode needs that key in
		                    // each row.
		                    if(mode==0)
		                    	state=0;//考勤状态
		                    else
		                    	state=ToolFun.F_StringToInt(obji.getString("kqzt").toString());
		                    // Some constructor positions get fixed 0, 0.0 or "" literals instead
		                    // of fields, so the argument order must match the Item_YdPx
		                    // constructor.
		                    item=new Item_YdPx(studentName,userInfo,unit,subUnit,distance,rank,points,userId,wdId,number,gender,spareZ,spareY,score,0,spareA,spareD,0,0,0.0,spareT,spareU,"","",spareR,spareS,spareW,spareC,spareB,spareV,spareE,state);
		                    items.add(item);
		               
		                    }
		                    // Success is signalled once after all rows. An empty data array still
		                    // sends msgCode and leaves items unchanged.
		                    Message msg = new Message();
		                    msg.what = msgCode;  //消息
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
