/*
 * A single user's confession-wall posts are listed here in pages of 30 rows, and the page also
 * lets the viewer follow or unfollow that user, like posts, open replies, view images and use a
 * pop-up menu. onCreate wires the views and listeners, then starts two background requests: the
 * post count and the first page. Every request thread reports back through mHandler with a numeric
 * what code, so all list and UI state changes happen in handleMessage. The list is kept twice:
 * loadedItems collects every page fetched, and displayedItems is rebuilt from it and handed to the
 * adapter. onActivityResult applies results from child screens back to the row at clickedPosition.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.bbq.Item_BbQ;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.Data_YdGz_Add;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

/**
 * Paging state (pageIndex, hasMore, loadState, pendingPosition) is shared between the refresh
 * listener, loadBbqList and the handler cases that consume replies.
 */
public class Bbq_User_Lst extends Activity{

    public MyApplication AppData; //应用全局数据
    private Adp_Bbq bbqAdapter; //适配器
    private Adp_MoreMenu menuAdapter; //更多菜单适配器
    private RefreshListView listView; //表白墙列表
    private Context context; //上下文对象
    private Data_BbqLst listRequest; //获取表白墙列表对象
    private Data_PdIsGz followCheckRequest; //判断是否关注对象
    private Data_GetTzTok tokenRequest; //获取通知Token
    private Data_GetMyBbqSl myBbqCountRequest; //获取我的表白墙条数
    /**
     * Set after each reply: a page of exactly 30 rows sets it to false, so more may follow, while
     * 12 rows sets it to true and load-more is refused from then on.
     */
    private boolean hasMore; //为true时表示没有更多数据可以加载(本次加载不足30条)
    private boolean needReload = true; //是否需要重新加载
    /**
     * Only a pull-down refresh sets this to 1; replies 25, 26 and 99 and a refused load-more reset
     * it to 0.
     */
    private int loadState;  //数据加载状态:0表示空闲,1表示加载中
    private ArrayList<Item_BbQ> displayedItems = new ArrayList<Item_BbQ>(); //当前显示列表
    private ArrayList<Item_BbQ> loadedItems = new ArrayList<Item_BbQ>(); //已加载列表
    /**
     * Starts at 1 and is reset to 1 by refresh, search and clear-search. Load-more increments it
     * before requesting, and an error reply rolls it back.
     */
    private int pageIndex; //加载页数
    /**
     * Holds 1 while a load-more request is outstanding, so case 99 knows the pageIndex increment
     * must be undone.
     */
    private int pendingPosition; //预留加载更多索引
    private ImageView backButton; //返回按钮
    private TextView titleText; //标题文字
    private TextView statText; //统计文字
    private TextView followText; //关注文字
    private TextView searchText; //搜索文字
    private ImageView clearSearchButton; //清除搜索按钮
    private String searchKeyword = ""; //搜索关键字
    /**
     * Row index recorded by handler cases 33, 47, 48 and 107. Later the menu listener and
     * onActivityResult read it, so it must still index displayedItems when they run.
     */
    private int clickedPosition = 0; //点击的位置
    private String nickName = ""; //该用户的昵称
    private int userId = 0; //用户ID
    /**
     * Row count of the most recent non-empty reply. The 30-row comparison that sets hasMore uses
     * it.
     */
    private int totalCount; //本次总共加载的数量,每次请求加载30条数据
    private int publishCount = 0; //发布信息数量
    private String wxId = ""; //微信Id
    private String fwhToken; //微信通知Token
    private View moreMenuView; //更多菜单视图
    private PopupWindow moreMenuPopup; //更多菜单弹出窗口
    private TextView menuCancelButton; //菜单取消按钮
    private GridView menuGrid; //菜单网格
    /**
     * The click listener matches these labels by their text, so renaming an entry means changing
     * the string comparison there too.
     */
    private String[] menuItems={"飞信Ta","举报"}; //菜单项
    private int[] menuIcons={R.drawable.t_gg_menu_msg3,R.drawable.t_gg_menu_qt311}; //菜单图标
    private int[] menuBadges={0,0,0,0}; //菜单提示数
    private SecretUtil secretUtil = new SecretUtil(); //加解密工具

