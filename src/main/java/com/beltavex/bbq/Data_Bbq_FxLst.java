/*
 * Fetches one page of goods rows from an HTTP endpoint on a background thread and turns each row
 * into an Item_ShopInfo. The constructor only stores filters. run() builds a SQL-style where
 * fragment from them, encrypts it with the paging and table arguments through SecretUtil, signs
 * the JSON body with an MD5 of its sorted characters plus a seconds timestamp, and posts it
 * asynchronously with OkHttp. The OkHttp callback fills xlInfo, then notifies the caller's Handler
 * with msgWhat on success or 99 on any failure. The caller must therefore read getXlInfo() only
 * after that message arrives.
 */
package com.beltavex.bbq;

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
 * Each instance is meant to run once: start() calls run(), which returns as soon as the request is
 * queued, so the thread ends before the response arrives and all parsing happens on OkHttp's
 * callback thread.
 */
public class Data_Bbq_FxLst extends Thread {
    /**
     * Replaced by the caller's Handler in the constructor; every completion message goes to it,
     * sent from OkHttp's thread, so that Handler's looper decides where the messages are handled.
     */
    public Handler mHandler = new Handler();
    private Context context;

    private long goodsTableKey; // 商品表标识
    /**
     * Message code sent after a successful parse; network and parse failures always use the fixed
     * code 99 instead, so passing 99 here would make success and failure look the same.
     */
    private int msgWhat;        // 处理函数标识
    private int pageSize;       // 每页多少记录数
    private int pageIndex;      // 页面编号
    private int shopIdFilter;   // 指定商家编号
    private String keyword;     // 关键字
    private String productCategory; // 指定商品分类
    private String shopType;        // 指定商家类型
    /**
     * When nonzero, overrides every other filter: the where clause becomes only an id match.
     */
    private int recordIdFilter = 0; // 指定编号
    private String cityFilter;      // 城市

    /**
     * The fields from here down are scratch space for the row being parsed: each loop pass
     * overwrites all of them before building an Item_ShopInfo, so afterwards they hold only the
     * last row.
     */
    private int msg___id; // 商品编号
    private int shopId; // 商家编号
    private String shopShortName; // 商家名称
    private String shopCode; // 商户代码
    private String servicePhone; // 客服电话
    private int shopLevel; // 商家等级
    private String goodsName; // 商品名称
    private double goodsRating; // 商品评分
    private int limitBuyNum; // 限购数量
    private int protectHours; // 保护时长
    private String shopTypeLabel; // 商家类型与商品分类
    private String goodsDescription; // 商品描述
    private String sellingPoint; // 商品卖点
    private String noteText; // 注意事项
    private String detailUrl; // 详情网址
    private int deliveryMode; // 邮寄方式
    private String imageUrl; // 商品图片
    private double priceAmount; // 商品金额
    private double postageFee; // 邮费
    private double extraFee; // 特出运费
    private int postageMode; // 运费计算方式
    private int priceWdb; // 验收加价
    private int dealCount; // 交易数量
    private int  comprehensiveScore; // 综合评测
    private int state; // 状态
    private int urlLength = 0; // 链接长度
    private String reviewer; // 评价人
    private String reviewTime; // 评论时间
    private String reviewContent; // 评论内容
    private String reviewReply; // 评论回复
    private String reviewExtra; // 特殊评价

    private String province; // 省份
    private String shopCity; // 城市
    private String shopAddress; // 详细地址
    private double longitude; // 经度
    private double latitude; // 纬度

    private int reviewCount; // 评价数
    private int favorite; // 是否收藏
    private String scoreText; // 评分百分

    private String wechatCorpId; // 企微人员id
    private String wechatServiceUrl; // 客服地址

    private String expectedDate; // 预计发货日期
    private String deadlineDate; // 最后售卖日期

    private Item_ShopInfo currentItem; // 当前商品
    private int displayMode = 0; // 显示模式
    private int agentId = 0; // 代理id
    private int myDealCount = 0; // 我的交易数量

