/*
 * Sends one insert request, built from a column list, a value string and a table name, to the
 * InsertID endpoint from a background thread. run puts the fields in a map, signs them with the
 * current time in seconds, puts appId, timestamp, signature and tokenSign in the headers, and
 * posts the map as JSON. Both callbacks are empty, so no result reaches the caller.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;

/**
 * 插入数据库记录
 *
 */
public class Data_GgInsertNoBk extends Thread {
    /**
     * The no-argument Handler binds to the constructing thread's Looper and throws if there is
     * none, so this object must be built on a Looper thread.
     */
    public Handler mHandler = new Handler();
    private Context context;
    private int counter;
    private int mode;
    private int flag;
    private int limit;
    private String cols;
    private String tableName;
    private String setValue;
    private String tokenSign = "";

    /**
     * 实例化参数
     *
     * @param mode         mode
     * @param cols         cols
     * @param setValue     setValue
     * @param tableName    tableName
     * @param tokenSign    tokenSign
     */
    public Data_GgInsertNoBk(int mode, String cols, String setValue, String tableName, String tokenSign) {
        this.cols = cols;
        this.tableName = tableName;
        this.setValue = setValue;
        this.tokenSign = tokenSign;
        this.mode = mode;
    }

    /**
     * 不带 tokenSign 的形式(tokenSign 为空)
     */
    public Data_GgInsertNoBk(int mode, String cols, String setValue, String tableName) {
        // Delegates with an empty tokenSign, so the tokenSign header is still sent, with an empty
        // value.
        this(mode, cols, setValue, tableName, "");
    }

    @Override
    public void run() {
        // Call start() so that signing runs off the caller's thread; run returns as soon as the
        // call is enqueued.
        super.run();

        long timeStamp = new Date().getTime();
        final SecretUtil util_secret = new SecretUtil();
        // Date.getTime gives milliseconds, so the first ten digits of a 13-digit value are whole
        // seconds: 1234567890123 becomes "1234567890".
        final String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("SetCols", cols);
        map.put("tablename", tableName);
        map.put("SetValue", setValue);

        // The timestamp string is prefixed to this JSON, the characters are sorted and the result
        // is MD5-hashed to 32 lowercase hex digits. Sorting means the signature does not depend on
        // the order in which the HashMap's keys are written: "31" plus {"b":"a"} sorts to
        // """"13:ab{}.
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j.toString();//生成sign
        char[] chars = json.toCharArray();
        Arrays.sort(chars);
        String sign = String.valueOf(chars);
        String sign1 = DigestUtils.md5Hex(sign);
        Map<String, String> map1 = new HashMap<>();
        map1.put("appId", "YOUR_APP_ID");
        map1.put("timeStamp", timeStamp_s);
        map1.put("signature", sign1);
        String jj1 = JSON.toJSONString(map1);

        //实例化OKHttpClient类
        OkHttpClient.Builder httpClientBuilder1 = new OkHttpClient.Builder();
        //判断连接超时时间
        httpClientBuilder1.connectTimeout(30, TimeUnit.SECONDS);
        //判断读取超时时间
        httpClientBuilder1.readTimeout(30, TimeUnit.SECONDS);
        //判断写入数据超时时间
        httpClientBuilder1.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient httpClient1 = httpClientBuilder1.build();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();
        // The body serializes the same map that was signed, and the timeStamp header is the same
        // string that was hashed, so the two must stay in step.
        Request request1 = new Request.Builder()
                .url("http://api.example:7702/App/InsertID")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = httpClient1.newCall(request1);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

            }
        });
    }

}
