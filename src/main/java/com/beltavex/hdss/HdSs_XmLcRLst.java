/*
 * Shows the ranking for one round. onCreate reads the round id, participant count and ranking mode
 * passed by the rounds list, writes the count into the header, and loadData starts a background
 * loader whose result mHandler puts into the list. Message what 1 fills the list or shows the
 * no-data image, what 99 or 100 shows a failure toast, and other codes are ignored. It reuses the
 * rounds list layout and view ids, changing only the data and header text.
 */
package com.beltavex.hdss;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.hdss.Item_BsLcMc;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class HdSs_XmLcRLst extends Activity {
    private Context context;
    private String text, name;
    private Data_GetHdXmLcRy loader;
    private ListView listView;
    private Adp_XmLcR adapter;
    private boolean enabled, loading = true;
    private int flag;
    private int pageIndex = 1;
    private int count;
    private TextView nameLabel,conditionLabel;

    private ImageView backButton;
    private ImageView imageNoData;
    private int selectedIndex = 0;
    private AlertDialog dialog;
    private ArrayList<Item_BsLcMc> items;
    private ArrayList<Item_BsLcMc> tempItems;
    private int lcid;
    private int csrs;
    private String rankDesc;
    public MyApplication AppData;
    
    /**
     * The round id and ranking mode go to the loader, so both must be read from the Intent before
     * the first call in onCreate.
     */
    private void loadData(){
		loader = new Data_GetHdXmLcRy(lcid,rankDesc,mHandler,1,AppData.getstrQm());
		loader.start();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// The request code is not checked, so either of these result codes from any child started
		// for a result reloads the ranking.
		if(resultCode==100||resultCode==12){
			loadData();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shhd_xmlclst);	
		AppData =(MyApplication)getApplication();
		setStatusBarFullTransparent();	
		context = this;
		items = new ArrayList<Item_BsLcMc>();
		tempItems = new ArrayList<Item_BsLcMc>();
		lcid = 0;
		csrs = 0;
		// Overwritten by the pxms extra below; if that extra is absent, getStringExtra returns
		// null and loadData passes null on.
		rankDesc = "最高";
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and above this drops
		// LAYOUT_STABLE from setStatusBarFullTransparent and makes the status bar icons dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		       View decorView = getWindow().getDecorView();
		       decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    }

		backButton = (ImageView)findViewById(R.id.ShHd_XmLcLst_ImgFh);
		nameLabel = (TextView)findViewById(R.id.ShHd_XmLcLst_lblName);
		nameLabel.setText("活动赛事");

		imageNoData = (ImageView)findViewById(R.id.ShHd_XmLcLst_ImgNodata);
		imageNoData .setVisibility(View.GONE);	

		listView = (ListView)findViewById(R.id.ShHd_XmLcLst_Lv);
		conditionLabel=(TextView)findViewById(R.id.ShHd_XmLcLst_lblTj);
		
		// 显示参赛人数
		// 取得参赛人数
		Intent intent = getIntent();

		lcid = intent.getIntExtra("lcid", 0);
		csrs = intent.getIntExtra("csrs", 0);
		rankDesc = intent.getStringExtra("pxms");

		// The header uses the csrs extra, not the loaded row count; for example, csrs 37 gives
		// 当前有37人参赛,排名只显示前100名, and a missing extra shows 0.
		conditionLabel.setText("当前有" + String.valueOf(csrs) + "人参赛,排名只显示前100名");
		
		
		backButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
			
		});
		
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Built in a field initializer, so it binds to the main thread's Looper and handleMessage can
	 * touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	Intent intent=new Intent();
        	switch (msg.what){
        	case 1:
        		items.clear(); 
        		tempItems.clear();     		       		
        		  
				
				// tempItems is replaced by the loader's list, and items receives its elements, so
				// the adapter works on items.
				tempItems = loader.getTdInfo();
				items.addAll(tempItems);
				count = items.size();
				adapter = new Adp_XmLcR(items, HdSs_XmLcRLst.this, mHandler); 
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
        		loading = false;
        		
        		// Only the no-data image reflects an empty result; the header keeps the csrs count
        		// set in onCreate.
        		if(count==0){
        			imageNoData.setVisibility(View.VISIBLE);
        		}else{imageNoData.setVisibility(View.GONE);
        		}
        		break;
        	
        		
        	// Both codes are handled the same way, as a failed query.
        	case 99:
        	case 100:
        		Toast.makeText(HdSs_XmLcRLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
        		break;
        	}
        	super.handleMessage(msg);
        }
		
	};
	
	/**
	 * 设置状态栏为全透明样式
	 */
	protected void setStatusBarFullTransparent() {
		// On 5.0 and above the layout extends under a transparent status bar drawn by the app; on
		// 4.4 only the translucent flag is available.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}
}
