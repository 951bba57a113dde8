/*
 * Asks the stored-procedure query endpoint for four counts belonging to a user and type, then
 * reports back through a Handler. run() signs and enqueues an asynchronous POST and returns at
 * once. The OkHttp callback parses the reply, stores the counts in fields and sends msgWhat, or
 * sends 99 with the IOException as obj if the call fails. The getters read those fields, so they
 * only reflect the reply after msgWhat has arrived; before that, or if no row came back, they
 * return 0.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_WdYd_4 extends Thread {
    public Handler mHandler=new Handler();
    /**
     * count is never assigned here; the four Num fields are written from the callback thread and
     * read through the getters.
     */
    private int year=0,msgWhat,ywqzNum=0,fwcNum=0,ytxsNum=0,tsNum=0,count=0;
    private long userId;
    private String token="";
    private int type=0;
    /**
     * year is stored but is not among the procedure parameters that run() sends.
     */
    public Data_WdYd_4(long userId,int year,int type,Handler handler,int what,String token){
        this.year=year;
        this.userId=userId;
        this.type=type;
        this.mHandler=handler;
        this.msgWhat=what;
        this.token=token;
    }
    @Override
    public void run() {
        super.run();
        //签名部分
        Date dt=new java.util.Date();
        long timeStamp=dt.getTime();
        ArrayList<Item_HasMap> listParem=new ArrayList<>();
        SecretUtil su=new SecretUtil();
        // Seconds since the epoch, taken as the first 10 of the 13 millisecond digits.
        String timeStamp_slt=String.valueOf(timeStamp).substring(0,10);
        String uuid=su.encrypt("wdrunandroid_"+String.valueOf(userId));
        //存储过程参数----start
        HashMap<String,String> hm = new HashMap<>();
        // Only userid and type are sent, as @-named string parameters serialized to JSON and
        // encrypted together by encrypt_No.
        Item_HasMap ihm_keys1=new Item_HasMap("@userid",String.valueOf(userId));
        Item_HasMap ihm_keys2=new Item_HasMap("@type", String.valueOf(type));
        listParem.add(ihm_keys1);
        listParem.add(ihm_keys2);
        String paramStr=su.encrypt_No(JSON.toJSONString(listParem).toString());
        hm.put("uuid",uuid);
        hm.put("procedurename","6a0e859c96406305f67ce7baa32dbd45db092efdd24772a78062b85942181f5abe9bfc692d64feac11dbb8ec7a3333f3");
        hm.put("proparam",paramStr);
        //存储过程参数----End
        //生成签名
        String json_data_sql=JSON.toJSONString(hm).toString();
        // Signature: timestamp plus body JSON, characters sorted, then MD5 hex; sorting makes the
        // result independent of HashMap key order, and the same values go into the headers.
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
        headers.add("appId","YOUR_APP_ID");
        headers.add("timeStamp",timeStamp_slt);
        headers.add("signature",md5_sort_Json_Data);
        headers.add("tokenSign",this.token);
        // Posts the same map that was signed, with appId, timeStamp, signature and tokenSign
        // headers.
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
                Message msg=new Message();
                msg.what=99;
                // The IOException travels in obj so the receiver can tell why the call failed.
                msg.obj=e;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response)throws IOException {
                String body = response.body().string();
                try{
                    JSONObject temp_json=new JSONObject(body);
                    int code=temp_json.length();

                    JSONArray data_ja=temp_json.getJSONArray("data");
                    // Each row overwrites all four counts, so with several rows only the last
                    // survives; with none, the fields keep their initial 0.
                    for (int i = 0; i < data_ja.length(); i++) {
                        JSONObject job = data_ja.getJSONObject(i);
                        // getString throws if any of these lower-case keys is missing, which skips
                        // the success message.
                        fwcNum=ToolFun.F_StringToInt(job.getString("fwcnum").toString());
                        ywqzNum=ToolFun.F_StringToInt(job.getString("ywqznum").toString());
                        tsNum=ToolFun.F_StringToInt(job.getString("tsnum").toString());
                        ytxsNum=ToolFun.F_StringToInt(job.getString("ytxsnum").toString());
                    }
                    Message msg=new Message();
                    msg.what=msgWhat;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * These getters return whatever the last parsed row set, or 0 before a reply arrives.
     */
    public int getIfwc(){
        return fwcNum;
    }
    public int getIts(){
        return tsNum;
    }
    public int getIytxs(){
        return ytxsNum;
    }
    public int getIywqz(){
        return ywqzNum;
    }
}
