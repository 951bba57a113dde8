package com.obderen.gxpb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_SysMsg_Add;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity that shows step-ranking lists for four periods, selected by tab index 0 to 3, and three
 * ranking modes, selected by rank mode 0 to 2. Modes 0 and 1 list Item_Gx_YxPm rows, and their
 * first row can carry a summary. Mode 2 lists Item_YdPx rows for single users, and only mode 2
 * offers avatar, profile and the per-user action menu. All list updates run on messageHandler, so
 * they stay on the thread that owns the views.
 */
public class Yd_Lst_Ph_Ls_Jb extends Activity {
    private RelativeLayout topLayout;
    private EditText commentInput;
    public MyApplication AppData;
    private TextView infoText;
    private EditText searchInput;
    /**
     * When true, the term tab has no further page to fetch. Case 27 sets it from the size of the
     * first page and case 28 from the size of each appended page. A pull-up on the term tab only
     * issues a request while it is false.
     */
    public boolean B_LoadR;
    /**
     * When true, the term tab has no further page to fetch. It is set by cases 27 and 28, and a
     * pull-up on the term tab only fetches while it is false.
     */
    public boolean B_LoadXq;
    /**
     * When true, the month tab (tab index 2) has no further page to fetch. It is set by cases 27
     * and 28 and read by case 20.
     */
    public boolean B_LoadY;
    /**
     * When true, the week tab (tab index 1) has no further page to fetch. It is set by cases 27
     * and 28 and read by case 20.
     */
    public boolean B_LoadZ;
    private TextView classText;
    private TextView rankTitleText;
    private TextView gradeText;
    /**
     * Set to 1 just before a pull-up load and to 0 just after a refresh is started. Other code
     * reads it to tell the two kinds of request apart.
     */
    public int I_Ms;
    private Adp_YdPm_A studentAdapter;
    private String cachedTitle;
    private String subtitleValue;
    private String friendName;
    private String infoValue;
    private Adp_YxPm_A rankAdapter;
    private Adp_YxPm_A rankPageAdapter;
    private String noteValue;
    private Adp_YxPm_A rankMoreAdapter;
    private Adp_YxPm_A rankCacheAdapter;
    private Adp_YxPm_A rankTempAdapter;
    private Context context;
    private ImageView backButton;
    private int monthCount;
    private TextView titleText;
    private Calendar calendar;
    private TextView subtitleText;
    private String dateString;
    private TextView dateText;
    private boolean isLoading;
    private ImageView avatarImage;
    private TextView tabText;
    private TextView dateDisplayText;
    private ImageView leftIcon;
    private PopupWindow filterPopup;
    private ImageView rightIcon;
    private View dividerView;
    private ImageView menuIcon;
    private ImageView closeButton;
    private ImageView shareIcon;
    private RelativeLayout bottomBar;
    private RefreshListView listView;
    private Data_Yd_Pm_Jb studentRankTask;
    private Data_Yd_Pm_Jb studentPageTask;
    private TextView emptyText;
    private PopupWindow sharePopup;
    private Data_Yd_Pm_Jb studentMoreTask;
    private GridView menuGrid;
    private Data_Yd_Pm_Ls_Jb historyRankTask;
    private int selectedPosition;
    private TextView actionText;
    private Data_Yd_Pm_Ls_Jb historyPageTask;
    private int selectedUserId;
    private Adp_MoreMenu moreMenuAdapter;
    private Data_Yd_Pm_Ls_Jb historyMoreTask;
    private int tabIndex;
    private RelativeLayout.LayoutParams layoutParams;
    private Data_Yd_Pm_Ls_Jb historyClassTask;
    private Data_GgEdit editData;
    private Data_Yd_Pm_Ls_Jb historyCollegeTask;
    private Data_YdGz_Add addData;
    private Data_Yd_Pm_Ls_Jb historyWeekTask;
    private Data_PdSfHy identityData;
    private Data_Yd_Pm_Ls_Jb historyMonthTask;
    private View addFriendView;
    private Data_Yd_Pm_Ls_Jb historyTermTask;
    private TextView averageInfoLabel;
    private ImageView addFriendAvatar;
    private SecretUtil secretUtil = new SecretUtil();
    private ArrayList<Item_Gx_YxPm> yxPmItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> yxPmPageItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> yxPmMoreItems = new ArrayList<>();
    private ArrayList<Item_YdPx> ydPxItems = new ArrayList<>();
    private ArrayList<Item_YdPx> ydPxPageItems = new ArrayList<>();
    private ArrayList<Item_YdPx> ydPxMoreItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> yxPmCacheItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> yxPmTempItems = new ArrayList<>();
    private ArrayList<Item_Gx_YxPm> yxPmBackupItems = new ArrayList<>();
    private int rowX = 0;
    private int rowY = 0;
    private int columnCount = 0;
    private int currentPage = 1;
    private int nextPage = 1;
    private int commentCount = 0;
    /**
     * Labels for the per-user action menu built in case 33. Case 33 overwrites entry 3 in place
     * every time the menu opens, so that entry reflects the chosen user's follow state rather than
     * this initial text. Its position must stay 3 for that to keep working.
     */
    private String[] menuItemLabels = {"Ta\u7684\u4e3b\u9875", "\u8ba1\u6b65\u67e5\u9605", "\u98de\u4fe1Ta", "\u5173\u6ce8Ta",
            "\u52a0\u4e3a\u597d\u53cb", "\u8d60\u9001\u793c\u7269", "\u559c\u6b22Ta"};
    /**
     * One count per entry of menuItemLabels. Keep it the same length as the label array, since
     * case 33 sizes the grid from the label count.
     */
    private int[] menuItemCounts = {0, 0, 0, 0, 0, 0, 0};
    private int rankType = 1;
    /**
     * Load gate for the list: 0 means idle and 1 means a refresh is in flight. Cases 20 and 30
     * only start work at 0. Every result case resets it to 0 after hiding the list header and
     * footer, so a result that never arrives leaves the gate closed.
     */
    private int loadState = 0;
    private String avatarUrl = "";

