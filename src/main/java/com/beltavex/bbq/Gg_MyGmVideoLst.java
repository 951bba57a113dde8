/*
 * Shows the signed-in user's purchased items in one refreshable list with two tabs, videos
 * (tabType 0) and topics (any other tabType), each with an optional search keyword. Every load
 * goes through loadData, which starts a background loader for the current tab with mHandler, the
 * page number and a completion code. The matching mHandler case then reads that loader's
 * getArrInfo and fills, appends or refills the list. page, loadStatus, noMoreData and requestFlag
 * are shared by all handler cases and listeners, and together they keep one load running at a
 * time. The same handler also handles row clicks, the play-count update and the payment-detail
 * popup.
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

import com.belvotia.bbq.Item_SpKt;
import com.belvotia.bbq.Item_SpKt_MyGm;
import com.belvotia.bbq.Item_SpKt_MyGmJh;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Gg_MyGmVideoLst extends Activity{
    /**
     * Application object that supplies the user id and getstrQm value passed to every loader and
     * to the play-count update.
     */
    public MyApplication AppData;
    // 搜索
    private TextView searchTitleText;
    // 搜索关键字
    private String searchKeyword = "";
    // 返回
    private ImageView backButton;
    // 清空搜索内容
    private ImageView clearSearchButton;
    // 搜索按钮
    private ImageView searchButton;
    // 视频选项卡
    private TextView goodsTabText;
    // 专题选项卡
    private TextView topicTabText;
    // 当前选项卡 0:视频 1:专题
    private int tabType = 1;
    // 顶部选项卡指示箭头
    private ImageView goodsTabIndicator;
    private ImageView topicTabIndicator;
    //列表
    private RefreshListView listView;
    //信息集合
    private ArrayList<Item_SpKt_MyGm> goodsList = new ArrayList<>();
    /**
     * Pages collected so far for the video tab. After the first page it refers to the loader's own
     * result list, and later pages are appended to it; goodsList is rebuilt from it each time.
     */
    private ArrayList<Item_SpKt_MyGm> newGoodsList = new ArrayList<>();
    /**
     * Rows bound to the topic adapter; always a copy of newTopicList after a fill or append.
     */
    private ArrayList<Item_SpKt_MyGmJh> topicList = new ArrayList<>();
    /**
     * Topic-tab counterpart of newGoodsList, following the same first-page and append rules.
     */
    private ArrayList<Item_SpKt_MyGmJh> newTopicList = new ArrayList<>();
    //视频/专题适配器
    private Adp_BbqFx_Vedio_MyGm goodsAdapter;
    /**
     * A new adapter is built only on a first-page fill (FILLDATA or SHOPXZ_FLAG). Load-more and
     * refill cases only notify the existing one, so they need a first-page fill to have run before
     * them.
     */
    private Adp_BbqFx_Vedio_MyGm_Jh topicAdapter;
    //页数
    private int page;
    // 数据加载
    private Data_GgInfo_Video_MyGm goodsLoader;
    /**
     * Replaced by every loadData call for its tab; the handler cases always read whichever
     * instance was created last.
     */
    private Data_GgInfo_Video_MyGm_Jh topicLoader;
    private Item_SpKt_MyGm  goodsItem;
    private Item_SpKt_MyGmJh topicItem;
    //true:正在刷新数据 false:加载完数据
    private boolean refreshing = true;
    //已经没有数据
    private boolean noMoreData;
    private int unusedCounter = 0;
    //加载状态 0:未加载数据 1:正在加载数据
    private int loadStatus;
    //本次返回的数据条数
    private int totalCount;
    /**
     * Row index taken from msg.arg1 for clicks and the payment popup; it must be a valid index
     * into the list of the current tab.
     */
    private int selectedIndex = 0;
    //加密
    private SecretUtil secretUtil = new SecretUtil();
    private Context context;
    private int unusedFlag = 0;
    /**
     * 1 while a load-more request is pending, so addfail2 knows it must undo the page++; 0 after a
     * pull-to-refresh, so a failure leaves page at 1.
     */
    private int requestFlag;
    //支付详情弹窗中的文本
    private TextView payMethodText,payAmountText,priceText,deductCoinText,actualPayText, orderNoText;
    /**
     * Created once in onCreate; zfXqMessage fills its text views from the selected row before
     * showing it.
     */
    private PopupWindow payPopup;
    private View popupView;
    private AlertDialog ad;
    // 专题列表加载完成,也用作返回刷新的结果码
    private final static int SHOPXZ_FLAG = 101;
    // 搜索页返回的结果码
    private final static int SEARCH_FLAG = 111;
    //视频列表加载完成
    private final static int FILLDATA = 1;
    //视频列表下拉刷新
    private final static int pageback = 30;
    //专题列表下拉刷新
    private final static int pageSp = 31;
    //视频列表加载更多完成
    private final static int setDataRefresh = 26;
    //专题列表加载更多完成
    private final static int setDataRefreshSp = 36;
    //视频列表上拉加载更多
    private final static int getpageCallBack = 20;
    //专题列表上拉加载更多
    private final static int getpageCallBackSp = 21;
    //处理加载视频
    private final static int fillDatagz = 25;
    //处理加载专题
    private final static int fillDatajh = 35;
    //专题详情
    private final static int itemclick = 117;
    //播放次数加一
    private final static int lllogo = 116;
    //支付
    private final static int zfXqMessage = 118;
    //视频详情
    private final static int videoclick = 110;
    /**
     * addfail1 only shows a toast. addfail2 also rolls paging back, hides both list indicators and
     * releases the loadStatus lock.
     */
    private final static int addfail1 = 99;
    private final static int addfail2 = 100;

    /**
     * Created on the activity's thread, so every case runs on the UI thread and may touch views.
     * The Flag given to loadData goes to the loader together with this handler. The cases
     * FILLDATA, SHOPXZ_FLAG, setDataRefresh and setDataRefreshSp read that loader's getArrInfo.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){

            // One Intent per message; only the click cases use it.
            Intent intent = new Intent();
            switch(msg.what){
                //打开视频播放页
                case videoclick:
                    selectedIndex = msg.arg1;
                    // Throws IndexOutOfBoundsException if arg1 is not a row of goodsList, for
                    // example after goodsList was cleared by a search.
                    Item_SpKt_MyGm videoItem = goodsList.get(selectedIndex);
                    // Builds a new Item_SpKt from the purchased row's fields. Several constructor
                    // positions get fixed literals (0, 0.0, 1, "") instead of row values, so any
                    // change to the Item_SpKt constructor order must be mirrored here.
                    intent.putExtra("item", new Item_SpKt(videoItem.getIspid(), videoItem.getStrSpMc(), videoItem.getStrSpLx(), videoItem.getStrSpJj(),
                            videoItem.getStrSpFm(), videoItem.getStrSpDz(), videoItem.getIspsc(), videoItem.getDspdj(), videoItem.getIzt(), videoItem.getIsksc(),
                            videoItem.getIplsl(), videoItem.getIgzsl(), videoItem.getIgmdkwdb(), 0, 0.0, 0, 0, videoItem.getIisgz(), videoItem.getIdzsl(),
                            videoItem.getIisdz(), videoItem.getIbfcs(), 1, videoItem.getStrSpDzOuter(), videoItem.getIjhid(), videoItem.getstrJhMc(), "",
                            0, videoItem.getIistwjs(), videoItem.getstrTwJsUrl()));
                    // Request code 0 is used for every child activity, so onActivityResult tells
                    // them apart only by resultCode.
                    intent.putExtra("ismy", 0);
                    intent.putExtra("isviewmygm", 1);
                    intent.setClass(Gg_MyGmVideoLst.this, Fx_Lst_VideoView.class);
                    startActivityForResult(intent, 0);
                    break;
                //查询失败
                case addfail1:
                    Toast.makeText(Gg_MyGmVideoLst.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    break;
                case addfail2:
                    // Undoes the page++ done by getpageCallBack/getpageCallBackSp so a retry asks
                    // for the same page. Example: page 3 fails and becomes 2. The page > 1 guard
                    // keeps it at least 1.
                    if (requestFlag == 1 && page > 1) {
                        page--;
                    }
                    Toast.makeText(Gg_MyGmVideoLst.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                    // Hiding both indicators and resetting loadStatus to 0 unlocks the list so the
                    // user can pull or scroll again.
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    loadStatus = 0;
                    break;
                case FILLDATA:
                    // 加载视频页面数据
                    goodsList.clear();
                    newGoodsList.clear();
                    // From here on newGoodsList is the loader's own list, so setDataRefresh
                    // appends later pages onto it.
                    newGoodsList = goodsLoader.getArrInfo();
                    totalCount = goodsLoader.getArrInfo().size();
                    // 20 is treated as the page size. A full page of 20 means more may exist; 7 or
                    // 0 rows set noMoreData so load-more stops asking.
                    if (totalCount == 20)
                        noMoreData = false;
                    else
                        noMoreData = true;
                    //获取当页所有数据
                    goodsList.addAll(newGoodsList);
                    // A fresh adapter over goodsList is set on the list view, replacing whatever
                    // adapter the other tab left there.
                    goodsAdapter = new Adp_BbqFx_Vedio_MyGm(goodsList, Gg_MyGmVideoLst.this,mHandler);
                    //通知适配器改变
                    goodsAdapter.notifyDataSetChanged();
                    listView.setAdapter(goodsAdapter);
                    //刷新数据->设置刷新标志
                    refreshing = false;
                    //刷新完成后将头部隐藏
                    listView.hideHeaderView();
                    //加载完成后,将底部隐藏
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                // First-page fill for topics. The same code is also accepted as a child's result
                // code in onActivityResult.
                case SHOPXZ_FLAG:
                    // 加载专题页面数据
                    topicList.clear();
                    newTopicList.clear();
                    newTopicList = topicLoader.getArrInfo();
                    totalCount = topicLoader.getArrInfo().size();
                    if (totalCount == 20)
                        noMoreData = false;
                    else
                        noMoreData = true;
                    //获取当页所有数据
                    topicList.addAll(newTopicList);
                    topicAdapter = new Adp_BbqFx_Vedio_MyGm_Jh(topicList, Gg_MyGmVideoLst.this,mHandler);
                    //通知适配器改变
                    topicAdapter.notifyDataSetChanged();
                    listView.setAdapter(topicAdapter);
                    //刷新数据->设置刷新标志
                    refreshing = false;
                    //刷新完成后将头部隐藏
                    listView.hideHeaderView();
                    //加载完成后,将底部隐藏
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                // 下拉刷新
                case pageback:
                    // Pull-to-refresh is accepted only when no load is running. It resets to page
                    // 1 and takes the lock that the fill case releases.
                    if(loadStatus == 0){
                        page = 1;
                        //重置加载状态 0:未加载数据 1:正在加载数据
                        loadStatus = 1;
                        //开始刷新数据->设置刷新标志
                        refreshing = true;
                        //获取数据
                        loadData(tabType, 1);
                        // Cleared so that a failed refresh is not treated as a failed load-more.
                        requestFlag = 0;
                    }
                    else
                        Toast.makeText(Gg_MyGmVideoLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    break;
                case pageSp:
                    if(loadStatus == 0){
                        page = 1;
                        //重置加载状态 0:未加载数据 1:正在加载数据
                        loadStatus = 1;
                        //开始刷新数据->设置刷新标志
                        refreshing = true;
                        //获取数据
                        loadData(tabType, SHOPXZ_FLAG);
                        requestFlag = 0;
                    }
                    else
                        Toast.makeText(Gg_MyGmVideoLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                    break;
                //视频列表加载更多数据完成
                case setDataRefresh:
                    // Append step after a load-more request for videos.
                    if(noMoreData){
                        Toast.makeText(Gg_MyGmVideoLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }else{
                        // New rows are added after the earlier pages in newGoodsList, and
                        // goodsList is rebuilt from it. Example: 20 + 20 rows shown, page 3
                        // returns 5, so 45 rows and noMoreData becomes true.
                        if (goodsLoader.getArrInfo().size() > 0){
                            totalCount = goodsLoader.getArrInfo().size();
                            for(int i = 0; i<totalCount; i++){
                                newGoodsList.add(goodsLoader.getArrInfo().get(i));
                            }
                            goodsList.clear();
                            //继续添加所有数据
                            goodsList.addAll(newGoodsList);
                            goodsAdapter.notifyDataSetChanged();
                        }
                        //本页满20条则可能还有更多数据
                        if (totalCount == 20)
                            noMoreData = false;
                        else
                            noMoreData = true;
                    }
                    //将头部隐藏
                    listView.hideHeaderView();
                    //将底部隐藏
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                //专题列表加载更多数据完成
                case setDataRefreshSp:
                    if(noMoreData){
                        Toast.makeText(Gg_MyGmVideoLst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    }else{
                        if (topicLoader.getArrInfo().size() > 0){
                            totalCount = topicLoader.getArrInfo().size();
                            for(int i = 0; i<totalCount; i++){
                                newTopicList.add(topicLoader.getArrInfo().get(i));
                            }
                            topicList.clear();
                            //继续添加所有数据
                            topicList.addAll(newTopicList);
                            topicAdapter.notifyDataSetChanged();
                        }
                        //本页满20条则可能还有更多数据
                        if (totalCount == 20)
                            noMoreData = false;
                        else
                            noMoreData = true;
                    }
                    //将头部隐藏
                    listView.hideHeaderView();
                    //将底部隐藏
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                //上拉加载更多
                case getpageCallBack:
                    // Load-more starts only when idle and when the last page was full.
                    if(loadStatus == 0){
                        //获取数据
                        if(!noMoreData){
                            //标记正在请求更多数据
                            requestFlag = 1;
                            // Incremented before the request; addfail2 rolls it back if the
                            // request fails (requestFlag 1).
                            page++;
                            loadData(tabType,setDataRefresh);
                        }else{
                            // Nothing more to fetch: only the indicators are hidden and the lock
                            // is released.
                            Toast.makeText(Gg_MyGmVideoLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            //将头部隐藏
                            listView.hideHeaderView();
                            //将底部隐藏
                            listView.hideFooterView();
                            //重置加载状态
                            loadStatus = 0;
                        }
                    }else{
                        // Another load is running: the indicators are hidden, but loadStatus is
                        // left at 1 so the running load still releases it.
                        Toast.makeText(Gg_MyGmVideoLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        //将头部隐藏
                        listView.hideHeaderView();
                        //将底部隐藏
                        listView.hideFooterView();
                    }
                    break;
                // Topic counterpart of getpageCallBack, finishing in setDataRefreshSp.
                case getpageCallBackSp:
                    if(loadStatus == 0){
                        //获取数据
                        if(!noMoreData){
                            //标记正在请求更多数据
                            requestFlag = 1;
                            page++;
                            loadData(tabType,setDataRefreshSp);
                        }else{
                            Toast.makeText(Gg_MyGmVideoLst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            //将头部隐藏
                            listView.hideHeaderView();
                            //将底部隐藏
                            listView.hideFooterView();
                            //重置加载状态
                            loadStatus = 0;
                        }
                    }else{
                        Toast.makeText(Gg_MyGmVideoLst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        //将头部隐藏
                        listView.hideHeaderView();
                        //将底部隐藏
                        listView.hideFooterView();
                    }
                    break;
                //重新填充视频列表
                case fillDatagz:
                    // Replaces the video rows with the loader's current result without creating an
                    // adapter, so goodsAdapter must already exist. An empty result leaves the
                    // shown rows and totalCount unchanged.
                    if (goodsLoader.getArrInfo().size() > 0){
                        totalCount = goodsLoader.getArrInfo().size();
                        newGoodsList = goodsLoader.getArrInfo();
                        goodsList.clear();
                        //获取当页所有数据
                        goodsList.addAll(newGoodsList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    if (totalCount == 20)
                        noMoreData = false;
                    else
                        noMoreData = true;
                    //将头部和底部隐藏
                    listView.hideHeaderView();
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                //重新填充专题列表
                case fillDatajh:
                    // Topic counterpart of fillDatagz, with the same need for an existing
                    // topicAdapter.
                    if (topicLoader.getArrInfo().size() > 0){
                        totalCount = topicLoader.getArrInfo().size();
                        newTopicList = topicLoader.getArrInfo();
                        topicList.clear();
                        //获取当页所有数据
                        topicList.addAll(newTopicList);
                        topicAdapter.notifyDataSetChanged();
                    }
                    if (totalCount == 20)
                        noMoreData = false;
                    else
                        noMoreData = true;
                    //将头部隐藏
                    listView.hideHeaderView();
                    //将底部隐藏
                    listView.hideFooterView();
                    //重置加载状态
                    loadStatus = 0;
                    break;
                case lllogo:
                    // arg2 is the row index and arg1 the id placed in the update condition.
                    // Setting getIisbg to 1 first means repeated messages for the same row send
                    // only one update while this list lives.
                    if(goodsList.get(msg.arg2).getIisbg() == 0){
                        goodsList.get(msg.arg2).setIisbg(1);
                        goodsAdapter.notifyDataSetChanged();
                        // The condition and assignment fragments are encrypted with secretUtil
                        // before being sent; the first argument is a fixed key passed through as
                        // is. The thread's result, if any, comes back through mHandler.
                        Data_GgEdit msgopt = new Data_GgEdit(
                                "225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
                                secretUtil.encrypt("and id=" + String.valueOf(msg.arg1)),
                                secretUtil.encrypt("bgCs=bgCs+1"), mHandler,context,0,0,AppData.getstrQm(),0);
                        msgopt.start();
                    }
                    break;
                case itemclick:
                    selectedIndex = msg.arg1;
                    // The topic row itself goes into the extra, which Intent.putExtra allows only
                    // for Serializable or Parcelable objects.
                    intent.putExtra("item", topicList.get(selectedIndex));
                    intent.setClass(Gg_MyGmVideoLst.this, Fx_Lst_Main_Video_Zt_Video_Gm.class);
                    startActivityForResult(intent, 0);
                    break;
                case zfXqMessage:
                    selectedIndex = msg.arg1;
                    // tabType picks the source list: 0 reads goodsList, anything else reads
                    // topicList. arg1 must therefore index the list of the tab that is showing.
                    switch (tabType){
                        case 0:
                            String strZfFs= "支付宝";
                            // Payment method code 0 and 1 each map to their own label; any other
                            // code falls to the coin label.
                            switch(goodsList.get(selectedIndex).getIzfsf()){
                                case 0:
                                    strZfFs = "支付宝";
                                    break;
                                case 1:
                                    strZfFs = "微信";
                                    break;
                                default:
                                    strZfFs = "位动币";
                                    break;
                            }
                            // Amounts are formatted with two decimals, for example 12.5 shows as
                            // "12.50"; String.format uses the default locale, so the decimal mark
                            // follows it.
                            payAmountText.setText(String.format("%.2f", goodsList.get(selectedIndex).getDzfzje()) + "元");
                            payMethodText.setText("-- 于" + goodsList.get(selectedIndex).getStrDdSj()+"通过"+strZfFs +"支付 --");
                            priceText.setText(   "    商品金额：" + String.format("%.2f", goodsList.get(selectedIndex).getDspdj()) + "元");
                            deductCoinText.setText("抵扣位动币："+goodsList.get(selectedIndex).getIgmdkwdb()+"个");
                            actualPayText.setText("支付总金额：" + String.format("%.2f", goodsList.get(selectedIndex).getDzfzje()) + "元");
                            orderNoText.setText(   "    订单编号：" + goodsList.get(selectedIndex).getStrDdBh());
                            break;
                        default:
                            String strZfFs1= "支付宝";
                            switch(topicList.get(selectedIndex).getIzfsf()){
                                case 0:
                                    strZfFs1 = "支付宝";
                                    break;
                                case 1:
                                    strZfFs1 = "微信";
                                    break;
                                default:
                                    strZfFs1 = "位动币";
                                    break;
                            }
                            payAmountText.setText(String.format("%.2f", topicList.get(selectedIndex).getDzfzje()) + "元");
                            payMethodText.setText("-- 于" + topicList.get(selectedIndex).getStrDdSj()+"通过"+strZfFs1 +"支付 --");
                            // Topic rows take their unit price from getDjhdj, where video rows use
                            // getDspdj.
                            priceText.setText(   "    商品金额：" + String.format("%.2f", topicList.get(selectedIndex).getDjhdj()) + "元");
                            deductCoinText.setText("抵扣位动币："+topicList.get(selectedIndex).getIgmdkwdb()+"个");
                            actualPayText.setText("支付总金额：" + String.format("%.2f", topicList.get(selectedIndex).getDzfzje()) + "元");
                            orderNoText.setText(   "    订单编号：" + topicList.get(selectedIndex).getStrDdBh());
                            break;
                    }
                    // The popup fills the screen (MATCH_PARENT) and is closed only through
                    // closeText's click handler.
                    payPopup.showAtLocation(popupView, Gravity.TOP, 0, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    //屏蔽系统字体
    @Override
    public Resources getResources() {
        // Runs on every resource lookup and resets the configuration to defaults, so text ignores
        // the user's system font scale. Other configuration fields are also reset to their
        // defaults.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
    //检查拨打电话权限
    private boolean checkCallPhonePermission() {
        // Returns true on versions before M without any check. On M and later, if the permission
        // is missing it returns false at once and starts the request with code 101; the user's
        // answer arrives later.
        boolean reslute=true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[] {Manifest.permission.CALL_PHONE};
            if (checkSelfPermission(mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                reslute=false;
                requestPermissions(mPermissionList, 101);
            }
        }
        return reslute;
    }
    //页面数据加载
    private void loadData(int Index,int Flag){
        // Index 0 starts the video loader; any other value starts the topic loader. Callers must
        // set page before calling, because it is read here.
        switch(Index){
            case 0:
                //数据加载
                goodsLoader = new Data_GgInfo_Video_MyGm((int)AppData.getP_MyInfo().get(0).getIUserId(),searchKeyword, page, mHandler,Flag, AppData.getstrQm());
                goodsLoader.start();
                break;
            default:
                //数据加载
                topicLoader = new Data_GgInfo_Video_MyGm_Jh((int)AppData.getP_MyInfo().get(0).getIUserId(),searchKeyword, page, mHandler,Flag, AppData.getstrQm());
                topicLoader.start();
                break;
        }
    }
    //图片异步加载
    private void displayImage4(String strimg, ImageView imgTp) {
        // Shows a loading placeholder and a failure image, and caches in memory and on disk.
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)
                .showImageOnFail(R.drawable.t_gg_wrong7)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型最省内存的配置
                .build();
        ImageLoader.getInstance().displayImage(strimg,imgTp,options);
    }
    /**
     * Greys both tab labels and clears both indicators; callers then highlight the chosen tab.
     */
    private void resetTabColors()
    {
        // 重置所有按钮字体为灰色
        goodsTabText.setTextColor(Color.rgb(192, 192, 192));
        topicTabText.setTextColor(Color.rgb(192, 192, 192));
        // 重置所有指示箭头
        goodsTabIndicator.setBackgroundColor(Color.TRANSPARENT);
        topicTabIndicator.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The search page's result carries the keyword in "search"; data is read without a null
        // check. The current tab is then reloaded from page 1 with the new keyword.
        if(resultCode == SEARCH_FLAG){
            searchKeyword = data.getStringExtra("search");
            searchTitleText.setText(searchKeyword);
            clearSearchButton.setVisibility(View.VISIBLE);
            goodsList.clear();
            if (goodsAdapter != null)
                goodsAdapter.notifyDataSetChanged();
            page = 1;
            if(tabType == 0){
                loadData(0, 1);
            }else{
                loadData(1, SHOPXZ_FLAG);
            }
        }
        if(resultCode == SHOPXZ_FLAG)
        {
            // A child returning SHOPXZ_FLAG triggers a reload of page 1 of the current tab with
            // the current keyword.
            goodsList.clear();
            if (goodsAdapter != null)
                goodsAdapter.notifyDataSetChanged();
            page = 1;
            if(tabType == 0) {
                loadData(0, 1);
            }else {
                loadData(1, SHOPXZ_FLAG);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggxx_myvideogmlst);
        // AppData must be set before the first loadData at the end of onCreate, because loadData
        // reads the user id from it.
        AppData = (MyApplication)getApplication();
        //上下文
        context = this;
        setStatusBarFullTransparent();
        // setSystemUiVisibility replaces the flags set just before. On M and later this drops
        // LAYOUT_STABLE and turns the status-bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // 获取页面按钮/输入框
        backButton = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgFh);
        searchTitleText = (TextView) findViewById(R.id.Shop_ShSpLst_lblTitle);
        searchTitleText.setHint("视频搜索");
        clearSearchButton = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgClose);
        clearSearchButton.setVisibility(View.GONE);
        searchButton = (ImageView) findViewById(R.id.Shop_ShSpLst_imgSearch);
        listView = (RefreshListView) findViewById(R.id.Shop_ShSpLst_Lv);
        goodsTabText = (TextView) findViewById(R.id.Shop_ShSpLst_btnSp);
        topicTabText = (TextView) findViewById(R.id.Shop_ShSpLst_btnZt);
        goodsTabIndicator = (ImageView) findViewById(R.id.Shop_ShSpLst_imgSp);
        topicTabIndicator = (ImageView) findViewById(R.id.Shop_ShSpLst_imgZt);

        // 重置分页索引
        page = 1;
        // Clearing the search resets the keyword and reloads page 1 of the current tab, without
        // checking loadStatus.
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchKeyword = "";
                searchTitleText.setText("");
                clearSearchButton.setVisibility(View.GONE);
                goodsList.clear();
                if (goodsAdapter != null)
                    goodsAdapter.notifyDataSetChanged();
                // 重置分页索引
                page = 1;
                if(tabType == 0){
                    loadData(0, 1);
                }else{
                    loadData(1, SHOPXZ_FLAG);
                }
            }
        });
        // Both the search icon and the title open Gg_Search with "ifh" = SEARCH_FLAG; the keyword
        // comes back through onActivityResult.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ifh", SEARCH_FLAG);
                intent.setClass(Gg_MyGmVideoLst.this, Gg_Search.class);
                startActivityForResult(intent, 0);
            }
        });
        searchTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ifh", SEARCH_FLAG);
                intent.setClass(Gg_MyGmVideoLst.this, Gg_Search.class);
                startActivityForResult(intent, 0);
            }
        });
        // 点击回退按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 结束活动
                finish();
            }
        });
        // 点击视频选项卡
        goodsTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                searchTitleText.setHint("视频搜索");
                goodsTabText.setTextColor(Color.rgb(5, 225, 162));
                goodsTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabType = 0;
                page = 1;
                refreshing = true;
                // 获取视频列表
                loadData(tabType, 1);
            }
        });
        // 点击专题选项卡
        topicTabText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTabColors();
                searchTitleText.setHint("专题搜索");
                topicTabText.setTextColor(Color.rgb(5, 225, 162));
                topicTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
                tabType = 1;
                page = 1;
                refreshing = true;
                loadData(tabType, SHOPXZ_FLAG);
            }
        });
        //实现下拉和上拉刷新监听功能
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                Message msg = new Message();
                if(tabType == 0)
                    msg.what = pageback;
                else
                    msg.what = pageSp;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onLoadingMore() {
                // When the last page was short, no message is sent; only the indicators are
                // hidden.
                if(!noMoreData){
                    Message msg = new Message();
                    if(tabType == 0)
                        msg.what = getpageCallBack;
                    else
                        msg.what = getpageCallBackSp;
                    mHandler.sendMessage(msg);
                }else{
                    //将头部隐藏
                    listView.hideHeaderView();
                    //将底部隐藏
                    listView.hideFooterView();
                }
            }
        });
        //支付弹窗
        popupView = View.inflate(this, R.layout.ggxx_pop_zfview,null);
        payPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        payPopup.setFocusable(false);
        payPopup.setBackgroundDrawable(new BitmapDrawable());
        payAmountText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblZfJe);
        payMethodText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblZfSm);
        priceText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblJg);
        deductCoinText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblDkWdbSl);
        actualPayText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblSjZfJe);
        orderNoText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblDdBh);
        closeText = (TextView)popupView.findViewById(R.id.GgXx_Pop_ZfView_lblClose);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payPopup.dismiss();
            }
        });
        // Starts on the video tab, replacing the field's initial tabType of 1, and loads its first
        // page.
        resetTabColors();
        goodsTabText.setTextColor(Color.rgb(5, 225, 162));
        goodsTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
        tabType = 0;
        page = 1;
        loadData(tabType, 1);
    }
    /**
     * Close label inside the payment popup; it is bound in onCreate.
     */
    private TextView closeText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On Lollipop and later, the translucent flag is cleared and the system-bar background is
     * drawn by the window; setStatusBarColor needs that flag to take effect. On KitKat only the
     * translucent status flag is available.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
