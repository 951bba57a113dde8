/*
 * Shows one club group's check-in records for a chosen day as a paged list, with pull-to-refresh,
 * load-more and a full-screen avatar popup. Every query goes through loadData, which starts a
 * Data_StQdHisLst task for groupId, selectedDate and pageIndex with a page size of 30. The
 * handler's cases 1 (full load), 25 (refresh) and 26 (load-more) read that task's rows and refill
 * items, the list the adapter shows. The list's pull and load-more callbacks only post messages 30
 * and 20, and loadState keeps a second refresh from starting while one is pending.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

//yd_user_bjqd_his

public class St_HisQd_Lst extends Activity {
	/**
	 * Application-wide state; it supplies the current user's avatar path through
	 * getP_MyInfo().get(0) and the getstrQm value passed to every data task and adapter.
	 */
	public MyApplication AppData;
	private Context context;
	private SecretUtil secretUtil = new SecretUtil();  
	private boolean firstLoad = true; 
	// 0=空闲，1=下拉刷新加载中
    private int loadState = 0;
    private int pendingCount = 0;
	/**
	 * Set once a returned page has fewer than 30 rows; case 20 then refuses load-more instead of
	 * asking for the next page.
	 */
	private boolean noMoreData = false;
	/**
	 * Most recent query task; cases 1, 25 and 26 read its result, so each loadData call replaces
	 * the source they read.
	 */
	private Data_StQdHisLst dataTask;
	// 列表数据
    private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
    /**
     * Rows gathered across pages; load-more appends each new page here and then copies everything
     * into items.
     */
    private ArrayList<Item_StQd> loadedItems = new ArrayList<Item_StQd>();
    private Adp_StQdHis adapter;
    private String lastDate;  
    /**
     * The yyyy-MM-dd day sent with every query; it starts as today and is replaced by the date
     * picker.
     */
    private String selectedDate = "";
    
    private int groupId = 0;
    /**
     * Row index from the last message 45, used to pick whose avatar the popup shows.
     */
    private int selectedIndex = 0;
    
	// UI交互变量与组件
	private TextView titleView;//标题
	private TextView subtitleView;//副标题
	private ImageView backButton;//返回
	private ImageView addButton;//更多时间
	private ImageView loadingImage; // 加载动画
	private RefreshListView listView;
	private RelativeLayout loadLayout;//加载区域
	/**
	 * Earliest year offered to the date picker; onCreate replaces it with the current year.
	 */
	private int startYear = 2024;

	/**
	 * Page number sent to the task, starting at 1; full loads and refresh reset it to 1, and each
	 * load-more raises it by one.
	 */
	private int pageIndex;      // 当前页码
	/**
	 * Row count of the latest page; exactly 30 means another page may exist.
	 */
	private int loadedCount;    // 本次加载条数

	// 弹窗相关
	private PopupWindow popupWindow;
	private View popupView;
	private ImageView popupImage;
	private RelativeLayout popupLayout;

	/**
	 * Created on the activity's thread, so every case may touch views directly; message.what
	 * selects the case.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {

			case 1: {
				// 数据加载完成，重建适配器
				items.clear();
				loadedItems.clear();
				loadedItems = dataTask.getxInfo();
				loadedCount = dataTask.getxInfo().size();
				//是否更多数据
				if ((loadedCount==30)){
					noMoreData=false;
				}
				else {//否
					noMoreData=true;
				}

				items.addAll(loadedItems);

				// A new adapter is built on every full load (first load and each date change),
				// while pull-to-refresh and load-more reuse it and only call notifyDataSetChanged
				// (pull-to-refresh builds it when a failed first load left none).
				adapter = new Adp_StQdHis(items, AppData.getP_MyInfo().get(0).getStrUserTx(),St_HisQd_Lst.this, mHandler,AppData.getstrQm());
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				
				firstLoad = false;
			}
			break;
			
			// Load-more request; only when idle and not at the end does it advance pageIndex and
			// fetch with 26, otherwise it just hides the header and footer so the spinner stops.
			case 20: {
	        	if (loadState == 0) {
		            if (! noMoreData) {
		            	pendingCount = 1;
			    		pageIndex = pageIndex+1;
			    		loadData(26);
		            }
		            else
		            {
		            	Toast.makeText(St_HisQd_Lst.this,"没有数据可以加载!", Toast.LENGTH_LONG).show();
	                    listView.hideHeaderView();
	                    listView.hideFooterView(); 
	                    loadState = 0;
		            }
	        	}
	        	else
	        	{
	        		Toast.makeText(St_HisQd_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
	        		listView.hideHeaderView();
	        		listView.hideFooterView();
	        	}
			}
			break;

			case 25: {
				// 下拉刷新完成
				if (adapter == null) {
					adapter = new Adp_StQdHis(items, AppData.getP_MyInfo().get(0).getStrUserTx(),St_HisQd_Lst.this, mHandler,AppData.getstrQm());
					listView.setAdapter(adapter);
				}
				loadedCount = dataTask.getxInfo().size();
				loadedItems = dataTask.getxInfo();

				// items is the same list the adapter holds, so it is cleared and refilled rather
				// than replaced, and notifyDataSetChanged then redraws it.
				items.clear();
				items.addAll(loadedItems);
				adapter.notifyDataSetChanged();

				//是否更多数据
				if ((loadedCount==30)){
					noMoreData=false;
				}
				else {//否
					noMoreData=true;
				}
                listView.hideHeaderView();
                listView.hideFooterView(); 
                // Clears the busy flag set by case 30 so the next refresh or load-more is
                // accepted.
                loadState = 0;

			}
			break;

			case 26: {
				// 加载更多完成
				if (noMoreData) 
				{
					// 已经没有更多数据可加载
				    Toast.makeText(St_HisQd_Lst.this,"已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				} 
				else 
				{
				    // 仍有数据可加载，将数据追加到界面
					if (dataTask.getxInfo().size() > 0) {
	                    loadedCount = dataTask.getxInfo().size();

	                    // Appends the new page to all rows loaded so far; for example, a second
	                    // page of 30 rows grows 30 rows to 60.
	                    for (int i = 0; i < loadedCount; i++) {
	                        loadedItems.add(dataTask.getxInfo().get(i));
	                    }

	                    items.clear();
	                    items.addAll(loadedItems);
	                    adapter.notifyDataSetChanged();
	                }
				    
				    //是否更多数据
					if ((loadedCount==30)){
						noMoreData=false;
					}
					else {//否
						noMoreData=true;
					}

				}
                listView.hideHeaderView();
                listView.hideFooterView(); 
                loadState = 0;

			}
			break;

			case 30: {
				// 下拉刷新：重置数据并重新加载
	        	if (loadState == 0) {
	        		// Starts over from page 1 and marks loading, so a second pull is refused until
	        		// case 25 or 99 resets loadState.
	        		pageIndex = 1;
	        		loadState = 1;
	        		firstLoad = true;
	                loadData(25);
		    		pendingCount = 0;
	        	}
	        	else
	        	{
	        		Toast.makeText(St_HisQd_Lst.this,"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
	        	}

			}
			break;

			case 45: {
				// 从子 Item 发来点击图片/其它
				selectedIndex = message.arg1;
				
				// An empty avatar path on the row falls back to the current user's avatar, or to
				// the default drawable when that is empty too; otherwise the path is joined to the
				// fixed image host.
				if (items.get(selectedIndex).getstrTx().equals(""))
				{
					if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("")) {
						popupImage.setImageResource(R.drawable.t_myinfo_tx_mr);
					} else {
						//加载网络图片显示
						loadImage(AppData.getP_MyInfo().get(0).getStrUserTx(), popupImage);
					}
					
				}
				else
				{
					//加载网络图片显示
					loadImage("http://img.example:8803/"+items.get(selectedIndex).getstrTx(), popupImage);
				}
				
				// 弹出大图
				popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 0, 0);

			}
			break;
			
			// Messages 99 and 100 both stop the loading animation and hide the loading area;
			// 99 (a failed list load) also steps the page back and ends the pull/load-more.
			case 99: {  // 联网失败
                // Steps back so the next load-more requests the failed page again: if page 3
                // fails, pageIndex drops to 2 and the next load-more asks for 3. Page 1 is never
                // lowered.
                if (pageIndex > 1) {
                    pageIndex = pageIndex-1;
                }
                Toast.makeText(St_HisQd_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
                loadingImage.clearAnimation();
                loadLayout.setVisibility(View.GONE);
                listView.hideHeaderView();
                listView.hideFooterView();
                loadState = 0;
                }
                break;			
                
			// Unlike 99, this failure leaves pageIndex, loadState and the list's header and footer
			// untouched.
			case 100: {  // 联网失败
			    Toast.makeText(St_HisQd_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
			    loadingImage.clearAnimation();
			    loadLayout.setVisibility(View.GONE);
			}
			break;
			}

			super.handleMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires the views, popup and listeners, then starts the first full load with funId 1.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_user_bjqd_his);
		
		AppData = ((MyApplication) getApplication());
		context = St_HisQd_Lst.this;
		
		setStatusBarFullTransparent();
		// Group id from the launching intent's "gid" extra, 0 if absent.
		groupId = getIntent().getIntExtra("gid", 0);
		
		// On API 23 and up this replaces the flags set just above, dropping LAYOUT_STABLE and
		// asking for dark status-bar icons over the transparent bar.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
			{ 
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); 
			} 
		
		// 初始化 UI 组件
		backButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgFh);
		titleView= (TextView) findViewById(R.id.textView1);
		titleView.setText("俱乐部历史签到");


		subtitleView = (TextView) findViewById(R.id.Yd_User_BjQd_His_lblSm);
		// 设置默认日期为当前日期（yyyy-MM-dd）
	    // 输出示例：2025-01-12
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    // Today's date in yyyy-MM-dd is the first query date, and the text before its first dash
	    // becomes startYear.
	    String defaultDate = sdf.format(new Date());

	    defaultDate.replace("/", "-");
	    // 赋给全局或局部变量
	    selectedDate = defaultDate;
	    // 将年份部分解析到 startYear（["2025", "01", "12"] 取第 [0] 部分）
	    startYear = Integer.valueOf(defaultDate.split("-")[0]);
	    // 在副标题上显示
	    
		
		subtitleView.setText(selectedDate+" 俱乐部签到查阅");

	    
		addButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgAdd);

		loadingImage = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgLoad);
		loadLayout = (RelativeLayout) findViewById(R.id.Yd_User_BjQd_His_RelLoad);
		loadLayout.setVisibility(View.GONE);
		
		listView = (RefreshListView) findViewById(R.id.Yd_User_BjQd_His_Lv);

		pageIndex = 1;

		// 初始化弹窗
		popupView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);

		
		// A focusable full-screen popup takes touches and the back key while open; tapping its
		// layout closes it.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);

		popupImage = (ImageView) popupView.findViewById(R.id.Gg_img_photo_C);
		popupLayout = (RelativeLayout) popupView.findViewById(R.id.Gg_Rel_photo_C);

		popupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
        subtitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// RefreshListView 的下拉/上滑加载回调
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				// 下拉刷新
				Message m = new Message();
				// Both callbacks only post messages, so the handler alone decides whether a load
				// may start.
				m.what = 30;
				mHandler.sendMessage(m);
			}

			@Override
			public void onLoadingMore() {
				// 上滑加载：通知处理，由 case 20 判断是否还有更多数据
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
		});

		pageIndex = 1;

		// First full load; case 1 builds the adapter when the task's rows arrive.
		loadData(1);

	}

	// 设置沉浸式状态栏
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0 以上全透明
			Window window = getWindow();
			// 清除 FLAG_TRANSLUCENT_STATUS
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置系统布局可见且状态栏背景透明
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// setStatusBarColor takes effect only with this flag set and FLAG_TRANSLUCENT_STATUS
			// cleared, which is why the clear comes first.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4 全透明状态栏
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 低于 4.4 不做处理
	}
	
	// =================== 发起网络请求
	private void loadData(int funId) {
		// Asks for 30 rows of pageIndex; funId (1, 25 or 26) matches the handler case meant to
		// read the result.
		dataTask = new Data_StQdHisLst(groupId, selectedDate,
				pageIndex, 30, mHandler, funId,AppData.getstrQm());
		dataTask.start();
	}
		
	// ============= 加载网络图片
	private void loadImage(String url, ImageView imageView) {
		// 构建图片加载配置（确保加载完成后图片直接显示，不要动画）
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.t_gg_loading7)      // 加载过程中显示
	            .showImageOnFail(R.drawable.t_gg_wrong7)        // 加载失败
	            .cacheInMemory(true)
	            .cacheOnDisk(true)
	            .bitmapConfig(Bitmap.Config.RGB_565)
	            .build();
	    // RGB_565 drops alpha and stores two bytes per pixel instead of four; memory and disk
	    // caching let a reopened avatar skip the network.
	    ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private void showDatePicker() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    TimeSelectorDialog selectorDialog = new TimeSelectorDialog(St_HisQd_Lst.this);
	    selectorDialog.setTimeTitle("选择时间:");
	    selectorDialog.setIsShowtype(2);
	    selectorDialog.setCurrentDate(sdf.format(new Date()));
	    selectorDialog.setEmptyIsShow(false);
	    selectorDialog.setStartYear(startYear);
	    selectorDialog.setTextSize(14);
	    selectorDialog.setDateListener(new DateListener() {
	        @Override
	        public void onReturnDate(String dates, int year, int month, int day, int hour, int minute, int secont) {

                // Either callback treats a pick as a new query, with page 1 and funId 1, so case 1
                // builds a fresh adapter; loadState is not checked here.
                selectedDate = dates;
                // 更新副标题
                subtitleView.setText(selectedDate + " 俱乐部签到查阅");
	            pageIndex = 1;
	            loadData(1);
	        }

			@Override
			public void onReturnDate(String dates) {
                selectedDate = dates;
                // 更新副标题
                subtitleView.setText(selectedDate + " 俱乐部签到查阅");
	            pageIndex = 1;
	            // 发起加载当前 selectedDate 对应的数据
	            loadData(1);
			}
	    });
	    selectorDialog.show();
	}


	// =============== 生命周期 ===============
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



}
