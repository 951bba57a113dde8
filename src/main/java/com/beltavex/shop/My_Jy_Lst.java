/*
 * Shows the signed-in user's purchase orders in a paged, pull-to-refresh list with five status
 * tabs, and runs each order's actions: cancel, pay through Alipay, confirm receipt, urge shipment,
 * show a pickup QR code, and open follow-up screens. Every background request gets mHandler and a
 * message code, so the handler's switch is the one place where replies arrive and where list,
 * popup and payment state change. A list load goes from loadData to Data_MyJyLst and back as code
 * 1, 25 or 26, and the fields I_load, Ipage, isPos and B_Load decide between a fresh list and an
 * appended page. Payment goes from code 5 to a server-time request (60), then startAlipayPay on a
 * worker thread, then code 19, which updates the order and starts the seller open-id (211) and
 * token (221) lookups before sendThread1 pushes WeChat template messages. Each continuation reads
 * the order at selectedIndex when its reply arrives, so that index must still point at the same
 * order by then.
 */
package com.beltavex.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.wxgzh.WeixinHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.shop.Item_ShopJyInfo;
import com.belvotia.wxgzh.TemplateData;
import com.belvotia.wxgzh.WechatTemplate;
import com.jyac.zfb.OrderInfoUtil2_0;
import com.jyac.zfb.PayResult;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GetSysTime;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Gg_Search;
import com.obderen.pub.ImagePagerActivity;
import com.obderen.pub.SecretUtil;
import com.obderen.pub.LatestReply;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all list, menu, popup and payment state for one screen. Only the main thread touches that
 * state, through mHandler, except the two notification runnables and the Alipay runnable, which
 * run on worker threads.
 */
public class My_Jy_Lst extends Activity {
	private Context context;
	private ImageView backButton;
	private ImageView searchButton;
	private ImageView closeButton;
	private TextView titleLabel;
	private RefreshListView listView;
	
	public MyApplication AppData;
	
	private Data_KfopenId openIdRequest; // Seller openid lookup
	private Data_GetTzTok tokenRequest; // Notification token
	
	/**
	 * Order filter sent with every list request. It starts at 0, is set to 1 in onCreate, and each
	 * tab sets it to a value from 1 to 5.
	 */
	private int tabType = 0;
	/**
	 * One-based page number for the next list request. A refresh resets it to 1, pull-up adds one,
	 * and a failed load-more takes it back.
	 */
	public int Ipage = 0;
	public int Isearch = 0;
	/**
	 * When true, the next code-1 reply throws away the adapter and builds a new one from the
	 * returned page. The handler clears it afterwards so later code-1 replies do not rebuild
	 * again.
	 */
	public boolean isPos;
	/**
	 * True means no more pages exist. It is set whenever a returned page holds fewer than 20 rows,
	 * and pull-up checks it before asking for another page.
	 */
	public boolean B_Load;
	/**
	 * 1 while a refresh or load-more request is in flight and 0 otherwise. Codes 30 and 20 check
	 * it so two list requests never overlap, and every list reply or failure sets it back to 0.
	 */
	public int I_load;
	public int I_Ms;
	private String strMin = "0";
	private String strMax = "9999999";
	private String searchText = "";
	private String strAll = "全部";

	// Order list
	private ArrayList<Item_ShopJyInfo> orderList = new ArrayList<Item_ShopJyInfo>();
	/**
	 * Scratch list used to merge pages. On an append it is rebuilt as a copy of the current rows
	 * plus the new page, and the result is then copied back into orderList.
	 */
	private ArrayList<Item_ShopJyInfo> loadedList = new ArrayList<Item_ShopJyInfo>();
	
	/**
	 * Row count of the last page received. Comparing it with 20 decides whether B_Load marks the
	 * end of the data.
	 */
	private int resultCount;
	
	// Seller open IDs for WeChat notifications
	private ArrayList<String> openIdList = new ArrayList<String>();
	
	// "More" menu: unpaid order
	private String[] unpaidMenuTitles = { "取消购买", "商品详情" };
	/**
	 * Titles, icons and flags form parallel arrays for Adp_MoreMenu: the title at index i is shown
	 * with the icon at index i. The click listener later matches the tapped cell by its title
	 * text.
	 */
	private int[] unpaidMenuIcons = { R.drawable.t_mainmenu_xs_cgkf, R.drawable.t_mainmenu_xs_jbph };
	private int[] unpaidMenuFlags = { 0, 0, 0, 0 };
	
	// "More" menu: paid order awaiting shipment
	private String[] paidMenuTitles = { "交易详情", "催单发货", "退货申请", "商品详情", "投诉商家" };
	/**
	 * Menu for orders in status 1. Each title here must match a branch in the grid click listener,
	 * or tapping it does nothing.
	 */
	private int[] paidMenuIcons = { R.drawable.t_shop_jymx, R.drawable.t_shop_cdfh, R.drawable.t_shop_yqsq, R.drawable.t_mainmenu_xs_jbph, R.drawable.t_main_mybjcy };
	private int[] paidMenuFlags = { 0, 0, 0, 0, 0, 0 };
	
	// "More" menu: shipped order
	private String[] shippedMenuTitles = { "延期收货申请", "退货申请", "交易详情" };
	/**
	 * Menu for orders in status 2. It offers extended receipt, return request and order details.
	 */
	private int[] shippedMenuIcons = { R.drawable.t_shop_yqsq1, R.drawable.t_shop_yqsq, R.drawable.t_shop_jymx };
	private int[] shippedMenuFlags = { 0, 0, 0, 0 };
	
	// "More" menu: received order
	private String[] doneMenuTitles = { "商品评价", "再次购买", "交易详情", "投诉商家" };
	/**
	 * Menu for orders in status 3. Review and buy again lead to new screens, and complaint opens
	 * only if no complaint is still open.
	 */
	private int[] doneMenuIcons = { R.drawable.t_shop_yqsq1, R.drawable.t_mainmenu_xs_xnsc, R.drawable.t_shop_jymx, R.drawable.t_main_mybjcy };
	private int[] doneMenuFlags = { 0, 0, 0, 0 };
	
	// "More" menu: cancelled order
	private String[] cancelledMenuTitles = { "再次购买" };
	/**
	 * Menu for status -1 orders, a single buy-again cell, so the grid has one column.
	 */
	private int[] cancelledMenuIcons = { R.drawable.t_mainmenu_xs_xnsc };
	private int[] cancelledMenuFlags = { 0 };
	
	/**
	 * Encrypts every where and set clause before it is passed to Data_GgEdit or Data_GgInsert, so
	 * plain clause text never leaves this class.
	 */
	private SecretUtil secretUtil = new SecretUtil();
	
	// "More" menu: refund order
	private String[] refundMenuTitles = { "商品评价", "交易详情", "退货进度" };
	/**
	 * Shared by statuses 5, 6 and 7: the handler shows the same three-cell menu for any of them.
	 */
	private int[] refundMenuIcons = { R.drawable.t_shop_yqsq1, R.drawable.t_shop_jymx, R.drawable.t_shop_thsq };
	private int[] refundMenuFlags = { 0, 0, 0 };

