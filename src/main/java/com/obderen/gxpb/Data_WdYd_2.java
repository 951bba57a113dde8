/*
 * Loads a user's running statistics for a given year, month and type by calling a stored-procedure
 * endpoint on a background thread, and collects each returned row as an Item_WdPb_PbInfo. run()
 * builds the procedure parameter list and signs the body with the timestamp, the same way as in
 * Data_WdYd_1. It then posts the request asynchronously. The OkHttp callback appends rows to items
 * and then sends the caller's chosen message code, or what 99 on a network failure. getArrPb()
 * should be read after the success message, because the list is filled on the callback thread.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_WdPb_PbInfo;
import com.belvotia.pub.Item_HasMap;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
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

public class Data_WdYd_2 extends Thread{

    private int counter = 0;
    public Handler mHandler = new Handler();
    /**
     * Holds the most recently built row, which is also appended to items.
     */
    private Item_WdPb_PbInfo currentItem;
    /**
     * Rows are only appended here and never cleared.
     */
    private ArrayList<Item_WdPb_PbInfo> items = new ArrayList<Item_WdPb_PbInfo>();

    private int year = 0;
    private int month = 0;
    private long userId = 0;
    private String varType;
    /**
     * Per-row scratch values that are overwritten for each row before being copied into a new
     * item. The kh fields come from the runkh* keys.
     */
    private int runTime = 0;
    private int runGls = 0;
    private int runTimes = 0;
    private int runDays = 0;
    private double kcal = 0;

    private int khGls = 0;
    private int khTime = 0;
    private double khKcal = 0;
    private int khDays = 0;

    private int type = 0;

    private int messageWhat = 0;
    private String token = "";
    public Data_WdYd_2(long _userId,int _year,int _month,int type,Handler aHandler,int _messageWhat,String _token)
    {
        this.year = _year;
        this.userId = _userId;
        this.type = type;
        this.mHandler = aHandler;
        this.messageWhat = _messageWhat;
        this.month = _month;
        this.token = _token;
    }

    /**
     * Returns the live list rather than a copy, so the caller sees rows as they are added.
     */
    public ArrayList<Item_WdPb_PbInfo> getArrPb()
    {
        return items;
    }

    @Override
    public void run() {
        super.run();
        //获取当前时间，精确到毫秒
        long timeNumber = new Date().getTime();
        ArrayList<Item_HasMap> pList = new ArrayList<>();
        SecretUtil mSecretUtil = new SecretUtil();
        //截取精确到秒
        String timeStamp = String.valueOf(timeNumber).substring(0, 10);
        //加密_ 加用户ID
        String uuid = mSecretUtil.encrypt("wdrunandroid_" + String.valueOf(userId));
        //加密 用户有关的参数
        Map<String, String> paramsMap = new HashMap<String, String>();

        // Procedure parameters carry an @ prefix and are sent in the order userid, type, year,
        // month, with every value passed as a string.
        Item_HasMap mParamsMap1 = new Item_HasMap("@userid", String.valueOf(userId));
        pList.add(mParamsMap1);

        Item_HasMap mParamsMap2 = new Item_HasMap("@type", String.valueOf(type));
        pList.add(mParamsMap2);

        Item_HasMap mParamsMap3 = new Item_HasMap("@year", String.valueOf(year));
        pList.add(mParamsMap3);

        Item_HasMap mParamsMap4 = new Item_HasMap("@month", String.valueOf(month));
        pList.add(mParamsMap4);

        // The parameter list is serialized as a JSON array and passed through encrypt_No, whereas
        // uuid goes through encrypt.
        String strJson = mSecretUtil.encrypt_No(JSON.toJSONString(pList).toString());
        //整体加密 参数
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("uuid", uuid);
        bodyMap.put("procedurename", "6a0e859c96406305f67ce7baa32dbd45cf2e00020195e2a54ec0a0485600262144c49cfd583e891634cfbbd5ced20bf5");
        bodyMap.put("proparam", strJson);
        //拼接 时间戳+json字符串
        String appSign = timeStamp + JSON.toJSONString(bodyMap).toString();

        char[] chars = appSign.toCharArray();
        // tmp aliases chars, so sorting it puts appSign's characters in ascending order, and the
        // lowercase MD5 hex of that string becomes the signature.
        char[] tmp = chars;
        //字符串从小到大排序
        Arrays.sort(tmp);

        String signature = DigestUtils.md5Hex(String.valueOf(tmp));
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("appId", "YOUR_APP_ID");//固定值
        headerMap.put("timeStamp", timeStamp);//10位时间戳
        headerMap.put("signature", signature);//md5(时间戳加密字符串) 小写

        // The request body serializes bodyMap again. Because the map is unchanged since signing,
        // it produces the same string that was signed.
        OkHttpClient client = new OkHttpClient();
        //添加相关请求头
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", signature);
        headerBuilder.add("tokenSign", token);

        //Post请求
        Request request = new Request.Builder()
                .url("http://sports.example:7700/App/QueryProcedure")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyMap).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are reported as what 99, and items is left as it was.
                e.printStackTrace();
                Message msgg = new Message();
                msgg.what = 99;
                mHandler.sendMessage(msgg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String responseStr = response.body().string();
                try {
                    // A reply that is not JSON, lacks data, or has a row missing any key read
                    // below throws an exception. The exception is logged and no message is sent;
                    // rows added before the failing one stay in items.
                    JSONObject jo = new JSONObject(responseStr);
                    int count = jo.length();
                    JSONArray jA = jo.getJSONArray("data");
                    for (int i = 0; i < jA.length(); i++) {
                        JSONObject job = jA.getJSONObject(i);
                        varType = job.getString("vartype").toString();
                        runTime = ToolFun.F_StringToInt(job.getString("runsc").toString());
                        runGls = ToolFun.F_StringToInt(job.getString("rungls").toString());
                        runTimes = ToolFun.F_StringToInt(job.getString("runtimes").toString());
                        runDays = ToolFun.F_StringToInt(job.getString("rundays").toString());
                        kcal = ToolFun.F_StringToDdb(job.getString("runkcal").toString());

                        khGls = ToolFun.F_StringToInt(job.getString("runkhgls").toString());
                        khTime = ToolFun.F_StringToInt(job.getString("runkhsc").toString());
                        khKcal = ToolFun.F_StringToDdb(job.getString("runkhkcal").toString());
                        khDays = ToolFun.F_StringToInt(job.getString("runkhdays").toString());

                        // The constructor's year is stored in every item, but month is not passed
                        // to the item.
                        currentItem = new Item_WdPb_PbInfo(
                                year,
                                varType,
                                runGls,
                                runTime,
                                kcal,
                                runTimes,
                                runDays,
                                khGls,
                                khTime,
                                khKcal,
                                khDays);
                        items.add(currentItem);
                    }

                    // Sent even when data is empty, in which case items is unchanged.
                    Message msgg = new Message();
                    msgg.what = messageWhat;
                    mHandler.sendMessage(msgg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
