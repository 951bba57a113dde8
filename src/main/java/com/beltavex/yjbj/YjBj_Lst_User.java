/*
 * Shows a list of users asking for help, with buttons to go back or to open a map screen. onCreate
 * binds the views, styles the status bar and starts a Data_QjUserWzLst thread using the first
 * entry of the app's profile list. That thread's message 1 arrives on the handler, which builds an
 * Adp_YjBj_User over the fetched items. The adapter is given the same handler, which also handles
 * code 35 to phone the number in msg.obj and code 37 to show the item at index arg1 on Map_View.
 */
package com.beltavex.yjbj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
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

import com.amap.api.maps.model.LatLng;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.belvotia.user.Item_YjBj;
import com.obderen.gxpb.R;
import com.obderen.qy.Map_Bjdw;
import com.obderen.pub.Map_View;

import java.util.ArrayList;

public class YjBj_Lst_User extends Activity {
	
	public MyApplication AppData;
	private static final String amapPackage = "com.autonavi.minimap";	
	private static final String baiduMapPackage = "com.baidu.BaiduMap";
	private ImageView backButton, mapButton, secondImage;
	private TextView nameText, detailLabel;
	private Context context;
	private Adp_YjBj_User adapter;
	private ListView listView;
	private int selectedPosition=0;// 选中项
	private String pendingText;
	private ArrayList<Item_YjBj> items = new ArrayList<Item_YjBj>();
	private PackageManager packageManager;
	private Data_QjUserWzLst dataLoader;
	  ArrayList<String> mapInfoList=new ArrayList<String>() ;

	/**
	 * Returns true only when dialing may go ahead. On API 23+ without CALL_PHONE it requests the
	 * permission with code 101 and returns false, so the current call request is dropped and has
	 * to be triggered again after the grant.
	 */
	private boolean checkCallPermission() {
		// 1.检查版本
		// 2.如果版本达标
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// 3.检查拨打电话权限
			String[] permissions = { android.Manifest.permission.CALL_PHONE };
			int result = checkSelfPermission(permissions[0]);
			// 4.判断是否已经有权限
			if (result != PackageManager.PERMISSION_GRANTED) {
				// 5.申请权限
				requestPermissions(permissions, 101);
				return false;
			} else {
				// 6.已经获得权限
				return true;
			}
		} else {
			// 7.6.0以下不需要检查,直接适配了
			return true;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qy_dh_lst);
		AppData = (MyApplication) getApplication();
		backButton = (ImageView) findViewById(R.id.Qy_Gx_PbFx_Lst_ImgFh);
		mapButton = (ImageView) findViewById(R.id.Qy_Gx_PbFx_Lst_ImgDh);
		mapButton.setImageResource(R.drawable.t_yjadd_dd3);
		detailLabel = (TextView) findViewById(R.id.Qy_Gx_PbFx_Lst_lblSelXq);
		detailLabel.setVisibility(View.GONE);
		context = this;
		nameText = (TextView) findViewById(R.id.Qy_Gx_PbFx_Lst_txtName);
		nameText.setText("正在求救的同学");
		listView = (ListView) findViewById(R.id.Qy_Gx_PbFx_Lst_Lv);
		// On M+ the setSystemUiVisibility call below replaces all flags set here, so LAYOUT_STABLE
		// is dropped and dark status bar icons are requested.
		setStatusBarFullTransparent();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// 返回按钮
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				YjBj_Lst_User.this.finish();
			}
		});

		// 地图按钮
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YjBj_Lst_User.this, Map_Bjdw.class);
				startActivityForResult(intent, 0);
			}
		});
//启动子线程从网上获取人员位置信息
		dataLoader = new Data_QjUserWzLst(AppData.getP_MyInfo().get(0).getIBjId(),new LatLng(AppData.getP_MyInfo().get(0).getUserDx(),AppData.getP_MyInfo().get(0).getUserDy()),handler,1,AppData.getstrQm());
		dataLoader.start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 重写handleMessage()方法，此方法在UI线程运行
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// Created for every message but only used by case 37.
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				// Each message 1 replaces items and creates a fresh adapter; case 37 indexes into
				// this list, so message 1 must arrive before any 37.
				items = dataLoader.getInfo();
				adapter = new Adp_YjBj_User(items, YjBj_Lst_User.this,handler);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 35://呼叫紧急电话
				if (!checkCallPermission()) {
					return;
				}
				try {
					// 直接跳拨打电话界面
					Intent intent2 = new Intent(Intent.ACTION_CALL);
					// msg.obj must be non-null, and its text is used as the number after tel:. Any
					// exception from building or starting the call shows a toast asking the user
					// to enable the dial permission.
					intent2.setData(Uri.parse("tel:"+msg.obj.toString()));
					startActivityForResult(intent2, 1);

				} catch (Exception e) {
					Toast.makeText(YjBj_Lst_User.this, "请在安卓系统设置里面，开启此应用的电话拨打权限!", Toast.LENGTH_LONG).show();
				}

				break;
				case 37:
					// arg1 must be a valid index into items, otherwise items.get throws.
					selectedPosition=msg.arg1;
					mapInfoList=new ArrayList<String>();
                    // Only a positive latSs counts as a set coordinate, so zero or negative values
                    // fall through to the "not set" toast. The entry is formatted as name,lat,lng,
                    // for example A,30.5,114.3.
                    if(items.get(msg.arg1).getDlatSs()>0)
                    {
						mapInfoList.add(items.get(msg.arg1).getStrUserName() + "," + String.valueOf(items.get(msg.arg1).getDlatSs()) + "," + String.valueOf(items.get(msg.arg1).getDlngSs()) );
                    }

					if(mapInfoList.size()>0)
					{
						
						// Map_View receives the single-entry list under "dwinfo" together with
						// lx=1.
						intent.putStringArrayListExtra("dwinfo", mapInfoList);
						intent.putExtra("lx",1);
						intent.setClass(context, Map_View.class);
						startActivityForResult(intent, 0);
					}
					else
					{
						Toast.makeText(YjBj_Lst_User.this, "未设置坐标!", Toast.LENGTH_LONG).show();
					}
					break;
			}
		};
	};
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * On API 21+ this clears the translucent flag, lays content under the status bar and paints
	 * the bar transparent. On API 19–20 it only sets the translucent flag, and older versions are
	 * left unchanged.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
