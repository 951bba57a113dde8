/*
 * A tab or filter click resets the per-tab counts and pages, empties the list for the current
 * mode, binds a new adapter and calls loadTabData. loadTabData forwards to loadData, which builds
 * one loader thread for the mode and period and hands it messageHandler. The handler copies
 * getLc() from that loader into the matching list, takes off a leading summary row in modes 0 and
 * 1, rebinds or notifies the adapter and clears loadState. Pull-down posts message 30 and pull-up
 * posts message 20, and both come back to this same path. Once a page holds a row count other than
 * 100, the tab's B_Load flag is set and further pull-ups are refused. Row taps and request replies
 * also arrive as handler messages: they start the follow, like, friend and notice requests and
 * open other screens, and the long run of static accessors lets the anonymous listeners reach the
 * private fields, with several pairs of them sharing one field.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.view.Gravity;
import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen showing historical ranking lists across four parallel views, each with its own items,
 * adapter, loader, page and count.
 * Activity that shows step-ranking lists for four periods, selected by tab index 0 to 3, and three
 * ranking modes, selected by rank mode 0 to 2. Modes 0 and 1 list Item_Gx_YxPm rows, and their
 * first row can carry a summary. Mode 2 lists Item_YdPx rows for single users, and only mode 2
 * offers avatar, profile and the per-user action menu. All list updates run on messageHandler, so
 * they stay on the thread that owns the views.
 */
public class Yd_Lst_Ph_Ls_Jb extends Activity
{
	/**
	 * Application object, cast once in onCreate. Every load and menu action reads the signed-in
	 * user as getP_MyInfo().get(0), so that list must hold an entry before any of them run, and
	 * getstrQm() is passed to every request this screen starts. getP_Bgxms() chooses between the
	 * school wording and the organisation wording used for the tabs, the dialog captions and the
	 * help page title.
	 */
	public MyApplication AppData;
    /**
     * Becomes true when the day tab's latest page held a row count other than 100. While it is
     * true, a pull-up on that tab shows a toast instead of asking for more rows. B_LoadZ, B_LoadY
     * and B_LoadXq do the same for the week, month and term tabs. Handler cases 20, 27 and 28 set
     * them. All four start false, so the first pull-up on a tab is allowed.
     */
    public boolean B_LoadR;
    public boolean B_LoadXq;
    public boolean B_LoadY;
    public boolean B_LoadZ;
	public int I_Ms;
	private ImageView backButton;
	private Context context;
	/**
	 * Today's year, month (1 to 12), day and week number, read once in onCreate from a Calendar
	 * built with Locale.CHINA. No setter exists for them, so they keep the date the screen opened
	 * on. The day tab briefly shows today from them, and the week caption and every week query use
	 * currentWeek whatever date has been picked.
	 */
	private int currentYear;
	private ImageView helpButton;
	private int currentMonth;
	private TextView dayTab;
	private Calendar calendar;
	private TextView weekTab;
	private TextView monthTab;
	private TextView termTab;
	private ImageView dayIcon;
	private ImageView weekIcon;
	private ImageView monthIcon;
	private ImageView termIcon;
	/**
	 * Period tab in use: 0 day, 1 week, 2 month, 3 term. getPeriodType and getTabIndex both return
	 * it. The menu click branches, the handler's paging and tap cases and onActivityResult switch
	 * on it to choose which list and adapter to touch. Only onCreate and the four period tab
	 * listeners assign it.
	 */
	private int currentTab;
	/**
	 * Summary block above the list; getSummaryBar and getSummaryLayout both return it. onCreate
	 * hides it and the month and term tabs show it straight away. Each load result then shows it
	 * when the first row is a summary and hides it otherwise.
	 */
	private RelativeLayout bodyLayout;
	/**
	 * Returned by getTopBar. Every filter tab and period tab sets it to GONE before it loads.
	 */
	private RelativeLayout emptyLayout;
	/**
	 * Caption for the chosen day, week, month or term. A tap opens a date picker on the day tab or
	 * a year and month picker on the month tab, and only in rank modes 0 and 1. A tap on the week
	 * or term tab does nothing.
	 */
	private TextView dateLabel;
	private RefreshListView listView;
	private TextView collegeTab;
	private TextView classTab;
	private TextView studentTab;
	/**
	 * The summary text views are reached under several names. averageInfoLabel is reached through
	 * getSummaryNameText, and kilometerLabel through getAverageLabel and getSummaryStepsText.
	 * peopleCountLabel is reached through getCheckLabel and getSummaryCountText, and rankLabel
	 * through getPeopleLabel and getSummaryRankText. The tab listeners and the handler therefore
	 * write to the same four views under different names.
	 */
	private TextView averageInfoLabel;
	private TextView kilometerLabel;
	private TextView peopleCountLabel;
	private TextView rankLabel;
	/**
	 * Loading image and text. loadData shows them when the tab's page counter is 1. The handler
	 * also uses them as the empty state, through getEmptyView and getEmptyText: they are hidden
	 * when rows arrive and shown with the no-data message when none do.
	 */
	private ImageView loadingImage;
	private TextView loadingText;
	/**
	 * Full-screen popup (width and height -1, which is MATCH_PARENT). Case 50 loads a student's
	 * avatar into photoImage and shows it. Because it is focusable it takes key input, and a tap
	 * on photoBackground dismisses it.
	 */
	private PopupWindow photoPopup;
	private View photoLayout;
	private ImageView photoImage;
	private RelativeLayout photoBackground;
	private View menuLayout;
	/**
	 * Action menu popup, full width and wrap-content height (-1 and -2). Case 33 resizes its grid,
	 * rebuilds the adapter and shows it at the bottom of the list. The cancel text or a tap on any
	 * entry dismisses it.
	 */
	private PopupWindow menuPopup;
	private GridView menuGrid;
	private TextView cancelLabel;
	/**
	 * Rebuilt by case 33 each time the menu opens, so that the relabelled follow entry appears.
	 */
	private Adp_MoreMenu moreMenuAdapter;
	/**
	 * Layout params of menuGrid, captured by case 33 so that their width and height can be scaled
	 * to the screen factor before being set back on the grid.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Holds whichever dialog was built last, either the add-friend dialog or the year and month
	 * picker. Each opening replaces the reference; a dialog already showing stays open.
	 */
	private AlertDialog dialog;
	/**
	 * Inflated afresh each time the month picker opens. The year and month labels keep the working
	 * values as Integer tags, so nothing is written back until the apply button runs.
	 */
	private View monthPickerView;
	private TextView yearLabel;
	private TextView monthLabel;
	private TextView yearAddLabel;
	private TextView yearPreLabel;
	private TextView monthAddLabel;
	private TextView monthPreLabel;
	/**
	 * Views of the add-friend dialog. They are re-inflated for each request and stored through the
	 * static setters, so the nested icon and button listeners can reach them from their own
	 * scopes.
	 */
	private View friendView;
	private TextView nicknameLabel;
	private ImageView friendAvatarImage;
	private EditText phoneEdit;
	private EditText cityEdit;
	private ImageView checkIcon;
	private TextView phoneLabel;
	private TextView cityLabel;
	/**
	 * 1 or 0. Each add-friend dialog starts it at 1, and the check icon toggles it. Case 34 passes
	 * it, read through getApplicantInfo, to Data_StuToHyAdd when a new friend request is made.
	 */
	private int checkState;
	/**
	 * Most recent request objects started from the menu or the friend dialog. Each action stores a
	 * new instance before calling start(). Case 34 reads the friend check back through
	 * getFriendCheckTask, so that reference must still be the instance started from the dialog
	 * when message 34 is handled.
	 */
	private Data_GgEdit editRequest;
	private Data_YdGz_Add followRequest;
	private Data_PdSfHy friendRequest;
	/**
	 * Token request, started with code 501 after a new friend request and with 502 after a follow.
	 * Cases 501 and 502 read getstrFwhTok() from it. setTokenTask and setTzTokRequest both write
	 * this field, and getTokenTask and getTzTokRequest both read it.
	 */
	private Data_GetTzTok tzTokRequest;
	/**
	 * Token copied from the token request in cases 501 and 502 and passed straight to the notice
	 * request.
	 */
	private String tokenText;
	/**
	 * User id from arg2 of message 33. The follow, unfollow, gift and friend-check steps send it
	 * to the server.
	 */
	private int selectedUserId;
	/**
	 * Name from obj of message 33. It is the gift screen's username, the add-friend dialog's
	 * nickname and, read through getApplicantName, the name used in the friend request and its
	 * system message.
	 */
	private String friendNickname;
	private String friendAvatar;
	private String friendCity;
	private String friendUnit;
	/**
	 * Per-user id from getstrWxTzId. A non-empty value makes the follow and friend flows start a
	 * token request and then a notice request. It starts as an empty string, so the equals checks
	 * have a value before any row is chosen. setWxTzId and setTargetWxId both write it.
	 */
	private String strTzId = "";
	/**
	 * Caption last built for dateLabel. The day tab builds Y年M月D日, the week tab Y年,第W周, the month
	 * tab Y年M月, and the term tab uses a fixed text.
	 */
	private String periodText;
	private String todayText;
	/**
	 * Date as year, month and day joined by hyphens with no zero padding. The date picker writes
	 * it and displayDate reads it back. Picking month 3, day 5 of year Y gives Y-3-5.
	 */
	private String dateString;
	private boolean loading;
	/**
	 * Date the lists show. These start as today and change only through the day picker (year,
	 * month, day) or the month picker (year, month). The tabs read them through getSelectedYear,
	 * getSelectedMonth and getSelectedDay.
	 */
	private int displayYear;
	private int displayMonth;
	private int displayDay;
	private int currentDay;
	private int currentWeek;
	/**
	 * Query values written by setYearValue, setMonthValue and setDayValue. Every tab click copies
	 * the display date into them before loading, and loadData passes them to the college and class
	 * loaders.
	 */
	private int periodYear;
	private int periodMonth;
	private int firstTabParam;

	/**
	 * Encrypts the filter and update texts that the unfollow and like requests send.
	 */
	private SecretUtil secretUtil = new SecretUtil();
	// Student rows (rank mode 2) of the day, week, month and term tabs, their adapters and loaders.
	private ArrayList<Item_YdPx> firstItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> secondItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> thirdItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> fourthItems = new ArrayList<Item_YdPx>();
	private Adp_YdPm_A adapterA;
	private Adp_YdPm_A adapterB;
	private Adp_YdPm_A adapterC;
	private Adp_YdPm_A adapterD;
	/**
	 * Each loadData call replaces one of these fields with a new loader. The handler always reads
	 * getLc() from the instance held now, so a newer load for the same mode and period supersedes
	 * what an older one returned.
	 */
	private Data_Yd_Pm_Jb dataA, dataB, dataC, dataD;
	// College (E..H) and class (I..L) loaders of the day, week, month and term tabs.
	private Data_Yd_Pm_Ls_Jb dataE, dataF, dataG, dataH, dataI, dataJ, dataK, dataL;
	// College and class rows of the day, week, month and term ("college...") tabs, and their adapters.
	private ArrayList<Item_Gx_YxPm> dayYxItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> weekYxItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> monthYxItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> collegeYxItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> dayClassItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> weekClassItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> monthClassItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> collegeClassItems = new ArrayList<>();
	/**
	 * Handler cases 1 to 4 and 30, and the tab listeners, replace these with new adapters and
	 * usually bind them to listView. Cases 27 and 28 only call notifyDataSetChanged on the adapter
	 * already stored.
	 */
	private Adp_YxPm_A dayYxAdapter;
	private Adp_YxPm_A weekYxAdapter;
	private Adp_YxPm_A monthYxAdapter;
	private Adp_YxPm_A collegeYxAdapter;
	private Adp_YxPm_A dayClassYxAdapter;
	private Adp_YxPm_A weekClassYxAdapter;
	private Adp_YxPm_A monthClassYxAdapter;
	private Adp_YxPm_A collegeClassYxAdapter;

	// 各标签当前页码，为 1 时显示加载提示
	private int firstPage = 1;
	private int secondPage = 1;
	private int thirdPage = 1;
	private int fourthPage = 1;
	/**
	 * Row index from arg1 of messages 33, 50 and 51. The menu actions and onActivityResult use it
	 * to index the current tab's student list; getSelectedIndex and getSelectedPosition both
	 * return it.
	 */
	private int selectedIndex = 0;
	// 决定 loadData 使用哪种查询
	private int rankMode = 0;
	/**
	 * Row count of the tab's last page, as getLc().size() reported it. Cases 27 and 28 compare it
	 * with 100 to set the tab's B_Load flag. Every tab click and every pull-down resets all four
	 * counts to 0.
	 */
	private int dayCount = 0;
	private int weekCount = 0;
	private int monthCount;
	private int termCount;
	private String classLabel = "班级";
	/**
	 * 0 when idle and 1 while a pull-down refresh is running. Cases 20 and 30 refuse to start
	 * unless it is 0, and the result cases 1 to 4, 27 and 28 set it back to 0 when they finish.
	 */
	private int loadState = 0;
	/**
	 * Labels, icons and counts are parallel arrays indexed by menu position; all three must keep
	 * the same length, seven here, or the menu goes out of step.
	 * Case 33 overwrites entry 3 in place every time the menu opens, so that entry reflects the
	 * chosen user's follow state rather than this initial text. Its position must stay 3.
	 */
	private String[] menuItemLabels = new String[] { "Ta的主页", "计步查阅", "飞信Ta", "关注Ta", "加为好友", "赠送礼物", "喜欢Ta" };

