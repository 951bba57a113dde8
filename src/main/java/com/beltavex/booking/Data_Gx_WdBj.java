/*
 * Runs one ranking-statistics query against a remote HTTP endpoint and hands the parsed rows to a
 * caller's Handler. run() first picks a table-function expression, column list, filter and sort
 * order from queryType and encrypts each with SecretUtil. It then signs the request: an MD5 over
 * the sorted characters of a seconds timestamp plus the JSON body. The call is enqueued on OkHttp,
 * so run() returns at once and the callback thread fills the shared items list. When parsing
 * finishes it posts messageWhat; on any error it posts the fixed value 99 instead.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_Gx_YxPm;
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

//查询排名统计
public class Data_Gx_WdBj extends Thread{

    /**
     * Set from the constructor's first argument; it goes into the encrypted uuid string on every
     * query, and into the table-function call only for query types 2 and 3.
     */
    private int periodId;
    private int queryType;
    private int messageWhat;

    /**
     * These row fields are scratch space that the callback overwrites for each row, so after
     * parsing they hold only the last accepted row's values.
     */
    private int mineId;
    private int session=0;
    private String ins3Name;
    private String autonumber;
    private String ranking;
    private String zrs;
    private String khrs;
    private String ydrs;
    private String averExamGls;
    private String averKhGls;
    private String minGls;
    private String maxGls;
    private String khGls;
    private int recordId;
    private int dbrs;
    private double rate;
    private int spareInt;
    private Item_Gx_YxPm item;
    /**
     * The no-argument Handler constructor needs a Looper on the constructing thread, so the object
     * must be built on such a thread even though the constructor replaces this Handler.
     */
    public Handler mHandler = new Handler();

    /**
     * Appended to from OkHttp's callback thread; it is complete only once messageWhat has been
     * posted.
     */
    private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();
    private String token="";
    private int spareCount=0;

    public Data_Gx_WdBj(int xzqId, int queryType, int mineId, int session,
                            Handler mHandler, int messageWhat, String token) {
        this.mineId = mineId;
        this.periodId = xzqId;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.queryType = queryType;
        this.session=session;
        this.token = token;
    }

    /**
     * Returns the live list itself, not a snapshot, so callers should read it only after the
     * completion message arrives.
     */
    public ArrayList<Item_Gx_YxPm> getInfo() {
        return items;
    }

    public void run() {
        super.run();

        long timestamp = new Date().getTime();
        SecretUtil ecretUtil = new SecretUtil();
        // The first ten digits of a 13-digit millisecond time are whole seconds; the same string
        // goes into both the signature input and the timeStamp header.
        String sTimeStamp2=String.valueOf(timestamp).substring(0,10);
        String as=ecretUtil.encrypt("wdrunandroid_"+String.valueOf(periodId));
        String cols="";
        String strwhere="";
        String OrderBy="";
        String tablename="";

        // Types 1 and 3 alias insunname and cusnumber to ins3name and autonumber, so all four
        // types share one parser. Types 0 and 1 pass 0 where 2 and 3 pass periodId. Any other
        // value leaves tablename and cols empty, and they are still sent.
        switch (queryType){
            case 0:
                tablename ="WdhlSport.dbo.IFN_Mine_Ins3_Statistic_Session("+String.valueOf(mineId)+",0,"+String.valueOf(this.session)+")";
                cols="top 500 id,remarks,ins3name,autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
                break;
            case 1:
                tablename ="WdhlSport.dbo.IFN_Mine_InsUn_Statistic("+String.valueOf(mineId)+",0)";
                cols="top 500 id,remarks,insunname as ins3name,cusnumber as autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
                break;
            case 2:
                tablename ="WdhlSport.dbo.IFN_Mine_Ins3_Statistic_Session("+String.valueOf(mineId)+","+String.valueOf(periodId)+","+String.valueOf(this.session)+")";
                cols="top 500 id,remarks,ins3name,autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
                break;
            case 3:
                tablename ="WdhlSport.dbo.IFN_Mine_InsUn_Statistic("+String.valueOf(mineId)+","+String.valueOf(periodId)+")";
                cols="top 500 id,remarks,insunname as ins3name,cusnumber as autonumber,ranking,zrs,khrs,ydrs,averexamgls,averkhgls,mingls,maxgls,khgls,dbrs";
                break;
        }

        // Only the periodId-scoped types 2 and 3 add the ismine=1 condition.
        if (queryType == 2 || queryType == 3)
        {
            strwhere = "and id>0 and ismine=1";
        }
        else
        {
            strwhere = "and id>0";
        }

        OrderBy="ranking asc";

        String encCols=ecretUtil.encrypt(cols);
        String bs=ecretUtil.encrypt(strwhere);
        String cs=ecretUtil.encrypt(OrderBy);
        String ds=ecretUtil.encrypt(tablename);
        Map map = new HashMap();
        map.put("uuid", as);
        map.put("cols", encCols);
        map.put("tablename", ds);
        map.put("strwhere", bs);
        map.put("OrderBy", cs);
        // Sorting the characters makes the signature independent of the order in which the map's
        // keys are serialized. Any ordering of the same JSON yields the same sorted string and the
        // same MD5.
        String sResult =sTimeStamp2+ JSON.toJSONString(map).toString();
        char[] temp = sResult.toCharArray();
        Arrays.sort(temp);//按字符排序
        String jsStr=String.valueOf(temp);

        String sign = DigestUtils.md5Hex(jsStr);
        Map<String, String> value = new HashMap<>();
        value.put("appId","YOUR_APP_ID");
        value.put("timeStamp",sTimeStamp2);
        value.put("signature",sign);
        String tokenStr = JSON.toJSONString(value).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("appId","YOUR_APP_ID");
        headersbuilder.add("timeStamp",sTimeStamp2);
        headersbuilder.add("signature",sign);
        headersbuilder.add("tokenSign",token);

        // The body is the same unchanged map serialized again, so it contains exactly the
        // characters that were signed.
        Request request = new Request.Builder()
                .url("http://query.example:7700/App/Query")//url
                .headers(headersbuilder.build())//请求头
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(map).toString()))
                .build();


        // The network call and parsing run on OkHttp's dispatcher thread, so this thread can end
        // while the request is still pending.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object=new JSONObject(result);
                    int count=object.length();
                    // getJSONArray throws if data is missing or is not an array. That jumps to the
                    // catch, which posts 99.
                    JSONArray jsonArr = object.getJSONArray("data");

                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject itemObject = jsonArr.getJSONObject(i);
                        String id= itemObject.getString("id").toString();
                        // Rows whose id is empty are dropped and never reach items.
                        if (!id.equals("")){
                            ins3Name= itemObject.getString("ins3name").toString();
                            autonumber= itemObject.getString("autonumber").toString();
                            ranking= itemObject.getString("ranking").toString();
                            // Blank numeric strings are normalised to "0" so the item never
                            // carries an empty number.
                            if (ranking.equals("")){
                                ranking="0";
                            }
                            zrs=itemObject.getString("zrs").toString();
                            if (zrs.equals("")){
                                zrs="0";
                            }
                            khrs=itemObject.getString("khrs").toString();
                            if (khrs.equals("")){
                                khrs="0";
                            }
                            ydrs=itemObject.getString("ydrs").toString();
                            if (ydrs.equals("")){
                                ydrs="0";
                            }
                            averExamGls=itemObject.getString("averexamgls").toString();
                            if (averExamGls.equals("")){
                                averExamGls="0";
                            }
                            averKhGls=itemObject.getString("averkhgls").toString();
                            if (averKhGls.equals("")){
                                averKhGls="0";
                            }
                            minGls=itemObject.getString("mingls").toString();
                            if (minGls.equals("")){
                                minGls="0";
                            }
                            maxGls=itemObject.getString("maxgls").toString();
                            if (maxGls.equals("")){
                                maxGls="0";
                            }
                            khGls=itemObject.getString("khgls").toString();
                            if (khGls.equals("")){
                                khGls="0";
                            }
                            // rate is the percentage dbrs/khrs, and it is forced to 0 when either
                            // count is zero, which avoids dividing by zero.
                            dbrs=ToolFun.F_StringToInt(itemObject.getString("dbrs").toString());
                            if (dbrs==0){
                                rate=0;
                            }else{
                                if (ToolFun.F_StringToInt(khrs)==0){
                                    rate=0;
                                }else{
                                    // For example, dbrs 3 and khrs "12" give 3.0/12.0 = 0.25,
                                    // stored as 25.0.
                                    rate=Double.valueOf(dbrs)/Double.valueOf(khrs);
                                    rate=rate*100;
                                }
                            }

                            recordId=ToolFun.F_StringToInt(itemObject.getString("id").toString());
                            item=new Item_Gx_YxPm(
                                    ins3Name,
                                    ranking,
                                    zrs,
                                    khrs,
                                    ydrs,
                                    averExamGls,
                                    averKhGls,
                                    minGls,
                                    maxGls,
                                    khGls,
                                    recordId,
                                    0,
                                    autonumber,
                                    dbrs,
                                    rate,
                                    "",
                                    "",
                                    "",
                                    0,0,"",0
                            );
                            items.add(item);
                        }
                    }
                    // A fresh Message with only what set, so arg1 stays 0 on success.
                    Message message=new Message();
                    message.what=messageWhat;
                    mHandler.sendMessage(message);
                }catch (Exception e){
                    // Rows parsed before the exception stay in items, so after 99 the list may be
                    // partly filled.
                    mHandler.sendEmptyMessage(99);
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure also posts 99, so the caller cannot tell it apart from a
                // parse error.
                mHandler.sendEmptyMessage(99);

            }
        });
    }
}
