package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;

import java.util.ArrayList;

/**
 * Activity showing step-count and college ranking lists with a more-menu popup and input dialogs.
 */
public class Yd_Lst_Ph_Ls_Jb extends Activity {
	private Context context;
	private TextView rankTitleText;
	private TextView titleText;

	private int displayYear;
	private int displayMonth;
	private int displayDay;
	private String dateDisplayText;
	private int currentYear;
	private int currentMonth;
	private int currentWeek;
	private int periodMode;
	private String startDate;
	private String endDate;

	private ArrayList<Item_Gx_YxPm> itemsB = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> itemsC = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> collegeRankItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_YdPx> firstItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> followItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> giftItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_YdPx> fourthItems = new ArrayList<Item_YdPx>();
	private ArrayList<Item_Gx_YxPm> classRankItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> deptRankItems = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> itemsG = new ArrayList<Item_Gx_YxPm>();
	private ArrayList<Item_Gx_YxPm> itemsH = new ArrayList<Item_Gx_YxPm>();
	private int rowX = 0;
	private int rowY = 0;
	private int rowZ = 0;
	private int columnCount = 0;
	/**
	 * dayCount, pageNumber, monthCount and fourthPageFlag start at 1, while the row and item
	 * counters start at 0.
	 */
	private int dayCount = 1;
	private int pageNumber = 1;
	private int monthCount = 1;
	private int fourthPageFlag = 1;
	private int itemCountA = 0;
	private int itemCountB = 0;
	private int itemCountC = 0;
	/**
	 * Labels of the more-menu entries; menuItemCounts is kept at the same length, one count per
	 * label, so both arrays must change together.
	 */
	private String[] menuItemLabels = { "Ta\u7684\u4e3b\u9875", "\u8ba1\u6b65\u67e5\u9605", "\u98de\u4fe1Ta", "\u5173\u6ce8Ta",
			"\u52a0\u4e3a\u597d\u53cb", "\u8d60\u9001\u793c\u7269", "\u559c\u6b22Ta", };
	private int[] menuItemCounts = { 0, 0, 0, 0, 0, 0, 0, };
	private int currentPage = 1;
	private int currentTab = 0;
	private String nickname = "";
	private String avatarUrl = "";
	private String bannerUrl = "";
	private String secondaryText = "";
	private String checkinLoadFlag = "";
	private String distanceLoadFlag = "";

	private Data_Yd_Pm_Ls_Jb listData;
	private Data_YdGz_Add addData;
	private Data_Yd_Pm_Ls_Jb refreshData;
	private Data_GgEdit editData;
	private Adp_MoreMenu moreMenuAdapter;
	private String cachedTitle;

	private ImageView backImage;
	private ImageView menuImage;
	private TextView firstTabText;
	private TextView secondTabText;
	private RelativeLayout headerLayout;
	private TextView firstRankText;
	private TextView secondRankText;
	private TextView thirdRankText;
	private TextView fourthRankText;
	private TextView firstPeriodText;
	private TextView secondPeriodText;
	private TextView thirdPeriodText;
	private TextView fourthPeriodText;
	private TextView dialogTitleText;
	private TextView dialogContentText;
	private TextView dialogOkText;
	private TextView dialogCancelText;
	private TextView dialogHintText;
	private AlertDialog alertDialog;
	private int rankType;
	private int rankMode;

	private Adp_YdPm_A firstStepAdapter;
	private Adp_YdPm_A secondStepAdapter;
	private Adp_YdPm_A thirdStepAdapter;
	private Adp_YdPm_A fourthStepAdapter;
	private Adp_YxPm_A firstCollegeAdapter;
	private Adp_YxPm_A secondCollegeAdapter;
	private Adp_YxPm_A thirdCollegeAdapter;
	private Adp_YxPm_A fourthCollegeAdapter;
	private Adp_YxPm_A fifthCollegeAdapter;
	private Adp_YxPm_A sixthCollegeAdapter;
	private Adp_YxPm_A seventhCollegeAdapter;
	private Adp_YxPm_A eighthCollegeAdapter;

	private String userId;
	private String userName;
	private String schoolId;
	private String schoolName;
	private String collegeId;
	private String collegeName;
	private String classId;
	private String className;
	private String groupId;
	private String groupName;
	private String rankTypeName;
	private String rankTitle;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;

	private TextView popupTitleText;
	private PopupWindow menuPopup;
	private ImageView popupAvatarImage;
	private GridView menuGrid;
	private RelativeLayout.LayoutParams menuLayoutParams;
	private Data_PdSfHy memberCheckData;
	private TextView inputTitleText;
	private ImageView inputCloseImage;
	private EditText messageInput;
	private EditText remarkInput;
	private TextView inputConfirmText;
	private TextView inputCancelText;
	private ImageView inputIconImage;
	private Data_GetTzTok tokenData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Below API 19 nothing changes and the default status bar stays.
	 */
	protected void setStatusBarFullTransparent() {
		int sdkInt = Build.VERSION.SDK_INT;
		// On API 21 and later the status bar is made fully transparent while content is laid out
		// beneath it.
		if (sdkInt >= 21) {
			Window window = getWindow();
			// The translucent flag must be cleared first, since it would draw a system scrim over
			// the bar and override the transparent color set below.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// LAYOUT_FULLSCREEN lets the content extend under the status bar; LAYOUT_STABLE keeps
			// the insets fixed when system bars change, so the layout does not jump.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor only takes effect while the window draws the system bar
			// backgrounds itself, so this flag must be set before the color.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Zero is fully transparent ARGB, so the content laid out beneath shows through.
			window.setStatusBarColor(0x0);
		} else if (sdkInt >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
