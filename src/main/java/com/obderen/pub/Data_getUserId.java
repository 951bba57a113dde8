package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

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

/**
 * 按条件查询用户ID，没有符合条件的用户时为0
 */
public class Data_getUserId extends Thread {
    private Context context;
    private String strWhere = "";
    public Handler mHandler = new Handler();
    private int msgCode;
    private String token = "";
    private int uid = 0;

    /**
     * @param strWhere 加密后的查询条件
     */
    public Data_getUserId(Context context, String strWhere, Handler handler, int msgCode, String token) {
        this.context = context;
        this.strWhere = strWhere;
        this.mHandler = handler;
        this.msgCode = msgCode;
        this.token = token;
    }

    /**
     * Written from the OkHttp thread. Read it only after the msgCode message arrives. It is 0
     * before that and when no row matches.
     */
    public int getIuid() {
        return uid;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil secUtil = new SecretUtil();
        // Whole seconds from the first ten digits of the millisecond time, shared by the signature
        // and the timeStamp header.
        String strTimeStamp = String.valueOf(new Date().getTime()).substring(0, 10);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", secUtil.encrypt("userid"));
        params.put("tablename", "6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e");
        params.put("strwhere", strWhere);
        params.put("OrderBy", secUtil.encrypt("userid asc"));
        // params is serialized here and again for the body. The signature only matches if both
        // calls give the same text, so do not change params between them.
        char[] arrChar = (strTimeStamp + JSON.toJSONString(params)).toCharArray();
        Arrays.sort(arrChar);
        String sign = DigestUtils.md5Hex(String.valueOf(arrChar));

        Headers.Builder header = new Headers.Builder();
        header.add("appId", "YOUR_APP_ID");
        header.add("timeStamp", strTimeStamp);
        header.add("signature", sign);
        header.add("tokenSign", token);
        Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(header.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params)))
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // A network failure sends 100 and an unreadable reply sends 99, so callers can
                // tell them apart.
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONArray aryTable = new JSONObject(strResult).getJSONArray("data");
                    // uid is reset on every reply. Only the first row is used, which is the lowest
                    // userid under the requested ascending order.
                    uid = 0;
                    if (aryTable.length() > 0) {
                        uid = ToolFun.F_StringToInt(aryTable.getJSONObject(0).getString("userid"));
                    }
                    Message msg = new Message();
                    msg.what = msgCode;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
