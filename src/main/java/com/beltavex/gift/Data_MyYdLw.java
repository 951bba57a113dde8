/*
 * Fetches a table's item list on a background thread and reports the outcome through an Android
 * Handler. run builds an encrypted pagination query and signs it with an MD5 digest that depends
 * on the timestamp. It then posts the query with OkHttp without waiting for the reply. The
 * response callback runs on an OkHttp worker thread, parses the data array into Item_WdLw entries
 * and adds up their quantities. It then sends the caller's what code on success, or 215 on any
 * network or parsing failure. getLwBaseInfo and getIcount should be read only after that message
 * arrives, because the callback fills both.
 */
package com.beltavex.gift;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
import com.obderen.lw.Item_WdLw;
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

public class Data_MyYdLw extends Thread {

    private String name = "";
    private int itemId = 0;
    private int reserved = 0;
    private int number = 0;
    private String extra = "";
    private String label = "";
    /**
     * Running sum of every parsed row's lwsl quantity, starting at 0; rows parsed before a later
     * failure are already counted.
     */
    private int icount = 0;

    private String quantity;
    private String remark = "";
    private int newQuantity;
    private String worth;

    private int flag = 0;
    private Item_WdLw item;
    private int tableId;

    private String token = "";

    CoordinateConverter converter;

    // 返回数组
    private ArrayList<Item_WdLw> lwBaseInfo = new ArrayList<Item_WdLw>();

    // 用于线程通讯
    public Handler mHandler = new Handler();
    private int what;

    /**
     * Only stores the caller's handler, success code, table id and token; nothing is sent until
     * start() makes the new thread execute run.
     */
    public Data_MyYdLw(int tableId, Handler handler, int what, String token) {

        this.mHandler = handler;
        this.what = what;
        this.tableId = tableId;
        this.token = token;

    }

    public int getIcount() {
        return icount;
    }

    public ArrayList<Item_WdLw> getLwBaseInfo() {
        return lwBaseInfo;
    }


    // 重写run方法，请求完成后通过 mHandler 通知
    @Override
    public void run() {
        super.run();

        // 获取时间戳，取前10位字符串
        long nowTime;
        String time_Str;
        Date date = new Date();

        nowTime = date.getTime();
        SecretUtil su = new SecretUtil();

        // Keeps the first 10 digits of the millisecond clock, which are whole seconds while the
        // value has 13 digits: 1234567890123 becomes 1234567890. The same string is used in the
        // signature and in the timeStamp header.
        time_Str = String.valueOf(nowTime).substring(0, 10);

        // 新建map，然后用JSON.toJSONString转成string字符串
        // 如果需要加密字符串，对字符串进行加密即可

        Map<String, String> orderData = new HashMap<String, String>();
        orderData.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        orderData.put("cols", "4c4ef7cd15eabda8f09d0a79cc2e17318df326457cff786e094aace901825d69801ddc5bf7eda6230a3b98ace7d409a4");
		// tableId is placed inside the parentheses of the table expression before encryption, so
		// tableId 7 yields "(7)".
		orderData.put("tablename", su.encrypt("JYAC_HYT.dbo.IFN_YdNs_MyGift ("+String.valueOf(tableId)+")"));
        orderData.put("strwhere", "5b07d499018ae0fc62240fd7b5e5223d");
        orderData.put("OrderBy", "842955686f26cf705351e7cea6e48947");
        // Always asks for page 1 with up to 500 rows, and no further page is requested, so rows
        // beyond 500 are not loaded.
        orderData.put("PageIndex", su.encrypt("1"));
        orderData.put("PageSize", su.encrypt("500"));

        // 计算签名用的临时字符串：时间戳 + 请求体，orderData 必须和请求体完全一致
        String tmp_data = time_Str + JSON.toJSONString(orderData).toString();

        char[] tmp_Array = tmp_data.toCharArray();

        // Sorting the characters makes the digest depend only on which characters occur and how
        // often, not on their order.
        Arrays.sort(tmp_Array);// 字典排序

        // signature 签名
        String signature = DigestUtils.md5Hex(String.valueOf(tmp_Array));

        // 头文件内加入 appId、timeStamp、signature
        Map<String, String> header = new HashMap<String, String>();

        header.put("appId", "YOUR_APP_ID");
        header.put("timeStamp", time_Str);
        header.put("signature", signature);

        String heards = JSON.toJSONString(header).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();

        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", time_Str);
        builder.add("signature", signature);
        builder.add("tokenSign", token);

        // The body is serialized again from the same unchanged map, so it is the exact string that
        // was signed after the timestamp.
        Request request = new Request.Builder()
                .url("http://server.example:7700" + "/App/QueryPaginationList")
                .headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(orderData).toString()))
                .build();

        // enqueue returns at once and run ends; the callbacks below run later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 错误处理
                Message message = new Message();
                // 215 marks transport failures such as a refused connection or a timeout, and the
                // catch below reuses it for bad responses.
                message.what = 215;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Every HTTP status reaches this point; a body that is not JSON with a data array
                // falls into the catch and reports 215.
                String body = response.body().string();

                // 处理错误
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int count = jsonObject.length();

                    // 获取数组
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        name = object.getString("lwmc").toString();
                        itemId = ToolFun.F_StringToInt(object.getString("lwid").toString());
                        quantity = object.getString("lwsl").toString();
                        number = ToolFun.F_StringToInt(object.getString("lwno").toString());

                        worth = object.getString("lwjz").toString();
                        // An empty newlwsl counts as 0; any other text must be a plain integer, or
                        // Integer.valueOf throws and the whole response reports 215.
                        if (object.getString("newlwsl").toString().equals("")){
                            newQuantity = 0;
                        } else {
                            newQuantity = Integer.valueOf(object.getString("newlwsl").toString());
                        }

                        // quantity must parse as an integer: "3" adds 3 to icount, while a
                        // non-number ends the loop and leaves the earlier rows in the list.
                        icount+=Integer.valueOf(quantity).intValue();

                        item = new Item_WdLw(itemId, name, worth, quantity, number, newQuantity);
                        lwBaseInfo.add(item);
                    }

                    // Sent only after every row has parsed, so the success code means the list and
                    // icount cover the whole response.
                    Message message = new Message();
                    message.what = what;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // 错误处理
                    Message message = new Message();
                    message.what = 215;
                    mHandler.sendMessage(message);
                }
            }
        });

    }
}
