package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import java.util.ArrayList;

/**
 * 排行榜页面
 */
public class Yd_Lst_Ph_Ls_Q extends Activity {
	private RelativeLayout filterLayout;
	private View emptyView;
	private TextView filterText;
	private TextView dialogTitleText;
	private TextView monthFilterText;
	private ImageView codeImage;
	private TextView startTimeText;
	private EditText searchInput;
	private TextView endTimeText;
	private EditText codeInput;
	private String schoolId;
	private TextView confirmButton;
	private String schoolName;
	private TextView cancelButton;
	private String collegeId;
	private ImageView closeButton;
	private String collegeName;
	private String classId;
	private String className;
	private Adp_YdPm_A_LsView sportRankAdapterA;
	private String gradeId;
	private Adp_YdPm_A_LsView sportRankAdapterB;
	private String gradeName;
	private Adp_YdPm_A_LsView sportRankAdapterC;
	private String startDate;
	private Adp_YdPm_A_LsView sportRankAdapterD;
	private String endDate;
	private Adp_YxPm_A topRankAdapterA;
	private String sportType;
	private Data_GetTzTok tokenData;// 返回最新的令牌
	private Adp_YxPm_A topRankAdapterB;
	private String sortOrder;
	private Adp_YxPm_A topRankAdapterC;
	private String periodType;
	private Adp_YxPm_A topRankAdapterD;
	private String rankScope;
	private Adp_YxPm_A topRankAdapterE;
	private String keyword;
	private Adp_YxPm_A topRankAdapterF;
	private String yearText;
	private Adp_YxPm_A topRankAdapterG;
	private String monthText;
	private Adp_YxPm_A topRankAdapterH;
	private String dayText;
	private ImageView backButton;
	private Context context;
	private ImageView moreButton;
	private TextView yearFilterText;
	private TextView titleText;
	private int listOffset;
	private TextView schoolLabel;
	private int loadedPages;
	private TextView collegeButton;
	private int loadedTabIndex;
	private TextView classButton;
	private int loadCount;
	private AlertDialog dialog;
	private String accessToken;
	private int filterMode; // 筛选
	private PopupWindow moreMenuPopup;
	private RefreshListView listView;
	private TextView dayTab;
	private TextView weekTab;
	private ImageView photoImage;
	private TextView monthTab;
	private TextView yearTab;
	private TextView totalTab;
	private int rankType;
	private Data_Yd_Pm_Ls_Q dataSource;
	private int columnCount;
	private int gridWidth;
	private GridView gridView;
	private int maxCount;
	private TextView rankNoText;
	private Adp_MoreMenu moreMenuAdapter;// 弹出菜单适配器
	private TextView distanceText;
	private RelativeLayout.LayoutParams gridLayoutParams;
	private TextView countText;
	private TextView unitText;
	private Data_PdSfHy identityCheckTask;// 判断身份
	private ArrayList<Item_Gx_YxPm> listRankA = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankB = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> listRankC = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_YdPx> dayPosts = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsTwo = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> itemsThree = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> followList = new ArrayList<Item_YdPx>();
	private ArrayList<Item_Gx_YxPm> friendItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> followItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> fanItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> gxItems = new ArrayList<Item_Gx_YxPm>();

	private int yearIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int typeIndex = 0;

	/**
	 * All page counters start at 1, so the first request asks for page 1 rather than page 0.
	 */
	private int pageNoOne = 1;
	private int pageNoA = 1;
	private int pageNoB = 1;
	private int pageNoC = 1;

	private int selectedIndex = 0;
	private int categoryIndex = 0;
	private int selectedDay = 0;
	/**
	 * Index 0 is the "全部" entry and the rest are year strings. yearOptionIndex starts at 0, so the
	 * page opens on the unfiltered choice. A new year has to be appended here to become
	 * selectable.
	 */
	private String[] yearOptions = new String[] { "全部", "2019", "2020", "2021",
	"2022"};
	private int yearOptionIndex = 0;

