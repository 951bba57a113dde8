/*
 * Fetches one page of video records from a remote paginated-list endpoint on a background thread
 * and turns each returned row into an Item_SpKt. run() builds the query values, encrypts most of
 * them with SecretUtil, signs the request with an MD5 of the sorted characters of the timestamp
 * plus body, and posts it asynchronously with OkHttp. The response callback parses the "data"
 * array into the shared items list and then posts messageWhat to the caller's Handler, or 100 on
 * any failure. Callers must call start() and read getArrInfo() only after their message arrives.
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_SpKt;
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
 * Each instance performs one request per run; the parsed results live in the instance itself, not
 * in the message.
 */
public class Data_GgInfo_Video extends Thread {

    /**
     * The constructor replaces this default with the caller's Handler, so both success and failure
     * messages reach the caller's Looper thread.
     */
    public Handler mHandler = new Handler();

    /**
     * These per-row fields are scratch space that the response loop overwrites for every row
     * before it builds the item, so after parsing they hold only the last row's values.
     */
    private int videoId = 0;
    private String title = "";
    private String category = "";
    private String intro = "";
    private String coverUrl = "";
    private String address = "";
    private int duration = 0;
    private double price = 0.0;
    private int state = 0;
    private int collectCount = 0;
    private int commentCount = 0;
    private int followCount = 0;
    private int diamondPrice = 0;
    private int shareMode = 0;
    private double shareValue = 0.0;
    private int purchaseCount = 0;
    private int agentId = 0;
    private int isFollowed = 0;
    private int likeCount = 0;
    private int isLiked = 0;
    private int playCount = 0;
    private int isBought = 0;
    private String outerUrl = "";
    private int containsTwjs = 0;
    private String twjs = "";
    private int packageId = 0;
    private String packageName = "";
    private String keyword = "";
    private int extraCount = 0;
    private int pageIndex = 0;
    /**
     * Filled on OkHttp's callback thread and never cleared, so running the same instance twice
     * appends the second page after the first.
     */
    private ArrayList<Item_SpKt> items = new ArrayList<>();
    private int extraId = 0;
    private Item_SpKt item;
    private String tag;

    ///私有变量//////////////////////////////////////////////////////////////

    private String tokenSign="";
    private String className="";
    /**
     * Sent back as msg.what on success; it should differ from 100, or callers cannot tell success
     * from failure.
     */
    private int messageWhat;
    /**
     * Goes into the encrypted table name as the argument in parentheses.
     */
    private int tableId=0;

    /////////////////////////////////////////////////////////////////////
    //          获取的值
    //////////////////////////////////////////////////////////////////////////
    public ArrayList<Item_SpKt> getArrInfo() { return this.items; }

    /////////////////////////////////////////////////////////////////////
    //          初始值
    //////////////////////////////////////////////////////////////////////////
    public Data_GgInfo_Video(int tabid, String className,String keyword, int pageIndex, Handler mHandler, int messageWhat,String tokenSign) {
        // The constructor only stores values; nothing is sent until start() runs run() on this
        // thread.
        this.className=className;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.tableId=tabid;
    }

