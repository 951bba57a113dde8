/*
 * Runs one asynchronous paged query for activity records and reports completion through an Android
 * Handler. run() encrypts the query parts, signs the JSON body with a timestamp, and posts it with
 * OkHttp. The response callback parses each row into shared per-row fields, builds an Item_JsHd
 * from them and appends it to the list. The callback then sends a message with the constructor's
 * `what` value, and the receiver reads the list, the active count and the last row's pm names
 * through the public getters.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsHd;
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
 * Extends Thread, but run() only queues the HTTP call and returns, so the thread ends long before
 * the response arrives.
 */
public class Data_JsHdLst_Main1 extends Thread {
    /**
     * The constructor replaces this default Handler, so messages go to the Handler the caller
     * passed in.
     */
    public Handler mHandler = new Handler();
    private Context context;
    private int messageWhat;
    private int scopeType;
    private int scopeId;
    private String searchName;
    private String tokenSign;
    /**
     * Set again for each parsed row and read back by the active count check and the Item_JsHd
     * constructor; it starts at 0 before any row.
     */
    private int runState;
    /**
     * Overwritten for every row, so after the loop this and pmUserName hold the last row's values,
     * or "" when no rows came back.
     */
    private String pmName;
    private String pmUserName;

    private int unusedIndex;
    private int activeCount;
    private int unusedCount;
    private String intro;
    private int picLimit;
    private String openDate;
    private String deadline;
    private int isOpen;
    private int awardedCount;
    private String activityName;
    private String coverImage;
    private String detail;

    /**
     * Holds the item just built for the current row; the loop only uses it to pass it into the
     * list.
     */
    private Item_JsHd item;
    /**
     * Never cleared, so calling run() a second time on the same instance appends to the rows
     * already in the list.
     */
    private ArrayList<Item_JsHd> items;
    private int activityId;
    private String title;
    private String description;
    private String enrollStartDate;
    private String enrollEndDate;
    private String startDate;
    private String endDate;
    private int picTotal;
    private int worksCount;
    private int worksTotal;
    private int isEnrolled;
    private int enrollCount;
    private int picCount;
    private int type;

    /**
     * The `s` argument becomes the scope id for the table function and every item, `st` the scope
     * type, `sn` the search name, `m` the message `what`, and `ts` the tokenSign header.
     */
    public Data_JsHdLst_Main1(int s, int st, String sn, Handler h, int m, String ts){
        this.mHandler = h;
        this.messageWhat = m;
        this.scopeId = s;
        this.tokenSign = ts;
        this.scopeType = st;
        this.searchName = sn;

        this.unusedIndex = 0;
        this.activeCount = 0;
        this.unusedCount = 0;
        this.intro = "";
        this.picLimit = 0;
        this.openDate = "";
        this.deadline = "";
        this.isOpen = 0;
        this.awardedCount = 0;
        this.activityName = "";
        this.coverImage = "";
        this.detail = "";
        this.pmName = "";
        this.pmUserName = "";
        this.items = new ArrayList<>();
    }

    /**
     * Valid only after the Handler gets the message; it counts rows whose runstate is 1, 2 or 3
     * and is never reset between runs.
     */
    public int getIDqHdSl(){
        return this.activeCount;
    }

    /**
     * Returns the live list, which the OkHttp callback thread fills; read it after the Handler
     * message so the whole loop has finished.
     */
    public ArrayList<Item_JsHd> getLc(){
        return this.items;
    }

    public String getstrPmGxMc(){
        return this.pmName;
    }

    public String getstrPmUserName(){
        return this.pmUserName;
    }

