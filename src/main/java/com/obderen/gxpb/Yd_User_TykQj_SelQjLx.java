/*
 * Picks one string from a list supplied by the caller. onCreate reads the title, the options
 * ("arr") and a result code ("ifh") from the intent and gives the adapter the Hd handler. Message
 * 4, with the chosen index in arg1, returns that string as "csmc". The code goes both into "Ires"
 * and into setResult, and the screen then closes. Pressing back closes it without setting a
 * result.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

/**
 * 请假类型选择
 */
public class Yd_User_TykQj_SelQjLx extends Activity {
	public MyApplication AppData;
	// 控件列表
	private ImageView backButton;// 返回
	private TextView titleText;
	private RelativeLayout container;

	private ListView optionListView;// 选择列表
	private Adp_Sel_MpLx optionAdapter;// 适配器

	/**
	 * If the caller omits "ifh", a choice comes back with code 0, the same value as
	 * RESULT_CANCELED, so only the presence of "csmc" tells a choice from a cancel.
	 */
	private int resultCode = 0;// 返回值
	private String title = "";// 标题
	private ArrayList<String> options = new ArrayList<String>();// 选项
	private int selectedIndex = 0;// 选择的项

	/**
	 * Handler:跟据不同的消息更新UI
	 */
	@SuppressLint("HandlerLeak")
	public Handler Hd = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 4:// 选项点击
				// arg1 must be a valid index into options.
				selectedIndex = msg.arg1;// 选中项
				Intent intent = new Intent();
				intent.putExtra("csmc", options.get(selectedIndex));// 传递数据

				intent.putExtra("Ires", resultCode);// 返回值
				// The caller's own code is echoed back, so one caller can launch several pickers
				// and tell the replies apart.
				setResult(resultCode, intent);
				finish();
				break;

			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 导入布局
		this.setContentView(R.layout.sel_city_a);
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		AppData = (MyApplication) getApplication();
		backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
		titleText = (TextView) findViewById(R.id.Sel_City_lblTitle);
		optionListView = (ListView) findViewById(R.id.Sel_City_lblLv);

		Intent intent = getIntent();
		resultCode = intent.getIntExtra("ifh", 0);
		title = intent.getStringExtra("title");// 获取标题
		titleText.setText(title);

		// getStringArrayListExtra returns null when "arr" is absent, and that null is then handed
		// to the adapter.
		options = intent.getStringArrayListExtra("arr");// 获取选项集合

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED and no data.
				finish();
			}
		});
		// The adapter gets Hd so that a row tap can post message 4 back to this screen.
		optionAdapter = new Adp_Sel_MpLx(1, options, this, Hd);
		optionListView.setAdapter(optionAdapter);
		optionAdapter.notifyDataSetChanged();

	}

	// 全透状态栏
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setStatusBarFullTransparent() {
		// Same status-bar handling as the other screens: a transparent bar on API 21 and above, a
		// translucent flag on API 19–20, and no change below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
