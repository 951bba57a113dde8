/*
 * Fetches one page of booking records from a paginated query service and reports back to a
 * caller's Handler. The constructor stores the venue id, type id, page number, Handler, success
 * code and token. run() encrypts the query parameters with SecretUtil, signs the JSON body with a
 * seconds timestamp, and queues an asynchronous OkHttp POST. The callback parses each entry of the
 * reply's data array into shared per-row fields, copies them into a new Item_YdCg_MyYy appended to
 * items, then posts messageWhat, or 99 on failure. Callers should read getxArr() only after that
 * message, since items is filled on OkHttp's callback thread.
 */
package com.beltavex.booking;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.ydgl.Item_YdCg_MyYy;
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
 * Extends Thread, but run() only builds and enqueues the request, so the thread ends right after
 * enqueue and the response is handled on an OkHttp worker thread.
 */
public class Data_Gx_YdCg_MyYy extends Thread{

    /**
     * The constructor replaces this with the caller's Handler, but the default is still created
     * first; the no-argument Handler constructor needs a Looper on the current thread, so build
     * this object on such a thread.
     */
    public Handler mHandler = new Handler();//主函数回调函数，通过这个来实现传值到主函数
    /**
     * Code sent on success; every failure path uses 99, so a caller passing 99 here could not tell
     * success from failure.
     */
    private int messageWhat;


    /**
     * Holds the most recently built row; each loop pass overwrites it before appending it to
     * items.
     */
    private Item_YdCg_MyYy item;//项目子集
    /**
     * These fields, through absentRecord and the coordinates below, are per-row scratch space:
     * every pass of the parsing loop overwrites them all, so after parsing they describe only the
     * last row.
     */
    private String appointDate="";//预约日期
    private String appointWeekday="";//预约星期
    private String recordTime="";//记录时间
    private String note="";//注意事项
    private String timeSlot="";//时间段
    private String replyTime="";//回复时间
    private String replyContent="";
    private String venueName="";
    private int recordId=0;
    private int status=0;
    private int reservedCount=0;
    private int signInStatus=0;
    private int isReserved=0;
    private String signInTime="";
    private int cancelFlag=0;
    private String source="";
    private int absentRecord=0;

    private double latitude=0;
    private double longitude=0;
    private int venueId=0;
    private int typeId=0;

    /**
     * Sent encrypted as PageIndex; the default of 1 is always overwritten by the constructor.
     */
    private int pageIndex=1;
    private int pageCount=0;

    /**
     * Created once per instance and never cleared, so rows are only ever appended.
     */
    private ArrayList<Item_YdCg_MyYy> items = new ArrayList<Item_YdCg_MyYy>();

    private String tokenSign="";

    /**
     * Returns the live list, not a copy; it is written from the network callback thread, so read
     * it after the Handler message arrives.
     */
    public ArrayList<Item_YdCg_MyYy> getxArr() {
        return items;
    }

    // 创建一个获取数据列表的线程------------------------------------------------------------------
    public Data_Gx_YdCg_MyYy(int ty_id,int g_id,int page_index, Handler mHangler, int msgwhat,String token_sign) {
        // ty_id goes to venueId and g_id to typeId; run() passes them to the table function as
        // (typeId, venueId), e.g. ty_id=5, g_id=2 gives IFN_YdCg_Tyg_MyYy(2,5).
        this.venueId=ty_id;
        this.typeId=g_id;
        this.mHandler=mHangler;
        this.messageWhat=msgwhat;
        this.pageIndex=page_index;
        this.tokenSign=token_sign;
    }

