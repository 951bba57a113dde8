/*
 * Fetches the spec records for one zyId from a remote query service and turns each returned row
 * into an Item_ShGgInfo. run() builds an encrypted query, signs it with a timestamped MD5 and
 * enqueues it on OkHttp, so run() returns before any data arrives. The OkHttp callback parses the
 * reply on an OkHttp worker thread. For each row it copies the columns into this object's fields,
 * derives the trimmed dates, the distance and the remaining count, builds an item from those
 * fields and appends it to arrInfo. At the end it posts messageCode to the caller's Handler, or
 * 100 on network or parse failure, and the caller then reads the list through getArrInfo().
 */
package com.beltavex.bbq;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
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
 * The class extends Thread, but start() only prepares and enqueues the request. A Thread can be
 * started once, and arrInfo is never cleared, so a second request on the same instance would need
 * a new object anyway.
 */
public class Data_GgInfo_Mf1 extends Thread {

    /**
     * This is rebuilt for every response row, so after parsing it holds only the last row's item.
     * The full set lives in arrInfo.
     */
    private Item_ShGgInfo specItem;// 声明一个规格实体对象

    /**
     * The default Handler() built here binds to the Looper of the constructing thread and throws
     * if that thread has none. The constructor then replaces it with the caller's Handler, which
     * receives every result message.
     */
    public Handler mHandler = new Handler();

    /**
     * This is sent as msg.what once all rows are added. The failure paths send 100 instead, so a
     * messageCode of 100 could not be told apart from a failure.
     */
    private int messageCode;// 消息通知标识

    private String appName = "";
    private String dataSource = "";

    // 基本信息
    private int recordId = 0;// 记录ID
    private int saleStatus = 0;// 是否在售
    private int wdbValue = 0;// 需要玩多币
    private int productId = 0;// 商品ID（SPID）
    private int soldQuantity = 0;// 已售数量（SPYSSL）
    private int clickCount = 0;// 点击次数（DJCS）

    private String specName = "";// 规格名称（GGMC）
    private String specType = "";// 规格类型（GGLX）
    private String specBrief = "";// 规格简介／规则（GGJJ）
    private String specAddress = "";// 规格地址（GGDZ）
    private String specCover = "";// 规格封面（GGFM）
    private String auctionEndTime = "";// 拍卖截止时间（JJJSSJ）
    private String groupName = "";// 分组名称（GNAME）

    private int reservedDoneCount = 0;// 已预约完成数量（YYWCSL）
    private int reservedCount = 0;// 已预约数量（YYSL）
    private int specMode = 0;// 规格模式（GGMS）
    private int queueNumber = 0;// 排队号（QDNUM）
    private int queueWaitingCount = 0;// 排队等待人数（QDWYYNUM）
    private int availableReserveNum = 0;// 可预约份数（KYYZRS）

    private int limitQuantity = 0;// 商品单次预约限购数量（RYYXZSL）
    private int maxReserve = 0;// 最多预约份数（MCYYZDSL）
    private String reserveDeadline = "";// 预约截止日期（YYJZRQ）
    private String newSpecDate = "";// 规格日期（GGXJRQ）

    private double reserveUnitPrice = 0;// 预约金额（YYCSDJ）
    private int reserveValidDays = 0;// 预约有效天数（YYYXBLTS）
    private int reserveMode = 0;// 预约方式（YYFS）
    private int shopId = 0;// 店铺ID（SHOPID）
    private String productName = "";// 商品名称（SPMC）
    private String productSpec = "";// 商品规格型号（SPGGXH）
    private double productPrice = 0;// 引用商品价格（SPDJ）

    private int fcMode = 0;// 分成方式
    private double fcValue = 0;// 分成值
    private int specSurplus = 0;// 规格剩余数量（GGSPSYSL）
    private int productDeposit = 0;// 商品多币定金（SPDKWDB）
    private int productRxg = 0;// 商品入选购（SPRXGSL）
    private int specSaleCount = 0;// 规格在售数量
    private int specBuyCount = 0;// 规格购买数量

    private int agentId = 0;// 代理商ID（DLSID）
    /**
     * This is set per row as availableReserveNum minus the row's zyysl column, then raised to 0 if
     * the difference is negative, so it never goes below zero.
     */
    private int remainingCount = 0;// 剩余份数（Surplus=KYYZRS-ZYYSL）
    private int productBuyCount = 0;// 商品购买数量（SPYGMSL）
    private int myReserveCount = 0;// 我的预约数量（MYYYSL）

