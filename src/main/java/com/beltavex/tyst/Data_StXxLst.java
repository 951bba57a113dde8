package com.beltavex.tyst;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_St_Fx;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 俱乐部信息列表(新闻、教学资源、教学笔记)：一个俱乐部(gid)已发布的信息，fxlx为"全部"时不分类型；
 * ulx为0(非成员)时只取对外显示(isview=1)的信息。
 */
public class Data_StXxLst extends Thread {
    private int gid = 0;
    private String fxlx = "";
    private int ulx = 0;
    private ArrayList<Item_St_Fx> items = new ArrayList<Item_St_Fx>();
    private String token = "";
    public Handler mHandler = new Handler();
    private int what = 0;

    public Data_StXxLst(int gid, String fxlx, int ulx, Handler mHandler, int what, String token) {
        this.gid = gid;
        this.fxlx = fxlx;
        this.ulx = ulx;
        this.mHandler = mHandler;
        this.what = what;
        this.token = token;
    }

    public ArrayList<Item_St_Fx> getArrFx() {
        return this.items;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil su = new SecretUtil();
        // Seconds since the epoch, taken as the first 10 digits of the milliseconds. For example,
        // 1234567890123 becomes "1234567890".
        String timeStamp = String.valueOf(new Date().getTime()).substring(0, 10);
        // Only rows with zt=1 are ever returned, whatever the other arguments are.
        String where = "and gid=" + String.valueOf(gid) + " and zt=1";
        // "全部" skips the type filter. Any other value is quoted, with single quotes doubled so the
        // text stays one literal.
        if (!fxlx.equals("全部"))
            where = where + " and fxlx='" + fxlx.replace("'", "''") + "'";
        // Non-members (ulx 0) see only items marked for outside view. Any other ulx sees all of
        // them.
        if (ulx == 0)
            where = where + " and isview=1";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", su.encrypt("id,fxmc,fxlx,fxjj,fxfm,fxtw,gid,zt,isview,ydcs,fbsj"));
        params.put("tablename", su.encrypt("WdhlSport.dbo.Groups_Fx"));
        params.put("strwhere", su.encrypt(where));
        params.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        // The signature is the MD5 hex of the timestamp plus the JSON body, with the characters
        // sorted first. The posted body is serialized from the same map, so both must stay
        // unchanged between the two calls.
        char[] chars = (timeStamp + JSON.toJSONString(params).toString()).toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));
        okhttp3.Headers.Builder headers = new okhttp3.Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", timeStamp);
        headers.add("signature", signature);
        headers.add("tokenSign", this.token);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        // run() only enqueues the request. The callbacks run on an OkHttp thread and report
        // through mHandler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message mes = new Message();
                // Reply codes: 100 is a network failure, 99 is an unreadable reply, and what is
                // success.
                mes.what = 100;
                mHandler.sendMessage(mes);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    // A reply without a "data" array falls through to code 99. An empty array
                    // still reports success with an empty list.
                    JSONArray array = new JSONObject(str).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jso = array.getJSONObject(i);
                        items.add(new Item_St_Fx(ToolFun.F_StringToInt(jso.getString("id")),
                                ToolFun.F_StringDealNull(jso.getString("fxmc")),
                                ToolFun.F_StringDealNull(jso.getString("fxlx")),
                                ToolFun.F_StringDealNull(jso.getString("fxjj")),
                                ToolFun.F_StringDealNull(jso.getString("fxfm")),
                                ToolFun.F_StringDealNull(jso.getString("fxtw")),
                                ToolFun.F_StringToInt(jso.getString("gid")),
                                ToolFun.F_StringToInt(jso.getString("zt")),
                                ToolFun.F_StringToInt(jso.getString("isview")),
                                ToolFun.F_StringToInt(jso.getString("ydcs")),
                                ToolFun.F_StringDealNull(jso.getString("fbsj"))));
                    }
                    // items is filled before the message is sent, so the caller can read
                    // getArrFx() when it arrives.
                    Message mes = new Message();
                    mes.what = what;
                    mHandler.sendMessage(mes);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message mes = new Message();
                    mes.what = 99;
                    mHandler.sendMessage(mes);
                }
            }
        });
    }
}
