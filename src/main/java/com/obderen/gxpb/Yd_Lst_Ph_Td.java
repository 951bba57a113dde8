/*
 * Shows a team ranking screen with four top tabs and two bottom toggles that set type to 0 or 1.
 * Each tab keeps its own list, adapter, page number, loader and end-of-data flag. Tab clicks,
 * toggle clicks and onCreate clear the current tab's list, reset its page to 1 and call loadData,
 * which starts a Data_Yd_Pm_Td loader holding the handler. The handler is the hub: it applies
 * first loads (1–4), turns pull-down and scroll-to-end gestures (30, 20) into refresh and append
 * requests (27, 28), applies their results, and opens a detail screen (35). loadState and reqTab
 * tie each refresh or append to its tab.
 */
package com.obderen.gxpb;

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

import com.belvotia.gxpb.Item_YdPm_Td;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Gg_WebView;

import java.util.ArrayList;

public class Yd_Lst_Ph_Td extends Activity {
	/**
	 * Cast from getApplication() in onCreate. It supplies the user id (first entry of
	 * getP_MyInfo()) and getstrQm(), which every loadData call passes to the loader.
	 */
	public MyApplication AppData;
	private Context context;
	
	private ImageView imgBack;//返回
	private TextView lblTitle;//标题

	/**
	 * Top tab labels. Their positions in tabIndex are btnR 0, btnZ 1, btnY 2 and btnXq 3.
	 */
	private TextView btnR;
	private TextView btnZ;
	private TextView btnY;
	private TextView btnXq;
	/**
	 * Underlines under the top tabs. The selected one gets the green drawable, and
	 * clearTopTabStyles makes all of them transparent first.
	 */
	private ImageView imgR;//滑条
	private ImageView imgZ;
	private ImageView imgY;
	private ImageView imgXq;
	private RefreshListView listView;//ListView
	private ImageView imgHelp;//帮助
	
	
	
	private TextView btnPb,btnJb;//切换
	/**
	 * Bottom toggle value: 0 after btnPb, 1 after btnJb. It is passed to every adapter and loader,
	 * so a change reloads the current tab from page 1.
	 */
	private int type = 0;
	
	/**
	 * Selected top tab, 0 to 3. It picks which list, adapter and page the refresh, load-more and
	 * item-click paths use.
	 */
	private int tabIndex;//当前所选标签
	
	/**
	 * Rows for each tab. Handler cases 1–4 and 27 swap these references to the loader's own list,
	 * while case 28 appends into the existing list.
	 */
	private ArrayList<Item_YdPm_Td> listR = new ArrayList<Item_YdPm_Td>();
	private ArrayList<Item_YdPm_Td> listZ = new ArrayList<Item_YdPm_Td>();
	private ArrayList<Item_YdPm_Td> listY = new ArrayList<Item_YdPm_Td>();
	private ArrayList<Item_YdPm_Td> listXq = new ArrayList<Item_YdPm_Td>();
	/**
	 * Each adapter is rebuilt with the tab's current list and type whenever that list reference or
	 * type changes.
	 */
	private Adp_YdPm_Td adapterR;
	private Adp_YdPm_Td adapterXq;
	private Adp_YdPm_Td adapterY;
	private Adp_YdPm_Td adapterZ;
	
	private boolean loading;//加载中……
	/**
	 * True after a tab's refresh or append leaves a count other than 100. While true, load-more
	 * for that tab shows a toast instead of sending a request; cases 1–4 reset it to false.
	 */
	public boolean B_LoadR,B_LoadZ,B_LoadY,B_LoadXq;
	public int I_Ms;//模式1、向下追加，0、向上追加

	/**
	 * Size of the last non-empty batch for each tab. It is compared with 100 to set the matching
	 * B_Load flag.
	 */
	private int countR = 0;
	private int countZ = 0;
	private int countY = 0;
	private int countXq = 0;
	
