/*
 * Builds the personal-info menu screen. Four parallel arrays feed an Adp_MyMenu list, and the
 * adapter is handed mHandler, whose what 3 messages pick a row by arg1. Rows 0, 2 and 3 start
 * other activities for a result. Row 1 encodes a QR bitmap from the first user-info entry and
 * shows it in a full-screen popup that onCreate prepares once. onActivityResult reacts to result
 * code 105 by sending the returned text as an encrypted update tied to the current user id.
 * AppData is set in onCreate and must hold at least one user-info entry before a row 1 message or
 * a 105 result arrives.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.user.Adp_MyMenu;
import com.beltavex.user.My_BaseInfo;
import com.beltavex.user.My_BaseInfo_JlEdit;
import com.beltavex.user.My_Vip;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.SecretUtil;

import java.util.Hashtable;

public class Opt_Menu_Lst_MyInfo extends Activity {

	private String strPtzdBj;
	private ListView lvITEM_ML;
	public MyApplication AppData;
	private SecretUtil secretUtil = new SecretUtil();

	private Adp_MyMenu MyAdp;

	/**
	 * Labels for the four rows: basic info edit, QR code, résumé edit and membership. The position
	 * of each label here, in P_Menu_iMy and in P_Menu_iMysl is the arg1 value mHandler switches
	 * on, so a reorder must move the handler cases too.
	 */
	public static final String[] P_Menu_strMy = { "我的基本信息编辑",
			"我的二维码", "我的简历编辑", "我的星跑会员" };

	public static final int[] P_Menu_iMy = { R.drawable.t_mymenu_wtjy,
			R.drawable.t_mymenu_ewm, R.drawable.t_mymenu_infoedit,
			R.drawable.t_mymenu_vip };

	public static final int[] P_Menu_iMysl = { 0, 0, 0, 0 };

	private ImageView iv1;
	private TextView txtTop;

	private AlertDialog dialog;

	private PopupWindow popupWindow;
	private View myview;
	private RelativeLayout fwwzcj;
	private Bitmap bitmapWb;
	private static ImageView imageView;
	private TextView mtvPhotoSm;

	/**
	 * Returns null for null or empty content, and also when ZXing throws WriterException, so
	 * callers must check the result. The UTF-8 hint lets non-ASCII text encode. The matrix is
	 * requested at exactly width by height and copied into a row-major ARGB array, with dark
	 * modules as opaque black and light ones as opaque white. For width 250, point x 3, y 2 lands
	 * at index 2*250+3 = 503.
	 */
	public static Bitmap createQRCodeBitmap(String content, int width,
			int height) {
		try {
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			// 按指定大小直接编码成二维矩阵
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content,
					BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];

			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);

			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Clears the remembered login in the "wdkp" preferences: loginname and loginpwd become empty
	 * strings and reb becomes "F". commit returns only after the write is done.
	 */
	public void F_Save_jzMm() {
		SharedPreferences sp = getSharedPreferences("wdkp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString("loginname", "");
		editor.putString("loginpwd", "");
		editor.putString("reb", "F");
		editor.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode, so any child started from here that
		// finishes with 105 triggers the update. Every launch here uses request code 0.
		switch (resultCode) {
		case 105:
			String spwz = data.getStringExtra("nr");
			if (spwz != null) {
				// 转义单引号，避免拼接条件时被注入
				spwz = spwz.replace("'", "''");
			}

			// Both the filter "and UserId=<id>" and the assignment "ydxy='<text>'" are encrypted
			// before they are passed. The id comes from the first user-info entry. A returned
			// "it's" goes out as ydxy='it''s'. start() begins the work, and this method does not
			// wait for it to finish.
			Data_GgEdit_D t_d = new Data_GgEdit_D(
					"43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
					secretUtil.encrypt("and UserId="
							+ String.valueOf(AppData.getP_MyInfo().get(0)
									.getIUserId())), secretUtil
							.encrypt("ydxy='" + spwz + "'"), AppData.getstrQm(),
					0);

			t_d.start();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_more);
		AppData = (MyApplication) getApplication();

		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces flags rather than adding to them. On 6.0 and later this
		// call therefore drops the LAYOUT_STABLE flag that setStatusBarFullTransparent set just
		// before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			// 6.0 及以上：状态栏使用深色图标，内容延伸到状态栏下
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);

		}

		iv1 = (ImageView) findViewById(R.id.Main_Menu_More_ImgFh);
		txtTop = (TextView) findViewById(R.id.Main_Menu_More_txtTitle);
		txtTop.setText("我的个人信息管理");

		lvITEM_ML = (ListView) findViewById(R.id.Main_Menu_More_Lv);

		MyAdp = new Adp_MyMenu(Opt_Menu_Lst_MyInfo.this, P_Menu_strMy,
				P_Menu_iMy, P_Menu_iMysl, mHandler);

		lvITEM_ML.setAdapter(MyAdp);
		MyAdp.notifyDataSetChanged();

		iv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Opt_Menu_Lst_MyInfo.this.finish();
			}

		});

		LayoutInflater mLayoutInflater = LayoutInflater
				.from(Opt_Menu_Lst_MyInfo.this);
		// The popup is inflated once and reused; choosing row 1 later changes only its image and
		// caption. It fills the whole screen, and tapping its Gg_RelEwm layout dismisses it.
		myview = mLayoutInflater.inflate(R.layout.gg_photo_ewm, null);
		imageView = (ImageView) myview.findViewById(R.id.Gg_img_photo);
		mtvPhotoSm = (TextView) myview.findViewById(R.id.Gg_lbl_photoSm);

		fwwzcj = (RelativeLayout) myview.findViewById(R.id.Gg_RelEwm);
		popupWindow = new PopupWindow(myview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		fwwzcj.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Built as a field initializer, so it is bound to the main thread's looper. A what 100 message
	 * shows a network-failure toast. Any other what value reaches only super.handleMessage.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			Intent t_it = new Intent();

			switch (msg.what) {
			case 3:

				switch (msg.arg1) {
				case 0:
					t_it.setClass(Opt_Menu_Lst_MyInfo.this,
							My_BaseInfo.class);
					startActivityForResult(t_it, 0);
					break;
				case 1:

					// The payload is "1_" followed by getstrUserDlZh, so the value abc becomes
					// "1_abc", encoded at 250 by 250 pixels. A null bitmap shows a failure toast
					// instead of the popup.
					String strTxt = "1_" + AppData.getP_MyInfo().get(0).getstrUserDlZh();

					bitmapWb = createQRCodeBitmap(strTxt, 250, 250);
					if (bitmapWb != null) {
						imageView.setImageBitmap(bitmapWb);
						mtvPhotoSm.setText("我的二维码");
						popupWindow.showAtLocation(myview, Gravity.LEFT | Gravity.TOP, 0, 0);
					} else {
						Toast.makeText(Opt_Menu_Lst_MyInfo.this, "二维码生成失败",
								Toast.LENGTH_LONG).show();
					}

					break;
				case 2:
					t_it.setClass(Opt_Menu_Lst_MyInfo.this,
							My_BaseInfo_JlEdit.class);
					startActivityForResult(t_it, 0);
					break;

				case 3:
					t_it.setClass(Opt_Menu_Lst_MyInfo.this, My_Vip.class);
					startActivityForResult(t_it, 0);
					break;
				}
				break;
			case 100:
				Toast.makeText(Opt_Menu_Lst_MyInfo.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * From API 21 the window draws a transparent status bar itself. On 19 and 20 only the
	 * translucent flag is available, and below 19 nothing changes.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
