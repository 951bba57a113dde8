/*
 * Shows a paged list of records for one category, which arrives as the "item" extra, filtered by a
 * menu type, a search keyword and a city. Network work runs on Data_GetBbqFxMxType and Data_GgInfo
 * tasks. Each task reports back by sending mHandler the message code it was given, and the handler
 * merges the rows into pendingItems and displayItems. Startup first loads the menu, using code 40,
 * and only then page 1 of the list, using code 1. Pull-down posts 30 to reload page 1, and
 * reaching the list end posts 20, which fetches the next page and appends it under code 26. The
 * fields I_load and B_Load keep loads from overlapping and stop paging after a short page, and the
 * search and city screens report back through onActivityResult with result codes 111 and 55.
 */
package com.beltavex.bbq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;
import android.view.WindowManager;

import com.beltavex.shop.Adp_MainMenu;
import com.beltavex.shop.Adp_Search;
import com.belvotia.bbq.Item_BbQ_FxLx;
import com.belvotia.bbq.Item_ShGgInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.HorizontalListView;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.Map_View;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.Sel_City;

import java.util.ArrayList;

/**
 * Most state is shared between the click listeners, onActivityResult and mHandler, and all of them
 * run on the main thread, so the fields need no locking.
 */
public class Fx_Lst_Main extends Activity {

