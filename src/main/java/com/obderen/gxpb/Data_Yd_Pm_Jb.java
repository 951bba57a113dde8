/*
 * Fetches one page of step-ranking rows from a remote pagination endpoint on a worker thread and
 * turns each row into an Item_YdPx appended to a shared list. run() encrypts the query parts with
 * SecretUtil, signs the timestamp plus JSON body, and enqueues an asynchronous OkHttp POST. The
 * response callback parses the "data" array row by row, reusing the instance fields as scratch
 * space. Every outcome posts an empty Message with msgWhat to the caller's handler, so the caller
 * starts the thread, waits for that message, then reads getLc().
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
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
 * Extends Thread without a Runnable target, so start() runs only the overridden run(), which
 * builds and enqueues the request and returns before any response arrives.
 */
public class Data_Yd_Pm_Jb extends Thread{
    /**
     * Replaced in the constructor by the caller's handler, which receives every completion
     * message, success or failure alike.
     */
    public Handler mHandler;
    private Context context;
    private Item_YdPx item;

    /**
     * These row fields are scratch values overwritten for each parsed row; only items keeps
     * results across rows.
     */
    private String tag;
    private String nickname;
    private String avatar;
    private String ins2Name;
    private String ins3Name;
    private double stepCount;
    private int ranking;
    private int state;
    private int spare;
    private String appKey;
    private String accountName;
    private int rankType;
    private long userId;
    private String sex;
    private int ydDz;
    private int balance;
    private int giftCount;
    private int followCount;
    private int memberType;
    private int passCount;
    private int commentCount;
    private double done;
    private int followed;
    private int top;
    private int member;
    private String userStatus;
    private String city;
    private int wdId;
    private String tokenSign;
    /**
     * Accumulates one entry per parsed row; nothing here clears it, so rows appended before a
     * parse error stay in it.
     */
    private ArrayList<Item_YdPx> items;
    private int msgWhat;
    private int dateFrom;
    private int dateTo;
    private int sortMode;
    private int leftVipDays;
    private String vipCb;
    private int likeFlag;
    private int wechatNote;
    private String wechatServiceId;

    /**
     * Must be called on a thread with a Looper, because the no-argument Handler constructor used
     * first requires one; the defaults set before the parameter assignments are then overwritten
     * for userId, rankType, appKey, accountName and the handler.
     */
    public Data_Yd_Pm_Jb(long userId, int rankType, String appKey,String accountName,int dateFrom,int dateTo,int sortMode,Handler handler1,int msgWhat,int pageIndex,String tokenSign) {
        mHandler = new Handler();
        tag = "";
        this.nickname = "";
        this.avatar = "";
        this.ins2Name  = "";
        this.ins3Name = "";
        this.stepCount = 0;
        this.ranking = 0;
        this.state = 0;
        this.spare = 0;
        this.appKey = "";
        this.accountName = "";
        this.rankType = 0;
        this.userId = 0;
        this.sex = "";
        this.ydDz = 0;
        this.balance = 0;
        this.giftCount = 0;
        this.followCount = 0;
        this.memberType = 0;
        this.passCount = 0;
        this.commentCount = 0;
        this.done = 0;
        this.followed = 0;
        this.top = 0;
        this.member = 0;
        this.userStatus = "";
        this.city = "";
        this.items = new ArrayList<Item_YdPx>();

        this.userId = userId;
        this.rankType = rankType;
        this.appKey = appKey;
        this.mHandler = handler1;
        this.msgWhat = msgWhat;
        this.pageIndex = pageIndex;
        this.accountName = accountName;
        this.dateFrom = dateFrom;
        this.dateTo  = dateTo;
        this.sortMode = sortMode;
        this.tokenSign = tokenSign;
    }
    /**
     * Returns the live list rather than a copy; read it only after the msgWhat message arrives,
     * since the callback thread appends to it.
     */
    public ArrayList<Item_YdPx> getLc() {
        return items;
    }

    /**
     * Set from the constructor and sent encrypted as PageIndex.
     */
    private int pageIndex;

