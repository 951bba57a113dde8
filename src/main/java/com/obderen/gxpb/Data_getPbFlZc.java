/*
 * Runs one signed query for the records whose insid matches the constructor's insId. It sends the
 * query as an asynchronous OkHttp POST and keeps the fields of the last returned record. The
 * thread's run method builds the encrypted query map and signs it with the timestamp, and the
 * network callback then fills the fields. The callback posts a message with messageWhat to the
 * handler on success, on failure and on a parse error. The caller should read the getters only
 * after that message arrives.
 */
package com.obderen.gxpb;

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

public class Data_getPbFlZc extends Thread {

    private Context context;
    private int insId = 0;
    /**
     * id through coefficient are overwritten once per returned record, so they hold the last
     * record's values. They keep these defaults when no record arrives.
     */
    private int id = 0;
    private String startTime = "";
    private String endTime = "";
    private String name = "";
    private String remarks = "";
    private double coefficient = 0;
    private String token = "";
    public Handler mHandler = new Handler();

    /**
     * Success and failure both send this same what value, so a receiver cannot tell them apart
     * from what alone.
     */
    private int messageWhat;

    // 构造函数
    public Data_getPbFlZc(int insId, Handler handler,
                          int messageWhat, String token) {
        // insId ends up in the encrypted where clause, so insId 5 filters on "and insid=5".
        this.insId = insId;

        this.mHandler = handler;
        this.messageWhat = messageWhat;

        this.token = token;
    }

    @Override
    public void run() {
        super.run();

        long millis = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // A 13-digit millisecond value keeps its first 10 digits, which is whole seconds. This
        // holds only while the millisecond count has 13 digits.
        String timestamp = String.valueOf(millis).substring(0, 10);
        String appkey = su.encrypt("YOUR_APP_UUID");

        String strWhere = su.encrypt("and insid=" + String.valueOf(insId));
        String strOrderBy = su.encrypt("id desc");

        String tableName = "822a4f31707cc1ad31d8cae7dd497fc2ac3f57ab8025157fd27745026d0865dd";

        Map<String, String> maps = new HashMap<String, String>();

        String cols = "9e14ccbad6a19eb78cebf73b8f17eb5d5b4f7d3881af1b8a80476beab95d51a3b7bf0820b1ceb210e8e39ed0a8cb5aa6c09d1db6bfaa577876b2f4cec2c6c620";

        maps.put("uuid", appkey);
        maps.put("cols", cols);
        maps.put("tablename", tableName);
        maps.put("strwhere", strWhere);
        maps.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");

        // The signed text is the timestamp followed by the JSON of the query map.
        String strKey = timestamp + JSON.toJSONString(maps).toString();
        char[] ch = strKey.toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur and how
        // often, so the HashMap's key order in the JSON cannot change it. For example, "b2a1"
        // becomes "12ab" before hashing.
        Arrays.sort(ch);
        String signs = String.valueOf(ch);
        String signature = DigestUtils.md5Hex(signs);

        Map<String, Object> maps0 = new HashMap<String, Object>();
        maps0.put("appId", "YOUR_APP_ID");
        maps0.put("timeStamp", timestamp);
        maps0.put("signature", signature);

        // The body is serialized from the same map that was signed, so the server can rebuild the
        // same sorted string.
        final String strJson = JSON.toJSONString(maps).toString();
        final String strJson0 = JSON.toJSONString(maps0).toString();

        // post
        OkHttpClient mOkHttpClient = new OkHttpClient();

        // The headers carry the values the server needs to check the signature, plus the caller's
        // token.
        Headers.Builder hbuilder = new Headers.Builder();
        hbuilder.add("appId", "YOUR_APP_ID");
        hbuilder.add("timeStamp", timestamp);
        hbuilder.add("signature", signature);
        hbuilder.add("tokenSign", token);

        Headers headers = hbuilder.build();

        Request request = new Request.Builder()
                .url("http://query-server.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        strJson)).build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, so run ends before any reply arrives. The callbacks run on an
        // OkHttp thread.
        call.enqueue(new Callback() {

            // On a network failure the fields keep whatever values they held before.
            public void onFailure(Call arg0, IOException arg1) {
                Message msg = new Message();
                msg.what = messageWhat;
                mHandler.sendMessage(msg);
            }

            public void onResponse(Call arg0, Response arg1) throws IOException {

                String strRresps = arg1.body().string();
                try {
                    JSONObject object = new JSONObject(strRresps);
                    int s = object.length();

                    // If "data" is missing, getJSONArray throws, which lands in the catch below.
                    JSONArray array = object.getJSONArray("data");
                    // When the array is empty, no field changes, yet the same message is still
                    // sent.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        id = ToolFun.F_StringToInt(data.getString("id")
                                .toString());
                        startTime = ToolFun.F_StringDealNull(data.getString(
                                "stime").toString());
                        endTime = ToolFun.F_StringDealNull(data.getString(
                                "etime").toString());
                        remarks = ToolFun.F_StringDealNull(data.getString(
                                "remarks").toString());
                        coefficient = ToolFun.F_StringToDdb(data.getString(
                                "coefficient").toString());
                        name = ToolFun.F_StringDealNull(data
                                .getString("name").toString());
                    }

                    // The message is sent only after the fields are set, so a handler reading the
                    // getters sees the final record.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                    // A parse error partway through leaves the fields from the records read before
                    // it.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        });

    }

    /**
     * Each getter returns the matching value from the last record parsed, or its default.
     */
    public int getIid() {
        return this.id;
    }

    public String getstrQsSj() {
        return this.startTime;
    }

    public String getstrJsSj() {
        return this.endTime;
    }

    public String getstrBzSm() {
        return this.remarks;
    }

    public double getFflbs() {
        return this.coefficient;
    }

    public String getstrHdMc() {
        return this.name;
    }
}
