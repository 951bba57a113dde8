/*
 * Runs one paged query for shop spec listings on a background thread and turns each returned row
 * into an Item_ShGgInfo for the caller. The constructor only stores the filters, page number,
 * current location, token and callback Handler; starting the thread runs run(), which builds the
 * encrypted parameter map, signs it with a timestamp and enqueues an OkHttp POST. The callback
 * runs on OkHttp's worker thread and reuses the instance fields as scratch space for each row
 * before appending the row to the list behind getArrInfo(). On success the caller's Handler gets
 * messageWhat, and on network or parse failure it gets 100, so the list should be read only after
 * that message arrives.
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

//定义获取数据线程
public class Data_GgInfo_Gz extends Thread {
    //定义消息接口对象
    public Handler mHandler = new Handler();
    /**
     * Message code sent only on successful parsing; failures always send 100, so callers need a
     * different value to tell the two outcomes apart.
     */
    private int messageWhat;
    //定义变量
    private int recordId = 0;
    /**
     * From here down, most fields are per-row scratch values that are overwritten for each element
     * of the response array and copied into a new Item_ShGgInfo, so after parsing they hold only
     * the last row's values.
     */
    private int jjStatus = 0;
    private int jjWdb = 0;
    private int productId = 0;
    private int productSoldQty = 0;
    private int clickCount = 0;
    private String specName = "";
    private String specType = "";
    private String specBrief = "";
    private String specAddress = "";
    private String specCover = "";
    private String jjEndTime = "";
    private String groupName = "";
    private int reservationDoneCount = 0;
    private int reservationCount = 0;
    private int specDescription = 0;

    private int signupNum = 0;
    private int signupUnreservedNum = 0;
    private int availableReserveNum = 0;
    private int reserveLimitNum = 0;
    private int selfReserveNum = 0;
    private String reserveDeadline = "";
    private String specAddedDate = "";
    private double reserveInitPrice = 0;
    private int reserveValidDays = 0;
    private int reserveMode = 0;
    private int shopId = 0;
    private int agentId = 0;

    /**
     * Straight-line distance in whole meters from the caller's position to the row's coordinates,
     * or 0 when no distance is computed.
     */
    private int distanceMeters = 0;
    private String sizeConfig = "";
    private String shopName = "";
    /**
     * Set to 1 for every parsed row.
     */
    private int loadedFlag = 0;
    /**
     * Quantity still open, computed from three row fields and clamped so it never goes below 0.
     */
    private int remainingCount = 0;
    private int shopDiscountNum = 0;
    private int myReservedNum = 0;
    private int productPurchasedNum = 0;
    private String shopAddress = "";
    private String shopSign = "";

    private String productName = "";
    private String productModel = "";
    private double productPrice = 0;
    private int specStockLeft = 0;
    private int commissionMode = 0;
    private double commissionValue = 0;
    private int productLockedNum = 0;
    private int productLimitNum = 0;
    private int specBookedNum = 0;
    private int specPurchasedNum = 0;
    private String miniProgramId = "";
    private String webUrl = "";
    private String productExpiryDate = "";
    private int productUsageState = 0;

    private String agentName = "";
    private String searchName = "";
    private int spareCount = 0;
    /**
     * Page number sent as PageIndex, with a fixed page size of 20.
     */
    private int pageIndex = 0;


    /**
     * Sent as the tokenSign header; it is not part of the signed text.
     */
    private String token = "";

    /**
     * Filled only inside onResponse, and getArrInfo returns this same live list rather than a
     * copy.
     */
    private ArrayList<Item_ShGgInfo> resultList = new ArrayList<Item_ShGgInfo>(); //创建一个items列表
    public ArrayList<Item_ShGgInfo> getArrInfo() {return resultList;}

    private int spareIndex = 0;
    private String spareText = "";

    /**
     * A latitude of 0 is treated as "no location", and the distance for every row is then 0.
     */
    private double myLatitude = 0;
    private double myLongitude = 0;

    private String receiverName = "";
    private String receiverPhone = "";

    //定义单个展位的实体对象
    private Item_ShGgInfo currentItem;


    private int reserveWindowCount = 0;
    /**
     * Embedded as the argument of the table-function text sent as tablename.
     */
    private int queryKind = 0;


    /**
     * Does no network work itself; the query starts only when the thread is started.
     */
    public Data_GgInfo_Gz(int v_Kind, String v_Id, String v_Name, int v_PageIndex, Handler v_Hand, int v_What, String v_Token, double v_MyLat, double v_MyLon)
    {
        agentName = v_Id;
        // The "全部" value means no agent filter, so an empty agentName later drops the dlmc clause
        // from the condition.
        if(v_Id.equals("全部")){
            agentName = "";
        }
        //接收传过来的父界面handler对象
        mHandler = v_Hand;
        //接收传过来的父界面Messag what
        messageWhat = v_What;

        //传递变量
        token = v_Token;
        searchName = v_Name;
        myLatitude = v_MyLat;
        pageIndex = v_PageIndex;  //传递第几页查询
        myLongitude = v_MyLon;  //传递当前经度

        queryKind = v_Kind;  //传递商品list类型
    }


    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable was supplied, so the call has no effect
        // on the query.
        super.run();

        long timeStamp = new Date().getTime();
        String newTimeStamp = String.valueOf(timeStamp);
        // The millisecond timestamp has 13 digits, so its first 10 digits are whole seconds, e.g.
        // "1234567890123" becomes "1234567890"; the same seconds string is used in both the
        // signature and the timeStamp header.
        String newTimeStampX = newTimeStamp.substring(0, 10);
        // Appended to the uuid plaintext before encryption, so 0 yields a plaintext ending in
        // "_0".
        int verControl = 0;
        SecretUtil secretUtil = new SecretUtil();
        String strUuid = secretUtil.encrypt("YOUR_APP_UUID_" + String.valueOf(verControl));
        //参数：表名(固定值，不能更改)
        String strTable = "WdhlMall.dbo.IFN_ShGg_Info_Gz(" + String.valueOf(queryKind) + ")";
        //参数：条件(根据具体情况组装条件)，单引号转义
        String safeSearchName = searchName.replace("'", "''");
        // Doubling single quotes keeps a value inside its quoted literal, e.g. a'b is sent as
        // 'a''b'.
        String safeAgentName = agentName.replace("'", "''");
        String condition = "";
        // With both filters empty the condition is empty and no status clause is sent; any filter
        // also adds dlzt=0 and xlzt=0, and each fragment begins with "and".
        if (searchName.equals("")) {
            if (agentName.equals("")) {
                condition = "";
            } else {
                condition = "and dlzt=0 and xlzt=0 and dlmc='" + safeAgentName + "'";
            }
        } else {
            if (agentName.equals("")) {
                // Wildcards on both sides make this a substring match on ggmc, e.g. a search of x
                // becomes like '%x%'.
                condition = "and dlzt=0 and xlzt=0 and ggmc like '%" + safeSearchName + "%'";
            } else {
                condition = "and dlzt=0 and xlzt=0 and ggmc like '%" + safeSearchName + "%' and dlmc='" + safeAgentName + "'";
            }
        }
        //参数：当前页码
        int index = pageIndex;
        //参数：分页每页数量
        int size = 20;

        //对要传递的数据进行加密
        final Map<String, String> params = new HashMap<>();
        params.put("uuid", strUuid);
        // cols and OrderBy are fixed precomputed strings, while the other values go through
        // secretUtil.encrypt on each run.
        params.put("cols", "29d6eb27de705381fc2030a2b216ea6532024689e2a6d2f3c9d12932e348bb61feca93af8ae107d7e93816a27155c6cf9182d7ae05e624ab81898c3cca9e906132b99b82cea301d9f03697ec4e68ea4a15f0e24ffd0ecf6ec84ef1359a92b4d2109cae2a494e770164d5387c87d00afb505b0e9ce03881a2c51cdf5797800c52495f918033444ccca1c6e29fffccada2e5653b1ecd5e3ae91177d9594027387bc432b943726a2394ecb710355a09a2c6f3d18a193f1b07bcdf59a909d3530f2f269abb248fb9e1f6cd31691d6c41d02f875a891ca6df91b89928d6419fb1b48f437d367ec85b4d5024a01be89ae48175bedf9f859d6f53adb9239c13557003535079e3872477510f42f847f37d01006c8915255d7ceef5b6b344db6cdbddc7b7866c5c6f13699e539bb812754781a74f9142eb78c77827e3f8b4e45c90cec4b04bdaaaa64d442ebf473ce081ba3e98722b0eb3e74145971ef21f43a4f37a859159fce7a30287b80add4d3dd96215ac5745878b6b928460ea8ff192ab2f95b51a69bb521d960b3ccd9a1137f28c359d7d");
        params.put("tablename", secretUtil.encrypt(strTable));
        params.put("strwhere", secretUtil.encrypt(condition));
        params.put("OrderBy", "136abf3a910abe4f791a90255a99d380d68d6afa3f8b71e112ad3b3d0479e92787cfae42ca73c8ec392139a90c1170df");
        params.put("PageIndex", secretUtil.encrypt(String.valueOf(index)));
        params.put("PageSize", secretUtil.encrypt(String.valueOf(size)));
        //签名：时间戳与参数JSON拼接后字符排序，再取MD5
        String mixStr = newTimeStampX + JSON.toJSONString(params).toString();
        char[] a = mixStr.toCharArray();
        // Sorting the characters makes the hash depend only on which characters occur and how
        // often, not on their order, e.g. "ba" and "ab" both become "ab" and give the same
        // signature.
        Arrays.sort(a);
        // md5Hex hashes the sorted text and returns it as 32 lowercase hex characters.
        String signature = DigestUtils.md5Hex(String.valueOf(a));
        //参数放入请求头中
        final Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", newTimeStampX);
        headerMap.put("signature", signature);
        final String strHeader = JSON.toJSONString(headerMap).toString();
        //传递的URL
        String strUrl = "http://api.shop.example:7700/App/QueryPaginationList";
        // Each query builds its own client rather than sharing one across threads.
        final OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", newTimeStampX);
        builder.add("signature", signature);
        // The headers repeat appId, the seconds timestamp and the signature, and add the caller's
        // token.
        builder.add("tokenSign", token);
        Headers headers = builder.build();
        //创建请求
        final Request request = new Request.Builder().url(strUrl).headers(headers)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();
        //得到call对象返回请求对象call
        final Call call = client.newCall(request);
        // 发起请求，传入callback回调
        // 异步网络操作：网络操作耗时，enqueue在子线程请求，主线程处理结果
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure no rows are added, and the caller gets 100.
                Message done = new Message();
                done.what = 100;
                mHandler.sendMessage(done);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // HTTP error statuses also arrive here rather than in onFailure, so they are
                // handled only by what the JSON parsing below does with their body.
                final String resp = response.body().string(); //resp为返回的查询数据
                try {
                    //循环解析
                    JSONObject personJson = new JSONObject(resp);
                    int len = personJson.length();
                    // 获取items中的值，拿到JSONArray
                    JSONArray items = personJson.getJSONArray("data");
                    // 遍历集合
                    for (int i = 0; i < items.length(); i++) {
                        // 遍历集合中每个类型
                        JSONObject item = items.getJSONObject(i);
                        //放入临时变量
                        recordId = ToolFun.F_StringToInt(item.getString("id").toString());
                        jjStatus = ToolFun.F_StringToInt(item.getString("jjzt").toString());
                        jjWdb = ToolFun.F_StringToInt(item.getString("jjwdb").toString());
                        productId = ToolFun.F_StringToInt(item.getString("spid").toString());
                        productSoldQty = ToolFun.F_StringToInt(item.getString("spyssl").toString());
                        clickCount = ToolFun.F_StringToInt(item.getString("djcs").toString());
                        specName = ToolFun.F_StringDealNull(item.getString("ggmc").toString());
                        specType = ToolFun.F_StringDealNull(item.getString("gglx").toString());
                        specBrief = ToolFun.F_StringDealNull(item.getString("ggjj").toString());
                        specAddress = ToolFun.F_StringDealNull(item.getString("ggdz").toString());
                        specCover = ToolFun.F_StringDealNull(item.getString("ggfm").toString());
                        jjEndTime = ToolFun.F_StringDealNull(item.getString("jjjssj").toString());
                        groupName = ToolFun.F_StringDealNull(item.getString("gname").toString());
                        reservationDoneCount = ToolFun.F_StringToInt(item.getString("yywcsl").toString());
                        reservationCount = ToolFun.F_StringToInt(item.getString("yysl").toString());
                        specDescription = ToolFun.F_StringToInt(item.getString("ggms").toString());
                        signupNum = ToolFun.F_StringToInt(item.getString("qdnum").toString());
                        signupUnreservedNum = ToolFun.F_StringToInt(item.getString("qdwyynum").toString());
                        availableReserveNum = ToolFun.F_StringToInt(item.getString("kyyzrs").toString());
                        reserveLimitNum = ToolFun.F_StringToInt(item.getString("ryyxzsl").toString());
                        selfReserveNum = ToolFun.F_StringToInt(item.getString("mcyyzdsl").toString());
                        reserveDeadline = ToolFun.F_StringDealNull(item.getString("yyjzrq").toString());
                        //日期格式为 年/月/日 时:分:秒，只取日期部分
                        if (!reserveDeadline.equals("")) {
                            // Keeping only the text before the first space and turning slashes
                            // into dashes changes, e.g., "A/B/C h:m:s" into "A-B-C".
                            String[] reserveDeadlines = reserveDeadline.split(" ");
                            reserveDeadline = reserveDeadlines[0];
                            reserveDeadline = reserveDeadline.replace("/","-");  //斜杠转中画线
                        }
                        specAddedDate = ToolFun.F_StringDealNull(item.getString("ggxjrq").toString());
                        //日期格式为 年/月/日 时:分:秒，只取日期部分
                        if (!specAddedDate.equals("")) {
                            String[] specAddedDates = specAddedDate.split(" ");
                            specAddedDate = specAddedDates[0];
                            specAddedDate = specAddedDate.replace("/","-");  //斜杠转中画线
                        }
                        reserveInitPrice = ToolFun.F_StringToDdb(item.getString("yycsdj").toString());
                        reserveValidDays = ToolFun.F_StringToInt(item.getString("yyyxblts").toString());
                        reserveMode = ToolFun.F_StringToInt(item.getString("yyfs").toString());
                        sizeConfig = ToolFun.F_StringDealNull(item.getString("szcs").toString());

                        //根据当前经纬度计算与店铺距离
                        double longitude = ToolFun.F_StringToDdb(item.getString("dx").toString()); //经度
                        double latitude = ToolFun.F_StringToDdb(item.getString("dy").toString()); //纬度
                        // The check looks only at the caller's latitude and the row's longitude;
                        // if either is 0 the distance is 0 instead of being computed.
                        if(myLatitude != 0 && longitude != 0) {
                            LatLng latLngBegin = new LatLng(myLatitude, myLongitude);
                            LatLng latLngEnd = new LatLng(latitude, longitude);
                            // LatLng takes latitude first; the float distance in meters is
                            // truncated by the int cast, e.g. 1234.9 becomes 1234.
                            distanceMeters = (int) AMapUtils.calculateLineDistance(latLngBegin, latLngEnd);
                        }else{
                            distanceMeters = 0;
                        }

                        reserveWindowCount = ToolFun.F_StringToInt(item.getString("yysxwdb").toString());

                        shopName = ToolFun.F_StringDealNull(item.getString("shopname").toString());
                        loadedFlag = 1;  //展位信息加载完成

                        //计算可抢数量
                        remainingCount = availableReserveNum - reservationCount - reservationDoneCount;
                        if(remainingCount < 0){
                            remainingCount = 0;
                        }

                        shopId = ToolFun.F_StringToInt(item.getString("shopid").toString());
                        agentId = ToolFun.F_StringToInt(item.getString("dlsid").toString());

                        shopDiscountNum = ToolFun.F_StringToInt(item.getString("dpdzsl").toString());

                        productPurchasedNum = ToolFun.F_StringToInt(item.getString("spygmsl").toString());
                        myReservedNum = ToolFun.F_StringToInt(item.getString("myyysl").toString());
                        receiverName = ToolFun.F_StringDealNull(item.getString("kflxr").toString());
                        receiverPhone = ToolFun.F_StringDealNull(item.getString("kflxdh").toString());
                        shopAddress = ToolFun.F_StringDealNull(item.getString("shopdz").toString());
                        shopSign = ToolFun.F_StringDealNull(item.getString("shopsb").toString());

                        //商品相应属性
                        productName = ToolFun.F_StringDealNull(item.getString("spmc").toString());
                        productModel = ToolFun.F_StringDealNull(item.getString("spggxh").toString());
                        productPrice = ToolFun.F_StringToDdb(item.getString("spdj").toString());
                        commissionMode = ToolFun.F_StringToInt(item.getString("fcfs").toString());
                        commissionValue = ToolFun.F_StringToDdb(item.getString("fcvalue").toString());
                        specStockLeft = ToolFun.F_StringToInt(item.getString("ggspsysl").toString());
                        productLockedNum = ToolFun.F_StringToInt(item.getString("spdkwdb").toString());
                        productLimitNum = ToolFun.F_StringToInt(item.getString("sprxgsl").toString());
                        specBookedNum = ToolFun.F_StringToInt(item.getString("ggspyssl").toString());
                        specPurchasedNum = ToolFun.F_StringToInt(item.getString("ggspygmsl").toString());

                        miniProgramId = ToolFun.F_StringDealNull(item.getString("wxxcxid").toString());
                        webUrl = ToolFun.F_StringDealNull(item.getString("weburl").toString());
                        productExpiryDate = ToolFun.F_StringDealNull(item.getString("spzwhxrq").toString());
                        productUsageState = ToolFun.F_StringToInt(item.getString("spsyzt").toString());


                        //往商品属性放值,总记录数为0
                        currentItem = new Item_ShGgInfo(recordId, jjStatus, jjWdb, productId, productSoldQty, clickCount, specName,
                                specType, specBrief, specAddress, jjEndTime, groupName, specCover, reservationDoneCount,
                                reservationCount, specDescription,
                                signupNum, signupUnreservedNum, availableReserveNum, reserveLimitNum,
                                selfReserveNum, reserveDeadline, specAddedDate, reserveInitPrice, reserveValidDays,
                                reserveMode, distanceMeters, sizeConfig, shopName, longitude, latitude, reserveWindowCount,
                                loadedFlag, remainingCount, shopId, agentId, shopDiscountNum, productPurchasedNum,
                                myReservedNum, receiverName, receiverPhone, shopAddress, shopSign, productName,
                                productModel, productPrice, commissionMode, commissionValue, specStockLeft, productLockedNum,
                                productLimitNum, miniProgramId, webUrl, specBookedNum, specPurchasedNum, 0, productExpiryDate, productUsageState);
                        //具体商品添加到items列表中
                        resultList.add(currentItem);
                    }
                    //遍历完成向父窗口发消息
                    Message done = new Message();
                    // Sent only after every element has been parsed and appended.
                    done.what = messageWhat;
                    //通知父窗口,调用父窗口的handler进行传递
                    mHandler.sendMessage(done);
                } catch (Exception e) {
                    // Catches JSON errors and any exception from the ToolFun conversions, then
                    // reports 100 even if resultList already holds some rows.
                    System.out.print(e.getMessage());
                    e.printStackTrace();
                    Message done = new Message();
                    done.what = 100;
                    mHandler.sendMessage(done);
                }
            }
        });
    }
}
