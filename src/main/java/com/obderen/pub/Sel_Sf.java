/*
 * Lets the user pick a province and returns its name to the caller. The province list is kept on
 * the application object. onCreate shows the stored list when it is non-empty and otherwise starts
 * a Data_GetSf task with handler code 1. That handler case stores the fetched list back on the
 * application object, so later openings of this screen skip the query. Case 2 returns msg.obj as
 * text under the mc extra.
 */
package com.obderen.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Sel_Sf extends Activity {

	private TextView titleLabel, hintLabel;// 标题
	private TextView provinceLabel;
	private ImageView backButton;// 返回按钮
	public MyApplication AppData;
	private String result = "";
	private int resultCode,spareCode;
	private String selectedName = "";
	private int selectedIndex = 0;
	/**
	 * Bound to the main thread that creates the activity. Case 2 takes the name from msg.obj, not
	 * from an index, so a message with a null obj throws NullPointerException.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 省份
				provinces = dataTask.getArrCs();
				AppData.setP_Arr_Sf(provinces);// 将省份设置全局变量，以防再次查询
				cityAdapter = new Adp_Sel_City(1, provinces, Sel_Sf.this, Hd);
				listView.setAdapter(cityAdapter);
				cityAdapter.notifyDataSetChanged();
				break;
			case 2:
				Intent m = new Intent();
				m.putExtra("mc", msg.obj.toString());
				setResult(resultCode, m);
				finish();
				break;
			}
		}
	};
	private ListView listView;
	private Adp_Sel_City cityAdapter;
	private Adp_Sel_City_Xx subCityAdapter;
	private ArrayList<String> provinces = new ArrayList<String>();// 省份集合
	private RelativeLayout searchLayout;// 搜索区域布局
	private Data_GetSf dataTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_city_a);// 设置布局文件
		setStatusBarFullTransparent();// 设置状态栏透明
		// Replaces the visibility flags set just above. On API 23 and up the result is dark status
		// icons with only LAYOUT_FULLSCREEN as a layout flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		AppData = (MyApplication) getApplication();// 定义全局对象
		backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
		titleLabel = (TextView) findViewById(R.id.Sel_City_lblTitle);
		titleLabel.setText("省份选择");
		listView = (ListView) findViewById(R.id.Sel_City_lblLv);

		Intent i = getIntent();// 设置参数
		// Used only as the result code; the reply carries no Ires extra, and with no ifh extra the
		// code is 0.
		resultCode = i.getIntExtra("ifh", 0);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A non-empty stored list is shown directly. An empty one, as on the first opening,
		// triggers the fetch instead.
		if (AppData.getP_Arr_Sf().size() > 0) {
			provinces = AppData.getP_Arr_Sf();
			cityAdapter = new Adp_Sel_City(1, provinces, this, Hd);
			listView.setAdapter(cityAdapter);
			cityAdapter.notifyDataSetChanged();
		} else {
			dataTask = new Data_GetSf(this, Hd, 1, AppData.getstrQm());
			dataTask.start();
		}
	}

	// 设置状态栏透明
	@SuppressLint("InlinedApi")
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
