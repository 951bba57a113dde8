/*
 * Fetches one user's stored track points for a time window from a SOAP web service on a background
 * thread. It then walks the returned rows once to build map data and driving statistics. run()
 * sends the query and parses the JSON "rows" array. For each row it converts the GPS position to
 * the map's coordinate system and records a colour chosen by speed band, while also summing
 * per-band distance and time, top speed, average speed and a separate driving-time total. All
 * results live in instance fields read through the getters, and they are complete only once run()
 * has posted its message to mHandler.
 */
package com.obderen.gxpb;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.obderen.pub.Config;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends Thread so the blocking network call and the parsing stay off the caller's thread; one
 * start() performs the whole job, and the accumulators below are only ever added to, never reset.
 */
public class Data_User_His_Pb extends Thread {
    private Context Con;
    /**
     * Built in the constructor from the user id and sent as the tabName query parameter.
     */
    private String strTable; //用户历史轨迹表名
    private long Uid = 0;
    private int xindex = 0;
    private String strQsSj;
    private String strJsSj;
    /**
     * Replaced by the constructor's handler; run() posts its completion or error message here, so
     * it arrives on that handler's looper.
     */
    public Handler mHandler = new Handler();
    private int ICount; //返回集合长度

    /**
     * Index into Config.P_Iface that picks the service URL; it must be a valid index into that
     * array.
     */
    private int Iport = 0;
    /**
     * Gets one entry for every row. Pts_Color only gets one when a row's latitude text differs
     * from the previous row's, so the two lists can differ in length.
     */
    private ArrayList<LatLng> Pts_Gj = new ArrayList<LatLng>();
    private ArrayList<Integer> Pts_Color = new ArrayList<Integer>();
    /**
     * Filled after the loop with five texts, one per speed band, in the same order as colours 0 to
     * 4.
     */
    private ArrayList<String> Tim_Sd = new ArrayList<String>();
    private long Itim_55 = 0; //行驶(小于等于5.5速度)时间 单位秒
    private long Itim_65 = 0; //行驶(大于5.5小于等于6.5速度)时间 单位秒
    private long Itim_80 = 0; //行驶(大于6.5小于等于8速度)时间 单位秒
    private long Itim_100 = 0; //行驶(大于8小于等于11速度)时间 单位秒
    private long Itim_110 = 0; //行驶(大于11)时间 单位秒
    /**
     * Distances are in metres, summed from per-segment values truncated to int; they are shown in
     * km by integer division.
     */
    private int Isd_55 = 0; //行驶(小于等于5.5速度)路程
    private int Isd_65 = 0; //行驶(大于5.5小于等于6.5速度)路程
    private int Isd_80 = 0; //行驶(大于6.5小于等于8速度)路程
    private int Isd_100 = 0; //行驶(大于8小于等于11速度)路程
    private int Isd_110 = 0; //行驶(大于11)路程
    private int Izjtsj = 0; //总驻停时间 单位分
    /**
     * Adds the gaps between consecutive rows with speed above 3 when the gap is under 300 seconds.
     */
    private long Izxssj = 0; //总行驶时间 单位秒
    private String strZjtsj = "";
    private String strZxssj = "";

    private String strCh;
    private String strSj; //轨迹时间
    private int Isd; //轨迹速度
    private int Ihb;
    private CoordinateConverter converter;
    /**
     * Lg1 is the current converted point and Lg2 the previous one. Lg2 starts at (0,0), so the
     * first row never adds distance.
     */
    private LatLng Lg1 = new LatLng(0, 0);
    private LatLng Lg2 = new LatLng(0, 0);

    /**
     * Time text of the previous row; it starts empty, so the first row never adds time.
     */
    private String strTmp_Sj = "";
    private int Izgsd = 0; //最高速度
    /**
     * Holds the running sum of speeds above 3 during the loop and becomes their integer average
     * afterwards; Isdcount is the divisor.
     */
    private int Ipjsd = 0; //平均速度
    private int Isdcount = 0;

    private int Izghb = 0;
    private int Izdhb = 0;
    private int Ihbtmp = 0;

    /**
     * 构造函数
     */
    public Data_User_His_Pb(Handler xmHandler, int index, String strQs, String strJs, long txUid, int ip_index) {
        this.mHandler = xmHandler;
        this.xindex = index;
        this.Iport = ip_index;
        this.strQsSj = strQs;
        this.strJsSj = strJs;
        this.Uid = txUid;
        this.strTable = "WDHL_USER_LSGJ.dbo.HIS_USER_" + String.valueOf(txUid);
    }

