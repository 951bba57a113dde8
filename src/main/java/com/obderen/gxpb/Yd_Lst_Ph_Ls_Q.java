/*
 * Shows a ranking screen of running distances with three scopes, stored in categoryIndex (0
 * college, 1 class, 2 individual), and four periods, stored in periodType (0 term, 1 month, 2
 * week, 3 day). Scope buttons, period tabs, pickers and pull gestures reset the page numbers and
 * batch counts, clear the matching list and call loadList. loadList starts a Data_Yd_Pm_Ls_Q
 * loader (college and class) or a Data_Yd_Pm_Q loader (individual), passing messageHandler and a
 * reply code. messageHandler then reads the loader's getLc() list back through the static
 * accessors, moves a flagged first row into the summary bar and attaches a new adapter. The same
 * handler also serves row messages for likes, follows, gifts, previews and the action sheet, where
 * arg1 carries a list position. Many fields are reached through several accessor names
 * (getTabIndex and getPeriodType, getListType and getRankScope), so changing one field changes
 * what every alias returns.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 排行榜页面
 */
public class Yd_Lst_Ph_Ls_Q extends Activity {
    /**
     * Bound to Yd_Px_Lst_Ls_Re2 and hidden in onCreate; the listeners in this activity do not show
     * it again.
     */
    private RelativeLayout footerLayout;
    /**
     * Add-friend dialog content, inflated again for each request; the name, avatar, inputs and
     * toggle are looked up inside this view after inflation.
     */
    private View friendDialogView;
    /**
     * Application object that supplies the logged-in user's record through getP_MyInfo().get(0),
     * the request signature getstrQm() and the wording switch getP_Bgxms(). Loaders, friend
     * checks, likes and follows all index element 0, so they expect getP_MyInfo() to hold at least
     * one entry.
     */
    public MyApplication AppData;
    /**
     * Summary bar name text, returned by getTopNameText; cleared in onCreate and filled from
     * getstrYxMc() of a flagged first row.
     */
    private TextView countLabel;
    private TextView friendNameText;
    /**
     * Summary bar distance text, returned by both getDistanceText and getTopDistanceText; the
     * period tabs reset it to 平均0Km/总共0Km while a new period loads.
     */
    private TextView assessText;
    private ImageView friendAvatarImage;
    /**
     * Summary bar head-count text, returned by both getPeopleText and getTopCountText; the period
     * tabs reset it to 考核0人/总共0人.
     */
    private TextView amountText;
    /**
     * Summary bar rank text, returned by getRankText and getTopRankText; it shows --- when the
     * flagged row's distance is zero or less.
     */
    private TextView dateText;
    /**
     * Avatar path of the row chosen for a friend request; the dialog shows the bundled default
     * picture when it is empty and loads it from the image host otherwise.
     */
    private String friendAvatar;
    private TextView friendClassText;
    /**
     * Filled through setFriendOffice from the chosen row's getstrCs() and copied into the dialog's
     * second input field.
     */
    private String friendCollege;
    private String friendOffice;
    private ImageView friendRelationImage;
    /**
     * Filled through setFriendUnit from the chosen row and copied into the dialog's first input
     * field.
     */
    private String friendClass;
    /**
     * Name taken from msg.obj in case 33 through setSelectedUserName; read back as
     * getFriendNickname for the dialog title text and as getMyName for the request tasks started
     * in case 34.
     */
    private String friendNickname;
    private String startDate;
    private Adp_YdPm_A_LsView termStudentAdapter;
    private String endDate;
    private Adp_YdPm_A_LsView monthStudentAdapter;
    private String userSign;
    private Adp_YdPm_A_LsView weekStudentAdapter;
    private Adp_YdPm_A_LsView dayStudentAdapter;
    /**
     * Token text obtained from Data_GetTzTok; cases 501 and 502 store it here and pass it straight
     * on to Data_GzhTz_Xrw.
     */
    private String tokenText;
    private Adp_YxPm_A collegeTermAdapter;
    /**
     * Most recent token loader. Its reply arrives as message 501 (friend request notice) or 502
     * (new follower notice), and the handler reads getstrFwhTok() from whatever task this field
     * holds at that moment.
     */
    private Data_GetTzTok tokenTask;
    private Adp_YxPm_A collegeMonthAdapter;
    private Adp_YxPm_A collegeWeekAdapter;
    private String statusText;
    private Adp_YxPm_A collegeDayAdapter;
    private String resultText;
    private String messageText;
    private String replyText;
    private String shareTitle;
    private ImageView backButton;
    private Context context;
    private ImageView backButton2;
    /**
     * Graduating-year selector, returned by getGradeLabel; tapping it opens the year dialog, and
     * confirming sets its text to the chosen option followed by " (届)".
     */
    private TextView schoolLabel;
    /**
     * Term tab text, returned by getTermButton; onCreate labels it 本学期 or 本年度 depending on
     * getP_Bgxms().
     */
    private TextView sortText2;
    /**
     * Year of today captured in onCreate; the pickers change yearIndex, not this field, so the day
     * tab can still show today's date.
     */
    private int todayYear;
    /**
     * Month tab text, returned by getMonthButton and labelled 月 in onCreate.
     */
    private TextView authorText;
    private int todayMonth;
    /**
     * Week tab text: getWeekButton returns it and onCreate sets its label to 周.
     */
    private TextView monthButton;
    /**
     * Written as true by setReloadFlag on every period tab click and by setReloading when a
     * pull-to-refresh starts; both setters write this one field.
     */
    private boolean reloadFlag;
    private int todayDay;
    /**
     * Day tab text, returned by getDayButton.
     */
    private TextView dateLabel;
    private int tabIndex;
    /**
     * Calendar in Locale.CHINA, read once in onCreate to seed the selected and today's date
     * fields.
     */
    private Calendar calendar;
    /**
     * Term tab indicator, returned by getTermIndicator; a green background marks the selected tab
     * and resetTabColors makes it transparent.
     */
    private ImageView searchButton;
    /**
     * Holds the dialog built most recently (graduating year, year/month or add-friend); each
     * builder stores its dialog here and then shows it through getDialog.
     */
    private AlertDialog dialog;
    /**
     * Period caption, read as getPeriodText and copied into dateLabel2; onCreate ends by setting
     * it to 当前考核周期 for the term period.
     */
    private String monthText;
    /**
     * Month tab indicator, returned by getMonthIndicator.
     */
    private ImageView menuButton;
    private ImageView badgeView;
    /**
     * Week tab indicator, returned by getWeekIndicator.
     */
    private ImageView monthIcon;
    /**
     * Selected period tab: 0 term, 1 month, 2 week, 3 day. It is read as getPeriodType or
     * getTabIndex and written by setSelectedPeriod. loadList numbers its modes the other way
     * round, mode = 3 - periodType, so the week tab (2) loads mode 1, and handler reply codes are
     * periodType + 1, so the week tab's first page arrives as case 3.
     */
    private int periodType;
    private TextView emptyHintText;
    /**
     * Day tab indicator, returned by getDayIndicator.
     */
    private ImageView dayIcon;
    /**
     * Year/month picker layout, inflated again each time the dialog opens; its year and month
     * labels keep the current numbers in their view tags, which the confirm handler reads.
     */
    private View monthPickerView;
    /**
     * Full-screen photo popup over gg_photo_c. Case 50 shows an avatar in it through
     * getImagePopup, and tapping its header closes it through getPhotoPopup; both accessors return
     * this field.
     */
    private PopupWindow moreMenuPopup;
    /**
     * Pull-to-refresh list that every scope and period shares; switching only swaps its adapter.
     * It also serves as the anchor for both popups.
     */
    private RefreshListView listView;
    private View overlayView;
    /**
     * Individual week loader (mode 1), read back as getWeekStudentTask.
     */
    private Data_Yd_Pm_Q rankDataTwo;
    private TextView yearText;
    private ImageView closeButton;
    private Data_Yd_Pm_Q rankDataThree;
    /**
     * Tap area inside the photo popup; clicking it dismisses the preview.
     */
    private RelativeLayout headerLayout;
    private Data_Yd_Pm_Q weekData;
    /**
     * Month label of the picker; its tag is an Integer that the plus and minus buttons keep
     * between 1 and 12.
     */
    private TextView monthLabelText;
    private TextView dayLabelText;
    /**
     * Selected year used in period captions and as the picker start. It starts at the current year
     * and is changed by the year/month dialog (setYear) and the date picker (setSortMode).
     */
    private int yearIndex;
    private View anchorView;
    /**
     * College week loader (mode 1), read back as getWeekCollegeTask.
     */
    private Data_Yd_Pm_Ls_Q dataSource;
    /**
     * Selected month, 1-based: onCreate stores Calendar.MONTH + 1 and dateSetListener stores the
     * picker's month + 1.
     */
    private int monthIndex;
    /**
     * Bottom action sheet with the row action grid. Case 33 shows it, and its cancel label or any
     * grid choice dismisses it; getMenuPopup and getMoreMenuPopup both return it.
     */
    private PopupWindow moreMenuPopup2;
    /**
     * Selected day of month, written by setDay and by setFilterMode from the date picker.
     */
    private int currentDay;
    /**
     * Action grid inside the sheet; case 33 sizes it from the display factor and installs a new
     * Adp_MoreMenu each time.
     */
    private GridView gridView;
    /**
     * Week of year from Calendar.WEEK_OF_YEAR in onCreate; it is used only to build week captions
     * of the form <year>年,第<week>周.
     */
    private int weekIndex;
    /**
     * Cancel label at the bottom of the action sheet.
     */
    private TextView moreMenuCancel;
    /**
     * Period caption under the tabs, returned by getPeriodLabel and getTvShare. Outside individual
     * scope, tapping it opens the date picker on the day tab or the year/month dialog on the month
     * tab.
     */
    private TextView dateLabel2;
    /**
     * Grid adapter, rebuilt by case 33 from the label, drawable and count arrays whenever the
     * sheet opens.
     */
    private Adp_MoreMenu moreMenuAdapter;
    /**
     * College scope button, returned by getCollegeButton; onCreate shows it selected because the
     * first load is the college term ranking.
     */
    private TextView collegeButton;
    /**
     * Layout params of the action grid, resized by case 33 from getFblXs().
     */
    private RelativeLayout.LayoutParams gridLayoutParams;
    /**
     * Class scope button, returned by getClassButton.
     */
    private TextView classButton;
    private Data_GgEdit editTask;
    /**
     * Individual scope button: getStudentButton returns it, and onCreate labels it 学生 or 职工.
     */
    private TextView emptyHint;
    private Data_YdGz_Add followAddData;
    /**
     * Summary bar, returned by getSummaryLayout and getTopItemLayout. The handler makes it visible
     * only when the first loaded college or class row has getItmp() == 1; scope and period clicks
     * hide it until the next reply.
     */
    private RelativeLayout filterLayout;
    /**
     * Friend-status check started by the add-friend dialog's 确定 button; case 34 reads its getIzt()
     * value.
     */
    private Data_PdSfHy identityCheckTask;
    /**
     * Encrypts the filter strings that Data_GgDel receives when a like or a follow is withdrawn.
     */
    private SecretUtil secretUtil = new SecretUtil();
    private ArrayList<Item_YdPx> rankItems = new ArrayList<>();
    private ArrayList<Item_YdPx> pageItems = new ArrayList<>();
    /**
     * College term rows, returned by getTermColleges and getCollegeTermItems.
     */
    private ArrayList<Item_Gx_YxPm> gxItems = new ArrayList<>();
    /**
     * Row counts of the latest batch for day, week, month and term. The handler compares a count
     * with 100 to decide whether another page may exist, and scope, period and refresh actions set
     * all four back to 0.
     */
    private int dayLoadedCount = 0;
    private int weekLoadedCount = 0;
    private int monthLoadedCount = 0;
    private int termLoadedCount = 0;
    /**
     * Page numbers per period: pageNoOne day, pageNoA week, pageNoB month, pageNoC term. loadList
     * passes them to the loaders and shows the loading hint only when the page is 1; onLoadingMore
     * raises the current period's number by one.
     */
    private int pageNoOne = 1;
    private int pageNoA = 1;
    private int pageNoB = 1;
    private int pageNoC = 1;
    /**
     * Scope name written by setScopeName when a scope button is clicked.
     */
    private String classLabelText = "班级";
    /**
     * Row position from the latest row message (cases 33, 40, 50, 51). The action sheet, the
     * add-friend dialog and onActivityResult all index the current period's individual list with
     * it, so it must still point at a valid row when they run.
     */
    private int selectedIndex = 0;
    /**
     * Selected scope: 0 college, 1 class, 2 individual; read as getListType or getRankScope. The
     * 跑步查阅 menu, the avatar preview (case 50) and the profile case 51 act only when it is 2.
     */
    private int categoryIndex = 0;
    private int selectedDay = 0;
    /**
     * Choices of the graduating-year dialog. The first option, 全部, becomes graduationYear 0; the
     * other options are parsed with Integer.valueOf, so each must be a plain integer string.
     */
    private String[] yearOptions = {"全部", "2019", "2020", "2021", "2022"};
    /**
     * Index last clicked in the year dialog, read by its 确定 handler.
     */
    private int yearOptionIndex = 0;
    /**
     * Action sheet titles. Case 33 passes them to the grid through getMenuIcons, and the grid
     * click handler branches on the same literal strings, so renaming an entry here needs the
     * matching equals() check changed as well.
     */
    private String[] menuLabels = {"跑步查阅", "Ta的主页", "飞信Ta", "加为好友"};
    /**
     * Badge counts handed to Adp_MoreMenu together with the labels and drawables.
     */
    private int[] menuCounts = {0, 0, 0, 0, 0, 0, 0};
    private int currentPage = 1;
    private int rankType = 0;
    private String lastKey = "";
    private String lastValue = "";
    private String lastNote = "";
    private String lastSeenPageText = "";
    private String lastTitle = "";

