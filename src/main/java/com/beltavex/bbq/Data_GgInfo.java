/*
 * Fetches one page of spec listings from the mall service on a worker thread and passes the parsed
 * rows to the caller through an Android Handler. run() builds a filter text from the category,
 * sub-category, region, keyword and spec filter given to the constructor. It encrypts that text
 * and the other query values, signs the body with MD5 over the sorted characters of timestamp plus
 * JSON, and posts it with OkHttp. The response callback parses each row into the instance fields
 * through the static accessors, builds an Item_ShGgInfo from them and appends it to itemList. It
 * then sends messageType to the handler on success, or 100 on any failure, so callers should read
 * getArrInfo() only after that message arrives.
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
 * Extends Thread, so start() runs run() once on a new thread. That thread only builds and enqueues
 * the request and then ends. Parsing happens later on an OkHttp callback thread, and the per-row
 * fields act as scratch storage reused for every element of the response, so after the loop they
 * hold the last parsed row.
 */
public class Data_GgInfo extends  Thread{
    /**
     * The initializer creates a Handler bound to the Looper of the constructing thread, which
     * Android requires that thread to have. The constructor then replaces it with the caller's
     * handler, so every result message goes to the handler passed in.
     */
    public Handler mHandler = new Handler();

    /**
     * The fields from here to productUseStatus are overwritten for each element of the response
     * array and then copied positionally into a new Item_ShGgInfo.
     */
    private int specId = 0;//规格Id
    private int status = 0;//竞价状态
    private int bidWdb = 0;//竞价金额
    private int productId = 0;//商品Id
    private int productSoldCount = 0;//商品已售数量
    private int clickCount = 0;//单击次数
    private String specName = "";//规格名称
    private String specType = "";//规格类型
    private String specIntro = "";//规格介绍
    private String specAddress = "";//规格地址
    private String specCover = "";//规格封面
    private String bidEndTime = "";//竞价结束时间
    private String groupName = "";//集团名称
    private int appointDoneCount = 0;//预约完成数量
    private int appointCount = 0;//预约数量
    private int specDesc = 0;//规格描述
    private int signupCount = 0;//签到数量
    private int signupNoAppointCount = 0;//签到未预约数量
    private int availableAppointPeople = 0;//可预约总人数
    private int appointedQty = 0;//已预约总数量
    private int sellAppointQty = 0;//卖预约总数量
    private String appointDeadline = "";//预约截至日期
    private String specNewDate = "";//规格新日期
    private double appointPrice = 0d;//预约销售单价
    private int appointValidDays = 0;//预约有效天数
    private int appointMode = 0;//预约方式
    private int shopId = 0;//门店Id
    private int agentId = 0;//代理商Id

    private int isFollowed = 0;//是否已关注
    private int remainingQty = 0;//剩余数量

    private String productName = "";//商品名称
    private String productSpec = "";//商品规格
    private double productPrice = 0d;//商品价格
    private int commissionMode = 0;//分成方式
    private double commissionValue = 0d;//分成值
    private int specRemainStock = 0;//规格剩余库存数量
    private int productDeductDb = 0;//商品抵扣万店币
    private int productLimitQty = 0;//商品限制数量
    private int specSoldQty = 0;//规格已售数量
    private int specBoughtQty = 0;//规格购买数量
    private String miniProgramId = "";//小程序Id
    private String webUrl = "";//Web地址
    private int extraCount = 0;//附加数量
    /**
     * Sent as encrypted decimal text together with a fixed page size of 20.
     */
    private int pageIndex = 0;//页索引
    private String productExpireDate = "";//商品过期日期
    private int productUseStatus = 0;//商品使用状态
    /**
     * Filled from the myyysl column of each row.
     */
    private int myAppointCount = 0;
    private int rowCount = 0;

    /**
     * Holds the most recently built row object. It is replaced on every loop pass just before
     * being appended to itemList.
     */
    private Item_ShGgInfo item ;
    /**
     * Filled on the OkHttp callback thread and never cleared. getArrInfo and getItemList both
     * return this same list, and it is complete only once the handler has received messageType.
     */
    private ArrayList<Item_ShGgInfo> itemList = new ArrayList<Item_ShGgInfo>();

    private String  tag ;
    /**
     * An empty value or 全部 means no main-category filter. 免费兑换 switches the filter to ismfyy=1
     * instead of a dlmc match.
     */
    private String mainCategory = "";//主分类
    /**
     * An empty value or 全部 means no sub-category filter. Any other value is matched exactly
     * against xlmc.
     */
    private String subCategory = "";//子分类
    /**
     * Distance for the current row, truncated to an int. It is set to 0 when either the device
     * latitude or the row's dx is 0.
     */
    private int distance = 0;//距离
    private String regionList = "";//地区列表
    /**
     * The device position given to the constructor and never changed by parsing. It is used only
     * as the origin for distance, and a latitude of 0 turns distance off for every row.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    /**
     * Only a non-empty regionA adds a region filter, which matches szcs against regionA OR
     * regionB. regionB on its own never adds a clause.
     */
    private String regionA = "";
    private String regionB = "";
    private String shopName = "";
    private int appointFreeze = 0;//预约冻结
    private int shopDeductCount = 0;//门店抵扣数量
    private int productBoughtCount = 0;//商品购买数量
    private String serviceContact = "";//客服联系人
    private String servicePhone = "";//客服电话
    private String shopAddress = "";//店铺地址
    private String shopLogo = "";//店铺标识图片
    /**
     * Sent as its own request header and not included in the MD5 signature input.
     */
    private String tokenSign = "";//令牌标识
    /**
     * Matched with LIKE against gxmc. Rows whose gxmc is empty or null pass whatever keyword is
     * given, and an empty keyword becomes '%%'.
     */
    private String keyword = "";//关键词
    /**
     * Inserted unquoted into the function-call text that becomes the encrypted table name; for
     * example, 5 gives IFN_ShGg_Info_All(5).
     */
    private int tableId = 0;//表Id
    /**
     * The Message.what value sent on success. Failures always send 100, so a caller that passes
     * 100 here cannot tell success from failure.
     */
    private int messageType;
    /**
     * An empty value selects the first family of filter texts. Any other value selects the second
     * family, which appends ggmc like '%value%' to each text.
     */
    private String specFilter = "";//规格过滤条件

