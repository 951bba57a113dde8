/*
 * Runs as a worker thread that sends one signed, paginated query for a target id to a remote list
 * endpoint, turns each returned JSON row into a Cl_GxCar_ItemData and reports back through a
 * Handler. run() builds a filter from queryType, signs the timestamp plus request body with MD5
 * and enqueues an OkHttp call, so parsing happens later on the OkHttp callback thread. Instance
 * fields are reused as scratch for each row before its item is built and appended to userGxList.
 * Distance, radius alarm and polygon containment are measured against the center point, radius and
 * shape given to the constructor. Callers should read getUserGx() only after the Handler receives
 * messageWhat, since failures send what 2 instead.
 */
package com.beltavex.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.friend.Cl_GxCar_ItemData;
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
 * 获取人员信息
 */
public class Data_GetUserGx extends Thread {

    private Context context;
    /**
     * Replaced by the constructor's Handler, which receives both the success code and the failure
     * code 2.
     */
    public Handler mHandler = new Handler();
    private int messageWhat;
    private String token="";

    private String phone;
    private String address;
    private String gender;

    /**
     * Running count of parsed rows, incremented once per array element.
     */
    private int itemCount;

    private int clGxId;
    private int gxClId;

    private String applyTime;//申请时间
    private String gxTime;
    private String personName; //人员姓名
    private String avatarUrl;  //人员头像


    private int dwGxCount=0; //单位 已收录录
    private int wgGxCount=0; //外围 被收录 的数量
    private int memberType=0;

    private String updateTime;   //信息更新时间
    private String updaterName;  //信息更新人
    private String remark;  //备注
    private int userId;
    private int rowIndex=0;
    private String tag; //标签 //好友、
    private String province; //省份
    private String city; //城市
    private String userClass; //用户级别，CA 中心、CB 站、CB支、Cb省、U单位用户、
    private int status;
    /**
     * Replaced by the constructor list; containment is tested only when it holds more than two
     * vertices.
     */
    private ArrayList<LatLng> polygonPoints= new ArrayList<>();
    /**
     * Alarm radius in metres; zero or negative disables the distance alarm.
     */
    private int radius;
    private long targetId;
    private int online;  //是否在线 1-是、0-否
    private int minutesSinceOnline; //最后一次在线为距离现在的分钟数
    private String account;//用户账号
    private String vipDesc;
    private int remainingDays;
    private int vipPoints;
    private int distance;            //距离/米

    private double latitude;
    private double longitude ;
    private int queryType;
    /**
     * Reference point for every row's distance; it is dereferenced for each parsed row, so it must
     * be non-null by the time rows arrive.
     */
    private LatLng centerPoint=null;
    private int alertFlag; //报警标记
    /**
     * Set from isOutsidePolygon; when no polygon test runs it keeps the value from the previous
     * row, or its default 0.
     */
    private int outsideFlag;//如果超出边界 1 ，在边界内 0
    private LatLng location;
    private Cl_GxCar_ItemData userGxItem;
    /**
     * Filled from the network callback thread and never cleared, so it holds every row parsed by
     * this instance.
     */
    private ArrayList<Cl_GxCar_ItemData> userGxList = new ArrayList<Cl_GxCar_ItemData>();
    private String extraInfo;

    private int loadCount=0;

    private boolean isPinned;
    private boolean isMarked;

    /**
     * qType picks the server filter (0, 1 or 2), what is the message code sent on success, and
     * tokenSign is forwarded as a request header.
     */
    public Data_GetUserGx(Context cxt, long id, int qType,ArrayList<LatLng> aList,int rangeRadius, LatLng aPoint,int what, Handler h,String tokenSign) {
        this.context = cxt;
        this.targetId = id;
        this.mHandler = h;
        this.messageWhat=what;
        this.queryType=qType; //0:通过人员id获取 当前用户人员在线 GX时 信息
        this.token=tokenSign;
        this.polygonPoints=aList;
        this.radius=rangeRadius;
        this.centerPoint=aPoint;
    }

