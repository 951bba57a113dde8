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

/**
 * Ranking-list screen. Other classes in the package read and replace its private state only
 * through the static accessors below, each taking the instance as its first argument.
 */
public class Yd_Lst_Ph_Ls_Jb extends Activity {
    private RelativeLayout emptyLayout;
    private EditText inputOne;
    private EditText inputTwo;
    private TextView tipText;
    private TextView tipTextTwo;
    private ImageView editImage;
    private Adp_YdPm_A dayPmAdapter;
    private Adp_YdPm_A weekPmAdapter;
    private Adp_YdPm_A monthPmAdapter;
    private Adp_YdPm_A collegePmAdapter;
    private Adp_YxPm_A dayYxAdapter;
    private Adp_YxPm_A weekYxAdapter;
    private Adp_YxPm_A monthYxAdapter;
    private Adp_YxPm_A collegeYxAdapter;
    private Adp_YxPm_A dayClassYxAdapter;
    private Adp_YxPm_A weekClassYxAdapter;
    private Adp_YxPm_A monthClassYxAdapter;
    private Adp_YxPm_A collegeClassYxAdapter;
    private ImageView backButton;
    private int rankType;
    private int gradeCount;
    private TextView titleText;
    private Calendar calendar;
    private TextView actionText;
    private String dateString;
    private TextView subtitleText;
    private boolean isLoading;
    private ImageView coverImage;
    private TextView dateText;
    private int classCount;
    private TextView countText;
    private ImageView dayIcon;
    private AlertDialog dialog;
    private PopupWindow sharePopup;
    private ImageView weekIcon;
    private View shareView;
    private ImageView monthIcon;
    private int departmentCount;
    private ImageView shareIcon;
    private ImageView collegeIcon;
    private View headerView;
    private RelativeLayout headerLayout;
    private RefreshListView listView;

    //引入底部工具栏布局
    private TextView tabOneText;
    private TextView tabTwoText;
    private Data_Yd_Pm_Jb dayPmData;
    private TextView tabThreeText;
    private Data_Yd_Pm_Jb weekPmData;
    private TextView tabFourText;
    private View moreView;
    private Data_Yd_Pm_Jb monthPmData;
    private TextView tabFiveText;
    private PopupWindow morePopup;
    private Data_Yd_Pm_Jb collegePmData;
    private TextView tabSixText;
    private GridView moreGrid;
    private Data_Yd_Pm_Ls_Jb dayLsData;
    private int currentYear;
    private TextView moreTitle;
    private Data_Yd_Pm_Ls_Jb weekLsData;
    private int currentMonth;
    private Adp_MoreMenu moreMenuAdapter;
    private Data_Yd_Pm_Ls_Jb monthLsData;
    private int currentDay;
    private RelativeLayout.LayoutParams layoutParams;
    private Data_Yd_Pm_Ls_Jb collegeLsData;
    private int currentWeek;
    private Data_GgEdit editData;
    private Data_Yd_Pm_Ls_Jb dayClassLsData;
    private TextView dayLabel;
    private Data_YdGz_Add addData;
    private Data_Yd_Pm_Ls_Jb weekClassLsData;
    private TextView weekLabel;
    private Data_PdSfHy memberData;
    private Data_Yd_Pm_Ls_Jb monthClassLsData;
    private TextView monthLabel;
    private View editView;
    private Data_Yd_Pm_Ls_Jb collegeClassLsData;
    private TextView collegeLabel;
    private TextView nameText;
    private RelativeLayout bodyLayout;
    private ImageView headerImage;

    //初始化SecretUtil类的对象
    private SecretUtil secretUtil = new SecretUtil();

    private ArrayList<Item_Gx_YxPm> dayYxItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> weekYxItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> monthYxItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> collegeYxItems = new ArrayList<>();
    private ArrayList<Item_YdPx> dayPxItems = new ArrayList<>();
    private ArrayList<Item_YdPx> weekPxItems = new ArrayList<>();
    private ArrayList<Item_YdPx> monthPxItems = new ArrayList<>();
    private ArrayList<Item_YdPx> collegePxItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> dayClassItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> weekClassItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> monthClassItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> collegeClassItems = new ArrayList<>();
    /**
     * Paging starts at 1, not 0, and there are separate counters for class and college lists.
     * Resetting a list for a fresh load should put its counter back to 1.
     */
    private int pageNumber = 1;
    private int classPage = 1;
    private int collegePage = 1;
    /**
     * Default label until setClassLabel replaces it.
     */
    private String classLabel = "班级";

    //更多菜单的选项文字及数量
    private String[] moreItemLabels = {"Ta的主页", "计步查阅", "飞信Ta", "关注Ta",
            "加为好友", "赠送礼物", "喜欢Ta"};
    /**
     * Parallel to moreItemLabels: index i holds the count for label i, so both arrays must keep
     * the same length (seven) and order. Adding a menu option means adding a zero here too.
     */
    private int[] moreItemCounts = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Text fields start as empty strings rather than null, so they can be concatenated or set on
     * views before any setter runs.
     */
    private String name = "";
    private String imageUrl = "";
    private String secondaryText = "";
    private String thirdText = "";
    private String fourthText = "";
    private String fifthText = "";

