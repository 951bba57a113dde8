/*
 * Uploads one record, together with its picture list, to the Insert endpoint on a background
 * thread and reports the outcome through a Handler the caller supplies. run derives a uuid from
 * the record id, packs the pictures into an encoded imageList, signs the field map with the
 * current time in seconds, and posts it as JSON with the signature in the headers. The callbacks
 * turn a network failure, the parsed reply or a parse error into a Message carrying successWhat or
 * errorWhat, which is handled on the Handler's thread.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.Item_UpPic;
import com.view.dll.ToolFun;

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
 * 插入数据库记录
 *
 */
public class Data_GgInsertPic extends Thread {
    /**
     * The constructor replaces this with the caller's Handler, but the initializer runs first, so
     * construction still needs a Looper on the current thread.
     */
    public Handler mHandler = new Handler();
    private Context context;

    private int flag;
    /**
     * These are Message.what codes chosen by the caller, so that its Handler can tell this task's
     * success and error messages apart from others.
     */
    private int successWhat;
    private int errorWhat;

    private String cols;
    private String tableName;
    private String setValue;

    private ArrayList<Item_UpPic> pics = new ArrayList<>();
    private String tokenSign = "";
    private int recordId;

    /**
     * 实例化参数
     */
    public Data_GgInsertPic(int recordId, String cols, String setValue, String tableName, ArrayList<Item_UpPic> pics, Handler mHandler, int successWhat, int errorWhat, int flag, String tokenSign) {
        this.cols = cols;
        this.tableName = tableName;
        this.setValue = setValue;
        this.mHandler = mHandler;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.flag = flag;
        this.pics = pics;
        this.recordId = recordId;
        this.tokenSign = tokenSign;
    }

    /**
     * 不带 tokenSign 的形式(tokenSign 为空)
     */
    public Data_GgInsertPic(int recordId, String cols, String setValue, String tableName, ArrayList<Item_UpPic> pics, Handler mHandler, int successWhat, int errorWhat, int flag) {
        // Same as the full constructor, with an empty tokenSign header.
        this(recordId, cols, setValue, tableName, pics, mHandler, successWhat, errorWhat, flag, "");
    }

    @Override
    public void run() {
        super.run();

        long timeStamp = new Date().getTime();
        SecretUtil util_secret = new SecretUtil();
        // Keeps the first ten digits of the milliseconds, which are the seconds: 1234567890123
        // becomes "1234567890".
        final String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        // The uuid is built per record: for recordId 42 the text passed to encrypt is
        // "your_app_id_42".
        final String uuid = util_secret.encrypt("your_app_id_" + String.valueOf(recordId));

        Map<String, String> map1 = new HashMap<>();
        List<ArrayList<Item_UpPic>> lis = new ArrayList<>();
        // Wrapping the list makes the JSON an array that holds one array of Item_UpPic objects,
        // such as [[{...},{...}]].
        lis.add(pics);

        final String pic = util_secret.encrypt_No(JSON.toJSONString(lis).toString());
        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("SetCols", cols);
        map.put("tablename", tableName);
        map.put("SetValue", setValue);
        map.put("imageList", pic);
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j.toString();//生成sign
        // The signature covers the timestamp and every map field, imageList included. Its
        // characters are sorted before MD5, so the key order of the HashMap does not change the
        // hash.
        char[] chars = json.toCharArray();
        Arrays.sort(chars);
        String sign = String.valueOf(chars);
        String sign1 = DigestUtils.md5Hex(sign);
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
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();

        // The body serializes the same map that was signed, so any field added to the map is both
        // sent and signed.
        Request request = new Request.Builder()
                .url("http://api.example:7702/App/Insert")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only what is set, so obj is null and arg1 is 0.
                Message message = new Message();
                message.what = errorWhat;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String rr = response.body().string();
                try {
                    int flag2 = 0;
                    JSONObject result = new JSONObject(rr);
                    List<Map<String, String>> rets = new ArrayList<>();
                    // code must parse as an integer. If it is 0, data is converted with
                    // ToolFun.F_StringToInt; otherwise flag2 stays 0. For example
                    // {"code":"0","data":"15","message":"ok"} gives arg1 15.
                    if (Integer.valueOf(result.getString("code")) == 0) {
                        flag2 = ToolFun.F_StringToInt(result.getString("data"));
                    }
                    // A non-zero code still posts successWhat, with arg1 0 and the server's
                    // message in obj, so the receiver has to check arg1 to detect a rejected
                    // insert.
                    Message message = new Message();
                    message.arg1 = flag2;
                    message.obj = result.getString("message");
                    message.what = successWhat;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any parse failure, such as a body that is not JSON, a missing code or
                    // message, or a non-numeric code, posts errorWhat with an empty obj.
                    Message message = new Message();
                    message.obj = "";
                    message.what = errorWhat;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        });
    }
}
