/*
 * Shows the signed-in user's items in two tabs, plain videos (tabType 0) and topic collections
 * (tabType 1), fetched page by page by background tasks. Every gesture, tap and task reply arrives
 * at mHandler as a message code, and loadData starts a task that posts back under the code it was
 * given. The handler then replaces or appends the page and refreshes the adapter bound to the
 * list. pageNo, loadState, noMoreData, totalCount and the list pairs are shared by refresh,
 * load-more, search and delete. A page of exactly 20 rows means more may follow; fewer marks the
 * end.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

import com.belvotia.bbq.Item_SpKt;
import com.belvotia.bbq.Item_SpKt_Jh;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class Gg_MyGzVideoLst extends Activity {

	private boolean loading = true; // 选项卡数据正在加载
	private SecretUtil secretUtil = new SecretUtil();
	private int lastCount = 0;
	private String searchKeyword = ""; // 搜索关键字
	/**
	 * Starts at 1, but onCreate sets it to 0 before the first load, so the video tab is always
	 * shown first.
	 */
	private int tabType = 1; // 当前选项卡索引（0=视频，1=专题）
	private int lastTab = 0;
	/**
	 * spList is what the video adapter displays; newSpList holds every page loaded so far, and
	 * after each append spList is rebuilt from it. The topic pair below works the same way.
	 */
	private ArrayList<Item_SpKt> spList = new ArrayList<>();
	private ArrayList<Item_SpKt_Jh> topicList = new ArrayList<>();
	private ArrayList<Item_SpKt_Jh> newTopicList = new ArrayList<>();
	private ArrayList<Item_SpKt> newSpList = new ArrayList<>();

	private Data_GgInfo_Video_Gz spDataTask; // 加载视频数据的任务
	private Data_GgInfo_Video_Jh_Gz topicDataTask; // 加载专题视频数据的任务
	private String title;
	public MyApplication AppData;

	private Context context; // 上下文对象
	private int loadState; // 加载状态（0=空闲，1=正在加载）
	/**
	 * Read by the failure reply (code 100): only a load-more request has its page number rolled
	 * back.
	 */
	private int pendingLoad; // 加载方式（1=加载更多，0=刷新）
	private TextView searchTextView;

	private ImageView closeButton;
	private AlertDialog alertDialog; // 提示对话框
	private ImageView searchButton;
	private TextView spTab;
	private TextView ztTab;
	private ImageView spTabIndicator;
	private ImageView ztTabIndicator;
	private Adp_BbqFx_Vedio videoAdapter;
	private Adp_BbqFx_Vedio_Jh topicVideoAdapter;
	private boolean noMoreData; // 没有数据标志
	private Item_SpKt spItem;
	private Item_SpKt_Jh topicItem;

	private RefreshListView listView; // 视频列表
	private int pageNo; // 页码
	private int selectedIndex = 0; // 当前操作的列表项索引

	/**
	 * Row count of the last non-empty reply; compared with 20 to set noMoreData.
	 */
	private int totalCount; // 本次返回的条数

	private ImageView backButton;

	/**
	 * Shows a placeholder while loading and another on failure, caches in memory and on disk, and
	 * decodes as RGB_565 (2 bytes per pixel) to cut bitmap memory.
	 */
	private void loadImage(String url, ImageView view) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	// 加载数据（数据源、请求码）
	private void loadData(int type, int what) {
		// Type 0 starts the video task, any other value the topic task. Both take the id of the
		// first user-info entry, the keyword and the current pageNo. The task is kept in a field
		// because the reply handler reads its getArrInfo() later, so starting another load
		// replaces that reference.
		if (type == 0) {
			spDataTask = new Data_GgInfo_Video_Gz(
					(int) AppData.getP_MyInfo().get(0).getIUserId(),
					searchKeyword, pageNo, mHandler, what, AppData.getstrQm());
			spDataTask.start();
		} else {
			topicDataTask = new Data_GgInfo_Video_Jh_Gz((int) AppData
					.getP_MyInfo().get(0).getIUserId(), searchKeyword, pageNo,
					mHandler, what, AppData.getstrQm());
			topicDataTask.start();
		}

	}
	// 重置选项卡颜色
	private void resetTabColors() {
		spTab.setTextColor(Color.rgb(192, 192, 192));
		ztTab.setTextColor(Color.rgb(192, 192, 192));
		spTabIndicator.setBackgroundColor(Color.TRANSPARENT);
		ztTabIndicator.setBackgroundColor(Color.TRANSPARENT);
	}
	// 主线程Handler
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent myInent = new Intent();
			// Codes 20/21 and 30/31 are requests posted from the list gestures; 1, 25, 26, 101, 35
			// and 36 are task replies; 110, 112, 116 and 117 come from row actions; 99 and 100
			// report failures.
			switch (msg.what) {
			case 20: // 加载更多（视频）
				// Load-more runs only while idle. pageNo is advanced before the request, and a
				// failure (code 100) steps it back, e.g. 3 becomes 4 and returns to 3.
				if (loadState == 0) {
					if (!noMoreData) {
						pendingLoad = 1;
						pageNo += 1;
						// The reply comes back as 26, which appends to the video list.
						loadData(tabType, 26);
					} else {
						Toast.makeText(Gg_MyGzVideoLst.this,
								"没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadState = 0;
					}
				} else {
					Toast.makeText(Gg_MyGzVideoLst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			case 21: // 加载更多（专题）
				if (loadState == 0) {
					if (!noMoreData) {
						pendingLoad = 1;
						pageNo += 1;
						loadData(tabType, 36);
					} else {
						Toast.makeText(Gg_MyGzVideoLst.this,
								"没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadState = 0;
					}
				} else {
					Toast.makeText(Gg_MyGzVideoLst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;

			case 25: // 用返回的视频数据替换列表
				// An empty reply keeps the old rows and the previous totalCount, so the
				// end-of-data flag then follows the last non-empty page.
				if (spDataTask.getArrInfo().size() > 0) {
					totalCount = spDataTask.getArrInfo().size();
					newSpList = spDataTask.getArrInfo();
					spList.clear();
					spList.addAll(newSpList);
					videoAdapter.notifyDataSetChanged();
				}
				// Example: a reply with 20 rows keeps load-more enabled; one with 13 rows disables
				// it.
				if (totalCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 26: // 视频加载更多完成
				// Once the end has been reached, a late load-more reply is dropped and only a
				// toast is shown.
				if (noMoreData) {
					Toast.makeText(Gg_MyGzVideoLst.this, "已经没有数据可以加载!",
							Toast.LENGTH_LONG).show();
				} else {
					if (spDataTask.getArrInfo().size() > 0) {
						totalCount = spDataTask.getArrInfo().size();
						// The new rows go onto the accumulated list, and the displayed list is
						// rebuilt from it, so both hold the same rows in page order.
						for (int i = 0; i < totalCount; i++) {

							newSpList.add(spDataTask
									.getArrInfo().get(i));
						}
						spList.clear();
						spList.addAll(newSpList);
						videoAdapter.notifyDataSetChanged();
					}

					if (totalCount == 20) {
						noMoreData = false;
					} else {
						noMoreData = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 110: // 打开视频详情
				// arg1 is the tapped row's index in spList. Request code 0 routes the child's
				// result back to onActivityResult.
				selectedIndex = msg.arg1;
				myInent.putExtra("item", spList.get(selectedIndex));
				myInent.setClass(Gg_MyGzVideoLst.this,
						Fx_Lst_VideoView_Gz.class);
				Gg_MyGzVideoLst.this.startActivityForResult(myInent,
						0);
				break;
			case 30: // 下拉刷新（视频）
				// Setting loadState to 1 makes later refresh or load-more requests get the wait
				// toast until a reply or failure resets it to 0.
				if (loadState == 0) {
					pageNo = 1;
					loadState = 1;
					loading = true;
					loadData(tabType, 1);
					// Marks this as a refresh, so a failure does not rewind pageNo.
					pendingLoad = 0;
				} else {
					Toast.makeText(Gg_MyGzVideoLst.this,
							"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 31: // 下拉刷新（专题）
				if (loadState == 0) {
					pageNo = 1;
					loadState = 1;
					loading = true;
					// The reply comes back as 101, which rebuilds the topic list from page 1.
					loadData(tabType, 101);
					pendingLoad = 0;
				} else {
					Toast.makeText(Gg_MyGzVideoLst.this,
							"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 35: // 用返回的专题数据替换列表
				if (topicDataTask.getArrInfo().size() > 0) {
					totalCount = topicDataTask.getArrInfo().size();
					newTopicList = topicDataTask.getArrInfo();
					topicList.clear();
					topicList.addAll(newTopicList);
					topicVideoAdapter.notifyDataSetChanged();
				}
				if (totalCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 36: // 专题加载更多完成

				if (noMoreData) {
					Toast.makeText(Gg_MyGzVideoLst.this, "已经没有数据可以加载!",
							Toast.LENGTH_LONG).show();
				} else {
					if (topicDataTask.getArrInfo().size() > 0) {
						totalCount = topicDataTask.getArrInfo().size();
						for (int i = 0; i < totalCount; i++) {
							newTopicList
									.add(topicDataTask.getArrInfo()
											.get(i));
						}
						topicList.clear();
						topicList.addAll(newTopicList);
						topicVideoAdapter.notifyDataSetChanged();
					}
					if (totalCount == 20) {
						noMoreData = false;
					} else {
						noMoreData = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 101: // 专题首页数据返回
				// A new adapter is created and attached each time, which is how switching to the
				// topic tab swaps what the list shows.
				topicList.clear();
				newTopicList.clear();
				newTopicList = topicDataTask.getArrInfo();
				totalCount = topicDataTask.getArrInfo().size();
				if (totalCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				topicList.addAll(newTopicList);
				topicVideoAdapter = new Adp_BbqFx_Vedio_Jh(topicList,
						Gg_MyGzVideoLst.this, mHandler);
				topicVideoAdapter.notifyDataSetChanged();
				listView.setAdapter(topicVideoAdapter);
				loading = false;
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			case 112: // 删除该项
				// arg1 is the row index. The row id is sent as an encrypted "and id=" filter to a
				// delete task. The row is removed locally at once, without waiting for the task's
				// reply.
				selectedIndex = msg.arg1;
				if (tabType == 0) {
					String sss = secretUtil.encrypt("and id="
							+ String.valueOf(spList.get(selectedIndex)
									.getItmp()));
					Data_GgDel dd = new Data_GgDel(
							sss,
							"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",
							mHandler, 0, 0, AppData.getstrQm(), 0);
					dd.start();
					// remove(index) returns the removed item, which is then removed from the
					// accumulated list too; otherwise the next load-more would rebuild spList with
					// it again.
					newSpList.remove(spList.remove(selectedIndex));
					videoAdapter.notifyDataSetChanged();
				} else {
					String sss = secretUtil.encrypt("and id="
							+ String.valueOf(topicList.get(selectedIndex)
									.getItmp()));
					Data_GgDel dd = new Data_GgDel(
							sss,
							"225a4c54e05c8e00ed3794cbd35239e6fae3bff90ae120434c8ea4fd1ececbe3",
							mHandler, 0, 0, AppData.getstrQm(), 0);
					dd.start();
					newTopicList.remove(topicList.remove(selectedIndex));
					topicVideoAdapter.notifyDataSetChanged();
				}
				break;
			case 116: // 首次点击时累加计数
				// arg2 is the row index and arg1 the record id. The Iisbg flag turns 0 into 1 so
				// the counter is sent once per row for as long as that list is loaded.
				if (spList.get(msg.arg2).getIisbg() == 0) {
					spList.get(msg.arg2).setIisbg(1);
					videoAdapter.notifyDataSetChanged();
					Data_GgEdit spBfl = new Data_GgEdit(
							"225a4c54e05c8e00ed3794cbd35239e6c1895051ba54dcff141835a08bc5b880",
							secretUtil.encrypt("and id=" + String.valueOf(msg.arg1)),
							secretUtil.encrypt("bgCs=bgCs+1"),
							mHandler, context, 0, 0, AppData.getstrQm(), 0);
					spBfl.start();
				}
				break;
			case 117: // 打开专题视频
				// Same as 110 but for topic rows, opening the topic view instead.
				selectedIndex = msg.arg1;
				myInent.putExtra("item", topicList.get(selectedIndex));
				myInent.setClass(Gg_MyGzVideoLst.this,
						Fx_Lst_VideoView_Zt.class);
				Gg_MyGzVideoLst.this.startActivityForResult(myInent,
						0);
				break;
			case 99:
				Toast.makeText(Gg_MyGzVideoLst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			case 100:
				// Only load-more advanced pageNo, and page 1 is never rewound.
				if (pendingLoad == 1 && pageNo > 1) {
					pageNo -= 1;
				}
				Toast.makeText(Gg_MyGzVideoLst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				// Releasing the gate lets the user retry a refresh or load-more.
				loadState = 0;
				break;
			case 1: // 视频首页数据返回
				spList.clear();
				newSpList.clear();
				newSpList = spDataTask.getArrInfo();
				totalCount = spDataTask.getArrInfo().size();
				if (totalCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				spList.addAll(newSpList);
				videoAdapter = new Adp_BbqFx_Vedio(spList, Gg_MyGzVideoLst.this,
						mHandler);
				videoAdapter.notifyDataSetChanged();
				listView.setAdapter(videoAdapter);
				loading = false;
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;

			}
			super.handleMessage(msg);
		}

	}; // 消息处理器

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 is the code passed to the search page as "ifh"; data must then carry the "search"
		// extra. The current tab reloads from page 1 with the new keyword.
		if (resultCode == 111) { // 搜索页返回关键字
			searchKeyword = data.getStringExtra("search");
			searchTextView.setText(searchKeyword);
			closeButton.setVisibility(View.VISIBLE);
			spList.clear();
			if (videoAdapter != null)
				videoAdapter.notifyDataSetChanged();
			pageNo = 1;
			if (tabType == 0) {
				loadData(0, 1);
			} else {
				loadData(1, 101);
			}
		}
		// Result from the detail pages: reloads page 1 of the current tab.
		if (resultCode == 101) { // 子页面要求刷新列表
			spList.clear();
			videoAdapter.notifyDataSetChanged();
			pageNo = 1;
			if (tabType == 0) {
				loadData(0, 1);
			} else {
				loadData(1, 101);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggxx_myvideogmlst);
		AppData = (MyApplication) Gg_MyGzVideoLst.this.getApplication();
		context = this;
		setStatusBarFullTransparent();
		// On API 23 and above this replaces the flags set just above with light status-bar icons
		// plus fullscreen layout, so dark icons show on the transparent bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		backButton = (ImageView) this.findViewById(R.id.Shop_ShSpLst_ImgFh);
		searchTextView = (TextView) this.findViewById(R.id.Shop_ShSpLst_lblTitle);// 关键字输入框
		searchTextView.setHint("视频搜索");
		closeButton = (ImageView) this.findViewById(R.id.Shop_ShSpLst_ImgClose);// 搜索关闭
		closeButton.setVisibility(View.GONE);
		searchButton = (ImageView) this.findViewById(R.id.Shop_ShSpLst_imgSearch);
		listView = (RefreshListView) this.findViewById(R.id.Shop_ShSpLst_Lv);
		spTab = (TextView) this.findViewById(R.id.Shop_ShSpLst_btnSp);
		ztTab = (TextView) this.findViewById(R.id.Shop_ShSpLst_btnZt);
		spTabIndicator = (ImageView) this.findViewById(R.id.Shop_ShSpLst_imgSp);
		ztTabIndicator = (ImageView) this.findViewById(R.id.Shop_ShSpLst_imgZt);
		pageNo = 1;
		// Clearing the search drops the keyword and reloads page 1 of the current tab.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchKeyword = "";
				searchTextView.setText("");
				closeButton.setVisibility(View.GONE);
				spList.clear();
				if (videoAdapter != null)
					videoAdapter.notifyDataSetChanged();
				pageNo = 1;
				if (tabType == 0) { // 视频
					loadData(0, 1);
				} else { // 专题
					loadData(1, 101);
				}

			}
		});
		// The icon and the title text both open the search page; its keyword returns through
		// onActivityResult with code 111.
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.putExtra("ifh", 111);
				myIntent.setClass(Gg_MyGzVideoLst.this, Gg_Search.class);
				Gg_MyGzVideoLst.this.startActivityForResult(myIntent, 0);
			}
		});
		searchTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.putExtra("ifh", 111);
				myIntent.setClass(Gg_MyGzVideoLst.this, Gg_Search.class);
				Gg_MyGzVideoLst.this.startActivityForResult(myIntent, 0);

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Gg_MyGzVideoLst.this.finish();
			}
		});

		// Switching tabs always restarts at page 1; the reply (1 or 101) builds a fresh adapter
		// for that tab.
		spTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabColors();
				searchTextView.setHint("视频搜索");
				spTab.setTextColor(Color.rgb(5, 225, 162));
				spTabIndicator
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 0;
				pageNo = 1;
				loading = true;
				loadData(0, 1);
			}
		});
		ztTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetTabColors();
				searchTextView.setHint("专题搜索");
				ztTab.setTextColor(Color.rgb(5, 225, 162));
				ztTabIndicator
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 1;
				pageNo = 1;
				loading = true;
				loadData(1, 101);
			}
		});
		// Gestures are turned into handler messages so that all paging state is changed in one
		// place.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				// 下拉刷新处理
				Message msg = new Message();
				if (tabType == 0)
					msg.what = 30;
				else
					msg.what = 31;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				// 加载更多处理
				if (!noMoreData) {
					// 还有更多数据

					Message msg = new Message();
					if (tabType == 0)
						msg.what = 20;
					else
						msg.what = 21;
					mHandler.sendMessage(msg);

				} else {
					// 没有更多数据
					listView.hideHeaderView();
					listView.hideFooterView();
				}
			}
		});
		// Starting state is the video tab, page 1, with code 1 so the first reply creates the
		// video adapter.
		resetTabColors();
		spTab.setTextColor(Color.rgb(5, 225, 162));
		spTabIndicator.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabType = 0;
		pageNo = 1;
		loadData(0, 1);

	}

	@Override
	protected void onDestroy() { // 销毁页面
		super.onDestroy();
	}

	/**
	 * 设置状态栏全透明
	 */
	protected void setStatusBarFullTransparent() {
		// On API 21 and above the app draws the status-bar background itself, set to transparent,
		// with content laid out beneath it. On API 19–20 only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0

			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
