/*
 * Lets the user pick a workout target type (distance, time or calories) and a target amount on a
 * SeekBar, then hands the choice back to the calling screen. onCreate reads the incoming type and
 * value, sets the bar's range and the highlight, and wires the listeners. Tapping a type label, or
 * flinging left or right across the gesture layout, changes selectedType and resets the bar to
 * that type's range and default value. Confirm returns the type and the bar's progress via
 * setResult; back closes the screen without a result.
 */
package com.obderen.gxpb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvotia.pub.MyApplication;

/*
 * 运动目标选择：距离、时间、卡路里，支持滑动切换与拖动设置数值
 */
@SuppressLint("NewApi")
public class Yd_Main_PbSel_MbSel extends Activity
{
	public MyApplication AppData;

	private ImageView backButton; // 返回按钮

	private TextView distanceLabel; // 距离
	private TextView durationLabel; // 时间
	private TextView calorieLabel; // 卡路里
	private TextView targetTitleLabel;
	private TextView targetValueLabel; // 设置数值
	private SeekBar targetSeekBar; // 滑动进度
	private ImageView distanceBackground;
	private ImageView durationBackground;
	private ImageView calorieBackground;
	private TextView confirmButton; // 确定按钮
	private RelativeLayout gestureLayout;

	private GestureDetector gestureDetector; // 手势控制器

	/**
	 * Current target type: 0 is distance (kilometres), 1 is time (minutes), 2 is calories; label
	 * taps and flings keep it within 0..2.
	 */
	private int selectedType = 0;
	/**
	 * Only read from the intent at start and refreshed from the bar on confirm; dragging the bar
	 * does not update it.
	 */
	private int selectedValue = 0;