	/**
	 * menuLabels and menuIcons are parallel arrays of four entries. A label and its icon share an
	 * index, so both must be reordered or extended together.
	 */
	private String[] menuLabels =
{"跑步查阅", "Ta的主页", "飞信Ta", "加为好友"};
	private int[] menuIcons =
{R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt31, R.drawable.t_gg_menu_qt38};
	/**
	 * This array has seven slots, independent of the four menu entries above. The count for a slot
	 * is read by index through getMenuCounts.
	 */
	private int[] menuCounts =
{0, 0, 0, 0, 0, 0, 0};

	private int currentPage = 1;
	private int currentTab = 0;
	/**
	 * The selected-user fields start as empty strings, so their getters return non-null values
	 * until something else assigns them.
	 */
	private String selectedUserId = "";
	private String selectedUserName = "";
	private String selectedUserNick = "";
	private String selectedUserPhoto = "";
	private String selectedUserSchool = "";
	private String selectedUserClass = "";

	/**
	 * Only the superclass teardown runs here. No dialog, popup or list held in fields is released
	 * explicitly.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 状态栏全透明
	 */
	protected void setStatusBarFullTransparent() {
		// Each branch needs its own API level. Below 19 nothing is changed and the status bar
		// keeps its default look.
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 21) { //21表示5.0
			// Clearing the translucent flag comes first. On 21 and above it would otherwise
			// overlay its own tint, and the transparent color set below would not show.
			Window window = this.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the status bar. The
			// layout does not jump when the bar's visibility changes, so top views need their own
			// padding.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor only takes effect while this flag is set, so it must be added
			// before the color call.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (sdkInt >= 19) { //19表示4.4
			// On 19 and 20 only the translucent flag is available, so the bar gets a system tint
			// rather than full transparency.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * These static methods let code outside this class read and write its private fields and call
	 * its private methods. They do no copying or checking, so a returned view, array or list is
	 * the live object held by this activity.
	 */
	static Data_Yd_Pm_Ls_Q getDataSource(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dataSource;
	}

	static TextView getFilterText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.filterText;
	}

	static void setTopRankAdapterF(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
		activity.topRankAdapterF = adapter;
	}

	/**
	 * Setters like this one replace the list reference rather than clearing the existing list.
	 * Anything still holding the old list keeps seeing the old contents.
	 */
	static void setGxItems(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.gxItems = list;
	}

	static Data_GetTzTok getTokenData(Yd_Lst_Ph_Ls_Q activity) {
		return activity.tokenData;
	}

