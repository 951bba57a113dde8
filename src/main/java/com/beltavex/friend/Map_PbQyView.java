package com.beltavex.friend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MarkerOptions;
import com.belvotia.gxpb.Item_PbFw;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.Data_getPbFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 跑步区域：在地图上标出学校设置的跑步区域。
 */
public class Map_PbQyView extends Activity {
	public MyApplication AppData;
	private MapView mapView;
	private AMap aMap;
	private Data_getPbFw areaData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_pbqyview);
		AppData = (MyApplication) getApplication();
		mapView = (MapView) findViewById(R.id.Map_PbQyView_Mp);
		// The MapView needs its lifecycle forwarded: onCreate with the saved state before getMap,
		// then onResume, onPause and onDestroy below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		((TextView) findViewById(R.id.Map_PbQyView_lblTitle)).setText(title());
		findViewById(R.id.Map_PbQyView_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading starts only after aMap is set, because the handler draws on it when message 1
		// arrives.
		load();
	}

	protected String title() {
		return "跑步区域";
	}

	/**
	 * Subclasses override load and areas together. areas must read from the request that load
	 * started.
	 */
	protected void load() {
		areaData = new Data_getPbFw(AppData.getP_MyInfo().get(0).getIGxId(), 0, handler, 1, AppData.getstrQm());
		areaData.start();
	}

	protected ArrayList<Item_PbFw> areas() {
		return areaData.getArrGg();
	}

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each area gets one marker at its point, titled with its name. Existing markers are
			// never cleared.
			if (msg.what == 1) {
				for (Item_PbFw area : areas()) {
					MarkerOptions options = new MarkerOptions();
					options.position(area.getLg());
					options.title(area.getstrName());
					aMap.addMarker(options);
				}
			}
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
