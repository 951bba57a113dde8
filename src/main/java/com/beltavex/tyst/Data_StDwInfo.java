/*
 * Queries a remote stored procedure for a list of tracked users and vehicles, turns each returned
 * record into an Item_MapJkInfo, and reports completion to a caller-supplied Handler. The
 * constructor stores the query parameters, the start point, two distance limits and two polygons;
 * start() then runs run(), which builds an MD5-signed JSON POST and queues it with OkHttp. The
 * response is parsed on OkHttp's callback thread. Each record's coordinates may be converted from
 * GPS and checked against a speed setting, a distance limit and a polygon. Items pile up in
 * resultList, which GetClData exposes once the Handler gets messageWhat.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_HasMap;
import com.obderen.pub.Item_MapJkInfo;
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
 * Runs as its own thread, but run() only builds and queues the HTTP call, so the real work and the
 * Handler messages come from OkHttp's callback thread.
 */
public class Data_StDwInfo  extends Thread {
    /**
     * rawLatLng is the record's position as received and convertedLatLng is the position actually
     * stored in each item; startLatLng stays null unless the constructor got a positive latitude
     * and longitude.
     */
    LatLng centerPoint,rawLatLng, convertedLatLng,startLatLng;
    CoordinateConverter converter;
    private double longitude,latitude;
    /**
     * Per-record scratch fields: the parse loop overwrites them for every JSON record before
     * building that record's item, so they only hold the last record's values afterwards.
     */
    private int userId,speed=0,xsSetting=0,cjSetting=0,direction=0,distanceToStart=0,yjState=0,sxState=0
            ,messageWhat,gjType,gzType,status=0,dxId=0,sydl=0,dlbjzt=0;
    private double distance = 0;
    private String sxTime,jkDx,hyJk,tdClId,tdCy,pcCl,userCh,brand,deviceNo="",userAvatar,vipcb="";
    private Context context;
    private int jkType=0,flType=0,dataType,overState=0;
    /**
     * Collects every parsed record; it is never cleared, and a parse error partway through leaves
     * the items already added in place.
     */
    private ArrayList<Item_MapJkInfo> resultList = new ArrayList<>();
    private Item_MapJkInfo resultItem;
    private AMapUtils mapUtils = null;
    private int myId;
    /**
     * Replaced by handlerIn in the constructor, so messages go to the caller's Handler and not to
     * this default one.
     */
    public Handler mHandler = new Handler();
    /**
     * limitA and pointsA are used for records with fl type 2, while limitB and pointsB are used
     * for types 3 and 4; a limit of 0 or a polygon with fewer than three points turns that check
     * off.
     */
    private int limitA=0,limitB=0,measuredDistance=0,companyId=0,reserved=0;
    private ArrayList<LatLng> pointsA = new ArrayList<>();
    private ArrayList<LatLng> pointsB= new ArrayList<>();
    /**
     * Sent unchanged as the tokenSign request header; it is not part of the MD5 signature.
     */
    private String tokenSign="";
    /**
     * Returns the live list, not a copy; it is only complete once the Handler has received
     * messageWhat with arg2 set.
     */
    public ArrayList<Item_MapJkInfo> GetClData(){
        return resultList;
    }
    /**
     * dataType is stored but run() never reads it; the query strings go into the procedure
     * parameters exactly as given.
     */
    public Data_StDwInfo(String jkDx,String hyJk,String tdClId,String tdCy,String pcCl,int myId,int dataType,
                         Context context,Handler handlerIn,int messageWhat,double latitude,
                         double longitude,int limitA,int limitB, ArrayList<LatLng> pointsA,ArrayList<LatLng> pointsB,int companyId,String tokenSign){
        mHandler=handlerIn;
        // A zero or negative coordinate leaves startLatLng unset, and the later distance calls
        // still pass it as the start point.
        if(latitude>0 && longitude>0) {
            startLatLng = new LatLng(latitude, longitude);
        }
        this.jkDx=jkDx;
        this.hyJk=hyJk;
        this.tdClId=tdClId;
        this.tdCy=tdCy;
        this.pcCl=pcCl;
        this.dataType=dataType;
        this.context=context;
        this.messageWhat=messageWhat;
        this.myId=myId;
        this.limitA=limitA;
        this.limitB=limitB;
        // The polygon lists are kept by reference, so changes the caller makes before the response
        // arrives are seen by the containment check.
        this.pointsA=pointsA;
        this.pointsB=pointsB;
        this.companyId=companyId;
        this.tokenSign=tokenSign;
    }

