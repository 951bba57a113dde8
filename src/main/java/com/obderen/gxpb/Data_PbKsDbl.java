/*
 * A Thread that sends one paged query for exam statistics rows and fills a list of Item_BjPbDbl
 * from the reply. run() encrypts each query field with SecretUtil and serializes them to JSON. It
 * signs the timestamp plus body with MD5 and posts the body through OkHttp without waiting. On a
 * reply, each element of "data" becomes an item appended to items, and the handler then gets
 * msgCode; a network failure or parse error sends what=99. Callers should read getArrInfo() only
 * after one of those messages arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_BjPbDbl;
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

/**
 * run() only builds and enqueues the request and returns before any reply, so the thread ends long
 * before items is filled.
 */
public class Data_PbKsDbl extends Thread {

    /**
     * Scratch fields that each loop pass in onResponse overwrites, so after a reply they hold the
     * values of the last row.
     */
    private String insName;
    private int
            index;
    private String standardName;
    private String examTime;
    private String unDoneNum;
    private String rate;
    private String joinNum;
    private String doneNum;

    private int spare = 0;
    private Context context;
    /**
     * Replaced in the constructor by the caller's handler, which receives every result message.
     */
    public Handler mHandler = new Handler();
    private int msgCode;
    /**
     * Page number starting at 1; it is sent to the server and also used to number rows.
     */
    private int pageIndex = 1;


    /**
     * Appended to on OkHttp's callback thread, never cleared, and returned as the live list rather
     * than a copy.
     */
    private ArrayList<Item_BjPbDbl>
            items = new ArrayList<Item_BjPbDbl>();
    private int statMode = 3;
    private String statArg1 = "";
    private String statArg2 = "";


    public ArrayList<Item_BjPbDbl> getArrInfo() {
        return items;
    }

    private int statId = 0;
    private int examId = 0;
    private String label;
    private String tokenSign = "";

    /**
     * @param statId    统计函数的第一个参数
     * @param statMode  统计函数的最后一个参数
     * @param statArg1  参数1
     * @param statArg2  参数2，为空时两个参数均取 default
     * @param mHandle   句柄
     * @param msgCode   消息代码
     * @param pageidx   页码
     * @param tokenSign 请求头中的令牌
     */
    public Data_PbKsDbl(int statId, int statMode, String statArg1, String statArg2,
                        Handler mHandle, int msgCode, int pageidx, String tokenSign) {
        // statArg2 must not be null, because run() calls equals on it; an empty string switches
        // both statistic arguments to default.
        super();
        this.statId = statId;
        this.statMode = statMode;
        mHandler = mHandle;
        this.msgCode = msgCode;
        this.statArg1 = statArg1;
        this.statArg2 = statArg2;
        this.pageIndex = pageidx;
        this.tokenSign = tokenSign;
    }

