/*
 * Runs the app's entry screen. It switches between password login and phone registration, starts
 * WeChat authorization, and on a first run of this build shows the agreement popup and rebuilds
 * local SQLite tables. Background workers (data_login, Data_GetVer, Data_GgPdOnly,
 * DownloadApkThread) report back only through mHandler, and its message codes decide the next
 * step: try another server, offer an update or open Main. Saved state lives in the "wdkp"
 * SharedPreferences and in the MyApplication object shared with later screens. onCreate must load
 * the preferences before it chooses between the agreement popup and the direct startup path.
 */
package com.obderen.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.util.TypedValue;

import com.beltavex.login.data_login;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obderen.gxpb.Main;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.WXEntryActivity;
import com.obderen.pub.DataBaseOpt;
import com.obderen.pub.Data_Error_Add;
import com.obderen.pub.Data_GgEdit_D;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_GgPdOnly;
import com.obderen.pub.Gg_WebView;
import com.belvotia.pub.Item_MyInfo;
import com.obderen.pub.LocationService_His;
import com.belvotia.pub.MyApplication;
import com.obderen.user.My_MmCz;
import com.obderen.user.User_Reg;
import com.beltavex.user.User_RegYzm;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the latest worker of each kind is kept in a field (Dl, D_ver, D_Pd, Dapk). mHandler reads
 * results from that field, so starting a new worker replaces whatever an earlier reply would be
 * read from.
 */
public class Login_main extends Activity {

	private static final int REQUEST_EXTERNAL_STORAGE = 100;

	private double Dzxbb;
	private double Dzdbb;
	/**
	 * Starts true so a login can start before the version check replies. Message 7 clears it when
	 * the server's minimum version is above 1.37, and while it is false every login path shows the
	 * "version too old" toast instead of starting data_login.
	 */
	private boolean B_ver = true;
	/**
	 * F_Read_JzMm sets this to true when the saved "ver" preference equals "1.37". When true,
	 * onCreate skips the agreement popup and the table rebuild. Message 3 copies it into the user
	 * info through setMyCcSy.
	 */
	private boolean B_ccsy = false;
	private boolean B_Pro;

	private Button btnLogin;
	private EditText txtName;
	private EditText txtPwd;
	private ImageView swJzmm;
	private ImageView swXsMm;
	private ImageView imgSelXy;
	private ImageView ImgWxDl;
	private TextView lblWjMm;
	private TextView lblWxDl;
	private TextView lblWxBdTs;
	private TextView lblSelLogin;
	private TextView lblSelLoginB;
	private TextView lblSelReg;
	private TextView lblSelRegB;
	private TextView lblXy;

	private int ISelXy = 1; // 是否接受协议

	private String n = "";
	/**
	 * Holds the saved "autologin" value. Message 7 attempts an automatic login only when it is
	 * "yes".
	 */
	private String strAuto = "";
	/**
	 * Holds the saved "exit" value. When it is non-empty, the next version check skips auto-login
	 * once and clears the stored flag instead.
	 */
	private String strExitBs = "";
	private boolean b_ok;
	private TextView lblVer;
	/**
	 * Set by the first back press and cleared by message 101 after 1500 ms. A second press while
	 * it is still true ends the app.
	 */
	private boolean B_exit = false;

	// 等待提示
	private PopupWindow popupwindow;
	private View Vpop;

	// 退出提示
	private PopupWindow popupwindow_Exit;
	private TextView Exit_lblInfo;
	private View Vpop_Exit;

	// 版本升级栏目
	private Data_GetVer D_ver;
	private PopupWindow popupwindow_UpMsg;
	private View Vpop_UpMsg;
	private TextView UpMsg_lblTitle;
	private TextView UpMsg_lblNr;
	private TextView UpMsg_lblRq;
	private TextView UpMsg_btnOk;
	private TextView UpMsg_btnQx;
	private TextView UpMsg_lblVer;

	private PopupWindow popupwindow_UpSoft;
	private View Vpop_UpSoft;
	private TextView lblDownInfo;
	private TextView lblDownInfo_Bfb;
	private ProgressBar PbDownInfo;
	private TextView btnDownInfo;
	// 下载安装包
	private String mSavePath;
	/**
	 * Current download worker. The cancel button only sets its cancel flag, so the worker must
	 * exist before the download window is shown; F_StartUp creates it right after showing the
	 * window.
	 */
	private DownloadApkThread Dapk;

	/**
	 * Filled only by F_Read_Uid from the "uid" preference, and 0 when nothing is stored.
	 */
	private int Ibduid = 0;

	// 本地数据库
	private DataBaseOpt D_opt;

	/**
	 * Filled only by F_Read_Uid from the "dwfs" preference, and 0 when nothing is stored.
	 */
	private int Ibdjlms = 0;

	private int xindex = 10;

	private int IselLogin = 0; // 0登录 1注册

	// 提示对话框
	private AlertDialog Ad;

	// 自定义全局类
	private MyApplication AppData;

	/**
	 * 1 means remember the account. Message 3 passes Ijzmm == 1 to F_Save_jzMm, which either
	 * stores the name and password or blanks them.
	 */
	private int Ijzmm = 1;

	// 分辨率_X
	private double Ds_X;
	// 分辨率_Y
	private double Ds_Y;
	// 设置显示放大率
	private double Ds_fblxs;
	// 登录线程
	private data_login Dl;

	// 微信登陆
	private IWXAPI iwxapi;
	private IWXAPI api;
	private String strLyMac = "";
	private String strLyName = "";
	private String strPhoneInfo = "";

	/**
	 * True when the saved "yhxy" preference is "ok", which F_Save_HyXyLogin writes after a
	 * successful login. Login mode uses it to pre-tick the agreement box; registration mode never
	 * does.
	 */
	private boolean B_YhXy;
	private TextView lblYhXy_Ok;
	private TextView lblYhXy_Qx;
	private TextView lblYhXy_YdXy;
	private Sensor stepSensor;
	private SensorManager manager;

	private View Vpop_HyXy;
	private PopupWindow Pop_HyXy;
	private boolean showPassword = false;
	private AlertDialog mPermissionDialog;
	private int Ibsjl = 0;
	/**
	 * WeChat openid, taken from the launching intent's "wxid" extra or from the responseInfo JSON
	 * in onResume. When it is non-empty, a successful login also writes the WeChat fields to the
	 * server row.
	 */
	private String strWxId = "";
	private String strWxUnid = "";
	private String strWxTx = "";
	private String strWxNc = "";

	/**
	 * Uniqueness check shared by phone registration (reply 21) and WeChat openid lookup (reply
	 * 51). The handler reads whichever check was started last.
	 */
	private Data_GgPdOnly D_Pd;