	/**
	 * No-more-pages flags per period: R day, Xq term, Y month, Z week. A flag becomes true when a
	 * batch holds a count other than 100, or at once when load-more runs outside individual scope;
	 * a first-page reply (cases 1 to 4) sets its flag back to false.
	 */
	public boolean B_LoadR;
	public boolean B_LoadXq;
	public boolean B_LoadY;
	public boolean B_LoadZ;
	/**
	 * Set to 1 just before a load-more request and to 0 just after a refresh request.
	 */
	public int I_Ms;
	/**
	 * 1 while a pull-to-refresh load is pending (set in case 30) and 0 once a reply or a declined
	 * load-more has been handled. Load-more and refresh both answer with a busy toast while it is
	 * not 0.
	 */
	private int loadState;
	/**
	 * College and class rows per period; the accessor names tell the role: topItems class term,
	 * listRankA class day, listRankB class week, listRankC class month, friendItems college day,
	 * followItems college week, fanItems college month. The handler's setters replace these
	 * references with each loader's list.
	 */
	private ArrayList<Item_Gx_YxPm> topItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankA = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankB = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankC = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> friendItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> followItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> fanItems = new ArrayList<Item_Gx_YxPm>();
	/**
	 * Drawables for the four action cells, in the same order as menuLabels; returned by
	 * getMenuTitles.
	 */
	private int[] menuIcons = new int[]{R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt31,
			R.drawable.t_gg_menu_qt38};
	private ImageView avatarView;
	private TextView startText;
	/**
	 * Date chosen in the date picker as year-month-day with unpadded parts; written by
	 * setCurrentUserId, read as getKeyword and shown in dateLabel2.
	 */
	private String dateString;
		/**
		 * College month loader (mode 2), read back as getMonthCollegeTask.
		 */
		private Data_Yd_Pm_Ls_Q fansData;
		/**
		 * Individual month loader (mode 2), read back as getMonthStudentTask.
		 */
		private Data_Yd_Pm_Q monthData;
		/**
		 * Individual term loader (mode 3), read back as getTermStudentTask.
		 */
		private Data_Yd_Pm_Q rankDataFour;
	/**
	 * Individual month adapter, returned by getMonthStudentAdapter; onActivityResult notifies it
	 * on the month tab.
	 */
	private Adp_YdPm_A_LsView adapterF;
	/**
	 * Individual month rows, returned by getMonthStudents.
	 */
	private ArrayList<Item_YdPx> itemsThree=new ArrayList<Item_YdPx>();
	/**
	 * Class loaders per mode: One day, Two week, Three month, Four term; each is replaced by the
	 * next loadList call for the same mode in class scope.
	 */
	private Data_Yd_Pm_Ls_Q bjListTaskOne;
	private Data_Yd_Pm_Ls_Q bjListTaskTwo;
	private Data_Yd_Pm_Ls_Q bjListTaskThree;
	private Data_Yd_Pm_Ls_Q bjListTaskFour;
	/**
	 * Individual day adapter, returned by getDayStudentAdapter.
	 */
	private Adp_YdPm_A_LsView adapterD;
	/**
	 * Individual week adapter, returned by getWeekStudentAdapter.
	 */
	private Adp_YdPm_A_LsView adapterE;
	/**
	 * Individual day rows, returned by getDayStudents.
	 */
	private ArrayList<Item_YdPx> dayPosts=new ArrayList<Item_YdPx>();
	/**
	 * Individual week rows, returned by getWeekStudents.
	 */
	private ArrayList<Item_YdPx> itemsTwo=new ArrayList<Item_YdPx>();
	/**
	 * Individual day loader (mode 0), read back as getDayStudentTask.
	 */
	private Data_Yd_Pm_Q dayData;
	/**
	 * Individual term adapter, returned by getTermStudentAdapter.
	 */
	private Adp_YdPm_A_LsView adapterDayList;
	/**
	 * College day loader (mode 0), read back as getDayCollegeTask.
	 */
	private Data_Yd_Pm_Ls_Q friendData;
	/**
	 * Individual term rows, returned by getTermStudents.
	 */
	private ArrayList<Item_YdPx> followList=new ArrayList<Item_YdPx>();
	/**
	 * College term loader (mode 3), read back as getTermCollegeTask.
	 */
	private Data_Yd_Pm_Ls_Q listDataFour;
	// College scope (A..D) and class scope (E..H) adapters of the term, month, week and day tabs.
	private Adp_YxPm_A adapterFriendA, adapterFriendB, adapterFriendC, adapterFriendD;
	private Adp_YxPm_A adapterFriendE, adapterFriendF, adapterFriendG, adapterFriendH;
	/**
	 * Views of the add-friend dialog and the year/month picker, bound again through their setters
	 * each time those layouts are inflated.
	 */
	private EditText classNameInput;
	private EditText collegeNameInput;
	private TextView collegeNameLabel;
	private TextView yearAddButton;
	private TextView yearPrevButton;
	private TextView monthAddButton;
	private TextView monthPrevButton;
	/**
	 * User id taken from msg.arg2 in case 33; case 34 sends the friend request and the system
	 * message to this id.
	 */
	private int selectedUserId;
	/**
	 * Toggle of the add-friend dialog: 1 after inflation and flipped by tapping the toggle image.
	 * getTargetUserName also returns this value.
	 */
	private int relationFlag;
	/**
	 * Graduating year from the year dialog: 0 for 全部, otherwise the parsed option.
	 */
	private int graduationYear;
	/**
	 * Notification id of the row last acted on. When it is not empty, a friend request or a new
	 * follow also fetches a token so that case 501 or 502 can send a notice.
	 */
	private String wxNoticeId = "";

