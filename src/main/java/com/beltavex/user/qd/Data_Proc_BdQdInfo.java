/*
 * Asks a remote stored procedure, keyed by an institution ID, for a member's latest binding and
 * sign-in plan, and keeps the answer in fields read through the getters. run() builds a signed
 * JSON POST and hands it to OkHttp asynchronously. The callback parses the reply, fills the
 * fields, then posts successWhat or errorWhat to the caller's Handler. Callers should read the
 * getters only after that success message arrives, since the fields are written on the OkHttp
 * callback thread.
 */
package com.beltavex.user.qd;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

/**
 * Starting the thread runs run() once; run() returns as soon as the request is queued, not when
 * the reply comes back.
 */
public class Data_Proc_BdQdInfo extends  Thread {
    private int unusedInt=0;
    public Handler mHandler=new Handler();
    private int insId=0;
    private int bdId=0;  // 当前会员最新有效绑定ID
    private String bdQsRq="";  // 当前会员最新有效绑定的启用日期
    private String bdJsRq="";  // 当前会员最新有效绑定的结束日期
    private int qdId=0; // 当前会员最新一次计划完成的签到ID
    private String qdQsRq="";  // 当前会员最新一次计划完成的签到启用日期
    private String qdJsRq="";  // 当前会员最新一次计划完成的签到结束日期
    private String qdSjD="";  // 当前会员最新一次计划完成的签到指定签到时间段
    /**
     * Read only in run(), where it is appended to the prefix that is encrypted into the uuid
     * field.
     */
    private long userKey=0;

    /**
     * Message.what values the caller chooses so its Handler can tell completion apart from
     * failure.
     */
    private int successWhat=0;
    private int errorWhat=0;
    private int unusedIntM=0;
    private int unusedIntN=0;
    /**
     * Sent unchanged as the tokenSign header, outside the signature.
     */
    private String tokenSign="";
    public int getIbdid(){
        return bdId;
    }
    public int getIqdid(){
        return qdId;
    }
    public String getstrBdJsRq(){
        return bdJsRq;
    }
    public String getstrBdQsRq(){
        return bdQsRq;
    }
    public String getstrQdJsRq(){
        return qdJsRq;
    }
    public String getstrQdQsRq(){
        return qdQsRq;
    }
    public String getstrQdSjD(){
        return qdSjD;
    }

    /**
     * Only stores its arguments; no request is made until the thread is started.
     */
    public Data_Proc_BdQdInfo(int iInsID
            ,Handler mViewHander
            ,int successWhat
            ,int errorWhat
            ,String sToken
    )
    {
        this.insId=iInsID;
        this.mHandler=mViewHander;
        this.successWhat=successWhat;
        this.errorWhat=errorWhat;
        this.tokenSign=sToken;
    }
    @Override
    public void run() {
        super.run();
        long timestamp = new Date().getTime();
        String sParam="";
        ArrayList<Item_HasMap> list = new ArrayList<>();
        SecretUtil sUtile=new SecretUtil();
        // Keeps the first 10 digits of the millisecond time, which for a 13-digit value is whole
        // seconds; the same string goes into the signature and the timeStamp header.
        final String sdate = String.valueOf(timestamp).substring(0, 10);
        String uuid = sUtile.encrypt("wdrunandroid_" + String.valueOf(userKey));

        Map<String, String> postData_Param = new HashMap<>();
        // The procedure's only argument, @insID, is serialized to JSON and then encrypted as
        // proparam.
        list.add(new Item_HasMap("@insID", String.valueOf(insId)));
        String va = JSON.toJSONString(list).toString();
        String vsecurit = sUtile.encrypt_No(va);
        Map<String, String> postData = new HashMap<>();
        postData.put("uuid", uuid);
        postData.put("procedurename", "c7e275cfda93413c26b312e0333cc60758b0534f02817871f7253c41daf653dc6fa8deda6e32049b2d769ee54f7bdab7");
        postData.put("proparam",vsecurit);
        //生成签名算法
        char[] arr = (sdate + JSON.toJSONString(postData).toString()).toCharArray();
        // Sorting makes the hash depend only on which characters occur, so HashMap key order in
        // the JSON cannot change it; for example "ba" plus "c" sorts to "abc".
        Arrays.sort(arr);
        String asign = DigestUtils.md5Hex(String.valueOf(arr)); //加签
        Map<String, String> Param = new HashMap<>();
        Param.put("appId", "YOUR_APP_ID");
        Param.put("timeStamp", sdate);
        Param.put("signature", asign);
        sParam=JSON.toJSONString(Param).toString();
        try {
            OkHttpClient client = new OkHttpClient();

            Headers.Builder hb = new Headers.Builder();
            hb.add("appId", "YOUR_APP_ID");
            hb.add("timeStamp", sdate);
            hb.add("signature", asign);
            // The headers carry the same timestamp and signature that went into the hash.
            hb.add("tokenSign", tokenSign);

            final Request request = new Request.Builder()
                    .url("http://api.example:7700/App/QueryProcedure")
                    .headers(hb.build())
                    .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(postData).toString()))
                    .build();

