/*
 * Fetches one page of a team ranking list on a background thread and turns each returned row into
 * an Item_YdPx appended to the list that getLc returns. run builds a parameter list, encodes it
 * with SecretUtil, signs it with a seconds timestamp and posts it with OkHttp; the asynchronous
 * callback parses the "data" array. Each row is first written into the scratch fields through the
 * private setters and then read back through the getters to build the item, so those fields only
 * ever hold the last row parsed. Both the failure path and the success path post a Message
 * carrying only the caller's what code, so the list contents are the only sign of success. The
 * list is filled on OkHttp's callback thread, so the caller should read getLc only after that
 * message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_HasMap;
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
 * run is called on this thread when it is started, but the HTTP call is only enqueued there, so
 * the thread ends before the response arrives.
 */
public class Data_Yd_Pm_TdCy extends Thread {
    private long userId;
    private int dateType;
    private String teamCode;
    private int pageIndex;
    private int msgWhat;
    private int counter = 0;
    public Handler mHandler = new Handler();
    private Context context;
    private String userName;
    private String userGender = "";
    private String avatarUrl;
    private double distanceKm;
    private int sportRank = 0;
    private int ranking;
    private String label;
    private String extraLabel;
    private String extraText;
    private int balance = 0;
    private int isTop;
    private int routeCount = 0;
    private int followCount = 0;
    private int memberType = 0;
    private int passCount = 0;
    private int clCount = 0;
    private double totalKm = 0;
    private int isFollowed = 0;
    private int isMember;
    private int memberId;
    private String userIdentity;
    private String userCity;
    private int leftVipDays;
    private String vipCb;
    private String wechatServiceId;
    private int isLiked;
    private int isWechatNote;
    private Item_YdPx item;
    private int type = 0;
    private String tokenSign = "";
    /**
     * Rows are only ever added and nothing in this class clears the list, so an instance holds a
     * single page and a new instance is needed for each page.
     */
    private ArrayList<Item_YdPx> items = new ArrayList<>();

    /**
     * Returns the live list that the callback appends to, not a snapshot.
     */
    public ArrayList<Item_YdPx> getLc() {
        return this.items;
    }

    /**
     * what becomes msg.what of every reply, _type picks the procedure and how distances are
     * scaled, and token is sent unchanged as the tokenSign header.
     */
    public Data_Yd_Pm_TdCy(long _userId, int _dateType, String _teamCode, Handler handler, int what, int _pageIndex, int _type, String token) {
        userId = _userId;
        dateType = _dateType;
        type = _type;
        mHandler = handler;
        msgWhat = what;
        pageIndex = _pageIndex;
        tokenSign = token;
        teamCode = _teamCode;
    }

