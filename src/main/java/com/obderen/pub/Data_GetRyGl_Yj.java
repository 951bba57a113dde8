/*
 * Loads the coordinate points for one asid from the remote query service and returns them as a
 * list of AMap LatLng values. run() encrypts a where clause on asid and signs the parameters with
 * a seconds timestamp. It then posts them asynchronously with OkHttp. The callback runs on an
 * OkHttp thread, appends one point per row in reply order, then sends msgCode to the caller's
 * Handler, or 99 on failure. Read getArrYj() only after that message.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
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

public class Data_GetRyGl_Yj extends Thread {

    private String name;
    private int rowCount;
    /**
     * Points are kept in reply order. This class only appends and never clears the list.
     */
    private ArrayList<LatLng> positions = new ArrayList<LatLng>();

    /**
     * The default Handler is built on the constructing thread, so that thread needs a Looper, even
     * though the constructor replaces it.
     */
    public Handler mHandler = new Handler();
    private int offset= 0;

    private  int asId  ;
     private  int msgCode ;
    private  String token = "" ;

    /**
     * vAsId selects the rows, and vmsgCode is sent only after every row has been parsed.
     */
    public  Data_GetRyGl_Yj(int vAsId, Handler vmHandler,int vmsgCode,String vToken ){

        asId = vAsId  ;
        mHandler = vmHandler ;
        msgCode = vmsgCode ;
        token = vToken ;

    }

    /**
     * Returns the live list, not a copy, and it is written on the callback thread.
     */
    public  ArrayList<LatLng> getArrYj(){

        return positions ;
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
        paramsFmd5.put("cols", "f226c5d1a21a25b106b34bc61813f5d9d2404100cd78c4889ca8ab36b4d29925");
        paramsFmd5.put("tablename", "e61fbfaa4be5a4e8409a5abc0dc7df5e0f007579690bfc92077c1cbe5a719831062ce3fb9c593984892d8b3db5812072");
        // Unlike the other queries, this condition has no leading "and", so asId 8 gives "asid=8".
        paramsFmd5.put("strwhere", secUtil.encrypt("asid="+String.valueOf(asId) ));
        paramsFmd5.put("OrderBy", "d0f2c6bda185e89078282d003604efd9");
        //  TimeStamp 拼接
        String inputstr = strTimeStamp + JSON.toJSONString(paramsFmd5).toString();
        char[] arrChar = inputstr.toCharArray();
        Arrays.sort(arrChar);
        // The characters are sorted before hashing, so the signature depends on which characters
        // occur, not on the map's key order.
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
        mHeader.add("tokenSign",token);

        String commonUrl ="http://query.example:7700/App/Query";

        Request request = new Request.Builder().url(commonUrl)
                .headers(mHeader.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsFmd5).toString()))
                .build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, so the list is still empty when run() finishes.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                msg.what = 99 ;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // This read is outside the try, so an IOException while reading sends no message.
                String strReslt = response.body().string();

                try{
                    JSONObject jsObj = new JSONObject(strReslt);
                    int cnt = jsObj.length();
                    JSONArray aryTable = jsObj.getJSONArray("data");

                    // An empty data array still reports msgCode, with an empty list.
                    for(int i= 0 ; i < aryTable.length();i++){

                        rowCount =rowCount +1 ;

                        JSONObject objCs = aryTable.getJSONObject(i);
                        // The lat field is the first LatLng argument and lng is the second, and
                        // both pass through ToolFun.F_StringToDdb.
                        positions.add(new LatLng(
                                ToolFun.F_StringToDdb( objCs.getString("lat").toString()),
                                ToolFun.F_StringToDdb( objCs.getString("lng").toString())));

                    }
                    // The message is sent only after the loop, so the caller sees every point at
                    // once.
                    Message msg = new Message();
                    msg.what = msgCode ;
                    mHandler.sendMessage(msg);

                }catch(Exception ex){

                    System.out.println(ex.getMessage());

                    ex.printStackTrace();
                    // Points appended before a failing row stay in the list after 99 is sent.
                    Message msg = new Message();
                    msg.what = 99 ;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }
}
