package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

/**
 * 老师、领导申请加入单位(班级/院系): 值加密后发到 Special/LsJrAdd;成功(code=0)发 what,
 * obj 为服务器返回的信息;失败发 105,obj 为出错信息。
 */
public class Data_LsJr_Add extends Thread {
    public Handler mHandler;
    private int dwId;
    private int userId;
    private int type;//3 老师 2 领导
    private String name;
    private String sex;
    private String phone;
    private String tmp1;
    private String tmp2;
    private int bjId;
    private int what;
    private String tokenSign = "";

    /**
     * This constructor leaves tokenSign empty, so the tokenSign header is sent with an empty
     * value.
     */
    public Data_LsJr_Add(int dwId, int userId, int type, String name, String sex, String phone, String tmp1, String tmp2, int bjId, Handler mHandler, int what) {
        this.dwId = dwId;
        this.userId = userId;
        this.type = type;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.tmp1 = tmp1;
        this.tmp2 = tmp2;
        this.bjId = bjId;
        this.mHandler = mHandler;
        this.what = what;
    }

    public Data_LsJr_Add(int dwId, int userId, int type, String name, String sex, String phone, String tmp1, String tmp2, int bjId, Handler mHandler, int what, String tokenSign) {
        this(dwId, userId, type, name, sex, phone, tmp1, tmp2, bjId, mHandler, what);
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil sec = new SecretUtil();
        // Epoch milliseconds cut to the first 10 digits, which is seconds, as in Data_BjTz_Send.
        String tss = String.valueOf(new Date().getTime()).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        // Every value, uuid included, is encrypted before the body is built and signed.
        map.put("uuid", sec.encrypt("wdrunandroid_" + userId));
        map.put("insid", sec.encrypt(String.valueOf(dwId)));
        map.put("userid", sec.encrypt(String.valueOf(userId)));
        map.put("type", sec.encrypt(String.valueOf(type)));
        map.put("name", sec.encrypt(name));
        map.put("sex", sec.encrypt(sex));
        map.put("phone", sec.encrypt(phone));
        map.put("tmp1", sec.encrypt(tmp1));
        map.put("tmp2", sec.encrypt(tmp2));
        map.put("bjid", sec.encrypt(String.valueOf(bjId)));
        String j = JSON.toJSONString(map);
        // The signature covers the sorted characters of timestamp plus the exact body j, so the
        // server must sort the same way. Changing j after this point breaks the match.
        char[] chars = (tss + j).toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", tss);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);
        new OkHttpClient().newCall(new Request.Builder().url("http://api.example:7700/Special/LsJrAdd").headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), j)).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = new Message();
                        msg.obj = "数据处理失败";
                        msg.what = 105;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Message msg = new Message();
                        try {
                            // string() reads the whole body and closes it.
                            JSONObject jobJ = new JSONObject(response.body().string());
                            // A missing or non-numeric code throws and ends in the catch as 105.
                            // message falls back to an empty string when it is absent.
                            msg.what = Integer.valueOf(jobJ.getString("code")) == 0 ? what : 105;
                            msg.obj = jobJ.optString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.what = 105;
                            msg.obj = "数据处理失败";
                        }
                        // Exactly one message is sent per request, whether it succeeds, returns an
                        // error code or fails to parse.
                        mHandler.sendMessage(msg);
                    }
                });
    }
}
