/*
 * Holds the app's process-wide state in public fields that screens read and replace through paired
 * getters and setters, and starts shared services when the process launches. Before onCreate,
 * attachBaseContext installs MultiDex. onCreate then stores the application context in a static
 * field. It starts the ad holder only when the private "wdkp" preference "ver" holds the string
 * "1.83", and configures the ImageLoader singleton. Setters store the caller's reference without
 * copying, so the lists, arrays, handlers and stream here are shared with whoever passed them in.
 * Apart from the preference read in F_IsCcSy, this class persists nothing: every field returns to
 * its initializer when the process restarts.
 */
package com.belvotia.pub;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.beltavex.xmgg.TTAdManagerHolder;
import com.amap.api.maps.model.LatLng;
import com.belvotia.friend.Cl_GxCarOut_ItemData;
import com.belvotia.friend.Cl_GxCar_ItemData;
import com.belvotia.friend.Cl_His_ItemData;
import com.belvotia.shop.Item_TopGg;
import com.belvotia.user.Item_ShAddress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obderen.gxpb.R;
import com.obderen.pub.Item_BaseArr;

import java.io.OutputStream;
import java.util.ArrayList;

/*
 *自定义全局对象
 */
public class MyApplication extends Application {

    /**
     * Assigned only in onCreate, from getApplicationContext(), so getContext and S_IniCsjGg see
     * null until onCreate has run. Holding the application context rather than an activity keeps
     * the static reference from depending on any screen's lifetime.
     */
    private static Context context;

    // 初始化穿山甲 SDK
    public void S_IniCsjGg() {
        // Uses the static context, so calling this before onCreate passes the holder a null
        // context. Each call builds a new holder, so calling it after onCreate has already
        // initialised the ads runs the init a second time.
        new TTAdManagerHolder().init(context);
    }

    /**
     * Reports whether the saved "ver" string in the private "wdkp" preferences equals "1.83".
     * onCreate uses this check to decide whether to start the ad holder.
     */
    public boolean F_IsCcSy(){
        boolean E=false;

        try {
            // String.valueOf(1.83) yields "1.83". A stored "1.83" returns true. A stored "1.8", or
            // a missing key that falls back to "", returns false.
            String versionCode=String.valueOf(1.83);
            SharedPreferences preferences = getSharedPreferences("wdkp", Context.MODE_PRIVATE);
            String strKp=preferences.getString("ver", "");
            if(strKp.equals(versionCode)) {
                return true;
            }
        }catch (Exception e ) {}

        // E is never set to true, so the early return inside the try is the only true path; any
        // exception from reading preferences also ends here as false.
        return E;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, which comes before onCreate, so that classes in secondary
        // dex files can already load when onCreate and the SDK setup run.
        MultiDex.install(this);
    }

    //		顶部广告 内存数据
    public ArrayList<Item_TopGg> ArrTopGg=new ArrayList<>();

    /**
     * Stores the caller's list itself, so later changes the caller makes show up through
     * getArrTopGg. Passing null replaces the initial empty list with null.
     */
    public void setArrTopGg(ArrayList<Item_TopGg> mItemGg) {
        this.ArrTopGg=mItemGg;
    }
    public ArrayList<Item_TopGg> getArrTopGg() {
        return this.ArrTopGg;
    }

    //	记录 当前登录帐号是否登录其他设备
    public int ILoginOthen=0;
    /**
     * Starts at 0 until a caller stores another value.
     */
    public void setILoginOthen(int iL) {this.ILoginOthen=iL;}
    public int getILoginOthen() {return this.ILoginOthen;}

    //		微信支付
    public String StrWxZfDdh="";
    /**
     * Starts as an empty string; this class only holds the order number and never checks it.
     */
    public void setStrWxZfDdh(String ddh) {
        this.StrWxZfDdh=ddh;
    }
    public String getStrWxZfDdh() {
        return this.StrWxZfDdh;
    }

    //	记录 用户 微商认证授权标志
    public int IisZcZw=0;

