/*
 * Fetches one page of health-monitoring records from a remote pagination service on a background
 * thread and reports back through a Handler. The constructor only stores the query parameters.
 * run() encrypts the query pieces with SecretUtil, signs them with an MD5 of the sorted
 * characters, and enqueues an asynchronous OkHttp POST. The callback copies each JSON row into
 * scratch fields through the setters, builds an Item_JkGl from the getters and appends it to
 * itemList. Every outcome sends a message with messageWhat, after which the receiver reads
 * getLc().
 */
package com.beltavex.jkgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jkgl.Item_JkGl;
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

public class Data_JkGl_Lst_A extends Thread {

	public Handler mHandler=new Handler();	


	
	/**
	 * Per-row scratch fields. onResponse overwrites them for every row and reads them back to
	 * build the item, so afterwards they hold only the last row parsed.
	 */
	private int recordId=0;
	private int mobjId=0;
	private int mobjType=0;
	private String bemName="";
	private String checkTime="";
	private String mName="";
	private int mType=0;
	private float mvalA=0f;
	private float mvalB=0f;
	private int mState=0;   
	private String remarks="";
	private String recorderName="";   
	private String recordTime="";
	private String ins1Name="";
	private String ins2Name="";
	private String ins3Name="";
	private String bemSex="";
	private int spare=0;

	/**
	 * Request parameters, fixed once by the constructor.
	 */
	private int messageWhat;
	private long wdId;
	private int queryType;
	private int monitorId;
	private int pageIndex;
	
	

	
	

	private String tokenSign="";
	
	
	/**
	 * Filled from the OkHttp callback thread. getLc and getItemList both return this same list
	 * object.
	 */
	private ArrayList<Item_JkGl> itemList=new ArrayList();
	private Item_JkGl item;
	private Context context;
	private String tag;
	

	/**
	 * No network work happens here. The request is only built and sent once the thread is started
	 * and run() executes.
	 */
	public Data_JkGl_Lst_A(long WDidTem,int QTypeTem,int MonitorIdTem,Handler mHandlerTem,int messageWhatTem,int PIndex,String tokenSignTem){

		wdId=WDidTem;
		queryType=QTypeTem;
		monitorId=MonitorIdTem;
		mHandler=mHandlerTem;
		messageWhat=messageWhatTem;
		pageIndex=PIndex;
		tokenSign=tokenSignTem;
		
		

	}
	
	/**
	 * Returns the live list, so read it only after the messageWhat message arrives, because rows
	 * are appended from the callback thread.
	 */
	public ArrayList<Item_JkGl> getLc() {
        return itemList;
    }


	

