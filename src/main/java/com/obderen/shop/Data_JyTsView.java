/*
 * Loads one row from V_Shop_Ts whose id equals the ITsId passed in and exposes its text, picture,
 * time, result and status columns through getters. run() encrypts the query parts, signs the
 * seconds timestamp plus body JSON with a sorted-character MD5, and posts the request
 * asynchronously. The OkHttp callback copies the columns into fields and then sends a Message with
 * what = xIndex to the caller's Handler. On network or parsing failure it sends what = 100
 * instead. Values are valid only after the xIndex message. With no matching row, the strings
 * remain empty and Izt remains -1.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_JyTsView extends Thread {
    private int ITsId;
    /**
     * Built before the constructor body, so construction must happen on a thread with a Looper.
     * The constructor argument then replaces it.
     */
    public Handler mHandler = new Handler();
    private String strTsNr="";
    private String strTsYy="";
    private String strTsPic="";
    private String strTsSj="";
    private String strClSj="";
    private String strWcSj="";
    private String strClJg="";
    /**
     * Stays -1 until a row's zt column is parsed.
     */
    private int Izt=-1; //状态
    private int xIndex;
    private int Iport=0;
    private String strSop;

    public Data_JyTsView(int ITsId,Handler mHandler,int intx,int iport){
        this.ITsId=ITsId;
        this.mHandler=mHandler;
        this.xIndex=intx;
        this.Iport=iport;
    }

    /**
     * Returns the id passed to the constructor, not a value read from the response.
     */
    public int getITsId(){return ITsId;}
    public String getstrTsNr(){return strTsNr;}
    public String getstrTsYy(){return strTsYy;}
    public String getstrTsPic(){return strTsPic;}
    public String getstrTsSj(){return strTsSj;}
    public String getstrClSj(){return strClSj;}
    public String getstrWcSj(){return strWcSj;}
    public String getstrClJg(){return strClJg;}
    public int getIzt(){
        return Izt;
    }

    @Override
    public void run() {
        super.run();
        //得当前时间时间戳
        Date Tdate=new Date();
        long L=Tdate.getTime();
        SecretUtil Se=new SecretUtil();
        // Seconds timestamp: the first 10 characters of the millisecond string, e.g. 1234567890123
        // yields "1234567890". The same value goes into the signature and the timeStamp header.
        String strSq=String.valueOf(L).substring(0,10);
        //加密后就是这个样子了
        String uuid=Se.encrypt("YOUR_CLIENT_UUID");
        // Twelve columns are requested, but the callback reads only eight of them.
        String cols=Se.encrypt("id,shopid,userid,jyid,tsyy,tsxq,jlsj,zt,clsj,clwcsj,cljg,tspic");
        String strwhere=Se.encrypt("and  id="+String.valueOf(this.ITsId));
        String orderby=Se.encrypt("id asc");
        String pageindex=Se.encrypt("1");
        String pagesize=Se.encrypt("1");
        String tablename=Se.encrypt("WdhlMall.dbo.V_Shop_Ts");
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("uuid",uuid);
        postData.put("cols",cols);
        postData.put("tablename",tablename);
        postData.put("strwhere",strwhere);
        postData.put("OrderBy",orderby);
        postData.put("PageIndex",pageindex);
        postData.put("PageSize",pagesize);
        String json = JSON.toJSONString(postData);
        //获得签名,签名前就是上面的postdata的json样式，所谓的签名就是下面的东西
        String strValue=strSq+json.toString();
        char[] c = strValue.toCharArray();
        Arrays.sort(c);
        String strAll=String.valueOf(c);
        // Hashes the sorted characters of timestamp plus json, e.g. "b1a" sorts to "1ab".
        // Reordering keys cannot change it, but the posted body must be this exact json.
        String sign=DigestUtils.md5Hex(strAll);

        Map<String, String> mapfber = new HashMap<String, String>();
        mapfber.put("appId","YOUR_APP_ID");
        mapfber.put("timeStamp",strSq);
        mapfber.put("signature",sign);
        String postStr = JSON.toJSONString(mapfber);
        //请求getway
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",strSq);
        builder.add("signature",sign); //签名也放到头部哦
        Request request = new Request.Builder()
                .url("http://api.shop.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json))
                .build();
        Call call = client.newCall(request);
        // enqueue does not block, so this thread finishes immediately. The callbacks below run on
        // OkHttp's dispatcher threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException a) {
                Message msgna = new Message();
                msgna.what = 100;
                // 100 signals failure regardless of xIndex, so callers should avoid passing 100 as
                // xIndex.
                mHandler.sendMessage(msgna);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strrev=response.body().string(); //获得返回结果
                try{
                    JSONObject jsonrev =new JSONObject(strrev);
                    int recount=jsonrev.length();
                    JSONArray Arr=jsonrev.getJSONArray("data");
                    // Every row rewrites all eight fields, so only the last row's values survive.
                    for (int i = 0; i < Arr.length(); i++) {
                        JSONObject obj=Arr.getJSONObject(i); //获得当前对象
                        strTsNr= obj.getString("tsxq").toString();
                        strTsYy=obj.getString("tsyy").toString();
                        strTsPic=obj.getString("tspic").toString();
                        strTsSj=obj.getString("jlsj").toString();
                        strClSj=obj.getString("clsj").toString();
                        strWcSj=obj.getString("clwcsj").toString();
                        strClJg=obj.getString("cljg").toString();
                        // zt is read as a string and converted with ToolFun.F_StringToInt before
                        // it replaces the -1 default.
                        Izt=ToolFun.F_StringToInt(obj.getString("zt").toString());
                    }
                    Message msgmsg = new Message();
                    msgmsg.what = xIndex;
                    mHandler.sendMessage(msgmsg);
                }catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    // Parsing errors such as a missing data array or column also report 100. Any
                    // fields written before the error keep their new values.
                    Message msgna = new Message();
                    msgna.what = 100;
                    mHandler.sendMessage(msgna);
                }

            }
        });
    }
}
