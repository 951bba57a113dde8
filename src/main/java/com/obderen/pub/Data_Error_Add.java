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
 * 记录程序错误: 错误内容加密后发到 Special/ErrorAdd,有结果(成功或失败)后发 what。
 */
public class Data_Error_Add extends Thread {
    public Handler mHandler;
    private Context context;
    private String strErr;
    private String strTmp;
    private int what;
    private String tokenSign = "";

    /**
     * @param xport SOAP 地址序号(Config.P_Iface);错误记录不使用它
     */
    public Data_Error_Add(String strErr, String strTmp, Context context, Handler mHandler, int what, int xport) {
        this.strErr = strErr;
        this.strTmp = strTmp;
        this.context = context;
        this.mHandler = mHandler;
        this.what = what;
    }

    public Data_Error_Add(String strErr, String strTmp, Context context, Handler mHandler, int what, String tokenSign) {
        this(strErr, strTmp, context, mHandler, what, 0);
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil sec = new SecretUtil();
        String tss = String.valueOf(new Date().getTime()).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("errnr", sec.encrypt(strErr));
        map.put("errtmp", sec.encrypt(strTmp));
        String j = JSON.toJSONString(map);
        char[] chars = (tss + j).toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", tss);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);
        new OkHttpClient().newCall(new Request.Builder().url("http://api.example:7700/Special/ErrorAdd").headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j)).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = new Message();
                        msg.what = what;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        Message msg = new Message();
                        msg.what = what;
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
