/*
 * Queries a list of rows for one record from the server and unpacks them into parallel arrays that
 * callers read through getters. `run()` builds a fixed query map plus the caller's filter and
 * signs timestamp + body. It enqueues the POST and returns, so the callback fills the arrays on an
 * OkHttp thread. Once filled, it posts `messageCode` to `mHandler`, or 99 if the request or
 * parsing fails. Callers should read the getters only after that message arrives.
 */
package com.beltavex.td;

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

public class Data_TdCyLst extends Thread {

    //声明存放成员时间的数组
    private int count;
    private int tdId;
    /**
     * These initial sizes are placeholders: a successful reply replaces every per-row array with
     * one sized exactly to the row count, so before that the getters return nulls and zeros.
     */
    private String[] cjrnames = new String[100];
    private String[] userNames = new String[300];
    private String[] userTx = new String[300];
    private String[]userBz = new String[300];
    /**
     * Dash-joined list of `yhid` values whose `yxjk` is "1", rebuilt on every reply.
     */
    private String strCyId;
    /**
     * Holds the `cjrid` of the last row parsed, since each row overwrites it.
     */
    private int icjrId = 0;
    private int[]iYxjk = new int[300];
    private int []iCyZt = new int[300];
    private int []iUserId = new int[300];
    private Context context;
    private String orderByData;

    /**
     * Number of rows the loop has started, incremented before each row is read.
     */
    public int getIcount() {
        return count;
    }

    /**
     * All array getters return the field itself, not a copy, so edits by the caller change this
     * object's data and a later reply swaps in new arrays.
     */
    public String[] getstrJrSj() {
        return cjrnames;
    }

    public String getStrCyID() {        return strCyId;    }

    public String[] getUserName() {
        return userNames;
    }

    public int getItdid() {
        return tdId;
    }

    public String[] getUserBz() {
        return userBz;
    }

    public int getIcjrId() {        return icjrId;    }

    public int[] getIyxjk() {
        return iYxjk;
    }

    public String[] getUserTx() {        return userTx;    }

    public int[] getIClZt() {        return iCyZt;    }

    public int[] getIUserId() {
        return iUserId;
    }

    private int counter=0;
    private String tokenSign= "";

    public Handler mHandler = new Handler();

    private int messageCode;

    /**
     * `whereFilter` is stored as `orderByData` and sent unchanged as `strwhere`; unlike the other
     * fields it is not passed through `encrypt` in this class.
     */
    public Data_TdCyLst(Context context,int mTdId,Handler mHandler,int messageCode,String whereFilter,String tokenSign) {
        this.context=context;
        this.tdId= mTdId;
        this.mHandler=mHandler;
        this.messageCode=messageCode;
        this.orderByData=whereFilter;
        this.tokenSign=tokenSign;
    }

    private int getMessageCode(){
        return this.messageCode;
    }

    private int  isqCount;
    public int getIsqCount() {        return isqCount;    }
    @Override
    public void run() {
        super.run();
        /**构建参数*/
        long timemills = new Date().getTime();
        new SecretUtil();

        // Seconds-resolution timestamp, e.g. 1234567890123 ms gives "1234567890"; it is both
        // signed and sent as a header.
        String timeStamp = String.valueOf(timemills).substring(0, 10);
        String appid_value = "YOUR_APP_ID";

        Map appid_map = new HashMap();
        appid_map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        appid_map.put("cols", "94408918a8887e4fe4c6f4d79eefe255295336ee4ef9a74dcfd20205c0a931eb9b493c65810c6dce71e6d30d241dd66965c22a95517376d8b50c14aae6dfdfbf596df462e07fe07f6ae2315b829b56810b587fc905eea1136a64d99f6016bde1");
        appid_map.put("tablename", "94cff2951019ab6bbc6ac8fa7f8de42724d9a92671583b72be76c374bd78d8da");
        appid_map.put("strwhere", this.orderByData);
        appid_map.put("OrderBy", "60d0c7b14f064026d4a102111b265cba");

        String jsonStrs = JSON.toJSONString(appid_map).toString();
        String HeaderParam = timeStamp + jsonStrs;
        String signs = "";
        // Same signature rule as the other requests: MD5 of the sorted characters of timestamp +
        // body, so the body must be serialized from the unchanged map for the two to agree.
        char[] result = HeaderParam.toCharArray();
        Arrays.sort(result);
        signs = DigestUtils.md5Hex(String.valueOf(result));
        Map headers_map = new HashMap();
        headers_map.put("appId", appid_value);
        headers_map.put("timeStamp", timeStamp);
        headers_map.put("signature", signs);
        String headers_map_jsonStrs = JSON.toJSONString(headers_map).toString();

        /**以下的代码执行网络请求*/
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appid_value);
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signs);
        builder.add("tokenSign", tokenSign);
        Request request = new Request.Builder()
                .url("http://api-server.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(appid_map).toString()))
                .build();
        // Runs asynchronously; the fields below are written on OkHttp's callback thread, not on
        // this one.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //发送数据给消息处理器
                Message msg2=new Message();
                msg2.what=99;
                mHandler.sendMessage(msg2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStrs = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStrs);
                    jsonObject.length();
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Reallocation to the exact reply length means an empty `data` array leaves
                    // zero-length arrays and an empty `strCyId`, and success is still posted.
                    cjrnames=new String[array.length()];
                    userNames=new String[array.length()];
                    userBz=new String[array.length()];
                    userTx=new String[array.length()];
                    iYxjk=new int[array.length()];
                    iCyZt=new int[array.length()];
                    iUserId=new int[array.length()];
                    strCyId="";
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // The count rises before the row's fields are read, so a row that throws
                        // midway is still counted.
                        count++;
                        cjrnames[i] = object.getString("spsj").toString();
                        userNames[i] = object.getString("username").toString();
                        // A non-numeric `cjrid`, `cyzt` or `yhid` throws NumberFormatException,
                        // which ends the loop and sends 99.
                        icjrId = Integer.parseInt(object.getString("cjrid"));
                        iCyZt[i] = Integer.parseInt(object.getString("cyzt"));
                        iUserId[i] = Integer.parseInt(object.getString("yhid"));
                        userBz[i] = object.getString("bz").toString();
                        userTx[i] = object.getString("usertx").toString();
                        // Only non-empty avatar paths get the server prefix; empty ones stay "".
                        if (!userTx[i].equals("")) {
                            userTx[i]="http://api-server.example:8803/" +userTx[i];
                        }
                        // E.g. rows (yhid 5, yxjk "1"), (8, "0"), (9, "1") leave `strCyId` as
                        // "5-9-", with the trailing dash included.
                        if (object.getString("yxjk").toString().equals("1")) {
                            strCyId += object.getString("yhid") + "-";
                        }
                        // `yxjk` is compared as text, so only the exact string "1" maps to 1; any
                        // other value, such as "01", maps to 0.
                        if (object.getString("yxjk").toString().equals("1")) {
                            iYxjk[i]=1;
                        }
                        else {
                            iYxjk[i]=0;
                        }
                    }
                    if (strCyId.indexOf("-") > 0) {
                        // 结果未被使用，strCyId 保持不变
                        strCyId.substring(1, strCyId.length() - 1);
                    }
                    //发送consignes给消息处理器
                    Message msg = new Message();
                    // Success carries no arguments; the data is read through the getters.
                    msg.what = getMessageCode();
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Rows parsed before the failure stay in the arrays even though 99 is
                    // reported.
                    Message msg2=new Message();
                    msg2.what=99;
                    mHandler.sendMessage(msg2);
                }

            }

        });
    }

}
