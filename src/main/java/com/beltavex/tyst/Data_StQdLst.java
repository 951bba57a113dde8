/*
 * Fetches one page of records for a class and group over a date range from a remote paginated
 * query service, and turns each returned row into an Item_StQd. The constructor only stores the
 * query arguments and the caller's Handler. run builds an encrypted, signed parameter map, posts
 * it asynchronously with OkHttp and returns at once. The OkHttp callback parses the JSON reply and
 * appends items to itemList, then signals the Handler with messageCode on success or 99 on any
 * failure. Callers should read getxInfo only after that message arrives, because the list is
 * filled on the callback thread.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StQd;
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

public class Data_StQdLst extends Thread {
    /**
     * recordId through punchState are scratch fields for the row being parsed. Each pass of the
     * response loop overwrites them before building an Item_StQd, so after the loop they hold the
     * last row's values.
     */
    private int recordId = 0; // 主键 Keyid
    private String punchDate;
    private String startTime = "";
    private String endTime = "";
    private int duration = 0;
    private int approvalStatus = 0;
    private String signRegion = "";
    private String reminder = "";
    private int weekday = 0;
    private double latitude = 0.00000000d;
    private double longitude = 0.00000000d;
    private String userName = "";
    private String gender = "";
    private int memberType = 0;
    private int vipRemainDays = 0;
    private int groupType = 0;
    private String endReminder = "";
    private String appealReason = "";
    private String appealReply = "";
    private int appealStatus = 0;
    private int state = 0;
    private String tokenSign = "";
    private String vipCb;
    /**
     * Returns the live list, not a copy. It stays empty until the callback finishes, and a second
     * run on the same instance appends to the items already there.
     */
    public ArrayList<Item_StQd> getxInfo() {
        return this.itemList;
    }
    private ArrayList<Item_StQd> itemList = new ArrayList<>();
    private Item_StQd currentItem;//当前实体
    private int unusedCount = 0;
    private Context context; // Activity上下文实例

    /**
     * Replaced by the constructor argument. Every result message, success or failure, is sent
     * through this Handler.
     */
    public Handler mHandler = new Handler();

    /**
     * These defaults are always overwritten by the constructor. pageIndex and pageSize are sent
     * encrypted as PageIndex and PageSize.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private String validFrom = "";
    private String validTo = "";
    private int punchState = 0;

    /**
     * Sent as msg.what after a successful parse. Failures always send 99, so a caller needs a
     * value other than 99 to tell the two apart.
     */
    private int messageCode;
    private int classId;
    private int groupId;
    private String startDate;
    private String endDate;

    /**
     * The argument order (gId, cId) differs from the order the values are used in: tableName
     * embeds classId, groupId, groupType, startDate, endDate, in that order.
     */
    public Data_StQdLst(int gId, int cId, int groupType, String sDate, String eDate, int pIndex, int pSize, Handler mainHandler, int msCode, String token) {
        //初始化
        this.mHandler = mainHandler;
        this.messageCode = msCode;
        this.classId = cId;
        this.groupId = gId;
        this.tokenSign = token;
        this.pageIndex = pIndex;
        this.pageSize = pSize;
        this.startDate = sDate;
        this.endDate = eDate;
        this.groupType = groupType;
    }

    public void run() {
        super.run();
        long ts = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // Keeps the first 10 digits of the millisecond timestamp. For a 13-digit value this equals
        // the whole-seconds count. The same string goes into the signature source and the
        // timeStamp header, so the two must match.
        String requestBodyParaStr = String.valueOf(ts).substring(0, 10);
        // This map is both the request body and the signature input. Any key added or changed here
        // alters the signature as well.
        Map SignParamterMap = new HashMap();
        String uuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String strCols = "90c89f3f3a71057e585a10bf906706c59841cba1d2664ccea18a666619d286d6a0b70a8ec6c960fbf316c42020c7817c99759452337997527b6107474da5c7f0bab485fecc91b8dc0732c93a2ee52561cef0f2b5571cbbe5ac8a986ee900ecea002537d0d83dc62af762254916a392078373a9b09bd66669b2be3f7e18de14ecd405907795c4723f9d53a4a78a0f37862514c89c90675d5d4c63fa1bdfb618466b84d70a609e2466794da380729140e12b7b38370f90865a1c245968e539259c83e37a4d3fc868c27e7b036ea754250d038dcfaef5dd5e699f873f14153b369c";
        SignParamterMap.put("uuid", uuid);
        SignParamterMap.put("cols", strCols);

        // 单引号转义，防止日期参数破坏SQL语句
        String tableName = secretUtil.encrypt("WdhlSport.dbo.IFN_Groups_KqJl_DqKhq(" + String.valueOf(this.classId) + "," + String.valueOf(this.groupId) + "," + String.valueOf(this.groupType) + ",'" + String.valueOf(this.startDate).replace("'", "''") + "','" + String.valueOf(this.endDate).replace("'", "''") + "')");
        SignParamterMap.put("tablename", tableName);
        String strWhere = secretUtil.encrypt("and id>0");
        SignParamterMap.put("strwhere", strWhere);
        String strOrderBy = "f1670d33b193aae30fe8f0935e61dd85";
        SignParamterMap.put("OrderBy", strOrderBy);
        SignParamterMap.put("PageIndex", secretUtil.encrypt(String.valueOf(this.pageIndex)));
        SignParamterMap.put("PageSize", secretUtil.encrypt(String.valueOf(this.pageSize)));
        // The signature source is the 10-digit timestamp followed by the JSON text of the
        // parameter map.
        String soucestr = requestBodyParaStr + JSON.toJSONString(SignParamterMap).toString();

        char[] sourceCharArray = soucestr.toCharArray();
        // Sorting the characters makes the digest independent of the order in which HashMap
        // serializes its keys. Only the multiset of characters counts, so two maps with the same
        // characters give the same signature.
        Arrays.sort(sourceCharArray);
        String sortedStrMd5 = DigestUtils.md5Hex(String.valueOf(sourceCharArray));

        Map HeadParamterMap = new HashMap();
        HeadParamterMap.put("appId", "YOUR_APP_ID");
        HeadParamterMap.put("timeStamp", requestBodyParaStr);
        HeadParamterMap.put("signature", sortedStrMd5);
        String JsonHeadParamterMap = JSON.toJSONString(HeadParamterMap).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersBuilder = new Headers.Builder();

        headersBuilder.add("appId", "YOUR_APP_ID");
        headersBuilder.add("timeStamp", String.valueOf(requestBodyParaStr));
        headersBuilder.add("signature", sortedStrMd5);
        // The token passed to the constructor travels only in this header and is not part of the
        // signature.
        headersBuilder.add("tokenSign", this.tokenSign);

        // The body is a fresh serialization of the same map that was signed.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headersBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(SignParamterMap).toString()))
                .build();

        // enqueue runs the call on OkHttp's own threads, so run, and this Thread, end before any
        // response arrives.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                // Network or connection failures are reported as 99, with no items added.
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once. Parsing works from this string.
                String returnResult = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(returnResult);
                    int totalRows = jsonObject.length();
                    // A missing data key or a missing field in any row throws inside the try. That
                    // sends 99, but items added before the failing row stay in itemList.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonElement = jsonArray.getJSONObject(i);

                        recordId = ToolFun.F_StringToInt(jsonElement.getString("id").toString()); // 主键 Keyid
                        startTime = ToolFun.F_StringDealNull(jsonElement.getString("kqsj").toString());
                        endTime = ToolFun.F_StringDealNull(jsonElement.getString("kqjssj").toString());
                        duration = ToolFun.F_StringToInt(jsonElement.getString("ydsc").toString());
                        approvalStatus = ToolFun.F_StringToInt(jsonElement.getString("dbzt").toString());
                        String sqdkqymc = ToolFun.F_StringDealNull(jsonElement.getString("sqdkqymc").toString()); // 起始签到区域名称
                        // signRegion is filled only when both region names are non-empty. For
                        // example, a start name of A and an empty end name leaves it empty.
                        signRegion = "";
                        if (sqdkqymc.equals("")) {
                            signRegion = "";
                        } else {
                            String jsdkqymc = ToolFun.F_StringDealNull(jsonElement.getString("jsdkqymc").toString()); // 结束签到区域名称
                            if (!jsdkqymc.equals("")) {
                                signRegion = "起始签到区域："+ sqdkqymc+";  结束签到区域：" + jsdkqymc;
                            }

                        }
                        reminder = ToolFun.F_StringDealNull(jsonElement.getString("kqtx").toString());
                        weekday = ToolFun.F_StringToInt(jsonElement.getString("weekday").toString());
                        punchDate = ToolFun.F_StringDealNull(jsonElement.getString("dkrq").toString());
                        latitude = ToolFun.F_StringToDdb(jsonElement.getString("wd").toString());
                        longitude = ToolFun.F_StringToDdb(jsonElement.getString("jd").toString());
                        userName = ToolFun.F_StringDealNull(jsonElement.getString("username").toString());
                        gender = ToolFun.F_StringDealNull(jsonElement.getString("osex").toString());
                        memberType = ToolFun.F_StringToInt(jsonElement.getString("hylx").toString());
                        vipRemainDays = ToolFun.F_StringToInt(jsonElement.getString("vipsyts").toString());
                        vipCb = ToolFun.F_StringDealNull(jsonElement.getString("vipcb").toString());
                        endReminder = ToolFun.F_StringDealNull(jsonElement.getString("kqjstx").toString());
                        appealReason = ToolFun.F_StringDealNull(jsonElement.getString("ssyy").toString());
                        appealReply = ToolFun.F_StringDealNull(jsonElement.getString("sshf").toString());
                        appealStatus = ToolFun.F_StringToInt(jsonElement.getString("sszt").toString());
                        state = ToolFun.F_StringToInt(jsonElement.getString("state").toString());
                        validFrom = ToolFun.F_StringDealNull(jsonElement.getString("yxqssj").toString());
                        validTo = ToolFun.F_StringDealNull(jsonElement.getString("yxjssj").toString());

                        punchState = ToolFun.F_StringToInt(jsonElement.getString("dkjszt").toString());
                        // Arguments are positional, so this order must match Item_StQd's
                        // constructor. Note that weekday comes after longitude and duration comes
                        // after vipCb.
                        currentItem = new Item_StQd(recordId, punchDate, startTime, endTime,
                                signRegion, reminder,
                                latitude, longitude, weekday,
                                userName, gender, memberType,
                                vipRemainDays, vipCb,
                                duration, approvalStatus, endReminder,
                                appealReason, appealReply, appealStatus, state, validFrom, validTo, punchState);
                        itemList.add(currentItem);
                    }
                    // Sent only after every row has been parsed. An empty data array still yields
                    // messageCode, with nothing added to the list.
                    Message msg = new Message();
                    msg.what = messageCode;
                    mHandler.sendMessage(msg);

                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();

                    // Any parse or conversion exception is printed and then reported to the
                    // Handler as 99.
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

}
