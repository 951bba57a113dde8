/*
 * Screen where the user edits seven exercise goals (yearly running, daily running, walking,
 * sit-ups, pull-ups, rope skipping, push-ups), each held in an MSeekBar. On creation it starts a
 * Data_getQnYdMb load whose result arrives at the handler as message 1 and fills the bars. Each
 * goal icon opens Gg_EditInfo_Sz, and the number entered there comes back through onActivityResult
 * into the matching bar. Saving builds a key=value string from all bars, encrypts it and runs a
 * Data_GgEdit task, with the busy flag blocking repeat saves until the handler gets 2, 99 or 100.
 */
package com.obderen.gxpb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.MSeekBar;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Gg_EditInfo_Sz;
import com.obderen.pub.SecretUtil;

// 运动目标设置界面类
public class Yd_Main_WdYd_MbSz extends Activity {
	/**
	 * Application-wide data; gives the user id (first entry of getP_MyInfo()) and getstrQm(), both
	 * passed to the load and save tasks.
	 */
	public MyApplication AppData; // 数据中心
	private ImageView backButton; // 返回
	private TextView saveLabel; // 保存按钮
	private MSeekBar yearRunBar, dailyRunBar, walkBar, pushUpBar, sitUpBar, ropeBar, pullUpBar; // SeekBar
	private ImageView yearRunImage, dailyRunImage, walkImage, pushUpImage, sitUpImage, ropeImage, pullUpImage; // 设置入口图标
	private RelativeLayout firstLayout, secondLayout, thirdLayout; // 模块
	private Context context; // 上下文
	/**
	 * Set true when a save starts and cleared only by handler messages 2, 99 and 100, so a second
	 * tap on save while a request is pending only shows a toast.
	 */
	private boolean busy = false; // 数据处理中标志
	private Data_GgEdit editTask; // 提交数据任务
	/**
	 * Read once from the "type" intent extra (default 0); when it is 1 the three layout modules
	 * are hidden in onCreate.
	 */
	private int type = 0; // 类型（0=不限制设置项目型；1=限制设置项目型）
	/**
	 * Assigned before start() is called, so handler case 1 can always read the loaded values
	 * through getLoadTask.
	 */
	private Data_getQnYdMb loadTask; // 加载设置信息任务

	// 重写onActivityResult方法，接受传入数据
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// 调用基类方法
		super.onActivityResult(arg0, arg1, arg2);

