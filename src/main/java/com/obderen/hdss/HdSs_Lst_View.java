/*
 * Shows the details of one Item_HdSs handed in through the "info" intent extra and offers three
 * actions. onCreate makes the status bar transparent, reads the item, fills each label from its
 * getters, and wires the sign-up label, the phone icon and the back icon. The sign-up label opens
 * HdSs_XmLst with the same item, the phone icon calls the contact number once CALL_PHONE is
 * granted, and the back icon closes the screen.
 */
package com.obderen.hdss;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.belvotia.pub.MyApplication;

public class HdSs_Lst_View extends Activity {
	public MyApplication AppData;
	private Context Con;
	private ImageView ImgTel, ImgFh;
	private AlertDialog Ad;
	private TextView lblHdMc, lblHdJj, lblHdBz, lblLxDh, lblHdGm,
			lblWyBm, lblLxR, lblBsSj, lblBmSj,lblHdXmSl;
	private ImageView imgFh;
	private Item_HdSs xFw;

	/**
	 * No message code has a case, so every message falls through to default and is passed on
	 * unchanged.
	 */
	public Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			Intent Int = new Intent();
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shhd_lst_itemview);

		AppData = (MyApplication) this.getApplication();

		Con = this;

		setStatusBarFullTransparent();
		// On API 23 and up this replaces the flags set just above: status bar icons turn dark for
		// a light background, LAYOUT_FULLSCREEN stays and LAYOUT_STABLE is dropped.
		if (Build.VERSION.SDK_INT >= 23) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			int mask = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option | mask);
		}

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 获取传递过来的参数
		xFw = (Item_HdSs) getIntent().getSerializableExtra("info");

		lblHdMc = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblName);
		lblHdMc.setText(xFw.getstrSsMc());

		//项目报名
		lblWyBm=(TextView) findViewById(R.id.ShHd_Lst_ItemView_lblXzBm);

		lblHdGm = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblHdGm);
		lblHdGm.setText("活动规模：" + xFw.getstrHdGm());

		lblHdXmSl=(TextView) findViewById(R.id.ShHd_Lst_ItemView_lblXmSl);
		// Example: 3 items and 12 sign-ups show as "参赛项目：3个    已报名：12人".
		lblHdXmSl.setText("参赛项目："+String.valueOf(xFw.getIxmsl())+"个    已报名："+String.valueOf(xFw.getIybmrs())+"人");

		lblBsSj = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblCsSj);
		lblBsSj.setText("参赛时间：" + xFw.getstrQsRq() + " 至 " + xFw.getstrJsRq());

		lblBmSj = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblBmRq);
		lblBmSj.setText("报名时间：" + xFw.getstrBmQsRq() + " 至 " + xFw.getstrBmJsRq());

		lblLxR = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblLxR);
		lblLxR.setText("  咨询人：" + xFw.getstrLxR());

		lblLxDh = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblLxDh);
		lblLxDh.setText("联系电话：" + xFw.getstrLxDh());

		lblHdJj = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblHdJj);
		// Only an exact empty string gets the placeholder text; the note field below simply stays
		// blank in the same case.
		if (xFw.getstrHdJj().equals(""))
			lblHdJj.setText("无活动介绍");
		else
			lblHdJj.setText(xFw.getstrHdJj());

		lblHdBz = (TextView) findViewById(R.id.ShHd_Lst_ItemView_lblBzSm);
		if (xFw.getstrHdBz().equals(""))
			lblHdBz.setText("");
		else
			lblHdBz.setText(xFw.getstrHdBz());

		ImgTel = (ImageView) findViewById(R.id.ShHd_Lst_ItemView_ImgDh);
		imgFh = (ImageView) findViewById(R.id.ShHd_Lst_ItemView_ImgFh);

		// Status 1 labels the button for signing up, any other value for browsing; either way the
		// click opens the same list.
		if(xFw.getIhdzt()==1)
			lblWyBm.setText("现在报名");
		else
			lblWyBm.setText("项目查阅");

		lblWyBm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.putExtra("info",xFw);
				it.setClass(Con, HdSs_XmLst.class);
				startActivityForResult(it, 1);
			}
		});

		// 打电话
		ImgTel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// When the permission had to be requested, this tap is dropped and the user must
				// tap again after granting it.
				if (!F_QxSq())
					return;

				try {
					Intent Int1 = new Intent(android.content.Intent.ACTION_CALL);
					Int1.setData(Uri.parse("tel:" + xFw.getstrLxDh()));
					// ACTION_CALL dials at once without showing the dialer; if it throws, the
					// toast asks the user to enable the phone permission.
					startActivityForResult(Int1, 1);
				} catch (Exception e) {
					Toast toast1 = Toast.makeText(HdSs_Lst_View.this,
							"请先开启示例App的电话权限!", Toast.LENGTH_LONG);
					toast1.show();
				}
			}
		});

		// 返回
		imgFh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HdSs_Lst_View.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * API 21 and up lays the content out under a fully transparent status bar; API 19 and 20 only
	 * get a translucent bar, and older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= 21) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= 19) {// 19表示4.4
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Returns true when CALL_PHONE is already granted or the device is below API 23, where it is
	 * granted at install; otherwise it starts the request with code 101 and returns false.
	 */
	private boolean F_QxSq() {
		// 申请权限
		boolean isPower = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] strs = { Manifest.permission.CALL_PHONE };
			int iPermission = checkSelfPermission(strs[0]);
			if (iPermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(strs, 101);
				isPower = false;
			}
		}
		return isPower;
	}

}