    public void setIisZcZw(int isZiCe) {this.IisZcZw=isZiCe;}
    public int getIisZcZw() {return this.IisZcZw;}

    //  0 未微信支付 1 已微信支付
    public int IWxDeal=1;

    /**
     * Defaults to 1, which the comment above marks as paid, so readers see "paid" until some
     * caller stores 0.
     */
    public void setIWxDeal(int Wdeal) {
        this.IWxDeal=Wdeal;
    }

    public int getIWxDeal() {
        return this.IWxDeal;
    }


    //		外网穿透端口
    public int ILocPort=0;

    /**
     * Port and IP below start as 0 and "", and nothing here checks that they are set together.
     */
    public void setILocPort(int nPort) {
        this.ILocPort=nPort;
    }

    public int getILocPort() {
        return this.ILocPort;
    }

    //		外网穿透ip
    public String strLocIp="";

    public void setstrLocIp(String xtIp) {
        this.strLocIp=xtIp;
    }

    public String getstrLocIp() {
        return this.strLocIp;
    }




//   当前和同事 送单数量
    public int IdqHdSl=0;
    public void setIdqHdSl(int iDqHdSl) {
        this.IdqHdSl=iDqHdSl;
    }
    public int getIdqHdSl() {
        return this.IdqHdSl;
    }

    //    当前 同事 推荐数量
    public int IdqTzSl=0;
    public void setIdqTzSl(int iDqTzSl) {
        this.IdqTzSl=iDqTzSl;
    }
    public int getIdqTzSl() {
        return this.IdqTzSl;
    }


    public  int Iface=0;
    /**
     * The matching getter is spelled getIfcace and reads the same field.
     */
    public void setIface(int iface) {
        this.Iface = iface;
    }
    public int getIfcace() {
        return Iface;
    }


    /**
     * Starts true; the flag is only held here and is not persisted.
     */
    public boolean P_B_PuShInfo=true;
//    记录当前手机 推送标志
    public void setP_B_PuShInfo(boolean P) {
        this.P_B_PuShInfo=P;
    }
    public boolean getP_B_PuShInfo() {
        return this.P_B_PuShInfo;
    }

    //    手机序列号
    public String  P_Str_PhoneSerial="";	//手机序列号
    public void setP_Str_PhoneSerial(String pStr) {
        this.P_Str_PhoneSerial=pStr;
    }
    public String getP_Str_PhoneSerial() {
        return this.P_Str_PhoneSerial;
    }

//    是否用原有登录 界面
    public boolean P_B_Pbyyts=true;

    /**
     * The login and flow flags in this group mostly default to true, but P_B_PbLp starts false, so
     * callers that never set it read false.
     */
    public void setP_B_Pbyyts(boolean P)  {
        this.P_B_Pbyyts=P;
    }
    public boolean getP_B_Pbyyts() {
        return this.P_B_Pbyyts;
    }



    //    是否有 登陆页面 跳转
    public boolean P_B_PbYrDjView=true;

    public void setP_B_PbYrDjView(boolean P)  {
        this.P_B_PbYrDjView=P;
    }
    public boolean getP_B_PbYrDjView() {
        return this.P_B_PbYrDjView;
    }

    //    是否用自动获取额外流量
    public boolean P_B_PbLp=false;

    public void setP_B_PbLp(boolean P)  {
        this.P_B_PbLp=P;
    }
    public boolean getP_B_PbLp() {
        return this.P_B_PbLp;
    }

    //    自用用于领取流量
    public boolean P_B_ZnLp=true;

