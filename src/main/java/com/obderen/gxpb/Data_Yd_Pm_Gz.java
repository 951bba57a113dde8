/*
 * Runs one paged query on a background thread and turns the JSON rows it gets back into a list of
 * Item_YdPx entries. run() builds the user, date-type and page parameters, encrypts them and signs
 * the request body with a timestamp. It then posts the request asynchronously through OkHttp. The
 * callback copies each row into the private scalar fields, which act as a one-row scratch area. It
 * then builds an item from them and appends it to items. Every outcome ends with one message
 * carrying messageWhat to mHandler, after which the caller reads the list through getLc.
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
 * Each instance serves one request: all inputs come through the constructor, and results are read
 * only after the handler message arrives.
 */
public class Data_Yd_Pm_Gz extends Thread {
    private long userId = 0;
    private int pageIndex = 0, dateType = 0, messageWhat = 0, procedureType = 0;
    public Handler mHandler = new Handler();
    /**
     * These scalar fields hold only the row currently being parsed and are overwritten on every
     * loop pass, so after the loop they describe the last row.
     */
    private int monthlyLikes = 0, balance = 0, messageCount = 0, followCount = 0;
    private int memberType = 0, qualifiedCount = 0, processedCount = 0, isTop = 0;
    private double score = 0.00, kilometers = 0.00;
    private int gzrId = 0, ranking = 0, count = 0, liked = 0, pending = 0, vipDaysLeft = 0;
    private Context context = null;
    private String userName = "", userTx = "", extra = "", remark = "", wechatServiceId = "";
    private String sex = "", identity = "", city = "", vipCard = "", tokenSign = "", note = "", label = "", memo = "";
    private int wechatNote = 0, isMember = 0;
    private Item_YdPx item = null;
    /**
     * Filled on OkHttp's callback thread. Nothing here clears it, so rows only ever accumulate.
     */
    private ArrayList<Item_YdPx> items = new ArrayList<>();
    private int counter = 0;

    /**
     * Returns the live list rather than a copy. Read it only after the messageWhat message,
     * because rows are appended from another thread until then.
     */
    public ArrayList<Item_YdPx> getLc() {
        return items;
    }

    /**
     * messageWhat is the what code for every completion message. procedureType picks the procedure
     * name and the distance scaling. tokenSign is sent unchanged as a request header.
     */
    public Data_Yd_Pm_Gz(long userId, int dateType, Handler mHandler, int messageWhat, int pageIndex, int procedureType, String tokenSign) {
        this.userId = userId;
        this.dateType = dateType;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.pageIndex = pageIndex;
        this.procedureType = procedureType;
        this.tokenSign = tokenSign;
    }


