/*
 * Shows a paged list of virtual items filtered by five category tabs, lets the user buy one item
 * through a quantity popup, and keeps the coin balance label in step with the data held in
 * MyApplication. Each list or purchase request runs as a background object that is handed mHandler
 * and reports back through Message codes, so handleMessage is the one place where list contents,
 * loading flags and purchase state change. Loading depends on Ipage, I_load, B_Load and isPos:
 * isPos makes the next list result rebuild the adapter, I_load marks a request in flight, and
 * B_Load records that the last page was short. A purchase goes from a code 32 message to the sale
 * popup, then through confirm to an insert whose reply (37 or 105) settles the balance and clears
 * isProcessing.
 */
package com.beltavex.shopv;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.My_Wdb_Cz;
import com.obderen.pub.Item_BaseArr;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shopv.Item_SpInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_UserSrZc_Add_New;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.LatestReply;
import com.obderen.shopv.Data_SpLst;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * All mutable fields below are read and written on the thread that owns mHandler, because every
 * result and every refresh gesture is routed through handleMessage rather than touched directly
 * from worker code.
 */
public class Sp_Lst extends Activity {

	/**
	 * 数据请求线程
	 */
	private Data_SpLst listTask;
	private LatestReply listReplies = new LatestReply(); // 只处理最新一次请求的结果
	/**
	 * Kept only so the balance update started in case 37 can be started; nothing reads its result
	 * in this class.
	 */
	private Data_GgEdit editRequest;
	
	/**
	 * 当前加载的页码
	 */
	public int Ipage=0;
	public int Isearch=0;

	/**
	 * 上啦加载,下拉刷新数据加载的标志变量
	 */
	public boolean B_Load;
	/**
	 * Zero when idle and one while a refresh or next-page request is in flight; cases 20 and 30
	 * set it, and cases 1, 25, 26, 20 and 99 reset it to zero.
	 */
	public int I_load;
	
	/**
	 * 标志上啦,下拉加载的变量
	 */
	public int I_Ms;
	/**
	 * When true, the next code 1 result replaces items and builds a fresh adapter; case 1 then
	 * sets it false so later code 1 results only update the paging flags.
	 */
	public boolean isPos;
	
	/**
	 * 物品列表的下拉刷新,上啦加载控件
	 */
	private RefreshListView listView;
	/**
	 * 当前tab 每个虚拟物品的类
	 */
	private ArrayList<Item_SpInfo> items = new ArrayList<Item_SpInfo>();
	/**
	 * 虚拟物品列表的适配器
	 */
	private Adp_Sp adapter;
	/**
	 * 标志tab当前的索引
	 */
	private int tabIndex = 0;
	/**
	 * 虚拟物品列表的上下文环境
	 */
	private Context context;
	/**
	 * 虚拟物品列表索引变量
	 */
	private int selectedIndex;
	/**
	 * 标志请求数据的变量
	 */
	private boolean isProcessing = false;
	private int spareCount;
	private AlertDialog alertDialog;
	/**
	 * 每个页面所展示的虚拟物品类
	 */
	private ArrayList<Item_SpInfo> pageItems = new ArrayList<Item_SpInfo>();
	/**
	 *  最近一次请求返回的虚拟物品个数
	 */
	private int pageItemCount;
	/**
	 * 加密工具类对象 
	 */
	private SecretUtil cryptoUtil = new SecretUtil();
	/**
	 * 虚拟物品的提示框
	 */
	private PopupWindow salePopup, successPopup;
	/**
	 *  提示框的布局
	 */
	private View salePopupView, successPopupView;
	/**
	 * 提示框的控件
	 */
	private TextView productNameText, requiredCoinText, buyCountText,
			addButton, decreaseButton, topUpText, successTitleText,
			successOkText;
	/**
	 *  应用全局数据
	 */
	public MyApplication AppData;
	/**
	 * 物品加减数量变量
	 */
	private int quantity = 1;
	/**
	 * 购买物品的总价格 
	 */
	private int totalCoins = 0;
	/**
	 *  购买框的取消和确定按钮
	 */
	private TextView cancelButton, confirmButton;
	/**
	 * 物品的图片框
	 */
	private ImageView productImage;
	/**
	 * 位动币数量和标题控件
	 */
	private TextView balanceText, titleText;
	/**
	 * 位动币图标和返回按钮
	 */
	private ImageView coinIcon, backImage;
	
