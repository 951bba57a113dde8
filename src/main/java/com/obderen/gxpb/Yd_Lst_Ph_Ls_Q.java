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
 * Ranking screen with four tabs. Most per-tab state below comes in four parallel sets (items, sort
 * items, counts, pages, adapters and tasks), one set per tab.
 */
public class Yd_Lst_Ph_Ls_Q extends Activity {
	private RelativeLayout headerRoot;
	private View editView;
	public MyApplication AppData; // 程序全局变量
	private TextView firstHeaderText;
	private TextView editHeaderText;
	public boolean B_LoadR;
	public boolean B_LoadXq;
	public boolean B_LoadY;
	public boolean B_LoadZ;
	private TextView secondHeaderText;
	private ImageView editIcon;
	private TextView thirdHeaderText;
	private EditText editFirstInput;
	private TextView fourthHeaderText;
	private EditText editSecondInput;
	private String firstParam;
	private TextView editFirstButton;
	private String secondParam;
	private TextView editSecondButton;
	private String thirdParam;
	private ImageView editImage;
	private String fourthParam;
	public int I_Ms;
	private String fifthParam;
	private String sixthParam;
	private Adp_YdPm_A_LsView firstRankAdapter;
	private String seventhParam;
	private Adp_YdPm_A_LsView secondRankAdapter;
	private String eighthParam;
	private Adp_YdPm_A_LsView thirdRankAdapter;
	private String ninthParam;
	private Adp_YdPm_A_LsView fourthRankAdapter;
	private String tenthParam;
	private Adp_YxPm_A firstListAdapter;
	private String eleventhParam;
	private Data_GetTzTok tzToken;
	private Adp_YxPm_A secondListAdapter;
	private String twelfthParam;
	private Adp_YxPm_A thirdListAdapter;
	private String thirteenthParam;
	private Adp_YxPm_A fourthListAdapter;
	private String fourteenthParam;
	private Adp_YxPm_A fifthListAdapter;
	private String fifteenthParam;
	private Adp_YxPm_A sixthListAdapter;
	private String sixteenthParam;
	private Adp_YxPm_A seventhListAdapter;
	private String seventeenthParam;
	private Adp_YxPm_A eighthListAdapter;
	private String eighteenthParam;
	private ImageView backButton;
	private Context context;
	private ImageView menuButton;
	private TextView yearText;
	private TextView firstTabText;
	private int year;
	private TextView secondTabText;
	private int month;
	private TextView thirdTabText;
	private boolean loading;
	private int day;
	private TextView fourthTabText;
	private int currentTab;
	private Calendar calendar;
	private ImageView firstTabIcon;
	private AlertDialog dialog;
	private String dateText;
	private ImageView secondTabIcon;
	private ImageView dateIcon;
	private ImageView thirdTabIcon;
	private int selectedIndex;
	private TextView dateLabel;
	private ImageView fourthTabIcon;
	private View dialogView;
	private PopupWindow popupWindow;
	private RefreshListView listView; // 下拉刷新列表
	private TextView dialogFirstOption;
	private View popupView;
	private Data_Yd_Pm_Q firstRankTask;
	private TextView dialogSecondOption;
	private ImageView popupImage;
	private Data_Yd_Pm_Q secondRankTask;
	private TextView dialogThirdOption;
	private RelativeLayout popupLayout;
	private Data_Yd_Pm_Q thirdRankTask;
	private TextView dialogFourthOption;
	private Data_Yd_Pm_Q fourthRankTask;
	private TextView dialogFifthOption;
	private TextView dialogSixthOption;
	private Data_Yd_Pm_Ls_Q firstListTask;
	private int firstSelection;
	private View moreMenuView;
	private Data_Yd_Pm_Ls_Q secondListTask;
	private int secondSelection;
	private PopupWindow moreMenuPopup;
	private Data_Yd_Pm_Ls_Q thirdListTask;
	private int thirdSelection;
	private GridView moreMenuGrid;
	private Data_Yd_Pm_Ls_Q fourthListTask;
	private int fourthSelection;
	private TextView moreMenuCancel;
	private Data_Yd_Pm_Ls_Q fifthListTask;
	private TextView firstFilterText;
	private Adp_MoreMenu moreMenuAdapter;
	private Data_Yd_Pm_Ls_Q sixthListTask;
	private TextView secondFilterText;
	private RelativeLayout.LayoutParams layoutParams;
	private Data_Yd_Pm_Ls_Q seventhListTask;
	private TextView thirdFilterText;
	private Data_GgEdit editTask;
	private Data_Yd_Pm_Ls_Q eighthListTask;
	private TextView fourthFilterText;
	private Data_YdGz_Add followAddData;
	private RelativeLayout filterLayout;
	private Data_PdSfHy identityCheckTask;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Every item list starts empty rather than null, so adapters can be bound to it before any
	 * data arrives.
	 */
	private ArrayList<Item_Gx_YxPm> firstRankItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> secondRankItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> thirdRankItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> fourthRankItems = new ArrayList<>();
	private ArrayList<Item_YdPx> firstSortItems = new ArrayList<>();
	private ArrayList<Item_YdPx> secondSortItems = new ArrayList<>();
	private ArrayList<Item_YdPx> thirdSortItems = new ArrayList<>();
	private ArrayList<Item_YdPx> fourthSortItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> firstListItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> secondListItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> thirdListItems = new ArrayList<>();
	private ArrayList<Item_Gx_YxPm> fourthListItems = new ArrayList<>();
	/**
	 * Counts start at zero, one per tab, in the same order as the item lists above.
	 */
	private int firstCount = 0;
	private int secondCount = 0;
	private int thirdCount = 0;
	private int fourthCount = 0;
	// 页码
	private int firstPage = 1;
	/**
	 * Paging starts at 1, not 0. Resetting a tab to its first page means setting its page back to
	 * 1.
	 */
	private int secondPage = 1;
	private int thirdPage = 1;
	private int fourthPage = 1;
	/**
	 * Default grouping value used until the user picks another one.
	 */
	private String groupType = "\u73ed\u7ea7";
	private int firstFilterIndex = 0;
	private int secondFilterIndex = 0;
	private int thirdFilterIndex = 0;
	// 年份筛选选项
	private String[] yearOptions = {"\u5168\u90e8", "2019", "2020", "2021", "2022"};
	/**
	 * Index into yearOptions, so it must stay between 0 and yearOptions.length - 1, which is 0 to
	 * 4 here. The initial 0 selects the first entry, which is the only one that is not a year.
	 */
	private int yearIndex = 0;
	// 更多菜单的文字与图标
	private String[] moreMenuTitles = {"\u8dd1\u6b65\u67e5\u9605", "Ta\u7684\u4e3b\u9875", "\u98de\u4fe1Ta",
			"\u52a0\u4e3a\u597d\u53cb"};
	/**
	 * Parallel to moreMenuTitles: entry i gives the icon for title i. Both arrays hold four
	 * entries, so adding, removing or reordering one means changing the other the same way.
	 */
	private int[] moreMenuIcons = {com.obderen.gxpb.R.drawable.t_gg_menu_qt334, com.obderen.gxpb.R.drawable.t_gg_menu_qt3,
			com.obderen.gxpb.R.drawable.t_gg_menu_qt31, com.obderen.gxpb.R.drawable.t_gg_menu_qt38};
	/**
	 * Seven flags, all starting at 0. Their length is fixed here, so any index used with them must
	 * stay below 7.
	 */
	private int[] statusFlags = {0, 0, 0, 0, 0, 0, 0};
	/**
	 * Separate from the per-tab page fields, and also starting at 1.
	 */
	private int requestPage = 1;
	private int resultCount = 0;
	/**
	 * Extras and the token start as empty strings rather than null, so they can be concatenated or
	 * compared without a null check.
	 */
	private String firstExtra = "";
	private String secondExtra = "";
	private String thirdExtra = "";
	private String fourthExtra = "";
	private String fifthExtra = "";
	private String tokenValue = "";
}
