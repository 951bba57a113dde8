/*
 * Runs a ranking-list page query on its own thread: it builds an encrypted parameter map, signs it
 * with a timestamp, and POSTs it asynchronously with OkHttp. The response's data array is turned
 * row by row into Item_YdPx objects and appended to rankList. Each row passes through the scalar
 * fields via the private setters and getters. When the callback finishes, the handler is sent a
 * Message whose what is successWhat. A caller constructs it, calls start(), waits for that
 * message, then reads getLc().
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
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
 * Extending Thread only moves request building off the caller's thread. run() returns as soon as
 * the call is enqueued, and parsing happens later on OkHttp's callback thread.
 */
public class Data_Yd_Pm_Q extends Thread {

    /**
     * The constructor replaces this default with the caller's handler, and that handler receives
     * the completion message.
     */
    public Handler mHandler = new Handler();
    private Context context;
    /**
     * The same what value is sent on every completion path: request failure, parse failure and
     * full success. The receiver must inspect rankList to learn how much arrived.
     */
    private int successWhat;

    /**
     * This and the following scalar fields are per-row scratch space. They are overwritten for
     * each element of the data array and read back through getters to build one Item_YdPx, so
     * after parsing they hold the last row's values.
     */
    private String playerName;
    private String sex = "";
    private int ydDz = 0;
    private int balance = 0;
    private int lwCount = 0;
    private int followCount = 0;
    private int hyType = 0;
    private int hgCount = 0;
    private int clCount = 0;
    private String userAvatar;
    private int wdId;
    private int ranking;
    private double distanceKm;
    private int stepCount;
    private String ins2Name;
    private String ins3Name;
    private int isTop;

    private int isHy;
    private String userSf;
    private String userCs;
    private double termPercent;
    private int isGz;

    private String wechatServiceId;
    private int isWechatNote;
    private int isDz;
    private String vipCb;
    private int leftVipDays;
    private int steps;

    private String tokenSign = "";
    /**
     * Filled only by the response callback and never cleared, so one instance serves one query. It
     * is appended on the OkHttp thread, so it should be read only after the handler message.
     */
    private ArrayList<Item_YdPx> rankList = new ArrayList<>();

    /**
     * Holds the most recently assembled row until it is added to rankList.
     */
    private Item_YdPx item;
    private String pendingTag;     // 未使用字段
    private int pendingFlag = 0;   // 未使用字段

    private String backupName;     // 未使用字段
    private int pendingCount = 0;  // 未使用字段
    private String tempLabel;      // 未使用字段

    // 查询参数
    private long userId;
    /**
     * These values are inserted, with userId, into the table-function argument list built in
     * run().
     */
    private int queryMode;
    private int pageIndex;
    private int queryArg1;
    private int queryArg2;
    private int queryArg3;
    /**
     * Receives the constructor's secrecyLevel argument and becomes the last argument of the table
     * function.
     */
    private int scope = 0;

    /**
     * Only stores parameters; nothing goes over the network until start() runs run(). token is
     * sent unchanged as the tokenSign header, while secrecyLevel is stored as scope.
     */
    public Data_Yd_Pm_Q(long userId,
                        int queryMode,
                        int queryArg1,
                        int queryArg2,
                        int queryArg3,
                        int secrecyLevel,
                        Handler handler,
                        int successWhat,
                        int pageIndex,
                        String token) {
        this.userId = userId;
        this.queryMode = queryMode;
        this.mHandler = handler;
        this.successWhat = successWhat;
        this.pageIndex = pageIndex;
        this.queryArg1 = queryArg1;
        this.queryArg2 = queryArg2;
        this.queryArg3 = queryArg3;
        this.scope = secrecyLevel;
        this.tokenSign = token;
    }

    /**
     * Returns the live list rather than a copy, so it is empty or partial until the handler
     * message arrives.
     */
    public ArrayList<Item_YdPx> getLc() {
        return rankList;
    }