    public void setP_B_ZnLp(boolean P)  {
        this.P_B_ZnLp=P;
    }
    public boolean getP_B_ZnLp() {
        return this.P_B_ZnLp;
    }
    //    允许用 下面的登录页面
    public int P_I_PbGjView=0;
    public void setP_I_PbGjView(int P)  {
        this.P_I_PbGjView=P;
    }
    public int getP_I_PbGjView() {
        return this.P_I_PbGjView;
    }



//    给币购买 签到 类别编号
    public int P_I_GmGgPbQrId=0;
    /**
     * Each id field in this group pairs with a text field below it, yet each setter writes only
     * its own field; nothing in this class keeps an id and its text in step.
     */
    public void setP_I_GmGgPbQrId(int P)  {
        this.P_I_GmGgPbQrId=P;
    }
    public int getP_I_GmGgPbQrId() {
        return this.P_I_GmGgPbQrId;
    }

//    给币购买 签到 广告观看
    public String  P_Str_GmGgPbQr="";	//购买广告 签到(即广告观看)
    public void setP_Str_GmGgPbQr(String pStr) {
        this.P_Str_GmGgPbQr=pStr;
    }
    public String getP_Str_GmGgPbQr() {
        return this.P_Str_GmGgPbQr;
    }


    //    给币购买 广告 解锁 类别编号
    public int P_I_GmGgPbJgId=0;
    public void setP_I_GmGgPbJgId(int P)  {
        this.P_I_GmGgPbJgId=P;
    }
    public int getP_I_GmGgPbJgId() {
        return this.P_I_GmGgPbJgId;
    }

    //给币购买 广告 解锁
    public String  P_Str_GmGgPbJg="";	//购买广告 解锁
    public void setP_Str_GmGgPbJg(String pStr) {
        this.P_Str_GmGgPbJg=pStr;
    }
    public String getP_Str_GmGgPbJg() {
        return this.P_Str_GmGgPbJg;
    }


    //    领取用户 新增银币 对应新增广告 编号
    public int P_I_UserBdId=0;
    public void setP_I_UserBdId(int P)  {
        this.P_I_UserBdId=P;
    }
    public int getP_I_UserBdId() {
        return this.P_I_UserBdId;
    }

    //    领取用户 新增银币 说明
    public String  P_str_UserBdSm="";	//领取用户 新增银币
    public void setP_str_UserBdSm(String pStr) {
        this.P_str_UserBdSm=pStr;
    }
    public String getP_str_UserBdSm() {
        return this.P_str_UserBdSm;
    }

    //    领取用户 签到 类别编号
    public int P_I_UserBjQdId=0;
    public void setP_I_UserBjQdId(int P)  {
        this.P_I_UserBjQdId=P;
    }
    public int getP_I_UserBjQdId() {
        return this.P_I_UserBjQdId;
    }

    //  领取用户 签到
    public String  P_str_UserBjQdSm="";	//领取用户签到(即广告观看)
    public void setP_str_UserBjQdSm(String pStr) {
        this.P_str_UserBjQdSm=pStr;
    }
    public String getP_str_UserBjQdSm() {
        return this.P_str_UserBjQdSm;
    }





//    用户签名
    public String strQm="";  //用户签名
    public void setstrQm(String Pstr) {
        this.strQm=Pstr;
    }
    public String getstrQm() {
        return this.strQm;
    }

    //    中国 各省自治区
    public String[] P_Str_CsName;

    /**
     * Unlike the lists, this array has no initializer, so getStrCsName returns null until a caller
     * sets it.
     */
    public void setStrCsName(String[] P) {this.P_Str_CsName=P;}
    public String[] getStrCsName() {return this.P_Str_CsName;}

//  记录微信用户登录凭证
public String  strWxId="";	//微信Id
    public void setStrWxId(String pStr) {
        this.strWxId=pStr;
    }
    public String getStrWxId() {
        return this.strWxId;
    }

    //  记录微信页面跳转页面 路径
    public String  strPWdHLPath="";

    public void setP_WdhlPath(String pStr) {
        this.strPWdHLPath=pStr;
    }
    public String getStrWdhlPath() {
        return this.strPWdHLPath;
    }


    public boolean    BPGxMs=true;

