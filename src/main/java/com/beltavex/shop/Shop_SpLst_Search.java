/*
 * Shows a product search screen. It holds a keyword, a price range, free-shipping and same-city
 * flags, a category and a sort mode, and shows the matching products in a two-column staggered
 * list loaded 20 at a time. Each click, filter-tag removal, category change or result from a
 * search screen resets paging and calls loadPage, which starts a Data_SpLst_Search request. The
 * results come back as messages to mHandler, which replaces or appends items in shopItems. The
 * handler also keeps Ipage, I_load (a request is in flight) and B_Load (no more pages) consistent.
 * The first product request is only made after the category list arrives in case 40.
 */
package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import com.beltavex.user.User_ShAddressLst;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.belvotia.shop.Item_ShopInfo;
import com.view.dll.HorizontalListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.LatestReply;

import java.util.ArrayList;

public class Shop_SpLst_Search extends Activity {
	/**
	 * Bottom sheet opened by myLabel; it holds moreGrid and cancelText from the inflated
	 * popupView.
	 */
	private PopupWindow popupWindow; // 自定义的弹出框
	private ImageView imgBack;// 返回
	private TextView salesSortLabel; // 销量排序
	private TextView priceSortLabel; // 价格排序
	private TextView ratingSortLabel; // 评分排序
	private RecyclerView recyclerView;
	private HorizontalListView menuList; // 商品大类
	private HorizontalListView filterList; // 筛选列表
	private Adp_Search filterAdapter; // 筛选适配器
	private ArrayList<String> filterTags = new ArrayList<String>();
	/**
	 * When true, the next case-1 result replaces the whole list instead of being ignored; case 1
	 * sets it back to false.
	 */
	public boolean isPos; // 是否刷新列表
	public int I_Ms; // 加载方式	
	/**
	 * 1 while a paging request started by case 12, 20 or 30 is pending, 0 otherwise; cases 12, 20
	 * and 30 refuse to start another request while it is 1.
	 */
	public int I_load; // 加载状态
	private int currentIndex = 0;
	/**
	 * Page number sent with each request; reset to 1 on every new query, raised by cases 12 and
	 * 20, and lowered again by case 99 on failure.
	 */
	public int Ipage = 0; // 当前商品取第几页
	public int Isearch = 0;
	/**
	 * Backing list of shopAdapter; it is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<Item_ShopInfo> shopItems = new ArrayList<Item_ShopInfo>();	// 商品数组
	/**
	 * Accumulated pages of the current query; cases 13 and 26 append to it and then copy it into
	 * shopItems.
	 */
	private ArrayList<Item_ShopInfo> loadedItems = new ArrayList<Item_ShopInfo>();  // 用于存储加载的数据
    /**
     * True once a page came back with fewer than 20 items, which blocks cases 12 and 20 from
     * asking for more.
     */
    public boolean B_Load; // 是否加载完毕
	
	private Context context;	
	private TextView titleText;
	private TextView myLabel; // 我的
	private TextView cancelText; // 取消
	private GridView moreGrid;
	private Adp_MoreMenu moreAdapter;
	private View popupView;// 布局对象
	private ImageView searchImage; // 搜索	
	private int minPrice = 0; // 最低金额
	/**
	 * 99999999 serves as "no upper bound"; the filter-tag checks compare against it to decide
	 * whether a price tag is shown.
	 */
	private int maxPrice = 99999999; // 最高金额	
	private int sameCityFlag = 0; // 同城
	private int freeShippingFlag = 0; // 是否包邮
	private String keyword = "";
	private ImageView clearImage; // 清空
	private String category = "全部";	
	private ArrayList<Item_ShFlMenu> menuItems = new ArrayList<Item_ShFlMenu>(); // 商品大类
	private Adp_MainMenu menuAdapter; // 适配器
	private Adp_ShopInfo_Lst_A shopAdapter; // 商品适配器
	/**
	 * Each of the three sort states is 1 or 2 and is remembered per key, so returning to a key
	 * reuses its last direction.
	 */
	private int salesSortState = 1; // 销量排序状态
	private int priceSortState = 1; // 价格排序状态
	private int ratingSortState = 1; // 评分排序状态
	/**
	 * 0 before any sort label is clicked, then 1 for sales, 2 for price or 3 for rating; it
	 * decides whether a click toggles direction or only selects the key.
	 */
	private int sortKey = 0; // 销量价格评分
	/**
	 * Value sent to the server: 1 or 2 for sales, 3 or 4 for price, 5 or 6 for rating, and 0 until
	 * a sort label is clicked.
	 */
	private int sortMode = 0; // 排序方式
	/**
	 * Size of the last page read; the value 20, equal to the request page size, means more pages
	 * may exist.
	 */
	private int pageCount; // 本次返回的数量	
	private MyApplication app;
	private RelativeLayout filterLayout;
	private Data_SpLst_Search searchData;
	/**
	 * loadPage passes searchReplies.next(mHandler) to each request instead of mHandler itself.
	 */
	private LatestReply searchReplies = new LatestReply(); // 只处理最新一次请求的结果
	private AlertDialog dialog;
	private Data_ShopLx shopTypeData;
	/**
	 * The moreGrid click listener matches these exact strings against the tapped title to choose
	 * the activity to open.
	 */
	private String[] menuTitles = { "\u6211\u7684\u8ba2\u5355", "\u5173\u6ce8\u5546\u54c1", "\u5173\u6ce8\u5546\u6237", "\u6536\u8d27\u5730\u5740"};
	private int[] menuIcons = { R.drawable.t_mainmenu_xs_xnsc, R.drawable.t_shop_gwmx,R.drawable.t_mainmenu_qgjx, R.drawable.t_shop_thsq };
	private int[] menuBadges = { 0, 0, 0, 0};// 每个选项的角标数量	
	private int pendingCount;
	private int pendingIndex;
	
