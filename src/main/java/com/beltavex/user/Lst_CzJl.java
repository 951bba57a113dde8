/*
 * Shows a pull-to-refresh list of Item_CzJl records for the current user. A Data_GetCzJlInfo
 * worker fetches the records and reports back to the handler with what codes. onCreate starts the
 * first fetch with I_load already 1, so pulls and load-more requests are refused until a reply
 * arrives. A pull or a scroll to the end runs an AsyncTask that waits one second and then sends
 * code 9 or 10, and the handler starts a new fetch only when I_load is 0. Replies clear I_load,
 * and I_Ms (0 header, 1 footer) decides which indicator code 2 closes.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.graphics.Color;

import com.obderen.user.Data_GetCzJlInfo;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_CzJl;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Lst_CzJl extends Activity implements OnRefreshListener {
	private ImageView backImage;
	public int Ipage, IzxId;
	private Context context;
	public MyApplication AppData;
	public int I_Ms, I_load;
	public boolean B_Load;
	private RefreshListView listView;
	private Data_GetCzJlInfo dataTask;
	private int spareIndex;
	private ArrayList<Item_CzJl> items = new ArrayList<Item_CzJl>();
	private Adp_CzJl adapter;
	/**
	 * Created on the activity's main thread, so every branch can touch the list view; the
	 * AsyncTasks below reach it only through sendMessage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Code 1 answers a mode-1 fetch by wrapping the worker's list in a new adapter; arg1
			// 10 sets B_Load to stop further load-more, and arg2 becomes the starting IzxId.
			if (msg.what == 1) {

				items = dataTask.getCzJlInfo();
				adapter = new Adp_CzJl(items, Lst_CzJl.this);
				listView.setAdapter(adapter);

				if (msg.arg1 == 10) {
					B_Load = true;
				}
				IzxId = msg.arg2;
				I_load = 0;
			} else if (msg.what == 2) {
				// With arg1 11 the list is not re-read; only IzxId and the open indicator are
				// handled.
				if (msg.arg1 != 11) {
					items = dataTask.getCzJlInfo();
					adapter.notifyDataSetChanged();
					if (msg.arg1 == 10) {
						B_Load = true;
					}
					if (I_Ms == 0) {
						// IzxId keeps the larger value, e.g. IzxId 40 and arg2 52 give 52, while
						// IzxId 52 and arg2 40 stay 52.
						if (IzxId < msg.arg2) {
							IzxId = msg.arg2;
						}
						listView.hideHeaderView();
					} else {
						listView.hideFooterView();
					}

					I_load = 0;
				} else {
					if (I_Ms == 0) {
						if (msg.arg2 > IzxId) {
							IzxId = msg.arg2;
						}
						listView.hideHeaderView();
					} else {
						listView.hideFooterView();
					}
					I_load = 0;
				}

			} else if (msg.what == 99 || msg.what == 100) {
				Toast.makeText(Lst_CzJl.this, "由于网络问题,数据加载失败!",
						Toast.LENGTH_LONG).show();
				// Closes the header and footer and resets the busy flag, so a later pull or
				// load-more can start a new request.
				listView.hideHeaderView();
				listView.hideFooterView();
				I_load = 0;

			}

			else if (msg.what == 9) {
				// A refresh starts a mode-1 fetch, the same mode onCreate uses, and sets I_Ms 0 so
				// the header is the indicator closed later; while busy it only shows a wait toast.
				if (I_load == 0) {
					dataTask = new Data_GetCzJlInfo(Lst_CzJl.this,
							AppData.getP_MyInfo().get(0).getIUserId(), handler,
							1, AppData.getstrQm());

					dataTask.start();

					I_load = 1;
					I_Ms = 0;
				} else {

					Toast.makeText(Lst_CzJl.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
				}

			} else if (msg.what == 10) {
				// Load-more goes on only when no load is running (I_load 0) and the end flag
				// is still false.
				if (I_load == 0) {
					if (!(B_Load)) {
						I_Ms = 1;
						I_load = 1;

						// Ipage grows by one for each accepted load-more; the worker itself is
						// started in mode 2.
						Ipage = Ipage + 1;

						dataTask = new Data_GetCzJlInfo(Lst_CzJl.this,
								AppData.getP_MyInfo().get(0).getIUserId(),
								handler, 2, AppData.getstrQm());

						dataTask.start();
					} else {
						// B_Load true means an earlier reply marked the end, so the indicator is
						// closed without a request.
						Toast.makeText(Lst_CzJl.this, "没有数据可以加载!",
								Toast.LENGTH_LONG).show();
						if (I_Ms == 0) {
							listView.hideHeaderView();
						} else {
							listView.hideFooterView();
						}
					}

				} else {
					Toast.makeText(Lst_CzJl.this, "数据正在加载当中,请等待...",
							Toast.LENGTH_LONG).show();
					if (I_Ms == 0) {
						listView.hideHeaderView();
					} else {
						listView.hideFooterView();
					}
				}

			}

		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_czjl_lst);
		getIntent();
        Ipage=1;
		AppData = (MyApplication) getApplication();
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the flags set in setStatusBarFullTransparent, so from API
		// 23 LAYOUT_STABLE is dropped and dark status-bar icons are requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		context = this;
		backImage = (ImageView) findViewById(R.id.My_CzJl_Lst_ImgFh);
		listView = (RefreshListView) findViewById(R.id.My_CzJl_Lst_Lv);

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// Marks the first fetch as running so codes 9 and 10 are refused until its reply clears
		// the flag.
		I_load = 1;
		listView.setOnRefreshListener((OnRefreshListener) this);

		dataTask = new Data_GetCzJlInfo(this, AppData.getP_MyInfo().get(0)
				.getIUserId(), handler, 1, AppData.getstrQm());

		dataTask.start();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDownPullRefresh() {

		// The one-second sleep runs off the main thread; onPostExecute runs on the main thread and
		// passes the request on as code 9, so all I_load checks happen in the handler.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				SystemClock.sleep(1000);

				I_Ms = 0;

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				Message message = new Message();
				message.what = 9;
				handler.sendMessage(message);

			}

		}.execute();

	}

	@Override
	public void onLoadingMore() {

		// Same delay as the pull, ending in code 10 for the load-more branch.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				SystemClock.sleep(1000);

				I_Ms = 1;

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				Message message = new Message();
				message.what = 10;
				handler.sendMessage(message);
			}

		}.execute();

	}

	/**
	 * From API 21 it lays content out under a transparent status bar; on API 19 and 20 it can only
	 * ask for a translucent bar, and below 19 it does nothing.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
