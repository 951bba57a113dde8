/*
 * Activity that shows a paged list of entries in one of two filter tabs, plus two counts shown in
 * the tab labels. Tab clicks, pull-down refresh and load-more all end in loadData. loadData starts
 * a background loader with the current filter and page and passes it mHandler. The action code it
 * passes (1, 13 or 26) matches the handler case that consumes that load's result. The handler
 * merges each page into newItems, rebuilds the adapter-backed items list from it, and keeps the
 * paging flags Ipage, I_load, B_Load and isPos in step.
 */
package com.beltavex.qgjx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.view.WindowManager;

import com.beltavex.user.My_BaseInfo_JlEdit;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.qgjx.Item_QgJxInfo;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.qgjx.Data_QgJxLst_YtJlCount;

import java.util.ArrayList;

public class QgJx_Lst_YtJl extends Activity {
    private Adp_QgJxInfo_Lst_Tj adapter;
    /**
     * Despite its name, true means the last page had fewer than 20 rows, so no further page is
     * requested; false means a full page arrived and more may exist.
     */
    public boolean B_Load;
    private Data_QgJxLst_YtJlCount countLoader;
    private AlertDialog dialog;
    private int filterType = 0;
    private Data_QgJxLst_YtJl dataLoader;
    /**
     * 1 while a page load started by case 12 or a pull-down refresh is in flight, 0 otherwise;
     * cases 20 and 30 refuse to start another load while it is non-zero.
     */
    public int I_load;
    /**
     * One-based page number sent to the loader; load-more increments it and case 99 steps it back
     * on failure.
     */
    public int Ipage = 0;
    /**
     * When true, the next case 1 result replaces the whole list instead of being ignored; every
     * reset to page 1 sets it and case 1 clears it.
     */
    public boolean isPos = true;
    public int I_Ms;
    /**
     * Backing list of the adapter; it is always rebuilt from newItems, so any row removed from one
     * must also leave the other.
     */
    private ArrayList<Item_QgJxInfo> items = new ArrayList();
    public int Isearch = 0;
    private String keyword = "";
    private MyApplication app;
    private Context context;
    private RefreshListView listView;
    private int loadCount;
    public Handler mHandler = new ListHandler();
    private TextView myResumeLabel;
    private TextView textView;
    /**
     * Accumulates every page loaded so far; load-more appends here and then copies the whole list
     * into items.
     */
    private ArrayList<Item_QgJxInfo> newItems = new ArrayList();
    private TextView selectAllLabel;
    private ImageView selectAllImage;
    private TextView interviewLabel;
    private ImageView interviewImage;
    private int pendingFilter;
    private ImageView imgBack;
    private int itemCount;

