/*
 * An Android screen for managing the people attached to the current user's organization, shown in
 * two tabs that share one pull-to-refresh list. Tab 0 holds all teachers or leaders, and tab 1
 * holds PE teachers or temporary-group leaders; AppData.getP_Bgxms() chooses every label. onCreate
 * wires the views and starts background Data_Gx_TeacherView loaders for both tabs, plus a
 * Data_Gx_YxMc loader for organization names. Each loader reports back through mHandler with its
 * own message code (1, 112, 35), and the handler swaps list data and adapters into the shared
 * RefreshListView. Isearch decides which tab the list view, search bar, pull-to-refresh and
 * more-menu act on. The more-menu, opened by message 33, either opens a person's managed classes
 * or deregisters them, removing the row locally once the requests are started.
 */
package com.beltavex.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_TeacherView;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

// 岗管理-老师/领导管理列表(含搜索)
@SuppressLint("HandlerLeak")
public class Yd_Gx_TeacherViewLst extends Activity {
    // 变量定义区
    public boolean B_Load;
    private TextView titleText;// 标题栏

    private ImageView backButton;// 返回按钮
    private ImageView addButton;// 机构筛选按钮
    private ImageView helpButton;// 帮助按钮

    public MyApplication AppData;// 存储全局数据
    private TextView classTab; // 所有老师标签
    private TextView peTab; // 体育老师标签
    private ImageView classTabIndicator; // 所有老师标签指示器
    private ImageView peTabIndicator; // 体育老师标签指示器
    /**
     * Set to 1 only by pull-to-refresh (message 30) and cleared by result messages 1, 25 and 112
     * and failure message 99. Search and organization-filter loads never set it, so they are not
     * blocked by it and do not block a refresh.
     */
    public int I_load;// 是否正在加载数据

    private SecretUtil secretUtil = new SecretUtil();// 加密工具类
    private RefreshListView teacherListView; // 下拉刷新的 ListView
    /**
     * Only ever assigned 0 by the tab handlers and onCreate.
     */
    private int refreshState = 0;// 刷新状态
    /**
     * Set true on tab switches, on refresh and in onCreate; set false only when message 1 installs
     * a fresh adapter while tab 0 is showing.
     */
    public boolean isPos;
    /**
     * Also decides whether an arriving result is pushed into the visible list or only cached for
     * the other tab.
     */
    public int Isearch = 0;// 当前列表（0所有老师，1体育老师）
    /**
     * Row index taken from message 33's arg1 and read later by the more-menu actions. It indexes
     * teacherList or classList depending on Isearch at the moment the menu item is tapped.
     */
    private int selectedPosition = 0;
    private int pendingOrgIndex = 0;// 预选中的机构索引（点击“确定”时才真正应用）
    /**
     * Index 0 is the "全部" entry, which maps to an empty department name, meaning no filter.
     */
    private int chosenOrgIndex = 0;// 已确认选中的机构索引
    private int reservedIndex = 0;
    private String teacherQuery = "";// 搜索关键字（所有老师列表）
    private String searchKeyword = "";// 搜索关键字（体育老师列表）
    /**
     * For a user with getIgxjb() == 1 this is preset in onCreate to the user's own organization
     * name. Only the tab 0 loader receives it; the tab 1 loader is always given an empty string.
     */
    private String selectedDeptName = "";// 已选择的部门名称（用于过滤列表）
    // 加载相关控件
    private TextView loadText;// 加载状态文本
    private ImageView loadImage;// 加载状态图片
    private TextView searchText;// 搜索栏

    private Adp_GxTeacherView teacherAdapter;// 列表数据适配器

    /**
     * Replaced outright by the loader's list on message 1, so the adapter built then holds this
     * same list object. It stays the list the tab 0 adapter reads until the next message 1.
     */
    private ArrayList<Item_TeacherView> teacherList = new ArrayList<Item_TeacherView>();// 列表数据源
    /**
     * Receives tab 0 loader results on message 25 before they are copied into teacherList.
     */
    private ArrayList<Item_TeacherView> filteredTeacherList = new ArrayList<Item_TeacherView>();

    /**
     * Recomputed only from loader result sizes, never from local row removals. They drive the tab
     * labels and the empty-data hint shown when a tab is switched to.
     */
    private int allTeacherCount, peCount;// 老师概览

    /**
     * Replaced by a new instance for every tab 0 load. The handler reads getxInfo() from whichever
     * instance this field holds when message 1 or 25 arrives.
     */
    private Data_Gx_TeacherView teacherLoader;

