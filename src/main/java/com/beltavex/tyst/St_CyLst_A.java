/*
 * Shows one club's member roster and the club's action menus, built from the Item_StName passed in
 * the launching intent under "item". onCreate wires the views and popups, then starts background
 * loaders: the member list (message 1), club settings (13, which chains to area points on 131) and
 * counters (52). Each loader reports back through mHandler using those message codes. Grid,
 * list-row and popup clicks turn into intents or further handler messages. The handler and the
 * popup-menu click listener share selectedIndex, so a row's menu must be opened (message 33 or 17)
 * before its menu action runs. Which menus appear depends on whether the signed-in user's id
 * equals the club's IFzlsId (the responsible teacher). A registered broadcast receiver fetches a
 * token and then sends a notice to each member that has a server id.
 */
package com.beltavex.tyst;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.gift.Yd_Lst_Lw;
import com.obderen.qy.Map_Zzdw;
import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StName;
import com.belvotia.tyst.Item_St_Cy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.Yd_Stu_Page;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Adp_MoreMenu_E;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * One screen per club: most state lives in the fields below and is replaced, not patched, whenever
 * a loader finishes or the search keyword changes.
 */
public class St_CyLst_A extends Activity {
    /**
     * Request code for every location permission request made by the three request helpers below;
     * the call-phone request uses 101 instead.
     */
    private final int requestCode = 100;
    /**
     * Permission sets checked before opening the member map. The background set adds
     * ACCESS_BACKGROUND_LOCATION and is used from Android Q on; the other two hold the same pair
     * of permissions.
     */
    private static String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    private static String[] fineLocationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    private static String[] backgroundLocationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION"};

    /**
     * Full roster from the last load, with the signed-in user moved to index 0 by message 1; the
     * search filter reads from here.
     */
    private ArrayList<Item_St_Cy> memberList;
    /**
     * List the ListView adapter shows, so row positions and selectedIndex index into this list,
     * not into memberList.
     */
    private ArrayList<Item_St_Cy> filteredList;

    /**
     * Adapter for the six-column main grid; it is built once in onCreate from either the owner or
     * the non-owner arrays.
     */
    private Adp_MoreMenu_E menuAdapter;
    /**
     * Labels of the "更多" popup for a user who is not the teacher. Each label array runs parallel
     * to the icon and badge arrays after it, and click handlers match on these exact strings.
     */
    private String[] nonOwnerMoreTexts = {"成员位置","俱乐部简介","致电老师","我的设置"};

    private int[] nonOwnerMoreIcons = {R.drawable.t_mainmenu_xs_tyk2,R.drawable.t_mainmenu_xs_mpsq,
            R.drawable.t_mainmenu_xs_qgjx,R.drawable.t_mainmenu_ls_pbgl};
    private int[] nonOwnerMoreBadges = {0, 0, 0, 0};
    /**
     * Labels of the "更多" popup for the teacher; the popup width is derived from this array's
     * length.
     */
    private String[] ownerMoreTexts = {"俱乐部编辑","成员位置","教学资源","教学笔记","我的设置"};
    private int[] ownerMoreIcons = {R.drawable.t_gg_menu_qt331,R.drawable.t_gg_menu_qt39,
            R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_like31,R.drawable.t_gg_menu_sbgh};
    private int[] ownerMoreBadges = {0, 0, 0, 0, 0};

    /**
     * Main grid entries for ordinary members; message 52 writes counts into mainGridBadges at
     * indices 1 to 4.
     */
    private String[] mainGridTexts = {"训练打卡","训练任务","教学资源","教学笔记","俱乐部新闻","更多"};
    private int[] mainGridIcons = {R.drawable.t_yjadd_dd,R.drawable.t_mymenu_wdbhqjl,
            R.drawable.t_menu_zz1,R.drawable.t_msg_fx1,R.drawable.t_mymenu_xtxx, R.drawable.t_mymenu_gyrj};
    private int[] mainGridBadges = {0, 0, 0, 0, 0, 0};
    /**
     * Main grid entries for the teacher; message 52 writes counts into ownerMainBadges at indices
     * 1, 2 and 4.
     */
    private String[] ownerMainTexts = {"训练打卡","打卡申诉审核","训练任务","历史打卡","打卡规则","更多"};
    private int[] ownerMainIcons = {R.drawable.t_mymenu_infoedit, R.drawable.t_mymenu_wdbhqjl,
            R.drawable.t_mymenu_gywm,
            R.drawable.t_mymenu_wdbxfjl,R.drawable.t_mymenu_qxsz, R.drawable.t_mymenu_gyrj};
    private int[] ownerMainBadges = {0, 0, 0, 0, 0, 0};

    /**
     * Row menu shown by message 33 when the viewer is not the teacher.
     */
    private String[] talkMenuTexts = {"飞信Ta","Ta的主页","送Ta礼物"};
    private int[] talkMenuIcons = {R.drawable.t_gg_menu_msg3,R.drawable.t_gg_menu_qt321,
            R.drawable.t_gg_menu_qt3};
    private int[] talkMenuBadges = {0, 0, 0, 0, 0, 0};

    /**
     * Row menu shown by message 33 when the viewer is the teacher; it adds check-in records and
     * removing a member.
     */
    private String[] memberMenuTexts = {"打卡记录","飞信Ta","Ta的主页","送Ta礼物","踢出成员"};
    private int[] memberMenuIcons = {R.drawable.t_gg_menu_qt336,R.drawable.t_gg_menu_msg3,
            R.drawable.t_gg_menu_qt321,R.drawable.t_gg_menu_qt3,R.drawable.t_gg_menu_del31};
    private int[] memberMenuBadges = {0, 0, 0, 0, 0, 0};


    private RelativeLayout joinShareLayout;
    private RelativeLayout photoLayout;
    private TextView memberCountLabel;
    /**
     * Entry of the signed-in user, taken out of memberList and reinserted at the front by message
     * 1.
     */
    private Item_St_Cy selfItem;
    /**
     * Entry whose IisStDz flag is 1, set only when leaderIndex becomes non-negative.
     */
    private Item_St_Cy teamLeaderItem;
    private Item_StName team;
    /**
     * Position of the signed-in user in the freshly loaded list; reset to 0 after that entry is
     * moved to the front.
     */
    private int selfIndex = 0;
    /**
     * Stays -1 until a loaded member has IisStDz equal to 1; the rules screen uses this to choose
     * between showing a leader's name and a "not set" text.
     */
    private int leaderIndex = -1;
    public MyApplication AppData;
    private ListView listView;
    private TextView titleLabel;
    private Data_StCyLst memberLoader;
    private TextView searchLabel;
    private ImageView closeSearchIcon;
    private GridView memberGrid;
    private TextView teacherInfoLabel;
    private TextView rulesLabel;
    /**
     * Area polygon points, replaced when message 131 arrives and copied into the shared profile
     * before the map screens open.
     */
    private ArrayList<LatLng> areaPoints = new ArrayList<LatLng>();
    /**
     * Settings loader; it is non-null from onCreate on, so the location branches always read Icjsz
     * and Iyjid from it, whether or not message 13 has arrived yet.
     */
    private Data_GetStSet stSetData;
    private Data_GetStMyTj statData;
    private Data_GetYjGIS yjData;
    private Context context;
    private TextView joinShareLabel;
    private ImageView backButton;
    private TextView extraLabel;
    /**
     * Current search text; an empty string means no filter.
     */
    private String searchKeyword = "";
    private View photoView;
    private ImageView photoImage;
    /**
     * Row chosen by the last message 33 or 17; the popup menu actions and the delete confirmation
     * read it later.
     */
    private int selectedIndex = 0;
    private GridView moreMenuGrid;
    private TextView moreMenuCancel;

    /**
     * Layout that holds the bottom popup grid; the same grid is refilled for the "更多" menu and for
     * each row menu.
     */
    private View listMenuView;
    private PopupWindow moreMenuPopup;
    private PopupWindow photoPopup;
    private View deleteDialogView;
    private PopupWindow deletePopup;
    private Adp_MoreMenu moreMenuAdapter;

    private Adpbase memberAdapter;
    private TextView deleteMsgLabel;
    private TextView deleteTitleLabel;
    private TextView deleteOkLabel;
    private TextView deleteCancelLabel;

   private ImageView tzIcon;
    private TextView tzBadge;

    /**
     * Encrypts the SQL-like condition strings that are passed to the loaders and the delete task.
     */
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Looked up by field name in getView to turn a member's title string into a drawable resource
     * id.
     */
    private Class drawableClass = R.drawable.class;

    private Data_GetTzTok tokenLoader;
   private String tempText = "";
    private String cyId = "";
    /**
     * Token fetched by tokenLoader; messages 501 and 502 read it before sending notices.
     */
    private String tzToken = "";
    /**
     * Title taken from the broadcast's "bt" extra, used as a line of each outgoing notice.
     */
    private String broadcastTitle = "";
    private AlertDialog callDialog;

