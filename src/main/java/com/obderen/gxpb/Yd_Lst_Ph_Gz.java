/*
 * Shows a paged exercise ranking of followed users in four tab types (0 to 3), switchable between
 * a kilometre view and a step view held in mtbx. A tab or mode change clears that tab's list,
 * resets its page to 1 and calls requestList, which starts a Data_Yd_Pm_Gz loader thread; handler
 * later builds a fresh adapter through showList and fills the user's own rank row through
 * bindItem. Pull-to-refresh and load-more pass through handler messages 30 and 20, gated by the
 * shared refreshing flag and the per-tab page counters. Row actions arrive as handler messages
 * (menu, like, follow, gift, avatar zoom). The quick menu, the add-friend dialog and gift results
 * act on the row index stored in selectedPosition or intP0, within the list chosen by currentType.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.beltavex.gift.Yd_Lst_Lw;
import com.beltavex.user.Data_PdSfHy;
import com.belvotia.gxpb.Item_YdPx;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Gg_WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;


/**
 * 关注运动排行页面
 */
public class Yd_Lst_Ph_Gz extends Activity {

	private PopupWindow morePopup; // 快捷菜单弹出框
	public MyApplication AppData;  // 全局变量
	private GridView gv; // 快捷菜单GridView
	private TextView lbl; // 取消快捷菜单
	private Adp_MoreMenu moreMenuAdapter;
	private RelativeLayout.LayoutParams bottomLayoutParams;
	private Adp_YdPm_Gz adapterType0; // 排名列表适配：类型0
	private Data_PdSfHy userData; // 加入好友请求
	private Adp_YdPm_Gz adapterType3; // 排名列表适配：类型3
	private EditText cl_sha_ss;
	private TextView cl_lbl_sj;
	private TextView cl_lbl_ss;
	private ImageView cl_img_wz;
	/**
	 * True while a load started from a tab, mode, refresh or load-more action has not yet been
	 * answered; handler refuses new refresh and load-more requests while it is set and clears it
	 * on each completion message.
	 */
	private boolean refreshing; // 异步刷新中
	/**
	 * Set from arg1 of handler message 33; it indexes the list of currentType when a quick-menu
	 * item or the add-friend dialog acts, so it only refers to a row of the tab that was showing
	 * when the menu opened.
	 */
	private int selectedPosition; // 快捷菜单所对应的列表位置
	private AlertDialog confirmDialog; //加入好友
	/**
	 * Chooses which of the four lists, adapters, page counters and loaders each handler case works
	 * on; load results for any other type are dropped in handler cases 1 to 4.
	 */
	private int currentType; // 当前排名类型 0~3
	/**
	 * Avatar path of the selected row, copied just before the add-friend dialog is built, together
	 * with sf and cs (province and city), which the dialog shows.
	 */
	private String tx;
	private Data_GetTzTok tokenData;
	private String sf;
	private String cs;
	private String nc;
	private ImageView backImageView;
	private Context appContext;
	private String rank0;
	private TextView titleTextView;
	private ImageView helpImageView;
	private TextView tabButton0;
	private String rank1;
	private TextView tabButton1;
	private String rank2;
	private TextView tabButton2;
	private String distance0;
	private TextView tabButton3;
	private ImageView tabIndicator0;
	private ImageView tabIndicator1;
	private String distance2;
	private ImageView tabIndicator2;
	private String distance3;
	private ImageView tabIndicator3;
	private String duration0;
	private RefreshListView refreshListView;
	private String duration1;
	private String duration3;
	private String collegeName;
	private String categoryName;
	private TextView myRankText;
	private ImageView myAvatarImage;
	private PopupWindow popWindowShare; // 放大头像弹出框
	private TextView distanceLabel;
	private View shareView;
	private ImageView vipBadgeImage;
	private ImageView il_temp;
	private ImageView vipMarkImage;
	private RelativeLayout rl_temp;
	private ImageView vipLevelImage;
	private TextView introTextView;
	private TextView modeButton0;
	private TextView modeButton1;
	private View moreMenuView;
	/**
	 * Also passed to every new adapter and loader, so a new mode only takes effect once the list
	 * is rebuilt and reloaded.
	 */
	private int mtbx = 0; // 0:显示公里 1:显示步数
	private ArrayList<Item_YdPx> itemsType1 = new ArrayList<>(); // 排名 类型1
	private ArrayList<Item_YdPx> itemsType2 = new ArrayList<>(); // 排名 类型2
	private ArrayList<Item_YdPx> itemsType3 = new ArrayList<>(); // 排名 类型3
	private int loadedCount0 = 0;
	private int loadedCount1 = 0;
	private int loadedCount2 = 0;
	/**
	 * One-based page number for each tab. It is set to 1 on a tab switch, a mode switch or a pull
	 * refresh, raised by onLoadingMore before message 20 is sent, and stepped back by undoPage
	 * when that request is refused.
	 */
	private int page0 = 1;
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	/**
	 * Reflected class of the app's drawable resources; onCreate uses it to turn a VIP badge name
	 * from the user profile into a resource id.
	 */
	private Class drawableClass = R.drawable.class;
	private Field drawableField = null;
	private int flag0 = 0;
	private int flag1 = 0;
	private int flag2 = 0;
	/**
	 * The quick menu's onItemClick matches the clicked row by these exact strings, so a title
	 * changed here must also be changed in the matching equals check.
	 */
	private String[] moreMenuTitles = {"飞信Ta", "加为好友", "Ta的主页"};
	/**
	 * Icons that line up with moreMenuTitles by index.
	 */
	private int[] moreMenuIcons = {R.drawable.t_gg_menu_qt311, R.drawable.t_gg_menu_sbzr3,
			R.drawable.t_gg_menu_qt3};
	private int displayFlag = 1;
	private int jfbs = 0;
	private String shareTitle = "";
	private String extraInfo = "";
	private String distance1;
	private String duration2;
	private String rank3;
	private Adp_YdPm_Gz adapterType1;
	private Adp_YdPm_Gz adapterType2;
	private ArrayList<Item_YdPx> itemsType0 = new ArrayList<Item_YdPx>();
	/**
	 * Latest loader started for each type by requestList; handler reads each result list with
	 * getLc on the loader returned by dataOf(currentType).
	 */
	private Data_Yd_Pm_Gz data0;
	private Data_Yd_Pm_Gz data1;
	private Data_Yd_Pm_Gz data2;
	private Data_Yd_Pm_Gz data3;
	// position of the list item whose gifts are being updated
	private int intP0 = 0;
    /**
     * Handed to Adp_MoreMenu each time the quick menu opens.
     */
    private int[] menuCounts = {0, 0, 0, 0, 0};
	/** 加入好友自定义框 */
	private View cl_view;
	private TextView cl_lbl_nc;
	private ImageView cl_img_tx;
	private EditText cl_sha_sj;
	private int wz = 1; // 1:共享位置 0:不共享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_px_lst_hy);