	/**
	 * Only the pull-down path (case 30) sets this to 1. It returns to 0 after a 27 or 28 result is
	 * handled, or when load-more is refused by the B_Load flag.
	 */
	private int loadState = 0;//0,未插入数据，1：加载中……
	private AlertDialog dialog;
	private Data_Yd_Pm_Td dataR,dataZ,dataY,dataXq;
	/**
	 * One-based page number for each tab. Tab, toggle and pull-down actions reset it to 1, and
	 * each scroll-to-end adds one.
	 */
	private int pageR = 1;
	private int pageZ = 1;
	private int pageY = 1;
	private int pageXq = 1;
	private int pendingR = 0;
	private int pendingXq = 0;
	private int pendingY = 0;
	/**
	 * Written only by loadData for codes 27 and 28, so a first load with codes 1–4 leaves it
	 * unchanged.
	 */
	private int reqTab = 0;//刷新/追加请求所属标签
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.yd_px_lst_td);

		AppData = (MyApplication)this.getApplication();
		
		//定义UI控件
		context = this;
		imgBack = findViewById(R.id.Yd_Px_Lst_Td_ImgFh);
		lblTitle = findViewById(R.id.Yd_Px_Lst_Td_lblTitle);
		btnR = findViewById(R.id.Yd_Px_Lst_Td_BtnR);
		btnZ = findViewById(R.id.Yd_Px_Lst_Td_BtnZ);
		btnY = findViewById(R.id.Yd_Px_Lst_Td_BtnY);
		btnXq = findViewById(R.id.Yd_Px_Lst_Td_BtnXq);
		imgR = findViewById(R.id.Yd_Px_Lst_Td_ImgR);
		imgZ = findViewById(R.id.Yd_Px_Lst_Td_ImgZ);
		imgY = findViewById(R.id.Yd_Px_Lst_Td_ImgY);
		imgXq = findViewById(R.id.Yd_Px_Lst_Td_ImgXq);
		imgHelp = findViewById(R.id.Yd_Px_Lst_Td_ImgHelp);
		
		listView = findViewById(R.id.Yd_Px_Lst_Td_Lv);
		
		btnPb = findViewById(R.id.Yd_Px_Lst_Td_BtnPb);
		btnJb = findViewById(R.id.Yd_Px_Lst_Td_BtnJb);
		
		//让导航栏与状态栏为一体
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set. On M and later this drops
		// LAYOUT_STABLE from setStatusBarFullTransparent and switches to dark status bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}
		
		// The screen starts with btnPb highlighted and type 0, so the first request uses type 0.
		clearBottomTabStyles();

		type = 0;
		btnPb.setBackgroundResource(R.drawable.textview_yj_menu_green);
		btnPb.setTextColor(Color.rgb(255, 255, 255));
		lblTitle.setText("团队排行");
	
		// A toggle reloads only the current tab. Other tabs keep rows fetched with the previous
		// type until their own tab button is clicked.
		btnPb.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				type = 0;
				Yd_Lst_Ph_Td.this.clearBottomTabStyles();
				btnPb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				btnPb.setTextColor(Color.rgb(255, 255, 255));

				Yd_Lst_Ph_Td.this.loading = true;
				switch(tabIndex){
				case 0:
					// Clearing the list and attaching a new adapter empties the screen at once.
					// The load code here is tabIndex + 1 (tab 0 gives code 1), the same numbers as
					// handler cases 1–4.
					listR.clear();
					
					adapterR = new Adp_YdPm_Td(listR,Yd_Lst_Ph_Td.this,handler,type);
					adapterR.notifyDataSetChanged();
					listView.setAdapter(adapterR);
					pageR = 1;
					loadData(0,1);
					break;
				case 1:
					listZ.clear();
					
					adapterZ = new Adp_YdPm_Td(listZ,Yd_Lst_Ph_Td.this,handler,type);
					adapterZ.notifyDataSetChanged();
					listView.setAdapter(adapterZ);
					pageZ = 1;
					loadData(1,2);
					break;
				case 2:
					listY.clear();
					
					adapterY = new Adp_YdPm_Td(listY,Yd_Lst_Ph_Td.this,handler,type);
					adapterY.notifyDataSetChanged();
					listView.setAdapter(adapterY);
					pageY = 1;
					loadData(2,3);
					break;
				case 3:
					listXq.clear();
					
					adapterXq = new Adp_YdPm_Td(listXq,Yd_Lst_Ph_Td.this,handler,type);
					adapterXq.notifyDataSetChanged();
					listView.setAdapter(adapterXq);
					pageXq = 1;
					loadData(3,4);
					break;
				}
			}
			
		});
		// Same steps as btnPb, but with type 1.
		btnJb.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				type = 1;
				Yd_Lst_Ph_Td.this.clearBottomTabStyles();
				btnJb.setBackgroundResource(R.drawable.textview_yj_menu_green);
				btnJb.setTextColor(Color.rgb(255, 255, 255));
				Yd_Lst_Ph_Td.this.loading = true;
				switch(tabIndex){
				case 0:
					listR.clear();
					
					adapterR = new Adp_YdPm_Td(listR,Yd_Lst_Ph_Td.this,handler,type);
					adapterR.notifyDataSetChanged();
					listView.setAdapter(adapterR);
					pageR = 1;
					loadData(0,1);
					break;
				case 1:
					listZ.clear();
					
					adapterZ = new Adp_YdPm_Td(listZ,Yd_Lst_Ph_Td.this,handler,type);
					adapterZ.notifyDataSetChanged();
					listView.setAdapter(adapterZ);
					pageZ = 1;
					loadData(1,2);
					break;
				case 2:
					listY.clear();
					
					adapterY = new Adp_YdPm_Td(listY,Yd_Lst_Ph_Td.this,handler,type);
					adapterY.notifyDataSetChanged();
					listView.setAdapter(adapterY);
	        		pageY = 1;
					loadData(2,3);
					break;
				case 3:
					listXq.clear();
					
					adapterXq = new Adp_YdPm_Td(listXq,Yd_Lst_Ph_Td.this,handler,type);
					adapterXq.notifyDataSetChanged();
					listView.setAdapter(adapterXq);
	        		pageXq = 1;
					loadData(3,4);
					break;
				}
				
			}
		
		
		
		});
		
		// Opens the help page in Gg_WebView, passing url and title extras.
		imgHelp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "http://help.example:8801/help/help50.html");
				intent.putExtra("title", "团队排行操作手册");
				intent.setClass(Yd_Lst_Ph_Td.this, Gg_WebView.class);
				startActivityForResult(intent,0);
				
			}
			
			
		});
		// Initial selection: tab 0 is highlighted and loaded with code 1, using pageR, which
		// starts at 1.
		this.clearTopTabStyles();
		btnR.setTextColor(Color.rgb(0x36, 0x36, 0x36));
		imgR.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabIndex = 0;
		loadData(tabIndex, 1);
		
		imgBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Result code 0 is returned to the caller before closing.
				Yd_Lst_Ph_Td.this.setResult(0);
				Yd_Lst_Ph_Td.this.finish();
			}
			
		});
		
		// Each top tab click fetches page 1 of that tab again, even if it was already loaded, so
		// rows appended earlier are dropped.
		btnR.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Yd_Lst_Ph_Td.this.clearTopTabStyles();
				btnR.setTextColor(Color.rgb(0x36, 0x36, 0x36));
				imgR.setBackgroundResource(R.drawable.textview_yj_menu_green);

				Yd_Lst_Ph_Td.this.loading = true;
				tabIndex = 0;

				listR.clear();
				
				adapterR = new Adp_YdPm_Td(listR,Yd_Lst_Ph_Td.this,handler,type);
				adapterR.notifyDataSetChanged();
				listView.setAdapter(adapterR);
				pageR = 1;
				loadData(tabIndex, 1);
			}
			
		});
		btnZ.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Yd_Lst_Ph_Td.this.clearTopTabStyles();
				btnZ.setTextColor(Color.rgb(0x36, 0x36, 0x36));
				imgZ.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Yd_Lst_Ph_Td.this.loading = true;
				tabIndex = 1;

				listZ.clear();
				
				adapterZ = new Adp_YdPm_Td(listZ,Yd_Lst_Ph_Td.this,handler,type);
				adapterZ.notifyDataSetChanged();
				listView.setAdapter(adapterZ);
				pageZ = 1;
				loadData(tabIndex, 2);
			}
			
		});
		btnY.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Yd_Lst_Ph_Td.this.clearTopTabStyles();
				btnY.setTextColor(Color.rgb(0x36, 0x36, 0x36));
				imgY.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Yd_Lst_Ph_Td.this.loading = true;
				tabIndex = 2;
				listY.clear();
				
				adapterY = new Adp_YdPm_Td(listY,Yd_Lst_Ph_Td.this,handler,type);
				adapterY.notifyDataSetChanged();
				listView.setAdapter(adapterY);
				pageY = 1;
				loadData(tabIndex, 3);

			}
			
		});
		btnXq.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Yd_Lst_Ph_Td.this.clearTopTabStyles();
				btnXq.setTextColor(Color.rgb(0x36, 0x36, 0x36));
				imgXq.setBackgroundResource(R.drawable.textview_yj_menu_green);
				Yd_Lst_Ph_Td.this.loading = true;
				tabIndex = 3;

				listXq.clear();
				
				adapterXq = new Adp_YdPm_Td(listXq,Yd_Lst_Ph_Td.this,handler,type);
				adapterXq.notifyDataSetChanged();
				listView.setAdapter(adapterXq);
				pageXq = 1;
				loadData(tabIndex, 4);
				
			}
			
		});
		// Both callbacks only adjust the page and post a message. The handler decides whether a
		// request is actually started.
		listView.setOnRefreshListener(new OnRefreshListener(){

			@Override
			public void onDownPullRefresh() {
				Message msg = new Message();
				//下拉刷新
				
				switch(tabIndex){
				case 0:
					// Pull-down always starts from page 1 before the refresh request (message 30,
					// then code 27).
					pageR = 1;
					break;
				case 1:
					pageZ = 1;
					break;
				case 2:
					pageY = 1;
					break;
				case 3:
					pageXq = 1;
					break;
					
				}
				

				// Case 30 checks loadState before any request is made.
				msg.what = 30;
				handler.sendMessage(msg);
				
			}

			@Override
			public void onLoadingMore() {
				//滚动到尾部 加载更多
				Message msg = new Message();
				switch(tabIndex){
				case 0:
					// Scroll-to-end asks for the next page of the current tab. Message 20 turns it
					// into a code 28 request.
					pageR = pageR + 1;
					break;
				case 1:
					pageZ = pageZ + 1;
					break;
				case 2:
					pageY = pageY + 1;
					break;
				case 3:
					pageXq = pageXq + 1;
					break;
					
				}
				
				
				msg.what = 20;
				handler.sendMessage(msg);
				
			}
			
		});
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Starts a new Data_Yd_Pm_Td for tab viewId with that tab's current page and type. It stores
	 * the loader in dataR, dataZ, dataY or dataXq so the handler can read getLc() from it; a newer
	 * call for the same tab replaces the stored loader. AppData.getP_MyInfo() must hold at least
	 * one entry, or get(0) throws.
	 */
	private void loadData(int viewId,int loadCode){
		// Only refresh and append requests record their tab, so their results can be matched to
		// the tab that asked.
		if(loadCode == 27 || loadCode == 28) reqTab = viewId;
		switch(viewId){
		case 0:
			dataR = new Data_Yd_Pm_Td(AppData.getP_MyInfo().get(0).getIUserId(),viewId,handler,loadCode,pageR,type,AppData.getstrQm());
			dataR.start();
			break;
		case 1:
			dataZ = new Data_Yd_Pm_Td(AppData.getP_MyInfo().get(0).getIUserId(),viewId,handler,loadCode,pageZ,type,AppData.getstrQm());
			dataZ.start();
			break;
		case 2:
			dataY = new Data_Yd_Pm_Td(AppData.getP_MyInfo().get(0).getIUserId(),viewId,handler,loadCode,pageY,type,AppData.getstrQm());
			dataY.start();
			break;
		case 3:
			dataXq = new Data_Yd_Pm_Td(AppData.getP_MyInfo().get(0).getIUserId(),viewId,handler,loadCode,pageXq,type,AppData.getstrQm());
			dataXq.start();
			break;
		}
		
		
		
	}
	

	/**
	 * Greys all four top labels and clears their underlines. Callers then highlight the chosen
	 * tab.
	 */
	private void clearTopTabStyles() {
		btnR.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		btnZ.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		btnY.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		btnXq.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		
		
		imgR.setBackgroundColor(Color.TRANSPARENT);
		imgZ.setBackgroundColor(Color.TRANSPARENT);
		imgY.setBackgroundColor(Color.TRANSPARENT);
		imgXq.setBackgroundColor(Color.TRANSPARENT);
		
		
	}
	/**
	 * Greys both toggles and clears their backgrounds before the chosen one is painted green.
	 */
	private void clearBottomTabStyles() {
		btnPb.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		btnPb.setBackgroundColor(Color.TRANSPARENT);
		btnJb.setTextColor(Color.rgb(0xb5, 0xb5, 0xb5));
		btnJb.setBackgroundColor(Color.TRANSPARENT);
	}
	/**
	 * Created in a field initializer with no Looper argument, so it handles messages on the thread
	 * that builds the activity. All list and adapter changes are made here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		      // Used only by case 35.
		      Intent intent = new Intent();
		      int viewId = 0;
		      switch (msg.what) {
		        case 1: //标签0装载完成
		        	// The old list is cleared before the reference moves to the loader's list. The
		        	// new adapter is attached only if this tab is still selected, so a late result
		        	// for another tab updates its data without switching the view.
		        	listR.clear();
		        	listR = dataR.getLc();
		        	// After a first load, load-more is allowed whatever the batch size.
		        	B_LoadR = false;
		        	adapterR = new Adp_YdPm_Td(listR,Yd_Lst_Ph_Td.this,handler,type);
		        	adapterR.notifyDataSetChanged();
		        	if(tabIndex == 0) listView.setAdapter(adapterR);
		          break;
		        case 2: //标签1装载完成
		        	listZ.clear();
		        	listZ = dataZ.getLc();
		        	B_LoadZ = false;
		        	adapterZ = new Adp_YdPm_Td(listZ,Yd_Lst_Ph_Td.this,handler,type);
		        	adapterZ.notifyDataSetChanged();
		        	if(tabIndex == 1) listView.setAdapter(adapterZ);
		          break;
		        case 3: //标签2装载完成
		        	listY.clear();
		        	listY = dataY.getLc();
		        	B_LoadY = false;
		        	adapterY = new Adp_YdPm_Td(listY,Yd_Lst_Ph_Td.this,handler,type);
		        	adapterY.notifyDataSetChanged();
		        	if(tabIndex == 2) listView.setAdapter(adapterY);
		          break;
		        case 4: //标签3装载完成
		        	listXq.clear();
		        	listXq = dataXq.getLc();
		        	B_LoadXq = false;
		        	adapterXq = new Adp_YdPm_Td(listXq,Yd_Lst_Ph_Td.this,handler,type);
		        	adapterXq.notifyDataSetChanged();
		        	if(tabIndex == 3) listView.setAdapter(adapterXq);
		          break;
		        case 28: //追加数据完成

			          // Uses reqTab, not tabIndex, so appended rows go to the tab that made the
			          // request even if the user has switched tabs since.
			          switch(reqTab){
				        case 0:
				        	if(B_LoadR){
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
				        	}else{
				        		// Rows are copied into the existing list, so the attached adapter
				        		// only needs a refresh. Example: a batch of 100 keeps B_LoadR
				        		// false; a batch of 37 sets it true. An empty batch leaves countR
				        		// at its previous value, so the flag repeats the last decision.
				        		if(dataR.getLc().size()>0){
				        		countR = dataR.getLc().size();
			        			for (int i = 0; i < countR; i++) {
			        				listR.add(dataR.getLc().get(i));
			        			}
				                adapterR.notifyDataSetChanged();
				        		}
				                if(countR == 100){
				                	B_LoadR = false;
				                }else{
				                	B_LoadR = true;
				                }
				        	}
				        	break;
				        case 1:
				        	if(B_LoadZ){
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
				        	}else{
				        		if(dataZ.getLc().size()>0){
				        		countZ = dataZ.getLc().size();
			        			for (int i = 0; i < countZ; i++) {
			        				listZ.add(dataZ.getLc().get(i));
			        			}
				                adapterZ.notifyDataSetChanged();
				        		}
				                if(countZ == 100){
				                	B_LoadZ = false;
				                }else{
				                	B_LoadZ = true;
				                }
				        	}
				        	break;
				        case 2:
				        	if(B_LoadY){
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
				        	}else{
				        		if(dataY.getLc().size()>0){
				        		countY = dataY.getLc().size();
				        		for (int i = 0; i < countY; i++) {
			        				listY.add(dataY.getLc().get(i));
			        			}
				                adapterY.notifyDataSetChanged();
				        		}
				                if(countY == 100){
				                	B_LoadY = false;
				                }else{
				                	B_LoadY = true;
				                }
				        	}
				        	break;
				        case 3:
				        	if(B_LoadXq){
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
				        	}else{
				        		if(dataXq.getLc().size()>0){
				        		countXq = dataXq.getLc().size();
				        		for (int i = 0; i < countXq; i++) {
			        				listXq.add(dataXq.getLc().get(i));
			        			}
				        		adapterXq.notifyDataSetChanged();
				        		}
				                if(countXq == 100){
				                	B_LoadXq = false;
				                }else{
				                	B_LoadXq = true;
				                }
				        	}
				        	break;
				        }
			          // Runs for every tab, including when nothing was appended. The indicators
			          // always close and loadState returns to 0.
			          listView.hideHeaderView();
			          listView.hideFooterView();
			          Yd_Lst_Ph_Td.this.loadState = 0;
		          
		          break;  
		        case 30: //下拉刷新
		        	// Every case uses the same gate. Only when loadState is 0 does it become 1 and
		        	// a code 27 request start for that tab; otherwise a wait toast is shown.
		        	switch(tabIndex){
			        case 0:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		Yd_Lst_Ph_Td.this.loadState = 1;
			        		Yd_Lst_Ph_Td.this.loading = true;
			        		loadData(0, 27);
			        		I_Ms = 0;
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
			        	}

			            
			        	break;
			        case 1:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		Yd_Lst_Ph_Td.this.loadState = 1;
			        		Yd_Lst_Ph_Td.this.loading = true;
			        		loadData(1, 27);
			        		I_Ms = 0;
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
			        	}

			        	break;
			        case 2:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		Yd_Lst_Ph_Td.this.loadState = 1;
			        		Yd_Lst_Ph_Td.this.loading = true;
			        		loadData(2, 27);
			        		I_Ms = 0;
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
			        	}

			        	break;
			        case 3:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		Yd_Lst_Ph_Td.this.loadState = 1;
			        		Yd_Lst_Ph_Td.this.loading = true;
			        		loadData(3, 27);
			        		I_Ms = 0;
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
			        	}

			        	break;
			          }
		          break;
		        case 27: //下拉刷新完成

		  	        // A result for a tab that is no longer selected maps to -1 and matches no
		  	        // case, so it is dropped. The cleanup below still runs.
		  	        switch(reqTab != tabIndex ? -1 : tabIndex){
			        case 0:
			        	// An empty refresh keeps the current rows and adapter; a non-empty one
			        	// replaces the list and attaches a new adapter. Example: pull down on tab
			        	// 0 with pageR 1; 100 rows arrive, countR becomes 100 and B_LoadR false,
			        	// so scrolling to the end can request page 2.
			        	if(dataR.getLc().size()>0){
			        		countR = dataR.getLc().size();
			        		listR = dataR.getLc();
				        	adapterR = new Adp_YdPm_Td(listR,Yd_Lst_Ph_Td.this,handler,type);
				        	adapterR.notifyDataSetChanged();
				        	listView.setAdapter(adapterR);
				        }
				        if(countR == 100){
				        	B_LoadR = false;
				        }else{
				        	B_LoadR = true;
				        }
			        	break;
		  	        case 1:
			        	if(dataZ.getLc().size()>0){
			        		countZ = dataZ.getLc().size();
			        		listZ = dataZ.getLc();
				        	adapterZ = new Adp_YdPm_Td(listZ,Yd_Lst_Ph_Td.this,handler,type);
				        	adapterZ.notifyDataSetChanged();
				        	listView.setAdapter(adapterZ);
				        }
				        if(countZ == 100){
				        	B_LoadZ = false;
				        }else{
				        	B_LoadZ = true;
				        }
			        	break;
		  	        case 2:
			        	if(dataY.getLc().size()>0){
			        		countY = dataY.getLc().size();
			        		listY = dataY.getLc();
			    			adapterY = new Adp_YdPm_Td(listY,Yd_Lst_Ph_Td.this,handler,type);
			        		adapterY.notifyDataSetChanged();
			        		listView.setAdapter(adapterY);
				        }
				        if(countY == 100){
				        	B_LoadY = false;
				        }else{
				        	B_LoadY = true;
				        }
			        	break;
		  	        case 3:
			        	if(dataXq.getLc().size()>0){
			        		countXq = dataXq.getLc().size();
			        		listXq = dataXq.getLc();
			        		adapterXq = new Adp_YdPm_Td(listXq,Yd_Lst_Ph_Td.this,handler,type);
			        		adapterXq.notifyDataSetChanged();
			        		listView.setAdapter(adapterXq);
				        }
				        if(countXq == 100){
				        	B_LoadXq = false;
				        }else{
				        	B_LoadXq = true;
				        }
			        	break;
		  	        }
			        
		  	      listView.hideHeaderView();
		  	      listView.hideFooterView();
		  	      Yd_Lst_Ph_Td.this.loadState = 0;
		          break;
		        case 20: //加载更多

		        	// Load-more needs loadState 0 and the tab's B_Load flag false; it then starts
		        	// a code 28 request without changing loadState. If the flag is true, it shows
		        	// a toast, closes the indicators and resets loadState. If loadState is 1, it
		        	// shows a toast and closes the indicators only.
		        	switch(tabIndex){
			        case 0:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		if(!B_LoadR){
			        		I_Ms = 1;
			        		loadData(0, 28);

			        		}else{
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
		                        listView.hideHeaderView();
		                        listView.hideFooterView();
		                        Yd_Lst_Ph_Td.this.loadState = 0;
								
			        		}
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
							
			        	}

			            
			        	break;
			        case 1:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		if(!B_LoadZ){
			        		I_Ms = 1;
			        		loadData(1, 28);

			        		}else{
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
	                        Yd_Lst_Ph_Td.this.loadState = 0;
							
			        		}
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
							
			        	}

			        	break;
			        case 2:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		if(!B_LoadY){
			        		I_Ms = 1;
			        		loadData(2, 28);

			        		}else{
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
	                        Yd_Lst_Ph_Td.this.loadState = 0;
							
			        		}
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
							
			        	}

			        	break;
			        case 3:
			        	if(Yd_Lst_Ph_Td.this.loadState == 0){
			        		if(!B_LoadXq){
			        		I_Ms = 1;
			        		loadData(3, 28);

			        		}else{
			                	Toast.makeText(Yd_Lst_Ph_Td.this, "没有数据可以加载!", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
	                        Yd_Lst_Ph_Td.this.loadState = 0;
							
			        		}
			        	}else{
			                Toast.makeText(Yd_Lst_Ph_Td.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show(); 			
	                        listView.hideHeaderView();
	                        listView.hideFooterView();
							
			        	}

			        	break;
			          }
		          break;
		        case 35: //点击条目加载下一界面

                    // msg.obj must be non-null, since its toString() becomes tdno. msg.arg1 must
                    // be a valid position in the selected tab's list, or get throws.
                    viewId = Yd_Lst_Ph_Td.this.tabIndex;

                    intent.putExtra("tdno", msg.obj.toString());
                    intent.putExtra("type", type);
		    		switch(viewId){
		    		case 0:
	            		intent.putExtra("tdname", listR.get(msg.arg1).getstrTdMc());
		    			break;
		    		case 1:
	            		intent.putExtra("tdname", listZ.get(msg.arg1).getstrTdMc());
		    			break;
		    		case 2:
	            		intent.putExtra("tdname", listY.get(msg.arg1).getstrTdMc());
		    			break;
		    		case 3:
	            		intent.putExtra("tdname", listXq.get(msg.arg1).getstrTdMc());
		    			break;
		    		}
                    // Opens Yd_Lst_Ph_TdCy with tdno, type and the getstrTdMc() value of the
                    // chosen row.
                    intent.setClass(Yd_Lst_Ph_Td.this, Yd_Lst_Ph_TdCy.class);
                    startActivityForResult(intent,0);
		            break;
		      }
		    }
		  };
	/**
	 * On Lollipop and later, clears the translucent flag, lays content under the status bar and
	 * paints the bar transparent. KitKat falls back to the translucent status flag, and older
	 * versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		// setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		}

}
