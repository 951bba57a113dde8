/*
 * Shows the history ranking list for one customer, whose id and name arrive as the "khid" and
 * "khmc" extras. onCreate sets up the transparent status bar, shows the name and calls loadData,
 * which starts a Data_getPbLsPh loader bound to mHandler. On message 1, mHandler copies the
 * loader's list into items and installs a fresh Adp_HisPh. It records a tapped position on message
 * 15 and shows a network-failure toast on 99 or 100.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.ydgl.Item_LsPhMy;

import java.util.ArrayList;

public class Yd_HisPh extends Activity {
	
	private ImageView imgBack;
	private TextView nameText;
	private ListView listView;
	public MyApplication AppData;
	private Context context;
	private Adp_HisPh adapter;

	private String name;
	private String label;
	private boolean firstLoad=true;
	private int pageSize;
	private Data_getPbLsPh dataLoader;
	private boolean loading;
	private int page,mode,count;
	private int offset=0;
	private int clickPos=0;
	
	private ArrayList<Item_LsPhMy> items=new ArrayList<Item_LsPhMy>();
	private ArrayList<Item_LsPhMy> newItems=new ArrayList<Item_LsPhMy>();
	private Item_LsPhMy selectedItem;
	private AlertDialog dialog;
	
	private int customerId=0;
	private String customerName="";
	private ArrayList<String> names=new ArrayList<String>();

	/**
	 * This is bound to the main thread at construction, so loader results are applied to the views
	 * on that thread.
	 */
	public  Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent it=new Intent();
			switch(msg.what){
			case 1:
				// items is cleared before the copy so that a repeated message 1 replaces the rows
				// instead of appending to them. The adapter gets items, a separate list, not the
				// loader's own list.
				items.clear();
				newItems.clear();
				newItems=dataLoader.getArrGg();
				// count holds the number of rows just loaded, and is 0 when the loader returns an
				// empty list.
				count=dataLoader.getArrGg().size();
				items.addAll(newItems);
				adapter=new Adp_HisPh(items,Yd_HisPh.this, mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);				
				firstLoad=false;
				break;
			case 15:
				// This only records the tapped row; this handler opens no other screen.
				clickPos=msg.arg1;
				break;
			case 100:
				Toast.makeText(Yd_HisPh.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			// Both failure codes show the same toast, which says the query probably failed through
			// a network problem and asks to try again later.
			case 99:
				Toast.makeText(Yd_HisPh.this,"可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each call replaces dataLoader, so message 1 reads the most recent loader. customerId is 0
	 * when no "khid" extra was passed.
	 */
	private void loadData(int p){
		dataLoader = new Data_getPbLsPh(
				this.customerId,
				this.mHandler, 1,AppData.getstrQm());
			dataLoader.start();
	}
	
	/**
	 * Applies a Configuration reset to defaults on every call. This sets fontScale back to 1, so
	 * the system font-size setting does not scale this screen's text.
	 */
	public Resources getResources() {

		Resources res = super.getResources();

		Configuration config = new Configuration();

		config.setToDefaults();

		res.updateConfiguration(config, res.getDisplayMetrics());

		return res;

		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_hisphlst);
		AppData  = (MyApplication) getApplication();
		this.context=this;
		setStatusBarFullTransparent();
		// This must follow setStatusBarFullTransparent, because it replaces that method's flags
		// with dark status-bar icons plus LAYOUT_FULLSCREEN.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		Intent it= getIntent();
		this.customerId= it.getIntExtra("khid", 0);
		this.customerName= it.getStringExtra("khmc");
		this.imgBack=(ImageView)findViewById(R.id.Yd_HisPhLst_ImgFh);
		this.nameText=(TextView)findViewById(R.id.Yd_HisPhLst_txtName);
		this.nameText.setText(this.customerName);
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
		

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 生成全屏的效果
	 */
	protected void setStatusBarFullTransparent() {
		// On API 21 and up, content draws under a transparent status bar. On API 19 and 20 only
		// the translucent flag applies.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
