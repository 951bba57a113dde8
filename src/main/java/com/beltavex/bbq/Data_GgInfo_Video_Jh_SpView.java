/*
 * Fetches one page of video records from a remote pagination endpoint and turns each JSON row into
 * an Item_SpKt. run() encrypts the query pieces with SecretUtil, signs the JSON body with an MD5
 * of its sorted characters plus a seconds timestamp, and posts it with OkHttp. The response
 * callback fills the shared list I, then notifies the caller's Handler with the code a on success,
 * or 100 on any parse error or transport failure. The caller should read getArrInfo() only after
 * that message arrives, because the list is filled on the OkHttp callback thread.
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
 * Extends Thread, so a caller runs it with start(); each instance holds one request's settings and
 * its results.
 */
public class Data_GgInfo_Video_Jh_SpView extends Thread {


    /**
     * Holds the item most recently built in the response loop; each row replaces it after it is
     * added to I.
     */
    private Item_SpKt H;
    private String b;
    /**
     * Fields c through C are scratch storage for one row at a time: every loop pass overwrites
     * them, and the Item_SpKt constructor takes their current values.
     */
    private int c = 0;//1 商品id
    private String d = "";//2 商品名
    private String e = "";//3 商品分类名
    private String f = "";//4 商品简介
    private String g= "";//5 商品封面
    private String h= "";//6 商品地址路径
    private int i = 0;//7 时长
    private double j = 0;//8 价格单价
    private int k = 0;//9 状态 1上架
    private int l = 0;//10 售卖栏位
    private int m = 0;//11 评论栏位
    private int n = 0;//12 关注栏位
    private int o = 0;//13 购买栏位
    private int p = 0;//14 分成方式 1 固定金额  2 百分比方式
    private double q = 0;//15 分成值
    private int r = 0;//16 计划数量
    private int s = 0;//17 关联代理id
    private int t = 0;//18 关注状态 1为已关注
    private int u = 0;//19 点赞栏位
    private int v = 0;//20 点赞状态 1为已点赞
    private int w = 0;//21播放栏位
    private int x = 0;//22 购买标识 1为已购买
    private String y = "";//23 外链跳转网址
    private int z = 0;//24 iscontaintwjs
    private String A = "";//25 twjs
    private int B = 0;//26 关联计划id
    private String C = "";//27 关联计划名
    private String D = "";
    private int E = 0;
    private int F = 0;// 页码
    private int G = 0;// 计划id
    /**
     * Collects one item per response row, in server order; nothing here clears it, so it only
     * grows.
     */
    private ArrayList<Item_SpKt> I = new ArrayList<Item_SpKt>();

    private int J = 0;
    private String K = "";// tokenSign
    private String L= "";
    private int M = 0;// 视频表参数
    private int N = 0;// 检索方式 0 计划检索模式  1 专区检索模式

    /**
     * Replaced by the constructor's Handler; both the success and failure messages go there.
     */
    public Handler mHandler = new Handler();//创建handler对象

    /**
     * Message code sent on success; failures always use 100 instead.
     */
    private int a = 0;

    /**
     * Returns the live list itself, so it reflects whatever rows have been added so far.
     */
    public   ArrayList<Item_SpKt> getArrInfo(){
        return I;
    }

    /**
     * Arguments land in fields by position, not by name: i_munIdx becomes M (the table suffix),
     * i_mode becomes G (the jhid filter), i_page becomes N (the filter switch) and i_len becomes F
     * (the page index). c is kept as K and sent as the tokenSign header.
     */
    public Data_GgInfo_Video_Jh_SpView(int i_munIdx,int i_mode,int i_page,int i_len,Handler mHandler1,int mHandlerMsg ,String c) {
        G = i_mode;

        mHandler = mHandler1;
        a = mHandlerMsg;

        K = c ;

        N = i_page;
        F = i_len;
        M = i_munIdx;
    }


