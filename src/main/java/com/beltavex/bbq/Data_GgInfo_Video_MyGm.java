/*
 * Fetches one page of video records from a remote paginated-list endpoint and reports back through
 * an Android Handler. The constructor stores the type id, search text, page index, Handler,
 * success code and token. run() builds the query map, signs it with a timestamp and posts it
 * asynchronously with OkHttp. The OkHttp callback turns each row of the response's data array into
 * an Item_SpKt_MyGm, appends it to items, and then sends the caller's code, or 100 on any failure.
 * Read getArrInfo() only after that message arrives.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt_MyGm;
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
 * Extends Thread, so start() runs run() on a new thread; run() only enqueues the call and returns,
 * and the parsing happens later on OkHttp's callback thread.
 */
public class Data_GgInfo_Video_MyGm extends Thread {



    /**
     * Replaced in the constructor by the caller's Handler, which receives the success code or 100.
     */
    public Handler mHandler = new Handler();
    private int id = 0;
    private int spId = 0;
    private String productName = "";
    private String categoryName = "";
    private String intro = "";
    private String coverUrl = "";
    private String address = "";
    private int duration = 0;
    private double price = 0;
    private int status = 0;
    private int lessonDuration = 0;
    private int commentCount = 0;
    private int followCount = 0;
    private int likeCount = 0;
    private int liked = 0;
    private int playCount = 0;
    private int ownedCount = 0;
    private int planId = 0;
    private String orderNo = "";
    private String orderTime = "";
    private String payNo = "";
    private String payTime = "";
    private double actualPrice = 0;
    private int payMethod = 0;
    private String outerUrl = "";
    private String planName = "";
    private int followed = 0;
    private int containsTwjs = 0;
    private String twjs = "";
    private String searchName = "";
    private int extraCount = 0;
    private int pageIndex = 0;
    /**
     * Filled by the response callback and returned as the same list by getArrInfo(), so it is only
     * complete once the Handler message has been sent.
     */
    private ArrayList<Item_SpKt_MyGm> items = new ArrayList<Item_SpKt_MyGm>();
    private Item_SpKt_MyGm item;
    /**
     * Message code sent on success; failures always use 100 instead.
     */
    private int what;
    private int sortIndex = 0;
    private String token = "";



    private int typeId = 0;

    /**
     * _SpMc becomes searchName, which must not be null because run() calls equals on it.
     */
    public Data_GgInfo_Video_MyGm(int _TypeId, String _SpMc, int _PageIndex, Handler _Handler, int _What, String _Token){
        this.mHandler = _Handler;
        this.what = _What;
        this.token = _Token;
        this.searchName = _SpMc;
        this.pageIndex = _PageIndex;
        this.typeId = _TypeId;
    }


    public ArrayList<Item_SpKt_MyGm> getArrInfo(){
        return items;
    }

