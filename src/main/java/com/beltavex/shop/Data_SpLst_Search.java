/*
 * Runs one paged goods search against the mall API and hands the parsed goods back through an
 * Android Handler. The constructor stores the paging values, the price, name, type, city and
 * postage filters and the sort choice, doubling single quotes in text filters and normalizing
 * prices to plain numbers. start() then runs run(), which builds a where clause and an order-by
 * from those filters and passes them, with the page values and a key-specific table name, through
 * SecretUtil.encrypt. It signs the timestamp plus the JSON payload with MD5 and posts the payload
 * asynchronously with OkHttp. The response callback turns each row of the data array into an
 * Item_ShopInfo, reusing the scalar fields as per-row scratch, and appends it to items. The
 * Handler then receives messageWhat on success or 99 on any failure, after which getXlInfo() can
 * be read.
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
import java.math.BigDecimal;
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
 * Extends Thread only to build the request off the caller's thread. A Thread can be started once,
 * so each search needs a fresh instance, and items then holds the rows of a single response.
 */
public class Data_SpLst_Search extends Thread {

    private Context context;
    /**
     * Field initializers run before the constructor body, so this Handler is created on the
     * constructing thread and then replaced by the caller's handler. The no-argument Handler
     * constructor needs a Looper on that thread.
     */
    public Handler mHandler = new Handler();//取主线程

    /**
     * goodsKey is used twice in run(): it is appended to the text that becomes the uuid, and it
     * appears inside the function-style table name.
     */
    private long goodsKey = 0;//商品密钥
    /**
     * Message code sent after a successful parse. Failures always send 99, so callers should
     * choose a different value to tell the two apart.
     */
    private int messageWhat = 0;//执行

    /**
     * Sent unchanged as the tokenSign HTTP header. It is not part of the text that gets signed.
     */
    private String tokenSign = "";//商品反回的唯一标记

    /**
     * The fields from here down to myPurchaseCount are per-row scratch. onResponse overwrites each
     * of them for every row before passing them to the Item_ShopInfo constructor, so after parsing
     * they hold only the last row's values.
     */
    private int goodsId = 0; //ID
    private int shopId = 0; //店铺Id
    private String shopShortName; //简称
    private String shopBrand; //店铺商标
    private String serviceContact; //客服电话
    private int shopGrade = 0; //店铺等级
    private String goodsName; //商品名称
    private double goodsRating = 0; //商品评分
    private int purchaseLimit = 0;  //每人限购数量
    /**
     * Falls back to 24 when the row's bhsc value is empty, not 0 like most numeric fields.
     */
    private int restockHours = 0;  //补货时间
    private String shopType; //店铺类型
    private String goodsDescription; //商品描述
    private String salesDescription; //商家公告
    private String purchaseNotice; //购买须知
    private String shopUrl; //商品网址
    private int shipMethod = 0; //配送方式
    private String imageUrl; //搜索图片地址
    private double price = 0; //价格
    private double postage = 0; //商品邮费
    private double groupFee = 0; //商品团长邮费
    /**
     * Never below 1 after parsing: an empty value gives 1, and zero or a negative number is raised
     * to 1.
     */
    private int postageFactor = 0; //商品邮费系数
    private int webPrice = 0; //建议售价
    private int salesCount = 0; //销售数量
    private int isGuaranteed = 0; //是否质量保证
    /**
     * Falls back to 1 when urllength is empty.
     */
    private int urlLength = 0; //网址长度

    private String reviewer; //评价人
    private String reviewReply; //评价回复
    private String reviewTime; //评价时间
    private String reviewContent; //评价内容
    private String reviewRemark; //评价备注
    private int reviewCount = 0; //热评数量
    private int status = 0;  //状态

    /**
     * Set to -1 when zhycpf is empty, so a missing value can be told apart from a real 0.
     */
    private int ratingScore = 0; //主营产品，推广分类
    /**
     * Holds "还未评" when the shop score is empty or 0; otherwise it holds the score formatted with
     * two decimals.
     */
    private String ratingText;//商家评分

