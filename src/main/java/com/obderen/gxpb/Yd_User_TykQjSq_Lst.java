/*
 * Lists the leave records of one project, which is passed in as the "item" extra. loadLeaveList
 * starts a Data_TykQjSqLst loader with the user id and project id. Its message 1 copies the
 * results into leaveItems and installs a new adapter. Message 15 opens the detail screen for the
 * tapped row, and the add button opens the add screen. Any child that returns result code 1
 * triggers a reload. Leaving through back returns result 55 with the record count in "sl".
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.gxpb.Item_TykQj;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 请假记录列表
 */
public class Yd_User_TykQjSq_Lst extends Activity {
	public MyApplication AppData;
	private Context context;

	/**
	 * Read from the intent in onCreate; the title, the loader and the add screen all need it to be
	 * non-null.
	 */
	private Item_Gx_YxPm projectItem;// 项目信息
	private int leaveCount;

	private String title, extraText;

	private AlertDialog alertDialog;

	// 控件列表
	private ImageView backButton, addButton;
	private TextView titleText;

	private ListView leaveListView;
	// 适配器
	private Adp_TykQjSq leaveAdapter;

	private Data_TykQjSqLst leaveData;
	private int listSize, selectedIndex;
	private int tempCount;
	private int pageNumber = 0;
	private boolean flagOne = false;
	// 数据集
	private ArrayList<Item_TykQj> leaveItems = new ArrayList<Item_TykQj>();// 数据源
	private ArrayList<Item_TykQj> infoList = new ArrayList<Item_TykQj>();// 当前数据

	private ArrayList<String> stringList = new ArrayList<String>();// 字符数据源

	private int pageState;// 页面状态
	private boolean loading = true;// 是否正在加载

	/**
	 * Handler:跟据不同的消息更新UI
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			switch (msg.what) {
			case 1:// 数据加载完成
				// Clearing first keeps a reload from appending to the previous results.
				leaveItems.clear();
				infoList.clear();

				infoList = leaveData.getArrInfo();
				listSize = leaveData.getArrInfo().size();

				// The rows are copied rather than the loader's list being kept, so leaveItems
				// stays the list the adapter and row lookups share.
				leaveItems.addAll(infoList);

				leaveAdapter = new Adp_TykQjSq(leaveItems, Yd_User_TykQjSq_Lst.this, mHandler);
				leaveAdapter.notifyDataSetChanged();
				leaveListView.setAdapter(leaveAdapter);

				loading = false;// 加载完成，状态设为否
				break;
			// Unlike the detail screen, a failure here only shows a toast and keeps the list open.
			case 99:// 信息查询失败
				Toast.makeText(Yd_User_TykQjSq_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			case 100:// 信息查询失败
				Toast.makeText(Yd_User_TykQjSq_Lst.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			case 15:// 列表点击消息传递
				// arg1 is the tapped row and must be a valid index into the current leaveItems.
				selectedIndex = msg.arg1;// 选中行

				intent.putExtra("mpid", leaveItems.get(selectedIndex).getIid());

				// The cast requires Item_TykQj to implement Serializable; the detail screen gets
				// both the id and the whole record.
				intent.putExtra("item", (Serializable) leaveItems.get(selectedIndex));

				intent.setClass(Yd_User_TykQjSq_Lst.this, Yd_User_TykQj_View.class);
				Yd_User_TykQjSq_Lst.this.startActivityForResult(intent, 0);
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 加载请假记录
	 */
	private void loadLeaveList(int optionModel) {
		// Each call builds a new loader whose reply arrives as message 1. The user id is narrowed
		// to int, and optionModel is not read.
		leaveData = new Data_TykQjSqLst((int) AppData.getP_MyInfo().get(0).getIUserId(), projectItem.getIyxid(), mHandler,
				1,AppData.getstrQm());
		leaveData.start();
	}

	// 修正页面字体大小不随系统变化
	@Override
	public Resources getResources() {
		// This runs on every resource lookup and resets the configuration to defaults, so the font
		// scale returns to 1 whatever the system text size is.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 打开图片浏览
	 * 
	 * @param position
	 * @param urls2
	 * @param urldz2
	 */
	protected void imageBrower(int position, ArrayList<String> urls2, ArrayList<String> urldz2) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);

		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldz2);
		intent.putExtra("ilx", 0);
		this.startActivityForResult(intent, 0);
	}

	/**
	 * 返回值处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode rather than requestCode, because the detail and add screens
		// both use request code 0; any of them returning 1 reloads the list.
		switch (resultCode) {
		case 1:// 重新加载
			loadLeaveList(1);
			break;

		}
	}

	/**
	 * 返回值
	 */
	@Override
	public void onBackPressed() {
		// Matches the back button: the caller gets result 55 and the current row count.
		Intent intent = new Intent();
		intent.putExtra("sl", leaveItems.size());

		setResult(55, intent);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 导入布局
		this.setContentView(R.layout.yd_user_mpsqlst);
		AppData = (MyApplication) getApplication();
		context = this;
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		projectItem = (Item_Gx_YxPm) getIntent().getSerializableExtra("item");

		backButton = (ImageView) findViewById(R.id.Yd_User_MpSqLst_ImgFh);
		addButton = (ImageView) findViewById(R.id.Yd_User_MpSqLst_ImgAdd);
		titleText = (TextView) findViewById(R.id.Yd_User_MpSqLst_lblTitle);
		titleText.setText(projectItem.getstrYxMc() + "请假记录");

		leaveListView = (ListView) findViewById(R.id.Yd_User_MpSqLst_Lv);

		pageState = 1;
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("sl", leaveItems.size());
				setResult(55, intent);
				finish();
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();

				// The add screen gets the project so a new record can be tied to it; a return code
				// of 1 refreshes this list.
				intent.putExtra("item", projectItem);

				intent.setClass(context, Yd_User_TykQj_Add.class);
				startActivityForResult(intent, 0);
			}
		});

		pageState = 1;
		// The first load runs only after the views and projectItem are set, because message 1 uses
		// leaveListView.
		loadLeaveList(1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 全透状态栏
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setStatusBarFullTransparent() {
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
