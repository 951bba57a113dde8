/*
 * Runs one paged, signed query for activity records against a remote pagination endpoint and turns
 * the JSON reply into a list of Item_HdSs objects. The caller builds the thread with filter
 * values, a Handler and a success code, then starts it. run() builds and signs the request and
 * hands it to OkHttp, whose callback fills items and count before sending either the success code
 * or 99 through the Handler. Results should be read with getTdInfo() and getIcount() only after
 * that message arrives.
 */
package com.beltavex.hdss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.hdss.Item_HdSs;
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
 * Each instance sends one request per start(), and the callback thread writes the result fields
 * that the getters later expose.
 */
public class Data_GetHdSs extends Thread {

    private int pageIndex=0;
    private int resultCode;
    /**
     * Scratch fields are overwritten for every record before being passed to the Item_HdSs
     * constructor, so afterwards they hold only the last record's values.
     */
    private String title="";
    private String startDate="";
    private String endDate="";
    private String signupStart="";
    private String signupEnd="";
    private String cancelDeadline="";
    private int category=0;
    private int runState=0;
    private String type="";
    private String contact="";
    private String contactPhone="";
    private String intro="";
    private String remark="";
    private int itemCount=0;
    private int memberCount=0;
    private int leftSeats=0;
    private int personalLimit=0;
    private String joinCampus="";
    private String joinInstitute="";
    private String joinSession="";
    /**
     * Grows by one per record and is never reset, so it totals every record this instance has
     * parsed.
     */
    private int count=0;

    private Item_HdSs currentItem;
    private ArrayList<Item_HdSs>items=new ArrayList<Item_HdSs>();


    /**
     * These fill the table function's arguments in reverse order, with tableKeyB first and
     * tableKeyA second.
     */
    private int tableKeyA=0;
    private int tableKeyB=0;
    private int itemId=0;
    private int joinState=0;

    /**
     * Zero means the list query filtered by joinState; any other value asks for that single id.
     */
    private int queryHdId=0;

    private String tokenSign ="";

    private Context context;
    private String spare;

    /**
     * The constructor replaces this default, and all result messages go to the Handler that was
     * passed in.
     */
    public Handler mHandler=new Handler();

    public Data_GetHdSs(int queryHdId, int pTableKeyA, int pTableKeyB, int pJoinState, int pageIndex, Handler handler, int pResultCode, String _tokenSign)
    {
        this.tableKeyA=pTableKeyA;
        this.tableKeyB=pTableKeyB;
        this.pageIndex=pageIndex;
        this.mHandler=handler;
        resultCode=pResultCode;
        this.joinState=pJoinState;
        tokenSign=_tokenSign;
        this.queryHdId=queryHdId;
    }

    public int getIcount()
    {
        return this.count;
    }

    /**
     * Returns the same list the callback appends to, not a snapshot.
     */
    public ArrayList<Item_HdSs> getTdInfo()
    {
        return this.items;
    }

