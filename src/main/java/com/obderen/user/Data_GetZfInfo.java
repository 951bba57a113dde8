/*
 * Looks up one payment configuration row, appid, pid and usermy from Ary_ZfInfo filtered on zt=1,
 * zfpt=1 and a fixed yypt, and stores them in strAppID, strUid and strRSA2. The request is
 * encrypted, signed and posted with OkHttp the same way as the other Data_ threads; the response
 * callback fills the fields and then sends xIndex, or 100 on any failure. The fields are written
 * on OkHttp's callback thread, so they are meaningful only after the handler message.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import org.json.JSONObject;

//查询用户支付相关登录信息
public class Data_GetZfInfo extends Thread{
    private int Izfpt;
    private int Iport=0;
    /**
     * Stay null until a successful response; being public, they can be read directly as well as
     * through the getters.
     */
    public String strAppID,strUid,strRSA2;
    public Handler mHandler = new Handler();
    private int xIndex;
    private String strSop;

    /**
     * index becomes msg.what on success and must differ from 100 so the handler can tell the
     * outcomes apart.
     */
    public Data_GetZfInfo(Handler handler, int index, int pt,int port) {
        mHandler = handler;
        xIndex=index;
        Iport=port;
    }

    public String getstrAppID() {
        return strAppID;
    }
    public String getstrUid() {
        return strUid;
    }
    public String getstrRSA2() {
        return strRSA2;
    }
    @Override
    public void run() {
        super.run();
        long currentTime = new Date().getTime();
        SecretUtil MyCrypto=new SecretUtil();
        String strTime=String.valueOf(currentTime).substring(0,10);

        // Fixed suffix 0 rather than a user id, so the uuid is the same for every caller.
        String strD1="wdrunandroid_0";
        String strUuid=MyCrypto.encrypt(strD1);
        // top 1 limits the result to a single row, the first by id asc.
        String strD2="top 1 appid,pid,usermy";
        String strCols=MyCrypto.encrypt(strD2);
        String strD3="and zt=1 and zfpt=1 and yypt='位动酷跑'";
        String strWhere=MyCrypto.encrypt(strD3);
        String strD4="id asc";
        String strOrder=MyCrypto.encrypt(strD4);
        String strD5="JYAC_HYT.dbo.Ary_ZfInfo";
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
        String strSop=DigestUtils.md5Hex(String.valueOf(strNew));
        // This local shadows the strAppID field, which is why the callback assigns through
        // Data_GetZfInfo.this.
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
                    // Reads only the first element; an empty data array throws here and the
                    // handler receives 100 with the fields left null.
                    JSONObject dataObject = jsonObj.getJSONArray("data").getJSONObject(0);
                    Data_GetZfInfo.this.strAppID=dataObject.getString("appid").toString();
                    // No local shadows these two fields, so plain assignment reaches them.
                    strUid=dataObject.getString("pid").toString();
                    strRSA2=dataObject.getString("usermy").toString();

                    // Sent only after all three fields are set, so a handler reading them on
                    // xIndex sees complete values.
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
