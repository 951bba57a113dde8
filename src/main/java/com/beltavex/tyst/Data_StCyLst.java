/*
 * Fetches the members of one group from a paginated query service on a worker thread and turns
 * each returned row into an Item_St_Cy. run builds a query whose values are partly passed through
 * SecretUtil.encrypt, signs it with an MD5 of the sorted characters of timestamp plus body, and
 * posts it asynchronously with OkHttp. The callback parses the rows and works out, for each
 * member, the distance from a given location, an online-status text, a distance-limit flag and
 * whether the member lies outside a polygon; it also tallies daily check-in counts. Completion is
 * reported only through the Handler, with what set to resultCode on success and 99 on failure, and
 * after that the getters expose the collected list, counters and ID string.
 */
package com.beltavex.tyst;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.belvotia.tyst.Item_St_Cy;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

public class Data_StCyLst extends Thread {

	private Context context;
	/**
	 * Most of these ints are per-row scratch values, overwritten for every JSON row and then
	 * copied into a new Item_St_Cy; iZrs, ijrDbrs and ijrDkrs instead accumulate across rows and
	 * are only ever incremented.
	 */
	private int cyId = 0
			,wdId //行者Id
			,isGxDw//是否共享地位0：否1：是
            ,isOnline//是否在线
			,distance//距离（以米为单位）
			,offlineInterval //离线间隔（以分钟为单位）
            ,vipSyts
            ,hyLx//会员类型
            ,isVipYs//是否Vip荣誉标识
            ,isOverLimit//0：没有超出；1：超出；
            ,outsideFlag
            ,isViewTel//是否可以查看电话
            ,groupId = 0
            ,lsId = 0//历史Id
            ,ydDbZt = 0//有动刀报名状态
            ,sjdkdf = 0//时间段打卡得分
            ,zdDf = 0//总得分
            ,ydSc = 0//运动时长
            ,dbts = 0//动刀的天数
            ,isManager = 0//是否团长
            ,spareCount = 0
            ,limit = 0
	        ,iZrs = 0//总行者数
	        ,ijrDbrs = 0//今日打卡通过人数
	        ,ijrDkrs = 0//今日打卡人数
	        ,resultCode//查询结果标志
            ,kqToday//今日是否考勤
            ,pageFlag;//页面标志
    /**
     * Origin for the distance calculation; it is dereferenced for every row, so a null value makes
     * the callback fail and send 99.
     */
    private LatLng location;
    /**
     * Polygon vertices for the outside test; may be null, and polygons with fewer than three
     * vertices are ignored.
     */
    private ArrayList<LatLng> points = new ArrayList<LatLng>();
    private String oSex= "", userTx= "", oName= "", kqSj= ""//考勤时间
			,strKqSj = ""//考勤时间段
            ,userLxDh= "", ins2Name= "", ins3Name= "", userSf= "", userCs= "", strCyId = ""
    		,tokenSign = ""
            ,filter
            ,onlineText
            ,vipCb
            ,wechatServiceId = ""//公众号关注情况
            ,upTime//更新时间
            ;

    /**
     * Filled on the OkHttp callback thread and handed out as-is by getArrInfo, so it holds
     * complete data only once the success message has arrived.
     */
    private ArrayList<Item_St_Cy> cyList = new ArrayList<Item_St_Cy>();
    private Item_St_Cy item;
    public Handler mHandler = new Handler();

    /**
     * Only stores the arguments; nothing is sent until the thread is started, and resultCode
     * should differ from 99 or success and failure become indistinguishable to the handler.
     */
    public Data_StCyLst(Context context, int groupId, int pageFlag, LatLng location, ArrayList<LatLng> points, int limit, Handler mHandler, int resultCode, String filter, String tokenSign) {
        this.context = context;
        this.groupId = groupId;
        this.mHandler = mHandler;
        this.resultCode = resultCode;
        this.filter = filter;
        this.tokenSign = tokenSign;
        this.pageFlag = pageFlag;
        this.location = location;
        this.limit = limit;
        this.points = points;

    }

