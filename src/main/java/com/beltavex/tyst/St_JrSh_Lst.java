/*
 * Shows a paged list of people waiting to join a club, fetched 30 at a time by Data_StJrShLst
 * threads that report back to mHandler with message codes, and lets the user approve or reject
 * each one. Pull-down (30) and pull-up (20) gestures start loads whose replies arrive as codes 1,
 * 25 and 26, while 99 and 100 report failures. items backs the adapter and pageItems holds
 * everything fetched, and the two are kept in step on every load and removal. Approving or
 * rejecting a row starts an edit or delete request, drops the row locally and sets resultChanged,
 * so leaving the screen returns result 55.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_StQd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;

public class St_JrSh_Lst extends Activity {
	// ========== 图片布局 ==========
	private ImageView backButton;
	// ========== 文字布局 ==========
	private TextView titleView;
	private TextView subtitleView;
	private RelativeLayout emptyPanel;
	// ========== 按钮布局 ==========
	private ImageView addButton;
	// ========== ListView及Adapter ==========
	private RefreshListView listView;
	/**
	 * Built on the first reply, from code 1 or 25; cases 26 and 33 assume it already exists.
	 */
	private Adp_StJrSh adapter;

	// ========== 网络请求 ==========
	private Data_StJrShLst loader;
	/**
	 * Encrypts the set and where clauses before they are handed to the edit and delete requests.
	 */
	private SecretUtil secretUtil = new SecretUtil();

	// ========== 分页相关 ==========
	private int pageIndex;
	/**
	 * Holds the size of the last page received, not of the whole list; it is compared with the
	 * page size of 30 to decide whether another page may exist.
	 */
	private int totalCount;
	private boolean hasMore = true;
	/**
	 * Set to 1 only while a pull-down refresh runs; every reply and the 99 failure case set it
	 * back to 0.
	 */
	private int loadState = 0;
	/**
	 * Set to 1 during a load-more so that failure code 99 can undo the page increment.
	 */
	private int refreshMode = 0;

	// ========== 标志位 ==========
	private boolean noData = false;
	/**
	 * Set after any approve or reject; the back arrow and the back key then return result 55.
	 */
	private boolean resultChanged = false;

	// ========== 数据集合 ==========
	private ArrayList<Item_StQd> items = new ArrayList<Item_StQd>();
	/**
	 * Accumulates all rows fetched so far; items is rebuilt from it after each load-more. After
	 * codes 1 and 25 it is the loader's own list.
	 */
	private ArrayList<Item_StQd> pageItems = new ArrayList<Item_StQd>();

	// ========== 对话框 ==========
	private AlertDialog dialog;

	// ========== 加载状态 ==========
	private RelativeLayout loadLayout;
	private ImageView loadingIcon;

	// ========== Intent传递的数据 ==========
	private int groupId = 0;

	// ========== 其他 ==========
	private int selectedIndex = 0;
	private Context context;
	private String pendingText;
	public MyApplication AppData;

	// ========== PopupWindow相关 ==========
	private RelativeLayout popupBackground;
	private ImageView photoView;
	private View popupView;
	private PopupWindow popupWindow;

	// ========== 回调Handler ==========
	public Handler mHandler = new Handler() {
		// Each loader posts its reply here, and msg.what picks the branch.
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			// 下拉刷新
			case 30:
				// A refresh starts only when none is running; it resets to page 1 and asks for
				// reply code 25.
				if (loadState == 0) {
					pageIndex = 1;
					loadState = 1;
					hasMore = true;
					loadPage(25);
					refreshMode = 0;
				} else {
					Toast.makeText(St_JrSh_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			// 上拉加载更多
			case 20:
				if (loadState == 0) {
					// noData is true when the last page came back short, so there is nothing
					// further to fetch.
					if (!noData) {
						refreshMode = 1;
						// The page number advances before the request is sent; case 99 steps it
						// back if the request fails.
						pageIndex = pageIndex + 1;
						loadPage(26);
					} else {
						Toast.makeText(St_JrSh_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadState = 0;
					}
				} else {
					Toast.makeText(St_JrSh_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			// 首次加载回调
			case 1:
				items.clear();
				pageItems.clear();
				pageItems = loader.getxInfo();
				totalCount = loader.getxInfo().size();
				// A full page of 30 means more may follow. For example, 30 rows sets noData to
				// false and 12 rows sets it to true.
				if (totalCount == 30) {
					noData = false;
				} else {
					noData = true;
				}
				items.addAll(pageItems);
				// The adapter gets the row list, the current user's avatar, this handler for row
				// events 33 and 45, and AppData.getstrQm().
				adapter = new Adp_StJrSh(items,
						AppData.getP_MyInfo().get(0).getStrUserTx(),
						St_JrSh_Lst.this, St_JrSh_Lst.this.mHandler,
						AppData.getstrQm());
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				hasMore = false;
				break;
			// 下拉刷新回调
			case 25:
				// A refresh can answer before any first load has built an adapter.
				if (adapter == null) {
					adapter = new Adp_StJrSh(items,
							AppData.getP_MyInfo().get(0).getStrUserTx(),
							St_JrSh_Lst.this, St_JrSh_Lst.this.mHandler,
							AppData.getstrQm());
					listView.setAdapter(adapter);
				}
				totalCount = loader.getxInfo().size();
				pageItems = loader.getxInfo();
				// A refresh replaces the whole list with page 1, discarding any pages loaded
				// earlier.
				items.clear();
				items.addAll(pageItems);
				adapter.notifyDataSetChanged();
				if (totalCount == 30) {
					noData = false;
				} else {
					noData = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			// 上拉加载回调
			case 26:
				if (noData) {
					Toast.makeText(St_JrSh_Lst.this, "已经没有数据可以加载!",
							Toast.LENGTH_LONG).show();
				} else {
					if (loader.getxInfo().size() > 0) {
						for (int i = 0; i < loader.getxInfo().size(); i++) {
							// New rows are appended to pageItems and items is rebuilt from it. For
							// example, 30 existing rows plus 12 new ones gives 42 rows, and
							// totalCount of 12 marks noData.
							pageItems.add(loader.getxInfo().get(i));
						}
						totalCount = loader.getxInfo().size();
						items.clear();
						items.addAll(pageItems);
						adapter.notifyDataSetChanged();
					}
					if (totalCount == 30) {
						noData = false;
					} else {
						noData = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				refreshMode = 0;
				break;
			// 审核对话框
			case 33:
				// arg1 carries the row position sent by the adapter.
				selectedIndex = msg.arg1;
				// The "取消" button only closes the dialog, "通过" approves the applicant and "拒绝"
				// rejects them.
				dialog = new AlertDialog.Builder(St_JrSh_Lst.this).setTitle("加入人员审核").setMessage("是否允许 " + items.get(selectedIndex).getstrUserName() + " 加入此俱乐部?").setPositiveButton("取消", null).setNegativeButton("通过",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 调用网络请求
								String sSet = secretUtil.encrypt("state=1");
								String sWhere = secretUtil
										.encrypt("and id="
												+ String.valueOf(items.get(
														selectedIndex).getIid()));
								Data_GgEdit loader1 = new Data_GgEdit(
										"822a4f31707cc1ad31d8cae7dd497fc2e59da2469203dee5a89d09f7dbe11d97779dad80d35ac13ef4e359f58f214447",
										sWhere, sSet, St_JrSh_Lst.this.mHandler,
										St_JrSh_Lst.this, 0, 0,
										AppData.getstrQm(), 0);
								loader1.start();
								// The row is dropped locally right after the request starts,
								// without waiting for its reply. items.remove returns the removed
								// entry, so the same object is then removed from pageItems.
								pageItems.remove(items.remove(selectedIndex));
								adapter.notifyDataSetChanged();
								resultChanged = true;
							}
						}).setNeutralButton("拒绝",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String sWhere = secretUtil
										.encrypt("and id="
												+ String.valueOf(items.get(
														selectedIndex).getIid()));
								// Rejection deletes the record matching the row id and also passes
								// selectedIndex to the request.
								Data_GgDel lodaer = new Data_GgDel(
										sWhere,
										"822a4f31707cc1ad31d8cae7dd497fc2e59da2469203dee5a89d09f7dbe11d97779dad80d35ac13ef4e359f58f214447",
										St_JrSh_Lst.this.mHandler, 0,
										selectedIndex, AppData.getstrQm(), 0);
								lodaer.start();
								pageItems.remove(items.remove(selectedIndex));
								adapter.notifyDataSetChanged();
								resultChanged = true;
							}
						}).create();
				dialog.show();
				break;
			// 图片点击
			case 45:
				selectedIndex = msg.arg1;
				// A row with no picture of its own falls back to the current user's avatar, or to
				// the default drawable if that is empty too. Otherwise the stored path is appended
				// to the file host.
				if (items.get(selectedIndex).getstrTx().equals("")) {
					if (AppData.getP_MyInfo().get(0).getStrUserTx()
							.equals("")) {
						photoView
								.setImageResource(R.drawable.t_myinfo_tx_mr);
					} else {
						showImage(
								AppData.getP_MyInfo().get(0).getStrUserTx(),
								photoView);
					}
				} else {
					showImage("http://files.example:8803/" + items.get(selectedIndex)
							.getstrTx(), photoView);
				}
				// The popup fills the screen, and tapping its background dismisses it, as set up
				// in onCreate.
				popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, 0, 0);
				break;
			case 99:
				// The page is rolled back only for a failed load-more, and pageIndex never drops
				// below 1.
				if (refreshMode == 1 && pageIndex > 1) {
					pageIndex = pageIndex - 1;
					refreshMode = 0;
				}
				Toast.makeText(St_JrSh_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				loadingIcon.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			// This failure code leaves paging state and the list header and footer untouched.
			case 100:
				Toast.makeText(St_JrSh_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				loadingIcon.clearAnimation();
				loadLayout.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// ========== 点击事件监听器 ==========
	private View.OnClickListener Yd_User_BjQd_His_ImgFh_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Result 55 tells the caller that the pending list changed.
			if (resultChanged) {
				setResult(55);
			}
			finish();
		}
	};

	// ========== 请求分页数据 ==========
	private void loadPage(int msgType) {
		// Each call starts a fresh loader with a fixed page size of 30, and msgType becomes its
		// reply code. The handler reads the shared loader field, so replies are read from the most
		// recently started loader.
		loader = new Data_StJrShLst(groupId, pageIndex, 30, mHandler, msgType, AppData.getstrQm());
		loader.start();
	}

	// ========== 显示图片 ==========
	private void showImage(String url, ImageView imageView) {
		// RGB_565 uses half the memory of ARGB_8888 but drops transparency. Images are cached both
		// in memory and on disk.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 50 from a launched screen reloads page 1 with code 1, which rebuilds the
		// adapter.
		if (resultCode == 50) {
			pageIndex = 1;
			loadPage(1);
		}
	}

	@Override
	public void onBackPressed() {
		if (resultChanged) {
			setResult(55);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_user_bjqd_his);
		AppData = ((MyApplication) getApplication());
		context = this;
		setStatusBarFullTransparent();
		// Taken from the "gid" extra, defaulting to 0 when it is absent.
		groupId = getIntent().getIntExtra("gid", 0);
		// 修改标题栏字体颜色为深色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// 1.找到返回箭头
		backButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgFh);
		// 2.找到标题
		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText("成员加入审核");
		// 3.找到说明 暂不显示
		subtitleView = (TextView) findViewById(R.id.Yd_User_BjQd_His_lblSm);
		subtitleView.setText("");
		// 4.找到显示信息后的RelativeLayout（有需要时使用） 暂不需要
		emptyPanel = (RelativeLayout) findViewById(R.id.User_Weight_Lst_His_Re11);
		// 5.找到增加BTN 不显示
		addButton = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgAdd);
		addButton.setVisibility(View.GONE);
		subtitleView.setVisibility(View.GONE);
		emptyPanel.setVisibility(View.GONE);
		// 6.找到加载动画和加载中的RelativeLayout
		loadingIcon = (ImageView) findViewById(R.id.Yd_User_BjQd_His_ImgLoad);
		loadLayout = (RelativeLayout) findViewById(R.id.Yd_User_BjQd_His_RelLoad);
		loadLayout.setVisibility(View.GONE);
		// 7.找到ListView
		listView = (RefreshListView) findViewById(R.id.Yd_User_BjQd_His_Lv);
		pageIndex = 1;

		// ========== 初始化PopupWindow ==========
		popupView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// 8.找到图片
		photoView = (ImageView) popupView.findViewById(R.id.Gg_img_photo_C);
		// 9.找到Rel
		popupBackground = (RelativeLayout) popupView.findViewById(R.id.Gg_Rel_photo_C);
		popupBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// ========== 绑定返回箭头点击 ==========
		backButton.setOnClickListener(Yd_User_BjQd_His_ImgFh_OnClickListener);

		// ========== 设置下拉刷新 ==========
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				// The listener only posts messages; the busy and no-more checks happen in the
				// handler.
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				// 是否还有数据由Handler判断
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
		});

		// ========== 初始加载 ==========
		pageIndex = 1;
		// The first load replies with code 1, which builds the adapter.
		loadPage(1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ========== 状态栏透明 ==========
	protected void setStatusBarFullTransparent() {
		// On Lollipop and up the layout draws under a fully transparent status bar. KitKat only
		// supports a translucent one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
