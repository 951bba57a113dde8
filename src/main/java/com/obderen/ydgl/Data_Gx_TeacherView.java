/*
 * Queries one institution's teacher records and turns them into Item_TeacherView objects for a
 * Handler-driven screen. run() encrypts each query part with SecretUtil, signs the JSON body with
 * the timestamp, and posts it asynchronously with OkHttp. The callback parses the "data" array
 * into xInfo. It then sends message what = index on success, or 99 on network or parse failure.
 * Read getxInfo only after that message arrives, because the list is filled on OkHttp's callback
 * thread.
 */
package com.obderen.ydgl;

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

public class Data_Gx_TeacherView extends Thread {
	
	private Context Con;
	/**
	 * Institution id. It is passed to the table function in the query and copied into every item.
	 */
	private int IgxId;
	/**
	 * 0 keeps rows with inslevel other than 4 and reads the count from xzbnum; any other value
	 * keeps only inslevel 4 rows and reads tybnum.
	 */
	private int Ilx;
	/**
	 * Chooses the filter shape: 0 filters ins2name optionally, 1 requires ins2name and uses
	 * userid/teachername, 2 filters ins3name; any other value leaves strWhere empty.
	 */
	private int Ijb;
	private int Ilsid;
	private int Ilsjb;
	/**
	 * Scratch fields, overwritten for each record inside onResponse and then passed to the item;
	 * after the loop they hold the last record's values.
	 */
	private String strGxMc;
	private String strYxMc;
	private String strBjMc;
	private String strLsMc;
	private String strLsDh;
	private String strLsXb;
	private String strLsTx;
	private String strQxMc;
	private int Idbsl;
	private String strCxMc = "";
	private String strCxName = "";
	
	/**
	 * Success message code, so one handler can tell several loaders apart; a value of 99 would
	 * look the same as a failure.
	 */
	private int xindex;
		
	private Item_TeacherView item;
	/**
	 * Only ever appended to, so running the thread twice appends the results twice.
	 */
	private ArrayList<Item_TeacherView> xInfo = new ArrayList<Item_TeacherView>();
	private int Iport = 0;
	
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<Item_TeacherView> getxInfo(){
		return xInfo;
	}
	
	public Handler mHandler = new Handler();
		
	/**
	 * 
	 * @param gxId
	 * @param lx 类型
	 * @param jb 级别
	 * @param MH
	 */
	public Data_Gx_TeacherView(int gxId,int lx,int jb,String strCxMc,String strCxName,Handler MH,int index,int port){
		mHandler = MH;
		xindex = index;
		IgxId = gxId;
		Ilx = lx;
		Ijb = jb;
		this.strCxMc = strCxMc;
		this.strCxName = strCxName;
		Iport = port;
	}

