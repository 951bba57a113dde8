/*
 * Fetches up to 500 ranked statistics rows from a remote query service on a background thread and
 * turns them into a list of Item_Gx_YxPm objects. The run method picks a table-function expression
 * and column list from Itype and passes each query part through SecretUtil.encrypt. It then signs
 * the JSON body and posts it with OkHttp. The asynchronous callback parses the "data" array, fills
 * Arr, and then sends a Message whose what is xIndex to the caller's Handler. The caller should
 * read getInfo only after that message arrives.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.gxpb.Item_Gx_YxPm;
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

public class Data_Gx_WdBj extends Thread {
	
	private int Iqyid;
	private int Iuid;
	private int Itmp;
	/**
	 * This default is replaced by the Handler passed to the constructor, which receives the
	 * completion message.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Copied into Message.what so the receiving Handler can tell which request finished.
	 */
	private int xIndex;
	private int Ixj= 0;
	
	/**
	 * Types 0 and 2 query IFN_Mine_Ins3_Statistic_Session with Ixj, and types 1 and 3 query
	 * IFN_Mine_InsUn_Statistic. Types 2 and 3 pass Iuid where 0 and 1 pass 0. Any other value
	 * leaves tablename and cols empty.
	 */
	private int Itype;
	
	/**
	 * These fields through Ddbl are per-row scratch values, overwritten for every record in the
	 * callback.
	 */
	private String strYxMc;
	private String strBh;
	private String strPm;
	private String strZrs;
	private String strKhRs;
	private String strDqYdRs;
	private int Idbrs;
	private double Ddbl;
	
	private String strKhGl;
	private String strWcGl;
	private String strZsGl;
	private String strZdGl;
	private String strZgl;
	private int Ibjid;
	
	/**
	 * Filled on the OkHttp callback thread in the order the server returns rows, which is by
	 * ascending ranking.
	 */
	private ArrayList<Item_Gx_YxPm> Arr =new ArrayList<Item_Gx_YxPm>();
	private Item_Gx_YxPm item;
	private int Iport = 0;
	
	/**
	 * Returns the live list rather than a copy, so it is complete only after the Handler message.
	 */
	public ArrayList<Item_Gx_YxPm> getInfo(){
		return Arr;	
	}
	
	/**
	 * Only stores the arguments; no network work happens until the thread is started.
	 */
	public Data_Gx_WdBj(int uid, int type, int qyId,int xj, Handler mHandler, int iIndex,int port) {
		Iqyid = qyId;
		Iuid = uid;
		this.mHandler = mHandler;
		xIndex = iIndex;
		Itype = type;
		Ixj = xj;
		Iport = port;
	}
	
	
	@Override
	public void run() {
		super.run();
				
		Date date = new Date();
        long currentTime =date.getTime();

        SecretUtil xx = new SecretUtil();

        String appId = "YOUR_APP_ID";
        // Keeps the first 10 digits of the millisecond time, which are whole seconds while the
        // value has 13 digits, e.g. 1234567890123 gives "1234567890".
        String timeStamp = String.valueOf(currentTime).substring(0,10);
        String uuid = xx.encrypt("wdrunandroid" + "_" + String.valueOf(Iuid));
        String cols = "";
        String tablename = "";
        switch (Itype){
        	case 0:
        		tablename = "WdhlSport.dbo.IFN_Mine_Ins3_Statistic_Session(" + String.valueOf(Iqyid) + "," + "0," + String.valueOf(Ixj) + ")";
        		cols = "top 500 id,remarks,ins3name,autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
        	break;
        	case 1:
        		tablename = "WdhlSport.dbo.IFN_Mine_InsUn_Statistic(" + String.valueOf(Iqyid) + "," + "0)";
        		cols = "top 500 id,remarks,insunname as ins3name,cusnumber as autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
        	break;
        	case 2:
        		tablename = "WdhlSport.dbo.IFN_Mine_Ins3_Statistic_Session(" + String.valueOf(Iqyid) + "," + String.valueOf(Iuid) + "," + String.valueOf(Ixj) + ")";
        		cols = "top 500 id,remarks,ins3name,autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
        	break;
        	case 3:
        		tablename = "WdhlSport.dbo.IFN_Mine_InsUn_Statistic(" + String.valueOf(Iqyid) + "," + String.valueOf(Iuid) + ")";
        		cols = "top 500 id,remarks,insunname as ins3name,cusnumber as autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
        	break;
        }
         //加密后的字段
        String colsB = xx.encrypt(cols);
        //加密后的字段
        String whereB = "";
        // Types 2 and 3 also restrict the rows to those with ismine=1.
        if(Itype == 2 || Itype ==3){
        	whereB = xx.encrypt("and id>0 and ismine=1");
        }else{
        	whereB = xx.encrypt("and id>0");
        }
        
        //加密后的字段
        String orderByB = xx.encrypt("ranking asc");

         //加密后的字段
        String tablenameB = xx.encrypt(tablename);
        
        
        Map<String, String> xStr = new HashMap<>();
         
        xStr.put("uuid", uuid);
        xStr.put("cols", colsB);
        xStr.put("tablename", tablenameB);
        xStr.put("strwhere", whereB);
        xStr.put("OrderBy", orderByB);

        // This exact string is both the request body and the signed text, so any change after
        // signing would break the match.
        String json = JSON.toJSONString(xStr).toString();
        
        String sKey = timeStamp + json;
        char[] charArray = sKey.toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur, e.g.
        // "ba" and "ab" both become "ab" before hashing.
        Arrays.sort(charArray);

        // The signature is the MD5 hex of the sorted characters of timestamp plus body.
        String signature = DigestUtils.md5Hex(String.valueOf(charArray));

        Map<String, String> i_str = new HashMap<>();

        i_str.put("appId", appId);
        i_str.put("timeStamp", timeStamp);
        i_str.put("signature", signature);

        String addHeaderStr = JSON.toJSONString(i_str).toString();

        //添加头部
        OkHttpClient client = new OkHttpClient();
        // The appId, timestamp and signature travel as HTTP headers, not in the body.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",appId);
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        Headers  headers= builder.build();

        Request request = null;
        request = new Request.Builder()
        		.url("http://query.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),json))
                .build();
        
        

        // Runs on an OkHttp worker thread after run has already returned, so Arr and the scratch
        // fields are written from that thread.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

            	String strResult;
            	strResult = response.body().string();
            	try{
            		JSONObject jsObj = new JSONObject(strResult);
                	int recordCount = jsObj.length();
                	JSONArray jsAry = jsObj.getJSONArray("data");
                	for(int i=0;i<jsAry.length();i++){
                		JSONObject recordObj = jsAry.getJSONObject(i);
                		
                		// Rows with an empty id are skipped and produce no item.
                		if(!recordObj.getString("id").toString().equals("")){
                		
                			strYxMc = recordObj.getString("ins3name").toString();
                    		strBh = recordObj.getString("autonumber").toString();
                    		strPm = recordObj.getString("ranking").toString();
                    		// Empty numeric fields are replaced by "0" so later parsing and
                    		// display always see a number.
                    		if(strPm.equals("")){strPm ="0";}
                    		
                    		strZrs = recordObj.getString("zrs").toString();
                    		if(strZrs.equals("")){strZrs = "0";}
                    		
                    		strKhRs = recordObj.getString("khrs").toString();
                    		if(strKhRs.equals("")){strKhRs = "0";}
                    		
                    		strDqYdRs = recordObj.getString("ydrs").toString();
                    		if(strDqYdRs.equals("")){strDqYdRs="0";}
                    		
                    		strKhGl =  recordObj.getString("averexamgls").toString();
                    		if(strKhGl.equals("")){strKhGl="0";}
                    		
                    		strWcGl =  recordObj.getString("averkhgls").toString();
                    		if(strWcGl.equals("")){strWcGl="0";}
                    		
                    		strZsGl =  recordObj.getString("mingls").toString();
                    		if(strZsGl.equals("")){strZsGl = "0";}
                    		
                    		strZdGl =  recordObj.getString("maxgls").toString();
                    		if(strZdGl.equals("")){strZdGl = "0";}
                    		
                    		strZgl =  recordObj.getString("khgls").toString();
                    		if(strZgl.equals("")){strZgl = "0";}
                    		
                    		// ToolFun.F_StringToInt turns the dbrs text into the integer used for
                    		// the ratio below.
                    		Idbrs = ToolFun.F_StringToInt(recordObj.getString("dbrs").toString());
                    		
                    		// Ddbl is dbrs divided by khrs, times 100. For example, dbrs 3 and
                    		// khrs 12 give 25.0. It stays 0 when either count is zero, which
                    		// avoids dividing by zero.
                    		if(Idbrs == 0){
                    			Ddbl = 0;
                    		}else{
                    			if(ToolFun.F_StringToInt(strKhRs)== 0){
                    				Ddbl = 0;
                    			}else{
                    				Ddbl = Double.valueOf(Idbrs)/ Double.valueOf(strKhRs);
                    				Ddbl = Ddbl * 100;
                    			}
                    		}                		
                    		
                    		// The row id becomes the integer identifier stored in the item.
                    		Ibjid = ToolFun.F_StringToInt(recordObj.getString("id").toString());
                    		
                    		// The remaining constructor arguments are fixed empty strings and
                    		// zeros for this query.
                    		item = new Item_Gx_YxPm(strYxMc, strPm, strZrs, strKhRs, strDqYdRs, strKhGl, strWcGl, strZsGl, strZdGl, strZgl, Ibjid, 0, strBh, Idbrs, Ddbl,"","","",0); 
                    		Arr.add(item);

                		}
                	}
                	// Sent only after every row is parsed; if parsing throws, or the request
                	// fails, no message is sent and the Handler is never notified.
                	Message xMssg =  new Message();
                	xMssg.what = xIndex;
                	mHandler.sendMessage(xMssg);                	
            	}catch(Exception ex){
            		System.out.println(ex.getMessage());
                	ex.printStackTrace();
            	}
            }
        };
        
        // Queues the request asynchronously, so run ends immediately and results arrive later
        // through the callback.
        client.newCall(request).enqueue(callback);
        	

		
	}
	
	

}
