/*
 * Runs on its own thread to ask a remote query endpoint for a count tied to wdId and typeId, then
 * reports back through a Handler. run builds a parameter map and signs it with an MD5 of the
 * timestamp plus the map's JSON. It posts the map as JSON, with the signature and token in
 * headers, and parses the reply on OkHttp's callback thread. On success it stores the count and
 * sends a Message whose what is resultCode, so callers should read getIcount after that message
 * arrives.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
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

public class Data_TykMyQjCount extends Thread {
    /**
     * Written from the OkHttp callback thread; stays 0 when no rows arrive.
     */
    private int leaveCount =0;
    private int handler = 0;
    private Handler handler2 = new Handler();

    /**
     * Lets the receiving Handler tell this query's completion apart from others.
     */
    private int resultCode=0;
    private int wdId =0;
    private int typeId=0;
    private String token="";
    /**
     * Only stores arguments; nothing is sent until start() runs run().
     */
    public Data_TykMyQjCount(int wdid,int tyb,Handler handlerS,int icode,String tokens){
        handler2=handlerS;
        resultCode=icode;
        wdId=wdid;
        typeId=tyb;
        token=tokens;
    }

    /**
     * Meaningful only after the resultCode message has been handled.
     */
    public int getIcount(){
        return leaveCount;
    }

    @Override
    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil su= new SecretUtil();
        // Keeps the first ten digits of the millisecond clock, i.e. whole seconds, e.g.
        // 1700000000123 becomes "1700000000".
        String strTimeStamp=String.valueOf(timestamp).substring(0,10); // 时间戳
        String strUUID = su.encrypt("YOUR_CLIENT_UUID");
        String strCols=      "9f1b1dbda44185bf18f0add46148835413bdb31eef66bfe83acc27851bd6c10b"; // 字段名
        String strTableName=  "822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299a17dfb8baa3e7499dc5515a20245589e4a5cb5a3d9552e75c4f0e3ef5bd697c0"; // 表名
        // With wdId=5 and typeId=2 the plain text is "and wdid=5 and tybid=2" before encryption.
        String strWhere=su.encrypt("and wdid="+String.valueOf(wdId)+" and tybid="+String.valueOf(typeId));   //查询条件
        String strOrderBy=    "84f77cb91459757c7a14655d45a37c97" ; // 排序条件


        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", strUUID);
        map.put("cols", strCols);
        map.put("tablename", strTableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", strOrderBy);


        // The same map is serialized again for the request body, so the signed text and the sent
        // text come from identical contents.
        String strMap = com.alibaba.fastjson.JSON.toJSONString(map).toString();
        String key=strTimeStamp+strMap;
        char[] a = key.toCharArray(); /* 把String转化为char类型数组 */
        // Sorting makes the signature depend only on which characters occur, e.g. "b1a" becomes
        // "1ab".
        Arrays.sort(a);

        // Yields a 32-character lowercase hex digest.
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

        Request request = new Request.Builder()
                .url("http://server.example:7700/App/Query")
                .headers(headerbBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), com.alibaba.fastjson.JSON.toJSONString(map).toString()))
                .build();

        //创建Call
        Call call = mOkHttpClient.newCall(request);
        //发送请求并获取服务器返回的数据
        call.enqueue(new Callback() {
            // A network failure sends no Message, so the Handler hears nothing.
            @Override
            public void onFailure(Call call, IOException e) {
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
                    // Each row overwrites leaveCount, so the last row's qjsl wins.
                    for (i = 0; i < jsonArray.length(); i++) {
                        // 把遍历到的数据重新组成一个JSONObject
                        JSONObject jsObji = jsonArray.getJSONObject(i);
                        leaveCount = ToolFun.F_StringToInt(jsObji.getString("qjsl").toString());
                    }
                    // Sent even for an empty data array; any parse exception skips it.
                    Message message = new Message();
                    message.what = resultCode;
                    handler2.sendMessage(message);
                }catch (Exception e){

                }
            }
        });

    }
}
