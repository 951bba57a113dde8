/*
 * Lists entries for the id passed in the launching intent. onCreate makes the status bar
 * transparent and starts a Data_JsJpLst loader with that id, mHandler and AppData.getstrQm(). On
 * message 1 mHandler copies the loader's list into dataList and binds a new Adp_JsJp to the
 * ListView. Messages 99 and 100 show long error toasts.
 */
package com.beltavex.jstp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.belvotia.jstp.Item_JsJp;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class JsHd_JsJpLst extends Activity {
	public MyApplication AppData;
	private Context context;
	private int pageIndex = 0;

	private Data_JsJpLst dataLoader;

	private ArrayList<Item_JsJp> dataList = new ArrayList<Item_JsJp>();
	private ArrayList<Item_JsJp> tempList = new ArrayList<Item_JsJp>();
	private Adp_JsJp adapter;

	private AlertDialog dialog;

	private ImageView backButton;
	private ListView listView;

	private int itemId = 0;
	private Item_JsJp item;

	private boolean loading = false;

	/**
	 * Loads into iv with loading and failure placeholders, memory and disk caching, and RGB_565
	 * decoding, which halves memory per pixel and drops alpha.
	 */
	private void loadImage(String strImg, ImageView iv) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(strImg, iv, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxtp_lst_jpview);
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();
		context = this;
		// This call replaces every flag set by setStatusBarFullTransparent, so on API 23+
		// LAYOUT_STABLE is lost and the status bar icons turn dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		Intent intent = getIntent();
		// With no "id" extra the id is 0, and the loader is still started with it.
		itemId = intent.getIntExtra("id", 0);

		backButton = (ImageView) findViewById(R.id.JxTp_Lst_JpView_ImgFh);
		listView = (ListView) findViewById(R.id.JxTp_Lst_JpView_Lv);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// mHandler is already built by the field initializer, so the loader receives a live
		// handler.
		dataLoader = new Data_JsJpLst(itemId, mHandler, 1, AppData.getstrQm());
		dataLoader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * API 21+ gets a transparent bar drawn over by content. API 19–20 falls back to the
	 * translucent flag. Older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// 添加Flag把状态栏设为可绘制模式
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// 如果为全透明模式，设置为透明色
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * The handler runs on the looper of the thread that constructed the activity, so the list view
	 * can be touched here.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 100:
				Toast.makeText(JsHd_JsJpLst.this, "数据处理失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loading = false;
				break;
			// Keeps the dataList instance and swaps its contents for the loader's current list,
			// then attaches a new adapter built over it.
			case 1:
				dataList.clear();
				tempList.clear();
				tempList = dataLoader.getLc();
				dataList.addAll(tempList);
				adapter = new Adp_JsJp(dataList, JsHd_JsJpLst.this,mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			// Like case 100, this only shows a toast and clears loading. The list keeps whatever
			// it showed before.
			case 99:
				Toast.makeText(JsHd_JsJpLst.this, "信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loading = false;
				break;
			}
			super.handleMessage(msg);
		}
	};

}