    public void setP_Bgxms(boolean b) {
        this.BPGxMs=b;
    }
    public boolean getP_Bgxms() {
        return this.BPGxMs;
    }


//    记录其他 参数
    public ArrayList<Item_BaseArr> P_BaseArr=new ArrayList<>();

    /**
     * Like the other list setters, this shares the caller's list rather than copying it.
     */
    public void setP_BaseArr(ArrayList<Item_BaseArr> Parr) {this.P_BaseArr=Parr;}
    public ArrayList<Item_BaseArr> getP_BaseArr() { return this.P_BaseArr;}



//  用户基本信息参数
public ArrayList<Item_MyInfo> P_MyInfo=new ArrayList<>();
    /**
     * P_MyInfo starts as an empty list, so callers that read before any set get an empty list, not
     * null.
     */
    public void setP_MyInfo(ArrayList<Item_MyInfo> Parr) {this.P_MyInfo=Parr;}
    public ArrayList<Item_MyInfo> getP_MyInfo() { return this.P_MyInfo;}

//针对 生鲜 购物地址信息
    public ArrayList<Item_ShAddress> P_ArrAddress=new ArrayList<>();
    public void setP_ArrAddress(ArrayList<Item_ShAddress> Parr) {this.P_ArrAddress=Parr;}
    public ArrayList<Item_ShAddress> getP_ArrAddress() { return this.P_ArrAddress;}

    /**
     * These primitive fields have no initializer, so they read 0 or 0.0 until set. The getter and
     * setter for Dfbl are named getPFbl and setPFbl.
     */
    public double Dfbl; //点金分成比例
    public int P_I_hysl; //总会员数量
    public int P_I_Tdsl; //团队单数
    public int P_I_WdXxSl; //我的 下线数量
    public int P_I_XxSl; //直接下线数量
    public int P_I_LwSl; //拉网数量 拉到上线
    public int P_I_WdLwSl; //我的 拉网数量 拉到下线
    public int P_I_FsSl; //某天分享数量
    public int P_I_GzSl; //某天 关注数量

    public double getPFbl() {return this.Dfbl;}
    public void setPFbl(double fb) {this.Dfbl=fb;}

    public int getP_I_hysl() {return this.P_I_hysl;}
    public void setP_I_hysl(int fb) {this.P_I_hysl=fb;}

    public int getP_I_Tdsl() {return this.P_I_Tdsl;}
    public void setP_I_Tdsl(int fb) {this.P_I_Tdsl=fb;}

    public int getP_I_WdXxSl() {return this.P_I_WdXxSl;}
    public void setP_I_WdXxSl(int fb) {this.P_I_WdXxSl=fb;}

    public int getP_I_XxSl() {return this.P_I_XxSl;}
    public void setP_I_XxSl(int fb) {this.P_I_XxSl=fb;}

    public int getP_I_LwSl() {return this.P_I_LwSl;}
    public void setP_I_LwSl(int fb) {this.P_I_LwSl=fb;}

    public int getP_I_WdLwSl() {return this.P_I_WdLwSl;}
    public void setP_I_WdLwSl(int fb) {this.P_I_WdLwSl=fb;}

    public int getP_I_FsSl() {return this.P_I_FsSl;}
    public void setP_I_FsSl(int fb) {this.P_I_FsSl=fb;}

    public int getP_I_GzSl() {return this.P_I_GzSl;}
    public void setP_I_GzSl(int fb) {this.P_I_GzSl=fb;}

    public ArrayList<Cl_GxCar_ItemData> Arr_GxCar=new ArrayList<>();

    /**
     * Replaces the whole list reference; existing readers holding the old list keep seeing the old
     * contents.
     */
    public void setP_GxCar(ArrayList<Cl_GxCar_ItemData> mGxCar) {
        this.Arr_GxCar=mGxCar;
    }
    public ArrayList<Cl_GxCar_ItemData> getP_GxCar() {
        return this.Arr_GxCar;
    }

    //	在线市 数据
    public ArrayList<Cl_GxCarOut_ItemData> Arr_GxCarOut=new ArrayList<>();

