/*
 * Shows one system message whose id arrives in the intent extra "Iid". onCreate binds the views,
 * makes the status bar transparent and starts a Data_GetSysNr loader that is handed mHandler. When
 * mHandler receives message 1, it fills the title, date, read count and body from the loader's
 * getters. It then starts a Data_GgEdit task for the same id. Messages 99 and 100 show a
 * network-failure toast. newsLoader is assigned before start(), so the handler's getters always
 * have a loader to read.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GetSysNr;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

public class SysNr_Info extends Activity
{
	public MyApplication AppData;
	private Data_GetSysNr newsLoader;
	private Data_GgEdit updateTask;
	private TextView titleView;
	private TextView headerView;
	private TextView dateView;
	private TextView readCountView;
	private TextView contentView;
	private int newsId ;
	private ImageView backButton;
	private SecretUtil secretUtil = new SecretUtil();
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_sysnr);
		
		// Defaults to 0 when the extra is missing; the same id feeds both the load and the later
		// update condition.
		newsId = getIntent().getIntExtra("Iid", 0); 
		
		titleView = (TextView) findViewById(R.id.Cl_BjInfo_Sys_lblTitle);
		headerView = (TextView) findViewById(R.id.Cl_BjInfo_Sys_lblBt);
		dateView = (TextView) findViewById(R.id.Cl_BjInfo_Sys_lblRq);
		readCountView = (TextView) findViewById(R.id.Cl_BjInfo_Sys_lblYd);
		contentView = (TextView) findViewById(R.id.Cl_BjInfo_Sys_lblNr);
		backButton = (ImageView) findViewById(R.id.Cl_BjInfo_Sys_ImgFh);
		// The header is fixed text; the title comes from the loaded message.
		headerView.setText("系统消息");
		
		AppData = (MyApplication) getApplication();
		
		// 设置沉浸式状态栏
		setStatusBarFullTransparent();
		// 6.0以上设置状态栏字体为深色
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { 
	        View decorView = getWindow().getDecorView();
	        // setSystemUiVisibility replaces the flags set just above, so on API 23+ LAYOUT_STABLE
	        // is dropped and LIGHT_STATUS_BAR makes the status-bar icons dark.
	        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); } 
		
		context = this;
		
		//关闭界面
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//返回程序以及过程数据
				SysNr_Info.this.setResult(0);
				SysNr_Info.this.finish();
			}
		});
		
		newsLoader = new Data_GetSysNr(this, mHandler, 1, newsId, AppData.getstrQm());
		newsLoader.start();
		
	}
	
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) 			
			{			
			case 1:	
				titleView.setText(newsLoader.getstrTitle());			
				dateView.setText(newsLoader.getstrRq().replace("/", "-"));			
				// The count shown is getIcs() plus one, so a loaded value of 41 displays as
				// 阅读:(42).
				readCountView.setText("阅读:(" + String.valueOf(newsLoader.getIcs() + 1) + ")");		
				contentView.setText(newsLoader.getstrNr());
				// 更新阅读数
				updateTask = new Data_GgEdit("bce9d65a0799a9f2865efab7b03f60dd82e00901c3168b01bbd30f0b35e8bbcd",
						secretUtil.encrypt("and id=" + String.valueOf(newsId)),					
						secretUtil.encrypt("ydcs=ydcs+1,zt=1"), 					
						mHandler, SysNr_Info.this, 0, 0, AppData.getstrQm(), 0);				
				// The update starts only after message 1, with the id condition and the ydcs/zt
				// assignment both encrypted by secretUtil; it is given mHandler, so any message it
				// posts reaches this same switch.
				updateTask.start(); 			
				break;			
						
			// Codes 100 and 99 get the same toast, and the text views keep their layout defaults.
			case 100:			
				Toast toast100 =Toast.makeText(SysNr_Info.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG);
				toast100.show();	
				break;			
				
			case 99:			
				Toast toast99 =Toast.makeText(SysNr_Info.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG);
				toast99.show();	
				break;			
						   
			default:			
				break;			
			}
			
			super.handleMessage(msg);		
		}	
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void setStatusBarFullTransparent()
	{
	    // On API 21+ the status bar becomes fully transparent with content laid out beneath it; on
	    // 19–20 only the translucent flag is available; below 19 nothing changes.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	    {
	        Window window = getWindow();
	        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        View decorView = window.getDecorView();
	        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(Color.TRANSPARENT);
	    }
	    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	    {
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}
}
