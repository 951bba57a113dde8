package com.beltavex.tyst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Item_MapJkInfo;

import java.util.ArrayList;

/*
 * 俱乐部成员定位：在地图上标出俱乐部(tdno)中共享位置的成员(AppData的监控成员串)
 */
public class Map_Stdw extends Activity {
	/**
	 * The map view's lifecycle is forwarded by hand. It gets onCreate below, and onResume, onPause
	 * and onDestroy in the overrides at the end.
	 */
	private MapView mapView;
	private AMap aMap;
	private TextView infoView;
	private Data_StDwInfo loader;
	public MyApplication AppData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_mapview);
		AppData = (MyApplication) getApplication();
		mapView = (MapView) findViewById(R.id.St_MapView_Map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		infoView = (TextView) findViewById(R.id.St_MapView_lblInfo);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.St_MapView_lblTitle)).setText(intent.getStringExtra("tdname"));
		((ImageView) findViewById(R.id.St_MapView_ImgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// This needs getP_MyInfo to hold at least one entry. The first entry is taken as the
		// current user.
		Item_MyInfo me = AppData.getP_MyInfo().get(0);
		loader = new Data_StDwInfo("0", "0", "0", AppData.getstr_Jk_R_TdCy(), "0", (int) me.getIUserId(), 0,
				this, mHandler, 1, me.getUserDx(), me.getUserDy(), me.getIhycj(), me.getItdcj(),
				me.getArrHyYj(), me.getArrTdYj(), 0, AppData.getstrQm());
		loader.start();
	}

	/**
	 * The handler is built while the activity is constructed, so its messages run on the main
	 * thread, where the map and label may be touched.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ArrayList<Item_MapJkInfo> members = loader.GetClData();
				for (int i = 0; i < members.size(); i++) {
					aMap.addMarker(new MarkerOptions().position(members.get(i).getLg()).title(members.get(i).getStrCh()));
					// Only the first member moves the camera, at zoom 16. With no members the
					// camera stays put and the label reads 0.
					if (i == 0)
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(members.get(i).getLg(), 16));
				}
				infoView.setText("共有" + String.valueOf(members.size()) + "位成员在地图上");
				break;
			case 99:
			case 100:
				Toast.makeText(Map_Stdw.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