    public void run() {
        // Thread.run() does nothing here because this thread was created without a Runnable.
        super.run();

        long tm = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String tm2 = String.valueOf(tm);
        // For a 13-digit millisecond time, the first 10 digits are the whole seconds; this string
        // is both signed and sent as a header.
        String tStap = tm2.substring(0, 10);

        String uuid = secretUtil.encrypt("YOUR_UUID");
        String tablename = secretUtil.encrypt("WdhlMall.dbo.INF_Vedio("+ String.valueOf(this.tableId)+")");

        // This value and the order-by value are already in transmitted form, so unlike the others
        // they are not passed through encrypt().
        String columns = "9f1c4eeca7b039a1d2618271579b7ee4eae8730a03fc461cff399f345fa573e5ee7c5f639d67eaa2a3194c36f040b321c82225e775a62afefe4bee4b37c593386b4069fccd4f0c681f758ac2db4bd283636b746c1e21093575acb434b73117f6a2efbd0a400b7f91ec033e4f587bbf1a2efcc2a70100ebebbfab69c6b66362225f6b45e1c6ae6e6616eeb8952e00f00a41855c3b90a3ef44869be0dcfccfb592";

        // quotes are doubled so the values stay inside their SQL string literals
        String safeClassName = this.className.replace("'", "''");
        String safeKeyword = this.keyword.replace("'", "''");

        // The filter takes one of four forms: with keyword "abc" and class "X" it becomes "and
        // zt=1 and spmc like '%abc%' and csmc='X'"; with an empty keyword and class "全部" it is
        // just "and zt=1".
        String strwhere = "";
        if (this.keyword.equals("")) {
            // An empty class name, "全部" or "专题" adds no csmc filter, so every category is listed.
            if (!this.className.equals("") && !this.className.equals("全部") && !this.className.equals("专题"))
                strwhere = "and zt=1 and csmc='"+safeClassName+"'";
            else strwhere="and zt=1";
        } else {
            if (!this.className.equals("") && !this.className.equals("全部") && !this.className.equals("专题"))
                strwhere = "and zt=1 and spmc like '%" +safeKeyword+ "%' and csmc='"+safeClassName+"'";
            else strwhere = "and zt=1 and spmc like '%" +safeKeyword+ "%'";
        }
        // The filter is encrypted only after it has been fully built, so escaping and the choice
        // of form happen on plain text.
        strwhere = secretUtil.encrypt(strwhere);

        String orderby = "84a9c83612ff4f484d5cbd57231358dd4923ae5b43a00df0596dbd20f1f38d77";
        String pIndex = secretUtil.encrypt(String.valueOf(this.pageIndex));
        // The page size is fixed at 20 rows; pageIndex is passed through unchanged.
        String pSize = secretUtil.encrypt("20");

        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("cols", columns);
        map.put("tablename", tablename);
        map.put("strwhere", strwhere);
        map.put("OrderBy", orderby);
        map.put("PageIndex", pIndex);
        map.put("PageSize", pSize);

        // signature: MD5 of the sorted characters of timestamp + request body
        uuid = tStap + JSON.toJSONString(map).toString();
        // Sorting the characters makes the signature independent of the order in which the JSON
        // keys are written; for example, "b1a" and "a1b" both become "1ab" before hashing.
        char[] ch = uuid.toCharArray();
        Arrays.sort(ch);
        uuid = String.valueOf(ch);
        // md5Hex yields a 32-character lowercase hex string.
        uuid = DigestUtils.md5Hex(uuid);

        Map<String, String> map2 = new HashMap<>();
        map2.put("appId", "YOUR_APP_ID");
        map2.put("timeStamp", tStap);
        map2.put("signature", uuid);

        String jsonHead = JSON.toJSONString(map2).toString();

        String url = "http://api.example:7700/App/QueryPaginationList";
        // The body is serialized from the same unchanged map that was signed, so it contains
        // exactly the same characters as the signed text.
        String postparm = JSON.toJSONString(map).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerb = new Headers.Builder();
        headerb.add("appId","YOUR_APP_ID");
        headerb.add("timeStamp",tStap);
        headerb.add("signature",uuid);
        // tokenSign travels only as a header and is not part of the signed text.
        headerb.add("tokenSign",this.tokenSign);

        Request request = new Request.Builder()
                .url(url)
                .headers(headerb.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postparm))
                .build();

