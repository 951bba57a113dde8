/*
 * Runs a paged shop-list query on its own thread and hands the result to a Handler. run() builds
 * the query parts (uuid, column list, WHERE clause, ordering, page, page size and table) and
 * passes each through SecretUtil.encrypt. It then signs the request with a timestamp and an MD5
 * digest, sends it asynchronously with OkHttp, and returns at once. The callback turns each row of
 * the "data" array into an Item_ShInfo, appends it to ArrInfo, and then posts a Message with what
 * = xIndex. On a network or parse failure it posts what = 100, so callers should read getArrInfo()
 * only after the xIndex message.
 */
package com.obderen.shop;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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

//	List
public class Data_ShopLst extends Thread {
    /**
     * The field initializer is always replaced by the Handler given to the constructor, and every
     * outcome of the request is reported through that Handler.
     */
    public Handler mHandler = new Handler(); // 声明一个Handler
    private int shopId;                      // 店铺编号
    /**
     * When greater than zero, this selects one shop by id, and strNr is then ignored.
     */
    private int Lid = 0;
    private int Itype = 0;
    /**
     * These fields from here to province hold only the row being parsed and are overwritten on
     * each loop pass; only the Item_ShInfo objects added to ArrInfo keep the values.
     */
    private String strSop;
    private String strShMc;
    private String strShLogo;
    private String strShJj;
    private String strShDz;
    private String strShKf;
    private String strShKfDh;
    private int level;
    private double score;
    private double latitude, longitude;
    private int followed;
    private int followerCount;
    private String strShJc;
    private String followTime;
    private String strWxKfId;
    private String strWxKfUrl;
    private String strSzCs;
    private String province;
    /**
     * This is the search text and must be non-null, because run() calls equals on it when Lid is
     * not positive.
     */
    private String strNr = "";
    /**
     * The list is filled on the OkHttp callback thread, and it is never cleared, so rows from one
     * response accumulate here.
     */
    private ArrayList<Item_ShInfo> ArrInfo = new ArrayList<Item_ShInfo>();
    private Item_ShInfo xItem;
    private int Iport = 0;
    private int Iuid, Ipage;

    private int xIndex;

    public Data_ShopLst(int ZiD, int uid,
                        String Nr, int page,
                        Handler sHandler, int Index,
                        int port) {
        this.Lid = ZiD;
        this.mHandler = sHandler;
        this.xIndex = Index;
        this.Iport = port;
        this.Iuid = uid;
        this.Ipage = page;
        this.strNr = Nr;

    }

    /**
     * Returns the live list, not a copy; before the xIndex message arrives it may be empty or only
     * partly filled.
     */
    public ArrayList<Item_ShInfo> getArrInfo() {
        return ArrInfo;
    } //获取实时门店数组