    /**
     * Ray-casting point-in-polygon test with latitude as y and longitude as x: it counts the edges
     * crossed by a ray running toward larger longitude and returns 1 for outside (even count) and
     * 0 for inside (odd count). Example: a square with corners (lat,lng) (0,0),(2,0),(2,2),(0,2)
     * and the point lat 1, lng 1 has one crossing, on the edge at longitude 2, so the result is 0.
     * Any exception leaves the result at 0.
     */
    private int computeOutside(double dblYpos, double dblXpos, ArrayList<LatLng> arrPoints)
    {
        int intOutside = 0;
        try {
            int i, j = 0, count = 0;
            for (i = 0; i < arrPoints.size(); i++) {
                // Pairs each vertex with the next one and the last vertex with the first, so the
                // polygon is closed without repeating a point.
                if (i == (arrPoints.size() - 1))
                    j = 0;
                else
                    j++;
                // Edges of constant latitude cannot cross the ray, and skipping them also avoids
                // dividing by zero below.
                if (arrPoints.get(i).latitude == arrPoints.get(j).latitude)
                    continue;
                // The half-open latitude range counts a vertex shared by two edges only once.
                if ((dblYpos >= arrPoints.get(i).latitude && dblYpos < arrPoints.get(j).latitude)
                        || (dblYpos >= arrPoints.get(j).latitude && dblYpos < arrPoints.get(i).latitude)) {
                    // Edge "up" or "down"
                    if (dblXpos < (arrPoints.get(j).longitude - arrPoints.get(i).longitude)
                            * (dblYpos - arrPoints.get(i).latitude) / (arrPoints.get(j).latitude - arrPoints.get(i).latitude)
                            + arrPoints.get(i).longitude)
                        count++;
                }
            }
            // no crossings or an even number of crossings (outside) -> 1
            if (count % 2 == 0)
                intOutside = 1;
            else
                intOutside = 0;
        }catch (Exception e){}
        return intOutside;
    }

