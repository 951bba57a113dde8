/*
 * Shows the rounds of one event as a list. onCreate reads the event id, title and ranking mode
 * from the launching Intent, then loadData starts a background loader whose results reach the
 * screen through mHandler. Message what 1 rebuilds the list from the loader, what 2 opens the
 * ranking screen for the row whose index is in arg1, and what 99 or 100 shows a failure toast. A
 * result code of 100 or 12 from that screen reloads the list.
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

import com.belvotia.hdss.Item_BsLc;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class HdSs_XmLcLst extends Activity {
    private Context context;
    private String text, name;
    private Data_GetHdXmLc loader;
    private ListView listView;
    private Adp_XmLc adapter;
    private boolean enabled, loading = true;
    private int flag;
    private int pageIndex = 1;
    private int count;
    private TextView nameLabel,conditionLabel;

    private ImageView backButton;
    private ImageView imageNoData;
    private int selectedIndex = 0;
    private AlertDialog dialog;
    private ArrayList<Item_BsLc> items;
    private ArrayList<Item_BsLc> tempItems;
    private String title;
    private int matchId;
    private String rankDesc;
    public MyApplication AppData;
    
    /**
     * Each call replaces the loader field; case 1 of mHandler reads getTdInfo from whichever
     * loader the field holds when the message is handled.
     */
    private void loadData(){
		loader = new Data_GetHdXmLc(matchId,mHandler,1,AppData.getstrQm());
		loader.start();
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// The request code is not checked, so either of these result codes from any child started
		// for a result triggers a full reload.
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
		items = new ArrayList<Item_BsLc>();
		tempItems = new ArrayList<Item_BsLc>();
		title = "";
		matchId = 0;
		// These defaults are overwritten by the Intent reads below; an absent pxms extra makes
		// getStringExtra return null, so rankDesc becomes null rather than keeping this value.
		rankDesc = "最高";
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and above this drops the
		// LAYOUT_STABLE flag set in setStatusBarFullTransparent and switches the status bar icons
		// to the dark style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		       View decorView = getWindow().getDecorView();
		       decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		    }
		
		Intent intent = getIntent();
		title = intent.getStringExtra("tx");
		matchId = intent.getIntExtra("xmid", 0);
		rankDesc = intent.getStringExtra("pxms");
		

		backButton = (ImageView)findViewById(R.id.ShHd_XmLcLst_ImgFh);
		nameLabel = (TextView)findViewById(R.id.ShHd_XmLcLst_lblName);
		nameLabel.setText("活动赛事");

		imageNoData = (ImageView)findViewById(R.id.ShHd_XmLcLst_ImgNodata);
		imageNoData .setVisibility(View.GONE);	

		listView = (ListView)findViewById(R.id.ShHd_XmLcLst_Lv);
		conditionLabel=(TextView)findViewById(R.id.ShHd_XmLcLst_lblTj);
		
		backButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				finish();
			}
			
		});
		
		// The first load starts only after every view is bound, because mHandler writes to
		// listView, imageNoData and conditionLabel.
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Built in a field initializer, so it binds to the Looper of the thread constructing the
	 * activity, the main thread, and handleMessage can update views directly.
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
        		  
				
				// tempItems is replaced by the loader's list rather than filled, and items
				// receives its elements, so the adapter holds items and not the loader's own list.
				tempItems = loader.getTdInfo();
				items.addAll(tempItems);
				count = items.size();
				adapter = new Adp_XmLc(title, items, HdSs_XmLcLst.this, mHandler); 
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
        		loading = false;
        		
        		if(count==0){
        			imageNoData.setVisibility(View.VISIBLE);
        		}else{imageNoData.setVisibility(View.GONE);
        		}
        		// For example, five loaded rounds give the label 当前有5轮比赛.
        		conditionLabel.setText("当前有"+  String.valueOf(count) +"轮比赛");
        		break;
        	case 2:
        		//点击选择每个活动赛事中每行记录
        		selectedIndex = msg.arg1;
        		intent=new Intent();
        		intent.putExtra("lcid", items.get(selectedIndex).getIid());
				intent.putExtra("csrs", items.get(selectedIndex).getIbsrs());
				// The row's id and participant count plus the ranking mode go to the ranking
				// screen, which reads them under the same keys lcid, csrs and pxms.
				intent.putExtra("pxms", rankDesc);
    			intent.setClass(HdSs_XmLcLst.this, HdSs_XmLcRLst.class);
    			startActivityForResult(intent, 1);
        		break;
        		
        	// Both codes are handled the same way, as a failed query.
        	case 99:
        	case 100:
        		Toast.makeText(HdSs_XmLcLst.this, "信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
        		break;
        	}
        	super.handleMessage(msg);
        }
		
	};
	
	/**
	 * 设置状态栏为全透明样式
	 */
	protected void setStatusBarFullTransparent() {
		// On 5.0 and above the layout extends under a status bar drawn by the app in transparent
		// colour; on 4.4 only the translucent flag is available.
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
