/*
 * Loads one user's weight records from the remote query endpoint and returns them through an
 * Android Handler. start() runs run() on a new thread, which builds and signs the request the same
 * way as the other loaders and enqueues it with OkHttp. The reply is parsed on OkHttp's callback
 * thread. Each row's blank weights get defaults, and its date and time are trimmed before becoming
 * an Item_UserTzRec in records. The successWhat message is sent only after all rows are added, so
 * getArrInfo() should be read after that message. Any network or parse failure sends 100.
 */
package com.beltavex.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_UserTzRec;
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

public class Data_GetUserTzRec extends Thread {

    /**
     * The default Handler built here is replaced by the constructor argument, so every message
     * goes to the caller's Handler.
     */
    public Handler mHandler = new Handler();

    /**
     * Filled only from the response callback and never cleared; a Thread can be started only once,
     * so one instance loads at most once.
     */
    private ArrayList<Item_UserTzRec> records = new ArrayList<Item_UserTzRec>();

    private String remark;
    private int userId;
    private int pageIndex = 0;
    private int limit;

    /**
     * Scratch fields, overwritten for each row before being copied into a new Item_UserTzRec.
     */
    private int recordId;
    private int mbWeight;
    private double weight;
    private double bmi;
    private String date;
    private String weekday;
    private String time;
    private int flag;
    private int successWhat;
    private String tokenSign = "";
    private Item_UserTzRec currentRecord;

    /**
     * Returns the field itself; after a 100 it may hold the rows parsed before the error.
     */
    public ArrayList<Item_UserTzRec> getArrInfo(){
        return records;
    }

    /**
     * The pageIndex argument is stored in limit, and the pageIndex field keeps its initial 0;
     * run() reads neither.
     */
    public Data_GetUserTzRec(int userId, int pageIndex, Handler handler, int sucW, String token) {
        this.mHandler     = handler;
        this.successWhat  = sucW;
        this.tokenSign    = token;
        this.userId       = userId;
        this.limit        = pageIndex;
    }

    @Override
    public void run() {
        // No Runnable was passed to the superclass, so Thread.run does nothing here.
        super.run();
        long Ltimeamp     = new Date().getTime();
        SecretUtil mesc   = new SecretUtil();

        // The first 10 digits of the millisecond clock are whole seconds: 1234567890123 becomes
        // "1234567890".
        String timeamp    = String.valueOf(Ltimeamp).substring(0,10);
        Map<String, Object> par = new HashMap<String, Object>();
        par.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        par.put("cols","5be366cb98f22942f4868eeda7b136f2d140763a805ca6ce5183c4dd7d3e34f32a3c5c019581462cb78c12d725ed6e71750796154b28e1e78cca2feaf4b174deb607ed1b55ac61bc0a969ff6b9aa3749d55bb832ddf192b792b34e174bd5ac019952f9c15be44450a598b823aaf92537113d642b30f43cc7797d8870945624d3");
        par.put("tablename", "6ed2088603b888882df2d6bf59415a82da1b67b74ab8935d671faf8ad895f4a5");
        // Only the filter clause carries the user id, and it is encrypted with SecretUtil before
        // it goes into the body.
        par.put("strwhere", mesc.encrypt("and userid="+String.valueOf(userId)));
        par.put("OrderBy", "cd2bde8c46fbaaaff4ef56d7f386a181");

        // signature: MD5 of the sorted characters of timestamp + request body
        String p = timeamp+ JSON.toJSONString(par).toString();
        char[] chars = p.toCharArray();
        // Sorting discards order, so timestamp "21" with body "{}" is hashed as "12{}"; the result
        // is a 32-character hex string.
        Arrays.sort(chars);
        String ign = DigestUtils.md5Hex(String.valueOf(chars));

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", timeamp);
        map.put("signature", ign);
        String jsTJ = JSON.toJSONString(map).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headBuilder = new Headers.Builder();
        headBuilder.add("appId", "YOUR_APP_ID");
        headBuilder.add("timeStamp", timeamp);
        headBuilder.add("signature", ign);
        headBuilder.add("tokenSign", tokenSign);

        Request request = new Request.Builder().url("http://api.example:7700/App/Query")
                .headers(headBuilder.build())
                .post(RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(par).toString())
                )
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the callback runs later on OkHttp's own thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Here a network failure and a parse failure both send 100, so the handler cannot
                // tell them apart.
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonSu = response.body().string();
                try {
                    JSONObject jsb = new JSONObject(jsonSu);
                    int lenl = jsb.length();
                    JSONArray arrayData = jsb.getJSONArray("data");
                    for (int i = 0; i < arrayData.length(); i++) {
                        JSONObject jo = arrayData.getJSONObject(i);
                        recordId = ToolFun.F_StringToInt(jo.getString("id").toString());
                        // Overwrites the userId field with each row's value, so after a load the
                        // field holds the last row's id.
                        userId = ToolFun.F_StringToInt(jo.getString("userid").toString());

                        // An empty target weight falls back to 60, so only a non-empty value is
                        // converted.
                        if(jo.getString("mbweight").toString().equals("")){
                            mbWeight = 60;
                        }else{
                            mbWeight = ToolFun.F_StringToInt(jo.getString("mbweight").toString());
                        }

                        // An empty weight also falls back to 60, stored as a double.
                        if(jo.getString("weight").toString().equals("")){
                            weight = 60;
                        }else{
                            weight = ToolFun.F_StringToDdb(jo.getString("weight").toString());
                        }

                        // An empty "mbi" gives a bmi of 0.
                        if(jo.getString("mbi").toString().equals("")){
                            bmi = 0.000;
                        }else{
                            bmi = ToolFun.F_StringToDdb(jo.getString("mbi").toString());
                        }

                        date = jo.getString("rq").toString();
                        // Slashes become dashes, and only the part before the first space is kept,
                        // so "A/B/C T" becomes "A-B-C".
                        date = date.replace("/","-");
                        String[] dtArr = date.split(" ");
                        date = dtArr[0];
                        weekday = jo.getString("xq").toString();
                        time = jo.getString("sj").toString();
                        // Keeps hours and minutes, so "H:M:S" becomes "H:M"; a value with no colon
                        // throws ArrayIndexOutOfBoundsException, which the catch turns into
                        // message 100.
                        String[] timeArr = time.split(":");
                        time = timeArr[0]+":"+timeArr[1];
                        currentRecord = new Item_UserTzRec(recordId,userId,mbWeight,weight,bmi,date,weekday,time,0);
                        records.add(currentRecord);
                    }
                    Message msg = new Message();
                    // Sent only after the loop, so records is complete when the handler sees
                    // successWhat.
                    msg.what = successWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}
