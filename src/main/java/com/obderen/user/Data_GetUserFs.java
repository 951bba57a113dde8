/*
 * Loads one page of up to 100 follower rows for a user from a paginated remote query and hands the
 * results to a Handler. run() encrypts the columns, filter, sort order, page index, page size and
 * view name, signs them with a seconds timestamp and posts them asynchronously. The response
 * callback converts each "data" row into an Item_Fs, appends it to ArrInfo, and then signals the
 * caller. The caller should start the thread and read getArrInfo() only after receiving the
 * message whose what equals InIndex.
 */
package com.obderen.user;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_Fs;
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

public class Data_GetUserFs extends Thread {
    private long Uid;
    private int xIndex,Ipage;
    private int Iport=0;

    private String strUserName,strUserTx,strGzSj,strUserWz,strUserCb,strUserXb;
    private int Ihylx,IvipTs,Iisxhgz,Iuserid,Iid;
    private Item_Fs xItem;
    /**
     * Only the response callback appends here, one Item_Fs per row, in the server's order, which
     * is newest gzsj first.
     */
    private ArrayList<Item_Fs> ArrInfo= new ArrayList<>();
    private String strSop;

    public Handler mHandler=new Handler();

    public ArrayList<Item_Fs> getArrInfo(){
        return ArrInfo;
    }
    private ArrayList<String> ArrMc=new ArrayList<>();
    private ArrayList<String> ArrTx= new ArrayList<>();
    public ArrayList<String> getArrName(){
        return ArrMc;
    }
    public ArrayList<String> getArrTx(){
        return  ArrTx;
    }

    /**
     * Ppage is the page number sent as PageIndex. Iport is stored here, but nothing in run() reads
     * it.
     */
    public Data_GetUserFs(long Uid,int Ppage,Handler xHandler,int InIndex,int iPort) {
        this.Uid=Uid;
        this.mHandler=xHandler;
        this.xIndex=InIndex;
        this.Iport=iPort;
        this.Ipage=Ppage;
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
        String cols = secretUtil.encrypt("username,usertx,yhid,gzsj,vipcb,usersf,usercs,userxb,hylx,vipsyts,gzid");
        //3strwhere
        String strwhere = secretUtil.encrypt("and gzrid="+String.valueOf(Uid));
        //4OrderBy
        String OrderBy = secretUtil.encrypt("gzsj desc");
        // The page index and the fixed page size of 100 are both encrypted like the other
        // parameters. Page n therefore covers at most 100 rows.
        String PageIndex = secretUtil.encrypt(String.valueOf(Ipage));
        String PageSize = secretUtil.encrypt("100");
        //5sqltable
        String sqltable = secretUtil.encrypt("jyac_hyt.dbo.V_User_Fs");
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("cols", cols);
        params.put("tablename", sqltable);
        params.put("strwhere", strwhere);
        params.put("OrderBy", OrderBy);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);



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
        // Only appId, timeStamp and signature are sent as headers on this request.
        hearders.add("appId",appId);
        hearders.add("timeStamp",timeStamp);
        hearders.add("signature",signature);
        //根据URL，以及json对象创建Request
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(hearders.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(params).toString()))
                .build();
        //根据Request创建Call
        Call call = client.newCall(request);
        // The call runs asynchronously, so run() returns before any result exists, and the
        // callbacks below do all reporting.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sends what = 99, which is the same code used for parse errors
                // below.
                e.printStackTrace();
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            /*解析JSON数据*/
            @Override
            public void onResponse(Call call, Response response) throws IOException{
                String result =response.body().string();
                try {
                    JSONObject source =new JSONObject(result);
                    int OP= source.length();
                    JSONArray arr = source.getJSONArray("data");
                    for(int i=0;i<arr.length();i++){
                        // The row fields are shared scratch variables that each iteration
                        // overwrites before building a new Item_Fs.
                        JSONObject tArr = arr.getJSONObject(i);
                        Iid=ToolFun.F_StringToInt(tArr.getString("gzid").toString());
                        strUserName=tArr.getString("username").toString();
                        strUserTx=tArr.getString("usertx").toString();
                        strUserCb=tArr.getString("vipcb").toString();
                        strUserXb=tArr.getString("userxb").toString();
                        strGzSj=tArr.getString("gzsj").toString();
                        // Province and city are joined with a slash, so "A" and "B" become "A/B".
                        // An empty part leaves a bare slash.
                        strUserWz=tArr.getString("usersf").toString()+"/"+tArr.getString("usercs").toString();
                        // An empty member type is mapped to 0 directly instead of being passed to
                        // F_StringToInt.
                        if(tArr.getString("hylx").toString().equals("")){
                            Ihylx=0;
                        }else{
                            Ihylx=ToolFun.F_StringToInt(tArr.getString("hylx").toString());
                        }
                        IvipTs=ToolFun.F_StringToInt(tArr.getString("vipsyts").toString());
                        // This flag and the last constructor argument are always 0 for every row
                        // built here.
                        Iisxhgz=0;
                        Iuserid=ToolFun.F_StringToInt(tArr.getString("yhid").toString());
                        xItem= new Item_Fs(Iid,Iuserid,strUserName,strUserTx,strUserCb, strUserXb,strGzSj,strUserWz,Ihylx,IvipTs,Iisxhgz,0);
                        ArrInfo.add(xItem);
                    }
                    // The success code is sent after the loop finishes, so ArrInfo holds every row
                    // of the page.
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    // Any parse problem, such as a missing "data" array or a missing column, also
                    // reports 99. The handler therefore cannot tell it apart from a network
                    // failure, and any rows already added remain in ArrInfo.
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }



}
