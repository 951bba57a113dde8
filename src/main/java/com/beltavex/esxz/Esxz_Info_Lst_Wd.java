/*
 * Shows the current user's own second-hand items under five tabs (未上架, 上架, 下架, 已售, 关注) and fetches
 * them in pages of 20 through background task objects that report back by posting numbered
 * messages to mHandler. A tab click, pull-down or returning screen resets Ipage to 1, sets isPos
 * and calls loadData; the handler then builds a new adapter (what 1), replaces the rows (25) or
 * appends the next page (26). Tapping a row's menu opens a popup grid whose labels depend on
 * tabIndex, and each label either opens another screen or starts an edit task whose completion
 * code triggers a reload and a recount. I_load, B_Load and Ipage are shared between listeners and
 * the handler to keep page requests from overlapping or running past the last page.
 */
package com.beltavex.esxz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.esxz.Item_EsxzInfo;
import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;
import com.obderen.esxz.Esxz_Info_Lst_Xy;
import com.obderen.esxz.Esxz_Info_Search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All fields are read and written by click listeners and by mHandler, which both run on the main
 * thread, so no locking is used between them.
 */
public class Esxz_Info_Lst_Wd extends Activity {
    // 全局变量
    public MyApplication AppData;
    /**
     * Set from the size of the last page: true when fewer than 20 rows came back, after which
     * load-more only shows a toast instead of starting a request.
     */
    public boolean B_Load;//记录是否读到尽头
    /**
     * I_load is 1 while a page request is outstanding and returns to 0 in handler cases 1, 25, 26
     * and 99; Ipage is the 1-based page number handed to loadData.
     */
    public int I_load, Ipage,  I_Ms, Isearch;//记录是否正在加载
    /**
     * When true, the next what-1 result replaces the adapter with a new one built on the fresh
     * rows; case 1 then clears it so later results reuse the adapter.
     */
    public boolean isPos;
    private View msgBoxView, menuView;
    private Context context;
    private PopupWindow msgBoxPopup, moreMenuPopup;//信息对话框
    private GridView menuGrid;
    private Adp_MoreMenu moreMenuAdapter;
    private TextView titleText, msgText, msgCancelButton;
    private ImageView backButton, addButton, searchButton;
    private AlertDialog dialog;
    private RefreshListView listView;
    private TextView tabNotListed;
    private TextView tabOnShelf;
    private TextView tabOffShelf;
    private TextView tabSold;
    private TextView tabFollow;
    private ImageView indicatorNotListed;
    private ImageView indicatorOnShelf;
    private ImageView indicatorOffShelf;
    private ImageView indicatorSold;
    private ImageView indicatorFollow;
    /**
     * Selects the menu set in case 33, which task class loadData uses (4 uses the follow-list
     * task) and is also sent to the list task as a parameter.
     */
    private int tabIndex = 0;
    /**
     * Row index captured from msg.arg1 when the row menu opens; every menu action and the
     * update-time chain (37) read the item at this index.
     */
    private int selectedPos;
    /**
     * Size of the most recently received page; compared with the fixed page size 20 to decide
     * B_Load.
     */
    private int pageCount;
    private RelativeLayout.LayoutParams gridLayoutParams;
    /**
     * Search filters sent with every list request; the search screen replaces them when it returns
     * result code 88.
     */
    private String priceMin = "0", priceMax = "9999999", keyword = "", category = "全部";
    private TextView menuCancelButton;
    //List列表
    private ArrayList<Item_EsxzInfo> items = new ArrayList<>(), tempItems = new ArrayList<>();
    private Adp_EsxzInfo_WfbLst_A listAdapter;
    private Data_GgDel deleteTask;
    private Data_WdEsxzLst listTask;
    private Data_EsxzGzLst followListTask;
    private Data_EsxzCount countTask;
    private Data_GetSysTime sysTimeTask;
    private Data_GgEdit editTask;
    //菜单部分：
    //[物品上架、物品详情、物品修改、物品删除、图片管理、图片添加]
    private String[] menuLabelsAll = {"物品上架", "物品详情", "物品修改", "物品删除", "图片管理", "图片添加"};
    /**
     * Icons run parallel to the labels: index i of the label, icon and state arrays describe the
     * same menu cell, so the three must be kept the same order when editing a menu.
     */
    private int[] menuIconsAll = {R.drawable.t_gg_menu_qt3, R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_edit3, R.drawable.t_gg_menu_del3, R.drawable.t_gg_menu_pic3, R.drawable.t_gg_menu_photo3};
    private int[] menuStatesAll = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    //[物品详情、物品修改、物品删除、图片管理、图片添加、刷新置顶、竞价排名、物品下架、物品已售]
    private String[] menuLabelsFull = {"物品详情", "物品修改", "物品删除", "图片管理", "图片添加", "刷新置顶", "竞价排名","物品下架", "物品已售"};
    private int[] menuIconsFull = {R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_edit3, R.drawable.t_gg_menu_del3, R.drawable.t_gg_menu_pic3, R.drawable.t_gg_menu_photo3, R.drawable.t_gg_menu_qt331, R.drawable.t_gg_menu_qt37, R.drawable.t_gg_menu_gd32, R.drawable.t_gg_menu_qt332};
    private int[] menuStatesFull = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    //[物品详情、物品修改、物品删除、图片管理、图片添加、物品上架]
    private String[] menuLabelsOnShelf = {"物品详情", "物品修改", "物品删除", "图片管理", "图片添加", "物品上架"};
    private int[] menuIconsOnShelf = {R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_edit3, R.drawable.t_gg_menu_del3, R.drawable.t_gg_menu_pic3, R.drawable.t_gg_menu_photo3, R.drawable.t_gg_menu_qt332};
    private int[] menuStatesExtra = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    //[物品详情、物品删除]
    private String[] menuLabelsWithdrawn = {"物品详情", "物品删除"};
    private int[] menuIconsWithdrawn = {R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_del3};
    private int[] menuStatesWithdrawn = {0, 0};
    //[物品详情、取消关注]
    private String[] menuLabelsFollow = {"物品详情", "取消关注"};
    private int[] menuIconsFollow = {R.drawable.t_gg_menu_qt321, R.drawable.t_gg_menu_js3};
    private int[] menuStatesFollow = {0, 0};
    private TextView msgTitle;
    private TextView msgOk;
    /**
     * Picture-list task started by the 图片管理 action; case 13 reads its result once it reports back.
     */
    private Data_EsxzZp picData;
    /**
     * Encrypts the condition and assignment strings before they are handed to Data_GgEdit and
     * Data_GgDel.
     */
    SecretUtil secretUtil = new SecretUtil();
    /**
     * Created with the no-argument constructor on the main thread, so it uses the main looper and
     * all task results are handled on the UI thread, where touching views is allowed.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                // First-page result. Only when isPos is set does it take the page from whichever
                // task matches tabIndex and attach a new adapter; otherwise it just ends the
                // loading state.
                case 1:
                    if (isPos) {
                        items = new ArrayList<>();
                        if (tabIndex == 4) {
                            items = followListTask.getXlInfo();
                            pageCount = followListTask.getXlInfo().size();
                        } else {
                            items = listTask.getXlInfo();
                            pageCount = listTask.getXlInfo().size();
                        }
                        // A separate list holding the same first-page rows, so later appends in
                        // case 26 start from this page without altering items directly.
                        tempItems = new ArrayList<>(items);
                        listAdapter = new Adp_EsxzInfo_WfbLst_A(items, Esxz_Info_Lst_Wd.this, Esxz_Info_Lst_Wd.this, mHandler);
                        listAdapter.notifyDataSetChanged();
                        listView.setAdapter(listAdapter);
                        isPos = false;
                    }
                    // Example: a page of 20 rows leaves B_Load false so another page may be
                    // requested; a page of 7 sets B_Load true and stops further load-more
                    // requests.
                    if (pageCount == 20) {
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }
                    // Closes both the pull-down header and the load-more footer and clears I_load
                    // so the next refresh or load-more can start.
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    I_load = 0;
                    break;
                // Pull-down refresh: ignored with a toast while a load is pending; otherwise
                // restarts at page 1 with isPos set so case 1 rebuilds the adapter.
                case 30:
                    if (I_load == 0) {
                        Ipage = 1;
                        I_load = 1;
                        isPos = true;
                        loadData(1);
                        I_Ms = 0;
                    } else {
                        Toast.makeText(Esxz_Info_Lst_Wd.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Opens the detail screen for the row in arg1, passing the item as Serializable;
                // case 6 does the same with request code 0 instead of 1.
                case 10:
                    intent.putExtra("xItem", (Serializable) items.get(msg.arg1));
                    intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);
                    startActivityForResult(intent, 1);
                    break;
                // Dials the number carried in msg.obj with the CALL action; if starting the call
                // throws, for example because the phone permission is not granted, a toast asks
                // the user to enable it.
                case 11:
                    try {
                        intent = new Intent("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + msg.obj.toString()));
                        Esxz_Info_Lst_Wd.this.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        Toast.makeText(Esxz_Info_Lst_Wd.this, "请开启安卓系统设置里面，开启示例App的电话权限!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 14:
                    // Removes the row from items and then the same object from tempItems so a
                    // later load-more does not bring it back, then refreshes the tab counts
                    // through what 17.
                    tempItems.remove(items.remove(msg.arg1));
                    listAdapter.notifyDataSetChanged();
                    countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.getstrQm());
                    countTask.start();
                    Toast.makeText(Esxz_Info_Lst_Wd.this, "信息删除完成!", Toast.LENGTH_LONG).show();
                    break;
                // Picture list is ready; the image pager opens at index 0 only when at least one
                // picture exists, otherwise nothing happens.
                case 13:
                    if (picData.getArrClZp().size() > 0) {
                        imageBrower(0, picData.getArrClZp(), picData.getArrClZp());
                    }
                    break;
                // Update-time edit finished. The local balance is reduced by the per-update cost,
                // e.g. 50 minus 5 leaves 45, then a second edit applies the same subtraction to
                // zhye for this user, a Data_UserSrZc_Add_New task is started with the amount and
                // text, and a broadcast is sent.
                case 371:
                    msgBoxPopup.dismiss();
                    Toast.makeText(Esxz_Info_Lst_Wd.this, "二手物品更新时间完成!", Toast.LENGTH_LONG).show();
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() - AppData.getP_BaseArr().get(0).getIxxfbWdb());
                    //更新数据库
                    new Data_GgEdit("4309908c9235c9f23b4e8fb419174b53c37c0d521787ade4dd30165bc9cf2bb1", secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())), secretUtil.encrypt("zhye=zhye-" + String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb())), mHandler, Esxz_Info_Lst_Wd.this, 0, 0, AppData.getstrQm(), 0).start();
                    Data_UserSrZc_Add_New Zdz = new Data_UserSrZc_Add_New(AppData.getP_MyInfo().get(0).getIUserId(), 1, String.valueOf(AppData.getP_BaseArr().get(0).getIxxfbWdb()), "3", "闲置物品信息时间更新", 0, 0, "", "", "", 0, AppData.getP_MyInfo().get(0).getIdlsid(), Esxz_Info_Lst_Wd.this, mHandler, 0, AppData.getstrQm());
                    Zdz.start();
                    Intent mIntent = new Intent();
                    mIntent.setAction("com.obderen.pub.info");
                    mIntent.putExtra("info", "userinfo");
                    sendBroadcast(mIntent);
                    break;
                // Opens Esxz_Info_Lst_Xy for the row in arg1, passing only its id.
                case 39:
                    intent.putExtra("id", items.get(msg.arg1).getIesxzId());
                    intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Info_Lst_Xy.class);
                    startActivityForResult(intent, 0);
                    break;
                // The edit reports 371 when done, which continues the chain started by the confirm
                // box; selectedPos must still point at the chosen row when this runs.
                case 37:
                    // 服务器时间已取得，把所选物品的更新时间改为该时间
                    editTask = new Data_GgEdit("822296172339a1817ccb8de49be1cfdcd6180a61d7e4adbb0c9127350345a014", secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPos).getIesxzId())), secretUtil.encrypt("gxsj='" + msg.obj.toString() + "'"), mHandler, Esxz_Info_Lst_Wd.this, 371, 0, AppData.getstrQm(), 0);
                    editTask.start();
                    break;
                // Opens the row menu for row arg1 using the label set for the current tab. The
                // grid has one column per label in a single row: with 6 labels and FblXs 1.5 it is
                // 6 × 80 × 1.5 = 720 px wide and 80 × 1.5 = 120 px high.
                case 33:
                    switch (tabIndex) {
                        case 0:
                            menuGrid.setNumColumns(menuLabelsAll.length);
                            gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                            gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            gridLayoutParams.width = (int) (menuLabelsAll.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            menuGrid.setLayoutParams(gridLayoutParams);
                            moreMenuAdapter = new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, menuLabelsAll, menuIconsAll, menuStatesAll);
                            break;
                        case 1:
                            menuGrid.setNumColumns(menuLabelsFull.length);
                            gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                            gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            gridLayoutParams.width = (int) (menuLabelsFull.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            menuGrid.setLayoutParams(gridLayoutParams);
                            moreMenuAdapter = new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, menuLabelsFull, menuIconsFull, menuStatesFull);
                            break;
                        case 2:
                            menuGrid.setNumColumns(menuLabelsOnShelf.length);
                            gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                            gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            gridLayoutParams.width = (int) (menuLabelsOnShelf.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            menuGrid.setLayoutParams(gridLayoutParams);
                            moreMenuAdapter = new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, menuLabelsOnShelf, menuIconsOnShelf, menuStatesExtra);
                            break;
                        case 3:
                            menuGrid.setNumColumns(menuLabelsWithdrawn.length);
                            gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                            gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            gridLayoutParams.width = (int) (menuLabelsWithdrawn.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            menuGrid.setLayoutParams(gridLayoutParams);
                            moreMenuAdapter = new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, menuLabelsWithdrawn, menuIconsWithdrawn, menuStatesWithdrawn);
                            break;
                        case 4:
                            menuGrid.setNumColumns(menuLabelsFollow.length);
                            gridLayoutParams = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                            gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                            gridLayoutParams.width = (int) (menuLabelsFollow.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                            menuGrid.setLayoutParams(gridLayoutParams);
                            moreMenuAdapter = new Adp_MoreMenu(Esxz_Info_Lst_Wd.this, menuLabelsFollow, menuIconsFollow, menuStatesFollow);
                            break;
                    }
                    // selectedPos is stored before the popup is shown so every menu action acts on
                    // the row that opened it.
                    menuGrid.setAdapter(moreMenuAdapter);
                    selectedPos = msg.arg1;
                    moreMenuPopup.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
                    break;
                // Load-more result. When B_Load is already true nothing is added; otherwise the
                // new page is appended to tempItems and items is refilled from it, keeping the
                // same adapter.
                case 26:
                    if (B_Load) {
                        Toast.makeText(Esxz_Info_Lst_Wd.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    } else {
                        if (tabIndex == 4) {
                            if (followListTask.getXlInfo().size() > 0) {
                                pageCount = followListTask.getXlInfo().size();
                                for (int i = 0; i < pageCount; i++) {
                                    tempItems.add(followListTask.getXlInfo().get(i));
                                }
                                items.clear();
                                items.addAll(tempItems);
                                listAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (listTask.getXlInfo().size() > 0) {
                                pageCount = listTask.getXlInfo().size();
                                for (int i = 0; i < pageCount; i++) {
                                    tempItems.add(listTask.getXlInfo().get(i));
                                }
                                items.clear();
                                items.addAll(tempItems);
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                        // Example: pages of 20, 20 and 13 rows leave B_Load false after the first
                        // two and set it true after the third, ending load-more.
                        if (pageCount == 20) {
                            B_Load = false;
                        } else {
                            B_Load = true;
                        }
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    I_load = 0;
                    break;
                // Replaces the shown rows with the task's current page while keeping the existing
                // adapter, then updates B_Load from that page size.
                case 25:
                    if (tabIndex == 4) {
                        if (followListTask.getXlInfo().size() > 0) {
                            pageCount = followListTask.getXlInfo().size();
                            tempItems = followListTask.getXlInfo();
                            items.clear();
                            items.addAll(tempItems);
                            listAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (listTask.getXlInfo().size() > 0) {
                            pageCount = listTask.getXlInfo().size();
                            tempItems = listTask.getXlInfo();
                            items.clear();
                            items.addAll(tempItems);
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                    if (pageCount == 20) {
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    I_load = 0;
                    break;
                // A status edit (delete, take off shelf, sold, put on shelf) succeeded: reloads
                // page 1 of the current tab with a new adapter and refreshes the tab counts.
                case 181:
                    Ipage = 1;
                    isPos = true;
                    loadData(1);
                    countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.getstrQm());
                    countTask.start();
                    break;
                // Switches the display to the 上架 tab, then reloads page 1 and recounts, unlike the
                // tab click listeners which do not recount.
                case 16:
                    resetTabStyles();
                    tabOnShelf.setTextColor(Color.rgb(5, 225, 162));
                    indicatorOnShelf.setBackgroundResource(R.drawable.textview_yj_menu_green);
                    tabIndex = 1;
                    Ipage = 1;
                    isPos = true;
                    loadData(1);
                    countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.getstrQm());
                    countTask.start();
                    break;
                case 6:
                    intent.putExtra("xItem", (Serializable) items.get(msg.arg1));
                    intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);
                    startActivityForResult(intent, 0);
                    break;
                // Count task finished; each tab label shows its count in brackets, e.g. 上架(3).
                case 17:
                    tabNotListed.setText("未上架(" + countTask.getIwfbsl() + ")");
                    tabOnShelf.setText("上架(" + countTask.getIdqsl() + ")");
                    tabOffShelf.setText("下架(" + countTask.getIlssl() + ")");
                    tabSold.setText("已售(" + countTask.getIyscl() + ")");
                    tabFollow.setText("关注(" + countTask.getIgzsl() + ")");
                    break;
                // Load-more from the list footer: starts the next page only when no load is
                // pending and B_Load is false; otherwise it shows a toast and closes the header
                // and footer.
                case 20:
                    if (I_load == 0) {
                        if (!B_Load) {
                            I_Ms = 1;
                            I_load = 1;
                            // Ipage advances before the request is made; case 99 rolls it back if
                            // the request fails.
                            Ipage++;
                            loadData(26);
                        } else {
                            Toast.makeText(Esxz_Info_Lst_Wd.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            I_load = 0;
                        }
                    } else {
                        Toast.makeText(Esxz_Info_Lst_Wd.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                case 100:
                    Toast.makeText(Esxz_Info_Lst_Wd.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
                // Read failure. The page is rolled back only for a pending request past page 1:
                // Ipage 3 becomes 2, so the next load-more asks for page 3 again, while page 1
                // stays 1.
                case 99:
                    if (I_load == 1 && Ipage > 1) {
                        Ipage--;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    I_load = 0;
                    Toast.makeText(Esxz_Info_Lst_Wd.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wires up views, both popups and all listeners, then loads page 1 of the 未上架 tab and requests
     * the tab counts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esxz_lst_wfb);
        AppData = (MyApplication) this.getApplication();
        context = this;
        // Set before the first load so the first what-1 result creates the adapter; listAdapter
        // stays null until then.
        isPos = true;
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and later this keeps
        // LAYOUT_FULLSCREEN, adds dark status bar icons and drops the LAYOUT_STABLE flag set just
        // before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏文字颜色及图标为深色
        }
        titleText = (TextView) findViewById(R.id.Esxz_Lst_Wfb_lblTitle);
        backButton = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_ImgFh);
        addButton = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgAdd);
        searchButton = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgSearch);
        listView = (RefreshListView) findViewById(R.id.Esxz_Lst_Wfb_Lv);
        tabNotListed = (TextView) findViewById(R.id.Esxz_Lst_Wfb_btnWFb);
        tabOnShelf = (TextView) findViewById(R.id.Esxz_Lst_Wfb_btnDqFb);
        tabOffShelf = (TextView) findViewById(R.id.Esxz_Lst_Wfb_btnLsFb);
        tabSold = (TextView) findViewById(R.id.Esxz_Lst_Wfb_btnYsCl);
        tabFollow = (TextView) findViewById(R.id.Esxz_Lst_Wfb_btnGzSl);
        indicatorNotListed = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgWFb);
        indicatorOnShelf = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgDqFb);
        indicatorOffShelf = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgLsFb);
        indicatorSold = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgYsCl);
        indicatorFollow = (ImageView) findViewById(R.id.Esxz_Lst_Wfb_imgGzSl);
        //信息弹框
        msgBoxView = View.inflate(this, R.layout.gg_pop_msgbox_info, null);
        msgBoxPopup = new PopupWindow(msgBoxView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        msgBoxPopup.setFocusable(false);
        msgBoxPopup.setBackgroundDrawable(new BitmapDrawable());
        msgText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        msgTitle = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        msgOk = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        msgCancelButton = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        msgTitle.setText("更新置顶");
        // The cost and balance in this text are read once here, so later balance changes in case
        // 371 are not reflected in it while the activity lives.
        msgText.setText("        您所发布的二手物品，只更新时间，更新为当前时间后，您所发布的二手物品信息，会更容易让他人看到（二手物品信息的列表显示，是根据时间进行排序），每次更新需要" + AppData.getP_BaseArr().get(0).getIxxfbWdb() + "位动币,您当前位动币：" + AppData.getP_MyInfo().get(0).getIwdbSl() + "个，是否确定现在进行时间更新？");
        msgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeds only when the balance covers the cost, e.g. balance 3 with cost 5 shows
                // a toast instead. Otherwise it fetches the server time, which posts 37, which
                // starts the edit that posts 371.
                if (AppData.getP_MyInfo().get(0).getIwdbSl() >= AppData.getP_BaseArr().get(0).getIxxfbWdb()) {
                    sysTimeTask = new Data_GetSysTime(mHandler, 37, AppData.getstrQm());
                    sysTimeTask.start();
                } else {
                    Toast.makeText(Esxz_Info_Lst_Wd.this, "闲置物品信息时间更新需要" + AppData.getP_BaseArr().get(0).getIxxfbWdb() + "位动币，您当前位动币：" + AppData.getP_MyInfo().get(0).getIwdbSl() + "个", Toast.LENGTH_LONG).show();
                }
            }
        });
        msgCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgBoxPopup.dismiss();
            }
        });
        // 更多菜单弹框
        menuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // Row menu popup: full width, as tall as its content, shown at the bottom in case 33.
        moreMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back while it is shown.
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

        menuGrid = (GridView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);//弹窗控件的声明
        menuCancelButton = (TextView) menuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx); //获取对话框的取消按钮控件
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });
        // Actions are chosen by the tapped cell's label text rather than by position, because the
        // five menu sets list the same actions in different orders.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreMenuPopup.dismiss();
                // Local view reference that shadows the titleText field; it reads the label of the
                // tapped cell only.
                TextView titleText = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if (titleText.getText().toString().equals("物品详情")) {
                    intent.putExtra("xItem", (Serializable) items.get(selectedPos));
                    intent.setClass(Esxz_Info_Lst_Wd.this, EsXz_WpView.class);
                    startActivityForResult(intent, 0);
                }
                if (titleText.getText().toString().equals("物品修改")) {
                    intent.putExtra("xItem", (Serializable) items.get(selectedPos));
                    intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Xg.class);
                    startActivityForResult(intent, 1);
                }
                if (titleText.getText().toString().equals("物品删除")) {
                    // The dialog's positive button is labelled 取消 and does nothing; the negative
                    // button 确定 starts an edit setting fbzt to -3 for this item, which posts 181
                    // on completion.
                    dialog = new AlertDialog.Builder(Esxz_Info_Lst_Wd.this).setTitle("物品删除").setMessage("此物品确定删除吗?").setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            editTask = new Data_GgEdit("822296172339a1817ccb8de49be1cfdcd6180a61d7e4adbb0c9127350345a014", secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPos).getIesxzId())), secretUtil.encrypt("fbzt=-3"), Esxz_Info_Lst_Wd.this.mHandler, Esxz_Info_Lst_Wd.this, 181, 0, AppData.getstrQm(), 0);
                            editTask.start();
                        }
                    }).create();
                    dialog.show();
                }
                if (titleText.getText().toString().equals("图片管理")) {
                    // Fetches the item's picture list; the result arrives as what 13 and opens the
                    // image pager.
                    picData = new Data_EsxzZp((int) AppData.getP_MyInfo().get(0).getIUserId(), Esxz_Info_Lst_Wd.this, items.get(selectedPos).getIesxzId(), mHandler, 13, AppData.getstrQm());
                    picData.start();
                }
                if (titleText.getText().toString().equals("图片添加")) {
                    intent.putExtra("id", items.get(selectedPos).getIesxzId());
                    // Also passes the item's current picture count to the add screen.
                    intent.putExtra("picsl", items.get(selectedPos).getIpicsl());
                    intent.setClass(Esxz_Info_Lst_Wd.this, Esc_PicAdd.class);
                    startActivityForResult(intent, 1);
                }
                if (titleText.getText().toString().equals("刷新置顶")) {
                    // Shows the update-time confirmation box; the work starts from its OK button.
                    msgBoxPopup.showAtLocation(msgBoxView, Gravity.CENTER, 0, 0);
                }
                if (titleText.getText().toString().equals("竞价排名")) {
                    intent.putExtra("id", items.get(selectedPos).getIesxzId());
                    intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_JjZd.class);
                    startActivityForResult(intent, 1);
                }
                if (titleText.getText().toString().equals("物品下架")) {
                    dialog = new AlertDialog.Builder(Esxz_Info_Lst_Wd.this).setTitle("物品下架").setMessage("是否确定下架此物品?").setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets fbzt to -1 for this item and posts 181 when done, which reloads
                            // the current tab.
                            editTask = new Data_GgEdit("822296172339a1817ccb8de49be1cfdcd6180a61d7e4adbb0c9127350345a014", secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPos).getIesxzId())), secretUtil.encrypt("fbzt=-1"), Esxz_Info_Lst_Wd.this.mHandler, Esxz_Info_Lst_Wd.this, 181, 0, AppData.getstrQm(), 0);
                            editTask.start();
                        }
                    }).create();
                    dialog.show();
                }
                if (titleText.getText().toString().equals("物品已售")) {
                    dialog = new AlertDialog.Builder(Esxz_Info_Lst_Wd.this).setTitle("物品已售").setMessage("此物品确定售出吗?").setPositiveButton("取消", null).setNegativeButton("已售", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets fbzt to 2 for this item and posts 181 when done.
                            editTask = new Data_GgEdit("822296172339a1817ccb8de49be1cfdcd6180a61d7e4adbb0c9127350345a014", secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPos).getIesxzId())), secretUtil.encrypt("fbzt=2"), Esxz_Info_Lst_Wd.this.mHandler, Esxz_Info_Lst_Wd.this, 181, 0, AppData.getstrQm(), 0);
                            editTask.start();
                        }
                    }).create();
                    dialog.show();
                }
                if (titleText.getText().toString().equals("物品上架")) {
                    // An item with zero pictures cannot be put on shelf; the toast is shown and no
                    // dialog opens.
                    if (items.get(selectedPos).getIpicsl() == 0) {
                        Toast.makeText(context, "上架物品的照片最少要上传1张", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog = new AlertDialog.Builder(Esxz_Info_Lst_Wd.this).setTitle("物品上架").setMessage("是否确定上架此物品?").setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets fbzt to 1 for this item and posts 181 when done.
                            editTask = new Data_GgEdit("822296172339a1817ccb8de49be1cfdcd6180a61d7e4adbb0c9127350345a014", secretUtil.encrypt("and id=" + String.valueOf(items.get(selectedPos).getIesxzId())), secretUtil.encrypt("fbzt=1"), Esxz_Info_Lst_Wd.this.mHandler, Esxz_Info_Lst_Wd.this, 181, 0, AppData.getstrQm(), 0);
                            editTask.start();
                        }
                    }).create();
                    dialog.show();
                }
                if (titleText.getText().toString().equals("取消关注")) {
                    // The delete task posts nothing back (done code 0), and the row is removed
                    // from items and tempItems right away without waiting for its result; the
                    // counts are requested at the same time.
                    Data_GgDel delTask = new Data_GgDel(new SecretUtil().encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and esxzid=" + String.valueOf(items.get(selectedPos).getIesxzId())), "822b48c3a191fbd3a16fbb8136521b2c1b58fe21127890c05cb78dc239a2ccaf", mHandler, 0, 0, AppData.getstrQm(),0);
                    delTask.start();
                    countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.getstrQm());
                    countTask.start();
                    tempItems.remove(items.remove(selectedPos));
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        // Passes the current filters to the search screen, which returns new ones with result code
        // 88.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("cs", category);
                intent.putExtra("mc", keyword);
                intent.putExtra("jgzd", priceMin);
                intent.putExtra("jgzg", priceMax);
                intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_Info_Search.class);
                startActivityForResult(intent, 1);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Esxz_Info_Lst_Wd.this.finish();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Esxz_Info_Lst_Wd.this, Esxz_My_Add.class);
                startActivityForResult(intent, 1);
            }
        });
        // Each tab listener highlights its own tab, sets tabIndex, restarts at page 1 with isPos
        // set and reloads; these listeners do not refresh the tab counts.
        tabNotListed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabStyles();
                tabNotListed.setTextColor(Color.rgb(5, 225, 162));
                indicatorNotListed.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 0;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        tabOnShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabStyles();
                tabOnShelf.setTextColor(Color.rgb(5, 225, 162));
                indicatorOnShelf.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 1;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });

        tabOffShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabStyles();
                tabOffShelf.setTextColor(Color.rgb(5, 225, 162));
                indicatorOffShelf.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 2;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        tabSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabStyles();
                tabSold.setTextColor(Color.rgb(5, 225, 162));
                indicatorSold.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 3;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        tabFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabStyles();
                tabFollow.setTextColor(Color.rgb(5, 225, 162));
                indicatorFollow.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabIndex = 4;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        // Both gestures only post a message, so the load guards in cases 30 and 20 decide whether
        // a request is actually started.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                Message msg = new Message();
                msg.what = 20;
                mHandler.sendMessage(msg);
            }
        });
        // Initial state: the 未上架 tab is highlighted and page 1 of tab 0 is requested.
        resetTabStyles();
        tabNotListed.setTextColor(Color.rgb(5, 225, 162));
        indicatorNotListed.setBackgroundResource(R.drawable.textview_yj_menu_green);
        tabIndex = 0;
        Ipage = 1;
        loadData(1);
        countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.getstrQm());
        countTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //重置TAB标签颜色和指示条
    private void resetTabStyles() {
        // All tabs go grey (192,192,192) with transparent indicators; callers then colour the
        // selected one green.
        tabNotListed.setTextColor(Color.rgb(192, 192, 192));
        tabOnShelf.setTextColor(Color.rgb(192, 192, 192));
        tabOffShelf.setTextColor(Color.rgb(192, 192, 192));
        tabSold.setTextColor(Color.rgb(192, 192, 192));
        tabFollow.setTextColor(Color.rgb(192, 192, 192));
        indicatorNotListed.setBackgroundColor(Color.TRANSPARENT);
        indicatorOnShelf.setBackgroundColor(Color.TRANSPARENT);
        indicatorOffShelf.setBackgroundColor(Color.TRANSPARENT);
        indicatorSold.setBackgroundColor(Color.TRANSPARENT);
        indicatorFollow.setBackgroundColor(Color.TRANSPARENT);
    }

    //统一数据加载
    private void loadData(int what) {
        // what is the code the task posts when done (1 for a fresh page, 26 for load-more), and
        // the page size 20 here must match the 20 checked in the handler. Tab 4 uses the
        // follow-list task, all others the own-items task.
        if (tabIndex == 4) {
            followListTask = new Data_EsxzGzLst(this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, what, Ipage, 20, AppData.getP_MyInfo().get(0).getIGxId(), tabIndex, priceMin, priceMax, keyword, "", category, 0, AppData.getstrQm());
            followListTask.start();
        } else {
            listTask = new Data_WdEsxzLst(this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, what, Ipage, 20, AppData.getP_MyInfo().get(0).getIGxId(), tabIndex, priceMin, priceMax, keyword, "", category, 0, AppData.getstrQm());
            listTask.start();
        }
    }

    /**
     * Opens the image pager at position; case 13 passes the same picture list as both urls and
     * urldz.
     */
    protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> urldz) {
        Intent intent = new Intent(Esxz_Info_Lst_Wd.this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 1);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urldz);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    /**
     * Result codes 299 and 3 reload page 1 of the current tab; 88 brings new search filters,
     * reloads and recounts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 299) {
            Ipage = 1;
            isPos = true;
            loadData(1);
        }
        if (resultCode == 3) {
            Ipage = 1;
            isPos = true;
            loadData(1);
        }
        if (resultCode == 88) {
            // All four filters are replaced together from the returned intent before the reload
            // uses them.
            category = data.getStringExtra("cs");
            keyword = data.getStringExtra("mc");
            priceMin = data.getStringExtra("jgzd");
            priceMax = data.getStringExtra("jgzg");
            Ipage = 1;
            isPos = true;
            loadData(1);
            countTask = new Data_EsxzCount(Esxz_Info_Lst_Wd.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 17, AppData.strQm);
            countTask.start();
        }
    }

    /**
     * On API 21 and later the window draws the status bar itself with a transparent colour and
     * content laid out beneath it; on 19 and 20 the translucent-status flag is used instead, and
     * older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
