/*
 * Shows a pull-to-refresh list of items fetched page by page for one of two tabs, and opens a
 * detail screen when a row is tapped. onCreate wires up the tab buttons, the back button and the
 * list callbacks, then calls loadData for tab 0. loadData starts a Data_GetHdSs task and hands it
 * mHandler plus a reply code: 1 for page one, 26 for any later page. The list's pull gestures post
 * codes 30 and 20 to mHandler, and loadState (0 idle, 1 busy) decides whether they may start a
 * request.
 */
package com.beltavex.hdss;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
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

import com.belvotia.hdss.Item_HdSs;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.io.Serializable;
import java.util.ArrayList;

public class HdSs_Lst extends Activity {

	private Context context;
	public MyApplication AppData;
	private ImageView backButton, noDataImage, allImage, myImage;
	private TextView titleLabel, allButton, myButton, countLabel;
	private RefreshListView listView;
	
	private AlertDialog dialog;
	
	private Adp_HdSs adapter;
	private Data_GetHdSs dataTask;
	
	private String label, status;
	private String items[];
	/**
	 * Set by every load reply: false only when the reply held exactly 30 items, which lets message
	 * 20 request page pageIndex + 1; any other count marks the end of the data.
	 */
	private boolean noMoreData;
	/**
	 * loadState is checked by messages 20 and 30. loadMode records reload (0) or load-more (1).
	 * totalCount is the size of the latest reply, not of the whole list.
	 */
	private int loadState, loadMode, totalCount;
	
	/**
	 * One-based page number passed to Data_GetHdSs; when it is 1, loadData asks for reply code 1,
	 * which rebuilds the list instead of appending to it.
	 */
	private int pageIndex = 1;
	private boolean canLoadMore = true;
	private int tempCount = 0, tempIndex = 0;	
	private int selectedPosition = 0;
	private int tabIndex;
	
