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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_St_QdQyFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/*
 * 打卡区域地图：lx=1 显示传入的一个区域(lat,lng,bj,mc)；lx=0 显示打卡时间段(id)下设置的全部打卡区域
 */
public class St_MapView extends Activity {
	private MapView mapView;
	private AMap aMap;
	private TextView titleView, infoView;
	private Data_StDkQyFwLst loader;
	public MyApplication AppData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_mapview);
		AppData = (MyApplication) getApplication();
		mapView = (MapView) findViewById(R.id.St_MapView_Map);
		// The map view needs its own lifecycle calls, here and in onResume, onPause and onDestroy
		// below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		titleView = (TextView) findViewById(R.id.St_MapView_lblTitle);
		infoView = (TextView) findViewById(R.id.St_MapView_lblInfo);
		((ImageView) findViewById(R.id.St_MapView_ImgFh)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// lx is 0 when missing, so a caller that leaves it out gets the mode that loads areas from
		// the server by id.
		if (intent.getIntExtra("lx", 0) == 1) {
			titleView.setText(intent.getStringExtra("mc"));
			ArrayList<Item_St_QdQyFw> one = new ArrayList<Item_St_QdQyFw>();
			// Missing extras fall back to coordinates 0,0 and radius 0. The last argument is
			// always 0 here.
			one.add(new Item_St_QdQyFw(intent.getIntExtra("id", 0), intent.getDoubleExtra("lat", 0),
					intent.getDoubleExtra("lng", 0), intent.getIntExtra("bj", 0), intent.getStringExtra("mc"), 0));
			showAreas(one);
		} else {
			titleView.setText("打卡区域");
			loader = new Data_StDkQyFwLst(intent.getIntExtra("id", 0), mHandler, 1, AppData.getstrQm());
			loader.start();
		}
	}

	// 每个区域一个标记，标题为区域名，说明为范围半径；镜头移到第一个区域
	private void showAreas(ArrayList<Item_St_QdQyFw> areas) {
		// Each area adds one line ending in a newline, so two areas give two lines. trim drops the
		// trailing newline.
		String info = "";
		for (int i = 0; i < areas.size(); i++) {
			LatLng center = new LatLng(areas.get(i).getDlat(), areas.get(i).getDlng());
			aMap.addMarker(new MarkerOptions().position(center).title(areas.get(i).getstrFwMc())
					.snippet("范围半径：" + String.valueOf(areas.get(i).getIbj()) + "米"));
			info = info + areas.get(i).getstrFwMc() + "：范围半径" + String.valueOf(areas.get(i).getIbj()) + "米\n";
			if (i == 0)
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 16));
		}
		// With no areas the camera is not moved and the label shows the no-area text instead of
		// staying blank.
		if (areas.size() == 0)
			info = "此时间段还未设置打卡区域范围!";
		infoView.setText(info.trim());
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// loader only exists in the lx 0 mode, and only that loader sends what 1 to this
				// handler.
				showAreas(loader.ArrTdGg());
				break;
			case 99:
			case 100:
				Toast.makeText(St_MapView.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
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
