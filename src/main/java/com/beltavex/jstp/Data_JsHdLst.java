/*
 * Loads, on a background thread, one page of activities for a given type and JsPxId and turns each
 * returned row into an Item_JsHd. run() builds a filter from filterMode and category, encrypts the
 * filter, the table expression and the paging values, and signs the JSON body with an MD5 of its
 * sorted characters plus a seconds timestamp. It then enqueues the POST on OkHttp. The callback
 * parses the "data" array into the shared items list, counts rows whose runState is 1, 2 or 3, and
 * posts a Message to the caller's Handler: messageWhat on success, 99 on failure. getLc() and
 * getIDqHdSl() hold final values only once that message has arrived.
 */
package com.beltavex.jstp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.jstp.Item_JsHd;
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

public class Data_JsHdLst extends Thread {
    //实例文本
    private Context context;
    //实例的主页的handler
    public Handler mHandler = new Handler();
    //页面计数
    private int indexSum = 0;
    //请求数据需要的参数
    private int jsPxId;
    //当前页面没有加载的数据
    private String name = "";
    /**
     * Per-row scratch fields: every row overwrites them before they are copied into a new
     * Item_JsHd, so after parsing they keep the last row's values. The ones initialised to "" are
     * empty only until the first row is read.
     */
    private String cover = "";
    private String title;
    private String description;
    private String introduction = "";
    private String enrollStart;
    private String enrollEnd;
    private String openDate = "";
    private String startDate;
    private String endDate;
    private String reviewEnd = "";
    private String detail = "";
    private int itemId;
    private int jsPxType;
    private int filterMode;
    /**
     * A running total across all rows, not a per-row value: it starts at 0 and is only ever
     * incremented, so for rows with runState 0, 1, 3 and 4 it ends at 2.
     */
    private int ongoingCount = 0;
    private int isOpened;
    private int enrollCount;
    private int isEnrolled;
    private int participantCount;
    private int runState;
    private int voteCount;
    private int workCount;
    private int workTotalCount;
    private int picCount;
    private int type;
    private int picLimit;
    //线程单个的条目
    private Item_JsHd item;
    //当前的页面的线程的数组的列表
    private ArrayList<Item_JsHd> items = new ArrayList<Item_JsHd>();
    //主页的htoken
    private String token = "";
    //筛选用的分类名称
    private String category ="";
    //主页活动的标识数值
    private int messageWhat;


    //此处在做数据转换的时候需要确定类型，如果不确定请拿出来单独作为参数使用
    public Data_JsHdLst(int jsPxId, int jsPxType, int filterMode, String category, Handler mHandler, int messageWhat, String token) {
        // Only stores the parameters. jsPxType and jsPxId later go into the table expression, and
        // filterMode and category into the filter; nothing is sent until run() executes.
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.jsPxId = jsPxId;
        this.token = token;
        this.jsPxType = jsPxType;
        this.filterMode = filterMode;
        this.category = category;
    }

    //请求正在进行的活动数量
    public int getIDqHdSl() {
        // Meaningful only after the handler message arrives. Before that the callback may still be
        // counting, and after a parse error the total covers only the rows read before the
        // failure.
        return ongoingCount;
    }

    //获取当前的线程的数组
    public ArrayList<Item_JsHd> getLc() {
        // Live list filled by the network callback, not a copy; it stays empty until the response
        // has been parsed.
        return items;
    }

