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

import com.beltavex.user.Data_GetUserYzm;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgDel;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.Data_GgInsert;
import com.obderen.pub.Data_SendMSM_Txy;
import com.obderen.pub.Data_getUserId;
import com.obderen.pub.SecretUtil;

import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * 忘记密码：向注册手机号发验证码（还有未用的验证码时沿用它），核对后重设登录密码，
 * 成功后把账号和新密码带回登录页（结果 2，"username"、"userpwd"）。
 */
public class My_MmCz extends Activity {
	private MyApplication app;
	private ImageView backImage;
	private EditText phoneEdit, codeEdit, pwdEdit;
	private TextView getCodeView, okView;
	private Data_getUserId userIdTask;
	private Data_GetUserYzm getCodeTask;
	private SecretUtil secretUtil = new SecretUtil();
	/**
	 * Set when the reset request goes out and cleared on success or on a network error, so
	 * repeated taps don't send another update meanwhile.
	 */
	private boolean isSubmitting = false;
	private int userId = 0;
	/**
	 * sentCode stays "" until a code is sent or reused, and the OK check refuses while it is
	 * empty.
	 */
	private String phoneNumber = "", sentCode = "", password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mmcz);
		app = (MyApplication) getApplication();

		backImage = (ImageView) findViewById(R.id.My_MmCz_ImgFh);
		phoneEdit = (EditText) findViewById(R.id.My_MmCz_txtSjh);
		getCodeView = (TextView) findViewById(R.id.My_MmCz_lblHqYzm);
		codeEdit = (EditText) findViewById(R.id.My_MmCz_txtYzm);
		pwdEdit = (EditText) findViewById(R.id.My_MmCz_txtMm);
		okView = (TextView) findViewById(R.id.My_MmCz_btnOk);

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				// Only an 11-character entry passes; the characters themselves are not checked.
				if (phone.equals("") || phone.length() != 11) {
					Toast.makeText(My_MmCz.this, "用户手机号为空或您的手机号不正确,请核实!", Toast.LENGTH_LONG).show();
					return;
				}
				phoneNumber = phone;
				// Dropping the earlier code means a code fetched for another number can't confirm
				// this one.
				sentCode = "";
				// 查找此手机号的用户
				userIdTask = new Data_getUserId(My_MmCz.this,
						secretUtil.encrypt("and userdlzh='" + escapeSql(phoneNumber) + "' and userzt=0"), mHandler, 3, app.getstrQm());
				// The lookup result comes back as message 3.
				userIdTask.start();
			}
		});

		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSubmitting) {
					Toast.makeText(My_MmCz.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				// Compared with the code sent or reused for the number in phoneNumber, after
				// trimming the input.
				if (sentCode.equals("") || !sentCode.equals(codeEdit.getText().toString().trim())) {
					Toast.makeText(My_MmCz.this, "验证码输入不正确!", Toast.LENGTH_LONG).show();
					return;
				}
				password = pwdEdit.getText().toString().trim();
				// Length is counted after trimming, so surrounding spaces are not part of the
				// password.
				if (password.length() < 6 || password.length() > 20) {
					Toast.makeText(My_MmCz.this, "请输入6-20位的密码!", Toast.LENGTH_LONG).show();
					return;
				}
				isSubmitting = true;
				// userId is the one message 3 found for the last number requested.
				new Data_GgEdit("6ed2088603b888882df2d6bf59415a821e384620dacab7d22862a90228a0cf6e",
						secretUtil.encrypt("and userid=" + userId),
						secretUtil.encrypt("userdlmm='" + escapeSql(password) + "'"), mHandler, My_MmCz.this, 4, 0, app.getstrQm(), 0).start();
			}
		});
	}

	// 生成并发送短信验证码
	private void F_sendMSM() {
		// Always four digits, 1000 to 9999.
		int code = new SecureRandom().nextInt(9000) + 1000;
		sentCode = String.valueOf(code);
		ArrayList<String> aParas = new ArrayList<String>();
		aParas.add(sentCode);
		aParas.add("30");
		new Data_SendMSM_Txy(this, aParas, phoneNumber, "1771354", code, mHandler, 1, app.getstrQm()).start();
	}

	// SQL 字符串中的单引号转义
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside one quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 短信发送后保存验证码记录
				case 1:
					new Data_GgInsert(0, "6fb5f6fc50e8bcc9335cf91e4617360a6e591fadb1069569f2981a06e80cac718dbc34e3d5f86a268d46a1d58432543e",
							secretUtil.encrypt("'" + escapeSql(phoneNumber) + "'," + String.valueOf(msg.arg1) + ",getdate(),getdate(),0,'" + escapeSql(phoneNumber) + "'"),
							"6edbe5805e59fe8c78e5ba03f647194e75170b54d5e998e9a6de42aab91a6b98", mHandler, 10, 101, 0, app.getstrQm()).start();
					break;
				case 3:
					// 0 means no user with userzt=0 has this number.
					userId = userIdTask.getIuid();
					if (userId == 0) {
						Toast.makeText(My_MmCz.this, "此手机号尚未注册,请核实!", Toast.LENGTH_LONG).show();
					} else {
						// The reply is message 31.
						getCodeTask = new Data_GetUserYzm(phoneNumber, mHandler, 31, app.getstrQm());
						getCodeTask.start();
					}
					break;
				// 重设成功，删掉用过的验证码
				case 4:
					// Cleared first so the OK button works again even though the screen is about
					// to close.
					isSubmitting = false;
					// The screen closes without waiting for this delete.
					new Data_GgDel(secretUtil.encrypt("and UserSjh='" + escapeSql(phoneNumber) + "'"),
							"6edbe5805e59fe8c78e5ba03f647194e75170b54d5e998e9a6de42aab91a6b98", mHandler, 0, 0, app.getstrQm(), 0).start();
					Toast.makeText(My_MmCz.this, "密码重置成功,请您登录", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.putExtra("username", phoneNumber);
					intent.putExtra("userpwd", password);
					// Result 2 carries the number and the new password, so the login page can fill
					// both fields.
					setResult(2, intent);
					finish();
					break;
				// 验证码记录保存成功
				case 10:
					Toast.makeText(My_MmCz.this, "短信验证码已发送到您的手机上,请填写验证码!", Toast.LENGTH_LONG).show();
					break;
				// 有未用的验证码就沿用，否则发新的
				case 31:
					// A non-empty value is treated as an unused code for this number and reused
					// without sending a new SMS.
					if (getCodeTask.getstrYzm().equals("")) {
						F_sendMSM();
					} else {
						sentCode = getCodeTask.getstrYzm();
						Toast.makeText(My_MmCz.this, "短信验证码已发送到您的手机上,请填写验证码!", Toast.LENGTH_LONG).show();
					}
					break;
				case 99:
				case 100:
				case 101:
				case 102:
					// Any of these clears the submitting flag so the user can try again.
					isSubmitting = false;
					Toast.makeText(My_MmCz.this, "由于网络原因,操作失败,请重试!", Toast.LENGTH_LONG).show();
					break;
			}
			super.handleMessage(msg);
		}
	};
}
