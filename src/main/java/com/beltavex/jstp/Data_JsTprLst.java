/*
 * Fetches one page of records for a given jsPxId from a paginated query endpoint and turns each
 * row into an Item_JsTpR. run builds the query parameters, signs them with a seconds timestamp and
 * an MD5 digest, and posts them asynchronously with OkHttp. The callback fills the items list and
 * then posts a message to the caller's Handler. Because the list is filled on OkHttp's callback
 * thread after run has returned, the caller should read getLc only after receiving resultCode.
 * Code 99 signals a network or parse failure.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsTpR;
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

//获取教学指导专家列表
public class Data_JsTprLst extends Thread {
    private  Context context;
    /**
     * These fields are scratch values overwritten for every row in onResponse before being copied
     * into a new Item_JsTpR, so afterwards they hold only the last row's values.
     */
    private int tprId;
    private String tprName;
    private int hyType;
    private int vipDays;
    private int tpCount;
    private String sex;
    private String userAvatar;
    private String effectFlag;
    private String vipCb;
    private int count=0;
    private int jsPxId=0;
    private int pageIndex=1;
    private int pageSize=1;
    private String tokenSign="";
    private Item_JsTpR item;
    private int resultCode;
    /**
     * The response callback fills this list in place and getLc returns it by reference; it is
     * never cleared, so entries accumulate if run executes more than once.
     */
    private ArrayList<Item_JsTpR> items;
    /**
     * The constructor replaces this with its argument, and every success and failure message goes
     * to that handler.
     */
    public Handler mHandler=new Handler();

    /**
     * resultCode becomes Message.what on success, and token is sent unchanged as the tokenSign
     * header.
     */
    public Data_JsTprLst(int jsPxId,int pageIndex,int pageSize,Handler mHandler, int resultCode ,String token){
        this.items=new ArrayList<Item_JsTpR>();
        this.pageSize=pageSize;
        this.pageIndex=pageIndex;
        this.mHandler=mHandler;
        this.resultCode=resultCode;
        this.jsPxId =jsPxId;
        this.tokenSign = token;
    }

    public ArrayList<Item_JsTpR> getLc(){
        return items;
    }
    public void run(){
        super.run();
        // getTime gives milliseconds, and keeping the first 10 digits of the 13-digit value yields
        // whole seconds; the same timeStamp goes into both the signature and the header.
        long traceId = (new Date()).getTime();
        SecretUtil secretUtil = new SecretUtil();
        String timeStamp = String.valueOf(traceId).substring(0,10);
        Map<String,String> maps = new HashMap<String,String>();
        maps.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        maps.put("cols","122236f707a54cf707b25ccc80d63b9bc1ed6fd29f0b975d8bd3e1effa9c094a8072177d125a0f66e3213c88db4e6bc9bf126c15d005f3267528d12f2c395142");
        // Only tablename, PageIndex and PageSize depend on the arguments; they pass through
        // secretUtil.encrypt, and page numbers become decimal strings first, for example pageSize
        // 20 becomes "20".
        maps.put("tablename",secretUtil.encrypt("WdhlSport.dbo.IFN_JsPxTpR(" + String.valueOf(jsPxId) + ")"));
        maps.put("strwhere","9432265a8ac6051111fd68f69c2a952a");
        maps.put("OrderBy","e82d89d7ee33676272fc98a3e5ebe6e4");
        maps.put("PageIndex",secretUtil.encrypt(String.valueOf(pageIndex)));
        maps.put("PageSize",secretUtil.encrypt(String.valueOf(pageSize)));
        // The characters of timeStamp plus the parameter JSON are sorted before hashing, so the
        // MD5 does not depend on the order HashMap emits keys; for example "b1a" and "ab1" both
        // sort to "1ab" and hash alike.
        String toSignString = timeStamp + JSON.toJSONString(maps).toString();
        char[] arrayChar = toSignString.toCharArray();
        Arrays.sort(arrayChar);
        String signature = DigestUtils.md5Hex(String.valueOf(arrayChar));
        Map<String,String> header = new HashMap<>();
        header.put("appId","YOUR_APP_ID");
        header.put("timeStamp",timeStamp);
        header.put("signature",signature);
        String headers = JSON.toJSONString(header).toString();


        OkHttpClient client = new OkHttpClient();
        String url = "http://api.example:7700/App/QueryPaginationList";
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",tokenSign);
        // The body is the same JSON serialization of maps that was signed, so the signature can be
        // recomputed from the body plus the timeStamp header.
        Request request = new Request.Builder().url(url).headers(builder.build())
          .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(maps).toString()))
          .build();
        Call call =  client.newCall(request);

        // enqueue returns at once, so run finishes before any response arrives; the callbacks run
        // on an OkHttp worker thread and reach the caller only through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports 99 rather than resultCode and leaves items empty.
                Message msg=new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ResponseStr = response.body().string();
                try {
                    JSONObject jObject = new JSONObject(ResponseStr);
                    int size = jObject.length();
                    // A missing "data" key or missing field name makes these JSON calls throw, and
                    // the catch then sends 99; rows added before the failing row stay in items.
                    JSONArray jsonArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sonObject = jsonArray.getJSONObject(i);

                        // Numeric fields arrive as strings and are converted with
                        // ToolFun.F_StringToInt, while text fields go through F_StringDealNull.
                        tprId = ToolFun.F_StringToInt(sonObject.getString("tprid").toString());
                        tprName = ToolFun.F_StringDealNull(sonObject.getString("tprxm").toString());
                        hyType = ToolFun.F_StringToInt(sonObject.getString("hylx").toString());
                        vipDays = ToolFun.F_StringToInt(sonObject.getString("vipsyts").toString());
                        tpCount = ToolFun.F_StringToInt(sonObject.getString("tpsl").toString());
                        sex = ToolFun.F_StringDealNull(sonObject.getString("osex").toString());
                        userAvatar = ToolFun.F_StringDealNull(sonObject.getString("usertx").toString());
                        effectFlag = ToolFun.F_StringDealNull(sonObject.getString("yxbj").toString());
                        vipCb = ToolFun.F_StringDealNull(sonObject.getString("vipcb").toString());

                        item = new Item_JsTpR(tprId, tprName, hyType, vipDays,tpCount,
                                sex,userAvatar,effectFlag, vipCb);

                        items.add(item);
                    }

                    // This is sent only after every row is added, so the handler sees the complete
                    // list; an empty data array still sends resultCode with an empty list.
                    Message msg=new Message();
                    msg.what=resultCode;//自定义
                    mHandler.sendMessage(msg);
                }catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg=new Message();
                    msg.what=99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}
