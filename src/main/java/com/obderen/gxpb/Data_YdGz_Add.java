/*
 * Inserts one record that pairs userId with gzType, then reports the outcome through a Handler
 * message whose arg1 holds the returned id. run() encrypts the uuid and a comma-separated
 * SetValue, signs the JSON body with a seconds timestamp, and enqueues a POST, returning before
 * any reply. Any reply that parses sends resultWhat, with arg1 set to the id when code is 0 and to
 * 0 otherwise. A network failure or a parse error sends 215 with arg1 0, so callers must check
 * both what and arg1.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

public class Data_YdGz_Add extends Thread {

    private Context context;
    private long userId;  //登录时的ID;
    private int gzType;
    public Handler mHandler;
    private int counter=0;
    private int resultWhat;

    /**
     * Every outcome is sent to _handler, which therefore must not be null.
     */
    public Data_YdGz_Add(long _userId, int _gzType, Handler _handler, int _what, final String _tokenSign){
        mHandler = new Handler();
        mHandler = _handler;
        gzType = _gzType;
        userId = _userId;
        resultWhat = _what;
        // Field initializers run before the constructor body, so this assignment wins over the ""
        // default declared below.
        tokenSign = _tokenSign;
    }

    //客户端令牌
    private String tokenSign="";

    @Override
    public void run(){
        super.run();
        long timeStamp = new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        // The first ten digits of the millisecond clock give seconds, and that string is shared by
        // the signature and the timeStamp header.
        String strTimeStamp = String.valueOf(timeStamp).substring(0,10);  //时间戳
        //获取url传值参数
         String strUUId = "wdrunandroid_" + String.valueOf(userId);
         strUUId = secretUtil.encrypt(strUUId);
         // Values are comma-joined in this order before encryption, e.g. userId 42 and gzType 7
         // give "42,7,getdate(),0"; getdate() is sent as literal text.
         String strSetValue = secretUtil.encrypt(String.valueOf(userId) + "," + String.valueOf(gzType) + ",getdate(),0");
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("uuid", strUUId);
        // SetCols and tablename are fixed literals sent unchanged; only uuid and SetValue are
        // encrypted at runtime.
        map.put("SetCols","16041b4afefef2d7a275afbbfa19c1805a0f5a1b4e97a6dbc9e0fe0f0a7a217f");
        map.put("tablename","21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba");
        map.put("SetValue",strSetValue);
        String item = JSON.toJSONString(map);
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        String stritemEncry =  strTimeStamp + item.toString();
        // The signature is the MD5 hex of the timestamp plus the exact body posted, with
        // characters sorted ascending before hashing.
        char[] chars = stritemEncry.toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        Map<String, String> mapHead ;
        mapHead = new HashMap<String, String>();
        mapHead.put("appId", "YOUR_APP_ID");
        mapHead.put("timeStamp", strTimeStamp);
        mapHead.put("signature", signature);

        String strHEad  = JSON.toJSONString(mapHead);
        String head = strHEad.toString();

        //-----------------------------------------------创建OKHTTP请求-------------------------------------------------------------------------------------------------------------
        OkHttpClient client = new OkHttpClient();
        Headers.Builder secretBuilder = new Headers.Builder();
        secretBuilder.add("appId", "YOUR_APP_ID");
        secretBuilder.add("timeStamp", strTimeStamp);
        secretBuilder.add("signature", signature);
        secretBuilder.add("tokenSign", tokenSign);  //客户端令牌
        Headers headers = secretBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7702/App/InsertID")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), item))
                .build();
        Call call = client.newCall(request);
        // Asynchronous: both callbacks run on an OkHttp thread after run() has finished.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msgErr = new Message();
                msgErr.arg1 = 0;    //0:失败,其它:ID
                msgErr.what = 215;
                mHandler.sendMessage(msgErr);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONObject json = new JSONObject(strResult);
                    new ArrayList<>();
                    String StringID = "0";
                    // code is parsed as an integer, so a non-numeric code throws into the catch
                    // and sends 215. A numeric non-zero code leaves StringID at "0" and still
                    // sends resultWhat.
                    if (Integer.valueOf(json.getString("code")) == 0) {
                        StringID = json.getString("data");
                    }
                    Message msg = new Message();
                    // data must be an integer string, e.g. "57" gives arg1 57; anything else
                    // throws and the catch sends 215 instead.
                    msg.arg1 = Integer.valueOf(StringID);  //返回参数
                    msg.what = resultWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception ep) {
                    Message msgErr = new Message();
                    msgErr.arg1 = 0;    //0:失败,其它:ID
                    msgErr.what = 215;
                    mHandler.sendMessage(msgErr);
                    ep.printStackTrace();
                }
            }
        });
    }
}
