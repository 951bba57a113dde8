/*
 * Shows one member's club check-in records for the term as a paged, pull-to-refresh list, and lets
 * a record be edited, voided or restored. Data_StQdLst loads the records 30 per page, and
 * Data_StCyLst loads the term summary. Both report back through mHandler, whose message codes
 * drive every state change, so all list and UI updates run in order on one thread. Popups for the
 * photo, the action menu and the confirm box are built once in onCreate and reused. Confirming a
 * void or restore runs Data_GgEdit, and when it reports code 10 the first page reloads.
 */
package com.beltavex.tyst;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class St_QdUser_Lst extends Activity {

	public MyApplication AppData;
	private Data_StQdLst qdDataTask;
	/**
	 * Rows the adapter draws. It is always rebuilt from pendingList, which holds every page loaded
	 * since the last reset.
	 */
	private ArrayList<Item_StQd> displayList = new ArrayList<Item_StQd>();
	private ArrayList<Item_StQd> pendingList = new ArrayList<Item_StQd>();
	private Adp_StQdUser qdAdapter;
	private RefreshListView listView;
	private int pageNo;
	private ImageView backButton, addIcon, loadingIcon, photoImage;
	private TextView headerTitle, summaryText, confirmText, msgText, msgTitle, photoView,
					 moreMenuCancel;
	private int loadedCount;
	private RelativeLayout loadingLayout, photoRel;
	private View msgBoxView, moreMenuView, photoLayout;
	private PopupWindow deletePopup, photoPopup, moreMenuPopup;
	private boolean firstLoad = true;
	/**
	 * Set to 1 only by a pull-down refresh (code 30). Codes 25, 26 and 99 set it back to 0, and a
	 * non-zero value makes a new refresh or load-more show a wait toast instead.
	 */
	private int loadStatus = 0;
	private int pagingFlag = 0;
	/**
	 * True when the last page held fewer than 30 rows. Load-more then shows a toast instead of
	 * asking for another page.
	 */
	private boolean noMoreData = false;
	private int selectedIndex = 0;
	private String extraText;
	private String dateFilter = "";
	/**
	 * Set when a void or restore is confirmed. Code 99 reads it so a failed edit does not close
	 * the list's refresh header and footer, and codes 10, 99 and 100 clear it.
	 */
	private boolean deleteInProgress = false;
	private Context appContext;
	private GridView moreMenuGrid;
	private Adp_MoreMenu moreMenuAdapter;
	private int groupId = 0;
	private int startYear = 2024;
	private int punchCount = 0;
	private int punchScore = 0;
	private String userName = "";
	private Data_StCyLst cyDataTask;

	private int totalDuration = 0;
	private String startDate = "";
	private String endDate = "";
	private int userId = 0;

	/**
	 * Labels for the action menu. Slot 1 is overwritten with the void or restore label for each
	 * row, and the click handler compares cell text against these exact literals, so the two must
	 * stay in step.
	 */
	private String[] menuItems = new String[]{
			"修改", "作废"
	};
	/**
	 * Chosen when the menu opens. It decides whether the confirm button sends state -1 (void) or
	 * state 0 (restore).
	 */
	private int itemState = 0; // 0:正常, 1:已作废
	private int[] menuIcons = new int[]{
			R.drawable.t_gg_menu_edit,
			R.drawable.t_gg_menu_edit3
	};
	private int[] menuFlags = new int[]{0, 0, 0, 0};
	
	// 加密工具类实例
    private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onActivityResult(int req, int rst, Intent data) {
		super.onActivityResult(req, rst, data);
		// Acts on the result code, not the request code. Any screen that returns 50, such as the
		// edit screen started with request 0, triggers a reload from page 1.
		switch (rst) {
		case 50:
			pageNo = 1;
			loadData(1);
			break;
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the thread that creates it. Because this
	 * field is set while the activity is constructed, that is the main thread, so views can be
	 * touched here.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// First load. The list is replaced wholesale and a fresh adapter is set. A page of
			// exactly 30 rows means another page may exist. For example, 30 rows leaves noMoreData
			// false, and 12 rows sets it true.
			case 1:
				displayList.clear();
				pendingList.clear();
				pendingList = qdDataTask.getxInfo();
				loadedCount = qdDataTask.getxInfo().size();
				if (loadedCount == 30)
					noMoreData = false;
				else
					noMoreData = true;
				for (int i = 0; i < pendingList.size(); i++)
					displayList.add(pendingList.get(i));
				qdAdapter = new Adp_StQdUser(displayList,
						AppData.getP_MyInfo().get(0).getStrUserTx(), St_QdUser_Lst.this,
						mHandler,AppData.getstrQm());
				qdAdapter.notifyDataSetChanged();
				listView.setAdapter(qdAdapter);
				firstLoad = false;
				break;

			// An edit task finished. The list reloads from page 1 so the changed state shows, and
			// then the edit spinner is hidden.
			case 10:

				pageNo = 1;
				loadData(1);
				deleteInProgress = false;
				loadingIcon.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				break;

			// Load-more from the list footer. It asks for the next page with code 26 unless a
			// refresh is running or the last page was short.
			case 20:
				if (loadStatus == 0)
					if (!noMoreData) {
						pagingFlag = 1;
						pageNo++;
						loadData(26);
					} else {
						Toast.makeText(St_QdUser_Lst.this, "没有数据可以加载!",
								Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadStatus = 0;
					}
				else {
					Toast.makeText(St_QdUser_Lst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;

			// Summary result from Data_StCyLst. It replaces the count and score taken from the
			// intent with the first item's values.
			case 19:
				summaryText
						.setText("本学期有效打卡"
								+ String.valueOf(cyDataTask
										.getArrInfo().get(0).getIDkZcs())
								+ "次，得"
								+ String.valueOf(cyDataTask
										.getArrInfo().get(0).getISjDf())
								+ "分");
				break;

			// Pull-down refresh. It marks loading, resets to page 1 and asks for code 25.
			case 30:
				if (loadStatus == 0) {
					pageNo = 1;
					loadStatus = 1;
					firstLoad = true;
					loadData(25);
					pagingFlag = 0;
				} else {
					Toast.makeText(St_QdUser_Lst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
				}
				break;

			case 25:

				// The adapter may not exist yet if this result arrives before any code 1 load, so
				// one is created here before being notified.
				if (qdAdapter == null) {
					qdAdapter = new Adp_StQdUser(displayList,
							AppData.getP_MyInfo().get(0).getStrUserTx(), St_QdUser_Lst.this,
							mHandler,AppData.getstrQm());
					listView.setAdapter(qdAdapter);
				}
				loadedCount = qdDataTask.getxInfo().size();
				pendingList = qdDataTask.getxInfo();
				displayList.clear();
				displayList.addAll(pendingList);
				qdAdapter.notifyDataSetChanged();
				if (loadedCount == 30)
					noMoreData = false;
				else
					noMoreData = true;
				listView.hideHeaderView();
				listView.hideFooterView();
				loadStatus = 0;
				break;

			// Appends a page to pendingList and rebuilds displayList from it, so older pages stay
			// on screen. An empty page changes no rows.
			case 26:

				if (noMoreData)
					Toast.makeText(St_QdUser_Lst.this, "已经没有数据可以加载!",
							Toast.LENGTH_LONG).show();
				else {
					if (qdDataTask.getxInfo().size() > 0) {
						loadedCount = qdDataTask.getxInfo().size();
						for (int i = 0; i < loadedCount; i++)
							pendingList.add(qdDataTask.getxInfo().get(i));
						displayList.clear();
						displayList.addAll(pendingList);
						qdAdapter.notifyDataSetChanged();
					}
					if (loadedCount == 30)
						noMoreData = false;
					else
						noMoreData = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadStatus = 0;
				break;

			// Load failure. While an edit is running, the list's refresh state is left as it is
			// and only the spinner is hidden.
			case 99:
				if (!deleteInProgress) {
					listView.hideHeaderView();
					listView.hideFooterView();
					loadStatus = 0;
				}
				deleteInProgress = false;
				Toast.makeText(St_QdUser_Lst.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				loadingIcon.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				break;

			case 100:
				deleteInProgress = false;
				Toast.makeText(St_QdUser_Lst.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				loadingIcon.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				break;

			case 47:
				deletePopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
				break;

			// arg1 carries the tapped row's index. A row with no image path falls back to the
			// signed-in user's own image, or to the default drawable if that is empty too.
			// Otherwise the path is added after a fixed media server prefix.
			case 45:
				selectedIndex = msg.arg1;
				if (displayList.get(selectedIndex).getstrTx().equals("")) {
					if (AppData.getP_MyInfo().get(0).getStrUserTx().equals(""))
						photoImage.setImageResource(R.drawable.t_myinfo_tx_mr);
					else
						loadImage(AppData.getP_MyInfo().get(0).getStrUserTx(),
								photoImage);
				} else {
					loadImage("http://media.example:8803/"
							+ displayList.get(selectedIndex).getstrTx(),
							photoImage);
				}
				photoPopup.showAtLocation(photoLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
				break;

			case 33:

				// Sizes the menu grid to 80 units per item, scaled by getFblXs. For example, 2
				// items with a factor of 1.5 gives a height of 120 and a width of 240 pixels.
				selectedIndex = msg.arg1;
				moreMenuGrid.setNumColumns(menuItems.length);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
				params.height = (int) (80 * AppData.getP_MyInfo().get(0).getFblXs());
				params.width = (int) (80 * menuItems.length * AppData.getP_MyInfo().get(0).getFblXs());
				moreMenuGrid.setLayoutParams(params);

				// getIjlzt 0 is treated as an active record, so void is offered. Any other value
				// offers restore.
				if (displayList.get(selectedIndex).getIjlzt() == 0) {
					itemState = 0;
					menuItems[1] = "作废";
				} else {
					itemState = 1;
					menuItems[1] = "恢复";
				}

				moreMenuAdapter = new Adp_MoreMenu(St_QdUser_Lst.this, menuItems,
						menuIcons, menuFlags);
				moreMenuGrid.setAdapter(moreMenuAdapter);
				moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Starts both background tasks with the current filters and pageNo, which the caller must set
	 * first. x6 is the code the list task is handed with mHandler; the callers pass 1, 25 or 26,
	 * matching the cases that read qdDataTask.getxInfo(). Each call replaces qdDataTask, so the
	 * handler always reads the newest task.
	 */
	private void loadData(int x6) {
		qdDataTask = new Data_StQdLst(groupId,userId, totalDuration, startDate,
				endDate, pageNo, 30, mHandler, x6,AppData.getstrQm());
		qdDataTask.start();
		// The summary task gets the member id as an encrypted "and wdid=" filter and reports with
		// code 19, which runs again on every page load.
		cyDataTask = new Data_StCyLst(St_QdUser_Lst.this, groupId,
				(int) AppData.getP_MyInfo().get(0).getIUserId(),
				new LatLng(AppData.getP_MyInfo().get(0).getUserDx(), AppData
						.getP_MyInfo().get(0).getUserDy()),
				AppData.getArrJlb_Yjpt(), AppData.getIjlb_CjLj(), mHandler, 19,
				secretUtil.encrypt("and wdid=" + String.valueOf(userId)),AppData.getstrQm());
		cyDataTask.start();

	}

	/**
	 * Caches the image in memory and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888, and it drops alpha.
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}
	
	
	 /**
	  * Opens the picker at the current time, with years starting at startYear. Both callback forms
	  * store the picked text in dateFilter, update the summary line and reload from page 1.
	  */
	 private void showDatePicker() {
		    
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
	        dialog.setTimeTitle("选择时间:");
	        dialog.setIsShowtype(2);
	        dialog.setCurrentDate(format.format(new Date()));
	        dialog.setEmptyIsShow(false);

	        dialog.setStartYear(startYear);

	        dialog.setTextSize(14);

	        dialog.setDateListener(new DateListener() {
	            @Override
	            public void onReturnDate(String time, int year, int month, int day, int hour, int minute, int seconds) {
	                dateFilter = time;
	                summaryText.setText(dateFilter + " 俱乐部签到查阅");
	                pageNo = 1;
	                loadData(1);
	            }

	            @Override
	            public void onReturnDate(String time) {
	                dateFilter = time;
	                summaryText.setText(dateFilter + " 俱乐部签到查阅");
	                pageNo = 1;
	                loadData(1);
	            }
	        });

	        dialog.show();
	    }

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yd_user_bjqd_his);

		AppData = (MyApplication) getApplication();
		appContext = this;
		setStatusBarFullTransparent();

		// Missing int extras default to 0, and missing string extras come back null.
		Intent intent = getIntent();
		groupId = intent.getIntExtra("gid", 0);
		punchCount = intent.getIntExtra("dkcs", 0);
		punchScore = intent.getIntExtra("dkdf", 0);
		userName = intent.getStringExtra("name");

		userId = intent.getIntExtra("uid", 0);
		totalDuration = intent.getIntExtra("zssc", 0);
		startDate = intent.getStringExtra("dkqsrq");
		endDate = intent.getStringExtra("dkjsrq");

		// setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent. On API 23
		// and up, LAYOUT_STABLE is dropped and dark status-bar icons are requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		backButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgFh);
		headerTitle = (TextView) findViewById(R.id.textView1);
		headerTitle.setText(userName + " 本学期打卡");

		summaryText = (TextView) findViewById(R.id.Yd_User_BjQd_His_lblSm);
		summaryText.setText("本学期有效打卡" + punchCount + "次，得" + punchScore + "分");

		addIcon = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgAdd);
		addIcon.setVisibility(View.GONE);

		loadingIcon = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgLoad);
		loadingLayout = (RelativeLayout) findViewById(R.id.Yd_User_BjQd_His_RelLoad);
		loadingLayout.setVisibility(View.GONE);
		listView = (RefreshListView) findViewById(R.id.Yd_User_BjQd_His_Lv);

		pageNo = 1;

		photoLayout = LayoutInflater.from(this).inflate(R.layout.gg_photo_c,
				null);
		photoPopup = new PopupWindow(photoLayout,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		photoPopup.setFocusable(true);
		photoImage = (ImageView) photoLayout
				.findViewById(R.id.Gg_img_photo_C);
		photoRel = (RelativeLayout) photoLayout
				.findViewById(R.id.Gg_Rel_photo_C);
		photoRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				photoPopup.dismiss();
			}
		});

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Refresh events are posted as messages instead of being handled here, so they queue
		// behind any task results already waiting.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
		});

		// One confirm box serves void and restore alike. Its texts start as the delete wording and
		// are rewritten by the menu handler before each show.
		msgBoxView = LayoutInflater.from(this).inflate(
				R.layout.gg_pop_msgbox_info, null);
		deletePopup = new PopupWindow(msgBoxView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		deletePopup.setFocusable(true);

		confirmText = (TextView) msgBoxView
				.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		confirmText.setText("确认删除");
		// Despite its name, photoView is this box's cancel label, and it only dismisses the box.
		photoView = (TextView) msgBoxView
				.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		photoView.setText("我在想想");
		msgText = (TextView) msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		msgTitle = (TextView) msgBoxView
				.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		msgText.setText("您确认要删除当前打卡吗？删除后，可以重新打卡！");
		msgTitle.setText("确认当前删除");

		photoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePopup.dismiss();
			}
		});

		confirmText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows the rotating spinner until code 10, 99 or 100 hides it.
				deleteInProgress = true;
				Animation anim = AnimationUtils.loadAnimation(appContext,
						R.anim.rotate);
				LinearInterpolator lin = new LinearInterpolator();
				anim.setInterpolator(lin);
				loadingIcon.startAnimation(anim);
				loadingLayout.setVisibility(View.VISIBLE);
				
				// 使用加密工具类加密参数
				if (itemState == 0) {
					// Both the value and the row filter are encrypted before they are sent. The
					// task gets selectedIndex and code 10, so a successful edit reloads the list.
					String encryptedParam = secretUtil.encrypt("state=-1");
					String encryptedUrlParam = secretUtil.encrypt("and id="
							+ String.valueOf(displayList.get(selectedIndex).getIid()));
					Data_GgEdit deleteTask = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", 
					encryptedUrlParam, encryptedParam,
							mHandler, St_QdUser_Lst.this, 10, selectedIndex, AppData.getstrQm(),0);
					deleteTask.start();
				} else {
					String encryptedParam = secretUtil.encrypt("state=0");
					String encryptedUrlParam = secretUtil.encrypt("and id="
							+ String.valueOf(displayList.get(selectedIndex).getIid()));
					Data_GgEdit deleteTask = new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a", 
					encryptedUrlParam, encryptedParam,
							mHandler, St_QdUser_Lst.this, 10, selectedIndex, AppData.getstrQm(),0);
					deleteTask.start();
				}
				deletePopup.dismiss();
			}
		});

		moreMenuView = LayoutInflater.from(this).inflate(
				R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(moreMenuView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		// A background drawable is set so that, with focus on, touches outside the popup dismiss
		// it.
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuGrid = (GridView) moreMenuView
				.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		moreMenuCancel = (TextView) moreMenuView
				.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		moreMenuCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();
			}
		});

		moreMenuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int aa,
					long cc) {
				moreMenuPopup.dismiss();
				// The chosen action is found from the clicked cell's title text, not from its
				// position.
				TextView menuTitle = (TextView) view
						.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				
				// 修改选项
				if (menuTitle.getText().toString().equals("修改")) {
					// Passes the row's start time, end time and id to St_Qd_Edit. Its result comes
					// back through onActivityResult.
					intent.putExtra("qssj", displayList.get(selectedIndex).getStrQdQsSj());
					intent.putExtra("jssj", displayList.get(selectedIndex).getstrQdJsSj());
					intent.putExtra("id", displayList.get(selectedIndex).getIid());
					intent.setClass(St_QdUser_Lst.this, St_Qd_Edit.class);
					startActivityForResult(intent, 0);
				}
				
				// 作废选项
				if (menuTitle.getText().toString().equals("作废")) {
					confirmText.setText("确认作废");
					msgText.setText("您确认要作废此次的俱乐部打卡吗？作废后，可以恢复！");
					msgTitle.setText("作废打卡记录");
					deletePopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
				}
				
				// 恢复选项
				if (menuTitle.getText().toString().equals("恢复")) {
					confirmText.setText("确认恢复");
					msgText.setText("您确认要恢复此次的俱乐部打卡吗？恢复后，也可以作废！");
					msgTitle.setText("恢复打卡记录");
					deletePopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
				}
			}
		});

		// First fetch. Code 1 builds the adapter.
		pageNo = 1;
		loadData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * On API 21 and up, the status bar is made transparent and content is laid out beneath it. On
	 * 19–20 the translucent flag is used instead, and older versions are left as they are.
	 */
	@SuppressLint("NewApi")
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
