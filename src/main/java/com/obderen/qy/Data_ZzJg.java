/*
 * Queries the statistics service for one enterprise's per-department headcount and activity
 * figures, then builds an Item_ZzJg for each department plus enterprise-wide totals and display
 * strings. run() encrypts the query parameters, signs them with a timestamp and posts them
 * asynchronously, so run() returns before any data arrives. The OkHttp callback fills the fields
 * on a background thread and only then sends a Message to mHandler. The what code is xindex on
 * success and 99 on any failure, so the getters hold complete results only after the xindex
 * message has been received.
 */
package com.obderen.qy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

public class Data_ZzJg extends Thread {
    private Context context;
    private int enterpriseId;
    private int userId;
    /**
     * Per-row scratch fields, overwritten on every loop iteration in onResponse; after the loop
     * they hold the last department's values. xindex is the Message.what sent on success.
     */
    private int departmentId,totalCount,onDutyCount,restLeaveCount,businessTrip,borrowedCount,otherCount,totalMileage,avgMileage,totalSteps,avgSteps,xindex,leaveCount,outingCount;
    private String departmentName;
    private String whereClause;
    /**
     * Grows by one item per returned row and is never cleared, so running the same instance twice
     * appends a second set of rows.
     */
    private ArrayList<Item_ZzJg> items = new ArrayList<Item_ZzJg>();
    private Item_ZzJg xItem;
    private int port = 0;
    //主线程Handler
    //接收消息更新界面
    public Handler mHandler = new Handler();

    public int getIqy_zgrs() {
        return enterpriseOnDuty;
    }

    public int getIqy_wcrs() {
        return enterpriseOuting;
    }

    /**
     * The enterprise-wide counters start at zero and are only ever added to in onResponse, once
     * per department row.
     */
    private int enterpriseTotal = 0;

    public int getIqyzrs() {
        return enterpriseTotal;
    }

    public int getIqy_ccrs() {
        return enterpriseBusinessTrip;
    }

    public int getIqy_xjrs() {
        return enterpriseRest;
    }

    public int getIqy_jdrs() {
        return enterpriseBorrowed;
    }

    public int getIqy_qjrs() {
        return enterpriseLeave;
    }

    public int getIqy_qtrs() {
        return enterpriseOther;
    }

    private int enterpriseOnDuty = 0;
    private int enterpriseOuting = 0;
    private int enterpriseBusinessTrip = 0;
    private int enterpriseRest = 0;
    private int enterpriseBorrowed = 0;
    private int enterpriseLeave = 0;
    private int enterpriseOther = 0;


    /**
     * Holds the summary of the last processed row only; each row's own summary is kept in its
     * Item_ZzJg.
     */
    private String personnelSummary = "";
    private String enterpriseSummary = "";


    public ArrayList<Item_ZzJg> getArrInfo(){
        return items;
    }

    public String getstrRsTj() {
        return personnelSummary;
    }

    public String getstrRsTj_Qy() {
        return enterpriseSummary;
    }

    public Data_ZzJg(Context context, int enterpriseId, Handler mHandler, int xindex,int port){
        this.context = context;
        this.enterpriseId = enterpriseId;
        this.mHandler = mHandler;
        this.xindex = xindex;
        this.port = port;
    }

