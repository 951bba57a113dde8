/*
 * Fetches, on a thread of its own, the list of area entries (centre lat/lng, radius, name, yjid)
 * for one zcid from a query endpoint. run builds a JSON body, signs it and sends it asynchronously
 * with OkHttp; the callback parses the "data" array into items and then notifies mHandler. Success
 * posts msgWhat and any failure posts 99. Read ArrTdGg only after the handler gets msgWhat,
 * because the list is filled on OkHttp's callback thread after run has already returned.
 */
package com.beltavex.tyst;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_St_QdQyFw;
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

//获取指定站点电控的区域范围列表
public class Data_ZcDkQyFwLst extends Thread {
    /**
     * These fields are scratch space for each parsed row: every element of "data" overwrites them,
     * so after the loop they hold the last row's values.
     */
    private int id = 0;
    private double centerLat = 0;
    private double centerLng = 0;
    private int radius = 0;
    private String name = "";
    private int yjId = 0;
    private int zcId = 0;
    /**
     * Filled only inside onResponse and never cleared, so rows from every response this instance
     * handles accumulate here.
     */
    private ArrayList<Item_St_QdQyFw> items = new ArrayList<Item_St_QdQyFw>();
    private String token = "";
    public android.os.Handler mHandler = new android.os.Handler();
    private Item_St_QdQyFw currentItem;
    /**
     * Failures always post 99, so a caller needs a msgWhat other than 99 to tell success from
     * failure.
     */
    private int msgWhat;
    /**
     * Only stores the arguments; no request is made until the thread is started.
     */
    public Data_ZcDkQyFwLst(int pZcId, android.os.Handler pHandler, int pMsgWhat, String pToken) {
        this.zcId = pZcId;
        this.mHandler = pHandler;
        this.msgWhat = pMsgWhat;//成功后上传的消息值
        this.token = pToken;
    }
    /**
     * Returns the live list itself, so later additions by the callback show up in the caller's
     * reference.
     */
    public ArrayList<Item_St_QdQyFw> ArrTdGg() {
        return this.items;
    }
    @Override
    public void run() {
        super.run();
        // Milliseconds since the epoch; the first 10 digits taken below are whole seconds, e.g.
        // 1700000000123 gives "1700000000".
        long timeStamp = new Date().getTime();//当前时间戳；
        //构建post的签名后的签名内容数据******************************************************
        SecretUtil secretUtil = new SecretUtil();
        //获取13位时间戳开头的10位生成签名规则
        String time = String.valueOf(timeStamp).substring(0,10);//签名时间戳。
        Map<String,String> p_Map = new HashMap<String,String>();
        p_Map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        p_Map.put("cols","e8f590b6b65fb014b94c948d779014400ab5d8fc2889fb948ed3ee006a62886aec05862e098af4313f216b17b443f06fc021fea31106141eccfe1c83284b8586");
        p_Map.put("tablename","c885307b8c7609ca027253c249495dfe6c430a3066976a682592ae6c6c632356");
        // The filter text is built from zcId, e.g. zcId 5 gives "and zcid=5", and passed through
        // SecretUtil.encrypt before going into the body.
        String strWhere = secretUtil.encrypt("and zcid=" + String.valueOf(zcId));
        p_Map.put("strwhere", strWhere);
        p_Map.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        // This one string is both signed and posted, so any change to p_Map must come before this
        // line or the signature no longer matches the body.
        String postBody = JSON.toJSONString(p_Map).toString();
        //构建内容并加密
        String source_str = time + postBody;
        char[] secredcont = source_str.toCharArray();
        // Sorting makes the hash depend only on which characters occur, not their order; "ba" and
        // "ab" both become "ab".
        Arrays.sort(secredcont);//默认由小到大排列
        String signature = DigestUtils.md5Hex(String.valueOf(secredcont));
        //构建end********************************************
        //定义header
        Map<String,String> headers = new HashMap<String,String>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",time);
        headers.put("signature",signature);
        JSON.toJSONString(headers).toString();


        OkHttpClient mOkHttpClient = new OkHttpClient();
        Headers.Builder header = new Headers.Builder();
        header.add("appId","YOUR_APP_ID");
        header.add("timeStamp",time);
        header.add("signature",signature);
        // tokenSign carries the token given to the constructor; the other three headers repeat the
        // signing inputs.
        header.add("tokenSign",this.token);
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url("http://api.example:7700/App/Query")
                .headers(header.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),postBody))
                .build();

        // enqueue returns at once, so run ends before either callback method runs.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Message msg = new Message();
                // Transport failures and parse failures both report 99, so the handler cannot tell
                // them apart.
                msg.what = 99;//返回信息
                mHandler.sendMessage(msg);
            }
            //请求成功后执行
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String jsonData = response.body().string();

                //处理成JSONObject对象
                //主要是获取data数组对象
                try{
                    JSONObject jo = new JSONObject(jsonData);
                    jo.length();
                    // Throws if "data" is missing or not an array, which lands in the catch; an
                    // empty array adds nothing but still reports success.
                    JSONArray jaData = jo.getJSONArray("data");
                    for (int i = 0; i < jaData.length(); i++) {
                        JSONObject jItem = jaData.getJSONObject(i);
                        // getString throws on a missing key, so one incomplete row aborts the
                        // whole parse with 99, keeping the rows already added.
                        id = ToolFun.F_StringToInt(jItem.getString("id").toString());
                        centerLat = ToolFun.F_StringToDdb(jItem.getString("centerlat").toString());
                        centerLng = ToolFun.F_StringToDdb(jItem.getString("centerlng").toString());
                        radius = ToolFun.F_StringToInt(jItem.getString("radius").toString());
                        name = ToolFun.F_StringDealNull(jItem.getString("name").toString());
                        yjId = ToolFun.F_StringToInt(jItem.getString("yjid").toString());

                        currentItem = new Item_St_QdQyFw(id,centerLat,centerLng,radius,name,yjId);
                        items.add(currentItem);
                    }
                    // Sent only after the loop, so the list is complete by the time the handler
                    // sees msgWhat.
                    Message msg = new Message();
                    msg.what = msgWhat;//返回信息
                    mHandler.sendMessage(msg);
                }
                catch (Exception ex){
                    // Rows added before the exception stay in items even though 99 is reported.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    Message msg = new Message();
                    int msgW = 99;
                    msg.what = msgW;//返回信息
                    mHandler.sendMessage(msg);
                }



            }


        });



    }
}
