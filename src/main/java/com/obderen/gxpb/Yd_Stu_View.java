/*
 * Shows one student's running record: the header is filled from Intent extras, then two background
 * loaders are started with the shared handler and reply as messages 1 and 2. Message 1 puts the
 * assessment-period list from khData into the ListView and builds the line chart through
 * setupChart, fillChartData and createDataSet; message 2 fills the totals panel from wdYdData.
 * Message 11 opens the per-day detail screen for the date carried in msg.obj. Each loader field is
 * assigned before its loader starts, because the handler reads that field when the reply arrives.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belvotia.gxpb.Item_YdMy;
import com.belvotia.pub.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obderen.pub.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Yd_Stu_View extends Activity  {
	public MyApplication AppData; // 我的应用数据
	/**
	 * Read from the "id" extra, 0 when absent; sent to both loaders and passed on as "uid" to the
	 * detail screen.
	 */
	private int studentId; // 学生id
	private TextView tvName; // 姓名
	private TextView tvTimes;
	private TextView tvDistance; // 总公里
	private TextView tvTime; // 总时长
	private TextView tvCount;
	private ListView listView; // 列表
	private Adp_Yd_Month monthAdapter; // 适配器
	private LineChart chart; // 走势图

	private Data_Yd_KhQ khData; // 考核期数据
	private Data_WdYd_2 wdYdData; // 我的运动数据

	private Calendar calendar; // 日历
	private int year = 0; // 年
	private int month = 0; // 月
	private int day = 0;
	private int pageIndex;
	private double totalDistance;
	private String dateString;
	private String yearMonth;
	private ArrayList<Item_YdMy> monthList = new ArrayList<Item_YdMy>(); // 运动公里表
	private ArrayList<Item_YdMy> tempList = new ArrayList<Item_YdMy>(); // 运动公里表
	DatePickerDialog datePicker;
	private AlertDialog dialog;

	private AMapUtils mapUtils;
	private AlertDialog listDialog;

	private TextView titleText;
	private TextView rankText;
	private TextView nameText;
	private TextView classText;
	private TextView scoreText;
	private TextView timeText;
	private View classTitle;
	private Context context;

	// java反射相关
	private Class resClass = R.drawable.class;
	/**
	 * Either 0 or 1, set in onCreate from the first my-info entry and handed to every month
	 * adapter built for message 1.
	 */
	private int bjShZt = 0; // 班级审核状态

	// 返回
	private ImageView btnBack;
	private ImageView btnAdd;
	private CircleImageView imgAvatar;
	private TextView tvClass;
	private ImageView imgVip;
	private ImageView imgClubBadge;
	private String userName = ""; // 用户姓名
	private String userSchool = ""; // 用户学校
	private String userClass = ""; // 用户班级
	private String userAvatarUrl = ""; // 用户头像地址
	private String userGender = ""; // 用户性别
	private String vipClubName = ""; // vip标识图片资源名
	private int vipDays = 0; // 会员剩余天数
	private int pageCount = 0;

	// 数据操作时消息处理
	private Handler handler = new Handler() {
		// The handler is created while the activity's fields are initialised on the UI thread, so
		// handleMessage runs there and may touch views; msg.what selects which loader reply or row
		// action is handled.
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				// monthList is replaced by the loader's list, so fillChartData later reads the
				// same rows the adapter shows; a fresh adapter, also given the handler, is built
				// on every reply.
				monthList = khData.getLc();
				monthAdapter = new Adp_Yd_Month(monthList, bjShZt, Yd_Stu_View.this, handler);
				listView.setAdapter(monthAdapter);
				monthAdapter.notifyDataSetChanged();
				// The chart is built only here, after monthList holds the loaded rows; built any
				// earlier it would have no points.
				setupChart();
				break;
			// 运动统计数据返回，刷新显示
			case 2:
				// Only the first entry of getArrPb is shown; an empty list sets every total to
				// zero.
				int d4 = wdYdData.getArrPb().size();
				String str_jg = "0秒";
				if (d4 > 0) {
					tvTimes.setText(String.valueOf(wdYdData.getArrPb().get(0).getIts()));
					// A duration of 0 or less keeps the default "0秒"; exactly 60 seconds takes the
					// else branch and shows "60秒".
					if (wdYdData.getArrPb().get(0).getIsc() > 0) {
						// 秒数
						if (wdYdData.getArrPb().get(0).getIsc() > 60) {
							// 小时，分钟，秒
							int d1 = (int) Math.floor(wdYdData.getArrPb().get(0).getIsc() / 3600);
							// Integer arithmetic splits the seconds into hours, minutes and a
							// remainder: 3725 gives d1 = 1, d2 = (3725 - 3600) / 60 = 2, d3 = 3725
							// - 120 - 3600 = 5, shown as 1时2分5秒.
							int d2 = (int) Math.floor(
									(wdYdData.getArrPb().get(0).getIsc() - d1 * 3600) / 60);
							int d3 = wdYdData.getArrPb().get(0).getIsc() - d2 * 60 - d1 * 3600;
							str_jg = String.valueOf(d1) + "时" + String.valueOf(d2) + "分" + String.valueOf(d3) + "秒";
						} else {
							str_jg = String.valueOf(wdYdData.getArrPb().get(0).getIsc()) + "秒";
						}
					}
					tvTime.setText(str_jg);
					tvCount.setText(String.valueOf(wdYdData.getArrPb().get(0).getIcs()));
					// getIgls is divided by 1000 and rounded to two decimals, so 5234 shows as
					// 5.23; String.format uses the default locale, which decides the decimal
					// separator.
					tvDistance.setText(
							String.format("%.2f", Double.valueOf(wdYdData.getArrPb().get(0).getIgls()) / 1000)); // 总公里
				} else {
					tvTime.setText("0秒");
					tvCount.setText("0");
					tvDistance.setText("0"); // 总公里
					tvTimes.setText("0");
				}
				break;
			// 月末单次明细
			case 11:
				// msg.obj carries the date text for the chosen row; it is sent as "rq" with type 1
				// and this student's id, under request code 0.
				intent.setClass(Yd_Stu_View.this, Yd_Lst_MyMx.class);
				intent.putExtra("rq", msg.obj.toString().substring(0, msg.obj.toString().length()));
				intent.putExtra("type", 1);

				intent.putExtra("uid", studentId);
				startActivityForResult(intent, 0);
				break;
			}
		}
	};

	/**
	 * 加载关键数据
	 */
	private void loadData() {
		// Starts the assessment-period loader for the current user's first my-info entry and this
		// student; its reply is message 1, and khData is assigned before start so the handler
		// finds it set.
		String strIndex = String.valueOf(pageIndex);
		khData = new Data_Yd_KhQ(AppData.getP_MyInfo().get(0).getIGxId(), studentId, handler, 1,
				AppData.getstrQm());
		khData.start();
		String[] arrTime = yearMonth.split("-");

	}

	@Override
	protected void onCreate(Bundle onSave) {
		super.onCreate(onSave);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.yd_lc_lst_ls);
		AppData = ((MyApplication) this.getApplication());
		context = this;
		btnBack = (ImageView) findViewById(R.id.Yd_Lc_Lst_Ls_ImgFh);
		btnAdd = (ImageView) findViewById(R.id.Yd_Lc_Lst_Ls_ImgAdd);
		btnAdd.setVisibility(View.GONE);
		tvName = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_txtName);
		tvTimes = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_lblTs);
		tvDistance = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_lblGls);
		tvTime = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_lblSc);
		tvCount = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_lblCs);
		chart = (LineChart) findViewById(R.id.Yd_Lc_Lst_Ls_lblLct);
		imgAvatar = (CircleImageView) findViewById(R.id.Yd_Lc_Lst_Ls_ImgTx);
		tvClass = (TextView) findViewById(R.id.Yd_Lc_Lst_Ls_lblBj);
		listView = (ListView) findViewById(R.id.Yd_Lc_Lst_Ls_Lv);
		imgVip = (ImageView) findViewById(R.id.Yd_Lc_Lst_Ls_ImgVipBs);
		imgClubBadge = (ImageView) findViewById(R.id.Yd_Lc_Lst_Ls_ImgCb);
		setStatusBarFullTransparent();
		// setSystemUiVisibility replaces the whole flag set, so on API 23 and later this call
		// swaps the FULLSCREEN | STABLE flags set just above for FULLSCREEN | LIGHT_STATUS_BAR,
		// giving dark status bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = getWindow().getDecorView();
			int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}

		// 取得从上一个Activity当中传递过来的Intent对象
		Intent intent = getIntent();
		// 从Intent当中根据key取得value
		studentId = intent.getIntExtra("id", 0); // id
		// The code below calls equals on userAvatarUrl, userGender and vipClubName, so the caller
		// must supply these extras.
		userName = intent.getStringExtra("username");
		userSchool = intent.getStringExtra("useryx");
		userClass = intent.getStringExtra("userbj");
		userAvatarUrl = intent.getStringExtra("usertx");
		userGender = intent.getStringExtra("userxb");
		vipDays = intent.getIntExtra("vipts", 0); // Vip剩余天数
		vipClubName = intent.getStringExtra("vipcb");

		// The VIP mark shows only while remaining days are positive; the club badge additionally
		// needs a drawable name that resolves.
		if (vipDays > 0) {
			imgVip.setVisibility(View.VISIBLE);
			if (!vipClubName.equals("")) {
				try {
					// Looks up the R.drawable constant whose name equals vipClubName; for a static
					// field getInt ignores its argument. An unknown name throws, and the badge is
					// hidden instead.
					Field field_Sex_Bz = resClass.getField(vipClubName);
					int ite = field_Sex_Bz.getInt(field_Sex_Bz.getName());
					imgClubBadge.setImageResource(ite);
				} catch (Exception e) {
					imgClubBadge.setVisibility(View.GONE);
				}
			} else {
				imgClubBadge.setVisibility(View.GONE);
			}
		} else {
			imgClubBadge.setVisibility(View.GONE);
			imgVip.setVisibility(View.GONE);
		}

		tvName.setText(userName + "(" + userGender + ")");
		tvClass.setText(userSchool + "  " + userClass);

		// An empty avatar path falls back to a built-in picture chosen by gender; otherwise the
		// path is appended to the image server base and loaded asynchronously.
		if (userAvatarUrl.equals("")) {
			if (userGender.equals("女")) {
				imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr_gril);
			} else {
				imgAvatar.setImageResource(R.drawable.t_myinfo_tx_mr);
			}

		} else {
			String contentUrl = "http://img.example:8803/" + userAvatarUrl;
			loadImage(contentUrl, imgAvatar);
		}

		// Any review status other than 1 is stored as 0.
		if (AppData.getP_MyInfo().get(0).getIBjShZt() == 1) {
			bjShZt = 1;
		} else {
			bjShZt = 0;
		}

		calendar = Calendar.getInstance(Locale.CHINA);
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March reads 2 and becomes 3; yearMonth has no zero
		// padding, so month 3 gives the suffix "-3".
		month = calendar.get(Calendar.MONTH) + 1; // 月+1
		day = calendar.get(Calendar.DAY_OF_MONTH);
		yearMonth = String.valueOf(year) + "-" + String.valueOf(month);
		// Both loaders share the handler and may reply in either order, since message 1 and
		// message 2 update separate views.
		loadData();

		// The summary request uses studentId for the current year and month. Its result arrives
		// as message 2.
		wdYdData = new Data_WdYd_2(studentId, year, month, 3, handler, 2,
				AppData.getstrQm());
		wdYdData.start();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadImage(String ImageUrl, ImageView imageView) {
		// Shows a loading picture while fetching and an error picture on failure, caches in memory
		// and on disk, and decodes as RGB_565, which halves memory per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.t_gg_loading7) // 设置图片加载过程中显示的图片
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.t_gg_wrong7).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)

				.bitmapConfig(Bitmap.Config.RGB_565) // RGB_565=內存降一半
				.build();

		// 加载图片
		ImageLoader.getInstance().displayImage(ImageUrl, imageView, options);
	}

	/**
	 * Configures appearance and touch behaviour, then fills data, then animates; the data must be
	 * set before the animation calls so they have points to play.
	 */
	private void setupChart() {
		chart.setStartAtZero(true);
		chart.setDrawYValues(true);
		chart.setDrawBorder(true);
		chart.setBorderPositions(new BarLineChartBase.BorderPosition[] { BarLineChartBase.BorderPosition.BOTTOM });
		chart.setDescription("考核期跑步趋势");
		chart.setUnit("Km");
		chart.setAlpha(0.8f);
		chart.setBorderColor(Color.rgb(213, 216, 214));
		chart.setInvertYAxisEnabled(false);
		chart.setHighlightEnabled(true);
		chart.setTouchEnabled(true); // Allow for user interaction
		chart.setDragEnabled(true);
		chart.setScaleEnabled(true);
		chart.setPinchZoom(true); // This way, you can zoom in both axis together
		// 准备定制的View并添加值
		MyMarkerView mv = new MyMarkerView(this, R.layout.activity_main);
		// 为图表设置定制的View
		// 设置View的偏移量，这样它可以被放置在点的正上方，而不是直接放置于点击位置
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		// The offsets above centre the marker horizontally and put its full height above the
		// touched point, using the size measured at this moment.
		chart.setMarkerView(mv);

		chart.setHighlightIndicatorEnabled(false);
		// 获取x 坐标轴并对齐
		XLabels xl = chart.getXLabels();
		xl.setPosition(XLabels.XLabelPosition.BOTTOM); // 设置页面中显示位置
		xl.setTextSize(10f); // 设置字体大小
		xl.setSpaceBetweenLabels(1); // 设置x 坐标间隔值
		YLabels yl = chart.getYLabels();

		yl.setTextSize(10f);
		yl.setLabelCount(5); // 设置坐标点个数

		// 通过x,y两个值绑定图标数据
		fillChartData();

		// Three animation calls run in a row; the final one sets both directions to 3000 ms.
		chart.animateX(4000);
		chart.animateY(3000);
		chart.animateXY(3000, 3000); // 设置x,y 轴两个方向的渐变
		// Value labels enabled at the start are switched off here, so the finished chart shows no
		// numbers at the points.
		chart.setDrawYValues(false);

		// Lets the user zoom out to half width on X while Y cannot shrink below its full height.
		chart.setScaleMinima(0.5f, 1f);
	}

	/**
	 * Builds one x label per row as the day followed by "日", with the row's distance as the y
	 * value; an empty monthList gives a chart with no points.
	 */
	private void fillChartData() {
		String[] arr_xVals = new String[monthList.size()];
		String[] arr_y1Vals = new String[monthList.size()];
		String[] arr_y2Vals = new String[monthList.size()];
		for (int i = 0; i < monthList.size(); i++) {
			arr_xVals[i] = String.valueOf(monthList.get(i).getIday()) + "日";
			arr_y1Vals[i] = String.valueOf(monthList.get(i).getD_Gls());
		}

		// 单个
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(createDataSet(arr_xVals, arr_y1Vals, 1, "跑步公里数"));
		LineData data = new LineData(arr_xVals, dataSets);
		chart.setData(data);
	}

	/**
	 * Turns the y strings into entries whose x index is their array position, then styles one
	 * smoothed line with circles and no fill.
	 */
	private LineDataSet createDataSet(String[] xVals, String[] y_vals, int colorType, String strLegend) {

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xValues.add(xVals[i]);
		}
		// y vals 1
		ArrayList<Entry> values = new ArrayList<Entry>();
		for (int i = 0; i < y_vals.length; i++) {
			// Float.parseFloat reverses the String.valueOf done in fillChartData, so each y string
			// must hold a number.
			values.add(new Entry(Float.parseFloat(y_vals[i]), i));
		}
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(values, strLegend);
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(false);
		set1.setDrawCircles(true);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.rgb(64, 224, 208));
		set1.setCircleColor(Color.rgb(5, 225, 162));

		return set1;
	}

	/**
	 * On API 21 and later the status bar is drawn by the app and set transparent under full-screen
	 * layout; on API 19–20 only the translucent flag is available; below 19 nothing changes.
	 */
	protected void setStatusBarFullTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			// 两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Used together, these flags let the content extend under the status bar while keeping
			// the layout stable when system bars change.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 把状态栏设置成透明色
			window.setStatusBarColor(Color.TRANSPARENT);

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19表示4.4
			// 只能改成透明色
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}
}
