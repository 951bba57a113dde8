/*
 * Shows a pull-to-refresh list of Item_Wdb_HqJl records for the current user, fetched by a
 * Data_GetWdbHqJl worker that replies to the handler with what codes. onCreate sets I_load to 1
 * and starts the first fetch, so pull and load-more requests are refused until that reply. Each
 * pull or scroll to the end runs an AsyncTask that waits one second and then sends code 9
 * (refresh) or 10 (load more). The handler starts a fetch only when I_load is 0, and for load-more
 * only while B_Load is false. Every reply clears I_load and closes the header or footer that I_Ms
 * (0 header, 1 footer) names.
 */
package com.beltavex.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_Wdb_HqJl;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Lst_Wdb_HqJl extends Activity implements OnRefreshListener{
	private ImageView backImage;
	private Context context;
	public int Ipage,IzxId;
    public MyApplication  AppData;
    public int I_Ms,I_load;
    public boolean B_Load;
    
	private RefreshListView listView ;
	
	private Data_GetWdbHqJl dataTask ;
	
	private int spareIndex;
	
	private ArrayList<Item_Wdb_HqJl> items = new ArrayList<Item_Wdb_HqJl>();
	
	private Adp_Wdb_HqJl adapter ;
	/**
	 * Bound to the main thread's looper, so list and toast calls in every branch are made on the
	 * UI thread.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		// Code 1 answers a mode-1 fetch: a new adapter wraps the worker's list, arg1 10 ends
		// load-more through B_Load, and arg2 sets IzxId outright.
		if(msg.what==1){
	
			items=dataTask.getXInfo();
			adapter = new Adp_Wdb_HqJl(items,Lst_Wdb_HqJl.this);
			listView.setAdapter(adapter);
		
			if (msg.arg1 == 10) {
				B_Load = true;
			}
			IzxId=msg.arg2;
		    
			I_load = 0;
			if(I_Ms==0){
				listView.hideHeaderView();
			}else{
				listView.hideFooterView();
			}
		}else if(msg.what==2){
		
			// arg1 other than 11 means the list is re-read and the adapter told to redraw; with 11
			// the rows stay as they are.
			if (msg.arg1 != 11) {
				items=dataTask.getXInfo();

				adapter.notifyDataSetChanged();
				if (msg.arg1 == 10) {
					B_Load = true;
				}
				if(I_Ms==0){
				  // IzxId never goes down on a pull: IzxId 30 with arg2 45 becomes 45, IzxId 45
				  // with arg2 30 stays 45.
				  if(IzxId<msg.arg2){
					  IzxId=msg.arg2;
				  }
				   listView.hideHeaderView();
				}else{
				   listView.hideFooterView();
				}
				
				I_load = 0;
			} else {
				if(I_Ms==0){
					 // Shows the current IzxId and the reply's arg2 side by side before the larger
					 // one is kept.
					 Toast.makeText(Lst_Wdb_HqJl.this, String.valueOf(IzxId)+"---"+msg.arg2, Toast.LENGTH_LONG).show();
					  if(msg.arg2>IzxId){
						  IzxId=msg.arg2;
					  }
				   listView.hideHeaderView();
				}else{
				   listView.hideFooterView();
				}
				I_load = 0;
			}

		}else if(msg.what == 99 || msg.what == 100){
			Toast.makeText(Lst_Wdb_HqJl.this, "由于网络问题,数据加载失败!",
					Toast.LENGTH_LONG).show();
			// Closes the header and footer and clears the busy flag after a failure so the user
			// can retry by pulling.
			listView.hideHeaderView();
			listView.hideFooterView();
			I_load = 0;

		}
		
		
		else  if(msg.what==9){
			// Refresh starts a mode-1 fetch like onCreate; when one is already running it shows a
			// wait toast and closes the open indicator so the header does not stay stuck.
			if (I_load == 0) {
				// The user id is narrowed to int because this worker's constructor takes an int.
				dataTask = new Data_GetWdbHqJl((int)AppData.getP_MyInfo().get(0).getIUserId(), handler ,1,AppData.getstrQm() );

				dataTask.start();
		
				I_Ms=0;
				I_load = 1;
			}else {

				Toast.makeText(Lst_Wdb_HqJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				if(I_Ms==0){
					listView.hideHeaderView();
				}else{
					listView.hideFooterView();
				}
			}
			
		}else if(msg.what == 10){
			// Load-more goes on only when no load is running (I_load 0).
			if (I_load == 0) {
				if(!(B_Load)){
					I_Ms=1;
					I_load = 1;
					
					// Ipage counts accepted load-more requests; the worker is started in mode 2
					// and given no page number.
					Ipage = Ipage + 1;
			
					dataTask = new Data_GetWdbHqJl((int)AppData.getP_MyInfo().get(0).getIUserId(), handler ,2,AppData.getstrQm() );

					dataTask.start();
				}else{
					// B_Load set by an earlier reply means no further page is requested; the
					// indicator is just closed.
					Toast.makeText(Lst_Wdb_HqJl.this, "没有数据可以加载!",
							Toast.LENGTH_LONG).show(); 
					if(I_Ms==0){
						listView.hideHeaderView();
					}else{
						listView.hideFooterView();
					}
				}
			
		
			} else {
				Toast.makeText(Lst_Wdb_HqJl.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
				if(I_Ms==0){
					listView.hideHeaderView();
				}else{
					listView.hideFooterView();
				}
			}
			
		}
			 
	}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wdbhq_lst);
		getIntent();
		Ipage = 1;
		AppData = (MyApplication) getApplication();
		context = this;
		setStatusBarFullTransparent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decor = getWindow().getDecorView();
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		backImage=(ImageView)findViewById(R.id.My_WdbHq_Lst_ImgFh);
		
		listView =(RefreshListView)findViewById(R.id.My_WdbHq_Lst_Lv);
		
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		// 下拉刷新

		I_load=1;
		// The activity is its own refresh listener, so the two callbacks below receive every pull
		// and load-more gesture.
		listView.setOnRefreshListener((OnRefreshListener) this);
		
		// Runs while I_load is 1, so gestures during this first fetch get the wait toast.
		dataTask = new Data_GetWdbHqJl((int)AppData.getP_MyInfo().get(0).getIUserId(), handler ,1,AppData.getstrQm());
		
		dataTask.start();
		
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDownPullRefresh() {

		// The sleep is on a background thread; onPostExecute runs on the main thread and turns the
		// pull into code 9 for the handler.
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
				message.what=9;
				handler.sendMessage(message);
				
				
			}

		}.execute();

	}

	@Override
	public void onLoadingMore() {

		// Same one-second delay, ending in code 10 for the load-more branch.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				SystemClock.sleep(1000);

				I_Ms=1;

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				
				Message message = new Message();
				message.what=10;
				handler.sendMessage(message);
			}

		}.execute();

	}
	
	/**
	 * 全透明状态栏，运行在android4.4以上
	 */
	protected void setStatusBarFullTransparent() {
		// On API 21 and later the layout extends under the status bar and the bar is painted
		// transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	

}
