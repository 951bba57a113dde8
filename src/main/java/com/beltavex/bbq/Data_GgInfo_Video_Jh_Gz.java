/*
 * Fetches one page of up to 20 item records from a paginated query service on a background thread
 * and reports the outcome to a caller-supplied Handler. The constructor only stores the query
 * settings, and nothing is requested until the thread is started. run() builds an encrypted query
 * map, signs it, and posts it asynchronously with OkHttp. The callback parses each JSON row into
 * an Item_SpKt_Jh and appends it to the list that getArrInfo() returns. Success sends the caller's
 * message code, while any network or parse failure sends 100.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt_Jh;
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

public class Data_GgInfo_Video_Jh_Gz extends Thread{

    public Handler mHandler = new Handler();
    /**
     * These per-row working fields are overwritten for every parsed row, so after parsing they
     * hold the values of the last row.
     */
    private int itemId=0;
    private String title="";
    private String vendorName="";
    private String description="";
    private String cover="";
    private int totalDuration=0;
    private int videoCount=0;
    private double price=0.00;
    private int status=0;
    private int followCount=0;
    private int memberCount=0;
    private int revenueMode=0;
    private double revenueValue=0.00;
    private int agentId=0;
    private int validFlag=0;
    private int purchased=0;
    private String followTime="";

    /**
     * Holds the "id" value of the most recently parsed row.
     */
    public int Itmp=0;

    private String keyword="";
    private int reservedFlag=0;
    private int pageIndex=0;

    private Item_SpKt_Jh item;
    /**
     * Rows are only ever appended and nothing in this class clears the list, so starting the same
     * instance twice accumulates both pages.
     */
    private ArrayList<Item_SpKt_Jh> items=new ArrayList<Item_SpKt_Jh>();

    private int spareCount=0;
    private String tokenSign="";
    private String remark="";

    private int dataType=0;

    private int messageCode;
    private String tag;
    /**
     * messageCode should differ from 100, because 100 is the failure signal and the caller could
     * not tell the two outcomes apart.
     */
    public Data_GgInfo_Video_Jh_Gz(int pDataType,String pKeyword,int pPageIndex,Handler h,int pMsgCode,String pTokenSign){
        mHandler=h;
        messageCode=pMsgCode;
        tokenSign=pTokenSign;
        keyword=pKeyword;
        pageIndex=pPageIndex;
        dataType=pDataType;
    }

    /**
     * Returns the live list, which the OkHttp callback thread fills, so read it only after the
     * messageCode message arrives.
     */
    public ArrayList<Item_SpKt_Jh> getArrInfo(){
        return items;
    }


    @Override
    public void run(){
        super.run();

        Date date = new Date();

        long timestamp = date.getTime();

        SecretUtil dll=new SecretUtil();

        String appId = "YOUR_APP_ID";

        // Keeps the first ten digits of the millisecond time, i.e. whole seconds while it has 13
        // digits: 1234567890123 becomes "1234567890".
        String newTimestamp = String.valueOf(timestamp).substring(0,10);

        String keystr="YOUR_UUID";

        keystr=dll.encrypt(keystr);

        // The table expression embeds dataType and is encrypted below before being sent as
        // "tablename".
        String uuid="WdhlMall.dbo.INF_Vedio_Jh_Gz("+String.valueOf(dataType)+")";

        String strwhere="";
        // keyword must not be null, since equals is called on it, and an empty keyword filters
        // only on jhzt.
        if(keyword.equals("")){
            strwhere="and jhzt=1";
        }else{
            // quotes are doubled so the keyword stays inside the SQL string literal
            strwhere="and jhzt=1 and jhmc like '%"+keyword.replace("'","''")+"%'";
        }

        uuid= dll.encrypt(uuid);
        // column list and sort order are sent already encrypted
        String cols="acda8b047f203c06a6e011825fb8addff4a015ffc2555b193aba144d26c94b67d257e0ce2dc8ef472a8e0a61258f400bdf46ff301a30a4199dcd2b1133070e94a918e68aa4d19fa4551be8f9be9f91de6c61dac6964907d581ed7bf9899d9e5f";
        String orderBy="3c467dba91329c8dd97efefdaeeea2db";
        // Page size is fixed at 20, while pageIndex is passed through unchanged.
        String pageSize= dll.encrypt("20");
        String pageIndexstr= dll.encrypt(String.valueOf(pageIndex));

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid",keystr);
        // cols and OrderBy are passed as stored, whereas every other value is encrypted here.
        map.put("cols",cols);
        map.put("tablename",uuid);
        map.put("strwhere",dll.encrypt(strwhere));
        map.put("OrderBy",orderBy);
        map.put("PageIndex",pageIndexstr);
        map.put("PageSize",pageSize);

        // The body is serialised again from the same unchanged map when the request is built, so
        // the signed text matches the posted body.
        String rootJsonStr = JSON.toJSONString(map).toString();
        String signdata=(newTimestamp+rootJsonStr);
        // The signature is the MD5 hex of the timestamp plus the JSON with all characters sorted
        // ascending, e.g. "21" + "{}" becomes "12{}" before hashing.
        char[]tmp=signdata.toCharArray();
        Arrays.sort(tmp);
        String signature= DigestUtils.md5Hex(String.valueOf(tmp));

        Map<String, Object> mapSign = new HashMap<String, Object>();
        mapSign.put("appId",appId);
        mapSign.put("timeStamp",newTimestamp);
        mapSign.put("signature",signature);

        String signMapStr = JSON.toJSONString(mapSign).toString();

        OkHttpClient client = new OkHttpClient();
        // The headers carry the same appId, timestamp and signature that were signed, plus the
        // caller's tokenSign.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", newTimestamp);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);

        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8") , JSON.toJSONString(map).toString()))
                .build();

        // enqueue returns at once, so run() ends before any response and both callbacks run on an
        // OkHttp thread rather than this one.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures share code 100 with parse failures.
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String t1 = response.body().string();
                try {
                    JSONObject jsonBody = new JSONObject(t1);
                    int count = jsonBody.length();

                    // A missing "data" key throws and lands in the catch, which reports 100.
                    JSONArray items = jsonBody.getJSONArray("data");

                    for(int r =0;r<items.length();r++){
                        JSONObject item = items.getJSONObject(r);
                        // getString throws on any missing key, which stops the loop, though rows
                        // already added stay in the list.
                        itemId=ToolFun.F_StringToInt(item.getString("jhid").toString());
                        title=ToolFun.F_StringDealNull(item.getString("jhmc").toString());
                        vendorName=ToolFun.F_StringDealNull(item.getString("csmc").toString());
                        description=ToolFun.F_StringDealNull(item.getString("jhjj").toString());
                        cover=ToolFun.F_StringDealNull(item.getString("jhfm").toString());
                        totalDuration=ToolFun.F_StringToInt(item.getString("spzsc").toString());
                        videoCount=ToolFun.F_StringToInt(item.getString("spsl").toString());
                        price=ToolFun.F_StringToDdb(item.getString("jhjg").toString());
                        status=ToolFun.F_StringToInt(item.getString("jhzt").toString());
                        followCount=ToolFun.F_StringToInt(item.getString("gzsl").toString());
                        memberCount=ToolFun.F_StringToInt(item.getString("wdbdk").toString());
                        revenueMode=ToolFun.F_StringToInt(item.getString("fcfs").toString());
                        revenueValue=ToolFun.F_StringToDdb(item.getString("fcvalue").toString());
                        agentId=ToolFun.F_StringToInt(item.getString("dlsid").toString());
                        // validFlag is always set to 1 instead of being read from the row.
                        validFlag=1;
                        purchased=ToolFun.F_StringToInt(item.getString("isgm").toString());
                        followTime=ToolFun.F_StringDealNull(item.getString("gzsj").toString());
                        Itmp=ToolFun.F_StringToInt(item.getString("id").toString());
                        // The arguments are positional, so their order must match the Item_SpKt_Jh
                        // constructor's parameter order.
                        Data_GgInfo_Video_Jh_Gz.this.item=new Item_SpKt_Jh(itemId,title,vendorName,description,cover,totalDuration,videoCount,price,status,followCount,memberCount,revenueMode,revenueValue,agentId,validFlag,purchased,followTime,Itmp);
                        Data_GgInfo_Video_Jh_Gz.this.items.add(Data_GgInfo_Video_Jh_Gz.this.item);
                    }
                    Message message;
                    message = new Message();
                    // The success message is sent only after every row has been added.
                    message.what = messageCode;
                    mHandler.sendMessage(message);
                }catch (Exception e) {
                    // The catch takes any exception, including one from the Item_SpKt_Jh
                    // constructor, and turns it into code 100.
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message;
                    message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }

            }
        });

    }
}
