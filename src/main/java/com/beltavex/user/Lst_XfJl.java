package com.beltavex.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_XfJl;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.util.ArrayList;

/**
 * 位动币消费记录: paged list of the user's spending records (Data_GetXfJlInfo, Adp_XfJl);
 * pull-down reloads page 1, scroll-up asks for the next page.
 */
public class Lst_XfJl extends Activity implements OnRefreshListener {
	private ImageView backImage;
	public MyApplication AppData;
	public int Ipage, I_Ms, I_load;
	private RefreshListView listView;
	private Data_GetXfJlInfo dataTask;
	private ArrayList<Item_XfJl> items = new ArrayList<Item_XfJl>();
	private Adp_XfJl adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				items = dataTask.getXfJlInfo();
				adapter = new Adp_XfJl(items, Lst_XfJl.this);
				listView.setAdapter(adapter);
				if (I_Ms == 0) {
					listView.hideHeaderView();
				}
				I_load = 0;
			} else if (msg.what == 2) {
				ArrayList<Item_XfJl> more = dataTask.getXfJlInfo();
				if (more.size() == 0) {
					Toast.makeText(Lst_XfJl.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
					Ipage = Ipage - 1;
				}
				items.addAll(more);
				adapter.notifyDataSetChanged();
				listView.hideFooterView();
				I_load = 0;
			} else if (msg.what == 100) {
				if (I_Ms == 1 && Ipage > 1) {
					Ipage = Ipage - 1;
				}
				Toast.makeText(Lst_XfJl.this, "由于网络问题,数据加载失败!", Toast.LENGTH_LONG).show();
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;
			} else if (msg.what == 9) {
				if (I_load == 0) {
					I_load = 1;
					I_Ms = 0;
					Ipage = 1;
					F_Load(1);
				} else {
					Toast.makeText(Lst_XfJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideHeaderView();
				}
			} else if (msg.what == 10) {
				if (I_load == 0 && adapter != null) {
					I_load = 1;
					I_Ms = 1;
					Ipage = Ipage + 1;
					F_Load(2);
				} else {
					Toast.makeText(Lst_XfJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
					listView.hideFooterView();
				}
			}
		}
	};

	private void F_Load(int nextStep) {
		dataTask = new Data_GetXfJlInfo(this, AppData.getP_MyInfo().get(0).getIUserId(),
				handler, nextStep, Ipage, AppData.getstrQm());
		dataTask.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_xfjl_lst);
		AppData = (MyApplication) getApplication();

		backImage = (ImageView) findViewById(R.id.My_XfJl_Lst_ImgFh);
		listView = (RefreshListView) findViewById(R.id.My_XfJl_Lst_Lv);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnRefreshListener(this);

		Ipage = 1;
		I_load = 1;
		F_Load(1);
	}

	@Override
	public void onDownPullRefresh() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SystemClock.sleep(1000);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				handler.sendEmptyMessage(9);
			}
		}.execute();
	}

	@Override
	public void onLoadingMore() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				SystemClock.sleep(1000);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				handler.sendEmptyMessage(10);
			}
		}.execute();
	}
}
