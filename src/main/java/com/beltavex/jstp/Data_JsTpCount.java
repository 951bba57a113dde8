/*
 * Asks a query service for one integer, zinfo, for a given jspxId and hands it back through a
 * Handler. The constructor stores the id, handler, result code and token. run, started with
 * Thread.start, builds a query map, signs it with a timestamp and posts it asynchronously with
 * OkHttp. The response callback parses the data array, stores zinfo in a field and then posts a
 * message whose what is resultCode, after which the caller reads the value with getIZInfo.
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

//获得教学指导指导数
public class Data_JsTpCount extends Thread {
    private Context context;
    private int count = 0;
    /**
     * Written on OkHttp's callback thread; it stays 0 until a response with at least one data row
     * is parsed.
     */
    private int zInfo = 0;
    private int jspxId = 0;
    private Item_JsTpR item;
    private String tokenSign = "";
    public Handler mHandler = new Handler();
    private int resultCode;

    /**
     * The handler passed in replaces the default one, so the result message is delivered to the
     * caller's handler.
     */
    public Data_JsTpCount(int jspxId,Handler mHandler, int resultCode ,String token) {
        this.mHandler = mHandler;
        this.resultCode = resultCode;
        this.jspxId = jspxId;
        this.tokenSign = token;
    }

    /**
     * Meaningful only after the resultCode message arrives; before that it returns 0.
     */
    public int getIZInfo() {
        return this.zInfo;
    }

    public void run() {
        super.run();
        long traceId = (new Date()).getTime();
        SecretUtil secretUtil = new SecretUtil();
        // The first ten digits of the millisecond clock are epoch seconds, so 1234567890123
        // becomes "1234567890".
        String timeStamp = String.valueOf(traceId).substring(0,10);
        Map<String,String> maps = new HashMap<String,String>();
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","a7c11c6234dbded7748c988e2cf80bd0975d09cb2f81792df5d2c7471fcef32b");
        maps.put("tablename","7d2bd143e68f579349e6d13eca260957c7a43662e705111db24e43e879fa5e03");
        // The filter is the only entry that depends on jspxId; the other values are fixed.
        maps.put("strwhere",secretUtil.encrypt("and zt=1 and jspxid=" + String.valueOf(jspxId)));
        maps.put("OrderBy","22604e2065933f98e575acee9f6a56be");
        String toSignString = timeStamp + JSON.toJSONString(maps).toString();
        char[] arrayChar = toSignString.toCharArray();
        // Hashing the sorted characters makes the MD5 depend only on which characters occur, so
        // the order in which the HashMap serializes its keys cannot change it; "ba1" and "ab1"
        // both hash as "1ab".
        Arrays.sort(arrayChar);
        String signature = DigestUtils.md5Hex(String.valueOf(arrayChar));
        Map<String,String> header = new HashMap<>();
        header.put("appId","YOUR_APP_ID");
        header.put("timeStamp",timeStamp);
        header.put("signature",signature);
        String headers = JSON.toJSONString(header).toString();

        OkHttpClient client = new OkHttpClient();
        String url = "http://api.example:7700/App/Query";
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",tokenSign);
        Request request = new Request.Builder().url(url).headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();
        Call call =  client.newCall(request);

        // enqueue returns at once and the callback runs on an OkHttp thread, so run ends before
        // the response arrives.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ResponseStr = response.body().string();
                try {
                    JSONObject jObject = new JSONObject(ResponseStr);
                    int size = jObject.length();
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    // Each row overwrites zInfo, so with several rows the last one wins.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sonObject = jsonArray.getJSONObject(i);

                        zInfo = ToolFun.F_StringToInt(sonObject.getString("zinfo").toString());
                    }

                    // Sent even when the data array is empty. A failed request or a JSON error
                    // sends no message, so the handler is not notified.
                    Message msg=new Message();
                    msg.what=resultCode;//自定义
                    mHandler.sendMessage(msg);
                }catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

}
