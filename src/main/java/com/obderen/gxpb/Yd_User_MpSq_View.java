/*
 * Shows one submitted application record, passed in as the "item" extra, together with any
 * pictures attached to it. onCreate fills the text views from the record and uses its status code
 * to pick which review fields appear. It then starts a Data_UserMp_Pic loader, giving it mHandler
 * and the code 1. Message 1 fills the picture grid from that loader. The grid adapter also gets
 * mHandler, and a message 51 with a position in arg1 opens the full-screen image pager. Message 99
 * closes the screen with a toast.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_Shop_GvPic;
import com.belvotia.gxpb.Item_MpInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 免跑申请查看
 */
public class Yd_User_MpSq_View extends Activity {
	public MyApplication AppData;
	private Context context;

	/**
	 * Read once from the intent in onCreate; every later field lookup runs on it, so the screen
	 * needs this extra to be present.
	 */
	private Item_MpInfo mpInfo;// 免跑申请信息
	private AlertDialog alertDialog;

	// 控件列表
	private ImageView backButton,auditStatusImage;

	private TextView contentText, userNameText, submitTimeText, auditorText, auditTimeText, auditReplyText;
	private RelativeLayout auditLayout;
	private GridView picGrid;
	// 适配器
	private Adp_Shop_GvPic picAdapter;

	private Data_UserMp_Pic picData;

