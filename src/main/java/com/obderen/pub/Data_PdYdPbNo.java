/*
 * Checks on its own thread, after an optional delay, whether a record with the given id exists,
 * and reports through a Handler. run() sleeps delay milliseconds and builds a query for the id
 * column filtered by that id, passing the column, filter and order text through
 * util_secret.encrypt. It signs the timestamp plus the serialized map with a sorted-character MD5
 * and posts it to the Query endpoint. Every outcome, including network and parse failures, sends
 * successWhat, and failures force result to 0. Callers therefore read getIzt() after the message
 * and cannot tell a missing record from an error.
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
 * 读取数据库信息
 *
 */
public class Data_PdYdPbNo extends Thread {
    public Handler mHandler = new Handler();
    /**
     * 1 if the reply's data array had any entry, else 0; network and parse failures also leave 0.
     */
    private int result = 0;
    private String label;
    private int mode;
    private int successWhat;
    private String tokenSign = "";
    private int recordId;
    private int delay = 0;
    private int limit = 0;

    /**
     * 实例化参数
     *
     * @param recordId   recordId
     * @param delay      delay
     * @param context    context
     * @param mHandler   mHandler
     * @param successWhat successWhat
     * @param tokenSign  tokenSign
     */
    public Data_PdYdPbNo(int recordId, int delay, Context context, Handler mHandler, int successWhat, String tokenSign) {
        // Only stores the arguments; the request is built later, when start() runs run().
        this.recordId = recordId;
        this.mHandler = mHandler;
        this.successWhat = successWhat;
        this.delay = delay;
        this.tokenSign = tokenSign;
    }

    public int getIzt() {
        // Read this after the successWhat message; before any reply it is 0.
        return result;
    }

    @Override
    public void run() {
        super.run();

        try {
            // delay is in milliseconds, and 0 sends the request at once; if the thread is
            // interrupted while sleeping, the stack trace is printed and the request is still
            // sent.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        long timeStamp = new Date().getTime();
        SecretUtil util_secret = new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which is whole seconds for a
        // 13-digit value; this same string is signed and sent as the timeStamp header.
        String timeStamp_s = String.valueOf(timeStamp).substring(0, 10);
        String cols = util_secret.encrypt("id");
        // For recordId 42 the text handed to encrypt is "and id=42".
        String strWhere = util_secret.encrypt("and id=" + String.valueOf(recordId));
        String orderBy = util_secret.encrypt("id asc");
        // Unlike the paginated query, this map has no PageIndex or PageSize keys, and the table
        // name is fixed.
        Map<String, String> map = new HashMap<>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols", cols);
        map.put("tablename", "21e32a2448a55b18c373304f63580740ae1046654d29e0bc41d15c603f4be1c3");
        map.put("strwhere", strWhere);
        map.put("OrderBy", orderBy);
        String j = JSON.toJSONString(map);
        //时间戳和数据连在一起
        String json = timeStamp_s + j.toString();//生成sign
        char[] chars = json.toCharArray();
        // Sorting the characters before MD5 means the signature covers only which characters
        // appear, so key order in the serialized JSON does not change it.
        Arrays.sort(chars);
        String sign = String.valueOf(chars);
        String sign1 = DigestUtils.md5Hex(sign);
        Map<String, String> map1 = new HashMap<>();
        map1.put("appId", "YOUR_APP_ID");
        map1.put("timeStamp", timeStamp_s);
        map1.put("signature", sign1);
        String jj1 = JSON.toJSONString(map1);
        // A default OkHttpClient is used, so its built-in timeouts apply instead of explicit ones.
        OkHttpClient httpClient = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp_s);
        builder.add("signature", sign1);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // A failure reports with successWhat rather than a separate code and resets result
                // to 0, so the handler gets the same message as for an empty result.
                message.what = successWhat;
                Data_PdYdPbNo.this.result = 0;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String repData = response.body().string();
                try {
                    JSONObject result = new JSONObject(repData);
                    JSONArray jsonArray1 = result.getJSONArray("data");
                    // Any non-empty data array counts as the record existing; the row contents are
                    // ignored.
                    if (jsonArray1.length() > 0) {
                        Data_PdYdPbNo.this.result = 1;
                    } else {
                        Data_PdYdPbNo.this.result = 0;
                    }

                    Message message = new Message();
                    message.what = successWhat;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    Message message = new Message();
                    // A body that is not JSON or lacks a data array is handled like no match:
                    // result 0 and the normal successWhat message.
                    message.what = successWhat;
                    Data_PdYdPbNo.this.result = 0;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