    @Override
    public void run() {
        super.run();

        long timeStamp = (new Date()).getTime();

        ArrayList<Item_HasMap> list = new ArrayList<Item_HasMap>();
        SecretUtil su = new SecretUtil();
        // A 13-digit millisecond value cut to its first 10 digits gives whole seconds, and this
        // string is used both in the signature and in the timeStamp header.
        String strTimeStamp = String.valueOf(timeStamp).substring(0, 10);
        String uuid = su.encrypt("your_app_id_0");
        // Parameters are name/value pairs with "@" names, serialized by fastjson into one JSON
        // array; page size is fixed at 100 and only pageIndex comes from the caller.
        list.add(new Item_HasMap("@Userid", String.valueOf(userId)));
        list.add(new Item_HasMap("@Tdbh", this.teamCode));
        list.add(new Item_HasMap("@DateLx", String.valueOf(dateType)));
        list.add(new Item_HasMap("@PageSize", "100"));
        list.add(new Item_HasMap("@PageIndex", String.valueOf(pageIndex)));
        String json = JSON.toJSONString(list).toString();
        String procedurename;
        // type 0 selects the first procedure name and every other value selects the second; both
        // are fixed encoded strings passed on unchanged.
        if (type == 0) {
            procedurename = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a3e177d74a8f86cf959a95b9452a5fec5";
        } else {
            procedurename = "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a515ed4a19ec3ea5845b03bcc2f2469d0";
        }
        // The parameter JSON goes through SecretUtil.encrypt_No before it becomes proparam.
        String proparam = su.encrypt_No(json);
        Map<String, Object> params = new HashMap();
        params.put("uuid", uuid);
        params.put("procedurename", procedurename);
        params.put("proparam", proparam);
        // The signature is the MD5 hex of the seconds string plus the params JSON with all
        // characters sorted, so character order does not matter, only which characters occur. The
        // body below serializes the same map again, so params must not change between signing and
        // sending or the signature will no longer match the body.
        String signature_params = strTimeStamp + JSON.toJSONString(params).toString();
        char[] signature_char = signature_params.toCharArray();
        Arrays.sort(signature_char);
        String signature = DigestUtils.md5Hex(String.valueOf(signature_char));

        Map<String, Object> headers_sign = new HashMap();
        headers_sign.put("appId", "YOUR_APP_ID");
        headers_sign.put("timeStamp", strTimeStamp);
        headers_sign.put("signature", signature);
        String jsonString = JSON.toJSONString(headers_sign).toString();

        OkHttpClient client = new OkHttpClient();
        // The server receives the appId, the seconds timestamp, the signature and the caller's
        // token as headers.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strTimeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", tokenSign);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString());
        final Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryProcedure")
                .headers(builder.build())
                .post(body)
                .build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread and reach the
        // caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure adds no rows and posts the same what code as success.
                Message msg = new Message();    // 实例化一个消息对象
                msg.what = getMsgWhat();            // 定义一个消息对象的标记
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String _str = response.body().string();

                try {
                    JSONObject json_ret = new JSONObject(_str);
                    json_ret.length();
                    // org.json throws if "data" is missing or any row lacks a key read below, and
                    // the catch then posts the message with only the rows parsed before the
                    // failure left in items.
                    JSONArray rows = json_ret.getJSONArray("data");                        // 取data部分信息

                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        setUserName(row.getString("username").toString());
                        setUserGender(row.getString("userxb").toString());
                        setAvatarUrl(row.getString("usertx").toString());
                        // For type 0 the gls value is divided by 1000 ("5230" becomes 5.23); for
                        // other types it is stored as sent. An empty string gives 0 in both cases.
                        if (getType() == 0) {
                            if (row.getString("gls").toString().equals("")) {
                                setDistanceKm(0);
                            } else {
                                setDistanceKm(ToolFun.F_StringToDdb(row.getString("gls").toString()) / 1000);
                            }
                        } else {
                            if (row.getString("gls").toString().equals("")) {
                                setDistanceKm(0);
                            } else {
                                setDistanceKm(ToolFun.F_StringToDdb(row.getString("gls").toString()));
                            }

                        }
                        // Numeric fields go through ToolFun.F_StringToInt, and getString has
                        // already thrown if the key is absent, which ends the loop.
                        setMemberId(ToolFun.F_StringToInt(row.getString("yhid").toString()));
                        setRanking(ToolFun.F_StringToInt(row.getString("ranking").toString()));
                        setIsTop(ToolFun.F_StringToInt(row.getString("istop").toString()));
                        setSportRank(ToolFun.F_StringToInt(row.getString("yddz").toString()));
                        setBalance(ToolFun.F_StringToInt(row.getString("zhye").toString()));
                        setRouteCount(ToolFun.F_StringToInt(row.getString("lwsl").toString()));
                        setFollowCount(ToolFun.F_StringToInt(row.getString("gzsl").toString()));
                        setMemberType(ToolFun.F_StringToInt(row.getString("hylx").toString()));
                        setPassCount(ToolFun.F_StringToInt(row.getString("hgsl").toString()));
                        setClCount(ToolFun.F_StringToInt(row.getString("clsl").toString()));
                        setIsFollowed(ToolFun.F_StringToInt(row.getString("isgz").toString()));
                        setIsMember(ToolFun.F_StringToInt(row.getString("ishy").toString()));
                        setUserIdentity(row.getString("usersf").toString());
                        setUserCity(row.getString("usercs").toString());
                        setWechatServiceId(row.getString("wechatserviceid").toString());
                        // An empty iswechatnote defaults to 1, not 0 as the other empty numeric
                        // fields would.
                        if (row.getString("iswechatnote").toString().equals("")) {
                            setIsWechatNote(1);
                        } else {
                            setIsWechatNote(ToolFun.F_StringToInt(row.getString("iswechatnote").toString()));
                        }
                        setIsLiked(ToolFun.F_StringToInt(row.getString("isdz").toString()));
                        setVipCb(row.getString("vipcb").toString());
                        setLeftVipDays(ToolFun.F_StringToInt(row.getString("leftvipdays").toString()));
                        // The literal zeros and empty strings fill item slots this response does
                        // not supply, and getTotalKm always returns its initial 0 because nothing
                        // assigns totalKm.
                        setItem(new Item_YdPx(getUserName(), getAvatarUrl(), "", "", getDistanceKm(), getRanking(), 0, 0, getMemberId(), "", getUserGender(), getSportRank(), getBalance(), getRouteCount(), getIsTop(), getFollowCount(), getMemberType(), getPassCount(), getClCount(), getTotalKm(), getIsFollowed(), getIsMember(), getUserIdentity(), getUserCity(), getWechatServiceId(), getIsWechatNote(), getIsLiked(), getVipCb(), getLeftVipDays(), 0, 0, 0));
                        items.add(getItem());
                    }
                    // Posted once, after every row has been added.
                    Message msg = new Message();    // 实例化一个消息对象
                    msg.what = getMsgWhat();            // 定义一个消息对象的标记
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // JSON errors end up here and post the same what code as success.
                    Message msg = new Message();    // 实例化一个消息对象
                    msg.what = getMsgWhat();            // 定义一个消息对象的标记
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * These private accessors only store and return the scratch fields that the callback
     * overwrites on every row before it builds each item.
     */
    private void setItem(Item_YdPx _item) {
        item = _item;
    }

    private Item_YdPx getItem() {
        return item;
    }

    private void setDistanceKm(double _distanceKm) {
        distanceKm = _distanceKm;
    }

    private void setSportRank(int _sportRank) {
        sportRank = _sportRank;
    }

    private void setFollowCount(int _followCount) {
        followCount = _followCount;
    }

    private void setPassCount(int _passCount) {
        passCount = _passCount;
    }

    private void setMemberType(int _memberType) {
        memberType = _memberType;
    }

    private void setIsLiked(int _isLiked) {
        isLiked = _isLiked;
    }

    private void setIsWechatNote(int _isWechatNote) {
        isWechatNote = _isWechatNote;
    }

    private void setRouteCount(int _routeCount) {
        routeCount = _routeCount;
    }

    private void setClCount(int _clCount) {
        clCount = _clCount;
    }

    private void setRanking(int _ranking) {
        ranking = _ranking;
    }

    private void setIsFollowed(int _isFollowed) {
        isFollowed = _isFollowed;
    }

    private void setIsMember(int _isMember) {
        isMember = _isMember;
    }

    private void setIsTop(int _isTop) {
        isTop = _isTop;
    }

    private void setMemberId(int _memberId) {
        memberId = _memberId;
    }

    private void setLeftVipDays(int _leftVipDays) {
        leftVipDays = _leftVipDays;
    }

    private void setBalance(int _blance) {
        balance = _blance;
    }

    private void setUserCity(String _userCity) {
        userCity = _userCity;
    }

    private void setUserGender(String _userGender) {
        userGender = _userGender;
    }

    private void setUserIdentity(String _userIdentity) {
        userIdentity = _userIdentity;
    }

    private void setUserName(String _userName) {
        userName = _userName;
    }

    private void setAvatarUrl(String _avatarUrl) {
        avatarUrl = _avatarUrl;
    }

    private void setVipCb(String _vipCb) {
        vipCb = _vipCb;
    }

    private void setWechatServiceId(String _wechatserviceid) {
        wechatServiceId = _wechatserviceid;
    }

    /**
     * Already scaled by the type rule in onResponse, so it holds either the value divided by 1000
     * or the raw value.
     */
    private double getDistanceKm() {
        return distanceKm;
    }

    private double getTotalKm() {
        return totalKm;
    }

    private int getSportRank() {
        return sportRank;
    }

    private int getFollowCount() {
        return followCount;
    }

    private int getPassCount() {
        return passCount;
    }

    private int getMemberType() {
        return memberType;
    }

    private int getIsLiked() {
        return isLiked;
    }

    private int getIsWechatNote() {
        return isWechatNote;
    }

    private int getRouteCount() {
        return routeCount;
    }

    private int getClCount() {
        return clCount;
    }

    private int getRanking() {
        return ranking;
    }

    private int getIsMember() {
        return isMember;
    }

    private int getIsFollowed() {
        return isFollowed;
    }

    private int getIsTop() {
        return isTop;
    }

    private int getType() {
        return type;
    }

    private int getMemberId() {
        return memberId;
    }

    private int getLeftVipDays() {
        return leftVipDays;
    }

    private int getBalance() {
        return balance;
    }

    private String getUserCity() {
        return userCity;
    }

    private String getUserGender() {
        return userGender;
    }

    private String getUserIdentity() {
        return userIdentity;
    }

    private String getUserName() {
        return userName;
    }

    private String getAvatarUrl() {
        return avatarUrl;
    }

    private String getVipCb() {
        return vipCb;
    }

    private String getWechatServiceId() {
        return wechatServiceId;
    }

    private int getMsgWhat() {
        return msgWhat;
    }
}