	// Data request references
	private Data_MyJyLst orderListRequest;  // Order list
	/**
	 * loadData passes orderReplies.next(mHandler) to each list request instead of mHandler itself.
	 */
	private LatestReply orderReplies = new LatestReply();  // 只处理最新一次请求的结果
	private Data_GgEdit editRequest;        // Order state update
	private Data_GgDel deleteRequest;       // Delete order
	private Data_SpLst goodsRequest;        // Goods list
	private Data_GetSysTime sysTimeRequest; // System time

	/**
	 * Index into orderList of the order the user last acted on. Menu clicks and every async reply
	 * use it, so it must not change between a request and its reply.
	 */
	private int selectedIndex; // Currently selected item

	/**
	 * Server time with slashes replaced by dashes. Cancel and confirm-receipt write it into the
	 * order as the status-change time.
	 */
	private String nowTime = "";
	private String sysTimeText = "";
	/**
	 * Formatted latest date for receipt, computed before payment and written into ZwQrRq when the
	 * payment succeeds.
	 */
	private String deliverDeadline = "";
	private Date sysDate;

	// Popup windows
	private PopupWindow moreMenuPopup;   // "More" menu popup
	/**
	 * Inflated once in onCreate. Only the grid's adapter and size change each time the menu opens.
	 */
	private View moreMenuView;           // "More" menu view
	private GridView moreMenuGrid;       // "More" menu grid
	private TextView moreMenuCancel;     // "More" menu cancel button

	// Payment-related fields
	private boolean isPaying = false;
	/**
	 * The five payment fields below are filled from the JSON in a successful Alipay reply. If that
	 * JSON fails to parse, they keep the values from the previous payment.
	 */
	private String alipayMsg = "";
	private String alipayTimestamp = "";
	private String tradeNo = "";
	private String sellerId = "";
	private String outTradeNo = "";
	/**
	 * The five Alipay values joined by commas in a fixed order: msg, timestamp, trade_no,
	 * seller_id, out_trade_no. It is stored in the order's Zfmsg column.
	 */
	private String payMsg = "";

	/*** Declare layout ***/
	// Grid layout params
	private RelativeLayout.LayoutParams gridParams;
	// "More" menu adapter
	private Adp_MoreMenu moreMenuAdapter;
	// Confirmation dialog
	private AlertDialog confirmDialog;
	// Order tabs
	private TextView btnAll, btnDfk, btnDsh, btnYwc, btnYqx;
	// Tab icons
	private ImageView imgAll, imgDfk, imgDsh, imgYwc, imgYqx;
	// Order list adapter
	private Adp_JyMx_MyLst orderAdapter;

	// Payment waiting view
	private View waitingView;
	/**
	 * Full-screen "please wait" popup. It is shown when payment starts and dismissed on every exit
	 * path of the payment flow.
	 */
	private PopupWindow waitingPopup;
	
	// Purchase success popup
	private View successView;
	private PopupWindow successPopup;
	private TextView successTitle, successOkButton;
	private ImageView successImage;
	
	// QR code
	private static ImageView qrImage;
	/**
	 * Popup that shows the pickup QR code. It is dismissed by tapping anywhere on qrLayout.
	 */
	private View qrView;
	private TextView qrHintText;
	private PopupWindow qrPopup;
	private RelativeLayout qrLayout;
	private Bitmap qrBitmap;