    /**
     * Even-odd ray crossing test with latitude as x and longitude as y; returns 1 when the
     * crossing count is even (outside) and 0 when it is odd or an exception occurs. Example square
     * (0,0),(0,10),(10,10),(10,0) and point (5,5): edge (0,10)->(10,10) crosses at longitude 10 >
     * 5 and counts, edge (10,0)->(0,0) crosses at 0 and does not, so the count is 1 and the result
     * is 0.
     */
    private int isOutsidePolygon(double aLat,double aLon, ArrayList<LatLng> polygonPoints){
        int inside=0; double x=aLat; double y=aLon;
        try {
            int i, j;
            //p1 和p2 是多边形的一条边 P1(latitude,longitude)  P2(latitudeNext,longitudeNext)
            double latitude,longitude,latitudeNext,longitudeNext;
            for (i = 0, j = 0; i < polygonPoints.size(); i++) {
                // The last vertex pairs with the first so the polygon is closed without repeating
                // a point.
                j=i+1; if (i==polygonPoints.size()-1) {j=0;}
                latitude=polygonPoints.get(i).latitude;
                longitude=polygonPoints.get(i).longitude;
                latitudeNext=polygonPoints.get(j).latitude;
                longitudeNext=polygonPoints.get(j).longitude;

                // Edges with equal latitudes are skipped, which also keeps the interpolation below
                // from dividing by zero.
                if ( latitude != latitudeNext )
                {
                    //统计与边相交的次数
                    if ( ((x >= latitude && x< latitudeNext ) ||
                            (x >= latitudeNext && x< latitude)) && y < ( (longitudeNext-longitude)*(x-latitude)/(latitudeNext-latitude) + longitude) )
                    {
                        inside++;
                    }
                }
            }
            //相交次数为 0 或双数时返回 1
            if ( inside % 2 == 0){
                // An empty list yields zero crossings and therefore reports outside.
                return 1;
            }
        } catch (Exception e){
        }
        return 0;
    }

    /**
     * Returns the live list, which is filled asynchronously after run() has already returned.
     */
    public ArrayList<Cl_GxCar_ItemData> getUserGx(){

        return this.userGxList;
    }

