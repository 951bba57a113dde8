/*
 * Fetches one page of records from a remote pagination endpoint and reports the outcome through a
 * Handler. run builds a query map with encrypted where and paging values, signs it with an MD5 of
 * the timestamp plus the map's JSON, and posts it asynchronously with OkHttp. The callback parses
 * the response's "data" array into Item_TykKq objects appended to items, then sends the caller's
 * resultCode, or 99 on network or parse failure. Read getxInfo only after that message arrives,
 * because the list is filled on OkHttp's callback thread.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotia.gxpb.Item_TykKq;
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

public class Data_TykKqLst extends Thread {
    /**
     * These per-record fields are scratch values overwritten for every array element in
     * onResponse; only the Item_TykKq built from them is kept.
     */
    private String date = "";
    private String weekName = "";
    private String time ="";
    private String reminder ="";
    private String location ="";
    private String memberName ="";
    private int status =0;
    private int recordId = 0;
    private Item_TykKq currentItem;

    private double latitude = 0;
    private double longitude = 0;
    private String token = "";
    private Context context;
    private int spareCount = 0;
    /**
     * Only appended to, so running the same instance twice would accumulate both pages in one
     * list.
     */
    private ArrayList<Item_TykKq> items = new ArrayList<Item_TykKq>();
    private int spareIndex=0;
    /**
     * Replaced by the constructor's handler; messages carry only a what code, never the data
     * itself.
     */
    public Handler mHandler = new Handler();

    private int pageIndex = 1; //当前页数
    private int pageSize = 30; //页长度
    private int wdId =0;
    private int typeId=0;

    private int resultCode=0;

    /**
     * tybid and wdid go into the where clause, pageindex and pagesize into the paging fields, and
     * icode becomes the success message code.
     */
    public Data_TykKqLst(int tybid,int wdid,int pageindex,int pagesize,Handler handler,int icode,String tokens){
        mHandler=handler;
        resultCode=icode;
        wdId=wdid;
        typeId=tybid;
        token=tokens;
        pageIndex=pageindex;
        pageSize=pagesize;
    }

    /**
     * Returns the live list rather than a copy, so it is empty until the success message has been
     * sent.
     */
    public ArrayList<Item_TykKq> getxInfo() {
        return items;
    }

    @Override
    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil su= new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, giving whole seconds while the
        // value has 13 digits; the same string goes into the signature and the timeStamp header.
        String strTimeStamp=String.valueOf(timestamp).substring(0,10); // 时间戳
        String strUUID = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String strCols=      "623d1df713fb4c20142dee554a5eb05e34e3997560c007afb0d176497efecc32c2c46f2789c22a55bdfb4688dde699b1727e00c759d5a3b52d8dfd33f181caebbeb0be81136323f173d9fd55a9d076b7";  // 字段名
        String strTableName=  "c885307b8c7609ca027253c249495dfe1319a2637df49adfd1d0193c522414bd"; // 表名
        // Only the where clause and the two paging numbers are encrypted at run time; the other
        // map values are fixed strings passed through unchanged.
        String strWhere=   su.encrypt("and tybid="+String.valueOf(typeId)+" and wdid="+String.valueOf(wdId));  //查询条件
        String strOrderBy=     "f1670d33b193aae30fe8f0935e61dd85"; // 排序条件
        String strPageindex=  su.encrypt(String.valueOf(pageIndex)); // 当前页数
        String strPagerows=   su.encrypt(String.valueOf(pageSize)); // 页长度


        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", strUUID);
        map.put("cols", strCols);
        map.put("tablename", strTableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", strOrderBy);
        map.put("PageIndex", strPageindex);
        map.put("PageSize", strPagerows);
        // HashMap gives no fixed key order, but sorting the characters below makes the signature
        // independent of that order.
        String strMap = com.alibaba.fastjson.JSON.toJSONString(map).toString();
        String key=strTimeStamp+strMap;
        char[] a = key.toCharArray(); /* 把String转化为char类型数组 */
        // Sorting the combined characters means, for example, "ba1" and "1ab" hash identically;
        // the server must rebuild the key the same way.
        Arrays.sort(a);

        // The hex digest is sent as the signature header, not in the body.
        String strKey=DigestUtils.md5Hex(String.valueOf(a));
        Map<String, String> mapKey = new HashMap<String, String>();
        mapKey.put("appId", "YOUR_APP_ID");
        mapKey.put("timeStamp", strTimeStamp);
        mapKey.put("signature", strKey);
        String strKeys= com.alibaba.fastjson.JSON.toJSONString(mapKey).toString();
        OkHttpClient mOkHttpClient = new OkHttpClient();

        Headers.Builder headerbBuilder=new Headers.Builder();
        headerbBuilder.add("appId","YOUR_APP_ID");
        headerbBuilder.add("timeStamp",strTimeStamp);
        headerbBuilder.add("signature",strKey);
        headerbBuilder.add("tokenSign",token);

        // The body is serialized again from the same map, so it matches the string that was
        // signed.
        Request request = new Request.Builder()
                .url("http://server.example:7700/App/QueryPaginationList")
                .headers(headerbBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), com.alibaba.fastjson.JSON.toJSONString(map).toString()))
                .build();

        //创建Call
        Call call = mOkHttpClient.newCall(request);
        //发送请求并获取服务器返回的数据
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 99 is the shared failure code, also used when parsing fails, so callers should
                // not pass 99 as icode.
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int i =0;
                // 回调在子线程中执行，结果通过Handler通知

                 String str1=  response.body().string();
                try {
                // 转化为JSON对象
                JSONObject jsObj = new JSONObject(str1);
                int size = jsObj.length();
                //取"data"里的数据（要用[ ],不能用{ }）
                // 得到"data"的数据，是一个JSONArray
                JSONArray jsonArray = jsObj.getJSONArray("data");
                for (i = 0; i < jsonArray.length(); i++) {
                    // 把遍历到的数据重新组成一个JSONObject
                    JSONObject jsObji = jsonArray.getJSONObject(i);
                    recordId= ToolFun.F_StringToInt(jsObji.getString("id").toString());
                    date = ToolFun.F_StringDealNull(jsObji.getString("kqrq").toString());
                    // Slashes in the date are turned into dashes, e.g. "a/b/c" becomes "a-b-c".
                    date=date.replace("/", "-");
                    weekName = ToolFun.F_StringDealNull(jsObji.getString("weekname").toString());
                    time=ToolFun.F_StringDealNull(jsObji.getString("kqsj").toString());
                    // A non-empty time keeps only the part after the first space; a value with no
                    // space throws an index error, caught below as failure 99.
                    if (!time.equals("")){
                        String[]  _Str=time.split(" ");
                        time=_Str[1];
                    }
                    reminder=ToolFun.F_StringDealNull(jsObji.getString("kqtx").toString());
                    location=ToolFun.F_StringDealNull(jsObji.getString("kqwz").toString());
                    memberName=ToolFun.F_StringDealNull(jsObji.getString("mname").toString());

                    status=ToolFun.F_StringToInt(jsObji.getString("kqstate").toString());
                    latitude=ToolFun.F_StringToDdb(jsObji.getString("lat").toString());
                    longitude=ToolFun.F_StringToDdb(jsObji.getString("lng").toString());

                    // Records added before an exception stay in items even though the failure code
                    // is sent.
                    currentItem=new Item_TykKq(recordId,status,memberName,date,
                            weekName,time,reminder,location,latitude,longitude);

                    items.add(currentItem);
                }
                // Sent only after every element has been parsed, so the receiver sees the complete
                // page.
                Message message = new Message();
                message.what = resultCode;
                mHandler.sendMessage(message);
                } catch (Exception e) {
//抛出异常,捕捉异常
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });

    }

}
