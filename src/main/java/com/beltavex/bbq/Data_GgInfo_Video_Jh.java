/*
 * Runs one paged list query for a plan on a background thread and hands the parsed rows back
 * through an Android Handler. run() builds a filter from the keyword and city, encrypts most query
 * parameters with SecretUtil, signs the JSON body with a timestamp-based MD5 and posts it
 * asynchronously with OkHttp. For each returned row, the callback fills the scalar fields through
 * the static accessors, wraps them in an Item_SpKt_Jh and appends it to items. It then sends
 * resultCode on success or 100 on any failure. Callers should read getArrInfo() only after that
 * message arrives.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt_Jh;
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

public class Data_GgInfo_Video_Jh extends Thread {
    /**
     * Replaced by the constructor argument, so every result message goes to the caller's handler
     * and is delivered on that handler's looper, not on the network thread.
     */
    public Handler mHandler = new Handler();
    private String remark;
    private int itemId = 0;
    private String title = "";
    private String category = "";
    private String intro = "";
    /**
     * These scalar fields act as scratch space for the row being parsed. Each row overwrites them
     * before they are copied into a new Item_SpKt_Jh.
     */
    private String cover = "";
    private int duration = 0;
    private int videoCount = 0;
    private double price = 0;
    private int status = 0;
    private int followCount = 0;
    private int bindType = 0;
    private int shareMode = 0;
    private double fcValue = 0;
    private int agentId = 0;
    private int isGz = 0;
    private int isGm = 0;
    private String keyword = "";
    private int sortType = 0;
    private int pageIndex = 0;
    private Item_SpKt_Jh item;
    /**
     * Only ever appended to, one element per parsed row, and never cleared in this class.
     */
    private ArrayList<Item_SpKt_Jh> items = new ArrayList<Item_SpKt_Jh>();
    private int flag = 0;
    private int resultCode;
    private String token ="";
    private String cityFilter = "";
    private int planId = 0;

    public Data_GgInfo_Video_Jh(int p_planId, String p_cityFilter, String p_key_word,int p_page_index ,Handler p_handler,int p_resultCode,String p_token) {
        cityFilter = p_cityFilter;
        mHandler = p_handler;
        resultCode = p_resultCode;
        token = p_token;
        keyword = p_key_word;
        pageIndex = p_page_index;
        planId = p_planId;
    }

    /**
     * Returns the live list rather than a copy. It is filled on OkHttp's callback thread, so it is
     * complete only once the handler has received resultCode.
     */
    public ArrayList<Item_SpKt_Jh> getArrInfo() {
        return items;
    }

    @Override
    public void run() {
        // Thread.run() with no Runnable does nothing, so all the work is below and runs on this
        // thread until enqueue hands off to OkHttp.
        super.run();
        //step1:获取当前系统时间戳并截取前10位（以秒为单位）
        long ts = new Date().getTime();
        SecretUtil secret = new SecretUtil();
        // Milliseconds truncated to seconds by keeping the first ten digits, for example
        // 1700000000123 becomes "1700000000". This holds only while the millisecond value has 13
        // digits.
        String timeStamp = String.valueOf(ts).substring(0, 10);
        //step2：获取加密的用户ID、表名称、查询条件、分页序号、分页大小
        String appId = secret.encrypt("YOUR_UUID");
        String colNames = "91debb769323ba47d2fb630c6683f525501022347647fec2f8f1514e880534d32ed2c2f76e5f34afdd99bf5e896aaecc6c5bc454122f3f1e9e6496982a76dfec755062b8f1831253c3f4868104a463bbcc67daa565a2f7d7080f7278250cba99";
        String tableName = secret.encrypt("WdhlMall.dbo.INF_Vedio_Jh(" + planId + ")");
        String strWhere = "";
        // Four filter shapes: status only, plus city, plus title keyword, or both. An empty city
        // or "全部" counts as no city filter, and single quotes are doubled, so a keyword O'Neil
        // becomes '%O''Neil%'.
        if(keyword.equals(""))
        {
            if(cityFilter.equals("") || cityFilter.equals("全部"))
                strWhere = "and jhzt=1";
            else
                strWhere = "and jhzt=1 and csmc='" + cityFilter.replace("'", "''") + "'";
        }
        else
        {
            if(cityFilter.equals("") || cityFilter.equals("全部"))
                strWhere = "and jhzt=1 and jhmc like '%" + keyword.replace("'", "''") + "%'";
            else
                strWhere = "and jhzt=1 and jhmc like '%" + keyword.replace("'", "''") + "%' and csmc='" + cityFilter.replace("'", "''") + "'";
        }
        // The plain filter text is not sent. Only its encrypted form goes into the body.
        strWhere = secret.encrypt(strWhere);
        String OrderBy = "3c467dba91329c8dd97efefdaeeea2db";
        String PageIndex = secret.encrypt(String.valueOf(pageIndex));
        // The page size is fixed at 20 rows, and pageIndex selects which page of 20 is returned.
        String PageSize = secret.encrypt("20");
        //step3：将所有参数转换成JSON格式
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", appId);
        params.put("cols", colNames);
        params.put("tablename", tableName);
        params.put("strwhere", strWhere);
        params.put("OrderBy", OrderBy);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);
        // The parameter keys must match what the service reads. The same map is serialized again
        // for the request body, so the signed text and the sent text match only while params stays
        // unchanged in between.
        String js = JSON.toJSONString(params).toString();
        //step4：将时间戳和参数字符串拼接，按字符排序后计算Md5
        String tss = timeStamp + js;
        char[] c = tss.toCharArray();
        // The signature covers the sorted characters of timestamp plus body, so it does not depend
        // on their order. For example, "21ba" sorts to "12ab" before hashing.
        Arrays.sort(c);
        String signature = DigestUtils.md5Hex(String.valueOf(c));
        //step5：请求Api地址
        String AppId = "YOUR_APP_ID";
        String TimeStamp = timeStamp;
        String Signature = signature;
        // appId, timeStamp and signature travel as HTTP headers, so the server can recompute the
        // MD5 from the timestamp header and the body.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("appId", AppId);
        headers.put("timeStamp", TimeStamp);
        headers.put("signature", Signature);
        js = JSON.toJSONString(headers).toString();
        OkHttpClient client = new OkHttpClient();

        // headers() replaces every header on the builder, so tokenSign must be added after it, or
        // it would be dropped.
        Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .headers(Headers.of(headers))
                .addHeader("tokenSign",token)
                .build();

        // enqueue returns at once and the callbacks run later on an OkHttp thread. This thread
        // ends before the result is known.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //错误处理
                Message message = new Message();
                // 100 is the shared failure code for transport errors and for parse errors in
                // onResponse.
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response p_response) throws IOException {

                // Reads the whole body into memory. Any exception from here on, including a
                // missing "data" array or a missing field in a row, is caught below and turned
                // into code 100.
                String result = p_response.body().string();
                try {
                    JSONObject json = new JSONObject(result);
                    int count = json.length();
                    JSONArray data = json.getJSONArray("data");
                    // If a row fails partway, earlier rows stay in items even though the caller
                    // gets the failure code.
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject item = data.getJSONObject(i);
                        setItemId(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("id").toString()));
                        setTitle(Data_GgInfo_Video_Jh.this, ToolFun.F_StringDealNull(item.getString("jhmc").toString()));
                        setCategory(Data_GgInfo_Video_Jh.this, ToolFun.F_StringDealNull(item.getString("csmc").toString()));
                        setIntro(Data_GgInfo_Video_Jh.this, ToolFun.F_StringDealNull(item.getString("jhjj").toString()));
                        setCover(Data_GgInfo_Video_Jh.this, ToolFun.F_StringDealNull(item.getString("jhfm").toString()));
                        setDuration(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("spzsc").toString()));
                        setVideoCount(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("spsl").toString()));
                        setPrice(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToDdb(item.getString("jhjg").toString()));
                        setStatus(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("jhzt").toString()));
                        setFollowCount(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("gzsl").toString()));
                        setBindType(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("wdbdk").toString()));
                        setShareMode(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("fcfs").toString()));
                        setFcValue(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToDdb(item.getString("fcvalue").toString()));
                        setAgentId(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("dlsid").toString()));
                        setIsGz(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("isgz").toString()));
                        setIsGm(Data_GgInfo_Video_Jh.this, ToolFun.F_StringToInt(item.getString("isgm").toString()));
                        // All fields are written before the item is built, so the item always
                        // takes this row's values. The last two constructor arguments are always
                        // "" and 0 here.
                        Data_GgInfo_Video_Jh info = Data_GgInfo_Video_Jh.this;
                        setItem(info, new Item_SpKt_Jh(getItemId(info), getTitle(info), getCategory(info), getIntro(info), getCover(info),
                                getDuration(info), getVideoCount(info), getPrice(info), getStatus(info), getFollowCount(info),
                                getBindType(info), getShareMode(info), getFcValue(info), getAgentId(info), getIsGz(info), getIsGm(info), "", 0));
                        getItems(info).add(getItem(info));
                    }
                    //回应
                    Message message = new Message();
                    // Success is signalled with the caller's own code, so one handler can tell
                    // apart several queries that share it.
                    message.what = getResultCode(Data_GgInfo_Video_Jh.this);
                    mHandler.sendMessage(message);
                } catch (Exception err) {
                    System.out.print(err.getMessage());
                    err.printStackTrace();
                    //错误处理
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }

            }
        });
    }

    /**
     * Static accessors take the instance explicitly, and the callback passes the outer object
     * through them. Each one only reads or writes a single field.
     */
    static void setIsGm(Data_GgInfo_Video_Jh info, int value) {
        info.isGm = value;
    }

    static void setIsGz(Data_GgInfo_Video_Jh info, int value) {
        info.isGz = value;
    }

    static void setDuration(Data_GgInfo_Video_Jh info, int value) {
        info.duration = value;
    }

    static void setVideoCount(Data_GgInfo_Video_Jh info, int value) {
        info.videoCount = value;
    }

    static void setStatus(Data_GgInfo_Video_Jh info, int value) {
        info.status = value;
    }

    static void setCover(Data_GgInfo_Video_Jh info, String value) {
        info.cover = value;
    }

    static void setIntro(Data_GgInfo_Video_Jh info, String value) {
        info.intro = value;
    }

    static void setCategory(Data_GgInfo_Video_Jh info, String value) {
        info.category = value;
    }

    static void setTitle(Data_GgInfo_Video_Jh info, String value) {
        info.title = value;
    }

    static void setItem(Data_GgInfo_Video_Jh info, Item_SpKt_Jh value) {
        info.item = value;
    }

    /**
     * Returns the raw ArrayList that also backs getArrInfo(), so add() here grows the list the
     * caller reads.
     */
    static ArrayList getItems(Data_GgInfo_Video_Jh info) {
        return info.items;
    }

    static double getFcValue(Data_GgInfo_Video_Jh info) {
        return info.fcValue;
    }

    static double getPrice(Data_GgInfo_Video_Jh info) {
        return info.price;
    }

    static int getAgentId(Data_GgInfo_Video_Jh info) {
        return info.agentId;
    }

    static int getShareMode(Data_GgInfo_Video_Jh info) {
        return info.shareMode;
    }

    static int getBindType(Data_GgInfo_Video_Jh info) {
        return info.bindType;
    }

    static int getFollowCount(Data_GgInfo_Video_Jh info) {
        return info.followCount;
    }

    static int getItemId(Data_GgInfo_Video_Jh info) {
        return info.itemId;
    }

    static int getIsGm(Data_GgInfo_Video_Jh info) {
        return info.isGm;
    }

    static int getIsGz(Data_GgInfo_Video_Jh info) {
        return info.isGz;
    }

    static int getDuration(Data_GgInfo_Video_Jh info) {
        return info.duration;
    }

    static int getVideoCount(Data_GgInfo_Video_Jh info) {
        return info.videoCount;
    }

    static int getStatus(Data_GgInfo_Video_Jh info) {
        return info.status;
    }

    static String getCover(Data_GgInfo_Video_Jh info) {
        return info.cover;
    }

    static String getIntro(Data_GgInfo_Video_Jh info) {
        return info.intro;
    }

    static String getCategory(Data_GgInfo_Video_Jh info) {
        return info.category;
    }

    static String getTitle(Data_GgInfo_Video_Jh info) {
        return info.title;
    }

    /**
     * Read when the success message is sent. It is set only by the constructor.
     */
    static int getResultCode(Data_GgInfo_Video_Jh info) {
        return info.resultCode;
    }

    /**
     * Returns the row most recently built. It is overwritten on every loop pass, so after the loop
     * it is the last row.
     */
    static Item_SpKt_Jh getItem(Data_GgInfo_Video_Jh info) {
        return info.item;
    }

    /**
     * Receives the fcvalue column after conversion by ToolFun.F_StringToDdb.
     */
    static void setFcValue(Data_GgInfo_Video_Jh info, double value) {
        info.fcValue = value;
    }

    static void setPrice(Data_GgInfo_Video_Jh info, double value) {
        info.price = value;
    }

    static void setAgentId(Data_GgInfo_Video_Jh info, int value) {
        info.agentId = value;
    }

    static void setShareMode(Data_GgInfo_Video_Jh info, int value) {
        info.shareMode = value;
    }

    static void setBindType(Data_GgInfo_Video_Jh info, int value) {
        info.bindType = value;
    }

    static void setFollowCount(Data_GgInfo_Video_Jh info, int value) {
        info.followCount = value;
    }

    /**
     * Receives the id column converted by ToolFun.F_StringToInt. It is the first field set for
     * each row.
     */
    static void setItemId(Data_GgInfo_Video_Jh info, int value) {
        info.itemId = value;
    }

}
