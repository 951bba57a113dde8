package com.beltavex.user;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

// 密码修改: 原密码、新密码(6-20位)、确认新密码, 原密码相符才更新
public class My_MmXg extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private EditText oldPwdInput, newPwdInput, confirmPwdInput;
	private TextView okButton;
	private boolean busy = false;
	private String newPwd;
	private SecretUtil secretUtil = new SecretUtil();

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				busy = false;
				// 记住的登录密码一并更新
				SharedPreferences sp = getSharedPreferences("wdkp", MODE_PRIVATE);
				if (!sp.getString("loginpwd", "").equals("")) {
					// commit writes synchronously, so the new value is stored before finish.
					sp.edit().putString("loginpwd", newPwd).commit();
				}
				Toast.makeText(My_MmXg.this, "密码修改成功!", Toast.LENGTH_LONG).show();
				setResult(1);
				finish();
				break;
			case 99:
				busy = false;
				// Every failure gets this same message, network errors included.
				Toast.makeText(My_MmXg.this, "密码修改失败,请确认原密码是否正确!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mmxg);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.My_MmXg_ImgFh);
		oldPwdInput = (EditText) findViewById(R.id.My_MmXg_txtYmm);
		newPwdInput = (EditText) findViewById(R.id.My_MmXg_txtXmm);
		confirmPwdInput = (EditText) findViewById(R.id.My_MmXg_txtQrMm);
		okButton = (TextView) findViewById(R.id.My_MmXg_btnOk);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy) {
					Toast.makeText(My_MmXg.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				String oldPwd = oldPwdInput.getText().toString().trim();
				// Kept in a field so the handler can write it to preferences after success.
				newPwd = newPwdInput.getText().toString().trim();
				if (oldPwd.equals("")) {
					Toast.makeText(My_MmXg.this, "请输入原密码!", Toast.LENGTH_LONG).show();
					return;
				}
				// The length is checked after trimming and must be 6 to 20 inclusive. Spaces at
				// either end are dropped from the saved password.
				if (newPwd.length() < 6 || newPwd.length() > 20) {
					Toast.makeText(My_MmXg.this, "请输入6-20位新密码!", Toast.LENGTH_LONG).show();
					return;
				}
				if (!newPwd.equals(confirmPwdInput.getText().toString().trim())) {
					Toast.makeText(My_MmXg.this, "两次输入的新密码不一致!", Toast.LENGTH_LONG).show();
					return;
				}
				busy = true;
				// The old password is in the where clause, so the update matches the row only when
				// it is correct. Quotes are doubled in both passwords.
				new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
						secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())
								+ " and userpwd='" + oldPwd.replace("'", "''") + "'"),
						secretUtil.encrypt("userpwd='" + newPwd.replace("'", "''") + "'"),
						mHandler, My_MmXg.this, 1, 0, AppData.getstrQm(), 0).start();
			}
		});
	}
}
