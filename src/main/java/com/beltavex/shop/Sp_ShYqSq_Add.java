package com.beltavex.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

/**
 * 延期收货申请: 给订单(jyid)的最晚确认收货日期 ZwQrRq 延后所选的天数;成功后返回 299,订单列表重新加载。
 */
public class Sp_ShYqSq_Add extends Activity {
	private ImageView i_back;
	private TextView i_sub, lblSpMc, lblYqTs;
	private EditText etYqYy;
	public MyApplication AppData;
	private SecretUtil secret = new SecretUtil();
	private boolean bPd = false;
	private int jyid, shid;
	private String[] dayTypes = {"3天", "5天", "7天"};
	private int[] days = {3, 5, 7};
	private int selectedDayIndex = 0;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(Sp_ShYqSq_Add.this, "您的延期收货申请已提交，自动确认收货时间已延后" + String.valueOf(days[selectedDayIndex]) + "天！", Toast.LENGTH_LONG).show();
				setResult(299);
				finish();
				break;
			case 99:
				bPd = false;
				Toast.makeText(Sp_ShYqSq_Add.this, "延期收货申请提交失败，请重新提交！", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_shyqsq_add);
		AppData = (MyApplication) this.getApplication();
		setStatusBarFullTransparent();

		i_back = (ImageView) findViewById(R.id.Shop_ShYqSq_Add_ImgFh);
		i_sub = (TextView) findViewById(R.id.Shop_ShYqSq_Add_BtnOk);
		lblSpMc = (TextView) findViewById(R.id.Shop_ShYqSq_Add_lblSpMc);
		lblYqTs = (TextView) findViewById(R.id.Shop_ShYqSq_Add_lblYqTs);
		etYqYy = (EditText) findViewById(R.id.Shop_ShYqSq_Add_txtYqYy);

		jyid = getIntent().getIntExtra("jyid", 0);
		shid = getIntent().getIntExtra("shid", 0);
		if (jyid == 0) finish();
		lblSpMc.setText(getIntent().getStringExtra("spmc"));
		lblYqTs.setText(dayTypes[selectedDayIndex]);

		i_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblYqTs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(Sp_ShYqSq_Add.this).setTitle("延期天数选择")
						.setSingleChoiceItems(dayTypes, selectedDayIndex, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								selectedDayIndex = which;
								lblYqTs.setText(dayTypes[which]);
								dialog.dismiss();
							}
						}).create().show();
			}
		});
		i_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bPd) {
					Toast.makeText(Sp_ShYqSq_Add.this, "数据正在提交中......", Toast.LENGTH_LONG).show();
					return;
				}
				if (etYqYy.getText().toString().trim().equals("")) {
					Toast.makeText(Sp_ShYqSq_Add.this, "延期收货原因不能为空!", Toast.LENGTH_LONG).show();
					return;
				}
				bPd = true;
				new Data_GgEdit("e22e7019f4ef834169cdfb4aa0583d8ea70a59da214c0247ec152ca2f9f855d8",
						secret.encrypt("and id=" + String.valueOf(jyid)),
						secret.encrypt("ZwQrRq=dateadd(day," + String.valueOf(days[selectedDayIndex]) + ",ZwQrRq)"),
						mHandler, Sp_ShYqSq_Add.this, 2, 0, AppData.getstrQm(), 0).start();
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
