/*
 * Fetches a settings row from the remote query service and keeps two image addresses (qrdz, jgdz)
 * and two ids (qrid, jgid). Apart from the token, no caller input goes into the query. After the
 * async OkHttp reply is parsed, the four fields are set and msgCode is sent to the caller's
 * Handler, while any failure sends 99. Read the getters only after that message.
 */
package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;

import java.io.IOException;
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

public class Data_GetGmGg extends Thread {

    /**
     * These fields start as empty text and 0, and the getters return those values if the reply has
     * no rows.
     */
    private String  pbQrPic ="" ;
    private  String  pbJgPic = "" ;
    private  int pbQrId = 0 ;
    private  int pbJgId = 0 ;
    private  String  token ="" ;


    private String name;
    private int rowCount;
    /**
     * The default Handler needs a Looper on the constructing thread, even though the constructor
     * replaces it.
     */
    public  Handler mHandler = new Handler();
    private int msgCode ;

    /**
     * Only the Handler, the success code and the token are taken here, because the query itself is
     * fixed.
     */
    public Data_GetGmGg(Handler vHandler,int vmsgCode,String vToken){

        mHandler = vHandler ;
        msgCode = vmsgCode ;
        token = vToken ;
    }
    /**
     * Returns the jgid value from the last parsed row, or 0.
     */
    public  int getIpbJgId(){

        return  pbJgId ;
    }
    public  int getIpbQrId(){

        return pbQrId ;
    }
    public  String getstrPbJgPic(){
        return  pbJgPic ;
    }

    public  String  getstrPbQrPic(){

        return  pbQrPic ;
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
        paramsFmd5.put("cols", "13cd7e3de80039d9d015b7fd59084acc011f0f11078f3afa2899ab311ff99f8d");
        paramsFmd5.put("tablename", "528a6825c3535ab9fed51eab6920556f9752d88c3181955e8d757c1db2f6bb57");
        // No condition is built from input here, and the where value comes from SecretUtil.encrypt
        // on a constant.
        paramsFmd5.put("strwhere", secUtil.encrypt("" ));
        paramsFmd5.put("OrderBy", "a20b0663b04be76da29d9d43ca4e6d9f");
        //  TimeStamp 拼接
        String inputstr = strTimeStamp + JSON.toJSONString(paramsFmd5).toString();
        char[] arrChar = inputstr.toCharArray();
        Arrays.sort(arrChar);
        // The digest covers the sorted characters of timestamp plus parameter JSON, and it goes
        // out with that same timestamp.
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
        // The callbacks run on an OkHttp thread after run() has already returned.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Unlike the parse-error path, this branch does not log the exception before
                // sending 99.
                Message msg = new Message();
                msg.what = 99 ;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // Reading the body happens outside the try, so an IOException here sends no
                // message.
                String strReslt = response.body().string();

                try{
                    JSONObject jsObj = new JSONObject(strReslt);
                    int cnt = jsObj.length();
                    JSONArray aryTable = jsObj.getJSONArray("data");

                    // Every row overwrites all four fields, so only the last row's values remain.
                    for(int i= 0 ; i < aryTable.length();i++){

                        rowCount =rowCount +1 ;
                        JSONObject objCs = aryTable.getJSONObject(i);
                        // Both addresses pass through ToolFun.F_StringDealNull before they are
                        // stored.
                        pbQrPic = ToolFun.F_StringDealNull( objCs.getString("qrdz").toString()) ;
                        pbJgPic =  ToolFun.F_StringDealNull( objCs.getString("jgdz").toString());
                        // Both ids pass through ToolFun.F_StringToInt.
                        pbQrId   =  ToolFun.F_StringToInt( objCs.getString("qrid").toString()); ;
                        pbJgId = ToolFun.F_StringToInt( objCs.getString("jgid").toString()) ;
                    }
                    // msgCode is sent even when data is empty, leaving the fields at their start
                    // values.
                    Message msg = new Message();
                    msg.what = msgCode ;
                    mHandler.sendMessage(msg);

                }catch(Exception ex){

                    System.out.println(ex.getMessage());

                    ex.printStackTrace();
                    // Fields set by rows parsed before the error keep their new values after 99 is
                    // sent.
                    Message msg = new Message();
                    msg.what = 99 ;
                    mHandler.sendMessage(msg);

                }
            }
        });
    }
}
