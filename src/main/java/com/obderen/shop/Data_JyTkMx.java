/*
 * Loads the newest sqsj row from V_Goods_Deals_Tk for the deal id given at construction and copies
 * its columns into fields read through the getters. run() encrypts the query parts, signs the
 * timestamp plus body JSON, and posts asynchronously. The OkHttp callback fills the fields and
 * sends a Message with what = xIndex. It sends what = 100 instead when the request or parsing
 * fails. Until the xIndex message arrives, or when no row comes back, the strings stay empty and
 * Izt stays -1.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.belvotia.user.Item_ShAddress;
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

public class Data_JyTkMx extends Thread{
    private int IJyId;
    /**
     * The default Handler is built before the constructor body runs, so the constructing thread
     * needs a Looper even though the argument replaces it.
     */
    public Handler mHandler = new Handler();
    private ArrayList<Item_ShAddress> ArrGzr = new ArrayList<Item_ShAddress>();
    private String strSqr="";
    private String strSqSj="";
    private String strTkYy="";
    private String strSjQrSj="";
    private String strSjTkSj="";
    private String strSjQrSm="";
    /**
     * -1 means no row was parsed. The first parsed zt overwrites it.
     */
    private int Izt=-1;
    private long Uid;
    private int xIndex;
    private int Iport=0;
    private int Id;
    private Item_ShAddress Item;
    private String strSop;

    public Data_JyTkMx(int IJyid,Handler mHandler,int intx,int iport){
        this.IJyId=IJyid;
        this.mHandler=mHandler;
        this.xIndex=intx;
        this.Iport=iport;
    }

    public ArrayList<Item_ShAddress> getArrGzr(){return ArrGzr;}
    public String getstrSjQrSm(){return strSjQrSm;}
    public String getstrSqSj(){return strSqSj;}
    public String getstrTkYy(){return strTkYy;}
    public String getstrSjQrSj(){return strSjQrSj;}
    public String getstrSjTkSj(){return strSjTkSj;}
    public int getIzt(){ return Izt;}

    @Override
    public void run() {
        super.run();
        //得当前时间时间戳
        Date Tdate=new Date();
        long L=Tdate.getTime();
        SecretUtil Se=new SecretUtil();
        // Seconds timestamp taken as the first 10 digits of the millisecond count, e.g.
        // 1234567890123 gives "1234567890". It is shared by the signature and the timeStamp
        // header.
        String strSq=String.valueOf(L).substring(0,10);
        //加密后就是这个样子了
        String uuid=Se.encrypt("YOUR_CLIENT_UUID");
        String cols=Se.encrypt("sqsj,sqyy,sqr,shqrsj,clsj,sjzfje,zt,qrsm");
        String strwhere=Se.encrypt("and jyid="+String.valueOf(this.IJyId));
        String orderby=Se.encrypt("sqsj desc");
        String pageindex=Se.encrypt("1");
        // Page size 1 combined with "sqsj desc" requests only the most recent row for this jyid.
        String pagesize=Se.encrypt("1");
        String tablename=Se.encrypt("WdhlMall.dbo.V_Goods_Deals_Tk");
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
        // run() returns right after enqueue. The fields below are written later on OkHttp's
        // callback thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException a) {
                Message msgna = new Message();
                // 100 is the fixed failure code. A handler can tell it from success only if the
                // caller's xIndex is not 100.
                msgna.what = 100;
                mHandler.sendMessage(msgna);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strrev=response.body().string(); //获得返回结果
                try{
                    JSONObject jsonrev =new JSONObject(strrev);
                    int recount=jsonrev.length();
                    JSONArray Arr=jsonrev.getJSONArray("data");
                    // Each row overwrites every field, so if several rows arrive the last one
                    // wins.
                    for (int i = 0; i < Arr.length(); i++) {
                        JSONObject obj=Arr.getJSONObject(i); //获得当前对象
                        strSqr= obj.getString("sqr").toString();
                        strSqSj=obj.getString("sqsj").toString();
                        strTkYy=obj.getString("sqyy").toString();
                        strSjQrSj=obj.getString("shqrsj").toString();
                        // Builds a display sentence, e.g. clsj "X" and sjzfje "12.5" give "已于X
                        // 向您退款12.5元到支付宝".
                        strSjTkSj="已于"+ obj.getString("clsj").toString()+" 向您退款"+obj.getString("sjzfje").toString()+"元到支付宝";
                        strSjQrSm=obj.getString("qrsm").toString();
                        Izt=ToolFun.F_StringToInt(obj.getString("zt").toString());
                    }
                    Message msgmsg = new Message();
                    msgmsg.what = xIndex;
                    mHandler.sendMessage(msgmsg);
                }catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    // A non-JSON body, missing data array or missing column lands here. Fields
                    // already set by earlier rows keep their values.
                    Message msgna = new Message();
                    msgna.what = 100;
                    mHandler.sendMessage(msgna);
                }

            }
        });
    }
}
