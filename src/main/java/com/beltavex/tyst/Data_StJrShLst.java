/*
 * Fetches one page of records with state 0 for a given group from a remote paged-query endpoint
 * and turns each returned row into an Item_StQd. run() builds the query map, with the condition
 * and paging values passed through SecretUtil.encrypt, signs it with a timestamp, posts it
 * asynchronously through OkHttp and parses the reply in the callback. The callback fills itemList
 * and then reports through the caller's Handler, with the caller-chosen result code on success or
 * 99 on any failure. Callers should read getxInfo() only after that message arrives, because the
 * list is filled on OkHttp's callback thread.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StQd;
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

/**
 * Runs as a Thread, but run() only prepares and enqueues the request, so the thread ends before
 * the response is parsed.
 */
public class Data_StJrShLst extends Thread {
    /**
     * These per-row fields are overwritten for every record in the response loop and passed to the
     * Item_StQd constructor, so after parsing they hold the last row's values.
     */
    private int recordId = 0;// 记录值
    private String joinDate = "";// 加入时间
    private String pendingTag = "";
    private String wechatServiceId;// 微信服务号
    private int rank = 0;
    private int count = 0;
    private String insName = "";// 名称
    private String userTx = "";// 头像
    private int type = 0;
    private double score = 0;
    private double amount = 0;
    private String ownerName = "";// 姓名
    private String ownerSex = "";// 性别
    private int wdId = 0;
    private int subType = 0;
    private int total = 0;
    private String orderNumber = "";
    private String remarkText = "";
    private String extra = "";
    private int groupId = 0;// 群组号
    private int status = 0;// 状态
    private String phone;// 联系电话
    private String tokenSign = "";
    /**
     * Filled only by the response callback and never cleared, so it stays empty until a successful
     * or partial parse.
     */
    private ArrayList<Item_StQd> itemList = new ArrayList<Item_StQd>();
    private int flag;
    private int loaded = 0;
    private Item_StQd item;
    private int resultCode;
    private int gid;
    private Context context;
    /**
     * Replaced in the constructor by the caller's Handler, which receives the completion message.
     */
    public Handler mHandler = new Handler();
    private int pageIndex = 1;
    private int pageSize = 30;

    /**
     * mGroupId becomes the gid filter in the query, and nResultCode is the message code sent back
     * on success.
     */
    public Data_StJrShLst(int mGroupId, int pageIndex, int pageSize, Handler mHandle, int nResultCode,
                          String tokenSign) {
        mHandler = mHandle;
        resultCode = nResultCode;
        gid = mGroupId;
        this.tokenSign = tokenSign;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    };

    // ----------------------------------------------------------------------
    // 过程名称：getxInfo
    // 功能描述：取值查询
    // 引用变量：无
    // ----------------------------------------------------------------------
    public ArrayList<Item_StQd> getxInfo() {
        // Returns the live list rather than a copy, so its contents depend on whether the callback
        // has run yet.
        return itemList;
    }

