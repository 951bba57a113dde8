/*
 * Lists downloadable files for the id taken from the first user-info entry, and when a row is
 * tapped opens its address in a browser and records one more download. loadData starts a
 * Data_GetFielsDown task that reports through mHandler: code 1 replaces items and the adapter, 99
 * and 100 show a failure toast, and 3 carries the tapped position in arg1. For code 3, a
 * Data_GgEdit task updates the counter on the server while the local count is raised at once, so
 * the row changes without waiting for any reply.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_FilesDown;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class User_Files_Lst  extends Activity {
    public MyApplication AppData;
    private RefreshListView listView;
    private Adp_FilesDown adapter;
    private TextView titleView;
    private int  pageNum; // 当前页码
    private int totalPages;
    private ImageView backButton;
    private SecretUtil secretUtil=new SecretUtil();
    private Data_GetFielsDown dataTask;  // 网络请求任务
    private boolean firstLoad = true;
    private ArrayList<Item_FilesDown> items = new ArrayList<Item_FilesDown>();
    private Context context;
    private String fileUrl;
    private String fileName;
    private int selectedPosition=0;

    // 接收数据回调
    public Handler mHandler = new Handler() {
        // The Handler is bound to the main looper because it is created during activity
        // construction, so every case runs on the UI thread and can safely update listView and the
        // adapter.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure codes 99 and 100 share one path: a toast, then both indicators are
                // hidden, while the current list stays on screen.
                case 99: {
                    Toast.makeText(User_Files_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 100: {
                    Toast.makeText(User_Files_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 1: {
                    // The old list is emptied, then the field takes the task's list, which the new
                    // adapter wraps, so later changes to items show in the list.
                    items.clear();  // 清空旧数据
                    items = dataTask.getFilesInfo();  // 获取新数据
                    // 更新适配器
                    adapter = new Adp_FilesDown(items,User_Files_Lst.this,mHandler);
                    adapter.notifyDataSetChanged();  // 通知适配器更新
                    listView.setAdapter(adapter);
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    break;
                }
                case 3: {
                    // arg1 must be a valid index into items; any other value makes the items.get
                    // calls below throw.
                    selectedPosition = msg.arg1;  // 获取点击的位置

                    // If no app can open the address, startActivity throws here and the count
                    // update below is never reached.
                    openInBrowser("http://files.example:8803/" + items.get(selectedPosition).getStrWjDz());  // 传递整个 url

                    // Both fragments are encrypted with secretUtil before Data_GgEdit gets them:
                    // the first raises xzcs by one, and the second limits the change to the row
                    // whose id is the entry's Iwjid.
                    String strInfo = secretUtil.encrypt("xzcs=xzcs+1");
                    String strWhere=secretUtil.encrypt("and id="+items.get(selectedPosition).getIwjid());

                    // 下载次数加一
                    Data_GgEdit dataGgEdit = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc20677734c843ac394ca60cbe5d3898299ab3148f4d53838654cb2f9c0a9fb82f8", strWhere, strInfo, mHandler,User_Files_Lst.this,
                            0, 0,AppData.getstrQm(), 0);
                    // The first constructor argument is passed as given, together with mHandler,
                    // this activity and the AppData.getstrQm value.
                    dataGgEdit.start();

                    // The local count rises whatever the server update's outcome; for example, a
                    // row showing 4 downloads shows 5 as soon as the tap is handled.
                    items.get(selectedPosition).setIXzCs(items.get(selectedPosition).getIXzCs()+1);
                    adapter.notifyDataSetChanged();

                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
    /**
     * get(0) requires AppData.getP_MyInfo to hold at least one entry, or it throws; the pageNum
     * argument, not the field, is what the task receives.
     */
    private void loadData(int pageNum) {
        // 查询网络数据
        dataTask = new Data_GetFielsDown(AppData.getP_MyInfo().get(0).getIGxId(), mHandler,pageNum,AppData.getstrQm());
        dataTask.start();  // 启动数据任务
    }

    /**
     * The intent uses ACTION_VIEW with CATEGORY_BROWSABLE, so only activities that accept opening
     * from a link can match; if none matches, startActivity throws ActivityNotFoundException.
     */
    private void openInBrowser(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);  // 确保使用浏览器
        intent.setData(Uri.parse(url));  // 设置要打开的 URL

        // 启动浏览器
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the findViewById lookups that follow.
        setContentView(R.layout.cl_bjinfo_lst_a);
        AppData=((MyApplication)getApplication());
        context=this;
        setStatusBarFullTransparent();
        // From API 23, this replaces the flags set just above: LAYOUT_STABLE is dropped and dark
        // status-bar icons are requested.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
        titleView = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
        titleView.setText("文件下载");
        listView=findViewById(R.id.Cl_BjInfo_Lst_Lv);

        pageNum=1;

        // 返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回数据并关闭当前页面
                setResult(11);
                // Result code 11 is set before finishing, so the caller receives it instead of the
                // default cancel.
                finish();
            }
        });
        //列表刷新监听事件
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Both gestures only hide the indicators; no further page is fetched.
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
        // The first page is requested once, when the activity is created.
        loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * On API 21 and later, the status bar is drawn transparent over content laid out beneath it;
     * API 19 and 20 get only the translucent flag.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            // Translucency is cleared first, since while it is set the colour chosen below would
            // not apply.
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
