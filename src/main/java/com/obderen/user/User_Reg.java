package com.obderen.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.login.User_WxBd;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgPdOnly;
import com.obderen.pub.SecretUtil;

/**
 * 微信注册页面：微信号还没有绑定账号时由登录页打开（带 "wxid"）。
 * 手机号未注册：带回登录页的注册栏目（结果 111，"sjh"），注册后登录时绑定微信；
 * 已有账号：去微信绑定页面，绑定成功把结果 112 带回登录页，按微信号登录。
 */
public class User_Reg extends Activity {
	private MyApplication app;
	private ImageView backImage;
	private EditText phoneEdit;
	private TextView registerView, bindView;
	private Data_GgPdOnly checkTask;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Never null after onCreate, and passed unchanged to the binding page.
	 */
	private String wxId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg);
		app = (MyApplication) getApplication();

		backImage = (ImageView) findViewById(R.id.User_Reg_ImgFh);
		phoneEdit = (EditText) findViewById(R.id.User_Reg_txtSjh);
		registerView = (TextView) findViewById(R.id.User_Reg_btnReg);
		bindView = (TextView) findViewById(R.id.User_Reg_lblBd);

		wxId = getIntent().getStringExtra("wxid");
		if (wxId == null) {
			wxId = "";
		}

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		registerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				// Only an 11-character entry passes; the characters themselves are not checked.
				if (phone.equals("") || phone.length() != 11) {
					Toast.makeText(User_Reg.this, "用户手机号为空或您的手机号不正确,请核实!",
							Toast.LENGTH_LONG).show();
					return;
				}
				// 查看手机号是否已注册
				checkTask = new Data_GgPdOnly(User_Reg.this, 0L,
						secretUtil.encrypt("and userdlzh='" + escapeSql(phone) + "' and userzt<>-1"), mHandler, 21,
						secretUtil.encrypt("userdlzh"), "6ed091319e7c135ee4e61003ae4de2ae9d4acea894f1c580976d4edea29c95a8",
						secretUtil.encrypt("userdlzh asc"), app.getstrQm());
				// An account with any status other than -1 counts as registered. The answer comes
				// back as message 21.
				checkTask.start();
			}
		});

		bindView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(User_Reg.this, User_WxBd.class);
				intent.putExtra("wxid", wxId);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 微信绑定成功，交给登录页按微信号登录
		if (resultCode == 112) {
			// Only result 112 closes this screen, with data passed on as received. Any other
			// result, including a cancel, leaves the user here.
			setResult(112, data);
			finish();
		}
	}

	// SQL 字符串中的单引号转义
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside one quoted SQL literal; null is
		// returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 21:
					// 0 from GetIzt means no match, so the number is free to register.
					if (checkTask.GetIzt() == 0) {
						Intent intent = new Intent();
						intent.putExtra("sjh", phoneEdit.getText().toString().trim());
						setResult(111, intent);
						finish();
					} else {
						Toast.makeText(User_Reg.this, "此手机号已经被注册使用,请绑定已有账号或更换其它手机号!",
								Toast.LENGTH_LONG).show();
					}
					break;
				case 101:
					// 101 is the failure reply of the check task.
					Toast.makeText(User_Reg.this, "由于网络原因,查询失败,请重试!", Toast.LENGTH_LONG).show();
					break;
			}
			super.handleMessage(msg);
		}
	};
}
