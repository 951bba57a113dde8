package com.beltavex.jstp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

//投票评选(图片瀑布流):JsHd_TpLst的另一种竞赛类别,列表用Adp_JsTp_A
public class JsHd_TpLst_A extends Activity {
    public MyApplication AppData;
    private Context context;
    private boolean busy = false;
    private SecretUtil secretUtil = new SecretUtil();
    private int page = 1;
    private int newCount;
    private boolean noMore;
    private int loadState;
    private RecyclerView listView;
    private Adp_JsTp_A adapter;
    private ArrayList<Item_JsTp> itemList = new ArrayList<Item_JsTp>();
    private Data_JsHdTpLst listTask;
    private Data_JsTpCount countTask;
    private TextView statsView;
    private TextView searchView;
    private ImageView searchClearImg;
    private String searchText = "";
    private int selectedIndex = 0;
    private int maxVotes = 0;
    private int activityId = 0;
    private int voteType = 0;
    private String groupName = "";
    private int enrollCount = 0;
    private View successView;
    private TextView successText;
    private PopupWindow successPopup;
    private View infoView;
    private TextView infoText;
    private PopupWindow infoPopup;
    private View voteView;
    private TextView voteText;
    private TextView voteConfirm;
    private PopupWindow votePopup;

    public Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            Intent itt = new Intent();
            switch (msg.what) {
                case 1://数据初始化
                    itemList.clear();
                    newCount = listTask.getLc().size();
                    itemList.addAll(listTask.getLc());
                    adapter.notifyDataSetChanged();
                    noMore = newCount != 30;
                    loadState = 0;
                    break;
                case 121://滑到底部,加载更多
                    if (loadState == 0 && !noMore) {
                        page++;
                        loadState = 1;
                        fetchList(131);
                    }
                    break;
                case 131://数据追加
                    newCount = listTask.getLc().size();
                    itemList.addAll(listTask.getLc());
                    adapter.notifyDataSetChanged();
                    noMore = newCount != 30;
                    loadState = 0;
                    break;
                case 12://查看参赛详情
                    selectedIndex = msg.arg1;
                    itt.putExtra("xItem", itemList.get(selectedIndex));
                    itt.putExtra("istp", voteType);
                    itt.putExtra("zdtpsl", maxVotes);
                    itt.putExtra("id", activityId);
                    itt.setClass(context, JsHd_CsXxView.class);
                    startActivityForResult(itt, 0);
                    break;
                case 13://投票
                    selectedIndex = msg.arg1;
                    if (AppData.getP_MyInfo().get(0).getIwdbSl() < 10) {
                        infoText.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
                        infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                    } else if (itemList.get(selectedIndex).getIMyTpSl() >= maxVotes) {
                        infoText.setText("您可以给一个人最多投票 " + String.valueOf(maxVotes) + " 次！");
                        infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                    } else {
                        voteText.setText("您确定给：" + "【" + itemList.get(selectedIndex).getstrCsrBj() + ":" +
                                itemList.get(selectedIndex).getstrCsrName() + "】" + "投出您宝贵的一票吗？每张票10个位动币。");
                        votePopup.showAtLocation(voteView, Gravity.CENTER, 0, 0);
                    }
                    break;
                case 14://投票成功
                    busy = false;
                    successText.setText("您已投票完成！");
                    successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                    itemList.get(selectedIndex).setImytpsl(itemList.get(selectedIndex).getIMyTpSl() + 1);
                    itemList.get(selectedIndex).setITpSl(itemList.get(selectedIndex).getITpSl() + 1);
                    adapter.notifyDataSetChanged();
                    AppData.getP_MyInfo().get(0).setIwdbsl(AppData.getP_MyInfo().get(0).getIwdbSl() - 10);
                    new Data_GgEdit("430f69a203543aca7813f70fa7864076d52d622663b96764ee1d1225c975933d",
                            secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                            secretUtil.encrypt("zhye=zhye-10"), mHandler,
                            context, 0, 0, AppData.getstrQm(), 0).start();
                    break;
                case 16://图片浏览
                    selectedIndex = msg.arg1;
                    ArrayList<String> imageList = new ArrayList<String>();
                    for (String url : itemList.get(selectedIndex).getstrZpDzs().split(",")) {
                        imageList.add(url);
                    }
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("ipos", 0);
                    intent.putExtra("iopt", 0);
                    intent.putExtra("image_urls", imageList);
                    intent.putExtra("image_index", 0);
                    intent.putExtra("urldz", imageList);
                    intent.putExtra("ilx", 0);
                    startActivityForResult(intent, 0);
                    break;
                case 17://参赛人数
                    statsView.setText("共有" + String.valueOf(countTask.getIZInfo()) + "人参赛");
                    break;
                case 99:
                    if (loadState == 1 && page > 1) {
                        page--;
                    }
                    Toast.makeText(context, "数据查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    busy = false;
                    loadState = 0;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void fetchList(int loadMode) {
        listTask = new Data_JsHdTpLst(activityId, (int) AppData.getP_MyInfo().get(0).getIUserId(), page, 0, 0, searchText,
                mHandler, loadMode, AppData.getstrQm());
        listTask.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            itemList.get(selectedIndex).setImytpsl(data.getIntExtra("myps", 0));
            itemList.get(selectedIndex).setITpSl(data.getIntExtra("ps", 0));
            adapter.notifyDataSetChanged();
        }
        //搜索关键字
        if (resultCode == 111) {
            searchText = data.getStringExtra("search");
            searchView.setText(searchText);
            searchClearImg.setVisibility(searchText.equals("") ? View.GONE : View.VISIBLE);
            page = 1;
            loadState = 1;
            fetchList(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxtp_lst_tpxx_a);
        AppData = (MyApplication) this.getApplication();
        context = this;

        ImageView backImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgFh);
        ((TextView) findViewById(R.id.JxTp_Lst_TpXx_lblName)).setText("投票评选");
        listView = (RecyclerView) findViewById(R.id.JxTp_Lst_TpXx_Lv);
        statsView = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblTj);
        statsView.setText("共有0人参与评选");
        searchView = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblBjSel);
        searchClearImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgClose);
        searchClearImg.setVisibility(View.GONE);
        ImageView myImg = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgMy);

        Intent intent = getIntent();
        activityId = intent.getIntExtra("id", 0);
        maxVotes = intent.getIntExtra("zdtpsl", 0);
        voteType = intent.getIntExtra("istp", 0);
        groupName = intent.getStringExtra("csgxmc");
        enrollCount = intent.getIntExtra("bmrs", 0);

        listView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(10, 10, 10, 10);
            }
        });
        adapter = new Adp_JsTp_A(voteType, itemList, groupName, 0, context, mHandler, AppData.getP_MyInfo().get(0).getFblXs());
        listView.setAdapter(adapter);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent();
                itt.putExtra("ifh", 111);
                itt.setClass(context, Gg_Search.class);
                startActivityForResult(itt, 0);
            }
        });
        searchClearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = "";
                searchView.setText(searchText);
                searchClearImg.setVisibility(View.GONE);
                page = 1;
                fetchList(1);
            }
        });
        myImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent();
                itt.putExtra("id", activityId);
                itt.putExtra("zdtpsl", maxVotes);
                itt.putExtra("istp", voteType);
                itt.putExtra("csgxmc", groupName);
                itt.putExtra("bmrs", enrollCount);
                itt.setClass(context, JsHd_TpMyLst_A.class);
                startActivityForResult(itt, 0);
            }
        });

        successView = View.inflate(this, R.layout.user_qd_ok, null);
        successPopup = new PopupWindow(successView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successText = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblSm);
        TextView successOk = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblOk);
        successOk.setText("确定");
        successOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });

        infoView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null);
        infoPopup = new PopupWindow(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoText = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        ((TextView) infoView.findViewById(R.id.textView1)).setText("消息提示");
        TextView infoOk = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblQx);
        infoOk.setText("确定");
        infoOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });

        voteView = View.inflate(this, R.layout.shhd_pop_bm, null);
        votePopup = new PopupWindow(voteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        votePopup.setBackgroundDrawable(new BitmapDrawable());
        voteText = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
        voteConfirm = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBm);
        voteConfirm.setText("立刻投票");
        ((TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblQx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votePopup.dismiss();
            }
        });
        voteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votePopup.dismiss();
                if (busy) {
                    Toast.makeText(context, "数据正在处理中......", Toast.LENGTH_LONG).show();
                    return;
                }
                busy = true;
                //编号，人员，时间，活动，班级与姓名
                String s = secretUtil.encrypt(String.valueOf(itemList.get(selectedIndex).getIid()) +
                        "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) +
                        ",getdate(),'" + String.valueOf(activityId) +
                        "','" + String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc() + "：" + AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''")
                        + "'");
                new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "eacf0da777ca6ecdc70f03d8eea00f271bb5d87a1a1bfeec95230b2e6a699e37cdee286e08d0f39d480a447dbb920063", s,
                        "56d83e23a310b603a550e4b0daa5f2003a78866b71cb8f631e2d9256bec689fb", mHandler, 14, 99, 0, AppData.getstrQm()).start();
            }
        });

        page = 1;
        fetchList(1);
        countTask = new Data_JsTpCount(activityId, mHandler, 17, AppData.getstrQm());
        countTask.start();
    }
}
