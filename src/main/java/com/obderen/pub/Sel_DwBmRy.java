/*
 * Shows a list of person names for one department, taken from a Data_GetDwBmRy task, and returns
 * the tapped name as the rymc extra. The department id comes from the bmid extra and the return
 * code from ifh. Hd receives message 1 when the list is ready and binds it, and message 2 with the
 * row index in arg1 when a row is chosen.
 */
package com.obderen.pub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltavex.user.Adp_Sel_SfCsMc;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Sel_DwBmRy extends Activity {

	public MyApplication AppData;
	private ImageView backButton;
	private ImageView addButton;
	private TextView titleView;
	private ListView listView;
	private String spareText = "";
	/**
	 * resultCode is read from ifh (0 when absent) and returned both as the result code and as the
	 * Ires extra.
	 */
	private int spareCount = 0 , spareInt,resultCode;

	private Adp_Sel_SfCsMc adapter;

	private Data_GetDwBmRy dataTask;
	public Handler Hd;
	private int deptId;

	private ArrayList<String> items = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_lst);

		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 设置状态栏白底黑字
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		AppData = ((MyApplication) Sel_DwBmRy.this.getApplication());

		backButton = (ImageView) findViewById(R.id.Fy_Lst_ImgFh);
		addButton = (ImageView) findViewById(R.id.Fy_Lst_ImgAdd);
		titleView = (TextView) findViewById(R.id.Fy_Lst_lblTitle);

		addButton.setVisibility(View.GONE);
		titleView.setText("部门人员选择");
		
		listView = (ListView) findViewById(R.id.Fy_Lst_Lv);
		
		Intent intent = getIntent();
		resultCode = intent.getIntExtra("ifh", 0);
		deptId = intent.getIntExtra("bmid", 0);
		// An id of 0 means the bmid extra was missing. finish() does not return from onCreate, so
		// the remaining setup still runs before the activity closes.
		if ( deptId == 0 ) {
			finish();
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sel_DwBmRy.this.finish();
			}
		});
		
		// Hd must exist before the task starts, since the task receives it. Being created on the
		// main thread, it can touch the list view.
		Hd = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// items is replaced with the task's list, and the choice in case 2 is read
					// from this same list, so the index matches the rows shown.
					items = dataTask.getArrCs();
					adapter = new Adp_Sel_SfCsMc(1, items, Sel_DwBmRy.this, Hd);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					Intent intent = new Intent();
					// arg1 is used as a position in items; a value outside 0 to size minus 1 would
					// throw.
					intent.putExtra("rymc", items.get(msg.arg1));
					intent.putExtra("Ires", resultCode);
					Sel_DwBmRy.this.setResult(resultCode, intent);
					Sel_DwBmRy.this.finish();
					break;
				}
			}
		};
		
		// Starts loading for the department id. The list arrives later as message 1 on Hd.
		dataTask = new Data_GetDwBmRy(deptId, Hd, 1, AppData.getstrQm());
		dataTask.start();
	}

	/**
	 * Lollipop and later get a transparent status bar drawn by the window. KitKat gets the
	 * translucent-status flag. onCreate's M+ call then replaces the visibility flags set here.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			//取消透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//布局延伸到状态栏下方
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			//设置状态栏颜色，实现全透明状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//将状态栏设置为透明
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
