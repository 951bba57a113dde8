package com.beltavex.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

// 我的基本信息编辑: 昵称、性别、身高, 保存到用户信息并更新全局数据
public class My_BaseInfo extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private EditText nameInput, heightInput;
	private RadioButton maleButton, femaleButton;
	private TextView saveButton;
	/**
	 * busy stays true from sending the save until mHandler gets 1 or 99. Clicks in between are
	 * refused.
	 */
	private boolean busy = false;
	private String name, sex;
	private int height;
	private SecretUtil secretUtil = new SecretUtil();

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				busy = false;
				// The global user record changes only after the server confirms. It uses the
				// values captured at click time, not the current field contents.
				Item_MyInfo my = AppData.getP_MyInfo().get(0);
				my.setStrUserName(name);
				my.setStrUserSex(sex);
				my.setIusersg(height);
				Toast.makeText(My_BaseInfo.this, "基本信息已保存!", Toast.LENGTH_LONG).show();
				// Result code 10 tells the caller the profile changed.
				setResult(10);
				finish();
				break;
			// 99 is the only failure handled. It clears busy so the user can try again.
			case 99:
				busy = false;
				Toast.makeText(My_BaseInfo.this, "可能由于网络问题,信息保存失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_baseinfo);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.My_BaseInfo_ImgFh);
		nameInput = (EditText) findViewById(R.id.My_BaseInfo_txtName);
		maleButton = (RadioButton) findViewById(R.id.My_BaseInfo_rbMan);
		femaleButton = (RadioButton) findViewById(R.id.My_BaseInfo_rbWoman);
		heightInput = (EditText) findViewById(R.id.My_BaseInfo_txtSg);
		saveButton = (TextView) findViewById(R.id.My_BaseInfo_btnOk);

		Item_MyInfo my = AppData.getP_MyInfo().get(0);
		nameInput.setText(my.getStrUserName());
		// Any stored sex other than 女, including null, selects 男.
		if ("女".equals(my.getStrUserSex())) {
			femaleButton.setChecked(true);
		} else {
			maleButton.setChecked(true);
		}
		heightInput.setText(String.valueOf(my.getIusersg()));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (busy) {
					Toast.makeText(My_BaseInfo.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				name = nameInput.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(My_BaseInfo.this, "请输入昵称!", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// The height must parse as a whole number. Blank or 170.5 is rejected, while 0
					// and negative values pass.
					height = Integer.parseInt(heightInput.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(My_BaseInfo.this, "请输入正确的身高(厘米)!", Toast.LENGTH_LONG).show();
					return;
				}
				// sex comes from the radio buttons, so it is always 男 or 女.
				sex = femaleButton.isChecked() ? "女" : "男";
				busy = true;
				// Single quotes in the name are doubled before it goes inside the quoted value, so
				// a'b becomes a''b. height is an int and goes in unquoted.
				new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
						secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
						secretUtil.encrypt("username='" + name.replace("'", "''") + "',userxb='" + sex + "',usersg=" + height),
						mHandler, My_BaseInfo.this, 1, 0, AppData.getstrQm(), 0).start();
			}
		});
	}
}