    @Override
    public void run() {
        // Thread.run() with no target does nothing, so this call has no effect on the request.
        super.run();

        long unixTime = new Date().getTime();
        SecretUtil securityUtils = new SecretUtil();
        String appId = "YOUR_APP_ID";
        // Truncating the millisecond time to 10 digits gives whole seconds, e.g. 1700000000123
        // becomes "1700000000"; this holds only while the millisecond value has 13 digits.
        String timeStamp = String.valueOf(unixTime).substring(0,10);
        // The device identifier is the user id with a fixed prefix, encrypted like every other
        // query part.
        String uuid = securityUtils.encrypt("wdrunandroid_" + String.valueOf(this.userId));
        String strWhere = securityUtils.encrypt("and oname<>''");
        String orderBy = securityUtils.encrypt("pageflag asc");
        String pageIndex1 = securityUtils.encrypt(String.valueOf(pageIndex));
        // Page size is fixed at 100 rows, so pageIndex selects a block of 100.
        String pageSize = securityUtils.encrypt("100");
        // The user id, date range, rank type and sort mode are embedded positionally in this
        // encrypted string, with literal zeros and an empty string in the remaining slots.
        String tablename = securityUtils.encrypt("WdhlSport.dbo.IFN_StepsRanking_User("+String.valueOf(this.dateFrom)+","+String.valueOf(this.rankType)+",0,0,"+String.valueOf(this.dateTo)+","+String.valueOf(this.sortMode)+",0,'',"+String.valueOf(this.userId)+")");

        String tableName =tablename;

        Map MapPostData = new HashMap();
        MapPostData.put("uuid",uuid);
        // Already in encrypted form, so it is sent as-is and not passed through encrypt().
        MapPostData.put("cols","d9ea663939607117abe612278c82988553be4e14529d162663ee75973a547ce41df0021eafa0dea01a00cc7c410086f12f4650f0a5d6b118421bf79ccd21c2e28df2311c2b649b044fca0d5067893f618d98f54ce3fe7a97f5f56574c4ba6087fd3252c1c1d1bb6fb0d077c62c554d23297b5c5e60463a768ea82f7e19c2c5d9469178123c08b5e9d545d227db1266503fa7d5fb96f5ca23739573dc3130d6a47f18c0e4791f70bbeef44087f9b0723da7dd45302f46b7453d8f0e3eab121a9a");
        MapPostData.put("tablename",tableName);
        MapPostData.put("strwhere",strWhere);
        MapPostData.put("OrderBy",orderBy);
        MapPostData.put("PageIndex",pageIndex1);
        MapPostData.put("PageSize",pageSize);
        // signature: MD5 of the sorted characters of timestamp + request body
        String plainText = timeStamp + JSON.toJSONString(MapPostData).toString();
        // Because the characters are sorted before hashing, the digest depends only on which
        // characters occur, e.g. "b2a1" and "1ab2" both hash "12ab", so the HashMap's key order in
        // the JSON does not change the signature.
        char[] arr = plainText.toCharArray();
        Arrays.sort(arr);
        String signature = DigestUtils.md5Hex(String.valueOf(arr));


        Map MapHeaderData = new HashMap();
        MapHeaderData.put("appId",appId);
        MapHeaderData.put("timeStamp",timeStamp);
        MapHeaderData.put("signature",signature);
        String jsonHeaderData = JSON.toJSONString(MapHeaderData).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId",appId);
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature",signature);
        // tokenSign goes only in the headers and is not part of the signed text.
        headerBuilder.add("tokenSign",tokenSign);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(MapPostData).toString()))
                .build();
        // Callbacks run on OkHttp's threads, not on this thread or the handler's thread.
        client.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts the same what value as success, so receivers tell
                // outcomes apart only by what getLc() now holds.
                Message msg = new Message();
                msg.what = msgWhat;
                Data_Yd_Pm_Jb.this.mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An IOException while reading the body leaves the callback before the try block,
                // so no message is posted in that case.
                final String responseText = response.body().string();
                try
                    {
                    JSONObject jsonResponse = new JSONObject(responseText);
                    int count = jsonResponse.length();
                    // A missing "data" key throws JSONException, which the catch below turns into
                    // the usual completion message.
                    JSONArray jsonData = jsonResponse.getJSONArray("data");

                    for(int i=0;i<jsonData.length();i++)
                    {
                        // getString throws if any listed key is missing, which ends the loop
                        // early; rows already added stay in items.
                        JSONObject jsonObject = jsonData.getJSONObject(i);
                        nickname = jsonObject.getString("oname").toString();
                        sex = jsonObject.getString("osex").toString();
                        avatar = jsonObject.getString("usertx").toString();
                        ins2Name = jsonObject.getString("ins2name").toString();
                        ins3Name = jsonObject.getString("ins3name").toString();

                        // An empty snum is treated as 0 without calling the converter.
                        if(jsonObject.getString("snum").toString().equals("")) {
                            stepCount = 0;
                        }else{
                            stepCount = ToolFun.F_StringToDdb(jsonObject.getString("snum").toString());
                        }

                        wdId = ToolFun.F_StringToInt(jsonObject.getString("wdid").toString());
                        ranking = ToolFun.F_StringToInt(jsonObject.getString("ranking").toString());

                        // state is always 0 for parsed rows.
                        state = 0;
                        top = ToolFun.F_StringToInt(jsonObject.getString("istop").toString());

                        ydDz = ToolFun.F_StringToInt(jsonObject.getString("yddz").toString());
                        balance = ToolFun.F_StringToInt(jsonObject.getString("zhye").toString());
                        giftCount = ToolFun.F_StringToInt(jsonObject.getString("lwsl").toString());
                        followCount = ToolFun.F_StringToInt(jsonObject.getString("gzsl").toString());
                        memberType = ToolFun.F_StringToInt(jsonObject.getString("hylx").toString());
                        passCount = ToolFun.F_StringToInt(jsonObject.getString("hgsl").toString());
                        commentCount = ToolFun.F_StringToInt(jsonObject.getString("clsl").toString());
                        done = ToolFun.F_StringToDdb(jsonObject.getString("isdone").toString());
                        followed = ToolFun.F_StringToInt(jsonObject.getString("isgz").toString());
                        member = ToolFun.F_StringToInt(jsonObject.getString("ishy").toString());

                        userStatus = jsonObject.getString("usersf").toString();
                        city = jsonObject.getString("usercs").toString();

                        wechatServiceId = jsonObject.getString("wechatserviceid").toString();
                        // An empty iswechatnote defaults to 1 instead of being converted.
                        if(jsonObject.getString("iswechatnote").toString().equals("")) {
                            wechatNote = 1;
                        }else {
                            wechatNote = ToolFun.F_StringToInt(jsonObject.getString("iswechatnote").toString());
                        }
                        likeFlag = ToolFun.F_StringToInt(jsonObject.getString("isdz").toString());
                        vipCb = jsonObject.getString("vipcb").toString();
                        leftVipDays = ToolFun.F_StringToInt(jsonObject.getString("leftvipdays").toString());


                        // The literal 0, "" and the trailing zeros fill constructor slots this
                        // response does not supply.
                        item = new Item_YdPx(nickname,avatar,ins2Name,ins3Name,stepCount,ranking,state, 0,wdId,"",
                                sex,ydDz,balance,giftCount,top,followCount,memberType,passCount,commentCount,done,followed,member,userStatus,city,
                                wechatServiceId,wechatNote,likeFlag,vipCb,leftVipDays,0,0,0);

                        items.add(item);
                    }


                    // Success sends the same empty message; the results are in items, not in the
                    // message.
                    Message msg = new Message();
                    msg.what = msgWhat;
                    Data_Yd_Pm_Jb.this.mHandler.sendMessage(msg);
                    }catch (Exception err)
                    {
                        // Any parse exception still posts the completion message, so a waiting
                        // caller is always released unless body reading itself failed.
                        Message msg = new Message();
                        msg.what = msgWhat;
                        Data_Yd_Pm_Jb.this.mHandler.sendMessage(msg);
                    }
                    }
        });
    }
}
