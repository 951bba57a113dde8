package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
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
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;
import java.util.ArrayList;
import java.util.Calendar;

public class Yd_Lst_Ph_Ls_Q extends Activity {
    private RelativeLayout headerRoot;
    private RelativeLayout footerLayout;

    private RelativeLayout.LayoutParams gridLayoutParams;

    private ImageView ivPhoto;
    private ImageView backButton;
    private ImageView menuButton;
    private ImageView badgeView;
    private ImageView avatarView;
    private ImageView closeButton;
    private ImageView searchButton;
    private ImageView headerImage;
    private ImageView popupImage;

    private TextView authorText;
    private TextView emptyHintText;
    private TextView dateLabel;
    private TextView gradeText;
    private TextView summaryText;
    private TextView startText;
    private TextView countText;
    private TextView totalText;
    private TextView monthIcon;
    private TextView dayIcon;
    private TextView monthButton;
    private TextView collegeButton;
    private TextView classLabelText;
    private TextView gradeLabelText;
    private TextView rankNameText;
    private TextView assessText;
    private TextView countText2;
    private TextView schoolLabel;
    private TextView dateLabel2;
    private TextView titleText;
    private TextView loadingText;
    private EditText searchInput;

    private EditText etInputCode;

    private View anchorView;
    private View overlayView;
    private View emptyView;
    private View footerView;
    private AlertDialog dialog;

    private RefreshListView schoolListView;
    private GridView gridView;

    private PopupWindow moreMenuPopup;
    private PopupWindow moreMenuPopup2;

    private Adp_MoreMenu moreMenuAdapter;

    private Adp_YdPm_A_LsView adapterD;
    private Adp_YdPm_A_LsView adapterE;
    private Adp_YdPm_A_LsView adapterF;
    private Adp_YdPm_A_LsView adapterDayList;

    private Adp_YxPm_A adapterFriendA;
    private Adp_YxPm_A adapterFriendB;
    private Adp_YxPm_A adapterFriendC;
    private Adp_YxPm_A adapterFriendD;
    private Adp_YxPm_A adapterFriendE;
    private Adp_YxPm_A adapterFriendF;
    private Adp_YxPm_A adapterFriendG;
    private Adp_YxPm_A adapterFriendH;

    private Calendar calendar;
    /**
     * One helper instance is created with the activity and shared through getSecretHelper, so
     * every caller uses the same object.
     */
    private SecretUtil secretUtil = new SecretUtil();

    private Data_PdSfHy identityCheckTask;
    private Data_Yd_Pm_Q dayData;
    private Data_Yd_Pm_Q rankDataTwo;
    private Data_Yd_Pm_Q monthData;
    private Data_Yd_Pm_Q rankDataFour;
    private Data_Yd_Pm_Ls_Q bjListTaskOne;
    private Data_Yd_Pm_Ls_Q bjListTaskTwo;
    private Data_Yd_Pm_Ls_Q bjListTaskThree;
    private Data_Yd_Pm_Ls_Q bjListTaskFour;
    private Data_Yd_Pm_Ls_Q listDataFour;
    private Data_GgEdit editTask;

    private Data_Yd_Pm_Ls_Q fansData;
    private Data_Yd_Pm_Ls_Q dataSource;
    private Data_Yd_Pm_Ls_Q friendData;
    private Data_YdGz_Add followAddData;

    private ArrayList<Item_Gx_YxPm> topItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> listRankA = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> listRankB = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> listRankC = new ArrayList<>();
    private ArrayList<Item_YdPx> dayPosts = new ArrayList<>();
    private ArrayList<Item_YdPx> itemsTwo = new ArrayList<>();
    private ArrayList<Item_YdPx> itemsThree = new ArrayList<>();
    private ArrayList<Item_YdPx> followList = new ArrayList<>();

    private ArrayList<Item_Gx_YxPm> gxItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> friendItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> followItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> fanItems = new ArrayList<>();

