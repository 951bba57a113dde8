/*
 * Shows one team's member list and a grid of team actions, and adapts both to whether the
 * signed-in user is the team creator, which is checked against CreateUid from the launching
 * intent. onCreate reads the intent, builds the action grid and a bottom popup, then starts
 * background loaders for the member list and the team settings. Every loader reports back as a
 * numbered message to mHandler, which fills the list, opens popups and starts follow-up loads.
 * Tapping a member row sends message 33 with the row position, kept in iDMobile, and each popup
 * action then reads that member from arrInfo. Server changes go through Data_GgDel, Data_GgEdit
 * and similar loaders, with conditions encrypted by SecretUtil.
 */
package com.beltavex.td;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_GetUserInfo;
import com.beltavex.user.Data_PdSfHy;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.MyApplication;
import com.belvotia.td.Item_TdInfo_Cy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Data_StuToHyAdd;
import com.obderen.gxpb.Data_YdGz_Add;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Lst_Ph_TdCy;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Adp_MoreMenu_E;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * State lives in fields because handler messages, dialogs and menu listeners all run later on the
 * main thread and must share the selected member index, the current loaders and the popup views.
 */
public class Cl_Td_CyLst_Qy extends Activity {

    //控件
    private ImageView Cl_tdcy_A_ImgIco;
    /**
     * Grid of team-level actions. onCreate gives it the leader or the member label set, and taps
     * are routed by label text in Cl_ItemClickListener.
     */
    private GridView Cl_tdcy_A_Gv;
    private Context con;
    private Data_GgEdit dGgEdit;
    private TextView Cl_tdcy_A_lblTdRs;//人数统计
    private TextView Cl_tdcy_A_lblTcTd;//解散团或退出团
    private TextView Cl_tdcy_A_txtName;//标题
    private ListView Cl_tdcy_A_lv;
    /**
     * Holds the add-friend confirmation dialog most recently shown.
     */
    private AlertDialog dialog = null;

    public MyApplication AppData;//AppData主要用于全局变量的处理

    /**
     * Team name from the intent. It is the page title, part of kick and transfer notification
     * text, and whether it is blank decides what region data the member-location map receives.
     */
    private String TdMc = "";
    /**
     * Leader phone number that the "致电团长" popup action dials.
     */
    private String lxdh = "";
    private String tzname = "";
    private String tzsex;
    private String tztx;
    /**
     * Team number; 0 when the extra is absent. It goes into every query condition built on this
     * screen.
     */
    private int TdNo = 0;
    /**
     * Notice count used for the badge on the first grid item, capped at 99 in onCreate.
     */
    private int ggsl = 0;

    private int CreateUid = 0;//团长的用户ID
    /**
     * Member limit, shown after the live member count in the count label.
     */
    private int xzrs = 0;
    /**
     * Region outline points. They are replaced when message 131 arrives and stay an empty list
     * until then.
     */
    private ArrayList<LatLng> pts_Yj;

    /**
     * Forwarded as "type" to the ranking screen; falls back to 2 when the intent has no "itype".
     */
    private int itype = 2;


    /**
     * Every condition and update expression passes through encrypt before it reaches a loader;
     * table identifiers are passed as fixed strings.
     */
    private SecretUtil s0 = new SecretUtil();//数据加密处理

    //团成员列表
    ArrayList<Item_TdInfo_Cy> arrInfo = new ArrayList<Item_TdInfo_Cy>();
    /**
     * Recreated on every member-list load so that it always wraps the list the handler just
     * received.
     */
    private Adpbase ADbase;//Adpbase是下面的一个类

    //第一列表菜单
    private String[] v_LbCy1 = new String[]{"致电团长", "飞信团长"};
    /**
     * Contact-leader popup: labels, icons and badge counts are parallel arrays matched by index,
     * so all three must keep the same order and length.
     */
    private int[] v_IcoCy1 = new int[]{R.drawable.t_gg_menu_tel31, R.drawable.t_gg_menu_qt32};
    private int[] v_CsCy1 = new int[]{0, 0};

    //加载一般权限
    private String[] v_LbMc_Z = new String[]{"公告","成员位置", "运动排行","联系团长", "团设置", "投诉"};
    /**
     * Grid for ordinary members. Index 0 is the notice entry and is the only one given a badge
     * count. Actions are matched by label text, so renaming a label here breaks its branch in
     * Cl_ItemClickListener.
     */
    private int[] v_IcoMc_Z = new int[]{R.drawable.t_qy_gg,R.drawable.t_yjadd_dd1, R.drawable.t_yjadd_dd, R.drawable.t_main_tel1, R.drawable.t_mymenu_qxsz, R.drawable.t_mymenu_infoedit};
    private int[] v_NumMc_Z = new int[]{0, 0, 0, 0, 0, 0};


    //加载管理员权限
    private String[] v_LbMc_A = new String[]{"公告管理","成员位置", "运动排行","团修改","投诉管理","团设置"};
    /**
     * Grid for the team creator; same index rules as the member set. "公告管理" still matches the
     * notice branch because that branch uses contains.
     */
    private int[] v_IcoMc_A = new int[]{R.drawable.t_qy_gg,R.drawable.t_yjadd_dd1, R.drawable.t_yjadd_dd, R.drawable.t_mymenu_wtjy, R.drawable.t_mymenu_wdbxfjl, R.drawable.t_mymenu_qxsz};
    private int[] v_NumMc_A = new int[]{0, 0, 0, 0, 0, 0};

    //非管理员列表显示的内容
    private String[] v_LbMc2 = new String[]{"致电Ta", "飞信Ta", "Ta的主页", "加为好友", "送Ta礼物"};
    /**
     * Member popup shown to non-leaders when a row is tapped.
     */
    private int[] v_IcoMc2 = new int[]{R.drawable.t_gg_menu_tel31, R.drawable.t_gg_menu_msg3, R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_qt38, R.drawable.t_gg_menu_qt3};
    private int[] v_NumMc2 = new int[]{0, 0, 0, 0, 0, 0, 0};


    //管理员列表显示的内容
    private String[] v_LbMc3 = new String[]{"致电Ta", "飞信Ta", "Ta的主页", "加为好友", "送Ta礼物", "转让团", "踢出团"};
    /**
     * Leader's member popup. It adds "转让团" and "踢出团", whose branches check that the chosen member
     * is not the leader.
     */
    private int[] v_IcoMc3 = new int[]{R.drawable.t_gg_menu_tel31, R.drawable.t_gg_menu_msg3, R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_qt38, R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt331, R.drawable.t_gg_menu_del31};
    private int[] v_NumMc3 = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

    // 声明Handler 处理消息
    public Handler mHandler;
    private ImageView Cl_SysMsg_Main_lv_Item_A_ImIco;

    /**
     * Created when the add-friend dialog is confirmed; case 35 reads its status once the server
     * replies.
     */
    private Data_PdSfHy th_PdSfHy;//判断是否好友
    // 更多内容弹出窗口
    private PopupWindow mpPopupWindow;
    private GridView Gg_MoreMenu_Lst_Gv;
    private Adp_MoreMenu Adp_MoreMenu1;
    private TextView Gg_MoreMenu_Lst_lblQx;
    private View ScLstView;
    private Adp_MoreMenu_E adpMoreMenu;

