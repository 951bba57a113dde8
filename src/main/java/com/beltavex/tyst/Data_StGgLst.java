package com.beltavex.tyst;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 俱乐部通知列表：读取St_Gg_Add写入的通知表中一个俱乐部(gid)的通知。
 * opt为0时只查看，只取已发布(state=1)的通知；其他值取全部，供管理者发布、取消、编辑、删除。
 */
public class Data_StGgLst extends Thread {
    private int gid = 0;
    private int opt = 0;
    private ArrayList<Item_ClTd_Gg> items = new ArrayList<Item_ClTd_Gg>();
    private String token = "";
    public Handler mHandler = new Handler();
    private int what = 0;

    public Data_StGgLst(int gid, int opt, Handler mHandler, int what, String token) {
        this.gid = gid;
        this.opt = opt;
        this.mHandler = mHandler;
        this.what = what;
        this.token = token;
    }

    public ArrayList<Item_ClTd_Gg> ArrTdGg() {
        return this.items;
    }

    @Override
    public void run() {
        super.run();
        SecretUtil su = new SecretUtil();
        String timeStamp = String.valueOf(new Date().getTime()).substring(0, 10);
        String where = "and gid=" + String.valueOf(gid);
        if (opt == 0)
            where = where + " and state=1";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", su.encrypt("id,gid,title,Contents,username,state,userid,addtime"));
        params.put("tablename", "822a4f31707cc1ad31d8cae7dd497fc23b9c9f4c9c57cdd78154fe5ce927b344");
        params.put("strwhere", su.encrypt(where));
        params.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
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
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message mes = new Message();
                mes.what = 100;
                mHandler.sendMessage(mes);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONArray array = new JSONObject(str).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jso = array.getJSONObject(i);
                        items.add(new Item_ClTd_Gg(ToolFun.F_StringToInt(jso.getString("id")),
                                ToolFun.F_StringToInt(jso.getString("userid")),
                                ToolFun.F_StringDealNull(jso.getString("addtime")),
                                ToolFun.F_StringDealNull(jso.getString("contents")),
                                ToolFun.F_StringDealNull(jso.getString("username")),
                                ToolFun.F_StringToInt(jso.getString("state")),
                                ToolFun.F_StringDealNull(jso.getString("title")), "", "", 0));
                    }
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