	/**
	 * Checked only before an update download, by initPermissionA.
	 */
	private static String[] permissionsA = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};
	/**
	 * Checked by initPermission when the startup steps run, either after the agreement is accepted
	 * or directly on a returning run.
	 */
	private static String[] permissions = {
			Manifest.permission.INTERNET,
			Manifest.permission.BLUETOOTH,
			Manifest.permission.BLUETOOTH_ADMIN,
			Manifest.permission.ACCESS_WIFI_STATE,
			Manifest.permission.CHANGE_WIFI_STATE,
			Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.WAKE_LOCK
	};
	/**
	 * Scratch list shared by initPermission and initPermissionA. Each one clears it first, so it
	 * only holds the missing entries from the latest check.
	 */
	private List<String> mPermissionList = new ArrayList<>();
	/**
	 * Both permission sets are requested with this same code.
	 */
	private final int mRequestCode = 100;//权限请求码

	private static String[] permissionsWj = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private List<String> mPermissionListWj = new ArrayList<>();

	/**
	 * Binds the views, builds every popup once and attaches all listeners before it reads the
	 * preferences. The B_YhXy and B_ccsy checks near the end depend on F_Read_JzMm having run
	 * first, because that is the only place those fields are set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any layout is inflated, so its reflection changes take effect before the
		// activity's content is built.
		closeAndroidPDialog();
		setContentView(R.layout.login_main);

		btnLogin = (Button) findViewById(R.id.login_login);
		txtName = (EditText) findViewById(R.id.Login_txtName);
		txtPwd = (EditText) findViewById(R.id.Login_txtPwd);
		swJzmm = (ImageView) findViewById(R.id.login_imgJzZh);
		swXsMm = (ImageView) findViewById(R.id.login_imgXsMm);
		imgSelXy = (ImageView) findViewById(R.id.ImgSelXy);
		lblWjMm = (TextView) findViewById(R.id.Login_WjMm);
		lblWxDl = (TextView) findViewById(R.id.Login_lbl_lblWxDl);
		ImgWxDl = (ImageView) findViewById(R.id.imageView1);
		lblWxBdTs = (TextView) findViewById(R.id.Login_lbl_wxbdts);
		lblWxBdTs.setVisibility(View.GONE);
		lblVer = (TextView) findViewById(R.id.Login_lbl_Ver);
		// The version label, the update comparisons and the server "ver" writes all use the
		// literal 1.37, so they have to be changed together.
		lblVer.setText("Ver:" + String.valueOf(1.37));
		lblSelLogin = (TextView) findViewById(R.id.Login_Main_lblSelLogin);
		lblSelLoginB = (TextView) findViewById(R.id.Login_Main_lblSelLoginB);
		lblSelReg = (TextView) findViewById(R.id.Login_Main_lblSelReg);
		lblSelRegB = (TextView) findViewById(R.id.Login_Main_lblSelRegB);
		lblSelRegB.setVisibility(View.GONE);
		lblXy = (TextView) findViewById(R.id.textView4);
		// The span offsets below are fixed character indexes into this text. 11 to 16 covers 用户协议
		// plus its closing bracket, and 18 to 23 covers 隐私政策 plus its bracket. Changing the
		// wording means recounting them.
		String a = "我已认真阅读并同意该《用户协议》和《隐私政策》";

		SpannableString ss = new SpannableString(a);
		MyClickText mc = new MyClickText(this, "用户协议");
		ss.setSpan(mc, 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mc = new MyClickText(this, "隐私政策");
		ss.setSpan(mc, 18, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		lblXy.setText(ss);
		// LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
		// only renders in link colour.
		lblXy.setMovementMethod(LinkMovementMethod.getInstance());

		// 初始化实体
		AppData = (MyApplication) getApplication();

		// Every visit starts on server index 0. Message 2 advances the index when a login times
		// out.
		AppData.setIface(0);

		lblWxDl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// iwxapi stays null until regToWx runs on the agreement or returning-run path, so
				// a tap before that does nothing.
				if (iwxapi == null) {
					return;
				}
				if (!iwxapi.isWXAppInstalled()) {
					Toast.makeText(Login_main.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				} else {
					AppData.setIWxDeal(0);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					iwxapi.sendReq(req);
				}
			}
		});

		// Sends the same authorization request as the WeChat label, so both controls must be kept
		// in step.
		ImgWxDl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iwxapi == null) {
					return;
				}
				if (!iwxapi.isWXAppInstalled()) {
					Toast.makeText(Login_main.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				} else {
					AppData.setIWxDeal(0);
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					iwxapi.sendReq(req);
				}
			}
		});

		Vpop_HyXy = LayoutInflater.from(this).inflate(R.layout.gg_startyhxy,
				null);
		lblYhXy_Ok = (TextView) Vpop_HyXy.findViewById(R.id.Gg_YhXy_lblOk);
		lblYhXy_Qx = (TextView) Vpop_HyXy.findViewById(R.id.Gg_YhXy_lblQx);
		lblYhXy_YdXy = (TextView) Vpop_HyXy.findViewById(R.id.Gg_YhXy_lblYdNr);

		// Offsets are again hard-coded. 11 to 18 covers 用户服务协议 plus its closing bracket, and 20 to
		// 25 covers 隐私政策 plus its bracket.
		a = "请充分调用阅读并理解《用户服务协议》和《隐私政策》，点击按钮代表您已同意前述协议及以下约定。\n"
				+ "1.在使用时，我们可能会申请系统设备权限手机设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n"
				+ "2.我们可能会申请位置权限，用于帮助您在跑步的时候跑步数据的记录。\n"
				+ "3.上述权限以及摄像头、麦克风、相册、存储空间、GPS、日历等敏感权限均不会默认或强制开启收集信息。\n"
				+ "4.为实现信息分享、第三方登录、参加相关活动、综合统计等目的所必须，我们可能会调用剪切板并使用与功能相关的最小必要信息(口令、链接、统计参数等)。\n"
				+ "5.我们会申请您的电话拨打权限，方便好友及团队之间的快速电话拨打。";
		ss = new SpannableString(a);
		mc = new MyClickText(this, "用户协议");
		ss.setSpan(mc, 11, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mc = new MyClickText(this, "隐私政策");
		ss.setSpan(mc, 20, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		lblYhXy_YdXy.setText(ss);
		lblYhXy_YdXy.setMovementMethod(LinkMovementMethod.getInstance());

		Pop_HyXy = new PopupWindow(Vpop_HyXy, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		Pop_HyXy.setFocusable(true);
		Pop_HyXy.setBackgroundDrawable(new BitmapDrawable());
		// Accepting runs the same startup steps as the returning-run branch at the end of
		// onCreate: WeChat registration, screen metrics, device string, permission request,
		// version check (replying as message 7) and the location service.
		lblYhXy_Ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pop_HyXy.dismiss();

				regToWx();
				getFbl();
				getStrPhoneInfo();
				initPermission();
				D_ver = new Data_GetVer(0, mHandler, 7, 99);
				D_ver.start();

				Intent rintent = new Intent(getApplicationContext(), LocationService_His.class);
				getApplicationContext().startService(rintent);
			}
		});
		// Refusing the agreement ends the process at once, so the login screen cannot be used
		// without accepting.
		lblYhXy_Qx.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				System.exit(0);
			}
		});

		// 初始化存储位置和下载位置
		String StrDz = Environment.getExternalStorageDirectory() + "/";
		// Downloads go to the download folder on external storage, and message 81 looks there for
		// wdkp.apk. The same root plus "wdkp/" is published to AppData for other screens.
		mSavePath = StrDz + "download";
		AppData.setP_WdhlPath(StrDz + "wdkp/");

		Vpop = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
		TextView txt = (TextView) Vpop.findViewById(R.id.Gg_Wat_txtInfo);
		String strNr = "";
		txt.setText(strNr);
		popupwindow = new PopupWindow(Vpop, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow.setFocusable(true);
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.setAnimationStyle(R.style.animation);

		Vpop_Exit = LayoutInflater.from(this).inflate(R.layout.gg_mark13, null);
		Exit_lblInfo = (TextView) Vpop_Exit.findViewById(R.id.Gg_Mark_txt);
		popupwindow_Exit = new PopupWindow(Vpop_Exit,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The exit hint is not focusable, so a second back press still reaches onBackPressed
		// instead of just closing the popup.
		popupwindow_Exit.setFocusable(false);
		popupwindow_Exit.setBackgroundDrawable(new BitmapDrawable());
		popupwindow_Exit.setAnimationStyle(R.style.animation_DrDc);

		// ==============以下为版本升级对话框

		Vpop_UpMsg = LayoutInflater.from(this).inflate(R.layout.login_upmsg,
				null);
		UpMsg_lblTitle = (TextView) Vpop_UpMsg
				.findViewById(R.id.Login_UpMsg_lblTitle);
		UpMsg_lblNr = (TextView) Vpop_UpMsg.findViewById(R.id.Login_UpMsg_lblNr);
		UpMsg_lblRq = (TextView) Vpop_UpMsg
				.findViewById(R.id.Login_UpMsg_lblGxRq);
		UpMsg_btnOk = (TextView) Vpop_UpMsg
				.findViewById(R.id.Login_UpMsg_btnQdGx);
		UpMsg_btnQx = (TextView) Vpop_UpMsg
				.findViewById(R.id.Login_UpMsg_btnXcGx);
		UpMsg_lblVer = (TextView) Vpop_UpMsg
				.findViewById(R.id.Login_UpMsg_lblVer);

		popupwindow_UpMsg = new PopupWindow(Vpop_UpMsg,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow_UpMsg.setFocusable(true);
		popupwindow_UpMsg.setBackgroundDrawable(new BitmapDrawable());
		UpMsg_btnQx.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// 取消更新按钮
				popupwindow_UpMsg.dismiss();
			}
		});
		UpMsg_btnOk.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// 检测软件安装包权限
				if(!initPermissionA()){
					// initPermissionA returns false after requesting the missing permissions. The
					// update dialog then stays open, and the user taps again once they are
					// granted.
					return;
				}
				popupwindow_UpMsg.dismiss();
				F_StartUp();
			}
		});

		// ===========================下载进度对话框
		Vpop_UpSoft = LayoutInflater.from(this).inflate(R.layout.downview, null);
		popupwindow_UpSoft = new PopupWindow(Vpop_UpSoft,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupwindow_UpSoft.setFocusable(true);
		popupwindow_UpSoft.setBackgroundDrawable(new BitmapDrawable());
		lblDownInfo = (TextView) Vpop_UpSoft.findViewById(R.id.DownView_lbl);
		lblDownInfo_Bfb = (TextView) Vpop_UpSoft
				.findViewById(R.id.DownView_lblBfb);
		PbDownInfo = (ProgressBar) Vpop_UpSoft.findViewById(R.id.DownView_Pg);
		btnDownInfo = (TextView) Vpop_UpSoft.findViewById(R.id.DownView_BtnQx);
		btnDownInfo.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Only raises the worker's cancel flag; the thread decides for itself when to stop
				// writing.
				Dapk.setBcancelUpdate(true);
				popupwindow_UpSoft.dismiss();
			}
		});

		b_ok = false;
		// Restores the saved name and password when "remember" was on, and loads the flags that
		// the end of onCreate and message 7 depend on.
		F_Read_JzMm();

		// Publishes the GPS interval to AppData before any later screen reads it.
		F_Read_GPSJgSj();

		// Switches to login mode. The agreement tick follows B_YhXy, so a user who accepted it on
		// an earlier login does not have to tick again.
		lblSelLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Ini_LoginZc();
				lblSelLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				lblSelLogin.setTextColor(Color.rgb(0, 0, 0));
				lblSelLoginB.setVisibility(View.VISIBLE);
				txtName.setText("");
				txtPwd.setText("");
				txtName.setHint("请输入手机号/位动号");
				txtPwd.setHint("密码");
				IselLogin = 0;
				if (B_YhXy == true) {
					imgSelXy.setImageResource(R.drawable.t_gg_sel1);
					ISelXy = 1;
				} else {
					imgSelXy.setImageResource(R.drawable.t_gg_sel0);
					ISelXy = 0;
				}
				btnLogin.setText("用户登录");
			}
		});

		// Switches to registration mode. The tick is always cleared here, so the agreement has to
		// be confirmed again for every registration.
		lblSelReg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Ini_LoginZc();
				lblSelReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				lblSelReg.setTextColor(Color.rgb(0, 0, 0));
				lblSelRegB.setVisibility(View.VISIBLE);
				txtName.setText("");
				txtPwd.setText("");
				txtName.setHint("输入注册手机号");
				txtPwd.setHint("输入6-20位密码");
				IselLogin = 1;
				btnLogin.setText("获取验证码");
				ISelXy = 0;
				imgSelXy.setImageResource(R.drawable.t_gg_sel0);
			}
		});

		// ====================是否确认本用户协议
		imgSelXy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ISelXy == 0) {
					imgSelXy.setImageResource(R.drawable.t_gg_sel1);
					ISelXy = 1;
				} else {
					imgSelXy.setImageResource(R.drawable.t_gg_sel0);
					ISelXy = 0;
				}
			}
		});

		// =====================登陆事件
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// IselLogin chooses the action. With 0 it validates and starts data_login, whose
				// reply comes back as message 1, 2, 3 or 100. With 1 it validates the phone and
				// password and asks the server whether the phone is already used (reply 21).
				if (IselLogin == 0) {
					if (B_ver == false) {
						Toast.makeText(
								Login_main.this,
								"您的版本过低,将不能够继续使用,请重新启动本软件,根据提示进行软件升级下载!",
								Toast.LENGTH_LONG).show();
						return;
					}
					// The waiting popup is shown before validation, so each early return below has
					// to dismiss it again.
					popupwindow.showAtLocation(Vpop, Gravity.TOP, 0, 0);
					//====================登陆验证必须输入账号
					if (txtName.getText().toString().trim().equals("")
							|| txtPwd.getText().toString().trim().equals("")) {
						popupwindow.dismiss();
						Toast.makeText(Login_main.this, "请填写登陆账号和登陆密码后在点击登陆按钮!",
								Toast.LENGTH_LONG)
								.show();
						return;
					}
					//====================协议必须确认
					if (ISelXy == 0) {
						popupwindow.dismiss();
						Toast.makeText(Login_main.this, "登录前,请先确认您已经看过并确认接受本软件的使用协议!",
								Toast.LENGTH_LONG)
								.show();
						return;
					}
					Dl = new data_login(Login_main.this, txtName.getText().toString(),
							txtPwd.getText().toString(), mHandler);
					Dl.start();
				} else {
					if (ISelXy == 0){
						Toast.makeText(Login_main.this, "注册前,请先确认您已经看过并确认接受本软件的使用协议!",
								Toast.LENGTH_LONG)
								.show();
						return;
					}
					// Only the length is tested: any 11-character entry passes, and the text is
					// sent as typed.
					if (txtName.getText().toString().equals("")
							|| txtName.getText().length() != 11) {
						Toast.makeText(Login_main.this,
								"用户手机号为空或您的手机号不正确,请核实!",
								Toast.LENGTH_LONG).show();
						return;
					}
					// 密码至少6位
					if (txtPwd.getText().toString().trim().length() < 6) {
						Toast.makeText(Login_main.this, "请输入6-20位的密码!",
								Toast.LENGTH_LONG).show();
						return;
					}
					// 查看用户是否存在
					D_Pd = new Data_GgPdOnly(Login_main.this, 0L,
							"and userdlzh='" + txtName.getText().toString().replace("'", "''")
									+ "' and userzt<>-1", mHandler, 21,
							"userdlzh", "JYAC_HYT.dbo.User_Info", "userdlzh asc");
					D_Pd.start();
				}
			}
		});

		// ===============================忘记密码
		lblWjMm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login_main.this, My_MmCz.class);
				Login_main.this.startActivityForResult(intent, 1);
			}
		});

		// ================================是否可见密码
		swXsMm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After swapping the transformation method the cursor is moved to the end, so the
				// caret stays after the typed text instead of jumping to the start.
				if (showPassword == false) {
					txtPwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					Editable etable = txtPwd.getText();
					Selection.setSelection(etable, txtPwd.getText().toString()
							.length());
					swXsMm.setImageResource(R.drawable.t_login_xsmm);
					showPassword = true;
				} else {
					txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
					txtPwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					Editable etable = txtPwd.getText();
					Selection.setSelection(etable, txtPwd.getText().toString()
							.length());
					showPassword = showPassword == false;
					swXsMm.setImageResource(R.drawable.t_login_gbmm);
					showPassword = false;
				}
			}
		});

		// ===========================记住账号密码
		swJzmm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only changes the flag and icon. The choice is saved later, when message 3 calls
				// F_Save_jzMm after a successful login.
				if (Ijzmm == 0) {
					Ijzmm = 1;
					swJzmm.setImageResource(R.drawable.t_login_jzzh8);
				} else {
					Ijzmm = 0;
					swJzmm.setImageResource(R.drawable.t_login_jzzh7);
				}
			}
		});

		// A "wxid" extra carries a WeChat openid into this screen. A missing extra becomes an
		// empty string, so later equals("") checks never see null.
		Intent intent = getIntent();
		strWxId = intent.getStringExtra("wxid");
		if (strWxId == null) {
			strWxId = "";
		}

		if (B_YhXy == true) {
			imgSelXy.setImageResource(R.drawable.t_gg_sel1);
			ISelXy = 1;
		} else {
			imgSelXy.setImageResource(R.drawable.t_gg_sel0);
			ISelXy = 0;
		}

		// A returning run of this build starts the service and checks immediately. Otherwise
		// message 55 shows the agreement popup one second later, because a popup cannot be
		// anchored to the window until the activity is attached.
		if (B_ccsy == false) {
			mHandler.sendEmptyMessageDelayed(55, 1000);
		} else {
			try {
				Intent Intent_LoactionService = new Intent(getApplicationContext(), LocationService_His.class);
				getApplicationContext().startService(Intent_LoactionService);
			} catch (Exception e) {

			}

			regToWx();
			getFbl();
			getStrPhoneInfo();
			initPermission();
			D_ver = new Data_GetVer(0, mHandler, 7, 99);
			D_ver.start();
		}
	}

	/**
	 * Picks up a WeChat authorization result left in preferences while this screen was in the
	 * background.
	 */
	@Override
	protected void onResume() {
		// ======================获取授权code通过获取到的code进行现有任务系统的账号绑定规则#如果服务器存在就直接登陆
		// #如果服务器不存在就将注册条件带过去
		super.onResume();
		String Str_Json;
		SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		Str_Json = sharedPreferences.getString("responseInfo", "");
		// The JSON is used only once. Its openid is looked up on the server (reply 51), and the
		// key is removed even when parsing throws, so a bad value cannot repeat on every resume.
		if (Str_Json.equals("") == false) {
			JSONObject json;
			try {
				json = new JSONObject(Str_Json);
				String _nickname = json.getString("nickname");
				String _headImgUrl = json.getString("headimgurl");
				strWxId = json.getString("openid");
				strWxUnid = json.getString("unionid");
				strWxTx = _headImgUrl;
				strWxNc = _nickname;

				D_Pd = new Data_GgPdOnly(this, 0L, "and wechatid='"
						+ strWxId.replace("'", "''") + "' and userzt<>-1", mHandler, 51,
						"wechatid", "JYAC_HYT.dbo.User_Info", "wechatid asc");
				D_Pd.start();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 清理掉缓存值
			SharedPreferences.Editor editor = getSharedPreferences("wdkp",
					MODE_PRIVATE).edit();
			editor.remove("responseInfo");
			editor.commit();
		}
	}

	/**
	 * Two presses are needed to leave. The first shows the hint and schedules message 101 to
	 * re-arm after 1500 ms; a second press within that time finishes every activity in the task
	 * and ends the process.
	 */
	public void onBackPressed() {

		if (B_exit) {
			B_exit = false;

			finishAffinity();
			System.exit(0);

			return;
		}
		B_exit = true;
		popupwindow_Exit.showAtLocation(Vpop_Exit, Gravity.CENTER, 0, 0);
		mHandler.sendEmptyMessageDelayed(101, 1500);
	}

	/**
	 * Dispatches on the result code, not the request code. 2 returns to login mode with "username"
	 * and "userpwd" from the extras. 10 reruns the version check. 111 reopens registration with
	 * the "sjh" phone number. 112 logs in by WeChat openid with an empty password.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String Str_Zh = "";
		String Str_Mm = "";
		if (resultCode == 2) {
			Ini_LoginZc();
			lblSelLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			lblSelLogin.setTextColor(Color.rgb(0, 0, 0));
			lblSelLoginB.setVisibility(View.VISIBLE);
			txtName.setText("");
			txtPwd.setText("");
			txtName.setHint("请输入手机号/位动号/学号(工号)");
			txtPwd.setHint("密码");
			IselLogin = 0;
			btnLogin.setText("用户登录");
			if (B_YhXy == true) {
				ISelXy = 1;
				imgSelXy.setImageResource(R.drawable.t_gg_sel1);
			} else {
				ISelXy = 0;
				imgSelXy.setImageResource(R.drawable.t_gg_sel0);
			}
			Str_Zh = data.getStringExtra("username");
			Str_Mm = data.getStringExtra("userpwd");
			txtName.setText(Str_Zh);
			txtPwd.setText(Str_Mm);

		}

		if (resultCode == 10) {
			D_ver = new Data_GetVer(0, mHandler, 7, 99);
			D_ver.start();
		}

		if (resultCode == 111) {
			String sjh = data.getStringExtra("sjh");
			Ini_LoginZc();
			lblSelReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			lblSelReg.setTextColor(Color.rgb(0, 0, 0));
			lblSelRegB.setVisibility(View.VISIBLE);
			txtName.setText(sjh);
			txtPwd.setText("");
			txtName.setHint("输入注册手机号");
			txtPwd.setHint("输入6-20位密码");
			IselLogin = 1;
			btnLogin.setText("获取验证码");
			ISelXy = 0;
			imgSelXy.setImageResource(R.drawable.t_gg_sel0);
		}
		// Uses the same version gate as the login button before starting an openid login.
		if (resultCode == 112){
			if (B_ver == false) {
				Toast.makeText(
						Login_main.this,
						"您的版本过低,将不能够继续使用,请重新启动本软件,根据提示进行软件升级下载!",
						Toast.LENGTH_LONG).show();
			} else {
				popupwindow.showAtLocation(Vpop, Gravity.TOP, 0, 0);
				Dl = new data_login(this, strWxId,
						"", mHandler);
				Dl.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 保存帐号密码
	public void F_Save_jzMm(boolean jz, String zh, String mm, String nc,
			String uid) {
		SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (jz) {
			editor.putString("loginname", zh);
			editor.putString("loginpwd", mm);
			editor.putString("reb", "T");
			editor.putString("autologin", "yes");
		} else {
			editor.putString("loginname", "");
			editor.putString("loginpwd", "");
			editor.putString("reb", "F");
		}
		editor.commit();
	}

	// 保存UID
	public void F_Save_Uid(String uid, String dwfs) {
		SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("uid", uid);
		editor.putString("dwfs", dwfs);
		editor.commit();
	}

	// 读取本地保存的uid和dwfs
	public void F_Read_Uid() {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
					Context.MODE_PRIVATE);
			String Str_Zh = sharedPreferences.getString("uid", "");
			String Str_Mm = sharedPreferences.getString("dwfs", "");
			if (Str_Zh.equals("")) {
				Ibduid = 0;
			} else {
				Ibduid = Integer.valueOf(Str_Zh);
			}
			if (Str_Mm.equals("")) {
				Ibdjlms = 0;
			} else {
				Ibdjlms = Integer.valueOf(Str_Mm);
			}

		} catch (Exception ex) {
			new Data_Error_Add("本地数据读取uid及dwfs：" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}

	}

	// 读取本地保存的帐号密码
	public void F_Read_JzMm() {
		try {
			String sVer = String.valueOf(1.37);
			SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
					Context.MODE_PRIVATE);
			String Str_Zh = sharedPreferences.getString("loginname", "");
			String Str_Mm = sharedPreferences.getString("loginpwd", "");
			String Str_Reb = sharedPreferences.getString("reb", "");
			String sOldVer = sharedPreferences.getString("ver", "");
			strAuto = sharedPreferences.getString("autologin", "");
			strExitBs = sharedPreferences.getString("exit", "");
			String sYhXy = sharedPreferences.getString("yhxy", "");

			// Only an exact string match with "1.37" counts as a returning run, so any other
			// stored value, or none, sends startup through the agreement popup.
			if (sOldVer.equals(sVer)) {
				B_ccsy = true;
			} else {
				B_ccsy = false;
			}
			if (Str_Reb.equals("T")) {
				Ijzmm = 1;
				swJzmm.setImageResource(R.drawable.t_login_jzzh8);
				txtName.setText(Str_Zh);
				txtPwd.setText(Str_Mm);
			} else {
				Ijzmm = 0;
				swJzmm.setImageResource(R.drawable.t_login_jzzh7);
			}
			if (sYhXy.equals("ok")) {
				B_YhXy = true;
			} else {
				B_YhXy = false;
			}

		} catch (Exception ex) {
			new Data_Error_Add("本地数据 账号读取：" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}

	}

	// 读取本地数据GPS时间间隔
	public void F_Read_GPSJgSj() {
		// Falls back to 10 when nothing is saved. A value that is not an integer is reported, and
		// the interval in AppData is left as it was.
		try {
			SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
					Context.MODE_PRIVATE);
			String Str_Zh = sharedPreferences.getString("gpsjg", "");
			if (Str_Zh.equals("")) {
				Str_Zh = "10";
			}
			AppData.setP_I_GpsDwJg(Integer.valueOf(Str_Zh));
		} catch (Exception ex) {
			new Data_Error_Add("本地数据 账号读取：" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	// 显示更新对话框
	public void F_UpInfo() {
		String strRq = D_ver.getTdInfo().get(0).getstrGxRq()
				.replace("/", "-").split(" ")[0];

		UpMsg_lblTitle.setText("位动酷跑最新版本");
		UpMsg_lblVer.setText("V"
				+ D_ver.getTdInfo().get(0).getstrZxBb());
		UpMsg_lblRq.setText(strRq);
		UpMsg_lblNr.setText("        "
				+ D_ver.getTdInfo().get(0).getstrGxNr());
		popupwindow_UpMsg.showAtLocation(Vpop_UpMsg, Gravity.TOP, 0, 0);
	}

	// 开始更新
	public void F_StartUp() {
		// Reads the download address from the first version record, so it depends on D_ver having
		// finished. Progress returns as message 9, completion as 8 and the close request as 10.
		popupwindow_UpSoft.showAtLocation(Vpop_UpSoft, Gravity.TOP, 0, 0);
		Dapk = new DownloadApkThread(D_ver.getTdInfo().get(0)
				.getstrGxDz(), mSavePath, mHandler);
		Dapk.start();
	}

	// 安装应用
	private void installApk() {
		mHandler.sendEmptyMessageDelayed(81, 1000);
	}

	// 保存强制退出标识
	public void F_Save_ExitLogin(String sExit) {
		SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("exit", sExit);
		editor.commit();
	}

	// 保存用户协议内容
	public void F_Save_HyXyLogin() {
		SharedPreferences sharedPreferences = getSharedPreferences("wdkp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("yhxy", "ok");
		editor.commit();
	}

	// 初始化本地数据库
	private void IniDataBase() {
		int intVer = 1;
		D_opt = new DataBaseOpt(Login_main.this, "wdkp", null, intVer);
		D_opt.getWritableDatabase();
		D_opt.close();
		if (HaveData("histalk") == false) {// 执行创建数据库
			CreateTable();
		}
		if (HaveData("ydpb") == false) {
			CreateTable_YdPb();
		} else {
			DelTable_YdPb();
			CreateTable_YdPb();
		}
		if (HaveData("ydpb_ls") == false) {
			CreateTable_YdPb_LsJl();
		} else {
			DelTable_YdPb_LsJl();
			CreateTable_YdPb_LsJl();
		}

		if (HaveData("ydpb_fxmsg") == false) {
			CreateTable_YdPb_FxMsg();
		}

	}

	/**
	 * Scans the table names in sqlite_master for an exact match. On any error it reports and
	 * returns true, so the caller treats the table as present and neither creates nor drops it.
	 */
	public boolean HaveData(String tableName) {
		boolean result = false;
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			Cursor cursor = db
					.rawQuery(
							"select name from sqlite_master where type='table' ",
							null);
			while (cursor.moveToNext()) {
				if (cursor.getString(0).equals(tableName)) {
					result = true;
					break;
				}
			}
			return result;
		} catch (Exception ex) {
			new Data_Error_Add("判断表是否存在(" + tableName + ")：" + ex.getMessage(), "",
					this, mHandler, 0, AppData.getIfcace()).start();
			return true;
		}

	}

	/**
	 * Failures are reported through Data_Error_Add and never rethrown, so startup carries on
	 * without the table.
	 */
	public void CreateTable() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("create table histalk(" + "id integer primary key autoincrement," + "xxlx integer,"
					+ "xxnr text," + "fsr varchar(30)," + "fssj varchar(30)," + "jsr varchar(30),"
					+ "dxmc varchar(30)," + "tmp text," + "fslx integer," + "tdno varchar(30),"
					+ "yysc varchar(30)," + "xxzt integer)");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("创建团聊错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	// 创建本地跑步表
	public void CreateTable_YdPb() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("create table ydpb(" + "id integer primary key autoincrement," + "pbid integer,"
					+ "userid integer," + "gls integer," + "khgls integer," + "sc integer," + "khsc integer,"
					+ "cscs integer," + "sfkh integer," + "qssj varchar(30)," + "jssj varchar(30),"
					+ "khjssj varchar(30)," + "sfwc integer,"
					+ "tmp1 integer," + "tmp2 integer," + "zt integer,"
					+ "kcal float, khkcal float,"
					+ "isquestion integer,version varchar(50),"
					+ "szsf varchar(50),szcs varchar(30),pbdd varchar(300),pbtq varchar(30),pbwd varchar(20),pbhb integer,pbfl varchar(20),pbsd varchar(20),pbbs integer,"
					+ "insid integer,ins2id integer,ins3id integer,maxspeedtimes integer,speedtimes integer,maxbluetimes integer,bluetimes integer,etmindis integer,etmaxdis integer,daymaxdis integer,pacemin integer,pacemax integer,pace integer,"
					+ "sjly integer,phoneno varchar(50),szcq varchar(20),"
					+ "yxdwcs integer,yxsdcs integer,yxdwcscf integer,yxsdcscf integer,"
					+ "ztsj integer)");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("创建本地跑步错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	/**
	 * DROP TABLE fails if the table is missing. IniDataBase calls this only after HaveData found
	 * the table.
	 */
	public void DelTable_YdPb() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("DROP TABLE ydpb");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("删除本地跑步表错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	// 创建跑步轨迹历史表
	public void CreateTable_YdPb_LsJl() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("create table ydpb_ls(" + "id integer primary key autoincrement," + "pbid integer,"
					+ "wd double," + "jd double," + "zt integer," + "sd double," + "fx integer,"
					+ "sj varchar(30)," + "cjh varchar(30)," + "dwlx integer," + "dwjd double, dwhb double,"
					+ "dwzl integer,wxsl integer)");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("创建历史表错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	public void DelTable_YdPb_LsJl() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("DROP TABLE ydpb_ls");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("删除本地跑步历史记录表错误:" + ex.getMessage(), "",
					this, mHandler, 0, AppData.getIfcace()).start();
		}
	}

	// 飞信信息
	public void CreateTable_YdPb_FxMsg() {
		try {
			SQLiteDatabase db;
			db = openOrCreateDatabase("wdkp", Context.MODE_PRIVATE, null);
			db.execSQL("create table ydpb_fxmsg(" + "id integer primary key autoincrement," + "fsrid integer,"
					+ "fsrmc varchar(50)," + "fsrtx varchar(200)," + "fsrsex varchar(10)," + "jsrid integer,"
					+ "jsrmc varchar(50)," + "jsrtx varchar(200)," + "jsrsex varchar(10)," + "fssj varchar(30),"
					+ "fstitle varchar(100)," + "fsnr text," + "fslx integer," + "fszt integer," + "yysc integer,"
					+ "xxly integer, xxlysm varchar(100),temp2 varchar(50))");
			db.close();
		} catch (Exception ex) {
			new Data_Error_Add("创建飞信表错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	/**
	 * scaledDensity includes the user's font scale. It is stored in AppData, and message 3 copies
	 * it into the user info.
	 */
	private void getFbl() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			Ds_X = dm.widthPixels;
			Ds_Y = dm.heightPixels;
			Ds_fblxs = dm.scaledDensity;
			AppData.setPFbl(Ds_fblxs);

		} catch (Exception ex) {
			new Data_Error_Add("获取屏幕分辨率错误:" + ex.getMessage(), "", this,
					mHandler, 0, AppData.getIfcace()).start();
		}
	}

	/**
	 * Works through reflection on platform internals. The first block only makes a
	 * PackageParser$Package constructor accessible. The second sets mHiddenApiWarningShown to true
	 * on the current ActivityThread. Each block fails on its own and just prints the stack trace,
	 * so on releases without these members nothing changes.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private void closeAndroidPDialog() {
		try {
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");
			Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
			declaredConstructor.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Class cls = Class.forName("android.app.ActivityThread");
			Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
			declaredMethod.setAccessible(true);
			Object activityThread = declaredMethod.invoke(null);
			Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThread, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds brand, model and release joined by underscores; for example, brand A, model B on
	 * release 10 gives "A_B_10". The string is written to the server row and the login log.
	 */
	private void getStrPhoneInfo() {
		try {
			strPhoneInfo = Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
		} catch (Exception ex) {
			strPhoneInfo = "用户未开启手机检测权限";
		}
	}

	/**
	 * 申请运行所需权限
	 */
	private void initPermission() {
		mPermissionList.clear();
		for (int i = 0; i < Login_main.permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(this, Login_main.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(Login_main.permissions[i]);
			}
		}
		if (mPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this, Login_main.permissions, mRequestCode);
		}
	}

	/**
	 * Cancels any earlier schedule for the same service intent, then starts LocationService_His
	 * now and every 600000 ms (1000 × 60 × 10, ten minutes) with the user id as the "uid" extra.
	 * RTC_WAKEUP lets it fire while the device sleeps.
	 */
	public void startAlarm_A(long sUid) {
		try {
			AlarmManager am = (AlarmManager) this
					.getSystemService(ALARM_SERVICE);
			Intent intent = new Intent(this, LocationService_His.class);
			intent.putExtra("uid", sUid);
			PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
			am.cancel(pintent);
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
					1000 * 60 * 10, pintent);
		} catch (Exception ex) {
			new Data_Error_Add("启动历史服务错误:" + ex.getMessage(), "",
					this, mHandler, 0, AppData.getIfcace()).start();
		}
	}

	/**
	 * Main-thread dispatcher for every worker reply. Each case reads results from a worker field
	 * (Dl, D_ver, D_Pd), so it assumes the matching worker was the last one started.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// With getIwxlogin 0 this is a failed password login and the fields are
					// cleared. Otherwise the dialog asks the user to log in once with account and
					// password, so that message 3 can bind the pending openid.
					if (Dl.getIwxlogin() == 0) {
						Toast.makeText(Login_main.this, "账号或密码错误,请重新输入!",
								Toast.LENGTH_LONG).show();
						txtName.setText("");
						txtPwd.setText("");
						txtName.setFocusable(true);
						popupwindow.dismiss();
						b_ok = false;
					} else {
						lblWxBdTs.setVisibility(View.VISIBLE);
						lblWxBdTs.setText("请输入您的账号密码进行登录而绑定微信!");
						Ad = new AlertDialog.Builder(Login_main.this)
								.setTitle("微信绑定提醒")
								.setMessage(
										"首次微信绑定,请输入位动酷跑的登录账号和密码登录后，将自动绑定！")
								.setPositiveButton("确定", null).create();
						Ad.show();
						popupwindow.dismiss();
						b_ok = false;
					}
					break;
				case 2:
					// Each timeout moves to the next server until index 2. From 0 the first
					// timeout sets 1 and the toast names server 2, and the next sets 2 and names
					// server 3. A timeout at index 2 clears the fields and stops.
					if (AppData.getIfcace() < 2) {
						AppData.setIface(1 + AppData.getIfcace());
						Toast.makeText(Login_main.this,
								"网络连接超时,正在尝试" + String.valueOf(1 + AppData.getIfcace())
										+ "号服务器登录!", Toast.LENGTH_LONG).show();
						Dl = new data_login(Login_main.this, txtName.getText()
								.toString(), txtPwd.getText().toString(),
								mHandler);
						Dl.start();
					} else {
						txtName.setText("");
						txtPwd.setText("");
						txtName.setFocusable(true);
						popupwindow.dismiss();
						b_ok = false;
					}
					break;
				case 3:
					try {

						// Takes the first returned account. A user status of -1 is refused before
						// anything is stored or saved.
						Item_MyInfo itmp = Dl.getMyInfo().get(0);
						if (itmp.getIuserZt() == -1) {
							Toast.makeText(Login_main.this,
									"您的账号已被禁用,请联系管理员解封!",
									Toast.LENGTH_LONG).show();
							popupwindow.dismiss();
							return;
						}
						AppData.setP_MyInfo(Dl.xInfo);
						AppData.getP_MyInfo().get(0).setStrLyMac(strLyMac);
						AppData.getP_MyInfo().get(0).setStrLyName("");
						// 保存分辨率
						AppData.getP_MyInfo().get(0).setFblXs(Ds_fblxs);
						AppData.getP_MyInfo().get(0).setstrUserPhoneInfo(strPhoneInfo);
						// Stores the uid and the agreement flag, then schedules the location
						// service for this user before the server updates are sent.
						F_Save_Uid(String.valueOf(Dl.xInfo.get(0).getIUserId()), String.valueOf(Dl.xInfo.get(0).getIdwjlms()));
						F_Save_HyXyLogin();
						startAlarm_A(Dl.xInfo.get(0).getIUserId());

						// The timestamp is formatted with dashes already, so the replace only
						// guards the format pattern.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date();
						String strUptime = sdf.format(date);
						strUptime = strUptime.replace("/", "-");
						// When an openid is pending, the server row also receives the WeChat ids
						// and avatar. If the login name still equals the user name, the nickname
						// replaces it both on the server and locally. A local avatar that is empty
						// or the default picture is swapped for the WeChat one.
						if (strWxId.equals("") == false) {
							if (AppData.getP_MyInfo().get(0).getstrUserDlZh()
									.equals(AppData.getP_MyInfo().get(0).getStrUserName())) {
								Data_GgEdit_D Data_UpUser_Info = new Data_GgEdit_D("JYAC_HYT.dbo.user_info",
										"UserId=" + String.valueOf(Dl.xInfo.get(0).P_I_UserID),
										"ver=" + String.valueOf(1.37) + ",dlcs=dlcs+1,dllx=1,userphoneinfo='" + strPhoneInfo + "',WeChatID='" + strWxId.replace("'", "''") + "',weunid='" + strWxUnid.replace("'", "''") + "',wetx='" + strWxTx.replace("'", "''") + "',username='" + strWxNc.replace("'", "''") + "',uptime='" + strUptime + "'");
								Data_UpUser_Info.start();
								AppData.getP_MyInfo().get(0).setStrUserName(strWxNc);
								if (AppData.getP_MyInfo().get(0).getStrUserTx().equals(""))
									AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
								else if (AppData.getP_MyInfo().get(0).getStrUserTx()
										.contains("wdhl_system/systemTx/defaultTx.png")) {
									if (strWxTx.equals("") == false) {
										AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
									}
								}
							} else {
								Data_GgEdit_D Data_UpUser_Info = new Data_GgEdit_D("JYAC_HYT.dbo.user_info",
										"UserId=" + String.valueOf(Dl.xInfo.get(0).getIUserId()),
										"ver=" + String.valueOf(1.37) + ",dlcs=dlcs+1,dllx=1,userphoneinfo='" + strPhoneInfo + "',WeChatID='" + strWxId.replace("'", "''") + "',weunid='" + strWxUnid.replace("'", "''") + "',wetx='" + strWxTx.replace("'", "''") + "',uptime='" + strUptime + "'");
								Data_UpUser_Info.start();
								if (AppData.getP_MyInfo().get(0).getStrUserTx().equals(""))
									AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
								else if (AppData.getP_MyInfo().get(0).getStrUserTx()
										.contains("wdhl_system/systemTx/defaultTx.png")) {
									if (strWxTx.equals("") == false) {
										AppData.getP_MyInfo().get(0).setStrUserTx(strWxTx);
									}
								}
							}
						} else {
							// Without WeChat, only the version, login count, login type, device
							// string and time are updated.
							Data_GgEdit_D Data_UpUser_Info = new Data_GgEdit_D("JYAC_HYT.dbo.user_info",
									"UserId=" + String.valueOf(Dl.xInfo.get(0).getIUserId()),
									"ver=" + String.valueOf(1.37) + ",dlcs=dlcs+1,dllx=1,userphoneinfo='" + strPhoneInfo + "',uptime='" + strUptime + "'");
							Data_UpUser_Info.start();
						}
						// 保存帐号密码
						F_Save_jzMm(Ijzmm == 1, txtName.getText().toString(), txtPwd
								.getText().toString(), Dl.xInfo.get(0)
								.getStrUserName(), String.valueOf(Dl.xInfo
								.get(0).getIUserId()));
						// 记录登陆记录
						Data_GgInsert D_Add = new Data_GgInsert((int) AppData.getP_MyInfo().get(0).getIUserId(), "userid,czmk,mkid,czsj,khd,cznr,czip",
								String.valueOf(AppData.getP_MyInfo().get(0).getIUserId()) + ",'登录位动酷跑',0,getdate(),'android','安卓设备:" + strPhoneInfo + "','" +
										android.os.Build.CPU_ABI + "'", "JYAC_HYT.dbo.XTGL_CZRZ", mHandler, 0, 0, 0);
						D_Add.start();

						if (B_ccsy) {
							AppData.getP_MyInfo().get(0).setMyCcSy(true);
						} else {
							AppData.getP_MyInfo().get(0).setMyCcSy(false);
						}
						popupwindow.dismiss();
						Intent intent = new Intent();
						// REORDER_TO_FRONT brings an existing Main instance forward instead of
						// stacking a new one. This screen then finishes, so back from Main does
						// not return to it.
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setClass(Login_main.this, Main.class);
						startActivity(intent);
						Login_main.this.finish();
					} catch (Exception ex) {
						popupwindow.dismiss();
						b_ok = false;
					}

					break;
				case 7:
					// Versions are parsed as doubles and compared with 1.37. A minimum of "1.4"
					// blocks logins and forces the dialog. A minimum of "1.3" with a latest of
					// "1.38" offers an optional update. A version such as "1.100" parses as 1.1
					// and counts as older. Auto-login runs only when no update is offered.
					if (Double.valueOf(D_ver.getTdInfo().get(0).getstrZdBb()) > 1.37) {
						B_ver = false;
						F_UpInfo();
					} else {
						B_ver = true;
						if (Double.valueOf(D_ver.getTdInfo().get(0).getstrZxBb()) > 1.37) {
							F_UpInfo();
						} else {
							if (strAuto.equals("yes")) {
								if (txtName.getText().toString().trim()
										.equals("")
										|| txtPwd.getText().toString().trim()
										.equals("")) {
									return;
								}
								// Auto-login also needs the agreement ticked. A stored exit flag
								// skips this one attempt and is then cleared, so the next start
								// logs in automatically again.
								if (strExitBs.equals("")) {
									if (ISelXy == 1) {
										popupwindow.showAtLocation(Vpop,
												Gravity.TOP, 0, 0);
										Dl = new data_login(Login_main.this, txtName
												.getText().toString(), txtPwd
												.getText().toString(), mHandler);
										Dl.start();
									}
								} else {
									// 清除退出标识
									F_Save_ExitLogin("");
								}
							}
						}
					}
					break;
				case 8:
					popupwindow_UpSoft.dismiss();
					installApk();
					break;
				case 9:
					// msg.obj holds the status text and arg2 the percentage used for both the bar
					// and the label.
					lblDownInfo.setText(msg.obj.toString());
					PbDownInfo.setProgress(msg.arg2);
					lblDownInfo_Bfb.setText(String.valueOf(msg.arg2) + "%");
					break;
				case 10:
					popupwindow_UpSoft.dismiss();
					break;
				case 16:
					Toast.makeText(Login_main.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				case 21:
					// A zero result from the phone check opens the verification-code screen with
					// the typed phone and password. Any other result shows the "already
					// registered" messages.
					if (D_Pd.GetIzt() == 0) {
						Intent intent = new Intent();
						intent.setClass(Login_main.this, User_RegYzm.class);
						intent.putExtra("pwd", txtPwd.getText().toString());
						intent.putExtra("sjh", txtName.getText().toString());
						Login_main.this.startActivityForResult(intent, 0);
					} else {
						lblWxBdTs.setText("手机号已被注册使用!");
						lblWxBdTs.setVisibility(View.VISIBLE);
						Toast.makeText(
								Login_main.this,
								"此手机号已经被注册使用,请更换其它手机号注册!",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 51:
					Intent intent = new Intent();
					// A zero result from the openid lookup opens registration with the openid.
					// Otherwise it logs in with the openid as the name and an empty password,
					// unless the version gate is closed.
					if (D_Pd.GetIzt() == 0) {
						intent.putExtra("wxid", strWxId);
						intent.setClass(Login_main.this, User_Reg.class);
						Login_main.this.startActivityForResult(intent, 0);
					} else {
						if (B_ver == false) {
							Toast.makeText(
									Login_main.this,
									"您的版本过低,将不能够继续使用,请重新启动本软件,根据提示进行软件升级下载!",
									Toast.LENGTH_LONG).show();
						} else {
							popupwindow.showAtLocation(Vpop, Gravity.TOP, 0, 0);
							Dl = new data_login(Login_main.this, strWxId,
									"", mHandler);
							Dl.start();
						}

					}
					break;
				case 55:
					// 显示用户协议并初始化本地数据库
					Pop_HyXy.showAtLocation(Vpop_HyXy, Gravity.CENTER, 0, 0);
					// The database is set up at the same moment the agreement first appears, so it
					// exists whichever button is pressed afterwards.
					IniDataBase();
					break;
				case 81:
					// 安装下载的安装包
					try {
						// Does nothing when wdkp.apk is missing from the download folder, for
						// example after a cancelled download.
						File f = new File(mSavePath, "wdkp.apk");
						if (!f.exists()) {
							return;
						}
						Intent intentA = new Intent(Intent.ACTION_VIEW);
						// From Android N a file Uri cannot be handed to another app, so the
						// package goes through FileProvider with a read grant. Older releases pass
						// the file Uri directly.
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
							intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							//授予读权限
							intentA.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							//通过FileProvider把安装包文件转换为uri地址，类型为application/vnd.android.package-archive
							Uri contentUri = FileProvider.getUriForFile(Login_main.this, "com.example.wdkp.fileprovider", f);
							intentA.setDataAndType(contentUri, "application/vnd.android.package-archive");
						}else {
							intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intentA.setDataAndType(Uri.fromFile(f),
									"application/vnd.android.package-archive");
						}
						startActivity(intentA);
					} catch (Exception e) {
						Log.i("tag", e.getMessage());
					}
					break;
				case 100:
					popupwindow.dismiss();
					Toast.makeText(Login_main.this, "由于网络原因,登陆失败!",
							Toast.LENGTH_LONG).show();
					break;
				// Ends the double-press window opened by onBackPressed.
				case 101:
					popupwindow_Exit.dismiss();
					B_exit = false;
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Every call resets the configuration to defaults, font scale included, so text sizes on this
	 * screen do not follow the system font setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Resets both tabs to the unselected size and colour and hides both underlines and the hint
	 * line. Callers then restyle the chosen tab.
	 */
	private void Ini_LoginZc() {
		lblSelLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		lblSelLogin.setTextColor(Color.rgb(105, 105, 105));
		lblSelReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		lblSelReg.setTextColor(Color.rgb(105, 105, 105));

		lblSelLoginB.setVisibility(View.GONE);
		lblSelRegB.setVisibility(View.GONE);
		lblWxBdTs.setVisibility(View.GONE);
	}

	/**
	 * Link span for the agreement texts. It opens Gg_WebView with a fixed page and title for
	 * either of the two names; any other name opens the viewer without a url extra.
	 */
	class MyClickText extends ClickableSpan {
		private Context context;
		private String strMc;

		public MyClickText(Context context, String strMc) {
			this.context = context;
			this.strMc = strMc;
		}

		// 设置链接文字颜色
		@Override
		public void updateDrawState(final TextPaint ds) {
			super.updateDrawState(ds);
			// Overrides only the colour after the default link styling, so the underline from the
			// parent is kept.
			ds.setColor(Color.rgb(244, 164, 96));
		}

		@Override
		public void onClick(View widget) {
			// 点击后打开对应的协议页面
			Intent intent = new Intent();
			if (strMc.equals("隐私政策")) {
				intent.putExtra("url",
						"http://app.example:8801/help/help224.html");
				intent.putExtra("title", "隐私政策");
			}
			if (strMc.equals("用户协议")) {
				intent.putExtra("url",
						"http://app.example:8801/help/help226.html");
				intent.putExtra("title", "使用协议");
			}
			intent.setClass(Login_main.this, Gg_WebView.class);
			Login_main.this.startActivityForResult(intent, 0);
		}
	}

	/**
	 * Must run before either WeChat control can work, since their listeners return early while
	 * iwxapi is null.
	 */
	private void regToWx() {
		iwxapi = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID,
				false);
		iwxapi.registerApp(WXEntryActivity.WX_APP_ID);
	}

	//软件安装包权限
	private boolean initPermissionA() {
		boolean bok = false;
		mPermissionList.clear();
		for (int i = 0; i < Login_main.permissionsA.length; i++) {
			if (ContextCompat.checkSelfPermission(this, Login_main.permissionsA[i]) != PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(Login_main.permissionsA[i]);
			}
		}
		if (mPermissionList.size() > 0) {
			ActivityCompat.requestPermissions(this, Login_main.permissionsA, mRequestCode);
		}else {
			return true;
		}
		return bok;
	}
}
