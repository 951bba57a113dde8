/*
 * Fetches one page of exercise records from a remote paginated query service and hands the parsed
 * rows to a caller's Handler. The constructor stores the query parameters and maps the exercise
 * name to a sport code. run() builds a filter clause and sort order from queryType, passes each
 * parameter through SecretUtil.encrypt, signs the JSON body with a timestamp, and posts it
 * asynchronously with OkHttp. The response callback turns each element of the data array into an
 * Item_QtYd appended to itemList. It then sends a message with what set to successWhat, which
 * tells the caller to read getArrInfo().
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvotia.gxpb.Item_QtYd;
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
 * Create one instance per page request and call start(); the fields below are written by the
 * constructor, by run() and by the response callback.
 */
public class Data_QtYdLst extends Thread {

    private Context context;
    private int status = 0;

    private int qyId = 0;
    private long userId;
    private String exerciseName;
    private int year;
    private int month;
    private int queryId = 0;
    private int insId = 0;

    /**
     * Stays 0 unless exerciseName matches one of the four names checked in the constructor.
     */
    private int sportCode = 0;

    //查询类型：0 个人月度记录，1 个人月度考试记录，2 机构查询(instype=3)，3 机构查询(instype=4)，4 按记录ID查询
    private int queryType = 0;

    /**
     * Replaced by the handler passed to the constructor; every outcome of the request is reported
     * through it.
     */
    public Handler mHandler = new Handler();

    /**
     * The same what value is sent on success, on a parse error and on a network failure, so the
     * receiver has to check getArrInfo() to tell these apart.
     */
    private int successWhat;
    private int pageIndex = 0;

    private String tokenSign = "";

    /**
     * exerciseName must not be null, since equals is called on it. Four names map to codes 4, 2, 3
     * and 5; any other name keeps sportCode at 0, and that 0 is still written into the SportType
     * filter.
     */
    public Data_QtYdLst(long userId, int qyId, String exerciseName, int year, int month, int queryId, int insId, int queryType, Handler handler, int successWhat, int pageIndex, String tokenSign) {
        this.userId = userId;
        this.qyId = qyId;
        this.exerciseName = exerciseName;
        this.mHandler = handler;
        this.successWhat = successWhat;
        this.pageIndex = pageIndex;
        this.year = year;
        this.month = month;
        this.queryId = queryId;
        this.insId = insId;
        this.queryType = queryType;
        this.tokenSign = tokenSign;

        if (exerciseName.equals("仰卧起坐")) {
            sportCode = 4;
        }

        if (exerciseName.equals("引体向上")) {
            sportCode = 2;
        }

        if (exerciseName.equals("俯卧撑")) {
            sportCode = 3;
        }

        if (exerciseName.equals("跳绳")) {
            sportCode = 5;
        }
    }

    private ArrayList<Item_QtYd> itemList = new ArrayList<Item_QtYd>();
    /**
     * These scratch fields are overwritten for every parsed record, so after a response they hold
     * the last record's values. qyId is also overwritten, even though it was a query parameter.
     */
    private int counts;
    private int wdId;
    private int recordId;
    private double lat;
    private double lng;
    private String sportAddress;
    private int stateFlag;
    private int isExam;
    private String oName;
    private String sportType;
    private String userAvatar;
    private String sdateTime;
    private String rTime;
    private String oSex;
    private String rPerson;
    private String note;
    private String leftover;
    private int state;

    //单条数据对象
    private Item_QtYd currentItem;

    /**
     * Returns the live list, which the OkHttp callback thread fills. Read it after the successWhat
     * message arrives; before that it may be empty or partly filled.
     */
    public ArrayList<Item_QtYd> getArrInfo() {
        return this.itemList;
    }

