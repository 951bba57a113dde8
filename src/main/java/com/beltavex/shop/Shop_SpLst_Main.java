/*
 * Shows a two-column grid of shop items with a category strip, an optional banner carousel and a
 * popup "more" menu, fetching items in pages of 50. Each list request goes through loadList, and
 * its reply returns as a message on mHandler with the code the caller chose; that branch then
 * replaces or extends displayedShops and uses the page size to decide whether more pages exist.
 * Ipage, I_load, B_Load and isPos form the shared paging state: callers set the page and flags
 * before loadList, and the reply branches clear I_load. menuAdapter is created only when the
 * category reply (code 40) arrives, so code 41 and the category clicks depend on it having come
 * first. Search and price filters come back through onActivityResult and stay in fields that later
 * loadList calls send with each request.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.beltavex.user.Data_GetUserShAddress;
import com.beltavex.user.User_ShAddressLst;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.belvotia.shop.Item_ShopInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.HorizontalListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.LatestReply;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Shop_SpLst_Main extends Activity {

	/**
	 * Created with the activity but not read in this class.
	 */
	private SecretUtil secretUtil = new SecretUtil();

	private MyApplication app;
	private Context context;//上下文
	/**
	 * listData is replaced by every loadList call. actionData is kept apart for single-item
	 * lookups from banner taps, so such a lookup never overwrites the list reply.
	 */
	private Data_SpLst listData,actionData;//数据集
	private LatestReply listReplies = new LatestReply();//只把最新一次列表请求的结果交给 mHandler
	private Data_ShopLx shopLxData;//数据集
	private Data_GetUserShAddress addressData;//数据集
	private int unusedIndex = 0;
	/**
	 * Ipage is the page number sent with the next list request. I_load is 1 while a list request
	 * is in flight and 0 when idle. I_Ms is set to 1 by code 20 and to 0 by code 30.
	 */
	public int Ipage = 0, I_load, I_Ms;
	public int Isearch = 0;

	private TextView titleView;//搜索文本
	private TextView moreButton;//更多
	private ImageView backIcon,clearSearchButton,searchButton;//返回,清除搜索,搜索
	public ViewPager viewPager;//头部图片切换
	private HorizontalListView menuList;//菜单
	private RelativeLayout topAdLayout;//头部布局
	private RecyclerView shopList;

	/**
	 * Backs the grid adapter, which holds this same list. It is therefore only cleared and
	 * refilled, never reassigned.
	 */
	private ArrayList<Item_ShopInfo> displayedShops = new ArrayList<>();//显示数据集
	/**
	 * Every page fetched so far, in order. After each reply, displayedShops is rebuilt from this
	 * list.
	 */
	private ArrayList<Item_ShopInfo> pendingShops = new ArrayList<>(); // 待添加的数据集
	/**
	 * B_Load true means the last reply was not a full page of 50, so no further pages are
	 * requested. isPos true means the next code-1 reply replaces the list instead of being
	 * ignored.
	 */
	public boolean B_Load, isPos;
	/**
	 * These defaults (0 to 99999999) are the same range that the search buttons send to the search
	 * screen. The two filter flags are only passed on to the search screens.
	 */
	private int minPrice = 0,
				maxPrice = 99999999,
				loadedCount,filterTcFlag=0,filterByFlag=0;//最低价格,最高价格,加载数量

	/**
	 * An empty shopType is what the "推荐" entry maps to before a request is sent.
	 */
	private String searchText ="",shopType="全部";//搜索文本,商品Lx

	private PopupWindow moreMenuPopup;//更多菜单
	private View moreMenuView;//菜单View
	private GridView moreMenuGrid;//菜单列表
	private TextView moreMenuCancel;//取消
	private ArrayList<Item_ShFlMenu> menuItems = new ArrayList<>();
	private Adp_MainMenu menuAdapter;
	private Adp_MoreMenu moreMenuAdapter;
	/**
	 * The click handler below matches these labels by text, so renaming a label here also requires
	 * changing the matching comparison. Icons and selection flags line up with the labels by
	 * index.
	 */
	private String[] moreMenuLabels = { "我的订单", "关注商品", "关注商户", "收货地址" };
	private int[] moreMenuIcons = { R.drawable.t_mainmenu_xs_xnsc,
			R.drawable.t_shop_gwmx, R.drawable.t_mainmenu_qgjx,
			R.drawable.t_shop_thsq };
	private int[] moreMenuSelected = { 0, 0, 0, 0 };
	private AlertDialog dialog;
	/**
	 * Drives the banner carousel. It receives the page-change events sent from the ViewPager
	 * listener in onCreate.
	 */
	private ImageHandler imageHandler = new ImageHandler(new WeakReference<>(this));

	/**
	 * Every asynchronous reply and UI request in this activity ends up here. msg.what is the code
	 * the sender chose, and msg.arg1 carries a list index where one is needed.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply to a page-1 request. It only redraws when isPos was set by the caller, and
                // it then clears isPos so a repeated reply does not redraw again.
                case 1:
                    if (isPos) {
                        displayedShops.clear();
                        loadedCount = listData.getXlInfo().size();
                        // pendingShops now refers to the list object returned by getXlInfo, and
                        // later pages are appended to it.
                        pendingShops = listData.getXlInfo();
                        displayedShops.addAll(pendingShops);
                        // The refresh is posted to the RecyclerView so it runs outside any layout
                        // pass in progress.
                        shopList.post(new Runnable() {
                            @Override
                            public void run() {
                                shopAdapter.notifyDataSetChanged();
                            }
                        });
                        isPos = false;
                    }
                    // A full page means more may follow. For example, a reply of 50 items leaves
                    // B_Load false, while 37 items sets it true and stops codes 12 and 20 from
                    // loading more.
                    if (loadedCount == 50) {
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }
                    I_load = 0;
                    break;
                case 11:
                    // msg.arg1 is a position in displayedShops, sent by the grid adapter on an
                    // item tap.
                    Item_ShopInfo selectedItem = displayedShops.get(msg.arg1);
                    Intent sp = new Intent();
                    sp.putExtra("xItem", selectedItem);
                    sp.setClass(Shop_SpLst_Main.this, Shop_SpView.class);
                    startActivityForResult(sp, 0);
                    break;
                case 12:
                    // This request to load more is ignored while a request is in flight or after a
                    // short page. It asks for the next page, with the reply going to code 13.
                    if (I_load == 0 && B_Load == false) {
                        Ipage = Ipage + 1;
                        I_load = 1;
                        loadList(13);
                    }
                    break;
                case 13:
                    // The reply is only applied while the flag set by code 12 is still up. An
                    // empty reply keeps loadedCount at its previous value, so B_Load is then
                    // decided by the last non-empty page.
                    if (I_load == 1) {
                        if (listData.getXlInfo().size() > 0) {
                            loadedCount = listData.getXlInfo().size();
                            for (int i = 0; i < loadedCount; i++) {
                                pendingShops.add(listData.getXlInfo().get(i));
                            }
                            displayedShops.clear();
                            displayedShops.addAll(pendingShops);
                            shopAdapter.notifyDataSetChanged();
                        }
                        if (loadedCount == 50) {
                            B_Load = false;
                        } else {
                            B_Load = true;
                        }
                    }
                    I_load = 0;
                    break;
                // Replaces the whole list with the reply rather than appending to it.
                case 25:
                    if (listData.getXlInfo().size() > 0) {
                        loadedCount = listData.getXlInfo().size();
                        pendingShops = listData.getXlInfo();
                        displayedShops.clear();
                        displayedShops.addAll(pendingShops);
                        shopAdapter.notifyDataSetChanged();
                    }
                    if (loadedCount == 50) {
                        B_Load = false;
                    } else {
                        B_Load = true;
                    }
                    I_load = 0;
                    break;
                case 26:
                    // Reply to code 20. If B_Load was already true, a toast is shown and nothing
                    // is appended.
                    if (B_Load) {
                        Toast.makeText(Shop_SpLst_Main.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
                    } else {
                        if (listData.getXlInfo().size() > 0) {
                            loadedCount = listData.getXlInfo().size();
                            for (int i = 0; i < loadedCount; i++) {
                                pendingShops.add(listData.getXlInfo().get(i));
                            }
                            displayedShops.clear();
                            displayedShops.addAll(pendingShops);
                            shopAdapter.notifyDataSetChanged();
                        }
                        if (loadedCount == 50) {
                            B_Load = false;
                        } else {
                            B_Load = true;
                        }
                    }
                    I_load = 0;
                    break;
                case 20:
                    // Loading more on request: this shows a toast instead of loading when busy or
                    // when the last page was short. Otherwise it asks for Ipage + 1 with the reply
                    // going to code 26.
                    if (I_load == 0) {
                        if (B_Load == false) {
                            I_Ms = 1;
                            I_load = 1;
                            Ipage = Ipage + 1;
                            loadList(26);
                        } else {
                            Toast.makeText(Shop_SpLst_Main.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
                            I_load = 0;
                        }
                    } else {
                        Toast.makeText(Shop_SpLst_Main.this, "数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();
                    }
                    break;
                case 30:
                    // Reloads from page 1, with isPos set so that the code-1 reply replaces the
                    // current list.
                    if (I_load == 0) {
                        Ipage = 1;
                        I_load = 1;
                        isPos = true;
                        loadList(1);
                        I_Ms = 0;
                    } else {
                        Toast.makeText(Shop_SpLst_Main.this, "数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();
                    }
                    break;
                case 40:
                    // The category list from the server is used as the menu, with a pseudo-entry
                    // labelled "推荐" inserted at index 0. That shifts every server category up by
                    // one position.
                    menuItems = shopLxData.getArrInfo();
                    menuItems.add(0, new Item_ShFlMenu("推荐", 1, 0, 0, 0));
                    menuAdapter = new Adp_MainMenu(menuItems, 0, Shop_SpLst_Main.this, mHandler);
                    menuList.setAdapter(menuAdapter);
                    // The initial load shows all types. It starts at page 1, and its reply
                    // replaces the list.
                    shopType = "";
                    Ipage = 1;
                    isPos = true;
                    loadList(1);
                    break;
                case 41:
                    for (int i = 0; i < menuItems.size(); i++) {
                        menuItems.get(i).setIsel(0);
                    }
                    // msg.arg1 indexes menuItems, so index 0 is always the "推荐" entry. Only one
                    // entry is marked selected at a time.
                    menuItems.get(msg.arg1).setIsel(1);
                    menuAdapter.notifyDataSetChanged();
                    shopType = menuItems.get(msg.arg1).getstrType();
                    // The pseudo-entry stands for all types, which the request expresses as an
                    // empty shopType.
                    if (shopType.equals("推荐")) {
                        shopType = "";
                    }
                    Ipage = 1;
                    isPos = true;
                    loadList(1);
                    break;
                case 66:
                    // Caches the address list in the application so that later screens, and
                    // onCreate, do not fetch it again.
                    app.setP_ArrAddress(addressData.getArrGzr());
                    break;
                case 99:
                    // Rolls back a page advance made for a request that failed. For example, if
                    // loading page 3 fails, Ipage returns to 2, so the next attempt asks for page
                    // 3 again.
                    if (I_load == 1 && Ipage > 1) {
                        Ipage = Ipage - 1;
                    }
                    Toast.makeText(Shop_SpLst_Main.this, "数据读取失败!",Toast.LENGTH_LONG).show();
                    I_load = 0;
                    break;
                case 100:
                    Toast.makeText(Shop_SpLst_Main.this, "数据删除失败!",Toast.LENGTH_LONG).show();
                    break;
                case 42:
                    // msg.arg1 is the index of the tapped banner in app.getArrTopGg(). This
                    // fetches a single item for that banner, with the reply going to code 43.
                    actionData = new Data_SpLst(Shop_SpLst_Main.this, app.getP_MyInfo().get(0).getIUserId(), mHandler, 43, 1, 1, 0, "0", "0", "", "", "", app.getArrTopGg().get(msg.arg1).getIspid(), app.getstrQm());
                    actionData.start();
                    break;
                case 43:
                    // A lookup that returns no item opens nothing. Otherwise the first returned
                    // item is opened in the item view.
                    if (actionData.getXlInfo().size() > 0) {
                        Item_ShopInfo selectedActionItem = actionData.getXlInfo().get(0);
                        Intent as = new Intent();
                        as.putExtra("xItem", selectedActionItem);
                        as.setClass(Shop_SpLst_Main.this, Shop_SpView.class);
                        startActivityForResult(as, 0);
                    }
                    break;
            }
			super.handleMessage(msg);
		}
	};

	//加载列表
	private void loadList(int load) {
		// One request for page Ipage with 50 items, filtered by price range, search text and
		// shopType. The reply is posted to mHandler with the given code, and listData is replaced,
		// so the handler always reads the latest request; replies of older requests are dropped.
		listData = new Data_SpLst(this, app.getP_MyInfo().get(0).getIUserId(), listReplies.next(mHandler), load, Ipage, 50, 0, String.valueOf(minPrice), String.valueOf(maxPrice), searchText, "", shopType, 0, app.getstrQm());
        // The reply arrives later as a message on mHandler, so callers must set Ipage, I_load and
        // isPos before calling this method.
        listData.start();
	}

	//加载图片
	private void loadImage(String url, ImageView imageView) {
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory. Images are cached
		// both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)// 加载中图片
				.showImageOnFail(R.drawable.t_gg_wrong7)// 下载失败图片
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 开始下载......
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 is handled, whatever the request code was. In that case data must
		// carry the search text and filters.
		if (resultCode == 111) {
			searchText = data.getStringExtra("search");
			minPrice = data.getIntExtra("zdje", 0);
			maxPrice = data.getIntExtra("zgje", 99999999);
			filterTcFlag = data.getIntExtra("istc", 0);
			filterByFlag = data.getIntExtra("isby", 0);
			// The returned search text and filters are forwarded straight to the results search
			// screen. The text is passed under the key "nr", not under "search".
			Intent td = new Intent();
			if (searchText.equals("")) {
				clearSearchButton.setVisibility(View.GONE);
			}else{
				clearSearchButton.setVisibility(View.GONE);
			}
			td.putExtra("nr", searchText);
			td.putExtra("zdje", minPrice);
			td.putExtra("zgje", maxPrice);
			td.putExtra("istc", filterTcFlag);
			td.putExtra("isby", filterByFlag);
			td.setClass(this, Shop_SpLst_Search.class);
			startActivityForResult(td, 0);
		}
	}

	/**
	 * Every call builds a default Configuration and applies it, so the font scale is back to its
	 * default before the resources are returned.
	 */
	@Override
	public Resources getResources() { // 取消app字体大小影响
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main);
		app = (MyApplication) this.getApplication();
		context = this;
		setStatusBarFullTransparent();

		isPos = true;
		titleView = (TextView) findViewById(R.id.Shop_Main_lblTitle);
		backIcon = (ImageView) this.findViewById(R.id.Shop_Main_ImgFh);//返回
		moreButton = (TextView) this.findViewById(R.id.Shop_Main_lblMy);//更多
		topAdLayout = (RelativeLayout) this.findViewById(R.id.Shop_Main_RelGg);
		shopList = (RecyclerView) this.findViewById(R.id.Shop_Main_Lv); // 找到 RecyclerView
		clearSearchButton = (ImageView) this.findViewById(R.id.Shop_Main_ImgClose);
		clearSearchButton.setVisibility(View.GONE);
		searchButton = (ImageView) this.findViewById(R.id.Shop_Main_imgSearch);
		viewPager = (ViewPager) this.findViewById(R.id.Shop_Main_ImgPic);
		// The banner area is hidden when the application holds no banners. Otherwise one image
		// view is inflated and loaded per banner.
		if (app.getArrTopGg().size() == 0) {
			topAdLayout.setVisibility(View.GONE);
		}else{
			topAdLayout.setVisibility(View.VISIBLE);
			ImageView[] imageViews = new ImageView[app.getArrTopGg().size()];
			ArrayList<ImageView> views = new ArrayList<ImageView>();
			LayoutInflater inflater = LayoutInflater.from(Shop_SpLst_Main.this);
			for (int i = 0; i < app.getArrTopGg().size(); i++) {
				imageViews[i] = (ImageView) inflater.inflate(R.layout.gg_ggpic, null);
				loadImage("http://shop.example:8803/"+app.getArrTopGg().get(i).getstrPic(), imageViews[i]);
				views.add(imageViews[i]);
			}

			viewPager.setAdapter(new ImageAdapter(views, mHandler));
			// Dragging sends code 2 to imageHandler, and returning to idle schedules code 1 after
			// 3 seconds. Each selected page is reported with code 4 and its index.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int i) {
					switch (i) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							imageHandler.sendEmptyMessage(2);
							break;
						case ViewPager.SCROLL_STATE_IDLE:
							imageHandler.sendEmptyMessageDelayed(1, 3000);
							break;
					}
				}

				@Override
				public void onPageScrolled(int i, float v, int i1) {
				}

				@Override
				public void onPageSelected(int i) {
					// sendMessage retargets the message to imageHandler, so the mHandler given to
					// obtain does not receive it.
					imageHandler.sendMessage(Message.obtain(mHandler, 4, i, 0));
				}
			});
			viewPager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(Shop_SpLst_Main.this,
							String.valueOf(viewPager.getCurrentItem()),
							Toast.LENGTH_LONG).show();
				}
			});
			// The carousel starts at index Integer.MAX_VALUE / 2, and the first timed message is
			// queued 3 seconds later.
			viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
			imageHandler.sendEmptyMessageDelayed(1, 3000);
		}
		
		menuList = (HorizontalListView) this.findViewById(R.id.Shop_Main_LstMenu);
		// The grid is sized each time the menu opens, using the screen scale from the user info.
		// For example, with a scale of 1.5 it is 120 high and 4 × 80 × 1.5 = 480 wide.
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreMenuGrid.setNumColumns(moreMenuLabels.length);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
				linearParams.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);// 按比例设置高度
				linearParams.width = (int) (moreMenuLabels.length * 80 * app.getP_MyInfo().get(0).getFblXs());
				moreMenuGrid.setLayoutParams(linearParams);
				moreMenuAdapter = new Adp_MoreMenu(Shop_SpLst_Main.this,moreMenuLabels, moreMenuIcons, moreMenuSelected);
				moreMenuGrid.setAdapter(moreMenuAdapter);
				moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
			}
		});

		// The popup view is inflated after the click listener is set but before any click can
		// happen, so the listener always finds moreMenuGrid ready.
		moreMenuView = LayoutInflater.from(Shop_SpLst_Main.this).inflate(R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(moreMenuView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable closes on the back key and on touches
		// outside it.
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		moreMenuCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				moreMenuPopup.dismiss();
			}
		});

		// The popup closes first. The tapped cell's title text then selects which of the four
		// screens to open.
		moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				moreMenuPopup.dismiss();
				TextView txtId = (TextView) arg1.findViewById(R.id.Fx_Main_Txt_Title);
				Intent intent = new Intent();
				if (txtId.getText().toString().equals("我的订单")) {
					intent.setClass(Shop_SpLst_Main.this, My_Jy_Lst.class);
					startActivityForResult(intent, 0);
				}
				if(txtId.getText().toString().equals("关注商品")){
					intent.setClass(Shop_SpLst_Main.this, My_SpGz_Lst.class);
					startActivityForResult(intent, 0);
				}
				if(txtId.getText().toString().equals("关注商户")){
					intent.setClass(Shop_SpLst_Main.this, My_ShGz_Lst.class);
					startActivityForResult(intent, 0);
				}

				if(txtId.getText().toString().equals("收货地址")){
					intent.setClass(Shop_SpLst_Main.this, User_ShAddressLst.class);
					startActivityForResult(intent, 0);
				}
			}
		});

		// Does the same as message code 41: it marks the tapped category and reloads page 1 so
		// that the reply replaces the list.
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				for (int i = 0; i < menuItems.size(); i++) {
					menuItems.get(i).setIsel(0);
				}
				menuItems.get(position).setIsel(1);
				menuAdapter.notifyDataSetChanged();
				shopType = menuItems.get(position).getstrType();
				if (shopType.equals("推荐")) {
					shopType = "";
				}
				Ipage = 1;
				isPos = true;
				loadList(1);
			}
		});

		// 初始化 RecyclerView
		StaggeredGridLayoutManager layoutManager =
				new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		// Two columns in a vertical staggered grid. The decoration below puts 10 pixels on each
		// side of every item, so neighbouring items are 20 apart.
		shopList.setLayoutManager(layoutManager);
		shopList.setItemAnimator(new DefaultItemAnimator());
		shopList.setHasFixedSize(true);
		shopList.addItemDecoration(new MyDecoration());
		// The adapter receives mHandler, and it reports taps and requests to load more through
		// that handler.
		shopAdapter = new Adp_ShopInfo_Lst_A(displayedShops, 0, Shop_SpLst_Main.this,mHandler, app.getP_MyInfo().get(0).getFblXs());
		shopList.setAdapter(shopAdapter); //  绑定适配器

		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Result code 0 is returned to whichever screen started this one.
				setResult(0);
				Shop_SpLst_Main.this.finish();
			}
		});

		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent td = new Intent();
				// Opens the search screen with key "ifh" set to 111, together with the default
				// price range and both filter flags at 0.
				td.putExtra("ifh", 111);
				td.putExtra("zdje", 0);
				td.putExtra("zgje", 99999999);
				td.putExtra("isby", 0);
				td.putExtra("istc", 0);
				td.setClass(Shop_SpLst_Main.this, Sp_Search.class);
				startActivityForResult(td, 0);
			}
		});

		clearSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchText = "";
				titleView.setText("");
				clearSearchButton.setVisibility(View.GONE);
				// Clears the grid at once so that stale results disappear before the page-1 reply
				// replaces them.
				displayedShops.clear();
				shopAdapter.notifyDataSetChanged();
				Ipage = 1;
				isPos = true;
				loadList(1);
			}
		});
		
		// Does the same as tapping the title: it opens the search screen with default filters.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent td = new Intent();
				td.putExtra("ifh", 111);
				td.putExtra("zdje", 0);
				td.putExtra("zgje", 99999999);
				td.putExtra("isby", 0);
				td.putExtra("istc", 0);
				td.setClass(Shop_SpLst_Main.this, Sp_Search.class);
				startActivityForResult(td, 0);
			}
		});

		//商品分类
        shopLxData = new Data_ShopLx(Shop_SpLst_Main.this, mHandler, 40, app.getstrQm());
		// The category reply, code 40, also starts the first list load, so no list request is made
		// before it arrives.
		shopLxData.start();

		// The addresses are fetched only when the application's cache is empty. The reply, code
		// 66, fills that cache.
		if (app.getP_ArrAddress().size() == 0) {//收货地址未加载
			addressData = new Data_GetUserShAddress(app.getP_MyInfo().get(0).getIUserId(), mHandler, 66, app.getstrQm());
            addressData.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Adp_ShopInfo_Lst_A shopAdapter;

	// 设置沉浸式
	protected void setStatusBarFullTransparent() {
		// From API 21 the content is laid out under a fully transparent status bar. On API 19 and
		// 20 only the translucent status flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 21以上的版本实现
			Window window = getWindow();
			// The translucent flag is cleared because it would overlay a tint that the transparent
			// status bar colour cannot remove.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 19以上的版本实现
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Gives each grid item the same fixed spacing on all sides.
	 */
	class MyDecoration extends RecyclerView.ItemDecoration {

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
								   @NonNull RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// The values are raw pixels, not density-independent units, so the gaps look smaller
			// on denser screens.
			outRect.set(10, 10, 10, 10);
		}
	}
}
