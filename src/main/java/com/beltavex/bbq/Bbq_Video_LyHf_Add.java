/*
 * Shows a form for replying to a comment, checks the text, and submits the reply in the
 * background. A submit tap asks for confirmation, runs the text through a word filter, and joins
 * the reply and the user's profile fields into one quoted, comma-separated string. That string is
 * encrypted and handed to a Data_GgInsert thread. The thread reports back through mHandler with
 * code 2 for success or 99 for failure, and isTypeos blocks a second submit until one of them
 * arrives. A token thread started in onCreate reports to the same handler with code 501.
 */
package com.beltavex.bbq;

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
import android.view.ViewGroup.LayoutParams;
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

import com.belvotia.pub.MyApplication;
import com.view.dll.tool.WordFilter;
import com.obderen.gxpb.R;
import com.obderen.gxpb.wxapi.Data_GetTzTok;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.SecretUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Bbq_Video_LyHf_Add extends Activity {
	/**
	 * Holds the encrypted parameter string for the last submit; it is rebuilt on every confirmed
	 * submit.
	 */
	private String strSql = ""; //代码spl
	
	/* 控件定义 */
	private ImageView FhImage,ImgIsNc,ImgLoad;
	private RelativeLayout RelLoad;
	private TextView plText, LabelNc;
	private EditText LstView;	
	private AlertDialog dialog; // 提示框	
	private Context context;
	/**
	 * Ly_Id and Ly_Plid come from the launching intent; Ly_IsNc only ever holds 0 or 1 and is sent
	 * as the ninth value of strSql.
	 */
	private int Ly_Id,Ly_Plid,Ly_IsNc = 0;	
	/**
	 * Set to true when a submit starts; reset on a word-filter hit, on failure (99) or on success
	 * (2).
	 */
	private boolean isTypeos = false;// 是否在处理数据
	
	// 弹出框
	private TextView popText, my_vip_xfsucc_pop_lblNr2;
	private View view;
	private PopupWindow popupWindow;
	private ImageView ImgIsFlash;
	
	/**
	 * Filled only when message 501 arrives, so it stays null until the token thread reports.
	 */
	private String strFwhTok1;//缓存令牌
	private Data_GetTzTok Data_GetTok;//取令牌的数据类
	private SecretUtil secretObj = new SecretUtil();//加密类
	
	public MyApplication AppData; // 程序变量参数的操作类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_pl_add1);
		
		AppData = ((MyApplication)getApplication());
		context = this;
		
		// 生成设置阴影区颜色
		setStatusBarFullTransparent();

		// 生成设置图标颜色 暗色
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// setSystemUiVisibility replaces the flags set by setStatusBarFullTransparent, so on
			// API 23+ LAYOUT_STABLE is dropped and the light status bar flag is added.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//23以上可设置statusbar 颜色
        }
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		Intent i = getIntent();
		// A missing "id" or "lyid" extra yields 0, which is sent to the server unchanged.
		Ly_Id = i.getIntExtra("id", 0);// 留言的id 或者评论的id
		Ly_Plid = i.getIntExtra("lyid", 0);// 留言的id 或者评论的id
		
		FhImage = (ImageView) findViewById(R.id.Fx_PlAdd_ImgFh);
		plText = (TextView) findViewById(R.id.Fx_PlAdd_PlAdd);
		ImgIsNc = (ImageView) findViewById(R.id.Fx_PlAdd_ImgIsNc);
		LabelNc = (TextView) findViewById(R.id.textView24);
		LstView = (EditText) findViewById(R.id.Fx_PlAdd_LstView);		
		ImgLoad = (ImageView) findViewById(R.id.Fx_PlAdd_ImgLoad);
		RelLoad = (RelativeLayout) findViewById(R.id.Fx_PlAdd_RelLoad);
		
		RelLoad.setVisibility(View.GONE);
		
		// 评论成功弹出框
		view = View.inflate(this,R.layout.my_vip_xfsucc_pop, null);
		// The popup covers the whole window and is not focusable; it is shown only from handler
		// case 2.
		popupWindow = new PopupWindow(view,	LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 控件赋值
		popText = (TextView) view.findViewById(R.id.my_vip_xfsucc_pop_lblOk);
		my_vip_xfsucc_pop_lblNr2 = (TextView) view.findViewById(R.id.my_vip_xfsucc_pop_lblNr);
		ImgIsFlash = (ImageView) view.findViewById(R.id.my_vip_xfsucc_popImgT);
		my_vip_xfsucc_pop_lblNr2.setText("恭喜您,您已评论回复完成。");
		popText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Result code 101 tells the caller that a reply was posted; tapping the back image
				// finishes without it.
				setResult(101);
				finish();
			}
		});
		
		// Tapping the image or the label below flips Ly_IsNc between 0 and 1 and swaps the icon to
		// match.
		ImgIsNc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Ly_IsNc==0){
					Ly_IsNc=1;
					ImgIsNc.setImageResource(R.drawable.t_gg_sel0);
				}else{
					Ly_IsNc=0;
					ImgIsNc.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});
		
		LabelNc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Ly_IsNc==0){
					Ly_IsNc=1;
					ImgIsNc.setImageResource(R.drawable.t_gg_sel0);
				}else{
					Ly_IsNc=0;
					ImgIsNc.setImageResource(R.drawable.t_gg_sel1);
				}
			}
		});		
						
		FhImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		plText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check compares the exact text, so a reply of only spaces passes it.
				if (isTypeos) {
					// 提示数据正在提交中
					Toast.makeText(Bbq_Video_LyHf_Add.this, "数据正在提交处理中......", Toast.LENGTH_LONG).show();
				} else if (LstView.getText().toString().equals("")) {
					// 提示评论内容为空
					Toast.makeText(Bbq_Video_LyHf_Add.this, "评论内容不能为空!", Toast.LENGTH_LONG).show();
				} else {
					// Here the positive button only closes the dialog, and the negative button
					// ("现在回复") is the one that submits.
					dialog = new AlertDialog.Builder(context).setTitle("询问").setMessage("您确认要回复评论嘛？").setPositiveButton("取消", null)
						.setNegativeButton("现在回复", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 显示数据提交处理中的动画
								isTypeos = true;
								RelLoad.setVisibility(View.VISIBLE);
								Animation rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.rotate);
								LinearInterpolator lin = new LinearInterpolator();
								rotateAnimation.setInterpolator(lin);
								ImgLoad.startAnimation(rotateAnimation);
								RelLoad.setVisibility(View.VISIBLE);
								
								// A non-empty result from doFilter is treated as a match and shown
								// after the toast prefix; the spinner is stopped and nothing is
								// sent.
								WordFilter filter = new WordFilter(getResources().openRawResource(R.raw.word));
								String texKey = filter.doFilter(LstView.getText().toString());
								if (!texKey.equals("")) // 内容包含过滤词
								{
									isTypeos = false;
									Toast.makeText(Bbq_Video_LyHf_Add.this, "回复内容 " + texKey, Toast.LENGTH_SHORT).show();
									ImgLoad.clearAnimation();
									RelLoad.setVisibility(View.GONE);
									return;
								}
								
								// 包含emoji字符 转码
								String elist = "";
								try {
									// The URL-encoded copy keeps emoji as plain ASCII, e.g. "a b"
									// becomes "a+b". It is sent as the last value, next to the raw
									// text.
									elist = URLEncoder.encode(LstView.getText().toString(), "utf-8");
								} catch (UnsupportedEncodingException e) {
									throw new RuntimeException(e);
								}
								
								String userName = quoteText(AppData.getP_MyInfo().get(0).getStrUserName());
								// 单引号转义，避免破坏拼接的参数
								String replyText = quoteText(LstView.getText().toString());
								// Value order: Ly_Id, reply, user id, user name, getdate(), 0, the
								// two profile names joined by "/", Ly_Plid, Ly_IsNc, getStrUserCs,
								// encoded reply. Text values are wrapped in single quotes after
								// quoteText doubles any inner quotes.
								strSql = "" + Ly_Id + ",'"+ replyText + "',"
										+ AppData.getP_MyInfo().get(0).getIUserId() + ",'" + userName + "',getdate(),0,'"
										+ quoteText(AppData.getP_MyInfo().get(0).getstrYxMc()) + "/"
										+ quoteText(AppData.getP_MyInfo().get(0).getstrBjMc())
										+ "'," + Ly_Plid + "," + Ly_IsNc + ",'"+ quoteText(AppData.getP_MyInfo().get(0).getStrUserCs())+"','"+ quoteText(elist) +"'"; // 加密代码
								// Only the encrypted form is passed on; strSql is not read in
								// plain form after this point.
								strSql = secretObj.encrypt(strSql);
								
								// The codes 2 and 99 passed here are the ones mHandler handles as
								// success and failure.
								new Data_GgInsert((int) AppData.getP_MyInfo().get(0)
										.getIUserId(), "5c629f0a284456d79ae11e996e2e1bbabb833769f4820beb0a44ebf54f171fa22ec55beada23ccce79566477c6fb03febf024dc256b88c6947fa9fb9ccbaeb1f8ba5971e2ae0af05d4a6e697cb2fe12c", strSql,
										"225a4c54e05c8e00ed3794cbd35239e6e2e7eb44f9a88ab44adb68c80e76205b", mHandler, 2, 99, 0, AppData.getstrQm()).start();
			}
		}).create(); // 创建对话框
						dialog.show(); // 显示对话框
					}
				}
		});
		
		/* 取得令牌 */
		Data_GetTok = new Data_GetTzTok(mHandler, 501, AppData.getstrQm());
		// Runs in parallel with the form; a submit does not wait for the token.
		Data_GetTok.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 单引号转义 */
	private static String quoteText(Object value) {
		// Returns "" for null, otherwise the text with each ' doubled; for example, it's becomes
		// it''s.
		return value == null ? "" : String.valueOf(value).replace("'", "''");
	}

	/** 设置状态栏全透明 */
	protected void setStatusBarFullTransparent() {
		// API 21+ draws the window under a fully transparent status bar; API 19–20 can only use
		// the translucent flag; older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Runs on the main thread, so background threads report here and all view changes happen in
	 * this method.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) { // 定义一个Handler，用于处理下载线程与UI间通讯
			Intent intent = new Intent();
			switch (msg.what) {

			// Clears the busy state so the user can tap submit again with the same text.
			case 99: // 显示提交回复失败
				RelLoad.setVisibility(View.GONE);
				ImgLoad.clearAnimation();
				isTypeos = false;
				Toast.makeText(
						Bbq_Video_LyHf_Add.this,
						"评论回复失败，请重新评论！",
						Toast.LENGTH_LONG).show();
				break;
			// Copies the token from the thread object once it signals that the token is ready.
			case 501:
				strFwhTok1 = Data_GetTok.getstrFwhTok();
				break;
			// Clears the busy state and shows the success popup; the activity finishes only when
			// the popup's OK text is tapped.
			case 2:
				ImgLoad.clearAnimation();
				RelLoad.setVisibility(View.GONE);
				isTypeos = false;
				ImgIsFlash.setImageResource(R.drawable.t_gg_right);
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
