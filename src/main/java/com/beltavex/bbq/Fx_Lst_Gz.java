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

// 我关注的分享: 列出已关注的分享(Data_GgInfo_Gz), 由 Adp_BbqFx 显示
public class Fx_Lst_Gz extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private ListView listView;
	private Data_GgInfo_Gz dataTask;
	private Adp_BbqFx adapter;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A new adapter is set even for an empty result, so the list is cleared before the
			// toast appears.
			if (msg.what == 1) {
				adapter = new Adp_BbqFx(dataTask.getArrInfo(), Fx_Lst_Gz.this, mHandler);
				listView.setAdapter(adapter);
				if (dataTask.getArrInfo().size() == 0) {
					Toast.makeText(Fx_Lst_Gz.this, "您还没有关注的分享!", Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 100) {
				Toast.makeText(Fx_Lst_Gz.this, "由于网络问题,数据加载失败!", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_lst_gz);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.Fx_Lst_Gz_ImgFh);
		listView = (ListView) findViewById(R.id.Fx_Lst_Gz_Lv);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dataTask = new Data_GgInfo_Gz(0, "全部", "", 1, mHandler, 1, AppData.getstrQm(), 0, 0);
		dataTask.start();
	}
}
