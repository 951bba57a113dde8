/*
 * Fetches one user's profile and activity summary from a query endpoint on a background thread and
 * exposes the parsed values through getters. run() builds an encrypted query body, signs it
 * together with the timestamp, and posts it asynchronously with OkHttp. The callback parses the
 * data array into the fields and then notifies the caller's Handler. A message whose what equals
 * the constructor's type means the fields are filled, and what 99 reports a network failure. Until
 * the success message arrives, the getters return the initial zeros and empty strings.
 */
package com.obderen.gxpb;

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

public class Data_WdYd_1 extends Thread {

    /**
     * Replaced by the handler passed to the constructor, which receives both the result message
     * and the failure message.
     */
    public Handler mHandler = new Handler();

    private int status = 0;

    /**
     * userId and pageIndex become the two arguments of the function named in the encrypted
     * tablename, and userId also goes into the uuid.
     */
    private long userId = 0;
    private int pageIndex = 0;

    private String userName = "";
    private String userPhotoUrl = "";
    private String userGender = "";
    private String userHeight = "";
    private String userWeight = "";

    private int pbNumber = 0;
    private int pbRunDistance = 0;
    private int runDays = 0;
    private int pbRunTime = 0;
    private int pbTimes = 0;
    private double calories = 0;
    private int dailyPlanCount = 0;
    private int stepCount = 0;
    private int tsCount = 0;
    private int tsTotal = 0;
    private int ywqzCount = 0;
    private int ywqzTotal = 0;
    private int ytxsCount = 0;
    private int ytxsTotal = 0;
    private int fwcCount = 0;
    private int fwcTotal = 0;

    /**
     * Used as the what of the success message, so one Handler can tell several loaders apart.
     */
    private int type = 0;

    /**
     * Sent unchanged as the tokenSign header and not included in the signature.
     */
    private String tokenSign = "";

    public double getDpbzkll() {
        return calories;
    }

    public int getIPbNmb() {
        return pbNumber;
    }

    public int getIfwcnmb() {
        return fwcCount;
    }

    public int getIfwczcs() {
        return fwcTotal;
    }

    public int getIjlzmb() {
        return dailyPlanCount;
    }

    public int getIpbzcs() {
        return pbTimes;
    }

    public int getIpbzgls() {
        return pbRunDistance;
    }

    public int getInypts() {
        return runDays;
    }

    public int getIpbzsc() {
        return pbRunTime;
    }

    public int getIqnyzbs() {
        return stepCount;
    }

    public int getItsnmb() {
        return tsCount;
    }

    public int getItszcs() {
        return tsTotal;
    }

    public int getIytxsnmb() {
        return ytxsCount;
    }

    public int getIytxszcs() {
        return ytxsTotal;
    }

    public int getIywqznmb() {
        return ywqzCount;
    }

    public int getIywqzzcs() {
        return ywqzTotal;
    }

    public String getstrUserName() {
        return userName;
    }

    public String getstrUserSg() {
        return userHeight;
    }

    public String getstrUserTx() {
        return userPhotoUrl;
    }

    public String getstrUserTz() {
        return userWeight;
    }

    public String getstrUserXb() {
        return userGender;
    }


    public Data_WdYd_1(long userId, int pageIndex, Handler mHandler, int type,String tokenSign) {
        this.pageIndex = pageIndex;
        this.userId = userId;
        this.mHandler = mHandler;
        this.type = type;
        this.tokenSign = tokenSign;
    }

