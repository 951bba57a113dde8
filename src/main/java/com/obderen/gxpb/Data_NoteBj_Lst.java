/*
 * Fetches up to 30 notices for one class (bjid/bjlx) from a paginated query endpoint and tells the
 * caller through its Handler. run() encrypts each query clause with SecretUtil and serializes them
 * into a JSON body. It signs the timestamp plus that body with an MD5 over the sorted characters
 * and enqueues an OkHttp POST. The asynchronous callback parses the "data" array into Item_ClTd_Gg
 * objects appended to items, so getInfo() only holds results after the Handler has received
 * msgCode.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_ClTd_Gg;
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

public class Data_NoteBj_Lst extends Thread {
    private int bjType;
    private int bjId;
    private int flag;

    /**
     * Per-row scratch values, overwritten on every loop pass in onResponse; after parsing they
     * hold only the last row.
     */
    private int noticeType;
    private int publisherId;
    private String time;
    private String publisher;
    private String content;
    private int noticeId;


    private int state = 0;

    private Item_ClTd_Gg item;

    public Handler mHandler = new Handler();
    private int msgCode;
    private String token = "";

    /**
     * Written from the OkHttp callback thread and read by getInfo() callers; the message sent
     * after the loop is what orders the two.
     */
    private ArrayList<Item_ClTd_Gg>
            items = new ArrayList<Item_ClTd_Gg>();


    /**
     * Returns the live list itself, which stays empty until onResponse has appended rows.
     */
    public ArrayList<Item_ClTd_Gg> getInfo() {
        return items;
    }

    /**
     * @param bjType    查询条件 bjlx 的值
     * @param bjId      查询条件 bjid 的值
     * @param mHandle   句柄
     * @param msgCode   消息代码
     * @param tokenSign 请求头中的令牌
     */
    public Data_NoteBj_Lst(int bjType, int bjId, Handler mHandle, int msgCode,
                           String tokenSign) {
        super();
        this.bjType = bjType;
        this.bjId = bjId;
        // Replaces the Handler made at field initialization, so every result message goes to the
        // caller's Handler.
        mHandler = mHandle;
        this.msgCode = msgCode;
        this.token = tokenSign;
    }

    @Override
    public void run() {
        super.run();
        long rt = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();

        // Epoch milliseconds cut to the first 10 digits give seconds, e.g. 1234567890123 becomes
        // 1234567890; this holds while the millisecond value has 13 digits.
        String timeStamp = String.valueOf(rt).substring(0, 10);
        String strUuid = secretUtil
                .encrypt("YOUR_CLIENT_UUID");

        // The filter begins with "and" and is encrypted whole, e.g. bjId 5 and bjType 2 give "and
        // zt=0 and bjid=5 and bjlx=2".
        String strWhere = secretUtil
                .encrypt("and zt=0 and bjid=" + String.valueOf(bjId) + " and bjlx=" + String.valueOf(bjType));// 可以写相应筛选条件

        String srtOrder = secretUtil
                .encrypt("tzsj desc");

        // Page index is fixed at 1 with size 30, so notices after the 30th newest are never
        // fetched.
        String strPageIndex = secretUtil
                .encrypt("1");

        String strPageSize = secretUtil
                .encrypt("30");


        String signature = null;
        // cols and tablename go out as fixed pre-encoded strings, unlike the clauses above that
        // are encrypted at run time.
        String strCols = "825d7215cbcc1c6b70be08b6b72bf98b014cdc8f0e12cc8ad26b97ccb86b5a8739c69dcb976c4aaaf6153f2c44594a96";

        String strTable = "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299f78ad150ced513efefb08fcfd3755def";// 要查询的表名


        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("uuid", strUuid);
        dataMap.put("cols", strCols);
        dataMap.put("tablename", strTable);
        dataMap.put("strwhere", strWhere);
        dataMap.put("OrderBy", srtOrder);
        dataMap.put("PageIndex", strPageIndex);
        dataMap.put("PageSize", strPageSize);

        // The signature is computed from exactly this string, so the request must carry this same
        // postbody.
        String postbody = JSON.toJSONString(dataMap).toString();

        String unSignStr = timeStamp + postbody;

        // Sorting makes the hash depend only on which characters occur and how often, not their
        // order, e.g. "ba1" and "1ab" both become "1ab".
        char[] cr = unSignStr.toCharArray();
        Arrays.sort(cr);

        String camSignJson = new String(cr);
        // 将时间戳与请求体的全部字符排序后计算MD5签名
        signature = DigestUtils.md5Hex(camSignJson);

        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("appId", "YOUR_APP_ID");
        requestMap.put("timeStamp", timeStamp);
        requestMap.put("signature", signature);
        JSON.toJSONString(requestMap).toString();

        OkHttpClient mOkHttpClient = new OkHttpClient();

        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", signature);
        // Headers.Builder.add rejects a null value, so a null tokenSign would throw here.
        headerBuilder.add("tokenSign", token);

        final Request request = new Request.Builder()
                .url("http://api.service.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postbody))
                .build();
        // enqueue returns at once and the callbacks run on OkHttp's dispatcher thread, so run()
        // finishes before any result arrives.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Failure reuses msgCode but puts the IOException in obj, while success leaves obj
                // null; the receiver tells them apart by obj.
                Message msg = new Message();
                msg.what = msgCode;
                msg.obj = e;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into a string once; it cannot be read again from
                // response.
                final String resstr = response.body().string();
                try {
                    JSONObject obj = new JSONObject(resstr);
                    obj.length();
                    JSONArray arr = obj.getJSONArray("data");

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject retdata = arr.getJSONObject(i);
                        // 提取
                        publisher = retdata.getString("tzr").toString();
                        time = retdata.getString("tzsj").toString();
                        // id, tzrid and tzlx arrive as strings and go through
                        // ToolFun.F_StringToInt, while tzr, tzsj and tznr are kept as text.
                        noticeId = ToolFun.F_StringToInt(retdata.getString("id").toString());
                        content = retdata.getString("tznr").toString();
                        publisherId = ToolFun.F_StringToInt(retdata.getString("tzrid").toString());
                        noticeType = ToolFun.F_StringToInt(retdata.getString("tzlx").toString());
                        // Item_ClTd_Gg(noticeid, publisherid, datetime, content, publisher, noticetype)


                        item = new Item_ClTd_Gg(noticeId, publisherId, time, content,
                                publisher, noticeType, "", "", "", 0);
                        items.add(item);
                    }
                    // Sent once after the whole array is parsed; an empty data array still sends
                    // it, leaving items empty.
                    Message msg = new Message();
                    msg.what = msgCode;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

}
