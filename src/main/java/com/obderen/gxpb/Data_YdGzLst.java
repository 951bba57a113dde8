/*
 * Runs a paginated, signed query for the follow rows whose gzrid equals accountId and turns each
 * returned row into an Item_Fs in items. run() builds the encrypted parameter map, signs the JSON
 * body with a seconds timestamp, and enqueues an OkHttp POST, so run() returns before any data
 * arrives. The callback parses the "data" array on OkHttp's thread and then sends mHandler
 * resultWhat on success, 99 on a parse error or 100 on a network failure. Callers should read
 * getxInfo() and getB_New() only after that message arrives. The per-row scalar fields are scratch
 * slots that each row overwrites before they are read back through the private getters.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.user.Item_Fs;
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

public class Data_YdGzLst extends Thread {

    private Context context;
    public Handler mHandler;
    private long accountId;  //登录时的ID;
    private String token;
    private String userName;
    private String avatar;
    private int gzId;   //关注ID
    private int userId; //粉丝ID
    private String vipCb;
    private String userSex;
    private String followTime;
    private String location;
    private int memberType;
    private int vipDays;
    private int flag;
    private int followState;
    private int pageCount;
    private int sequence;
    private Item_Fs unusedItem;
    private Item_Fs currentItem;
    private ArrayList<Item_Fs> items;
    private int pageIndex;
    private int counter = 0;
    private int resultWhat;

    /**
     * Stores the query inputs; nothing is sent until the thread is started, and every result
     * message goes to _handler, so it must not be null.
     */
    public Data_YdGzLst(long _userId, Context _context, Handler _handler, int _what, int _pageIndex, final String _tokenSign){
        //初始化成员变量
        items = new ArrayList<Item_Fs>();
        mHandler = new Handler();
        // Stays false unless some parsed row has an empty or zero gzzt; nothing resets it.
        bNew = false;
        //参数
        context = _context;
        mHandler = _handler;
        resultWhat = _what;
        pageIndex = _pageIndex;
        accountId = _userId;
        // Field initializers run before the constructor body, so this value replaces the ""
        // default declared below.
        tokenSign = _tokenSign;
    }

    private boolean bNew;
    /**
     * True once any row came back with follow state 0; meaningful only after the resultWhat
     * message.
     */
    public boolean getB_New(){
        return bNew;
    }

    /**
     * Returns the live list that the OkHttp callback appends to, so read it after the result
     * message rather than right after start().
     */
    public ArrayList<Item_Fs> getxInfo(){
        return items;
    }

    //客户端令牌
    private String tokenSign="";

    @Override
    public void run(){
        super.run();
        long timeStamp = new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, i.e. whole seconds, e.g.
        // 1234567890123 becomes "1234567890"; the same string goes into the signature and the
        // timeStamp header, so the two must stay identical.
        String strTimeStamp = String.valueOf(timeStamp).substring(0,10);  //时间戳
        //获取url传值参数
        String strUUId = "wdrunandroid_" + String.valueOf(accountId);
        strUUId = secretUtil.encrypt(strUUId);
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("uuid", strUUId);
        // cols and tablename are fixed literals sent exactly as written; unlike the other values
        // they are not passed through encrypt here.
        map.put("cols","ac5d06b28f73d1f2bf58af02c938b9987f7939571e57dac9412f777b8a95737dd585d070fa5ea507e18b708ee49daa436968b0802ac9d90a7a551d74626bd2396b858fc2b8cfcfef392dbb74047a23d391bc4571f8f4bae32fc69a1e1c527ae7");
        map.put("tablename","1f4bd7039cc1424a9cb44e3124ecc9ebd935b41baf3cdfb0273a6befc11f84d2");
        // The clause begins with "and", and it limits rows to those whose gzrid equals accountId.
        map.put("strwhere",secretUtil.encrypt("and gzrid=" + String.valueOf(accountId)));
        map.put("OrderBy",secretUtil.encrypt("gzsj desc"));   //不需要Order By
        // pageIndex comes from the constructor and the page size is fixed at 100, so one run
        // yields at most 100 items.
        map.put("PageIndex",secretUtil.encrypt(String.valueOf(pageIndex)));
        map.put("PageSize",secretUtil.encrypt("100"));  //每页行数
        // This one JSON string is both signed and posted, so HashMap key order cannot make the
        // signature disagree with the body that is sent.
        String item = JSON.toJSONString(map);
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        String stritemEncry =  strTimeStamp + item.toString();
        // The signature is the MD5 hex of timestamp plus body with all characters sorted
        // ascending, e.g. "21" + "{}" sorts to "12{}" before hashing.
        char[] chars = stritemEncry.toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        Map<String, String> mapHead ;
        mapHead = new HashMap<String, String>();
        mapHead.put("appId", "YOUR_APP_ID");
        mapHead.put("timeStamp", strTimeStamp);
        mapHead.put("signature", signature);

        String strHEad  = JSON.toJSONString(mapHead);
        String head = strHEad.toString();

        //-----------------------------------------------创建OKHTTP请求-------------------------------------------------------------------------------------------------------------
        OkHttpClient client = new OkHttpClient();
        // The signature and the timestamp it was computed from travel as headers, together with
        // tokenSign.
        Headers.Builder secretBuilder = new Headers.Builder();
        secretBuilder.add("appId", "YOUR_APP_ID");
        secretBuilder.add("timeStamp", strTimeStamp);
        secretBuilder.add("signature", signature);
        secretBuilder.add("tokenSign", tokenSign);
        Headers headers = secretBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), item))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, so
        // results reach the caller only through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message m = new Message();
                // 100 marks a transport failure, as distinct from the 99 sent when the reply
                // cannot be parsed.
                m.what = 100;
                mHandler.sendMessage(m);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();
                try {
                    JSONObject json = new JSONObject(strResult);
                    int n = json.length();
                    // A missing or non-array "data", or any row missing a key read below, throws
                    // into the catch. Rows added before the failing row stay in items even though
                    // 99 is sent.
                    JSONArray ary = json.getJSONArray("data");
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject item = ary.getJSONObject(i);
                        gzId = ToolFun.F_StringToInt(item.getString("ydgzid").toString());
                        userName = item.getString("username").toString();
                        avatar = item.getString("usertx").toString();
                        vipCb = item.getString("vipcb").toString();
                        userSex = item.getString("userxb").toString();
                        followTime = item.getString("gzsj").toString();
                        // Joins usersf and usercs with a slash, e.g. "A" and "B" become "A/B".
                        location = item.getString("usersf").toString() + "/" + item.getString("usercs").toString();
                        // An empty hylx becomes 0 instead of being handed to F_StringToInt; gzzt
                        // below gets the same treatment.
                        if(item.getString("hylx").toString().equals("")){
                            memberType = 0;
                        }else{
                            memberType = ToolFun.F_StringToInt(item.getString("hylx").toString());
                        }
                        vipDays = ToolFun.F_StringToInt(item.getString("vipsyts").toString());
                        flag = 0;
                        userId = ToolFun.F_StringToInt(item.getString("userid").toString());
                        if(item.getString("gzzt").toString().equals("")){
                            followState = 0;
                        }else{
                            followState = ToolFun.F_StringToInt(item.getString("gzzt").toString());
                        }
                        // Without braces only the bNew assignment is conditional; every row is
                        // still added to the list.
                        if(followState==0)
                            bNew = true;
                        // Reads back the scratch fields just set for this row, in the argument
                        // order the Item_Fs constructor expects.
                        currentItem = new Item_Fs(getGzId(),getUserId(),getUserName(),getAvatar(),getVipCb(),getUserSex(),getFollowTime(),getLocation(),getMemberType(),getVipDays(),getFlag(),getFollowState());
                        items.add(currentItem);  //列表赋值
                    }
                    // The success message carries no payload; the receiver pulls the rows with
                    // getxInfo().
                    Message m = new Message();
                    m.what = resultWhat;
                    mHandler.sendMessage(m);
                } catch (Exception ep) {
                    System.out.println(ep.getMessage());
                    ep.printStackTrace();
                    Message m = new Message();
                    m.what = 99;
                    mHandler.sendMessage(m);
                }
            }
        });
    }

    /**
     * These getters only return the scratch fields for this row and are read at the Item_Fs
     * construction above.
     */
    private int getFollowState(){
        return this.followState;
    }
    private String getLocation(){
        return this.location;
    }
    private int getMemberType(){
        return this.memberType;
    }
    private int getGzId(){
        return this.gzId;
    }
    private int getFlag(){
        return this.flag;
    }
    private int getUserId(){
        return this.userId;
    }
    private int getVipDays(){
        return this.vipDays;
    }
    private String getFollowTime(){
        return this.followTime;
    }
    private String getVipCb(){
        return this.vipCb;
    }
    private String getUserName(){
        return this.userName;
    }
    private String getAvatar(){
        return this.avatar;
    }
    private String getUserSex(){
        return this.userSex;
    }
}
