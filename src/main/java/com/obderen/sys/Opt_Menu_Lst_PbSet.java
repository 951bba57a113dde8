/*
 * Shows a three-row exercise-settings menu, titled "运动设置", offering yearly goal, running settings
 * and exercise-permission notes. onCreate makes the status bar transparent and fills the list
 * through Adp_MyMenu from three parallel static arrays, giving the adapter mHandler. mHandler
 * starts Yd_Main_WdYd_MbSz, Yd_Main_Set or Yd_Main_QxSz according to the row number in arg1, and
 * shows a network-failure toast for what 100. The back image finishes the activity, and
 * F_Save_jzMm clears the saved login in the "wdkp" preferences.
 */
package com.obderen.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Main_QxSz;
import com.obderen.gxpb.Yd_Main_Set;
import com.obderen.gxpb.Yd_Main_WdYd_MbSz;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Adp_MyMenu;

public class Opt_Menu_Lst_PbSet extends Activity {

	private ImageView btnFh;
	private ListView Lst;
	private Adp_MyMenu Adp_Menu;
	public MyApplication AppData;
	private AlertDialog Ad;
	private TextView txtTitle;
	private String StrLx;
	/**
	 * Row i takes its text, icon and value from index i of these three arrays, so they must stay
	 * equal in length. Their order must match the arg1 cases in mHandler.
	 */
	public static final String[] P_Menu_strMy = { "全年目标设置", "跑步设置",
			"运动权限说明" };
	public static final int[] P_Menu_iMy = { R.drawable.t_mymenu_tjfx,
			R.drawable.t_mymenu_qxsz,R.drawable.t_map_pbkll1};
	public static final int[] P_Menu_iMysl = { 0, 0, 0 };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_more);
		AppData = (MyApplication) this.getApplication();
		setStatusBarFullTransparent();
		// From API 23 this replaces the flags just set by setStatusBarFullTransparent, dropping
		// LAYOUT_STABLE and adding dark status-bar icons, so it has to follow that call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		btnFh = (ImageView) this.findViewById(R.id.Main_Menu_More_ImgFh);
		txtTitle = (TextView) this.findViewById(R.id.Main_Menu_More_txtTitle);
		txtTitle.setText("运动设置");
		Lst = (ListView) this.findViewById(R.id.Main_Menu_More_Lv);
		Adp_Menu = new Adp_MyMenu(this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl,
				mHandler);
		Lst.setAdapter(Adp_Menu);
		Adp_Menu.notifyDataSetChanged();


		btnFh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent myIntent = new Intent();
			switch (msg.what) {
			case 3:
				// arg1 0 opens the yearly goal screen, 1 the running settings, and 2 the
				// permission notes. Other values do nothing, and results from request code 0 are
				// not handled in this class.
				switch (msg.arg1) {
				case 0:
					myIntent.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_WdYd_MbSz.class);
					startActivityForResult(myIntent, 0);
					break;
				case 1:
					myIntent.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_Set.class);
					startActivityForResult(myIntent, 0);
					break;
				case 2:
					myIntent.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_QxSz.class);
					startActivityForResult(myIntent, 0);
					break;
				}
				break;
			case 100:
				Toast.makeText(Opt_Menu_Lst_PbSet.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On API 21 and later the window draws a fully transparent status bar with content beneath it.
	 * API 19 and 20 get only the translucent flag, and older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			Window window2 = getWindow();
			window2.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Clears "loginname" and "loginpwd" and sets "reb" to "F" in the private "wdkp" preferences.
	 * The synchronous commit means the change is stored before this returns.
	 */
	public void F_Save_jzMm() {
		SharedPreferences uidata = getSharedPreferences("wdkp", MODE_PRIVATE);
		SharedPreferences.Editor SEdit = uidata.edit();

		SEdit.putString("loginname", "");
		SEdit.putString("loginpwd", "");
		SEdit.putString("reb", "F");
		SEdit.commit();
	}
}