    @Override
    public void run() {
        super.run();

        long rt = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();

        // Keeping the first 10 of the 13 millisecond digits gives whole seconds, and this same
        // string is both signed and sent as a header.
        String timeStamp = String.valueOf(rt).substring(0, 10);
        String strUuid = secretUtil
                .encrypt("YOUR_CLIENT_UUID");

        String strWhere = secretUtil
                .encrypt("and id>0");// 可以写相应筛选条件


        String srtOrder = secretUtil
                .encrypt("rate desc");


        String strIndex = secretUtil
                .encrypt(String.valueOf(pageIndex));
        // The page size of 100 must match the 100 used to number rows in onResponse.
        String strPageSize = secretUtil
                .encrypt("100");

        String ifnLike;
        // With empty statArg2 both arguments become the bare keyword default, so statId 5 and mode
        // 3 give (5,default,default,3). Otherwise they are quoted literals with any single quote
        // doubled, so a'b becomes 'a''b'.
        if (statArg2.equals("")) {
            statArg1 = "default";
            statArg2 = "default";
            ifnLike = "WdhlSport.dbo.IFN_ExamineOthers_Statistic("
                    + String.valueOf(statId) + "," + statArg1 + ","
                    + statArg2 + "," + String.valueOf(statMode) + ")";
        } else {
            // 单引号加倍转义，避免参数破坏SQL字符串
            ifnLike = "WdhlSport.dbo.IFN_ExamineOthers_Statistic("
                    + String.valueOf(statId) + ",'" + statArg1.replace("'", "''") + "','"
                    + statArg2.replace("'", "''") + "'," + String.valueOf(statMode) + ")";
        }

        String strTablename = secretUtil
                .encrypt(ifnLike);


        String signature = null;
        // Already in encrypted form, so it is put into the body as is, unlike the fields encrypted
        // above.
        String strCols = "2e94eb040bae362a9268efc326ef16028788b596c7cdb06fb6b07ec4da1445e85387a12f324b1352154f3f27ae953d3f622d712b933f6207a6025096ccd503b43ed73827b18d547888f7deb541040b5fae3f2cdac605946a253b9e8271801c45da700af01253fefc5473f956fb38dbcb733bebf7f4b2a7318805c6b90e7088df7aa3f4af6b04d7c3a2dc852276278a9f";


        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("uuid", strUuid);
        dataMap.put("cols", strCols);
        dataMap.put("tablename", strTablename);
        dataMap.put("strwhere", strWhere);
        dataMap.put("OrderBy", srtOrder);
        dataMap.put("PageIndex", strIndex);
        dataMap.put("PageSize", strPageSize);

        // The body is serialized only once, so the string that is signed is exactly the string
        // that is posted, whatever key order HashMap gives.
        String postbody = JSON.toJSONString(dataMap).toString();

        String unSignStr = timeStamp + postbody;

        char[] cr = unSignStr.toCharArray();
        // Sorting makes the signature depend only on which characters occur and how often, so "ba"
        // and "ab" sign the same.
        Arrays.sort(cr);

        String camSignJson = new String(cr);
        // 将时间戳与请求体的全部字符排序后计算MD5签名
        signature = DigestUtils.md5Hex(camSignJson);

        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("appId", "YOUR_APP_ID");
        requestMap.put("timeStamp", timeStamp);
        requestMap.put("signature", signature);
        JSON.toJSONString(requestMap).toString();

        OkHttpClient mOkHttpClient = new OkHttpClient();

        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", signature);
        headerBuilder.add("tokenSign", tokenSign);

        final Request request = new Request.Builder()
                .url("http://api.service.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postbody))
                .build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread and report only
        // through mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // 99 marks failure, so a caller's msgCode must differ from 99 to tell the two
                // apart.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resstr = response.body().string();
                try {
                    JSONObject obj = new JSONObject(resstr);
                    obj.length();
                    // A missing or non-array "data", or any missing key below, jumps to the catch.
                    // Items added before that row stay in the list.
                    JSONArray arr = obj.getJSONArray("data");

                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject retdata = arr.getJSONObject(i);
                        // 提取
                        insName = retdata.getString("insname").toString();
                        standardName = retdata.getString("standardname").toString();
                        // Slashes in both date strings become dashes before they are joined into
                        // the display text.
                        String b = retdata.getString("bdatetime").toString().replace("/", "-");
                        String e = retdata.getString("edatetime").toString().replace("/", "-");
                        // 时间刻度在此处理并加入了前缀
                        examTime = "考试时间：" + b + " 至 " + e;
                        rate = retdata.getString("rate").toString();
                        joinNum = retdata.getString("joinnum").toString();
                        doneNum = retdata.getString("donenum").toString();
                        unDoneNum = retdata.getString("undonenum").toString();

                        // 处理记录索引
                        index = (pageIndex - 1) * 100 + i + 1;

                        examId = ToolFun.F_StringToInt(retdata.getString("examid").toString());
                        item = new Item_BjPbDbl(index, insName, standardName,
                                examTime, rate, joinNum,
                                doneNum, unDoneNum, examId);
                        items.add(item);
                    }
                    // The success message carries no payload; the receiver fetches rows through
                    // getArrInfo().
                    Message msg = new Message();
                    msg.what = msgCode;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {

                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });


    }

    /**
     * Holds the item most recently built in onResponse.
     */
    private Item_BjPbDbl item;

}
