/*
 * Runs on its own thread to ask a remote query endpoint whether any row matches the given table,
 * columns and filter, and reports the answer through a Handler. run() builds a request map and
 * signs it by sorting the characters of the seconds timestamp plus the serialized map, then
 * hashing them with MD5. It posts the map as JSON with the signature, timestamp and tokenSign as
 * headers. The OkHttp callback stores 1 or 0 in result depending on whether the reply's data array
 * is non-empty, then sends successWhat; network or parse failures send what 101 with the error
 * text instead. Callers start the thread and read GetIzt() once the successWhat message arrives.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取数据库信息，用于判断
 *
 */
public class Data_GgPdOnly extends Thread {
    /**
     * The constructor replaces this with its own argument, and every outcome message of run() goes
     * to whichever Handler is stored here.
     */
    public Handler mHandler = new Handler();
    private Context context;

    private long timeout = 0;
    private String cols = "";
    private String tableName = "";
    /**
     * 1 when the last reply had a non-empty data array, 0 otherwise or before any reply; it is
     * written on OkHttp's callback thread just before the success message is sent.
     */
    private int result = 0;
    private String strWhere = "";
    private String orderBy = "";
    private String tokenSign = "";
    private int successWhat;
    private int count = 0;

    /**
     * 实例化参数
     *
     * @param context     context
     * @param timeout     timeout
     * @param strWhere    strWhere
     * @param mHandler    mHandler
     * @param successWhat successWhat
     * @param cols        cols
     * @param tableName   tableName
     * @param orderBy     orderBy
     * @param tokenSign   tokenSign
     */
    public Data_GgPdOnly(Context context, long timeout, String strWhere, Handler mHandler, int successWhat, String cols, String tableName, String orderBy, String tokenSign) {
        // Only stores the arguments, and no request is made until start() runs run(); cols,
        // tableName, strWhere and orderBy go into the request map unchanged.
        this.context = context;
        this.timeout = timeout;
        this.strWhere = strWhere;
        this.mHandler = mHandler;
        this.successWhat = successWhat;
        this.cols = cols;
        this.tableName = tableName;
        this.orderBy = orderBy;
        this.tokenSign = tokenSign;
    }

    /**
     * 不带 tokenSign 的形式(tokenSign 为空)
     */
    public Data_GgPdOnly(Context context, long timeout, String strWhere, Handler mHandler, int successWhat, String cols, String tableName, String orderBy) {
        // An empty tokenSign is still sent as a tokenSign header, with an empty value.
        this(context, timeout, strWhere, mHandler, successWhat, cols, tableName, orderBy, "");
    }

    /**
     * 获取结果
     *
     * @return result
     */
    public int GetIzt() {
        // Meaningful only after the successWhat message; after a 101 message it keeps its previous
        // value, which is 0 on a fresh instance.
        return result;
    }

    @Override
    public void run() {
        super.run();

        long timeStamp = new Date().getTime();
        SecretUtil util_secret = new SecretUtil();
        // getTime() gives milliseconds, so for a 13-digit value keeping the first 10 digits drops
        // the last three and leaves whole seconds; this same string is signed and sent as the
        // timeStamp header.
        String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols", cols);
        map.put("tablename", tableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", orderBy);
        // PageIndex and PageSize are fixed values rather than constructor arguments, so every
        // query from this class asks for the same page.
        map.put("PageIndex", "a7fcbd7e4d6dcd57d26cb76e59994a67");
        map.put("PageSize", "a7fcbd7e4d6dcd57d26cb76e59994a67");

        // The signed text and the request body both come from serializing this same unchanged map,
        // so they carry identical JSON.
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j.toString();//生成sign
        char[] chars = json.toCharArray();
        // Sorting makes the signature depend only on which characters occur, not on their order:
        // timestamp "21" with body "{a}" gives "21{a}", which sorts to "12a{}" before hashing.
        Arrays.sort(chars);
        String sign = String.valueOf(chars);
        // The 32-character lowercase hex MD5 of the sorted text is the value sent in the signature
        // header.
        String sign1 = DigestUtils.md5Hex(sign);
        Map<String, String> map1 = new HashMap<>();
        map1.put("appId", "YOUR_APP_ID");
        map1.put("timeStamp", timeStamp_s);
        map1.put("signature", sign1);
        String jj1 = JSON.toJSONString(map1);
        //实例化OKHttpClient类
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //判断连接超时时间
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        //判断读取超时时间
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        //判断写入数据超时时间
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        // The timeStamp header carries the same string that was signed; tokenSign is sent beside
        // it but is not part of the signed text.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once and runs the callback on an OkHttp worker thread, so run() ends
        // before any message is sent.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 101 is the fixed code for both transport errors and unreadable replies; obj
                // carries the exception message, which can be null.
                message.what = 101;
                message.obj = e.getMessage();
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // The body is read once as a string; a missing or non-array data field makes
                // getJSONArray throw, and the catch handles it.
                String rr = response.body().string();
                try {

                    JSONObject result = new JSONObject(rr);
                    JSONArray jsonArray1 = result.getJSONArray("data");
                    // Only the presence of rows matters: any non-empty data array sets 1, an empty
                    // one sets 0, and row contents are never read.
                    if (jsonArray1.length() > 0) {
                        Data_GgPdOnly.this.result = 1;
                    } else {
                        Data_GgPdOnly.this.result = 0;
                    }
                    Message message = new Message();
                    message.what = successWhat;
                    // successWhat carries no payload, so the handler reads the answer through
                    // GetIzt().
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 101;
                    message.obj = e.getMessage();
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
