package com.obderen.gxpb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 运动权限说明界面类: 说明跑步需要的权限, 并可打开本应用的系统权限设置
public class Yd_Main_QxSz extends Activity {
	private ImageView backButton; // 返回
	private TextView settingLabel; // 去设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yd_main_qxsz);

		backButton = (ImageView) findViewById(R.id.Yd_Main_QxSz_ImgFh);
		settingLabel = (TextView) findViewById(R.id.Yd_Main_QxSz_lblSz);

		settingLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The package URI selects this app's system details page, where the user can grant
				// the permissions.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 0 equals RESULT_CANCELED, so callers see 0 whether this button or system
				// back is used.
				setResult(0);
				finish();
			}
		});
	}
}
