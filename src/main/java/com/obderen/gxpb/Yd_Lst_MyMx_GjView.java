package com.obderen.gxpb;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.PolylineOptions;
import com.belvotia.pub.MyApplication;

/**
 * 跑步轨迹：显示一次跑步的时间、里程，并在地图上画出起止时间内的定位轨迹。
 * 调用方传入 Iid、qssj、jssj、gls、uid（0为本人）、name、sm。
 */
public class Yd_Lst_MyMx_GjView extends Activity {
	public MyApplication AppData;
	private MapView mapView;
	private AMap aMap;
	private Data_User_His hisData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_lst_mymx_gjview);
		AppData = (MyApplication) getApplication();

		mapView = (MapView) findViewById(R.id.Yd_Lst_MyMx_GjView_Mp);
		// The MapView must get onCreate with the saved state before getMap is called. It also
		// needs onResume, onPause and onDestroy forwarded, as done below.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		String qssj = getIntent().getStringExtra("qssj");
		String jssj = getIntent().getStringExtra("jssj");
		((TextView) findViewById(R.id.Yd_Lst_MyMx_GjView_lblName)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.Yd_Lst_MyMx_GjView_lblSj)).setText(qssj + " - " + jssj);
		((TextView) findViewById(R.id.Yd_Lst_MyMx_GjView_lblGls)).setText(getIntent().getStringExtra("gls") + "公里");
		((TextView) findViewById(R.id.Yd_Lst_MyMx_GjView_lblSm)).setText(getIntent().getStringExtra("sm"));
		findViewById(R.id.Yd_Lst_MyMx_GjView_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The value is read as an int, so callers must put "uid" as an int. A value of 0, or a
		// missing extra, means the current user, taken from the first user-info entry.
		long uid = getIntent().getIntExtra("uid", 0);
		if (uid == 0) {
			uid = AppData.getP_MyInfo().get(0).getIUserId();
		}
		// The track query covers qssj to jssj, and its result arrives as message 1.
		hisData = new Data_User_His(handler, 1, qssj, jssj, uid, 1, 5, AppData.getstrQm());
		hisData.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// If no points come back, no line is drawn and the map stays empty.
			if (msg.what == 1 && hisData.GetClDataHis().size() > 0) {
				PolylineOptions options = new PolylineOptions();
				options.addAll(hisData.GetClDataHis());
				options.width(10);
				aMap.addPolyline(options);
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