    @Override
    public void run() {
        super.run();
        //接口调用和数据填充
        long timeStamp = new Date().getTime();
        String ts = String.valueOf(timeStamp);
        // Keeps the first 10 digits of the millisecond time, which are the whole seconds; for
        // example "1234567890123" becomes "1234567890".
        ts = ts.substring(0,10);
        SecretUtil secretUtil = new SecretUtil();
        // Doubles each single quote in searchName so the value stays inside its quoted literal in
        // the encrypted filter; a null searchName becomes the text "null".
        String strWhere = secretUtil.encrypt("and id>0 and runstate in(1,2,3)" + " and (iname='全部' or iname ='" + String.valueOf(searchName).replace("'", "''") + "')");
        Map<String,String> map = new HashMap<>();
        map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols","ed10cbf3917e9202bb8079afd53eedf2383b79e56ea557486febddec0ba9241533afcda294cae63403babf69e46cd50be556a83b87b6c007a8b49c41d13412c6789ec08338fc5ad09960ea129e8207385ee37a394d62baf40069888fafdea61884e23bc53012f6cd53089682dd03457c5fefd9f0f616657a57596f1235c2f3db310ab80c12b62996ff1ad4bd3fa6a75cbed052b2914f0cb2c4ba405a635a14a3ae8fc9f9a6c8998b3c971fcff262ef490514a8af01a71330788052da217f7ee58f525c68495dca4b9ed8bc0d996583a2");
        // The scope type and id are joined into the encrypted table-function text, so the rows
        // returned depend on both constructor values.
        map.put("tablename",secretUtil.encrypt("WdhlSport.dbo.IFN_JsPx(" + String.valueOf(scopeType) + "," + String.valueOf(scopeId) +")"));
        map.put("strwhere",strWhere);
        map.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        // Requests only the first page of 30 rows, and no other page is fetched.
        map.put("PageIndex", secretUtil.encrypt("1"));
        map.put("PageSize", secretUtil.encrypt("30"));
        //签名：时间戳+请求体的字符排序后取MD5
        String s = ts + JSON.toJSONString(map).toString();
        char[] ch = s.toCharArray();
        Arrays.sort(ch);
        String signature= DigestUtils.md5Hex(String.valueOf(ch));
        Map<String,String> mapheder = new HashMap<>();
        mapheder.put("appId", "YOUR_APP_ID");
        mapheder.put("timeStamp", ts);
        mapheder.put("signature", signature);
        JSON.toJSONString(mapheder).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", ts);
        builder.add("signature", signature);
        // The signature covers only the body and timestamp, while tokenSign is sent as a separate
        // header with the caller's token.
        builder.add("tokenSign", this.tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so the fields and list below are
        // written off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the Handler gets the same `what` as on success with no
                // items added, so the receiver cannot tell the two apart from the message alone.
                Message msg = new Message();
                msg.what = getMsgWhat();
                mHandler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An IOException while reading the body escapes onResponse before the try block,
                // so no message is sent.
                final String resultuserNote = response.body().string();
                try {
                    JSONObject obj = new JSONObject(resultuserNote);
                    obj.length();
                    // getJSONArray and each getString throw if a key is missing; the catch below
                    // then stops the loop, keeps any items already added and sends no message.
                    JSONArray json_data = obj.getJSONArray("data");
                    for(int i =0 ;i<json_data.length();i++){
                        JSONObject jsonData = json_data.getJSONObject(i);

                        // Each value is read into a shared field first and then copied into the
                        // new Item_JsHd, so the fields only ever hold the row being handled.
                        setActivityId(ToolFun.F_StringToInt(jsonData.getString("id").toString()));
                        setTitle(ToolFun.F_StringDealNull(jsonData.getString("jspxbt").toString()));//活动名称
                        setDescription(ToolFun.F_StringDealNull(jsonData.getString("jspxsm").toString()));
                        setEnrollStartDate(ToolFun.F_StringDealNull(jsonData.getString("jspxbmqsrq").toString()));
                        setEnrollEndDate(ToolFun.F_StringDealNull(jsonData.getString("jspxbmjsrq").toString()));
                        setStartDate(ToolFun.F_StringDealNull(jsonData.getString("jspxqsrq").toString()));
                        setEndDate(ToolFun.F_StringDealNull(jsonData.getString("jspxjsrq").toString()));
                        setRunState(ToolFun.F_StringToInt(jsonData.getString("runstate").toString()));//比赛状态
                        setPicTotal(ToolFun.F_StringToInt(jsonData.getString("tpzdsl").toString()));
                        setWorksCount(ToolFun.F_StringToInt(jsonData.getString("sczpsl").toString()));//作品数量
                        setWorksTotal(ToolFun.F_StringToInt(jsonData.getString("sczpzssl").toString()));//作品上限数量
                        setIsEnrolled(ToolFun.F_StringToInt(jsonData.getString("isbm").toString()));
                        setEnrollCount(ToolFun.F_StringToInt(jsonData.getString("bmrs").toString()));
                        setPicCount(ToolFun.F_StringToInt(jsonData.getString("tpsl").toString()));
                        setType(ToolFun.F_StringToInt(jsonData.getString("jslx").toString()));
                        // Counts the row as active only for runstate 1, 2 or 3, adding to any
                        // count left from an earlier run.
                        if(getRunState() == 1||getRunState() == 2||getRunState() == 3){setActiveCount(getActiveCount()+1);}

                        setIntro(ToolFun.F_StringDealNull(jsonData.getString("nrtjsm").toString()));//活动介绍
                        setPicLimit(ToolFun.F_StringToInt(jsonData.getString("tpslxz").toString()));
                        setOpenDate(ToolFun.F_StringDealNull(jsonData.getString("kjrq").toString()));//开奖日期
                        setDeadline(ToolFun.F_StringDealNull(jsonData.getString("jpdjjsrq").toString()));//奖品兑奖截止日期
                        setIsOpen(ToolFun.F_StringToInt(jsonData.getString("iskj").toString()));//活动是否已开奖
                        setAwardedCount(ToolFun.F_StringToInt(jsonData.getString("hjrsl").toString()));//获奖人数

                        setActivityName(ToolFun.F_StringDealNull(jsonData.getString("iname").toString()));//活动所属组织
                        setCoverImage(ToolFun.F_StringDealNull(jsonData.getString("hdtx").toString()));
                        setPmName(ToolFun.F_StringDealNull(jsonData.getString("pminame").toString()));
                        setPmUserName(ToolFun.F_StringDealNull(jsonData.getString("pmusername").toString()));
                        setDetail(ToolFun.F_StringDealNull(jsonData.getString("twjs").toString()));
                        // Passes the constructor's scope id rather than a value from the row, so
                        // every item carries the requested scope.
                        setItem(new Item_JsHd(getActivityId(),getTitle(),getDescription(),getEnrollStartDate(),getEnrollEndDate(),getStartDate(),getEndDate(),getScopeId(),getRunState(),getPicTotal(),getWorksCount(),getWorksTotal(),getIsEnrolled(),getEnrollCount(),getPicCount(),getIntro(),getType(),getPicLimit(),getOpenDate(),getDeadline(),getIsOpen(),getAwardedCount(),getActivityName(),getCoverImage(),getDetail()));
                        getItems().add(getItem());
                    }
                    // Sent only after the whole loop, so the receiver sees the full list and final
                    // count.
                    Message msg = new Message();
                    msg.what = getMsgWhat();
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    // Swallows parse errors after printing them, so the Handler never hears about
                    // a malformed response.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }



            }

        });

    }
    /**
     * The private accessors below only read or write single fields, and the callback goes through
     * them instead of the fields directly.
     */
    private int getScopeId(){return this.scopeId;}
    private int getMsgWhat(){return this.messageWhat;}

    /**
     * Returns the same list the public getLc hands out.
     */
    private ArrayList<Item_JsHd> getItems(){return this.items;}
    private void setActiveCount(int s){this.activeCount = s;}
    private int getActiveCount(){return this.activeCount;}
    private void setIntro(String s){this.intro = s;}
    private String getIntro(){return this.intro;}
    private void setPicLimit(int s){this.picLimit = s;}
    private int getPicLimit(){return this.picLimit;}
    private void setOpenDate(String s){this.openDate = s;}
    private String getOpenDate(){return this.openDate;}
    private void setDeadline(String s){this.deadline = s;}
    private String getDeadline(){return this.deadline;}

    private void setIsOpen(int s){this.isOpen = s;}
    private int getIsOpen(){return this.isOpen;}
    private void setAwardedCount(int s){this.awardedCount = s;}
    private int getAwardedCount(){return this.awardedCount;}
    private void setActivityName(String s){this.activityName = s;}
    private String getActivityName(){return this.activityName;}
    private void setCoverImage(String s){this.coverImage = s;}
    private String getCoverImage(){return this.coverImage;}
    private void setDetail(String s){this.detail = s;}
    private String getDetail(){return this.detail;}
    private void setPmName(String s){this.pmName = s;}
    private void setPmUserName(String s){this.pmUserName = s;}

    /**
     * Item_JsHd holds the values these setters store for the row currently being parsed.
     */
    private void setItem(Item_JsHd s){this.item = s;}
    private Item_JsHd getItem(){return this.item;}
    private void setActivityId(int i){this.activityId = i;}
    private int getActivityId(){return this.activityId;}
    private void setTitle(String s){this.title = s;}
    private String getTitle(){return this.title;}
    private void setDescription(String s){this.description = s;}
    private String getDescription(){return this.description;}
    private void setEnrollStartDate(String s){this.enrollStartDate = s;}
    private String getEnrollStartDate(){return this.enrollStartDate;}
    private void setEnrollEndDate(String s){this.enrollEndDate = s;}
    private String getEnrollEndDate(){return this.enrollEndDate;}
    private void setStartDate(String s){this.startDate = s;}
    private String getStartDate(){return this.startDate;}
    private void setEndDate(String s){this.endDate = s;}
    private String getEndDate(){return this.endDate;}

    /**
     * The same runState field is written for each row and then read both by the active count check
     * and by the item constructor.
     */
    private void setRunState(int n){this.runState = n;}
    private int getRunState(){return this.runState;}
    private void setPicTotal(int s){this.picTotal = s;}
    private int getPicTotal(){return this.picTotal;}
    private void setWorksCount(int s){this.worksCount = s;}
    private int getWorksCount(){return this.worksCount;}
    private void setWorksTotal(int s){this.worksTotal = s;}
    private int getWorksTotal(){return this.worksTotal;}
    private void setIsEnrolled(int s){this.isEnrolled = s;}
    private int getIsEnrolled(){return this.isEnrolled;}
    private void setEnrollCount(int s){this.enrollCount = s;}
    private int getEnrollCount(){return this.enrollCount;}
    private void setPicCount(int s){this.picCount = s;}
    private int getPicCount(){return this.picCount;}
    private void setType(int s){this.type = s;}
    private int getType(){return this.type;}

}