	/**
	 * The adapter is built on this exact list object in case 1, so it is cleared and refilled in
	 * place and then notifyDataSetChanged is called, rather than being reassigned.
	 */
	private ArrayList<Item_HdSs> displayList = new ArrayList<Item_HdSs>();
	private ArrayList<Item_HdSs> fetchedList = new ArrayList<Item_HdSs>();
	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent data = new Intent();
	        switch (msg.what) {
	        	// arg1 is used as an index into displayList. The row travels as a Serializable
	        	// under "info", and request code 1 routes the detail screen's result to
	        	// onActivityResult.
	        	case 12 : // 列表项点击事件				
					selectedPosition = msg.arg1;
	        		Intent intent = new Intent();
	        		intent.putExtra("info", (Serializable) displayList.get(selectedPosition));
	        		intent.setClass(HdSs_Lst.this, HdSs_Lst_View.class);
	        		startActivityForResult(intent, 1);
	        		
					break;
				// Replaces the rows with the task's result. An empty result keeps the old rows and
				// only shows the no-data image, and totalCount keeps its previous value for the
				// noMoreData test.
				case 25 : // 重新加载列表成功
					if (dataTask.getTdInfo().size() > 0) {
						totalCount = dataTask.getTdInfo().size();
						fetchedList = dataTask.getTdInfo();
						displayList.clear();
						displayList.addAll(fetchedList);
						adapter.notifyDataSetChanged();
						noDataImage.setVisibility(View.GONE);
					} else {
						noDataImage.setVisibility(View.VISIBLE);
					}
					if (totalCount == 30) 
		         		noMoreData = false;
		         	else
		        		noMoreData = true;
					
					listView.hideHeaderView();
		 			listView.hideFooterView();
		 			
		 			loadState = 0;  // 空闲状态
		 			
					break;
				// Appends the new page to fetchedList and copies everything into displayList. For
				// example, page 1 gave 30 rows and page 2 gives 12: the list then shows 42 rows,
				// totalCount is 12 and noMoreData becomes true. If noMoreData was already true,
				// the reply is dropped with a toast.
				case 26 : // 异步查询列表成功
		        	if (noMoreData) {
		         		Toast.makeText(HdSs_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
		         		listView.hideHeaderView();
		        		listView.hideFooterView();
		         		loadState = 0;
		         		break;
		         	}
		         	
		         	if (dataTask.getTdInfo().size() > 0) {
		         		totalCount = dataTask.getTdInfo().size();
		         		
		         		for (int i = 0; i < totalCount; i++)
		         			fetchedList.add(dataTask.getTdInfo().get(i));
			         	
		         		displayList.clear();
		         		displayList.addAll(fetchedList);
		         		adapter.notifyDataSetChanged();
		         	}
		         	if (totalCount == 30) 
		         		noMoreData = false;
		         	else
		        		noMoreData = true;
		         	
		        	listView.hideHeaderView();
		 			listView.hideFooterView();
		         	
		         	loadState = 0;  // 空闲状态
		        	
					break;
				case 30 : // 下拉刷新
					// Marking the state busy here makes a second pull, or a pull-up, during this
					// request show only the "loading" toast.
					if (loadState == 0) {
		         		pageIndex = 1;
		         		loadState = 1;   // 加载状态
		         		canLoadMore = true;
		         		loadData(tabIndex);
		         		loadMode = 0;  // 重新加载模式
		         	} else {
		        		Toast.makeText(HdSs_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
		         	}
					break;
				case 20 : // 上拉加载更多
					if (loadState == 0) {
			        	if (!noMoreData) {
			        		loadMode = 1; // 加载更多模式
			         		pageIndex += 1;
			         		loadData(tabIndex);
			         	} else {
			         		Toast.makeText(HdSs_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
			         		listView.hideHeaderView();
			        		listView.hideFooterView();
			         		loadState = 0;
			         		break;
			         	}
		         	} else {
			         	Toast.makeText(HdSs_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
			         	listView.hideHeaderView();
			 			listView.hideFooterView();
		         	}
					break;
				// Reply for page one. It builds a new adapter on displayList, shows the no-data
				// image when zero rows came back, and writes the total into the count label.
				case 1 :  // 异步查询列表成功
					displayList.clear();
					fetchedList.clear();
	        		fetchedList = dataTask.getTdInfo();
	        		displayList.addAll(fetchedList);
	        		totalCount = displayList.size();
	        		if (totalCount == 30) 
		         		noMoreData = false;
		         	else
		        		noMoreData = true;
	        		adapter = new Adp_HdSs(displayList, HdSs_Lst.this, mHandler);
	        		adapter.notifyDataSetChanged();
	        		listView.setAdapter(adapter);
	        		canLoadMore = false;
	        		if (totalCount == 0)
	        			noDataImage.setVisibility(View.VISIBLE);
	        		else
	        			noDataImage.setVisibility(View.GONE);
	        		countLabel.setText("共有" + String.valueOf(totalCount) + "个活动赛事");
	        		
	        		listView.hideHeaderView();
	       			listView.hideFooterView();
	        		loadState = 0;	// 空闲状态
					break;
				// 99 (Data_GetHdSs's failure) shows a toast, hides the header and footer and returns
				// to idle; nothing sends 100 here, it only shows a toast.
				case 100 : // 异步查询列表失败
					Toast.makeText(HdSs_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					break;
				case 99 : // 异步查询列表失败
					// The page number is stepped back so the next pull-up retries the same page.
					// For example, a failure at page 3 leaves 2, and the next message 20 requests
					// 3 again.
					if (pageIndex > 1) {
						pageIndex -= 1;
					}
					Toast.makeText(HdSs_Lst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
					loadState = 0;  // 空闲状态
					break;
	        }
	        super.handleMessage(msg);
	    }
	};
	
	/**
	 * index 0 and index 1 differ only in the fourth argument passed to Data_GetHdSs; any other
	 * index starts nothing and leaves dataTask as it was. The user and group ids come from the
	 * first entry of AppData.getP_MyInfo(), so that list must not be empty.
	 */
	private void loadData(int index) {
		switch (index) {
			case 0 : dataTask = new Data_GetHdSs(0, (int)(AppData.getP_MyInfo().get(0).getIUserId()), AppData.getP_MyInfo().get(0).getIGxId(), 0, pageIndex, mHandler, pageIndex == 1 ? 1 : 26, AppData.getstrQm());
					 dataTask.start();	
					 break;
			case 1 : dataTask = new Data_GetHdSs(0, (int)AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), 1, pageIndex, mHandler, pageIndex == 1 ? 1 : 26, AppData.getstrQm());
					 dataTask.start();	
					 break;
		}
	}
	
	/**
	 * First resets both tabs to grey text with no underline, then highlights tab 0 or 1. Any other
	 * index, such as the 99 used by callers, leaves both tabs cleared.
	 */
	private void setTabColor(int index) {
		allButton.setTextColor(Color.rgb(181, 181, 181));
		myButton.setTextColor(Color.rgb(181, 181, 181));
		allImage.setBackgroundColor(Color.TRANSPARENT);
		myImage.setBackgroundColor(Color.TRANSPARENT);
		
		switch (index) {
			case 0 : allButton.setTextColor(Color.rgb(54, 54, 54));
					 allImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
					 break;
			case 1 : myButton.setTextColor(Color.rgb(54, 54, 54));
					 myImage.setBackgroundResource(R.drawable.textview_yj_menu_green);
					 break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shhd_lst); 
		
		AppData = (MyApplication)getApplication();
		setStatusBarFullTransparent();
				
		context = this; 
		
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and higher this drops
		// the LAYOUT_STABLE flag set just before and asks for dark status-bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		View.OnClickListener btnClick = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				setTabColor(99); 
				switch (v.getId()) { 
					case R.id.ShHd_Lst_btnAll :   // 全部 tab
						setTabColor(0); 
 						
						// Switching tabs restarts at page 1, so the reply rebuilds the list
						// through code 1; loadState is not checked or changed here.
						tabIndex = 0;
						pageIndex = 1;
						loadData(tabIndex);
		        		break; 
		        	case R.id.ShHd_Lst_btnMy :   // 我的 tab
		        		setTabColor(1); 
		        		
		        		tabIndex = 1;
		        		pageIndex = 1;
						loadData(tabIndex);
		        		break;   
		        	default:
		        		break;
				}
			}
		};
		
		backButton = (ImageView)findViewById(R.id.ShHd_Lst_ImgFh);
		titleLabel = (TextView)findViewById(R.id.ShHd_Lst_lblName);
		titleLabel.setText("活动赛事");
		
		noDataImage = (ImageView)findViewById(R.id.ShHd_Lst_ImgNodata);
		noDataImage.setVisibility(View.GONE);
		
		listView = (RefreshListView)findViewById(R.id.ShHd_Lst_Lv);
		allButton = (TextView)findViewById(R.id.ShHd_Lst_btnAll);
		myButton = (TextView)findViewById(R.id.ShHd_Lst_btnMy);	
		allImage = (ImageView)findViewById(R.id.ShHd_Lst_imgAll);
		myImage = (ImageView)findViewById(R.id.ShHd_Lst_imgMy);	
		countLabel = (TextView)findViewById(R.id.ShHd_Lst_lblTj);
		
		
		allButton.setOnClickListener(btnClick); 	
		myButton.setOnClickListener(btnClick); 
		
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result 0 matches neither 100 nor 12, the codes a caller's onActivityResult in
				// this class would reload on.
				HdSs_Lst.this.setResult(0);
				HdSs_Lst.this.finish();
			}
		});
		
		
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onLoadingMore() { 
				
				// Posts message 20; the handler checks loadState and noMoreData, advances
				// pageIndex and loads, or shows the "no more" toast.
				Message msg = new Message();		
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
			
			@Override
			public void onDownPullRefresh() {
			 
				Message msg = new Message();		
				msg.what = 30;
				// Case 30 resets pageIndex to 1 again when it accepts the refresh, so this early
				// reset matters only when the refresh is refused as busy.
				pageIndex = 1;
				mHandler.sendMessage(msg); 
			}
		});
		
		// The first load runs on tab 0 with page 1, so its reply arrives as code 1 and creates the
		// adapter.
		tabIndex = 0;
		setTabColor(99); 
		setTabColor(0); 
 
		pageIndex = 1;
 		loadData(tabIndex);
	}
	
	@Override
	protected void onDestroy() { 
		super.onDestroy();
	}
	
	@TargetApi(21)
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE); 
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏透明    
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
 		super.onActivityResult(requestCode, resultCode, data); 
 		// Only the result code is read, never the request code. 100 or 12 reloads page 1 of the
 		// current tab, and any other code, including 0 from a plain finish, leaves the list as it
 		// is.
 		switch (resultCode) {
			case 100:
				pageIndex = 1;
				loadData(tabIndex);
				break;
			case 12:
				pageIndex = 1;
				loadData(tabIndex);
				break;
		}
	}
	
}
