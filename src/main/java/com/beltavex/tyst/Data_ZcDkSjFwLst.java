/*
 * Fetches, on a thread of its own, the list of time-range entries for one insid from the same
 * query endpoint. run serializes a request map, signs it with MD5 over the sorted characters of
 * the seconds timestamp plus the body, and posts it asynchronously. The callback turns each
 * element of the "data" array into an Item_St_QdSjFw in items, then posts msgWhat to mHandler, or
 * 99 on any failure. Since the list fills on OkHttp's thread after run returns, ArrTdGg should be
 * read once msgWhat arrives.
 */
package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_St_QdSjFw;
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

//获取指定站点电控时间范围列表
public class Data_ZcDkSjFwLst extends Thread {
    /**
     * Per-row scratch fields, overwritten for each element parsed, so only the last row's values
     * remain afterwards.
     */
    private int id = 0;
    private int insId = 0;
    private String startTime;
    private String endTime;
    private String weekday;
    private String area = "";
    /**
     * Appended to by every handled response and never cleared.
     */
    private ArrayList<Item_St_QdSjFw> items = new ArrayList<Item_St_QdSjFw>();
    private String token = "";
    public android.os.Handler mHandler = new Handler();
    private Item_St_QdSjFw currentItem;
    /**
     * Success code only; both failure paths send 99 instead.
     */
    private int msgWhat;
    /**
     * Stores the arguments only; the request is made from run once the thread starts.
     */
    public Data_ZcDkSjFwLst(int pInsId, android.os.Handler pHandler, int pMsgWhat, String pToken) {
        this.insId = pInsId;
        this.mHandler = pHandler;
        this.msgWhat = pMsgWhat;//成功后上传的消息值
        this.token = pToken;
    }
    /**
     * Hands out the list itself rather than a copy.
     */
    public ArrayList<Item_St_QdSjFw> ArrTdGg() {
        return this.items;
    }
    @Override
    public void run() {
        super.run();
        // A 13-digit millisecond value today; cutting to 10 digits gives seconds, e.g.
        // 1700000000999 becomes "1700000000".
        long timeStamp = new Date().getTime();//当前时间戳；
        //构建post的签名后的签名内容数据******************************************************
        SecretUtil secretUtil = new SecretUtil();
        //获取13位时间戳开头的10位生成签名规则
        String time = String.valueOf(timeStamp).substring(0,10);//签名时间戳。
        Map<String,String> p_Map = new HashMap<String,String>();
        p_Map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        p_Map.put("cols","b80fdd37e1b03ecd59b961e51e1b810b50425e12f1c21ab36f6043bc5c60af79");
        p_Map.put("tablename","c885307b8c7609ca027253c249495dfe8f264e3eaf7447c9f78abf9e31188b40");
        // The filter is built from insId, e.g. insId 12 gives "and insid=12", and encrypted before
        // going into the body.
        String strWhere = secretUtil.encrypt("and insid=" + String.valueOf(insId));
        p_Map.put("strwhere", strWhere);
        p_Map.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        // The same string is hashed and sent, so the body must be final before this point.
        String postBody = JSON.toJSONString(p_Map).toString();
        //构建内容并加密
        String source_str = time + postBody;
        char[] secredcont = source_str.toCharArray();
        // Characters are sorted ascending before hashing, so the digest ignores the order of the
        // timestamp and body characters.
        Arrays.sort(secredcont);//默认由小到大排列
        // md5Hex returns the 32-character hex digest sent as the signature header.
        String signature = DigestUtils.md5Hex(String.valueOf(secredcont));
        //构建end********************************************
        //定义header
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",time);
        headers.put("signature",signature);
        JSON.toJSONString(headers).toString();


        OkHttpClient mOkHttpClient = new OkHttpClient();
        Headers.Builder header = new Headers.Builder();
        header.add("appId","YOUR_APP_ID");
        header.add("timeStamp",time);
        header.add("signature",signature);
        // The token passed to the constructor travels as tokenSign next to the signing headers.
        header.add("tokenSign",this.token);
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url("http://api.example:7700/App/Query")
                .headers(header.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),postBody))
                .build();

        // The call runs on OkHttp's threads; run returns right after enqueue.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Message msg = new Message();
                msg.what = 99;//返回信息
                mHandler.sendMessage(msg);
            }
            //请求成功后执行
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that is not a JSON object fails in the constructor below and ends in the
                // catch with 99.
                final String jsonData = response.body().string();

                //处理成JSONObject对象
                //主要是获取data数组对象
                try{
                    JSONObject jo = new JSONObject(jsonData);
                    jo.length();
                    // An absent or non-array "data" throws; an empty array still reports msgWhat
                    // with no items added.
                    JSONArray jaData = jo.getJSONArray("data");
                    for (int i = 0; i < jaData.length(); i++) {
                        JSONObject jItem = jaData.getJSONObject(i);
                        id = ToolFun.F_StringToInt(jItem.getString("id").toString());
                        // The time, weekday and area values are kept as raw strings with no
                        // conversion, unlike id.
                        startTime = jItem.getString("kqqssj").toString();
                        endTime = jItem.getString("kqjssj").toString();
                        weekday = jItem.getString("kqxq").toString();
                        area = jItem.getString("dkqyfw").toString();

                        // One new item per row, built from the scratch fields just read.
                        currentItem = new Item_St_QdSjFw(id,startTime,endTime,weekday,area);
                        items.add(currentItem);
                    }
                    // Posted after every row is added, so the handler sees the full list.
                    Message msg = new Message();
                    msg.what = msgWhat;//返回信息
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex){
                    // Rows parsed before the exception remain in items while 99 is reported.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message msg = new Message();
                    int msgW = 99;
                    msg.what = msgW;//返回信息
                    mHandler.sendMessage(msg);
                }



            }


        });



    }
}
