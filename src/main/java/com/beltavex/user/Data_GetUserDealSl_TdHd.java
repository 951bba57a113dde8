/*
 * Runs on its own thread to send one signed query for a user and fill four integer counters from
 * the reply. run() builds a request map holding an encrypted uuid, an encrypted table expression
 * carrying userId and pageSize, and fixed column, filter and order strings. It signs the JSON body
 * with MD5 and sends it asynchronously with OkHttp. The callback writes the counters on OkHttp's
 * thread, then posts either resultCode or 99 to the caller's Handler, so the getters are meant to
 * be read after the resultCode message arrives.
 */
package com.beltavex.user;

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

public class Data_GetUserDealSl_TdHd extends Thread {
    private long userId;
    private int pageSize;
    /**
     * Value of msg.what posted after a successful parse; it must differ from 99 or success and
     * failure look the same to the Handler.
     */
    private int resultCode;
    public Handler mHandler = new Handler();
    /**
     * This field and the next three hold "hysl", "tdsl", "qytdsl" and "tdzsl" from the reply and
     * stay 0 until a reply parses.
     */
    private int hySl;
    private int tdSl;
    private int qyTdSl;
    private int tdZSl;
    private String remark;
    private  int counter = 0 ;
    private String tokenSign = "";

    /**
     * The handler gets exactly one message per run(), from either callback.
     */
    public Data_GetUserDealSl_TdHd(long userid,int i,Handler handler,int rCode,String tSign){
        userId = userid;
        pageSize = i;
        // 0 means no limit
        if(pageSize==0){
            pageSize = 999999;
        }
        mHandler = handler;
        resultCode = rCode;
        tokenSign = tSign;
    }

    public  int getIClHySl(){
        return  hySl;
    }
    public  int getIClTdSl(){
        return tdSl;
    }
    public  int getIqytdsl(){
        return  qyTdSl;
    }
    public  int getIqytdzsl(){
        return tdZSl;
    }
    @Override
    public void run() {
        super.run();
        long reqTime = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, so a 13-digit value drops its last
        // three digits and becomes whole seconds.
        String strTime = String.valueOf(reqTime).substring(0,10);
        String strUuid = "wdrunandroid_"+"0";
        strUuid =secretUtil.encrypt(strUuid);
        Map reqCols = new HashMap();
        reqCols.put("uuid",strUuid);
        String strAuthColumn = "60752a00d77882b40cfcf754a112b3272423123bd348a02728a63708b6d28788";
        reqCols.put("cols",strAuthColumn);
        // For userId 42 and pageSize 20 this is "A_IFN_UserDealSl_TdHd(42,20)" before encryption.
        String strTableName = "A_IFN_UserDealSl_TdHd("+String.valueOf(userId)+","+String.valueOf(pageSize)+")";
        strTableName = secretUtil.encrypt(strTableName);
        reqCols.put("tablename",strTableName);
        String strSqlWhere = "726f188ee3e40c13d8a3c6239c8fd209";
        reqCols.put("strwhere",strSqlWhere);
        String strOrderColumn = "ee250ee2bd455659aac29d03e4a1a450";
        reqCols.put("OrderBy",strOrderColumn);

        // signature: md5 of the sorted characters of timestamp + request body
        char[] charIn = (strTime+JSON.toJSONString(reqCols).toString()).toCharArray();
        // Sorting makes the digest depend only on which characters appear, not their order. The
        // body is serialized again at 107, so reqCols must not change in between or the signature
        // stops matching.
        Arrays.sort(charIn);
        String strMd5 = DigestUtils.md5Hex(String.valueOf(charIn));
        Map reqHeaders = new HashMap();
        reqHeaders.put("appId","YOUR_APP_ID");
        reqHeaders.put("timeStamp",strTime);
        reqHeaders.put("signature",strMd5);

        String headerInfo = JSON.toJSONString(reqHeaders).toString();

        OkHttpClient okHttpClient = new OkHttpClient();  //创建okHttpClient实例
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", strTime);
        headerBuilder.add("signature",strMd5);
        headerBuilder.add("tokenSign",tokenSign);
        //设置内容类型
        final MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        RequestBody body = RequestBody.create(mediaType,JSON.toJSONString(reqCols).toString());
        Request.Builder requestBuilder = new Request.Builder();
        // headers() replaces any existing headers with the four built above.
        requestBuilder.url("http://server.example:7700/App/Query").headers(headerBuilder.build()).post(body);

        Request request = requestBuilder.build();
        //创建一个请求对象
        //发送请求获取响应
        Call call = okHttpClient.newCall(request);
        //异步请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory.
                String strResponse = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    int count = jsonObject.length();
                    JSONArray jsonInfo = jsonObject.getJSONArray("data");
                    // Each row overwrites the four fields, so only the last row's values remain.
                    // An empty array leaves them as they were but still posts resultCode.
                    for (int i = 0; i <jsonInfo.length(); i++) {
                        JSONObject person =jsonInfo.getJSONObject(i);
                        hySl = ToolFun.F_StringToInt(person.getString("hysl").toString());
                        tdSl = ToolFun.F_StringToInt(person.getString("tdsl").toString());
                        qyTdSl= ToolFun.F_StringToInt(person.getString("qytdsl").toString());
                        tdZSl = ToolFun.F_StringToInt(person.getString("tdzsl").toString());

                    }
                    Message msg = new Message();
                    msg.what = resultCode;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what =99;
                    mHandler.sendMessage(msg);
                }

            }
        });

    }
}