	/**
	 * Main-thread dispatcher. Every async request and UI callback posts a message code here, and
	 * each case reads the matching request object that was stored in a field before the request
	 * started.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {  
			Intent mIntent = new Intent();  
			switch (msg.what) { 
			case 1: // Order list loaded
				// Only the first reply after a reset replaces the adapter. A later code-1 reply
				// just updates the paging flags.
				if (isPos) {
					orderList = new ArrayList<Item_ShopJyInfo>(); 
					orderList = orderListRequest.getArrInfo();
					resultCount = orderListRequest.getArrInfo().size();
					orderAdapter = new Adp_JyMx_MyLst(orderList, My_Jy_Lst.this, My_Jy_Lst.this, mHandler);
					orderAdapter.notifyDataSetChanged();
					listView.setAdapter(orderAdapter);
					isPos = false;
				}
				// The server pages in blocks of 20. A full page means more may exist, for example
				// 20 rows sets B_Load false, while 13 rows sets it true and stops further
				// pull-ups.
				if (resultCount == 20) {
					B_Load = false;
				} else {
					B_Load = true;
				}

				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;
				break;
			case 30: // Pull-down refresh
				// Refresh is ignored while any list request is in flight. Otherwise it reloads
				// page 1 with reply code 1 and isPos set, so the adapter is rebuilt.
				if (I_load == 0) {
					Ipage = 1;
					I_load = 1;
					isPos = true;
					loadData(1); I_Ms = 0;
				} else {
					Toast.makeText(context, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				}
				break;
			case 33: // Show "more" menu
				// The menu depends on the order's status. A status not listed below, such as 4,
				// keeps whatever adapter was set last.
				selectedIndex = msg.arg1;
				switch (orderList.get(selectedIndex).getIjyzt()) {
				case -1:
					moreMenuGrid.setNumColumns(cancelledMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					// Grid size is 80 units per cell times the screen factor from getFblXs. For
					// example, 5 titles with factor 1.5 give a grid 600 wide and 120 high.
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (cancelledMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, cancelledMenuTitles, cancelledMenuIcons, cancelledMenuFlags);
					break;
				case 0:
					moreMenuGrid.setNumColumns(unpaidMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (unpaidMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, unpaidMenuTitles, unpaidMenuIcons, unpaidMenuFlags);
					break;
				case 1:
					moreMenuGrid.setNumColumns(paidMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (paidMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, paidMenuTitles, paidMenuIcons, paidMenuFlags);
					break;
				case 2:
					moreMenuGrid.setNumColumns(shippedMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (shippedMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, shippedMenuTitles, shippedMenuIcons, shippedMenuFlags);
					break;
				case 3:
					moreMenuGrid.setNumColumns(doneMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (doneMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, doneMenuTitles, doneMenuIcons, doneMenuFlags);
					break;
				case 5:
					moreMenuGrid.setNumColumns(refundMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (refundMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, refundMenuTitles, refundMenuIcons, refundMenuFlags);
					break;
				case 6:
					moreMenuGrid.setNumColumns(refundMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (refundMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, refundMenuTitles, refundMenuIcons, refundMenuFlags);
					break;
				case 7:
					moreMenuGrid.setNumColumns(refundMenuTitles.length);
					gridParams = (LayoutParams) moreMenuGrid.getLayoutParams();
					gridParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
					gridParams.width = (int) (refundMenuTitles.length * 80 * AppData.getP_MyInfo().get(0).getFblXs());
					moreMenuGrid.setLayoutParams(gridParams);
					moreMenuAdapter = new Adp_MoreMenu(My_Jy_Lst.this, refundMenuTitles, refundMenuIcons, refundMenuFlags);
					break;
				}
				moreMenuGrid.setAdapter(moreMenuAdapter);
				selectedIndex = msg.arg1;
				// The popup opens at the bottom of the screen. Its grid click listener in onCreate
				// handles the tapped cell with the same selectedIndex.
				moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
				break;
			case 55: // Cancel order with the current system time
				// Reply to the time request made from the cancel dialog. Slashes in the server
				// time become dashes before it goes into the status update.
				nowTime = sysTimeRequest.getStrSysTime();
				nowTime = nowTime.replace("/", "-");
				// Update order status
				new Data_GgEdit("e22ea600ab34627b7c12d5555bb019a13474b1ce5627591b91c9ec114077bcbf", secretUtil.encrypt("and id=" + String.valueOf(orderList.get(selectedIndex).getIid())), secretUtil.encrypt("jyzt=-1,ZtSj='" + nowTime + "'"), mHandler, My_Jy_Lst.this, 0, 0, AppData.getstrQm(), 0).start();
				// Update local state
				loadedList.remove(orderList.remove(selectedIndex));
				orderAdapter.notifyDataSetChanged();
				break;
			case 60: // System time loaded: start payment
				try {
					// Reply to the time request made when paying. The server time, not the phone
					// clock, sets the receipt deadline.
					sysTimeText = sysTimeRequest.getStrSysTime();
					sysTimeText = sysTimeText.replace("/", "-");
					// Delivery deadline
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
					sysDate = sf.parse(sysTimeText);
					// Ishfs 0 gets a 10-day deadline and any other value gets 60 days. For
					// example, a server time 25 days into a 30-day month plus 10 days gives the
					// 5th of the next month, at the same time of day.
					if (orderList.get(selectedIndex).getIshfs() == 0){
						deliverDeadline = S_daysDate2(sysDate, 10);
					} else {
						deliverDeadline = S_daysDate2(sysDate, 60);
					}
					// Payment starts only for an order with a positive id. Otherwise the payment
					// state is cleared at once.
					if (orderList.get(selectedIndex).getIid() > 0) {
						startAlipayPay();
					} else {
						isPaying = false;
						waitingPopup.dismiss();
						Toast.makeText(My_Jy_Lst.this, "商品购买失败，请重新购买！", Toast.LENGTH_LONG).show();
					}
				} catch (ParseException e) {
					isPaying = false;
					waitingPopup.dismiss();
					Toast.makeText(My_Jy_Lst.this, "商品购买失败，请重新购买！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 211: // Look up seller Open ID after payment
				// Reply to the seller open-id lookup made after a successful payment. With no open
				// ids the chain stops and no notification is sent.
				if (openIdRequest.getArrWeOpenId().size() > 0) {
					openIdList = openIdRequest.getArrWeOpenId();
					tokenRequest = new Data_GetTzTok(mHandler, 221, AppData.getstrQm()); tokenRequest.start();
				}
				break;
			case 221: // Send new order notification
				// The template sends do network work, so they run on a new thread. They read
				// openIdList and the token from tokenRequest at run time.
				Thread thread = new Thread(sendThread1);  
				thread.start();  
				break;
			case 511: // Receipt confirmed: refresh order list
				orderList.get(selectedIndex).getIjyzt(3);
				orderAdapter.notifyDataSetChanged();
				break;
			case 5: // Order row action
				selectedIndex = msg.arg1;
				// Row buttons report their caption in msg.obj, and the order at arg1 becomes the
				// selected one. The captions are compared as text, so each one must match exactly.
				if (msg.obj.toString().equals("现在付款")){
					// Blocks a second payment while one is in flight. isPaying is set only after
					// the time request and waiting popup start.
					if (isPaying) {
						Toast.makeText(context, "正在支付中！", Toast.LENGTH_SHORT).show();
						return;
					}
					sysTimeRequest = new Data_GetSysTime(mHandler, 60, AppData.getstrQm()); sysTimeRequest.start();
					waitingPopup.showAtLocation(waitingView, Gravity.TOP, 0, 0);
					isPaying = true;
				}
				if (msg.obj.toString().contains("退货进度")) {
					Intent intent = new Intent();
					intent.putExtra("jyid", orderList.get(msg.arg1).getIid());
					intent.setClass(context, My_Jy_TkMx.class);
					startActivityForResult(intent, 1);
				}
				if (msg.obj.toString().equals("再次购买")) {
					// Buy again loads the product by shop id and replies with code 6, which opens
					// the product page or shows a toast that the product was removed.
					goodsRequest = new Data_SpLst(My_Jy_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 6, 1, 1, 0, "", "", "", "", "", orderList.get(msg.arg1).getIshopId(), AppData.getstrQm());
					goodsRequest.start();
				}
				if (msg.obj.toString().equals("确认收货")) {
					confirmDialog = new AlertDialog.Builder(My_Jy_Lst.this)
					.setTitle("确认收货")
					.setMessage("您是否确认收货？")
					.setPositiveButton("取消", null)
					.setNegativeButton("确认收货", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming sends a time request that replies with code 51, where the
							// status update is sent.
							sysTimeRequest = new Data_GetSysTime(mHandler, 51, AppData.getstrQm()); sysTimeRequest.start();
						}
					}).create();
					confirmDialog.show();
				}
				if (msg.obj.toString().equals("自提取货")){
					// The QR payload is the pickup code, user id and shop id joined by underscores
					// and URL-encoded. For example, pickup code 123, user 45 and shop 6 give
					// "123_45_6".
					String strZtM1 = orderList.get(selectedIndex).getstrZtM() + "_" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + "_" + String.valueOf(orderList.get(selectedIndex).getIshopId());
		            try {strZtM1 = URLEncoder.encode(strZtM1, "UTF-8");} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		            qrBitmap = createQRCodeBitmap(strZtM1, 250, 250);
					if (qrBitmap != null){
						qrImage.setImageBitmap(qrBitmap);
						qrHintText.setText("取货码：" + orderList.get(selectedIndex).getstrZtM());
						qrPopup.showAtLocation(qrView, Gravity.TOP | Gravity.LEFT, 0, 0);
						// Records on the server when the code was shown. The update is sent only
						// if the bitmap was built.
						new Data_GgEdit("e22ea600ab34627b7c12d5555bb019a13474b1ce5627591b91c9ec114077bcbf", secretUtil.encrypt("and id=" + String.valueOf(orderList.get(selectedIndex).getIid())), secretUtil.encrypt("ztmscsj=getdate()"), mHandler, My_Jy_Lst.this, 0, 0, AppData.getstrQm(), 0).start();
					}else{
						Toast.makeText(context, "二维码生成失败", Toast.LENGTH_LONG).show();
					}
				}
				if (msg.obj.toString().equals("催单发货")) {
					// Ijrcd 1 means the user already urged this order today, and the return ends
					// the whole message handling.
					if (orderList.get(selectedIndex).getIjrcd() == 1){
						Toast.makeText(context, "今日您已催单，请明天再进行催单！", Toast.LENGTH_LONG).show();
						return;
					}else{
						String strTz = secretUtil.encrypt(String.valueOf(orderList.get(selectedIndex).getIshid()) + "," + String.valueOf(orderList.get(selectedIndex).getIid()) + ","+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate(),0");
						new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "a605d81470722b327f98a48bfbfe656e55830293d951bac6e9c469ad66f24e2f", strTz, "e223dcc6f313274f70bf10f770f33ce4f8b134b5ca136ff50065d06381051b86", mHandler, 0, 99, 0, AppData.getstrQm()).start();
					}
					/**
					 * Record urge event
					 */
					orderList.get(selectedIndex).setIjrcd(1);
					orderAdapter.notifyDataSetChanged();
					// Look up seller Open ID for push notification
					openIdRequest = new Data_KfopenId(My_Jy_Lst.this, orderList.get(selectedIndex).getIshid(), mHandler, 21, AppData.getstrQm());
					openIdRequest.start();
					Toast.makeText(My_Jy_Lst.this, "您已完成催单！", Toast.LENGTH_LONG).show();
				}
				break;
				
			case 6: // Goods details loaded
				// An empty result means the product is no longer listed. The first result is
				// passed whole to the product view.
				if (goodsRequest.getXlInfo().size() > 0) {
					mIntent.putExtra("xItem", (Serializable) goodsRequest.getXlInfo().get(0));
					mIntent.setClass(My_Jy_Lst.this, Shop_SpView.class);
					startActivityForResult(mIntent, 0);
				} else {
					Toast.makeText(context, "该商品已被商家下架!", Toast.LENGTH_LONG).show();
				}
				break;
			case 7: // Look up goods details
				goodsRequest = new Data_SpLst(My_Jy_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 6, 1, 1, 0, "", "", "", "", "", orderList.get(msg.arg1).getIshopId(), AppData.getstrQm());
				goodsRequest.start();
				break;
			case 8: // View order details
				mIntent.putExtra("xItem", (Serializable) orderList.get(msg.arg1));
				mIntent.setClass(My_Jy_Lst.this, My_JyMx_View.class);
				startActivityForResult(mIntent, 0);
				break;
			case 10: // View goods details
				Intent goodsIntent = new Intent();
				goodsIntent.putExtra("xItem", (Serializable) orderList.get(msg.arg1));
				goodsIntent.setClass(My_Jy_Lst.this, Shop_SpView.class);
				startActivityForResult(goodsIntent, 1);
				break;
			case 11: // Call the given phone number
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// Uses ACTION_CALL, so without the phone permission the start fails and the
					// catch shows the permission toast.
					callIntent.setData(Uri.parse("tel:" + msg.obj.toString()));
					startActivityForResult(callIntent, 1);
				} catch (Exception e) {
					Toast.makeText(My_Jy_Lst.this, "请开启安卓系统设置里面，开启星途App的电话权限!", Toast.LENGTH_LONG).show();
				}
				break;
			case 25: // Replace list data
				// Replaces the rows in place and keeps the current adapter. An empty reply leaves
				// the old rows showing but still updates B_Load from the previous resultCount.
				if (orderListRequest.getArrInfo().size() > 0) {
					resultCount = orderListRequest.getArrInfo().size();
					loadedList = orderListRequest.getArrInfo();
					orderList.clear();
					orderList.addAll(loadedList);
					orderAdapter.notifyDataSetChanged();
				}
				if (resultCount == 20) {
					B_Load = false;
				} else {
					B_Load = true;
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;
				break;
			case 26: // Load more
				// With B_Load already set, the new page is not merged.
				if (B_Load) {
					Toast.makeText(context, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
				} else {
					if (orderListRequest.getArrInfo().size() > 0) {
						resultCount = orderListRequest.getArrInfo().size();
						// Copies the current rows and then adds the page. For example, 20 shown
						// plus 20 received makes 40, with B_Load still false.
						loadedList = new ArrayList<Item_ShopJyInfo>(orderList);
						for (int i = 0; i < resultCount; i++) {
							loadedList.add(orderListRequest.getArrInfo().get(i));
						}
						orderList.clear();
						orderList.addAll(loadedList);
						orderAdapter.notifyDataSetChanged();
					}
					if (resultCount == 20) {
						B_Load = false;
					} else {
						B_Load = true;
					}
				}
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;
				break;
			case 51: // Confirm receipt with the current system time
				nowTime = sysTimeRequest.getStrSysTime();
				nowTime = nowTime.replace("/", "-");
				// Reply code 511 updates the row once the server has stored status 3 with the
				// server time.
				new Data_GgEdit("e22ea600ab34627b7c12d5555bb019a13474b1ce5627591b91c9ec114077bcbf", secretUtil.encrypt("and id=" + String.valueOf(orderList.get(selectedIndex).getIid())), secretUtil.encrypt("jyzt=3,ztsj='" + nowTime + "'"), mHandler, My_Jy_Lst.this, 511, 0, AppData.getstrQm(), 0).start();
				break;
			case 52: // View complaint details
				Intent complaintIntent = new Intent();
				complaintIntent.putExtra("tsid", orderList.get(msg.arg1).getItsid());
				complaintIntent.setClass(context, My_Jy_TsMx.class);
				startActivityForResult(complaintIntent, 1);
				break;
			case 99: // Request failed
				// A failed load-more rolls the page back. For example, Ipage 3 with I_load 1
				// becomes 2, so the next pull-up asks for page 3 again.
				if (I_load == 1 && Ipage > 1) {
					Ipage = Ipage - 1;
				}
				Toast.makeText(context, "数据读取失败!", Toast.LENGTH_LONG).show();	
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;
				break;
			case 100: // Delete failed
				Toast.makeText(context, "数据删除失败!", Toast.LENGTH_LONG).show();		
				break;
			case 19: // Alipay callback
				// The Alipay worker thread puts the payV2 result map in msg.obj.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// Get payment result
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// Determine payment result
				if (resultStatus.equals("9000")) {
					try {
						// The first two characters are skipped, then the text from the first "{"
						// to the first "}" is parsed as the JSON object that holds msg, timestamp,
						// trade_no, seller_id and out_trade_no.
						String jsonStr = resultInfo.substring(2);  
						jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.indexOf("}") + 1);
						JSONObject json = new JSONObject(jsonStr);
						alipayMsg = json.getString("msg").toString();
						alipayTimestamp = json.getString("timestamp").toString();
						tradeNo = json.getString("trade_no").toString();
						sellerId = json.getString("seller_id").toString();
						outTradeNo = json.getString("out_trade_no").toString();
						payMsg = alipayMsg + "," + alipayTimestamp + "," + tradeNo + "," + sellerId + "," + outTradeNo;
					}catch (JSONException e){
						e.printStackTrace();
					}
					if (TextUtils.equals(resultStatus, "9000")) {
						// Ishfs 1 moves the order straight to status 2 and stores a pickup code,
						// the order id followed by five random digits. For example, id 812 with
						// digits 40718 gives "81240718". Other orders move to status 1.
						if (orderList.get(selectedIndex).getIshfs() == 1){
							String zt = String.valueOf(orderList.get(selectedIndex).getIid()) + getRandomNickname(5);
				            try {zt = URLEncoder.encode(zt, "utf-8");} catch (UnsupportedEncodingException e) { e.printStackTrace(); }
							new Data_GgEdit("e22ea600ab34627b7c12d5555bb019a13474b1ce5627591b91c9ec114077bcbf", secretUtil.encrypt("and id=" + String.valueOf(orderList.get(selectedIndex).getIid())), secretUtil.encrypt("JyZt=2,ZfLx=0,ZfJyBh='" + tradeNo + "',JySj='" + alipayTimestamp + "',DdBh='" + outTradeNo + "',ZwQrRq='" + deliverDeadline + "',ZtM='" + zt + "',ZtmScSj='" + alipayTimestamp + "',Zfmsg='" + payMsg + "'"), mHandler, My_Jy_Lst.this, 17, 0, AppData.getstrQm(), 0).start();
						}else{
							new Data_GgEdit("e22ea600ab34627b7c12d5555bb019a13474b1ce5627591b91c9ec114077bcbf", secretUtil.encrypt("and id=" + String.valueOf(orderList.get(selectedIndex).getIid())), secretUtil.encrypt("JyZt=1,ZfLx=0,ZfJyBh='" + tradeNo + "',JySj='" + alipayTimestamp + "',DdBh='" + outTradeNo + "',ZwQrRq='" + deliverDeadline + "',zfmsg='" + payMsg + "'"), mHandler, My_Jy_Lst.this, 17, 0, AppData.getstrQm(), 0).start();
						}
						isPaying = false;
						waitingPopup.dismiss();
						// The success popup is shown right away. The order update, reply 17,
						// finishes in the background.
						successPopup.showAtLocation(successView, Gravity.CENTER, 0, 0);
						// Starts the new-order chain: open ids (211), then token (221), then
						// sendThread1.
						openIdRequest = new Data_KfopenId(My_Jy_Lst.this, orderList.get(selectedIndex).getIshid(), mHandler, 211, AppData.getstrQm());
						openIdRequest.start();
						orderList.get(selectedIndex).getIjyzt(1);
						orderAdapter.notifyDataSetChanged();
					}else{
						isPaying = false;
						waitingPopup.dismiss();
						Toast.makeText(My_Jy_Lst.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Payment failed or authentication failed
					isPaying = false;
					waitingPopup.dismiss();
					Toast.makeText(My_Jy_Lst.this, "您手机未安装支付宝或者网络因素，支付失败,请重试!", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case 20: // Pull-up load more
				if (I_load == 0) {
					// Asks for the next page with reply code 26 only when B_Load says more may
					// exist. Either way the loading footer is hidden.
					if (!B_Load) {
						I_Ms = 1;
						I_load = 1;
						Ipage = Ipage + 1;
						loadData(26);
					}else{
						Toast.makeText(context, "没有数据可以加载!", Toast.LENGTH_LONG).show();
						listView.hideHeaderView();
						listView.hideFooterView();
						I_load = 0;
					}
				} else {
					Toast.makeText(context, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
					listView.hideFooterView();
				}
				break;
			case 21: // Look up seller Open ID
				// Reply to the urge open-id lookup. It continues only when at least one open id
				// was returned.
				if (openIdRequest.getArrWeOpenId().size() > 0) {
					openIdList = openIdRequest.getArrWeOpenId();
					tokenRequest = new Data_GetTzTok(mHandler, 22, AppData.getstrQm()); tokenRequest.start();
				}
				break;
			case 22: // Send urge notification
				Thread thread2 = new Thread(sendThread);  
				thread2.start();  
				break;
			case 23: // Contact seller
				selectedIndex = msg.arg1;
				// An empty WeChat service id means the seller is reached by phone.
				// checkCallPermission may ask for the permission and end the handling here.
				if (orderList.get(selectedIndex).getstrWxKfId().equals("")) {
					if (!checkCallPermission()) return;
					try {
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse("tel:" + orderList.get(selectedIndex).getstrShLxDh()));
						startActivityForResult(callIntent, 1);
					} catch (Exception e) {
						Toast.makeText(My_Jy_Lst.this, "请先开启星途App的电话权限!", Toast.LENGTH_LONG).show();
					}
					break;
				}
				openWxService();
				break;
			}  
			// Runs after every case except those that return early, such as the pay, urge and
			// Alipay failure guards.
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends the list request for the current tab and page. The title text is the search filter,
	 * and intMsgId picks the reply case: 1 replaces the list, 26 appends a page.
	 */
	private void loadData(int intMsgId) {
		orderListRequest = new Data_MyJyLst(this, (int) AppData.getP_MyInfo().get(0).getIUserId(), tabType, Ipage, titleLabel.getText().toString(), 0, orderReplies.next(mHandler), intMsgId, AppData.getstrQm()); orderListRequest.start();
	}

	/**
	 * Greys every tab and clears every underline. Each tab click then marks only itself green.
	 */
	private void resetTabColors() {
		btnAll.setTextColor(Color.rgb(192, 192, 192));
		btnDfk.setTextColor(Color.rgb(192, 192, 192));
		btnDsh.setTextColor(Color.rgb(192, 192, 192));
		btnYwc.setTextColor(Color.rgb(192, 192, 192));
		btnYqx.setTextColor(Color.rgb(192, 192, 192));
		// Reset icons
		imgAll.setBackgroundColor(Color.TRANSPARENT);
		imgDfk.setBackgroundColor(Color.TRANSPARENT);
		imgDsh.setBackgroundColor(Color.TRANSPARENT);
		imgYwc.setBackgroundColor(Color.TRANSPARENT);
		imgYqx.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * On Android 6.0 and later, a missing CALL_PHONE permission starts the system request with
	 * code 101 and returns false. The tap that led here ends, and the call must be tried again
	 * after granting.
	 */
	private boolean checkCallPermission() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Android 6.0+
	        String[] permissions = {Manifest.permission.CALL_PHONE};
	        int hasPermission = checkSelfPermission(permissions[0]);
	        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
	            requestPermissions(permissions, 101); return false; // Need permission request
	        }
	    }
	    return true; // Permission already granted
	}

	/**
	 * Opens the seller's WeChat customer-service chat with the order's corp id and url. When the
	 * installed WeChat reports a lower support level than the constant, nothing happens.
	 */
	private void openWxService() {
	    IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID);
	    boolean isFullySupported = wxApi.getWXAppSupportAPI() >= 671090490;
	    if (isFullySupported) {
	        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
	        req.corpId = orderList.get(selectedIndex).getstrWxKfId();
	        req.url = orderList.get(selectedIndex).getstrWxKfUrl();
	        wxApi.sendReq(req);
	    }
	}

	/**
	 * Runs on a worker thread and sends one urge template to one seller open id. It reads the
	 * recipient, product, phone and address from the selected order when it runs.
	 */
	private void sendUrgeTemplate(String strToken, String openid) {
		try {
			WechatTemplate template = new WechatTemplate();				
			template.settemplate_id("R_EFre6owyrabznEIQZc7PO3QCWdyggi4ozUZhdqivQ");
			template.settouser(openid);
			template.settopcolor("#000000");				
			template.seturl("");
			
			Map<String, TemplateData> m = new HashMap<String, TemplateData>();
			
			m.put("first", new TemplateData("您有客户催单，请尽快发货！", "#696969"));
			m.put("keyword1", new TemplateData( orderList.get(selectedIndex).getstrShr(), "#696969"));
			m.put("keyword2", new TemplateData(orderList.get(selectedIndex).getstrSpMc(), "#696969"));
			m.put("keyword3", new TemplateData(orderList.get(selectedIndex).getstrShrDh(), "#696969"));
			m.put("keyword4", new TemplateData(orderList.get(selectedIndex).getstrShDz(), "#696969"));
			m.put("remark", new TemplateData("催单通知", "#696969"));
			
			template.setData(m);
			String jsonString = JSON.toJSONString(template);
			jsonString = jsonString.toString();
			
			String url = "https://api.weixin.qq.com/cgi-bin/message/template/send?access_token=" + strToken;
			// Posts the template JSON to the WeChat template-send endpoint. The returned errcode
			// is read, but neither it nor an exception changes anything the user sees.
			com.alibaba.fastjson.JSONObject jsonObject = WeixinHttpUtil.httpRequest(url, "POST", jsonString);
			if(null!=jsonObject){
				if (0 != jsonObject.getInteger("errcode")) {
					jsonObject.getInteger("errcode");
				}
			}
		}catch (Exception e){
			String msg = e.getMessage().toString();
		}
	}

	/**
	 * Same flow as the urge template, for a new paid order. It sends the product name, buyer name
	 * and phone, and both amounts.
	 */
	private void sendNewOrderTemplate(String strToken, String openid) {
		try {
			WechatTemplate t = new WechatTemplate();				
			t.settemplate_id("Oq5lariReR7XjnQh2uEie7BSy2ls0cwkpBQunge8DPo");
			t.settouser(openid);
			t.settopcolor("#000000");				
			t.seturl("");
			
			Map<String, TemplateData> m = new HashMap<String, TemplateData>();
			
			m.put("first",    new TemplateData("您有新的订单，请查收！", "#696969"));
			m.put("keyword1", new TemplateData( orderList.get(selectedIndex).getstrSpMc(), "#696969"));
			m.put("keyword2", new TemplateData(AppData.getP_MyInfo().get(0).getStrUserName(), "#696969"));
			m.put("keyword3", new TemplateData(AppData.getP_MyInfo().get(0).getStrUserDh(), "#696969"));
			// The Iwdbdks value is concatenated with the currency suffix before String.valueOf, so
			// the result is plain string concatenation.
			m.put("keyword4", new TemplateData(String.valueOf(orderList.get(selectedIndex).getIwdbdks() + "星途币"), "#696969"));
			m.put("keyword5", new TemplateData(String.valueOf(orderList.get(selectedIndex).getDsjzfje()) + "元", "#FF6347"));
			// Ishfs 0 is described as the mail option and any other value as the pickup option,
			// matching the 10-day and 60-day deadline split used before payment.
			if (orderList.get(selectedIndex).getIshfs() == 0) {
				m.put("remark", new TemplateData("用户选择邮寄方式", "#696969"));
			} else {
				m.put("remark", new TemplateData("用户选择自提方式", "#696969"));
			}
			
			t.setData(m);
			String j = JSON.toJSONString(t);
			j = j.toString();
			
			String u = "https://api.weixin.qq.com/cgi-bin/message/template/send?access_token=" + strToken;
			com.alibaba.fastjson.JSONObject json = WeixinHttpUtil.httpRequest(u, "POST", j);
			if(null!=json){
				if (0 != json.getInteger("errcode")) {
					json.getInteger("errcode");
				}
			}
		}catch (Exception e){
			String msg = e.getMessage().toString();
		}
	}

	/* =========================== Alipay ========================== */
	private static final int SDK_PAY_FLAG = 19;

	/**
	 * Start Alipay payment
	 */
	private void startAlipayPay() {
		// Without an Alipay app id or signing key, payment stops with a dialog, and its button
		// clears isPaying and the waiting popup.
		if (TextUtils.isEmpty(AppData.getP_strZfb_AppId())|| (TextUtils.isEmpty(AppData.getP_strZfb_RsA()))) { 
			new AlertDialog.Builder(this).setTitle("支付宝错误").setMessage("您的手机上可能还未安装支付宝，请先安装后，在我的订单中进行付款!如有其它问题请联系客服人员!").setPositiveButton("确定", new DialogInterface.OnClickListener() { 
				@Override 
				public void onClick(DialogInterface dialoginterface, int i) {
					isPaying = false;
					waitingPopup.dismiss();
				}
			}).show();
			return; 
		} 
		// The check above ensures the key is non-empty here, so rsa2 is always true.
		boolean rsa2 = (AppData.getP_strZfb_RsA().length() > 0); 
		
		// Sign order info
		Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(AppData.getP_strZfb_AppId(), rsa2, String.format("%.2f", orderList.get(selectedIndex).getDsjzfje()), "商品购买", "");
		// The amount is formatted to two decimals, so 12.5 becomes "12.50". The signed order
		// string is the built parameters, then "&", then the signature.
		String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
		String sign = OrderInfoUtil2_0.getSign(params, AppData.getP_strZfb_RsA(), rsa2);
		final String orderInfo = orderParam + "&" + sign; 
		
		Runnable payRunnable = new Runnable() { 
			@Override
			public void run() {
				// Build the PayTask object
				PayTask alipay = new PayTask(My_Jy_Lst.this);
				// Call pay interface, pass in order info
				Map<String, String> result = alipay.payV2(orderInfo, true);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			} 
		}; 
		
		Thread payThread = new Thread(payRunnable); payThread.start();
	}

	/* =========================== QR code ========================= */
	public static Bitmap createQRCodeBitmap(String content, int width, int height) {
		// Returns null for null or empty content and for encoder failures, and callers must check
		// for that.
		try {
			if (content == null || "".equals(content) || content.length() < 1) { return null; }
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Fills pixels row by row, so cell (x, y) sits at y*width+x. For example, at
					// width 250, cell (3, 2) is index 503. Set modules become opaque black and the
					// rest opaque white.
					if (bitMatrix.get(x, y)) { pixels[y * width + x] = 0xff000000; }else { pixels[y * width + x] = 0xffffffff; }
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns length random decimal digits from a SecureRandom. For example, length 5 may give
	 * "40718", and length 0 gives an empty string.
	 */
	public static String getRandomNickname(int length) {
	    Random random = new SecureRandom();
	    String result = "";
	    for (int i = 0; i < length; i++) {
	      result += String.valueOf(random.nextInt(10));
	    }
	    return result;
	}

	/**
	 * Result codes 299, 15 and 3 from screens started here reload page 1 of the current tab. Code
	 * 88 comes from the search screen and sets the title, which loadData then uses as the filter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 299) {
			Ipage = 1;
			isPos = true;
			loadData(1);
		}
		if (resultCode == 15) {
			Ipage = 1;
			isPos = true;
			loadData(1);
		}
		if (resultCode == 3) {
			Ipage = 1;
			isPos = true;
			loadData(1);
		}
		if (resultCode == 88) {
			// Reads "search" from the returned intent, so a result with code 88 must carry an
			// intent.
			String strTitle = intent.getStringExtra("search");
			searchText = strTitle; titleLabel.setText(strTitle);
			Ipage = 1;
			isPos = true;
			loadData(1);
		}
	}

	/**
	 * Opens the image pager at position, which is passed as both ipos and image_index, along with
	 * the image urls and the li list.
	 */
	protected void imageBrower(int position, ArrayList<String> urls, ArrayList<String> li) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 1);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", li);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);

	}

	// Adds the given number of days to a date and formats the result
	public String S_daysDate2(Date enddate, int days){
		// Adding to DAY_OF_WEEK moves the date by whole days, the same as adding to the day of the
		// month, so month and year roll over as needed. The result uses the same pattern that case
		// 60 parses.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Calendar startDT = Calendar.getInstance();  
		startDT.setTime(enddate);  
		startDT.add(Calendar.DAY_OF_WEEK, days);
		String strDate = sf.format(startDT.getTime());
		return strDate;
	}

	/**
	 * Builds every popup and listener before the first load, because replies can arrive as soon as
	 * loadData starts its request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_lst_wjy);
		AppData = (MyApplication) this.getApplication();
		// Set before the first load so that the first code-1 reply builds the adapter.
		isPos = true;
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		context = this;
		titleLabel = (TextView) findViewById(R.id.Shop_Lst_Wjy_lblTitle);
		backButton = (ImageView) findViewById(R.id.Shop_Lst_Wjy_ImgFh);
		searchButton = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgSearch);
		listView = (RefreshListView) findViewById(R.id.Shop_Lst_Wjy_Lv);

		btnAll = (TextView) findViewById(R.id.Shop_Lst_Wjy_btnAll);
		btnDfk = (TextView) findViewById(R.id.Shop_Lst_Wjy_btnDfk);
		btnDsh = (TextView) findViewById(R.id.Shop_Lst_Wjy_btnDsh);
		btnYwc = (TextView) findViewById(R.id.Shop_Lst_Wjy_btnYwc);
		btnYqx = (TextView) findViewById(R.id.Shop_Lst_Wjy_btnYqx);
		imgAll = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgAll);
		imgDfk = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgDfk);
		imgDsh = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgDsh);
		imgYwc = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgYwc);
		imgYqx = (ImageView) findViewById(R.id.Shop_Lst_Wjy_imgYqx);
		closeButton = (ImageView) findViewById(R.id.Shop_Lst_Wjy_ImgClose);
		closeButton.setVisibility(View.GONE);

		titleLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent igg = new Intent();
				igg.putExtra("ifh", 88);
				igg.setClass(context, Gg_Search.class);
				startActivityForResult(igg, 0);
			}
		});

		// Initialize "more" menu popup
		// Load layout
		moreMenuView = LayoutInflater.from(this).inflate(R.layout.gg_moremenu_lst, null);
		// The menu popup is focusable and has a background drawable, so tapping outside or
		// pressing back dismisses it.
		moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true); // Make it focusable
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable()); 
		moreMenuGrid = (GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		// "More" menu cancel button
		moreMenuCancel = (TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		moreMenuCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moreMenuPopup.dismiss();
			}
		});

		// Handle "more" menu item clicks
		moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SuspiciousIndentation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,long arg3) {
				Intent intent = new Intent();
				moreMenuPopup.dismiss();
				TextView lbl = (TextView) (v.findViewById(R.id.Fx_Main_Txt_Title));
				if (lbl.getText().toString().equals("商品详情")) {
					goodsRequest = new Data_SpLst(My_Jy_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 6, 1, 1, 0, "", "", "", "", "", orderList.get(selectedIndex).getIshopId(), AppData.getstrQm());	
					goodsRequest.start();
				}
				if (lbl.getText().toString().equals("现在付款")){
				}
				if (lbl.getText().toString().equals("取消购买")) {
					confirmDialog = new AlertDialog.Builder(My_Jy_Lst.this)
					.setTitle("确认取消")
					.setMessage("您是否确认取消此商品的购买？")
					.setPositiveButton("取消", null)
					.setNegativeButton("取消购买",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel runs in two steps: the time request replies with code 55, and
							// that case writes status -1 and removes the row.
							sysTimeRequest = new Data_GetSysTime(mHandler, 55, AppData.getstrQm());
							sysTimeRequest.start();

						}
					}).create();
					confirmDialog.show();
				}
				if (lbl.getText().toString().equals("联系商家")) {
					if (orderList.get(selectedIndex).getstrWxKfId().equals("")) {
				        if (!checkCallPermission()) return;
						try {
							intent = new Intent(Intent.ACTION_CALL);  Uri data = Uri.parse("tel:" + orderList.get(selectedIndex).getstrShLxDh());  
							intent.setData(data);  
							startActivityForResult(intent, 1);
						} catch (Exception e) {
							Toast.makeText(My_Jy_Lst.this, "请先开启星途App的电话权限!", Toast.LENGTH_LONG).show();
						}
					}else{
						openWxService();
					}
				}
				if (lbl.getText().toString().equals("交易详情")) {
					intent.putExtra("xItem", (Serializable) orderList.get(selectedIndex));
					intent.setClass(My_Jy_Lst.this, My_JyMx_View.class);
					startActivityForResult(intent, 0);
				}
				if (lbl.getText().toString().equals("催单发货")) {
					// Same once-per-day urge guard as the row-button path in the handler: insert
					// the urge record, set the flag locally, then start the seller notification
					// chain.
					if (orderList.get(selectedIndex).getIjrcd() == 1){
						Toast.makeText(context, "今日您已催单，请明天再进行催单！", Toast.LENGTH_LONG).show();
						return;
					}else{
						String strTz = secretUtil.encrypt(String.valueOf(orderList.get(selectedIndex).getIshid()) + "," + String.valueOf(orderList.get(selectedIndex).getIid()) + ","+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",getdate(),0");
						new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "a605d81470722b327f98a48bfbfe656e55830293d951bac6e9c469ad66f24e2f", strTz, "e223dcc6f313274f70bf10f770f33ce4f8b134b5ca136ff50065d06381051b86", mHandler, 0, 99, 0, AppData.getstrQm()).start();
					}
					/**
					 * Record urge event
					 */
					orderList.get(selectedIndex).setIjrcd(1);
					orderAdapter.notifyDataSetChanged();
					// Look up seller Open ID for push notification
					openIdRequest = new Data_KfopenId(My_Jy_Lst.this, orderList.get(selectedIndex).getIshid(), mHandler, 21, AppData.getstrQm());
					openIdRequest.start();
					Toast.makeText(context, "您已完成催单！", Toast.LENGTH_LONG).show();
				}
				if (lbl.getText().toString().equals("确认收货")) {
					confirmDialog = new AlertDialog.Builder(My_Jy_Lst.this)
					.setTitle("确认收货")
					.setMessage("您是否确认收货？")
					.setPositiveButton("取消", null)
					.setNegativeButton("确认收货",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sysTimeRequest = new Data_GetSysTime(mHandler, 51, AppData.getstrQm()); sysTimeRequest.start();

						}
					}).create();
					confirmDialog.show();
				}
				if (lbl.getText().toString().equals("延期收货申请")) {
					// A receipt extension can be requested only when Isyts is 2 or less. For
					// example, 2 opens the form and 3 shows the toast.
					if (orderList.get(selectedIndex).getIsyts() <= 2) {
						Intent mIntent = new Intent();
						mIntent.setClass(My_Jy_Lst.this, Sp_ShYqSq_Add.class);
						mIntent.putExtra("jyid", orderList.get(selectedIndex).getIid());
						mIntent.putExtra("shid", orderList.get(selectedIndex).getIshid());
						mIntent.putExtra("spmc", orderList.get(selectedIndex).getstrSpMc());
						startActivityForResult(mIntent, 0);
					}else{
						Toast.makeText(context, "自动收货剩余天数小于2天时，可以进行延期收货申请！", Toast.LENGTH_LONG).show();
					}
				}
				if (lbl.getText().toString().equals("商品评价")) {
					Intent mIntent = new Intent();
					mIntent.setClass(My_Jy_Lst.this, My_JyPj.class);
					mIntent.putExtra("jyid", orderList.get(selectedIndex).getIid());
					mIntent.putExtra("spid", orderList.get(selectedIndex).getIshopId());
					startActivityForResult(mIntent, 0);
				}
				if (lbl.getText().toString().equals("再次购买")) {
					goodsRequest = new Data_SpLst(My_Jy_Lst.this, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 6, 1, 1, 0, "", "", "", "", "", orderList.get(selectedIndex).getIshopId(), AppData.getstrQm());
					goodsRequest.start();
				}
				if (lbl.getText().toString().equals("退货申请")) {
					// A return request opens when the order has none (Itkid 0) or its existing one
					// has Itkzt of 2 or more. Otherwise a request is treated as still in progress.
					if (orderList.get(selectedIndex).getItkid() == 0 || (orderList.get(selectedIndex).getItkid() > 0 && orderList.get(selectedIndex).getItkzt() >= 2)) {
						Intent mIntent = new Intent();
						mIntent.setClass(My_Jy_Lst.this, Sp_ThTk_Add.class);
						mIntent.putExtra("jyid", orderList.get(selectedIndex).getIid());
						mIntent.putExtra("shid", orderList.get(selectedIndex).getIshid());
						mIntent.putExtra("spmc", orderList.get(selectedIndex).getstrSpMc());
						mIntent.putExtra("gmsl", orderList.get(selectedIndex).getIgmsl());
						mIntent.putExtra("zfje", orderList.get(selectedIndex).getDsjzfje());
						startActivityForResult(mIntent, 0);
					} else {
						Toast.makeText(context, "您已的退货申请正在处理当中，不需要重复申请!", Toast.LENGTH_LONG).show();
					}
				}
				if (lbl.getText().toString().equals("投诉商家")) {
					// A complaint opens when none exists or the existing one has Itszt of 2 or
					// more, the same rule as for returns.
					if (orderList.get(selectedIndex).getItsid() == 0 || (orderList.get(selectedIndex).getItsid() > 0 && orderList.get(selectedIndex).getItszt() >= 2)) {
						Intent mIntent = new Intent();
						mIntent.setClass(My_Jy_Lst.this, Sp_Ts_Add.class);
						mIntent.putExtra("jyid", orderList.get(selectedIndex).getIid());
						mIntent.putExtra("shid", orderList.get(selectedIndex).getIshid());
						startActivityForResult(mIntent, 0);
					}else{
						Toast.makeText(context, "您对商家的投诉正在处理当中，不需要重复投诉!", Toast.LENGTH_LONG).show();
					}
				}
				if (lbl.getText().toString().equals("退货进度")) {
					Intent mIntent = new Intent();
					mIntent.putExtra("jyid", orderList.get(selectedIndex).getIid());
					mIntent.setClass(context, My_Jy_TkMx.class);
					startActivityForResult(mIntent, 1);
				}
			}
		});

		searchButton.setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View view) {
				Intent igg = new Intent();
				igg.putExtra("ifh", 88);
				igg.setClass(context, Gg_Search.class);
				startActivityForResult(igg, 0);
			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Each tab marks itself green, sets its tabType from 1 to 5, and reloads page 1 with isPos
		// set so the adapter is rebuilt.
		btnAll.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				resetTabColors();
				btnAll.setTextColor(Color.rgb(5, 225, 162));
				imgAll.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 1;
				Ipage = 1;
				isPos = true;
				loadData(1);
			}
		});

		btnDfk.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				resetTabColors();
				btnDfk.setTextColor(Color.rgb(5, 225, 162));
				imgDfk.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 2;
				Ipage = 1;
				isPos = true;
				loadData(1);

			}
		});

		btnDsh.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				resetTabColors();
				btnDsh.setTextColor(Color.rgb(5, 225, 162));
				imgDsh.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 3;
				Ipage = 1;
				isPos = true;
				loadData(1);

			}
		});

		btnYwc.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				resetTabColors();
				btnYwc.setTextColor(Color.rgb(5, 225, 162));
				imgYwc.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 4;
				Ipage = 1;
				isPos = true;
				loadData(1);

			}
		});

		btnYqx.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				resetTabColors();
				btnYqx.setTextColor(Color.rgb(5, 225, 162));
				imgYqx.setBackgroundResource(R.drawable.textview_yj_menu_green);
				tabType = 5;
				Ipage = 1;
				isPos = true;
				loadData(1);

			}
		});

		// Both gestures post a message instead of loading directly, so the I_load check in cases
		// 30 and 20 decides whether a request starts.
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onDownPullRefresh() {
				Message m = new Message();
				m.what = 30;
				mHandler.sendMessage(m);
			}

			@Override
			public void onLoadingMore() {
				Message m = new Message();
				m.what = 20;
				mHandler.sendMessage(m);
			}

		});

		// "Please wait" popup dialog
		waitingView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
		TextView txtInfo = (TextView) waitingView.findViewById(R.id.Gg_Wat_txtInfo);
		txtInfo.setText("支付中，请等待......");
		// The waiting popup fills the screen and takes focus while a payment is in flight.
		waitingPopup = new PopupWindow(waitingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		waitingPopup.setFocusable(true); // Make it focusable
		waitingPopup.setBackgroundDrawable(new BitmapDrawable()); 
		waitingPopup.setAnimationStyle(R.style.animation);

		// Purchase success popup
		successView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		successPopup = new PopupWindow(successView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Not focusable, so the list behind it still gets input. Only the OK button dismisses it.
		successPopup.setFocusable(false);
		successPopup.setBackgroundDrawable(new BitmapDrawable()); 
		successTitle = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		successImage = (ImageView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
		successImage.setImageResource(R.drawable.t_ggmsg_alg);
		successOkButton = (TextView) successView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
		successTitle.setText("您的商品购买成功！");
		successTitle.setTextColor(Color.rgb(36, 36, 36));
		successTitle.setTextSize(16);
		successOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				successPopup.dismiss();
			}
		});
		
		// QR code
		qrView = LayoutInflater.from(context).inflate(R.layout.gg_photo_ewm, null);
		qrImage = (ImageView) qrView.findViewById(R.id.Gg_img_photo);
		qrHintText = (TextView) qrView.findViewById(R.id.Gg_lbl_photoSm);
		qrLayout = (RelativeLayout) qrView.findViewById(R.id.Gg_RelEwm);
		// A full-screen, focusable popup. The bitmap and the pickup-code text are set in the
		// handler each time it opens.
		qrPopup = new PopupWindow(qrView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		qrPopup.setFocusable(true); // Make it focusable
		qrPopup.setBackgroundDrawable(new BitmapDrawable()); 
		qrLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { qrPopup.dismiss(); }
		});

		// Starts on the all-orders tab. I_load stays 0 during this first load.
		resetTabColors();
		btnAll.setTextColor(Color.rgb(5, 225, 162));
		imgAll.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabType = 1;
		Ipage = 1;
		loadData(1);
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
	}

	// Set the global status bar
	protected void setStatusBarFullTransparent() {
	      // On Android 5.0 and later, the app draws behind a fully transparent status bar. On 4.4,
	      // it uses the translucent status flag.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
	        // 21 represents Android 5.0
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        window.getDecorView().setSystemUiVisibility(
	            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.TRANSPARENT);
	    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}

	// Sends the urge notification to every seller open ID
	Runnable sendThread = new Runnable() { 
		// Runs on a worker thread started by code 22. It sends the urge template to every open id
		// with the token from tokenRequest.
		@Override
		public void run() {
			for (int i = 0; i < openIdList.size(); i++)
			{
				sendUrgeTemplate(tokenRequest.getstrFwhTok(), openIdList.get(i));
			}
		}
	};
	
	// Sends the new order notification to every seller open ID
	Runnable sendThread1 = new Runnable() { 
		// Runs on a worker thread started by code 221. It sends the new-order template to every
		// open id from the post-payment lookup.
		@Override
		public void run() {
			for (int i = 0; i < openIdList.size(); i++)
			{
				sendNewOrderTemplate(tokenRequest.getstrFwhTok(), openIdList.get(i));
			}
		}
	};
}
