/*
 * Fetches one page of up to 100 exam run records for an exam and institution type from a remote
 * pagination endpoint, and turns each row into an Item_PbKs_Ry with ready-made Chinese display
 * strings. The constructor stores the query parameters and the caller's Handler. Starting the
 * thread runs run(), which encrypts each query part with SecretUtil, signs the request and posts
 * it asynchronously with OkHttp. The callback appends rows to the shared items list and then sends
 * messageWhat to the Handler, or 99 on any failure, so callers should read getArrInfo() only after
 * messageWhat arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_PbKs_Ry;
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

public class Data_PbKsDbl_Ry extends Thread {
    private Context context;
    private int pageOffset = 0;
    public Handler mHandler;
    private int messageWhat;
    private int examId;
    private int pageIndex = 1;
    private int examRecordId;
    private String examCode;
    private String extraArg;
    /**
     * Filled by the OkHttp callback thread and read through getArrInfo(); nothing here clears it,
     * so each instance accumulates exactly one fetched page.
     */
    private ArrayList<Item_PbKs_Ry> items;
    private Item_PbKs_Ry item;

    private int insType = 0;
    /**
     * Per-row scratch values, overwritten on every loop pass; their values persist only inside the
     * Item_PbKs_Ry built from them.
     */
    private int pbId;
    private String distance;
    private String pace;
    private String duration;
    private int wdId;
    private String personName;
    private String sex;
    private String age;
    private String avatarUrl;
    private String institutionName;
    private String examName;
    private String goalText;
    private String resultText;
    private String timeText;
    private int runState;
    private String startTime;
    private String endTime;
    /**
     * Sent unchanged as the tokenSign request header.
     */
    private String tokenSign = "";
    /**
     * Returns the live list rather than a copy; its contents are complete only once the Handler
     * has received messageWhat.
     */
    public ArrayList<Item_PbKs_Ry> getArrInfo() {
        return items;
    }


    /**
     * extraArg must not be null, because run() calls equals on it; pageIndex is the page number
     * sent as PageIndex.
     */
    public Data_PbKsDbl_Ry(int examId, int examRecordId, int insType, String examCode, String extraArg, Handler mHandler, int messageWhat, int pageIndex,String tokenSign) {
        this.items = new ArrayList<Item_PbKs_Ry>();
        this.mHandler = new Handler();
        this.examRecordId = examRecordId;
        this.examId = examId;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.examCode = examCode;
        this.extraArg = extraArg;
        this.pageIndex = pageIndex;
        this.insType = insType;
        this.tokenSign=tokenSign;
    }

    @Override
    public void run() {
        super.run();

        String appId = "YOUR_APP_ID";
        Long timeStamp = new Date().getTime();

        SecretUtil secretUtil = new SecretUtil();

        // Keeps the first ten digits of the millisecond timestamp, which for a 13-digit value is
        // the time in whole seconds; the same string is used in the signature and the timeStamp
        // header.
        String timeS = String.valueOf(timeStamp).substring(0, 10);
        String appIdS = "your_app_id_0";
        String uuidS = secretUtil.encrypt(appIdS);
        String colsS = "19b65d32b2c6960be015c2517781b8e2eabd2a3743b48c0238eb2dfd93abee0ed8e51fab3c1a7358504db4d394966d7ba9ee3ffddd77dce2eb4744f560ec6484d3cd82025f1610780217132a7889bd4a7fbdd1174f1dd550ae7d50b4a72d7188ae6a89e7360700c9eaeac5d3d9082c2bb8f7cabb7a17ce5ca7961bbcc781786b0b80e51789df8b877f8b028a86f341723796b69690ac87c2d8ff59187297cc19ce3ed268e43ccc70dda2927c79dd75513634a5679d15762b1ca2d4537bcf4589ac45c6ff26d4bee8441b28525badf340";

        // The clause starts with "and", so it is appended to a condition built elsewhere; examId
        // and insType are ints and are concatenated without quoting.
        String ms = "and  examid=" + String.valueOf(this.examId) + " and InsType=" + String.valueOf(this.insType);

        String StrWhereS = secretUtil.encrypt(ms);//处理加密
        String OrderByS = secretUtil.encrypt("oname asc");

        String PageIndexS = secretUtil.encrypt(String.valueOf(this.pageIndex)); //分页 当前页数


        // Page size is fixed at 100 rows regardless of pageIndex.
        String PageSizeS = secretUtil.encrypt("100");

        String T_S = "";
        //定义一个如果传进来的为空时变为default
        if (this.extraArg.equals("")) {
            // When extraArg is empty, any examCode passed in is discarded, and both values become
            // the unquoted word default; the fields remain changed after run() returns.
            this.examCode = "default";
            this.extraArg = "default";
            T_S = "WdhlSport.dbo.IFN_ExamineOthers_Record(" + String.valueOf(this.examRecordId) + "," + this.examCode + "," + this.extraArg + ")";
        } else {
            // 单引号转义，防止SQL注入
            T_S = "WdhlSport.dbo.IFN_ExamineOthers_Record(" + String.valueOf(this.examRecordId) + ",'" + String.valueOf(this.examCode).replace("'", "''") + "','" + this.extraArg.replace("'", "''") + "')";
        }

        String TablenameS = secretUtil.encrypt(T_S);//处理加密

        Map<String, String> object = new HashMap<String, String>();
        object.put("uuid", uuidS);
        object.put("cols", colsS);
        object.put("tablename", TablenameS);
        object.put("strwhere", StrWhereS);
        object.put("OrderBy", OrderByS);
        object.put("PageIndex", PageIndexS);
        object.put("PageSize", PageSizeS);

        // The map holds only encrypted or fixed strings, and the same map is serialized again for
        // the request body.
        String jsonString = JSON.toJSONString(object);

        String unsignedString = timeS + jsonString.toString();

        char[] ch = unsignedString.toCharArray();

        // Sorting the characters makes the signature independent of the key order HashMap gives
        // the JSON, for example "ba1" and "ab1" both sort to "1ab", so the later re-serialization
        // of the body still matches.
        Arrays.sort(ch);

        // The signature is the lowercase hex MD5 of the sorted characters of the timestamp seconds
        // followed by the JSON.
        String signature = DigestUtils.md5Hex(String.valueOf(ch));

        Map<String, String> object2 = new HashMap<String, String>();
        object2.put("appId", appId);
        object2.put("timeStamp", timeS);
        object2.put("signature", signature);

        String headerJson = JSON.toJSONString(object2);
        headerJson.toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("appId", appId);
        headersbuilder.add("timeStamp", timeS);
        headersbuilder.add("signature", signature);
        headersbuilder.add("tokenSign", tokenSign);
        Headers headers = headersbuilder.build();
        Request request = new Request.Builder()
                .url("http://api.running.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(object)))
                .build();
        // enqueue returns at once, so run() finishes before any response arrives; both callbacks
        // run on an OkHttp thread, and the Handler delivers the messages to its own looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // 99 is the shared failure code, also sent when parsing the response fails.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int count = jsonObject.length();


                    // A missing "data" array or a missing field in any row throws, which the catch
                    // turns into message 99; rows added before the failure stay in items.
                    JSONArray RYList = jsonObject.getJSONArray("data");
                    for (int j = 0; j < RYList.length(); j++) {
                        JSONObject RY = RYList.getJSONObject(j);
                        pbId = ToolFun.F_StringToInt(RY.getString("pbid").toString());
                        distance = RY.getString("counts").toString();//考核成绩
                        pace = RY.getString("ps").toString();//配速
                        duration = RY.getString("second").toString();
                        wdId = ToolFun.F_StringToInt(RY.getString("wdid").toString());
                        personName = RY.getString("oname").toString();
                        sex = RY.getString("osex").toString();
                        age = RY.getString("age").toString();
                        avatarUrl = RY.getString("usertx").toString();
                        institutionName = RY.getString("insname").toString();//考核学校
                        examName = RY.getString("examname").toString();//考核项目
                        int goalDurationInt = ToolFun.F_StringToInt(RY.getString("goalsecond").toString());
                        // Takes the remainder after whole hours, then splits it into minutes and
                        // seconds; for goalsecond 754 this gives 754, then 754/60 = 12 minutes and
                        // 754 - 720 = 34, shown as 12分34秒.
                        int goalDurationFen = goalDurationInt - (int)Math.floor(goalDurationInt / 3600) * 3600;
                        int goalDurationMiao = goalDurationFen - (int)Math.floor(goalDurationFen / 60) * 60;
                        goalText = "考核标准：" + RY.getString("goalcounts").toString() + "米   达标时长：" + String.valueOf((int)Math.floor(goalDurationFen / 60)) + "分" + String.valueOf((int)Math.floor(goalDurationMiao)) + "秒";
                        int durationInt = ToolFun.F_StringToInt(RY.getString("second").toString());
                        // Same minute and second split as the goal time, applied to the actual run
                        // duration.
                        int durationFen = durationInt - (int)Math.floor(durationInt / 3600) * 3600;
                        int durationMiao = durationFen - (int)Math.floor(durationFen / 60) * 60;
                        resultText = "考核结果：" + RY.getString("counts").toString() + "米" + "，用时：" 
                        + String.valueOf((int)Math.floor(durationFen / 60)) + "分" + String.valueOf((int)Math.floor(durationMiao)) + "秒" + "，配速：" + RY.getString("ps").toString();
                        // Slashes become dashes, so a date like 1/2 is shown as 1-2 in both stored
                        // times and timeText.
                        String startTimeA = RY.getString("sdatetime").toString().replace("/", "-");
                        String endTimeA = RY.getString("edatetime").toString().replace("/", "-");
                        startTime = startTimeA;
                        endTime = endTimeA;
                        // An empty end time means the person has not run yet. Otherwise only the
                        // part after the first space is shown for the end, and a non-empty value
                        // without a space throws, which also ends in message 99.
                        if (!endTimeA.equals("")) {
                            String EDT = endTimeA.split(" ")[1];
                            timeText = "跑步时间：" + startTimeA + " 至 " + EDT;
                        } else {
                            timeText = "还未跑步";
                        }
                        runState = ToolFun.F_StringToInt(RY.getString("state").toString());
                        item = new Item_PbKs_Ry(wdId, personName, sex, age, avatarUrl, institutionName, examName, goalText, resultText, timeText, runState, pbId, startTime, endTime, distance, pace, duration);
                        items.add(item);
                    }
                    // The success message is sent only after every row has been appended, so the
                    // Handler sees the full page.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
