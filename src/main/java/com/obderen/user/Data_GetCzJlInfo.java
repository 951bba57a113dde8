/*
 * Fetches up to 100 rows of one user's records from a remote query endpoint on a background thread
 * and reports the outcome to the caller through a Handler. run() encrypts the column list, filter,
 * sort order and table name, signs them with a timestamp and sends an asynchronous POST. The
 * OkHttp callback parses each row of the "data" array into an Item_CzJl and appends it to xInfo.
 * The caller should start the thread, wait for the message whose what equals the index it passed
 * in, and only then read getCzJlInfo().
 */
package com.obderen.user;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_CzJl;
import com.alibaba.fastjson.JSON;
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

public class Data_GetCzJlInfo extends Thread {
    private long Uid;
    private Context Con;
    private int xIndex;
    private int Iport=0;


    //SqlCmd：top 100 czid,yhid,gmsl,dj,sjje,zflx,zfsj,zssl,hdlx
    //TableName：jyac_hyt.dbo.User_Wdb_CzJl
    //OrderBy：zfsj desc

    private String strCzSj;
    private int Iczlx;
    private int Igmsl;
    private int Ihdlx;
    private double Ddj,Dzj;
    private int Izssl,Iid;

    /**
     * Only the response callback appends to this list; it is never cleared. On a parse error, rows
     * added before the failing row stay in the list.
     */
    private ArrayList<Item_CzJl> xInfo=new ArrayList<>();
    private Item_CzJl Item_CzJl;
    private String strSop;

    public ArrayList<Item_CzJl> getCzJlInfo(){
        return xInfo;
    }
    public Handler mHandler=new Handler();
    private String tokenSign="";

    /**
     * xHandler receives exactly one message per run: InIndex on success, 99 on a network failure,
     * 100 on a response that cannot be parsed.
     */
    public Data_GetCzJlInfo(Context Con,long Uid,Handler xHandler,int InIndex,String tokenSign) {
        this.Con=Con;
        this.Uid=Uid;
        this.mHandler=xHandler;
        this.xIndex=InIndex;
        this.tokenSign=tokenSign;
    }

    @Override
    public void run() {
        super.run();
        long l=new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        //0时间戳
        String xTime = String.valueOf(l).substring(0, 10);
        //1uuid
        String uuid = secretUtil.encrypt("wdrunandroid_"+String.valueOf(Uid));
        //2cols
        String cols = secretUtil.encrypt("top 100 czid,yhid,gmsl,dj,sjje,zflx,zfsj,zssl,hdlx");
        //3strwhere
        String strwhere = secretUtil.encrypt("and yhid="+String.valueOf(Uid));
        //4OrderBy
        String OrderBy = secretUtil.encrypt("zfsj desc");
        //5sqltable
        String sqltable = secretUtil.encrypt("jyac_hyt.dbo.User_Wdb_CzJl");
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("cols", cols);
        params.put("tablename", sqltable);
        params.put("strwhere", strwhere);
        params.put("OrderBy", OrderBy);
        //计算签名：时间戳加参数JSON，字符排序后取MD5
        String parameter = xTime + JSON.toJSONString(params).toString();
        char[] s = parameter.toCharArray();
        Arrays.sort(s);
        String signature = DigestUtils.md5Hex(String.valueOf(s));
        //k请求头设置
        String appId = "YOUR_APP_ID";
        String timeStamp = xTime;
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("appId", appId);
        headerParams.put("timeStamp", timeStamp);
        headerParams.put("signature", signature);
        String headers = JSON.toJSONString(headerParams).toString();
        //l发送请求
        OkHttpClient client= new OkHttpClient();
        //设置请求头
        Headers.Builder hearders = new Headers.Builder();
        hearders.add("appId",appId);
        hearders.add("timeStamp",timeStamp);
        hearders.add("signature",signature);
        // Unlike the other headers, tokenSign comes from the caller and is sent exactly as given.
        hearders.add("tokenSign",tokenSign);
        //根据URL，以及json对象创建Request
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(hearders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(params).toString()))
                .build();
        //根据Request创建Call
        Call call = client.newCall(request);
        // enqueue returns at once, so run() ends before the response arrives. All result handling
        // happens on OkHttp's callback thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed connection or I/O error yields what = 99, and xInfo stays empty.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            /*解析JSON数据*/
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                // The body can be read only once, so it is captured as a string before parsing.
                String result =response.body().string();
                try {
                    JSONObject source =new JSONObject(result);
                    int OP= source.length();
                    JSONArray arr = source.getJSONArray("data");
                    // The fields below act as scratch space that each row overwrites, and every
                    // row becomes a new Item_CzJl.
                    for(int i=0;i<arr.length();i++){
                        JSONObject tArr = arr.getJSONObject(i);
                        strCzSj=tArr.getString("zfsj").toString();
                        // An empty time string is left as is. Otherwise every "/" becomes "-", so
                        // "a/b/c" turns into "a-b-c".
                        if(strCzSj.equals("")){
                        }else{
                            strCzSj=strCzSj.replace("/","-");
                        }
                        Iczlx= ToolFun.F_StringToInt(tArr.getString("zflx").toString());
                        Igmsl=ToolFun.F_StringToInt(tArr.getString("gmsl").toString());
                        Ihdlx=ToolFun.F_StringToInt(tArr.getString("hdlx").toString());
                        // Double.parseDouble throws on an empty or non-numeric price or amount.
                        // That aborts the loop and lands in the catch, which sends 100.
                        Ddj=Double.parseDouble(tArr.getString("dj").toString());
                        Dzj=Double.parseDouble(tArr.getString("sjje").toString());
                        Izssl=ToolFun.F_StringToInt(tArr.getString("zssl").toString());
                        Iid=ToolFun.F_StringToInt(tArr.getString("czid").toString());
                        Item_CzJl=new Item_CzJl(Iid,Igmsl,Izssl,Iczlx,Ihdlx,Ddj,Dzj,strCzSj);
                        xInfo.add(Item_CzJl);
                    }
                    // The success message is sent only after every row has been added, so xInfo is
                    // complete when the handler sees xIndex.
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    // A missing "data" key, a missing field or a bad number all end here with what
                    // = 100.
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }



}
