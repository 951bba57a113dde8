/*
 * Fetches one page of a person's exam records from a remote pagination service and turns each
 * returned row into an Item_ksmy. The constructor stores the person id, page category, page
 * number, token, and the Handler with its message code. Calling start() runs run(), which encrypts
 * and signs the query and enqueues an asynchronous POST, so run() returns before any reply
 * arrives. The OkHttp callback copies each row into this object's scratch fields through the
 * static accessors, builds an item from them, and appends it to items. It then posts messageWhat
 * to the Handler, so callers should read getArrInfo() only after that message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.gxpb.Item_ksmy;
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
 * Runs the request setup off the caller's thread; the reply itself is handled later on OkHttp's
 * callback thread, not on this one.
 */
public class Data_PbKs_My extends Thread {
    private int messageWhat;
    private long personId;//人员编号
    private int itemType = 0;//页面：0：近期考试；1：考试完成；2：未作废
    /**
     * Scratch slot that is overwritten for every row, so only the last built item stays here; all
     * rows are kept in items.
     */
    private Item_ksmy item;
    /**
     * These scalar fields hold one row's values at a time, between the setters and the Item_ksmy
     * constructor, and each new row overwrites them.
     */
    private String oname;
    private String osex;
    private String age;
    private String usertx;
    private String examName;
    private String goalCounts;
    private String goalSecond;
    private String bdatetime;
    private String edatetime;
    private String rbdatetime;
    private String redatetime;
    private String second;
    private String counts;
    private String speed;
    private String donestate;
    private String examstate;
    private int pageNumber;//页码
    private int pbId = 0;//排班id
    private String pbfwname = "";
    private int ksbkcs = 0;
    private int tcMaxExamTimes = 0;
    private int kspbfwsl = 0;
    private int isbk = 0;
    private int standardId = 0;
    private int ksbs = 0;
    private String bdbyy = "";
    private int id = 0;
    private String examndate;
    private String tokenSign="";//token
    private int messageWhatKs;
    private int spareCount = 0;
    
    /**
     * Grows only inside onResponse, in the order rows appear in the reply, and is never cleared
     * here; after a row fails to parse it keeps the rows added before it.
     */
    private ArrayList<Item_ksmy> items;// 列表项目的向量

    /**
     * Returns the live list, not a copy; it is filled on the callback thread, so read it after the
     * Handler message.
     */
    public ArrayList<Item_ksmy> getArrInfo() {
        return items;
    } // 取列表项目的向量

    private Context context;
    /**
     * The no-argument Handler binds to the constructing thread's Looper; the constructor replaces
     * it with the caller's Handler, which receives every outcome.
     */
    public Handler mHandler = new Handler();

    //构造函数
    public Data_PbKs_My(long _personId, int _itemType, Handler _mHandler, int _messageWhat,int _pageNumber,String _h_t){
       // _h_t is stored as tokenSign and sent unchanged as a request header; no argument is
       // checked.
       this.items = new ArrayList<Item_ksmy>();
       this.personId = _personId;
       this.itemType = _itemType;
       this.mHandler = _mHandler;
       this.messageWhat= _messageWhat;
       this.pageNumber=_pageNumber;
       this.tokenSign=_h_t;
    }