    /**
     * Returns as soon as the call is enqueued, so this thread can end before the reply is parsed
     * on OkHttp's callback thread.
     */
    public void run() {
        super.run();
        //获取当前时间，精确到毫秒
        long timeNumber = new Date().getTime();
        SecretUtil mSecretUtil = new SecretUtil();
        //截取精确到秒
        String timeStamp = String.valueOf(timeNumber).substring(0, 10);
        // The uuid is the encrypted form of a fixed prefix followed by the user id.
        String uuid = mSecretUtil.encrypt("wdrunandroid_" + String.valueOf(userId));
        String tablename = mSecretUtil.encrypt("JYAC_HYT.dbo.A_IFN_Wd_PS(" + String.valueOf(userId) + "," + String.valueOf(pageIndex) + ")");
        // The filter and order clauses are encrypted like the table name, while the cols value
        // below is already in its encrypted form.
        String strwhere = mSecretUtil.encrypt("and username<>''");
        String OrderBy = mSecretUtil.encrypt("username asc");

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("uuid", uuid);
        bodyMap.put("cols", "157117e1c21d7a498a7b9de3326506163e1377eabdab9850c11ae7b0153aa68361d9f2a5636a093b0d24d1e1858e1d933e162e24afbdff69214cf7c63690ceb2669bffb474e2195c36aeb14dfc4a1364bbbadcc0d0cd9c317de853183bac817134a9660163b3dcdc24a94a69ca10b9237dbd59bcc60d465d49c6911b96f06cde5b2c3e38157c7db8eb0f2a480760b7efb83ad08f528848a4014b2290b2515489721fe7bec057ec13babebf1f7de93654");
        bodyMap.put("tablename", tablename);
        bodyMap.put("strwhere", strwhere);
        bodyMap.put("OrderBy", OrderBy);

        // This one string is both signed and sent as the request body, so any change made to
        // bodyMap after this line would make the signature disagree with the body.
        String jsonArg = JSON.toJSONString(bodyMap).toString();

        //拼接 时间戳+json字符串
        String appSign = timeStamp + jsonArg;
        char[] chars = appSign.toCharArray();
        // tmp is the same array as chars, so the sort reorders appSign's characters in place. The
        // signature is the lowercase MD5 hex of those characters in ascending order; for example,
        // "21{}" becomes "12{}" before hashing.
        char[] tmp = chars;
        //字符串从小到大排序
        Arrays.sort(tmp);
        String signature = DigestUtils.md5Hex(String.valueOf(tmp));


        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("appId", "YOUR_APP_ID");//固定值
        headerMap.put("timeStamp", timeStamp);//10位时间戳
        headerMap.put("signature", signature);//md5(时间戳加密字符串) 小写

        String headerStr = JSON.toJSONString(headerMap).toString();

        OkHttpClient client = new OkHttpClient();
        //添加相关请求头
        Headers.Builder headerBuilder = new Headers.Builder();
        // The headers the server receives carry the same appId, timeStamp and signature values,
        // plus tokenSign.
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", signature);
        headerBuilder.add("tokenSign", tokenSign);

        //Post请求
        Request request = new Request.Builder()
                .url("http://sports.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonArg))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure reaches the handler as what 99, and the fields keep
                // whatever values they already held.
                e.printStackTrace();
                android.os.Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();
                try {
                    // If the reply is not JSON, lacks data, or a row lacks any key read below, the
                    // org.json call throws. The catch only logs the error and no message is sent,
                    // so the caller sees neither success nor 99.
                    JSONObject jo = new JSONObject(responseStr);
                    int count = jo.length();
                    JSONArray jA = jo.getJSONArray("data");
                    // Every row writes the same fields, so with several rows the last one wins.
                    // With an empty array the fields keep their prior values, yet the success
                    // message is still sent.
                    for (int i = 0; i < jA.length(); i++) {
                        JSONObject job = jA.getJSONObject(i);
                        userName = job.getString("username").toString();
                        userPhotoUrl = job.getString("usertx").toString();
                        // An empty usertx stays empty, and any other value is a relative path that
                        // gets the file server's base URL prepended.
                        if (!userPhotoUrl.equals(""))
                            userPhotoUrl = "http://sports.example:8803/" + userPhotoUrl;
                        userGender = job.getString("userxb").toString();
                        userHeight = job.getString("usersg").toString();
                        userWeight = job.getString("userweight").toString();
                        // Numeric fields arrive as strings and go through ToolFun converters.
                        // runkcal is the only one read as a double.
                        pbNumber = ToolFun.F_StringToInt(job.getString("ydnmb").toString());
                        pbRunDistance = ToolFun.F_StringToInt(job.getString("rungls").toString());
                        runDays = ToolFun.F_StringToInt(job.getString("rundays").toString());
                        pbRunTime = ToolFun.F_StringToInt(job.getString("runsc").toString());
                        pbTimes = ToolFun.F_StringToInt(job.getString("runtimes").toString());
                        calories = ToolFun.F_StringToDdb(job.getString("runkcal").toString());
                        dailyPlanCount = ToolFun.F_StringToInt(job.getString("ydnjbmb").toString());
                        stepCount = ToolFun.F_StringToInt(job.getString("stepnum").toString());
                        tsCount = ToolFun.F_StringToInt(job.getString("ydntsmb").toString());
                        tsTotal = ToolFun.F_StringToInt(job.getString("tsnum").toString());

                        ywqzCount = ToolFun.F_StringToInt(job.getString("ydnywqzmb").toString());
                        ywqzTotal = ToolFun.F_StringToInt(job.getString("ywqznum").toString());

                        ytxsCount = ToolFun.F_StringToInt(job.getString("ydnytxsmb").toString());
                        ytxsTotal = ToolFun.F_StringToInt(job.getString("ytxsnum").toString());

                        fwcCount = ToolFun.F_StringToInt(job.getString("ydnfwcmb").toString());
                        fwcTotal = ToolFun.F_StringToInt(job.getString("fwcnum").toString());
                    }

                    // Sent only after the whole loop completes, so the getters hold the final row
                    // by the time the handler sees this message.
                    android.os.Message msg = new Message();
                    msg.what = type;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }
}
