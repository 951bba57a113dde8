/*
 * Sends one templated SMS to a single phone number through a remote HTTP endpoint and reports the
 * result to a Handler supplied by the caller. The constructor stores the number, the template id,
 * a list of template parameters, an index and a token. run() encrypts these values with
 * SecretUtil, signs the seconds timestamp together with the JSON body, and queues the POST on
 * OkHttp. The reply comes back as a Message with the caller's what code, arg1 set to the stored
 * index and arg2 set to 1 or 0 for success or failure. A caller that starts several senders can
 * use arg1 to match each reply to its request.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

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

public class Data_SendMSM_Txy extends Thread {
    private String			phone;//电话号码
    private String			templateId;
    private ArrayList<String> phones 	= new ArrayList<String>();
	private Context 		context;
	private String			tokenSign="";
	/**
	 * Echoed back unchanged as arg1 in every result message, including network and parse failures,
	 * so the caller always learns which request finished.
	 */
	private int				index=0;
	private int				what;
	private int				retryCount;
	
	public Handler mHandler=new Handler();
	
	
	/**
     * 构造函数 
     * */
    public Data_SendMSM_Txy(final Context context,ArrayList<String> aPhones,String aPhone,String aTemplateId,int aIndex,Handler tmpHandler,int tmpWhat,String aTokenSign){
        this.context 		= context;
        this.mHandler   	= tmpHandler;
        this.what			= tmpWhat;
        this.phones			= aPhones;
        this.phone			= aPhone;
        this.templateId		= aTemplateId;
        this.index			= aIndex;
        this.tokenSign		= aTokenSign;
    }

    public void run() {
        super.run();
        long lon=new Date().getTime();
		SecretUtil    util=new SecretUtil();
		// Keeps the first 10 of the 13 millisecond digits, which are whole seconds. The same
		// string is used for the signature and for the timeStamp header.
		String sttt=String.valueOf(lon).substring(0, 10);
		String mKey= util.encrypt("wdrunandroid_0");
		
		final String strphone=util.encrypt(phone);
        final String strTemplate=util.encrypt(templateId);
        // The parameter list is sent in its ArrayList text form, so values a and b become "[a,
        // b]". It goes through encrypt_No, not encrypt like the phone number and template id.
        final String strParamsdet=util.encrypt_No(phones.toString());
        
		Map<String, String>     map = new HashMap<String, String>();
        map.put("phone", strphone);
        map.put("paramset", strParamsdet);
        map.put("templateid", strTemplate);
        
        final String    s=sttt+JSON.toJSONString(map).toString();
        char[] s2 = s.toCharArray();
        // The characters are sorted before hashing, so the MD5 does not depend on the order in
        // which the HashMap serializes its three keys.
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
                .url("http://api.server.example:7700/common/SendMessage")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue returns at once and the thread ends. The callbacks below run on OkHttp's
        // threads, and sendMessage hands each result to the Handler's own looper.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Message message = new Message();
                message.what = what;
                message.arg1 = index;
                message.arg2 = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功执行的方法

                String jsonData = response.body().string();
                //此处如果数据为null则会报异常，不过我们可以根据接口返回的code处理

                try {
                    JSONObject obj = new JSONObject(jsonData);

                    Message message = new Message();
                    message.what = what;
                    JSONObject jsonObjMessage     = obj.getJSONObject("message");
                    // Only the text of the "message" object is checked for the failure word; any
                    // other content counts as success with arg2 1.
                    if (!jsonObjMessage.toString().contains("失败")) {
                        message.arg1 = index;
                        message.arg2 = 1;//成功
                        message.obj = "短信发送成功！";
                    }
                    else{
                        message.arg1 = index;
                        message.arg2 = 0;
                        message.obj = "短信发送失败！";
                    }
                    mHandler.sendMessage(message);
                }
                catch (Exception e) {
                	System.out.println(e.getMessage());
                	e.printStackTrace();
                    Message message = new Message();
                    message.what = what;
                    message.arg1 = index;
                    message.arg2 = 0;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
