/*
 * Shows a switch for the iswechatnote setting of the first entry in AppData.getP_MyInfo(). The
 * icon mirrors getIisgzhts(), but it shows off whenever getstrGzHId() is empty. Clicking with no
 * id opens a full-screen popup instead of toggling. Otherwise the click flips the in-memory flag,
 * swaps the icon and starts Data_GgEdit with an encrypted userid condition and the new value. The
 * popup is built at the end of onCreate, before any click can arrive, and mHandler acts on no
 * message.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

public class Sys_GzhPuShInfo_Set extends Activity {
	public MyApplication AppData;
	private ImageView backButton, toggleButton;
	private TextView gzhNameView;
	private View popupView;
	private PopupWindow popupWindow;
	private TextView popupTitleView, popupOkButton;
	private ImageView popupImageView;
	private SecretUtil secretUtil = new SecretUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_gzhpushinfo_set);
		AppData = (MyApplication) getApplication();

		// 设置沉浸式状态栏
		setStatusBarFullTransparent();
		// 6.0以上设置状态栏字体为深色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		backButton = (ImageView) findViewById(R.id.Map_GzhPuShInfo_Set_ImgFh);
		toggleButton = (ImageView) findViewById(R.id.Map_GzhPuShInfo_Set_ImgYxTs);
		gzhNameView = (TextView) findViewById(R.id.Map_GzhPuShInfo_Set_lblGzhMc);

		// Requires getP_MyInfo() to hold at least one entry; an empty getstrGzHId forces the off
		// icon whatever getIisgzhts returns.
		if (!AppData.getP_MyInfo().get(0).getstrGzHId().equals("")) {
			if (AppData.getP_MyInfo().get(0).getIisgzhts() == 1) {
				toggleButton.setImageResource(R.drawable.t_gg_sel1);
			} else {
				toggleButton.setImageResource(R.drawable.t_gg_sel0);
			}
		} else {
			toggleButton.setImageResource(R.drawable.t_gg_sel0);
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (AppData.getP_MyInfo().get(0).getstrGzHId().equals("")) {
					// popupWindow is assigned later in onCreate, but clicks are only delivered
					// after onCreate returns, so it is set by then.
					popupWindow.showAtLocation(arg0,
							Gravity.TOP | Gravity.CENTER_VERTICAL, 0, 0);
				} else {
					if (AppData.getP_MyInfo().get(0).getIisgzhts() == 1) {
						toggleButton.setImageResource(R.drawable.t_gg_sel0);
						// The local flag and icon change first, and the server request is started
						// afterwards; mHandler does not act on its outcome, so the screen keeps
						// the new state either way.
						AppData.getP_MyInfo().get(0).setIisgzhts(0);
						// 更新服务器
						new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
								secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
								secretUtil.encrypt("iswechatnote=0"),mHandler, Sys_GzhPuShInfo_Set.this, 0, 0, AppData.getstrQm(), 0).start();
					} else {
						toggleButton.setImageResource(R.drawable.t_gg_sel1);
						// Mirror of the branch above: 0 becomes 1 locally, and iswechatnote=1 is
						// sent for the same userid.
						AppData.getP_MyInfo().get(0).setIisgzhts(1);
						// 更新服务器
						new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
								secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
								secretUtil.encrypt("iswechatnote=1"), mHandler, Sys_GzhPuShInfo_Set.this, 0, 0, AppData.getstrQm(), 0).start();
					}
				}
			}
		});

		// 提示弹窗
		popupView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
		// MATCH_PARENT in both directions makes the prompt cover the whole page when shown.
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 不获取焦点
		popupWindow.setFocusable(false);
		// 设置弹窗背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupTitleView = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
		popupOkButton = (TextView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
		popupImageView = (ImageView) popupView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);

		// The prompt asks the user to bind the account in WeChat and then sign in again;
		// getstrGzHId is only read from AppData, so this screen never updates it itself.
		popupTitleView.setText("请先在微信中关注【示例科技】公众号，并在公众号内绑定示例跑步App账号，绑定后请重新登录示例跑步App。");
		popupImageView.setImageResource(R.drawable.t_ggmsg_alg);
		// 点击确定关闭弹窗
		popupOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both branches are empty, so messages posted by the update tasks only go on to the
			// base Handler.
			switch (msg.what) {
			case 1:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected void setStatusBarFullTransparent() {
		// Same status-bar handling as the message screen: transparent on API 21+, translucent on
		// 19–20, unchanged below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
