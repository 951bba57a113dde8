/*
 * Runs on its own thread to fetch location records for a set of users of one institution, then
 * turns each record into an Item_DwInfo with its distance from a fixed origin, a range flag and a
 * fence flag. The constructor stores the filter, origin, fence and handler. run() may sleep first,
 * then builds encrypted query parameters, signs them with an MD5 over sorted characters, and posts
 * them asynchronously with OkHttp. The callback fills the items list and the online/offline
 * counters, then sends the caller's what code, or 99 on failure, so callers should read the
 * getters only after that message.
 */
package com.beltavex.qy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.qy.Item_DwInfo;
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

// 企业端-查询企业用户信息
public class Data_DwInfo extends Thread {

    private Context context;
    private Item_DwInfo item;
    /**
     * Filled by the response callback and never cleared, so each call to run() appends another set
     * of records to the same list.
     */
    private ArrayList<Item_DwInfo> items = new ArrayList<Item_DwInfo>();
    /**
     * Polygon vertices in order. The constructor replaces this list with the caller's list by
     * reference, so later changes by the caller are seen here.
     */
    private ArrayList<LatLng> fence = new ArrayList<>();

    private LatLng origin;

    /**
     * radius is used only as a delay in milliseconds before the request. messageWhat is the what
     * code sent on success.
     */
    private int insId,messageWhat,radius;
    private String token = "";
    /**
     * Ids separated by '-', with an optional trailing '-'. For example "3-7-9-" is sent as
     * "3,7,9". It must be non-empty, because run() takes its last character before anything else.
     */
    private String wdIds;

    // 返回值规定型字段
    private int wdId;
    /**
     * Per-record scratch values, overwritten on each loop pass before an item is built from them.
     */
    private String ownerName;
    private String userTx;
    private double latitude;
    private double longitude;
    private int online;
    private String uptime;
    private String userPhone;
    private String vipCb;
    private int vipRemaining;
    private int memberType;
    private int authVip;
    private int dwPermission;
    private int telPermission;
    private int maxDistance;
    private int reserved;
    private int inRange;
    /**
     * 1 when the point lies inside the fence or the fence is empty, as computed by isOutsideFence.
     */
    private int inFence;
    private double distance;
    private String distanceText;

    private int initCount = 0;
    /**
     * Totals over every record received, shared with the getters and written from the OkHttp
     * callback thread.
     */
    private int onlineCount = 0;
    private int offlineCount = 0;

    /**
     * A value of zero or below for either coordinate turns off distance calculation for every
     * record.
     */
    private double originLat = 0, originLng = 0;

    // 消息定义
    public Handler mHandler = new Handler();

    // 查询用户定位信息
    public Data_DwInfo(Context loadcontext, int loadinsId, String loadwdIds, int loadradius, double oriLat, double oriLng, ArrayList<LatLng> loadfence, int loadmaxDistance, Handler handler, int what, String tokenStr) {
        this.context = loadcontext;
        this.insId = loadinsId;
        this.mHandler = handler;
        this.messageWhat = what;
        this.token = tokenStr;
        this.wdIds = loadwdIds;
        this.radius = loadradius;
        originLat = oriLat;
        originLng = oriLng;
        // Built once here and reused for every distance in the callback.
        origin = new LatLng(originLat, originLng);
        fence = loadfence;
        maxDistance = loadmaxDistance;
    }

    // 判断点是否在电子围栏内
    private int isOutsideFence(double lat, double lng, ArrayList<LatLng> polyline) {
        // Ray casting: counts the edges crossed by a ray from the point toward larger longitude,
        // and an odd count means inside. Example with square (0,0),(0,2),(2,2),(2,0) as lat,lng
        // and point (1,1): only edge (0,2)-(2,2) is crossed, at lng 2, so the count is 1 and the
        // result is 1.
        int j = 0, i = 0;
        int crossings = 0;
        int status = 0; // 先假定在范围外

        try {
            int polySides = polyline.size(); //poly点的个数
            for (i = 0; i < polySides; i++) {
                // The last vertex pairs with the first, which closes the polygon.
                if (i == polySides - 1) {
                    j = 0;
                } else {
                    j = i + 1;
                }
                // Edges with equal latitudes are skipped, which avoids dividing by zero. The
                // half-open latitude test counts a shared vertex only once.
                if ((polyline.get(i).latitude != polyline.get(j).latitude) && ((lat >= polyline.get(i).latitude && lat < polyline.get(j).latitude)
                        || (lat >= polyline.get(j).latitude && lat < polyline.get(i).latitude)) && (lng < (polyline.get(j).longitude - polyline.get(i).longitude) * (lat - polyline.get(i).latitude)
                        / (polyline.get(j).latitude - polyline.get(i).latitude) + polyline.get(i).longitude))
                    crossings++;
            }

            // An empty fence counts as inside. If an exception is thrown, for example on a null
            // list, status stays 0.
            if(polySides == 0 || crossings % 2 > 0) {
                status = 1; // 归在范围内
            }

        } catch (Exception ex) {}

        return status;
    }