    /**
     * Grows by one item per returned row and is never cleared here; it is written on OkHttp's
     * thread and meant to be read by the caller after the Handler message.
     */
    private ArrayList<Item_ShopInfo> xlInfo = new ArrayList<Item_ShopInfo>();
    private int icount;
    private String token = "";
    /**
     * Sent unchanged as the cols parameter; unlike the other query parts it does not go through
     * encrypt() in run(), so it must already be in the form the server expects.
     */
    private String stSearchCols = "60355997a25108be1ccb485e7ebfb65f4bdeae8816b0fd4d8e297efef0e0ef27b06f20f11981a0fc45494d6781b8176428fa48ebafa33c36cbf9d670b48f87a249f5570706e58183e1e14a8b129e5d716ae3422bdbb07258fabaa6d9919ba81c77d0ae8ae6906b7fd6d723fde028bd4fed1888deb7f13eec6c0590621d81872dcc3e41141ff71a67e9a24448a422f7b97a8fd0b4639e7aba169600872c28f20176b0205ec9261fcd43eebb658f8a32bb8c938d78c469b0b613319b95ad82b26adc9aa97bec4cb72da8a59eaef1d3de293785e0347a4cc7fec77a10d10e13d43b32597a89f31d88ca28d912d649955634c078f94f51f6bb4892e0e3e351ffac6cd6be067926099af99bd63708ef51fdbab17abec600d41f780cd1fed2c042bc01edcdf629cddf6bd0eaf13e1dcb3dce55b67e8f58e73c11edd336c31f4972142c";

    public int getIcount() {
       return icount;
    }

    /**
     * 商品信息列表
     */
    public ArrayList<Item_ShopInfo> getXlInfo() {
        return xlInfo;
    }

    /**
     * Only stores the arguments. Shop_ID filters by shop, while Shop_ID1 becomes recordIdFilter.
     * cty may be null because run() turns it into an empty string. Gs_KeyWord, Shop_Type (when
     * Shop_ID is 0) and SpFl_Name (when Shop_ID is nonzero) are compared with equals() in run(),
     * so each must be non-null when its branch is reached; an empty value means no filter.
     */
    public Data_Bbq_FxLst(Context cxt, long gm_key, Handler hd, int hd_id, int Page_Index, int Page_Size, int Shop_ID,
                          String Gs_KeyWord, String SpFl_Name, String Shop_Type, int Shop_ID1, String stoken, String cty)
    {
        this.goodsTableKey = gm_key;
        this.context = cxt;
        this.mHandler = hd;
        this.msgWhat = hd_id;
        this.pageSize = Page_Size;
        this.pageIndex = Page_Index;
        this.shopIdFilter = Shop_ID;
        this.keyword = Gs_KeyWord;
        this.productCategory = SpFl_Name;
        this.shopType = Shop_Type;
        this.recordIdFilter = Shop_ID1;
        this.token = stoken;
        this.cityFilter = cty;
    }

