/*
 * Shows one student's physical-education leave request, passed in the launching Intent under
 * "item". It fills in the applicant, request time and description, then sets up the review block
 * according to the request's status code. At the end of onCreate it starts a Data_TykQjSq_Pic
 * thread that reports back through mHandler. Message 1 loads the returned photo URLs into the
 * grid. Message 51 opens the tapped photo in ImagePagerActivity. Message 99 shows an error toast
 * and closes the screen.
 */
package com.obderen.gxpb;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.shop.Adp_Shop_GvPic;
import com.belvotia.gxpb.Item_TykQj;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 学生体育课请假查阅
 */
public class Yd_User_TykQj_View extends Activity {
	public MyApplication AppData;

	private Item_TykQj item; // 请假记录

	private ArrayList<String> imageUrls = new ArrayList<String>(); // 请假照片地址
	private int imageCount = 0; // 照片数量
	private Adp_Shop_GvPic adapter;
	private Data_TykQjSq_Pic picTask;
	private AlertDialog dialog;
	private ImageView backButton, statusImage;
	private GridView gridView;
	private TextView title, auditor, auditTime, auditReply, userName, applyTime, content;
	private RelativeLayout auditLayout;
	private Context context;
	private int count;

	/**
	 * Searches recursively, but only descends into LinearLayout children. The first nested
	 * LinearLayout that yields any pickers is returned at once, so pickers in later siblings are
	 * never collected. For example, a frame holding a LinearLayout with three pickers returns just
	 * those three.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> numberPickers = new ArrayList<>();
		if (viewGroup != null) {
			for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
				View childAt = viewGroup.getChildAt(i);
				if (childAt instanceof NumberPicker) {
					numberPickers.add((NumberPicker) childAt);
				} else if (childAt instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) childAt);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return numberPickers;
	}

	/*
	 * 调整NumberPicker的宽度和边距
	 */
	private void styleNumberPicker(NumberPicker numberPicker) {
		// Sizes are raw pixels, not dp: a fixed 80 px width and wrap-content height, with 10 px
		// margins on the left and right.
		LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(80, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewLayoutParams.setMargins(10, 0, 10, 0);
		numberPicker.setLayoutParams(viewLayoutParams);
	}

	//调整布局中所有NumberPicker
	private void styleNumberPickers(android.widget.FrameLayout frameLayout) {
		// Every picker that findNumberPickers finds gets the same fixed width and margins.
		List<NumberPicker> numberPickers = findNumberPickers(frameLayout);
		for (NumberPicker numberPicker : numberPickers) {
			styleNumberPicker(numberPicker);
		}
	}

	/**
	 * arrPic1 is sent as "image_urls" and arrPic as "urldz". The position goes under both "ipos"
	 * and "image_index". The viewer is launched with request code 0.
	 */
	protected void imageBrower(int position, ArrayList<String> arrPic1, ArrayList<String> arrPic) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("ipos", position);
		intent.putExtra("iopt", 0);
		intent.putExtra("image_urls", arrPic1);
		intent.putExtra("image_index", position);
		intent.putExtra("urldz", arrPic);
		intent.putExtra("ilx", 0);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_user_mpview);
		AppData = (MyApplication) getApplication();
		context = this;
		setStatusBarFullTransparent();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// setSystemUiVisibility replaces the whole flag set from setStatusBarFullTransparent.
			// On API 23 and above the result is a fullscreen layout with dark status-bar icons,
			// and LAYOUT_STABLE is not kept.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// The "item" extra is required: the title, content and status switch all dereference it,
		// so a missing extra throws a NullPointerException.
		item = (Item_TykQj) getIntent().getSerializableExtra("item");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		backButton = (ImageView) findViewById(R.id.Yd_User_MpView_ImgFh);
		statusImage = (ImageView) findViewById(R.id.Yd_User_MpView_ImgShZt);
		userName = (TextView) findViewById(R.id.Yd_User_MpView_lblUserName);
		applyTime = (TextView) findViewById(R.id.Yd_User_MpView_lblSqSj);
		content = (TextView) findViewById(R.id.Yd_User_MpView_lblNr);
		title = (TextView) findViewById(R.id.Yd_User_MpView_lblTitle);
		title.setText(item.getStrTykMc() + "请假查阅");
		auditor = (TextView) findViewById(R.id.Yd_User_MpView_lblShr);
		auditTime = (TextView) findViewById(R.id.Yd_User_MpView_lblShSj);
		auditReply = (TextView) findViewById(R.id.Yd_User_MpView_lblShHf);
		auditLayout = (RelativeLayout) findViewById(R.id.Yd_User_MpView_RelSh);
		statusImage = (ImageView) findViewById(R.id.Yd_User_MpView_ImgShZt);
		gridView = (GridView) findViewById(R.id.Yd_User_MpView_Gv);
		// Reads the first entry of the app-wide profile list, so that list must be non-empty by
		// the time this screen opens.
		userName.setText(AppData.getP_MyInfo().get(0).getStrUserName());
		applyTime.setText(item.getStrSqSj());
		content.setText("体育课：" + item.getStrTykMc() + "(" + item.getStrSqRq() + "  " + item.getStrSqXq() + ")的请假申请：" + item.getStrSqSm());
		// Status 0 hides the review block. Status 1 shows it together with the status image.
		// Status -1 shows it without the image and marks the reply as refused. Any other value
		// leaves visibility as the layout defines it.
		switch (item.getIzt()) {
			case 0: //未批准
				auditLayout.setVisibility(View.GONE);
				statusImage.setVisibility(View.GONE);
				break;
			case 1: //已批准
				auditLayout.setVisibility(View.VISIBLE);
				statusImage.setVisibility(View.VISIBLE);
				auditor.setText("审核人：" + item.getStrShR());
				auditTime.setText("审核时间：" + item.getStrShSj());
				// equals is called on the reply, so getStrShHf must not return null. An empty
				// reply shows the fallback text.
				if (item.getStrShHf().equals("")) {
					auditReply.setText("审核回复：无");
				} else {
					auditReply.setText("审核回复：" + item.getStrShHf());
				}
				break;
			case -1: //已拒绝
				auditLayout.setVisibility(View.VISIBLE);
				statusImage.setVisibility(View.GONE);
				auditor.setText("审核人：" + item.getStrShR());
				auditTime.setText("审核时间：" + item.getStrShSj());
				if (item.getStrShHf().equals("")) {
					auditReply.setText("审核回复：已拒绝");
				} else {
					auditReply.setText("审核回复：已拒绝，" + item.getStrShHf());
				}
				break;
		}
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Photos load off the main thread. The task receives the request id, this handler, the
		// message code 1 to send back, and AppData.getstrQm().
		picTask = new Data_TykQjSq_Pic(item.getIid(), mHandler, 1, AppData.getstrQm());
		picTask.start();
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
				case 1: //获取请假照片
					// Replaces the list with the task's result. An empty result hides the grid
					// entirely, and imageCount keeps its previous value.
					imageUrls = picTask.getArrClZp();
					if (imageUrls.size() == 0) {
						gridView.setVisibility(View.GONE);
					} else {
						imageCount = imageUrls.size();
						adapter = new Adp_Shop_GvPic(imageUrls, context, mHandler, 0);
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					break;
				case 51: //浏览照片
					// The guard stops the viewer from opening before any photos have arrived.
					// msg.arg1 carries the tapped grid position.
					if (imageUrls.size() > 0) {
						imageBrower(msg.arg1, imageUrls, imageUrls);
					}
					break;
				case 99:
					// 99 means the data query failed: the user is told to re-enter, and the screen
					// closes.
					Toast.makeText(Yd_User_TykQj_View.this, "数据查询失败，请重新进入！", Toast.LENGTH_LONG).show();
					finish();
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void setStatusBarFullTransparent() {
		// On API 21 and above, the status bar is made fully transparent and content is laid out
		// under it. On API 19–20 the translucent-status flag is used instead. Below API 19 nothing
		// changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			//需要设置这个flag contentView才能延伸到状态栏
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			//设置状态栏颜色
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


}