		// Dispatch is on the result code (arg1), not the request code, because every editor launch
		// uses request code 0. Each code 10 to 16 matches the "nb" extra sent by one icon; for
		// example the walk icon sends nb 12, so a result code of 12 writes the returned "nr" value
		// (0 if absent) into walkBar.
		if (arg1 == 10)
			// 全年跑步公里数设置
			yearRunBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 11)
			// 每日跑步目标设置
			dailyRunBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 12)
			// 全年走路目标
			walkBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 13)
			// 全年仰卧起坐目标
			sitUpBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 14)
			// 全年引体向上目标
			pullUpBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 15)
			// 全年跳绳目标
			ropeBar.setProgress(arg2.getIntExtra("nr", 0));

		if (arg1 == 16)
			// 全年俯卧撑目标
			pushUpBar.setProgress(arg2.getIntExtra("nr", 0));
	}

	// 界面创建时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 调用基类方法
		super.onCreate(savedInstanceState);
		// 加载界面布局
		setContentView(R.layout.main_pb_wdpb_mbsz);
		// 获取数据中心
		AppData = (MyApplication) getApplication();
		// 初始化上下文
		context = this;
		// 设置透明状态栏
		setStatusBarFullTransparent();
		// Android 6.0以上的使用
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			// 黑色字体的状态栏
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// 接受传入数据，是否是限制设置目标类型
		type = this.getIntent().getIntExtra("type", 0);

		// 获取界面各个控件实例
		backButton = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_MbSz_ImgFh);
		saveLabel = (TextView) this.findViewById(R.id.Main_Pb_WdYd_MbSz_lblSave);
		yearRunBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbPb);
		dailyRunBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbRx);
		pushUpBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbFwc);
		ropeBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbTs);
		pullUpBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbYtXs);
		sitUpBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbYwQz);
		walkBar = (MSeekBar) this.findViewById(R.id.Main_Pb_WdYd_MbSz_MkbJb);
		firstLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout4);
		secondLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout5);
		thirdLayout = (RelativeLayout) this.findViewById(R.id.relativeLayout35);
		yearRunImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnPbMb);
		dailyRunImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgMrPbMb);
		walkImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnZlMb);
		sitUpImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnYwQzMb);
		pullUpImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnYtXsMb);
		ropeImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnTsMb);
		pushUpImage = (ImageView) this.findViewById(R.id.Main_Pb_WdYd_ImgQnFwcMb);

		// 全年跑步公里数设置
		yearRunImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "sz" carries the bar's current progress as the starting value, "max" caps the
				// entry, and "nb" is the result code that onActivityResult maps back to yearRunBar
				// (10).
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getYearRunBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年跑步公里数设置(公里)");
				// 传入参数，最大值
				secIntent.putExtra("max", 5000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 10);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 每日跑步目标设置
		dailyRunImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entered in kilometres; on save this bar's progress is multiplied by 1000, so 5
				// is sent as YdRmb=5000.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getDailyRunBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "每日跑步目标设置 (公里)");
				// 传入参数，最大值
				secIntent.putExtra("max", 5000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 11);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 全年走路目标
		walkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unit is ten-thousand steps and the value is sent unscaled, so progress 30 is
				// saved as YdNjbMb=30.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getWalkBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年走路目标设置 (万步)");
				// 传入参数，最大值
				secIntent.putExtra("max", 50);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 12);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 全年仰卧起坐目标
		sitUpImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 13 routes the returned value back into sitUpBar.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getSitUpBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年仰卧起坐目标设置 (个)");
				// 传入参数，最大值
				secIntent.putExtra("max", 1000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 13);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 全年引体向上目标
		pullUpImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 14 routes the returned value back into pullUpBar.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getPullUpBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年引体向上目标设置 (个)");
				// 传入参数，最大值
				secIntent.putExtra("max", 10000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 14);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 全年跳绳目标
		ropeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the largest cap of all editors (500000); result code 15 maps back to
				// ropeBar.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getRopeBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年跳绳目标设置 (个)");
				// 传入参数，最大值
				secIntent.putExtra("max", 500000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 15);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 全年俯卧撑目标
		pushUpImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 16 maps back to pushUpBar.
				Intent secIntent = new Intent();
				// 传入参数，原始设置
				secIntent.putExtra("sz", getPushUpBar(Yd_Main_WdYd_MbSz.this).getProgress());
				// 传入参数，界面标题
				secIntent.putExtra("title", "全年俯卧撑目标设置 (个)");
				// 传入参数，最大值
				secIntent.putExtra("max", 100000);
				// 传入参数，返回标志
				secIntent.putExtra("nb", 16);
				// 跳转至Gg_EditInfo_Sz
				secIntent.setClass(getContext(Yd_Main_WdYd_MbSz.this), Gg_EditInfo_Sz.class);
				// 打开子窗口
				startActivityForResult(secIntent, 0);
			}
		});

		// 类型为限制型
		if (type == 1) {
			// Only the containers are hidden; the bars inside stay in place and are still read and
			// sent when saving.
			firstLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
			thirdLayout.setVisibility(View.GONE);
		}

		// 保存设置
		saveLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 若数据正在处理中
				if (isBusy(Yd_Main_WdYd_MbSz.this) == true) {
					// 显示提示信息
					Toast.makeText(Yd_Main_WdYd_MbSz.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					// Returning here keeps a second Data_GgEdit from being built while the first
					// one's reply is still awaited.
					return;
				}

				// 获取处理参数
				int iP1 = getYearRunBar(Yd_Main_WdYd_MbSz.this).getProgress() * 1000;
				int iP2 = getDailyRunBar(Yd_Main_WdYd_MbSz.this).getProgress() * 1000;
				int iP3 = getWalkBar(Yd_Main_WdYd_MbSz.this).getProgress();
				int iP4 = getRopeBar(Yd_Main_WdYd_MbSz.this).getProgress();
				int iP5 = getSitUpBar(Yd_Main_WdYd_MbSz.this).getProgress();
				int iP6 = getPushUpBar(Yd_Main_WdYd_MbSz.this).getProgress();
				int iP7 = getPullUpBar(Yd_Main_WdYd_MbSz.this).getProgress();

				// 获取处理参数
				String strParam = "YdNmb=" + String.valueOf(iP1) + ",";
				strParam += "YdRmb=" + String.valueOf(iP2) + ",";
				strParam += "YdNFwcMb=" + String.valueOf(iP6) + ",";
				strParam += "YdNYwQzMb=" + String.valueOf(iP5) + ",";
				strParam += "YdNYtXsMb=" + String.valueOf(iP7) + ",";
				strParam += "YdNTsMb=" + String.valueOf(iP4) + ",";
				// After this the flag is raised first, then this string and an "and UserId=<id>"
				// clause are each encrypted with secretUtil and handed to a new Data_GgEdit
				// together with the handler, which receives its outcome as 2, 99 or 100.
				strParam += "YdNjbMb=" + String.valueOf(iP3);

				// 设置增加数据处理中标志
				setBusy(Yd_Main_WdYd_MbSz.this, true);

				// 实例化综合传递修改数据接口实例
				setEditTask(Yd_Main_WdYd_MbSz.this, new Data_GgEdit(
						"6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
						getSecretUtil(Yd_Main_WdYd_MbSz.this).encrypt("and UserId="
								+ String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
						getSecretUtil(Yd_Main_WdYd_MbSz.this).encrypt(strParam), getHandler(Yd_Main_WdYd_MbSz.this),
						Yd_Main_WdYd_MbSz.this, 2, 0, AppData.getstrQm(), 0));
				// 启动编辑数据任务
				getEditTask(Yd_Main_WdYd_MbSz.this).start();
			}
		});

		// 返回上一页面
		backButton.setOnClickListener(new View.OnClickListener() {
			// Result 0 here differs from the 33 set after a successful save, so the caller can
			// tell whether goals were changed.
			@Override
			public void onClick(View v) {
				// 设置返回参数
				setResult(0);
				// 关闭界面
				finish();
			}
		});

		// 加载设置所需数据
		loadTask = new Data_getQnYdMb((int) AppData.getP_MyInfo().get(0).getIUserId(), handler, 1,
				AppData.getstrQm());
		// Given the handler and the value 1, the same code that handler case 1 handles; the user
		// id is cast to int for this task but sent as String.valueOf of the uncast value in the
		// save clause.
		loadTask.start();
	}

	// 界面销毁时
	@Override
	protected void onDestroy() {
		// 调用基类方法
		super.onDestroy();
	}

	// 加密工具
	private SecretUtil secretUtil = new SecretUtil();

	// 消息传递Handler
	private Handler handler = new Handler() {
		// Created with no Looper argument during field setup, so it is bound to the thread
		// constructing the activity and runs on the same thread as the click listeners.
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();

			// Case 1 applies loaded values; case 2 is a successful save; 99 and 100 are save
			// failures. Other codes are ignored.
			switch (msg.what) {
			// 消息为1，加载完成
			case 1:
				// 设置滑动条数据
				getYearRunBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbpb_y());
				// Loaded values go straight into the bars; busy is untouched because loading never
				// sets it.
				getDailyRunBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbpb_d());
				getWalkBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbjb_y());
				getPushUpBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbfwc_y());
				getSitUpBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbywqz_y());
				getRopeBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbts_y());
				getPullUpBar(Yd_Main_WdYd_MbSz.this).setProgress(getLoadTask(Yd_Main_WdYd_MbSz.this).getImbytxs_y());

				break;

			// 消息为99
			case 99:
				// 设置无数据处理中标志
				setBusy(Yd_Main_WdYd_MbSz.this, false);
				// Failure codes 99 and 100 are handled identically: clearing busy lets the user
				// press save again.
				Toast.makeText(Yd_Main_WdYd_MbSz.this, "目标参数设置失败!", Toast.LENGTH_LONG).show();
				break;
			// 消息为100
			case 100:
				// 设置无数据处理中标志
				setBusy(Yd_Main_WdYd_MbSz.this, false);
				Toast.makeText(Yd_Main_WdYd_MbSz.this, "目标参数设置失败!", Toast.LENGTH_LONG).show();
				break;
			// 消息为2，设置数据
			case 2:
				// 设置无数据处理中标志
				setBusy(Yd_Main_WdYd_MbSz.this, false);
				// 显示提示信息
				Toast.makeText(Yd_Main_WdYd_MbSz.this, "您的目标参数已设置完成!", Toast.LENGTH_LONG).show();
				// 设置返回参数
				setResult(33);

				// 关闭界面
				finish();
				// setResult(33) must run before finish() so the caller receives 33 for a completed
				// save.
				break;
			}
		}
	};

	// 设置标题栏,状态栏透明
	protected void setStatusBarFullTransparent() {
		// API 21 and above get a fully transparent status bar drawn by the window; API 19 and 20
		// fall back to a translucent one; older versions change nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 21表示5.0
			Window window = getWindow();
			// The translucent flag is cleared first because setStatusBarColor is not applied while
			// it is set.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// On API 23 and above onCreate later calls setSystemUiVisibility again, replacing this
			// value, so only LIGHT_STATUS_BAR and LAYOUT_FULLSCREEN remain there.
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Transparent color together with LAYOUT_FULLSCREEN lets the layout draw beneath the
			// status bar.
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 19表示4.4
			// 状态栏半透明
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	// ************** 访问器函数 ***************
	// 获取数据处理中标志
	static boolean isBusy(Yd_Main_WdYd_MbSz mInstance) {
		// Static accessors take the activity explicitly; the anonymous listeners and handler call
		// them with Yd_Main_WdYd_MbSz.this rather than touching fields directly.
		return mInstance.busy;
	}

	// 获取上下文
	static Context getContext(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.context;
	}

	// 获取编辑信息接口实例对象
	static Data_GgEdit getEditTask(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.editTask;
	}

	// 获取加载数据任务
	static Data_getQnYdMb getLoadTask(Yd_Main_WdYd_MbSz mInstance) {
		// Returns the task created in onCreate; handler case 1 reads every loaded goal through it.
		return mInstance.loadTask;
	}

	// 获取俯卧撑进度条
	static MSeekBar getPushUpBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.pushUpBar;
	}

	// 获取全年跑步进度条
	static MSeekBar getYearRunBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.yearRunBar;
	}

	// 获取每日跑步进度条
	static MSeekBar getDailyRunBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.dailyRunBar;
	}

	// 获取跳绳进度条
	static MSeekBar getRopeBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.ropeBar;
	}

	// 获取引体向上进度条
	static MSeekBar getPullUpBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.pullUpBar;
	}

	// 获取仰卧起坐进度条
	static MSeekBar getSitUpBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.sitUpBar;
	}

	// 获取步数滑动条
	static MSeekBar getWalkBar(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.walkBar;
	}

	// 获取加密工具
	static SecretUtil getSecretUtil(Yd_Main_WdYd_MbSz mInstance) {
		return mInstance.secretUtil;
	}

	// 获取Handler
	static Handler getHandler(Yd_Main_WdYd_MbSz mInstance) {
		// Returns the same handler passed to both the load task and each save task.
		return mInstance.handler;
	}

	// ************** 修改函数 ***************
	// 设置数据处理中标志
	static void setBusy(Yd_Main_WdYd_MbSz mInstance, boolean busy) {
		// Only writer of busy: set true by the save listener and false in handler cases 2, 99 and
		// 100, all on the main thread.
		mInstance.busy = busy;
	}

	// 设置编辑数据信息任务
	static void setEditTask(Yd_Main_WdYd_MbSz mInstance, Data_GgEdit editTask) {
		// Each save replaces the previous task reference, so getEditTask always returns the most
		// recently built Data_GgEdit.
		mInstance.editTask = editTask;
	}
}