    @Override
    public void run() {
        // The thread only prepares the request; enqueue hands the network work and parsing to
        // OkHttp's dispatcher threads, so run returns almost at once.
        super.run();

        long tm = new Date().getTime();
        SecretUtil util = new SecretUtil();
        String stp = String.valueOf(tm);
        // Keeps the first 10 digits of the millisecond time, which for current 13-digit values is
        // whole seconds; the same string goes into the signature and the timeStamp header.
        stp = stp.substring(0, 10);
        Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", "30c079f1f67e570c323136f366c31ff28292220224e6e3aafd6e1f616916b016");
		params.put("cols", "0b9852ab03843c8d6ea50d933808191d79c96908a41a6af6cb6d6355a35a176a8e317dd8fed962ab5eb94f4ef97f8a8da7d7969a6703ca427177aaf578139c36e06ab6d8a30e5d119ac98cd85dbbfc47c47255665e6339a556f2760605c17e9632ea6ec617af2bb69b981d0b489e11df0da0cb966e96faa4cdfeb539fe305db354ead559373d15bf8cc9b3c182d9a9b8db82be7b88ce6aff25ceabb7bbaf78ab1d81bd3f649c7293fb503777c03347b59495f91eeed5f32633ab9752e5df3fbcdf6f2239152bbf1b1fa5fc45e48128c8d23515336c2e2126720730985ee5ba4c6367761eadafea04867d3af2bbd8323d07e87701e368053dcb0f8055a2f76d3102deb5b79cd43b750f69809d8f6ecc04");
		// The group id is embedded in the table expression before encryption, which makes each
		// request specific to one group.
		params.put("tablename", util.encrypt("WdhlSport.dbo.IFN_Groups_Members_1(" + String.valueOf(this.groupId) + ")"));
		params.put("strwhere", this.filter);
		params.put("OrderBy", "8893cc20ade05836cd511c90f1996825");
		// Only the first page of up to 200 members is requested, so larger groups are truncated.
		params.put("PageIndex", util.encrypt("1"));
		params.put("PageSize", util.encrypt("200"));

		String jsonString = JSON.toJSONString(params).toString();
        String signStr = stp + jsonString;
        char[] signSt = signStr.toCharArray();
        // The characters of timestamp plus JSON are sorted before hashing, so the signature
        // depends on which characters occur but not on their order (for example "ba" and "ab" hash
        // the same).
        Arrays.sort(signSt);
        String sign = DigestUtils.md5Hex(String.valueOf(signSt));

        Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("appId", "YOUR_APP_ID");
		params2.put("timeStamp", stp);
		params2.put("signature", sign);
		jsonString = JSON.toJSONString(params2).toString();

        Headers.Builder hbuilder = new Headers.Builder();
        hbuilder.add("appId", "YOUR_APP_ID");
        hbuilder.add("timeStamp", stp);
        hbuilder.add("signature", sign);
        // tokenSign travels only as a header and takes no part in the signature.
        hbuilder.add("tokenSign", this.tokenSign);
        Headers headers = hbuilder.build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
			.url("http://service.example:7700/App/QueryPaginationList")
                .headers(headers)
				.post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString()))
                .build();

        okhttp3.Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // 99 is the failure code; the same code is sent when parsing fails below.
                Message msg = new Message();
                msg.what = 99;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // The whole body is read as a string; a missing data array or any missing key
                // makes getString or getJSONArray throw, so the catch sends 99, while rows added
                // before the failing one stay in cyList.
                String body = response.body().string();
                try {
                    JSONObject info = new JSONObject(body);
                    int length = info.length();
                    JSONArray jsonArray = info.getJSONArray("data");
                    strCyId = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        cyId = ToolFun.F_StringToInt(jsonObject.getString("id"));

                        wdId = ToolFun.F_StringToInt(jsonObject.getString("wdid"));
                        oName = jsonObject.getString("oname").toString();
                        userTx = jsonObject.getString("usertx").toString();
                        if(!userTx.equals("")){
                            // A non-empty avatar path from the server is made absolute by
                            // prefixing a fixed image-server base; an empty one stays empty.
                            userTx = "http://service.example:8803/" + userTx;
                        }
                        kqSj = ToolFun.F_StringDealNull(jsonObject.getString("kqsj").toString());
                        oSex = jsonObject.getString("osex").toString();
                        userLxDh = jsonObject.getString("userlxdh").toString();
                        ins2Name = jsonObject.getString("ins2name").toString();
                        ins3Name = jsonObject.getString("ins3name").toString();
                        userSf = jsonObject.getString("usersf").toString();
                        userCs = jsonObject.getString("usercs").toString();
                        lsId = ToolFun.F_StringToInt(jsonObject.getString("lsid"));
                        isGxDw = ToolFun.F_StringToInt(jsonObject.getString("isgxdw"));
                        dbts = ToolFun.F_StringToInt(jsonObject.getString("dbts"));
                        ydSc = ToolFun.F_StringToInt(jsonObject.getString("ydsc"));
                        ydDbZt = ToolFun.F_StringToInt(jsonObject.getString("yddbzt"));

                        // The raw string must be exactly "1"; matching members' wdid values are
                        // collected as "12-34-", each followed by a dash.
                        if (jsonObject.getString("isgxdw").toString().equals("1")) {
                            strCyId += jsonObject.getString("wdid") + "-";
                        }

                        isOnline = ToolFun.F_StringToInt(jsonObject.getString("isonline"));
                        offlineInterval = ToolFun.F_StringToInt(jsonObject.getString("offlineinterval"));
                        upTime = jsonObject.getString("uptime").toString();
                        double flgX = 0;
                        double flgY = 0;
                        // An empty lng or lat leaves the coordinate at 0, which then means
                        // unknown.
                        if (!jsonObject.getString("lng").toString().equals("")) {
                            flgX = ToolFun.F_StringToDdb(jsonObject.getString("lng").toString());
                        }
                        if (!jsonObject.getString("lat").toString().equals("")) {
                            flgY = ToolFun.F_StringToDdb(jsonObject.getString("lat").toString());
                        }

                        // Distance is computed only when the member's longitude and the origin's
                        // latitude are non-zero; otherwise it is 0, so a member without a position
                        // never exceeds the limit. The meters are truncated, e.g. 1234.7 becomes
                        // 1234.
                        if (flgX != 0 && location.latitude != 0) {
                            double distanceLine = AMapUtils.calculateLineDistance(location, new LatLng(flgY, flgX));
                            distance = (int) distanceLine;
                        } else
                            distance = 0;

                        // offlineInterval is in minutes and integer division picks the unit: 90
                        // gives 90/60 = 1 hour, 3000 gives 3000/1440 = 2 days, and values of 21
                        // years (11037600) or more get the long-ago text.
                        if (offlineInterval <= 10) {
                            onlineText = "当前在线";
                        } else if (offlineInterval < 60) {
                            onlineText = String.valueOf(offlineInterval) + "分钟前在线";
                        } else if (offlineInterval < 1440) {
                            onlineText = String.valueOf((int) Math.floor(offlineInterval / 60)) + "小时前在线";
                        } else if (offlineInterval < 525600) {
                            onlineText = String.valueOf((int) Math.floor(offlineInterval / 1440)) + "天前在线";
                        } else {
                            int yearOn = (int) Math.floor(offlineInterval / 525600);
                            if (yearOn > 20) {
                                onlineText = "很久之前在线";
                            } else {
                                onlineText = String.valueOf((int) Math.floor(offlineInterval / 525600)) + "年前在线";
                            }
                        }

                        // An empty string maps to 0 here because F_StringToInt is called only for
                        // non-empty values in these four fields.
                        if (jsonObject.getString("vipsyts").toString().equals("")) {
                            vipSyts = 0;
                        } else {
                            vipSyts = ToolFun.F_StringToInt(jsonObject.getString("vipsyts"));
                        }
                        vipCb = jsonObject.getString("vipcb");
                        if (jsonObject.getString("hylx").toString().equals("")) {
                            hyLx = 0;
                        } else {
                            hyLx = ToolFun.F_StringToInt(jsonObject.getString("hylx"));
                        }
                        if (jsonObject.getString("isvipys").toString().equals("")) {
                            isVipYs = 0;
                        } else {
                            isVipYs = ToolFun.F_StringToInt(jsonObject.getString("isvipys"));
                        }

                        if (jsonObject.getString("isviewtel").toString().equals("")) {
                            isViewTel = 0;
                        } else {
                            isViewTel = ToolFun.F_StringToInt(jsonObject.getString("isviewtel"));
                        }

                        // A limit of 0 or less turns the check off; otherwise the flag is set only
                        // when the distance is strictly greater than the limit.
                        if(limit > 0){
                            if(distance > limit){
                                isOverLimit = 1;
                            }else{
                                isOverLimit = 0;
                            }
                        }else{
                            isOverLimit = 0;
                        }

                        // When no usable polygon is given, outsideFlag is not recomputed and keeps
                        // the value of the previous row, 0 for the first.
                        if(points != null && points.size() > 2){
                            outsideFlag = computeOutside(flgY, flgX, points);
                        }
                        sjdkdf = ToolFun.F_StringToInt(jsonObject.getString("sjdkdf"));
                        zdDf = ToolFun.F_StringToInt(jsonObject.getString("zddf"));
                        isManager = ToolFun.F_StringToInt(jsonObject.getString("ismanager"));
                        wechatServiceId = ToolFun.F_StringDealNull(jsonObject.getString("wechatserviceid"));
                        kqToday = ToolFun.F_StringToInt(jsonObject.getString("iskqtoday"));

                        // Every row counts toward the total; a row counts as checked in today when
                        // iskqtoday is 1, and as passed only when it is also checked in and yddbzt
                        // is 1.
                        iZrs++;
                        if(kqToday == 1){
                            ijrDkrs++;
                            if(ydDbZt == 1){
                                ijrDbrs++;
                            }
                        }

                        // Fields are passed by position, so this order must match the Item_St_Cy
                        // constructor exactly.
                        item = new Item_St_Cy(cyId, wdId, oName, userTx, oSex, userLxDh, kqSj, ins2Name, ins3Name, userSf, userCs, isGxDw, distance, upTime, isOnline, onlineText, offlineInterval, vipSyts, vipCb, hyLx, isVipYs, isOverLimit, outsideFlag, isViewTel, lsId, ydDbZt, sjdkdf, zdDf, isManager, dbts, ydSc, wechatServiceId, kqToday);
                        cyList.add(item);

                    }

                    int gxdwLen = strCyId.indexOf("-");
                    if(gxdwLen > 0){
                        strCyId.substring(1, strCyId.length() - 1);
                    }
                    Message msg = new Message();
                    // Success is signalled only after every row has been added and every counter
                    // updated.
                    msg.what = resultCode;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
					// Any exception, including a null origin or a missing key, ends here and is
					// reported with the same code as a network failure.
					System.out.println(e.getMessage());
					e.printStackTrace();
                    Message msg = new Message();
					msg.what = 99;
					mHandler.sendMessage(msg);
				}

            }
        });

    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect the data held here.
     */
    public ArrayList<Item_St_Cy> getArrInfo() {
        return	cyList;
    }
	/**
	 * Total member rows parsed; together with the two counters below it is meaningful only after
	 * the success message.
	 */
	public int getIzrs() {
		return	iZrs;
	}
	public int getIjrdbrs() {
		return	ijrDbrs;
	}
	public int getIjrdkrs() {
		return	ijrDkrs;
	}
	/**
	 * Dash-separated wdid values of members that share their location, with a trailing dash.
	 */
	public String getStrCyID() {
		return	strCyId;
	}
}