    @Override
    public void run() {
        super.run();

        OkHttpClient httpClient;
        Request request;

        // 获取当前时间戳（毫秒）
        Date now = new Date();
        // Millisecond epoch time; only its leading ten characters are used below.
        long timestamp = now.getTime();
        SecretUtil secretUtil = new SecretUtil();

        // 只取时间戳前十位
        String timestampHead = String.valueOf(timestamp).substring(0, 10);

        // 下面形成请求参数 map
        String encUuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(userId));
        // Every request value except cols passes through secretUtil.encrypt before it is put in
        // the map. cols is sent as the fixed string exactly as written.
        String encStrWhere = secretUtil.encrypt("and oname<>''");
        String encOrderBy = secretUtil.encrypt("pageflag asc");
        String encPageIndex = secretUtil.encrypt(String.valueOf(pageIndex));
        String encPageSize = secretUtil.encrypt("100");

        // The six arguments are always in this order: queryArg1, queryArg2, queryArg3, userId,
        // queryMode, scope. For example 1, 2, 3, 42, 0, 1 gives "(1,2,3,42,0,1)" before
        // encryption.
        String encTableName = secretUtil.encrypt(
                "WdhlSport.dbo.IFN_SoprtsRanking_User_New("
                        + String.valueOf(queryArg1) + ","
                        + String.valueOf(queryArg2) + ","
                        + String.valueOf(queryArg3) + ","
                        + String.valueOf(userId) + ","
                        + String.valueOf(queryMode) + ","
                        + String.valueOf(scope) + ")"
        );

        // The JSON text of this map is both signed and sent as the body. Any entry added after the
        // signature is computed would leave the two out of step.
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", encUuid);
        map.put("cols", "db90b310a71a62c22c71fb324c133bfbc2ff69f42b3297c5486a2bcdf5846f1815b96c708781011425da92988997e4221b68996e616a9ec9f2ee32ae5a34093d27bfd5980866a090035449a5d4f1f7bd8e259839e733db84d38949ee19f46d52ce09264817aa3f2a35f722672a9f22df4666259978273277626fab15c1c1d96cc8337849b57515e01bc8e58595c3c87cf184d1b6f27ce3e14bb009871623985627bf07841d45c60d1c1f978b4b942827cd77dbf6b5076c7e60b3535531c7f4cccb4c5854042b940d569010a566771852");
        map.put("tablename", encTableName);
        map.put("strwhere", encStrWhere);
        map.put("OrderBy", encOrderBy);
        map.put("PageIndex", encPageIndex);
        map.put("PageSize", encPageSize);

        // 时间戳与参数JSON拼接后按字符排序
        char[] sortedChars = (timestampHead + JSON.toJSONString(map).toString()).toCharArray();
        Arrays.sort(sortedChars);
        // 取排序结果的 md5 十六进制串作为签名
        String signature = DigestUtils.md5Hex(String.valueOf(sortedChars));

