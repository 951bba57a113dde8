/*
 * Fetches one page of up to 30 group records from a remote pagination endpoint and turns each row
 * into an Item_StName. run() builds a query body filtered by institution, an lsid value and an
 * optional name search, with most fields encrypted, signs it with an MD5 of the timestamp plus the
 * body, and posts it asynchronously with OkHttp. The response callback fills tdInfoList and
 * itemCount, then posts a Message to the caller's Handler whose what is messageWhat on success or
 * 99 on any failure. Callers should read getTdInfo and getIcount only after that message arrives,
 * because they are written on OkHttp's callback thread.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.tyst.Item_StName;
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
 * Subclassing Thread means start() runs run() on a new thread, but the HTTP call itself is
 * enqueued, so the results still arrive later on OkHttp's own callback thread.
 */
public class Data_GetTdName_St_MyMg extends Thread {
  private Context context;

  private int insId;
  private int lsIdArg;
  private int extraIdArg;
  private int groupTypeArg;
  /**
   * An empty string means no name filter; it must not be null, because run() calls equals on it.
   */
  private String gnameFilter;
  private int pageIndex;
  private int iqTdCount = 0;
  private int myTdCount = 0;
  private int itemCount = 0;
  /**
   * The constructor replaces this default, and the result messages are sent to the caller's
   * Handler.
   */
  public Handler mHandler = new Handler();
  /**
   * This should differ from 99, which is the failure code, so the receiver can tell success from
   * failure.
   */
  private int messageWhat;
  private String tokenSign = "";

  /**
   * Only stores the arguments; no request is made until the thread runs.
   */
  public Data_GetTdName_St_MyMg(Context context, int insId, int lsId, int extraId, int groupType, String gname, int pageIndex, Handler handler, int msgWhat, String token) {
    super();
    this.context = context;
    this.lsIdArg = lsId;
    this.extraIdArg = extraId;
    this.insId = insId;
    this.mHandler = handler;
    this.messageWhat = msgWhat;
    this.tokenSign = token;
    this.pageIndex = pageIndex;
    this.gnameFilter = gname;
    this.groupTypeArg = groupType;
  }

  /**
   * Scratch fields that each response row overwrites before they are passed to a new Item_StName;
   * they hold the last row's values afterwards.
   */
  private int tdId = 0;
  private String groupName = "";
  private String logoUrl = "";
  private String tdIntro = "";
  private String tdTwjsText = "";
  private String tdType = "";
  private String campusArea = "";
  private String leader = "";
  private String companyName = "";
  private String contactPhone = "";
  private String reportingLocation = "";
  private String recruitEndDate = "";
  private String startDate = "";
  private String endDate = "";
  private String clockRange = "";
  private int isSignedUp = 0;
  private int isJoined = 0;
  private int isClockIn = 0;
  private int isClockInConfig = 0;
  private int memberCount = 0;
  private int signupCount = 0;
  private int recruitCount = 0;
  private int taskCount = 0;
  private int notifyCount = 0;
  private int unfinishedCount = 0;
  private int customDuration = 0;
  private int attendanceFlag = 0;
  private double attendanceLat = 0;
  private double attendanceLng = 0;
  private double latitude = 0;
  private double longitude = 0;
  private int reportCount = 0;
  private String wechatServiceId = "";
  private String mobileNumber;
  private int lsId = 0;
  private int lsId2 = 0;
  private int isViewLsdh = 0;
  private int isClockService = 0;
  private int recruitGender = 0;
  private int minScore = 0;
  private int maxScore = 0;
  /**
   * Rows are only appended and the list is never cleared, so each instance should handle a single
   * request.
   */
  private ArrayList<Item_StName> tdInfoList = new ArrayList<>();
  private Item_StName item;

  public int getIQttdCount() {
    return iqTdCount;
  }

  /**
   * Counts every row the loop reaches, including a row whose parsing then throws.
   */
  public int getIcount() {
    return itemCount;
  }

  public int getImytdCount() {
    return myTdCount;
  }

  public ArrayList<Item_StName> getTdInfo() {
    return tdInfoList;
  }

  private int tmpCount = 0;

