/*
 * Runs a server query for one record, keyed by pbId and qsCode, on its own thread and reports the
 * outcome through a Handler. run() encrypts the query parts into a map, signs the timestamp plus
 * the map's JSON, and posts it with auth headers. The reply is handled later on OkHttp's callback
 * thread, which fills the four fields read by the getters. Until the message carrying resultCode
 * arrives, the getters return their defaults of an empty string and zero.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_LyJbBs;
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

public class Data_StartRunPb extends Thread {
    /**
     * The constructor replaces this handler with the caller's, so messages go to the caller's
     * looper.
     */
    public Handler mHandler = new Handler();
    private Context context;
    private int resultCode;
    private String strQsSj = "";
    private int iisSamePhone = 0;
    private int iisSjDb = 0;
    private int isyfzs = 0;

    private int pbId = 0;
    private String qsCode = "";
    private Item_LyJbBs item;
    private String str;

    private String tokenSign = "";

    public Data_StartRunPb(int _ibId, String _qsCode, Handler _handler, int _resultCode, String _tokenSign) {
        pbId = _ibId;
        qsCode = _qsCode;
        mHandler = _handler;
        resultCode = _resultCode;
        tokenSign = _tokenSign;
    }

    public int getIisSamePhone() {
        return iisSamePhone;
    }

    public int getIisSjDb() {
        return iisSjDb;
    }

    public int getIsyfzs() {
        return isyfzs;
    }

    public String getstrQsSj() {
        return strQsSj;
    }

    @Override
    public void run() {
        super.run();

        long timeVal = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // Keeps the first 10 digits of the 13-digit millisecond clock, which gives whole seconds:
        // 1234567890123 becomes "1234567890".
        String strStamp = String.valueOf(timeVal).substring(0, 10);
        // For pbId 42 the text encrypted here is "wdrunandroid_42".
        String strUuid = su.encrypt("wdrunandroid" + "_" + String.valueOf(pbId));
        // quotes are doubled so the value cannot end the SQL string literal
        String safeQsCode = qsCode == null ? null : qsCode.replace("'", "''");
        // For pbId 5 and qsCode "A'B" this gives WdhlSport.dbo.IFN_StartRunPd(5,'A''B'). A null
        // qsCode is concatenated as the text null inside the quotes.
        String strTableName = "WdhlSport.dbo.IFN_StartRunPd(" + String.valueOf(pbId) + "," + "'" + safeQsCode + "'" + ")";

        String strWhere = "";

        Map<String, String> mapObject = new HashMap<>();
        mapObject.put("uuid", strUuid);
        // This value and OrderBy are sent exactly as written, without passing through su.encrypt.
        mapObject.put("cols", "f9e4e6aa326cf2a5ccff0997b4937f257a23af25c40c81ff9f5fa052d089a0b0");
        mapObject.put("tablename", su.encrypt(strTableName));
        mapObject.put("strwhere", su.encrypt(strWhere));
        mapObject.put("OrderBy", "ff844210fdff066fd1eb1b36313eb198");

        // signature: MD5 of the timestamp plus the JSON body, with all characters sorted
        String strAllPamars = strStamp + JSON.toJSONString(mapObject).toString();
        char[] cr = strAllPamars.toCharArray();
        // After sorting, the hash depends only on which characters occur and how often, not on
        // their order: "b1a" becomes "1ab".
        Arrays.sort(cr);
        String sr = String.valueOf(cr);
        String sign = DigestUtils.md5Hex(sr);

        Map<String, String> mapObjectH = new HashMap<>();

        mapObjectH.put("appId", "YOUR_APP_ID");
        mapObjectH.put("timeStamp", strStamp);
        mapObjectH.put("signature", sign);

        String strAllPamarsH = JSON.toJSONString(mapObjectH).toString();

        String url = "http://api.service.example:7700/App/Query";
        OkHttpClient okHttpClient = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strStamp);
        headerBuilder.add("signature", sign);
        headerBuilder.add("tokenSign", tokenSign);
        Headers headers = headerBuilder.build();
        // The body is serialized again from the same map, which has not changed since signing, so
        // the server can check the signature against the text it receives.
        final Request request = new Request.Builder()
                .url(url).headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapObject).toString()))
                .build();

        Call call1 = okHttpClient.newCall(request);
        // enqueue returns at once, so run() ends before any reply arrives and the thread does no
        // further work.
        call1.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 109 is the code sent on network failure. The parse-error path sends the same
                // code, so the receiver cannot tell the two apart.
                message.what = 109;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int reslutCode = jsonObj.length();
                    // Each row overwrites the same four fields, so the last row wins. An empty
                    // array leaves the defaults in place but still sends resultCode.
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jsonObject = dataArray.getJSONObject(i);
                        strQsSj = ToolFun.F_StringDealNull(jsonObject.getString("qssj").toString());
                        iisSamePhone = ToolFun.F_StringToInt(jsonObject.getString("isphonesame").toString());
                        iisSjDb = ToolFun.F_StringToInt(jsonObject.getString("isfzdb").toString());
                        isyfzs = ToolFun.F_StringToInt(jsonObject.getString("syfzs").toString());
                    }
                    Message message = new Message();
                    message.what = resultCode;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = 109;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
