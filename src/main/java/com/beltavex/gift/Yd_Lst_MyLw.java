/*
 * Shows the current user's gift list. onCreate wires the back and gift buttons, styles the status
 * bar, and starts a Data_MyYdLw loader thread that reports back through handler. The handler fills
 * the ListView and the count button when the list arrives, opens Yd_Lst_MyLw_Mx for a tapped row,
 * and shows a toast on a network error. The button and a row tap both start the same detail screen
 * and differ only in the lwno extra they pass.
 */
package com.beltavex.gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.lw.Item_WdLw;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

import java.util.ArrayList;

public class Yd_Lst_MyLw extends Activity {
	private ImageView imgNoData,imgBack,imgExtra;
	private ListView listView;
	private Adp_MyLw adapter;
	/**
	 * Handler case 1 replaces this list wholesale with the loader's list, and case 12 indexes into
	 * it, so it must match what the adapter shows.
	 */
	private ArrayList<Item_WdLw> giftList=new ArrayList<Item_WdLw>();
	private int pendingCount=0;
	private Context context;
	private String tokenSign;
	private TextView giftCountView;
	private Button giftButton;
	private int selectedPosition=0;
	private Data_MyYdLw dataLoader;
	private AlertDialog dialog;
	public  MyApplication AppData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_lst_wdlw);
		AppData = (MyApplication)getApplication();
		context=this;
		imgNoData=(ImageView)findViewById(R.id.Yd_Lst_WdLw_ImgNoData);
		imgBack=(ImageView)findViewById(R.id.Yd_Lst_WdLw_ImgFh);
		imgNoData.setVisibility(View.GONE);
		listView=(ListView)findViewById(R.id.Yd_Lst_WdLw_Lv);
		giftButton=(Button)findViewById(R.id.Yd_Lst_WdLw_btnZlw);
		
		
		Intent iCurrent=this.getIntent();
		// Shows the caller's count from the lwsl extra, or 0 if absent, until case 1 replaces it
		// with the loader's own count.
		giftButton.setText("礼物"+String.valueOf(iCurrent.getIntExtra("lwsl",0))+"个");
		
		setStatusBarFullTransparent();  //顶部状态栏初始化
		
		/************** 状态栏字体自动变色 方法 开始 **********************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// >= 23
            // Runs after setStatusBarFullTransparent and replaces the flags it set, swapping
            // LAYOUT_STABLE for LIGHT_STATUS_BAR so the icons draw dark on the transparent bar on
            // API 23 and up.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
        }
        /************** 状态栏字体自动变色 方法 结束 **********************/
		
		/**********【返回】 事件 ***********/
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	
		
		/***********【我的礼物】 事件*********/
		giftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent iTo=new Intent();
				// Passes lwno "0", where a row tap (handler case 12) passes the tapped gift's
				// number instead.
				iTo.putExtra("lwno", "0");
				iTo.setClass(Yd_Lst_MyLw.this,Yd_Lst_MyLw_Mx.class);
				startActivityForResult(iTo,0);
			}
		});
		
		
		// Uses the first entry of the app's info list as the user, and the 1 passed here matches
		// handler case 1.
		Item_MyInfo myInfo=AppData.getP_MyInfo().get(0);
		dataLoader=new Data_MyYdLw((int)myInfo.getIUserId(),handler,1,AppData.getstrQm());
		dataLoader.start();
		
	}
	
	/**
	 * Created on the main thread during field setup, so messages posted from the loader thread are
	 * handled there and the views are touched only on that thread.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			Intent iDBGCard;
			switch (msg.what)
			{
				case 1:
					giftList=dataLoader.getLwBaseInfo();

					giftButton.setText("礼物"+String.valueOf(dataLoader.getIcount())+"个");
					// A new adapter is built on each load and given this handler, and case 12
					// below takes a row position from arg1 and looks it up in giftList.
					adapter=new Adp_MyLw(giftList,Yd_Lst_MyLw.this,handler);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					// An empty result shows the no-data image, and it is hidden again whenever
					// rows exist.
					if (giftList.size()>0)
					{
					   imgNoData.setVisibility(View.GONE);
					} else
					{
					   imgNoData.setVisibility(View.VISIBLE);
					}
					break;
				case 12:
					selectedPosition=msg.arg1;
					iDBGCard=new Intent();
					iDBGCard.putExtra("lwno",String.valueOf(giftList.get(selectedPosition).getIlwNo()));
					iDBGCard.setClass(Yd_Lst_MyLw.this,Yd_Lst_MyLw_Mx.class);
					startActivityForResult(iDBGCard,0);
					break;
				// Only shows a toast, so the list and count keep whatever they showed before.
				case 215:
					Toast.makeText(Yd_Lst_MyLw.this,"网络不通畅,数据加载失败!",Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	

protected void setStatusBarFullTransparent() {
   // On API 21 and up the status bar becomes fully transparent with content laid out beneath it,
   // on 19–20 it can only be made translucent, and older versions keep the default bar.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);
   } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
   }
}
}
