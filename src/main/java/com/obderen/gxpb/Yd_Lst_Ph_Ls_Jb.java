package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.belvotia.pub.MyApplication;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen showing historical ranking lists across four parallel views, each with its own items,
 * adapter, loader, page and count.
 */
public class Yd_Lst_Ph_Ls_Jb extends Activity
{
	private RelativeLayout topLayout;
	private EditText commentInput;
	public MyApplication AppData;
	private TextView rankTitleText;
	private EditText commentInput2;
	public boolean B_LoadR;
	public boolean B_LoadXq;
	public boolean B_LoadY;
	public boolean B_LoadZ;
	private TextView rankSubTitle;
	private TextView nameText;
	private TextView collegeTab;
	private TextView collegeText;
	private TextView classTab;
	private ImageView avatarImage;
	private String selectedDate;
	private String selectedDateDisplay;
	private String collegeTabKey;
	private String classTabKey;
	public int I_Ms;
	private String deptTabKey;
	private String keyword;
	private Adp_YdPm_A firstRankAdapter;
	private String startDate;
	private Adp_YdPm_A secondRankAdapter;
	private String endDate;
	private Data_GetTzTok tokenData;
	private Adp_YdPm_A thirdRankAdapter;
	private String filterTwo;
	private Adp_YdPm_A fourthRankAdapter;
	private String queryYear;
	private Adp_YxPm_A firstHistoryAdapter;
	private String queryMonth;
	private Adp_YxPm_A secondHistoryAdapter;
	private String queryWeek;
	private Adp_YxPm_A thirdHistoryAdapter;
	private String queryDay;
	private Adp_YxPm_A fourthHistoryAdapter;
	private String targetUserId;
	private Adp_YxPm_A firstGroupHistoryAdapter;
	private String targetUserName;
	private Adp_YxPm_A secondGroupHistoryAdapter;
	private String resultText;
	private Adp_YxPm_A thirdGroupHistoryAdapter;
	private String tokenText;
	private Adp_YxPm_A fourthGroupHistoryAdapter;
	private String shareText;
	private ImageView backButton;
	private int periodMode;
	private Context context;
	private int currentYear;
	private ImageView menuButton;
	private int currentMonth;
	private TextView titleText;
	private Calendar calendar;
	private TextView tabOneText;
	private String dateText;
	private TextView tabTwoText;
	private boolean isLoading;
	private ImageView avatarImage2;
	private TextView tabThreeText;
	private int currentTab;
	private TextView menuTitleText;
	private ImageView tabOneIcon;
	private AlertDialog confirmDialog;
	private PopupWindow menuPopup;
	private ImageView tabTwoIcon;
	private View menuView;
	private ImageView tabThreeIcon;
	private int currentPage;
	private ImageView menuCloseButton;
	private ImageView tabFourIcon;
	private View dialogView;
	private RelativeLayout menuLayout;
	private RefreshListView listView;
	private TextView dialogTitleText;
	private TextView dialogMessageText;
	private Data_Yd_Pm_Jb firstRankData;
	private TextView dialogCancelText;
	private Data_Yd_Pm_Jb secondRankData;
	private TextView dialogConfirmText;
	private View morePopupView;
	private Data_Yd_Pm_Jb thirdRankData;
	private TextView dialogInfoText;
	private PopupWindow morePopup;
	private Data_Yd_Pm_Jb fourthRankData;
	private TextView dialogExtraText;
	private GridView menuGrid;
	private Data_Yd_Pm_Ls_Jb firstHistoryData;
	private int displayYear;
	private TextView moreMenuTitle;
	private Data_Yd_Pm_Ls_Jb secondHistoryData;
	private int displayMonth;
	private Adp_MoreMenu moreMenuAdapter;
	private Data_Yd_Pm_Ls_Jb thirdHistoryData;
	private int displayDay;
	private RelativeLayout.LayoutParams layoutParams;
	private Data_Yd_Pm_Ls_Jb fourthHistoryData;
	private int currentWeek;
	private Data_GgEdit editData;
	private Data_Yd_Pm_Ls_Jb firstGroupHistoryData;
	private TextView nameLabel;
	private Data_YdGz_Add addData;
	private Data_Yd_Pm_Ls_Jb secondGroupHistoryData;
	private TextView collegeLabel;
	private Data_PdSfHy identityData;
	private Data_Yd_Pm_Ls_Jb thirdGroupHistoryData;
	private TextView classLabel;
	private View addFriendView;
	private Data_Yd_Pm_Ls_Jb fourthGroupHistoryData;
	private TextView gradeLabel;
	private TextView addFriendTitle;
	private RelativeLayout bottomBar;
	private ImageView addFriendAvatar;

	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * The four history lists pair by position with the four history data loaders and adapters;
	 * keep the same order when adding or removing one.
	 */
	private ArrayList<Item_Gx_YxPm> firstHistoryItems = new ArrayList<Item_Gx_YxPm>(), secondHistoryItems = new ArrayList<Item_Gx_YxPm>(),
			thirdHistoryItems = new ArrayList<Item_Gx_YxPm>(), fourthHistoryItems = new ArrayList<Item_Gx_YxPm>();
	/**
	 * Ranking lists are created empty so adapters can bind before the first load; a failed or
	 * empty load leaves them empty rather than null.
	 */
	private ArrayList<Item_YdPx> firstRankItems = new ArrayList<Item_YdPx>(), secondRankItems = new ArrayList<Item_YdPx>(),
			thirdRankItems = new ArrayList<Item_YdPx>(), fourthRankItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_Gx_YxPm> firstGroupHistoryItems = new ArrayList<Item_Gx_YxPm>(), secondGroupHistoryItems = new ArrayList<Item_Gx_YxPm>(),
			thirdGroupHistoryItems = new ArrayList<Item_Gx_YxPm>(), fourthGroupHistoryItems = new ArrayList<Item_Gx_YxPm>();

	/**
	 * Page numbers start at 1 and counts at 0, one pair per ranking list, so each list pages
	 * independently; reset both together when its period changes.
	 */
	private int firstRankCount = 0, secondRankCount = 0, thirdRankCount = 0, fourthRankCount = 0, firstPage = 1, secondPage = 1, thirdPage = 1, fourthPage = 1;
	/**
	 * Default tab key is the class tab.
	 */
	private String tabKey = "班级";
	/**
	 * Offsets start at 0, meaning the current day, week or month; they count back from it.
	 */
	private int dayOffset = 0, weekOffset = 0, monthOffset = 0;
	/**
	 * Labels, icons and counts are parallel arrays indexed by menu position; all three must keep
	 * the same length, seven here, or the menu goes out of step.
	 */
	private String[] menuItemLabels = new String[] { "Ta的主页", "计步查阅", "飞信Ta", "关注Ta", "加为好友", "赠送礼物", "喜欢Ta" };

	/**
	 * Icon at each index belongs to the label at the same index in the label array.
	 */
	private int[] tabIcons = new int[] { R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt334, R.drawable.t_gg_menu_qt311,
			R.drawable.t_gg_menu_like3, R.drawable.t_gg_menu_qt38, R.drawable.t_gg_menu_pic3, R.drawable.t_gg_menu_like31 };
	/**
	 * One counter per menu entry, all starting at zero.
	 */
	private int[] menuItemCounts = new int[] { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Follow state starts at 1 before any data is loaded.
	 */
	private int followState = 1;
	private int giftCount = 0;
	/**
	 * Profile strings start empty rather than null so they can be shown or joined before the load
	 * returns.
	 */
	private String nickname = "", avatarUrl = "", bannerUrl = "", secondaryText = "", followKey = "";
	private String giftKey = "";
}