    //商家信息
    private String city; //城市
    private String province; //省份
    private String shopAddress; //商家地址
    private double dxScore = 0; //地址经度 经度
    private double dyScore = 0; //地址纬度 纬度

    //微信信息
    private String wechatCorpId; //微信企业号ID
    private String wechatServiceUrl; //客服网址

    //其他信息
    private String estimatedShipDate; //约计发货日
    private String deliveryDate; //送达日期
    private int displayMode = 0; //显示方式
    private int agentId = 0; //代理等级
    private int myPurchaseCount = 0; //购买数量

    //--生成Object后即可追加到 ArrayList商品集合里面
    private Item_ShopInfo shopInfo; //商品对象
    private int itemCount = 0; //请求获取的个数
    /**
     * Appended to on OkHttp's callback thread, not the thread that calls getXlInfo().
     */
    private ArrayList<Item_ShopInfo> items = new ArrayList<Item_ShopInfo>();//商品集合


    private int pageSize = 0; //一页多少项
    private int pageIndex = 0; //第几页
    /**
     * 0 selects the branch that filters on shop type (shoplx). Any other value selects the branch
     * that filters on goods type (splxmc) and adds shopid.
     */
    private int shopIdFilter = 0; //店铺ID过滤 0不过滤
    /**
     * Becomes null when the caller passed null or text that BigDecimal cannot parse; see
     * numberLiteral.
     */
    private String priceMin = null; //价格最小
    private String priceMax = null; //价格最大
    private String goodsNameFilter = null; //商品名称过滤
    private String typeFilter = null; //类型过滤
    private String shopTypeFilter = null; //商场类型过滤
    /**
     * Any nonzero value makes run() search by id alone and ignore every other filter.
     */
    private int idFilter = 0; //商品ID过滤 0不过滤
    /**
     * Values 0 to 6 pick an order-by in run(). Any other value sends an empty OrderBy.
     */
    private int sortOrder = 0; //显示排序方式
    private String cityFilter = null; //城市过滤
    /**
     * Only the values 0 and 1 of this flag and tcyfFreeFlag are matched. Any other combination
     * leaves the where clause empty.
     */
    private int postageFreeFlag = 0; //是否包邮，1 是
    private int tcyfFreeFlag = 0; //是否包本城邮费，1 是

    public int getIcount(){
        return itemCount;
    }

    /**
     * Returns the live list filled by the response callback. Read it after the Handler receives
     * messageWhat, since rows are appended on another thread.
     */
    public ArrayList<Item_ShopInfo> getXlInfo() {
        return items;
    }

    //构造函数
    public Data_SpLst_Search(Context _context,long _goodkey,Handler _handler,int _messagewhat,
                             int _PageIndex,int _PageSize,int _shopid,String _priceMin,String _priceMax,
                             String _goodsname,String _type,String _shopType,int _goodsid,String _tokensign,
                             int _sortorder,String _city,int _freeflag,int _tcflag) {
        context = _context;
        goodsKey = _goodkey;
        mHandler = _handler;
        messageWhat = _messagewhat;

        pageSize = _PageSize;
        pageIndex = _PageIndex;
        shopIdFilter = _shopid;
        // Text filters go through escapeQuote because run() places them inside single-quoted
        // literals. The price bounds go through numberLiteral because they are placed unquoted.
        goodsNameFilter = escapeQuote(_goodsname);
        // Example: " 9.90 " becomes "9.90", while "abc" becomes null.
        priceMin = numberLiteral(_priceMin);
        priceMax = numberLiteral(_priceMax);
        typeFilter = escapeQuote(_type);
        shopTypeFilter = escapeQuote(_shopType);
        idFilter = _goodsid;
        // The token is stored as given, with no escaping or null handling here.
        tokenSign = _tokensign;
        sortOrder = _sortorder;
        cityFilter = escapeQuote(_city);
        postageFreeFlag = _freeflag;
        tcyfFreeFlag = _tcflag;

    }