        // 下面形成头部
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timestampHead);
        headerMap.put("signature", signature);

        JSON.toJSONString(headerMap).toString();

        // 构建 OkHttpClient
        httpClient = new OkHttpClient();
        // These headers carry the signature material; tokenSign carries the constructor's token.
        // timeStamp must be the same ten-character value that was hashed.
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("appId", "YOUR_APP_ID");
        headersBuilder.add("timeStamp", timestampHead);
        headersBuilder.add("signature", signature);
        headersBuilder.add("tokenSign", tokenSign);
        // The body is the same map serialised again, posted as UTF-8 JSON to the pagination
        // endpoint. The server pages with PageIndex and a fixed PageSize of 100.
        request = new Request.Builder()
                .url("http://rank.example:7700/App/QueryPaginationList")
                .headers(headersBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                        JSON.toJSONString(map).toString()))
                .build();

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread.
        // Handler.sendMessage then moves the notification onto the handler's looper thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure happens before any row is parsed, so the receiver finds
                // rankList empty.
                Message msg = new Message();
                msg.what = getSuccessWhat();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string; it is parsed only after it has been fully
                // received.
                String responseString = response.body().string();

                try {
                    JSONObject responseJson = new JSONObject(responseString);
                    responseJson.length();
                    // If the reply has no "data" array, getJSONArray throws, control goes to the
                    // catch below, and no rows are added.
                    JSONArray dataArray = responseJson.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemJson = dataArray.getJSONObject(i);

                        // org.json getString throws when a key is absent, so a row missing any
                        // expected key aborts the loop. Rows already added stay in rankList.
                        setPlayerName(itemJson.getString("oname").toString());
                        setSex(itemJson.getString("osex").toString());

                        setUserAvatar(itemJson.getString("usertx").toString());
                        setIns2Name(itemJson.getString("ins2name").toString());
                        setIns3Name(itemJson.getString("ins3name").toString());

                        // 成绩
                        if (itemJson.getString("khgls").toString().equals("")) {
                            setDistanceKm(0.0);
                        } else {
                            setDistanceKm(ToolFun.F_StringToDdb(itemJson.getString("khgls").toString()) / 1000); // 成绩（千米）
                        }

                        setWdId(ToolFun.F_StringToInt(itemJson.getString("wdid").toString()));
                        setRanking(ToolFun.F_StringToInt(itemJson.getString("ranking").toString()));

                        // An empty khsc maps to 0 before conversion; the other integer keys are
                        // passed to F_StringToInt as they arrive.
                        if (itemJson.getString("khsc").toString().equals("")) {
                            setStepCount(0);
                        } else {
                            setStepCount(ToolFun.F_StringToInt(itemJson.getString("khsc").toString()));
                        }

                        setIsTop(ToolFun.F_StringToInt(itemJson.getString("istop").toString()));
                        setYdDz(ToolFun.F_StringToInt(itemJson.getString("yddz").toString()));
                        setBalance(ToolFun.F_StringToInt(itemJson.getString("zhye").toString()));
                        setLwCount(ToolFun.F_StringToInt(itemJson.getString("lwsl").toString()));
                        setFollowCount(ToolFun.F_StringToInt(itemJson.getString("gzsl").toString()));
                        setHyType(ToolFun.F_StringToInt(itemJson.getString("hylx").toString()));
                        setHgCount(ToolFun.F_StringToInt(itemJson.getString("hgsl").toString()));
                        setClCount(ToolFun.F_StringToInt(itemJson.getString("clsl").toString()));

                        setTermPercent(ToolFun.F_StringToDdb(itemJson.getString("termpercent").toString()));
                        setIsGz(ToolFun.F_StringToInt(itemJson.getString("isgz").toString()));
                        setIsHy(ToolFun.F_StringToInt(itemJson.getString("ishy").toString()));

                        setUserSf(itemJson.getString("usersf").toString());
                        setUserCs(itemJson.getString("usercs").toString());

                        // 为空时通知开关默认为 1
                        setWechatServiceId(itemJson.getString("wechatserviceid").toString());
                        // iswechatnote is the only flag with a non-zero fallback for an empty
                        // string.
                        if (itemJson.getString("iswechatnote").toString().equals("")) {
                            setIsWechatNote(1);
                        } else {
                            setIsWechatNote(ToolFun.F_StringToInt(itemJson.getString("iswechatnote").toString()));
                        }
                        setIsDz(ToolFun.F_StringToInt(itemJson.getString("isdz").toString()));
                        setVipCb(itemJson.getString("vipcb").toString());
                        setLeftVipDays(ToolFun.F_StringToInt(itemJson.getString("leftvipdays").toString()));
                        setSteps(ToolFun.F_StringToInt(itemJson.getString("steps").toString()));

                        // 组装当前条目
                        setItem(new Item_YdPx(
                                getPlayerName(),
                                getUserAvatar(),
                                getIns2Name(),
                                getIns3Name(),
                                getDistanceKm(),
                                getRanking(),
                                getStepCount(),
                                0,
                                getWdId(),
                                "",
                                getSex(),
                                getYdDz(),
                                getBalance(),
                                getLwCount(),
                                getIsTop(),
                                getFollowCount(),
                                getHyType(),
                                getHgCount(),
                                getClCount(),
                                getTermPercent(),
                                getIsGz(),
                                getIsHy(),
                                getUserSf(),
                                getUserCs(),
                                getWechatServiceId(),
                                getIsWechatNote(),
                                getIsDz(),
                                getVipCb(),
                                getLeftVipDays(),
                                0,
                                getSteps(),
                                0
                        ));
                        // The item is appended before the next row's parsing overwrites the
                        // scratch fields.
                        getRankList().add(getItem());
                    }

                    // Sent once, after every row in the data array has been added.
                    Message msg = new Message();
                    msg.what = getSuccessWhat();
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = getSuccessWhat();
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    // ================= Getters / Setters =================

    private String getWechatServiceId() { return wechatServiceId; }
    private String getIns2Name() { return ins2Name; }
    private int getSuccessWhat() { return successWhat; }

    /**
     * Returns the same list exposed by getLc(), so rows appended here are visible to the caller.
     */
    private ArrayList<Item_YdPx> getRankList() { return rankList; }
    private Item_YdPx getItem() { return item; }

    /**
     * The value stored here has already been divided by 1000 in the response parser.
     */
    private void setDistanceKm(double val) { this.distanceKm = val; }     // 成绩（千米）
    private void setTermPercent(double val) { this.termPercent = val; }
    private void setStepCount(int val) { this.stepCount = val; }

    private void setSteps(int val) { this.steps = val; }

    private void setYdDz(int val) { this.ydDz = val; }
    private void setFollowCount(int val) { this.followCount = val; }
    private void setHgCount(int val) { this.hgCount = val; }
    private void setHyType(int val) { this.hyType = val; }
    private void setIsDz(int val) { this.isDz = val; }
    private void setIsWechatNote(int val) { this.isWechatNote = val; }
    private void setLwCount(int val) { this.lwCount = val; }
    private void setClCount(int val) { this.clCount = val; }

    private void setRanking(int val) { this.ranking = val; }
    private void setIsGz(int val) { this.isGz = val; }
    private void setIsHy(int val) { this.isHy = val; }
    private void setIsTop(int val) { this.isTop = val; }

    private void setWdId(int val) { this.wdId = val; }
    private void setLeftVipDays(int val) { this.leftVipDays = val; }
    private void setBalance(int val) { this.balance = val; }

    private void setIns3Name(String val) { this.ins3Name = val; }
    private void setUserCs(String val) { this.userCs = val; }

    private double getDistanceKm() { return distanceKm; }
    private void setSex(String val) { this.sex = val; }
    private double getTermPercent() { return termPercent; }
    private void setUserSf(String val) { this.userSf = val; }
    private int getStepCount() { return stepCount; }
    private void setPlayerName(String val) { this.playerName = val; }
    private int getSteps() { return steps; }
    private void setUserAvatar(String val) { this.userAvatar = val; }

    private int getYdDz() { return ydDz; }
    private void setVipCb(String val) { this.vipCb = val; }
    private int getFollowCount() { return followCount; }
    private void setWechatServiceId(String val) { this.wechatServiceId = val; }
    private int getHgCount() { return hgCount; }
    private void setIns2Name(String val) { this.ins2Name = val; }

    private int getHyType() { return hyType; }
    /**
     * Replaced for every row, so only the last assembled item remains after parsing.
     */
    private void setItem(Item_YdPx val) { this.item = val; }
    private int getIsDz() { return isDz; }
    private int getIsWechatNote() { return isWechatNote; }
    private int getLwCount() { return lwCount; }
    private int getClCount() { return clCount; }

    private int getRanking() { return ranking; }
    private int getIsGz() { return isGz; }
    private int getIsHy() { return isHy; }
    private int getIsTop() { return isTop; }

    private int getWdId() { return wdId; }
    private int getLeftVipDays() { return leftVipDays; }
    private int getBalance() { return balance; }

    private String getIns3Name() { return ins3Name; }
    private String getUserCs() { return userCs; }

    private String getSex() { return sex; }
    private String getUserSf() { return userSf; }
    private String getPlayerName() { return playerName; }
    private String getUserAvatar() { return userAvatar; }

    private String getVipCb() { return vipCb; }
}
