/*
 * Shows one user's step-count records for a chosen month as a list and a line chart, and lets the
 * user step back and forward by month. onCreate binds the views, sets the selected month to the
 * current one and calls GetYdJbData. That method builds a Data_YdJb_Month with the selected year,
 * month and user id and calls start() on it, passing mHandler. When mHandler gets message 1, it
 * reads the result into bfrData, rebuilds the list adapter and redraws the chart through
 * setDataMonth, fillChartData and createDataSet. List rows can send message 11 through the same
 * handler to open the detail screen for a date.
 */
package com.obderen.gxpb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMapUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.belvotia.gxpb.Item_ClLc;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Yd_MyJb extends Activity {
	public MyApplication AppData;// 定义程序全局类
	private ImageView Back_Img,Help_Img;//定义返回、帮助界面
	private TextView Data_Month,LastMonth,NextMonth;//定义数据月份、上一个月、下一个月的textview
	private ListView Deatail_Lst;//定义详情列表
	private ArrayList<Item_ClLc> bfrData = new ArrayList<Item_ClLc>();// 历史数据
	/**
	 * dataYear/dataMonth/dataDay hold today's date and act as the upper bound for forward
	 * navigation; mYear/mMonth hold the month currently shown and are what GetYdJbData queries.
	 */
	private int  dataYear=0,dataMonth=0,dataDay=0,mYear=0,mMonth=0,tempCount=0,I_ZtLx=0,iId=0;//当前月信息、所选月信息、
	private double tempSum;
	private  Calendar cal;//日历工具
	private String strMonth;//查询月份
	private String tempRq;//临时变量日期
	private int tempIndex;//记录当天日期状态
	private AMapUtils mSpatialRelationUtil;
	DatePickerDialog datePicker;
	private LineChart mChart;
	private Adp_YdJb MyDataSourceList;
	private Data_YdJb_Month MyGetDataMonth;
	/*访问权限*/
	private AlertDialog isOpen;
	private AlertDialog builder;
	private static String[] PERMISSIONS_REQUEST = {Manifest.permission.ACTIVITY_RECOGNITION};
	private List<String> permissionsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_jb_lst);
		AppData = (MyApplication) getApplication();
		Back_Img = (ImageView) findViewById(R.id.Yd_Jb_Lst_ImgFh);
		Help_Img = (ImageView) findViewById(R.id.Yd_Jb_Lst_ImgHelp);
		Data_Month = (TextView) findViewById(R.id.Yd_Jb_Lst_lblMoth);
		LastMonth =(TextView) findViewById(R.id.Yd_Jb_Lst_lblMothSelL);
		NextMonth = (TextView) findViewById(R.id.Yd_Jb_Lst_lblMothSelR);
		mChart = (LineChart) findViewById(R.id.Yd_Jb_Lst_lblLct);
		Deatail_Lst = (ListView) findViewById(R.id.Yd_Jb_Lst_Lv);
		setStatusBarFullTransparent();
		Intent mGetIntent = getIntent();
		// An "id" extra above 0 selects whose steps are shown; when it is absent (0), GetYdJbData
		// falls back to the first entry of the app's P_MyInfo list.
		iId = mGetIntent.getIntExtra("id",0);
		//获取当前月份信息
		cal = Calendar.getInstance(Locale.CHINA);
		dataYear=cal.get(Calendar.YEAR);
		mYear=dataYear;
		dataMonth=cal.get(Calendar.MONTH)+1;
		mMonth=dataMonth;
		dataDay=cal.get(Calendar.DAY_OF_MONTH);
		strMonth = String.valueOf(dataYear)+"-"+String.valueOf(dataMonth)+"";
		Data_Month.setText(String.valueOf(dataYear)+"年"+String.valueOf(dataMonth)+"月");
		//获取数据
		GetYdJbData();
		//上一个月点击
		LastMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back from month 1 gives 0, which wraps to month 12 of the previous year.
				mMonth=mMonth-1;
				if(mMonth==0){
					mYear=mYear-1;
					mMonth=12;
				}
				strMonth = String.valueOf(mYear)+"年"+String.valueOf(mMonth)+"月";
				Data_Month.setText(strMonth);
				GetYdJbData();
			}
		});
		//下一个月点击
		NextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Within the current year the month is clamped to dataMonth, so pressing next on
				// the current month reloads that same month instead of moving into the future. In
				// earlier years the month runs past 12 into month 1 of the next year.
				if(mYear==dataYear){
					mMonth=mMonth+1;
					if(mMonth>=dataMonth)
						mMonth=dataMonth;
				} else {
					mMonth = mMonth + 1;
					if (mMonth > 12) {
						mMonth = 1;
						mYear = mYear + 1;
					}
				}
				strMonth = String.valueOf(mYear)+"年"+String.valueOf(mMonth)+"月";
				Data_Month.setText(strMonth);
				GetYdJbData();

			}
		});


		//返回事件
		Back_Img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * A no-argument Handler is tied to the looper of the thread that builds the activity, so the
	 * adapter and chart updates below run on that thread.
	 */
	private  Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent mIntent = new Intent();
			switch(msg.what) {
				// Each load replaces bfrData and creates a fresh adapter. mHandler is passed to
				// the adapter so its rows can post message 11 back here.
				case 1:
					//返回当月计步数据
					bfrData = MyGetDataMonth.getLc();
					MyDataSourceList = new Adp_YdJb(bfrData, Yd_MyJb.this,mHandler);
					Deatail_Lst.setAdapter(MyDataSourceList);
					MyDataSourceList.notifyDataSetChanged();
					setDataMonth();
					break;
				// msg.obj carries the date string that is forwarded as "rq". "kh" is 0 when I_ZtLx
				// is 0 and 1 otherwise.
				case 11:
					//日期选择事件
					mIntent.setClass(Yd_MyJb.this, Yd_Lst_MyMx.class);
					mIntent.putExtra("rq",msg.obj.toString());
					mIntent.putExtra("type",0);
					if (I_ZtLx==0)
						mIntent.putExtra("kh",0);
					else
						mIntent.putExtra("kh",1);
					startActivityForResult(mIntent,0);
					break;
				default:
					break;
			}
		}
	};
	//获取我的步数列表
	private  void  GetYdJbData(){
		// Both branches use the selected mYear/mMonth and message code 1, which is the case
		// handleMessage treats as "data ready". Only the user id differs.
		if (iId>0) {
			MyGetDataMonth = new Data_YdJb_Month(mYear, mMonth, iId, mHandler, 1,AppData.getstrQm());
			MyGetDataMonth.start();
		}
		else{
			MyGetDataMonth = new Data_YdJb_Month(mYear, mMonth, AppData.getP_MyInfo().get(0).getIUserId(), mHandler, 1,AppData.getstrQm());
			MyGetDataMonth.start();
		}
	}
	//判断手机是否有访问健身权限
	private  boolean checkSelfPermission(){
		// Gathers every entry of PERMISSIONS_REQUEST that is not yet granted. If any is missing,
		// it requests the whole array with code 100 and returns false. The user's answer then
		// arrives later in the permission-result callback, not in this return value.
		boolean bReturn = true;
		permissionsList.clear();
		for (int i=0;i<PERMISSIONS_REQUEST.length;i++){
			if(ContextCompat.checkSelfPermission(this, PERMISSIONS_REQUEST[i]) != PackageManager.PERMISSION_GRANTED)
				permissionsList.add(PERMISSIONS_REQUEST[i]);
		}
		if (permissionsList.size()>0) {
			bReturn = false;
			ActivityCompat.requestPermissions(this, PERMISSIONS_REQUEST, PERMISSIONS_REQUEST_CODE);
		} else {
			bReturn = true;
		}
		return bReturn;
	}
	private final int PERMISSIONS_REQUEST_CODE = 100;

	/**
	 * Chart options are set before fillChartData so that the data is present when the animations
	 * start.
	 */
	private void setDataMonth() {
		mChart.setStartAtZero(true);
		mChart.setDrawYValues(true);
		mChart.setDrawBorder(true);
		mChart.setBorderPositions(new BarLineChartBase.BorderPosition[]{
				BarLineChartBase.BorderPosition.BOTTOM
		});
		// 设置描述信息
		mChart.setDescription(String.valueOf(mMonth)+"月计步趋势");
		// 设置提示数据后面的单位
		mChart.setUnit("步");
		mChart.setAlpha(0.8f);
		mChart.setBorderColor(Color.rgb(213, 216, 214));
		// 设置Y轴刻度数据是否倒立
		mChart.setInvertYAxisEnabled(false);
		// 设置显示高亮
		mChart.setHighlightEnabled(true);
		// 设置图表是否能设置触屏
		mChart.setTouchEnabled(true);
		// 允许拖拽
		mChart.setDragEnabled(true);
		// 允许缩放
		mChart.setScaleEnabled(true);
		// 允许捏着缩放
		mChart.setPinchZoom(true);
		MyMarkerView mv = new MyMarkerView(this, R.layout.activity_main);
		// The marker is shifted left by half its measured width and up by its full height, so it
		// sits centred above the touched point.
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		mChart.setMarkerView(mv);
		mChart.setHighlightIndicatorEnabled(false);
		XLabels xl = mChart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		xl.setTextSize(10f);
		// 设置每个刻度分开的距离
		xl.setSpaceBetweenLabels(1);
		YLabels yl = mChart.getYLabels();
		yl.setTextSize(10f);
		// 设置最大小刻度
		yl.setLabelCount(5);
		// 填充数据
		fillChartData();
		// 设置动画时间
		mChart.animateX(4000);
		mChart.animateY(3000);
		mChart.animateXY(3000,3000);
		mChart.setDrawYValues(false);
		//放大缩小范围
		mChart.setScaleMinima(0.5f, 1f);
	}

	/**
	 * 填充数据函数
	 *
	 */
	private void fillChartData() {
		// The arrays are sized from bfrData, so an empty month gives an empty chart rather than an
		// error.
		String[] RqArry = new String[bfrData.size()];
		String[] LcArry = new String[bfrData.size()];
		String[] Lc2Arry = new String[bfrData.size()];
		for (int i=0;i<bfrData.size();i++){
			// The x label is the third '-'-separated field of the date plus "日"; a date such as
			// y-m-07 becomes "07日". A date with fewer than two dashes would throw
			// ArrayIndexOutOfBoundsException.
			RqArry[i]=bfrData.get(i).getStrRq().split("-")[2]+"日";
			// Step values are kept as strings here and parsed in createDataSet, so a non-numeric
			// value there throws NumberFormatException.
			LcArry[i]=String.valueOf(bfrData.get(i).getStrLc());
		}
		LineData data = new LineData(RqArry, createDataSet(RqArry,LcArry,1,"计步"));
		mChart.setData(data);
	}

	/**
	 * 生成DataSet
	 *
	 * @param xVals
	 *            xAxis刻度
	 * @param yVals
	 *            要加的数据
	 * @param currentColor
	 *            当前数据所画的颜色索引
	 * @param lineName
	 *            表格名称
	 */
	private  LineDataSet createDataSet(String[] xVals, String[] yVals, int currentColor, String lineName) {
		ArrayList<String> xVals1 = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xVals1.add(xVals[i]);
		}

		// y轴的数据
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < yVals.length; i++) {
			// Each Entry's x index is i, which lines it up with the label at the same position in
			// the xVals array given to LineData.
			yVals1.add(new Entry(Float.parseFloat(yVals[i]), i));
		}

		LineDataSet lineDataSet = new LineDataSet(yVals1, lineName);
		lineDataSet.setDrawCubic(true);// 圆滑曲线
		lineDataSet.setCubicIntensity(0.2f);// 圆滑曲线程度
		lineDataSet.setDrawFilled(false); //设置禁用范围背景填充
		lineDataSet.setDrawCircles(true);
		lineDataSet.setLineWidth(2f);// 设置线的宽度
		lineDataSet.setCircleSize(3f);// 设置焦点圆心的大小
		lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
		lineDataSet.setColor(Color.rgb(64, 224, 208));// 显示成绿色
		lineDataSet.setCircleColor(Color.rgb(5, 225, 162));// 圆心的颜色
		return lineDataSet;
	}

	//设置状态栏透明
	protected  void setStatusBarFullTransparent() {
		// On API 21 and later, the layout is drawn under the status bar and the bar is painted
		// transparent. On API 19–20 only the translucent flag is available. Older versions are
		// left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			//这个属性设置之后，然后将状态栏设置成透明
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		//让布局能够填充屏幕
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
