/*
 * Fetches the user's day, week and month distance totals on a background thread and exposes them
 * through three getters. run encodes a paged query against a table function built from statType
 * and userId, signs it with a seconds timestamp and posts it with OkHttp. The callback parses the
 * "data" rows into the three totals and then posts a Message with the caller's what code. arg1 is
 * 1 when parsing finished and 0 after a network or parse failure. The caller should read the
 * getters only after that message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdMy;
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
 * The totals are written on OkHttp's callback thread and read by the caller after the handler
 * message.
 */
public class Data_Yd_WdKhGls extends Thread {
    private int msgWhat;
    private int statType;
    private long userId;
    public Handler mHandler = new Handler();
    private Context context;
    private String label;
    private double dayKm = 0;
    private double weekKm = 0;
    private double monthKm = 0;
    private int count = 0;
    private Item_YdMy item;
    private ArrayList<Item_YdMy> items;
    private String tokenSign;

    /**
     * Day total after division by 1000, or 0 if the row was empty or missing.
     */
    public double getDKhRgls() {
        return this.dayKm;
    }

    public double getDKhYgls() {
        return this.monthKm;
    }

    /**
     * Despite its position among the getters, this returns the week total.
     */
    public double getDKhZgls() {
        return this.weekKm;
    }

    /**
     * The first three assignments are overwritten or left unused; statType and userId end up
     * inside the table expression.
     */
    public Data_Yd_WdKhGls(long _userId, int _statType, Handler handler, int what, String token) {
        userId = 0;
        items = new ArrayList();
        tokenSign = "";
        statType = _statType;
        userId = _userId;
        mHandler = handler;
        msgWhat = what;
        tokenSign = token;
    }

    @Override
    public void run() {
        super.run();

        long timeStamp = (new Date()).getTime();

        SecretUtil su = new SecretUtil();
        String strTimeStamp = String.valueOf(timeStamp).substring(0, 10);

        // Unlike the ranking request, the uuid here includes the user id.
        String uuid = su.encrypt("your_app_id_" + String.valueOf(userId));
        // Ordering by daykm descending with page 1 and page size 1 means at most the top row is
        // asked for.
        String orderby = su.encrypt("daykm desc");
        String pageIndex = su.encrypt("1");
        String pageSize = su.encrypt("1");
        String tablename = su.encrypt("ExampleDb.dbo.IFN_Mine_Statistic(" + String.valueOf(statType) + "," + String.valueOf(userId) + ")");
        // cols and strwhere are fixed encoded strings passed on unchanged, while the other values
        // are encoded here.
        String cols = "92c8c6c1d5e0ae7da302dd45722718e09425a0fd919af6a5c06cdd5bc01020f4";
        String strwhere = "17fcc553bfd9bf6bb04f0422df5a5ea9699fb52838ab2001b426d7b9b6f8d47f";
        Map<String, Object> params = new HashMap();
        params.put("uuid", uuid);
        params.put("cols", cols);
        params.put("tablename", tablename);
        params.put("strwhere", strwhere);
        params.put("OrderBy", orderby);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // The same sorted-character MD5 scheme is used, so params must stay unchanged until the
        // body is built.
        String signature_params = strTimeStamp + JSON.toJSONString(params).toString();
        char[] signature_char = signature_params.toCharArray();
        Arrays.sort(signature_char);
        String signature = DigestUtils.md5Hex(String.valueOf(signature_char));

        Map<String, Object> headers_sign = new HashMap();
        headers_sign.put("appId", "YOUR_APP_ID");
        headers_sign.put("timeStamp", strTimeStamp);
        headers_sign.put("signature", signature);
        String jsonString = JSON.toJSONString(headers_sign).toString();
        OkHttpClient client = new OkHttpClient();

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString());
        final Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();    // 实例化一个消息对象
                msg.what = getMsgWhat();            // 定义一个消息对象的标记
                // arg1 0 tells the receiver the totals were not refreshed.
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String _str = response.body().string();

                try {
                    JSONObject json_ret = new JSONObject(_str);
                    json_ret.length();
                    JSONArray rows = json_ret.getJSONArray("data");                        // 取data部分信息

                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // Each total is 0 when empty and otherwise divided by 1000 ("1500" gives
                        // 1.5). If several rows came back, the last one would win.
                        if (row.getString("daykm").toString().equals("")) {
                            setDayKm(0);
                        } else {
                            setDayKm(ToolFun.F_StringToDdb(row.getString("daykm").toString()) / 1000);
                        }
                        if (row.getString("weekkm").toString().equals("")) {
                            setWeekKm(0);
                        } else {
                            setWeekKm(ToolFun.F_StringToDdb(row.getString("weekkm").toString()) / 1000);
                        }
                        if (row.getString("monthkm").toString().equals("")) {
                            setMonthKm(0);
                        } else {
                            setMonthKm(ToolFun.F_StringToDdb(row.getString("monthkm").toString()) / 1000);
                        }
                    }
                    Message msg = new Message();    // 实例化一个消息对象
                    msg.what = getMsgWhat();            // 定义一个消息对象的标记
                    // arg1 1 means every row parsed.
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();    // 实例化一个消息对象
                    msg.what = getMsgWhat();            // 定义一个消息对象的标记
                    // A parse failure also gives 0, but totals already set by earlier rows stay in
                    // place.
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private int getMsgWhat() {
        return msgWhat;
    }

    /**
     * Private setters used only by the callback to overwrite the totals on each parsed row.
     */
    private void setMonthKm(double _monthKm) {
        monthKm = _monthKm;
    }

    private void setWeekKm(double _wekkm) {
        weekKm = _wekkm;
    }

    private void setDayKm(double _daykm) {
        dayKm = _daykm;
    }

}