    /**
     * Binds the views, labels them for the current mode, wires the click, picker and refresh
     * listeners, seeds the date fields from today and starts the first load, college scope with
     * the term period, through loadList(3, 1), whose reply case 1 handles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_px_lst_ls);
        // Keeps the application object; the loaders and friend tasks read user data and the
        // signature from it.
        AppData = (MyApplication) this.getApplication();

        context = this;
        backButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgFh);
        backButton2 = findViewById(R.id.Yd_Px_Lst_Ls_imgHelp);
        schoolLabel = findViewById(R.id.Yd_Px_Lst_Ls_lblXj);
        sortText2 = findViewById(R.id.Yd_Px_Lst_Ls_BtnR);
        authorText = findViewById(R.id.Yd_Px_Lst_Ls_BtnZ);
        monthButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnY);
        dateLabel = findViewById(R.id.Yd_Px_Lst_Ls_BtnXq);
        searchButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgR);
        menuButton = findViewById(R.id.Yd_Px_Lst_Ls_ImgZ);
        monthIcon = findViewById(R.id.Yd_Px_Lst_Ls_ImgY);
        dayIcon = findViewById(R.id.Yd_Px_Lst_Ls_ImgXq);
        filterLayout = findViewById(R.id.Yd_Px_Lst_Ls_Re3);
        footerLayout = findViewById(R.id.Yd_Px_Lst_Ls_Re2);
        footerLayout.setVisibility(View.GONE);
        dateLabel2 = findViewById(R.id.Yd_Px_Lst_Ls_lblRq);
        listView = findViewById(R.id.Yd_Px_Lst_Ls_Lv);

        collegeButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnYx);
        classButton = findViewById(R.id.Yd_Px_Lst_Ls_BtnBjPm);
        emptyHint = findViewById(R.id.Yd_Px_Lst_Ls_BtnXs);

        countLabel = findViewById(R.id.Yd_Px_Lst_Ls_lblInfo);
        assessText = findViewById(R.id.Yd_Px_Lst_Ls_lblGls);
        amountText = findViewById(R.id.Yd_Px_Lst_Ls_lblRs);
        dateText = findViewById(R.id.Yd_Px_Lst_Ls_lblPm);
        badgeView = findViewById(R.id.Yd_Px_Lst_Ls_ImgLoad);
        emptyHintText = findViewById(R.id.Yd_Px_Lst_Ls_lblLoad);

        // Blanks the summary texts until a reply fills them.
        countLabel.setText("");
        assessText.setText("");
        amountText.setText("");
        dateText.setText("");

        // Makes the status bar transparent with the content laid out behind it.
        setStatusBarFullTransparent();

        // On API 23 and later this replaces the flags set by setStatusBarFullTransparent:
        // LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR asks for dark status icons over the light
        // header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The help icon opens the manual page in Gg_WebView; the title is the only part that
        // depends on getP_Bgxms().
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("url", "http://portal.example:8801/help/help57.html");
                if (AppData.getP_Bgxms()) {
                    intent.putExtra("title", "高校排行操作手册");
                } else {
                    intent.putExtra("title", "企业排行操作手册");
                }
                intent.setClass(Yd_Lst_Ph_Ls_Q.this, Gg_WebView.class);
                startActivityForResult(intent, 0);

            }
        });
        // getP_Bgxms() true selects the 班级/院系/学生/本学期 wording and false the 部门/处室/职工/本年度 wording;
        // only labels change, not the loaders or message codes.
        if (AppData.getP_Bgxms()) {
            classButton.setText("班级");
            collegeButton.setText("院系");
            emptyHint.setText("学生");
            sortText2.setText("本学期");
        } else {
            classButton.setText("部门");
            collegeButton.setText("处室");
            emptyHint.setText("职工");
            sortText2.setText("本年度");
        }
        authorText.setText("月");
        monthButton.setText("周");
        // Photo popup covering the whole screen, made focusable so it takes input while open.
        overlayView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        moreMenuPopup = new PopupWindow(overlayView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        moreMenuPopup.setFocusable(true);
        closeButton = overlayView.findViewById(R.id.Gg_img_photo_C);
        headerLayout = overlayView.findViewById(R.id.Gg_Rel_photo_C);
        // Tapping the popup's header area closes the preview.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPhotoPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
            }
        });
        // 学界选择
        schoolLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the graduating-year dialog. The confirm action sits on the negative
                // button labelled 确定; the positive button, labelled 取消, has no listener and only
                // closes the dialog.
                setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(Yd_Lst_Ph_Ls_Q.this)
                        .setTitle("学界选择")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Reads the option last clicked; 全部 becomes 0 and other
                                        // options are parsed as integers.
                                        String xj = getYearOptions(Yd_Lst_Ph_Ls_Q.this)[getSelectedYearIndex(Yd_Lst_Ph_Ls_Q.this)];
                                        if (xj.equals("全部")) {
                                            setGraduationYear(Yd_Lst_Ph_Ls_Q.this, 0);
                                        } else {
                                            setGraduationYear(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(xj));
                                        }

                                        // The selector shows the option plus " (届)", for example
                                        // 全部 (届).
                                        getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setText(xj + " (届)");
                                        // A new year filter invalidates any paging, so the counts
                                        // and pages of all four periods start over.
                                        setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                                        setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                                        // Rebuilds the individual list of the current period and
                                        // reloads its first page. Mode and reply code pair as 3/1
                                        // for term, 2/2 for month, 1/3 for week and 0/4 for day,
                                        // matching handler cases 1 to 4.
                                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                            case 0:
                                                getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                // A new adapter over the emptied list is installed
                                                // before the request, so the old rows disappear at
                                                // once.
                                                setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                                break;
                                            case 1:
                                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                // Month caption in the form <year>年<month>月 with the
                                                // month unpadded.
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                                break;
                                            case 2:
                                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                // Week caption uses the week-of-year number taken in
                                                // onCreate.
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                                        + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                                break;
                                            case 3:
                                                getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                                setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                                        getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                                        getHandler(Yd_Lst_Ph_Ls_Q.this)));
                                                getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                                                getRankListView(Yd_Lst_Ph_Ls_Q.this)
                                                        .setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                                                // Day caption built from the stored year, month and
                                                // day.
                                                setPeriodText(Yd_Lst_Ph_Ls_Q.this,
                                                        String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                                        + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                                                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                                break;
                                        }
                                    }
                                })
                        .setSingleChoiceItems(getYearOptions(Yd_Lst_Ph_Ls_Q.this), 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // Each single-choice click records its index; the dialog
                                        // opens with item 0 checked.
                                        setSelectedYearIndex(Yd_Lst_Ph_Ls_Q.this, which);
                                    }
                                }).create());
                getDialog(Yd_Lst_Ph_Ls_Q.this).show();
            }
        });

        // 更多菜单弹窗
        anchorView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // Action sheet spanning the width with wrapped height; focusable so touches and keys go to
        // it while it is open.
        moreMenuPopup2 = new PopupWindow(anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup2.setFocusable(true);
        moreMenuPopup2.setBackgroundDrawable(new BitmapDrawable());
        gridView = anchorView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = anchorView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        // The cancel label only dismisses the sheet.
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMoreMenuPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
            }
        });
        // 更多菜单点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The sheet closes first. The tapped cell's title text then decides the action, so
                // the branches below match on the exact strings in menuLabels.
                getMoreMenuPopup(Yd_Lst_Ph_Ls_Q.this).dismiss();
                TextView textView = view
                        .findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // 选择飞信Ta
                if (textView.getText().toString().equals("飞信Ta")) {
                    // Copies the selected row's id, name, sex, avatar and college/class text from
                    // the current period's individual list. fxly 3 marks this entry point; the row
                    // button path in case 39 sends 0.
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            intent.putExtra("jsrid", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 1:
                            intent.putExtra("jsrid", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 2:
                            intent.putExtra("jsrid", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                        case 3:
                            intent.putExtra("jsrid", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            intent.putExtra("jsrname", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            intent.putExtra("jsrsex", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            intent.putExtra("jsrtx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            intent.putExtra("jsrly", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx() + "/"
                                    + getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            intent.putExtra("fxly", 3);
                            break;
                    }
                    // Request code 0 is used for every child activity started here;
                    // onActivityResult reacts only to resultCode 10066.
                    intent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Fx_Add.class);
                    startActivityForResult(intent, 0);
                }

                // 添加好友
                if (textView.getText().toString().equals("加为好友")) {

                    // Add-friend flow. A row already flagged getIsfhy() == 1 stops with a toast
                    // and returns; otherwise the avatar and two unit names are copied from the row
                    // for the dialog.
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            if (getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 1:
                            if (getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 2:
                            if (getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrSf());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                        case 3:
                            if (getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIsfhy() == 1) {
                                Toast.makeText(Yd_Lst_Ph_Ls_Q.this, "对方已是您的好友,无需重复加入!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            setFriendAvatar(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            setFriendUnit(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            setFriendOffice(Yd_Lst_Ph_Ls_Q.this, getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrCs());
                            break;
                    }

                    // A new dialog view is inflated per request, and its child views are stored
                    // through the setters so the listeners below reach this instance.
                    setFriendDialogView(Yd_Lst_Ph_Ls_Q.this, LayoutInflater.from(Yd_Lst_Ph_Ls_Q.this).inflate(
                            R.layout.cl_gxaddqr_cy, null));
                    setNicknameText(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblUserNc));
                    setAvatarImage(Yd_Lst_Ph_Ls_Q.this, (ImageView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_imgTx));
                    setClassNameInput(Yd_Lst_Ph_Ls_Q.this, (EditText) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_txtDhHm));
                    setCollegeNameInput(Yd_Lst_Ph_Ls_Q.this, (EditText) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_txtSsCs));
                    setRelationImage(Yd_Lst_Ph_Ls_Q.this, (ImageView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_imgWzGx));
                    setClassNameLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblDhHm));
                    setCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getFriendDialogView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.cl_GxAddQr_A_lblSsCs));
                    // Input captions follow the same getP_Bgxms() wording switch as the scope
                    // buttons.
                    if (AppData.getP_Bgxms()) {
                        getClassNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("班级名称");
                        getCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("院系名称");
                    } else {
                        getClassNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("部门名称");
                        getCollegeNameLabel(Yd_Lst_Ph_Ls_Q.this).setText("处室名称");
                    }
                    // Pre-fills the inputs with the class and college names copied from the row.
                    getClassNameInput(Yd_Lst_Ph_Ls_Q.this).setText(getFriendClass(Yd_Lst_Ph_Ls_Q.this));
                    getCollegeNameInput(Yd_Lst_Ph_Ls_Q.this).setText(getFriendCollege(Yd_Lst_Ph_Ls_Q.this));
                    // The toggle starts at 1 for each new dialog.
                    setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 1);
                    // An empty avatar path keeps the bundled default picture; otherwise the path
                    // is appended to the image host and loaded through Universal Image Loader.
                    if (getFriendAvatar(Yd_Lst_Ph_Ls_Q.this).equals("")) {
                        getAvatarImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_myinfo_tx_mr);
                    } else {
                        showRemoteImage(Yd_Lst_Ph_Ls_Q.this,
                                "http://portal.example:8803/" + getFriendAvatar(Yd_Lst_Ph_Ls_Q.this),
                                getAvatarImage(Yd_Lst_Ph_Ls_Q.this));
                    }
                    getNicknameText(Yd_Lst_Ph_Ls_Q.this).setText(getFriendNickname(Yd_Lst_Ph_Ls_Q.this));
                    // Tapping the toggle flips relationFlag between 1 and 0 and swaps the image to
                    // match.
                    getRelationImage(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getRelationFlag(Yd_Lst_Ph_Ls_Q.this) == 1) {
                                getRelationImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_gg_qx10);
                                setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 0);
                            } else {
                                getRelationImage(Yd_Lst_Ph_Ls_Q.this).setImageResource(R.drawable.t_gg_qx11);
                                setRelationFlag(Yd_Lst_Ph_Ls_Q.this, 1);
                            }
                        }
                    });
                    // Non-cancelable dialog, so only 确定 or 取消 close it. 确定 starts the
                    // friend-status check for the selected row with reply code 34, and case 34
                    // then decides whether a request is sent.
                    setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(
                            Yd_Lst_Ph_Ls_Q.this)
                            .setTitle("添加Ta为好友")
                            .setView(getFriendDialogView(Yd_Lst_Ph_Ls_Q.this))
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // The selected row's user id is taken from the current
                                    // period's individual list at selectedIndex.
                                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 1:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 2:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                        case 3:
                                            setFriendCheckTask(Yd_Lst_Ph_Ls_Q.this, new Data_PdSfHy(
                                                    Yd_Lst_Ph_Ls_Q.this, AppData.getP_MyInfo().get(0).getIUserId(),
                                                    getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId(),
                                                    34, getHandler(Yd_Lst_Ph_Ls_Q.this), AppData.getstrQm()));
                                            break;
                                    }
                                    // The check runs in the background; the dialog closes right
                                    // away and the answer arrives as message 34.
                                    getFriendCheckTask(Yd_Lst_Ph_Ls_Q.this).start();
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton("取消", null).create());
                    getDialog(Yd_Lst_Ph_Ls_Q.this).show();
                }
                // 选择跑步查阅,仅学生排行
                if (textView.getText().toString().equals("跑步查阅")
                        && getRankScope(Yd_Lst_Ph_Ls_Q.this) == 2) {
                    // Sends the row's profile, class, college and VIP fields to Yd_Stu_View; case
                    // 51 sends the same extras when a row is opened directly.
                    Intent viewIntent = new Intent();
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            viewIntent.putExtra("id", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 1:
                            viewIntent.putExtra("id", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 2:
                            viewIntent.putExtra("id", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                        case 3:
                            viewIntent.putExtra("id", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            viewIntent.putExtra("username", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserName());
                            viewIntent.putExtra("userxb", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getStrUserSex());
                            viewIntent.putExtra("usertx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrUserTx());
                            viewIntent.putExtra("userbj", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrBj());
                            viewIntent.putExtra("useryx", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrYx());
                            viewIntent.putExtra("vipts", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIvipsyts());
                            viewIntent.putExtra("vipcb", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getstrVipCb());
                            break;
                    }

                    viewIntent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Stu_View.class);
                    startActivityForResult(viewIntent, 0);
                }
                // 选择Ta的主页
                if (textView.getText().toString().equals("Ta的主页")) {
                    // Each period sends opt 0 and the row's user id to Yd_Stu_Page.
                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                        case 0:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getTermStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 1:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getMonthStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 2:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getWeekStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                        case 3:
                            intent.putExtra("opt", 0);
                            intent.putExtra("id", getDayStudents(Yd_Lst_Ph_Ls_Q.this).get(getSelectedPosition(Yd_Lst_Ph_Ls_Q.this)).getIuserId());
                            break;
                    }
                    intent.setClass(Yd_Lst_Ph_Ls_Q.this, Yd_Stu_Page.class);
                    startActivityForResult(intent, 0);
                }

            }
        });


        // 初始化界面元素
        filterLayout.setVisibility(View.GONE);
        // College scope and the term tab start highlighted, matching the first load started below.
        collegeButton.setTextColor(Color.rgb(255, 255, 255));
        collegeButton.setBackgroundColor(Color.rgb(5, 225, 162));
        sortText2.setTextColor(Color.rgb(54, 54, 54));
        searchButton.setBackgroundResource(R.drawable.textview_yj_menu_green);

        // Term period first.
        periodType = 0;
        // 取得当前日期
        calendar = Calendar.getInstance(Locale.CHINA);
        // Year, month, day and week of the selected period start at today.
        yearIndex = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding one gives 1 to 12.
        monthIndex = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Week numbering follows the week rules of the calendar's Locale.CHINA setting.
        weekIndex = calendar.get(Calendar.WEEK_OF_YEAR);
        // Today's date is kept apart from the selected one; the day tab displays it before the
        // stored date is applied.
        todayYear = yearIndex;
        todayMonth = monthIndex;
        todayDay = currentDay;
        categoryIndex = 0;
        // College scope (categoryIndex 0), term mode 3 and reply code 1, so the reply lands in
        // handler case 1.
        loadList(3, 1);
        // The back icon returns result code 0 and closes the screen.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(0);
                finish();
            }
        });
        // The caption doubles as the date control; what it opens depends on the period and scope.
        dateLabel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 包含日期选择的主要过滤条件生成.
                if (getPeriodType(Yd_Lst_Ph_Ls_Q.this) == 3 && getRankScope(Yd_Lst_Ph_Ls_Q.this) != 2) {
                    // DatePickerDialog takes a 0-based month, hence getMonth - 1; the chosen date
                    // comes back through dateSetListener.
                    new DatePickerDialog(Yd_Lst_Ph_Ls_Q.this, dateSetListener,
                            getYear(Yd_Lst_Ph_Ls_Q.this), getMonth(Yd_Lst_Ph_Ls_Q.this) - 1,
                            getDay(Yd_Lst_Ph_Ls_Q.this)).show();
                }
                // The year/month picker opens only for period 1 outside individual scope.
                if (getPeriodType(Yd_Lst_Ph_Ls_Q.this) == 1 && getRankScope(Yd_Lst_Ph_Ls_Q.this) != 2) {
                    // A new picker view per opening, so its labels start from the stored year and
                    // month.
                    setMonthPickerView(Yd_Lst_Ph_Ls_Q.this, LayoutInflater.from(Yd_Lst_Ph_Ls_Q.this).inflate(
                            R.layout.gg_sel_ny, null));
                    // 初始化年月标签和加减按钮
                    setYearLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY));
                    setMonthLabel(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM));
                    setYearAddButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY_Add));
                    setYearPrevButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblY_Pre));
                    setMonthAddButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM_Add));
                    setMonthPrevButton(Yd_Lst_Ph_Ls_Q.this, (TextView) getMonthPickerView(Yd_Lst_Ph_Ls_Q.this)
                            .findViewById(R.id.Gg_Sel_Ny_lblM_Pre));
                    // The label text is for display; the Integer tag holds the value that the
                    // buttons and the confirm handler read.
                    getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年");
                    // 设置标记
                    getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(getYear(Yd_Lst_Ph_Ls_Q.this));
                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                    // 设置标记
                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(getMonth(Yd_Lst_Ph_Ls_Q.this));
                    // 年份增加
                    getYearAddButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Year moves by one per tap without bounds, and the label is rewritten
                            // from the tag.
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer
                                    .valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1);
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "年");
                        }
                    });
                    // 年份减少
                    getYearPrevButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer
                                    .valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1);
                            getYearLabel(Yd_Lst_Ph_Ls_Q.this).setText(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "年");
                        }
                    });
                    // 月份增加
                    getMonthAddButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Upper clamp: any result of 12 or more stores 12. Example: tag 11
                            // gives 11 + 1 = 12, which shows 12月; tag 12 stays 12.
                            if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1 >= 12) {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(12);
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                            } else {
                                // Below the clamp the month rises by one and is zero-padded when
                                // under 10: tag 8 becomes 9 and shows 09月, while tag 10 becomes 11
                                // and shows 11月.
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) + 1);
                                if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) < 10) {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    // 月份减少
                    getMonthPrevButton(Yd_Lst_Ph_Ls_Q.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Lower clamp: a result under 1 stores 1 and shows 01月, so tag 1 stays
                            // 1.
                            if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1 < 1) {
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(1);
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                            } else {
                                // Otherwise the month drops by one with the same padding: tag 10
                                // becomes 9 and shows 09月.
                                getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setTag(Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) - 1);
                                if (Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()) < 10) {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText("0" + getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                } else {
                                    getMonthLabel(Yd_Lst_Ph_Ls_Q.this).setText(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString() + "月");
                                }
                            }
                        }
                    });
                    // The confirm action is again on the negative button labelled 确定; the positive
                    // 取消 has no listener.
                    setDialog(Yd_Lst_Ph_Ls_Q.this, new AlertDialog.Builder(Yd_Lst_Ph_Ls_Q.this)
                            .setTitle("年月选择").setView(getMonthPickerView(Yd_Lst_Ph_Ls_Q.this))
                            .setPositiveButton("取消", null)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // 取得当前选择的年,月
                                    setYear(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(getYearLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()));
                                    // Tags hold Integers; toString followed by Integer.valueOf
                                    // turns them back into ints.
                                    setMonth(Yd_Lst_Ph_Ls_Q.this, Integer.valueOf(getMonthLabel(Yd_Lst_Ph_Ls_Q.this).getTag().toString()));
                                    // Caption shows the chosen month unpadded, for example
                                    // <year>年3月, even though the picker showed 03月.
                                    setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                            + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                                    getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                                    // Drops the individual day, month and term lists plus the
                                    // current scope's month list before reloading.
                                    getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                    switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                        case 1:
                                            getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                        case 2:
                                            getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                                            break;
                                    }
                                    // Inside this dialog periodType is 1, so the month reload with
                                    // mode 2 and code 2 runs.
                                    switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                                        case 0:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                            break;
                                        case 1:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                            break;
                                        case 2:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                            break;
                                        case 3:
                                            reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                            break;
                                    }

                                }
                            }).create());
                    getDialog(Yd_Lst_Ph_Ls_Q.this).show();
                }
            }
        });
        // 院系排行
        collegeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to college scope; resetScopeButtons greys all three scope buttons
                // before this one is highlighted.
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 0);
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "学院");
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                // The year selector shows and the summary bar hides until the next reply fills it.
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                getCollegeButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getCollegeButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                // Counts and pages restart for all periods because the scope changed.
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                // Clears the college list of the current period and installs an empty adapter. The
                // nested switch tests periodType again, so it takes the matching reload: term (3,
                // 1), month (2, 2), week (1, 3) or day (0, 4).
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        // The term case attaches the empty adapter at once; for month, week and
                        // day the list view keeps its adapter until the reply case attaches a new
                        // one.
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 班级排行
        classButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                // Class scope: categoryIndex 1 makes loadList pass the "bj" argument to
                // Data_Yd_Pm_Ls_Q.
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 1);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "班级");
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getClassButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getClassButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                // Same per-period steps as the college button, applied to the class lists and the
                // E to H adapters.
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getClassTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getClassWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getClassDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 学生排行
        emptyHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Individual scope (2) makes loadList use the Data_Yd_Pm_Q loaders, and the
                // handler's individual branches fill the list.
                setRankScope(Yd_Lst_Ph_Ls_Q.this, 2);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setScopeName(Yd_Lst_Ph_Ls_Q.this, "学生");
                getGradeLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                resetScopeButtons(Yd_Lst_Ph_Ls_Q.this);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getStudentButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(255, 255, 255));
                getStudentButton(Yd_Lst_Ph_Ls_Q.this).setBackgroundColor(Color.rgb(5, 225, 162));
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                // Individual rows use Adp_YdPm_A_LsView, and in each period the empty adapter is
                // attached to the list at once.
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 1);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 1);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 1);
                                break;
                        }
                        break;
                    case 1:
                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 2);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 2);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 2);
                                break;
                        }
                        break;
                    case 2:
                        getWeekStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getWeekStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                                + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 3);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 3);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 3);
                                break;
                        }
                        break;
                    case 3:
                        getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                                + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                                + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                        getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                        switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                            case 0:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 4);
                                break;
                            case 1:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 4);
                                break;
                            case 2:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 4);
                                break;
                            case 3:
                                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
                                break;
                        }
                        break;
                }
            }
        });
        // 本学期/本年度
        sortText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zeroes the summary texts while the new period loads.
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                // Greys all four tabs and clears their indicators before the term tab is
                // highlighted.
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                getTermButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getTermIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                // Sets reloadFlag; setReloading writes the same field.
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 0 through setSelectedPeriod, then loads with the term arguments
                // (3, 1).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 0);
                // Every period's paging starts over when the period changes.
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, "当前考核周期");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                // Per scope, the term list is cleared and an empty adapter attached, so stale rows
                // vanish before the reply arrives.
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassTermItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassTermAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassTermItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassTermAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getTermStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getTermStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getTermStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                // Term page is set to 1 again just before the request.
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 3, 1);
            }
        });
        // 按月
        authorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset of the summary texts for the month tab.
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                getMonthButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getMonthIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 1 through setSelectedPeriod, then loads with the month arguments
                // (2, 2).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 1);
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月");
                // The caption text is updated here, while its visibility is left unchanged.
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                // Per scope, the month list is cleared and an empty adapter attached before
                // loading mode 2 with code 2.
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassMonthItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassMonthItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassMonthAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getMonthStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getMonthStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 2, 2);
            }
        });
        // 按周
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset of the summary texts for the week tab.
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getWeekButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getWeekIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 2 through setSelectedPeriod, then loads with the week arguments
                // (1, 3).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 2);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年,第"
                        + String.valueOf(getWeek(Yd_Lst_Ph_Ls_Q.this)) + "周");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                // Per scope, the week list is cleared and an empty adapter attached before loading
                // mode 1 with code 3.
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassWeekItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassWeekItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassWeekAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getWeekStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getWeekStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 1, 3);
            }
        });
        // 按日
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRankText(Yd_Lst_Ph_Ls_Q.this).setText("0");
                getDistanceText(Yd_Lst_Ph_Ls_Q.this).setText("平均0Km/总共0Km");
                getPeopleText(Yd_Lst_Ph_Ls_Q.this).setText("考核0人/总共0人");
                setYear(Yd_Lst_Ph_Ls_Q.this, getYear(Yd_Lst_Ph_Ls_Q.this));
                setMonth(Yd_Lst_Ph_Ls_Q.this, getMonth(Yd_Lst_Ph_Ls_Q.this));
                setDay(Yd_Lst_Ph_Ls_Q.this, getDay(Yd_Lst_Ph_Ls_Q.this));
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                getSummaryLayout(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.GONE);
                // Shows today's date first; a few lines below the caption is overwritten with the
                // stored year, month and day, which the date picker may have moved.
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(String.valueOf(getTodayYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getTodayMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                        + String.valueOf(getTodayDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                resetPeriodButtons(Yd_Lst_Ph_Ls_Q.this);
                getDayButton(Yd_Lst_Ph_Ls_Q.this).setTextColor(Color.rgb(54, 54, 54));
                getDayIndicator(Yd_Lst_Ph_Ls_Q.this).setBackgroundResource(R.drawable.textview_yj_menu_green);
                setReloadFlag(Yd_Lst_Ph_Ls_Q.this, true);
                // Selects period 3 through setSelectedPeriod, then loads with the day arguments
                // (0, 4).
                setSelectedPeriod(Yd_Lst_Ph_Ls_Q.this, 3);
                setPeriodText(Yd_Lst_Ph_Ls_Q.this, String.valueOf(getYear(Yd_Lst_Ph_Ls_Q.this)) + "年"
                        + String.valueOf(getMonth(Yd_Lst_Ph_Ls_Q.this)) + "月"
                        + String.valueOf(getDay(Yd_Lst_Ph_Ls_Q.this)) + "日");
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setVisibility(View.VISIBLE);
                getPeriodLabel(Yd_Lst_Ph_Ls_Q.this).setText(getPeriodText(Yd_Lst_Ph_Ls_Q.this));
                // Per scope, the day list is cleared and an empty adapter attached before loading
                // mode 0 with code 4.
                switch (getRankScope(Yd_Lst_Ph_Ls_Q.this)) {
                    case 0:
                        getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getCollegeDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 1:
                        getClassDayItems(Yd_Lst_Ph_Ls_Q.this).clear();
                        setClassDayAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YxPm_A(getRankScope(Yd_Lst_Ph_Ls_Q.this),
                                getClassDayItems(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getClassDayAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                    case 2:
                        getDayStudents(Yd_Lst_Ph_Ls_Q.this).clear();
                        setDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this, new Adp_YdPm_A_LsView(0,
                                getDayStudents(Yd_Lst_Ph_Ls_Q.this), 0, Yd_Lst_Ph_Ls_Q.this,
                                getHandler(Yd_Lst_Ph_Ls_Q.this)));
                        getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this).notifyDataSetChanged();
                        getRankListView(Yd_Lst_Ph_Ls_Q.this).setAdapter(getDayStudentAdapter(Yd_Lst_Ph_Ls_Q.this));
                        break;
                }
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down resets the paging of every period and sends message 30, which clears
                // the current list and reloads page 1.
                Message msg = new Message();
                setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setWeekLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setMonthLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setTermLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
                setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setWeekPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setMonthPage(Yd_Lst_Ph_Ls_Q.this, 1);
                setTermPage(Yd_Lst_Ph_Ls_Q.this, 1);
                msg.what = 30;
                getHandler(Yd_Lst_Ph_Ls_Q.this).sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                // 当前周期翻到下一页
                switch (getPeriodType(Yd_Lst_Ph_Ls_Q.this)) {
                    // The page of the current period goes up by one before message 20 decides
                    // whether a request is made.
                    case 0:
                        setTermPage(Yd_Lst_Ph_Ls_Q.this, getTermPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 1:
                        setMonthPage(Yd_Lst_Ph_Ls_Q.this, getMonthPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 2:
                        setWeekPage(Yd_Lst_Ph_Ls_Q.this, getWeekPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                    case 3:
                        setDayPage(Yd_Lst_Ph_Ls_Q.this, getDayPage(Yd_Lst_Ph_Ls_Q.this) + 1);
                        break;
                }
                // Message 20 checks the busy state and the no-more flag before asking for the next
                // page.
                Message msg = new Message();
                msg.what = 20;
                getHandler(Yd_Lst_Ph_Ls_Q.this).sendMessage(msg);
            }
        });
        // Initial caption for the term period, shown under the tabs.
        monthText = "当前考核周期";
        dateLabel2.setVisibility(View.VISIBLE);
        dateLabel2.setText(monthText);
    }

	// Starts the loader thread for the given category and tab; shows the loading hint on the first page
	private void loadList(int mode, int page) {
		// categoryIndex picks the loader family: 0 college and 1 class use Data_Yd_Pm_Ls_Q with ""
		// or "bj" as the scope argument, 2 individual uses Data_Yd_Pm_Q. mode picks the period: 0
		// day, 1 week, 2 month, 3 term, each with its own page counter and task field.
		switch (categoryIndex) {
			case 0:
				switch (mode) {
					case 0:
						// The loading image and text show only for page 1; later pages rely on the
						// list's footer.
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Arguments: user id, gx id, mode, scope argument, reply handler, the
						// value received as page (callers send codes such as 1 to 4 or 28, which
						// match handler cases), the page number and the request signature. The
						// handler reads results through this field, so a later call for the same
						// slot decides which task a reply is read from.
						friendData = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoOne, AppData.getstrQm());
						friendData.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// College week (mode 1) uses pageNoA.
						dataSource = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoA, AppData.getstrQm());
						dataSource.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// College month (mode 2) uses pageNoB.
						fansData = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoB, AppData.getstrQm());
						fansData.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// College term (mode 3) uses pageNoC.
						listDataFour = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "", messageHandler, page, pageNoC, AppData.getstrQm());
						listDataFour.start();
						break;
				}
				break;
			case 1:
				switch (mode) {
					case 0:
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Class scope: same mode and page pairing as the college branch, with "bj"
						// as the scope argument.
						bjListTaskOne = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoOne, AppData.getstrQm());
						bjListTaskOne.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskTwo = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoA, AppData.getstrQm());
						bjListTaskTwo.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskThree = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoB, AppData.getstrQm());
						bjListTaskThree.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						bjListTaskFour = new Data_Yd_Pm_Ls_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								AppData.getP_MyInfo().get(0).getIGxId(),
								mode, "bj", messageHandler, page, pageNoC, AppData.getstrQm());
						bjListTaskFour.start();
						break;
				}
				break;
			case 2:
				switch (mode) {
					case 0:
						if (pageNoOne == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Individual scope: the second argument encodes the period as 1 for day, 2
						// for week, 3 for month and 0 for term; the next three values are fixed at
						// 0, 0 and 1.
						dayData = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								1,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoOne, AppData.getstrQm());
						dayData.start();
						break;
					case 1:
						if (pageNoA == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Individual week with period value 2 and pageNoA.
						rankDataTwo = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								2,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoA, AppData.getstrQm());
						rankDataTwo.start();
						break;
					case 2:
						if (pageNoB == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Individual month with period value 3 and pageNoB.
						monthData = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								3,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoB, AppData.getstrQm());
						monthData.start();
						break;
					case 3:
						if (pageNoC == 1) {
							badgeView.setVisibility(View.VISIBLE);
							emptyHintText.setVisibility(View.VISIBLE);
							emptyHintText.setText("数据正在努力加载中...");
						}
						// Individual term with period value 0 and pageNoC.
						rankDataFour = new Data_Yd_Pm_Q(
								AppData.getP_MyInfo().get(0).getIUserId(),
								0,
								AppData.getP_MyInfo().get(0).getIGxId(),
								0, 0, 1, messageHandler, page, pageNoC, AppData.getstrQm());
						rankDataFour.start();
						break;
				}
				break;
		}
	}
/**
 * Unselected look for the four period tabs: grey text (181, 181, 181) and transparent indicators;
 * callers then highlight the chosen tab.
 */
private void resetTabColors() {
		sortText2.setTextColor(Color.rgb(181, 181, 181));
	    authorText.setTextColor(Color.rgb(181, 181, 181));
	    monthButton.setTextColor(Color.rgb(181, 181, 181));
	    dateLabel.setTextColor(Color.rgb(181, 181, 181));
	    
	    searchButton.setBackgroundColor(Color.TRANSPARENT);
	    menuButton.setBackgroundColor(Color.TRANSPARENT);
	    monthIcon.setBackgroundColor(Color.TRANSPARENT);
	    dayIcon.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Unselected look for the three scope buttons: pale green-white background and grey text;
	 * callers then highlight the chosen one.
	 */
	private void resetHeaderColors() {
	    collegeButton.setBackgroundColor(Color.rgb(245, 255, 250));  
	    classButton.setBackgroundColor(Color.rgb(245, 255, 250));
	    emptyHint.setBackgroundColor(Color.rgb(245, 255, 250));
	    
	    collegeButton.setTextColor(Color.rgb(181, 181, 181));
	    classButton.setTextColor(Color.rgb(181, 181, 181));
	    emptyHint.setTextColor(Color.rgb(181, 181, 181));
	}

	/**
	 * Loads a URL into the view through Universal Image Loader with a loading and a failure
	 * drawable, memory and disk caching and RGB_565 bitmaps, which take two bytes per pixel
	 * instead of four.
	 */
	private void showImage(String urlstr, ImageView imageView) {
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	    	.showImageOnLoading(R.drawable.t_gg_loading7)
	        .showImageOnFail(R.drawable.t_gg_wrong7)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .build();
	    ImageLoader.getInstance().displayImage(urlstr, imageView, options);
	}

	/**
	 * Writes the four summary texts: date to dateText, count to countLabel, assess to assessText
	 * and amount to amountText.
	 */
	private void showInfo(String date, String count, String assess, String amount) {
	    dateText.setText(date);
	  	assessText.setText(assess);
	    amountText.setText(amount);
	    countLabel.setText(count);
	}

	
	/**
	 * Applies gift results. With resultCode 10066, extra lw 1 adds lwsl to the row's getIwdbsl()
	 * count and lw 2 adds it to getIlwsl(), on the row at selectedIndex in the current period's
	 * individual list. selectedIndex was set by case 40 before the gift page opened.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Other result codes change nothing here.
        if(resultCode==10066){
        	int lw=data.getIntExtra("lw", 0);
        	int lwsl=data.getIntExtra("lwsl", 0);
        	
        	switch(periodType){
        	case 0:
        		// Example: lw 2 with lwsl 3 on a row whose getIlwsl() is 5 stores 8, then the term
        		// adapter redraws the list.
        		if(lw==1){
            		followList.get(selectedIndex).setIwdbsl(followList.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterDayList.notifyDataSetChanged();
            	}else if(lw==2){
            		followList.get(selectedIndex).setIlwsl(followList.get(selectedIndex).getIlwsl()+lwsl);
            		adapterDayList.notifyDataSetChanged();
            	}
        		break;
        	case 1:
        		if(lw==1){
            		itemsThree.get(selectedIndex).setIwdbsl(itemsThree.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterF.notifyDataSetChanged();
            	}else if(lw==2){
            		itemsThree.get(selectedIndex).setIlwsl(itemsThree.get(selectedIndex).getIlwsl()+lwsl);
            		adapterF.notifyDataSetChanged();
            	}
        		break;
        	case 2:
        		if(lw==1){
            		itemsTwo.get(selectedIndex).setIwdbsl(itemsTwo.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterE.notifyDataSetChanged();
            	}else if(lw==2){
            		itemsTwo.get(selectedIndex).setIlwsl(itemsTwo.get(selectedIndex).getIlwsl()+lwsl);
            		adapterE.notifyDataSetChanged();
            	}
        		break;
        	case 3:
        		if(lw==1){
            		dayPosts.get(selectedIndex).setIwdbsl(dayPosts.get(selectedIndex).getIwdbsl()+lwsl);
            		adapterD.notifyDataSetChanged();
            	}else if(lw==2){
            		dayPosts.get(selectedIndex).setIlwsl(dayPosts.get(selectedIndex).getIlwsl()+lwsl);
            		adapterD.notifyDataSetChanged();
            	}
        		break;
        	}
        	
        	
        }
    }
/**
 * Date picker callback: converts the month to 1-based, stores the date, restarts day paging and
 * reloads the day period with reply code 4.
 */
DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        			// DatePicker months are 0-based, so month 2 from the picker means month 3.
        			int realMonth = month + 1;
        			// Builds year-month-day text without zero padding and stores it in dateString
        			// through setCurrentUserId.
        			Yd_Lst_Ph_Ls_Q.setCurrentUserId(Yd_Lst_Ph_Ls_Q.this, String.valueOf(year) +"-"+ String.valueOf(realMonth) +"-"+ String.valueOf(day));
        			
        			// setSortMode, setViewMode and setFilterMode write yearIndex, monthIndex and
        			// currentDay, which later captions read.
        			Yd_Lst_Ph_Ls_Q.setSortMode(Yd_Lst_Ph_Ls_Q.this, year);
        			Yd_Lst_Ph_Ls_Q.setViewMode(Yd_Lst_Ph_Ls_Q.this, realMonth);
        			Yd_Lst_Ph_Ls_Q.setFilterMode(Yd_Lst_Ph_Ls_Q.this, day);
        			Yd_Lst_Ph_Ls_Q.setDayLoadedCount(Yd_Lst_Ph_Ls_Q.this, 0);
        			Yd_Lst_Ph_Ls_Q.setDayPage(Yd_Lst_Ph_Ls_Q.this, 1);
        			// Day mode 0 with code 4 lands in handler case 4.
        			Yd_Lst_Ph_Ls_Q.reloadList(Yd_Lst_Ph_Ls_Q.this, 0, 4);
        			
        			// The caption shows the raw picked text, such as <year>-3-5, not the 年月日 form
        			// used by the tabs.
        			Yd_Lst_Ph_Ls_Q.getTvShare(Yd_Lst_Ph_Ls_Q.this).setText(Yd_Lst_Ph_Ls_Q.getKeyword(Yd_Lst_Ph_Ls_Q.this));	
    }
};

	// Tabs by getTabIndex: 0 term, 1 month, 2 week, 3 day.
	// List types by getListType: 0 college, 1 class, 2 student.
	private Handler messageHandler = new Handler() {

		// Every loader reply and row action passes through here on the main thread; msg.what
		// selects the case, and arg1, arg2 and obj carry a row position, a user id and a name,
		// depending on the case.
		@Override
		public void handleMessage(Message msg) {
			// Static accessors are called with this activity; several of them name the same field.
			final Yd_Lst_Ph_Ls_Q activity = Yd_Lst_Ph_Ls_Q.this;
			// Intent shared by the cases that open a page without making their own.
			Intent intent = new Intent();
			switch (msg.what) {
				// Case 1: first page of the term period. Clears B_LoadXq so load-more is possible
				// again, hides the refresh header and footer, ends the loading state, then fills
				// the list of the current scope.
				case 1 : {
					B_LoadXq = false;
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					int listType = getListType(activity);
					if (listType == 0) {
						// Empties the old list, then points the field at the loader's list.
						getTermColleges(activity).clear();
						setTermColleges(activity, getTermCollegeTask(activity).getLc());
						// Non-empty reply: the empty hint hides. A first row flagged getItmp() ==
						// 1 is copied into the summary bar and then removed from the list.
						if (getTermColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							getEmptyText(activity).setVisibility(View.GONE);
							if (getTermColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getTermColleges(activity).get(0).getstrYxMc());
								// The per-person distance must parse as an integer for
								// Integer.valueOf; a value of zero or less shows --- in place of
								// the rank.
								if (Integer.valueOf(getTermColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getTermColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								// Distance values are divided by 1000 and printed with %.2f:
								// getstrWcGl() of "12340" gives 12.34 and shows 人均:12.34Km.
								double averageKm = Double.valueOf(getTermColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getTermColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								// Head count in the form 考核:<assessed>人/总共:<total>人 from
								// getstrKhRs() and getstrZrs().
								getTopCountText(activity).setText("考核:" + getTermColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getTermColleges(activity).get(0).getstrZrs() + "人");
								// Removing the flagged row keeps it out of the list below the
								// summary bar.
								getTermColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							// Empty reply: the summary bar hides and the empty image with
							// 没有数据可以加载... shows.
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						// A new adapter over the new list object is built and attached, because
						// the field now refers to a different list than the previous adapter held.
						setTermCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getTermColleges(activity), 0, activity, getHandler(activity)));
						getTermCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermCollegeAdapter(activity));
					} else if (listType == 1) {
						// Class term rows follow the same steps on topItems and adapter E.
						getTermClasses(activity).clear();
						setTermClasses(activity, getTermClassTask(activity).getLc());
						if (getTermClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							getEmptyText(activity).setVisibility(View.GONE);
							if (getTermClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getTermClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getTermClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getTermClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getTermClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getTermClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getTermClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getTermClasses(activity).get(0).getstrZrs() + "人");
								getTermClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setTermClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getTermClasses(activity), 0, activity, getHandler(activity)));
						getTermClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermClassAdapter(activity));
					} else if (listType == 2) {
						// Individual rows have no summary bar; only the empty hint is toggled.
						getTopItemLayout(activity).setVisibility(View.GONE);
						getTermStudents(activity).clear();
						setTermStudents(activity, getTermStudentTask(activity).getLc());
						if (getTermStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setTermStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getTermStudents(activity), 0,
								activity, getHandler(activity)));
						getTermStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getTermStudentAdapter(activity));
					}
					break;
				}
				// Case 2: first page of the month period; same steps on the month lists, adapters
				// B, F and the individual month adapter, clearing B_LoadY.
				case 2 : {
					B_LoadY = false;
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					int listType = getListType(activity);
					if (listType == 0) {
						// College month rows with the summary-bar check.
						getMonthColleges(activity).clear();
						setMonthColleges(activity, getMonthCollegeTask(activity).getLc());
						if (getMonthColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getMonthColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getMonthColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getMonthColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getMonthColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getMonthColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getMonthColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getMonthColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getMonthColleges(activity).get(0).getstrZrs() + "人");
								getMonthColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getMonthColleges(activity), 0, activity, getHandler(activity)));
						getMonthCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
					} else if (listType == 1) {
						getMonthClasses(activity).clear();
						setMonthClasses(activity, getMonthClassTask(activity).getLc());
						if (getMonthClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getMonthClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getMonthClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getMonthClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getMonthClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getMonthClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getMonthClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getMonthClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getMonthClasses(activity).get(0).getstrZrs() + "人");
								getMonthClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getMonthClasses(activity), 0, activity, getHandler(activity)));
						getMonthClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						// Individual month rows replace the list and get a new adapter.
						getMonthStudents(activity).clear();
						setMonthStudents(activity, getMonthStudentTask(activity).getLc());
						if (getMonthStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setMonthStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getMonthStudents(activity), 0,
								activity, getHandler(activity)));
						getMonthStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getMonthStudentAdapter(activity));
					}
					break;
				}
				// Case 3: first page of the week period; same steps on the week lists, clearing
				// B_LoadZ.
				case 3 : {
					B_LoadZ = false;
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					int listType = getListType(activity);
					if (listType == 0) {
						getWeekColleges(activity).clear();
						setWeekColleges(activity, getWeekCollegeTask(activity).getLc());
						if (getWeekColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getWeekColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getWeekColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getWeekColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getWeekColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getWeekColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getWeekColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getWeekColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getWeekColleges(activity).get(0).getstrZrs() + "人");
								getWeekColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getWeekColleges(activity), 0, activity, getHandler(activity)));
						getWeekCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
					} else if (listType == 1) {
						getWeekClasses(activity).clear();
						setWeekClasses(activity, getWeekClassTask(activity).getLc());
						if (getWeekClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getWeekClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getWeekClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getWeekClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getWeekClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getWeekClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getWeekClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getWeekClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getWeekClasses(activity).get(0).getstrZrs() + "人");
								getWeekClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getWeekClasses(activity), 0, activity, getHandler(activity)));
						getWeekClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						// Individual week rows replace the list and get a new adapter.
						getWeekStudents(activity).clear();
						setWeekStudents(activity, getWeekStudentTask(activity).getLc());
						if (getWeekStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setWeekStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getWeekStudents(activity), 0,
								activity, getHandler(activity)));
						getWeekStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getWeekStudentAdapter(activity));
					}
					break;
				}
				// Case 4: first page of the day period, used by the day tab and the date picker;
				// same steps on the day lists, clearing B_LoadR.
				case 4 : {
					B_LoadR = false;
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					int listType = getListType(activity);
					if (listType == 0) {
						getDayColleges(activity).clear();
						setDayColleges(activity, getDayCollegeTask(activity).getLc());
						if (getDayColleges(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getDayColleges(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getDayColleges(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getDayColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getDayColleges(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getDayColleges(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getDayColleges(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getDayColleges(activity).get(0).getstrKhRs()
										+ "人/总共:" + getDayColleges(activity).get(0).getstrZrs() + "人");
								getDayColleges(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getDayColleges(activity), 0, activity, getHandler(activity)));
						getDayCollegeAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayCollegeAdapter(activity));
					} else if (listType == 1) {
						getDayClasses(activity).clear();
						setDayClasses(activity, getDayClassTask(activity).getLc());
						if (getDayClasses(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
							if (getDayClasses(activity).get(0).getItmp() == 1) {
								getTopItemLayout(activity).setVisibility(View.VISIBLE);
								getTopNameText(activity).setText(getDayClasses(activity).get(0).getstrYxMc());
								if (Integer.valueOf(getDayClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
									getTopRankText(activity).setText(getDayClasses(activity).get(0).getstrPm());
								} else {
									getTopRankText(activity).setText("---");
								}
								double averageKm = Double.valueOf(getDayClasses(activity).get(0).getstrWcGl()) / 1000.0;
								double totalKm = Double.valueOf(getDayClasses(activity).get(0).getstrZgl()) / 1000.0;
								getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
										+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
								getTopCountText(activity).setText("考核:" + getDayClasses(activity).get(0).getstrKhRs()
										+ "人/总共:" + getDayClasses(activity).get(0).getstrZrs() + "人");
								getDayClasses(activity).remove(0);
							} else {
								getTopItemLayout(activity).setVisibility(View.GONE);
							}
						} else {
							getTopItemLayout(activity).setVisibility(View.GONE);
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
								getDayClasses(activity), 0, activity, getHandler(activity)));
						getDayClassAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayClassAdapter(activity));
					} else if (listType == 2) {
						getTopItemLayout(activity).setVisibility(View.GONE);
						// Individual day rows replace the list and get a new adapter.
						getDayStudents(activity).clear();
						setDayStudents(activity, getDayStudentTask(activity).getLc());
						if (getDayStudents(activity).size() > 0) {
							getEmptyImage(activity).setVisibility(View.GONE);
							getEmptyText(activity).setVisibility(View.GONE);
							getEmptyText(activity).setText("数据正在努力加载中...");
						} else {
							getEmptyImage(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setVisibility(View.VISIBLE);
							getEmptyText(activity).setText("没有数据可以加载...");
						}
						setDayStudentAdapter(activity, new Adp_YdPm_A_LsView(0, getDayStudents(activity), 0,
								activity, getHandler(activity)));
						getDayStudentAdapter(activity).notifyDataSetChanged();
						getListView(activity).setAdapter(getDayStudentAdapter(activity));
					}
					break;
				}
				// Case 9: a college or class row was opened and arg2 holds its id. College rows
				// open Yd_Gx_YxBjPhLst; class rows open Yd_Gx_BjXsPhLst with type 0 and opt 0. In
				// individual scope this case does nothing.
				case 9 : {
					int listType = getListType(activity);
					if (listType == 0) {
						intent.putExtra("id", msg.arg2);
						intent.setClass(activity, Yd_Gx_YxBjPhLst.class);
						activity.startActivityForResult(intent, 0);
					} else if (listType == 1) {
						Intent classIntent = new Intent();
						classIntent.putExtra("id", msg.arg2);
						classIntent.putExtra("type", 0);
						classIntent.putExtra("opt", 0);
						classIntent.setClass(activity, Yd_Gx_BjXsPhLst.class);
						activity.startActivityForResult(classIntent, 0);
					}
					break;
				}
				// Case 20: load-more from onLoadingMore. It is refused with a toast while a
				// refresh is pending or once the period's flag reports no more pages. Otherwise
				// individual scope asks for the next page with reply code 28, and college or class
				// scope marks the period exhausted, so those rankings stay at one page.
				case 20 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (getLoadingState(activity) == 0) {
							if (!B_LoadXq) {
								// Marks a load-more request.
								I_Ms = 1;
								if (getListType(activity) == 2) {
									// Term mode 3; onLoadingMore has already raised pageNoC.
									loadRankData(activity, 3, 28);
								} else {
									// College or class scope: no request, the flag is set and the
									// list footer hidden.
									B_LoadXq = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								// Flag already true: nothing more to fetch, and loading ends.
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							// A refresh is still running; the header and footer hide, but
							// loadState stays as it is.
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 1) {
						if (getLoadingState(activity) == 0) {
							// Month tab: same checks with B_LoadY and mode 2.
							if (!B_LoadY) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 2, 28);
								} else {
									B_LoadY = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 2) {
						if (getLoadingState(activity) == 0) {
							// Week tab: same checks with B_LoadZ and mode 1.
							if (!B_LoadZ) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 1, 28);
								} else {
									B_LoadZ = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					} else if (tab == 3) {
						if (getLoadingState(activity) == 0) {
							// Day tab: same checks with B_LoadR and mode 0.
							if (!B_LoadR) {
								I_Ms = 1;
								if (getListType(activity) == 2) {
									loadRankData(activity, 0, 28);
								} else {
									B_LoadR = true;
									getListView(activity).hideHeaderView();
									getListView(activity).hideFooterView();
									setLoadingState(activity, 0);
								}
							} else {
								Toast.makeText(activity, "没有数据可以加载!", Toast.LENGTH_LONG).show();
								getListView(activity).hideHeaderView();
								getListView(activity).hideFooterView();
								setLoadingState(activity, 0);
							}
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							getListView(activity).hideHeaderView();
							getListView(activity).hideFooterView();
						}
					}
					break;
				}
				// Case 27: a batch that replaces the current period's list instead of appending to
				// it. It shows the summary bar in the same way as cases 1 to 4 and notifies the
				// existing adapter. The batch size then sets the exhaustion flag: exactly 100 rows
				// means another page may exist.
				case 27 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						int listType = getListType(activity);
						if (listType == 0) {
							// An empty batch changes no rows; the flag check below still runs with
							// the previous count.
							if (getTermCollegeTask(activity).getLc().size() > 0) {
								setTermCount(activity, getTermCollegeTask(activity).getLc().size());
								setTermColleges(activity, getTermCollegeTask(activity).getLc());
								if (getTermColleges(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
									if (getTermColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getTermColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getTermColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getTermColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getTermColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getTermColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getTermColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getTermColleges(activity).get(0).getstrZrs() + "人");
										getTermColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getTermCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getTermClassTask(activity).getLc().size() > 0) {
								setTermCount(activity, getTermClassTask(activity).getLc().size());
								setTermClasses(activity, getTermClassTask(activity).getLc());
								if (getTermClasses(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
									if (getTermClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getTermClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getTermClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getTermClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getTermClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getTermClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getTermClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getTermClasses(activity).get(0).getstrZrs() + "人");
										getTermClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getTermClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2 && getTermStudentTask(activity).getLc().size() > 0) {
							getTopItemLayout(activity).setVisibility(View.GONE);
							setTermCount(activity, getTermStudentTask(activity).getLc().size());
							setTermStudents(activity, getTermStudentTask(activity).getLc());
							if (getTermStudents(activity).size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
							} else {
								getEmptyImage(activity).setVisibility(View.VISIBLE);
								getEmptyText(activity).setVisibility(View.VISIBLE);
								getEmptyText(activity).setText("没有数据可以加载...");
							}
							getTermStudentAdapter(activity).notifyDataSetChanged();
						}
						// Page-size rule: a count of 100 keeps B_LoadXq false, while any other
						// count, for example 37, sets it true so the next load-more only shows a
						// toast.
						if (getTermCount(activity) == 100) {
							B_LoadXq = false;
						} else {
							B_LoadXq = true;
						}
					} else if (tab == 1) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getMonthCollegeTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setMonthCount(activity, getMonthCollegeTask(activity).getLc().size());
								setMonthColleges(activity, getMonthCollegeTask(activity).getLc());
								if (getMonthColleges(activity).size() > 0) {
									if (getMonthColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getMonthColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getMonthColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getMonthColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getMonthColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getMonthColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getMonthColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getMonthColleges(activity).get(0).getstrZrs() + "人");
										getMonthColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getMonthClassTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setMonthCount(activity, getMonthClassTask(activity).getLc().size());
								setMonthClasses(activity, getMonthClassTask(activity).getLc());
								if (getMonthClasses(activity).size() > 0) {
									if (getMonthClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getMonthClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getMonthClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getMonthClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getMonthClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getMonthClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getMonthClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getMonthClasses(activity).get(0).getstrZrs() + "人");
										getMonthClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getMonthStudentTask(activity).getLc().size() > 0) {
								setMonthCount(activity, getMonthStudentTask(activity).getLc().size());
								setMonthStudents(activity, getMonthStudentTask(activity).getLc());
								if (getMonthStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						// Same page-size rule for the month period with B_LoadY.
						if (getMonthCount(activity) == 100) {
							B_LoadY = false;
						} else {
							B_LoadY = true;
						}
					} else if (tab == 2) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getWeekCollegeTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setWeekCount(activity, getWeekCollegeTask(activity).getLc().size());
								setWeekColleges(activity, getWeekCollegeTask(activity).getLc());
								if (getWeekColleges(activity).size() > 0) {
									if (getWeekColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getWeekColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getWeekColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getWeekColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getWeekColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getWeekColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getWeekColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getWeekColleges(activity).get(0).getstrZrs() + "人");
										getWeekColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getWeekClassTask(activity).getLc().size() > 0) {
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								setWeekCount(activity, getWeekClassTask(activity).getLc().size());
								setWeekClasses(activity, getWeekClassTask(activity).getLc());
								if (getWeekClasses(activity).size() > 0) {
									if (getWeekClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getWeekClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getWeekClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getWeekClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getWeekClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getWeekClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getWeekClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getWeekClasses(activity).get(0).getstrZrs() + "人");
										getWeekClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getWeekStudentTask(activity).getLc().size() > 0) {
								setWeekCount(activity, getWeekStudentTask(activity).getLc().size());
								setWeekStudents(activity, getWeekStudentTask(activity).getLc());
								if (getWeekStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						// Same page-size rule for the week period with B_LoadZ.
						if (getWeekCount(activity) == 100) {
							B_LoadZ = false;
						} else {
							B_LoadZ = true;
						}
					} else if (tab == 3) {
						int listType = getListType(activity);
						if (listType == 0) {
							if (getDayCollegeTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayCollegeTask(activity).getLc().size());
								setDayColleges(activity, getDayCollegeTask(activity).getLc());
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								if (getDayColleges(activity).size() > 0) {
									if (getDayColleges(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getDayColleges(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getDayColleges(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getDayColleges(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getDayColleges(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getDayColleges(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getDayColleges(activity).get(0).getstrKhRs()
												+ "人/总共:" + getDayColleges(activity).get(0).getstrZrs() + "人");
										getDayColleges(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayCollegeAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 1) {
							if (getDayClassTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayClassTask(activity).getLc().size());
								setDayClasses(activity, getDayClassTask(activity).getLc());
								getEmptyImage(activity).setVisibility(View.GONE);
								getEmptyText(activity).setVisibility(View.GONE);
								getEmptyText(activity).setText("数据正在努力加载中...");
								if (getDayClasses(activity).size() > 0) {
									if (getDayClasses(activity).get(0).getItmp() == 1) {
										getTopItemLayout(activity).setVisibility(View.VISIBLE);
										getTopNameText(activity).setText(getDayClasses(activity).get(0).getstrYxMc());
										if (Integer.valueOf(getDayClasses(activity).get(0).getstrWcGl()).intValue() > 0) {
											getTopRankText(activity).setText(getDayClasses(activity).get(0).getstrPm());
										} else {
											getTopRankText(activity).setText("---");
										}
										double averageKm = Double.valueOf(getDayClasses(activity).get(0).getstrWcGl()) / 1000.0;
										double totalKm = Double.valueOf(getDayClasses(activity).get(0).getstrZgl()) / 1000.0;
										getTopDistanceText(activity).setText("人均:" + String.format("%.2f", Double.valueOf(averageKm))
												+ "Km/总共:" + String.format("%.2f", Double.valueOf(totalKm)) + "Km");
										getTopCountText(activity).setText("考核:" + getDayClasses(activity).get(0).getstrKhRs()
												+ "人/总共:" + getDayClasses(activity).get(0).getstrZrs() + "人");
										getDayClasses(activity).remove(0);
									} else {
										getTopItemLayout(activity).setVisibility(View.GONE);
									}
								} else {
									getTopItemLayout(activity).setVisibility(View.GONE);
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayClassAdapter(activity).notifyDataSetChanged();
							}
						} else if (listType == 2) {
							if (getDayStudentTask(activity).getLc().size() > 0) {
								setDayCount(activity, getDayStudentTask(activity).getLc().size());
								setDayStudents(activity, getDayStudentTask(activity).getLc());
								if (getDayStudents(activity).size() > 0) {
									getEmptyImage(activity).setVisibility(View.GONE);
									getEmptyText(activity).setVisibility(View.GONE);
									getEmptyText(activity).setText("数据正在努力加载中...");
								} else {
									getEmptyImage(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setVisibility(View.VISIBLE);
									getEmptyText(activity).setText("没有数据可以加载...");
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();
							}
							getTopItemLayout(activity).setVisibility(View.GONE);
						}
						// Same page-size rule for the day period with B_LoadR.
						if (getDayCount(activity) == 100) {
							B_LoadR = false;
						} else {
							B_LoadR = true;
						}
					}
					// Whichever tab matched, the refresh header and footer hide and loading ends.
					getListView(activity).hideHeaderView();
					getListView(activity).hideFooterView();
					setLoadingState(activity, 0);
					break;
				}
				// Case 28: next page of a period. If the period is already exhausted a toast says
				// so; otherwise the batch's rows are appended one by one to the current list and
				// its adapter is notified.
				case 28 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (B_LoadXq) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getTermCollegeTask(activity).getLc().size() > 0) {
									setDayCount(activity, getTermCollegeTask(activity).getLc().size());
									for (int index = 0; index < getTermCount(activity); index++) {
										getTermColleges(activity)
												.add(getTermCollegeTask(activity).getLc().get(index));
									}
									getTermCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								// The count is set to the batch size and then bounds the copy
								// loop; with 100 rows, all 100 are appended and paging can go on.
								if (getTermClassTask(activity).getLc().size() > 0) {
									setTermCount(activity, getTermClassTask(activity).getLc().size());
									for (int index = 0; index < getTermCount(activity); index++) {
										getTermClasses(activity)
												.add(getTermClassTask(activity).getLc().get(index));
									}
									getTermClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getTermStudentTask(activity).getLc().size() > 0) {
								// Individual term rows are appended to followList, and
								// adapterDayList redraws.
								setTermCount(activity, getTermStudentTask(activity).getLc().size());
								for (int index = 0; index < getTermCount(activity); index++) {
									getTermStudents(activity)
											.add(getTermStudentTask(activity).getLc().get(index));
								}
								getTermStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getTermCount(activity) == 100) {
								B_LoadXq = false;
							} else {
								B_LoadXq = true;
							}
						}
						// Loading ends for the term tab whether or not rows were added.
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 1) {
						if (B_LoadY) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getMonthCollegeTask(activity).getLc().size() > 0) {
									setMonthCount(activity, getMonthCollegeTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getMonthColleges(activity)
												.add(getMonthCollegeTask(activity).getLc().get(index));
									}
									getMonthCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getMonthClassTask(activity).getLc().size() > 0) {
									setMonthCount(activity, getMonthClassTask(activity).getLc().size());
									for (int index = 0; index < getMonthCount(activity); index++) {
										getMonthClasses(activity)
												.add(getMonthClassTask(activity).getLc().get(index));
									}
									getMonthClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getMonthStudentTask(activity).getLc().size() > 0) {
								// Individual month rows are appended to itemsThree.
								setMonthCount(activity, getMonthStudentTask(activity).getLc().size());
								for (int index = 0; index < getMonthCount(activity); index++) {
									getMonthStudents(activity)
											.add(getMonthStudentTask(activity).getLc().get(index));
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();
							}
							// A batch of 100 month rows keeps B_LoadY false; fewer set it true.
							if (getMonthCount(activity) == 100) {
								B_LoadY = false;
							} else {
								B_LoadY = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 2) {
						if (B_LoadZ) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getWeekCollegeTask(activity).getLc().size() > 0) {
									setWeekCount(activity, getWeekCollegeTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getWeekColleges(activity)
												.add(getWeekCollegeTask(activity).getLc().get(index));
									}
									getWeekCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getWeekClassTask(activity).getLc().size() > 0) {
									setWeekCount(activity, getWeekClassTask(activity).getLc().size());
									for (int index = 0; index < getWeekCount(activity); index++) {
										getWeekClasses(activity)
												.add(getWeekClassTask(activity).getLc().get(index));
									}
									getWeekClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getWeekStudentTask(activity).getLc().size() > 0) {
								// Individual week rows are appended to itemsTwo.
								setWeekCount(activity, getWeekStudentTask(activity).getLc().size());
								for (int index = 0; index < getWeekCount(activity); index++) {
									getWeekStudents(activity)
											.add(getWeekStudentTask(activity).getLc().get(index));
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();
							}
							if (getWeekCount(activity) == 100) {
								B_LoadZ = false;
							} else {
								B_LoadZ = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					} else if (tab == 3) {
						if (B_LoadR) {
							Toast.makeText(activity, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
						} else {
							int listType = getListType(activity);
							if (listType == 0) {
								if (getDayCollegeTask(activity).getLc().size() > 0) {
									setDayCount(activity, getDayCollegeTask(activity).getLc().size());
									for (int index = 0; index < getDayCount(activity); index++) {
										getDayColleges(activity)
												.add(getDayCollegeTask(activity).getLc().get(index));
									}
									getDayCollegeAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 1) {
								if (getDayClassTask(activity).getLc().size() > 0) {
									setDayCount(activity, getDayClassTask(activity).getLc().size());
									for (int index = 0; index < getDayCount(activity); index++) {
										getDayClasses(activity)
												.add(getDayClassTask(activity).getLc().get(index));
									}
									getDayClassAdapter(activity).notifyDataSetChanged();
								}
							} else if (listType == 2 && getDayStudentTask(activity).getLc().size() > 0) {
								// Individual day rows are appended to dayPosts.
								setDayCount(activity, getDayStudentTask(activity).getLc().size());
								for (int index = 0; index < getDayCount(activity); index++) {
									getDayStudents(activity)
											.add(getDayStudentTask(activity).getLc().get(index));
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();
							}
							// A batch of 100 day rows keeps B_LoadR false; fewer set it true.
							if (getDayCount(activity) == 100) {
								B_LoadR = false;
							} else {
								B_LoadR = true;
							}
						}
						getListView(activity).hideHeaderView();
						getListView(activity).hideFooterView();
						setLoadingState(activity, 0);
					}
					break;
				}
				// Case 30: pull-to-refresh. It runs only when loadState is 0 and sets it to 1, so
				// load-more and another refresh are refused until the reply arrives. It empties
				// the current list behind a new adapter and reloads page 1 with the first-page
				// code (term 1, month 2, week 3, day 4); that reply case sets loadState back to 0.
				case 30 : {
					int tab = getTabIndex(activity);
					if (tab == 0) {
						if (getLoadingState(activity) == 0) {
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getTermColleges(activity).clear();
								setTermCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getTermColleges(activity), 0, activity, getHandler(activity)));
								getTermCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermCollegeAdapter(activity));
							} else if (listType == 1) {
								getTermClasses(activity).clear();
								setTermClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getTermClasses(activity), 0, activity, getHandler(activity)));
								getTermClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermClassAdapter(activity));
							} else if (listType == 2) {
								getTermStudents(activity).clear();
								setTermStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getTermStudents(activity), 0, activity, getHandler(activity)));
								getTermStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getTermStudentAdapter(activity));
							}
							loadRankData(activity, 3, 1);
							// Marks a refresh, as opposed to a load-more.
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 1) {
						if (getLoadingState(activity) == 0) {
							// Month tab refresh with mode 2 and code 2.
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getMonthColleges(activity).clear();
								setMonthCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getMonthColleges(activity), 0, activity, getHandler(activity)));
								getMonthCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthCollegeAdapter(activity));
							} else if (listType == 1) {
								getMonthClasses(activity).clear();
								setMonthClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getMonthClasses(activity), 0, activity, getHandler(activity)));
								getMonthClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthClassAdapter(activity));
							} else if (listType == 2) {
								getMonthStudents(activity).clear();
								setMonthStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getMonthStudents(activity), 0, activity, getHandler(activity)));
								getMonthStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getMonthStudentAdapter(activity));
							}
							loadRankData(activity, 2, 2);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 2) {
						if (getLoadingState(activity) == 0) {
							// Week tab refresh with mode 1 and code 3.
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getWeekColleges(activity).clear();
								setWeekCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getWeekColleges(activity), 0, activity, getHandler(activity)));
								getWeekCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekCollegeAdapter(activity));
							} else if (listType == 1) {
								getWeekClasses(activity).clear();
								setWeekClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getWeekClasses(activity), 0, activity, getHandler(activity)));
								getWeekClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekClassAdapter(activity));
							} else if (listType == 2) {
								getWeekStudents(activity).clear();
								setWeekStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getWeekStudents(activity), 0, activity, getHandler(activity)));
								getWeekStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getWeekStudentAdapter(activity));
							}
							loadRankData(activity, 1, 3);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					} else if (tab == 3) {
						if (getLoadingState(activity) == 0) {
							// Day tab refresh with mode 0 and code 4.
							setLoadingState(activity, 1);
							setReloading(activity, true);
							int listType = getListType(activity);
							if (listType == 0) {
								getDayColleges(activity).clear();
								setDayCollegeAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getDayColleges(activity), 0, activity, getHandler(activity)));
								getDayCollegeAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayCollegeAdapter(activity));
							} else if (listType == 1) {
								getDayClasses(activity).clear();
								setDayClassAdapter(activity, new Adp_YxPm_A(getListType(activity),
										getDayClasses(activity), 0, activity, getHandler(activity)));
								getDayClassAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayClassAdapter(activity));
							} else if (listType == 2) {
								getDayStudents(activity).clear();
								setDayStudentAdapter(activity, new Adp_YdPm_A_LsView(0,
										getDayStudents(activity), 0, activity, getHandler(activity)));
								getDayStudentAdapter(activity).notifyDataSetChanged();
								getListView(activity).setAdapter(getDayStudentAdapter(activity));
							}
							loadRankData(activity, 0, 4);
							I_Ms = 0;
						} else {
							Toast.makeText(activity, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
				// Case 33: opens the action sheet for a row. The grid gets one column per label
				// (4), a height of 80 × getFblXs() and a width of 4 × 80 × getFblXs(); a factor of
				// 1.5 gives 120 by 480 pixels.
				case 33 : {
					getMenuGrid(activity).setNumColumns(getMenuIcons(activity).length);
					setMenuGridParams(activity, (RelativeLayout.LayoutParams) getMenuGrid(activity).getLayoutParams());
					getMenuGridParams(activity).height = (int) (AppData.getP_MyInfo().get(0)
							.getFblXs() * 80.0);
					getMenuGridParams(activity).width = (int) (getMenuIcons(activity).length * 80
							* AppData.getP_MyInfo().get(0).getFblXs());
					getMenuGrid(activity).setLayoutParams(getMenuGridParams(activity));
					// arg1 is the row position, arg2 the user id and obj the user name; the
					// sheet's actions and the friend request read them later.
					setSelectedPosition(activity, msg.arg1);
					setSelectedUserId(activity, msg.arg2);
					setSelectedUserName(activity, msg.obj.toString());
					int tab = getTabIndex(activity);
					// The notification id is read from the current period's individual list at
					// arg1.
					if (tab == 0) {
						setWxNoticeId(activity, getTermStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 1) {
						setWxNoticeId(activity, getMonthStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 2) {
						setWxNoticeId(activity, getWeekStudents(activity).get(msg.arg1).getstrWxTzId());
					} else if (tab == 3) {
						setWxNoticeId(activity, getDayStudents(activity).get(msg.arg1).getstrWxTzId());
					}
					// getMenuIcons supplies the label array and getMenuTitles the drawable array;
					// the counts array follows.
					setMenuAdapter(activity, new Adp_MoreMenu(activity, getMenuIcons(activity),
							getMenuTitles(activity), getMenuCounts(activity)));
					getMenuGrid(activity).setAdapter(getMenuAdapter(activity));
					// The sheet appears at the bottom of the screen, anchored on the list view.
					getMenuPopup(activity).showAtLocation(getMenuAnchor(activity), Gravity.BOTTOM, 0, 0);
					break;
				}
				// Case 34: friend-status reply. getIzt() of -1 means no relation yet: a friend
				// request and a system message go to the selected user and, when the row has a
				// notification id, a token fetch starts whose reply is case 501. Values 0 and 1
				// only show a toast; other values do nothing.
				case 34 : {
					int state = getFriendCheckTask(activity).getIzt();
					if (state == -1) {
						// Arguments include the current user id, getMyName (the row name from case
						// 33), getTargetUserId and getTargetUserName, which returns relationFlag
						// from the dialog toggle.
						new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(),
								getMyName(activity), getTargetUserId(activity), 0, getTargetUserName(activity),
								getMyName(activity), activity, getHandler(activity), 0, AppData.getstrQm()).start();
						// System message to the selected user announcing the request.
						new Data_SysMsg_Add(getTargetUserId(activity), "好友加入请求通知",
								"好友:" + getMyName(activity)
										+ "请求您加为好友,加为好友后,您们彼此可看到相互的位置! 请您在好友管理里面进行通过或拒绝!",
								activity, getHandler(activity), 0, AppData.getstrQm()).start();
						// The token fetch runs only when the row carries a notification id.
						if (!getWxNoticeId(activity).equals("")) {
							setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 501, AppData.getstrQm()));
							getTokenTask(activity).start();
						}
						Toast.makeText(activity, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
					} else if (state == 0) {
						Toast.makeText(activity, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
					} else if (state == 1) {
						Toast.makeText(activity, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
					}
					break;
				}
				// Case 50: avatar tap in individual scope. The row's avatar is loaded from the
				// image host into the photo popup's image view, and the full-screen popup is shown
				// at the top-left corner of the list.
				case 50 : {
					setSelectedPosition(activity, msg.arg1);
					if (getListType(activity) == 2) {
						int tab = getTabIndex(activity);
						if (tab == 0) {
							showImage(activity, "http://images.example:8803/"
									+ getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 1) {
							showImage(activity, "http://images.example:8803/"
									+ getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 2) {
							showImage(activity, "http://images.example:8803/"
									+ getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						} else if (tab == 3) {
							showImage(activity, "http://images.example:8803/"
									+ getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserTx(),
									getPreviewImage(activity));
							getImagePopup(activity).showAtLocation(getImageAnchor(activity), Gravity.TOP | Gravity.LEFT, 0, 0);
						}
					}
					break;
				}
				// Case 51: opens Yd_Stu_View for the row at arg1, in individual scope only, with
				// the same extras as the 跑步查阅 menu.
				case 51 : {
					setSelectedPosition(activity, msg.arg1);
					Intent profileIntent = new Intent();
					if (getListType(activity) == 2) {
						int tab = getTabIndex(activity);
						if (tab == 0) {
							profileIntent.putExtra("id", getTermStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getTermStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getTermStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getTermStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getTermStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getTermStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getTermStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 1) {
							profileIntent.putExtra("id", getMonthStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getMonthStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getMonthStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getMonthStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 2) {
							profileIntent.putExtra("id", getWeekStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getWeekStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getWeekStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getWeekStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						} else if (tab == 3) {
							profileIntent.putExtra("id", getDayStudents(activity).get(getSelectedPosition(activity)).getIuserId());
							profileIntent.putExtra("username", getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserName());
							profileIntent.putExtra("userxb", getDayStudents(activity).get(getSelectedPosition(activity)).getStrUserSex());
							profileIntent.putExtra("usertx", getDayStudents(activity).get(getSelectedPosition(activity)).getstrUserTx());
							profileIntent.putExtra("userbj", getDayStudents(activity).get(getSelectedPosition(activity)).getstrBj());
							profileIntent.putExtra("useryx", getDayStudents(activity).get(getSelectedPosition(activity)).getstrYx());
							profileIntent.putExtra("vipts", getDayStudents(activity).get(getSelectedPosition(activity)).getIvipsyts());
							profileIntent.putExtra("vipcb", getDayStudents(activity).get(getSelectedPosition(activity)).getstrVipCb());
						}
						profileIntent.setClass(activity, Yd_Stu_View.class);
						activity.startActivityForResult(profileIntent, 0);
					}
					break;
				}
				// Case 501: the token for a friend-request notice arrived; it is stored and
				// Data_GzhTz_Xrw sends the notice to wxNoticeId.
				case 501 : {
					setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
					new Data_GzhTz_Xrw(getServiceToken(activity), getWxNoticeId(activity), "好友加入请求通知",
							"您有新的好友加入申请", "请登录位动酷跑进行处理", "无", "请尽快处理",
							"来自您加入的组织成员", "").start();
					break;
				}
				// Case 502: the same for a new-follower notice, triggered by the follow branch of
				// case 38.
				case 502 : {
					setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
					new Data_GzhTz_Xrw(getServiceToken(activity), getWxNoticeId(activity), "有人关注了你", "您有一个新的粉丝",
							"请登录位动酷跑在我的粉丝中进行查阅", "无", "无", "来自您加入的组织成员", "").start();
					break;
				}
				// Case 37: like toggle on an individual row (arg1 position, arg2 user id). The row
				// changes at once and the server call runs in the background. Liking starts
				// Data_YdDz_Add and adds one to getIdzsl(); unliking deletes through Data_GgDel
				// with an encrypted filter on the liker, the liked user and today's date, and
				// subtracts one without going below zero.
				case 37 : {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
					Date date = new Date();
					// Today's date as yyyy-MM-dd, used as the date part of the delete filter.
					final String sDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
					String D = sDate.replace("/", "-");

					switch (getTabIndex(activity)) {
						case 0 : {
							if (getTermStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								// Example: a getIdzsl() of 4 becomes 5 and the like state 1 before
								// the server replies.
								getTermStudents(activity).get(msg.arg1).setisDz(1);
								getTermStudents(activity).get(msg.arg1)
										.setIdzsl(getTermStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								// The filter text is encrypted by SecretUtil before it is handed
								// to Data_GgDel.
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getTermStudents(activity).get(msg.arg1).setisDz(0);
								// The guard keeps the count at zero or above: 0 stays 0.
								if (getTermStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getTermStudents(activity).get(msg.arg1)
											.setIdzsl(getTermStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 1 : {
							if (getMonthStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getMonthStudents(activity).get(msg.arg1).setisDz(1);
								getMonthStudents(activity).get(msg.arg1)
										.setIdzsl(getMonthStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getMonthStudents(activity).get(msg.arg1).setisDz(0);
								if (getMonthStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getMonthStudents(activity).get(msg.arg1)
											.setIdzsl(getMonthStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 2 : {
							if (getWeekStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getWeekStudents(activity).get(msg.arg1).setisDz(1);
								getWeekStudents(activity).get(msg.arg1)
										.setIdzsl(getWeekStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getWeekStudents(activity).get(msg.arg1).setisDz(0);
								if (getWeekStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getWeekStudents(activity).get(msg.arg1)
											.setIdzsl(getWeekStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						case 3 : {
							if (getDayStudents(activity).get(msg.arg1).getIisDz() == 0) {
								new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getDayStudents(activity).get(msg.arg1).setisDz(1);
								getDayStudents(activity).get(msg.arg1)
										.setIdzsl(getDayStudents(activity).get(msg.arg1).getIdzsl() + 1);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and dzrid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and userid=" + String.valueOf(msg.arg2) + " and dzrq='" + D + "'"),
										"21e32a2448a55b18c373304f63580740f33a0e96bbeffb95a42b5a7143822d27",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								getDayStudents(activity).get(msg.arg1).setisDz(0);
								if (getDayStudents(activity).get(msg.arg1).getIdzsl() > 0) {
									getDayStudents(activity).get(msg.arg1)
											.setIdzsl(getDayStudents(activity).get(msg.arg1).getIdzsl() - 1);
								}
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
							}
							break;
						}
						default :
							break;
					}
					break;
				}
				// Case 38: follow toggle. A row whose id equals the current user's shows a toast
				// and returns from handleMessage. Otherwise following starts Data_YdGz_Add, raises
				// getIgzsl() and, with a notification id, fetches a token for case 502;
				// unfollowing deletes through Data_GgDel with an encrypted userid/gzrid filter and
				// lowers the count, not below zero.
				case 38 : {
					switch (getTabIndex(activity)) {
						case 0 : {
							if (getTermStudents(activity).get(msg.arg1).getIuserId() == AppData
									.getP_MyInfo().get(0).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							// getIsfgz() == 0 means the row is not followed yet.
							if (getTermStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getTermStudents(activity).get(msg.arg1)
										.setIgzsl(getTermStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getTermStudents(activity).get(msg.arg1).setIsfgz(1);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								// The notification id of this row decides whether a follower
								// notice is sent.
								setWxNoticeId(activity, getTermStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"JYAC_HYT.dbo.Yd_YdGz", getHandler(activity), 0, 0,
										AppData.getstrQm(), 0).start();
								// The decrement stops at zero.
								if (getTermStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getTermStudents(activity).get(msg.arg1)
											.setIgzsl(getTermStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getTermStudents(activity).get(msg.arg1).setIsfgz(0);
								getTermStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 1 : {
							if (getMonthStudents(activity).get(msg.arg1).getIuserId() == AppData
									.getP_MyInfo().get(0).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getMonthStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getMonthStudents(activity).get(msg.arg1)
										.setIgzsl(getMonthStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getMonthStudents(activity).get(msg.arg1).setIsfgz(1);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getMonthStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								if (getMonthStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getMonthStudents(activity).get(msg.arg1)
											.setIgzsl(getMonthStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getMonthStudents(activity).get(msg.arg1).setIsfgz(0);
								getMonthStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 2 : {
							if (getWeekStudents(activity).get(msg.arg1).getIuserId() == AppData
									.getP_MyInfo().get(0).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getWeekStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getWeekStudents(activity).get(msg.arg1)
										.setIgzsl(getWeekStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getWeekStudents(activity).get(msg.arg1).setIsfgz(1);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getWeekStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"JYAC_HYT.dbo.Yd_YdGz", getHandler(activity), 0, 0,
										AppData.getstrQm(), 0).start();
								if (getWeekStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getWeekStudents(activity).get(msg.arg1)
											.setIgzsl(getWeekStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getWeekStudents(activity).get(msg.arg1).setIsfgz(0);
								getWeekStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						case 3 : {
							if (getDayStudents(activity).get(msg.arg1).getIuserId() == AppData
									.getP_MyInfo().get(0).getIUserId()) {
								Toast.makeText(activity, "自己不需要关注自己!", Toast.LENGTH_LONG).show();
								return;
							}
							if (getDayStudents(activity).get(msg.arg1).getIsfgz() == 0) {
								new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(),
										msg.arg2, getHandler(activity), 0, AppData.getstrQm()).start();
								getDayStudents(activity).get(msg.arg1)
										.setIgzsl(getDayStudents(activity).get(msg.arg1).getIgzsl() + 1);
								getDayStudents(activity).get(msg.arg1).setIsfgz(1);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								setWxNoticeId(activity, getDayStudents(activity).get(msg.arg1).getstrWxTzId());
								if (!getWxNoticeId(activity).equals("")) {
									setTokenTask(activity, new Data_GetTzTok(getHandler(activity), 502,
											AppData.getstrQm()));
									getTokenTask(activity).start();
								}
								Toast.makeText(activity, "您已关注", Toast.LENGTH_LONG).show();
							} else {
								new Data_GgDel(getSecretUtil(activity).encrypt("and userid="
										+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
										+ " and gzrid=" + String.valueOf(msg.arg2)),
										"21e32a2448a55b18c373304f63580740a76e7a3adf79f7eaaa0e29d71fe34aba",
										getHandler(activity), 0, 0, AppData.getstrQm(), 0).start();
								if (getDayStudents(activity).get(msg.arg1).getIgzsl() > 0) {
									getDayStudents(activity).get(msg.arg1)
											.setIgzsl(getDayStudents(activity).get(msg.arg1).getIgzsl() - 1);
								}
								getDayStudents(activity).get(msg.arg1).setIsfgz(0);
								getDayStudentAdapter(activity).notifyDataSetChanged();// 局部刷新
								Toast.makeText(activity, "您已取消关注", Toast.LENGTH_LONG).show();
							}
							break;
						}
						default :
							break;
					}
					break;
				}
				// Case 39: the row's message button. It opens Yd_Fx_Add with 来自好友 as the origin
				// text and fxly 0, unlike the sheet's 飞信Ta path, which sends the college/class
				// text and 3.
				case 39 : {
					switch (getTabIndex(activity)) {
						case 0 : {
							intent.putExtra("jsrid", getTermStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getTermStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getTermStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getTermStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 1 : {
							intent.putExtra("jsrid", getMonthStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getMonthStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getMonthStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getMonthStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 2 : {
							intent.putExtra("jsrid", getWeekStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getWeekStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getWeekStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getWeekStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						case 3 : {
							intent.putExtra("jsrid", getDayStudents(activity).get(msg.arg1).getIuserId());
							intent.putExtra("jsrname", getDayStudents(activity).get(msg.arg1).getstrUserName());
							intent.putExtra("jsrsex", getDayStudents(activity).get(msg.arg1).getStrUserSex());
							intent.putExtra("jsrtx", getDayStudents(activity).get(msg.arg1).getstrUserTx());
							intent.putExtra("jsrly", "来自好友");
							intent.putExtra("fxly", 0);
							break;
						}
						default :
							break;
					}
					// Uses the intent created at the top of handleMessage.
					intent.setClass(activity, Yd_Fx_Add.class);
					activity.startActivityForResult(intent, 0);
					break;
				}
				// Case 40: the row's gift button. It stores arg1 as selectedIndex so
				// onActivityResult can update that row, then opens Yd_Lst_Lw with the user id and
				// name.
				case 40 : {
					setSelectedPosition(activity, msg.arg1);
					Intent giftIntent = new Intent();
					giftIntent.putExtra("uid", msg.arg2);
					giftIntent.putExtra("username", msg.obj.toString());
					giftIntent.setClass(activity, Yd_Lst_Lw.class);
					activity.startActivityForResult(giftIntent, 0);
					break;
				}
				default :
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 状态栏全透明
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //21表示5.0
			// API 21 and later: clear the translucent flag, lay out behind the status bar, let the
			// window draw the bar background and paint it transparent.
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19表示4.4
			// API 19 and 20 can only make the status bar translucent.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Static entry to loadList used by the handler; the second value is the reply code, 1 to 4 for
	 * a first page and 28 for the next page.
	 */
	static void loadRankData(Yd_Lst_Ph_Ls_Q activity, int mode, int what) {
		activity.loadList(mode, what);
	}

	/**
	 * Same call as loadRankData, used by the click handlers and pickers.
	 */
	static void reloadList(Yd_Lst_Ph_Ls_Q activity, int mode, int what) {
		activity.loadList(mode, what);
	}

	/**
	 * Routes to the instance showImage; showRemoteImage does the same.
	 */
	static void showImage(Yd_Lst_Ph_Ls_Q activity, String url, ImageView view) {
		activity.showImage(url, view);
	}

	static void showRemoteImage(Yd_Lst_Ph_Ls_Q activity, String url, ImageView view) {
		activity.showImage(url, view);
	}

	/**
	 * Static wrapper used by the period tabs.
	 */
	static void resetPeriodButtons(Yd_Lst_Ph_Ls_Q activity) {
		activity.resetTabColors();
	}

	/**
	 * Static wrapper used by the scope buttons.
	 */
	static void resetScopeButtons(Yd_Lst_Ph_Ls_Q activity) {
		activity.resetHeaderColors();
	}


	/**
	 * Static getters and setters give the anonymous listeners and the handler access to the
	 * private fields. The accessor names describe each role, and several accessors share one
	 * field: getListView, getRankListView, getImageAnchor and getMenuAnchor all return listView.
	 */
	static ImageView getAvatarImage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendAvatarImage;
	}

	static TextView getClassButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.classButton;
	}

    /**
     * Class day adapter (H); getDayClassAdapter returns the same field.
     */
    static Adp_YxPm_A getClassDayAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendH;
    }

    /**
     * getClassDayItems and getDayClasses both return listRankA.
     */
    static ArrayList<Item_Gx_YxPm> getClassDayItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankA;
    }

    static Adp_YxPm_A getClassMonthAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendF;
    }

    static ArrayList<Item_Gx_YxPm> getClassMonthItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankC;
    }

	static EditText getClassNameInput(Yd_Lst_Ph_Ls_Q activity) {
		return activity.classNameInput;
	}

	static TextView getClassNameLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendClassText;
	}

    static Adp_YxPm_A getClassTermAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendE;
    }

    /**
     * getClassTermItems and getTermClasses both return topItems.
     */
    static ArrayList<Item_Gx_YxPm> getClassTermItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.topItems;
    }

    static Adp_YxPm_A getClassWeekAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendG;
    }

    static ArrayList<Item_Gx_YxPm> getClassWeekItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankB;
    }

	static TextView getCollegeButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.collegeButton;
	}

    static Adp_YxPm_A getCollegeDayAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendD;
    }

    static ArrayList<Item_Gx_YxPm> getCollegeDayItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.friendItems;
    }

    static Adp_YxPm_A getCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendB;
    }

    static ArrayList<Item_Gx_YxPm> getCollegeMonthItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.fanItems;
    }

	static EditText getCollegeNameInput(Yd_Lst_Ph_Ls_Q activity) {
		return activity.collegeNameInput;
	}

	static TextView getCollegeNameLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.collegeNameLabel;
	}

    static Adp_YxPm_A getCollegeTermAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendA;
    }

    static ArrayList<Item_Gx_YxPm> getCollegeTermItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.gxItems;
    }

    static Adp_YxPm_A getCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendC;
    }

    static ArrayList<Item_Gx_YxPm> getCollegeWeekItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.followItems;
    }

	/**
	 * Selected day of month, used in day captions and as the picker's start day.
	 */
	static int getDay(Yd_Lst_Ph_Ls_Q activity) {
		return activity.currentDay;
	}

	static TextView getDayButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateLabel;
	}

	static Adp_YxPm_A getDayClassAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendH;
	}

    static Data_Yd_Pm_Ls_Q getDayClassTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskOne;
    }

	static ArrayList<Item_Gx_YxPm> getDayClasses(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listRankA;
	}

	static Adp_YxPm_A getDayCollegeAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendD;
	}

    static Data_Yd_Pm_Ls_Q getDayCollegeTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.friendData;
    }

	static ArrayList<Item_Gx_YxPm> getDayColleges(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendItems;
	}

	/**
	 * Size of the latest day batch, compared with 100 by the handler.
	 */
	static int getDayCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dayLoadedCount;
	}

	static ImageView getDayIndicator(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dayIcon;
	}

	/**
	 * Day page number (pageNoOne).
	 */
	static int getDayPage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoOne;
	}

	static Adp_YdPm_A_LsView getDayStudentAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterD;
	}

    static Data_Yd_Pm_Q getDayStudentTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.dayData;
    }

    // Static accessors for the activity's private state
    static ArrayList<Item_YdPx> getDayStudents(Yd_Lst_Ph_Ls_Q activity) {
        return activity.dayPosts;
    }

	/**
	 * Dialog built most recently.
	 */
	static AlertDialog getDialog(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dialog;
	}

	static TextView getDistanceText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.assessText;
	}

    static ImageView getEmptyImage(Yd_Lst_Ph_Ls_Q activity) {
        return activity.badgeView;
    }

    static TextView getEmptyText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.emptyHintText;
    }

	static String getFriendAvatar(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendAvatar;
	}

    static Data_PdSfHy getFriendCheckTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.identityCheckTask;
    }

	static String getFriendClass(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendClass;
	}

	static String getFriendCollege(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendCollege;
	}

	static View getFriendDialogView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendDialogView;
	}

	static String getFriendNickname(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendNickname;
	}

	/**
	 * Returns the graduating-year selector.
	 */
	static TextView getGradeLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.schoolLabel;
	}

    /**
     * Handler given to every loader, task and adapter here; all their replies arrive through it.
     */
    static Handler getHandler(Yd_Lst_Ph_Ls_Q activity) {
        return activity.messageHandler;
    }

	static RefreshListView getImageAnchor(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listView;
	}

	/**
	 * Same popup as getPhotoPopup.
	 */
	static PopupWindow getImagePopup(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuPopup;
	}

	/**
	 * Returns dateString, the picked date text.
	 */
	static String getKeyword(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateString;
	}

	/**
	 * Same field as getRankScope: 0 college, 1 class, 2 individual.
	 */
	static int getListType(Yd_Lst_Ph_Ls_Q activity) {
		return activity.categoryIndex;
	}

	static RefreshListView getListView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listView;
	}

	/**
	 * 1 while a refresh is pending, otherwise 0.
	 */
	static int getLoadingState(Yd_Lst_Ph_Ls_Q activity) {
		return activity.loadState;
	}

	static Adp_MoreMenu getMenuAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuAdapter;
	}

	static RefreshListView getMenuAnchor(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listView;
	}

	static int[] getMenuCounts(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuCounts;
	}

	static GridView getMenuGrid(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gridView;
	}

	static RelativeLayout.LayoutParams getMenuGridParams(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gridLayoutParams;
	}

	/**
	 * Returns the label strings; case 33 uses its length, 4, as the column count.
	 */
	static String[] getMenuIcons(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuLabels;
	}

    static PopupWindow getMenuPopup(Yd_Lst_Ph_Ls_Q activity) {
        return activity.moreMenuPopup2;
    }

	/**
	 * Returns the drawable ids of the action cells.
	 */
	static int[] getMenuTitles(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuIcons;
	}

	static int getMonth(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthIndex;
	}

	static TextView getMonthAddButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthAddButton;
	}

	static TextView getMonthButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.authorText;
	}

	static Adp_YxPm_A getMonthClassAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendF;
	}

    static Data_Yd_Pm_Ls_Q getMonthClassTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskThree;
    }

	static ArrayList<Item_Gx_YxPm> getMonthClasses(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listRankC;
	}

	static Adp_YxPm_A getMonthCollegeAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendB;
	}

    static Data_Yd_Pm_Ls_Q getMonthCollegeTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.fansData;
    }

	static ArrayList<Item_Gx_YxPm> getMonthColleges(Yd_Lst_Ph_Ls_Q activity) {
		return activity.fanItems;
	}

	static int getMonthCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthLoadedCount;
	}

    static ImageView getMonthIndicator(Yd_Lst_Ph_Ls_Q activity) {
        return activity.menuButton;
    }

	static TextView getMonthLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthLabelText;
	}

	/**
	 * Month page number (pageNoB).
	 */
	static int getMonthPage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoB;
	}

	static View getMonthPickerView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthPickerView;
	}

	static TextView getMonthPrevButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthPrevButton;
	}

    static Adp_YdPm_A_LsView getMonthStudentAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterF;
    }

    static Data_Yd_Pm_Q getMonthStudentTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.monthData;
    }

    static ArrayList<Item_YdPx> getMonthStudents(Yd_Lst_Ph_Ls_Q activity) {
        return activity.itemsThree;
    }

	static PopupWindow getMoreMenuPopup(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuPopup2;
	}

	/**
	 * Same field as getFriendNickname: the name from the last case 33 message.
	 */
	static String getMyName(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendNickname;
	}

	static TextView getNicknameText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendNameText;
	}

	static TextView getPeopleText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.amountText;
	}

	static TextView getPeriodLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateLabel2;
	}

	/**
	 * Caption text copied into dateLabel2.
	 */
	static String getPeriodText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthText;
	}

	/**
	 * Same field as getTabIndex: 0 term, 1 month, 2 week, 3 day.
	 */
	static int getPeriodType(Yd_Lst_Ph_Ls_Q activity) {
		return activity.periodType;
	}

	static PopupWindow getPhotoPopup(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuPopup;
	}

    static ImageView getPreviewImage(Yd_Lst_Ph_Ls_Q activity) {
        return activity.closeButton;
    }

	static RefreshListView getRankListView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listView;
	}

	static int getRankScope(Yd_Lst_Ph_Ls_Q activity) {
		return activity.categoryIndex;
	}

	static TextView getRankText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateText;
	}

	static int getRelationFlag(Yd_Lst_Ph_Ls_Q activity) {
		return activity.relationFlag;
	}

	static ImageView getRelationImage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.friendRelationImage;
	}

    static SecretUtil getSecretUtil(Yd_Lst_Ph_Ls_Q activity) {
        return activity.secretUtil;
    }

	/**
	 * Row position from the latest row message.
	 */
	static int getSelectedPosition(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedIndex;
	}

	static int getSelectedYearIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearOptionIndex;
	}

	/**
	 * Token stored by case 501 or 502.
	 */
	static String getServiceToken(Yd_Lst_Ph_Ls_Q activity) {
		return activity.tokenText;
	}

	static TextView getStudentButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.emptyHint;
	}

	/**
	 * Same layout as getTopItemLayout, the summary bar.
	 */
	static RelativeLayout getSummaryLayout(Yd_Lst_Ph_Ls_Q activity) {
		return activity.filterLayout;
	}

	static int getTabIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.periodType;
	}

	/**
	 * User id stored by case 33.
	 */
	static int getTargetUserId(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserId;
	}

	/**
	 * Returns relationFlag, the add-friend toggle value of 1 or 0.
	 */
	static int getTargetUserName(Yd_Lst_Ph_Ls_Q activity) {
		return activity.relationFlag;
	}

	static TextView getTermButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.sortText2;
	}

	static Adp_YxPm_A getTermClassAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendE;
	}

    static Data_Yd_Pm_Ls_Q getTermClassTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskFour;
    }

	static ArrayList<Item_Gx_YxPm> getTermClasses(Yd_Lst_Ph_Ls_Q activity) {
		return activity.topItems;
	}

	static Adp_YxPm_A getTermCollegeAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendA;
	}

    static Data_Yd_Pm_Ls_Q getTermCollegeTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listDataFour;
    }

	static ArrayList<Item_Gx_YxPm> getTermColleges(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gxItems;
	}

	/**
	 * Size of the latest term batch.
	 */
	static int getTermCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.termLoadedCount;
	}

    static ImageView getTermIndicator(Yd_Lst_Ph_Ls_Q activity) {
        return activity.searchButton;
    }

	/**
	 * Term page number (pageNoC).
	 */
	static int getTermPage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoC;
	}

    static Adp_YdPm_A_LsView getTermStudentAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterDayList;
    }

    static Data_Yd_Pm_Q getTermStudentTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.rankDataFour;
    }

    static ArrayList<Item_YdPx> getTermStudents(Yd_Lst_Ph_Ls_Q activity) {
        return activity.followList;
    }

	static int getTodayDay(Yd_Lst_Ph_Ls_Q activity) {
		return activity.todayDay;
	}

	static int getTodayMonth(Yd_Lst_Ph_Ls_Q activity) {
		return activity.todayMonth;
	}

	static int getTodayYear(Yd_Lst_Ph_Ls_Q activity) {
		return activity.todayYear;
	}

	static Data_GetTzTok getTokenTask(Yd_Lst_Ph_Ls_Q activity) {
		return activity.tokenTask;
	}

	static TextView getTopCountText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.amountText;
	}

	static TextView getTopDistanceText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.assessText;
	}

	static RelativeLayout getTopItemLayout(Yd_Lst_Ph_Ls_Q activity) {
		return activity.filterLayout;
	}

	static TextView getTopNameText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.countLabel;
	}

	static TextView getTopRankText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateText;
	}

	/**
	 * Same view as getPeriodLabel.
	 */
	static TextView getTvShare(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dateLabel2;
	}

	/**
	 * Week of year captured in onCreate.
	 */
	static int getWeek(Yd_Lst_Ph_Ls_Q activity) {
		return activity.weekIndex;
	}

	static TextView getWeekButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthButton;
	}

	static Adp_YxPm_A getWeekClassAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendG;
	}

	static Data_Yd_Pm_Ls_Q getWeekClassTask(Yd_Lst_Ph_Ls_Q activity) {
		return activity.bjListTaskTwo;
	}

	static ArrayList<Item_Gx_YxPm> getWeekClasses(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listRankB;
	}

	static Adp_YxPm_A getWeekCollegeAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.adapterFriendC;
	}

	static Data_Yd_Pm_Ls_Q getWeekCollegeTask(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dataSource;
	}

	static ArrayList<Item_Gx_YxPm> getWeekColleges(Yd_Lst_Ph_Ls_Q activity) {
		return activity.followItems;
	}

	static int getWeekCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.weekLoadedCount;
	}

	static ImageView getWeekIndicator(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthIcon;
	}

	/**
	 * Week page number (pageNoA).
	 */
	static int getWeekPage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoA;
	}

    static Adp_YdPm_A_LsView getWeekStudentAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterE;
    }

    static Data_Yd_Pm_Q getWeekStudentTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.rankDataTwo;
    }

    static ArrayList<Item_YdPx> getWeekStudents(Yd_Lst_Ph_Ls_Q activity) {
        return activity.itemsTwo;
    }

	static String getWxNoticeId(Yd_Lst_Ph_Ls_Q activity) {
		return activity.wxNoticeId;
	}

	static int getYear(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearIndex;
	}

	static TextView getYearAddButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearAddButton;
	}

	static TextView getYearLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearText;
	}

	static String[] getYearOptions(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearOptions;
	}

	static TextView getYearPrevButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearPrevButton;
	}

	static void setAvatarImage(Yd_Lst_Ph_Ls_Q activity, ImageView value) {
		activity.friendAvatarImage = value;
	}

    static void setClassDayAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendH = adapter;
    }

	static void setClassMonthAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendF = value;
	}

	static void setClassNameInput(Yd_Lst_Ph_Ls_Q activity, EditText value) {
		activity.classNameInput = value;
	}

	static void setClassNameLabel(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.friendClassText = value;
	}

    static void setClassTermAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendE = adapter;
    }

    static void setClassWeekAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendG = adapter;
    }

    static void setCollegeDayAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendD = adapter;
    }

	static void setCollegeMonthAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendB = value;
	}

	static void setCollegeNameInput(Yd_Lst_Ph_Ls_Q activity, EditText value) {
		activity.collegeNameInput = value;
	}

	static void setCollegeNameLabel(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.collegeNameLabel = value;
	}

    static void setCollegeTermAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendA = adapter;
    }

    static void setCollegeWeekAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendC = adapter;
    }

	/**
	 * Stores the picked date text in dateString.
	 */
	static void setCurrentUserId(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.dateString = value;
	}

	static void setDay(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.currentDay = value;
	}

	static void setDayClassAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendH = value;
	}

	/**
	 * Replaces the field with the given list object; an adapter built on the previous list keeps
	 * showing that list until a new adapter is set.
	 */
	static void setDayClasses(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.listRankA = list;
	}

	static void setDayCollegeAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendD = value;
	}

	static void setDayColleges(Yd_Lst_Ph_Ls_Q activity, ArrayList value) {
		activity.friendItems = value;
	}

	/**
	 * setDayCount and setDayLoadedCount write the same field.
	 */
	static void setDayCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.dayLoadedCount = value;
	}

	static void setDayLoadedCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.dayLoadedCount = value;
	}

	/**
	 * Day page number (pageNoOne).
	 */
	static void setDayPage(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoOne = pageNo;
	}

    static void setDayStudentAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterD = adapter;
    }

    static void setDayStudents(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.dayPosts = list;
    }

    static void setDialog(Yd_Lst_Ph_Ls_Q activity, AlertDialog d) {
        activity.dialog = d;
    }

	/**
	 * Writes currentDay; the date picker uses it for the picked day.
	 */
	static void setFilterMode(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.currentDay = value;
	}

	static void setFriendAvatar(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.friendAvatar = value;
	}

	static void setFriendCheckTask(Yd_Lst_Ph_Ls_Q activity, Data_PdSfHy task) {
		activity.identityCheckTask = task;
	}

	static void setFriendDialogView(Yd_Lst_Ph_Ls_Q activity, View value) {
		activity.friendDialogView = value;
	}

	/**
	 * Writes friendCollege, shown in the dialog's second input.
	 */
	static void setFriendOffice(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.friendCollege = value;
	}

	/**
	 * Writes friendClass, shown in the dialog's first input.
	 */
	static void setFriendUnit(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.friendClass = value;
	}

	static void setGraduationYear(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.graduationYear = value;
	}

	/**
	 * 1 marks a pending refresh; reply cases write 0.
	 */
	static void setLoadingState(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.loadState = value;
	}

    static void setMenuAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_MoreMenu adapter) {
        activity.moreMenuAdapter = adapter;
    }

    static void setMenuGridParams(Yd_Lst_Ph_Ls_Q activity, RelativeLayout.LayoutParams p) {
        activity.gridLayoutParams = p;
    }

	static void setMonth(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.monthIndex = index;
	}

	static void setMonthAddButton(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.monthAddButton = value;
	}

	static void setMonthClassAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendF = value;
	}

	static void setMonthClasses(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.listRankC = list;
	}

	static void setMonthCollegeAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendB = value;
	}

	static void setMonthColleges(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.fanItems = list;
	}

	static void setMonthCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.monthLoadedCount = value;
	}

	static void setMonthLabel(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.monthLabelText = value;
	}

	static void setMonthLoadedCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.monthLoadedCount = value;
	}

	/**
	 * Month page number (pageNoB).
	 */
	static void setMonthPage(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoB = pageNo;
	}

	static void setMonthPickerView(Yd_Lst_Ph_Ls_Q activity, View value) {
		activity.monthPickerView = value;
	}

	static void setMonthPrevButton(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.monthPrevButton = value;
	}

    static void setMonthStudentAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterF = adapter;
    }

	static void setMonthStudents(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.itemsThree = list;
	}

	static void setNicknameText(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.friendNameText = value;
	}

	static void setPeriodText(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.monthText = value;
	}

	/**
	 * Writes categoryIndex, which both getListType and getRankScope read.
	 */
	static void setRankScope(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.categoryIndex = index;
	}

	static void setRelationFlag(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.relationFlag = value;
	}

	static void setRelationImage(Yd_Lst_Ph_Ls_Q activity, ImageView value) {
		activity.friendRelationImage = value;
	}

	static void setReloadFlag(Yd_Lst_Ph_Ls_Q activity, boolean value) {
		activity.reloadFlag = value;
	}

	/**
	 * Same field as setReloadFlag.
	 */
	static void setReloading(Yd_Lst_Ph_Ls_Q activity, boolean value) {
		activity.reloadFlag = value;
	}

	static void setScopeName(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.classLabelText = value;
	}

	/**
	 * Writes periodType, which both getPeriodType and getTabIndex read.
	 */
	static void setSelectedPeriod(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.periodType = value;
	}

	static void setSelectedPosition(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.selectedIndex = index;
	}

	static void setSelectedUserId(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.selectedUserId = value;
	}

	/**
	 * Writes friendNickname, read by getFriendNickname and getMyName.
	 */
	static void setSelectedUserName(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.friendNickname = value;
	}

	static void setSelectedYearIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.yearOptionIndex = index;
	}

	static void setServiceToken(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.tokenText = value;
	}

	/**
	 * Writes yearIndex; the date picker uses it for the picked year.
	 */
	static void setSortMode(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.yearIndex = index;
	}

	static void setTermClassAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendE = value;
	}

    static void setTermClasses(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.topItems = list;
    }

	static void setTermCollegeAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendA = value;
	}

	/**
	 * Points the college term field at the given list, usually a loader's getLc() result.
	 */
	static void setTermColleges(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.gxItems = list;
	}

	static void setTermCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.termLoadedCount = value;
	}

	static void setTermLoadedCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.termLoadedCount = value;
	}

	/**
	 * Term page number (pageNoC).
	 */
	static void setTermPage(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoC = pageNo;
	}

    static void setTermStudentAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterDayList = adapter;
    }

    static void setTermStudents(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.followList = list;
    }

	static void setTokenTask(Yd_Lst_Ph_Ls_Q activity, Data_GetTzTok value) {
		activity.tokenTask = value;
	}

	/**
	 * Writes monthIndex; the date picker uses it for the picked month, already made 1-based.
	 */
	static void setViewMode(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.monthIndex = value;
	}

	static void setWeekClassAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendG = value;
	}

	static void setWeekClasses(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.listRankB = list;
	}

	static void setWeekCollegeAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A value) {
		activity.adapterFriendC = value;
	}

	static void setWeekColleges(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.followItems = list;
	}

	static void setWeekCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.weekLoadedCount = value;
	}

	static void setWeekLoadedCount(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.weekLoadedCount = value;
	}

	/**
	 * Week page number (pageNoA).
	 */
	static void setWeekPage(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoA = pageNo;
	}

    static void setWeekStudentAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterE = adapter;
    }

	static void setWeekStudents(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
		activity.itemsTwo = list;
	}

	/**
	 * Notification id checked for emptiness before a token fetch.
	 */
	static void setWxNoticeId(Yd_Lst_Ph_Ls_Q activity, String value) {
		activity.wxNoticeId = value;
	}

	/**
	 * Writes yearIndex, as setSortMode does.
	 */
	static void setYear(Yd_Lst_Ph_Ls_Q activity, int value) {
		activity.yearIndex = value;
	}

	static void setYearAddButton(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.yearAddButton = value;
	}

	static void setYearLabel(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.yearText = value;
	}

	static void setYearPrevButton(Yd_Lst_Ph_Ls_Q activity, TextView value) {
		activity.yearPrevButton = value;
	}
}
