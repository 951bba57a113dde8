/*
 * Looks up the stored verification code for one phone number through the remote query endpoint and
 * reports it through an Android Handler. start() runs run(), which escapes and encrypts a filter
 * on the phone number and zt=0. It then signs the request like the other loaders and enqueues it
 * with OkHttp. The reply is read on OkHttp's callback thread into verifyCode before successWhat is
 * sent, so getstrYzm() should be read after that message. Every failure sends 99.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_GetUserYzm extends Thread {

    /**
     * The default Handler built here is replaced by the constructor argument, so every message
     * goes to the caller's Handler.
     */
    public Handler mHandler = new Handler();

    private String remark;
    private long timestamp;
    private String verifyCode;
    private String userPhone = "";
    private int retryCount = 0;
    private String tokenSign = "";
    private int successWhat;

    /**
     * Returns "" before a reply arrives or when the reply has no rows, because the constructor
     * sets verifyCode to "".
     */
    public String getstrYzm(){
        return verifyCode;
    }

    public Data_GetUserYzm(String phone,Handler handler,int sucW,String token){
        this.verifyCode    = "";
        this.userPhone     = phone;
        this.mHandler      = handler;
        this.successWhat   = sucW;
        this.tokenSign     = token;
    }

    @Override
    public void run() {
        // No Runnable was passed to the superclass, so Thread.run does nothing here.
        super.run();
        long Ltimeamp     = new Date().getTime();
        SecretUtil mesc   = new SecretUtil();
        String timeamp    = String.valueOf(Ltimeamp).substring(0,10);
        // escape single quotes so the phone number cannot break out of the SQL literal
        String safePhone  = userPhone == null ? null : userPhone.replace("'", "''");
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        par.put("cols","5736c985097db7ac9694011dcdb77231");
        par.put("tablename", "6ed2088603b888882df2d6bf59415a827b26165754486b5cda0739ca6b0144b1");
        // The filter matches on both the phone number and zt=0 and is encrypted with SecretUtil
        // before it goes into the body.
        par.put("strwhere",  mesc.encrypt("and usersjh='"+safePhone+"' and zt=0"));
        par.put("OrderBy", "01a6653689b2ad14932b85110411b33b");
        // signature: MD5 of the sorted characters of timestamp + request body
        String p = timeamp+ JSON.toJSONString(par).toString();
        char[] chars = p.toCharArray();
        // Sorting discards order, so timestamp "21" with body "{}" is hashed as "12{}".
        Arrays.sort(chars);
        String ign = DigestUtils.md5Hex(String.valueOf(chars));

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", timeamp);
        map.put("signature", ign);
        String jsTJ = JSON.toJSONString(map).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headBuilder = new Headers.Builder();
        headBuilder.add("appId", "YOUR_APP_ID");
        headBuilder.add("timeStamp", timeamp);
        headBuilder.add("signature", ign);
        headBuilder.add("tokenSign", tokenSign);

        Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(headBuilder.build())
                .post(RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(par).toString())
                )
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the callback runs later on OkHttp's own thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // A network failure and a parse failure both send 99.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonSu = response.body().string();
                try {
                    JSONObject jsb = new JSONObject(jsonSu);
                    int lenl = jsb.length();
                    JSONArray arrayData = jsb.getJSONArray("data");
                    for (int i = 0; i < arrayData.length(); i++) {
                        JSONObject jo = arrayData.getJSONObject(i);
                        // Each row overwrites verifyCode, so when several rows match, the last one
                        // in the array wins.
                        verifyCode = jo.getString("yzm").toString();
                    }
                    Message msg = new Message();
                    // Sent after the loop, so verifyCode is already set when the handler sees
                    // successWhat.
                    msg.what    = successWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}
