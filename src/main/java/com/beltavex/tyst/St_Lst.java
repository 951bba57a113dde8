/*
 * Shows a paged list of clubs in two modes, all clubs and the user's own clubs, and lets the user
 * search by name, look up a club by its number, filter to recruiting clubs, and then view, call,
 * map or apply to a club. Button listeners and background requests all report back through one
 * Handler, whose message codes drive every change to the list. fetchList chooses the request
 * parameters and the reply code: 1 replaces the rows and 26 appends a page. The fields pageNumber,
 * pageLoading, loadState and noMoreData carry the paging state between those codes.
 * selectedPosition carries the chosen row from a row action to the dialogs and replies that come
 * after it.
 */
package com.beltavex.tyst;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Data_GetUserDealSl;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Fx_Add;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_NrView;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.Map_View;
import com.obderen.pub.SecretUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class St_Lst extends Activity {
    //俱乐部列表：按名称或编号搜索，查看、咨询和申请加入俱乐部
    public MyApplication AppData; //全局应用数据
    /**
     * Holds one entry, CALL_PHONE; checkCallPermission checks index 0 and asks for the whole array
     * with request code 101.
     */
    private String[] permissionList = new String[]{
            Manifest.permission.CALL_PHONE
    };
    /**
     * Built in onCreate on the main thread and handed to every request and to the adapter, so
     * every change to the list and the views runs on the UI thread as a numbered message.
     */
    public Handler mHandler;
    private Context context; //内部的上下文
    private PopupWindow moreMenuPopup;
    private TextView searchByNumberLabel; //通过编号查询
    private View moreMenuLayout; //更多操作菜单
    private ImageView filterImage; //查询选项
    private TextView searchLabel; //查询输入框
    private PopupWindow msgPopup; //这里是群的信息提示框 可以直接点击加入  或者是提示框
    private  TextView allButton; //显示全部的查询按钮
    private  TextView myButton; //显示我参与的查询按钮
    private Adp_St adapter;  //加载的列表适配器
    private RefreshListView listView; //列表框
    private GridView moreMenuGrid; //更多操作菜单的表格
    private ImageView iconImage; //返回图标
    private AlertDialog dialog; //当前对话框
    private TextView popupTitle; //标题显示
    private TextView popupLeader; //负责老师
    private TextView popupContact; //联系人
    private TextView popupInfo; //信息
    private TextView popupOkButton; //确定
    private TextView popupCancelButton; //取消
    private TextView recruitingLabel; //招募的数量
    private View msgView; //消息框的图层
    private  ImageView popupImage; //消息框内部的图像
    private RelativeLayout filterLayout;
    private TextView moreMenuCancel;
    private  EditText searchInput; //输入的内容
    private   Data_StSearch searchRequest;  //查询的请求
    private Data_GetTdName_St tdNameTask; //俱乐部列表请求
    private ImageView noDataImage; //没有数据时的显示
    private Data_GetStTj stTjTask; //俱乐部数量统计
    private int initialPage = 1;
    private int defaultOrder = 1;
    private ImageView searchClearImage; //清空查询条件
    /**
     * One-based page number sent with every list request; any new query resets it to 1, case 20
     * raises it before a next-page request, and case 99 lowers it again when that request fails.
     */
    private int pageNumber = 1; //查询分页数
    private boolean initialized = true;
    private int unusedIndex = 0;
    private int unusedCounter = 0;
    /**
     * Index into displayItems, taken from msg.arg1 by cases 13, 16, 40, 41, 42 and 43; later
     * replies (6, 61, 501), the call dialog and the more-menu all act on the row this points at.
     */
    private int selectedPosition = 0; //选中的位

    /**
     * Guards cases 20 and 30 so that only one page request runs at a time; every success or
     * failure case for the list sets it back to 0.
     */
    private int loadState; // 0 空闲 1 正在加载
    /**
     * The adapter holds this list instance, so cases 25 and 26 refill it with clear and addAll
     * instead of assigning a new list; otherwise notifyDataSetChanged would redraw the old rows.
     */
    private ArrayList<Item_StName> displayItems = new ArrayList<Item_StName>(); //加载的列表  一页有30条 可以不停滚动刷新加载
    /**
     * Case 1 and case 25 replace it with the request's result list, and case 26 adds to it;
     * displayItems is then rebuilt from it.
     */
    private ArrayList<Item_StName> allItems = new ArrayList<Item_StName>(); //所有的列表  用来缓存
    /**
     * 0 means all clubs and 1 means clubs the user belongs to; it is passed to fetchList and to
     * the adapter, and onCreate starts in mode 1.
     */
    private int listMode = 0;
    /**
     * Filled from tzTokTask in cases 501 and 502 just before a notification is sent.
     */
    private  String fwhToken = ""; //公众号Token
    private Data_GetTzTok tzTokTask; //获取Token
    private int unusedFlag = 0;
    private int unusedValue = 0;
    private int unusedOffset = 0;
    /**
     * Toggled between 0 and 1 by filterImage and sent only with mode 0 requests; mode 1 requests
     * always send 0.
     */
    private int filterFlag = 0; //默认就是显示全部
    /**
     * Holds the row count of the most recent batch, not a running total; each case compares it
     * with the page size of 30 to set noMoreData.
     */
    private int totalCount;    //总记录条数
    /**
     * Holds entries of the form "name,lat,lng", for example "Club,30.5,114.3", and is passed to
     * Map_View as "dwinfo".
     */
    ArrayList<String> mapPoints = new ArrayList<String>();
    /**
     * True when the last batch had fewer than 30 rows: a batch of 30 leaves it false, and a batch
     * of 12 sets it true.
     */
    private boolean noMoreData; //没有数据可以被加载
    /**
     * Case 20 sets it to 1 just before calling fetchList; fetchList reads it to choose append code
     * 26 and then clears it.
     */
    private int pageLoading; //加载下一页标记
    private String unusedName;
    private String pendingText;
    /**
     * Started on pull-down refresh with reply code 19.
     */
    private Data_GetUserDealSl userDealTask; //获取用户交易数量
    /**
     * Encrypts the comma-joined join payload before it is handed to Data_GgInsert.
     */
    private SecretUtil secretUtil = new SecretUtil();

    /**
     * Below API 23 there are no runtime permissions, so the method returns true at once. Otherwise
     * it returns true only if the permission is already granted. If it is not granted, the method
     * fires the system request and returns false, so the caller stops and the user must repeat the
     * action after granting.
     */
    private boolean checkCallPermission() {
        boolean permAllowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String callPerm = permissionList[0];
            int result = checkSelfPermission(callPerm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionList, 101);
            } else permAllowed = true;
        } else permAllowed = true;
        return permAllowed;
    }


    //加载数据的方法 定义了加载不同的数据方法
    private void fetchList(int mode) {
        // Example: after a pull-up, case 20 has set pageLoading to 1 and pageNumber to 2, so this
        // request asks for page 2 with code 26 and is appended. A filter toggle leaves pageLoading
        // at 0, so it asks for page 1 with code 1 and replaces the rows.
        int code = pageLoading == 1 ? 26 : 1; //下一页追加到列表
        // Cleared here so that the next fetch from any other path replaces the list instead of
        // appending to it.
        pageLoading = 0;
        switch (mode) {
            case 0:  //所有俱乐部
                // An empty search label sends an empty keyword; the two branches differ only in
                // the keyword argument.
                if (searchLabel.getText().toString().equals("")) {
                    // Mode 0 sends the recruiting filter flag along with the keyword and page.
                    tdNameTask = new Data_GetTdName_St(St_Lst.this, AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), 0, filterFlag, "", pageNumber, mHandler, code ,AppData.getstrQm());
                    tdNameTask.start();
                } else {
                    tdNameTask = new Data_GetTdName_St(St_Lst.this, AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), 0, filterFlag, searchLabel.getText().toString(), pageNumber, mHandler, code,AppData.getstrQm());
                    tdNameTask.start();
                }
                break;
            // Mode 1 always sends 0 for the filter, so the recruiting filter never narrows the
            // user's own clubs.
            case 1: //我加入的俱乐部
                if (searchLabel.getText().toString().equals("")) {
                    tdNameTask = new Data_GetTdName_St(St_Lst.this, AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), 1, 0, "", pageNumber, mHandler, code,AppData.getstrQm());
                    tdNameTask.start();

                } else {
                    tdNameTask = new Data_GetTdName_St(St_Lst.this, AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), 1, 0, searchLabel.getText().toString(), pageNumber, mHandler, code,AppData.getstrQm());
                    tdNameTask.start();
                }
                break;
        }
    }

    //设置图像
    private void loadImage(String imageUrl, ImageView imageView) {
        // Shows a placeholder while loading and an error image on failure or an empty uri, and
        // caches in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4. In the code
        // shown it is called only for the logo in the number-search popup.
        DisplayImageOptions opts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.t_gg_loading7)       //设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.t_gg_wrong7)                 //设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true)                                   //设置下载的图片是否缓存在内存中
                .cacheOnDisk((true))                                   //下载完成后缓存在SD卡
                .bitmapConfig(Bitmap.Config.RGB_565)                   //设置图片解码配置
                .build();
        //这里是显示图片的内容
        ImageLoader.getInstance().displayImage(imageUrl, imageView, opts);

    }

    //恢复两个标签的默认样式
    private void resetTabStyle() {
        // Sets both tabs to grey 14sp; each caller then makes its chosen tab white 18sp.
        allButton.setTextColor(Color.rgb(200,200,200));
        allButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        myButton.setTextColor(Color.rgb(200,200,200));
        myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    //当从下级页面返回后，必须要刷新主页的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result codes 100 and 12 reload page 1 of the current mode; a return with any other
        // code, such as 0, leaves the list as it was.
        if (resultCode == 100 || resultCode == 12) {
            this.pageNumber = 1;
            fetchList(listMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_td_lst_st); //设置页面布局
        AppData = (MyApplication)getApplication();
        // Runs before the handler and views are set up, because it only changes window flags.
        setStatusBarFullTransparent(); //沉浸式
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // A fresh Intent per message; some cases replace it with their own.
                Intent intent = new Intent();
                switch (msg.what) {
                    case 1:
                        // Code 1 is a full replace: the rows, the adapter and the empty-state
                        // image are all rebuilt from the request's result.
                        displayItems.clear();
                        allItems.clear();
                        //不要直接把获取的info塞给displayItems
                        allItems = tdNameTask.getTdInfo();
                        displayItems.addAll(allItems);
                        totalCount = displayItems.size();
                        // 30 is the page size; a full page means another page may exist.
                        if ( totalCount == 30) {
                            noMoreData = false;
                        } else {
                            noMoreData = true;
                        }
                        // A new adapter on each full reload gets the mode, the user id and the
                        // handler; row actions come back as codes 13, 16, 40, 41, 42 and 43, with
                        // arg1 read as the row index.
                        adapter = new Adp_St(St_Lst.this, displayItems, listMode, (int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler);
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                        initialized = false;
                        if (totalCount == 0){
                            noDataImage.setVisibility(View.VISIBLE);
                        } else{
                            noDataImage.setVisibility(View.GONE);
                        }
                        // Hiding both the header and the footer ends whichever pull indicator
                        // started this load.
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        // Setting this back to 0 lets the next pull-up or pull-down start a
                        // request.
                        loadState = 0;

                        break;
                    // Reply to a join request sent from a row. The row's IisMy becomes 0, which
                    // case 40 treats as already applied. The tab counts are then refreshed through
                    // code 19. If the club has a non-empty GzhId, a token is requested that leads
                    // to the notice in case 501.
                    case 6: //申请加入俱乐部成功
                        displayItems.get(selectedPosition).setIisMy(0);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(St_Lst.this, "您已申请加入俱乐部，请在位动酷跑个人信息中，检查个人联系电话是否正确，方便俱乐部联系!", Toast.LENGTH_LONG).show();
                        stTjTask = new Data_GetStTj(AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 19 ,AppData.getstrQm() );
                        stTjTask.start();
                        if (! displayItems.get(selectedPosition).getstrGzHId().equals("")){
                            tzTokTask = new Data_GetTzTok(mHandler, 501 ,AppData.getstrQm());
                            tzTokTask.start();
                        }
                        break;
                    // Opens St_Xx_Lst for the club; ulx is 1 only when IisMy is 1, and any other
                    // value, including pending, sends 0.
                    case 13: //查看详情
                        selectedPosition = msg.arg1;
                        intent.putExtra("fxlx", "全部");
                        intent.putExtra("gid",displayItems.get(selectedPosition).getId());
                        if (displayItems.get(selectedPosition).getIisMy() == 1){
                            intent.putExtra("ulx",1);
                        } else {
                            intent.putExtra("ulx",0);
                        }
                        intent.setClass(St_Lst.this,St_Xx_Lst.class);
                        startActivityForResult(intent, 0);
                        break;
                    // An empty StTwJj shows the plain-text intro StJj in Gg_NrView; otherwise the
                    // server path in StTwJj is opened in Gg_WebView.
                    case 16: //俱乐部简介
                        selectedPosition = msg.arg1;
                        intent = new Intent();
                        if (displayItems.get(selectedPosition).getstrStTwJj().equals("")) {
                            intent.putExtra("nr", displayItems.get(selectedPosition).getstrStJj());
                            intent.setClass(St_Lst.this, Gg_NrView.class);
                        } else {
                            intent.putExtra("url", "http://club-server.example:8803/" + displayItems.get(selectedPosition).getstrStTwJj());
                            intent.putExtra("title", "俱乐部简介");
                            intent.setClass(St_Lst.this, Gg_WebView.class);
                        }
                        startActivityForResult(intent, 0);
                        break;
                    // Rewrites the three tab and filter labels with the counts held by stTjTask.
                    case 19: //查看统计信息
                        allButton.setText("所有俱乐部("+String.valueOf(stTjTask.getIstsl())+")");
                        myButton.setText("已加入俱乐部("+String.valueOf(stTjTask.getIstSl_My())+")");
                        recruitingLabel.setText("仅显示当前招募的俱乐部("+String.valueOf(stTjTask.getIstSl_Kjr())+")");
                        break;
                    // Pull-up request: when idle and more data may exist, this flags an append,
                    // raises pageNumber and marks loading before fetching. When busy or at the
                    // end, it only closes the indicators.
                    case 20: //加载下一页
                        if (loadState == 0) {
                            if (!noMoreData) {
                                pageLoading = 1;
                                pageNumber = pageNumber + 1;
                                loadState = 1;
                                fetchList(listMode);
                            } else {
                                Toast.makeText(St_Lst.this,"没有数据可以加载!", Toast.LENGTH_LONG).show();
                                listView.hideHeaderView();
                                listView.hideFooterView();
                                loadState = 0;
                            }
                        } else {
                            Toast.makeText(St_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                            listView.hideHeaderView();
                            listView.hideFooterView();
                        }
                        break;
                    // Replaces the rows inside the current adapter. An empty batch keeps the old
                    // rows, shows the no-data image and leaves totalCount unchanged, so noMoreData
                    // is decided by the previous batch: if that batch was 30, noMoreData stays
                    // false.
                    case 25: //用加载结果替换列表
                        if (tdNameTask.getTdInfo().size() > 0) {
                            totalCount = tdNameTask.getTdInfo().size();
                            allItems = tdNameTask.getTdInfo();
                            displayItems.clear();
                            displayItems.addAll(allItems);
                            adapter.notifyDataSetChanged();
                            noDataImage.setVisibility(View.GONE);
                        } else {
                            noDataImage.setVisibility(View.VISIBLE);
                        }
                        if (totalCount == 30) {
                            noMoreData = false;
                        } else {
                            noMoreData = true;
                        }
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        loadState = 0;
                        break;
                    // Appends a page. If noMoreData is already true, the batch is dropped with a
                    // toast. Example: page 2 returns 30 rows, so noMoreData stays false; page 3
                    // then returns 7, so the list grows by 7 and noMoreData becomes true.
                    case 26: //把加载结果追加到列表
                        if (noMoreData) {
                            Toast.makeText(St_Lst.this,"已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                        } else {
                            if ( tdNameTask.getTdInfo().size() > 0) {
                                totalCount = tdNameTask.getTdInfo().size();
                                for (int i = 0; i < totalCount; i++) {
                                    allItems.add(tdNameTask.getTdInfo().get(i));
                                }
                                displayItems.clear();
                                displayItems.addAll(allItems);
                                adapter.notifyDataSetChanged();
                            }
                            if ( totalCount == 30) {
                                noMoreData = false;
                            } else {
                                noMoreData = true;
                            }
                        }
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        loadState = 0;
                        break;
                    // Pull-down refresh: runs only when idle, sets pageNumber back to 1 and marks
                    // loading before fetching, so the reply uses replace code 1.
                    case 30: //重新加载列表
                        if (loadState == 0 ) {
                            pageNumber = 1;
                            loadState = 1;
                            initialized = true;
                            fetchList(listMode);
                            pageLoading = 0;
                        } else {
                            Toast.makeText(St_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // IisMy is 0 for a pending application, 1 for a member and -1 for not joined.
                    // Izmxb 0 limits a club to men and 1 limits it to women, and the user's sex is
                    // checked against it. The checks run in this order, so a pending application
                    // is reported before any sex limit.
                    case 40: //申请加入俱乐部
                        selectedPosition = msg.arg1;
                        if (displayItems.get(selectedPosition).getIisMy() == 0 ){
                            Toast.makeText(St_Lst.this,"您已申请加入俱乐部，无需重复加入!", Toast.LENGTH_LONG).show();
                        }else if (displayItems.get(selectedPosition).getIzmxb() == 0 &&  AppData.getP_MyInfo().get(0).getStrUserSex().equals("女") ){
                            Toast.makeText(St_Lst.this,"此俱乐部只限制男生加入!", Toast.LENGTH_LONG).show();
                        }else if (displayItems.get(selectedPosition).getIzmxb() == 1 &&  AppData.getP_MyInfo().get(0).getStrUserSex().equals("男") ){
                            Toast.makeText(St_Lst.this,"此俱乐部只限制女生加入!", Toast.LENGTH_LONG).show();
                        } else {
                            if (displayItems.get(selectedPosition).getIisMy() == -1) {
                                 new AlertDialog.Builder(St_Lst.this).setTitle("加入俱乐部").setMessage("您确定要申请加入此俱乐部嘛？申请加入后，将由俱乐部负责老师与您进行联系！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The payload is "clubId,userId,0,getdate()"
                                                // encrypted by secretUtil; a success reply arrives
                                                // as 6 and a failure as 99.
                                                new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId() , "6ef39de82ef81f451996d3afab39c10f63d1a4841f871d9226c7ebfef6cca535",
                                                        secretUtil.encrypt( String.valueOf(displayItems.get(selectedPosition).getId()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",0,getdate()"),"822a5238d6e2dc01f2a12c428edf60b61febd4dc715e595c32d82aa26b15802048279f7f59002979337350e5485e084e", mHandler, 6, 99 ,0 ,AppData.getstrQm() ).start();
                                                    dialog.dismiss();
                                                }
                                            }).setNegativeButton("取消", null).create().show();
                            }
                            // Members skip the join dialog and open the member list St_CyLst_A
                            // with the club item serialized.
                            if  (displayItems.get(selectedPosition).getIisMy() == 1) {
                                intent = new Intent();
                                intent.putExtra("item", (Serializable) displayItems.get(selectedPosition));
                                intent.setClass(St_Lst.this,St_CyLst_A.class);
                                startActivityForResult(intent, 1);
                            }
                        }
                        break;
                    // A point is added only when the latitude is above 0.0; otherwise no map opens
                    // and the user is told the club has no coordinates.
                    case 41: //在地图上显示俱乐部位置
                        selectedPosition = msg.arg1;
                        mapPoints = new ArrayList<String>();
                        if (displayItems.get(msg.arg1).getDstLat() > 0.0) {
                            mapPoints.add(displayItems.get(msg.arg1).getstrStMc() + "," + String.valueOf(displayItems.get(msg.arg1).getDstLat()) + "," + String.valueOf(displayItems.get(msg.arg1).getDstLng()));
                        }
                        if (mapPoints.size() > 0) {
                            intent.putStringArrayListExtra("dwinfo", mapPoints);
                            intent.putExtra("lx", 1);
                            intent.setClass(context, Map_View.class);
                            startActivityForResult(intent, 0);
                        } else {
                            Toast.makeText(St_Lst.this, "此俱乐部未设置坐标!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Only members (IisMy 1) open the member list; other rows do nothing.
                    case 42: //查看队员
                        selectedPosition = msg.arg1;
                        if (displayItems.get(selectedPosition).getIisMy() == 1) {
                            intent = new Intent();
                            intent.putExtra("item", (Serializable) displayItems.get(selectedPosition));
                            intent.setClass(St_Lst.this,St_CyLst_A.class);
                            startActivityForResult(intent, 1);
                        }
                        break;
                    // An empty phone number stops with a toast. When the permission is granted, a
                    // dialog that cannot be cancelled by touching outside asks for confirmation
                    // before dialing.
                    case 43: //拨打电话

                        selectedPosition = msg.arg1;
                        if (displayItems.get(selectedPosition).getstrStLxDh().equals("")){
                            Toast.makeText(St_Lst.this, "此俱乐部未填写咨询电话!", Toast.LENGTH_LONG).show();
                        } else {
                            if (!checkCallPermission());
                            else {
                                dialog = new AlertDialog.Builder(St_Lst.this)
                                        .setTitle("咨询俱乐部")
                                        .setMessage("您确定要给此俱乐部致电进行咨询吗?")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    // ACTION_CALL dials at once, and it throws
                                                    // SecurityException if the permission was withdrawn;
                                                    // the catch turns that into a toast.
                                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                                    intent.setData(Uri.parse("tel:" + displayItems.get(selectedPosition).getstrStLxDh()));
                                                    startActivityForResult(intent, 1);
                                                } catch (Exception e) {
                                                    Toast.makeText(St_Lst.this, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }).setNegativeButton("取消",null).create();
                                dialog.show();
                            }
                        }
                        break;
                    // Marks the selected row as not joined (-1), so its join action shows the
                    // confirm dialog again.
                    case 61:
                        displayItems.get(selectedPosition).setIisMy(-1);
                        adapter.notifyDataSetChanged();
                        break;
                    // Reply to a join sent from the number-search popup. It refreshes the counts
                    // and, if WxSerId is set, requests a token that leads to case 502. It then
                    // reloads the current list and closes the popup.
                    case 62:
                        Toast.makeText(St_Lst.this, "您已申请加入俱乐部，请在位动酷跑个人信息中，检查个人联系电话是否正确，方便俱乐部联系!", Toast.LENGTH_LONG).show();
                        stTjTask = new Data_GetStTj(AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 19 ,AppData.getstrQm() );
                        stTjTask.start();
                        if (! searchRequest.getstrWxSerId().equals("")){
                            tzTokTask = new Data_GetTzTok(mHandler, 502 ,AppData.getstrQm());
                            tzTokTask.start();
                        }
                        fetchList(listMode);
                        msgPopup.dismiss();
                        break;
                    // Reply to a number search: an Iid above 0 means a club was found. The popup
                    // is filled with its logo, or a default image when the logo is empty, and with
                    // the leader, the contact and the phone.
                    case 63:
                         if (searchRequest.getIid() > 0) {
                            if (searchRequest.getstrLogo().equals("")) {
                                popupImage.setImageResource(R.drawable.t_userbm_1);
                            } else {
                                loadImage("http://club-server.example:8803/" + searchRequest.getstrLogo(), popupImage);
                            }
                            popupTitle.setText(searchRequest.getsstrGname());
                            popupLeader.setText("负责老师：" + searchRequest.getstrFzLs());
                            String dds;
                            if (!searchRequest.getstrLxDh().equals("")) {
                                dds = searchRequest.getstrLxDh();
                            } else {
                                dds = "未填写";
                            }
                            popupContact.setText("联系人：" + searchRequest.getstrLxR() + "  电话：" + dds);
                            // The popup is full-screen, so it is anchored at 0,0 from the
                            // top-left.
                            msgPopup.showAtLocation(msgView, Gravity.TOP | Gravity.LEFT, 0, 0);

                        } else {
                            Toast.makeText(St_Lst.this, "没有搜索到此俱乐部!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Failure reply. When a next-page load was running, the page number is moved
                    // back, so a failed request for page 3 leaves pageNumber at 2 and the next
                    // pull-up asks for page 3 again. Join requests also use 99; they usually
                    // arrive with loadState 0, so the page is left alone.
                    case 99:
                        if (loadState == 1 && pageNumber > 1) {
                            pageNumber = pageNumber - 1;
                        }
                        Toast.makeText(St_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        listView.hideHeaderView();
                        listView.hideFooterView();
                        loadState = 0;
                        break;
                    case 100:
                        Toast.makeText(St_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                        break;
                    // Sends the club a template notice about the new applicant, using the token
                    // just fetched and the selected row's GzhId and name.
                    case 501:
                        //推送消息  给对方发送通知
                        fwhToken = tzTokTask.getstrFwhTok();
                        new Data_GzhTz_Xrw(fwhToken, displayItems.get(selectedPosition).getstrGzHId(), "加入您的俱乐部通知", "有人申请加入俱乐部：" + displayItems.get(selectedPosition).getstrStMc(), "请进行审核", "无", "请尽快处理", "来自俱乐部成员招募", "").start();
                        break;
                    // Same notice as case 501, but addressed to the club found by number, using
                    // searchRequest's WxSerId and name.
                    case 502:
                        //通知按编号搜索到的俱乐部
                        fwhToken = tzTokTask.getstrFwhTok();
                        new Data_GzhTz_Xrw(fwhToken, searchRequest.getstrWxSerId(), "加入您的俱乐部通知", "有人申请加入俱乐部：" + searchRequest.getsstrGname(), "请进行审核", "无", "请尽快处理", "来自俱乐部成员招募", "").start();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        context = this;
        // setSystemUiVisibility replaces the whole flag set, so on API 23 and up the flags set in
        // setStatusBarFullTransparent give way to fullscreen layout with dark status-bar icons.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        iconImage = (ImageView) findViewById(R.id.Cl_td_St_ImgIco);
        noDataImage = (ImageView) findViewById(R.id.Cl_td_St_ImgNoData);
        // Stays hidden until a load reports zero rows.
        noDataImage.setVisibility(View.GONE);
        listView = (RefreshListView) findViewById(R.id.Cl_td_St_Lv);
        searchLabel = (TextView) findViewById(R.id.Cl_td_St_lblSearch);
        allButton =  (TextView) findViewById(R.id.Cl_Td_St_btnAll);
        myButton =  (TextView) findViewById(R.id.Cl_Td_St_btnMy);
        filterLayout = (RelativeLayout) findViewById(R.id.relativeLayout11);
        recruitingLabel =  (TextView)findViewById(R.id.textView36);
        filterImage = (ImageView) findViewById(R.id.imageView17); //过滤是否有待招募
        searchByNumberLabel = (TextView) findViewById(R.id.textView39);
        // Hidden at start because onCreate opens in mode 1; only the all-clubs tab shows it, since
        // only mode 0 sends filterFlag.
        filterLayout.setVisibility(View.GONE);
        searchLabel.setText("");
        searchClearImage =  (ImageView) findViewById(R.id.Cl_td_St_ImgSearchDel);
        // Flips filterFlag and its icon, then reloads page 1 of the current mode with replace code
        // 1.
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterFlag == 0) {
                    filterFlag = 1;
                    filterImage.setImageResource(R.drawable.t_gg_sel1);
                } else {
                    filterFlag = 0;
                    filterImage.setImageResource(R.drawable.t_gg_sel0);
                }
                pageNumber = 1;
                fetchList(listMode);
            }
        });
        // Opens a dialog for a club number; a non-empty number starts Data_StSearch, whose reply
        // arrives as code 63.
        searchByNumberLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            View textEntry1 = View.inflate(context,
                                    R.layout.gg_searchnr, null);
                            searchInput = (EditText) textEntry1
                                    .findViewById(R.id.Gg_SearChNr_txtNr);
                            searchInput.setText("");
                            searchInput.setHint(" 请输入您要添加的俱乐部的编号...");
                            dialog  = new AlertDialog.Builder(context)
                                    .setTitle("俱乐部编号搜索").setView(textEntry1)
                                    .setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (searchInput.getText().toString().equals("")){
                                                        Toast.makeText(context, "请输入要加入的俱乐部的编号!", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        searchRequest = new Data_StSearch(AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(),searchInput.getText().toString(), mHandler, 63 ,AppData.getstrQm() );
                                                        searchRequest.start();
                                                        dialog.dismiss();
                                                    }

                                                }
                                            }).setNegativeButton("取消",null).create();
                            dialog.show();
                    }
                });
        // Clears the keyword and reloads page 1, since fetchList reads the keyword from
        // searchLabel.
        searchClearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLabel.setText("");
                pageNumber = 1;
                fetchList(listMode);
            }
        });
        // The entered name is stored in searchLabel, which fetchList reads as the keyword, and
        // page 1 is then reloaded.
        searchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View textEntry1 = View.inflate(St_Lst.this,
                        R.layout.gg_searchnr, null);
                searchInput = (EditText) textEntry1
                        .findViewById(R.id.Gg_SearChNr_txtNr);
                searchInput.setText("");
                searchInput.setHint(" 请输入您要搜索的俱乐部名称...");
                new AlertDialog.Builder(St_Lst.this)
                        .setTitle("俱乐部名称").setView(textEntry1)
                        .setPositiveButton("确定",
                                new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        searchLabel.setText(searchInput.getText().toString());
                                        pageNumber = 1;
                                        fetchList(listMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消",null).create().show();
            }
        });
        // Switches to mode 0 and shows the recruiting filter before reloading page 1.
        allButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                resetTabStyle();
                allButton.setTextColor(Color.rgb(255, 255, 255));
                allButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                filterLayout.setVisibility(View.VISIBLE); //是否招募
                listMode = 0;
                pageNumber = 1;
                fetchList(listMode);
            }
        });
        // Switches to mode 1 and hides the filter, which mode 1 ignores.
        myButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                resetTabStyle();
                myButton.setTextColor(Color.rgb(255, 255, 255));
                myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                filterLayout.setVisibility(View.GONE);
                listMode = 1;
                pageNumber = 1;
                fetchList(listMode);
            }
        });
        // Closes the list with result code 0.
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                St_Lst.this.setResult(0);
                St_Lst.this.finish();
            }
        });
        // Pull-down posts code 30 instead of fetching at once, so the loadState guard in the
        // handler applies, and it also starts a count request with reply code 19. Pull-up posts
        // code 20.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onDownPullRefresh() { //当下拉的时候
                Message message = new Message();
                message.what = 30; //这里加载全部的数据
                pageNumber = 1;
                mHandler.sendMessage(message);
                userDealTask = new Data_GetUserDealSl(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), mHandler, 19 ,AppData.getstrQm());
                userDealTask.start();
            }
            @Override
            public void onLoadingMore() { //当上拉的时候
                //请求服务
                Message message = new Message();
                message.what = 20;
                mHandler.sendMessage(message);
            }
        });
        // A focusable popup with a non-null background, so touches outside close it.
        moreMenuLayout = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
        moreMenuPopup = new PopupWindow(moreMenuLayout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        moreMenuPopup.setFocusable(true);
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        moreMenuGrid = (GridView) moreMenuLayout.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
        moreMenuCancel =  (TextView)moreMenuLayout.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
        moreMenuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
            }
        });
        // Menu entries are told apart by their title text, so these strings must match the menu
        // layout exactly; every action works on the row in selectedPosition.
        moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moreMenuPopup.dismiss();
                TextView textView = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
                Intent intent = new Intent();
                if (textView.getText().toString().equals("致电联系人")) {
                    // Returns when the permission request is still pending; the user must choose
                    // the entry again after granting.
                    if (!checkCallPermission()) return;
                    else {
                        try {
                            intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + displayItems.get(selectedPosition).getstrStLxDh()));
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            Toast.makeText(St_Lst.this, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                if (textView.getText().toString().equals("致电老师")) {
                    if (!checkCallPermission()) return;
                    else {
                        try {
                            intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + displayItems.get(selectedPosition).getstrStFzLsLxDh()));
                            startActivityForResult(intent, 1);
                        } catch (Exception e) {
                            Toast.makeText(St_Lst.this, "请在安卓系统设置里面，开启位动酷跑的电话拨打权限!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Opens Yd_Fx_Add addressed to the club leader's id and name, with source type 4.
                if (textView.getText().toString().equals("飞信团长")) {
                    intent.putExtra("jsrid", displayItems.get(selectedPosition).getIFzlsId());
                    intent.putExtra("jsrname", displayItems.get(selectedPosition).getstrStFzLs());
                    intent.putExtra("jsrsex", "");
                    intent.putExtra("jsrtx", "");
                    intent.putExtra("jsrly", "来自俱乐部");
                    intent.putExtra("fxly", 4);
                    intent.setClass(St_Lst.this, Yd_Fx_Add.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // A full-screen, focusable popup that shows the club found by number and offers to join
        // it.
        msgView = LayoutInflater.from(context).inflate(R.layout.gg_pop_msgbox_stadd, null);
        msgPopup = new PopupWindow(msgView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        msgPopup.setFocusable(true);
        popupImage = (ImageView) msgView.findViewById(R.id.Gg_Pop_MsgBox_St_ImgPic);
        popupTitle = (TextView) msgView.findViewById(R.id.Gg_Pop_MsgBox_St_lblTitle);
        popupLeader = (TextView) msgView.findViewById(R.id.gg_Pop_MsgBox_St_lblFzLs);
        popupContact = (TextView) msgView.findViewById(R.id.gg_Pop_MsgBox_St_lblLxr);
        popupInfo = (TextView) msgView.findViewById(R.id.gg_Pop_MsgBox_St_lblInfo);
        // The info line is never shown in this popup.
        popupInfo.setVisibility(View.GONE);
        popupOkButton =  (TextView)msgView.findViewById(R.id.Gg_Pop_MsgBox_St_lblOk);
        popupCancelButton = (TextView) msgView.findViewById(R.id.gg_Pop_MsgBox_St_lblQx);
        // Iisbm 0 means the club takes no applications, and an Iisjoin of 0 or more means the user
        // has already joined or applied. Only an Iisjoin below 0 sends a join request, with
        // success code 62 and failure code 99.
        popupOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchRequest.getIisbm() == 0){
                    Toast.makeText(St_Lst.this, "此俱乐部未设置报名权限!", Toast.LENGTH_LONG).show();
                } else {
                    if (searchRequest.getIisjoin() >= 0){
                        Toast.makeText(St_Lst.this, "您已加入此俱乐部!", Toast.LENGTH_LONG).show();
                    } else {
                        new Data_GgInsert((int)AppData.getP_MyInfo().get(0).getIUserId() , "6ef39de82ef81f451996d3afab39c10f63d1a4841f871d9226c7ebfef6cca535",
                                secretUtil.encrypt(String.valueOf(searchRequest.getIid()) + "," + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",0,getdate()"),"822a5238d6e2dc01f2a12c428edf60b61febd4dc715e595c32d82aa26b15802048279f7f59002979337350e5485e084e", mHandler, 62, 99 ,0 ,AppData.getstrQm() ).start();
                    }
                }
            }
        });
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgPopup.dismiss();
            }
        });
        // The first screen is mode 1 with the "my" tab highlighted; the counts and page 1 are
        // requested after the handler and views exist, so their replies can be handled.
        listMode = 1;
        resetTabStyle();
        myButton.setTextColor(Color.rgb(255, 255, 255));
        myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        stTjTask = new Data_GetStTj(AppData.getP_MyInfo().get(0).getIGxId(), (int)AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 19 ,AppData.getstrQm());
        stTjTask.start();
        pageNumber = 1;
        fetchList(listMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    //设置全透明沉浸式状态
    protected void setStatusBarFullTransparent() {
        // On API 21 and up, the window draws its own status bar background, set to transparent,
        // with the layout behind it. On API 19 and 20, only the translucent flag is used, and
        // older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
