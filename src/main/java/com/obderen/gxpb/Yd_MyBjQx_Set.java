package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.beltavex.friend.Data_GetYjGIS;
import com.beltavex.friend.Data_GetYjInfo;
import com.beltavex.yjgl.Yj_Info_Sel;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;
import com.view.dll.MSeekBar;

import java.util.ArrayList;

//班级模式下我的定位权限设置(企业模式用Qy_Qx_Set):电话共享、越界范围、超距与定位上传间隔
public class Yd_MyBjQx_Set extends Activity {
	private ImageView telShareIcon, yjCloseIcon;
	private EditText yjNameEdit;
	private MSeekBar distanceBar, uploadIntervalBar;
	private int yjId = 0, telPermission = 0;
	private ArrayList<LatLng> yjPoints = new ArrayList<LatLng>();
	private Data_GetYjInfo yjInfoLoader;
	private Data_GetYjGIS yjGisLoader;
	private SecretUtil secretUtil = new SecretUtil();
	public MyApplication AppData;

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (yjInfoLoader.getIYjCount() > 0) {
					yjNameEdit.setText(yjInfoLoader.getStrYjName()[0]);
					yjCloseIcon.setVisibility(View.VISIBLE);
				}
				break;
			case 25:
				yjPoints = yjGisLoader.getPts_Yj();
				break;
			case 26:
				Intent it = new Intent();
				it.setAction("com.obderen.pub.info");
				it.putExtra("info", "gpsup");
				sendBroadcast(it);
				setResult(115);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 22) {
			yjId = data.getIntExtra("id", 0);
			yjNameEdit.setText(data.getStringExtra("mc"));
			yjCloseIcon.setVisibility(View.VISIBLE);
			yjGisLoader = new Data_GetYjGIS(this, yjId, mHandler, 25, AppData.getstrQm());
			yjGisLoader.start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_mybjqx_set);
		AppData = (MyApplication) getApplication();
		final Item_MyInfo me = AppData.getP_MyInfo().get(0);

		telShareIcon = (ImageView) findViewById(R.id.Yd_MyBjQx_Set_ImgTel);
		yjCloseIcon = (ImageView) findViewById(R.id.Yd_MyBjQx_Set_ImgYjClose);
		yjNameEdit = (EditText) findViewById(R.id.Yd_MyBjQx_Set_txtYj);
		distanceBar = (MSeekBar) findViewById(R.id.Yd_MyBjQx_Set_SbCj);
		uploadIntervalBar = (MSeekBar) findViewById(R.id.Yd_MyBjQx_Set_SbUpSj);

		yjId = me.getIqybjyjid();
		telPermission = me.getIqyqxtel();
		yjPoints = me.getArrQyYj();
		telShareIcon.setImageResource(telPermission == 0 ? R.drawable.t_gg_close : R.drawable.t_gg_open);
		yjCloseIcon.setVisibility(View.GONE);
		distanceBar.setProgress(me.getIqybjcjjl());
		uploadIntervalBar.setProgress(AppData.getP_I_GpsDwJg());

		((ImageView) findViewById(R.id.Yd_MyBjQx_Set_ImgFh)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		telShareIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				telPermission = 1 - telPermission;
				telShareIcon.setImageResource(telPermission == 0 ? R.drawable.t_gg_close : R.drawable.t_gg_open);
			}
		});
		yjCloseIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				yjCloseIcon.setVisibility(View.GONE);
				yjNameEdit.setText("");
				yjId = 0;
				yjPoints = new ArrayList<LatLng>();
			}
		});
		((ImageView) findViewById(R.id.Yd_MyBjQx_Set_ImgYjSz)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(Yd_MyBjQx_Set.this, Yj_Info_Sel.class);
				startActivityForResult(it, 0);
			}
		});
		((TextView) findViewById(R.id.Yd_MyBjQx_Set_lblOk)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int distanceValue = distanceBar.getProgress();
				if (distanceValue > 10000000) {
					Toast.makeText(Yd_MyBjQx_Set.this, "您的超距设置不能超过10000000米!", Toast.LENGTH_LONG).show();
					return;
				}
				int interval = uploadIntervalBar.getProgress() == 0 ? 1 : uploadIntervalBar.getProgress();
				AppData.setP_I_GpsDwJg(interval);
				SharedPreferences.Editor edit = getSharedPreferences("wdkp", MODE_PRIVATE).edit();
				edit.putString("gpsjg", String.valueOf(interval));
				edit.commit();
				me.setIqybjcjjl(distanceValue);
				me.setIqybjyjid(yjId);
				me.setIqyqxtel(telPermission);
				me.setArrQyYj(yjPoints);
				new Data_GgEdit("822a4f31707cc1ad31d8cae7dd497fc29c0956e1e1b074677d59489599319ea1a8190a16828e306c4b4b25168f0840cd",
						secretUtil.encrypt("and wdid=" + String.valueOf(me.getIUserId())),
						secretUtil.encrypt("qxtel=" + String.valueOf(telPermission)
								+ ",yjid=" + String.valueOf(yjId)
								+ ",cjjl=" + String.valueOf(distanceValue)), mHandler, Yd_MyBjQx_Set.this, 26, 0, AppData.getstrQm(), 0).start();
			}
		});

		yjInfoLoader = new Data_GetYjInfo(this, me.getIUserId(), " and yjid=" + String.valueOf(yjId), mHandler, 1, AppData.getstrQm());
		yjInfoLoader.start();
	}
}
