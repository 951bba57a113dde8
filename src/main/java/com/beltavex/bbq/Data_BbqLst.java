/*
 * Fetches one page of posts from a paginated list endpoint and returns the parsed rows through a
 * Handler. The constructor stores the query settings. run() turns them into an encrypted
 * where-clause, builds a JSON body, signs it with a timestamp-based MD5 header and enqueues an
 * asynchronous OkHttp POST. The response callback adds one Item_BbQ per array entry to the shared
 * items list, using the scalar fields as scratch space, then posts messageCode on success or 99 on
 * a network or parse failure. Callers should read getxInfo only after that message arrives,
 * because the list is written on OkHttp's callback thread.
 */
package com.beltavex.bbq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.bbq.Item_BbQ;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.net.URLDecoder;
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
 * Runs as a Thread so the request is built off the caller's thread; run() returns as soon as the
 * call is enqueued, before any response has arrived.
 */
public class Data_BbqLst extends Thread {

    private Context context;
    /**
     * currentItem and the per-row fields that follow are overwritten for every array entry in
     * onResponse, so afterwards they hold the last parsed row's values and are not query settings.
     */
    private Item_BbQ currentItem;
    private int itemId; private int userId; private String userName;
    private String inviteCode; private String publishTime;
    private String headerImage; private String publishCount; private String extraText;
    private String auditor = "";
    private String auditTime = "";
    private String auditContent = "";
    private String title = "";
    private String type = "";
    private String content = "";
    private int isNc = 0;
    private String remark = "";
    private String userAvatar = "";
    private String vipCode = "";
    private int vipRemainDays = 0;
    private int memberType = 0;
    private String imageUrlList; private String userSex;
    private int imageCount = 0;
    private int likeCount = 0;
    private int publishStatus;
    private int isLiked = 0;
    private int auditStatus = 0;
    /**
     * typeFilter, keyword and queryUserId are query inputs copied by the constructor; run() reads
     * them only to build the where-clause and the table name.
     */
    private String typeFilter = "";
    private String keyword = "";
    private int queryUserId = 0;
    /**
     * onResponse appends to this list and never clears it; rows parsed before a failing row stay
     * in it.
     */
    private ArrayList<Item_BbQ> items = new ArrayList<>();
    private int pageOffset = 0;
    /**
     * Sent encrypted as PageIndex and PageSize; the constructor always replaces these defaults.
     */
    private int pageIndex = 1;
    private int pageSize = 30;
    private int companyId = 0;
    private String wechatServiceId;
    private int commentCount = 0; private int searchMode = 0;
    private int followCount = 0;
    private int isFollowed = 0;
    private int onlyMine = 0; private int queryType = 0;
    private String tokenSign;
    /**
     * The no-argument Handler() needs a Looper on the constructing thread, even though the
     * constructor replaces it right away with the caller's handler.
     */
    public Handler mHandler = new Handler();
    private int messageCode;                                             // 消息标识


    /**
     * Returns the live list itself, so the caller sees every later change made by the callback.
     */
    public ArrayList<Item_BbQ> getxInfo(){
        return items;
    }

    /**
     * iS becomes the success message code, iQueryType and iMode pick the where-clause branch, and
     * iOnly > 0 restricts the non-1 query type to queryUserId; sType must be non-null or the
     * equals check throws.
     */
    public Data_BbqLst(int iQueryType,int iUserID,int iCompanyID,String sType,String sKeys,int iMode,int iOnly,int iPageIndex,int iPageSize,
                       Handler m,int iS,int iOffset,String sToken) {

        this.mHandler = m;
        this.messageCode = iS;
        this.companyId = iCompanyID;
        this.pageOffset = iOffset;
        this.pageIndex = iPageIndex;
        this.pageSize = iPageSize;
        this.typeFilter = sType;
        this.keyword = sKeys;
        this.queryUserId = iUserID;
        this.tokenSign = sToken;
        this.searchMode = iMode;
        this.onlyMine = iOnly;
        this.queryType = iQueryType;
        // "全部" is cleared so run() applies no type filter; run() treats "全部类型" the same way only
        // when queryType is 1.
        if (sType.equals("全部")){
            typeFilter = "";
        }
    }

