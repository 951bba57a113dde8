/*
 * Runs one remote listing query on a background thread and turns the JSON reply into a list of
 * Item_ShGgInfo records. run() builds a request body from passed-through values and the
 * constructor's ggType and keyword, signs it with an MD5 of the sorted characters of timestamp
 * plus body, and posts it asynchronously with OkHttp. The response callback walks the "data"
 * array, copying each row into the scalar fields, deriving a few values, then packing those fields
 * into a new Item_ShGgInfo appended to itemList. Completion is reported only through the Handler:
 * messageWhat on success, 100 on any failure, after which the caller reads the list with
 * getArrInfo().
 */
package com.beltavex.bbq;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.bbq.Item_ShGgInfo;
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
 * Each instance is meant for one query: start() it once, wait for the Handler message, then call
 * getArrInfo(); the many scalar fields are per-row scratch space reused on every loop pass.
 */
public class Data_GgInfo_topgd5 extends Thread {
    /**
     * Android's no-argument Handler constructor needs a Looper on the constructing thread, and
     * this initializer runs before the constructor body replaces the value with the caller's
     * Handler.
     */
    public Handler mHandler = new Handler();

    private String sessionKey;
    private int ggId = 0;           //gg_id
    private int jjZt = 0;                       //jjzt
    private int jjWdb = 0;                      //jjwdb
    private int spId = 0;                       //spid
    private int spYsSl = 0;                     //spyssl
    private int djCs = 0;                       //djcs
    private String ggMc = "";                   //ggmc
    private String ggLx = "";                   //gglx
    private String ggJj = "";                   //ggjj
    private String ggDz = "";
    private String ggFm = "";                                 //ggfm
    private String jjJsSj = "";                               //jjjssj
    private String gName = "";                                //gname
    private int yyWcSl = 0;                   //yywcsl
    private int yySl = 0;                     //yysl
    private int ggMs = 0;                     //ggms
    private int qdNum = 0;                     //qdnum
    private int qdWyyNum = 0;                   //qdwyynum
    private int kyYzRs = 0;                     //kyyzrs
    private int ryYyxzSl = 0;                   //ryyxzsl
    private int mcYyZdSl = 0;                   //mcyyzdsl
    private String yyJzRq = "";                               //yyjzrq
    private String ggXjRq = "";                               //ggxjrq
    private double yyCsDj = 0;                  //yycsdj
    private int yyYxbts = 0;                   //yyyxblts
    private int yyFs = 0;                     //yyfs
    private int shopId = 0;                     //shopid
    private int dlsId = 0;                      //dlsid
    /**
     * Derived rather than read: kyyzrs minus zyysl from the same row, floored at 0.
     */
    private int remainingCount = 0;             //kyyzrs-zyysl
    private int spYgmSl = 0;                    //spygmsl
    private int myYySl = 0;                     //myyysl
    private String spMc = "";             //spmc
    private String spGgXh = "";           //spggxh
    private double spDj = 0;           //spdj
    private int fcFs = 0;         //fcfs
    private double fcValue = 0;      //fcvalue
    private int ggSpSySl = 0;         //ggspsysl
    private int spDkwDb = 0;         //spdkwdb
    private int spRxgSl = 0;
    private int ggSpYsSl = 0;        //ggspyssl
    private int ggSpYgmSl = 0;      //ggspygmsl
    private String spZwhxRq = "";    //spzwhxrq
    private int spSyZt = 0;          //spsyzt

    /**
     * Sent as message.what on success, so callers should pick a value other than 100, which both
     * failure paths use.
     */
    private int messageWhat;
    private String tokenSeed = "";
    private int spareInt = 0;
    private int pageIndex = 0;
    private Item_ShGgInfo item;
    /**
     * Filled on the OkHttp callback thread and returned as the same object by getArrInfo(); rows
     * added before a parse error stay in it.
     */
    private ArrayList<Item_ShGgInfo> itemList = new ArrayList<Item_ShGgInfo>();
    private int spareCount = 0;
    private String tokenSign = "";
    private String prefix = "";
    private String suffix = "";
    /**
     * Straight-line distance in whole metres from the caller's position to the row's coordinates,
     * or 0 when either position is missing.
     */
    private int distance = 0;


