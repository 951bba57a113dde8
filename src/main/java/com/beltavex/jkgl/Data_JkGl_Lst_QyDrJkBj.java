/*
 * Fetches one page of up to 100 health-monitoring records for a monitor id, an item type and a
 * start time from a paginated query endpoint, and turns each returned row into an Item_JkGl
 * appended to a list. run() builds the query parts, encrypts them with SecretUtil, and signs them
 * with an MD5 over the sorted characters of the timestamp plus the JSON. It then enqueues an
 * OkHttp POST and returns at once, and the callback fills items later on an OkHttp thread.
 * Whatever the outcome, the callback sends a message with what = successCode to the handler, which
 * should then read getLc(). The list may be empty, or may hold only the rows parsed before an
 * error.
 */
package com.beltavex.jkgl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jkgl.Item_JkGl;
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

public class Data_JkGl_Lst_QyDrJkBj extends Thread {
    private Context context;// 上下文Context
    private int monitorId;// 项目ID
    private int mType;// 项目下标
    private String startDate;
    private int pageIndex;
    public Handler mHandler = new Handler();
    private int successCode;// 成功代码


    /**
     * Scratch fields overwritten for every row in onResponse; after the loop they hold the last
     * row's values, and only items carries the full result.
     */
    private int itemId = 0;
    private int dataType;
    private int objType;
    private String itemName;
    private String bemName;
    private String checkTime;
    private int type;
    private float valueA;
    private float valueB;
    private int stateCode;
    private String remarks;
    private String recorderName;
    private String recordTime;
    private String ins1Name = "";
    private String ins2Name = "";
    private String ins3Name = "";
    private String bemSex = "";
    private Item_JkGl item;


    /**
     * Written only by the response callback on OkHttp's thread; read it through getLc() after the
     * handler message arrives, since that message is the only thing ordering the writes before the
     * read.
     */
    private ArrayList<Item_JkGl> items = new ArrayList<Item_JkGl>();
    private int count = 0;


    private String token = "";

    public Data_JkGl_Lst_QyDrJkBj(int mMonitorId, int mMType, String mStartDate, Handler handler, int mSuccessCode, int mPageIndex, String mToken) {
        monitorId = mMonitorId;
        mType = mMType;// 体征项目
        this.startDate = mStartDate;// 开始日期
        this.mHandler = handler;
        successCode = mSuccessCode;
        pageIndex = mPageIndex;
        this.token = mToken;
    }
    /**
     * Returns the live list itself, so a caller that reads before the message may see it still
     * growing.
     */
    public ArrayList<Item_JkGl> getLc() {

        return items;
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable does nothing; the real work follows.
        super.run();

        long currentTime = new Date().getTime();//获取当前时间戳
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first 10 digits of the millisecond time, i.e. whole seconds: 1234567890123
        // becomes "1234567890". The same ts goes into the signature and the timeStamp header, so
        // they must stay equal.
        String ts = String.valueOf(currentTime).substring(0, 10);//时间戳

        String secretUuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(0));//加密uuid

        // 单引号转义，避免拼接进查询条件时破坏语句
        String startDateLiteral = startDate == null ? null : startDate.replace("'", "''");

        // Each single quote in startDate was doubled, so a'b is sent as a''b. A null startDate is
        // concatenated as the text null, giving jcsj>='null'. With mType 3 the clause reads "and
        // mtype=3 and jcsj>='…'".
        String secretWhere = "and  mtype=" + String.valueOf(mType) + " and jcsj>='" + startDateLiteral + "'";
        String secretOrderBy = "jcsj desc";
        // Page index and a fixed page size of 100 are sent encrypted, so one run asks for at most
        // 100 rows of page pageIndex.
        String secretIndex = secretUtil.encrypt(String.valueOf(pageIndex));
        String secretSize = secretUtil.encrypt("100");
        // The table expression embeds monitorId, so the target changes with each monitor and is
        // encrypted like the other parts.
        String secretTableName = secretUtil.encrypt("WdhlSport.dbo.IFN_HealthMonitor(" + String.valueOf(monitorId) + ")");
        String secretStrwhere = secretUtil.encrypt(secretWhere);//加密条件
        String secretOrderby = secretUtil.encrypt(secretOrderBy);//加密排序
        String secretPageIndex = secretIndex;//加密页数
        String secretPageSize = secretSize;//加密条数


        Map<String, String> param = new HashMap<>();//加密数据
        param.put("uuid", secretUuid);//uid
        // cols is an already encrypted constant and goes out as is, unlike the values encrypted at
        // run time above.
        param.put("cols", "747427831ec224b2d00ffac6d50e595fbf60fbcd62cb2350bda4a8a3d54e0c1b9b26df224249210793dccb1499d484f1eb20afcda4dd8c0925dec7fb36ffe155de4cea7f09fdf00e1ff43fc157c04924c0b600a72583c248a4c0d67c8e3f94b60954f3847f03b4da0c0359f6d9438527427dfe140e8cdce13fb5320d872a5ddc3fcd1ccd33fa496ec3d504276fa52929887a7edd8d255c8db09dbafcbbeffb78");//列名
        param.put("tablename", secretTableName);//表名
        param.put("strwhere", secretStrwhere);//加密条件
        param.put("OrderBy", secretOrderby);//加密排序
        param.put("PageIndex", secretPageIndex);//加密页数
        param.put("PageSize", secretPageSize);//加密条数

