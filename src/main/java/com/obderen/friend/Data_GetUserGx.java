/*
 * Loads the signed-in user's relationship list from a remote paginated query service on a
 * background thread and turns each returned row into a Cl_GxCar_ItemData. run() encrypts every
 * query parameter with SecretUtil, signs the request with an MD5 of the timestamp plus the
 * parameter JSON, and posts it asynchronously with OkHttp. The callback parses the "data" array,
 * derives distance, range flags and an "online since" text for each row, and appends the items to
 * result. The caller learns of completion through its Handler: what equals xIndex on success and 2
 * on failure, after which getUserGx() returns the filled list.
 */
package com.obderen.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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
 * Runs as a Thread, but run() only enqueues the HTTP call, so the work finishes on OkHttp's
 * callback thread after run() has returned.
 */
public class Data_GetUserGx extends Thread {
    /**
     * Scratch fields that the parse loop overwrites for every row before they are copied into a
     * new Cl_GxCar_ItemData.
     */
    private int contactType;
    private String avatarUrl, phone, userName, region, gxTime, sqTime, gxName, remark, province, city, areaName, loginName,
            label, address, upTime, gender;


    private double lat, lng;
    private boolean isOk,clNameFlag;
    /**
     * Also per-row scratch; count keeps rising across rows and is never reset within one instance.
     */
    private int dwUpdateCount = 0, wwUpdateCount = 0,hyType = 0, state, gxId,type, userId, vipDays, vipRights, count,cjFlag, yjFlag, zxState, puserId,distance,xIndex,maxDistance,port = 0;
    private long uid;
    private String vipPackage;
    private Cl_GxCar_ItemData itemInfo;
    /**
     * Filled from the OkHttp callback thread; read it only after the Handler has received the
     * xIndex message.
     */
    private ArrayList<Cl_GxCar_ItemData> result = new ArrayList<>();
    private ArrayList<LatLng> points = new ArrayList<>();
    private LatLng myLocation = null,location;
    private Context context;
    public Handler mHandler = new Handler();
    private int currentIndex = 0;

    /**
     * polygonWidth becomes the distance limit in meters for cjFlag, polygonPoints is the polygon
     * tested by overRange, and ml is the reference point for distances; ml must be non-null,
     * because the parse loop reads ml.latitude for every row.
     */
    public Data_GetUserGx(Context sl,long loginid,int gxtype,ArrayList<LatLng> polygonPoints,int polygonWidth,LatLng ml,int xindex, Handler mHandler) {
        context = sl;
        uid=loginid;
        this.mHandler = mHandler;
        xIndex=xindex;
        type=gxtype;
        points=polygonPoints;
        maxDistance=polygonWidth;
        myLocation=ml;

    }

    /**
     * Returns the live list rather than a copy, so it is only complete once the success message
     * has arrived.
     */
    public ArrayList<Cl_GxCar_ItemData> getUserGx(){
        return result;
    }

