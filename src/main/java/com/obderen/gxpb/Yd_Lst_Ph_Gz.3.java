package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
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
import com.belvotia.gxpb.Item_YdPx;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Yd_Lst_Ph_Gz extends Activity
{
    private PopupWindow morePopup;
    private GridView menuGridView;
    private TextView menuCancelTextView;
    private Adp_MoreMenu moreMenuAdapter;
    private RelativeLayout.LayoutParams popupLayoutParams;
    private Adp_YdPm_Gz adapterType0;
    private Data_GgEdit ggEditData;
    private Adp_YdPm_Gz adapterType1;
    private Data_PdSfHy userData;
    private Adp_YdPm_Gz adapterType2;
    private View popupContentView;
    private Adp_YdPm_Gz adapterType3;
    private TextView editTitleTextView;
    private ImageView editImageView;
    private EditText nameEditText;
    private EditText contentEditText;
    private TextView popupTitleTextView;
    private TextView popupContentTextView;
    private ImageView popupImageView;
    private boolean refreshing;
    private int pageSize;
    private AlertDialog confirmDialog;
    private int selectedIndex;
    private String shareText;
    private Data_GetTzTok tokenData;
    private String userId;
    private String userPhone;
    private String userName;
    private ImageView backImageView;
    private String rank0;
    private Context context;
    private String rank1;
    private TextView titleTextView;
    private String rank2;
    private ImageView menuImageView;
    private String rank3;
    private TextView tab0TextView;
    private String distance0;
    private TextView tab1TextView;
    private String distance1;
    private TextView tab2TextView;
    private String distance2;
    private TextView tab3TextView;
    private String distance3;
    private ImageView tabIndicator0;
    private String duration0;
    private ImageView tabIndicator1;
    private String duration1;
    private ImageView tabIndicator2;
    private String duration2;
    private ImageView tabIndicator3;
    private String duration3;
    private RefreshListView refreshListView;
    private String topBgUrl;
    private Data_Yd_Pm_Gz rankData0;
    private String topBgPath;
    private Data_Yd_Pm_Gz rankData1;
    private String headPic;
    private Data_Yd_Pm_Gz rankData2;
    private Data_Yd_Pm_Gz rankData3;
    private TextView headerNameTextView;
    private ImageView headerAvatarImageView;
    private PopupWindow editPopup;
    private TextView headerStepTextView;
    private View editPopupView;
    private ImageView headerRankImageView;
    private ImageView closeImageView;
    private ImageView headerLikeImageView;
    private RelativeLayout menuLayout;
    private ImageView headerBgImageView;
    private TextView headerRankTextView;
    private TextView headerLikeTextView;
    private TextView headerCountTextView;
    private View morePopupView;
    /**
     * Selects which of the four parallel sets is active: adapterTypeN, itemsTypeN, rankDataN,
     * loadedPageN and requestPageN, with N from 0 to 3. A value outside 0..3 matches none of them.
     */
    private int currentType = 0;
    private ArrayList<Item_YdPx> itemsType0 = new ArrayList<Item_YdPx>();
    private ArrayList<Item_YdPx> itemsType1 = new ArrayList<Item_YdPx>();
    private ArrayList<Item_YdPx> itemsType2 = new ArrayList<Item_YdPx>();
    private ArrayList<Item_YdPx> itemsType3 = new ArrayList<Item_YdPx>();
    /**
     * Loaded pages start at 0, meaning nothing has been fetched yet for that type.
     */
    private int loadedPage0 = 0;
    private int loadedPage1 = 0;
    private int loadedPage2 = 0;
    private int loadedPage3 = 0;
    /**
     * Requested pages start at 1, so page numbering is one-based. On a fresh list the request page
     * is one ahead of the loaded page.
     */
    private int requestPage0 = 1;
    private int requestPage1 = 1;
    private int requestPage2 = 1;
    private int requestPage3 = 1;
    /**
     * Kept with drawableField for looking up R.drawable entries by field name through reflection.
     * drawableField stays null until a lookup sets it.
     */
    private Class drawableClass = R.drawable.class;
    private Field drawableField = null;
    private int selectedPosition = 0;
    private int firstVisibleItem = 0;
    private int visibleItemCount = 0;
    /**
     * These titles, menuIcons and the more-menu grid are read by index together. menuTitles and
     * menuIcons must keep the same length and order, here three entries.
     */
    private String menuTitles[] = {"飞信Ta", "加为好友", "Ta的主页"};//popWindow的列表名字
    private int menuIcons[] = {R.drawable.t_gg_menu_qt311, R.drawable.t_gg_menu_sbzr3, R.drawable.t_gg_menu_qt3};//pop更多menu图标
    /**
     * This array has five slots, not three, so its indices are not tied to menuTitles.
     * getMenuCounts hands out this same array, so writes by callers change this activity's counts.
     */
    private int[] menuCounts = {0, 0, 0, 0, 0};
    /**
     * The tab index starts at 1 while currentType starts at 0. They are separate fields and are
     * not kept equal by anything here.
     */
    private int tabIndex = 1;
    private int menuIndex = 0;
    /**
     * These item fields start as empty strings rather than null. They hold the row the user last
     * acted on and are filled through the setters before the menu request uses them.
     */
    private String itemUserId = "";
    private String itemUserName = "";
    private String itemHeadPic = "";
    private String itemPhone = "";
    private String itemExtra = "";
    /**
     * A single SecretUtil instance is created with the activity and shared through getSecretUtil.
     */
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Only the superclass teardown runs here.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Makes the status bar fully transparent and lets the layout draw beneath it. On API 21 and
     * above the bar gets a transparent colour. On API 19 and 20 only the translucent flag exists,
     * so the bar stays semi-transparent. Below API 19 nothing changes.
     */
    protected void setStatusBarFullTransparent()
    {
        if(Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            // The translucent flag must be cleared first, or it keeps its own tint over the bar
            // and the transparent colour below has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN puts the content under the status bar, and LAYOUT_STABLE keeps the
            // insets from changing when system bars show or hide. The views at the top must leave
            // room for the bar themselves.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // setStatusBarColor is only honoured while this flag is set, so it has to be added
            // before the colour is applied.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if(Build.VERSION.SDK_INT >= 19)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // Static accessors used by the inner classes of this activity

    static int getLoadedPage2(Yd_Lst_Ph_Gz gz)
    {
        return gz.loadedPage2;
    }

    static void setMenuIndex(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.menuIndex = i;
    }

    static int getLoadedPage1(Yd_Lst_Ph_Gz gz)
    {
        return gz.loadedPage1;
    }

    static void setRequestPage0(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.requestPage0 = i;
    }

    static int getCurrentType(Yd_Lst_Ph_Gz gz)
    {
        return gz.currentType;
    }

    static void setRequestPage3(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.requestPage3 = i;
    }

    static int getTabIndex(Yd_Lst_Ph_Gz gz)
    {
        return gz.tabIndex;
    }

    static void setRequestPage2(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.requestPage2 = i;
    }

    static RefreshListView getRefreshListView(Yd_Lst_Ph_Gz gz)
    {
        return gz.refreshListView;
    }

    static void setRequestPage1(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.requestPage1 = i;
    }

    static PopupWindow getMorePopup(Yd_Lst_Ph_Gz gz)
    {
        return gz.morePopup;
    }

    static void setSelectedPosition(Yd_Lst_Ph_Gz gz, int position)
    {
        gz.selectedPosition = position;
    }

    static SecretUtil getSecretUtil(Yd_Lst_Ph_Gz gz)
    {
        return gz.secretUtil;
    }

    static void setSelectedIndex(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.selectedIndex = i;
    }

    static View getMorePopupView(Yd_Lst_Ph_Gz gz)
    {
        return gz.morePopupView;
    }

    static void setLoadedPage0(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.loadedPage0 = i;
    }

    static View getPopupContentView(Yd_Lst_Ph_Gz gz)
    {
        return gz.popupContentView;
    }

    static void setLoadedPage3(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.loadedPage3 = i;
    }

    static TextView getHeaderCountTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.headerCountTextView;
    }

    static void setLoadedPage2(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.loadedPage2 = i;
    }

    static TextView getHeaderLikeTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.headerLikeTextView;
    }

    static void setLoadedPage1(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.loadedPage1 = i;
    }

    static Handler getHandler(Yd_Lst_Ph_Gz gz)
    {
        return gz.handler;
    }

    static void setCurrentType(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.currentType = i;
    }

    static ImageView getBackImageView(Yd_Lst_Ph_Gz gz)
    {
        return gz.backImageView;
    }

    static void setTabIndex(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.tabIndex = i;
    }

    static ImageView getTabIndicator0(Yd_Lst_Ph_Gz gz)
    {
        return gz.tabIndicator0;
    }

    static void setPopupContentView(Yd_Lst_Ph_Gz gz, View view)
    {
        gz.popupContentView = view;
    }

    static ImageView getPopupImageView(Yd_Lst_Ph_Gz gz)
    {
        return gz.popupImageView;
    }

    static void setPopupImageView(Yd_Lst_Ph_Gz gz, ImageView view)
    {
        gz.popupImageView = view;
    }

    static ImageView getTabIndicator3(Yd_Lst_Ph_Gz gz)
    {
        return gz.tabIndicator3;
    }

    /**
     * Sets the flag that records whether a refresh is in progress. Callers must clear it again
     * when the load ends, whether it succeeded or failed.
     */
    static void setRefreshing(Yd_Lst_Ph_Gz gz, boolean z)
    {
        gz.refreshing = z;
    }

    static ImageView getTabIndicator2(Yd_Lst_Ph_Gz gz)
    {
        return gz.tabIndicator2;
    }

    static void setPopupTitleTextView(Yd_Lst_Ph_Gz gz, TextView view)
    {
        gz.popupTitleTextView = view;
    }

    static ImageView getTabIndicator1(Yd_Lst_Ph_Gz gz)
    {
        return gz.tabIndicator1;
    }

    static void setPopupContentTextView(Yd_Lst_Ph_Gz gz, TextView view)
    {
        gz.popupContentTextView = view;
    }

    static TextView getPopupTitleTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.popupTitleTextView;
    }

    static void setPopupLayoutParams(Yd_Lst_Ph_Gz gz, RelativeLayout.LayoutParams params)
    {
        gz.popupLayoutParams = params;
    }

    static TextView getHeaderStepTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.headerStepTextView;
    }

    static void setShareText(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.shareText = s;
    }

    static TextView getHeaderNameTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.headerNameTextView;
    }

    static void setItemUserId(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.itemUserId = s;
    }

    static TextView getTab0TextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.tab0TextView;
    }

    static void setItemPhone(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.itemPhone = s;
    }

    static TextView getTab3TextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.tab3TextView;
    }

    static void setItemHeadPic(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.itemHeadPic = s;
    }

    static TextView getTab2TextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.tab2TextView;
    }

    static void setItemUserName(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.itemUserName = s;
    }

    static TextView getPopupContentTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.popupContentTextView;
    }

    static void setItemExtra(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.itemExtra = s;
    }

    static TextView getTab1TextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.tab1TextView;
    }

    static void setUserPhone(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.userPhone = s;
    }

    static AlertDialog getConfirmDialog(Yd_Lst_Ph_Gz gz)
    {
        return gz.confirmDialog;
    }

    static RelativeLayout.LayoutParams getPopupLayoutParams(Yd_Lst_Ph_Gz gz)
    {
        return gz.popupLayoutParams;
    }

    static void setUserId(Yd_Lst_Ph_Gz gz, String s)
    {
        gz.userId = s;
    }

    static Adp_MoreMenu getMoreMenuAdapter(Yd_Lst_Ph_Gz gz)
    {
        return gz.moreMenuAdapter;
    }

    static PopupWindow getEditPopup(Yd_Lst_Ph_Gz gz)
    {
        return gz.editPopup;
    }

    static void setNameEditText(Yd_Lst_Ph_Gz gz, EditText text)
    {
        gz.nameEditText = text;
    }

    static Adp_YdPm_Gz getAdapterType0(Yd_Lst_Ph_Gz gz)
    {
        return gz.adapterType0;
    }

    static String getShareText(Yd_Lst_Ph_Gz gz)
    {
        return gz.shareText;
    }

    static void setEditTitleTextView(Yd_Lst_Ph_Gz gz, TextView view)
    {
        gz.editTitleTextView = view;
    }

    static Adp_YdPm_Gz getAdapterType3(Yd_Lst_Ph_Gz gz)
    {
        return gz.adapterType3;
    }

    /**
     * Returns the array itself. Changing an element renames that menu entry for every later
     * reader.
     */
    static String[] getMenuTitles(Yd_Lst_Ph_Gz gz)
    {
        return gz.menuTitles;
    }

    static void setContentEditText(Yd_Lst_Ph_Gz gz, EditText text)
    {
        gz.contentEditText = text;
    }

    static Adp_YdPm_Gz getAdapterType2(Yd_Lst_Ph_Gz gz)
    {
        return gz.adapterType2;
    }

    static String getItemUserId(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemUserId;
    }

    static void setEditImageView(Yd_Lst_Ph_Gz gz, ImageView view)
    {
        gz.editImageView = view;
    }

    static Adp_YdPm_Gz getAdapterType1(Yd_Lst_Ph_Gz gz)
    {
        return gz.adapterType1;
    }

    static String getItemPhone(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemPhone;
    }

    /**
     * The raw ArrayList parameter lets any list through without a compile-time check. Elements
     * that are not Item_YdPx only fail later, when the typed field is read. The same holds for
     * setItemsType1 to setItemsType3.
     */
    static void setItemsType0(Yd_Lst_Ph_Gz gz, ArrayList list)
    {
        gz.itemsType0 = list;
    }

    static Data_PdSfHy getUserData(Yd_Lst_Ph_Gz gz)
    {
        return gz.userData;
    }

    static String getItemHeadPic(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemHeadPic;
    }

    static void setItemsType3(Yd_Lst_Ph_Gz gz, ArrayList list)
    {
        gz.itemsType3 = list;
    }

    static Data_Yd_Pm_Gz getRankData0(Yd_Lst_Ph_Gz gz)
    {
        return gz.rankData0;
    }

    static String getItemUserName(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemUserName;
    }

    static void setItemsType2(Yd_Lst_Ph_Gz gz, ArrayList list)
    {
        gz.itemsType2 = list;
    }

    static Data_Yd_Pm_Gz getRankData3(Yd_Lst_Ph_Gz gz)
    {
        return gz.rankData3;
    }

    static String getItemExtra(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemExtra;
    }

    static void setItemsType1(Yd_Lst_Ph_Gz gz, ArrayList list)
    {
        gz.itemsType1 = list;
    }

    static Data_Yd_Pm_Gz getRankData2(Yd_Lst_Ph_Gz gz)
    {
        return gz.rankData2;
    }

    static EditText getNameEditText(Yd_Lst_Ph_Gz gz)
    {
        return gz.nameEditText;
    }

    /**
     * Forwards both ints unchanged to loadRankData in the same order.
     */
    static void callLoadRankData(Yd_Lst_Ph_Gz gz, int i, int i1)
    {
        gz.loadRankData(i, i1);
    }

    static Data_Yd_Pm_Gz getRankData1(Yd_Lst_Ph_Gz gz)
    {
        return gz.rankData1;
    }

    static TextView getEditTitleTextView(Yd_Lst_Ph_Gz gz)
    {
        return gz.editTitleTextView;
    }

    /**
     * Runs refreshRankList on this activity for inner classes that cannot call the private method.
     */
    static void callRefreshRankList(Yd_Lst_Ph_Gz gz)
    {
        gz.refreshRankList();
    }

    static Data_GetTzTok getTokenData(Yd_Lst_Ph_Gz gz)
    {
        return gz.tokenData;
    }

    static EditText getContentEditText(Yd_Lst_Ph_Gz gz)
    {
        return gz.contentEditText;
    }

    /**
     * Re-applies the header views from the current data through updateHeaderView.
     */
    static void callUpdateHeaderView(Yd_Lst_Ph_Gz gz)
    {
        gz.updateHeaderView();
    }

    static GridView getMenuGridView(Yd_Lst_Ph_Gz gz)
    {
        return gz.menuGridView;
    }

    static ImageView getEditImageView(Yd_Lst_Ph_Gz gz)
    {
        return gz.editImageView;
    }

    /**
     * Hands the string and target view to loadImage unchanged.
     */
    static void callLoadImage(Yd_Lst_Ph_Gz gz, String s, ImageView view)
    {
        gz.loadImage(s, view);
    }

    static int getPageSize(Yd_Lst_Ph_Gz gz)
    {
        return gz.pageSize;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this activity's
     * data. The same holds for getItemsType1 to getItemsType3.
     */
    static ArrayList getItemsType0(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemsType0;
    }

    /**
     * Forwards four strings and two ints to sendMenuRequest in the same order. Swapping arguments
     * at a call site changes which value the request sends.
     */
    static void callSendMenuRequest(Yd_Lst_Ph_Gz gz, String s, String s1, String s2, String s3, int i, int i1)
    {
        gz.sendMenuRequest(s, s1, s2, s3, i, i1);
    }

    static int getMenuIndex(Yd_Lst_Ph_Gz gz)
    {
        return gz.menuIndex;
    }

    static ArrayList getItemsType3(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemsType3;
    }

    /**
     * Returns the array itself, so it must stay aligned with menuTitles by index.
     */
    static int[] getMenuIcons(Yd_Lst_Ph_Gz gz)
    {
        return gz.menuIcons;
    }

    static ArrayList getItemsType2(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemsType2;
    }

    static int[] getMenuCounts(Yd_Lst_Ph_Gz gz)
    {
        return gz.menuCounts;
    }

    static ArrayList getItemsType1(Yd_Lst_Ph_Gz gz)
    {
        return gz.itemsType1;
    }

    static ImageView getCloseImageView(Yd_Lst_Ph_Gz gz)
    {
        return gz.closeImageView;
    }

    static void setConfirmDialog(Yd_Lst_Ph_Gz gz, AlertDialog dialog)
    {
        gz.confirmDialog = dialog;
    }

    static int getRequestPage0(Yd_Lst_Ph_Gz gz)
    {
        return gz.requestPage0;
    }

    static void setMoreMenuAdapter(Yd_Lst_Ph_Gz gz, Adp_MoreMenu menu)
    {
        gz.moreMenuAdapter = menu;
    }

    static int getRequestPage3(Yd_Lst_Ph_Gz gz)
    {
        return gz.requestPage3;
    }

    static void setAdapterType0(Yd_Lst_Ph_Gz gz, Adp_YdPm_Gz adapter)
    {
        gz.adapterType0 = adapter;
    }

    static int getRequestPage2(Yd_Lst_Ph_Gz gz)
    {
        return gz.requestPage2;
    }

    static void setAdapterType3(Yd_Lst_Ph_Gz gz, Adp_YdPm_Gz adapter)
    {
        gz.adapterType3 = adapter;
    }

    static int getRequestPage1(Yd_Lst_Ph_Gz gz)
    {
        return gz.requestPage1;
    }

    static void setAdapterType2(Yd_Lst_Ph_Gz gz, Adp_YdPm_Gz adapter)
    {
        gz.adapterType2 = adapter;
    }

    static int getSelectedPosition(Yd_Lst_Ph_Gz gz)
    {
        return gz.selectedPosition;
    }

    static void setAdapterType1(Yd_Lst_Ph_Gz gz, Adp_YdPm_Gz adapter)
    {
        gz.adapterType1 = adapter;
    }

    static int getSelectedIndex(Yd_Lst_Ph_Gz gz)
    {
        return gz.selectedIndex;
    }

    static void setUserData(Yd_Lst_Ph_Gz gz, Data_PdSfHy data)
    {
        gz.userData = data;
    }

    static int getLoadedPage0(Yd_Lst_Ph_Gz gz)
    {
        return gz.loadedPage0;
    }

    static void setTokenData(Yd_Lst_Ph_Gz gz, Data_GetTzTok tok)
    {
        gz.tokenData = tok;
    }

    static int getLoadedPage3(Yd_Lst_Ph_Gz gz)
    {
        return gz.loadedPage3;
    }

    /**
     * pageSize starts at 0 until this is called. Any page arithmetic done before then works with a
     * size of zero.
     */
    static void setPageSize(Yd_Lst_Ph_Gz gz, int i)
    {
        gz.pageSize = i;
    }
}
