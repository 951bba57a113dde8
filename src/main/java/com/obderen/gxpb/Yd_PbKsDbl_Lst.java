/*
 * Shows a pull-to-refresh list of running-exam pass-rate rows and lets the user pick a statistics
 * time window. onCreate wires the views, the window-choice dialog and the list callbacks, then
 * calls loadData(1). Each loadData starts a Data_PbKsDbl thread that reports back through
 * mHandler, keyed by the action code it was given. The handler's cases share page, hasMore,
 * loadState and the two item lists: 1 is the first load, 30/25 a pull-down refresh, 20/26 a
 * next-page load, 99/100 failures and 5 opening a row's detail screen.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import java.text.SimpleDateFormat;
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
import android.graphics.Color;

import com.belvotia.gxpb.Item_BjPbDbl;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Yd_PbKsDbl_Lst extends Activity {
	private Context context;
	public MyApplication AppData;
	private ImageView backImage;
	private TextView titleText, methodText;
	private RefreshListView listView;

	private String title;
	private int page, totalCount;
	/**
	 * shownItems is the list the adapter is bound to; newItems holds every row loaded so far and
	 * is copied into shownItems after each load.
	 */
	private ArrayList<Item_BjPbDbl> shownItems, newItems;
	private int pageSize = 0;
	/**
	 * hasMore is true only when the last response held exactly 100 rows, which is treated as a
	 * full page.
	 */
	private boolean needRefresh = true, hasMore;
	private int loadState; // 0 初始状态，1 加载中.
	private int loadMoreFlag;

	private Adp_PbKsDbl adapter;

	private AlertDialog dialog;
	/**
	 * The index into these labels is statIndex, which updateDateRange maps to a date window and
	 * the confirm handler maps to a label.
	 */
	private String[] statOptions = new String[] { "最后一次统计", "近一周统计", "近一月统计",
			"近二月统计", "近三月统计", "近半年统计", "近一年统计" };
	private int statIndex = 0;
	private int selectedIndex = 0;
	private int examType = 0;
	/**
	 * Filled by updateDateRange and sent both to the loader and to the detail screen.
	 */
	private String startDate, endDate;
	private Data_PbKsDbl dataTask;

	private Item_BjPbDbl RowItem;
	private String label;;

	public Yd_PbKsDbl_Lst() {
		startDate = "";
		endDate = "";
		shownItems = new ArrayList<Item_BjPbDbl>();
		newItems = new ArrayList<Item_BjPbDbl>();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so UI
	 * callbacks and the loader thread both have their results run here on that thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent Ii;
			switch (msg.what) {
			case 99:
				// A failed load undoes the page increment made by a next-page request, so a retry
				// asks for the same page; page never drops below 1.
				if (page > 1) {
					page--;
				}
				Toast.makeText(Yd_PbKsDbl_Lst.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 100:
				Toast.makeText(Yd_PbKsDbl_Lst.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// The first load replaces all rows and binds a fresh adapter to shownItems.
				shownItems.clear();
				newItems.clear();
				newItems = dataTask.getArrInfo();
				totalCount = newItems.size();
				// For example, 100 rows sets hasMore, so the next pull-up requests page 2; 37 rows
				// clears it and pull-ups only hide the footer.
				if (totalCount != 100) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				shownItems.addAll(newItems);
				adapter = new Adp_PbKsDbl(shownItems, Yd_PbKsDbl_Lst.this,
						mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				needRefresh = false;
				break;
			case 20:
				// 上滑事件处理
				if (loadState == 0) {
					if (hasMore) {
						loadMoreFlag = 1;
						page++;
						loadData(26);
					} else {
						listView.hideHeaderView(); // 获取失败或者没有数据时，隐藏上拉视图
						listView.hideFooterView();
						loadState = 0;
					}
				} else {
					listView.hideHeaderView(); // 获取失败或者没有数据时，隐藏上拉视图
					listView.hideFooterView();
				}
				break;
			case 26:// 上翻页
				if (hasMore) {
					// New rows are appended to newItems; the adapter already holds shownItems, so
					// notifying it is enough. An empty page leaves the list and the previous
					// totalCount unchanged.
					if (dataTask.getArrInfo().size() > 0) {
						totalCount = dataTask.getArrInfo().size();
						for (int i = 0; i < totalCount; i++) {
							newItems.add(dataTask.getArrInfo().get(i));
						}
						shownItems.clear();
						shownItems.addAll(newItems);
						adapter.notifyDataSetChanged();
					}
					if (totalCount != 100) {
						hasMore = false;
					} else {
						hasMore = true;
					}
				}
				listView.hideHeaderView(); // 获取失败或者没有数据时，隐藏上拉视图
				listView.hideFooterView();
				loadState = 0;
				break;
			case 30:
				// 下滑事件处理
				if (loadState == 0) {
					// A pull-down restarts from page 1, and loadState 1 makes further pull-downs
					// be ignored until case 25 resets it.
					page = 1;
					loadState = 1;
					needRefresh = true;
					loadData(25);
					loadMoreFlag = 0;
				}
				break;
			case 25:// 下翻页
				// Rows are replaced only if the refresh returned any, so an empty result keeps the
				// old list on screen.
				if (dataTask.getArrInfo().size() > 0) {
					newItems.clear();
					totalCount = dataTask.getArrInfo().size();
					newItems = dataTask.getArrInfo();
					shownItems.clear();
					shownItems.addAll(newItems);
					adapter = new Adp_PbKsDbl(shownItems, Yd_PbKsDbl_Lst.this,
							mHandler);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					needRefresh = false;
				}
				if (totalCount != 100) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				listView.hideHeaderView(); // 获取失败或者没有数据时，隐藏上拉视图
				listView.hideFooterView();
				loadState = 0;
				break;
			case 5:
				// 数据详情
				Ii = new Intent();
				Ii.putExtra("qsrq", startDate);
				Ii.putExtra("jsrq", endDate);
				Ii.putExtra("bjlx", examType);
				// arg1 is used as a position in shownItems, so it must be within the current list
				// size.
				Ii.putExtra("ksid", shownItems.get(msg.arg1).getIksid());
				Ii.setClass(Yd_PbKsDbl_Lst.this, Yd_PbKsDbl_RyLst.class);
				Yd_PbKsDbl_Lst.this.startActivityForResult(Ii, 0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Type 3 is sent when examType is 0, and type 4 otherwise. Actionposition is the code the
	 * handler matches: 1, 25 and 26 are the first, refresh and next-page results. The first entry
	 * of getP_MyInfo must exist.
	 */
	private void loadData(int Actionposition) {
		if (examType == 0) {
			dataTask = new Data_PbKsDbl(AppData.getP_MyInfo().get(0)
					.getIGxId(), 3, startDate, endDate, mHandler, Actionposition,
					page, AppData.getstrQm());
			dataTask.start();
		} else {
			dataTask = new Data_PbKsDbl(AppData.getP_MyInfo().get(0)
					.getIGxId(), 4, startDate, endDate, mHandler, Actionposition,
					page, AppData.getstrQm());
			dataTask.start();
		}
	}

	@SuppressLint("NewApi")
	private void updateDateRange() {
		Date date;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// startDate is today as year-month-day without zero padding; Calendar.MONTH is zero-based,
		// hence the +1.
		startDate = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
				+ String.valueOf(calendar.get(Calendar.MONTH) + 1) + "-"
				+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

		switch (statIndex) {
		case 0:
			// "Last exam" sends an empty endDate instead of a date.
			endDate = "";
			break;
		case 1:
			// calendar.add moves the date back; for month steps the day is pinned to the target
			// month's length, e.g. back one month from a 31st into a 30-day month gives the 30th.
			calendar.add(Calendar.DATE, -7);
			date = calendar.getTime();
			// Date.getYear counts years from 1900 and getMonth is zero-based, so both are shifted
			// back to calendar values.
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());
			break;
		case 2:
			calendar.add(Calendar.MONTH, -1);
			date = calendar.getTime();
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());

			break;
		case 3:
			calendar.add(Calendar.MONTH, -2);
			date = calendar.getTime();
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());

			break;
		case 4:
			calendar.add(Calendar.MONTH, -3);
			date = calendar.getTime();
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());
			break;
		case 5:
			calendar.add(Calendar.MONTH, -6);
			date = calendar.getTime();
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());
			break;
		case 6:
			calendar.add(Calendar.MONTH, -12);
			date = calendar.getTime();
			endDate = String.valueOf(date.getYear() + 1900) + "-"
					+ String.valueOf(date.getMonth() + 1) + "-"
					+ String.valueOf(date.getDate());
			break;

		default:
			break;

		}

		Message msg;
		msg = new Message();
		// Posting 30 reuses the pull-down path, reloading page 1 with the new dates.
		msg.what = 30;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_lst_b);
		AppData = ((MyApplication) this.getApplication());
		context = this;
		setStatusBarFullTransparent();
		View decorView;
		backImage = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		titleText = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		methodText = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTjFs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		titleText.setText("跑步考试达标率");
		listView = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);

		// examType comes from the caller and is passed on to loadData and to the detail screen.
		examType = getIntent().getIntExtra("bjlx", 0);
		page = 1;
		methodText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The single-choice list is preselected with the committed statIndex.
				dialog = new AlertDialog.Builder(Yd_PbKsDbl_Lst.this)
						.setTitle("统计方式选择")
						.setSingleChoiceItems(statOptions, statIndex,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Tapping an option only records it; nothing changes until
										// the confirming button is pressed.
										selectedIndex = arg1;
									}
								})
						.setPositiveButton("取消", null)
						.setNegativeButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The confirming button commits the choice, updates the
										// label and reloads through updateDateRange; the button
										// with a null listener just dismisses.
										statIndex = selectedIndex;
										switch (statIndex) {
										case 0:
											methodText.setText("最后一次考试");
											break;
										case 1:
											methodText.setText("近一周考试");
											break;
										case 2:
											methodText.setText("近一月考试");
											break;
										case 3:
											methodText.setText("近二月考试");
											break;
										case 4:
											methodText.setText("近三月考试");
											break;
										case 5:
											methodText.setText("近半年考试");
											break;
										case 6:
											methodText.setText("近一年考试");
											break;

										default:
											break;

										}
										updateDateRange();
									}
								}).create();
				dialog.show();
			}
		});

		// 返回
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Yd_PbKsDbl_Lst.this.finish();
			}
		});

		// 下滑刷新和上滑加载更多
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				// Message 30 starts a page-1 refresh unless a refresh is already running.
				Message msg2 = new Message(); // 下拉事件
				msg2.what = 30;
				mHandler.sendMessage(msg2);
			}

			@Override
			public void onLoadingMore() {
				// Case 20 loads the next page, or hides the footer when hasMore (no more data) is set.
				Message msg1 = new Message();
				msg1.what = 20;
				mHandler.sendMessage(msg1);
			}
		});
		// The first load uses action 1, handled by case 1.
		page = 1;
		loadData(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置状态栏全透明
	 */
	protected void setStatusBarFullTransparent() {
		// From API 21, the translucent flag is cleared and a transparent status bar is drawn by
		// the window; API 19–20 fall back to the translucent flag. onCreate later replaces these
		// visibility flags on API 23 and up with light-status-bar plus layout-fullscreen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
