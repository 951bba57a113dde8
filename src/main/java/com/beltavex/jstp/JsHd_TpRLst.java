/*
 * Shows the voters for one item as a paged, pull-to-refresh list, with a summary line giving the
 * voter and vote totals. onCreate reads the item id and initial totals from the Intent, then
 * starts a list loader and a count loader. Both loaders report back through mHandler using message
 * codes. mHandler decides between replacing and appending rows, tracks the page number and a busy
 * flag, and hides the list's header and footer spinners. Refresh and load-more gestures also reach
 * mHandler as messages, so all list state is changed on one thread.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.jstp.Item_JsTpR;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class JsHd_TpRLst extends Activity {
    public MyApplication AppData;
    private TextView titleLabel, summaryLabel;
    private RefreshListView listView;
    private Adp_JsTpR adapter;
    private ImageView backImage;
    private RelativeLayout summaryLayout;
    private Context context;
    /**
     * noMoreData is set whenever the last page received had a size other than 30, and case 20 then
     * refuses to fetch further pages.
     */
    private boolean noMoreData, firstLoad = true;
    /**
     * pageIndex is 1-based and sent to the loader. loadingMore is 1 while the pending request is a
     * load-more, so case 99 knows whether to undo the page increment.
     */
    private int loadingMore, pageIndex = 1, pageSize, spareFlag = 0, spareCount = 0;
    /**
     * items is the list the adapter displays. newItems holds every row fetched so far, and items
     * is refilled from it after each append.
     */
    private ArrayList<Item_JsTpR> items = new ArrayList<Item_JsTpR>();
    private ArrayList<Item_JsTpR> newItems = new ArrayList<Item_JsTpR>();

    /**
     * loadState is 0 when idle. Case 30 sets it to 1, and cases 1, 25, 26, 99 and the no-data
     * branch of 20 set it back to 0.
     */
    private int loadState, totalVoters = 0, totalVotes = 0, itemId = 0;
    private Data_JsTprLst listLoader;
    private Data_JsTprCount countLoader;
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Created on the main thread during construction, so this handler runs every case on the UI
     * thread, one message at a time.
     */
    public Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            Intent it = new Intent();

            switch (msg.what) {

                case 1:
                    // 加载列表数据
                    items.clear();

                    newItems.clear();
                    // newItems now refers to the loader's own result list, so later appends in
                    // case 26 add to that list object.
                    newItems = listLoader.getLc();
                    items.addAll(newItems);
                    pageSize = items.size();
                    // A full page of 30 rows means another page may exist, for example 30 rows
                    // keeps loading enabled and 12 rows stops it.
                    if (pageSize == 30) {
                        noMoreData = false;
                    } else {
                        noMoreData = true;
                    }
                    // The adapter gets mHandler as well, so rows can post messages into this same
                    // dispatch.
                    adapter = new Adp_JsTpR(items, JsHd_TpRLst.this,
                            mHandler);
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);
                    firstLoad = false;
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                case 2:
                    // 显示投票统计
                    summaryLabel.setText("共有"
                            + String.valueOf(countLoader.getIZrs()) + "人给您投"
                            + String.valueOf(countLoader.getIZps()) + "票");
                    break;

                case 20:
                    // 追加加载
                    if (loadState == 0) {
                        // Only when idle: either report that there is nothing more or advance to
                        // the next page.
                        if (noMoreData) {
                            Toast.makeText(JsHd_TpRLst.this, "没有数据可以加载!",
                                    Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadState = 0;
                        } else {
                            loadingMore = 1;
                            // Incrementing first makes loadVoteList pick reply code 26 because
                            // pageIndex is now above 1.
                            pageIndex += 1;
                            loadVoteList();
                        }
                    } else {
                        Toast.makeText(JsHd_TpRLst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                case 99:
                    // 刷新加载列表出错
                    if (loadingMore == 1 && pageIndex > 1) {
                        pageIndex -= 1;
                    }
                    Toast.makeText(JsHd_TpRLst.this, "数据查询失败,请稍后再试!",
                            Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;
                    break;
                case 100:
                    // 信息查询出错
                    Toast.makeText(JsHd_TpRLst.this, "信息查询失败,请稍后再试!",
                            Toast.LENGTH_LONG).show();
                    break;
                case 25: // 加载完附加列表数据
                    // Replaces the shown rows with the loader's result. An empty result leaves
                    // both the rows and pageSize as they were.
                    if (listLoader.getLc().size() > 0) {
                        newItems = listLoader.getLc();
                        pageSize = listLoader.getLc().size();
                        items.clear();
                        items.addAll(newItems);

                        adapter.notifyDataSetChanged();
                    }
                    if (pageSize == 30) {
                        noMoreData = false;
                    } else {
                        noMoreData = true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;

                    break;
                case 26: // 加载完追加列表数据
                    // If the previous page was already short, the new rows are dropped and only
                    // the toast is shown.
                    if (noMoreData) {
                        Toast.makeText(JsHd_TpRLst.this, "已经没有数据可以加载!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (listLoader.getLc().size() > 0) {
                            pageSize = listLoader.getLc().size();
                            // Appends the page onto the accumulated rows, for example 30 existing
                            // rows plus a 12-row page gives 42 shown rows and sets noMoreData.
                            for (int m = 0; m < pageSize; m++) {
                                Item_JsTpR item2 = listLoader.getLc().get(m);
                                newItems.add(item2);
                            }
                            items.clear();
                            items.addAll(newItems);
                            adapter.notifyDataSetChanged();
                        }
                        // An empty page skips the block above, so pageSize keeps its previous
                        // value and noMoreData does not change.
                        if (pageSize == 30) {
                            noMoreData = false;
                        } else {
                            noMoreData = true;
                        }
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState = 0;

                    break;
                case 30: // 下拉刷新
                    if (loadState == 0) {
                        pageIndex = 1;
                        loadState = 1;
                        firstLoad = true;
                        loadVoteList();
                        // Resetting after the call is still in time, because the loader's reply
                        // cannot be handled until this handleMessage returns.
                        loadingMore = 0;
                    } else {
                        Toast.makeText(JsHd_TpRLst.this, "数据正在加载当中,请等待...",
                                Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The page size depends on getIvipsyts(): 30 when it is positive, 10 otherwise. The loader
     * replies with what 1 for page 1 and what 26 for later pages, and errors are shown by cases
     * 99 and 100.
     */
    private void loadVoteList() {

        // For example, with getIvipsyts() at 3 and pageIndex 2, this requests 30 rows of page 2
        // and the reply comes back as code 26.
        if (AppData.getP_MyInfo().get(0).getIvipsyts() > 0) {
            listLoader = new Data_JsTprLst(itemId, pageIndex, 30, mHandler, pageIndex > 1 ? 26 : 1,
                    AppData.getstrQm());
        } else {
            listLoader = new Data_JsTprLst(itemId, pageIndex, 10, mHandler, pageIndex > 1 ? 26 : 1,
                    AppData.getstrQm());
        }
        listLoader.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jxtp_tprlst);

        AppData = (MyApplication) getApplication();
        setStatusBarFullTransparent();
        context = this;

        // 状态栏文字颜色的修改，此项代码在Android6.0以后才有效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so this
            // must run after it to keep the light status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        backImage = (ImageView) findViewById(R.id.JxTp_TprLst_ImgFh);
        titleLabel = (TextView) findViewById(R.id.JxTp_TprLst_lblName);
        listView = (RefreshListView) findViewById(R.id.JxTp_TprLst_Lv);

        summaryLayout = (RelativeLayout) findViewById(R.id.relativeLayout3);
        summaryLabel = (TextView) findViewById(R.id.JxTp_TprLst_lblTj);

        Intent it = getIntent();

        // Missing extras default to 0, so the summary then reads zero voters and zero votes until
        // the count loader replies.
        itemId = it.getIntExtra("id", 0);
        totalVoters = it.getIntExtra("zrs", 0);
        totalVotes = it.getIntExtra("zps", 0);
        summaryLabel.setText("共有" + String.valueOf(totalVoters) + "人给您投"
                + String.valueOf(totalVotes) + "票");

        // When getIvipsyts() is positive, the summary row is removed from the layout, though case
        // 2 still updates its hidden text.
        if (AppData.getP_MyInfo().get(0).getIvipsyts() > 0) {
            summaryLayout.setVisibility(View.GONE);
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            /**
             * 〈返回〉
             */
            @Override
            public void onClick(View v) {
                JsHd_TpRLst.this.finish();
                return;
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onDownPullRefresh() {
                Message msgdown = new Message();
                msgdown.what = 30;
                // Case 30 sets pageIndex to 1 again, but only if no load is running.
                pageIndex = 1;
                mHandler.sendMessage(msgdown);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadingMore() {
                if (AppData.getP_MyInfo().get(0).getIvipsyts() > 0) {
                    // Case 20 loads the next page, or says there is none when noMoreData is set.
                    Message msgup = new Message();
                    msgup.what = 20;
                    mHandler.sendMessage(msgup);
                } else { // 非VIP会员不加载更多

                    // Hides the spinner straight away because no request is sent and no reply will
                    // hide it.
                    listView.hideFooterView();
                }
            }
        });

        pageIndex = 1;
        loadVoteList();
        // Runs alongside the list loader. Its reply, code 2, overwrites the summary text built
        // from the Intent extras.
        countLoader = new Data_JsTprCount(itemId, mHandler, 2, AppData
                .getstrQm());
        countLoader.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 状态栏全透明的方法
    protected void setStatusBarFullTransparent() {
        // On 5.0 and above, the status bar is drawn by the app in a transparent color, and content
        // is laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            // 去掉半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制的
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = getWindow();// 4.4以上5.0以下
            // On 4.4, which has no setStatusBarColor, only the translucent-status flag is
            // available.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

    }

}
