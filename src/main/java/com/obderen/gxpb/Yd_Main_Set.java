package com.obderen.gxpb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.belvotia.pub.MyApplication;

// 跑步设置界面类: 跑步语音提示、跑步前倒计时界面, 存入全局数据中心
public class Yd_Main_Set extends Activity {
	public MyApplication AppData; // 数据中心
	private ImageView backButton; // 返回
	private CheckBox voiceBox, countDownBox; // 语音提示, 倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_main_set);
		AppData = (MyApplication) getApplication();

		backButton = (ImageView) findViewById(R.id.Yd_Main_Set_ImgFh);
		voiceBox = (CheckBox) findViewById(R.id.Yd_Main_Set_ChkYyTs);
		countDownBox = (CheckBox) findViewById(R.id.Yd_Main_Set_ChkDjs);

		// The boxes are set from the stored values before the listeners are attached, so this
		// initial setChecked does not write back.
		voiceBox.setChecked(AppData.getP_B_Pbyyts());
		countDownBox.setChecked(AppData.getP_B_PbYrDjView());

		voiceBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle is stored at once. There is no save step, and back only finishes
				// with result 0.
				AppData.setP_B_Pbyyts(isChecked);
			}
		});
		countDownBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppData.setP_B_PbYrDjView(isChecked);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(0);
				finish();
			}
		});
	}
}