    /**
     * Builds the views, wires tabs, back, edit and list gestures, starts the count loader, and
     * requests page 1 of the first tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdzp_lst_ytjl);
        this.app = (MyApplication) getApplication();
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the whole flag set, so on API 23+ this drops
            // LAYOUT_STABLE from the earlier call and adds dark status-bar icons over the
            // transparent bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.context = this;
        this.isPos = true;
        this.imgBack = (ImageView) findViewById(R.id.QgJx_Lst_ImgFh);
        this.myResumeLabel = (TextView) findViewById(R.id.QgJx_Lst_lblWdJl);
        this.listView = (RefreshListView) findViewById(R.id.QgJx_Lst_Lv);
        this.selectAllLabel = (TextView) findViewById(R.id.QgJx_Lst_lblSelAll);
        this.interviewLabel = (TextView) findViewById(R.id.QgJx_Lst_lblYyMs);
        this.selectAllImage = (ImageView) findViewById(R.id.QgJx_Lst_imgAll);
        this.interviewImage = (ImageView) findViewById(R.id.QgJx_Lst_imgYyMs);
        this.selectAllLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing items and notifying before the reload empties the list at once, so old
                // rows of the other tab are not shown while page 1 of this tab loads.
                resetTabColors();
                items.clear();
                adapter.notifyDataSetChanged();
                selectAllLabel.setTextColor(Color.rgb(54, 54, 54));
                selectAllImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 0;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        this.interviewLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                items.clear();
                adapter.notifyDataSetChanged();
                interviewLabel.setTextColor(Color.rgb(54, 54, 54));
                interviewImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
                filterType = 1;
                Ipage = 1;
                isPos = true;
                loadData(1);
            }
        });
        this.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result code 0 equals RESULT_CANCELED for the caller.
                QgJx_Lst_YtJl.this.setResult(0);
                QgJx_Lst_YtJl.this.finish();
            }
        });
        this.myResumeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(QgJx_Lst_YtJl.this, My_BaseInfo_JlEdit.class);
                // If that screen returns result code 88, onActivityResult reloads page 1.
                QgJx_Lst_YtJl.this.startActivityForResult(intent, 0);
            }
        });
        this.listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down and load-more do not act directly; they post codes 30 and 20 so all
                // paging state changes happen on the handler.
                Message lmessage = new Message();
                lmessage.what = 30;
                QgJx_Lst_YtJl.this.mHandler.sendMessage(lmessage);
            }

            @Override
            public void onLoadingMore() {
                Message lmessage = new Message();
                lmessage.what = 20;
                QgJx_Lst_YtJl.this.mHandler.sendMessage(lmessage);
            }
        });
        // The count loader is given code 40, which case 40 handles by writing both totals into the
        // tab labels.
        this.countLoader = new Data_QgJxLst_YtJlCount(this.app.getP_MyInfo().get(0).getIUserId(), this.mHandler, 40, 1, this.app.getstrQm());
        this.countLoader.start();
        this.Ipage = 1;
        this.filterType = 0;
        this.isPos = true;
        resetTabColors();
        this.selectAllLabel.setTextColor(Color.rgb(54, 54, 54));
        this.selectAllImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
        // The adapter also gets mHandler; cases 3 and 11 read msg.arg1 as a row index into items.
        this.adapter = new Adp_QgJxInfo_Lst_Tj(this.items, this, this, this.mHandler);
        this.listView.setAdapter(this.adapter);
        loadData(1);
    }

    /**
     * The two branches differ only in the filter value passed (0 for the first tab, 1 for the
     * second); each call replaces dataLoader, and the handler later reads its getXlInfo().
     */
    private void loadData(int action) {
        if (this.filterType == 0) {
            this.dataLoader = new Data_QgJxLst_YtJl(this.app.getP_MyInfo().get(0).getIUserId(), 0, this.mHandler, action, this.Ipage, this.app.getstrQm());
            this.dataLoader.start();
            return;
        }
        this.dataLoader = new Data_QgJxLst_YtJl(this.app.getP_MyInfo().get(0).getIUserId(), 1, this.mHandler, action, this.Ipage, this.app.getstrQm());
        this.dataLoader.start();
    }

