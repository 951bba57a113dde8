/*
 * Fetches a per-user, per-year list of records from a stored-procedure query endpoint on a
 * background thread and hands them to the caller through a Handler. run() builds the encrypted
 * parameter map, signs it and enqueues an asynchronous OkHttp POST, then returns while the
 * callback fills infoList on OkHttp's worker thread. The caller learns the outcome by message:
 * messageWhat once the rows are in infoList, 99 when the request itself fails. getArrJb exposes
 * that same list, so it is only complete once messageWhat has arrived.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_WdPb_PbInfo;
import com.belvotia.pub.Item_HasMap;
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

public class Data_WdYd_3 extends Thread {
    private int seq=0;
    public Handler mHandler=new Handler();
    /**
     * Scratch slots reused by onResponse for every row: only varType and stepNum come from the
     * response, and the rest are reset to zero per row before an item is built.
     */
    private int year,stage,stepNum,count,subCount,doneCount,lastValue,messageWhat;
    private Item_WdPb_PbInfo currentInfo;
    private String varType;
    /**
     * Appended to from the OkHttp callback thread and never cleared; a Thread can be started only
     * once, so each instance yields one result set.
     */
    private ArrayList<Item_WdPb_PbInfo> infoList=new ArrayList<Item_WdPb_PbInfo>();
    private double ratio=0,amount=0;
    private long userId;
    private String token="";
    private int type=0;
    /**
     * handler replaces the field default and receives every message; what is the code sent on
     * success, while a failed call always uses 99.
     */
    public Data_WdYd_3(long userId,int year,int type,Handler handler,int what,String token){
        this.year=year;
        this.userId=userId;
        this.type=type;
        this.mHandler=handler;
        this.messageWhat=what;
        this.token=token;
    }
    public ArrayList<Item_WdPb_PbInfo> getArrJb(){
        return infoList;
    }
    @Override
    public void run() {
        super.run();
        //签名部分
        Date dt=new java.util.Date();
        long timeStamp=dt.getTime();
        ArrayList<Item_HasMap> listParem=new ArrayList<>();
        SecretUtil su=new SecretUtil();
        // The millisecond epoch has 13 digits, so keeping the first 10 gives whole seconds:
        // 1234567890123 becomes "1234567890".
        String timeStamp_slt=String.valueOf(timeStamp).substring(0,10);
        // The uuid is the encrypted form of the fixed prefix plus the user id, e.g. user 42
        // encrypts "wdrunandroid_42".
        String uuid=su.encrypt("wdrunandroid_"+String.valueOf(userId));
        //存储过程参数----start
        HashMap<String,String> hm = new HashMap<>();
        // Parameters are @-named and passed as strings in the order userid, type, year; the whole
        // list is serialized to JSON and then run through encrypt_No as one string.
        Item_HasMap ihm_keys1=new Item_HasMap("@userid",String.valueOf(userId));
        Item_HasMap ihm_keys2=new Item_HasMap("@type", String.valueOf(type));
        Item_HasMap ihm_keys3=new Item_HasMap("@year",String.valueOf(year));
        listParem.add(ihm_keys1);
        listParem.add(ihm_keys2);
        listParem.add(ihm_keys3);
        String paramStr=su.encrypt_No(JSON.toJSONString(listParem).toString());
        hm.put("uuid",uuid);
        // The procedure name is a fixed literal and does not pass through SecretUtil at runtime.
        hm.put("procedurename","6a0e859c96406305f67ce7baa32dbd45fe7664e06f41808255aef009e905359b9c4f44bb70ee1b85d3623a80946458ff");
        hm.put("proparam",paramStr);
        //存储过程参数----End
        //生成签名
        String json_data_sql=JSON.toJSONString(hm).toString();
        // Signature: prepend the seconds timestamp to the body JSON, sort every character, then
        // take the MD5 hex. Because the characters are sorted, the digest depends only on which
        // characters occur, so the HashMap's key order in the JSON cannot change it.
        String jsonString=timeStamp_slt+json_data_sql;
        char[] ach = jsonString.toCharArray();
        Arrays.sort(ach);
        String sort_Json_Data=String.valueOf(ach);
        String md5_sort_Json_Data=DigestUtils.md5Hex(sort_Json_Data.toString());//签名

        Map<String,String> signatureHashMap=new HashMap();
        signatureHashMap.put("appId","YOUR_APP_ID");
        signatureHashMap.put("timeStamp",timeStamp_slt);
        signatureHashMap.put("signature",md5_sort_Json_Data);
        String str_generateSignature=JSON.toJSONString(signatureHashMap).toString();
        //创建一个client实例
        OkHttpClient client = new OkHttpClient();
        //通过Request.Builder()的实例创建一个Request对象，这是一般访问API方式(参数1：接口地址[uri+查询参数])
        //创建请求头
        Headers.Builder headers=new Headers.Builder();
        // The headers carry the same timestamp and signature that were computed over the body;
        // tokenSign passes the caller's token as given.
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp",timeStamp_slt);
        headers.add("signature",md5_sort_Json_Data);
        headers.add("tokenSign",this.token);
        // The body is the same map serialized again, so it must stay unchanged between signing and
        // sending or the signature no longer matches.
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryProcedure").headers(headers.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hm).toString()))
                .build();
        //用新建的Request对象生成一个Call对象
        Call call = client.newCall(request);
        //最后呼叫Call物件的 enqueue 排入佇列，等候 OkHttp 自動取出執行。非同步要用 enqueue
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Network or I/O failure: only the code 99 is sent, with no exception attached.
                Message msg=new Message();
                msg.what=99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response)throws IOException {
                // The body is read before parsing; a missing "data" array or any other parse error
                // drops into the catch below.
                String body = response.body().string();
                try{
                    JSONObject temp_json=new JSONObject(body);
                    int code=temp_json.length();

                    JSONArray data_ja=temp_json.getJSONArray("data");
                    // One item per array element; an empty array still sends messageWhat, leaving
                    // infoList empty.
                    for (int i = 0; i < data_ja.length(); i++) {
                        JSONObject job = data_ja.getJSONObject(i);
                        varType=job.getString("vartype").toString();
                        stage=0;
                        stepNum=ToolFun.F_StringToInt(job.getString("stepnum").toString());
                        count=0;
                        ratio=0.00;
                        subCount=0;
                        doneCount=0;
                        amount=0.00;
                        lastValue=0;
                        // Each item gets the constructor's year with the row's vartype and
                        // stepnum; every other numeric argument is zero here.
                        currentInfo=new Item_WdPb_PbInfo(year,varType,stepNum,stage,ratio,count,0,subCount,doneCount,amount,lastValue);
                        infoList.add(currentInfo);
                    }
                    Message msg=new Message();
                    msg.what=messageWhat;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