    public void setP_GxCarOut(ArrayList<Cl_GxCarOut_ItemData> mGxCar) {
        this.Arr_GxCarOut=mGxCar;
    }
    public ArrayList<Cl_GxCarOut_ItemData> getP_GxCarOut() {
        return this.Arr_GxCarOut;
    }

    //	颜色 系列
    public int[] P_I_AryXl;

    /**
     * The int and String arrays for these series start null, and nothing here checks that their
     * lengths match.
     */
    public void setI_AryXl(int[] mXl) {
        this.P_I_AryXl=mXl;
    }
    public int [] getI_AryXl() {
        return this.P_I_AryXl;
    }

    public String[] P_Str_AryXl;

    public void setStr_AryXl(String[] mXl) {
        this.P_Str_AryXl=mXl;
    }
    public String [] getStr_AryXl() {
        return this.P_Str_AryXl;
    }

    //	地区系列
    public int[] P_I_AryWz;

    public void setI_AryWz(int[] mWx) {
        this.P_I_AryWz=mWx;
    }
    public int [] getI_AryWz() {
        return this.P_I_AryWz;
    }

    public String[] P_Str_AryWz;

    public void setStr_AryWz(String[] mWz) {
        this.P_Str_AryWz=mWz;
    }
    public String [] getStr_AryWz() {
        return this.P_Str_AryWz;
    }

    //	地区系列
    public ArrayList<String> P_Arr_Sf=new ArrayList<>();

    public void setP_Arr_Sf(ArrayList<String> Arr) {
        this.P_Arr_Sf=Arr;
    }
    public ArrayList<String> getP_Arr_Sf() {
        return this.P_Arr_Sf;
    }

    //	记录系统主进程 handler
    public Handler TdH=new Handler();
    public void setP_TdHandler(Handler mTdH) {
        this.TdH=mTdH;
    }
    public Handler getP_TdHandler() {
        return this.TdH;
    }

    public Handler MainH=new Handler();

    /**
     * Replacing MainH changes only what later callers of getP_MainHandler receive; handlers
     * already fetched keep working unchanged.
     */
    public void setP_MainHandler(Handler mTdH) {
        this.MainH=mTdH;
    }
    public Handler getP_MainHandler() {
        return this.MainH;
    }

   //	记录 tcp 服务端 发送的流
    public OutputStream Os;

    /**
     * Only the reference is kept; this class neither opens, flushes nor closes the stream, so
     * whoever sets it owns its lifetime.
     */
    public void setP_TdSendOs(OutputStream Osend) {
        this.Os=Osend;
    }
    public OutputStream getP_TdSendOs() {
        return this.Os;
    }

    //	记录 气象
//	天气
    public String P_Str_Tq="";	//天气

    public void setStrTq(String pStr) {
        this.P_Str_Tq=pStr;
    }
    public String getStrTq() {
        return this.P_Str_Tq;
    }

    //	风向
    public String P_Str_Fl="";	//风向

    public void setStrFl(String pStr) {
        this.P_Str_Fl=pStr;
    }
    public String getStrFl() {
        return this.P_Str_Fl;
    }

    //  湿度
    public String P_Str_Sd="";	//湿度

    public void setStrSd(String pStr) {
        this.P_Str_Sd=pStr;
    }
    public String getStrSd() {
        return this.P_Str_Sd;
    }

    //  温度
    public String P_Str_Wd="0";	//温度

    /**
     * Temperature defaults to "0", while the other weather strings default to "".
     */
    public void setStrWd(String pStr) {
        this.P_Str_Wd=pStr;
    }
    public String getStrWd() {
        return this.P_Str_Wd;
    }

    //	上次 GPS 时间
    public String P_Str_GpsTime="";	//GPS 上报时间
    public void setP_Str_GpsTime(String pStr) {
        this.P_Str_GpsTime=pStr;
    }
    public String getP_Str_GpsTime() {
        return this.P_Str_GpsTime;
    }