    private String spWriteOffDate = "";// 商务核销日期（SPZWHXRQ）
    private int productUseStatus = 0;// 商品使用状态（SPSYZT）

    private String sourceTag = "";// 来源标记
    private int unusedFlag = 0;// 未使用的标志位
    private int pageIndex = 0;
    /**
     * Items are appended on the OkHttp callback thread, one per row in response order. Nothing
     * here clears the list, and items added before a parse error stay in it even though 100 is
     * then sent.
     */
    private ArrayList<Item_ShGgInfo> arrInfo = new ArrayList<Item_ShGgInfo>();// 存储

    private int subType = 0;// 子类型
    /**
     * This is sent unchanged as the tokenSign request header and takes no part in the MD5
     * signature.
     */
    private String tokenSign = "";// 上传的唯一验证签名

    private String extraText = "";// 附加文本1
    /**
     * Holds the distance in metres from the device to the row's coordinates, as returned by
     * calculateLineDistance and cut to an int. It is 0 when either the device latitude or the
     * row's dx value is 0.
     */
    private int distance = 0;// 距离

    // 基本信息
    private String specSize = "";// 规格尺寸（SZCS）
    /**
     * A latitude of exactly 0 is treated as no location, which turns off the distance calculation
     * for every row.
     */
    private double latitude = 0;// 当前纬度
    private double longitude = 0;// 当前经度
    private String statusText = "";// 当前状态文本（附加字段）

    private String shopName = "";// 店铺名称（SHOPNAME）
    private int reserveLimit = 0;// 预约金额（YYSXWDB）
    private int isGz = 0;// 是否关注（ISGZ）
    /**
     * This is spliced into the queried table name as the argument in parentheses; for example,
     * zyId 5 gives WdhlMall.dbo.IFN_ShGg_Info_ZyGg(5).
     */
    private int zyId = 0;// 专业编号
    private int dpdzCount = 0;// 店铺点赞数量（DPDZSL）

    // 店铺信息
    private String serviceContact = "";// 客服联系人（KFLXR）
    private String servicePhone = "";// 客服联系电话（KFLXDH）
    private String shopAddress = "";// 店铺地址（SHOPDZ）
    private String shopCode = "";// 店铺社保（SHOPSB）

    /**
     * The keyword is matched as a substring of the gxmc column. Rows whose gxmc is empty or null
     * match whatever the keyword is.
     */
    private String keyword = "";// 搜索关键词（GXMC）

    private String miniProgramId = "";// 小程序ID（WXXCXID）
    private String webUrl = "";// 规格组图URL（WEBURL）
    private int zdType = 0;// 指定类型（ZDLX）

    /**
     * Activity 信息获取商品信息
     *
     * @param zyId        专业ID
     * @param appName     应用名称
     * @param dataSource  数据源地址
     * @param sourceTag   来源参数
     * @param keyword     搜索关键词
     * @param messageCode Activity 获取值的标记
     */
    public Data_GgInfo_Mf1(int zyId, String appName, String dataSource, String sourceTag, String keyword,
                           int pageIndex, Handler mHandler, int messageCode, String tokenSign, double y, double x,
                           String statusText, String extraText) {
        this.appName = appName;// 应用程序名
        this.dataSource = dataSource;// 数据源
        this.mHandler = mHandler;// Hander消息控制
        this.messageCode = messageCode;// Hander消息编号
        this.tokenSign = tokenSign;// 认证唯一标示
        this.sourceTag = sourceTag;
        // The y argument becomes latitude and x becomes longitude, so callers must pass them in
        // that order.
        this.latitude = y;
        this.pageIndex = pageIndex;
        this.longitude = x;
        this.statusText = statusText;
        this.extraText = extraText;

        this.zyId = zyId;// 关键参数
        this.keyword = keyword;
    }

    /**
     * Returns the live list that the callback appends to, not a copy. Read it after the
     * messageCode message arrives, since it is filled on another thread.
     */
    public ArrayList<Item_ShGgInfo> getArrInfo() {
        return arrInfo;
    }

