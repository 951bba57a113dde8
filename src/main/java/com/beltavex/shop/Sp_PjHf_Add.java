package com.beltavex.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

/**
 * 追加评论: 给评论(pjid)添加一条自己的追评(hflx=0,Adp_JyPjHf 显示为"追加评论");成功后返回 10,
 * 评论页重新加载回复列表。
 */
public class Sp_PjHf_Add extends Activity {
	private ImageView imgBack;
	private TextView btnOk;
	private EditText txtHfNr;
	public MyApplication AppData;
	private SecretUtil util = new SecretUtil();
	private boolean isTj = false;
	private int pjid, spid;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(Sp_PjHf_Add.this, "追加评论已提交！", Toast.LENGTH_LONG).show();
				setResult(10);
				finish();
				break;
			case 99:
				isTj = false;
				Toast.makeText(Sp_PjHf_Add.this, "追加评论提交失败，请重新提交！", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_pjhf_add);
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();
		imgBack = (ImageView) findViewById(R.id.Shop_PjHf_Add_ImgFh);
		btnOk = (TextView) findViewById(R.id.Shop_PjHf_Add_BtnOk);
		txtHfNr = (EditText) findViewById(R.id.Shop_PjHf_Add_txtHfNr);
		pjid = getIntent().getIntExtra("pjid", 0);
		spid = getIntent().getIntExtra("spid", 0);
		if (pjid == 0) finish();

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTj) {
					Toast.makeText(Sp_PjHf_Add.this, "数据正在提交中......", Toast.LENGTH_LONG).show();
					return;
				}
				if (txtHfNr.getText().toString().trim().equals("")) {
					Toast.makeText(Sp_PjHf_Add.this, "追加评论内容不能为空!", Toast.LENGTH_LONG).show();
					return;
				}
				isTj = true;
				// 单引号转义，防止内容破坏语句
				String strContent = util.encrypt(String.valueOf(pjid) + ",'" + txtHfNr.getText().toString().replace("'", "''") + "',0,"
						+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",0,getdate()");
				new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(),
						util.encrypt("pjid,hfnr,hflx,userid,zt,hfsj"), strContent,
						"528a6825c3535ab9fed51eab6920556fb438d0d32a50d43f31a0de3f6ff1e904dd6f768510caafd06422c81148af9625",
						mHandler, 2, 99, 0, AppData.getstrQm()).start();
			}
		});
	}

	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}
}