    /**
     * 返回总驻停时间
     */
    public String getStrZjtSj() {
        return this.strZjtsj;
    }

    /**
     * 返回总行驶时间
     */
    public String getStrZxsSj() {
        return this.strZxssj;
    }

    /**
     * 返回历史轨迹信息
     */
    public ArrayList<LatLng> GetClDataHis() {
        return this.Pts_Gj;
    }

    /**
     * 获取轨迹颜色集合
     */
    public ArrayList<Integer> GetHisColor() {
        return this.Pts_Color;
    }

    public ArrayList<String> getHisSdTim() {
        return this.Tim_Sd;
    }

    public int getIZgsd() {
        return this.Izgsd;
    }

    public int getIpjsd() {
        return this.Ipjsd;
    }

    public int getIzdhb() {
        return this.Izdhb;
    }

    public int getIzghb() {
        return this.Izghb;
    }


    @Override
    public void run() {
        // Thread.run() does nothing here because no Runnable was given to the constructor.
        super.run();
        String strSop = "HYT_JYAC/TY_Select_With";
        // Asks for a single page of up to 100000 rows sorted by lsdwid. The filter keeps rows with
        // zt>0 for this user whose sj lies within the two bounds, both ends inclusive.
        SoapObject soapObject = new SoapObject("HYT_JYAC", "TY_Select_With");
        soapObject.addProperty("tabName", strTable);
        soapObject.addProperty("zd", "*");
        soapObject.addProperty("px", "lsdwid");
        soapObject.addProperty("size", "100000");
        soapObject.addProperty("page", "1");
        soapObject.addProperty("strWhere", "and zt>0 and cjh=" + String.valueOf(Uid) + " and (sj>='" + strQsSj + "' and sj<='" + strJsSj + "')");
        soapObject.addProperty("getcount", "false");
        soapObject.addProperty("order", "true");
        soapObject.addProperty("key", "JYAC");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        // dotNet makes ksoap2 encode the request in the form .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE transport = new HttpTransportSE(Config.P_Iface[Iport]);
        try {
            // Blocks until the service replies; network and XML failures land in the catch blocks
            // below.
            transport.call(strSop, envelope);
            //通过 SoapObject看是的SoapEnvelope解析得到的数据
            SoapObject object = (SoapObject) envelope.bodyIn;
            //获得其属性
            String result = object.getProperty(0).toString();
            // Counts every row, including those whose latitude repeats the previous row's.
            ICount = 0;

            // 解析成JSONObject
            JSONObject jsonObject = new JSONObject(result);
            int size = jsonObject.length();

            //获取内容
            JSONArray jsonArray1 = jsonObject.getJSONArray("rows");
            //转换为国标
            converter = new CoordinateConverter(Con);
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng lg_111=null;

            // Time texts with '/' separators are rewritten to '-' before parsing so that both
            // forms match this pattern.
            SimpleDateFormat simpleDateFormatJS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//轨迹时间格式
            String strTmp = "";
            // Indexes 0 to 4 match the five speed bands from slow to fast; index 5 marks a
            // negative speed.
            int[] colors = {Color.argb(200, 0x6C, 0xAA, 0x6C), Color.argb(200, 0x6C, 0x9B, 0x6C),
                    Color.argb(200, 0xFF, 0xFF, 0x6C), Color.argb(200, 0xFF, 0xB4, 0x6C),
                    Color.argb(200, 0xFF, 0x6C, 0x6C), Color.argb(200, 0xFF, 0x00, 0x00),
            };
            for (int i = 0; i < jsonArray1.length(); i++) {
                ICount += 1;
                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                // A row is parsed only when its latitude text changes. For a repeated row, strSj,
                // Isd and the points keep their previous values, and the code after this block
                // still runs with them.
                if (!jsonObject2.getString("wd").toString().equals(strTmp)) {
                    strTmp = jsonObject2.getString("wd").toString();
                    LatLng lg = new LatLng(Double.parseDouble(jsonObject2.getString("wd").toString()), Double.parseDouble(jsonObject2.getString("jd").toString()));
                    strSj = jsonObject2.getString("sj").toString();
                    // An empty speed counts as 0 and falls into the lowest band; otherwise the
                    // text must be an integer.
                    if (jsonObject2.getString("sd").toString().equals("")) {
                        Isd = 0;
                    } else {

                        Isd = Integer.valueOf(jsonObject2.getString("sd").toString());
                    }

                    lg_111=lg;
                    // Only points with positive latitude and longitude are converted; any other
                    // point is kept as read.
                    if (lg.latitude > 0 && lg.longitude > 0) {
                        converter.coord(lg);
                        lg_111 = converter.convert();
                    }

                    Lg1 = lg_111;
                    int Ijl = 0;
                    //6CAA6C/6C9B6C/FFFF6C/FFB46C/FF6C6C

                    //绿色画线===========================================
                    if (Isd >= 0 && Isd <= 5.5) {
                        // Needs both the current and previous latitude to be positive, which also
                        // skips the first point against the (0,0) start.
                        if (Lg1.latitude > 0 && Lg2.latitude > 0) {
                            Ijl = (int) AMapUtils.calculateLineDistance(Lg1, Lg2);  //单位：米
                            Isd_55 += Ijl;
                        }
                        if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                            // Only this band requires a speed above 3 before time is added; speeds
                            // 0 to 3 still add distance and colour but no time.
                            if (Isd > 3) {
                                strSj = strSj.replace("/", "-");
                                strTmp_Sj = strTmp_Sj.replace("/", "-");
                                Date xJsSj = simpleDateFormatJS.parse(strSj);
                                Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                                // This is the gap since the previous row, and zero or negative
                                // gaps are dropped. For example, two rows 30 s apart at speed 7
                                // add 30 to Itim_80.
                                long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                                long s = (between / 1000);  //秒数
                                if (s > 0)
                                    Itim_55 += s;
                            }
                        }
                        Pts_Color.add(colors[0]);
                    }
                    ;
                    //深绿色画线============================================
                    if (Isd > 5.5 && Isd <= 6.5) {
                        if (Lg1.latitude > 0 && Lg2.latitude > 0) {
                            Ijl = (int) AMapUtils.calculateLineDistance(Lg1, Lg2);  //单位：米
                            Isd_65 += Ijl;
                        }
                        if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                            strSj = strSj.replace("/", "-");
                            strTmp_Sj = strTmp_Sj.replace("/", "-");
                            Date xJsSj = simpleDateFormatJS.parse(strSj);
                            Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                            long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                            long s = (between / 1000);  //秒数
                            if (s > 0)
                                Itim_65 += s;
                        }
                        Pts_Color.add(colors[1]);
                    }
                    ;
                    //黄色画线=========================================
                    if (Isd > 6.5 && Isd <= 8) {
                        if (Lg1.latitude > 0 && Lg2.latitude > 0) {
                            Ijl = (int) AMapUtils.calculateLineDistance(Lg1, Lg2);  //单位：米
                            Isd_80 += Ijl;
                        }
                        if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                            strSj = strSj.replace("/", "-");
                            strTmp_Sj = strTmp_Sj.replace("/", "-");
                            Date xJsSj = simpleDateFormatJS.parse(strSj);
                            Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                            long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                            long s = (between / 1000);  //秒数
                            if (s > 0)
                                Itim_80 += s;
                        }
                        Pts_Color.add(colors[2]);
                    }
                    ;
                    //橙色画线=========================================
                    if (Isd > 8 && Isd <= 11) {
                        if (Lg1.latitude > 0 && Lg2.latitude > 0) {
                            Ijl = (int) AMapUtils.calculateLineDistance(Lg1, Lg2);  //单位：米
                            Isd_100 += Ijl;
                        }
                        if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                            strSj = strSj.replace("/", "-");
                            strTmp_Sj = strTmp_Sj.replace("/", "-");
                            Date xJsSj = simpleDateFormatJS.parse(strSj);
                            Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                            long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                            long s = (between / 1000);  //秒数
                            if (s > 0)
                                Itim_100 += s;
                        }
                        Pts_Color.add(colors[3]);
                    }
                    ;
                    //浅红画线=========================================
                    if (Isd > 11) {
                        if (Lg1.latitude > 0 && Lg2.latitude > 0) {
                            Ijl = (int) AMapUtils.calculateLineDistance(Lg1, Lg2);  //单位：米
                            Isd_110 += Ijl;
                        }
                        if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                            strSj = strSj.replace("/", "-");
                            strTmp_Sj = strTmp_Sj.replace("/", "-");
                            Date xJsSj = simpleDateFormatJS.parse(strSj);
                            Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                            long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                            long s = (between / 1000);  //秒数
                            if (s > 0)
                                Itim_110 += s;
                        }
                        Pts_Color.add(colors[4]);
                    }
                    ;
                    //红色画线=========================================
                    if (Isd < 0)
                        Pts_Color.add(colors[5]);
                    ;

                }

                //计算最高速度、平均速度
                if (Isd > 3) {
                    Isdcount += 1;
                    if (Izgsd < Isd) {
                        Izgsd = Isd;
                    }
                    Ipjsd = Ipjsd + Isd;

                    //行驶时间计算
                    if (strSj.length() > 0 && strTmp_Sj.length() > 0) {
                        strSj = strSj.replace("/", "-");
                        strTmp_Sj = strTmp_Sj.replace("/", "-");
                        Date xJsSj = simpleDateFormatJS.parse(strSj);
                        Date xJs = simpleDateFormatJS.parse(strTmp_Sj);
                        long between = (xJsSj.getTime() - xJs.getTime());//得到两者的毫秒数
                        long day = between / (24 * 60 * 60 * 1000);   //天数
                        long hour = (between / (60 * 60 * 1000) - day * 24);  //小时数
                        long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60 + hour * 60 + day * 24 * 60);   //分钟数
                        // Only the seconds value is used. A gap of 300 s or more counts as a stop,
                        // so a 120 s gap adds 120 while a 400 s gap adds nothing.
                        long s = (between / 1000);  //秒数
                        if (s < 300) // 小于5分钟
                            Izxssj += s;
                    }
                }

                // Runs for every row, so the next row measures distance and time from this one.
                Lg2 = Lg1;
                strTmp_Sj = strSj;
                // For a repeated-latitude row, lg_111 still holds the last converted point, so
                // that point is appended again.
                Pts_Gj.add(lg_111);   //把解析出来的所有轨迹点封装成一个list;
            }

            //计算总行驶里程、行驶时间
            //行驶(小于等于5.5速度)时间 ,时间单位秒
            int Ixs = (int) Math.floor(Itim_55 / 3600);
            int Ifz = (int) (Itim_55 - Ixs * 3600) / 60;
            Tim_Sd.add("行驶:" + String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟," + "共:" + String.valueOf(Isd_55 / 1000) + "Km");

            // The remaining bands are formatted the same way, in colour order.
            Ixs = (int) Math.floor(Itim_65 / 3600);
            Ifz = (int) (Itim_65 - Ixs * 3600) / 60;
            Tim_Sd.add("行驶:" + String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟," + "共:" + String.valueOf(Isd_65 / 1000) + "Km");

            Ixs = (int) Math.floor(Itim_80 / 3600);
            Ifz = (int) (Itim_80 - Ixs * 3600) / 60;
            Tim_Sd.add("行驶:" + String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟," + "共:" + String.valueOf(Isd_80 / 1000) + "Km");

            Ixs = (int) Math.floor(Itim_100 / 3600);
            Ifz = (int) (Itim_100 - Ixs * 3600) / 60;
            Tim_Sd.add("行驶:" + String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟," + "共:" + String.valueOf(Isd_100 / 1000) + "Km");

            Ixs = (int) Math.floor(Itim_110 / 3600);
            Ifz = (int) (Itim_110 - Ixs * 3600) / 60;
            Tim_Sd.add("行驶:" + String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟," + "共:" + String.valueOf(Isd_110 / 1000) + "Km");
            //总驻停时间  ,时间单位分
            Ixs = (int) Math.floor(Izjtsj / 60);
            Ifz = Izjtsj - Ixs * 60;
            strZjtsj = String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟";
            strZxssj = String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟";
            //总行驶时长  ,时间单位秒
            long Izsj = Itim_55 + Itim_65 + Itim_80 + Itim_100 + Itim_110;
            Ixs = (int) Math.floor(Izsj / 3600);
            Ifz = (int) (Izsj - Ixs * 3600) / 60;
            strZxssj = String.valueOf(Ixs) + "小时" + String.valueOf(Ifz) + "分钟";

            // Integer division: speeds 4, 6 and 8 give 18 / 3 = 6.
            if (Isdcount > 0) {
                Ipjsd = Ipjsd / Isdcount;
            } else {
                Ipjsd = 0;
            }

            // what carries the caller's index and arg1 the raw row count. Because errors use what
            // = 99, an index of 99 could not be told apart from an error.
            Message msg = new Message();
            msg.what = xindex;
            msg.arg1 = jsonArray1.length();
            mHandler.sendMessage(msg);

        } catch (IOException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();

            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);

        } catch (XmlPullParserException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();

            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);

        } catch (JSONException e) {
            System.out.println(e.getMessage());
            e.printStackTrace();

            Message msg = new Message();
            msg.what = 99;
            mHandler.sendMessage(msg);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