        // enqueue returns at once, so run() ends before any response arrives; both callbacks run
        // on an OkHttp worker thread, not on this Thread.
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Network failure and parse failure both report 100, and neither carries error
                // details to the Handler.
                Message msg = new Message(); msg.what = 100;
                mHandler.sendMessage(msg);
            }

            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before parsing.
                String resp_str = response.body().string();

                try {
                    JSONObject resp = new JSONObject(resp_str);
                    int cnum = resp.length();

                    // A missing or non-array "data" key throws into the catch block below, which
                    // reports 100.
                    JSONArray full = resp.getJSONArray("data");
                    int length = full.length();

                    for (int iNum = 0; iNum < length; iNum++) {
                        // getString throws on any missing key, which aborts the loop; rows parsed
                        // before that stay in items even though 100 is reported.
                        JSONObject obj = full.getJSONObject(iNum);
                        videoId = ToolFun.F_StringToInt(obj.getString("id").toString());
                        title = ToolFun.F_StringDealNull(obj.getString("spmc").toString());
                        category = ToolFun.F_StringDealNull(obj.getString("csmc").toString());
                        intro = ToolFun.F_StringDealNull(obj.getString("spjj").toString());
                        coverUrl = ToolFun.F_StringDealNull(obj.getString("spfm").toString());
                        address = ToolFun.F_StringDealNull(obj.getString("spdz").toString());
                        duration = ToolFun.F_StringToInt(obj.getString("spsc").toString());
                        price = ToolFun.F_StringToDdb(obj.getString("spdj").toString());
                        state = ToolFun.F_StringToInt(obj.getString("zt").toString());
                        collectCount = ToolFun.F_StringToInt(obj.getString("sksc").toString());
                        commentCount = ToolFun.F_StringToInt(obj.getString("plsl").toString());
                        followCount = ToolFun.F_StringToInt(obj.getString("gzsl").toString());
                        diamondPrice = ToolFun.F_StringToInt(obj.getString("gmdkwdb").toString());
                        shareMode = ToolFun.F_StringToInt(obj.getString("fcfs").toString());
                        shareValue = ToolFun.F_StringToDdb(obj.getString("fcvalue").toString());
                        purchaseCount = ToolFun.F_StringToInt(obj.getString("jhsl").toString());
                        agentId = ToolFun.F_StringToInt(obj.getString("dlsid").toString());
                        isFollowed = ToolFun.F_StringToInt(obj.getString("isgz").toString());
                        likeCount = ToolFun.F_StringToInt(obj.getString("dzsl").toString());
                        isLiked = ToolFun.F_StringToInt(obj.getString("isdz").toString());
                        playCount = ToolFun.F_StringToInt(obj.getString("bfcs").toString());
                        isBought = ToolFun.F_StringToInt(obj.getString("isgm").toString());
                        outerUrl = ToolFun.F_StringDealNull(obj.getString("outerurl").toString());
                        packageName = ToolFun.F_StringDealNull(obj.getString("jhmc").toString());
                        packageId = ToolFun.F_StringToInt(obj.getString("jhid").toString());
                        containsTwjs = ToolFun.F_StringToInt(obj.getString("iscontaintwjs").toString());
                        twjs = ToolFun.F_StringDealNull(obj.getString("twjs").toString());

                        // The constant "" and 0 fill the two constructor positions that this query
                        // does not supply.
                        item = new Item_SpKt(
                                videoId,
                                title,
                                category,
                                intro,
                                coverUrl,
                                address,
                                duration,
                                price,
                                state,
                                collectCount,
                                commentCount,
                                followCount,
                                diamondPrice,
                                shareMode,
                                shareValue,
                                purchaseCount,
                                agentId,
                                isFollowed,
                                likeCount,
                                isLiked,
                                playCount,
                                isBought,
                                outerUrl,
                                packageId,
                                packageName,
                                "",
                                0,
                                containsTwjs,
                                twjs
                        );
                        // Items are appended in the order the server returned the rows.
                        items.add(item);
                    }

                    // Sent only after every row has been added, so the receiver sees the complete
                    // page.
                    Message msg = new Message(); msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    System.out.print(ex.getMessage());
                    ex.printStackTrace();
                    // A new Message with what 100 signals the error; no row count or exception is
                    // attached.
                    Message msg = new Message(); msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