	/**
	 * Starts empty, so a message 51 that arrives before the pictures load fails the size check and
	 * is ignored.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();
	private int picCount = 0;// 图片数
	private int pendingCount;

	/**
	 * Handler:跟据不同的消息更新UI
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// these view updates run on the UI thread.
		public void handleMessage(Message msg) {

			Intent intent = new Intent();
			switch (msg.what) {
			case 1:// 图片加载完成
				// Replaces the list with the loader's own list; this same list is later passed to
				// the pager as both image_urls and urldz.
				picUrls = picData.getArrClZp();
				// With no pictures the grid is hidden rather than given an empty adapter.
				if (picUrls.size() == 0) {
					picGrid.setVisibility(View.GONE);
				} else {
					picCount = picUrls.size();
					picAdapter = new Adp_Shop_GvPic(picUrls, context, mHandler, 0);
					picGrid.setAdapter(picAdapter);
					picAdapter.notifyDataSetChanged();
				}

				break;
			case 99:// 数据查询失败
				Toast.makeText(Yd_User_MpSq_View.this, "数据查询失败，请重新进入！", Toast.LENGTH_LONG).show();
				// Without the record's data there is nothing to show, so the screen closes after
				// the toast.
				finish();
				break;
			case 51:// 图片查看
				if (picUrls.size() > 0) {
					imageBrower(msg.arg1, picUrls, picUrls);
				}
				break;

			}
			super.handleMessage(msg);
		}
	};


	/**
	 * 打开图片浏览
	 * 
	 * @param position
	 * @param urls2
	 * @param urldz2
	 */
	protected void imageBrower(int position, ArrayList<String> urls2, ArrayList<String> urldz2) {
		// The position goes into both "ipos" and "image_index". This screen has no
		// onActivityResult, so whatever the pager returns is ignored.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);

		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", urldz2);
		intent.putExtra("ilx", 0);
		this.startActivityForResult(intent, 0);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 导入布局
		this.setContentView(R.layout.yd_user_mpview);
		AppData = (MyApplication) getApplication();
		context = this;

		// On API 23 and above, the call below replaces the flags set here instead of adding to
		// them, so LAYOUT_STABLE is dropped and dark status-bar icons are requested.
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 防止虚拟软键盘把布局压缩

		backButton = (ImageView) findViewById(R.id.Yd_User_MpView_ImgFh);
		auditStatusImage = (ImageView) findViewById(R.id.Yd_User_MpView_ImgShZt);
		// 跟据ID获取控件
		userNameText = (TextView) findViewById(R.id.Yd_User_MpView_lblUserName);
		submitTimeText = (TextView) findViewById(R.id.Yd_User_MpView_lblSqSj);
		contentText = (TextView) findViewById(R.id.Yd_User_MpView_lblNr);
		auditorText = (TextView) findViewById(R.id.Yd_User_MpView_lblShr);
		auditTimeText = (TextView) findViewById(R.id.Yd_User_MpView_lblShSj);
		auditReplyText = (TextView) findViewById(R.id.Yd_User_MpView_lblShHf);
		auditLayout = (RelativeLayout) findViewById(R.id.Yd_User_MpView_RelSh);
		auditStatusImage = (ImageView) findViewById(R.id.Yd_User_MpView_ImgShZt);
		picGrid = (GridView) findViewById(R.id.Yd_User_MpView_Gv);

		// If the extra is absent this is null, and the getters below throw.
		mpInfo = (Item_MpInfo) getIntent().getSerializableExtra("item");
		// 加载用户名称
		userNameText.setText(AppData.getP_MyInfo().get(0).getStrUserName());
		submitTimeText.setText(mpInfo.getstrSqSj());

		// Builds "name(start 至 end)的免跑申请：note" from four record fields, e.g. name X, dates Q and J
		// and note S give "X(Q 至 J)的免跑申请：S".
		contentText.setText(mpInfo.getstrKhMc()+"("+mpInfo.getstrKhQsRq()+" 至 "+mpInfo.getstrKhJsRq()+")的免跑申请："+mpInfo.getstrSqSm());
		// 处理状态
		int zt = mpInfo.getIzt();
		// Status 0 hides the whole review block; 1 shows it with the status image; -1 shows it
		// without the image. Any other value leaves both views as the layout defines them.
		switch (zt) {
		case 0:// 待处理
			auditLayout.setVisibility(View.GONE);
			auditStatusImage.setVisibility(View.GONE);
			break;
		case 1:// 已通过
			auditLayout.setVisibility(View.VISIBLE);
			auditStatusImage.setVisibility(View.VISIBLE);

			auditorText.setText("审核人：" + mpInfo.getstrShR());
			auditTimeText.setText("审核时间：" + mpInfo.getstrShSj());

			// The reply must be non-null because equals is called on it; an empty reply prints 无
			// instead of a blank.
			if (mpInfo.getstrShHf().equals("")) {
				auditReplyText.setText("审核回复：无");
			} else {
				auditReplyText.setText("审核回复：" + mpInfo.getstrShHf());
			}

			break;
		case -1:// 已拒绝
			auditLayout.setVisibility(View.VISIBLE);
			auditStatusImage.setVisibility(View.GONE);

			auditorText.setText("审核人：" + mpInfo.getstrShR());
			auditTimeText.setText("审核时间：" + mpInfo.getstrShSj());

			// On rejection the text always states 已拒绝 first, and any reply text follows after a
			// comma.
			if (mpInfo.getstrShHf().equals("")) {
				auditReplyText.setText("审核回复：已拒绝");
			} else {
				auditReplyText.setText("审核回复：已拒绝，" + mpInfo.getstrShHf());
			}

			break;
		}

		// 后退
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 加载图片
		picData = new Data_UserMp_Pic(mpInfo.getIid(), mHandler, 1,AppData.getstrQm());
		picData.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	// 全透状态栏
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setStatusBarFullTransparent() {
		// API 21 and above: draw under a fully transparent status bar. API 19–20: fall back to the
		// translucent flag. Below 19: nothing changes.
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

	/**
	 * @Description: 从给定的ViewGroup中找到NumberPicker控件
	 * @param viewGroup
	 * @return List<NumberPicker>
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		// Searches depth first, descending only into LinearLayout children. The first nested
		// non-empty result is returned at once, dropping pickers found earlier at this level. For
		// example, children [NP1, LinearLayout{NP2}] give [NP2].
		List<NumberPicker> npList = new ArrayList<>();
		View child = null;
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * @Description: 设置控件的布局大小
	 * @param np
	 */
	private void setPickerLayout(NumberPicker np) {
		// The width and margins are raw pixels, not dp, so the actual size varies with screen
		// density.
		LayoutParams layoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		np.setLayoutParams(layoutParams);
	}

	/**
	 * @Description: 递归遍历界面上的NumberPicker并设置布局
	 * @param viewGroup
	 */
	private void setupPickers(FrameLayout viewGroup) {
		// Every picker the search returns gets the same fixed width and side margins.
		List<NumberPicker> npList = findNumberPickers((ViewGroup) viewGroup);
		for (NumberPicker np : npList) {
			setPickerLayout(np);// 设置横向layoutParams
		}
	}

}
