/*
 * Shows a ranking list whose title reads class or department running ranking, depending on an
 * app-wide flag. onCreate starts a Data_Gx_YxPm thread with the "id" extra, the user's IGxId, the
 * handler and code 1. Message 1 binds the loaded list, and message 3 opens Yd_Gx_BjXsPhLst for the
 * item at arg1. The list is fetched once; the pull-to-refresh callbacks only hide the header and
 * footer.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltavex.booking.Data_Gx_YxPm;
import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;

import java.util.ArrayList;

public class Yd_Gx_YxBjPhLst extends Activity {

	// 全局变量
	public MyApplication AppData; // 程序变量应用

	// 控件
	private Context context;
	private ImageView backButton;
	private Button actionButton;// 按钮
	private TextView addView, titleView;

	private int pageIndex = 0;
	private ArrayList<Item_Gx_YxPm> items = new ArrayList<Item_Gx_YxPm>();

	
	private RefreshListView refreshListView;
	private Adp_YxPm adapter;
	private Data_Gx_YxPm dataLoader;
	/**
	 * Comes from the "id" extra and is 0 when the extra is absent.
	 */
	private int targetId;
	// Handle
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
				case 1:
					// Case 3 indexes into this list, so it relies on case 1 having run first.
					items = dataLoader.getInfo();
					adapter = new Adp_YxPm(items, Yd_Gx_YxBjPhLst.this,
							handler);
					refreshListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					// arg1 must be a valid index into items, or get throws. The item's yxid goes
					// to the next screen as "id", with type and opt both set to 0.
					intent.putExtra("id", items.get(msg.arg1).getIyxid());
					intent.putExtra("type", 0);
					intent.putExtra("opt", 0);
					intent.setClass(Yd_Gx_YxBjPhLst.this, Yd_Gx_BjXsPhLst.class);
					Yd_Gx_YxBjPhLst.this.startActivityForResult(intent, 0);
					break;
			}
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_lst);

		// 获得全局变量
		AppData = ((MyApplication) getApplication());
		context = this;

		backButton = (ImageView) findViewById(R.id.Fx_PlLst_ImgFh);
		addView = (TextView) findViewById(R.id.Fx_PlLst_PlAdd);
		titleView = (TextView) findViewById(R.id.Fx_PlLst_txtTitle);

		// The add control is emptied and hidden on this screen.
		addView.setText("");
		addView.setVisibility(View.GONE);
		refreshListView = (RefreshListView) findViewById(R.id.Fx_Pl_LstView);
		targetId = getIntent().getIntExtra("id", 0);
		
		// A true flag gives the class title, otherwise the department title.
		if (AppData.getP_Bgxms()==true)
			titleView.setText("班级跑步排行");
		else
			titleView.setText("部门跑步排行");
		
		// 隐藏状态栏
		setStatusBarFullTransparent();
		// This runs after setStatusBarFullTransparent and replaces its visibility flags as a
		// whole. On API 23 and later LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is added, which
		// gives dark status icons on a light bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {// 23表示6.0
			int newSystemUIVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			newSystemUIVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			this.getWindow().getDecorView().setSystemUiVisibility(
					newSystemUIVisibility);
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Yd_Gx_YxBjPhLst.this.finish();
			}
		});

		// 加载信息
		dataLoader = new Data_Gx_YxPm(targetId, AppData.getP_MyInfo().get(0).getIGxId(), handler, 1, AppData.getstrQm());
		dataLoader.start(); // 线程启动

		// Neither callback reloads data. They only hide the header and footer, so refreshing ends
		// with the list unchanged.
		refreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				refreshListView.hideFooterView();
				refreshListView.hideHeaderView();
			}

			// 加载更多
			@Override
			public void onLoadingMore() {
				// 隐藏底部区域
				refreshListView.hideFooterView();
				refreshListView.hideHeaderView();
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 设置状态栏透明状态
	protected void setStatusBarFullTransparent() {
		// On API 21 and later the content draws under a transparent status bar, API 19 and 20 fall
		// back to the translucent flag, and older versions are left as they are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
