/*
 * Shows a step-count ranking list whose title is the class or the department version, chosen by
 * the app's display-mode flag. onCreate wires the views and reads the "yxmc" extra into yxName. It
 * then starts a Data_Yd_Pm_Ls_Jb loader built from the first MyInfo entry and the shared handler.
 * The handler installs a new adapter over the loader's list on message 1. On message 9 it opens
 * Yd_Gx_BjXsPhLst for the row at msg.arg1.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotia.gxpb.Item_Gx_YxPm;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;

import java.util.ArrayList;

public class Yd_Gx_YxBjPhLst_Jb extends Activity{
	
	
	private Button actionButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_lst);
		// AppData must be set before the title check and the loader construction below, because
		// both read it.
		AppData  = (MyApplication) getApplication();
		this.context=this;
		this.imgBack=(ImageView)findViewById(R.id.Fx_PlLst_ImgFh);
		this.addText = (TextView)findViewById(R.id.Fx_PlLst_PlAdd);
		this.titleText = (TextView)findViewById(R.id.Fx_PlLst_txtTitle);
		
		this.addText.setText("");
		this.addText.setVisibility(View.GONE);
		listView=(RefreshListView) findViewById(R.id.Fx_Pl_LstView);
		Intent it= getIntent();
		
		this.rankId =it.getIntExtra("id", 0);
		this.yxName = it.getStringExtra("yxmc");
		// getP_Bgxms() picks the title: true gives the class step ranking title, false gives the
		// department one.
		if(AppData.getP_Bgxms()==true){    //班级展示模式
			this.titleText.setText("班级计步排行");
		}
		else{
			this.titleText.setText("部门计步排行");
		}
		
		
		setStatusBarFullTransparent();
		
		// This must run after setStatusBarFullTransparent, because setSystemUiVisibility replaces
		// the whole flag set. On API 23 and up it keeps LAYOUT_FULLSCREEN, adds dark status-bar
		// icons and drops the LAYOUT_STABLE flag that was set just before.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		this.imgBack.setOnClickListener(new ImageView.OnClickListener(){
			@Override
			public void onClick(View v) {
				Yd_Gx_YxBjPhLst_Jb.this.finish();
			}
		});
		
		// Reads get(0) of the MyInfo list, so an empty list throws here. The loader receives
		// handler, and case 1 of that handler reads the loader's result through getLc().
		dataLoader=new Data_Yd_Pm_Ls_Jb(AppData.getP_MyInfo().get(0).getIUserId(),
		AppData.getP_MyInfo().get(0).getIGxId(),3,2,0,0,0,this.yxName,0 ,handler,1,1,AppData.getstrQm());
		dataLoader.start();
		// Both callbacks only hide the header and footer, so a pull-down or a load-more dismisses
		// its indicator without fetching again.
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				listView.hideFooterView();
				listView.hideHeaderView();
			}
			@Override
			public void onLoadingMore() {
				listView.hideFooterView();
				listView.hideHeaderView();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void setStatusBarFullTransparent() {
		// On API 21 and up, the layout extends under a fully transparent status bar. On API 19 and
		// 20 only the translucent flag is applied, and below 19 nothing changes.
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
	
	private TextView titleText;
	private ImageView imgBack;
	public MyApplication AppData;
	private Context context;
	private RefreshListView listView;
	private Adp_YxPm_A adapter;
	private Data_Yd_Pm_Ls_Jb dataLoader;
	private String yxName="";
	private TextView addText;
	private int rankId;
	private int pageIndex=0;
	private ArrayList<Item_Gx_YxPm>items = new ArrayList<Item_Gx_YxPm>();
	/**
	 * This is created while the activity is constructed on the main thread, so its messages run
	 * there and may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			Intent it = new Intent();
			switch (msg.what) {
			case 1:
				items=dataLoader.getLc();
				// A new adapter is built on every message 1 and receives this handler as well, so
				// it can post messages such as 9 back here.
				adapter= new Adp_YxPm_A(0,items, 1, Yd_Gx_YxBjPhLst_Jb.this, handler);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 9:
				it = new Intent();
				// msg.arg1 is used as an index into items, so a case 9 message before case 1 has
				// loaded data, or with an out-of-range index, throws.
				it.putExtra("id", items.get(msg.arg1).getIyxid());
				it.putExtra("type", 0);
				it.putExtra("opt", 0);
				it.setClass(Yd_Gx_YxBjPhLst_Jb.this, Yd_Gx_BjXsPhLst.class);
				startActivityForResult(it, 0);
			}
		};
	};


}
