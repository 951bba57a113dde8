/*
 * Shows header details of one group, passed in as extras, above a list of its items that
 * Data_StDkSjFwLst loads in the background. The task posts message 1 to mHandler when the list is
 * ready. The adapter posts message 11, with the tapped row in arg1, to open St_MapView for that
 * row. Messages 99 and 100 both show the same failure toast. Message 11 indexes items, so it can
 * only work after message 1 has filled the list.
 */
package com.beltavex.tyst;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.belvotia.tyst.Item_St_QdSjFw;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class St_StDkSm extends Activity {
	private ListView listView;
	private String stName,baseInfo,leaderName,contactName,address;
	private EditText searchEdit;
	private TextView titleView,baseInfoView,leaderView,contactView,addressView;
	/**
	 * Replaced by the task's list on message 1. Row positions from the adapter index into this
	 * list.
	 */
	private ArrayList<Item_St_QdSjFw> items=new ArrayList<Item_St_QdSjFw>();
	private Adp_StDkSm adapter;
	private Context context;  
	private AlertDialog dialog;	
	private ImageView backView;
	public MyApplication AppData;
	private Data_StDkSjFwLst dataTask;
	private int selectedIndex,groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_st_dksmlst);	
		AppData = (MyApplication) getApplication();
		context=this;
        setStatusBarFullTransparent();//透明化状态栏
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){//改变图标及字体颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
		Intent intent = this.getIntent();
		// The caller must supply "stmc", because calling toString() on a missing extra throws. The
		// other text extras may be null and are shown as they are.
		stName=intent.getStringExtra("stmc").toString();
		groupId=intent.getIntExtra("gid", 0);
		baseInfo=intent.getStringExtra("base");
		leaderName=intent.getStringExtra("fzr");
		contactName=intent.getStringExtra("lxr");
		address=intent.getStringExtra("jlbdz");
		backView=(ImageView)findViewById(R.id.Cl_St_DkSmLst_ImgFh);
		titleView=(TextView)findViewById(R.id.Cl_St_DkSmLst_lblTitle);
		titleView.setText(stName);
		baseInfoView=(TextView)findViewById(R.id.Cl_St_DkSmLst_lblBaseInfo);
		baseInfoView.setText(baseInfo);
		contactView=(TextView)findViewById(R.id.Cl_St_DkSmLst_lblLxr);
		contactView.setText(contactName);
		leaderView=(TextView)findViewById(R.id.Cl_St_DkSmLst_lblFzLs);
		leaderView.setText(leaderName);
		addressView=(TextView)findViewById(R.id.Cl_St_DkSmLst_lblDz);
		addressView.setText(address);
		listView=(ListView)findViewById(R.id.Cl_St_DkSmLst_Lv);
		backView.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });		
		// Loads the list for groupId. The result arrives as message 1, a failure as 99 or 100.
		dataTask=new Data_StDkSjFwLst(groupId,mHandler,1,AppData.getstrQm());
		dataTask.start();
	}	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	/**
	 * On 5.0 and later the layout draws under a transparent status bar, on 4.4 the bar is only
	 * translucent, and older versions are unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//5.0及以上
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4到5.0
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:	
				// Each load builds a fresh adapter from the task's list, so a repeated message 1
				// replaces the rows rather than appending to them.
				items.clear();
				items=dataTask.ArrTdGg();
				// Passing mHandler is what lets the adapter report row taps as message 11.
				adapter=new Adp_StDkSm(items, St_StDkSm.this, mHandler);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				break;
			case 11:	
				// A row with an empty getstrQyfw() has no area set. It only shows a toast, and
				// return skips super.handleMessage for this message.
				if(items.get(msg.arg1).getstrQyfw().equals("")){
					Toast toast =Toast.makeText(St_StDkSm.this, "此时间段还未设置打卡区域范围!", Toast.LENGTH_LONG);
					toast.show();
					return;
				}else{
					Intent intent = new Intent(); 
					// Only the row id carries data. lat, lng, bj, mc and lx are sent as zero or
					// empty.
					intent.putExtra("id",items.get(msg.arg1).getIid());
					intent.putExtra("lat",0);
					intent.putExtra("lng",0);
					intent.putExtra("bj",0);	
					intent.putExtra("mc","");	
					intent.putExtra("lx",0);	
	                intent.setClass(St_StDkSm.this, St_MapView.class);
	                // Request code 0. This activity handles no result, so whatever St_MapView
	                // returns is ignored.
	                startActivityForResult(intent,0);  
				}
				break;
			case 100:	
				Toast toast = Toast.makeText(St_StDkSm.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG);
				toast.show();
				break;
			case 99:	
				toast = Toast.makeText(St_StDkSm.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG);
				toast.show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
