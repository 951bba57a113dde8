/*
 * Fetches one numeric coefficient for an insId from a remote paginated-query endpoint on a
 * background thread and reports the outcome to a caller's Handler. run() waits delayMs, then
 * builds a JSON body whose values are each passed through SecretUtil.encrypt. It signs that body
 * with an MD5 of the sorted characters of timestamp plus body and posts it asynchronously with
 * OkHttp. The callback stores the parsed value in coefficient and sends successWhat, or sends
 * failWhat with the error text, so callers read getD_Xs() after the success message.
 */
package com.obderen.gxpb;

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

public class Data_UserHdXs extends Thread{
	
    private Context context;

    /**
     * Written from OkHttp's callback thread and read through getD_Xs(); it stays 0 until a
     * response with rows arrives.
     */
    private double coefficient=0;
    
    
    
    public double getD_Xs()
    {
        return coefficient;
    }

    
    public Handler mHandler = new Handler();
    
    private int insId = 0;
    

    private String tokenSign ="";
    private int delayMs = 0;
    
    private int successWhat;
    private int failWhat;
    
    /**
     * The two what codes let one Handler tell this thread's success and failure messages apart
     * from others it receives.
     */
    public Data_UserHdXs(int insId,int delayMs,Handler mHandler,int successWhat,int failWhat,String tokenSign)
    {
    	this.insId = insId;
    	this.delayMs = delayMs;
    	this.mHandler=mHandler;
    	this.successWhat = successWhat;
    	this.failWhat=failWhat;
    	this.tokenSign = tokenSign;
    }
    
    
    @Override
    public void run() {
        super.run();
        

       
        // Staggers the request start; if the sleep is interrupted, the exception is swallowed and
        // the request still goes out.
        try {
			Thread.sleep(delayMs);
		} catch (Exception e) {
		}
        
        
        String Method = "App/QueryPaginationList";
		String strWhere = "and isusing=0  and (CONVERT(time, getdate()) between stime and etime) and insid="+String.valueOf( this.insId); 
		Date currentTime = new Date();
        long times = currentTime.getTime();
        String ms = String.valueOf(times);
        // Keeps the first 10 digits of the millisecond clock, which are whole seconds while the
        // millisecond value has 13 digits.
        String ten = ms.substring(0,10);//时间戳截取成10位
        SecretUtil secretUtil =new SecretUtil();
    	
    	
        String uid=secretUtil.encrypt("wdrunandroid_"+0);
        String cols=secretUtil.encrypt("id,"+"coefficient");
        
        String ts="822a4f31707cc1ad31d8cae7dd497fc2ac3f57ab8025157fd27745026d0865dd";
        String sw=secretUtil.encrypt(strWhere);
        String o=secretUtil.encrypt("id asc");
        String p=secretUtil.encrypt("1");
        String s=secretUtil.encrypt("1");
        

        
        // Asks for page 1 with size 1, ordered by id ascending, so at most one row is expected
        // back.
        Map<String,String> map2=new HashMap<String,String>();
        map2.put("uuid",uid);
        map2.put("cols",cols);
        map2.put("tablename",ts);
        map2.put("strwhere",sw);
        map2.put("OrderBy",o);
        map2.put("PageIndex",p);
        map2.put("PageSize",s);
        
        // This exact string is both hashed below and posted as the request body, so the signed
        // text and the sent text match.
        String jsmap2=JSON.toJSONString(map2);
        String totaldata=ten+jsmap2;
        //将totaldata字符串转为数组
        char[] c = totaldata.toCharArray();
        // Sorting makes the digest depend only on which characters occur and how often, not their
        // order; "ba" and "ab" hash the same.
        Arrays.sort(c);//按字母顺序排序
               
        String sign= DigestUtils.md5Hex(String.valueOf(c));//出来是纯小写字母
        
        Map<String,String> map1=new HashMap<String,String>();
        map1.put("appId","YOUR_APP_ID");
        map1.put("timeStamp",ten);
        map1.put("signature",sign);
        
        String jsmap1=JSON.toJSONString(map1);
        
        
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();  //header 中加入自定义信息
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",ten);
        headerBuilder.add("signature",sign);
        // tokenSign comes from the constructor and is sent alongside the computed signature
        // without being part of it.
        headerBuilder.add("tokenSign",tokenSign);
        Headers mHeaders = headerBuilder.build();
        Request request = new Request.Builder()
        		.url("http://api.example:7700/" + Method)     //请求的url
                .headers(mHeaders)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsmap2)) //上传的参数
                .build();
        
        
        // enqueue returns at once, so run() finishes before the response arrives, and results
        // reach the caller only through mHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            	Message msg=new Message();
            	msg.what=failWhat;

            	// msg.obj carries the exception text so the receiver can show or log it.
            	msg.obj = e.getMessage();
                mHandler.sendMessage(msg);
            }



            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                
                try{
                	JSONObject jsonObject=new JSONObject(res);
                	int iLen=jsonObject.length();
                	
                	JSONArray Jarray = jsonObject.getJSONArray("data");
                    
                	// Each row overwrites coefficient, so the last row wins; an empty array leaves
                	// the previous value and still reports success.
                	for (int i=0;i<Jarray.length();i++){
	                	JSONObject object = Jarray.getJSONObject(i);
	                	// An empty string maps to 0 instead of reaching the numeric conversion.
	                	if(object.getString("coefficient").toString().equals(""))
	                	{
	                		coefficient = 0;
	                	}
	                	else
	                	{
	                		coefficient = ToolFun.F_StringToDdb(object.getString("coefficient").toString());
	                	}
	                	
	                	
                	}
                	
                	Message msg=new Message();
                    msg.what=successWhat;
                    mHandler.sendMessage(msg);
                    
                }catch (Exception e){
                	System.out.println(e.getMessage());
                	e.printStackTrace();
                	
                	// Any parse failure, including a missing "data" key, reports failWhat with the
                	// message, and coefficient keeps whatever was set before the failure.
                	Message msg=new Message();
                	msg.what=failWhat;
                	
                	msg.obj = e.getMessage();
                    mHandler.sendMessage(msg);
                    
                }
                
            }
        });
        
    
        
    }

}
