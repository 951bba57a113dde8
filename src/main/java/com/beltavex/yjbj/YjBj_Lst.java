/*
 * Drives a one-tap alarm screen. It loads the user's alarm list, switches between the "raise
 * alarm" and "current alarm" panels, and runs continuous AMap location to keep the latest
 * coordinates and the first resolved address. Raising or ending an alarm starts encrypted server
 * edits through the Data_* workers. Those workers report back to mHandler by message code, which
 * then reloads the list and fans out notices to the class, the teacher and, when a teacher account
 * name is known, a token-based push. The shared busy flag blocks a second submit while a request
 * chain is running.
 */
package com.beltavex.yjbj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_YjBj;
import com.obderen.gxpb.Data_BjTz_Send;
import com.obderen.gxpb.Data_GetLsTel;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Map_View;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

// 一键报警列表界面
public class YjBj_Lst extends Activity implements AMapLocationListener {
    //全局变量
    private RelativeLayout yjBjLayout;
    /**
     * Only one of dqBjLayout and yjBjLayout is visible at a time; the handler's list-loaded case
     * picks which one from the first list item.
     */
    private RelativeLayout dqBjLayout;
    private ImageView lkBjImage;
    private TextView lkBjLabel;

    private TextView dqBjLabel;
    private ImageView dqBjImage;
    private ImageView dqBjBackdrop;

    private ImageView backImage;

    private Animation headerRotate;
    private Animation buttonRotate;

    private AlertDialog dialog;
    private Adp_YjBj adapter;
    private ListView listView;

    /**
     * Set true when an alarm is raised or ended, and cleared by the success, failure and
     * list-reload cases of mHandler; every submit path returns early while it is true.
     */
    private boolean busy = false;
    private Context context;
    private MyApplication app;

    private PopupWindow popupWindow;
    private View popupView;
    private TextView titleText;
    private TextView msgText;
    private TextView okText;
    private TextView cancelText;

    /**
     * Replaced with a new worker on every reload; the what=1 case reads its result.
     */
    private Data_UserYjBjLst userListData;
    private Data_GgInsert ggInsert;
    private SecretUtil secretUtil = new SecretUtil();
    private Data_SendYjBjMsg sendYjBjMsg;
    private Data_SysMsg_Add sysMsgAdd;

    /**
     * Stays at 0 until a location fix with positive latitude arrives, so an alarm sent before any
     * fix carries 0,0 and an empty address.
     */
    private double latitude = 0D;
    private double longitude = 0D;
    /**
     * Set once from the first accepted fix (see laststr) and inserted into the alarm record and
     * every notice text.
     */
    private String address = "";
    /**
     * Initial value matches alarmTypes[0]; it changes only when a row in the type dialog is
     * tapped.
     */
    private String alarmType = "身体不适";

    private ArrayList<Item_YjBj> yjBjItems = new ArrayList<Item_YjBj>();

    private String[] alarmTypes = {"身体不适", "预到危险", "被打劫抢劫"};

    private Data_GetTzTok tzToken;
    private Data_BjTz_Send bjTzSend;
    private Data_GetLsTel lsTelData;
    private Data_GzhTz_Xrw gzhTzXrw;
    private int listIndex = 0;
    private int selectedIndex = 0;

    /**
     * lsId and lsGzhName stay 0 and empty until the what=5 reply arrives, and until then the
     * teacher message and token push are skipped.
     */
    private String fwhToken = "";
    private String lsGzhName = "";
    private int lsId = 0;

    /**
     * Both location permissions are requested together with request code mRequestCode.
     */
    private static String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    private List<String> mPermissionList = new ArrayList<>();
    private final int mRequestCode = 100;

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Empty until the first accepted fix; onLocationChanged uses it to keep address fixed at the
     * first resolved value.
     */
    private String laststr = "";

    // 请求定位权限
    private boolean checkPermission() {
        // Rebuilt on each call so that it holds only the permissions still missing right now.
        mPermissionList.clear();
        boolean bl = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // When anything is missing, the whole permissions array is requested and false is
        // returned, so the tap that triggered the check is dropped even if the user then grants; a
        // later tap passes.
        if (mPermissionList.size() > 0) {
            //申请权限
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            bl = false;
        }
        return bl;
    }

