/*
 * Shows a paged, pull-to-refresh list of items for the id passed in the "ggid" extra, optionally
 * filtered by a keyword picked on the Gg_Search screen. When the user taps an item, the screen
 * hands that item's id and text back to its caller. Each load starts a Data_GgZyQd thread through
 * loadData, and the reply arrives at mHandler under the message code that was passed in: 1
 * rebuilds the list and adapter, 26 appends a page, 25 replaces the rows, and 99 or 100 report a
 * failure. mHandler also receives the list's own requests (20 for more rows, 30 for refresh, 41
 * for a selection), so pageIndex, noMoreData, loadState and the item lists are all read and
 * changed there.
 */
package com.beltavex.bbq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_GgZy;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Gg_QdLst extends Activity{
    public MyApplication AppData;
    public Handler mHandler;
    private Context context;
    private RefreshListView listView;
    private TextView titleView;
    private TextView searchText;
    private ImageView backButton;
    private ImageView searchButton;
    private ImageView clearButton;
    private boolean refreshEnabled;
    /**
     * One-based page number that the next loadData sends. Load-more raises it, and refresh, search
     * and clear set it back to 1.
     */
    private int pageIndex;
    /**
     * Set to 1 when a load-more starts and to 0 when a refresh starts. Only the failure branch
     * reads it, to undo the page increment.
     */
    private int loadType;
    /**
     * Row count of the latest reply. A full page of 20 is taken to mean more rows may follow.
     */
    private int pageSize;
    /**
     * When true, the list's load-more callback only hides the header and footer and sends no
     * request.
     */
    private boolean noMoreData;
    private SecretUtil secretUtil;
    private int pageNum;
    private int selectedIndex;
    private ArrayList<Item_GgZy> itemList;
    /**
     * From the first reply on, this is the loader's own result list, and later pages are appended
     * to it, so it holds every row loaded so far.
     */
    private ArrayList<Item_GgZy> newItems;
    private ArrayList<Item_GgZy> itemCache;
    private String keyword;
    /**
     * 0 means idle. Only a pull-to-refresh sets it to 1, and every reply and failure branch sets
     * it back to 0.
     */
    private int loadState;
    private Adp_GgZyQd adapter;
    private int ggId;
    private String label;
    //线程调用
    private Data_GgZyQd dataLoader;
    private AlertDialog dialog ;
    /**
     * On Android 6 and later, the first call only asks for CALL_PHONE under request code 101 and
     * returns false, so the caller must try again once the user answers. Older versions grant the
     * permission at install time, so they return true.
     */
    private boolean checkCallPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
            if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(permissions , 101);
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }
    /**
     * Replaces the resource configuration with a default one on every call, so the system font
     * scale does not change this screen's text sizes.
     */
    @Override
    public Resources getResources() {//还原字体通用代码
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
    public Gg_QdLst() {
        this.refreshEnabled = true;
        this.secretUtil = new SecretUtil();
        this.pageNum = 0;
        this.selectedIndex = 0;
        this.itemList = new ArrayList<Item_GgZy>();
        this.newItems = new ArrayList<Item_GgZy>();
        this.keyword = "";
        this.itemCache = new ArrayList<Item_GgZy>();
        this.ggId = 0;

        // The Handler is built with no Looper argument, so it runs on the thread that constructs
        // the activity. Messages are handled one at a time in the order they are posted.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent();
                switch (msg.what) {
                    case 1:
                        // This reply answers a first page or a refresh, so earlier rows are
                        // dropped before the new page is shown.
                        Gg_QdLst.this.itemList.clear();
                        Gg_QdLst.this.newItems.clear();
                        // The old list is cleared before the reference moves to the loader's list.
                        // From here on, newItems is the list that later pages are appended to.
                        Gg_QdLst.this.newItems = Gg_QdLst.this.dataLoader.getArrInfo();
                        Gg_QdLst.this.pageSize = Gg_QdLst.this.dataLoader.getArrInfo().size();
                        // Example: 20 rows come back, so more may exist. 13 rows means that was
                        // the last page.
                        if (Gg_QdLst.this.pageSize == 20) {
                            Gg_QdLst.this.noMoreData = false;
                        }
                        else {
                            Gg_QdLst.this.noMoreData = true;
                        }
                        Gg_QdLst.this.itemList.addAll(Gg_QdLst.this.newItems);
                        // A new adapter is built only here, so the handlers for 25 and 26 and
                        // result code 101 depend on a first page having arrived before they call
                        // notifyDataSetChanged.
                        Gg_QdLst.this.adapter = new Adp_GgZyQd(Gg_QdLst.this.itemList, Gg_QdLst.this, Gg_QdLst.this.mHandler);
                        Gg_QdLst.this.adapter.notifyDataSetChanged();
                        Gg_QdLst.this.listView.setAdapter(Gg_QdLst.this.adapter);
                        Gg_QdLst.this.refreshEnabled = false;
                        Gg_QdLst.this.loadState = 0;
                        Gg_QdLst.this.listView.hideHeaderView();
                        Gg_QdLst.this.listView.hideFooterView();
                        break;
                    case 99:
                    case 100: {
                        // Undoes the increment made by the load-more request, so the next attempt
                        // asks for the same page again. Example: a failed request for page 3 sets
                        // pageIndex back to 2. Page 1 is never lowered.
                        if (Gg_QdLst.this.loadType == 1 && Gg_QdLst.this.pageIndex > 1) {
                            Gg_QdLst.this.pageIndex--;
                        }
                        Toast.makeText(Gg_QdLst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        Gg_QdLst.this.listView.hideHeaderView();
                        Gg_QdLst.this.listView.hideFooterView();
                        Gg_QdLst.this.loadState = 0;
                        break;
                    }
                    case 20: {
                        // A new load-more starts only when no refresh is running. Otherwise the
                        // user is told to wait and the spinner views are hidden.
                        if (Gg_QdLst.this.loadState == 0) {
                            if (!Gg_QdLst.this.noMoreData) {
                                Gg_QdLst.this.loadType = 1;
                                Gg_QdLst.this.pageIndex++;
                                loadData(26);
                                break;
                            }
                            Toast.makeText(Gg_QdLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            Gg_QdLst.this.listView.hideHeaderView();
                            Gg_QdLst.this.listView.hideFooterView();
                            Gg_QdLst.this.loadState = 0;
                            break;
                        } else {
                            Toast.makeText(Gg_QdLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                            Gg_QdLst.this.listView.hideHeaderView();
                            Gg_QdLst.this.listView.hideFooterView();
                            break;
                        }

                    }
                    case 41: {
                        // arg1 is the tapped row's position, set by the adapter that was given
                        // this handler. The caller receives result code 11 with the item's "id"
                        // and "nr".
                        Gg_QdLst.this.selectedIndex = msg.arg1;
                        intent.putExtra("id", Gg_QdLst.this.itemList.get(Gg_QdLst.this.selectedIndex).getIid());
                        intent.putExtra("nr", Gg_QdLst.this.itemList.get(Gg_QdLst.this.selectedIndex).getstrZyNr());
                        Gg_QdLst.this.setResult(11, intent);
                        Gg_QdLst.this.finish();
                        break;
                    }
                    case 25: {
                        // An empty reply keeps the current rows. pageSize then keeps its old
                        // value, so noMoreData is worked out from the previous page.
                        if (Gg_QdLst.this.dataLoader.getArrInfo().size() > 0) {
                            Gg_QdLst.this.pageSize = Gg_QdLst.this.dataLoader.getArrInfo().size();
                            Gg_QdLst.this.newItems = Gg_QdLst.this.dataLoader.getArrInfo();
                            Gg_QdLst.this.itemList.clear();
                            Gg_QdLst.this.itemList.addAll(Gg_QdLst.this.newItems);
                            Gg_QdLst.this.adapter.notifyDataSetChanged();
                        }
                        if (Gg_QdLst.this.pageSize == 20) {
                            Gg_QdLst.this.noMoreData = false;
                        }
                        else {
                            Gg_QdLst.this.noMoreData = true;
                        }
                        Gg_QdLst.this.listView.hideHeaderView();
                        Gg_QdLst.this.listView.hideFooterView();
                        Gg_QdLst.this.loadState = 0;
                        break;
                    }
                    case 26: {
                        if (Gg_QdLst.this.noMoreData) {
                            Toast.makeText(Gg_QdLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                        } else {
                            // Appends the new page to newItems and rebuilds itemList from it.
                            // Example: 20 rows already shown plus a reply of 7 gives 27 rows, and
                            // because 7 is less than 20, noMoreData becomes true.
                            if (Gg_QdLst.this.dataLoader.getArrInfo().size() > 0) {
                                Gg_QdLst.this.pageSize = Gg_QdLst.this.dataLoader.getArrInfo().size();
                                for (int i = 0; i < Gg_QdLst.this.pageSize; ++i) {
                                    Gg_QdLst.this.newItems.add(Gg_QdLst.this.dataLoader.getArrInfo().get(i));
                                }
                                Gg_QdLst.this.itemList.clear();
                                Gg_QdLst.this.itemList.addAll(Gg_QdLst.this.newItems);
                                Gg_QdLst.this.adapter.notifyDataSetChanged();
                            }
                            if (Gg_QdLst.this.pageSize == 20) {
                                Gg_QdLst.this.noMoreData = false;
                            }
                            else {
                                Gg_QdLst.this.noMoreData = true;
                            }
                        }
                        Gg_QdLst.this.listView.hideHeaderView();
                        Gg_QdLst.this.listView.hideFooterView();
                        Gg_QdLst.this.loadState = 0;
                        break;
                    }
                    case 30: {
                        // A refresh always goes back to page 1 and uses code 1, so its reply
                        // rebuilds the adapter from scratch.
                        if (Gg_QdLst.this.loadState == 0) {
                            Gg_QdLst.this.pageIndex = 1;
                            Gg_QdLst.this.loadState = 1;
                            Gg_QdLst.this.refreshEnabled = true;
                            loadData(1);
                            // loadType is reset after the thread starts. This is still in time,
                            // because the reply can only be handled after this message returns.
                            Gg_QdLst.this.loadType = 0;
                            break;
                        }
                        Toast.makeText(Gg_QdLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_sale_mxlst_a);
        this.AppData = (MyApplication)this.getApplication();
        this.context = this;
        this.setStatusBarFullTransparent();
        // On Android 6 and later this call replaces the whole visibility value set just before, so
        // LAYOUT_STABLE is dropped and light-status-bar (dark icons) is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//浅色状态栏，状态栏文字显示为深色
        }
        this.ggId = this.getIntent().getIntExtra("ggid", 0);
        // finish() only schedules the close, so the rest of onCreate, including the first load,
        // still runs with ggId 0.
        if (this.ggId == 0) {
            this.finish();
        }
        this.backButton = (ImageView)this.findViewById(R.id.Yd_Lc_MxLst_ImgFh);
        this.searchText = (TextView)this.findViewById(R.id.Yd_Lc_MxLst_txtName);
        // This label doubles as the search box. Tapping it opens the search screen, and after a
        // search it shows the chosen keyword.
        this.searchText.setText("预约资源选择");
        this.titleView = (TextView)this.findViewById(R.id.Shop_ShSpLst_lblTitle);
        this.titleView.setHint("预约资源信息查询");
        this.clearButton = (ImageView)this.findViewById(R.id.Shop_ShSpLst_ImgClose);
        this.clearButton.setVisibility(View.GONE);
        this.searchButton = (ImageView)this.findViewById(R.id.Shop_ShSpLst_imgSearch);
        this.listView = (RefreshListView)this.findViewById(R.id.Yd_Lc_MxLst_Lv);
        this.pageIndex = 1;
        // Clears the keyword and reloads from page 1 with code 1, which builds a new adapter. The
        // null check covers a tap before the first page has arrived.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gg_QdLst.this.keyword = "";
                Gg_QdLst.this.searchText.setText("");
                Gg_QdLst.this.clearButton.setVisibility(View.GONE);
                Gg_QdLst.this.itemList.clear();
                if (Gg_QdLst.this.adapter != null) {
                    Gg_QdLst.this.adapter.notifyDataSetChanged();
                }
                Gg_QdLst.this.pageIndex = 1;
                loadData(1);
            }
        });
        // The search button and the label both open Gg_Search with request code 0. That screen
        // answers with result code 111 and a "search" extra.
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ifh", 111);//判断返回
                intent.setClass(Gg_QdLst.this, Gg_Search.class);
                Gg_QdLst.this.startActivityForResult(intent, 0);
            }
        });
        this.searchText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ifh", 111);
                intent.setClass(Gg_QdLst.this, Gg_Search.class);
                Gg_QdLst.this.startActivityForResult(intent, 0);
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gg_QdLst.this.finish();
            }
        });
        this.listView.setOnRefreshListener(new OnRefreshListener() {
            public void onLoadingMore() {
                // A load-more request goes to the handler only while a full page was last
                // received. Otherwise the footer is simply hidden.
                if (!Gg_QdLst.this.noMoreData) {
                    final Message msg = new Message();
                    msg.what = 20;
                    Gg_QdLst.this.mHandler.sendMessage(msg);
                }
                else {
                    Gg_QdLst.this.listView.hideHeaderView();
                    Gg_QdLst.this.listView.hideFooterView();
                }
            }
            
            // Pull-down always sends code 30. The handler decides whether a load is already
            // running.
            public void onDownPullRefresh() {
                Message msg = new Message();
                msg.what = 30;
                Gg_QdLst.this.mHandler.sendMessage(msg);
            }
        });
        this.pageIndex = 1;
        this.loadData(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//调用父类的方法
        // Result 111 carries the new keyword in the "search" extra. The list is emptied and page 1
        // is fetched with that filter.
        if (resultCode == 111) {
            this.keyword = data.getStringExtra("search");
            String definitionResult = this.keyword;
            this.searchText.setText(definitionResult);
            this.clearButton.setVisibility(View.VISIBLE);
            this.itemList.clear();
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            this.pageIndex = 1;
            loadData(1);
        }
        // Result 101 reloads the same query from page 1. It calls the adapter with no null check,
        // so a first page must have been shown already.
        if (resultCode == 101) {
            this.itemList.clear();
            this.adapter.notifyDataSetChanged();
            this.pageIndex = 1;
            loadData(1);
        }
    }
    /**
     * The page sent is this.pageIndex, so callers set that field before calling. Each call starts
     * a new loader thread, and the reply comes back through mHandler under the code passed in.
     */
    private void loadData(int what){
        this.dataLoader = new Data_GgZyQd(this.ggId, this.keyword, this.pageIndex, this.mHandler, what, this.AppData.getstrQm());
        this.dataLoader.start();
    }
    private void loadImage(String strUrl, ImageView imageView) {
        // Shows a placeholder while loading and another on failure, and caches images in memory
        // and on disk. RGB_565 uses 2 bytes per pixel instead of 4, so there is no alpha channel.
        // ImageLoader must have been given a configuration through init before displayImage is
        // called.
        final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7).showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(strUrl, imageView, options);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    protected void setStatusBarFullTransparent() {
        // On Android 5 and later, content is laid out under a fully transparent status bar that
        // the window draws itself. On Android 4.4 the system translucent status bar is used
        // instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
