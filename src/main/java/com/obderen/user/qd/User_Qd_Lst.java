/*
 * Shows a pull-to-refresh list of rows loaded 30 per page for the first user in the application's
 * info list. F_Ref starts a Data_QdLst thread with mHandler and a message code. The handler
 * branches for codes 1, 25 and 26 read the rows from the newest D_lw into BjInfo, the list given
 * to the Adp_QdMx adapter. List gestures post codes 20 and 30 to the same handler, which guards
 * paging through Ipage, I_load and B_Load.
 */
package com.obderen.user.qd;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.example.pulltorefreshlistview.view.OnRefreshListener;
import com.example.pulltorefreshlistview.view.RefreshListView;
import com.obderen.gxpb.R;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;

public class User_Qd_Lst extends Activity {
	private Context Con;
	private ImageView btnFh;
	private TextView txtTitle;
	private RefreshListView Lst;
	private Adp_QdMx Adp;
	private boolean isPos = true;
	private Data_QdLst D_lw;
	/**
	 * Ipage is the page sent with the next fetch; I_load is 1 only while a pull-down refresh is in
	 * flight; Isize is the row count of the last non-empty result.
	 */
	private int Ipage, I_load, I_Ms, Isize, Igetcount, Icyzt;
	/**
	 * Set to true when a result held a count other than 30 rows, which the handler treats as the
	 * last page, and to false when exactly 30 came back.
	 */
	private boolean B_Load;
	private Item_QdGv item;
	private String	StrLx, strWhe;
	private AlertDialog Ad;
	public MyApplication AppData;
	private int	Ipos=0;
	private String[] strCsMc;
	/**
	 * BjInfo is passed to the adapter and is only cleared and refilled, never reassigned, so the
	 * adapter keeps seeing the same list object.
	 */
	private ArrayList<Item_QdGv> BjInfo = new ArrayList<Item_QdGv>();
	private ArrayList<Item_QdGv> BjInfo_tmp = new ArrayList<Item_QdGv>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cl_bjinfo_lst_a);

		AppData = (MyApplication) getApplication();
		Con = this;
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and up this drops the
		// LAYOUT_STABLE flag set just before and adds dark status bar icons.
		if (Build.VERSION.SDK_INT >= 23) {		
			getWindow().getDecorView().setSystemUiVisibility(  
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); 
		}

		btnFh = (ImageView) findViewById(R.id.Cl_BjInfo_Lst_ImgFh);
		txtTitle = (TextView) findViewById(R.id.Cl_BjInfo_Lst_lblTitle);
		txtTitle.setText("");
		Lst = (RefreshListView) findViewById(R.id.Cl_BjInfo_Lst_Lv);
		
		//设定返回快捷方式
		Ipage=1;
		btnFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 0 is Activity.RESULT_CANCELED.
				setResult(0);
				finish();
			}
		});
		//上拉下拉更新
		Lst.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onLoadingMore() { //上拉加载
				// Forwards a load-more request only while B_Load is true.
				if (B_Load==true){
					Message msg = new Message();
					msg.what = 20;
					mHandler.sendMessage(msg);
				}
			}
			@Override
			public void onDownPullRefresh() { //下拉刷新
				Message msg = new Message();
				msg.what = 30;
				mHandler.sendMessage(msg);
			}
		});
		Ipage = 1;
		// Code 1 selects the first-load branch, which builds the adapter.
		F_Ref(1);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//修改沉浸状态栏
	protected void setStatusBarFullTransparent() {  
		if (Build.VERSION.SDK_INT >= 21) {//21表示5.0  
			Window window = getWindow();  
			//添加Flag把状态栏设为可绘制模式  
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);  
			//设置状态栏为透明  
			window.addFlags(Integer.MIN_VALUE);  
			window.setStatusBarColor(Color.TRANSPARENT);  
		} else if (Build.VERSION.SDK_INT >= 19) {//19表示4.4  
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
			//默认布局会侵入到状态栏，布局上移，注意，这里没有处理状态栏文字颜色  
		}  
	}

	//公共数据
	private void F_Ref(int vxindex){
		// Always asks for 30 rows, the size the handler compares row counts against; D_lw is
		// replaced on each call, so the handler reads from the newest request.
		D_lw = new Data_QdLst((int)((Item_MyInfo)AppData.getP_MyInfo().get(0)).getIUserId(), Ipage
				,30 , mHandler, vxindex, AppData.getIfcace());
		D_lw.start();		
	}

	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 20://上拉加载更多
				// Fetches the next page only when no refresh is running and the previous result
				// was a full 30 rows; otherwise the loading indicators are just hidden.
				if (I_load == 0) {
					if (B_Load == false) {
						I_Ms = 1;
						Ipage++;
						F_Ref(26);
					} else {
						Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
						Lst.hideHeaderView();
						Lst.hideFooterView();
						I_load = 0;
					}
				} else {
					Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
					Lst.hideHeaderView();
					Lst.hideFooterView();
				}
				break;
			case 30://下拉刷新
				// I_load blocks a second pull-down until case 25 or 26 sets it back to 0.
				if (I_load == 0) {
					Ipage=1;
					I_load = 1;
					isPos = true;
					F_Ref(25);
					I_Ms = 0;
				}else {
					Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
				}
				break;
			case 25://加载完毕			
				// On an empty result the old rows and Isize are kept, so B_Load below is
				// recomputed from the previous count.
				if(D_lw.getxInfo().size()>0){	
					Isize = D_lw.getxInfo().size();	
					// BjInfo_tmp now refers to the list object getxInfo returns, and later
					// load-more pages are appended to that object.
					BjInfo_tmp = D_lw.getxInfo();
					BjInfo.clear();
					BjInfo.addAll(BjInfo_tmp);
					Adp.notifyDataSetChanged();
				}
				if (Isize==30){
					B_Load=false;
				}else{
					B_Load=true;
				}

				Lst.hideHeaderView();
				Lst.hideFooterView();
				I_load = 0;
				break;
			case 26://上拉加载完成刷新
				if (B_Load == true) {
					Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
				}else{
					// Appends the new page to the rows gathered so far; e.g. 30 earlier rows plus
					// 12 new gives 42 shown rows, and B_Load becomes true because 12 is not 30.
					if (D_lw.getxInfo().size()>0){
						Isize = D_lw.getxInfo().size();
						for (int i = 0; i < Isize; i++) {
							BjInfo_tmp.add(D_lw.getxInfo().get(i));
						}
						BjInfo.clear();
						BjInfo.addAll(BjInfo_tmp);

						Adp.notifyDataSetChanged();

					}
					if (Isize==30){
						B_Load=false;
					}else{
						B_Load=true;
					}
				}
				Lst.hideHeaderView();
				Lst.hideFooterView();
				I_load = 0;
				break;
			case 1://初次进入
				BjInfo.clear();
				BjInfo_tmp.clear();
				BjInfo_tmp = D_lw.getxInfo();
				Isize = D_lw.getxInfo().size();
				if (Isize==30){
					B_Load=false;
				}else{
					B_Load=true;
				}

				BjInfo.addAll(BjInfo_tmp);
				// Adp is created only here, so cases 25 and 26 depend on this branch having run
				// first.
				Adp = new Adp_QdMx(BjInfo, User_Qd_Lst.this, mHandler);
				Adp.notifyDataSetChanged();
				Lst.setAdapter(Adp);
				isPos = false;
				Lst.hideFooterView();
				Lst.hideHeaderView();
				break;
			case 99://查询错误
				Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
				break;
			case 100://接口出错
				Toast.makeText(User_Qd_Lst.this, "", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		};
	};
}