    // 以下静态方法供其他类读写本类的私有成员
    static int getRankType(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.rankType;
    }

    /**
     * Returns the live list, not a copy. Clearing or adding through the result changes what this
     * screen holds.
     */
    static ArrayList getDayPxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayPxItems;
    }

    static void setTabFourText(Yd_Lst_Ph_Ls_Jb jb, TextView tabFourText) {
        jb.tabFourText = tabFourText;
    }

    static Adp_YxPm_A getDayClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassYxAdapter;
    }

    static RefreshListView getListView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.listView;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getDayClassItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassItems;
    }

    /**
     * Stores the view reference only; it is not added to the list here.
     */
    static void setHeaderView(Yd_Lst_Ph_Ls_Jb jb, View headerView) {
        jb.headerView = headerView;
    }

    static Adp_YxPm_A getDayYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayYxAdapter;
    }

    static PopupWindow getMorePopup(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.morePopup;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getDayYxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayYxItems;
    }

    /**
     * Stores the view reference only.
     */
    static void setEditView(Yd_Lst_Ph_Ls_Jb jb, View editView) {
        jb.editView = editView;
    }

    static Adp_YdPm_A getCollegePmAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegePmAdapter;
    }

    static RelativeLayout getBodyLayout(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.bodyLayout;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getCollegePxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegePxItems;
    }

    static void setEditImage(Yd_Lst_Ph_Ls_Jb jb, ImageView view) {
        jb.editImage = view;
    }

    static Adp_YxPm_A getCollegeClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassYxAdapter;
    }

    static RelativeLayout getEmptyLayout(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.emptyLayout;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getCollegeClassItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassItems;
    }

    /**
     * Loading flag, set from outside so a caller can mark a request in flight and clear it when
     * the response arrives.
     */
    static void setLoading(Yd_Lst_Ph_Ls_Jb jb, boolean isLoading) {
        jb.isLoading = isLoading;
    }

    static Adp_YxPm_A getCollegeYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeYxAdapter;
    }

    static TextView getTabTwoText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabTwoText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getCollegeYxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeYxItems;
    }

    static void setTipText(Yd_Lst_Ph_Ls_Jb jb, TextView view) {
        jb.tipText = view;
    }

    static Adp_YdPm_A getMonthPmAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthPmAdapter;
    }

    static TextView getTabFiveText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabFiveText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getMonthPxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthPxItems;
    }

    static void setTipTextTwo(Yd_Lst_Ph_Ls_Jb jb, TextView view) {
        jb.tipTextTwo = view;
    }

    static Adp_YxPm_A getMonthClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassYxAdapter;
    }

    static TextView getTabSixText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabSixText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getMonthClassItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassItems;
    }

    /**
     * Shared layout params. The same object is used wherever it is applied, so changing it later
     * affects all those views.
     */
    static void setItemLayoutParams(Yd_Lst_Ph_Ls_Jb jb, RelativeLayout.LayoutParams layoutParams) {
        jb.layoutParams = layoutParams;
    }

    static Adp_YxPm_A getMonthYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthYxAdapter;
    }

    static TextView getTabOneText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabOneText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getMonthYxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthYxItems;
    }

    /**
     * Plain assignment; null is accepted and replaces the empty default.
     */
    static void setFourthText(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.fourthText = s;
    }

    static Adp_YdPm_A getWeekPmAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekPmAdapter;
    }

    static TextView getTabThreeText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabThreeText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getWeekPxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekPxItems;
    }

    /**
     * Stored as given. No format check is made here.
     */
    static void setDateString(Yd_Lst_Ph_Ls_Jb jb, String dateString) {
        jb.dateString = dateString;
    }

    static Adp_YxPm_A getWeekClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekClassYxAdapter;
    }

    static TextView getTabFourText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tabFourText;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getWeekClassItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekClassItems;
    }

    static void setClassLabel(Yd_Lst_Ph_Ls_Jb jb, String classLabel) {
        jb.classLabel = classLabel;
    }

    static Adp_YxPm_A getWeekYxAdapter(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekYxAdapter;
    }

    /**
     * Shared instance created with the activity. Callers get the same object every time.
     */
    static SecretUtil getSecretUtil(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.secretUtil;
    }

    /**
     * Live list, not a copy.
     */
    static ArrayList getWeekYxItems(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekYxItems;
    }

    /**
     * Plain assignment; null is accepted and replaces the empty default.
     */
    static void setName(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.name = s;
    }

    static Data_YdGz_Add getAddData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.addData;
    }

    static View getHeaderView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.headerView;
    }

    /**
     * Keeps the dialog so it can later be dismissed through this field. The previous one is not
     * closed here.
     */
    static void setDialog(Yd_Lst_Ph_Ls_Jb jb, AlertDialog dialog) {
        jb.dialog = dialog;
    }

    /**
     * Plain assignment; null is accepted.
     */
    static void setThirdText(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.thirdText = s;
    }

    static Data_PdSfHy getMemberData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.memberData;
    }

    static View getMoreView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.moreView;
    }

    /**
     * Stores the adapter only; it is not attached to moreGrid here.
     */
    static void setMoreMenuAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_MoreMenu moreMenuAdapter) {
        jb.moreMenuAdapter = moreMenuAdapter;
    }

    /**
     * Plain assignment; null is accepted.
     */
    static void setSecondaryText(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.secondaryText = s;
    }

    static Data_Yd_Pm_Jb getDayPmData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayPmData;
    }

    static View getEditView(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.editView;
    }

    /**
     * Replaces the adapter reference only. Attaching it to listView is left to the caller.
     */
    static void setDayPmAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.dayPmAdapter = adapter;
    }

    /**
     * Plain assignment; null is accepted.
     */
    static void setImageUrl(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.imageUrl = s;
    }

    static Data_Yd_Pm_Ls_Jb getDayClassLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayClassLsData;
    }

    static Handler getHandler(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.handler;
    }

    /**
     * Replaces the adapter reference only. The list view is not updated here.
     */
    static void setDayClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.dayClassYxAdapter = adapter;
    }

    /**
     * Plain assignment; null is accepted.
     */
    static void setFifthText(Yd_Lst_Ph_Ls_Jb jb, String s) {
        jb.fifthText = s;
    }

    static Data_Yd_Pm_Ls_Jb getDayLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayLsData;
    }

    static ImageView getBackButton(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.backButton;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setDayYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.dayYxAdapter = adapter;
    }

    static void setInputOne(Yd_Lst_Ph_Ls_Jb jb, EditText text) {
        jb.inputOne = text;
    }

    static Data_Yd_Pm_Jb getCollegePmData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegePmData;
    }

    static ImageView getCoverImage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.coverImage;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setCollegePmAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.collegePmAdapter = adapter;
    }

    static void setNameText(Yd_Lst_Ph_Ls_Jb jb, TextView nameText) {
        jb.nameText = nameText;
    }

    static Data_Yd_Pm_Ls_Jb getCollegeClassLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeClassLsData;
    }

    static ImageView getDayIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.dayIcon;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setCollegeClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.collegeClassYxAdapter = adapter;
    }

    static void setInputTwo(Yd_Lst_Ph_Ls_Jb jb, EditText text) {
        jb.inputTwo = text;
    }

    static Data_Yd_Pm_Ls_Jb getCollegeLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeLsData;
    }

    static ImageView getEditImage(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.editImage;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setCollegeYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.collegeYxAdapter = adapter;
    }

    static void setHeaderImage(Yd_Lst_Ph_Ls_Jb jb, ImageView headerImage) {
        jb.headerImage = headerImage;
    }

    static Data_Yd_Pm_Jb getMonthPmData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthPmData;
    }

    static ImageView getCollegeIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.collegeIcon;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setMonthPmAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.monthPmAdapter = adapter;
    }

    /**
     * Replaces the list reference itself. Anything still holding the previous list, such as an
     * adapter built on it, keeps showing the old contents unless it is rebuilt or given the new
     * list. The raw ArrayList type means elements that are not Item_YdPx are accepted here and
     * only fail when read.
     */
    static void setDayPxItems(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.dayPxItems = list;
    }

    static Data_Yd_Pm_Ls_Jb getMonthClassLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthClassLsData;
    }

    static ImageView getMonthIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthIcon;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setMonthClassYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.monthClassYxAdapter = adapter;
    }

    /**
     * Same as setDayPxItems: swaps the reference, and element type is not checked for
     * Item_Gx_YxPm.
     */
    static void setDayClassItems(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.dayClassItems = list;
    }

    static Data_Yd_Pm_Ls_Jb getMonthLsData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.monthLsData;
    }

    static ImageView getWeekIcon(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekIcon;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setMonthYxAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YxPm_A adapter) {
        jb.monthYxAdapter = adapter;
    }

    /**
     * Swaps the reference; earlier holders keep the old list.
     */
    static void setDayYxItems(Yd_Lst_Ph_Ls_Jb jb, ArrayList dayYxItems) {
        jb.dayYxItems = dayYxItems;
    }

    static Data_Yd_Pm_Jb getWeekPmData(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.weekPmData;
    }

    static TextView getTipText(Yd_Lst_Ph_Ls_Jb jb) {
        return jb.tipText;
    }

    /**
     * Replaces the adapter reference only.
     */
    static void setWeekPmAdapter(Yd_Lst_Ph_Ls_Jb jb, Adp_YdPm_A adapter) {
        jb.weekPmAdapter = adapter;
    }

    /**
     * Swaps the reference; earlier holders keep the old list.
     */
    static void setCollegePxItems(Yd_Lst_Ph_Ls_Jb jb, ArrayList list) {
        jb.collegePxItems = list;
    }
}
