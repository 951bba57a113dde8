/*
 * Adds a record on the server by sending one signed JSON POST and reports the outcome to a
 * caller-supplied Handler. The constructor only stores the values; `run()` builds a body map whose
 * fields mostly go through `SecretUtil.encrypt`, then signs a timestamp plus that body. It adds
 * the signature, timestamp and token as headers and enqueues the call asynchronously. The OkHttp
 * callback, not this thread, parses the reply. It then posts either `messageCode` with the id from
 * the reply in `arg1`, or 99 on any failure.
 */
package com.beltavex.td;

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
import org.json.JSONObject;

public class Data_TdAdd extends Thread {
    private String tdName ;
    private long userId;
    private String contactName ;
    private int messageCode;
    private String contactPhone;
    private String remark;
    private int source;
    private String tdType;
    private int personCount;
    private int companyId;
    private int counter = 0;
    private Context context;
    private String tokenSign= "";

    /**
     * Stores the arguments without checking them; nulls reach `tm.encrypt` unchanged. The
     * `mHandler` field initializer runs before this body, so `new Handler()` is created on the
     * constructing thread and then replaced by `handler`. Constructing this object on a thread
     * without a Looper therefore throws before the caller's handler is ever used.
     */
    public Data_TdAdd(long userId,int companyId, String newTdName, String contactUserName, String contactPhone, String remark, String tdType, int source, int personCount, Handler handler
            , int messageCode, String TokenSign) {
        this.tdName = newTdName;
        this.userId = userId;
        this.contactName = contactUserName;
        this.mHandler = handler;
        this.messageCode = messageCode;
        this.contactPhone = contactPhone;
        this.remark = remark;
        this.source = source;
        this.tdType = tdType;
        this.personCount = personCount;
        this.companyId = companyId;
        this.tokenSign = TokenSign;
    }

    /**
     * Receives every outcome message; callbacks run on OkHttp's threads, so it is the only channel
     * back to the caller's Looper.
     */
    public Handler mHandler = new Handler();
    @Override
    public void run() {
        super.run();
        /**构建参数*/
        long timemills = new Date().getTime();
        SecretUtil tm = new SecretUtil();

        // Keeps the first 10 digits of the millisecond clock, i.e. whole seconds, e.g.
        // 1234567890123 becomes "1234567890".
        String timeStamp = String.valueOf(timemills).substring(0, 10);
        String appid_value = "YOUR_APP_ID";

        // Request body, serialized once for signing and again for the POST; the map is not changed
        // in between, so both strings match.
        Map appid_map = new HashMap();
        appid_map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");

        // The `tdbh` value is always the encrypted string "0" here, whatever the caller passed.
        appid_map.put("tdbh", tm.encrypt("0"));
        appid_map.put("tdmc", tm.encrypt(tdName));
        appid_map.put("lxr", tm.encrypt(contactName));
        appid_map.put("lxdh", tm.encrypt(contactPhone));
        appid_map.put("bz", tm.encrypt(remark));
        // Numeric fields are turned into decimal strings before encryption, e.g. `personCount` 12
        // is sent as `encrypt("12")`.
        appid_map.put("wzgx", tm.encrypt(String.valueOf(source)));
        appid_map.put("userid", tm.encrypt(String.valueOf(userId)));
        appid_map.put("tdlx", tm.encrypt(tdType));
        appid_map.put("sxrs", tm.encrypt(String.valueOf(personCount)));
        appid_map.put("qyid", tm.encrypt(String.valueOf(companyId)));

        String jsonStrs = JSON.toJSONString(appid_map).toString();
        String HeaderParam = timeStamp + jsonStrs;
        String signs = "";
        // The signature is the MD5 of the characters of timestamp + body sorted into ascending
        // order, e.g. "ba1" is hashed as "1ab", so only which characters occur and how often
        // affects it, not their order.
        char[] result = HeaderParam.toCharArray();
        Arrays.sort(result);
        signs = DigestUtils.md5Hex(String.valueOf(result));
        Map headers_map = new HashMap();
        headers_map.put("appId", appid_value);
        headers_map.put("timeStamp", timeStamp);
        headers_map.put("signature", signs);
        String headers_map_jsonStrs = JSON.toJSONString(headers_map).toString();

        /**以下的代码执行网络请求*/
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appid_value);
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signs);
        // Adds the caller's token alongside the signature headers.
        builder.add("tokenSign", this.tokenSign);
        Request request = new Request.Builder()
                .url("http://api-server.example:7700/Special/EditTeamInfo")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(appid_map).toString()))
                .build();
        // The call is asynchronous: `run()` returns right after queuing it, and the outcome
        // arrives only through the Handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // What 99 is the shared failure code for network errors and unparsable replies
                // alike.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStrs = response.body().string();
                int mTdID=0;
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrs);
                    // `code` is read as a string and parsed; a non-numeric or missing value throws
                    // into the catch below and yields 99.
                    int code =Integer.valueOf(jsonObject.getString("code"));
                    // Only code 0 reads `data`; any other code still posts `messageCode`, but with
                    // `arg1` left at 0, e.g. {"code":"0","data":"57"} gives 57 and {"code":"3"}
                    // gives 0.
                    if(code==0)
                    {
                        mTdID= ToolFun.F_StringToInt(jsonObject.getString("data"));
                    }
                    //发送consignes给消息处理器
                    Message  msg = new Message();
                    // Success carries the caller's code, so callers must tell a real id from 0 in
                    // `arg1`.
                    msg.what = getMessageCode();
                    msg.arg1 = mTdID;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }
    private int getMessageCode(){
        return this.messageCode;
    }
}
