/*
 * Shows a paginated list of Item_StQd rows filtered by gid, zssc and a start/end date, 30 rows a
 * page, with pull-down refresh, load-more, a full-screen photo popup, a detail screen and a delete
 * confirmation. All network work runs in Data_StQdSsLst or Data_GgDel objects that post their
 * outcome to mHandler as a message code. mHandler then rebuilds items, updates the adapter and
 * resets the loading flags. loadingState, busy, pageIndex and noMoreData are the shared state that
 * keeps refreshes, page loads and deletes from overlapping.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.SecretUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class St_QdSs_Lst extends Activity {
	private View photoView;
	private PopupWindow photoPopup;
	private ImageView photoImage;
	private RelativeLayout photoLayout;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Set to false after the first page arrives and back to true on pull-down refresh.
	 */
	private boolean firstLoad = true;
	/**
	 * 0 means idle and 1 means a pull-down refresh is running. Both refresh (30) and load-more
	 * (20) are refused while it is not 0, and every result or failure path resets it to 0.
	 */
	private int loadingState = 0;
	private int loadType = 0;
	/**
	 * Set when the last page held fewer than 30 rows. Load-more then shows a toast instead of
	 * asking for another page.
	 */
	private boolean noMoreData = false;
	/**
	 * Row that the last message 33 or 45 picked. The delete confirmation acts on this row.
	 */
	private int selectedIndex = 0;
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	/**
	 * Holds every row loaded so far across pages; items is rebuilt from it so the adapter sees the
	 * full list.
	 */
	private ArrayList<Item_StQd> newItems = new ArrayList<Item_StQd>();
	private Adp_StQdSs adapter;
	private int itemCount;
	private Context context;
	private Data_StQdSsLst dataTask;
	private String dateString = "";
	/**
	 * 1-based page number sent to Data_StQdSsLst. It goes up on load-more, goes back on a failed
	 * request, and returns to 1 on any full reload.
	 */
	private int pageIndex;
	private TextView subtitleView;
	private ImageView loadingIcon;
	private RelativeLayout loadingLayout;
	private TextView titleView;
	private ImageView backButton;
	private RelativeLayout filterLayout;
	private RefreshListView listView;
	private ImageView addButton;
	/**
	 * True while a delete request is in flight. It changes how the failure message 99 treats
	 * pageIndex.
	 */
	private boolean busy = false;
	private int gid = 0;
	private int zssc = 0;
	private String startDate = "";
	private String endDate = "";
	private int startYear = 2024;
	private int reserved = 0;
	public MyApplication AppData;
	private View msgBoxView;
	private PopupWindow msgBoxPopup;
	private TextView okLabel;
	private TextView cancelLabel;
	private TextView msgText;
	private TextView msgTitle;

	/**
	 * Created on the activity's main thread, so the worker objects can post to it and every list
	 * and view change below runs on the UI thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent;
			intent = new Intent();
			switch (msg.what) {
			case 1:
				St_QdSs_Lst.this.items.clear();
				St_QdSs_Lst.this.newItems.clear();
				St_QdSs_Lst.this.newItems = St_QdSs_Lst.this.dataTask.getxInfo();
				St_QdSs_Lst.this.itemCount = St_QdSs_Lst.this.dataTask.getxInfo().size();
				// A full page of 30 suggests more rows may exist. For example, 30 rows leaves
				// load-more enabled, while 12 rows sets noMoreData.
				if (St_QdSs_Lst.this.itemCount == 30) {
					St_QdSs_Lst.this.noMoreData = false;
				} else {
					St_QdSs_Lst.this.noMoreData = true;
				}
				St_QdSs_Lst.this.items.addAll(St_QdSs_Lst.this.newItems);
				// The initial load always builds a fresh adapter with the user's avatar path and
				// strQm, then attaches it to the list.
				St_QdSs_Lst.this.adapter = new Adp_StQdSs(St_QdSs_Lst.this.items,
						AppData.getP_MyInfo().get(0).getStrUserTx(),
						St_QdSs_Lst.this, St_QdSs_Lst.this.mHandler, AppData.getstrQm());
				St_QdSs_Lst.this.adapter.notifyDataSetChanged();
				St_QdSs_Lst.this.listView.setAdapter(St_QdSs_Lst.this.adapter);
				St_QdSs_Lst.this.firstLoad = false;
				break;
			case 20:
				if (St_QdSs_Lst.this.loadingState == 0) {
					if (St_QdSs_Lst.this.noMoreData == false) {
						// Load-more asks for the next page with mode 26, so the result arrives as
						// case 26 and is appended, not replaced.
						St_QdSs_Lst.this.loadType = 1;
						St_QdSs_Lst.this.pageIndex = St_QdSs_Lst.this.pageIndex + 1;
						St_QdSs_Lst.this.loadData(26);
					} else {
						Toast.makeText(St_QdSs_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						St_QdSs_Lst.this.listView.hideHeaderView();
						St_QdSs_Lst.this.listView.hideFooterView();
						St_QdSs_Lst.this.loadingState = 0;
					}
				} else {
					Toast.makeText(St_QdSs_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					St_QdSs_Lst.this.listView.hideHeaderView();
					St_QdSs_Lst.this.listView.hideFooterView();
				}
				break;
			case 26:
				if (St_QdSs_Lst.this.noMoreData == true) {
					Toast.makeText(St_QdSs_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				} else {
					// Appends the new page to newItems and copies everything into items. For
					// example, a first page of 30 and a second of 12 gives 42 rows and sets
					// noMoreData, since 12 is below 30.
					if (St_QdSs_Lst.this.dataTask.getxInfo().size() > 0) {
						St_QdSs_Lst.this.itemCount = St_QdSs_Lst.this.dataTask.getxInfo().size();
						for (int i = 0; i < St_QdSs_Lst.this.itemCount; i++) {
							St_QdSs_Lst.this.newItems.add(St_QdSs_Lst.this.dataTask.getxInfo().get(i));
						}
						St_QdSs_Lst.this.items.clear();
						St_QdSs_Lst.this.items.addAll(St_QdSs_Lst.this.newItems);
						St_QdSs_Lst.this.adapter.notifyDataSetChanged();
					}
					if (St_QdSs_Lst.this.itemCount == 30) {
						St_QdSs_Lst.this.noMoreData = false;
					} else {
						St_QdSs_Lst.this.noMoreData = true;
					}
				}
				St_QdSs_Lst.this.listView.hideHeaderView();
				St_QdSs_Lst.this.listView.hideFooterView();
				St_QdSs_Lst.this.loadingState = 0;
				break;
			case 25:
				// A refresh may finish before the initial load has created the adapter, so one is
				// made here when missing.
				if (St_QdSs_Lst.this.adapter == null) {
					St_QdSs_Lst.this.adapter = new Adp_StQdSs(St_QdSs_Lst.this.items,
							AppData.getP_MyInfo().get(0).getStrUserTx(),
							St_QdSs_Lst.this, St_QdSs_Lst.this.mHandler, AppData.getstrQm());
					St_QdSs_Lst.this.listView.setAdapter(St_QdSs_Lst.this.adapter);
				}
				// A refresh replaces the list with page 1 only, dropping any pages that were
				// appended before.
				St_QdSs_Lst.this.itemCount = St_QdSs_Lst.this.dataTask.getxInfo().size();
				St_QdSs_Lst.this.newItems = St_QdSs_Lst.this.dataTask.getxInfo();
				St_QdSs_Lst.this.items.clear();
				St_QdSs_Lst.this.items.addAll(St_QdSs_Lst.this.newItems);
				St_QdSs_Lst.this.adapter.notifyDataSetChanged();
				if (St_QdSs_Lst.this.itemCount == 30) {
					St_QdSs_Lst.this.noMoreData = false;
				} else {
					St_QdSs_Lst.this.noMoreData = true;
				}
				St_QdSs_Lst.this.listView.hideHeaderView();
				St_QdSs_Lst.this.listView.hideFooterView();
				St_QdSs_Lst.this.loadingState = 0;
				break;
			case 33:
				// arg1 is the row position sent by the adapter. The row's fields go to St_Qd_SsCl,
				// which may return result code 50 to trigger a reload.
				St_QdSs_Lst.this.selectedIndex = msg.arg1;
				intent.putExtra("id", St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getIid());
				intent.putExtra("qssj",
						St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getStrQdQsSj());
				intent.putExtra("jssj",
						St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getstrQdJsSj());
				intent.putExtra("ssyy",
						St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getstrSsYy());
				intent.putExtra("wxid",
						St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getstrYxJsSj());
				intent.setClass(St_QdSs_Lst.this, St_Qd_SsCl.class);
				St_QdSs_Lst.this.startActivityForResult(intent, 0);
				break;
			case 45:
				St_QdSs_Lst.this.selectedIndex = msg.arg1;
				// An empty image path on the row falls back to the user's own avatar, or to a
				// default drawable when that is empty too. Otherwise the row's path is prefixed
				// with a fixed media host.
				if (St_QdSs_Lst.this.items.get(St_QdSs_Lst.this.selectedIndex).getstrTx().equals("")) {
					if (AppData.getP_MyInfo().get(0).getStrUserTx().equals("")) {
						St_QdSs_Lst.this.photoImage.setImageResource(R.drawable.t_myinfo_tx_mr);
					} else {
						showImage(AppData.getP_MyInfo().get(0).getStrUserTx(),
								St_QdSs_Lst.this.photoImage);
					}
				} else {
					showImage(
							"http://media.example:8803/" + St_QdSs_Lst.this.items
									.get(St_QdSs_Lst.this.selectedIndex).getstrTx(),
							St_QdSs_Lst.this.photoImage);
				}

				St_QdSs_Lst.this.photoPopup.showAtLocation(St_QdSs_Lst.this.photoView, Gravity.TOP | Gravity.LEFT, 0,
						0);
				break;
			case 47:
				// Only opens the confirmation. The row to delete is whatever selectedIndex already
				// holds, because this case does not set it.
				St_QdSs_Lst.this.msgBoxPopup.showAtLocation(St_QdSs_Lst.this.msgBoxView, Gravity.TOP, 0, 0);
				break;
			case 50:
				// A delete finished: hide the spinner and reload from page 1 so the removed row
				// disappears.
				St_QdSs_Lst.this.busy = false;
				St_QdSs_Lst.this.loadingIcon.clearAnimation();
				St_QdSs_Lst.this.loadingLayout.setVisibility(View.GONE);
				St_QdSs_Lst.this.pageIndex = 1;
				St_QdSs_Lst.this.loadData(1);
				break;
			case 100:
				St_QdSs_Lst.this.busy = false;
				Toast.makeText(St_QdSs_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				St_QdSs_Lst.this.loadingIcon.clearAnimation();
				St_QdSs_Lst.this.loadingLayout.setVisibility(View.GONE);
				break;
			case 99:
				// When no delete is running, the failure came from a list request. A load-more
				// page is stepped back so the same page is asked for again: pageIndex 3 drops to
				// 2, and the next load-more raises it to 3 again.
				if (!St_QdSs_Lst.this.busy) {
					if (St_QdSs_Lst.this.pageIndex > 1) {
						St_QdSs_Lst.this.pageIndex = St_QdSs_Lst.this.pageIndex - 1;
					}
					St_QdSs_Lst.this.listView.hideHeaderView();
					St_QdSs_Lst.this.listView.hideFooterView();
					St_QdSs_Lst.this.loadingState = 0;
				}
				St_QdSs_Lst.this.busy = false;
				Toast.makeText(St_QdSs_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				St_QdSs_Lst.this.loadingIcon.clearAnimation();
				St_QdSs_Lst.this.loadingLayout.setVisibility(View.GONE);
				break;
			case 30:
				// Pull-down refresh starts at page 1 and sets loadingState so a second refresh or
				// load-more is refused until case 25 or a failure clears it.
				if (St_QdSs_Lst.this.loadingState == 0) {
					St_QdSs_Lst.this.pageIndex = 1;
					St_QdSs_Lst.this.loadingState = 1;
					St_QdSs_Lst.this.firstLoad = true;
					St_QdSs_Lst.this.loadData(25);
					St_QdSs_Lst.this.loadType = 0;
				} else {
					Toast.makeText(St_QdSs_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each call makes a new request object with the current filters and pageIndex, page size 30,
	 * and the mode. The mode is the handler case that later reads dataTask's result (1 initial, 25
	 * refresh, 26 append), and dataTask is replaced so those cases read the latest request.
	 */
	private void loadData(int mode) {
		dataTask = new Data_StQdSsLst(gid, zssc, startDate, endDate, pageIndex, 30, mHandler, mode, AppData.getstrQm());
		dataTask.start();
	}

	private void showImage(String strTx, ImageView ivTx) {
		// Caches images in memory and on disk and decodes them as RGB_565, which uses half the
		// memory of ARGB_8888. Placeholders appear while loading and on failure.
		DisplayImageOptions options = new DisplayImageOptions
				.Builder()
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(strTx, ivTx, options);
	}

	/**
	 * The picker starts at the current time and lists years from startYear. Either callback stores
	 * the chosen text in dateString, shows it in the subtitle and reloads from page 1.
	 */
	private void showDatePicker() {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		TimeSelectorDialog ds = new TimeSelectorDialog(this);
		ds.setTimeTitle("选择时间:");
		ds.setIsShowtype(2);
		ds.setCurrentDate(fmt.format(new Date()));
		ds.setEmptyIsShow(false);
		ds.setStartYear(startYear);
		ds.setTextSize(14);
		ds.setDateListener(new DateListener() {
			@Override
			public void onReturnDate(String tag, int Year, int month, int Day, int Hour, int Minute, int Second) {
				St_QdSs_Lst.this.dateString = tag;
				St_QdSs_Lst.this.subtitleView
						.setText(St_QdSs_Lst.this.dateString + " 俱乐部签到查阅");
				St_QdSs_Lst.this.pageIndex = 1;
				St_QdSs_Lst.this.loadData(1);
				return;
			}

			@Override
			public void onReturnDate(String arg0) {
				St_QdSs_Lst.this.dateString = arg0;
				St_QdSs_Lst.this.subtitleView
						.setText(St_QdSs_Lst.this.dateString + " 俱乐部签到查阅");
				St_QdSs_Lst.this.pageIndex = 1;
				St_QdSs_Lst.this.loadData(1);
				return;
			}
		});
		ds.show();
	}

	protected void onActivityResult(int requestCode, int RES, Intent data) {
		super.onActivityResult(requestCode, RES, data);
		// Only result code 50 from St_Qd_SsCl reloads the list. Other codes, including a back
		// press, leave it as is.
		if (RES == 50) {
			this.pageIndex = 1;
			this.loadData(1);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_user_bjqd_his);
		this.AppData = ((MyApplication) this.getApplication());
		this.context = this;
		this.setStatusBarFullTransparent();
		Intent intent = getIntent();
		// Filter values come from the launching intent. getStringExtra gives null for a missing
		// date key, and that null is passed on to the request as is.
		this.gid = intent.getIntExtra("gid", 0);
		this.zssc = intent.getIntExtra("zssc", 0);
		this.startDate = intent.getStringExtra("dkqsrq");
		this.endDate = intent.getStringExtra("dkjsrq");

		// setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so on M and
		// above LAYOUT_STABLE is dropped and dark status bar icons are used.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			View decor = this.getWindow().getDecorView();
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		backButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgFh);
		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText("俱乐部申诉审核");
		subtitleView = (TextView) findViewById(R.id.Yd_User_BjQd_His_lblSm);
		subtitleView.setText(this.dateString + " 俱乐部签到查阅");
		filterLayout = (RelativeLayout) findViewById(R.id.User_Weight_Lst_His_Re11);
		addButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgAdd);
		// The shared layout's add button, subtitle and filter bar are hidden on this screen, so
		// showDatePicker cannot be reached from the UI here.
		addButton.setVisibility(View.GONE);
		this.subtitleView.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		this.loadingIcon = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgLoad);
		this.loadingLayout = (RelativeLayout) findViewById(R.id.Yd_User_BjQd_His_RelLoad);
		this.loadingLayout.setVisibility(View.GONE);
		this.listView = (RefreshListView) findViewById(R.id.Yd_User_BjQd_His_Lv);

		this.pageIndex = 1;
		this.photoView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
		// -1 is MATCH_PARENT, so the popup covers the whole screen. Focusable lets it take touches
		// and the back key, and tapping anywhere on it closes it.
		this.photoPopup = new PopupWindow(this.photoView, -1, -1);
		this.photoPopup.setFocusable(true);
		this.photoImage = ((ImageView) this.photoView.findViewById(R.id.Gg_img_photo_C));
		this.photoLayout = ((RelativeLayout) this.photoView.findViewById(R.id.Gg_Rel_photo_C));
		this.photoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				St_QdSs_Lst.this.photoPopup.dismiss();
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDatePicker();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				St_QdSs_Lst.this.finish();
			}
		});
		// Both gestures only post a message, so refresh and load-more go through the same
		// loadingState checks in mHandler.
		this.listView.setOnRefreshListener(new OnRefreshListener() {
			public void onDownPullRefresh() {
				Message message = new Message();
				message.what = 30;
				St_QdSs_Lst.this.mHandler.sendMessage(message);
			}

			public void onLoadingMore() {
				Message message = new Message();
				message.what = 20;
				St_QdSs_Lst.this.mHandler.sendMessage(message);
			}
		});
		this.msgBoxView = LayoutInflater.from(this).inflate(R.layout.gg_pop_msgbox_info, null);
		// Full-screen, focusable confirmation dialog, opened by message 47.
		this.msgBoxPopup = new PopupWindow(this.msgBoxView, -1, -1);
		this.msgBoxPopup.setFocusable(true);
		this.okLabel = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblOk);
		this.okLabel.setText("确认删除");
		this.cancelLabel = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblQx);
		this.cancelLabel.setText("我在想想");
		this.msgText = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblMsg);
		this.msgTitle = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Info_lblTitle);
		this.msgText.setText(
				"您确认要删除当前打卡吗？删除后，可以重新打卡！"
						);
		this.msgTitle.setText("确认当前删除");
		this.cancelLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				St_QdSs_Lst.this.msgBoxPopup.dismiss();
			}
		});
		this.okLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sets busy and shows a spinning loader, then sends the encrypted "and id="
				// condition for the selected row to Data_GgDel. Success comes back as message 50,
				// and failure comes back as message 99 or 100.
				St_QdSs_Lst.this.busy = true;
				final Animation loadingAnim = AnimationUtils.loadAnimation(St_QdSs_Lst.this.context, R.anim.rotate);
				final LinearInterpolator lir = new LinearInterpolator();
				loadingAnim.setInterpolator(lir);
				St_QdSs_Lst.this.loadingIcon.startAnimation(loadingAnim);
				St_QdSs_Lst.this.loadingLayout.setVisibility(View.VISIBLE);
				String str = St_QdSs_Lst.this.secretUtil.encrypt("and id=" + St_QdSs_Lst.this.items
						.get(St_QdSs_Lst.this.selectedIndex).getIid());
				new Data_GgDel(str, "822a4f31707cc1ad31d8cae7dd497fc21ae69f996b1a5f799825136fefe9118a",
						St_QdSs_Lst.this.mHandler, 50, St_QdSs_Lst.this.selectedIndex, AppData.getstrQm(), 0).start();
				St_QdSs_Lst.this.msgBoxPopup.dismiss();
			}
		});
		// Initial load of page 1. Its result arrives as message 1.
		this.pageIndex = 1;
		loadData(1);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On Lollipop and above the layout extends under a transparent status bar. KitKat can only use
	 * the translucent-status flag, and older versions keep the default bar.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
