/*
 * Shows one category's bookings as a paged list with an unprocessed and a processed tab, a search
 * filter and a one-tap action that marks every unprocessed booking as processed. Each network step
 * runs on a background task handed mHandler and a message code: list requests get the flag passed
 * to loadPage (1, 25 or 26), the tab counts use 45 and the bulk update uses 10. The handler's
 * matching cases update the list, the counts or the footer state. queryType, pageIndex,
 * searchKeyword and categoryId must be set before loadPage is called, because each request
 * receives them as constructor arguments. Results from the reply and search screens come back
 * through onActivityResult, which edits the list in place or reloads it.
 */
package com.beltavex.booking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_YdCg_MyYy;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class Yd_Gx_YdCg_Lst_YyMg extends Activity {

    private ImageView backImage;
    private ImageView moreImage;
    private TextView titleView;
    private TextView processedTab;
    private TextView unprocessedTab;
    private ImageView processedTabBg;
    private ImageView unprocessedTabBg;
    private ImageView loadImage;
    private TextView loadLabel;
    private RefreshListView listView;
    private Context context;

    /**
     * Rebuilt on every flag-1 result and bound to pageItems; the other cases only notify it.
     */
    private Adp_YdCg_YyCl listAdapter;
    /**
     * Latest page request; the handler reads its rows through getxArr(), so it must be the request
     * that produced the message being handled.
     */
    private Data_Gx_YdCg_YyMg listRequest;
    private Data_YdCg_YyClTj loadTask;

    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    private GridView moreMenuGrid;
    private TextView moreMenuCancel;
    private Adp_MoreMenu moreMenuAdapter;

    private View msgBoxView;
    private PopupWindow msgBoxPopup;
    private TextView msgTitle;
    private TextView msgText;
    private TextView confirmButton;
    private TextView cancelButton;
    private AlertDialog dialog;
    private String pendingText;
    private String unusedText;

    public MyApplication AppData;
    /**
     * True when the last page returned anything other than exactly 30 rows; case 20 then refuses
     * to ask for another page.
     */
    private boolean emptyList;
    /**
     * Set to 1 only by a pull-down refresh (case 30) and reset to 0 when case 25 or 26 finishes;
     * cases 20 and 30 start a request only while it is 0.
     */
    private int loadState;
    private int loadingFlag;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * Page number sent with each list request; reset to 1 on every tab, search, clear or refresh,
     * and incremented only by load-more.
     */
    private int pageIndex;
    private boolean canLoad = true;
    private int pendingIndex = 0;
    /**
     * Row in pageItems last opened for reply; onActivityResult removes that row when the reply
     * screen returns 50.
     */
    private int selectedPosition = 0;
    private int totalCount;
    /**
     * List bound to the adapter; it is refilled with clear and addAll so the adapter keeps the
     * same instance.
     */
    private ArrayList<Item_YdCg_MyYy> pageItems = new ArrayList<>();
    /**
     * Rows gathered since the last first page; load-more appends to it and then copies it into
     * pageItems.
     */
    private ArrayList<Item_YdCg_MyYy> newItems = new ArrayList<>();
    private int categoryId = 0;
    private String categoryName = "";
    private int queryType = 0;   // 0=未处理, 1=已处理
    private String searchKeyword = "";
    /**
     * The grid click handler compares the tapped title text with this same string, so both must
     * change together.
     */
    private String[] menuLabels = {"一键全部处理"};
    private int[] menuIcons = {R.drawable.t_gg_menu_qt332};
    private int[] menuCounts = {0, 0, 0, 0};

    private ImageView clearSearchImage;
    private TextView searchView;
    /**
     * Shown in the tab titles; filled by case 45 and adjusted locally when a reply finishes.
     */
    private int unprocessedCount = 0;
    private int processedCount = 0;

    @SuppressLint({"SdCardPath", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yd_lst_yycg_yymg);
        AppData = (MyApplication) getApplication();
        context = this;

        setStatusBarFullTransparent();
        // On M and later this call sets the whole visibility value, so it replaces the flags set
        // just before and adds dark status bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 初始化控件
        backImage = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_ImgFh);
        titleView = (TextView) findViewById(R.id.Yd_Lst_YyCg_YyMg_lblTitle);
        moreImage = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_imgMore);
        loadLabel = (TextView) findViewById(R.id.Yd_Lst_YyCg_YyMg_lblLoad);
        loadImage = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_imgLoad);
        processedTab = (TextView) findViewById(R.id.Yd_Lst_YyCg_YyMg_btnYcl);
        unprocessedTab = (TextView) findViewById(R.id.Yd_Lst_YyCg_YyMg_btnWcl);
        processedTabBg = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_imgYcl);
        unprocessedTabBg = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_imgWcl);
        listView = (RefreshListView) findViewById(R.id.Yd_Lst_YyCg_YyMg_Lv);
        searchView = (TextView) findViewById(R.id.Yd_Lst_YyCg_YyMg_lblSearch);
        clearSearchImage = (ImageView) findViewById(R.id.Yd_Lst_YyCg_YyMg_ImgClose);
        clearSearchImage.setVisibility(View.GONE);

        // 获取传入参数
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; it scopes the list, the counts and the bulk
        // update.
        categoryId = intent.getIntExtra("cgid", 0);
        categoryName = intent.getStringExtra("cgmc");
        titleView.setText(categoryName);

        pageIndex = 1;

        // 标签切换点击
        unprocessedTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both tabs are greyed first, then this one is highlighted; queryType is set
                // before loadPage because the request takes it as an argument.
                resetTabColors();
                queryType = 0;
                unprocessedTab.setTextColor(Color.rgb(54, 54, 54));
                unprocessedTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
                pageIndex = 1;
                loadPage(1);
            }
        });
        processedTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetTabColors();
                queryType = 1;
                processedTab.setTextColor(Color.rgb(54, 54, 54));
                processedTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
                pageIndex = 1;
                loadPage(1);
            }
        });

        // 返回
        backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // 更多菜单
        moreImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Grid size scales with the label count and getFblXs(); one label with a value of
                // 1.5 gives a 120 by 120 grid.
                moreMenuGrid.setNumColumns(menuLabels.length);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
                lp.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                lp.width = (int) (menuLabels.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                moreMenuGrid.setLayoutParams(lp);
                moreMenuAdapter = new Adp_MoreMenu(Yd_Gx_YdCg_Lst_YyMg.this, menuLabels, menuIcons, menuCounts);
                moreMenuGrid.setAdapter(moreMenuAdapter);
                moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
            }
        });

        // 搜索
        searchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ifh", 111);
                intent.setClass(Yd_Gx_YdCg_Lst_YyMg.this, Gg_Search.class);
                // The search screen is started with ifh 111; its answer is read in
                // onActivityResult under result code 111.
                startActivityForResult(intent, 0);
            }
        });

        clearSearchImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearSearchImage.setVisibility(View.GONE);
                searchKeyword = "";
                searchView.setText("");
                pageIndex = 1;
                loadPage(1);
            }
        });

        // 列表刷新
        listView.setOnRefreshListener(new OnRefreshListener() {
            public void onDownPullRefresh() {
                Message msg = new Message();
                // Refresh events go through mHandler, so the loadState check in case 30 runs on
                // the handler's thread.
                msg.what = 30;
                mHandler.sendMessage(msg);
            }
            public void onLoadingMore() {
                Message msg = new Message();
                msg.what = 20;
                mHandler.sendMessage(msg);
            }
        });

        // 更多菜单弹出窗口
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        // A background drawable is set so the focusable popup can be closed by touching outside
        // it.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { moreMenuPopup.dismiss(); }
        });
        moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                moreMenuPopup.dismiss();
                TextView titleText = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // Matched on the tapped cell's text, which comes from menuLabels through the
                // adapter.
                if (titleText.getText().toString().equals("一键全部处理")) {
                    msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
                }
            }
        });

        // 一键处理确认弹窗
        msgBoxView = LayoutInflater.from(this).inflate(R.layout.gg_pop_msgbox_info, null);
        msgBoxPopup = new PopupWindow(msgBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        msgBoxPopup.setFocusable(true);
        confirmButton = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
        confirmButton.setText("确认处理");
        cancelButton = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
        cancelButton.setText("我在想想");
        msgText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
        msgTitle = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
        msgText.setText("您确认要把所有未回复的预约信息变更为已回复吗?");
        msgTitle.setText("确认一键回复");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { msgBoxPopup.dismiss(); }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds encrypted update and condition strings; the condition holds only the
                // category id, so every booking of this category is targeted, and the task reports
                // back with code 10.
                String updateStr = secretUtil.encrypt("zt=1");
                String whereStr = secretUtil.encrypt("and cgid=" + String.valueOf(categoryId));
                Data_GgEdit task = new Data_GgEdit(
                        "822a4f31707cc1ad31d8cae7dd497fc2ba6db6fa1f53e984f7cf27fd80c49cc2",
                        whereStr, updateStr, mHandler, Yd_Gx_YdCg_Lst_YyMg.this, 10, selectedPosition, AppData.getstrQm(), 0);
                task.start();
                // Dismissed as soon as the task starts; the reload waits for message 10.
                msgBoxPopup.dismiss();
            }
        });

        // 初始化标签颜色
        resetTabColors();
        queryType = 0;
        unprocessedTab.setTextColor(Color.rgb(54, 54, 54));
        unprocessedTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
        pageIndex = 1;

        // 首次加载
        loadPage(1);

        // 异步查询未处理与已处理的预约数量
        loadTask = new Data_YdCg_YyClTj(categoryId, mHandler, 45, AppData.getstrQm());
        loadTask.start();
    }

    /**
     * 加载列表数据
     * @param flag 加载标志: 1=首次加载, 25=下拉刷新, 26=加载更多
     */
    private void loadPage(int flag) {
        // The flag picks which handler case receives the result: 1 replaces the list and rebuilds
        // the adapter, 25 refreshes it and 26 appends to it.
        listRequest = new Data_Gx_YdCg_YyMg(categoryId, queryType, pageIndex, searchKeyword,
                mHandler, flag, AppData.getstrQm());
        listRequest.start();
    }

    private void resetTabColors() {
        unprocessedTab.setTextColor(Color.rgb(181, 181, 181));
        processedTab.setTextColor(Color.rgb(181, 181, 181));
        unprocessedTabBg.setBackgroundColor(Color.TRANSPARENT);
        processedTabBg.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Created while the activity is constructed, so every case runs on that thread and may touch
     * views directly.
     */
    public Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                // 一键处理完成后重新加载
                case 10:
                    // After a bulk update both the first page and the tab counts are reloaded.
                    pageIndex = 1;
                    loadPage(1);
                    loadTask = new Data_YdCg_YyClTj(categoryId, mHandler, 45, AppData.getstrQm());
                    loadTask.start();
                    break;
                // 列表数据回调
                case 1:
                    pageItems.clear();
                    newItems.clear();
                    // newItems now refers to the request's own result list.
                    newItems = listRequest.getxArr();
                    totalCount = listRequest.getxArr().size();
                    // Exactly 30 rows leaves emptyList false so load-more can ask for page 2; 12
                    // rows sets it true.
                    emptyList = (totalCount == 30) ? false : true;
                    pageItems.addAll(newItems);
                    listAdapter = new Adp_YdCg_YyCl(pageItems, Yd_Gx_YdCg_Lst_YyMg.this, mHandler);
                    listAdapter.notifyDataSetChanged();
                    listView.setAdapter(listAdapter);
                    // A first load leaves loadState untouched, so it stays 0 and refresh or
                    // load-more can start at once.
                    canLoad = false;
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    break;
                // 下拉刷新
                case 30:
                    // A second pull-down while one is in flight only shows a toast.
                    if (loadState == 0) {
                        pageIndex = 1;
                        loadState = 1;
                        canLoad = true;
                        loadPage(25);
                        loadingFlag = 0;
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst_YyMg.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // 上拉加载
                case 20:
                    if (loadState == 0) {
                        // Load-more asks for the next page only if the last page was full.
                        if (!emptyList) {
                            loadingFlag = 1;
                            // Incremented before loadPage because the request reads pageIndex when
                            // built; page 1 becomes page 2.
                            pageIndex++;
                            loadPage(26);
                        } else {
                            Toast.makeText(Yd_Gx_YdCg_Lst_YyMg.this, "没有数据可以加载!",
                                    Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadState = 0;
                        }
                    } else {
                        Toast.makeText(Yd_Gx_YdCg_Lst_YyMg.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                // 下拉刷新回调
                case 25:
                    // An empty refresh keeps the old rows and the old totalCount, so emptyList is
                    // then recomputed from the previous count.
                    if (listRequest.getxArr().size() > 0) {
                        totalCount = listRequest.getxArr().size();
                        newItems = listRequest.getxArr();
                        pageItems.clear();
                        pageItems.addAll(newItems);
                        listAdapter.notifyDataSetChanged();
                    }
                    emptyList = (totalCount == 30) ? false : true;
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                // 上拉加载回调
                case 26:
                    // When the last page was short, nothing is appended and only the footer is
                    // hidden.
                    if (emptyList) {
                        Toast.makeText(Yd_Gx_YdCg_Lst_YyMg.this, "已经没有数据可以加载!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (listRequest.getxArr().size() > 0) {
                            totalCount = listRequest.getxArr().size();
                            // The new page is appended to newItems, which then replaces pageItems;
                            // 30 rows plus a page of 12 shows 42 and sets emptyList true.
                            for (int i = 0; i < totalCount; i++) {
                                newItems.add(listRequest.getxArr().get(i));
                            }
                            pageItems.clear();
                            pageItems.addAll(newItems);
                            listAdapter.notifyDataSetChanged();
                        }
                        emptyList = (totalCount == 30) ? false : true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                // 预约统计回调
                case 45:
                    // These values feed the tab titles and the local adjustments made after a
                    // reply.
                    unprocessedCount = loadTask.getIwclsl();
                    processedCount = loadTask.getIyclSl();
                    unprocessedTab.setText("未处理的预约(" + String.valueOf(unprocessedCount) + ")");
                    processedTab.setText("已处理的预约(" + String.valueOf(processedCount) + ")");
                    break;
                // 预约回复
                case 38:
                    // arg1 is the row index into pageItems; its id is passed to the reply screen,
                    // whose result returns to onActivityResult.
                    selectedPosition = msg.arg1;
                    intent.putExtra("id", pageItems.get(selectedPosition).getIid());
                    intent.setClass(Yd_Gx_YdCg_Lst_YyMg.this, Yd_Gx_YdCg_YyLyHf.class);
                    startActivityForResult(intent, 0);
                    break;
                // Both codes show the same network failure toast and leave the list unchanged.
                case 99:
                case 100:
                    Toast.makeText(Yd_Gx_YdCg_Lst_YyMg.this,
                            "可能由于网络问题,信息查询失败,请稍后再试!",
                            Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回预约处理完成
        if (resultCode == 50) {
            // remove(int) returns the removed booking, which is then also removed from newItems so
            // a later load-more copy does not bring it back.
            newItems.remove(pageItems.remove(selectedPosition));
            listAdapter.notifyDataSetChanged();
            // Counts move locally without a new query; 5 unprocessed and 2 processed become 4 and
            // 3.
            unprocessedCount--;
            processedCount++;
            // Keeps the title from showing a negative count when it was already 0.
            if (unprocessedCount < 0) unprocessedCount = 0;
            unprocessedTab.setText("未处理的预约(" + String.valueOf(unprocessedCount) + ")");
            processedTab.setText("已处理的预约(" + String.valueOf(processedCount) + ")");
        }
        // 搜索返回
        if (resultCode == 111) {
            // An empty keyword hides the clear icon and reloads the unfiltered first page.
            searchKeyword = data.getStringExtra("search");
            searchView.setText(searchKeyword);
            if (!searchKeyword.equals("")) {
                clearSearchImage.setVisibility(View.VISIBLE);
            } else {
                clearSearchImage.setVisibility(View.GONE);
            }
            pageIndex = 1;
            loadPage(1);
        }
    }

    /**
     * Lollipop and later get a transparent status bar drawn over the layout; KitKat only gets the
     * translucent flag, and older versions are left as they are.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
