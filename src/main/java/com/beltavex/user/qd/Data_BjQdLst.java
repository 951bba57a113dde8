/*
 * Fetches one page of lx=1 records belonging to a user from the same paginated query endpoint and
 * turns each row into an Item_BjQd. start() runs run(), which encrypts the filter and paging
 * values with SecretUtil, signs the JSON body with a seconds timestamp, and posts it
 * asynchronously with OkHttp. The callback appends to the items list and then sends successCode to
 * the given Handler, or 99 if the call or the parsing fails.
 */
package com.beltavex.user.qd;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.userqd.Item_BjQd;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_BjQdLst extends Thread {
    /**
     * Per-row scratch values, overwritten for each row before being copied into an Item_BjQd.
     */
    private int itemId;
    private String date;
    private String location;
    private String imageUrl;
    private double posX;
    private double posY;
    private int week;
    private Item_BjQd currentItem;
    /**
     * Appended to from the OkHttp callback thread; getxInfo hands out this same list.
     */
    private ArrayList<Item_BjQd> items;
    private int total;
    private Context context;
    private int successCode;
    private String token;
    private int userId;
    public Handler mHandler;
    private int pageIndex;
    private int pageSize;


    public ArrayList<Item_BjQd> getxInfo() {
        return this.items;
    }

    /**
     * The defaults set first are replaced by the arguments, so each argument decides the request.
     */
    public Data_BjQdLst(int m_userId, int m_pageIndex,int m_pageSize, Handler m_hander, int m_successCode, String m_token) {
        this.posX = 0;
        this.posY = 0;

        this.week = 0;
        token = "";
        items = new ArrayList<Item_BjQd>();
        total = 0;
        mHandler = new Handler();
        pageIndex = 1;
        pageSize = 30;

        mHandler = m_hander;
        successCode = m_successCode;

        userId = m_userId;
        token = m_token;
        pageIndex = m_pageIndex;
        pageSize = m_pageSize;
    }

    @Override
    public void run() {
        super.run();

        long m_timestamp  =  new Date().getTime();
        SecretUtil m_Encrypt = new SecretUtil();
        // The first 10 digits of the millisecond time are whole seconds, e.g. 1234567890123
        // becomes "1234567890", shared by the signature and the timeStamp header.
        String m_dealTimestamp=String.valueOf(m_timestamp).substring(0,10);
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols","c2ddf8598eb1affef62d1df2e3f53acc36657f3399d62fb3a68993114c5acb6d4d508f138650ab30181d691747f5a958b655a2e6a22a669d6bd65378eadfba49");
        map.put("tablename","c885307b8c7609ca027253c249495dfeb848895e7fceb00d36b2c09835da5852");
        // For userId 12 the text encrypted here is "and lx=1 and userid=12".
        map.put("strwhere",m_Encrypt.encrypt("and lx=1 and userid="+String.valueOf(userId)+""));
        map.put("OrderBy","7da8e409e33dd7a38ddabe6d877ed193");
        // Page values are encrypted as decimal strings, e.g. pageIndex 1 becomes "1".
        map.put("PageIndex",m_Encrypt.encrypt(String.valueOf(pageIndex)));
        map.put("PageSize",m_Encrypt.encrypt(String.valueOf(pageSize)));

        // 签名：时间戳加请求体，字符排序后取MD5
        String sign = m_dealTimestamp + JSON.toJSONString(map).toString();
        // Character sorting by code unit makes the digest independent of HashMap key order, e.g.
        // "b1A" becomes "1Ab".
        char[] charSign = sign.toCharArray();
        Arrays.sort(charSign);
        String s = String.valueOf(charSign);
        String md5hex = DigestUtils.md5Hex(s);

        Map<String, String> m_head = new HashMap<String, String>();
        m_head.put("appId", "YOUR_APP_ID");
        m_head.put("timeStamp", m_dealTimestamp);
        m_head.put("signature", md5hex);

        String m_headtoJsonString = JSON.toJSONString(m_head).toString();

        OkHttpClient okHttpClient = new OkHttpClient();

        Headers.Builder m_headrBld = new Headers.Builder();
        m_headrBld.add("appId", "YOUR_APP_ID");
        m_headrBld.add("timeStamp", m_dealTimestamp);
        m_headrBld.add("signature", md5hex);
        // The token is sent only as a header and is not covered by the signature.
        m_headrBld.add("tokenSign", token);

        Request queueRequest = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(m_headrBld.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString())).build();

        // run() returns as soon as the call is queued; both callbacks run later on an OkHttp
        // worker thread.
        okHttpClient.newCall(queueRequest).enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 99;
                // Same code 99 as a parsing failure below.
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed regardless of HTTP status; a body without a "data" array ends
                // in the catch.
                String mv_strRes = response.body().string();
                try {
                    JSONObject jsStr = new JSONObject(mv_strRes);
                    jsStr.length();

                    JSONArray mArray = jsStr.getJSONArray("data");


                    // An empty "data" array still reports success with nothing added.
                    for (int m_nI = 0; m_nI < mArray.length(); m_nI++) {


                        JSONObject mJsobtmp = mArray.getJSONObject(m_nI);

                        // Unlike the name and member fields, the row id is taken from the response
                        // here.
                        itemId = ToolFun.F_StringToInt(mJsobtmp.getString("id").toString());
                        date =ToolFun.F_StringDealNull(mJsobtmp.getString("bdsj").toString());
                        // Slashes in the date become dashes, e.g. "x/y/z" becomes "x-y-z".
                        date = date.replace("/", "-");

                        location = ToolFun.F_StringDealNull(mJsobtmp.getString("bdwz").toString());

                        imageUrl =ToolFun.F_StringDealNull(mJsobtmp.getString("bdtxurl").toString());
                        posX =ToolFun.F_StringToDdb(mJsobtmp.getString("dx").toString());
                        posY =ToolFun.F_StringToDdb(mJsobtmp.getString("dy").toString());
                        week =ToolFun.F_StringToInt(mJsobtmp.getString("week").toString());


                        // This query's rows are not read for name, sex or membership, so those
                        // fields get empty strings and zeros.
                        currentItem = new Item_BjQd(itemId, date, location, imageUrl, posX, posY, week, "", "", 0, 0, "");
                        items.add(currentItem);

                    }
                    Message message = new Message();
                    message.what = successCode;
                    // Sent after the whole array has been added, so getxInfo then holds every row
                    // of this page.
                    mHandler.sendMessage(message);


                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }

            }
        });
    }



}