    //转义查询条件中的单引号
    private static String escapeQuote(String value) {
        // Doubling each quote keeps the value inside its quoted literal. For example, O'Neil
        // becomes O''Neil, which the query reads as one string. null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    //价格条件只取数值
    private static String numberLiteral(String value) {
        // A null input gives null rather than an exception.
        if (value == null) {
            return null;
        }
        try {
            // trim() removes the surrounding spaces first. toPlainString avoids exponent form, so
            // "1e3" becomes "1000", and "007.50" becomes "7.50". Anything unparseable is caught
            // below and gives null.
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing. new Date().getTime() is in milliseconds, so
        // keeping the first 10 characters of its 13-digit form gives whole seconds, which is used
        // both in the signature and in the timeStamp header.
        super.run();

        //时间戳
        long timestamp = new Date().getTime();

        //参数加密
        SecretUtil secretUtil = new SecretUtil();

        //时间戳
        String strtimestamp = String.valueOf(timestamp).substring(0,10);//时间戳 秒
        // The goodsKey is prefixed with fixed text and encrypted before being sent as uuid.
        String struuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(goodsKey));//串号 加密
        // Stays empty if no branch below matches; only the encrypted result is sent.
        String strstrwhere = "";
        String strOrderBy = "";

        // The nesting checks, in order: the goods id, then the shop id, then the name filter, then
        // the type filter, then the two postage flags. Each leaf assigns one complete clause, and
        // every clause except the id-only one starts with state=1 and the spje price range.
        if(idFilter == 0) {
            if(shopIdFilter == 0) {
                // equals is called on goodsNameFilter, shopTypeFilter and typeFilter, so callers
                // must pass "" rather than null to mean no filter.
                if(goodsNameFilter.equals("")) {
                    if(shopTypeFilter.equals("")) {
                        // Flag mapping: postage only adds postage=0; both flags add tcyf=0 plus
                        // the szcs city match; tcyfFreeFlag alone adds only the city match.
                        // Example: flags 1 and 0 with prices "10" and "50" give " and state=1 and
                        // postage=0  and (spje>=10 and spje <=50)".
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            // When both flags are 1, the clause tests tcyf=0 instead of postage=0,
                            // and it also limits rows to cityFilter.
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    } else {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            // In this branch, with no shop id, the type filter is the mall type
                            // shoplx taken from shopTypeFilter.
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and shoplx='" + shopTypeFilter + "'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and shoplx='" + shopTypeFilter + "'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and shoplx='" + shopTypeFilter + "'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and shoplx='" + shopTypeFilter + "'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }
                } else {
                    if(shopTypeFilter.equals("")) {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            // The name match is a LIKE with % on both sides, so "tea" gives gname
                            // like '%tea%' and matches the text anywhere in the name.
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and gname like '%" + goodsNameFilter + "%'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and gname like '%" + goodsNameFilter + "%'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and gname like '%" + goodsNameFilter + "%'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and gname like '%" + goodsNameFilter + "%'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }else {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and shoplx='" + shopTypeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and shoplx='" + shopTypeFilter + "'" +
                                    " and gname like '%" + goodsNameFilter + "%'";
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and shoplx='" + shopTypeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and shoplx='" + shopTypeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%'" +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }
                }
            } else {
                // With a shop id, this branch uses typeFilter against splxmc instead of
                // shopTypeFilter against shoplx, and every clause ends with shopid=<id>.
                if(goodsNameFilter.equals("")) {
                    if(typeFilter.equals("")) {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            // Example: shopIdFilter 12 with prices "0" and "99" gives " and
                            // state=1 and (spje>=0 and spje <=99) and shopid=12".
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ") and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ") and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    } else {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and splxmc='" + typeFilter + "' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and splxmc='" + typeFilter + "' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and splxmc='" + typeFilter + "' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and splxmc='" + typeFilter + "' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }
                } else {
                    if(typeFilter.equals("")) {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ")" +
                                    " and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }else {
                        if((postageFreeFlag == 0)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") and splxmc='" + typeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 0)) {
                            strstrwhere = " and state=1 and postage=0 " +
                                    "and (spje>=" + priceMin + " and spje <=" + priceMax + ") and splxmc='" + typeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter);
                        } else if((postageFreeFlag == 1)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and tcyf=0 " +
                                    " and (spje>=" + priceMin + " and spje <=" + priceMax + ") and splxmc='" + typeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        } else if((postageFreeFlag == 0)&&(tcyfFreeFlag == 1)) {
                            strstrwhere = " and state=1 and (spje>=" + priceMin + " and spje <=" + priceMax + ") and splxmc='" + typeFilter + "' " +
                                    "and gname like '%" + goodsNameFilter + "%' and shopid=" + String.valueOf(shopIdFilter) +
                                    " and szcs ='" + cityFilter + "'";//地址
                        }
                    }
                }
            }
        } else {
            // Example: idFilter 345 gives " and id=345", with no state or price condition.
            strstrwhere = " and id=" + String.valueOf(idFilter);
        }

        // Encryption happens only after the clause is complete, so any change to the clause text
        // must come before this line.
        strstrwhere = secretUtil.encrypt(strstrwhere);//加密 查询语句
        // Mapping: 0 sorts by tgje and then jlsj descending; 1 and 2 sort by jysl descending or
        // ascending; 3 and 4 by spje; 5 and 6 by sppf.
        switch (sortOrder) {
            case 0:
                strOrderBy = secretUtil.encrypt("tgje,jlsj desc");
                break;
            case 1:
                strOrderBy = secretUtil.encrypt("jysl desc");
                break;
            case 2:
                strOrderBy = secretUtil.encrypt("jysl asc");
                break;
            case 3:
                strOrderBy = secretUtil.encrypt("spje desc");
                break;
            case 4:
                strOrderBy = secretUtil.encrypt("spje asc");
                break;
            case 5:
                strOrderBy = secretUtil.encrypt("sppf desc");
                break;
            case 6:
                strOrderBy = secretUtil.encrypt("sppf asc");
                break;
            // An unmatched sortOrder leaves strOrderBy as an unencrypted empty string.
            default:
                break;

        }

        // The page number and page size are turned into decimal text and encrypted like the other
        // query parts.
        String strPageIndex = secretUtil.encrypt(String.valueOf(pageIndex));
        String strPageSize = secretUtil.encrypt(String.valueOf(pageSize));

        //获取查询表名
        String strTablename = secretUtil.encrypt("WdhlMall.dbo.IFN_Goods(" + String.valueOf(goodsKey) + ")");

        // Every value in this map is sent as a string. The same map is serialized twice, once for
        // the signature and once for the body.
        Map<String,String> jsonParams = new HashMap<>();
        jsonParams.put("uuid",struuid);
        // cols is a constant sent as written; unlike the other entries, it is not built or passed
        // through encrypt here.
        jsonParams.put("cols","60355997a25108be1ccb485e7ebfb65f4bdeae8816b0fd4d8e297efef0e0ef27b06f20f11981a0fc45494d6781b8176428fa48ebafa33c36cbf9d670b48f87a249f5570706e58183e1e14a8b129e5d716ae3422bdbb07258fabaa6d9919ba81c77d0ae8ae6906b7fd6d723fde028bd4fed1888deb7f13eec6c0590621d81872dcc3e41141ff71a67e9a24448a422f7b97a8fd0b4639e7aba169600872c28f20176b0205ec9261fcd43eebb658f8a32bb8c938d78c469b0b613319b95ad82b26adc9aa97bec4cb72da8a59eaef1d3de293785e0347a4cc7fec77a10d10e13d43b32597a89f31d88ca28d912d649955634c078f94f51f6bb4892e0e3e351ffac6cd6be067926099af99bd63708ef51fdbab17abec600d41f780cd1fed2c042bc01edcdf629cddf6bd0eaf13e1dcb3dce55b67e8f58e73c11edd336c31f4972142c");
        jsonParams.put("tablename",strTablename);
        jsonParams.put("strwhere",strstrwhere);
        jsonParams.put("OrderBy",strOrderBy);
        jsonParams.put("PageIndex",strPageIndex);//页码
        jsonParams.put("PageSize",strPageSize);//一页显示多少

        //1、时间戳
        //2、uuid
        //3、数据
        //签名
        char[] ch = (strtimestamp + JSON.toJSONString(jsonParams).toString()).toCharArray();
        // Sorting the characters makes the signature depend only on which characters occur and how
        // often, not on their order. So the key order HashMap gives to the JSON does not matter.
        // For example, "ba1" and "1ab" both sort to "1ab".
        Arrays.sort(ch);
        // md5Hex returns 32 lowercase hex characters, which are sent as the signature header.
        String signature = DigestUtils.md5Hex(String.valueOf(ch));

        Map<String, String> jsonHeads = new HashMap<>();
        jsonHeads.put("appId","YOUR_APP_ID");
        jsonHeads.put("timeStamp",strtimestamp);
        jsonHeads.put("signature",signature);

        String strHeads = JSON.toJSONString(jsonHeads).toString();
        //json
        String strJson = JSON.toJSONString(jsonParams).toString();

        // A new client is built for every search rather than shared.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headsbuilder = new Headers.Builder();
        headsbuilder.add("appId","YOUR_APP_ID");
        headsbuilder.add("timeStamp",strtimestamp);
        headsbuilder.add("signature",signature);
        // tokenSign travels only as a header and is not included in the signed characters.
        headsbuilder.add("tokenSign",tokenSign);

        // The request is a POST whose body is strJson sent as UTF-8 JSON, with the signing values
        // in HTTP headers.
        Request request = new Request.Builder()
                .url("http://api.mall.example:7700/App/QueryPaginationList")
                .headers(headsbuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),strJson))
                .build();

        //回调
        client.newCall(request).enqueue(new Callback() {
            // Runs on an OkHttp thread when no response arrives. It sends only code 99, and items
            // stays empty.
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. A non-success HTTP status is still parsed here
                // and ends in the catch block if the body is not the expected JSON.
                String result = response.body().string();

                try {
                    //解析data json数据格式
                    JSONObject object = new JSONObject(result);
                    int count = object.length();

                    //data
                    JSONArray jsonArray = object.getJSONArray("data");

                    // Rows are processed in the order the server returns them, and items keeps
                    // that order.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException for a missing key, so a row missing any
                        // field read below aborts the whole loop into the catch block.
                        goodsId = ToolFun.F_StringToInt(jsonObject.getString("id").toString()); //ID
                        shopId = ToolFun.F_StringToInt(jsonObject.getString("shopid").toString()); //商家ID
                        shopShortName = jsonObject.getString("shopshortname").toString(); //简称
                        shopBrand = jsonObject.getString("shopsb").toString(); //店铺商标
                        serviceContact = jsonObject.getString("kflxdh").toString(); //客服电话
                        shopGrade = ToolFun.F_StringToInt(jsonObject.getString("shopdj").toString()); //店铺等级
                        goodsName = jsonObject.getString("gname").toString(); //商品名称

                        // Fields that may arrive empty are checked first and given a fallback; the
                        // others go straight to ToolFun conversion.
                        if (jsonObject.getString("sppf").toString().equals("")) {
                            goodsRating = 0; //商品评分
                        } else {
                            goodsRating = ToolFun.F_StringToDdb(jsonObject.getString("sppf").toString()); //商品评分
                        }

                        if (jsonObject.getString("limitbuynum").toString().equals("")) {
                            purchaseLimit = 0; //每人限购数量
                        } else {
                            purchaseLimit = ToolFun.F_StringToInt(jsonObject.getString("limitbuynum").toString()); //每人限购数量
                        }

                        if (jsonObject.getString("bhsc").toString().equals("")) {
                            restockHours = 24; //补货时间
                        } else {
                            restockHours = ToolFun.F_StringToInt(jsonObject.getString("bhsc").toString()); //补货时间
                        }

                        // Joins two columns with a hyphen, so shoplx "A" and splxmc "B" give
                        // "A-B".
                        shopType = jsonObject.getString("shoplx").toString() + "-" + jsonObject.getString("splxmc").toString(); //店铺类型
                        goodsDescription = jsonObject.getString("gdescribe").toString(); //商品描述
                        // Turns the two-character sequence backslash-n in the text into a real
                        // line break; the next two fields get the same treatment.
                        goodsDescription = goodsDescription.replace("\\n", "\n");

                        salesDescription = jsonObject.getString("xscn").toString(); //销售说明
                        salesDescription = salesDescription.replace("\\n", "\n");

                        purchaseNotice = jsonObject.getString("zysm").toString(); //注意事项
                        purchaseNotice = purchaseNotice.replace("\\n", "\n");

                        shopUrl = jsonObject.getString("url").toString(); //商品网址

                        if (jsonObject.getString("yjfs").toString().equals("")) {
                            shipMethod = 0; //配送方式
                        } else {
                            shipMethod = ToolFun.F_StringToInt(jsonObject.getString("yjfs").toString()); //配送方式
                        }
                        imageUrl = jsonObject.getString("imgurl").toString(); //图片地址

                        if (jsonObject.getString("spje").toString().equals("")) {
                            price = 0; //价格
                        } else {
                            price = ToolFun.F_StringToDdb(jsonObject.getString("spje").toString()); //价格
                        }

                        if (jsonObject.getString("postage").toString().equals("")) {
                            postage = 0; //邮费
                        } else {
                            postage = ToolFun.F_StringToDdb(jsonObject.getString("postage").toString()); //邮费
                        }

                        if (jsonObject.getString("tcyf").toString().equals("")) {
                            groupFee = 0; //团长邮费
                        } else {
                            groupFee = ToolFun.F_StringToDdb(jsonObject.getString("tcyf").toString()); //团长邮费
                        }

                        if (jsonObject.getString("postagexs").toString().equals("")) {
                            postageFactor = 1; //邮费系数
                        } else {
                            postageFactor = ToolFun.F_StringToInt(jsonObject.getString("postagexs").toString()); //邮费系数
                        }
                        // Runs after both paths above, so a parsed 0 or -2 also ends up as 1.
                        if (postageFactor < 1) {
                            postageFactor = 1; //邮费系数 小于1 则赋1
                        }

                        if (jsonObject.getString("pricewdb").toString().equals("")) {
                            webPrice = 0; //建议售价
                        } else {
                            webPrice = ToolFun.F_StringToInt(jsonObject.getString("pricewdb").toString()); //建议售价
                        }

                        salesCount = ToolFun.F_StringToInt(jsonObject.getString("jysl").toString()); //销售数量
                        isGuaranteed = ToolFun.F_StringToInt(jsonObject.getString("isspgz").toString()); //是否保证

                        reviewer = jsonObject.getString("pjr").toString(); //评价人
                        // Reply and remark are always empty strings here; only reviewer, time,
                        // content and count come from the row.
                        reviewReply = "";
                        reviewTime = jsonObject.getString("plsj").toString();
                        reviewContent = jsonObject.getString("sppl").toString();
                        reviewRemark = "";
                        reviewCount = ToolFun.F_StringToInt(jsonObject.getString("pjsl").toString()); //评论数量

                        status = ToolFun.F_StringToInt(jsonObject.getString("state").toString()); //状态

                        //没有主页分类的情况返回-1
                        if (jsonObject.getString("zhycpf").toString().equals("")) {
                            ratingScore = -1; //主页分类
                        } else {
                            ratingScore = ToolFun.F_StringToInt(jsonObject.getString("zhycpf").toString()); //主页分类
                        }

                        //商家评分
                        double shopCorrelationPoint = 0;
                        if (jsonObject.getString("shoppf").toString().equals("")) {
                            shopCorrelationPoint = 0; //商家评分
                        } else {
                            shopCorrelationPoint = ToolFun.F_StringToDdb(jsonObject.getString("shoppf").toString()); //商家评分
                        }

                        // Zero covers both an empty shoppf and a real 0. Otherwise, for example,
                        // 4.5 is shown as "4.50".
                        if (shopCorrelationPoint == 0) {
                            ratingText = "还未评";
                        } else {
                            ratingText = String.format("%.2f", shopCorrelationPoint);
                        }

                        city = jsonObject.getString("szcs").toString(); //地址
                        province = jsonObject.getString("szsf").toString(); //省份
                        shopAddress = jsonObject.getString("shopdz").toString(); //商家地址

                        if (jsonObject.getString("dx").toString().equals("")) {
                            dxScore = 0; //地址经度 经度
                        } else {
                            dxScore = ToolFun.F_StringToDdb(jsonObject.getString("dx").toString()); //地址经度 经度
                        }

                        if (jsonObject.getString("dy").toString().equals("")) {
                            dyScore = 0; //地址纬度 纬度
                        } else {
                            dyScore = ToolFun.F_StringToDdb(jsonObject.getString("dy").toString()); //地址纬度 纬度
                        }

                        if (jsonObject.getString("urllength").toString().equals("")) {
                            urlLength = 1; //网址长度
                        } else {
                            urlLength = ToolFun.F_StringToInt(jsonObject.getString("urllength").toString()); //网址长度
                        }

                        wechatCorpId = jsonObject.getString("wxqyid").toString(); //微信企业号
                        wechatServiceUrl = jsonObject.getString("wxkfurl").toString(); //微信客服网址

                        // The two date fields go through F_StringDealNull, unlike the other text
                        // fields, which are used as returned.
                        estimatedShipDate = ToolFun.F_StringDealNull(jsonObject.getString("yjxjrq").toString()); //约计下架日期
                        deliveryDate = ToolFun.F_StringDealNull(jsonObject.getString("zwxfrq").toString()); //最晚消费日期

                        displayMode = ToolFun.F_StringToInt(jsonObject.getString("xxms").toString()); //显示方式
                        agentId = ToolFun.F_StringToInt(jsonObject.getString("dlsid").toString()); //当前代理等级
                        myPurchaseCount = ToolFun.F_StringToInt(jsonObject.getString("myjysl").toString()); //我的购买数量

                        //生成商品对象
                        shopInfo = new Item_ShopInfo(goodsId, shopId, shopShortName, shopBrand,
                                serviceContact, shopGrade, goodsName, goodsRating,
                                purchaseLimit, restockHours, shopType, goodsDescription,
                                salesDescription, purchaseNotice, shopUrl, shipMethod,
                                imageUrl, price, postage, groupFee,
                                postageFactor, webPrice, salesCount, isGuaranteed,
                                reviewer, reviewReply, reviewTime, reviewContent,
                                reviewRemark, reviewCount, status, ratingScore,
                                ratingText, city, province, shopAddress,
                                dxScore, dyScore, urlLength, wechatCorpId, wechatServiceUrl,
                                estimatedShipDate, deliveryDate, displayMode, agentId, myPurchaseCount);
                        //将赋值之后的对象传递到ArrayList中
                        items.add(shopInfo);

                    }

                    //数据返回后 通知主线程
                    Message message = new Message();
                    // Sent only after every row is added, so the receiver sees the full list at
                    // once.
                    message.what = messageWhat;
                    mHandler.sendMessage(message);

                } catch (Exception e) {
                    // Any exception in parsing lands here: bad JSON, a missing data array or
                    // field, or a conversion error. Rows added before the failure stay in items.
                    System.out.println(e.getMessage());
                    e.printStackTrace();

                    Message message = new Message();
                    // The same code 99 as onFailure, so the receiver cannot tell a network failure
                    // from a parse failure.
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
