/*
 * Shows a six-entry menu: orders, bookings, followed shares, bought video courses, followed video
 * courses and shipping addresses. Picking an entry opens the matching screen. onCreate builds the
 * layout, makes the status bar transparent, and hands the three parallel menu arrays plus mHandler
 * to Adp_MyMenu. Picks come back through mHandler as messages with what 3, where arg1 chooses the
 * screen.
 */
package com.beltavex.sys;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.bbq.Fx_Lst_Gz;
import com.beltavex.bbq.Gg_MyGmVideoLst;
import com.beltavex.bbq.Gg_MyGzVideoLst;
import com.beltavex.bbq.Gg_MyYyLst;
import com.beltavex.shop.My_Jy_Lst_Gg;
import com.beltavex.user.Adp_MyMenu;
import com.beltavex.user.User_ShAddressLst;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;

public class Opt_Menu_Lst_DdZx extends Activity {
	private ListView listView = null;// 声明一个listview对象
	private TextView titleView = null;// 声明一个activity顶部的标题textview对象
	private ImageView backButton = null;// 声明一个activity左上角的返回图片对象
	private String label = null;// 标题栏标头信息
	private Adp_MyMenu adapter = null;// adapter主要是用于分配数据给ListView
	private AlertDialog dialog = null;// 对话框
	public MyApplication AppData;// 全局应用数据
	

	/**
	 * Blanks the stored login name and password in the private "wdkp" preferences and sets "reb"
	 * to "F". commit writes synchronously, so the values are saved when the method returns.
	 */
	public void F_Save_jzMm()
	{
		SharedPreferences setPreferences = getSharedPreferences("wdkp", Activity.MODE_PRIVATE);
        // 使用Editor对象添加数据
        SharedPreferences.Editor editor = setPreferences.edit();
        editor.putString("loginname", "");
        editor.putString("loginpwd", "");       
        editor.putString("reb", "F");		       
        // 提交
        editor.commit();		
	}	

	/**
	 * Icons, labels and counts are matched by index, so the three arrays must keep the same length
	 * and order. The arg1 cases in mHandler follow this order too, so adding an entry means
	 * updating all three arrays and the switch.
	 */
	public static final int[] P_Menu_iMy = new int[] { R.drawable.t_menu_gw3,
			R.drawable.t_mymenu_gywm, R.drawable.t_mymenu_wdgz, R.drawable.t_mymenu_xnbb, 
			R.drawable.t_mymenu_wdmb, R.drawable.t_mymenu_gyrj};

	public static final String[] P_Menu_strMy = new String[] { "我的订单","我的预约"	, "我关注的分享","我购买的视频课程","我关注的视频课程","收货地址管理"	};


	public static final int[] P_Menu_iMysl = new int[] { 0,0,0,0,0,0	};	
	
	@SuppressLint("MissingInflatedId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载菜单布局文件
		this.setContentView(R.layout.main_menu_more);
		AppData = (MyApplication) getApplication();
		
		setStatusBarFullTransparent();
	    //设置状态栏字体黑色
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        // setSystemUiVisibility replaces the whole flag set instead of adding to it. On M and
	        // later, the flags left are dark status-bar icons plus full-screen layout.
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	    }
		// 获取返回图片控件，左上角的图标
		backButton = (ImageView) this.findViewById(R.id.Main_Menu_More_ImgFh);
		// 获取标题控件
		titleView = (TextView) this
				.findViewById(R.id.Main_Menu_More_txtTitle);
		titleView.setText("我的预约兑换与订单");
		// 获取listview控件，即加载列表的控件
		listView = (ListView) this.findViewById(R.id.Main_Menu_More_Lv);
		// 给adapter初始化定义控件之间的关系，即listview和选项


		adapter = new Adp_MyMenu(Opt_Menu_Lst_DdZx.this, P_Menu_strMy, P_Menu_iMy,			
				     P_Menu_iMysl,mHandler);	
			
		// mHandler is given to the adapter, and the what 3 branch of handleMessage treats arg1 as
		// a row index into these arrays.
		listView.setAdapter(adapter);// 给listview绑定一个适配器
		adapter.notifyDataSetChanged();
		// 为返回图标绑定事件，关闭本Activity而且不保存
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED to any caller.
				Opt_Menu_Lst_DdZx.this.finish();
			}
		});

	}
	
	/**
	 * Created as a field, so it binds to the main thread's looper when the activity is
	 * constructed. Each message builds a fresh Intent even if nothing is started.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			// Code 100 only shows a long toast saying the lookup failed, probably because of the
			// network.
			case 100:
				Toast.makeText(Opt_Menu_Lst_DdZx.this,"可能由于网络问题,信息查询失败,请稍后再试!" ,Toast.LENGTH_LONG).show(); 
				break;
			// Each arg1 from 0 to 5 starts one screen with request code 0; any other arg1 starts
			// nothing.
			case 3:
				//菜单选择页面跳转
				switch (msg.arg1){				
				case 0://我的购买订单
					intent.setClass(Opt_Menu_Lst_DdZx.this,My_Jy_Lst_Gg.class);	
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
				case 1://我的预约
					intent.setClass(Opt_Menu_Lst_DdZx.this, Gg_MyYyLst.class);
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
				case 2:
					intent.setClass(Opt_Menu_Lst_DdZx.this, Fx_Lst_Gz.class);
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
				case 3://我购买的视频列表
					intent.setClass(Opt_Menu_Lst_DdZx.this, Gg_MyGmVideoLst.class);
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
				case 4://我关注的视频
					intent.setClass(Opt_Menu_Lst_DdZx.this, Gg_MyGzVideoLst.class);
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
				case 5://收货地址管理
					intent.setClass(Opt_Menu_Lst_DdZx.this, User_ShAddressLst.class);
					Opt_Menu_Lst_DdZx.this.startActivityForResult(intent, 0);
					break;
			    }
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * On Lollipop and later, lets content lay out under a status bar the window draws in
	 * transparent colour. On KitKat, which lacks setStatusBarColor, it falls back to the
	 * translucent-status flag. Older versions are left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    Window window = getWindow();
	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    window.getDecorView().setSystemUiVisibility(
	              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

	       window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	       window.setStatusBarColor(Color.TRANSPARENT);
	    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
	}





}
