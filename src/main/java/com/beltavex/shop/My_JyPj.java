/*
 * Shows a single trade review and the replies to it. onCreate reads the trade and product ids from
 * the intent and starts a Data_JyPjView loader, which reports back through mHandler with message
 * 1. That message either sends the user to the add-review screen, or fills the review views and
 * starts a Data_JyPjHf loader whose message 2 fills the reply list. Message 51 opens the picture
 * pager, and a child result code of 10 reloads the replies. viewData, replyData, commentId and
 * picUrls are shared between these steps.
 */
package com.beltavex.shop;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.gxpb.R;
import com.obderen.pub.CircleImageView;
import com.obderen.pub.ImagePagerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 交易评价界面
 *
 */
public class My_JyPj extends Activity {

	/**
	 * Supplies the getstrQm value passed to every loader, and the user list whose first entry's id
	 * is sent with the review request.
	 */
	public MyApplication AppData;
	// 页面元素定义区域
	private ImageView backButton;// 返回按钮
	private TextView replyButton;
	private TextView replierNameView;
	private TextView timeView;
	private TextView contentView;
	private TextView scoreView;
	private CircleImageView avatarView;
	private GridView picGrid;
	private ListView replyList;
	private Context context;
	private AlertDialog dialog;
	private Adp_Shop_GvPic picAdapter;
	private Adp_JyPjHf replyAdapter;
	// 定义数据对象
	private Data_JyPjView viewData;
	private Data_JyPjHf replyData;
	private int jyId;
	private int spId;
	/**
	 * Stays 0 until message 1 copies the review id in, and onActivityResult reloads the replies
	 * with whatever value it holds.
	 */
	private int commentId = 0;
	/**
	 * Filled by message 1 and shared by the grid adapter and the pager; it is only appended to,
	 * never cleared.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();

	/**
	 * 加载图片
	 *
	 * @param url
	 * @param imageView
	 */
	private void loadImage(String url, ImageView imageView) {
		// Shows a loading drawable until the download ends and an error drawable on failure,
		// caches in memory and on disk, and decodes as RGB_565 at 2 bytes per pixel.
		DisplayImageOptions options;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 创建配置过得DisplayImageOption对象
		// 使用ImageLoader对图片进行加载显示
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	// 递归查找NumberPicker
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		// A null group gives an empty list. The search descends only into LinearLayout children,
		// and the first non-empty nested result is returned at once, dropping pickers already
		// found at this level. Example: with children [picker A, LinearLayout holding B and C] the
		// result is [B, C].
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (viewGroup == null) {
			return npList;
		}
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			View child = viewGroup.getChildAt(i);
			if (child instanceof NumberPicker) {
				npList.add((NumberPicker) child);
			} else if (child instanceof LinearLayout) {
				List<NumberPicker> result = findNumberPickers((ViewGroup) child);
				if (result.size() > 0) {
					return result;
				}
			}
		}
		return npList;
	}

	// 设置布局参数
	private void applyPickerLayout(NumberPicker numberPicker) {
		// 宽度80，高度自适应
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The width of 80 and the margins of 10 are raw pixels, not dp.
		params.setMargins(10, 0, 10, 0);// 左右边距
		numberPicker.setLayoutParams(params);
	}

	/**
	 * The FrameLayout is searched as a ViewGroup, and each picker found gets the same fixed
	 * layout.
	 */
	private void applyPickerLayoutAll(FrameLayout dateDialog) {
		List<NumberPicker> npList = findNumberPickers(dateDialog);
		Iterator it = npList.listIterator();
		while (it.hasNext()) {
			NumberPicker normalNp = (NumberPicker) it.next();
			applyPickerLayout(normalNp);
		}
	}

	// 图片浏览显示
	protected void imageBrower(int position, ArrayList<String> urls2,
			ArrayList<String> urldz) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The position is sent twice, as "ipos" and as "image_index", and the same list may be
		// passed as both urls2 and urldz.
		intent.putExtra("ipos", position); // 点击的位置
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldz);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10 reloads the replies, and the request code is not checked. Every
		// child in this class is started with request code 0.
		if (resultCode == 10) {
			replyData = new Data_JyPjHf(commentId, mHandler, 2,
					AppData.getstrQm());
			replyData.start();
		}
	}

	// 由于此处的页面数据要由网络获得，因而访问网络时必须启用自建线程，使用 Handler 实现线程间的通信
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Built for every message, but only used in case 1.
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				// An empty review time means no review exists yet. The add-review screen is opened
				// with the trade and product ids, and this screen finishes.
				if (viewData.getstrPjSj().equals("")) {
					intent.setClass(My_JyPj.this, Sp_Pj_Add.class);
					intent.putExtra("jyid", jyId);
					intent.putExtra("spid", spId);
					startActivityForResult(intent, 0);
					finish();
					return;
				} else {
					// The reply button is shown only when getIismy is non-zero.
					if (viewData.getIismy() == 0) {
						// 不是自己发布的评论
						replyButton.setVisibility(View.GONE);
					} else {
						// 自己发布的评论
						replyButton.setVisibility(View.VISIBLE);
					}
					replierNameView.setText(viewData.getstrPjr());
					timeView.setText(viewData.getstrPjSj());
					contentView.setText(viewData.getstrPjNr());
					scoreView.setText("评分：" + viewData.getstrPjFs());
					commentId = viewData.getIpjid();
					if (viewData.getstrPjrTx().equals("")) {
						avatarView.setImageResource(R.drawable.t_menu_wd);
					} else {
						// The avatar value is a relative path appended to a fixed host prefix.
						loadImage("http://img.example:8803/" + viewData.getstrPjrTx(), avatarView);
					}
					if (viewData.getstrPjpic().equals("")) {
						picGrid.setVisibility(View.GONE);
					} else {
						String urlstr = viewData.getstrPjpic();
						// Example: "a.jpg,b.jpg" gives two entries; String.split drops trailing
						// empty parts.
						String[] urls = urlstr.split(",");
						for (int i = 0; i < urls.length; i++) {
							picUrls.add(urls[i]);
						}
						picAdapter = new Adp_Shop_GvPic(picUrls, My_JyPj.this,
								mHandler, 0);
						picGrid.setAdapter(picAdapter);
						picAdapter.notifyDataSetChanged();
					}
					// Replies are loaded only after a review is present, and they report back as
					// message 2.
					replyData = new Data_JyPjHf(commentId, mHandler, 2,
							AppData.getstrQm());
					replyData.start();
				}
				break;
			case 2:
				// 回复列表加载完成
				replyAdapter = new Adp_JyPjHf(replyData.getArrInfo(),
						viewData.getstrPjr(), My_JyPj.this, mHandler);
				replyList.setAdapter(replyAdapter);
				replyAdapter.notifyDataSetChanged();
				break;
			case 51:
				// arg1 carries the index to open, and nothing is opened when there are no
				// pictures.
				if (picUrls.size() > 0) {
					imageBrower(msg.arg1, picUrls, picUrls);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jypjview);
		AppData = (MyApplication)getApplication();
		context = this;
		setStatusBarFullTransparent();
		// On M and later, setSystemUiVisibility replaces the whole flag value. The flags set in
		// setStatusBarFullTransparent are overwritten, LAYOUT_STABLE is dropped, and
		// LIGHT_STATUS_BAR is added for dark icons.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
		}
		// Pans the window above the keyboard instead of resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 页面元素赋值
		backButton = (ImageView) findViewById(R.id.Shop_JyPjView_ImgFh);
		replyButton = (TextView) findViewById(R.id.Shop_JyPjView_lblPj);
		replierNameView = (TextView) findViewById(R.id.Shop_JyPjView_lblPjR);
		timeView = (TextView) findViewById(R.id.Shop_JyPjView_lblPjSj);
		contentView = (TextView) findViewById(R.id.Shop_JyPjView_lblPjNr);
		scoreView = (TextView) findViewById(R.id.Shop_JyPjView_lblPf);
		picGrid = (GridView) findViewById(R.id.Shop_JyPjView_Gv);
		replyList = (ListView) findViewById(R.id.Shop_JyPjView_LvHf);
		avatarView = (CircleImageView) findViewById(R.id.Shop_JyPjView_ImgTx);
		Intent intent = getIntent();
		jyId = intent.getIntExtra("jyid", 0);
		spId = intent.getIntExtra("spid", 0);
		// A missing or zero jyid ends the activity. finish() does not return from onCreate, so the
		// lines below still run.
		if (jyId == 0) {
			this.finish();
		}
		// 返回按钮事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 回复评论
		replyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reads the id from viewData, which is set before message 1 makes this button
				// visible.
				intent.putExtra("pjid", viewData.getIpjid());
				intent.putExtra("spid", spId);
				intent.setClass(My_JyPj.this, Sp_PjHf_Add.class);
				startActivityForResult(intent, 0);
			}
		});
		// 网站数据加载
		viewData = new Data_JyPjView(jyId,
				(int) AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1,
				AppData.getstrQm());
		viewData.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// On Lollipop and later, content is laid out under a transparent, app-drawn status bar. On
		// KitKat only the translucent flag is available, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
