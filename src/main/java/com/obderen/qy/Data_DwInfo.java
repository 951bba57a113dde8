/*
 * Fetches the current position and profile of a set of members from a paginated query service,
 * then turns each returned row into an Item_DwInfo with a formatted distance from a reference
 * point, a distance-limit flag and a fence flag. The thread sleeps for the start delay, builds an
 * encrypted and signed POST, and enqueues it with OkHttp, so run() returns before any data
 * arrives. The response callback fills ArrInfo and the online and offline counters on OkHttp's
 * thread. It then posts a Message to mHandler with what = xindex on success, or 99 on failure,
 * which tells the owner when the getters are ready to read.
 */
package com.obderen.qy;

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

public class Data_DwInfo extends Thread {
    private Context Con;
    private int Iqyid ;
    private int xindex ;
    private String strUids;
    private int Isleep ;// 启动时暂停多长时间
    private double Dmx = 0.0 ;
    private double Dmy = 0.0 ;
    private LatLng LgMy ;
    /**
     * Fence polygon vertices; the caller's list is stored by reference, and overRange reads
     * latitude as x and longitude as y.
     */
    private ArrayList<LatLng> ArrTd = new ArrayList<LatLng>(); // 围栏坐标数组
    /**
     * Filled only inside the response callback; read it through getArrInfo only after the xindex
     * message arrives.
     */
    private ArrayList<Item_DwInfo> ArrInfo = new ArrayList<Item_DwInfo>() ;
    private int Iport = 0 ;// 链接端口
    /**
     * Both counters only grow, so each instance is meant to run once.
     */
    private  int Izxrs = 0 ;
    private  int Ilxrs = 0 ;// 在线的人数，离线的人数

    private double Dx;
    private double Dy;
    private int Isfzx;
    private String strGls;
    private String strUserName;
    private String strUserTx;
    private String strSxSj;
    private String strLxDh;
    /**
     * Per-row scratch values shared by the callback loop; each row overwrites them before its
     * Item_DwInfo is built.
     */
    private int Iuserid, Ivipsyts, Ivipdj, Ivipys, Iyxjk, Iyxtel, Iyjsz, Ibjcj, Ibjyj;
    private Item_DwInfo xItem ; // 成员定位对象
    private double Dlwjl ;
    private String strCb;
    private int Icjsz ;// 超界数值
    /**
     * cjsz is a distance limit in meters, where 0 or less turns the limit check off; xId becomes
     * the success message code, so it should not be 99.
     */
    public Data_DwInfo(Context ctx, int qyid, String uids, int sleep, double mx, double my, ArrayList<LatLng> r, int cjsz,Handler xh, int xId,
                       int Port) {
        Con = ctx;
        Iqyid = qyid;
        this.mHandler = xh ;
        xindex = xId ;
        Iport = Port ;
        strUids = uids ;
        Isleep = sleep ;
        Dmx = mx;
        Dmy = my;
        LgMy = new LatLng(mx, my) ;
        ArrTd = r ;// 围栏坐标数组
        Icjsz = cjsz ;
    }
    public int getIzxrs(){
        return Izxrs ;
    }
    public int getIlxrs(){
        return Ilxrs ;
    }
    public ArrayList<Item_DwInfo> getArrInfo(){
        return ArrInfo ;
    }
    /**
     * Field initializers run before the constructor body, so the handler passed to the constructor
     * replaces this default.
     */
    public Handler mHandler = new Handler();

