/*
 * Fetches one page of entries for a jspxId and bmId pair from a remote pagination endpoint and
 * turns each returned row into an Item_JsTp. Calling start() runs run(), which builds the filter,
 * signs the JSON body and enqueues an OkHttp call, then returns at once. The rows arrive later on
 * OkHttp's callback thread and are appended to the list returned by getLc(). A Handler message
 * with messageWhat then signals success, and 99 signals failure, so the caller should read getLc()
 * only after that message arrives.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsTp;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.net.URLDecoder;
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
 * items is never cleared, so every call to run() on the same object appends to what earlier calls
 * added.
 */
public class Data_JsHdTpLst extends Thread {

    private  Context context;
    private  int jspxId;
    private  int bmId;
    private  int pageIndex = 1;
    private  String extra = "";
    private  int queryMode;
    private  int filterCsrId;
    private  String keyword = "";

    public  android.os.Handler mHandler = new android.os.Handler();
    private int counter = 0;
    private  int messageWhat;

    /**
     * Filled from OkHttp's callback thread, not from run() itself, and getLc() returns this same
     * list; reading it before the handler message may show only part of the page.
     */
    private  ArrayList<Item_JsTp> items = new ArrayList<Item_JsTp>();

    public ArrayList<Item_JsTp> getLc() {
        return items;
    }

    private String tokenSign = "";


    /**
     * These fields, from item through tpNumSelf, are overwritten for each row in onResponse;
     * sortIndex is never assigned, so every item gets 0, and userRemark is always an empty string.
     */
    private Item_JsTp item;
    private	 int itemId;
    private	 String userXybj;
    private	 String userName;
    private	 String userTx;
    private	 String userXb;
    private	 String userRemark;
    private	 String firstZpDz;
    private	 String zpDz;
    private	 String itemName = "";
    private	 String bmTime;
    private	 String shTime;
    private	 String shRemark;
    private	 String content;
    private	 int tpNum;
    private	 int state;
    private	 int zpNum;
    private	 int csrId;
    private	 int sortIndex;
    private	 int tpNumSelf;


    //构造函数

    public Data_JsHdTpLst(int jspxId, int bmId, int pageIndex, int queryMode, int filterCsrId, String keyword, Handler mHandler, int messageWhat, String tokenSign)
    { this.mHandler=mHandler;this.messageWhat=messageWhat;
        this.jspxId=jspxId;
        this.tokenSign=tokenSign;
        this.bmId=bmId;
        this.pageIndex=pageIndex;
        this.extra=extra;
        this.queryMode=queryMode;
        this.keyword=keyword;
        this.filterCsrId=filterCsrId;
    }



