/*
 * Runs one background query for sports venues of a given type and area, signs the request, and
 * posts it asynchronously to the booking service. Each returned row becomes an Item_YdCg,
 * including its straight-line distance from the caller's position, and is appended to an internal
 * list. The caller builds the object, calls start(), and then waits on its Handler. A message
 * whose what is resultCode means the list is complete, and 99 means the request or parsing failed.
 * Only after the success message should getxInfo() be read.
 */
package com.beltavex.booking;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.ydgl.Item_YdCg;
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

public class Data_Gx_YdCg_Tyg extends Thread {
    /**
     * Holds the most recently built entry; it is overwritten for every row.
     */
    private Item_YdCg item;

    private Context context;

    /**
     * Used as msg.what on success; failures always send 99, so callers need a different code to
     * tell the two apart.
     */
    private int resultCode;
    private int status;
    /**
     * Metres, truncated to int; 0 when either latitude is zero.
     */
    private int distance;
    private int reservable;
    private int itemId;
    private int freeTimes;
    private int bookableByDate;

    private int typeId;
    private int areaId;
    private int myReserveCount;
    private int todayReserveCount;
    private int signInCount;
    private int maxReserveTimes;
    private int dailyLimit;

    private double latitude;
    private double longitude;
    private String deviceInfo;

    private String itemName;
    private String openTime;
    private String remark;
    private String introduction;
    private String contactPerson;
    private String contactPhone;
    private String icon;
    private String url;
    private String type;
    private String district;
    private String location;
    private String merchantName;
    private String wechatServiceId;
    private String openStartDate;
    private String openEndDate;
    private String openPeriod;

    /**
     * Origin for distance; a null value throws while parsing and ends in message 99.
     */
    private LatLng currentPosition;

    /**
     * Filled on the OkHttp callback thread and never cleared here.
     */
    private ArrayList<Item_YdCg> items = new ArrayList<>();

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Item_YdCg> getxInfo() {
        return this.items;
    }

    /**
     * Replaced by the constructor argument, so this default instance is only used when none is
     * passed in.
     */
    public Handler mHandler = new Handler();

    private int pendingCount = 0;

    /**
     * Only stores inputs and resets per-row fields; no network activity happens until start() runs
     * run().
     */
    public Data_Gx_YdCg_Tyg(int AreaId,int TypeId, LatLng currentPosition, Handler handler, int ResultCode, String Token) {
        this.merchantName = "";
        this.freeTimes = 0;
        this.wechatServiceId = "";
        this.myReserveCount = 0;
        this.todayReserveCount = 0;
        this.signInCount = 0;
        this.maxReserveTimes = 0;
        this.deviceInfo = "";
        this.openStartDate = "";
        this.openEndDate = "";
        this.openPeriod = "";
        this.bookableByDate = 0;
        this.dailyLimit = 0;
        this.reservable = 0;
        this.distance = 0;

        this.mHandler = handler;

        this.resultCode = ResultCode;

        this.areaId = AreaId;

        this.pendingCount = 0;
        this.token = Token;
        this.currentPosition = currentPosition;

        this.typeId = TypeId;

    }

    /**
     * Field initializers run before the constructor body, so the Token argument overwrites this
     * empty default.
     */
    private String token = "";

