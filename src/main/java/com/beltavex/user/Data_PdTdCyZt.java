/*
 * Queries a remote service for a status value tied to one user and one parcel number, then reports
 * it through a Handler. The run method builds a parameter map, signs the request from a seconds
 * timestamp plus the map's JSON, and posts it asynchronously with OkHttp. The callback parses the
 * reply, stores the status field, and sends a Message whose what is the caller's code and whose
 * arg1 is the result.
 */
package com.beltavex.user;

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

//判断状态
public class Data_PdTdCyZt extends Thread {
    /**
     * The constructor replaces this default Handler with the caller's, so messages arrive on the
     * caller's Handler.
     */
    public Handler mHandler=new Handler();
    private  int status;
    private  Context context;
    private  long userId;
    private  int parcelNo;
    private int resultCode;
    private int unusedCount = 0;
    private String token = "";

    /**
     * Call start(), not run() directly, so the request setup happens off the caller's thread; what
     * becomes the Message.what of the reply.
     */
    public Data_PdTdCyZt(long user,int clue,int what,Handler handler,String Token)
    {
        userId=user;
        parcelNo=clue;
        mHandler=handler;
        resultCode=what;
        token = Token;
    }
    /**
     * status is written on OkHttp's callback thread; until a reply is parsed this returns 0, or -1
     * once an empty result arrives.
     */
    public int getIzt()
    {
        return  status;
    }
    @Override
    public void run() {
        super.run();
        Date date = new Date();
        long dateTime = date.getTime();
        SecretUtil secretUtil=new SecretUtil();
        // Keeps the first ten digits of the millisecond time, i.e. seconds: 1234567890123 becomes
        // "1234567890".
        String strSid=String.valueOf(dateTime).substring(0,10);
        Map<String,String> maps =new HashMap<String,String>();
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","2a3ef94ca3763649a6499b8655795427");
        maps.put("tablename","1f4bd7039cc1424a9cb44e3124ecc9eb9ad506e64670784a6944222ce8357545");
        // The filter combines userId and parcelNo, e.g. user 5 and parcel 3 give "and yhid=5 and
        // tdbh=3", before encryption.
        maps.put("strwhere", secretUtil.encrypt("and yhid="+String.valueOf(userId)+" and tdbh="+String.valueOf(parcelNo)));
        maps.put("OrderBy","d0f2c6bda185e89078282d003604efd9");
        StringBuilder sb =new StringBuilder(strSid+JSON.toJSONString(maps).toString());
        char[] ch=sb.toString().toCharArray();
        // Sorting the characters makes the MD5 signature independent of the order in which the
        // HashMap serializes its keys.
        Arrays.sort(ch);
        String strss= DigestUtils.md5Hex(String.valueOf(ch));
        Map<String,String> headers =new HashMap<String,String>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",strSid);
        headers.put("signature",strss);
        String strAppInfo=JSON.toJSONString(headers).toString();
        //使用OKHttp
        OkHttpClient client = new OkHttpClient();
        Headers.Builder hsbuilder=new Headers.Builder();
        hsbuilder.add("appId","YOUR_APP_ID");
        hsbuilder.add("timeStamp",strSid);
        hsbuilder.add("signature",strss);
        hsbuilder.add("tokenSign",token);

        Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(hsbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();

        // enqueue returns at once, so run ends before any reply; results only come back through
        // mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                // -2 signals a network failure, distinct from the -1 "no row" result.
                message.arg1=-2;
                message.what=resultCode;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String StrJSON = response.body().string();

                try {
                    JSONObject json = new JSONObject(StrJSON);
                    Integer icoCount= json.length();
                    // A reply without a "data" array throws here and is reported as -2 by the
                    // catch below.
                    JSONArray jsonItems=json.getJSONArray("data");
                    // -1 stays when the array is empty; otherwise the first row's zt field is
                    // converted and used.
                    status=-1;
                    if (jsonItems.length()>0)
                    {
                        JSONObject jsonItem=jsonItems.getJSONObject(0);
                        status=ToolFun.F_StringToInt(jsonItem.getString("zt"));
                    }
                    Message message=new Message();
                    message.arg1=status;
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message message=new Message();
                    // Any parse or conversion error is also reported as -2.
                    message.arg1=-2;
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}
