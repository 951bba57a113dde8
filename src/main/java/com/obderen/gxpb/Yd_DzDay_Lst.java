/*
 * Shows one month of daily like counts as a list and a line chart, and lets the user step between
 * months. onCreate fixes today's year and month as the upper bound, then loadData starts a
 * Data_YdDz_Month thread with the handler and code 1. Message 1 takes the loader's list, binds it
 * to the ListView and builds the chart through configureChart, updateChart and createDataSet. The
 * previous and next labels change selectedYear and selectedMonth, then reload. Message 11 carries
 * a date string in obj and opens the detail screen for that day.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Locale;

public class Yd_DzDay_Lst extends Activity {

	// 全局变量
	public MyApplication AppData; // 程序变量应用
	
	// 控件
    private ImageView imageView, backButton,helpButton  ;
    private TextView titleView,  monthLabel,prevMonthButton,nextMonthButton ;
    
	
    private AMapUtils mapUtils;
    DatePickerDialog datePicker;
    
    private LineChart chart;
    private AlertDialog choiceDialog;

	// 其它变量
    private ArrayList<Item_ClLc> items = new ArrayList<Item_ClLc>();
    private ListView listView;
    
    
	private AlertDialog alertDialog; // 提示对话框
	private Adp_YdDzDay adapter;
    private Calendar calendar;
    private Data_YdDz_Month monthData;
    /**
     * baseYear and maxMonth hold today's year and month (1 to 12) as the forward limit for
     * navigation; selectedYear and selectedMonth hold the month being shown.
     */
    private int baseYear = 0, maxMonth = 0, day = 0, selectedMonth = 0, selectedYear = 0, count = 0 ;
    private int pageIndex;
    private int khType=0, targetId=0;
    private String label,dateText;
    private double ratio;
	// Handle 处理类
    @SuppressLint("NewApi")
	private Handler handler = new Handler() {
    	// The no-argument Handler binds to the thread that builds the activity, so these cases run
    	// on the UI thread and may touch views.
    	@Override
    	public void handleMessage(Message msg) {
    		Intent intent = new Intent();
    		switch (msg.what) {
    			case 1:
    				// 加载数据
    				items = monthData.getLc();
    				// Each load builds a new adapter over the new list rather than updating the
    				// old one.
    				adapter = new Adp_YdDzDay(items, Yd_DzDay_Lst.this,	handler);
    				listView.setAdapter(adapter);
    				adapter.notifyDataSetChanged();
    				configureChart();
    				break;
    			case 11:

    				intent.setClass(Yd_DzDay_Lst.this, Yd_Lst_MyMx.class);
    				// msg.obj must be non-null here, or toString throws.
    				intent.putExtra("rq", msg.obj.toString());
    				intent.putExtra("type", 0);
    				
    				if (khType==0)
    					intent.putExtra("kh", 0);
    				else
    					intent.putExtra("kh", 1);
    				
    				Yd_DzDay_Lst.this.startActivityForResult(intent, 0);
    				break;
    		}
    	}
    };

    // 加载 Json数据
	private void loadData() {
		// 创建线程类
		if (targetId>0)
			monthData = new Data_YdDz_Month( selectedYear,selectedMonth, targetId, handler, 1, AppData.getstrQm());
		else
			monthData = new Data_YdDz_Month( selectedYear,selectedMonth, AppData.getP_MyInfo().get(0).getIUserId(), handler, 1, AppData.getstrQm());
		// A positive targetId (the "id" extra) loads that id's data, otherwise the logged-in
		// user's id from the first MyInfo entry. Each call replaces monthData, so case 1 reads
		// whichever loader is current when its message arrives.
		monthData.start();
	}
    
	
	/**
	 * Styling is set first and updateChart then attaches the data, so the animations that follow
	 * run over the loaded points. The description text uses selectedMonth, so it follows the month
	 * being shown.
	 */
	private void configureChart() {
        chart.setStartAtZero(true);
        chart.setDrawYValues(true);
        chart.setDrawBorder(true);
        chart.setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM});
        chart.setDescription(String.valueOf(selectedMonth)+"月点赞趋势");
        chart.setUnit("赞");
        chart.setAlpha(0.8f);
        chart.setBorderColor(Color.rgb(213, 216, 214));

        chart.setInvertYAxisEnabled(false);
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);
        
        MyMarkerView mv = new MyMarkerView(Yd_DzDay_Lst.this, R.layout.activity_main);
        // Moving the marker left by half its width and up by its full height centres it above the
        // touched point.
        mv.setOffsets(-mv.getMeasuredWidth()/2, -mv.getMeasuredHeight());
        chart.setMarkerView(mv);
        
        chart.setHighlightIndicatorEnabled(false);

        // apply styling
        XLabels xLabels = chart.getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setTextSize(10f);
        xLabels.setSpaceBetweenLabels(1);

        YLabels yLabels = chart.getYLabels();
        yLabels.setTextSize(10f);
        yLabels.setLabelCount(5);

        updateChart();
        chart.animateX(4000);
        chart.animateY(3000);
        chart.animateXY(3000, 3000);
        
        // Per-point value labels were turned on at the start of this method and are turned off
        // here, after the data is set.
        chart.setDrawYValues(false);
        chart.setScaleMinima(0.5f, 1);
    }
	
	/**
	 * Builds one x label and one value per item, so item i lines up with point i.
	 */
	private void updateChart() {
        // x轴标签及每日点赞数
		String[] mNames = new String[items.size()];
        String[] response2 = new String[items.size()];
        String[] response3 = new String[items.size()];

        for (int i = 0; i < items.size(); i++) {
            // The date is split on "-" and its third piece becomes the label, so a third piece of
            // 07 gives "07日". A date with fewer than three pieces throws.
            mNames[i] = items.get(i).getStrRq().split("-")[2] +"日";
            
            // Each count is turned into a string here and parsed back to a float in createDataSet,
            // so it must be numeric or parseFloat throws.
            response2[i] = String.valueOf(items.get(i).getStrLc());
            
        }

        // An empty list gives empty arrays, so the chart gets data with no points.
        LineData data = new LineData(mNames, createDataSet(mNames, response2, 1,"点赞"));
        
        chart.setData(data);
       

    }
	

    private LineDataSet createDataSet(String[] response1, String[] response2,int max, String Lable) {

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < response1.length; i++) {
            xVals.add(response1[i]);
        }

        ArrayList<Entry> vals1 = new ArrayList<Entry>();
        for (int i = 0; i < response2.length; i++) {
            // The entry's x index i ties this value to label i from updateChart.
            Entry v1e1 = new Entry(Float.parseFloat(response2[i]), i);
            vals1.add(v1e1);
        }

    
        LineDataSet set1 = new LineDataSet(vals1, Lable);
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        int color = Color.rgb(244, 117, 117);
		set1.setHighLightColor(color);
	    set1.setColor(Color.rgb(64, 224, 208));
		set1.setCircleColor(Color.rgb(05, 225, 162));

        return set1;
    }

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_jb_lst);
		
		AppData = ((MyApplication) getApplication());
		backButton = (ImageView) findViewById(R.id.Yd_Jb_Lst_ImgFh);
		helpButton = (ImageView) findViewById(R.id.Yd_Jb_Lst_ImgHelp);
		monthLabel = (TextView) findViewById(R.id.Yd_Jb_Lst_lblMoth);
		prevMonthButton = (TextView) findViewById(R.id.Yd_Jb_Lst_lblMothSelL);
		nextMonthButton = (TextView) findViewById(R.id.Yd_Jb_Lst_lblMothSelR);
		chart = (LineChart) findViewById(R.id.Yd_Jb_Lst_lblLct);
		listView = (ListView) findViewById(R.id.Yd_Jb_Lst_Lv);
						
		// 隐藏状态栏
		setStatusBarFullTransparent();
		
		targetId = getIntent().getIntExtra("id", 0);
		
		// Calendar.MONTH counts from zero, so the +1 below gives 1 for January and 12 for
		// December.
		calendar = Calendar.getInstance(Locale.CHINA);
		baseYear = calendar.get(Calendar.YEAR);
		selectedYear = calendar.get(Calendar.YEAR);
		maxMonth = calendar.get(Calendar.MONTH) + 1;
		selectedMonth = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// This first label has the form year-month; after either button is clicked, dateText holds
		// the 年/月 form shown on screen.
		dateText = String.valueOf(baseYear)+"-"+String.valueOf(maxMonth);
		monthLabel.setText(String.valueOf(baseYear) +  "年" +String.valueOf(maxMonth)+ "月");
		
		// Loads the current month straight away.
		loadData();
		
		prevMonthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// Stepping back from month 1 gives 0, which wraps to December of the year
					// before. There is no lower limit on the year.
					selectedMonth = selectedMonth-1;
					if (selectedMonth == 0) {
						selectedYear = selectedYear-1;
						selectedMonth = 12;
					}	
					
					dateText = String.valueOf(selectedYear)+"年"+String.valueOf(selectedMonth)+"月";
					monthLabel.setText(dateText);
 
					loadData();
			}
		});
		nextMonthButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// In today's year the month goes up but is clamped to maxMonth. If today is month
				// 5, month 4 goes to 5, and month 5 stays at 5 but is still reloaded.
				if (selectedYear == baseYear){
					selectedMonth = selectedMonth+1;
					if (selectedMonth >= maxMonth) {
						selectedMonth = maxMonth;
					}
				}else{
					// In earlier years, December wraps to January of the next year. Once that
					// reaches baseYear the clamp above applies, so the selection never passes
					// today's month.
					selectedMonth = selectedMonth+1;
					if (selectedMonth >12) {
						selectedMonth = 1;
						selectedYear = selectedYear +1;
					}
				}
				dateText = String.valueOf(selectedYear)+"年"+String.valueOf(selectedMonth)+"月";
				monthLabel.setText(dateText);
				loadData();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Yd_DzDay_Lst.this.finish();
			}
		});

	}
	
    // 设置状态栏透明状态
  	protected void setStatusBarFullTransparent() {
  		// On API 21 and later the layout extends under a transparent status bar. API 19 and 20 can
  		// only use the translucent flag, and older versions are left unchanged.
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
  			Window window = getWindow();
  			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  			window.getDecorView()
  					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
  			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
  			window.setStatusBarColor(Color.TRANSPARENT);
  		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
  			getWindow().addFlags(
  					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  		}
  	}
}