    // 启动高德连续定位
    private void startLocation(int pinterval)
    {
        try
        {
            // Creates a new client each time it is called; here it is called only once, from
            // onCreate, and onDestroy stops it. Any exception is printed and location simply never
            // updates.
            mLocationClient = new AMapLocationClient(this);//初始化定位
            mLocationOption= new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            mLocationClient.setLocationListener(this);//异步获取定位结果
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setSensorEnable(true);
            //获取一次定位结果：该方法默认为false。
            mLocationOption.setOnceLocation(false);
            mLocationOption.setGpsFirst(false);
            mLocationOption.setLocationCacheEnable(false);
            // pinterval is in milliseconds; onCreate passes 3000, so a fix is requested every 3
            // seconds, with caching off so each fix is fresh.
            mLocationOption.setInterval(pinterval);//可选，设置定位间隔
            mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
            mLocationClient.startLocation();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // 处理各数据接口的回调消息
    public Handler mHandler = new Handler() {
        // Built during field initialisation on the UI thread, so it runs on the main looper and
        // may touch views. Each worker is handed this handler plus a message code, and the switch
        // below picks the next step from that code.
        public void handleMessage(Message msg) {
            Intent i = new Intent();
            switch (msg.what) {
                // The list worker has finished: rebind a fresh adapter (given mHandler so rows can
                // post what=9) and choose the panel.
                case 1:

                    yjBjItems = userListData.getInfo();
                    adapter = new Adp_YjBj(yjBjItems,context,mHandler);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if(yjBjItems.size() == 0)
                    {
                        yjBjLayout.setVisibility(View.VISIBLE);
                        dqBjLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        // An empty list, or a first item whose getIisbj() is not 1, shows the
                        // raise panel; only a first item with 1 shows the current-alarm panel.
                        if(yjBjItems.get(0).getIisbj() == 1)
                        {
                            //当前的一键报警信息
                            yjBjLayout.setVisibility(View.GONE);
                            dqBjLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            yjBjLayout.setVisibility(View.VISIBLE);
                            dqBjLayout.setVisibility(View.GONE);
                        }
                    }
                    // Clearing busy here as well means a reload started by case 2 or 6 also ends
                    // any pending lock.
                    busy = false;


                    break;
                // The insert started from the alarm dialog succeeded: reload the list, then send
                // the alarm text to the class, the broadcast notice, and the teacher notices.
                case 2:

                    yjBjItems.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    userListData = new Data_UserYjBjLst((int)app.getP_MyInfo().get(0).getIUserId(),mHandler,1,app.getstrQm());
                    userListData.start();
                    // Example: a user named N with phone P and address A produces
                    // "N向您发起了求救(type),对方联系电话：P,当前求救地点：A".
                    String cx_msg = app.getP_MyInfo().get(0).getStrUserName() + "向您发起了求救(" + alarmType + ")" + "," + "对方联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh() + "," + "当前求救地点：" + address;
                    sendYjBjMsg = new Data_SendYjBjMsg(app.getP_MyInfo().get(0).getIBjId(),cx_msg,"求救通知",YjBj_Lst.this,mHandler,0,app.getstrQm());
                    sendYjBjMsg.start();

                    bjTzSend = new Data_BjTz_Send(0,"求救通知",app.getP_MyInfo().get(0).getStrUserName() + "向您发起了求救(" + alarmType + ")","","联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh(),"位动酷跑一键报警",app.getP_Bgxms(),0,app.getP_MyInfo().get(0).getIBjId(),app.getstrQm());
                    bjTzSend.start();


                    // A teacher system message goes out only after case 5 has stored a positive
                    // teacher id.
                    if(lsId > 0)
                    {
                        sysMsgAdd = new Data_SysMsg_Add((int)app.getP_MyInfo().get(0).getIUserId(),"求救通知",app.getP_MyInfo().get(0).getStrUserName() + "向您发起了求救(" + alarmType + ")," + "对方联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh() + "," + "当前求救地点：" + address,YjBj_Lst.this,mHandler,0,app.getstrQm());
                        sysMsgAdd.start();

                    }

                    // The token push needs a teacher account name; the token arrives as what=3,
                    // which sends the push with it.
                    if(!lsGzhName.equals(""))
                    {
                        tzToken = new Data_GetTzTok(mHandler,3,app.getstrQm());
                        tzToken.start();
                    }

                    // busy is cleared before the reload worker answers, so the next submit can
                    // start while the list is still refreshing.
                    busy  = false;
                    break;
                case 3:

                    // Reads the token fetched in case 2 and sends the alarm push to the teacher
                    // account name that lsTelData currently holds.
                    fwhToken = tzToken.getstrFwhTok();
                    gzhTzXrw = new Data_GzhTz_Xrw(fwhToken,lsTelData.getStrLsGzh(),"求救通知",app.getP_MyInfo().get(0).getStrUserName() + "向您发起了求救(" + alarmType + ")","报警位置：" + address,"联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh(),"请尽快处理","位动酷跑一键报警","");
                    gzhTzXrw.start();

                    break;
                case 5:
                    //获取当前老师信息
                    lsId = lsTelData.getILsId();
                    lsGzhName = lsTelData.getStrLsGzh();

                    break;
                // The alarm-end edit (started by the confirm button with code 6) succeeded; this
                // mirrors case 2 with end-of-alarm texts, and its token reply is what=7.
                case 6:

                    yjBjItems.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    userListData = new Data_UserYjBjLst((int)app.getP_MyInfo().get(0).getIUserId(),mHandler,1,app.getstrQm());
                    userListData.start();
                    String js_msg = app.getP_MyInfo().get(0).getStrUserName() + "向您告知，他的困境已解除，感谢您的关注与帮助！";
                    sendYjBjMsg = new Data_SendYjBjMsg(app.getP_MyInfo().get(0).getIBjId(),js_msg,"求救解除通知",YjBj_Lst.this,mHandler,0,app.getstrQm());
                    sendYjBjMsg.start();

                    bjTzSend = new Data_BjTz_Send(0,"求救解除通知",app.getP_MyInfo().get(0).getStrUserName() + "向您向您告知，他的困境已解除，感谢您的关注与帮助！","","联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh(),"位动酷跑一键报警",app.getP_Bgxms(),0,app.getP_MyInfo().get(0).getIBjId(),app.getstrQm());
                    bjTzSend.start();

                    if(lsId > 0)
                    {
                        new Data_SysMsg_Add((int)app.getP_MyInfo().get(0).getIUserId(),"求救解除通知",app.getP_MyInfo().get(0).getStrUserName() + "向您告知，他的困境已解除，感谢您的关注与帮助!",YjBj_Lst.this,mHandler,0,app.getstrQm()).start();
                    }

                    // As in case 2, the token fetch runs only when a teacher account name is
                    // known.
                    if(!lsGzhName.equals(""))
                    {
                        tzToken = new Data_GetTzTok(mHandler,7,app.getstrQm());
                        tzToken.start();
                    }

                    busy = false;
                    break;
                case 7:

                    // Same push as case 3, but with the end-of-alarm texts.
                    fwhToken = tzToken.getstrFwhTok();
                    gzhTzXrw = new Data_GzhTz_Xrw(fwhToken,lsTelData.getStrLsGzh(),"求救解除通知",app.getP_MyInfo().get(0).getStrUserName() + "向您向您告知，他的困境已解除，感谢您的关注与帮助！","困境已解除","联系电话：" + app.getP_MyInfo().get(0).getstrUserDlZh(),"","位动酷跑一键报警","");
                    gzhTzXrw.start();
                    break;

                case 9:

                    // arg1 is the row index posted by the adapter; it indexes yjBjItems, so the
                    // list must not have been cleared since that row was drawn.
                    selectedIndex = msg.arg1;
                    // A fresh list is made per tap, so the map only ever gets this one row's
                    // point.
                    mapPoints = new ArrayList<String>();
                    // A row is mapped only when its latitude is positive; otherwise the list stays
                    // empty and the toast below is shown.
                    if(yjBjItems.get(selectedIndex).getDlat() > 0)
                    {
                        // Point format is "name,lat,lng", e.g. "N,30.5,114.3", and it is passed to
                        // Map_View as "dwinfo" with lx=1.
                        mapPoints.add(yjBjItems.get(selectedIndex).getStrUserName() + "," + String.valueOf(yjBjItems.get(selectedIndex).getDlat()) + "," + String.valueOf(yjBjItems.get(selectedIndex).getDlng()));
                    }

                    if(mapPoints.size() > 0)
                    {
                        i.putStringArrayListExtra("dwinfo",mapPoints);
                        i.putExtra("lx",1);
                        i.setClass(context, Map_View.class);
                        startActivityForResult(i, 0);
                    }
                    else
                    {
                        Toast.makeText(YjBj_Lst.this, "未设置坐标!",
                                Toast.LENGTH_LONG).show();
                    }


                    break;
                // Failure code passed to the insert worker; it unlocks busy so the user can retry.
                case 99:
                    busy = false;
                    Toast.makeText(YjBj_Lst.this, "数据处理失败!请重试！",
                            Toast.LENGTH_LONG).show();
                    break;
                // Shows the error but leaves busy as it is.
                case 100:
                    Toast.makeText(YjBj_Lst.this, "数据处理失败!请重试",
                            Toast.LENGTH_LONG).show();
                    break;

            }
            super.handleMessage(msg);
        }
    };
    // 所有点坐标
    ArrayList<String> mapPoints = new ArrayList<String>();

    /**
     * Sets up AMap, binds the views and click handlers, builds the end-alarm popup, starts the
     * list and teacher-info workers, and starts location updates every 3 seconds.
     */
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.user_yjbjlst);



        app = (MyApplication) YjBj_Lst.this.getApplication();
        context = this;

        // 释放隐私协议，第一次创建地图前调用


        if(app.getstrGdApiKey().equals(""))
        {
            MapsInitializer.setApiKey("YOUR_AMAP_API_KEY");

        }
        else
        {
            MapsInitializer.setApiKey(app.getstrGdApiKey());
        }
        // The map and service privacy calls run here, before startLocation creates the location
        // client further down.
        MapsInitializer.updatePrivacyShow(this,true,true);//包含高德SDK专有对象的业务模块（如地图、生活服务等）需要在隐私政策更新时调用；注意：建议在地图初始化前调用，即添加地图控件前就可调用该方法。

        MapsInitializer.updatePrivacyAgree(this,true);//包含高德SDK专有对象的业务模块（如地图、生活服务等）需要在隐私政策更新时调用


        //两个方法先后顺序 ServiceSettings.updatePrivacyShow() || ServiceSettings.updatePrivacyAgree() 需要在 search 类的初始化方法之前调用

        ServiceSettings.updatePrivacyShow(this,true,true); //公共模块， poi搜索 约车服务等需要在隐私政策更新时调用
        ServiceSettings.updatePrivacyAgree(this,true);//公共模块， poi搜索 约车服务等需要在隐私政策更新时调用



        backImage = (ImageView)findViewById(R.id.User_YjBjLst_ImgFh);
        lkBjImage = (ImageView)findViewById(R.id.User_YjBjLst_ImgLkBj);
        lkBjLabel = (TextView)findViewById(R.id.User_YjBjLst_lblLkBj);

        yjBjLayout = (RelativeLayout)findViewById(R.id.Rel_YjBj);
        //载入数据就判断数据几种情况 然后该显示的显示 其他的隐藏 例如没有报警时的情况；报警时的数据情况


        dqBjImage = (ImageView)findViewById(R.id.User_YjBjLst_ImgDqBj);
        dqBjLabel = (TextView)findViewById(R.id.User_YjBjLst_lblDqBj);
        dqBjBackdrop = (ImageView)findViewById(R.id.User_YjBjLst_ImgDqBjBk);
        dqBjLayout = (RelativeLayout)findViewById(R.id.Rel_YjBj_Dq);
        //载入数据就判断数据几种情况 然后该显示的显示 其他的隐藏 例如没有报警时的情况；报警时的数据情况

        listView = (ListView)findViewById(R.id.User_YjBjLst_Lv);


        // On API 23 and up, the next call replaces the whole system UI flag value set by
        // setStatusBarFullTransparent, so only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN remain.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The icon and the label next to it run the same raise-alarm flow; only the dialog wording
        // differs.
        lkBjImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Without location permission no dialog opens at all, so no alarm is sent on this
                // tap.
                if(!checkPermission())
                {
                    Toast.makeText(YjBj_Lst.this, "请先开启位动酷跑GPS定位权限",
                            Toast.LENGTH_LONG).show();

                    return;
                }

                if(busy)
                {
                    return;
                }

                // Only the button labelled as the send action has a listener; the other button
                // merely closes the dialog, and closing it leaves alarmType at whatever was last
                // tapped.
                dialog = new AlertDialog.Builder(context).setTitle("选择求救类型").
                        setSingleChoiceItems(alarmTypes, 0, new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface arg0, int currentid) {
                                alarmType = alarmTypes[currentid];
                            }

                        }).setPositiveButton("取消", null).setNegativeButton("立刻求救", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Locked before the workers start; case 2 or case 99 unlocks it.
                        busy = true;
                        // Single quotes inside address are doubled before encryption. Example:
                        // user 15, lat 30.5, lng 114.3, address A'B gives
                        // "15,getdate(),'type',30.5,114.3,'A''B'".
                        String xx = secretUtil.encrypt( (String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + ",getdate()," + "'" + alarmType + "'," + String.valueOf(latitude) + "," + String.valueOf(longitude) + "," + "'" + String.valueOf(address).replace("'", "''") + "'"));

                        // Gets 2 as its success code and 99 as its failure code, which the handler
                        // maps to the notice fan-out and to the retry toast.
                        ggInsert = new Data_GgInsert((int)app.getP_MyInfo().get(0).getIUserId(),"2d9a2978870e5102ec1099568900ff94a08131868cd5ec8146b74eb0e1e4f531",xx,"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1e3faa3aecb6052473de1a781cc5ae7a7",mHandler,2,99,0,app.getstrQm());
                        ggInsert.start();

                        // This edit is passed message code 0, which the handler has no case for,
                        // so its result has no effect on the screen.
                        String set_temp = secretUtil.encrypt("IsAlart=1,DwQx=0");
                        String where_temp = secretUtil.encrypt("and wdid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()));


                        new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",where_temp,set_temp,mHandler,YjBj_Lst.this,0,0,app.getstrQm(),0).start();


                    }

                }).create();
                dialog.show();
            }


        });

        lkBjLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if(!checkPermission())
                {
                    Toast.makeText(YjBj_Lst.this, "请先开启位动酷跑GPS定位权限",
                            Toast.LENGTH_LONG).show();

                    return;
                }


                if(busy)
                {
                    return;
                }
                dialog = new AlertDialog.Builder(context).setTitle("选择报警类型").
                        setSingleChoiceItems(alarmTypes, 0, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int currentid) {
                                alarmType = alarmTypes[currentid];
                            }

                        }).setPositiveButton("取消", null).setNegativeButton("立刻报警", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        busy = true;

                        String xx = secretUtil.encrypt(  (String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + ",getdate()," + "'" + alarmType + "'," + String.valueOf(latitude) + "," + String.valueOf(longitude) + "," + "'" + String.valueOf(address).replace("'", "''") + "'"));

                        //APP 报警数据 数据提交到公告信息接口 成功后发公告短信
                        ggInsert = new Data_GgInsert((int)app.getP_MyInfo().get(0).getIUserId(),"2d9a2978870e5102ec1099568900ff94a08131868cd5ec8146b74eb0e1e4f531",xx,"822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1e3faa3aecb6052473de1a781cc5ae7a7",mHandler,2,99,0,app.getstrQm());
                        ggInsert.start();



                        String set_temp = secretUtil.encrypt("IsAlart=1,DwQx=0");
                        String where_temp = secretUtil.encrypt("and wdid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()));



                        new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",where_temp,set_temp,mHandler,YjBj_Lst.this,0,0,app.getstrQm(),0).start();


                    }



                }).create();
                dialog.show();


            }

        });

        //报警信息
        dqBjImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The popup is full screen and anchored to the top, and it asks the user to
                // confirm ending the current alarm.
                popupWindow.showAtLocation(arg0,Gravity.TOP,0,0);
            }
        });
        // Inflated once here and reused on each tap of dqBjImage.
        popupView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The popup does not take focus; only its own OK and cancel labels close it.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        msgText = (TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);

        titleText = (TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);

        okText = (TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        okText.setText("确认结束");

        cancelText = (TextView)popupView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        cancelText.setText("我在想想");

        titleText.setText("确认结束求救救援");
        msgText.setText("        您是否要确认结束当前的一键报警？结束后，会给您的班级同学和老师发送通知：您的求救已结束！");

        // Ending runs two edits: the first clears the alarm flag with code 0, and the second
        // stamps the end time with code 6, which triggers the end notices.
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(busy)
                {
                    return;
                }


                //更新报警状态接口
                String set_temp = secretUtil.encrypt("IsAlart=0");
                // The second edit's where clause also requires an empty end time, so it stamps
                // only records that have not been ended yet.
                String where_temp = secretUtil.encrypt("and wdid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()));
                new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",where_temp,set_temp,mHandler,YjBj_Lst.this,0,0,app.getstrQm(),0).start();

                set_temp = secretUtil.encrypt("jsbjsj=getdate()");
                where_temp = secretUtil.encrypt("and wdid=" + String.valueOf(app.getP_MyInfo().get(0).getIUserId()) + " and (jsbjsj is null or jsbjsj='')");
                new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1e3faa3aecb6052473de1a781cc5ae7a7",where_temp,set_temp,mHandler,YjBj_Lst.this,6,0,app.getstrQm(),0).start();

                // busy is set after the workers start and stays set until case 6, 99 or a list
                // reload clears it.
                popupWindow.dismiss();
                busy = true;

                return;

            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
            }
        });

        // First list load; its reply (what=1) picks the panel.
        userListData = new Data_UserYjBjLst((int)app.getP_MyInfo().get(0).getIUserId(),mHandler,1,app.getstrQm());
        userListData.start();

        // Teacher lookup by class id; its reply (what=5) fills lsId and lsGzhName before later
        // notices need them.
        lsTelData = new Data_GetLsTel(app.getP_MyInfo().get(0).getIBjId(),0,mHandler,5,app.getstrQm());
        lsTelData.start();

        // 初始化动画并设置插值器
        headerRotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        buttonRotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        LinearInterpolator headerLin = new LinearInterpolator();
        LinearInterpolator buttonLin = new LinearInterpolator();
        headerRotate.setInterpolator(headerLin);
        buttonRotate.setInterpolator(buttonLin);

        // 开始动画
        dqBjBackdrop.startAnimation(headerRotate);
        lkBjImage.startAnimation(buttonRotate);



        // A continuous fix every 3000 ms keeps latitude and longitude current for the next alarm.
        startLocation(3000);


    }
    @Override
    protected void onDestroy() {
        // Stops updates and releases the client so no fixes arrive after the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * 定位回调：保存当前坐标，并记录首次获得的地址
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        try
        {
            // Only fixes with a positive latitude are used, so failed fixes reporting 0 never
            // overwrite stored coordinates.
            if(aMapLocation.getLatitude() > 0){
                String str_Address = aMapLocation.getAddress();

                double dlat = aMapLocation.getLatitude();
                double dlng = aMapLocation.getLongitude();

                if(dlat > 0)
                {
                    latitude = dlat;
                    longitude = dlng;

                    // Also copied to the first shared user info entry, so other screens see the
                    // latest position.
                    app.getP_MyInfo().get(0).setUserDx(latitude);
                    app.getP_MyInfo().get(0).setUserDy(longitude);

                    // Address is frozen at the first accepted fix: if fix 1 resolves to A and a
                    // later one to B, coordinates follow B but address stays A.
                    if(laststr.equals(""))
                    {
                        laststr = str_Address;
                        address = str_Address;
                    }
                }
            }

        }catch(Exception ex)
        {

        }

    }

    /**
     * 设置沉浸式模式
     */
    protected void setStatusBarFullTransparent() {
        // On API 21 and up the status bar is drawn transparent by the app, while the layout
        // extends beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
