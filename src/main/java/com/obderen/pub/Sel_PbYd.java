/*
 * Shows one level of organisations, chosen by the caller, and returns the picked entry's name and
 * id. onCreate reads the result code, parent id, level type and title from the intent, hides the
 * search area and starts a Data_ZzJg_XxMc task with handler code 3. Handler case 3 stores the
 * task's item list and name list, and the names feed the adapter. Case 4 maps the picked position
 * back into the item list, so the two lists must line up index for index.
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

import com.belvotia.gxpb.Item_ZzJg;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_ZzJg_XxMc;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/* 选择核批地点
 * 集团公司 分公司 的选择
 * */
public class Sel_PbYd extends Activity {

	private TextView titleLabel, provinceLabel;// 标题
	private ImageView backButton;// 返回按钮
	public MyApplication AppData;
	private String title = "";
	private RelativeLayout searchLayout;// 搜索区域布局
	private int cityType = 0, resultCode;
	private Data_GetCs cityDataTask;// 地名
	private Data_ZzJg_XxMc dataTask;// 字典
	/**
	 * Bound to the main thread that builds the activity, so adapter setup and the result reply run
	 * there.
	 */
	public Handler Hd = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3: // 分支机构查询
				items = dataTask.getLc();
				names = dataTask.getZzJgName();
				adapter = new Adp_Sel_City_Xx(1, names, Sel_PbYd.this, Hd);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// arg1 is a position in the displayed names and is used as is on items. For
				// example, arg1 = 1 returns the second item's name and id, and a position past the
				// end of items throws.
				selectedIndex = msg.arg1;
				Intent m = new Intent();
				m.putExtra("csmc", items.get(selectedIndex).getstrJgMc());// 返回集合名称
				m.putExtra("id", items.get(selectedIndex).getIid());// 返回id
				m.putExtra("Ires", resultCode);
				setResult(resultCode, m);
				finish();
				break;
			}
		}
	};
	private String parentId = "";
	private ListView listView;
	private Adp_Sel_City adapter1;// 城市地名
	private Adp_Sel_City_Xx adapter;// 机构
	private ArrayList<String> names = new ArrayList<String>();// 地名集合
	private ArrayList<Item_ZzJg> items = new ArrayList<Item_ZzJg>();// 字典集合
	private int selectedIndex = 0;// 选择哪个索引值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sel_city);// 设置布局文件
		setStatusBarFullTransparent();// 设置状态栏透明
		AppData = (MyApplication) getApplication();// 定义全局对象
		backButton = (ImageView) findViewById(R.id.Sel_City_ImgFh);
		titleLabel = (TextView) findViewById(R.id.Sel_City_lblTitle);
		searchLayout = (RelativeLayout) findViewById(R.id.Sel_City_LaySearch);
		provinceLabel = (TextView) findViewById(R.id.Sel_City_lblSf);
		listView = (ListView) findViewById(R.id.Sel_City_lblLv);

		// 设置参数
		Intent i = getIntent();
		resultCode = i.getIntExtra("ifh", 0);
		parentId = i.getStringExtra("id");
		cityType = i.getIntExtra("itype", 0);
		// The list is filled only by the load task, so the search area stays hidden.
		searchLayout.setVisibility(View.GONE);
		title = i.getStringExtra("title");
		titleLabel.setText(title);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 按类型加载机构数据
		switch (cityType) {
		case 1:// 地区
			dataTask = new Data_ZzJg_XxMc(0, 0, Hd, 3, AppData.getstrQm());
			dataTask.start();
			break;
		case 2:// 分支机构
			dataTask = new Data_ZzJg_XxMc(1, Integer.valueOf(parentId), Hd, 3,
					AppData.getstrQm());
			dataTask.start();
			break;
		case 3:// 信贷员
			dataTask = new Data_ZzJg_XxMc(2, Integer.valueOf(parentId), Hd, 3,
					AppData.getstrQm());
			dataTask.start();
			break;
		}
	}

	// 设置状态栏透明
	@SuppressLint("InlinedApi")
	protected void setStatusBarFullTransparent() {
		// On API 21 and up the status bar is fully transparent over a fullscreen, stable layout.
		// On 19 and 20 only the translucent flag is set, and below 19 nothing changes.
		if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