    private int columnCount;
    private int listOffset;
    private int maxCount;
    /**
     * The tab key starts on the literal shown, so a tab is selected before the user picks one.
     */
    private String tabKey = "班级";
    /**
     * These strings start empty rather than null, so calling equals or length on them works before
     * any setter runs.
     */
    private String lastKey = "";
    private String lastValue = "";
    private String lastNote = "";
    private String filterText = "";
    private String lastUrl = "";
    private String lastCode = "";
    /**
     * This stays null until setCurrentUserId is called; readers must handle the null case.
     */
    private String currentUserId;
    /**
     * The two arrays are read by the same index, so entry i of the labels goes with entry i of the
     * icons; both hold four entries, and adding a menu item means extending both together or the
     * shorter one will throw on lookup.
     */
    private String[] menuLabels = {"跑步查阅", "Ta的主页", "飞信Ta", "加为好友"};
    private int[] menuIcons = {R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt31, R.drawable.t_gg_menu_qt38};
    /**
     * This array holds seven counters, more than the four menu entries above, so its indexes do
     * not line up one-to-one with the menu arrays.
     */
    private int[] menuCounts = {0, 0, 0, 0, 0, 0, 0};
    /**
     * Set from outside through setLoading; it is meant to stop a second load from starting while
     * one is still running.
     */
    private boolean loading;
    /**
     * The page counter starts at 1 rather than 0, so the first page is already counted as loaded
     * before any further request.
     */
    private int loadedPages = 1;
    private int pageNoB;
    private int pageNoC;
    /**
     * This also starts at 1, unlike the other paging counters, which start at 0 by default.
     */
    private int pageSizeTwo = 1;
    private int loadCount;
    private int pageIndex;
    private int lastSeenPage;
    private int emptyViewVisibility;

    // Static accessors for the activity's private state
    static ArrayList getDayPosts(Yd_Lst_Ph_Ls_Q activity) {
        return activity.dayPosts;
    }

    static void setTotalText(Yd_Lst_Ph_Ls_Q activity, TextView v) {
        activity.totalText = v;
    }

