/*
 * Shows a three-row personal-info menu: edit basic info, show my QR code, and edit my résumé.
 * onCreate sets up the transparent status bar and the list via Adp_MyMenu with mHandler, and it
 * also builds, once, a full-screen popup that holds the QR image. When row 1 is chosen, the
 * handler encodes "1_" plus the user's login account with createQRCodeBitmap and shows the result
 * in that popup; the other two rows start edit activities. onActivityResult takes the text
 * returned under result code 105, escapes it and writes it to the user's ydxy field through
 * Data_GgEdit_D.
 */
package com.obderen.sys;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit_D;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Adp_MyMenu;
import com.obderen.user.My_BaseInfo;
import com.beltavex.user.My_BaseInfo_JlEdit;

import java.util.Hashtable;

public class Opt_Menu_Lst_MyInfo extends Activity {

	private ImageView btnFh;
	private ListView Lst;
	private Adp_MyMenu Adp_Menu;
	public MyApplication AppData;
	private AlertDialog Ad;
	private TextView txtTitle;
	private String StrLx;
	/**
	 * These arrays are parallel by index and must all stay three long. Their order must match the
	 * arg1 cases 0–2 in mHandler.
	 */
	public static final String[] P_Menu_strMy = { "我的基本信息编辑", "我的二维码",
			"我的简历编辑"};
	public static final int[] P_Menu_iMy = { R.drawable.t_mymenu_wtjy,
			R.drawable.t_mymenu_ewm,R.drawable.t_mymenu_infoedit};
	public static final int[] P_Menu_iMysl = { 0, 0, 0};
	private Bitmap bit;
	private PopupWindow PopMyEwm;
	private View view_myewm;
	private static ImageView imgEwm;
	private RelativeLayout Rel_erm;
	private TextView lblEwmSm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_more);
		AppData = (MyApplication) this.getApplication();
		setStatusBarFullTransparent();
		// This replaces the visibility flags set just before, dropping LAYOUT_STABLE and adding
		// dark status-bar icons, so it must come after setStatusBarFullTransparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		btnFh = (ImageView) this.findViewById(R.id.Main_Menu_More_ImgFh);
		txtTitle = (TextView) this.findViewById(R.id.Main_Menu_More_txtTitle);
		txtTitle.setText("我的个人信息管理");
		Lst = (ListView) this.findViewById(R.id.Main_Menu_More_Lv);
		Adp_Menu = new Adp_MyMenu(this, P_Menu_strMy, P_Menu_iMy, P_Menu_iMysl,
				mHandler);
		Lst.setAdapter(Adp_Menu);
		Adp_Menu.notifyDataSetChanged();

		btnFh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The popup view is inflated once, with a null root, and reused on every tap of the QR
		// row. With FILL_PARENT in both directions it covers the screen. setFocusable lets it take
		// key input, and tapping Rel_erm closes it.
		view_myewm = LayoutInflater.from(this).inflate(R.layout.gg_photo_ewm,null);
		imgEwm = (ImageView) view_myewm.findViewById(R.id.Gg_img_photo);
		lblEwmSm = (TextView) view_myewm.findViewById(R.id.Gg_lbl_photoSm);
		Rel_erm=(RelativeLayout) view_myewm.findViewById(R.id.Gg_RelEwm);
		PopMyEwm = new PopupWindow(view_myewm, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		PopMyEwm.setFocusable(true);
		PopMyEwm.setBackgroundDrawable(new BitmapDrawable());
		Rel_erm.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PopMyEwm.dismiss();
			}
		});
	}
	/**
	 * Returns null for null or empty content and when ZXing throws WriterException; otherwise it
	 * returns a width×height bitmap of the QR code. The UTF-8 character-set hint lets non-ASCII
	 * content be encoded.
	 */
	public static Bitmap createQRCodeBitmap(String content, int width, int height) {
		try {
			if (content == null || "".equals(content) || content.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// Pixels are stored row by row, so (x, y) sits at y*width+x. For 250×250 that is
			// 62,500 ints, and (3, 2) lands at 2*250+3 = 503. Set modules become opaque black and
			// the rest opaque white.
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
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			// setPixels copies the whole array using width as the row stride, which matches the
			// indexing above.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent myIntent = new Intent();
			switch (msg.what) {
			case 3:
				// arg1 is the row: 0 opens My_BaseInfo, 1 shows the QR popup, and 2 opens
				// My_BaseInfo_JlEdit. Other values do nothing.
				switch (msg.arg1) {
				case 0:
					myIntent.setClass(Opt_Menu_Lst_MyInfo.this, My_BaseInfo.class);
					startActivityForResult(myIntent, 0);
					break;
				case 1:
					// The content is "1_" followed by the login account of the first P_MyInfo
					// entry, so account "abc" gives "1_abc", drawn at 250×250 px. A null result
					// shows the "二维码生成失败" (QR code generation failed) toast instead of the popup.
					bit =createQRCodeBitmap("1_"+AppData.getP_MyInfo().get(0).getstrUserDlZh(), 250, 250);
					if (bit == null) {
						Toast.makeText(Opt_Menu_Lst_MyInfo.this,"二维码生成失败",Toast.LENGTH_LONG).show();
					}
					else {
						imgEwm.setImageBitmap(bit);
						lblEwmSm.setText("我的二维码");
						// Shown at the top-left corner with offset 0,0, the full-size popup covers
						// the window. The same bitmap field is overwritten on each tap.
						PopMyEwm.showAtLocation(view_myewm, Gravity.LEFT| Gravity.TOP, 0, 0);
					}
					break;
				case 2:
					myIntent.setClass(Opt_Menu_Lst_MyInfo.this, My_BaseInfo_JlEdit.class);
					startActivityForResult(myIntent, 0);
					break;
				}
				break;
			case 100:
				Toast.makeText(Opt_Menu_Lst_MyInfo.this,
						"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Only resultCode 105 is acted on, whatever the requestCode, and every row here starts with
	 * request 0. The "nr" extra is what gets written.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 105) {
			String strMs = "";
			strMs = data.getStringExtra("nr");
			// escape quotes so the text stays inside the SQL string literal
			if (strMs != null) {
				strMs = strMs.replace("'", "''");
			}
			// With user id 42 and nr "it's", the condition is "JYAC_HYT.dbo.UserId=42" and the
			// assignment is "ydxy='it''s'". If nr is null, concatenation yields "ydxy='null'".
			Data_GgEdit_D gg = new Data_GgEdit_D("user_info", "JYAC_HYT.dbo.UserId="+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()),"ydxy='"+strMs+"'");
			// start() begins the update, and nothing here waits for or checks its outcome.
			gg.start();
		}
	}

	/**
	 * On API 21 and later the status bar becomes fully transparent, with layout beneath it. On API
	 * 19 and 20 it is only made translucent. Below 19 nothing changes.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {
			Window window2 = getWindow();
			window2.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Overwrites "loginname" and "loginpwd" with empty strings and sets "reb" to "F" in the
	 * private "wdkp" preferences. commit writes synchronously before returning.
	 */
	public void F_Save_jzMm() {
		SharedPreferences uidata = getSharedPreferences("wdkp", MODE_PRIVATE);
		SharedPreferences.Editor SEdit = uidata.edit();

		SEdit.putString("loginname", "");
		SEdit.putString("loginpwd", "");
		SEdit.putString("reb", "F");
		SEdit.commit();
	}
}