    /**
     * Seeded from the "isgz" extra and flipped by case 371. Only the follow label colour and text
     * reflect it.
     */
    private int followState =0;  //0未关注，1已关注

    //=======================================================

    public Handler mHandler = new Handler()
    {
        // The what codes used here are 1, 25 and 26 for list replies (first, refresh, append), 20
        // and 30 for load-more and refresh gestures, 33, 45, 47, 48 and 107 for row actions from
        // the adapter, 371 and 502 for the follow flow, 106 for the post count, and 99 and 100 for
        // failures.
        public void handleMessage(Message msg)
        {
            Intent intent = new Intent();

            switch (msg.what)
            {
                //统计发布条数
                case 106:
                    // The count comes from the request started in onCreate and replaces the
                    // "发布0条信息" placeholder.
                    publishCount=myBbqCountRequest.getIysqsl();
                    statText.setText("总共发布"+String.valueOf(publishCount)+"条信息");
                    break;
                case 107://查看图片
                    clickedPosition =msg.arg1;
                    ArrayList<String> lst=new ArrayList<String>();

                    // The URL field holds a comma-separated list, so "a.jpg,b.jpg" becomes two
                    // entries and the viewer opens at the first.
                    String str=displayedItems.get(clickedPosition).getstrPicUrl();
                    String[] tmp = str.split(",");
                    for (int i = 0; i < tmp.length; i++) {
                        lst.add(tmp[i]);
                    }

                    imageBrower(0, lst, lst);
                    break;
                case 99:  //错误响应
                    // Undoes a failed load-more. For example, if page 3 fails, pageIndex returns
                    // to 2, so the next pull up asks for page 3 again. A failed first page is
                    // never decremented below 1.
                    if (pendingPosition == 1 && pageIndex > 1) {
                        pageIndex--;
                        pendingPosition=0;
                    }
                    listView.hideFooterView();
                    listView.hideHeaderView();
                    // Clearing the busy flag lets the next pull gesture start a request.
                    loadState =0;

                    Toast.makeText(Bbq_User_Lst.this,"可能由于网络问题,信息查询失败,请稍后再试!",Toast.LENGTH_LONG).show();
                    break;
                case 100: //网络错误
                    // Unlike case 99, this path leaves loadState and pageIndex as they are.
                    Toast.makeText(Bbq_User_Lst.this,"可能由于网络问题,信息查询失败,请稍后再试!",Toast.LENGTH_LONG).show();

                    listView.hideFooterView();
                    listView.hideHeaderView();
                    break;

                //弹出更多菜单
                case 33:
                    clickedPosition =msg.arg1;

                    // The grid is sized from the screen scale factor, with 80 units per cell. With
                    // 2 items and a factor of 1.5, it becomes 240 wide and 120 high.
                    menuGrid.setNumColumns(menuItems.length);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuGrid.getLayoutParams();
                    params.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
                    params.width = (int) (menuItems.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
                    menuGrid.setLayoutParams(params);

                    menuAdapter = new Adp_MoreMenu(Bbq_User_Lst.this, menuItems, menuIcons, menuBadges);
                    menuGrid.setAdapter(menuAdapter);
                    // The popup is anchored at the bottom of the screen. The chosen row stays in
                    // clickedPosition for the item-click listener.
                    moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
                    break;

                //查看内容
                case 45:
                    // Only the post text is passed. Request code 1 sends any result back through
                    // onActivityResult.
                    intent.putExtra("nr", displayedItems.get(msg.arg1).getstrXxNr());
                    intent.setClass(Bbq_User_Lst.this, Gg_NrView.class);
                    startActivityForResult(intent, 1);
                    break;

                //查看留言
                case 47:
                    clickedPosition =msg.arg1;

                    // A reply screen that returns 1011 with "lysl" adds that number to this row's
                    // reply count.
                    intent.putExtra("id", displayedItems.get(clickedPosition).getIid());
                    intent.setClass(Bbq_User_Lst.this, Bbq_Ly_Lst.class);
                    startActivityForResult(intent, 1);
                    break;

                //点赞
                case 48:
                    clickedPosition =msg.arg1;

                    // Toggles the like optimistically. The row's flag and counter change at once,
                    // without waiting for the server reply, whose messages carry what 0, which no
                    // case handles.
                    if (displayedItems.get(msg.arg1).getIisdz() == 0) {
                        // The user id is cast to int here, while other calls pass it as returned.
                        new Data_BbqDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), displayedItems.get(clickedPosition).getIid(), mHandler,0,AppData.getstrQm()).start();

                        //显示表白墙点赞数量和点赞已点亮
                        displayedItems.get(msg.arg1).setIisdz(1);
                        displayedItems.get(msg.arg1).setIdzcs(displayedItems.get(msg.arg1).getIdzcs()+1);
                        bbqAdapter.notifyDataSetChanged();
                    } else {
                        SecretUtil ss=new SecretUtil();

                        // Unlike sends an encrypted condition clause built from the viewer id and
                        // post id, together with a fixed hex argument, to the generic delete
                        // request.
                        new Data_GgDel(
                                ss.encrypt("and dzrid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and xxid=" + String.valueOf(displayedItems.get(clickedPosition).getIid()))
                                ,"822a4f31707cc1ad31d8cae7dd497fc248234d1acb23018e0909eb04d7432203"
                                ,mHandler,0,0,AppData.getstrQm(),0).start();

                        displayedItems.get(clickedPosition).setIisdz(0);

                        // The count is clamped so it never shows below zero when the local value
                        // is already 0.
                        if (displayedItems.get(clickedPosition).getIdzcs() > 0) {
                            displayedItems.get(clickedPosition).setIdzcs(displayedItems.get(clickedPosition).getIdzcs() - 1);
                        }
                        bbqAdapter.notifyDataSetChanged();
                    }
                    break;

                //请求关注状态
                case 371:
                    // Reply to the check started by the follow label. A count of 0 means no follow
                    // record exists, so this branch adds one, and any other count removes it.
                    if (followCheckRequest.getIsl() == 0) {
                        new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), userId,mHandler,0,AppData.getstrQm()).start();

                        //改变关注状态
                        for (int i = 0; i < displayedItems.size(); i++) {
                            // Every row belongs to the same user, so each row's follower count and
                            // follow flag are updated together to match the new state.
                            displayedItems.get(i).setIfssl(displayedItems.get(i).getIfssl()+1);
                            displayedItems.get(i).setIisfs(1);
                        }

                        bbqAdapter.notifyDataSetChanged();
                        //===============
                        //发送通知信息
                        if (clickedPosition < displayedItems.size()) {
                            wxId=displayedItems.get(clickedPosition).getstrWxId();
                        }

                        // The notification needs a token first. That fetch replies with 502, and
                        // case 502 then sends the message to wxId.
                        if(!wxId.equals("")) {
                            tokenRequest = new Data_GetTzTok(mHandler, 502,AppData.getstrQm());
                            tokenRequest.start();
                        }

                        //=====
                        followText.setText("已关注");
                        followText.setTextColor(Color.rgb(108, 122, 129));

                        followState =1;
                        Toast.makeText(Bbq_User_Lst.this, "您已成为Ta的粉丝", Toast.LENGTH_LONG).show();
                    } else {
                        // Unfollow deletes the follow record through an encrypted condition on the
                        // viewer and the followed user id, plus a fixed hex argument.
                        new Data_GgDel(secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and gzrid=" + String.valueOf(userId)), "21ebfb2cad6d1b0493a768a0b5ae75ba8c55439411a28a80f0c22ee3beb05b7d",mHandler,0,0,AppData.getstrQm(),0).start();

                        for (int i = 0; i < displayedItems.size(); i++) {
                            //改变关注状态
                            if(displayedItems.get(i).getIfssl()<=0)
                            {
                                displayedItems.get(i).setIfssl(0);
                            }else {
                                displayedItems.get(i).setIfssl(displayedItems.get(i).getIfssl()-1);
                            }

                            displayedItems.get(i).setIisfs(0);
                        }
                        followText.setText("关注");
                        followText.setTextColor(Color.rgb(255, 99, 71));
                        followState =0;
                        bbqAdapter.notifyDataSetChanged();
                        Toast.makeText(Bbq_User_Lst.this, "您已取消粉丝", Toast.LENGTH_LONG).show();
                    }

                    break;

                //首次加载列表
                case 1:
                    // A first load, search or clear-search replaces everything. loadedItems then
                    // becomes the request's own list object rather than a copy.
                    displayedItems.clear();
                    loadedItems.clear();
                    loadedItems =listRequest.getxInfo();
                    totalCount = listRequest.getxInfo().size();

                    // Exactly 30 rows, the page size, means another page may exist.
                    if(totalCount==30)
                    {
                        hasMore=false;
                    }else {
                        hasMore=true;
                    }

                    displayedItems.addAll(loadedItems);

                    // A new adapter is built on every first load and set on the list, so later
                    // cases notify whichever adapter was created last.
                    bbqAdapter = new Adp_Bbq(1, displayedItems,Bbq_User_Lst.this,mHandler);
                    bbqAdapter.notifyDataSetChanged();

                    listView.setAdapter(bbqAdapter);
                    needReload = false ;

                    listView.hideFooterView(); //隐藏底部
                    listView.hideHeaderView(); //隐藏顶部
                    break;
                case 25:
                    //刷新完毕后的后续动作//////////////////////////////////////
                    if (listRequest.getxInfo().size() > 0) {
                        totalCount = listRequest.getxInfo().size();
                        loadedItems =listRequest.getxInfo();

                        displayedItems.clear();
                        displayedItems.addAll(loadedItems);
                        bbqAdapter.notifyDataSetChanged();
                    }
                    if(totalCount==30)
                    {
                        hasMore=false;
                    }else {
                        hasMore=true;
                    }
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState =0;
                    break;
                case 26:
                    //加载完毕后的后续动作//////////////////////////////////////
                    if(hasMore)
                    {
                        Toast.makeText(Bbq_User_Lst.this,"已经没有数据可以加载!",Toast.LENGTH_LONG).show();
                    }else {
                        if (listRequest.getxInfo().size() > 0) {
                            totalCount = listRequest.getxInfo().size();

                            // New rows are appended to loadedItems, and displayedItems is rebuilt
                            // in full from it, so the adapter sees all pages in order.
                            for(int i=0;i<totalCount;i++)
                            {
                                loadedItems.add(listRequest.getxInfo().get(i));
                            }

                            displayedItems.clear();
                            displayedItems.addAll(loadedItems);
                            bbqAdapter.notifyDataSetChanged();
                        }
                        if(totalCount==30)
                        {
                            hasMore=false;
                        }else {
                            hasMore=true;
                        }
                    }

                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadState =0;
                    pendingPosition=0;
                    break;
                case 30:
                    //下拉更新动作//////////////////////////////////////
                    if (loadState == 0) {
                        pageIndex = 1;
                        loadState = 1;
                        needReload = true;
                        loadBbqList(25);
                        pendingPosition=0;
                    } else {
                        Toast.makeText(Bbq_User_Lst.this,"数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();
                    }
                    break;
                case 20:
                    //上拉加载动作//////////////////////////////////////
                    if (loadState == 0) {
                        // hasMore is checked again here because the listener's check and this case
                        // run at different times.
                        if(!hasMore)
                        {
                            pendingPosition=1;

                            //开始加载数据
                            pageIndex++;
                            // The incremented page is requested with reply code 26, which appends
                            // the result.
                            loadBbqList(26);
                        }else {
                            Toast.makeText(Bbq_User_Lst.this,"没有数据可以加载!",Toast.LENGTH_LONG).show();

                            listView.hideHeaderView();
                            listView.hideFooterView();
                            loadState =0;
                        }

                    } else {
                        Toast.makeText(Bbq_User_Lst.this,"数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();

                        listView.hideHeaderView();
                        listView.hideFooterView();
                    }
                    break;
                case 502: //处理获取Token完成事件
                    // The token is read from the request started in case 371 and used straight
                    // away to send the new-follower notice to wxId.
                    fwhToken=tokenRequest.getstrFwhTok();

                    //发送通知信息
                    Data_GzhTz_Xrw GzhTz_Xrw = new Data_GzhTz_Xrw(
                            fwhToken,
                            wxId,
                            "有人关注了你",
                            "您有一个新的粉丝",
                            "请登录位动酷跑在我的粉丝中进行查阅",
                            "无","无",
                            "来自表白墙","");
                    GzhTz_Xrw.start();
                    break;
            }
            super.handleMessage(msg);
        };

    };