	/**
	 * Steps run in order: status bar setup, view lookup, a generic 0..50 bar at 5, then the
	 * type-specific range from the intent, and only then the listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_pbsel_mbsel);
		AppData = (MyApplication) getApplication(); // 获取全局共享数据
		setStatusBarFullTransparent(); // 透明
		// setSystemUiVisibility replaces the whole flag set, so on API 23+ this drops the
		// LAYOUT_STABLE flag set just before and adds dark status-bar icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 适应安卓6.0以上
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}

		// 获取界面组件
		backButton = (ImageView) findViewById(R.id.Main_PbSel_MbSel_ImgFh); // 返回按钮
		distanceLabel = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblGls); // 距离
		durationLabel = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblSc); // 时间
		calorieLabel = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblKll); // 卡路里
		targetTitleLabel = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblMbSlSm);
		targetValueLabel = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblMbSl); // 设置数值
		targetSeekBar = (SeekBar) findViewById(R.id.Main_PbSel_MbSel_SbDf); // 滑动进度
		distanceBackground = (ImageView) findViewById(R.id.Main_PbSel_MbSel_ImgGls);
		durationBackground = (ImageView) findViewById(R.id.Main_PbSel_MbSel_ImgSc);
		calorieBackground = (ImageView) findViewById(R.id.Main_PbSel_MbSel_ImgKll);
		confirmButton = (TextView) findViewById(R.id.Main_PbSel_MbSel_lblOk);
		gestureLayout = (RelativeLayout) findViewById(R.id.relativeLayout8);

		// 设置滚动条最大值
		targetSeekBar.setMax(50);
		// 设置滚动条当前值
		targetSeekBar.setProgress(5);

		// 获取从上个界面过来送来的数据,设置当前选中的数据
		Intent intent = this.getIntent();
		// Missing extras give type 0 and value 0. A type outside 0..2 matches no case, so the bar
		// keeps max 50 and progress 5 and no option is highlighted.
		selectedType = intent.getIntExtra("sel", 0); // sel
		selectedValue = intent.getIntExtra("sl", 0); // sl

		// 切换模式，设置界面
		switch (selectedType)
		{
		// The minimum is not set in these cases, so on API 26+ the bar keeps its default minimum
		// of 0 until the user switches type. A value above the max is clamped by setProgress, e.g.
		// sel 0 with sl 80 shows 50.
		case 0: // 选中 距离
			{
				if (selectedValue == 0)
					selectedValue = 5; // 设置默认值
				// 设置滚动条最大值
				targetSeekBar.setMax(50);
				// 设置提示标题
				targetTitleLabel.setText("目标数量（公里数）");
				// 设置滚动条显示值
				targetSeekBar.setProgress(selectedValue);

				// 设置其他选中
				// 距离组件颜色和背景
				distanceLabel.setTextColor(Color.rgb(0, 0, 0));
				distanceBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 时间组件颜色和背景
				durationLabel.setTextColor(Color.rgb(169, 169, 169));
				durationBackground.setBackgroundColor(Color.TRANSPARENT); // 0 代表透明
				// 卡路里组件颜色和背景
				calorieLabel.setTextColor(Color.rgb(169, 169, 169));
				calorieBackground.setBackgroundColor(Color.TRANSPARENT);
				break;
			}
		case 1: // 选中 时间
			{
				if (selectedValue == 0)
					selectedValue = 30; // 设置默认值
				// 设置滚动条最大值
				targetSeekBar.setMax(120);
				// 设置滚动条显示值
				targetSeekBar.setProgress(selectedValue);
				// 设置标题
				targetTitleLabel.setText("目标数量（分钟）");

				// 时间组件颜色和背景
				durationLabel.setTextColor(Color.rgb(0, 0, 0));
				durationBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 距离组件颜色和背景
				distanceLabel.setTextColor(Color.rgb(169, 169, 169));
				distanceBackground.setBackgroundColor(Color.TRANSPARENT); // 0 代表透明
				// 卡路里组件颜色和背景
				calorieLabel.setTextColor(Color.rgb(169, 169, 169));
				calorieBackground.setBackgroundColor(Color.TRANSPARENT);
				break;
			}
		case 2: // 卡路里选项
			{
				if (selectedValue == 0)
					selectedValue = 200; // 设置默认值
				// 设置滚动条最大值
				targetSeekBar.setMax(500);
				// 设置滚动条显示值
				targetSeekBar.setProgress(selectedValue);
				// 设置标题
				targetTitleLabel.setText("目标数量（Kcal）");
				// 卡路里组件颜色和背景
				calorieLabel.setTextColor(Color.rgb(0, 0, 0));
				calorieBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 距离组件颜色和背景
				distanceLabel.setTextColor(Color.rgb(169, 169, 169));
				distanceBackground.setBackgroundColor(Color.TRANSPARENT); // 0 代表透明
				// 时间组件颜色和背景
				durationLabel.setTextColor(Color.rgb(169, 169, 169));
				durationBackground.setBackgroundColor(Color.TRANSPARENT);
				break;
			}
		}

		// Needed because the change listener is registered later, so the setProgress calls above
		// never reached it.
		targetValueLabel.setText(String.valueOf(targetSeekBar.getProgress()));

		//////////// 点击事件

		// 确定按钮点击事件
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Reads the bar rather than the field, so the returned value is whatever was
				// dragged or reset by a type switch, already clamped to the current range.
				selectedValue = targetSeekBar.getProgress();
				// 把数据返回上一个页面
				Intent intent = new Intent();
				intent.putExtra("Isel", selectedType);
				intent.putExtra("Isl", selectedValue);
				intent.setClass(Yd_Main_PbSel_MbSel.this, Yd_Main_PbSel.class);
				// The result code is 1, not RESULT_OK (-1), so the caller must check for 1 to read
				// the Isel and Isl extras.
				setResult(1, intent);//回传数据
				Yd_Main_PbSel_MbSel.this.finish();
			}
		});

		// 拖动滚动条时
		targetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}

			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			// 进行状态中
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Fires for user drags and for programmatic setProgress calls on type switches,
				// keeping the number label in step with the bar.
				targetValueLabel.setText(String.valueOf(progress));
			}
		});

		// 点击返回按钮
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Finishing without setResult gives the caller RESULT_CANCELED and no data.
				Yd_Main_PbSel_MbSel.this.finish();
			}
		});

		// 点击 距离
		distanceLabel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// setMax comes before setProgress so the default is not clamped by the old range.
				// For example, coming from distance (max 50), setting 200 first would leave
				// calories at 50.
				selectedType = 0;
				// 设置滚动条最小值
				setSeekBarMin(1);
				// 设置滚动条最大值
				targetSeekBar.setMax(50);
				// 设置标题
				targetTitleLabel.setText("目标数量（公里数）");
				// 设置值
				targetSeekBar.setProgress(5);

				// 公里组件
				distanceLabel.setTextColor(Color.rgb(0, 0, 0));
				distanceBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 时间组件
				durationLabel.setTextColor(Color.rgb(169, 169, 169));
				durationBackground.setBackgroundColor(Color.TRANSPARENT);
				// 卡路里组件
				calorieLabel.setTextColor(Color.rgb(169, 169, 169));
				calorieBackground.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		// 点击 时间
		durationLabel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectedType = 1;
				// 设置滚动条最小值
				setSeekBarMin(5);
				// 设置滚动条最大值
				targetSeekBar.setMax(120);
				// 设置滚动条值
				targetSeekBar.setProgress(30);
				// 设置标题
				targetTitleLabel.setText("目标数量（分钟）");

				// 时间组件
				durationLabel.setTextColor(Color.rgb(0, 0, 0));
				durationBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 距离组件
				distanceLabel.setTextColor(Color.rgb(169, 169, 169));
				distanceBackground.setBackgroundColor(Color.TRANSPARENT);
				// 卡路里组件
				calorieLabel.setTextColor(Color.rgb(169, 169, 169));
				calorieBackground.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		// 点击 卡路里
		calorieLabel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectedType = 2;
				// 设置滚动条最小值
				setSeekBarMin(50);
				// 设置滚动条最大值
				targetSeekBar.setMax(500);
				// 设置滚动条值
				targetSeekBar.setProgress(200);
				// 设置标题
				targetTitleLabel.setText("目标数量（Kcal）");

				// 卡路里组件
				calorieLabel.setTextColor(Color.rgb(0, 0, 0));
				calorieBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
				// 距离组件
				distanceLabel.setTextColor(Color.rgb(169, 169, 169));
				distanceBackground.setBackgroundColor(Color.TRANSPARENT);
				// 时间组件
				durationLabel.setTextColor(Color.rgb(169, 169, 169));
				durationBackground.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		// 手势控制器
		gestureDetector = new GestureDetector(this, new myGestureListener());

		// 在布局上识别滑动手势
		gestureLayout.setLongClickable(true);
		// Long-clickable makes the layout's own onTouchEvent claim the touch stream, so the
		// detector also sees the move and up events it needs to recognise a fling.
		gestureLayout.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				// Returning false lets the layout's normal touch handling run after the detector
				// has seen the event.
				return false;
			}
		});
	}

	// 手势监听
	class myGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		// 甩动事件
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Only horizontal travel over 50 pixels counts; velocity and vertical distance are
			// ignored. A leftward fling moves to the next type.
			if (e1.getX() - e2.getX() > 50) // 向左滑动切换，向右滚动选择改变，值增加
			{
				selectedType++;
				// 如果超过2 为卡路里组件颜色
				if (selectedType > 2)
				{
					// Clamped rather than wrapped. Flinging left while already on calories stays
					// on 2 but still re-runs case 2, resetting the bar to 200.
					selectedType = 2;
				}

				switch (selectedType)
				{
				case 0: // 距离
				{
					setSeekBarMin(1);
					// 滚动条值
					targetSeekBar.setMax(50);
					// 设置标题
					targetTitleLabel.setText("目标数量（公里数）");
					// 滚动条值
					targetSeekBar.setProgress(5);
					// 重置 文本字段样式
					resetOptionViews();

					// 距离组件
					distanceLabel.setTextColor(Color.rgb(0, 0, 0));
					distanceBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
				case 1: // 时间
				{
					setSeekBarMin(5);
					// 滚动条值
					targetSeekBar.setMax(120);
					// 滚动条值
					targetSeekBar.setProgress(30);
					// 设置标题
					targetTitleLabel.setText("目标数量（分钟）");
					// 重置 文本字段样式
					resetOptionViews();

					// 时间组件
					durationLabel.setTextColor(Color.rgb(0, 0, 0));
					durationBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
				case 2: // 卡路里
				{
					setSeekBarMin(50);
					// 滚动条值
					targetSeekBar.setMax(500);
					// 滚动条值
					targetSeekBar.setProgress(200);
					// 设置标题
					targetTitleLabel.setText("目标数量（Kcal）");
					// 重置 文本字段样式
					resetOptionViews();

					// 卡路里组件
					calorieLabel.setTextColor(Color.rgb(0, 0, 0));
					calorieBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
				}
			}
			else if (e2.getX() - e1.getX() > 50) // 向右滑动切换，向左滚动选择改变，值减少
			{
				// 选择器大于 0
				if (selectedType > 0)
				{
					// Mirror of the left fling: moves to the previous type and stops at 0. On
					// distance, a right fling re-applies the distance defaults (range up to 50,
					// value 5).
					selectedType -= 1;
				}
				else
				{
					selectedType = 0;
				}

				switch (selectedType)
				{
				case 0: // 距离
				{
					setSeekBarMin(1);
					targetSeekBar.setMax(50);
					targetTitleLabel.setText("目标数量（公里数）");
					targetSeekBar.setProgress(5);
					resetOptionViews();

					distanceLabel.setTextColor(Color.rgb(0, 0, 0));
					distanceBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
					case 1: // 时间
				{
					setSeekBarMin(5);
					targetSeekBar.setMax(120);
					targetSeekBar.setProgress(30);
					targetTitleLabel.setText("目标数量（分钟）");
					resetOptionViews();

					durationLabel.setTextColor(Color.rgb(0, 0, 0));
					durationBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
				case 2: // 卡路里
				{
					setSeekBarMin(50);
					targetSeekBar.setMax(500);
					targetSeekBar.setProgress(200);
					targetTitleLabel.setText("目标数量（Kcal）");
					resetOptionViews();

					calorieLabel.setTextColor(Color.rgb(0, 0, 0));
					calorieBackground.setBackgroundResource(R.drawable.textview_yj_menu_green);
					break;
				}
				}
			}

			// The superclass returns false; this result does not affect the touch listener, which
			// always returns false.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	// 状态栏全透明
	protected void setStatusBarFullTransparent()
	{
		// On API 21+ the window draws its own transparent status bar with content laid out
		// underneath. On API 19–20 only the translucent flag is available; below 19 nothing
		// changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{// 21表示5.0
			Window window = getWindow();
			// 清除透明状态栏
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 设置状态栏颜色必须添加
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 允许绘制系统栏背景，需在设置颜色前添加
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{// 19表示4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 半透明状态栏
		}
	}

	// 设置滚动条最小值（API 26 起可用）
	private void setSeekBarMin(int min)
	{
		// SeekBar.setMin exists only from API 26. On older devices every type's range starts at 0,
		// so the bar can return 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			targetSeekBar.setMin(min);
		}
	}

	// 重置所有选项的样式
	private void resetOptionViews()
	{
		// 距离组件
		distanceLabel.setTextColor(Color.rgb(169, 169, 169));
		// Greys and un-highlights all three options; the fling handler calls this before
		// highlighting the chosen one, while the label click handlers do the same steps inline.
		distanceBackground.setBackgroundColor(Color.TRANSPARENT);
		// 时间组件
		durationLabel.setTextColor(Color.rgb(169, 169, 169));
		durationBackground.setBackgroundColor(Color.TRANSPARENT);
		// 卡路里组件
		calorieLabel.setTextColor(Color.rgb(169, 169, 169));
		calorieBackground.setBackgroundColor(Color.TRANSPARENT);
	}
}