	static TextView getEndTimeText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.endTimeText;
	}

	static void setTopRankAdapterB(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
		activity.topRankAdapterB = adapter;
	}

	static void setListRankC(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.listRankC = list;
	}

	static GridView getGridView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gridView;
	}

	static TextView getStartTimeText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.startTimeText;
	}

	static void setIdentityCheckTask(Yd_Lst_Ph_Ls_Q activity, Data_PdSfHy task) {
		activity.identityCheckTask = task;
	}

	static void setItemsThree(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_YdPx> list) {
		activity.itemsThree = list;
	}

	static int getLoadCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.loadCount;
	}

	static TextView getTitleText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.titleText;
	}

	static void setTokenData(Yd_Lst_Ph_Ls_Q activity, Data_GetTzTok tok) {
		activity.tokenData = tok;
	}

	static void setFanItems(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.fanItems = list;
	}

	static int getGridWidth(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gridWidth;
	}

	static TextView getRankNoText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.rankNoText;
	}

	static void setLoadCount(Yd_Lst_Ph_Ls_Q activity, int loadCount) {
		activity.loadCount = loadCount;
	}

	static void setListRankB(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.listRankB = list;
	}

	static int getLoadedTabIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.loadedTabIndex;
	}

	static TextView getCountText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.countText;
	}

	static void setLoadedTabIndex(Yd_Lst_Ph_Ls_Q activity, int loadedTabIndex) {
		activity.loadedTabIndex = loadedTabIndex;
	}

	static void setItemsTwo(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_YdPx> list) {
		activity.itemsTwo = list;
	}

	static int getCurrentTab(Yd_Lst_Ph_Ls_Q activity) {
		return activity.currentTab;
	}

	static TextView getYearFilterText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearFilterText;
	}

	static void setCurrentTab(Yd_Lst_Ph_Ls_Q activity, int tab) {
		activity.currentTab = tab;
	}

	static void setFollowItems(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.followItems = list;
	}

	/**
	 * The array itself is returned. Writing into it changes the icons this activity uses from then
	 * on.
	 */
	static int[] getMenuIcons(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuIcons;
	}

	static TextView getUnitText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.unitText;
	}

	static void setLoadedPages(Yd_Lst_Ph_Ls_Q activity, int loadedPages) {
		activity.loadedPages = loadedPages;
	}

	static void setListRankA(Yd_Lst_Ph_Ls_Q activity, ArrayList<Item_Gx_YxPm> list) {
		activity.listRankA = list;
	}

	/**
	 * The array itself is returned, so callers can update the counts in place.
	 */
	static int[] getMenuCounts(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuCounts;
	}

	static TextView getDistanceText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.distanceText;
	}

	static void setPageNoOne(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoOne = pageNo;
	}

	/**
	 * This forwards both arguments unchanged to loadRankData.
	 */
	static void callLoadRankData(Yd_Lst_Ph_Ls_Q activity, int first, int second) {
		activity.loadRankData(first, second);
	}

	static ImageView getPhotoImage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.photoImage;
	}

	static TextView getClassButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.classButton;
	}

	static void setPageNoC(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoC = pageNo;
	}

	/**
	 * This forwards to refreshList with no extra state changes.
	 */
	static void callRefreshList(Yd_Lst_Ph_Ls_Q activity) {
		activity.refreshList();
	}

	static int getColumnCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.columnCount;
	}

	static TextView getCollegeButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.collegeButton;
	}

	static void setPageNoB(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoB = pageNo;
	}

	/**
	 * This forwards to updateFilterViews. It is meant to be called after the filter fields above
	 * have been changed, so the views show the new values.
	 */
	static void callUpdateFilterViews(Yd_Lst_Ph_Ls_Q activity) {
		activity.updateFilterViews();
	}

	static int getLoadedPages(Yd_Lst_Ph_Ls_Q activity) {
		return activity.loadedPages;
	}

	static TextView getCancelButton(Yd_Lst_Ph_Ls_Q activity) {
		return activity.cancelButton;
	}

	static void setPageNoA(Yd_Lst_Ph_Ls_Q activity, int pageNo) {
		activity.pageNoA = pageNo;
	}

	/**
	 * This passes the url and target view straight to loadImage.
	 */
	static void callLoadImage(Yd_Lst_Ph_Ls_Q activity, String url, ImageView view) {
		activity.loadImage(url, view);
	}

	static int getPageNoOne(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoOne;
	}

	static TextView getSchoolLabel(Yd_Lst_Ph_Ls_Q activity) {
		return activity.schoolLabel;
	}

	static void setSelectedIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.selectedIndex = index;
	}

	static int getPageNoC(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoC;
	}

	static RelativeLayout.LayoutParams getGridLayoutParams(Yd_Lst_Ph_Ls_Q activity) {
		return activity.gridLayoutParams;
	}

	static void setFilterMode(Yd_Lst_Ph_Ls_Q activity, int filterMode) {
		activity.filterMode = filterMode;
	}

	static int getPageNoB(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoB;
	}

	static PopupWindow getMoreMenuPopup(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuPopup;
	}

	static void setCategoryIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.categoryIndex = index;
	}

	static int getPageNoA(Yd_Lst_Ph_Ls_Q activity) {
		return activity.pageNoA;
	}

	static String getSelectedUserSchool(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserSchool;
	}

	static void setYearOptionIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.yearOptionIndex = index;
	}

	static int getSelectedIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedIndex;
	}

	/**
	 * The array itself is returned. Changing an entry changes the label at that menu position.
	 */
	static String[] getMenuLabels(Yd_Lst_Ph_Ls_Q activity) {
		return activity.menuLabels;
	}

	static void setYearIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.yearIndex = index;
	}

	static int getFilterMode(Yd_Lst_Ph_Ls_Q activity) {
		return activity.filterMode;
	}

	static String getAccessToken(Yd_Lst_Ph_Ls_Q activity) {
		return activity.accessToken;
	}

	static void setTypeIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.typeIndex = index;
	}

	static int getCategoryIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.categoryIndex;
	}

	static String getSelectedUserId(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserId;
	}

	static void setDayIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.dayIndex = index;
	}

	static int getYearIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearIndex;
	}

	static String getSelectedUserPhoto(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserPhoto;
	}

	static void setMonthIndex(Yd_Lst_Ph_Ls_Q activity, int index) {
		activity.monthIndex = index;
	}

	static int getTypeIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.typeIndex;
	}

	static String getSelectedUserNick(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserNick;
	}

	static void setSelectedDay(Yd_Lst_Ph_Ls_Q activity, int day) {
		activity.selectedDay = day;
	}

	static int getDayIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dayIndex;
	}

	static String getSelectedUserName(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserName;
	}

	static void setCurrentPage(Yd_Lst_Ph_Ls_Q activity, int page) {
		activity.currentPage = page;
	}

	static int getMonthIndex(Yd_Lst_Ph_Ls_Q activity) {
		return activity.monthIndex;
	}

	static String getSelectedUserClass(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedUserClass;
	}

	static void setListOffset(Yd_Lst_Ph_Ls_Q activity, int listOffset) {
		activity.listOffset = listOffset;
	}

	static int getSelectedDay(Yd_Lst_Ph_Ls_Q activity) {
		return activity.selectedDay;
	}

	/**
	 * The array itself is returned, and changes to it alter the year choices shown from then on.
	 */
	static String[] getYearOptions(Yd_Lst_Ph_Ls_Q activity) {
		return activity.yearOptions;
	}

	static void setWeekTab(Yd_Lst_Ph_Ls_Q activity, TextView tab) {
		activity.weekTab = tab;
	}

	static int getMaxCount(Yd_Lst_Ph_Ls_Q activity) {
		return activity.maxCount;
	}

	static EditText getSearchInput(Yd_Lst_Ph_Ls_Q activity) {
		return activity.searchInput;
	}

	static void setYearTab(Yd_Lst_Ph_Ls_Q activity, TextView tab) {
		activity.yearTab = tab;
	}

	static int getCurrentPage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.currentPage;
	}

	static TextView getDialogTitleText(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dialogTitleText;
	}

	static void setTotalTab(Yd_Lst_Ph_Ls_Q activity, TextView tab) {
		activity.totalTab = tab;
	}

	static AlertDialog getDialog(Yd_Lst_Ph_Ls_Q activity) {
		return activity.dialog;
	}

	static int getRankType(Yd_Lst_Ph_Ls_Q activity) {
		return activity.rankType;
	}

	static EditText getCodeInput(Yd_Lst_Ph_Ls_Q activity) {
		return activity.codeInput;
	}

	static void setDayTab(Yd_Lst_Ph_Ls_Q activity, TextView tab) {
		activity.dayTab = tab;
	}

	static Adp_MoreMenu getMoreMenuAdapter(Yd_Lst_Ph_Ls_Q activity) {
		return activity.moreMenuAdapter;
	}

	static int getListOffset(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listOffset;
	}

	static ImageView getCodeImage(Yd_Lst_Ph_Ls_Q activity) {
		return activity.codeImage;
	}

	static void setMonthTab(Yd_Lst_Ph_Ls_Q activity, TextView tab) {
		activity.monthTab = tab;
	}

	static Adp_YdPm_A_LsView getSportRankAdapterA(Yd_Lst_Ph_Ls_Q activity) {
		return activity.sportRankAdapterA;
	}

	static RefreshListView getListView(Yd_Lst_Ph_Ls_Q activity) {
		return activity.listView;
	}
}
