/*
 * Runs one paged query on a background thread and turns each returned row into an Item_TdInfo that
 * holds only the tdmc and tdbh values, with every other constructor slot zero or empty. run()
 * builds the query body, signs it with an MD5 over the sorted characters of timestamp plus body
 * JSON, and posts it asynchronously with OkHttp. The callback fills tdInfoList and then sends the
 * caller's Handler a message whose what is resultCode on success or 99 on any network or parse
 * failure, so getTdInfo() should be read only after that message arrives.
 */
package com.beltavex.td;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.td.Item_TdInfo;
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

public class Data_GetTdName_Dtg extends Thread {

    private int resultCode;  // handler 处理 message
    private String tdName;
    private int tdNo;
    private Item_TdInfo lastItem;
    private Context context;

    private int pageStatus=0;
    private long tdId;
    private String whereClause;
    /**
     * Filled from the OkHttp callback thread, not from this thread; the Handler message is sent
     * only after the last add.
     */
    private ArrayList<Item_TdInfo> tdInfoList=new ArrayList<Item_TdInfo>();
    public ArrayList<Item_TdInfo> getTdInfo(){ return tdInfoList; }

    public Handler mHandler=new Handler();   //界面线程Handler用于处理此线程对界面的操作

    private String tokenSign="";
    private int pageCount;


    /**
     * Replaces the default mHandler with the caller's handler, so results go to that handler's
     * Looper; a resCode of 99 would make success look the same as failure.
     */
    public Data_GetTdName_Dtg(Context context, long tdId, String whereClause, Handler handler, int resCode, String tokenSignStr){
        this.context=context;
        this.tdId=tdId;
        this.whereClause=whereClause;
        this.mHandler=handler;
        this.resultCode=resCode;
        this.tokenSign=tokenSignStr;
    }


    @Override
    public void run() {
        super.run();
        Long tsLong = new Date().getTime();
        SecretUtil encryptUtil = new SecretUtil();
        String cs = String.valueOf(tsLong);
        // Keeps the first ten digits of the millisecond clock, i.e. whole seconds: 1234567890123
        // becomes 1234567890. The same string is signed and sent as the timeStamp header, so the
        // two always match.
        String timeStamp = cs.substring(0,10);

        //定义参数
        String uuidStr="30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String cols = "e6deee74f497c1cc05fbe6bd40394ef644199274aee80b515f22efc8654df15f";
        String tablename = "1f4bd7039cc1424a9cb44e3124ecc9eba903c7e5a53376f6a52f47a5f28f0b5a";
        String strwhere = this.whereClause;
        String orderBy = "463bb549428d1df69dbd269ed50da24c";
        String pageIndex= encryptUtil.encrypt("1");  //页索引
        String pageSize = encryptUtil.encrypt("100"); //页大小

        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("uuid",uuidStr);
        bodyMap.put("cols",cols);
        bodyMap.put("tablename",tablename);
        bodyMap.put("strwhere",strwhere);
        bodyMap.put("OrderBy",orderBy);
        bodyMap.put("PageIndex",pageIndex);
        bodyMap.put("PageSize",pageSize);


        //拼接字符串
        StringBuffer sb = new StringBuffer();
        sb.append(timeStamp).append(JSON.toJSONString(bodyMap).toString());
        char[] ac=sb.toString().toCharArray();
        // Sorting makes the digest depend only on which characters appear, not their order:
        // timestamp 10 and body {} join to 10{} and sort to 01{} before hashing.
        Arrays.sort(ac);
        String subStr = String.valueOf(ac);
        //MD5 加密
        String singatureMD5 = DigestUtils.md5Hex(subStr);

        //Header
        Map<String,Object> headMap = new HashMap<>();
        headMap.put("appId","YOUR_APP_ID");
        headMap.put("timeStamp",timeStamp);
        headMap.put("signature",singatureMD5);
        JSON.toJSONString(headMap).toString();

        OkHttpClient client=new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStamp);
        builder.add("signature",singatureMD5);
        // tokenSign travels only as a header and is not part of the signed string.
        builder.add("tokenSign",tokenSign);
        Request httReq =new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(bodyMap).toString()))
                .build();
        
        // enqueue returns at once, so run() ends before any response; all result handling happens
        // in this callback on an OkHttp worker thread.
        client.newCall(httReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // 99 is the code shared by network errors and response parsing errors.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String resStr=response.body().string();//这个就是返回来的结果
                try {
                    JSONObject jresult=new JSONObject(resStr);
                    int predictNo = jresult.length();
                    // A response without a data array throws here and is reported as 99; an empty
                    // array adds nothing yet still reports success.
                    JSONArray jdatelist= jresult.getJSONArray("data");
                    for(int i=0;i<jdatelist.length();i++) {
                        JSONObject jdata = jdatelist.getJSONObject(i);
                        tdName="";
                        tdNo=0;
                        tdName=jdata.getString("tdmc").toString();
                        tdNo=ToolFun.F_StringToInt(jdata.getString("tdbh").toString());
                        // A row missing tdmc or tdbh throws, leaving earlier rows in tdInfoList
                        // while the handler gets 99.
                        lastItem=new Item_TdInfo(tdName,0,tdNo,0,0,0,0,0,"",0,0,0,0,0,"","",0,0,0,0,"","",0,0,0,"",0);
                        tdInfoList.add(lastItem);  //缓存信息
                    }

                    //发通知消息给handler
                    Message msg = new Message();
                    msg.what = resultCode;

                    mHandler.sendMessage(msg);
                }
                catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

}
