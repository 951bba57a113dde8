/*
 * Fetches up to 100 ranked rows of statistics for one pair of ids and hands them to the UI as
 * Item_Gx_YxPm objects. run() encrypts the query parts, signs the JSON body with a timestamp and
 * posts it asynchronously with OkHttp. The response callback parses the "data" array into Arr and
 * then sends an empty Message whose what is xIndex to mHandler. Callers start the thread, wait for
 * that message and only then read getInfo(), since Arr is filled on OkHttp's callback thread after
 * run() has returned.
 */
package com.obderen.ydgl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.view.dll.ToolFun;
import com.obderen.gxpb.Item_Gx_YxPm;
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

public class Data_Gx_YxPm  extends Thread {

    private int Iqyid;
    private Item_Gx_YxPm item;
    private int Iyxid;
    public Handler mHandler = new Handler();

    private int xIndex;
    private int Iport = 0;
    private ArrayList<Item_Gx_YxPm> Arr = new ArrayList<Item_Gx_YxPm>();

    private String strYxMc;
    private String strPm;
    private String strZrs;
    private String strKhRs;
    private String strDqYdRs;
    private String strKhGl;
    private String strWcGl;
    private String strZsGl;
    private String strZdGl;
    private String strZgl;
    private long Uid = 0;
    private int Idbrs;
    private double Ddbl;


    /**
     * Only stores the arguments; nothing is requested until the thread is started. Uid is reset to
     * 0 for each new instance.
     */
    public Data_Gx_YxPm(int Iqyid, int Iyxid, Handler mHandler, int xIndex , int Iport) {
        this.Iqyid = Iqyid;
        this.Iyxid = Iyxid;
        this.Uid = 0;
        this.mHandler = mHandler;
        this.xIndex = xIndex;
        this.Iport = Iport;
    }

    /**
     * Returns the live list that the callback appends to, not a copy, so it is complete only once
     * the xIndex message has arrived.
     */
    public ArrayList<Item_Gx_YxPm> getInfo() {

        return Arr;
    }

