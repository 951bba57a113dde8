/*
 * Fetches one user's summary figures from the query service on a background thread and reports
 * back through a Handler. run builds a parameter map, signs it with a ten-digit timestamp and an
 * MD5 over the sorted characters of timestamp plus JSON, and posts it asynchronously with OkHttp.
 * The callback copies the values of the returned data rows into the fields and then sends
 * resultCode, or 100 on any failure. Callers start the thread, wait for that message, and only
 * then read the getters, because the fields are written on OkHttp's callback thread just before
 * the message goes out.
 */
package com.beltavex.user;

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

public class Data_MyMain extends Thread {
    /**
     * Replaced by the constructor's handler; every result and failure message is sent to it.
     */
    public Handler mHandler=new Handler();
    private int balance = 0;
    private int workCount = 0;
    private int sendCount = 0;
    private int todayCount = 0;
    private int newSendCount = 0;
    private int messageCount = 0;
    private int newMessageCount = 0;
    private int unusedCount = 0;
    /**
     * The what code sent after a successful parse; failures send 100, so if 100 were passed here
     * success and failure would look the same.
     */
    private int resultCode;
    private String unusedText;
    /**
     * User id placed inside the encrypted tablename expression.
     */
    private int recordId;
    private String token = "";
    private String agreement;

    public Data_MyMain(int userid, Handler handler,int what,String Token)
    {
        mHandler =handler;
        resultCode=what;
        recordId=userid;
        token=Token;
    }

    //实发数量
    public int getIfssl(){return sendCount;}
    //工作数量
    public int getIgzsl(){
        return workCount;
    }
    //今日数量
    public int getIjrdzsl(){
        return  todayCount;
    }
    //留言数量
    public int getIlwsl(){
        return  messageCount;
    }
    //钱包的余额；
    public int  getIwdbsl(){
        return balance;
    }
    //新增发送数量
    public  int   getIxzfssl(){
        return newSendCount;
    }
    //新增留言数量
    public int getIxzlwsl(){
        return  newMessageCount;
    }
    /**
     * Null until a response with at least one data item has been parsed.
     */
    public String getstrYdXy(){return  agreement;}

    @Override
    public void run() {
        super.run();
        Date date = new Date();
        long dateTime = date.getTime();
        SecretUtil secretUtil=new SecretUtil();
        // First ten digits of the millisecond clock, which for a 13-digit value is whole seconds:
        // 1234567890123 becomes 1234567890. This one string feeds both the signature and the
        // timeStamp header.
        String strSid=String.valueOf(dateTime).substring(0,10);
        Map<String,String> maps =new HashMap<String,String>();
        // The fixed hex values are sent as they stand; only tablename is built per call, from
        // recordId through secretUtil.encrypt.
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","7e2b2eb7b03ccb6fd9640b987030bd0dd01c19c6f632cddd545f17237b32a06b0ef905bdf6dbbcd3b57c104d880cf1b809f80555ebb8e3e4f14ed52b9e87448c");
        maps.put("tablename",secretUtil.encrypt("JYAC_HYT.dbo.A_IFN_MyMain("+String.valueOf(recordId)+")"));
        maps.put("strwhere","726f188ee3e40c13d8a3c6239c8fd209");
        maps.put("OrderBy","3038cf1c7677762088199644971a938e");
        StringBuilder sb =new StringBuilder(strSid+JSON.toJSONString(maps).toString());
        char[] ch=sb.toString().toCharArray();
        // Sorting the characters makes the digest depend only on which characters occur and how
        // often, so the key order fastjson emits for the HashMap cannot change it.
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
        // OkHttp rejects a null header value, so the constructor's Token must not be null; an
        // empty token is sent as an empty value.
        hsbuilder.add("tokenSign",token);

        Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(hsbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();

        // enqueue returns at once, so run ends before any reply; the callbacks below run on an
        // OkHttp worker thread, not on the handler's.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                // 100 marks any failure of this query, network or parse.
                message.what=100;
                mHandler.sendMessage(message);
            }

            @Override
            //请求完成之后的回调函数
            public void onResponse(Call call, Response response) throws IOException {
                // This read is outside the try, so an IOException here leaves onResponse without
                // sending any message.
                String StrJSON = response.body().string();
                try {
                    JSONObject json = new JSONObject(StrJSON);
                    Integer icoCount= json.length();
                    // getJSONArray throws when data is missing or not an array, which lands in the
                    // catch and sends 100.
                    JSONArray jsonItems=json.getJSONArray("data");
                    // Each item overwrites every field, so only the last item's values remain; an
                    // empty array keeps the earlier values and still reports success. A missing
                    // key throws partway through an item, leaving that item's earlier fields
                    // already updated.
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject jsonItem=jsonItems.getJSONObject(i);
                        //钱包余额；
                        balance =ToolFun.F_StringToInt(jsonItem.getString("zhye").toString());
                        //工作数量；
                        workCount=ToolFun.F_StringToInt(jsonItem.getString("gzsl").toString());
                        //实发数量
                        sendCount=ToolFun.F_StringToInt(jsonItem.getString("fssl").toString());
                        //新增已发数量
                        newSendCount=ToolFun.F_StringToInt(jsonItem.getString("xzfssl").toString());
                        //今日 数量；
                        todayCount=ToolFun.F_StringToInt(jsonItem.getString("jrdzsl").toString());
                        //留言数量
                        messageCount=ToolFun.F_StringToInt(jsonItem.getString("lwsl").toString());
                        //新增留言数量；
                        newMessageCount=ToolFun.F_StringToInt(jsonItem.getString("xzlwsl").toString());
                        //用户须知
                        agreement=ToolFun.F_StringDealNull(jsonItem.getString("ydxy").toString());
                    }
                    Message message=new Message();
                    // Sent only after every field is written, so the handler can read the getters
                    // on receipt.
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    Message message=new Message();
                    message.what=100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

}