    //浏览图片
    protected void imageBrower(int position, ArrayList<String> urls,ArrayList<String> urls2) {
        // Position 0 is passed both as "ipos" and "image_index", and the same URL list is passed
        // as "image_urls" and "urldz".
        Intent intent = new Intent(this, ImagePagerActivity.class);

        intent.putExtra("ipos", position);
        intent.putExtra("iopt", 0);

        // 图片url
        intent.putExtra("image_urls", urls);
        //图片下标，即第几张
        intent.putExtra("image_index", position);
        intent.putExtra("urldz", urls2);
        intent.putExtra("ilx", 0);

        startActivityForResult(intent, 0);
    }

    //根据条件加载表白墙列表
    private void loadBbqList(int freshtype) {
        // Asks for page pageIndex of 30 rows for userId, filtered by searchKeyword. freshtype
        // becomes the what code of the reply, so it chooses case 1, 25 or 26.
        listRequest=new Data_BbqLst(0,userId,AppData.getP_MyInfo().get(0).getIGxId(),"",searchKeyword ,0,1,pageIndex,30,mHandler,freshtype,0,AppData.getstrQm());
        listRequest.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The search screen returns 88 with the keyword. An empty keyword hides the clear button,
        // and the list restarts from page 1 as a first load.
        if(resultCode==88)//搜索返回
        {
            searchKeyword=data.getStringExtra("search");
            searchText.setText(searchKeyword);

            if(searchKeyword.equals(""))
            {
                clearSearchButton.setVisibility(View.GONE);
            }else {
                clearSearchButton.setVisibility(View.VISIBLE);
            }

            pageIndex=1;
            needReload=true;
            loadBbqList(1);
        }
        if(resultCode==1011)//留言数量返回
        {
            // Adds the number of replies posted in the reply screen to the row that opened it.
            displayedItems.get(clickedPosition).setIlysl(displayedItems.get(clickedPosition).getIlysl()+data.getIntExtra("lysl",0));

            bbqAdapter.notifyDataSetChanged();
        }
        if (resultCode == 15)//删除消息时返回
        {
            // remove(int) returns the removed row, and that object is then removed from
            // loadedItems by equality, so a later append rebuild does not bring it back.
            loadedItems.remove(displayedItems.remove(clickedPosition));
            bbqAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bbq_lst);

        // The application object supplies the viewer's info and the signature string passed to
        // every request.
        AppData = (MyApplication) getApplication();
        context = this;
        setStatusBarFullTransparent();

        // On API 23 and up this replaces the visibility flags set just before, which leaves a
        // full-screen layout with dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        //===================
        backButton=(ImageView)findViewById(R.id.BbQ_Lst_ImgFh);
        searchText=(TextView)findViewById(R.id.BbQ_Lst_lblSearch);
        titleText=(TextView) findViewById(R.id.BbQ_Lst_lblTitle);
        statText=(TextView)findViewById(R.id.BbQ_Lst_lblTj);
        clearSearchButton=(ImageView)findViewById(R.id.BbQ_Lst_ImgClose);
        followText=(TextView)findViewById(R.id.bbQ_Lst_lblGz);

        // Extras from the caller: "mc" is the title nickname, "uid" the listed user, "wxid" the
        // notification target and "isgz" the initial follow state.
        Intent intent=getIntent();
        this.nickName=intent.getStringExtra("mc");
        this.userId=intent.getIntExtra("uid",0);
        this.wxId=intent.getStringExtra("wxid");
        this.followState =intent.getIntExtra("isgz",0);

        titleText.setText(nickName);
        statText.setText("发布0条信息");

        //创建表白墙列表
        listView = (RefreshListView) findViewById(R.id.BbQ_Lst_Lv);

        pageIndex = 1;

        if(followState ==0)
        {
            followText.setText("关注");
            followText.setTextColor(Color.rgb(255, 99, 71));
        }else {
            followText.setText("已关注");
            followText.setTextColor(Color.rgb(108,122,129));
        }
        //===========点击关注事件
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following oneself is refused locally, before any request is sent.
                if(AppData.getP_MyInfo().get(0).getIUserId()==userId)
                {
                    Toast.makeText(Bbq_User_Lst.this, "自己不用关注自己!", Toast.LENGTH_LONG).show();
                } else {
                    // The server is asked for the current follow state first. Its reply, case 371,
                    // decides between follow and unfollow.
                    followCheckRequest = new Data_PdIsGz((int) AppData.getP_MyInfo().get(0).getIUserId(), userId,mHandler,371,AppData.getstrQm());
                    followCheckRequest.start();
                }
            }
        });

        //===========点击返回事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 goes back to the caller on the back button.
                setResult(0);
                finish();
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // "ifh" tells the search screen which result code to return, and 88 matches the
                // branch in onActivityResult.
                intent.putExtra("ifh",88);
                intent.setClass(Bbq_User_Lst.this, Gg_Search.class);
                startActivityForResult(intent,1);
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchButton.setVisibility(View.GONE);
                searchKeyword="";
                searchText.setText(searchKeyword);

                // Clearing the keyword restarts the unfiltered list from page 1 with a first-load
                // reply.
                pageIndex=1;
                needReload=true;
                loadBbqList(1);
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Gestures are posted as messages, so the busy check and paging state are handled
                // in one place.
                Message msg=new Message();
                msg.what=30;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                // When the last page was short, the footer is simply hidden and no request is
                // sent.
                if (!hasMore) {
                    Message msg = new Message();
                    msg.what = 20;
                    mHandler.sendMessage(msg);
                } else {
                    listView.hideFooterView();
                }
            }
        });
        //创建弹出式更多菜单
        moreMenuView=LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        // The popup is focusable and has a background drawable, so a tap outside or the back key
        // can dismiss it.
        moreMenuPopup=new PopupWindow(moreMenuView,android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());

        //菜单网格
        menuGrid=(GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        //菜单取消按钮
        menuCancelButton=(TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        //绑定事件
        menuCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });

        //菜单网格项点击事件
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                moreMenuPopup.dismiss();

                TextView lblTmp=(TextView)v.findViewById(R.id.Fx_Main_Txt_Title);

                Intent intent=new Intent();

                // The action is chosen by the tapped cell's label text rather than its position,
                // so it must match menuItems.
                if (lblTmp.getText().toString().equals("飞信Ta")) {
                    intent.putExtra("jsrid",displayedItems.get(clickedPosition).getIuserid());
                    intent.putExtra("jsrname", displayedItems.get(clickedPosition).getstrUserName());
                    intent.putExtra("jsrsex", displayedItems.get(clickedPosition).getstrUserXb());
                    intent.putExtra("jsrtx", displayedItems.get(clickedPosition).getstrUserTx());
                    intent.putExtra("jsrly", "来自表白墙");
                    intent.putExtra("fxly", 4);
                    intent.setClass(Bbq_User_Lst.this, Yd_Fx_Add.class);
                    startActivityForResult(intent, 0);
                }

                if (lblTmp.getText().toString().equals("举报")) {

                    //设置传递参数
                    intent.putExtra("id", displayedItems.get(clickedPosition).getIid());
                    //启动页面
                    intent.setClass(Bbq_User_Lst.this, JbTs_Add.class);
                    startActivityForResult(intent, 0);
                }
            }
        });

        //=========================调用数据=========
        //统计发布条数
        myBbqCountRequest = new Data_GetMyBbqSl(userId,AppData.getP_MyInfo().get(0).getIGxId(),mHandler,106,AppData.getstrQm());
        myBbqCountRequest.start();

        //加载数据
        pageIndex = 1;
        loadBbqList(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Makes the content draw under a transparent status bar on API 21 and up. On API 19 and 20
     * only the translucent flag is available.
     */
    protected void setStatusBarFullTransparent() {

        // FLAG_TRANSLUCENT_STATUS must be cleared before setStatusBarColor can take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //布局延伸到状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏的背景色设为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
            // Older versions only get a translucent status bar, not a fully transparent one.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
