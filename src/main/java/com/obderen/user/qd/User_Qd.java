/*
 * Runs a daily check-in screen: it fetches the server time and the user's check-in list, shows
 * whether today is already checked in, and inserts a new check-in row carrying the last located
 * province, city and coordinates. Background helper objects report back through the handler hd by
 * message code: system time (1), then the list query (2), then the insert result (3, or 105 on
 * failure), with 99 and 100 as read failures. A location client started in onCreate fills the
 * position fields and copies them into the shared MyApplication user record. B_qd decides what the
 * main button does, and B_poc blocks a second insert while one is pending.
 */
package com.obderen.user.qd;

import com.belvotia.userqd.Item_QdGv;
import com.beltavex.user.qd.User_Qd_Lst;
import com.beltavex.user.qd.Data_QdLst;
import com.beltavex.user.qd.Adp_QdGv;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class User_Qd extends Activity implements AMapLocationListener {
    private Context Con;
    private MyApplication AppData;
    private Data_GetSysTime D_systime;
    private Adp_QdGv Adp;
    private ImageView btnFh;
    private TextView lblQd;
    private TextView lblQdMx;
    private TextView lblQdTs;
    private ImageView imgQdBs;
    /**
     * Holds only the date part of the server time, with dashes. Case 1 sets it before any list
     * query starts, so case 2 always has it to compare against.
     */
    private String strSysRq="";
    private GridView Gv;
    private TextView lblInfo;
    private RelativeLayout RelGv;
    private static String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static String[] permissionsGps = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Shared by both permission checks; each check clears it first, so it only ever holds the
     * missing permissions from the latest call.
     */
    private List<String> mPermissionList = new ArrayList<>();
    private ArrayList<Item_QdGv> ArrInfo=new ArrayList<Item_QdGv>();
    private Data_QdLst D_qd;
    private TextView Pop_msg_lblinfo;
    private TextView Pop_msg_lblsuccok;
    private View view_pop_msgsucc;
    private PopupWindow PopMsgsucc;
    /**
     * Both permission requests use this same code.
     */
    private final int mRequestCode = 100;//权限请求码
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption=null;
    private String strSf="";
    private String strCs="";
    private String strCq="";
    /**
     * Dx is latitude and Dy is longitude, taken from onLocationChanged. Both stay 0 until the
     * first accepted fix arrives.
     */
    private double Dx=0;
    private double Dy=0;
    private Data_GgEdit D_xg;
    /**
     * True when the newest list entry is dated today. It turns the main button from "check in"
     * into "open the record list".
     */
    private boolean B_qd=false;
    /**
     * Busy flag. The click handler sets it just before an insert, and cases 3, 99, 100 and 105
     * clear it so the button works again.
     */
    private boolean B_poc=false;
    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and can touch the views directly.
     */
    private Handler hd= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent it=new Intent();
            switch(msg.what){
                case 1://获取系统时间
                    strSysRq=D_systime.getStrSysTime();
                    // Keeps only the text before the first space. For example, "a/b/c 08:30:00"
                    // becomes "a/b/c", then "a-b-c", matching the date format the list entries are
                    // compared with.
                    String [] x=strSysRq.split(" ");
                    strSysRq=x[0];
                    strSysRq=strSysRq.replace("/","-");
                    // Gets this handler and code 2, so its result arrives in case 2. The current
                    // user is always element 0 of getP_MyInfo().
                    D_qd=new Data_QdLst((int)AppData.getP_MyInfo().get(0).getIUserId(),1,30,hd,2,AppData.getstrQm());
                    D_qd.start();
                    break;
                case 2://签到列表查询结果
                    ArrInfo=D_qd.getxInfo();
                    // Builds a new adapter on each result instead of updating the first one.
                    // notifyDataSetChanged here comes before setAdapter, so the setAdapter call is
                    // what actually refreshes the grid.
                    Adp=new Adp_QdGv(ArrInfo,User_Qd.this,hd);
                    Adp.notifyDataSetChanged();
                    Gv.setAdapter(Adp);
                    if(ArrInfo.size()>0){
                        RelGv.setVisibility(View.VISIBLE);
                        lblInfo.setVisibility(View.GONE);
                        // The consecutive-day count comes only from element 0, which the code
                        // treats as the most recent record.
                        lblQdTs.setText(String.valueOf(ArrInfo.get(0).getIqdzts())+"天");
                        // Only element 0 is checked. A check-in from today counts as done only if
                        // it is first in the returned list.
                        if(ArrInfo.get(0).getstrRq().equals(strSysRq)){//今日已签到
                            imgQdBs.setVisibility(View.VISIBLE);
                            lblQd.setText("今日已打卡,点击查阅");
                            lblQd.setBackgroundResource(R.drawable.textview_yj_menu_org1);
                            B_qd=true;
                        }else{//未签到
                            imgQdBs.setVisibility(View.GONE);
                            lblQd.setText("今日打卡");
                            B_qd=false;
                            lblQd.setBackgroundResource(R.drawable.textview_yj_menu_green);
                        }
                    }else{
                        imgQdBs.setVisibility(View.GONE);
                        lblQd.setText("今日打卡");
                        B_qd=false;
                        lblQd.setBackgroundResource(R.drawable.textview_yj_menu_green);
                        RelGv.setVisibility(View.GONE);
                        lblInfo.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3://打卡成功
                    // arg1 above 0 means the insert succeeded. Otherwise the same failure toast as
                    // case 105 is shown.
                    if(msg.arg1>0){
                        PopMsgsucc.showAtLocation(view_pop_msgsucc, Gravity.CENTER, 0, 0);
                        // Raises the cached count before building the edit, so the update writes
                        // the new value. For example, 5 becomes 6 and the set clause is "zhye=6".
                        AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()+1);
                        D_xg=new Data_GgEdit("JYAC_HYT.dbo.user_info","userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),
                                "zhye="+String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl()),hd,User_Qd.this,0,0);
                        D_xg.start();
                        // Runs the list query again, so case 2 sees today's row and switches the
                        // button to its done state.
                        D_qd=new Data_QdLst((int)AppData.getP_MyInfo().get(0).getIUserId(),1,30,hd,2,AppData.getstrQm());
                        D_qd.start();
                        // Tells any receiver registered for this action that the user info
                        // changed.
                        it.setAction("com.obderen.pub.info");
                        it.putExtra("info","userinfo");
                        sendBroadcast(it);
                        B_poc=false;
                    }else {
                        Toast.makeText(User_Qd.this, "打卡失败，请重新打卡!", Toast.LENGTH_LONG).show();
                        B_poc=false;
                    }
                    break;
                case 99:
                    Toast.makeText(User_Qd.this, "数据读取失败，请重试!", Toast.LENGTH_LONG).show();
                    B_poc=false;
                    break;
                case 100:
                    Toast.makeText(User_Qd.this, "数据读取失败，请重试!", Toast.LENGTH_LONG).show();
                    B_poc=false;
                    break;
                case 105://打卡失败
                    Toast.makeText(User_Qd.this, "打卡失败，请重新打卡!", Toast.LENGTH_LONG).show();
                    B_poc=false;
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_qd);
        setStatusBarFullTransparent();
        // Runs after setStatusBarFullTransparent and replaces its visibility flags. On API 23 and
        // up, the result is fullscreen layout with dark status-bar icons, and LAYOUT_STABLE is
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Con=this;
        AppData=(MyApplication)getApplication();
        btnFh=(ImageView)findViewById(R.id.User_Qd_ImgFh);
        lblQdTs=(TextView)findViewById(R.id.User_Qd_lblLjTs);
        lblQd=(TextView)findViewById(R.id.User_Qd_lblQd);
        lblQdMx=(TextView)findViewById(R.id.User_Qd_lblMx);
        imgQdBs=(ImageView)findViewById(R.id.User_Qd_ImgWcBs);
        Gv=(GridView)findViewById(R.id.User_Qd_Gv);
        lblInfo=(TextView)findViewById(R.id.User_Qd_lblInfo);
        RelGv=(RelativeLayout)findViewById(R.id.relativeLayout13);
        lblQdTs.setText("0天");
        // Starts with an empty list, so the grid has an adapter before case 2 brings data.
        Adp=new Adp_QdGv(ArrInfo,Con,hd);
        Gv.setAdapter(Adp);
        Adp.notifyDataSetChanged();
        //初始化操作成功弹窗
        view_pop_msgsucc = View.inflate(Con,R.layout.user_qd_ok, null);
        // A full-screen success popup, shown from case 3 and closed only through its OK label.
        PopMsgsucc = new PopupWindow(view_pop_msgsucc,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopMsgsucc.setFocusable(false);
        PopMsgsucc.setBackgroundDrawable(new BitmapDrawable());
        Pop_msg_lblinfo=(TextView)view_pop_msgsucc.findViewById(R.id.User_Qd_Ok_lblSm);
        Pop_msg_lblsuccok=(TextView)view_pop_msgsucc.findViewById(R.id.User_Qd_Ok_lblOk);
        // The reward text is fixed at +1, matching the increment done in case 3.
        Pop_msg_lblinfo.setText("位动币 +1");
        Pop_msg_lblsuccok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopMsgsucc.dismiss();
            }
        });
        btnFh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblQd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once today is checked in, the same button opens the record list instead of
                // inserting again.
                if(!B_qd){
                    // If a GPS permission is missing, this call requests it and returns false. The
                    // first tap only shows the prompt, and the user has to tap again after
                    // granting.
                    if(!initPermissionGPS()){//GPS权限
                        Toast.makeText(User_Qd.this, "打卡前请先开启位动酷跑GPS定位权限", Toast.LENGTH_LONG).show();
                    }else {
                        // A tap during a pending insert only shows a toast. No second row is sent.
                        if(B_poc){
                            Toast.makeText(User_Qd.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                        }else {
                            //打卡
                            B_poc=true;
                            //单引号转义，防止SQL注入
                            String strData=String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+",'"+strSf.replace("'","''")+"'," +
                                    "'"+strCs.replace("'","''")+"',"+String.valueOf(Dx)+","+String.valueOf(Dy)+","+"0"+","+"1"+","+"getdate()";
                            // Values line up with the column list by position: user id, province,
                            // city, latitude, longitude, 0, 1, and getdate(), which the database
                            // evaluates. For example, user 42 at province P, city C, 30.5/120.1
                            // gives "42,'P','C',30.5,120.1,0,1,getdate()". A tap before any fix
                            // sends empty names and 0.0 coordinates. Result code 3 goes to case 3
                            // and failure code 105 goes to case 105.
                            Data_GgInsert D_insert=new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(),"userid,dksf,dkcs,dx,dy,zslx,wdbsl,dksj",
                                    strData,"JYAC_HYT.dbo.User_Dk",hd,3,105,0);
                            D_insert.start();
                        }
                    }
                }else {
                    //跳转
                    Intent it=new Intent();
                    it.setClass(User_Qd.this,User_Qd_Lst.class);
                    startActivityForResult(it,0);
                }

            }
        });
        lblQdMx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至签到记录
                Intent it=new Intent();
                it.setClass(User_Qd.this,User_Qd_Lst.class);
                startActivityForResult(it,0);
            }
        });
        lblQdTs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至签到记录
                Intent it=new Intent();
                it.setClass(User_Qd.this,User_Qd_Lst.class);
                startActivityForResult(it,0);
            }
        });
        // Starts the handler chain. The time result (1) triggers the list query (2).
        D_systime=new Data_GetSysTime(hd,1,AppData.getstrQm());
        D_systime.start();
        // Location runs in parallel with the data chain. Nothing waits for a fix before the button
        // can be used.
        initLocation();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initLocation(){
        try {
            // The privacy consent calls are made before the client is constructed. Any exception
            // is only printed, which leaves mlocationClient unset.
            AMapLocationClient.updatePrivacyShow(this,true,true);
            AMapLocationClient.updatePrivacyAgree(this,true);
            mlocationClient = new AMapLocationClient(this);
            mLocationOption =new AMapLocationClientOption();
            mLocationOption.setNeedAddress(true);
            //声明定位回调监听器
            mlocationClient.setLocationListener(this);
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setSensorEnable(true);
            // Asks for repeated fixes every 3000 ms, with no cache and with the address included.
            // onLocationChanged stops it after the first usable result.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setInterval(3000);
            mlocationClient.setLocationOption(mLocationOption);
            //给定位客户端对象设置定位参数
            mlocationClient.startLocation();           //启动定位
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with latitude 0 or below are ignored, and so are fixes with an empty province.
        // Location keeps running until a fix passes both tests.
        if (aMapLocation.getLatitude()>0) {
            Double d1=0.0;
            Double d2=0.0;
            String strSfx = aMapLocation.getProvince();
            String strCsx = aMapLocation.getCity();
            String strCqx = aMapLocation.getDistrict();
            // These locals hide the fields of the same names, which is why the assignments below
            // use this.Dx and this.Dy.
            Double Dx = aMapLocation.getLatitude();
            Double Dy = aMapLocation.getLongitude();
            if (!strSfx.equals("")) {
                strSf = strSfx;
                strCs = strCsx;
                strCq = strCqx;
                this.Dx = Dx;
                this.Dy = Dy;
                // Copies the position into the shared user record so other screens reading
                // MyApplication see it.
                AppData.getP_MyInfo().get(0).setUserDx(this.Dx);
                AppData.getP_MyInfo().get(0).setUserDy(this.Dy);
                AppData.getP_MyInfo().get(0).setStrUserSf(strSf);
                AppData.getP_MyInfo().get(0).setstrUserCs(strCs);
                AppData.getP_MyInfo().get(0).setstrUserCq(strCq);
                // Stops after the first usable fix, so later movement does not change the
                // coordinates sent with a check-in.
                mlocationClient.stopLocation();
            }
        }
    }
    private boolean initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            // Collects each storage permission that is not yet granted.
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {
            // Requests the whole array, not just the missing entries. It returns false so the
            // caller waits for the user's answer.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
            return false;
        }
        return true;
        //说明权限都已经通过，可以做你想做的事情去
    }
    private boolean initPermissionGPS() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissionsGps.length; i++) {
            // Same pattern as initPermission, but for the two location permissions.
            if (ContextCompat.checkSelfPermission(this, permissionsGps[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissionsGps[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {
            // Returns false after requesting, so the check-in click stops here on this tap.
            ActivityCompat.requestPermissions(this, permissionsGps, mRequestCode);
            return false;
        }
        return true;
        //说明权限都已经通过，可以做你想做的事情去
    }
    protected void setStatusBarFullTransparent() {
        // On API 21 and up, the status bar is made transparent and the layout is drawn underneath
        // it. On 19 and 20, only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
    }
}
