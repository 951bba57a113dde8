/*
 * Process-wide store that lets every screen share one set of mutable state: strings read and
 * written by payment and login code, settings flags, message and follower counters, two Handlers,
 * an output stream, and lists and arrays of car, team and address data. Android calls
 * attachBaseContext first, which installs MultiDex, then onCreate, which sets up the image loader
 * singleton once per process. Every get/set pair only reads or assigns one field, with no copying,
 * checks or synchronization, so callers share the very list, array, stream and Handler instances
 * they pass in. The fields are also public, so code can skip the accessors and touch them
 * directly.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obderen.friend.Cl_GxCarOut_ItemData;
import com.belvotia.friend.Cl_GxCar_ItemData;
import com.obderen.friend.Cl_His_ItemData;
import com.obderen.gxpb.R;
import com.obderen.shop.Item_TopGg;
import com.obderen.user.Item_ShAddress;

import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One instance per app process, created by Android before any activity runs; extending
 * MultiDexApplication keeps classes from extra dex files loadable.
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Starts as an empty list, not null; setArrTopGg swaps in the caller's list rather than
     * filling this one.
     */
    public ArrayList<Item_TopGg> ArrTopGg = new ArrayList<Item_TopGg>();//顶部滚动公告信息
    /**
     * The three strings below start as null, unlike strLocIp and most other string fields, which
     * start as an empty string.
     */
    public String P_strZfb_Uid;
    public String P_strZfb_AppId;
    public String P_strZfb_RsA;
    public int ILoginOthen = 0;
    /**
     * Starts at 1, while ILoginOthen, ILocPort and Iface start at 0.
     */
    public int IWxDeal =1 ;    //检测微信安装状态
    public int ILocPort = 0;   //上传位置定义端口
    public String strLocIp ="";//上传位置定义服务IP
    /**
     * Its getter is spelled getIfcace, so a search for getIface finds nothing.
     */
    public int Iface = 0;

    public  boolean P_B_PuShInfo =true;
    public  String  P_Str_PhoneSerial ="";
    public  boolean P_B_Pbyyts = true;//是否开启语音提示
    public  boolean P_B_PbLp =false;//设置螺旋转经是否打开
    public  int     P_I_PbGjView = 0;//爆闪警示设置：0危险提示1快速转向 2减速行驶3取消
    /**
     * Defaults to 15; the unit comes from whatever code reads it.
     */
    public  int     P_I_GpsDwJg = 15;//上传gps间隔设置
    public  ArrayList<String> P_Arr_Sf = new ArrayList<String>();
    /**
     * A no-argument Handler binds to the Looper of the thread running field initialization, and
     * Android builds the Application on the main thread, so both default Handlers post to the UI
     * thread until replaced.
     */
    public Handler TdH = new Handler();//蓝牙设备接收信息Handler
    public Handler MainH = new Handler();
    public String  P_Str_Tq = "";
    public String  P_Str_Fl = "";
    public String  P_Str_Sd = "";
    /**
     * Starts as "0", while P_Str_Tq, P_Str_Fl and P_Str_Sd start empty, so code that parses it
     * gets a number before any value is set.
     */
    public String  P_Str_Wd = "0";
    /**
     * Stays 0.0 until setPFbl runs, so anything that divides by it or scales by it must expect
     * zero.
     */
    public double  Dfbl;
    public String P_Str_GpsTime = "";
    public String strWxId = "";
    public String strPWdHLPath = "";
    public boolean BPGxMs = true;
    /**
     * Null until setP_TdSendOs is called; readers must check before writing to it.
     */
    public OutputStream Os;
    /**
     * These three lists start empty, but their setters accept any reference, null included.
     */
    public ArrayList<Item_BaseArr> P_BaseArr = new ArrayList<Item_BaseArr>();
    public ArrayList<Item_MyInfo> P_MyInfo = new ArrayList<Item_MyInfo>();
    public ArrayList<Item_ShAddress> P_ArrAddress = new ArrayList<Item_ShAddress>();
    //消息总数
    public int P_I_hysl = 0;
    public int P_I_Tdsl = 0;
    public int P_I_WdXxSl =0;
    public int P_I_XxSl = 0;
    public int P_I_LwSl = 0; //累计留影数量
    public int P_I_WdLwSl =0;//未读留影数量
    public int P_I_FsSl =0;//粉丝数量
    public int P_I_GzSl =0;//关注数量
    //蓝牙组队局部更新
    public ArrayList<Cl_GxCar_ItemData> Arr_GxCar = new ArrayList<Cl_GxCar_ItemData>();
    /**
     * These three view ints default to 0 until setMyCarView, setFriendCarView or setGroupCarView
     * runs.
     */
    public int   P_I_GroupCarView;
    public int   P_I_MyCarView;
    public int   P_I_FriendCarView;
    //组队及好友车型信息
    public ArrayList<Cl_GxCarOut_ItemData> Arr_GxCarOut = new ArrayList<Cl_GxCarOut_ItemData>();
    //车辆车型信息
    public  String[] P_Str_AryWz;
    public  int[]    P_I_AryWz;
    public  String[] P_Str_AryXl;
    public  int[]    P_I_AryXl;
    public  String [] P_Str_CsName;

    public  ArrayList<Cl_His_ItemData> Arr_TdCar = new ArrayList<Cl_His_ItemData>();
    public String P_str_Jk_R_Hy = "";
    public String P_str_Jk_R_TdNo = "";
    public String P_str_Jk_R_TdCy = "";
    public String P_str_jk_R_TdCjrId = "";
    //我的车辆客服认证信息
    public  int P_I_UserBdId = 0;
    public  String P_str_UserBdSm = "";
    public  int P_I_UserBjQdId = 0;
    public  String P_str_UserBjQdSm = "";

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached first, because MultiDex.install reads the app's files
        // through it.
        super.attachBaseContext(base);
        // Must finish before any class in a secondary dex is loaded, which is why it sits here
        // rather than in onCreate.
        MultiDex.install(this);
    }

    /**
     * Stores the caller's list itself, so later edits the caller makes to it are seen by every
     * reader of ArrTopGg.
     */
    public void setArrTopGg(ArrayList<Item_TopGg> arr)
    {
        ArrTopGg = arr;
    }

    public ArrayList<Item_TopGg> getArrTopGg()
    {
        return ArrTopGg;
    }

    public void setP_strZfb_Uid(String str)
    {
        P_strZfb_Uid = str;
    }
    public String getP_strZfb_Uid()
    {
        return P_strZfb_Uid;
    }
    public void setP_strZfb_AppId(String str)
    {
        P_strZfb_AppId = str;
    }
    public String getP_strZfb_AppId()
    {
        return P_strZfb_AppId;
    }
    public void setP_strZfb_RsA(String str)
    {
        P_strZfb_RsA = str;
    }
    public String getP_strZfb_RsA()
    {
        return P_strZfb_RsA;
    }

    /**
     * The setters and getters from here down read or assign one field each, with no range or null
     * checks, so any int, string or reference goes through as given.
     */
    public void setILoginOthen(int iv) {
        this.ILoginOthen = iv;
    }
    public int getILoginOthen() {
        return this.ILoginOthen;
    }
    public void setIWxDeal(int iv) {
        this.IWxDeal = iv;
    }
    public int getIWxDeal() {
        return this.IWxDeal;
    }
    public void setILocPort(int iv) {
        this.ILocPort = iv;
    }
    public int getILocPort() {
        return this.ILocPort;
    }
    public void setstrLocIp(String sv) {
        this.strLocIp = sv;
    }
    public String getstrLocIp() {
        return this.strLocIp;
    }
    public void setIface(int iv) {
        this.Iface = iv;
    }
    /**
     * Returns Iface, even though the name differs from setIface.
     */
    public int getIfcace() {
        return this.Iface;
    }
    public void setP_B_PuShInfo(boolean b)
    {
        this.P_B_PuShInfo = b;
    }
    public boolean getP_B_PuShInfo()
    {
        return  this.P_B_PuShInfo;
    }
    public void setP_Str_PhoneSerial(String s)
    {
        this.P_Str_PhoneSerial = s;
    }
    public String getP_Str_PhoneSerial()
    {
        return this.P_Str_PhoneSerial;
    }
    public void setP_B_Pbyyts(boolean b)
    {
        this.P_B_Pbyyts = b;
    }
    public boolean getP_B_Pbyyts()
    {
        return  this.P_B_Pbyyts;
    }
    public void setP_B_PbLp(boolean b)
    {
        this.P_B_PbLp = b;
    }
    public boolean getP_B_PbLp()
    {
        return  this.P_B_PbLp;
    }
    public void setP_I_PbGjView(int n)
    {
        this.P_I_PbGjView = n;
    }
    public int getP_I_PbGjView()
    {
        return this.P_I_PbGjView;
    }
    public void setP_I_GpsDwJg(int n)
    {
        this.P_I_GpsDwJg = n;
    }
    public int getP_I_GpsDwJg()
    {
        return this.P_I_GpsDwJg;
    }
    public void setStrTq(String str)
    {
        this.P_Str_Tq = str;
    }
    public String getStrTq()
    {
        return this.P_Str_Tq;
    }
    public void setStrFl(String str)
    {
        this.P_Str_Fl = str;
    }
    public String getStrFl()
    {
        return this.P_Str_Fl;
    }
    public void setStrSd(String str)
    {
        this.P_Str_Sd = str;
    }
    public String getStrSd()
    {
        return this.P_Str_Sd;
    }

    public void setStrWd(String str)
    {
        this.P_Str_Wd = str;
    }
    public String getStrWd()
    {
        return this.P_Str_Wd;
    }
    //地图放大比例
    public void setPFbl(double fv)
    {
        this.Dfbl = fv;
    }
    public double getPFbl()
    {
        return this.Dfbl;
    }
    public String getP_Str_GpsTime()
    {
        return this.P_Str_GpsTime;
    }
    public void setP_Str_GpsTime(String str)
    {
        this.P_Str_GpsTime = str;
    }
    public String getStrWxId()
    {
        return this.strWxId;
    }
    public void setStrWxId(String str)
    {
        this.strWxId = str;
    }
    public void setP_WdhlPath(String str)
    {
        this.strPWdHLPath = str;
    }
    public String getStrWdhlPath()
    {
        return this.strPWdHLPath;
    }
    public void setP_Bgxms(boolean b)
    {
        this.BPGxMs = b;
    }
    public  boolean getP_Bgxms()
    {
        return this.BPGxMs;
    }
    /**
     * Only keeps the reference; this class never opens, flushes or closes the stream, so its owner
     * handles its lifetime.
     */
    public void setP_TdSendOs(OutputStream os)
    {
        this.Os = os;
    }
    public OutputStream getP_TdSendOs()
    {
        return this.Os;
    }

    /**
     * Only later calls to getP_MainHandler see the new Handler; code that already fetched the old
     * one keeps posting to it.
     */
    public void setP_MainHandler(Handler th)
    {
        this.MainH = th;
    }
    public Handler getP_MainHandler()
    {
        return this.MainH;
    }

    /**
     * Swapping this Handler redirects messages only for callers that fetch it after the swap.
     */
    public void setP_TdHandler(Handler th)
    {
        this.TdH = th;
    }
    public Handler getP_TdHandler()
    {
        return this.TdH;
    }
    public void setP_Arr_Sf(ArrayList<String> arr)
    {
        this.P_Arr_Sf = arr;
    }
    public ArrayList<String> getP_Arr_Sf()
    {
        return this.P_Arr_Sf;
    }

    /**
     * Passing null here makes getP_BaseArr return null, though the field started as an empty list.
     */
    public void setP_BaseArr(ArrayList<Item_BaseArr> arr)
    {
        this.P_BaseArr = arr;
    }
    public ArrayList<Item_BaseArr> getP_BaseArr()
    {
        return this.P_BaseArr;
    }

    public void setP_MyInfo(ArrayList<Item_MyInfo> arr)
    {
        this.P_MyInfo = arr;
    }
    public ArrayList<Item_MyInfo> getP_MyInfo()
    {
        return this.P_MyInfo;
    }

    public void setP_ArrAddress(ArrayList<Item_ShAddress> arr)
    {
        this.P_ArrAddress = arr;
    }
    public ArrayList<Item_ShAddress> getP_ArrAddress()
    {
        return this.P_ArrAddress;
    }

    /**
     * Counts are stored as given, so a negative or stale value is returned unchanged.
     */
    public void setP_I_XxSl(int iv)
    {
        this.P_I_XxSl = iv;
    }
    public int getP_I_XxSl()
    {
        return this.P_I_XxSl;
    }

    public void setP_I_hysl(int iv)
    {
        this.P_I_hysl = iv;
    }
    public int getP_I_hysl()
    {
        return this.P_I_hysl;
    }

    public void setP_I_Tdsl(int iv)
    {
        this.P_I_Tdsl = iv;
    }
    public int getP_I_Tdsl()
    {
        return this.P_I_Tdsl;
    }

    public void setP_I_WdXxSl(int iv)
    {
        this.P_I_WdXxSl = iv;
    }
    public int getP_I_WdXxSl()
    {
        return this.P_I_WdXxSl;
    }

    public void setP_I_LwSl(int iv)
    {
        this.P_I_LwSl = iv;
    }
    public int getP_I_LwSl()
    {
        return this.P_I_LwSl;
    }

    public void setP_I_WdLwSl(int iv)
    {
        this.P_I_WdLwSl = iv;
    }
    public int getP_I_WdLwSl()
    {
        return this.P_I_WdLwSl;
    }

    public void setP_I_FsSl(int iv)
    {
        this.P_I_FsSl = iv;
    }
    public int getP_I_FsSl()
    {
        return this.P_I_FsSl;
    }

    public void setP_I_GzSl(int iv)
    {
        this.P_I_GzSl = iv;
    }
    public int getP_I_GzSl()
    {
        return this.P_I_GzSl;
    }
    //车与车组队 设置GPSbox界面
    public void setMyCarView(int iv)
    {
        this.P_I_MyCarView = iv;
    }
    public int getMyCarView()
    {
        return this.P_I_MyCarView;
    }
   public void setFriendCarView(int iv)
    {
        this.P_I_FriendCarView = iv;
    }
    public int getFriendCarView()
    {
        return this.P_I_FriendCarView;
    }
   public void setGroupCarView(int iv)
    {
        this.P_I_GroupCarView = iv;
    }
    public int getGroupCarView()
    {
        return this.P_I_GroupCarView;
    }
   /**
    * Stores the array reference, so writes to its elements by either side are seen by both.
    */
   public void setStr_AryWz(String[] strv)
    {
        this.P_Str_AryWz = strv;
    }
    public String[] getStr_AryWz()
    {
        return this.P_Str_AryWz;
    }

    public void setI_AryWz(int[] iv)
    {
        this.P_I_AryWz = iv;
    }
    public int[] getI_AryWz()
    {
        return this.P_I_AryWz;
    }

    public void setStr_AryXl(String[] strv)
    {
        this.P_Str_AryXl = strv;
    }
    public String[] getStr_AryXl()
    {
        return this.P_Str_AryXl;
    }

    public void setI_AryXl(int[] iv)
    {
        this.P_I_AryXl = iv;
    }
    public int[] getI_AryXl()
    {
        return this.P_I_AryXl;
    }

    public void setStrCsName(String[] strv)
    {
        this.P_Str_CsName = strv;
    }
    public String[] getStrCsName()
    {
        return this.P_Str_CsName;
    }
    //组队及好友
    public void setP_GxCar(ArrayList<Cl_GxCar_ItemData> Arr)
    {
        this.Arr_GxCar  = Arr;
    }
    public ArrayList<Cl_GxCar_ItemData>  getP_GxCar()
    {
        return this.Arr_GxCar;
    }
    //车辆车型
    public void setP_GxCarOut(ArrayList<Cl_GxCarOut_ItemData> Arr)
    {
        this.Arr_GxCarOut = Arr;
    }
   public ArrayList<Cl_GxCarOut_ItemData> getP_GxCarOut()
    {
        return this.Arr_GxCarOut;
    }

    /**
     * Same wholesale swap as the other list setters; the default empty list is dropped.
     */
    public void setArr_TdCar(ArrayList<Cl_His_ItemData> arr)
    {
        this.Arr_TdCar = arr;
    }
    public ArrayList<Cl_His_ItemData> getArr_TdCar()
    {
        return this.Arr_TdCar;
    }
    /**
     * The four string fields set below all start as an empty string, so readers see "" until these
     * run.
     */
    public void setstrJk_R_Hy(String v)
    {
        this.P_str_Jk_R_Hy = v;
    }
    public String getstrJk_R_Hy()
    {
        return this.P_str_Jk_R_Hy;
    }

    public void setstr_Jk_R_TdNo(String v)
    {
        this.P_str_Jk_R_TdNo = v;
    }
    public String getstr_Jk_R_TdNo()
    {
        return this.P_str_Jk_R_TdNo;
    }
    public void setstr_Jk_R_TdCy(String v)
    {
        this.P_str_Jk_R_TdCy = v;
    }
    public String getstr_Jk_R_TdCy()
    {
        return this.P_str_Jk_R_TdCy;
    }

    public void setstr_jk_R_TdCjrId(String v)
    {
        this.P_str_jk_R_TdCjrId = v;
    }
    public String getstr_jk_R_TdCjrId()
    {
        return this.P_str_jk_R_TdCjrId;
    }
    //客服认证信息
    public int getP_I_UserBdId(){ return this.P_I_UserBdId;}
    public void setP_I_UserBdId(int v) {this.P_I_UserBdId = v;}
    public String getP_str_UserBdSm(){ return this.P_str_UserBdSm;}
    public void setP_str_UserBdSm(String str) {this.P_str_UserBdSm = str;}
    //客服气动
    public int getP_I_UserBjQdId(){ return this.P_I_UserBjQdId;}
    public void setP_I_UserBjQdId(int v) {this.P_I_UserBjQdId = v;}
    public String getP_str_UserBjQdSm(){ return this.P_str_UserBjQdSm;}
    public void setP_str_UserBjQdSm(String str) {this.P_str_UserBjQdSm = str;}

    @Override
    public void onCreate() {
        // Application setup in the parent must run before the image loader is built.
        super.onCreate();

        // One drawable serves both empty or bad URIs and failed loads, and images are cached in
        // memory and on disk unless a call overrides this.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.t_wdax_login) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.t_wdax_login)   //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)   //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)    //设置下载的图片是否缓存在SD卡中
                .build();
        // Caps the disk cache at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files, and turns
        // on verbose library logging.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .writeDebugLogs()
                .build();
        // Must run before any ImageLoader display or load call, which is why it is done here at
        // process start.
        ImageLoader.getInstance().init(config);
    }

}
