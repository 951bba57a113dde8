/*
 * Asks the same query endpoint for rows matching one user and esxzId pair, and reports how many
 * there are through a Handler the caller supplies. run() builds and signs the request as the count
 * query does and posts it without waiting. The callback sends messageWhat with the row count in
 * arg1, or what 99 on failure. The response changes no fields, so the message is the only result.
 */
package com.beltavex.esxz;

import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class Data_EsxzGz extends Thread{

    private Context context;
    private int extraCount = 0;
    private long userId; //当前用户Id
    private int esxzId = 0;
    public Handler mHandler = new Handler();
    private int messageWhat;
    private String tokenSign ="";


    /**
     * Both ids go into the filter text; no Context is taken.
     */
    public Data_EsxzGz(long userId, int esxzId, Handler m, int what, String tokenSign) {
        this.esxzId = esxzId;
        this.userId = userId;
        this.mHandler = m;
        this.messageWhat = what;
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();

        //向服务器请求
        long tsLong = (new Date()).getTime();
        SecretUtil st = new SecretUtil();
        // Whole seconds from the millisecond clock; the signature and the timeStamp header must
        // use the same string.
        String jsonObjTime = String.valueOf(tsLong).substring(0, 10);
        Map<String, Object> mapObj = new HashMap<String, Object>();
        mapObj.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        mapObj.put("cols", "6babd961490d2e755c57566b4ad0e9d6");
        mapObj.put("tablename", "025ea68d823f5b4cd64fa7776048e1f75da5dc51f91cddcce86624ae255fe3c1");
        // Here the filter is built per call, e.g. userId 5 and esxzId 3 give "and userid=5 and
        // esxzid=3" before encryption, while tablename stays fixed.
        mapObj.put("strwhere", st.encrypt("and userid=" + String.valueOf(userId) + " and esxzid=" + String.valueOf(esxzId)));
        mapObj.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        String CorpCode = JSON.toJSONString(mapObj).toString();
        char[] tmpA = (jsonObjTime + CorpCode).toCharArray();
        // Sorting the characters of timestamp plus body and taking the MD5 gives the signature, so
        // the body sent must be exactly this string.
        Arrays.sort(tmpA);
        String asortCode = String.valueOf(tmpA);
        String signature = DigestUtils.md5Hex(asortCode);
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("appId", "YOUR_APP_ID");
        m.put("timeStamp", jsonObjTime);
        m.put("signature", signature);
        String qqm = JSON.toJSONString(m).toString();
        OkHttpClient client = new OkHttpClient();
        Request.Builder rb = new Request.Builder().url("http://query-server.example:7700/App/Query");
        Headers.Builder hbd = new Headers.Builder();
        hbd.add("appId", "YOUR_APP_ID");
        hbd.add("timeStamp", jsonObjTime);
        hbd.add("signature", signature);
        hbd.add("tokenSign", tokenSign);
        Request rq = rb.headers(hbd.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), CorpCode)).build();
        // Returns immediately; the callbacks run on an OkHttp thread, and the Handler delivers on
        // its own looper.
        client.newCall(rq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msghide = new Message();
                msghide.what = 99;
                mHandler.sendMessage(msghide);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try{
                    JSONObject rawData = new JSONObject(strResult);
                    JSONArray contsactJson = rawData.getJSONArray("data");
                    Message msghide = new Message();
                    msghide.what = messageWhat;
                    // arg1 is 0 when the array is empty, so the receiver tells "none found" from
                    // failure by what, not by arg1.
                    msghide.arg1 = contsactJson.length();
                    mHandler.sendMessage(msghide);

                }catch (Exception err){
                    System.out.println(err.getMessage());
                    err.printStackTrace();
                    Message msghide = new Message();
                    msghide.what = 99;
                    mHandler.sendMessage(msghide);
                }
            }
        });

    }
}