    @Override
    public void run() {
        super.run();

        long TimeStamp = new Date().getTime();
        SecretUtil su=new SecretUtil();
        // Keeps the first 10 digits of the millisecond epoch value, which for current times is the
        // epoch in seconds; for example, 1700000000123 becomes "1700000000".
        String timeStamp= String.valueOf(TimeStamp).substring(0,10);
        String secretString = "YOUR_UUID_PREFIX_" +String.valueOf(uid);
        String uuid = su.encrypt(secretString);
        String cols = su.encrypt("vipys,vipcb,hysyts,sqrlxfz,hylx,userdlzh,usercq,bq,clgxid,userid,gxclid,gxclzt,sqsj,gxsj,gxrname,gxrxb,gxrnc,gxrlxdh,gxrtx,gxrsf,gxrcs,gxrlxdh,gxrtx,sqrname,sqrtx,sqrxb,sqrnc,sqrsf,sqrcs,sqrlxdh,sqrx,sqry,sqruptime,gxbz,dwgx,wggx,isonline");//字段名
        String filter="";
        // type selects the row set: 0 matches rows whose userid is the current user with gxclzt=1,
        // 1 matches rows whose gxclid is the current user with gxclzt=0, and 2 matches userid rows
        // with gxclzt=0; any other value leaves the filter empty.
        switch (type){
            case 0:
                filter = "and userid="+String.valueOf(uid)+" and gxclzt=1 and userzt=0";
                break;
            case 1:
                filter = "and gxclid="+String.valueOf(uid)+" and gxclzt=0 and userzt=0";
                break;
            case 2:
                filter = "and userid="+String.valueOf(uid)+" and gxclzt=0 and userzt=0";
                break;
            default:
                break;
        }
                String strWhere = su.encrypt(filter);//查询条件------------------
        String OrderBy = su.encrypt("bq,sqrname asc");//排序字段名,不用输入order by-----
        String Page = su.encrypt("1");//当前页,从1开始-----------------------------
        // At most 500 rows are requested from page 1, so no further pages are ever fetched.
        String MaxRow = su.encrypt("500");//每页数量-----------------------------
        String tablename = su.encrypt("JYAC_HYT.dbo.V_USER_CLGX");//表名-------------------------------

        Map<String, String> pm = new  HashMap<>();
        pm.put("uuid", uuid);
        pm.put("cols", cols);
        pm.put("tablename", tablename);
        pm.put("strwhere", strWhere);
        pm.put("OrderBy", OrderBy);
        pm.put("PageIndex", Page);
        pm.put("PageSize", MaxRow);

        // The characters of the timestamp followed by the parameter JSON are sorted before
        // hashing, so the signature depends only on which characters occur and not on the key
        // order that the JSON serializer produces.
        char[] sortedChars = (timeStamp+JSON.toJSONString(pm).toString()).toCharArray();
        Arrays.sort(sortedChars);
        String sendvalue=String.valueOf(sortedChars);
        String sign = DigestUtils.md5Hex(sendvalue);

        Map<String, String> pv = new  HashMap<>();
        pv.put("appId","YOUR_APP_ID");
        pv.put("timeStamp", timeStamp);
        pv.put("signature", sign);


        String sjson = JSON.toJSONString(pv).toString();

        OkHttpClient client = new OkHttpClient();
        Headers.Builder headerBuilder = new Headers.Builder();
        headerBuilder.add("appId", "YOUR_APP_ID");
        headerBuilder.add("timeStamp", timeStamp);
        headerBuilder.add("signature", sign);

        // The sign and the timestamp travel as headers, and the body is the same JSON of pm that
        // was hashed, so the two must be built from the same map.
        Request request = new Request.Builder()
                .url("http://service.example:7700/App/QueryPaginationList")
                .headers(headerBuilder.build())
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(pm).toString()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure posts what=2 and leaves result empty.
                Message message = new Message();
                message.what = 2;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the "data" array of the response is read; a missing key or a non-JSON body
                // throws into the catch below.
                String responseStr = response.body().string();
                try{
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int len = jsonObject.length();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        count++;
                        phone = "";
                        userName = "";
                        avatarUrl = "";
                        gender = "";
                        region = "";
                        gxTime = "";
                        sqTime = "";
                        dwUpdateCount = 0;
                        wwUpdateCount = 0;
                        state = 0;
                        gxId = 0;
                        userId = 0;
                        vipDays = 0;
                        vipPackage = "";
                        // Each row starts from these defaults, so no value from the previous row
                        // carries over into the current one.
                        label = "好友";
                        currentIndex = i;

                        JSONObject resultItem = jsonArray.getJSONObject(i);
                        phone = resultItem.getString("sqrlxdh").toString();
                        userName = resultItem.getString("sqrname").toString();
                        avatarUrl = resultItem.getString("sqrtx").toString();
                        // A non-empty avatar path is treated as relative and gets the file-server
                        // prefix; an empty one stays empty.
                        if(!avatarUrl.equals("")){
                            avatarUrl = "http://service.example:8803/"+avatarUrl;
                        }
                        gxId = ToolFun.F_StringToInt(resultItem.getString("clgxid"));
                        state=ToolFun.F_StringToInt(resultItem.getString("gxclzt"));
                        gender = resultItem.getString("sqrxb").toString();
                        region = resultItem.getString("sqrsf").toString() + " / " + resultItem.getString("sqrcs").toString();
                        gxTime = resultItem.getString("gxsj").toString();
                        sqTime = resultItem.getString("sqsj").toString();
                        userId = ToolFun.F_StringToInt(resultItem.getString("gxclid"));
                        puserId = ToolFun.F_StringToInt(resultItem.getString("userid"));
                        upTime = resultItem.getString("sqruptime").toString();
                        gxName = resultItem.getString("gxrname").toString();
                        remark = resultItem.getString("gxbz").toString();
                        label = resultItem.getString("bq").toString();
                        if(label.equals("")) label = "好友";
                        // A non-empty remark (gxbz) replaces the displayed name.
                        if(!remark.equals("")) userName = remark;

                        // Empty coordinate strings become 0.0, and a latitude of 0.0 later
                        // suppresses the distance calculation.
                        if(resultItem.getString("sqrx").toString().equals("")) {
                            lat = 0.00;
                        } else {
                            lat = ToolFun.F_StringToDdb(resultItem.getString("sqrx").toString());
                        }
                        if(resultItem.getString("sqry").toString().equals("")) {
                            lng = 0.00;
                        } else {
                            lng = ToolFun.F_StringToDdb(resultItem.getString("sqry").toString());
                        }
                        // The straight-line distance in meters is computed only when both the row
                        // and myLocation have a non-zero latitude; otherwise the distance is 0,
                        // which never sets cjFlag.
                        if(lat!=0.0 && myLocation.latitude!=0.00) {
                            distance = (int) AMapUtils.calculateLineDistance(myLocation, new LatLng(lat, lng));
                        } else {
                            distance = 0;
                        }
                        // cjFlag is 1 only when a positive limit exists and the distance exceeds
                        // it; for example, a limit of 5000 and a distance of 6200 give 1, while a
                        // limit of 0 always gives 0.
                        if(maxDistance>0){
                            if(distance>maxDistance){
                                cjFlag = 1;
                            } else {
                                cjFlag=0;
                            }
                        } else {
                            cjFlag = 0;
                        }
                        // At least three points are needed to form a polygon; with fewer, yjFlag
                        // is not recomputed and keeps its previous value, which is 0 in a new
                        // instance.
                        if(points.size()>2){
                            yjFlag=overRange(lat,lng,points);
                        }

                        if(resultItem.getString("dwgx").toString().equals("")) {
                            dwUpdateCount = 0;
                        } else {
                            dwUpdateCount = ToolFun.F_StringToInt(resultItem.getString("dwgx").toString());
                        }
                        if(resultItem.getString("wggx").toString().equals("")) {
                            wwUpdateCount = 0;
                        } else {
                            wwUpdateCount = ToolFun.F_StringToInt(resultItem.getString("wggx").toString().trim());
                        }

                        province = resultItem.getString("sqrsf").toString();
                        city = resultItem.getString("sqrcs").toString();
                        areaName = resultItem.getString("usercq").toString();
                        loginName = resultItem.getString("userdlzh").toString();
                        if(resultItem.getString("isonline").toString().equals("")){
                            zxState = 0;
                        } else {
                            zxState = ToolFun.F_StringToInt(resultItem.getString("isonline").toString());
                        }
                        if(resultItem.getString("sqrlxfz").toString().equals("")){
                            contactType = 0;
                        } else {
                            contactType = ToolFun.F_StringToInt(resultItem.getString("sqrlxfz").toString());
                        }
                        String contactText = "";
                        // contactType is a count of minutes: -1 means never online, any value up
                        // to 10 means online now, 11 to 59 gives minutes, under 1440 gives hours,
                        // under 525600 gives days, otherwise years, and more than 20 years gives
                        // "long ago".
                        if(contactType <= 10){
                            if(contactType == -1 ) {
                                contactText = "从未上过线";
                            } else {
                                contactText =  "当前在线";
                            }
                        } else {
                            if(contactType < 60) {
                                contactText = String.valueOf(contactType) + "分钟前在线";
                            } else {
                                if(contactType < 1440) {
                                    // Integer division truncates before the floor, so 150 minutes
                                    // gives "2 hours ago" and 3000 minutes gives "2 days ago".
                                    contactText = String.valueOf((int) Math.floor(contactType / 60)) + "小时前在线";
                                } else {
                                    if(contactType < 525600) {
                                        contactText = String.valueOf((int) Math.floor(contactType / 1440)) + "天前在线";
                                    } else {
                                        // For example, 1,100,000 minutes divided by 525600 gives
                                        // 2, so the text reads "2 years ago".
                                        if (Math.floor(contactType / 525600) > 20) {
                                            contactText = "很久之前在线";
                                        } else {
                                            contactText = String.valueOf((int) Math.floor(contactType / 525600)) + "年前在线";
                                        }
                                    }
                                }
                            }
                        }

                        if(resultItem.getString("hylx").toString().equals("")){
                            hyType = 0;
                        } else {
                            hyType = ToolFun.F_StringToInt(resultItem.getString("hylx").toString());
                        }
                        vipDays = ToolFun.F_StringToInt(resultItem.getString("hysyts").toString());
                        vipRights = ToolFun.F_StringToInt(resultItem.getString("vipys").toString());
                        vipPackage  = resultItem.getString("vipcb").toString();

                        location=new LatLng(lat,lng);
                        // The constructor arguments are positional; address is never assigned here
                        // and is passed as its default, and the fourth and 28th arguments are
                        // fixed as false and 0.
                        itemInfo = new Cl_GxCar_ItemData(gxId,state,false,userName, avatarUrl, phone, userId, gender, region, gxTime, sqTime, location,upTime,puserId,gxName,remark,dwUpdateCount,wwUpdateCount, label,province,city,areaName,distance,address,cjFlag,yjFlag,zxState,0,loginName,contactType ,contactText,hyType,vipPackage,vipDays,vipRights);
                        result.add(itemInfo);
                    }
                    // Success is signaled with the caller-supplied xIndex, so the caller must
                    // choose a value other than 2 to tell it apart from failure.
                    Message message = new Message();
                    message.what = xIndex;
                    mHandler.sendMessage(message);
                }catch (Exception ex) {
                    System.out.println(ex.getMessage());
                    ex.printStackTrace();
                    Message message = new Message();
                    message.what = 2;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Ray-casting point-in-polygon test that treats latitude as y and longitude as x; it returns 0
     * when the point lies inside the polygon and 1 when it lies outside, and 0 if an exception
     * occurs.
     */
    private int overRange(double lat,double lng,ArrayList<LatLng> lls){
        int result=0;
        try {
            int j = 0;
            int tj = 0;
            for (int i = 0; i < lls.size(); i++) {
                // j steps one point ahead of i and wraps to 0 on the last point, so edges run 0→1,
                // 1→2, and so on back to the start.
                if (i == lls.size() - 1) j = 0; else j = j + 1;	//最后一个点与第一个点连成闭合边
                // Edges of constant latitude are skipped, since they would make the intersection
                // formula divide by zero.
                if (lls.get(i).latitude != lls.get(j).latitude) {
                    // The edge is counted when the point's latitude falls within the edge's
                    // half-open latitude range and the edge crosses that latitude at a longitude
                    // east of the point.
                    if (((lat >= lls.get(i).latitude && lat < lls.get(j).latitude)
                            || (lat >= lls.get(j).latitude && lat < lls.get(i).latitude))
                            && lng < (lls.get(j).longitude - lls.get(i).longitude) * (lat - lls.get(i).latitude) / (lls.get(j).latitude - lls.get(i).latitude) + lls.get(i).longitude) {
                        tj++;
                    }
                }
            }
            // An odd number of crossings means inside; for example, one crossing returns 0, while
            // zero or two crossings return 1.
            if (tj % 2 == 1) {
                result=0;
            } else {
                result=1;
            }
        } catch (Exception ex) {
        }
        return result;
    }

}
