/*
 * Fetches the rows of a remote query service for one ins3id value and turns each row into a
 * "wdid,oname" string. run() builds the query parameters and signs them with a seconds timestamp.
 * It then posts them without waiting for the reply. The reply callback runs on an OkHttp thread,
 * appends to results and then sends msgCode to the caller's Handler, or 99 on any failure. Callers
 * start the thread, wait for that message, and only then read getArrCs().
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

/**
 * Extending Thread only moves the request setup off the caller. The HTTP call itself is enqueued,
 * so run() returns and the thread ends while the request is still pending.
 */
public class Data_GetDwBmRy extends Thread {

    private  int insId = 0;
    private  String name;
    private  int rowCount;
    private ArrayList<String> results = new ArrayList<String>();
    private  int offset = 0;
    /**
     * The field initializer builds a Handler on the constructing thread before the constructor
     * replaces it, so construction needs a thread with a Looper.
     */
    public Handler mHandler = new Handler();
    private int msgCode  ;
    private  String  token = "";

    /**
     * vmsgCode becomes Message.what on success. Failures always send 99, so a vmsgCode of 99 would
     * make success and failure look the same.
     */
    public  Data_GetDwBmRy(int vInsId, Handler vmHandler,int vmsgCode,String vToken  ){

        mHandler = vmHandler;
        msgCode =vmsgCode;
        insId = vInsId ;
        token = vToken ;

    }

    /**
     * Returns the live list, not a copy. It is appended to on the callback thread, so read it only
     * after the msgCode message has been handled.
     */
    public ArrayList<String> getArrCs(){

        return  results ;
    }

    @Override
    public void run() {
        super.run();

        Date date = new Date();
        long iDate = date.getTime();
        SecretUtil secUtil = new SecretUtil();


        // For a 13-digit millisecond value, keeping the first 10 digits equals dividing by 1000,
        // which gives whole seconds as text.
        String strTimeStamp  = String.valueOf(iDate).substring(0,10)  ;  //  10位时间戳
        Map<String, Object> paramsFmd5 = new HashMap<String, Object>() ;
        paramsFmd5.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        paramsFmd5.put("cols", "d20e893a80da08b45507697790814d7b6e8f6e269accd4f4224acb42aef53acc");
        paramsFmd5.put("tablename", "025ea68d823f5b4cd64fa7776048e1f7dcc41dae4a1578f3edf635f89344a15a0e7d4ed2015aad7fff32f9d9ac35993d");
        // Only the where clause depends on input. insId is appended in decimal, so 42 gives "and
        // ins3id =42", and that text goes through SecretUtil.encrypt before sending.
        paramsFmd5.put("strwhere", secUtil.encrypt("and ins3id ="+String.valueOf(insId) ));
        paramsFmd5.put("OrderBy", "8893cc20ade05836cd511c90f1996825");
        //  TimeStamp 拼接
        String inputstr = strTimeStamp + JSON.toJSONString(paramsFmd5).toString();
        char[] arrChar = inputstr.toCharArray();
        // Sorting the characters means only which characters occur is hashed, not their order, so
        // the map's key order cannot change the digest. For example, "b2a1" and "a1b2" both become
        // "12ab".
        Arrays.sort(arrChar);
        // The lowercase hex MD5 is sent in the signature header next to the same timeStamp, so
        // both must come from this single run.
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

        // The body is a fresh serialization of the same unchanged map that was signed, posted as
        // UTF-8 JSON.
        Request request = new Request.Builder().url(commonUrl)
                .headers(mHeader.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(paramsFmd5).toString()))
                .build();
        okhttp3.Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once. Exactly one of onFailure or onResponse later runs on an OkHttp
        // worker thread, and each path sends one message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 99 covers transport failures such as no connection or a timeout, and it is the
                // same code used for a bad reply below.
                msg.what = 99 ;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The body is read fully as text. This read sits outside the try, so an
                // IOException here leaves onResponse without sending any message.
                String strReslt = response.body().string();

                try{
                    JSONObject jsObj = new JSONObject(strReslt);
                    int cnt = jsObj.length();
                    // A non-JSON body or a reply with no "data" array throws here and ends in the
                    // catch with 99.
                    JSONArray aryTable = jsObj.getJSONArray("data");

                    // An empty array adds nothing but still reports msgCode, so success can mean
                    // zero rows.
                    for(int i= 0 ; i < aryTable.length();i++){

                        rowCount =rowCount +1 ;

                        JSONObject objCs = aryTable.getJSONObject(i);

                        String strWdId = objCs.getString("wdid").toString() ;
                        // wdid is passed through ToolFun.F_StringToInt and back to text, so the
                        // stored id is that function's integer form of the field.
                        strWdId = String.valueOf(ToolFun.F_StringToInt(strWdId));
                        String strOrgName = objCs.getString("oname").toString() ;

                        // oname is joined as-is after one comma, so id 7 and name "Dept A" give
                        // "7,Dept A".
                        String strDwBm = strWdId  +","+strOrgName ;
                        results.add(strDwBm);
                    }
                    // The message is sent only after the loop, so the full list is in place before
                    // the caller is told.
                    Message msg = new Message();
                    msg.what = msgCode ;
                    mHandler.sendMessage(msg);

                }catch(Exception ex){

                    System.out.println(ex.getMessage());

                    ex.printStackTrace();
                    // Rows appended before the failing row stay in results even though the caller
                    // receives 99.
                    Message msg = new Message();
                    msg.what = 99 ;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }
}