    //	GPS 定位间隔
    public int P_I_GpsDwJg=15;

    /**
     * Defaults to 15; the unit is not defined in this class.
     */
    public void setP_I_GpsDwJg(int iMz) {
        this.P_I_GpsDwJg=iMz;
    }
    public int getP_I_GpsDwJg() {
        return this.P_I_GpsDwJg;
    }


    public String  P_str_Jk_R_Hy="";

    /**
     * These team-related strings all start empty and are set independently of each other.
     */
    public void setstrJk_R_Hy(String pStr) {
        this.P_str_Jk_R_Hy=pStr;
    }
    public String getstrJk_R_Hy() {
        return this.P_str_Jk_R_Hy;
    }

    public String  P_str_Jk_R_TdNo="";	//团队 编号

    public void setstr_Jk_R_TdNo(String pStr) {
        this.P_str_Jk_R_TdNo=pStr;
    }
    public String getstr_Jk_R_TdNo() {
        return this.P_str_Jk_R_TdNo;
    }

    public String  P_str_Jk_R_TdCy="";	//团队 创业

    public void setstr_Jk_R_TdCy(String pStr) {
        this.P_str_Jk_R_TdCy=pStr;
    }
    public String getstr_Jk_R_TdCy() {
        return this.P_str_Jk_R_TdCy;
    }

    public String  P_str_jk_R_TdCjrId="";	//团队 创建人编号

    public void setstr_jk_R_TdCjrId(String pStr) {
        this.P_str_jk_R_TdCjrId=pStr;
    }
    public String getstr_jk_R_TdCjrId() {
        return this.P_str_jk_R_TdCjrId;
    }






//	================================================================

    //	记录支付宝 赋值 参数
//	支付宝支付 id

    public String    P_strZfb_AppId;

    /**
     * The three payment fields below have no initializer, so their getters return null rather than
     * "" until set.
     */
    public void setP_strZfb_AppId(String v) {
        this.P_strZfb_AppId=v;
    }
    public String getP_strZfb_AppId() {
        return this.P_strZfb_AppId;
    }

    //	支付宝支付 rsa
    public String    P_strZfb_RsA;

    public void setP_strZfb_RsA(String v) {
        this.P_strZfb_RsA=v;
    }
    public String getP_strZfb_RsA() {
        return this.P_strZfb_RsA;
    }

    //	支付宝支付 uid
    public String    P_strZfb_Uid;

    public void setP_strZfb_Uid(String v) {
        this.P_strZfb_Uid=v;
    }
    public String getP_strZfb_Uid() {
        return this.P_strZfb_Uid;
    }

//    记录中间 相关参数

   public double P_D_zdver=1;		//zdver

    /**
     * Defaults to 1.0 as a double.
     */
    public void setP_D_zdver(double v) {
        this.P_D_zdver=v;
    }
    public double getP_D_zdver() {
        return this.P_D_zdver;
    }

    public int Ijlb_isViewTel=0;		//中介列表 是否显示微信号电话号码

    /**
     * These list flags are plain ints that start at 0; this class gives them no meaning beyond
     * storing them.
     */
    public void setIjlb_isViewTel(int v) {
        this.Ijlb_isViewTel=v;
    }
    public int getIjlb_isViewTel() {
        return this.Ijlb_isViewTel;
    }

    public int Ijlb_isGxWz=0;		//中介列表 是否允许修改位置

    public void setIjlb_isGxWz(int v) {
        this.Ijlb_isGxWz=v;
    }
    public int getIjlb_isGxWz() {
        return this.Ijlb_isGxWz;
    }

    public int Ijlb_isVipQx=0;		//中介列表 是VIP权限

    public void setIjlb_isVipQx() {
        this.Ijlb_isVipQx=Ijlb_isVipQx;
    }
    public int getIjlb_isVipQx() {
        return this.Ijlb_isVipQx;
    }

    public int Ijlb_YjId=0;		//mapid 地区编号