    @Override
    public void run() {
        super.run();

        long timeStamp = new Date().getTime();

        SecretUtil Su = new SecretUtil();

        // Keeps the first 10 digits of the 13-digit millisecond value, i.e. whole seconds.
        String sTimeStamp = String.valueOf(timeStamp).substring(0, 10);

        // 条件
        String tableName = "WdhlSport.dbo.IFN_YdCg_Tyg(" + String.valueOf(this.typeId) + "," + String.valueOf(this.areaId) + ")";
        // typeId and areaId are concatenated as function arguments before encryption, so each
        // (type, area) pair yields a different encrypted table name.
        tableName = Su.encrypt(tableName);
        String strWhere = "";
        // Even the empty condition is encrypted, so the server always receives the same encoded
        // form.
        strWhere = Su.encrypt(strWhere);

        // These preset strings are sent exactly as written.
        String uuid = "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016";
        String cols = "b92da5cf4d5b546635fc1a48f875f474ca455efcbf8066bcbca9cb08e29216ce48248bfc65870c816a989329e17a53fd23c2af36799331c62751ca4d1c16e9f2f6dc3e78c8e0007f966f7fec7dfe6a57f0d81116f5a38eaa30c505d0531eab09d49dc1da7eaf7c28e356aed2894b93d97f6e8116ddca353659359cdf4dc610c2600072d6b009b6a9b62cd060f4e03aadbb16016a2fa0c702d43cfa33dc4df990bc81cbe3abf1823c821aca9e81317f4c";

        Map map = new HashMap();
        map.put("uuid", uuid);
        map.put("cols", cols);
        map.put("tablename", tableName);
        map.put("strwhere", strWhere);
        map.put("OrderBy", "5e14e829d8791c21eec9170a461da2b24e4328febd6e39f8f4d510ceaa75aea2");

        // This exact string is both signed and used as the request body, so the server can
        // recompute the signature from what it receives.
        String bodyParams = JSON.toJSONString(map).toString();

        // signature = md5 of the sorted characters of timestamp + request body
        String fields = sTimeStamp + bodyParams;
        char[] chars = fields.toCharArray();
        // Sorting makes the hash depend only on which characters occur, not their order; "ab" and
        // "ba" hash alike.
        Arrays.sort(chars);
        String signature = DigestUtils.md5Hex(String.valueOf(chars));

        Map headsParams = new HashMap();
        headsParams.put("appId", "YOUR_APP_ID");
        headsParams.put("timeStamp", sTimeStamp);
        headsParams.put("signature", signature);

        String headParams = JSON.toJSONString(headsParams).toString();

        String url = "http://sport-api.example:7700/App/Query";



        {
            // 添加请求头Headers
            OkHttpClient okClient = new OkHttpClient();
            Headers.Builder hb = new Headers.Builder();
            hb.add("appId", "YOUR_APP_ID");
            hb.add("timeStamp", sTimeStamp);
            hb.add("signature", signature);
            // The same timestamp and signature go in the headers, together with the caller's
            // token.
            hb.add("tokenSign", token);

            // 构建请求体-post
            Request request = new Request.Builder().url(url).headers(hb.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), bodyParams)).build();
            // enqueue returns at once, so run() ends before any reply arrives; results come back
            // only through mHandler.
            okClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = new Message();
                    // Network failure or cancellation: no items are added.
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {


                    // Read regardless of HTTP status; a non-JSON error page makes JSONObject throw
                    // and ends in 99.
                    String result = response.body().string();

                    // 返回结果是一个对象 data:[] 的集合
                    try {
                        JSONObject jo = new JSONObject(result);
                        int jleng = jo.length();

                        // A missing "data" key throws and leads to 99; an empty array is a success
                        // with no items.
                        JSONArray ja = jo.getJSONArray("data");

                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject ob = ja.getJSONObject(i);

                            // getString throws on any absent key, so every row must carry every
                            // field; a bad row stops the loop after earlier rows were already
                            // added.
                            itemId = ToolFun.F_StringToInt(ob.getString("id").toString());
                            itemName = ToolFun.F_StringDealNull(ob.getString("cgmc").toString());
                            openTime = ToolFun.F_StringDealNull(ob.getString("kfsj").toString());
                            remark = ToolFun.F_StringDealNull(ob.getString("bzsm").toString());
                            introduction = ToolFun.F_StringDealNull(ob.getString("cgjj").toString());
                            status = ToolFun.F_StringToInt(ob.getString("zt").toString());
                            contactPerson = ToolFun.F_StringDealNull(ob.getString("lxr").toString());
                            contactPhone = ToolFun.F_StringDealNull(ob.getString("lxdh").toString());
                            icon = ToolFun.F_StringDealNull(ob.getString("icon").toString());

                            latitude = ToolFun.F_StringToDdb(ob.getString("wd").toString());
                            longitude = ToolFun.F_StringToDdb(ob.getString("jd").toString());
                            // Only latitudes are checked for zero; a zero longitude alone still
                            // gets a distance.
                            if (latitude == 0d || currentPosition.latitude == 0d) {
                                distance = 0;
                            } else {
                                LatLng dest = new LatLng(latitude, longitude);
                                // Returns metres as a float; the cast truncates, so 1234.9 becomes
                                // 1234.
                                distance = (int) AMapUtils.calculateLineDistance(currentPosition, dest);
                            }

                            // Qualified because the local url in run() is captured by this
                            // callback and shadows the field.
                            Data_Gx_YdCg_Tyg.this.url = ToolFun.F_StringDealNull(ob.getString("url").toString());
                            type = ToolFun.F_StringDealNull(ob.getString("lx").toString());
                            district = ToolFun.F_StringDealNull(ob.getString("ssxq").toString());
                            location = ToolFun.F_StringDealNull(ob.getString("wz").toString());
                            merchantName = ToolFun.F_StringDealNull(ob.getString("mname").toString());
                            freeTimes = ToolFun.F_StringToInt(ob.getString("fzls").toString());
                            wechatServiceId = ToolFun.F_StringDealNull(ob.getString("wechatserviceid").toString());
                            myReserveCount = ToolFun.F_StringToInt(ob.getString("myyysl").toString());
                            todayReserveCount = ToolFun.F_StringToInt(ob.getString("jryysl").toString());
                            signInCount = ToolFun.F_StringToInt(ob.getString("wzqdjl").toString());
                            maxReserveTimes = ToolFun.F_StringToInt(ob.getString("zdyycs").toString());
                            // 0 from the server means no limit and is replaced by 99999.
                            if (maxReserveTimes == 0) maxReserveTimes = 99999;
                            deviceInfo = ToolFun.F_StringDealNull(ob.getString("lysb").toString());
                            dailyLimit = ToolFun.F_StringToInt(ob.getString("wlymrycl").toString());
                            reservable = ToolFun.F_StringToInt(ob.getString("isyy").toString());
                            openStartDate = ToolFun.F_StringDealNull(ob.getString("kfqsrq").toString());
                            openEndDate = ToolFun.F_StringDealNull(ob.getString("kfjsrq").toString());
                            openPeriod = ToolFun.F_StringDealNull(ob.getString("kfxq").toString());
                            bookableByDate = ToolFun.F_StringToInt(ob.getString("isyydt").toString());

                            // Arguments are positional and must stay in the order Item_YdCg's
                            // constructor expects.
                            item = new Item_YdCg(itemId, itemName, openTime, remark, introduction, status,
                                    contactPerson, contactPhone, latitude, longitude, distance, Data_Gx_YdCg_Tyg.this.url, type, district, location, icon,
                                    merchantName, freeTimes, wechatServiceId, myReserveCount, todayReserveCount, signInCount, maxReserveTimes,
                                    deviceInfo, dailyLimit, reservable, openStartDate, openEndDate, openPeriod, bookableByDate);

                            items.add(item);
                        }

                        // Sent only after every row is stored, even when none were.
                        Message msg = new Message();
                        msg.what = resultCode;
                        mHandler.sendMessage(msg);
                    } catch (Exception ex) {
                        // 获取数据失败
                        System.out.println(ex.getMessage());
                        ex.printStackTrace();
                        // The list may still hold the rows parsed before the exception.
                        Message msg = new Message();
                        msg.what = 99;
                        mHandler.sendMessage(msg);
                    }
                }

            });

        }

    }
}