    @Override
	public void run(){   
		
		

	   super.run();


		Date CurDate=new Date();
		long l3 = CurDate.getTime();
		SecretUtil su=new SecretUtil();
		// Keeps the first 10 digits of the millisecond clock, which is whole seconds:
		// 1234567890123 gives "1234567890". The same string feeds both the signature source and
		// the timeStamp header, so the two always match.
		String timeStamp=String.valueOf(l3).substring(0,10);

		
		//uuid
		String seStr1="wdrunandroid_"+String.valueOf(wdId);    
		// The uuid value is the fixed prefix plus wdId, encrypted. For example, wdId 42 encrypts
		// "wdrunandroid_42".
		String seStr=su.encrypt(seStr1);

		//cols
		String cols="747427831ec224b2d00ffac6d50e595fbf60fbcd62cb2350bda4a8a3d54e0c1b9b26df224249210793dccb1499d484f1eb20afcda4dd8c0925dec7fb36ffe155de4cea7f09fdf00e1ff43fc157c04924c0b600a72583c248a4c0d67c8e3f94b60954f3847f03b4da0c0359f6d9438527427dfe140e8cdce13fb5320d872a5ddc3fcd1ccd33fa496ec3d504276fa52929887a7edd8d255c8db09dbafcbbeffb78";

		//分页查询
		//tablename
		String seStr2="WdhlSport.dbo.IFN_HealthMonitor("+String.valueOf(monitorId)+")";

		//strwhere
		String wherestr="and mobjtype=2"+" and mtype="+String.valueOf(queryType);
		// The filter always limits rows to mobjtype 2 and matches mtype to queryType. queryType 3
		// gives "and mobjtype=2 and mtype=3" before encryption.
		String seStr3=wherestr;
		String seStr4=su.encrypt(seStr3);

		String OrderBy="jcsj desc";
		String seStr5=OrderBy;
		String seStr6=su.encrypt(seStr5);

		String PageIndex=String.valueOf(pageIndex);
		String seStr7=PageIndex;
		String seStr8=su.encrypt(seStr7);

		// Every request asks for a fixed page of 20 rows.
		String PageSize="20";
		String seStr9=PageSize;
		String seStr10=su.encrypt(seStr9);

		// The table name is a function call on monitorId: 5 gives
		// "WdhlSport.dbo.IFN_HealthMonitor(5)", which is then encrypted.
		String seStr11=seStr2;
		String seStr12=su.encrypt(seStr11);

		

		//signature
		Map<String,String> map = new HashMap<String,String>();
		// These seven entries are both the signed content and the request body, so changing any
		// key or value also changes the signature.
		map.put("uuid",seStr);
		map.put("cols",cols);
		map.put("tablename",seStr12);
		map.put("strwhere",seStr4);
		map.put("OrderBy",seStr6);
		map.put("PageIndex",seStr8);
		map.put("PageSize",seStr10);

		
		
		// The signature source is the seconds timestamp followed by the JSON of the parameter map.
		String signSource=timeStamp+JSON.toJSONString(map).toString();
		char[] s1 = signSource.toCharArray();

		// Sorting the characters makes the digest independent of key order in the serialized map;
		// "b2a" becomes "2ab" before hashing. A verifier has to apply the same sort to get an
		// equal hash.
		Arrays.sort(s1);

		// md5Hex returns the 32-character lowercase hex digest of the sorted characters.
		String StringToMd5= org.apache.commons.android.codec.digest.DigestUtils.md5Hex(String.valueOf(s1));

		   
		   

		Map<String,String> mapHead = new HashMap<String,String>();
		              mapHead.put("appId","YOUR_APP_ID");
					  mapHead.put("timeStamp",timeStamp);
					  mapHead.put("signature",StringToMd5);

		JSON.toJSONString(mapHead).toString();   

		OkHttpClient client = new OkHttpClient();

		// The headers repeat the timestamp and signature computed above and add the tokenSign
		// passed to the constructor.
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
	    builder.add("timeStamp",timeStamp);
		builder.add("signature",StringToMd5);
		builder.add("tokenSign",tokenSign);


		Headers headers = builder.build();
		
		

		String mUrl="http://server.example:7700/App/QueryPaginationList";
		// The body is the same parameter map serialized to JSON again.
		final Request request = new Request.Builder()				       
					.url(mUrl)
					.headers(headers)
					.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))    //这个data是用来发送给服务器的,
		            .build();	



		//okhttpclient对象的callback请求
		client.newCall(request).enqueue(new Callback() {
				 // A transport failure sends the same what value as success and adds no items.
				 @Override
				public void onFailure(Call call, IOException e) {
    				//请求失败的处理
					Message msg = new Message();
					msg.what = getMessageWhat();
					mHandler.sendMessage(msg);
					
				}
				// This runs on an OkHttp worker thread. The thread that called run() has already
				// finished after enqueue.
				@Override
				public void onResponse(Call call, Response response) throws IOException {
    				//请求成功的处理
    				//使用代码响应体内容string.
    				final String mRst = response.body().string();
					try {  
						JSONObject jsonobject = new JSONObject(mRst);   //最外层
						jsonobject.length();

						// A missing or non-array "data" throws JSONException, which goes to the
						// catch block below.
						JSONArray jsonArray = jsonobject.getJSONArray("data");				
						
						// For each row, the setters fill the scratch fields in order, and the
						// getters then read them back to build that row's item.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObjectA = jsonArray.getJSONObject(i);
							setRecordId(ToolFun.F_StringToInt(jsonObjectA.getString("id").toString()));
							setMobjId(ToolFun.F_StringToInt(jsonObjectA.getString("mobjid").toString()));
							setMobjType(ToolFun.F_StringToInt(jsonObjectA.getString("mobjtype").toString()));
							setBemName(ToolFun.F_StringDealNull(jsonObjectA.getString("bemname").toString()));
							setCheckTime(ToolFun.F_StringDealNull(jsonObjectA.getString("jcsj").toString()));
							setMname(ToolFun.F_StringDealNull(jsonObjectA.getString("mname").toString()));
							setMType(ToolFun.F_StringToInt(jsonObjectA.getString("mtype").toString()));
							// When F_StringDealNull yields an empty string, the value becomes 0f.
							// Otherwise Float.valueOf parses it, so "36.5" gives 36.5f, while a
							// non-numeric string throws and jumps to the catch.
							if(ToolFun.F_StringDealNull(jsonObjectA.getString("mvala").toString()).equals("")){
								setMvalA(0f);
							}
							else{
								setMvalA(Float.valueOf(jsonObjectA.getString("mvala").toString()));
							}
							if(ToolFun.F_StringDealNull(jsonObjectA.getString("mvalb").toString()).equals("")){
								setMvalB(0f);
							}
							else{
								setMvalB(Float.valueOf(jsonObjectA.getString("mvalb").toString()));
							}
							
							setMState(ToolFun.F_StringToInt(jsonObjectA.getString("mstate").toString()));
							setRemarks(ToolFun.F_StringDealNull(jsonObjectA.getString("remarks").toString()));
							setRecorderName(ToolFun.F_StringDealNull(jsonObjectA.getString("recordername").toString()));
							setRecordTime(ToolFun.F_StringDealNull(jsonObjectA.getString("jlsj").toString()));
									
							setBemSex(ToolFun.F_StringDealNull(jsonObjectA.getString("bemsex").toString()));
							setIns2Name(ToolFun.F_StringDealNull(jsonObjectA.getString("ins2name").toString()));
							setIns3Name(ToolFun.F_StringDealNull(jsonObjectA.getString("ins3name").toString()));



							
							
							// The argument order has to match Item_JkGl's constructor parameters
							// exactly. ins1Name is passed with whatever value the field currently
							// holds.
							setItem(new Item_JkGl(getRecordId(),getMobjId(),getMobjType(),getBemName(),getCheckTime(),getMname(),getMType(),getMvalA(),getMvalB(),getMState(),getRemarks(),getRecorderName(),getRecordTime(),getIns1Name(),getIns2Name(),getIns3Name(),getBemSex()));
							getItemList().add(getItem());
								
									
						}
						
						
						// 发送消息
						Message msg = new Message();
						// Sent once, after every row has been appended.
						msg.what = getMessageWhat();
						mHandler.sendMessage(msg);	

						
					}
					catch(Exception e){
						//发送错误消息
						Message msg = new Message();
						// Any parse error reports with the same what value, and rows appended
						// before the failure stay in the list.
						msg.what = getMessageWhat();
						mHandler.sendMessage(msg);	
						
						
					}

				}


			});

		

		};// run
	/**
	 * Package-private accessors for the scratch fields. Only onResponse uses them, writing one row
	 * and then reading it back.
	 */
	void setMobjType(int mobjType){
		this.mobjType=mobjType;
	}

	void setMname(String mName){
		this.mName=mName;
	}

	void setBemName(String bemName){
		this.bemName=bemName;
	}

	void setCheckTime(String checkTime){
		this.checkTime=checkTime;
	}
	void setRemarks(String remarks){
		this.remarks=remarks;
	}
	void setRecorderName(String recorderName){
		this.recorderName=recorderName;
	}
	void setRecordTime(String recordTime){
		this.recordTime=recordTime;
	}
	void setBemSex(String bemSex){
		this.bemSex=bemSex;
	}

	void setIns3Name(String ins3Name){
		this.ins3Name=ins3Name;
	}

	void setIns2Name(String ins2Name){
		this.ins2Name=ins2Name;
	}

	void setItem(Item_JkGl itemTem){
		this.item=itemTem;
	}

	float getMvalA(){
		return this.mvalA;

	}

	float getMvalB(){
		return this.mvalB;

	}

	int getMState(){
		return this.mState;

	}



	int getRecordId(){
		return this.recordId;

	}

	int getMType(){
		return this.mType;

	}

	int getMobjId(){
		return this.mobjId;

	}

	int getMobjType(){
		return this.mobjType;

	}

	String getMname(){
		return this.mName;

	}

	String getBemName(){
		return this.bemName;

	}

	String getCheckTime(){
		return this.checkTime;

	}
	String getRemarks(){
		return this.remarks;

	}
	String getRecorderName(){
		return this.recorderName;

	}

	String getRecordTime(){
		return this.recordTime;

	}

	String getBemSex(){
		return this.bemSex;

	}

	String getIns3Name(){
		return this.ins3Name;

	}
	String getIns1Name(){
		return this.ins1Name;

	}
	String getIns2Name(){
		return this.ins2Name;

	}
	/**
	 * Read from both callback paths, so success and failure deliver the same what value to
	 * mHandler.
	 */
	int getMessageWhat(){
		return this.messageWhat;

	}
	
	/**
	 * Raw-typed view of the same list returned by getLc.
	 */
	ArrayList getItemList(){
		return this.itemList;

	}

	Item_JkGl getItem(){
		return this.item;

	}

	void setMvalA(float mvalA){
		this.mvalA=mvalA;

	}

	void setMvalB(float mvalB){
		this.mvalB=mvalB;

	}

	void setMState(int mState){
		this.mState=mState;

	}



	/**
	 * Set from F_StringToInt of the row's "id" field.
	 */
	void setRecordId(int recordId){
		this.recordId=recordId;

	}

	void setMType(int mType){
		this.mType=mType;

	}

	void setMobjId(int mobjId){
		this.mobjId=mobjId;

	}

}