    // ----------------------------------------------------------------------
    // 线程执行
    // ----------------------------------------------------------------------
    @Override
    public void run() {
        super.run();
        Date crtTime = new Date();
        long d = crtTime.getTime();
        SecretUtil mSe = new SecretUtil();
        // 时间戳（秒）
        String mTimeStamp = String.valueOf(d);
        // Keeps the first 10 digits of the millisecond time to get seconds, for example
        // 1700000000123 becomes "1700000000"; this holds while millisecond times have 13 digits.
        mTimeStamp = mTimeStamp.substring(0, 10);
        Map<String, String> data = new HashMap<String, String>();
        data.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");// 用户号
        data.put("cols",
                "300b838c18b34fb6bcee691aecaeee4b8919ce4be486216ad725b1cb65e4ad2788bf78b7b18cd56605e9dab2dd5c28c475b71dd321bd1954802e3965785ea2f0fce6806a5f47a818a64c927511ad7d10f8fc78c3af01f5514fd4cf69a61de4fe");
        data.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0b8512bfb323f96ed2183b60288cf91d0da93424e04bb6f4a911c119b849b4c311");// 表名
        // The filter is built from gid and always restricts to state=0, for example gid 5 gives
        // "and state=0 and gid=5" before encryption.
        data.put("strwhere", mSe.encrypt("and state=0 and gid=" + String.valueOf(gid)));// 条件
        data.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");// 排序
        data.put("PageIndex", mSe.encrypt(String.valueOf(pageIndex)));// 页数
        data.put("PageSize", mSe.encrypt(String.valueOf(pageSize)));// 每页行数
        // 签名：时间戳与请求体的字符排序后取MD5
        String finalData = mTimeStamp + JSON.toJSONString(data).toString();
        char[] charArray = finalData.toCharArray();
        // Sorting the characters makes the signature independent of the order in which
        // JSON.toJSONString emits the HashMap keys, so "ba" and "ab" hash alike; the server must
        // apply the same sort to match.
        Arrays.sort(charArray);
        String strArray = String.valueOf(charArray);
        String mMD5Hex = DigestUtils.md5Hex(strArray);// MD5
        Map<String, String> data2 = new HashMap<String, String>();
        data2.put("appId", "YOUR_APP_ID");// 标志
        data2.put("timeStamp", mTimeStamp);// 时间戳
        data2.put("signature", mMD5Hex);// 签名
        String cjrp = JSON.toJSONString(data2).toString();
        OkHttpClient client = new OkHttpClient();// 创建okhttp实例
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");// 标志
        headerBuilder.add("timeStamp", mTimeStamp);// 时间戳
        headerBuilder.add("signature", mMD5Hex);// 签名
        // The tokenSign passed to the constructor goes only in the header and is not part of the
        // signed string.
        headerBuilder.add("tokenSign", tokenSign);
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(data).toString()))
                .build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, which is why
        // results go back through mHandler instead of touching the UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure uses the same code 99 as a parse failure, so the receiver
                // cannot tell them apart.
                Message message = new Message();
                message.what = 99; // 返回代码
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for parsing.
                String aa = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(aa);
                    int cout = jsonObj.length();
                    JSONArray micJsonArray = null;
                    // getJSONArray throws if "data" is missing or not an array, which lands in the
                    // catch block and sends 99.
                    micJsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < micJsonArray.length(); i++) {
                        JSONObject micJsonObject = micJsonArray.getJSONObject(i);
                        // getString throws on any missing key, which stops the loop; rows added
                        // before the failing one stay in itemList even though 99 is reported.
                        recordId = ToolFun.F_StringToInt(micJsonObject.getString("id").toString());
                        joinDate = ToolFun.F_StringDealNull(micJsonObject.getString("jrsj").toString());
                        // Values the response does not supply are reset to fixed empty or zero
                        // values for every row.
                        pendingTag = "";
                        rank = 0;
                        count = 0;
                        // Combines two name columns with a slash, for example "A" and "B" give
                        // "A/B".
                        insName = ToolFun.F_StringDealNull(micJsonObject.getString("ins2name").toString()) + "/"
                                + ToolFun.F_StringDealNull(micJsonObject.getString("ins3name").toString());
                        userTx = ToolFun.F_StringDealNull(micJsonObject.getString("usertx").toString());
                        type = 0;
                        wechatServiceId = ToolFun.F_StringDealNull(micJsonObject.getString("wechatserviceid").toString());
                        score = 0;
                        amount = 0;
                        ownerName = ToolFun.F_StringDealNull(micJsonObject.getString("oname").toString());
                        ownerSex = ToolFun.F_StringDealNull(micJsonObject.getString("osex").toString());
                        wdId = ToolFun.F_StringToInt(micJsonObject.getString("wdid").toString());
                        subType = 0;
                        phone = ToolFun.F_StringDealNull(micJsonObject.getString("userlxdh").toString());
                        orderNumber = ToolFun.F_StringDealNull(micJsonObject.getString("onumber").toString());
                        remarkText = "";
                        extra = "";
                        groupId = ToolFun.F_StringToInt(micJsonObject.getString("gid").toString());
                        status = ToolFun.F_StringToInt(micJsonObject.getString("state").toString());
                        // The arguments are positional, so their order must match the Item_StQd
                        // constructor exactly; the last three are always "", "" and 0.
                        item = new Item_StQd(recordId, wechatServiceId, joinDate, pendingTag, insName, userTx, score,
                                amount, type, ownerName, ownerSex, wdId, subType, phone, rank, count, orderNumber,
                                remarkText, extra, groupId, status, "", "", 0);
                        itemList.add(item);
                    }
                    // 通知主线程更新UI
                    Message message = new Message();
                    // Sent only after every row has been added, so a receiver of resultCode sees
                    // the complete list.
                    message.what = resultCode; // 返回代码
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // 通知主线程更新UI
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    // Reports failure with the same code as onFailure after logging the exception.
                    message.what = 99; // 返回代码
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