    /**
     * Central dispatcher. Background tasks and adapters post here with these codes: 1 to 4
     * redisplay a period's list, 9 opens a drill-down, 20 is pull-up, 30 is refresh, 27 and 28 are
     * first-page and next-page results, 33 opens the action menu, 34 is the friend check result,
     * 50 and 51 open avatar and profile, and 501 and 502 are token replies. Unknown codes fall
     * through with no effect.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Shared intent used only by the rank-mode-0 branch of case 9. The other cases create
            // their own intents.
            Intent intent = new Intent();
            Yd_Lst_Ph_Ls_Jb activity = Yd_Lst_Ph_Ls_Jb.this;
            switch (message.what) {
                // Redisplays the day tab from the task that last loaded it. The same steps repeat
                // for week (2), month (3) and term (4).
                case 1: {
                    // Hiển thị lại dữ liệu ngày
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    switch (getRankMode(activity)) {
                        case 0: {
                            // The previous rows are dropped before the task's list is taken, so
                            // rows from an earlier load are never shown twice.
                            getDayCollegeList(activity).clear();
                            setDayCollegeList(activity, getDayCollegeTask(activity).getLc());
                            if (getDayCollegeList(activity).size() > 0) {
                                // Visibility 8 is View.GONE and 0 is View.VISIBLE. The empty
                                // placeholder is hidden as soon as any row exists.
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                getEmptyText(activity).setVisibility(8);
                                // A first row with getItmp() == 1 is a summary of the caller's own
                                // unit, not a ranking entry. It fills the summary header and is
                                // then removed from the list. Any other first row stays in the
                                // list and the header is hidden.
                                if (getDayCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
                                    getSummaryNameText(activity).setText(getDayCollegeList(activity).get(0).getstrYxMc());
                                    // A non-positive average means the unit has no real rank, so
                                    // "---" is shown instead. The value comes as a string, and
                                    // Integer.valueOf throws NumberFormatException if it is empty
                                    // or not an integer. That exception would escape
                                    // handleMessage.
                                    if (Integer.valueOf(getDayCollegeList(activity).get(0).getstrWcGl()) > 0) {
                                        getSummaryRankText(activity).setText(getDayCollegeList(activity).get(0).getstrPm());
                                    }
                                    else {
                                        getSummaryRankText(activity).setText("---");
                                    }
                                    // Header line built from the average and the total. For
                                    // example, an average of "3500" and a total of "70000" go
                                    // straight into the text with the fixed labels around them.
                                    getSummaryStepsText(activity).setText("\u4eba\u5747:"
                                            + getDayCollegeList(activity).get(0).getstrWcGl() + "\u6b65/\u603b\u5171:"
                                            + getDayCollegeList(activity).get(0).getstrZgl() + "\u6b65");
                                    // Header line built from the assessed head count and the total
                                    // head count, for example "40" of "52", placed verbatim
                                    // between the fixed labels.
                                    getSummaryCountText(activity).setText("\u8003\u6838:"
                                            + getDayCollegeList(activity).get(0).getstrKhRs() + "\u4eba/\u603b\u5171:"
                                            + getDayCollegeList(activity).get(0).getstrZrs() + "\u4eba");
                                    // Removal must come after the header is filled, because the
                                    // header reads get(0). Removing first would show the next
                                    // unit's figures in the header.
                                    getDayCollegeList(activity).remove(0);
                                }
                                else {
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                // No rows at all: the summary header and the empty placeholder
                                // swap visibility, and the placeholder text is changed to the
                                // empty-state text.
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            // A new adapter is built over the current list and attached, instead
                            // of reusing the old one. The mode, the constant 1 and this handler
                            // are passed through, so the adapter can post rows' clicks back as
                            // message 9, 33, 50 or 51.
                            setDayCollegeAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getDayCollegeList(activity), 1, activity, getMessageHandler(activity)));
                            getDayCollegeAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayCollegeAdapter(activity));
                            break;
                        }
                        case 1: {
                            getDayClassList(activity).clear();
                            setDayClassList(activity, getDayClassTask(activity).getLc());
                            if (getDayClassList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                getEmptyText(activity).setVisibility(8);
                                if (getDayClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setDayClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getDayClassList(activity), 1, activity, getMessageHandler(activity)));
                            getDayClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            // Student mode never has a summary row, so the header is always hidden
                            // here.
                            getSummaryLayout(activity).setVisibility(8);
                            getDayStudentList(activity).clear();
                            setDayStudentList(activity, getDayStudentTask(activity).getLc());
                            if (getDayStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            // Student rows use Adp_YdPm_A with a fixed first argument of 0, unlike
                            // the college and class branches, which pass the rank mode.
                            setDayStudentAdapter(activity, new Adp_YdPm_A(0, getDayStudentList(activity), 1,
                                    activity, getMessageHandler(activity)));
                            getDayStudentAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getDayStudentAdapter(activity));
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    // Hiển thị lại dữ liệu tuần
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    switch (getRankMode(activity)) {
                        case 0: {
                            getWeekCollegeList(activity).clear();
                            setWeekCollegeList(activity, getWeekCollegeTask(activity).getLc());
                            if (getWeekCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getWeekCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getWeekClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setWeekClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getWeekClassList(activity), 1, activity, getMessageHandler(activity)));
                            getWeekClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getWeekClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(8);
                            getWeekStudentList(activity).clear();
                            setWeekStudentList(activity, getWeekStudentTask(activity).getLc());
                            if (getWeekStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                case 3: {
                    // Hiển thị lại dữ liệu tháng
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    switch (getRankMode(activity)) {
                        case 0: {
                            getMonthCollegeList(activity).clear();
                            setMonthCollegeList(activity, getMonthCollegeTask(activity).getLc());
                            if (getMonthCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getMonthCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getMonthClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setMonthClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getMonthClassList(activity), 1, activity, getMessageHandler(activity)));
                            getMonthClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getMonthClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(8);
                            getMonthStudentList(activity).clear();
                            setMonthStudentList(activity, getMonthStudentTask(activity).getLc());
                            if (getMonthStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                case 4: {
                    // Hiển thị lại dữ liệu học kỳ
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    switch (getRankMode(activity)) {
                        case 0: {
                            getTermCollegeList(activity).clear();
                            setTermCollegeList(activity, getTermCollegeTask(activity).getLc());
                            if (getTermCollegeList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getTermCollegeList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                if (getTermClassList(activity).get(0).getItmp() == 1) {
                                    getSummaryLayout(activity).setVisibility(0);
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
                                    getSummaryLayout(activity).setVisibility(8);
                                }
                            }
                            else {
                                getSummaryLayout(activity).setVisibility(8);
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
                                getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                            }
                            setTermClassAdapter(activity, new Adp_YxPm_A(getRankMode(activity),
                                    getTermClassList(activity), 1, activity, getMessageHandler(activity)));
                            getTermClassAdapter(activity).notifyDataSetChanged();
                            getListView(activity).setAdapter(getTermClassAdapter(activity));
                            break;
                        }
                        case 2: {
                            getSummaryLayout(activity).setVisibility(8);
                            getTermStudentList(activity).clear();
                            setTermStudentList(activity, getTermStudentTask(activity).getLc());
                            if (getTermStudentList(activity).size() > 0) {
                                getEmptyView(activity).setVisibility(8);
                                getEmptyText(activity).setVisibility(8);
                                getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                            }
                            else {
                                getEmptyView(activity).setVisibility(0);
                                getEmptyText(activity).setVisibility(0);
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
                case 9: {
                    // Mở bảng xếp hạng chi tiết của mục đã chọn
                    int rankMode = getRankMode(activity);
                    if (rankMode == 0) {
                        intent.putExtra("id", message.arg2);
                        // message.obj must be non-null here, because toString() is called on it
                        // directly.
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
                case 20: {
                    // Kéo lên để tải thêm
                    switch (getTabIndex(activity)) {
                        case 0: {
                            if (getLoadState(activity) == 0) {
                                if (!activity.B_LoadR) {
                                    activity.I_Ms = 1;
                                    // Only student mode pages. The second argument 28 matches the
                                    // next-page result case below. College and class rankings
                                    // arrive in one response, so pull-up just marks the tab as
                                    // exhausted and closes the footer.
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
                                    // The flag already says there is nothing left, so the user
                                    // gets a long toast (duration 1 is Toast.LENGTH_LONG). The
                                    // gate is reset so later gestures are accepted.
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                // A load is already in flight. Only the indicators are hidden; the
                                // gate is left as it is, because the running request will reset
                                // it.
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                    Toast.makeText(activity, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                                    getListView(activity).hideHeaderView();
                                    getListView(activity).hideFooterView();
                                    setLoadState(activity, 0);
                                }
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
                                getListView(activity).hideHeaderView();
                                getListView(activity).hideFooterView();
                            }
                            break;
                        }
                    }
                    break;
                }
                case 30: {
                    // Làm mới tab hiện tại
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // Refresh closes the gate before anything else, so a second pull
                            // during the request only produces the busy toast.
                            if (getLoadState(activity) == 0) {
                                setLoadState(activity, 1);
                                setReloading(activity, true);
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        // The tab's list for the current mode is emptied and a
                                        // fresh adapter is attached at once. The old rows
                                        // disappear while the request runs.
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
                                // The second argument differs per tab: day 1, week 2, month 3,
                                // term 4. These are the same numbers as the redisplay cases 1 to 4
                                // in this handler, so keep them aligned if either side changes.
                                loadRanking(activity, 0, 1);
                                // I_Ms is set only after the request has been started, which marks
                                // this as a refresh rather than a pull-up.
                                activity.I_Ms = 0;
                            }
                            else {
                                Toast.makeText(activity,
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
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
                                        "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...", 1).show();
                            }
                            break;
                        }
                    }
                    break;
                }
                case 27: {
                    // Kết quả tải trang đầu
                    switch (getTabIndex(activity)) {
                        case 0: {
                            switch (getRankMode(activity)) {
                                case 0: {
                                    // An empty response leaves the list, the adapter and the
                                    // loaded count untouched. The flag below is then decided by
                                    // the count from the previous load, not by this one.
                                    if (getDayCollegeTask(activity).getLc().size() > 0) {
                                        // The count is taken before any summary row is removed. A
                                        // page of 100 that starts with a summary row still counts
                                        // as full, even though 99 rows are listed.
                                        setDayLoadedCount(activity, getDayCollegeTask(activity).getLc().size());
                                        setDayCollegeList(activity, getDayCollegeTask(activity).getLc());
                                        if (getDayCollegeList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                            if (getDayCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        // Only notifies the adapter. The list was swapped for the
                                        // task's list, so this relies on the attached adapter
                                        // seeing that same list object.
                                        getDayCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getDayClassTask(activity).getLc().size() > 0) {
                                        setDayLoadedCount(activity, getDayClassTask(activity).getLc().size());
                                        setDayClassList(activity, getDayClassTask(activity).getLc());
                                        if (getDayClassList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                            if (getDayClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getDayClassAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 2: {
                                    if (getDayStudentTask(activity).getLc().size() > 0) {
                                        getSummaryLayout(activity).setVisibility(8);
                                        setDayLoadedCount(activity, getDayStudentTask(activity).getLc().size());
                                        setDayStudentList(activity, getDayStudentTask(activity).getLc());
                                        if (getDayStudentList(activity).size() > 0) {
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getDayStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                            // A page of exactly 100 rows is treated as full, so more may exist and
                            // pull-up stays enabled. Any other size ends paging: 100 keeps the
                            // flag false, while 37 sets it true.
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
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setWeekLoadedCount(activity, getWeekCollegeTask(activity).getLc().size());
                                        setWeekCollegeList(activity, getWeekCollegeTask(activity).getLc());
                                        if (getWeekCollegeList(activity).size() > 0) {
                                            if (getWeekCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getWeekCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getWeekClassTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setWeekLoadedCount(activity, getWeekClassTask(activity).getLc().size());
                                        setWeekClassList(activity, getWeekClassTask(activity).getLc());
                                        if (getWeekClassList(activity).size() > 0) {
                                            if (getWeekClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
                                                getSummaryNameText(activity).setText(getWeekClassList(activity).get(0).getstrYxMc());
                                                if (Integer.valueOf(getWeekClassList(activity).get(0).getstrWcGl()) > 0) {
                                                    getSummaryRankText(activity).setText(getWeekClassList(activity).get(0).getstrPm());
                                                }
                                                else {
                                                    getSummaryRankText(activity).setText("---");
                                                }
                                                // These two parses keep no result. Their only effect
                                                // is to throw NumberFormatException when either
                                                // value is not a valid number, before the header
                                                // text is set.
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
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
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getWeekStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    // For student mode the summary header is hidden even when the
                                    // response is empty. The college and class branches leave it
                                    // unchanged in that case.
                                    getSummaryLayout(activity).setVisibility(8);
                                    break;
                                }
                            }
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
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setMonthLoadedCount(activity, getMonthCollegeTask(activity).getLc().size());
                                        setMonthCollegeList(activity, getMonthCollegeTask(activity).getLc());
                                        if (getMonthCollegeList(activity).size() > 0) {
                                            if (getMonthCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getMonthCollegeAdapter(activity).notifyDataSetChanged();
                                    }
                                    break;
                                }
                                case 1: {
                                    if (getMonthClassTask(activity).getLc().size() > 0) {
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        setMonthLoadedCount(activity, getMonthClassTask(activity).getLc().size());
                                        setMonthClassList(activity, getMonthClassTask(activity).getLc());
                                        if (getMonthClassList(activity).size() > 0) {
                                            if (getMonthClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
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
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getMonthStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    getSummaryLayout(activity).setVisibility(8);
                                    break;
                                }
                            }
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
                                        // For the term tab the empty placeholder is hidden before
                                        // the list size is checked, unlike the other tabs. The
                                        // size check that follows then decides whether it is shown
                                        // again.
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        if (getTermCollegeList(activity).size() > 0) {
                                            if (getTermCollegeList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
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
                                        getEmptyView(activity).setVisibility(8);
                                        getEmptyText(activity).setVisibility(8);
                                        getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        if (getTermClassList(activity).size() > 0) {
                                            if (getTermClassList(activity).get(0).getItmp() == 1) {
                                                getSummaryLayout(activity).setVisibility(0);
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
                                                getSummaryLayout(activity).setVisibility(8);
                                            }
                                        }
                                        else {
                                            getSummaryLayout(activity).setVisibility(8);
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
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
                                            getEmptyView(activity).setVisibility(8);
                                            getEmptyText(activity).setVisibility(8);
                                            getEmptyText(activity).setText("\u6570\u636e\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d...");
                                        }
                                        else {
                                            getEmptyView(activity).setVisibility(0);
                                            getEmptyText(activity).setVisibility(0);
                                            getEmptyText(activity).setText("\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d...");
                                        }
                                        getTermStudentAdapter(activity).notifyDataSetChanged();
                                    }
                                    getSummaryLayout(activity).setVisibility(8);
                                    break;
                                }
                            }
                            if (getTermLoadedCount(activity) == 100) {
                                activity.B_LoadXq = false;
                            }
                            else {
                                activity.B_LoadXq = true;
                            }
                            break;
                        }
                    }
                    // Every tab ends the same way: the indicators are hidden and the gate is
                    // reopened, including when the response was empty.
                    getListView(activity).hideHeaderView();
                    getListView(activity).hideFooterView();
                    setLoadState(activity, 0);
                    break;
                }
                case 28: {
                    // Nối thêm dữ liệu trang tiếp theo
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // Next-page result. A result that arrives after the tab was marked
                            // exhausted is discarded with a toast rather than appended.
                            if (activity.B_LoadR) {
                                Toast.makeText(activity,
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getDayCollegeTask(activity).getLc().size() > 0) {
                                            setDayLoadedCount(activity, getDayCollegeTask(activity).getLc().size());
                                            // The loop bound is the page size just stored, so
                                            // exactly this page's rows are appended in server
                                            // order. The cast must match the mode: Item_Gx_YxPm
                                            // for modes 0 and 1, Item_YdPx for mode 2.
                                            for (int i = 0; i < getDayLoadedCount(activity); i++) {
                                                getDayCollegeList(activity)
                                                        .add((Item_Gx_YxPm) getDayCollegeTask(activity).getLc().get(i));
                                            }
                                            // The existing adapter already wraps this list, so a
                                            // notify is enough. No new adapter is attached.
                                            getDayCollegeAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                    case 1: {
                                        if (getDayClassTask(activity).getLc().size() > 0) {
                                            setDayLoadedCount(activity, getDayClassTask(activity).getLc().size());
                                            for (int i = 0; i < getDayLoadedCount(activity); i++) {
                                                getDayClassList(activity)
                                                        .add((Item_Gx_YxPm) getDayClassTask(activity).getLc().get(i));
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
                                                        .add((Item_YdPx) getDayStudentTask(activity).getLc().get(i));
                                            }
                                            getDayStudentAdapter(activity).notifyDataSetChanged();
                                        }
                                        break;
                                    }
                                }
                                // The same 100-row rule as the first page applies. A short page,
                                // for example 42 rows, closes paging for this tab until the next
                                // refresh.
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
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getWeekCollegeTask(activity).getLc().size() > 0) {
                                            setWeekLoadedCount(activity, getWeekCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getWeekLoadedCount(activity); i++) {
                                                getWeekCollegeList(activity)
                                                        .add((Item_Gx_YxPm) getWeekCollegeTask(activity).getLc().get(i));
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
                                                        .add((Item_Gx_YxPm) getWeekClassTask(activity).getLc().get(i));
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
                                                        .add((Item_YdPx) getWeekStudentTask(activity).getLc().get(i));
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
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getMonthCollegeTask(activity).getLc().size() > 0) {
                                            setMonthLoadedCount(activity, getMonthCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getMonthLoadedCount(activity); i++) {
                                                getMonthCollegeList(activity)
                                                        .add((Item_Gx_YxPm) getMonthCollegeTask(activity).getLc().get(i));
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
                                                        .add((Item_Gx_YxPm) getMonthClassTask(activity).getLc().get(i));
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
                                                        .add((Item_YdPx) getMonthStudentTask(activity).getLc().get(i));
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
                                        "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", 1).show();
                            }
                            else {
                                switch (getRankMode(activity)) {
                                    case 0: {
                                        if (getTermCollegeTask(activity).getLc().size() > 0) {
                                            setTermLoadedCount(activity, getTermCollegeTask(activity).getLc().size());
                                            for (int i = 0; i < getTermLoadedCount(activity); i++) {
                                                getTermCollegeList(activity)
                                                        .add((Item_Gx_YxPm) getTermCollegeTask(activity).getLc().get(i));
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
                                                        .add((Item_Gx_YxPm) getTermClassTask(activity).getLc().get(i));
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
                                                        .add((Item_YdPx) getTermStudentTask(activity).getLc().get(i));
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
                case 33: {
                    // Mở menu thao tác cho người dùng đã chọn
                    getMenuGrid(activity).setNumColumns(getMenuLabels(activity).length);
                    setMenuGridParams(activity, (RelativeLayout.LayoutParams) getMenuGrid(activity).getLayoutParams());
                    // Cells are 80 units scaled by the stored display factor. For example, with a
                    // factor of 1.5 and 7 labels, the height is 120 and the width is 7 × 80 × 1.5
                    // = 840. The casts truncate toward zero.
                    getMenuGridParams(activity).height = (int) (((Item_MyInfo) activity.AppData.getP_MyInfo().get(0))
                            .getFblXs() * 80.0);
                    getMenuGridParams(activity).width = (int) (getMenuLabels(activity).length * 80
                            * ((Item_MyInfo) activity.AppData.getP_MyInfo().get(0)).getFblXs());
                    getMenuGrid(activity).setLayoutParams(getMenuGridParams(activity));
                    // arg1 is the row index in the current tab's student list, arg2 is the target
                    // user id, and obj must be non-null because it supplies the display name.
                    setSelectedIndex(activity, message.arg1);
                    setTargetUserId(activity, message.arg2);
                    setTargetUserName(activity, message.obj.toString());
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // This indexes the student list of the current tab. It assumes the
                            // menu was opened from a student row and that arg1 is within that
                            // list, otherwise get() throws IndexOutOfBoundsException.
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
                    switch (getTabIndex(activity)) {
                        case 0: {
                            // getIsfgz() == 1 selects the alternative text for entry 3. Any other
                            // value restores the initial label.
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
                    // The adapter is rebuilt each time, because entry 3 of the label array may
                    // have changed since the last opening.
                    setMoreMenuAdapter(activity, new Adp_MoreMenu(activity, getMenuLabels(activity),
                            getMenuIcons(activity), getMenuBadges(activity)));
                    getMenuGrid(activity).setAdapter(getMoreMenuAdapter(activity));
                    // Gravity 80 is Gravity.BOTTOM, so the menu opens along the bottom edge of the
                    // anchor's window.
                    getMenuPopup(activity).showAtLocation(getMenuAnchor(activity), 80, 0, 0);
                    break;
                }
                case 34: {
                    // Kết quả kiểm tra quan hệ bạn bè
                    switch (getFriendCheckTask(activity).getIzt()) {
                        case -1: {
                            // The request and the system message are two independent background
                            // tasks. Both are started without waiting, so either one can complete
                            // without the other.
                            new Data_StuToHyAdd(((Item_MyInfo) activity.AppData.getP_MyInfo().get(0)).getIUserId(),
                                    getApplicantName(activity), getTargetUserId(activity), 0,
                                    getApplicantInfo(activity), getApplicantName(activity), activity,
                                    getMessageHandler(activity), 0, activity.AppData.getstrQm()).start();
                            new Data_SysMsg_Add(getTargetUserId(activity),
                                    "\u597d\u53cb\u52a0\u5165\u8bf7\u6c42\u901a\u77e5",
                                    "\u597d\u53cb:" + getApplicantName(activity)
                                            + "\u8bf7\u6c42\u60a8\u52a0\u4e3a\u597d\u53cb,\u52a0\u4e3a\u597d\u53cb\u540e,\u60a8\u4eec\u5f7c\u6b64\u53ef\u770b\u5230\u76f8\u4e92\u7684\u4f4d\u7f6e! \u8bf7\u60a8\u5728\u597d\u53cb\u7ba1\u7406\u91cc\u9762\u8fdb\u884c\u901a\u8fc7\u6216\u62d2\u7edd!",
                                    activity, getMessageHandler(activity), 0, activity.AppData.getstrQm()).start();
                            // 订阅号推送加入好友申请通知
                            if (!getTargetWxId(activity).equals("")) {
                                // The notification token is fetched only when the target has a
                                // non-empty id. Its reply comes back as 501, which sends the
                                // friend-request notice. getTargetWxId must not be null here,
                                // because equals is called on it.
                                setTokenTask(activity, new Data_GetTzTok(getMessageHandler(activity), 501,
                                        activity.AppData.getstrQm()));
                                getTokenTask(activity).start();
                            }
                            // This toast is shown as soon as the tasks are started, before any of
                            // them reports success.
                            Toast.makeText(activity,
                                    "\u5df2\u7ecf\u52a0\u5165,\u8bf7\u7b49\u5f85\u5bf9\u65b9\u5ba1\u6838!", 1).show();
                            break;
                        }
                        case 0: {
                            Toast.makeText(activity,
                                    "\u5df2\u7ecf\u52a0\u5165,\u4f46\u597d\u53cb\u672a\u901a\u8fc7!", 1).show();
                            break;
                        }
                        case 1: {
                            Toast.makeText(activity,
                                    "Ta\u5df2\u662f\u60a8\u7684\u597d\u53cb\u4e86,\u65e0\u9700\u91cd\u590d\u52a0\u5165!", 1)
                                    .show();
                            break;
                        }
                    }
                    break;
                }
                case 50: {
                    // Hiển thị ảnh đại diện
                    setSelectedIndex(activity, message.arg1);
                    // Avatars exist only for student rows, so other modes ignore this message.
                    // Gravity 51 is Gravity.TOP | Gravity.LEFT, so the popup is placed at the
                    // top-left corner.
                    if (getRankMode(activity) == 2) {
                        switch (getTabIndex(activity)) {
                            case 0: {
                                // The avatar path from the row is appended to a fixed base address
                                // with no separator check. A path that begins with "/" produces a
                                // double slash.
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getDayStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), 51, 0, 0);
                                break;
                            }
                            case 1: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getWeekStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), 51, 0, 0);
                                break;
                            }
                            case 2: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getMonthStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), 51, 0, 0);
                                break;
                            }
                            case 3: {
                                showAvatar(activity, "http://avatar.example:8803/"
                                        + getTermStudentList(activity).get(getSelectedIndex(activity)).getstrUserTx(),
                                        getAvatarView(activity));
                                getAvatarPopup(activity).showAtLocation(getAvatarAnchor(activity), 51, 0, 0);
                                break;
                            }
                        }
                    }
                    break;
                }
                case 51: {
                    // Xem hồ sơ người dùng
                    setSelectedIndex(activity, message.arg1);
                    Intent profileIntent = new Intent();
                    // Profiles open only for student rows. In other modes profileIntent is built
                    // but never started.
                    if (getRankMode(activity) == 2) {
                        switch (getTabIndex(activity)) {
                            case 0: {
                                // The extras keys id, username, userxb, usertx, userbj and useryx
                                // must match what Yd_Stu_View reads.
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
                case 501: {
                    // Gửi thông báo yêu cầu kết bạn qua tài khoản công chúng
                    setServiceToken(activity, getTokenTask(activity).getstrFwhTok());
                    // The title, the body lines and the trailing empty string are positional
                    // arguments of Data_GzhTz_Xrw. Their order must follow its constructor.
                    new Data_GzhTz_Xrw(getServiceToken(activity), getTargetWxId(activity),
                            "\u597d\u53cb\u52a0\u5165\u8bf7\u6c42\u901a\u77e5",
                            "\u60a8\u6709\u65b0\u7684\u597d\u53cb\u52a0\u5165\u7533\u8bf7",
                            "\u8bf7\u767b\u5f55\u4f4d\u52a8\u9177\u8dd1\u8fdb\u884c\u5904\u7406",
                            "\u65e0", "\u8bf7\u5c3d\u5feb\u5904\u7406",
                            "\u6765\u81ea\u60a8\u52a0\u5165\u7684\u7ec4\u7ec7\u6210\u5458",
                            "").start();
                    break;
                }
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
}
