/*
 * Posts one user text to a second update service in the background and hands the outcome to a
 * Handler. The encryption, timestamp signing and asynchronous OkHttp call follow the same sequence
 * as the user text update, differing only in the endpoint path. Every outcome (success, nonzero
 * code, network failure or parse error) is reported with what = xindex. A receiver can therefore
 * tell success only by a non-empty obj holding the full address. run() ends as soon as the request
 * is queued, and the message arrives later from an OkHttp thread.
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

public class Data_TxGx_Jl extends Thread {
    private long Uid;
    private int Iport = 0;
    public  Handler mHandler = new Handler();
    private Message msg=new Message();
    private int xindex;
    private String strNr;
    /**
     * The same index is used for every reply, so the handler must inspect obj rather than what to
     * learn whether the update worked.
     */
    public Data_TxGx_Jl(long uid, String StrNr, Handler handler, int index, int port) {
        mHandler=handler;

        Uid=uid;
        Iport = port;
        xindex=index;
        strNr=StrNr;
    }

    @Override
    public void run() {
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        // Ten leading digits of the millisecond time are the seconds count; this value is both
        // signed and sent as the timeStamp header.
        String timestamp = String.valueOf(t).substring(0, 10);

        String tstr0 = s.encrypt("wdrunandroid_0");
        String tstr = s.encrypt(String.valueOf(Uid));
        String hdnr = s.encrypt(strNr);


        Map<String, String> map = new HashMap();
        map.put("uuid", tstr0);
        map.put("WdID", tstr);
        map.put("UserTxContent", hdnr);


        String str = timestamp + JSON.toJSONString(map).toString();

        char[] chars = str.toCharArray();
        // Sorting the characters of timestamp plus body before hashing makes the MD5 depend only
        // on which characters occur, not their order; e.g. "b2a1" sorts to "12ab".
        Arrays.sort(chars);

        String sstr = String.valueOf(chars);
        //2.MD5 加密
        String signature = DigestUtils.md5Hex(sstr);

        Map<String, String> map_h = new HashMap();
        map_h.put("appId", "YOUR_APP_ID");
        map_h.put("timeStamp", timestamp);
        map_h.put("signature", signature);

        String str_h = JSON.toJSONString(map_h).toString();

        // A new client is built for each run, and the headers carry the app id, timestamp and
        // signature the server checks against the JSON body.
        OkHttpClient mOKHttpClient = new OkHttpClient();
        Headers.Builder headB = new Headers.Builder();
        headB.add("appId", "YOUR_APP_ID");
        headB.add("timeStamp", timestamp);
        headB.add("signature", signature);

        Call call = mOKHttpClient.newCall(new Request.Builder()
                .url("http://service.example:7702/Special/UpdateResumeTx")
                .headers(headB.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.obj = "";
                // Unlike the user text update, a network failure is reported with xindex, not 99,
                // and an empty obj.
                msg.what = xindex;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String xsrc = response.body().string();
                String tUrl="";
                int retCode;
                try {
                    JSONObject json = new JSONObject(xsrc);
                    int tlen = json.length();
                    retCode = Integer.valueOf(json.getString("code"));
                    if (retCode == 0) {
                        tUrl =json.getString("data");
                    }

                    Message msg = new Message();
                    // A nonzero code leaves obj empty; a zero code prefixes data with the fixed
                    // base address.
                    msg.obj = retCode == 0 ? "http://service.example:8803/"+tUrl : "";
                    msg.what = xindex;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {

                    Message msg = new Message();
                    msg.obj = "";
                    msg.what = xindex;
                    mHandler.sendMessage(msg);

                    e.printStackTrace();
                }
            }


        });

    }
}
