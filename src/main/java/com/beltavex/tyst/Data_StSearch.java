/*
 * Looks up one group by its group number on a remote query service and reports the outcome through
 * a Handler. run() builds a request map with encrypted table and filter text, signs it with a
 * timestamp-based MD5 and posts it asynchronously with OkHttp. The callback copies the first
 * returned row into this object's fields and then sends a message carrying the caller's what code,
 * or 101 on a network or parsing failure. Read the getters only after that message arrives,
 * because the fields are written on the callback thread.
 */
package com.beltavex.tyst;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Start it with start(). run() returns as soon as the call is enqueued, so the thread ends before
 * the response arrives.
 */
public class Data_StSearch extends Thread {
    private Context context;

    /**
     * The constructor replaces this default with the caller's handler, and every result message
     * goes there.
     */
    public Handler mHandler = new Handler();
    private int id = 0;
    private int isJoin = 0;

    private String gname = "";
    private String wechatServiceId = "";
    private String logo = "";
    private String fzLs = "";
    private String lxR = "";
    private String lxDh = "";
    private int isbm = 0;
    private int groupId = 0;
    private int groupSub = 0;
    private String gNumber = "";
    private int flag = 0;
    private int count = 0;
    private int msgWhat;
    private String token = "";

    public int getIid() {
        return this.id;
    }

    public String getsstrGname() {
        return this.gname;
    }

    public String getstrLogo() {
        return this.logo;
    }

    public String getstrWxSerId() {
        return this.wechatServiceId;
    }

    public String getstrFzLs() {
        return this.fzLs;
    }

    public String getstrLxR() {
        return this.lxR;
    }

    public String getstrLxDh() {
        return this.lxDh;
    }

    public int getIisbm() {
        return this.isbm;
    }

    public int getIisjoin() {
        return this.isJoin;
    }

    /**
     * aType and groupSub become the two arguments of the table function, groupNumber is the filter
     * value, and what is the message code sent when a reply is parsed.
     */
    public Data_StSearch(int aType, int groupSub, String groupNumber, Handler aHandler, int what, String token) {
        this.groupId = aType;
        this.mHandler = aHandler;
        this.groupSub = groupSub;
        this.msgWhat = what;
        this.token = token;
        this.gNumber = groupNumber;
    }

    @Override
    public void run() {
        super.run();
        long lt = new Date().getTime();
        SecretUtil secretU = new SecretUtil();
        // The first ten digits of the millisecond clock give whole seconds, e.g. 1234567890123
        // becomes "1234567890". This holds while the clock value has 13 digits.
        String ts = String.valueOf(lt).substring(0, 10);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols",
                "b78fe4f62883a7fe89357dee1f9d9dbc147e6dd5be0434c75139760e3137d98c742e97ce0f2f8f376ea8ee831ef1f5372384f1aa2f352a2f53183f3fe7d121029bf2a37b2b312c190d6ec470f2589c6e");
        // With groupId 3 and groupSub 0 the text encrypted here ends in "IFN_Groups_1(3,0)".
        map.put("tablename", secretU
                .encrypt("WdhlSport.dbo.IFN_Groups_1(" + String.valueOf(this.groupId) + "," + String.valueOf(this.groupSub) + ")"));
        // Quotes are doubled so the group number stays inside the SQL literal
        map.put("strwhere", secretU.encrypt("and gnumber='" + String.valueOf(this.gNumber).replace("'", "''") + "' and state=1"));
        map.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        // Signature: MD5 of the sorted characters of timestamp + request body
        char[] strSort = (ts + JSON.toJSONString(map).toString()).toCharArray();
        // Sorting means only which characters occur, and how often, shape the signature, not their
        // order: "ba" and "ab" both sort to "ab". The server has to sort the same way for the
        // signature to match.
        Arrays.sort(strSort);
        String strSign = DigestUtils.md5Hex(String.valueOf(strSort));
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", ts);
        headerMap.put("signature", strSign);
        JSON.toJSONString(headerMap).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", ts);
        builder.add("signature", strSign);
        // The token goes only in the headers and is not part of the signed text.
        builder.add("tokenSign", this.token);
        client.newCall(new Request.Builder().url("http://api.example:7700/App/Query").headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(map).toString()))
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // 101 is the failure code, so a caller-supplied what equal to 101 cannot be told
                // apart from a failure.
                msg.what = 101;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in str0 for parsing.
                String str0 = response.body().string();
                try {
                    JSONObject obj = new JSONObject(str0);
                    obj.length();
                    // A missing or non-array "data" throws and ends in the catch, which sends 101.
                    JSONArray result = obj.getJSONArray("data");
                    // Only the first row is used, and every field is set before the message is
                    // sent.
                    if (result.length() > 0) {
                        JSONObject resultObj = result.getJSONObject(0);
                        Data_StSearch.this.gname = ToolFun.F_StringDealNull(resultObj.getString("gname").toString());
                        Data_StSearch.this.logo = ToolFun.F_StringDealNull(resultObj.getString("tdlogo").toString());
                        Data_StSearch.this.wechatServiceId = ToolFun.F_StringDealNull(resultObj.getString("wechatserviceid").toString());
                        // If any later key is missing, getString throws, and the fields assigned
                        // before it keep their new values.
                        Data_StSearch.this.id = ToolFun.F_StringToInt(resultObj.getString("id").toString());
                        Data_StSearch.this.fzLs = ToolFun.F_StringDealNull(resultObj.getString("fzls").toString());
                        Data_StSearch.this.lxR = ToolFun.F_StringDealNull(resultObj.getString("cname").toString());
                        Data_StSearch.this.lxDh = ToolFun.F_StringDealNull(resultObj.getString("mtelnumber").toString());
                        Data_StSearch.this.isbm = ToolFun.F_StringToInt(resultObj.getString("iisbm").toString());
                        Data_StSearch.this.isJoin = ToolFun.F_StringToInt(resultObj.getString("isjoin").toString());
                        Message msg = new Message();
                        msg.what = Data_StSearch.this.msgWhat;
                        Data_StSearch.this.mHandler.sendMessage(msg);
                    } else {
                        // An empty result sends the same code as a hit, so the fields keep their
                        // earlier values, e.g. getIid() still returns 0 on a fresh object.
                        Message msg = new Message();
                        msg.what = Data_StSearch.this.msgWhat;
                        Data_StSearch.this.mHandler.sendMessage(msg);
                    }
                } catch (Exception ex) {
                    // Any exception raised while parsing or copying the row is printed here and
                    // reported as 101.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 101;
                    Data_StSearch.this.mHandler.sendMessage(msg);
                }
            }
        });
    }
}
