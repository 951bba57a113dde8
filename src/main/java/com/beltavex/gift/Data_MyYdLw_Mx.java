/*
 * Loads one page of records for a table id on a background thread and reports back through an
 * Android Handler. run signs and posts an encrypted pagination query in the same way as
 * Data_MyYdLw, but takes the page number from the caller and uses 100 rows per page. The OkHttp
 * callback turns each row of the data array into an Item_WdLw_Mx and appends it to the list that
 * getLwBaseInfo returns. For each row it picks a display name and builds a path joined by slashes.
 * The caller's what code signals success and 215 signals any failure. The list should be read only
 * after that message.
 */
package com.beltavex.gift;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.CoordinateConverter;
import com.obderen.lw.Item_WdLw_Mx;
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

public class Data_MyYdLw_Mx extends Thread {

    private String pending = "";
    private int pageIndex = 0;
    private int extra = 0;

    private int itemId;
    private int worth;
    private String itemName;
    private String lwNo;
    private String orgPath;
    private String message;
    private String avatar;
    private String userName;
    private int recordId;
    private String opTime;
    private String gender;
    private int giverId;
    private int state;

    private String token = "";

    private Item_WdLw_Mx item;

    private String cacheKey;
	private int tableId;

    CoordinateConverter converter;

    // 返回数组
    private ArrayList<Item_WdLw_Mx> lwList = new ArrayList<Item_WdLw_Mx>();

    // 用于线程通讯
    public Handler mHandler = new Handler();
    private int what;

    /**
     * pageIndex is encrypted and sent as given, so the caller chooses which 100-row page to load;
     * loading several pages takes one instance per page.
     */
    public Data_MyYdLw_Mx(int tableId, String cacheKey, int pageIndex, Handler handler, int what, String token) {

        this.mHandler = handler;
        this.what = what;
		this.tableId =tableId;
        this.cacheKey = cacheKey;
        this.pageIndex = pageIndex;
        this.token = token;

    }


    public ArrayList<Item_WdLw_Mx> getLwBaseInfo() {
        return lwList;
    }


    // 重写run方法，请求完成后通过 mHandler 通知
    @Override
    public void run() {
        // 获取时间戳，取前10位字符串
        long nowTime;
        String time_Str;
        Date date = new Date();

        nowTime = date.getTime();
        SecretUtil su = new SecretUtil();

        // Takes the first 10 digits of the millisecond clock (whole seconds), e.g. 1234567890123
        // becomes 1234567890. The same string is used in the signature and in the timeStamp
        // header.
        time_Str = String.valueOf(nowTime).substring(0, 10);

        /*
         * 新建map，然后用JSON.toJSONString转成string字符串
         * 如果需要加密字符串，对字符串进行加密即可
         */
        Map<String, String> orderData = new HashMap<String, String>();
        orderData.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        orderData.put("cols", "656d8395a6237155a645f663a79e12ead4563997cfbc813e26737fed3046f0a03f5668741d0748f6c9f8227ed3df22daae80fc4ffbbbd1c85c1effea0b5ceb4c7cf7771d45f4fee2cc511433c35926670c62b70499002230fb19ecdd8e8c57fa8ab98aa21e2093bde5ca32f5b8b95f0ca84f4b72602b3ef22e8d5c2bd3578263");
        orderData.put("tablename", su.encrypt("WD_Base.dbo.IFN_User_Gifts(" + String.valueOf(tableId) + ")"));
        orderData.put("strwhere", "e660f351bee551ca7ca0de188f92bf25");
        orderData.put("OrderBy", "18e53dfe213eb7ff4574667b4eec2639");
        orderData.put("PageIndex", su.encrypt(String.valueOf(pageIndex)));
        orderData.put("PageSize", su.encrypt("100"));

        // 计算签名用的临时字符串：时间戳 + 请求体，
        // orderData必须和请求体完全一致
        String tmp_data = time_Str + JSON.toJSONString(orderData).toString();

        char[] tmp_Array = tmp_data.toCharArray();

        // After sorting, only which characters occur and how often affects the MD5 digest, not
        // their order in the timestamp and JSON.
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
        builder.add("tokenSign", this.token);

        // The body is serialized from the same map that was signed, so the two strings stay
        // identical as long as orderData is not changed in between.
        Request request = new Request.Builder()
                .url("http://server.example:7700" + "/App/QueryPaginationList").headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(orderData).toString()))
                .build();

        // The call runs asynchronously and run returns immediately; parsing happens later on an
        // OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // Network-level failures, such as no connection or a timeout, report the shared
                // failure code 215.
                message.what = 215;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Any HTTP status arrives here; bodies that are not JSON with a data array end in
                // the catch with 215.
                String body = response.body().string();

                // 处理错误
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int count = jsonObject.length();

                    // 获取数组
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Every field is read with getString, so a missing key throws
                        // JSONException and ends the loop. The handler then gets 215, while the
                        // rows already added stay in the list.
                        recordId = ToolFun.F_StringToInt(object.getString("id").toString());
                        // Uses oname as the display name and falls back to username only when
                        // oname is the empty string.
                        if (object.getString("oname").toString().equals("")) {
                            userName = object.getString("username").toString();
                        } else {
                            userName = object.getString("oname").toString();
                        }

                        gender = object.getString("userxb").toString();
                        // This assigns the String field message; the Message local of the same
                        // name is declared later in the try block and is not in scope here.
                        message = object.getString("leavemessage").toString();
                        opTime = object.getString("optime").toString();
                        lwNo = object.getString("lwno").toString();
                        state = ToolFun.F_StringToInt(object.getString("state").toString());

                        // Unlike the string kept by Data_MyYdLw, worth is converted to an int
                        // here.
                        worth = ToolFun.F_StringToInt(object.getString("lwjz").toString());
                        itemId = ToolFun.F_StringToInt(object.getString("lwid").toString());
                        giverId = ToolFun.F_StringToInt(object.getString("giverid").toString());
                        itemName = object.getString("lwmc").toString();
                        avatar = object.getString("usertx").toString();

                        // The path is built only when insname is non-empty: A, B and C give
                        // "A/B/C", and an empty ins2name still leaves its slash, as in "A//C". If
                        // insname is empty, ins2name and ins3name are ignored.
                        if (object.getString("insname").toString().equals("")){
                            orgPath = "";
                        } else {
                            orgPath = object.getString("insname").toString() + "/" + object.getString("ins2name").toString() + "/" + object.getString("ins3name").toString();
                        }

                        // Several neighbouring arguments are Strings, so putting two of them in
                        // the wrong order would still compile; keep this order in line with the
                        // Item_WdLw_Mx constructor.
                        item = new Item_WdLw_Mx(recordId, userName, gender, message, opTime, lwNo, state, worth, itemId, itemName, avatar, giverId, orgPath);
                        lwList.add(item);
                    }

                    // Sent only after every row has parsed, so on success the list holds the
                    // complete page.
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