    @Override
    public void run() {
        super.run();

        long currentTime = new Date().getTime();//时间戳
        // Keeps the leading 10 digits of the millisecond count, which equals whole seconds while
        // that count has 13 digits, e.g. 1234567890123 gives "1234567890"; the same string feeds
        // the signature and the timeStamp header, so they agree.
        String strSecond=String.valueOf(currentTime).substring(0, 10);//截取前10位（秒）。（倒数3位毫秒）

        SecretUtil secretUtil = new SecretUtil();
        // Every query parameter except cols passes through SecretUtil.encrypt before sending; cols
        // is a fixed string sent verbatim.
        String uuid = secretUtil.encrypt("wdrunandroid_"+String.valueOf(this.personId));
        String cols = "4aef4cf57b7d710f6e5f6fb5373a260c30140475c1d48eab5456ef0e866737b436422f852b0b1a39f2e873bc7929c01c630d1d6a09883caf0e274b7afa62bea5de22161ca654b25384c3623dda11b1f32606ebf11faf95f8707500eb946edbb9a1d8690f563ffedf4049df203a457fac1635c8cd2103bca8cb955a7e8cdd726e330eb370ab6a3678e25db32127f0dfc37163490a9bf38145370a40a6e089e9dccba0215687ae0c8e79729838e26f2caabf75c118fc56f353f9a07439000a57750777c30e399a98b64772480bb92bc6a65fc20ad3ac73859abcd09fdc8babb99b";
        // itemType 0 or 1 filters on examstate, 2 excludes one donestate value, and any other
        // value leaves the condition empty so no extra filter is applied.
        String strWhere = "";//设置查询条件
        //页面类别
        switch (this.itemType)
        {
            case 0:strWhere = " and examstate='近期考试'";break;
            case 1:strWhere = " and examstate='考试完成'";break;
            case 2:strWhere = " and donestate<>'作废'";break;
        }
        strWhere = secretUtil.encrypt(strWhere);
        String orderBy = secretUtil.encrypt("bdatetime desc");//降序排序
        String pageIndex = secretUtil.encrypt(String.valueOf(this.pageNumber));
        // Page size is fixed at 100 rows, so pageNumber picks which block of 100 comes back.
        String pageSize = secretUtil.encrypt(String.valueOf(100));
        // The table expression itself takes the person id, so the source rows are already tied to
        // that person before strwhere applies.
        String tableName = secretUtil.encrypt("WdhlSport.dbo.IFN_ExamineOthers_ByPersonal("+ String.valueOf(this.personId) +")");

        // These keys form both the JSON body and the signed text, so renaming or adding a key
        // changes both.
        Map<String, String> mReq = new HashMap<>();
        mReq.put("uuid", uuid);
        mReq.put("cols", cols);
        mReq.put("tablename", tableName);
        mReq.put("strwhere", strWhere);
        mReq.put("OrderBy", orderBy);
        mReq.put("PageIndex", pageIndex);
        mReq.put("PageSize", pageSize);

        // The signed text is the timestamp followed by the serialized map, with its characters
        // sorted before hashing, so the HashMap's key order cannot change the result; for example
        // "ba" and "ab" sort to the same input.
        char[] tempChar = (strSecond+JSON.toJSONString(mReq).toString()).toCharArray();
        Arrays.sort(tempChar);
        String signature = DigestUtils.md5Hex(String.valueOf(tempChar));
        Map<String, String> mHead = new HashMap<>();
        mHead.put("appId", "YOUR_APP_ID");
        mHead.put("timeStamp", strSecond);
        mHead.put("signature", signature);
        String reqHead = JSON.toJSONString(mHead).toString();// map 转 String

        OkHttpClient client = new OkHttpClient();
        // tokenSign travels only as a header and is not part of the signed text.
        Headers.Builder hBuilder = new Headers.Builder();
        hBuilder.add("appId","YOUR_APP_ID");
        hBuilder.add("timeStamp",strSecond);
        hBuilder.add("signature",signature);
        hBuilder.add("tokenSign",this.tokenSign);
        Headers headers = hBuilder.build();

        Request.Builder builder = new Request.Builder();

        // The body is serialized again from the same unchanged map, so it matches the text that
        // was signed.
        Request request = builder.
                url("http://service.example:7700/App/QueryPaginationList"). //接口地址
                headers(headers).
                post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),JSON.toJSONString(mReq).toString())).
                build();
        //new call
        client.newCall(request).enqueue(new Callback()
        {
            // A transport failure posts the same messageWhat as success, so the receiver can tell
            // the outcomes apart only by what getArrInfo() holds.
            @Override
            public void onFailure(Call call, IOException e) {
                //请求接口失败
                Message msg = new Message();
                msg.what = getMessageWhat(Data_PbKs_My.this);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This read sits outside the try, so an IOException here leaves onResponse without
                // sending any message. The HTTP status is not checked, and a body that is not JSON
                // fails in the JSONObject constructor and reaches the catch.
                String data = response.body().string();
                try {
                    JSONObject jsonO = new JSONObject(data);
                    int rowsNum = jsonO.length();
                    // Only the data array is used; if the data key is missing, this throws and
                    // reaches the catch with items still empty.
                    JSONArray  jsonAr = jsonO.getJSONArray("data");
                    for (int i = 0; i < jsonAr.length(); i++) {
                        JSONObject jsonObject = jsonAr.getJSONObject(i);
                        // getString throws when a key is absent, which abandons the remaining
                        // rows, while rows already added stay in items.
                        setOname(Data_PbKs_My.this,  jsonObject.getString("oname").toString());
                        setOsex(Data_PbKs_My.this,  jsonObject.getString("osex").toString());
                        setAge(Data_PbKs_My.this,  jsonObject.getString("age").toString());
                        setUsertx(Data_PbKs_My.this,  jsonObject.getString("usertx").toString());
                        setExamName(Data_PbKs_My.this,  jsonObject.getString("examname").toString());
                        setGoalCounts(Data_PbKs_My.this,  jsonObject.getString("goalcounts").toString());
                        setGoalSecond(Data_PbKs_My.this,  jsonObject.getString("goalsecond").toString());
                        setBdatetime(Data_PbKs_My.this,  jsonObject.getString("bdatetime").toString());
                        setEdatetime(Data_PbKs_My.this,  jsonObject.getString("edatetime").toString());
                        setRbdatetime(Data_PbKs_My.this,  jsonObject.getString("rbdatetime").toString());
                        setRedatetime(Data_PbKs_My.this,  jsonObject.getString("redatetime").toString());
                        setSecond(Data_PbKs_My.this,  jsonObject.getString("second").toString());
                        setExamstate(Data_PbKs_My.this,  jsonObject.getString("examstate").toString());
                        setDonestate(Data_PbKs_My.this,  jsonObject.getString("donestate").toString());
                        setSpeed(Data_PbKs_My.this,  jsonObject.getString("speed").toString());
                        setCounts(Data_PbKs_My.this,  jsonObject.getString("counts").toString());
                        // Numeric and nullable columns pass through the ToolFun helpers before
                        // being stored in the int and String fields.
                        setPbId(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("pbid").toString()));
                        setId(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("id").toString()));
                        setPbfwname(Data_PbKs_My.this, ToolFun.F_StringDealNull(  jsonObject.getString("pbfwname").toString()));
                        setKsbkcs(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("ksbkcs").toString()));
                        setTcMaxExamTimes(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("tcmaxexamtimes").toString()));
                        setKspbfwsl(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("kspbfwsl").toString()));
                        setIsbk(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("isbk").toString()));
                        setStandardId(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("standardid").toString()));
                        setKsbs(Data_PbKs_My.this, ToolFun.F_StringToInt(  jsonObject.getString("ksbs").toString()));
                        setBdbyy(Data_PbKs_My.this, ToolFun.F_StringDealNull(  jsonObject.getString("bdbyy").toString()));
                        //字段值处理结束
                        item = new Item_ksmy((int)getPersonId(Data_PbKs_My.this),getOname(Data_PbKs_My.this),getOsex(Data_PbKs_My.this),getAge(Data_PbKs_My.this),getUsertx(Data_PbKs_My.this),getExamName(Data_PbKs_My.this),getGoalCounts(Data_PbKs_My.this),getGoalSecond(Data_PbKs_My.this),getBdatetime(Data_PbKs_My.this),getEdatetime(Data_PbKs_My.this),getRbdatetime(Data_PbKs_My.this),getRedatetime(Data_PbKs_My.this),getSecond(Data_PbKs_My.this),getExamstate(Data_PbKs_My.this),getDonestate(Data_PbKs_My.this),getSpeed(Data_PbKs_My.this),getCounts(Data_PbKs_My.this),getPbId(Data_PbKs_My.this),getKsbkcs(Data_PbKs_My.this),getTcMaxExamTimes(Data_PbKs_My.this),getKspbfwsl(Data_PbKs_My.this),getIsbk(Data_PbKs_My.this),getStandardId(Data_PbKs_My.this),getKsbs(Data_PbKs_My.this),getBdbyy(Data_PbKs_My.this),getId(Data_PbKs_My.this),getPbfwname(Data_PbKs_My.this));
                        // The item is built from the fields just set, with personId narrowed to
                        // int by a cast, so ids beyond the int range wrap; the arguments must
                        // follow Item_ksmy's parameter order.
                        items.add(item);
                    }
                    //主线程发消息给handle，进行UI刷新
                    Message msg = new Message();
                    // Sent after all rows are added, including when data is an empty array, in
                    // which case items stays empty.
                    msg.what = getMessageWhat(Data_PbKs_My.this);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    //数据处理异常
                    Message msg = new Message();
                    // Parsing failures post the same code as success, leaving items with whatever
                    // rows came before the failing one.
                    msg.what = getMessageWhat(Data_PbKs_My.this);
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Static accessors that take the instance let the anonymous Callback read and write this
     * object's fields; each one reads or assigns a single field without checks.
     */
    static String getExamstate(Data_PbKs_My dKMy) {
        return dKMy.examstate;
    }

    /**
     * The single code used for success, network failure and parse failure alike.
     */
    static int getMessageWhat(Data_PbKs_My dKMy) {
        return dKMy.messageWhat;
    }

    /**
     * Returns the same list as getArrInfo(), typed as a raw ArrayList.
     */
    static ArrayList getItems(Data_PbKs_My dKMy) {
        return dKMy.items;
    }

    static void setItem(Data_PbKs_My dKMy, Item_ksmy _item) {
        dKMy.item = _item;
    }

    /**
     * Holds the most recently built row item, or null before any row is parsed.
     */
    static Item_ksmy getItem(Data_PbKs_My dKMy) {
        return dKMy.item;
    }

    static void setOname(Data_PbKs_My dKMy, String str) {
        dKMy.oname = str;
    }

    static String getOname(Data_PbKs_My dKMy) {
        return dKMy.oname;
    }

    static void setOsex(Data_PbKs_My dKMy, String str) {
        dKMy.osex = str;
    }

    static void setAge(Data_PbKs_My dKMy, String str) {
        dKMy.age = str;
    }

    static String getAge(Data_PbKs_My dKMy) {
        return dKMy.age;
    }

    static void setUsertx(Data_PbKs_My dKMy, String str) {
        dKMy.usertx = str;
    }

    static String getUsertx(Data_PbKs_My dKMy) {
        return dKMy.usertx;
    }

    static void setExamName(Data_PbKs_My dKMy, String str) {
        dKMy.examName = str;
    }

    static void setGoalCounts(Data_PbKs_My dKMy, String str) {
        dKMy.goalCounts = str;
    }

    static void setGoalSecond(Data_PbKs_My dKMy, String str) {
        dKMy.goalSecond = str;
    }

    static void setBdatetime(Data_PbKs_My dKMy, String str) {
        dKMy.bdatetime = str;
    }

    static void setEdatetime(Data_PbKs_My dKMy, String str) {
        dKMy.edatetime = str;
    }

    static void setRbdatetime(Data_PbKs_My dKMy, String str) {
        dKMy.rbdatetime = str;
    }

    static String getExamName(Data_PbKs_My dKMy) {
        return dKMy.examName;
    }

    static String getGoalCounts(Data_PbKs_My dKMy) {
        return dKMy.goalCounts;
    }

    static String getGoalSecond(Data_PbKs_My dKMy) {
        return dKMy.goalSecond;
    }

    static String getEdatetime(Data_PbKs_My dKMy) {
        return dKMy.edatetime;
    }

    static String getBdatetime(Data_PbKs_My dKMy) {
        return dKMy.bdatetime;
    }

    static void setRedatetime(Data_PbKs_My dKMy, String str) {
        dKMy.redatetime = str;
    }

    static String getOsex(Data_PbKs_My dKMy) {
        return dKMy.osex;
    }

    static void setSecond(Data_PbKs_My dKMy, String str) {
        dKMy.second = str;
    }

    static void setCounts(Data_PbKs_My dKMy, String str) {
        dKMy.counts = str;
    }

    static void setSpeed(Data_PbKs_My dKMy, String str) {
        dKMy.speed = str;
    }

    static void setDonestate(Data_PbKs_My dKMy, String str) {
        dKMy.donestate = str;
    }

    static void setExamstate(Data_PbKs_My dKMy, String str) {
        dKMy.examstate = str;
    }

    static void setPbId(Data_PbKs_My dKMy, int i) {
        dKMy.pbId = i;
    }

    static void setPbfwname(Data_PbKs_My dKMy, String str) {
        dKMy.pbfwname = str;
    }

    static void setKsbkcs(Data_PbKs_My dKMy, int i) {
        dKMy.ksbkcs = i;
    }

    static void setTcMaxExamTimes(Data_PbKs_My dKMy, int i) {
        dKMy.tcMaxExamTimes = i;
    }

    static void setKspbfwsl(Data_PbKs_My dKMy, int i) {
        dKMy.kspbfwsl = i;
    }

    static void setIsbk(Data_PbKs_My dKMy, int i) {
        dKMy.isbk = i;
    }

    static void setStandardId(Data_PbKs_My dKMy, int i) {
        dKMy.standardId = i;
    }

    static void setKsbs(Data_PbKs_My dKMy, int i) {
        dKMy.ksbs = i;
    }

    static void setBdbyy(Data_PbKs_My dKMy, String str) {
        dKMy.bdbyy = str;
    }

    static void setId(Data_PbKs_My dKMy, int i) {
        dKMy.id = i;
    }

    static String getRbdatetime(Data_PbKs_My dKMy) {
        return dKMy.rbdatetime;
    }

    static String getRedatetime(Data_PbKs_My dKMy) {
        return dKMy.redatetime;
    }

    /**
     * Returns the full long id; the callback narrows it to int only when it builds the item.
     */
    static long getPersonId(Data_PbKs_My dKMy) {
        return dKMy.personId;
    }

    static String getSpeed(Data_PbKs_My dKMy) {
        return dKMy.speed;
    }

    static String getCounts(Data_PbKs_My dKMy) {
        return dKMy.counts;
    }

    static String getSecond(Data_PbKs_My dKMy) {
        return dKMy.second;
    }

    static String getDonestate(Data_PbKs_My dKMy) {
        return dKMy.donestate;
    }

    static int getPbId(Data_PbKs_My dKMy) {
        return dKMy.pbId;
    }

    static String getPbfwname(Data_PbKs_My dKMy) {
        return dKMy.pbfwname;
    }

    static int getKsbkcs(Data_PbKs_My dKMy) {
        return dKMy.ksbkcs;
    }

    /**
     * Reads 0 until a row has been parsed, because the field starts at 0.
     */
    static int getId(Data_PbKs_My dKMy) {
        return dKMy.id;
    }

    static int getTcMaxExamTimes(Data_PbKs_My dKMy) {
        return dKMy.tcMaxExamTimes;
    }

    static int getKspbfwsl(Data_PbKs_My dKMy) {
        return dKMy.kspbfwsl;
    }

    static int getIsbk(Data_PbKs_My dKMy) {
        return dKMy.isbk;
    }

    static int getStandardId(Data_PbKs_My dKMy) {
        return dKMy.standardId;
    }

    /**
     * Like the other int fields, this reads 0 before any row has set it.
     */
    static int getKsbs(Data_PbKs_My dKMy) {
        return dKMy.ksbs;
    }

    static String getBdbyy(Data_PbKs_My dKMy) {
        return dKMy.bdbyy;
    }
}
