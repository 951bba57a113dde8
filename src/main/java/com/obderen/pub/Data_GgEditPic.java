package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
import org.json.JSONObject;

/**
 * 修改数据库记录并上传图片: 赋值、条件、表是加密后的串,图片列表(Item_UpPic)与 Data_GgInsertPic
 * 一样加密后放在 imageList;成功(code=0)发 successWhat,失败发 99。
 */
public class Data_GgEditPic extends Thread {
    public Handler mHandler;
    private Context context;
    private String tableName;
    private String setValue;
    private String strWhere;
    private ArrayList<Item_UpPic> pics = new ArrayList<>();
    private int successWhat;
    private int sleepTime;
    private String tokenSign = "";

    public Data_GgEditPic(String tableName, String setValue, String strWhere, ArrayList<Item_UpPic> pics, Handler mHandler, Context context, int successWhat, String tokenSign, int sleepTime) {
        this.tableName = tableName;
        this.setValue = setValue;
        this.strWhere = strWhere;
        this.pics = pics;
        this.mHandler = mHandler;
        this.context = context;
        this.successWhat = successWhat;
        this.tokenSign = tokenSign;
        this.sleepTime = sleepTime;
    }

    @Override
    public void run() {
        super.run();
        // The wait is in milliseconds and comes before the request; an interrupt only cuts the
        // wait short, and the request is still sent.
        if (sleepTime > 0) {
            try {
                sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        SecretUtil util_secret = new SecretUtil();
        // Whole seconds: a 13-digit millisecond value such as 1234567890123 becomes "1234567890".
        // The same string goes into the timeStamp header, so the signature and the header share
        // one value.
        String timeStamp_s = String.valueOf(new Date().getTime()).substring(0, 10);
        // The picture list is wrapped in an outer list, so imageList is the encrypted JSON of an
        // array holding one array.
        List<ArrayList<Item_UpPic>> lis = new ArrayList<>();
        lis.add(pics);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("tablename", tableName);
        map.put("SetValue", setValue);
        map.put("strwhere", strWhere);
        map.put("imageList", util_secret.encrypt_No(JSON.toJSONString(lis)));

        // j is serialized once and used both for the signature and as the request body, so the
        // signed text is exactly what is sent.
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        char[] chars = (timeStamp_s + j).toCharArray();
        // The characters are sorted before the MD5, so the server must sort the same way to
        // reproduce the signature.
        Arrays.sort(chars);
        String sign1 = DigestUtils.md5Hex(String.valueOf(chars));

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7702/App/Update")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j))
                .build();
        Call call = httpClient.newCall(request);
        // The callbacks run on an OkHttp worker thread, so the result reaches the caller only
        // through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rr = response.body().string();
                Message message = new Message();
                try {
                    JSONObject result = new JSONObject(rr);
                    // A missing or non-numeric code throws and is caught below, so it also ends as
                    // 99.
                    message.what = Integer.valueOf(result.getString("code")) == 0 ? successWhat : 99;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 99;
                }
                mHandler.sendMessage(message);
            }
        });
    }
}
