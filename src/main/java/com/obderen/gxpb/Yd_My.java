/*
 * Shows one user's running records for a selected month: summary labels for count, duration and
 * distance, a per-day list, and a line chart of daily kilometres. For each month shown, two
 * background tasks are started: monthTask fetches the per-day items and summaryTask fetches the
 * totals. Both report back through msgHandler, which fills the list and chart or the summary
 * labels. The month is held in selYear and selMonth and moved by the previous and next buttons.
 * khFlag, read from the launching intent, switches between the plain view and the assessment view
 * of the same data.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.belvotia.gxpb.Item_YdMy;
import com.belvotia.pub.MyApplication;
import com.obderen.pub.Gg_WebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Yd_My extends Activity {

	
	// 自定义数据类
	public MyApplication AppData;
	private AlertDialog confirmDialog;
	private AMapUtils mapUtils;
	/**
	 * Created as a field of the activity, so it runs its branches on the main thread, where views
	 * may be touched; the data tasks post here instead of updating views themselves. Message what
	 * 1 is month items, 11 and 12 are taps from the list adapter, and 2 is the summary.
	 */
	private Handler msgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
				case 1:
					// Reads the results from whichever task is held in monthTask when the message
					// arrives, then rebuilds the adapter and the whole chart instead of updating
					// them in place.
					dayItems = monthTask.getLc();
					monthAdapter = new Adp_Yd_Month(dayItems, khFlag, Yd_My.this, msgHandler);
					listView.setAdapter(monthAdapter);
					monthAdapter.notifyDataSetChanged();
					configureChart();
					break;
				// Both tap cases open the same detail screen for the date in msg.obj and differ
				// only in the type extra (0 or 1); any nonzero khFlag is passed on as kh 1.
				case 11:
					intent.setClass(Yd_My.this, Yd_Lst_MyMx.class);
					intent.putExtra("rq", msg.obj.toString());
					intent.putExtra("type", 0);
					if(khFlag == 0) {
						intent.putExtra("kh", 0);
					} else {
						intent.putExtra("kh", 1);
					}
					startActivityForResult(intent, 0);
					break;
				case 12:
					intent.setClass(Yd_My.this, Yd_Lst_MyMx.class);
					intent.putExtra("rq", msg.obj.toString());
					intent.putExtra("type", 1);
					if(khFlag == 0) {
						intent.putExtra("kh", 0);
					} else {
						intent.putExtra("kh", 1);
					}
					startActivityForResult(intent, 0);
					break;
				case 2:
					// Only the first summary row is used; an empty result falls through to the
					// zeroed labels below.
					if(summaryTask.getArrPb().size() > 0) {
						if(khFlag == 0) {
							validLabel.setText("跑步次数");
							goalLabel.setText("总公里数");
							stepCountLabel.setText(String.valueOf(summaryTask.getArrPb().get(0).getIts()));
							String str = "0秒";
							if (summaryTask.getArrPb().get(0).getIsc() > 0) {
								if (summaryTask.getArrPb().get(0).getIsc() > 60) {
									int fenss;
									int miaoss;
									// Splits a total in seconds into hours, minutes and seconds
									// with integer arithmetic, e.g. 3725 gives 3725/60/60 = 1
									// hour, (3725-3600)/60 = 2 minutes and 3725-120-3600 = 5
									// seconds, shown as 1时2分5秒. Exactly 60 seconds takes the else
									// branch and shows 60秒.
									int ifortamp = (int) Math.floor(summaryTask.getArrPb().get(0).getIsc() / 60 / 60);// 小时
									fenss = (int) Math.floor((summaryTask.getArrPb().get(0).getIsc() - ifortamp * 60 * 60) / 60);// 分钟
									miaoss = summaryTask.getArrPb().get(0).getIsc() - fenss * 60 - 3600 * ifortamp;
									str = ifortamp + "时" + fenss + "分" + miaoss + "秒";
								} else {
									str = summaryTask.getArrPb().get(0).getIsc() + "秒";
								}
							}

							durationLabel.setText(str);
							countLabel.setText(String.valueOf(summaryTask.getArrPb().get(0).getIcs()));
							// Total distance divided by 1000 for kilometres with two decimals,
							// e.g. 5234 shows as 5.23.
							Double radius = Double.valueOf(summaryTask.getArrPb().get(0).getIgls());
							radius = radius / 1000;
							distanceLabel.setText(String.format("%.2f", radius));
						} else{
							// Assessment view: same count and duration, but the distance label
							// shows assessed distance over total distance, both in kilometres.
							stepCountLabel.setText(String.valueOf(summaryTask.getArrPb().get(0).getIts()));
							validLabel.setText("跑步次数");
							goalLabel.setText("达标/总公里数");
							String str = "0秒";
							if (summaryTask.getArrPb().get(0).getIsc() > 0) {
								if (summaryTask.getArrPb().get(0).getIsc() > 60) {
									int fenss;
									int miaoss;
									int ifortamp = (int) Math.floor(summaryTask.getArrPb().get(0).getIsc() / 60 / 60);// 小时
									fenss = (int) Math.floor((summaryTask.getArrPb().get(0).getIsc() - ifortamp * 60 * 60) / 60);// 分钟
									miaoss = summaryTask.getArrPb().get(0).getIsc() - fenss * 60 - 3600 * ifortamp;
									str = ifortamp + "时" + fenss + "分" + miaoss + "秒";
								} else {
									str = summaryTask.getArrPb().get(0).getIsc() + "秒";
								}
							}

							durationLabel.setText(str);
							countLabel.setText(String.valueOf(summaryTask.getArrPb().get(0).getIcs()));
							Double radius = Double.valueOf(summaryTask.getArrPb().get(0).getIkhgls());
							radius = radius / 1000;
							Double zgls = Double.valueOf(summaryTask.getArrPb().get(0).getIgls());
							zgls = zgls / 1000;
							distanceLabel.setText(String.format("%.2f", radius) + "/" + String.format("%.2f", zgls));
						}
					} else{
						// With no summary row, the two caption labels keep whatever text they had
						// before; only the values are reset.
						durationLabel.setText("0秒");
						countLabel.setText("0");
						distanceLabel.setText("0");
						stepCountLabel.setText("0");
					}

					break;
			}
		}
	};
	private AlertDialog alertDialog;
	private TextView prevMonthButton;

	private TextView nextMonthButton;
	private TextView stepCountLabel;
	private TextView durationLabel;
	private TextView distanceLabel;
	private TextView countLabel;
	DatePickerDialog datePicker;
	private LineChart chart;
	private ListView listView;
	private Data_Yd_Month monthTask;
	private Calendar calendar;
	private Data_WdYd_2 summaryTask;
	private Adp_Yd_Month monthAdapter;
	private ArrayList<Item_YdMy> dayItems = new ArrayList<Item_YdMy>();
	/**
	 * Today's year and month; the next-month button never moves past them.
	 */
	private int currentYear = 0;
	private int currentMonth = 0;
	private int dayOfMonth = 0;
	private String monthKey;
	private TextView validLabel;
	private TextView goalLabel;
	private TextView monthLabel;
	/**
	 * Month currently shown, 1-based; every data request and the chart description use these.
	 */
	private int selMonth = 0;
	private int selYear = 0;
	private int spareIndex;
	private double spareValue;
	private String spareText;
	private ImageView imgSpare;
	private TextView lblSpare;
	private int spareCount = 0;
	private ImageView backButton;
	private ImageView helpButton;
	private ProgressBar progressBar;
	/**
	 * 0 for the plain view; 1 also adds the assessed-distance line to the chart.
	 */
	private int khFlag = 0;


	/*****
	 * 获取主数据
	 */

	private void loadMonthData() {
		// The argument 1 matches the msgHandler case that reads this task's result, and the task
		// is replaced on every call, so the handler always reads the latest one.
		monthTask = new Data_Yd_Month(selYear, selMonth, AppData.getP_MyInfo().get(0).getIUserId(),
			msgHandler, 1, AppData.getstrQm());
		monthTask.start();
	}

	/**
	 * 配置折线图
	 */
	private void configureChart()
	{

		// The chart is reconfigured in full each time month data arrives.
		chart.setStartAtZero(true);
		chart.setDrawYValues(true);
		chart.setDrawBorder(true);

		chart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});
		chart.setDescription(String.valueOf(selMonth) + "月跑步趋势");
		chart.setUnit("Km");
		chart.setAlpha(0.80f);
		chart.setBorderColor(Color.rgb(213, 216, 214));
		chart.setInvertYAxisEnabled(false);
		chart.setHighlightEnabled(true);
		chart.setTouchEnabled(true);

		// dragging
		chart.setDragEnabled(true);
		// scaling
		chart.setScaleEnabled(true);
		chart.setPinchZoom(true);
		MyMarkerView mv;
		mv = new MyMarkerView(this, R.layout.activity_main);

		// define an offset to change the original position of the marker
		// (optional)
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		// set the marker to the chart
		chart.setMarkerView(mv);
		chart.setHighlightIndicatorEnabled(false);

		XLabels xLabels = chart.getXLabels();
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setTextSize(10.0f);
		xLabels.setSpaceBetweenLabels(1);

		YLabels yl;
		yl = chart.getYLabels();
		yl.setTextSize(10.0f);
		yl.setLabelCount(5);

		// Data is set before the animations are started so they play over the new lines.
		fillChartData();


		chart.animateX(4000);
		chart.animateY(3000);

		// This last call sets both axes, so it governs the animation that plays after the two
		// calls above.
		chart.animateXY(3000, 3000);

		// Y values on points are turned on during setup but hidden for display.
		chart.setDrawYValues(false);

		// 设置最小缩放比例
		chart.setScaleMinima(0.5f, 1f);
	}

	private void fillChartData() {
		// The arrays run parallel to dayItems, so index i is the same day on the x axis and in
		// each data set.
		String[] xData = new String[dayItems.size()];
		String[] yData = new String[dayItems.size()];
		String[] yTitData = new String[dayItems.size()];
		String[] yKhData = new String[dayItems.size()];

		for (int i = 0; i < dayItems.size(); i++) {
			xData[i] = String.valueOf(dayItems.get(i).getIday()) + "日";
			yData[i] = String.valueOf(dayItems.get(i).getD_Gls());
			yKhData[i] = String.valueOf(dayItems.get(i).getD_KhGls());
		}

		LineData data = new LineData(xData,createDataSet(xData,yData,1,"总公里数",Color.rgb(64, 224, 208),Color.rgb(5, 225, 162)));
		// Only khFlag exactly 1 adds the second line; other nonzero values still get the
		// assessment labels but one line.
		if (khFlag == 1) {
			data.addDataSet(createDataSet(xData,yKhData,2,"考核公里数",Color.rgb(244, 164, 96),Color.rgb(255, 187, 130)));
		}

		chart.setData(data);
	}

	private LineDataSet createDataSet(String[] xData,String[] yData,int intpl,String lblName,int ColorInt,int CircleColor) {

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < xData.length; i++) {
			xVals.add(xData[i]);
		}

		ArrayList<Entry> yVals = new ArrayList<Entry>();

		for (int i = 0; i < yData.length; i++) {
			// The entry's x position is the array index, which lines it up with the matching day
			// label; values pass through strings and are parsed back as floats.
			yVals.add(new Entry(Float.parseFloat(yData[i]), i));
		}
		LineDataSet set = new LineDataSet(yVals, lblName);
		// 线条弯曲状态
		set.setDrawCubic(true);
		set.setCubicIntensity(0.2f);
		set.setDrawFilled(false);
		set.setDrawCircles(true);
		// 线宽度
		set.setLineWidth(2.0f);
		set.setCircleSize(3.0f);


		set.setHighLightColor(Color.rgb(244, 117, 117));

		// 线条颜色
		set.setColor(ColorInt);
		set.setCircleColor(CircleColor);
		return set;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both child screens are started with request code 0, which is not checked here, so only
		// the result code decides whether to reload.
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 101 reloads only the month list and chart, not the summary labels. It then
		// broadcasts "mainup" on action com.obderen.pub.info.
		if (resultCode == 101)
		{
			loadMonthData();
			Intent intent = new Intent();
			intent.setAction("com.obderen.pub.info");
			intent.putExtra("info", "mainup");
			sendBroadcast(intent);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yd_lc_lst);

		// 获取全局通讯信息类
		AppData = (MyApplication) getApplication();
		backButton = (ImageView) findViewById(R.id.Yd_Lc_Lst_ImgFh);
		helpButton = (ImageView) findViewById(R.id.Yd_Lc_Lst_ImgHelp);
		monthLabel = (TextView) findViewById(R.id.Yd_Lc_Lst_lblMoth);
		prevMonthButton = (TextView) findViewById(R.id.Yd_Lc_Lst_lblMothSelL);
		nextMonthButton = (TextView) findViewById(R.id.Yd_Lc_Lst_lblMothSelR);
		stepCountLabel = (TextView) findViewById(R.id.Yd_Lc_Lst_lblTs);
		durationLabel = (TextView) findViewById(R.id.Yd_Lc_Lst_lblSc);
		countLabel = (TextView) findViewById(R.id.Yd_Lc_Lst_lblCs);
		distanceLabel = (TextView) findViewById(R.id.Yd_Lc_Lst_lblGls);

		chart = (LineChart) findViewById(R.id.Yd_Lc_Lst_lblLct);
		validLabel = (TextView) findViewById(R.id.Yd_Main_lblYxRs);
		goalLabel = (TextView) findViewById(R.id.Yd_Main_lblQxRs);
		listView = (ListView) findViewById(R.id.Yd_Lc_Lst_Lv);
		khFlag = this.getIntent().getIntExtra("iskh", 0);

		// 状态栏沉浸
		setStatusBarFullTransparent();

		// Calendar.MONTH is 0-based, hence the +1 below so selMonth runs 1 to 12.
		calendar = Calendar.getInstance(Locale.CHINA);

		currentYear = calendar.get(Calendar.YEAR);
		selYear = currentYear;
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		selMonth = currentMonth;
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		monthKey = String.valueOf(currentYear) + "-" + String.valueOf(currentMonth);

		monthLabel.setText(String.valueOf(currentYear) + "年" + String.valueOf(currentMonth) + "月");
		// The first load uses today's month; the summary task is started at the end of this
		// method, after the listeners are set.
		loadMonthData();

		prevMonthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stepping back from January wraps to December of the previous year; there is no
				// lower limit.
				selMonth = selMonth - 1;
				if (selMonth == 0) {
					selYear = selYear - 1;
					selMonth = 12;
				}
				monthKey = String.valueOf(selYear) + "年" + String.valueOf(selMonth) + "月";
				monthLabel.setText(monthKey);

				// 加载数据
				loadMonthData();
				// Each month change restarts both tasks so the list, chart and summary all follow
				// the new month.
				summaryTask = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), selYear, selMonth, 2,
					msgHandler, 2, AppData.getstrQm());
				summaryTask.start();
			}

		});

		nextMonthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 不能超过当前月份
				if (selYear == currentYear) {
					selMonth = selMonth + 1;
					if (selMonth >= currentMonth) {
						selMonth = currentMonth;
					}
				} else {
					selMonth = selMonth + 1;
					if (selMonth > 12) {
						selMonth = 1;
						selYear = selYear + 1;
					}
				}
				monthKey = String.valueOf(selYear) + "年" + String.valueOf(selMonth) + "月";
				monthLabel.setText(monthKey);

				// 加载数据
				loadMonthData();
				summaryTask = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), selYear, selMonth, 2,
					msgHandler, 2, AppData.getstrQm());
				summaryTask.start();
			}

		});


		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}

		});

		helpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// The help page and its title depend on the view: plain records or assessment.
				if (khFlag == 0) {
					intent.putExtra("url", "http://help.example:8801/help/help47.html");
					intent.putExtra("title", "跑步记录操作手册");
				} else {
					intent.putExtra("url", "http://help.example:8801/help/help55.html");
					intent.putExtra("title", "跑步考核操作手册");
				}
				intent.setClass(Yd_My.this, Gg_WebView.class);
				startActivityForResult(intent, 0);

			}

		});

		summaryTask = new Data_WdYd_2(AppData.getP_MyInfo().get(0).getIUserId(), selYear, selMonth, 2,
				msgHandler, 2, AppData.getstrQm());
		summaryTask.start();

	}


	/**
	 * 沉浸
	 * description: 状态栏沉浸
	 */
	protected void setStatusBarFullTransparent() {
		// From Android 5.0 the status bar is made fully transparent and the layout extends under
		// it. On 4.4 only the translucent flag is available, and older versions are left
		// unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

}
