/*
 * Displays a paged list of 30-row pages for the current user, fetched by Data_QdLst tasks,
 * reloaded by pulling down and extended by pulling up. onCreate wires the views and the refresh
 * listener, then calls loadData(1). The listener's callbacks post messages 30 and 20 to mHandler,
 * which starts loadData(25) or loadData(26). The handler's result cases 1, 25 and 26 match those
 * import types and update adapterItems, noData and loadState. The fields page, loadState, noData
 * and newItems carry the paging state between these messages.
 */
package com.beltavex.user.qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.userqd.Item_QdGv;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class User_Qd_Lst extends Activity {
	
	private ImageView backButton;
	private TextView titleView;
	/*
	 * 记录当前页面的工作状态
	 * 
	 * 0=工作状态
	 * 1=任务加载当中
	 */
	private int loadState;
	
	/*
	 * 记录当前页所在的分页
	 */
	private int page;
	
	/**
	 * Read by loadData for the user id (the first entry of getP_MyInfo) and for the getstrQm value
	 * passed to every task.
	 */
	public MyApplication AppData;
	
	private AlertDialog dialog;
	
	/**
	 * Replaced on each loadData call, so the handler's result cases read getxInfo() from whichever
	 * task was started last.
	 */
	private Data_QdLst dataTask;
		
	private RefreshListView listView;
	
	/*
	 * 适配器数据源
	 */
	private ArrayList<Item_QdGv> adapterItems = new ArrayList<Item_QdGv>();
	//适配器
	private Adp_QdMx adapter;
	private Item_QdGv selectedItem;
	
	private boolean hasMore = true;
	private int state = 0;
	private int lastError = 0;
	private int offset = 0;
	
	/*
	 * 刷新或加载更多后从数据层获得的新一页内容
	 */
	private ArrayList<Item_QdGv> newItems = new ArrayList<Item_QdGv>();

	private String contextName;
	
	/**
	 * Set to requestType != 30 after each result; while true, message 20 refuses to load and
	 * message 26 only shows a toast.
	 */
	private boolean noData;
	
	/*
	 * 实际请求的结果集字段总数
	 */
	private int requestType;
	
	private String [] labels;
	private String statusText;
	private Context context;
	
	/*
	 * 是否有等待中的请求
	 * 0=没有
	 * 1=有加载下一页的请求
	 */
	private int pendingRequest;
	
	/**
	 * Messages 1, 25 and 26 are the results of loadData with that import type; 20 and 30 come from
	 * the list's pull-up and pull-down callbacks; 99 and 100 show a network-failure toast, and 99
	 * also ends the load.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			
	    	 switch (msg.what)
	    	 {
	    	 
	    	 case 1:
	    		 	//清掉适配器原有数据源
	    		 	adapterItems.clear();
	    		 	newItems.clear();
	    		 	// From here newItems refers to whatever list getxInfo returns, and case 26
	    		 	// later appends further pages to that same reference.
	    		 	newItems = dataTask.getxInfo();
	    		 	requestType=newItems.size();
	    		 	
					// Exactly 30 rows means another page may exist: 30 rows gives noData false, 17
					// rows gives true.
					if (requestType==30) {
						noData=false;
					}else{
						noData=true;
					}
					
					
	    		 	//加载数据源
	    		 	adapterItems.addAll(newItems);
	    		 	// Only the first load creates the adapter over adapterItems; cases 25 and 26
	    		 	// just mutate adapterItems and call notifyDataSetChanged on this adapter, so
	    		 	// they depend on this case having run.
	    		 	adapter = new Adp_QdMx(adapterItems, User_Qd_Lst.this,mHandler);
	    		 	adapter.notifyDataSetChanged();
	    		 	listView.setAdapter(adapter);
	    		 	hasMore=false;
	    		 	listView.hideFooterView();
	    		 	listView.hideHeaderView();
					break;
					
	    	 case 20:	//点击按钮加载更多
	    		 	if (loadState==0) { //判断当前列表加载记录的状态，确保用户在刷新时点击按钮加载更多按钮 
	    		 		if (!noData) {  //判断规则，如果当前所请求的结果集行数不满一页（30/行）,则无须加载更多数据
		    		 		pendingRequest=1;
		    		 		// The page is advanced before the request is sent; if the task reports
		    		 		// failure with message 99, that case steps it back.
		    		 		page++;
		    		 		loadData(26);
							} else {
								Toast.makeText(User_Qd_Lst.this, "没有数据可以加载!",
										Toast.LENGTH_LONG).show();
								// 完成刷新后还原刷新状态并隐藏ListView顶端或底端的下拉或上拉组件
								listView.hideHeaderView();
								listView.hideFooterView();
								loadState = 0;
	    		 			}
	    		 		} else {
							Toast.makeText(User_Qd_Lst.this, "数据正在加载当中,请等待...",
									Toast.LENGTH_LONG).show();
							// 完成刷新后还原刷新状态并隐藏ListView顶端或底端的下拉或上拉组件
							listView.hideHeaderView();
							listView.hideFooterView();
							}
				break;
				
	    	 case 25: 
	    		 	// An empty refresh result leaves the shown rows unchanged, and requestType
	    		 	// keeps its earlier value, so noData is recomputed from the previous count.
	    		 	if (dataTask.getxInfo().size()>0) {
						requestType=dataTask.getxInfo().size();
						newItems = dataTask.getxInfo();
						adapterItems.clear();
						adapterItems.addAll(newItems);
						adapter.notifyDataSetChanged();
						}

	    		 	if (requestType==30) {
	    		 				noData=false;
	    		 				}else{
	    		 				noData=true;
	    		 				}
	    		 	// 完成刷新后还原刷新状态并隐藏ListView顶端或底端的下拉或上拉组件
	    		 	listView.hideHeaderView();
	    		 	listView.hideFooterView();
	    		 	loadState = 0;
			 break;
	    		 
	    	 case 26:	
	    		 	if (noData) {
	    		 		Toast.makeText(User_Qd_Lst.this, "已经没有数据可以加载!",
	    		 				Toast.LENGTH_LONG).show();
	    		 	} else {
	    		 		// newItems accumulates every page loaded so far, and adapterItems is
	    		 		// rebuilt from the whole list: 30 rows followed by a 12-row page shows 42
	    		 		// rows, sets requestType to 12 and noData to true.
	    		 		if (dataTask.getxInfo().size()>0) {
	    		 			requestType=dataTask.getxInfo().size();
	    		 			/*
	    		 			 * 完成查询后，预先判断一下返回的记录集，看是否本次刷新后有新数据添加
	    		 			 */
	    		 			for (int ix = 0; ix < requestType; ix++) {
	    		 				newItems.add(dataTask.getxInfo().get(ix));
	    		 				}
	    		 			adapterItems.clear();
	    		 			adapterItems.addAll(newItems);
	    		 			adapter.notifyDataSetChanged();
						}
										
	    		 		if (requestType==30) {
		    		 		noData=false;
						} else {
							noData=true;
						}
	    		 	}
	    		 	// 完成刷新后还原刷新状态并隐藏ListView顶端或底端的下拉或上拉组件
	    		 	listView.hideHeaderView();
	    		 	listView.hideFooterView();
	    		 	loadState = 0;
			 break;
			
	    	 case 30: 
			 		if (loadState==0) {  //判断当前列表加载任务的状态，确保用户在任务进行时不去点击刷新按钮刷新数据
			 			// A refresh restarts from page 1, and case 25 then replaces the whole list
			 			// with that page.
			 			page=1;
			 			// Only a refresh sets loadState to 1; messages 25, 26 and 99 reset it to 0,
			 			// which is what lets message 20 and later refreshes proceed.
			 			loadState=1;
			 			hasMore=true;
			 			loadData(25);
			 			pendingRequest=0;
					} else {
						Toast.makeText(User_Qd_Lst.this, "数据正在加载当中,请等待...",
								Toast.LENGTH_LONG).show();
			 			}
			 break;
			 
	    	 case 99:
	    		 	// Undoes the page++ done by message 20, leaving page 1 as it is.
	    		 	if (page > 1) {
	    		 		page = page - 1;
	    		 	}
	    		 	Toast.makeText(User_Qd_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
	    		 			Toast.LENGTH_LONG).show();
	    		 	listView.hideHeaderView();
	    		 	listView.hideFooterView();
	    		 	loadState = 0;
			 break;
			 
	    	 case 100:
	    		 	Toast.makeText(User_Qd_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
	    		 			Toast.LENGTH_LONG).show();
			 break;

	    	 }
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_lst_a);
		
		AppData = (MyApplication) this.getApplication();

		context=this;

		
		// 设置全透状态栏
	    setStatusBarFullTransparent();
	    // 设置浅色状态栏（深色图标）
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        //让view不根据系统窗口来调整自己的布局
	        View decorView = this.getWindow().getDecorView();
	        // setSystemUiVisibility replaces the flags set by setStatusBarFullTransparent, so on
	        // API 23 and up LAYOUT_STABLE is dropped and dark status-bar icons are requested.
	        int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	        decorView.setSystemUiVisibility(option);
	    }
	    
		backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		
		titleView = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		titleView.setText("我的打卡明细");
		listView = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);
		
		//初始化记录当前页所在的页数，同时传入数据层，所有的分页数据均以30条为单位进行输出
		page=1;
		
        backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//返回上一页面
				 setResult(0); 
				// setResult(0) reports RESULT_CANCELED to the caller before the screen closes.
				finish();
			}
		});
		
        
		// Both callbacks only post a message, so every paging state change happens inside
		// mHandler.
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onLoadingMore() {
				/*
				 * 加载下一页数据，是否还有更多条目可以加载由消息20的处理中判断
				 */
				 Message msg = new Message();
				 msg.what = 20;
				 mHandler.sendMessage(msg);
			}
			
			@Override
			public void onDownPullRefresh() {
				 Message msg = new Message();
				 msg.what = 30;
				 mHandler.sendMessage(msg);
			}
		});
		
		//初始化第1页的列表数据
		page=1;
		// The first load uses import type 1, whose handler case builds the adapter.
		loadData(1);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
	
	 /**
	  * Starts a new Data_QdLst for the current page with a page size of 30, passing import_type
	  * through so that results can be told apart as first load, refresh or load-more; callers set
	  * page before calling.
	  */
	 private void loadData(int import_type) {

		 dataTask = new Data_QdLst((int) AppData.getP_MyInfo().get(0).getIUserId(),page, 30, mHandler,
				 import_type,AppData.getstrQm());
		 dataTask.start();
	    }
	 
	//设置全透状态栏
    protected void setStatusBarFullTransparent() {
        // Below KITKAT nothing changes; from LOLLIPOP the app draws the status bar in a
        // transparent color and lays content out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }
	
}
