/*
 * Shows a "my account" menu screen. onCreate sets up an edge-to-edge status bar and fills the list
 * through Adp_MyMenu from the static arrays, passing it mHandler. mHandler turns messages into
 * either an error toast or the launch of one of four screens. A share popup built in onCreate
 * sends its two image buttons to WXShareUrl, which posts a web page link to WeChat as a chat
 * message or a timeline post. F_Save_jzMm separately blanks the saved login fields in the "wdkp"
 * preferences.
 */
package com.obderen.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.R;
import com.belvotia.pub.MyApplication;
import com.obderen.shop.My_Jy_Lst;
import com.obderen.shop.My_ShGz_Lst;
import com.obderen.shop.My_SpGz_Lst;
import com.obderen.user.Adp_MyMenu;
import com.obderen.user.User_ShAddressLst;

public class Opt_Menu_Lst_Sc extends Activity {
	/**
	 * Menu labels; the four entries are in the same order as the arg1 cases 0 to 3 in mHandler, so
	 * reordering one means reordering the other.
	 */
	public static final String[] P_Menu_strMy = new String[] { "我的订单",
			"已关注商品","已关注商户","收货地址管理"}; // 我的主菜单

	/**
	 * Row icons, index for index with P_Menu_strMy, four entries.
	 */
	public static final int[] P_Menu_iMy = new int[] {
			R.drawable.t_mymenu_wdbxfjl, R.drawable.t_menu_zz1,
			R.drawable.t_mymenu_gywm,
			R.drawable.t_mymenu_wdbxfjl,};

	// 我的优惠提示数量
	public static final int[] P_Menu_iMysl = new int[] { 0, 0, 0,0 };

	private ImageView btnFh;
	
	private TextView txtTitle;

	private Adp_MyMenu Adp_Menu;

	private ListView Lst;

	// 右侧分享弹窗
	private View view_pop_r_tjview;
	/**
	 * Popup holding the two share buttons; it is created once in onCreate, and each button
	 * dismisses it before sharing.
	 */
	private PopupWindow popuwindow_right_Tjview;

	private ImageView Img_Pop_R_TjView_WxPy, Img_Pop_R_TjView_WxPyQ; // 分享到微信

	
	private AlertDialog Ad;
	
	private String StrLx;
	
	// 公共数据
	public MyApplication AppData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_more);		
		// The cast requires the manifest to declare MyApplication as the application class,
		// otherwise it throws ClassCastException.
		AppData = (MyApplication) getApplication();
		//设置状态栏
		setStatusBarFullTransparent();
		// Android6.0 以上设置状态栏深色文字
		if (Build.VERSION.SDK_INT >= 23) {
			// setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so this
			// call must come after it for the dark status-bar text to stay; the resulting flags
			// are only LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR.
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		btnFh = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);

		txtTitle = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
		txtTitle.setText("我的位动优选");

		Lst = (ListView) findViewById(R.id.Main_Menu_More_Lv);
		// 加载数据
		Adp_Menu = new Adp_MyMenu(this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl,
				mHandler);
		Lst.setAdapter(Adp_Menu);
		Adp_Menu.notifyDataSetChanged();

		// 返回
		btnFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 右侧 分享弹窗

		view_pop_r_tjview = LayoutInflater.from(this).inflate(
				R.layout.gg_zf, null);
		Img_Pop_R_TjView_WxPy = (ImageView) view_pop_r_tjview
				.findViewById(R.id.Gg_Zf_ImgPy);
		Img_Pop_R_TjView_WxPyQ = (ImageView) view_pop_r_tjview
				.findViewById(R.id.Gg_Zf_ImgPyQ);
		popuwindow_right_Tjview = new PopupWindow(view_pop_r_tjview,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key input while shown, including the back key that
		// dismisses it.
		popuwindow_right_Tjview.setFocusable(true);

		// 分享微信
		Img_Pop_R_TjView_WxPy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭
				popuwindow_right_Tjview.dismiss();
				// Flag 0 makes WXShareUrl send to a chat session.
				WXShareUrl(
						"http://share.example:8801/help/help222.html",
						"位动酷跑", "让您的运动充满乐趣", 0);
			}
		});
		Img_Pop_R_TjView_WxPyQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭
				popuwindow_right_Tjview.dismiss();
				// Flag 1 makes WXShareUrl post to the timeline.
				WXShareUrl(
						"http://share.example:8801/help/help222.html",
						"位动酷跑", "让您的运动充满乐趣", 1);
			}
		});
	}
	
	protected void setStatusBarFullTransparent() {
		// 设置透明状态栏,这样才能让 ContentView 向上
		if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
			// On 5.0 and later the app draws the status bar itself: the translucent flag is
			// cleared, content is laid out under the bar, and the bar colour is set to
			// transparent.
			getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);// 设置透明
		} else if (Build.VERSION.SDK_INT >= 19) {
			// On 4.4 only the translucent flag is available, so it alone lets content run under
			// the status bar; below 4.4 nothing changes.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	// 分享到微信好友
	private IWXAPI api;

	// 处理消息
	public Handler mHandler = new Handler() {
		// what 100 shows a network-failure toast, and what 3 opens the screen picked by arg1, from
		// 0 (orders) to 3 (delivery addresses), with request code 0. Any other what, or an arg1
		// outside 0 to 3, does nothing beyond the base call.
		public void handleMessage(Message msg) {
			// 处理消息

			Intent iIntent=new Intent();
			switch (msg.what) {
			case 100:
				Toast.makeText(
						Opt_Menu_Lst_Sc.this,
						"可能由于网络问题,信息查询失败,"
								+ "请稍后再试!", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				switch (msg.arg1) {
				case 0:
					iIntent.setClass(Opt_Menu_Lst_Sc.this, My_Jy_Lst.class);
					startActivityForResult(iIntent, 0);
					break;
				case 1: // 已关注商品
					iIntent.setClass(Opt_Menu_Lst_Sc.this, My_SpGz_Lst.class);
					startActivityForResult(iIntent, 0);
					break;
				case 2:// 已关注商户
					iIntent.setClass(Opt_Menu_Lst_Sc.this, My_ShGz_Lst.class);
					startActivityForResult(iIntent, 0);
					break;
				case 3: // 收货地址
					iIntent.setClass(Opt_Menu_Lst_Sc.this, User_ShAddressLst.class);
					startActivityForResult(iIntent, 0);
					break;
				
				}
				break;
		
			}
			super.handleMessage(msg);
		}
	};	
	
	
	public void F_Save_jzMm() {
		// MODE_PRIVATE keeps the "wdkp" file readable only by this app.
		SharedPreferences sp = getSharedPreferences("wdkp", MODE_PRIVATE); // 私有数据
		Editor editor = sp.edit();// 获取编辑器
		editor.putString("loginname", ""); // 用户名
		editor.putString("loginpwd", ""); // 密码
		// Writes an empty login name and password and sets "reb" to "F".
		editor.putString("reb", "F");
		// commit writes to disk synchronously on the calling thread before returning.
		editor.commit();
	}
	// 分享到朋友或朋友圈，取决于flag的值：1-朋友圈，其他-朋友
	public void WXShareUrl(String url, String title, String content, int flag) {
		// The API object is created and registered again on every call, before the install check,
		// so a missing client gets a toast and no message is built.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap thumb = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.t_wdkp_logo128);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds tags this request so that a response from the client
		// can be matched to it.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 分享到微信朋友或朋友圈
		if (flag == 1) { // 朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else { // 朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		api.sendReq(req);
	}
}
