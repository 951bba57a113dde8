/*
 * Shows a paged list of system messages and starts SysNr_Info with a message's id when its row is
 * tapped. onCreate starts a Data_SysNr worker for page 1 with action 1. Pull-down refresh and
 * pull-up paging post messages 30 and 20 to mHandler, which start further workers with actions 25
 * and 26. The handler treats messages 1, 25 and 26 as those results, reading dataTask.getxInfo(),
 * and treats 99 or 100 as a failure. A batch of exactly 20 rows counts as a full page that may
 * have more behind it.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.sys.Adp_SysMsg_Item;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Sys_Info_Lst extends Activity {
	RefreshListView listView;
	TextView titleView;
	ImageView backButton;
	private String errorText;
	private boolean hasMore = true;
	private String[] tabNames;
	/**
	 * loadState is 1 while a pull-down refresh or a next-page load is pending and 0 otherwise. pageIndex starts at 1
	 * and grows by one for each next-page request.
	 */
	private int loadState, itemCount, pageIndex, requestCount = 0, offset = 0,
			pendingState;
	/**
	 * When true, the last batch did not hold exactly 20 rows, so case 20 shows the no-data toast
	 * instead of requesting another page.
	 */
	private boolean loading;
	private String lastMessage;
	/**
	 * Rows the adapter displays; Adpbase holds this same list object, so it is cleared and
	 * refilled rather than replaced.
	 */
	private ArrayList<Adp_SysMsg_Item> items = new ArrayList<Adp_SysMsg_Item>();
	/**
	 * Holds every page loaded since the last reset; case 26 appends to it and then copies it whole
	 * into items, while cases 1 and 25 replace it with the list from dataTask.getxInfo().
	 */
	private ArrayList<Adp_SysMsg_Item> pendingItems = new ArrayList<Adp_SysMsg_Item>();
	private Adp_SysMsg_Item selectedItem;
	Adpbase adapter;
	private AlertDialog dialog;
	private Context context;
	/**
	 * Only the latest worker is kept and the handler reads results from it, which is why loadState
	 * blocks a second request while one is pending.
	 */
	private Data_SysNr dataTask;
	public MyApplication AppData;

	/**
	 * Starts a worker for the current pageIndex, so callers set pageIndex first; they pass 1 for
	 * the first load, 25 for a refresh and 26 for the next page, matching the handler cases that
	 * read the result.
	 */
	private void loadData(int actId) {
		dataTask = new Data_SysNr(0, this, mHandler, actId, pageIndex,
				AppData.getstrQm()); // 传递本页的句柄
		dataTask.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_lst_a);
		AppData = (MyApplication) this.getApplication();
		context = this;
		setStatusBarFullTransparent();
		// Runs after setStatusBarFullTransparent because setSystemUiVisibility replaces the whole
		// flag set, so on M and later the final flags are layout-fullscreen plus dark status-bar
		// icons, without LAYOUT_STABLE.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		titleView = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		titleView.setText("系统消息");
		listView = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);
		this.pageIndex = 1;
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 0 is Activity.RESULT_CANCELED.
				Sys_Info_Lst.this.setResult(0);
				finish();

			}
		});

		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				// Posted to mHandler rather than handled here, so a refresh passes the same
				// loadState check as every other request.
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onLoadingMore() {
				// Case 20 loads the next page, or says there is none when loading is set.
				Message msg = new Message();
				msg.what = 20;
				mHandler.sendMessage(msg);
			}
		});

		this.pageIndex = 1;
		// Page 1 with action 1; case 1 builds the adapter from its result.
		this.loadData(1);

	}

	/**
	 * Created with no looper argument while the activity is constructed, so it is bound to the
	 * main thread's looper and every list update below runs on the UI thread.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// 第一次加载完成
				items.clear();
				pendingItems.clear();
				pendingItems = dataTask.getxInfo();
				itemCount = dataTask.getxInfo().size();
				// Example: 20 rows leave loading false, so pull-up may fetch page 2; 7 rows set it
				// true, and pull-up then only shows the no-data toast.
				if (itemCount == 20) {
					loading = false;
				} else {
					loading = true;
				}
				items.addAll(pendingItems);
				adapter = new Adpbase(
						Sys_Info_Lst.this, items);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				hasMore = false;
				break;
			}
			case 20: // 刷新，加载
			{
				if (loadState == 0) {
					if (loading) {
						Toast.makeText(Sys_Info_Lst.this, "没有数据可以加载!",
								Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						loadState = 0;
					} else {
						// Marks the pending request as a next page, so a failure in case 99 or 100
						// gives the page number back.
						pendingState = 1;
						// Example: with pages 1 and 2 shown, pageIndex becomes 3 before the worker
						// starts, since loadData reads it.
						pageIndex = pageIndex + 1;
						loadState = 1;
						loadData(26);
					}
				} else {
					Toast.makeText(Sys_Info_Lst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			}
			case 30: // 刷新开始,页面索引重置
			{
				// Resets to page 1. loadState stays 1 until case 25, 26 or 99 clears it, which blocks
				// overlapping refreshes.
				if (loadState == 0) {
					pageIndex = 1;
					loadState = 1;
					hasMore = true;
					loadData(25);
					// 0 marks a refresh, so a failure leaves pageIndex at 1.
					pendingState = 0;
				} else {
					Toast.makeText(Sys_Info_Lst.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 26: {
				if (loading) {
					Toast.makeText(Sys_Info_Lst.this, "已经没有数据可以加载!",
							Toast.LENGTH_LONG).show();
				} else {
					if (dataTask.getxInfo().size() > 0) {
						itemCount = dataTask.getxInfo().size();
						// Appends the new page to every row loaded so far, then rebuilds items
						// from it; for example, 20 + 20 rows give 40 in items.
						for (int i = 0; i < itemCount; i++) {
							pendingItems.add(dataTask.getxInfo().get(i));
						}
						items.clear();
						items.addAll(pendingItems);
						adapter.notifyDataSetChanged();
					}

					if (itemCount == 20) {
						loading = false;
					} else {
						loading = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				// Clearing loadState re-enables both pull gestures.
				loadState = 0;
				break;
			}
			case 25: {
				// 刷新加载
				if (dataTask.getxInfo().size() > 0) {
					itemCount = dataTask.getxInfo().size();
					pendingItems = dataTask.getxInfo();
					items.clear();
					items.addAll(pendingItems);
					// adapter is still null here when the first load failed and a later refresh
					// succeeds, so it is built on first use.
					if (adapter == null) {
						adapter = new Adpbase(Sys_Info_Lst.this, items);
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
				if (itemCount == 20) {
					loading = false;
				} else {
					loading = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				break;
			}

			case 99: // 查询失败
			// Failure shows a toast and ends a pending refresh.
			case 100:
			{
				// Only a failed next page is rolled back: pageIndex 3 fails and drops to 2, so the
				// next pull-up asks for page 3 again; a failed refresh keeps page 1.
				if (pendingState == 1 && pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				loadState = 0;
				Toast.makeText(Sys_Info_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
			}

			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// From API 21 the window draws the status bar and makes it transparent; API 19 and 20 only
		// get the translucent flag, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			// 设置状态栏透明
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Binds each message to a row; it holds the activity's items list itself, so the activity's
	 * clear, addAll and notifyDataSetChanged are enough to update it.
	 */
	class Adpbase extends BaseAdapter {
		private Adp_SysMsg_Item currentItem;
		Context context;
		private int[] colorIds;
		private String[] fieldNames;
		private String text;

		private int[] iconIds;
		private String[] labels;
		private String[] values;
		private int position;
		private ArrayList<Adp_SysMsg_Item> items = new ArrayList<Adp_SysMsg_Item>();

		/*
		 * 此方法返回自定义事件选择列表总共的选择数
		 */
		@Override
		public int getCount() {
			return items.size();
		}

		public Adpbase(Context context,
				ArrayList<Adp_SysMsg_Item> items) {
			this.context = context;
			this.items = items;
		}

		/*
		 * 此方法返回当前选项
		 */
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		/*
		 * 此方法返回当前索引
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/*
		 * 此方法返回选择列表的每一项
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// 判断view是否已经存在，如果存在就可以不要用重新创建界面
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.cl_bjinfo_lst_item, null);
				holder.setContentView2((TextView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr));
				holder.setDateView((TextView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_lblRq));
				holder.setDeleteView((TextView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_lblDel));
				holder.setSummaryView((TextView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_lblCon));
				holder.setIconView((ImageView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_ImgNr));
				holder.setDateIconView((ImageView) convertView
						.findViewById(R.id.Cl_BjInfo_Lst_Item_imgRq));
				holder.setRowLayout((RelativeLayout) convertView
						.findViewById(R.id.relativeLayout1));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 加载配置项(图标、主题、描述)
			holder.getDeleteView().setVisibility(View.GONE);
			// The delete label is hidden on every bind because a recycled row may come back with
			// any visibility.
			currentItem = items.get(position);
			holder.getContentView().setText(currentItem.getstrTitle());
			// Every slash in the date text becomes a dash, so a/b/c shows as a-b-c.
			holder.getDateView().setText(currentItem.getstrRq().replace("/", "-"));
			holder.getSummaryView().setText(currentItem.getstrNr());
			holder.getIconView().setImageResource(R.drawable.t_wzgl_xx8);
			// 加入点击事件（打开消息详情）
			holder.getContentView().setTag(String.valueOf(position));
			// The position is read back from the tag when the view is clicked, because the row may
			// be recycled for another position; the tag is reset on every bind.
			holder.getContentView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// findViewById on v returns v itself when its id matches, and v is the
							// content text view, so this reads the tag set above.
							TextView txtNr = (TextView) v
									.findViewById(R.id.Cl_BjInfo_Lst_Item_txtNr);
							Intent _intent = new Intent();
							// The content tag holds a String and the row tag holds an Integer;
							// both pass through toString() and Integer.valueOf, so either parses.
							_intent.putExtra("Iid", items.get(Integer.valueOf(txtNr
									.getTag().toString())).getIid());
							_intent.setClass(context, SysNr_Info.class);
							// Request code 1; the detail screen gets the message id under the
							// extra key Iid.
							startActivityForResult(_intent, 1);
						}
					});
			holder.getRowLayout().setTag(Integer.valueOf(position));
			// Same routing as the content view, so a tap anywhere on the row opens the same
			// message.
			holder.getRowLayout().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RelativeLayout itemLayout = (RelativeLayout) v
									.findViewById(R.id.relativeLayout1);
							Intent _intent = new Intent();
							_intent.putExtra(
									"Iid",
									items.get(Integer.valueOf(itemLayout
											.getTag().toString())).getIid());
							_intent.setClass(context, SysNr_Info.class);
							startActivityForResult(_intent, 1);
						}
					});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views on the row's tag so recycled rows skip findViewById; the setters
	 * run once, when a row is inflated.
	 */
	static class ViewHolder {
		private RelativeLayout r;
		private ImageView img;
		private TextView summary, txTdelete, msgContent;
		private TextView date;
		private ImageView dateImg;

		public RelativeLayout getRowLayout() {
			return r;
		}

		public ImageView getIconView() {
			return img;
		}
		public TextView getDeleteView() {
			return txTdelete;
		}
		public TextView getSummaryView() {
			return summary;
		}
		public TextView getDateView() {
			return date;
		}
		public TextView getContentView() {
			return msgContent;
		}

		public void setRowLayout(RelativeLayout r) {
			this.r = r;
		}

		public void setDateIconView(ImageView dateImg) {
			this.dateImg = dateImg;
		}
		public void setIconView(ImageView iconView) {
			this.img = iconView;
		}
		public void setDeleteView(TextView txtdelete) {
			this.txTdelete = txtdelete;
		}
		public void setSummaryView(TextView summary) {
			this.summary = summary;
		}
		public void setDateView(TextView date) {
			this.date = date;
		}
		public void setContentView2(TextView content) {
			this.msgContent = content;
		}

	}

}