    public void setIjlb_YjId(int v) {
        this.Ijlb_YjId=v;
    }
    public int getIjlb_YjId() {
        return this.Ijlb_YjId;
    }

    //	购物车 相关参数
    public int P_I_MyCarView;

    /**
     * The three cart view fields have no initializer, so they start at 0.
     */
    public void setMyCarView(int iCv) {
        this.P_I_MyCarView=iCv;
    }
    public int getMyCarView() {
        return this.P_I_MyCarView;
    }

    public int P_I_GroupCarView;

    public void setGroupCarView(int iCv) {
        this.P_I_GroupCarView=iCv;
    }
    public int getGroupCarView() {
        return this.P_I_GroupCarView;
    }

    public int P_I_FriendCarView;

    public void setFriendCarView(int iCv) {
        this.P_I_FriendCarView=iCv;
    }
    public int getFriendCarView() {
        return this.P_I_FriendCarView;
    }
//	车 相关参数

    public ArrayList<Cl_His_ItemData> Arr_TdCar=new ArrayList<>();

    /**
     * Starts as an empty list and is replaced by reference on set.
     */
    public void setArr_TdCar(ArrayList<Cl_His_ItemData> mTdCar) {
        this.Arr_TdCar=mTdCar;
    }
    public ArrayList<Cl_His_ItemData> getArr_TdCar() {
        return this.Arr_TdCar;
    }

    //	记录 调用 api key
    public String    strGdApiKey="YOUR_API_KEY";

    public void setstrGdApiKey(String v) {
        this.strGdApiKey=v;
    }
    public String getstrGdApiKey() {
        return this.strGdApiKey;
    }

    //	记录 识别词 文件路径
    public String    strKeyWordPath="";

    public void setstrKeyWordPath(String v) {
        this.strKeyWordPath=v;
    }
    public String getstrKeyWordPath() {
        return this.strKeyWordPath;
    }

    public ArrayList<LatLng> ArrJlb_Yjpt=new ArrayList<>();
    /**
     * Holds a list of map coordinates that starts empty; the setter stores the caller's list as
     * is.
     */
    public void setArrJlb_Yjpt(ArrayList<LatLng> mItem) {
        this.ArrJlb_Yjpt=mItem;
    }
    public ArrayList<LatLng> getArrJlb_Yjpt() {
        return this.ArrJlb_Yjpt;
    }

//  记录 每日签到地址 是否 外网穿透标识
    public int  Ijlb_CjLj=0;

    /**
     * Starts at 0 until a caller stores another value.
     */
    public void setIjlb_CjLj(int mItem) {
        this.Ijlb_CjLj=mItem;
    }

    public int getIjlb_CjLj() {
        return this.Ijlb_CjLj;
    }

    /**
     * Sets the static context first, then starts the ad holder only when F_IsCcSy passes. Last, it
     * initialises ImageLoader with memory and disk caching enabled and one drawable for both empty
     * URIs and failed loads. The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and
     * 100 files, and debug logs are on. ImageLoader must be initialised before any image is
     * displayed, so doing it here covers every screen.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before the ad gate so that S_IniCsjGg and getContext see a non-null context
        // from here on.
        context = getApplicationContext();
        // The init inside this block uses getApplicationContext() directly, which is the same
        // object just stored in context.
        if(F_IsCcSy())
        {
            //初始化穿山甲 SDK
            new TTAdManagerHolder().init(getApplicationContext());
        }

// 设置可选项
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.t_wdax_login)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.t_wdax_login)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置是否缓存到内存中
                .cacheOnDisk(true)// 设置是否缓存到本地
                .build();

// 创建配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .discCacheSize(50 * 1024 * 1024)// 缓存文件的最大容量
                .discCacheFileCount(100)// 缓存到文件的最大数量
                .writeDebugLogs()// 开启调试信息
                .defaultDisplayImageOptions(defaultOptions).build();
// 实例化ImageLoader
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null if read before onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }
}
