/*
 * Shows the documents for the item whose id and type arrive in the launching intent, and opens a
 * tapped one in the PDF viewer. onCreate reads the extras, wires the views and calls loadData,
 * which starts a Data_GetFielsDown_Kc task that is given mHandler. Results come back through
 * mHandler: code 1 swaps in the task's file list and a new adapter, 99 and 100 show a failure
 * toast, and 3 carries a tapped row position in arg1. loadData and the handler share the items and
 * dataTask fields, so code 1 always reads from the task that loadData started most recently.
 */
package com.beltavex.user;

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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_FilesDown;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Gg_PdfView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class User_FilesKc_Lst extends Activity {
    public MyApplication AppData;
    private RefreshListView listView;
    private Adp_FilesDownKc adapter;
    private TextView titleView;
    private int pageNum; // 当前页码
    private int totalPages;
    private ImageView backButton;
    private SecretUtil secretUtil = new SecretUtil();
    private Data_GetFielsDown_Kc dataTask;  // 网络请求任务
    private boolean firstLoad = true;
    private ArrayList<Item_FilesDown> items = new ArrayList<Item_FilesDown>();
    private Context context;
    private String fileUrl;

    private int type = 0, itemId = 0;

    private String fileName;
    private int selectedPosition = 0;

    // 接收数据回调
    public Handler mHandler = new Handler() {
        // The Handler is built with the no-argument constructor while the activity is being
        // constructed, so it is tied to the main thread's looper and every case below runs on the
        // UI thread, where touching listView is allowed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 99 and 100 are handled the same way: a toast, then both refresh indicators
                // are hidden so the list does not stay in a loading state, while items and the
                // adapter are left as they were.
                case 99: {
                    Toast.makeText(User_FilesKc_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 100: {
                    Toast.makeText(User_FilesKc_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 1: {
                    // The old list object is emptied before the field is pointed at the task's
                    // list, and the new adapter is built on that list, so items and the adapter's
                    // data are the same object afterwards.
                    items.clear();  // 清空旧数据
                    items = dataTask.getFilesInfo();  // 获取新数据
                    // 更新适配器
                    adapter = new Adp_FilesDownKc(items, User_FilesKc_Lst.this, mHandler);
                    adapter.notifyDataSetChanged();  // 通知适配器更新
                    listView.setAdapter(adapter);
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 3: {
                    // arg1 is used directly as an index into items, so it must be a position in
                    // the list the adapter shows; a value outside 0..size-1 makes items.get throw
                    // IndexOutOfBoundsException.
                    selectedPosition = msg.arg1;  // 获取点击的位置

                    Intent openFileInter = new Intent();
                    // The viewer receives a full address made of a fixed server prefix plus the
                    // entry's relative path from getStrWjDz, and gets the entry's getStrWjMc value
                    // as its title.
                    openFileInter.putExtra("url", "http://files.example:8803/" + items.get(selectedPosition).getStrWjDz());
                    openFileInter.putExtra("title", items.get(selectedPosition).getStrWjMc());
                    openFileInter.setClass(context, Gg_PdfView.class);
                    startActivityForResult(openFileInter, 0);

                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Each call builds a fresh task for the given page from itemId, type and AppData.getstrQm,
     * then replaces dataTask; the outcome is reported through mHandler rather than returned.
     */
    private void loadData(int pageNum) {
        // 查询网络数据
        dataTask = new Data_GetFielsDown_Kc(itemId, type, mHandler,pageNum,AppData.getstrQm());
        dataTask.start();  // 启动数据任务
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.cl_bjinfo_lst_a);
        AppData = ((MyApplication) getApplication());
        context = this;
        // On API 23 and later, the next call replaces the flags set here: it keeps
        // layout-fullscreen, drops LAYOUT_STABLE and asks for dark status-bar icons.
        setStatusBarFullTransparent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent = getIntent();
        // Both extras default to 0 when absent and reach the task unchanged through loadData.
        type = intent.getIntExtra("type", 0);
        itemId = intent.getIntExtra("id", 0);

        backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
        titleView = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
        titleView.setText("文档名称");
        listView = findViewById(R.id.Cl_BjInfo_Lst_Lv);

        pageNum = 1;

        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回数据并关闭当前页面
                setResult(11);
                // setResult(11) runs before finish, so the launching activity receives result code
                // 11 instead of the default cancel.
                finish();
            }
        });
        //刷新监听事件
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down and load-more both only dismiss the indicators; no request is made
                // here, so pageNum stays at 1.
                listView.hideHeaderView();
                listView.hideFooterView();
            }
            @Override
            public void onLoadingMore() {

                listView.hideHeaderView();
                listView.hideFooterView();
            }
        });

        pageNum = 1;
        // Only page 1 is requested, once for each onCreate.
        loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On API 21 and later, the window draws a transparent status bar and content is laid out
     * beneath it; on API 19 and 20 only the translucent flag is available; below 19 nothing
     * changes.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // The translucent flag is cleared first because while it is set the status bar colour
            // chosen below would not apply.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
