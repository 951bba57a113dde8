/*
 * Builds the shopping menu. Four parallel arrays become Adp_MyMenu rows, and mHandler, given to
 * the adapter, opens the orders, followed goods, followed merchants or address activity according
 * to arg1 of a what 3 message. onCreate also inflates a share popup with two buttons. Each button
 * dismisses the popup and calls WXShareUrl with the same page, title and description; only the
 * share target differs. WXShareUrl talks to WeChat through its open SDK and stops with a toast
 * when the client is not installed.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.My_Jy_Lst;
import com.beltavex.shop.My_ShGz_Lst;
import com.beltavex.shop.My_SpGz_Lst;
import com.beltavex.user.Adp_MyMenu;
import com.beltavex.user.User_ShAddressLst;
import com.belvotia.pub.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;

public class Opt_Menu_Lst_Sc extends Activity {

	private ListView lvITEM_ML;
	public MyApplication AppData;

	private Adp_MyMenu MyAdp;

	/**
	 * Labels for the four rows. The position here, in P_Menu_iMy and in P_Menu_iMysl is the arg1
	 * that mHandler switches on, so all three arrays and the handler cases must be reordered
	 * together.
	 */
	public static final String[] P_Menu_strMy = { "我的订单", "已关注商品",
			"已关注商户", "收货地址管理" };

	public static final int[] P_Menu_iMy = { R.drawable.t_mymenu_wdbxfjl,
			R.drawable.t_menu_zz1, R.drawable.t_mymenu_gywm,
			R.drawable.t_mymenu_wdbxfjl };

	public static final int[] P_Menu_iMysl = { 0, 0, 0, 0 };

	private ImageView iv1;

	private ImageView iv1Py;

	private ImageView iv1PyQ;

	private TextView txtTop;

	private AlertDialog dialog;

	private String spwz;

	private PopupWindow popupWindow;
	private View myview;
	private IWXAPI msgApi;

	/**
	 * Blanks loginname and loginpwd and sets reb to "F" in the "wdkp" preferences. commit blocks
	 * until the write is done.
	 */
	public void F_Save_jzMm() {
		SharedPreferences sp = getSharedPreferences("wdkp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("loginname", "");
		editor.putString("loginpwd", "");
		editor.putString("reb", "F");
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_more);
		AppData = (MyApplication) getApplication();

		setStatusBarFullTransparent();
		// On 6.0 and later this replaces the flags that setStatusBarFullTransparent just set,
		// dropping LAYOUT_STABLE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			// 6.0 及以上：状态栏使用深色图标，内容延伸到状态栏下
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);

		}

		iv1 = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
		txtTop = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
		txtTop.setText("我的星跑优选");

		lvITEM_ML = (ListView) findViewById(R.id.Main_Menu_More_Lv);

		MyAdp = new Adp_MyMenu(Opt_Menu_Lst_Sc.this, P_Menu_strMy, P_Menu_iMy,
				P_Menu_iMysl, mHandler);

		lvITEM_ML.setAdapter(MyAdp);
		MyAdp.notifyDataSetChanged();

		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Opt_Menu_Lst_Sc.this.finish();
			}

		});

		LayoutInflater mLayoutInflater = LayoutInflater
				.from(Opt_Menu_Lst_Sc.this);
		myview = mLayoutInflater.inflate(R.layout.gg_zf, null);
		iv1Py = (ImageView) myview.findViewById(R.id.Gg_Zf_ImgPy);
		iv1PyQ = (ImageView) myview.findViewById(R.id.Gg_Zf_ImgPyQ);

		// The popup spans the full width and is as tall as its content. setFocusable lets it take
		// key input while it is shown.
		popupWindow = new PopupWindow(myview,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);

		// The popup is dismissed before sharing, so it is gone even when WXShareUrl returns early
		// for a missing client. Passing 0 sends the share to a chat.
		iv1Py.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				
				WXShareUrl("http://share.example:8801/help/help222.html", "星跑酷跑", "让您的运动充满乐趣",0);
				
				
			}

		});
		
		// Shares the same page as the chat button but passes 1, the timeline target.
		iv1PyQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
				
				WXShareUrl("http://share.example:8801/help/help222.html", "星跑酷跑", "让您的运动充满乐趣",1);
				
			}

		});

	}

	/**
	 * Built as a field initializer, so it runs on the main looper. arg1 0 to 3 follow the label
	 * order, and every launch uses request code 0. what 100 shows a network-failure toast; any
	 * other value reaches only super.handleMessage.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Intent t_it = new Intent();

			switch (msg.what) {
			case 3:

				switch (msg.arg1) {
				case 0:
					t_it.setClass(Opt_Menu_Lst_Sc.this, My_Jy_Lst.class);
					startActivityForResult(t_it, 0);
					break;
				case 1:
					t_it.setClass(Opt_Menu_Lst_Sc.this, My_SpGz_Lst.class);
					startActivityForResult(t_it, 0);
					break;
				case 2:
					t_it.setClass(Opt_Menu_Lst_Sc.this, My_ShGz_Lst.class);
					startActivityForResult(t_it, 0);
					break;
					
				case 3:
					t_it.setClass(Opt_Menu_Lst_Sc.this, User_ShAddressLst.class);
					startActivityForResult(t_it, 0);
					break;
				}
				break;
				
			case 100:
				Toast.makeText(Opt_Menu_Lst_Sc.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Creates and registers a new IWXAPI on every call and stores it in msgApi. If the client is
	 * not installed, it shows a toast and returns before building anything. Otherwise the URL,
	 * title and description go into a WXMediaMessage, with the t_wdkp_logo128 drawable decoded as
	 * its thumbnail.
	 */
	public void WXShareUrl(String strUrl, String strTitle, String strMs, int iLx) {

		msgApi = WXAPIFactory.createWXAPI(Opt_Menu_Lst_Sc.this,
				"YOUR_WX_APP_ID");
		msgApi.registerApp("YOUR_WX_APP_ID");
		if (!msgApi.isWXAppInstalled()) {
			Toast.makeText(Opt_Menu_Lst_Sc.this, "您还未安装微信客户端",
					Toast.LENGTH_SHORT).show();
			return;
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = strUrl;
		WXMediaMessage msg = new WXMediaMessage(
				webpage);
		msg.title = strTitle;
		msg.description = strMs;
		Resources resources = getResources();
		msg.setThumbImage(BitmapFactory.decodeResource(
				resources, R.drawable.t_wdkp_logo128));
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a decimal string, labels this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		if (iLx == 1) {
			req.scene = 1; // 分享给朋友圈
		} else {
			req.scene = 0;
		}

		msgApi.sendReq(req);
	}

	/**
	 * From API 21 the window draws a transparent status bar. On API 19 and 20 it uses the
	 * translucent flag, and below 19 it changes nothing.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
