/*
 * Fetches one page of member records for a given user and member from a paginated query service,
 * turns each returned row into an Item_MyBj, and notifies the caller's Handler when the page has
 * been handled. Calling run() only builds a signed POST request and enqueues it, so the thread
 * ends before any data arrives. The OkHttp callback then parses the rows on its own thread,
 * filling items and cyId. For each row it also derives an online-status text, a distance from the
 * caller's base point, a circular-fence flag and a polygon-fence flag. Callers should read
 * getArrInfo() and getstrCyID() only after the message with messageWhat arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_MyBj;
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

public class Data_MyBj_Lst extends Thread {
    private Context context;
    private String token = "";
    private long userId;
    /**
     * Replaced by the handler passed to the constructor, which receives the completion message on
     * its own looper.
     */
    public Handler mHandler = new Handler();
    private int messageWhat;
    private int pageIndex;
    private int flag = 0;
    /**
     * Reference point for each row's distance; a baseLat of 0 makes every distance 0.
     */
    private double baseLat, baseLng;
    /**
     * Circular fence radius, compared against the integer distance; 0 or less turns the circle
     * check off, so every row gets achieveRecord 0.
     */
    private int fenceRadius = 0;
    /**
     * Fence polygon vertices; the row test runs only when it has more than two points. The
     * constructor stores the caller's list itself, not a copy.
     */
    private ArrayList<LatLng> polygon = new ArrayList<>();

    /**
     * Never cleared, so every parsed row accumulates here in response order.
     */
    private ArrayList<Item_MyBj> items = new ArrayList<>();
    /**
     * Collects the memberCode of each row whose unit permission is 0, each followed by "-".
     */
    private String cyId = "";

    /**
     * The fields from here down are scratch values that each row overwrites in turn before they
     * are passed to the Item_MyBj constructor.
     */
    private int memberCode, memberId, vipDays;
    private String memberName, avatar, department;
    private String employeeNo, sex;
    private int bound, liked;
    private int destinationId, isFollowed;
    private int balance, messageCount;
    private int focusCount, memberType;
    private int goodCount, processCount;
    private int vipPermission, telPermission;
    private String age, phone;
    private int isMember = 0;
    private String city = "", province = "";
    private int customerCount, stepCount;
    private String job;
    private int unitPermission;
    private String jobStatus, userCq;
    private int onlineFlag;
    /**
     * -1 marks a row whose offline-minutes value was blank.
     */
    private int minutesOffline;
    private String onlineText;

    private int opinionId, achieveRecord, distance;
    private double lat, lng;
    private String vipRebate;
    private String upTime;

    private int dayCheckinTimes = 0, doneCheckinTimes = 0;
    private int score;

    private Item_MyBj item;

    /**
     * Only stores its arguments; no network work happens until the thread runs.
     */
    public Data_MyBj_Lst(long suserId, int smemberId, double sbaseLat, double sbaseLng, int sfenceRadius, ArrayList<LatLng> spolygon, Handler shandler, int swhat, int spage, String stoken) {
        this.userId = suserId;
        this.memberId = smemberId;
        this.mHandler = shandler;
        this.messageWhat = swhat;
        this.pageIndex = spage;
        this.flag = this.flag;
        this.baseLat = sbaseLat;
        this.baseLng = sbaseLng;
        this.fenceRadius = sfenceRadius;
        this.polygon = spolygon;
        this.token = stoken;
    }

    // 射线法：交点数为0或偶数时返回1
    private int isOutsidePolygon(double shiLat, double shiLng, ArrayList<LatLng> spolygon) {
        // Stays 0 (inside) unless the crossing count below turns out even.
        int _r = 0;

        // j follows i as the next vertex index and wraps to 0 on the last vertex, so the closing
        // edge from the last point back to the first is also tested.
        int j = 0;
        int count = 0;

        try {
            for (int i = 0; i < spolygon.size(); i++) {
                if (i == spolygon.size() - 1) {
                    j = 0;
                } else {
                    j += 1;
                }

                // Edges of equal latitude are skipped; they cannot cross a line of constant
                // latitude, and the division below would be by zero.
                if (spolygon.get(i).latitude != spolygon.get(j).latitude) {
                    // x is the longitude at which the edge from i to j reaches the point's
                    // latitude.
                    double x = (spolygon.get(j).longitude - spolygon.get(i).longitude) * (shiLat - spolygon.get(i).latitude) / (spolygon.get(j).latitude - spolygon.get(i).latitude) + spolygon.get(i).longitude;

                    // The half-open latitude range counts a vertex shared by two edges only once,
                    // and only crossings east of the point (shiLng < x) count. Example: square
                    // (0,0),(0,1),(1,1),(1,0) and point (0.5,0.5); only edge (0,1)-(1,1) gives x =
                    // 1 > 0.5, so count is 1.
                    if ((((shiLat >= spolygon.get(i).latitude) && (shiLat < spolygon.get(j).latitude)) || ((shiLat >= spolygon.get(j).latitude) && (shiLat < spolygon.get(i).latitude))) && (shiLng < x)) {
                        count += 1;
                    }
                }
            }

            // Odd counts mean inside and leave 0; the square example returns 0, while point
            // (0.5,2) crosses nothing, so it returns 1.
            if (count % 2 == 0) {
                _r = 1;
            }
        } catch (Exception ex) {
        }

        // Any exception while walking the list also yields 0.
        return _r;
    }

    /**
     * Returns the live list that the response callback fills; it is empty or partial until the
     * handler message arrives.
     */
    public ArrayList<Item_MyBj> getArrInfo() {
        return items;
    }

    /**
     * Built by the response callback, so it is only meaningful after the handler message.
     */
    public String getstrCyID() { // 成员ID
        return this.cyId;
    }

    @Override
    public void run() {
        super.run();

        final Date date = new Date();
        long curTime = date.getTime();
        SecretUtil simpleSecret = new SecretUtil();
        // The first 10 digits of the 13-digit millisecond time are whole seconds; this value feeds
        // both the signature and the timeStamp header.
        String secStamp = String.valueOf(curTime).substring(0, 10);

        Map<String, String> parameters = new HashMap<String, String>();

        // Identifies the caller from a fixed prefix and the userId, passed through
        // SecretUtil.encrypt like the other parameters except cols.
        String simpleUUID = simpleSecret.encrypt("wdrunandroid" + "_" + String.valueOf(this.userId));
        // Sent as a fixed literal; unlike the other parameters it does not go through encrypt
        // here.
        String simpleColumns = "d3652eef1aba6357aa4223ae111e03195d8bd8800517ba6b48024df19b1d74cbe0b8daad42a9b22d1ea3f8eceb79d60493e5cc4257c17f03a740626a9ae8f8299768c525bfa452a8fc402f551463ea6d87aaef727162ca39947b561d228856937656ac7b642f44716460580956de82966114c2416992b0f5199a48afc545ed7c95cc93ace4bdfc2f3c6ca6a72d690c3961ff6d0c5ce016542e565f62ae636c0096aa4ade36c3bd9e0aad301cbf96136ea46a431f566e0fda490203947ab33678f6a77e2122611fe4e6b86b3901b3392f290e8bd561ea7058747ea8d3bde683314f42c5d9970bd90f968e5415087e87f977d063e7c97ee41a62b42c6f2968851a4cd0989c37ef30137aa888cc3e63aa63";
        // The query source takes memberId and userId as its two arguments.
        String simpleTablename = simpleSecret.encrypt("WdhlSport" + "." + "dbo" + "." + "IFN_Member_Ordinary_OtherInfo" + "(" + String.valueOf(this.memberId) + "," + String.valueOf(this.userId) + ")");
        String simpleStrWhere = simpleSecret.encrypt("and wdid>0");
        String simpleOrderBy = simpleSecret.encrypt("ordernum,oname asc");
        String simplePageIndex = simpleSecret.encrypt(String.valueOf(this.pageIndex));
        // Page size is fixed at 200 rows, and pageIndex selects which page is returned.
        String simplePageSize = simpleSecret.encrypt("200");

        parameters.put("uuid", simpleUUID);
        parameters.put("cols", simpleColumns);
        parameters.put("tablename", simpleTablename);
        parameters.put("strwhere", simpleStrWhere);
        parameters.put("OrderBy", simpleOrderBy);
        parameters.put("PageIndex", simplePageIndex);
        parameters.put("PageSize", simplePageSize);

        // The signed text is the seconds stamp followed by the JSON form of all seven parameters.
        String _strLower = secStamp + JSON.toJSONString(parameters).toString();
        char[] _chars = _strLower.toCharArray();
        // Sorting the characters makes the digest independent of the order in which the map's
        // entries are written out.
        Arrays.sort(_chars);
        // DigestUtils.md5Hex gives a 32-character lowercase hex string.
        String _secSignature = DigestUtils.md5Hex(String.valueOf(_chars));

        Map<String, String> secMap2 = new HashMap<String, String>();
        secMap2.put("appId", "APP_ID_PLACEHOLDER");
        secMap2.put("timeStamp", secStamp);
        secMap2.put("signature", _secSignature);

        String _ss = JSON.toJSONString(secMap2).toString();
        OkHttpClient client = new OkHttpClient();
        // The headers repeat the same appId, seconds stamp and signature, and add the caller's
        // token under tokenSign.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "APP_ID_PLACEHOLDER");
        headerBuilder.add("timeStamp", secStamp);
        headerBuilder.add("signature", _secSignature);
        headerBuilder.add("tokenSign", this.token);

        // The body is serialized again from the same parameter map; because of the character sort,
        // it yields the same digest even if its entries come out in a different order.
        final Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parameters).toString()))
                .build();

        // enqueue returns at once; the callback below runs later on an OkHttp worker thread, not
        // on this thread or the handler's.
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept here as a string for parsing.
                String strBase64 = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(strBase64);

                    int intTotal = jsonObject.length();
                    // Each element of the "data" array is one member row; getJSONArray throws if
                    // the key is absent, which sends control to the catch below.
                    JSONArray jsonData = jsonObject.getJSONArray("data");

                    for (int iPoints = 0; iPoints < jsonData.length(); iPoints++) {
                        JSONObject each_data = jsonData.getJSONObject(iPoints);

                        // getString throws when a key is missing from a row, which ends parsing at
                        // that row.
                        memberCode = ToolFun.F_StringToInt(each_data.getString("wdid").toString()); // 会员代码

                        memberName = each_data.getString("oname").toString();
                        avatar = each_data.getString("usertx").toString();
                        // Combines two unit-name levels as "level2 / level3".
                        department = each_data.getString("ins2name").toString() + " / " + each_data.getString("ins3name").toString();
                        employeeNo = each_data.getString("onumber").toString();
                        sex = each_data.getString("osex").toString();
                        age = each_data.getString("age").toString();
                        phone = each_data.getString("userlxdh").toString();
                        destinationId = ToolFun.F_StringToInt(each_data.getString("yddz").toString());
                        balance = ToolFun.F_StringToInt(each_data.getString("zhye").toString());
                        messageCount = ToolFun.F_StringToInt(each_data.getString("lwsl").toString());
                        focusCount = ToolFun.F_StringToInt(each_data.getString("gzsl").toString());
                        memberType = ToolFun.F_StringToInt(each_data.getString("hylx").toString());
                        goodCount = ToolFun.F_StringToInt(each_data.getString("hgsl").toString());
                        processCount = ToolFun.F_StringToInt(each_data.getString("clsl").toString());
                        isFollowed = ToolFun.F_StringToInt(each_data.getString("isgz").toString());
                        isMember = ToolFun.F_StringToInt(each_data.getString("ishy").toString());
                        city = each_data.getString("usercs").toString();
                        province = each_data.getString("usersf").toString();

                        // Blank strings are turned into defaults before conversion; for most
                        // counters and flags that default is 0.
                        if (each_data.getString("khgls").toString().equals("")) { // 客户总数
                            customerCount = 0;
                        } else {
                            customerCount = ToolFun.F_StringToInt(each_data.getString("khgls").toString());
                        }
                        if (each_data.getString("steps").toString().equals("")) { // 步数
                            stepCount = 0;
                        } else {
                            stepCount = ToolFun.F_StringToInt(each_data.getString("steps").toString());
                        }
                        if (each_data.getString("sc").toString().equals("")) { // 积分
                            score = 0;
                        } else {
                            score = ToolFun.F_StringToInt(each_data.getString("sc").toString());
                        }
                        job = each_data.getString("job").toString(); // 工种
                        if (each_data.getString("dwqx").toString().equals("")) { // 单位权限
                            unitPermission = 0;
                        } else {
                            unitPermission = ToolFun.F_StringToInt(each_data.getString("dwqx").toString());
                        }
                        // Example: rows with codes 12 and 34 and unitPermission 0 leave cyId as
                        // "12-34-".
                        if (unitPermission == 0) {
                            cyId = cyId + String.valueOf(memberCode) + "-";
                        }

                        jobStatus = each_data.getString("jobzt").toString();
                        userCq = each_data.getString("usercq").toString();
                        onlineFlag = ToolFun.F_StringToInt(each_data.getString("isonline").toString());
                        if (each_data.getString("vipsyts").toString().equals("")) { // VIP剩余天数
                            vipDays = 0;
                        } else {
                            vipDays = ToolFun.F_StringToInt(each_data.getString("vipsyts").toString());
                        }
                        if (each_data.getString("qxvip").toString().equals("")) { // VIP权限
                            vipPermission = 0;
                        } else {
                            vipPermission = ToolFun.F_StringToInt(each_data.getString("qxvip").toString());
                        }
                        // Unlike the other permissions, a blank phone permission defaults to 1.
                        if (each_data.getString("qxtel").toString().equals("")) { // 电话权限
                            telPermission = 1;
                        } else {
                            telPermission = ToolFun.F_StringToInt(each_data.getString("qxtel").toString());
                        }
                        // A blank value becomes -1, which the status text below reads as never
                        // online.
                        if (each_data.getString("lxfzs").toString().equals("")) {
                            minutesOffline = -1;
                        } else {
                            minutesOffline = ToolFun.F_StringToInt(each_data.getString("lxfzs").toString());
                        }
                        if (each_data.getString("cjjl").toString().equals("")) {
                            achieveRecord = 0;
                        } else {
                            achieveRecord = ToolFun.F_StringToInt(each_data.getString("cjjl").toString()); // 成就记录
                        }
                        if (each_data.getString("yjid").toString().equals("")) {
                            opinionId = 0;
                        } else {
                            opinionId = ToolFun.F_StringToInt(each_data.getString("yjid").toString()); // 预警ID
                        }
                        if (each_data.getString("isdz").toString().equals("")) {
                            liked = 0;
                        } else {
                            liked = ToolFun.F_StringToInt(each_data.getString("isdz").toString());
                        }
                        if (each_data.getString("isbd").toString().equals("")) {
                            bound = 0;
                        } else {
                            bound = ToolFun.F_StringToInt(each_data.getString("isbd").toString());
                        }
                        vipRebate = each_data.getString("vipcb").toString(); // VIP返点
                        upTime = each_data.getString("uptime").toString(); // 上传时间

                        // Missing coordinates become 0, which later makes the distance 0.
                        if (each_data.getString("lat").toString().equals("")) {
                            lat = 0;
                        } else {
                            lat = ToolFun.F_StringToDdb(each_data.getString("lat").toString());
                        }
                        if (each_data.getString("lng").toString().equals("")) {
                            lng = 0;
                        } else {
                            lng = ToolFun.F_StringToDdb(each_data.getString("lng").toString());
                        }

                        // Buckets are checked from smallest to largest. Any value of 10 or less
                        // that is not -1, including other negatives, counts as currently online.
                        if (minutesOffline <= 10) { // 10分钟内在线，算当前在线
                            if (minutesOffline == -1) {
                                onlineText = "从未上过线";
                            } else {
                                onlineText = "当前在线";
                            }
                        } else {
                            // Example: 45 gives "45分钟前在线".
                            if (minutesOffline < 60) { // 60分钟内上线
                                onlineText = String.valueOf(minutesOffline) + "分钟前在线";
                            } else {
                                if (minutesOffline < 60 * 24) {
                                    // The integer division truncates before Math.floor is applied.
                                    // Example: 150 minutes gives 150 / 60 = 2 hours.
                                    onlineText = String.valueOf((int) Math.floor(minutesOffline / 60)) + "小时前在线";
                                } else {
                                    if (minutesOffline < 60 * 24 * 365) { // 1年内在线
                                        // Example: 3000 minutes gives 3000 / 1440 = 2 days.
                                        onlineText = String.valueOf((int) Math.floor(minutesOffline / (60 * 24))) + "天前在线";
                                    } else {
                                        // Values of 525600 minutes (365 days) or more are shown in
                                        // whole years, and more than 20 years is shown as a long
                                        // time ago.
                                        if ((int) Math.floor(minutesOffline / (60 * 24 * 365)) > 20) {
                                            onlineText = "很久之前在线";
                                        } else {
                                            onlineText = String.valueOf((int) Math.floor(minutesOffline / (60 * 24 * 365))) + "年前在线";
                                        }
                                    }
                                }
                            }
                        }

                        // The distance is computed only when both the row and the base point have
                        // a nonzero latitude. calculateLineDistance returns meters as a float, and
                        // the cast truncates it.
                        if (lat != 0 && baseLat != 0) { // 距离我多远
                            distance = (int) AMapUtils.calculateLineDistance(new LatLng(baseLat, baseLng), new LatLng(lat, lng));
                        } else {
                            distance = 0;
                        }

                        // The parsed achieveRecord is always replaced here. Example: radius 500
                        // and distance 620 give 1. A row without coordinates has distance 0, so it
                        // counts as inside.
                        if (fenceRadius > 0) {
                            if (distance > fenceRadius) {
                                achieveRecord = 1;
                            } else {
                                achieveRecord = 0;
                            }
                        } else {
                            achieveRecord = 0;
                        }

                        // With three or more vertices, the parsed yjid value is replaced by the
                        // polygon result (1 outside, 0 inside). With fewer vertices, the parsed
                        // value stays.
                        if (polygon.size() > 2) { // 多点多边行轨迹进行射线算法判断
                            opinionId = isOutsidePolygon(lat, lng, polygon);
                        }

                        // These two have no blank guard, so any blank value goes straight to
                        // ToolFun.F_StringToInt.
                        dayCheckinTimes = ToolFun.F_StringToInt(each_data.getString("dayqdtimes").toString()); // 日签到打卡次数
                        doneCheckinTimes = ToolFun.F_StringToInt(each_data.getString("doneqdtimes").toString()); // 完成签到次数

                        // Arguments are positional, so their order must match the Item_MyBj
                        // constructor exactly; a new object is created for every row.
                        item = new Item_MyBj(memberName,
                                avatar,
                                department,
                                memberCode,
                                employeeNo,
                                sex,

                                destinationId,
                                balance,
                                messageCount,
                                focusCount,
                                memberType,
                                goodCount,
                                processCount,
                                isFollowed,
                                age,
                                phone,

                                isMember,
                                city,
                                province,
                                customerCount,
                                stepCount,
                                score,
                                job,
                                unitPermission,
                                jobStatus,
                                userCq,
                                onlineFlag,
                                vipDays,

                                vipPermission,
                                telPermission,
                                vipRebate,
                                achieveRecord,
                                opinionId,
                                onlineText,
                                minutesOffline,
                                distance,
                                upTime,
                                lat,

                                lng,
                                liked,
                                bound,
                                dayCheckinTimes, // 签到次数
                                doneCheckinTimes // 完成签到次数
                        );

                        // Each row is added as soon as it is built, so rows parsed before a
                        // failure stay in the list.
                        items.add(item);
                    }

                    if (cyId.indexOf("-") > 0) {
                        cyId.substring(1, cyId.length() - 1);
                    }

                    // The message carries only what = messageWhat; the receiver has to pull the
                    // data through the getters.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    // Any parsing error still sends the same message, so the caller is notified
                    // either way and cannot tell a partial page from a complete one.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
