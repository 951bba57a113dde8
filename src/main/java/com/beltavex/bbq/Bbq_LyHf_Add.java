/*
 * Lets the user post a reply to a message. The reply is sent as an encrypted, comma-separated
 * record, and the outcome comes back as messages to mHandler. onCreate wires the views and
 * listeners and starts a background token fetch. The submit button checks the input, asks for
 * confirmation, runs a sensitive-word filter, builds the record from the reply text and the first
 * entry of AppData.getP_MyInfo(), then starts Data_GgInsert. mHandler clears the submitting flag
 * and the loading spinner on either outcome. On success it shows a popup whose OK button finishes
 * the Activity with result code 101.
 */
package com.beltavex.bbq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.Data_GzhTz_Xrw;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Bbq_LyHf_Add extends Activity {
	// 全局数据
	public MyApplication AppData;

	// 上下文
	private Context context;
	// 被回复的信息标识
	private int itemId = 0;
	// 评论回复对象标识
	private int replyId = 0;
	// 对方openID
	private String targetName = "";
	// 推送服务返回的TOKEN
	private String token;
	// 返回按钮
	private ImageView backButton;
	// 提交按钮
	private TextView submitText;
	// 是否匿名标志(0:显示昵称;1:显示邀请码)
	private int anonymousFlag = 0;
	// 匿名标志图片
	private ImageView anonymousImage;
	// 匿名文字
	private TextView anonymousText;
	// 留言内容输入框
	private EditText contentEdit;
	// 加载进度ImageView
	private ImageView loadingImage;
	// 加载进度相对布局
	private RelativeLayout loadingLayout;
	// 防止重复提交变量
	private boolean submitting = false;
	// 获取推送TOKEN时用
	private Data_GetTzTok tokenTask;
	// 加密解密对象
	private SecretUtil secretUtil = new SecretUtil();

	/******************** 处理结果选项处理 ********************/
	// popWindow视图容器
	private View popupView;
	// popWindow消息框
	private PopupWindow popup;
	// 关闭/确定
	private TextView okText;
	// 消息框文字信息
	private TextView messageText;
	// popWindow消息图片
	private ImageView popupImage;

	// 消息框
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_add1);

		// 获取全局变量
		AppData = (MyApplication) getApplication();

		context = this;

		// 状态栏透明
		setStatusBarFullTransparent();
		// This must run after setStatusBarFullTransparent, because setSystemUiVisibility replaces
		// the earlier flags. On API 23 and up, LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR is
		// added, so the status bar icons are drawn dark.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			this.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

		// 因为输入法弹出时，顶部的TITLE及菜单会被挤出屏幕，此句是设置如果输入法被激活(弹出)，则不挤搜屏幕原来的部分
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 待回复的资讯
		Intent it = getIntent();
		// A missing extra leaves itemId at 0, and a missing "lyid" leaves replyId at 0. Both
		// values are copied unchanged into the posted record.
		itemId = it.getIntExtra("id", 0);
		replyId = it.getIntExtra("lyid", 0);

		// 构建引用对象
		backButton = (ImageView) findViewById(R.id.Fx_PlAdd_ImgFh);
		submitText = (TextView) findViewById(R.id.Fx_PlAdd_PlAdd);
		anonymousImage = (ImageView) findViewById(R.id.Fx_PlAdd_ImgIsNc);
		anonymousText = (TextView) findViewById(R.id.textView24);
		contentEdit = (EditText) findViewById(R.id.Fx_PlAdd_LstView);
		loadingImage = (ImageView) findViewById(R.id.Fx_PlAdd_ImgLoad);
		loadingLayout = (RelativeLayout) findViewById(R.id.Fx_PlAdd_RelLoad);
		// The loading overlay stays hidden until the user confirms the submit. It is hidden again
		// on every outcome of the submit.
		loadingLayout.setVisibility(View.GONE);
		/************** 处理结果选项处理 **************/
		// popWindow载入
		popupView = View.inflate(this, R.layout.my_vip_xfsucc_pop, null);
		// The popup is built once here and reused. Its message text is fixed, and mHandler sets
		// its image on success before showing it.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		popup.setFocusable(false);
		popup.setBackgroundDrawable(new BitmapDrawable());
		// Controler
		okText = (TextView) popupView.findViewById(R.id.my_vip_xfsucc_pop_lblOk);
		messageText = (TextView) popupView
				.findViewById(R.id.my_vip_xfsucc_pop_lblNr);
		popupImage = (ImageView) popupView
				.findViewById(R.id.my_vip_xfsucc_popImgT);
		// Event
		messageText.setText("恭喜您,您已留言完成。");
		// OK is the only way out of the success popup. It sets result code 101 so the calling
		// screen can tell a posted reply from a plain back press.
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				setResult(101);
				finish();
			}
		});

		// 您可以设置是否要显示个人信息(0:普通;1:匿名)
		anonymousImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each tap flips anonymousFlag between 0 and 1. Flag 1 shows t_gg_sel0 and flag 0
				// shows t_gg_sel1.
				if (anonymousFlag == 0) {
					anonymousFlag = 1;
					anonymousImage.setImageResource(R.drawable.t_gg_sel0);
				} else {
					anonymousFlag = 0;
					anonymousImage.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});

		// 您可以设置是否要显示个人信息(0:普通;1:匿名)
		anonymousText.setOnClickListener(new View.OnClickListener() {
			// Tapping the label does exactly the same flip as tapping the image, so the flag and
			// the image always change together.
			public void onClick(View arg0) {
				if (anonymousFlag == 0) {
					anonymousFlag = 1;
					anonymousImage.setImageResource(R.drawable.t_gg_sel0);
				} else {
					anonymousFlag = 0;
					anonymousImage.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});

		// 返回事件处理
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 结束Activity
				Bbq_LyHf_Add.this.finish();
			}
		});

		// 提交事件处理
		submitText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// submitting is set once the user confirms and cleared in mHandler or on a filter
				// rejection. While it is true, further taps only show a toast.
				if (submitting) {
					Toast.makeText(Bbq_LyHf_Add.this, "数据正在提交处理中......",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only an exactly empty string is rejected, so input made only of spaces passes
				// this check.
				if (contentEdit.getText().toString().equals("")) {
					Toast.makeText(Bbq_LyHf_Add.this, "留言内容不能为空!",
							Toast.LENGTH_LONG).show();
					return;
				}
				/*******************************************************************
				 * 用户提交
				 *******************************************************************/
				// 确认后提交留言
				dialog = new AlertDialog.Builder(context).setTitle("询问")
						.setMessage("您确认要回复留言嘛？")
						.setPositiveButton("取消", null)
						.setNegativeButton("现在提交", new DialogInterface.OnClickListener() {
							// 按下提交
							public void onClick(DialogInterface dialog,
									int which) {
								// The flag and spinner are set before the word filter runs. The
								// rejection branch below therefore has to undo all three: the
								// flag, the animation and the overlay.
								submitting = true;
								loadingLayout.setVisibility(View.VISIBLE);
								Animation operatingAnim = AnimationUtils
										.loadAnimation(context, R.anim.rotate);
								LinearInterpolator lin = new LinearInterpolator();
								operatingAnim.setInterpolator(lin);
								// 启动动画进度
								loadingImage.startAnimation(operatingAnim);
								loadingLayout.setVisibility(View.VISIBLE);
								// 敏感词过滤
								WordFilter wf = new WordFilter(getResources()
										.openRawResource(R.raw.word));
								String remsg = "";
								remsg = wf.doFilter(contentEdit.getText()
										.toString());
								// A non-empty result from doFilter blocks the submit and is shown
								// to the user in the toast. An empty result lets the post go
								// ahead.
								if (!remsg.equals("")) {
									// 敏感词汇
									Toast.makeText(Bbq_LyHf_Add.this,
											"回复内容 " + remsg, Toast.LENGTH_SHORT)
											.show();
									submitting = false;
									loadingImage.clearAnimation();
									loadingLayout.setVisibility(View.GONE);
									return;
								}

								// 内容转换
								String strData = "";
								// UTF-8 is a charset every Java platform must support, so this
								// catch should never fire. It only exists to satisfy the checked
								// exception.
								try {
									strData = URLEncoder.encode(
											contentEdit.getText().toString(),
											"utf-8");
								} catch (UnsupportedEncodingException e) {
									throw new RuntimeException(e);
								}
								/*******************************************************************
								 * 发布资讯请求
								 *******************************************************************/
								// 留言者显示名称
								String lxr = "";
								// With flag 0 the record carries getStrUserName(); with flag 1 it
								// carries getstrYqm() instead. The same flag value is also written
								// into the record further on.
								if (anonymousFlag == 0) {
									lxr = AppData.getP_MyInfo().get(0)
											.getStrUserName();
								} else {
									lxr = AppData.getP_MyInfo().get(0)
											.getstrYqm();
								}
								// 单引号转义，防止内容破坏SQL字符串
								String safeContent = contentEdit.getText().toString()
										.replace("'", "''");
								// Text fields are wrapped in single quotes with each quote
								// doubled. For example, itemId 12 and the text it's give a record
								// starting 12,'it''s',. The reply text appears twice: once quoted
								// as typed, and once URL-encoded as the last field. The whole
								// string is encrypted before Data_GgInsert receives it along with
								// mHandler and the codes 2 and 99.
								String strPostData = itemId + ",'"
										+ safeContent
										+ "',"
										+ AppData.getP_MyInfo().get(0)
												.getIUserId()
										+ ",'"
										+ lxr.replace("'", "''")
										+ "',"
										+ "getdate(),"
										+ "'"
										+ AppData.getP_MyInfo().get(0)
												.getstrYxMc().replace("'", "''")
										+ "/"
										+ AppData.getP_MyInfo().get(0)
												.getstrBjMc().replace("'", "''")
										+ "'," + replyId + ","
										+ anonymousFlag + ",'"
										+ String.valueOf(AppData.getP_MyInfo().get(0).getStrUserCs()).replace("'", "''") + "',"
										+ AppData.getP_MyInfo().get(0).getUserDx() + ","
										+ AppData.getP_MyInfo().get(0).getUserDy() + ",'"
										+ strData + "'";
								
								//加密后的数据
								String encryPostData=secretUtil.encrypt(strPostData);

								// 提交数据
								new Data_GgInsert(
										(int) AppData.getP_MyInfo().get(0)
												.getIUserId(),
										"042d6fdd42939092f153c6fa4f58cce74b8317fdee441db2329fd2cd3ba693dc2c43e5cdcee353e6ebbbab9fbdc1333fb9399bafd2e896ef3e30e23bb5dc120c447f7d27b97fcf362412123b41e7abd6",
										encryPostData,
										"822a4f31707cc1ad31d8cae7dd497fc2a6bfdb724e815b0549af47818ea6ca66",
										mHandler, 2, 99, 0, AppData.getstrQm())
										.start();
							}
						}).create();
				// The submit action is attached to the negative button, labelled 现在提交. The
				// positive button, labelled 取消, has no listener and only closes the dialog.
				dialog.show();
			}
		});

		// 初始化推送服务器对象 (获取TOKEN)
		tokenTask = new Data_GetTzTok(this.mHandler, 501, this.AppData.getstrQm());
		// The token fetch runs in parallel with the user typing. token stays null until message
		// 501 reaches mHandler.
		tokenTask.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**********************************************
	 * 事件处理(消息)模块
	 **********************************************/
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	public Handler mHandler = new Handler() {
		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Code 2 is the success path and 99 the failure path, matching the codes passed to
			// Data_GgInsert. Code 501 comes from the token task.
			switch (msg.what) {
			// 内容提交
			case 2:
				// The loading state is cleared before the popup is shown, so submitting is already
				// false by the time the user can press OK.
				loadingImage.clearAnimation();
				loadingLayout.setVisibility(View.GONE);
				submitting = false;
				// 发送推送
				if (!targetName.equals("")) {
					new Data_GzhTz_Xrw(token, targetName, "您有新的任务",
							"有人给你上墙的内容进行留言", "请登录星途App进行查阅",
							AppData.getP_MyInfo().get(0).getStrUserName(),
							"无", "来自星途的小墙哥", "").start();
				}
				// 提示留言成功
				popupImage.setImageResource(R.drawable.t_gg_right);
				// The popup is anchored to its own content view at the center. Its only listener
				// is on OK, which closes the screen.
				popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				break;
			case 99:
				// On failure the text stays in the editor and submitting is reset, so the user can
				// tap submit again.
				loadingLayout.setVisibility(View.GONE);
				loadingImage.clearAnimation();
				submitting = false;
				Toast.makeText(Bbq_LyHf_Add.this, "上墙发布失败，请重新发布！",
						Toast.LENGTH_LONG).show();
				break;
			case 501:
				// This reads the token from the task after it signals completion. It overwrites
				// any earlier value.
				token = tokenTask.getstrFwhTok();
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 设置全透明
	protected void setStatusBarFullTransparent() {
		// On Lollipop and up, the translucent flag is cleared so that setStatusBarColor takes
		// effect, and the bar is made fully transparent. On KitKat, the only option is the
		// translucent-status flag.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 需要设置这个才能设置状态栏颜色
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