    // 按当前列表类型重新加载数据
    private void startTeacherLoad(int iQk) {
        switch (Isearch) {
            case 0: // 所有老师列表加载
                teacherLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 0,
                        AppData.getP_MyInfo().get(0).getIgxjb(), selectedDeptName, teacherQuery, mHandler, 1,
                        AppData.getstrQm());
                teacherLoader.start();
                break;
            case 1: // 体育老师列表加载
                // The tab 1 loader never receives selectedDeptName, so the organization filter
                // does not narrow this list.
                searchLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 1,
                        AppData.getP_MyInfo().get(0).getIgxjb(), "", searchKeyword, mHandler, 112, AppData.getstrQm());
                searchLoader.start();
                break;
        }
    }

    /**
     * Data for tab 1. It is replaced by the loader's list on message 112 and refilled in place on
     * message 25.
     */
    private ArrayList<Item_TeacherView> classList = new ArrayList<Item_TeacherView>();

    private ArrayList<Item_TeacherView> filteredClassList = new ArrayList<Item_TeacherView>();// 服务器返回的原始数据
    private Adp_GxTeacherView searchAdapter;// 体育老师列表适配器
    private Data_Gx_YxMc yxMcLoader;// 机构名称加载
    private Data_Gx_TeacherView searchLoader;// 体育老师列表加载

    /**
     * orgDialog is reused for both the organization picker and the deregistration confirmation, so
     * it holds whichever was shown last.
     */
    private AlertDialog orgDialog, searchDialog;// 弹窗
    private View moreMenuView;// 更多菜单
    private PopupWindow moreMenuPopup;// 更多菜单窗口
    private GridView moreMenuGrid;// 更多菜单列表
    private TextView moreMenuCancel; // 更多菜单取消按钮
    /**
     * Null until message 35 arrives. After that, index 0 is always "全部" followed by the loaded
     * names in order.
     */
    private String[] orgNames;// 机构名称
    private Adp_MoreMenu moreMenuAdapter;// 更多菜单适配器
    private EditText searchEdit;// 名称搜索输入框
    /**
     * Overwritten in onCreate according to getP_Bgxms(). The item-click handler compares the
     * tapped title against these exact strings, so the labels also act as the action keys.
     */
    private String[] tabNames = { "所管班级查阅", "注销老师" }; // 更多菜单项名称
    private int[] tabIcons = { R.drawable.t_gg_menu_qt36, R.drawable.t_gg_menu_js3 }; // 更多菜单图标
    private int[] tabCheckStates = { 0, 0 }; // 更多菜单项状态
    private Context context; // Activity上下文

    /**
     * Only ever reset to 0 when a pull-to-refresh starts.
     */
    public int I_Ms;
    /**
     * Created during activity construction, so it is bound to the main thread's looper. Loader
     * threads post here, and every list and view change below runs on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// 定义一个Handler，用于处理下载线程与UI间通讯
            Intent intent;
            intent = new Intent();
            switch (msg.what) {
                case 1:// 所有老师列表
                    // The freshly allocated list is discarded on the next line; teacherList
                    // becomes the very list the loader returned.
                    teacherList = new ArrayList<Item_TeacherView>();
                    teacherList = teacherLoader.getxInfo();
                    allTeacherCount = teacherLoader.getxInfo().size();
                    // True selects teacher wording, false selects leader wording. Tab 1 uses the
                    // same flag in message 112.
                    if (AppData.getP_Bgxms()) {
                        classTab.setText("所有老师(" + String.valueOf(allTeacherCount) + ")");
                    } else {
                        classTab.setText("所有领导(" + String.valueOf(allTeacherCount) + ")");
                    }
                    // A new adapter is installed only while tab 0 is visible. Otherwise the data
                    // stays cached, and the tab 0 click builds the adapter from teacherList later.
                    if (Isearch == 0) {
                        teacherAdapter = new Adp_GxTeacherView(AppData.getP_MyInfo().get(0).getIpbtype(), teacherList,
                                Yd_Gx_TeacherViewLst.this, mHandler);
                        teacherAdapter.notifyDataSetChanged();
                        teacherListView.setAdapter(teacherAdapter);
                        isPos = false;
                    }
                    // Closes the pull-to-refresh header and load-more footer, whichever is open.
                    teacherListView.hideHeaderView();
                    teacherListView.hideFooterView();
                    I_load = 0;
                    // 空数据提示
                    if (allTeacherCount > 0) {
                        loadText.setVisibility(View.GONE); // 隐藏加载文本
                        loadImage.setVisibility(View.GONE); // 隐藏加载图片
                    } else {
                        loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                        loadText.setText("没有数据可以加载..."); // 空数据提示
                        loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                    }
                    break;
                // In-place refresh for the visible tab: new rows are copied into the list that the
                // existing adapter already holds, so no new adapter is needed. The copy happens
                // only when the loader returned rows; a zero-row result leaves the previous rows
                // and count in place.
                case 25:// 列表数据更新
                    if (Isearch == 1) {
                        if (searchLoader.getxInfo().size() > 0) {
                            peCount = searchLoader.getxInfo().size();
                            peTab.setText("体育老师(" + String.valueOf(peCount) + ")");

                            // The loader's list is copied into classList rather than assigned,
                            // because searchAdapter keeps a reference to classList itself.
                            filteredClassList = searchLoader.getxInfo();
                            classList.clear();
                            classList.addAll(filteredClassList);
                            searchAdapter.notifyDataSetChanged();
                        }
                        if (peCount > 0) {
                            loadText.setVisibility(View.GONE); // 隐藏加载文本
                            loadImage.setVisibility(View.GONE); // 隐藏加载图片
                        } else {
                            loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                            loadText.setText("没有数据可以加载..."); // 空数据提示
                            loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                        }
                    }
                    if (Isearch == 0) {
                        if (teacherLoader.getxInfo().size() > 0) {

                            allTeacherCount = teacherLoader.getxInfo().size();
                            classTab.setText("所有老师(" + String.valueOf(allTeacherCount) + ")");

                            filteredTeacherList = teacherLoader.getxInfo();
                            teacherList.clear();
                            teacherList.addAll(filteredTeacherList);
                            teacherAdapter.notifyDataSetChanged();
                        }
                        if (allTeacherCount > 0) {
                            loadText.setVisibility(View.GONE); // 隐藏加载文本
                            loadImage.setVisibility(View.GONE); // 隐藏加载图片
                        } else {
                            loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                            loadText.setText("没有数据可以加载..."); // 空数据提示
                            loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                        }
                    }
                    teacherListView.hideHeaderView();
                    teacherListView.hideFooterView();
                    I_load = 0;
                    break;
                // Sent with the tapped row's index in arg1. The grid gets one column per menu
                // item, and both dimensions are scaled by getFblXs(); with 1.5 and two items, the
                // height is 80 × 1.5 = 120 and the width is 80 × 2 × 1.5 = 240.
                case 33:// 更多菜单
                    // 记录当前选中项
                    selectedPosition = msg.arg1;
                    // 设置网格每行显示的列数
                    moreMenuGrid.setNumColumns(tabNames.length);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();// 取GridView当前的布局参数
                    // 按屏幕缩放系数计算菜单高度和宽度
                    params.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                    params.width = (int) (80 * tabNames.length * AppData.getP_MyInfo().get(0).getFblXs());
                    moreMenuGrid.setLayoutParams(params);// 使现在的参数生效
                    // A new adapter is built on each open, so the menu always shows the current
                    // tabNames.
                    moreMenuAdapter = new Adp_MoreMenu(Yd_Gx_TeacherViewLst.this, tabNames, tabIcons,
                            tabCheckStates);
                    // 为GridView设置适配器
                    moreMenuGrid.setAdapter(moreMenuAdapter);
                    // Anchored to the bottom of the screen with no offset. The view passed only
                    // supplies a window token.
                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0); // 在底部显示更多菜单
                    break;
                // Opens Yd_Gx_MyLst_XzB directly for row arg1, passing itype equal to the current
                // tab and the row's Ilsid as uid. arg1 must be a valid index into the visible
                // tab's list.
                case 34:// 查看所管班级
                    if (Isearch == 0) {
                        intent.putExtra("itype", 0);
                        intent.putExtra("uid", teacherList.get(msg.arg1).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }
                    if (Isearch == 1) {
                        intent.putExtra("itype", 1);
                        intent.putExtra("uid", classList.get(msg.arg1).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }

                    break;
                // Prepends "全部" to the loaded names. For example, two loaded names A and B give
                // orgNames = ["全部", A, B], so picker index k > 0 maps to loaded name k − 1.
                case 35:// 机构名称
                    orgNames = new String[yxMcLoader.getXyMc().length + 1];
                    orgNames[0] = "全部";
                    for (int i = 0; i < yxMcLoader.getXyMc().length; i++) {
                        orgNames[i + 1] = yxMcLoader.getXyMc()[i];
                    }
                    break;
                // Posted by the pull-down listener. A refresh clears the current tab's search
                // keyword so the full list reloads; the search bar text itself is left unchanged.
                // While I_load is 1, a second pull only shows a wait toast.
                case 30:// 下拉刷新
                    if (I_load == 0) {
                        switch (Isearch) {
                            case 0: // 所有老师列表加载
                                teacherQuery = "";
                                startTeacherLoad(1);
                                break;
                            case 1: // 体育老师列表加载
                                searchKeyword = "";
                                startTeacherLoad(112);
                                break;
                        }
                        // Marks a refresh as pending until message 1, 112, 25 or 99 clears it.
                        I_load = 1;
                        isPos = true;
                        I_Ms = 0;
                    } else {
                        Toast.makeText(Yd_Gx_TeacherViewLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Tab 1 counterpart of message 1: classList becomes the loader's list, the count
                // and label are updated, and the adapter and empty-data hint are swapped only if
                // tab 1 is showing.
                case 112:// 体育老师列表
                    classList = new ArrayList<Item_TeacherView>();
                    classList = searchLoader.getxInfo();
                    peCount = classList.size();
                    if (AppData.getP_Bgxms()) {
                        peTab.setText("体育老师(" + String.valueOf(peCount) + ")");
                    } else {
                        peTab.setText("临时组领导(" + String.valueOf(peCount) + ")");
                    }
                    if (Isearch == 1) {
                        searchAdapter = new Adp_GxTeacherView(AppData.getP_MyInfo().get(0).getIpbtype(), classList,
                                Yd_Gx_TeacherViewLst.this, mHandler);

                        // The new adapter is attached before notifying; the notify on a
                        // just-attached adapter only triggers a redraw.
                        teacherListView.setAdapter(searchAdapter);
                        searchAdapter.notifyDataSetChanged();
                        // 空数据提示
                        if (peCount > 0) {
                            loadText.setVisibility(View.GONE); // 隐藏加载文本
                            loadImage.setVisibility(View.GONE); // 隐藏加载图片
                        } else {
                            loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                            loadText.setText("没有数据可以加载..."); // 空数据提示
                            loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                        }
                    }
                    teacherListView.hideHeaderView();
                    teacherListView.hideFooterView();
                    I_load = 0;
                    break;
                // A load failed. The list is left as it was, the refresh indicators are closed,
                // and the flag is cleared so another pull can start a load.
                case 99:// 数据读取失败提醒
                    Toast.makeText(Yd_Gx_TeacherViewLst.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    teacherListView.hideHeaderView();
                    teacherListView.hideFooterView();
                    I_load = 0;
                    break;
                // Failure reports from the delete and notification requests only produce a toast;
                // no list state changes here.
                case 100:// 数据删除失败提醒
                    Toast.makeText(Yd_Gx_TeacherViewLst.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
                case 102:// 添加失败提醒
                    Toast.makeText(Yd_Gx_TeacherViewLst.this, "添加失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            // Passed to the base Handler after local handling; every code above also falls through
            // to it.
            super.handleMessage(msg);
        }
    };


    /**
     * Greys both tab labels and clears both indicators. Callers then highlight the chosen tab, so
     * exactly one tab is shown as active.
     */
    private void resetTabStyles() {
        // 切换一个按钮后置为灰色
        peTab.setTextColor(Color.rgb(181, 181, 181));
        classTab.setTextColor(Color.rgb(181, 181, 181));
        classTabIndicator.setBackgroundColor(Color.TRANSPARENT); // 透明（隐藏指示器）
        peTabIndicator.setBackgroundColor(Color.TRANSPARENT); // 透明（隐藏指示器）
    }

    // 子 Activity 返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from child screens (help page, managed-class list) only reach the base class;
        // nothing is reloaded on return.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Order matters here: the layout is inflated before any findViewById call, and all listeners
     * and menu labels are set up before the loaders start. Results therefore arrive to fully wired
     * views and a handler ready to receive them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_gx_teacherviewlst);
        // Every later call to getP_MyInfo().get(0) assumes the global user info list has at least
        // one entry.
        AppData = ((MyApplication) getApplication());
        isPos = true;
        context = this; // 赋值context（this为当前Activity的上下文）
        // ------获取 variables------
        // 标题上面栏位
        this.titleText = (TextView) findViewById(R.id.Qy_Gx_TeacherViewLst_lblTitle);

        // 标题栏按钮
        this.backButton = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_ImgFh);
        this.addButton = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_imgAdd);
        this.helpButton = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_imgHelp);

        // 列表
        this.teacherListView = (RefreshListView) findViewById(R.id.Qy_Gx_TeacherViewLst_Lv);
        this.classTab = (TextView) findViewById(R.id.Qy_Gx_TeacherViewLst_btnXzb);
        this.peTab = (TextView) findViewById(R.id.Qy_Gx_TeacherViewLst_btnTyk);
        this.classTabIndicator = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_imgXzb);
        this.peTabIndicator = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_imgTyk); // 体育老师指示器

        this.loadText = (TextView) findViewById(R.id.Qy_Gx_TeacherViewLst_lblLoad);
        this.loadImage = (ImageView) findViewById(R.id.Qy_Gx_TeacherViewLst_imgLoad);
        this.searchText = (TextView) findViewById(R.id.Qy_Gx_TeacherViewLst_lblSearch);
        // 设置页面的状态栏
        // 启动沉浸式状态栏
        setStatusBarFullTransparent();
        // On API 23 and later, this replaces the visibility flags just set by
        // setStatusBarFullTransparent. The final flags become a light (dark-icon) status bar with
        // full-screen layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Only a user with getIgxjb() == 0 gets the organization filter button; all other levels
        // have it hidden.
        if (AppData.getP_MyInfo().get(0).getIgxjb() == 0) {
            this.addButton.setVisibility(View.VISIBLE);
        } else {
            this.addButton.setVisibility(View.GONE);
        }
        // A level-1 user's tab 0 list is fixed to their own organization from the start.
        if (AppData.getP_MyInfo().get(0).getIgxjb() == 1) {
            this.selectedDeptName = AppData.getP_MyInfo().get(0).getstrYxMc();
        }

        // 帮助信息阅读
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent; // Intent代码
                intent = new Intent();
                intent.putExtra("url", "http://docs.example:8801/help/help61.html");
                // Opens Gg_WebView with a help page and a title worded for teacher or leader mode.
                // It uses the same request code 0 as the other child screens.
                if (AppData.getP_Bgxms()) {
                    intent.putExtra("title", "老师管理操作手册");
                } else {
                    intent.putExtra("title", "领导管理操作手册");
                }
                intent.setClass(Yd_Gx_TeacherViewLst.this, Gg_WebView.class);
                startActivityForResult(intent, 0);
            }
        });

        // 初始化更多菜单的View和PopupWindow
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // The popup spans the screen width and wraps its content height. It is focusable, so it
        // takes touch and key focus while open.
        moreMenuPopup = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        // 初始化GridView和取消按钮
        moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        // 取消按钮点击事件
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭更多菜单
                moreMenuPopup.dismiss();
            }
        });
        // 添加了对GridView中每个item的点击事件的监听，
        moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed before acting. The action is chosen by the tapped item's
                // title text, and since onCreate set only one pair of labels, only two of the four
                // branches below can ever match.
                moreMenuPopup.dismiss();
                TextView textView = view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // Same navigation as message 34, but the row comes from selectedPosition saved
                // when the menu opened.
                if (textView.getText().toString().equals("所管班级查阅")) {
                    if (Isearch == 0) {
                        intent.putExtra("itype", 0);
                        intent.putExtra("uid", teacherList.get(selectedPosition).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }
                    if (Isearch == 1) {
                        intent.putExtra("itype", 1);
                        intent.putExtra("uid", classList.get(selectedPosition).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }
                }
                // Leader-mode label for the same view action; identical extras and target screen.
                if (textView.getText().toString().equals("所管部门查阅")) {
                    if (Isearch == 0) {
                        intent.putExtra("itype", 0);
                        intent.putExtra("uid", teacherList.get(selectedPosition).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }
                    if (Isearch == 1) {
                        intent.putExtra("itype", 1);
                        intent.putExtra("uid", classList.get(selectedPosition).getIlsid());
                        intent.setClass(Yd_Gx_TeacherViewLst.this, Yd_Gx_MyLst_XzB.class);
                        startActivityForResult(intent, 0);
                    }
                }
                // Deregistration asks first. The positive button is labelled "取消" and does
                // nothing; the negative button "确定注销" performs the action.
                if (textView.getText().toString().equals("注销老师")) {
                    orgDialog = new AlertDialog.Builder(Yd_Gx_TeacherViewLst.this).setTitle("询问")
                            .setMessage("当您注销后,此老师所带的班级将全部取消,包括行政班和体育课!是否确定注销?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定注销", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For a tab 0 row, an encrypted condition built from the row's
                                    // Ilsid and IinsId is sent to Data_GgDel together with a fixed
                                    // second argument, and the person is notified through
                                    // Data_SysMsg_Add. Both run in the background and report
                                    // through mHandler.
                                    if (Isearch == 0) {
                                        new Data_GgDel(secretUtil.encrypt(
                                                "and wdid=" + teacherList.get(selectedPosition).getIlsid() + " and insid="
                                                        + teacherList.get(selectedPosition).getIinsId()),
                                                "822a4f31707cc1ad31d8cae7dd497fc2149562d1fb4de741a545b7653dca8c3333a1c7224e177c796addb1ac51f2cd88",
                                                mHandler, 0, 0, AppData.getstrQm(), 0).start();

                                        new Data_SysMsg_Add(teacherList.get(selectedPosition).getIlsid(),
                                                "您的老师权限已注销", "您的老师权限已被注销,如有疑问,请联系学校管理人员!", Yd_Gx_TeacherViewLst.this, mHandler, 0,
                                                AppData.getstrQm()).start();
                                        // The row is removed locally right after the requests
                                        // start, without waiting for their outcome. The adapter
                                        // shares this list, so notifying is enough to redraw.
                                        teacherList.remove(selectedPosition);
                                        teacherAdapter.notifyDataSetChanged();
                                    }
                                    // Tab 1 variant: the same delete and notification flow against
                                    // classList and searchAdapter, with PE-teacher wording.
                                    if (Isearch == 1) {
                                        // 首先删除绑定的班级
                                        new Data_GgDel(secretUtil.encrypt(
                                                "and wdid=" + classList.get(selectedPosition).getIlsid() + " and insid="
                                                        + classList.get(selectedPosition).getIinsId()),
                                                "822a4f31707cc1ad31d8cae7dd497fc2149562d1fb4de741a545b7653dca8c3333a1c7224e177c796addb1ac51f2cd88",
                                                mHandler, 0, 0, AppData.getstrQm(), 0).start();

                                        new Data_SysMsg_Add(classList.get(selectedPosition).getIlsid(),
                                                "您的体育老师权限已注销", "您的体育老师权限已被注销,如有疑问,请联系学校管理人员!", Yd_Gx_TeacherViewLst.this, mHandler, 0,
                                                AppData.getstrQm()).start();
                                        classList.remove(selectedPosition);
                                        searchAdapter.notifyDataSetChanged();
                                    }

                                }
                            })
                            .create();
                    orgDialog.show();
                }
                // Leader-mode deregistration, with the same two-step flow as above and leader or
                // temporary-group wording in the prompt and notifications.
                if (textView.getText().toString().equals("注销领导")) {
                    orgDialog = new AlertDialog.Builder(Yd_Gx_TeacherViewLst.this).setTitle("询问")
                            .setMessage("当您注销后,此领导所带管的部门将全部取消,包括部门和临时组!是否确定注销?")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定注销", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Isearch == 0) {
                                        new Data_GgDel(secretUtil.encrypt(
                                                "and wdid=" + teacherList.get(selectedPosition).getIlsid() + " and insid="
                                                        + teacherList.get(selectedPosition).getIinsId()),
                                                "822a4f31707cc1ad31d8cae7dd497fc2149562d1fb4de741a545b7653dca8c3333a1c7224e177c796addb1ac51f2cd88",
                                                mHandler, 0, 0, AppData.getstrQm(), 0).start();
                                        new Data_SysMsg_Add(teacherList.get(selectedPosition).getIlsid(),
                                                "您的领导权限已注销", "您的领导权限已被注销,如有疑问,请联系企业管理人员!", Yd_Gx_TeacherViewLst.this, mHandler, 0,
                                                AppData.getstrQm()).start();
                                        teacherList.remove(selectedPosition);
                                        teacherAdapter.notifyDataSetChanged();
                                    }
                                    if (Isearch == 1) {
                                        // 首先删除绑定的班级
                                        new Data_GgDel(secretUtil.encrypt(
                                                "and wdid=" + classList.get(selectedPosition).getIlsid() + " and insid="
                                                        + classList.get(selectedPosition).getIinsId()),
                                                "822a4f31707cc1ad31d8cae7dd497fc2149562d1fb4de741a545b7653dca8c3333a1c7224e177c796addb1ac51f2cd88",
                                                mHandler, 0, 0, AppData.getstrQm(), 0).start();
                                        new Data_SysMsg_Add(classList.get(selectedPosition).getIlsid(),
                                                "您的临时组领导权限已注销", "您的临时组领导权限已被注销,如有疑问,请联系企业管理人员!", Yd_Gx_TeacherViewLst.this, mHandler,
                                                0, AppData.getstrQm()).start();
                                        classList.remove(selectedPosition);
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .create();
                    orgDialog.show();
                }
            }
        });

        // 返回按钮
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen; loaders still running are not touched here.
                finish();
            }
        });
        // 搜索
        this.searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh input view is inflated for every search, so the field always starts
                // empty and searchEdit points at the latest dialog.
                View view = View.inflate(Yd_Gx_TeacherViewLst.this, R.layout.gg_searchnr, null);
                searchEdit = view.findViewById(R.id.Gg_SearChNr_txtNr);
                searchEdit.setText("");
                searchEdit.setHint(" 请输入您要搜索的人员姓名...");
                searchDialog = new AlertDialog.Builder(Yd_Gx_TeacherViewLst.this).setTitle("人员搜索").setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // On confirm, the text becomes the keyword for the current tab and
                                // is echoed in the search bar, then a new loader for that tab
                                // starts. For example, on tab 1 typing "王" starts a type-1 load
                                // with keyword "王" that replies with message 112. An empty entry
                                // reloads the unfiltered list.
                                switch (Isearch) {
                                    case 0: // 所有老师列表加载
                                        teacherQuery = searchEdit.getText().toString();
                                        searchText.setText(teacherQuery);
                                        teacherLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 0,
                                                AppData.getP_MyInfo().get(0).getIgxjb(), selectedDeptName, teacherQuery,
                                                mHandler, 1, AppData.getstrQm());
                                        teacherLoader.start();
                                        break;
                                    case 1: // 体育老师列表加载
                                        searchKeyword = searchEdit.getText().toString();
                                        searchText.setText(searchKeyword);
                                        searchLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(),
                                                1, AppData.getP_MyInfo().get(0).getIgxjb(), "", searchKeyword, mHandler,
                                                112, AppData.getstrQm());
                                        searchLoader.start();
                                        break;
                                }
                                // Closed explicitly after the new load is started.
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).create();
                searchDialog.show();
            }
        });
        // 所有老师标签切换
        this.classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to tab 0 without reloading: a new adapter is built over the cached
                // teacherList, and the empty hint follows the cached allTeacherCount.
                resetTabStyles();
                // 当前按钮高亮
                classTab.setTextColor(Color.rgb(54, 54, 54));
                classTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
                refreshState = 0;
                Isearch = 0;
                // 显示按钮（仅老师列表显示）
                if (AppData.getP_MyInfo().get(0).getIgxjb() == 0) {
                    addButton.setVisibility(View.VISIBLE); // 正常显示
                } else {
                    addButton.setVisibility(View.GONE); // 隐藏
                }
                searchText.setText(teacherQuery);
                isPos = true;
                teacherAdapter = new Adp_GxTeacherView(AppData.getP_MyInfo().get(0).getIpbtype(), teacherList,
                        Yd_Gx_TeacherViewLst.this, mHandler);
                teacherAdapter.notifyDataSetChanged();
                teacherListView.setAdapter(teacherAdapter);
                // 空数据提示
                if (allTeacherCount > 0) {
                    loadText.setVisibility(View.GONE); // 隐藏加载文本
                    loadImage.setVisibility(View.GONE); // 隐藏加载图片
                } else {
                    loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                    loadText.setText("没有数据可以加载..."); // 空数据提示
                    loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                }
            }
        });

        // 体育老师标签切换
        this.peTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to tab 1 using cached classList and peCount, with no network call, and
                // restores the tab's own search keyword in the search bar.
                resetTabStyles();
                // 当前按钮高亮
                peTab.setTextColor(Color.rgb(54, 54, 54));
                peTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
                refreshState = 0;
                Isearch = 1; // 列表
                // Always hidden on this tab, since the tab 1 loader ignores the department filter.
                addButton.setVisibility(View.GONE);
                isPos = true;
                searchAdapter = new Adp_GxTeacherView(AppData.getP_MyInfo().get(0).getIpbtype(), classList,
                        Yd_Gx_TeacherViewLst.this, mHandler);
                searchText.setText(searchKeyword);
                searchAdapter.notifyDataSetChanged();
                teacherListView.setAdapter(searchAdapter);
                // 空数据提示
                if (peCount > 0) {
                    loadText.setVisibility(View.GONE); // 隐藏加载文本
                    loadImage.setVisibility(View.GONE); // 隐藏加载图片
                } else {
                    loadText.setVisibility(View.VISIBLE); // 显示空数据文本
                    loadText.setText("没有数据可以加载..."); // 空数据提示
                    loadImage.setVisibility(View.VISIBLE); // 显示默认图片
                }
            }
        });

        // 机构筛选
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending choice starts from the confirmed one, so closing with "取消" leaves
                // chosenOrgIndex unchanged.
                pendingOrgIndex = chosenOrgIndex;
                orgDialog = new AlertDialog.Builder(Yd_Gx_TeacherViewLst.this).setTitle("机构选择")
                        .setSingleChoiceItems(orgNames, chosenOrgIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only records the tap; nothing is applied until the confirm
                                // button is pressed.
                                pendingOrgIndex = which;
                            }
                        }).setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guards against confirming before organization names have loaded.
                                if (orgNames == null)
                                    return;
                                chosenOrgIndex = pendingOrgIndex;
                                selectedDeptName = orgNames[chosenOrgIndex];
                                // Selecting "全部" clears the filter. For example, with ["全部", A,
                                // B], index 2 sets "B" and index 0 sets "". The current tab is
                                // then reloaded, although only tab 0 applies the value.
                                if (selectedDeptName.equals("全部"))
                                    selectedDeptName = "";

                                // 根据当前列表类型刷新数据
                                startTeacherLoad(0);

                            }
                        })
                        .create();
                orgDialog.show();
            }
        });

        // 下拉刷新监听
        teacherListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // The pull-down only posts message 30, so the busy check and the reload run inside
                // the handler.
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                // There is no paging: load-more just closes both indicators straight away.
                teacherListView.hideHeaderView();
                teacherListView.hideFooterView();
            }
        });

        // ------初始化数据------
        resetTabStyles(); // 先重置所有按钮为灰色
        // 当前按钮高亮
        classTab.setTextColor(Color.rgb(54, 54, 54));
        // The initial state always shows tab 0 as active, before any data arrives.
        classTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
        refreshState = 0;
        Isearch = 0;
        // Sets the title and the two more-menu labels for the current mode. This must happen
        // before the menu can open, because the item-click handler matches on these exact strings.
        if (AppData.getP_Bgxms()) {
            titleText.setText("老师管理");
            tabNames[0] = "所管班级查阅";
            tabNames[1] = "注销老师";
        } else {
            titleText.setText("领导管理");
            tabNames[0] = "所管部门查阅";
            tabNames[1] = "注销领导";
        }

        // 初始化列表数据
        if (AppData.getP_MyInfo().get(0).getIgxjb() == 0) {
            // Both tab loaders start together and may finish in either order. Each result is
            // cached, and only the visible tab's result is shown.
            this.teacherLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 0,
                    AppData.getP_MyInfo().get(0).getIgxjb(), selectedDeptName, teacherQuery, mHandler, 1,
                    AppData.getstrQm());
            teacherLoader.start();
            searchLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 1,
                    AppData.getP_MyInfo().get(0).getIgxjb(), "", searchKeyword, mHandler, 112, AppData.getstrQm());
            searchLoader.start();
        } else {
            // For any non-zero level, the first tab 0 load is limited to the user's own
            // organization name. Later reloads use selectedDeptName instead, which only level 1
            // presets; a level-2 user, for example, gets an unfiltered list after a search or
            // refresh.
            this.teacherLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 0,
                    AppData.getP_MyInfo().get(0).getIgxjb(), AppData.getP_MyInfo().get(0).getstrYxMc(),
                    teacherQuery, mHandler, 1, AppData.getstrQm());
            teacherLoader.start();
            searchLoader = new Data_Gx_TeacherView(AppData.getP_MyInfo().get(0).getIGxId(), 1,
                    AppData.getP_MyInfo().get(0).getIgxjb(), "", searchKeyword, mHandler, 112, AppData.getstrQm());
            searchLoader.start();
        }

        // 获取机构
        this.yxMcLoader = new Data_Gx_YxMc(AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 35, AppData.getstrQm());
        yxMcLoader.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21 and later, this clears the translucent-status flag, lays content out under the
     * status bar, lets the window draw the bar background and makes it transparent. On API 19–20
     * it falls back to a translucent status bar. Below API 19 nothing changes.
     */
    protected void setStatusBarFullTransparent() {
        // 1. 判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21及以上（API 21为Lollipop）
            // 关键：设置窗口WindowManager，移除状态栏半透明效果
            Window window = getWindow();
            // 2. 移除旧的半透明属性（避免旧属性残留）
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 3. 设置全屏布局标志，再添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS标志
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏背景色为透明，使页面内容延伸到状态栏区域
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // 非常关键：将状态栏背景色设置为透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19-20（4.4-5.0）
            // 19-20版本用半透明暂代
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
