package com.beltavex.bbq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

// 我的预约: 列出预约记录(Data_GgMyYy), 由 Adp_GgMyYy 显示
public class Gg_MyYyLst extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private ListView listView;
	private Data_GgMyYy dataTask;
	private Adp_GgMyYy adapter;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The adapter is rebuilt on every result. An empty list is still set, which clears
				// any older rows before the toast.
				adapter = new Adp_GgMyYy(dataTask.getArrInfo(), 0, Gg_MyYyLst.this, mHandler);
				listView.setAdapter(adapter);
				if (dataTask.getArrInfo().size() == 0) {
					Toast.makeText(Gg_MyYyLst.this, "您还没有预约记录!", Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 100) {
				Toast.makeText(Gg_MyYyLst.this, "由于网络问题,数据加载失败!", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ggxx_myyylst);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.GgXx_MyYyLst_ImgFh);
		listView = (ListView) findViewById(R.id.GgXx_MyYyLst_Lv);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dataTask = new Data_GgMyYy(0, 0, "", 1, mHandler, 1, AppData.getstrQm(), 0);
		dataTask.start();
	}
}