	//转义单引号，避免查询条件被拼接的内容破坏
	private static String escapeSql(String value){
		// Doubles single quotes so the value stays inside its SQL literal, e.g. O'Neil becomes
		// O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public void run() {
		super.run();
		
		Date date = new Date();
        long currentTime =date.getTime();
		
		SecretUtil xx = new SecretUtil();
		String appId = "YOUR_APP_ID";
        // Keeps the first 10 of the 13 millisecond digits, i.e. epoch seconds, e.g. 1700000000123
        // gives "1700000000".
        String timeStamp = String.valueOf(currentTime).substring(0,10);
        String uuid = xx.encrypt("wdrunandroid" + "_" + "0");
        String cols = xx.encrypt("top 1000 inslevel,rolename,wdid,usertx,insid,mname,iname,ins2name,msex,ins3name,xzbnum,tybnum");
        String strWhere = "";
        String cxMc = escapeSql(strCxMc);
        String cxName = escapeSql(strCxName);
        // Example: Ijb=2, Ilx=0, strCxMc "A1", strCxName "" gives "and wdid>0 and ins3name='A1'
        // and inslevel <>4".
        switch (Ijb){
        	case 0:
        		// At level 0 an empty strCxMc drops the ins2name condition and an empty strCxName
        		// drops the mname like condition.
        		if(strCxMc.equals("")){
        			if(strCxName.equals("")){
        				if(Ilx == 0){strWhere = "and wdid>0 and inslevel <>4";}
        				else{strWhere = "and wdid>0 and inslevel =4";}
        			}else{
        				if(Ilx == 0){strWhere = "and wdid>0 and mname like '%" + cxName + "%' and inslevel <>4";}
        				else{strWhere = "and wdid>0 and mname like '%" + cxName + "%' and inslevel =4";}
        			}
        		}else{
        			if(strCxName.equals("")){
        				if(Ilx == 0){strWhere = "and wdid>0 and ins2name='" + cxMc + "' and inslevel <>4";}
        				else{strWhere = "and wdid>0 and ins2name='" + cxMc + "' and inslevel =4";}
        			}else{
        				if(Ilx == 0){strWhere = "and wdid>0 and mname like '%" + cxName + "%' and ins2name='" + cxMc + "' and inslevel <>4";}
            			else{strWhere = "and wdid>0 and mname like '%" + cxName + "%' and ins2name='" + cxMc + "' and inslevel =4";}
        			}
        		}
        	break;
        	case 1:
        		// At this level ins2name is always compared, so an empty strCxMc becomes
        		// ins2name=''.
        		if(strCxName.equals("")){
    				if(Ilx == 0){strWhere = "and userid>0 and ins2name='" + cxMc + "' and inslevel <>4";}
    				else{strWhere = "and userid>0 and ins2name='" + cxMc + "' and inslevel =4";}
    			}else{
    				if(Ilx == 0){strWhere = "and userid>0 and teachername like '%" + cxName + "%' and ins2name='" + cxMc + "' and inslevel <>4";}
        			else{strWhere = "and userid>0 and teachername like '%" + cxName + "%' and ins2name='" + cxMc + "' and inslevel =4";}
    			}
        	break;
        	case 2:
        		if(strCxName.equals("")){
    				if(Ilx == 0){strWhere = "and wdid>0 and ins3name='" + cxMc + "' and inslevel <>4";}
    				else{strWhere = "and wdid>0 and ins3name='" + cxMc + "' and inslevel =4";}
    			}else{
    				if(Ilx == 0){strWhere = "and wdid>0 and mname like '%" + cxName + "%' and ins3name='" + cxMc + "' and inslevel <>4";}
        			else{strWhere = "and wdid>0 and mname like '%" + cxName + "%' and ins3name='" + cxMc + "' and inslevel =4";}
    			}
        	break;
        }
                
         //加密后的字段
        String whereB = xx.encrypt(strWhere );
        //加密后的字段
        String orderByB = xx.encrypt("mname asc");
        //加密后的字段
        String tablename = xx.encrypt("WdhlSport.dbo.IFN_Institution_Permission(" + String.valueOf(IgxId) + ")");
        
                    
        Map<String, String> xStr = new HashMap<>();
         
        xStr.put("uuid", uuid);
        xStr.put("cols", cols);
        xStr.put("tablename", tablename);
        xStr.put("strwhere", whereB);
        xStr.put("OrderBy", orderByB);
                     

        // This exact string is both the POST body and the input to the signature, so it must not
        // change after signing.
        String json = JSON.toJSONString(xStr).toString();
        
        String sKey = timeStamp + json;
        char[] charArray = sKey.toCharArray();
        // Sorting makes the hash depend on the characters alone, not their order, e.g. sKey "b1a"
        // becomes "1ab" before MD5.
        Arrays.sort(charArray);

        String signature = DigestUtils.md5Hex(String.valueOf(charArray));

        Map<String, String> i_str = new HashMap<>();

        i_str.put("appId", appId);
        i_str.put("timeStamp", timeStamp);
        i_str.put("signature", signature);

        String addHeaderStr = JSON.toJSONString(i_str).toString();

        //添加头部
        OkHttpClient client = new OkHttpClient();
        // The same appId, timeStamp and signature travel as request headers.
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

        // Both methods run on OkHttp's thread, not on this Thread; run() returns right after
        // enqueue.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	// 99 is the shared failure code, also sent on parse errors.
            	Message xMsg=  new Message();
            	xMsg.what =99;
            	mHandler.sendMessage(xMsg); 
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
            	
            	// string() consumes the body, so it can be read only once.
            	String strResult = response.body().string();
            	
            	try{
            		JSONObject jsObj = new JSONObject(strResult);
                	int recordCount = jsObj.length();
                	JSONArray jsAry = jsObj.getJSONArray("data");
                	// getString throws if a key is missing. The catch then sends 99, but items
                	// added before the bad record stay in xInfo.
                	for(int i=0;i<jsAry.length();i++){
                		JSONObject recordObj = jsAry.getJSONObject(i);
                		
                		strGxMc = recordObj.getString("iname").toString();
                		strYxMc = recordObj.getString("ins2name").toString();
                		strBjMc = recordObj.getString("ins3name").toString();
                		
                		strLsMc = recordObj.getString("mname").toString();
                		strLsDh = "";
                		strLsXb = recordObj.getString("msex").toString();
                		strLsTx = recordObj.getString("usertx").toString();
                		
                		strQxMc = recordObj.getString("rolename").toString();
                		//班级数量
                		if(Ilx == 0){
                			Idbsl = ToolFun.F_StringToInt(recordObj.getString("xzbnum").toString());
                		}else{
                			Idbsl = ToolFun.F_StringToInt(recordObj.getString("tybnum").toString());
                		}
                		Ilsid = ToolFun.F_StringToInt(recordObj.getString("wdid").toString());
                		Ilsjb = ToolFun.F_StringToInt(recordObj.getString("inslevel").toString());
                		// Levels 1 to 4 replace the server's rolename with a fixed label; any
                		// other level keeps rolename.
                		switch (Ilsjb){
	    					case 1:
	    						strQxMc = "校级管理";
	    					break;
	    					case 2:
	    						strQxMc = "院系管理";
	    					break;
	    					case 3:
	    						strQxMc = "班级管理";
	    					break;
	    					case 4:
	    						strQxMc = "体育班管理";
	    					break;
	    				}
                		
                		// The item takes IgxId from the request, not from the record.
                		item = new Item_TeacherView(strGxMc, strYxMc, strBjMc, strLsMc, strLsDh, strLsXb, strLsTx, strQxMc, Idbsl, Ilsid, Ilsjb, IgxId);
                		xInfo.add(item);
                		
                	}
                	// Sent only after every record has been added, so the handler sees the
                	// complete list.
                	Message xMsg=  new Message();
            		xMsg.what =xindex;
            		mHandler.sendMessage(xMsg); 
                	
            	}catch(Exception ex){
            		System.out.println(ex.getMessage());
            		ex.printStackTrace();
            		
            		Message xMsg=  new Message();
            		xMsg.what =99;
            		mHandler.sendMessage(xMsg); 
            	}
               
            }
        };
        
        // enqueue does not block, and success or failure is reported only through mHandler.
        client.newCall(request).enqueue(callback);

		
	}

}
