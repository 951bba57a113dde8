/*
 * Fetches one page of goods listings from a remote pagination service and hands the parsed rows
 * back through an Android Handler. The constructor only stores the paging values, filters, token
 * and message code. run() builds a where clause from them, passes it and the other query parts
 * through SecretUtil.encrypt, signs the JSON body with an MD5 over the timestamp and body, and
 * posts it with OkHttp without waiting. The callback turns each element of the response's data
 * array into an Item_ShopInfo, appends it to items, then sends messageWhat, or 99 on any failure,
 * so callers should read getXlInfo only after that message arrives.
 */
package com.beltavex.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.belvotia.shop.Item_ShopInfo;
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
 * Extends Thread, so the caller starts the request with start(); run() returns as soon as the call
 * is queued, and all parsing happens later on an OkHttp callback thread.
 */
public class Data_SpLst extends Thread {
        private Context context;
        private int icount;
        /**
         * The fields from id through myTradeCount are per-row scratch values: the response loop
         * overwrites them for every element and then copies them into a new Item_ShopInfo, so
         * after a load they hold only the last row.
         */
        private int id;
        private int shopId;
        private String shopShortName;
        private String shopMark;
        private String servicePhone;
        private int shopLevel;
        private String goodsName;
        private double goodsRating;
        private int limitBuyNum;
        private int cancelHours;
        private String category;
        private String description;
        private String salesNotes;
        private String precautions;
        private String url;
        private int shippingMethod;
        private String imageUrl;
        private double price;
        private double postage;
        private double freightFee;
        private int postageMode;
        private int priceWdb;
        private int tradeCount;
        private int favorite;
        private String reviewer;
        private String reviewText;
        private String evaluationTime;
        private String evaluationContent;
        private String reply;
        private int reviewCount;
        private int state;
        private int overallRating;
        private String scoreText;
        private String city;
        private String province;
        private String address;
        private double coordX;
        private double coordY;
        private int urlLength = 0;
        private String wechatCorpId;
        private String wechatServiceUrl;
        private String estimatedDate;
        private String deadlineDate;
        private int messageMode;
        /**
         * Rows accumulate here in response order; nothing in this class clears the list, so each
         * instance is meant for a single load.
         */
        private ArrayList<Item_ShopInfo> items = new ArrayList<>();
        private int agentId = 0;
        private int myTradeCount = 0;
        private long goodsDataId;
        /**
         * pageSize and pageIndex are sent as the PageSize and PageIndex request fields, each
         * passed through cs.encrypt as a decimal string.
         */
        private int pageSize;
        private int pageIndex;
        /**
         * A value of 0 means no shop filter; any other value adds a shopid condition and switches
         * the category filter from goodsCategoryFilter to shopCategoryFilter.
         */
        private int shopIdFilter;
        private String goodsNameFilter;
        /**
         * Price bounds arrive as text and are normalised by toSqlNumber before they are put into
         * the where clause.
         */
        private String minPrice;
        private String maxPrice;
        private String shopCategoryFilter;
        private String goodsCategoryFilter;
        private Item_ShopInfo shopInfo;
        /**
         * A nonzero goodsId selects that single row by id, and every other filter is then ignored.
         */
        private int goodsId = 0;
        /**
         * Sent unchanged as the tokenSign header; it is not part of the signed string.
         */
        private String token = "";
        private int extraCount = 0;
        /**
         * The what code sent to mHandler on success; failures always use 99 instead.
         */
        private int messageWhat;

    public int getIcount() {
        return icount;
    }

    /**
     * Returns the live list rather than a copy, so rows added by the callback become visible
     * through the same reference.
     */
    public ArrayList<Item_ShopInfo> getXlInfo() {
        return items;
    }

    /**
     * The default Handler is replaced by the constructor argument, and every result message is
     * sent through that argument.
     */
    public Handler mHandler = new Handler();
    /**
     * Only stores its arguments; no network work happens until the thread is started. The three
     * filter strings must not be null when goodsId is 0, because run() calls equals on them before
     * any try block.
     */
    public Data_SpLst(Context ctxt, long goodsDid, Handler handler, int messWhat,
                      int pageidx,
                      int pgn,
                      int filterShopId,
                      String minp,
                      String maxp,
                      String filterGoodsName,
                      String filterShopCategory,
                      String filterGoodsCategory,
                      int goodsidvalue,
                      String tk){
        context = ctxt;
        goodsDataId = goodsDid;
        mHandler = handler;
        messageWhat = messWhat;
        pageSize = pgn;
        pageIndex = pageidx;
        shopIdFilter = filterShopId;
        goodsNameFilter = filterGoodsName;
        minPrice = minp;
        maxPrice = maxp;
        shopCategoryFilter = filterShopCategory;
        goodsCategoryFilter = filterGoodsCategory;
        goodsId = goodsidvalue;
        token = tk;
    }