    /**
     * Scratch list reused by each permission helper; it is cleared at the start of every check.
     */
    private List<String> missingPermissions = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState0) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState0);
        setContentView(R.layout.cl_tdcy_lst_b);
        AppData = ((MyApplication) getApplication());
        memberList = new ArrayList<Item_St_Cy>();
        filteredList = new ArrayList<Item_St_Cy>();
        context = this;
        // 设置全透明状态栏
        setStatusBarFullTransparent();
        // 设置状态栏字体为深色（防止在浅色背景状态下不可见）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the system UI flags set by setStatusBarFullTransparent, so on M and
            // later LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is added to keep dark icons
            // readable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Every later getter call on team assumes the launching intent carried this extra.
        this.team = (Item_StName) this.getIntent().getSerializableExtra("item");

        this.backButton = (ImageView) this.findViewById(R.id.Cl_tdcy_B_ImgIco);
        this.tzBadge= (TextView) this.findViewById(R.id.Cl_tdcy_B_lblTzSl);
        this.tzBadge.setVisibility(View.GONE);
        this.searchLabel = (TextView) this.findViewById(R.id.Cl_tdcy_B_lblSearch);
        // Opens the search screen. It sends back result code 111 with a "search" extra, and
        // onActivityResult applies that as the filter.
        this.searchLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent0 = new Intent();
                Intent0.putExtra("ifh", 111);
                Intent0.setClass(St_CyLst_A.this, Gg_Search.class);
                St_CyLst_A.this.startActivityForResult(Intent0, 0);
            }
        });
        this.closeSearchIcon = (ImageView) this.findViewById(R.id.Cl_tdcy_B_ImgClose);
        this.closeSearchIcon.setVisibility(View.GONE);
        // Clearing the search rebuilds the list from memberList with an empty keyword, which keeps
        // every member.
        this.closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                St_CyLst_A.this.closeSearchIcon.setVisibility(View.GONE);
                St_CyLst_A.this.searchKeyword = "";
                St_CyLst_A.this.filterMembers(St_CyLst_A.this.searchKeyword);
                St_CyLst_A.this.searchLabel.setText("");
            }
        });
        this.titleLabel = (TextView) this.findViewById(R.id.Cl_tdcy_B_txtName);
        // Title, teacher line and rules text are filled from the intent's team object only once; a
        // later edit screen doesn't update them here.
        this.titleLabel.setText(this.team.getstrStMc());
        this.teacherInfoLabel= (TextView) this.findViewById(R.id.cl_tdcy_B_lblTdLxr);
        this.rulesLabel= (TextView) this.findViewById(R.id.cl_tdcy_B_lblDkSm);
        this.tzIcon= (ImageView) this.findViewById(R.id.Cl_tdcy_B_ImgTz);
        this.teacherInfoLabel.setText("负责老师："+this.team.getstrStFzLs()+"   联系人："+this.team.getstrStLxr()+"  电话："+this.team.getstrStLxDh());
        this.memberCountLabel = (TextView) this.findViewById(R.id.Cl_tdcy_B_lblTdRs);
        this.joinShareLayout=(RelativeLayout) this.findViewById(R.id.cl_tdcy_B_RelCyJrSh);
        this.joinShareLayout.setVisibility(View.GONE);
        this.joinShareLabel=(TextView) this.findViewById(R.id.cl_tdcy_B_lblCyJrSh);
        // Opens the join-request review list; the layout holding this label only appears when
        // message 52 reports pending requests.
        this.joinShareLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent0 = new Intent();
                Intent0.putExtra("gid", St_CyLst_A.this.team.getId());
                Intent0.setClass(St_CyLst_A.this, St_JrSh_Lst.class);
                St_CyLst_A.this.startActivityForResult(Intent0, 0);
            }
        });
        // Opens the club notice list. opt is 1 when the signed-in user is the teacher and 0
        // otherwise, the same rule used for the task list.
        this.tzIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent0 = new Intent();
                Intent0.putExtra("tdno", St_CyLst_A.this.team.getId());
                Intent0.putExtra("tdmc", St_CyLst_A.this.team.getstrStMc());
                if (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId() == St_CyLst_A.this.team.getIFzlsId()) {
                    Intent0.putExtra("opt", 1);
                } else {
                    Intent0.putExtra("opt", 0);
                }
                Intent0.setClass(St_CyLst_A.this, St_Gg_Lst.class);
                St_CyLst_A.this.startActivityForResult(Intent0, 0);
            }
        });
        // Passes the displayed rules text and contact lines to the rules screen. The teacher's
        // phone is included only when IisViewLsDh is 1.
        this.rulesLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent Intent0 = new Intent();
                Intent0.putExtra("stmc", St_CyLst_A.this.team.getstrStMc());
                Intent0.putExtra("gid", St_CyLst_A.this.team.getId());
                Intent0.putExtra("base", St_CyLst_A.this.rulesLabel.getText().toString());
                Intent0.putExtra("fzr", St_CyLst_A.this.team.getIisViewLsDh() == 1
                        ? "负责老师：" + St_CyLst_A.this.team.getstrStFzLs() + "  电话：" + St_CyLst_A.this.team.getstrStFzLsLxDh()
                        : "负责老师：" + St_CyLst_A.this.team.getstrStFzLs());
                Intent0.putExtra("lxr", St_CyLst_A.this.team.getstrStLxr() + "  电话：" + St_CyLst_A.this.team.getstrStLxDh());
                // leaderIndex is only non-negative after message 1 has found a member flagged as
                // leader; before the first load, this always takes the "not set" branch.
                if (St_CyLst_A.this.leaderIndex >= 0) {
                    Intent0.putExtra("jlbdz", "俱乐部队长：" + St_CyLst_A.this.teamLeaderItem.getstrUserName());
                } else {
                    Intent0.putExtra("jlbdz", "俱乐部队长：还未设置");
                }
                Intent0.setClass(St_CyLst_A.this.context, St_StDkSm.class);
                St_CyLst_A.this.startActivityForResult(Intent0, 0);
            }
        });
        this.memberGrid= (GridView) this.findViewById(R.id.Cl_tdcy_B_Gv);
        // Six columns match the six entries of both main-grid label arrays, so each grid stays on
        // a single row.
        this.memberGrid.setNumColumns(6);
        // The teacher gets the review, history and rules entries; everyone else gets the
        // resources, notes and news entries.
        if (AppData.getP_MyInfo().get(0).getIUserId() == this.team.getIFzlsId()) {
            this.menuAdapter = new Adp_MoreMenu_E(St_CyLst_A.this, this.ownerMainTexts, this.ownerMainIcons,
                    this.ownerMainBadges);
        } else {
            this.menuAdapter = new Adp_MoreMenu_E(St_CyLst_A.this,this.mainGridTexts, this.mainGridIcons, this.mainGridBadges);
        }
        this.memberGrid.setAdapter(this.menuAdapter);
        // Dispatch goes by the tapped cell's title text rather than its position, so the owner and
        // non-owner grids share one listener; renaming a label in the arrays disables its branch.
        this.memberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View myView, int position0, long id) {
                // title
                TextView titleLabel2 = (TextView) myView.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent1 = new Intent();
                // Check-in screen receives the club id, minimum exercise minutes, date range and
                // the flags that control whether check-in is allowed.
                if (titleLabel2.getText().toString().equals("训练打卡")) {
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("zssc",St_CyLst_A.this.team.getIzsydsc());
                    intent1.putExtra("dkqsrq",St_CyLst_A.this.team.getstrDkQsRq());
                    intent1.putExtra("dkjsrq",St_CyLst_A.this.team.getstrDkJsRq());
                    intent1.putExtra("isrqfw", St_CyLst_A.this.team.getIisdkfw());
                    intent1.putExtra("isdk",St_CyLst_A.this.team.getIisdk());
                    intent1.putExtra("lswxid",St_CyLst_A.this.team.getstrGzHId());
                    intent1.setClass(St_CyLst_A.this, St_Qd_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Task list receives opt 1 only for the teacher, the same rule as the notice icon.
                if (titleLabel2.getText().toString().equals("训练任务")) {
                    intent1.putExtra("tdno", St_CyLst_A.this.team.getId());
                    intent1.putExtra("tdmc", St_CyLst_A.this.team.getstrStMc());
                    if (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId() == St_CyLst_A.this.team.getIFzlsId()) {
                        intent1.putExtra("opt", 1);
                    } else {
                        intent1.putExtra("opt", 0);
                    }
                    intent1.setClass(St_CyLst_A.this, St_Rw_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("历史打卡")) {
                    intent1.putExtra("gid", St_CyLst_A.this.team.getId());
                    intent1.setClass(St_CyLst_A.this, St_HisQd_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Appeal review receives the same date range and minimum minutes as the check-in
                // screen, but none of the check-in flags.
                if (titleLabel2.getText().toString().equals("打卡申诉审核")) {
                    intent1.putExtra("gid", St_CyLst_A.this.team.getId());
                    intent1.putExtra("zssc", St_CyLst_A.this.team.getIzsydsc());
                    intent1.putExtra("dkqsrq", St_CyLst_A.this.team.getstrDkQsRq());
                    intent1.putExtra("dkjsrq", St_CyLst_A.this.team.getstrDkJsRq());
                    intent1.setClass(St_CyLst_A.this, St_QdSs_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("俱乐部编辑")) {
                    intent1.putExtra("item", St_CyLst_A.this.team);
                    intent1.setClass(St_CyLst_A.this, St_Edit.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("打卡规则")) {
                    intent1.putExtra("tdno", St_CyLst_A.this.team.getId());
                    intent1.putExtra("tdmc", St_CyLst_A.this.team.getstrStMc());
                    intent1.setClass(St_CyLst_A.this, St_DkGz_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // The three content lists share one screen and are told apart only by the fxlx
                // string; ulx is always 1 here.
                if (titleLabel2.getText().toString().equals("教学资源")) {
                    intent1.putExtra("fxlx", "教学资源");
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("ulx",1);
                    intent1.setClass(St_CyLst_A.this, St_Xx_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("教学笔记")) {
                    intent1.putExtra("fxlx", "教学笔记");
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("ulx",1);
                    intent1.setClass(St_CyLst_A.this, St_Xx_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("俱乐部新闻")) {
                    intent1.putExtra("fxlx", "俱乐部新闻");
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("ulx",1);
                    intent1.setClass(St_CyLst_A.this, St_Xx_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Sizes the popup grid to one 80-unit cell per item, scaled by the profile's
                // FblXs. For example, 5 owner items with FblXs 2.0 give a width of 5*80*2.0 = 800
                // and a height of 160.
                if (titleLabel2.getText().toString().equals("更多")) {
                    RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) St_CyLst_A.this.moreMenuGrid.getLayoutParams();
                    l1.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                    if (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId() == St_CyLst_A.this.team.getIFzlsId()) {

                        // 设置Grid列数
                        St_CyLst_A.this.moreMenuGrid.setNumColumns(St_CyLst_A.this.ownerMoreTexts.length);
                        l1.width = (int) (St_CyLst_A.this.ownerMoreTexts.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                        St_CyLst_A.this.moreMenuGrid.setLayoutParams(l1);
                        // 更新适配器
                        St_CyLst_A.this.moreMenuAdapter = new Adp_MoreMenu(St_CyLst_A.this.context,
                                St_CyLst_A.this.ownerMoreTexts, St_CyLst_A.this.ownerMoreIcons, St_CyLst_A.this.ownerMoreBadges);
                    } else {

                        // 设置Grid列数
                        St_CyLst_A.this.moreMenuGrid.setNumColumns(St_CyLst_A.this.nonOwnerMoreTexts.length);
                        l1.width = (int) (St_CyLst_A.this.nonOwnerMoreTexts.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                        St_CyLst_A.this.moreMenuGrid.setLayoutParams(l1);
                        // 更新适配器
                        St_CyLst_A.this.moreMenuAdapter = new Adp_MoreMenu(St_CyLst_A.this.context,
                                St_CyLst_A.this.nonOwnerMoreTexts, St_CyLst_A.this.nonOwnerMoreIcons, St_CyLst_A.this.nonOwnerMoreBadges);
                    }
                    // The adapter is set after the layout params so the grid lays out the new
                    // column count and width on its next pass.
                    St_CyLst_A.this.moreMenuGrid.setAdapter(St_CyLst_A.this.moreMenuAdapter);
                    int x = 0;
                    int y = 0;
                    // The x and y offsets are zero, so the popup sits at the bottom edge of the
                    // window.
                    St_CyLst_A.this.moreMenuPopup.showAtLocation(St_CyLst_A.this.listMenuView, Gravity.BOTTOM, x, y);
                }
                // Before Q the coarse and fine pair is enough; from Q on, background location is
                // also required. A false result means a request dialog was just started, so the
                // tap is dropped with a toast and the user must tap again after granting.
                if (titleLabel2.getText().toString().equals("成员位置")) {
                    //先检查定位授权
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (!St_CyLst_A.this.checkFineLocation()) {
                            Toast.makeText(St_CyLst_A.this, "保存前请先开启悦步健身GPS定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {

                        if (!St_CyLst_A.this.checkBackgroundLocation()) {
                            Toast.makeText(St_CyLst_A.this, "保存前请先开启悦步健身GPS定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // With a named club, the area points and the two settings values are pushed
                    // into the shared profile for the map screen to read. With an empty name, the
                    // profile is reset to an empty area and zeros.
                    if (!St_CyLst_A.this.team.getstrStMc().equals("")) {
                        if (St_CyLst_A.this.stSetData != null) {
                            AppData.getP_MyInfo().get(0).setArrTdYj(St_CyLst_A.this.areaPoints);
                            AppData.getP_MyInfo().get(0).setItdcj(St_CyLst_A.this.stSetData.getIcjsz());
                            AppData.getP_MyInfo().get(0).setItdyj(St_CyLst_A.this.stSetData.getIyjid());
                        }
                    } else {
                        St_CyLst_A.this.areaPoints = new ArrayList<LatLng>();
                        AppData.getP_MyInfo().get(0).setArrTdYj(St_CyLst_A.this.areaPoints);
                        AppData.getP_MyInfo().get(0).setItdcj(0);
                        AppData.getP_MyInfo().get(0).setItdyj(0);

                    }
                    Intent intent2 = new Intent();
                    intent2.putExtra("tdno", St_CyLst_A.this.team.getId());
                    intent2.putExtra("tdname", St_CyLst_A.this.team.getstrStMc());
                    // This grid entry opens Map_Stdw directly. The popup-menu entry with the same
                    // label opens Map_Zzdw instead, and only when a member id string is present.
                    intent2.setClass(St_CyLst_A.this, Map_Stdw.class);
                    St_CyLst_A.this.startActivityForResult(intent2, 0);

                }
            }
        });
        this.listView = (ListView) this.findViewById(R.id.Cl_tdcy_B_Lv);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                St_CyLst_A.this.finish();
            }
        });

        // Inflated once and reused. The popup is focusable and has a background so that taps
        // outside it and the back key dismiss it.
        this.listMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        this.moreMenuPopup = new PopupWindow(this.listMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.moreMenuPopup.setFocusable(true);
        this.moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        this.moreMenuGrid = (GridView) this.listMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        this.moreMenuCancel = (TextView) this.listMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        this.moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                St_CyLst_A.this.moreMenuPopup.dismiss();
            }
        });
        // Dismisses first so the popup is gone before any new screen or dialog appears. Dispatch
        // is by title text, as in the main grid.
        this.moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View myView, int position0, long id) {
                St_CyLst_A.this.moreMenuPopup.dismiss();
                // title
                TextView titleLabel2 = (TextView) myView.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent1 = new Intent();
                // checkCallPermission returns false when it has just asked for CALL_PHONE, so the
                // first tap only asks; any exception in this block shows a failure toast instead
                // of crashing.
                if (titleLabel2.getText().toString().equals("致电老师")) {
                    try {
                        if (St_CyLst_A.this.checkCallPermission()) {
                            // Dialing needs both the visibility flag set to 1 and a non-empty
                            // teacher number.
                            if (St_CyLst_A.this.team.getIisViewLsDh() != 1 || St_CyLst_A.this.team.getstrStFzLsLxDh().equals("")) {
                                Toast.makeText(St_CyLst_A.this, "俱乐部负责老师未公开联系电话，无法直接拨打!", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The button labelled confirm is set as the negative button and is the
                            // only one that dials; the positive button, labelled cancel, has no
                            // listener and just closes the dialog.
                            St_CyLst_A.this.callDialog = new AlertDialog.Builder(St_CyLst_A.this.context)
                                    .setTitle("询问")
                                    // 设置对话框标题
                                    .setMessage("您确定要致电俱乐部负责老师：" + St_CyLst_A.this.team.getstrStFzLs() + " ?")
                                    // 设置显示的内容
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent intent = new Intent();
                                            intent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + St_CyLst_A.this.team.getstrStFzLsLxDh());
                                            intent.setData(data);
                                            St_CyLst_A.this.startActivityForResult(intent, 1);
                                        }
                                    }).setPositiveButton("取消", null).create();
                            St_CyLst_A.this.callDialog.show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(St_CyLst_A.this, "联系俱乐部负责老师失败!", Toast.LENGTH_LONG).show();
                    }
                }

                // Dials the member at selectedIndex in memberList; a missing permission or a
                // failed start only produces a toast.
                if (titleLabel2.getText().toString().equals("致电Ta")) {
                    try {
                        if (St_CyLst_A.this.checkCallPermission()) {
                            intent1 = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + St_CyLst_A.this.memberList.get(St_CyLst_A.this.selectedIndex).getstrUserLxDh());
                            intent1.setData(data);
                            startActivityForResult(intent1, 1);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(St_CyLst_A.this, "请在安卓系统设置里面，开启悦步健身的电话拨打权限!", Toast.LENGTH_LONG).show();
                    }
                }
                // Opens the message composer addressed to the chosen member, with source tag fxly
                // 4 and a fixed "from team" label.
                if(titleLabel2.getText().toString().equals("飞信Ta")){
                    intent1.putExtra("jsrid", St_CyLst_A.this.memberList.get(selectedIndex).getIuserid());
                    intent1.putExtra("jsrname", St_CyLst_A.this.memberList.get(selectedIndex).getstrUserName());
                    intent1.putExtra("jsrsex", St_CyLst_A.this.memberList.get(selectedIndex).getstrUserSex());
                    intent1.putExtra("jsrtx", St_CyLst_A.this.memberList.get(selectedIndex).getstrUserTx());
                    intent1.putExtra("jsrly", "来自团队");
                    intent1.putExtra("fxly", 4);
                    intent1.setClass(St_CyLst_A.this, Yd_Fx_Add.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("教学资源")) {
                    intent1.putExtra("fxlx", "教学资源");
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("ulx",1);
                    intent1.setClass(St_CyLst_A.this, St_Xx_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("教学笔记")) {
                    intent1.putExtra("fxlx", "教学笔记");
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("ulx",1);
                    intent1.setClass(St_CyLst_A.this, St_Xx_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Opens the chosen member's profile page in view mode (opt 0).
                if (titleLabel2.getText().toString().equals("Ta的主页")) {
                    intent1.putExtra("opt",0);
                    intent1.putExtra("id",St_CyLst_A.this.memberList.get(selectedIndex).getIuserid());
                    intent1.setClass(St_CyLst_A.this, Yd_Stu_Page.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // An empty strStTwJj means there is no rich introduction, so the plain strStJj
                // text is shown; otherwise a web view loads a page built from a fixed server
                // prefix plus that value, titled with the club name.
                if (titleLabel2.getText().toString().equals("俱乐部简介")) {
                    if(St_CyLst_A.this.team.getstrStTwJj().equals("")){
                        intent1.putExtra("nr", St_CyLst_A.this.team.getstrStJj());
                        intent1.setClass(St_CyLst_A.this.context, Gg_NrView.class);
                    }else{
                        intent1.putExtra("url", "http://club.example:8803/"+St_CyLst_A.this.team.getstrStTwJj());
                        intent1.putExtra("title", St_CyLst_A.this.team.getstrStMc());
                        intent1.setClass(St_CyLst_A.this.context, Gg_WebView.class);
                    }
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Passes the member's total check-in count and score together with the club's
                // range and minimum minutes; this entry exists only in the teacher's row menu.
                if (titleLabel2.getText().toString().equals("打卡记录")) {
                    intent1.putExtra("uid",St_CyLst_A.this.memberList.get(selectedIndex).getIuserid());
                    intent1.putExtra("name",St_CyLst_A.this.memberList.get(selectedIndex).getstrUserName());
                    intent1.putExtra("gid",St_CyLst_A.this.team.getId());
                    intent1.putExtra("dkcs",St_CyLst_A.this.memberList.get(selectedIndex).getIDkZcs());
                    intent1.putExtra("dkdf",St_CyLst_A.this.memberList.get(selectedIndex).getISjDf());
                    intent1.putExtra("zssc",St_CyLst_A.this.team.getIzsydsc());
                    intent1.putExtra("dkqsrq",St_CyLst_A.this.team.getstrDkQsRq());
                    intent1.putExtra("dkjsrq",St_CyLst_A.this.team.getstrDkJsRq());
                    intent1.setClass(St_CyLst_A.this, St_QdUser_Lst.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                if (titleLabel2.getText().toString().equals("送Ta礼物")) {
                    intent1 = new Intent();
                    intent1.putExtra("uid", St_CyLst_A.this.memberList.get(selectedIndex).getIuserid());
                    intent1.putExtra("username", St_CyLst_A.this.memberList.get(selectedIndex).getstrUserName());
                    intent1.setClass(St_CyLst_A.this, Yd_Lst_Lw.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Opens the user's own settings for this club; a fresh intent is used so no extras
                // from an earlier branch are carried along.
                if (titleLabel2.getText().toString().equals("我的设置")) {
                    intent1 = new Intent();
                    intent1.putExtra("tdno", St_CyLst_A.this.team.getId());
                    intent1.putExtra("tdmc", St_CyLst_A.this.team.getstrStMc());
                    intent1.setClass(St_CyLst_A.this, St_Set.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Only fills in and shows the confirmation popup; the actual removal starts from
                // deleteOkLabel. The name comes from filteredList, so it matches the row that was
                // tapped.
                if (titleLabel2.getText().toString().equals("踢出成员")) {
                    St_CyLst_A.this.deleteMsgLabel.setText("您确认要把【" + St_CyLst_A.this.filteredList.get
                            (St_CyLst_A.this.selectedIndex).getstrUserName() + "】从此俱乐部中踢出吗？");
                    St_CyLst_A.this.deleteTitleLabel.setText("确认踢出成员");
                    St_CyLst_A.this.deleteOkLabel.setText("确认踢出");
                    St_CyLst_A.this.deletePopup.showAtLocation
                            (St_CyLst_A.this.deleteDialogView, Gravity.TOP, 0, 0);
                }


                // Opens the club editor with the whole team object; this branch is reachable from
                // the owner's "更多" menu.
                if (titleLabel2.getText().toString().equals("俱乐部编辑")) {
                    intent1.putExtra("item", St_CyLst_A.this.team);
                    intent1.setClass(St_CyLst_A.this, St_Edit.class);
                    St_CyLst_A.this.startActivityForResult(intent1, 0);
                }
                // Same permission gate and profile update as the grid's location entry, with a
                // shorter toast text.
                if (titleLabel2.getText().toString().equals("成员位置")) {
                    //先检查定位授权
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (!St_CyLst_A.this.checkFineLocation()) {
                            Toast.makeText(St_CyLst_A.this, "请先开启悦步健身GPS定位权限", Toast.LENGTH_LONG).show();

                            return;
                        }
                    } else {

                        if (!St_CyLst_A.this.checkBackgroundLocation()) {
                            Toast.makeText(St_CyLst_A.this, "请先开启悦步健身GPS定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    if (!St_CyLst_A.this.team.getstrStMc().equals("")) {
                        if (St_CyLst_A.this.stSetData != null) {
                            AppData.getP_MyInfo().get(0).setArrTdYj(St_CyLst_A.this.areaPoints);
                            AppData.getP_MyInfo().get(0).setItdcj(St_CyLst_A.this.stSetData.getIcjsz());
                            AppData.getP_MyInfo().get(0).setItdyj(St_CyLst_A.this.stSetData.getIyjid());
                        }
                    } else {
                        St_CyLst_A.this.areaPoints = new ArrayList<LatLng>();
                        AppData.getP_MyInfo().get(0).setArrTdYj(St_CyLst_A.this.areaPoints);
                        AppData.getP_MyInfo().get(0).setItdcj(0);
                        AppData.getP_MyInfo().get(0).setItdyj(0);

                    }
                    // The member id string is stored in AppData by message 1. If it is still
                    // empty, no loaded member shares a location, so the map isn't opened.
                    if (!St_CyLst_A.this.AppData.getstr_Jk_R_TdCy().equals("")) {
                        Intent mapIntent = new Intent();
                        mapIntent.setClass(St_CyLst_A.this.context, Map_Zzdw.class);
                        mapIntent.putExtra("tdno", St_CyLst_A.this.team.getId());
                        mapIntent.putExtra("tdname", St_CyLst_A.this.team.getstrStMc());
                        startActivityForResult(mapIntent, 0);
                    } else {
                        Toast.makeText(St_CyLst_A.this.context,
                                "还没任何队员开启共享位置的权限！",Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });

        // Full-screen popup for an enlarged avatar; tapping anywhere on its root layout closes it.
        this.photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        this.photoPopup = new PopupWindow(this.photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams
                .MATCH_PARENT);
        this.photoPopup.setFocusable(true);
        this.photoImage = (ImageView) this.photoView.findViewById(R.id.Gg_img_photo_C);
        this.photoLayout = (RelativeLayout) this.photoView.findViewById(R.id.Gg_Rel_photo_C);
        this.photoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                St_CyLst_A.this.photoPopup.dismiss();
            }
        });
        // Confirmation popup for removing a member. The texts set here are defaults, and the
        // "踢出成员" branch overwrites the title, message and confirm label before each show.
        this.deleteDialogView = LayoutInflater.from(this).inflate(R.layout.gg_pop_msgbox_info, null);
        this.deletePopup = new PopupWindow(this.deleteDialogView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams
                        .MATCH_PARENT);
        this.deletePopup.setFocusable(true);
        this.deleteOkLabel = (TextView) this.deleteDialogView.findViewById(R.id
                .Gg_Pop_MsgBox_Info_lblOk);
        this.deleteOkLabel.setText("确认删除");
        this.deleteCancelLabel = (TextView) this.deleteDialogView.findViewById(R.id
                .Gg_Pop_MsgBox_Info_lblQx);
        this.deleteCancelLabel.setText("我在想想");
        this.deleteMsgLabel = (TextView) this.deleteDialogView.findViewById(R.id
                .Gg_Pop_MsgBox_Info_lblMsg);
        this.deleteTitleLabel = (TextView) this.deleteDialogView.findViewById(R.id
                .Gg_Pop_MsgBox_Info_lblTitle);
        this.deleteMsgLabel.setText("您确认要删除此俱乐部成员吗？");
        this.deleteTitleLabel.setText("确认删除成员");
        this.deleteCancelLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                St_CyLst_A.this.deletePopup.dismiss();
            }
        });
        // Builds the encrypted condition from the chosen row's Iid and the club id, then starts
        // Data_GgDel with message code 19 and the row index. Handler case 19 removes the row from
        // both lists once the task reports back.
        this.deleteOkLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //删除成员

                String refStr = St_CyLst_A.this.secretUtil.encrypt("and id=" + String.valueOf
                        (St_CyLst_A.this.filteredList.get(St_CyLst_A.this.selectedIndex).getIid() + " and gid=" + String.valueOf
                                (St_CyLst_A.this.team.getId())));
                String refStr2 = "822a4f31707cc1ad31d8cae7dd497fc2e59da2469203dee5a89d09f7dbe11d97779dad80d35ac13ef4e359f58f214447";
                Data_GgDel refTask = new Data_GgDel(refStr, refStr2, St_CyLst_A.this.mHandler, 19, St_CyLst_A.this.selectedIndex, St_CyLst_A.this.AppData.getstrQm(), 0);
                refTask.start();
                St_CyLst_A.this.deletePopup.dismiss();
            }
        });

        // 设置训练规则
        this.rulesLabel.setText("需要在"+this.team.getstrDkQsRq()+"至"+this.team.getstrDkJsRq()+"期间,每次打卡得"+String.valueOf(this.team.getImcdf())+"分，最多得"+String.valueOf(this.team.getIzddf())+"分，每次运动时长不少于"+String.valueOf(this.team.getIzsydsc())+"分钟,每次运动需要打2次卡，开始运动一次，结束运动一次");
        // 加载队员列表
        this.memberLoader = new Data_StCyLst(this, this.team.getId(), (int) this.AppData.getP_MyInfo().get(0).getIUserId(), new LatLng(this.AppData.getP_MyInfo().get(0).getUserDx(), this.AppData.getP_MyInfo().get(0).getUserDy()),
                this.AppData.getArrJlb_Yjpt(), this.AppData.getIjlb_CjLj(),
                this.mHandler, 1, this.secretUtil.encrypt("and state=1"), this.AppData.getstrQm());
        this.memberLoader.start();
        //获取团队设置
        this.stSetData= new Data_GetStSet(this, this.team.getId(), (int) this.AppData.getP_MyInfo().get(0).getIUserId(),this.mHandler, 13, this.AppData.getstrQm());
        this.stSetData.start();
        // Counters arrive as message 52 and drive the notice badge, the grid badges and the
        // join-request bar.
        this.statData = new Data_GetStMyTj(this.team.getId(),this.mHandler, 52, this.AppData.getstrQm());
        this.statData.start();
        //注册俱乐部通知广播
        IntentFilter jlbFilter = new IntentFilter();
        jlbFilter.addAction("com.obderen.pub.jlb");
        // From here on, club broadcasts start token loads that end in message 501 or 502.
        registerReceiver(this.jlbReceiver,jlbFilter);
    }




    /**
     * Returns true below Android M or when CALL_PHONE is already granted. Otherwise it starts the
     * system request with code 101 and returns false, so every caller abandons the current action.
     */
    private boolean requestCallPhonePermission() {
        boolean reVal = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.CALL_PHONE"};
            //检查是否有权限
            if (checkSelfPermission(perms[0]) != PackageManager.PERMISSION_GRANTED) {
                //没有权限的时候申请拨打电话权限
                requestPermissions(perms, 101);
                return reVal;
            }

        }
        return true;
    }

    /**
     * Shows a loading image until the avatar arrives and an error image on failure. Images are
     * cached in memory and on disk and decoded as RGB_565 to halve their memory size.
     */
    private void loadAvatar(String Url, ImageView photo) {
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(Url, photo, options1);
    }

    // 按成员名称过滤列表
    private void filterMembers(String keyword) {
        this.filteredList = new ArrayList<Item_St_Cy>();

        // 如果关键词为空，显示所有成员
        if (keyword.equals("")) {
            for (int i = 0; i < this.memberList.size(); i++) {
                this.filteredList.add(this.memberList.get(i));
            }
        } else {
            // 根据关键词过滤成员名称
            for (int i = 0; i < this.memberList.size(); i++) {
                if (this.memberList.get(i).getstrUserName().contains(keyword)){
                    this.filteredList.add(this.memberList.get(i));
                }
            }
        }
        this.memberAdapter = new Adpbase(this, this.filteredList,this.AppData.getP_MyInfo().get(0).getIUserId(),this.team.getIFzlsId(),this.mHandler);
        // 通知数据集已更新
        this.memberAdapter.notifyDataSetChanged();
        // 重新设置适配器
        this.listView.setAdapter(this.memberAdapter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /**
     * Requests the whole permission array, not just the missing ones, whenever any one is missing,
     * and returns false so the caller stops. It returns true only when every permission is already
     * granted.
     */
    private boolean requestLocationPermissions() {
        missingPermissions.clear();
        for (int i = 0; i < locationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, locationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(locationPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, locationPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }
    /**
     * On Android R and later, the fine pair must be granted first, because that check returns
     * false and requests it. Only after that is the background permission requested together with
     * the pair.
     */
    private boolean requestBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !requestFineLocationPermission()) {
            return false;
        }
       missingPermissions.clear();
        for (int i = 0; i < backgroundLocationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, backgroundLocationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(backgroundLocationPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, backgroundLocationPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern as the other helpers, applied to the coarse and fine pair only.
     */
    private boolean requestFineLocationPermission() {
        missingPermissions.clear();
        for (int i = 0; i < fineLocationPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, fineLocationPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(fineLocationPermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, fineLocationPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }



    /**
     * Dispatch goes by resultCode, not requestCode, so any launched screen can trigger a reload
     * just by finishing with one of these codes; other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 115 reloads the member list with the same arguments used in onCreate.
        if (resultCode == 115) {
            this.memberLoader = new Data_StCyLst(this, this.team.getId(), (int) this.AppData.getP_MyInfo().get(0).getIUserId(), new LatLng(this.AppData.getP_MyInfo().get(0).getUserDx(), this.AppData.getP_MyInfo().get(0).getUserDy()),
                    this.AppData.getArrJlb_Yjpt(), this.AppData.getIjlb_CjLj(),
                    this.mHandler, 1, this.secretUtil.encrypt("and state=1"), this.AppData.getstrQm());
            this.memberLoader.start();

        }
        if (resultCode == 111) {
            // Result code 111 must come with a data intent that has a "search" string; the label,
            // the close icon and the filter are all driven by that value.
            this.searchKeyword = data.getStringExtra("search");
         this.searchLabel.setText(this.searchKeyword);
            if (this.searchKeyword.equals("")) {

               this.closeSearchIcon.setVisibility(View.GONE);
            }else{
                this.closeSearchIcon.setVisibility(View.VISIBLE);
            }
            this.filterMembers(this.searchKeyword);
        }
        // 50 refreshes only the counters; 55 refreshes both the counters and the member list.
        if (resultCode == 50) {
            this.statData = new Data_GetStMyTj(this.team.getId(),this.mHandler, 52, this.AppData.getstrQm());
            this.statData.start();
        }
        if (resultCode == 55) {
            this.statData = new Data_GetStMyTj(this.team.getId(),this.mHandler, 52, this.AppData.getstrQm());
            this.statData.start();
            this.memberLoader = new Data_StCyLst(this, this.team.getId(), (int) this.AppData.getP_MyInfo().get(0).getIUserId(), new LatLng(this.AppData.getP_MyInfo().get(0).getUserDx(), this.AppData.getP_MyInfo().get(0).getUserDy()),
                    this.AppData.getArrJlb_Yjpt(), this.AppData.getIjlb_CjLj(), this.mHandler,
                    1, this.secretUtil.encrypt("and state=1"), this.AppData.getstrQm());
            this.memberLoader.start();

        }
    }


    /**
     * From Lollipop on, the status bar is made transparent and content is laid out under it. On
     * KitKat, only the translucent flag is available. Older versions are left unchanged.
     */
    protected  void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
        }


    }

    /**
     * viewholder
     */
    static class ViewHolder {

        /**
         * Holds one list row's child views so getView can skip findViewById after a row has been
         * inflated once.
         */
        private TextView name;
        private TextView telLabel;
        private TextView location;
        private TextView statusLabel;
        private TextView alarmLabel;
        private TextView classLabel;
        private ImageView avatar;
        private ImageView sexIcon;
        private TextView shareLabel;
        private TextView onlineIndicator;
        private ImageView vipCrownIcon;
        private ImageView vipBadge;
        private ImageView vipLevelIcon;
        private ImageView bindPhoneIcon;
        private TextView checkinCount;
        private TextView todayStatus;
        private ImageView completeBadge;
        private RelativeLayout itemLayout;

        /**
         * The holder's fields are reached only through these static accessors, each taking the
         * holder explicitly; getView uses the setters once per inflation and the getters on every
         * bind.
         */
        static void setCheckinCount(ViewHolder obj, TextView checkinCount) {
            obj.checkinCount = checkinCount;
        }

        static void setShareLabel(ViewHolder obj, TextView shareLabel) {
            obj.shareLabel = shareLabel;
        }

        static void setTodayStatus(ViewHolder obj, TextView todayStatus) {
            obj.todayStatus = todayStatus;
        }

        static void setLocation(ViewHolder obj, TextView location) {
            obj.location = location;
        }

        static void setTelLabel(ViewHolder obj, TextView telLabel) {
            obj.telLabel = telLabel;
        }

        static void setClassLabel(ViewHolder obj, TextView classLabel) {
            obj.classLabel = classLabel;
        }

        static void setOnlineIndicator(ViewHolder obj, TextView onlineIndicator) {
            obj.onlineIndicator = onlineIndicator;
        }

        static void setStatusLabel(ViewHolder obj, TextView statusLabel) {
            obj.statusLabel = statusLabel;
        }

        static void setName(ViewHolder obj, TextView name) {
            obj.name = name;
        }

        static ImageView getBindPhoneIcon(ViewHolder obj) {
            return obj.bindPhoneIcon;
        }

        static ImageView getVipBadge(ViewHolder obj) {
            return obj.vipBadge;
        }

        static ImageView getVipCrownIcon(ViewHolder obj) {
            return obj.vipCrownIcon;
        }

        static ImageView getVipLevelIcon(ViewHolder obj) {
            return obj.vipLevelIcon;
        }

        static ImageView getCompleteBadge(ViewHolder obj) {
            return obj.completeBadge;
        }

        static RelativeLayout getItemLayout(ViewHolder obj) {
            return obj.itemLayout;
        }

        static ImageView getAvatar(ViewHolder obj) {
            return obj.avatar;
        }

        static ImageView getSexIcon(ViewHolder obj) {
            return obj.sexIcon;
        }

        static void setAlarmLabel(ViewHolder obj, TextView alarmLabel) {
            obj.alarmLabel = alarmLabel;
        }

        static TextView getAlarmLabel(ViewHolder obj) {
            return obj.alarmLabel;
        }

        static TextView getCheckinCount(ViewHolder obj) {
            return obj.checkinCount;
        }

        static TextView getShareLabel(ViewHolder obj) {
            return obj.shareLabel;
        }

        static TextView getTodayStatus(ViewHolder obj) {
            return obj.todayStatus;
        }

        static TextView getLocation(ViewHolder obj) {
            return obj.location;
        }

        static TextView getTelLabel(ViewHolder obj) {
            return obj.telLabel;
        }

        static TextView getClassLabel(ViewHolder obj) {
            return obj.classLabel;
        }

        static TextView getOnlineIndicator(ViewHolder obj) {
            return obj.onlineIndicator;
        }

        static TextView getStatusLabel(ViewHolder obj) {
            return obj.statusLabel;
        }

        static TextView getName(ViewHolder obj) {
            return obj.name;
        }

        static void setBindPhoneIcon(ViewHolder obj, ImageView bindPhoneIcon) {
            obj.bindPhoneIcon = bindPhoneIcon;
        }

        static void setVipBadge(ViewHolder obj, ImageView vipBadge) {
            obj.vipBadge = vipBadge;
        }

        static void setVipCrownIcon(ViewHolder obj, ImageView vipCrownIcon) {
            obj.vipCrownIcon = vipCrownIcon;
        }

        static void setVipLevelIcon(ViewHolder obj, ImageView vipLevelIcon) {
            obj.vipLevelIcon = vipLevelIcon;
        }

        static void setCompleteBadge(ViewHolder obj, ImageView completeBadge) {
            obj.completeBadge = completeBadge;
        }

        static void setItemLayout(ViewHolder obj, RelativeLayout itemLayout) {
            obj.itemLayout = itemLayout;
        }

        static void setAvatar(ViewHolder obj, ImageView avatar) {
            obj.avatar = avatar;
        }

        static void setSexIcon(ViewHolder obj, ImageView sexIcon) {
            obj.sexIcon = sexIcon;
        }
    }


    /**
     * Binds Item_St_Cy entries to rows. It keeps a reference to the list it was given, so the
     * handler's removals and notifyDataSetChanged act on the same list that the activity indexes.
     */
    class Adpbase extends BaseAdapter {
        /**
         * Holder of the row currently being bound; it is replaced on every getView call, so the
         * click listeners below capture this holder's views at bind time.
         */
        private ViewHolder holder;

        private ArrayList<Item_St_Cy> items = new ArrayList<Item_St_Cy>();
        private int extraCount;
        private String extraText;
        private int extraFlag;
        private Item_St_Cy currentItem;
        private String tempName;
        public  Handler handler = new Handler();
        /**
         * The viewer's id and the teacher id as given at construction; getView compares against
         * the activity's team and AppData instead.
         */
        private long userId;
        private long leaderId;
        private Context context;
        public Adpbase(Context context, ArrayList<Item_St_Cy> data,
                       long myId,long leaderId,Handler cyHandler) {
            this.context = context;
            this.items = data;
            this.userId = myId;
            this.leaderId = leaderId;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int item) {
            return items.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Ids are simply positions, so they change when rows are filtered or removed.
            return id;
        }

        /**
         * Recycled rows keep every earlier visibility and text setting, which is why every branch
         * below sets each view explicitly.
         */
        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // First use of a row view: inflate it, look up its children once and store the holder
            // in the view's tag.
            if (convertView == null) {
                this.holder = new ViewHolder();
                // 获得容器
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.cl_tycy_lst_item_c, null);
                // 查找资源
                ViewHolder.setName(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblName));
                ViewHolder.setClassLabel(holder,(TextView) convertView.findViewById(R.id.cl_TdCy_Lst_Item_C_lblYxBj));
                ViewHolder.setTelLabel(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblTel));
                ViewHolder.setStatusLabel(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblNote));
                ViewHolder.setLocation(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblRq));
                ViewHolder.setAlarmLabel(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblJkBj));
                ViewHolder.setAvatar(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_imgTx));
                ViewHolder.setSexIcon(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_ImgXb));
                ViewHolder.setVipBadge(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_ImgVipBs));
                ViewHolder.setVipCrownIcon(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_imgVipCb));
                ViewHolder.setVipLevelIcon(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_ImgVipDj));
                ViewHolder.setBindPhoneIcon(holder,(ImageView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_ImgBdDh));
                ViewHolder.setShareLabel(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblGxWz));
                ViewHolder.setItemLayout(holder, (RelativeLayout) convertView.findViewById(R.id
                       .relativeLayout2));
                ViewHolder.setCheckinCount(holder,(TextView) convertView.findViewById(R.id.cl_TdCy_Lst_Item_C_lblDkTj));
                ViewHolder.setTodayStatus(holder,(TextView) convertView.findViewById(R.id.cl_TdCy_Lst_Item_C_lblJrDkZt));
                ViewHolder.setOnlineIndicator(holder,(TextView) convertView.findViewById(R.id.Cl_TdCy_Lst_Item_C_lblZxBs));
                ViewHolder.setCompleteBadge(holder,(ImageView) convertView.findViewById(R.id
                        .Cl_TdCy_Lst_Item_C_ImgYdWcBs));
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            // Reads from items, so position indexes the list this adapter was built with.
            this.currentItem = this.items.get(position);
            ViewHolder.getClassLabel(holder).setText(this.currentItem.getstrBj()+" ("+this.currentItem.getstrYx()+")");
            //今日
            if (currentItem.getIisJrKq() == 1){
                if (currentItem.getIjrdbzt() == 1){
                    ViewHolder.getTodayStatus(holder).setText("今日运动"+String.valueOf(currentItem.getIjrydsc())+"分钟 √");
                    ViewHolder.getTodayStatus(holder).setTextColor(Color.rgb(5,225,162));
                }else{
                    ViewHolder.getTodayStatus(holder).setText("今日运动"+String.valueOf(currentItem.getIjrydsc())+"分钟");
                    ViewHolder.getTodayStatus(holder).setTextColor(Color.rgb(244,164,96));
                }
            }else{
                ViewHolder.getTodayStatus(holder).setText("今日还未打卡");
                ViewHolder.getTodayStatus(holder).setTextColor(Color.rgb(255,99,71));
            }
            // The completion badge needs a positive full score; for example, IDkMf 100 and ISjDf
            // 100 show it, ISjDf 90 hides it, and IDkMf 0 always hides it.
            if (currentItem.getIDkMf() > 0) {
                if (currentItem.getISjDf() >= currentItem.getIDkMf()) {
                    ViewHolder.getCompleteBadge(holder).setVisibility(View.VISIBLE);
                }else{
                    ViewHolder.getCompleteBadge(holder).setVisibility(View.GONE);
                }
            }else{
                ViewHolder.getCompleteBadge(holder).setVisibility(View.GONE);
            }
            // The teacher's row gets a suffix; otherwise the leader (IisStDz 1) is shown in blue.
            // The VIP block further down can override these colours.
            if (St_CyLst_A.this.team.getIFzlsId() == currentItem.getIuserid()) {
                ViewHolder.getName(holder).setText(currentItem.getstrUserName()+"(负责老师)");
                ViewHolder.getName(holder).setTextColor(R.color.red);
            } else {
                if (currentItem.getIisStDz()==1) {
                    ViewHolder.getName(holder).setText(currentItem.getstrUserName());
                    ViewHolder.getName(holder).setTextColor(Color.rgb(65, 105, 225));
                }else {
                    ViewHolder.getName(holder).setText(currentItem.getstrUserName());
                    ViewHolder.getName(holder).setTextColor(R.color.black);
                }
            }
            // The score part of the check-in summary is shown only when the viewer is the teacher;
            // others see only the day count.
            if (St_CyLst_A.this.team.getIFzlsId() == St_CyLst_A.this.AppData.getP_MyInfo
                    ().get(0).getIUserId()) {
                ViewHolder.getCheckinCount(holder).setText("有效打卡" + String.valueOf(currentItem.getIDkZcs()) + "天,得" + String
                        .valueOf(currentItem.getISjDf()) + "分");
            }else{
                ViewHolder.getCheckinCount(holder).setText("有效打卡" + String.valueOf(currentItem.getIDkZcs()) + "天");
            }
            // The share label appears only when Iyxjk is 1.
            if (currentItem.getIyxjk() == 1 ){
                ViewHolder.getShareLabel(holder).setVisibility(View.VISIBLE);
            }else{
                ViewHolder.getShareLabel(holder).setVisibility(View.GONE);
            }
            // A member with VIP days left and the hiding option set (Ivipqxys 1) gets placeholder
            // texts for location, alarm and online state, and the online dot is hidden; all other
            // rows show the real values.
            if (currentItem.getIvipsyts() > 0){
                if (currentItem.getIvipqxys() == 1 ){
                    ViewHolder.getOnlineIndicator(holder).setVisibility(View.GONE);//在线
                    ViewHolder.getLocation(holder).setText("所在地: VIP特权已隐藏");//所在位置
                    ViewHolder.getAlarmLabel(holder).setText("安全报警：VIP特权已隐藏");//是否报警
                    ViewHolder.getStatusLabel(holder).setText("在线情况：VIP特权已隐藏");
                    ViewHolder.getAlarmLabel(holder).setTextColor(R.color.sbc_snippet_text);

                }else{
                    if (currentItem.getIisonline()==1){
                        ViewHolder.getOnlineIndicator(holder).setVisibility(View.VISIBLE);//在线
                    }else{
                        ViewHolder.getOnlineIndicator(holder).setVisibility(View.GONE);//在线
                    }

                    // Distance comes in as an integer count that is divided by 1000 and shown with
                    // one decimal; for example, Ijl 1500 becomes "1.5". String.format uses the
                    // default locale, so the decimal separator follows the device settings.
                    String  status = "在线情况："+this.currentItem.getstrZxQk()+"     距我"+String.format("%.1f", (double)  currentItem.getIjl()/1000)+"Km";
                    ViewHolder.getStatusLabel(holder).setText(status);

                    ViewHolder.getLocation(holder).setText("所在地: " + currentItem.getstrSf() + " / " +
                            currentItem.getstrCs());
                    // Two flags give four texts: neither flag set means no alarm; Icjbj alone
                    // gives one text, Iyjbj alone another, and both give a combined text.
                    if (currentItem.getIcjbj() == 0 && currentItem.getIyjbj() == 0) {
                        ViewHolder.getAlarmLabel(holder).setText("安全报警：未报警");
                        ViewHolder.getAlarmLabel(holder).setTextColor(R.color.sbc_snippet_text);
                    } else {
                        ViewHolder.getAlarmLabel(holder).setVisibility(View.VISIBLE);
                        ViewHolder.getAlarmLabel(holder).setTextColor(Color.rgb(255,99,71));
                        if (currentItem.getIcjbj() == 1 && currentItem.getIyjbj() == 0){
                            ViewHolder.getAlarmLabel(holder).setText("安全报警：已超距");//是否报警
                        }
                        if (currentItem.getIcjbj() == 0 && currentItem.getIyjbj() == 1){
                            ViewHolder.getAlarmLabel(holder).setText("安全报警：已越界");//是否报警
                        }
                        if (currentItem.getIcjbj() == 1 && currentItem.getIyjbj() == 1){
                            ViewHolder.getAlarmLabel(holder).setText("安全报警：已超距 已越界");//是否报警
                        }
                    }
                }
            }else{
                if (currentItem.getIisonline()==1){
                    ViewHolder.getOnlineIndicator(holder).setVisibility(View.VISIBLE);//在线
                }else{
                    ViewHolder.getOnlineIndicator(holder).setVisibility(View.GONE);//在线
                }

                String  status = "在线情况："+currentItem.getstrZxQk()+"     距我"+String.format("%.1f", (double)  currentItem.getIjl()/1000)+"Km";
                ViewHolder.getStatusLabel(holder).setText(status);

                ViewHolder.getLocation(holder).setText("所在地: " + currentItem.getstrSf() + " / " +
                        currentItem.getstrCs());
                if (currentItem.getIcjbj() == 0 && currentItem.getIyjbj() == 0) {
                    ViewHolder.getAlarmLabel(holder).setText("安全报警：未报警");
                    ViewHolder.getAlarmLabel(holder).setTextColor(R.color.sbc_snippet_text);
                } else {
                    ViewHolder.getAlarmLabel(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getAlarmLabel(holder).setTextColor(Color.rgb(255,99,71));
                    if (currentItem.getIcjbj() == 1 && currentItem.getIyjbj() == 0){
                        ViewHolder.getAlarmLabel(holder).setText("安全报警：已超距");//是否报警
                    }
                    if (currentItem.getIcjbj() == 0 && currentItem.getIyjbj() == 1){
                        ViewHolder.getAlarmLabel(holder).setText("安全报警：已越界");//是否报警
                    }
                    if (currentItem.getIcjbj() == 1 && currentItem.getIyjbj() == 1){
                        ViewHolder.getAlarmLabel(holder).setText("安全报警：已超距 已越界");//是否报警
                    }
                }
            }
            // The number is shown only when Iyxtel is 1, and the phone icon (which dials through
            // message 17) is shown on the same condition.
            if (currentItem.getIyxtel() == 1){
                ViewHolder.getTelLabel(holder).setText("联系电话：" + currentItem.getstrUserLxDh());
                ViewHolder.getBindPhoneIcon(holder).setVisibility(View.VISIBLE);
            }else{
                ViewHolder.getTelLabel(holder).setText("联系电话：用户未公开");
                ViewHolder.getBindPhoneIcon(holder).setVisibility(View.GONE);
            }
            // An empty avatar URL uses the bundled default image; anything else goes through
            // ImageLoader with the same options as loadAvatar.
            if (currentItem.getstrUserTx().equals("")) {
                //直接加载本地图片
                ViewHolder.getAvatar(holder).setImageResource(R.drawable.t_myinfo_tx_mr);
            } else {
                //异步加载网络图片
                DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.t_gg_loading7)
                        .showImageOnFail(R.drawable.t_gg_wrong7)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(currentItem.getstrUserTx(), ViewHolder.getAvatar
                        (holder),
                        options1);
            }
            // Any value other than "男" gets the female icon, including an empty one.
            if (currentItem.getstrUserSex().equals("男")) {
                ViewHolder.getSexIcon(holder).setImageResource(R.drawable.t_usersex_man);
            } else {
                ViewHolder.getSexIcon(holder).setImageResource(R.drawable.t_usersex_gril);
            }
            // VIP rows show the three badges and a red name. The level icon is chosen by
            // getIhylx() from AppData's profile; values outside 1 to 6 keep whatever image the
            // recycled view already had.
            if (currentItem.getIvipsyts() > 0) {
                ViewHolder.getVipBadge(holder).setVisibility(View.VISIBLE);
                ViewHolder.getVipCrownIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getVipLevelIcon(holder).setVisibility(View.VISIBLE);
                ViewHolder.getName(holder).setTextColor(Color.rgb(214,0,57));
                switch (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIhylx()) {
                    case 1:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip1);
                        break;
                    case 2:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip2);
                        break;
                    case 3:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip3);
                        break;
                    case 4:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip4);
                        break;
                    case 5:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip5);
                        break;
                    case 6:
                        ViewHolder.getVipLevelIcon(holder).setImageResource(R.drawable.t_user_vip6);
                        break;
                    default:
                        break;
                }
                // The title string is treated as the name of a public static int in R.drawable.
                // Any failure, such as no such field or a null name, hides the title icon. getInt
                // ignores its argument for a static field.
                try {
                    // 按名称在 drawable 资源中查找称号图标
                    Field field = St_CyLst_A.this.drawableClass.getField(currentItem.getstrVipCb());
                    int res = field.getInt(field.getName());
                    ViewHolder.getVipCrownIcon(holder).setImageResource(res);

                } catch(Exception e) {
                 ViewHolder.getVipCrownIcon(holder).setVisibility(View.GONE);
                }
            } else {
                ViewHolder.getVipBadge(holder).setVisibility(View.GONE);
                ViewHolder.getVipCrownIcon(holder).setVisibility(View.GONE);
                ViewHolder.getVipLevelIcon(holder).setVisibility(View.GONE);
                ViewHolder.getName(holder).setTextColor(Color.rgb(0,0,0));
            }

            // 按钮
            ViewHolder.getItemLayout(holder).setTag(position);
            ViewHolder.getItemLayout(this.holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    RelativeLayout obj = (RelativeLayout)
                            arg0.findViewById(R.id.relativeLayout2);

                    Message objmsg = new Message();
                    objmsg.what = 33;
                    objmsg.arg1 = Integer.parseInt(obj.getTag().toString());
                    St_CyLst_A.this.mHandler.sendMessage(objmsg);
                }
            });

            // Avatar taps send message 3 with the row position, which opens the enlarged photo
            // popup.
            ViewHolder.getAvatar(holder).setTag(position);
            ViewHolder.getAvatar(this.holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ImageView obj = (ImageView)
                            arg0.findViewById(R.id.Cl_TdCy_Lst_Item_C_imgTx);

                    Message objmsg = new Message();
                    objmsg.what = 3;
                    objmsg.arg1 = Integer.parseInt(obj.getTag().toString());
                    St_CyLst_A.this.mHandler.sendMessage(objmsg);
                }
            });
            // Phone icon taps send message 17, which checks the permission and then asks before
            // dialing.
            ViewHolder.getBindPhoneIcon(holder).setTag(position);
            ViewHolder.getBindPhoneIcon(this.holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ImageView obj = (ImageView)
                            arg0.findViewById(R.id.Cl_TdCy_Lst_Item_C_ImgBdDh);

                    Message objmsg = new Message();
                    objmsg.what = 17;
                    objmsg.arg1 = Integer.parseInt(obj.getTag().toString());
                    St_CyLst_A.this.mHandler.sendMessage(objmsg);
                }
            });


            return convertView;
        }


    }
   /**
    * Reacts only to the club action. An "info" extra containing "tzfs" or "rwfs" stores the "bt"
    * title and starts a token load that ends in message 501 or 502; if both markers are present,
    * two loads start and the second replaces tokenLoader.
    */
   private BroadcastReceiver jlbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if(action.equals("com.obderen.pub.jlb")){
                Bundle bundle = intent.getExtras();
                String str = bundle.getString("info");
                if (str.contains("tzfs")) {
                    St_CyLst_A.this.broadcastTitle = bundle.getString("bt");
                    St_CyLst_A.this.tokenLoader = new Data_GetTzTok(St_CyLst_A.this.mHandler, 501,
                            St_CyLst_A.this.AppData.getstrQm());
                    St_CyLst_A.this.tokenLoader .start();

                }
                if (str.contains("rwfs")) {
                    St_CyLst_A.this.broadcastTitle = bundle.getString("bt");
                    St_CyLst_A.this.tokenLoader = new Data_GetTzTok(St_CyLst_A.this.mHandler, 502,
                            St_CyLst_A.this.AppData.getstrQm());
                    St_CyLst_A.this.tokenLoader .start();

                }
            }
        }
    };


    /*申请定位权限*/
    private boolean checkBackgroundLocation() {
        // Each wrapper returns false after starting a permission request, so its callers treat
        // false as "stop for now".
        return this.requestBackgroundLocationPermission();
    }
    private boolean checkFineLocation() {
        return this.requestFineLocationPermission();
    }
    private boolean checkCallPermission() {
        return this.requestCallPhonePermission();
    }

    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread;
     * loader threads post here and every UI update happens inside these cases.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg1) {
            switch (msg1.what) {
                case 1:
                    // Both lists are assigned from the loader's result, and the summary line uses
                    // the loader's total, checked-in and target-reached counts.
                    St_CyLst_A.this.memberList = St_CyLst_A.this.memberLoader.getArrInfo();
                    St_CyLst_A.this.filteredList = St_CyLst_A.this.memberLoader.getArrInfo();

                    St_CyLst_A.this.memberCountLabel.setText("成员共" + St_CyLst_A.this.memberLoader.getIzrs() + "人，今日打卡" + St_CyLst_A.this.memberLoader.getIjrdkrs()+"人，今日达标" + St_CyLst_A.this.memberLoader.getIjrdbrs()+"人");
                    St_CyLst_A.this.AppData.setstr_Jk_R_TdCy(St_CyLst_A.this.memberLoader.getStrCyID());
                    // When several entries match, the last one wins for both the self index and
                    // the leader index.
                    for (int i = 0; i < St_CyLst_A.this.memberList.size(); i++) {
                        if (St_CyLst_A.this.memberList.get(i).getIuserid() == St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId()) {
                            //取出自己的
                            St_CyLst_A.this.selfIndex = i;
                        }
                        if (St_CyLst_A.this.memberList.get(i).getIisStDz() == 1) {
                            //取出队长
                            St_CyLst_A.this.leaderIndex = i;
                            St_CyLst_A.this.teamLeaderItem=St_CyLst_A.this.memberList.get(i);
                        }
                    }
                    // Moves the signed-in user to the top. If the user isn't in the list,
                    // selfIndex is still 0 from the previous reset, so element 0 is removed and
                    // reinserted in the same place.
                    if (St_CyLst_A.this.memberList.size() > 0) {
                        St_CyLst_A.this.selfItem = St_CyLst_A.this.memberList.get(St_CyLst_A.this.selfIndex);//获取自己
                        St_CyLst_A.this.memberList.remove(St_CyLst_A.this.selfIndex);
                        St_CyLst_A.this.memberList.add(0,  St_CyLst_A.this.selfItem);//置顶
                    }
                    St_CyLst_A.this.selfIndex = 0;
                    St_CyLst_A.this.cyId = St_CyLst_A.this.memberLoader.getStrCyID();
                    St_CyLst_A.this.AppData.setstr_Jk_R_TdCy(St_CyLst_A.this.cyId);
                    // A new adapter per load, so the list shows the new data from the first row.
                    St_CyLst_A.this.memberAdapter = new Adpbase(St_CyLst_A.this, St_CyLst_A.this.filteredList,St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId(),St_CyLst_A.this.team.getIFzlsId(),St_CyLst_A.this.mHandler);
                    St_CyLst_A.this.memberAdapter.notifyDataSetChanged();
                    St_CyLst_A.this.listView.setAdapter(St_CyLst_A.this.memberAdapter);
                    break;
                case 3:
                    // Shows the member's avatar URL if present, otherwise a default image chosen
                    // by sex, then opens the full-screen photo popup.
                    if (!St_CyLst_A.this.filteredList.get(msg1.arg1).getstrUserTx().equals("")) {
                        St_CyLst_A.this.loadAvatar(St_CyLst_A.this.filteredList.get(msg1.arg1).getstrUserTx(),
                                St_CyLst_A.this.photoImage);
                    } else {
                        if (St_CyLst_A.this.filteredList.get(msg1.arg1).getstrUserSex().equals("男")) {
                            St_CyLst_A.this.photoImage.setImageResource(R.drawable.t_myinfo_tx_mr);

                        } else {
                            St_CyLst_A.this.photoImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril
                            );
                        }
                    }
                    St_CyLst_A.this.photoPopup.showAtLocation(St_CyLst_A.this.photoView, Gravity.TOP | Gravity.LEFT, 0, 0);
                    break;
                case 13:
                    // Needs stSetData's Iyjid, which is available only after message 13; the area
                    // points come back as message 131.
                    St_CyLst_A.this.yjData = new Data_GetYjGIS(St_CyLst_A.this,   St_CyLst_A.this.stSetData.getIyjid(), St_CyLst_A.this.mHandler, 131,St_CyLst_A.this.AppData.getstrQm());
                    St_CyLst_A.this.yjData.start();
                    break;
                // Both failure codes show the same retry toast and change no state.
                case 99:
                    Toast.makeText
                            (St_CyLst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 100:
                    Toast.makeText
                            (St_CyLst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case 19:
                    // Removes the row from filteredList by index, then removes that same object
                    // from memberList; both removals must happen before the adapter is notified,
                    // or the counts disagree.
                    St_CyLst_A.this.memberList.remove(St_CyLst_A.this.filteredList.remove(St_CyLst_A.this.selectedIndex));
                    St_CyLst_A.this.memberAdapter.notifyDataSetChanged();
                    break;
                case 17:
                    // Without permission, the message is dropped and selectedIndex is left
                    // unchanged; with it, the dialog dials only after confirmation, and a failure
                    // shows a toast.
                    if (!St_CyLst_A.this.checkCallPermission()) {
                        return;
                    }
                    St_CyLst_A.this.selectedIndex = msg1.arg1;
                    new AlertDialog.Builder(St_CyLst_A.this).setTitle("致电")//设置对话框标题
                            .setMessage("您确定要给此队友致电吗?")//设置显示的内容
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface
                                    .OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //确定按钮的响应事件
                                    try {
                                        Intent intent1 = new Intent(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:" + St_CyLst_A.this.memberList.get(St_CyLst_A.this.selectedIndex).getstrUserLxDh());
                                        intent1.setData(data);
                                        St_CyLst_A.this.startActivityForResult(intent1, 1);
                                    }catch (Exception ex){
                                        Toast.makeText
                                                (St_CyLst_A.this, "请在安卓系统设置里面，开启悦步健身的电话拨打权限!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }).setNegativeButton("取消", null).create()
                            .show();//显示此对话框

                    break;
                case 131:
                    // Replaces the area points with the loader's polygon; the location entries
                    // copy them into the shared profile.
                    St_CyLst_A.this.areaPoints = new ArrayList<LatLng>();
                    St_CyLst_A.this.areaPoints = St_CyLst_A.this.yjData.getPts_Yj();
                    break;

                case 33:
                    // 展示底部栏

                    St_CyLst_A.this.selectedIndex = msg1.arg1;
                    // Tapping the teacher's own row does nothing. Otherwise, the teacher gets the
                    // five-entry row menu and others get the three-entry one, with the grid sized
                    // at 80 units per item as in the "更多" menu.
                    if (St_CyLst_A.this.team.getIFzlsId() == St_CyLst_A.this.filteredList.get(St_CyLst_A.this.selectedIndex).getIuserid()) {
                        //所选成员是负责老师
                        return;
                    } else {
                        if (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId() ==
                                St_CyLst_A.this.team.getIFzlsId()) {
                            //自己是负责老师
                            // 设置Grid列数
                            St_CyLst_A.this.moreMenuGrid.setNumColumns(St_CyLst_A.this.memberMenuTexts.length);
                            //设置grid大小
                            RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) St_CyLst_A.this.moreMenuGrid.getLayoutParams();
                            l1.height = (int) (80 * St_CyLst_A.this.AppData.getP_MyInfo().get(0).getFblXs());
                            l1.width = (int) (St_CyLst_A.this.memberMenuTexts.length * 80 * St_CyLst_A.this.AppData.getP_MyInfo().get(0).getFblXs());
                            St_CyLst_A.this.moreMenuGrid.setLayoutParams(l1);
                            // 更新适配器
                            St_CyLst_A.this.moreMenuAdapter = new Adp_MoreMenu(St_CyLst_A.this, St_CyLst_A.this.memberMenuTexts,
                                    St_CyLst_A.this.memberMenuIcons, St_CyLst_A.this.memberMenuBadges);

                        } else {
                            //自己不是负责老师
                            // 设置Grid列数
                            St_CyLst_A.this.moreMenuGrid.setNumColumns(St_CyLst_A.this.talkMenuTexts.length);
                            //设置grid大小
                            RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) St_CyLst_A.this.moreMenuGrid.getLayoutParams();
                            l1.height = (int) (80 * St_CyLst_A.this.AppData.getP_MyInfo().get(0).getFblXs());
                            l1.width = (int) (St_CyLst_A.this.talkMenuTexts.length * 80 * St_CyLst_A.this.AppData.getP_MyInfo().get(0).getFblXs());
                            St_CyLst_A.this.moreMenuGrid.setLayoutParams(l1);
                            // 更新适配器
                            St_CyLst_A.this.moreMenuAdapter = new Adp_MoreMenu(St_CyLst_A.this, St_CyLst_A.this.talkMenuTexts,
                                    St_CyLst_A.this.talkMenuIcons, St_CyLst_A.this.talkMenuBadges);
                        }
                        St_CyLst_A.this.moreMenuGrid.setAdapter(St_CyLst_A.this.moreMenuAdapter);
                        St_CyLst_A.this.moreMenuPopup.showAtLocation(St_CyLst_A.this.listMenuView, Gravity.BOTTOM, 0, 0);
                    }
                    break;
                // Reload request from elsewhere; it rebuilds the member loader exactly as onCreate
                // does.
                case 2:
                    St_CyLst_A.this.memberLoader = new Data_StCyLst(St_CyLst_A.this, St_CyLst_A.this.team.getId(), (int) St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId(), new LatLng(St_CyLst_A.this.AppData.getP_MyInfo().get(0).getUserDx(), St_CyLst_A.this.AppData.getP_MyInfo().get(0).getUserDy()),
                            St_CyLst_A.this.AppData.getArrJlb_Yjpt(), St_CyLst_A.this.AppData.getIjlb_CjLj(), St_CyLst_A.this.mHandler, 1, St_CyLst_A.this.secretUtil.encrypt("and state=1"), St_CyLst_A.this.AppData.getstrQm());
                    St_CyLst_A.this.memberLoader.start();
                    break;
                case 52:
                    //通知数量角标
                    if (St_CyLst_A.this.statData.getITzSl() > 0) {
                        if (St_CyLst_A.this.statData.getITzSl() > 9) {
                            St_CyLst_A.this.tzBadge.setText("9+");
                        } else {
                            St_CyLst_A.this.tzBadge.setText(String.valueOf(St_CyLst_A.this.statData.getITzSl()));
                        }
                        St_CyLst_A.this.tzBadge.setVisibility(View.VISIBLE);
                    }else{
                        St_CyLst_A.this.tzBadge.setVisibility(View.GONE);
                    }
                    if (St_CyLst_A.this.AppData.getP_MyInfo().get(0).getIUserId() ==
                            St_CyLst_A.this.team.getIFzlsId()) {
                       // For the teacher, the indices match ownerMainTexts: 1 is appeal review, 2
                       // is tasks and 4 is rules. Pending join requests (Ishrs above 0) show the
                       // review bar with the count.
                       St_CyLst_A.this.ownerMainBadges[1]= St_CyLst_A.this.statData.getIsssl();
                        St_CyLst_A.this.ownerMainBadges[2]=St_CyLst_A.this.statData.getIdqrw();
                        St_CyLst_A.this.ownerMainBadges[4]= St_CyLst_A.this.statData.getIgzsl();
                        //申请加入俱乐部
                        if (St_CyLst_A.this.statData.getIshrs()>0){
                            St_CyLst_A.this.joinShareLayout.setVisibility(View.VISIBLE);
                            St_CyLst_A.this.joinShareLabel.setText("有"+String.valueOf(St_CyLst_A.this.statData.getIshrs())+"个加入成员需要审核");
                        }else{
                            St_CyLst_A.this.joinShareLayout.setVisibility(View.GONE);
                        }
                    }else{
                        // For others, the indices match mainGridTexts: 1 is tasks, 2 is resources,
                        // 3 is notes and 4 is news.
                        St_CyLst_A.this.mainGridBadges[2]= St_CyLst_A.this.statData.getIJxZySl();
                        St_CyLst_A.this.mainGridBadges[3]= St_CyLst_A.this.statData.getIXlBjSl();
                        St_CyLst_A.this.mainGridBadges[4]= St_CyLst_A.this.statData.getIXwSl();
                        St_CyLst_A.this.mainGridBadges[1]=St_CyLst_A.this.statData.getIdqrw();
                    }
                    // Redraws the main grid so it shows the badge counts just written.
                    St_CyLst_A.this.menuAdapter.notifyDataSetChanged();

                    break;
                case 501://团队通知
                    //读取通知token
                    St_CyLst_A.this.tzToken = St_CyLst_A.this.tokenLoader.getstrFwhTok();

                    for (int i = 0; i < St_CyLst_A.this.memberList.size(); i++) {
                        //逐个成员发送通知
                        if (!St_CyLst_A.this.memberList.get(i).getstrWxSerVerId().equals("")) {
                           //发送
                            Data_GzhTz_Xrw objTask = new Data_GzhTz_Xrw(
                                   St_CyLst_A.this.tzToken,//token
                                   St_CyLst_A.this.memberList.get(i).getstrWxSerVerId(),
                                    St_CyLst_A.this.team.getstrStMc(),
                                    "您有新的俱乐部通知",
                            St_CyLst_A.this.broadcastTitle,
                                    "无",
                                    "请登录悦步健身App进行查阅",
                                    "悦步健身俱乐部",
                                    "");
                            objTask.start();
                        }
                    }
                    break;
                case 502://团队任务
                    //读取通知token
                    St_CyLst_A.this.tzToken = St_CyLst_A.this.tokenLoader.getstrFwhTok();

                    for (int i = 0; i < St_CyLst_A.this.memberList.size(); i++) {
                        //逐个成员发送通知
                        if (!St_CyLst_A.this.memberList.get(i).getstrWxSerVerId().equals("")) {
                            //发送
                            Data_GzhTz_Xrw objTask = new Data_GzhTz_Xrw(
                                    St_CyLst_A.this.tzToken,//token
                                    St_CyLst_A.this.memberList.get(i).getstrWxSerVerId(),
                                    St_CyLst_A.this.team.getstrStMc(),
                                    "您有新的俱乐部任务",
                                    St_CyLst_A.this.broadcastTitle,
                                    "无",
                                    "请登录悦步健身App进行查阅",
                                    "悦步健身俱乐部",
                                    "");
                            objTask.start();
                        }
                    }
                    break;
            }
            // Called after every case except the early returns in 17 and 33, which skip it.
            super.handleMessage(msg1);
        }
    };

}