  @Override
  public void run() {
    super.run();
    // Milliseconds since the epoch, usually 13 digits.
    long timestamp = new Date().getTime();
    SecretUtil secretUtil = new SecretUtil();
    // Keeping the first 10 digits turns milliseconds into whole seconds, for example 1234567890123
    // becomes 1234567890; the same string is signed and sent as the timeStamp header.
    String timestampStr = String.valueOf(timestamp).substring(0, 10);
    // The table expression carries insId and lsIdArg as arguments, and the whole expression is
    // encrypted before it is sent.
    String encryptedTableName = secretUtil.encrypt("WdhlSport.dbo.IFN_Groups_1" + "(" + String.valueOf(insId) + "," + String.valueOf(lsIdArg) + ")");
    Map<String, String> bodyMap = new HashMap<>();
    bodyMap.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
    bodyMap.put("cols", "d966715912562aa055b984de5b467e3d1f56d7c63e810f9ed0a5d0432f05fdfd6e93128cab28ee0a3727e668540fab1b4c52f819de32a84d14d9d9207ee9c642158ffa219827b77245618cdba47234e32fcff32fd10efbdf8554727bf3b90d43498b86b200075c2a1cb2bcae9c7c52d56c7c9f9a527c70639f344daf08cbe156a0cbf85e1ded496d9282edee4d5116ef463b38648734e99e3ee5fd7cfa10b8ee6ad37f64c4d147ccc671b0cb6e524dffd3ca98702e3fcede1be13ff5dff7d5bb4057aa0845b3aab346e783dc8dc1a145b8cda25a0ebb6647d42505645f0fbcd65e43c64e49591c5337130fbeb4c43db2e780e2df097c8ee048dc437b787aca749f689c39ff27578316c00629651db7be017a87dbbf303e82294fcb828b42d683");
    bodyMap.put("tablename", encryptedTableName);
    // With no search text, the condition keeps rows of this institution whose lsid or lsid2 equals
    // lsIdArg.
    if (gnameFilter.equals("")) {
      bodyMap.put("strwhere", secretUtil.encrypt("and insid=" + String.valueOf(insId) + " and (lsid=" + String.valueOf(lsIdArg) + " or lsid2=" + String.valueOf(lsIdArg) + ")"));
    } else {
      // Quotes are doubled so the search text stays inside the SQL string literal
      bodyMap.put("strwhere", secretUtil.encrypt("and insid=" + String.valueOf(insId) + " and gname like '%" + gnameFilter.replace("'", "''") + "%' and (lsid=" + String.valueOf(lsIdArg) + " or lsid2=" + String.valueOf(lsIdArg) + ")"));
    }
    bodyMap.put("OrderBy", "b0657b604a926021321eddbb2d6c63b7");
    // Page numbering is whatever the caller passes; it is encrypted like the other query values.
    bodyMap.put("PageIndex", secretUtil.encrypt(String.valueOf(pageIndex)));
    // Fixes the page size, so at most 30 rows come back per call.
    bodyMap.put("PageSize", secretUtil.encrypt("30"));
    // Signature: MD5 of the sorted characters of timestamp + request body
    String bodyJson = JSON.toJSONString(bodyMap).toString();
    // The timestamp comes first, but sorting discards that order anyway.
    String signData = timestampStr + bodyJson;
    char[] charArray = signData.toCharArray();
    // Sorting makes the hash depend only on which characters occur and how often, for example
    // "b2a1" becomes "12ab"; the server must apply the same sort to check it.
    Arrays.sort(charArray);
    String signSorted = String.valueOf(charArray);
    String signature = DigestUtils.md5Hex(signSorted);
    Map<String, String> authHeaders = new HashMap<>();
    authHeaders.put("appId", "YOUR_APP_ID");
    authHeaders.put("timeStamp", timestampStr);
    authHeaders.put("signature", signature);
    String authHeadersJson = JSON.toJSONString(authHeaders).toString();

    // A new client is built for each request.
    OkHttpClient client = new OkHttpClient();
    Headers.Builder headersBuilder = new Headers.Builder();
    headersBuilder.add("appId", "YOUR_APP_ID");
    headersBuilder.add("timeStamp", timestampStr);
    headersBuilder.add("signature", signature);
    // The session token goes in a header and is not part of the signed text.
    headersBuilder.add("tokenSign", tokenSign);
    Request request = new Request.Builder()
            .url("http://api.sport.example:7700/App/QueryPaginationList")
            .headers(headersBuilder.build())
            .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyMap).toString()))
            .build();
    // enqueue returns at once, so run() ends before the response arrives.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // A network failure sends only code 99 and no data.
        Message message = new Message();
        message.what = 99;
        mHandler.sendMessage(message);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so the full text is kept here before parsing.
        String body = response.body().string();
        try {
          JSONObject jsonText = new JSONObject(body);
          int statusCode = jsonText.length();
          // A response without a data array throws, which leads to the 99 message below.
          JSONArray jsonArray = jsonText.getJSONArray("data");
          for (int i = 0; i < jsonArray.length(); i++) {
            itemCount = itemCount + 1;
            JSONObject jsonItem = jsonArray.getJSONObject(i);
            // Every field is read with getString, so a missing key throws and ends the loop; rows
            // added before that stay in tdInfoList.
            tdId = ToolFun.F_StringToInt(jsonItem.getString("id").toString());
            groupName = ToolFun.F_StringDealNull(jsonItem.getString("gname").toString());
            logoUrl = ToolFun.F_StringDealNull(jsonItem.getString("tdlogo").toString());
            tdIntro = ToolFun.F_StringDealNull(jsonItem.getString("tdjj").toString());
            tdTwjsText = ToolFun.F_StringDealNull(jsonItem.getString("tdtwjs").toString());
            tdType = ToolFun.F_StringDealNull(jsonItem.getString("tdtype").toString());
            campusArea = ToolFun.F_StringDealNull(jsonItem.getString("ssxq").toString());
            leader = ToolFun.F_StringDealNull(jsonItem.getString("fzls").toString());
            companyName = ToolFun.F_StringDealNull(jsonItem.getString("cname").toString());
            contactPhone = ToolFun.F_StringDealNull(jsonItem.getString("lxdh").toString());
            reportingLocation = ToolFun.F_StringDealNull(jsonItem.getString("jlbdd").toString());
            recruitEndDate = ToolFun.F_StringDealNull(jsonItem.getString("zmjzrq").toString());
            startDate = ToolFun.F_StringDealNull(jsonItem.getString("qsrq").toString());
            endDate = ToolFun.F_StringDealNull(jsonItem.getString("jsrq").toString());
            clockRange = ToolFun.F_StringDealNull(jsonItem.getString("dkqyfw").toString());
            isSignedUp = ToolFun.F_StringToInt(jsonItem.getString("iisbm").toString());
            isJoined = ToolFun.F_StringToInt(jsonItem.getString("isjoin").toString());
            isClockIn = ToolFun.F_StringToInt(jsonItem.getString("isdk").toString());
            isClockInConfig = ToolFun.F_StringToInt(jsonItem.getString("isdkpz").toString());
            memberCount = ToolFun.F_StringToInt(jsonItem.getString("cysl").toString());
            signupCount = ToolFun.F_StringToInt(jsonItem.getString("bmrs").toString());
            recruitCount = ToolFun.F_StringToInt(jsonItem.getString("zmrs").toString());
            taskCount = ToolFun.F_StringToInt(jsonItem.getString("rwsl").toString());
            notifyCount = ToolFun.F_StringToInt(jsonItem.getString("tzcs").toString());
            unfinishedCount = ToolFun.F_StringToInt(jsonItem.getString("wzsl").toString());
            customDuration = ToolFun.F_StringToInt(jsonItem.getString("zdydsc").toString());
            attendanceFlag = ToolFun.F_StringToInt(jsonItem.getString("kqfwbj").toString());
            // Coordinates are parsed as doubles, while the flags and counts above are parsed as
            // ints by ToolFun.
            attendanceLat = ToolFun.F_StringToDdb(jsonItem.getString("kqfwlat").toString());
            attendanceLng = ToolFun.F_StringToDdb(jsonItem.getString("kqfwlng").toString());
            latitude = ToolFun.F_StringToDdb(jsonItem.getString("wd").toString());
            longitude = ToolFun.F_StringToDdb(jsonItem.getString("jd").toString());
            reportCount = ToolFun.F_StringToInt(jsonItem.getString("jlbxwsl").toString());
            wechatServiceId = ToolFun.F_StringDealNull(jsonItem.getString("wechatserviceid").toString());
            mobileNumber = ToolFun.F_StringDealNull(jsonItem.getString("mtelnumber").toString());
            lsId = ToolFun.F_StringToInt(jsonItem.getString("lsid").toString());
            lsId2 = ToolFun.F_StringToInt(jsonItem.getString("lsid2").toString());
            isViewLsdh = ToolFun.F_StringToInt(jsonItem.getString("isviewlsdh").toString());
            isClockService = ToolFun.F_StringToInt(jsonItem.getString("isdkfw").toString());
            recruitGender = ToolFun.F_StringToInt(jsonItem.getString("zmxb").toString());
            minScore = ToolFun.F_StringToInt(jsonItem.getString("mcdf").toString());
            maxScore = ToolFun.F_StringToInt(jsonItem.getString("zddf").toString());
            // Arguments follow Item_StName's constructor order, in which lsId2 comes last, after
            // maxScore, not next to lsId.
            item = new Item_StName(tdId, groupName, logoUrl, tdIntro, tdTwjsText, tdType, campusArea, leader, companyName, contactPhone, reportingLocation, recruitEndDate, startDate, endDate, clockRange, isSignedUp, isJoined, isClockIn, isClockInConfig, memberCount, signupCount, recruitCount, taskCount, notifyCount, unfinishedCount, customDuration, attendanceFlag, attendanceLat, attendanceLng, latitude, longitude, reportCount, wechatServiceId, mobileNumber, lsId, isViewLsdh, isClockService, recruitGender, minScore, maxScore, lsId2);
            tdInfoList.add(item);
          }

          // Sent once, after all rows are added, so the receiver sees the complete page; an empty
          // data array still sends messageWhat, with nothing added.
          Message message = new Message();
          message.what = messageWhat;
          mHandler.sendMessage(message);

        } catch (Exception e) {
          System.out.println(e.getMessage());
          e.printStackTrace();

          // A parsing failure sends the same 99 code as a network failure, so the receiver cannot
          // tell the two apart.
          Message message = new Message();
          message.what = 99;
          mHandler.sendMessage(message);
        }
      }
    });
  }
}
