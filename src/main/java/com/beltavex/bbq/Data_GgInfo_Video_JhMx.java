/*
 * Fetches detail rows for one video within a plan from a remote query endpoint and turns each row
 * into an Item_SpKt. A caller builds it with the video and plan ids, a Handler, a success code and
 * a token, then starts the thread. run() builds a signed JSON POST and enqueues it with OkHttp, so
 * parsing happens later on OkHttp's callback thread. Each returned row is unpacked into the scalar
 * fields through the static accessors, assembled into an item and appended to infoList. The
 * Handler then receives either the caller's message code or 100, and getArrInfo should only be
 * read after that message arrives.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt;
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
 * Extends Thread only so run() can be started; the request itself is asynchronous, so the thread
 * ends as soon as the call is enqueued, long before any data exists.
 */
public class Data_GgInfo_Video_JhMx extends Thread {
    /**
     * Replaced by the constructor's handler; every outcome of the request, success or failure, is
     * reported through this one handler.
     */
    public Handler mHandler = new Handler();
    private Item_SpKt item;
    private String pendingKey;

    /**
     * Scratch fields for the row being parsed: each loop iteration overwrites the parsed ones
     * before the item is built, so after the loop they hold the last row's values.
     */
    private int spId = 0;
    private String spName = "";
    private String csName = "";
    private String spIntro = "";
    private String spCover = "";
    private String spAddress = "";
    private int duration = 0;
    private double price = 0;
    private int status = 0;
    private int soldCount = 0;
    private int commentCount = 0;
    private int followCount = 0;
    private int buyCost = 0;
    private int shareType = 0;
    private double shareValue = 0;
    private int planCount = 0;
    private int agentId = 0;
    private int isFollowed = 0;
    private int likeCount = 0;
    private int isLiked = 0;
    private int playCount = 0;
    private int isPurchased = 0;
    private String planName = "";
    private String outerUrl = "";
    private int hasTwjs = 0;
    private String graphicIntro = "";
    private String remark = "";

    /**
     * Filled on OkHttp's callback thread and handed out by reference through getArrInfo; items
     * appended before a parse error stay in the list even though 100 is then reported.
     */
    private ArrayList<Item_SpKt> infoList = new ArrayList<Item_SpKt>();
    /**
     * What the handler receives after a response parses without error, including when the data
     * array is empty.
     */
    private int msgCode;
    private int retryCount = 0;
    private String tokenSign = "";
    /**
     * Sent in the query and also copied unchanged into every item through getPlanId, rather than
     * read from the response.
     */
    private int planId = 0;
    private int videoId = 0;

    //构造函数
    public Data_GgInfo_Video_JhMx(int videoId,int planId, Handler objHandler, int msgCode, String tokenSign) {
        // Only stores the arguments; nothing is sent until start() runs run(). The parameter order
        // is videoId first, then planId.
        this.planId = planId;
        this.mHandler = objHandler;
        this.msgCode = msgCode;
        this.tokenSign = tokenSign;
        this.videoId = videoId;
    }





    /**
     * Returns the live list, not a copy; it is written from the callback thread, so read it after
     * the handler gets msgCode, which is sent after the last add.
     */
    public ArrayList<Item_SpKt> getArrInfo() {
        return this.infoList;
    }