        String json = JSON.toJSONString(param).toString();
        // The signature is the MD5 hex of ts plus the JSON with all characters sorted. HashMap key
        // order therefore does not change it, but any changed character does: ts "31" with JSON
        // "{}" sorts to "13{}" before hashing.
        char[] arr = (ts + json).toCharArray();//混淆拼接字符串 第一位为timestamp，第二位 json
        Arrays.sort(arr);//拼接字符串进行排序
        String ppsjs = String.valueOf(arr);//转string
        String fg = DigestUtils.md5Hex(ppsjs);//md5Hex

        Map<String, String> hearder = new HashMap<>();//headers设置
        hearder.put("appId", "YOUR_APP_ID");//应用
        hearder.put("timeStamp", ts);//时间戳
        hearder.put("signature", fg);//加密签名

        String json1 = JSON.toJSONString(hearder).toString();


        OkHttpClient client = new OkHttpClient();//请求

        Headers.Builder headers = new Headers.Builder();//定义headers
        headers.add("appId", "YOUR_APP_ID");//传入headers数据 应用id
        headers.add("timeStamp", ts);//传入headers数据 加密时间戳
        headers.add("signature", fg);//传入headers数据 加密签名
        // tokenSign carries the login token given to the constructor.
        headers.add("tokenSign", token);//传入headers数据 登录令牌


        // The body is serialized again from the same unchanged map, so it has the same characters
        // that were signed.
        Request request = new Request.Builder()//
                .url("http://service.example:7700/App/QueryPaginationList")//接口
                .headers(headers.build())//传入headers 类
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(param).toString()))//传入加密后的data
                .build();

        // enqueue returns immediately, so run() ends and the callbacks below run later on an
        // OkHttp thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败时同样通知主线程
                Message msgPublic = new Message();
                // Failure sends the same what code as success, so the receiver cannot tell them
                // apart and finds items empty.
                msgPublic.what = successCode;
                mHandler.sendMessage(msgPublic);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();//加密的返回值


                try {
                    JSONObject jsonObject = new JSONObject(result);//返回json

                    int iCount = jsonObject.length();//获取json的个数
                    // A missing data key throws here and lands in the catch, leaving items empty.
                    JSONArray liCount = jsonObject.getJSONArray("data");//获取data
                    // 遍历所有the data array

                    for (int i = 0; i < liCount.length(); i++) {

                        JSONObject sonObj2 = liCount.getJSONObject(i);

                        // getString throws on any missing column, so one incomplete row ends the
                        // loop; rows already added stay in items.
                        itemId = ToolFun.F_StringToInt(sonObj2.getString("id").toString());// 记录id
                        // dataType is fixed at 2 for every row.
                        dataType = 2;
                        objType = ToolFun.F_StringToInt(sonObj2.getString("mobjtype").toString());// 用户匹配类型
                        bemName = ToolFun.F_StringDealNull(sonObj2.getString("bemname").toString());// 服务对象名称
                        checkTime = ToolFun.F_StringDealNull(sonObj2.getString("jcsj").toString());// 监测日期
                        itemName = ToolFun.F_StringDealNull(sonObj2.getString("mname").toString());// 项目名称
                        type = ToolFun.F_StringToInt(sonObj2.getString("mtype").toString());// 对象类型
                        // A blank mvala becomes 0; a non-numeric one makes Float.valueOf throw
                        // NumberFormatException, which the catch handles. mvalb below follows the
                        // same rule.
                        if (ToolFun.F_StringDealNull(sonObj2.getString("mvala").toString()).equals("")) {
                            valueA = 0;// 对象内容1
                        } else {
                            valueA = Float.valueOf(sonObj2.getString("mvala").toString());// 对象内容1
                        }
                        if (ToolFun.F_StringDealNull(sonObj2.getString("mvalb").toString()).equals("")) {
                            valueB = 0;// 对象内容2
                        } else {
                            valueB = Float.valueOf(sonObj2.getString("mvalb").toString());// 对象内容2
                        }

                        stateCode = ToolFun.F_StringToInt(sonObj2.getString("mstate").toString());// 状态代码
                        remarks = ToolFun.F_StringDealNull(sonObj2.getString("remarks").toString());// 备注
                        recorderName = ToolFun.F_StringDealNull(sonObj2.getString("recordername").toString());// 记录人

                        recordTime = ToolFun.F_StringDealNull(sonObj2.getString("jlsj").toString());// 记录日期


                        bemSex = ToolFun.F_StringDealNull(sonObj2.getString("bemsex").toString());//服务的对象性别
                        ins2Name = ToolFun.F_StringDealNull(sonObj2.getString("ins2name").toString());

                        ins3Name =ToolFun.F_StringDealNull(sonObj2.getString("ins3name").toString());

                        item = new Item_JkGl(itemId, dataType, objType, bemName, checkTime, itemName, type, valueA, valueB, stateCode, remarks, recorderName, recordTime, ins1Name, ins2Name, ins3Name,bemSex);

                        items.add(item);// 将数据加到列表里

                    }

                    // 通知主线程数据已处理完成
                    Message msgPublic = new Message();
                    // Sent only after the whole array is parsed, so on this path the list is
                    // complete when the message is handled.
                    msgPublic.what = successCode;
                    mHandler.sendMessage(msgPublic);

                } catch (Exception e) {

                    // 出错时同样通知主线程
                    Message msgPublic = new Message();
                    // Parse errors also report successCode, possibly with a partial list.
                    msgPublic.what = successCode;
                    mHandler.sendMessage(msgPublic);

                }
            }
        });


    }
}
