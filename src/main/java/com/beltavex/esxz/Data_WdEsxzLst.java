/*
 * Runs a paged listing query on a background thread. The constructor stores the filters and turns
 * a condition label into a minimum ratio. run() builds a condition string from queryType, encrypts
 * and signs a JSON body, and posts it asynchronously with OkHttp. The response callback turns each
 * element of the data array into an Item_EsxzInfo, appends it to xlInfo, and then sends
 * messageCode to the caller's Handler, or 99 on any failure. Callers should read getXlInfo only
 * after that message arrives, because the list is filled on OkHttp's callback thread, not on this
 * one.
 */
package com.beltavex.esxz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.esxz.Item_EsxzInfo;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.math.BigDecimal;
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

public class Data_WdEsxzLst extends Thread{	
	/**
	 * Lower bound for wpcs in the condition; it stays 0 when conditionText matches none of the
	 * labels checked in the constructor.
	 */
	private double minConditionRatio = 0;
	/**
	 * The fields from here to picCount are scratch values: the response loop overwrites them for
	 * every element of data before they are passed to the Item_EsxzInfo constructor.
	 */
	private int icount;
	private int itemId;
	private int publisherId;
	private int status;	
	private String goodsName;
	private String category;
	private String meetingPlace;
	private double price;
	private double postage;
	private double dealPrice;
	private String dealMethod;
	private double conditionRatio;	
	private String remark;
	private String publishTime;
	private String updateTime;
	private String listTime;
	private String contactName;
	private String contactPhone;
	private int top;
	private int recommended;
	private String picUrl;
	private String extraText;	
	private String userAvatar;
	private int interestCount;
	private double longitude;
	private double latitude;
	private int extra;
	private int picCount;
	/**
	 * Holds the item built last; the loop sets it and reads it straight back to append it to
	 * xlInfo.
	 */
	private Item_EsxzInfo currentItem;
	private Context context;
	/**
	 * Starts empty and is filled only by the response callback, in the order the elements appear
	 * in data.
	 */
	private ArrayList<Item_EsxzInfo> xlInfo = new ArrayList<Item_EsxzInfo>();
	private  long ownerId;
	private  int targetId = 0;
	private  int messageCode;
	private int queryType;
	private int pageSize; 
	private int pageIndex; 
	private int institutionId; 
	private String goodsKeyword;
	private String categoryFilter; 
	/**
	 * Kept as strings from the caller; run() rewrites them as plain decimals before they are
	 * placed unquoted in the condition.
	 */
	private String minPrice; 
	private String maxPrice; 
	private String conditionText;
	private int counter = 0;
	public 	Handler mHandler = new Handler();
	/**
	 * Sent as its own header, unchanged; it is not part of the signed string, which covers only
	 * the timestamp and the body.
	 */
	private String tokenSign = "";
    /**
     * conditionText must be non-null because equals is called on it here; goodsKeyword and
     * categoryFilter must also be non-null for queryType 0 to 3, since run() calls equals on them
     * outside any try block.
     */
    public Data_WdEsxzLst(Context context,long ownerId,Handler 			mHandler,int messageCode,int pageIndex,int pageSize,int institutionId,int queryType,String minPrice,String maxPrice,String goodsKeyword,String categoryFilter,String conditionText,int targetId,String tokenSign){
		this.context = context;
		this.ownerId = ownerId; 
		this.mHandler = mHandler;
		this.messageCode = messageCode;
		this.queryType = queryType;
		this.pageSize = pageSize; 
		this.pageIndex = pageIndex; 
		this.institutionId = institutionId; 
		this.goodsKeyword = goodsKeyword;
		this.categoryFilter = categoryFilter;
		this.minPrice = minPrice; 
		this.maxPrice = maxPrice;
		this.conditionText = conditionText;
		this.targetId = targetId;
		this.tokenSign = tokenSign;

		// Labels are matched exactly and at most one can match, so for example "9.5成新以上" sets 0.95
		// and the condition becomes "wpcs>= 0.95".
		if(conditionText.equals("全部")){
			this.minConditionRatio = 0;			
		}
		if(conditionText.equals("全新")){
			this.minConditionRatio = 1;
		}
		if(conditionText.equals("9.8成新以上")){
			this.minConditionRatio = 0.98;
		}
		if(conditionText.equals("9.5成新以上")){
			this.minConditionRatio = 0.95;
		}
		if(conditionText.equals("9成新以上")){
			this.minConditionRatio = 0.9;
		}
		if(conditionText.equals("8.5成新以上")){
			this.minConditionRatio = 0.85;
		}
		if(conditionText.equals("8成新以上")){
			this.minConditionRatio = 0.8;		
		}
		if(conditionText.equals("7成新以上")){
			this.minConditionRatio = 0.7;
		}
		if(conditionText.equals("6成新以上")){
			this.minConditionRatio = 0.6;
		}
		if(conditionText.equals("5成新以上")){
			this.minConditionRatio = 0.5;
		}
    }
    // 返回记录集
    public int getIcount(){
    	return this.icount;
    }
    public ArrayList<Item_EsxzInfo> getXlInfo(){
    	return this.xlInfo;
    }
    /**
     * Returns as soon as the request is enqueued; results and errors arrive later through
     * mHandler.
     */
    public void run() {
		super.run();		
		try{
			// A null, empty or non-numeric price throws NumberFormatException, so the thread
			// reports 99 and ends without sending any request. For example, " 12.50 " becomes
			// "12.50" and "1E3" becomes "1000".
			this.minPrice = sqlNumber(this.minPrice);
			this.maxPrice = sqlNumber(this.maxPrice);
		}catch(NumberFormatException e){
			Message msg = new Message();
			msg.what = 99;
			mHandler.sendMessage(msg);
			return;
		}
		// Current time in milliseconds; its first ten digits give whole seconds for 13-digit
		// values, and that string is used both in the header and in the signature.
		long timestamp=new Date().getTime();
		SecretUtil secretobj = new SecretUtil();
		String appid = "YOUR_APP_ID";
		String timestam = String.valueOf(timestamp).substring(0, 10);
		String strwhere = "";
		// Cases 0 to 3 differ in the fbzt value they require, and only case 0 adds insid. Each
		// adds an exact wpfl match when categoryFilter is non-empty and an exact wpmc match when
		// goodsKeyword is non-empty. Case 5 selects a single id, and any other queryType leaves
		// strwhere empty.
		switch(queryType)
		{
		case 0:
			if(goodsKeyword.equals("")){
				if(categoryFilter.equals("")){
					// Every fragment starts with " and ". For example, ratio 0.9, owner 42, prices
					// "0" and "100" give " and insid=… and wpcs>= 0.9 and fbzt=0 and fbrid=42  and
					// (wpjg>=0 and wpjg <=100)".
					strwhere = " and insid="+String.valueOf(this.institutionId)+" and "+"wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt=0 and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";					
				}
				else{
					strwhere = " and insid="+String.valueOf(this.institutionId)+" and "+"wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt=0 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";
				}
			}else{
				if(categoryFilter.equals("")){
					strwhere = " and insid="+String.valueOf(this.institutionId)+" and "+"wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt=0 and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";					
				}
				else{
					strwhere = " and insid="+String.valueOf(this.institutionId)+" and "+"wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt=0 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";
				}
			}
				
			break;
		case 1:
			if(goodsKeyword.equals("")){
				if(categoryFilter.equals("")){
					strwhere = " and "+" wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =1 "+"and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =1 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";
				}
			}
			else
			{
				if(categoryFilter.equals("")){
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =1 "+"and fbrid="+this.ownerId+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt=1 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";
				}
			}
			break;
		case 2:
			if(goodsKeyword.equals("")){
				if(categoryFilter.equals("")){
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =-1 "+"and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =-1 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";
				}
			}
			else
			{
				if(categoryFilter.equals("")){
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =-1 "+"and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =-1 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";
				}
			}
			break;
		case 3:
			if(goodsKeyword.equals("")){
				if(categoryFilter.equals("")){
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =2 "+"and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =2 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")";
				}
			}
			else
			{
				if(categoryFilter.equals("")){
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =2 "+"and fbrid="+this.ownerId+"  and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";					
				}
				else{
					strwhere = " and wpcs>= " +String.valueOf(minConditionRatio)+ " and fbzt =2 "+"and fbrid="+this.ownerId+"  and wpfl='"+escapeSql(categoryFilter)+"'"+" and (wpjg>="+this.minPrice+" and wpjg <="+this.maxPrice+")"+" and wpmc='"+escapeSql(goodsKeyword)+"'";
				}
			}
			break;
		// Ignores the price, condition, keyword and category filters and uses only targetId.
		case 5:
			strwhere = " and id="+String.valueOf(this.targetId);
		}
		
		Map<String , Object> map = new HashMap<String, Object>();
		// These values are sent exactly as written; only strwhere, PageIndex and PageSize are
		// encrypted on each call.
		map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016"); 
		map.put("cols", "1713637a718c0b79e77c996ef48aa44043bd1a1db3ed7d400afc7fc9593eb79b9690ff35270ce5fc0d2a32d1125a1df45465306a2fdeeef846d1cbc876b6a91b849646ce638494662b216f0fe94467ed235f5cab86fd9ab3af0567dcca74124ad01a8445970b4d3780cb8a1e8a7da81e6fb81353f007821a3e5cfdd16c129128ca6d0922f168b75b2b7a5a928c737b9e3d766e27eb89c75327a08fe81c3b3c13"); 
		map.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bf99886009670ba80fe634b28b25dc4c1");
		map.put("strwhere", secretobj.encrypt(strwhere));
		map.put("OrderBy", "ad3e802d5b45f7c7b8324dcd7b7ec9e1");	 
		map.put("PageIndex",secretobj.encrypt(String.valueOf(this.pageIndex)));
		map.put("PageSize", secretobj.encrypt(String.valueOf(this.pageSize)));
		 
		// The same objStr is signed and used as the request body, so the signature covers exactly
		// the bytes sent; serialising the map a second time could produce a different key order.
		String objStr =JSON.toJSONString(map);		
		String sigpara = timestam+objStr.toString();
		// signature is the MD5 of the sorted characters of timestamp + body
		char[] array = sigpara.toCharArray();
		Arrays.sort(array);		 	    
	    String signature = DigestUtils.md5Hex(String.valueOf(array)).toString();
	    MediaType contentType = MediaType.parse("application/json;charset=UTF-8");
	   
	    Map<String,String> headmap = new HashMap<String,String>();	    
	    headmap.put("appId", appid);
	    headmap.put("timeStamp", timestam);
	    headmap.put("signature", signature);
	    String headstr =JSON.toJSONString(headmap);	     
	    // appId, timeStamp and signature must match the values used to build the signature.
	    Headers.Builder hearderobj = new Headers.Builder();
	    hearderobj.add("appId", appid);
	    hearderobj.add("timeStamp", timestam);
	    hearderobj.add("signature", signature); 
	    hearderobj.add("tokenSign", tokenSign); 
	    
	    RequestBody RequestBody = okhttp3.RequestBody.create(contentType, objStr.toString());
	    OkHttpClient client2 = new OkHttpClient();
	    Request.Builder Request_Builder = new Request.Builder();
        Request_Builder.url("http://api.example:7700/App/QueryPaginationList"); 
        Request_Builder.headers(hearderobj.build());
        Request_Builder.post(RequestBody); 

        Request request2 = Request_Builder.build();
        Call call2 = client2.newCall(request2);  
        
    	// enqueue does not block, and both callbacks run on an OkHttp worker thread, so results
    	// reach the caller only through mHandler messages.
    	call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports 99, the same code used for bad prices and unparseable
                // responses.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body can be read only once; a null body raises an exception that is not
                // caught here, because it happens before the try.
                String jsonStr = response.body().string();
            	try{
                JSONObject jsonObj=new JSONObject(jsonStr);

                int count = jsonObj.length();
                // A missing or non-array "data" throws JSONException, which the catch turns into
                // 99.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for(int i=0;i<jsonArray.length();i++){
                	Item_EsxzInfo CurrentItem;
                	JSONObject jo=jsonArray.getJSONObject(i);
                	// getString throws when a key is absent, so every key read below must be
                	// present in every element, or the whole response fails with 99.
                	itemId = ToolFun.F_StringToInt(jo.getString("id").toString());
                	publisherId = ToolFun.F_StringToInt(jo.getString("fbrid").toString());
                	status = ToolFun.F_StringToInt(jo.getString("fbzt").toString());
                	goodsName = jo.getString("wpmc").toString();
                	category = jo.getString("wpfl").toString(); 
                	meetingPlace = jo.getString("fjqd").toString();
                	price = ToolFun.F_StringToDdb(jo.getString("wpjg").toString());
                	postage = ToolFun.F_StringToDdb(jo.getString("yf").toString());
                	// An empty jyjg is stored as 0 without calling ToolFun.
                	if(jo.getString("jyjg").toString().equals("")){
                		dealPrice = 0;
                	}else{
                		dealPrice = ToolFun.F_StringToDdb(jo.getString("jyjg").toString());
                	}
                	dealMethod = jo.getString("jyfs").toString();
                	conditionRatio = ToolFun.F_StringToDdb(jo.getString("wpcs").toString());
                	remark = jo.getString("bzsm").toString();
                	
                	publishTime = jo.getString("fbsj").toString();
                	// Slashes become dashes, for example "a/b/c" becomes "a-b-c"; the same is done
                	// for gxsj and xjsj.
                	publishTime = publishTime.replace("/", "-");
                	
                	updateTime = jo.getString("gxsj").toString();
                	updateTime = updateTime.replace("/", "-");
                	
                	listTime = jo.getString("xjsj").toString();
                	listTime = listTime.replace("/", "-");
                	contactName = jo.getString("lxr").toString();
                	contactPhone = jo.getString("lxdh").toString();
                	// An empty sfzd or sftj is stored as 0, as with jyjg.
                	if(jo.getString("sfzd").toString().equals("")){
                		top = 0;
                	}
                	else{
                		top = ToolFun.F_StringToInt(jo.getString("sfzd").toString());
                	}
                	if(jo.getString("sftj").toString().equals("")){
                		recommended = 0;
                	}else{
                		recommended = ToolFun.F_StringToInt(jo.getString("sftj").toString());
                	}
                	picUrl = jo.getString("picurl").toString();                	
                	// Always an empty string; it is not read from the response.
                	extraText = "";
                	userAvatar = jo.getString("usertx").toString();
                	interestCount = ToolFun.F_StringToInt(jo.getString("wpxyrs").toString());
                	longitude = ToolFun.F_StringToDdb(jo.getString("dx").toString());
                	latitude = ToolFun.F_StringToDdb(jo.getString("dy").toString());
                	extra = ToolFun.F_StringToInt(jo.getString("wpgzsl").toString());
                	picCount = ToolFun.F_StringToInt(jo.getString("picsl").toString()); 
                	// The argument order must match the Item_EsxzInfo constructor: contactPhone
                	// comes after listTime, contactName comes second to last, and the last
                	// argument is always 0.
                	CurrentItem = new Item_EsxzInfo(itemId,publisherId,status,goodsName,category,meetingPlace,
                    			price,postage,dealPrice,dealMethod,conditionRatio,
                    			remark,publishTime,updateTime,listTime,contactPhone,
                    			top,recommended,picUrl,extraText,
                    			userAvatar,interestCount,longitude,latitude,extra,picCount,
                    			contactName,0);
                    	setCurrentItem(CurrentItem);
    	            	getXlInfo3().add(getCurrentItem());
                }
                // Sent once, after every element is added, so the receiver sees the complete list.
                Message msg = new Message();
                msg.what = getMessageCode();
                mHandler.sendMessage(msg);
            	}catch(Exception e){
            		System.out.println(e.getMessage());
            		e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
            	}                
            }
 
        });
	}

	// doubles single quotes so a value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// For example, O'Brien becomes O''Brien, so the value keeps its quotes balanced when the
		// caller wraps it in quotes.
		return value.replace("'", "''");
	}

	// writes a price as a plain decimal number for use in the SQL condition
	private static String sqlNumber(String value) {
		// Turns null into the same exception type as bad text, so the single catch in run() covers
		// both.
		if (value == null) {
			throw new NumberFormatException("null");
		}
		// trim allows surrounding spaces, and toPlainString avoids exponent notation in the
		// output.
		return new BigDecimal(value.trim()).toPlainString();
	}
    
	private  int getMessageCode() {
		return messageCode;
	}
	private  void setCurrentItem(Item_EsxzInfo currentItem) {
		this.currentItem = currentItem;
	}
	/**
	 * Returns the same list as getXlInfo, as a raw type.
	 */
	private  ArrayList getXlInfo3() {
		return xlInfo;
	}
	private  Item_EsxzInfo getCurrentItem() {
		return currentItem;
	}
	
	 
}
