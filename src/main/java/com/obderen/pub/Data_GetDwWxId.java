/*
 * Looks up one record by id on the remote query service and keeps its wechatserviceid, mpsm and
 * iswechatnote values in fields. The request is built and signed like the other queries, then
 * posted asynchronously. The OkHttp callback stores the values and sends msgCode to the caller's
 * Handler. A network failure is reported as 98 and a bad reply as 99, so the two can be told
 * apart. The getters hold reply data only after the msgCode message arrives.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

public class Data_GetDwWxId extends Thread  {


    /**
     * Stays null until a row is parsed. An empty data array leaves it null, while mpSm stays empty
     * and the flag stays 0.
     */
    private String  wxId ;
    private int rowCount;
    /**
     * Holds the integer form of iswechatnote as produced by ToolFun.F_StringToInt.
     */
    private int wechatNoteFlag = 0;
    private int recordId = 0;
    private String mpSm = "" ;
    private ArrayList<String> results = new ArrayList<String>();
    private  int offset = 0;
    /**
     * The default Handler is built on the constructing thread before the constructor replaces it,
     * so that thread needs a Looper.
     */
    public Handler mHandler = new Handler();
    private int msgCode ;

    private  String  token = "";

    /**
     * vRecordId is the only input to the query, and vmsgCode is sent only when parsing succeeds.
     */
    public  Data_GetDwWxId(int vRecordId, Handler vHandler,int vmsgCode,String vToken){

        mHandler = vHandler;
        msgCode = vmsgCode;
        recordId = vRecordId ;
        token = vToken ;

    }

    /**
     * Returns 0 until a reply row has been parsed.
     */
    public int getIisWx(){

        return wechatNoteFlag ;
    }
    public  String  getstrMpSm(){

        return mpSm ;
    }
    public  String getstrWxId(){

        return  wxId ;
    }


    @Override
    public void run() {
        super.run();

        Date date = new Date();
        long iDate = date.getTime();
        SecretUtil secUtil = new SecretUtil();


        String strTimeStamp  = String.valueOf(iDate).substring(0,10)  ;  //  10位时间戳
        Map<String, Object> paramsFmd5 = new HashMap<String, Object>() ;
        paramsFmd5.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        paramsFmd5.put("cols", "9c3aeb7d99b2b49b91d2853f0d01001b92e92ab41e8b9d160ca9f46c02fbcd67f907422b5725df70289c5a0e2268caf5a3940d78407896429e74a6815105a13a");
        paramsFmd5.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bde3444710a580c278a13aacaccb058f8464e218fe3d7a8d6b6edc09beffcca2c");
        // The record id is compared with =, so 15 gives "and id = 15" before encryption.
        paramsFmd5.put("strwhere", secUtil.encrypt("and id = "+String.valueOf(recordId) ));
        paramsFmd5.put("OrderBy", "800c71df2d62c2418c300811abbaa227");
        //  TimeStamp 拼接
        String inputstr = strTimeStamp + JSON.toJSONString(paramsFmd5).toString();
        char[] arrChar = inputstr.toCharArray();
        Arrays.sort(arrChar);
        // The MD5 is taken over the sorted characters of timestamp plus parameter JSON, so key
        // order in the HashMap does not affect it.
        String sign = DigestUtils.md5Hex(String.valueOf(arrChar));

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", strTimeStamp);
        headerMap.put("signature", sign);

        String strReturn = JSON.toJSONString(headerMap).toString();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        Headers.Builder mHeader = new Headers.Builder();
        mHeader.add("appId", "YOUR_APP_ID");
        mHeader.add("timeStamp", strTimeStamp);
        mHeader.add("signature",sign);
        mHeader.add("tokenSign", token);

        String commonUrl ="http://query.example:7700/App/Query";

        Request request = new Request.Builder().url(commonUrl)
                .headers(mHeader.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsFmd5).toString()))
                .build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        // enqueue returns immediately, and the fields below are written later on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 98 here, unlike the 99 used for parse errors, separates a failed connection from
                // a malformed reply.
                msg.what = 98 ;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // This read is outside the try, so an IOException while reading the body sends no
                // message at all.
                String strReslt = response.body().string();

                try{
                    JSONObject jsObj = new JSONObject(strReslt);
                    int cnt = jsObj.length();
                    JSONArray aryTable = jsObj.getJSONArray("data");

                    // Each row overwrites all three fields, so with several rows the last one
                    // wins.
                    for(int i= 0 ; i < aryTable.length();i++){

                        rowCount =rowCount +1 ;

                        JSONObject objCs = aryTable.getJSONObject(i);
                        wxId = objCs.getString("wechatserviceid").toString() ;
                        mpSm = objCs.getString("mpsm").toString() ;
                        // iswechatnote passes through ToolFun.F_StringToInt before it is stored.
                        wechatNoteFlag = ToolFun.F_StringToInt(objCs.getString("iswechatnote").toString());
                     }
                    // The message is sent after the fields are set, so a handler reacting to
                    // msgCode can read the getters at once.
                    Message msg = new Message();
                    msg.what = msgCode ;
                    mHandler.sendMessage(msg);

                }catch(Exception ex){

                    System.out.println(ex.getMessage());

                    ex.printStackTrace();
                    // A JSON error after some fields were set leaves those partial values in place
                    // while 99 is sent.
                    Message msg = new Message();
                    msg.what = 99 ;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }
}
