/*
 * Fetches five counts for one esxzId from a remote query endpoint and reports back through a
 * Handler the caller supplies. run() builds a JSON query body, signs it with a timestamp, and
 * posts it without waiting. The callback copies the first row of the "data" array into the count
 * fields. Read the getters only after a message arrives with the caller's what value; what 99
 * means the request or the parsing failed.
 */
package com.beltavex.esxz;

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

public class Data_EsxzCount extends Thread{

    private Context context;
    private long esxzId;
    private int unpublishedCount;
    private int publishedCount = 0;
    private int settledCount = 0;

    private int reviewedCount = 0;
    private int pendingFollowCount = 0;
    private int extraCount = 0;
    public Handler mHandler = new Handler();
    private int messageWhat;
    private String tokenSign ="";

    /**
     * Replaces the Handler created at field initialisation; what is the message code sent on
     * success.
     */
    public Data_EsxzCount(Context cc, long idTemp, Handler m, int what, String tokenSign) {
        this.context = cc;
        this.esxzId = idTemp;
        this.mHandler = m;
        this.messageWhat = what;
        this.tokenSign = tokenSign;
    }

    //int,待发布数量
    public int getIwfbsl() {
        // Stays 0 until a response with at least one row arrives.
        return unpublishedCount;
    }
    //int,已发布数量
    public int getIdqsl() {
        return publishedCount;
    }
    //int,已结算数量
    public int getIlssl() {
        return settledCount;
    }
    //int,已审查数量
    public int getIyscl() {
        return reviewedCount;
    }
    //int,待跟踪数量
    public int getIgzsl() {
        return pendingFollowCount;
    }

    @Override
    public void run() {
        super.run();

        //向服务器请求
        long tsLong = (new Date()).getTime();
        SecretUtil st = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds, e.g.
        // 1234567890123 gives "1234567890"; the same string feeds the signature and the timeStamp
        // header.
        String jsonObjTime = String.valueOf(tsLong).substring(0, 10);
        Map<String, Object> mapObj = new HashMap<String, Object>();
        mapObj.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        mapObj.put("cols", "7d42cf64819ce2c08230e50491183bedcfaee2ce6b705cdbdb617275422817a2c6a6292f11c47cd14770ee5b08a1d799");
        // Only tablename changes per call, by encrypting a function-call text carrying esxzId.
        mapObj.put("tablename", st.encrypt("WdhlSport.dbo.ifn_esxz_count(" + String.valueOf(esxzId) + ")"));
        mapObj.put("strwhere", "726f188ee3e40c13d8a3c6239c8fd209");
        mapObj.put("OrderBy", "7c73edf80b9ddaa3b83cab316281d55f");
        // This exact string is both the POST body and the signature input, so any change to keys
        // or values changes the signature.
        String CorpCode = JSON.toJSONString(mapObj).toString();
        char[] tmpA = (jsonObjTime + CorpCode).toCharArray();
        // The signature is the MD5 hex of the timestamp plus body with its characters sorted by
        // UTF-16 value, e.g. "12" plus "{a}" sorts to "12a{}".
        Arrays.sort(tmpA);
        String asortCode = String.valueOf(tmpA);
        String signature = DigestUtils.md5Hex(asortCode);
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("appId", "YOUR_APP_ID");
        m.put("timeStamp", jsonObjTime);
        m.put("signature", signature);
        String qqm = JSON.toJSONString(m).toString();
        OkHttpClient client = new OkHttpClient();
        Request.Builder rb = new Request.Builder().url("http://query-server.example:7700/App/Query");
        Headers.Builder hbd = new Headers.Builder();
        hbd.add("appId", "YOUR_APP_ID");
        hbd.add("timeStamp", jsonObjTime);
        hbd.add("signature", signature);
        hbd.add("tokenSign", tokenSign);
        Request rq = rb.headers(hbd.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), CorpCode)).build();
        // enqueue returns at once, so run() ends before any reply; the callbacks run on an OkHttp
        // thread, and sendMessage hands the result to the Handler's thread.
        client.newCall(rq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msghide = new Message();
                msghide.what = 99;
                mHandler.sendMessage(msghide);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try{
                    JSONObject rawData = new JSONObject(strResult);
                    JSONArray contsactJson = rawData.getJSONArray("data");
                    // With an empty array the counts keep their previous values, but the success
                    // message is still sent.
                    if (contsactJson.length() > 0) {
                        JSONObject msg0 = contsactJson.getJSONObject(0);
                        // A missing key makes getString throw into the catch after earlier fields
                        // were assigned, so 99 can follow a partial update.
                        unpublishedCount = ToolFun.F_StringToInt(msg0.getString("wfbsl").toString()); //待发布数量
                        publishedCount = ToolFun.F_StringToInt(msg0.getString("dqfbsl").toString()); //已发布数量;
                        settledCount = ToolFun.F_StringToInt(msg0.getString("yxjsl").toString()); //已结算数量;
                        reviewedCount = ToolFun.F_StringToInt(msg0.getString("yscsl").toString()); //已审查数量
                        pendingFollowCount = ToolFun.F_StringToInt(msg0.getString("wpgzsl").toString()); //待跟踪数量
                    }

                    // Sent only after every count is written, so a handler reacting to messageWhat
                    // reads finished values.
                    Message msghide = new Message();
                    msghide.what = messageWhat;
                    mHandler.sendMessage(msghide);

                }catch (Exception err){
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                    Message msghide = new Message();
                    msghide.what = 99;
                    mHandler.sendMessage(msghide);
                }
            }
        });

    }
}