    /**
     * Started by case 10 and read by case 11 when its result arrives.
     */
    private Data_GetUserInfo Tast_GetUser;
    /**
     * Replaced on every reload. Case 1 reads from whichever instance was started last.
     */
    private Data_TdCyLst_Qy dTdCyLst;
    /**
     * Member-id string returned with the list and published to AppData in case 1.
     */
    private String strCyID = "";

    private Data_SysMsg_Add dSysMsg;

    /**
     * Team-settings loader. Case 13 takes the region id from it, and the member-location action
     * copies its values into shared user info.
     */
    private Data_GetMyTdSet dGetMyTdSet;

    private Data_GetYjGIS dGetYjGis;

    /**
     * Coarse and fine location, always requested together by ensureLocationPermissions.
     */
    private static String[] PERMISSIONS_LOCATION ={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private List<String> mPermissionList = new ArrayList<String>();// 申请权限集;
    /**
     * Request code used for the location permission request; the call permission uses 101.
     */
    private final int mRequestCode = 100;// 权限请求

    //用户信息头像
    private String Y_Yh_Ico = "";
    private String Y_Yh_Name = "";
    private String Y_Yh_Sf = "";
    private String Y_Yh_Cs = "";
    private ImageView Img_Tx;
    private TextView lblUserNc;
    private EditText txtDhHm;
    private EditText txtSsCs;
    private ImageView ImgWzXyZk;
    /**
     * 1 or 0. The dialog's icon toggles it, and it is passed to Data_StuToHyAdd as the
     * display-position flag. It is reset to 1 whenever the dialog opens.
     */
    private int CHECKWZ = 1;
    private View textEntryView;
    private TextView lblDhHm;
    private TextView lblSsCs;

    private PopupWindow mpopupWindow2;
    private View ScLstView2;
    private RelativeLayout relativeLayout;

    //判断是否允许拨打电话
    private boolean checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            String AuFq = Manifest.permission.CALL_PHONE;
            if (checkSelfPermission(AuFq) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[] {AuFq}, 101);
                return false;
            }
        }
        return true;
    }
    //显示用户头像
    private void display_Id_Img(String Img_ID_Ico, ImageView Img_Id){

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(
                Img_ID_Ico,
                Img_Id, options);
    }

    /**
     * Caches a row's child views in the row's tag. findViewById then runs only when a row is first
     * inflated, not each time the ListView recycles it.
     */
    static class ViewHolder {
        private TextView lblName;
        private TextView lblTel;
        private TextView lblNote;
        private TextView lblRq;
        private ImageView Cl_TdCy_Lst_Item_A_imgTx;
        private ImageView Cl_TdCy_Lst_Item_A_ImgXb;
        private TextView Cl_TdCy_Lst_Item_A_lblGxWz;
        private RelativeLayout relativeLayout2;
        private TextView Cl_TdCy_Lst_Item_A_lblZxBs;

    }

    /**
     * Any child screen that returns resultCode 115 triggers a member-list reload with the same
     * query as onCreate. The reply arrives as message 1 and rebuilds the adapter. Other result
     * codes and all request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 115){
            //刷新团成员列表
            dTdCyLst = new Data_TdCyLst_Qy(
                    Cl_Td_CyLst_Qy.this,//上下文
                    TdNo,
                    (int) AppData.getP_MyInfo().get(0).getIUserId(),
                    new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
                    null,
                    0,
                    mHandler,
                    1,//消息编号
                    s0.encrypt("and tdbh=" + TdNo + " and cyzt=0"),
                    AppData.getstrQm());
            // The loader works in the background and reports only through mHandler with message 1,
            // so nothing here reads its data directly.
            dTdCyLst.start();
        }

    }

    /**
     * Order matters here. Views, the popup and mHandler must all exist before the two loaders
     * start at the end, because their replies touch the list view, the count label and the popup
     * grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Activity的XML配置文件
        setContentView(R.layout.cl_tdcy_lst_a);
        //全局变量
        AppData = ((MyApplication) getApplication());


        // Makes the status bar transparent. On 6.0 and later the next lines call
        // setSystemUiVisibility again, which replaces the whole flag set: LAYOUT_STABLE from the
        // helper is dropped and the light status bar flag (dark icons) is added.
        setStatusBarFullTransparent();
        if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            View decorView = getWindow().getDecorView();
            int option =  View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        //启动本页面的Intent
        Intent it = getIntent();


        //接收消息
        TdMc = it.getStringExtra("TdMc").toString();
        // TdMc, tzname and lxdh must be present in the intent, since toString() on a missing
        // String extra throws. Integer extras fall back to the given defaults.
        TdNo = it.getIntExtra("TdNo", 0);
        CreateUid = it.getIntExtra("CreateUid", 0);
        itype = it.getIntExtra("itype", 2);
        tzname = it.getStringExtra("tzname").toString();
        lxdh = it.getStringExtra("lxdh").toString();
        xzrs= it.getIntExtra("xzrs", 0);
        ggsl = it.getIntExtra("ggsl", 0);

        // Creator id and team number are stored as strings in the application object, where other
        // screens can read them.
        AppData.setstr_jk_R_TdCjrId(String.valueOf(CreateUid));
        AppData.setstr_Jk_R_TdNo(String.valueOf(TdNo));
        pts_Yj = new ArrayList<LatLng>();

        //公告数量角标,最多显示99
        if (CreateUid == (int) AppData.getP_MyInfo().get(0).getIUserId()){
            // Badge is capped: ggsl 150 shows 99 and ggsl 42 shows 42. The leader's array is used
            // when CreateUid equals the current user's id, the member array otherwise.
            if (ggsl >= 100){
                v_NumMc_A[0] = 99;
            } else {
                v_NumMc_A[0] = ggsl;
            }

        } else {
            if (ggsl >= 100){
                v_NumMc_Z[0] = 99;
            } else {
                v_NumMc_Z[0] = ggsl;
            }

        }

        Cl_tdcy_A_ImgIco = (ImageView) findViewById(R.id.Cl_tdcy_A_ImgIco);
        Cl_tdcy_A_txtName = (TextView) findViewById(R.id.Cl_tdcy_A_txtName);
        // The title shows the team name from the intent.
        Cl_tdcy_A_txtName.setText(TdMc);
        Cl_tdcy_A_lblTcTd = (TextView) findViewById(R.id.Cl_tdcy_A_lblTcTd);

        //团长显示解散团,成员显示退出团
        if (CreateUid == AppData.P_MyInfo.get(0).getIUserId()){

            // The same label opens either the dissolve or the leave confirmation; the listener
            // below checks the role again at click time.
            Cl_tdcy_A_lblTcTd.setText("解散团");
        } else {
            Cl_tdcy_A_lblTcTd.setText("退出团");
        }

        Cl_tdcy_A_lblTdRs = (TextView) findViewById(R.id.Cl_tdcy_A_lblTdRs);

        // mHandler is assigned later in onCreate, which is fine because the listener reads it only
        // when clicked.
        Cl_tdcy_A_lblTcTd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CreateUid == AppData.P_MyInfo.get(0).getIUserId()){
                    //与团相关信息一起清除
                    new AlertDialog.Builder(Cl_Td_CyLst_Qy.this)

                            .setTitle("解散团队")
                            .setMessage("是否确认解散此团队，解散后与团相关的信息将会被一起清除?")

                            .setPositiveButton("解散团队", new DialogInterface.OnClickListener() {

                                // Issues four independent deletes keyed on the team number,
                                // running concurrently with no order between them. Only the first
                                // carries message 62, so its completion alone shows the
                                // "dissolved" toast and closes the screen, whatever the other
                                // three return. The fourth table is filtered on tdno instead of
                                // tdbh.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //表名
                                    String Sql_TableName = "d37d05393fd263fcc2156b891bedfa92efe097fb871222a0d7e25a79b72e75cf";
                                    //条件
                                    String Sql_Condition = "and tdbh=" + String.valueOf(TdNo);

                                    //执行单个删除
                                    Data_GgDel Md = new Data_GgDel(s0.encrypt(Sql_Condition), Sql_TableName, mHandler, 62, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();

                                    //表名
                                    Sql_TableName = "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1";
                                    //执行单个删除
                                    Md = new Data_GgDel(s0.encrypt(Sql_Condition), Sql_TableName, mHandler, 0, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();

                                    //表名
                                    Sql_TableName = "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680";
                                    //执行单个删除
                                    Md = new Data_GgDel(s0.encrypt(Sql_Condition), Sql_TableName, mHandler, 0, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();

                                    //表名
                                    Sql_TableName = "d37d05393fd263fcc2156b891bedfa928433586590b76d1d3927ac20bd23f396";
                                    //执行单个删除
                                    Md = new Data_GgDel(s0.encrypt("and tdno="+String.valueOf(TdNo)), Sql_TableName, mHandler, 0, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();
                                }
                            })

                            .setNegativeButton("取消", null)

                            .create().show();
                } else {
                    //退出团
                    new AlertDialog.Builder(Cl_Td_CyLst_Qy.this)

                            .setTitle("退出团队")
                            .setMessage("是否确认退出此团队?")

                            .setPositiveButton("退出团队", new DialogInterface.OnClickListener() {

                                // Removes the current user's rows for this team from two tables
                                // with one shared condition, e.g. "and tdbh=25 and yhid=1001". The
                                // first delete reports with message 60, the second with 0.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //表名
                                    String Sql_TableName = "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1";
                                    //条件
                                    String Sql_Condition = "and tdbh=" + String.valueOf(TdNo)+" and yhid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId());
                                    //我的团队
                                    Data_GgDel Md = new Data_GgDel(s0.encrypt(Sql_Condition), Sql_TableName, mHandler, 60, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();

                                    //表名
                                    Sql_TableName = "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680";
                                    //执行单个删除
                                    Md = new Data_GgDel(s0.encrypt(Sql_Condition), Sql_TableName, mHandler, 0, iDMobile, AppData.getstrQm(), 0);
                                    Md.start();

                                }
                            })

                            .setNegativeButton("取消", null)

                            .create().show();
                }
            }
        });

        //处理后台线程返回的消息
        mHandler = new Handler(){
            // Runs on the main thread that created it, so every case may update views directly.
            // Several cases chain loads: 13 starts the region fetch answered by 131, 10 fetches a
            // user answered by 11, and 2 restarts the member load answered by 1.
            @Override
            public void handleMessage(Message msg) {
                Intent it = new Intent();
                switch (msg.what) {
                    //团员列表
                    case 1:
                        //清除数据
                        arrInfo.clear();

                        //接收团员列表信息
                        arrInfo= dTdCyLst.getArrInfo();
                        // The member-id string from the loader is published to AppData so other
                        // screens can read the current roster.
                        strCyID = dTdCyLst.getStrCyID();
                        AppData.setstr_Jk_R_TdCy(strCyID);
                        //团员统计
                        Cl_tdcy_A_lblTdRs.setText("加入" + String.valueOf(arrInfo.size()) + "人/限制" + String.valueOf(xzrs)+"人");
                        // The count label is set first, e.g. 12 members with limit 30 reads
                        // "加入12人/限制30人". An empty list means the team no longer exists or was
                        // dissolved, so the screen closes and the adapter is never built.
                        if (arrInfo.size() == 0){
                            Toast.makeText(Cl_Td_CyLst_Qy.this, "团队已不存在或已解散!",Toast.LENGTH_LONG).show();
                            finish();
                            return;
                        }

                        //显示菜单
                        ADbase = new Adpbase(Cl_Td_CyLst_Qy.this, arrInfo, AppData.getP_MyInfo().get(0).getIUserId(), CreateUid, mHandler);
                        ADbase.notifyDataSetChanged();
                        Cl_tdcy_A_lv.setAdapter(ADbase);

                        break;

                    //成员操作菜单
                    case 33:
                        // arg1 is the tapped row position set by Adpbase. It stays in iDMobile
                        // until the next row tap and is the index every popup action uses.
                        iDMobile = msg.arg1;
                        // The leader gets the seven-item menu with transfer and kick, everyone
                        // else the five-item menu. Width is item count × 80 × getFblXs and height
                        // is 80 × getFblXs, so all items fit in one row: seven items at scale 2.0
                        // give a 1120 × 160 grid.
                        if (CreateUid == AppData.P_MyInfo.get(0).getIUserId()){
                            Gg_MoreMenu_Lst_Gv.setNumColumns(v_LbMc3.length);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Gg_MoreMenu_Lst_Gv.getLayoutParams();
                            params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            params.width = (int) (v_LbMc3.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            Gg_MoreMenu_Lst_Gv.setLayoutParams(params);
                            Adp_MoreMenu1 = new Adp_MoreMenu(Cl_Td_CyLst_Qy.this, v_LbMc3, v_IcoMc3, v_NumMc3);
                            Gg_MoreMenu_Lst_Gv.setAdapter(Adp_MoreMenu1);
                        } else {
                            Gg_MoreMenu_Lst_Gv.setNumColumns(v_LbMc2.length);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Gg_MoreMenu_Lst_Gv.getLayoutParams();
                            params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            params.width = (int) (v_LbMc2.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            Gg_MoreMenu_Lst_Gv.setLayoutParams(params);
                            Adp_MoreMenu1 = new Adp_MoreMenu(Cl_Td_CyLst_Qy.this, v_LbMc2, v_IcoMc2, v_NumMc2);
                            Gg_MoreMenu_Lst_Gv.setAdapter(Adp_MoreMenu1);
                        }
                        // The popup is anchored to the bottom of the screen; its grid was rebuilt
                        // just above, so earlier content never shows.
                        mpPopupWindow.showAtLocation(ScLstView, Gravity.BOTTOM, 0, 0);
                        break;

                    //联系团长菜单
                    case 34: {
                        // Same sizing rule with two items: at scale 1.5 the grid is 240 wide and
                        // 120 high.
                        Gg_MoreMenu_Lst_Gv.setNumColumns(v_LbCy1.length);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) Gg_MoreMenu_Lst_Gv.getLayoutParams();
                        params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                        params.width = (int) (v_LbCy1.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                        Gg_MoreMenu_Lst_Gv.setLayoutParams(params);
                        Adp_MoreMenu1 = new Adp_MoreMenu(Cl_Td_CyLst_Qy.this, v_LbCy1, v_IcoCy1, v_CsCy1);
                        Gg_MoreMenu_Lst_Gv.setAdapter(Adp_MoreMenu1);
                        mpPopupWindow.showAtLocation(ScLstView, Gravity.BOTTOM, 0, 0);
                        break;
                    }

                    case 35:
                        //好友状态
                        int iHeadXthbz = th_PdSfHy.getIzt();


                        // Status from Data_PdSfHy: 1 means already friends, 0 means a request is
                        // pending, and -1 means no relation, which is the only case that sends a
                        // request. Any other value does nothing.
                        switch (iHeadXthbz) {
                            case 1:
                                Toast.makeText(Cl_Td_CyLst_Qy.this, "Ta已是您的好友了,无需重复加入!",  Toast.LENGTH_LONG).show();
                                break;

                            //好友等待审核
                            case 0:
                                Toast.makeText(Cl_Td_CyLst_Qy.this, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
                                break;
                            //点击添加好友
                            case -1:
                                // Creates the friend record with status 0 and the CHECKWZ choice
                                // from the dialog. The next call sends the other user a system
                                // message asking them to approve. iUserID was captured when the
                                // dialog was confirmed.
                                new Data_StuToHyAdd(
                                        AppData.getP_MyInfo().get(0).getIUserId(),
                                        Y_Yh_Name,
                                        iUserID,
                                        0,//状态
                                        CHECKWZ,//显示位置
                                        Y_Yh_Name,//Ta的昵称
                                        Cl_Td_CyLst_Qy.this,
                                        mHandler,
                                        0,
                                        AppData.getstrQm()).start();

                                //提醒对对方有好友请求(请在消息里面进行通过或拒绝)
                                new Data_SysMsg_Add(iUserID, "好友加入请求通知",  "好友:"+AppData.getP_MyInfo().get(0).getStrUserName()+"请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!", Cl_Td_CyLst_Qy.this, mHandler, 0, AppData.getstrQm()).start();


                                Toast.makeText(Cl_Td_CyLst_Qy.this, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
                                break;
                        }
                        break;

                    //团队已解散
                    case 62:
                        // Reply to the first dissolve delete only; it closes this screen because
                        // the team is gone.
                        Toast.makeText(Cl_Td_CyLst_Qy.this, "您的团队已解散!", Toast.LENGTH_LONG).show();
                        finish();
                        break;

                    case 11://用户
                        // Builds a read-only profile dialog from Tast_GetUser. Case 10 starts that
                        // loader with 11 as its reply number, so Tast_GetUser is set whenever this
                        // case runs.
                        View Cl_DNInfo_main_viewA = LayoutInflater.from(Cl_Td_CyLst_Qy.this).inflate(R.layout.user_baseinfo, null);
                        TextView User_BaseInfo_Name = (TextView)Cl_DNInfo_main_viewA.findViewById(R.id.User_BaseInfo_Name);
                        EditText User_baseinfo_txtXb = (EditText)Cl_DNInfo_main_viewA.findViewById(R.id.User_baseinfo_txtXb);
                        EditText User_baseinfo_txtZb = (EditText)Cl_DNInfo_main_viewA.findViewById(R.id.User_baseinfo_txtZb);
                        EditText User_baseinfo_txtCsNy = (EditText)Cl_DNInfo_main_viewA.findViewById(R.id.User_baseinfo_txtCsNy);
                        EditText User_baseinfo_txtLxDh = (EditText)Cl_DNInfo_main_viewA.findViewById(R.id.User_baseinfo_txtLxDh);
                        EditText User_baseinfo_txtDzYj = (EditText) Cl_DNInfo_main_viewA.findViewById(R.id.User_baseinfo_txtDzYj);
                        ImageView User_BaseInfo_imgTx = (ImageView) Cl_DNInfo_main_viewA.findViewById(R.id.User_BaseInfo_imgTx);

                        User_BaseInfo_Name.setText(Tast_GetUser.getUserName());
                        User_baseinfo_txtXb.setText(Tast_GetUser.getUserXb());
                        User_baseinfo_txtZb.setText(Tast_GetUser.getUserZb());
                        User_baseinfo_txtCsNy.setText(Tast_GetUser.getUserCsNy());
                        User_baseinfo_txtLxDh.setText(Tast_GetUser.getUserLxDh());
                        User_baseinfo_txtDzYj.setText(Tast_GetUser.getUserDzYj());

                        //弹出个人资料
                        new AlertDialog.Builder(Cl_Td_CyLst_Qy.this)
                                .setTitle("人员信息查阅")
                                .setView(Cl_DNInfo_main_viewA)
                                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                })
                                .create()
                                .show();
                        break;

                    // Codes 99 and 100 both show the same query-failure toast and change no state.
                    case 99:
                        Toast.makeText(Cl_Td_CyLst_Qy.this,"信息查询失败,请稍后再试!",Toast.LENGTH_LONG).show();

                        break;

                    case 100:
                        Toast.makeText(Cl_Td_CyLst_Qy.this,"信息查询失败,请稍后再试!",Toast.LENGTH_LONG).show();
                        break;

                    // Sent when the kick delete completes. Reloading removes the kicked member
                    // from the list and the count label.
                    case 2:
                        //团员列表
                        dTdCyLst = new Data_TdCyLst_Qy(
                                Cl_Td_CyLst_Qy.this,//上下文
                                TdNo,
                                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                                new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
                                null,
                                0,
                                mHandler,
                                1,//消息编号
                                s0.encrypt("and tdbh=" + TdNo+" and cyzt=0"),
                                AppData.getstrQm());
                        dTdCyLst.start();

                        break;


                    //查询用户信息
                    case 10:
                        // Forwards arg1 to Data_GetUserInfo and asks it to answer with message 11.
                        Tast_GetUser = new Data_GetUserInfo(Cl_Td_CyLst_Qy.this, msg.arg1, 11, mHandler, AppData.getstrQm());
                        Tast_GetUser.start();
                        break;

                    case 13://获取团队区域位置
                        // Message 13 means the settings loader has finished. Its region id drives
                        // the outline fetch, which answers with 131.
                        dGetYjGis = new Data_GetYjGIS(
                                Cl_Td_CyLst_Qy.this,
                                dGetMyTdSet.getIyjid(),
                                mHandler,
                                131,
                                AppData.getstrQm());
                        dGetYjGis.start();
                        break;

                    case 131://团队区域坐标
                        // Replaces pts_Yj with the fetched points. The member-location action
                        // copies them later, so tapping it before this arrives passes an empty
                        // list to the map.
                        pts_Yj = new ArrayList<LatLng>();
                        pts_Yj = dGetYjGis.getPts_Yj();

                            break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        //定义列表操作事件

        Cl_tdcy_A_Gv = (GridView) findViewById(R.id.Cl_tdcy_A_Gv);

        // The grid adapter follows the same leader test as the badges, so the badge array matches
        // the labels it is shown with.
        if (CreateUid == AppData.P_MyInfo.get(0).getIUserId()){
            adpMoreMenu = new Adp_MoreMenu_E(Cl_Td_CyLst_Qy.this, v_LbMc_A, v_IcoMc_A, v_NumMc_A);
        } else {
            adpMoreMenu = new Adp_MoreMenu_E(Cl_Td_CyLst_Qy.this, v_LbMc_Z, v_IcoMc_Z, v_NumMc_Z);
        }
        Cl_tdcy_A_Gv.setAdapter(adpMoreMenu);
        //菜单点击
        Cl_tdcy_A_Gv.setOnItemClickListener(new Cl_ItemClickListener());

        //加载数据
        Cl_tdcy_A_lv = (ListView) findViewById(R.id.Cl_tdcy_A_Lv);

        //返回
        Cl_tdcy_A_ImgIco.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }});

        //成员操作弹出菜单
        ScLstView = LayoutInflater.from(this).inflate(
                R.layout.gg_moremenu_lst, null);

        // Full-width popup. Being focusable, with a background drawable set, lets a tap outside it
        // or Back dismiss it.
        mpPopupWindow = new PopupWindow(ScLstView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mpPopupWindow.setFocusable(true);
        mpPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 初始化控件
        Gg_MoreMenu_Lst_Gv = (GridView) ScLstView
                .findViewById(R.id.Gg_MoreMenu_Lst_Gv);

        //取消按钮
        Gg_MoreMenu_Lst_lblQx = (TextView) ScLstView
                .findViewById(R.id.Gg_MoreMenu_Lst_lblQx);

        // The cancel label only closes the popup; no selection is made.
        Gg_MoreMenu_Lst_lblQx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mpPopupWindow.dismiss();
            }
        });
        //菜单点击
        Gg_MoreMenu_Lst_Gv
                .setOnItemClickListener(new Adp_Mp1_ItemClickListener());

        // Initial member load. For TdNo 25 the encrypted condition is "and tdbh=25 and cyzt=0",
        // and the current user's id and coordinates go along with it. The reply is message 1.
        dTdCyLst = new Data_TdCyLst_Qy(
                Cl_Td_CyLst_Qy.this,//上下文
                TdNo,
                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData.getP_MyInfo().get(0).getUserDy()),
                null,
                0,
                mHandler,
                1,//消息编号
                s0.encrypt("and tdbh=" + TdNo+" and cyzt=0"),
                AppData.getstrQm());
        dTdCyLst.start();

        //获取团队数据
        dGetMyTdSet = new Data_GetMyTdSet(
                Cl_Td_CyLst_Qy.this,
                TdNo,
                (int) AppData.getP_MyInfo().get(0).getIUserId(),
                mHandler,
                13, AppData.getstrQm());
        // Loads the team settings. Its reply, 13, triggers the region outline fetch.
        dGetMyTdSet.start();

    }

    // 团菜单点击
    class Cl_ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Dispatches by the tapped cell's label text, not by position, because the leader and
         * member grids order their items differently. The checks are separate ifs, and each label
         * reaches only one of them.
         */
        @Override
        public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
                                View view,// The view within the AdapterView that was clicked
                                int position,// The position of the view in the adapter
                                long id// The row id of the item that was clicked
        ) {
            // 显示所选Item的ItemText
            TextView Name = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
            Intent it = new Intent();

            // The contact-leader popup is opened through the handler, like the member popup.
            if (Name.getText().toString().equals("联系团长")) {
                mHandler.sendEmptyMessage(34);
            }

            // contains matches both "公告" and "公告管理". The leader opens Cl_TdGg_Lst and others open
            // Cl_TdGg_Lst_A, both receiving an int tdno and the team name.
            if (Name.getText().toString().contains("公告")) {
                //团号
                it.putExtra("tdno", TdNo);
                //团名
                it.putExtra("tdmc", TdMc);

                //团长进入公告管理
                if (CreateUid == AppData.P_MyInfo.get(0).getIUserId()){

                    it.setClass(Cl_Td_CyLst_Qy.this, Cl_TdGg_Lst.class);
                } else {

                    it.setClass(Cl_Td_CyLst_Qy.this, Cl_TdGg_Lst_A.class);
                }
                startActivityForResult(it, 0);
            }

            // Team settings receive the name and an int team number; they are started with request
            // code 1.
            if(Name.getText().toString().equals("团设置")){
                //传递值
                it.putExtra("tdmc", TdMc);
                it.putExtra("tdno", TdNo);
                it.setClass(Cl_Td_CyLst_Qy.this, Cl_Td_MyCar_Set.class);
                startActivityForResult(it,1);

            }

            //投诉展示
            if(Name.getText().toString().equals("投诉")){
                //团号
                it.putExtra("tdno", String.valueOf(TdNo));
                //标题
                it.putExtra("title", TdMc);

                it.setClass(Cl_Td_CyLst_Qy.this, Cl_TdTs.class);
                startActivityForResult(it,0);

            }


            //投诉管理
            if(Name.getText().toString().equals("投诉管理")){
                // Complaint management uses the same String team number plus opt 1.
                it.putExtra("tdno", String.valueOf(TdNo));
                it.putExtra("opt", 1);
                it.setClass(Cl_Td_CyLst_Qy.this, Cl_TdTsMy.class);
                startActivityForResult(it,0);
            }


            //团修改
            if(Name.getText().toString().equals("团修改")){

                // Team editing uses its own intent, with the team number under the key "id".
                Intent it2 = new Intent();
                //传递值
                it2.putExtra("id", TdNo);
                it2.setClass(Cl_Td_CyLst_Qy.this, com.beltavex.td.Cl_Td_Mody.class);
                startActivityForResult(it2,0);

            }

            // Ranking receives the team number as a String, itype as "type", and the team name.
            if(Name.getText().toString().equals("运动排行")){
                //传递值
                it.putExtra("tdno", String.valueOf(TdNo));
                it.putExtra("type", itype);
                it.putExtra("tdname", TdMc);
                it.setClass(Cl_Td_CyLst_Qy.this, Yd_Lst_Ph_TdCy.class);
                startActivityForResult(it,0);

            }

            //成员位置
            if(Name.getText().toString().equals("成员位置")){
                // If either location permission is missing, a request is started and nothing else
                // happens. The user must tap again once it is granted.
                if (!ensureLocationPermissions()){
                    return;
                }

                // Copies the region points, the creation setting and the region id into the shared
                // user info the map screen reads. A blank team name instead clears them to an
                // empty list and zeros.
                if (!TdMc.equals("")){
                    // Guards against the settings loader never having been created; its getters
                    // may still return defaults if its reply has not arrived.
                    if (dGetMyTdSet != null){
                        AppData.getP_MyInfo().get(0).setArrTdYj(pts_Yj);
                        AppData.getP_MyInfo().get(0).setItdcj(dGetMyTdSet.getIcjsz());
                        AppData.getP_MyInfo().get(0).setItdyj(dGetMyTdSet.getIyjid());
                    }
                } else {

                    pts_Yj = new ArrayList<LatLng>();
                    AppData.getP_MyInfo().get(0).setArrTdYj(pts_Yj);
                    AppData.getP_MyInfo().get(0).setItdcj(0);
                    AppData.getP_MyInfo().get(0).setItdyj(0);
                }


                // Map_Tddw reads its team region from the shared user info prepared above, not
                // from intent extras.
                Intent itFs = new Intent();
                itFs.setClass(Cl_Td_CyLst_Qy.this, Map_Tddw.class);
                startActivityForResult(itFs, 0);
            }

        }
    }


    // 成员弹出菜单点击
    class Adp_Mp1_ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Dismisses the popup first, then matches the label. Every member action reads arrInfo at
         * iDMobile, the row that opened the popup.
         */
        @Override
        public void onItemClick(AdapterView<?> parent,// The AdapterView where the click happened
                                View view,// The view within the AdapterView that was clicked
                                int position,// The position of the view in the adapter
                                long id// The row id of the item that was clicked
        ) {
            // 显示所选Item的ItemText
            mpPopupWindow.dismiss();
            TextView Name = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
            Intent it = new Intent();


            //致电团长
            if (Name.getText().toString().equals("致电团长")) {
                // Without permission the action stops here; the permission request has already
                // been started.
                if(!checkPermission()){

                    return;
                }

                // ACTION_CALL dials immediately. Any exception from starting it is caught and
                // shown as a toast asking the user to enable call permission.
                try {
                    Intent iTel = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + lxdh);
                    iTel.setData(data);

                    startActivityForResult(iTel, 1);

                } catch (Exception e) {
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "请在安卓系统设置里面，开启健身助手的电话拨打权限!", Toast.LENGTH_LONG).show();

                }
            }

            //飞信团长
            if (Name.getText().toString().equals("飞信团长")) {
                // Opens the message screen addressed to the leader; fxly 4 and the "来自团队" tag mark
                // the team screen as the source.
                it.putExtra("jsrid", CreateUid);
                it.putExtra("jsrname", tzname);
                it.putExtra("jsrsex", tzsex);
                it.putExtra("jsrtx", tztx);
                it.putExtra("jsrly", "来自团队");
                it.putExtra("fxly", 4);

                it.setClass(Cl_Td_CyLst_Qy.this, Yd_Fx_Add.class);
                startActivityForResult(it, 0);
            }

            //致电Ta
            if (Name.getText().toString().equals("致电Ta")) {
                if(!checkPermission()){

                    return;
                }

                try {
                    Intent iTel = new Intent(Intent.ACTION_CALL);
                    // Dials the number of the member chosen with the row tap, not the leader's.
                    Uri data = Uri.parse("tel:" + arrInfo.get(iDMobile).getstrUserLxDh());
                    iTel.setData(data);

                    startActivityForResult(iTel, 1);

                } catch (Exception e) {
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "请在安卓系统设置里面，开启健身助手的电话拨打权限!", Toast.LENGTH_LONG).show();

                }
            }

            //飞信Ta
            if (Name.getText().toString().equals("飞信Ta")) {
                // Same message screen, filled from the selected member's id, name, sex and avatar.
                it.putExtra("jsrid", arrInfo.get(iDMobile).getIuserid());
                it.putExtra("jsrname", arrInfo.get(iDMobile).getstrUserName());
                it.putExtra("jsrsex", arrInfo.get(iDMobile).getstrUserSex());
                it.putExtra("jsrtx", arrInfo.get(iDMobile).getstrUserTx());
                it.putExtra("jsrly", "来自团队");
                it.putExtra("fxly", 4);

                it.setClass(Cl_Td_CyLst_Qy.this, Yd_Fx_Add.class);
                startActivityForResult(it, 0);
            }

            //Ta的主页
            if (Name.getText().toString().equals("Ta的主页")) {
                // opt 0 with the member's user id opens that member's profile page.
                it.putExtra("opt", 0);
                it.putExtra("id", arrInfo.get(iDMobile).getIuserid());
                it.setClass(Cl_Td_CyLst_Qy.this, Yd_Stu_Page.class);
                startActivityForResult(it, 0);
            }

            //点赞
            if (Name.getText().toString().equals("点赞Ta")) {
                dGgEdit = new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e", s0.encrypt("and userid=" + String.valueOf(arrInfo.get(iDMobile).getIuserid())), s0.encrypt("yddz=yddz+1"), mHandler, Cl_Td_CyLst_Qy.this, 0, 0, AppData.getstrQm(), 0);
                dGgEdit.start();
                arrInfo.get(iDMobile).setIyddz(arrInfo.get(iDMobile).getIyddz()+1);
                //显示菜单
                ADbase.notifyDataSetChanged();
            }

            //踢出团(退团)
            if (Name.getText().toString().equals("踢出团")) {

                // Stops the leader from kicking themselves; the popup is shown for every row,
                // including the leader's own.
                if (arrInfo.get(iDMobile).getIuserid() == AppData.getP_MyInfo().get(0).getIUserId()){
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "自己不能把自己踢出去!", Toast.LENGTH_LONG).show();
                    return;
                }

                new AlertDialog.Builder(Cl_Td_CyLst_Qy.this)

                        .setTitle("踢出成员")
                        .setMessage("是否确认踢出此成员:"+arrInfo.get(iDMobile).getstrUserName()+"?")

                        .setPositiveButton("踢出成员", new DialogInterface.OnClickListener() {

                            // Deletes the member's rows from two tables using one condition built
                            // from the row's team-number string and user id. Only the first delete
                            // answers with message 2, which reloads the list. A system message
                            // then tells the member they were removed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //条件
                                String Sql_Condition = s0.encrypt("and tdbh=" + arrInfo.get(iDMobile).getstrTdBh()+" and yhid="+String.valueOf(arrInfo.get(iDMobile).getIuserid()));
                                //我的团队
                                Data_GgDel Md = new Data_GgDel(Sql_Condition, "d37d05393fd263fcc2156b891bedfa9242e3dee25274e9527a23ab7c2f6c01e1", mHandler, 2, 0, AppData.getstrQm(), 0);
                                Md.start();

                                //删除团成员
                                new Data_GgDel(Sql_Condition, "d37d05393fd263fcc2156b891bedfa92c6ee2192d47817a5993b9593a37e4680", mHandler, 0, 0, AppData.getstrQm(), 0).start();

                                //踢出后发送提醒
                                dSysMsg = new Data_SysMsg_Add(
                                        arrInfo.get(iDMobile).getIuserid(),
                                        "团队踢出通知", "您已被团:"+TdMc+"["+String.valueOf(TdNo)+"]清理出团!",
                                        Cl_Td_CyLst_Qy.this,
                                        mHandler, 0, AppData.getstrQm());
                                dSysMsg.start();
                            }
                        })

                        .setNegativeButton("取消", null)

                        .create().show();
            }

            //转让团
            if (Name.getText().toString().equals("转让团")) {

                // Transfer to oneself is refused before the confirmation dialog.
                if (arrInfo.get(iDMobile).getIuserid() == AppData.getP_MyInfo().get(0).getIUserId()){
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "团本身就是您创建的!", Toast.LENGTH_LONG).show();
                    return;
                }

                new AlertDialog.Builder(Cl_Td_CyLst_Qy.this)

                        .setTitle("团队转让")
                        .setMessage("是否确认转让此团至成员: "+arrInfo.get(iDMobile).getstrUserName() + " 名下?")

                        .setPositiveButton("确定转让", new DialogInterface.OnClickListener() {

                            // Sets the creator-id column of the team record to the chosen member
                            // and sends them a notice that they now lead the team.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //移交团管理权限
                                dGgEdit = new Data_GgEdit("d37d05393fd263fcc2156b891bedfa92efe097fb871222a0d7e25a79b72e75cf", s0.encrypt("and tdbh=" + String.valueOf(TdNo)), s0.encrypt("CjrID="+String.valueOf(arrInfo.get(iDMobile).getIuserid())), mHandler, Cl_Td_CyLst_Qy.this, 0, 0, AppData.getstrQm(), 0);
                                dGgEdit.start();

                                dSysMsg = new Data_SysMsg_Add(
                                        arrInfo.get(iDMobile).getIuserid(),
                                        "团队转让通知", "团:"+TdMc+"["+String.valueOf(TdNo)+"]已转让给您,您现在是该团团长!",
                                        Cl_Td_CyLst_Qy.this,
                                        mHandler, 0, AppData.getstrQm());
                                dSysMsg.start();
                            }
                        })

                        .setNegativeButton("取消", null)

                        .create().show();


            }
            //发送礼物
            if (Name.getText().toString().equals("送Ta礼物")) {

                Intent Te_Js  = new Intent();
                // The gift screen receives the member's id and name.
                Te_Js.putExtra("uid", arrInfo.get(iDMobile).getIuserid());
                Te_Js.putExtra("username", arrInfo.get(iDMobile).getstrUserName());

                Te_Js.setClass(Cl_Td_CyLst_Qy.this, Yd_Lst_Lw.class);
                startActivityForResult(Te_Js, 0);

            }


            if (Name.getText().toString().equals("关注Ta") || Name.getText().toString().equals("取消关注")) {
                //点击自己
                if (AppData.getP_MyInfo().get(0).getIUserId() == arrInfo.get(iDMobile).getIuserid()){
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
                    return;
                }

                if (arrInfo.get(iDMobile).getIsfgz() ==0 ){

                    new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), arrInfo.get(iDMobile).getIuserid(), mHandler, 0, AppData.getstrQm()).start();
                    arrInfo.get(iDMobile).setIgzsl(arrInfo.get(iDMobile).getIgzsl()+1);
                    arrInfo.get(iDMobile).setIsfgz(1);
                    //显示菜单
                    ADbase.notifyDataSetChanged();
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "您已关注", Toast.LENGTH_LONG).show();
                } else {
                    //取消关注
                        //表名
                        String Sql_TableName = "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba";
                        //执行单个删除
                        Data_GgDel Md = new Data_GgDel(s0.encrypt( "and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())+" and gzrid="+String.valueOf(arrInfo.get(iDMobile).getIuserid())), Sql_TableName, mHandler, 0, 0, AppData.getstrQm(), 0);
                        Md.start();


                    arrInfo.get(iDMobile).setIgzsl(arrInfo.get(iDMobile).getIgzsl()-1);
                    arrInfo.get(iDMobile).setIsfgz(0);
                        //显示菜单
                    ADbase.notifyDataSetChanged();
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "您已取消关注", Toast.LENGTH_LONG).show();
                }

            }

            //添加为好友
            if (Name.getText().toString().equals("加为好友")) {

                //点击自己
                if (AppData.getP_MyInfo().get(0).getIUserId() == arrInfo.get(iDMobile).getIuserid()){
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "自己不需要加自己为好友!", Toast.LENGTH_LONG).show();
                    return;
                }


                // Skips the dialog when the list row already marks the member as a friend
                // (getIsfhy 1). A pending request is caught later by the server check in message
                // 35.
                if (arrInfo.get(iDMobile).getIsfhy() == 1){
                    Toast.makeText(Cl_Td_CyLst_Qy.this, "对方已是您的好友,无需重复加入!",  Toast.LENGTH_LONG).show();
                    return;
                }

                //记录对方的头像和所在地
                Y_Yh_Ico = arrInfo.get(iDMobile).getstrUserTx();
                // The member's details are snapshotted into fields because the dialog's views and
                // case 35 use them after this method returns.
                Y_Yh_Name = arrInfo.get(iDMobile).getstrUserName();
                Y_Yh_Sf = arrInfo.get(iDMobile).getstrSf();
                Y_Yh_Cs = arrInfo.get(iDMobile).getstrCs();
                textEntryView = LayoutInflater.from(Cl_Td_CyLst_Qy.this).inflate(R.layout.cl_gxaddqr_cy, null);

                lblUserNc = (TextView) textEntryView.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
                Img_Tx = (ImageView) textEntryView.findViewById(R.id.cl_GxAddQr_A_imgTx);
                txtDhHm = (EditText) textEntryView.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
                txtSsCs = (EditText) textEntryView.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
                ImgWzXyZk = (ImageView) textEntryView.findViewById(R.id.cl_GxAddQr_A_imgWzGx);

                lblDhHm = (TextView) textEntryView.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
                lblSsCs = (TextView) textEntryView.findViewById(R.id.cl_GxAddQr_A_lblSsCs);

                // getP_Bgxms picks the wording of the two organisation labels: true gives class
                // and faculty names, false gives department and office names.
                if (AppData.getP_Bgxms() == true){
                    lblSsCs.setText("班级名称");
                        lblDhHm.setText("院系名称");
                } else {
                    lblSsCs.setText("部门名称");
                    lblDhHm.setText("处室名称");
                }

                txtDhHm.setText(Y_Yh_Sf);
                txtSsCs.setText(Y_Yh_Cs);

                // Reset every time the dialog opens, so a toggle from an earlier dialog does not
                // carry over.
                CHECKWZ = 1;


                // An empty avatar name shows the default picture. Otherwise the stored name is
                // appended to the image host prefix to form the URL.
                if (Y_Yh_Ico.equals("")){
                    Img_Tx.setImageResource(R.drawable.t_myinfo_tx_mr);
                } else {

                    //显示图像
                    display_Id_Img("http://img.example:8803/"+Y_Yh_Ico, Img_Tx);
                }

                //昵称
                lblUserNc.setText(Y_Yh_Name);


                // Each tap flips CHECKWZ between 1 and 0 and swaps the icon to match. Only the
                // value at confirmation time is used.
                ImgWzXyZk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //显示位置

                        if (CHECKWZ == 1){
                            ImgWzXyZk.setImageResource(R.drawable.t_gg_qx10);
                            CHECKWZ = 0;
                        } else {
                            ImgWzXyZk.setImageResource(R.drawable.t_gg_qx11);
                            CHECKWZ = 1;
                        }
                    }});

                //添加好友对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(Cl_Td_CyLst_Qy.this);

                // Not cancelable, so only the two buttons close it.
                builder.setTitle("添加Ta为好友")
                        .setView(textEntryView)
                        .setCancelable(false)
                        .setPositiveButton("确定", (new  DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {

                                // Captures the target id in iUserID for case 35, then asks the
                                // server for the current friend status. The request itself is sent
                                // only if that reply is -1.
                                iUserID = arrInfo.get(iDMobile).getIuserid();
                                th_PdSfHy = new Data_PdSfHy( Cl_Td_CyLst_Qy.this, AppData.getP_MyInfo().get(0).getIUserId(), arrInfo.get(iDMobile).getIuserid(), 35, mHandler,AppData.getstrQm());
                                th_PdSfHy.start();
                                dialog1.dismiss();
                            }
                        }))
                        .setNegativeButton("取消", null);

                dialog = builder.create();
                // 显示对话框
                dialog.show();
            }
        }
    }

    /**
     * Id of the member in the pending add-friend request; set on confirmation and read in case 35.
     */
    private int iUserID = 0;//加好友的对方用户ID


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * On Lollipop and later, clears the translucent flag, lays content under the status bar, and
     * draws a transparent bar. On KitKat, where setStatusBarColor is unavailable, it falls back to
     * the translucent-status flag.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    // 加载数据列表
    class Adpbase extends BaseAdapter {
        private String strTdMc;
        private int mAllMobile;
        private int mPosition;
        private String strNote;
        private Item_TdInfo_Cy mUser = null;
        private ViewHolder mHolder = null;
        private ArrayList<Item_TdInfo_Cy> mArrInfo = new ArrayList<Item_TdInfo_Cy>();
        public Handler mHandler = new Handler();
        private Context context;

        private long mUserID;
        private long mCjrID;

        /**
         * Keeps a reference to the caller's list rather than a copy, so edits to those member
         * objects appear after notifyDataSetChanged.
         */
        public Adpbase(Context context, ArrayList<Item_TdInfo_Cy> arr, long UserID, long CjrID, Handler myHandler) {
            this.context = context;
            this.mArrInfo = arr;
            this.mUserID = UserID;
            this.mCjrID = CjrID;
        }

        @Override
        public int getCount() {
            // The row count follows the held list; case 1 finishes the screen before building an
            // adapter over an empty one.
            return mArrInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrInfo.get(position);
        }

        /**
         * Inflates and caches views only for new rows; recycled rows reuse the holder stored in
         * their tag. Every visible property must therefore be set on each call, or a recycled row
         * would keep the previous member's state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.cl_tycy_lst_item_a, null);
                mHolder.lblName = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblName);
                mHolder.lblTel = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblTel);
                mHolder.lblNote = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblNote);
                mHolder.lblRq = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblRq);
                mHolder.Cl_TdCy_Lst_Item_A_imgTx = (ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_imgTx);
                mHolder.Cl_TdCy_Lst_Item_A_ImgXb = (ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_ImgXb);
                mHolder.Cl_TdCy_Lst_Item_A_lblGxWz = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblGxWz);
                mHolder.relativeLayout2 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
                mHolder.Cl_TdCy_Lst_Item_A_lblZxBs = (TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_A_lblZxBs);


                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            mUser = mArrInfo.get(position);

            // The online marker shows only when getIisonline is 1; any other value hides it.
            if (mUser.getIisonline() == 1){
                //展示

                mHolder.Cl_TdCy_Lst_Item_A_lblZxBs.setVisibility(View.VISIBLE);
            } else {
                //不展示
                mHolder.Cl_TdCy_Lst_Item_A_lblZxBs.setVisibility(View.GONE);
            }
            //团长名字标红
            if (CreateUid == mUser.getIuserid()){

                // The creator's row gets a "(团长)" suffix and red text. Others are reset to black
                // so that recycled rows lose the red colour.
                mHolder.lblName.setText(mUser.getstrUserName()+"(团长)");
                mHolder.lblName.setTextColor(ContextCompat.getColor(context, R.color.red));
            } else {
                mHolder.lblName.setText(mUser.getstrUserName());
                mHolder.lblName.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

            // The lblGxWz marker is visible only when getIyxjk is 1.
            if (mUser.getIyxjk() ==1){
                //展示
                mHolder.Cl_TdCy_Lst_Item_A_lblGxWz.setVisibility(View.VISIBLE);
            } else {
                //不展示
                mHolder.Cl_TdCy_Lst_Item_A_lblGxWz.setVisibility(View.GONE);
            }

            String str_userZtHy = "";

            // The first organisation part comes from the signed-in user's getstrGxJc, not from the
            // row's member. The member supplies the other two, giving e.g. "组织：A / B / C".
            String str_YxBJ = AppData.getP_MyInfo().get(0).getstrGxJc();
            String strYxBj = "组织："+str_YxBJ + " / " + mUser.getstrYx() + " / " + mUser.getstrBj();

            if (strYxBj.equals("")){

                strYxBj = "未加入任何组织";
            }

            str_userZtHy = strYxBj;


            mHolder.lblNote.setText(str_userZtHy);

            // Here the stored avatar string is used as the full image URL, while the add-friend
            // dialog prefixes a host to it.
            if (mUser.getstrUserTx().equals("")){
                mHolder.Cl_TdCy_Lst_Item_A_imgTx.setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                //显示图片


                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.t_gg_loading7)
                        .showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(
                        mUser.getstrUserTx(),
                        mHolder.Cl_TdCy_Lst_Item_A_imgTx, options);

            }

            // Exactly "男" selects the male icon. Any other value, including an empty string, shows
            // the other icon.
            if (mUser.getstrUserSex().equals("男")){

                //显示图片
                mHolder.Cl_TdCy_Lst_Item_A_ImgXb.setImageResource(R.drawable.t_usersex_man);
            } else {
                mHolder.Cl_TdCy_Lst_Item_A_ImgXb.setImageResource(R.drawable.t_usersex_gril);
            }


            mHolder.lblTel.setText("TEL:  " + mUser.getstrUserLxDh());

            // Two lines: province and city, then the last-online text from the server.
            mHolder.lblRq.setText("所在地："+mUser.getstrSf()+" / "+mUser.getstrCs()+"\n上线情况："+mUser.getstrZxQk());

            // The position is stored in the tag at bind time because the row view may be recycled
            // for another position. The click reads it back, so it always refers to the member
            // currently shown.
            mHolder.relativeLayout2.setTag(position);
            mHolder.relativeLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout btis = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
                    Message Msg = new Message();
                    Msg.what = 33;
                    // Sends the position as arg1 of message 33, which saves it in iDMobile and
                    // opens the member popup.
                    Msg.arg1 = Integer.parseInt(btis.getTag().toString());
                    Cl_Td_CyLst_Qy.this.mHandler.sendMessage(Msg);
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id; rows carry no other stable key.
            return position;
        }
    }

    /**
     * Index into arrInfo of the last tapped row, set by message 33, and 0 before any tap. The
     * dissolve and leave deletes also pass it as an argument.
     */
    private int iDMobile = 0;//当前选中的成员序号

    //判断权限
    private boolean ensureLocationPermissions(){
        //申请权限
        mPermissionList.clear();

        // Collects only the permissions that are not yet granted into mPermissionList.
        for (int i = 0;i<PERMISSIONS_LOCATION.length;i++){
            if(ContextCompat.checkSelfPermission(this,PERMISSIONS_LOCATION[i])!= PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(PERMISSIONS_LOCATION[i]);
            }
        }
        // If anything is missing, it requests the whole pair with code 100 rather than only the
        // missing ones, and returns false. It returns true only when both are already granted.
        if (mPermissionList.size()>0){
            ActivityCompat.requestPermissions(this,PERMISSIONS_LOCATION,mRequestCode);
            return false;
        }
        return true;

    }
}