	private RelativeLayout footerLayout;
	private ImageView placeholderImage;
	/**
	 * True when the last page held fewer than 20 rows. No further page is then expected, and
	 * load-more requests are refused.
	 */
	public boolean B_Load;
	/**
	 * Set to 1 while a pull refresh or a case-12 page load is in flight, and reset to 0 once its
	 * result or failure message is handled.
	 */
	public int I_load;
	private MyApplication app;
	/**
	 * Set before a fresh query so that case 1 rebuilds the adapter from the new rows. Case 1
	 * clears it afterwards, so a stray repeat of code 1 does not rebuild the adapter again.
	 */
	public boolean isPos;
	private RefreshListView listView;
	private Adp_BbqFx listAdapter;
	private Adp_Search searchAdapter;
	private HorizontalListView menuListView;
	private Adp_MainMenu menuAdapter;
	private ArrayList<Item_ShFlMenu> menuItems = new ArrayList<Item_ShFlMenu>();
	/**
	 * The list bound to listAdapter. It is always rebuilt as a full copy of pendingItems rather
	 * than appended to directly.
	 */
	private ArrayList<Item_ShGgInfo> displayItems = new ArrayList<Item_ShGgInfo>();
	/**
	 * Holds every row fetched for the current query. Cases 1 and 25 replace it with the task's own
	 * result list, and cases 13 and 26 then append later pages onto that same list object.
	 */
	private ArrayList<Item_ShGgInfo> pendingItems = new ArrayList<Item_ShGgInfo>();
	private Data_GgInfo ggInfoTask;
	private Data_GetBbqFxMxType menuTask;
	private Item_ShGgInfo selectedItem;
	private int selectedIndex;
	private TextView what;
	/**
	 * Size of the most recent page only, not of the whole list. It is compared with the page size
	 * of 20 to set B_Load.
	 */
	private int totalCount;
	private AlertDialog dialog;
	private ImageView clearSearchButton;
	private int savedPosition;
	private int lastPage = 0;
	public int I_Ms;
	/**
	 * Page number passed to Data_GgInfo. Every fresh query resets it to 1, and load-more
	 * increments it.
	 */
	public int Ipage = 0;
	public int Isearch = 0;
	private String searchKeyword = "";
	/**
	 * Type filter sent with each load. An empty string means no filter, because the catch-all menu
	 * entry is mapped to "".
	 */
	private String menuType = "全部";
	private ArrayList<String> searchHistory = new ArrayList<String>();
	private Item_BbQ_FxLx fxCategory;
	private String categoryName = "美食";
	private String cityName = "";
	private String districtName = "";
	/**
	 * These three are sent to the search screen as "xx", "xxgm" and "xxyy" and read back from it,
	 * defaulting to 1. loadData takes its coordinates from the app profile instead.
	 */
	private int userX = 1;
	private int userDx = 1;
	private int userDy = 1;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so every case below may touch views directly.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 is the first page of a fresh query. The rows are applied only when isPos
				// is set, but the paging flags below are updated either way.
				if (Fx_Lst_Main.this.isPos) {
					Fx_Lst_Main.this.displayItems.clear();
					// If 20 rows arrive, B_Load becomes false and scrolling down may fetch page 2.
					// If 7 arrive, B_Load becomes true and paging stops.
					Fx_Lst_Main.this.totalCount = Fx_Lst_Main.this.ggInfoTask.getArrInfo().size();
					Fx_Lst_Main.this.pendingItems = Fx_Lst_Main.this.ggInfoTask.getArrInfo();
					Fx_Lst_Main.this.displayItems.addAll(Fx_Lst_Main.this.pendingItems);
					Fx_Lst_Main.this.listAdapter = new Adp_BbqFx(Fx_Lst_Main.this.displayItems,
							Fx_Lst_Main.this, Fx_Lst_Main.this.mHandler);
					Fx_Lst_Main.this.listView.setAdapter(Fx_Lst_Main.this.listAdapter);
					Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
					Fx_Lst_Main.this.isPos = false;
				}
				// a full page of 20 means more pages may follow
				if (Fx_Lst_Main.this.totalCount == 20) {
					Fx_Lst_Main.this.B_Load = false;
				} else {
					Fx_Lst_Main.this.B_Load = true;
				}
				// Both refresh indicators are hidden so that neither the pull spinner nor the
				// footer stays visible after the reload.
				Fx_Lst_Main.this.listView.hideHeaderView();
				Fx_Lst_Main.this.listView.hideFooterView();
				Fx_Lst_Main.this.I_load = 0;
				break;
			// This load-more path is guarded by I_load. It marks the load as in flight before
			// starting it, so results come back under code 13.
			case 12:
				if (Fx_Lst_Main.this.I_load == 0 && !Fx_Lst_Main.this.B_Load) {
					Fx_Lst_Main.this.Ipage++;
					Fx_Lst_Main.this.I_load = 1;
					Fx_Lst_Main.this.loadData(13);
				}
				break;
			// Pull-down refresh. It restarts at page 1 and sets isPos so that case 1 rebuilds the
			// list. If a load is still in flight, it only shows a wait message.
			case 30:
				if (Fx_Lst_Main.this.I_load == 0) {
					Fx_Lst_Main.this.Ipage = 1;
					Fx_Lst_Main.this.I_load = 1;
					Fx_Lst_Main.this.isPos = true;
					Fx_Lst_Main.this.loadData(1);
					Fx_Lst_Main.this.I_Ms = 0;
				} else {
					Toast.makeText(Fx_Lst_Main.this,
							"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			// Marks row arg2 locally and refreshes the list before the request is sent. It then
			// starts a Data_GgEdit whose encrypted condition targets record id arg1 and whose
			// encrypted update increments a counter column.
			case 116:
				Fx_Lst_Main.this.displayItems.get(msg.arg2).setIisbg(1);
				Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
				new Data_GgEdit(
						"38242ca108e94b176622d7d5304321a3fa36d06fef1c68ad2aaa05b8aa8f6726",
						Fx_Lst_Main.this.secretUtil.encrypt("and id="
								+ String.valueOf(msg.arg1)),
						Fx_Lst_Main.this.secretUtil
								.encrypt("bgCs=bgCs+1"),
						Fx_Lst_Main.this.mHandler, Fx_Lst_Main.this.context, 0, 0,Fx_Lst_Main.this.app.getstrQm(),0)
						.start();
				break;
			// Generic read-failure message. No paging state is changed here.
			case 99:
				Toast.makeText(Fx_Lst_Main.this, 
						"数据读取失败!", Toast.LENGTH_LONG).show();
				break;
			// Appends a page only if I_load is still 1. If a fresh query reset the flag in the
			// meantime, the late page is dropped.
			case 13:
				if (Fx_Lst_Main.this.I_load == 1) {
					if (Fx_Lst_Main.this.ggInfoTask.getArrInfo().size() > 0) {
						Fx_Lst_Main.this.totalCount = Fx_Lst_Main.this.ggInfoTask.getArrInfo().size();
						// Copies the page row by row onto pendingItems, then rebuilds displayItems
						// so that the adapter sees the whole accumulated list.
						for (int i = 0; i < Fx_Lst_Main.this.totalCount; i++) {
							Fx_Lst_Main.this.pendingItems.add(Fx_Lst_Main.this.ggInfoTask
									.getArrInfo().get(i));
						}
						Fx_Lst_Main.this.displayItems.clear();
						Fx_Lst_Main.this.displayItems.addAll(Fx_Lst_Main.this.pendingItems);
						Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
					}
					if (Fx_Lst_Main.this.totalCount == 20) {
						Fx_Lst_Main.this.B_Load = false;
					} else {
						Fx_Lst_Main.this.B_Load = true;
					}
				}
				Fx_Lst_Main.this.I_load = 0;
				break;
			// Failure path. It steps Ipage back, but never below 1, so the next load-more asks for
			// the same page again. It also hides both indicators and ends the in-flight state.
			case 100:
				if (Fx_Lst_Main.this.Ipage > 1) {
					Fx_Lst_Main.this.Ipage--;
				}
				Toast.makeText(Fx_Lst_Main.this, "数据删除失败!", Toast.LENGTH_LONG).show();
				Fx_Lst_Main.this.listView.hideHeaderView();
				Fx_Lst_Main.this.listView.hideFooterView();
				Fx_Lst_Main.this.I_load = 0;
				break;
			// Toggles the per-row flag read by getIisgz for row arg1. A 0 inserts a record pairing
			// the item id with the current user id, and any other value deletes that pair. The
			// local flag changes at once, whatever the server answers.
			case 112:
				Fx_Lst_Main.this.selectedIndex = msg.arg1;
				if (Fx_Lst_Main.this.displayItems.get(Fx_Lst_Main.this.selectedIndex).getIisgz() == 0) {
					Fx_Lst_Main.this.displayItems.get(Fx_Lst_Main.this.selectedIndex).setIisgz(1);
					// The inserted values are item id, user id and a server-side getdate()
					// expression, joined by commas and encrypted as one string.
					String str = Fx_Lst_Main.this.secretUtil
							.encrypt(String.valueOf(Fx_Lst_Main.this.displayItems
									.get(Fx_Lst_Main.this.selectedIndex).getIid())
									+ ","
									+ String.valueOf(Fx_Lst_Main.this.app
											.getP_MyInfo().get(0).getIUserId())
									+ ",getdate()");
					new Data_GgInsert(
							(int) Fx_Lst_Main.this.app
									.getP_MyInfo().get(0).getIUserId(),
							"f465c1a8e2880ad57278f48def7191cc61b04f5431eef9b18b9d5c99f0535686",
							str, 
							"38242ca108e94b176622d7d5304321a399c740ccd0c340fd1872a245b72936153901ffad3988f2a473f60a50ca24be6d",
							Fx_Lst_Main.this.mHandler, 0, 0, 0,Fx_Lst_Main.this.app.getstrQm())
							.start();
				} else {
					String str = Fx_Lst_Main.this.secretUtil
							.encrypt("and userid="
									+ String.valueOf(Fx_Lst_Main.this.app
											.getP_MyInfo().get(0).getIUserId())
									+ " and ggid="
									+ String.valueOf(Fx_Lst_Main.this.displayItems
											.get(Fx_Lst_Main.this.selectedIndex).getIid()));
					new Data_GgDel(
							str,
							"38242ca108e94b176622d7d5304321a399c740ccd0c340fd1872a245b72936153901ffad3988f2a473f60a50ca24be6d",
							Fx_Lst_Main.this.mHandler, 0, 0,
							Fx_Lst_Main.this.app.getstrQm(),0).start();
					Fx_Lst_Main.this.displayItems.get(Fx_Lst_Main.this.selectedIndex).setIisgz(0);
				}
				Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
				break;
			// Load-more from the list footer. It proceeds only when nothing is loading and more
			// pages are expected. It bumps Ipage and asks for the result under code 26.
			case 20:
				if (Fx_Lst_Main.this.I_load == 0) {
					if (!Fx_Lst_Main.this.B_Load) {
						Fx_Lst_Main.this.I_Ms = 1;
						Fx_Lst_Main.this.Ipage++;
						Fx_Lst_Main.this.loadData(26);
					} else {
						Toast.makeText(Fx_Lst_Main.this,
								"没有数据可以加载!", Toast.LENGTH_LONG).show();
						Fx_Lst_Main.this.I_load = 0;
					}
				} else {
					Toast.makeText(Fx_Lst_Main.this,
							"数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			// Appends the next page unless B_Load already reports no more data. In both cases it
			// hides the footer and ends the load.
			case 26:
				if (Fx_Lst_Main.this.B_Load) {
					Toast.makeText(Fx_Lst_Main.this,
							"已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				} else {
					if (Fx_Lst_Main.this.ggInfoTask.getArrInfo().size() > 0) {
						Fx_Lst_Main.this.totalCount = Fx_Lst_Main.this.ggInfoTask.getArrInfo().size();
						for (int i = 0; i < Fx_Lst_Main.this.totalCount; i++) {
							Fx_Lst_Main.this.pendingItems.add(Fx_Lst_Main.this.ggInfoTask
									.getArrInfo().get(i));
						}
						Fx_Lst_Main.this.displayItems.clear();
						Fx_Lst_Main.this.displayItems.addAll(Fx_Lst_Main.this.pendingItems);
						Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
					}
					if (Fx_Lst_Main.this.totalCount == 20) {
						Fx_Lst_Main.this.B_Load = false;
					} else {
						Fx_Lst_Main.this.B_Load = true;
					}
				}
				Fx_Lst_Main.this.listView.hideFooterView();
				Fx_Lst_Main.this.I_load = 0;
				break;
			// Menu data arrives. The catch-all entry is inserted at index 0, so a position of 0
			// means no type filter. The first list load starts only after this point.
			case 40:
				Fx_Lst_Main.this.menuItems = Fx_Lst_Main.this.menuTask.getxMenu();
				Fx_Lst_Main.this.menuItems
						.add(0, new Item_ShFlMenu("全部", 1, 0, 0, 0));
				Fx_Lst_Main.this.menuAdapter = new Adp_MainMenu(
						Fx_Lst_Main.this.menuItems, 0, Fx_Lst_Main.this,
						Fx_Lst_Main.this.mHandler);
				Fx_Lst_Main.this.menuListView.setAdapter(Fx_Lst_Main.this.menuAdapter);
				Fx_Lst_Main.this.menuAdapter.notifyDataSetChanged();
				Fx_Lst_Main.this.menuType = "";
				Fx_Lst_Main.this.Ipage = 1;
				Fx_Lst_Main.this.isPos = true;
				Fx_Lst_Main.this.loadData(1);
				break;
			// Same selection logic as the menu click listener, but driven by a message from the
			// menu adapter with the position in arg1. Every entry is cleared first, so exactly one
			// stays selected.
			case 41:

				for (int i = 0; i < Fx_Lst_Main.this.menuItems.size(); i++) {
					Fx_Lst_Main.this.menuItems.get(i).setIsel(0);
				}
				Fx_Lst_Main.this.menuItems.get(msg.arg1).setIsel(1);
				Fx_Lst_Main.this.menuAdapter.notifyDataSetChanged();
				Fx_Lst_Main.this.menuType = Fx_Lst_Main.this.menuItems.get(msg.arg1)
						.getstrType();
				if (Fx_Lst_Main.this.menuType.equals("全部")) {
					Fx_Lst_Main.this.menuType = "";
				}
				Fx_Lst_Main.this.Ipage = 1;
				Fx_Lst_Main.this.isPos = true;
				Fx_Lst_Main.this.loadData(1);
				break;
			// Opens the detail screen for row arg1, passing the whole item as the "item" extra.
			case 110:
				Intent intent4 = new Intent();
				intent4.putExtra("item", Fx_Lst_Main.this.displayItems.get(msg.arg1));
				intent4.setClass(Fx_Lst_Main.this, Gg_ViewJj.class);
				startActivityForResult(intent4, 0);
				break;
			// Opens the map only when the row has a positive x coordinate. It passes one
			// "name,x,y" string in the "dwinfo" list and 1 as "lx". Otherwise it shows a toast
			// saying no coordinates are set.
			case 111:
				Intent intent5 = new Intent();
				ArrayList<String> arrayList = new ArrayList<String>();
				if (Fx_Lst_Main.this.displayItems.get(msg.arg1).getDdx() > 0) {
					arrayList
							.add(Fx_Lst_Main.this.displayItems.get(msg.arg1)
									.getstrShMc()
									+ ","
									+ String.valueOf(Fx_Lst_Main.this.displayItems
											.get(msg.arg1).getDdx())
									+ ","
									+ String.valueOf(Fx_Lst_Main.this.displayItems
											.get(msg.arg1).getDdy()));
					if (arrayList.size() > 0) {
						intent5.putStringArrayListExtra("dwinfo", arrayList);
						intent5.putExtra("lx", 1);
						intent5.setClass(Fx_Lst_Main.this.context, Map_View.class);
						startActivityForResult(intent5, 0);
					} else {
						Toast.makeText(Fx_Lst_Main.this, "未设置坐标!",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(Fx_Lst_Main.this, "未设置坐标!",
							Toast.LENGTH_LONG).show();
				}
				break;
			// Replaces the list with the task's rows without rebuilding the adapter, and then sets
			// B_Load from the page size.
			case 25:
				if (Fx_Lst_Main.this.ggInfoTask.getArrInfo().size() > 0) {
					Fx_Lst_Main.this.totalCount = Fx_Lst_Main.this.ggInfoTask.getArrInfo().size();
					Fx_Lst_Main.this.pendingItems = Fx_Lst_Main.this.ggInfoTask
							.getArrInfo();
					Fx_Lst_Main.this.displayItems.clear();
					Fx_Lst_Main.this.displayItems.addAll(Fx_Lst_Main.this.pendingItems);
					Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
				}
				if (Fx_Lst_Main.this.totalCount == 20) {
					Fx_Lst_Main.this.B_Load = false;
				} else {
					Fx_Lst_Main.this.B_Load = true;
				}
				Fx_Lst_Main.this.I_load = 0;
				break;
			case 57:
				searchKeyWorkCancel(msg);
				break;
			}
			// Unknown codes fall through the switch and reach only the base handler.
			super.handleMessage(msg);
		}

	};
	private RelativeLayout exchangeLayout;
	private TextView searchLabel;
	private ImageView backButton;
	private ImageView coverImage;
	private TextView cityLabel;
	private Context context;

	/**
	 * Removes the history entry at index arg1, empties the visible list and reloads page 1 with
	 * the current filters.
	 */
	private void searchKeyWorkCancel(Message msg) {
		msg.obj.toString();
		this.searchHistory.remove(msg.arg1);
		this.searchAdapter.notifyDataSetChanged();
		this.displayItems.clear();
		this.listAdapter.notifyDataSetChanged();
		this.Ipage = 1;
		this.isPos = true;
		loadData(1);
	}

	/**
	 * Every call creates and starts a new task and overwrites ggInfoTask. The handler therefore
	 * always reads the rows of the latest task, and the method value becomes the message code sent
	 * back. The profile list must hold at least one entry.
	 */
	private void loadData(int method) {
		this.ggInfoTask = 
				new Data_GgInfo(
						(int) this.app.getP_MyInfo().get(0).getIUserId(),
						this.categoryName, this.menuType, this.searchKeyword,
						app.getP_MyInfo().get(0).getstrGxMc(), this.Ipage,
						this.mHandler, method, this.app.getstrQm(),app.getP_MyInfo().get(0).getUserDx(),app.getP_MyInfo().get(0).getUserDy(),this.cityName,this.districtName);
		this.ggInfoTask.start();
	}

	/**
	 * RGB_565 stores no alpha and uses two bytes per pixel instead of four. Images are cached in
	 * memory and on disk, with placeholder drawables shown while loading and on failure.
	 */
	private void loadImage(String url, ImageView imageView) {
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
	}

	/**
	 * Resets the configuration to defaults on every call. Among other things this sets the font
	 * scale to 1, so text here ignores the system font-size setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Branches on resultCode rather than requestCode, because every child screen is started with
	 * request code 0. Both branches read extras from data, so a result of 111 or 55 must carry an
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 111) {
			this.searchKeyword = data.getStringExtra("search");
			this.userX = data.getIntExtra("xx", 1);
			this.userDx = data.getIntExtra("xxgm", 1);
			this.userDy = data.getIntExtra("xxyy", 1);
			this.searchLabel.setText(this.searchKeyword);
			// The clear button is shown only while a keyword is active.
			if (this.searchKeyword.equals("")) {
				this.clearSearchButton.setVisibility(View.GONE);
			} else {
				this.clearSearchButton.setVisibility(View.VISIBLE);
			}
			// Both result paths restart at page 1 with isPos set, so case 1 binds a fresh adapter.
			this.displayItems = new ArrayList<Item_ShGgInfo>();
			this.listAdapter.notifyDataSetChanged();
			this.Ipage = 1;
			this.isPos = true;
			this.loadData(1);
		}
		if (resultCode == 55) {
			this.cityName = data.getStringExtra("csmc");
			this.districtName=data.getStringExtra("csmc");
			this.cityLabel.setText(this.cityName);
			this.displayItems = new ArrayList<Item_ShGgInfo>();
			this.listAdapter.notifyDataSetChanged();
			this.Ipage = 1;
			this.isPos = true;
			this.loadData(1);
		}
	}

	/**
	 * Requires an Item_BbQ_FxLx under "item" and a non-empty user profile list. Either one missing
	 * throws before the screen is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_list);
		this.app = (MyApplication) getApplication();
		this.context = this;
		setStatusBarFullTransparent();
		this.fxCategory = (Item_BbQ_FxLx) getIntent().getSerializableExtra(
				"item");
		this.categoryName = this.fxCategory.getstrLxMc();
		this.cityName = this.app.getP_MyInfo().get(0)
				.getStrUserCs();
		this.districtName = this.app.getP_MyInfo().get(0)
				.getStrUserCq();
		// Falls back to a fixed default city when the profile has none. The same value is shown in
		// cityLabel and sent with every load.
		if (this.cityName.equals("")) {
			this.cityName = "乌鲁木齐";
		}		
		this.isPos = true;
		this.searchLabel = (TextView) findViewById(R.id.Fx_Lst_lblSearch);
		this.backButton = (ImageView) findViewById(R.id.Fx_Lst_ImgFh);
		this.clearSearchButton = (ImageView) findViewById(R.id.Fx_Lst_ImgClose);
		this.coverImage = (ImageView) findViewById(R.id.imageView15);
		this.listView = (RefreshListView) findViewById(R.id.Fx_LstView);
		this.exchangeLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		this.menuListView = (HorizontalListView) findViewById(R.id.Fx_LstMenu);
		this.cityLabel = (TextView) findViewById(R.id.Fx_Lst_lblCity);
		this.cityLabel.setText(this.cityName);
		// The cover image path comes from the category's picture field and is appended to a fixed
		// media host.
		this.loadImage("http://media.example:8803/"
				+ this.fxCategory.getstrLxFmPic(), this.coverImage);
		// The exchange layout is hidden for one specific category name and shown for all others.
		if (this.categoryName.equals("免费兑换")) {
			this.exchangeLayout.setVisibility(View.GONE);
		} else {
			this.exchangeLayout.setVisibility(View.VISIBLE);
		}
		this.cityLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("ifh", 55);
				intent.setClass(Fx_Lst_Main.this, Sel_City.class);
				startActivityForResult(intent, 0);
			}
		});
		// A direct tap on a menu entry repeats the logic of case 41, using position as the index.
		this.menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					android.widget.AdapterView<?> parent,
					View view, int position, long id) {

				for (int i = 0; i < Fx_Lst_Main.this.menuItems.size(); i++) {
					Fx_Lst_Main.this.menuItems.get(i).setIsel(0);
				}
				Fx_Lst_Main.this.menuItems.get(position).setIsel(1);
				Fx_Lst_Main.this.menuAdapter.notifyDataSetChanged();
				Fx_Lst_Main.this.menuType = Fx_Lst_Main.this.menuItems.get(position)
						.getstrType();
				if (Fx_Lst_Main.this.menuType.equals("全部")) {
					Fx_Lst_Main.this.menuType = "";
				}
				Fx_Lst_Main.this.Ipage = 1;
				Fx_Lst_Main.this.isPos = true;
				Fx_Lst_Main.this.loadData(1);
			}
		});
		this.searchLabel.setText(this.searchKeyword);
		this.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Result 0 tells the caller that nothing was chosen here.
				Fx_Lst_Main.this.setResult(0);
				Fx_Lst_Main.this.finish();
			}
		});
		this.searchLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("ifh", 111);
				intent.putExtra("xx", Fx_Lst_Main.this.userX);
				intent.putExtra("xxgm", Fx_Lst_Main.this.userDx);
				intent.putExtra("xxyy", Fx_Lst_Main.this.userDy);
				intent.setClass(Fx_Lst_Main.this, Gg_Search.class);
				startActivityForResult(intent, 0);
			}
		});
		this.clearSearchButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Fx_Lst_Main.this.searchKeyword = "";
						Fx_Lst_Main.this.searchLabel.setText("");
						Fx_Lst_Main.this.clearSearchButton.setVisibility(View.GONE);
						Fx_Lst_Main.this.displayItems = new ArrayList<Item_ShGgInfo>();
						Fx_Lst_Main.this.listAdapter.notifyDataSetChanged();
						Fx_Lst_Main.this.isPos = true;
						Fx_Lst_Main.this.Ipage = 1;
						Fx_Lst_Main.this.loadData(1);
					}
				});
		this.listView
				.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onDownPullRefresh() {
						Message message = new Message();
						message.what = 30;
						Fx_Lst_Main.this.mHandler.sendMessage(message);
					}

					@Override
					public void onLoadingMore() {
						// Posts code 20 only while more pages are expected. Otherwise it hides the
						// indicators right away so that the footer spinner does not stay visible.
						if (!Fx_Lst_Main.this.B_Load) {
							Message message = new Message();
							message.what = 20;
							Fx_Lst_Main.this.mHandler.sendMessage(message);
						} else {
							Fx_Lst_Main.this.listView.hideHeaderView();
							Fx_Lst_Main.this.listView.hideFooterView();
						}
					}
				});
		// The menu request is labelled with the category name and reports back under code 40,
		// which then triggers the first list load.
		this.menuTask = new Data_GetBbqFxMxType("表白墙-"
				+ this.categoryName, this.mHandler, 40, this.app.getstrQm());
		this.menuTask.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On Lollipop and later the layout extends under a fully transparent status bar. KitKat gets
	 * only the translucent-status flag, and older versions keep the default bar.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
