package com.beltavex.user;

import android.app.Activity;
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
import com.obderen.pub.Data_SendMSM_Txy;
import com.obderen.pub.SecretUtil;

import java.security.SecureRandom;
import java.util.ArrayList;

// 变更绑定的手机号: 向新手机号发短信验证码, 验证码相符后更新绑定手机号
public class My_BdHmGh extends Activity {
	/**
	 * The code is checked only in the app: the entered code is compared with sentCode, and the
	 * server is then told to update usersjh.
	 */
	public MyApplication AppData;
	private ImageView backButton;
	private EditText phoneInput, codeInput;
	private TextView getCodeButton, okButton;
	private String sentCode = "", sentPhone = "";
	private boolean busy = false;
	private SecretUtil secretUtil = new SecretUtil();

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 短信已发送
				Toast.makeText(My_BdHmGh.this, "短信验证码已发送到您的手机上!", Toast.LENGTH_LONG).show();
				break;
			case 2: // 手机号已更新
				busy = false;
				// The profile gets sentPhone, the number the code was sent to, not whatever is in
				// the field now.
				AppData.getP_MyInfo().get(0).setstrDh(sentPhone);
				Toast.makeText(My_BdHmGh.this, "绑定的手机号已变更!", Toast.LENGTH_LONG).show();
				// Result 2 tells the caller the number changed. It is set only after the server
				// update succeeds.
				setResult(2);
				finish();
				break;
			case 99:
				busy = false;
				Toast.makeText(My_BdHmGh.this, "可能由于网络问题,手机号变更失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bdhmgh);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.My_BdHmGh_ImgFh);
		phoneInput = (EditText) findViewById(R.id.My_BdHmGh_txtSjh);
		codeInput = (EditText) findViewById(R.id.My_BdHmGh_txtYzm);
		getCodeButton = (TextView) findViewById(R.id.My_BdHmGh_lblHqYzm);
		okButton = (TextView) findViewById(R.id.My_BdHmGh_btnOk);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (phone.length() != 11) {
					Toast.makeText(My_BdHmGh.this, "请输入正确的手机号!", Toast.LENGTH_LONG).show();
					return;
				}
				// The range is always four digits: nextInt(9000) gives 0..8999, so codes run from
				// 1000 (0+1000) to 9999 (8999+1000).
				int code = new SecureRandom().nextInt(9000) + 1000;
				sentCode = String.valueOf(code);
				// A later tap replaces both values, so only the newest code for the newest number
				// passes.
				sentPhone = phone;
				ArrayList<String> aParas = new ArrayList<String>();
				aParas.add(sentCode);
				aParas.add("30");
				new Data_SendMSM_Txy(My_BdHmGh.this, aParas, phone, "1771354", code, mHandler, 1, AppData.getstrQm()).start();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy) {
					Toast.makeText(My_BdHmGh.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				// An empty sentCode means no code was requested yet. If the number was edited
				// after the code was sent, a new code is needed.
				if (sentCode.equals("") || !sentPhone.equals(phoneInput.getText().toString().trim())) {
					Toast.makeText(My_BdHmGh.this, "请先获取新手机号的验证码!", Toast.LENGTH_LONG).show();
					return;
				}
				if (!sentCode.equals(codeInput.getText().toString().trim())) {
					Toast.makeText(My_BdHmGh.this, "验证码输入不正确!", Toast.LENGTH_LONG).show();
					return;
				}
				// busy is cleared only by message 2 or 99, so repeated taps cannot send a second
				// update.
				busy = true;
				// Single quotes in the number are doubled so it stays one SQL string literal.
				new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
						secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
						secretUtil.encrypt("usersjh='" + sentPhone.replace("'", "''") + "'"),
						mHandler, My_BdHmGh.this, 2, 0, AppData.getstrQm(), 0).start();
			}
		});
	}
}