    /**
     * Only stores the inputs and the handler; nothing is sent until the thread is started.
     * Latitude comes before longitude, and the two region strings are the last two arguments.
     */
    public Data_GgInfo(int TableId, String maincategory, String subcategory,String Specfilter, String Keyword ,int PageIndex,
                       Handler handler,int messagetype,String tokensign,double latitude,double longitude,String RegionA,String RegionB)
    {
        this.mainCategory = maincategory;
        this.subCategory = subcategory;
        this.mHandler = handler;
        this.messageType = messagetype;
        this.tokenSign = tokensign;
        this.specFilter = Specfilter;
        this.latitude = latitude;
        this.pageIndex = PageIndex;
        this.longitude = longitude;
        this.regionA = RegionA;
        this.regionB = RegionB;
        this.tableId = TableId;
        this.keyword = Keyword;
    }

    /**
     * Returns the live list, not a copy. Rows are appended on the OkHttp thread, so reading the
     * list before the handler message arrives may show only part of the page.
     */
    public ArrayList<Item_ShGgInfo> getArrInfo(){
        return itemList;
    }

    /**
     * Builds, signs and enqueues the request, then returns. The thread finishes before the
     * response arrives because enqueue is asynchronous, so the work after the request lives
     * entirely in the callback.
     */
    @Override
    public void run() {
        super.run();
        // The millisecond clock is cut to its first ten digits, which gives whole seconds while
        // the value has 13 digits; for example, 1234567890123 becomes 1234567890. The same string
        // feeds both the signature and the timeStamp header, so the two always agree.
        long timestamp = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        String ReTimeStamp = String.valueOf(timestamp).substring(0, 10);//时间戳截取前10位
        // A single SecretUtil instance encrypts every variable parameter. The cols and OrderBy
        // values further down are sent as fixed ciphertext without passing through encrypt.
        String appIds = secretUtil.encrypt("YOUR_APP_UUID");//appIds密文
        // tableId selects which rows the server function returns. The whole call text is encrypted
        // as the tablename parameter.
        String TableFunName = "WdhlMall.dbo.IFN_ShGg_Info_All(" + String.valueOf(tableId) + ")";
        String table = secretUtil.encrypt(TableFunName);//表名
        String Where = "";
        // Every filter input is passed through quoteLiteral before concatenation, so O'k becomes
        // O''k and stays inside its quoted literal. The equality checks below run on the quoted
        // copies, and quoting leaves values without quotes, such as 全部 and 免费兑换, unchanged.
        String keyword = quoteLiteral(this.keyword);
        String mainCategory = quoteLiteral(this.mainCategory);
        String subCategory = quoteLiteral(this.subCategory);
        String regionA = quoteLiteral(this.regionA);
        String regionB = quoteLiteral(this.regionB);
        String specFilter = quoteLiteral(this.specFilter);
       // This test reads the unquoted field. The two top-level branches are identical except that
       // the second appends a ggmc LIKE clause. For example, an empty specFilter, mainCategory 全部,
       // empty subCategory, empty regionA and keyword ab give: and xlzt=0 and (gxmc like '%ab%' or
       // gxmc='' or gxmc is null).
       if(this.specFilter.equals("")) {
           // A main category counts as selected when it is neither empty nor 全部.
           if (!mainCategory.equals("") && !mainCategory.equals("全部")) {
               if (!subCategory.equals("") && !subCategory.equals("全部")) {
                   // Whether a region filter is added depends only on regionA. regionB joins the
                   // OR only in branches where regionA is non-empty.
                   if (regionA.equals("")) {
                       // For 免费兑换, the main category is expressed as ismfyy=1 rather than as a
                       // dlmc match. For example, mainCategory 免费兑换 with subCategory X ends in:
                       // and ismfyy=1 and xlmc='X'.
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and xlmc='" + subCategory + "'";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and xlmc='"+subCategory+"'";
                       }
                   } else {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and xlmc='"+subCategory+"' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and xlmc='"+subCategory+"' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                       }
                   }
                   // Each leaf encrypts its finished text, so strwhere is always ciphertext. Any
                   // new branch needs the same encrypt call, or plain text would be sent.
                   Where = secretUtil.encrypt(Where);
               } else {
                   if (regionA.equals("")) {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "'";
                       }
                   } else {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                       }
                   }
                   Where = secretUtil.encrypt(Where);
               }
           } else {
               // No main-category filter here, so only the sub-category, keyword and region
               // clauses remain. 免费兑换 cannot reach this branch.
               if (!subCategory.equals("") && !subCategory.equals("全部")) {
                   if (regionA.equals("")) {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and xlmc='" + subCategory + "'";
                   } else {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and xlmc='" + subCategory + "' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                   }
                   Where = secretUtil.encrypt(Where);
               } else {
                   // Neither category is selected, so only the keyword clause and the optional
                   // region clause apply.
                   if (regionA.equals("")) {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null)";
                   } else {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%')";
                   }
                   Where = secretUtil.encrypt(Where);
               }
           }
       }else
       {
           // Same decision tree as the first branch, with ggmc like '%specFilter%' appended to
           // every text. A change to one tree usually needs the matching change in the other.
           if (!mainCategory.equals("") && !mainCategory.equals("全部")) {
               if (!subCategory.equals("") && !subCategory.equals("全部")) {
                   if (regionA.equals("")) {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and xlmc='"+subCategory+"' and ggmc like '%"+specFilter+"%'";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and xlmc='"+subCategory+"' and ggmc like '%"+specFilter+"%'";
                       }
                   } else {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and xlmc='"+subCategory+"' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and xlmc='"+subCategory+"' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                       }
                   }
                   Where = secretUtil.encrypt(Where);
               } else {
                   // Main category only: either dlmc or ismfyy=1 decides, plus the region and spec
                   // clauses.
                   if (regionA.equals("")) {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and ggmc like '%"+specFilter+"%'";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and ggmc like '%"+specFilter+"%'";
                       }
                   } else {
                       if (mainCategory.equals("免费兑换")) {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ismfyy=1 and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                       } else {
                           Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and dlmc='" + mainCategory + "' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                       }
                   }
                   Where = secretUtil.encrypt(Where);
               }
           } else {
               // Sub-category without a main category: an xlmc match plus the region and spec
               // clauses.
               if (!subCategory.equals("") && !subCategory.equals("全部")) {
                   if (regionA.equals("")) {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and xlmc='" + subCategory + "' and ggmc like '%"+specFilter+"%'";
                   } else {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and xlmc='" + subCategory + "' and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                   }
                   Where = secretUtil.encrypt(Where);
               } else {
                   // Only the keyword, the optional region clause and the spec filter apply.
                   if (regionA.equals("")) {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and ggmc like '%"+specFilter+"%'";
                   } else {
                       Where = "and xlzt=0 and (gxmc like '%" + keyword + "%' or gxmc='' or gxmc is null) and (szcs like '%" + regionA + "%' or szcs like '%" + regionB + "%') and ggmc like '%"+specFilter+"%'";
                   }
                   Where = secretUtil.encrypt(Where);
               }
           }
       }
        // Fixed ciphertext sent as it stands for the OrderBy parameter.
        String Order = "136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df";//排序
        // Both paging values are numbers encrypted as decimal text; the page size is always 20.
        String PageIndex = secretUtil.encrypt(String.valueOf(pageIndex));//页码
        String PageSize = secretUtil.encrypt("20");//每页条数

        // Fixed ciphertext for the cols parameter. The parser below reads keys such as id, jjzt
        // and ggmc by name, so every key read there must come back in each row or parsing fails.
        String columns = "29d6eb27de705381fc2030a2b216ea6532024689e2a6d2f3c9d12932e348bb61feca93af8ae107d7e93816a27155c6cf9182d7ae05e624ab81898c3cca9e906132b99b82cea301d9f03697ec4e68ea4a15f0e24ffd0ecf6ec84ef1359a92b4d2109cae2a494e770164d5387c87d00afb505b0e9ce03881a2c51cdf5797800c52495f918033444ccca1c6e29fffccada2e5653b1ecd5e3ae91177d9594027387bc432b943726a2394ecb710355a09a2c6f3d18a193f1b07bcdf59a909d3530f2f269abb248fb9e1f6cd31691d6c41d02f875a891ca6df91b89928d6419fb1b48f05e6b1929440cf515893f6afb8daa40c069d0d9602058b045f3b492c4f727ada210c2da0eb35d0a2efe61715aabcd9b7dbec9158009296c2bc7edc058f98aedb8a20d7ebf4cb0a60d356835bd158d0bf643e36f67850ecb533207e6f4cc50b0c34b0c92542994747465495ba9c8381629cb6bd62d6c9f1021c7cf40cc648c365b8f0b75acdcfd4fdd201c6133a1920addcd16b07783a8a03ddc9b08d0f3eebda3d3b09378a8686cfad562c1c45d7e7d36ca973bc0fc5f61802b13547d009d7e7";

        // Every value in this map is ciphertext. The map is serialized to JSON twice, once for
        // signing and once for the posted body.
        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("uuid", appIds);
        bodyParams.put("cols", columns);
        bodyParams.put("tablename", table);
        bodyParams.put("strwhere", Where);
        bodyParams.put("OrderBy",Order);
        bodyParams.put("PageIndex", PageIndex);
        bodyParams.put("PageSize", PageSize);

        // The signature is MD5 hex over timestamp plus body JSON with its characters sorted, so it
        // depends on the characters present but not on their order. For example, timestamp 21 and
        // body {} form 21{}, which sorts to 12{} before hashing.
        String jsonStr = JSON.toJSONString(bodyParams);//获取Json字符串
        String bodyStr = ReTimeStamp + jsonStr;
        char[] arrays = bodyStr.toCharArray();
        Arrays.sort(arrays);
        String str = String.valueOf(arrays);
        String md5Str = DigestUtils.md5Hex(str);
        //封装请求头
        Map<String, String> headerMaps = new HashMap<String, String>();
        headerMaps.put("appId", "YOUR_APP_ID");
        headerMaps.put("timeStamp", ReTimeStamp);
        headerMaps.put("signature", md5Str);
        jsonStr = JSON.toJSONString(headerMaps);
        String Url = "http://mall.example:7700/App/QueryPaginationList";
        // A new OkHttpClient is created per request, each with its own connection pool and
        // dispatcher.
        OkHttpClient client=new OkHttpClient();
        // Headers.Builder.add appends instead of replacing, so each name appears once here only
        // because each is added once.
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID"); //添加键值对 添加键值对，不会覆盖已有的数据
        headerBuilder.add("timeStamp", ReTimeStamp); //添加键值对 添加键值对，不会覆盖已有的数据
        headerBuilder.add("signature", md5Str);
        // The token travels only in this header and does not take part in the signature.
        headerBuilder.add("tokenSign", tokenSign);
        // The body serializes bodyParams again. The map has not changed since signing, so the
        // posted JSON is the same text that was signed.
        final Request request = new Request.Builder()
                .url(Url)
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(bodyParams).toString()))
                .build();
        // enqueue returns at once. Both callbacks run later on an OkHttp thread, which is why
        // results reach the caller only through mHandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or I/O failure sends what=100 and adds no rows.
                Message message = new Message();
                message.what = 100;
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // Reads the whole body as a string. onResponse runs for any HTTP status, so an
                // error page also reaches the JSON parse and ends in the catch with 100.
                String string = response.body().string();
                try {
                    JSONObject jsonObjs = new JSONObject(string);
                    jsonObjs.length();
                    // getJSONArray throws if data is missing or is not an array, which also lands
                    // in the catch. An empty array adds no rows but still sends messageType.
                    JSONArray jsonArray = jsonObjs.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        // Each getString throws JSONException when its key is absent, which aborts
                        // the loop. Rows already appended stay in itemList even though the handler
                        // then receives 100.
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        // The order of the set calls matters only where a later step reads back an
                        // earlier value, as in the date trimming, the distance and the remaining
                        // quantity.
                        setSpecId(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("id").toString()));
                        setStatus(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("jjzt").toString()));
                        setBidWdb(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("jjwdb").toString()));
                        setProductId(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("spid").toString()));
                        setProductSoldCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("spyssl").toString()));
                        setClickCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("djcs").toString()));
                        setSpecName(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("ggmc").toString()));
                        setSpecType(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("gglx").toString()));
                        setSpecIntro(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("ggjj").toString()));
                        setSpecAddress(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("ggdz").toString()));
                        setSpecCover(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("ggfm").toString()));
                        setBidEndTime(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("jjjssj").toString()));
                        setGroupName(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("gname").toString()));
                        // The counts for appointments, sign-ups and quantities are parsed as ints
                        // through the same converter.
                        setAppointDoneCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("yywcsl").toString()));
                        setAppointCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("yysl").toString()));
                        setSpecDesc(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("ggms").toString()));
                        setSignupCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("qdnum").toString()));
                        setSignupNoAppointCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("qdwyynum").toString()));
                        setAvailableAppointPeople(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("kyyzrs").toString()));
                        setAppointedQty(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("ryyxzsl").toString()));
                        setSellAppointQty(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("mcyyzdsl").toString()));
                        // Keeps the part before the first space and replaces slashes with dashes,
                        // so a value shaped Y/M/D followed by a time becomes Y-M-D. An empty value
                        // skips the trimming because it holds nothing to split.
                        setAppointDeadline(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("yyjzrq").toString()));
                        if (!getAppointDeadline(Data_GgInfo.this).equals(""))
                        {
                            String[] date = getAppointDeadline(Data_GgInfo.this).split(" ");//字符串拆分
                            setAppointDeadline(Data_GgInfo.this, date[0]);
                            setAppointDeadline(Data_GgInfo.this, getAppointDeadline(Data_GgInfo.this).replace("/","-"));
                        }
                        // ggxjrq gets the same split-and-dash trimming as yyjzrq.
                        setSpecNewDate(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("ggxjrq").toString()));
                        if (!getSpecNewDate(Data_GgInfo.this).equals(""))
                        {
                            String[] date = getSpecNewDate(Data_GgInfo.this).split(" ");//字符串拆分
                            setSpecNewDate(Data_GgInfo.this, date[0]);
                            setSpecNewDate(Data_GgInfo.this, getSpecNewDate(Data_GgInfo.this).replace("/","-"));
                        }
                        // Price-like columns use the double converter, while counts and ids use
                        // the int converter.
                        setAppointPrice(Data_GgInfo.this, ToolFun.F_StringToDdb(jsonObj.getString("yycsdj").toString()));
                        setAppointValidDays(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("yyyxblts").toString()));
                        setAppointMode(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("yyfs").toString()));
                        setRegionList(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("szcs").toString()));
                        // dx and dy stay in locals and are passed straight to the row object
                        // rather than stored in fields.
                        double itemLatidude = ToolFun.F_StringToDdb(jsonObj.getString("dx").toString());
                        double itemLongitude = ToolFun.F_StringToDdb(jsonObj.getString("dy").toString());
                        // Distance is computed only when both the device latitude and the row's dx
                        // are non-zero; otherwise 0 is stored.
                        if (getLatitude(Data_GgInfo.this)!=0.000f && itemLatidude != 0.000f) {
                            // The row point is built with dy as the first LatLng argument and dx
                            // as the second. The float result is truncated by the cast, so 1234.9
                            // becomes 1234.
                            int dis = (int)AMapUtils.calculateLineDistance(new LatLng(getLatitude(Data_GgInfo.this), getLongitude(Data_GgInfo.this)), new LatLng(itemLongitude, itemLatidude));
                            setDistance(Data_GgInfo.this, dis);//距离
                        }else{
                            setDistance(Data_GgInfo.this, 0);//距离
                        }
                        setAppointFreeze(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("yysxwdb").toString()));
                        setShopName(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("shopname").toString()));
                        setIsFollowed(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("isgz").toString()));
                        // zyysl is used only to derive remainingQty and is not stored.
                        // availableAppointPeople must already hold the kyyzrs value parsed above.
                        int Qty = ToolFun.F_StringToInt(jsonObj.getString("zyysl").toString());
                        // A negative remainder is clamped to 0. For example, kyyzrs 10 with zyysl
                        // 13 gives -3 and then 0, while 10 with 4 gives 6.
                        setRemainingQty(Data_GgInfo.this, getAvailableAppointPeople(Data_GgInfo.this) - Qty);
                        if(getRemainingQty(Data_GgInfo.this)<0)
                            setRemainingQty(Data_GgInfo.this, 0);
                        setShopId(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("shopid").toString()));
                        setAgentId(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("dlsid").toString()));
                        setShopDeductCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("dpdzsl").toString()));
                        setProductBoughtCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("spygmsl").toString()));
                        setMyAppointCount(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("myyysl").toString()));
                        setServiceContact(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("kflxr").toString()));
                        setServicePhone(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("kflxdh").toString()));
                        setShopAddress(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("shopdz").toString()));
                        setShopLogo(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("shopsb").toString()));
                        setProductName(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("spmc").toString()));
                        setProductSpec(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("spggxh").toString()));
                        setProductPrice(Data_GgInfo.this, ToolFun.F_StringToDdb(jsonObj.getString("spdj").toString()));
                        setCommissionMode(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("fcfs").toString()));
                        setCommissionValue(Data_GgInfo.this, ToolFun.F_StringToDdb(jsonObj.getString("fcvalue").toString()));
                        setSpecRemainStock(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("ggspsysl").toString()));
                        setProductDeductDb(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("spdkwdb").toString()));
                        setProductLimitQty(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("sprxgsl").toString()));
                        setSpecSoldQty(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("ggspyssl").toString()));
                        setSpecBoughtQty(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("ggspygmsl").toString()));
                        setMiniProgramId(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("wxxcxid").toString()));
                        setWebUrl(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("weburl").toString()));
                        setProductExpireDate(Data_GgInfo.this, ToolFun.F_StringDealNull(jsonObj.getString("spzwhxrq").toString()));
                        // This is the last field set for the row. The Item_ShGgInfo constructor
                        // that follows takes its values positionally in its own order, for example
                        // bidEndTime before groupName and specCover after it, so any added column
                        // must be inserted at the matching position.
                        setProductUseStatus(Data_GgInfo.this, ToolFun.F_StringToInt(jsonObj.getString("spsyzt").toString()));
                        //封装实体
                        setItem(Data_GgInfo.this, new Item_ShGgInfo(getSpecId(Data_GgInfo.this),getStatus(Data_GgInfo.this),getBidWdb(Data_GgInfo.this),getProductId(Data_GgInfo.this),getProductSoldCount(Data_GgInfo.this),getClickCount(Data_GgInfo.this),getSpecName(Data_GgInfo.this),getSpecType(Data_GgInfo.this),getSpecIntro(Data_GgInfo.this),getSpecAddress(Data_GgInfo.this),getBidEndTime(Data_GgInfo.this),
                                getGroupName(Data_GgInfo.this),getSpecCover(Data_GgInfo.this),getAppointDoneCount(Data_GgInfo.this),getAppointCount(Data_GgInfo.this),getSpecDesc(Data_GgInfo.this),getSignupCount(Data_GgInfo.this),getSignupNoAppointCount(Data_GgInfo.this),getAvailableAppointPeople(Data_GgInfo.this),getAppointedQty(Data_GgInfo.this),getSellAppointQty(Data_GgInfo.this),getAppointDeadline(Data_GgInfo.this),getSpecNewDate(Data_GgInfo.this),
                                getAppointPrice(Data_GgInfo.this),getAppointValidDays(Data_GgInfo.this),getAppointMode(Data_GgInfo.this),getDistance(Data_GgInfo.this),getRegionList(Data_GgInfo.this),getShopName(Data_GgInfo.this),itemLatidude,itemLongitude,getAppointFreeze(Data_GgInfo.this),getIsFollowed(Data_GgInfo.this),getRemainingQty(Data_GgInfo.this),getShopId(Data_GgInfo.this),getAgentId(Data_GgInfo.this),
                                getShopDeductCount(Data_GgInfo.this),getProductBoughtCount(Data_GgInfo.this),getMyAppointCount(Data_GgInfo.this),getServiceContact(Data_GgInfo.this),getServicePhone(Data_GgInfo.this),getShopAddress(Data_GgInfo.this),getShopLogo(Data_GgInfo.this),getProductName(Data_GgInfo.this),getProductSpec(Data_GgInfo.this),getProductPrice(Data_GgInfo.this),
                                getCommissionMode(Data_GgInfo.this),getCommissionValue(Data_GgInfo.this),getSpecRemainStock(Data_GgInfo.this),getProductDeductDb(Data_GgInfo.this),getProductLimitQty(Data_GgInfo.this),getMiniProgramId(Data_GgInfo.this),getWebUrl(Data_GgInfo.this),getSpecSoldQty(Data_GgInfo.this),getSpecBoughtQty(Data_GgInfo.this),extraCount,
                                getProductExpireDate(Data_GgInfo.this),getProductUseStatus(Data_GgInfo.this)));
                        //添加实体进入集合
                        getItemList(Data_GgInfo.this).add(getItem(Data_GgInfo.this));
                    }
                    // Sent only after every row has been parsed and appended, so a handler
                    // receiving messageType sees the complete page.
                    Message message = new Message();
                    message.what = getMessageType(Data_GgInfo.this);
                    mHandler.sendMessage(message);
                }catch(Exception e){
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Doubles each single quote so a value can sit inside a '...' literal in the filter text; for
     * example, it's becomes it''s. A null value is returned as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * These are static package-private accessors that take the instance explicitly, and the
     * callback calls them with Data_GgInfo.this. Each one reads or writes a single field without
     * conversion or checks.
     */
    static int getMyAppointCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.myAppointCount;
    }

    static void setIsFollowed(Data_GgInfo data_ggInfo, int isFollowed) {
        data_ggInfo.isFollowed = isFollowed;
    }

    static int getAppointedQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointedQty;
    }

    static void setBidWdb(Data_GgInfo data_ggInfo, int bidWdb) {
        data_ggInfo.bidWdb = bidWdb;
    }

    static int getShopId(Data_GgInfo data_ggInfo) {
        return data_ggInfo.shopId;
    }

    static void setStatus(Data_GgInfo data_ggInfo, int status) {
        data_ggInfo.status = status;
    }

    static int getProductId(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productId;
    }

    /**
     * The parser stores 0 here when either coordinate needed for the distance is 0.
     */
    static void setDistance(Data_GgInfo data_ggInfo, int distance) {
        data_ggInfo.distance = distance;
    }

    static int getProductUseStatus(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productUseStatus;
    }

    static void setProductBoughtCount(Data_GgInfo data_ggInfo, int productBoughtCount) {
        data_ggInfo.productBoughtCount = productBoughtCount;
    }

    static int getProductSoldCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productSoldCount;

    }

    static void setMyAppointCount(Data_GgInfo data_ggInfo, int myAppointCount) {
        data_ggInfo.myAppointCount = myAppointCount;
    }

    static int getSignupNoAppointCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.signupNoAppointCount;
    }

    static void setAppointedQty(Data_GgInfo data_ggInfo, int appointedQty) {
        data_ggInfo.appointedQty = appointedQty;
    }

    static int getAppointMode(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointMode;
    }

    static void setShopId(Data_GgInfo data_ggInfo, int shopId) {
        data_ggInfo.shopId = shopId;
    }

    static int getAppointFreeze(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointFreeze;
    }

    static void setProductId(Data_GgInfo data_ggInfo, int productId) {
        data_ggInfo.productId = productId;
    }

    /**
     * Read right after the subtraction to apply the clamp, so the field can briefly hold a
     * negative value.
     */
    static int getRemainingQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.remainingQty;
    }

    static void setProductUseStatus(Data_GgInfo data_ggInfo, int productUseStatus) {
        data_ggInfo.productUseStatus = productUseStatus;
    }

    static int getAppointValidDays(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointValidDays;
    }

    static void setProductSoldCount(Data_GgInfo data_ggInfo, int productSoldCount) {
        data_ggInfo.productSoldCount = productSoldCount;
    }

    /**
     * Read while computing remainingQty, so kyyzrs must be parsed before zyysl is used.
     */
    static int getAvailableAppointPeople(Data_GgInfo data_ggInfo) {
        return data_ggInfo.availableAppointPeople;
    }

    static void setSignupNoAppointCount(Data_GgInfo data_ggInfo, int signupNoAppointCount) {
        data_ggInfo.signupNoAppointCount = signupNoAppointCount;
    }

    static String getSpecAddress(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specAddress;
    }

    static void setAppointMode(Data_GgInfo data_ggInfo, int appointMode) {
        data_ggInfo.appointMode = appointMode;
    }

    static String getSpecCover(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specCover;

    }

    static void setAppointFreeze(Data_GgInfo data_ggInfo, int appointFreeze) {
        data_ggInfo.appointFreeze = appointFreeze;
    }

    static String getSpecIntro(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specIntro;
    }

    /**
     * Receives the raw difference first and 0 afterwards if that difference was negative.
     */
    static void setRemainingQty(Data_GgInfo data_ggInfo, int remainingQty) {
        data_ggInfo.remainingQty = remainingQty;
    }

    static String getSpecType(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specType;
    }

    static void setAppointValidDays(Data_GgInfo data_ggInfo, int appointValidDays) {
        data_ggInfo.appointValidDays = appointValidDays;
    }

    static String getProductSpec(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productSpec;
    }

    static void setAvailableAppointPeople(Data_GgInfo data_ggInfo, int availableAppointPeople) {
        data_ggInfo.availableAppointPeople = availableAppointPeople;
    }

    static String getProductName(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productName;
    }

    static void setSpecAddress(Data_GgInfo data_ggInfo, String specAddress) {
        data_ggInfo.specAddress = specAddress;
    }

    static String getSpecNewDate(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specNewDate;
    }

    static void setSpecCover(Data_GgInfo data_ggInfo, String specCover) {
        data_ggInfo.specCover = specCover;
    }

    static String getBidEndTime(Data_GgInfo data_ggInfo) {
        return data_ggInfo.bidEndTime;

    }

    static void setSpecIntro(Data_GgInfo data_ggInfo, String specIntro) {
        data_ggInfo.specIntro = specIntro;
    }

    /**
     * Read several times during date trimming, and the value changes between those reads.
     */
    static String getAppointDeadline(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointDeadline;
    }

    static void setSpecType(Data_GgInfo data_ggInfo, String specType) {
        data_ggInfo.specType = specType;
    }

    static String getSpecName(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specName;
    }

    static void setProductSpec(Data_GgInfo data_ggInfo, String productSpec) {
        data_ggInfo.productSpec = productSpec;
    }

    static String getShopAddress(Data_GgInfo data_ggInfo) {
        return data_ggInfo.shopAddress;
    }

    static void setProductName(Data_GgInfo data_ggInfo, String productName) {
        data_ggInfo.productName = productName;
    }

    static String getServicePhone(Data_GgInfo data_ggInfo) {
        return data_ggInfo.servicePhone;
    }

    /**
     * Called up to three times per row: with the raw value, then the date part, then the dashed
     * form.
     */
    static void setSpecNewDate(Data_GgInfo data_ggInfo, String specNewDate) {
        data_ggInfo.specNewDate = specNewDate;
    }

    static String getServiceContact(Data_GgInfo data_ggInfo) {
        return data_ggInfo.serviceContact;
    }

    static void setBidEndTime(Data_GgInfo data_ggInfo, String bidEndTime) {
        data_ggInfo.bidEndTime = bidEndTime;
    }

    static String getShopName(Data_GgInfo data_ggInfo) {
        return data_ggInfo.shopName;
    }

    /**
     * Called up to three times per row: with the raw value, then the date part, then the dashed
     * form.
     */
    static void setAppointDeadline(Data_GgInfo data_ggInfo, String appointDeadline) {
        data_ggInfo.appointDeadline = appointDeadline;
    }

    /**
     * Returns the same list as getArrInfo, typed as a raw ArrayList, so adds made through it are
     * not checked for element type.
     */
    static ArrayList getItemList(Data_GgInfo data_ggInfo) {
        return data_ggInfo.itemList;
    }

    static String getShopLogo(Data_GgInfo data_ggInfo) {
        return data_ggInfo.shopLogo;
    }

    static void setSpecName(Data_GgInfo data_ggInfo, String specName) {
        data_ggInfo.specName = specName;
    }

    static double getProductPrice(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productPrice;
    }

    static String getGroupName(Data_GgInfo data_ggInfo) {
        return data_ggInfo.groupName;
    }

    static void setShopAddress(Data_GgInfo data_ggInfo, String shopAddress) {
        data_ggInfo.shopAddress = shopAddress;
    }

    static double getCommissionValue(Data_GgInfo data_ggInfo) {
        return data_ggInfo.commissionValue;
    }

    static String getProductExpireDate(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productExpireDate;
    }

    static void setServicePhone(Data_GgInfo data_ggInfo, String servicePhone) {
        data_ggInfo.servicePhone = servicePhone;
    }

    /**
     * Returns the constructor input, which parsing never changes, so every row uses the same
     * origin for distance.
     */
    static double getLatitude(Data_GgInfo data_ggInfo) {
        return data_ggInfo.latitude;
    }

    static String getRegionList(Data_GgInfo data_ggInfo) {
        return data_ggInfo.regionList;
    }

    static void setServiceContact(Data_GgInfo data_ggInfo, String serviceContact) {
        data_ggInfo.serviceContact = serviceContact;
    }

    /**
     * Paired with getLatitude as the device point in the distance call.
     */
    static double getLongitude(Data_GgInfo data_ggInfo) {
        return data_ggInfo.longitude;

    }

    static String getMiniProgramId(Data_GgInfo data_ggInfo) {
        return data_ggInfo.miniProgramId;
    }

    static void setShopName(Data_GgInfo data_ggInfo, String shopName) {
        data_ggInfo.shopName = shopName;
    }

    static double getAppointPrice(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointPrice;
    }

    static String getWebUrl(Data_GgInfo data_ggInfo) {
        return data_ggInfo.webUrl;
    }

    static void setShopLogo(Data_GgInfo data_ggInfo, String shopLogo) {
        data_ggInfo.shopLogo = shopLogo;
    }

    static int getAppointDoneCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointDoneCount;
    }

    /**
     * Read only after a page parses without an exception, to set Message.what.
     */
    static int getMessageType(Data_GgInfo data_ggInfo) {
        return data_ggInfo.messageType;
    }

    static void setGroupName(Data_GgInfo data_ggInfo, String groupName) {
        data_ggInfo.groupName = groupName;
    }

    static int getSellAppointQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.sellAppointQty;
    }

    /**
     * Returns the row object just built, which the loop then appends to the list.
     */
    static Item_ShGgInfo getItem(Data_GgInfo data_ggInfo) {
        return data_ggInfo.item;
    }

    static void setProductExpireDate(Data_GgInfo data_ggInfo, String productExpireDate) {
        data_ggInfo.productExpireDate = productExpireDate;
    }

    static int getAgentId(Data_GgInfo data_ggInfo) {
        return data_ggInfo.agentId;
    }

    static void setProductPrice(Data_GgInfo data_ggInfo, double productPrice) {
        data_ggInfo.productPrice = productPrice;
    }

    static void setRegionList(Data_GgInfo data_ggInfo, String regionList) {
        data_ggInfo.regionList = regionList;
    }

    static int getShopDeductCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.shopDeductCount;
    }

    static void setCommissionValue(Data_GgInfo data_ggInfo, double commissionValue) {
        data_ggInfo.commissionValue = commissionValue;
    }

    static void setMiniProgramId(Data_GgInfo data_ggInfo, String miniProgramId) {
        data_ggInfo.miniProgramId = miniProgramId;
    }

    static int getAppointCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.appointCount;
    }

    static void setAppointPrice(Data_GgInfo data_ggInfo, double appointPrice) {
        data_ggInfo.appointPrice = appointPrice;
    }

    static void setWebUrl(Data_GgInfo data_ggInfo, String webUrl) {
        data_ggInfo.webUrl = webUrl;
    }

    static int getClickCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.clickCount;

    }

    static void setAppointDoneCount(Data_GgInfo data_ggInfo, int appointDoneCount) {
        data_ggInfo.appointDoneCount = appointDoneCount;
    }

    /**
     * Replaces the previous row object, while the list keeps the earlier ones.
     */
    static void setItem(Data_GgInfo data_ggInfo, Item_ShGgInfo item) {
        data_ggInfo.item = item;
    }

    static int getSpecDesc(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specDesc;
    }

    static void setSellAppointQty(Data_GgInfo data_ggInfo, int sellAppointQty) {
        data_ggInfo.sellAppointQty = sellAppointQty;
    }

    static int getCommissionMode(Data_GgInfo data_ggInfo) {
        return data_ggInfo.commissionMode;
    }

    static void setAgentId(Data_GgInfo data_ggInfo, int agentId) {
        data_ggInfo.agentId = agentId;
    }

    static int getProductLimitQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productLimitQty;
    }

    static void setShopDeductCount(Data_GgInfo data_ggInfo, int shopDeductCount) {
        data_ggInfo.shopDeductCount = shopDeductCount;
    }

    static int getSpecRemainStock(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specRemainStock;
    }

    static void setAppointCount(Data_GgInfo data_ggInfo, int appointCount) {
        data_ggInfo.appointCount = appointCount;
    }

    static int getProductDeductDb(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productDeductDb;
    }

    static void setClickCount(Data_GgInfo data_ggInfo, int clickCount) {
        data_ggInfo.clickCount = clickCount;
    }

    static int getSpecSoldQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specSoldQty;
    }

    static void setSpecDesc(Data_GgInfo data_ggInfo, int specDesc) {
        data_ggInfo.specDesc = specDesc;
    }

    static int getSpecBoughtQty(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specBoughtQty;
    }

    static void setCommissionMode(Data_GgInfo data_ggInfo, int commissionMode) {
        data_ggInfo.commissionMode = commissionMode;
    }

    static int getSignupCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.signupCount;
    }

    static void setProductLimitQty(Data_GgInfo data_ggInfo, int productLimitQty) {
        data_ggInfo.productLimitQty = productLimitQty;
    }

    static int getSpecId(Data_GgInfo data_ggInfo) {
        return data_ggInfo.specId;
    }

    static void setSpecRemainStock(Data_GgInfo data_ggInfo, int specRemainStock) {
        data_ggInfo.specRemainStock = specRemainStock;
    }

    static int getIsFollowed(Data_GgInfo data_ggInfo) {
        return data_ggInfo.isFollowed;
    }

    static void setProductDeductDb(Data_GgInfo data_ggInfo, int productDeductDb) {
        data_ggInfo.productDeductDb = productDeductDb;
    }

    static int getBidWdb(Data_GgInfo data_ggInfo) {
        return data_ggInfo.bidWdb;
    }

    static void setSpecSoldQty(Data_GgInfo data_ggInfo, int specSoldQty) {
        data_ggInfo.specSoldQty = specSoldQty;
    }

    static int getStatus(Data_GgInfo data_ggInfo) {
        return data_ggInfo.status;
    }

    static void setSpecBoughtQty(Data_GgInfo data_ggInfo, int specBoughtQty) {
        data_ggInfo.specBoughtQty = specBoughtQty;
    }

    static int getDistance(Data_GgInfo data_ggInfo) {
        return data_ggInfo.distance;
    }

    static void setSignupCount(Data_GgInfo data_ggInfo, int signupCount) {
        data_ggInfo.signupCount = signupCount;
    }

    static int getProductBoughtCount(Data_GgInfo data_ggInfo) {
        return data_ggInfo.productBoughtCount;
    }

    /**
     * The first setter called for each row, with the id column.
     */
    static void setSpecId(Data_GgInfo data_ggInfo, int specId) {
        data_ggInfo.specId = specId;
    }
}
