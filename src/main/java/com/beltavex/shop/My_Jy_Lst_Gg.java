package com.beltavex.shop;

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

// 我的订单(广告商品): 列出我的订单(Data_MyJyLst_Gg), 由 Adp_JyMx_MyLst_Gg 显示
public class My_Jy_Lst_Gg extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private ListView listView;
	private Data_MyJyLst_Gg dataTask;
	private Adp_JyMx_MyLst_Gg adapter;

	/**
	 * Code 1 means loaded and 100 means a network failure. The adapter is set even when the list
	 * is empty, and then a toast is added.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter = new Adp_JyMx_MyLst_Gg(dataTask.getArrInfo(), My_Jy_Lst_Gg.this, My_Jy_Lst_Gg.this, mHandler);
				listView.setAdapter(adapter);
				if (dataTask.getArrInfo().size() == 0) {
					Toast.makeText(My_Jy_Lst_Gg.this, "您还没有订单!", Toast.LENGTH_LONG).show();
				}
			} else if (msg.what == 100) {
				Toast.makeText(My_Jy_Lst_Gg.this, "由于网络问题,数据加载失败!", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jylst_gg);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.Shop_JyLst_Gg_ImgFh);
		listView = (ListView) findViewById(R.id.Shop_JyLst_Gg_Lv);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// This needs the signed-in user's info at index 0 of getP_MyInfo(). The user id is
		// narrowed to int.
		dataTask = new Data_MyJyLst_Gg(this, (int) AppData.getP_MyInfo().get(0).getIUserId(), 0, 1, "", 0,
				mHandler, 1, AppData.getstrQm());
		dataTask.start();
	}
}
