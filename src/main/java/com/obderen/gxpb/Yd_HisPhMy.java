/*
 * Shows the signed-in user's own history ranking list, and lets a tapped row open either the
 * user's own ranking or another customer's history. onCreate sets up the window and calls
 * loadData, which starts a Data_getMyPbLsPh loader for the user id in the first MyInfo entry,
 * bound to mHandler. On message 1 the handler puts the loader's rows behind a new Adp_HisPhMy.
 * Message 15 routes the row at msg.arg1, and 99 or 100 shows a network-failure toast.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_LsPhMy;

import java.util.ArrayList;

public class Yd_HisPhMy extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_hisphlst);
		AppData  = (MyApplication) getApplication();
		this.context=this;
		setStatusBarFullTransparent();
		// This must follow setStatusBarFullTransparent, because setSystemUiVisibility replaces the
		// whole flag set, here with dark status-bar icons plus LAYOUT_FULLSCREEN.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		Intent it= getIntent();
		
		this.imgBack=(ImageView)findViewById(R.id.Yd_HisPhLst_ImgFh);
		this.listView=(ListView)findViewById(R.id.Yd_HisPhLst_Lv);
		
		
		//初始化第一页数据
		page=1;
		this.imgBack.setOnClickListener(new ImageView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		page=1;
		loadData(page);
	}
	/**
	 * This is created on the main thread during construction. The adapter also gets it, so taps
	 * can arrive as message 15.
	 */
	public  Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent it=new Intent();
			switch(msg.what){
			case 1:
				// items is cleared and then refilled from the loader's list, so each message 1
				// shows exactly the latest result.
				items.clear();
				newItems.clear();
				newItems=dataLoader.getArrGg();
				// pageSize receives the number of rows just loaded, which is 0 for an empty
				// result.
				pageSize=dataLoader.getArrGg().size();
				items.addAll(newItems);
				adapter=new Adp_HisPhMy(items,Yd_HisPhMy.this, mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);				
				firstLoad=false;
				break;
			case 15:
				// arg1 indexes items, so a tap before message 1 or past the end of the list
				// throws.
				clickPos=msg.arg1;
				// Compares the user's khid with the tapped row's khid: if they match, the tap
				// opens Yd_Lst_Ph; otherwise the tapped row's customer opens in Yd_HisPh.
				if(AppData.getP_MyInfo().get(0).getIkhid() == items.get(clickPos).getIkhid())
				{
					// No extras are put on this intent; only the target class is set.
					it.setClass(Yd_HisPhMy.this,Yd_Lst_Ph.class );
					startActivityForResult(it, 0);
				}
				else
				{
					// These extras match what Yd_HisPh reads in onCreate, so that screen loads the
					// tapped row's customer by id and shows its name.
					it.putExtra("khid", items.get(clickPos).getIkhid());
					it.putExtra("khmc", items.get(clickPos).getStrKhMc());
					it.setClass(Yd_HisPhMy.this,Yd_HisPh.class );
					startActivityForResult(it, 0);
				}
				break;
			case 100:
				Toast.makeText(Yd_HisPhMy.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			case 99:
				Toast.makeText(Yd_HisPhMy.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	public MyApplication AppData;
	private Context context;
	private ImageView imgBack;
	private ListView listView;
	private Adp_HisPhMy adapter;
	private String name;
	private String label;
	private boolean firstLoad=true;
	private int pageSize;
	private Data_getMyPbLsPh dataLoader;
	private boolean loading;
	private int page,loadType,total;
	private int offset;
	
	private int clickPos=0;
	
	private ArrayList<Item_LsPhMy> items=new ArrayList<Item_LsPhMy>();
	private ArrayList<Item_LsPhMy> newItems=new ArrayList<Item_LsPhMy>();
	private Item_LsPhMy selectedItem;
	private AlertDialog dialog;
	
	private ArrayList<String> names=new ArrayList<String>();
	
	/**
	 * Reads get(0) of the MyInfo list, which throws if that list is empty, and casts the user id
	 * to int for the loader. Each call replaces dataLoader, so message 1 reads the latest one.
	 */
	private void loadData(int p){
		dataLoader = new Data_getMyPbLsPh(
				(int) AppData.getP_MyInfo().get(0).getIUserId(),
				this.mHandler, 1,AppData.getstrQm());
			dataLoader.start();
	}
	
	/**
	 * Applies a default Configuration on every call. This resets fontScale to 1, so text ignores
	 * the system font-size setting.
	 */
	public Resources getResources() {

		Resources res = super.getResources();

		Configuration config = new Configuration();

		config.setToDefaults();

		res.updateConfiguration(config, res.getDisplayMetrics());

		return res;

		}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void setStatusBarFullTransparent() {
		// API 21 and up get a transparent status bar drawn over by content. API 19 and 20 get only
		// the translucent flag, and older versions are left unchanged.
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
