/*
 * Runs one paged query for followed videos on a background thread. run builds an encrypted, signed
 * JSON request, posts it asynchronously with OkHttp and turns the returned "data" array into
 * Item_SpKt objects appended to itemList. The caller constructs it with a record id, optional
 * search text, page index, a Handler and a success code, then starts the thread. Results are
 * reported only through the Handler: message.what is handlerCode on success, or 100 on any network
 * or parse failure. The scalar fields are scratch space that is overwritten for every row of the
 * response.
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

public class Data_GgInfo_Video_Gz extends Thread{
    private Item_SpKt currentItem;
    private String sendData;
    /**
     * Replaced by the Handler passed to the constructor, so this default instance is never the one
     * messaged.
     */
    public Handler mHandler = new Handler();

    /**
     * Fields from here down to twjsText hold only the row currently being parsed; each loop pass
     * overwrites them before copying them into a new Item_SpKt.
     */
    private int gzId;
    private String videoName;
    private String categoryName;
    private String videoIntro;
    private String coverUrl;
    private String videoUrl;
    private int duration;
    private double price;
    private int status;
    private int lessonCount;
    private int commentCount;
    private int followCount;
    private int buyWdb;
    private int shareCount;
    private double shareValue;
    private int packageCount;
    private int agentId;
    private int flag;
    private int likeCount;
    private int isLiked;
    private int playCount;
    private int isBought;
    private String outerUrl;
    private int packageId;
    private String packageName;
    private String followTime;
    private int recordId;
    private int containsTwjs;
    private String twjsText;

    private String searchName;
    private int spareCount;
    private int pageIndex;

    /**
     * Filled from the OkHttp callback thread and never cleared, so rows from a page that fails
     * partway through stay in it.
     */
    private ArrayList<Item_SpKt> itemList;
    private int flag_Get;
    private String tokenSign;   //用户口令秘文
    private String content;
    private int id;
    private int handlerCode;


    /**
     * Every field is first reset to a default and the inputs are assigned after. strwhere must not
     * be null, because run calls equals on searchName.
     */
    public Data_GgInfo_Video_Gz(int id, String strwhere, int pageIndex, Handler mHandler, int handlerCode,String tokenSign) {
        this.gzId = 0;
        this.videoName = "";
        this.categoryName = "";
        this.videoIntro = "";
        this.coverUrl = "";
        this.videoUrl = "";
        this.duration = 0;
        this.price = 0;
        this.status = 0;
        this.lessonCount = 0;
        this.commentCount = 0;
        this.followCount = 0;
        this.buyWdb = 0;
        this.shareCount = 0;
        this.shareValue = 0;
        this.packageCount = 0;
        this.agentId = 0;
        this.flag = 0;
        this.likeCount = 0;
        this.isLiked = 0;
        this.playCount = 0;
        this.isBought = 0;
        this.outerUrl = "";
        this.packageId = 0;
        this.packageName = "";
        this.followTime = "";
        this.recordId = 0;
        this.containsTwjs = 0;
        this.twjsText = "";
        this.searchName = "";
        this.spareCount = 0;
        this.pageIndex = 0;
        this.itemList = new ArrayList<Item_SpKt>();
        this.flag_Get = 0;
        this.tokenSign = "";
        this.content = "";
        this.id = 0;

        this.mHandler = mHandler;
        this.handlerCode = handlerCode;
        this.tokenSign = tokenSign;
        this.searchName = strwhere;
        this.pageIndex = pageIndex;
        this.id = id;

    }
    /**
     * Returns the live list rather than a copy; it is complete only once the handlerCode message
     * has been delivered.
     */
    public ArrayList<Item_SpKt> getArrInfo(){
        return this.itemList;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing, so this call has no effect on the request.
        super.run();
        String headerStr;  // 表头信息String
        Date dt = new Date();
        long timeStp = dt.getTime();
        SecretUtil ss = new SecretUtil();
        String appId=ss.encrypt("YOUR_APP_UUID");
        String TimeStampMs = String.valueOf(timeStp);
        // The first ten characters of a 13-digit millisecond value give whole seconds; for
        // example, 1700000000123 becomes "1700000000".
        String timeStamp = TimeStampMs.substring(0, 10);
        // Sent exactly as written, whereas tablename, strwhere, PageIndex and PageSize go through
        // ss.encrypt first.
        String ColList="dbab7030d445e8fc68b2b1fb7f5fef758297a5c71b803c4ff428517ea9e7ade8be79652ddb876b7ff8a15637b141d238b4b2df5f528834a0d950dceebee156199d5cce3a015ee0fb288b71feaa82615af8770a6b706ec32fe9aa00aaedf506ee2f86af765d526e3540f7f58d5048fc23c8f506fa2c6c494ecbf119b4843f996934d2a570dc4087727b6e0f8a3cf8e5af18049ad424a40ff9821af88d8162a643f7706e4577943f15cbca47842215974b";
        // The table expression embeds this.id and is encrypted as a whole before it is sent.
        String tablename = "WdhlMall.dbo.INF_Vedio_Gz(" + String.valueOf(this.id) + ")";
        tablename = ss.encrypt(tablename);
        // The spzt=1 filter is always applied; a non-empty searchName only adds a further spmc
        // condition to it.
        String strwhere =  "and spzt=1";
        if(this.searchName.equals("")){
            strwhere= strwhere;
        } else{
            // single quotes are doubled so the search text stays inside the SQL literal
            strwhere= strwhere+" and spmc like \'%"+this.searchName.replace("'", "''")+"%\'";
        }
        // Like ColList, this is sent as a fixed value without passing through ss.encrypt.
        String OrderBy = "3c467dba91329c8dd97efefdaeeea2db";
        String PageIndex = String.valueOf(this.pageIndex);
        PageIndex = ss.encrypt(PageIndex);
        // Page size is fixed at 20 rows, so pageIndex counts pages of 20.
        String PageSize = "20";
        PageSize = ss.encrypt(PageSize);
        Map<String, String> bizMap = new HashMap<String, String>();
        bizMap.put("uuid",appId);
        bizMap.put("cols",ColList);
        bizMap.put("tablename",tablename);
        bizMap.put("strwhere",ss.encrypt(strwhere));
        bizMap.put("OrderBy",OrderBy);
        bizMap.put("PageIndex",PageIndex);
        bizMap.put("PageSize",PageSize);
        // The signature covers this exact serialized text. JsonStr is produced later from the same
        // unchanged map, so the request body carries the entries that were signed.
        String StrParameter = JSON.toJSONString(bizMap).toString();
        String sign = timeStamp + StrParameter;
        // signature: MD5 of the sorted characters of timestamp + request body
        char[] ch = sign.toCharArray();
        // Sorting makes the digest depend only on which characters appear and how often; for
        // example, "b1a" sorts to "1ab" before hashing.
        Arrays.sort(ch);
        sign = String.valueOf(ch);
        sign = DigestUtils.md5Hex(sign);
        Map<String, String> bizMapHead = new HashMap<String, String>();
        bizMapHead.put("appId","YOUR_APP_ID");
        bizMapHead.put("timeStamp",timeStamp);
        bizMapHead.put("signature",sign);
        headerStr = JSON.toJSONString(bizMapHead).toString();
        String JsonStr = JSON.toJSONString(bizMap).toString();
        String url = "http://api.videoshop.example:7700/App/QueryPaginationList";
        OkHttpClient httpClient = new OkHttpClient();
        Headers.Builder headbuilder = new Headers.Builder();
        headbuilder.add("appId", "YOUR_APP_ID");
        headbuilder.add("timeStamp", timeStamp);
        headbuilder.add("signature", sign);
        headbuilder.add("tokenSign", this.tokenSign);

        // This local variable named JSON hides the fastjson JSON class for the rest of run, so any
        // JSON.toJSONString call must come before this line.
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(JSON, JsonStr);
        final Request request = new Request.Builder()
                .url(url)
                .headers(headbuilder.build())
                .post(body)
                .build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once, so run finishes before any response arrives, and both callbacks
        // run on an OkHttp thread. Handler.sendMessage hands the result back to the Handler's own
        // looper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                // 100 is the fixed failure code, so a caller passing 100 as handlerCode could not
                // tell success from failure.
                message.what = 100;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once; every later step works from this
                // string.
                final String Rst = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(Rst);
                    int NumData = jsonObject.length();
                    // getJSONArray throws if "data" is missing or is not an array, which ends up
                    // in the catch block and sends 100.
                    JSONArray jsonArray1 = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject5B = jsonArray1.getJSONObject(i);
                        // getString throws when a key is absent, so every listed key is required.
                        // One bad row stops the loop, while the rows already added stay in
                        // itemList.
                        gzId=ToolFun.F_StringToInt(jsonObject5B.getString("gzdxid").toString());
                        videoName=ToolFun.F_StringDealNull( jsonObject5B.getString("spmc").toString());
                        categoryName=ToolFun.F_StringDealNull(jsonObject5B.getString("csmc").toString());
                        videoIntro=ToolFun.F_StringDealNull(jsonObject5B.getString("spjj").toString());
                        coverUrl=ToolFun.F_StringDealNull(jsonObject5B.getString("spfm").toString());
                        videoUrl=ToolFun.F_StringDealNull(jsonObject5B.getString("spdz").toString());
                        duration=ToolFun.F_StringToInt(jsonObject5B.getString("spsc").toString());
                        price=ToolFun.F_StringToDdb(jsonObject5B.getString("spdj").toString());
                        status=ToolFun.F_StringToInt(jsonObject5B.getString("spzt").toString());
                        lessonCount=ToolFun.F_StringToInt(jsonObject5B.getString("sksc").toString());
                        commentCount=ToolFun.F_StringToInt(jsonObject5B.getString("plsl").toString());
                        followCount=ToolFun.F_StringToInt(jsonObject5B.getString("gzsl").toString());
                        buyWdb=ToolFun.F_StringToInt(jsonObject5B.getString("gmdkwdb").toString());
                        shareCount=ToolFun.F_StringToInt(jsonObject5B.getString("fcfs").toString());
                        shareValue=ToolFun.F_StringToDdb(jsonObject5B.getString("fcvalue").toString());
                        packageCount=ToolFun.F_StringToInt(jsonObject5B.getString("jhsl").toString());
                        agentId=ToolFun.F_StringToInt(jsonObject5B.getString("dlsid").toString());
                        // Set to 1 for every row rather than read from the response.
                        flag=1;
                        likeCount=ToolFun.F_StringToInt(jsonObject5B.getString("dzsl").toString());
                        isLiked=ToolFun.F_StringToInt(jsonObject5B.getString("isdz").toString());
                        playCount=ToolFun.F_StringToInt(jsonObject5B.getString("bfcs").toString());
                        isBought=ToolFun.F_StringToInt(jsonObject5B.getString("isgm").toString());
                        outerUrl=ToolFun.F_StringDealNull(jsonObject5B.getString("outerurl").toString());
                        packageName=ToolFun.F_StringDealNull(jsonObject5B.getString("jhmc").toString());
                        packageId=ToolFun.F_StringToInt(jsonObject5B.getString("jhid").toString());
                        followTime=ToolFun.F_StringDealNull(jsonObject5B.getString("gzsj").toString());
                        recordId=ToolFun.F_StringToInt(jsonObject5B.getString("id").toString());
                        containsTwjs=ToolFun.F_StringToInt(jsonObject5B.getString("iscontaintwjs").toString());
                        twjsText=ToolFun.F_StringDealNull(jsonObject5B.getString("twjs").toString());
                        // The argument order must match the Item_SpKt constructor exactly, because
                        // many adjacent parameters share the same type and a swap would still
                        // compile.
                        currentItem = new Item_SpKt(gzId, videoName, categoryName, videoIntro, coverUrl, videoUrl, duration, price, status, lessonCount, commentCount, followCount, buyWdb, shareCount, shareValue, packageCount, agentId, flag, likeCount, isLiked, playCount, isBought, outerUrl, packageId, packageName, followTime, recordId, containsTwjs, twjsText);
                        itemList.add(currentItem);
                    }
                    // Sent only after every row has been added; an empty "data" array still counts
                    // as success and adds nothing.
                    Message message = new Message();
                    message.what = handlerCode;
                    mHandler.sendMessage(message);
                }catch (Exception e) {
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }

            }
        });
    }
}
