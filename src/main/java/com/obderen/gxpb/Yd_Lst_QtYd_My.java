package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.belvotia.gxpb.Item_QtYdTj;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.view.dll.view.OnRefreshListener;
import com.view.dll.view.RefreshListView;
import com.obderen.pub.Adp_MoreMenu;
import com.obderen.pub.Data_GgEdit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Yd_Lst_QtYd_My extends Activity {
	private Context context;
	private RefreshListView listView;
	private Adp_QtYd pushUpAdapter;
	private Adp_QtYd sitUpAdapter;
	private Adp_QtYd pullUpAdapter;
	private Adp_QtYd ropeAdapter;
	private ArrayList<Item_QtYdTj> pushUpItems = new ArrayList<Item_QtYdTj>();
	private ArrayList<Item_QtYdTj> sitUpItems = new ArrayList<Item_QtYdTj>();
	private ArrayList<Item_QtYdTj> pullUpItems = new ArrayList<Item_QtYdTj>();
	private ArrayList<Item_QtYdTj> ropeItems = new ArrayList<Item_QtYdTj>();
	private int pushUpCount = 0;
	private int sitUpCount = 0;
	private int pullUpCount = 0;
	private int ropeCount = 0;
	private int pushUpPage = 1;
	private int sitUpPage = 1;
	private int pullUpPage = 1;
	private int ropePage = 1;
	private int tabIndex = 0;
	private LineChart lineChart;
	private Data_QtYdLst_Tj pushUpTask;
	private Data_QtYdLst_Tj sitUpTask;
	private Data_QtYdLst_Tj pullUpTask;
	private Data_QtYdLst_Tj ropeTask;
	private Data_QtYd_YTj summaryTask;
	private AlertDialog alertDialog;
	public MyApplication AppData;
	
	private ImageView backView;
	private ImageView settingView;
	private ImageView addView;
	private ImageView fwcLine;
	private ImageView ytXswQzLine;
	private ImageView ytXsLine;
	private ImageView tsLine;
	
	private TextView monthView;
	private TextView prevMonthView;
	private TextView nextMonthView;
	private TextView fwcBtn;
	private TextView ytXswQzBtn;
	private TextView ytXsBtn;
	private TextView tsBtn;
	private TextView fwcValue;
	private TextView ywQzValue;
	private TextView ytXsValue;
	private TextView tsValue;
	private Calendar calendar; 
	private int selectedMonth=0;
	private int currentYear=0;
	private int currentMonth=0;
	private int currentDay=0;
	private int selectedYear=0;
	private int selectedIndex=0;
	private int spareIndex=0;
	
	private String yearMonthLabel="";
	private Data_GgEdit editData;
	
	private PopupWindow spareWindow;
	private View spareView;
	private ImageView spareImage;
	public int I_Ms;  
	private boolean needReload;
	private int qyId;
	private int loadState;
	public boolean B_LoadZ;
	public boolean B_LoadY;
	public boolean B_LoadR;
	public boolean B_LoadXq;
	private PopupWindow moreMenuPopup;
	private View moreMenuView;
	private GridView moreMenuGrid;
	private TextView moreMenuCancel;
	private Adp_MoreMenu moreMenuAdapter;
	private RelativeLayout spareLayout;
	private RelativeLayout.LayoutParams gridLayoutParams;
	
	private int spareCount=0;
	private String[] menuNames={"修改","删除"};
	private int[] menuIcons={R.drawable.t_gg_menu_edit,R.drawable.t_gg_menu_del3};
	private int[] menuFlags={0,0,0};
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent i_Tj;
			switch(msg.what){
				case 1:
					pushUpItems.clear();
					pushUpItems = pushUpTask.getArrInfo();
					
					pushUpAdapter = new Adp_QtYd(pushUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
					pushUpAdapter.notifyDataSetChanged();
					
					listView.setAdapter(pushUpAdapter);

					setupChart();
					break;
					
				case 2:
					sitUpItems.clear();
					sitUpItems = sitUpTask.getArrInfo();
					
					sitUpAdapter = new Adp_QtYd(sitUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
					sitUpAdapter.notifyDataSetChanged();
					
					listView.setAdapter(sitUpAdapter);

					setupChart();
					break;
				
				case 3:
					pullUpItems.clear();
					pullUpItems = pullUpTask.getArrInfo();
					
					pullUpAdapter = new Adp_QtYd(pullUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
					pullUpAdapter.notifyDataSetChanged();
					
					listView.setAdapter(pullUpAdapter);
					
					setupChart();
					break;
					
				case 4:
					ropeItems.clear();
					ropeItems = ropeTask.getArrInfo();
					
					ropeAdapter = new Adp_QtYd(ropeItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
					ropeAdapter.notifyDataSetChanged();
					
					listView.setAdapter(ropeAdapter);
					
					setupChart();
					break;	
					
				case 20://加载更多
					switch(tabIndex){
						case 0://俯卧撑
							if(loadState == 0){
								if(!B_LoadR){
									I_Ms = 1;
									loadData(0, 28);
								}else{
									Toast.makeText(Yd_Lst_QtYd_My.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
									listView.hideHeaderView();
									listView.hideFooterView();
									loadState = 0;
								}
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
								listView.hideHeaderView();
								listView.hideFooterView();
							}
							break;
							
						case 1://仰卧起坐
							if(loadState == 0){
								if(!B_LoadZ){
									I_Ms = 1;
									loadData(1, 28);
								}else{
									Toast.makeText(Yd_Lst_QtYd_My.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
									listView.hideHeaderView();
									listView.hideFooterView();
									loadState = 0;
								}
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
								listView.hideHeaderView();
								listView.hideFooterView();
							}
							break;
							
						case 2://引体向上
							if(loadState == 0){
								if(!B_LoadY){
									I_Ms = 1;
									loadData(2, 28);
								}else{
									Toast.makeText(Yd_Lst_QtYd_My.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
									listView.hideHeaderView();
									listView.hideFooterView();
									loadState = 0;
								}
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
								listView.hideHeaderView();
								listView.hideFooterView();
							}
							break;
							
						case 3://跳绳
							if(loadState == 0){
								if(!B_LoadXq){
									I_Ms = 1;
									loadData(3, 28);
								}else{
									Toast.makeText(Yd_Lst_QtYd_My.this, "没有数据可以加载!", Toast.LENGTH_LONG).show();
									listView.hideHeaderView();
									listView.hideFooterView();
									loadState = 0;
								}
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
								listView.hideHeaderView();
								listView.hideFooterView();
							}
							break;
					}
					break;
					
				case 27://刷新数据返回
					switch(tabIndex){
						case 0://俯卧撑
							if(pushUpTask.getArrInfo().size() > 0){
								pushUpCount = pushUpTask.getArrInfo().size();
								pushUpItems = pushUpTask.getArrInfo();
								pushUpAdapter = new Adp_QtYd(pushUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
								pushUpAdapter.notifyDataSetChanged();
								listView.setAdapter(pushUpAdapter);
							}
							if(pushUpCount == 100){
								B_LoadR = false;
							}else{
								B_LoadR = true;
							}
							setupChart();
							break;
							
						case 1://仰卧起坐
							if(sitUpTask.getArrInfo().size() > 0){
								sitUpCount = sitUpTask.getArrInfo().size();
								sitUpItems = sitUpTask.getArrInfo();
								sitUpAdapter = new Adp_QtYd(sitUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
								sitUpAdapter.notifyDataSetChanged();
								listView.setAdapter(sitUpAdapter);
							}
							if(sitUpCount == 100){
								B_LoadZ = false;
							}else{
								B_LoadZ = true;
							}
							setupChart();
							break;
							
						case 2://引体向上
							if(pullUpTask.getArrInfo().size() > 0){
								pullUpCount = pullUpTask.getArrInfo().size();
								pullUpItems = pullUpTask.getArrInfo();
								pullUpAdapter = new Adp_QtYd(pullUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
								pullUpAdapter.notifyDataSetChanged();
								listView.setAdapter(pullUpAdapter);
							}
							if(pullUpCount == 100){
								B_LoadY = false;
							}else{
								B_LoadY = true;
							}
							setupChart();
							break;
							
						case 3://跳绳
							if(ropeTask.getArrInfo().size() > 0){
								ropeCount = ropeTask.getArrInfo().size();
								ropeItems = ropeTask.getArrInfo();
								ropeAdapter = new Adp_QtYd(ropeItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
								ropeAdapter.notifyDataSetChanged();
								listView.setAdapter(ropeAdapter);
							}
							if(ropeCount == 100){
								B_LoadXq = false;
							}else{
								B_LoadXq = true;
							}
							break;
							
					}
					
					listView.hideHeaderView();
					listView.hideFooterView();
					loadState = 0;
					setupChart();
					break;
					
				case 28://加载更多数据返回
					switch(tabIndex){
						case 0://俯卧撑
							if(B_LoadR){
								Toast.makeText(Yd_Lst_QtYd_My.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
							}else{
								if(pushUpTask.getArrInfo().size() > 0){
									pushUpCount = pushUpTask.getArrInfo().size();
									
									if(pushUpCount > 0){
										for(int i = 0; i < pushUpCount; i ++){
											pushUpItems.add(pushUpTask.getArrInfo().get(i));
										}
										pushUpAdapter.notifyDataSetChanged();
									}
								}
								if(pushUpCount == 100){
									B_LoadR = false;
								}else{
									B_LoadR = true;
								}
							}
							
							listView.hideHeaderView();
							listView.hideFooterView();
							loadState = 0;
							setupChart();
							break;
							
						case 1://仰卧起坐
							if(B_LoadZ){
								Toast.makeText(Yd_Lst_QtYd_My.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
							}else{
								if(sitUpTask.getArrInfo().size() > 0){
									sitUpCount = sitUpTask.getArrInfo().size();
									
									if(sitUpCount > 0){
										for(int i = 0; i < sitUpCount; i ++){
											sitUpItems.add(sitUpTask.getArrInfo().get(i));
										}
										sitUpAdapter.notifyDataSetChanged();
									}
								}
								if(sitUpCount == 100){
									B_LoadZ = false;
								}else{
									B_LoadZ = true;
								}
							}
							
							listView.hideHeaderView();
							listView.hideFooterView();
							loadState = 0;
							setupChart();
							break;
							
						case 2://引体向上
							if(B_LoadY){
								Toast.makeText(Yd_Lst_QtYd_My.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();
							}else{
								if(pullUpTask.getArrInfo().size() > 0){
									pullUpCount = pullUpTask.getArrInfo().size();
									
									if(pullUpCount > 0){
										for(int i = 0; i < pullUpCount; i ++){
											pullUpItems.add(pullUpTask.getArrInfo().get(i));
										}
										pullUpAdapter.notifyDataSetChanged();
									}
								}
								if(pullUpCount == 100){
									B_LoadY = false;
								}else{
									B_LoadY = true;
								}
							}
							
							listView.hideHeaderView();
							listView.hideFooterView();
							loadState = 0;
							setupChart();
							break;
							
						case 3://跳绳							
							if(B_LoadXq){
								Toast.makeText(Yd_Lst_QtYd_My.this, "已经没有数据可以加载!", Toast.LENGTH_LONG).show();								
							}else{
								if(ropeTask.getArrInfo().size() > 0){
									ropeCount = ropeTask.getArrInfo().size();
									
									if(ropeCount > 0){
										for(int i = 0; i < ropeCount; i ++){
											ropeItems.add(ropeTask.getArrInfo().get(i));
										}
										ropeAdapter.notifyDataSetChanged();
									}
								}
								if(ropeCount == 100){
									B_LoadXq = false;
								}else{
									B_LoadXq = true;
								}
							}
							
							listView.hideHeaderView();
							listView.hideFooterView();
							loadState = 0;
							setupChart();
							break;
							
					}
					break;
					
				case 30://刷新数据
					switch(tabIndex){
						case 0://俯卧撑
							if(loadState == 0){
								loadState = 1;
								needReload = true;
								loadData(0, 27);
								I_Ms = 0;
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							}
							break;
							
						case 1://仰卧起坐
							if(loadState == 0){
								loadState = 1;
								needReload = true;
								loadData(1, 27);
								I_Ms = 0;
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							}
							break;
							
						case 2://引体向上
							if(loadState == 0){
								loadState = 1;
								needReload = true;
								loadData(2, 27);
								I_Ms = 0;
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							}
							break;	
							
						case 3://跳绳
							if(loadState == 0){
								loadState = 1;
								needReload = true;
								loadData(3, 27);
								I_Ms = 0;
							}else{
								Toast.makeText(Yd_Lst_QtYd_My.this, "数据正在加载当中,请等待...", Toast.LENGTH_LONG).show();
							}
							break;	
							
					}		
					break;
				
				case 33:
					selectedIndex = msg.arg1;
					
					i_Tj = new Intent();
					switch(tabIndex){
						case 0://俯卧撑
							i_Tj.putExtra("rq", pushUpItems.get(selectedIndex).getstrYdRq());
							break;
						case 1://仰卧起坐
							i_Tj.putExtra("rq", sitUpItems.get(selectedIndex).getstrYdRq());
							break;
						case 2://引体向上
							i_Tj.putExtra("rq", pullUpItems.get(selectedIndex).getstrYdRq());
							break;
						case 3://跳绳
							i_Tj.putExtra("rq", ropeItems.get(selectedIndex).getstrYdRq());
							break;
					}
					i_Tj.putExtra("type",tabIndex);
					i_Tj.setClass(Yd_Lst_QtYd_My.this, Yd_Lst_QtYd_MyMx.class);
					startActivityForResult(i_Tj, 0);
					break;
					
				case 34:
					moreMenuGrid.setNumColumns(menuNames.length);
			        gridLayoutParams = (RelativeLayout.LayoutParams) moreMenuGrid.getLayoutParams();
			        gridLayoutParams.height = (int) (AppData.getP_MyInfo().get(0).getFblXs() * 80.0);
			        gridLayoutParams.width = (int) ((80 * menuNames.length * AppData.getP_MyInfo().get(0).getFblXs()));	  	                
			        moreMenuGrid.setLayoutParams(gridLayoutParams);
							        
			        selectedIndex = msg.arg1;
					moreMenuAdapter = new Adp_MoreMenu(Yd_Lst_QtYd_My.this,menuNames, menuIcons,menuFlags);
					moreMenuGrid.setAdapter(moreMenuAdapter);
					
					moreMenuPopup.showAtLocation(moreMenuView, Gravity.BOTTOM, 0, 0);
					break;
					
				case 35:
					fwcValue.setText(summaryTask.getstrFwcSl());
					ywQzValue.setText(summaryTask.getstrYwQzSl());
					ytXsValue.setText(summaryTask.getstrYtXsSl());
					tsValue.setText(summaryTask.getstrTsSl());
					break;	
					
			}
		}
	};
	
	private void loadData(int type,int page){
		switch(type){
			case 0://俯卧撑
				pushUpTask = new Data_QtYdLst_Tj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), "俯卧撑", selectedYear, selectedMonth,0,messageHandler,page,pushUpPage,AppData.getstrQm());
				pushUpTask.start();
				break;
				
			case 1://仰卧起坐
				sitUpTask = new Data_QtYdLst_Tj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), "仰卧起坐", selectedYear, selectedMonth,0,messageHandler,page,sitUpPage,AppData.getstrQm());
				sitUpTask.start();
				break;
				
			case 2://引体向上
				pullUpTask = new Data_QtYdLst_Tj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), "引体向上", selectedYear, selectedMonth,0,messageHandler,page,pullUpPage,AppData.getstrQm());
				pullUpTask.start();
				break;
				
			case 3://跳绳
				ropeTask = new Data_QtYdLst_Tj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), "跳绳", selectedYear, selectedMonth,0,messageHandler,page,ropePage,AppData.getstrQm());
				ropeTask.start();
				break;
		}
	}
	
	private void resetTabs(){
		fwcBtn.setTextColor(Color.rgb(181, 181, 181));
		ytXswQzBtn.setTextColor(Color.rgb(181, 181, 181));
		ytXsBtn.setTextColor(Color.rgb(181, 181, 181));
		tsBtn.setTextColor(Color.rgb(181, 181, 181));
		
		fwcLine.setBackgroundColor(Color.TRANSPARENT);
		ytXswQzLine.setBackgroundColor(Color.TRANSPARENT);
		ytXsLine.setBackgroundColor(Color.TRANSPARENT);
		tsLine.setBackgroundColor(Color.TRANSPARENT);
	}
	
	private void showImage(String url, ImageView view){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7)
				.showImageOnFail(R.drawable.t_gg_wrong7)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoader.getInstance().displayImage(url, view, options);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_qtyd_lst);

		AppData = (MyApplication)getApplication();
		context = this;
		
		backView = (ImageView)findViewById(R.id.Yd_QtYd_Lst_ImgFh);
		
		settingView = (ImageView)findViewById(R.id.Yd_QtYd_Lst_ImgSet);		

		monthView=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblMoth);
		prevMonthView=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblMothSelL);
		nextMonthView=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblMothSelR);
		
		fwcBtn=(TextView) findViewById(R.id.Yd_QtYd_Lst_BtnFwc);
		ytXswQzBtn=(TextView) findViewById(R.id.Yd_QtYd_Lst_BtnYtXswQz);
		ytXsBtn=(TextView) findViewById(R.id.Yd_QtYd_Lst_BtnYtXs);
		tsBtn=(TextView) findViewById(R.id.Yd_QtYd_Lst_BtnTs);
		
		fwcLine=(ImageView) findViewById(R.id.Yd_QtYd_Lst_ImgFwc);
		ytXswQzLine=(ImageView) findViewById(R.id.Yd_QtYd_Lst_ImgYtXswQz);
		ytXsLine=(ImageView) findViewById(R.id.Yd_QtYd_Lst_ImgYtXs);
		tsLine=(ImageView) findViewById(R.id.Yd_QtYd_Lst_ImgTs);
		
		addView=(ImageView) findViewById(R.id.Yd_QtYd_Lst_ImgAdd);
		
		listView = (RefreshListView)findViewById(R.id.Yd_QtYd_Lst_Lv);
		
		lineChart = (LineChart) findViewById(R.id.Yd_QtYd_Lst_Lct);	
		
		fwcValue=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblFwc);
		ywQzValue=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblYwQz);
		ytXsValue=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblYtXs);
		tsValue=(TextView) findViewById(R.id.Yd_QtYd_Lst_lblTs);
		
		qyId=getIntent().getIntExtra("qyid", 0);
		
		setStatusBarFullTransparent();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
	        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		
		//获取当前日期
		calendar=Calendar.getInstance(Locale.CHINA);
		
		currentYear=calendar.get(Calendar.YEAR);
		
		currentMonth=calendar.get(Calendar.MONTH)+1;
		
		currentDay=calendar.get(Calendar.DATE);

		selectedYear=currentYear;
		selectedMonth=currentMonth;
		
		yearMonthLabel=String.valueOf(currentYear)+"-"+String.valueOf(currentMonth);
		
		monthView.setText(String.valueOf(currentYear)+"年"+String.valueOf(currentMonth)+"月");
		
		//上一月
		prevMonthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedMonth=selectedMonth-1;
				if(selectedMonth==0){
					selectedYear=selectedYear-1;
					selectedMonth=12;
				}
				
				yearMonthLabel=String.valueOf(selectedYear)+"年"+String.valueOf(selectedMonth)+"月";
				
				monthView.setText(yearMonthLabel);
				
				Message message = new Message();
				
				switch(tabIndex){
					case 0://俯卧撑
						pushUpPage = 1;											
						break;
						
					case 1://仰卧起坐
						sitUpPage = 1;
						break;
						
					case 2://引体向上								
						pullUpPage = 1;
						break;
						
					case 3://跳绳
						ropePage = 1;
						break;
				}
				
				message.what = 30;
				messageHandler.sendMessage(message);
				
				summaryTask = new Data_QtYd_YTj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), selectedYear, selectedMonth, 0, messageHandler,35,AppData.getstrQm());
				summaryTask.start();
			}				
		});
		
		//下一月
		nextMonthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedYear==currentYear){
					selectedMonth=selectedMonth+1;
					if(selectedMonth>=currentMonth){
						selectedMonth=currentMonth;
					}
				}
				else{
					selectedMonth=selectedMonth+1;
					if(selectedMonth>12){
						selectedMonth=1;
						selectedYear=selectedYear+1;
					}					
				}
				
				yearMonthLabel=String.valueOf(selectedYear)+"年"+String.valueOf(selectedMonth)+"月";
				
				monthView.setText(yearMonthLabel);
				
				Message message = new Message();
				
				switch(tabIndex){
					case 0://俯卧撑
						pushUpPage = 1;											
						break;
						
					case 1://仰卧起坐
						sitUpPage = 1;
						break;
						
					case 2://引体向上								
						pullUpPage = 1;
						break;
						
					case 3://跳绳
						ropePage = 1;
						break;
				}
				
				message.what = 30;
				messageHandler.sendMessage(message);
				
				summaryTask = new Data_QtYd_YTj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), selectedYear, selectedMonth, 0, messageHandler,35,AppData.getstrQm());
				summaryTask.start();
			}			
		});

		settingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i_Tj = new Intent();
				i_Tj.putExtra("type", 1);
				i_Tj.setClass(Yd_Lst_QtYd_My.this, Yd_Main_WdYd_MbSz.class);
				startActivityForResult(i_Tj, 0);
			}
		});
		
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i_Tj = new Intent();
				i_Tj.putExtra("uid", AppData.getP_MyInfo().get(0).getIUserId());
				i_Tj.putExtra("type", tabIndex);
				i_Tj.putExtra("qyid", qyId);
				i_Tj.putExtra("opt", 0);
				i_Tj.putExtra("id", 0);
				i_Tj.setClass( Yd_Lst_QtYd_My.this, Yd_QtYd_Add.class);												
				startActivityForResult(i_Tj, 0);
			}
		});
		
        /** 更多菜单的对话框 **/
		moreMenuView=LayoutInflater.from(context).inflate(R.layout.gg_moremenu_lst, null);
		moreMenuPopup = new PopupWindow(moreMenuView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuGrid=(GridView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_Gv);
		moreMenuCancel=(TextView) moreMenuView.findViewById(R.id.Gg_MoreMenu_Lst_lblQx);
		
		moreMenuCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				moreMenuPopup.dismiss();
			}
		});
		
		moreMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				moreMenuPopup.dismiss();				
				
				TextView textView =(TextView) view.findViewById(R.id.Fx_Main_Txt_Title);
				
				Intent i_Tj = new Intent();
				
				if(textView.getText().toString().equals("修改")){
				
				}else if(textView.getText().toString().equals("删除")){
				}
			}
		});
		
		resetTabs();
		
		fwcBtn.setTextColor(Color.rgb(54, 54, 54));
		fwcLine.setBackgroundResource(R.drawable.textview_yj_menu_green);
		tabIndex = 0;
		loadData(tabIndex,1);
		
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				setResult(0);
				finish();
			}		
		});
		
		fwcBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
			
				fwcBtn.setTextColor(Color.rgb(54, 54, 54));
				fwcLine.setBackgroundResource(R.drawable.textview_yj_menu_green);
			
				needReload = true;
			
				tabIndex = 0;
			
				pushUpItems.clear();
				pushUpAdapter = new Adp_QtYd(pushUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
				pushUpAdapter.notifyDataSetChanged();
				listView.setAdapter(pushUpAdapter);
			
				pushUpPage = 1;
			
				loadData(tabIndex,1);												
			}					
		});
	
		ytXswQzBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
				
				ytXswQzBtn.setTextColor(Color.rgb(54, 54, 54));
				ytXswQzLine.setBackgroundResource(R.drawable.textview_yj_menu_green);
			
				needReload = true;
			
				tabIndex = 1;
			
				sitUpItems.clear();
				sitUpAdapter = new Adp_QtYd(sitUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
				sitUpAdapter.notifyDataSetChanged();
				listView.setAdapter(sitUpAdapter);
			
				sitUpPage = 1;
			
				loadData(tabIndex,2);			
			}					
		});
		
		ytXsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
				
				ytXsBtn.setTextColor(Color.rgb(54, 54, 54));
				ytXsLine.setBackgroundResource(R.drawable.textview_yj_menu_green);
			
				needReload = true;
			
				tabIndex = 2;
			
				pullUpItems.clear();
				pullUpAdapter = new Adp_QtYd(pullUpItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
				pullUpAdapter.notifyDataSetChanged();
				listView.setAdapter(pullUpAdapter);
				
				pullUpPage = 1;
			
				loadData(tabIndex,3);	
			}
		});
		
		tsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTabs();
				
				tsBtn.setTextColor(Color.rgb(54, 54, 54));
				tsLine.setBackgroundResource(R.drawable.textview_yj_menu_green);
			
				needReload = true;
			
				tabIndex = 3;
			
				ropeItems.clear();
				ropeAdapter = new Adp_QtYd(ropeItems, tabIndex,Yd_Lst_QtYd_My.this,messageHandler);
				ropeAdapter.notifyDataSetChanged();
				listView.setAdapter(ropeAdapter);
				
				ropePage = 1;
			
				loadData(tabIndex,4);	
			}
		});
		
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {					
				Message message = new Message();
				
				switch(tabIndex){
					case 0://俯卧撑
						pushUpPage = 1;											
						break;
						
					case 1://仰卧起坐
						sitUpPage = 1;
						break;
						
					case 2://引体向上								
						pullUpPage = 1;
						break;
						
					case 3://跳绳
						ropePage = 1;
						break;
				}
				
				message.what = 30;
				messageHandler.sendMessage(message);
			}
			
			@Override
			public void onLoadingMore() {
				Message message = new Message();
				
				switch(tabIndex){
					case 0://俯卧撑					
						pushUpPage = pushUpPage+1;
						break;
						
					case 1://仰卧起坐
						sitUpPage = sitUpPage+1;
						break;
						
					case 2://引体向上								
						pullUpPage = pullUpPage+1;
						break;
						
					case 3://跳绳
						ropePage = ropePage+1;
						break;
				}
				
				message.what = 20;
				messageHandler.sendMessage(message);
			}
		});	
		
		summaryTask = new Data_QtYd_YTj(AppData.getP_MyInfo().get(0).getIUserId(), AppData.getP_MyInfo().get(0).getIGxId(), selectedYear, selectedMonth, 0, messageHandler,35,AppData.getstrQm());
		summaryTask.start();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void setupChart(){
		lineChart.setStartAtZero(true);
		lineChart.setDrawYValues(true);
		lineChart.setDrawBorder(true);
		lineChart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		
		switch(tabIndex){
			case 0:
				lineChart.setDescription(String.valueOf(selectedMonth)+"月俯卧撑趋势");
				lineChart.setUnit("个");
				break;
			
			case 1:
				lineChart.setDescription(String.valueOf(selectedMonth)+"月仰卧起坐趋势");
				lineChart.setUnit("个");
				break;
			
			case 2:
				lineChart.setDescription(String.valueOf(selectedMonth)+"月引体向上趋势");
				lineChart.setUnit("个");
				break;
			
			case 3:
				lineChart.setDescription(String.valueOf(selectedMonth)+"月跳绳趋势");
				lineChart.setUnit("次");
				break;
		}
				
		lineChart.setAlpha(0.8f);
		lineChart.setBorderColor(Color.rgb(213, 216, 214));
		lineChart.setInvertYAxisEnabled(false);
		lineChart.setHighlightEnabled(true);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setPinchZoom(true);
			
		MyMarkerView mv = new MyMarkerView(this, R.layout.activity_main);
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		lineChart.setMarkerView(mv);
		lineChart.setHighlightIndicatorEnabled(false);
		
		XLabels xl = lineChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		xl.setSpaceBetweenLabels(1);
			
		YLabels yl = lineChart.getYLabels();
		yl.setTextSize(10f);
		yl.setLabelCount(5);

		fillChartData();
			
		lineChart.animateX(4000);
		lineChart.animateY(3000);
		lineChart.animateXY(3000, 3000);

		lineChart.setDrawYValues(false);
		lineChart.setScaleMinima(0.5f, 1f);
	}
	
	private void fillChartData() {
		LineData lineData;

		switch(tabIndex){
			case 0:
				String[] xValsR = new String[pushUpItems.size()];
				String[] yValsR = new String[pushUpItems.size()];
				String[] strVals1 = new String[pushUpItems.size()];
				
				for(int i=0;i<pushUpItems.size();i++){
					xValsR[i]=pushUpItems.get(i).getstrYdRq().split("-")[2]+"日";
					yValsR[i]=String.valueOf(pushUpItems.get(i).getIydsl());
				}
				
				lineData = new LineData(xValsR, createDataSet(xValsR,yValsR,1,"俯卧撑"));

				lineChart.setData(lineData);
				break;
			
			case 1:
				String[] xValsZ = new String[sitUpItems.size()];
				String[] yValsZ = new String[sitUpItems.size()];
				String[] strVals2 = new String[sitUpItems.size()];
				
				for(int i=0;i<sitUpItems.size();i++){
					xValsZ[i]=sitUpItems.get(i).getstrYdRq().split("-")[2]+"日";
					yValsZ[i]=String.valueOf(sitUpItems.get(i).getIydsl());
				}
				
				lineData = new LineData(xValsZ, createDataSet(xValsZ,yValsZ,1,"仰卧起坐"));
				lineChart.setData(lineData);
				break;
			
			case 2:
				String[] xValsY = new String[pullUpItems.size()];
				String[] yValsY = new String[pullUpItems.size()];
				String[] strVals3 = new String[pullUpItems.size()];
				
				for(int i=0;i<pullUpItems.size();i++){
					xValsY[i]=pullUpItems.get(i).getstrYdRq().split("-")[2]+"日";
					yValsY[i]=String.valueOf(pullUpItems.get(i).getIydsl());
				}
				
				lineData = new LineData(xValsY, createDataSet(xValsY,yValsY,1,"引体向上"));
				lineChart.setData(lineData);
				break;
			
			case 3:
				String[] xValsXq = new String[ropeItems.size()];
				String[] yValsXq = new String[ropeItems.size()];
				String[] strVals4 = new String[ropeItems.size()];
				
				for(int i=0;i<ropeItems.size();i++){
					xValsXq[i]=ropeItems.get(i).getstrYdRq().split("-")[2]+"日";
					yValsXq[i]=String.valueOf(ropeItems.get(i).getIydsl());
				}
				
				lineData = new LineData(xValsXq, createDataSet(xValsXq,yValsXq,1,"跳绳"));
				lineChart.setData(lineData);
				break;
		}
		
	}
	
	private LineDataSet createDataSet(String[] xVals,String[] yVals, int length, String name) {
		ArrayList<String> xValsS = new ArrayList<String>();
		
		for(int i=0;i<xVals.length;i++){
			xValsS.add(xVals[i]);
		}
		
		ArrayList<Entry> vals = new ArrayList<Entry>();
		
		for(int j=0;j<yVals.length;j++ ){
			vals.add(new Entry(Float.parseFloat(yVals[j]), j));
		}
		
		LineDataSet set = new LineDataSet(vals, name);

		set.setDrawCubic(true);
		set.setCubicIntensity(0.2f);
		set.setDrawFilled(false);
		set.setDrawCircles(true);
		set.setLineWidth(2f);
		set.setCircleSize(3f);
		set.setHighLightColor(Color.rgb(244, 117, 117));
		set.setColor(Color.rgb(64, 224, 208));
		set.setCircleColor(Color.rgb(5, 225, 162));

		return set;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==10){
			Message message = new Message();
			
			switch(tabIndex){
				case 0://俯卧撑
					pushUpPage = 1;											
					break;
						
				case 1://仰卧起坐
					sitUpPage = 1;
					break;
						
				case 2://引体向上								
					pullUpPage = 1;
					break;
						
				case 3://跳绳
					ropePage = 1;
					break;
			}
			
			message.what = 30;
			messageHandler.sendMessage(message);		
		}		
	}
	
	protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
	        window.getDecorView().setSystemUiVisibility(
	        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
	}
}
