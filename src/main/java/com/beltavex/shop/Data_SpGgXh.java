/*
 * Fetches the price and specification rows for one product id on a background thread and turns
 * them into two lists for the caller. run encrypts the query values with SecretUtil, signs the
 * JSON body, and posts it asynchronously with OkHttp. The response callback runs on an OkHttp
 * thread. It fills itemList with one entry per row and adds to mcSelList whenever ggxh changes.
 * Completion is reported only through mHandler: messageCode after a full parse, 0x64 on any
 * failure. Callers should read the getters only after that message, because the lists are filled
 * in place and handed out live.
 */
package com.beltavex.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_McSel;
import com.belvotia.shop.Item_SpGgXh;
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

public class Data_SpGgXh extends Thread{
	public Handler mHandler=new Handler();
	
	/**
	 * Inserted into the encrypted where clause, so the server returns only this product's rows.
	 */
	private int spid=0;
	
	private int fcfs=0;
	private double fcValue=0.0d;
	private String ggxh;
	private String spys;
	private int kcsl;
	private double spjg;
	private int spjgId;
	/**
	 * Starts empty, so the first row always adds a selection entry.
	 */
	private String prevGgxh="";
	private ArrayList<Item_SpGgXh> itemList=new ArrayList<Item_SpGgXh>();
	private ArrayList<Item_McSel> mcSelList=new ArrayList<Item_McSel>();
	
	private Item_SpGgXh currentItem;
	private Item_McSel currentMcSel;
	private int messageCode = 0;
	private int pendingCount = 0;
	private String tokenSign = "";

	public Data_SpGgXh(int spid, Handler mHandler, int messageCode, String tokenSign) {
		this.spid = spid;
		this.mHandler = mHandler;
		this.messageCode = messageCode;
		this.tokenSign = tokenSign;
	}
	/**
	 * Returns the live list rather than a copy; it stays empty until the callback has parsed the
	 * response.
	 */
	public ArrayList<Item_McSel> ArrGgXh(){
		return mcSelList;
	}	
	public ArrayList<Item_SpGgXh> getArrGgXhYs(){
		return itemList;
	}
	
	@Override
	public void run() {
		super.run();
		long ts = new Date().getTime();
		SecretUtil su = new SecretUtil();
		// The first ten digits of a thirteen-digit millisecond count are the whole seconds, so the
		// header carries a seconds timestamp.
		String timeStamp = String.valueOf(ts).substring(0,10);
		String uuid = su.encrypt("wdrunandroid_"+0);
		
		String strWhere = su.encrypt("and spjgid>0 and spid="+String.valueOf(spid) + " and spjg>0");
		String OrderBy = su.encrypt("ggxh asc");
		String PageIndex = su.encrypt("1");
		// Only page 1 with at most 100 rows is requested, so any rows past the hundredth are never
		// loaded.
		String PageSize = su.encrypt("100");
		Map<String,String> params = new HashMap<String,String>();
		params.put("uuid", uuid);
		params.put("cols", "5d9d8cafb926b92b24dab75c76c1bafbed169dbad7fe034045061a060c2d22b2804724caf7951836547444f7966bd230");
		params.put("tablename","d7ab9e523973db0d78b5dbeb3c62bdd85527dbf94101bbd5119013330c02ca23");
		params.put("strwhere", strWhere);
		params.put("OrderBy", OrderBy);
		params.put("PageIndex", PageIndex);
		params.put("PageSize", PageSize);
		String strparas = JSON.toJSONString(params).toString();
		// signature: md5 of the sorted characters of timestamp + request body
		String signature = timeStamp + strparas;
		char[] chars = signature.toCharArray();
		// Sorting makes the hash depend only on which characters occur and how often, so "ab" and
		// "ba" give the same signature.
		Arrays.sort(chars);
		signature = String.valueOf(chars);
		signature = DigestUtils.md5Hex(signature);
		
		Map<String,String> ParamsHeader = new HashMap<String,String>();
		ParamsHeader.put("appId", "YOUR_APP_ID");
		ParamsHeader.put("timeStamp", timeStamp);
		ParamsHeader.put("signature", signature);
		strparas = JSON.toJSONString(ParamsHeader).toString();
		
		MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
		OkHttpClient client = new OkHttpClient();
		Headers.Builder builder = new Headers.Builder();
		builder.add("appId", "YOUR_APP_ID");
		builder.add("timeStamp",timeStamp );
		builder.add("signature",signature );
		// tokenSign is sent as a header but is not part of the signed text.
		builder.add("tokenSign",tokenSign);
		
		// The body is serialized again from the same params map that was signed.
		okhttp3.Request request = new Request.Builder()
				.url("http://api.shop.example:7700/App/QueryPaginationList")
				.headers(builder.build())
				.post(RequestBody.create(mediaType, JSON.toJSONString(params).toString()))
				.build();
		
		// enqueue returns at once, so run finishes before any response arrives.
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call arg0,Response response) throws IOException {
				String res = response.body().string();
				try{
					JSONObject jsonObject = new JSONObject(res.toString());
					
					jsonObject.length();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonOb = jsonArray.getJSONObject(i);
						ggxh = jsonOb.getString("ggxh").toString();
						spys = jsonOb.getString("spys").toString();
						// An empty string becomes 0 instead of being passed to the converter, e.g.
						// "" gives kcsl 0 while "5" gives 5.
						if(jsonOb.getString("kcsl").toString().equals("")){
							kcsl = 0;
						}else{
							kcsl = ToolFun.F_StringToInt(jsonOb.getString("kcsl").toString());
						}
						if(jsonOb.getString("spjg").toString().equals("")){
							spjg = 0;
						}else{
							spjg = ToolFun.F_StringToDdb(jsonOb.getString("spjg").toString());
						}
						
						// Because rows are requested in ascending ggxh order, equal values arrive
						// together and each run of them adds one Item_McSel, e.g. A, A, B adds A
						// then B.
						if(!prevGgxh.equals(ggxh)){
							prevGgxh = ggxh;
							mcSelList.add(new Item_McSel(prevGgxh,0));
						}
						
						if(jsonOb.getString("spjgid").toString().equals("")){
							spjgId = 0;
						}else{
							spjgId = ToolFun.F_StringToInt(jsonOb.getString("spjgid").toString());
						}
						fcfs = ToolFun.F_StringToInt(jsonOb.getString("fcfs").toString());
						fcValue = ToolFun.F_StringToDdb(jsonOb.getString("fcvalue").toString());
						// Every row becomes an item, so itemList keeps repeated ggxh values that
						// mcSelList collapses.
						currentItem=new Item_SpGgXh(ggxh,spys,kcsl,spjg,0,spjgId,fcfs,fcValue);
						itemList.add(currentItem);
					}
					
    				// Sent only after the loop, so the receiver sees every parsed row.
    				Message message=new Message();
					message.what=messageCode;
					mHandler.sendMessage(message);		    					
					
				}catch(Exception e){
					System.out.print(e.getMessage());
					e.printStackTrace();

					// A parse error part way through leaves the rows already added in both lists
					// before reporting 0x64.
					Message message=new Message();
					message.what=0x64;
					mHandler.sendMessage(message);		    					
					
				}				
			}
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// A network failure sends the same 0x64 code as a parse failure, so the receiver
				// cannot tell the two apart.
				Message message=new Message();
				message.what=0x64;
				mHandler.sendMessage(message);
				
			}
			
		});
	}
}