    //按与多边形各边的交点个数判断点的位置，返回1或0
    private int isOutsidePolygon(double x, double y, ArrayList<LatLng> points ) {
        // Ray casting with x as latitude and y as longitude: count the polygon edges that a ray
        // from the point toward greater longitude crosses. An even count means outside and returns
        // 1, an odd count returns 0. Example with square corners (0,0),(0,10),(10,10),(10,0) and
        // point (5,5): only edge (0,10)->(10,10) is crossed, so wn=1 and the method returns 0.
        // Point (5,15) crosses nothing and returns 1.
        int wn = 0;
        int tempEndPointIndex = 0;
        try {
            for (int i = 0; i < points.size(); i++) {
                // The last vertex pairs with index 0, which closes the ring without repeating the
                // first point in the list.
                if (i == (points.size() - 1)) {
                    tempEndPointIndex = 0;
                } else {
                    tempEndPointIndex = i + 1;
                }
                // Edges with equal latitude at both ends run parallel to the ray, and skipping
                // them also avoids dividing by zero below.
                if (points.get(i).latitude != points.get(tempEndPointIndex).latitude) {
                    // Longitude where the edge crosses the point's latitude, by linear
                    // interpolation between the edge's two end vertices.
                    double xintersect = (points.get(tempEndPointIndex).longitude - points.get(i).longitude) * (x - points.get(i).latitude) / (points.get(tempEndPointIndex).latitude - points.get(i).latitude) + points.get(i).longitude;
                    // The half-open latitude range counts a vertex shared by two edges only once,
                    // and y < xintersect keeps only crossings on the greater-longitude side.
                    if (((x >= points.get(i).latitude && x < points.get(tempEndPointIndex).latitude)
                            || (x >= points.get(tempEndPointIndex).latitude && x < points.get(i).latitude)) && y < xintersect) {
                        wn++;
                    }
                }
            }
            // Even means outside, so callers get 1 for outside and 0 for inside.
            if (wn % 2 == 0){
                return  1;
            }else{
                return  0;
            }
        }catch (Exception e){
            // Any failure, such as a null list, counts as inside (0).
            return  0;
        }
    }
    @Override
    public void run() {
        // Thread.run does nothing here because the thread was made without a Runnable.
        super.run();
        long timeSign=new Date().getTime();
        ArrayList<Item_HasMap> itemList = new ArrayList<Item_HasMap>();
        SecretUtil secretUtil=new SecretUtil();
        String mySign=secretUtil.encrypt("your_app_id_" + myId);
        String strTimeSign = String.valueOf(timeSign);
        // The first 10 digits of the millisecond time give the epoch time in whole seconds, e.g.
        // 1700000000123 gives "1700000000".
        String timeStamp = strTimeSign.substring(0, 10);
        String procName = "b834c6df4a7d0d953ddc7e3fd18e61b61f756ee12a71a511e00bb07cdd3c131c";
        Map<String , Object> hashMap= new HashMap<String,Object>();
        // The parameter names and their order are what the procedure receives once the list is
        // serialized and encrypted; @TdBh is always sent empty.
        itemList.add(new Item_HasMap("@myJkDx", jkDx));
        itemList.add(new Item_HasMap("@hyJk", hyJk));
        itemList.add(new Item_HasMap("@tdClId", tdClId));
        itemList.add(new Item_HasMap("@tdCy", tdCy));
        itemList.add(new Item_HasMap("@pcCl", pcCl));
        itemList.add(new Item_HasMap("@MyId",String.valueOf(myId)));
        itemList.add(new Item_HasMap("@TdBh",""));
        itemList.add(new Item_HasMap("@CompanyID",String.valueOf(companyId)));

        // The parameter list is serialized to JSON and then encrypted; the resulting string is
        // what the body carries as proparam.
        String proParam=secretUtil.encrypt_No(com.alibaba.fastjson.JSON.toJSONString(itemList).toString());
        hashMap.put("uuid",mySign);
        hashMap.put("procedurename",procName);
        hashMap.put("proparam",proParam);
        //签名：时间戳加请求体，字符排序后取MD5
        String expectd = timeStamp + JSON.toJSONString(hashMap).toString();
        // The timestamp and the exact body JSON are joined, then their characters are sorted, so
        // the signature depends only on which characters occur and not on their order.
        char[] tempChar = expectd.toCharArray();
        Arrays.sort(tempChar);
        String res = String.valueOf(tempChar);
        // The hex MD5 of the sorted string goes out as the signature header, together with the
        // same timeStamp, so the server can recompute it.
        String signature = DigestUtils.md5Hex(res);

        Map<String , Object> hashHead= new HashMap<String,Object>();
        hashHead.put("appId","YOUR_APP_ID");
        hashHead.put("timeStamp",timeStamp);
        hashHead.put("signature",signature);

        String jsonHeads= JSON.toJSONString(hashHead).toString();
        // A new client is built for each call; the request goes out asynchronously and run()
        // returns at once.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder headersBuilder = new Headers.Builder();
        headersBuilder.add("appId", "YOUR_APP_ID");
        headersBuilder.add("timeStamp", timeStamp);
        headersBuilder.add("signature", signature);
        headersBuilder.add("tokenSign", tokenSign);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        // The body is serialized from the same hashMap as the signature input, so the signed text
        // and the sent text match.
        Request request = new Request.Builder()
                .url("http://server.example:7700/App/QueryProcedure")
                .headers(headersBuilder.build())
                .post(RequestBody.create(mediaType, JSON.toJSONString(hashMap).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure is reported with the fixed code 99 instead of messageWhat, so
                // callers must handle both codes.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as text; a missing or non-JSON "data" array drops into
                // the catch below.
                String htmlStr = response.body().string();
                try {
                    JSONObject mainObject = new JSONObject(htmlStr);
                    mainObject.length();
                    JSONArray jsonArray=mainObject.getJSONArray("data");
                    // One converter is set up for GPS input and reused for every record in this
                    // response.
                    converter = new CoordinateConverter(context);
                    converter.from(CoordinateConverter.CoordType.GPS);
                    jsonArray.length();
                    // getString throws on a missing key, so one record without any listed field
                    // ends the loop and the caller gets arg1=-1.
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        // An empty string becomes 0 in each of these numeric fields; the same
                        // pattern repeats for each field below.
                        if(jsonObject.getString("dxid").toString().equals("")|| jsonObject.getString("dxid").toString().equals(null)){
                            dxId=0;
                        }else{
                            dxId=ToolFun.F_StringToInt(jsonObject.getString("dxid").toString());
                        }
                        if(jsonObject.getString("yjzt").toString().equals("")|| jsonObject.getString("yjzt").toString().equals(null)){
                            yjState=0;
                        }else{
                            yjState=ToolFun.F_StringToInt(jsonObject.getString("yjzt").toString());
                        }
                        if(jsonObject.getString("sxzt").toString().equals("")|| jsonObject.getString("sxzt").toString().equals(null)){
                            sxState=0;
                        }else{
                            sxState=ToolFun.F_StringToInt(jsonObject.getString("sxzt").toString());
                        }
                        if(jsonObject.getString("jklx").toString().equals("")|| jsonObject.getString("jklx").toString().equals(null)){
                            jkType=0;
                        }else{
                            jkType=ToolFun.F_StringToInt(jsonObject.getString("jklx").toString());
                        }
                        if(jsonObject.getString("cjsz").toString().equals("")|| jsonObject.getString("cjsz").toString().equals(null)){
                            cjSetting=0;
                        }else{
                            cjSetting=ToolFun.F_StringToInt(jsonObject.getString("cjsz").toString());
                        }
                        if(jsonObject.getString("fx").toString().equals("")|| jsonObject.getString("fx").toString().equals(null)){
                            direction=0;
                        }else{
                            direction=ToolFun.F_StringToInt(jsonObject.getString("fx").toString());
                        }
                        if(jsonObject.getString("xssz").toString().equals("")|| jsonObject.getString("xssz").toString().equals(null)){
                            xsSetting=0;
                        }else{
                            xsSetting=ToolFun.F_StringToInt(jsonObject.getString("xssz").toString());
                        }
                        if(jsonObject.getString("sd").toString().equals("")|| jsonObject.getString("sd").toString().equals(null)){
                            speed=0;
                        }else{
                            speed=ToolFun.F_StringToInt(jsonObject.getString("sd").toString());
                        }
                        if(jsonObject.getString("dlbjzt").toString().equals("")|| jsonObject.getString("dlbjzt").toString().equals(null)){
                            dlbjzt=0;
                        }else{
                            dlbjzt=ToolFun.F_StringToInt(jsonObject.getString("dlbjzt").toString());
                        }

                        if(jsonObject.getString("gj").toString().equals("")|| jsonObject.getString("gj").toString().equals(null)){
                            gjType=0;
                        }else{
                            gjType=ToolFun.F_StringToInt(jsonObject.getString("gj").toString());
                        }
                        if(jsonObject.getString("gz").toString().equals("")|| jsonObject.getString("gz").toString().equals(null)){
                            gzType=0;
                        }else{
                            gzType=ToolFun.F_StringToInt(jsonObject.getString("gz").toString());
                        }
                        // userid, userch and sbbh are read without the empty check, so their
                        // values go through as given.
                        userId=ToolFun.F_StringToInt(jsonObject.getString("userid").toString());
                        userCh=jsonObject.getString("userch").toString();
                        deviceNo=jsonObject.getString("sbbh").toString();
                        if(jsonObject.getString("usertx").toString().equals("")|| jsonObject.getString("usertx").toString().equals(null)){
                            userAvatar="";
                        }else{
                            // A relative avatar path is prefixed with the image server base; an
                            // empty path stays empty.
                            userAvatar = "http://server.example:8803/" + jsonObject.getString("usertx").toString();
                        }
                        if(jsonObject.getString("sxsj").toString().equals("")|| jsonObject.getString("sxsj").toString().equals(null)){
                            sxTime="";
                        }else{
                            sxTime=jsonObject.getString("sxsj").toString();
                        }
                        if(jsonObject.getString("clpp").toString().equals("")|| jsonObject.getString("clpp").toString().equals(null)){
                            brand="";
                        }else{
                            brand=jsonObject.getString("clpp").toString();
                        }
                        if(jsonObject.getString("fl").toString().equals("")|| jsonObject.getString("fl").toString().equals(null)){
                            flType=0;
                        }else{
                            flType=ToolFun.F_StringToInt(jsonObject.getString("fl").toString());
                        }
                        if(jsonObject.getString("sydl").toString().equals("")|| jsonObject.getString("sydl").toString().equals(null)){
                            sydl=0;
                        }else{
                            sydl=ToolFun.F_StringToInt(jsonObject.getString("sydl").toString());
                        }
                        // Empty coordinates become 0, which later skips conversion, distance and
                        // polygon work for that record.
                        if(jsonObject.getString("wd").toString().equals("")|| jsonObject.getString("wd").toString().equals(null)){
                            latitude=0;
                        }else{
                            latitude=Double.parseDouble(jsonObject.getString("wd").toString());
                        }
                        if(jsonObject.getString("jd").toString().equals("")|| jsonObject.getString("jd").toString().equals(null)){
                            longitude=0;
                        }else{
                            longitude=Double.parseDouble(jsonObject.getString("jd").toString());
                        }
                        //判断是不是国测经纬度从新处理
                        rawLatLng = new LatLng(latitude, longitude);
                        // Only fl types 1, 3 and 7 are converted from GPS into the map's
                        // coordinate system, and only when both values are positive. Every other
                        // type keeps the received values.
                        if(flType==1 ||flType==3 ||flType==7 ){
                            if(rawLatLng.latitude>0 && rawLatLng.longitude>0) {
                                converter.coord(rawLatLng);
                                convertedLatLng = converter.convert();
                            }else{
                                convertedLatLng =rawLatLng;
                            }
                        }else{
                            convertedLatLng = new LatLng(latitude, longitude);
                        }
                        // overState is 1 only when a speed setting exists and is exceeded. For
                        // example, xssz 80 and sd 95 give 1, while xssz 0 always gives 0.
                        if (xsSetting > 0) {
                            if (speed>xsSetting){
                                overState=1;
                            }else{
                                overState=0;
                            }
                        }else{
                            overState=0;
                        }
                        // Straight-line distance in meters from the start point to the displayed
                        // position, cut to a whole number; it is 0 when the record has no positive
                        // coordinates.
                        if (latitude > 0 && longitude > 0) {
                            if(rawLatLng.latitude>0 && rawLatLng.longitude>0) {
                                distance = (int) mapUtils.calculateLineDistance((startLatLng), (convertedLatLng));
                            }else{
                                distance = 0;
                            }
                        }else {
                            distance = 0;
                        }

                        // Types 2, 3 and 4 get a check against the start point: a distance beyond
                        // the type's limit sets distanceToStart to 1.
                        if(flType==2 || flType==3 || flType==4 ){//启动点到实时点的距离
                            if(limitA>0 && flType==2){
                                measuredDistance=(int)mapUtils.calculateLineDistance((startLatLng),convertedLatLng);
                                if(measuredDistance>limitA){
                                    distanceToStart=1;
                                    String safeDistance="",startToDistance="",distanceToSafe="";
                                    // Values above 1000 m are formatted as kilometers with one
                                    // decimal, e.g. 2500 gives "2.5", while exactly 1000 stays
                                    // "1000".
                                    if(limitA>1000){
                                        safeDistance= String.format("%.1f", (((double)limitA)/1000));
                                    }else{
                                        safeDistance= String.valueOf(limitA);
                                    }
                                    if(measuredDistance>1000){
                                        startToDistance= String.format("%.1f",(((double)measuredDistance)/1000));
                                    }else{
                                        startToDistance= String.valueOf(measuredDistance);
                                    }
                                    if(measuredDistance-limitA>1000){
                                        distanceToSafe= String.format("%.1f", (((double)(measuredDistance-limitA))/1000));
                                    }else{
                                        distanceToSafe= String.valueOf(measuredDistance-limitA);
                                    }
                                }else {
                                    distanceToStart=0;
                                }
                            }
                            // Type 3 uses limitB. Example: measured 3200 against limit 2500 gives
                            // startToDistance "3.2" and distanceToSafe "700".
                            if(limitB>0 && flType==3){
                                measuredDistance=(int)mapUtils.calculateLineDistance((startLatLng),convertedLatLng);
                                if(measuredDistance>limitB){
                                    distanceToStart=1;
                                    String safeDistance="",startToDistance="",distanceToSafe="";
                                    if(limitB>1000){
                                        safeDistance=String.format("%.1f", (((double)limitB)/1000));
                                    }else{
                                        safeDistance=String.valueOf(limitB);
                                    }
                                    if(measuredDistance>1000){
                                        startToDistance=String.format("%.1f",(((double)measuredDistance)/1000));
                                    }else{
                                        startToDistance=String.valueOf(measuredDistance);
                                    }
                                    if(measuredDistance-limitB>1000){
                                        distanceToSafe=String.format("%.1f", (((double)(measuredDistance-limitB))/1000));
                                    }else{
                                        distanceToSafe=String.valueOf(measuredDistance-limitB);
                                    }
                                }else {
                                    distanceToStart=0;
                                }
                            }
                            // Type 4 repeats the type 3 check with the same limitB.
                            if(limitB>0 && flType==4){
                                measuredDistance=(int)mapUtils.calculateLineDistance((startLatLng),convertedLatLng);
                                if(measuredDistance>limitB){
                                    distanceToStart=1;
                                    String safeDistance="",startToDistance="",distanceToSafe="";
                                    if(limitB>1000){
                                        safeDistance=String.format("%.1f", (((double)limitB)/1000));
                                    }else{
                                        safeDistance=String.valueOf(limitB);
                                    }
                                    if(measuredDistance>1000){
                                        startToDistance=String.format("%.1f",(((double)measuredDistance)/1000));
                                    }else{
                                        startToDistance=String.valueOf(measuredDistance);
                                    }
                                    if(measuredDistance-limitB>1000){
                                        distanceToSafe=String.format("%.1f", (((double)(measuredDistance-limitB))/1000));
                                    }else{
                                        distanceToSafe=String.valueOf(measuredDistance-limitB);
                                    }
                                }else {
                                    distanceToStart=0;
                                }
                            }
                            // When a polygon applies, its result replaces the server's yjzt value:
                            // 1 for outside, 0 for inside. The test uses the received latitude and
                            // longitude, not convertedLatLng.
                            if(pointsA.size()>2 && flType==2){
                                yjState=isOutsidePolygon(latitude,longitude,pointsA);
                                if (yjState>0){

                                }else{

                                }
                            }
                            if(pointsB.size()>2 && flType==3){
                                yjState=isOutsidePolygon(latitude,longitude,pointsB);
                                if (yjState>0){

                                }else{

                                }
                            }
                            if(pointsB.size()>2 && flType==4){
                                yjState=isOutsidePolygon(latitude,longitude,pointsB);
                                if (yjState>0){

                                }else{

                                }
                            }
                        }
                        // vipcb is read without an empty check, and it sets the last constructor
                        // argument of the item.
                        vipcb = jsonObject.getString("vipcb").toString();
                        // Argument order must match the Item_MapJkInfo constructor; status is
                        // always 0 here, and the position passed is the converted one.
                        resultItem = new Item_MapJkInfo(userCh, convertedLatLng, speed,
                                xsSetting, cjSetting, direction, sxTime, distanceToStart,
                                yjState, sxState, distance,userAvatar, jkType,
                                flType, overState,status, brand, dxId,
                                gjType,gzType,userId, sydl,deviceNo,dlbjzt,"",vipcb);
                        // Items are appended in the same order as the server's data array.
                        resultList.add(resultItem);
                    }
                    // Success reports messageWhat with arg2 holding the total item count, which
                    // may include items left from a previous run.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    msg.arg2=resultList.size();
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    // A parse failure also reports messageWhat, but with arg1=-1 and arg2 not set.
                    Message msg = new Message();
                    msg.what = messageWhat;
                    msg.arg1=-1;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