		// The application object supplies the signed-in user (the first entry of getP_MyInfo) and
		// the getstrQm value that is sent with every request.
		AppData = (MyApplication) this.getApplication();

		appContext = this;

		/** 顶部布局XML控件 */
		backImageView = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgFh); //返回
		titleTextView = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_lblTitle); //标题
		tabButton0 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnR);
		tabButton1 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnZ);
		tabButton2 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnY);
		tabButton3 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnXq);
		tabIndicator0 = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgR);
		tabIndicator1 = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgZ);
		tabIndicator2 = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgY);
		tabIndicator3 = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgXq);
		helpImageView = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgHelp); //操作说明
		refreshListView = (RefreshListView)findViewById(R.id.Yd_Px_Lst_Hy_Lv); // 下拉刷新列表

		modeButton0 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnPb);
		modeButton1 = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_BtnJb);

		/** 我的排名 */
		myRankText = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_lblPm); //我的排名
		myAvatarImage = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_imgTx); //我的头像
		distanceLabel = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_lblGls); //公里 步
		introTextView = (TextView)findViewById(R.id.Yd_Px_Lst_Hy_lblName); //姓名
		vipMarkImage = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgVipBs);
		vipBadgeImage = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgVipCb);
		vipLevelImage = (ImageView)findViewById(R.id.Yd_Px_Lst_Hy_ImgVipDj); //等级

		// The own-rank row starts as a placeholder; showList replaces it only when the loaded list
		// contains the signed-in user.
		myRankText.setText("无排名"); //我的排名
		distanceLabel.setText("0公里"); //我的数值
		mtbx = 0;

		// The screen opens in kilometre mode with that button highlighted.
		resetBottomTabs();
		modeButton0.setBackgroundResource(R.drawable.textview_yj_menu_green);
		modeButton0.setTextColor(Color.rgb(255, 255, 255));

		/** 顶部布局动态变量 */
		Intent myIntent = getIntent();

		// Follow count passed by the launching screen; it is 0 when the extra is absent.
		int gzsl = myIntent.getIntExtra("gzsl",0);

		titleTextView.setText("已关注" + String.valueOf(gzsl) + "人"); //关注人数

		// Must run before the block below. On API 23 and later that block replaces the system UI
		// visibility set here, keeping layout-fullscreen, adding the light status bar flag and
		// dropping LAYOUT_STABLE.
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		// 切换为公里
		modeButton0.setOnClickListener(new View.OnClickListener(){
			// Switching mode restarts only the visible tab: its list is cleared, a new adapter is
			// built with the new mtbx, the page returns to 1, and a load is requested with
			// completion code type + 1 (1 to 4), which is what handler cases 1 to 4 match.
			public void onClick(View v) {

				mtbx = 0;

				resetBottomTabs();
				modeButton0.setBackgroundResource(R.drawable.textview_yj_menu_green);
				modeButton0.setTextColor(Color.rgb(255, 255, 255));

				// mtbx was just set to 0, so only the kilometre labels are applied here.
				if (mtbx == 0){
					myRankText.setText("无排名");
					distanceLabel.setText("0公里");
				}else{
					myRankText.setText("无排名");
					distanceLabel.setText("0步");
				}

				// Marks a load as running, so pull-refresh and load-more are refused until the
				// result message clears the flag.
				refreshing = true;

				switch(currentType){
					case 0:
						itemsType0.clear();

						// A new adapter is needed because mtbx is a constructor argument; until
						// the results arrive, the list shows as empty.
						adapterType0 = new Adp_YdPm_Gz(itemsType0, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType0.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType0);

						page0 = 1;

						// 查询运动排名
						requestList(0, 1);

						break;
					case 1:
						itemsType1.clear();

						adapterType1 = new Adp_YdPm_Gz(itemsType1, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType1.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType1);

						page1 = 1;

						// 查询运动排名
						requestList(1, 2);

						break;
					case 2:
						itemsType2.clear();

						adapterType2 = new Adp_YdPm_Gz(itemsType2, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType2.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType2);

						page2 = 1;

						// 查询运动排名
						requestList(2, 3);

						break;
					case 3:
						itemsType3.clear();

						adapterType3 = new Adp_YdPm_Gz(itemsType3, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType3.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType3);

						page3 = 1;

						// 查询运动排名
						requestList(3, 4);

						break;
				}
			}
		});

		// 切换为步数
		modeButton1.setOnClickListener(new View.OnClickListener(){
			// Mirror of the kilometre listener with mtbx 1, so the step labels apply and each
			// adapter and loader is rebuilt in step mode.
			public void onClick(View v) {

				mtbx = 1;

				resetBottomTabs();
				modeButton1.setBackgroundResource(R.drawable.textview_yj_menu_green);
				modeButton1.setTextColor(Color.rgb(255, 255, 255));

				if (mtbx == 0){
					myRankText.setText("无排名");
					distanceLabel.setText("0公里");
				}else{
					myRankText.setText("无排名");
					distanceLabel.setText("0步");
				}

				refreshing = true;

				switch(currentType){
					case 0:
						itemsType0.clear();

						adapterType0 = new Adp_YdPm_Gz(itemsType0, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType0.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType0);

						page0 = 1;

						// 查询运动排名
						requestList(0, 1);

						break;
					case 1:
						itemsType1.clear();

						adapterType1 = new Adp_YdPm_Gz(itemsType1, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType1.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType1);

						page1 = 1;

						// 查询运动排名
						requestList(1, 2);

						break;
					case 2:
						itemsType2.clear();

						adapterType2 = new Adp_YdPm_Gz(itemsType2, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType2.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType2);

						page2 = 1;

						// 查询运动排名
						requestList(2, 3);

						break;
					case 3:
						itemsType3.clear();

						adapterType3 = new Adp_YdPm_Gz(itemsType3, Yd_Lst_Ph_Gz.this, handler, mtbx);
						adapterType3.notifyDataSetChanged();
						refreshListView.setAdapter(adapterType3);

						page3 = 1;

						// 查询运动排名
						requestList(3, 4);

						break;
				}
			}
		});

		//打开操作说明界面
		helpImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens Gg_WebView with the help page address and a title; request code 0 is
				// shared by every screen this activity starts.
				Intent intent = new Intent();
				intent.putExtra("url", "http://app.example:8801/help/help51.html");
				intent.putExtra("title", "关注运动排行操作手册");
				intent.setClass(Yd_Lst_Ph_Gz.this, Gg_WebView.class);
				startActivityForResult(intent, 0);
			}
		});

		/** 放大头像弹出框 */
		shareView = LayoutInflater.from(this).inflate(R.layout.gg_photo_c, null);
		// Full-screen popup that handler message 50 uses to show an enlarged avatar in il_temp;
		// tapping its root layout dismisses it.
		popWindowShare = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		//设置可点击
		popWindowShare.setFocusable(true);

		il_temp = (ImageView) shareView.findViewById(R.id.Gg_img_photo_C);

		rl_temp = (RelativeLayout) shareView
				.findViewById(R.id.Gg_Rel_photo_C);

		//隐藏弹出框
		rl_temp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindowShare.dismiss();
			}
		});

		/** 快捷菜单 */
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		// Bottom quick menu opened by handler message 33; its grid adapter is rebuilt each time it
		// opens.
		morePopup = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置可点击
		morePopup.setFocusable(true);
		//设置空的背景
		morePopup.setBackgroundDrawable(new BitmapDrawable());

		// 快捷菜单GridView
		gv = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		//取消快捷菜单
		lbl = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		//取消快捷按钮
		lbl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopup.dismiss();
			}
		});

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The menu is dismissed first. The action is then chosen by the title text of the
				// clicked row, and every branch reads the row at selectedPosition from the list of
				// currentType.
				morePopup.dismiss();

				TextView rowView = (TextView) view.findViewById(R.id.Fx_Main_Txt_Title);

				Intent myIntent = new Intent();

				// 飞信Ta
				if(rowView.getText().toString().equals("飞信Ta")){
					// Starts Yd_Fx_Add with the selected user's id, name, sex and avatar, plus a
					// fixed source label and fxly 2.
					switch (currentType) {
						case 0:
							myIntent.putExtra("jsrid", itemsType0.get(selectedPosition).getIuserId());
							myIntent.putExtra("jsrname", itemsType0.get(selectedPosition).getstrUserName());
							myIntent.putExtra("jsrsex", itemsType0.get(selectedPosition).getStrUserSex());
							myIntent.putExtra("jsrtx", itemsType0.get(selectedPosition).getstrUserTx()); //头像
							myIntent.putExtra("jsrly", "来自关注的人");
							myIntent.putExtra("fxly", 2);
							break;
						case 1:
							myIntent.putExtra("jsrid", itemsType1.get(selectedPosition).getIuserId());
							myIntent.putExtra("jsrname", itemsType1.get(selectedPosition).getstrUserName());
							myIntent.putExtra("jsrsex", itemsType1.get(selectedPosition).getStrUserSex());
							myIntent.putExtra("jsrtx", itemsType1.get(selectedPosition).getstrUserTx()); //头像
							myIntent.putExtra("jsrly", "来自关注的人");
							myIntent.putExtra("fxly", 2);
							break;
						case 2:
							myIntent.putExtra("jsrid", itemsType2.get(selectedPosition).getIuserId());
							myIntent.putExtra("jsrname", itemsType2.get(selectedPosition).getstrUserName());
							myIntent.putExtra("jsrsex", itemsType2.get(selectedPosition).getStrUserSex());
							myIntent.putExtra("jsrtx", itemsType2.get(selectedPosition).getstrUserTx()); //头像
							myIntent.putExtra("jsrly", "来自关注的人");
							myIntent.putExtra("fxly", 2);
							break;
						case 3:
							myIntent.putExtra("jsrid", itemsType3.get(selectedPosition).getIuserId());
							myIntent.putExtra("jsrname", itemsType3.get(selectedPosition).getstrUserName());
							myIntent.putExtra("jsrsex", itemsType3.get(selectedPosition).getStrUserSex());
							myIntent.putExtra("jsrtx", itemsType3.get(selectedPosition).getstrUserTx()); //头像
							myIntent.putExtra("jsrly", "来自关注的人");
							myIntent.putExtra("fxly", 2);
							break;
					}
					myIntent.setClass(Yd_Lst_Ph_Gz.this, Yd_Fx_Add.class);
					startActivityForResult(myIntent, 0);
				}

				// 加为好友
				if(rowView.getText().toString().equals("加为好友")){

					// A row that is already a friend (getIsfhy 1) ends here with a toast.
					// Otherwise its avatar, province and city are kept in tx, sf and cs for the
					// dialog below.
					switch (currentType) {
						case 0:
							if(itemsType0.get(selectedPosition).getIsfhy() == 1){

								Toast.makeText(
										Yd_Lst_Ph_Gz.this,
										"对方已是您的好友,无需重复加入!",
										Toast.LENGTH_LONG
								).show();

								return;
							}else{
								tx = itemsType0.get(selectedPosition).getstrUserTx();
								sf = itemsType0.get(selectedPosition).getstrSf();
								cs = itemsType0.get(selectedPosition).getstrCs();
							}
							break;
						case 1:
							if(itemsType1.get(selectedPosition).getIsfhy() == 1){

								Toast.makeText(
										Yd_Lst_Ph_Gz.this,
										"对方已是您的好友,无需重复加入!",
										Toast.LENGTH_LONG
								).show();

								return;
							}else{
								tx = itemsType1.get(selectedPosition).getstrUserTx();
								sf = itemsType1.get(selectedPosition).getstrSf();
								cs = itemsType1.get(selectedPosition).getstrCs();
							}
							break;
						case 2:
							if(itemsType2.get(selectedPosition).getIsfhy() == 1){

								Toast.makeText(
										Yd_Lst_Ph_Gz.this,
										"对方已是您的好友,无需重复加入!",
										Toast.LENGTH_LONG
								).show();

								return;
							}else{
								tx = itemsType2.get(selectedPosition).getstrUserTx();
								sf = itemsType2.get(selectedPosition).getstrSf();
								cs = itemsType2.get(selectedPosition).getstrCs();
							}
							break;
						case 3:
							if(itemsType3.get(selectedPosition).getIsfhy() == 1){

								Toast.makeText(
										Yd_Lst_Ph_Gz.this,
										"对方已是您的好友,无需重复加入!",
										Toast.LENGTH_LONG
								).show();

								return;
							}else{
								tx = itemsType3.get(selectedPosition).getstrUserTx();
								sf = itemsType3.get(selectedPosition).getstrSf();
								cs = itemsType3.get(selectedPosition).getstrCs();
							}
							break;
					}

					/** 加入好友自定义框 */
					cl_view = LayoutInflater.from(Yd_Lst_Ph_Gz.this).inflate(R.layout.cl_gxaddqr_cy, null);
					cl_lbl_nc = (TextView)cl_view.findViewById(R.id.cl_GxAddQr_A_lblUserNc);
					cl_img_tx = (ImageView)cl_view.findViewById(R.id.cl_GxAddQr_A_imgTx);
					cl_sha_sj = (EditText)cl_view.findViewById(R.id.cl_GxAddQr_A_txtDhHm);
					cl_sha_ss = (EditText)cl_view.findViewById(R.id.cl_GxAddQr_A_txtSsCs);
					cl_img_wz = (ImageView)cl_view.findViewById(R.id.cl_GxAddQr_A_imgWzGx);
					cl_lbl_sj = (TextView)cl_view.findViewById(R.id.cl_GxAddQr_A_lblDhHm);
					cl_lbl_ss = (TextView)cl_view.findViewById(R.id.cl_GxAddQr_A_lblSsCs);

					// The dialog's two fields are relabelled as province and city and filled from
					// the selected row.
					cl_lbl_sj.setText("所在省份");
					cl_lbl_ss.setText("所在城市");
					cl_sha_sj.setText(sf);
					cl_sha_ss.setText(cs);

					// Location sharing starts on for each new dialog. The icon toggles wz between
					// 1 and 0, and handler case 34 sends whatever value wz holds when the check
					// result arrives.
					wz = 1;

					// An empty avatar path shows the default avatar drawable instead of loading an
					// image.
					if(!tx.equals("")){
						String t_filepath = "http://app.example:8803/" + tx;
						showImage(t_filepath, cl_img_tx);
					}else{
						cl_img_tx.setImageResource(R.drawable.t_myinfo_tx_mr);
					}

					cl_lbl_nc.setText(nc);

					cl_img_wz.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(wz == 1){
								cl_img_wz.setImageResource(R.drawable.t_gg_qx10);
								wz = 0;
							}else{
								cl_img_wz.setImageResource(R.drawable.t_gg_qx11);
								wz = 1;
							}
						}
					});

					// The dialog is not cancelable, so only its two buttons close it. Confirm
					// starts Data_PdSfHy for the selected user with code 34 and this handler; the
					// friend request itself is only sent later, in handler case 34.
					confirmDialog = new AlertDialog.Builder(Yd_Lst_Ph_Gz.this)
							.setTitle("添加Ta为好友")
							.setView(cl_view)
							.setCancelable(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {

									switch (currentType) {
										case 0:
											userData = new Data_PdSfHy(
													Yd_Lst_Ph_Gz.this,
													AppData.getP_MyInfo().get(0).getIUserId(),
													itemsType0.get(selectedPosition).getIuserId(),
													34,
													handler,
													AppData.getstrQm()
											);
											break;
										case 1:
											userData = new Data_PdSfHy(
													Yd_Lst_Ph_Gz.this,
													AppData.getP_MyInfo().get(0).getIUserId(),
													itemsType1.get(selectedPosition).getIuserId(),
													34,
													handler,
													AppData.getstrQm()
											);
											break;
										case 2:
											userData = new Data_PdSfHy(
													Yd_Lst_Ph_Gz.this,
													AppData.getP_MyInfo().get(0).getIUserId(),
													itemsType2.get(selectedPosition).getIuserId(),
													34,
													handler,
													AppData.getstrQm()
											);
											break;
										case 3:
											userData = new Data_PdSfHy(
													Yd_Lst_Ph_Gz.this,
													AppData.getP_MyInfo().get(0).getIUserId(),
													itemsType3.get(selectedPosition).getIuserId(),
													34,
													handler,
													AppData.getstrQm()
											);
											break;
									}

									//加入好友线程
									userData.start();

									dialogInterface.dismiss();
								}
							})
							.setNegativeButton("取消", null)
							.create();

					confirmDialog.show();
				}

				// Ta的主页
				if(rowView.getText().toString().equals("Ta的主页")){
					// Opens the user's page with opt 0 and the selected row's user id.
					switch (currentType) {
						case 0:
							myIntent.putExtra("opt", 0); //跳转标记
							myIntent.putExtra("id", itemsType0.get(selectedPosition).getIuserId());
							break;
						case 1:
							myIntent.putExtra("opt", 0); //跳转标记
							myIntent.putExtra("id", itemsType1.get(selectedPosition).getIuserId());
							break;
						case 2:
							myIntent.putExtra("opt", 0); //跳转标记
							myIntent.putExtra("id", itemsType2.get(selectedPosition).getIuserId());
							break;
						case 3:
							myIntent.putExtra("opt", 0); //跳转标记
							myIntent.putExtra("id", itemsType3.get(selectedPosition).getIuserId());
							break;
					}

					myIntent.setClass(Yd_Lst_Ph_Gz.this, Yd_Stu_Page.class);
					startActivityForResult(myIntent, 0);
				}
			}
		});

		/** 默认打开类型0的排名 */
		resetTopTabs(); // 重置顶部选项卡按钮文本的颜色和指示线的显示
		// Opening state: tab 0 is highlighted and its first page is requested with completion code
		// 1; the list has no adapter until handler case 1 calls showList.
		tabButton0.setTextColor(Color.rgb(54, 54, 54));
		tabIndicator0.setBackgroundResource(R.drawable.textview_yj_menu_green);
		currentType = 0;

		requestList(0, 1);

		/** 退出界面 */
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports result 0 to the caller before closing.
				setResult(0);
				finish();
			}
		});

		/** 类型0排名 */
		tabButton0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mtbx == 0){
					myRankText.setText("无排名");
					distanceLabel.setText("0公里");
				}else{
					myRankText.setText("无排名");
					distanceLabel.setText("0步");
				}

				resetTopTabs(); // 重置顶部选项卡按钮文本的颜色和指示线的显示
				tabButton0.setTextColor(Color.rgb(54, 54, 54));
				tabIndicator0.setBackgroundResource(R.drawable.textview_yj_menu_green);

				refreshing = true; // 标识刷新动作开始
				currentType = 0;

				itemsType0.clear();

				adapterType0 = new Adp_YdPm_Gz(itemsType0, Yd_Lst_Ph_Gz.this, handler, mtbx);
				adapterType0.notifyDataSetChanged();
				refreshListView.setAdapter(adapterType0);

				page0 = 1;

				// 查询运动排名
				requestList(0, 1);
			}
		});

		/** 类型1排名 */
		tabButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mtbx == 0){
					distanceLabel.setText("0公里");
				}else{
					distanceLabel.setText("0步");
				}

				myRankText.setText("无排名");

				resetTopTabs(); // 重置顶部选项卡按钮文本的颜色和指示线的显示
				tabButton1.setTextColor(Color.rgb(54, 54, 54));
				tabIndicator1.setBackgroundResource(R.drawable.textview_yj_menu_green);

				refreshing = true; // 标识刷新动作开始
				currentType = 1;

				itemsType1.clear();

				adapterType1 = new Adp_YdPm_Gz(itemsType1, Yd_Lst_Ph_Gz.this, handler, mtbx);
				adapterType1.notifyDataSetChanged();
				refreshListView.setAdapter(adapterType1);

				page1 = 1;

				// 查询运动排名
				requestList(1, 2);
			}
		});

		/** 类型2排名 */
		tabButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mtbx == 0){
					myRankText.setText("无排名");
					distanceLabel.setText("0公里");
				}else{
					myRankText.setText("无排名");
					distanceLabel.setText("0步");
				}

				resetTopTabs(); // 重置顶部选项卡按钮文本的颜色和指示线的显示
				tabButton2.setTextColor(Color.rgb(54, 54, 54));
				tabIndicator2.setBackgroundResource(R.drawable.textview_yj_menu_green);

				refreshing = true; // 标识刷新动作开始
				currentType = 2;

				itemsType2.clear();

				adapterType2 = new Adp_YdPm_Gz(itemsType2, Yd_Lst_Ph_Gz.this, handler, mtbx);
				adapterType2.notifyDataSetChanged();
				refreshListView.setAdapter(adapterType2);

				page2 = 1;

				// 查询运动排名
				requestList(2, 3);
			}
		});

		/** 类型3排名 */
		tabButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(mtbx == 0){
					myRankText.setText("无排名");
					distanceLabel.setText("0公里");
				}else{
					myRankText.setText("无排名");
					distanceLabel.setText("0步");
				}

				resetTopTabs(); // 重置顶部选项卡按钮文本的颜色和指示线的显示
				tabButton3.setTextColor(Color.rgb(54, 54, 54));
				tabIndicator3.setBackgroundResource(R.drawable.textview_yj_menu_green);

				refreshing = true; // 标识刷新动作开始
				currentType = 3;

				itemsType3.clear();

				adapterType3 = new Adp_YdPm_Gz(itemsType3, Yd_Lst_Ph_Gz.this, handler, mtbx);
				adapterType3.notifyDataSetChanged();
				refreshListView.setAdapter(adapterType3);

				page3 = 1;

				// 查询运动排名
				requestList(3, 4);
			}
		});

		// 对下拉刷新的列表添加监听器
		refreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				// 下拉刷新
				Message newMessage = new Message();

				switch (currentType) {
					case 0:
						page0 = 1;
						break;
					case 1:
						page1 = 1;
						break;
					case 2:
						page2 = 1;
						break;
					case 3:
						page3 = 1;
						break;
				}

				newMessage.what = 30;
				handler.sendMessage(newMessage);
			}

			//加载更多
			@Override
			public void onLoadingMore() {
				// 上拉加载更多
				Message newMessage = new Message();

				switch (currentType) {
					case 0:
						page0++;
						break;
					case 1:
						page1++;
						break;
					case 2:
						page2++;
						break;
					case 3:
						page3++;
						break;
				}

				newMessage.what = 20;
				handler.sendMessage(newMessage);
			}

		});

		/** 动态等级 */
		if(AppData.getP_MyInfo().get(0).getIvipsyts() > 0){
			vipBadgeImage.setVisibility(View.VISIBLE);
			vipMarkImage.setVisibility(View.VISIBLE);

			introTextView.setTextColor(Color.rgb(214, 0, 57));
			try{
				// 按名称查找对应的drawable资源
				Field ms=drawableClass.getField(AppData.getP_MyInfo().get(0).getstrVipCb());
				// The field is static, so the argument to getInt is ignored. Any lookup failure,
				// such as no drawable with that name, hides the badge instead of throwing.
				int tempImg0=ms.getInt(ms.getName());
				vipBadgeImage.setImageResource(tempImg0);
			}
			catch(Exception ex) {
				vipBadgeImage.setVisibility(View.GONE);
			}
		}else{
			// Without VIP status both marks are hidden and the name is drawn in black.
			vipBadgeImage.setVisibility(View.GONE);
			vipMarkImage.setVisibility(View.GONE);
			introTextView.setTextColor(Color.rgb(0, 0, 0));
		}

	} // onCreate 结束

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10066) {
			int iType = data.getIntExtra("lw", 0);
			int iSl = data.getIntExtra("lwsl", 0);
			switch (currentType) {
			case 0:
				if (iType == 1) {
					itemsType0.get(intP0).setIwdbsl(
							itemsType0.get(intP0).getIwdbsl() + iSl);
					adapterType0.notifyDataSetChanged();
				} else if (iType == 2) {
					itemsType0.get(intP0).setIlwsl(
							itemsType0.get(intP0).getIlwsl() + iSl);
					adapterType0.notifyDataSetChanged();
				}
				break;
			case 1:
				if (iType == 1) {
					itemsType1.get(intP0).setIwdbsl(
							itemsType1.get(intP0).getIwdbsl() + iSl);
					adapterType1.notifyDataSetChanged();
				} else if (iType == 2) {
					itemsType1.get(intP0).setIlwsl(
							itemsType1.get(intP0).getIlwsl() + iSl);
					adapterType1.notifyDataSetChanged();
				}
				break;
			case 2:
				if (iType == 1) {
					itemsType2.get(intP0).setIwdbsl(
							itemsType2.get(intP0).getIwdbsl() + iSl);
					adapterType2.notifyDataSetChanged();

				} else if (iType == 2) {
					itemsType2.get(intP0).setIlwsl(
							itemsType2.get(intP0).getIlwsl() + iSl);
					adapterType2.notifyDataSetChanged();
				}
				break;
			case 3:
				if (iType == 1) {
					itemsType3.get(intP0).setIwdbsl(
							itemsType3.get(intP0).getIwdbsl() + iSl);
					adapterType3.notifyDataSetChanged();

				} else if (iType == 2) {
					itemsType3.get(intP0).setIlwsl(
							itemsType3.get(intP0).getIlwsl() + iSl);
					adapterType3.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Greys out and unhighlights both mode buttons; callers highlight the chosen button
	 * afterwards, so calling this after the highlight would undo it.
	 */
	private void resetBottomTabs() {
		modeButton0.setTextColor(Color.rgb(181, 181, 181));
		modeButton0.setBackgroundColor(Color.TRANSPARENT);

		modeButton1.setTextColor(Color.rgb(181, 181, 181));
		modeButton1.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Greys out all four tab labels and clears every indicator; callers then highlight exactly one
	 * tab.
	 */
	private void resetTopTabs() {
		tabButton0.setTextColor(Color.rgb(181, 181, 181));
		tabButton1.setTextColor(Color.rgb(181, 181, 181));
		tabButton2.setTextColor(Color.rgb(181, 181, 181));
		tabButton3.setTextColor(Color.rgb(181, 181, 181));

		tabIndicator0.setBackgroundColor(Color.TRANSPARENT);
		tabIndicator1.setBackgroundColor(Color.TRANSPARENT);
		tabIndicator2.setBackgroundColor(Color.TRANSPARENT);
		tabIndicator3.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Starts a loader thread for iType with the signed-in user's id, that tab's current page, mtbx
	 * and getstrQm. The iF values used by callers (type + 1 for a first load, 27 for pull refresh,
	 * 28 for load-more) are the codes that handler's completion cases match. The loader is kept in
	 * dataN so handler can read it through dataOf; a type outside 0 to 3 starts nothing.
	 */
	private void requestList(int iType, int iF) {
		switch (iType) {
		case 0:
			data0 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, handler, iF, page0,
					mtbx, AppData.getstrQm());
			data0.start();
			break;
		case 1:
			data1 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, handler, iF, page1,
					mtbx, AppData.getstrQm());
			data1.start();
			break;
		case 2:
			data2 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, handler, iF, page2,
					mtbx, AppData.getstrQm());
			data2.start();
			break;
		case 3:
			data3 = new Data_Yd_Pm_Gz(AppData.getP_MyInfo()
					.get(0).getIUserId(), iType, handler, iF, page3,
					mtbx, AppData.getstrQm());
			data3.start();
			break;
		}
	}

	private void showImage(String strImageUrl, ImageView imageView) {
		// Loads the image into the view through the shared Universal Image Loader instance. It
		// shows a loading placeholder meanwhile and an error drawable on failure, caches results
		// in memory and on disk, and decodes as RGB_565 at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		com.nostra13.universalimageloader.core.ImageLoader image = ImageLoader
				.getInstance();
		image.displayImage(strImageUrl, imageView, options);
	}

	private void bindItem(String iR, String Img, String sInfo, String iD,
			int iT, int iType) {
		introTextView.setText(sInfo);
		if (Img.equals("")) {
			if (AppData.getP_MyInfo().get(0).getStrUserSex().equals("男")) {
				myAvatarImage.setImageResource(R.drawable.t_myinfo_tx_mr);
			} else {
				myAvatarImage.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			}
		} else {
			String strImageUrl = "http://images.example:8803/" + Img;
			showImage(strImageUrl, myAvatarImage);
		}
		// iT is in seconds. Over 3600 gives hours and minutes, e.g. 3725 gives 1时2分. From 61 to
		// 3600 gives whole minutes, so exactly 3600 gives 60分. From 1 to 60 gives seconds, and 0
		// or less stays 0分钟. Integer division already truncates before Math.floor.
		String sF = "0分钟";
		if (iT > 0) {
			if (iT > 60 * 60) {
				int iH = (int) Math.floor(iT / 3600);
				int iM = (int) Math.floor((iT - iH * 3600) / 60);
				sF = String.valueOf(iH) + "时" + String.valueOf(iM) + "分";
			} else if (iT > 60) {
				int iM = (int) Math.floor(iT / 60);
				sF = String.valueOf(iM) + "分";
			} else {
				sF = String.valueOf(iT) + "秒";
			}
		}
		switch (iType) {
		case 0:
			distance0 = iD;
			duration0 = sF;
			rank0 = iR;
			myRankText.setText("第" + rank0 + "名");
			if (mtbx == 0) {
				distanceLabel.setText(distance0 + "公里");
			} else {
				// Step mode parses the value text as a double and truncates it, e.g. "1234.0"
				// shows as 1234步; text that is not numeric throws NumberFormatException.
				Double dbB = Double.valueOf(distance0);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 1:
			distance1 = iD;
			duration1 = sF;
			rank1 = iR;
			myRankText.setText("第" + rank1 + "名");
			if (mtbx == 0) {
				distanceLabel.setText(distance1 + "公里");
			} else {
				Double dbB = Double.valueOf(distance1);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 2:
			distance2 = iD;
			duration2 = sF;
			rank2 = iR;
			myRankText.setText("第" + rank2 + "名");
			if (mtbx == 0) {
				distanceLabel.setText(distance2 + "公里");
			} else {
				Double dbB = Double.valueOf(distance2);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		case 3:
			distance3 = iD;
			duration3 = sF;
			rank3 = iR;
			myRankText.setText("第" + rank3 + "名");
			if (mtbx == 0) {
				distanceLabel.setText(distance3 + "公里");
			} else {
				Double dbB = Double.valueOf(distance3);
				int iP = dbB.intValue();
				distanceLabel.setText(iP + "步");
			}
			break;
		}
	}



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * On API 21 and later this clears the translucent flag and draws a transparent status bar with
     * content laid out beneath it. On API 19 to 20 it can only request a translucent bar, and
     * older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

	/** 排名列表中各类型的数据 */
	private ArrayList<Item_YdPx> itemsOf(int iType) {
		switch (iType) {
		case 1: return itemsType1;
		case 2: return itemsType2;
		case 3: return itemsType3;
		default: return itemsType0;
		}
	}

	/**
	 * Maps a type to its latest loader, with the same fallback to type 0.
	 */
	private Data_Yd_Pm_Gz dataOf(int iType) {
		switch (iType) {
		case 1: return data1;
		case 2: return data2;
		case 3: return data3;
		default: return data0;
		}
	}

	/** 用新的适配器显示类型iType的列表 */
	private void showList(int iType, ArrayList<Item_YdPx> items) {
		Adp_YdPm_Gz adp = new Adp_YdPm_Gz(items, Yd_Lst_Ph_Gz.this, handler, mtbx);
		switch (iType) {
		case 0: itemsType0 = items; adapterType0 = adp; break;
		case 1: itemsType1 = items; adapterType1 = adp; break;
		case 2: itemsType2 = items; adapterType2 = adp; break;
		case 3: itemsType3 = items; adapterType3 = adp; break;
		}
		refreshListView.setAdapter(adp);
		// 我的排名：列表中本人的一行
		for (Item_YdPx item : items) {
			if (item.getIuserId() == AppData.getP_MyInfo().get(0).getIUserId()) {
				bindItem(String.valueOf(item.getIpm()), item.getstrUserTx(), item.getstrUserName(),
						String.valueOf(item.getD_Gls()), item.getISc(), iType);
			}
		}
	}

	/** 数据线程、列表与适配器的消息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<Item_YdPx> items = itemsOf(currentType);
			Intent intent = new Intent();
			switch (msg.what) {
			case 1: // 类型0~3装载完成
			case 2:
			case 3:
			case 4:
				// A result for a tab that is no longer showing is dropped, e.g. message 1 arriving
				// after a switch to tab 2; refreshing is cleared in either case.
				if (msg.what - 1 == currentType) {
					// The loader's list is copied into a new ArrayList, so later appends and like
					// or follow edits change only the copy.
					showList(currentType, new ArrayList<Item_YdPx>(dataOf(currentType).getLc()));
				}
				refreshing = false;
				break;
			case 27: // 下拉刷新完成
				showList(currentType, new ArrayList<Item_YdPx>(dataOf(currentType).getLc()));
				refreshListView.hideHeaderView();
				refreshListView.hideFooterView();
				refreshing = false;
				break;
			case 28: // 加载更多完成
				// A load-more result is appended to the visible list. An empty page only shows the
				// end-of-data toast, and the page counter stays at its raised value.
				if (dataOf(currentType).getLc().size() > 0) {
					items.addAll(dataOf(currentType).getLc());
					adapterOf(currentType).notifyDataSetChanged();
				} else {
					Toast.makeText(Yd_Lst_Ph_Gz.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				}
				refreshListView.hideHeaderView();
				refreshListView.hideFooterView();
				refreshing = false;
				break;
			case 20: // 加载更多
			case 30: // 下拉刷新
				// Only one load runs at a time. While refreshing is set, load-more's page increase
				// is undone (pull refresh has already set page 1) and the user is asked to wait;
				// otherwise the load starts with code 28 for load-more or 27 for pull refresh.
				if (refreshing) {
					if (msg.what == 20) {
						undoPage(currentType);
					}
					Toast.makeText(Yd_Lst_Ph_Gz.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					refreshListView.hideHeaderView();
					refreshListView.hideFooterView();
				} else {
					refreshing = true;
					requestList(currentType, msg.what == 20 ? 28 : 27);
				}
				break;
			case 33: // 快捷菜单
				// arg1 is the row position the quick menu will act on.
				selectedPosition = msg.arg1;
				moreMenuAdapter = new Adp_MoreMenu(Yd_Lst_Ph_Gz.this, moreMenuTitles, moreMenuIcons, menuCounts);
				gv.setAdapter(moreMenuAdapter);
				morePopup.showAtLocation(refreshListView, Gravity.BOTTOM, 0, 0);
				break;
			case 34: // 好友判断结果
				// An Izt of -1 starts Data_StuToHyAdd for the selected row's user with the current
				// wz location flag, then tells the user the request awaits approval. An Izt of 0,
				// or any other value, only shows a toast for the existing state.
				if (userData.getIzt() == -1) {
					new Data_StuToHyAdd(AppData.getP_MyInfo().get(0).getIUserId(),
							AppData.getP_MyInfo().get(0).getStrUserName(), items.get(selectedPosition).getIuserId(), 0, wz,
							items.get(selectedPosition).getstrUserName(), Yd_Lst_Ph_Gz.this, handler, 0, AppData.getstrQm()).start();
					Toast.makeText(Yd_Lst_Ph_Gz.this, "已经加入,请等待对方审核!", Toast.LENGTH_LONG).show();
				} else if (userData.getIzt() == 0) {
					Toast.makeText(Yd_Lst_Ph_Gz.this, "已经加入,但好友未通过!", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(Yd_Lst_Ph_Gz.this, "Ta已是您的好友了,无需重复加入!", Toast.LENGTH_LONG).show();
				}
				break;
			case 37: // 点赞
				// arg1 is the row and arg2 is the id passed to Data_YdDz_Add. The like is counted
				// on screen at once, and only when the row is not yet liked, so repeated taps do
				// nothing.
				if (items.get(msg.arg1).getIisDz() == 0) {
					new Data_YdDz_Add((int) AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, handler, 0, AppData.getstrQm()).start();
					items.get(msg.arg1).setisDz(1);
					items.get(msg.arg1).setIdzsl(items.get(msg.arg1).getIdzsl() + 1);
					adapterOf(currentType).notifyDataSetChanged();
				}
				break;
			case 38: // 关注
				// Works like the like case: follow is sent only when the row is not yet followed,
				// and the flag and count are updated on screen immediately.
				if (items.get(msg.arg1).getIsfgz() == 0) {
					new Data_YdGz_Add(AppData.getP_MyInfo().get(0).getIUserId(), msg.arg2, handler, 0, AppData.getstrQm()).start();
					items.get(msg.arg1).setIsfgz(1);
					items.get(msg.arg1).setIgzsl(items.get(msg.arg1).getIgzsl() + 1);
					adapterOf(currentType).notifyDataSetChanged();
					Toast.makeText(Yd_Lst_Ph_Gz.this, "您已关注", Toast.LENGTH_LONG).show();
				}
				break;
			case 40: // 赠送礼物
				// Remembers the row so onActivityResult can add the returned counts to it; arg2
				// and obj carry the receiver's id and name for Yd_Lst_Lw.
				intP0 = msg.arg1;
				intent.putExtra("uid", msg.arg2);
				intent.putExtra("username", msg.obj.toString());
				intent.setClass(Yd_Lst_Ph_Gz.this, Yd_Lst_Lw.class);
				startActivityForResult(intent, 0);
				break;
			case 50: // 放大头像
				// Loads the row's avatar into the full-screen popup, anchored at the top left.
				showImage("http://images.example:8803/" + items.get(msg.arg1).getstrUserTx(), il_temp);
				popWindowShare.showAtLocation(refreshListView, Gravity.TOP | Gravity.LEFT, 0, 0);
				break;
			}
		}
	};

	/** 加载更多未执行时退回页码 */
	private void undoPage(int iType) {
		switch (iType) {
		case 0: if (page0 > 1) page0--; break;
		case 1: if (page1 > 1) page1--; break;
		case 2: if (page2 > 1) page2--; break;
		case 3: if (page3 > 1) page3--; break;
		}
	}

	/**
	 * Maps a type to its current adapter, falling back to type 0 like itemsOf and dataOf.
	 */
	private Adp_YdPm_Gz adapterOf(int iType) {
		switch (iType) {
		case 1: return adapterType1;
		case 2: return adapterType2;
		case 3: return adapterType3;
		default: return adapterType0;
		}
	}

} // class 结束
