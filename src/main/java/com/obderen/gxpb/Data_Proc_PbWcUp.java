/*
 * Uploads one finished run's figures to a remote stored-procedure endpoint on a background thread
 * and reports the outcome through a caller-supplied Handler. The caller fills every value through
 * the constructor and then calls start(), because nothing is sent before run(). run() packs the
 * values into a named parameter list and encrypts it with SecretUtil. It wraps the result with a
 * user-derived uuid, signs the body with a timestamp, and posts it asynchronously with OkHttp. The
 * reply arrives as a Message whose what is successWhat or errorWhat, with arg2 carrying the
 * server's givewdb value on success.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.belvotia.pub.Item_HasMap;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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

public class Data_Proc_PbWcUp extends Thread {

    private long userId;
    private int runningId = 0;
    private String jssj = "";
    private int distance = 0;
    private int duration = 0;
    private double calories = 0;
    private int isQuestion = 0;
    private int validStrideCount = 0;
    private int validSpeedCount = 0;
    private int validStrideCountCf = 0;
    private int validSpeedCountCf = 0;
    private int pbCount = 0;
    private int speedTimes = 0;
    private int blueTimes = 0;
    private int pace = 0;
    private int jbjrCount = 0;
    private int scopeTimes = 0;
    private int givenWdb = 0;
    private int etStep = 0;

    /**
     * The constructor replaces this default with the caller's handler, and every callback path
     * posts its result through sendMessage, so results reach the caller on that handler's looper
     * thread.
     */
    public Handler mHandler = new Handler();

    /**
     * Message codes chosen by the caller so it can tell a rewarded upload (successWhat) from every
     * other outcome (errorWhat).
     */
    private int successWhat;
    private int errorWhat;

    /**
     * Written from the OkHttp callback thread with the last "runningid" in the reply; a value
     * above zero is what marks the upload as successful.
     */
    private int rewardCount = 0;
    private int retryCount = 0;

    /**
     * Sent unchanged as the tokenSign request header.
     */
    private String tokenSign = "";

    /**
     * Only stores the values; no network work happens until the thread is started.
     */
    public Data_Proc_PbWcUp(long userId, int runningId, String jssj, int distance, int duration, double calories, int isQuestion, int validStrideCount, int validSpeedCount, int validStrideCountCf, int validSpeedCountCf, int pbCount, int speedTimes, int blueTimes, int pace, int jbjrCount, int scopeTimes, int etStep, Handler handler, int successWhat, int errorWhat, String tokenSign) {
        this.userId = userId;
        this.runningId = runningId;
        this.jssj = jssj;
        this.distance = distance;
        this.duration = duration;
        this.calories = calories;
        this.isQuestion = isQuestion;

        this.validStrideCount = validStrideCount;
        this.validSpeedCount = validSpeedCount;
        this.validStrideCountCf = validStrideCountCf;
        this.validSpeedCountCf = validSpeedCountCf;
        this.pbCount = pbCount;
        this.speedTimes = speedTimes;
        this.blueTimes = blueTimes;
        this.pace = pace;
        this.jbjrCount = jbjrCount;
        this.scopeTimes = scopeTimes;

        this.mHandler = handler;

        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.tokenSign = tokenSign;
        this.etStep = etStep;
    }

    @Override
    public void run() {
        super.run();

        long lsDate = new Date().getTime();

        ArrayList<Item_HasMap> mListData = new ArrayList<Item_HasMap>();
        SecretUtil su = new SecretUtil();
        // The epoch time in milliseconds has 13 digits, so keeping the first 10 gives whole
        // seconds, and this stays true only while the millisecond value has 13 digits.
        String strTimeStamp = String.valueOf(lsDate).substring(0, 10);
        // The uuid is the encrypted form of a fixed prefix plus the user id, so for userId 42 the
        // text "wdrunandroid_42" is what gets encrypted.
        String tmpSign = "wdrunandroid_" + String.valueOf(userId);
        String strUUID = su.encrypt(tmpSign);
        Map<String, Object> map = new HashMap<String, Object>();
        String signature = "";

        String urlStr = "http://api.example:7700/App/QueryProcedure";

        // Opaque procedure identifier that is sent exactly as written.
        String procedureName = "c7e275cfda93413c26b312e0333cc6077b5b48f3b54ad8a1d6d942c312b5dbe21a1db24586789abb04c36f80d5ff3f0c";

        // Each entry pairs a procedure parameter name with its value as text; a double such as
        // calories 12.5 becomes "12.5".
        mListData.add(new Item_HasMap("@runningID", String.valueOf(runningId)));
        mListData.add(new Item_HasMap("@jssj", jssj));
        mListData.add(new Item_HasMap("@gls", String.valueOf(distance)));
        mListData.add(new Item_HasMap("@sc", String.valueOf(duration)));
        mListData.add(new Item_HasMap("@kcal", String.valueOf(calories)));
        mListData.add(new Item_HasMap("@isQuestion", String.valueOf(isQuestion)));
        mListData.add(new Item_HasMap("@yxdwcs", String.valueOf(validStrideCount)));
        mListData.add(new Item_HasMap("@yxsdcs", String.valueOf(validSpeedCount)));
        mListData.add(new Item_HasMap("@yxdwcscf", String.valueOf(validStrideCountCf)));
        mListData.add(new Item_HasMap("@yxsdcscf", String.valueOf(validSpeedCountCf)));
        mListData.add(new Item_HasMap("@pbbs", String.valueOf(pbCount)));
        mListData.add(new Item_HasMap("@speedtimes", String.valueOf(speedTimes)));
        mListData.add(new Item_HasMap("@bluetimes", String.valueOf(blueTimes)));
        mListData.add(new Item_HasMap("@pace", String.valueOf(pace)));
        mListData.add(new Item_HasMap("@jbjrms", String.valueOf(jbjrCount)));
        mListData.add(new Item_HasMap("@scopetimes", String.valueOf(scopeTimes)));
        mListData.add(new Item_HasMap("@etStep", String.valueOf(etStep)));

        // The whole parameter list is serialized to JSON and then encrypted, and the encrypted
        // text becomes the "proparam" field.
        String QryProStr = com.alibaba.fastjson.JSON.toJSONString(mListData).toString();
        QryProStr = su.encrypt_No(QryProStr);

        map.put("uuid", strUUID);
        map.put("procedurename", procedureName);
        map.put("proparam", QryProStr);

        // This string is both the posted body and the input to the signature, so the two stay
        // consistent only because both use this same value.
        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(map).toString();

        // 签名：时间戳与请求体拼接后按字符排序再取MD5
        char[] tmp_sign = (strTimeStamp + jsonStr).toCharArray();
        // Sorting makes the hash depend on which characters appear, not their order. For example,
        // "12" + "{a}" sorts to "12a{}" ('1' 49, '2' 50, 'a' 97, '{' 123, '}' 125) before MD5 hex
        // encoding.
        Arrays.sort(tmp_sign);
        signature = DigestUtils.md5Hex(String.valueOf(tmp_sign));

        Map<String, Object> mapHeader = new HashMap<String, Object>();
        mapHeader.put("appId", "YOUR_APP_ID");
        mapHeader.put("timeStamp", strTimeStamp);
        mapHeader.put("signature", signature);
        String jsonHeader = com.alibaba.fastjson.JSON.toJSONString(mapHeader).toString();
        try {
            // A new client with 30-second connect, read and write timeouts is built for each
            // upload.
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(30, TimeUnit.SECONDS);//连接超时
            builder.readTimeout(30, TimeUnit.SECONDS);//读取超时
            builder.writeTimeout(30, TimeUnit.SECONDS);//写超时

            final OkHttpClient client = builder.build();
            Headers.Builder mHeaders = new Headers.Builder();
            mHeaders.add("appId", "YOUR_APP_ID");
            mHeaders.add("timeStamp", strTimeStamp);
            mHeaders.add("signature", signature);
            // The signature headers must carry the same timeStamp that went into the hash, or the
            // pair will not match.
            mHeaders.add("tokenSign", tokenSign);

            final Request request = new Request.Builder()
                    .url(urlStr)
                    .headers(mHeaders.build())
                    .post(
                            RequestBody.create(
                                    MediaType.parse("application/json;charset=UTF-8"),
                                    jsonStr)).build();

            Call call = client.newCall(request);
            // enqueue returns at once and run() then ends, so the outcome is known only through
            // the handler messages sent from these callbacks.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure reports errorWhat with the exception message in obj and
                    // arg2 set to 0.
                    Message msgMessage = new Message();
                    msgMessage.obj = e.getMessage().toString();
                    msgMessage.what = errorWhat;
                    msgMessage.arg2 = 0;
                    mHandler.sendMessage(msgMessage);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept as a string for parsing.
                    String strResponse = response.body().string();
                    try {
                        JSONObject jsons = new JSONObject(strResponse);
                        // The code field is read as text and converted; a non-numeric value throws
                        // and ends in the catch below as an error.
                        int nCode = Integer.valueOf(jsons.getString("code"));
                        Message msgMessage = new Message();

                        if (nCode == 0) {
                            JSONArray array = jsons.getJSONArray("data");
                            // Each element overwrites both fields, so the last element wins; an
                            // empty array leaves rewardCount at its earlier value, which is 0 on a
                            // fresh instance.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jo = array.getJSONObject(i);
                                rewardCount = ToolFun.F_StringToInt(
                                        jo.getString("runningid").toString());
                                givenWdb = ToolFun.F_StringToInt(
                                        jo.getString("givewdb").toString());

                            }
                            // Success needs code 0 and a positive runningid. For example, data
                            // [{"runningid":"15","givewdb":"3"}] gives what = successWhat and arg2
                            // = 3.
                            if (rewardCount > 0) {
                                msgMessage.what = successWhat;
                                msgMessage.arg2 = givenWdb;
                            } else {
                                msgMessage.what = errorWhat;
                                msgMessage.arg2 = 0;
                            }
                        } else {
                            msgMessage.what = errorWhat;
                            msgMessage.arg2 = 0;
                        }

                        mHandler.sendMessage(msgMessage);

                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();

                        Message msgMessage = new Message();
                        msgMessage.obj = e.getMessage().toString();
                        msgMessage.what = errorWhat;
                        msgMessage.arg2 = 0;
                        mHandler.sendMessage(msgMessage);
                    }
                }
            });

        } catch (Exception e) {
            Message msgMessage = new Message();
            msgMessage.obj = e.getMessage().toString();
            msgMessage.what = errorWhat;
            msgMessage.arg2 = 0;
            mHandler.sendMessage(msgMessage);
        }

    }
}