    @Override
    public void run() {
        super.run();
        //请求数据
        String preCmdStr = "http://service.example:7700/App/QueryPaginationList";

        long timeStamp = new Date().getTime(); //时间戳
        SecretUtil sUtil = new SecretUtil();

        String appId0 = "YOUR_APP_UUID";
        String appId = sUtil.encrypt(appId0);
        // Date.getTime() gives milliseconds; keeping the first 10 digits of a 13-digit value
        // yields whole seconds, e.g. 1234567890123 becomes "1234567890".
        String timeStampStr = String.valueOf(timeStamp).substring(0, 10);
        String tokenSign = K;
        String Cols0 = "9f1c4eeca7b039a1d2618271579b7ee4eae8730a03fc461cff399f345fa573e5ee7c5f639d67eaa2a3194c36f040b321c82225e775a62afefe4bee4b37c593386b4069fccd4f0c681f758ac2db4bd283636b746c1e21093575acb434b73117f6a2efbd0a400b7f91ec033e4f587bbf1a2efcc2a70100ebebbfab69c6b66362225f6b45e1c6ae6e6616eeb8952e00f00a41855c3b90a3ef44869be0dcfccfb592";
        // The table string embeds M in parentheses, so M = 3 gives a name ending in "(3)" before
        // it is encrypted.
        String tableName0 = "WdhlMall.dbo.INF_Vedio(" + String.valueOf(M) + ")";
            tableName0 = sUtil.encrypt(tableName0);

        String whereStr = "";
        // N chooses the filter: 0 restricts rows to jhid equal to G, e.g. G = 12 gives "and zt=1
        // and jhid=12"; any other N asks for isgm=1 rows instead. Both keep zt=1.
        if(N == 0) {
            whereStr = "and zt=1 and jhid=" + String.valueOf(G);
        }
        else{
            whereStr = "and zt=1 and isgm=1";
        }

        int nPageIndex = F;
        // The page size is fixed, so one call returns at most 100 rows; paging moves only through
        // F.
        int nPageSize = 100;

        String nStrWhere0 = sUtil.encrypt(whereStr);
        String nOrderBy0 = "318ab60bea31313f46e32e25410a3a67";
        String nPageIndex0 = sUtil.encrypt(String.valueOf(nPageIndex));
        String nPageSize0 = sUtil.encrypt(String.valueOf(nPageSize));
        //
        Map<String, String> pParams = new HashMap<>();
        // Every value except cols and OrderBy passes through SecretUtil.encrypt; those two are
        // fixed strings.
        pParams.put("uuid", appId);
        pParams.put("cols", Cols0);
        pParams.put("tablename", tableName0);
        pParams.put("strwhere", nStrWhere0);
        pParams.put("OrderBy", nOrderBy0);
        pParams.put("PageIndex", nPageIndex0);
        pParams.put("PageSize", nPageSize0);
        //
        String pjson = JSON.toJSONString(pParams).toString();
        // The signed text is the seconds timestamp followed directly by the body JSON.
        String strCmdSignMd5 = timeStampStr + pjson;
        char[] chars = strCmdSignMd5.toCharArray();
        // Sorting the characters makes the digest depend only on which characters appear and how
        // often: "b2a1" and "1ab2" both become "12ab".
        Arrays.sort(chars);
        String valid = String.valueOf(chars);
        // Sent as the signature header beside the same timeStampStr, so both values must come from
        // this one run.
        String signature = DigestUtils.md5Hex(valid);
        //
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("timeStamp", timeStampStr);
        params.put("signature", signature);
        //
        JSON.toJSONString(params).toString();
        //
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStampStr);
        headerBuilder.add("signature",signature);
        // tokenSign carries the caller-supplied K; the other three headers come from this method
        // alone.
        headerBuilder.add("tokenSign",tokenSign);
        Headers headers = headerBuilder.build();
        //
        Request request = new Request.Builder().url(preCmdStr).headers(headers).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), pjson)).build();
        Call call = client.newCall(request);
        // enqueue returns at once, so run() and the thread end before the response; the callbacks
        // below run on an OkHttp thread.
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory as one string before parsing.
                String resJSON = response.body().string();
                try {
                    //请求成功
                    JSONObject jsonObject = new JSONObject(resJSON);
                    jsonObject.length();
                    // Rows are read from "data"; a missing or non-array value throws and lands in
                    // the catch, which reports 100.
                    JSONArray resArray = jsonObject.getJSONArray("data");
                    String Str = "";
                    //
                    for (int i = 0; i < resArray.length(); i++) {
                        JSONObject resJS = resArray.getJSONObject(i);
                        //
                        Str = resJS.getString("id").toString();
                        c = ToolFun.F_StringToInt(Str);//1
                        //
                        Str = resJS.getString("spmc").toString();
                        d = ToolFun.F_StringDealNull(Str);//2
                        //
                        Str = resJS.getString("csmc").toString();
                        e = ToolFun.F_StringDealNull(Str);//3
                        //
                        Str = resJS.getString("spjj").toString();
                        f = ToolFun.F_StringDealNull(Str);//4
                        //
                        Str = resJS.getString("spfm").toString();
                        g = ToolFun.F_StringDealNull(Str);//5
                        //
                        Str = resJS.getString("spdz").toString();
                        h = ToolFun.F_StringDealNull(Str);//6
                        //
                        Str = resJS.getString("spsc").toString();
                        // The outer-class qualifier is needed because the loop counter i shadows
                        // the field i here.
                        Data_GgInfo_Video_Jh_SpView.this.i = ToolFun.F_StringToInt(Str);//7
                        //
                        Str = resJS.getString("spdj").toString();
                        j = ToolFun.F_StringToDdb(Str);//8
                        //
                        Str = resJS.getString("zt").toString();
                        k = ToolFun.F_StringToInt(Str);//9
                        //
                        Str = resJS.getString("sksc").toString();
                        l = ToolFun.F_StringToInt(Str);//10
                        //
                        Str = resJS.getString("plsl").toString();
                        m = ToolFun.F_StringToInt(Str);//11
                        //
                        Str = resJS.getString("gzsl").toString();
                        n = ToolFun.F_StringToInt(Str);//12
                        //
                        Str = resJS.getString("gmdkwdb").toString();
                        o = ToolFun.F_StringToInt(Str);//13
                        //
                        Str = resJS.getString("fcfs").toString();
                        p = ToolFun.F_StringToInt(Str);//14
                        //
                        Str = resJS.getString("fcvalue").toString();
                        q = ToolFun.F_StringToDdb(Str);//15
                        //
                        Str = resJS.getString("jhsl").toString();
                        r = ToolFun.F_StringToInt(Str);//16
                        //
                        Str = resJS.getString("dlsid").toString();
                        s = ToolFun.F_StringToInt(Str);//17
                        //
                        Str = resJS.getString("isgz").toString();
                        t = ToolFun.F_StringToInt(Str);//18
                        //
                        Str = resJS.getString("dzsl").toString();
                        u = ToolFun.F_StringToInt(Str);//19
                        //
                        Str = resJS.getString("isdz").toString();
                        v = ToolFun.F_StringToInt(Str);//20
                        //
                        Str = resJS.getString("bfcs").toString();
                        w = ToolFun.F_StringToInt(Str);//21
                        //
                        Str = resJS.getString("isgm").toString();
                        x = ToolFun.F_StringToInt(Str);//22
                        //
                        Str = resJS.getString("outerurl").toString();
                        y = ToolFun.F_StringDealNull(Str);//23
                        //
                        Str = resJS.getString("jhmc").toString();
                        // jhmc is read before jhid, but the constructor takes B before C, so
                        // argument order follows the fields, not the reads.
                        C = ToolFun.F_StringDealNull(Str);//27
                        //
                        Str = resJS.getString("jhid").toString();
                        B = ToolFun.F_StringToInt(Str);//26
                        //
                        Str = resJS.getString("iscontaintwjs").toString();
                        z = ToolFun.F_StringToInt(Str);//24
                        //
                        Str = resJS.getString("twjs").toString();
                        A = ToolFun.F_StringDealNull(Str);//25

                        //
                        H = (new Item_SpKt(c, d, e,
                                f, g, h,
                                Data_GgInfo_Video_Jh_SpView.this.i, j, k,
                                l, m, n,
                                o, p, q,
                                r, s, t,
                                u, v, w,
                                x, y, B,
                                C, "", 0,
                                z, A
                        ));
                        // H is a new object each pass, so earlier items keep their own values when
                        // the fields are overwritten.
                        I.add(H);

                    }
                    //
                    Message m = new Message();
                    // Sent only after every row is in I, so the handler sees the complete list.
                    m.what =a;
                    mHandler.sendMessage(m);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message m = new Message();
                    // Parse errors use the same code 100 as network failures, so the handler
                    // cannot tell them apart.
                    m.what = 100;
                    mHandler.sendMessage(m);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message m = new Message();
                // Transport failures report 100 without touching I, which keeps whatever it held
                // before.
                m.what = 100;
                mHandler.sendMessage(m);
            }
        });
    }
}
