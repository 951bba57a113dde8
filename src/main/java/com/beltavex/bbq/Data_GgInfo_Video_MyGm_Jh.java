/*
 * Fetches one page of purchased video items for a plan from a remote paginated-query endpoint on a
 * background thread, and reports the result to the caller's Handler. The constructor stores the
 * plan, keyword, page index, token and message code. run() encrypts each query part with
 * SecretUtil, signs the JSON body with an MD5 hash and a seconds timestamp, and posts it with
 * OkHttp. The asynchronous callback turns each element of the response's data array into an
 * Item_SpKt_MyGmJh added to items, then sends the caller's code, or 100 on failure.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt_MyGmJh;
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

public class Data_GgInfo_Video_MyGm_Jh extends Thread {

    /**
     * Replaced by the handler passed to the constructor; every outcome message goes through it, so
     * its looper decides which thread handles the result.
     */
    public Handler mHandler = new Handler();

    /**
     * Scratch fields overwritten for each response row and then passed to the item constructor;
     * after parsing they hold only the last row.
     */
    private int itemId=0;
    private int groupId=0;
    private String itemName="";
    private String categoryName="";
    private String introduction="";
    private String cover="";
    private int videoCount=0;
    private double purchasePrice=0;
    private int status=0;
    private int totalDuration=0;
    private int watchedCount=0;
    private int bdkCount=0;
    private String orderNo="";
    private String orderTime="";
    private String payNo="";
    private String payTime="";
    private double actualAmount=0;
    private int payMethod=0;
    private int purchased=0;
    private int commissionMode=0;
    private double commissionValue=0;


    private int enabled=0;
    private String keyword="";
    private int pageSize=0;
    private int pageIndex=0;


    /**
     * Filled only by the response callback and never cleared, so each parsed row adds one entry;
     * it stays empty on network failure.
     */
    private ArrayList<Item_SpKt_MyGmJh> items = new ArrayList<>();
    private int total=0;
    private String tokenSign="";
    private String label;

    private int messageType;
    private int planId=0;
    private Item_SpKt_MyGmJh item;

    /**
     * Returns the field itself, so reading it before the success message can give an empty or
     * partial list.
     */
    public ArrayList<Item_SpKt_MyGmJh> getArrInfo() {
        return this.items;
    }

    /**
     * id becomes msg.what on success, so it must differ from 100, which signals failure; the page
     * size is fixed at 20 in run() rather than taken from a parameter.
     */
    public Data_GgInfo_Video_MyGm_Jh(int PlanId, String Keyword, int PageIndex, Handler handler, int id, String myFmid) {

        this.mHandler = handler;
        this.messageType = id;
        this.tokenSign=myFmid;
        this.keyword = Keyword;
        this.pageIndex = PageIndex;
        this.planId = PlanId;

    }

    @Override
    public void run() {
        super.run();

        Date now = new Date();
        SecretUtil s = new SecretUtil();
        // Milliseconds cut to their first ten digits give whole seconds for current times, e.g.
        // 1700000000123 becomes "1700000000". The same string goes into the signature and the
        // timeStamp header, so both must use it.
        String strDate_timeStamp = String.valueOf(now.getTime()).substring(0, 10);
        String encrypt_appName = s.encrypt("YOUR_APP_UUID");
        // The plan id is placed inside the table expression before encryption, so each plan
        // queries its own rows.
        String encrypt_tbName = s.encrypt("ExampleMall.dbo.INF_Vedio_MyGm_Jh(" + String.valueOf(planId) + ")");
        String strWhere = "";
        // single quotes are doubled so the keyword stays inside the SQL string literal
        if(!keyword.equals("")){strWhere="and jhmc like '%"+keyword.replace("'", "''")+"%'";}else {strWhere="";}
        String encrypt_columns = "d4fd3a0307f14f50496d1a6e290a076f7056b538b719af8ed5b41a1d3406d80789d30d47bae1630cc99fa38239f14425b7f9a9a51ad70ab532fa04a3e969ad8e2beea3364ccd20c5994ddce25c4a2af3a90b0f9c2abec95af4f9b3886bb14e3379f278bed877657e6adf591ea905b631c57f46ce248d8600b6ccc81036d236d9c7ad6ceea6d1c3bc06e2c04c0463c028";
        String encrypt_orderBy = "3c467dba91329c8dd97efefdaeeea2db";
        String encrypt_pageIndex = s.encrypt(String.valueOf(pageIndex));
        String encrypt_pageSize = s.encrypt("20");

        // Serialised as JSON, this map is both the signed text and the POST body, so any key added
        // here also changes the signature.
        Map<String, String> versionMap = new HashMap<>();
        versionMap.put("uuid", encrypt_appName);
        versionMap.put("cols", encrypt_columns);
        versionMap.put("tablename", encrypt_tbName);
        versionMap.put("strwhere", s.encrypt(strWhere));
        versionMap.put("OrderBy", encrypt_orderBy);
        versionMap.put("PageIndex", encrypt_pageIndex);
        versionMap.put("PageSize", encrypt_pageSize);

        // signature: MD5 of the sorted characters of timestamp + request body
        String jsonObject = JSON.toJSONString(versionMap).toString();
        // Sorting by UTF-16 code makes the hash independent of character order, including JSON key
        // order: timestamp "ba" with body "{}" becomes "ab{}" before hashing.
        String signature = strDate_timeStamp + jsonObject;
        char[] signature_c = signature.toCharArray();
        Arrays.sort(signature_c);
        String md5Signature = DigestUtils.md5Hex(String.valueOf(signature_c));



        Map<String, String> versionMap2 = new HashMap<>();
        versionMap2.put("appId", "YOUR_APP_ID");
        versionMap2.put("timeStamp", strDate_timeStamp);
        versionMap2.put("signature", md5Signature);
        JSON.toJSONString(versionMap2).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", strDate_timeStamp);
        headers.add("signature", md5Signature);
        headers.add("tokenSign", tokenSign);

        final Request requestQueryPaginationList = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(versionMap).toString()))
                .build();

        // enqueue returns at once, so run() and the thread end before the response arrives; the
        // callbacks run on an OkHttp thread and report back only through mHandler.
        client.newCall(requestQueryPaginationList).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 100 is the shared failure code, also sent when the response cannot be parsed.
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string; a body that is not JSON makes the next line
                // throw, which ends in the failure message.
                String result = response.body().string();
                try{
                    JSONObject jobj_respond = new JSONObject(result);
                    jobj_respond.length();

                    // A missing data array, or a row missing any key read below, throws into the
                    // catch block; rows added before the bad one stay in items.
                    JSONArray jarr1=jobj_respond.getJSONArray("data");
                    JSONObject jobj_data=null;
                    for(int i=0;i<jarr1.length();i++){
                        jobj_data=jarr1.getJSONObject(i);
                        itemId = ToolFun.F_StringToInt(jobj_data.getString("id").toString());
                        groupId = ToolFun.F_StringToInt(jobj_data.getString("jhid").toString());
                        itemName = ToolFun.F_StringDealNull(jobj_data.getString("jhmc").toString());
                        categoryName = ToolFun.F_StringDealNull(jobj_data.getString("csmc").toString());
                        introduction = ToolFun.F_StringDealNull(jobj_data.getString("jhjj").toString());
                        cover = ToolFun.F_StringDealNull(jobj_data.getString("jhfm").toString());
                        videoCount = ToolFun.F_StringToInt(jobj_data.getString("spsl").toString());
                        purchasePrice = ToolFun.F_StringToDdb(jobj_data.getString("gmdj").toString());
                        status = ToolFun.F_StringToInt(jobj_data.getString("jhzt").toString());
                        totalDuration = ToolFun.F_StringToInt(jobj_data.getString("spzsc").toString());
                        // These values are not read from the response: watched count is always 0,
                        // and every row is marked purchased and enabled.
                        watchedCount = 0;
                        bdkCount = ToolFun.F_StringToInt(jobj_data.getString("wdbdk").toString());
                        orderNo = ToolFun.F_StringDealNull(jobj_data.getString("ddbh").toString());
                        orderTime = ToolFun.F_StringDealNull(jobj_data.getString("ddsj").toString());
                        payNo = ToolFun.F_StringDealNull(jobj_data.getString("zfbh").toString());
                        payTime = ToolFun.F_StringDealNull(jobj_data.getString("zfsj").toString());
                        actualAmount = ToolFun.F_StringToDdb(jobj_data.getString("sjgmje").toString());
                        payMethod = ToolFun.F_StringToInt(jobj_data.getString("zffs").toString());
                        purchased = 1;
                        commissionMode = ToolFun.F_StringToInt(jobj_data.getString("fcfs").toString());
                        commissionValue = ToolFun.F_StringToDdb(jobj_data.getString("fcvalue").toString());

                        enabled = 1;
                        item = new Item_SpKt_MyGmJh(itemId,
                                groupId,
                                itemName,
                                categoryName,
                                introduction,
                                cover,
                                videoCount,
                                purchasePrice,
                                status,
                                totalDuration,
                                watchedCount,
                                bdkCount,
                                orderNo,
                                orderTime,
                                payNo,
                                payTime,
                                actualAmount,
                                payMethod,
                                purchased,
                                commissionMode,
                                commissionValue,
                                enabled
                        ) ;
                        items.add(item);
                    }
                    Message msg = new Message();
                    // Sent only after all rows have been added, so the handler can read the
                    // complete list through getArrInfo.
                    msg.what = messageType;
                    mHandler.sendMessage(msg);

                } catch(Exception ex){
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    // Parse errors use the same code 100 as network failures, so the handler
                    // cannot tell the two apart.
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}
