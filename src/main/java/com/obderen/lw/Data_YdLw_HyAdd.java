/*
 * Calls a stored procedure with a user id and two integer settings on its own thread, and reports
 * only success or failure through a Handler. run() packs the three values as named parameters,
 * encrypts them, signs the request map with a seconds timestamp and posts it asynchronously. The
 * callback sends what=xindex when the reply parses and holds a data array, and 215 otherwise. The
 * contents of the reply are never read.
 */
package com.obderen.lw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class Data_YdLw_HyAdd extends Thread {
    /**
     * These defaults are always overwritten by the constructor, so they never reach the request.
     */
    private int Ijflx=2;
    private int Isc=1;
    private int Iport=0;
    private Context Con;
    private long Uid;
    private int xindex=0;
    public Handler mHandler = new Handler();

    public Data_YdLw_HyAdd(long Uid_in,int Ijflx_in,int Isc_in,Handler mHandler,int xIndex,int port){
        this.mHandler=mHandler;
        this.Ijflx=Ijflx_in;
        this.Isc=Isc_in;
        this.Uid=Uid_in;
        this.xindex=xIndex;
	    this.Iport=port;
    }
    @Override
    public void run() {
        super.run();
        long timeStamp = new Date().getTime();
        List<Item_HasMap> list=new ArrayList<Item_HasMap>();
        SecretUtil srt=new SecretUtil();
        // Seconds since the epoch as 10 digits, used both in the signed text and in the timeStamp
        // header.
        String strTimeStamp=String.valueOf(timeStamp).substring(0,10);
        String strUuid=srt.encrypt("wdrunandroid_"+String.valueOf(Uid));
        Map<String,String> map = new HashMap<String,String>();
        // Parameters are name/value pairs whose names carry an @ prefix and are serialized
        // together as one JSON array. That whole array goes to encrypt_No, while the uuid and the
        // procedure name go through encrypt.
        list.add(new Item_HasMap("@hyjflx",String.valueOf(Ijflx)));
        list.add(new Item_HasMap("@hyjfsc",String.valueOf(Isc)));
        list.add(new Item_HasMap("@userid",String.valueOf(Uid)));
        String strproparam = JSON.toJSONString(list).toString();
        String strprocedurename=srt.encrypt("JYAC_HYT.dbo.Pro_Wd_VipPayment");
        String strproparam_srt=srt.encrypt_No(strproparam);
        Map<String,Object> mx=new HashMap<String,Object>();
        mx.put("uuid",strUuid);
        mx.put("procedurename",strprocedurename);
        mx.put("proparam",strproparam_srt);
        // signature: MD5 of the sorted characters of timestamp + request JSON
        char[] data=(strTimeStamp+JSON.toJSONString(mx).toString()).toCharArray();
        // Sorting makes the digest independent of the order in which the HashMap's three keys are
        // serialized.
        Arrays.sort(data);
        String strSignature = DigestUtils.md5Hex(String.valueOf(data));
        Map<String,Object> headers=new HashMap<String,Object>();
        headers.put("appId","YOUR_APP_ID");
        headers.put("timeStamp",strTimeStamp);
        headers.put("signature",strSignature);
        String xxx=JSON.toJSONString(headers).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", strSignature);
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryProcedure")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mx).toString()))
                .build();
        // Both callbacks run on OkHttp's thread after run has returned, and mHandler is the only
        // way back to the caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message mm=new Message();
                mm.what=215 ;
                mHandler.sendMessage(mm);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();

                try {
                    JSONObject jbody=new JSONObject(body);
                    int xcount=jbody.length();
                    // Only the presence of a data array is checked and its contents are ignored,
                    // so success means the reply parsed, not that it held any particular result.
                    JSONArray jdata=jbody.getJSONArray("data");
                    Message mm=new Message();
                    mm.what=xindex ;
                    mHandler.sendMessage(mm);
                }catch(Exception ex){
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    // Parse failures, including a body with no data array, give the same 215 as a
                    // network failure, so the caller cannot tell them apart by what.
                    Message mm=new Message();
                    mm.what=215 ;
                    mHandler.sendMessage(mm);
                }
            }
        });
    }
}
