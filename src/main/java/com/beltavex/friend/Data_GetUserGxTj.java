/*
 * Runs on a background thread to fetch three counts for a user with the same signed POST scheme:
 * the user id is placed inside a table-function expression that is encrypted and sent as the table
 * name. The "sl" strings of the first three returned rows are stored in hySl, dshSl and dtgSl, in
 * row order. On success the caller-chosen messageWhat is sent to the Handler; on network failure
 * or any parse error, what 2 is sent instead. The getters return null until the response has been
 * handled.
 */
package com.beltavex.friend;

import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetUserGxTj extends Thread{
    private long userId;
    private String hySl;
    private String dshSl;
    private String dtgSl;
    private Context context;
    /**
     * Lets the caller tell this result apart from others on a shared Handler; errors always use 2
     * regardless of this value.
     */
    private int messageWhat;
    private String  tokenSign="";
    public Handler mHandler = new Handler();

    public Data_GetUserGxTj(Context context, long theUserId,int messagewhat,Handler mHandler,String theTokenSign) {
        this.context = context;
        this.userId = theUserId;
        this.mHandler = mHandler;
        this.messageWhat=messagewhat;
        this.tokenSign=theTokenSign;
    }

    /**
     * Holds row 1's "sl" value; null until the response is parsed or if fewer than two rows came
     * back.
     */
    public String getstrDshSl() {
        return dshSl;
    }
    /**
     * Holds row 2's "sl" value; null if fewer than three rows came back.
     */
    public String getstrDtgSl() {
        return dtgSl;
    }
    /**
     * Holds row 0's "sl" value; null until the response is parsed.
     */
    public String getstrHySl() {
        return hySl;
    }
    private int count = 0;

    public void run() {
        super.run();
        Long s = new Date().getTime();
        SecretUtil secretUtil=new SecretUtil();
        // Keeps the first ten digits of the millisecond count, i.e. whole seconds.
        String timestamp = String.valueOf(s).substring(0,10); //时间戳

        //加载各种参数
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        paramMap.put("cols", "9ab34487ad5e42e40a2faf0b68eef410");
        // The user id is embedded before encryption, e.g. userId 7 gives
        // "JYAC_HYT.dbo.Fn_User_Hy(7)".
        paramMap.put("tablename", secretUtil.encrypt("JYAC_HYT.dbo.Fn_User_Hy("+String.valueOf(this.userId) +")"));
        paramMap.put("strwhere", "e660f351bee551ca7ca0de188f92bf25");
        paramMap.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        paramMap.put("PageIndex", secretUtil.encrypt("1"));
        paramMap.put("PageSize", secretUtil.encrypt("100"));

        // Signature is the MD5 of the sorted characters of timestamp plus body JSON, the same
        // scheme as the other request.
        char[] sortstr=(timestamp+ JSON.toJSONString(paramMap).toString()).toCharArray();
        Arrays.sort(sortstr);
        String md5str = DigestUtils.md5Hex(String.valueOf(sortstr)); //签名字符串


        Map<String, Object> paramMap2 = new HashMap<String, Object>();
        paramMap2.put("appId","YOUR_APP_ID");
        paramMap2.put("timeStamp", timestamp);
        paramMap2.put("signature", md5str);
        String strHeader = JSON.toJSONString(paramMap2).toString();

        // header head
        OkHttpClient httpClient = new OkHttpClient();
        Headers.Builder buider = new Headers.Builder();
        buider.add("appId", "YOUR_APP_ID");
        buider.add("timeStamp", timestamp);
        buider.add("signature", md5str);
        // The caller's token is sent as a separate header alongside the signature headers.
        buider.add("tokenSign",tokenSign);


        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
                .headers(buider.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramMap).toString()))
                .build();

        Call call = httpClient.newCall(request);
        // Asynchronous; run() returns immediately and the callbacks fire on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure reports what 2; the three count fields are left as they were.
                e.printStackTrace();
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responintstr = response.body().string();
                try {
                    JSONObject mjsonObject = new JSONObject(responintstr);
                    mjsonObject.length();

                    // A missing or non-array "data" throws into the catch and reports what 2.
                    JSONArray jsonArray = mjsonObject.getJSONArray("data");
                    //更新数据列表
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Row index decides the field; rows past index 2 are ignored, and with
                        // only two rows dtgSl stays null.
                        switch (i) {
                            case 0:
                                hySl=jsonObject.getString("sl").toString();
                                break;

                            case 1:
                                dshSl=jsonObject.getString("sl").toString();
                                break;

                            case 2:
                                dtgSl=jsonObject.getString("sl").toString();
                                break;
                        }
                    }
                    Message message = new Message();
                    // Sent even if fewer than three rows arrived, so callers may see null counts.
                    message.what =messageWhat;
                    mHandler.sendMessage(message);

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message message = new Message();
                    // Any exception, including a row without "sl", reports what 2; fields set from
                    // earlier rows keep their values.
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        });


    }
}
