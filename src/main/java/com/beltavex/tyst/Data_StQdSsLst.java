/*
 * Fetches one page of rows from a server-side query for a class, group and date range, and turns
 * each row into an Item_StQd. run() encrypts the query parts with SecretUtil, signs them with an
 * MD5 of the sorted characters of timestamp plus request JSON, and posts them asynchronously with
 * OkHttp. The response callback parses the "data" array into the shared scratch fields, copies
 * each row into a new item and appends it to itemList. Then it notifies the caller's Handler with
 * messageCode, or with 99 on any failure. Callers start the thread, wait for that message, then
 * read getxInfo().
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

public class Data_StQdSsLst extends Thread {
    // 线程，访问数据库
    private Context context=null;
    /**
     * recordId through wechatServiceId are scratch fields for the row being parsed: each loop pass
     * overwrites them, then copies them into a fresh Item_StQd, so after the loop they hold the
     * last row's values.
     */
    private int recordId=0;
    private String punchDate; //打卡日期
    private String signInTime=""; //签到时间
    private String signOutTime=""; //签退时间
    private int workedMinutes=0; //已做时长
    private int approvalStatus=0; //待办状态
    private String areaInfo=""; //打卡区域
    private String signInReminder=""; //签到提醒
    private int weekday=0; //星期几
    private double latitude=0;  //纬度
    private double longitude=0;  //经度
    private String userName=""; //用户名
    private String gender=""; //用户性别
    private int memberType=0; //会员类型
    private int vipDays=0; //会员剩余天数
    private String vipCard=""; //vip卡
    private String signOutReminder=""; //签退提醒
    private String userInfo=""; //用户信息
    /**
     * Holds the item most recently built; after parsing it is the last element of itemList, or
     * still null when the data array is empty.
     */
    private Item_StQd currentItem;
    private String wechatServiceId=""; //微信服务id
    private int appealStatus=0; //申诉状态
    /**
     * Filled from the row's "state" key and read back through getCheckState when building the
     * item.
     */
    private int state=0;
    /**
     * Sent unchanged as the tokenSign request header; it is not part of the signed string.
     */
    private String tokenSign="";
    private int groupId;
    private String startDate; //起始日期
    private String endDate; //结束日期
    private String appealReason=""; //申诉理由
    private String appealReply=""; //申诉回复
    /**
     * Filled on OkHttp's callback thread with no synchronization, so read it only after the
     * Handler message arrives. If parsing throws midway, rows added before the failing one stay in
     * the list even though 99 is sent.
     */
    private ArrayList<Item_StQd> itemList=new ArrayList<Item_StQd>();
    private int totalCount=0;
    public Handler mHandler = new Handler();
    private int classId;
    /**
     * Defaults are always replaced by the constructor; both values go out as encrypted decimal
     * text, e.g. page 2 of size 30 becomes "2" and "30" before encryption.
     */
    private int pageIndex=1;
    private int pageSize=30;
    /**
     * Sent as Message.what on success; both failure paths send 99, so a messageCode of 99 would
     * make success and failure look the same to the Handler.
     */
    private int messageCode;

    /**
     * Returns the live list object that the callback appends to, not a copy.
     */
    public ArrayList<Item_StQd> getxInfo(){
        return this.itemList;
    }
    /**
     * Only stores arguments; no network work happens until start(). startDate and endDate are
     * later placed verbatim between single quotes in the query text.
     */
    public Data_StQdSsLst(int classId,int groupId,String startDate,String endDate,int pageIndex,int pageSize,Handler handler,int messageCode,String tokenSign) {
        this.mHandler = handler;
        this.messageCode=messageCode;
        this.classId=classId;
        this.tokenSign=tokenSign;
        this.pageIndex=pageIndex;
        this.pageSize=pageSize;
        this.startDate=startDate;
        this.endDate=endDate;
        this.groupId=groupId;
    }

    /**
     * Builds and enqueues the request, then returns at once, so this thread ends before any
     * response; all parsing happens later on OkHttp's dispatcher thread.
     */
    @Override
    public void run() {
        // This subclass is created without a Runnable, so Thread.run() here does nothing.
        super.run();

        // The seconds part of the epoch: with a 13-digit millisecond value such as 1700000000123,
        // substring(0,10) gives "1700000000".
        Long timeStamp = new Date().getTime();
        SecretUtil secretUtil=new SecretUtil();
        String timeStampString=String.valueOf(timeStamp).substring(0,10);
        Map<String, Object> m1002 = new HashMap<>();
        // uuid, cols and OrderBy are fixed strings sent as they are, while tablename, strwhere,
        // PageIndex and PageSize are encrypted per request.
        String uuid="30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String cols="90c89f3f3a71057e585a10bf906706c59841cba1d2664ccea18a666619d286d6a0b70a8ec6c960fbf316c42020c7817c99759452337997527b6107474da5c7f0bab485fecc91b8dc0732c93a2ee52561cef0f2b5571cbbe5ac8a986ee900ecea002537d0d83dc62af762254916a392078373a9b09bd66669b2be3f7e18de14ec33d40d61b6442814c44f4896a88c57d105f0b49235480443aa327486caa23d88df0c67510858548c7bb9ae3b94d3612f9cef5297055093a9fb869ccfe41035d7a74b9a18270d26fc5eb348ec9d439e66";
        // With classId 3 and groupId 5 the plain text is a call like
        // IFN_Groups_KqJl_Ss(3,5,'start','end'), which is encrypted before sending.
        String tablename=secretUtil.encrypt("WdhlSport.dbo.IFN_Groups_KqJl_Ss("+String.valueOf(this.classId)+","+String.valueOf(this.groupId)+",'"+this.startDate+"','"+this.endDate+"')");
        String strwhere=secretUtil.encrypt("and id>0");
        String orderBy="f1670d33b193aae30fe8f0935e61dd85";
        String pageIndex=secretUtil.encrypt(String.valueOf(this.pageIndex));
        String pageSize=secretUtil.encrypt(String.valueOf(this.pageSize));
        // The keys placed here become the POST body, and the same map is serialized into the
        // signed string, so any key added must go in before both serializations.
        m1002.put("uuid", uuid);
        m1002.put("cols", cols);
        m1002.put("tablename", tablename);
        m1002.put("strwhere", strwhere);
        m1002.put("OrderBy", orderBy);
        m1002.put("PageIndex", pageIndex);
        m1002.put("PageSize", pageSize);
        //排序
        String ret=timeStampString+JSON.toJSONString(m1002).toString();
        // Sorting the characters makes the signature depend only on which characters appear, not
        // their order: "ba1" becomes "1ab". So HashMap key order in the JSON cannot change the
        // MD5.
        char[] retChar=ret.toCharArray();
        Arrays.sort(retChar);
        ret=String.valueOf(retChar);

        // md5Hex yields 32 lowercase hex characters, sent as the signature header.
        String strMd5_ret= DigestUtils.md5Hex(ret);
        Map<String, Object> m1001 = new HashMap<String, Object>();
        m1001.put("appId", "YOUR_APP_ID");
        m1001.put("timeStamp", timeStampString);
        m1001.put("signature", strMd5_ret);
        String json1001= JSON.toJSONString(m1001).toString();

        // A new client is made for each request; nothing here keeps it after the call.
        OkHttpClient client = new OkHttpClient();
        // appId, timeStamp and signature must describe the same request. timeStampString is reused
        // so the header matches the seconds value that was signed.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId","YOUR_APP_ID");
        builder.add("timeStamp",timeStampString);
        builder.add("signature",strMd5_ret);
        builder.add("tokenSign",this.tokenSign);
        Headers headers = builder.build();
        // The body is m1002 serialized again from the unchanged map, so it matches the JSON that
        // went into the signature.
        Request request = new Request.Builder()
                .url("http://server.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(m1002).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure before a response arrives reports 99 and leaves itemList empty.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as text whatever the HTTP status; a non-JSON body fails
                // in the parse below and reports 99.
                String responseData = response.body().string();
                try{
                    // Expects a top-level object with a "data" array; if "data" is missing,
                    // getJSONArray throws and the catch reports 99.
                    JSONObject arr = new JSONObject(responseData);
                    int fieldCount=arr.length();
                    JSONArray data=arr.getJSONArray("data");
                    for(int i = 0; i < data.length(); i++) {
                        JSONObject oj=data.getJSONObject(i);
                        // org.json getString throws when a key is absent, so one row missing any
                        // of these keys aborts the rest of the page.
                        setRecordId(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("id").toString()));
                        setSignInTime(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("kqsj").toString()));
                        setSignOutTime(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("kqjssj").toString()));
                        setWorkedMinutes(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("ydsc").toString()));
                        setApprovalStatus(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("dbzt").toString()));
                        // Area text depends on the start area: empty start gives "", a start
                        // without an end area gives only the start label, and both present gives
                        // "起始签到区域：A;  结束签到区域：B".
                        String sqdkqymc =ToolFun.F_StringDealNull(oj.getString("sqdkqymc").toString());
                        if(!sqdkqymc.equals("")) {
                            String jsdkqymc =ToolFun.F_StringDealNull(oj.getString("jsdkqymc").toString());
                            if(!jsdkqymc.equals("")) {
                                setAreaInfo(Data_StQdSsLst.this, "起始签到区域："+sqdkqymc+";  "+"结束签到区域："+jsdkqymc);
                            }else{
                                setAreaInfo(Data_StQdSsLst.this, "起始签到区域："+sqdkqymc);
                            }
                        }else{
                            setAreaInfo(Data_StQdSsLst.this, "");
                        }
                        setSignInReminder(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("kqtx").toString()));
                        setWeekday(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("weekday").toString()));
                        setPunchDate(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("dkrq").toString()));
                        setLatitude(Data_StQdSsLst.this, ToolFun.F_StringToDdb(oj.getString("wd").toString()));
                        setLongitude(Data_StQdSsLst.this, ToolFun.F_StringToDdb(oj.getString("jd").toString()));
                        setUserName(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("username").toString()));
                        setGender(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("osex").toString()));
                        setMemberType(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("hylx").toString()));
                        setVipDays(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("vipsyts").toString()));
                        setVipCard(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("vipcb").toString()));
                        setSignOutReminder(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("kqjstx").toString()));
                        // Joined as "userbj(useryx)", e.g. "X" and "Y" give "X(Y)". Unlike its
                        // neighbours this value skips F_StringDealNull.
                        setUserInfo(Data_StQdSsLst.this, oj.getString("userbj").toString()+"("+oj.getString("useryx").toString()+")");
                        setAppealReason(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("ssyy").toString()));
                        setAppealReply(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("sshf").toString()));
                        setAppealStatus(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("sszt").toString()));
                        setState(Data_StQdSsLst.this, ToolFun.F_StringToInt(oj.getString("state").toString()));
                        setWechatServiceId(Data_StQdSsLst.this, ToolFun.F_StringDealNull(oj.getString("wechatserviceid").toString()));
                        // Item_StQd takes these values by position, so this argument order must
                        // match its constructor exactly; the last argument is always 0 here.
                        setCurrentItem(Data_StQdSsLst.this, new Item_StQd(Data_StQdSsLst.getRecordId(Data_StQdSsLst.this),
                                Data_StQdSsLst.getPunchDate(Data_StQdSsLst.this),
                                Data_StQdSsLst.getSignInTime(Data_StQdSsLst.this),
                                Data_StQdSsLst.getSignOutTime(Data_StQdSsLst.this),
                                Data_StQdSsLst.getAreaInfo(Data_StQdSsLst.this),
                                Data_StQdSsLst.getSignInReminder(Data_StQdSsLst.this),
                                Data_StQdSsLst.getLatitude(Data_StQdSsLst.this),
                                Data_StQdSsLst.getLongitude(Data_StQdSsLst.this),
                                Data_StQdSsLst.getWeekday(Data_StQdSsLst.this),
                                Data_StQdSsLst.getUserName(Data_StQdSsLst.this),
                                Data_StQdSsLst.getGender(Data_StQdSsLst.this),
                                Data_StQdSsLst.getMemberType(Data_StQdSsLst.this),
                                Data_StQdSsLst.getVipDays(Data_StQdSsLst.this),
                                Data_StQdSsLst.getVipCard(Data_StQdSsLst.this),
                                Data_StQdSsLst.getWorkedMinutes(Data_StQdSsLst.this),
                                Data_StQdSsLst.getApprovalStatus(Data_StQdSsLst.this),
                                Data_StQdSsLst.getSignOutReminder(Data_StQdSsLst.this),
                                Data_StQdSsLst.getAppealReason(Data_StQdSsLst.this),
                                Data_StQdSsLst.getAppealReply(Data_StQdSsLst.this),
                                Data_StQdSsLst.getAppealStatus(Data_StQdSsLst.this),
                                Data_StQdSsLst.getCheckState(Data_StQdSsLst.this),
                                Data_StQdSsLst.getUserInfo(Data_StQdSsLst.this),Data_StQdSsLst.getWechatServiceId(Data_StQdSsLst.this),0));
                        // Each row gets its own item object, so later rows do not change items
                        // already in the list.
                        Data_StQdSsLst.getItemList(Data_StQdSsLst.this).add(Data_StQdSsLst.getCurrentItem(Data_StQdSsLst.this));
                    }
                    // Sent after the loop even when the data array is empty, so success can mean
                    // zero rows.
                    Message message = new Message();
                    message.what = Data_StQdSsLst.getMessageCode(Data_StQdSsLst.this);
                    mHandler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }

            }
        });

    }

    /**
     * The static accessors take the instance explicitly and are package-private. The anonymous
     * callback reads and writes the scratch fields through them instead of directly.
     */
    static void setLatitude(Data_StQdSsLst data_StQdLtLst, double latitude) {
        data_StQdLtLst.latitude=latitude;
    }

    static void setLongitude(Data_StQdSsLst data_StQdLtLst, double longitude) {
        data_StQdLtLst.longitude=longitude;
    }

    static void setApprovalStatus(Data_StQdSsLst data_StQdLtLst, int approvalStatus) {
        data_StQdLtLst.approvalStatus=approvalStatus;
    }

    static void setRecordId(Data_StQdSsLst data_StQdLtLst, int recordId) {
        data_StQdLtLst.recordId=recordId;
    }

    static void setState(Data_StQdSsLst data_StQdLtLst, int state) {
        data_StQdLtLst.state=state;
    }

    static void setAppealStatus(Data_StQdSsLst data_StQdLtLst, int appealStatus) {
        data_StQdLtLst.appealStatus=appealStatus;
    }

    static void setMemberType(Data_StQdSsLst data_StQdLtLst, int memberType) {
        data_StQdLtLst.memberType=memberType;
    }

    static void setVipDays(Data_StQdSsLst data_StQdLtLst, int vipDays) {
        data_StQdLtLst.vipDays=vipDays;
    }

    static void setWeekday(Data_StQdSsLst data_StQdLtLst, int weekday) {
        data_StQdLtLst.weekday=weekday;
    }

    static void setWorkedMinutes(Data_StQdSsLst data_StQdLtLst, int workedMinutes) {
        data_StQdLtLst.workedMinutes=workedMinutes;
    }

    static void setWechatServiceId(Data_StQdSsLst data_StQdLtLst, String wechatServiceId) {
        data_StQdLtLst.wechatServiceId=wechatServiceId;
    }

    static void setSignOutReminder(Data_StQdSsLst data_StQdLtLst, String signOutReminder) {
        data_StQdLtLst.signOutReminder=signOutReminder;
    }

    static void setAreaInfo(Data_StQdSsLst data_StQdLtLst, String areaInfo) {
        data_StQdLtLst.areaInfo=areaInfo;
    }

    static void setSignOutTime(Data_StQdSsLst data_StQdLtLst, String signOutTime) {
        data_StQdLtLst.signOutTime=signOutTime;
    }

    static void setSignInTime(Data_StQdSsLst data_StQdLtLst, String signInTime) {
        data_StQdLtLst.signInTime=signInTime;
    }

    static void setPunchDate(Data_StQdSsLst data_StQdLtLst, String punchDate) {
        data_StQdLtLst.punchDate=punchDate;
    }

    static void setAppealReply(Data_StQdSsLst data_StQdLtLst, String appealReply) {
        data_StQdLtLst.appealReply=appealReply;
    }

    static void setAppealReason(Data_StQdSsLst data_StQdLtLst, String appealReason) {
        data_StQdLtLst.appealReason=appealReason;
    }

    static void setSignInReminder(Data_StQdSsLst data_StQdLtLst, String signInReminder) {
        data_StQdLtLst.signInReminder=signInReminder;
    }

    static void setUserName(Data_StQdSsLst data_StQdLtLst, String userName) {
        data_StQdLtLst.userName=userName;
    }

    static void setGender(Data_StQdSsLst data_StQdLtLst, String gender) {
        data_StQdLtLst.gender=gender;
    }

    static void setVipCard(Data_StQdSsLst data_StQdLtLst, String vipCard) {
        data_StQdLtLst.vipCard=vipCard;
    }

    static void setUserInfo(Data_StQdSsLst data_StQdLtLst, String userInfo) {
        data_StQdLtLst.userInfo=userInfo;
    }

    /**
     * Overwritten for every row, so it only holds the current item during parsing.
     */
    static void setCurrentItem(Data_StQdSsLst data_StQdLtLst, Item_StQd currentItem) {
        data_StQdLtLst.currentItem=currentItem;
    }

    static double getLatitude(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.latitude;
    }

    static double getLongitude(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.longitude;
    }

    static int getApprovalStatus(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.approvalStatus;
    }

    static int getRecordId(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.recordId;
    }

    /**
     * Returns the field named state; it is the value passed to Item_StQd in the slot after appeal
     * status.
     */
    static int getCheckState(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.state;
    }

    static int getAppealStatus(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.appealStatus;
    }

    static int getMemberType(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.memberType;
    }

    static int getVipDays(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.vipDays;
    }

    static int getWeekday(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.weekday;
    }

    static int getWorkedMinutes(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.workedMinutes;
    }

    static String getWechatServiceId(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.wechatServiceId;
    }

    static String getSignOutReminder(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.signOutReminder;
    }

    static String getAreaInfo(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.areaInfo;
    }

    static String getSignOutTime(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.signOutTime;
    }

    static String getSignInTime(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.signInTime;
    }

    static String getPunchDate(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.punchDate;
    }

    static String getAppealReply(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.appealReply;
    }

    static String getAppealReason(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.appealReason;
    }

    static String getSignInReminder(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.signInReminder;
    }

    static String getUserName(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.userName;
    }

    static String getGender(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.gender;
    }

    static String getVipCard(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.vipCard;
    }

    static String getUserInfo(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.userInfo;
    }

    /**
     * Returns the raw-typed live list, which is why the callback can add to it without a cast.
     */
    static ArrayList getItemList(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.itemList;
    }

    static Item_StQd getCurrentItem(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.currentItem;
    }

    /**
     * Read in the callback to build the success message; it is the value given to the constructor.
     */
    static int getMessageCode(Data_StQdSsLst data_StQdLtLst) {
        return data_StQdLtLst.messageCode;
    }

}
