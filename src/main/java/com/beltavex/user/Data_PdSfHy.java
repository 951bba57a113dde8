/*
 * Asks the query service for a status value tied to one user and one clue id, on a background
 * thread, and reports back through a Handler. run signs the parameters as the other query does:
 * ten-digit second timestamp plus the JSON map, characters sorted, then MD5. The OkHttp callback
 * stores the status from the returned rows and sends resultCode, or 99 on failure; getIzt is
 * meaningful only after the resultCode message.
 */
package com.beltavex.user;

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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.android.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_PdSfHy  extends Thread {
    /**
     * Starts at 0; after a parsed reply it is -1 for an empty data array, otherwise the last row's
     * gxclzt value.
     */
    private  int status;
    private  Context context;
    private  long userId;
    private  int clueId;
    public Handler mHandler=new Handler();
    private int resultCode;
    private int unusedCount = 0;
    private String token = "";

    public Data_PdSfHy(Context c,long user,int clue,int what,Handler handler,String Token)
    {
        context=c;
        userId=user;
        clueId=clue;
        mHandler=handler;
        resultCode=what;
        token = Token;
    }
    public int getIzt()
    {
        return  status;
    }
    @Override
    public void run() {
        super.run();
        Date date = new Date();
        long dateTime = date.getTime();
        SecretUtil secretUtil=new SecretUtil();
        // First ten digits of the millisecond time, whole seconds while the value has 13 digits;
        // shared by the signature and the timeStamp header.
        String strSid=String.valueOf(dateTime).substring(0,10);
        Map<String,String> maps =new HashMap<String,String>();
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","f158005eae0a53b4be710b864f4f493a637906d8785636204e63bcee0d4008f7");
        maps.put("tablename","1f4bd7039cc1424a9cb44e3124ecc9eb20f54b1ba3049737654d688e10bd4a03");
        // Only strwhere is built per call: user 5 and clue 12 give the text "and userid=5 and
        // gxclid=12", which is then encrypted.
        maps.put("strwhere", secretUtil.encrypt("and userid="+userId+" and gxclid="+String.valueOf(clueId)));
        maps.put("OrderBy","2861aabbc09e73ca60d95cd9063b051a");
        StringBuilder sb =new StringBuilder(strSid+JSON.toJSONString(maps).toString());
        char[] ch=sb.toString().toCharArray();
        // Sorting before hashing makes the MD5 independent of the key order of the serialized
        // HashMap.
        Arrays.sort(ch);
        String strss= DigestUtils.md5Hex(String.valueOf(ch));
        Map<String,String> headers =new HashMap<String,String>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",strSid);
        headers.put("signature",strss);
        String strAppInfo=JSON.toJSONString(headers).toString();
        //使用OKHttp
        OkHttpClient client = new OkHttpClient();

        Headers.Builder hsbuilder=new Headers.Builder();
        hsbuilder.add("appId","YOUR_APP_ID");
        hsbuilder.add("timeStamp",strSid);
        hsbuilder.add("signature",strss);
        // OkHttp rejects a null header value, so Token must not be null.
        hsbuilder.add("tokenSign",token);

        Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(hsbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message=new Message();
                // 99 is the failure code here; a resultCode of 99 would make success and failure
                // indistinguishable.
                message.what=99;
                mHandler.sendMessage(message);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String StrJSON = response.body().string();

                try {
                    JSONObject json = new JSONObject(StrJSON);
                    Integer icoCount= json.length();
                    JSONArray jsonItems=json.getJSONArray("data");
                    // Set before the loop so an empty data array yields -1 instead of the initial
                    // 0.
                    status=-1;
                    // With several rows the last one wins.
                    for (int i = 0; i < jsonItems.length(); i++) {
                        JSONObject jsonItem=jsonItems.getJSONObject(i);
                        status=ToolFun.F_StringToInt(jsonItem.getString("gxclzt"));
                    }
                    Message message=new Message();
                    message.what=resultCode;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message message=new Message();
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
