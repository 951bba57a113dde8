/*
 * Shows the current user's votes in one voting activity as a two-column staggered grid, fetched
 * page by page through Data_JsHdTpLst. Background tasks and list actions report to mHandler by
 * message code, and mHandler updates itemList, the paging state (page, loadState, noMore,
 * firstLoad) and three popups. A vote goes from case 13 through the confirm popup to
 * Data_GgInsert, and case 14 updates the local counts and starts Data_GgEdit. onActivityResult
 * applies counts returned by the detail screen and reloads from page 1 after a filter or search
 * change. Data_MyTpCount fills the summary line once, at creation.
 */
package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class JsHd_TpMyLst_A extends Activity {
    private Data_GgEdit editTask;
    public MyApplication AppData;
    private AlertDialog dialog;
    /**
     * Guards the vote confirm button against a second submit; set when the insert starts and
     * cleared by cases 13, 14, 15, 99 and 100.
     */
    private boolean busy = false;
    private SecretUtil secretUtil = new SecretUtil();
    /**
     * One-based page number sent with each list fetch; incremented before a load-more and
     * decremented again by case 99 when that load fails.
     */
    private int page = 1;
    /**
     * Size of the last fetched batch; a value of 30 is read as a full page, meaning more rows may
     * exist.
     */
    private int newCount;
    private boolean noMore;
    /**
     * 0 means idle and 1 means a list load is in flight; cases 20, 30 and 121 refuse to start
     * another load while it is 1.
     */
    private int loadState;
    private RecyclerView listView;
    private Adp_JsTp_A adapter;
    private ArrayList<Item_JsTp> itemList = new ArrayList();
    private int loadingMore;
    private Data_JsHdTpLst listTask;
    /**
     * When true, case 1 replaces itemList with the fetched batch instead of ignoring it; every
     * full reload sets it back to true.
     */
    private boolean firstLoad = true;
    private String collegeName = "";
    private String className = "";
    private Context context;
    private ImageView myImg;
    private ImageView searchClearImg;
    private String searchText = "";
    private TextView statsView;
    private TextView classSelView;
    private TextView titleView;
    private String title;
    private ImageView backImg;
    private Data_MyTpCount countTask;
    /**
     * Rows accumulated across pages; load-more results are appended here and then copied wholesale
     * into itemList.
     */
    private ArrayList<Item_JsTp> pendingItems = new ArrayList();
    private String[] options;
    private int pendingCode = 0;
    private int retryCount = 0;
    /**
     * Index into itemList of the item last acted on; the vote popups, case 14 and onActivityResult
     * all read it.
     */
    private int selectedIndex = 0;
    private int scrollY = 0;
    private int counter = 0;
    /**
     * Per-candidate vote cap, overwritten in onCreate from the "zdtpsl" extra.
     */
    private int maxVotes = 10;
    private int activityId = 0;
    private int voteType = 0;
    private String sortOrder;
    private String groupName = "";
    private int enrollCount = 0;
    private TextView successText;
    private ImageView successImage;
    private View successView;
    private PopupWindow successPopup;
    private TextView successOk;
    private TextView infoText;
    private TextView infoOk;
    private TextView infoTitle;
    private View infoView;
    private PopupWindow infoPopup;
    private TextView voteText;
    private TextView voteConfirm;
    private TextView voteCancel;
    private ImageView voteImage;
    private View voteView;
    private PopupWindow votePopup;
    private ArrayList<String> imageList = new ArrayList();
    public Handler mHandler = new Handler() {
        // The no-argument Handler constructor binds to the thread that builds the activity, so
        // every case runs on the main thread and may touch views directly.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            Intent itt = new Intent();
            switch (msg.what) {
                // First-page result: only applied while firstLoad is set, after which firstLoad is
                // cleared so later mode-1 results leave the list alone.
                case 1:
                    if (JsHd_TpMyLst_A.this.firstLoad) {
                        itemList.clear();
                        JsHd_TpMyLst_A.this.newCount = listTask.getLc().size();
                        JsHd_TpMyLst_A.this.pendingItems = listTask.getLc();
                        itemList.addAll(pendingItems);
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                        firstLoad = false;
                    }
                    // A batch of 30 keeps load-more enabled; a batch of 12, for example, sets
                    // noMore so case 20 only shows the no-data toast.
                    if (newCount == 30)
                        noMore = false;
                    else
                        noMore = true;
                    loadState = 0;
                    break;
                // Manual load-more: advances page and fetches with mode 1, which case 1 only
                // applies while firstLoad is set.
                case 20:
                    if (loadState == 0) {
                        if (!noMore) {
                            loadingMore = 1;
                            page++;
                            fetchList(1);
                        } else {
                            Toast.makeText(context, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            loadState = 0;
                        }
                    } else
                        Toast.makeText(context, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    break;
                // Full refresh from page 1: marks a load in progress so a repeated request is
                // refused until the result clears loadState.
                case 30:
                    if (loadState == 0) {
                        page =1;
                        loadState = 1;
                        firstLoad = true;
                        fetchList(1);
                        loadingMore = 0;
                    } else
                        Toast.makeText(context, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    break;
                // Failure of a list load or a vote insert; a failed load-more from page 3 steps
                // page back to 2 so the retry asks for the same page.
                case 99:
                    if (loadState == 1 && page > 1) {
                        page--;
                    }
                    Toast.makeText(JsHd_TpMyLst_A.this, "数据查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    busy = false;
                    loadState = 0;
                    break;
                case 100:
                    Toast.makeText(JsHd_TpMyLst_A.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    busy = false;
                    break;
                // Opens the detail screen for the item at arg1; a result code of 100 from it
                // carries updated counts back to onActivityResult.
                case 12:
                    selectedIndex=msg.arg1;
                    itt.putExtra("xItem",itemList.get(selectedIndex) );
                    itt.putExtra("istp",voteType);
                    itt.putExtra("zdtpsl",maxVotes);
                    itt.putExtra("id",activityId);
                    itt.setClass(context, JsHd_CsXxView.class);
                    startActivityForResult(itt, 0);
                    break;
                // Vote request for the item at arg1, checked in order: coin balance of at least
                // 10, then the per-candidate cap.
                case 13:
                    selectedIndex = msg.arg1;
                    //检查动币数量
                    if (AppData.getP_MyInfo().get(0).getIwdbSl() < 10) {
                        infoText.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
                        infoTitle.setText("消息提示");
                        infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                        busy = false;
                        return;
                    }
                    //检查投票张数
                    if (itemList.get(selectedIndex).getIMyTpSl()<maxVotes) {
                        voteText.setText("您确定给："+"【"+itemList.get(selectedIndex).getstrCsrBj()+":"+
                                itemList.get(selectedIndex).getstrCsrName()+"】"+"投出您宝贵的一票吗？每张票10个位动币。");
                        // The confirm button's click handler compares its text with this exact
                        // label before it inserts anything.
                        voteConfirm.setText("立刻投票");
                        votePopup.showAtLocation(voteView, Gravity.CENTER, 0, 0);
                    }
                    else
                        {
                            infoText.setText("您可以给一个人最多投票 "+String.valueOf(maxVotes)+" 次！");
                            infoTitle.setText("消息提示");
                            infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                            busy = false;
                    }
                    break;
                // Vote insert succeeded: bumps the user's count and the total for that item
                // locally instead of refetching, and takes 10 coins off the cached user info.
                case 14:
                    successText.setText("您已投票完成！");
                    successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                    busy = false;
                    itemList.get(selectedIndex).setImytpsl(itemList.get(selectedIndex).getIMyTpSl()+1);
                    itemList.get(selectedIndex).setITpSl(itemList.get(selectedIndex).getITpSl()+1);
                    adapter.notifyDataSetChanged();
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl()-10);

                    // The filter and update expressions go through secretUtil.encrypt before being
                    // handed to the edit task; the first argument is passed as it stands.
                    editTask = new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
                            secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                            secretUtil.encrypt("zhye=zhye-10"), mHandler,
                            context, 0, 0, AppData.getstrQm(),0);
                    editTask.start();

                    break;
                case 15:
                    infoText.setText("由于网络原因 ，投票失败，请您重新投票！");
                    infoTitle.setText("消息提示");
                    infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                    busy = false;
                    break;
                // Photo addresses are stored comma-separated; "a,b" becomes two entries and the
                // viewer opens at the first, while an empty field still yields one empty entry.
                case 16:
                    selectedIndex=msg.arg1;
                    String[] urldzs=itemList.get(selectedIndex).getstrZpDzs().split(",");
                    imageList=new ArrayList<>();
                    for (int i=0;i<urldzs.length;i++) {
                        imageList.add(urldzs[i]);
                    }

                    imageBrower(0,imageList,imageList);
                    break;
                // Result of the count task started in onCreate: number of people voted for and
                // number of votes cast.
                case 17:
                    statsView.setText("您总共给"+String.valueOf(countTask.getIZrs())+"人投出"+String.valueOf(countTask.getIZps())+"票");
                    break;
                // Replacement result: an empty batch keeps the current rows and leaves newCount,
                // and so noMore, as they were.
                case 25:
                    if (listTask.getLc().size() > 0) {
                        newCount = listTask.getLc().size();
                        pendingItems = listTask.getLc();

                        itemList.clear();
                        itemList.addAll(pendingItems);
                        adapter.notifyDataSetChanged();
                    }

                    if (newCount == 30)
                        noMore = false;
                    else
                        noMore = true;

                    loadState = 0;
                    break;
                // Append result for load-more, skipped entirely once noMore is set.
                case 26:
                    if (noMore) {
                        Toast.makeText(JsHd_TpMyLst_A.this.context, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    } else {
                        if (listTask.getLc().size() > 0) {
                            newCount = listTask.getLc().size();
                            for (int i = 0; i < newCount; i++) {
                                pendingItems.add(listTask.getLc().get(i));
                            }
                            itemList.clear();
                            itemList.addAll(pendingItems);
                            adapter.notifyDataSetChanged();
                        }
                        if (newCount == 30)
                            noMore = false;
                        else
                            noMore = true;
                    }
                    loadState = 0;
                    break;
                // Append result for a load started by case 121; applied only while loadState is
                // still 1.
                case 131:
                    if (loadState == 1) {
                        if (listTask.getLc().size() > 0) {
                            newCount = listTask.getLc().size();
                            for (int i = 0; i < newCount; i++) {
                                pendingItems.add(listTask.getLc().get(i));
                            }
                            itemList.clear();
                            itemList.addAll(pendingItems);

                            adapter.notifyDataSetChanged();
                        }

                        //继续加载后面的内容
                        if (newCount == 30)
                            noMore = false;
                        else
                            noMore = true;
                    }
                    loadState = 0;
                    break;
                // Automatic load-more: sets loadState before fetching, so a second 121 arriving
                // before the result is ignored.
                case 121:
                    if (loadState == 0) {
                        if (!noMore) {
                            page++;
                            loadState = 1;
                            fetchList(131);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each call replaces listTask, so every handler case reads getLc() from the most recent fetch;
     * loadMode is passed through to the task with the current page and search text.
     */
    private void fetchList(int loadMode) {
        listTask = new Data_JsHdTpLst(activityId, (int) AppData.getP_MyInfo().get(0).getIUserId(), page, 1, 0, searchText,
                mHandler, loadMode,AppData.getstrQm());
        listTask.start();
    }

    /**
     * The same list is sent as both "image_urls" and "urldz", and position fills both the "ipos"
     * and "image_index" extras.
     */
    protected void imageBrower(int position, ArrayList<String> imgs,ArrayList<String> images) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", imgs);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", images);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    /**
     * Result codes are shared by all screens started here, since every one is launched with
     * request code 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 comes from the detail screen; missing extras default the counts to 0.
        if (resultCode == 100) {
            itemList.get(selectedIndex).setImytpsl(data.getIntExtra("myps", 0));
            itemList.get(selectedIndex).setITpSl(data.getIntExtra("ps", 0));
            adapter.notifyDataSetChanged();
        }
        //选择年级班级
        if (resultCode == 12) {
            // The "all departments" and "all classes" choices are turned into empty strings, so
            // the label falls back to the whole school or to the department alone.
            collegeName = data.getStringExtra("yxmc");
            className = data.getStringExtra("bjmc");
            if (collegeName.equals("全部院系"))
                collegeName = "";
            if (className.equals("全部班级"))
                className = "";
            if (collegeName.equals(""))
                classSelView.setText("全校");
            else {
                if (className.equals("")) {
                    classSelView.setText(collegeName);
                } else
                    classSelView.setText(collegeName + "/" + className);
            }

            // Any filter change restarts from page 1 with firstLoad set, so case 1 replaces the
            // list.
            page = 1;
            loadState = 1;
            firstLoad = true;
            fetchList(1);
        }
        //搜索关键字
        if (resultCode == 111) {
            searchText = data.getStringExtra("search");
            titleView.setText(searchText);
            if (searchText.equals(""))
                searchClearImg.setVisibility(View.GONE);
            else
                searchClearImg.setVisibility(View.VISIBLE);
            // A new search term also restarts paging from page 1 as a fresh first load.
            page = 1;
            loadState = 1;
            firstLoad = true;
            fetchList(1);
        }
    }

    /**
     * Setup order: views, intent extras, adapter, first fetch, popups, count task. Handler cases
     * cannot run until onCreate returns, so the popups built after the first fetch already exist
     * when its result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxtp_lst_tpxx_a);
        AppData=(MyApplication) this.getApplication();
        //实现状态栏的修改
        setStatusBarFullTransparent();
        context = this;
        // On API 23 and later this call replaces the flags set just above with dark status bar
        // icons plus fullscreen layout, dropping LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }

        backImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgFh);
        titleView = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblName);
        titleView.setText("我所投票的评选");
        listView = (RecyclerView) findViewById(R.id.JxTp_Lst_TpXx_Lv);
        statsView = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblTj);
        classSelView = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblBjSel);

        searchClearImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgClose);
        searchClearImg.setVisibility(View.GONE);
        classSelView.setText(searchText);
        myImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgMy);
        myImg.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Absent extras default to 0; with a cap of 0, case 13 shows the limit message for every
        // item whose count is not negative.
        activityId = intent.getIntExtra("id", 0);
        maxVotes = intent.getIntExtra("zdtpsl", 0);
        voteType = intent.getIntExtra("istp", 0);
        groupName = intent.getStringExtra("csgxmc");
        enrollCount = intent.getIntExtra("bmrs", 0);

        // Two columns filled vertically, item heights allowed to differ.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new MyDecoration());

        // The adapter holds the same itemList object that the handler clears and refills, so
        // notifyDataSetChanged is enough to show the changes.
        adapter = new Adp_JsTp_A(voteType, itemList,groupName,0, this.context, mHandler, AppData.getP_MyInfo().get(0).getFblXs());
        listView.setAdapter(adapter);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsHd_TpMyLst_A.this.finish();
            }
        });
        // Despite showing the class selection, this label opens the search screen and returns
        // through result code 111.
        classSelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent();
                itt.putExtra("ifh",111);
                itt.setClass(JsHd_TpMyLst_A.this.context, Gg_Search.class);
                startActivityForResult(itt, 0);
            }
        });

        // Clearing the search reloads page 1 as a first load with an empty search text.
        searchClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = "";
                titleView.setText(searchText);
                searchClearImg.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
                firstLoad = true;
                page = 1;
                fetchList(1);


            }
        });
        // Hidden above, so this listener only fires if the icon is made visible again.
        myImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent();
                itt.putExtra("id", activityId);
                itt.putExtra("zdtpsl", maxVotes);
                itt.putExtra("istp", voteType);
                itt.setClass(JsHd_TpMyLst_A.this.context, JsHd_TpMyLst.class);
                startActivityForResult(itt, 0);
            }
        });

        scrollY = 0;
        page = 1;
        fetchList(1);

        // The three popups fill the screen and are not focusable; each is shown centred by a
        // handler case and dismissed by its own button.
        successView = View.inflate(this, R.layout.user_qd_ok, null);
        successPopup = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successText = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblSm);
        successOk = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblOk);
       successImage = (ImageView) successView.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT);
        successImage.setImageResource(R.drawable.t_jstp_tpsuccess);
        successOk.setText("确定");
        successOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });

        //消息提示
        infoView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null);
        infoPopup = new PopupWindow(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoPopup.setFocusable(false);
        infoPopup.setBackgroundDrawable(new BitmapDrawable());

        infoText = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        infoOk = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblQx);
        infoOk.setText("确定");
        infoTitle = (TextView) infoView.findViewById(R.id.textView1);
        infoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });

        //投票确认框
        voteView = View.inflate(this, R.layout.shhd_pop_bm, null);
        votePopup = new PopupWindow(voteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        votePopup.setFocusable(false);
        votePopup.setBackgroundDrawable(new BitmapDrawable());
        voteText = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
        voteConfirm= (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBm);
        voteCancel = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblQx);
        voteImage=(ImageView) voteView.findViewById(R.id.Shhd_Pop_Bm_ImgPic);
        voteImage.setImageResource(R.drawable.t_shopv_pq_pq);
        voteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votePopup.dismiss();
            }
        });
        // The busy flag blocks a second insert until the handler reports the result; the label
        // check limits inserts to the vote prompt set in case 13.
        voteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy)
                {
                    Toast.makeText(context, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                if (voteConfirm.getText().equals("立刻投票"))
                {
                    busy=true;
                    //编号，人员，时间，活动，班级与姓名
                    String s = secretUtil.encrypt(String.valueOf(itemList.get(selectedIndex).getIid()) +
                            "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                            ",getdate(),'" + String.valueOf(activityId) +
                            "','" + String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc()+"："+AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''")
                            + "'");
                    // 14 and 99 match the handler's vote-success and failure cases.
                    Data_GgInsert xTask = new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId(), "eacf0da777ca6ecdc70f03d8eea00f271bb5d87a1a1bfeec95230b2e6a699e37cdee286e08d0f39d480a447dbb920063", s,
                            "56d83e23a310b603a550e4b0daa5f2003a78866b71cb8f631e2d9256bec689fb", mHandler, 14,99, 0,AppData.getstrQm());
                    xTask.start();
                }
                votePopup.dismiss();
            }
        });

        // 17 matches the handler case that writes the summary line.
        countTask = new Data_MyTpCount(activityId, (int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler,17,AppData.getstrQm());
        countTask.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置状态栏
    protected void setStatusBarFullTransparent() {
            // API 21 and later draw a transparent status bar with content laid out beneath it; API
            // 19 and 20 can only make it translucent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
    }

    /**
     * Adds 10 pixels on every side of each item, so neighbouring items end up 20 pixels apart.
     */
    class MyDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(10, 10, 10, 10);
        }
    }
}