    @Override
    public void run() {
        // No Runnable target was given, so Thread.run has nothing to do here.
        super.run();
        long millis = new Date().getTime();
        ArrayList<Item_HasMap> task = new ArrayList<>();
        String ms = String.valueOf(millis);
        SecretUtil secretUtil = new SecretUtil();
        String uuid = secretUtil.encrypt("YOUR_CLIENT_UUID");
        // Keeps the first 10 digits of the millisecond time, i.e. whole seconds: 1234567890123
        // becomes "1234567890". This holds while the millisecond value has 13 digits.
        String timeStamp = ms.substring(0, 10);
        HashMap<String, String> hashMap = new HashMap<>();
        task.add(new Item_HasMap("@Userid", String.valueOf(userId)));
        task.add(new Item_HasMap("@DateLx", String.valueOf(dateType)));
        // The page size is fixed at 100 rows, so pageIndex steps through the results in blocks of
        // 100.
        task.add(new Item_HasMap("@PageSize", "100"));
        task.add(new Item_HasMap("@PageIndex", String.valueOf(pageIndex)));
        String procedureParams = JSON.toJSONString(task).toString();
        // Type 0 selects the first encrypted procedure name. Any other value, not just 1, selects
        // the second.
        String procedureName = procedureType == 0 ? "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a252cb155c8559b1dd6a2b4ad1702ab49" : "04a9d3531c3171b3d140791bd95b42e34b71c1ee752f6b51458c32d03bfeeb7a8e0bd03f84f68f74e12ce2d79dde248271b9d7096c9a152c2b08d4762be51f9c";
        String proparam = secretUtil.encrypt_No(procedureParams);
        Map<String, String> parm2 = new HashMap<>();
        parm2.put("uuid", uuid);
        parm2.put("procedurename", procedureName);
        parm2.put("proparam", proparam);
        // Signature: MD5 of the sorted characters of timestamp + request body
        String keyArrays = timeStamp + JSON.toJSONString(parm2).toString();
        char[] keys = keyArrays.toCharArray();
        Arrays.sort(keys);
        String keyStr = DigestUtils.md5Hex(String.valueOf(keys)).toString();
        Map<String, String> header = new HashMap<>();
        header.put("appId", "YOUR_APP_ID");
        header.put("timeStamp", timeStamp);
        header.put("signature", keyStr);
        String strHeader = JSON.toJSONString(header).toString();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The headers repeat appId, timeStamp and the signature, and add the caller's tokenSign.
        Headers.Builder heads = new Headers.Builder();
        heads.add("appId", "YOUR_APP_ID");
        heads.add("timeStamp", timeStamp);
        heads.add("signature", keyStr);
        heads.add("tokenSign", tokenSign);
        Headers xheaders = heads.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryProcedure")
                .headers(xheaders)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parm2).toString()))

                .build();
        // enqueue returns at once, so run() ends before any response. Both callbacks run on
        // OkHttp's threads, not on this one.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = getMessageWhat();
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call,
                                   Response response) throws IOException {
                // The body can be read only once, so the whole response is kept as a string before
                // parsing.
                String htmlStr = response.body().string();
                try {
                    JSONObject jsonObjectZ = new JSONObject(htmlStr);
                    int zCount = jsonObjectZ.length();
                    // A missing or non-array "data" throws into the catch below. Every getString
                    // in the loop likewise throws on a missing key, which stops the remaining rows
                    // while keeping those already added.
                    JSONArray childObjectList = jsonObjectZ.getJSONArray("data");
                    for (int m = 0; m < childObjectList.length(); m++) {
                        JSONObject childObject = childObjectList.getJSONObject(m);
                        setUserName(childObject.getString("username").toString());
                        setSex(childObject.getString("userxb").toString());
                        setUserTx(childObject.getString("usertx").toString());
                        setExtra("");
                        setRemark("");
                        // For type 0, gls is divided by 1000: "5230" becomes 5.23. Other types
                        // store it unscaled. An empty gls always gives 0.00.
                        if (getProcedureType() == 0) {
                            if (childObject.getString("gls").toString().equals("")) {
                                setKilometers(0.00);
                            } else {
                                setKilometers(ToolFun.F_StringToDdb(childObject.getString("gls").toString()) / 1000);
                            }
                        } else {
                            if (childObject.getString("gls").toString().equals("")) {
                                setKilometers(0.00);
                            } else {
                                setKilometers(ToolFun.F_StringToDdb(childObject.getString("gls").toString()));
                            }

                        }
                        setGzrId(ToolFun.F_StringToInt(childObject.getString("gzrid").toString()));
                        setRanking(ToolFun.F_StringToInt(childObject.getString("ranking").toString()));
                        setIsTop(ToolFun.F_StringToInt(childObject.getString("istop").toString()));
                        setMonthlyLikes(ToolFun.F_StringToInt(childObject.getString("yddz").toString()));
                        setBalance(ToolFun.F_StringToInt(childObject.getString("zhye").toString()));
                        setMessageCount(ToolFun.F_StringToInt(childObject.getString("lwsl").toString()));
                        setFollowCount(ToolFun.F_StringToInt(childObject.getString("gzsl").toString()));
                        setMemberType(ToolFun.F_StringToInt(childObject.getString("hylx").toString()));
                        setQualifiedCount(ToolFun.F_StringToInt(childObject.getString("hgsl").toString()));
                        setProcessedCount(ToolFun.F_StringToInt(childObject.getString("clsl").toString()));
                        setIsMember(ToolFun.F_StringToInt(childObject.getString("ishy").toString()));
                        setIdentity(childObject.getString("usersf").toString());
                        setCity(childObject.getString("usercs").toString());
                        setWechatServiceId(childObject.getString("wechatserviceid").toString());
                        // An empty iswechatnote defaults to 1 instead of being parsed.
                        if (childObject.getString("iswechatnote").toString().equals("")) {
                            setWechatNote(1);
                        } else {
                            setWechatNote(ToolFun.F_StringToInt(childObject.getString("iswechatnote").toString()));
                        }
                        setLiked(ToolFun.F_StringToInt(childObject.getString("isdz").toString()));
                        setVipCard(childObject.getString("vipcb").toString());
                        setVipDaysLeft(ToolFun.F_StringToInt(childObject.getString("leftvipdays").toString()));

                        // The item takes a snapshot of the scratch fields for this row. getCount
                        // and getScore read fields that nothing here assigns, so they keep their
                        // initial 0. The other literal arguments are fixed for every row.
                        setItem(new Item_YdPx(getUserName(), getUserTx(), getExtra(), getRemark(), getKilometers(), getRanking(), getCount(), 0, getGzrId(), "", getSex(), getMonthlyLikes(), getBalance(), getMessageCount(), getIsTop(), getFollowCount(),
                                getMemberType(), getQualifiedCount(), getProcessedCount(), getScore(), 1, getIsMember(), getIdentity(), getCity(), getWechatServiceId(), getWechatNote(), getLiked(), getVipCard(), getVipDaysLeft(), 0, 0, 0));
                        // Items are appended in the order the server listed them.
                        getItems().add(getItem());

                    }

                    // Sent once after every row has been added, so the handler sees the complete
                    // list.
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);
                }

            }
        });

    }

    /**
     * These private accessors serve only the callback, which stages each row's values through them
     * before building the item.
     */
    private double getKilometers() {
        return kilometers;
    }

    private int getMessageCount() {
        return messageCount;
    }

    private void setKilometers(double kilometers) {
        this.kilometers = kilometers;
    }

    private String getExtra() {
        return extra;
    }

    private void setMonthlyLikes(int monthlyLikes) {
        this.monthlyLikes = monthlyLikes;
    }

    private int getMonthlyLikes() {
        return monthlyLikes;
    }

    private void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    private int getFollowCount() {
        return followCount;
    }

    private void setQualifiedCount(int qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    private int getQualifiedCount() {
        return qualifiedCount;
    }

    private void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    private int getMemberType() {
        return memberType;
    }

    private void setLiked(int liked) {
        this.liked = liked;
    }

    private void setWechatNote(int wechatNote) {
        this.wechatNote = wechatNote;
    }

    private int getLiked() {
        return liked;
    }

    private int getWechatNote() {
        return wechatNote;
    }

    private void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    private void setProcessedCount(int processedCount) {
        this.processedCount = processedCount;
    }

    private int getProcessedCount() {
        return processedCount;
    }

    private void setRanking(int ranking) {
        this.ranking = ranking;
    }

    private int getRanking() {
        return ranking;
    }

    private double getScore() {
        return score;
    }

    private int getIsMember() {
        return isMember;
    }

    private void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    private void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    private int getIsTop() {
        return isTop;
    }

    /**
     * Read inside the callback to choose whether gls is scaled by 1000.
     */
    private int getProcedureType() {
        return procedureType;
    }

    private void setGzrId(int gzrId) {
        this.gzrId = gzrId;
    }

    private int getGzrId() {
        return gzrId;
    }

    private void setVipDaysLeft(int vipDaysLeft) {
        this.vipDaysLeft = vipDaysLeft;
    }

    private int getVipDaysLeft() {
        return vipDaysLeft;
    }

    private void setBalance(int balance) {
        this.balance = balance;
    }

    private int getBalance() {
        return balance;
    }

    private void setRemark(String remark) {
        this.remark = remark;
    }

    private String getRemark() {
        return remark;
    }

    private void setCity(String city) {
        this.city = city;
    }

    private String getCity() {
        return city;
    }

    private void setSex(String sex) {
        this.sex = sex;
    }

    private String getSex() {
        return sex;
    }

    private void setIdentity(String identity) {
        this.identity = identity;
    }

    private String getIdentity() {
        return identity;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    private String getUserName() {
        return userName;
    }

    private void setUserTx(String userTx) {
        this.userTx = userTx;
    }

    private String getUserTx() {
        return userTx;
    }

    private void setVipCard(String vipCard) {
        this.vipCard = vipCard;
    }

    private String getVipCard() {
        return vipCard;
    }

    private void setWechatServiceId(String wechatServiceId) {
        this.wechatServiceId = wechatServiceId;
    }

    private String getWechatServiceId() {
        return wechatServiceId;
    }

    private void setExtra(String extra) {
        this.extra = extra;
    }

    private int getCount() {
        return count;
    }

    private void setItem(Item_YdPx item) {
        this.item = item;
    }

    private Item_YdPx getItem() {
        return item;
    }

    /**
     * Shared by the success, parse-error and network-failure paths, so all three report with the
     * same what code.
     */
    private int getMessageWhat() {
        return messageWhat;
    }

    /**
     * Returns the same list object as getLc, so rows added here are visible to the caller without
     * copying.
     */
    private ArrayList<Item_YdPx> getItems() {
        return items;
    }
}
