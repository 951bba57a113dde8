/*
 * Runs as a background thread that sends one signed, encrypted insert request for a system message
 * and reports the result to the caller's Handler. The run method builds a parameter map whose
 * SetValue entry is a SQL-style value list encrypted with SecretUtil. It then signs the map's JSON
 * with the current Unix seconds and posts the same map as the request body. OkHttp's asynchronous
 * callback turns the reply into a Message: the caller's what code on a parsed reply, or 105 on a
 * transport or parse failure.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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
import org.json.JSONObject;

public class Data_SysMsg_Add extends Thread {
	private int     			what;
	private long    			userId;
	private String     			fromAccount="";
	private String     			toAccount="";//接收人ID
	
	
	private Context 			context;
	private String				tokenSign="";

	public Handler mHandler;
	
	private Message 			MsgDetail=new Message();
	private int         		retryCount = 0;
	

    /**
     * 构造函数
     * */
    public Data_SysMsg_Add(final long aUserId,String afromAccount,String atoAccount, final Context context, Handler tmpHandler, int tmpWhat,String aTokenSign){
        this.mHandler    	= tmpHandler;
        this.context     	= context;
        this.userId  		= aUserId;
        this.tokenSign		= aTokenSign;
        this.fromAccount	= afromAccount;
        this.toAccount		= atoAccount;
        this.what 			= tmpWhat;
    }

    public void run() {
        super.run();
        long lon=new Date().getTime();
		SecretUtil    util=new SecretUtil();
		// Takes the first ten digits of the 13-digit millisecond count, which gives whole seconds;
		// the same string is used both in the signature and in the timeStamp header.
		String sttt=String.valueOf(lon).substring(0, 10);

		
		Map<String, String>     map = new HashMap<String, String>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("SetCols", "3f5b28a753b2f52d4cbc060db23a0f22f277e803add67117334a5fd667c9960da8a9a9475c187cc2b70ecd8687cbe674");
        map.put("tablename", "bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd");
        // Builds a comma-separated value list: both accounts quoted and escaped, a fixed text, two
        // zeros, the user id and getdate(). Only the encrypted form of this list is sent.
        Object zjz=  util.encrypt("'"+escapeSqlLiteral(fromAccount)+"','"+escapeSqlLiteral(toAccount)+"','系统消息',0,0,"+String.valueOf(userId)+",getdate()");
        map.put("SetValue", String.valueOf(zjz));
      
        
        // The signature input is the seconds string followed by the map's JSON. Its characters are
        // sorted before hashing, so the MD5 depends only on which characters occur and how often,
        // not on their order or on the order of the map's keys.
        String s=sttt+JSON.toJSONString(map).toString();
        char[] s2 = s.toCharArray();
        Arrays.sort(s2);
        
        String newk= DigestUtils.md5Hex(String.valueOf(s2));
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("appId", "YOUR_APP_ID");
        keyMap.put("timeStamp", sttt);
        keyMap.put("signature", newk);
        String keyss=JSON.toJSONString(keyMap).toString();
        
        OkHttpClient client=new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", sttt);
        headers.add("signature", newk);
        headers.add("tokenSign", tokenSign);

        Request request = new Request.Builder()
                .url("http://api.server.example:7702/App/InsertID")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue returns at once, so run ends before any reply arrives; every outcome reaches the
        // caller only through mHandler, on OkHttp's callback thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Message message = new Message();
                // 105 marks a failed exchange and carries no arg1; the parse-error path below
                // sends the same code.
                message.what = 105;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法

                String jsonData = response.body().string();
                //此处如果数据为null则会报异常，不过我们可以根据接口返回的code处理

                try {
                    JSONObject obj = new JSONObject(jsonData);
                    ArrayList<Map<String,Object>> list = new ArrayList<>();
                    int mLoginResult=0;
                    // A non-numeric code makes Integer.valueOf throw, which lands in the catch
                    // block and sends 105 instead of the caller's code.
                    if (Integer.valueOf(obj.getString("code"))==0) {
                        mLoginResult=ToolFun.F_StringToInt(obj.getString("data"));
                    }
                    Message message = new Message();
                    // When code is not 0, arg1 stays 0; otherwise it holds data as converted by
                    // ToolFun.F_StringToInt.
                    message.arg1 = mLoginResult;
                    message.what = what;
                    mHandler.sendMessage(message);
                }
                catch (Exception e) {
                    Message message = new Message();
                    message.what = 105;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Doubles each single quote, so a'b becomes a''b; String.valueOf turns a null account into the
     * text null rather than throwing.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