	/**
	 * Icon resources for the menu entries, index for index with menuItemLabels; Adp_MoreMenu
	 * receives both arrays together.
	 */
	private int[] tabIcons = new int[] { R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt311,
			R.drawable.t_gg_menu_like3, R.drawable.t_gg_menu_qt38, R.drawable.t_gg_menu_pic3, R.drawable.t_gg_menu_like31 };
	/**
	 * Badge counts for the menu entries. All seven start at 0, and the shown code does not change
	 * them.
	 */
	private int[] menuItemCounts = new int[] { 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Finds the views, builds the avatar and menu popups, and sets every listener. It then marks
     * the college filter and day tab as selected, records today's date, and starts the first load
     * with loadData(0, 1). Under rankMode 0 that runs the day college query and shows the loading
     * views, because firstPage is 1.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yd_px_lst_ls);
        AppData = (MyApplication) getApplication();
        context = this;
        backButton = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgFh);
        helpButton = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_imgHelp);
        dayTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnR);
        weekTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnZ);
        monthTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnY);
        termTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnXq);
        dayIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgR);
        weekIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgZ);
        monthIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgY);
        termIcon = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgXq);
        bodyLayout = (RelativeLayout) findViewById(R.id.Yd_Px_Lst_Ls_Re3);
        emptyLayout = (RelativeLayout) findViewById(R.id.Yd_Px_Lst_Ls_Re2);
        dateLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblRq);
        listView = (RefreshListView) findViewById(R.id.Yd_Px_Lst_Ls_Lv);
        collegeTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnYx);
        classTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnBjPm);
        studentTab = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_BtnXs);
        averageInfoLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblInfo);
        kilometerLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblGls);
        peopleCountLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblRs);
        rankLabel = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblPm);
        loadingImage = (ImageView) findViewById(R.id.Yd_Px_Lst_Ls_ImgLoad);
        loadingText = (TextView) findViewById(R.id.Yd_Px_Lst_Ls_lblLoad);
        // The summary labels start empty; the first load result that carries a summary row fills
        // them.
        averageInfoLabel.setText("");
        kilometerLabel.setText("");
        peopleCountLabel.setText("");
        rankLabel.setText("");
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set. From API 23 the flags become
        // LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN, and LIGHT_STATUS_BAR asks the system to draw
        // dark status icons over the transparent bar set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Opens the help page in Gg_WebView with a url and a title extra, using request code 0.
        // The title depends on getP_Bgxms, the same switch that chooses the tab wording below.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://app.example:8801/help/help57.html");
                if (AppData.getP_Bgxms()) {
                    intent.putExtra("title", "高校排行操作手册");
                } else {
                    intent.putExtra("title", "企业排行操作手册");
                }
                intent.setClass(Yd_Lst_Ph_Ls_Jb.this, Gg_WebView.class);
                startActivityForResult(intent, 0);
            }
        });
        // true selects the school wording for the three filters and the term tab, false the
        // organisation wording. Only the text differs; the filters drive the same rank modes
        // either way.
        if (AppData.getP_Bgxms()) {
            classTab.setText("班级");
            collegeTab.setText("院系");
            studentTab.setText("学生");
            termTab.setText("本学期");
        } else {
            classTab.setText("部门");
            collegeTab.setText("处室");
            studentTab.setText("职工");
            termTab.setText("本年度");
        }
        // The week and month tabs get their text here; the day tab keeps the text from the layout.
        weekTab.setText("周");
        monthTab.setText("月");
        // The avatar popup is built once and reused by every case 50; only the bitmap in
        // photoImage changes.
        photoLayout = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        photoPopup = new PopupWindow(photoLayout, -1, -1);
        photoPopup.setFocusable(true);
        photoImage = (ImageView) photoLayout.findViewById(R.id.Gg_img_photo_C);
        photoBackground = (RelativeLayout) photoLayout.findViewById(R.id.Gg_Rel_photo_C);
        // A tap anywhere on the popup's background closes it, because the background fills the
        // whole popup.
        photoBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoPopup(Yd_Lst_Ph_Ls_Jb.this).dismiss();
            }
        });
        // The menu layout and its grid are inflated once here. Case 33 only resizes the grid and
        // rebuilds its adapter.
        menuLayout = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        menuPopup = new PopupWindow(menuLayout, -1, -2);
        menuPopup.setFocusable(true);
        // A background drawable is what lets a focusable PopupWindow close on an outside touch on
        // older platform versions. An empty BitmapDrawable gives it one without drawing anything.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuGrid = (GridView) menuLayout.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        cancelLabel = (TextView) menuLayout.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        // The cancel text closes the menu without any action.
        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMenuPopup(Yd_Lst_Ph_Ls_Jb.this).dismiss();
            }
        });
        // Dispatches on the tapped entry's title text, not its position. The texts tested here
        // must therefore match menuItemLabels exactly, including the unfollow text that case 33
        // puts in entry 3. Each branch reads the current tab's Item_YdPx list at selectedIndex,
        // the row case 33 opened the menu for.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // jb is final so the nested icon and dialog listeners created below can use it.
                final Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                // The popup closes first, before any request starts or any screen opens.
                getMenuPopup(jb).dismiss();
                TextView tvTitle = (TextView) itemView.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // Isfgz 0 means not yet followed. The branch starts a follow request for the user
                // id case 33 stored and, without waiting for the reply, raises the row's Igzsl by
                // one and sets Isfgz to 1; for example, Igzsl 12 shows 13. The else branch undoes
                // both.
                if (tvTitle.getText().toString().equals("关注Ta")
                        || tvTitle.getText().toString().equals("取消关注")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            if (getDayStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getDayStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getDayStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getDayStudentAdapter(jb).notifyDataSetChanged();
                                // Keeps the row's notice id. When it is non-empty, a token request
                                // is started with code 502, and case 502 then sends the follow
                                // notice to that id.
                                setWxTzId(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                // Unfollow starts Data_GgDel with an encrypted filter holding this
                                // user's id and the target's id, a fixed string argument and
                                // several numeric arguments. It does not wait for the reply.
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(jb.AppData.getP_MyInfo().get(0).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                // The local count falls by one and Isfgz returns to 0 at once, so
                                // Igzsl 13 goes back to 12. The notice id is not read on this
                                // path, so no notice request starts for an unfollow.
                                getDayStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getDayStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getDayStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 1:
                            // Week tab: the same follow and unfollow steps on secondItems and
                            // adapterB, with the notice id taken from the week row.
                            if (getWeekStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getWeekStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getWeekStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getWeekStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(jb.AppData.getP_MyInfo().get(0).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getWeekStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getWeekStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getWeekStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 2:
                            // Month tab: the same steps on thirdItems and adapterC.
                            if (getMonthStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getMonthStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getMonthStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getMonthStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(jb.AppData.getP_MyInfo().get(0).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getMonthStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getMonthStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getMonthStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 3:
                            // Term tab: the same steps on fourthItems and adapterD.
                            if (getTermStudents(jb).get(getSelectedPosition(jb)).getIsfgz() == 0) {
                                setFollowRequest(jb, new Data_YdGz_Add(jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                        getTargetUserId(jb), getHandler(jb), 0, jb.AppData.getstrQm()));
                                getFollowRequest(jb).start();
                                getTermStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIgzsl() + 1);
                                getTermStudents(jb).get(getSelectedPosition(jb)).setIsfgz(1);
                                getTermStudentAdapter(jb).notifyDataSetChanged();
                                setWxTzId(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrWxTzId());
                                if (!getWxTzId(jb).equals("")) {
                                    setTzTokRequest(jb, new Data_GetTzTok(getHandler(jb), 502, jb.AppData.getstrQm()));
                                    getTzTokRequest(jb).start();
                                }
                                Toast.makeText(jb, "您已关注", Toast.LENGTH_LONG).show();
                            } else {
                                new Data_GgDel(getSecretUtil(jb).encrypt("and userid="
                                        + String.valueOf(jb.AppData.getP_MyInfo().get(0).getIUserId())
                                        + " and gzrid=" + String.valueOf(getTargetUserId(jb))),
                                        "21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
                                        getHandler(jb), 0, 0, jb.AppData.getstrQm(), 0).start();
                                getTermStudents(jb).get(getSelectedPosition(jb))
                                        .setIgzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIgzsl() - 1);
                                getTermStudents(jb).get(getSelectedPosition(jb)).setIsfgz(0);
                                getTermStudentAdapter(jb).notifyDataSetChanged();
                                Toast.makeText(jb, "您已取消关注", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
                // Fills the extras for Yd_Fx_Add from the selected row: jsrid, jsrname, jsrsex,
                // jsrtx, and jsrly built as getstrYx, a slash and getstrBj, so the values A and B
                // give A/B. fxly is 3 for every tab.
                if (tvTitle.getText().toString().equals("飞信Ta")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent.putExtra("jsrid", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getDayStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getDayStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getDayStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 1:
                            intent.putExtra("jsrid", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getWeekStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getWeekStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 2:
                            intent.putExtra("jsrid", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getMonthStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getMonthStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 3:
                            intent.putExtra("jsrid", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent.putExtra("jsrname", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent.putExtra("jsrsex", getTermStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent.putExtra("jsrtx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent.putExtra("jsrly", getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx() + "/"
                                    + getTermStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                    }
                    // The screen starts once the switch has filled the extras, with request code
                    // 0, so whatever it returns goes through onActivityResult.
                    intent.setClass(jb, Yd_Fx_Add.class);
                    jb.startActivityForResult(intent, 0);
                }
                // A row already marked Isfhy 1 stops at the toast and returns, so no dialog is
                // built and no request is sent.
                if (tvTitle.getText().toString().equals("加为好友")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            if (getDayStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The row's avatar path, unit text and city are copied into fields;
                            // the dialog below reads them back through the getters.
                            setFriendAvatar(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getDayStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 1:
                            if (getWeekStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getWeekStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 2:
                            if (getMonthStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrSf());
                            setFriendCity(jb, getMonthStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                        case 3:
                            if (getTermStudents(jb).get(getSelectedPosition(jb)).getIsfhy() == 1) {
                                Toast.makeText(jb, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            setFriendUnit(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            setFriendCity(jb, getTermStudents(jb).get(getSelectedPosition(jb)).getstrCs());
                            break;
                    }
                    // The dialog view is inflated anew for each request. The static setters store
                    // its child views so the listeners created below can still reach them after
                    // this handler returns.
                    setFriendView(jb, LayoutInflater.from(jb).inflate(R.layout.cl_gxaddqr_cy, null));
                    setNicknameLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblUserNc));
                    setFriendAvatarImage(jb, (ImageView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_imgTx));
                    setPhoneEdit(jb, (EditText) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_txtDhHm));
                    setCityEdit(jb, (EditText) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_txtSsCs));
                    setCheckIcon(jb, (ImageView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_imgWzGx));
                    setPhoneLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblDhHm));
                    setCityLabel(jb, (TextView) getFriendView(jb).findViewById(R.id.cl_GxAddQr_A_lblSsCs));
                    // getClassNameLabel returns cityLabel and getCollegeNameLabel returns
                    // phoneLabel, so these captions go to the views found as lblSsCs and lblDhHm.
                    if (jb.AppData.getP_Bgxms()) {
                        getClassNameLabel(jb).setText("班级名称");
                        getCollegeNameLabel(jb).setText("院系名称");
                    } else {
                        getClassNameLabel(jb).setText("部门名称");
                        getCollegeNameLabel(jb).setText("处室名称");
                    }
                    // getUnitEdit returns phoneEdit, so the unit text goes into the field found as
                    // txtDhHm and the city into txtSsCs.
                    getUnitEdit(jb).setText(getFriendUnit(jb));
                    getCityEdit(jb).setText(getFriendCity(jb));
                    // Every new dialog starts with the check state 1, whatever the previous dialog
                    // ended on.
                    setCheckState(jb, 1);
                    // An empty avatar path shows the bundled default image. Otherwise the path is
                    // appended to the image host and loaded through displayImage, with its
                    // placeholder and failure images.
                    if (getFriendAvatar(jb).equals("")) {
                        getFriendAvatarImage(jb).setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        displayImage(jb, "http://app.example:8803/" + getFriendAvatar(jb), getFriendAvatarImage(jb));
                    }
                    // The nickname shown is the name case 33 took from the message's obj, not a
                    // field of the list row.
                    getNicknameLabel(jb).setText(getFriendNickname(jb));
                    // Toggle: state 1 switches to the t_gg_qx10 image and 0; state 0 switches to
                    // t_gg_qx11 and 1. The image always matches the state that will be sent.
                    getCheckIcon(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getCheckState(jb) == 1) {
                                getCheckIcon(jb).setImageResource(R.drawable.t_gg_qx10);
                                setCheckState(jb, 0);
                            } else {
                                getCheckIcon(jb).setImageResource(R.drawable.t_gg_qx11);
                                setCheckState(jb, 1);
                            }
                        }
                    });
                    // Not cancelable by the back key or an outside touch, so only the two buttons
                    // close it; the cancel button closes it and sends nothing.
                    setDialog(jb, new AlertDialog.Builder(jb)
                            .setTitle("添加Ta为好友")
                            .setView(getFriendView(jb))
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // Confirm builds Data_PdSfHy for the current user and the
                                    // selected row's user, with code 34 and messageHandler. Case
                                    // 34 reads getIzt from this same stored request to decide what
                                    // to do.
                                    switch (getPeriodType(jb)) {
                                        case 0:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 1:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 2:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                        case 3:
                                            setFriendRequest(jb, new Data_PdSfHy(jb,
                                                    jb.AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId(), 34,
                                                    getHandler(jb), jb.AppData.getstrQm()));
                                            break;
                                    }
                                    // The check request starts and the dialog closes without
                                    // waiting; the answer is handled later on the handler.
                                    getFriendRequest(jb).start();
                                    di.dismiss();
                                }
                            })
                            .setNegativeButton("取消", null).create());
                    // The stored dialog is shown. Opening the month picker later replaces the
                    // reference but does not close this window.
                    getDialog(jb).show();
                }
                // Uses the id and name that case 33 stored, not fields of the list row, and opens
                // Yd_Lst_Lw with request code 0. onActivityResult applies result code 10066 to the
                // selected row of the current tab.
                if (tvTitle.getText().toString().equals("赠送礼物")) {
                    intent = new Intent();
                    intent.putExtra("uid", getTargetUserId(jb));
                    intent.putExtra("username", getFriendNickname(jb));
                    intent.setClass(jb, Yd_Lst_Lw.class);
                    jb.startActivityForResult(intent, 0);
                }
                // This entry acts only in rank mode 2, because the branch reads the Item_YdPx
                // student lists.
                if (tvTitle.getText().toString().equals("计步查阅") && getListMode(jb) == 2) {
                    // Opens Yd_MyJb with the row's id, name, sex, avatar, class and college, the
                    // same extras case 51 sends to Yd_Stu_View.
                    Intent intent2 = new Intent();
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent2.putExtra("id", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getDayStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getDayStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getDayStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 1:
                            intent2.putExtra("id", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getWeekStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getWeekStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 2:
                            intent2.putExtra("id", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getMonthStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getMonthStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                        case 3:
                            intent2.putExtra("id", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            intent2.putExtra("username", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserName());
                            intent2.putExtra("userxb", getTermStudents(jb).get(getSelectedPosition(jb)).getStrUserSex());
                            intent2.putExtra("usertx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrUserTx());
                            intent2.putExtra("userbj", getTermStudents(jb).get(getSelectedPosition(jb)).getstrBj());
                            intent2.putExtra("useryx", getTermStudents(jb).get(getSelectedPosition(jb)).getstrYx());
                            break;
                    }
                    intent2.setClass(jb, Yd_MyJb.class);
                    jb.startActivityForResult(intent2, 0);
                }
                // Opens Yd_Stu_Page with opt 0 and the selected row's user id, for any tab.
                if (tvTitle.getText().toString().equals("Ta的主页")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 1:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 2:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                        case 3:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId());
                            break;
                    }
                    intent.setClass(jb, Yd_Stu_Page.class);
                    jb.startActivityForResult(intent, 0);
                }
                // Sends an edit request whose encrypted filter names the row's user and whose
                // encrypted update text raises yddz by one. It then raises the row's Idzsl by one
                // straight away, so Idzsl 4 shows 5 before the server answers. Repeated taps keep
                // adding one each time.
                if (tvTitle.getText().toString().equals("喜欢Ta")) {
                    switch (getPeriodType(jb)) {
                        case 0:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getDayStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            // The request is kept in editRequest and started; the row change below
                            // does not depend on its reply.
                            getEditRequest(jb).start();
                            getDayStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getDayStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getDayStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 1:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getWeekStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getWeekStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getWeekStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getWeekStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 2:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getMonthStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getMonthStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getMonthStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getMonthStudentAdapter(jb).notifyDataSetChanged();
                            break;
                        case 3:
                            setEditRequest(jb, new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
                                    getSecretUtil(jb).encrypt("and userid="
                                    + String.valueOf(getTermStudents(jb).get(getSelectedPosition(jb)).getIuserId())),
                                    getSecretUtil(jb).encrypt("yddz=yddz+1"), getHandler(jb), jb, 0, 0,
                                    jb.AppData.getstrQm(), 0));
                            getEditRequest(jb).start();
                            getTermStudents(jb).get(getSelectedPosition(jb))
                                    .setIdzsl(getTermStudents(jb).get(getSelectedPosition(jb)).getIdzsl() + 1);
                            getTermStudentAdapter(jb).notifyDataSetChanged();
                            break;
                    }
                }
            }
        });
        // createTabBar greys every period tab and filter. The next lines then highlight the
        // college filter and the day tab, matching rankMode 0 and currentTab 0 set below.
        createTabBar();
        bodyLayout.setVisibility(View.GONE);
        collegeTab.setTextColor(Color.rgb(255, 255, 255));
        collegeTab.setBackgroundColor(Color.rgb(5, 225, 162));
        dayTab.setTextColor(Color.rgb(54, 54, 54));
        dayIcon.setBackgroundResource(R.drawable.textview_yj_menu_green);
        currentTab = 0;
        // Locale.CHINA fixes the week rules that WEEK_OF_YEAR follows. MONTH is 0-based, hence the
        // +1: January gives 0 + 1 = 1.
        calendar = Calendar.getInstance(Locale.CHINA);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        // The display date starts as today; the pickers change it later.
        displayYear = currentYear;
        displayMonth = currentMonth;
        displayDay = currentDay;
        // rankMode 0 with loadData(0, 1) runs the day college query. Because firstPage is 1, the
        // loading image and text show until the reply arrives.
        rankMode = 0;
        loadData(0, 1);
        // Back closes the screen with RESULT_CANCELED.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Only the day tab and the month tab react, and only in rank modes 0 and 1; in mode 2, or
        // on the week and term tabs, a tap does nothing.
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                if (getPeriodType(jb) == 0 && getListMode(jb) != 2) {
                    // DatePickerDialog takes a 0-based month, so the stored month is lowered by
                    // one; displayMonth 3 opens the picker on the third month. dateSetListener
                    // receives the result.
                    new DatePickerDialog(jb, jb.dateSetListener, getSelectedYear(jb),
                            getSelectedMonth(jb) - 1, getSelectedDay(jb)).show();
                }
                if (getPeriodType(jb) == 2 && getListMode(jb) != 2) {
                    // Year and month are kept as Integer tags on their labels. The arrows change a
                    // tag and redraw its text, and only the dialog's apply button copies the tags
                    // out into the fields.
                    setMonthPickerView(jb, LayoutInflater.from(jb).inflate(R.layout.gg_sel_ny, null));
                    setYearLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY));
                    setMonthLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM));
                    setYearAddLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY_Add));
                    setYearPreLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblY_Pre));
                    setMonthAddLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM_Add));
                    setMonthPreLabel(jb, (TextView) getMonthPickerView(jb).findViewById(R.id.Gg_Sel_Ny_lblM_Pre));
                    // The tags hold Integer objects. The listeners read them back through toString
                    // and Integer.valueOf, so the tags must stay numeric.
                    getYearLabel(jb).setText(String.valueOf(getSelectedYear(jb)) + "年");
                    getYearLabel(jb).setTag(Integer.valueOf(getSelectedYear(jb)));
                    getMonthLabel(jb).setText(String.valueOf(getSelectedMonth(jb)) + "月");
                    getMonthLabel(jb).setTag(Integer.valueOf(getSelectedMonth(jb)));
                    // The year has no bounds; each tap adds one, and the previous-year arrow takes
                    // one away.
                    getYearAddLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getYearLabel(jb).setTag(Integer.valueOf(getYearLabel(jb).getTag().toString()) + 1);
                            getYearLabel(jb).setText(getYearLabel(jb).getTag().toString() + "年");
                        }
                    });
                    getYearPreLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getYearLabel(jb).setTag(Integer.valueOf(getYearLabel(jb).getTag().toString()) - 1);
                            getYearLabel(jb).setText(getYearLabel(jb).getTag().toString() + "年");
                        }
                    });
                    // Clamps at 12. From 11 the sum 12 meets the >= 12 test and the tag becomes
                    // 12; from 12 it stays 12. Months below 10 get a leading zero, so 8 goes to
                    // 09月. The first text, set on opening, has no padding.
                    getMonthAddLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) + 1 >= 12) {
                                getMonthLabel(jb).setTag(12);
                                getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                            } else {
                                getMonthLabel(jb).setTag(Integer.valueOf(getMonthLabel(jb).getTag().toString()) + 1);
                                if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) < 10) {
                                    getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    // Clamps at 1. From 1 the result 0 is below 1, so the tag stays 1 and shows
                    // 01月. From 10 it drops to 9 and shows 09月.
                    getMonthPreLabel(jb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) - 1 < 1) {
                                getMonthLabel(jb).setTag(1);
                                getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                            } else {
                                getMonthLabel(jb).setTag(Integer.valueOf(getMonthLabel(jb).getTag().toString()) - 1);
                                if (Integer.valueOf(getMonthLabel(jb).getTag().toString()) < 10) {
                                    getMonthLabel(jb).setText("0" + getMonthLabel(jb).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(jb).setText(getMonthLabel(jb).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    // The positive button is labelled 取消 and only closes. The negative button,
                    // labelled 确定, applies the choice.
                    setDialog(jb, new AlertDialog.Builder(jb)
                            .setTitle("年月选择")
                            .setView(getMonthPickerView(jb))
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // Copies the tags into both the query fields (periodYear,
                                    // periodMonth) and the display fields, then builds the Y年M月
                                    // caption from the display fields.
                                    setYearValue(jb, Integer.valueOf(getYearLabel(jb).getTag().toString()));
                                    setMonthValue(jb, Integer.valueOf(getMonthLabel(jb).getTag().toString()));
                                    setDisplayYear(jb, Integer.valueOf(getYearLabel(jb).getTag().toString()));
                                    setDisplayMonth(jb, Integer.valueOf(getMonthLabel(jb).getTag().toString()));
                                    setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年"
                                            + String.valueOf(getSelectedMonth(jb)) + "月");
                                    getDateLabel(jb).setText(getPeriodText(jb));
                                    // The day, month and term student lists are emptied whatever
                                    // the mode. The switch then also empties the month list of
                                    // mode 0 or 1; the week lists are left as they are.
                                    getDayStudents(jb).clear();
                                    getMonthStudents(jb).clear();
                                    getTermStudents(jb).clear();
                                    switch (getListMode(jb)) {
                                        case 0:
                                            getMonthColleges(jb).clear();
                                            break;
                                        case 1:
                                            getMonthClasses(jb).clear();
                                            break;
                                        case 2:
                                            getMonthStudents(jb).clear();
                                            break;
                                    }
                                    // The second argument 3 is the reload code for the month
                                    // period. The picker opens only on the month tab, so
                                    // currentTab is 2 here.
                                    loadTabData(jb, getPeriodType(jb), 3);
                                }
                            }).create());
                    getDialog(jb).show();
                }
            }
        });
        // Switches to rank mode 0. It greys the filters and copies the display date into the query
        // fields. It resets all four counts to 0 and pages to 1, so the B_Load flags are rebuilt
        // by the next result and the loading views show again. It then reloads the current period
        // with the code period + 1: on the week tab that is loadTabData(jb, 1, 2).
        collegeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                setListMode(jb, 0);
                setClassLabel(jb, "学院");
                // resetFilterStyles greys all three filters before this one is highlighted.
                resetFilterSelection(jb);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getTopBar(jb).setVisibility(View.GONE);
                getCollegeTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getCollegeTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                // Each case empties the period's college list, builds an Adp_YxPm_A over it with
                // the mode and messageHandler, sets the caption and reloads with that period's
                // code: day 1, week 2, month 3, term 4.
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayColleges(jb).clear();
                        setDayCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayColleges(jb), 1, jb, getHandler(jb)));
                        getDayCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayCollegeAdapter(jb));
                        // Day caption from the display fields in the form Y年M月D日, so a date picked
                        // earlier carries over to the new filter.
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekColleges(jb).clear();
                        setWeekCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekColleges(jb), 1, jb, getHandler(jb)));
                        getWeekCollegeAdapter(jb).notifyDataSetChanged();
                        // The week caption uses currentWeek, the week number taken at launch,
                        // together with the display year.
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthColleges(jb).clear();
                        setMonthCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthColleges(jb), 1, jb, getHandler(jb)));
                        getMonthCollegeAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermColleges(jb).clear();
                        setTermCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermColleges(jb), 1, jb, getHandler(jb)));
                        getTermCollegeAdapter(jb).notifyDataSetChanged();
                        // The term tab shows a fixed caption and sends no date of its own in the
                        // college and class queries.
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        // Switches to rank mode 1, the class queries dataI to dataL. It follows the same reset and
        // reload steps as the college filter, over the class lists and adapters.
        classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getTopBar(jb).setVisibility(View.GONE);
                setListMode(jb, 1);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setClassLabel(jb, "班级");
                resetFilterSelection(jb);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getClassTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getClassTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                // Same period split as the college filter: the day, week, month and term lists are
                // reloaded with codes 1, 2, 3 and 4.
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayClasses(jb).clear();
                        setDayClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayClasses(jb), 1, jb, getHandler(jb)));
                        getDayClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekClasses(jb).clear();
                        setWeekClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekClasses(jb), 1, jb, getHandler(jb)));
                        getWeekClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthClasses(jb).clear();
                        setMonthClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthClasses(jb), 1, jb, getHandler(jb)));
                        getMonthClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermClasses(jb).clear();
                        setTermClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermClasses(jb), 1, jb, getHandler(jb)));
                        getTermClassAdapter(jb).notifyDataSetChanged();
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        // Switches to rank mode 2, the student queries dataA to dataD. In this mode rows can open
        // the avatar popup, the profile and the action menu.
        studentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                setListMode(jb, 2);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setClassLabel(jb, "学生");
                getTopBar(jb).setVisibility(View.GONE);
                resetFilterSelection(jb);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getStudentTabView(jb).setTextColor(Color.rgb(255, 255, 255));
                getStudentTabView(jb).setBackgroundColor(Color.rgb(5, 225, 162));
                getTopBar(jb).setVisibility(View.GONE);
                switch (getPeriodType(jb)) {
                    case 0:
                        getDayStudents(jb).clear();
                        // Student adapters are built with 0 as their first argument in every mode,
                        // while the college and class adapters receive the mode itself.
                        setDayStudentAdapter(jb, new Adp_YdPm_A(0, getDayStudents(jb), 1, jb, getHandler(jb)));
                        getDayStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                                + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 1);
                        break;
                    case 1:
                        getWeekStudents(jb).clear();
                        setWeekStudentAdapter(jb, new Adp_YdPm_A(0, getWeekStudents(jb), 1, jb, getHandler(jb)));
                        getWeekStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 2);
                        break;
                    case 2:
                        getMonthStudents(jb).clear();
                        setMonthStudentAdapter(jb, new Adp_YdPm_A(0, getMonthStudents(jb), 1, jb, getHandler(jb)));
                        getMonthStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthStudentAdapter(jb));
                        setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 3);
                        break;
                    case 3:
                        getTermStudents(jb).clear();
                        setTermStudentAdapter(jb, new Adp_YdPm_A(0, getTermStudents(jb), 1, jb, getHandler(jb)));
                        getTermStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermStudentAdapter(jb));
                        setPeriodText(jb, "当前考核周期");
                        getDateLabel(jb).setVisibility(View.VISIBLE);
                        getDateLabel(jb).setText(getPeriodText(jb));
                        loadTabData(jb, getPeriodType(jb), 4);
                        break;
                }
            }
        });
        // Day tab. It resets the header texts to zero placeholders, resets all counts and pages,
        // restyles the tabs and sets currentTab to 0. It then rebuilds the adapter of the current
        // mode over an emptied day list and reloads with loadTabData(jb, 0, 1).
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                // The header shows zero placeholders until a summary row arrives with the next
                // result.
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getTopBar(jb).setVisibility(View.GONE);
                getDateLabel(jb).setText(String.valueOf(getCurrentYear(jb)) + "年" + String.valueOf(getCurrentMonth(jb))
                        + "月" + String.valueOf(getCurrentDay(jb)) + "日");
                // resetTabStyles greys all four period tabs and clears their underline icons
                // before the day tab is highlighted.
                resetDayTabStyle(jb);
                getDayTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getDayIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                // setLoading records a flag; the loading views themselves appear through loadData,
                // because the page is 1.
                setLoading(jb, true);
                setPeriodType(jb, 0);
                // The caption comes from the display date, so after a pick it shows the picked day
                // rather than today.
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb))
                        + "月" + String.valueOf(getSelectedDay(jb)) + "日");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                // The switch picks the day list of the current mode, empties it and binds a new
                // adapter, so the old rows vanish before the reply arrives.
                switch (getListMode(jb)) {
                    case 0:
                        getDayColleges(jb).clear();
                        setDayCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayColleges(jb), 1, jb, getHandler(jb)));
                        getDayCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayCollegeAdapter(jb));
                        break;
                    case 1:
                        getDayClasses(jb).clear();
                        setDayClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getDayClasses(jb), 1, jb, getHandler(jb)));
                        getDayClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayClassAdapter(jb));
                        break;
                    case 2:
                        getDayStudents(jb).clear();
                        setDayStudentAdapter(jb, new Adp_YdPm_A(0, getDayStudents(jb), 1, jb, getHandler(jb)));
                        getDayStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getDayStudentAdapter(jb));
                        break;
                }
                setDayPage(jb, 1);
                // Period 0 with reload code 1; handler case 1 reads the result.
                loadTabData(jb, 0, 1);
            }
        });
        // Week tab: the same steps as the day tab with currentTab 1, the week lists and reload
        // code 2.
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                getTopBar(jb).setVisibility(View.GONE);
                resetDayTabStyle(jb);
                getWeekTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getWeekIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 1);
                // Week caption from the display year and currentWeek.
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年,第" + String.valueOf(getWeekNumber(jb)) + "周");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getWeekColleges(jb).clear();
                        setWeekCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekColleges(jb), 1, jb, getHandler(jb)));
                        getWeekCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekCollegeAdapter(jb));
                        break;
                    case 1:
                        getWeekClasses(jb).clear();
                        setWeekClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getWeekClasses(jb), 1, jb, getHandler(jb)));
                        getWeekClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekClassAdapter(jb));
                        break;
                    case 2:
                        getWeekStudents(jb).clear();
                        setWeekStudentAdapter(jb, new Adp_YdPm_A(0, getWeekStudents(jb), 1, jb, getHandler(jb)));
                        getWeekStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getWeekStudentAdapter(jb));
                        break;
                }
                setWeekPage(jb, 1);
                // Period 1 with reload code 2; handler case 2 reads the result.
                loadTabData(jb, 1, 2);
            }
        });
        // Month tab: the same steps with currentTab 2, the month lists and reload code 3. Its
        // header placeholder uses Km rather than steps.
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0Km/总共0Km");
                getCheckLabel(jb).setText("考核0人/总共0人");
                resetDayTabStyle(jb);
                getTopBar(jb).setVisibility(View.GONE);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getMonthTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getMonthIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 2);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                // The month and term tabs show the summary block at once. The handler hides it
                // again if the first row returned is not a summary.
                getSummaryBar(jb).setVisibility(View.VISIBLE);
                setPeriodText(jb, String.valueOf(getSelectedYear(jb)) + "年" + String.valueOf(getSelectedMonth(jb)) + "月");
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getMonthColleges(jb).clear();
                        setMonthCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthColleges(jb), 1, jb, getHandler(jb)));
                        getMonthCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthCollegeAdapter(jb));
                        break;
                    case 1:
                        getMonthClasses(jb).clear();
                        setMonthClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getMonthClasses(jb), 1, jb, getHandler(jb)));
                        getMonthClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthClassAdapter(jb));
                        break;
                    case 2:
                        getMonthStudents(jb).clear();
                        setMonthStudentAdapter(jb, new Adp_YdPm_A(0, getMonthStudents(jb), 1, jb, getHandler(jb)));
                        getMonthStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getMonthStudentAdapter(jb));
                        break;
                }
                setMonthPage(jb, 1);
                // Period 2 with reload code 3; handler case 3 reads the result.
                loadTabData(jb, 2, 3);
            }
        });
        // Term tab: the same steps with currentTab 3, the term lists (the fields prefixed college)
        // and reload code 4.
        termTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                getPeopleLabel(jb).setText("0");
                getAverageLabel(jb).setText("平均0步/总共0步");
                getCheckLabel(jb).setText("考核0人/总共0人");
                resetDayTabStyle(jb);
                getTopBar(jb).setVisibility(View.GONE);
                setYearValue(jb, getSelectedYear(jb));
                setMonthValue(jb, getSelectedMonth(jb));
                setDayValue(jb, getSelectedDay(jb));
                getSummaryBar(jb).setVisibility(View.VISIBLE);
                getTermTabView(jb).setTextColor(Color.rgb(54, 54, 54));
                getTermIcon(jb).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setLoading(jb, true);
                setPeriodType(jb, 3);
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                // The term caption is a fixed text; no date is shown for this period.
                setPeriodText(jb, "当前考核周期");
                getDateLabel(jb).setVisibility(View.VISIBLE);
                getDateLabel(jb).setText(getPeriodText(jb));
                switch (getListMode(jb)) {
                    case 0:
                        getTermColleges(jb).clear();
                        setTermCollegeAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermColleges(jb), 1, jb, getHandler(jb)));
                        getTermCollegeAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermCollegeAdapter(jb));
                        break;
                    case 1:
                        getTermClasses(jb).clear();
                        setTermClassAdapter(jb, new Adp_YxPm_A(getListMode(jb), getTermClasses(jb), 1, jb, getHandler(jb)));
                        getTermClassAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermClassAdapter(jb));
                        break;
                    case 2:
                        getTermStudents(jb).clear();
                        setTermStudentAdapter(jb, new Adp_YdPm_A(0, getTermStudents(jb), 1, jb, getHandler(jb)));
                        getTermStudentAdapter(jb).notifyDataSetChanged();
                        getListView(jb).setAdapter(getTermStudentAdapter(jb));
                        break;
                }
                setTermPage(jb, 1);
                // Period 3 with reload code 4; handler case 4 reads the result.
                loadTabData(jb, 3, 4);
            }
        });
        // Pull-down resets all counts and pages and posts message 30. Pull-up raises the current
        // tab's page by one and posts message 20. Both are queued through messageHandler, which
        // applies the loadState and B_Load checks.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                Message message = new Message();
                setDayCount(jb, 0);
                setWeekCount(jb, 0);
                setMonthCount(jb, 0);
                setTermCount(jb, 0);
                setDayPage(jb, 1);
                setWeekPage(jb, 1);
                setMonthPage(jb, 1);
                setTermPage(jb, 1);
                // Message 30 leads to the refresh in the handler, which refuses to start while
                // loadState is 1.
                message.what = 30;
                getHandler(jb).sendMessage(message);
            }

            @Override
            public void onLoadingMore() {
                Yd_Lst_Ph_Ls_Jb jb = Yd_Lst_Ph_Ls_Jb.this;
                switch (getPeriodType(jb)) {
                    case 0:
                        // The page grows before the handler checks whether loading is allowed. Day
                        // page 1 becomes 2, and loadData passes the page field as its last page
                        // argument to the loader.
                        setDayPage(jb, getDayPage(jb) + 1);
                        break;
                    case 1:
                        setWeekPage(jb, getWeekPage(jb) + 1);
                        break;
                    case 2:
                        setMonthPage(jb, getMonthPage(jb) + 1);
                        break;
                    case 3:
                        setTermPage(jb, getTermPage(jb) + 1);
                        break;
                }
                // Message 20 decides whether the raised page is actually requested.
                Message message = new Message();
                message.what = 20;
                getHandler(jb).sendMessage(message);
            }
        });
        // todayText is built once from the launch date and is shown only here, until a tab click
        // replaces the caption.
        todayText = String.valueOf(currentYear) + "年" + String.valueOf(currentMonth) + "月" + String.valueOf(currentDay) + "日";
        dateLabel.setVisibility(View.VISIBLE);
        dateLabel.setText(todayText);
    }

	/**
	 * Writes the four summary labels in one call: school to averageInfoLabel, grade to
	 * kilometerLabel, rank to rankLabel and count to peopleCountLabel.
	 */
	private void setHeaderInfo(String school, String grade, String rank, String count) {
		averageInfoLabel.setText(school);
		rankLabel.setText(rank);
		peopleCountLabel.setText(count);
		kilometerLabel.setText(grade);
	}

	/**
	 * Greys the four period tabs and clears their icon backgrounds; callers then highlight the
	 * chosen tab.
	 */
	private void resetTabStyles() {
		dayTab.setTextColor(Color.rgb(181, 181, 181));
		weekTab.setTextColor(Color.rgb(181, 181, 181));
		monthTab.setTextColor(Color.rgb(181, 181, 181));
		termTab.setTextColor(Color.rgb(181, 181, 181));
		dayIcon.setBackgroundColor(Color.TRANSPARENT);
		weekIcon.setBackgroundColor(Color.TRANSPARENT);
		monthIcon.setBackgroundColor(Color.TRANSPARENT);
		termIcon.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Loads an image with a loading placeholder and a failure image, caching it in memory and on
	 * disk. RGB_565 decoding uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 * ImageLoader.getInstance() must already be initialised by the application before this runs.
	 */
	private void showImage(String imgUrl,ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
	}

	/**
	 * Gives the three filters the pale background and grey text before one of them is highlighted.
	 */
	private void resetFilterStyles() {
		collegeTab.setBackgroundColor(Color.rgb(245, 255, 250));
		classTab.setBackgroundColor(Color.rgb(245, 255, 250));
		studentTab.setBackgroundColor(Color.rgb(245, 255, 250));
		collegeTab.setTextColor(Color.rgb(181, 181, 181));
		classTab.setTextColor(Color.rgb(181, 181, 181));
		studentTab.setTextColor(Color.rgb(181, 181, 181));
	}

/**
 * 数据加载方法
 * @param useGptype 标签序号
 * @param currentPage 传给查询线程的页码
 */
	private void loadData(int useGptype, int currentPage) {
		// The outer switch picks the query family by rankMode and the inner one the period by
		// useGptype. Each branch replaces that pair's loader field and starts it. Modes 0 and 1
		// use Data_Yd_Pm_Ls_Jb with type 1 or 2 and a flag of 1 or 0; mode 2 uses Data_Yd_Pm_Jb
		// with the fixed scope text 全校. Callers pass 1 to 4 for a period reload and 28 for a next
		// page, the same numbers as the handler cases that read the loaders' getLc().
		switch (rankMode) {
		case 0:
			switch (useGptype) {
			case 0:
				// Only page 1 shows the loading image and text, so appending a page does not cover
				// the rows already listed.
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Day college query: user id and group id from the first getP_MyInfo entry, period
				// 0, type 1, then a year, displayMonth and displayDay, the current page argument
				// and firstPage.
				dataE = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, periodYear, displayMonth, displayDay, "", 1,
						messageHandler, currentPage, firstPage,AppData.getstrQm());
				dataE.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Week college query: the third date value is currentWeek, the week number taken
				// at launch.
				dataF = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, currentWeek, "", 1,
						messageHandler, currentPage, secondPage,AppData.getstrQm());
				dataF.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Month college query: the day slot is 0, and year and month come from the display
				// fields.
				dataG = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, 0, "", 1,
						messageHandler, currentPage, thirdPage,AppData.getstrQm());
				dataG.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataH = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 1, displayYear, displayMonth, 0, "", 1,
						messageHandler, currentPage, fourthPage,AppData.getstrQm());
				dataH.start();
				break;
			}
			break;
		case 1:
			switch (useGptype) {
			case 0:
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Class queries read the query fields periodYear and periodMonth. The day query
				// passes firstTabParam, which setDayValue writes from the display day.
				dataI = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, firstTabParam, "", 0,
						messageHandler, currentPage, firstPage,AppData.getstrQm());
				dataI.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Week class query: currentWeek again fills the third date slot.
				dataJ = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, currentWeek, "", 0,
						messageHandler, currentPage, secondPage,AppData.getstrQm());
				dataJ.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataK = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, 0, "", 0,
						messageHandler, currentPage, thirdPage,AppData.getstrQm());
				dataK.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataL = new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						AppData.getP_MyInfo().get(0).getIGxId(), useGptype, 2, periodYear, periodMonth, 0, "", 0,
						messageHandler, currentPage, fourthPage,AppData.getstrQm());
				dataL.start();
				break;
			}
			break;
		case 2:
			switch (useGptype) {
			case 0:
				if (firstPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				// Student queries send no date at all; the period index alone selects day, week,
				// month or term.
				dataA = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, firstPage,AppData.getstrQm());
				dataA.start();
				break;
			case 1:
				if (secondPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataB = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, secondPage,AppData.getstrQm());
				dataB.start();
				break;
			case 2:
				if (thirdPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataC = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, thirdPage,AppData.getstrQm());
				dataC.start();
				break;
			case 3:
				if (fourthPage == 1) {
					loadingImage.setVisibility(View.VISIBLE);
					loadingText.setVisibility(View.VISIBLE);
					loadingText.setText("数据正在努力加载中...");
				}
				dataD = new Data_Yd_Pm_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
						useGptype, "全校", "全校", AppData.getP_MyInfo().get(0).getIGxId(), 0, 0, messageHandler,
						currentPage, fourthPage,AppData.getstrQm());
				dataD.start();
				break;
			}
			break;
		}
	}

	/**
	 * Receives a 0-based month, so +1 is applied everywhere: monthOfYear 2 is stored as 3. It
	 * updates the display date and the query date, shows the picked date, resets the day page to 1
	 * and reloads the day tab with code 1.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// Builds the year-month-day text without zero padding; day 5 of the third month gives
			// Y-3-5.
			setSelectedDate(Yd_Lst_Ph_Ls_Jb.this, year+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth));
			setDisplayYear(Yd_Lst_Ph_Ls_Jb.this, year);
			setDisplayMonth(Yd_Lst_Ph_Ls_Jb.this, monthOfYear+1);
			setDisplayDay(Yd_Lst_Ph_Ls_Jb.this, dayOfMonth);
			// displayDate returns the string stored two lines above, so the label shows the hyphen
			// form here rather than the 年月日 form the tabs build.
			getDateText(Yd_Lst_Ph_Ls_Jb.this).setText(displayDate(Yd_Lst_Ph_Ls_Jb.this));
			setYearValue(Yd_Lst_Ph_Ls_Jb.this, year);
			setMonthValue(Yd_Lst_Ph_Ls_Jb.this, monthOfYear+1);
			setDayValue(Yd_Lst_Ph_Ls_Jb.this, dayOfMonth);
			// Page 1 makes loadData show the loading views for the new date.
			setDayPage(Yd_Lst_Ph_Ls_Jb.this, 1);
			loadTabData(Yd_Lst_Ph_Ls_Jb.this, 0, 1);
		}
	};

	/**
	 * Handles only result code 10066, for which data must be non-null. lw 1 adds lwsl to the row's
	 * Iwdbsl and lw 2 adds it to Ilwsl; any other lw changes nothing. The row is the current tab's
	 * student row at selectedIndex. For example, lw 2 with lwsl 3 turns Ilwsl 5 into 8.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10066) {
			// Missing extras default to 0, which matches neither lw branch and would add nothing
			// as lwsl.
			int lw = data.getIntExtra("lw", 0);
			int lwsl = data.getIntExtra("lwsl", 0);
			switch (currentTab) {
			case 0:
				if (lw == 1) {
					firstItems.get(selectedIndex).setIwdbsl(
							firstItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterA.notifyDataSetChanged();
				} else if (lw == 2) {
					firstItems.get(selectedIndex).setIlwsl(
							firstItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterA.notifyDataSetChanged();
				}
				break;
			case 1:
				if (lw == 1) {
					secondItems.get(selectedIndex).setIwdbsl(
							secondItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterB.notifyDataSetChanged();
				} else if (lw == 2) {
					secondItems.get(selectedIndex).setIlwsl(
							secondItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterB.notifyDataSetChanged();
				}
				break;
			case 2:
				if (lw == 1) {
					thirdItems.get(selectedIndex).setIwdbsl(
							thirdItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterC.notifyDataSetChanged();
				} else if (lw == 2) {
					thirdItems.get(selectedIndex).setIlwsl(
							thirdItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterC.notifyDataSetChanged();
				}
				break;
			case 3:
				if (lw == 1) {
					fourthItems.get(selectedIndex).setIwdbsl(
							fourthItems.get(selectedIndex).getIwdbsl() + lwsl);
					adapterD.notifyDataSetChanged();
				} else if (lw == 2) {
					fourthItems.get(selectedIndex).setIlwsl(
							fourthItems.get(selectedIndex).getIlwsl() + lwsl);
					adapterD.notifyDataSetChanged();
				}
				break;
			}
		}
	}


    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, the main thread, so every case here may touch views. Cases 1 to 4 reload a period,
     * 20 and 30 start pull-up and pull-down, and 27 and 28 take first and appended pages. Cases 9,
     * 33, 50 and 51 react to row taps, 34 to the friend check, and 501 and 502 send notices once a
     * token request finishes.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Shared intent, used only by case 9 in mode 0; other cases build their own.
            Intent intent = new Intent();
            Yd_Lst_Ph_Ls_Jb activity = Yd_Lst_Ph_Ls_Jb.this;
            switch (message.what) {
                // Day reload result. It hides both list indicators and clears loadState, then
                // replaces the current mode's day list with the loader's getLc() and binds a new
                // adapter. Before it runs, the day loader of the current mode must have been
                // started by loadData.
                case 1: {
                    // Hiển thị lại dữ liệu ngày
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    switch (getRankMode(activity)) {
                        case 0: {
                            // clear() empties the old list object; the setter on the next line
                            // then points the field at the loader's list.
                            getDayCollegeList(activity).clear();
                            setDayCollegeList(activity, getDayCollegeTask(activity).getLc());
                            // An empty result hides the summary and shows the loading image and
                            // text as the empty state, with the no-data message.
                            if (getDayCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                getEmptyText(activity).setVisibility(View.GONE);
                                // Itmp 1 marks row 0 as a summary. Its name, rank, step and
                                // head-count fields fill the header, and then the row is removed,
                                // so only the ranked rows stay in the list; 31 rows with a summary
                                // leave 30 on screen.
                                if (getDayCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getDayCollegeList(activity).get(0).getstrYxMc());
                                    // The rank shows only when strWcGl parses to a positive
                                    // integer; 0 shows ---. strWcGl must hold integer text, since
                                    // Integer.valueOf parses it.
                                    if (Integer.valueOf(getDayCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getDayCollegeList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    // The two header lines are built from strWcGl and strZgl, and
                                    // from strKhRs and strZrs, each joined with its fixed unit
                                    // text.
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getDayCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getDayCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getDayCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getDayCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                    // The summary row is dropped here, after its values have been
                                    // copied to the header.
                                    getDayCollegeList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                // With no rows at all, the summary block is hidden as well, so it
                                // shows no figures left from an earlier result.
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            // A new adapter is bound even when the list is empty, so listView
                            // shows the list object the field now holds.
                            setDayCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getDayCollegeList(activity), 1, activity, getMessageHandler(activity)));
                            getDayCollegeAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayCollegeAdapter(activity));
                            break;
                        }
                        // Class mode: the same steps as the college case, over dayClassItems and
                        // dayClassYxAdapter.
                        case 1: {
                            getDayClassList(activity).clear();
                            setDayClassList(activity, getDayClassTask(activity).getLc());
                            if (getDayClassList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                getEmptyText(activity).setVisibility(View.GONE);
                                if (getDayClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getDayClassList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getDayClassList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getDayClassList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getDayClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getDayClassList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getDayClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getDayClassList(activity).get(0).getstrZrs() + "\u4eba");
                                    getDayClassList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setDayClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getDayClassList(activity), 1, activity, getMessageHandler(activity)));
                            getDayClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayClassAdapter(activity));
                            break;
                        }
                        // Student results carry no summary row, so the block is hidden first and
                        // the list is taken whole.
                        case 2: {
                            getSummaryLayout(activity).setVisibility(View.GONE);
                            getDayStudentList(activity).clear();
                            setDayStudentList(activity, getDayStudentTask(activity).getLc());
                            if (getDayStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            // Student adapters get 0 as their first argument and messageHandler,
                            // like those built by the tab listeners.
                            setDayStudentAdapter(activity, new Adp_YdPm_A(0, getDayStudentList(activity), 1,
                                    activity, getMessageHandler(activity)));
                            getDayStudentAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayStudentAdapter(activity));
                            break;
                        }
                    }
                    break;
                }
                // Week reload result: the same steps as case 1 on the week lists and loaders
                // dataF, dataJ and dataB.
                case 2: {
                    // Hiển thị lại dữ liệu tuần
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    switch (getRankMode(activity)) {
                        case 0: {
                            getWeekCollegeList(activity).clear();
                            setWeekCollegeList(activity, getWeekCollegeTask(activity).getLc());
                            if (getWeekCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getWeekCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getWeekCollegeList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getWeekCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getWeekCollegeList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getWeekCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getWeekCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getWeekCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getWeekCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                    getWeekCollegeList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setWeekCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getWeekCollegeList(activity), 1, activity, getMessageHandler(activity)));
                            getWeekCollegeAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
                            break;
                        }
                        case 1: {
                            getWeekClassList(activity).clear();
                            setWeekClassList(activity, getWeekClassTask(activity).getLc());
                            if (getWeekClassList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getWeekClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getWeekClassList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getWeekClassList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getWeekClassList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getWeekClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getWeekClassList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getWeekClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getWeekClassList(activity).get(0).getstrZrs() + "\u4eba");
                                    getWeekClassList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setWeekClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getWeekClassList(activity), 1, activity, getMessageHandler(activity)));
                            getWeekClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getWeekClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(View.GONE);
                            getWeekStudentList(activity).clear();
                            setWeekStudentList(activity, getWeekStudentTask(activity).getLc());
                            if (getWeekStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setWeekStudentAdapter(activity, new Adp_YdPm_A(0, getWeekStudentList(activity), 1,
                                    activity, getMessageHandler(activity)));
                            getWeekStudentAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getWeekStudentAdapter(activity));
                            break;
                        }
                    }
                    break;
                }
                // Month reload result: the same steps on the month lists and loaders dataG, dataK
                // and dataC.
                case 3: {
                    // Hiển thị lại dữ liệu tháng
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    switch (getRankMode(activity)) {
                        case 0: {
                            getMonthCollegeList(activity).clear();
                            setMonthCollegeList(activity, getMonthCollegeTask(activity).getLc());
                            if (getMonthCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getMonthCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getMonthCollegeList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getMonthCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getMonthCollegeList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getMonthCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getMonthCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getMonthCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getMonthCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                    getMonthCollegeList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setMonthCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getMonthCollegeList(activity), 1, activity, getMessageHandler(activity)));
                            getMonthCollegeAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
                            break;
                        }
                        case 1: {
                            getMonthClassList(activity).clear();
                            setMonthClassList(activity, getMonthClassTask(activity).getLc());
                            if (getMonthClassList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getMonthClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getMonthClassList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getMonthClassList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getMonthClassList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getMonthClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getMonthClassList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getMonthClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getMonthClassList(activity).get(0).getstrZrs() + "\u4eba");
                                    getMonthClassList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setMonthClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getMonthClassList(activity), 1, activity, getMessageHandler(activity)));
                            getMonthClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getMonthClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(View.GONE);
                            getMonthStudentList(activity).clear();
                            setMonthStudentList(activity, getMonthStudentTask(activity).getLc());
                            if (getMonthStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setMonthStudentAdapter(activity, new Adp_YdPm_A(0, getMonthStudentList(activity), 1,
                                    activity, getMessageHandler(activity)));
                            getMonthStudentAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getMonthStudentAdapter(activity));
                            break;
                        }
                    }
                    break;
                }
                // Term reload result: the same steps on the term lists (the fields prefixed
                // college) and loaders dataH, dataL and dataD.
                case 4: {
                    // Hiển thị lại dữ liệu học kỳ
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    switch (getRankMode(activity)) {
                        case 0: {
                            getTermCollegeList(activity).clear();
                            setTermCollegeList(activity, getTermCollegeTask(activity).getLc());
                            if (getTermCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getTermCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getTermCollegeList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getTermCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getTermCollegeList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getTermCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getTermCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getTermCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getTermCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                    getTermCollegeList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setTermCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getTermCollegeList(activity), 1, activity, getMessageHandler(activity)));
                            getTermCollegeAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getTermCollegeAdapter(activity));
                            break;
                        }
                        case 1: {
                            getTermClassList(activity).clear();
                            setTermClassList(activity, getTermClassTask(activity).getLc());
                            if (getTermClassList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getTermClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                    getSummaryNameText(activity).setText(getTermClassList(activity).get(0).getstrYxMc());
                                    if (Integer.valueOf(getTermClassList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getTermClassList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getTermClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getTermClassList(activity).get(0).getstrZgl() + "\u6b65");
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getTermClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getTermClassList(activity).get(0).getstrZrs() + "\u4eba");
                                    getTermClassList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(View.GONE);
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setTermClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getTermClassList(activity), 1, activity, getMessageHandler(activity)));
                            getTermClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getTermClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(View.GONE);
                            getTermStudentList(activity).clear();
                            setTermStudentList(activity, getTermStudentTask(activity).getLc());
                            if (getTermStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setVisibility(View.GONE);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setVisibility(View.VISIBLE);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setTermStudentAdapter(activity, new Adp_YdPm_A(0, getTermStudentList(activity), 1,
                                    activity, getMessageHandler(activity)));
                            getTermStudentAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getTermStudentAdapter(activity));
                            break;
                        }
                    }
                    break;
                }
                // Row tap in modes 0 and 1, with an id in arg2 and a name in obj. Mode 0 opens
                // Yd_Gx_YxBjPhLst_Jb with id and yxmc. Mode 1 opens Yd_Gx_BjXsPhLst with id, type
                // 0 and opt 0. In mode 2 nothing happens.
                case 9: {
                    // Mở bảng xếp hạng chi tiết của mục đã chọn
                    int rankMode = getRankMode(activity);
                    if (rankMode == 0) {
                        intent.putExtra("id", message.arg2);
                        intent.putExtra("yxmc", message.obj.toString());
                        intent.setClass(activity, Yd_Gx_YxBjPhLst_Jb.class);
                        activity.startActivityForResult(intent, 0);
                    }
                    else if (rankMode == 1) {
                        Intent studentListIntent = new Intent();
                        studentListIntent.putExtra("id", message.arg2);
                        studentListIntent.putExtra("type", 0);
                        studentListIntent.putExtra("opt", 0);
                        studentListIntent.setClass(activity, Yd_Gx_BjXsPhLst.class);
                        activity.startActivityForResult(studentListIntent, 0);
                    }
                    break;
                }
                // Pull-up for the current tab. While loadState is 1, only the wait toast shows;
                // when the tab's flag is set, the no-data toast shows. Otherwise mode 2 asks for
                // the next page with code 28. Modes 0 and 1 fetch nothing and set the flag
                // instead, so their later pull-ups show the no-data toast.
                case 20: {
                    // Kéo lên để tải thêm
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // loadState 1 means a refresh is still running, so a second request is
                            // not started.
                            if (getLoadState(activity) == 0) {
                                if (!activity.B_LoadR) {
                                    activity.I_Ms = 1;
                                    // Only student rankings page; loadRanking(activity, 0, 28)
                                    // sends the page already raised by onLoadingMore, and 28 is
                                    // the append case below.
                                    if (getRankMode(activity) == 2) {
                                        loadRanking(activity, 0, 28);
                                    }
                                    else {
                                        activity.B_LoadR = true;
                                        getListView(activity).hideHeaderView();
                                        getListView(activity).hideFooterView();
                                        setLoadState(activity, 0);
                                    }
                                }
                                else {
                                    // Flag already set: the toast shows and the indicators are
                                    // hidden, so the footer does not stay stuck spinning.
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                // A refresh is still running: the toast shows, the indicators are
                                // hidden and loadState stays 1.
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                                getListView(activity).hideHeaderView();
                                getListView(activity).hideFooterView();
                            }
                            break;
                        }
                        case 1: {
                            if (getLoadState(activity) == 0) {
                                if (!activity.B_LoadZ) {
                                    activity.I_Ms = 1;
                                    if (getRankMode(activity) == 2) {
                                        loadRanking(activity, 1, 28);
                                    }
                                    else {
                                        activity.B_LoadZ = true;
                                        getListView(activity).hideHeaderView();
                                        getListView(activity).hideFooterView();
                                        setLoadState(activity, 0);
                                    }
                                }
                                else {
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                                getListView(activity).hideHeaderView();
                                getListView(activity).hideFooterView();
                            }
                            break;
                        }
                        case 2: {
                            if (getLoadState(activity) == 0) {
                                if (!activity.B_LoadY) {
                                    activity.I_Ms = 1;
                                    if (getRankMode(activity) == 2) {
                                        loadRanking(activity, 2, 28);
                                    }
                                    else {
                                        activity.B_LoadY = true;
                                        getListView(activity).hideHeaderView();
                                        getListView(activity).hideFooterView();
                                        setLoadState(activity, 0);
                                    }
                                }
                                else {
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                                getListView(activity).hideHeaderView();
                                getListView(activity).hideFooterView();
                            }
                            break;
                        }
                        case 3: {
                            if (getLoadState(activity) == 0) {
                                if (!activity.B_LoadXq) {
                                    activity.I_Ms = 1;
                                    if (getRankMode(activity) == 2) {
                                        loadRanking(activity, 3, 28);
                                    }
                                    else {
                                        activity.B_LoadXq = true;
                                        getListView(activity).hideHeaderView();
                                        getListView(activity).hideFooterView();
                                        setLoadState(activity, 0);
                                    }
                                }
                                else {
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                                getListView(activity).hideHeaderView();
                                getListView(activity).hideFooterView();
                            }
                            break;
                        }
                    }
                    break;
                }
                // Pull-down for the current tab. While loadState is 1 it is refused with a toast.
                // Otherwise it sets loadState to 1, empties the mode's list, binds a fresh adapter
                // and reloads with code tab + 1, so the month tab runs loadRanking(activity, 2,
                // 3). Result cases 1 to 4 set loadState back to 0.
                case 30: {
                    // Làm mới tab hiện tại
                    switch (getTabIndex(activity)) {
                        case 0: {
                            if (getLoadState(activity) == 0) {
                                // Marks a refresh as running so that cases 20 and 30 turn away new
                                // requests until the result arrives.
                                setLoadState(activity, 1);
                                setReloading(activity, true);
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        getDayCollegeList(activity).clear();
                                        setDayCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getDayCollegeList(activity), 1, activity, getMessageHandler(activity)));
                                        getDayCollegeAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getDayCollegeAdapter(activity));
                                        break;
                                    }
                                    case 1: {
                                        getDayClassList(activity).clear();
                                        setDayClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getDayClassList(activity), 1, activity, getMessageHandler(activity)));
                                        getDayClassAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getDayClassAdapter(activity));
                                        break;
                                    }
                                    case 2: {
                                        getDayStudentList(activity).clear();
                                        setDayStudentAdapter(activity, new Adp_YdPm_A(0,
                                                getDayStudentList(activity), 1, activity, getMessageHandler(activity)));
                                        getDayStudentAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getDayStudentAdapter(activity));
                                        break;
                                    }
                                }
                                // The pages were reset to 1 in onDownPullRefresh, so the loading
                                // views show while the first page reloads.
                                loadRanking(activity, 0, 1);
                                activity.I_Ms = 0;
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                            }
                            break;
                        }
                        case 1: {
                            if (getLoadState(activity) == 0) {
                                setLoadState(activity, 1);
                                setReloading(activity, true);
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        getWeekCollegeList(activity).clear();
                                        setWeekCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getWeekCollegeList(activity), 1, activity, getMessageHandler(activity)));
                                        getWeekCollegeAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
                                        break;
                                    }
                                    case 1: {
                                        getWeekClassList(activity).clear();
                                        setWeekClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getWeekClassList(activity), 1, activity, getMessageHandler(activity)));
                                        getWeekClassAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getWeekClassAdapter(activity));
                                        break;
                                    }
                                    case 2: {
                                        getWeekStudentList(activity).clear();
                                        setWeekStudentAdapter(activity, new Adp_YdPm_A(0,
                                                getWeekStudentList(activity), 1, activity, getMessageHandler(activity)));
                                        getWeekStudentAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getWeekStudentAdapter(activity));
                                        break;
                                    }
                                }
                                loadRanking(activity, 1, 2);
                                activity.I_Ms = 0;
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                            }
                            break;
                        }
                        case 2: {
                            if (getLoadState(activity) == 0) {
                                setLoadState(activity, 1);
                                setReloading(activity, true);
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        getMonthCollegeList(activity).clear();
                                        setMonthCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getMonthCollegeList(activity), 1, activity, getMessageHandler(activity)));
                                        getMonthCollegeAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
                                        break;
                                    }
                                    case 1: {
                                        getMonthClassList(activity).clear();
                                        setMonthClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getMonthClassList(activity), 1, activity, getMessageHandler(activity)));
                                        getMonthClassAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getMonthClassAdapter(activity));
                                        break;
                                    }
                                    case 2: {
                                        getMonthStudentList(activity).clear();
                                        setMonthStudentAdapter(activity, new Adp_YdPm_A(0,
                                                getMonthStudentList(activity), 1, activity, getMessageHandler(activity)));
                                        getMonthStudentAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getMonthStudentAdapter(activity));
                                        break;
                                    }
                                }
                                loadRanking(activity, 2, 3);
                                activity.I_Ms = 0;
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                            }
                            break;
                        }
                        case 3: {
                            if (getLoadState(activity) == 0) {
                                setLoadState(activity, 1);
                                setReloading(activity, true);
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        getTermCollegeList(activity).clear();
                                        setTermCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getTermCollegeList(activity), 1, activity, getMessageHandler(activity)));
                                        getTermCollegeAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getTermCollegeAdapter(activity));
                                        break;
                                    }
                                    case 1: {
                                        getTermClassList(activity).clear();
                                        setTermClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                                getTermClassList(activity), 1, activity, getMessageHandler(activity)));
                                        getTermClassAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getTermClassAdapter(activity));
                                        break;
                                    }
                                    case 2: {
                                        getTermStudentList(activity).clear();
                                        setTermStudentAdapter(activity, new Adp_YdPm_A(0,
                                                getTermStudentList(activity), 1, activity, getMessageHandler(activity)));
                                        getTermStudentAdapter(activity).notifyDataSetChanged();
                                        getListView(activity).setAdapter(getTermStudentAdapter(activity));
                                        break;
                                    }
                                }
                                loadRanking(activity, 3, 4);
                                activity.I_Ms = 0;
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", Toast.LENGTH_LONG).show();
                            }
                            break;
                        }
                    }
                    break;
                }
                // First-page result for the current tab. When getLc() has rows, it records their
                // number as the loaded count, takes the list, strips a summary row in modes 0 and
                // 1 and notifies the adapter already stored. An empty result leaves the list
                // untouched. The tab's flag is then set from the count.
                case 27: {
                    // Kết quả tải trang đầu
                    switch (getTabIndex(activity)) {
                        case 0: {
                            switch (getRankMode(activity)) {
                                case 0: {
                                    if (getDayCollegeTask(activity).getLc().size() > 0) {
                                        // The count is taken before the summary row is removed, so
                                        // 100 returned rows with a summary still count as a full
                                        // page.
                                        setDayLoadedCount(activity, getDayCollegeTask(activity).getLc().size());
                                        setDayCollegeList(activity, getDayCollegeTask(activity).getLc());
                                        if (getDayCollegeList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                            if (getDayCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getDayCollegeList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getDayCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getDayCollegeList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getDayCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getDayCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getDayCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getDayCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                                getDayCollegeList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        // Only the stored adapter is notified here; no new adapter
                                        // is bound, and the list view keeps the one it has.
                                        getDayCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getDayClassTask(activity).getLc().size() > 0) {
                                        setDayLoadedCount(activity, getDayClassTask(activity).getLc().size());
                                        setDayClassList(activity, getDayClassTask(activity).getLc());
                                        if (getDayClassList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                            if (getDayClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getDayClassList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getDayClassList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getDayClassList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getDayClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getDayClassList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getDayClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getDayClassList(activity).get(0).getstrZrs() + "\u4eba");
                                                getDayClassList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getDayClassAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (getDayStudentTask(activity).getLc().size() > 0) {
                                        getSummaryLayout(activity).setVisibility(View.GONE);
                                        setDayLoadedCount(activity, getDayStudentTask(activity).getLc().size());
                                        setDayStudentList(activity, getDayStudentTask(activity).getLc());
                                        if (getDayStudentList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getDayStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                            // Exactly 100 rows leaves more pages possible: 100 sets B_LoadR false
                            // and 64 sets it true, which stops further pull-ups on the day tab.
                            if (getDayLoadedCount(activity) == 100) {
                                activity.B_LoadR = false;
                            }
                            else {
                                activity.B_LoadR = true;
                            }
                            break;
                        }
                        case 1: {
                            switch (getRankMode(activity)) {
                                case 0: {
                                    if (getWeekCollegeTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setWeekLoadedCount(activity, getWeekCollegeTask(activity).getLc().size());
                                        setWeekCollegeList(activity, getWeekCollegeTask(activity).getLc());
                                        if (getWeekCollegeList(activity).size() > 0) {
                                            if (getWeekCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getWeekCollegeList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getWeekCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getWeekCollegeList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getWeekCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getWeekCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getWeekCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getWeekCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                                getWeekCollegeList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getWeekCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getWeekClassTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setWeekLoadedCount(activity, getWeekClassTask(activity).getLc().size());
                                        setWeekClassList(activity, getWeekClassTask(activity).getLc());
                                        if (getWeekClassList(activity).size() > 0) {
                                            if (getWeekClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getWeekClassList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getWeekClassList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getWeekClassList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                Double.valueOf(getWeekClassList(activity).get(0).getstrWcGl()).doubleValue();
                                                Double.valueOf(getWeekClassList(activity).get(0).getstrZgl()).doubleValue();
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getWeekClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getWeekClassList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getWeekClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getWeekClassList(activity).get(0).getstrZrs() + "\u4eba");
                                                getWeekClassList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getWeekClassAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (getWeekStudentTask(activity).getLc().size() > 0) {
                                        setWeekLoadedCount(activity, getWeekStudentTask(activity).getLc().size());
                                        setWeekStudentList(activity, getWeekStudentTask(activity).getLc());
                                        if (getWeekStudentList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getWeekStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                    break;
                                }
                            }
                            // Same rule for the week tab: a page of exactly 100 rows keeps B_LoadZ
                            // false.
                            if (getWeekLoadedCount(activity) == 100) {
                                activity.B_LoadZ = false;
                            }
                            else {
                                activity.B_LoadZ = true;
                            }
                            break;
                        }
                        case 2: {
                            switch (getRankMode(activity)) {
                                case 0: {
                                    if (getMonthCollegeTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setMonthLoadedCount(activity, getMonthCollegeTask(activity).getLc().size());
                                        setMonthCollegeList(activity, getMonthCollegeTask(activity).getLc());
                                        if (getMonthCollegeList(activity).size() > 0) {
                                            if (getMonthCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getMonthCollegeList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getMonthCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getMonthCollegeList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                Double.valueOf(getMonthCollegeList(activity).get(0).getstrWcGl()).doubleValue();
                                                Double.valueOf(getMonthCollegeList(activity).get(0).getstrZgl()).doubleValue();
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getMonthCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getMonthCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getMonthCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getMonthCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                                getMonthCollegeList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getMonthCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getMonthClassTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setMonthLoadedCount(activity, getMonthClassTask(activity).getLc().size());
                                        setMonthClassList(activity, getMonthClassTask(activity).getLc());
                                        if (getMonthClassList(activity).size() > 0) {
                                            if (getMonthClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getMonthClassList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getMonthClassList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getMonthClassList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getMonthClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getMonthClassList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getMonthClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getMonthClassList(activity).get(0).getstrZrs() + "\u4eba");
                                                getMonthClassList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getMonthClassAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (getMonthStudentTask(activity).getLc().size() > 0) {
                                        setMonthLoadedCount(activity, getMonthStudentTask(activity).getLc().size());
                                        setMonthStudentList(activity, getMonthStudentTask(activity).getLc());
                                        if (getMonthStudentList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getMonthStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                    break;
                                }
                            }
                            // Same rule for the month tab and B_LoadY.
                            if (getMonthLoadedCount(activity) == 100) {
                                activity.B_LoadY = false;
                            }
                            else {
                                activity.B_LoadY = true;
                            }
                            break;
                        }
                        case 3: {
                            switch (getRankMode(activity)) {
                                case 0: {
                                    if (getTermCollegeTask(activity).getLc().size() > 0) {
                                        setTermLoadedCount(activity, getTermCollegeTask(activity).getLc().size());
                                        setTermCollegeList(activity, getTermCollegeTask(activity).getLc());
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        if (getTermCollegeList(activity).size() > 0) {
                                            if (getTermCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getTermCollegeList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getTermCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getTermCollegeList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getTermCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getTermCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getTermCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getTermCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                                getTermCollegeList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getTermCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getTermClassTask(activity).getLc().size() > 0) {
                                        setTermLoadedCount(activity, getTermClassTask(activity).getLc().size());
                                        setTermClassList(activity, getTermClassTask(activity).getLc());
                                        getEmptyView(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setVisibility(View.GONE);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        if (getTermClassList(activity).size() > 0) {
                                            if (getTermClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(View.VISIBLE);
                                                getSummaryNameText(activity).setText(getTermClassList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getTermClassList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getTermClassList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                                        + getTermClassList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                                        + getTermClassList(activity).get(0).getstrZgl() + "\u6b65");
                                                getSummaryCountText(activity).setText("\u8003\u6838:"
                                                        + getTermClassList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                                        + getTermClassList(activity).get(0).getstrZrs() + "\u4eba");
                                                getTermClassList(activity).remove(0);
                                            }
                                            else {
                                                getSummaryLayout(activity).setVisibility(View.GONE);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(View.GONE);
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getTermClassAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (getTermStudentTask(activity).getLc().size() > 0) {
                                        setTermLoadedCount(activity, getTermStudentTask(activity).getLc().size());
                                        setTermStudentList(activity, getTermStudentTask(activity).getLc());
                                        if (getTermStudentList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setVisibility(View.GONE);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setVisibility(View.VISIBLE);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getTermStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    getSummaryLayout(activity).setVisibility(View.GONE);
                                    break;
                                }
                            }
                            // Same rule for the term tab and B_LoadXq.
                            if (getTermLoadedCount(activity) == 100) {
                                activity.B_LoadXq = false;
                            }
                            else {
                                activity.B_LoadXq = true;
                            }
                            break;
                        }
                    }
                    // Whatever the tab, the list indicators are hidden and loadState returns to 0
                    // at the end.
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    break;
                }
                // Appended page. If the tab's flag is already set, only a toast shows. Otherwise
                // every row of getLc() is added to the end of the current list, the adapter is
                // notified, and the flag is set from the new page's size. A third page of 100 rows
                // keeps paging open; a page of 20 ends it.
                case 28: {
                    // Nối thêm dữ liệu trang tiếp theo
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // A set flag means the last page was short, so nothing is appended
                            // even if a reply arrives.
                            if (activity.B_LoadR) {
                                Toast.makeText(activity,
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getDayCollegeTask(activity).getLc().size() > 0) {
                                            setDayLoadedCount(activity, getDayCollegeTask(activity).getLc().size());
                                            // The loop bound is the count just set from
                                            // getLc().size(), so each returned row is appended
                                            // once, in server order, after the rows already shown.
                                            for (int i = 0; i < getDayLoadedCount(activity); i++) {
                                                getDayCollegeList(activity)
                                                        .add(getDayCollegeTask(activity).getLc().get(i));
                                            }
                                            getDayCollegeAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (getDayClassTask(activity).getLc().size() > 0) {
                                            setDayLoadedCount(activity, getDayClassTask(activity).getLc().size());
                                            for (int i = 0; i < getDayLoadedCount(activity); i++) {
                                                getDayClassList(activity)
                                                        .add(getDayClassTask(activity).getLc().get(i));
                                            }
                                            getDayClassAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (getDayStudentTask(activity).getLc().size() > 0) {
                                            setDayLoadedCount(activity, getDayStudentTask(activity).getLc().size());
                                            for (int i = 0; i < getDayLoadedCount(activity); i++) {
                                                getDayStudentList(activity)
                                                        .add(getDayStudentTask(activity).getLc().get(i));
                                            }
                                            getDayStudentAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                                // The flag follows the size of this latest page alone, not the
                                // total list length: 100 keeps paging open, anything else closes
                                // it.
                                if (getDayLoadedCount(activity) == 100) {
                                    activity.B_LoadR = false;
                                }
                                else {
                                    activity.B_LoadR = true;
                                }
                            }
                            getListView(activity).hideHeaderView();
                            getListView(activity).hideFooterView();
                            setLoadState(activity, 0);
                            break;
                        }
                        case 1: {
                            if (activity.B_LoadZ) {
                                Toast.makeText(activity,
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getWeekCollegeTask(activity).getLc().size() > 0) {
                                            setWeekLoadedCount(activity, getWeekCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getWeekLoadedCount(activity); i++) {
                                                getWeekCollegeList(activity)
                                                        .add(getWeekCollegeTask(activity).getLc().get(i));
                                            }
                                            getWeekCollegeAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (getWeekClassTask(activity).getLc().size() > 0) {
                                            setWeekLoadedCount(activity, getWeekClassTask(activity).getLc().size());
                                            for (int i = 0; i < getWeekLoadedCount(activity); i++) {
                                                getWeekClassList(activity)
                                                        .add(getWeekClassTask(activity).getLc().get(i));
                                            }
                                            getWeekClassAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (getWeekStudentTask(activity).getLc().size() > 0) {
                                            setWeekLoadedCount(activity, getWeekStudentTask(activity).getLc().size());
                                            for (int i = 0; i < getWeekLoadedCount(activity); i++) {
                                                getWeekStudentList(activity)
                                                        .add(getWeekStudentTask(activity).getLc().get(i));
                                            }
                                            getWeekStudentAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                                if (getWeekLoadedCount(activity) == 100) {
                                    activity.B_LoadZ = false;
                                }
                                else {
                                    activity.B_LoadZ = true;
                                }
                            }
                            getListView(activity).hideHeaderView();
                            getListView(activity).hideFooterView();
                            setLoadState(activity, 0);
                            break;
                        }
                        case 2: {
                            if (activity.B_LoadY) {
                                Toast.makeText(activity,
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getMonthCollegeTask(activity).getLc().size() > 0) {
                                            setMonthLoadedCount(activity, getMonthCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getMonthLoadedCount(activity); i++) {
                                                getMonthCollegeList(activity)
                                                        .add(getMonthCollegeTask(activity).getLc().get(i));
                                            }
                                            getMonthCollegeAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (getMonthClassTask(activity).getLc().size() > 0) {
                                            setMonthLoadedCount(activity, getMonthClassTask(activity).getLc().size());
                                            for (int i = 0; i < getMonthLoadedCount(activity); i++) {
                                                getMonthClassList(activity)
                                                        .add(getMonthClassTask(activity).getLc().get(i));
                                            }
                                            getMonthClassAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (getMonthStudentTask(activity).getLc().size() > 0) {
                                            setMonthLoadedCount(activity, getMonthStudentTask(activity).getLc().size());
                                            for (int i = 0; i < getMonthLoadedCount(activity); i++) {
                                                getMonthStudentList(activity)
                                                        .add(getMonthStudentTask(activity).getLc().get(i));
                                            }
                                            getMonthStudentAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                                if (getMonthLoadedCount(activity) == 100) {
                                    activity.B_LoadY = false;
                                }
                                else {
                                    activity.B_LoadY = true;
                                }
                            }
                            getListView(activity).hideHeaderView();
                            getListView(activity).hideFooterView();
                            setLoadState(activity, 0);
                            break;
                        }
                        case 3: {
                            if (activity.B_LoadXq) {
                                Toast.makeText(activity,
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getTermCollegeTask(activity).getLc().size() > 0) {
                                            setTermLoadedCount(activity, getTermCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getTermLoadedCount(activity); i++) {
                                                getTermCollegeList(activity)
                                                        .add(getTermCollegeTask(activity).getLc().get(i));
                                            }
                                            getTermCollegeAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (getTermClassTask(activity).getLc().size() > 0) {
                                            setTermLoadedCount(activity, getTermClassTask(activity).getLc().size());
                                            for (int i = 0; i < getTermLoadedCount(activity); i++) {
                                                getTermClassList(activity)
                                                        .add(getTermClassTask(activity).getLc().get(i));
                                            }
                                            getTermClassAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if (getTermStudentTask(activity).getLc().size() > 0) {
                                            setTermLoadedCount(activity, getTermStudentTask(activity).getLc().size());
                                            for (int i = 0; i < getTermLoadedCount(activity); i++) {
                                                getTermStudentList(activity)
                                                        .add(getTermStudentTask(activity).getLc().get(i));
                                            }
                                            getTermStudentAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                                if (getTermLoadedCount(activity) == 100) {
                                    activity.B_LoadXq = false;
                                }
                                else {
                                    activity.B_LoadXq = true;
                                }
                            }
                            getListView(activity).hideHeaderView();
                            getListView(activity).hideFooterView();
                            setLoadState(activity, 0);
                            break;
                        }
                    }
                    break;
                }
                // Opens the action menu for a student row: arg1 is the row index, arg2 the user id
                // and obj the name. The grid gets one column per label, a height of 80 times
                // getFblXs and a width of 80 per label times getFblXs. With getFblXs 1.5 and seven
                // labels that is 120 by 840 pixels.
                case 33: {
                    // Mở menu thao tác cho người dùng đã chọn
                    getMenuGrid(activity).setNumColumns(getMenuLabels(activity).length);
                    setMenuGridParams(activity, (RelativeLayout.LayoutParams) getMenuGrid(activity).getLayoutParams());
                    getMenuGridParams(activity).height = (int) (activity.AppData.getP_MyInfo().get(0)
                            .getFblXs() * 80.0);
                    getMenuGridParams(activity).width = (int) (getMenuLabels(activity).length * 80
                            * activity.AppData.getP_MyInfo().get(0).getFblXs());
                    getMenuGrid(activity).setLayoutParams(getMenuGridParams(activity));
                    // The index, user id and name stored here are what the menu actions read after
                    // the user picks an entry.
                    setSelectedIndex(activity, message.arg1);
                    setTargetUserId(activity, message.arg2);
                    setTargetUserName(activity, message.obj.toString());
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // The row's notice id is kept, so the follow action and the friend
                            // flow know whether to start a token request.
                            setTargetWxId(activity, getDayStudentList(activity).get(message.arg1).getstrWxTzId());
                            break;
                        }
                        case 1: {
                            setTargetWxId(activity, getWeekStudentList(activity).get(message.arg1).getstrWxTzId());
                            break;
                        }
                        case 2: {
                            setTargetWxId(activity, getMonthStudentList(activity).get(message.arg1).getstrWxTzId());
                            break;
                        }
                        case 3: {
                            setTargetWxId(activity, getTermStudentList(activity).get(message.arg1).getstrWxTzId());
                            break;
                        }
                    }
                    // Entry 3 is rewritten every time, so it shows the unfollow text for a
                    // followed row and the follow text otherwise; the menu click handler matches
                    // on exactly these texts.
                    switch (getTabIndex(activity)) {
                        case 0: {
                            if (getDayStudentList(activity).get(getSelectedIndex(activity)).getIsfgz() == 1) {
                                getMenuLabels(activity)[3] = "\u53d6\u6d88\u5173\u6ce8";
                            }
                            else {
                                getMenuLabels(activity)[3] = "\u5173\u6ce8Ta";
                            }
                            break;
                        }
                        case 1: {
                            if (getWeekStudentList(activity).get(getSelectedIndex(activity)).getIsfgz() == 1) {
                                getMenuLabels(activity)[3] = "\u53d6\u6d88\u5173\u6ce8";
                            }
                            else {
                                getMenuLabels(activity)[3] = "\u5173\u6ce8Ta";
                            }
                            break;
                        }
                        case 2: {
                            if (getMonthStudentList(activity).get(getSelectedIndex(activity)).getIsfgz() == 1) {
                                getMenuLabels(activity)[3] = "\u53d6\u6d88\u5173\u6ce8";
                            }
                            else {
                                getMenuLabels(activity)[3] = "\u5173\u6ce8Ta";
                            }
                            break;
                        }
                        case 3: {
                            if (getTermStudentList(activity).get(getSelectedIndex(activity)).getIsfgz() == 1) {
                                getMenuLabels(activity)[3] = "\u53d6\u6d88\u5173\u6ce8";
                            }
                            else {
                                getMenuLabels(activity)[3] = "\u5173\u6ce8Ta";
                            }
                            break;
                        }
                    }
                    // A new Adp_MoreMenu is built over the three parallel arrays, so the rewritten
                    // label appears.
                    setMoreMenuAdapter(activity, new Adp_MoreMenu(activity, getMenuLabels(activity),
                            getMenuIcons(activity), getMenuBadges(activity)));
                    getMenuGrid(activity).setAdapter(getMoreMenuAdapter(activity));
                    // Shown at the bottom edge relative to listView's window, with no offset.
                    getMenuPopup(activity).showAtLocation(getMenuAnchor(activity), Gravity.BOTTOM, 0, 0);
                    break;
                }
                // Friend check result, read from the stored Data_PdSfHy. Izt -1 starts the friend
                // request and a system message to the target. If the target has a notice id, it
                // also starts a token request with code 501. 0 and 1 only show toasts, and any
                // other value does nothing.
                case 34: {
                    // Kết quả kiểm tra quan hệ bạn bè
                    switch (getFriendCheckTask(activity).getIzt()) {
                        case -1: {
                            // The request carries the current user id, getApplicantName, the
                            // target id, the checkState value from getApplicantInfo and
                            // messageHandler.
                            new Data_StuToHyAdd(activity.AppData.getP_MyInfo().get(0).getIUserId(),
                                    getApplicantName(activity), getTargetUserId(activity), 0,
                                    getApplicantInfo(activity), getApplicantName(activity), activity,
                                    getMessageHandler(activity), 0, activity.AppData.getstrQm()).start();
                            // The system message goes to the target id, with a fixed title and a
                            // body that embeds getApplicantName.
                            new Data_SysMsg_Add(getTargetUserId(activity),
                                    "\u597d\u53cb\u52a0\u5165\u8bf7\u6c42\u901a\u77e5",
                                    "\u597d\u53cb:" + getApplicantName(activity)
                                            + "\u8bf7\u6c42\u60a8\u52a0\u4e3a\u597d\u53cb,\u52a0\u4e3a\u597d\u53cb\u540e,\u60a8\u4eec\u5f7c\u6b64\u53ef\u770b\u5230\u76f8\u4e92\u7684\u4f4d\u7f6e! \u8bf7\u60a8\u5728\u597d\u53cb\u7ba1\u7406\u91cc\u9762\u8fdb\u884c\u901a\u8fc7\u6216\u62d2\u7edd!",
                                    activity, getMessageHandler(activity), 0, activity.AppData.getstrQm()).start();
                            // 订阅号推送加入好友申请通知
                            if (!getTargetWxId(activity).equals("")) {
                                // The token request's code 501 matches the case below that sends
                                // the notice once the token arrives.
                                setTokenTask(activity, new Data_GetTzTok(getMessageHandler(activity), 501,
                                        activity.AppData.getstrQm()));
                                getTokenTask(activity).start();
                            }
                            // The toast shows as soon as the requests start, without waiting for
                            // their replies.
                            Toast.makeText(activity,
                                    "\u5df2\u7ecf\u52a0\u5165,\u8bf7\u7b49\u5f85\u5bf9\u65b9\u5ba1\u6838!", Toast.LENGTH_LONG).show();
                            break;
                        }
                        // 0 and 1 each show their own toast; no request is sent in either case.
                        case 0: {
                            Toast.makeText(activity,
                                    "\u5df2\u7ecf\u52a0\u5165,\u4f46\u597d\u53cb\u672a\u901a\u8fc7!", Toast.LENGTH_LONG).show();
                            break;
                        }
                        case 1: {
                            Toast.makeText(activity,
                                    "Ta\u5df2\u662f\u60a8\u7684\u597d\u53cb\u4e86,\u65e0\u9700\u91cd\u590d\u52a0\u5165!", Toast.LENGTH_LONG)
                                    .show();
                            break;
                        }
                    }
                    break;
                }
                // Stores the row index in every mode. Only in mode 2 does it load the row's avatar
                // into the full-screen popup, anchored on listView at the top left; other modes
                // show nothing.
                case 50: {
                    // Hiển thị ảnh đại diện
                    setSelectedIndex(activity, message.arg1);
                    if (getRankMode(activity) == 2) {
                        switch (getTabIndex(activity)) {
                            case 0: {
                                // The avatar path is appended to the avatar host; showImage caches
                                // it and falls back to the failure image.
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getDayStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
                                break;
                            }
                            case 1: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
                                break;
                            }
                            case 2: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
                                break;
                            }
                            case 3: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getTermStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
                                break;
                            }
                        }
                    }
                    break;
                }
                // In mode 2, opens Yd_Stu_View with the row's id, name, sex, avatar, class and
                // college, the same extras that the 计步查阅 menu entry sends to Yd_MyJb. Other modes
                // only store the index.
                case 51: {
                    // Xem hồ sơ người dùng
                    setSelectedIndex(activity, message.arg1);
                    Intent profileIntent = new Intent();
                    if (getRankMode(activity) == 2) {
                        switch (getTabIndex(activity)) {
                            case 0: {
                                // The day row is taken into a local only for its id; the other
                                // extras read the list again at the same index.
                                Item_YdPx item = getDayStudentList(activity).get(getSelectedIndex(activity));
                                profileIntent.putExtra("id", item.getIuserId());
                                profileIntent.putExtra("username", getDayStudentList(activity).get(getSelectedIndex(activity)).getstrUserName());
                                profileIntent.putExtra("userxb", getDayStudentList(activity).get(getSelectedIndex(activity)).getStrUserSex());
                                profileIntent.putExtra("usertx", getDayStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx());
                                profileIntent.putExtra("userbj", getDayStudentList(activity).get(getSelectedIndex(activity)).getstrBj());
                                profileIntent.putExtra("useryx", getDayStudentList(activity).get(getSelectedIndex(activity)).getstrYx());
                                break;
                            }
                            case 1: {
                                profileIntent.putExtra("id", getWeekStudentList(activity).get(getSelectedIndex(activity)).getIuserId());
                                profileIntent.putExtra("username", getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrUserName());
                                profileIntent.putExtra("userxb", getWeekStudentList(activity).get(getSelectedIndex(activity)).getStrUserSex());
                                profileIntent.putExtra("usertx", getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx());
                                profileIntent.putExtra("userbj", getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrBj());
                                profileIntent.putExtra("useryx", getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrYx());
                                break;
                            }
                            case 2: {
                                profileIntent.putExtra("id", getMonthStudentList(activity).get(getSelectedIndex(activity)).getIuserId());
                                profileIntent.putExtra("username", getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrUserName());
                                profileIntent.putExtra("userxb", getMonthStudentList(activity).get(getSelectedIndex(activity)).getStrUserSex());
                                profileIntent.putExtra("usertx", getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx());
                                profileIntent.putExtra("userbj", getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrBj());
                                profileIntent.putExtra("useryx", getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrYx());
                                break;
                            }
                            case 3: {
                                profileIntent.putExtra("id", getTermStudentList(activity).get(getSelectedIndex(activity)).getIuserId());
                                profileIntent.putExtra("username", getTermStudentList(activity).get(getSelectedIndex(activity)).getstrUserName());
                                profileIntent.putExtra("userxb", getTermStudentList(activity).get(getSelectedIndex(activity)).getStrUserSex());
                                profileIntent.putExtra("usertx", getTermStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx());
                                profileIntent.putExtra("userbj", getTermStudentList(activity).get(getSelectedIndex(activity)).getstrBj());
                                profileIntent.putExtra("useryx", getTermStudentList(activity).get(getSelectedIndex(activity)).getstrYx());
                                break;
                            }
                        }
                        profileIntent.setClass(activity, Yd_Stu_View.class);
                        activity.startActivityForResult(profileIntent, 0);
                    }
                    break;
                }
                // Runs after the token request started in case 34. It reads the token from
                // getTokenTask and starts the notice request with it, the stored notice id and
                // fixed texts.
                case 501: {
                    // Gửi thông báo yêu cầu kết bạn qua tài khoản công chúng
                    setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
                    // The notice goes to the id that case 33 stored for the selected row, not to
                    // the current user.
                    new Data_GzhTz_Xrw(getServiceToken(activity), getTargetWxId(activity),
                            "\u597d\u53cb\u52a0\u5165\u8bf7\u6c42\u901a\u77e5",
                            "\u60a8\u6709\u65b0\u7684\u597d\u53cb\u52a0\u5165\u7533\u8bf7",
                            "\u8bf7\u767b\u5f55\u4f4d\u52a8\u9177\u8dd1\u8fdb\u884c\u5904\u7406",
                            "\u65e0", "\u8bf7\u5c3d\u5feb\u5904\u7406",
                            "\u6765\u81ea\u60a8\u52a0\u5165\u7684\u7ec4\u7ec7\u6210\u5458",
                            "").start();
                    break;
                }
                // Runs after the token request started by the follow action. It sends the follow
                // notice to the stored notice id, using the token just read.
                case 502: {
                    // Gửi thông báo có người theo dõi qua tài khoản công chúng
                    setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
                    new Data_GzhTz_Xrw(getServiceToken(activity), getTargetWxId(activity),
                            "\u6709\u4eba\u5173\u6ce8\u4e86\u4f60",
                            "\u60a8\u6709\u4e00\u4e2a\u65b0\u7684\u7c89\u4e1d",
                            "\u8bf7\u767b\u5f55\u4f4d\u52a8\u9177\u8dd1\u5728\u6211\u7684\u7c89\u4e1d\u4e2d\u8fdb\u884c\u67e5\u9605",
                            "\u65e0", "\u65e0",
                            "\u6765\u81ea\u60a8\u52a0\u5165\u7684\u7ec4\u7ec7\u6210\u5458",
                            "").start();
                    break;
                }
            }
        }
    };

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * From API 21 it clears translucent status, lays content under the bar and paints the bar
	 * transparent. On API 19 and 20 only the translucent flag is available, so that is used
	 * instead.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Every tab and filter starts unselected; onCreate then marks the first of each.
	 */
	private void createTabBar() {
		resetTabStyles();
		resetFilterStyles();
	}

    /**
     * Static bridge to loadData, so the handler can start a load through the activity reference;
     * tab picks the period and what is the code passed as currentPage.
     */
    static void loadRanking(Yd_Lst_Ph_Ls_Jb jb, int tab, int what) {
        jb.loadData(tab, what);
    }

    /**
     * Same call as loadRanking; the tab listeners, the pickers and the date listener use this
     * name.
     */
    static void loadTabData(Yd_Lst_Ph_Ls_Jb jb, int tab, int what) {
        jb.loadData(tab, what);
    }

    /**
     * Bridge to showImage used by case 50 for the avatar popup.
     */
    static void showAvatar(Yd_Lst_Ph_Ls_Jb jb, String url, ImageView view) {
        jb.showImage(url, view);
    }

    /**
     * Bridge to showImage used by the add-friend dialog; it does the same as showAvatar.
     */
    static void displayImage(Yd_Lst_Ph_Ls_Jb jb, String url, ImageView view) {
        jb.showImage(url, view);
    }

    /**
     * Used by all four period tab listeners; it calls resetTabStyles.
     */
    static void resetDayTabStyle(Yd_Lst_Ph_Ls_Jb jb) {
        jb.resetTabStyles();
    }

    /**
     * Used by the three filter listeners; it calls resetFilterStyles.
     */
    static void resetFilterSelection(Yd_Lst_Ph_Ls_Jb jb) {
        jb.resetFilterStyles();
    }

    /**
     * The date the picker last set, as setSelectedDate stored it.
     */
    static String displayDate(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dateString;
    }

    // 以下静态方法供其他类读写本类的私有成员
    static int getRankMode(Yd_Lst_Ph_Ls_Jb jb) {
        // getRankMode and getListMode both return rankMode; setListMode is the only static setter
        // for it.
        return jb.rankMode;
    }

    /**
     * getDayStudentList and getDayStudents both return firstItems; setDayStudentList replaces it
     * with a loader's list.
     */
    static ArrayList<Item_YdPx> getDayStudentList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.firstItems;
    }

    /**
     * The day class adapter is dayClassYxAdapter, set by setDayClassAdapter.
     */
    static Adp_YxPm_A getDayClassAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassYxAdapter;
    }

    /**
     * listView also serves as the anchor for both popups, through getAvatarAnchor and
     * getMenuAnchor.
     */
    static RefreshListView getListView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.listView;
    }

    /**
     * getDayClassList and getDayClasses both return dayClassItems.
     */
    static ArrayList<Item_Gx_YxPm> getDayClassList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassItems;
    }

    /**
     * The day college adapter is dayYxAdapter.
     */
    static Adp_YxPm_A getDayCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayYxAdapter;
    }

    static PopupWindow getMenuPopup(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.menuPopup;
    }

    /**
     * getDayCollegeList and getDayColleges both return dayYxItems.
     */
    static ArrayList<Item_Gx_YxPm> getDayCollegeList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayYxItems;
    }

    /**
     * Stores the freshly inflated add-friend view so the dialog builder and child lookups can use
     * it.
     */
    static void setFriendView(Yd_Lst_Ph_Ls_Jb jb, View editView) {
        jb.friendView = editView;
    }

    /**
     * adapterA to adapterD are the day, week, month and term student adapters, in that order.
     */
    static Adp_YdPm_A getTermStudentAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.adapterD;
    }

    /**
     * Same view as getSummaryLayout; the tab listeners use this name and the handler uses the
     * other.
     */
    static RelativeLayout getSummaryBar(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.bodyLayout;
    }

    /**
     * getTermStudentList and getTermStudents both return fourthItems.
     */
    static ArrayList<Item_YdPx> getTermStudentList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.fourthItems;
    }

    /**
     * Holds the avatar ImageView of the current add-friend dialog.
     */
    static void setFriendAvatarImage(Yd_Lst_Ph_Ls_Jb jb, ImageView view) {
        jb.friendAvatarImage = view;
    }

    /**
     * The term lists and adapters are the fields prefixed college: collegeClassYxAdapter here,
     * collegeYxAdapter for term colleges.
     */
    static Adp_YxPm_A getTermClassAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassYxAdapter;
    }

    /**
     * Returns emptyLayout, which every tab click hides.
     */
    static RelativeLayout getTopBar(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.emptyLayout;
    }

    /**
     * getTermClassList and getTermClasses both return collegeClassItems.
     */
    static ArrayList<Item_Gx_YxPm> getTermClassList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassItems;
    }

    /**
     * setLoading and setReloading both write loading.
     */
    static void setLoading(Yd_Lst_Ph_Ls_Jb jb, boolean isLoading) {
        jb.loading = isLoading;
    }

    /**
     * Term college adapter, collegeYxAdapter.
     */
    static Adp_YxPm_A getTermCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeYxAdapter;
    }

    static TextView getWeekTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekTab;
    }

    /**
     * getTermCollegeList and getTermColleges both return collegeYxItems.
     */
    static ArrayList<Item_Gx_YxPm> getTermCollegeList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeYxItems;
    }

    /**
     * Stores the view found as lblDhHm; getCollegeNameLabel returns it.
     */
    static void setPhoneLabel(Yd_Lst_Ph_Ls_Jb jb, TextView view) {
        jb.phoneLabel = view;
    }

    /**
     * Month student adapter, adapterC.
     */
    static Adp_YdPm_A getMonthStudentAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.adapterC;
    }

    static TextView getCollegeTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeTab;
    }

    /**
     * getMonthStudentList and getMonthStudents both return thirdItems.
     */
    static ArrayList<Item_YdPx> getMonthStudentList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.thirdItems;
    }

    /**
     * Stores the view found as lblSsCs; getClassNameLabel returns it.
     */
    static void setCityLabel(Yd_Lst_Ph_Ls_Jb jb, TextView view) {
        jb.cityLabel = view;
    }

    /**
     * Month class adapter, monthClassYxAdapter.
     */
    static Adp_YxPm_A getMonthClassAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassYxAdapter;
    }

    static TextView getClassTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.classTab;
    }

    /**
     * getMonthClassList and getMonthClasses both return monthClassItems.
     */
    static ArrayList<Item_Gx_YxPm> getMonthClassList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassItems;
    }

    /**
     * Case 33 stores the grid's own params object here, then changes its size and sets it back on
     * the grid.
     */
    static void setMenuGridParams(Yd_Lst_Ph_Ls_Jb jb, RelativeLayout.LayoutParams layoutParams) {
        jb.layoutParams = layoutParams;
    }

    /**
     * Month college adapter, monthYxAdapter.
     */
    static Adp_YxPm_A getMonthCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthYxAdapter;
    }

    static TextView getDayTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayTab;
    }

    /**
     * getMonthCollegeList and getMonthColleges both return monthYxItems.
     */
    static ArrayList<Item_Gx_YxPm> getMonthCollegeList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthYxItems;
    }

    /**
     * City copied from the row before the add-friend dialog opens.
     */
    static void setFriendCity(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.friendCity = s;
    }

    /**
     * Week student adapter, adapterB.
     */
    static Adp_YdPm_A getWeekStudentAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.adapterB;
    }

    static TextView getMonthTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthTab;
    }

    /**
     * getWeekStudentList and getWeekStudents both return secondItems.
     */
    static ArrayList<Item_YdPx> getWeekStudentList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.secondItems;
    }

    /**
     * Written only by dateSetListener, with the hyphen form of the picked date.
     */
    static void setSelectedDate(Yd_Lst_Ph_Ls_Jb jb, String dateString) {
        jb.dateString = dateString;
    }

    /**
     * Week class adapter, weekClassYxAdapter.
     */
    static Adp_YxPm_A getWeekClassAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekClassYxAdapter;
    }

    static TextView getTermTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.termTab;
    }

    /**
     * getWeekClassList and getWeekClasses both return weekClassItems.
     */
    static ArrayList<Item_Gx_YxPm> getWeekClassList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekClassItems;
    }

    /**
     * Written by the three filter tabs with the filter's caption.
     */
    static void setClassLabel(Yd_Lst_Ph_Ls_Jb jb, String classLabel) {
        jb.classLabel = classLabel;
    }

    /**
     * Week college adapter, weekYxAdapter.
     */
    static Adp_YxPm_A getWeekCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekYxAdapter;
    }

    static SecretUtil getSecretUtil(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.secretUtil;
    }

    /**
     * getWeekCollegeList and getWeekColleges both return weekYxItems.
     */
    static ArrayList<Item_Gx_YxPm> getWeekCollegeList(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekYxItems;
    }

    /**
     * Writes friendNickname, which getFriendNickname and getApplicantName both read.
     */
    static void setTargetUserName(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.friendNickname = s;
    }

    static Data_YdGz_Add getFollowRequest(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.followRequest;
    }

    static View getMonthPickerView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthPickerView;
    }

    /**
     * Replaces the stored dialog reference; it neither dismisses nor shows the dialog it replaces.
     */
    static void setDialog(Yd_Lst_Ph_Ls_Jb jb, AlertDialog dialog) {
        jb.dialog = dialog;
    }

    /**
     * Unit text copied from the row; the dialog writes it into the view returned by getUnitEdit.
     */
    static void setFriendUnit(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.friendUnit = s;
    }

    /**
     * getFriendRequest and getFriendCheckTask both return friendRequest.
     */
    static Data_PdSfHy getFriendRequest(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendRequest;
    }

    /**
     * Case 33 stores the menu adapter it builds each time the menu opens.
     */
    static void setMoreMenuAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_MoreMenu moreMenuAdapter) {
        jb.moreMenuAdapter = moreMenuAdapter;
    }

    /**
     * Writes tokenText, which cases 501 and 502 read back through getServiceToken.
     */
    static void setServiceToken(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.tokenText = s;
    }

    /**
     * dataA to dataD are the student loaders for day to term, dataE to dataH the college loaders
     * and dataI to dataL the class loaders.
     */
    static Data_Yd_Pm_Jb getDayStudentTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataA;
    }

    static View getFriendView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendView;
    }

    static void setDayStudentAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.adapterA = adapter;
    }

    static void setFriendAvatar(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.friendAvatar = s;
    }

    /**
     * Day class loader dataI, built by loadData in mode 1 for period 0.
     */
    static Data_Yd_Pm_Ls_Jb getDayClassTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataI;
    }

    /**
     * getHandler and getMessageHandler both return messageHandler.
     */
    static Handler getHandler(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.messageHandler;
    }

    static void setDayClassAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.dayClassYxAdapter = adapter;
    }

    /**
     * setWxTzId and setTargetWxId both write strTzId, and getWxTzId and getTargetWxId both read
     * it.
     */
    static void setWxTzId(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.strTzId = s;
    }

    /**
     * Day college loader dataE, built in mode 0 for period 0.
     */
    static Data_Yd_Pm_Ls_Jb getDayCollegeTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataE;
    }

    static void setDayCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.dayYxAdapter = adapter;
    }

    static void setPhoneEdit(Yd_Lst_Ph_Ls_Jb jb, EditText text) {
        jb.phoneEdit = text;
    }

    /**
     * Term student loader dataD.
     */
    static Data_Yd_Pm_Jb getTermStudentTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataD;
    }

    /**
     * Image view inside the avatar popup; case 50 loads into it.
     */
    static ImageView getAvatarView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.photoImage;
    }

    static void setTermStudentAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.adapterD = adapter;
    }

    static void setNicknameLabel(Yd_Lst_Ph_Ls_Jb jb, TextView nameText) {
        jb.nicknameLabel = nameText;
    }

    /**
     * Term class loader dataL.
     */
    static Data_Yd_Pm_Ls_Jb getTermClassTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataL;
    }

    static ImageView getDayIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayIcon;
    }

    static void setTermClassAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.collegeClassYxAdapter = adapter;
    }

    static void setCityEdit(Yd_Lst_Ph_Ls_Jb jb, EditText text) {
        jb.cityEdit = text;
    }

    /**
     * Term college loader dataH.
     */
    static Data_Yd_Pm_Ls_Jb getTermCollegeTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataH;
    }

    static ImageView getFriendAvatarImage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendAvatarImage;
    }

    static void setTermCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.collegeYxAdapter = adapter;
    }

    /**
     * Stores the check icon of the add-friend dialog; its click listener toggles checkState.
     */
    static void setCheckIcon(Yd_Lst_Ph_Ls_Jb jb, ImageView headerImage) {
        jb.checkIcon = headerImage;
    }

    /**
     * Month student loader dataC.
     */
    static Data_Yd_Pm_Jb getMonthStudentTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataC;
    }

    static ImageView getTermIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.termIcon;
    }

    static void setMonthStudentAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.adapterC = adapter;
    }

    /**
     * Takes a raw ArrayList, so the loader's getLc() list is assigned as it is, without an element
     * type check at compile time; the same holds for the other list setters.
     */
    static void setDayStudentList(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.firstItems = list;
    }

    /**
     * Month class loader dataK.
     */
    static Data_Yd_Pm_Ls_Jb getMonthClassTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataK;
    }

    static ImageView getMonthIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthIcon;
    }

    static void setMonthClassAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.monthClassYxAdapter = adapter;
    }

    static void setDayClassList(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.dayClassItems = list;
    }

    /**
     * Month college loader dataG.
     */
    static Data_Yd_Pm_Ls_Jb getMonthCollegeTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataG;
    }

    static ImageView getWeekIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekIcon;
    }

    static void setMonthCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.monthYxAdapter = adapter;
    }

    static void setDayCollegeList(Yd_Lst_Ph_Ls_Jb jb, ArrayList dayYxItems) {
        jb.dayYxItems = dayYxItems;
    }

    /**
     * Week student loader dataB.
     */
    static Data_Yd_Pm_Jb getWeekStudentTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataB;
    }

    /**
     * Returns phoneLabel, the view found as lblDhHm.
     */
    static TextView getCollegeNameLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.phoneLabel;
    }

    static void setWeekStudentAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.adapterB = adapter;
    }

    static void setTermStudentList(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.fourthItems = list;
    }

    /**
     * Returns checkState, the 1 or 0 the add-friend dialog's check icon left set.
     */
    static int getApplicantInfo(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.checkState;
    }

    /**
     * Returns friendNickname, the name case 33 took from the message.
     */
    static String getApplicantName(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendNickname;
    }

    /**
     * The avatar popup is anchored on listView; only its window token is used, since the gravity
     * places it at the top left.
     */
    static RefreshListView getAvatarAnchor(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.listView;
    }

    static PopupWindow getAvatarPopup(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.photoPopup;
    }

    /**
     * Returns kilometerLabel, also reached as getSummaryStepsText.
     */
    static TextView getAverageLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.kilometerLabel;
    }

    static ImageView getCheckIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.checkIcon;
    }

    /**
     * Returns peopleCountLabel, also reached as getSummaryCountText.
     */
    static TextView getCheckLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.peopleCountLabel;
    }

    static int getCheckState(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.checkState;
    }

    static EditText getCityEdit(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.cityEdit;
    }

    /**
     * Returns cityLabel, the view found as lblSsCs.
     */
    static TextView getClassNameLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.cityLabel;
    }

    static int getCurrentDay(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentDay;
    }

    static int getCurrentMonth(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentMonth;
    }

    static int getCurrentYear(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentYear;
    }

    /**
     * getDateLabel and getDateText both return dateLabel.
     */
    static TextView getDateLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dateLabel;
    }

    static TextView getDateText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dateLabel;
    }

    static ArrayList<Item_Gx_YxPm> getDayClasses(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassItems;
    }

    static ArrayList<Item_Gx_YxPm> getDayColleges(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayYxItems;
    }

    /**
     * getDayLoadedCount returns dayCount, which setDayCount and setDayLoadedCount both write.
     */
    static int getDayLoadedCount(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayCount;
    }

    static int getDayPage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.firstPage;
    }

    static Adp_YdPm_A getDayStudentAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.adapterA;
    }

    static ArrayList<Item_YdPx> getDayStudents(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.firstItems;
    }

    static AlertDialog getDialog(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dialog;
    }

    static Data_GgEdit getEditRequest(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.editRequest;
    }

    /**
     * The loading text doubles as the empty-state message.
     */
    static TextView getEmptyText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.loadingText;
    }

    /**
     * The loading image doubles as the empty-state image.
     */
    static ImageView getEmptyView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.loadingImage;
    }

    static String getFriendAvatar(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendAvatar;
    }

    static Data_PdSfHy getFriendCheckTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendRequest;
    }

    static String getFriendCity(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendCity;
    }

    static String getFriendNickname(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendNickname;
    }

    static String getFriendUnit(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.friendUnit;
    }

    /**
     * Same field as getRankMode.
     */
    static int getListMode(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.rankMode;
    }

    static int getLoadState(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.loadState;
    }

    /**
     * The menu popup is anchored on listView and shown at its bottom.
     */
    static RefreshListView getMenuAnchor(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.listView;
    }

    static int[] getMenuBadges(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.menuItemCounts;
    }

    static GridView getMenuGrid(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.menuGrid;
    }

    static RelativeLayout.LayoutParams getMenuGridParams(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.layoutParams;
    }

    static int[] getMenuIcons(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabIcons;
    }

    /**
     * Returns the array itself, so case 33's write to entry 3 changes the labels seen by every
     * later menu.
     */
    static String[] getMenuLabels(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.menuItemLabels;
    }

    static Handler getMessageHandler(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.messageHandler;
    }

    static TextView getMonthAddLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthAddLabel;
    }

    static ArrayList<Item_Gx_YxPm> getMonthClasses(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassItems;
    }

    static ArrayList<Item_Gx_YxPm> getMonthColleges(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthYxItems;
    }

    static TextView getMonthLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthLabel;
    }

    static int getMonthLoadedCount(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthCount;
    }

    static int getMonthPage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.thirdPage;
    }

    static TextView getMonthPreLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthPreLabel;
    }

    static ArrayList<Item_YdPx> getMonthStudents(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.thirdItems;
    }

    static Adp_MoreMenu getMoreMenuAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.moreMenuAdapter;
    }

    static TextView getNicknameLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.nicknameLabel;
    }

    /**
     * Returns rankLabel, also reached as getSummaryRankText.
     */
    static TextView getPeopleLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.rankLabel;
    }

    static String getPeriodText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.periodText;
    }

    /**
     * getPeriodType and getTabIndex both return currentTab.
     */
    static int getPeriodType(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentTab;
    }

    static PopupWindow getPhotoPopup(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.photoPopup;
    }

    /**
     * The getSelected date accessors read the display fields, not the query fields the setValue
     * setters write.
     */
    static int getSelectedDay(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.displayDay;
    }

    static int getSelectedIndex(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.selectedIndex;
    }

    static int getSelectedMonth(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.displayMonth;
    }

    /**
     * Same field as getSelectedIndex; the menu listener uses this name.
     */
    static int getSelectedPosition(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.selectedIndex;
    }

    static int getSelectedYear(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.displayYear;
    }

    static String getServiceToken(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tokenText;
    }

    static TextView getStudentTabView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.studentTab;
    }

    static TextView getSummaryCountText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.peopleCountLabel;
    }

    static RelativeLayout getSummaryLayout(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.bodyLayout;
    }

    static TextView getSummaryNameText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.averageInfoLabel;
    }

    static TextView getSummaryRankText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.rankLabel;
    }

    static TextView getSummaryStepsText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.kilometerLabel;
    }

    /**
     * Same field as getPeriodType; the handler uses this name.
     */
    static int getTabIndex(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentTab;
    }

    static int getTargetUserId(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.selectedUserId;
    }

    static String getTargetWxId(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.strTzId;
    }

    static ArrayList<Item_Gx_YxPm> getTermClasses(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassItems;
    }

    static ArrayList<Item_Gx_YxPm> getTermColleges(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeYxItems;
    }

    static int getTermLoadedCount(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.termCount;
    }

    static int getTermPage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.fourthPage;
    }

    static ArrayList<Item_YdPx> getTermStudents(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.fourthItems;
    }

    /**
     * getTokenTask and getTzTokRequest both return tzTokRequest.
     */
    static Data_GetTzTok getTokenTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tzTokRequest;
    }

    static Data_GetTzTok getTzTokRequest(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tzTokRequest;
    }

    /**
     * Returns phoneEdit, the field found as txtDhHm, which the dialog fills with the unit text.
     */
    static EditText getUnitEdit(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.phoneEdit;
    }

    static Data_Yd_Pm_Ls_Jb getWeekClassTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataJ;
    }

    static ArrayList<Item_Gx_YxPm> getWeekClasses(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekClassItems;
    }

    static Data_Yd_Pm_Ls_Jb getWeekCollegeTask(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dataF;
    }

    static ArrayList<Item_Gx_YxPm> getWeekColleges(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekYxItems;
    }

    static int getWeekLoadedCount(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekCount;
    }

    /**
     * Returns currentWeek, the launch week, used by the week captions.
     */
    static int getWeekNumber(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.currentWeek;
    }

    static int getWeekPage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.secondPage;
    }

    static ArrayList<Item_YdPx> getWeekStudents(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.secondItems;
    }

    static String getWxTzId(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.strTzId;
    }

    static TextView getYearAddLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.yearAddLabel;
    }

    static TextView getYearLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.yearLabel;
    }

    static TextView getYearPreLabel(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.yearPreLabel;
    }

    static void setCheckState(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.checkState = value;
    }

    static void setDayCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.dayCount = value;
    }

    /**
     * Same field as setDayCount; the handler uses this name when it records a page size.
     */
    static void setDayLoadedCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.dayCount = value;
    }

    static void setDayPage(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.firstPage = value;
    }

    /**
     * Writes firstTabParam, the day value that loadData sends in the day class query.
     */
    static void setDayValue(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.firstTabParam = value;
    }

    static void setDisplayDay(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.displayDay = value;
    }

    static void setDisplayMonth(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.displayMonth = value;
    }

    static void setDisplayYear(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.displayYear = value;
    }

    static void setEditRequest(Yd_Lst_Ph_Ls_Jb jb, Data_GgEdit value) {
        jb.editRequest = value;
    }

    static void setFollowRequest(Yd_Lst_Ph_Ls_Jb jb, Data_YdGz_Add value) {
        jb.followRequest = value;
    }

    static void setFriendRequest(Yd_Lst_Ph_Ls_Jb jb, Data_PdSfHy value) {
        jb.friendRequest = value;
    }

    static void setListMode(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.rankMode = value;
    }

    static void setLoadState(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.loadState = value;
    }

    static void setMonthAddLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.monthAddLabel = value;
    }

    static void setMonthClassList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.monthClassItems = value;
    }

    static void setMonthCollegeList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.monthYxItems = value;
    }

    static void setMonthCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.monthCount = value;
    }

    static void setMonthLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.monthLabel = value;
    }

    static void setMonthLoadedCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.monthCount = value;
    }

    static void setMonthPage(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.thirdPage = value;
    }

    static void setMonthPickerView(Yd_Lst_Ph_Ls_Jb jb, View value) {
        jb.monthPickerView = value;
    }

    static void setMonthPreLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.monthPreLabel = value;
    }

    static void setMonthStudentList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.thirdItems = value;
    }

    /**
     * Writes periodMonth, the month the class queries send.
     */
    static void setMonthValue(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.periodMonth = value;
    }

    static void setPeriodText(Yd_Lst_Ph_Ls_Jb jb, String value) {
        jb.periodText = value;
    }

    /**
     * Writes currentTab; only the four period tab listeners call it.
     */
    static void setPeriodType(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.currentTab = value;
    }

    /**
     * Same field as setLoading; case 30 calls it when a refresh starts.
     */
    static void setReloading(Yd_Lst_Ph_Ls_Jb jb, boolean value) {
        jb.loading = value;
    }

    static void setSelectedIndex(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.selectedIndex = value;
    }

    static void setTargetUserId(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.selectedUserId = value;
    }

    static void setTargetWxId(Yd_Lst_Ph_Ls_Jb jb, String value) {
        jb.strTzId = value;
    }

    static void setTermClassList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.collegeClassItems = value;
    }

    static void setTermCollegeList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.collegeYxItems = value;
    }

    static void setTermCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.termCount = value;
    }

    static void setTermLoadedCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.termCount = value;
    }

    static void setTermPage(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.fourthPage = value;
    }

    static void setTokenTask(Yd_Lst_Ph_Ls_Jb jb, Data_GetTzTok value) {
        jb.tzTokRequest = value;
    }

    static void setTzTokRequest(Yd_Lst_Ph_Ls_Jb jb, Data_GetTzTok value) {
        jb.tzTokRequest = value;
    }

    static void setWeekClassAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A value) {
        jb.weekClassYxAdapter = value;
    }

    static void setWeekClassList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.weekClassItems = value;
    }

    static void setWeekCollegeAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A value) {
        jb.weekYxAdapter = value;
    }

    static void setWeekCollegeList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.weekYxItems = value;
    }

    static void setWeekCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.weekCount = value;
    }

    static void setWeekLoadedCount(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.weekCount = value;
    }

    static void setWeekPage(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.secondPage = value;
    }

    static void setWeekStudentList(Yd_Lst_Ph_Ls_Jb jb, ArrayList value) {
        jb.secondItems = value;
    }

    static void setYearAddLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.yearAddLabel = value;
    }

    static void setYearLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.yearLabel = value;
    }

    static void setYearPreLabel(Yd_Lst_Ph_Ls_Jb jb, TextView value) {
        jb.yearPreLabel = value;
    }

    /**
     * Writes periodYear, the year the day college query and all the class queries send.
     */
    static void setYearValue(Yd_Lst_Ph_Ls_Jb jb, int value) {
        jb.periodYear = value;
    }
}