    @Override
    public void run() {
        super.run();
        String UUID = "YOUR_APP_ID";
        Long temp = new Date().getTime();
        SecretUtil su = new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, giving whole seconds: for example
        // 1234567890123 becomes "1234567890".
        String timeStamp = String.valueOf(temp).substring(0,10);
        String uuid= su.encrypt("YOUR_CLIENT_ID");

        //表名称;
        String tbName= su.encrypt("WdhlMall.dbo.INF_Vedio_MyGm(" +  String.valueOf( typeId )   +")");


        // With an empty search only the isgm filter is sent. With a search such as O'K the text
        // becomes "and isgm=1 and spmc like '%O''K%'".
        String strwhere0=  "and isgm=1" ;
        if (!searchName.equals("")) {
            // 单引号转义，防止拼接进SQL时出错
            strwhere0= "and isgm=1 and spmc like '%"+searchName.replace("'", "''")+"%'";
        }
        //where条件加密;
        String strWhere= su.encrypt( strwhere0   );

        // Used exactly as written: unlike the other query values, it is not passed through
        // su.encrypt here.
        String orderBy= "3c467dba91329c8dd97efefdaeeea2db";
        // This local String shadows the int field, so the field is read through this.pageIndex.
        String pageIndex= su.encrypt( String.valueOf( this.pageIndex )   );
        // Page size is fixed at 20 rows per request.
        String pageSize= su.encrypt( String.valueOf( 20 )   );

        Map<String, Object> reqUrl = new HashMap<String, Object>();
        reqUrl.put("uuid", uuid);
        // Column list is a fixed literal sent as-is.
        reqUrl.put("cols", "7a813b11bdd009b9a4796b45442bfb698d4debac08ca9671962cbb34a365d2a46eb1a2adfc4c73b6e605a772d7c84c9f252af05cdc7d7e35d6780abe66a48212eabbd2c8fbf25d028d54d77e229e21af349e77fd0866306f50ecbc4254dba5700c2ae66e1ea27b106a1c395ab0493385feeea86d1094ac82eba2ffa3691e5ce24521f253d41346f3cd3ca4954e9a94a91b48cd0295017f836879f466fbd50c311f8283f82ba004d39f925b4db9c78a0f4c2977cb53a2bab5497e3a3eac00ba10"  );
        reqUrl.put("tablename", tbName);
        reqUrl.put("strwhere", strWhere );

        reqUrl.put("OrderBy", orderBy );
        reqUrl.put("PageIndex",pageIndex );
        reqUrl.put("PageSize", pageSize );


        // This JSON text of reqUrl is what the signature covers, and the request body is
        // serialized from the same map below.
        String reqTxt=  JSON.toJSONString(reqUrl).toString() ;//body参数, 这儿是一个json串;

        // The seconds timestamp is put in front of the body text before hashing, so the signature
        // changes every second.
        String signTxt= timeStamp+reqTxt ;

        // Sorting the characters makes the hash depend only on which characters appear and how
        // often, not on their order. For example "10{a}" becomes "01a{}" because characters sort
        // by code value.
        char[] haxTxt = signTxt.toCharArray();
        Arrays.sort(haxTxt);
        // md5Hex returns the MD5 digest as a lowercase hex string, which is sent in the signature
        // header.
        String signature = DigestUtils.md5Hex( String.valueOf( haxTxt ) ) ;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", UUID );
        map.put("timeStamp", timeStamp);
        map.put("signature", signature );


        JSON.toJSONString(map).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", UUID );
        headers.add("timeStamp", timeStamp);
        headers.add("signature", signature);
        // The token from the constructor travels only as this header; the other three headers
        // repeat the signing values.
        headers.add("tokenSign", token );

        String url = "http://api.example:7700/App/QueryPaginationList";
        //声明request
        Request request = new Request.Builder()
                .url(url)
                .headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8") , JSON.toJSONString(reqUrl).toString()))
                .build();
        // enqueue returns at once, and one of the two callbacks runs later on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();  //打印出异常
                Message Mess = new Message();  //创建Massage
                // A network failure is reported as code 100 with no data, and items stays
                // unchanged.
                Mess.what = 100 ;//标识（消息来源），为了在hanlder中判断
                mHandler.sendMessage(Mess );  //Handler发送信息
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取到的消息；
                String dlTpv = response.body().string();
                // Any parse problem, such as a missing data key or a missing field in a row, jumps
                // to the catch below and reports 100. Rows parsed before the error stay in items.
                try {
                    JSONObject jsonObject = new JSONObject(dlTpv); // 转换为JSONObject
                    jsonObject.length();
                    JSONArray data_arr = jsonObject.getJSONArray("data"); // 获取data对应的值
                    // An empty data array adds nothing but still sends the success code.
                    for (int i = 0; i < data_arr.length(); i++) {
                        JSONObject b = data_arr.getJSONObject(i);
                        // Each row overwrites the shared instance fields, and the constructor call
                        // below copies the current values, so only the last row's values remain in
                        // the fields.
                        id = ToolFun.F_StringToInt( b.getString("id").toString() );
                        spId = ToolFun.F_StringToInt( b.getString("spid").toString() );
                        productName = ToolFun.F_StringDealNull( b.getString("spmc").toString() );
                        categoryName =   ToolFun.F_StringDealNull( b.getString("csmc").toString() );
                        intro =   ToolFun.F_StringDealNull( b.getString("spjj").toString() );
                        coverUrl =   ToolFun.F_StringDealNull( b.getString("spfm").toString() );
                        address =   ToolFun.F_StringDealNull( b.getString("spdz").toString() );
                        duration =   ToolFun.F_StringToInt( b.getString("spsc").toString() );
                        price = ToolFun.F_StringToDdb( b.getString("gmdj").toString());
                        status  = ToolFun.F_StringToInt( b.getString("spzt").toString());
                        lessonDuration = ToolFun.F_StringToInt( b.getString("sksc").toString());
                        commentCount = ToolFun.F_StringToInt( b.getString("plsl").toString());
                        followCount = ToolFun.F_StringToInt( b.getString("gzsl").toString());
                        likeCount = ToolFun.F_StringToInt( b.getString("dzsl").toString());
                        liked =  ToolFun.F_StringToInt( b.getString("isdz").toString());
                        playCount =  ToolFun.F_StringToInt( b.getString("bfcs").toString());
                        ownedCount =  ToolFun.F_StringToInt( b.getString("wdbdk").toString());
                        planId =  ToolFun.F_StringToInt( b.getString("jhid").toString());
                        orderNo = ToolFun.F_StringDealNull( b.getString("ddbh").toString() );
                        orderTime = ToolFun.F_StringDealNull( b.getString("ddsj").toString() );
                        payNo = ToolFun.F_StringDealNull( b.getString("zfbh").toString() );
                        payTime = ToolFun.F_StringDealNull( b.getString("zfsj").toString() );
                          actualPrice =ToolFun.F_StringToDdb( b.getString("sjgmje").toString() );
                        payMethod   =  ToolFun.F_StringToInt( b.getString("zffs").toString());
                        outerUrl =  ToolFun.F_StringDealNull( b.getString("outerurl").toString() );
                        planName =  ToolFun.F_StringDealNull( b.getString("jhmc").toString() );
                        followed =  ToolFun.F_StringToInt( b.getString("isgz").toString());
                        containsTwjs =  ToolFun.F_StringToInt( b.getString("iscontaintwjs").toString());
                        twjs =  ToolFun.F_StringDealNull( b.getString("twjs").toString() );
                        // Arguments follow the order of the fields above; a changed constructor
                        // signature must keep this order.
                        item = new Item_SpKt_MyGm( id,spId,productName,categoryName,intro,coverUrl,address,
                                duration,price,status,lessonDuration,commentCount,followCount,likeCount,liked,playCount,
                                ownedCount,planId,orderNo,orderTime,payNo,payTime,actualPrice,payMethod,outerUrl,planName,
                                followed,containsTwjs,twjs );

                        // Rows are appended, so reusing one instance for another page accumulates
                        // results in the same list.
                        items.add(   item  ) ;
                    }
                    Message Mess = new Message();  //创建Massage
                    // The caller's own code tells the Handler that items is ready to read.
                    Mess.what = what ;//标识（消息来源），为了在hanlder中判断
                    mHandler.sendMessage(Mess );  //Handler发送信息

                } catch (Exception e ){
                    System.out.print(  e.getMessage()  );
                    e.printStackTrace();  //打印出异常


                    // The parse failure is signalled with the same code 100 as a network failure,
                    // so the Handler cannot tell them apart.
                    Message Mess = new Message();  //创建Massage
                    Mess.what = 100 ;//标识（消息来源），为了在hanlder中判断
                    mHandler.sendMessage(Mess );  //Handler发送信息
                }
            }
        });




    }
}
