/*
 * Fetches one record's track points from a remote query service on a background thread, turns them
 * into map coordinates and reports completion through a Handler. run() builds a signed JSON POST
 * and hands it to OkHttp asynchronously, so run() returns before any data arrives. The callback
 * then fills pointList, pointCount and totalDistance and sends a Message whose what is msgWhat on
 * success, 99 on network failure or 100 when the reply cannot be read. Callers should read
 * getIgls() and getPts_Yj() only after the msgWhat message.
 */
package com.beltavex.yjgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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

public class Data_GetYjGIS_Mp extends Thread {
    //声明成员变量
    private int yjId;
    private int msgWhat;
    private Context context;
    private int pointCount;
    private LatLng lastPoint;
    private String label;
    /**
     * Sum of segment lengths in metres, built up only inside onResponse.
     */
    private int totalDistance=0;
    private int flag;
    private int rowCount;
    private int tick = 0;
    private String tokenSign = "";
    private LatLng prevPoint = null;
    /**
     * Points in the order the service returned them; getPts_Yj hands out this same list object.
     */
    private ArrayList<LatLng> pointList = new ArrayList<>();

    public int getIgls() {
        return totalDistance;
    }

    public ArrayList<LatLng> getPts_Yj() {
        return pointList;
    }

    public Handler mHandler=new Handler();

    /**
     * projectId is stored as yjId and becomes the row filter of the query; msgWhat is the code
     * sent back on success.
     */
    public Data_GetYjGIS_Mp(Context context, int projectId, int msgWhat, Handler mHandler, String tokenSign) {
        this.context=context;
        this.yjId=projectId;
        this.tokenSign = tokenSign;
        this.mHandler=mHandler;
        this.msgWhat=msgWhat;
    }

    @Override
    public void run() {
        super.run();
        //获取时间戳
        long currentTime =new Date().getTime();

        SecretUtil util = new SecretUtil();
        // Keeps the first 10 digits of the millisecond count, which is whole seconds while the
        // count has 13 digits.
        String timeStamp=String.valueOf(currentTime).substring(0,10);
        //查询条件加密
        String strWhere = "and YjId=" + String.valueOf(yjId);
        strWhere=util.encrypt(strWhere);

        //构建查询对象
        Map<String, String> config = new HashMap<>();
        config.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        config.put("cols", "989db6ef730635d78713e0f39d0b216cf507b1b320127b7b76141cdb7cf71207");
        config.put("tablename", "6ed2088603b888882df2d6bf59415a826d67ade0b130a865daf302d4ca8fb554");
        config.put("strwhere", strWhere);
        config.put("OrderBy", "8e802eb2631d0d95198d6c0926fdd471");

        //构建签名
        String paraString = timeStamp + JSON.toJSONString(config).toString();
        // The signature is the MD5 hex of the timestamp plus the body JSON with all characters
        // sorted, so it does not depend on the HashMap's key order; for example "b2a1" sorts to
        // "12ab" before hashing.
        char[] data = paraString.toCharArray();
        Arrays.sort(data);
        String signature = DigestUtils.md5Hex(String.valueOf(data));

        //构建请求头对象
        Map<String, String> header = new HashMap<>();
        header.put("appId", "YOUR_APP_ID");
        header.put("timeStamp", timeStamp);
        header.put("signature", signature);
        String header_json = JSON.toJSONString(header).toString();
        // Serialized from the same map as the signed string, so the body carries the fields that
        // were signed.
        String body_json = JSON.toJSONString(config).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);
        Headers headers = builder.build();

        Request asystask = new Request.Builder()
                .url("http://api.service.example:7700/App/Query")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),body_json))
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, so the shared fields are
        // written there, not on this thread or the handler's.
        client.newCall(asystask).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message result = new Message();
                // 99 marks a transport failure, kept apart from 100 for a reply that could not be
                // parsed.
                result.what=99;
                mHandler.sendMessage(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONObject json = new JSONObject(strResult);
                    int result_zt = json.length();
                    JSONArray rows = json.getJSONArray("data");
                    for (int k=0;k<rows.length();k++){    //遍历JSONArray
                        pointCount=pointCount+1;
                        JSONObject rowMap = rows.getJSONObject(k);   //通过角标获取每行数据
                        // yjx is taken as latitude and yjy as longitude; a missing key or
                        // non-numeric text throws into the 100 branch, leaving points already
                        // added in the list.
                        lastPoint = new LatLng(Double.parseDouble(rowMap.getString("yjx").toString()),Double.parseDouble(rowMap.getString("yjy").toString()));
                        // The first row has no previous point, so it adds no distance. Each
                        // segment is cut to whole metres before adding, e.g. 12.7 m and 8.9 m sum
                        // to 20.
                        if(k>0){
                            totalDistance=totalDistance+(int)AMapUtils.calculateLineDistance(prevPoint,lastPoint);
                        }
                        prevPoint=lastPoint;
                        pointList.add(lastPoint);
                    }
                    Message result = new Message();
                    // Sent even when the data array is empty, in which case the list stays empty
                    // and the distance stays 0.
                    result.what=msgWhat;
                    mHandler.sendMessage(result);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message result = new Message();
                    result.what=100;
                    mHandler.sendMessage(result);
                }
            }
        });
    }
}
