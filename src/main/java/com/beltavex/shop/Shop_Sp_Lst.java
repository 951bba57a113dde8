/*
 * Shows one shop's storefront: its header (name, rating, follower count, logo, level, follow
 * state), a category menu, and a paged, sortable product list. onCreate starts three background
 * loaders (products, shop info, categories), and each reports back through mHandler by message
 * code. The handler's cases then fill the lists, adapters and labels. Paging, pull-to-refresh,
 * search results, category taps and load failures all change the shared page, loadState, loadStep,
 * strSearch and strType fields, then call a0 to fetch the list again. Sorting only reorders rows
 * already in memory, using the Px_Sp* comparators.
 */
package com.beltavex.shop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShFlMenu;
import com.belvotia.shop.Item_ShInfo;
import com.belvotia.shop.Item_ShopInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.SecretUtil;

import java.util.ArrayList;
import java.util.Collections;

public class Shop_Sp_Lst extends Activity {
	private ImageView imgFh, ImgClose, imgSearch, ImgShopLogo, ImgLxKf;
	private TextView lblTitle, lblShopPf, lblShopMc, lblGzRs, lblShopGz,lblShDj;
	private TextView lblXlPx, lblJgPx, lblPfPx;
	private ListView LstMenu;
	private RefreshListView NListView;
	private Context context;
	/**
	 * Shop id read from the "shopid" extra; 0 means the extra was absent.
	 */
	private int shopId;
	private Adp_ShopSp adpter;
	private Adp_ShFlMenu adp;
	/**
	 * 1-based page number sent to Data_ShopSpLst, which a0 asks for in pages of 20 rows.
	 */
	private int page = 1;
	private boolean noMoreData;// 已经没有数据可以加载
	public MyApplication AppData;
	/**
	 * 0 when the list is idle. A pull-down refresh sets it to 1, and the result or failure cases
	 * set it back to 0; cases 20 and 30 refuse to start a load while it is not 0.
	 */
	private int loadState;
	private Data_ShopSpLst spLst;
	private String text;
	private Data_ShopLst dp;
	private Data_GetShSpTpye gt;
	/**
	 * Set to 1 only while a load-more is in flight, so a failure (case 99) knows the page counter
	 * was advanced and can roll it back.
	 */
	private int loadStep;
	private boolean loading = true;// 数据是否正在加载
	private SecretUtil util = new SecretUtil();
	private Item_ShopInfo item;
	private int counter = 0;
	private int loadedCount;// 最后一次加载的数据量
	private AlertDialog dlg;
	private int num = 1;
	private String lastText;
	private int index = 0;
	/**
	 * Rows the product list displays and the sort buttons reorder; it is always refilled from
	 * lstSp with clear/addAll.
	 */
	private ArrayList<Item_ShopInfo> P_data = new ArrayList<Item_ShopInfo>();
	/**
	 * Every page loaded so far, in server order; case 26 appends to it and cases 1 and 25 replace
	 * it.
	 */
	private ArrayList<Item_ShopInfo> lstSp = new ArrayList<Item_ShopInfo>();
	private String strSearch = "";// 商品搜索关键字
	private ArrayList<Item_ShInfo> lstShInfo = new ArrayList<Item_ShInfo>();
	private String strType = "全部";
	/**
	 * Which sort button is active: 1 sales, 2 price, 3 rating, as set by the three label
	 * listeners.
	 */
	private int ifl = 1;// 商品排序类型
    private int ipx=1;// 默认1：降序排序，0：升序排序
	/**
	 * Category menu rows; once case 43 has run, index 0 is the "全部" entry.
	 */
	private ArrayList<Item_ShFlMenu> i_data = new ArrayList<Item_ShFlMenu>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 111 is handled. It carries the keyword chosen on the Gg_Search screen;
		// any other result leaves the list as it was.
		if (resultCode == 111) {
			// 处理搜索结果（在界面上显示）
			strSearch = data.getStringExtra("search");

			lblTitle.setText(strSearch);
			ImgClose.setVisibility(View.VISIBLE);
			P_data.clear();
			adpter.notifyDataSetChanged();
			strType = "全部";
			// Search always restarts in the "全部" category, so the menu highlight is moved back to
			// index 0. This needs i_data to be loaded already.
			for (int i = 0; i < i_data.size(); i++) {
				i_data.get(i).setIsel(0);
			}
			i_data.get(0).setIsel(1);
			adp.notifyDataSetChanged();
			page = 1;
			a0(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_shsplst);

		AppData = (MyApplication) getApplication();
		Intent intent = getIntent();
		context = this;
		// 设置状态栏透明
		setStatusBarFullTransparent();
		// With no shop id the activity finishes, but the rest of onCreate still runs in this call.
		shopId = intent.getIntExtra("shopid", 0);
		if (shopId == 0) {
			Toast.makeText(this, "商户数据读取错误，请重新进入!", Toast.LENGTH_LONG).show();
			finish();
		}
		imgFh = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgFh);
		lblTitle = (TextView) findViewById(R.id.Shop_ShSpLst_lblTitle);
		ImgClose = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgClose);
		ImgClose.setVisibility(View.GONE);
		imgSearch = (ImageView) findViewById(R.id.Shop_ShSpLst_imgSearch);
		NListView = (RefreshListView) findViewById(R.id.Shop_ShSpLst_Lv);
		lblShopPf = (TextView) findViewById(R.id.Shop_ShSpLst_lblShopPf);
		lblShopMc = (TextView) findViewById(R.id.Shop_ShSpLst_lblShopMc);
		lblGzRs = (TextView) findViewById(R.id.Shop_ShSpLst_lblGzRs);
		ImgShopLogo = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgShopLogo);
		lblShopGz = (TextView) findViewById(R.id.Shop_ShSpLst_lblShopGz);
		lblShDj = (TextView) findViewById(R.id.Shop_ShSpLst_lblShDj);
		lblXlPx = (TextView) findViewById(R.id.Shop_ShSpLst_lblXlPx);
		lblJgPx = (TextView) findViewById(R.id.Shop_ShSpLst_lblJgPx);
		lblPfPx = (TextView) findViewById(R.id.Shop_ShSpLst_lblPfPx);
		LstMenu = (ListView) findViewById(R.id.Shop_ShSpLst_LstMenu);
		ImgLxKf = (ImageView) findViewById(R.id.Shop_ShSpLst_ImgLxKf);
		ImgLxKf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// lstShInfo stays empty until case 42 delivers the shop info, so taps before then
				// do nothing.
				if (lstShInfo.isEmpty()) {
					return;
				}
				// A shop with no customer-service id is reached by phone; otherwise c0 opens the
				// in-app customer-service chat.
				if (lstShInfo.get(0).getstrWxKfId().equals("")) {
					// On API 23+ without CALL_PHONE, Z only asks for the permission and returns
					// false. The call is placed on a later tap, once the permission has been
					// granted.
					boolean flag = Z();
					if (!flag) {
						return;
					}
					try {
						Uri uri = Uri.parse("tel:" + lstShInfo.get(0).getstrShKfDh());
						Intent intent = new Intent(Intent.ACTION_CALL, uri);
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						Toast.makeText(Shop_Sp_Lst.this, "请先开启示例App的电话权限!", Toast.LENGTH_LONG).show();
					}
				} else {
					c0();
				}
			}
		});// ImgLxKf.setOnClickListener
		// 第一步：初始化数据
		page = 1;
		lblShopGz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lstShInfo.isEmpty()) {
					return;
				}
				// Follow state 0 inserts a follow record (success comes back as code 46).
				// Otherwise the record for this user and shop is deleted (code 47). Both filter
				// strings are encrypted with SecretUtil before they are sent.
				if (lstShInfo.get(0).getIisgz() == 0) {
					String strwhere = util.encrypt(String.valueOf(shopId) + ","
							+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate()");
					Data_GgInsert r = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
							"c4ab1db406af6663d9df7dc97f7f0ca80b62b4019b8d3319cd4ee77756fac3ef", strwhere,
							"e223dcc6f313274f70bf10f770f33ce425c6259f5ceca8422de2451b5494bee7", mHandler, 46, 99, 0,
							AppData.getstrQm());
					r.start();
				} else {
					String strwhere = util.encrypt(
							"userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + " and ShopId=" + String.valueOf(shopId));
					Data_GgDel r = new Data_GgDel(strwhere, "e223dcc6f313274f70bf10f770f33ce425c6259f5ceca8422de2451b5494bee7", mHandler, 47, 0,
							AppData.getstrQm(), 0);
					r.start();
				}

			}
		});
		// 点击关闭按钮
		ImgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the search keeps the current strType, unlike a new search, which resets
				// the category to "全部".
				strSearch = "";
				lblTitle.setText("");
				ImgClose.setVisibility(View.GONE);
				P_data.clear();
				adpter.notifyDataSetChanged();
				page = 1;
				a0(1);
			}
		});
		// 点击搜索按钮
		imgSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "ifh" extra is 111, the same result code onActivityResult checks for.
				Intent intent = new Intent();
				intent.putExtra("ifh", 111);
				// 设置当前Activity界面class（即：指向哪个类）
				intent.setClass(Shop_Sp_Lst.this, Gg_Search.class);
				startActivityForResult(intent, 0);

			}
		});// imgSearch.setOnClickListener
		lblTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("ifh", 111);
				// 设置当前Activity界面class（即：指向哪个类）
				intent.setClass(Shop_Sp_Lst.this, Gg_Search.class);
				startActivityForResult(intent, 0);

			}
		});// lblTitle.setOnClickListener
		// 第二步：设置监听器---点击事件
		imgFh.setOnClickListener(new OnClickListener() {
			// 点击事件（点击后销毁当前Activity）
			public void onClick(View v) {
				// 页面自杀（销毁）
				finish();
			}// END点击事件 onClick
		});
		// 按销量排序
		lblXlPx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ifl = 1;
				lblPx_ini();
				lblXlPx.setTextColor(Color.rgb(255, 99, 71));
				// Each click flips the direction. Starting from ipx 1 (descending), the first
				// click sets 0 and shows "↑"; the next sets 1 and shows "↓". lblPx_ini has already
				// reset every label to "↓" and black.
				if (ipx == 0) {
					ipx = 1;
					lblXlPx.setText("销量↓");
				} else {
					ipx = 0;
					lblXlPx.setText("销量↑");
				}
				Px_SpXl comparator = new Px_SpXl(ipx);
				// 调用Collections的sort()方法，进行排序
				Collections.sort(P_data, comparator);
				adpter.notifyDataSetChanged();
			}// END点击事件 onClick
		});
		// 按价格排序
		lblJgPx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ifl = 2;
				lblPx_ini();
				lblJgPx.setTextColor(Color.rgb(255, 99, 71));
				if (ipx == 0) {
					ipx = 1;
					lblJgPx.setText("价格↓");
				} else {
					ipx = 0;
					lblJgPx.setText("价格↑");
				}
				Px_SpJg comparator = new Px_SpJg(ipx);
				// 调用Collections的sort()方法，进行排序
				Collections.sort(P_data, comparator);
				adpter.notifyDataSetChanged();
			}// END点击事件 onClick
		});
		// 按评分排序
		lblPfPx.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ifl = 3;
				lblPx_ini();
				lblPfPx.setTextColor(Color.rgb(255, 99, 71));
				if (ipx == 0) {
					ipx = 1;
					lblPfPx.setText("评分↓");
				} else {
					ipx = 0;
					lblPfPx.setText("评分↑");
				}

				Px_SpPf comparator = new Px_SpPf(ipx);
				// 调用Collections的sort()方法，进行排序
				Collections.sort(P_data, comparator);
				adpter.notifyDataSetChanged();
			}// END点击事件 onClick
		});
		// Both gestures post a message instead of working directly, so the paging rules all live
		// in mHandler's cases 30 and 20.
		NListView.setOnRefreshListener(new OnRefreshListener() {
			// 当下拉刷新时
			public void onDownPullRefresh() {
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}// END OnDownPullRefresh
			public void onLoadingMore() {
				Message msg1 = new Message();
				msg1.what = 20;
				mHandler.sendMessage(msg1);
			}// END OnLoadingMore
		});// END setOnRefreshListener-->LISTVIEW刷新实现
		// 第四步：数据第一次显示
		ifl = 1;
		lblPx_ini();
		lblXlPx.setTextColor(Color.rgb(255, 99, 71));
		ipx = 1;
		lblXlPx.setText("销量↓");
		page = 1;
		// The three loads run side by side, and their results can reach the handler in any order
		// as codes 1, 42 and 43.
		a0(1);
		dp = new Data_ShopLst(shopId, (int) AppData.getP_MyInfo().get(0).getIUserId(), "", 1, mHandler, 42,
				AppData.getstrQm());
		dp.start();
		gt = new Data_GetShSpTpye(shopId, mHandler, 43, AppData.getstrQm());
		gt.start();
	}// END onCreate

	/**
	 * Returns true only when CALL_PHONE is already granted or the device is below API 23.
	 */
	private boolean Z() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] permissions = {Manifest.permission.CALL_PHONE};
			if (checkSelfPermission(permissions[0])!=PackageManager.PERMISSION_GRANTED) {
				requestPermissions(permissions,101);
				return false;
			}
		}
		return true;
	}
	private void c0() {
		// Customer-service chat is opened only when the installed app reports a supported API
		// level at or above the threshold; otherwise the tap does nothing. The request uses the
		// corp id and URL from the shop info.
		IWXAPI api = WXAPIFactory.createWXAPI(Shop_Sp_Lst.this, WXEntryActivity.WX_APP_ID);
		boolean openBusinessViewSupported = api.getWXAppSupportAPI()
				>= 671090490;

		if (openBusinessViewSupported) {
			WXOpenCustomerServiceChat.Req request = new WXOpenCustomerServiceChat.Req();
			request.corpId = lstShInfo.get(0).getstrWxKfId();
			request.url = lstShInfo.get(0).getstrWxKfUrl();
			api.sendReq(request);
		}
	}

	@Override
	public Resources getResources() {
		// Applies a default Configuration on every lookup, so settings such as the system font
		// scale are reset to defaults before any resources are read.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	private void b0(String url, ImageView imageView) {
		// Shows a loading placeholder and an error image, caches in memory and on disk, and
		// decodes as RGB_565, which takes 2 bytes per pixel instead of 4.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);

	}

	// 加载商品列表
	private void a0(int ipage) {
		// ipage is passed straight to the loader. Call sites pass 1 when the list is being reset
		// and 26 when the next page is appended, which match the handler's case 1 (replace) and
		// case 26 (append). The current page, strSearch and strType are all sent with it.
		spLst = new Data_ShopSpLst(Shop_Sp_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, ipage, page, 20,
				shopId, strSearch, strType, 0, AppData.getstrQm());
		spLst.start();
	}

	// 初始化商品排序标签
	public void lblPx_ini() {
		// Resets all three sort labels to "↓" and black before the chosen one is highlighted.
		lblXlPx.setText("销量↓");
		lblXlPx.setTextColor(Color.rgb(0, 0, 0));
		lblJgPx.setText("价格↓");
		lblJgPx.setTextColor(Color.rgb(0, 0, 0));
		lblPfPx.setText("评分↓");
		lblPfPx.setTextColor(Color.rgb(0, 0, 0));

	}// END lblPx_ini

	// 界面间传递数据（处理本页面事件）
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();

			switch (msg.what) {
			case 99:
				// When a load-more fails, the page increment is undone (for example, page 3 goes
				// back to 2), so the next pull asks for the same page again.
				if (loadStep == 1 && page > 1) {
					page = page - 1;
					loadStep = 0;
				}
				Toast.makeText(Shop_Sp_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
				NListView.hideHeaderView();
				NListView.hideFooterView();
				loadState = 0;
				break;
			case 100:
				Toast.makeText(Shop_Sp_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				// Replaces the whole list with a first page and builds a new adapter. A full page
				// of 20 rows means more may exist; fewer means the end has been reached.
				P_data.clear();
				lstSp.clear();
				lstSp = spLst.getXlInfo();
				loadedCount = spLst.getXlInfo().size();
				if (loadedCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;
				}
				P_data.addAll(lstSp);
				adpter = new Adp_ShopSp(P_data, Shop_Sp_Lst.this, mHandler);
				adpter.notifyDataSetChanged();
				NListView.setAdapter(adpter);
				loading = false;
				NListView.hideHeaderView();
				NListView.hideFooterView();
				loadState = 0;
				break;
			case 43:
				i_data = gt.getArrGzr();
				// The synthetic "全部" entry is inserted already selected at index 0. This matches
				// strType's starting value and the index-0 resets elsewhere.
				i_data.add(0, new Item_ShFlMenu("全部", 1, 0, 0, 0));
				adp = new Adp_ShFlMenu(i_data, num, Shop_Sp_Lst.this, mHandler);// 设置菜单
				LstMenu.setAdapter(adp);
				adp.notifyDataSetChanged();
				break;
			case 42:
				lstShInfo.clear();
				lstShInfo = dp.getArrInfo();
				// An empty shop-info result is treated as an expired shop: the screen closes and
				// returns before reaching super.handleMessage.
				if (lstShInfo.size() == 0) {
					Toast.makeText(Shop_Sp_Lst.this, "此商户已过期！", Toast.LENGTH_LONG).show();
					finish();
					return;
				} else {
					// The rating is shown with two decimals, so 4.5 appears as "4.50".
					lblShopPf.setText("店铺评分：" + String.format("%.2f", lstShInfo.get(0).getDshpf()));
					lblShopMc.setText(lstShInfo.get(0).getstrShJc());
					lblGzRs.setText(String.valueOf(lstShInfo.get(0).getIgzsl()) + "人关注");
					if (lstShInfo.get(0).getstrShLogo().equals("")) {
						ImgShopLogo.setImageResource(R.drawable.t_shop_cdfh);
					} else {

						b0("http://shop.example:8803/" + lstShInfo.get(0).getstrShLogo(), ImgShopLogo);
					}
					// A level of 0 or below is shown as "Lv1".
					if (lstShInfo.get(0).getIshDj() > 0) {
						lblShDj.setVisibility(View.VISIBLE);
						lblShDj.setText("Lv" + String.valueOf(lstShInfo.get(0).getIshDj()));
					} else {
						lblShDj.setVisibility(View.VISIBLE);
						lblShDj.setText("Lv1");
					}
					if (lstShInfo.get(0).getIisgz() == 0) {
						lblShopGz.setText("?关注");
						lblShopGz.setBackgroundResource(R.drawable.textview_yj_menu_reda);
					} else {
						lblShopGz.setText("已关注");
						lblShopGz.setBackgroundResource(R.drawable.textview_top_black_50);
					}
				}
				break;
			case 44:// 选中商品分类菜单
				// arg1 is the tapped menu row. Only that row is marked selected, and the list
				// reloads from page 1 in that category.
				index = msg.arg1;
				strType = i_data.get(index).getstrType();// 设置商品分类菜单的ID
				for (int d = 0; d < i_data.size(); d++) {
					i_data.get(d).setIsel(0);
				}
				i_data.get(index).setIsel(1);
				adp.notifyDataSetChanged();
				page = 1;
				a0(1);
				break;
			case 46:
				// Records the new follow state locally, so the next tap on the follow label sends
				// a delete instead of an insert.
				lstShInfo.get(0).setIisgz(1);
				lblShopGz.setText("已关注");
				lblShopGz.setBackgroundResource(R.drawable.textview_top_black_50);
				break;
			case 47:
				lstShInfo.get(0).setIisgz(0);
				lblShopGz.setText("●关注");
				lblShopGz.setBackgroundResource(R.drawable.textview_yj_menu_reda);
				break;
			case 20:// 当上拉加载更多数据
				// Load-more is accepted only when idle and more data may exist. page is advanced
				// before the request, and loadStep marks it so that case 99 can undo it.
				if (loadState == 0) // 当前没有在加载
				{
					if (!noMoreData) {
						loadStep = 1;
						page = page + 1;
						a0(26);
					} else {
						Toast.makeText(Shop_Sp_Lst.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						NListView.hideHeaderView();
						NListView.hideFooterView();
						loadState = 0;
					}
				} else {
					Toast.makeText(Shop_Sp_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					NListView.hideHeaderView();
					NListView.hideFooterView();
				}
				break;
			case 26:
				// Appends the new page to lstSp and refills P_data from it. For example, 20 rows
				// plus a full page of 20 gives 40 rows and paging stays open; a further 7 rows
				// gives 47 and closes it.
				if (!noMoreData) {// 有数据
					if (spLst.getXlInfo().size() > 0) {
						loadedCount = spLst.getXlInfo().size();
						// 把加载的数据添加到总的集合中
						for (int i = 0; i < loadedCount; i++) {
							lstSp.add(spLst.getXlInfo().get(i));
						}
						// 提示适配器更新数据
						P_data.clear();
						P_data.addAll(lstSp);
						adpter.notifyDataSetChanged();
					}
					if (loadedCount == 20) {
						noMoreData = false;
					} else {
						noMoreData = true;

					}
				} else {
					Toast.makeText(Shop_Sp_Lst.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}
				NListView.hideHeaderView();
				NListView.hideFooterView();
				loadState = 0;// 底部
				loadStep = 0;
				break;
			case 30:// 下拉刷新
				// A refresh restarts at page 1, and loadState 1 blocks further refreshes and
				// load-mores until case 1 or 99 clears it.
				if (loadState == 0) // 当前没有在加载
				{
					page = 1;
					loadState = 1;
					loading = true;// 表示数据当前在加载
					a0(1);
					loadStep = 0;
				} else {
					Toast.makeText(Shop_Sp_Lst.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 25:
				// Replaces lstSp with the latest result rather than appending. An empty result
				// leaves the displayed rows unchanged.
				if (spLst.getXlInfo().size() > 0) {
					loadedCount = spLst.getXlInfo().size();
					// 用加载的数据替换总的集合
					lstSp = spLst.getXlInfo();
					// 提示适配器更新数据
					P_data.clear();
					P_data.addAll(lstSp);
					adpter.notifyDataSetChanged();
				}
				if (loadedCount == 20) {
					noMoreData = false;
				} else {
					noMoreData = true;

				}
				NListView.hideHeaderView();
				NListView.hideFooterView();
				loadState = 0;// 底部
				break;
			case 41:// 打开商品详情
				// arg1 is the tapped product's position in P_data, so it indexes the list
				// currently displayed, sorted order included.
				index = msg.arg1;
				intent.putExtra("xItem", P_data.get(index));
				intent.setClass(Shop_Sp_Lst.this, Shop_SpView.class);
				startActivityForResult(intent, 0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// On API 21+ content is laid out under the status bar and the bar is drawn transparent. On
		// API 19–20 only the translucent-status flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 内容延伸到状态栏
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// 设置状态栏颜色为透明
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// android 4.4之后可以设置透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