    static Adp_YxPm_A getFifthRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendE;
    }

    static PopupWindow getSharePopup(Yd_Lst_Ph_Ls_Q activity) {
        return activity.moreMenuPopup2;
    }

    /**
     * Returns gxItems, whose elements are Item_Gx_YxPm.
     */
    static ArrayList getVisitItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.gxItems;
    }

    static void setAnchorView(Yd_Lst_Ph_Ls_Q activity, View v) {
        activity.anchorView = v;
    }

    static Adp_YxPm_A getFirstRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendA;
    }

    /**
     * Returns footerLayout, not headerRoot.
     */
    static RelativeLayout getHeaderLayout(Yd_Lst_Ph_Ls_Q activity) {
        return activity.footerLayout;
    }

    /**
     * Elements are Item_Gx_YxPm; the raw ArrayList type means the compiler will not check what
     * callers put in.
     */
    static ArrayList getTopItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.topItems;
    }

    static void setEmptyView(Yd_Lst_Ph_Ls_Q activity, View v) {
        activity.emptyView = v;
    }

    /**
     * Returns adapterDayList.
     */
    static Adp_YdPm_A_LsView getTopAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterDayList;
    }

    static TextView getGradeText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.gradeText;
    }

    /**
     * Returns followList, whose elements are Item_YdPx.
     */
    static ArrayList getMonthItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.followList;
    }

    static void setAvatarView(Yd_Lst_Ph_Ls_Q activity, ImageView v) {
        activity.avatarView = v;
    }

    static Adp_YxPm_A getEighthRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendH;
    }

    static TextView getSummaryText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.summaryText;
    }

    static ArrayList getFanItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.fanItems;
    }

    /**
     * Writes the flag directly with no synchronization, so it should be called from the thread
     * that reads it.
     */
    static void setLoading(Yd_Lst_Ph_Ls_Q activity, boolean loading) {
        activity.loading = loading;
    }

    static Adp_YxPm_A getFourthRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendD;
    }

    /**
     * Returns countText2, not countText; setEndText writes countText.
     */
    static TextView getCountText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.countText2;
    }

    /**
     * Returns listRankC.
     */
    static ArrayList getYearItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankC;
    }

    static void setStartText(Yd_Lst_Ph_Ls_Q activity, TextView v) {
        activity.startText = v;
    }

    /**
     * Returns adapterF.
     */
    static Adp_YdPm_A_LsView getRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterF;
    }

    static TextView getGradeLabelText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.gradeLabelText;
    }

    /**
     * Returns itemsThree, whose elements are Item_YdPx.
     */
    static ArrayList getMonthPosts(Yd_Lst_Ph_Ls_Q activity) {
        return activity.itemsThree;
    }

    /**
     * Writes countText, which getCountText does not return.
     */
    static void setEndText(Yd_Lst_Ph_Ls_Q activity, TextView v) {
        activity.countText = v;
    }

    static Adp_YxPm_A getSeventhRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendG;
    }

    static TextView getRankNameText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.rankNameText;
    }

    static ArrayList getFollowItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.followItems;
    }

    static void setLayoutParams3(Yd_Lst_Ph_Ls_Q activity, RelativeLayout.LayoutParams p) {
        activity.gridLayoutParams = p;
    }

    static Adp_YxPm_A getThirdRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendC;
    }

    static TextView getTotalText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.totalText;
    }

    /**
     * Returns listRankB.
     */
    static ArrayList getYearPosts(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankB;
    }

    static void setLastCode(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.lastCode = s;
    }

    /**
     * Returns adapterE.
     */
    static Adp_YdPm_A_LsView getFollowAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterE;
    }

    static SecretUtil getSecretHelper(Yd_Lst_Ph_Ls_Q activity) {
        return activity.secretUtil;
    }

    /**
     * Returns itemsTwo, whose elements are Item_YdPx.
     */
    static ArrayList getWeekPosts(Yd_Lst_Ph_Ls_Q activity) {
        return activity.itemsTwo;
    }

    static void setCurrentUserId(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.currentUserId = s;
    }

    static Adp_YxPm_A getSixthRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendF;
    }

    static View getAnchorView(Yd_Lst_Ph_Ls_Q activity) {
        return activity.anchorView;
    }

    static ArrayList getFriendItems(Yd_Lst_Ph_Ls_Q activity) {
        return activity.friendItems;
    }

    static void setTabKey(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.tabKey = s;
    }

    static Adp_YxPm_A getSecondRankAdapter(Yd_Lst_Ph_Ls_Q activity) {
        return activity.adapterFriendB;
    }

    static View getOverlayView(Yd_Lst_Ph_Ls_Q activity) {
        return activity.overlayView;
    }

    static ArrayList getListRankA(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listRankA;
    }

    static void setLastKey(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.lastKey = s;
    }

    static Data_PdSfHy getIdentityCheckTask(Yd_Lst_Ph_Ls_Q activity) {
        return activity.identityCheckTask;
    }

    static View getEmptyView(Yd_Lst_Ph_Ls_Q activity) {
        return activity.emptyView;
    }

    static void setDialog(Yd_Lst_Ph_Ls_Q activity, AlertDialog d) {
        activity.dialog = d;
    }

    static void setFilterText(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.filterText = s;
    }

    static Data_Yd_Pm_Q getDayData(Yd_Lst_Ph_Ls_Q activity) {
        return activity.dayData;
    }

    static Handler getMessageHandler(Yd_Lst_Ph_Ls_Q activity) {
        return activity.messageHandler;
    }

    static void setMoreMenuAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_MoreMenu adapter) {
        activity.moreMenuAdapter = adapter;
    }

    static void setLastNote(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.lastNote = s;
    }

    static Data_Yd_Pm_Ls_Q getListDataFour(Yd_Lst_Ph_Ls_Q activity) {
        return activity.listDataFour;
    }

    static ImageView getBackButton(Yd_Lst_Ph_Ls_Q activity) {
        return activity.backButton;
    }

    static void setAdapterD(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterD = adapter;
    }

    static void setLastValue(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.lastValue = s;
    }

    static Data_Yd_Pm_Ls_Q getBjListTaskOne(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskOne;
    }

    static ImageView getBadgeView(Yd_Lst_Ph_Ls_Q activity) {
        return activity.badgeView;
    }

    /**
     * The eight Adp_YxPm_A fields are paired with ordinal accessors: First through Eighth map to
     * adapterFriendA through adapterFriendH in order.
     */
    static void setFifthRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendE = adapter;
    }

    static void setLastUrl(Yd_Lst_Ph_Ls_Q activity, String s) {
        activity.lastUrl = s;
    }

    static Data_Yd_Pm_Q getRankDataFour(Yd_Lst_Ph_Ls_Q activity) {
        return activity.rankDataFour;
    }

    static ImageView getMenuButton(Yd_Lst_Ph_Ls_Q activity) {
        return activity.menuButton;
    }

    static void setFirstRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendA = adapter;
    }

    static void setSearchInput(Yd_Lst_Ph_Ls_Q activity, EditText text) {
        activity.searchInput = text;
    }

    static Data_Yd_Pm_Ls_Q getFriendData(Yd_Lst_Ph_Ls_Q activity) {
        return activity.friendData;
    }

    static ImageView getAvatarView(Yd_Lst_Ph_Ls_Q activity) {
        return activity.avatarView;
    }

    /**
     * Sets adapterDayList, the field that getTopAdapter returns.
     */
    static void setTopAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterDayList = adapter;
    }

    static void setAuthorText(Yd_Lst_Ph_Ls_Q activity, TextView v) {
        activity.authorText = v;
    }

    static Data_Yd_Pm_Ls_Q getBjListTaskFour(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskFour;
    }

    /**
     * Returns ivPhoto.
     */
    static ImageView getPhotoButton(Yd_Lst_Ph_Ls_Q activity) {
        return activity.ivPhoto;
    }

    static void setEighthRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendH = adapter;
    }

    static void setInputCode(Yd_Lst_Ph_Ls_Q activity, EditText text) {
        activity.etInputCode = text;
    }

    static Data_Yd_Pm_Q getMonthData(Yd_Lst_Ph_Ls_Q activity) {
        return activity.monthData;
    }

    static ImageView getCloseButton(Yd_Lst_Ph_Ls_Q activity) {
        return activity.closeButton;
    }

    static void setFourthRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendD = adapter;
    }

    static void setHeaderImage(Yd_Lst_Ph_Ls_Q activity, ImageView v) {
        activity.headerImage = v;
    }

    static Data_Yd_Pm_Ls_Q getDataSource(Yd_Lst_Ph_Ls_Q activity) {
        return activity.dataSource;
    }

    static ImageView getSearchButton(Yd_Lst_Ph_Ls_Q activity) {
        return activity.searchButton;
    }

    /**
     * Sets adapterF, the field that getRankAdapter returns.
     */
    static void setRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterF = adapter;
    }

    /**
     * Replaces the list reference instead of filling the old list. Any adapter still holding the
     * old list keeps showing it until it is given the new one. The raw parameter type lets a list
     * of the wrong element type through, and the error only shows when an element is read.
     */
    static void setDayPosts(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.dayPosts = list;
    }

    static Data_Yd_Pm_Ls_Q getBjListTaskThree(Yd_Lst_Ph_Ls_Q activity) {
        return activity.bjListTaskThree;
    }

    static TextView getStartText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.startText;
    }

    static void setSeventhRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendG = adapter;
    }

    /**
     * Replaces gxItems the same way; holders of the previous list keep the old contents.
     */
    static void setVisitItems(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.gxItems = list;
    }

    static Data_Yd_Pm_Q getRankDataTwo(Yd_Lst_Ph_Ls_Q activity) {
        return activity.rankDataTwo;
    }

    static TextView getClassLabelText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.classLabelText;
    }

    static void setThirdRankAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YxPm_A adapter) {
        activity.adapterFriendC = adapter;
    }

    /**
     * Replaces topItems; holders of the previous list keep the old contents.
     */
    static void setTopItems(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.topItems = list;
    }

    static Data_Yd_Pm_Ls_Q getFansData(Yd_Lst_Ph_Ls_Q activity) {
        return activity.fansData;
    }

    static TextView getEmptyHintText(Yd_Lst_Ph_Ls_Q activity) {
        return activity.emptyHintText;
    }

    /**
     * Sets adapterE, the field that getFollowAdapter returns.
     */
    static void setFollowAdapter(Yd_Lst_Ph_Ls_Q activity, Adp_YdPm_A_LsView adapter) {
        activity.adapterE = adapter;
    }

    /**
     * Replaces followList; holders of the previous list keep the old contents.
     */
    static void setMonthItems(Yd_Lst_Ph_Ls_Q activity, ArrayList list) {
        activity.followList = list;
    }
}
