/*
 * Shows the entries of one voting event as a pull-to-refresh list, 30 rows per page, and lets the
 * user view an entry, browse its photos or vote for it. Each background request is given mHandler
 * and reports back with a code in msg.what. The handler switch is the single place where rows,
 * paging flags, popups and the coin balance change. p_Item, ps_lst, selectedPosition, pageIndex,
 * loadFlag, noMoreData and done form the state shared between handler cases, click listeners and
 * onActivityResult. A vote runs in this order: row tap (13), limit checks, confirmation popup,
 * insert request, then on success (14) local counts, balance deduction, broadcast and a server
 * balance update.
 */
package com.beltavex.jstp;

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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.jstp.Item_JsTp;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * mHandler is an anonymous inner Handler that holds a reference to this Activity; the annotation
 * silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class JsHd_TpLst extends Activity {
    //获取程序共享
    public MyApplication AppData;
    //Activity上下文
    private Context hostContext;
    //弹出框视图
    @SuppressLint("InflateParams")
    private View voteView,successView,infoView;
    /**
     * Three full-screen popups are built once in onCreate and reused: the vote confirmation, the
     * success notice and a general message box whose title and text are set just before each
     * showing.
     */
    private PopupWindow votePopup,successPopup,infoPopup;
    //定义控件列表
    private ImageView backButton,successIcon,clearSearchButton,myButton,voteImage;
    private TextView titleText,participantCountText,filterText,successMessage,successOkButton;
    private TextView voteTitle,voteConfirmButton,voteText,voteCancelButton,infoText,infoOkButton,infoTitle;
    /**
     * After every load outcome, success or failure, the handler hides both the header and the
     * footer, so a loading indicator never stays up.
     */
    private RefreshListView listView;
    //定义信息适配器对象
    private Adp_JsTp adapter;
    private AlertDialog dialog;//弹出框
    //定义数据访问对象
    private Data_JsHdTpLst listRequest;
    //定义统计访问对象
    private Data_JsTpCount countRequest;
    //定义当前页，数据加载状态，加载方式(上拉加载，下拉刷新)
    private int pageIndex = 1,  totalCount, loadFlag, loadStatus = 0;
    private String pendingKey;
    //定义默认刷新
    private boolean reloadFlag = true;
    private int Lxbh = 0;
    private int ParamsCount = 0;
    //定义当前项
    private int selectedPosition =0;
    //定义信息列表
    private ArrayList<Item_JsTp> p_Item = new ArrayList<Item_JsTp>();
    /**
     * ps_lst holds the rows gathered across pages and p_Item is the list bound to the adapter;
     * p_Item is cleared and refilled from ps_lst after each load, so the adapter always sees one
     * complete list.
     */
    private ArrayList<Item_JsTp> ps_lst=new ArrayList<Item_JsTp>();
    //定义无更多数据
    private boolean noMoreData;
    //定义初始定位
    private int location=0;

    private int ReSubmit = 0;
    //定义每人最多投票数
    private int zdtpsl=10;
    //定义活动id
    private int id=0;
    private String pendingText;
    private String[] options;
    //定义投票类型
    private int istp=0;
    //定义活动名称
    private String csgxmc="";
    //定义报名人数
    private int bmrs= 0;
    //定义院系、班级
    private String yxmc="",bjmc="";
    //定义是否点击投票
    private boolean done=false;
    //定义安全加密
    private SecretUtil secretUtil =new SecretUtil();
    //内容搜索变量
    private String sousuo = "";
    //定义图片显示
    private ArrayList<String> mUrls = new ArrayList<String>();
    /**
     * A new balance update request is created for each successful vote; the field only holds it
     * while it is started.
     */
    private Data_GgEdit pub_Data_GgEdit;
    /**
     * Every result arrives on the main thread here, so list, popup and counter changes happen in
     * the order the messages arrive.
     */
    public  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent it = new Intent();
            switch(msg.what){
                
                // Result of a first-page load from onCreate, pull refresh, search or filter: rows
                // are replaced and a new adapter is built and bound.
                case  1:
                    ps_lst.clear();
                    p_Item.clear();
                    ps_lst = listRequest.getLc();//定义数据
                    p_Item.addAll(ps_lst);//转换数据
                    totalCount = p_Item.size();//获取数据数量 ，判断是否加载完成
                    // Page size is 30. A full page means another page may follow; 17 rows, for
                    // example, sets noMoreData so load-more stops at a toast.
                    if(totalCount == 30){
                        noMoreData = false;
                    } else {
                        noMoreData = true;
                    }
                    // The adapter receives mHandler; cases 12, 13 and 18 read a row index from
                    // arg1 and use it against p_Item.
                    adapter = new Adp_JsTp(istp,p_Item,csgxmc,JsHd_TpLst.this,mHandler);//转换数据
                    adapter.notifyDataSetChanged();
                    listView.setAdapter(adapter);//绑定数据
                    reloadFlag = false;//初始化加载完成
                    listView.hideHeaderView();//隐藏头部信息
                    listView.hideFooterView();//隐藏底部信息
                    loadFlag = 0;//初始化加载状态
                    break;
                case  12: //点击查看详细信息
                    // selectedPosition is kept so that onActivityResult code 100 writes the
                    // returned counts back to this same row.
                    selectedPosition =msg.arg1;
                    //跳转详细信息页
                    it = new Intent();
                    it.putExtra("xItem", (Serializable)p_Item.get(selectedPosition));
                    it.putExtra("istp", istp);
                    it.putExtra("zdtpsl", zdtpsl);
                    it.putExtra("id", id);
                    it.setClass(hostContext, JsHd_CsXxView.class);
                    startActivityForResult(it, 0);
                    break;
                case  13:// 点击投票
                    selectedPosition =msg.arg1;
                    // Each vote costs 10 coins, so the balance is checked first. A balance of 9
                    // shows the coin message even if the per-candidate limit is not reached. With
                    // zdtpsl 10 and 10 votes already cast for this row, the limit message shows. A
                    // missing "zdtpsl" extra gives 0, which makes this second test true for every
                    // row.
                    if(AppData.getP_MyInfo().get(0).getIwdbSl()<10){
                        infoTitle.setText("消息提示");
                        infoText.setText("您的剩余位动币已不足10个，每张票需要10个位动币！");
                        infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                        done =false;
                    }else if(p_Item.get(selectedPosition).getIMyTpSl()>=zdtpsl){
                        infoTitle.setText("消息提示");
                        infoText.setText("您可以给一个人最多投票 "+String.valueOf(zdtpsl)+" 张！");
                        infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                        done =false;
                    }else{
                        // Only this branch opens the confirmation popup and sets the "立刻投票" label
                        // that the confirm listener requires before it submits.
                        voteText.setText("您确定给：【"+p_Item.get(selectedPosition).getstrCsrBj()+":"+p_Item.get(selectedPosition).getstrCsrName()
                                +"】投出您宝贵的一票吗？每张票10个位动币。");
                        voteTitle.setText("竞选投票");
                        voteConfirmButton.setText("立刻投票");
                        votePopup.showAtLocation(voteView, Gravity.CENTER, 0, 0);
                    }
                    break;
                case  14:// 投票成功
                    // The insert succeeded: done is cleared, and the row's own and total counts
                    // are raised locally instead of reloading the list.
                    successMessage.setText("您已投票完成！");
                    successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
                    done=false;
                    p_Item.get(selectedPosition).setImytpsl(p_Item.get(selectedPosition).getIMyTpSl()+1);
                    p_Item.get(selectedPosition).setITpSl(p_Item.get(selectedPosition).getITpSl()+1);
                    adapter.notifyDataSetChanged();
                    int wdbsl;
                    // The balance is lowered locally and never goes below 0: 25 becomes 15, and 5
                    // would become 0.
                    wdbsl = AppData.getP_MyInfo().get(0).getIwdbSl()-10;
                    if(wdbsl<0){
                        wdbsl=0;
                    }
                    AppData.getP_MyInfo().get(0).setIwdbsl(wdbsl);
                    //执行广播刷新用户信息
                    Intent intent = new Intent();
                    intent.setAction("com.obderen.pub.info");
                    intent.putExtra("info", "userinfo");
                    sendBroadcast(intent);
                    //更新服务器数据
                    pub_Data_GgEdit = new Data_GgEdit("4309908c9235c9f23b4e8fb419174b53c37c0d521787ade4dd30165bc9cf2bb1",secretUtil.encrypt("and userid="+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
                            secretUtil.encrypt("zhye=zhye-10"),mHandler,hostContext,0,0,AppData.getstrQm(),0);
                    pub_Data_GgEdit.start();
                    break;
                case  15:
                    infoTitle.setText("消息提示");
                    infoText.setText("由于网络原因 ，投票失败，请您重新投票！");
                    infoPopup.showAtLocation(infoView, Gravity.CENTER, 0, 0);
                    // done is cleared so the user can press vote again.
                    done =false;
                    break;
                case  17://加载参赛人数
                    // Reply to the count request started in onCreate with code 17.
                    participantCountText.setText("共有"+String.valueOf(countRequest.getIZInfo())+"人参赛");
                    break;
                case  18://点击查看图片
                    selectedPosition =msg.arg1;
                    // A fresh list is built on every tap so the browser gets only this row's
                    // photos. A value like "a,b" gives two URLs starting at index 0, and an empty
                    // string gives an empty list.
                    mUrls = new ArrayList<String>();
                    if(!p_Item.get(selectedPosition).getstrZpDzs().equals("")){
                        String _Array[] = p_Item.get(selectedPosition).getstrZpDzs().split(",");
                        for(int i=0;i<_Array.length;i++){
                            mUrls.add(_Array[i]);
                        }
                    }
                    imageBrower(0, mUrls,mUrls);
                    break;
                case  20://加载更多
                    // loadFlag 0 means no refresh is in flight; otherwise the request is refused
                    // with a toast.
                    if(loadFlag == 0){
                        if(noMoreData){
                            Toast.makeText(JsHd_TpLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();//隐藏头部信息
                            listView.hideFooterView();//隐藏底部信息
                            loadFlag = 0;//初始化加载状态
                        }else{
                            // loadStatus 1 marks a load-more, so case 99 can undo the page advance
                            // if the request fails.
                            loadStatus = 1;//设置为加载更多
                            pageIndex += 1;//翻页
                            // Code 26 is passed, the case below that appends rows instead of
                            // replacing them.
                            loadPage(26);//加载方式（加载更多）
                        }
                    }else{
                        Toast.makeText(JsHd_TpLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();//隐藏头部信息
                        listView.hideFooterView();//隐藏底部信息
                    }
                    break;
                case  25:
                    // If the request returned no rows, the old rows stay shown and totalCount
                    // keeps its old value, which then decides noMoreData.
                    if(listRequest.getLc().size()>0){//赋值
                        totalCount = listRequest.getLc().size();//获取数据数量 ，判断是否加载完成
                        ps_lst= listRequest.getLc();//定义数据
                        p_Item.clear();
                        p_Item.addAll(ps_lst);//转换数据
                        adapter.notifyDataSetChanged();
                    }
                    if(totalCount == 30){
                        noMoreData = false;
                    } else {
                        noMoreData = true;
                    }
                    listView.hideHeaderView();//隐藏头部信息
                    listView.hideFooterView();//隐藏底部信息
                    loadFlag = 0;//初始化加载状态
                    break;
                case  26:
                    if(noMoreData){
                        Toast.makeText(JsHd_TpLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }else{
                        // Appends the new page to the accumulated rows. For example, 30 rows shown
                        // plus a second page of 12 gives 42 rows, and noMoreData becomes true.
                        if(listRequest.getLc().size()>0){
                            totalCount = listRequest.getLc().size();//获取数据数量 ，判断是否加载完成
                            for(int i=0;i<totalCount;i++){
                                ps_lst.add(listRequest.getLc().get(i));
                            }
                            p_Item.clear();
                            p_Item.addAll(ps_lst);//转换数据
                            adapter.notifyDataSetChanged();
                        }
                        if(totalCount == 30){
                            noMoreData = false;
                        } else {
                            noMoreData = true;
                        }
                    }
                    listView.hideHeaderView();//隐藏头部信息
                    listView.hideFooterView();//隐藏底部信息
                    loadFlag = 0;//初始化加载状态
                    // Load-more is finished, so a later failure must not step the page back.
                    loadStatus = 0;
                    break;
                case  30://下拉刷新
                    if(loadFlag == 0){
                        pageIndex = 1;//初始第一页
                        loadFlag = 1;//设置为刷新
                        // reloadFlag and loadPage(1) send the reply to case 1, which rebuilds the
                        // adapter from page 1.
                        reloadFlag = true;
                        loadPage(1);//加载方式（刷新）
                        loadStatus = 0;
                    }else{
                        Toast.makeText(JsHd_TpLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    }
                    break;
                case  99: //抛出异常
                    // Only a failed load-more steps the page back. For example, page 3 fails,
                    // pageIndex returns to 2, and the next load-more asks for page 3 again.
                    if (loadStatus == 1 && pageIndex > 1) {
                        pageIndex -= 1;
                        loadStatus = 0;
                    }
                    Toast.makeText(JsHd_TpLst.this, "数据查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    // The vote insert reports failure with 99, so done is cleared here to allow a
                    // retry.
                    done =false;
                    listView.hideHeaderView();//隐藏头部信息
                    listView.hideFooterView();//隐藏底部信息
                    loadFlag = 0;//初始化加载状态
                    break;
                case  100: //抛出异常
                    Toast.makeText(JsHd_TpLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    // done is cleared here as well so a vote is never left locked.
                    done =false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //自定义方法
    private void loadPage(int qfl){//加载数据
        // Each call makes a new request with the event id, user id, current pageIndex and search
        // text. Replacing listRequest means later cases read rows from the newest request.
        listRequest = new Data_JsHdTpLst(id,(int) AppData.getP_MyInfo().get(0).getIUserId(),pageIndex,0,0,sousuo,mHandler,qfl,AppData.getstrQm());
        listRequest.start();
    }

    //图片显示
    protected void imageBrower(int position, ArrayList<String> urls2,ArrayList<String> urls3) {
        // The same URL list is sent under two extras, and position serves as both the start index
        // and "ipos".
        Intent intent = new Intent(JsHd_TpLst.this, ImagePagerActivity.class);
        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urls3);
        intent.putExtra("ilx", 0);
        startActivityForResult(intent, 0);
    }

    @Override
    //自定义返回值
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {//信息查看返回
            // Uses the row saved in selectedPosition when the detail page opened; missing extras
            // set both counts to 0.
            p_Item.get(selectedPosition).setImytpsl(data.getIntExtra("myps", 0));
            p_Item.get(selectedPosition).setITpSl(data.getIntExtra("ps", 0));
            adapter.notifyDataSetChanged();
        }
        if (resultCode == 111) {//点击查询
            // An empty search text hides the clear button; any other text shows it along with the
            // text in the title.
            sousuo = data.getStringExtra("search");
            titleText.setText(sousuo);
            //判断是否有查询条件
            if(sousuo.equals("")){
                clearSearchButton.setVisibility(View.GONE);
            }else{
                clearSearchButton.setVisibility(View.VISIBLE);
            }
            // loadFlag stays 1 until case 1 sets it back to 0, so pull refresh is refused while
            // this load runs.
            pageIndex = 1;//初始第一页
            loadFlag = 1;//设置为刷新
            reloadFlag = true;
            loadPage(1);
        }
        if (resultCode == 12) {//点击院系，班级类别查询
            yxmc = data.getStringExtra("yxmc");
            bjmc = data.getStringExtra("bjmc");
            // The "all" labels become empty strings, so the label reads 全校 with no department, the
            // department alone with no class, or, for example, "数学系/1班" with both.
            if (yxmc.equals("全部院系")) {
                yxmc = "";
            }
            if (bjmc.equals("全部班级")) {
                bjmc = "";
            }
            if (yxmc.equals("")) {
                filterText.setText("全校");
            } else {
                if (bjmc.equals("")) {
                    filterText.setText(yxmc);
                } else {
                    filterText.setText(yxmc + "/" + bjmc);
                }
            }
            // Paging restarts at page 1 and the list reloads through case 1.
            pageIndex = 1;//初始第一页
            loadFlag = 1;//设置为刷新
            reloadFlag = true;
            loadPage(1);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jxtp_lst_tpxx);
        // 获取程序共享
        AppData = (MyApplication) getApplication();
        //状态栏透明
        setStatusBarFullTransparent();
        hostContext = JsHd_TpLst.this;
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and above this drops the
        // LAYOUT_STABLE flag set just before and adds a light status bar with dark icons.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);  // 实现文字黑色
        }
        //实例化控件
        backButton = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgFh);
        titleText = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblName);
        titleText.setText("投票评选");
        listView = (RefreshListView) findViewById(R.id.JxTp_Lst_TpXx_Lv);
        participantCountText = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblTj);
        participantCountText.setText("共有0人参与评选");
        filterText = (TextView) findViewById(R.id.JxTp_Lst_TpXx_lblBjSel);
        clearSearchButton = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgClose);
        clearSearchButton.setVisibility(View.GONE);//默认隐藏
        // sousuo is still "" at this point, so the label starts empty.
        filterText.setText(sousuo);//初始化内容
        myButton = (ImageView) findViewById(R.id.JxTp_Lst_TpXx_ImgMy);
        //获取上页数据
        Intent dataBack = getIntent();
        // The extras must be read before loadPage and the count request below, because both send
        // id. Missing values default to 0, and csgxmc becomes null.
        id= dataBack.getIntExtra("id", 0);//活动id
        zdtpsl= dataBack.getIntExtra("zdtpsl", 0);//每人最多投票数
        istp=dataBack.getIntExtra("istp", 0);//投票类型
        csgxmc=dataBack.getStringExtra("csgxmc");
        bmrs=dataBack.getIntExtra("bmrs", 0);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the filter label opens the search screen; its reply arrives as result code 111.
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();//信息搜索
                intent.putExtra("ifh", 111);
                intent.setClass(JsHd_TpLst.this, Gg_Search.class);
                startActivityForResult(intent, 0);
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search reloads page 1 through case 1 with an empty search text.
                sousuo = "";
                titleText.setText("");//内容
                clearSearchButton.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();//刷新列表
                reloadFlag = true;//重新刷新
                pageIndex = 1;//判断第一页
                loadPage(1);//重新加载
            }
        });
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal vote list receives the same event parameters this screen was
                // started with.
                Intent intent = new Intent();
                //传递参数
                intent.putExtra("id", id);
                intent.putExtra("zdtpsl", zdtpsl);
                intent.putExtra("istp", istp);
                intent.putExtra("csgxmc", csgxmc);
                intent.putExtra("bmrs", bmrs);
                intent.setClass(JsHd_TpLst.this, JsHd_TpMyLst.class);
                startActivityForResult(intent, 0);
            }
        });
        //控件逻辑
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down goes through case 30 so the in-flight check on loadFlag applies.
                Message msg = new Message();
                msg.what = 30;
                mHandler.sendMessage(msg);//下拉刷新
            }
            @Override
            public void onLoadingMore() {
                // noMoreData is checked here first, so no message is posted when the last page is
                // already loaded; case 20 checks again.
                if(!noMoreData){
                    Message msg = new Message();
                    msg.what = 20;
                    mHandler.sendMessage(msg);//引发加载更多
                }else{
                    listView.hideHeaderView();//隐藏头部信息
                    listView.hideFooterView();//隐藏底部信息
                }
            }
        });
        //逻辑调整
        location=0;
        pageIndex = 1;//初始第一页
        // The first page is requested with code 1, and case 1 creates the adapter.
        this.loadPage(1);
        //加载参赛人数
        countRequest=new Data_JsTpCount(id,mHandler,17,AppData.getstrQm());
        // Runs alongside the list request; its reply sets the participant count text.
        countRequest.start();
        //投票成功提示
        successView = View.inflate(this, R.layout.user_qd_ok, null);
        //popupwindow 初始化
        successPopup = new PopupWindow(successView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        successPopup.setFocusable(false);
        successPopup.setBackgroundDrawable(new BitmapDrawable());
        successMessage = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblSm);
        successOkButton = (TextView) successView.findViewById(R.id.User_Qd_Ok_lblOk);
        successIcon = (ImageView) successView.findViewById(R.id.Yd_Lst_WdLwMx_Item_imgT);
        // The success popup always shows the same check-mark icon; only its message text is set
        // per use.
        successIcon.setImageResource(R.drawable.t_jstp_tpsuccess);//初始化为打钩图标
        successOkButton.setText("确定");
        successOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successPopup.dismiss();
            }
        });
        //消息提示
        infoView = View.inflate(this, R.layout.map_pop_newinfo_sethtyx_a, null);
        //popupwindow 初始化
        infoPopup = new PopupWindow(infoView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        infoPopup.setFocusable(false);
        infoPopup.setBackgroundDrawable(new BitmapDrawable());
        infoText = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblInfo);
        infoOkButton = (TextView) infoView.findViewById(R.id.Map_Pop_NewInfo_lblQx);
        infoOkButton.setText("确定");
        infoTitle = (TextView) infoView.findViewById(R.id.textView1);
        infoOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });
        //投票确认
        voteView = View.inflate(this, R.layout.shhd_pop_bm, null);
        //popupwindow 初始化
        votePopup = new PopupWindow(voteView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        votePopup.setFocusable(false);
        votePopup.setBackgroundDrawable(new BitmapDrawable());
        voteText = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBmXm);
        voteTitle = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblTitle);
        voteConfirmButton = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblBm);
        voteCancelButton = (TextView) voteView.findViewById(R.id.Shhd_Pop_Bm_lblQx);
        voteImage = (ImageView) voteView.findViewById(R.id.Shhd_Pop_Bm_ImgPic);
        // The confirmation popup uses a fixed image, while its title, text and button label come
        // from case 13.
        voteImage.setImageResource(R.drawable.t_shopv_pq_pq);
        //按钮逻辑
        voteCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                votePopup.dismiss();
            }
        });
        voteConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // done stays true from submission until case 14, 99 or 100 clears it, so a second
                // tap only shows a toast instead of sending a duplicate vote.
                if(done){
                    Toast.makeText(hostContext, "数据正在处理中......", Toast.LENGTH_LONG).show();
                }else{
                    // Only the label set by case 13 leads to a submit; any other label just closes
                    // the popup.
                    if(voteConfirmButton.getText().equals("立刻投票")){
                        done=true;
                        //添加投票纪录
                        String dtjson = String.valueOf(p_Item.get(selectedPosition).getIid())
                                +","+String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
                                +",getdate(),'"+String.valueOf(id)
                                +"','"+(String.valueOf(AppData.getP_MyInfo().get(0).getstrYxMc())+"/"+ String.valueOf(AppData.getP_MyInfo().get(0).getstrBjMc())).replace("'", "''")
                                +"','"+String.valueOf(AppData.getP_MyInfo().get(0).getStrUserName()).replace("'", "''")
                                +"'";
                        // dtjson lists item id, user id, getdate(), event id, department/class and
                        // user name separated by commas. Text values sit in single quotes with
                        // inner quotes doubled, so O'Neil becomes O''Neil. Success reports 14 and
                        // failure 99.
                        Data_GgInsert bmPost=new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),"eacf0da777ca6ecdc70f03d8eea00f271bb5d87a1a1bfeec95230b2e6a699e375a6a16d086fe858ee886dd33afea8185",
                                secretUtil.encrypt(dtjson),"56dba2565feaf662f21cb9a26f6a1fc76df636f153ef7edffbede5ec0fe47fc1",mHandler,14,99,0,AppData.getstrQm());
                        bmPost.start();
                    }
                    // The popup closes right after submitting, before the result arrives.
                    votePopup.dismiss();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //自定状态栏
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and above, translucency is cleared and the window draws the bar background
            // itself in a transparent color, with the layout extended under the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no status bar color setter, so the translucent flag is used
            // instead.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
