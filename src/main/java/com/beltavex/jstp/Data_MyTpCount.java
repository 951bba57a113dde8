/*
 * Fetches two counts for a pair of ids from a remote query service on a background thread and
 * reports completion through an Android Handler. The constructor stores the ids, handler, message
 * code and token. `run` builds a JSON query body, signs it with the timestamp, and posts it
 * asynchronously. The callback stores the returned counts and then sends `messageCode`, or 99 on a
 * network failure. Callers should read the counts through the getters only after that message
 * arrives, because the callback thread writes them.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsTpR;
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

public class Data_MyTpCount extends Thread {
    private Context context;
    private Item_JsTpR item;
    public Handler mHandler = new Handler();

    private int counter = 0;
    private int totalCount = 0;
    private int passCount = 0;
    private int messageCode;
    private int primaryId = 0;
    private int secondaryId = 0;

    private String token = "";

    /**
     * `cid` becomes `primaryId` and `jid` becomes `secondaryId`, and both go into the table
     * expression built in `run`; `token` is sent unchanged as the `tokenSign` header.
     */
    public Data_MyTpCount(int cid, int jid,Handler mHandler, int messageCode, String token) {
        this.mHandler = mHandler;
        this.messageCode = messageCode;
        this.primaryId = cid;

        this.token = token;
        this.secondaryId = jid;
    }

    public int getIZps() {
        return passCount;
    }

    public int getIZrs() {
        return totalCount;
    }

    @Override
    public void run() {
        super.run();
        long now = new Date().getTime();
        SecretUtil util = new SecretUtil();
        // Taking the first 10 digits of the 13-digit millisecond count drops the last three
        // digits, leaving whole seconds.
        String timeStamp = String.valueOf(now).substring(0, 10);
        Map<String, String> wdMap = new HashMap<>();
        wdMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        wdMap.put("cols", "a7c11c6234dbded7748c988e2cf80bd08ded6543286b1f051d9c871ec575c2a1dcb54c2a3d23437b7a164d24ebea9f0771d1c4a9d7da750bf6d02bbd6cbf84e3");
        // The ids are placed in the expression before encryption; for example, ids 5 and 12 give a
        // call ending in "(5,12)".
        wdMap.put("tablename", util.encrypt("WdhlSport.dbo.IFN_JsPx_Bm(" + String.valueOf(primaryId) + "," + String.valueOf(secondaryId) + ")"));
        wdMap.put("strwhere", "2e93324694f7d3e4c349f8872ecde1ce498d79a3b24afb92909095db41262d5d");
        wdMap.put("OrderBy", "b72449254a422656bda294fedb9e8765");
        // signature: md5 of the sorted characters of timestamp + request body
        String signstr = timeStamp + JSON.toJSONString(wdMap).toString();
        // Sorting the characters makes the signature independent of character order, so two
        // serializations of the same map sign alike even if their keys come out in a different
        // order.
        char[] sign = signstr.toCharArray();
        Arrays.sort(sign);
        String signature = DigestUtils.md5Hex(String.valueOf(sign));

        Map<String, String> map = new HashMap<>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", timeStamp);
        map.put("signature", signature);

        String params = JSON.toJSONString(map).toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", token);

        // The body reserializes `wdMap`, so its characters must match those signed above for the
        // signature to hold.
        Request request = new Request.Builder().
                url("http://query.example:7700/App/Query").
                headers(builder.build()).
                post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(wdMap).toString())).
                build();
        // `enqueue` returns at once, so `run` ends before the response arrives, and both callbacks
        // run on an OkHttp thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // The fixed code 99 lets the handler tell a transport failure apart from success,
                // which carries `messageCode`.
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                try {
                    JSONObject jsonAll = new JSONObject(responseData);
                    int count = jsonAll.length();
                    JSONArray resultJSONArray = jsonAll.getJSONArray("data");
                    // Each row overwrites both counts, so only the last row is kept; an empty
                    // array leaves the earlier values (zero at first) and still sends the success
                    // message.
                    for (int i = 0; i < resultJSONArray.length(); i++) {
                        JSONObject jsonObject = resultJSONArray.getJSONObject(i);
                        setTotalCount(ToolFun.F_StringToInt(jsonObject.getString("zrs").toString()));
                        setPassCount(ToolFun.F_StringToInt(jsonObject.getString("zps").toString()));
                    }
                    Message message = new Message();
                    message.what = getMessageCode();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private int getMessageCode() {
        return messageCode;
    }

    private void setPassCount(int n) {
        passCount = n;
    }

    private void setTotalCount(int n) {
        totalCount = n;
    }
}