    /**
     * Turns user text into a plain decimal literal, so " 12.50 " gives "12.50" and "1e3" gives
     * "1000". Empty, malformed or null input makes BigDecimal or trim throw a RuntimeException,
     * and the result becomes the literal NULL in the clause.
     */
    private static String toSqlNumber(String value) {
        try {
            return new java.math.BigDecimal(value.trim()).toPlainString();
        } catch (RuntimeException e) {
            return "NULL";
        }
    }

    @Override
    public void run() {
        // This thread was built without a Runnable, so Thread.run does nothing here and all the
        // work is in the code that follows.
        super.run();

        String MobileAPI_SpLst = "http://shop-api.example:7700/App/QueryPaginationList";

        // Milliseconds since the epoch, later cut to its first ten digits.
        long timestamp = new Date().getTime();
        com.obderen.pub.SecretUtil cs = new com.obderen.pub.SecretUtil();


        // Keeping the first ten of the thirteen digits gives whole seconds, so 1234567890123
        // becomes "1234567890". This string is both the timeStamp header and the start of the
        // signed text.
        String timestampStr = String.valueOf(timestamp).substring(0,10);

        // The uuid field is goodsDataId with a fixed prefix, passed through cs.encrypt; the same
        // goodsDataId also picks the table function below.
        String uuid = cs.encrypt("wdrunandroid_" + String.valueOf(goodsDataId));

        String strwhere = "";
        // Both bounds are normalised once here and reused in every branch of the clause.
        String minPriceSql = toSqlNumber(minPrice);
        String maxPriceSql = toSqlNumber(maxPrice);
        // With no goodsId, every branch starts with the same state, imgurl, shopzt and price-range
        // conditions and then adds the optional filters. Each text filter has single quotes
        // doubled before it is placed between quotes.
        if(goodsId == 0) {
            // With no shop filter, the category condition comes from goodsCategoryFilter and
            // shopCategoryFilter is not read.
            if (shopIdFilter == 0){
                // An empty name means no gname LIKE condition; a name such as tea adds gname like
                // '%tea%'.
                if(goodsNameFilter.equals("")){
                    if(goodsCategoryFilter.equals(""))
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ")";
                    else
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and shoplxname='"  + goodsCategoryFilter.replace("'", "''") + "'";
                }
                else{
                    if(goodsCategoryFilter.equals(""))
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and gname like '%" + goodsNameFilter.replace("'", "''") + "%'";
                    else
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and shoplxname='"  + goodsCategoryFilter.replace("'", "''") + "' and gname like '%" + goodsNameFilter.replace("'", "''") + "%'";
                }
            }
            else{
                // With a shop filter, the category comes from shopCategoryFilter, and shopid=<id>
                // is always the last condition.
                if(goodsNameFilter.equals("")){
                    // Empty shopCategoryFilter leaves only the base conditions plus the shopid
                    // condition.
                    if (shopCategoryFilter.equals("")) {
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and shopid=" + String.valueOf(shopIdFilter);
                    }
                    else{
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and shoplxname='" + shopCategoryFilter.replace("'", "''") + "' and shopid=" + String.valueOf(shopIdFilter);
                    }
                }
                else{
                    if (shopCategoryFilter.equals("")) {
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and gname like '%" + goodsNameFilter.replace("'", "''") + "%' and shopid=" + String.valueOf(shopIdFilter);
                    }
                    else{
                        strwhere = " and state=1 and imgurl<>'' and shopzt=1 and (spje>=" + minPriceSql + " and spje <=" + maxPriceSql + ") and shoplxname='" + shopCategoryFilter.replace("'", "''") + "' and gname like '%" + goodsNameFilter.replace("'", "''") + "%' and shopid=" + String.valueOf(shopIdFilter);
                    }
                }
            }
        }
        else{
            // Single-item lookup needs only the id condition, so the price range and state checks
            // are not added.
            strwhere = " and id=" + String.valueOf(goodsId);
        }

        // 排序字段
        String orderBy = "tgje desc";

        // goodsDataId is placed inside the call parentheses, so the server queries the function
        // result for that value; for 5 the text ends in IFN_Goods(5).
        String tableName ="WdhlMall.dbo.IFN_Goods" + "(" + String.valueOf(goodsDataId) + ")";
        // The where clause, the order, both paging numbers and the table name are each sent
        // through cs.encrypt and never as plain text.
        String left = cs.encrypt(strwhere);
        String right = cs.encrypt(orderBy);
        String indexSize = cs.encrypt(String.valueOf(pageIndex));
        String pageNum = cs.encrypt(String.valueOf(pageSize));
        tableName = cs.encrypt(tableName);
        String appId = "YOUR_APP_ID";
        // These keys are the request body; the column list is a fixed string and, unlike the other
        // values, is not passed through cs.encrypt here.
        Map<String, String> appParam = new HashMap<String, String>();
        appParam.put("uuid", uuid);
        appParam.put("cols", "60355997a25108be1ccb485e7ebfb65f4bdeae8816b0fd4d8e297efef0e0ef27b06f20f11981a0fc45494d6781b8176428fa48ebafa33c36cbf9d670b48f87a249f5570706e58183e1e14a8b129e5d716ae3422bdbb07258fabaa6d9919ba81c77d0ae8ae6906b7fd6d723fde028bd4fed1888deb7f13eec6c0590621d81872dcc3e41141ff71a67e9a24448a422f7b97a8fd0b4639e7aba169600872c28f20176b0205ec9261fcd43eebb658f8a32bb8c938d78c469b0b613319b95ad82b26adc9aa97bec4cb72da8a59eaef1d3de293785e0347a4cc7fec77a10d10e13d43b32597a89f31d88ca28d912d649955634c078f94f51f6bb4892e0e3e351ffac6cd6be067926099af99bd63708ef51fdbab17abec600d41f780cd1fed2c042bc01edcdf629cddf6bd0eaf13e1dcb3dce55b67e8f58e73c11edd336c31f4972142c");
        appParam.put("tablename", tableName);
        appParam.put("strwhere", left);
        appParam.put("OrderBy", right);
        appParam.put("PageIndex", indexSize);
        appParam.put("PageSize", pageNum);
        // The signature is computed over this exact text, and the body is serialized again later
        // from the same unchanged map. Any change to appParam after this point would make the body
        // and the signature differ.
        String jsonStr = JSON.toJSONString(appParam);
        // signature: MD5 of the sorted characters of timestamp + request body
        String str = timestampStr + jsonStr;
        // Sorting the characters before hashing makes the signature depend only on which
        // characters occur and how often, not on their order. For example "ba1" becomes "1ab", and
        // its MD5 hex is the signature.
        char[] ch = str.toCharArray();
        Arrays.sort(ch);
        String signature = DigestUtils.md5Hex(String.valueOf(ch));
        Map<String, String> headerParam = new HashMap<String, String>();
        headerParam.put("appId", appId);
        headerParam.put("timeStamp", timestampStr);
        headerParam.put("signature", signature);
        String headerParamStr = JSON.toJSONString(headerParam).toString();

        // A new client is created for every load, with OkHttp's default settings.
        OkHttpClient client = new OkHttpClient();
        // create builder
        Headers.Builder build = new Headers.Builder();
        // The server receives appId, timeStamp and signature as headers; it can check the
        // signature by rebuilding the sorted string from timeStamp and the body.
        build.add("appId", appId);
        build.add("timeStamp", timestampStr);
        build.add("signature", signature);
        build.add("tokenSign", token);
        Headers headers = build.build();
        // create Request for POST method
        Request request = new Request.Builder()
                .url(MobileAPI_SpLst)
                .headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(appParam).toString()))
                .build();
        // enqueue the request (execution is async)
        client.newCall(request).enqueue(new Callback() {
            // Network failures carry no detail to the caller; only the fixed code 99 is sent.
            @Override
            public void onFailure(final Call call, IOException e) {
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // d holds the shop score for the current row and is reset for every element.
                double d = 0.0;
                String jsonData;
                // A response body can be read only once, so the text is kept in jsonData for
                // parsing.
                jsonData = response.body().string();
                try {
                    // Any parse problem lands in the catch below: a non-JSON body, a missing data
                    // array, or any missing key, since getString throws when a key is absent.
                    JSONObject jsonMsg = new JSONObject(jsonData);
                    jsonMsg.length();
                    JSONArray jArray = jsonMsg.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonItem = jArray.getJSONObject(i);

                        // ToolFun converts the numeric columns, which arrive as strings.
                        id = ToolFun.F_StringToInt(jsonItem.getString("id").toString());
                        shopId = ToolFun.F_StringToInt(jsonItem.getString("shopid").toString());
                        shopShortName = jsonItem.getString("shopshortname").toString();

                        shopMark = jsonItem.getString("shopsb").toString();

                        servicePhone = jsonItem.getString("kflxdh").toString();
                        shopLevel = ToolFun.F_StringToInt(jsonItem.getString("shopdj").toString());
                        goodsName = jsonItem.getString("gname").toString();

                        // Many optional columns arrive as empty strings, and each one gets its own
                        // default: 0 for most, but 24 for cancelHours, 1 for postageMode and
                        // urlLength, and -1 for overallRating.
                        if(jsonItem.getString("sppf").toString().equals("")){
                            goodsRating = 0.0;
                        }
                        else{
                            goodsRating = ToolFun.F_StringToDdb(jsonItem.getString("sppf").toString());
                        }
                        if(jsonItem.getString("limitbuynum").toString().equals("")){
                            limitBuyNum = 0;
                        }
                        else{
                            limitBuyNum = ToolFun.F_StringToInt(jsonItem.getString("limitbuynum").toString());
                        }
                        if(jsonItem.getString("bhsc").toString().equals("")){
                            cancelHours = 24;
                        }
                        else{
                            cancelHours = ToolFun.F_StringToInt(jsonItem.getString("bhsc").toString());
                        }
                        // Joins the two category columns with a hyphen, so shoplx "A" and splxmc
                        // "B" give "A-B".
                        category = jsonItem.getString("shoplx").toString() + "-" + jsonItem.getString("splxmc").toString();

                        description = jsonItem.getString("gdescribe").toString();

                        // Replaces the two-character sequence backslash-n with a real line break,
                        // so text stored with escaped newlines shows on separate lines.
                        description = description.replace("\\n","\n");

                        salesNotes = jsonItem.getString("xscn").toString();

                        salesNotes = salesNotes.replace("\\n","\n");
                        precautions =jsonItem.getString("zysm").toString();
                        precautions = precautions.replace("\\n","\n");
                        url = jsonItem.getString("url").toString();
                        if(jsonItem.getString("yjfs").toString().equals("")){
                            shippingMethod = 0;
                        }
                        else{
                            shippingMethod = ToolFun.F_StringToInt(jsonItem.getString("yjfs").toString());
                        }
                        imageUrl = jsonItem.getString("imgurl").toString();
                        if(jsonItem.getString("spje").toString().equals("")){
                            price = 0;
                        }
                        else{
                            price = ToolFun.F_StringToDdb(jsonItem.getString("spje").toString());
                        }
                        if(jsonItem.getString("postage").toString().equals("")){
                            postage = 0;
                        }
                        else{
                            postage = ToolFun.F_StringToDdb(jsonItem.getString("postage").toString());
                        }
                        if(jsonItem.getString("tcyf").toString().equals("")){
                            freightFee = 0;
                        }
                        else{
                            freightFee = ToolFun.F_StringToDdb(jsonItem.getString("tcyf").toString());
                        }
                        if (jsonItem.getString("postagexs").toString().equals("")) {
                            postageMode = 1;
                        } else{
                            postageMode = ToolFun.F_StringToInt(jsonItem.getString("postagexs").toString());
                        }
                        // postageMode is kept at 1 or more, so both an empty value and an explicit
                        // 0 or negative number end up as 1.
                        if(postageMode < 1){
                            postageMode = 1;
                        }
                        if(jsonItem.getString("pricewdb").toString().equals("")){
                            priceWdb = 0;
                        }
                        else{
                            priceWdb = ToolFun.F_StringToInt(jsonItem.getString("pricewdb").toString());
                        }
                        tradeCount = ToolFun.F_StringToInt(jsonItem.getString("jysl").toString());
                        favorite = ToolFun.F_StringToInt(jsonItem.getString("isspgz").toString());
                        reviewer = jsonItem.getString("pjr").toString();
                        reviewText = "";
                        evaluationTime = jsonItem.getString("plsj").toString();
                        evaluationContent = jsonItem.getString("sppl").toString();
                        reply = "";
                        reviewCount = ToolFun.F_StringToInt(jsonItem.getString("pjsl").toString());
                        state = ToolFun.F_StringToInt(jsonItem.getString("state").toString());
                        // Uses -1 rather than 0 when there is no overall rating, so a real zero
                        // can still be told apart from a missing value.
                        if(jsonItem.getString("zhycpf").toString().equals("")){
                            overallRating = -1;
                        }
                        else{
                            overallRating = ToolFun.F_StringToInt(jsonItem.getString("zhycpf").toString());
                        }
                        d = 0.0;
                        if(jsonItem.getString("shoppf").toString().equals("")){
                            d = 0.0;
                        }
                        else{
                            d = ToolFun.F_StringToDdb(jsonItem.getString("shoppf").toString());
                        }
                        // A score of 0, whether missing or sent as zero, shows the text 还未评 ("not
                        // yet rated"); otherwise it is formatted to two decimals, so 4.5 becomes
                        // "4.50".
                        if(d == 0.0){
                            scoreText = "还未评";
                        }
                        else{
                            scoreText = String.format("%.2f", d);
                        }
                        city = jsonItem.getString("szcs").toString();
                        province = jsonItem.getString("szsf").toString();
                        address = jsonItem.getString("shopdz").toString();
                        if(jsonItem.getString("dx").toString().equals("")){
                            coordX = 0.0;
                        }
                        else {
                            coordX = ToolFun.F_StringToDdb(jsonItem.getString("dx").toString());
                        }
                        if(jsonItem.getString("dy").toString().equals("")){
                            coordY = 0.0;
                        }
                        else {
                            coordY = ToolFun.F_StringToDdb(jsonItem.getString("dy").toString());
                        }
                        // An empty urllength defaults to 1, not to the field's starting value of
                        // 0.
                        if(jsonItem.getString("urllength").toString().equals("")) {
                            urlLength = 1;
                        }
                        else{
                            urlLength = ToolFun.F_StringToInt(jsonItem.getString("urllength").toString());
                        }
                        wechatCorpId = jsonItem.getString("wxqyid").toString();
                        wechatServiceUrl = jsonItem.getString("wxkfurl").toString();
                        // The two date columns go through ToolFun.F_StringDealNull instead of
                        // being used as they are.
                        estimatedDate = ToolFun.F_StringDealNull(jsonItem.getString("yjxjrq").toString());
                        deadlineDate = ToolFun.F_StringDealNull(jsonItem.getString("zwxfrq").toString());
                        messageMode = ToolFun.F_StringToInt(jsonItem.getString("xxms").toString());
                        agentId = ToolFun.F_StringToInt(jsonItem.getString("dlsid").toString());
                        myTradeCount = ToolFun.F_StringToInt(jsonItem.getString("myjysl").toString());

                        // The constructor's argument order must match the scratch fields exactly;
                        // adding a column means changing both this call and Item_ShopInfo.
                        shopInfo = new Item_ShopInfo(id, shopId, shopShortName,shopMark,
                                servicePhone, shopLevel, goodsName, goodsRating,
                                limitBuyNum, cancelHours, category, description,
                                salesNotes, precautions, url, shippingMethod,
                                imageUrl, price, postage, freightFee,
                                postageMode, priceWdb, tradeCount, favorite,
                                reviewer, reviewText, evaluationTime, evaluationContent,
                                reply, reviewCount, state, overallRating,
                                scoreText, city, province,  address, coordX, coordY,
                                urlLength,wechatCorpId, wechatServiceUrl,
                                estimatedDate, deadlineDate,
                                messageMode,agentId, myTradeCount);

                        // If a later element fails to parse, rows already added stay in items even
                        // though the message sent is 99.
                        items.add(shopInfo);
                    }
                    // Sent only after the whole loop finishes, so on receipt the handler sees
                    // every row of the page in items.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Errors are only printed; the caller learns of them just through the code 99
                    // that follows.
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
