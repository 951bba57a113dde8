/*
 * Builds the sports-settings menu. Three parallel arrays become rows of an Adp_MyMenu list.
 * mHandler, which is handed to that adapter, opens the yearly-goal, run-settings or
 * permission-notes activity according to arg1 of a what 3 message. The back image finishes the
 * activity. The window is set to draw under a transparent status bar before the list is wired.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

import com.beltavex.user.Adp_MyMenu;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Yd_Main_QxSz;
import com.obderen.gxpb.Yd_Main_Set;
import com.obderen.gxpb.Yd_Main_WdYd_MbSz;

public class Opt_Menu_Lst_PbSet extends Activity {

	private ListView lvITEM_ML;
	public MyApplication AppData;

	private Adp_MyMenu MyAdp;

	/**
	 * Labels for the three rows: yearly goal, running settings and exercise permission notes.
	 * Index i here, in P_Menu_iMy and in P_Menu_iMysl is the arg1 value that mHandler maps to an
	 * activity.
	 */
	public static final String[] P_Menu_strMy = { "全年目标设置", "跑步设置",
			"运动权限说明" };

	public static final int[] P_Menu_iMy = { R.drawable.t_mymenu_tjfx,
			R.drawable.t_mymenu_qxsz, R.drawable.t_map_pbkll1 };

	public static final int[] P_Menu_iMysl = { 0, 0, 0 };

	private ImageView iv1;
	private TextView txtTop;

	private AlertDialog dialog;
	private String spwz;

	/**
	 * Blanks loginname and loginpwd and sets reb to "F" in the "wdkp" preferences. commit writes
	 * synchronously before returning.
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
		// setSystemUiVisibility replaces the earlier flags. On 6.0 and later this drops
		// LAYOUT_STABLE from setStatusBarFullTransparent and switches the status bar to dark
		// icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			// 6.0 及以上：状态栏使用深色图标，内容延伸到状态栏下
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);

		}
		iv1 = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
		txtTop = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
		txtTop.setText("运动设置");

		lvITEM_ML = (ListView) findViewById(R.id.Main_Menu_More_Lv);

		MyAdp = new Adp_MyMenu(Opt_Menu_Lst_PbSet.this, P_Menu_strMy,
				P_Menu_iMy, P_Menu_iMysl, mHandler);

		lvITEM_ML.setAdapter(MyAdp);
		MyAdp.notifyDataSetChanged();

		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Opt_Menu_Lst_PbSet.this.finish();
			}

		});

	}

	/**
	 * Built as a field, so it runs on the main thread's looper. arg1 follows the P_Menu_strMy
	 * order, and every launch uses request code 0. An arg1 outside 0 to 2 starts nothing, and what
	 * 100 shows a network-failure toast.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Intent t_it = new Intent();

			switch (msg.what) {
			case 3:

				switch (msg.arg1) {
				case 0:
					t_it.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_WdYd_MbSz.class);
					startActivityForResult(t_it, 0);
					break;
				case 1:

					t_it.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_Set.class);
					startActivityForResult(t_it, 0);

					break;
				case 2:
					t_it.setClass(Opt_Menu_Lst_PbSet.this, Yd_Main_QxSz.class);
					startActivityForResult(t_it, 0);
					break;

				}
				break;
			case 100:
				Toast.makeText(Opt_Menu_Lst_PbSet.this, "可能由于网络问题,信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On API 21 and later this clears the translucent flag, enables system-bar backgrounds and
	 * paints the bar transparent. On 19 and 20 it falls back to the translucent flag, and older
	 * versions are left unchanged.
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