    @Override
    public void run() {
        super.run();
        if (Isleep > 0) {
            try {
                Thread.sleep(Isleep) ;			// 这里处理一下启动的延迟
            }catch (Exception ne){
                ne.printStackTrace();
            }
        }
        Date xtmStart = new Date();
        long ltmStart = xtmStart.getTime();
        SecretUtil so = new SecretUtil();
        // Keeps the first 10 digits of the millisecond time, which for current clock values is the
        // time in whole seconds.
        String ts = String.valueOf(ltmStart).substring(0, 10);
        String xbj = so.encrypt("wdrunandroid_0");
        String xreq = so.encrypt("wdid,oname,usertx,osex,uptime,isonline,lat,lng,userlxdh,hylx,vipcb,vipsyts,qxtel,qxvip,cjjl,yjid,dwqx");
        // A trailing "-" separator is dropped before the dash-separated ids become an SQL IN list,
        // so "3-7-" becomes "3,7".
        if(strUids.substring(strUids.length()-1).equals("-") ) {
            strUids = strUids.substring(0,strUids.length()-1);
        }
        String xrep = so.encrypt(" and insid=" + String.valueOf(Iqyid) + " and wdid in(" + strUids.replace("-",",") + ")");
        String xrepa = so.encrypt("wdid asc");
        String xrepb = so.encrypt("1");
        String xrepc = so.encrypt("1000");
        String xTabName = so.encrypt("WdhlSport.dbo.V_Member_Ordinary");
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uuid", xbj);
        parameters.put("cols", xreq);
        parameters.put("tablename", xTabName);// 数据表名称
        parameters.put("strwhere", xrep);// 过滤条件
        parameters.put("OrderBy", xrepa);// 排序
        parameters.put("PageIndex", xrepb);// 页码
        parameters.put("PageSize", xrepc);// 每页显示多少条记录
        // The signature is the MD5 hex of every character of timestamp plus parameter JSON, sorted
        // into ascending order, so the server has to rebuild the same string and sort it the same
        // way to check it.
        String xsect = ts + JSON.toJSONString(parameters).toString();
        char[] test = xsect.toCharArray();
        Arrays.sort(test);
        String sign = DigestUtils.md5Hex(String.valueOf(test));
        Map<String, String> hmp = new HashMap<>();
        hmp.put("appId", "YOUR_APP_ID");
        hmp.put("timeStamp", ts);
        hmp.put("signature", sign);
        String s = JSON.toJSONString(hmp).toString();
        OkHttpClient client = new OkHttpClient();
        Headers.Builder builder = new Headers.Builder();
        builder.add("appId", "YOUR_APP_ID");
        builder.add("timeStamp", ts);
        builder.add("signature", sign);
        Headers h = builder.build();
        Request request = new Request.Builder()
                .url("http://api.example:7700/App/QueryPaginationList")
                .headers(h)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(parameters).toString()))
                .build();
        Call call = client.newCall(request);
        // Asynchronous, so the callbacks run on an OkHttp worker thread, not on this thread and
        // not on the handler's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 99 is the shared failure code for both network errors and parse errors.
                Message xButMsg = new Message();
                xButMsg.what = 99 ;
                mHandler.sendMessage(xButMsg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String g = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(g);
                    int iCount = jsonObj.length();
                    JSONArray prmList = jsonObj.getJSONArray("data");
                    for (int j = 0; j < prmList.length(); j++) {
                        JSONObject a = prmList.getJSONObject(j);
                        Iuserid = ToolFun.F_StringToInt(a.getString("wdid"));
                        strUserName = a.getString("oname").toString();
                        strUserTx = a.getString("usertx").toString();
                        // Empty coordinates become 0.0, which later turns off the distance
                        // calculation for that row.
                        if( a.getString("lat").equals("") ) {
                            Dx = 0.0 ;
                        }else {
                            Dx = ToolFun.F_StringToDdb(a.getString("lat"));
                        }
                        if( a.getString("lng").equals("")) {
                            Dy = 0.0 ;
                        }else {
                            Dy = ToolFun.F_StringToDdb(a.getString("lng"));
                        }
                        Isfzx = ToolFun.F_StringToInt(a.getString("isonline"));
                        strSxSj = a.getString("uptime").toString();
                        strLxDh = a.getString("userlxdh").toString();
                        // Any isonline value other than 1 counts as offline.
                        if( Isfzx == 1 )
                            Izxrs++ ;
                        else
                            Ilxrs ++ ;
                        strCb = a.getString("vipcb") ;
                        if( a.getString("vipsyts").equals("") ) {
                            Ivipsyts = 0;
                        }else {
                            Ivipsyts = ToolFun.F_StringToInt(a.getString("vipsyts"));
                        }
                        if( a.getString("hylx").equals("") ) {
                            Ivipdj = 0;
                        }else {
                            Ivipdj = ToolFun.F_StringToInt(a.getString("hylx"));
                        }
                        if( a.getString("qxvip").equals("") ) {
                            Ivipys = 0;
                        }else {
                            Ivipys = ToolFun.F_StringToInt(a.getString("qxvip"));
                        }
                        if( a.getString("dwqx").equals("") ) {
                            Iyxjk = 0;
                        }else {
                            Iyxjk = ToolFun.F_StringToInt(a.getString("dwqx"));
                        }
                        if( a.getString("qxtel").equals("") ) {
                            Iyxtel = 0;
                        }else {
                            Iyxtel = ToolFun.F_StringToInt(a.getString("qxtel"));
                        }
                        // Distance is measured only when both the reference point and the member
                        // have positive coordinates, and it is truncated to whole meters;
                        // otherwise it is 0.
                        if( Dmx > 0.0 && Dmy > 0.0 && Dx > 0.0 && Dy > 0.0 )
                            Dlwjl = (int)AMapUtils.calculateLineDistance(LgMy, new LatLng(Dx,Dy)); //测算距离
                        else
                            Dlwjl = 0.0 ;
                        // The switch uses strictly greater, so 1500 gives "1.5千米" and exactly 1000
                        // gives "1000.0米".
                        if( Dlwjl > 1000 )
                            strGls = String.format("%.1f", Dlwjl / 1000) + "千米" ;
                        else
                            strGls = String.format("%.1f", Dlwjl) + "米" ;
                        Ibjyj = overRange(Dx,Dy,ArrTd) ;// 越界判断
                        // With a limit of 500, a distance of 620 sets the flag to 1, while 480
                        // sets it to 0.
                        if( Icjsz > 0 ) {
                            if( Dlwjl > Icjsz )
                                Ibjcj = 1 ;
                            else
                                Ibjcj = 0 ;
                        }else
                            Ibjcj = 0 ;
                        xItem = new Item_DwInfo(Iuserid, strUserName, strUserTx, Dx, Dy, Isfzx, strSxSj, strLxDh,
                                strCb, Ivipsyts, Ivipdj, Ivipys, Iyxjk, Iyxtel,
                                Icjsz, Iyjsz, Ibjcj, Ibjyj,Dlwjl ,strGls) ;
                        ArrInfo.add(xItem) ;
                    }
                    // Sent only after every row is added, so a receiver that gets xindex sees the
                    // complete list and counts.
                    Message xButMsg = new Message();
                    xButMsg.what = xindex;
                    mHandler.sendMessage(xButMsg);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                    // Any missing key or bad JSON stops the loop, so rows already added stay in
                    // ArrInfo even though 99 is reported.
                    Message xButMsg = new Message();
                    xButMsg.what = 99 ;
                    mHandler.sendMessage(xButMsg);
                }
            }
        });
    }
    /**
     * Ray-crossing test: it counts fence edges that the line through the point crosses on the side
     * of smaller longitude, and an odd count puts the point inside the polygon, giving 1. An empty
     * fence also gives 1. A one-vertex fence gives 0 because its only edge is skipped. Any
     * exception is swallowed and gives 0.
     */
    private int overRange(double x, double y, ArrayList<LatLng> r) {
        int e = 0;
        int i, j = 0;
        int iSum = 0;
        try {
            for (i = 0; i < r.size(); i++) {
                // j is the vertex after i, and it wraps to 0 for the last vertex so the polygon
                // closes; with vertices A, B, C the edges are A-B, B-C and C-A.
                j = i == r.size() - 1 ? 0 : j + 1;
                // Edges of equal latitude are skipped; besides adding no crossing, this avoids
                // dividing by zero in the intercept below.
                if (r.get(i).latitude == r.get(j).latitude)
                    continue;
                // The half-open range [low, high) on latitude keeps a shared vertex from being
                // counted twice by its two edges.
                if (((x >= r.get(i).latitude && x < r.get(j).latitude)
                        || (x >= r.get(j).latitude && x < r.get(i).latitude))
                        && y < (r.get(j).longitude - r.get(i).longitude) * (x - r.get(i).latitude) / (r.get(j).latitude - r
                        .get(i).latitude) + r.get(i).longitude)
                    ++iSum;
            }
            if (r.size() == 0 || iSum % 2 > 0)
                e = 1;
        } catch (Exception ne) {
        }
        return e;
    }
}
