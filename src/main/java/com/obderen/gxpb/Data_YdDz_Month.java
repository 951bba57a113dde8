/*
 * Loads a month's list of entries for one id from the paginated query endpoint and returns them
 * through a Handler. run() encrypts the query pieces, signs the request map and enqueues an
 * asynchronous POST. The callback turns each returned row into an Item_ClLc in lcList and sends
 * msgWhat, while network failures and parse errors both send 99 with the exception as obj. getLc
 * returns the live list, which is filled on OkHttp's thread, so it is only complete after msgWhat
 * arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_ClLc;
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

public class Data_YdDz_Month extends Thread {
    private Context context;
    public Handler mHandler=new Handler();
    private int year,month,msgWhat,pageNo=0;
    /**
     * id is the numeric key passed into the table-valued call, together with year and month.
     */
    private long id=0;
    /**
     * Appended to from the callback and never cleared; each thread instance runs once, so it holds
     * one month's result.
     */
    private ArrayList<Item_ClLc> lcList=new ArrayList<Item_ClLc>();
    private Item_ClLc currentItem;
    private String snum,dzrq,sessionKey;
    private double amount;
    private String token="";
    public Data_YdDz_Month(int year,int month,long id,Handler handler,int what,String token){
        this.year=year;
        this.month=month;
        this.id=id;
        this.mHandler=handler;
        this.msgWhat=what;
        this.token=token;
    }
    /**
     * Returns the list itself rather than a copy, so the caller sees the same object the callback
     * fills.
     */
    public ArrayList<Item_ClLc> getLc(){
        return this.lcList;
    }
    @Override
    public void run() {
        super.run();
        Date dt=new java.util.Date();
        long timeStamp=dt.getTime();
        SecretUtil su=new SecretUtil();
        String timeStamp_slt=String.valueOf(timeStamp).substring(0,10);
        // uuid and cols are fixed literals here, so unlike an insert or per-user query this
        // request carries no user-derived uuid.
        String uuid="30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String s_cols="fbee0aa83dad6f83967ee51d0ee306c67a4f57c731dbd0bb5f254f08e47f7bab";
        // The filter, sort and paging values are each encrypted separately; the filter keeps rows
        // whose dzrq is not empty and the sort puts the highest dzrq first.
        String s_where=su.encrypt("and dzrq<>''");
        String s_sort=su.encrypt("dzrq desc");
        // Only page 1 with page size 100 is requested, so at most 100 rows are asked for and no
        // later page is ever fetched.
        String pageIndex=su.encrypt("1");
        String pageSize=su.encrypt("100");
        // The table name is a function call with id, year and month as arguments in that order: id
        // 5, year 7, month 3 end the string with "(5,7,3)".
        String temp_tablename="JYAC_HYT.dbo.A_IFN_Dzs_Month("+String.valueOf(id)+","+String.valueOf(year)+","+String.valueOf(month)+")";
        String s_tablename=su.encrypt(temp_tablename);
        Map<String, String> hm_param = new HashMap();
        hm_param.put("uuid",uuid);
        hm_param.put("cols",s_cols);//参数
        hm_param.put("tablename",s_tablename);//参数
        hm_param.put("strwhere",s_where);//参数
        hm_param.put("OrderBy",s_sort);//参数
        hm_param.put("PageIndex",pageIndex);//参数
        hm_param.put("PageSize",pageSize);//参数
        //签名
        char[] ach_param = (timeStamp_slt+JSON.toJSONString(hm_param).toString()).toCharArray();
        Arrays.sort(ach_param);
        String md5_sort_Json_Data_param =DigestUtils.md5Hex(String.valueOf(ach_param));//签名
        Map<String,String> map_sort_params=new HashMap();
        map_sort_params.put("appId","YOUR_APP_ID");
        map_sort_params.put("timeStamp",timeStamp_slt);
        map_sort_params.put("signature",md5_sort_Json_Data_param);
        String str_generateSignature=JSON.toJSONString(map_sort_params).toString();
        //创建一个client实例
        OkHttpClient client_param = new OkHttpClient();
        //通过Request.Builder()的实例创建一个Request对象，这是一般访问API方式(参数1：接口地址[uri+查询参数])
        //创建请求头
        Headers.Builder headers_param=new Headers.Builder();
        headers_param.add("appId","YOUR_APP_ID");
        headers_param.add("timeStamp",timeStamp_slt);
        headers_param.add("signature",md5_sort_Json_Data_param);
        headers_param.add("tokenSign",this.token);
        // Paginated query endpoint; the headers repeat the timestamp and signature computed above.
        Request request_param = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(headers_param.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hm_param).toString()))
                .build();
        //用新建的Request对象生成一个Call对象
        Call call_param = client_param.newCall(request_param);
        //最后呼叫Call物件的 enqueue 排入佇列，等候 OkHttp 自動取出執行。非同步要用 enqueue
        call_param.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // obtainMessage builds a Message with what 99 and the IOException as obj, and
                // sendToTarget delivers it to mHandler.
                mHandler.obtainMessage(99, e).sendToTarget();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                try{
                    JSONObject temp_json=new JSONObject(body);
                    int code=temp_json.length();

                    JSONArray data_ja=temp_json.getJSONArray("data");
                    for (int i = 0; i < data_ja.length(); i++) {
                        JSONObject job = data_ja.getJSONObject(i);
                        dzrq=job.getString("dzrq").toString();
                        // 只保留日期部分，并把斜杠换成短横线
                        String dzrqs[]=dzrq.split(" ");
                        dzrq=dzrqs[0].replace("/","-");
                        snum=job.getString("snum").toString();
                        // Each item holds the cleaned dzrq and the snum text, in that order.
                        currentItem=new Item_ClLc(dzrq,snum);
                        lcList.add(currentItem);
                    }
                    Message msg=new Message();
                    msg.what=msgWhat;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    mHandler.obtainMessage(99, e).sendToTarget();
                }
            }
        });
    }
}