    @Override
    public void run() {
        super.run();

        Date date = new Date();
        long timestamp = date.getTime();
        SecretUtil secretUtil = new SecretUtil();
        String appsecret = "YOUR_APP_SECRET"; // 创建应用时的appsecret

// 构建加密请求
        String strTimeStamp = String.valueOf(timestamp).substring(0, 10);
        String strMd5_appsecret = secretUtil.encrypt(appsecret);
        String strRamdon_st;
        String strRamdon_where;
        String strRamdon_order;
        String strRamdon_taname;

        strRamdon_st = "top 100 ins2name,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,id,dbrs";
        strRamdon_where = "and ins2name<>''";
        strRamdon_order = "ranking asc";
        // The ids go straight into the function call text, so Iqyid 3 and Iyxid 7 give
        // "...IFN_SportsStatistic_Ins(3,7,0,2)".
        strRamdon_taname = "WdhlSport.dbo.IFN_SportsStatistic_Ins(" + String.valueOf(Iqyid) + "," + String.valueOf(Iyxid) + ",0,2)";

        // Every query part goes through secretUtil.encrypt, so the body only ever carries the
        // encrypted text, never the plain column list, filter, order or table.
        strRamdon_st = secretUtil.encrypt(strRamdon_st);
        strRamdon_where = secretUtil.encrypt(strRamdon_where);
        strRamdon_order = secretUtil.encrypt(strRamdon_order);
        strRamdon_taname = secretUtil.encrypt(strRamdon_taname);


        String applicationId = "YOUR_APP_ID"; // 创建应用时分配的appid

        Map<String, String> postBody = new HashMap<String, String>();
        postBody.put("uuid", strMd5_appsecret);
        postBody.put("cols", strRamdon_st);
        postBody.put("tablename", strRamdon_taname);
        postBody.put("strwhere", strRamdon_where);
        postBody.put("OrderBy", strRamdon_order);
        // This exact string is both signed and posted, so any change to the body has to happen
        // before the signature is computed.
        String body = JSON.toJSONString(postBody).toString();


        // 签名：时间戳与请求体字符排序后取MD5
        char[] arr = (strTimeStamp + body).toCharArray();

        // Sorting the characters makes the signature depend only on which characters occur, not
        // their order. A different HashMap key order in the body therefore gives the same hash,
        // and "21{}" and "12}{" both sort to "12{}".
        Arrays.sort(arr);

        String strSign = DigestUtils.md5Hex(String.valueOf(arr));

        Map<String, String> headCheck = new HashMap<String, String>();
        headCheck.put("appId", applicationId);
        headCheck.put("timeStamp", strTimeStamp);
        headCheck.put("signature", strSign);

        JSON.toJSONString(headCheck).toString();




        OkHttpClient client = new OkHttpClient();

        Headers.Builder headerBuilder = new Headers.Builder();


        // The signing values travel as HTTP headers, while the body holds only the encrypted
        // query.
        headerBuilder.add("appId", applicationId);
        headerBuilder.add("timeStamp", strTimeStamp);
        headerBuilder.add("signature", strSign);

        //加载服务器地址
        Request request = new Request.Builder()
                .url("http://service.example:7700/App/Query")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body))
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, so run() ends before any response arrives, and the callback
        // below runs on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept as a string before it is
                // parsed.
                final String dataFromService = response.body().string();

                try {
                    JSONObject jstemp = new JSONObject(dataFromService);
                    jstemp.length();

                    JSONArray jsonArr = jstemp.getJSONArray("data");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jsonObj = jsonArr.getJSONObject(i);


                        strYxMc = jsonObj.getString("ins2name").toString();

                        strPm = jsonObj.getString("ranking").toString();
                        // Empty fields are replaced with "0" so each item always gets numeric
                        // text; the same rule applies to every count and value below.
                        if (strPm.equals("")) {
                            strPm = "0";
                        }
                        strZrs = jsonObj.getString("zrs").toString();
                        if (strZrs.equals("")) {
                            strZrs = "0";
                        }
                        strKhRs = jsonObj.getString("khrs").toString();
                        if (strKhRs.equals("")) {
                            strKhRs = "0";
                        }
                        strDqYdRs = jsonObj.getString("ydrs").toString();
                        if (strDqYdRs.equals("")) {
                            strDqYdRs = "0";
                        }
                        strKhGl = jsonObj.getString("averexamgls").toString();
                        if (strKhGl.equals("")) {
                            strKhGl = "0";
                        }
                        strWcGl = jsonObj.getString("averkhgls").toString();
                        if (strWcGl.equals("")) {
                            strWcGl = "0";
                        }
                        strZsGl = jsonObj.getString("mingls").toString();
                        if (strZsGl.equals("")) {
                            strZsGl = "0";
                        }
                        strZdGl = jsonObj.getString("maxgls").toString();
                        if (strZdGl.equals("")) {
                            strZdGl = "0";
                        }
                        strZgl = jsonObj.getString("khgls").toString();
                        if (strZgl.equals("")) {
                            strZgl = "0";
                        }

                        // Ddbl is dbrs as a percentage of khrs. For example, dbrs 45 and khrs "60"
                        // give 45/60 = 0.75, then 75.0. It stays 0 when either count is 0, which
                        // avoids dividing by zero.
                        Idbrs = ToolFun.F_StringToInt(jsonObj.getString("dbrs").toString());
                        if (Idbrs==0){
                            Ddbl = 0;
                        }else{
                            if (ToolFun.F_StringToInt(strKhRs)==0){
                                Ddbl = 0;
                            }else{
                                Ddbl = Double.valueOf(Idbrs)/Double.valueOf(strKhRs);
                                Ddbl = Ddbl*100;
                            }
                        }

                        // This overwrites the Iyxid field with each row's id, so after the loop it
                        // holds the last row's id rather than the constructor argument.
                        Iyxid = ToolFun.F_StringToInt(jsonObj.getString("id").toString());

                        item = new Item_Gx_YxPm(strYxMc, strPm,strZrs, strKhRs, strDqYdRs,strKhGl,strWcGl,strZsGl,strZdGl,strZgl,Iyxid,0,"",Idbrs,Ddbl,"","","",0);
                        Arr.add(item);
                    }


                    // The message carries no data, only what = xIndex, so the handler has to read
                    // the rows back through getInfo().
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }



            }

        });



    }
}