    @Override
    public void run(){
        super.run();

        // Epoch milliseconds as a 13-digit number; keeping the first 10 digits turns it into whole
        // seconds for the timeStamp header and signature.
        long t = new Date().getTime();

        SecretUtil mEncrypt = new SecretUtil();

        String timeStamp = String.valueOf(t).substring(0, 10);
        // Every query value goes through SecretUtil.encrypt before it is serialized, so the JSON
        // body carries only encrypted strings.
        String uuid = mEncrypt.encrypt("YOUR_UUID");
        String cols = mEncrypt.encrypt("id,khrs,jrrs,khgls,steps,averkhgls,aversteps,zrs,iname,ordernum,zgrs,ccrs,wcrs,xjrs,jdrs,qtrs,qjrs");
        String strwhere = mEncrypt.encrypt("and iname<>''");
        String OrderBy = mEncrypt.encrypt("ordernum asc");
        String PageIndex = mEncrypt.encrypt("1");
        // One page of at most 100 rows is requested; departments beyond that are not fetched.
        String PageSize = mEncrypt.encrypt("100");
        // The table expression embeds enterpriseId, so the same instance always queries the
        // enterprise given to the constructor.
        String tablename = mEncrypt.encrypt("WdhlSport.dbo.IFN_SportsStatistic_Ins(" + String.valueOf(this.enterpriseId) + ",0,0,3)");

        Map<String, Object> mapObject = new HashMap<String, Object>();
        mapObject.put("uuid", uuid);
        mapObject.put("cols", cols);
        mapObject.put("tablename", tablename);
        mapObject.put("strwhere", strwhere);
        mapObject.put("OrderBy", OrderBy);
        mapObject.put("PageIndex", PageIndex);
        mapObject.put("PageSize", PageSize);

        // This exact string is both hashed into the signature and sent as the body, so the two
        // must not diverge.
        String dataStr = JSON.toJSONString(mapObject).toString(); // webapi服务时,客户端传递的json数据格式.

        //签名：时间戳与请求体拼接后字符排序，再取MD5
        String strTemp = timeStamp + dataStr;
        // Sorting makes the hash depend only on which characters occur, not their order; for
        // example "21" + "ab" becomes "12ab" before MD5.
        char[] arrTemp = strTemp.toCharArray();
        Arrays.sort(arrTemp);
        String signature = DigestUtils.md5Hex(String.valueOf(arrTemp));

        Map<String, Object> headersObject = new HashMap<String, Object>();
        headersObject.put("appId", "YOUR_APP_ID");
        headersObject.put("timeStamp", timeStamp);
        headersObject.put("signature", signature);
        String headersParams = JSON.toJSONString(headersObject).toString();

        OkHttpClient okHttpClient = new OkHttpClient();
        // The same timestamp and signature go into the HTTP headers so the server can recompute
        // the hash from the body it receives.
        Headers.Builder headers = new Headers.Builder();
        headers.add("appId", "YOUR_APP_ID");
        headers.add("timeStamp", timeStamp);
        headers.add("signature", signature);

        RequestBody formBody=RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),dataStr);
        Request request = new Request.Builder().url("http://api.example:7700/App/QueryPaginationList").headers(headers.build()).post(formBody).build();

        // enqueue runs the call on OkHttp's own thread pool, so this thread ends at once and the
        // callbacks below run on another thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            //连接失败
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                //通知界面数据异常
                Message msg = new Message();
                // 99 is the shared error code; a caller must pass an xindex other than 99 to tell
                // success from failure.
                msg.what  = 99;
                mHandler.sendMessage(msg);
            }
            //响应成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once; the whole JSON text is buffered here.
                String ss = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(ss);
                    int rows = jsonObject1.length();
                    JSONArray data = jsonObject1.getJSONArray("data");
                    for  ( int  i  =   0 ; i  <  data.length(); i ++){
                        JSONObject jsonObject =  data.getJSONObject(i);

                        departmentId = ToolFun.F_StringToInt(jsonObject.getString("id"));
                        departmentName = jsonObject.getString("iname").toString();
                        totalCount = ToolFun.F_StringToInt(jsonObject.getString("jrrs"));
                        onDutyCount = ToolFun.F_StringToInt(jsonObject.getString("zgrs")) ;
                        restLeaveCount = ToolFun.F_StringToInt(jsonObject.getString("xjrs"));
                        businessTrip = ToolFun.F_StringToInt(jsonObject.getString("ccrs"));
                        borrowedCount = ToolFun.F_StringToInt(jsonObject.getString("jdrs"));
                        otherCount = ToolFun.F_StringToInt(jsonObject.getString("qtrs"));
                        leaveCount = ToolFun.F_StringToInt(jsonObject.getString("qjrs"));
                        outingCount = ToolFun.F_StringToInt(jsonObject.getString("wcrs"));

                        totalMileage = ToolFun.F_StringToInt(jsonObject.getString("khgls"));
                        avgMileage = ToolFun.F_StringToInt(jsonObject.getString("averkhgls"));
                        totalSteps = ToolFun.F_StringToInt(jsonObject.getString("steps"));
                        avgSteps = ToolFun.F_StringToInt(jsonObject.getString("aversteps"));

                        // Totals are summed across all rows before the enterprise summary is built
                        // after the loop.
                        enterpriseOnDuty += onDutyCount;
                        enterpriseOuting += outingCount;
                        enterpriseBusinessTrip += businessTrip;
                        enterpriseRest += restLeaveCount;
                        enterpriseBorrowed += borrowedCount;
                        enterpriseLeave += leaveCount;
                        enterpriseOther += otherCount;
                        enterpriseTotal += totalCount;

                        // The seven status labels are on duty, outing, business trip, leave, rest,
                        // borrowed and other. With totalCount 10, onDutyCount 7 and outingCount 3
                        // the string becomes "共10人（在岗7人  外出3人  ）"; zero counts are left out, and
                        // each part keeps its two trailing spaces.
                        personnelSummary = "共" + String.valueOf(totalCount) + "人";
                        String personnelSummaryDescription = "";
                        if(onDutyCount > 0){
                            personnelSummaryDescription += "在岗" + String.valueOf(onDutyCount) + "人  ";
                        }
                        if(outingCount > 0){
                            personnelSummaryDescription += "外出" + String.valueOf(outingCount) + "人  ";
                        }
                        if(businessTrip > 0){
                            personnelSummaryDescription += "出差" + String.valueOf(businessTrip) + "人  ";
                        }
                        if(leaveCount > 0){
                            personnelSummaryDescription += "请假" + String.valueOf(leaveCount) + "人  ";
                        }
                        if(restLeaveCount > 0){
                            personnelSummaryDescription += "休假" + String.valueOf(restLeaveCount) + "人  ";
                        }
                        if(borrowedCount > 0){
                            personnelSummaryDescription += "借调" + String.valueOf(borrowedCount) + "人  ";
                        }
                        if(otherCount > 0){
                            personnelSummaryDescription += "其它" + String.valueOf(otherCount) + "人  ";
                        }
                        // If every status count is zero, the summary stays as the bare total
                        // without brackets.
                        if(!personnelSummaryDescription.equals("")){
                            personnelSummary += "（" + personnelSummaryDescription + "）";
                        }

                        // The item captures the current row's values, including its summary
                        // string, before the next iteration overwrites the fields.
                        xItem = new Item_ZzJg(departmentId,departmentName,totalCount,onDutyCount,restLeaveCount,businessTrip,borrowedCount,otherCount,totalMileage,avgMileage,totalSteps,avgSteps,leaveCount,outingCount,personnelSummary);
                        items.add(xItem);
                    }

                    // Built the same way as the per-row summary, but from the summed counters.
                    enterpriseSummary = "共" + String.valueOf(enterpriseTotal) + "人";
                    String enterpriseSummaryDescription = "";
                    if(enterpriseOnDuty > 0){
                        enterpriseSummaryDescription += "在岗" + String.valueOf(enterpriseOnDuty) + "人  ";
                    }
                    if(enterpriseOuting > 0){
                        enterpriseSummaryDescription += "外出" + String.valueOf(enterpriseOuting) + "人  ";
                    }
                    if(enterpriseBusinessTrip > 0){
                        enterpriseSummaryDescription += "出差" + String.valueOf(enterpriseBusinessTrip) + "人  ";
                    }
                    if(enterpriseLeave > 0){
                        enterpriseSummaryDescription += "请假" + String.valueOf(enterpriseLeave) + "人  ";
                    }
                    if(enterpriseRest > 0){
                        enterpriseSummaryDescription += "休假" + String.valueOf(enterpriseRest) + "人  ";
                    }
                    if(enterpriseBorrowed > 0){
                        enterpriseSummaryDescription += "借调" + String.valueOf(enterpriseBorrowed) + "人  ";
                    }
                    if(enterpriseOther > 0){
                        enterpriseSummaryDescription += "其它" + String.valueOf(enterpriseOther) + "人  ";
                    }
                    if(!enterpriseSummaryDescription.equals("")){
                        enterpriseSummary += "（" + enterpriseSummaryDescription + "）";
                    }


                    //通知界面显示数据
                    Message msg = new Message();
                    // Sent only after items, totals and both summaries are complete.
                    msg.what = xindex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    //通知界面数据异常
                    Message msg = new Message();
                    msg.what  = 99;
                    mHandler.sendMessage(msg);
                }

            }
        });
    }
}