	/**
	 * Tab index values are 0 for selectAllText, 1 for tabTlText, 2 for tabPqText, 3 for tabZbText
	 * and 4 for tabDbText; each label is paired with the indicator icon declared next.
	 */
	private TextView selectAllText, tabTlText, tabZbText, tabPqText, tabDbText;
	private ImageView selectAllIcon, tabDlIcon, tabZbIcon, tabPqIcon,
			tabDbIcon;
	
	/**
	 * Every startActivityForResult here uses request code 0, so only the result code is checked;
	 * on 88 the label is rebuilt from the balance the returning screen left in AppData's first
	 * user entry.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 88) {
			balanceText.setText("位动币:"
					+ String.valueOf(this.AppData.getP_MyInfo().get(0)
							.getIwdbSl()) + "个");
		}
	}


	@Override
    public void onBackPressed() {
        // Same result code as the back image, so the caller sees one outcome whichever way the
        // user leaves.
        setResult(115);
        this.finish();  // 关闭Activity并返回结果给调用方
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// AppData must be assigned before the balance label is filled and before any listener that
		// reads the user entry can run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopv_lst);

		AppData = (MyApplication) getApplication();
		context = this;
		// Set before the first requestPage so the first list result builds the adapter in case 1.
		isPos=true;
		// 设置状态栏透明效果
		setStatusBarFullTransparent();

		// Android 6.0以上版本使用暗色状态栏图标
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			// setSystemUiVisibility replaces the whole flag set, so this call drops the
			// LAYOUT_STABLE flag set in setStatusBarFullTransparent while adding dark status bar
			// icons.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		//标题控件
		titleText = findViewById(R.id.ShopV_Lst_lblTitle);

		// 主界面控件
		this.backImage = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_ImgFh)
				: (ImageView) findViewById(R.id.ShopV_Lst_ImgFh);

		// Both branches look up the same id, so each view is found the same way on first start and
		// on re-creation.
		balanceText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblWdbSl)
				: (TextView) findViewById(R.id.ShopV_Lst_lblWdbSl);

		coinIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgWdbSl)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgWdbSl);
		// 位动币数量控件赋值
		balanceText.setText("位动币:"
				+ String.valueOf(this.AppData.getP_MyInfo().get(0).getIwdbSl())
				+ "个");

		// 数据列表
		listView = savedInstanceState == null ? (RefreshListView) findViewById(R.id.ShopV_Lst_Lv)
				: (RefreshListView) findViewById(R.id.ShopV_Lst_Lv);

		// 分类标签控件
		selectAllText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblSelAll)
				: (TextView) findViewById(R.id.ShopV_Lst_lblSelAll);

		tabTlText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblSelTl)
				: (TextView) findViewById(R.id.ShopV_Lst_lblSelTl);

		tabPqText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblSelPq)
				: (TextView) findViewById(R.id.ShopV_Lst_lblSelPq);

		tabZbText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblSelZb)
				: (TextView) findViewById(R.id.ShopV_Lst_lblSelZb);

		tabDbText = savedInstanceState == null ? (TextView) findViewById(R.id.ShopV_Lst_lblSelDb)
				: (TextView) findViewById(R.id.ShopV_Lst_lblSelDb);
		
		// 分类标签的指示图
		selectAllIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgSelAll)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgSelAll);

		tabDlIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgDl)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgDl);

		tabZbIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgZb)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgZb);

		tabPqIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgPq)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgPq);

		tabDbIcon = savedInstanceState == null ? (ImageView) findViewById(R.id.ShopV_Lst_imgDb)
				: (ImageView) findViewById(R.id.ShopV_Lst_imgDb);
		
		// The label and the coin icon both open the top-up screen with request code 0, and its
		// return is handled in onActivityResult.
		balanceText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Sp_Lst.this,My_Wdb_Cz.class);
				Sp_Lst.this.startActivityForResult(intent, 0);
			}
		});

		coinIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Sp_Lst.this,My_Wdb_Cz.class);
				Sp_Lst.this.startActivityForResult(intent, 0);
			}
		});
		
		// 初始化虚拟物品购买成功提示框
		successPopupView = View.inflate(this,R.layout.gg_pop_msgbox_suss,null);
		
		// The popup fills the screen so its layout can dim or cover the list behind the message.
		successPopup = new PopupWindow(successPopupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		
		successPopup.setFocusable(false);
		
		successPopup.setBackgroundDrawable(new BitmapDrawable());
		// 购买成功提示框控件赋值
		successTitleText = successPopupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);

		successOkText = successPopupView
				.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);

		successTitleText.setText("您的物品购买成功！");

		successOkText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				successPopup.dismiss();
			}
		});

		// 初始化虚拟物品购买引导框
		salePopupView = View.inflate(this, R.layout.shopv_pop_sale, null);
		// Built once and reused for every item; case 32 refills its fields each time it is shown.
		salePopup = new PopupWindow(salePopupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		salePopup.setFocusable(false);
		salePopup.setBackgroundDrawable(new BitmapDrawable());

		// 虚拟物品引导框控件
		productNameText = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblSpMc);

		requiredCoinText = salePopupView
				.findViewById(R.id.ShopV_Pop_Sale_lblWdbSl);

		buyCountText = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblGmSl);

		addButton = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblAdd);

		decreaseButton = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblPre);

		topUpText = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblWdbBzBs);
		// Hidden until a computed total exceeds the current balance; the add, decrease and case 32
		// paths all reset its visibility.
		topUpText.setVisibility(View.GONE);

		productImage = salePopupView.findViewById(R.id.ShopV_Pop_Sale_ImgPic);

		confirmButton = salePopupView.findViewById(R.id.ShopV_Pop_Sale_lblOk);
		confirmButton.setText("确定购买");

		cancelButton = salePopupView
				.findViewById(R.id.ShopV_Pop_Sale_lblExit);
		cancelButton.setText("我在想想");

		topUpText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Sp_Lst.this,My_Wdb_Cz.class);
				Sp_Lst.this.startActivityForResult(intent, 0);
			}
		});

		// Quantity is capped at 100; for a price of 30, going from 3 to 4 gives a total of 120,
		// and with a balance of 100 the top-up link becomes visible.
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				quantity += 1;
				if (quantity > 100) {
					quantity = 100;
				}
				buyCountText.setText(String.valueOf(quantity));
				totalCoins = quantity
						* items.get(selectedIndex).getIspjg();
				requiredCoinText.setText("需要：" + String.valueOf(totalCoins)
						+ "个位动币");
				if (AppData.getP_MyInfo().get(0).getIwdbSl() < totalCoins) {
					topUpText.setVisibility(View.VISIBLE);
				} else {
					topUpText.setVisibility(View.GONE);
				}
			}
		});

		// Quantity never drops below 1, so the total is always at least one unit price.
		decreaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				quantity -= 1;
				if (quantity == 0) {
					quantity = 1;
				}
				buyCountText.setText(String.valueOf(quantity));
				totalCoins = quantity
						* items.get(selectedIndex).getIspjg();
				requiredCoinText.setText("需要：" + String.valueOf(totalCoins)
						+ "个位动币");
				if (AppData.getP_MyInfo().get(0).getIwdbSl() < totalCoins) {
					topUpText.setVisibility(View.VISIBLE);
				} else {
					topUpText.setVisibility(View.GONE);
				}
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// isProcessing blocks a second insert until case 37 or case 105 clears it, which
				// prevents double purchases from repeated taps.
				if (isProcessing) {
					Toast.makeText(Sp_Lst.this, "数据正在处理中......",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Checked again here because the balance may have changed since the total was last
				// computed.
				if (AppData.getP_MyInfo().get(0).getIwdbSl() < totalCoins) {
					Toast.makeText(Sp_Lst.this, "您当前的位动币不足以购买此商品",
							Toast.LENGTH_LONG).show();
					return;
				}
				isProcessing = true;
				// The plain text is user id, item id, 0, quantity and getdate() joined by commas,
				// and it is encrypted before being handed to the insert request.
				String sqlParams = cryptoUtil.encrypt(
						String.valueOf(AppData.getP_MyInfo().get(0)
								.getIUserId())
								+ ","
								+ String.valueOf(items.get(selectedIndex)
										.getIspid())
								+ ",0,"
								+ String.valueOf(quantity)
								+ ",getdate()");

				// Reports through mHandler; the values 37 and 105 passed here match the handler
				// cases that process success and failure.
				Data_GgInsert newCmd = new Data_GgInsert(
						(int) AppData.getP_MyInfo().get(0).getIUserId(),
						"55f9f019a6eb578fc4aff77c52118456fa84c47cad5fef833e7594e4bb712aa0",
						sqlParams,
						"6ed2088603b888882df2d6bf59415a825422c20ec60d9080ab3088e0f8fa3ee1",
						mHandler, 37, 105, 0, AppData.getstrQm());

				newCmd.start();
				// The sale popup closes at once; the success popup or failure toast appears only
				// when the reply reaches the handler.
				salePopup.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				salePopup.dismiss();
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setResult(115);
				finish();
			}
		});
		
		// 点击全部执行的操作
		selectAllText.setOnClickListener(new View.OnClickListener() {
			// Each tab click greys all tabs, highlights its own, sets tabIndex, restarts paging at
			// page 1 and sets isPos so the result replaces the list.
			public void onClick(View view) {
				resetTabStyles();
				selectAllText.setTextColor(Color.rgb(5, 225, 162));
				selectAllIcon
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabIndex = 0;
				Ipage = 1;
				isPos=true;
				
				
				requestPage(1);
			}
		});

		// 点击分类1执行的操作
		tabTlText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				resetTabStyles();
				tabTlText.setTextColor(Color.rgb(5, 225, 162));
				tabDlIcon
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabIndex = 1;
				Ipage = 1;
				isPos=true;
				requestPage(1);
			}
		});
			
		// 点击分类3执行的操作
		tabZbText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				resetTabStyles();
				tabZbText.setTextColor(Color.rgb(5, 225, 162));
				tabZbIcon
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabIndex = 3;
				Ipage = 1;
				isPos=true;
				requestPage(1);
			}
		});

		// 点击分类2执行的操作
		tabPqText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				resetTabStyles();
				tabPqText.setTextColor(Color.rgb(5, 225, 162));
				tabPqIcon
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabIndex = 2;
				Ipage = 1;
				isPos=true;
				requestPage(1);
			}
		});

		// 点击分类4执行的操作
		tabDbText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				resetTabStyles();
				tabDbText.setTextColor(Color.rgb(5, 225, 162));
				tabDbIcon
						.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabIndex = 4;
				Ipage = 1;
				isPos=true;
				requestPage(1);
			}
		});
		
		// 控制列表的上拉和下拉
		listView.setOnRefreshListener(new OnRefreshListener() {
			// Gestures are turned into messages, so pull-down refresh (30) and load-more (20) run
			// their logic inside handleMessage.
			public void onDownPullRefresh() {
				Message message=new Message();
				message.what=30;
				mHandler.sendMessage(message);
			}

			public void onLoadingMore() {
				Message message=new Message();
				message.what=20;
				mHandler.sendMessage(message);
			}
		});

		// Initial state matches a click on the all tab, without going through its listener.
		resetTabStyles();
		selectAllText.setTextColor(Color.rgb(5, 225, 162));
		selectAllIcon
				.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabIndex = 0;
		// 开始从第一页加载数据
		Ipage = 1;
		requestPage(1);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 加载某一页的数据
	private void requestPage(int pageNumber) {
		// A new Data_SpLst replaces listTask on every call, and the handler cases read
		// listTask.getXlInfo(), so they read the most recent task; callers pass 1 for a fresh list
		// and 26 for a next page, the same values as the handler cases for those results, and 20
		// is the page size that the pageItemCount checks compare against.
		listTask = new Data_SpLst(tabIndex, this, listReplies.next(mHandler), pageNumber,Ipage, 20,
				AppData.getstrQm());
		listTask.start();
	}

	// 加载单张图片
	private void loadImage(String imageUrl, final ImageView imageView) {
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				displayOptions);
	}

	// 重置tab状态
	private void resetTabStyles() {
		// Callers always highlight exactly one tab right after this reset.
		selectAllText.setTextColor(Color.rgb(192, 192, 192));
		tabTlText.setTextColor(Color.rgb(192, 192, 192));
		tabZbText.setTextColor(Color.rgb(192, 192, 192));
		tabPqText.setTextColor(Color.rgb(192, 192, 192));
		tabDbText.setTextColor(Color.rgb(192, 192, 192));

		selectAllIcon.setBackgroundColor(Color.TRANSPARENT);
		tabDlIcon.setBackgroundColor(Color.TRANSPARENT);
		tabZbIcon.setBackgroundColor(Color.TRANSPARENT);
		tabPqIcon.setBackgroundColor(Color.TRANSPARENT);
		tabDbIcon.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 通过反射,根据资源Id字符串匹配对应的resID
	 */
	public int getResourceByReflect(String resId) {
		// Looks up a public static int field of R.drawable by name; if no field matches, the
		// exception is swallowed and 0 is returned.
		Class drawable = R.drawable.class;
		Field field = null;
		int r_id = 0;
		try {
			field = drawable.getField(resId);
			// For a static field the argument to getInt is ignored, so passing the field name does
			// not affect the value.
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return r_id;
	}

	protected void imageBrower(int position, ArrayList<String> urls,
			ArrayList<String> urllist) {
		// The clicked position is sent under both ipos and image_index, together with two URL
		// lists.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 1);
		// 图片地址列表
		intent.putExtra("image_urls", urls);
		// 当前点击图片的索引
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urllist);
		intent.putExtra("ilx", 0);
		// 跳转
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 实现透明状态栏的方法
	 */
	protected void setStatusBarFullTransparent() {
	    // From Lollipop on, the bar is drawn by the app with a transparent color and content is
	    // laid out beneath it; KitKat only supports the translucent flag.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        getWindow().setStatusBarColor(Color.TRANSPARENT);
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // 4.4 使用半透明状态栏
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			default:
				break;
			// Result of a fresh request (tab click, pull refresh or first load).
			case 1:
				if(isPos) {
					items =new ArrayList<Item_SpInfo>();
					// items becomes the list returned by the task itself, not a copy made here.
					items=listTask.getXlInfo();
					pageItemCount=listTask.getXlInfo().size();
					adapter=new Adp_Sp(items,Sp_Lst.this,Sp_Lst.this,mHandler);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
					isPos=false;
				}
				//判断是否拥有单位分页的数据
				if(pageItemCount == 20){
					B_Load=false;				
				}else {
					B_Load=true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load=0;
				break;
			case 20:
				// Load-more only starts when nothing is in flight and the previous page was full.
				if (I_load==0){
				if(!B_Load) {
					I_Ms=1;
					I_load=1;
					// Ipage is advanced before the request, for example from 1 to 2; case 99 steps
					// it back if the read fails.
					Ipage++;
					requestPage(26);
				}else{
					Toast.makeText(Sp_Lst.this, "没有数据可以加载!",Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
					I_load=0;
				}	
				}else{
					Toast.makeText(Sp_Lst.this, "数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			// Replaces the list in place: items is cleared and refilled rather than reassigned,
			// then the existing adapter is notified.
			case 25:
				//清空物品列表,重新赋值
				if (listTask.getXlInfo().size()>0){
					pageItemCount=listTask.getXlInfo().size();
					pageItems = listTask.getXlInfo();
					items.clear();
					items.addAll(pageItems);
					adapter.notifyDataSetChanged();
				}
				//判断是否拥有单位分页的数据
				if(pageItemCount == 20){
					B_Load=false;				
				}else {
					B_Load=true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load=0;
				break;
			case 26:
				//拥有单位分页的数据
				if (!B_Load && listTask.getXlInfo().size()!=0 ){
					if (listTask.getXlInfo().size()>0) {
						pageItemCount=listTask.getXlInfo().size();
						// The current items are copied first, because items is cleared before
						// being refilled from pageItems; with 20 shown and 20 new the list becomes
						// 40 and B_Load stays false, while 7 new gives 27 and sets B_Load true.
						pageItems = new ArrayList<Item_SpInfo>(items);
						for(int i=0;i<pageItemCount;i++){
							pageItems.add(listTask.getXlInfo().get(i));
						}
						items.clear();
						items.addAll(pageItems);
						adapter.notifyDataSetChanged();
					}
					//判断是否拥有单位分页的数据
					if(pageItemCount == 20){
						B_Load=false;					
					}else {
						B_Load=true;
					}
				}else{
					Toast.makeText(Sp_Lst.this, "已经没有数据可以加载!",Toast.LENGTH_LONG).show();
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load=0;
				break;
			// Pull refresh restarts at page 1 and sets isPos so case 1 rebuilds the adapter, but
			// only when no other load is in flight.
			case 30:
				if(I_load==0) {
					Ipage=1;
					I_load=1;
					isPos=true;
					requestPage(1);
					I_Ms=0;
				}else{
					Toast.makeText(Sp_Lst.this, "数据正在加载当中,请等待...",Toast.LENGTH_LONG).show();
				}				
				break;
			case 32:
				// arg1 carries the index of the tapped row in items; the add, decrease and confirm
				// handlers all use this index later.
				selectedIndex=msg.arg1;
				salePopup.showAtLocation(salePopupView,Gravity.CENTER, 0, 0);
				productNameText.setText(items.get(selectedIndex).getstrSpMc());
				// Quantity resets to 1 on every open, so the first total equals the unit price.
				quantity = 1;
				buyCountText.setText(String.valueOf(quantity));
				totalCoins = quantity
						* items.get(selectedIndex)
								.getIspjg();
				requiredCoinText.setText("需要：" + String.valueOf(totalCoins)
						+ "个位动币");
				if (AppData.getP_MyInfo().get(0).getIwdbSl() < totalCoins) {
					topUpText.setVisibility(View.VISIBLE);
				} else {
					topUpText.setVisibility(View.GONE);
				}
				// An empty remote picture name means the item uses a bundled drawable found by
				// name through getResourceByReflect; otherwise the picture is fetched from the
				// image server.
				if (items.get(selectedIndex).getstrSpPic()
						.equals("")) {
					productImage.setImageResource(getResourceByReflect(items
							.get(selectedIndex)
							.getstrSpLocPic()));
				} else {
					loadImage(
							"http://img.example:8803/"
									+ items.get(
											selectedIndex)
											.getstrSpPic(),
							productImage);
				}				
				break;
			case 37:
				// A positive arg1 counts as success; any other value shows the failure toast.
				if (msg.arg1 > 0) {
					successPopup.showAtLocation(successPopupView,Gravity.CENTER, 0, 0);
					 // 减去当前的虚拟币数量
				    int currentCoins = AppData.getP_MyInfo().get(0).getIwdbSl();
				    // The balance is reduced locally by the total captured at confirm time; for a
				    // balance of 500 and a total of 120 it becomes 380.
				    AppData.getP_MyInfo().get(0).setIwdbsl(currentCoins - totalCoins);
					// 更新虚拟币数量的UI
					balanceText.setText("位动币:"
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getIwdbSl())
							+ "个");
					// The new local balance, for example zhye=380, is encrypted and sent as the
					// update, limited to the current user id.
					String SqlParam=cryptoUtil.encrypt("zhye="+ String.valueOf(AppData.getP_MyInfo().get(0).getIwdbSl()));
					editRequest = new Data_GgEdit(
							"43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
							cryptoUtil
									.encrypt("and userid="
											+ String.valueOf(AppData
													.getP_MyInfo().get(0)
													.getIUserId())),
							SqlParam, mHandler, Sp_Lst.this, 371, 0,
							AppData.getstrQm(),0);
					editRequest.start();
					// 更新钱包记录
					Data_UserSrZc_Add_New User_zj = new Data_UserSrZc_Add_New(
							AppData.getP_MyInfo().get(0).getIUserId(),
							1,
							String.valueOf(AppData.getP_BaseArr().get(0)
									.getIxxfbWdb()),
							"6",
							"购买虚拟物品:"
									+ items.get(selectedIndex)
											.getstrSpMc(),
							0, 0, "", "", "", 0, AppData.getP_MyInfo().get(0)
									.getIdlsid(), Sp_Lst.this, mHandler, 0, AppData.getstrQm());
					User_zj.start();
					// Notifies other screens listening for this action that user info has changed.
					Intent broadcastIntent=new Intent();
					broadcastIntent.setAction("com.obderen.pub.info");
					broadcastIntent.putExtra("info", "userinfo");
					sendBroadcast(broadcastIntent);					
				} else {
					Toast.makeText(Sp_Lst.this,
							"商品购买失败，请重新购买!", Toast.LENGTH_LONG).show();
				}
				// Cleared in both branches so the confirm button works again after any reply.
				isProcessing = false;
				break;
			case 99:
				// Undoes the page step from case 20 when a load was in flight; for example Ipage 3
				// returns to 2, so the next load-more asks for the same page again, and a pull
				// refresh is unaffected because it has already set Ipage to 1.
				if (I_load==1 && Ipage>1) {
					Ipage--;
				}
				Toast.makeText(Sp_Lst.this,
						"数据读取失败!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load=0;
				break;
			case 100:
				Toast.makeText(Sp_Lst.this,
						"数据删除失败!", Toast.LENGTH_LONG).show();
				break;
			case 105:
				Toast.makeText(Sp_Lst.this,
						"商品购买失败，请重新购买!", Toast.LENGTH_LONG).show();
				// Insert failure also clears the flag, otherwise confirm would stay blocked.
				isProcessing = false;
				break;
			}
			// Runs the base Handler behaviour after the custom case has finished.
			super.handleMessage(msg);
		}
	};
}
