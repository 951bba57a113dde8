/*
 * Fetches one user's stored track for a time window from a remote query service and turns it into
 * map data and statistics. run() builds an encrypted, signed POST and returns at once. The OkHttp
 * callback then walks the returned rows in order. It drops repeats, fills parallel lists of
 * points, colours and headings, and accumulates per-speed-band time and distance, stop segments,
 * distance markers and hb changes into instance fields. At the end it formats the band totals and
 * averages and posts a message with what set to messageType and arg1 set to the row count. A
 * network failure or any thrown exception posts what 99 instead. The getters only expose these
 * fields, so callers must read them after that message arrives.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.belvotia.gxpb.Item_Gj_Hb;
import com.belvotia.gxpb.Item_Gj_SdSjKm;
import com.view.dll.ToolFun;
import com.obderen.pub.SecretUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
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

public class Data_User_His extends Thread {

    private Context context;
    private String startTime;
    private String endTime;
    private long userId;
    private int messageType;
    /**
     * Receives the result message. The constructor replaces this default handler, and every
     * message is sent from the OkHttp callback thread, not from this thread.
     */
    public Handler mHandler = new Handler();
    /**
     * Spacing, in kilometres, between entries of distanceRecords; it is multiplied by 1000 and
     * compared with metres accumulated since the last entry.
     */
    private int segmentKm;
    /**
     * A closed stop is kept in slowSegments only when its summed minutes exceed this value.
     */
    private int minStopMinutes;
    private String note;
    private int unusedCounter = 0;
    /**
     * Built once in the constructor from userId and sent, through SecretUtil.encrypt, as the table
     * to query.
     */
    private String tableName;
    private String remark;
    private String tokenSign = "";
    /**
     * Colour of the speed band of the latest kept row. It stays unchanged when a speed fits no
     * band, such as a negative one, so such a row reuses the previous colour.
     */
    private int lineColor = 0;
    /**
     * trackPoints, colorList and headings each gain exactly one entry per kept row, so one index
     * refers to the same point in all three lists.
     */
    private ArrayList<LatLng> trackPoints = new ArrayList<LatLng>();
    private ArrayList<Integer> colorList = new ArrayList<Integer>();
    /**
     * One "lat,lng,minutes,metres,start,end" string per kept stop, where lat,lng is the point at
     * which the stop began.
     */
    private ArrayList<String> slowSegments = new ArrayList<String>();
    /**
     * One "lat,lng,time,speed,hb" string each time the distance since the previous entry passes
     * segmentKm kilometres.
     */
    private ArrayList<String> distanceRecords = new ArrayList<String>();
    /**
     * Six "H时M分S秒,km" strings, one per speed band from slowest to fastest, with km as whole
     * kilometres.
     */
    private ArrayList<String> summaries = new ArrayList<String>();
    private ArrayList<String> speedTimeRecords = new ArrayList<String>();
    private ArrayList<Float> headings = new ArrayList<Float>();
    private ArrayList<Integer> unusedIntList = new ArrayList<Integer>();
    private ArrayList<Item_Gj_Hb> hbItems = new ArrayList<Item_Gj_Hb>();
    /**
     * One entry per speed band with codes 2 to 7, carrying the formatted band time and the band
     * distance in metres.
     */
    private ArrayList<Item_Gj_SdSjKm> sdItems = new ArrayList<Item_Gj_SdSjKm>();
    private double speed;
    private int pendingFlag;
    private int unusedInt = 0;
    private int pointIndex;
    private int currentHb;
    /**
     * Zero means no reading yet; the first cjlx 1 row seeds both maxHb and minHb.
     */
    private int maxHb = 0;
    private int minHb = 0;
    /**
     * Band times are seconds and band distances are metres; both grow across the whole loop and
     * are formatted only after it.
     */
    private long band1Time = 0;
    private long band2Time = 0;
    private long band3Time = 0;
    private long band4Time = 0;
    private long band5Time = 0;
    private long band6Time = 0;
    private int band1Dist = 0;
    private int band2Dist = 0;
    private int band3Dist = 0;
    private int band4Dist = 0;
    private int band5Dist = 0;
    private int band6Dist = 0;
    /**
     * Sum of the whole minutes of every kept stop, split into hours and minutes at the end.
     */
    private int totalStopMinutes = 0;
    private long shortStopTime = 0;
    private String durationText = "";
    private String shortDurationText = "";
    /**
     * Both points start at (0,0). Distance code needs a positive previous latitude, so the first
     * kept row adds no distance.
     */
    private LatLng currentLatLng = new LatLng(0.0, 0.0);
    private LatLng previousLatLng = new LatLng(0.0, 0.0);
    private String currentTime;
    /**
     * Empty until the first kept row; time deltas are skipped while it is empty.
     */
    private String previousTime = "";
    /**
     * Highest speed among rows whose speed is above 5; it stays 0 when there are none.
     */
    private double maxSpeed = 0;
    /**
     * Holds the running sum of speeds above 5 during the loop and is replaced by their average
     * afterwards.
     */
    private double avgSpeed = 0;
    private int speedCount = 0;
    private int hbCount = 0;
    private int avgHb = 0;
    /**
     * prevHb is the hb of the row that last produced an hb item; lastHb keeps the first reading,
     * and -1000 marks that no reading has been seen yet.
     */
    private int prevHb = 0;
    private int lastHb = -1000;
    private CoordinateConverter converter;

    /**
     * Only stores the query parameters and does no I/O; the request starts when the thread is
     * started. All result fields are cumulative and never reset, so each query needs a fresh
     * instance.
     */
    public Data_User_His(Handler handler, int messageType, String startTime, String endTime, long userId, int segmentKm, int minStopMinutes, String tokenSign) {
        this.mHandler = handler;
        this.messageType = messageType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.userId = userId;
        this.segmentKm = segmentKm;
        this.minStopMinutes = minStopMinutes;
        this.tokenSign = tokenSign;
        this.tableName = "WDHL_USER_LSGJ.dbo.HIS_USER_" + String.valueOf(this.userId);
    }

    /**
     * Returns the live list. It is filled on the OkHttp callback thread and is complete only once
     * the messageType message has arrived.
     */
    public ArrayList<LatLng> GetClDataHis() {
        return this.trackPoints;
    }

    /**
     * Same length and order as the track points; each colour is the band colour of the matching
     * point.
     */
    public ArrayList<Integer> GetHisColor() {
        return this.colorList;
    }

    /**
     * Returns the segmentKm markers described at distanceRecords.
     */
    public ArrayList<String> GetHisJtTim() {
        return this.distanceRecords;
    }

    /**
     * Returns the stop records described at slowSegments.
     */
    public ArrayList<String> GetHisTlTim() {
        return this.slowSegments;
    }

    public ArrayList<Item_Gj_Hb> getArrHisHb() {
        return this.hbItems;
    }

    public ArrayList<Item_Gj_SdSjKm> getArrHisSdSc() {
        return this.sdItems;
    }

    /**
     * One heading per kept row, with 0 where the row's "fx" was empty.
     */
    public ArrayList<Float> getF_fx() {
        return this.headings;
    }

    public ArrayList<String> getHisSdTim() {
        return this.summaries;
    }

    /**
     * Returns 0 when no row had a speed above 5.
     */
    public double getIZgsd() {
        return this.maxSpeed;
    }

    /**
     * Integer average of hb over cjlx 1 rows after completion, or 0 when there were none.
     */
    public int getIpjhb() {
        return this.avgHb;
    }

    public double getIpjsd() {
        return this.avgSpeed;
    }

    /**
     * Returns the smallest hb seen among cjlx 1 rows.
     */
    public int getIzdhb() {
        return this.minHb;
    }

    public int getIzghb() {
        return this.maxHb;
    }

    /**
     * totalStopMinutes written as hours and minutes with the 时/分/秒 labels.
     */
    public String getStrZjtSj() {
        return this.durationText;
    }

    /**
     * Its final value is the sum of all six band times as hours and minutes, which replaces the
     * stop-time text first written into it.
     */
    public String getStrZxsSj() {
        return this.shortDurationText;
    }

    @Override
    public void run() {
        super.run();
        long timeMillis = new Date().getTime();
        SecretUtil secretUtil = new SecretUtil();
        // The first ten digits of the millisecond clock are the epoch seconds for current dates;
        // the same string goes into the signature and the header.
        String timeStamp = String.valueOf(timeMillis).substring(0, 10);
        String uuid = secretUtil.encrypt("wdrunandroid_" + String.valueOf(this.userId));
        // Filters rows with zt=0, cjh equal to userId and sj between startTime and endTime
        // inclusive. The two times are inserted as given, so their format must match what the
        // server compares against.
        String where = secretUtil.encrypt("and zt=0 and cjh=" + String.valueOf(this.userId) + " and (sj>='" + this.startTime + "' and sj<='" + this.endTime + "')");
        String orderBy = secretUtil.encrypt("sj asc");
        String table = secretUtil.encrypt(this.tableName);
        Map params = new HashMap();
        params.put("uuid", uuid);
        // The cols value is sent as it stands, without passing through encrypt.
        params.put("cols", "f8d36e021c0b3f30ecedd91f71f388f0");
        params.put("tablename", table);
        params.put("strwhere", where);
        params.put("OrderBy", orderBy);
        // signature: md5 of the sorted characters of timestamp + request body
        char[] charArray = (timeStamp + JSON.toJSONString(params).toString()).toCharArray();
        // The signature uses the same JSON.toJSONString(params) text that is posted as the body,
        // and the map is not changed between the two calls, so both serialisations agree.
        Arrays.sort(charArray);
        String signature = DigestUtils.md5Hex(String.valueOf(charArray));
        Map headerMap = new HashMap();
        headerMap.put("appId", "YOUR_APP_ID");
        headerMap.put("timeStamp", timeStamp);
        headerMap.put("signature", signature);
        JSON.toJSONString(headerMap).toString();
        // A new client per run; the call below is asynchronous, so run() returns and this thread
        // ends before any response arrives.
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", timeStamp);
        builder.add("signature", signature);
        // Same three values as the signature headers, plus the caller's tokenSign.
        builder.add("tokenSign", this.tokenSign);
        client.newCall(new Request.Builder().url("http://query.example:7700/App/Query").headers(builder.build()).post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params).toString())).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                // 99 is the failure code shared with the exception path below.
                Message message = new Message();
                message.what = 99;
                Data_User_His.this.mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body into memory before parsing.
                String body = response.body().string();
                try {
                    // A missing key, a non-numeric "fx" or a date that fails to parse throws here
                    // or later in the loop, and the catch below turns it into the 99 message.
                    JSONObject json = new JSONObject(body);
                    json.length();
                    // Rows arrive in "sj asc" order as requested, and the loop depends on that,
                    // since every delta is taken against the previous kept row.
                    JSONArray data = json.getJSONArray("data");
                    Data_User_His.this.converter = new CoordinateConverter(Data_User_His.this.context);
                    Data_User_His.this.converter.from(CoordinateConverter.CoordType.GPS);
                    // Point where the open stop began; it is set together with stopStartTime and
                    // read only while a stop is open.
                    LatLng stopStart = null;
                    // The pattern expects dashed dates, so every time string has "/" replaced with
                    // "-" before parsing.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // track colors by speed band
                    int[] colors = {Color.rgb(5, 225, 162), Color.rgb(215, 225, 102), Color.rgb(255, 215, 0),
                            Color.rgb(244, 164, 96), Color.rgb(255, 108, 108), Color.rgb(255, 0, 0)};
                    Data_User_His.this.lineColor = colors[0];
                    // Starts empty so the first row is never taken for a repeat.
                    String lastLatitude = "";
                    String stopStartTime = "";
                    // segmentDistance is metres since the last distance marker; stopDistance is
                    // metres moved while a stop is open.
                    int segmentDistance = 0;
                    int stopDistance = 0;
                    for (int index = 0; index < data.length(); index++) {
                        Data_User_His.this.pointIndex++;
                        JSONObject item = data.getJSONObject(index);
                        // consecutive points with the same latitude are skipped
                        if (!item.getString("wd").toString().equals(lastLatitude)) {
                            lastLatitude = item.getString("wd").toString();
                            // "wd" is the latitude and "jd" the longitude passed to LatLng.
                            LatLng point = new LatLng(Double.parseDouble(item.getString("wd").toString()), Double.parseDouble(item.getString("jd").toString()));
                            Data_User_His.this.currentTime = item.getString("sj").toString();
                            // The hb value is truncated to an int, so 121.8 becomes 121.
                            Data_User_His.this.currentHb = (int) ToolFun.F_StringToDdb(item.getString("hb").toString());
                            Data_User_His.this.speed = ToolFun.F_StringToDdb(item.getString("sd").toString());
                            // Only rows whose "cjlx" is 1 feed the hb statistics and hb items.
                            int collectType = ToolFun.F_StringToInt(item.getString("cjlx").toString());
                            // An empty "fx" still adds an entry, which keeps headings aligned with
                            // trackPoints.
                            if (item.getString("fx").toString().equals("")) {
                                Data_User_His.this.headings.add(Float.valueOf(0.0f));
                            } else {
                                Data_User_His.this.headings.add(Float.valueOf(item.getString("fx").toString()));
                            }
                            Data_User_His.this.currentLatLng = point;
                            if (collectType == 1) {
                                Data_User_His.this.hbCount = Data_User_His.this.hbCount + 1;
                                Data_User_His.this.avgHb = Data_User_His.this.avgHb + Data_User_His.this.currentHb;
                                // A reading of exactly 0 looks unset, so the next reading would
                                // seed the value again.
                                if (Data_User_His.this.maxHb == 0) {
                                    Data_User_His.this.maxHb = Data_User_His.this.currentHb;
                                }
                                if (Data_User_His.this.minHb == 0) {
                                    Data_User_His.this.minHb = Data_User_His.this.currentHb;
                                }
                                if (Data_User_His.this.currentHb > Data_User_His.this.maxHb) {
                                    Data_User_His.this.maxHb = Data_User_His.this.currentHb;
                                }
                                if (Data_User_His.this.currentHb < Data_User_His.this.minHb) {
                                    Data_User_His.this.minHb = Data_User_His.this.currentHb;
                                }
                                // Items are produced only after the first reading and when hb has
                                // moved by at least 2 since the last item. The stored change is
                                // measured against the first reading. Example: the first hb is
                                // 120; a later 123 gives |120-123| = 3, so prevHb becomes 123 and
                                // the item holds 120-123 = -3.
                                if (Math.abs(Data_User_His.this.prevHb - Data_User_His.this.currentHb) >= 2 && Data_User_His.this.lastHb != -1000) {
                                    Data_User_His.this.prevHb = Data_User_His.this.currentHb;
                                    int hbChange = Data_User_His.this.lastHb - Data_User_His.this.currentHb;
                                    Data_User_His.this.hbItems.add(new Item_Gj_Hb(Data_User_His.this.currentHb, hbChange, Data_User_His.this.currentTime, Data_User_His.this.currentLatLng.latitude, Data_User_His.this.currentLatLng.longitude));
                                }
                                // The first reading seeds both values and, because the check above
                                // runs first, produces no item.
                                if (Data_User_His.this.lastHb == -1000) {
                                    Data_User_His.this.lastHb = Data_User_His.this.currentHb;
                                    Data_User_His.this.prevHb = Data_User_His.this.currentHb;
                                }
                            }
                            // Band 1 covers 0 to 2 inclusive. The bands do not overlap, so a row
                            // adds to at most one band. Distance counts only when both this and
                            // the previous latitude are positive.
                            if (Data_User_His.this.speed >= 0.0d && Data_User_His.this.speed <= 2.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band1Dist = Data_User_His.this.band1Dist + distance;
                                }
                                // Unlike the other bands, band 1 adds time only when the speed is
                                // above 0.3, so near-zero rows add distance to band 1 but no time.
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0 && Data_User_His.this.speed > 0.3d) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    // Whole seconds since the previous kept row. A zero or
                                    // negative gap, such as equal or out-of-order times, adds
                                    // nothing.
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band1Time = Data_User_His.this.band1Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[0];
                            }
                            // Band 2 covers speeds above 2 up to 3, with the same distance and
                            // time rules as the bands after it.
                            if (Data_User_His.this.speed > 2.0d && Data_User_His.this.speed <= 3.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band2Dist = Data_User_His.this.band2Dist + distance;
                                }
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band2Time = Data_User_His.this.band2Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[1];
                            }
                            // Band 3: above 3 up to 4.
                            if (Data_User_His.this.speed > 3.0d && Data_User_His.this.speed <= 4.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band3Dist = Data_User_His.this.band3Dist + distance;
                                }
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band3Time = Data_User_His.this.band3Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[2];
                            }
                            // Band 4: above 4 up to 5.
                            if (Data_User_His.this.speed > 4.0d && Data_User_His.this.speed <= 5.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band4Dist = Data_User_His.this.band4Dist + distance;
                                }
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band4Time = Data_User_His.this.band4Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[3];
                            }
                            // Band 5: above 5 up to 6.
                            if (Data_User_His.this.speed > 5.0d && Data_User_His.this.speed <= 6.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band5Dist = Data_User_His.this.band5Dist + distance;
                                }
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band5Time = Data_User_His.this.band5Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[4];
                            }
                            // Band 6 has no upper bound.
                            if (Data_User_His.this.speed > 6.0d) {
                                if (Data_User_His.this.currentLatLng.latitude > 0.0d && Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                    int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                    Data_User_His.this.band6Dist = Data_User_His.this.band6Dist + distance;
                                }
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long seconds = diff / 1000L;
                                    if (seconds > 0L) {
                                        Data_User_His.this.band6Time = Data_User_His.this.band6Time + seconds;
                                    }
                                }
                                Data_User_His.this.lineColor = colors[5];
                            }
                            // The maximum and average use only speeds above 5, so they overlap
                            // bands 5 and 6 and ignore slower rows.
                            if (Data_User_His.this.speed > 5.0d) {
                                Data_User_His.this.speedCount = Data_User_His.this.speedCount + 1;
                                if (Data_User_His.this.maxSpeed < Data_User_His.this.speed) {
                                    Data_User_His.this.maxSpeed = Data_User_His.this.speed;
                                }
                                Data_User_His.this.avgSpeed = Data_User_His.this.avgSpeed + Data_User_His.this.speed;
                                if (Data_User_His.this.currentTime.length() > 0 && Data_User_His.this.previousTime.length() > 0) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    Data_User_His.this.previousTime = Data_User_His.this.previousTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date previousDate = simpleDateFormat.parse(Data_User_His.this.previousTime);
                                    long diff = currentDate.getTime() - previousDate.getTime();
                                    long days = diff / 86400000L;
                                    long hours = diff / 3600000L;
                                    long minutes = diff / 60000L;
                                    long seconds = diff / 1000L;
                                    if (seconds < 300L) {
                                        Data_User_His.this.shortStopTime = Data_User_His.this.shortStopTime + seconds;
                                    }
                                }
                            }
                            Data_User_His.this.currentLatLng = point;
                            // A positive previous latitude means a previous kept row exists; this
                            // drives the distance markers and stop detection.
                            if (Data_User_His.this.previousLatLng.latitude > 0.0d) {
                                int distance = (int) AMapUtils.calculateLineDistance(Data_User_His.this.currentLatLng, Data_User_His.this.previousLatLng);
                                segmentDistance += distance;
                                // record a point every segmentKm kilometres
                                if (segmentDistance > Data_User_His.this.segmentKm * 1000) {
                                    // Example with segmentKm 2: metres accumulate until the total
                                    // passes 2000, e.g. 1990 + 30 = 2020, which adds a marker. The
                                    // counter then restarts at 0, so the extra 20 m are not
                                    // carried over.
                                    Data_User_His.this.distanceRecords.add(String.valueOf(Data_User_His.this.currentLatLng.latitude) + "," + String.valueOf(Data_User_His.this.currentLatLng.longitude) + "," + Data_User_His.this.currentTime + "," + String.valueOf(Data_User_His.this.speed) + "," + String.valueOf(Data_User_His.this.currentHb));
                                    segmentDistance = 0;
                                }
                                // moves under 50 m count as staying in place
                                if (distance < 50) {
                                    // The first short move opens a stop at this row's time and
                                    // point; later short moves only add their metres.
                                    stopDistance += distance;
                                    if (stopStartTime.equals("")) {
                                        stopStartTime = Data_User_His.this.currentTime;
                                        stopStart = point;
                                    }
                                } else if (stopStartTime.length() > 0 && distance >= 50) {
                                    Data_User_His.this.currentTime = Data_User_His.this.currentTime.replace("/", "-");
                                    String stopStartText = stopStartTime.replace("/", "-");
                                    Date currentDate = simpleDateFormat.parse(Data_User_His.this.currentTime);
                                    Date startDate = simpleDateFormat.parse(stopStartText);
                                    // Milliseconds from the stop's start row to the closing row.
                                    long diff = currentDate.getTime() - startDate.getTime();
                                    long days = diff / 86400000L;
                                    long hours = diff / 3600000L;
                                    long dayHours = days * 24L;
                                    long minutes = diff / 60000L;
                                    long dayMinutes = dayHours * 60L;
                                    long hourMinutes = (hours - dayHours) * 60L;
                                    // The added and subtracted terms cancel, so restMinutes equals
                                    // the whole elapsed minutes. Example: 10:00:00 to 10:12:30 is
                                    // 750000 ms, giving 12.
                                    long restMinutes = minutes - dayMinutes - hourMinutes + hourMinutes + dayMinutes;
                                    // Kept stops add restMinutes to the total and record their
                                    // start point, minutes, metres moved, start and end time.
                                    if (dayMinutes + hourMinutes + restMinutes > Data_User_His.this.minStopMinutes) {
                                        Data_User_His.this.totalStopMinutes = (int) (Data_User_His.this.totalStopMinutes + restMinutes);
                                        Data_User_His.this.slowSegments.add(String.valueOf(stopStart.latitude) + "," + String.valueOf(stopStart.longitude) + "," + String.valueOf(restMinutes) + "," + String.valueOf(stopDistance) + "," + stopStartText + "," + Data_User_His.this.currentTime);
                                    }
                                    // The stop is cleared whether or not it was kept. A stop still
                                    // open when the rows run out is never recorded.
                                    stopStartTime = "";
                                    stopDistance = 0;
                                }
                            }
                            // Only kept rows become the previous point and time, so skipped
                            // repeats never enter any delta.
                            Data_User_His.this.previousLatLng = Data_User_His.this.currentLatLng;
                            // previousTime keeps the dashed form when the time was rewritten
                            // above.
                            Data_User_His.this.previousTime = Data_User_His.this.currentTime;
                            Data_User_His.this.trackPoints.add(point);
                            // The colour is the one chosen for this row's band, or the
                            // carried-over colour when the speed fit no band.
                            Data_User_His.this.colorList.add(Integer.valueOf(Data_User_His.this.lineColor));
                        }
                    }
                    // Splits the band's seconds into hours, minutes and seconds. Example: 3725 s
                    // gives 1 hour, 3725-3600 = 125 s, so 2 minutes and 5 seconds.
                    int band1Hours = (int) Math.floor(Data_User_His.this.band1Time / 3600L);
                    int band1HourSeconds = band1Hours * 3600;
                    int band1Minutes = (int) (Data_User_His.this.band1Time - band1HourSeconds) / 60;
                    int band1Seconds = (int) Data_User_His.this.band1Time - band1HourSeconds - band1Minutes * 60;
                    // The summary shows whole kilometres by integer division, so 2500 m shows as
                    // 2, while the sdItems entry keeps the full metres.
                    Data_User_His.this.summaries.add(String.valueOf(band1Hours) + "时" + String.valueOf(band1Minutes) + "分" + String.valueOf(band1Seconds) + "秒," + String.valueOf(Data_User_His.this.band1Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(2, String.valueOf(band1Hours) + "时" + String.valueOf(band1Minutes) + "分" + String.valueOf(band1Seconds) + "秒", Data_User_His.this.band1Dist));
                    // The same split and output, repeated for band 2 with code 3.
                    int band2Hours = (int) Math.floor(Data_User_His.this.band2Time / 3600L);
                    int band2HourSeconds = band2Hours * 3600;
                    int band2Minutes = (int) (Data_User_His.this.band2Time - band2HourSeconds) / 60;
                    int band2Seconds = (int) Data_User_His.this.band2Time - band2HourSeconds - band2Minutes * 60;
                    Data_User_His.this.summaries.add(String.valueOf(band2Hours) + "时" + String.valueOf(band2Minutes) + "分" + String.valueOf(band2Seconds) + "秒," + String.valueOf(Data_User_His.this.band2Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(3, String.valueOf(band2Hours) + "时" + String.valueOf(band2Minutes) + "分" + String.valueOf(band2Seconds) + "秒", Data_User_His.this.band2Dist));
                    // Band 3, code 4.
                    int band3Hours = (int) Math.floor(Data_User_His.this.band3Time / 3600L);
                    int band3HourSeconds = band3Hours * 3600;
                    int band3Minutes = (int) (Data_User_His.this.band3Time - band3HourSeconds) / 60;
                    int band3Seconds = (int) Data_User_His.this.band3Time - band3HourSeconds - band3Minutes * 60;
                    Data_User_His.this.summaries.add(String.valueOf(band3Hours) + "时" + String.valueOf(band3Minutes) + "分" + String.valueOf(band3Seconds) + "秒," + String.valueOf(Data_User_His.this.band3Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(4, String.valueOf(band3Hours) + "时" + String.valueOf(band3Minutes) + "分" + String.valueOf(band3Seconds) + "秒", Data_User_His.this.band3Dist));
                    // Band 4, code 5.
                    int band4Hours = (int) Math.floor(Data_User_His.this.band4Time / 3600L);
                    int band4HourSeconds = band4Hours * 3600;
                    int band4Minutes = (int) (Data_User_His.this.band4Time - band4HourSeconds) / 60;
                    int band4Seconds = (int) Data_User_His.this.band4Time - band4HourSeconds - band4Minutes * 60;
                    Data_User_His.this.summaries.add(String.valueOf(band4Hours) + "时" + String.valueOf(band4Minutes) + "分" + String.valueOf(band4Seconds) + "秒," + String.valueOf(Data_User_His.this.band4Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(5, String.valueOf(band4Hours) + "时" + String.valueOf(band4Minutes) + "分" + String.valueOf(band4Seconds) + "秒", Data_User_His.this.band4Dist));
                    // Band 5, code 6.
                    int band5Hours = (int) Math.floor(Data_User_His.this.band5Time / 3600L);
                    int band5HourSeconds = band5Hours * 3600;
                    int band5Minutes = (int) (Data_User_His.this.band5Time - band5HourSeconds) / 60;
                    int band5Seconds = (int) Data_User_His.this.band5Time - band5HourSeconds - band5Minutes * 60;
                    Data_User_His.this.summaries.add(String.valueOf(band5Hours) + "时" + String.valueOf(band5Minutes) + "分" + String.valueOf(band5Seconds) + "秒," + String.valueOf(Data_User_His.this.band5Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(6, String.valueOf(band5Hours) + "时" + String.valueOf(band5Minutes) + "分" + String.valueOf(band5Seconds) + "秒", Data_User_His.this.band5Dist));
                    // Band 6, code 7.
                    int band6Hours = (int) Math.floor(Data_User_His.this.band6Time / 3600L);
                    int band6HourSeconds = band6Hours * 3600;
                    int band6Minutes = (int) (Data_User_His.this.band6Time - band6HourSeconds) / 60;
                    int band6Seconds = (int) Data_User_His.this.band6Time - band6HourSeconds - band6Minutes * 60;
                    Data_User_His.this.summaries.add(String.valueOf(band6Hours) + "时" + String.valueOf(band6Minutes) + "分" + String.valueOf(band6Seconds) + "秒," + String.valueOf(Data_User_His.this.band6Dist / 1000));
                    Data_User_His.this.sdItems.add(new Item_Gj_SdSjKm(7, String.valueOf(band6Hours) + "时" + String.valueOf(band6Minutes) + "分" + String.valueOf(band6Seconds) + "秒", Data_User_His.this.band6Dist));
                    // Splits the kept stop minutes. Example: 135 minutes gives 2 hours and 15
                    // minutes.
                    int stopHours = (int) Math.floor(Data_User_His.this.totalStopMinutes / 60);
                    int stopMinutes = Data_User_His.this.totalStopMinutes - stopHours * 60;
                    int stopSeconds = Data_User_His.this.totalStopMinutes - stopHours * 60 - stopMinutes;
                    Data_User_His.this.durationText = String.valueOf(stopHours) + "时" + String.valueOf(stopMinutes) + "分" + String.valueOf(stopSeconds) + "秒";
                    Data_User_His.this.shortDurationText = String.valueOf(stopHours) + "小时" + String.valueOf(stopMinutes) + "分钟";
                    // Moving time is the sum of the six band times. Example: 5400 s gives 1小时30分钟.
                    long movingSeconds = Data_User_His.this.band1Time + Data_User_His.this.band2Time + Data_User_His.this.band3Time + Data_User_His.this.band4Time + Data_User_His.this.band5Time + Data_User_His.this.band6Time;
                    int movingHours = (int) Math.floor(movingSeconds / 3600L);
                    int movingMinutes = (int) (movingSeconds - movingHours * 3600) / 60;
                    Data_User_His.this.shortDurationText = String.valueOf(movingHours) + "小时" + String.valueOf(movingMinutes) + "分钟";
                    // The count guard avoids a division by zero when no row had cjlx 1; the result
                    // is an integer average.
                    if (Data_User_His.this.hbCount > 0) {
                        Data_User_His.this.avgHb = Data_User_His.this.avgHb / Data_User_His.this.hbCount;
                    } else {
                        Data_User_His.this.avgHb = 0;
                    }
                    if (Data_User_His.this.speedCount > 0) {
                        // The cast applies to the sum before dividing, so the division is an
                        // integer one. Example: speeds summing to 17.4 over 3 rows give 17 / 3 =
                        // 5.
                        Data_User_His.this.avgSpeed = (int) Data_User_His.this.avgSpeed / Data_User_His.this.speedCount;
                    } else {
                        Data_User_His.this.avgSpeed = 0.0d;
                    }
                    Message message = new Message();
                    message.what = Data_User_His.this.messageType;
                    // The count is the raw row count, including rows skipped as repeats.
                    message.arg1 = data.length();
                    Data_User_His.this.mHandler.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    Message message = new Message();
                    message.what = 99;
                    Data_User_His.this.mHandler.sendMessage(message);
                }
            }
        });
    }
}