    @Override
    public void run(){
        // Thread.run() does nothing here because no Runnable was given.
        super.run();

        //每次请求需根据应请求接口的不同，动态修改约定集合
        Date newDate=new Date();
        long timeStamp=newDate.getTime();
        SecretUtil ss=new SecretUtil();
        // Keeps the first 10 digits of the 13-digit millisecond value, which gives whole seconds.
        String strTime=String.valueOf(timeStamp).substring(0,10);

        String strPostData="";
        String strWhere="";
        // With joinState 0 only the base condition is sent, and any other joinState adds isjoin=1.
        if(queryHdId==0) {
            if (joinState == 0) {
                strWhere = "and zt>0";
            } else {
                strWhere = "and zt>0 and isjoin=1";
            }
            strWhere = ss.encrypt(strWhere);
        }
        else
        {
            // For example, queryHdId 42 gives "and id=42" before it is encrypted.
            strWhere="and id="+String.valueOf(queryHdId);
            strWhere = ss.encrypt(strWhere);
        }

        Map map = new HashMap<>();
        //项目号，appid
        map.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        //需要获取的字段名称
        map.put("cols","7a5ab21c47c557e379f7d726be2b26ba61ac7165521b52a4d493cd660dc1b12a1373c5e6bbd32853218994b87dd7ef77b2b5703ba87a4f87c8745ca52aec75a5104c105564c8b68b44e2dd85cb8e8d3f822c471b5e0974d03a53e7174a4601a30b34d5bb929a83e7a45c76612b2e330e6b61b5fe413ef4b9b4113dcdbc94663b7ded2b4ce8fe8bdc30e3ff14fb878240bd942e78036e03706ff0d547400354797da0649fcc2cc2c9ec0de66a4c125225");
        //需要调用的表名
        map.put("tablename",ss.encrypt("WdhlSport.dbo.IFN_HdSs("+String.valueOf(tableKeyB)+","+String.valueOf(tableKeyA)+")"));
        //查询的条件
        map.put("strwhere",strWhere);
        //排序方式
        map.put("OrderBy","4422f57218434944b2b0ce274c55b68b");
        //查询的页索引
        map.put("PageIndex",ss.encrypt(String.valueOf(pageIndex)));
        //查询的每页数量
        map.put("PageSize",ss.encrypt("30"));
        //签名信息拼接
        char[] arr = (strTime + JSON.toJSONString(map).toString()).toCharArray();
        // Sorting makes the signed text depend only on which characters appear, so "b1a" and "a1b"
        // both become "1ab" and map key order does not change the signature.
        Arrays.sort(arr);
        String signStr="";
        signStr = String.valueOf(arr);
        //签名信息加密
        String signature=DigestUtils.md5Hex(signStr);
        //签名头部
        Map mapSign = new HashMap<>();
        mapSign.put("appId","YOUR_APP_ID");//安卓端渠道号
        mapSign.put("timeStamp",strTime);//时间戳
        mapSign.put("signature",signature);//签名信息
        strPostData=JSON.toJSONString(mapSign).toString();//输出的json字符串

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");//安卓端渠道号
        builder.add("timeStamp",strTime);//时间戳
        builder.add("signature",signature);//签名信息
        // Sends the caller's token with the signing headers.
        builder.add("tokenSign", tokenSign);

        // The body is the same map serialization that was signed, so the map must not change
        // between signing and sending.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, so run() finishes before any result exists, and both callbacks
        // run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // Code 99 marks a network failure and is also sent for parse errors, so the
                // receiver cannot tell the two apart.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response)throws IOException {
                String sRet= response.body().string();

                try {
                    JSONObject json=new JSONObject(sRet);
                    int length=json.length();
                    // A reply without a "data" array throws here and is reported as 99.
                    JSONArray result = json.getJSONArray("data");
                    for (int i = 0; i < result.length(); i++) {
                        // The counter goes up before fields are read, so a record that fails
                        // partway is counted but never added to items.
                        count++;
                        JSONObject info = result.getJSONObject(i);


                        // Numeric fields go through ToolFun.F_StringToInt, and string fields are
                        // copied as-is.
                        itemId=ToolFun.F_StringToInt(info.getString("id").toString());
                        title=info.getString("hdmc").toString();
                        startDate=info.getString("hdqsrq").toString();
                        endDate=info.getString("hdjsrq").toString();
                        signupStart=info.getString("bmqsrq").toString();
                        signupEnd=info.getString("bmjsrq").toString();
                        cancelDeadline=info.getString("qxbmjsrq").toString();
                        category=ToolFun.F_StringToInt(info.getString("hdfl").toString());
                        runState=ToolFun.F_StringToInt(info.getString("runstate").toString());
                        type=info.getString("hdlx").toString();
                        contact=info.getString("lxr").toString();
                        contactPhone=info.getString("lxdh").toString();
                        intro=info.getString("hdjj").toString();
                        remark=info.getString("bzsm").toString();
                        itemCount=ToolFun.F_StringToInt(info.getString("hdxmcount").toString());
                        memberCount=ToolFun.F_StringToInt(info.getString("membercount").toString());
                        leftSeats=ToolFun.F_StringToInt(info.getString("leftrs").toString());
                        personalLimit=ToolFun.F_StringToInt(info.getString("grbmxmsx").toString());
                        joinCampus=info.getString("joincampus").toString();
                        joinInstitute=info.getString("joinins2").toString();
                        joinSession=info.getString("joinsession").toString();

                        // The argument order must match the Item_HdSs constructor, since most
                        // neighbouring parameters share a type and a swap would not fail to
                        // compile.
                        currentItem=new Item_HdSs(itemId,title,startDate,endDate,signupStart,signupEnd,cancelDeadline,category,runState,type,contact,contactPhone
                        ,intro,remark,itemCount,memberCount,leftSeats,personalLimit,joinCampus,joinInstitute,joinSession);
                        items.add(currentItem);
                    }

                    // Sent even when the array is empty, so success with zero rows shows as an
                    // unchanged count.
                    Message msg = new Message();
                    msg.what = resultCode;
                    mHandler.sendMessage(msg);

                }catch(Exception ex)
                {
                    // Records parsed before the exception stay in items even though the Handler
                    // gets 99.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