    @Override
    public void run() {
        super.run();
        //获取提交参数
        long nowDate = new Date().getTime();
        SecretUtil se = new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, which for a 13-digit value is whole
        // seconds: 1234567890123 becomes "1234567890". The same string goes into the signed input
        // and the timeStamp header, so both must come from this one value.
        String timestamp = String.valueOf(nowDate).substring(0,10);
        String appid = se.encrypt("YOUR_APP_UUID");
        // The call text embeds both ids, so videoId 12 and planId 3 give INF_Vedio_Jh_Mx(12,3); it
        // is then prefixed and passed through se.encrypt to form the tablename parameter.
        String Lylx = "INF_Vedio_Jh_Mx(" + String.valueOf(videoId) + "," + String.valueOf(planId) + ")";
        String tablename = se.encrypt("WdhlMall.dbo." + Lylx);
        // These five entries form both the request body and part of the signed input; nothing
        // changes the map after the signature is computed, so the body serialized later matches
        // what was signed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid",appid);
        map.put("cols","c35be82be7325425bf1ea2a3d5a792dece3b701fbb22dceb5ce002d6f98b221da06b4ffa98d3a3b443a3ec1fbcf1a15c27d2a0d0d5e750af44333a4005bce45195f8e1599315251b794d3d34e24ef4abcfc3c86309def0059a218f0b73258b708e96b76a4e737d43129e63f7718176ae52613c53f5fc5607440aea63a21de0b5baaf7df3716cfae8e0fc44cc7e5a5032611b218454086c51b5872a9fe54a6b54");
        map.put("tablename",tablename);
        map.put("strwhere","52fa7a4d9463a07f307e460e89109c91");
        map.put("OrderBy","3c467dba91329c8dd97efefdaeeea2db");
        String input=timestamp + JSON.toJSONString(map).toString();
        // Sorting the characters of timestamp plus JSON makes the digest depend only on which
        // characters occur and how often, so the HashMap's key order in the JSON cannot change it;
        // for example "b1a" and "a1b" both sort to "1ab" and hash the same.
        char[] a = input.toCharArray();
        Arrays.sort(a);
        // md5Hex yields 32 lowercase hex characters, which become the signature header.
        String output= DigestUtils.md5Hex(String.valueOf(a));
        //设签名
        Map<String, String> mapsign = new HashMap<String, String>();
        mapsign.put("appId","YOUR_APP_ID");
        mapsign.put("timeStamp",timestamp);
        mapsign.put("signature",output);
        String sign = JSON.toJSONString(mapsign).toString();
        //构造一个客户端
        OkHttpClient client = new OkHttpClient();//创建okhttp3对象
        //添加请求头
        Headers.Builder var = new Headers.Builder();
        // The headers repeat the timestamp and signature computed above; tokenSign is added
        // exactly as the constructor received it.
        var.add("appId","YOUR_APP_ID");
        var.add("timeStamp",timestamp);
        var.add("signature",output);
        var.add("tokenSign",tokenSign);
        Headers requesthead=var.build();
        //构建一个请求对象
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(requesthead)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
                .build();
        //发送请求,获取服务端返回给我们的数据
        Call call =client.newCall(request);
        // enqueue returns at once and later runs exactly one of the two callbacks on an OkHttp
        // worker thread, so run() finishes before any result is known.
        call.enqueue(new Callback() {
            //建立连接出现错误执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures are reported with 100, the same code used for parse errors
                // below, so the handler cannot tell the two apart.
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);//请求错误!
            }

            //操作
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg;
                //返回服务端的一个数据
                String data=response.body().string();
                JSONObject datainfo;
                JSONArray list;
                // Any exception here, such as invalid JSON, a missing data array or a row lacking
                // one of the keys read below, drops to the catch and reports 100; rows already
                // added remain in infoList.
                try {
                    datainfo = new JSONObject(data);
                    int nLen = datainfo.length();
                    // getJSONArray throws if data is absent or not an array, so that case is
                    // handled as an error rather than as an empty result.
                    list = datainfo.getJSONArray("data");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject info = list.getJSONObject(i);
                        // Every key is read with getString, which throws when the key is missing,
                        // so one absent column aborts the whole parse; each value passes through a
                        // ToolFun helper before being stored.
                        setSpId(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("spid").toString()));
                        setSpName(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("spmc").toString()));
                        setCsName(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("csmc").toString()));
                        setSpIntro(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("spjj").toString()));
                        setSpCover(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("spfm").toString()));
                        setSpAddress(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("spdz").toString()));
                        setDuration(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("spsc").toString()));
                        setPrice(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToDdb(info.getString("spdj").toString()));
                        setStatus(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("zt").toString()));
                        setSoldCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("sksc").toString()));
                        setCommentCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("plsl").toString()));
                        setFollowCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("gzsl").toString()));
                        setBuyCost(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("gmdkwdb").toString()));
                        setShareType(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("fcfs").toString()));
                        setShareValue(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToDdb(info.getString("fcvalue").toString()));
                        setPlanCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("jhsl").toString()));
                        setAgentId(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("dlsid").toString()));
                        setIsFollowed(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("isgz").toString()));
                        setLikeCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("dzsl").toString()));
                        setIsLiked(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("isdz").toString()));
                        setPlayCount(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("bfcs").toString()));
                        setIsPurchased(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("isgm").toString()));
                        setOuterUrl(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("outerurl").toString()));
                        setPlanName(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("jhmc").toString()));
                        setHasTwjs(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringToInt(info.getString("iscontaintwjs").toString()));
                        setGraphicIntro(Data_GgInfo_Video_JhMx.this, ToolFun.F_StringDealNull(info.getString("twjs").toString()));

                        // The item is built from the fields just set, in the constructor's
                        // positional order; planId comes from this object's constructor, and the
                        // empty string and 0 are passed as literals for those two positions.
                        setItem(Data_GgInfo_Video_JhMx.this, new Item_SpKt(getSpId(Data_GgInfo_Video_JhMx.this),getSpName(Data_GgInfo_Video_JhMx.this),getCsName(Data_GgInfo_Video_JhMx.this),getSpIntro(Data_GgInfo_Video_JhMx.this),getSpCover(Data_GgInfo_Video_JhMx.this),getSpAddress(Data_GgInfo_Video_JhMx.this),getDuration(Data_GgInfo_Video_JhMx.this),
                                getPrice(Data_GgInfo_Video_JhMx.this),getStatus(Data_GgInfo_Video_JhMx.this) ,getSoldCount(Data_GgInfo_Video_JhMx.this),getCommentCount(Data_GgInfo_Video_JhMx.this) ,getFollowCount(Data_GgInfo_Video_JhMx.this) ,getBuyCost(Data_GgInfo_Video_JhMx.this) ,getShareType(Data_GgInfo_Video_JhMx.this)
                                ,getShareValue(Data_GgInfo_Video_JhMx.this) ,getPlanCount(Data_GgInfo_Video_JhMx.this),getAgentId(Data_GgInfo_Video_JhMx.this),getIsFollowed(Data_GgInfo_Video_JhMx.this),getLikeCount(Data_GgInfo_Video_JhMx.this),
                                getIsLiked(Data_GgInfo_Video_JhMx.this),getPlayCount(Data_GgInfo_Video_JhMx.this),getIsPurchased(Data_GgInfo_Video_JhMx.this),getOuterUrl(Data_GgInfo_Video_JhMx.this),getPlanId(Data_GgInfo_Video_JhMx.this),getPlanName(Data_GgInfo_Video_JhMx.this),
                                "",0,getHasTwjs(Data_GgInfo_Video_JhMx.this),getGraphicIntro(Data_GgInfo_Video_JhMx.this)));

                        // Appending inside the loop keeps infoList in the same order as the
                        // server's data array.
                        getInfoList(Data_GgInfo_Video_JhMx.this).add(getItem(Data_GgInfo_Video_JhMx.this));
                    }
                    // Reached only after the loop completes, so when the handler sees msgCode
                    // every row is already in infoList; an empty data array also ends here.
                    msg = new Message();
                    msg.what = getMsgCode(Data_GgInfo_Video_JhMx.this);
                    mHandler.sendMessage(msg);//updata info,and to draw
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = 100;
                    mHandler.sendMessage(msg);//请求错误!
                }
            }
        });
    }

    /**
     * These static accessors take the instance explicitly; the anonymous Callback reads and writes
     * this object's fields through them, passing the outer instance each time.
     */
    static String getSpName( Data_GgInfo_Video_JhMx var ){
        return var.spName;
    }

    static String getGraphicIntro( Data_GgInfo_Video_JhMx var ){
        return var.graphicIntro;
    }

    static int getMsgCode(Data_GgInfo_Video_JhMx var){
        return var.msgCode;
    }

    /**
     * After parsing this is the item built from the last row, or null if no row was parsed.
     */
    static Item_SpKt getItem( Data_GgInfo_Video_JhMx var ){
        return var.item;
    }

    /**
     * shareValue and price are the only double fields; both are filled from F_StringToDdb, while
     * the counters and flags use F_StringToInt.
     */
    static void setShareValue( Data_GgInfo_Video_JhMx var ,
                                                     double shareValue){
        var.shareValue = shareValue;
    }

    static void setPrice( Data_GgInfo_Video_JhMx var ,
                                                double price){
        var.price = price;
    }

    static void setPlayCount( Data_GgInfo_Video_JhMx var ,
                                                    int playCount){
        var.playCount = playCount;
    }

    static void setAgentId(Data_GgInfo_Video_JhMx var ,
                                                 int agentId){
        var.agentId = agentId;
    }

    static void setLikeCount( Data_GgInfo_Video_JhMx var ,
                                                    int likeCount){
        var.likeCount = likeCount;
    }

    static void setShareType( Data_GgInfo_Video_JhMx var ,
                                                    int shareType){
        var.shareType = shareType;
    }

    static void setBuyCost( Data_GgInfo_Video_JhMx var ,int buyCost){
        var.buyCost = buyCost;
    }

    static void setFollowCount( Data_GgInfo_Video_JhMx var ,
                                                      int followCount){
        var.followCount = followCount;
    }

    static void setSpId( Data_GgInfo_Video_JhMx var ,int spId){
        var.spId = spId;
    }

    static void setIsLiked( Data_GgInfo_Video_JhMx var ,int isLiked){
        var.isLiked = isLiked;
    }

    static void setIsPurchased( Data_GgInfo_Video_JhMx var  ,
                                                      int isPurchased){
        var.isPurchased = isPurchased;
    }

    static void setIsFollowed( Data_GgInfo_Video_JhMx var ,
                                                     int isFollowed){
        var.isFollowed = isFollowed;
    }

    static void setHasTwjs( Data_GgInfo_Video_JhMx var ,
                                                  int hasTwjs){
        var.hasTwjs = hasTwjs;
    }

    static void setPlanCount( Data_GgInfo_Video_JhMx var  ,
                                                    int planCount){
        var.planCount = planCount;
    }

    static void setCommentCount( Data_GgInfo_Video_JhMx var  ,
                                                       int commentCount){
        var.commentCount = commentCount;
    }

    static void setSoldCount(Data_GgInfo_Video_JhMx var  ,
                                                   int soldCount){
        var.soldCount = soldCount;
    }

    static void setDuration(Data_GgInfo_Video_JhMx var ,int duration){
        var.duration = duration;
    }

    static void setStatus(Data_GgInfo_Video_JhMx var ,int status){
        var.status = status;
    }

    static void setPlanName(Data_GgInfo_Video_JhMx var ,String planName){
        var.planName = planName;
    }

    static void setSpAddress(Data_GgInfo_Video_JhMx var ,String spAddress){
        var.spAddress = spAddress;
    }

    static void setOuterUrl(Data_GgInfo_Video_JhMx var ,String outerUrl){
        var.outerUrl = outerUrl;
    }

    static void setSpCover(Data_GgInfo_Video_JhMx var ,String spCover){
        var .spCover = spCover;
    }

    /**
     * Returns the same list object that getArrInfo returns, but typed as a raw ArrayList, so the
     * add in onResponse is not type-checked at compile time.
     */
    static ArrayList getInfoList(Data_GgInfo_Video_JhMx var){
        return var.infoList;
    }
    static void setSpIntro(Data_GgInfo_Video_JhMx var ,String spIntro){
        var.spIntro = spIntro;
    }

    static double getShareValue(Data_GgInfo_Video_JhMx var){
        return var.shareValue ;
    }

    static void setCsName(Data_GgInfo_Video_JhMx var ,String csName){
        var.csName = csName;
    }

    static double getPrice(Data_GgInfo_Video_JhMx var){
        return var.price ;
    }

    static void setSpName(Data_GgInfo_Video_JhMx var ,String spName){
        var.spName = spName;
    }

    static int getPlayCount(Data_GgInfo_Video_JhMx var){
        return var.playCount ;
    }

    static void setGraphicIntro(Data_GgInfo_Video_JhMx var ,String graphicIntro){
        var.graphicIntro = graphicIntro;
    }

    static int getAgentId(Data_GgInfo_Video_JhMx var){
        return var.agentId ;
    }

    /**
     * Overwritten for each row; earlier items stay reachable only through infoList.
     */
    static void setItem( Data_GgInfo_Video_JhMx var, Item_SpKt item){
        var. item =item;
    }

    static int getLikeCount(Data_GgInfo_Video_JhMx var){
        return var.likeCount ;
    }

    static int getShareType(Data_GgInfo_Video_JhMx var){
        return var.shareType ;
    }

    static int getBuyCost(Data_GgInfo_Video_JhMx var){
        return var.buyCost ;
    }

    static int getFollowCount(Data_GgInfo_Video_JhMx var){
        return var.followCount ;
    }

    static int getSpId(Data_GgInfo_Video_JhMx var){
        return var.spId ;
    }

    static int getIsLiked(Data_GgInfo_Video_JhMx var){
        return var.isLiked ;
    }

    static int getIsPurchased(Data_GgInfo_Video_JhMx var){
        return var.isPurchased ;
    }

    static int getIsFollowed(Data_GgInfo_Video_JhMx var){
        return var.isFollowed ;
    }

    static int getHasTwjs(Data_GgInfo_Video_JhMx var){
        return var.hasTwjs ;
    }

    /**
     * Returns the id given to the constructor; there is no setter, so it is identical for every
     * item built by this instance.
     */
    static int getPlanId(Data_GgInfo_Video_JhMx var){
        return var.planId ;
    }

    static int getPlanCount(Data_GgInfo_Video_JhMx var){
        return var.planCount ;
    }

    static int getCommentCount(Data_GgInfo_Video_JhMx var){
        return var.commentCount ;
    }

    static int getSoldCount(Data_GgInfo_Video_JhMx var){
        return var.soldCount ;
    }

    static int getDuration(Data_GgInfo_Video_JhMx var){
        return var.duration ;
    }

    static int getStatus(Data_GgInfo_Video_JhMx var){
        return var.status ;
    }

    static String getPlanName(Data_GgInfo_Video_JhMx var){
        return var.planName ;
    }

    static String  getSpAddress(Data_GgInfo_Video_JhMx var){
        return var.spAddress ;
    }

    static String getOuterUrl(Data_GgInfo_Video_JhMx var){
        return var.outerUrl ;
    }

    static String getSpCover(Data_GgInfo_Video_JhMx var){
        return var.spCover ;
    }

    static String getSpIntro(Data_GgInfo_Video_JhMx var ){
        return var.spIntro;
    }

    static String getCsName(Data_GgInfo_Video_JhMx var){
        return var.csName ;
    }
}
