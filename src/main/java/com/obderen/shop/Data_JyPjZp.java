/*
 * Fetches up to five picture-address rows for one PjId from the paginated query endpoint and
 * collects each picdz value into ArrZp. run() builds an encrypted query map, signs it with a
 * seconds timestamp, and posts it asynchronously with OkHttp. The response callback fills the
 * list, then sends a Message whose what is xIndex to the supplied Handler. Callers should read
 * getArrClZp() only after that message arrives.
 */
package com.obderen.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

public class Data_JyPjZp extends Thread{
    private Context Con;
    /**
     * Field initializers run before the constructor body, so this default Handler is created on
     * the constructing thread, which therefore needs a Looper. The constructor then replaces it.
     */
    public Handler mHandler = new Handler();
    private int xIndex;
    private int Ipjid;
    private int Iport=0;
    private ArrayList<String> ArrZp = new ArrayList<String>();//评论图片

    public Data_JyPjZp (Context context,int pjid,Handler mHandler,int intx,int iport){
        this.Con=context;
        this.Ipjid=pjid;
        this.mHandler=mHandler;
        this.xIndex=intx;
        this.Iport=iport;
    }
    /**
     * Returns the live list, not a copy, and it is filled on OkHttp's callback thread.
     */
    public ArrayList<String> getArrClZp(){return  ArrZp;}

    @Override
    public void run() {
        super.run();
        //得当前时间时间戳
            Date Tdate=new Date();
            long L=Tdate.getTime();
            SecretUtil Se=new SecretUtil();
            // The first 10 digits of the millisecond value give seconds, e.g. 1234567890123
            // becomes "1234567890". This one string feeds both the signature and the timeStamp
            // header.
            String strSq=String.valueOf(L).substring(0,10);
        //加密后就是这个样子了
        String uuid=Se.encrypt("YOUR_CLIENT_UUID");
        String cols=Se.encrypt("PicDz");
        String strwhere=Se.encrypt("and PjId="+String.valueOf(Ipjid));
        String orderby=Se.encrypt("id asc");
        String pageindex=Se.encrypt("1");
        String pagesize=Se.encrypt("5");
        String tablename=Se.encrypt("WdhlMall.dbo.T_Goods_Deals_Pj_Pic");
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
        // enqueue returns at once, so run() and this thread end before any reply. The callbacks
        // run on OkHttp's threads.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException a) {
                a.printStackTrace();
                Message msgmsg = new Message();
                // The handler gets xIndex here too, the same what as on success, with ArrZp left
                // as it was.
                msgmsg.what = xIndex;
                mHandler.sendMessage(msgmsg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strrev=response.body().string(); //获得返回结果
                try{
                    JSONObject jsonrev = new JSONObject(strrev);
                    int recount=jsonrev.length();
                    // Every element of data needs a picdz key. A non-JSON body or missing key
                    // throws into the catch below, which sends no message.
                    JSONArray Arr=jsonrev.getJSONArray("data");
                    for (int i = 0; i < Arr.length(); i++) {
                        JSONObject obj=Arr.getJSONObject(i); //获得当前对象
                        String strPicDz = obj.getString("picdz").toString();
                        ArrZp.add(strPicDz);
                    }
                    Message msgmsg = new Message();
                    msgmsg.what = xIndex;
                    mHandler.sendMessage(msgmsg);
                }catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

}
