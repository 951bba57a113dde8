/*
 * Looks up one record for a user id and a tdbh number on a remote query service and reports its zt
 * value to a Handler. The constructor stores the ids, the message code and the Handler. run()
 * builds an encrypted, MD5-signed JSON request and enqueues it with OkHttp, so the thread ends at
 * once and the reply is handled later in a callback on OkHttp's thread. Every outcome is one
 * Message with what set to xIndex and arg1 holding the status.
 */
package com.obderen.user;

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

public class Data_PdTdCyZt extends Thread {
    private long Uid;
    private int Itdno;
    private int Iport = 0;
    private int Izt;
    private int xIndex;
    private Context Con;
    /**
     * Replaced by the Handler passed to the constructor, and every result Message goes through it.
     */
    public Handler mHandler = new Handler();


    public Data_PdTdCyZt(long uid,int tdno,int Pindex,Handler handler){
        Uid=uid;
        Itdno=tdno;
        mHandler=handler;
        xIndex=Pindex;
    }

    /**
     * Returns the value written by the response callback; before that callback runs it still holds
     * the default 0.
     */
    public int getIzt() {
        return Izt;
    }

    @Override
    public void run() {
        super.run();
        long t = new Date().getTime();
        SecretUtil s = new SecretUtil();
        // Cutting the 13-digit millisecond count to its first 10 digits gives whole seconds. The
        // same string feeds the signature and the timeStamp header, so the two always match.
        String timestamp = String.valueOf(t).substring(0, 10);

        String tstr = s.encrypt("wdrunandroid_"+String.valueOf(Uid));

        // The column list, where clause, sort order and view name are each passed through
        // SecretUtil.encrypt, so the body carries them only in that form.
        String cols = s.encrypt("top 1 id,zt");
        String strwhere = s.encrypt("and yhid=" + String.valueOf(Uid) + " and tdbh=" + String.valueOf(Itdno));
        String OrderBy = s.encrypt("id asc");
        String tname= s.encrypt("JYAC_HYT.dbo.V_TdInfo_cy");


        Map<String, String> map = new HashMap();
        map.put("uuid", tstr);
        map.put("cols", cols);
        map.put("tablename", tname);
        map.put("strwhere", strwhere);
        map.put("OrderBy", OrderBy);

        // str1 is the exact request body; str prefixes the timestamp to the same serialization for
        // signing.
        String str1 = JSON.toJSONString(map).toString();
        String str = timestamp + JSON.toJSONString(map).toString();

        char[] chars = str.toCharArray();
        // Sorting the characters makes the digest independent of the HashMap's key order: "ba" and
        // "ab" both sort to "ab". Any change that adds, drops or alters characters still changes
        // the signature.
        Arrays.sort(chars);

        String sstr = String.valueOf(chars);
        //2.MD5 加密
        String signature = DigestUtils.md5Hex(sstr);

        Map<String, String> map_h = new HashMap();
        map_h.put("appId", "YOUR_APP_ID");
        map_h.put("timeStamp", timestamp);
        map_h.put("signature", signature);

        String str_h = JSON.toJSONString(map_h).toString();

        OkHttpClient mOKHttpClient = new OkHttpClient();
        Headers.Builder headB = new Headers.Builder();
        headB.add("appId", "YOUR_APP_ID");
        headB.add("timeStamp", timestamp);
        headB.add("signature", signature);

        // enqueue runs the call asynchronously, so run() returns without waiting for the reply.
        Call call = mOKHttpClient.newCall(new Request.Builder()
                .url( "http://service.example:7700/App/Query")
                .headers(headB.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str1))
                .build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure reports -2 in arg1, the same code used for a reply that
                // cannot be parsed.
                Message msg1 = new Message();
                msg1.arg1 = -2;     //网络异常
                msg1.what = xIndex;
                mHandler.sendMessage(msg1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String xsrc = response.body().string();
                try {
                    JSONObject json = new JSONObject(xsrc);
                    int tlen = json.length();

                    JSONArray tjsonArry = json.getJSONArray("data");
                    // -1 marks an empty result. For example {"data":[]} sends arg1 = -1, while a
                    // first row sends its zt string converted by ToolFun.F_StringToInt.
                    Izt=-1;
                    if (tjsonArry.length() > 0) {
                        JSONObject tjsonobj = tjsonArry.getJSONObject(0); // 其中数组中的元素是json对象
                        Izt= ToolFun.F_StringToInt(tjsonobj.getString("zt"));
                    }



                    Message msg1 = new Message();
                    msg1.arg1 = Izt;
                    msg1.what = xIndex;
                    mHandler.sendMessage(msg1);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    Message msg = new Message();
                    msg.arg1 = -2;
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
