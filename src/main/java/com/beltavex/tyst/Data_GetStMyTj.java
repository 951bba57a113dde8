/*
 * Fetches one group's summary counters from the query server and reports completion through the
 * caller's Handler. run builds a parameter map whose table value embeds groupId, serializes it to
 * JSON, signs the seconds timestamp together with that JSON, and posts it with the token in a
 * header. Because the call is enqueued, run returns and the thread ends before any reply arrives.
 * The OkHttp callback later copies the "data" rows into the eight count fields and sends a Message
 * whose what is requestCode, or 99 on failure, so the getters are meaningful only after that
 * requestCode message.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_GetStMyTj extends Thread {
    private Context context;
    /**
     * Written only by onResponse, each from one JSON key of a data row (xwCount from "xwsl",
     * jxzyCount from "jxzysl", and so on through gzslCount from "gzsl"); all stay 0 until a reply
     * with rows is parsed.
     */
    private int xwCount = 0;
    private int jxzyCount = 0;
    private int tzCount = 0;
    private int xlbjCount = 0;
    private int dqrwCount = 0;
    private int shrsCount = 0;
    private int sssCount = 0;
    private int gzslCount = 0;

    private int groupId = 0;
    private int reserved=0;
    public Handler mHandler = new Handler();
    /**
     * The what value of the success Message, chosen by the caller; every failure here sends 99, so
     * the handler can only tell success from failure if requestCode differs from 99.
     */
    private int requestCode;

    //访问token
    private String token ="";
    public Data_GetStMyTj(int intGroupId,Handler handler,int inRequestCode,String strToken){
        groupId = intGroupId;
        mHandler = handler;
        requestCode = inRequestCode;
        token = strToken;
    }
    /**
     *获取数据
     */
    public int getIXwSl(){
        return xwCount;
    }

    public int getIJxZySl(){
        return jxzyCount;
    }

    public int getITzSl(){
        return tzCount;
    }

    public int getIXlBjSl(){
        return xlbjCount;
    }

    public int getIdqrw(){
        return dqrwCount;
    }

    public int getIshrs(){
        return shrsCount;
    }

    public int getIsssl(){
        return sssCount;
    }

    public int getIgzsl(){
        return gzslCount;
    }

    @Override
    public void run(){
        super.run();


        Date d=new Date();
        //时间戳
        long time = d.getTime();
        SecretUtil objEn = new SecretUtil();
        String strCurrTime = String.valueOf(time);
        // getTime counts milliseconds, so keeping the first 10 of its 13 digits gives whole
        // seconds, e.g. 1234567890123 becomes "1234567890"; this one string feeds both the
        // signature and the timeStamp header, so they always match.
        strCurrTime = strCurrTime.substring(0 ,10);
        //普通参数
        Map<String,String> formData = new HashMap<String, String>();
        formData.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        formData.put("cols","c3ef6f70f936a5dc5c0914933be6fde99a0421ab6017502e6553e9e166e46cc1117fa52dad8dfb6f687eac4b2ff89aca");
        // groupId is spliced into the text before objEn.encrypt, e.g. groupId 12 gives
        // "WdhlSport.dbo.IFN_Groups_MyTj(12)"; the other entries are fixed strings sent as they
        // stand.
        formData.put("tablename",objEn.encrypt("WdhlSport.dbo.IFN_Groups_MyTj("+String.valueOf(groupId)+")"));
        formData.put("strwhere",objEn.encrypt(""));
        formData.put("OrderBy", "ec6642f81814bdd380a948b409f4183f");

        String strStrings = JSON.toJSONString(formData).toString();

        // 签名：时间戳与参数拼接后字符排序再取MD5
        String stringmd5 = strCurrTime + strStrings;
        char[] list = stringmd5.toCharArray();
        // Sorting drops character order, so the digest depends only on which characters occur and
        // how often: timestamp "21" with body "{}" sorts to "12{}", and the HashMap's key order in
        // the JSON cannot change it, though the body sent must still be exactly strStrings.
        Arrays.sort(list);

        String stringSort = String.valueOf(list);
        String md5deStr = DigestUtils.md5Hex(stringSort);

        Map<String,String> mapHeader = new HashMap<String, String>();
        mapHeader.put("appId","YOUR_APP_ID");
        mapHeader.put("timeStamp",strCurrTime);
        mapHeader.put("signature",md5deStr);

        String strHeader = JSON.toJSONString(mapHeader).toString();

        final String URL = "http://query-server.example:7700/App/Query";
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",strCurrTime);
        headerBuilder.add("signature",md5deStr);
        headerBuilder.add("tokenSign",token);
        //MediaType  设置Content-Type 标头中包含的媒体类型值（数据类型）
        Request request = new Request.Builder()
                .url(URL)
                .headers(headerBuilder.build())
                .post(RequestBody.create(okhttp3.MediaType.parse( "application/json;charset=UTF-8"), strStrings))
                .build();

        // enqueue returns immediately and OkHttp runs the callbacks on its own thread, which is
        // why the fields are filled asynchronously.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String body = response.body().string();
                try
                {
                    JSONObject jsStb = new JSONObject(body);
                    int count = jsStb.length();
                    JSONArray dataTmp = jsStb.getJSONArray("data");
                    // Each row overwrites all eight counters, so with several rows the last one
                    // wins, and an empty array keeps the previous values yet still reports
                    // success.
                    for (int i = 0 ; i < dataTmp.length() ; i++)
                    {
                        JSONObject j = dataTmp.getJSONObject(i);
                        xwCount = ToolFun.F_StringToInt(j.getString("xwsl").toString());
                        jxzyCount = ToolFun.F_StringToInt(j.getString("jxzysl").toString());
                        tzCount = ToolFun.F_StringToInt(j.getString("tzsl").toString());
                        xlbjCount = ToolFun.F_StringToInt(j.getString("xlbjsl").toString());
                        dqrwCount= ToolFun.F_StringToInt(j.getString("dqrw").toString());
                        shrsCount= ToolFun.F_StringToInt(j.getString("shrs").toString());
                        sssCount= ToolFun.F_StringToInt(j.getString("sssl").toString());
                        gzslCount= ToolFun.F_StringToInt(j.getString("gzsl").toString());

                    }
                    Message message = new Message();
                    message.what = requestCode;
                    mHandler.sendMessage(message);
                }
                catch (Exception e)
                {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    // A missing key (getString throws) or unparseable JSON reports the same 99 as
                    // a network failure, even if some counters were already copied from the row.
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