    private String szCs = "";                 //szcs
    /**
     * A latitude of 0 is treated as "no location known" by the distance check in run().
     */
    private double myLat = 0;
    private double myLng = 0;
    private String tokenStr = "";
    private String sortField = "";
    private String shopName = "";             //shopname
    private int yySxwDb = 0;                 //yysxwdb
    private int isGz = 0;                     //isgz
    private int ggType = 0;
    private int dpDzSl = 0;


    private String kfLxr = "";       //kflxr
    private String kfLxDh = "";      //kflxdh
    private String shopDz = "";      //shopdz
    private String shopSb = "";      //shopsb
    private String keyword = "";
    private int zdLx = 0;                      //zdlx
    private String wxXcxId = "";               //wxxcxid
    private String webUrl = "";                //weburl


    /**
     * Stores the arguments only; no network work happens until the thread is started, which calls
     * run().
     */
    public Data_GgInfo_topgd5(int ggType, String prefix, String suffix, String seed, String keyword,
                              int pageIndex, Handler mHandler, int messageWhat,
                              String tokenSign, double myLat, double myLng, String tokenStr, String sortField) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.mHandler = mHandler;
        this.messageWhat = messageWhat;
        this.tokenSign = tokenSign;
        this.tokenSeed = seed;
        this.myLat = myLat;
        this.pageIndex = pageIndex;
        this.myLng = myLng;
        this.tokenStr = tokenStr;
        this.sortField = sortField;
        this.ggType = ggType;
        this.keyword = keyword;
    }

    /**
     * Returns the live list, not a copy, so it holds complete results only after the success
     * message has been handled.
     */
    public ArrayList<Item_ShGgInfo> getArrInfo() {
        return this.itemList;
    }


    @Override
    public void run() {
        super.run();
        // Epoch milliseconds; the first ten digits taken below are the whole seconds for as long
        // as the millisecond count has thirteen digits.
        long currentTime = new Date().getTime();
        SecretUtil utils = new SecretUtil();

        String timestamp = String.valueOf(currentTime).substring(0, 10);
        String appId = utils.encrypt("YOUR_APP_UUID");
        // ggType is embedded in the table expression before encryption, so each type queries a
        // different function argument, e.g. 3 gives "...IFN_ShGg_Info_ZdGg(3)".
        String tableName = utils.encrypt("WdhlMall.dbo.IFN_ShGg_Info_ZdGg(" + String.valueOf(this.ggType) + ")");
        // escape single quotes so the keyword cannot break out of the SQL literal
        String safeKeyword = this.keyword == null ? null : this.keyword.replace("'", "''");
        // With keyword "tea" the plain clause is " and (gxmc like '%tea%' or gxmc='' or gxmc is
        // null)", so rows with an empty or null gxmc match every keyword.
        String strWhere = utils.encrypt(" and (gxmc like '%" + safeKeyword + "%' or gxmc='' or gxmc is null)");

        // Both the signature and the request body are serialized from this map, so it must not
        // change between those two serializations or the signed text would differ from the text
        // sent.
        Map<String, Object> postCtx = new HashMap<>();
        postCtx.put("uuid", appId);
        // The column list is passed verbatim as an already prepared string, not through
        // utils.encrypt like the other values.
        postCtx.put("cols", "86e39485d848eac68b46e3e7bbdfd209e7dbadff99108675d9cea009082f3bbe3ed8c16fc31d1f5e91d7893269e66f1b155ce9f9f7c2ef5b49ebdcf3da721877237d23785555e802111ad274735a6ce980281c7b849fc68532e73b4ef187979173078003dbb0cd2f2d7b1222cebcd49315a3db23562885fd0b7222c837fe61acbd27975d7ffa4aca359007705be7e1813d6846998806c520e818537e3aaa9188748c3f2356f935eedbbff0c448c737c19e582261f4bdded5fec3a294e4d38a8213430e50e5c2596bdbfc107ef8f5af00b5a82025960906dfeb61b8c022cb605fa23bc755c20d477b5f81478cd4ae9425f74181b3e7d76d4e60ca9076a8b0bb4a12e10b4b812fa8e9f22bc5666106d1087f7329eec514a4df18a94275c6f967f36bd1abe487555766ffbb7e17451eb903a13952dcd2ef770266b3e09664d1e204601cccb04b38d2def0b5bef2f216510010ecad36dc13574f1d00c307e6e7139badab4674488fe69c9d95a27c3a495003549eabfd7fcf332feb6481dbb76e4d8dd3a63bd267fa7094a77b1ebda073d2493f222250d914424ccdbc9650f0c457c25285c089a06f941343017452bfb155b0");

        postCtx.put("tablename", tableName);
        postCtx.put("strwhere", strWhere);

        // The ordering is likewise fixed here; the constructor's sortField argument does not reach
        // the request.
        postCtx.put("OrderBy", "136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df");
        String md5String = JSON.toJSONString(postCtx).toString();
        String sign = timestamp + md5String;
        // Sorting the characters means only the multiset of characters of timestamp plus body
        // determines the digest; e.g. "b1a" becomes "1ab" before hashing, the same as "a1b" would.
        char[] s2chs = sign.toCharArray();
        Arrays.sort(s2chs);
        // md5Hex yields a 32-character lowercase hex string, sent as the signature header.
        sign = DigestUtils.md5Hex(String.valueOf(s2chs));

        //header参数
        Map<String, Object> map = new HashMap<>();
        map.put("appId", "YOUR_APP_ID");
        map.put("timeStamp", timestamp);
        map.put("signature", sign);
        String tokenPost = JSON.toJSONString(map).toString();

        //请求响应
        OkHttpClient client = new OkHttpClient();
        // The same appId, timeStamp and signature values are sent as HTTP headers, plus the
        // caller's tokenSign.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timestamp);
        builder.add("signature", sign);
        builder.add("tokenSign", this.tokenSign);

        // The body is a second JSON serialization of postCtx, matching the text the signature was
        // computed over.
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/Query")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(postCtx).toString()))
                .build();

        // enqueue returns at once, so run() ends before any reply; both callbacks run on an OkHttp
        // worker thread and reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures (no connection, timeout) land here and never touch itemList.
                e.printStackTrace();
                //错误提示
                Message message = new Message();
                // 100 is the shared error code; the caller cannot tell a transport failure from a
                // parse failure by the message alone.
                message.what = 100;
                mHandler.sendMessage(message);
            }
            //将结果传回到handler处理
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into memory before parsing; this read sits outside the
                // try, so its IOException is not turned into a 100 message.
                String result = response.body().string();
                try {
                    //格式化json数据
                    String jsonString = result;
                    JSONObject jo = new JSONObject(jsonString);
                    int rowLength = jo.length();
                    // A reply without a "data" array throws JSONException and ends in the catch
                    // block, sending 100 with an empty list.
                    JSONArray jsonArray = jo.getJSONArray("data");

                    //遍历查询结果
                    for(int i=0; i < jsonArray.length(); i++){
                        // getString throws if any listed key is absent, so one row missing a
                        // column aborts the whole page after earlier rows were already added.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Numeric columns arrive as strings and go through ToolFun.F_StringToInt;
                        // text columns go through ToolFun.F_StringDealNull.
                        setGgId(ToolFun.F_StringToInt(jsonObject.getString("id").toString()));   //gg_id
                        setJjZt(ToolFun.F_StringToInt(jsonObject.getString("jjzt").toString()));  //jjzt
                        setJjWdb(ToolFun.F_StringToInt(jsonObject.getString("jjwdb").toString())); //jjwdb
                        setSpId(ToolFun.F_StringToInt(jsonObject.getString("spid").toString())); //spid
                        setSpYsSl(ToolFun.F_StringToInt(jsonObject.getString("spyssl").toString())); //spyssl
                        setDjCs(ToolFun.F_StringToInt(jsonObject.getString("djcs").toString())); //djcs
                        setGgMc(ToolFun.F_StringDealNull(jsonObject.getString("ggmc").toString())); //ggmc
                        setGgLx(ToolFun.F_StringDealNull(jsonObject.getString("gglx").toString())); //gglx
                        setGgJj(ToolFun.F_StringDealNull(jsonObject.getString("ggjj").toString())); //ggjj
                        setGgDz(ToolFun.F_StringDealNull(jsonObject.getString("ggdz").toString())); //ggdz
                        setGgFm(ToolFun.F_StringDealNull(jsonObject.getString("ggfm").toString())); //ggfm
                        setJjJsSj(ToolFun.F_StringDealNull(jsonObject.getString("jjjssj").toString())); //jjjssj
                        setGName(ToolFun.F_StringDealNull(jsonObject.getString("gname").toString())); //gname
                        setYyWcSl(ToolFun.F_StringToInt(jsonObject.getString("yywcsl").toString())); //yywcsl
                        setYySl(ToolFun.F_StringToInt(jsonObject.getString("yysl").toString())); //yysl
                        setGgMs(ToolFun.F_StringToInt(jsonObject.getString("ggms").toString()));//ggms
                        setQdNum(ToolFun.F_StringToInt(jsonObject.getString("qdnum").toString())); //qdnum
                        setQdWyyNum(ToolFun.F_StringToInt(jsonObject.getString("qdwyynum").toString())); //qdwyynum
                        setKyYzRs(ToolFun.F_StringToInt(jsonObject.getString("kyyzrs").toString())); //kyyzrs
                        setRyYyxzSl(ToolFun.F_StringToInt(jsonObject.getString("ryyxzsl").toString())); //ryyxzsl
                        setMcYyZdSl(ToolFun.F_StringToInt(jsonObject.getString("mcyyzdsl").toString())); //mcyyzdsl
                        setYyJzRq(ToolFun.F_StringDealNull(jsonObject.getString("yyjzrq").toString())); //yyjzrq
                        // Keeps only the part before the first space and turns slashes into
                        // dashes, e.g. "a/b/c d" becomes "a-b-c"; an empty value is left empty.
                        if (!getYyJzRq().equals("")) {
                            String[] tmpArr = getYyJzRq().split(" ");
                            setYyJzRq(tmpArr[0]);
                            setYyJzRq(getYyJzRq().replace("/", "-"));
                        }

                        setGgXjRq(ToolFun.F_StringDealNull(jsonObject.getString("ggxjrq").toString())); //ggxjrq
                        // Same trimming as above, applied to ggxjrq.
                        if (!getGgXjRq().equals("")) {
                            String[] tmpArr = getGgXjRq().split(" ");
                            setGgXjRq(tmpArr[0]);
                            setGgXjRq(getGgXjRq().replace("/", "-"));
                        }

                        setYyCsDj(ToolFun.F_StringToDdb(jsonObject.getString("yycsdj").toString())); //yycsdj
                        setYyYxbts(ToolFun.F_StringToInt(jsonObject.getString("yyyxblts").toString())); //yyyxblts
                        setYyFs(ToolFun.F_StringToInt(jsonObject.getString("yyfs").toString())); //yyfs
                        setSzCs(ToolFun.F_StringDealNull(jsonObject.getString("szcs").toString())); //szcs
                        // dx is used as longitude and dy as latitude, which is why the LatLng
                        // below takes (dy, dx); both are passed raw to the item rather than stored
                        // in fields.
                        double dx = ToolFun.F_StringToDdb(jsonObject.getString("dx").toString()); //dx
                        double dy = ToolFun.F_StringToDdb(jsonObject.getString("dy").toString()); //dy
                        // Only dx and the caller's latitude are tested; calculateLineDistance
                        // returns metres as a float and the cast truncates, e.g. 1234.9 becomes
                        // 1234.
                        if (getMyLat() != 0 && dx != 0) {
                            setDistance((int) AMapUtils.calculateLineDistance(new LatLng(getMyLat(), getMyLng()), new LatLng(dy, dx)));
                        } else {
                            setDistance(0);
                        }
                        setShopName(ToolFun.F_StringDealNull(jsonObject.getString("shopname").toString())); //shopname
                        setYySxwDb(ToolFun.F_StringToInt(jsonObject.getString("yysxwdb").toString())); //yysxwdb
                        setIsGz(ToolFun.F_StringToInt(jsonObject.getString("isgz").toString())); //isgz
                        // Read into a local because it is only used to derive remainingCount.
                        int zyysl = ToolFun.F_StringToInt(jsonObject.getString("zyysl").toString());
                        // E.g. kyyzrs 10 and zyysl 4 give 6; kyyzrs 5 and zyysl 8 give -3, which
                        // the next check clamps to 0.
                        setRemainingCount(getKyYzRs() - zyysl);
                        if (getRemainingCount() < 0) {
                            setRemainingCount(0);
                        }
                        setShopId(ToolFun.F_StringToInt(jsonObject.getString("shopid").toString())); //shopid
                        setDlsId(ToolFun.F_StringToInt(jsonObject.getString("dlsid").toString())); //dlsid
                        setDpDzSl(ToolFun.F_StringToInt(jsonObject.getString("dpdzsl").toString())); //dpdzsl
                        setSpYgmSl(ToolFun.F_StringToInt(jsonObject.getString("spygmsl").toString())); //spygmsl
                        setMyYySl(ToolFun.F_StringToInt(jsonObject.getString("myyysl").toString())); //myyysl
                        setKfLxr(ToolFun.F_StringDealNull(jsonObject.getString("kflxr").toString())); //kflxr
                        setKfLxDh(ToolFun.F_StringDealNull(jsonObject.getString("kflxdh").toString())); //kflxdh
                        setShopDz(ToolFun.F_StringDealNull(jsonObject.getString("shopdz").toString())); //shopdz
                        setShopSb(ToolFun.F_StringDealNull(jsonObject.getString("shopsb").toString())); //shopsb
                        setSpMc(ToolFun.F_StringDealNull(jsonObject.getString("spmc").toString())); //spmc
                        setSpGgXh(ToolFun.F_StringDealNull(jsonObject.getString("spggxh").toString())); //spggxh
                        setSpDj(ToolFun.F_StringToDdb(jsonObject.getString("spdj").toString())); //spdj
                        setFcFs(ToolFun.F_StringToInt(jsonObject.getString("fcfs").toString())); //fcfs
                        setFcValue(ToolFun.F_StringToDdb(jsonObject.getString("fcvalue").toString())); //fcvalue
                        setGgSpSySl(ToolFun.F_StringToInt(jsonObject.getString("ggspsysl").toString())); //ggspsysl
                        setSpDkwDb(ToolFun.F_StringToInt(jsonObject.getString("spdkwdb").toString())); //spdkwdb
                        setSpRxgSl(ToolFun.F_StringToInt(jsonObject.getString("sprxgsl").toString())); //sprxgsl
                        setGgSpYsSl(ToolFun.F_StringToInt(jsonObject.getString("ggspyssl").toString()));//ggspyssl
                        setGgSpYgmSl(ToolFun.F_StringToInt(jsonObject.getString("ggspygmsl").toString()));//ggspygmsl
                        setWxXcxId(ToolFun.F_StringDealNull(jsonObject.getString("wxxcxid").toString())); //wxxcxid
                        setWebUrl(ToolFun.F_StringDealNull(jsonObject.getString("weburl").toString())); //weburl
                        setZdLx(ToolFun.F_StringToInt(jsonObject.getString("zdlx").toString()));//zdlx
                        setSpZwhxRq(ToolFun.F_StringDealNull(jsonObject.getString("spzwhxrq").toString())); //spzwhxrq
                        setSpSyZt(ToolFun.F_StringToInt(jsonObject.getString("spsyzt").toString())); //spsyzt

                        //赋值并存入ArrayList
                        setItem(new Item_ShGgInfo(getGgId(), getJjZt(), getJjWdb(), getSpId(), getSpYsSl(),
                                getDjCs(), getGgMc(), getGgLx(), getGgJj(), getGgDz(), getJjJsSj(), getGName(),
                                getGgFm(), getYyWcSl(), getYySl(), getGgMs(), getQdNum(),
                                getQdWyyNum(), getKyYzRs(), getRyYyxzSl(), getMcYyZdSl(), getYyJzRq(),
                                getGgXjRq(), getYyCsDj(), getYyYxbts(), getYyFs(), getDistance(), getSzCs(),
                                getShopName(), dx, dy, getYySxwDb(), getIsGz(), getRemainingCount(),
                                getShopId(), getDlsId(), getDpDzSl(), getSpYgmSl(), getMyYySl(), getKfLxr(),
                                getKfLxDh(), getShopDz(), getShopSb(), getSpMc(), getSpGgXh(), getSpDj(),
                                getFcFs(), getFcValue(), getGgSpSySl(), getSpDkwDb(), getSpRxgSl(),getWxXcxId(), getWebUrl(),
                                getGgSpYsSl(), getGgSpYgmSl(), getZdLx(), getSpZwhxRq(), getSpSyZt()
                        ));
                        // Every pass builds a fresh Item_ShGgInfo, so list entries are independent
                        // even though the scalar fields are overwritten on the next row.
                        getItemList().add(getItem());

                    }

                    // The success message carries no payload; the receiver must call getArrInfo()
                    // to get the rows.
                    Message message = new Message();
                    message.what = getMessageWhat();
                    mHandler.sendMessage(message);
                }
                catch (Exception e) {
                    // Any parse or conversion error in any row ends here, leaving rows parsed so
                    // far in itemList.
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    //错误提示
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    //get 函数区_开始

    private double getMyLng() {
        // The getters and setters below only read and write the per-row scratch fields; the
        // argument order of the Item_ShGgInfo constructor call in run() depends on them, not on
        // field declaration order.
        return this.myLng;
    }

    private String getSzCs() {
        return this.szCs;
    }

    private int getIsGz() {
        return this.isGz;
    }

    private int getRemainingCount() {
        return this.remainingCount;
    }


    private int getShopId() {
        return this.shopId;
    }

    /**
     * Raw ArrayList type, but it returns the same list object that getArrInfo() exposes.
     */
    private ArrayList getItemList() {
        return this.itemList;
    }

    /**
     * Holds the most recently built row; its value matters only between setItem and the add that
     * follows.
     */
    private Item_ShGgInfo getItem() {
        return this.item;
    }

    /**
     * Read inside the response callback, so it returns the value fixed at construction.
     */
    private int getMessageWhat() {
        return this.messageWhat;
    }

    private String getYyJzRq() {
        // After run() processes a row, holds only the date part with dashes, or "" when the column
        // was empty.
        return this.yyJzRq;
    }

    private String getGgXjRq() {
        return this.ggXjRq;
    }

    private double getYyCsDj() {
        return this.yyCsDj;
    }

    private int getYyYxbts() {
        return this.yyYxbts;
    }

    private int getYyFs() {
        return this.yyFs;
    }

    private int getYySxwDb() {
        return this.yySxwDb;
    }

    private String getGgMc() {
        return this.ggMc;
    }

    private String getJjJsSj() {
        return this.jjJsSj;
    }

    private String getGgLx() {
        return this.ggLx;
    }

    private String getGgJj() {
        return this.ggJj;
    }

    private String getGgDz() {
        return this.ggDz;
    }

    private String getGgFm() {
        return this.ggFm;
    }

    private String getGName() {
        return this.gName;
    }

    private int getYyWcSl() {
        return this.yyWcSl;
    }

    private int getYySl() {
        return this.yySl;
    }

    private int getMcYyZdSl() {
        return this.mcYyZdSl;
    }

    private int getRyYyxzSl() {
        return this.ryYyxzSl;
    }

    private int getKyYzRs() {
        // The raw kyyzrs count, kept unclamped; only remainingCount is floored at 0.
        return this.kyYzRs;
    }

    private int getQdWyyNum() {
        return this.qdWyyNum;
    }

    private int getQdNum() {
        return this.qdNum;
    }

    private int getGgMs() {
        return this.ggMs;
    }

    private int getDjCs() {
        return this.djCs;
    }

    private int getSpYsSl() {
        return this.spYsSl;
    }


    private int getSpId() {
        return this.spId;
    }

    private int getJjWdb() {
        return this.jjWdb;
    }

    private int getJjZt() {
        return this.jjZt;
    }

    private int getGgId() {
        return this.ggId;
    }

    private String getShopName() {
        return this.shopName;
    }

    private int getDlsId() {
        return this.dlsId;
    }

    private String getShopSb() {
        return this.shopSb;
    }

    private String getShopDz() {
        return this.shopDz;
    }

    private String getKfLxDh() {
        return this.kfLxDh;
    }

    private String getKfLxr() {
        return this.kfLxr;
    }

    private int getMyYySl() {
        return this.myYySl;
    }

    private int getSpYgmSl() {
        return this.spYgmSl;
    }

    private int getDpDzSl() {
        return this.dpDzSl;
    }

    private String getSpMc() {
        return this.spMc;
    }

    private String getSpGgXh() {
        return this.spGgXh;
    }

    private double getSpDj() {
        return this.spDj;
    }

    private int getFcFs() {
        return this.fcFs;
    }

    private double getFcValue() {
        return this.fcValue;
    }

    private int getGgSpSySl() {
        return this.ggSpSySl;
    }

    private int getSpDkwDb() {
        return this.spDkwDb;
    }

    private int getSpRxgSl() {
        return this.spRxgSl;
    }

    private int getGgSpYsSl() {
        return this.ggSpYsSl;
    }

    private int getGgSpYgmSl() {
        return this.ggSpYgmSl;
    }

    private String getSpZwhxRq() {
        return this.spZwhxRq;
    }

    private int getSpSyZt() {
        return this.spSyZt;
    }

    private String getWxXcxId() {
        return this.wxXcxId;
    }

    private String getWebUrl() {
        return this.webUrl;
    }


    private int getDistance() {
        // Zero means either no caller location or no row longitude, not necessarily the caller
        // standing on the spot.
        return this.distance;
    }

    private double getMyLat() {
        // Compared against 0 in run() to decide whether distance is computed.
        return this.myLat;
    }

    private int getZdLx() {
        return this.zdLx;
    }


    //get 函数区_结束


    //set函数区_开始
    private void setGgId(int value) {
        // Called once per row, so after the loop this field holds the last row's id; the values
        // that matter are the ones copied into each item.
        this.ggId = value;
    }

    private void setJjZt(int value) {
        this.jjZt = value;
    }

    private void setJjWdb(int value) {
        this.jjWdb = value;
    }

    private void setSpId(int value) {
        this.spId = value;
    }

    private void setSpYsSl(int value) {
        this.spYsSl = value;
    }

    private void setDjCs(int value) {
        this.djCs = value;
    }

    private void setGgMc(String value) {
        this.ggMc = value;
    }

    private void setGgLx(String value) {
        this.ggLx = value;
    }

    private void setGgJj(String value) {
        this.ggJj = value;
    }

    private void setGgDz(String value) {
        this.ggDz = value;
    }

    private void setGgFm(String value) {
        this.ggFm = value;
    }

    private void setJjJsSj(String value) {
        this.jjJsSj = value;
    }

    private void setGName(String value) {
        this.gName = value;
    }

    private void setYyWcSl(int value) {
        this.yyWcSl = value;
    }

    private void setYySl(int value) {
        this.yySl = value;
    }

    private void setGgMs(int value) {
        this.ggMs = value;
    }

    private void setQdNum(int value) {
        this.qdNum = value;
    }

    private void setQdWyyNum(int value) {
        this.qdWyyNum = value;
    }

    private void setKyYzRs(int value) {
        this.kyYzRs = value;
    }

    private void setRyYyxzSl(int value) {
        this.ryYyxzSl = value;
    }

    private void setMcYyZdSl(int value) {
        this.mcYyZdSl = value;
    }

    private void setYyJzRq(String value) {
        // Called twice for non-empty values, first with the part before the space and then with
        // the dash-converted result.
        this.yyJzRq = value;
    }

    private void setGgXjRq(String value) {
        this.ggXjRq = value;
    }

    private void setYyCsDj(double value) {
        this.yyCsDj = value;
    }

    private void setYyYxbts(int value) {
        this.yyYxbts = value;
    }

    private void setYyFs(int value) {
        this.yyFs = value;
    }

    private void setItem(Item_ShGgInfo item) {
        // Replaced on every row just before the item is appended to itemList.
        this.item = item;
    }

    private void setDistance(int distance) {
        // Receives either the truncated metre distance or 0 from run().
        this.distance = distance;
    }


    private void setSzCs(String szCs) {
        this.szCs = szCs;
    }

    private void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private void setYySxwDb(int yySxwDb) {
        this.yySxwDb = yySxwDb;
    }

    private void setIsGz(int isGz) {
        this.isGz = isGz;
    }

    private void setShopId(int shopId) {
        this.shopId = shopId;
    }

    private void setDlsId(int dlsId) {
        this.dlsId = dlsId;
    }

    private void setRemainingCount(int remainingCount) {
        // Can briefly receive a negative difference; run() then calls it again with 0, so a stored
        // value is never negative after a row is processed.
        this.remainingCount = remainingCount;
    }

    private void setShopSb(String shopSb) {
        this.shopSb = shopSb;
    }

    private void setShopDz(String shopDz) {
        this.shopDz = shopDz;
    }

    private void setKfLxDh(String kfLxDh) {
        this.kfLxDh = kfLxDh;
    }

    private void setKfLxr(String kfLxr) {
        this.kfLxr = kfLxr;
    }

    private void setDpDzSl(int dpDzSl) {
        this.dpDzSl = dpDzSl;
    }

    private void setMyYySl(int myYySl) {
        this.myYySl = myYySl;
    }

    private void setSpYgmSl(int spYgmSl) {
        this.spYgmSl = spYgmSl;
    }

    private void setSpMc(String spMc) {
        this.spMc = spMc;
    }

    private void setSpGgXh(String spGgXh) {
        this.spGgXh = spGgXh;
    }

    private void setSpDj(double spDj) {
        this.spDj = spDj;
    }

    private void setFcFs(int fcFs) {
        this.fcFs = fcFs;
    }

    private void setFcValue(double fcValue) {
        this.fcValue = fcValue;
    }

    private void setGgSpSySl(int ggSpSySl) {
        this.ggSpSySl = ggSpSySl;
    }

    private void setSpDkwDb(int spDkwDb) {
        this.spDkwDb = spDkwDb;
    }

    private void setSpRxgSl(int spRxgSl) {
        this.spRxgSl = spRxgSl;
    }

    private void setGgSpYsSl(int ggSpYsSl) {
        this.ggSpYsSl = ggSpYsSl;
    }

    private void setGgSpYgmSl(int ggSpYgmSl) {
        this.ggSpYgmSl = ggSpYgmSl;
    }

    private void setSpZwhxRq(String spZwhxRq) {
        this.spZwhxRq = spZwhxRq;
    }

    private void setSpSyZt(int spSyZt) {
        this.spSyZt = spSyZt;
    }

    private void setZdLx(int zdLx) {
        this.zdLx = zdLx;
    }

    private void setWxXcxId(String wxXcxId) {
        this.wxXcxId = wxXcxId;
    }

    private void setWebUrl(String webUrl) {
        // The last column copied per row; like the other text fields it passes through
        // F_StringDealNull before reaching here.
        this.webUrl = webUrl;
    }

    //set函数区_结束

}
