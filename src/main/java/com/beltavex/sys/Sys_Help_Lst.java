/*
 * Shows a pull-to-refresh list of help topics and opens the chosen topic's page in Gg_WebView.
 * Each fetch starts a new Data_Help thread and passes it the query, mHandler, a request code and a
 * value taken from the application object. mHandler handles codes 1, 25 and 26, which are the same
 * numbers loadData is called with, and also handles failure codes. Each handler case reads the
 * list from the newest dataHelp. Rows are copied into displayItems, the one list the adapter
 * holds, which is cleared and refilled in place. loadState keeps refreshes from overlapping, and
 * onCreate must set AppData before its first loadData call.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.sys.Adp_Help_Item;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_WebView;

import java.util.ArrayList;

public class Sys_Help_Lst extends Activity {
    private ImageView backButton;
    private TextView titleView;
    /**
     * Starts true and stays true until case 1 shows the first list; a pull-down refresh sets it
     * true again.
     */
    private boolean loading;
    /**
     * Cases 1, 25 and 26 recompute it from the size of the batch just received: it becomes false
     * when the batch held exactly 20 items and true for any other size. onLoadingMore and case 20
     * both branch on it.
     */
    private boolean hasMore;
    private String context;
    private Adpbase adapter;
    private Data_Help dataHelp;
    private RefreshListView listView;
    public MyApplication AppData;
    public Handler mHandler;
    /**
     * 0 when no request is pending and 1 while one is; onCreate sets it to 1 before the first
     * load.
     */
    private int loadState;
    private int loadMode;
    /**
     * Size of the most recent non-empty batch. An empty reply in case 25 or 26 leaves the previous
     * count, so the 20-item check reuses that earlier value.
     */
    private int itemCount;
    private Adp_Help_Item currentItem;
    private int pageNumber;
    private String query;
    /**
     * The list the adapter holds. The result cases clear and refill this same object, so
     * notifyDataSetChanged shows the new rows without building a new adapter.
     */
    private ArrayList<Adp_Help_Item> displayItems;
    /**
     * Collects fetched rows. Cases 1 and 25 point it at the new result list and case 26 appends to
     * it; displayItems is then refilled from it.
     */
    private ArrayList<Adp_Help_Item> loadedItems;
    private String[] unusedNames;
    private Context context2;
    private String lastKeyword;
    public Sys_Help_Lst() {
        this.loading = true;
        this.pageNumber = 0;
        this.query = "";
        this.displayItems = new ArrayList<Adp_Help_Item>();
        this.loadedItems = new ArrayList<Adp_Help_Item>();
        // Created without a Looper argument, so it binds to the looper of the thread that builds
        // the Activity, which is the main thread. Every case therefore runs on the UI thread and
        // may touch views.
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case 30: {
                        // loadState acts as a single-request guard. Case 30 and the first load set
                        // it to 1, and the result handlers 1, 25, 26 and 99 reset it to 0. A pull-down that arrives while
                        // it is 1 only shows a toast.
                        if (Sys_Help_Lst.this.loadState == 0) {
                            Sys_Help_Lst.this.loadState = 1;
                            Sys_Help_Lst.this.loading = true;
                            // loadData replaces dataHelp before any reply arrives, so case 25
                            // reads the new request's list and not an older one.
                            Sys_Help_Lst.this.loadData(25);
                            Sys_Help_Lst.this.loadMode = 0;
                            break;
                        }
                        Toast.makeText(Sys_Help_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 20: {
                        if (Sys_Help_Lst.this.loadState == 0) {
                            // Fetches with code 26 only while hasMore is false. When hasMore is
                            // true it shows a toast, folds the header and footer, and resets
                            // loadState to 0.
                            if (!Sys_Help_Lst.this.hasMore) {
                                Sys_Help_Lst.this.loadMode = 1;
                                Sys_Help_Lst.this.loadData(26);
                            }
                            else {
                                Toast.makeText(Sys_Help_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                                Sys_Help_Lst.this.listView.hideHeaderView();
                                Sys_Help_Lst.this.listView.hideFooterView();
                                Sys_Help_Lst.this.loadState = 0;
                            }
                            break;
                        }
                        // A request is already pending. The toast is shown and both views are
                        // folded, but loadState stays 1 so that the pending request's reply can
                        // clear it.
                        Toast.makeText(Sys_Help_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        Sys_Help_Lst.this.listView.hideHeaderView();
                        Sys_Help_Lst.this.listView.hideFooterView();
                        break;
                    }
                    case 25: {
                        // An empty reply leaves both lists and the adapter as they were. The
                        // adapter is created here only when no earlier reply has built one.
                        if (Sys_Help_Lst.this.dataHelp.getxInfo().size() > 0) {
                            Sys_Help_Lst.this.itemCount = Sys_Help_Lst.this.dataHelp.getxInfo().size();
                            Sys_Help_Lst.this.loadedItems = Sys_Help_Lst.this.dataHelp.getxInfo();
                            // Uses clear and addAll instead of reassigning, because the adapter
                            // keeps a reference to displayItems.
                            Sys_Help_Lst.this.displayItems.clear();
                            Sys_Help_Lst.this.displayItems.addAll(Sys_Help_Lst.this.loadedItems);
                            if (Sys_Help_Lst.this.adapter == null) {
                                Sys_Help_Lst.this.adapter = new Adpbase(Sys_Help_Lst.this, Sys_Help_Lst.this.displayItems);
                                Sys_Help_Lst.this.listView.setAdapter(Sys_Help_Lst.this.adapter);
                            }
                            Sys_Help_Lst.this.adapter.notifyDataSetChanged();
                        }
                        // Example: a 20-row reply sets hasMore to false, and a 7-row reply sets it
                        // to true.
                        if (Sys_Help_Lst.this.itemCount == 20) {
                            Sys_Help_Lst.this.hasMore = false;
                        }
                        else {
                            Sys_Help_Lst.this.hasMore = true;
                        }
                        Sys_Help_Lst.this.listView.hideHeaderView();
                        Sys_Help_Lst.this.listView.hideFooterView();
                        Sys_Help_Lst.this.loadState = 0;
                        break;
                    }
                    case 26: {
                        // When hasMore is true, nothing is merged; the header, footer and guard
                        // are still reset below.
                        if (Sys_Help_Lst.this.hasMore) {
                            Toast.makeText(Sys_Help_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                        }
                        else {
                            if (Sys_Help_Lst.this.dataHelp.getxInfo().size() > 0) {
                                Sys_Help_Lst.this.itemCount = Sys_Help_Lst.this.dataHelp.getxInfo().size();
                                // Appends each new row after the ones already in loadedItems. For
                                // example, 20 existing rows plus a 7-row reply gives 27 rows on
                                // screen.
                                for (int i = 0; i < Sys_Help_Lst.this.itemCount; ++i) {
                                    Sys_Help_Lst.this.loadedItems.add(Sys_Help_Lst.this.dataHelp.getxInfo().get(i));
                                }
                                Sys_Help_Lst.this.displayItems.clear();
                                Sys_Help_Lst.this.displayItems.addAll(Sys_Help_Lst.this.loadedItems);
                                Sys_Help_Lst.this.adapter.notifyDataSetChanged();
                            }
                            if (Sys_Help_Lst.this.itemCount == 20) {
                                Sys_Help_Lst.this.hasMore = false;
                            }
                            else {
                                Sys_Help_Lst.this.hasMore = true;
                            }
                        }
                        Sys_Help_Lst.this.listView.hideHeaderView();
                        Sys_Help_Lst.this.listView.hideFooterView();
                        Sys_Help_Lst.this.loadState = 0;
                        break;
                    }
                    // Reply to the first load. Unlike case 25, it always builds a new adapter,
                    // even for an empty reply, and it sets loading to false. It does not fold the
                    // header or footer.
                    case 1: {
                        // Both lists are cleared first, and only then is loadedItems pointed at
                        // the reply list, so the clear acts on the old list object.
                        Sys_Help_Lst.this.displayItems.clear();
                        Sys_Help_Lst.this.loadedItems.clear();
                        Sys_Help_Lst.this.loadedItems = Sys_Help_Lst.this.dataHelp.getxInfo();
                        Sys_Help_Lst.this.itemCount = Sys_Help_Lst.this.dataHelp.getxInfo().size();
                        if (Sys_Help_Lst.this.itemCount == 20) {
                            Sys_Help_Lst.this.hasMore = false;
                        }
                        else {
                            Sys_Help_Lst.this.hasMore = true;
                        }
                        Sys_Help_Lst.this.displayItems.addAll(Sys_Help_Lst.this.loadedItems);
                        Sys_Help_Lst.this.adapter = new Adpbase(Sys_Help_Lst.this, Sys_Help_Lst.this.displayItems);
                        Sys_Help_Lst.this.adapter.notifyDataSetChanged();
                        Sys_Help_Lst.this.listView.setAdapter(Sys_Help_Lst.this.adapter);
                        Sys_Help_Lst.this.loading = false;
                        Sys_Help_Lst.this.loadState = 0;
                        break;
                    }
                    // Codes 99 and 100 are both treated as query failures and show the same
                    // toast. 99 also ends a pending refresh.
                    case 99: {
                        Sys_Help_Lst.this.listView.hideHeaderView();
                        Sys_Help_Lst.this.listView.hideFooterView();
                        Sys_Help_Lst.this.loadState = 0;
                        Toast.makeText(Sys_Help_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        break;
                    }
                    case 100: {
                        Toast.makeText(Sys_Help_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Starts a new Data_Help thread for the current query with mHandler, the request code and
     * AppData.getstrQm(). AppData must already be set. The field keeps only the latest thread, and
     * the handler cases read from it.
     */
    private void loadData(final int dataType) {
        (this.dataHelp = new Data_Help(this.query, this.mHandler, dataType, AppData.getstrQm())).start();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cl_bjinfo_lst_a);
        AppData = (MyApplication) getApplication();
        context2 = this;
        this.setStatusBarFullTransparent();
        // On API 23 and later this replaces the whole flag set that setStatusBarFullTransparent
        // applied. It drops LAYOUT_STABLE and adds dark status-bar icons over the transparent bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.backButton = (ImageView)this.findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
        this.titleView = (TextView)this.findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
        this.titleView.setText("操作帮助");
        this.listView = (RefreshListView)this.findViewById(R.id.Cl_BjInfo_Lst_Lv);
        this.query = "";
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // A result code of 0 is the same value as RESULT_CANCELED.
                Sys_Help_Lst.this.setResult(0);
                Sys_Help_Lst.this.finish();
            }
        });
        this.listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                final Message msg = new Message();
                msg.what = 30;
                Sys_Help_Lst.this.mHandler.sendMessage(msg);
            }
            
            @Override
            public void onLoadingMore() {
                // Load-more is only posted while hasMore is true. Case 20 then shows a toast
                // instead of fetching whenever hasMore is true. Data_Help always asks for page 1
                // (up to 100 rows), so there is no next page to fetch: otherwise the footer is
                // only folded away.
                if (Sys_Help_Lst.this.hasMore) {
                    final Message msg = new Message();
                    msg.what = 20;
                    Sys_Help_Lst.this.mHandler.sendMessage(msg);
                } else {
                    Sys_Help_Lst.this.listView.hideFooterView();
                }
            }
        });
        // Marks a request as pending before the first load, so a pull-down during that load only
        // shows the wait toast; case 1 resets it.
        this.loadState = 1;
        this.loadData(1);
    }

    /**
     * Binds each help item to a row with a fixed icon and its title. Tapping the title, the icon
     * or the row itself opens the item's page in Gg_WebView with request code 1.
     */
    class Adpbase extends BaseAdapter
    {
        /**
         * Overwritten on every getView call; it only carries the current row's holder during that
         * call.
         */
        private ViewHolder holder;
        private ArrayList<Adp_Help_Item> items;
        Context context;
        private Adp_Help_Item currentItem;
        private ImageView imageView;
        private String text;
        private int position;
        private String[] titles;
        private int[] icons;
        
        public Adpbase(final Context context, final ArrayList<Adp_Help_Item> items) {
            this.context = context;
            this.items = items;
        }
        
        public int getCount() {
            return this.items.size();
        }
        
        public Object getItem(final int position) {
            return this.items.get(position);
        }
        
        public long getItemId(final int position) {
            // Positions are used as ids, so ids do not stay the same across refreshes.
            return position;
        }
        
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View contentView = convertView;
            // Inflates and tags a new row only when there is no view to reuse; a recycled row
            // brings its holder back through getTag.
            if (convertView == null) {
                this.holder = new ViewHolder();
                contentView = LayoutInflater.from(this.context).inflate(R.layout.cl_bjinfo_lst_item_a, null);
                ViewHolder.setTextView(this.holder, (TextView)contentView.findViewById(R.id.Cl_BjInfo_Lst_Item_A_txtNr));
                ViewHolder.setImageView(this.holder, (ImageView)contentView.findViewById(R.id.Cl_BjInfo_Lst_Item_A_ImgNr));
                ViewHolder.setLayout(this.holder, (RelativeLayout)contentView.findViewById(R.id.relativeLayout1));
                contentView.setTag(this.holder);
            }
            else {
                this.holder = (ViewHolder)contentView.getTag();
            }
            this.currentItem = this.items.get(position);
            ViewHolder.getTextView(this.holder).setText(this.currentItem.getStrTitle());
            ViewHolder.getImageView(this.holder).setImageResource(R.drawable.t_wdbhqjl_yh);
            // The tag is refreshed on every bind, so a recycled row opens the URL of the item it
            // now shows. String.valueOf turns a null URL into the text "null".
            ViewHolder.getTextView(this.holder).setTag(String.valueOf(this.currentItem.getStrUrl()));
            ViewHolder.getTextView(this.holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // v.findViewById returns v itself when v has the requested id, so this reads
                    // the tag of the view that was tapped.
                    final TextView lblVw_Nr = (TextView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_A_txtNr);
                    final Intent it = new Intent();
                    // The page address is the fixed base address followed by the item's relative
                    // URL, taken from the tag at click time.
                    it.putExtra("url", "http://helpdocs.example:8801/" + lblVw_Nr.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Adpbase.this.context, Gg_WebView.class);
                    Sys_Help_Lst.this.startActivityForResult(it, 1);
                }
            });
            // The row container carries the same tag and listener, so taps outside the title and
            // icon also open the page.
            ViewHolder.getLayout(this.holder).setTag(String.valueOf(this.currentItem.getStrUrl()));
            ViewHolder.getLayout(this.holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    final RelativeLayout lblVw_Nr = (RelativeLayout)v.findViewById(R.id.relativeLayout1);
                    final Intent it = new Intent();
                    it.putExtra("url", "http://helpdocs.example:8801/" + lblVw_Nr.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Adpbase.this.context, Gg_WebView.class);
                    Sys_Help_Lst.this.startActivityForResult(it, 1);
                }
            });
            ViewHolder.getImageView(this.holder).setTag(String.valueOf(this.currentItem.getStrUrl()));
            ViewHolder.getImageView(this.holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    final ImageView imgVw_Nr = (ImageView)v.findViewById(R.id.Cl_BjInfo_Lst_Item_A_ImgNr);
                    final Intent it = new Intent();
                    it.putExtra("url", "http://helpdocs.example:8801/" + imgVw_Nr.getTag().toString());
                    it.putExtra("title", "操作帮助");
                    it.setClass(Adpbase.this.context, Gg_WebView.class);
                    Sys_Help_Lst.this.startActivityForResult(it, 1);
                }
            });
            return contentView;
        }
    }

    /**
     * Holds the three views found once at inflation. It is stored as the row's tag so that
     * recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        private ImageView imageView;
        private TextView textView;
        private RelativeLayout layout;

        static RelativeLayout getLayout(ViewHolder holder) {
            return holder.layout;
        }

        static ImageView getImageView(ViewHolder holder) {
            return holder.imageView;
        }

        static TextView getTextView(ViewHolder holder) {
            return holder.textView;
        }

        static void setLayout(ViewHolder holder, RelativeLayout layout) {
            holder.layout = layout;
        }

        static void setImageView(ViewHolder holder, ImageView imageView) {
            holder.imageView = imageView;
        }

        static void setTextView(ViewHolder holder, TextView textView) {
            holder.textView = textView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21 and later it makes the status bar transparent and draws content beneath it. On API
     * 19 and 20 it makes the bar translucent, and older versions are left unchanged. onCreate
     * calls it after setContentView.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            // 两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
            // setStatusBarColor needs API 21, so on 19 and 20 the translucent flag is the only way
            // to let content show through.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