    @Override
    public void run() {
        super.run();
        long now = new Date().getTime();
        SecretUtil su=new SecretUtil();
        String appId = "YOUR_APP_ID";
        // Seconds timestamp taken as the first ten digits of the millisecond clock, e.g.
        // 1234567890123 becomes "1234567890".
        String timeStamp =String.valueOf(now).substring(0,10);
        String strWhere="";
        // Filter chosen by queryType; any other value leaves strWhere empty, so the query carries
        // no extra conditions.
        switch (queryType){
            case 0: //0:通过人员id获取 当前用户人员在线 GX时 信息
                // targetId is concatenated straight into the clause text, which is then encrypted
                // at the strwhere entry.
                strWhere="and userid="+String.valueOf(targetId)+" and gxclzt=1 and userzt=0";
                break;
            case 1: //1:通过收录id获取 收录时 信息
                strWhere="and gxclid="+String.valueOf(targetId)+" and gxclzt=0 and userzt=0";
                break;
            case 2: //2:通过用户id获取 收录时 信息
                strWhere="and userid="+String.valueOf(targetId)+" and gxclzt=0 and userzt=0";
                break;
            default:
                break;
        }

        // Body fields: some are fixed pre-encoded values, while the filter and paging values are
        // encrypted at run time by SecretUtil.
        Map<String, Object> rawMap = new HashMap<>();
        rawMap.put("uuid","30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
        rawMap.put("cols","cda907d72478b16eee3106f12c32e4818135b482bdd6452a75820e81937031b713c8242a0d49fb5556f59024867f3b403550eaa6659694e3ff476275e0d4c3ecd5a3cb2c346a0623839316137b35fcf122ab54e8bc234f03dfde6df219f2dae3f400298e2b2831d98ae9922ccb1c4f0a533d8044981c8519f78aa7c27dc75a00109534afa833b6f1ca715ad9872c5ada32b096aad4370d092cfecdf7bebe9d18a76696e5fbd71da0edec74384661d892d0c514ada937256395572a71d1c28e5ff00c4c30d34215f137ab59989efaae9768ed85aee321a819cfc68bfe8808446044985224e640a248b871bcb0d8ca5a72f297eb616c3ae1cebe1126a2a23cec46");
        rawMap.put("tablename","1f4bd7039cc1424a9cb44e3124ecc9eb20f54b1ba3049737654d688e10bd4a03");
        rawMap.put("strwhere", su.encrypt(strWhere));
        rawMap.put("OrderBy","a3a8e8e0403f8d4cfcc0a70a0076391496735d1cfcaadc519d3cd713c1ccdde9");
        // Requests only page 1 with up to 500 rows; any further rows are not fetched.
        rawMap.put("PageIndex",su.encrypt("1"));
        rawMap.put("PageSize", su.encrypt("500"));

        // Signing input is the timestamp followed by the JSON text of the same map that later
        // becomes the request body.
        String keys=timeStamp+ JSON.toJSONString(rawMap).toString();

        char[] text=keys.toCharArray();
        // Characters are sorted before hashing, so the MD5 depends on which characters appear and
        // how often, not on their order.
        Arrays.sort(text);
        String signature=DigestUtils.md5Hex(String.valueOf(text));//签名

        Map<String, Object> authMap = new HashMap<>();
        authMap.put("appId",appId);
        authMap.put("timeStamp",timeStamp);
        authMap.put("signature",signature);

        String headerJsonStr=JSON.toJSONString(authMap).toString();
        OkHttpClient client = new OkHttpClient();
        //第一步 ：添加请求头
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId",appId);
        builder.add("timeStamp",timeStamp);
        builder.add("signature",signature);
        builder.add("tokenSign",token); //用户的tokenSign
        Headers headers = builder.build();
        //基于Json
        String url="http://server.example:7700/App/QueryPaginationList";
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        // Body is the JSON of rawMap, serialized from the same map that was signed.
        RequestBody body = RequestBody.create(mediaType,JSON.toJSONString(rawMap).toString());//传递的是对象
        final Request request = new Request.Builder()
                .url(url)
                .headers(headers)
                .post(body)
                .build();

        Call call = client.newCall(request);
        // Asynchronous: run() ends here, and the callbacks below run later on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = new Message();
                message.what = 2;//请求失败
                mHandler.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body stream can be consumed once, so the text is kept in a local.
                String resultday = response.body().string();//response.body()只能执行一次
                try {
                    JSONObject root = new JSONObject(resultday);//根元素
                    Integer dataSize = root.length();
                    // A reply without a "data" array throws here and ends in the failure message.
                    JSONArray dataList = root.getJSONArray("data"); //获取数据
                    for (int sd_index = 0; sd_index < dataList.length(); sd_index++) {
                        // Every per-row field is reset first so values from the previous row do
                        // not leak into this one.
                        itemCount = itemCount + 1;
                        phone = "";
                        personName = "";
                        avatarUrl = "";
                        gender = "";
                        address = "";
                        gxTime = "";
                        applyTime = "";
                        dwGxCount = 0;
                        wgGxCount = 0;
                        status = 0;
                        clGxId = 0;
                        gxClId = 0;
                        remainingDays = 0;
                        vipDesc = "";
                        tag = "好友";
                        rowIndex = sd_index;
                        JSONObject item = dataList.getJSONObject(sd_index);
                        // getString throws when a key is absent, which aborts the whole loop; rows
                        // already appended stay in userGxList.
                        phone = item.getString("sqrlxdh").toString(); //用户申请人员电话
                        personName = item.getString("sqrname").toString(); //用户申请人员名称
                        avatarUrl = item.getString("sqrtx").toString(); //用户申请人员头像
                        // Relative avatar paths get a server prefix; an empty path stays empty.
                        if (!avatarUrl.equals("")) {
                            avatarUrl = "http://server.example:8803/" + avatarUrl;
                        }

                        clGxId = ToolFun.F_StringToInt(item.getString("clgxid")); //收录纪录id
                        status = ToolFun.F_StringToInt(item.getString("gxclzt")); //收录状态 0-未收录 1-已收录
                        gender = item.getString("sqrxb").toString(); //用户申请人员性别
                        address = item.getString("sqrsf").toString() + " / " + item.getString("sqrcs").toString(); //用户申请人员地址
                        gxTime = item.getString("gxsj").toString(); //人琪收录时间
                        applyTime = item.getString("sqsj").toString(); //人琪申请时间

                        gxClId = ToolFun.F_StringToInt(item.getString("gxclid")); //被收录用户id
                        userId = ToolFun.F_StringToInt(item.getString("userid")); //被收录用户id

                        updateTime = item.getString("sqruptime").toString(); //收录更新时间
                        updaterName = item.getString("gxrname").toString(); //收录人姓名
                        remark = item.getString("gxbz").toString(); // 备注姓名

                        tag = item.getString("bq").toString(); //标签
                        if (tag.equals("")) {
                            tag = "好友";
                        }

                        // A non-empty remark replaces the displayed person name.
                        if (!remark.equals("")) {
                            personName = remark;
                        }

                        //本机所属地图判断
                        if (item.getString("sqrx").toString().equals("")) { //本机X坐标
                            // An empty coordinate string becomes 0, which the distance step treats
                            // as having no position.
                            latitude=0d;
                        } else {
                            latitude = ToolFun.F_StringToDdb(item.getString("sqrx").toString()); //本机X坐标 纬度
                        }
                        if (item.getString("sqry").toString().equals("")) { //本机Y坐标
                            longitude=0d;
                        } else {
                            longitude = ToolFun.F_StringToDdb(item.getString("sqry").toString()); //本机Y坐标 经度
                        }
                        // Distance is 0 when either the row or the center point has latitude 0.
                        if ( latitude ==0 ||  centerPoint.latitude == 0) {
                            distance = 0;
                        } else {
                            LatLng latLng1 = new LatLng(latitude, longitude);
                            // Straight-line distance in metres from AMapUtils, truncated to int.
                            distance = (int) AMapUtils.calculateLineDistance(centerPoint,latLng1);
                        }

                        alertFlag=0;
                        // alertFlag becomes 1 only when a radius is set and the distance exceeds
                        // it, e.g. radius 500 with distance 620 gives 1; rows with no position
                        // have distance 0 and never alarm.
                        if (radius > 0) {
                            alertFlag=0;
                            if (distance > radius){
                                alertFlag= 1;
                            }
                        }
                        // Needs at least three vertices to form an area.
                        if (polygonPoints.size() > 2 ){
                            outsideFlag = isOutsidePolygon(latitude,longitude,polygonPoints);
                        }

                        if (item.getString("dwgx").toString().equals("")) { // 本单位 已收录数量
                            dwGxCount=0;
                        }else {
                            dwGxCount =  ToolFun.F_StringToInt(item.getString("dwgx").toString()); // 本单位 已收录数量
                        }

                        if (item.getString("wggx").toString().equals("")) { // 外围 被收录 的数量
                            wgGxCount=0;
                        }else {
                            // wggx is trimmed before parsing, unlike dwgx.
                            wgGxCount =  ToolFun.F_StringToInt(item.getString("wggx").toString().trim()); // 外围 被收录 的数量
                        }

                        province=item.getString("sqrsf").toString(); //省份
                        city=item.getString("sqrcs").toString(); //城市
                        userClass=item.getString("usercq").toString(); //用户级别，CA 中心、CB 站、CB支、Cb省、U单位用户、

                        account=item.getString("userdlzh").toString(); //用户账号

                        if (item.getString("isonline").toString().equals("")) { // 是否在线 1-是、0-否
                            online=0;
                        }else {
                            online = ToolFun.F_StringToInt(item.getString("isonline").toString()); //是否在线 1-是、0-否
                        }
                        if (item.getString("sqrlxfz").toString().equals("")) { //最后一次在线为距离现在的分钟数
                            minutesSinceOnline=0;
                        }else {
                            minutesSinceOnline = ToolFun.F_StringToInt(item.getString("sqrlxfz").toString()); //最后一次在线为距离现在的分钟数
                        }
                        String onlineInfo= "";
                        // Converts minutes since last seen into a label: -1 means never online, 10
                        // or fewer means online now, e.g. 130 gives 130/60 = 2 hours, 3000 gives
                        // 3000/1440 = 2 days, and more than 20 whole years gives the "long ago"
                        // text.
                        if (minutesSinceOnline <=10){
                            onlineInfo=(minutesSinceOnline==-1)?"从未上过线":"当前在线";
                        } else if (minutesSinceOnline <60) {
                            onlineInfo= String.valueOf(minutesSinceOnline )+"分钟前在线";
                        }else if (minutesSinceOnline <1440) { //24*60
                            // The division is integer division before the cast to double, so
                            // Math.floor has nothing left to round.
                            onlineInfo= String.valueOf((int) Math.floor((double)(minutesSinceOnline/60))) +"小时前在线";
                        }else if (minutesSinceOnline <525600) {//365x24*60
                            onlineInfo= String.valueOf((int) Math.floor((double)(minutesSinceOnline/1440))) +"天前在线";
                        }else if (((int) Math.floor((double)(minutesSinceOnline/525600)))>20) {//365x24*60
                            onlineInfo= "很久之前在线";
                        }else {
                            onlineInfo= String.valueOf((int) Math.floor((double)(minutesSinceOnline/525600)))+"年前在线";
                        }

                        if (item.getString("hylx").toString().equals("")) { //会员类型 0-普通、1-标准、2-高级、3-真人认证
                            memberType=0;
                        }else {
                            memberType = ToolFun.F_StringToInt(item.getString("hylx").toString()); //会员类型 0-普通、1-标准、2-高级、3-真人认证
                        }
                        // Unlike the fields above, hysyts has no empty-string branch and is parsed
                        // directly.
                        remainingDays = ToolFun.F_StringToInt(item.getString("hysyts").toString()); //会员剩余天数
                        vipPoints = ToolFun.F_StringToInt(item.getString("vipys").toString());//VIP 云石
                        vipDesc = item.getString("vipcb").toString();//VIP 描述

                        location=new LatLng(latitude,longitude);
                        // All scratch fields for this row are passed into a new item, so later
                        // resets do not change items already built.
                        userGxItem = new Cl_GxCar_ItemData(clGxId,status,false, personName,
                                avatarUrl, phone,
                                gxClId,  gender, address,
                                gxTime,  applyTime, location,
                                updateTime, userId, updaterName,
                                remark, dwGxCount, wgGxCount,
                                tag,  province,  city, userClass,
                                distance, extraInfo, alertFlag, outsideFlag,
                                online, 0,  account,
                                minutesSinceOnline, onlineInfo, memberType,vipDesc,
                                remainingDays,vipPoints);

                        userGxList.add(userGxItem);
                    }

                    // The success code is sent only after every row has been added to the list.
                    Message message = new Message();
                    message.what = messageWhat;//请求成功
                    mHandler.sendMessage(message);
                }catch (Exception e){
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 2;//请求失败
                    mHandler.sendMessage(message);
                }
            }
        });
    }
}