    public ArrayList<Item_DwInfo> getArrInfo() { // 返回用户定位信息
        return items;
    }

    public int getIzxrs() { // 返回在线人数
        return onlineCount;
    }

    public int getIlxrs() { // 返回离线人数
        return offlineCount;
    }

    @Override
    public void run() {
        super.run();

        if(radius>0) { // 大于零时，先等待再执行
            try {
                Thread.sleep(radius);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The first 10 digits of a 13-digit millisecond time are whole seconds, which is the form
        // sent as timeStamp.
        long mSec = new Date().getTime();
        SecretUtil su = new SecretUtil();

        // 初始参数
        String timeStamp = String.valueOf(mSec).substring(0,10);

        String lastStr = wdIds.substring(wdIds.length()-1);

        if(lastStr.equals("-")){
            wdIds = wdIds.substring(0, wdIds.length()-1);
        }

        // For example insId 12 and "3-7-9" give " and insid=12 and wdid in(3,7,9)" before
        // encryption.
        String strWhere = " and insid=" + String.valueOf(insId) + " and wdid in("+String.valueOf(wdIds.replace("-",","))+")";

        String appId = "YOUR_APP_ID";

        // 加密
        strWhere = su.encrypt(strWhere);

        final String OrderBy = "5ca9b55c8e334baffb68fa9dfd47ce6e";
        // Only the first page is requested, with page size 1000. No further pages are fetched.
        final String PageIndex = su.encrypt("1");
        final String PageSize = su.encrypt("1000");

        // 加密后的入参
        final Map<String, String> params = new HashMap<>();
        params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        params.put("cols", "b456005b6427f747b4af9b75409a16b8ed8a7a46fc01c88a4fe7bfb894fc9aba770430f1b3594dae0419a3d6daf28ec83b00577c7ed57c8d5a6f80e33632fe68cce43dd1cbad9f712a8144d08927cdd7e9cb38793d6bc00104c128b68f95ba79fd69d5f106b979423881474a10ef5692");
        params.put("tablename", "0bf7440d0f65799946a3bdf6b1881f0bd7ba380ea6ec19a7c1fa001eb7b90cbaca4da635cb88cf6c77da94ac8821eef3");
        params.put("strwhere", strWhere);
        params.put("OrderBy", OrderBy);
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);

        // The signature is computed over this string. The request body serializes the same map
        // again, so params must not change between the two.
        String json = JSON.toJSONString(params);

        // 签名生成
        StringBuilder sb = new StringBuilder();
        sb.append(timeStamp);

        sb.append(json.toString());

        // Example: timestamp "21" with json "{}" sorts to "12{}", and the MD5 hex of that string
        // is the signature.
        char[] arrayOfChar = sb.toString().toCharArray();
        Arrays.sort(arrayOfChar);
        String signature = DigestUtils.md5Hex(String.valueOf(arrayOfChar));

        // 签名
        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("appId", appId);
        mapHeader.put("timeStamp", timeStamp);
        mapHeader.put("signature", signature);

        json = JSON.toJSONString(mapHeader);

        OkHttpClient client = new OkHttpClient();

        // These headers repeat the signing values and add the login token.
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", appId);
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        builder.add("tokenSign", token);

        // 创建request
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url("http://server.example:7700/App/QueryPaginationList")
                .headers(builder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();


        // enqueue returns at once, so run() and this thread end before the response; results
        // arrive only through the handler.
        Call call = client.newCall(request);

        // 开始请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { // 失败
                // Failure always sends 99, whatever messageWhat is.
                Message message = new Message();
                message.what = 99;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String newurl = response.body().string();

                try {
                    JSONObject jsStr = new JSONObject(newurl);
                    int nJsonLen = jsStr.length();

                    // A missing "data" array or a missing field in a record throws, which sends
                    // 99. Records added before the throw stay in items.
                    JSONArray ja = jsStr.getJSONArray("data");
                    int len = ja.length();

                    for (int i = 0; i < len; i++) { // 这里对应的是json集合中的json数目
                        JSONObject obj = ja.getJSONObject(i);

                        wdId = ToolFun.F_StringToInt(obj.getString("wdid"));
                        ownerName = obj.getString("oname").toString();
                        userTx = obj.getString("usertx").toString();

                        // An empty coordinate becomes 0, and that later sets the distance to 0.
                        if (obj.getString("lat").equals("") == true) { // 未传过来不算
                            latitude = 0;
                        } else {
                            latitude = ToolFun.F_StringToDdb(obj.getString("lat"));
                        }

                        if (obj.getString("lng").equals("") == true) { // 未传过来不算
                            longitude = 0;
                        } else {
                            longitude = ToolFun.F_StringToDdb(obj.getString("lng"));
                        }

                        online = ToolFun.F_StringToInt(obj.getString("isonline"));
                        uptime = obj.getString("uptime").toString();
                        userPhone = obj.getString("userlxdh").toString();

                        // Any isonline value other than 1 counts as offline.
                        if(online==1){
                            onlineCount += 1;
                        }else{
                            offlineCount += 1;
                        }

                        vipCb = obj.getString("vipcb");

                        if (obj.getString("vipsyts").equals("") == true) { // 未传过来不算
                            vipRemaining = 0;
                        } else {
                            vipRemaining = ToolFun.F_StringToInt(obj.getString("vipsyts"));
                        }

                        if (obj.getString("hylx").equals("") == true) { // 未传过来不算
                            memberType = 0;
                        } else {
                            memberType = ToolFun.F_StringToInt(obj.getString("hylx"));
                        }

                        if (obj.getString("qxvip").equals("") == true) { // 未传过来不算
                            authVip = 0;
                        } else {
                            authVip = ToolFun.F_StringToInt(obj.getString("qxvip"));
                        }

                        if (obj.getString("dwqx").equals("") == true) { // 未传过来不算
                            dwPermission = 0;
                        } else {
                            dwPermission = ToolFun.F_StringToInt(obj.getString("dwqx"));
                        }

                        if (obj.getString("qxtel").equals("") == true) { // 未传过来不算
                            telPermission = 0;
                        } else {
                            telPermission = ToolFun.F_StringToInt(obj.getString("qxtel"));
                        }

                        // All four coordinates must be positive; otherwise distance is 0. That 0
                        // also makes inRange 0 below.
                        if (originLat > 0 && originLng > 0 && latitude > 0 && longitude > 0) {
                            // The cast truncates to whole meters.
                            distance = (int)AMapUtils.calculateLineDistance(origin, new LatLng(latitude, longitude)); // 计算距离, 单位：米
                        } else {
                            distance = 0;
                        }

                        // For example 2345 m gives "2.3千米", and 850 m gives "850.0米".
                        if(distance > 1000){ // 千米
                            distanceText = String.format("%.1f", distance/1000) + "千米";
                        } else { // 米
                            distanceText = String.format("%.1f", distance) + "米";
                        }

                        // Still computed when coordinates are missing, using (0,0).
                        inFence = isOutsideFence(latitude, longitude, fence);

                        // For example maxDistance 500 and distance 620 give inRange 1.
                        if(maxDistance > 0){ // 大于零时，使用人工设定的越界距离，否则忽略
                            if(distance > maxDistance){
                                inRange = 1;
                            }else{
                                inRange = 0;
                            }
                        }else{
                            inRange = 0; // 默认不越界
                        }

                        item = new Item_DwInfo(wdId, ownerName, userTx, latitude, longitude, online, uptime,userPhone, vipCb, vipRemaining, memberType, authVip, dwPermission, telPermission, maxDistance, reserved, inRange, inFence, distance, distanceText);
                        items.add(item);
                    }
                    // Sent once, after every record has been added.
                    Message message = new Message();
                    message.what = messageWhat;
                    mHandler.sendMessage(message);

                } catch (Exception ex) {
                    // Any parse or conversion error ends up here and sends 99.
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    mHandler.sendMessage(message);
                }
            }
        });

    }

}