    @Override
    public void run() {
        // Thread.run() does nothing here because no Runnable was given to the super constructor.
        super.run();
        long second = new Date().getTime();

        // SecretUtil encrypts the uuid, table name and where clause. The cols and OrderBy values
        // below are fixed hex strings sent without passing through encrypt.
        SecretUtil secretUtil = new SecretUtil();//普通加密解密方法
        // The millisecond count as text is cut to its first ten digits, which is the seconds value
        // while the count has thirteen digits; for example, 1234567890123 gives 1234567890. The
        // same string goes into both the signature and the timeStamp header.
        String zxsxm = String.valueOf(second).substring(0, 10);// 秒级时间戳
        String zbs = "YOUR_CLIENT_UUID";

        // 查询的表名
        String queryTabName = "WdhlMall.dbo.IFN_ShGg_Info_ZyGg(" + zyId + ")";

        // 关键词中的单引号转义后再拼入条件
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
        // Single quotes in the keyword were doubled just above, so it's becomes it''s and stays
        // inside the quoted LIKE pattern.
        String sqlWhere = " and (gxmc like '%" + safeKeyword + "%' or gxmc='' or gxmc is null)";
        // Both the signed text and the request body are serialized from this map. It is not
        // changed between the two serializations, so the two texts match.
        Map<String, Object> parmMap = new HashMap<String, Object>();//存储参数，为转JSON使用
        parmMap.put("uuid", secretUtil.encrypt(zbs));
        parmMap.put("cols", "edfdd8d4c5dab7d6f21930af24341a68faed2caa15f05268981766099b37def10978d5e2a97554f875e04d03e9fed4fa6a054cc972712b5b57560d46e65568acc3caf1efcab71a8d9298dfe9b29173544a500f6550f9f2e6d6fd79b7735fc0e07b4e18c99787bc0e6c999f08cf16b0f91b9ff724d0787af587e08ec90b9bd4fcd4d7e853284ef4b799a540377312a432a8125309bccdf5aea756eb3d83f1ae14e9f2b033698ade60a554c410cde789e9da4f5d522d8646bf1af717dce2bdb1cff6ff28dafb170dca699303b72abf84df39e3f354f7b95ea675d2718d90ee2d86e9e38a3693e82e932de25ddab235e1fde8d4d57f11ef68ea31ba8209090c50232a0f504f61dc9ed0042bb7805747b83b04ca42f11223867acd1523d6de208fd16eaf5555d4521e4b73bcc054a27eff901e839e4f7fc5fe8eb5ed46116b23974950e42f8bc578000053c25d7a19d41e970e4434598b9d7ad3b46886b2badc2825b2a0f24e3cf09789311d845d4575e0e82d0f17ab2198b2814f710f24e0dfff72a5097b678b7cc82b349a0c8ee1df8963a083fc557a7224e3922f3943934d16374c30b63fb0c5125b2b6ee02ed216f0a6");
        parmMap.put("tablename", secretUtil.encrypt(queryTabName));
        parmMap.put("strwhere", secretUtil.encrypt(sqlWhere));//条件:搜索的关键词
        parmMap.put("OrderBy", "136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df");


        // ---将请求的参数转成JSON格式
        String param = JSON.toJSONString(parmMap).toString();

        // ---计算得到sign
        String signStr = zxsxm + param;

        // ---字符排序后取MD5作为签名
        char[] a = signStr.toCharArray();
        // Sorting makes the signature depend only on which characters occur and how often, not on
        // their order. For example, ba1 sorts to 1ab before md5Hex turns it into a 32-digit
        // lowercase hex digest.
        Arrays.sort(a);
        signStr = String.valueOf(a);
        signStr = DigestUtils.md5Hex(signStr);

        //---将请求的参数转成JSON格式
        Map<String, Object> headerMap = new HashMap<String, Object>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", zxsxm);
        headerMap.put("signature", signStr);//"MD5加密"
        JSON.toJSONString(headerMap).toString();

        // ---请求信息发送
        OkHttpClient client = new OkHttpClient();

        // These headers carry the app id, the same seconds timestamp and the signature computed
        // above, plus the caller's tokenSign.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", zxsxm);// 时间戳
        builder.add("signature", signStr);// 签名
        builder.add("tokenSign", this.tokenSign);
        // The body is a fresh serialization of the unchanged parmMap, matching the text that
        // followed the timestamp in the signed string.
        Request request = new Request.Builder().url("http://query.example:7700/App/Query").headers(builder.build())// 访问的URL地址
                .post(RequestBody.
                        create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parmMap).toString()))// 提交的字符串
                .build();

        // ---异步获得返回数据
        Call call = client.newCall(request);
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so run() and
        // this thread finish before any result. Every outcome reaches the caller only through
        // mHandler.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                // A network failure reports what 100 and leaves arrInfo untouched.
                android.os.Message msg = new android.os.Message();
                msg.what = 100;// 失败
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // body().string() reads the whole body into memory. A response with any HTTP
                // status reaches this point and is parsed the same way.
                String resStr = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(resStr);// 解析返回数据
                    // ---解析出来主要返回值
                    int count = jsonObject.length();
                    // getJSONArray throws if data is missing or is not an array, which jumps to
                    // the catch and sends 100 with no items added.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Each row overwrites the shared fields and the item is then built from them,
                    // so every read for a row must finish before the constructor call. getString
                    // throws on any missing column, which ends the loop with the earlier rows
                    // already in arrInfo.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tempObject = jsonArray.getJSONObject(i);

                        // Numeric columns go through F_StringToInt or F_StringToDdb, and text
                        // columns go through F_StringDealNull.
                        recordId = ToolFun.F_StringToInt(tempObject.getString("id").toString());
                        saleStatus = ToolFun.F_StringToInt(tempObject.getString("jjzt").toString());
                        wdbValue = ToolFun.F_StringToInt(tempObject.getString("jjwdb").toString());
                        productId = ToolFun.F_StringToInt(tempObject.getString("spid").toString());
                        soldQuantity = ToolFun.F_StringToInt(tempObject.getString("spyssl").toString());
                        clickCount = ToolFun.F_StringToInt(tempObject.getString("djcs").toString());

                        specName = ToolFun.F_StringDealNull(tempObject.getString("ggmc").toString());
                        specType = ToolFun.F_StringDealNull(tempObject.getString("gglx").toString());
                        specBrief = ToolFun.F_StringDealNull(tempObject.getString("ggjj").toString());
                        specAddress = ToolFun.F_StringDealNull(tempObject.getString("ggdz").toString());

                        specCover = ToolFun.F_StringDealNull(tempObject.getString("ggfm").toString());
                        auctionEndTime = ToolFun.F_StringDealNull(tempObject.getString("jjjssj").toString());
                        groupName = ToolFun.F_StringDealNull(tempObject.getString("gname").toString());

                        reservedDoneCount = ToolFun.F_StringToInt(tempObject.getString("yywcsl").toString());
                        reservedCount = ToolFun.F_StringToInt(tempObject.getString("yysl").toString());
                        specMode = ToolFun.F_StringToInt(tempObject.getString("ggms").toString());
                        queueNumber = ToolFun.F_StringToInt(tempObject.getString("qdnum").toString());
                        queueWaitingCount = ToolFun.F_StringToInt(tempObject.getString("qdwyynum").toString());
                        availableReserveNum = ToolFun.F_StringToInt(tempObject.getString("kyyzrs").toString());

                        limitQuantity = ToolFun.F_StringToInt(tempObject.getString("ryyxzsl").toString());
                        maxReserve = ToolFun.F_StringToInt(tempObject.getString("mcyyzdsl").toString());
                        reserveDeadline = ToolFun.F_StringDealNull(tempObject.getString("yyjzrq").toString());
                        // Keeps only the part before the first space and turns slashes into
                        // dashes, so Y/M/D h:m:s becomes Y-M-D. A value without a space is kept
                        // whole apart from the slash change.
                        if (!getReserveDeadline().equals("")) {
                            String[] temp = getReserveDeadline().split(" ");
                            setReserveDeadline(temp[0]);
                            setReserveDeadline(getReserveDeadline().replace("/", "-"));
                        }// 去掉日期中的时分秒
                        newSpecDate = ToolFun.F_StringDealNull(tempObject.getString("ggxjrq").toString());
                        // Uses the same trimming as the deadline: the time part is dropped and
                        // slashes become dashes.
                        if (!getNewSpecDate().equals("")) {
                            String[] temp = getNewSpecDate().split(" ");
                            setNewSpecDate(temp[0]);
                            setNewSpecDate(getNewSpecDate().replace("/", "-"));
                        }// 去掉日期中的时分秒
                        reserveUnitPrice = ToolFun.F_StringToDdb(tempObject.getString("yycsdj").toString());
                        reserveValidDays = ToolFun.F_StringToInt(tempObject.getString("yyyxblts").toString());
                        reserveMode = ToolFun.F_StringToInt(tempObject.getString("yyfs").toString());

                        specSize = ToolFun.F_StringDealNull(tempObject.getString("szcs").toString());
                        double spDy = ToolFun.F_StringToDdb(tempObject.getString("dx").toString());
                        double spDx = ToolFun.F_StringToDdb(tempObject.getString("dy").toString());
                        // Distance is computed only when the device latitude and the row's dx
                        // value are both nonzero. Otherwise 0 is stored, so a distance of 0 can
                        // also mean unknown.
                        if (getLatitude() != 0 && spDy != 0) {
                            com.amap.api.maps.model.LatLng startLL = new com.amap.api.maps.model.LatLng(getLatitude(),
                                    getLongitude());
                            com.amap.api.maps.model.LatLng shopLL = new com.amap.api.maps.model.LatLng(spDx, spDy);
                            // calculateLineDistance returns a float in metres, and the cast to int
                            // drops the fraction, so 152.9 becomes 152.
                            float spDistance = AMapUtils.calculateLineDistance(startLL, shopLL);
                            setDistance((int) spDistance);// 与当前位置的距离
                        } else {
                            setDistance(0);
                        }

                        shopName = ToolFun.F_StringDealNull(tempObject.getString("shopname").toString());
                        reserveLimit = ToolFun.F_StringToInt(tempObject.getString("yysxwdb").toString());
                        isGz = ToolFun.F_StringToInt(tempObject.getString("isgz").toString());
                        // The zyysl column is read only to derive the remaining count and is not
                        // stored in a field.
                        int yrsl = ToolFun.F_StringToInt(tempObject.getString("zyysl").toString());
                        // For example, 10 available with zyysl 3 gives 7, while zyysl 12 gives -2,
                        // which the check below raises to 0. This reads availableReserveNum, so it
                        // must come after that field is set for the current row.
                        setRemainingCount(getAvailableReserveNum() - yrsl);// 剩余份数 = 可预约份数 - 已预约数量
                        if (getRemainingCount() < 0) {
                            setRemainingCount(0);
                        }
                        shopId = ToolFun.F_StringToInt(tempObject.getString("shopid").toString());
                        agentId = ToolFun.F_StringToInt(tempObject.getString("dlsid").toString());
                        dpdzCount = ToolFun.F_StringToInt(tempObject.getString("dpdzsl").toString());
                        productBuyCount = ToolFun.F_StringToInt(tempObject.getString("spygmsl").toString());
                        myReserveCount = ToolFun.F_StringToInt(tempObject.getString("myyysl").toString());

                        serviceContact = ToolFun.F_StringDealNull(tempObject.getString("kflxr").toString());
                        servicePhone = ToolFun.F_StringDealNull(tempObject.getString("kflxdh").toString());
                        shopAddress = ToolFun.F_StringDealNull(tempObject.getString("shopdz").toString());
                        shopCode = ToolFun.F_StringDealNull(tempObject.getString("shopsb").toString());

                        productName = ToolFun.F_StringDealNull(tempObject.getString("spmc").toString());
                        productSpec = ToolFun.F_StringDealNull(tempObject.getString("spggxh").toString());
                        productPrice = ToolFun.F_StringToDdb(tempObject.getString("spdj").toString());

                        fcMode = ToolFun.F_StringToInt(tempObject.getString("fcfs").toString());
                        fcValue = ToolFun.F_StringToDdb(tempObject.getString("fcvalue").toString());
                        specSurplus = ToolFun.F_StringToInt(tempObject.getString("ggspsysl").toString());
                        productDeposit = ToolFun.F_StringToInt(tempObject.getString("spdkwdb").toString());
                        productRxg = ToolFun.F_StringToInt(tempObject.getString("sprxgsl").toString());
                        specSaleCount = ToolFun.F_StringToInt(tempObject.getString("ggspyssl").toString());
                        specBuyCount = ToolFun.F_StringToInt(tempObject.getString("ggspygmsl").toString());

                        miniProgramId = ToolFun.F_StringDealNull(tempObject.getString("wxxcxid").toString());
                        webUrl = ToolFun.F_StringDealNull(tempObject.getString("weburl").toString());
                        zdType = ToolFun.F_StringToInt(tempObject.getString("zdlx").toString());

                        spWriteOffDate = ToolFun.F_StringDealNull(tempObject.getString("spzwhxrq").toString()); // 商务核销日期
                        productUseStatus = ToolFun.F_StringToInt(tempObject.getString("spsyzt").toString()); // 商品使用状态

                        // 生成规格实体
                        specItem = new Item_ShGgInfo(getRecordId(), getSaleStatus(), getWdbValue(), getProductId(),
                                getSoldQuantity(), getClickCount(), getSpecName(), getSpecType(), getSpecBrief(),
                                getSpecAddress(), getAuctionEndTime(), getGroupName(), getSpecCover(),
                                getReservedDoneCount(), getReservedCount(), getSpecMode(), getQueueNumber(),
                                getQueueWaitingCount(), getAvailableReserveNum(), getLimitQuantity(), getMaxReserve(),
                                getReserveDeadline(), getNewSpecDate(), getReserveUnitPrice(), getReserveValidDays(),
                                getReserveMode(), // 预约方式
                                getDistance(), getSpecSize(), getShopName(), spDy, spDx, getReserveLimit(), getIsGz(),
                                getRemainingCount(), getShopId(), getAgentId(), getDpdzCount(),
                                getProductBuyCount(), getMyReserveCount(), getServiceContact(), getServicePhone(),
                                getShopAddress(), getShopCode(), getProductName(), getProductSpec(), getProductPrice(),
                                getFcMode(), getFcValue(), getSpecSurplus(), getProductDeposit(), getProductRxg(),
                                getMiniProgramId(), getWebUrl(), getSpecSaleCount(), getSpecBuyCount(), getZdType(),
                                getSpWriteOffDate(), // 商务核销日期
                                getProductUseStatus() // 商品使用状态
                        );

                        // 将实体对象加入到数组中
                        getArrInfo2().add(getSpecItem());
                    }

                    // This is sent only after every row has been parsed and added. An empty data
                    // array still sends messageCode, with no new items.
                    android.os.Message msg = new android.os.Message();
                    msg.what = messageCode;
                    mHandler.sendMessage(msg);// 发送消息，把msg对象发送到Handle中

                } catch (Exception e) {
                    // Any exception from parsing, including a missing column or a failing ToolFun
                    // conversion, is printed and reported as 100.
                    System.out.print(e.getMessage());
                    e.printStackTrace();

                    android.os.Message msg = new android.os.Message();
                    msg.what = 100;// 失败
                    mHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * 获取 我的预约数量
     *
     * @return
     */
    private int getMyReserveCount() {
        return myReserveCount;
    }

    /**
     * 获取 商品购买数量
     *
     * @return
     */
    private int getProductBuyCount() {
        return productBuyCount;
    }

    /**
     * 获取 店铺地址
     *
     * @return
     */
    private String getShopAddress() {
        return shopAddress;
    }

    /**
     * 获取 店铺社保
     *
     * @return
     */
    private String getShopCode() {
        return shopCode;
    }

    /**
     * 获取 商品名称
     *
     * @return
     */
    private String getProductName() {
        return productName;
    }

    /**
     * 获取 商品规格型号
     *
     * @return
     */
    private String getProductSpec() {
        return productSpec;
    }

    /**
     * 获取 商品价格
     *
     * @return
     */
    private double getProductPrice() {
        return productPrice;
    }

    /**
     * 获取 客服联系人
     *
     * @return
     */
    private String getServiceContact() {
        return serviceContact;
    }

    /**
     * 获取 客服联系电话
     *
     * @return
     */
    private String getServicePhone() {
        return servicePhone;
    }

    /**
     * 获取 店铺点赞数量
     *
     * @return
     */
    private int getDpdzCount() {
        return dpdzCount;
    }

    /**
     * 获取 代理商ID
     *
     * @return
     */
    private int getAgentId() {
        return agentId;
    }

    /**
     * 获取 店铺ID
     *
     * @return
     */
    private int getShopId() {
        return shopId;
    }

    /**
     * 获取 记录ID
     *
     * @return
     */
    private int getRecordId() {
        return recordId;
    }

    /**
     * 获取 是否在售
     *
     * @return
     */
    private int getSaleStatus() {
        return saleStatus;
    }

    /**
     * 获取 拍卖价格/玩多币
     *
     * @return
     */
    private int getWdbValue() {
        // Holds the row's jjwdb column as an int.
        return wdbValue;
    }

    /**
     * 获取 商品ID
     *
     * @return
     */
    private int getProductId() {
        return productId;
    }

    /**
     * 获取 已售数量
     *
     * @return
     */
    private int getSoldQuantity() {
        return soldQuantity;
    }

    /**
     * 获取 点击次数
     *
     * @return
     */
    private int getClickCount() {
        return clickCount;
    }

    /**
     * 获取 规格名称
     *
     * @return
     */
    private String getSpecName() {
        return specName;
    }

    /**
     * 获取 规格类型
     *
     * @return
     */
    private String getSpecType() {
        return specType;
    }

    /**
     * 获取 规格简介
     *
     * @return
     */
    private String getSpecBrief() {
        return specBrief;
    }

    /**
     * 获取 规格地址
     *
     * @return
     */
    private String getSpecAddress() {
        return specAddress;
    }

    /**
     * 获取 拍卖结束时间
     *
     * @return
     */
    private String getAuctionEndTime() {
        // Holds jjjssj exactly as returned, without the date trimming applied to the deadline and
        // spec date.
        return auctionEndTime;
    }

    /**
     * 获取 分组名称
     *
     * @return
     */
    private String getGroupName() {
        return groupName;
    }

    /**
     * 获取 封面信息
     *
     * @return
     */
    private String getSpecCover() {
        return specCover;
    }

    /**
     * 获取 已预约完成数量
     *
     * @return
     */
    private int getReservedDoneCount() {
        return reservedDoneCount;
    }

    /**
     * 获取 已预约数量
     *
     * @return
     */
    private int getReservedCount() {
        // Comes from yysl. The remaining-count step uses the separate zyysl column, not this
        // value.
        return reservedCount;
    }

    /**
     * 获取 规格模式
     *
     * @return
     */
    private int getSpecMode() {
        return specMode;
    }

    /**
     * 获取 排队号
     *
     * @return
     */
    private int getQueueNumber() {
        return queueNumber;
    }

    /**
     * 获取 排队等待人数
     *
     * @return
     */
    private int getQueueWaitingCount() {
        return queueWaitingCount;
    }

    /**
     * 获取 可预约份数
     *
     * @return
     */
    private int getAvailableReserveNum() {
        // Must already hold the current row's kyyzrs before the remaining count is derived from
        // it.
        return availableReserveNum;
    }

    /**
     * 获取 商品单次预约限购数量
     *
     * @return
     */
    private int getLimitQuantity() {
        return limitQuantity;
    }

    /**
     * 获取 最多预约份数
     *
     * @return
     */
    private int getMaxReserve() {
        return maxReserve;
    }

    /**
     * 获取 预约截止日期
     *
     * @return
     */
    private String getReserveDeadline() {
        // Read twice during trimming: first for the raw column text, then for the value with the
        // time part already cut.
        return reserveDeadline;
    }

    /**
     * 设置 预约截止日期
     *
     * @param reserveDeadline
     */
    private void setReserveDeadline(String reserveDeadline) {
        // Called only by the trimming step, twice per row that has a deadline.
        this.reserveDeadline = reserveDeadline;
    }

    /**
     * 获取 规格日期
     *
     * @return
     */
    private String getNewSpecDate() {
        return newSpecDate;
    }

    /**
     * 设置 规格日期
     *
     * @param newSpecDate
     */
    private void setNewSpecDate(String newSpecDate) {
        this.newSpecDate = newSpecDate;
    }

    /**
     * 获取 预约金额
     *
     * @return
     */
    private double getReserveUnitPrice() {
        // Parsed from yycsdj with F_StringToDdb, so unlike the int counts it keeps a fractional
        // part.
        return reserveUnitPrice;
    }

    /**
     * 获取 预约有效天数
     *
     * @return
     */
    private int getReserveValidDays() {
        return reserveValidDays;
    }

    /**
     * 获取 预约方式
     *
     * @return
     */
    private int getReserveMode() {
        return reserveMode;
    }

    /**
     * 返回结果列表
     */
    private ArrayList<Item_ShGgInfo> getArrInfo2() {
        // Returns the same list as getArrInfo; the callback appends items through this method.
        return arrInfo;
    }

    /**
     * 获取 Item规格信息
     *
     * @return
     */
    private Item_ShGgInfo getSpecItem() {
        // Returns the item built for the current row, just before it is added to the list.
        return specItem;
    }

    /**
     * 获取 规格尺寸
     *
     * @return
     */
    @SuppressWarnings("unused")
    private String getSpecSize() {
        // run() calls this when building each item, passing the szcs column.
        return specSize;
    }

    /**
     * 获取 我的Y坐标
     *
     * @return
     */
    @SuppressWarnings("unused")
    private double getLatitude() {
        // Its value decides whether distance is computed at all and, with getLongitude, forms the
        // start point.
        return latitude;
    }

    /**
     * 获取 我的X坐标
     *
     * @return
     */
    @SuppressWarnings("unused")
    private double getLongitude() {
        return longitude;
    }

    /**
     * 获取 店铺距离
     *
     * @return
     */
    private int getDistance() {
        return distance;
    }

    /**
     * 设置 店铺距离
     *
     * @param distance
     */
    private void setDistance(int distance) {
        // Called once per row with either the truncated metres or 0.
        this.distance = distance;
    }

    /**
     * 获取 店铺名称
     *
     * @return
     */
    private String getShopName() {
        return shopName;
    }

    /**
     * 获取 预约限购
     *
     * @return
     */
    private int getReserveLimit() {
        return reserveLimit;
    }

    /**
     * 获取 关注状态
     *
     * @return
     */
    private int getIsGz() {
        return isGz;
    }

    /**
     * 获取 剩余份数
     *
     * @return
     */
    private int getRemainingCount() {
        return remainingCount;
    }

    /**
     * 设置 剩余份数
     *
     * @param remainingCount
     */
    private void setRemainingCount(int remainingCount) {
        // Called up to twice per row: once with the raw difference, and again with 0 if that
        // difference was negative.
        this.remainingCount = remainingCount;
    }

    /**
     * 获取 网页地址
     *
     * @return
     */
    private String getWebUrl() {
        return webUrl;
    }

    /**
     * 获取 指定类型
     *
     * @return
     */
    private int getZdType() {
        return zdType;
    }

    /**
     * 获取 规格分成类型
     *
     * @return
     */
    private int getFcMode() {
        return fcMode;
    }

    /**
     * 获取 规格分成收益
     *
     * @return
     */
    private double getFcValue() {
        // Parsed from fcvalue as a double, while fcMode stays an int.
        return fcValue;
    }

    /**
     * 获取 店铺规格剩余数量
     *
     * @return
     */
    private int getSpecSurplus() {
        // Comes straight from ggspsysl and is separate from the clamped remaining count derived
        // from kyyzrs.
        return specSurplus;
    }

    /**
     * 获取 店铺规格定金
     *
     * @return
     */
    private int getProductDeposit() {
        return productDeposit;
    }

    /**
     * 获取 店铺规格入选购
     *
     * @return
     */
    private int getProductRxg() {
        return productRxg;
    }

    /**
     * 获取 规格在售数量
     *
     * @return
     */
    private int getSpecSaleCount() {
        // Holds the ggspyssl column, not spyssl, which feeds soldQuantity.
        return specSaleCount;
    }

    /**
     * 获取 规格购买数量
     *
     * @return
     */
    private int getSpecBuyCount() {
        return specBuyCount;
    }

    /**
     * 获取 小程序ID
     *
     * @return
     */
    private String getMiniProgramId() {
        return miniProgramId;
    }

    /**
     * 获取 商务核销日期
     */
    private String getSpWriteOffDate() {
        // Returned as received. Unlike the deadline and spec date, it keeps any time part and any
        // slashes.
        return spWriteOffDate;
    }

    /**
     * 获取 商品使用状态
     */
    private int getProductUseStatus() {
        // Passed as the last argument of the item constructor, after the write-off date.
        return productUseStatus;
    }
}
