/*
 * Fetches one month of step counts for userId and collects them as Item_ClLc date and count pairs.
 * run() encrypts a tablename built from userId, year and month, keeps only rows with a non-empty
 * sdate, newest sdate first, and asks for page 1 of up to 100 rows. The request is signed like the
 * other queries and enqueued, so run() returns before data arrives. The callback fills items on
 * OkHttp's thread, then sends resultWhat on success or 99 on either a network or a parse failure.
 * getLc() should be read only after resultWhat arrives.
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

//说明：查询月步数
public class Data_YdJb_Month extends Thread {

    private Context context;
    /**
     * This default is always overwritten by the constructor's _handler, which receives every
     * result.
     */
    public Handler mHandler = new Handler();
    private int counter = 0;
    private int month;
    private int year;
    private long userId = 0;
    private int resultWhat;
    private Item_ClLc currentItem;
    private ArrayList<Item_ClLc> items = new ArrayList<>();
    /**
     * Returns the live list the callback appends to, not a copy.
     */
    public ArrayList<Item_ClLc> getLc(){
        return items;
    }

    private String num;
    private String date;
    private String title;
    private double weight;

    public Data_YdJb_Month(int _year, int _month, long _userId, Handler _handler, int _what, final String _tokenSign){
        year = _year;
        month = _month;
        userId = _userId;
        mHandler = _handler;
        resultWhat = _what;
        // Field initializers run before the constructor body, so this value replaces the ""
        // default declared below.
        tokenSign = _tokenSign;
    }

    private String tokenSign="";

    @Override
    public void run(){
        super.run();
        long timeStamp = new Date().getTime();
        SecretUtil secretUtil= new SecretUtil();
        // Seconds as a ten-digit string; the signature and the timeStamp header must use this same
        // value.
        String strTimeStamp = String.valueOf(timeStamp).substring(0,10);  //时间戳
        String strUUId = "wdrunandroid_" + String.valueOf(userId);
        strUUId = secretUtil.encrypt(strUUId);
        // Sent exactly as written; unlike the values below, this literal is not passed through
        // encrypt.
        String strCols = "7c53ae413d1d33453b18c764ebee16fca3ea52b9f9f7a5c059604743cf986f18";
        // Rows with an empty sdate are filtered out on the server side by this clause.
        String strWhere = secretUtil.encrypt("and sdate<>''");
        String strOrderBy = secretUtil.encrypt("sdate desc");   //不需要Order By
        // Only the first page of 100 rows is ever requested, so any rows beyond that are not
        // fetched.
        String strPageIndex = secretUtil.encrypt("1");
        String strPageSize = secretUtil.encrypt("100");  //每页行数
        // userId, year and month are inserted comma-separated in that order as the function
        // arguments before the whole name is encrypted.
        String strTableName = secretUtil.encrypt("JYAC_HYT.dbo.A_IFN_Steps_Month(" + String.valueOf(userId) + "," + String.valueOf(year) + "," + String.valueOf(month) + ")");
        Map<String, String> map;
        map = new HashMap<String, String>();
        map.put("uuid", strUUId);
        map.put("cols",strCols);
        map.put("tablename",strTableName);
        map.put("strwhere",strWhere);
        map.put("OrderBy",strOrderBy);
        map.put("PageIndex",strPageIndex);
        map.put("PageSize",strPageSize);
        String item = JSON.toJSONString(map);
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        String stritemEncry =  strTimeStamp + item.toString();
        // MD5 hex of the timestamp plus the posted body, with characters sorted ascending, the
        // same scheme as the other requests.
        char[] chars = stritemEncry.toCharArray();
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));
        //------------------------------------------------相关参数加密----------------------------------------------------------------------------------
        Map<String, String> mapHead ;
        mapHead = new HashMap<String, String>();
        mapHead.put("appId", "YOUR_APP_ID");
        mapHead.put("timeStamp", strTimeStamp);
        mapHead.put("signature", signature);
        String strHEad  = JSON.toJSONString(mapHead);
        String head = strHEad.toString();
        //-----------------------------------------------创建OKHTTP请求-------------------------------------------------------------------------------------------------------------
        OkHttpClient client = new OkHttpClient();
        Headers.Builder secretBuilder = new Headers.Builder();
        secretBuilder.add("appId", "YOUR_APP_ID");
        secretBuilder.add("timeStamp", strTimeStamp);
        secretBuilder.add("signature", signature);
        secretBuilder.add("tokenSign", tokenSign);
        Headers headers = secretBuilder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), item))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the callbacks below run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // The same code 99 covers transport failure and parse failure, so the receiver
                // cannot tell them apart.
                mHandler.sendEmptyMessage(99);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string();

                try {
                    JSONObject json = new JSONObject(strResult);
                    int n = json.length();
                    // A missing "data" array or a missing sdate or snum key throws into the catch.
                    // Items already added for earlier rows remain in the list.
                    JSONArray ary = json.getJSONArray("data");
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject item = ary.getJSONObject(i);
                        date = item.getString("sdate").toString();
                        // Keeps only the text before the first space and turns slashes into
                        // dashes, e.g. "a/b/c 0:00:00" becomes "a-b-c". A value with no space is
                        // kept whole.
                        String[] arr = date.split(" ");
                        date = arr[0].replace("/","-");
                        num = item.getString("snum").toString();
                        // Passes the cleaned date first and the raw snum text second, matching the
                        // Item_ClLc constructor order.
                        currentItem = new Item_ClLc(getDate(),getNum());
                        items.add(currentItem);
                    }
                    // The success message carries no data; the receiver reads the rows via
                    // getLc().
                    Message ms = new Message();
                    ms.what = resultWhat;
                    mHandler.sendMessage(ms);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(99);
                }
            }
        });
    }
    //get
    private String getNum(){
        return this.num;
    }
    private String getDate(){
        return this.date;
    }
}
