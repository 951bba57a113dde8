/*
 * Fetches one page of a ranking list from a remote service on a background thread and turns each
 * returned row into an Item_YdPx. When started, run() encrypts the query parts with SecretUtil and
 * signs them with an MD5 over the sorted characters of timestamp plus body. It then posts the
 * request asynchronously with OkHttp. The response callback copies each row's fields into scratch
 * fields through the static accessors, builds one item from them, and appends it to the list that
 * getLc() returns. After that it sends a Message tagged with the caller's code to the caller's
 * Handler, so callers should start the thread, wait for that message, then read getLc().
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

public class Data_Yd_Pm extends Thread {
    private  long userId;
    private  int competitionId;
    private  String eventTitle;
    /**
     * Replaced by the constructor's handler; the callback posts its completion message here, so
     * delivery happens on that handler's looper.
     */
    public Handler mHandler = new Handler();
    /**
     * The Message.what value sent when parsing ends, taken from the constructor's nLen argument.
     */
    private  int messageWhat;
    /**
     * Rows requested per page; sent as the encrypted PageSize, while PageIndex is always "1".
     */
    private  int pageSize;
    private  String eventCode;
    /**
     * rankType, periodType, rankRange and rankSort are spliced, with competitionId and userId,
     * into the tablename expression built in run().
     */
    private  int rankType;
    private  int periodType;
    private  int rankRange;
    private  int rankSort=0;
    private Context context;
    private  int listAdapterO=0;
    private String tokenSign ="";

    /**
     * Scratch fields from here to steps are overwritten for every response row and read back at
     * once to build that row's Item_YdPx, so they only hold the last row's values.
     */
    private String userName;
    private String userSex ="";
    private String userAvatar;
    private String orgLevel2Name;
    private String orgLevel3Name;
    private double distance;
    private int ranking;
    private int score;
    private int sportLikes=0;
    private int accountBalance=0;
    private int giftCount=0;
    private int isTop;
    private int followCount=0;
    private int memberType=0;
    private int qualifiedCount=0;
    private int cheerCount=0;
    private double termPercent=0;
    private int isFollow=0;
    private int wdId;
    private int leftVipDays;
    private String vipCb;
    private String userProvince;
    private String userCity;
    private String wechatServiceId;
    private int isWechatNote;
    private int isLike;
    private int steps=0;


    private int isHy;

    /**
     * Rows accumulate here in response order; nothing clears it, and it is filled on the OkHttp
     * callback thread.
     */
    private ArrayList<Item_YdPx> items = new ArrayList<>();
    /**
     * Returns the live list, not a copy; read it only after the handler receives messageWhat.
     */
    public ArrayList<Item_YdPx> getLc() {
        return this.items;
    }
    private Item_YdPx item;

    /**
     * Arguments map by position as follows: et to eventTitle, ec to eventCode, ApT to periodType,
     * ApR to rankRange, rs to rankSort, nLen to the message code, nl to pageSize and utk to the
     * tokenSign header.
     */
    public Data_Yd_Pm(long uid,int cid,String et,String ec,int rct,int ApT,int ApR,int rs,Handler handler,int nLen,int nl,String utk){
        this.userId=uid;
        this.competitionId=cid;
        this.eventTitle=et;
        this.mHandler=handler;
        this.messageWhat=nLen;
        this.pageSize=nl;
        this.eventCode=ec;
        this.rankType=rct;
        this.periodType=ApT;
        this.rankRange=ApR;
        this.rankSort=rs;
        this.tokenSign=utk;
    }
    @Override
    public void run() {
        super.run();
        Long tp = new Date().getTime();
        SecretUtil ExtensionFunction=new SecretUtil();
        // Cutting the millisecond count to its first 10 digits drops the last three digits of a
        // 13-digit value, giving whole seconds; the same string goes into the signature and the
        // timeStamp header.
        String timeStamp = String.valueOf(tp).substring(0, 10);
        // Every query value except cols passes through SecretUtil.encrypt before it goes into the
        // body map.
        String uuid = ExtensionFunction.encrypt("wdrunandroid_" + String.valueOf(this.userId));
        String strWhere =ExtensionFunction.encrypt("and oname<>''");
        String OrderBy = ExtensionFunction.encrypt("pageflag asc");
        String PageIndex = ExtensionFunction.encrypt("1");
        String PageSize = ExtensionFunction.encrypt(String.valueOf(pageSize));
        // Positional argument order matters: with rankType=1, competitionId=5, periodType=2,
        // rankRange=3, rankSort=0 and userId=42, the text before encryption ends in
        // "(1,5,'0',0,2,3,0,'',1,42)".
        String tablename=ExtensionFunction.encrypt("WdhlSport.dbo.IFN_SoprtsRanking_User("+String.valueOf(rankType)+","+String.valueOf(competitionId)+",'0',0,"+String.valueOf(periodType)+","+String.valueOf(rankRange)+","+String.valueOf(rankSort)+",'',1,"+String.valueOf(this.userId)+")");
        Map<String,Object> hs = new HashMap <> ();
        hs.put("uuid", uuid);
        // cols is a fixed string sent as is, not run through encrypt here.
        hs.put("cols", "db90b310a71a62c22c71fb324c133bfbc2ff69f42b3297c5486a2bcdf5846f1815b96c708781011425da92988997e4221b68996e616a9ec9f2ee32ae5a34093d27bfd5980866a090035449a5d4f1f7bd8e259839e733db84d38949ee19f46d52ce09264817aa3f2a35f722672a9f22df4666259978273277626fab15c1c1d96cc8337849b57515e01bc8e58595c3c87cf184d1b6f27ce3e14bb009871623985627bf07841d45c60d1c1f978b4b942827cd77dbf6b5076c7e60b3535531c7f4cccb4c5854042b940d569010a566771852");
        hs.put("tablename",tablename);
        hs.put("strwhere", strWhere);
        hs.put("OrderBy", OrderBy);
        hs.put("PageIndex", PageIndex);
        hs.put("PageSize", PageSize);
        // signature: MD5 over the sorted characters of timestamp + request body
        String sf=timeStamp+ JSON.toJSONString(hs).toString();
        // Sorting makes the digest depend only on which characters occur and how often, not their
        // order. For example, "b1a" and "ab1" both hash as "1ab", so HashMap key order in the JSON
        // does not change the signature.
        char[] keyCharArray = sf.toCharArray();
        Arrays.sort(keyCharArray);
        // The body posted below is serialized again from the same unchanged map, so hs must not be
        // modified between this line and the request or the signature will not describe what is
        // sent.
        String signature=DigestUtils.md5Hex(String.valueOf(keyCharArray));

        Map<String,Object> ds = new HashMap <> ();
        ds.put("appId","YOUR_APP_ID");ds.put("timeStamp",timeStamp);ds.put("signature",signature);
        String dt= JSON.toJSONString(ds).toString();

        OkHttpClient client = new OkHttpClient();
        // Authentication travels in headers: appId, the seconds timestamp, the MD5 signature and
        // the caller's tokenSign.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId","YOUR_APP_ID");
        headerBuilder.add("timeStamp",timeStamp);
        headerBuilder.add("signature",signature);
        headerBuilder.add("tokenSign",this.tokenSign);
        Headers headers = headerBuilder.build();
        Request request = new Request.Builder()
                .url("http://sportsrank.example:7700/App/QueryPaginationList")
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(hs).toString())).build();
        // enqueue returns at once, so run() and this thread finish before any response; the
        // callback runs later on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call,  Response response) throws IOException {
                // The body can be read only once, so it is kept in t for parsing.
                final String t = response.body().string();
                try
                {
                    JSONObject js =new JSONObject(t);
                    int nl=js.length();
                    // A response without a data array throws here and goes to the catch block,
                    // leaving the list empty.
                    JSONArray jsonArr = js.getJSONArray("data");
                    for(int i = 0 ;i < jsonArr.length();i ++){
                        JSONObject jsonobj = jsonArr.getJSONObject(i);
                        setUserName(Data_Yd_Pm.this, jsonobj.getString("oname").toString());
                        setUserSex(Data_Yd_Pm.this, jsonobj.getString("osex").toString());
                        setUserAvatar(Data_Yd_Pm.this, jsonobj.getString("usertx").toString());
                        setOrgLevel2Name(Data_Yd_Pm.this, jsonobj.getString("ins2name").toString());
                        setOrgLevel3Name(Data_Yd_Pm.this, jsonobj.getString("ins3name").toString());
                        // getString throws if a key is missing, which ends the loop early; rows
                        // already appended stay in the list.
                        if(jsonobj.getString("khgls").toString().equals("")){
                            setDistance(Data_Yd_Pm.this, 0);
                        }else{
                            // A non-empty value is divided by 1000, so "2500" becomes 2.5; a blank
                            // value gives 0.
                            setDistance(Data_Yd_Pm.this, ToolFun.F_StringToDdb(jsonobj.getString("khgls").toString())/1000);
                        }
                        setWdId(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("wdid").toString()));
                        setRanking(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("ranking").toString()));
                        // A blank score becomes 0 instead of being parsed.
                        if(jsonobj.getString("khsc").toString().equals("")){
                            setScore(Data_Yd_Pm.this, 0);
                        }else{
                            setScore(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("khsc").toString()));
                        }
                        setIsTop(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("istop").toString()));
                        setSportLikes(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("yddz").toString()));
                        setAccountBalance(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("zhye").toString()));
                        setGiftCount(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("lwsl").toString()));
                        setFollowCount(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("gzsl").toString()));
                        setMemberType(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("hylx").toString()));
                        setQualifiedCount(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("hgsl").toString()));
                        setCheerCount(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("clsl").toString()));
                        setTermPercent(Data_Yd_Pm.this, ToolFun.F_StringToDdb(jsonobj.getString("termpercent").toString()));
                        setIsFollow(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("isgz").toString()));
                        setIsHy(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("ishy").toString()));
                        setUserProvince(Data_Yd_Pm.this, jsonobj.getString("usersf").toString());
                        setUserCity(Data_Yd_Pm.this, jsonobj.getString("usercs").toString());
                        setWechatServiceId(Data_Yd_Pm.this, jsonobj.getString("wechatserviceid").toString());
                        // Unlike the other flags, a blank value here defaults to 1, not 0.
                        if(jsonobj.getString("iswechatnote").toString().equals("")){
                            setIsWechatNote(Data_Yd_Pm.this, 1);
                        }else{
                            setIsWechatNote(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("iswechatnote").toString()));
                        }
                        setIsLike(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("isdz").toString()));
                        setVipCb(Data_Yd_Pm.this, jsonobj.getString("vipcb").toString());
                        setLeftVipDays(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("leftvipdays").toString()));
                        setSteps(Data_Yd_Pm.this, ToolFun.F_StringToInt(jsonobj.getString("steps").toString()));
                        // Arguments are positional; the literal 0, "" and 0 values fill slots this
                        // response does not supply, so any change to the Item_YdPx constructor
                        // must keep this order.
                        setItem(Data_Yd_Pm.this, new Item_YdPx(getUserName(Data_Yd_Pm.this),getUserAvatar(Data_Yd_Pm.this),getOrgLevel2Name(Data_Yd_Pm.this),getOrgLevel3Name(Data_Yd_Pm.this),getDistance(Data_Yd_Pm.this),getRanking(Data_Yd_Pm.this),getScore(Data_Yd_Pm.this),0,getWdId(Data_Yd_Pm.this),"",getUserSex(Data_Yd_Pm.this),getSportLikes(Data_Yd_Pm.this),getAccountBalance(Data_Yd_Pm.this),getGiftCount(Data_Yd_Pm.this),getIsTop(Data_Yd_Pm.this),getFollowCount(Data_Yd_Pm.this),getMemberType(Data_Yd_Pm.this),getQualifiedCount(Data_Yd_Pm.this),getCheerCount(Data_Yd_Pm.this),getTermPercent(Data_Yd_Pm.this),getIsFollow(Data_Yd_Pm.this),getIsHy(Data_Yd_Pm.this),getUserProvince(Data_Yd_Pm.this),getUserCity(Data_Yd_Pm.this),getWechatServiceId(Data_Yd_Pm.this),getIsWechatNote(Data_Yd_Pm.this),getIsLike(Data_Yd_Pm.this),getVipCb(Data_Yd_Pm.this),getLeftVipDays(Data_Yd_Pm.this),0,getSteps(Data_Yd_Pm.this),0));
                        // The item field keeps only the latest row; the list is what holds them
                        // all.
                        getItemList(Data_Yd_Pm.this).add(getItem(Data_Yd_Pm.this));
                    }
                    // Sent once after all rows are appended, so the receiver sees the complete
                    // page.
                    Message m = new Message();
                    m.what = getMessageWhat(Data_Yd_Pm.this);
                    mHandler.sendMessage(m);
                }
                catch (Exception ee)
                {
                    // Parsing failures send the same what code as success, so the receiver tells
                    // them apart only by what getLc() contains, which may be a partial page.
                    Message m = new Message();
                    m.what = getMessageWhat(Data_Yd_Pm.this);
                    mHandler.sendMessage(m);
                }

            }
            @Override
            public void onFailure(Call call, IOException arg1) {
            }
        });
    }

    /**
     * These static package-level accessors take the instance explicitly; the anonymous callback
     * uses them to reach the outer object's fields through Data_Yd_Pm.this.
     */
    static String getWechatServiceId(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.wechatServiceId;
    }

    static String getOrgLevel2Name(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.orgLevel2Name;
    }

    /**
     * Used for both the success and the exception message, so one code covers every parsed
     * outcome.
     */
    static int getMessageWhat(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.messageWhat;
    }

    /**
     * Returns the same list as getLc(), as a raw ArrayList; adding through it changes what callers
     * read.
     */
    static ArrayList getItemList(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.items;
    }

    /**
     * Returns the most recent item built in the loop, which the loop then appends to the list.
     */
    static Item_YdPx getItem(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.item;
    }

    /**
     * Receives the already scaled value, khgls divided by 1000, or 0 for a blank field.
     */
    static void setDistance(Data_Yd_Pm data_yd_pm, double d) {
        data_yd_pm.distance = d;
    }

    static void setTermPercent(Data_Yd_Pm data_yd_pm, double d) {
        data_yd_pm.termPercent = d;
    }

    static void setScore(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.score = i;
    }

    static void setSteps(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.steps = i;
    }

    static void setSportLikes(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.sportLikes = i;
    }

    static void setFollowCount(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.followCount = i;
    }

    static void setQualifiedCount(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.qualifiedCount = i;
    }

    static void setMemberType(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.memberType = i;
    }

    static void setIsLike(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.isLike = i;
    }

    /**
     * Gets 1 when the response field is blank, otherwise the parsed integer.
     */
    static void setIsWechatNote(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.isWechatNote = i;
    }

    static void setGiftCount(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.giftCount = i;
    }

    static void setCheerCount(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.cheerCount = i;
    }

    static void setRanking(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.ranking = i;
    }

    static void setIsFollow(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.isFollow = i;
    }

    static void setIsHy(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.isHy = i;
    }

    static void setIsTop(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.isTop = i;
    }

    static void setWdId(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.wdId = i;
    }

    static void setLeftVipDays(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.leftVipDays = i;
    }

    static void setAccountBalance(Data_Yd_Pm data_yd_pm, int i) {
        data_yd_pm.accountBalance = i;
    }

    static void setOrgLevel3Name(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.orgLevel3Name = str;
    }

    static void setUserCity(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.userCity = str;
    }

    static double getDistance(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.distance;
    }

    static void setUserSex(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.userSex = str;
    }

    static double getTermPercent(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.termPercent;
    }

    static void setUserProvince(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.userProvince = str;
    }

    static int getScore(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.score;
    }

    static void setUserName(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.userName = str;
    }

    static int getSteps(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.steps;
    }

    static void setUserAvatar(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.userAvatar = str;
    }

    static int getSportLikes(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.sportLikes;
    }

    static void setVipCb(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.vipCb = str;
    }

    static int getFollowCount(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.followCount;
    }

    static void setWechatServiceId(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.wechatServiceId = str;
    }

    static int getQualifiedCount(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.qualifiedCount;
    }

    static void setOrgLevel2Name(Data_Yd_Pm data_yd_pm, String str) {
        data_yd_pm.orgLevel2Name = str;
    }

    static int getMemberType(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.memberType;
    }

    /**
     * Overwritten for each row; after a full parse it refers to the last element of the list.
     */
    static void setItem(Data_Yd_Pm data_yd_pm, Item_YdPx item_YdPx) {
        data_yd_pm.item = item_YdPx;
    }

    static int getIsLike(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.isLike;
    }

    static int getIsWechatNote(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.isWechatNote;
    }

    static int getGiftCount(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.giftCount;
    }

    static int getCheerCount(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.cheerCount;
    }

    static int getRanking(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.ranking;
    }

    static int getIsFollow(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.isFollow;
    }

    static int getIsHy(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.isHy;
    }

    static int getIsTop(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.isTop;
    }

    static int getWdId(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.wdId;
    }

    static int getLeftVipDays(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.leftVipDays;
    }

    static int getAccountBalance(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.accountBalance;
    }

    static String getOrgLevel3Name(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.orgLevel3Name;
    }

    static String getUserCity(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.userCity;
    }

    static String getUserSex(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.userSex;
    }

    static String getUserProvince(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.userProvince;
    }

    /**
     * Holds the last row's oname, since each iteration overwrites it before building the item.
     */
    static String getUserName(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.userName;
    }

    static String getUserAvatar(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.userAvatar;
    }

    static String getVipCb(Data_Yd_Pm data_yd_pm) {
        return data_yd_pm.vipCb;
    }
}