    /**
     * Greys both tab labels and clears both underline images; callers then highlight the selected
     * tab.
     */
    private void resetTabColors() {
        this.selectAllLabel.setTextColor(Color.rgb(192, 192, 192));
        this.interviewLabel.setTextColor(Color.rgb(192, 192, 192));
        this.selectAllImage.setBackgroundColor(Color.TRANSPARENT);
        this.interviewImage.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Only result code 88 triggers a reload; the list is not cleared here, because isPos makes
     * case 1 replace it when page 1 arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 88) {
            this.Ipage = 1;
            this.isPos = true;
            loadData(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21+ the window draws its own status-bar background in transparent and lays content
     * under it; on API 19–20 only the translucent flag is available.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // Handles load results from the data threads and list/refresh requests, keyed by message code.
    class ListHandler extends Handler {
        ListHandler() {
        }

        /**
         * Codes 1, 13, 25 and 26 consume loader results; 12, 20 and 30 start loads; 3 and 11 act
         * on a row; 40 shows counts; 99 and 100 report failures.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only a page-1 load started after a reset replaces the list; newItems then
                    // holds the list returned by getXlInfo, and later pages are appended to it.
                    if (QgJx_Lst_YtJl.this.isPos) {
                        QgJx_Lst_YtJl.this.items.clear();
                        QgJx_Lst_YtJl.this.loadCount = QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size();
                        QgJx_Lst_YtJl.this.newItems = QgJx_Lst_YtJl.this.dataLoader.getXlInfo();
                        QgJx_Lst_YtJl.this.items.addAll(QgJx_Lst_YtJl.this.newItems);
                        QgJx_Lst_YtJl.this.adapter.notifyDataSetChanged();
                        QgJx_Lst_YtJl.this.isPos = false;
                    }
                    // A full page of 20 rows leaves B_Load false so load-more stays allowed; for
                    // example a page of 7 rows sets it true and stops further paging.
                    if (QgJx_Lst_YtJl.this.loadCount == 20) {
                        QgJx_Lst_YtJl.this.B_Load = false;
                    } else {
                        QgJx_Lst_YtJl.this.B_Load = true;
                    }
                    QgJx_Lst_YtJl.this.listView.hideHeaderView();
                    QgJx_Lst_YtJl.this.listView.hideFooterView();
                    QgJx_Lst_YtJl.this.I_load = 0;
                    break;
                case 3:
                    // The row at arg1 is removed from items and the same object from newItems;
                    // without the second step the next appended page would copy it back into
                    // items.
                    Item_QgJxInfo removedItem = QgJx_Lst_YtJl.this.items.remove(msg.arg1);
                    QgJx_Lst_YtJl.this.newItems.remove(removedItem);
                    QgJx_Lst_YtJl.this.adapter.notifyDataSetChanged();
                    Toast.makeText(QgJx_Lst_YtJl.this, "二手车解除完成!", Toast.LENGTH_LONG).show();
                    break;
                case 11:
                    Intent intent = new Intent();
                    // Opens the detail screen for the tapped row, identified by its index arg1 in
                    // items.
                    intent.putExtra("xItem", QgJx_Lst_YtJl.this.items.get(msg.arg1));
                    intent.putExtra("view", 1);
                    intent.setClass(QgJx_Lst_YtJl.this, QgJx_View.class);
                    QgJx_Lst_YtJl.this.startActivityForResult(intent, 0);
                    break;
                case 12:
                    // Starts the next page only when no load is running and the last page was
                    // full; I_load = 1 marks it busy until case 13 runs.
                    if (QgJx_Lst_YtJl.this.I_load == 0 && !QgJx_Lst_YtJl.this.B_Load) {
                        QgJx_Lst_YtJl.this.Ipage++;
                        QgJx_Lst_YtJl.this.I_load = 1;
                        QgJx_Lst_YtJl.this.loadData(13);
                    }
                    break;
                case 13:
                    // The result is used only if this load was started by case 12; in every case
                    // I_load is reset afterwards. An empty page leaves the list unchanged but
                    // still sets B_Load, because loadCount is then not 20.
                    if (QgJx_Lst_YtJl.this.I_load == 1) {
                        if (QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size() > 0) {
                            QgJx_Lst_YtJl.this.loadCount = QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size();
                            // Each new row is appended to newItems, and items is refilled from the
                            // combined list so the adapter sees every page in order.
                            for (int i = 0; i < QgJx_Lst_YtJl.this.loadCount; i++) {
                                QgJx_Lst_YtJl.this.newItems.add(QgJx_Lst_YtJl.this.dataLoader.getXlInfo().get(i));
                            }
                            QgJx_Lst_YtJl.this.items.clear();
                            QgJx_Lst_YtJl.this.items.addAll(QgJx_Lst_YtJl.this.newItems);
                            QgJx_Lst_YtJl.this.adapter.notifyDataSetChanged();
                        }
                        if (QgJx_Lst_YtJl.this.loadCount == 20) {
                            QgJx_Lst_YtJl.this.B_Load = false;
                        } else {
                            QgJx_Lst_YtJl.this.B_Load = true;
                        }
                    }
                    QgJx_Lst_YtJl.this.I_load = 0;
                    break;
                case 20:
                    // Load-more via the footer: it refuses while a load is running, shows a
                    // message when the last page was short, otherwise advances Ipage and requests
                    // code 26.
                    if (QgJx_Lst_YtJl.this.I_load != 0) {
                        Toast.makeText(QgJx_Lst_YtJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    } else if (QgJx_Lst_YtJl.this.B_Load) {
                        Toast.makeText(QgJx_Lst_YtJl.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                        QgJx_Lst_YtJl.this.listView.hideHeaderView();
                        QgJx_Lst_YtJl.this.listView.hideFooterView();
                        QgJx_Lst_YtJl.this.I_load = 0;
                    } else {
                        QgJx_Lst_YtJl.this.I_Ms = 1;
                        QgJx_Lst_YtJl.this.Ipage++;
                        QgJx_Lst_YtJl.this.loadData(26);
                    }
                    break;
                case 25:
                    // Replaces the whole list with the loader's current result, as case 1 does,
                    // but without checking isPos; an empty result keeps the old rows.
                    if (QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size() > 0) {
                        QgJx_Lst_YtJl.this.loadCount = QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size();
                        QgJx_Lst_YtJl.this.newItems = QgJx_Lst_YtJl.this.dataLoader.getXlInfo();
                        QgJx_Lst_YtJl.this.items.clear();
                        QgJx_Lst_YtJl.this.items.addAll(QgJx_Lst_YtJl.this.newItems);
                        QgJx_Lst_YtJl.this.adapter.notifyDataSetChanged();
                    }
                    if (QgJx_Lst_YtJl.this.loadCount == 20) {
                        QgJx_Lst_YtJl.this.B_Load = false;
                    } else {
                        QgJx_Lst_YtJl.this.B_Load = true;
                    }
                    QgJx_Lst_YtJl.this.listView.hideHeaderView();
                    QgJx_Lst_YtJl.this.listView.hideFooterView();
                    QgJx_Lst_YtJl.this.I_load = 0;
                    break;
                case 26:
                    // B_Load is checked again when the result arrives; if the previous page was
                    // already short, the new page is not merged.
                    if (QgJx_Lst_YtJl.this.B_Load) {
                        Toast.makeText(QgJx_Lst_YtJl.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    } else {
                        if (QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size() > 0) {
                            QgJx_Lst_YtJl.this.loadCount = QgJx_Lst_YtJl.this.dataLoader.getXlInfo().size();
                            // For example, with 20 rows already shown and 20 more returned,
                            // newItems grows to 40, items is refilled with all 40, and B_Load
                            // stays false.
                            for (int i2 = 0; i2 < QgJx_Lst_YtJl.this.loadCount; i2++) {
                                QgJx_Lst_YtJl.this.newItems.add(QgJx_Lst_YtJl.this.dataLoader.getXlInfo().get(i2));
                            }
                            QgJx_Lst_YtJl.this.items.clear();
                            QgJx_Lst_YtJl.this.items.addAll(QgJx_Lst_YtJl.this.newItems);
                            QgJx_Lst_YtJl.this.adapter.notifyDataSetChanged();
                        }
                        if (QgJx_Lst_YtJl.this.loadCount == 20) {
                            QgJx_Lst_YtJl.this.B_Load = false;
                        } else {
                            QgJx_Lst_YtJl.this.B_Load = true;
                        }
                    }
                    QgJx_Lst_YtJl.this.listView.hideHeaderView();
                    QgJx_Lst_YtJl.this.listView.hideFooterView();
                    QgJx_Lst_YtJl.this.I_load = 0;
                    break;
                case 30:
                    // A refresh is refused while another load is running; otherwise it returns to
                    // page 1 and sets isPos so case 1 replaces the list.
                    if (QgJx_Lst_YtJl.this.I_load != 0) {
                        Toast.makeText(QgJx_Lst_YtJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        break;
                    }
                    QgJx_Lst_YtJl.this.Ipage = 1;
                    QgJx_Lst_YtJl.this.I_load = 1;
                    QgJx_Lst_YtJl.this.isPos = true;
                    QgJx_Lst_YtJl.this.loadData(1);
                    QgJx_Lst_YtJl.this.I_Ms = 0;
                    break;
                case 40:
                    // The two counts come from the count loader started in onCreate; these label
                    // texts replace any text the layout set.
                    QgJx_Lst_YtJl.this.selectAllLabel.setText("已投简历企业(" + String.valueOf(QgJx_Lst_YtJl.this.countLoader.getIcount_All()) + ")");
                    QgJx_Lst_YtJl.this.interviewLabel.setText("当前邀约面试(" + String.valueOf(QgJx_Lst_YtJl.this.countLoader.getIcount_Yy()) + ")");
                    break;
                case 99:
                    // Rolls back the page increment made before the failed load, never below page
                    // 1, so the next load-more asks for the same page again.
                    if (QgJx_Lst_YtJl.this.Ipage > 1) {
                        QgJx_Lst_YtJl.this.Ipage--;
                    }
                    Toast.makeText(QgJx_Lst_YtJl.this, "数据读取失败!", Toast.LENGTH_LONG).show();
                    QgJx_Lst_YtJl.this.listView.hideHeaderView();
                    QgJx_Lst_YtJl.this.listView.hideFooterView();
                    // Clearing the busy flag lets the user retry by pulling down or scrolling.
                    QgJx_Lst_YtJl.this.I_load = 0;
                    break;
                case 100:
                    // A failed removal leaves items and newItems untouched, unlike case 3.
                    Toast.makeText(QgJx_Lst_YtJl.this, "数据删除失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
