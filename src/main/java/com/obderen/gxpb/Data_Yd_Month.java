/*
 * Fetches per-day exercise statistics of one calendar month for one queryId and turns them into
 * Item_YdMy objects tagged with that year and month. It follows the same sequence as the term
 * query. start() signs and enqueues the request and returns, and the OkHttp callback then parses
 * rows into items, using instance fields as per-row scratch, before a Handler message marks the
 * end. Only success sends messageCode; network and parse failures both send what = 99, so the
 * handler tells failure apart by code rather than by an empty list.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdMy;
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

public class Data_Yd_Month extends Thread {
    private String label;
    /**
     * The field initializer runs before the constructor assigns the argument, so the constructing
     * thread needs a Looper for this no-argument Handler.
     */
    public Handler mHandler=new Handler();
    private Context context;
    private String token="";
    private Item_YdMy item;
    private int status = 0;
    private long queryId = 0;
    /**
     * Filled only inside onResponse and cleared again if parsing fails.
     */
    private ArrayList<Item_YdMy> items = new ArrayList<Item_YdMy>();//查询出来的对象的集合

    // 待查询的数据
    private String date;
    private String week;
    private double distance=0.0;
    private double assessDistance=0.0;
    private int score=0;
    private int assessCount=0;
    private int totalCount=0;
    private int validCount=0;
    private String calories;
    private int messageCode=0;
    // 对应的期数
    private int day=0;
    /**
     * year and month go to the server as the first two table-function arguments and are also
     * copied into every item.
     */
    private int year=0;
    private int month=0;
    /*
     *param year，月数据所在的年
     *param month，月数据所在的月
     *param queryId  查询的终端最长的Id
     *param mHandler  处理消息的Handler
     *messageCode   对应的消息
     * */
    public Data_Yd_Month(int year, int month, long queryId, Handler mHandler, int messageCode, String token)
    {
        this.year=year;
        this.month=month;
        this.queryId=queryId;
        this.mHandler=mHandler;
        this.messageCode=messageCode;
        this.token=token;
    }

    /**
     * Returns the list field itself; read it only after the success message arrives, because the
     * callback thread is still adding rows before that.
     */
    public ArrayList<Item_YdMy> getLc()
    {
        return items;
    }

    @Override
    public void run()
    {
        super.run();
        long time=new Date().getTime();
        SecretUtil SU=new SecretUtil();
        // 包含时间戳的timestamp
        String timestamp = String.valueOf(time).substring(0,10);
        // Each query clause is transformed by SecretUtil.encrypt, and only the transformed strings
        // are sent.
        String uuid=SU.encrypt("wdrunandroid_"+String.valueOf(queryId));
        String strwhere=SU.encrypt("and rq<>''");
        String orderby=SU.encrypt("rq desc");
        // Argument order here is year, month, queryId, e.g. month 6 and queryId 42 give
        // (year,6,42) before encryption.
        String tablename=SU.encrypt("WdhlSport.dbo.IFN_Statistic_EveryDay("+String.valueOf(this.year)+","+String.valueOf(this.month)+","+String.valueOf(queryId)+")");

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uuid", uuid);
        // A fixed string, sent as is.
        paramsMap.put("cols", "b8550c607e6973fee66991cc32b530f5b4f353805a8e3ce0ea428b8662c14b807268e50a24b4e6c8a4b58429cf06b1bc845944e51da09fa72fff2dffb0a3eafa4cef59ccf8a60f40ed4488f7cf8531d5");
        paramsMap.put("tablename", tablename);
        paramsMap.put("strwhere",strwhere);
        paramsMap.put("OrderBy",orderby);

        // 构造签名
        // 参数字典
        String parametersStr =JSON.toJSONString(paramsMap).toString();
        char[] ascii=(timestamp+parametersStr).toCharArray();
        // Sorting the characters makes the MD5 independent of map key order; e.g. timestamp "21"
        // with body "{a}" is hashed as "12a{}".
        Arrays.sort(ascii);
        // 计算Md5结果
        String sig=DigestUtils.md5Hex(String.valueOf(ascii));

        // 构造header参数
        Map<String, Object> headerMap = new HashMap<String, Object>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timestamp);
        headerMap.put("signature", sig);

        String header =JSON.toJSONString(headerMap).toString();

        OkHttpClient mOkHttpClient=new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp",timestamp);
        builder.add("signature",sig);
        // The token is sent as its own header and is not part of the signed text.
        builder.add("tokenSign",this.token);
        // The body is serialized from the same map as the signed text, so any change to paramsMap
        // after signing would make the two differ.
        Request request = new Request.Builder().url("http://query.example:7700/App/Query").headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(paramsMap).toString())).build();
        Call call = mOkHttpClient.newCall(request);
        // run() finishes right after enqueueing, and the callbacks below run on an OkHttp worker
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败也通知调用方
                Message message=new Message();
                // Uses 99 instead of messageCode, and items is left empty.
                message.what=99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // An IOException from reading the body escapes before the try, so no message is
                // sent in that case.
                String result=response.body().string();
                try {
                    // 获取数据
                    JSONObject object=new JSONObject(result.toString());
                    int length=object.length();
                    // A response without a data array throws and is handled by the catch below.
                    JSONArray arr=object.getJSONArray("data");
                    for(int j=0;j<arr.length();j++)
                    {
                        JSONObject item=arr.getJSONObject(j);
                        date=item.getString("rq").toString();
                        // The date is normalised to dash form without the time, e.g. x/y/9
                        // 00:00:00 becomes x-y-9 with day 9; a value without two dashes throws and
                        // is treated as a parse failure.
                        date=date.replace("/","-");
                        String[] days=date.split(" ");
                        date=days[0];
                        // 获取日
                        days=date.split("-");
                        day=ToolFun.F_StringToInt(days[2]);
                        week=item.getString("rqweek").toString();
                        calories=item.getString("kcal").toString();
                        // An empty string in any numeric column becomes zero, but an absent key
                        // throws and the whole batch is discarded.
                        if(item.getString("gls").toString().equals(""))
                        {
                            distance=0;
                        }
                        else
                        {
                            // Divided by 1000, e.g. "800" becomes 0.8.
                            distance=ToolFun.F_StringToDdb(item.getString("gls").toString())/1000;
                        }
                        if(item.getString("sc").toString().equals(""))
                        {
                            score=0;
                        }
                        else
                        {
                            score=ToolFun.F_StringToInt(item.getString("sc").toString());
                        }
                        if(item.getString("khsc").toString().equals(""))
                        {
                            assessCount=0;
                        }
                        else
                        {
                            assessCount=ToolFun.F_StringToInt(item.getString("khsc").toString());
                        }
                        if(item.getString("totalnum").toString().equals(""))
                        {
                            totalCount=0;
                        }
                        else
                        {
                            totalCount=ToolFun.F_StringToInt(item.getString("totalnum").toString());
                        }
                        if(item.getString("validnum").toString().equals(""))
                        {
                            validCount=0;
                        }
                        else
                        {
                            validCount=ToolFun.F_StringToInt(item.getString("validnum").toString());
                        }
                        if(item.getString("khgls").toString().equals(""))
                        {
                            assessDistance=0;
                        }
                        else
                        {
                            // Scaled by 1000 in the same way as the distance.
                            assessDistance=ToolFun.F_StringToDdb(item.getString("khgls").toString())/1000;
                        }
                        // Unlike the term query, the year and month from the constructor are
                        // stored in every item.
                        Item_YdMy obj=new Item_YdMy(date,week,distance,score,calories,year,month,assessDistance,assessCount,totalCount,validCount,day);
                        items.add(obj);
                    }
                    // 发送消息
                    Message message=new Message();
                    // Sent only once all rows are in the list.
                    message.what=messageCode;
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // 错误信息
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Partial results are discarded before the failure code is sent.
                    items.clear();
                    Message message=new Message();
                    // Parse failure reports 99, the same code as a network failure.
                    message.what=99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
