/*
 * Loads the counters and values shown on a user's own page in one query against user_info, whose
 * column list embeds subqueries that count rows in other tables for the same user. The request is
 * encrypted, signed and posted asynchronously as in the sibling Data_ threads. The callback
 * converts the row's columns with ToolFun.F_StringToInt into the int fields, keeps ydxy as a
 * string, then messages the handler with xIndex, or 100 on failure. Until that message the getters
 * return 0 and null.
 */
package com.obderen.user;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//获取我的页面用户信息
public class Data_MyMain extends Thread{
    /**
     * Replaced by the constructor argument; every outcome is reported through it.
     */
    public Handler mHandler = new Handler();
    private int xIndex;
    private int Uid;
    /**
     * Counters start at 0 and keep that value when the response has no row.
     */
    private int Iwdbsl=0;
    private int Igzsl=0;
    private int Ifssl=0;
    private int Ixzfssl=0;
    private int Ijrdzsl=0;
    private int Ilwsl=0;
    private int Ixzlwsl=0;
    private int Iport=0;
    private String strSop;
    private String strYdXy;




    /**
     * index becomes msg.what on success and must differ from 100, the failure code.
     */
    public Data_MyMain(int id, Handler handler, int index, int port) {
        mHandler = handler;
        xIndex=index;
        Uid=id;
        Iport=port;
    }

    public String getstrYdXy() {
        return strYdXy;
    }
    /**
     * Holds the zhye column of user_info, not one of the subquery counts.
     */
    public int getIwdbsl() {
        return Iwdbsl;
    }
    public int getIgzsl() {
        return Igzsl;
    }
    public int getIfssl() {
        return Ifssl;
    }
    public int getIxzfssl() {
        return Ixzfssl;
    }
    public int getIjrdzsl() {
        return Ijrdzsl;
    }
    public int getIlwsl() {
        return Ilwsl;
    }
    public int getIxzlwsl() {
        return Ixzlwsl;
    }
    @Override
    public void run() {
        super.run();
        long currentTime = new Date().getTime();
        SecretUtil MyCrypto=new SecretUtil();
        String strTime=String.valueOf(currentTime).substring(0,10);

        String strD1="wdrunandroid_"+String.valueOf(Uid);
        String strUuid=MyCrypto.encrypt(strD1);
        // Every subquery is keyed on the same Uid: gzsl counts Yd_YdGz rows with userid equal to
        // Uid, fssl those with gzrid equal to Uid, xzfssl the fssl rows that also have gzzt=0,
        // lwsl Yd_LwZs rows with jsrid equal to Uid, xzlwsl those with zszt=0, and jrdzsl Yd_yddz
        // rows for dzrid whose DzRq falls on the database's current date; e.g. Uid 7 yields "where
        // Yd_YdGz.userid=7".
        String strD2="top 1 ydxy,(select count(*) from JYAC_HYT.dbo.Yd_YdGz where Yd_YdGz.userid="+String.valueOf(Uid)+") as gzsl,(select count(*) from JYAC_HYT.dbo.Yd_YdGz " +
                "where Yd_YdGz.gzrid="+String.valueOf(Uid)+") as fssl," +
                "(select count(*) from JYAC_HYT.dbo.Yd_YdGz where Yd_YdGz.gzrid="+String.valueOf(Uid)+" and Yd_YdGz.gzzt=0) as xzfssl," +
                "(select count(*) from JYAC_HYT.dbo.Yd_LwZs where Yd_LwZs.jsrid="+String.valueOf(Uid)+") as lwsl," +
                "(select count(*) from JYAC_HYT.dbo.Yd_LwZs where Yd_LwZs.jsrid="+String.valueOf(Uid)+" and Yd_LwZs.zszt=0) as xzlwsl," +
                "(select count(*) from JYAC_HYT.dbo.Yd_yddz where Yd_yddz.dzrid="+String.valueOf(Uid)+" and CONVERT(date,Yd_yddz.DzRq)=CONVERT(date,GETDATE())) as jrdzsl," +
                "zhye";
        String strCols=MyCrypto.encrypt(strD2);
        // Restricts user_info to this user's rows, and top 1 keeps at most one of them.
        String strD3="and userid="+String.valueOf(Uid);
        String strWhere=MyCrypto.encrypt(strD3);
        String strD4="zhye asc";
        String strOrder=MyCrypto.encrypt(strD4);
        String strD5="JYAC_HYT.dbo.user_info";
        String strTableName=MyCrypto.encrypt(strD5);

        Map<String, Object> maps = new HashMap<>();
        maps.put("uuid", strUuid);
        maps.put("cols", strCols);
        maps.put("tablename", strTableName);
        maps.put("strwhere", strWhere);
        maps.put("OrderBy", strOrder);

        String data = JSON.toJSONString(maps).toString();
        String strSign=strTime+data;
        //签名：时间戳加请求体的字符排序后取MD5
        char[] strNew=strSign.toCharArray();
        Arrays.sort(strNew);
        // Same sorted-character MD5 signature as the other Data_ threads, so any change to the
        // signing scheme has to be made in all of them.
        String strSop=DigestUtils.md5Hex(String.valueOf(strNew));
        String strAppID="YOUR_APP_ID";

        Map<String, Object> myHeaderMap = new HashMap<>();
        myHeaderMap.put("appId", strAppID);
        myHeaderMap.put("timeStamp", strTime);
        myHeaderMap.put("signature", strSop);

        String myHeadData = JSON.toJSONString(myHeaderMap).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder myHeadBulder = new Headers.Builder();
        myHeadBulder.add("appId", strAppID);
        myHeadBulder.add("timeStamp", strTime);
        myHeadBulder.add("signature", strSop);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(myHeadBulder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data ))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                String myResponseData = response.body().string();

                try{
                    JSONObject jsonObj = null;
                    jsonObj = new JSONObject(myResponseData);
                    int size=jsonObj.length();
                    // Each row overwrites every field, so with several rows the last wins; with
                    // none the fields keep their values and xIndex is still sent.
                    JSONArray test = jsonObj.getJSONArray("data");
                    for (int i = 0; i < test.length(); i++) {
                        JSONObject dataObject = test.getJSONObject(i);
                        // zhye is stored in Iwdbsl.
                        Iwdbsl=ToolFun.F_StringToInt(dataObject.getString("zhye").toString());
                        Igzsl=ToolFun.F_StringToInt(dataObject.getString("gzsl").toString());
                        Ifssl=ToolFun.F_StringToInt(dataObject.getString("fssl").toString());
                        Ixzfssl=ToolFun.F_StringToInt(dataObject.getString("xzfssl").toString());
                        Ijrdzsl=ToolFun.F_StringToInt(dataObject.getString("jrdzsl").toString());
                        Ilwsl=ToolFun.F_StringToInt(dataObject.getString("lwsl").toString());
                        Ixzlwsl=ToolFun.F_StringToInt(dataObject.getString("xzlwsl").toString());
                        // Stays null when no row came back.
                        strYdXy=dataObject.getString("ydxy").toString();
                    }

                    // Reached only after every field was assigned, so the handler can read all
                    // getters together.
                    Message msg = new Message();
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e){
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