    @Override
    public void run() {
        // The thread was created without a Runnable, so this call has no effect.
        super.run();

        String urlStr = "http://api.example:7700/App/QueryPaginationList";
        long lsDate = new Date().getTime();

        SecretUtil su = new SecretUtil();
        // The first 10 digits of the millisecond clock are the whole seconds, e.g. 1700000000123
        // becomes "1700000000". This value is used in both the signature and the timeStamp header.
        String strTimeStamp = String.valueOf(lsDate).substring(0, 10);
        String tmpSign = "wdrunandroid_" + String.valueOf(userId);
        // The uuid parameter comes from the user id with a fixed prefix, passed through encrypt.
        String strUUID = su.encrypt(tmpSign);
        Map<String, Object> map = new HashMap<String, Object>();
        String signature = "";

        String QryProStr = "";
        String orderstr = "oname asc";

        // Each case writes a condition fragment that starts with " and ", plus a sort order. An
        // unknown queryType leaves both empty.
        switch (queryType) {
            case 0:  //个人月度记录查询
                QryProStr = " and WdID=" + String.valueOf(userId) + " and SportType=" + String.valueOf(sportCode) + " and YEAR(SDateTime)='" + String.valueOf(year) + "' and MONTH(SDateTime)='" + String.valueOf(month) + "'";
                orderstr = "SDateTime  desc";
                break;
            case 1:  //个人月度考试记录查询
                // Same as case 0, but also filters on isexam=1 and on the qyId given to the
                // constructor.
                QryProStr = " and isexam=1 and WdID=" + String.valueOf(userId) + " and SportType=" + String.valueOf(sportCode) + " and YEAR(SDateTime)='" + String.valueOf(year) + "' and MONTH(SDateTime)='" + String.valueOf(month) + "' and qyid=" + String.valueOf(qyId);
                orderstr = "SDateTime desc";
                break;
            case 2:  //机构查询(instype=3)
                QryProStr = " and instype=" + String.valueOf(3) + " and insid=" + String.valueOf(insId) + " and SportType=" + String.valueOf(sportCode);
                orderstr = "oname asc";
                break;
            case 3:  //机构查询(instype=4)
                QryProStr = " and instype=" + String.valueOf(4) + " and insid=" + String.valueOf(insId) + " and SportType=" + String.valueOf(sportCode);
                orderstr = "oname asc";
                break;
            case 4:  //按记录ID查询
                // Filters on queryId alone; userId, year, month and sportCode are ignored.
                QryProStr = " and id=" + String.valueOf(queryId);
                orderstr = "id desc";
                break;
            default:
                orderstr = "";
                break;

        }

        // These two codes go into cols and tablename exactly as written, without passing through
        // encrypt like the other parameters.
        String tableCode = "9beb83e1230a5c9e6741892b4e3977f1986b17aa12629b5b7acbd7d2cee013d5d638a031d1310eb53a31247493d9de2d";
        String fieldCode = "42d82bc0b3af8adc5db0907fb1013ae71842122ef92e197860a0a7064dfe261e1c398597ef39b7a51158fc0d2555cb2a7ed6f2bb21626fe50ee27409bdca1cc0bf0b3f2a86c8b6149f615a0e998e1e5187de178f743e58b9e31c1552afe70735707b85d406034550df8aab02f1e307453d4bf823f45c2e9d497fb2a9ecb7e7ded4aef383db712b92d4343c3a2d9428a7";

        // Every other body value goes through encrypt, including the empty strings from the
        // default case and the fixed page size of 100.
        QryProStr = su.encrypt(QryProStr);
        orderstr = su.encrypt(orderstr);
        String QryPageIndex = su.encrypt(String.valueOf(pageIndex));
        String QryPageSize = su.encrypt("100");

        map.put("uuid", strUUID);
        map.put("cols", fieldCode);
        map.put("tablename", tableCode);
        map.put("strwhere", QryProStr);
        map.put("OrderBy", orderstr);
        map.put("PageIndex", QryPageIndex);
        map.put("PageSize", QryPageSize);

        // The body is serialized once, and this exact string is both signed and sent.
        // Re-serializing the map could change the key order and break the signature.
        String jsonStr = com.alibaba.fastjson.JSON.toJSONString(map).toString();

        // 签名：时间戳与请求体拼接后按字符排序再取MD5
        char[] tmp_sign = (strTimeStamp + jsonStr).toCharArray();
        // Sorting the characters by UTF-16 value makes the signature depend only on which
        // characters occur. For example, timestamp "21" with body "{}" becomes "12{}", because
        // digits sort before braces.
        Arrays.sort(tmp_sign);
        signature = DigestUtils.md5Hex(String.valueOf(tmp_sign));

        Map<String, Object> mapHeader = new HashMap<String, Object>();
        mapHeader.put("appId", "YOUR_APP_ID");
        mapHeader.put("timeStamp", strTimeStamp);
        mapHeader.put("signature", signature);
        String jsonHeader = com.alibaba.fastjson.JSON.toJSONString(mapHeader).toString();


        OkHttpClient client = new OkHttpClient();
        Headers.Builder mHeaders = new Headers.Builder();
        mHeaders.add("appId", "YOUR_APP_ID");
        mHeaders.add("timeStamp", strTimeStamp);
        mHeaders.add("signature", signature);
        // The caller's tokenSign travels only as a header and is not part of the signature.
        mHeaders.add("tokenSign", tokenSign);

        final Request request = new Request.Builder()
                .url(urlStr)
                .headers(mHeaders.build())
                .post(
                        RequestBody.create(
                                MediaType.parse("application/json;charset=UTF-8"),
                                jsonStr)).build();

        Call call = client.newCall(request);
        // enqueue returns at once, so run() ends before the response arrives. The callback runs
        // later on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msgMessage = new Message();
                // itemList is left as it was; only the message is sent.
                msgMessage.what = successWhat;
                //将结果回传
                mHandler.sendMessage(msgMessage);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = response.body().string();
                try {
                    JSONObject jsons = new JSONObject(strResponse);
                    int nlength = jsons.length();
                    // A missing data key, or any missing field in a record, throws and goes to the
                    // catch block. Records already added before that point stay in itemList.
                    JSONArray arr = jsons.getJSONArray("data");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jo = arr.getJSONObject(i);
                        recordId = ToolFun.F_StringToInt(
                                jo.getString("id").toString());
                        wdId = ToolFun.F_StringToInt(
                                jo.getString("wdid").toString());
                        qyId = ToolFun.F_StringToInt(
                                jo.getString("qyid").toString());
                        sportType = jo.getString("sporttype").toString();
                        counts = ToolFun.F_StringToInt(
                                jo.getString("counts").toString());
                        sdateTime = jo.getString("sdatetime").toString();  //yyyy/MM/dd H:mm:ss
                        // Keeps only the date part and swaps its separators, so "yyyy/MM/dd
                        // H:mm:ss" becomes "yyyy-MM-dd".
                        String[] sArr = sdateTime.split(" ");
                        sdateTime = sArr[0];
                        sdateTime = sdateTime.replace("/", "-");
                        note = jo.getString("note").toString();
                        state = ToolFun.F_StringToInt(
                                jo.getString("state").toString());
                        rPerson = jo.getString("rperson").toString();
                        rTime = jo.getString("rtime").toString();
                        // An empty coordinate string becomes 0 instead of being handed to the
                        // parser.
                        if (jo.getString("lat").toString().equals("")) {
                            lat = 0;
                        } else {
                            lat = ToolFun.F_StringToDdb(
                                    jo.getString("lat").toString());
                        }

                        if (jo.getString("lng").toString().equals("")) {
                            lng = 0;
                        } else {
                            lng = ToolFun.F_StringToDdb(
                                    jo.getString("lng").toString());
                        }
                        sportAddress = jo.getString("sportaddress").toString();
                        // stateFlag is 1 only when the raw text is exactly "1", while state keeps
                        // the parsed integer.
                        if (jo.getString("state").toString().equals("1")) {
                            stateFlag = 1;
                        } else {
                            stateFlag = 0;
                        }
                        oName = jo.getString("oname").toString();
                        userAvatar = jo.getString("usertx").toString();
                        oSex = jo.getString("osex").toString();
                        isExam = ToolFun.F_StringToInt(
                                jo.getString("isexam").toString());

                        // Each record gets a new Item_QtYd built from the scratch fields just
                        // assigned, so the order of the arguments must match the constructor's
                        // parameter order.
                        currentItem = new Item_QtYd(recordId, wdId, qyId, sportType, counts, sdateTime, note, state, rPerson, rTime, lat, lng, sportAddress, stateFlag, oName, userAvatar, oSex, isExam);
                        itemList.add(currentItem);
                    }

                    //加载完成,通知主线程
                    Message msgMessage = new Message();
                    msgMessage.what = successWhat;
                    //将结果回传
                    mHandler.sendMessage(msgMessage);
                } catch (Exception e) {
                    Message msgMessage = new Message();
                    // Parse errors are reported the same way as success; itemList keeps whatever
                    // records were added before the failure.
                    msgMessage.what = successWhat;
                    //将结果回传
                    mHandler.sendMessage(msgMessage);
                }
            }
        });
    }
}