    @Override
    public void run() {
        super.run();


        long currentTime = new Date().getTime();

        SecretUtil su=new SecretUtil();

        String appId="YOUR_APP_ID";

        // A 13-digit millisecond value keeps only its first 10 digits, which drops the last three
        // and gives whole seconds, e.g. 1234567890123 becomes 1234567890; this same string goes
        // into both the header and the signed text, so they always match.
        String timeStamp=String.valueOf(currentTime).substring(0,10);

        String obj;
        // A nonzero filterCsrId takes priority, so queryMode and keyword are ignored and only that
        // csrid is matched; otherwise every clause starts with zt=1, and any queryMode other than
        // 0 also requires tpnumself>0.
        if(filterCsrId==0){
            if(queryMode==0){
                if(keyword.equals("")){
                    obj=su.encrypt("and zt=1");
                }else{
                    // 转义单引号，避免关键字破坏查询语句
                    String safeKeyword = keyword.replace("'", "''");
                    // The keyword is matched as a substring against any of userxybj, userxm or
                    // iname; an empty keyword takes the shorter clause, so no like test is added.
                    obj=su.encrypt("and zt=1 and (userxybj like '%"+safeKeyword+"%' or userxm like '%"+safeKeyword+"%' or iname like '%"+safeKeyword+"%')");
                }
            }else{
                if(keyword.equals("")){
                    obj=su.encrypt("and zt=1 and tpnumself>0");
                }else{
                    String safeKeyword = keyword.replace("'", "''");
                    obj=su.encrypt("and zt=1 and tpnumself>0 and (userxybj like '%"+safeKeyword+"%' or userxm like '%"+safeKeyword+"%' or iname like '%"+safeKeyword+"%')");
                }
            }
        }else {
            obj=su.encrypt("and csrid="+String.valueOf(filterCsrId));
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Only strwhere, tablename, PageIndex and PageSize are encrypted here at call time; uuid,
        // cols and OrderBy are sent as fixed precomputed strings.
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols", "da682e68f8d9a4633ebe77a6f4827233d452dc8d2cec42559ee48d9959175e542329e011058cdafbde819e368df173bdad58d12a2e1f5e1f14f9f90e362de47150e7e3384fca1ba9b217ea63effebd086a99632ea8b5d51204c46437d148c4f6e2b957b922a829109bd628d8b1cb969d76d3212ceae17bd9c919610f9e048def");
        // The source is a table function called with jspxId and bmId, so jspxId 5 and bmId 12 give
        // IFN_JsPx_Bm(5,12) before encryption.
        map.put("tablename", su.encrypt("ExampleDb.dbo.IFN_JsPx_Bm("+String.valueOf(jspxId)+","+String.valueOf(bmId)+")"));
        map.put("strwhere", obj);
        // The sort order uses the same filterCsrId test as the filter, so a csrid lookup and a
        // general listing are sorted by different values.
        if(filterCsrId == 0){
            map.put("OrderBy", "f7eb0505e00b95e802cef2a0dc5d7ccc");
        }else{
            map.put("OrderBy", "3c467dba91329c8dd97efefdaeeea2db");
        }
        map.put("PageIndex", su.encrypt(String.valueOf(pageIndex)));
        // Page size is fixed at 30 rows, and pageIndex from the constructor selects which page is
        // requested.
        map.put("PageSize", su.encrypt("30"));
        String jsonText = JSON.toJSONString(map);

        /**
         * 将时间戳与POST data 进行拼接后进行签名
         */
        String strA = timeStamp + jsonText.toString();
        // Sorting the characters makes the digest depend only on which characters appear and how
        // often, not on their order, so the key order the HashMap gives the JSON cannot change the
        // signature; e.g. "b1a3" and "31ab" both sort to "13ab".
        char[] chars = strA.toCharArray();
        Arrays.sort(chars);
        String sign = DigestUtils.md5Hex(String.valueOf(chars));

        /***
         * 签名信息，日期用时间戳，时间戳位数为10
         */
        Map<String, Object> validator = new HashMap<String, Object>();
        validator.put("appId", appId);
        validator.put("timeStamp", timeStamp);
        validator.put("signature", sign);
        String jsonTextvalidator = JSON.toJSONString(validator);

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",appId);
        builder.add("timeStamp",timeStamp);
        builder.add("signature",sign);
        // The signature travels only in these headers, and tokenSign is passed on unchanged from
        // the caller.
        builder.add("tokenSign",tokenSign);

        // The posted body is exactly jsonText, the string that was signed, so it must not be
        // rebuilt or reformatted after signing.
        final Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())

                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonText.toString()))
                .build();

        // enqueue returns immediately, so run() ends before any data arrives; onResponse or
        // onFailure runs later on an OkHttp thread.
        client.newCall(request).enqueue(new Callback() {

            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The HTTP status is not checked: any body is parsed, and one that is not a JSON
                // object with a data array ends up in the catch below.
                String aa=response.body().string();

                try {
                    JSONObject json = new JSONObject(aa);

                    int length=json.length();
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i=0; i < jsonArray.length(); i++) {
                        JSONObject parent = jsonArray.getJSONObject(i);

                        // getString throws if a key is missing, which jumps to the catch while the
                        // rows already added stay in items.
                        itemId = ToolFun.F_StringToInt(parent.getString("id").toString());
                        content = ToolFun.F_StringDealNull(parent.getString("jspxnru").toString());

                        // URL decoding also turns + into spaces; then literal escape pairs are
                        // replaced, a doubled backslash first, so a%5Cnb decodes to a, backslash,
                        // n, b and then becomes a, a line break, b.
                        if(!content.equals("")){
                            content= URLDecoder.decode(content,"UTF-8");

                            content = content.replace("\\\\", "\\");
                            content = content.replace("\\r", "\r");
                            content = content.replace("\\”", "”");
                            content = content.replace("\\n", "\n");
                        }
                        tpNum = ToolFun.F_StringToInt(parent.getString("tpnum").toString());
                        tpNumSelf = ToolFun.F_StringToInt(parent.getString("tpnumself").toString());
                        zpNum = ToolFun.F_StringToInt(parent.getString("zpnum").toString());
                        firstZpDz = ToolFun.F_StringDealNull(parent.getString("firstzpdz").toString());
                        zpDz = ToolFun.F_StringDealNull(parent.getString("zpdz").toString());
                        csrId = ToolFun.F_StringToInt(parent.getString("csrid").toString());
                        userName = ToolFun.F_StringDealNull(parent.getString("userxm").toString());
                        userXybj = ToolFun.F_StringDealNull(parent.getString("userxybj").toString());
                        userRemark = "";
                        userTx = ToolFun.F_StringDealNull(parent.getString("usertx").toString());
                        userXb = ToolFun.F_StringDealNull(parent.getString("userxb").toString());
                        bmTime = ToolFun.F_StringDealNull(parent.getString("bmsj").toString());
                        // Slashes in the time strings become dashes, so 1/2/3 becomes 1-2-3; shsj
                        // gets the same treatment below.
                        bmTime = bmTime.replace("/", "-");
                        shTime = ToolFun.F_StringDealNull(parent.getString("shsj").toString());
                        shTime = shTime.replace("/", "-");
                        shRemark = ToolFun.F_StringDealNull(parent.getString("shsm").toString());
                        state = ToolFun.F_StringToInt(parent.getString("zt").toString());
                        itemName = ToolFun.F_StringDealNull(parent.getString("iname").toString());
                        item = new Item_JsTp(itemId,content,tpNum,tpNumSelf,zpNum,firstZpDz,csrId,userName,userXybj,userRemark,userTx,sortIndex,userXb,bmTime,shTime,shRemark,state,zpDz,itemName);
                        items.add(item);
                    }
                    // This message is sent only after every row has been added, so the receiver
                    // sees the whole page.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    // 99 is the shared code for parse errors here and for network failures in
                    // onFailure, so a caller's messageWhat must differ from 99 to tell success
                    // from failure.
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
        });



    }
}
