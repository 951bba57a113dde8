/*
 * Shows a pull-to-refresh list of running-exam records for one user, whose id and display name
 * come in the launching intent. onCreate wires the views and the two popups, then starts the first
 * fetch. Each fetch runs a Data_PbKs_My worker that reports back to mHandler with the message code
 * given to loadData, and the handler replaces or appends the rows in items and refreshes the
 * adapter. The list's refresh callbacks and the row adapter also post codes to the same handler,
 * so the paging fields page, state and hasMore are read and changed on the handler's thread.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_ksmy;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;

import java.util.ArrayList;

public class Yd_PbKs_RyLst extends Activity {

    private Context context;
    public MyApplication AppData;

    /**
     * Built with no looper argument, so it binds to the thread that creates the activity, which is
     * the main thread. That lets worker results posted here touch views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: // 首次加载结果

                    // pageItems is then pointed at the worker's own result list, so later
                    // load-more pages are appended into that list.
                    items.clear();
                    pageItems.clear();
                    pageItems = dataTask.getArrInfo();
                    totalCount = dataTask.getArrInfo().size();

                    // A full page is 100 rows, so exactly 100 results means another page may
                    // exist: 100 rows gives hasMore true, 37 rows gives false.
                    if (totalCount == 100) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    items.addAll(pageItems);

                    // The adapter is handed mHandler so rows can post codes 33 and 50 back here,
                    // with the row index in arg1.
                    adapter = new Adp_PbKsMy(items, 2, Yd_PbKs_RyLst.this, mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);

                    showing = false;
                    break;

                case 20: // 上拉加载更多
                    // state 0 means no pull-down refresh is pending. Otherwise a load-more request
                    // only hides the indicators.
                    if (state == 0) {
                        if (hasMore) {
                            loadState = 1;
                            // page is advanced before loadData because the worker reads page when
                            // it is created.
                            page += 1;
                            loadData(26);
                        } else {
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            state = 0;
                        }
                    } else {
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;

                case 25: // 下拉刷新结果
                    // An empty refresh result leaves the old rows on screen, and hasMore below is
                    // then recomputed from the previous totalCount.
                    if (dataTask.getArrInfo().size() > 0) {
                        pageItems = dataTask.getArrInfo();
                        totalCount = dataTask.getArrInfo().size();

                        items.clear();
                        items.addAll(pageItems);
                        adapter.notifyDataSetChanged();
                    }

                    if (totalCount == 100) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    listView.hideHeaderView();
                    listView.hideFooterView();
                    state = 0;
                    break;

                case 26: // 加载更多结果，追加到已有列表

                    if (hasMore) {
                        if (dataTask.getArrInfo().size() > 0) {
                            // totalCount is the size of the newly fetched page only, not the whole
                            // list. For example, 100 earlier rows plus 40 new ones gives
                            // totalCount 40, so hasMore becomes false.
                            totalCount = dataTask.getArrInfo().size();

                            // New rows are appended to pageItems, which holds every page so far.
                            // items is then rebuilt from it in place, so the adapter keeps the
                            // same list reference.
                            for (int i = 0; i < totalCount; i++) {
                                pageItems.add(dataTask.getArrInfo().get(i));
                            }
                            items.clear();
                            items.addAll(pageItems);
                            adapter.notifyDataSetChanged();
                        }

                        if (totalCount == 100) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                    // The indicators are hidden and state is reset even when hasMore was already
                    // false, so the footer does not stay visible.
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    state = 0;

                    break;

                case 30: // 下拉刷新

                    // Setting state to 1 blocks overlapping refreshes and load-more requests until
                    // case 25 resets it. Resetting page to 1 makes the refresh re-fetch the first
                    // page.
                    if (state == 0) {
                        page = 1;
                        state = 1;
                        showing = true;
                        loadData(25);
                        loadState = 0;
                    }

                    break;

                case 33: // 显示更多菜单

                    // The grid gets one column per menu entry, each 80 units wide and 80 tall,
                    // scaled by getFblXs of the first stored user info. With one entry and a
                    // factor of 2.0, the grid is 160 by 160 pixels.
                    gridView.setNumColumns(menuItems.length);
                    gridLayoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
                    gridLayoutParams.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
                    gridLayoutParams.width = (int) ((menuItems.length * 80) * AppData.getP_MyInfo().get(0).getFblXs());
                    gridView.setLayoutParams(gridLayoutParams);

                    moreMenuAdapter = new Adp_MoreMenu(Yd_PbKs_RyLst.this, menuItems, menuIcons, menuValues);
                    gridView.setAdapter(moreMenuAdapter);

                    // The row index is remembered so the grid item click can build the track
                    // intent from the same row.
                    selectedIndex = msg.arg1;
                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                    break;

                case 50:
                    selectedIndex = msg.arg1;
                    // The row's avatar path is appended to a fixed image host. The image loads
                    // into the full-screen photo popup, which is anchored at the back button.
                    loadImage("http://images.example:8803/" + items.get(selectedIndex).getstrUserTx(), photoImage);
                    photoPopup.showAtLocation(backButton, Gravity.TOP | Gravity.LEFT, 0, 0); //点击头像放大图片（整个屏幕）
                    break;

                // Codes 99 and 100 only show the same network-failure toast.
                case 99:
                    Toast.makeText(Yd_PbKs_RyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;

                case 100:
                    Toast.makeText(Yd_PbKs_RyLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private int statusCode = 0;
    private String title = "";
    private TextView titleView;
    private ImageView backButton;

    private View photoView;
    private PopupWindow photoPopup;
    private RelativeLayout photoContainer;
    private ImageView photoImage;

    private RefreshListView listView;

    /**
     * hasMore is true when the last fetched page was full. state is 1 while a pull-down refresh is
     * pending. page is the 1-based page number passed to the worker.
     */
    private boolean hasMore;
    private boolean showing = true;
    private int page;
    private int state;
    private int loadState;
    private int selectedIndex = 0;
    private int totalCount;
    private int userId = 0;

    /**
     * items backs the adapter. pageItems accumulates the fetched rows that items is copied from.
     */
    private ArrayList<Item_ksmy> items = new ArrayList<>();
    private ArrayList<Item_ksmy> pageItems = new ArrayList<>();
    private String strKey = "";
    private String strVal = "";

    private Adp_PbKsMy adapter;
    private Data_PbKs_My dataTask;

    private Adp_MoreMenu moreMenuAdapter;
    private AlertDialog dialog;
    private View moreMenuView;
    private GridView gridView;
    private TextView cancelView;
    private RelativeLayout.LayoutParams gridLayoutParams;
    /**
     * Three index-aligned arrays describe the menu: title, icon and value. Only the "跑步轨迹" title
     * is acted on by the grid click.
     */
    private String[] menuItems = new String[]{"跑步轨迹"};
    private int[] menuIcons = new int[]{R.drawable.t_map_pbview};
    private int[] menuValues = new int[]{0};
    private PopupWindow moreMenuPopup;

    private Item_ksmy selectedItem;

    /**
     * WebDataid becomes the message code the worker reports with, which picks the handler case: 1
     * replaces the list, 25 refreshes it and 26 appends to it.
     */
    private void loadData(int WebDataid) {
        dataTask = new Data_PbKs_My(userId, 2, mHandler, WebDataid, page, AppData.getstrQm());
        dataTask.start();
    }

    /**
     * RGB_565 uses half the memory per pixel of ARGB_8888. Memory and disk caching avoid
     * re-downloading an avatar that is opened again. The placeholders cover both the loading and
     * the failed state.
     */
    private void loadImage(String strPicDir, ImageView mImageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage(strPicDir, mImageView, options);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_bjinfo_lst_a);

        AppData = (MyApplication) getApplication();
        context = Yd_PbKs_RyLst.this;

        this.setStatusBarFullTransparent();
        // On API 23 and above this call replaces the flags set just above, dropping LAYOUT_STABLE
        // and requesting dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏黑色字体
        }

        backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
        titleView = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);

        listView = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);

        Intent intent = this.getIntent();
        // A missing "uid" extra falls back to 0.
        userId = intent.getIntExtra("uid", 0);
        title = intent.getStringExtra("name");
        titleView.setText(title);

        page = 1;

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
        // The popup covers the whole screen and takes focus. Tapping its container closes it.
        photoPopup = new PopupWindow(photoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoPopup.setFocusable(true);
        photoImage = (ImageView) photoView.findViewById(R.id.Gg_img_photo_C);
        photoContainer = (RelativeLayout) photoView.findViewById(R.id.Gg_Rel_photo_C);

        photoContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                photoPopup.dismiss();
            }
        });


        moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true); // 获取焦点
        // Giving the popup a background drawable is what lets outside touches and the back key
        // dismiss it on older platform versions.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

        gridView = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        cancelView = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);

        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                moreMenuPopup.dismiss();
                TextView content = (TextView) arg1.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                // The menu item is matched by its visible title text, so this branch depends on
                // the label in menuItems staying identical.
                if (content.getText().toString().equals("跑步轨迹")) {
                    intent.setClass(Yd_PbKs_RyLst.this, Yd_Lst_MyMx_GjView.class);
                    intent.putExtra("Iid", items.get(selectedIndex).getIpbId());
                    intent.putExtra("qssj", items.get(selectedIndex).getstrSjPbSj_Qs());
                    intent.putExtra("jssj", items.get(selectedIndex).getstrSjPbSj_Js());
                    // The distance in metres becomes kilometres with two decimals, for example
                    // 4235 gives "4.24".
                    String strgls = String.format("%.2f", Double.valueOf(items.get(selectedIndex).getstrSjMs()) / 1000);
                    intent.putExtra("gls", strgls);
                    intent.putExtra("uid", items.get(selectedIndex).getIuserId());
                    intent.putExtra("sc", Integer.valueOf(items.get(selectedIndex).getstrSjSc()));
                    // Calories are computed as exam distance in km times 1.036 times 65, for
                    // example 1000 m gives 1 × 1.036 × 65 = "67.34".
                    String strkl = String.format("%.2f", Double.valueOf(items.get(selectedIndex).getstrKsMs()) / 1000 * 1.036 * 65);
                    intent.putExtra("kll", strkl);
                    if (items.get(selectedIndex).getstrSfDb().equals("达标")) {
                        intent.putExtra("sm", "");
                    } else {
                        // The whole hours are dropped and the remainder is split into minutes and
                        // seconds. For example, 3725 s gives h1 = 125, m1 = 2 and s1 = 5, shown as
                        // "02分05秒".
                        int intsc = Integer.valueOf(items.get(selectedIndex).getstrSjSc());
                        int h1 = intsc - (int) Math.floor(intsc / 3600) * 3600;
                        int m1 = (int) Math.floor(h1 / 60);
                        int s1 = h1 - m1 * 60;
                        intent.putExtra("sm", "跑步考试未达标(" + items.get(selectedIndex).getstrKsMs() + " 米    达标时长 " + String.format("%02d", m1) + "分" + String.format("%02d", s1) + "秒)");
                    }
                    intent.putExtra("tx", items.get(selectedIndex).getstrUserTx());
                    intent.putExtra("sex", items.get(selectedIndex).getstrUserXb());
                    intent.putExtra("name", items.get(selectedIndex).getstrUserName());
                    intent.putExtra("ps", items.get(selectedIndex).getstrPjPs());
                    intent.putExtra("iskh", 1);
                    intent.putExtra("Itype", 2);
                    startActivityForResult(intent, 0);

                }
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onLoadingMore() {

                // Case 20 loads the next page, or hides the footer when hasMore (no more data) is set.
                Message msg = new Message();
                msg.what = 20;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownPullRefresh() {
                // Pull-down posts code 30 rather than fetching directly, so the state check and
                // reset happen on the handler's thread.
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);
            }
        });

        // The first fetch uses code 1, which clears and replaces the list and creates the adapter.
        // Cases 25 and 26 rely on that adapter existing.
        page = 1;
        loadData(1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * On 5.0 and above, the translucent flag is cleared and the window draws its own transparent
     * status-bar background, with the layout extended beneath it. On 4.4, only the
     * translucent-status flag is available.
     */
    protected void setStatusBarFullTransparent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0 及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


}