    @Override
    public void run() {
        super.run();
        final long iCurrentSysTime = new Date().getTime();                                              // 获得时间戳
        // Keeps the first 10 digits of the millisecond time, i.e. whole seconds: 1700000000123
        // becomes "1700000000".
        final String sTimeStamp = String.valueOf(iCurrentSysTime).substring(0, 10);
        SecretUtil su = new SecretUtil();
        final String en = su.encrypt("wdrunandroid_" + String.valueOf(userId));
        // cols and orderby are sent as already-encoded constants, while the other parameters are
        // passed through su.encrypt here.
        final String cols = "de20f1ba46f0c0cfe86781a2df15cec2ff8e80e22e92728eef8759828597353143025b3d2fcd0e386caf0ada5180afe83eb442c217dddc92c52493eae2bc69141cf03130b5d6ede586076fb70c8c44a27538fcdf7475c2e5a862ea05b3f20d2f811c2a5d9845c124db70633141b7e3b174a53e50ebfac9e01775650db715785a2fea4a16888d6c21c1ba3e70a1151ae1a148a228a3151adee08fafc43fb817814fb971c5cfb26ea2fe35854d65521c6c596249b57d2b684d49e7c4ab20200ac4";
        final String orderby = "9a3ba8e3acf3c1aeab5b1139e69e3b1a";
        // 转义单引号，避免拼接的条件被篡改
        final String keyword = this.keyword.replace("'", "''");
        // Doubling each quote keeps the value inside its '...' literal: it's becomes it''s.
        final String typeFilter = this.typeFilter.replace("'", "''");
        String sWhere = "";
        // queryType 1 always filters on queryUserId; searchMode 0 requires shzt=1, and searchMode
        // 1 accepts shzt of -2, -1 or 0, because both bounds are strict. Any other searchMode
        // leaves sWhere empty.
        if(queryType == 1){
            if(searchMode == 0){
                if (keyword.equals("")){
                    if(typeFilter.equals("全部类型") || typeFilter.equals("")){
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and shzt=1";}else{
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and shzt=1 and xxlx='"+typeFilter+"'";}  // 没有关键词，有类型
                }else{
                    if(typeFilter.equals("全部类型") || typeFilter.equals("")){
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and shzt=1 and xxnr like '%"+keyword+"%'";     // 带有关键词，没有类型
                    }else{
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and shzt=1 and xxnr like '%"+keyword+"%' and xxlx='"+typeFilter+"'"; // 带有关键词，带有类型
                    }
                }
                // Encrypted only after the whole clause is assembled, since the server gets a
                // single opaque string.
                sWhere = su.encrypt(sWhere);
            }else if(searchMode == 1){                                                                  // 审核状态介于-3与1之间
                if (keyword.equals("")){
                    if(typeFilter.equals("全部类型") || typeFilter.equals("")){
                        sWhere = "and userid="+ String.valueOf(queryUserId) +" and fbzt=1 and (shzt>-3 and shzt< 1)";}else{
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and (shzt>-3 and shzt< 1) and xxlx='"+typeFilter+"'";}  // 没有关键词，有类型
                }else{
                    if(typeFilter.equals("全部类型") || typeFilter.equals("")){
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and (shzt>-3 and shzt< 1) and xxnr like '%"+keyword+"%'";     // 带有关键词，没有类型
                    }else{
                        sWhere = "and  userid="+ String.valueOf(queryUserId) +" and fbzt=1 and (shzt>-3 and shzt< 1) and xxnr like '%"+keyword+"%' and xxlx='"+typeFilter+"'"; // 带有关键词，带有类型
                    }
                }
                // Only searchMode 1 adds the qyid restriction in this branch.
                sWhere = sWhere + " and qyid=" + String.valueOf(companyId);
                sWhere = su.encrypt(sWhere);
            }
        }else{
            // With onlyMine > 0, typeFilter is ignored and only the keyword narrows the user's
            // rows within companyId.
            if(onlyMine > 0){
                if (keyword.equals("")){
                    sWhere = "and userid="+String.valueOf(queryUserId)+" and qyid=" + String.valueOf(companyId)+" and fbzt=1 and shzt=1";
                }else{
                    sWhere = "and userid="+String.valueOf(queryUserId)+" and qyid=" + String.valueOf(companyId)+" and fbzt=1 and shzt=1 and xxnr like '%"+keyword+"%'";
                }
                sWhere = su.encrypt(sWhere);
            }else{
                // Here only an empty typeFilter means no type filter; "全部类型" would be matched
                // literally against xxlx.
                if (keyword.equals("")){
                    if(typeFilter.equals("")){
                        sWhere = "and qyid=" + String.valueOf(companyId) +" and fbzt=1 and shzt=1";
                    }else{
                        sWhere = "and qyid=" + String.valueOf(companyId) +" and fbzt=1 and shzt=1 and xxlx='"+typeFilter+"'";
                    }
                }else{
                    if(typeFilter.equals("")){
                        sWhere = "and qyid=" + String.valueOf(companyId) +" and fbzt=1 and shzt=1 and xxnr like '%"+keyword+"%'";
                    }else{
                        sWhere = "and qyid=" + String.valueOf(companyId) +" and fbzt=1 and shzt=1 and xxlx='"+typeFilter+"' and xxnr like '%"+keyword+"%'";
                    }
                }
                sWhere = su.encrypt(sWhere);
            }
        }
        final String pageindex = su.encrypt(String.valueOf(pageIndex));
        final String pagesize = su.encrypt(String.valueOf(pageSize));
        // The table expression includes queryUserId, so the same number reaches the server both
        // here and in the where-clause.
        final String tblname = su.encrypt("WdhlSport.dbo.IFN_Bbq(" + String.valueOf(queryUserId) + ")");
        Map<String, Object> mapObject = new HashMap<>();
        mapObject.put("uuid", en);
        mapObject.put("cols", cols);
        mapObject.put("tablename", tblname);
        mapObject.put("strwhere", sWhere);
        mapObject.put("OrderBy", orderby);
        mapObject.put("PageIndex", pageindex);
        mapObject.put("PageSize", pagesize);
        // fastjson serializes the map; HashMap gives no fixed key order.
        String sResult = JSON.toJSONString(mapObject).toString();                                        // 转换为JsonString
        String signA = sTimeStamp + sResult;                                                             // 请求参数与时间戳的结合
        char[] chars = signA.toCharArray();
        // Sorting the characters makes the signature depend only on which characters appear, not
        // on their order: "12ba" becomes "12ab". Because of this, the key order of the JSON does
        // not affect it.
        Arrays.sort(chars);
        final String signB = String.valueOf(chars);
        // md5Hex gives a 32-character lowercase hex digest of the sorted string, which is sent as
        // the signature header.
        String signC = DigestUtils.md5Hex(String.valueOf(signB));
        Map<String, Object> mapHeaders = new HashMap<>();
        mapHeaders.put("appId", "YOUR_APP_ID");                                          //渠道说明
        mapHeaders.put("timeStamp", sTimeStamp);                                         //时间戳
        mapHeaders.put("signature", signC);                                              //签名
        String nResult  = JSON.toJSONString(mapHeaders).toString();                      // 转换为JsonString
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Headers.Builder mHeader = new Headers.Builder();
        mHeader.add("appId","YOUR_APP_ID");
        mHeader.add("timeStamp",sTimeStamp);
        mHeader.add("signature",signC);
        // OkHttp's Headers.Builder.add rejects a null value, so sToken must be non-null or
        // building the request throws.
        mHeader.add("tokenSign",tokenSign);
        Request request = new Request
                .Builder()
                .url("http://api.app-server.example:7700/App/QueryPaginationList")
                .headers(mHeader.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(mapObject).toString()))
                .build();
        Call call=mOkHttpClient.newCall(request);
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, not on
        // this thread or the handler's thread.
        call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Message message2= new Message();
                // 99 is the shared failure code for both network errors and parse errors.
                message2.what = 99;
                mHandler.sendMessage(message2);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not checked; any body that parses and has a data array is
                // treated as a success.
                String qqq = response.body().string();
                try {
                    JSONObject jsb = new JSONObject(qqq);
                    jsb.length();
                    // A missing or non-array "data" throws JSONException, which lands in the catch
                    // below and posts 99.
                    JSONArray ja = jsb.getJSONArray("data");
                    for(int i =0; i<ja.length();i++){
                        JSONObject jo = ja.getJSONObject(i);
                        // getString throws if any listed key is missing from a row, so every row
                        // must carry all these keys.
                        itemId = ToolFun.F_StringToInt(jo.getString("id").toString());
                        userId = ToolFun.F_StringToInt(jo.getString("userid").toString());
                        userName = ToolFun.F_StringDealNull(jo.getString("username").toString());
                        inviteCode = ToolFun.F_StringDealNull(jo.getString("yqm").toString());
                        userSex = ToolFun.F_StringDealNull(jo.getString("userxb").toString());
                        publishTime = ToolFun.F_StringDealNull(jo.getString("fbsj").toString());
                        headerImage = "";
                        publishCount = ToolFun.F_StringDealNull(jo.getString("fbcs").toString());
                        extraText = "";
                        publishStatus = ToolFun.F_StringToInt(jo.getString("fbzt").toString());
                        auditor = ToolFun.F_StringDealNull(jo.getString("shr").toString());
                        auditTime = ToolFun.F_StringDealNull(jo.getString("shsj").toString());
                        auditContent = ToolFun.F_StringDealNull(jo.getString("shnr").toString());
                        title = ToolFun.F_StringDealNull(jo.getString("xxbt").toString());
                        type = ToolFun.F_StringDealNull(jo.getString("xxlx").toString());
                        content = ToolFun.F_StringDealNull(jo.getString("xxnr").toString());
                        isNc = ToolFun.F_StringToInt(jo.getString("isnc").toString());
                        remark = "";
                        userAvatar = ToolFun.F_StringDealNull(jo.getString("usertx").toString());
                        vipCode = ToolFun.F_StringDealNull(jo.getString("vipcb").toString());
                        vipRemainDays = ToolFun.F_StringToInt(jo.getString("vipsyts").toString());
                        memberType = ToolFun.F_StringToInt(jo.getString("hylx").toString());
                        imageUrlList = ToolFun.F_StringDealNull(jo.getString("imgurllst").toString());
                        wechatServiceId = ToolFun.F_StringDealNull(jo.getString("wechatserviceid").toString());
                        // The image count is the number of comma-separated URLs: "a,b,c" gives 3.
                        // split drops trailing empty pieces, so "a,b," gives 2.
                        if(imageUrlList.equals("")){

                            imageCount = 0;
                        } else {
                            String[] lst = imageUrlList.split(",");
                            imageCount = lst.length;
                        }
                        likeCount = ToolFun.F_StringToInt(jo.getString("dzcs").toString());
                        isLiked = ToolFun.F_StringToInt(jo.getString("isdz").toString());
                        commentCount = ToolFun.F_StringToInt(jo.getString("lysl").toString());
                        auditStatus = ToolFun.F_StringToInt(jo.getString("shzt").toString());
                        followCount = ToolFun.F_StringToInt(jo.getString("gzsl").toString());
                        isFollowed = ToolFun.F_StringToInt(jo.getString("isgz").toString());

                        // 获得编码的Content
                        String sContentEx = ToolFun.F_StringDealNull(jo.getString("xxnrencoder").toString());
                        // When xxnrencoder is present, it replaces xxnr as the content.
                        if(sContentEx.equals("")!=true){
                            // URL-decodes as UTF-8, then turns escaped sequences back into real
                            // characters: a doubled backslash becomes one, and \r becomes a
                            // carriage return.
                            String n1 = URLDecoder.decode(sContentEx,"UTF-8").replace("\\\\","\\");
                            n1 = n1.replace("\\r","\r");
                            n1 = n1.replace("\\”","”");
                            // Every newline is followed by eight spaces, and the content is also
                            // prefixed with eight, so each paragraph starts indented: a\nb becomes
                            // "        a\n        b".
                            n1 = n1.replace("\\n","\n        ");
                            content = "        "+n1;
                        }
                        currentItem = new Item_BbQ(
                                itemId,userId
                                ,userName,inviteCode
                                ,publishTime
                                ,headerImage,publishCount
                                ,publishStatus
                                ,auditor,auditTime
                                ,auditContent
                                ,title,type
                                ,content,isNc
                                ,remark,userAvatar,vipCode
                                ,vipRemainDays,memberType
                                ,imageUrlList,imageCount
                                ,likeCount,userSex,isLiked,commentCount
                                ,auditStatus,followCount,isFollowed,wechatServiceId
                        );
                        // Rows are appended in the order the server returned them.
                        items.add(currentItem);
                    }
                    // Sent only after every row has parsed, so the receiver can read the complete
                    // list.
                    Message message1= new Message();                 // 更新界面消息
                    message1.what = messageCode;                     //消息的标识
                    mHandler.sendMessage(message1);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Rows added before the failing row remain in items even though the failure
                    // code is posted.
                    Message message2= new Message();
                    message2.what = 99;
                    mHandler.sendMessage(message2);
                }
            }
        });
    }

}
