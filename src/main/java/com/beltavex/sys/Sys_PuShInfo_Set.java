/*
 * Lets the user switch push messages on or off with one image toggle. onCreate reads the current
 * setting from MyApplication and shows the matching image. Each tap flips the local copy, the
 * application flag and the image, then stores the flag as "1" or "0".
 */
package com.beltavex.sys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class Sys_PuShInfo_Set extends Activity {
	
	ImageView backButton,pushToggle;
	/**
	 * Local copy of the application flag, set in onCreate, that decides which way the next tap
	 * switches.
	 */
	private boolean pushEnabled=false;
	public MyApplication AppData;

	// 记录接受消息开关的值
	public void F_Save_Ts(String strType) {
		// Mode 0 is Context.MODE_PRIVATE, and commit() writes before it returns.
		SharedPreferences preferences = getSharedPreferences("wdkp", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pushinfo", strType);
		editor.commit();
	}

	// 保存接受消息开关的设置
	public void S_SaveTs() {
		// Reads the application flag, not a tap's value, so callers must call setP_B_PuShInfo
		// first, as the toggle handler does.
		String strTs = this.AppData.getP_B_PuShInfo() ? "1" : "0";
		this.F_Save_Ts(strTs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pushinfo_set);
		AppData = (MyApplication) this.getApplication();
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the flags set just before, so on M and later the layout
		// ends as fullscreen with dark status-bar icons.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		backButton = (ImageView) findViewById(R.id.Map_PuShInfo_Set_ImgFh);
		pushToggle = (ImageView) findViewById(R.id.Map_PuShInfo_Set_ImgYyTs);
		if (this.AppData.getP_B_PuShInfo()) {
			pushToggle.setImageResource(R.drawable.t_gg_sel1);
		} else {
			pushToggle.setImageResource(R.drawable.t_gg_sel0);
		}
		pushEnabled = this.AppData.getP_B_PuShInfo();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		pushToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Example: with push on, a tap shows the off image, sets the flag to false and
				 // stores "0".
				 if (pushEnabled) {
					 pushToggle.setImageResource(R.drawable.t_gg_sel0);
					 pushEnabled = false;
					 AppData.setP_B_PuShInfo(false);
					 S_SaveTs();
				 } else {
					 if (!pushEnabled) {
						 pushToggle.setImageResource(R.drawable.t_gg_sel1);
						 pushEnabled = true;
						 AppData.setP_B_PuShInfo(true);
						 S_SaveTs();
					 }
				 }
			}
		});
	}

	
	/**
	 * Transparent status bar drawn by the window from API 21, translucent on API 19 and 20,
	 * unchanged on older versions.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			// 设置状态栏透明
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


}