    @Override
    public void run() {
        super.run();

        //请求数据开始
        Date date = new Date();
        SecretUtil secretUtil = new SecretUtil();
        // Keeping the first 10 of the 13 millisecond digits yields whole seconds; for example
        // 1234567890123 becomes 1234567890. This one value feeds both the signed text and the
        // timeStamp header.
        String timeStamp = String.valueOf(date.getTime()).substring(0, 10);
        //构造条件语句
        String strWhere;
        // filterMode 0 keeps rows whose iname is '全部' or equals the given category; any other
        // value ignores category and keeps rows with isbm=1. For a category a'b the condition ends
        // in iname ='a''b'. A null category becomes the text null through String.valueOf.
        if (filterMode == 0) {
            //单引号转义，避免分类名称破坏条件语句
            strWhere = "and id>0 and (iname='全部' or iname ='" + String.valueOf(category).replace("'", "''") + "')";
        } else {
            strWhere = "and id>0 and isbm=1";
        }
        //加密条件
        String strWhere_key = secretUtil.encrypt(strWhere);
        //构造查询数据需要的字段
        String cols = "5c9cefe20a291dba007880b2c511ad2a48db32bec2eba6dead9ae341d04acb15dbbcf801658bb261c1ad981be18264cbd85b3970392d127693c6086e4e15dee1759e88c757ab99f26bdecb84c980840a7eea3a9ef30f9148b68f349c7ac190cf407b0f49d30ddab548d64b0f5927746591de25262cb0295c23b8c79a2f826c4e5cb55e8d744b7e1fd7f18239f3cf73cef02d23f3e91be6b9e306b972f3a437f85529b6a3c10204f496a7fb1d555273d3";
        //表名称
        String table = "WdhlSport.dbo.IFN_JsPx(" + String.valueOf(jsPxType) + "," + String.valueOf(jsPxId) + ")";
        String table_key = secretUtil.encrypt(table);
        //排序条件
        String orderby = "3c467dba91329c8dd97efefdaeeea2db";
        //加密数据
        String skipPageOrder = "1";
        // The request always asks for page 1 with a page size of 30, and both numbers are passed
        // as encrypted text rather than as integers.
        String skipPageOrder_key = secretUtil.encrypt(skipPageOrder);
        String totalCount = "30";
        String totalCount_key = secretUtil.encrypt(totalCount);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        map.put("cols", cols);
        map.put("tablename", table_key);
        map.put("strwhere", strWhere_key);
        map.put("OrderBy", orderby);
        map.put("PageIndex", skipPageOrder_key);
        map.put("PageSize", totalCount_key);
        // The signed text is the seconds stamp plus the same JSON later sent as the body; changing
        // map after this line would make the signature and the body disagree.
        String signContent = timeStamp + JSON.toJSONString(map).toString();
        //转字符数组排序
        char[] arr = signContent.toCharArray();
        // Sorting the characters makes the MD5 independent of the order in which fastjson writes
        // the HashMap keys, because any key order yields the same sorted string.
        Arrays.sort(arr);
        String codeSignBottom = String.valueOf(arr);
        //第一个签名
        String sign = DigestUtils.md5Hex(codeSignBottom);
        Map<String, Object> mapHead = new HashMap<String, Object>();
        mapHead.put("appId", "YOUR_APP_ID");
        mapHead.put("timeStamp", timeStamp);
        mapHead.put("signature", sign);
        String uuCodeSign1 = JSON.toJSONString(mapHead).toString();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // 构造请求的头部
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", sign);
        // The token travels only as a header and is not part of the signed text.
        headerBuilder.add("tokenSign", token);
        Headers headers = headerBuilder.build();
        Request request = new Request.Builder().url("http://api.service.example:7700/App/QueryPaginationList").headers(headers).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString())).build();
        Call mcall = mOkHttpClient.newCall(request);
        //请求加入调度
        mcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach the caller only as what 99, the same code the parse-error
                // branch uses, so the two cannot be told apart from the message.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory; anything that is not a JSON object holding a
                // "data" array throws into the catch below and ends with 99.
                String result = response.body().string();
                try {
                    JSONObject OBinputJSON = new JSONObject(result);
                    int rowCount = OBinputJSON.length();
                    JSONObject temp;
                    JSONArray OBMassage = OBinputJSON.getJSONArray("data");

                    for (int i = 0; i < OBMassage.length(); i++) {//该循环将行数据转换为了具体的参数
                        temp = OBMassage.getJSONObject(i);
                        // getString throws when a column is missing, so one incomplete row stops
                        // the loop and sends 99, while the rows before it stay in the list.
                        setItemId(ToolFun.F_StringToInt(temp.getString("id").toString()));
                        setTitle(ToolFun.F_StringDealNull(temp.getString("jspxbt").toString()));
                        setDescription(ToolFun.F_StringDealNull(temp.getString("jspxsm").toString()));
                        setEnrollStart(ToolFun.F_StringDealNull(temp.getString("jspxbmqsrq").toString()));
                        setEnrollEnd(ToolFun.F_StringDealNull(temp.getString("jspxbmjsrq").toString()));
                        setStartDate(ToolFun.F_StringDealNull(temp.getString("jspxqsrq").toString()));
                        setEndDate(ToolFun.F_StringDealNull(temp.getString("jspxjsrq").toString()));
                        setRunState(ToolFun.F_StringToInt(temp.getString("runstate").toString()));
                        setVoteCount(ToolFun.F_StringToInt(temp.getString("tpzdsl").toString()));
                        setWorkCount(ToolFun.F_StringToInt(temp.getString("sczpsl").toString()));
                        setWorkTotalCount(ToolFun.F_StringToInt(temp.getString("sczpzssl").toString()));
                        setIsEnrolled(ToolFun.F_StringToInt(temp.getString("isbm").toString()));
                        setEnrollCount(ToolFun.F_StringToInt(temp.getString("bmrs").toString()));
                        setPicCount(ToolFun.F_StringToInt(temp.getString("tpsl").toString()));
                        setType(ToolFun.F_StringToInt(temp.getString("jslx").toString()));
                        // Only runState 1, 2 or 3 counts as ongoing; the total is exposed through
                        // getIDqHdSl().
                        if (getRunState() == 1 || getRunState() == 2 || getRunState() == 3) {
                            setOngoingCount(getOngoingCount() + 1);
                        }
                        setDetail(ToolFun.F_StringDealNull(temp.getString("nrtjsm").toString()));
                        setPicLimit(ToolFun.F_StringToInt(temp.getString("tpslxz").toString()));
                        setOpenDate(ToolFun.F_StringDealNull(temp.getString("kjrq").toString()));
                        setReviewEnd(ToolFun.F_StringDealNull(temp.getString("jpdjjsrq").toString()));
                        setIsOpened(ToolFun.F_StringToInt(temp.getString("iskj").toString()));
                        setParticipantCount(ToolFun.F_StringToInt(temp.getString("hjrsl").toString()));
                        // The iname column is stored in the name field through setIname and read
                        // back through getIname.
                        setIname(ToolFun.F_StringDealNull(temp.getString("iname").toString()));
                        setCover(ToolFun.F_StringDealNull(temp.getString("hdtx").toString()));
                        setIntroduction(ToolFun.F_StringDealNull(temp.getString("twjs").toString()));
                        //在这个地方将数据转化为条目
                        setItem(new Item_JsHd(
                                getItemId(),
                                getTitle(),
                                getDescription(),
                                getEnrollStart(),
                                getEnrollEnd(),
                                getStartDate(),
                                getEndDate(),
                                getJsPxId(),
                                getRunState(),
                                getVoteCount(),
                                getWorkCount(),
                                getWorkTotalCount(),
                                getIsEnrolled(),
                                getEnrollCount(),
                                getPicCount(),
                                getDetail(),
                                getType(),
                                getPicLimit(),
                                getOpenDate(),
                                getReviewEnd(),
                                getIsOpened(),
                                getParticipantCount(),
                                getIname(),
                                getCover(),
                                getIntroduction()));
                        getItems().add(getItem());
                    }
                    //当数据解析完成之后，使用handler通知主页
                    Message message = new Message();
                    // Sent only after every row has been added, so the handler sees the complete
                    // list and ongoing count; if messageWhat equals 99 it cannot be told apart
                    // from failure.
                    message.what = getWhat();
                    mHandler.sendMessage(message);

                } catch (Exception e) {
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
     * Raw-typed access to the same list that getLc() returns.
     */
    private ArrayList getItems() {
        return items;
    }

    private int getWhat() {
        return messageWhat;
    }

    private Item_JsHd getItem() {
        return item;
    }

    private void setOngoingCount(int ongoingCount) {
        this.ongoingCount = ongoingCount;
    }

    private void setType(int type) {
        this.type = type;
    }

    private void setPicLimit(int picLimit) {
        this.picLimit = picLimit;
    }

    private void setEnrollCount(int enrollCount) {
        this.enrollCount = enrollCount;
    }

    private void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    private void setItemId(int itemId) {
        this.itemId = itemId;
    }

    private void setIsOpened(int isOpened) {
        this.isOpened = isOpened;
    }

    private void setIsEnrolled(int isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    private void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    private void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    private void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    private void setWorkTotalCount(int workTotalCount) {
        this.workTotalCount = workTotalCount;
    }

    private void setRunState(int runState) {
        this.runState = runState;
    }

    private void setEnrollEnd(String enrollEnd) {
        this.enrollEnd = enrollEnd;
    }

    private void setEnrollStart(String enrollStart) {
        this.enrollStart = enrollStart;
    }

    private void setIname(String name) {
        this.name = name;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private void setCover(String cover) {
        this.cover = cover;
    }

    private void setReviewEnd(String reviewEnd) {
        this.reviewEnd = reviewEnd;
    }

    private void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    private void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    private void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private int getOngoingCount() {
        return ongoingCount;
    }

    private void setDetail(String detail) {
        this.detail = detail;
    }

    private int getType() {
        return type;
    }

    private void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    private int getPicLimit() {
        return picLimit;
    }

    private void setItem(Item_JsHd item) {
        this.item = item;
    }

    private int getEnrollCount() {
        return enrollCount;
    }

    private int getParticipantCount() {
        return participantCount;
    }

    private int getItemId() {
        return itemId;
    }

    private int getIsOpened() {
        return isOpened;
    }

    /**
     * Returns the constructor's jsPxId, not a value from the response.
     */
    private int getJsPxId() {
        return jsPxId;
    }

    private int getIsEnrolled() {
        return isEnrolled;
    }

    private int getPicCount() {
        return picCount;
    }

    private int getVoteCount() {
        return voteCount;
    }

    private int getWorkCount() {
        return workCount;
    }

    private int getWorkTotalCount() {
        return workTotalCount;
    }

    private int getRunState() {
        return runState;
    }

    private String getEnrollEnd() {
        return enrollEnd;
    }

    private String getEnrollStart() {
        return enrollStart;
    }

    /**
     * Returns the value stored from the iname column.
     */
    private String getIname() {
        return name;
    }

    private String getTitle() {
        return title;
    }

    private String getDescription() {
        return description;
    }

    private String getCover() {
        return cover;
    }

    private String getReviewEnd() {
        return reviewEnd;
    }

    private String getOpenDate() {
        return openDate;
    }

    private String getEndDate() {
        return endDate;
    }

    private String getStartDate() {
        return startDate;
    }

    private String getDetail() {
        return detail;
    }

    private String getIntroduction() {
        return introduction;
    }

}