    // 单引号转义，避免拼接的条件语句被破坏
    private static String escapeSql(String value) {
        // Doubles each single quote, so a value like it's becomes it''s and stays one quoted
        // literal when concatenated; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void run() {
        // No Runnable is ever handed to Thread here, so this call has no effect.
        super.run();
        Date date = new Date();
        long ts = date.getTime();
        // Keeps the first 10 digits of the millisecond clock, which for a 13-digit value is the
        // time in whole seconds. The same string goes into the signature and the timeStamp header,
        // so both must come from this one value.
        String time = String.valueOf(ts).substring(0, 10);
        SecretUtil secretUtil = new SecretUtil();
        // uuid ties the request to goodsTableKey; with a key of 5, the plain text before
        // encryption is wdrunandroid_5.
        String uuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(goodsTableKey));
        // Only the city is defaulted to empty, and the field is set first so escapeSql below never
        // sees a null city.
        cityFilter = cityFilter == null ? "" : cityFilter;
        // These locals shadow the fields with quote-escaped copies, so every concatenation below
        // uses the escaped values while the fields keep the raw input.
        String keyword = escapeSql(this.keyword);
        String productCategory = escapeSql(this.productCategory);
        String shopType = escapeSql(this.shopType);
        String cityFilter = escapeSql(this.cityFilter);
        String cfg_StrWhere = "";
        // A nonzero record id wins outright; otherwise shopIdFilter picks one of two trees. With
        // no shop, shopType narrows by shoplx. With a shop, productCategory narrows by splxmc
        // instead and shopType is ignored. Keyword and city each add a like filter, and every
        // branch starts with state=1. Example: no shop, keyword tea, empty type and city X give "
        // and state=1 and gname like '%tea%' and szcs like '%X%'".
        if (recordIdFilter == 0) {
            if (shopIdFilter == 0) {
                if (keyword.equals("")) {
                    if (shopType.equals("")) {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1";
                        } else {
                            cfg_StrWhere = " and state=1 and szcs like '%" + cityFilter + "%'";
                        }
                    } else {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and shoplx='" + shopType + "'";
                        } else {
                            cfg_StrWhere = " and state=1 and shoplx='" + shopType + "' and szcs like '%" + cityFilter + "%'";
                        }
                    }
                } else {
                    if (shopType.equals("")) {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and gname like '%" + keyword + "%'";
                        } else {
                            cfg_StrWhere = " and state=1 and gname like '%" + keyword + "%' and szcs like '%" + cityFilter + "%'";
                        }
                    } else {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and shoplx='" + shopType + "' and gname like '%" + keyword + "%'";
                        } else {
                            cfg_StrWhere = " and state=1 and shoplx='" + shopType + "' and gname like '%" + keyword + "%' and szcs like '%" + cityFilter + "%'";
                        }

                    }
                }
            } else { // shopId!=0
                // In this tree productCategory takes the place of shopType, and the shop id is
                // appended as a bare number, so it needs no quoting.
                if (keyword.equals("")) {
                    if (productCategory.equals("")) {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and shopid=" + String.valueOf(shopIdFilter);
                        } else {
                            cfg_StrWhere = " and state=1 and shopid=" + String.valueOf(shopIdFilter) + " and szcs like '%" + cityFilter + "%'";
                        }
                    } else {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and splxmc='" + productCategory + "' and shopid=" +
                                    String.valueOf(shopIdFilter);
                        } else {
                            cfg_StrWhere = " and state=1 and splxmc='" + productCategory + "' and shopid=" +
                                    String.valueOf(shopIdFilter) + " and szcs like '%" + cityFilter + "%'";
                        }
                    }
                } else {
                    if (productCategory.equals("")) {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and gname like '%" + keyword + "%' and shopid=" +
                                    String.valueOf(shopIdFilter);
                        } else {
                            cfg_StrWhere = " and state=1 and gname like '%" + keyword + "%' and shopid=" +
                                    String.valueOf(shopIdFilter) + " and szcs like '%" + cityFilter + "%'";
                        }
                    } else {
                        if (cityFilter.equals("")) {
                            cfg_StrWhere = " and state=1 and splxmc='" + productCategory + "' and gname like '%" + keyword + "%' and shopid=" +
                                    String.valueOf(shopIdFilter);
                        } else {
                            cfg_StrWhere = " and state=1 and splxmc='" + productCategory + "' and gname like '%" + keyword + "%' and shopid=" +
                                    String.valueOf(shopIdFilter) + " and szcs like '%" + cityFilter + "%'";
                        }

                    }
                }
            }

        } else {
            // A record lookup ignores state, keyword, category, type and city, so it can return a
            // row whose state is not 1.
            cfg_StrWhere = " and id=" + String.valueOf(recordIdFilter);
        }

        // From here on only the encrypted forms are used; the plain clause is never sent.
        cfg_StrWhere = secretUtil.encrypt(cfg_StrWhere);
        // Rows always come back newest-first by jlsj; the order is fixed and cannot be set through
        // the constructor.
        String cfg_OrderBy = secretUtil.encrypt("jlsj desc");
        String cfg_Page_Index = secretUtil.encrypt(String.valueOf(pageIndex));
        String cfg_Page_Size = secretUtil.encrypt(String.valueOf(pageSize));

        // The table argument embeds goodsTableKey as a function parameter, so a key of 5 gives
        // WdhlMall.dbo.IFN_Goods(5) before encryption.
        String cfg_TableName = secretUtil.encrypt("WdhlMall.dbo.IFN_Goods(" + String.valueOf(goodsTableKey) + ")");

        // The keys here are the request body's field names. The same map is serialized for both
        // the signature and the body, so any new field must be added before the signature is
        // computed.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("cols", stSearchCols);
        map.put("tablename", cfg_TableName);
        map.put("strwhere", cfg_StrWhere);
        map.put("OrderBy", cfg_OrderBy);  // 排序
        map.put("PageIndex", cfg_Page_Index);
        map.put("PageSize", cfg_Page_Size);

        // The signed text is the seconds timestamp followed by the body JSON. Sorting its
        // characters makes the MD5 depend only on which characters appear and how often, not on
        // their order, so the key order of the HashMap's JSON does not change it; for example "ba"
        // and "ab" both sort to "ab" and hash the same.
        char[] ca = (time + JSON.toJSONString(map).toString()).toCharArray();
        Arrays.sort(ca);
        // md5Hex yields the 32-character lowercase hex digest that is sent as the signature
        // header.
        String result = DigestUtils.md5Hex(String.valueOf(ca));

        Map<String, Object> maphead = new HashMap<>();
        maphead.put("appId", "WdRunAndroid");
        maphead.put("timeStamp", time);
        maphead.put("signature", result);
        String headstr = JSON.toJSONString(maphead).toString();

        // A new client is built for each request; the headers below carry the app id, timestamp,
        // signature and the caller's token.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "WdRunAndroid"); // 添加Header
        builder.add("timeStamp", time);
        builder.add("signature", result);
        builder.add("tokenSign", token);
        // The posted body is the same JSON that was signed, sent with a UTF-8 JSON media type.
        Request request = new Request.Builder()
                .url("http://wd.wdhl365.com:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map).toString()))
                .build();
        Call call = client.newCall(request);
        // enqueue() returns at once and run() ends here; everything below runs later on an OkHttp
        // worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report 99 just as parse failures do, so the caller cannot tell
                // them apart; in this case xlInfo is left as it was.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is captured as a string before
                // parsing.
                String jsonstr = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    jsonObject.length();
                    // The rows sit in the data array; if the key is missing, org.json throws and
                    // the catch reports 99.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jb = jsonArray.getJSONObject(i);
                        // org.json getString throws when a key is absent, so every key read below
                        // must exist in every row. A missing key aborts the loop and sends 99, and
                        // the rows already added stay in xlInfo.
                        msg___id = ToolFun.F_StringToInt(jb.getString("id").toString());
                        shopId = ToolFun.F_StringToInt(jb.getString("shopid").toString());
                        shopShortName = jb.getString("shopshortname").toString();
                        servicePhone = jb.getString("kflxdh").toString();
                        shopCode = jb.getString("shopsb").toString();
                        shopLevel = ToolFun.F_StringToInt(jb.getString("shopdj").toString());
                        goodsName = jb.getString("gname").toString();

                        // Numeric fields share one pattern: an empty string maps to a per-field
                        // default, and anything else goes through the ToolFun converter.
                        if (jb.getString("sppf").toString().equals("")) {
                            goodsRating = 0d;
                        } else {
                            goodsRating = ToolFun.F_StringToDdb(jb.getString("sppf").toString());
                        }

                        if (jb.getString("limitbuynum").toString().equals("")) {
                            limitBuyNum = 0;
                        } else {
                            limitBuyNum = ToolFun.F_StringToInt(jb.getString("limitbuynum").toString());
                        }

                        if (jb.getString("bhsc").toString().equals("")) {
                            // An empty bhsc means 24 here, not 0.
                            protectHours = 24;
                        } else {
                            protectHours = ToolFun.F_StringToInt(jb.getString("bhsc").toString());
                        }

                        // Joins type and category with a hyphen; for example, shoplx A and splxmc
                        // B give A-B.
                        shopTypeLabel = jb.getString("shoplx").toString() + "-" + jb.getString("splxmc").toString();

                        goodsDescription = jb.getString("gdescribe").toString();
                        // Turns the two-character sequence backslash-n in the returned text into a
                        // real line break; the selling point and notes get the same treatment, the
                        // other text fields do not.
                        goodsDescription = goodsDescription.replace("\\n", "\n");

                        sellingPoint = jb.getString("xscn").toString();
                        sellingPoint = sellingPoint.replace("\\n", "\n");

                        noteText = jb.getString("zysm").toString();
                        noteText = noteText.replace("\\n", "\n");

                        detailUrl = jb.getString("url").toString();

                        if (jb.getString("yjfs").toString().equals("")) {
                            deliveryMode = 0;
                        } else {
                            deliveryMode = ToolFun.F_StringToInt(jb.getString("yjfs").toString());
                        }
                        imageUrl = jb.getString("imgurl").toString();

                        if (jb.getString("spje").toString().equals("")) {
                            priceAmount = 0d;
                        } else {
                            priceAmount = ToolFun.F_StringToDdb(jb.getString("spje").toString());
                        }

                        if (jb.getString("postage").toString().equals("")) {
                            postageFee = 0d;
                        } else {
                            postageFee = ToolFun.F_StringToDdb(jb.getString("postage").toString());
                        }

                        if (jb.getString("tcyf").toString().equals("")) {
                            extraFee = 0d;
                        } else {
                            extraFee = ToolFun.F_StringToDdb(jb.getString("tcyf").toString());
                        }

                        if (jb.getString("postagexs").toString().equals("")) {
                            // An empty postagexs defaults to 1, and the check below also raises 0
                            // or negative values to 1, so postageMode is always at least 1.
                            postageMode = 1;
                        } else {
                            postageMode = ToolFun.F_StringToInt(jb.getString("postagexs").toString());
                        }

                        if (postageMode<1) {
                            postageMode = 1;
                        }

                        if (jb.getString("pricewdb").toString().equals("")) {
                            priceWdb = 0;
                        } else {
                            priceWdb = ToolFun.F_StringToInt(jb.getString("pricewdb").toString());
                        }

                        dealCount = ToolFun.F_StringToInt(jb.getString("jysl").toString());
                        favorite = ToolFun.F_StringToInt(jb.getString("isspgz").toString());
                        reviewer = jb.getString("pjr").toString();
                        // Reply and extra review text are always empty; no response field is read
                        // for them.
                        reviewReply = "";
                        reviewTime = jb.getString("plsj").toString();
                        reviewContent = jb.getString("sppl").toString();
                        reviewExtra = "";
                        reviewCount = ToolFun.F_StringToInt(jb.getString("pjsl").toString());
                        state = ToolFun.F_StringToInt(jb.getString("state").toString());

                        if (jb.getString("zhycpf").toString().equals("")) {
                            // -1 marks an empty zhycpf, which keeps it distinct from a real score
                            // of 0.
                            comprehensiveScore = -1;
                        } else {
                            comprehensiveScore = ToolFun.F_StringToInt(jb.getString("zhycpf").toString());
                        }

                        double dbScore = 0d;
                        if (jb.getString("shoppf").toString().equals("")) {
                            dbScore = 0d;
                        } else {
                            dbScore = ToolFun.F_StringToDdb(jb.getString("shoppf").toString());
                        }
                        // A shop score of 0, whether the field was empty or actually zero, shows
                        // the text 还未评; any other value is formatted to two decimals, so 4.5
                        // becomes 4.50.
                        if (dbScore == 0d) {
                            scoreText = "还未评";
                        } else {
                            scoreText = String.format("%.2f", dbScore);
                        }

                        shopCity = jb.getString("szcs").toString();
                        province = jb.getString("szsf").toString();
                        shopAddress = jb.getString("shopdz").toString();
                        if (jb.getString("dx").toString().equals("")) {
                            longitude = 0d;
                        } else {
                            longitude = ToolFun.F_StringToDdb(jb.getString("dx").toString());
                        }

                        if (jb.getString("dy").toString().equals("")) {
                            latitude = 0d;
                        } else {
                            latitude = ToolFun.F_StringToDdb(jb.getString("dy").toString());
                        }

                        if (jb.getString("urllength").toString().equals("")) {
                            // An empty urllength defaults to 1, unlike the field initializer of 0.
                            urlLength = 1;
                        } else {
                            urlLength = ToolFun.F_StringToInt(jb.getString("urllength").toString());
                        }

                        wechatCorpId = jb.getString("wxqyid").toString();
                        wechatServiceUrl = jb.getString("wxkfurl").toString();

                        // The dates go through F_StringDealNull, while the other text fields are
                        // stored as returned.
                        expectedDate = ToolFun.F_StringDealNull(jb.getString("yjxjrq").toString());
                        deadlineDate = ToolFun.F_StringDealNull(jb.getString("zwxfrq").toString());

                        displayMode = ToolFun.F_StringToInt(jb.getString("xxms").toString());
                        agentId = ToolFun.F_StringToInt(jb.getString("dlsid").toString());
                        myDealCount = ToolFun.F_StringToInt(jb.getString("myjysl").toString());

                        // The argument order must match Item_ShopInfo's constructor exactly and
                        // differs from the field declaration order: favorite comes right after
                        // dealCount, and state and comprehensiveScore follow the review fields.
                        currentItem = new Item_ShopInfo(msg___id, shopId, shopShortName, shopCode, servicePhone,
                                shopLevel, goodsName, goodsRating, limitBuyNum, protectHours, shopTypeLabel,
                                goodsDescription, sellingPoint, noteText, detailUrl, deliveryMode, imageUrl,
                                priceAmount, postageFee, extraFee, postageMode, priceWdb, dealCount, favorite,
                                reviewer, reviewReply, reviewTime, reviewContent, reviewExtra, reviewCount,
                                state, comprehensiveScore, scoreText, shopCity, province, shopAddress,
                                longitude, latitude, urlLength, wechatCorpId, wechatServiceUrl,
                                expectedDate, deadlineDate, displayMode, agentId, myDealCount);

                        xlInfo.add(currentItem);
                    }

                    // Success is reported only after every row has been added, so the handler can
                    // read the full list from getXlInfo().
                    Message msg = new Message();
                    msg.what = msgWhat;
                    mHandler.sendMessage(msg);
                } catch (Exception ex) {
                    // The exception is only printed; the caller learns of it only through the 99
                    // message.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 99;

                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
