/*
 * Counts records for one user through a signed HTTP query and reports completion through an
 * Android Handler. run() builds a SQL column list from Uid and Iqyid, encrypts each query part
 * with SecretUtil, signs the body with the timestamp and posts it asynchronously with OkHttp. The
 * callback copies the row of the "data" array into four int fields, then sends a message whose
 * what is xIndex on success or 99 on failure. Read the getters only after that message arrives,
 * since the fields are written on OkHttp's callback thread just before it is sent.
 */
package com.obderen.user;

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

public class Data_GetUserDealSl extends Thread {
    private long Uid;
    private int Iqyid;
    private int xIndex;
    private int Iport=0;

    private int Ihysl,Itdsl;
    private String strSop;
    private int Iqytdsl,Iqytdzsl;

    public int getIqytdzsl(){
        return Iqytdzsl;
    }
    public int getIClHySl(){
        return Ihysl;
    }
    public int getIClTdSl(){
        return Itdsl;
    }
    public int getIqytdsl(){
        return Iqytdsl;
    }
    /**
     * The no-argument Handler constructor needs a Looper on the constructing thread, so this
     * object must be built on such a thread even though the constructor then replaces it with
     * xHandler.
     */
    public Handler mHandler=new Handler();

    public Data_GetUserDealSl(long Uid,int Iqyid,Handler xHandler,int InIndex,int iPort) {
        this.Uid=Uid;
        this.Iqyid=Iqyid;
        // A zero Iqyid becomes 999999 before it is concatenated into the query text, so the qyid
        // filters never use 0.
        if(Iqyid==0){
            this.Iqyid=999999;
        }
        this.mHandler=xHandler;
        this.xIndex=InIndex;
        this.Iport=iPort;
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable does nothing; this method only starts the request, because
        // enqueue returns at once.
        super.run();
        // The millisecond time is cut to its first 10 digits, giving whole seconds, e.g.
        // 1700000000123 becomes "1700000000"; it is both the timeStamp header and the start of the
        // signed text.
        long l=new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        //0时间戳
        String xTime = String.valueOf(l).substring(0, 10);
        //1uuid
        String uuid = secretUtil.encrypt("wdrunandroid_0");
        //2cols



        String cols = secretUtil.encrypt("top 1 (select count(*) from JYAC_HYT.dbo.V_USER_CLGX where gxclid="+String.valueOf(Uid)+" and gxclzt=0) as hysl," +
                "(select count(*) from JYAC_HYT.dbo.V_TdCyInfo where cyzt=3 and cjrid="+String.valueOf(Uid)+" and qyid="+String.valueOf(Iqyid)+") as tdsl," +
                "(select count(*) from JYAC_HYT.dbo.V_TdCyInfo where cyzt=3 and cjrid="+String.valueOf(Uid)+" and qyid="+String.valueOf(Iqyid)+") as qytdsl," +
                "(select count(*) from JYAC_HYT.dbo.cltd_info where  qyid="+String.valueOf(Iqyid)+") as tdzsl");
        //3strwhere
        String strwhere = secretUtil.encrypt("and csid>0");
        //4OrderBy
        String OrderBy = secretUtil.encrypt("hysl asc");
        //5sqltable
        String sqltable = secretUtil.encrypt("jyac_hyt.dbo.Ary_Base");
        // The column list starts with "top 1", so the reply is expected to hold one row with hysl,
        // tdsl, qytdsl and tdzsl.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("cols", cols);
        params.put("tablename", sqltable);
        params.put("strwhere", strwhere);
        params.put("OrderBy", OrderBy);
        //计算签名：时间戳加参数JSON，字符排序后取MD5
        String parameter = xTime + JSON.toJSONString(params).toString();
        char[] s = parameter.toCharArray();
        // Sorting the characters makes the signature independent of character order, so the key
        // order the serializer picks for the HashMap does not change it; "ba" and "ab" sign alike.
        Arrays.sort(s);
        String signature = DigestUtils.md5Hex(String.valueOf(s));
        //k请求头设置
        String appId = "YOUR_APP_ID";
        String timeStamp = xTime;
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", appId);
        headerParams.put("timeStamp", timeStamp);
        headerParams.put("signature", signature);
        String headers = JSON.toJSONString(headerParams).toString();
        //l发送请求
        OkHttpClient client= new OkHttpClient();
        //设置请求头
        Headers.Builder hearders = new Headers.Builder();
        hearders.add("appId",appId);
        hearders.add("timeStamp",timeStamp);
        hearders.add("signature",signature);
        //根据URL，以及json对象创建Request
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(hearders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(params).toString()))
                .build();
        //根据Request创建Call
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 99 is the failure code for both network and parse errors; an InIndex of 99 would
                // make success look like failure.
                message.what = 99;
                mHandler.sendMessage(message);
            }
            /*解析JSON数据*/
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                String result =response.body().string();
                try {
                    JSONObject source =new JSONObject(result);
                    int OP= source.length();
                    // A missing "data" array, or a missing key read below, throws and reaches the
                    // catch, which reports 99.
                    JSONArray arr = source.getJSONArray("data");
                    // Each row overwrites the fields, so the last row wins; an empty array leaves
                    // earlier values (0 at first) and still reports success.
                    for(int i=0;i<arr.length();i++){
                        JSONObject tArr = arr.getJSONObject(i);
                        Ihysl=ToolFun.F_StringToInt(tArr.getString("hysl").toString());
                        Itdsl=ToolFun.F_StringToInt(tArr.getString("tdsl").toString());
                        Iqytdsl=ToolFun.F_StringToInt(tArr.getString("qytdsl").toString());
                        Iqytdzsl=ToolFun.F_StringToInt(tArr.getString("tdzsl").toString());
                    }
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }



}
