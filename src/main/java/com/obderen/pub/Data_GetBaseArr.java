/*
 * Runs on a background thread and posts a signed JSON query to a remote endpoint. It turns each
 * row of the reply's "data" array into an Item_BaseArr and then tells a Handler it has finished.
 * run() builds the request map and derives an MD5 signature from the seconds timestamp plus the
 * serialized map. It sends the signature in headers with the app id and the caller's token. The
 * OkHttp callback fills baseArrs and sends msgWhat when parsing succeeds, or 99 if any exception
 * occurs. Callers start() the thread and should read getBaseArr() only after that message arrives.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.Item_BaseArr;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetBaseArr extends Thread {

    /**
     * These are defaults that each parsed row overwrites before an item is built. After parsing
     * they hold the last row's values.
     */
    private int gpsLimit=30;
    private int vehicleCount=100;
    private int xxfbWdb=1;
    private int pcfbWdb=1;
    private int pcywWdb=100;
    private int tjzsWdb=10;
    private double hbsxf=0.06;
    private double hbzd=0.01;
    private double hbzg=0.5;
    private double pbglsd=0.4;
    private double pbglgpssd=0.4;
    private int pbgljd=100;
    private int pbglgpsjd=100;
    private double pbzsjlcs=1;
    private double pbdwcfxs=1;
    private double pbsdcfxs=1;
    private int noteds=120;

    private int vipnf=120;
    private int vipyf=10;
    private int pbfgpsjrjd=0;
    private int reserved=0;

    private int msgWhat;
    private String token="";
    /**
     * The callback adds one entry per element of the response's "data" array.
     */
    private ArrayList<Item_BaseArr> baseArrs=new ArrayList<>();
    private Item_BaseArr baseArrItem;
    public Handler mHandler=new Handler();

    /**
     * Returns the live list, which stays empty until onResponse has added rows.
     */
    public ArrayList<Item_BaseArr> getBaseArr(){
        return baseArrs;
    }

    /**
     * The handler receives the completion message, what is the code sent on success, and token
     * becomes the tokenSign header.
     */
    public Data_GetBaseArr(Handler handler,int what,String token){
        this.mHandler=handler;
        this.msgWhat=what;
        this.token=token;
    }

    @Override
    public void run() {
        super.run();
        // This is milliseconds since the epoch. The first ten digits are the seconds value, for
        // example 1700000000123 gives "1700000000".
        long timestamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String appId = "YOUR_APP_ID";
        // 取秒级时间戳
        String signStr = String.valueOf(timestamp).substring(0,10);

        // 请求参数
        Map<String,Object> postArr=new HashMap<>();
        postArr.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        postArr.put("cols","9da6c2c013ffe385ced873f81d0b0145ea3a772a9c1b78d7503cd5608c538ffab6d353d35ec0b1038e7682c79140573a5126fee5b3cdf859e42a5eda2885afa64d8a48b09529af5b804c20959dd06613ec7aa848fcb4279051da01596231139fe3e191e8a28c125f0c5aafe1298ab49865f910e693ddf0b2b61e07f6705712e67c975127c49e8d06aa8ed1c579d00ac4bb27d487b566679a31f1887f281c087ac1f105b9578ed702c4a6d573a92049e5");
        postArr.put("tablename","276753db1420162c8f68c7ed496fc50ba1082a450e60b4c042e3519cf52537f9");
        postArr.put("strwhere","e660f351bee551ca7ca0de188f92bf25");
        postArr.put("OrderBy","d0f2c6bda185e89078282d003604efd9");


        // The signature input is the seconds string followed by the JSON of the parameter map.
        // Sorting its characters means the digest depends only on which characters occur and how
        // often, so the key order in the JSON does not change it.
        String signStr1 = signStr+JSON.toJSONString(postArr).toString();
        char[] chars = signStr1.toCharArray();
        // 排序并转成字符串
        Arrays.sort(chars);
        String sorted = String.valueOf(chars);
        // md5签名
        sorted = DigestUtils.md5Hex(sorted);
        // The body is serialized from the same map, so it contains the same characters that went
        // into the signature.
        String user=JSON.toJSONString(postArr).toString();
        Map<String,Object> authHeadArr=new HashMap<>();

        authHeadArr.put("appId",appId);
        authHeadArr.put("timeStamp", signStr);
        authHeadArr.put("signature", sorted);
        String signHead=JSON.toJSONString(authHeadArr).toString();


        OkHttpClient okHttpClient = new OkHttpClient();
        //拼装请求头
        Headers.Builder hb=new Headers.Builder();
        // The headers carry the same timestamp and signature values that were computed above, plus
        // the constructor token as tokenSign.
        hb.add("appId", appId);
        hb.add("timeStamp", signStr);
        hb.add("signature", sorted);
        hb.add("tokenSign",this.token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(hb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),user))
                .build();
        // enqueue returns at once, so run() ends before any reply arrives. Results come back in
        // onResponse on an OkHttp worker thread, not the caller's thread.
        okHttpClient.newCall(request).enqueue(new Callback() {//创建一个新的Call对象,异步加入请求队列中，服务器返回结果后回调方法
            @Override
            public void onFailure(Call call, IOException e) {//回调方法在子线程中执行
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be consumed only once, so it is read into a string before
                // parsing.
                String resultTxt=response.body().string();
                // 以下是JSON解析代码
                try {
                    JSONObject jsonObject = new JSONObject(resultTxt);
                    int success = jsonObject.length();
                    // getJSONArray throws if "data" is missing or is not an array, which jumps to
                    // the catch and sends code 99.
                    JSONArray result = jsonObject.getJSONArray("data");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        // Each getString throws if its key is absent, so one missing field stops
                        // the loop. Rows already added stay in baseArrs even though the failure
                        // code is sent.
                        gpsLimit = ToolFun.F_StringToInt(obj.getString("gpssxje").toString());
                        vehicleCount= ToolFun.F_StringToInt(obj.getString("cczc").toString());
                        xxfbWdb= ToolFun.F_StringToInt(obj.getString("xxfbwdb").toString());
                        pcfbWdb = ToolFun.F_StringToInt(obj.getString("pcfbwdb").toString());
                        pcywWdb= ToolFun.F_StringToInt(obj.getString("pcwywdb").toString());
                        tjzsWdb= ToolFun.F_StringToInt(obj.getString("tjzswdb").toString());
                        hbsxf= ToolFun.F_StringToDdb(obj.getString("hbsxf").toString());
                        hbzd= ToolFun.F_StringToDdb(obj.getString("hbzd").toString());
                        hbzg= ToolFun.F_StringToDdb(obj.getString("hbzg").toString());
                        pbglsd= ToolFun.F_StringToDdb(obj.getString("pbglsd").toString());
                        pbglgpssd= ToolFun.F_StringToDdb(obj.getString("pbglgpssd").toString());
                        pbgljd= ToolFun.F_StringToInt(obj.getString("pbgljd").toString());
                        pbglgpsjd= ToolFun.F_StringToInt(obj.getString("pbglgpsjd").toString());
                        pbzsjlcs= ToolFun.F_StringToDdb(obj.getString("pbzsjlcs").toString());
                        pbdwcfxs= ToolFun.F_StringToDdb(obj.getString("pbdwcfxs").toString());
                        pbsdcfxs= ToolFun.F_StringToDdb(obj.getString("pbsdcfxs").toString());
                        noteds= ToolFun.F_StringToInt(obj.getString("noteds").toString());
                        vipnf=  ToolFun.F_StringToInt(obj.getString("vipnf").toString());
                        vipyf= ToolFun.F_StringToInt(obj.getString("vipyf").toString());
                        pbfgpsjrjd= ToolFun.F_StringToInt(obj.getString("pbfgpsjrjd").toString());
                        // The argument order must match the Item_BaseArr constructor's parameter
                        // order, because most of these values share the types int or double and a
                        // swap would still compile.
                        baseArrItem=new Item_BaseArr(gpsLimit,vehicleCount,xxfbWdb,pcfbWdb,pcywWdb,tjzsWdb,hbsxf,hbzd,hbzg,pbglsd,pbglgpssd,pbgljd
                        ,pbglgpsjd,pbzsjlcs,pbdwcfxs,pbsdcfxs,noteds,vipnf,vipyf,pbfgpsjrjd);
                        baseArrs.add(baseArrItem);
                    }
                    //搜索结束，告诉主线程搜索成功
                    Message message=new Message();
                    // This is sent only after every row has been added, so a handler that reads
                    // getBaseArr() here sees the complete list.
                    message.what=msgWhat;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println( e.getMessage());
                    e.printStackTrace();
                    Message message=new Message();
                    // 99 marks a parse failure and goes to the same handler that receives the
                    // success code.
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