    //开启线程---------------------------------------------------------------------------
    @Override
    public void run() {
        super.run();
        long ts=new Date().getTime();
        SecretUtil secretUtil=new SecretUtil();
        // Keeps the first 10 digits of the millisecond clock, which is whole seconds while the
        // millisecond value has 13 digits; e.g. 1700000000123 becomes 1700000000. This one string
        // is both sent as a header and mixed into the signature, so both must use it.
        String timeStamp=String.valueOf(ts).substring(0,10);
        String whereString=secretUtil.encrypt("");
        // Page number, page size (fixed at 30 rows) and table expression are encrypted; uuid, cols
        // and OrderBy are sent as fixed literals.
        String pageIndexString=secretUtil.encrypt(String.valueOf(pageIndex));//当前页数
        String pageSizeString=secretUtil.encrypt("30");//每页记录条数
        // The table-valued function call is assembled in clear text and only then encrypted on the
        // next line.
        String tableNameString="WdhlSport.dbo.IFN_YdCg_Tyg_MyYy("+String.valueOf(typeId)+","+String.valueOf(venueId)+")";
        String tableNameStr=secretUtil.encrypt(tableNameString);
        Map dataMap = new HashMap();//map
        dataMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        dataMap.put("cols","bd2b4777e755fd13fd7d230bfb730d17b433b456a3a87d8ec7b6ede78605a32d2e8d9d3a5bb62b6c67e88dec6a63760e9ff90ed76405344819b20afceb4ecf2a03c5651f91df42e96c39c3e34a0886aaee5e6bdde3eba9159fe233daf0c8921f9be4e505b733c43aeeb9bd95d94c5e547694030799229f9341d0fcae79cf877ff48c6844fd9b5a617b76e557c555e9d5");
        dataMap.put("tablename",tableNameStr);
        dataMap.put("strwhere",whereString);
        dataMap.put("OrderBy","c48b28121aa7996ccf6acd072a96d14c");
        dataMap.put("PageIndex",pageIndexString);
        dataMap.put("PageSize",pageSizeString);
        // This exact string is both signed and sent as the body, so it must not be serialized
        // again between those steps.
        String dataMapStr = JSON.toJSONString(dataMap).toString();//body
        // 签名：时间戳与请求体拼接后字符排序再取MD5
        String signStr=timeStamp+dataMapStr;
        char[] charArray=signStr.toCharArray();
        // Sorting makes the digest depend only on which characters occur and how often, not on
        // their order; e.g. "b2a1" and "12ab" both sort to "12ab". So the HashMap key order in the
        // JSON cannot change the signature.
        Arrays.sort(charArray);
        String signMd5= DigestUtils.md5Hex(String.valueOf(charArray));

        Map headMap = new HashMap();//map
        headMap.put("appId","YOUR_APP_ID");//map
        headMap.put("timeStamp",timeStamp);//map
        headMap.put("signature",signMd5);//map
        String headMapStr=JSON.toJSONString(headMap).toString();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The request headers carry the app id, the seconds timestamp, the MD5 hex signature and
        // the caller's tokenSign.
        Headers.Builder headNewBuilder = new Headers.Builder();
        headNewBuilder.add("appId","YOUR_APP_ID");
        headNewBuilder.add("timeStamp",timeStamp);
        headNewBuilder.add("signature",signMd5);
        headNewBuilder.add("tokenSign",tokenSign);
        Request request = new Request.Builder()
                .url("http://sport.example:7700/App/QueryPaginationList")
                .headers(headNewBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), dataMapStr))
                .build();

        //异步处理
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; later, onFailure or onResponse runs on an OkHttp worker thread
        // and posts the result message to mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                // 99 is the shared failure code, used for network errors here and for parse errors
                // below.
                message.what = 99;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String htmlStr =  response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(htmlStr);
                    //最外层大花括号
                    int dataLength = jsonObject1.length();
                    // A reply that is not JSON or lacks a data array throws and is reported as 99;
                    // an empty array adds no rows but still reports success.
                    JSONArray dataArray=jsonObject1.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++){
                        // getString throws when a key is missing, so one row lacking any of these
                        // fields ends parsing with 99, while rows already appended stay in items.
                        JSONObject jsonObjectData = dataArray.getJSONObject(i);
                        //格式化内容
                        // "cgmc"://场馆名称
                        // "hfnr"://回复内容
                        // "hfsj"://回复时间
                        // "id"://
                        // "jd"://经度
                        // "jlsj"://申请时间
                        // "lysb"://来源设备
                        // "note"://注意事项
                        // "qdsj"://签到时间
                        // "qdzt"://签到状态 1:已签 0:未签
                        // "wd"://纬度
                        // "wzqdjl"://未签到记录 有值代表有
                        // "yyrq"://预约日期
                        // "yysd"://预约时段
                        // "yyxq"://预约星期
                        // "zt"://状态
                        // "zyyrs"://总预约人数
                        // "isqx"://是否取消 1:是 0:否
                        // "isyyqd"://是否已签到预约
                        setAppointDate(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("yyrq").toString()));
                        setAppointWeekday(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("yyxq").toString()));
                        setRecordTime(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("jlsj").toString()));
                        setNote(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("note").toString()));
                        setTimeSlot(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("yysd").toString()));
                        setReplyTime(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("hfsj").toString()));
                        setReplyContent(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("hfnr").toString()));
                        setVenueName(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("cgmc").toString()));
                        // Numeric columns are read with getString first, which org.json allows for
                        // number values too, then converted through ToolFun.
                        setRecordId(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("id").toString()));
                        setStatus(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("zt").toString()));
                        setReservedCount(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("zyyrs").toString()));
                        setSignInStatus(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("qdzt").toString()));
                        setSignInTime(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("qdsj").toString()));
                        setCancelFlag(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("isqx").toString()));
                        setSource(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringDealNull(jsonObjectData.getString("lysb").toString()));
                        setAbsentRecord(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("wzqdjl").toString()));
                        setLatitude(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToDdb(jsonObjectData.getString("wd").toString()));
                        setLongitude(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToDdb(jsonObjectData.getString("jd").toString()));
                        setIsReserved(Data_Gx_YdCg_MyYy.this,ToolFun.F_StringToInt(jsonObjectData.getString("isyyqd").toString()));
                        // Snapshots the scratch fields into a new item in the constructor's
                        // argument order; the empty string before isReserved is fixed, not read
                        // from the row.
                        setItem(Data_Gx_YdCg_MyYy.this,new Item_YdCg_MyYy(getRecordId(Data_Gx_YdCg_MyYy.this),getReservedCount(Data_Gx_YdCg_MyYy.this),getStatus(Data_Gx_YdCg_MyYy.this),
                                getAppointDate(Data_Gx_YdCg_MyYy.this),getAppointWeekday(Data_Gx_YdCg_MyYy.this),getRecordTime(Data_Gx_YdCg_MyYy.this),getNote(Data_Gx_YdCg_MyYy.this),getTimeSlot(Data_Gx_YdCg_MyYy.this),
                                getReplyTime(Data_Gx_YdCg_MyYy.this),getReplyContent(Data_Gx_YdCg_MyYy.this),getVenueName(Data_Gx_YdCg_MyYy.this),getSignInStatus(Data_Gx_YdCg_MyYy.this),getSignInTime(Data_Gx_YdCg_MyYy.this),
                                getCancelFlag(Data_Gx_YdCg_MyYy.this),getSource(Data_Gx_YdCg_MyYy.this),getAbsentRecord(Data_Gx_YdCg_MyYy.this),getLatitude(Data_Gx_YdCg_MyYy.this),getLongitude(Data_Gx_YdCg_MyYy.this),"",getIsReserved(Data_Gx_YdCg_MyYy.this)));
                        // Because a fresh item is built per row from copied values, later
                        // overwrites of the scratch fields do not alter earlier entries.
                        getItems(Data_Gx_YdCg_MyYy.this).add(getItem(Data_Gx_YdCg_MyYy.this));
                    }
                    //post数据
                    //handle就是Activity中的handle直接发送消息即可，消息体中的参数一些信息传递给进行更新
                    Message message = new Message();
                    // Posted only after every row has been appended, so the list is complete when
                    // the caller sees this code.
                    message.what = getMessageWhat(Data_Gx_YdCg_MyYy.this);//这里是用来标识信息的，当然也可以利用message来传值
                    mHandler.sendMessage(message);
                }catch (Exception e) {
                    // Any parse error is printed and turned into the 99 failure message instead of
                    // escaping the callback.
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
     * Static accessors take the instance explicitly; the anonymous callback calls them with
     * Data_Gx_YdCg_MyYy.this to write and read the scratch fields.
     */
    static void setCancelFlag(Data_Gx_YdCg_MyYy para,int cancelFlag1){
        para.cancelFlag=cancelFlag1;
    }
    static void setAbsentRecord(Data_Gx_YdCg_MyYy para,int absentRecord1){
        para.absentRecord=absentRecord1;
    }
    static void setSignInStatus(Data_Gx_YdCg_MyYy para,int signInStatus1){
        para.signInStatus=signInStatus1;
    }
    static void setReservedCount(Data_Gx_YdCg_MyYy para,int reservedCount1){
        para.reservedCount=reservedCount1;
    }
    static void setStatus(Data_Gx_YdCg_MyYy para,int status1){
        para.status=status1;
    }
    static void setItem(Data_Gx_YdCg_MyYy para,Item_YdCg_MyYy item1){
        para.item=item1;
    }
    static void setVenueName(Data_Gx_YdCg_MyYy para,String venueName1){
        para.venueName=venueName1;
    }
    static void setReplyContent(Data_Gx_YdCg_MyYy para,String replyContent1){
        para.replyContent=replyContent1;
    }
    static void setReplyTime(Data_Gx_YdCg_MyYy para,String replyTime1){
        para.replyTime=replyTime1;
    }
    static void setSource(Data_Gx_YdCg_MyYy para,String source1){
        para.source=source1;
    }
    static void setSignInTime(Data_Gx_YdCg_MyYy para,String signInTime1){
        para.signInTime=signInTime1;
    }
    static void setAppointDate(Data_Gx_YdCg_MyYy para,String appointDate1){
        para.appointDate=appointDate1;
    }
    static void setRecordTime(Data_Gx_YdCg_MyYy para,String recordTime1){
        para.recordTime=recordTime1;
    }
    static void setNote(Data_Gx_YdCg_MyYy para,String note1){
        para.note=note1;
    }
    static void setTimeSlot(Data_Gx_YdCg_MyYy para,String timeSlot1){
        para.timeSlot=timeSlot1;
    }
    static void setAppointWeekday(Data_Gx_YdCg_MyYy para,String appointWeekday1){
        para.appointWeekday=appointWeekday1;
    }

    /**
     * Getters return whatever the last setter stored, so during parsing they reflect only the row
     * currently being read.
     */
    static double getLatitude(Data_Gx_YdCg_MyYy para){
        return para.latitude;
    }

    static double getLongitude(Data_Gx_YdCg_MyYy para){
        return para.longitude;
    }

    static int getIsReserved(Data_Gx_YdCg_MyYy para){
        return para.isReserved;
    }

    static int getRecordId(Data_Gx_YdCg_MyYy para){
        return para.recordId;
    }

    static int getCancelFlag(Data_Gx_YdCg_MyYy para){
        return para.cancelFlag;
    }
    static int getAbsentRecord(Data_Gx_YdCg_MyYy para){
        return para.absentRecord;
    }
    static int getSignInStatus(Data_Gx_YdCg_MyYy para){
        return para.signInStatus;
    }
    static int getReservedCount(Data_Gx_YdCg_MyYy para){
        return para.reservedCount;
    }
    static int getStatus(Data_Gx_YdCg_MyYy para){
        return para.status;
    }
    static Item_YdCg_MyYy getItem(Data_Gx_YdCg_MyYy para){
        return para.item;
    }
    static String getVenueName(Data_Gx_YdCg_MyYy para){
        return para.venueName;
    }
    static String getReplyContent(Data_Gx_YdCg_MyYy para){
        return para.replyContent;
    }
    static String getReplyTime(Data_Gx_YdCg_MyYy para){
        return para.replyTime;
    }
    static String getSource(Data_Gx_YdCg_MyYy para){
        return para.source;
    }
    static String getSignInTime(Data_Gx_YdCg_MyYy para){
        return para.signInTime;
    }
    static String getAppointDate(Data_Gx_YdCg_MyYy para){
        return para.appointDate;
    }
    static String getRecordTime(Data_Gx_YdCg_MyYy para){
        return para.recordTime;
    }
    static String getNote(Data_Gx_YdCg_MyYy para){
        return para.note;
    }
    static String getTimeSlot(Data_Gx_YdCg_MyYy para){
        return para.timeSlot;
    }
    static String getAppointWeekday(Data_Gx_YdCg_MyYy para){
        return para.appointWeekday;
    }

    /**
     * Returns the same list as getxArr(), raw-typed; the parsing loop adds each new item through
     * it.
     */
    static ArrayList getItems(Data_Gx_YdCg_MyYy para) {
        return para.items;
    }
    /**
     * Read by the callback so the success message uses the code given to the constructor.
     */
    static int getMessageWhat(Data_Gx_YdCg_MyYy para) {
        return para.messageWhat;
    }
    /**
     * The coordinate and id setters below follow the same pattern, writing one scratch field on
     * the given instance.
     */
    static void setLatitude(Data_Gx_YdCg_MyYy para,double latitude1) {
        para.latitude=latitude1;
    }
    static void setLongitude(Data_Gx_YdCg_MyYy para,double longitude1) {
        para.longitude=longitude1;
    }
    static void setIsReserved(Data_Gx_YdCg_MyYy para,int isReserved1) {
        para.isReserved=isReserved1;
    }
    static void setRecordId(Data_Gx_YdCg_MyYy para,int recordId1) {
        para.recordId=recordId1;
    }

}