    /**
     * Only builds and enqueues the request; the thread ends before any response arrives.
     */
    public void run() {
        super.run();
        Long llm = new Date().getTime();
        SecretUtil xa = new SecretUtil();
        // Date.getTime() is in milliseconds, and keeping the first ten digits of the current
        // 13-digit value gives whole seconds.
        String strJm1 = String.valueOf(llm).substring(0, 10);
        //Key处理
        String strUuid = "wdrunandroid_" + String.valueOf(Iuid);
        // The uuid carries the user id, so each user sends a different key.
        strUuid = xa.encrypt(strUuid);
        //列
        String strCol = "wxqyid,wxkfurl,id" +
                ",shopname,shopshortname,shopjj,shopsb" +
                ",kflxr,kflxdh" +
                ",shoppf" +
                ",szsf,szcs,shopdz,dx,dy" +
                ",shopdj" +
                ",gzsl,isgz,gzsj";
        // The callback reads every one of these column names back with getString, so removing a
        // column here makes parsing throw.
        strCol = xa.encrypt(strCol);
        //查询条件
        String strWhere = " and shopzt=1";
        // Three cases: a positive Lid matches that id only; an empty strNr matches rows with
        // isgz=1; otherwise rows with isgz=1 whose full or short name contains strNr match.
        if (Lid > 0)
            strWhere = strWhere + " and id=" + String.valueOf(Lid);
        else if (strNr.equals(""))
            strWhere = strWhere + " and isgz=1";
        else {
            // Doubles single quotes before the text is placed inside the quoted LIKE patterns, so
            // a'b becomes a''b.
            String strKey = strNr.replace("'", "''"); //转义单引号
            strWhere = strWhere + " and isgz=1 and (shopname like '%"
                    + strKey + "%'  or shopshortname like '%" + strKey + "%')";
        }
        strWhere = xa.encrypt(strWhere);
        //排序
        String strOrder = "shopshortname asc";
        strOrder = xa.encrypt(strOrder);
        //页码
        String strPage = String.valueOf(Ipage);
        strPage = xa.encrypt(strPage);
        // The page size is fixed at 20 rows, while the page index comes from the caller unchanged.
        String strPageSize = "20";
        strPageSize = xa.encrypt(strPageSize);
        //表名
        String strTableName = "WdhlMall.dbo.IFN_ShopMg(" + String.valueOf(Iuid) + ")";
        strTableName = xa.encrypt(strTableName);
        //获取列表
        Map Custom = new HashMap();
        Custom.put("uuid", strUuid);
        Custom.put("cols", strCol);
        Custom.put("tablename", strTableName);
        Custom.put("strwhere", strWhere);
        Custom.put("OrderBy", strOrder);
        Custom.put("PageIndex", strPage);
        Custom.put("PageSize", strPageSize);
        //签名：时间戳加请求内容，字符排序后取MD5
        String strInfo = strJm1 + JSON.toJSONString(Custom).toString();
        char[] xs = strInfo.toCharArray();
        // Sorting the characters makes the digest independent of the order of keys in the JSON,
        // because "ba" and "ab" both become "ab" before hashing.
        Arrays.sort(xs);
        String strJm1a = String.valueOf(xs);
        strJm1a = DigestUtils.md5Hex(strJm1a);

        Map custom = new HashMap();
        custom.put("appId", "YOUR_APP_ID");
        custom.put("timeStamp", strJm1); //获得时间戳
        custom.put("signature", strJm1a);//用MD5加密

        String json = JSON.toJSONString(custom).toString();

        //发送请求
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        // The headers carry the timestamp and digest computed above, so they match the body only
        // if Custom is unchanged between signing and sending.
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", strJm1); //获得时间戳
        builder.add("signature", strJm1a);//用MD5加密
        String strUrl = "http://shop-api.example:7700/App/QueryPaginationList";
        // The body is a second serialization of Custom; any key order it produces yields the same
        // sorted characters, and so the same signature.
        final Request request = new Request.Builder()
                .url(strUrl)
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(Custom).toString()))
                .build();

        // The callbacks run on an OkHttp worker thread, so results reach the UI only through
        // mHandler.sendMessage.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message msg = new Message();
                // The code 100 marks a network failure, and the parse-error path below uses 100 as
                // well, so xIndex should not be 100.
                msg.what = 100;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the full text is kept in sRsp before parsing.
                final String sRsp = response.body().string(); //返回json
                try {
                    JSONObject json = new JSONObject(sRsp);
                    int rows = json.length();
                    //取数组，解析
                    JSONArray jsonArray = json.getJSONArray("data");
                    //进入循环
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A missing key or a non-object entry makes getString or getJSONObject
                        // throw, which ends the loop in the catch below; items added before that
                        // row stay in ArrInfo.
                        shopId = ToolFun.F_StringToInt(jsonObject.getString("id").toString());
                        strShMc = jsonObject.getString("shopname").toString();
                        strShJc = jsonObject.getString("shopshortname").toString();
                        strShJj = jsonObject.getString("shopjj").toString();
                        strShLogo = jsonObject.getString("shopsb").toString();

                        strShKf = jsonObject.getString("kflxr").toString();
                        strShKfDh = jsonObject.getString("kflxdh").toString();

                        province = jsonObject.getString("szsf").toString();
                        strSzCs = jsonObject.getString("szcs").toString();
                        // After the address, blank shopdj sets level to 1, and blank shoppf, dx
                        // and dy each set 0; dx is read into longitude and dy into latitude.
                        strShDz = jsonObject.getString("shopdz").toString();
                        //门店等级
                        if (jsonObject.getString("shopdj").toString().equals(""))
                            level = 1;
                        else
                            level = ToolFun.F_StringToInt(jsonObject.getString("shopdj").toString());
                        //得分
                        if (jsonObject.getString("shoppf").toString().equals(""))
                            score = 0;
                        else
                            score = ToolFun.F_StringToDdb(jsonObject.getString("shoppf").toString());
                        //经度
                        if (jsonObject.getString("dx").toString().equals(""))
                            longitude = 0;
                        else
                            longitude = ToolFun.F_StringToDdb(jsonObject.getString("dx").toString());
                        //纬度
                        if (jsonObject.getString("dy").toString().equals(""))
                            latitude = 0;
                        else
                            latitude = ToolFun.F_StringToDdb(jsonObject.getString("dy").toString());

                        // Unlike the fields above, these values get no blank check and go straight
                        // to ToolFun.
                        followerCount = ToolFun.F_StringToInt(jsonObject.getString("gzsl").toString());
                        followed = ToolFun.F_StringToInt(jsonObject.getString("isgz").toString());
                        followTime = jsonObject.getString("gzsj").toString();

                        strWxKfId = jsonObject.getString("wxqyid").toString();
                        strWxKfUrl = jsonObject.getString("wxkfurl").toString();

                        // The constructor takes longitude before latitude, which is the reverse of
                        // the field declaration.
                        xItem = new Item_ShInfo(shopId, followed, strShMc, strShJc, strShJj, strShLogo, strShKf, strShKfDh,
                                province, strSzCs, strShDz, level, score, longitude, latitude, followerCount, followTime, strWxKfId, strWxKfUrl);
                        ArrInfo.add(xItem);
                    }
                    Message msg = new Message();
                    // This is sent only after every row has been appended, so the handler sees the
                    // complete list.
                    msg.what = xIndex;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.print(e.getMessage());
                    //处理 JSONException
                    e.printStackTrace();
                    Message msg = new Message();
                    // The list may already hold the rows parsed before the failure.
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });

    }
}
