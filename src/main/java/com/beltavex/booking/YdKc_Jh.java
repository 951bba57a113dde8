package com.beltavex.booking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

/**
 * 体育课课堂：调用方传入体育课tykid与名称tyk，列出该课的课程计划。
 */
public class YdKc_Jh extends Activity {
	public MyApplication AppData;
	private ListView listView;
	private Data_YdKcJh planData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydkc_jh);
		AppData = (MyApplication) getApplication();
		listView = (ListView) findViewById(R.id.YdKc_Jh_Lv);
		((TextView) findViewById(R.id.YdKc_Jh_lblTitle)).setText(getIntent().getStringExtra("tyk"));
		findViewById(R.id.YdKc_Jh_ImgFh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing tykid falls back to 0. The handler passed here is a field, already built
		// before onCreate runs.
		planData = new Data_YdKcJh(getIntent().getIntExtra("tykid", 0), 0, handler, 1, AppData.getstrQm());
		planData.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A fresh adapter is set on each result, built from the task's list, which is
				// complete only once message 1 arrives.
				listView.setAdapter(new Adp_YdKcJh(planData.getxInfo(), YdKc_Jh.this, handler));
			}
		}
	};
}
