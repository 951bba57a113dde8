/*
 * Shows the signed-in user's running exams in two tabs, current (tab 0) and history (tab 1),
 * inside one pull-to-refresh list. Each fetch starts a Data_PbKs_My object with a message code,
 * and the Handler's case for that code reads the object's results on the UI thread. The results
 * either replace the tab's list (codes 1, 2, 27) or are appended to it (28). Row taps come back
 * through the same Handler as codes 33 to 36. These open the track viewer, the makeup screen or
 * the exam-area map, or show a confirm popup whose OK button submits a new attempt and resets the
 * exam record. The Edit call is given code 67, whose case reloads the current tab.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.friend.Map_PbKsQyView;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_ksmy;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_WebView;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Yd_Lst_MyKs extends Activity  {
	/******************* 消息值 ***********************/
	//1 进行中考试
	//2 历史考试
	
	//20上拉加载数据
	//30下拉刷新数据
	
	//27 刷新页面
	//28 追加加载数据
	//67 补考申请完成
	
	private TextView upcomingTab;		// 进行中标题
	private TextView finishedTab;		// 历史考试标题
	private ImageView upcomingTabBg;	// 进行中图片
	private ImageView finishedTabBg;	// 历史考试图片
	
	private RefreshListView listView;	//数据列表
	/*****************************顶部**************************/
	private ImageView backButton;	//顶部 返回按钮
	private TextView titleView;	//顶部 标题
	/**************************分割线*************************/
	
	/******************数据操作**********************/
	private int pendingIndex = 0;
	/**
	 * List shown for tab 0. Codes 1 and 27 swap it for the fetched list, and code 28 appends the
	 * next page to it.
	 */
	private ArrayList<Item_ksmy> upcomingItems = new ArrayList<Item_ksmy>();	// 进行中项目列表
	private ArrayList<Item_ksmy> finishedItems = new ArrayList<Item_ksmy>();	// 历史项目列表
	/**
	 * Size of the latest non-empty page for tab 0. A value of exactly 100 is read as "more pages
	 * may exist".
	 */
	private int upcomingLoadedCount = 0;	// 进行中已加载数量
	private int finishedLoadedCount = 0;	// 历史已加载数量
	/**
	 * Most recent loader for tab 0. loadPage replaces it on each fetch, and Handler cases read
	 * getArrInfo() from it once results arrive.
	 */
	private Data_PbKs_My upcomingData;	//进行中 获取数据的类
	private Data_PbKs_My finishedData;	//历史 获取数据的类
	private Adp_PbKsMy upcomingAdapter;	// 进行中列表适配器
	private Adp_PbKsMy finishedAdapter;	// 历史列表适配器
	/**
	 * 1-based page numbers. Pull-up increments them before the load-more message is handled, and
	 * pull-down, tab switches and code 67 reset them to 1.
	 */
	private int upcomingPage = 1;	// 进行中第几页
	private int finishedPage = 1;	// 历史第几页
	
	/**
	 * Also passed by loadPage as the query's tab, so it must be set before loadPage is called.
	 */
	private int tabIndex = 0;	// 标签页 0=进行中 1=历史
	/**
	 * Row index taken from msg.arg1 by codes 33 to 36. The confirm popup's OK button reads it
	 * later, so it must still point into upcomingItems when that button is pressed.
	 */
	private int selectedPosition = 0;
	
	/**
	 * Pull-down sets this to 1 and refuses a second fetch while it is 1. Codes 27, 28 and a
	 * refused pull-up set it back to 0.
	 */
	private int loadingState;// 加载状态 0=完成 1=加载中
	private boolean refreshing;
	
	private View classTitle;
	private ImageView sourceTitle;
	private TextView subtitleView;
	/********************************************************************/
	
	private AlertDialog confirmDialog;
	private ImageView helpButton;
	public MyApplication AppData;
	/**
	 * True once tab 0 is known to be exhausted, i.e. the last page held other than 100 rows.
	 * B_LoadZ holds the same flag for tab 1.
	 */
	public boolean B_LoadR;//是否已经到最后一行，不能再加载
	public boolean B_LoadZ;//是否已经到最后一行，不能再加载
	/**
	 * Set to 1 when a load-more starts and to 0 when a refresh starts. This class only writes it.
	 */
	public int I_Ms;	//是否上滑，是 则加载在原数据后，否 则在原页面中
	
	/***********************************************************************/
	
	private int spareTextA = 0;
	
	private int spareTextB = 0;
	

	//		快速操作菜单
	private View moreMenuView;	
	private PopupWindow moreMenuPopup;
	private GridView moreMenuGrid;	
	private TextView moreMenuCancel;
	private View photoView;	
	private PopupWindow photoPopup;
	private Adp_MoreMenu listAdapterM;	// 快速操作适配器
	
	private String[] menuTitles = { "轨迹查阅" };	// 快速操作标题
	private int[] menuIcons = { R.drawable.t_map_pbview };	// 快速操作图标
	private int[] menuValues = { 0 };	// 快速操作值
	
	private RelativeLayout photoLayout;
	private ImageView photoImage;
	private Data_GgEdit listAdapterO;	// 修改数据
	
	private RelativeLayout.LayoutParams hasMore;
	private int initialPage = 1;
	private int initialCount = 0;	
	private String okText = "";
	private String cancelText = "";
	private String titleText = "";
	private String contentText = "";

	private TextView msgTitle;	//消息框标题
	private PopupWindow msgPopup;
	private View msgView;	// 消息框布局
	private Data_PdSfHy dialog;
	private TextView msgOkButton;	//消息框 确定按钮
	private TextView msgCancelButton;	//消息框 取消按钮
	private TextView msgContent;	//消息框 内容
	
	/*********************************************************************************************/
	private EditText nameText;
	private EditText classText;
	private TextView rankAdapterW;
	private TextView rankAdapterV;
	private ImageView rankAdapterS;
	private Context context;
	/**
	 * While true, code 36 returns without showing the confirm popup. Cancel and code 67 clear it.
	 */
	private boolean reapplyRequested = false;
	
	/********************** 密钥 所需对象 ********************************/
	
	private SecretUtil secret = new SecretUtil();
	
	//    消息管理器
	private Handler handler = new Handler(){
		
		// Single dispatch point for loader results, list gestures and row actions. The Handler is
		// built when the Activity is created, so it runs these cases on the main thread, where
		// views may be touched.
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg){
			// One Intent is shared by codes 33 and 34. Code 35 builds a fresh one after its
			// early-return checks.
			Intent intent = new Intent();
			switch (msg.what) {
	
			case 1://当前考试
				// Full first load for tab 0. The old list is cleared first, and a new adapter is
				// set on the list so the view shows the fetched rows from the top.
				upcomingItems.clear();
				upcomingItems=upcomingData.getArrInfo();
				upcomingAdapter = new Adp_PbKsMy(upcomingItems,tabIndex, Yd_Lst_MyKs.this, handler);
				upcomingAdapter.notifyDataSetChanged();
				listView.setAdapter(upcomingAdapter);
				break;

			case 2://历史考试
				// Same as case 1, but for history: it is triggered by the history tab click, which
				// passes 2 as the action.
				finishedItems.clear();
				finishedItems=finishedData.getArrInfo();
				finishedAdapter = new Adp_PbKsMy(finishedItems,tabIndex, Yd_Lst_MyKs.this, handler);
				finishedAdapter.notifyDataSetChanged();
				listView.setAdapter(finishedAdapter);
				break;
				
			case 27:	// 刷新页面
				
				// Pull-down result. A non-empty fetch replaces the list and adapter, while an
				// empty fetch keeps the rows already shown.
				if (tabIndex == 0) {// 未参加，正考
					if (upcomingData.getArrInfo().size() > 0) {
						upcomingLoadedCount = upcomingData.getArrInfo().size();
						upcomingItems=upcomingData.getArrInfo();
						if (upcomingItems.size() >0){
							
						}
						upcomingAdapter = new Adp_PbKsMy(upcomingItems,tabIndex, Yd_Lst_MyKs.this, handler);
						upcomingAdapter.notifyDataSetChanged();
						listView.setAdapter(upcomingAdapter);
						
						
					}
					// Example: a refresh returning 100 rows leaves B_LoadR false, so pull-up may
					// fetch page 2. A refresh returning 37 rows sets it true, and the next pull-up
					// only shows a toast.
					if (upcomingLoadedCount ==100){
						B_LoadR = false;
					}else{
						B_LoadR = true;
					}
				}
				else if (tabIndex == 1) {// 已考
					if (finishedData.getArrInfo().size() > 0) {
						finishedLoadedCount = finishedData.getArrInfo().size();
						finishedItems=finishedData.getArrInfo();
						finishedAdapter = new Adp_PbKsMy(finishedItems,tabIndex, Yd_Lst_MyKs.this, handler);
						finishedAdapter.notifyDataSetChanged();
						listView.setAdapter(finishedAdapter);
						
					}
					
					if (finishedLoadedCount ==100){
						B_LoadZ = false;
					}else{
						B_LoadZ = true;
					}
				}
				
				// Whichever tab was refreshed, both list indicators are hidden and loadingState
				// goes back to 0, so the next gesture is accepted.
				listView.hideHeaderView();
				listView.hideFooterView();
				loadingState = 0;
				break;
				
			case 28:	// 追加加载数据
				
				// Load-more result for tab 0. If the tab is already marked exhausted, only a toast
				// is shown and the fetched data is ignored.
				if (tabIndex == 0) {
					if (B_LoadR){
						Toast.makeText(Yd_Lst_MyKs.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
					}else{
						if (upcomingData.getArrInfo().size() > 0) {
							upcomingLoadedCount = upcomingData.getArrInfo().size();
							// Copies each fetched row onto the end of the current list instead of
							// replacing it. The adapter from the last full load keeps its scroll
							// position.
							for (int i = 0; i < upcomingLoadedCount; i++) {
								upcomingItems.add(upcomingData.getArrInfo().get(i));
							}
							// Assumes upcomingAdapter already wraps upcomingItems, which codes 1,
							// 27, 67 and the tab click guarantee before any pull-up.
							upcomingAdapter.notifyDataSetChanged();
						}
						if (upcomingLoadedCount ==100){
							B_LoadR = false;
						}else{
							B_LoadR = true;
						}
					}
					listView.hideHeaderView();
					listView.hideFooterView();
					loadingState = 0;
				}
				else if (tabIndex == 1) {
					if (B_LoadZ){
						Toast.makeText(Yd_Lst_MyKs.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
					}else{
						if (finishedData.getArrInfo().size() > 0) {
							finishedLoadedCount = finishedData.getArrInfo().size();
							for (int i = 0; i < finishedLoadedCount; i++) {
								finishedItems.add(finishedData.getArrInfo().get(i));
							}
							finishedAdapter.notifyDataSetChanged();
						}
						// Same 100-row rule as tab 0. Example: pages of 100, 100 and then 12 rows
						// make the third load-more set B_LoadZ to true.
						if (finishedLoadedCount ==100){
							B_LoadZ = false;
						}else{
							B_LoadZ = true;
						}
					}
					listView.hideHeaderView();
					listView.hideFooterView();
					loadingState = 0;
				}
				break;
				
			case 20://上拉加载更多
				
				switch (tabIndex) {
				case 0:
					// Pull-up request. The page number was already incremented in onLoadingMore,
					// and the fetch is sent with code 28 so its rows are appended.
					if (loadingState ==0){
						// Only fetches while the tab is not exhausted. Otherwise it shows a toast
						// and hides the indicators.
						if (B_LoadR == false){
							I_Ms = 1;	//启动上滑加载
							loadPage(tabIndex, 28);
						}else{
							Toast.makeText(Yd_Lst_MyKs.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
							listView.hideHeaderView();
							listView.hideFooterView();
							loadingState = 0;
						}
							
					}else{
						Toast.makeText(Yd_Lst_MyKs.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
					}
				break;
				case 1:
					if (loadingState ==0){
						if (B_LoadZ == false){
							I_Ms = 1;
							loadPage(tabIndex, 28);
						}else{
							Toast.makeText(Yd_Lst_MyKs.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
							listView.hideHeaderView();
							listView.hideFooterView();
							loadingState = 0;
						}
					}else{
						Toast.makeText(Yd_Lst_MyKs.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
					}
				break;
				
				}
				
				break;
				
			case 30:	// 下拉刷新 页面
				
				// Pull-down request. onDownPullRefresh has already reset the page to 1, and the
				// fetch is sent with code 27 so its rows replace the list.
				if (tabIndex == 0) {// 未参加，正考
					if (loadingState ==0){
						// Marks a fetch in progress before starting it, so a second pull-down
						// during the fetch only shows a toast.
						loadingState = 1;		//数据加载状态 开始加载	
						refreshing = true;		//是否刷新 状态改变
						loadPage(tabIndex, 27);
						I_Ms =0;
					}else{
						Toast.makeText(Yd_Lst_MyKs.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					}
					
				}
				else if (tabIndex == 1) {// 已考
					if (loadingState ==0){
						loadingState = 1;		//数据加载状态 开始加载	
						refreshing = true;		//是否刷新 状态改变
						loadPage(tabIndex, 27);
						I_Ms =0;
					}else{
						Toast.makeText(Yd_Lst_MyKs.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					}
				}
				break;
				
			case 67:	// 补考申请完成，重新加载进行中考试
				refreshing = true;
				// Runs after the Edit request for a new attempt. It forces tab 0 and shows an
				// empty list at once, because the reset exam must be reloaded from page 1.
				tabIndex = 0;
				upcomingItems.clear();
				upcomingAdapter = new Adp_PbKsMy(upcomingItems,tabIndex, Yd_Lst_MyKs.this, handler);
				upcomingAdapter.notifyDataSetChanged();
				listView.setAdapter(upcomingAdapter);
				upcomingPage = 1;
				// Relies on tabIndex having just been set to 0, since loadPage sends the field,
				// not its argument, as the query's tab.
				loadPage(0, 1);
				reapplyRequested = false;
				Toast.makeText(Yd_Lst_MyKs.this, "重新跑步考试已申请完成，可以进行跑步考试了！", Toast.LENGTH_LONG).show();
				break;
			
			case 33://轨迹查阅
				// Opens the track viewer for the tapped row. Each branch reads from the list of
				// the tab that is showing.
				selectedPosition = msg.arg1;
				if (tabIndex == 0) {	//进行中考试
					intent.setClass(Yd_Lst_MyKs.this, Yd_Lst_MyMx_GjView_Ks.class);
					intent.putExtra("Iid", upcomingItems.get(selectedPosition).getIpbId());
					intent.putExtra("name", upcomingItems.get(selectedPosition).getstrUserName());
					intent.putExtra("tx",upcomingItems.get(selectedPosition).getstrUserTx());
					intent.putExtra("sex",upcomingItems.get(selectedPosition).getstrUserXb());
					intent.putExtra("qssj",upcomingItems.get(selectedPosition).getstrSjPbSj_Qs());
					intent.putExtra("jssj",upcomingItems.get(selectedPosition).getstrSjPbSj_Js());
					// Distance in km from the metre string. Example: "3200" gives 3.2, formatted
					// as "3.2".
					intent.putExtra("gls",String.format("%.1f",(Double.valueOf(upcomingItems.get(selectedPosition).getstrSjMs())/1000)));					
					intent.putExtra("uid", upcomingItems.get(selectedPosition).getIuserId());					
					intent.putExtra("sc", Integer.valueOf(upcomingItems.get(selectedPosition).getstrSjSc()));					
					// Derived from km times 1.036 times getIuserTz() of the first profile entry.
					// Example: 3000 m and 60 gives 3 × 1.036 × 60 = 186.48, sent as "186.48".
					intent.putExtra("kll",String.format("%.2f",((Double.valueOf(upcomingItems.get(selectedPosition).getstrSjMs())/1000)*1.036*AppData.getP_MyInfo().get(0).getIuserTz())));
					// "sm" is empty for a row whose getstrSfDb() is "达标". Otherwise it carries
					// getstrBdbYy().
					if (upcomingItems.get(selectedPosition).getstrSfDb().equals("达标")){
						intent.putExtra("sm","");
					}else{
						int ks_sc = Integer.valueOf(upcomingItems.get(selectedPosition).getstrSjSc());
						int sc_F = (int) Math.floor(ks_sc/3600);
						int sc_s = (int) Math.floor((ks_sc-sc_F*3600)/60);
						intent.putExtra("sm",upcomingItems.get(selectedPosition).getstrBdbYy());
					}
					
					intent.putExtra("ps",upcomingItems.get(selectedPosition).getstrPjPs());
				}else{
					intent.setClass(Yd_Lst_MyKs.this, Yd_Lst_MyMx_GjView_Ks.class);
					intent.putExtra("Iid", finishedItems.get(selectedPosition).getIpbId());
					intent.putExtra("name", finishedItems.get(selectedPosition).getstrUserName());
					intent.putExtra("tx",finishedItems.get(selectedPosition).getstrUserTx());
					intent.putExtra("sex",finishedItems.get(selectedPosition).getstrUserXb());
					intent.putExtra("qssj",finishedItems.get(selectedPosition).getstrSjPbSj_Qs());
					intent.putExtra("jssj",finishedItems.get(selectedPosition).getstrSjPbSj_Js());
					intent.putExtra("gls",String.format("%.2f",(Double.valueOf(finishedItems.get(selectedPosition).getstrSjMs())/1000)));					
					intent.putExtra("uid", finishedItems.get(selectedPosition).getIuserId());					
					intent.putExtra("sc", Integer.valueOf(finishedItems.get(selectedPosition).getstrSjSc()));					
					intent.putExtra("kll",String.format("%.2f",((Double.valueOf(finishedItems.get(selectedPosition).getstrKsMs())/1000)*1.036*AppData.getP_MyInfo().get(0).getIuserTz())));
					if (finishedItems.get(selectedPosition).getstrSfDb().equals("达标")){
						intent.putExtra("sm","");
					}else{
						int ks_sc = Integer.valueOf(finishedItems.get(selectedPosition).getstrSjSc());
						int sc_F = (int) Math.floor(ks_sc/3600);
						int sc_s = (int) Math.floor((ks_sc-sc_F*3600)/60);
						intent.putExtra("sm",finishedItems.get(selectedPosition).getstrBdbYy());
					}
					
					intent.putExtra("ps",finishedItems.get(selectedPosition).getstrPjPs());
				}

				// Both branches end with the same fixed iskh and Itype extras before the viewer
				// starts.
				intent.putExtra("iskh", 1);
				intent.putExtra("Itype", 2);
				Yd_Lst_MyKs.this.startActivityForResult(intent, 0);
				
				break;
			
			case 34:
				selectedPosition = msg.arg1;

				if (tabIndex == 0) {	//进行中考试
					// Passes the exam id, name and getIkpbqysl() of row msg.arg1 to
					// Yd_Lst_MyKs_Bk.
					intent.putExtra("ksid", upcomingItems.get(msg.arg1).getIksId());	//考试ID
					intent.putExtra("ksmc", upcomingItems.get(msg.arg1).getstrKsMc());	//考试名称
					intent.putExtra("ksfwsl", upcomingItems.get(msg.arg1).getIkpbqysl());
				}else{
					intent.putExtra("ksid", finishedItems.get(msg.arg1).getIksId());	//考试ID
					intent.putExtra("ksmc", finishedItems.get(msg.arg1).getstrKsMc());	//考试名称
					intent.putExtra("ksfwsl", finishedItems.get(msg.arg1).getIkpbqysl());
				}
				intent.setClass(Yd_Lst_MyKs.this, Yd_Lst_MyKs_Bk.class);
				Yd_Lst_MyKs.this.startActivityForResult(intent, 0);
				break;
				
			case 35://更多--查看考试区域
				selectedPosition = msg.arg1;

				if (tabIndex == 0) {	//进行中考试
					// A row whose getIkpbqysl() is 0 shows a toast and returns before any Activity
					// is started.
					if (upcomingItems.get(selectedPosition).getIkpbqysl() ==0){
						Toast.makeText(Yd_Lst_MyKs.this, "学校未设置跑步考试区域", Toast.LENGTH_LONG).show();
						return;
					}
				}else{
					if (finishedItems.get(selectedPosition).getIkpbqysl() ==0){
						Toast.makeText(Yd_Lst_MyKs.this, "学校未设置跑步考试区域", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				intent = new Intent();
				
				if (tabIndex == 0) {	//进行中考试
					// The map screen receives only the row's getIpbbzid().
					intent.putExtra("bzid", upcomingItems.get(selectedPosition).getIpbbzid());
				}else{
					intent.putExtra("bzid", finishedItems.get(selectedPosition).getIpbbzid());
				}
				intent.setClass(Yd_Lst_MyKs.this, Map_PbKsQyView.class);
				Yd_Lst_MyKs.this.startActivityForResult(intent, 0);
				break;

			case 36://更多--申请补跑消息对话框
				selectedPosition = msg.arg1;
				
				// Returns without showing anything while reapplyRequested is set.
				if (reapplyRequested) {
					return;
				}
				
				
				// Builds the prompt from getIkscs() and getIbkcs() of upcomingItems, so this code
				// must only come from tab 0 rows.
				msgContent.setText("本次跑步考试最多只能补跑" + String.valueOf(upcomingItems.get(selectedPosition).getIkscs()) 
						+ "次，您已补跑" + String.valueOf(upcomingItems.get(selectedPosition).getIbkcs()) 
						+ "次，是否确定申请补跑？申请后，请在跑步考试规定的时间及规定的区域范围内进行跑步考试！");
				msgPopup.showAtLocation(msgView, Gravity.TOP, 0, 0);
				break;
	
			default:
				break;
				
			}
		};
	};

	/**
	 * Starts a fetch for the given tab. The loader gets the user id, tabIndex, this Handler, the
	 * action code its results should arrive under, the tab's page number and getstrQm(). Each call
	 * replaces the tab's loader field, which the Handler cases read.
	 */
	private void loadPage(int tab, int action) {
		switch (tab) {
		case 0://查询当前考试
			// Reads the first entry of getP_MyInfo(), so the user profile must already be present
			// in the application object.
			upcomingData = new Data_PbKs_My(AppData.getP_MyInfo().get(0).getIUserId(), 
					tabIndex, handler, action, upcomingPage, AppData.getstrQm());
			upcomingData.start();
			break;

		case 1://查询历史考试
			finishedData = new Data_PbKs_My(AppData.getP_MyInfo().get(0).getIUserId(), 
					tabIndex, handler, action, finishedPage, AppData.getstrQm());
			finishedData.start();
			break;
		}
	}
	
	// 文本值中的单引号转义
	private String sqlText(String s) {
		// Doubles single quotes so a value can sit inside a quoted text literal. Example: O'Neil
		// becomes O''Neil. Null is returned as null.
		return s == null ? null : s.replace("'", "''");
	}
	
	/**
	 * Sets both tabs to the grey unselected look. Callers then highlight the chosen tab.
	 */
	private void resetTabs() {
		upcomingTab.setTextColor(Color.rgb(181, 181, 181));
		finishedTab.setTextColor(Color.rgb(181, 181, 181));
		upcomingTabBg.setBackgroundColor(Color.TRANSPARENT);
		finishedTabBg.setBackgroundColor(Color.TRANSPARENT);
	}
	
	// 加载网络图片，带缓存
	private void showImage(String url, ImageView imageView) {
		// Shows a loading image while fetching and a fallback image on failure, caches in memory
		// and on disk, and decodes as RGB_565 (2 bytes per pixel instead of 4).
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.yd_pbks_lstmy);
		//*******************************************************************************

		AppData = (MyApplication)getApplication();	//全局变量引用
		// Kept for use from inner listeners.
		context = this;
		
		/******************************************** 获取控件 *****************************************************************/
		
		backButton = (ImageView) this.findViewById(R.id.Yd_PbKs_LstMy_ImgFh);//返回按钮
		titleView = (TextView) this.findViewById(R.id.Yd_PbKs_LstMy_lblTitle);//标题
		upcomingTab = (TextView) this.findViewById(R.id.Yd_PbKs_LstMy_BtnJqKs);// 进行中标题
		finishedTab = (TextView) this.findViewById(R.id.Yd_PbKs_LstMy_BtnLsKs);// 历史考试标题
		upcomingTabBg = (ImageView) this.findViewById(R.id.Yd_PbKs_LstMy_ImgJqKs);// 进行中图片
		finishedTabBg = (ImageView) this.findViewById(R.id.Yd_PbKs_LstMy_ImgLsKs);// 历史考试图片
		/*******************************考试类型菜单*************************************/
		
		helpButton = (ImageView) this.findViewById(R.id.Yd_PbKs_LstMy_ImgHelp);//跑步考试帮助菜单
		listView = (RefreshListView) this.findViewById(R.id.Yd_PbKs_LstMy_Lv);	//考试列表

		titleView.setText("我的跑步考试");
		// Must run before the next call. setSystemUiVisibility replaces all flags, so on API 23+
		// the later call leaves only light status-bar icons and fullscreen layout.
		setStatusBarFullTransparent();
		// 更改状态栏字体颜色为深色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

		
		// Opens the help page in Gg_WebView with a fixed URL and title.
		helpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.putExtra("url", "http://help.example:8801/help/help50.html");
				intent.putExtra("title", "跑步考试操作手册");
				intent.setClass(Yd_Lst_MyKs.this, Gg_WebView.class);
				startActivityForResult(intent, 0);
				
			}
		});
		
		/************ 查看大图 *************/
		
		photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
		// Full-screen image popup. Tapping its root layout closes it.
		photoPopup = new PopupWindow(photoView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		photoPopup.setFocusable(true);
		
		photoImage = (ImageView) photoView.findViewById(R.id.Gg_img_photo_C);
		photoLayout = (RelativeLayout) photoView.findViewById(R.id.Gg_Rel_photo_C);
		photoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
			}
		});
		
		/********************* 快速操作菜单 ************************/
		
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.FILL_PARENT,	LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		// Giving the popup a background drawable is what lets it close on outside taps and the
		// back key.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		
		moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		
		moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		moreMenuCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();
			}
		});
		
		/*****************************列表项菜单***********************************/
		//初始化列表类型菜单
		// 重置标题并选择“当前考试”项
		resetTabs();
		// Starts on the current-exam tab. tabIndex is set before loadPage because loadPage reads
		// it.
		upcomingTab.setTextColor(Color.rgb(54, 54, 54));
		upcomingTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabIndex = 0;	//考试方式下标
		// The first load uses code 1, so case 1 builds the adapter that later load-more calls
		// append to.
		loadPage(tabIndex, 1);
		
		/***************************************************************************/
		
		backButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				/*************************** 返回按钮 ***********************/
				Yd_Lst_MyKs.this.setResult(0);
				// Result code 0 is returned whether or not anything changed.
				Yd_Lst_MyKs.this.finish();
			}
		});
		
		/************************ 进行中考试 ********************/
		
		upcomingTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				resetTabs();
				upcomingTab.setTextColor(Color.rgb(54, 54, 54));
				upcomingTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);

				// Switching tabs clears the list and shows an empty adapter right away, so stale
				// rows from the other tab never appear during the fetch.
				refreshing = true;
				tabIndex = 0;
				upcomingItems.clear();
				upcomingAdapter = new Adp_PbKsMy(upcomingItems,tabIndex, Yd_Lst_MyKs.this, handler);
				upcomingAdapter.notifyDataSetChanged();
				listView.setAdapter(upcomingAdapter);
				upcomingPage = 1;
				// Action 1 makes case 1 fill the list. The history tab uses 2 for the same
				// purpose.
				loadPage(tabIndex, 1);
			}
		});
		
		/******************************* 历史考试 ******************************/
		
		finishedTab.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				resetTabs();
				finishedTab.setTextColor(Color.rgb(54, 54, 54));
				finishedTabBg.setBackgroundResource(R.drawable.textview_yj_menu_green);

				// Same sequence as the current tab, but with history state and code 2.
				refreshing = true;  
				tabIndex = 1;	//切换为考试历史板块
				finishedItems.clear();
				finishedAdapter = new Adp_PbKsMy(finishedItems,tabIndex, Yd_Lst_MyKs.this, handler);
				finishedAdapter.notifyDataSetChanged();
				listView.setAdapter(finishedAdapter);
				finishedPage = 1;
				loadPage(tabIndex, 2);


			}
		});
		
		
		
		
		
		/************************** 提示信息框 *************************************/
		
		msgView = LayoutInflater.from(this).inflate( R.layout.gg_pop_msgbox_info, null);
		// Confirm popup for requesting a new attempt. Its OK button sends the request, and its
		// cancel button only closes it.
		msgPopup = new PopupWindow(msgView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		msgPopup.setFocusable(true);

		msgOkButton = ((TextView) msgView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk));
		msgOkButton.setText("确定重考");
		msgCancelButton = ((TextView) msgView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx));
		msgCancelButton.setText("我在想想");
		msgContent = (TextView) msgView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		msgTitle = (TextView) msgView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		
		msgContent.setText("");
		
		msgTitle.setText("跑步考试补考申请");
		msgCancelButton.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				msgPopup.dismiss();
				// Clears the flag checked by code 36, so the popup can be shown again.
				reapplyRequested = false;
			}
		});
		msgOkButton.setOnClickListener(new OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				//申请补跑动作

				msgPopup.dismiss();
				String dInsertValues;
				String dSetValues;
				// Builds a comma-separated value list from the selected current-exam row: user id,
				// exam id, getdate(), start and end times, run id, area, the getstrKsMs() value,
				// step count and reason. Text fields are quoted and passed through sqlText. The
				// whole list is then encrypted.
				dInsertValues = secret.encrypt(String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "," +
						"" + String.valueOf(upcomingItems.get(selectedPosition).getIksId()) + "" +
						",getdate(),'" + sqlText(upcomingItems.get(selectedPosition).getstrSjPbSj_Qs()) + "','" + sqlText(upcomingItems.get(selectedPosition).getstrSjPbSj_Js()) + "'" +
						"," + String.valueOf(upcomingItems.get(selectedPosition).getIpbId()) + 
						",'" + sqlText(upcomingItems.get(selectedPosition).getStrPbQy()) + "'," + 
						upcomingItems.get(selectedPosition).getstrKsMs() + "," + String.valueOf(upcomingItems.get(selectedPosition).getIpbbs()) + "" +
						",'" + sqlText(upcomingItems.get(selectedPosition).getstrBdbYy()) + "'");
				// The insert is started with message code 99, which no case handles, so its
				// completion lands in default.
				Data_GgInsert dInsert = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
						"efe0371618f87eadd48796c1179c5fdec7b6de25ce81ebe835c9db005d0fdfb85b12ffd2e14cec576bdc8b8250a0e6802d2d20fa1330a8ba821d8a4aa17ab6a93ead7f8ab708f7b238e54aa66eced282",
						dInsertValues,
						"822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae3ad99bcab2f2999ee6c83a00c4621e66",
						handler, 0, 99, 0, AppData.getstrQm());
				dInsert.start();
				// 重置该考试记录的成绩字段
				dSetValues = secret.encrypt("pbid=0" +
								",counts=0" + 
								",second=0" +
								",edatetime=''" +
								",pbfwid=0" +
								",state=0" + 
								",ksbs=0" + 
								",bdbyy=''" +
								",bdblx=0" +
								",LyJcCs=0" +
								",YjJcCs=0" +
								",CsJcCs=0" +
								",XnDwJcCs=0");
				// WHERE fragment matching the selected row's exam id.
				String dWhereStrs = secret.encrypt("and id="
						+ String.valueOf(upcomingItems.get(selectedPosition).getIksId()));
				// Given code 67, whose case reloads tab 0 from page 1 and tells the user the new
				// attempt is ready.
				listAdapterO = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc2c81328369a593f66e17638d9405782ae81928129cf792ba66d8b445492eb3d5a", dWhereStrs, dSetValues, handler,
						Yd_Lst_MyKs.this, 67, 0, AppData.getstrQm(), 0);	
				listAdapterO.start();
			}
		});
		
		//*********************************************************************************************
		//下拉刷新与上拉加载更多
		listView.setOnRefreshListener(new OnRefreshListener() {
			
			//下拉刷新
			@Override
			public void onDownPullRefresh() {
				// Resets only the visible tab's page to 1, then hands off to code 30, which
				// decides whether to fetch.
				Message msg = new Message();
				switch (tabIndex) {
				case 0:
					upcomingPage=1;break;
				case 1:
					finishedPage=1;break;
				}
				
				msg.what = 30;
				handler.sendMessage(msg);
			}
			
			//上拉加载更多
			@Override
			public void onLoadingMore() {
				// Advances the visible tab's page before code 20 runs, so the fetch it may start
				// asks for the next page.
				Message msg = new Message();
				switch (tabIndex) {
				case 0:
					upcomingPage=upcomingPage+1; break;
				case 1:
					finishedPage=finishedPage+1; break;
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
	 * 添加透明状态栏
	 */
	protected void setStatusBarFullTransparent() {
	    // On 5.0+, the status bar is drawn transparent over content that extends beneath it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.TRANSPARENT);
	    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
	        // On 4.4, only the translucent status-bar flag is available.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}
	

}
