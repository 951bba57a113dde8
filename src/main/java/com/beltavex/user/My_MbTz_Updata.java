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

import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.pub.Data_GgEdit;
import com.obderen.pub.SecretUtil;

// 身高和目标体重修改: 保存后以 resultCode 10 返回, 由体重记录界面刷新显示
public class My_MbTz_Updata extends Activity {
	public MyApplication AppData;
	private ImageView backButton;
	private EditText heightInput, weightInput;
	private TextView saveButton;
	private boolean busy = false;
	private int height, weight;
	private SecretUtil secretUtil = new SecretUtil();

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				busy = false;
				Item_MyInfo my = AppData.getP_MyInfo().get(0);
				// The local profile changes only after the server confirms. It uses the values
				// parsed at tap time.
				my.setIusersg(height);
				my.setIuserTz(weight);
				setResult(10);
				finish();
				break;
			case 99:
				busy = false;
				Toast.makeText(My_MbTz_Updata.this, "可能由于网络问题,信息保存失败,请稍后再试!", Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_mbtz_updata);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.My_MbTz_Updata_ImgFh);
		heightInput = (EditText) findViewById(R.id.My_MbTz_Updata_txtSg);
		weightInput = (EditText) findViewById(R.id.My_MbTz_Updata_txtTz);
		saveButton = (TextView) findViewById(R.id.My_MbTz_Updata_btnOk);

		// The fields start with the stored height and target weight, so saving untouched fields
		// resends the same values.
		Item_MyInfo my = AppData.getP_MyInfo().get(0);
		heightInput.setText(String.valueOf(my.getIusersg()));
		weightInput.setText(String.valueOf(my.getIuserTz()));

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
					Toast.makeText(My_MbTz_Updata.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
					return;
				}
				try {
					// Both fields must be whole numbers. Empty input or a decimal such as 65.5
					// throws and shows the prompt, and busy stays false.
					height = Integer.parseInt(heightInput.getText().toString().trim());
					weight = Integer.parseInt(weightInput.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(My_MbTz_Updata.this, "请输入身高(厘米)和目标体重(公斤)!", Toast.LENGTH_LONG).show();
					return;
				}
				// busy stays true until message 1 or 99 arrives, which blocks duplicate saves.
				busy = true;
				// height and weight are ints, so they go into the SQL text unquoted.
				new Data_GgEdit("43019154b46bacc41369b8b86d0338f105fdeebfc70a87f40e55545e58748e0d",
						secretUtil.encrypt("and userid=" + String.valueOf(AppData.getP_MyInfo().get(0).getIUserId())),
						secretUtil.encrypt("usersg=" + height + ",userweight=" + weight),
						mHandler, My_MbTz_Updata.this, 1, 0, AppData.getstrQm(), 0).start();
			}
		});
	}
}