            Call call = client.newCall(request);
            // The callback runs on an OkHttp thread, so results reach the UI only through
            // mHandler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Message msg_Err = new Message();
                    String sMsg = e.getMessage().toString();
                    msg_Err.obj = sMsg;
                    msg_Err.what = errorWhat;
                    mHandler.sendMessage(msg_Err);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String sJson = response.body().string();
                    try {
                        final JSONObject jObj = new JSONObject(sJson);

                        // A non-numeric or missing code throws and is turned into an errorWhat
                        // message by the catch below.
                        if (Integer.valueOf(jObj.getString("code")) == 0) {
                            JSONArray jsonArr_info = jObj.getJSONArray("data");
                            // Each row overwrites every field, so with several rows the last one
                            // wins; with no rows the fields keep their earlier values.
                            for (int i = 0; i < jsonArr_info.length(); i++) {
                               JSONObject jobjInfo = jsonArr_info.getJSONObject(i);
                                bdId=ToolFun.F_StringToInt(jobjInfo.getString("bdid").toString());
                                bdQsRq=ToolFun.F_StringDealNull(jobjInfo.getString("bdqsrq").toString());
                                // Slash-separated dates are rewritten with dashes, so 2020/01/05
                                // becomes 2020-01-05; empty strings are left as they are.
                                if(bdQsRq.equals("")==false){
                                        bdQsRq=bdQsRq.replace("/","-");
                                }
                                bdJsRq=ToolFun.F_StringDealNull(jobjInfo.getString("bdjsrq").toString());
                                if(bdJsRq.equals("")==false){
                                    bdJsRq=bdJsRq.replace("/","-");
                                }
                                qdId=ToolFun.F_StringToInt(jobjInfo.getString("qdid").toString());
                                qdQsRq=ToolFun.F_StringDealNull(jobjInfo.getString("qdqsrq").toString());
                                if(qdQsRq.equals("")==false){
                                    qdQsRq=qdQsRq.replace("/","-");
                                }
                                qdJsRq=ToolFun.F_StringDealNull(jobjInfo.getString("qdjsrq").toString());
                                if(qdJsRq.equals("")==false){
                                    qdJsRq=qdJsRq.replace("/","-");
                                }
                                qdSjD=ToolFun.F_StringDealNull(jobjInfo.getString("qdtimerange").toString());
                            }
                        }

                        // Sent whenever parsing does not throw, including when code is non-zero
                        // and no field was updated.
                        Message msg_Err = new Message();
                        msg_Err.what=successWhat;
                        mHandler.sendMessage(msg_Err);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        e.printStackTrace();
                        String sMsg=e.getMessage().toString();
                        Message msg_Err = new Message();
                        msg_Err.obj=sMsg;
                        msg_Err.what=errorWhat;
                        mHandler.sendMessage(msg_Err);
                    }
                }
            });
        } catch (Exception ex) {

            String sMsg=ex.getMessage().toString();
            Message msg_Err = new Message();
            msg_Err.obj=sMsg;
            msg_Err.what=errorWhat;
            mHandler.sendMessage(msg_Err);
        }
    }
}
