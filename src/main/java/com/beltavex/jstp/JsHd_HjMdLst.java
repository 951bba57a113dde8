/*
 * Shows a list of records for one item passed in by the launching intent: onCreate makes the
 * status bar transparent, titles the screen from that item, and starts a Data_HjMdLst loader with
 * the item id, the first user's id, mHandler and AppData.getstrQm(). The loader reports back
 * through mHandler. On message 1 the handler copies the loader's list into dataList and binds a
 * new Adp_HjMd to the ListView. On message 99 or 100 it shows a long error toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.jstp.Item_HjMd;
import com.belvotia.jstp.Item_JsHd;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class JsHd_HjMdLst extends Activity{
	public MyApplication AppData;
	private Context context;
	private int pageIndex = 0;
	
	private Item_JsHd hdItem;
	private Data_HjMdLst dataLoader;

	private ArrayList<Item_HjMd> dataList = new ArrayList<Item_HjMd>();
	private ArrayList<Item_HjMd> tempList = new ArrayList<Item_HjMd>();
	private Adp_HjMd adapter;

	private AlertDialog dialog;

	private ImageView backButton;
	private TextView titleView;
	private ListView listView;

	private Item_HjMd selectedItem;
	private boolean loading = false;

	/**
	 * Uses placeholder drawables while loading and on failure, caches in memory and on disk, and
	 * decodes as RGB_565, which takes two bytes per pixel instead of four and has no alpha.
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
		setContentView(R.layout.jxtp_lst_hjview);
		// The manifest's application class must be MyApplication, or this cast throws
		// ClassCastException.
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();
		context = this;
		// setSystemUiVisibility replaces the whole flag set, so on API 23+ the LAYOUT_STABLE flag
		// set just before is dropped. LIGHT_STATUS_BAR gives dark status icons over the
		// transparent bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		Intent intent = getIntent();
		// The launching intent must carry a Serializable Item_JsHd under "item", or the
		// getstrHdBt() call below throws NullPointerException.
		hdItem = (Item_JsHd) intent.getSerializableExtra("item");

		backButton = (ImageView) findViewById(R.id.JxTp_Lst_HjView_ImgFh);
		listView = (ListView) findViewById(R.id.JxTp_Lst_HjView_Lv);
		titleView = (TextView) findViewById(R.id.JxTp_Lst_HjView_lblTitle);
		
		titleView.setText(hdItem.getstrHdBt());
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The user id comes from the first entry of getP_MyInfo(), so that list must not be empty.
		// The id is narrowed to int.
		dataLoader = new Data_HjMdLst(hdItem.getIid(),
				(int) AppData.getP_MyInfo().get(0).getIUserId(),
				mHandler, 1, AppData.getstrQm());
		dataLoader.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On API 21+ content is laid out behind a fully transparent status bar. On API 19–20 the bar
	 * is only translucent. Below 19 nothing changes.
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
	 * A no-arg Handler binds to the looper of the thread constructing the activity. Because it is
	 * a field initializer, it already exists when onCreate passes it to the loader.
	 */
	public Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 100:
				Toast.makeText(JsHd_HjMdLst.this, "数据处理失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loading = false;
				break;
			// Replaces the contents of dataList rather than the reference, then builds a fresh
			// adapter over it with the item's getstrGxMc() value and this handler.
			case 1:
				dataList.clear();
				tempList.clear();
				tempList = dataLoader.getLc();
				dataList.addAll(tempList);
				adapter = new Adp_HjMd(dataList, hdItem.getstrGxMc(),
						JsHd_HjMdLst.this, mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 99:
				Toast.makeText(JsHd_HjMdLst.this, "信息查询失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
				loading = false;
				break;
			}
			super.handleMessage(msg);
		}
	};
}
