/*
 * Shows a three-row virtual-currency menu built from the same layout, adapter and handler pattern
 * as the settings menu. Adp_MyMenu gets the parallel P_Menu arrays and mHandler. A what=3 message
 * with arg1 as the row index opens the purchase, earning-history or spending-history screen, and
 * what=100 shows a network-failure toast.
 */
package com.obderen.sys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obderen.gxpb.R;
import com.belvotia.pub.MyApplication;
import com.obderen.user.Adp_MyMenu;
import com.obderen.user.Lst_XfJl;
import com.obderen.user.My_WdbLst;
import com.obderen.user.My_Wdb_Cz;

public class Opt_Menu_Lst_WdWdb extends Activity{
	private ImageView btnFh;
	private TextView txtTitle;
	private ListView Lst;
	public MyApplication AppData;
	private AlertDialog  Ad;
	private String StrLx;
	
    /**
     * Index order must match the other two arrays, all of length 3, and the arg1 cases in
     * mHandler.
     */
    public static final String[] P_Menu_strMy = {"位动币购买","位动币获取记录","位动币消费记录"};
	public static final int[] P_Menu_iMy = {R.drawable.t_main_wdb1,R.drawable.t_mymenu_wdbxfjl,R.drawable.t_mymenu_infoedit};
	public static final int[] P_Menu_iMysl = {0,0,0};
	private Adp_MyMenu  Adp_Menu;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_menu_more);
            
			AppData=(MyApplication)Opt_Menu_Lst_WdWdb.this.getApplication();
			
	        setStatusBarFullTransparent();    //状态栏透明
	        if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.M) { //状态栏字体设置为深色
	        	// This must follow setStatusBarFullTransparent, because setSystemUiVisibility
	        	// replaces the whole flag set, leaving LIGHT_STATUS_BAR with LAYOUT_FULLSCREEN on
	        	// API 23+.
	        	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏
	        }
				
            btnFh = (ImageView)findViewById(R.id.Main_Menu_More_ImgFh);
            txtTitle = (TextView)findViewById(R.id.Main_Menu_More_txtTitle);
            txtTitle.setText("我的位动币");
            
    		Lst = (ListView)findViewById(R.id.Main_Menu_More_Lv);       
    		Adp_Menu = new Adp_MyMenu(Opt_Menu_Lst_WdWdb.this, P_Menu_strMy, P_Menu_iMy,P_Menu_iMysl,mHandler);
    		Lst.setAdapter(Adp_Menu);
            Adp_Menu.notifyDataSetChanged();
            
            btnFh.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    		        Opt_Menu_Lst_WdWdb.this.finish();
    			}
    		});
    }
    /**
     * An arg1 outside 0–2, or any what value other than 3 or 100, does nothing beyond
     * super.handleMessage.
     */
    public Handler mHandler = new Handler(){
		@SuppressLint("InflateParams") 
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch(msg.what){
			 case 100:
				  Toast.makeText(Opt_Menu_Lst_WdWdb.this, "可能由于网络问题,信息查询失败,请稍后再试!", Toast.LENGTH_LONG).show();
				 break;
			case 3://选择菜单页
				switch(msg.arg1){
				case 0://位动币购买
					intent.setClass(Opt_Menu_Lst_WdWdb.this, My_Wdb_Cz.class);
					// Each screen is started with request code 0.
					startActivityForResult(intent,0);
					break;
				case 1://位动币获取记录
					intent.setClass(Opt_Menu_Lst_WdWdb.this, My_WdbLst.class);
					startActivityForResult(intent,0);
					break;
				case 2://位动币消费记录
					intent.setClass(Opt_Menu_Lst_WdWdb.this, Lst_XfJl.class);
					startActivityForResult(intent,0);
					break;
				}
				break;  
				
			}
			super.handleMessage(msg);
		}
	};
	
    /**
     * Applies nothing below API 19, only the translucent flag on 19–20, and a fully transparent
     * status bar from 21.
     */
    protected void setStatusBarFullTransparent(){              //状态栏透明
		if (Build.VERSION.SDK_INT>=21){//21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);	
		}else if(Build.VERSION.SDK_INT>=19){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
    }
	
	/**
	 * Blanks the stored login name and password in the private "wdkp" preferences and sets "reb"
	 * to "F", committing synchronously.
	 */
	public void F_Save_jzMm(){
		SharedPreferences userInfo = getSharedPreferences("wdkp", 0);
	    SharedPreferences.Editor et=userInfo.edit();
  		et.putString("loginname","");
  		et.putString("loginpwd","");
  		et.putString("reb","F");
  		et.commit(); 
	}
	
}