	/**
	 * Pads every side of each product cell by 10 px, so neighbouring cells end up 20 px apart.
	 */
	class MyDecoration extends RecyclerView.ItemDecoration {
		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
				@NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int left = 10;
			int right = 10;
			int top = 10;
			int bottom = 10;
			outRect.set(left, top, right, bottom); // 上下左右的间隙
		}
	}

	/**
	 * Starts one product query with the current filters, category and sort mode, a page size of 20
	 * and Ipage as the page. The searchData field is replaced on every call, so the handler always
	 * reads the newest request's results. The page argument gets 1, 13 or 26 from callers, and
	 * these are also case labels of mHandler.
	 */
	private void loadPage(int page) {	
		// 获取商品信息
		searchData = new Data_SpLst_Search(this, app.getP_MyInfo().get(0).getIUserId(),searchReplies.next(mHandler), page, Ipage, 20 , 0,
				String.valueOf(minPrice), String.valueOf(maxPrice), keyword,
				"" ,category, 0,app.getstrQm() ,sortMode, app.getP_MyInfo().get(0).getStrUserCs(), freeShippingFlag, sameCityFlag);
	   searchData.start();

	}

	@Override
	public Resources getResources() {
		Resources mResources = super.getResources();
		Configuration mConfiguration = new Configuration();
		mConfiguration.setToDefaults(); // 让configuration恢复到默认状态
		mResources.updateConfiguration(mConfiguration, // 应用默认的状态，这样就保证系统不会更改字体大小
				mResources.getDisplayMetrics());
		return mResources;
	}

	/** 排序标题初始化 **/
	public void lblPx_ini() {
		salesSortLabel.setText("\u9500\u91cf\u2193");
		salesSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色
		priceSortLabel.setText("\u4ef7\u683c\u2193");
		priceSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色
		ratingSortLabel.setText("\u8bc4\u5206\u2193");
		ratingSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色
	}
	
	/** 排序标题颜色初始化 **/
	public void lblPx_ini_a() {
		salesSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色	
		priceSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色		
		ratingSortLabel.setTextColor(Color.rgb(0, 0, 0));   // 文字黑色
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data){	
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 111 changes the query; any other result, such as the 0 sent from the
		// menu activities, leaves the list as it is.
		if (resultCode == 111) {	
			keyword = data.getStringExtra("search");	// 搜索内容
			minPrice = data.getIntExtra("zdje", 0); // 最低
			maxPrice = data.getIntExtra("zgje", 99999999); // 最高
			sameCityFlag = data.getIntExtra("istc",0);
			freeShippingFlag = data.getIntExtra("isby",0);
			titleText.setText(keyword);	
			
			// A new list replaces the old tags, and the adapter is rebuilt on it only when there
			// is at least one tag; otherwise the tag row is hidden.
			filterTags = new ArrayList<String>();
			// 同城包邮				
			if (minPrice > 0 || maxPrice < 99999999) { // 如果有价格区间				
				filterTags.add("\u4ef7\u683c\u533a\u95f4(" + String.valueOf(minPrice) + "\u5143 - " + String.valueOf(maxPrice) + "\u5143)");
			}
			if (freeShippingFlag == 1) { // 如果选择包邮
				filterTags.add("\u5305\u90ae");
			}
			if (sameCityFlag == 1) { // 如果选择同城所有商品
				filterTags.add("\u540c\u57ce\u5546\u54c1");
			}	
			if (filterTags.size() > 0) {
				filterAdapter = new Adp_Search(filterTags,0,this,mHandler);
				filterList.setAdapter(filterAdapter);
				filterLayout.setVisibility(View.VISIBLE);
			} else {
				filterLayout.setVisibility(View.GONE);
			}
						
	        titleText.setText(keyword);
	        if(keyword.equals("")){
	        	clearImage.setVisibility(View.GONE);
	        }else{
	        	clearImage.setVisibility(View.VISIBLE);
	        }	        
	        // Clearing and notifying before the request empties the grid at once, instead of
	        // showing stale items until the reply arrives.
	        shopItems.clear(); // 商品库			
			shopAdapter.notifyDataSetChanged();

			Ipage = 1;
			isPos = true;
			// isPos true means the case-1 reply replaces the list with page 1 of the new query.
			loadPage(1);				
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {  	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_spsearchlst);
		app = (MyApplication) getApplication();
		context = this;	
		// 状态栏沉浸式布局
		setStatusBarFullTransparent();
		isPos = true;	
		titleText = (TextView) findViewById(R.id.Shop_SpSearchLst_lblTitle);
		imgBack = (ImageView) findViewById(R.id.Shop_SpSearchLst_ImgFh); // 返回
		myLabel = (TextView) findViewById(R.id.Shop_SpSearchLst_lblMy); // 我的	
		// 筛选布局
		filterLayout = (RelativeLayout) findViewById(R.id.Shop_SpSearchLst_RelCx);
		filterList = (HorizontalListView) findViewById(R.id.Shop_SpSearchLst_HLstCx); // 筛选列表
		
		filterLayout.setVisibility(View.GONE);
				
		// 我的
		myLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {							

				// The grid gets one column per menu entry, and it is sized from getFblXs: with a
				// factor of 1.5 and 4 titles, the height is 120 px and the width is 4*80*1.5 = 480
				// px.
				moreGrid.setNumColumns(menuTitles.length);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreGrid.getLayoutParams();
				// 设置 GridView 的高度和宽度
				params.height = (int) (app.getP_MyInfo().get(0).getFblXs() * 80.0);
				params.width = (int) (menuTitles.length * 80 * app.getP_MyInfo().get(0).getFblXs());
				moreGrid.setLayoutParams(params);

				moreAdapter = new Adp_MoreMenu(Shop_SpLst_Search.this, menuTitles, menuIcons,menuBadges);
				moreGrid.setAdapter(moreAdapter);
				popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
			}
		});

		// 自定义布局
		popupView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);

		// 创建 PopupWindow
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true); // 设置 PopupWindow 可以获得焦点
		// A background drawable is set alongside setFocusable so that touches outside the popup
		// can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		//实例化视图对象
		moreGrid = (GridView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);

		cancelText = (TextView) popupView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		
		cancelText.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				popupWindow.dismiss(); // 关闭 PopupWindow
			}
		});
		
		// Every branch dismisses the popup first and opens its activity with request code 0, so on
		// return onActivityResult gets a result code other than 111 and does nothing.
		moreGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			//gridview选项点击
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				popupWindow.dismiss(); // 关闭 PopupWindow
				TextView title = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
					
				Intent intent = new Intent();		
				
				if(title.getText().toString().equals("\u6211\u7684\u8ba2\u5355")){					
					intent.setClass(Shop_SpLst_Search.this, My_Jy_Lst.class);
					startActivityForResult(intent, 0);	
				}
				
				if(title.getText().toString().equals("\u5173\u6ce8\u5546\u54c1")){					
					intent.setClass(Shop_SpLst_Search.this, My_SpGz_Lst.class);
					startActivityForResult(intent, 0);	
				}	
				if(title.getText().toString().equals("\u5173\u6ce8\u5546\u6237")){				
					intent.setClass(Shop_SpLst_Search.this, My_ShGz_Lst.class);
					startActivityForResult(intent, 0);
				}			

				if(title.getText().toString().equals("\u6536\u8d27\u5730\u5740")){				
					intent.setClass(Shop_SpLst_Search.this, User_ShAddressLst.class);
					startActivityForResult(intent, 0);
				}
			}
			
		});

		recyclerView = (RecyclerView) findViewById(R.id.Shop_SpSearchLst_Lv); // 商品列表
		clearImage = (ImageView) findViewById(R.id.Shop_SpSearchLst_ImgClose); // 清空
		searchImage = (ImageView) findViewById(R.id.Shop_SpSearchLst_imgSearch); // 搜索
		menuList = (HorizontalListView) findViewById(R.id.Shop_SpSearchLst_LstMenu);
		// 点击事件
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 更新列表选中状态
				for (int i = 0; i < menuItems.size(); i++) {
					menuItems.get(i).setIsel(0);
				}

				menuItems.get(position).setIsel(1);
				menuAdapter.notifyDataSetChanged();
				category = menuItems.get(position).getstrType();
				if(category.equals("\u5168\u90e8")){
					category = "";
				}				

				Ipage = 1;
				isPos = true;
				loadPage(1);
			}
		});

		salesSortLabel = (TextView) findViewById(R.id.Shop_SpSearchLst_lblXlPx);   // 销量排序
		priceSortLabel = (TextView) findViewById(R.id.Shop_SpSearchLst_lblJgPx);   // 价格排序
		ratingSortLabel = (TextView) findViewById(R.id.Shop_SpSearchLst_lblPfPx);  // 评分排序
		
		// 获取跳转时的数据
		Intent intent = getIntent();
		// The keyword comes from extra "nr" here, but from extra "search" in onActivityResult.
		keyword = intent.getStringExtra("nr"); // 商品
		minPrice = intent.getIntExtra("zdje", 0); // 最低
		maxPrice = intent.getIntExtra("zgje", 99999999); // 最高
		
		sameCityFlag = intent.getIntExtra("istc",0);
		freeShippingFlag = intent.getIntExtra("isby",0);

		titleText.setText(keyword);	
		
		// 同城包邮		
		if (minPrice != 0 || maxPrice != 99999999) { // 如果有价格区间
			filterTags.add("\u4ef7\u683c\u533a\u95f4(" + String.valueOf(minPrice) + "\u5143 - " + String.valueOf(maxPrice) + "\u5143)");
		}
		if (freeShippingFlag == 1) { // 如果选择包邮
			// 更新标签列表			
			filterTags.add("\u5305\u90ae");
		}
		if (sameCityFlag == 1) { // 如果选择同城所有商品			
			// 更新标签列表			
			filterTags.add("\u540c\u57ce\u5546\u54c1");
		}	
		if (filterTags.size() > 0) {
			filterAdapter = new Adp_Search(filterTags,0,this,mHandler);
			filterList.setAdapter(filterAdapter);
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			filterLayout.setVisibility(View.GONE);
		}
		
		//销量排序监听事件
		salesSortLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断当前排序键与点击的排序键是否相同
				if (sortKey != 1) {
					// 不同则切换到销量排序
					sortKey = 1;
				} else {
					// 同一排序键再次点击时，更新排序状态
					if (salesSortState == 2) {
						salesSortState = 1;
					} else {
						salesSortState = 2;
					}
				}

				// 更新排序标签的状态
				if (salesSortState == 1) {
					sortMode = 1;
					salesSortLabel.setText("\u9500\u91cf\u2193");
				} else {
					sortMode = 2;
					salesSortLabel.setText("\u9500\u91cf\u2191");
				}

				// 重置所有排序标签的颜色
				lblPx_ini_a();

				// 将当前的排序标签标记为选中状态
				salesSortLabel.setTextColor(Color.rgb(255, 99, 71));
				
				shopItems.clear(); // 商品库			
				shopAdapter.notifyDataSetChanged();
				
				isPos = true;
				Ipage = 1;
				loadPage(1);
			}
		});

		//价格排序监听事件
		priceSortLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sortKey != 2) { // 判断当前排序键是否与点击排序的键相同
					sortKey = 2; // 不同则切换到价格排序
				} else {
					if (priceSortState == 2) { // 同一排序键再次点击时，更新排序状态
						priceSortState = 1;
					} else {
						priceSortState = 2;
					}
				}
				if (priceSortState == 1) {
					sortMode = 3;
					priceSortLabel.setText("\u4ef7\u683c\u2193");
				} else {
					sortMode = 4;
					priceSortLabel.setText("\u4ef7\u683c\u2191");
				}
				lblPx_ini_a();
				priceSortLabel.setTextColor(Color.rgb(255, 99, 71)); // 当前排序的选中状态
				
				shopItems.clear(); // 商品库			
				shopAdapter.notifyDataSetChanged();
				
				Ipage = 1;
				isPos = true;
				loadPage(1);
			}
		});

		//评分排序监听事件
		ratingSortLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sortKey != 3) { // 判断当前排序键是否与点击排序的键相同
					sortKey = 3; // 不同则切换到评分排序
				} else {
					if (ratingSortState == 2) { // 同一排序键再次点击时，更新排序状态
						ratingSortState = 1;
					} else {
						ratingSortState = 2;
					}
				}
				if (ratingSortState == 1) {
					sortMode = 5;
					ratingSortLabel.setText("\u8bc4\u5206\u2193");
				} else {
					sortMode = 6;
					ratingSortLabel.setText("\u8bc4\u5206\u2191");
				}
				lblPx_ini_a();
				ratingSortLabel.setTextColor(Color.rgb(255, 99, 71)); // 当前排序的选中状态	
				
				shopItems.clear(); // 商品库			
				shopAdapter.notifyDataSetChanged();

				Ipage = 1;
				isPos = true;
				loadPage(1);	
			}
		});

		// 两列瀑布流布局
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Fixed size is allowed because the RecyclerView's own bounds come from the layout, not
		// from the adapter's contents.
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new MyDecoration());
		// The adapter receives mHandler, and the handler's cases 11, 12 and 20 read shopItems
		// indexes and paging state.
		shopAdapter = new Adp_ShopInfo_Lst_A(shopItems, 0, this, mHandler, app.getP_MyInfo().get(0).getFblXs()); // 产品库
		recyclerView.setAdapter(shopAdapter);
		
		// 返回
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				// Result code 0 is sent back to whichever screen started this one.
				setResult(0);
				finish();
			}
		});
		
		//搜索
		titleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Passes the current price and flag filters to Sp_Search, and onActivityResult
				// acts on the reply only when it comes back with result code 111.
				Intent intent = new Intent();
				intent.putExtra("ifh", 111);
				intent.putExtra("zdje", minPrice); // 最低
				intent.putExtra("zgje", maxPrice); // 最高		
				intent.putExtra("isby", freeShippingFlag);
				intent.putExtra("istc", sameCityFlag);

				// 表示启动的是Sp_Search
				intent.setClass(Shop_SpLst_Search.this, Sp_Search.class);

				// 执行动作
				startActivityForResult(intent, 0);
			}
		});
		
		// 清除
		clearImage.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {	
				// Only the keyword is cleared; the price, flags, category and sort mode stay as
				// they are for the reload.
				keyword= "";
	        	titleText.setText("");
	        	clearImage.setVisibility(View.GONE);

	        	shopItems.clear(); // 商品库			
				shopAdapter.notifyDataSetChanged();
				
				isPos = true;
				Ipage = 1;				
				loadPage(1);				
			}
			
		});		
		
		// 搜索
		searchImage.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	

				// Unlike the title click, only "ifh" is sent, so the current filters are not
				// passed to Gg_Search.
				Intent intent = new Intent();				
				intent.putExtra("ifh", 111);	
				// 表示启动的是Gg_Search
				intent.setClass(Shop_SpLst_Search.this, Gg_Search.class);								
				// 执行动作
				startActivityForResult(intent, 0);	
			}			
		});
		
		lblPx_ini();
		
		// 获取商品类型信息
		shopTypeData = new Data_ShopLx(this,mHandler,40,app.getstrQm());
		shopTypeData.start();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// On API 21 and above, the layout is extended under a fully transparent status bar. On API
		// 19 and 20, only the translucent-status flag is available, and below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	@SuppressWarnings("deprecation")
	public Handler mHandler= new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){				
			case 25:// 第一次加载
				
				// Replaces the list with this reply's items; an empty reply leaves shopItems
				// unchanged.
				if(searchData.getXlInfo().size() > 0){  //判断是否有数据
					
					pageCount = searchData.getXlInfo().size();  //获取每页返回的数量																										
					 // 将每页的数据添加到 loadedItems 中
                    loadedItems = searchData.getXlInfo();
                    shopItems.clear(); // 清空现有数据																			
					shopItems.addAll(loadedItems); // 将加载的数据添加到 shopItems
					
					shopAdapter.notifyDataSetChanged();
				}
						
				// A full page of 20 means another page may exist. For example, 20 items gives
				// B_Load false and 7 items gives B_Load true.
				if(pageCount == 20){      //判断页面数据是否有20条数据，如果有，说明还有数据可继续加载					
				   B_Load = false;  //说明还有数据可继续加载				   				 					   
				}else{
				   B_Load = true;  //说明没有数据可继续加载								   
				}	
				
				I_load = 0;				
				break;				
			case  26:  // 加载数据
				
				// Once B_Load is true, no further pages are appended, and only a toast is shown.
				if(B_Load){
					Toast.makeText(Shop_SpLst_Search.this, "\u5df2\u7ecf\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();					
				}else{					
				    if(searchData.getXlInfo().size() > 0){  //判断是否有数据
						
						pageCount = searchData.getXlInfo().size();  //获取每页返回的数量
						// 将每页的数据添加到 loadedItems 中
						for(int i=0;i < pageCount;i++){
							loadedItems.add(searchData.getXlInfo().get(i));
						}
	                    shopItems.clear(); // 清空现有数据																			
						shopItems.addAll(loadedItems); // 将加载的数据添加到 shopItems
						
						shopAdapter.notifyDataSetChanged();
					}
							
					if(pageCount == 20){      //判断页面数据是否有20条数据，如果有，说明还有数据可继续加载					
					   B_Load = false;  //说明还有数据可继续加载				   				 					   
					}else{
						B_Load = true;  //说明没有数据可继续加载																	
					}					
				}
				
				I_load = 0;
				break;
				
			case 13:
				// 加载完毕，处理数据
				if(I_load == 1 ){					
					if(searchData.getXlInfo().size() > 0){  //判断是否有数据
						
						pageCount = searchData.getXlInfo().size();  //获取每页返回的数量						
									
						for(int i=0;i < pageCount;i++){
							loadedItems.add(searchData.getXlInfo().get(i));						
						}	
						
						shopItems.clear(); // 清空现有数据												
						shopItems.addAll(loadedItems); // 将加载的数据添加到 shopItems
		
						shopAdapter.notifyDataSetChanged();
					}			
					
					if(pageCount == 20){      //判断页面数据是否有20条数据，如果有，说明还有数据可继续加载					
					   B_Load = false;  //说明还有数据可继续加载				   				 					   
					}else{
					   B_Load = true;  //说明没有数据可继续加载								   
					}
				
				}
				
				I_load = 0;
				break;
			case 11: // 单击事件	
				Intent intent = new Intent();		
				// arg1 is the tapped cell's index in shopItems, and that item is passed to the
				// detail screen as "xItem".
				intent.putExtra("xItem", shopItems.get(msg.arg1));								
				intent.setClass(Shop_SpLst_Search.this, Shop_SpView.class);		
				startActivityForResult(intent, 0);			
				break;
			
			case 12: //加载数据			
				// Scroll-triggered paging: a request is made only when idle and more pages remain.
				// It moves to the next page and marks I_load so that repeats wait for the reply in
				// case 13.
				if (I_load == 0 && !B_Load) {
					Ipage++;
					I_load = 1;
					loadPage(13);
				}			
				break;	
			case 20: //加载数据						
				
				if (I_load == 0) {		
					if (!B_Load) {
						I_Ms = 1;
						// Like code 12, this path sets I_load, so a second code 20 waits until
						// the first returns.
						Ipage = Ipage + 1;
						I_load = 1;
						loadPage(26); // 加载所有数据
					}else{
						Toast.makeText(Shop_SpLst_Search.this, "\u6ca1\u6709\u6570\u636e\u53ef\u4ee5\u52a0\u8f7d!", Toast.LENGTH_LONG).show();	
						I_load = 0;
					}
				}else{
					Toast.makeText(Shop_SpLst_Search.this, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...",Toast.LENGTH_LONG).show();
				}
				break;	
				
				
			// A manual refresh restarts from page 1 and uses isPos so the case-1 reply replaces
			// the list.
			case 30: // 刷新数据			
				if (I_load == 0) {
					Ipage = 1;
					I_load = 1;				
					isPos = true;	
					loadPage(1);
					I_Ms = 0;
				} else {
					Toast.makeText(Shop_SpLst_Search.this, "\u6570\u636e\u6b63\u5728\u52a0\u8f7d\u5f53\u4e2d,\u8bf7\u7b49\u5f85...",Toast.LENGTH_LONG).show();
				}
				
				break;
			  
			case 57:// 标签删除点击事件			
				// obj carries the removed tag's text and arg1 its position in filterTags. The text
				// decides which filter is reset: any tag containing the price prefix resets both
				// price bounds to their defaults.
				String tag = msg.obj.toString();
				// 更新标签列表
				if (tag.contains("\u4ef7\u683c\u533a\u95f4")) {
					minPrice = 0;
					maxPrice = 99999999;
				}
				if (tag.equals("\u5305\u90ae")) {
					freeShippingFlag = 0;					
				}
				if (tag.equals("\u540c\u57ce\u5546\u54c1")) {
					sameCityFlag = 0;					
				}
				
				filterTags.remove(msg.arg1);
				filterAdapter.notifyDataSetChanged();

				// 清空商品列表
				shopItems.clear();
				shopAdapter.notifyDataSetChanged();

				// 重新加载商品数据				
				Ipage = 1;
				isPos = true;
				loadPage(1);
				break;					
				
			case 40: // 获取分类		
				menuItems = shopTypeData.getArrInfo();
				
				// 在开头添加一个新的选择，表示全部商品
				menuItems.add(0, new Item_ShFlMenu("\u5168\u90e8",1,0, 0,0));
				
				// 设置适配器并通知数据更改
				menuAdapter = new Adp_MainMenu(menuItems, 0, Shop_SpLst_Search.this, mHandler);
				menuList.setAdapter(menuAdapter);
				menuAdapter.notifyDataSetChanged();	
				
				// An empty category means no category filter for this first load.
				category = "";
	
				Ipage = 1;
				isPos = true;
				loadPage(1);				
				
				break;	
				
			// Category tap reported through the adapter's handler; it does the same as the
			// menuList click listener.
			case 41: // 类别点击事件
				// 更新列表选中状态
				for (int i = 0; i < menuItems.size(); i++) {
					menuItems.get(i).setIsel(0);
				}
				menuItems.get(msg.arg1).setIsel(1);
				menuAdapter.notifyDataSetChanged();
				category = menuItems.get(msg.arg1).getstrType();
				if(category.equals("\u5168\u90e8")){
				   category = "";
				}
													
				Ipage = 1;
				isPos = true;
				loadPage(1);				
				break;
				
			case 99: // 读取失败
				// Rolls back the page increment made by case 12 or 20. For example, a failed fetch
				// of page 3 returns Ipage to 2 so the next attempt asks for page 3 again.
				if (I_load == 1 && Ipage > 1) {
					Ipage = Ipage - 1;
				}
				Toast.makeText(Shop_SpLst_Search.this, "\u6570\u636e\u8bfb\u53d6\u5931\u8d25!", Toast.LENGTH_LONG).show();
				I_load = 0;
				break;
				
			case 100: // 删除失败
				Toast.makeText(Shop_SpLst_Search.this, "\u6570\u636e\u5220\u9664\u5931\u8d25!", Toast.LENGTH_LONG).show();
				break;
				
			case 1:				
	            // Replaces the list only for a reply to a page-1 request (isPos true). The
	            // returned list becomes loadedItems so that later pages in cases 13 and 26 extend
	            // it.
	            if(isPos){ //刷新事件	            					
					// 清空商品列表
					shopItems.clear();
					pageCount = searchData.getXlInfo().size();  //获取每页返回的数量																														
					loadedItems = searchData.getXlInfo();
					
					shopItems.addAll(loadedItems); // 将加载的数据添加到 shopItems
					
					// The notification is posted to the RecyclerView's queue, so it runs after the
					// current message instead of during it.
					recyclerView.post(new Runnable() {
						@Override
						public void run() {
							shopAdapter.notifyDataSetChanged(); // 刷新数据
						}
					});					
					isPos = false;
				}

				if(pageCount == 20){      //判断页面数据是否有20条数据，如果有，说明还有数据可继续加载					
				   B_Load = false;  //说明还有数据可继续加载				   				 					   
				}else{
					B_Load = true; // 说明没有数据可继续加载							
				}
				
				// I_load is cleared for every case-1 reply, even when isPos was false and the list
				// was left alone.
				I_load = 0;
				break;				
			}
			super.handleMessage(msg);
		}
	};
	
}
