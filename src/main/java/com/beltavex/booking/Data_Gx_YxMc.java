/*
 * Loads the iname column of a query through the Query endpoint and exposes the values as a String
 * array. run() posts a fixed set of encrypted query parameters, signed with the timestamp and
 * sorted-character MD5 digest, and returns at once. The OkHttp callback fills the array and sends
 * a message with the caller's code to the caller's Handler. On network failure or any parse error,
 * sendEmptyResult replaces the array with an empty one before signalling, so once the message
 * arrives the array is not null.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.Arrays;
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

public class Data_Gx_YxMc extends Thread {

    public Handler mHandler = new Handler();
    private int _pageIndex= 0;
    private String _token = "";
    /**
     * Null until the callback runs, then one entry per returned row in response order, or empty
     * after a failure.
     */
    private String[] _xyNames;

    /**
     * Only stores the arguments, and nothing is sent until the thread runs.
     */
    public Data_Gx_YxMc(int pageIndex,Handler mHandler, int msgCode, String token)
    {
        this._pageIndex = pageIndex;
        this.mHandler = mHandler;
        this._msgCode = msgCode;
        this._token = token;
    }

    public String[] getXyMc() {
        return _xyNames;
    }

    /**
     * Assigns an empty array before sending, so a handler reading getXyMc never sees null or a
     * partly filled array after a failure.
     */
    private void sendEmptyResult() {
        _xyNames = new String[0];
        Message msg = new Message();
        msg.what = _msgCode;
        mHandler.sendMessage(msg);
    }

    /**
     * Declared below the constructor, but field initializers run before the constructor body, so
     * this 0 never overwrites msgCode.
     */
    private int _msgCode = 0;

    public void run() {

        super.run();
        String USER_DEF = "YOUR_APP_ID";

        long l = new java.util.Date().getTime();

        SecretUtil SU = new SecretUtil();
        // Takes the first 10 digits of the millisecond clock, i.e. whole seconds for a 13-digit
        // value.
        String c_timeStamp = String.valueOf(l).substring(0, 10);
        //初始化参数
        Map<String, String> WdMm_params = new HashMap<String, String>();
        WdMm_params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        //要查询的字段列表
        WdMm_params.put("cols","29e51eaaae45de489e8ac2cf74f25180");
        //表名
        WdMm_params.put("tablename","822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d38982992b937b8b5a14222a6028a30c4bf098b2");
        //查询条件
        WdMm_params.put("strwhere","0ea9dbccac7ee0662f4e074037fe2d59");
        //排序字段
        WdMm_params.put("OrderBy","800c71df2d62c2418c300811abbaa227");

        char[] charArr2 = (c_timeStamp+JSON.toJSONString(WdMm_params).toString()).toCharArray();
        Arrays.sort(charArr2);
        // Sorting the characters before hashing makes the digest depend only on which characters
        // appear, not on key order in the map's JSON.
        String c_signature = DigestUtils.md5Hex( String.valueOf(charArr2) );
        Map<String, String> WdMm_headMap = new HashMap<String, String>();
        WdMm_headMap.put("appId", USER_DEF);
        WdMm_headMap.put("timeStamp", c_timeStamp);
        WdMm_headMap.put("signature", c_signature);
        String m_signature = JSON.toJSONString(WdMm_headMap).toString();

        OkHttpClient WdMm_client = new OkHttpClient();  //创建OkHttpClient

        //添加头部信息
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",USER_DEF);
        builder.add("timeStamp",c_timeStamp);
        builder.add("signature",c_signature);
        builder.add("tokenSign",_token);


        RequestBody formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(WdMm_params).toString()); //建立请求表单
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(formBody)
                .build(); //建立请求
        // enqueue returns immediately, and the callbacks run on OkHttp's threads.
        WdMm_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The stack trace is printed and the caller still gets its message, with an empty
                // array.
                e.printStackTrace();
                sendEmptyResult();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String _resString = response.body().string();
                JSONObject resultObject ;

                try {
                    resultObject = new JSONObject(_resString);

                    JSONArray arr = null;

                    int len = resultObject.length();
                    // length() is never negative, so the data array is always read. A missing
                    // "data" key throws into the catch.
                    if (len >= 0){
                        arr = new JSONArray(resultObject.getJSONArray("data").toString());

                        // The array is sized from the row count before filling. If a row throws,
                        // sendEmptyResult in the catch replaces the partly filled array.
                        _xyNames = new String[arr.length()];
                        JSONObject jsonObject ;
                        for(int i= 0;i<arr.length();i++){
                            jsonObject = arr.getJSONObject(i);

                            _xyNames[i] = jsonObject.getString("iname").toString();
                        }

                        // Sent with obj null after every slot is filled. An empty data array gives
                        // a zero-length array.
                        Message msg = new Message();
                        msg.what = _msgCode;
                        mHandler.sendMessage(msg);
                    }

                } catch (Exception e) {  //捕获异常
                    System.out.println(e.getMessage()); //每执行一次catch都会在输出窗口打印出异常信息
                    e.printStackTrace();
                    sendEmptyResult();
                }

            }
        });

    }


    /**
     * Returns the field itself, not a copy, so it is the same array getXyMc returns.
     */
    static String[] getXyNames(Data_Gx_YxMc s) {
        return s._xyNames;
    }
    static int getMessageCode(Data_Gx_YxMc s) {
        return s._msgCode;
    }

    /**
     * Replaces the array reference only and sends no message.
     */
    static void setXyNames(Data_Gx_YxMc s, String[] xyNames) {
        s._xyNames = xyNames;
    }

}
