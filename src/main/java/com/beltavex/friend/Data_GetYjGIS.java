/*
 * Fetches the map points linked to one yjId as a background thread. run() builds a query map (its
 * filter encrypted from yjId by SecretUtil), signs it, and posts it asynchronously with OkHttp.
 * The response's "data" array becomes LatLng points appended to a shared list. The handler then
 * gets successWhat, or 99 on any failure, so callers should read getPts_Yj() only after that
 * message.
 */
package com.beltavex.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

//按ID获取预警GIS集合
public class Data_GetYjGIS extends Thread{
    private Context context;

    private String title;

    /**
     * Grows by one per parsed point and is never reset, so it keeps counting across repeated runs.
     */
    private int count;

    private int pageIndex;

    private int pageSize;

    private LatLng point;
    /**
     * Written from OkHttp's callback thread and read by callers through getPts_Yj().
     */
    private ArrayList<LatLng> points = new ArrayList<LatLng>();
    private int lastIndex=0;

    private int yjId;

    private int successWhat;

    public Handler mHandler=new Handler();

    /**
     * Sent unchanged as the tokenSign header.
     */
    private String token="";
    public Data_GetYjGIS(
            Context context,
            int yjId,
            Handler handler,
            int iSuWhat,String tokens)
    {
        this.context=context;
        this.yjId=yjId;
        this.mHandler=handler;
        this.successWhat=iSuWhat;
        this.token=tokens;
    }

    /**
     * Returns the live list rather than a copy, so its contents are complete only once the
     * successWhat message has arrived.
     */
    public ArrayList<LatLng> getPts_Yj(){
        return this.points;
    }

    @Override
    public void run() {
        super.run();
        //传参
        long times= new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        // Keeps the first ten digits of the millisecond time, e.g. 1234567890123 becomes
        // "1234567890".
        String timesString=String.valueOf(times).substring(0,10);

        Map<String, String> maps1 = new HashMap<String, String>();
        maps1.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps1.put("cols","644685f9e47d88a81668270ca06bd17c55c33875731f01074e052380950ef500");
        maps1.put("tablename","6ed2088603b888882df2d6bf59415a826d67ade0b130a865daf302d4ca8fb554");
        // Only this filter, built from yjId, goes through encrypt; the other values are sent as
        // given.
        maps1.put("strwhere",secretUtil.encrypt("and YjId="+String.valueOf(yjId)));
        maps1.put("OrderBy","8e802eb2631d0d95198d6c0926fdd471");

        String jsons=JSON.toJSONString(maps1).toString();

        //签名：时间戳+参数JSON，字符排序后取MD5
        String joins="";
        // The body posted below is the same JSON string, so the signature covers the timestamp
        // plus exactly what is sent.
        joins=timesString+jsons;

        // Sorting makes the hash depend only on which characters occur, e.g. "ba1" and "ab1" both
        // give "1ab".
        char[] chars = joins.toCharArray();
        Arrays.sort(chars);
        String strSort=String.valueOf(chars);

        String md5s= DigestUtils.md5Hex(strSort);

        Map<String, String> maps2 = new HashMap<String, String>();
        maps2.put("appId", "YOUR_APP_ID");
        maps2.put("timeStamp",timesString);
        maps2.put("signature", md5s);

        String head=JSON.toJSONString(maps2).toString();

        final OkHttpClient client = new OkHttpClient ();

        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp", timesString);
        builder.add("signature", md5s);
        builder.add("tokenSign", this.token);

        final Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(maps1).toString()))
                .build();
        // enqueue returns at once, so run() ends before any reply and both callbacks run on
        // OkHttp's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Uses the same code 99 as a parse error, so the handler cannot tell the two
                // apart.
                Message msgx=new Message();
                msgx.what=99;
                mHandler.sendMessage(msgx);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strRes = response.body().string();
                try {
                    JSONObject  jsonobject=new JSONObject(strRes);
                    //返回长度
                    int icount=jsonobject.length();

                    //获取返回集合
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    //获取长度
                    int iLen=jsonarray.length();
                    for (int j = 0; j < iLen; j++) {
                        count+=1;

                        JSONObject obj=jsonarray.getJSONObject(j);
                        // yjx is passed as latitude and yjy as longitude; a non-numeric value
                        // throws, but points added before it stay in the list.
                        point=new LatLng(Double.parseDouble(obj.getString("yjx").toString()),Double.parseDouble(obj.getString("yjy").toString()));
                        //集合添加
                        points.add(point);
                    }

                    // Sent even when "data" is empty.
                    Message msgx=new Message();
                    msgx.what=successWhat;
                    mHandler.sendMessage(msgx);
                }
                catch (Exception ex){
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msgx=new Message();
                    msgx.what=99;
                    mHandler.sendMessage(msgx);
                }
            }
        });

    }
}
