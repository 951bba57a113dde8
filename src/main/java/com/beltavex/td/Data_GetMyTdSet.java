/*
 * Fetches one user's settings for one business circle from a remote query endpoint and reports the
 * outcome through an Android Handler. run() builds a query map, signs it with a timestamp and an
 * MD5 hash, and posts it asynchronously with OkHttp. The response callback parses the "data" rows
 * into the fields, then sends successWhat, or 99 on any network or parsing failure. Callers should
 * read the getters only after that message arrives, because the fields are written on the OkHttp
 * callback thread.
 */
package com.beltavex.td;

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
	private Context appContext;
	private int tdbh = 0;
	private int successWhat = 0;
	private int yhid = 0;
	private int yxjk = 0;
	private int cjsz = 0;
	private int yjsz = 0;
	private int yxtel = 0;
	private int vipys = 0;
	private String yjName = "";
	private int id = 0;
	
	private int pendingCount = 0;
	public Handler mHandler = new Handler();
	private String token = "";
	
	/**
	 * 初始化构造方法
	 * 
	 * @param paraContext
	 *            上下文
	 * @param paraTdbh
	 *            商圈编号
	 * @param paraYhid
	 *            用户编号
	 * @param paraHandler
	 *            消息返回
	 * @param paramSuccessWhat
	 *            成功编号
	 */
	public Data_GetMyTdSet(Context paraContext, int paraTdbh, int paraYhid,
			Handler paraHandler, int paramSuccessWhat, String paraToken) {
		// The Handler passed in replaces the default one, so every result message goes to the
		// caller's Handler.
		appContext = paraContext;
		tdbh = paraTdbh;
		mHandler = paraHandler;
		successWhat = paramSuccessWhat;
		yhid = paraYhid;
		token=paraToken;
	}

	/**
	 * 减索是否发展客户
	 * */
	public int getIsfjk() {
		return yxjk;
	}

	/**
	 * 收藏数量
	 * */
	public int getIcjsz() {
		return cjsz;
	}

	/**
	 * 约吧数量
	 * */
	public int getIyjid() {
		return yjsz;
	}
	
	/**
	 * 上次约吧名称
	 */
	public String getstrYjMc() {
		return yjName;
	}
	
	/**
	 * 签到编号
	 */
	public int getIcyid() {
		return id;
	}

	
	/**
	 * 有信电话线记录
	 */
	public int getItelgx() {
		return yxtel;
	}
	
	/**
	 * VIP特权
	 */
	public int getIvipTq() {
		return vipys;
	}
	
	// 一步用户是否发展客户;收藏商圈数,关注商圈数;上次签到时约吧名称
	@Override
	public void run() {
		// This class passes no Runnable to Thread, so the super call adds nothing; the real work
		// is the enqueue below. run() returns as soon as the call is queued.
		super.run();
		long sTotleMillis=new Date().getTime(); // this is current time in millisecond
		SecretUtil tempSecretUtil=new SecretUtil();
        // The first ten digits of a 13-digit millisecond count are whole seconds. For example,
        // 1234567890123 becomes "1234567890".
        String paramTimeStamp=String.valueOf(sTotleMillis).substring(0,10);
        Map<String, Object> hashMap = new HashMap<String, Object>();
        // These fixed strings are sent exactly as written. Only strwhere is built at run time, by
        // passing the filter clause through SecretUtil.encrypt.
        hashMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        hashMap.put("cols", "495b0848bd5bf6f2da72ec417a5947965243926a777b57526c8bfa9fec4889b1f5a524a7dc043d1d432eda798205432f");
        hashMap.put("tablename", "1f4bd7039cc1424a9cb44e3124ecc9eb3cc3f3f9f58423ddcaab43d90dc12ec0");
        hashMap.put("strwhere", tempSecretUtil.encrypt("and tdbh="+String.valueOf(tdbh)+" and yhid="+String.valueOf(yhid)));
        hashMap.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        
        // The signed text is the timestamp followed by the JSON body. The body is serialized again
        // from the same unchanged map when the request is built, so the two strings match.
        String strsource = paramTimeStamp+JSON.toJSONString(hashMap).toString();
        char [] resultCharArray = strsource.toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur and how
        // often, not on their order. For example, "ba" and "ab" both become "ab" before hashing.
        Arrays.sort(resultCharArray);
        String sortString = String.valueOf(resultCharArray);
        
        String tempSign = DigestUtils.md5Hex(sortString);
        Map<String, Object> hashMapHeader = new HashMap<String, Object>();
        hashMapHeader.put("appId", "YOUR_APP_ID");
        hashMapHeader.put("timeStamp", paramTimeStamp);
        hashMapHeader.put("signature", tempSign);
        String strHeader= JSON.toJSONString(hashMapHeader).toString();
        
        // 请求地址
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The server receives appId, timeStamp and signature as plain HTTP headers, with the login
        // token in tokenSign.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", paramTimeStamp);
        builder.add("signature", tempSign);
        builder.add("tokenSign",token);
        
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hashMap).toString()))
                .build();        
        mOkHttpClient.newCall(request).enqueue(new Callback() {
        	@Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // A network failure reports the fixed code 99, the same code used when parsing
                // fails.
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so it is kept as a string before parsing.
                String strJSON = response.body().string();

                try {
                	JSONObject tempObj = new JSONObject(strJSON);
                	tempObj.length();

                    JSONArray tempJsonArray = tempObj.getJSONArray("data");
                    // Each row overwrites the same fields, so when several rows come back the last
                    // one wins. An empty array leaves the earlier values in place but still
                    // reports success.
                    for (int i = 0; i < tempJsonArray.length(); i++) {
                    	JSONObject subObj = tempJsonArray.getJSONObject(i);
                        yjName = subObj.getString("yjname").toString();
                        // The server may send an empty string or the text "null" for a missing
                        // count. Both become 0 instead of being handed to ToolFun.F_StringToInt.
                        if (subObj.getString("cjsz").toString().equals("")||subObj.getString("cjsz").toString().equals("null")) {
    						cjsz = 0;
    					} else {
    						cjsz = ToolFun.F_StringToInt(subObj.getString("cjsz").toString()); 
    					}
                        
                        if (subObj.getString("yjsz").toString().equals("")||subObj.getString("yjsz").toString().equals("null")) {
    						yjsz = 0;
    					} else {
    						yjsz = ToolFun.F_StringToInt(subObj.getString("yjsz").toString()); 
    					}
                        
                        if (subObj.getString("yxjk").toString().equals("")||subObj.getString("yxjk").toString().equals("null")) {
    						yxjk = 0;
    					} else {
    						yxjk = ToolFun.F_StringToInt(subObj.getString("yxjk").toString()); 
    					}
                        
                        // Unlike the other numeric fields, id has no empty or "null" check, so
                        // whatever ToolFun.F_StringToInt returns for such text is stored.
                        id = ToolFun.F_StringToInt(subObj.getString("id").toString());
                        
                        if (subObj.getString("yxtel").toString().equals("")||subObj.getString("yxtel").toString().equals("null")) {
                            yxtel = 0;
    					} else {
    						yxtel = ToolFun.F_StringToInt(subObj.getString("yxtel").toString()); 
    					}
                        
                        if (subObj.getString("vipys").toString().equals("")||subObj.getString("vipys").toString().equals("null")) {
    						vipys = 0;
    					} else {
    						vipys = ToolFun.F_StringToInt(subObj.getString("vipys").toString()); 
    					}
                        
                       
                    }
                    Message message = new Message();
                    // Success is reported only after every row has been copied, so a caller
                    // reacting to successWhat sees the final values.
                    message.what = successWhat;
                    mHandler.sendMessage(message);
                } catch (Exception  e) {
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
