/*
 * Shows a static about-me layout whose only behaviour is a back image that finishes the screen
 * with result code 0.
 */
package com.beltavex.sys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obderen.gxpb.R;

public class Sys_AboutMe extends Activity{

	private ImageView ImgFh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_aboutme);
		
		ImgFh = (ImageView) this.findViewById(R.id.Soft_AboutMe_ImgFh);
		
		//关闭界面
		ImgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//返回程序
				Sys_AboutMe.this.setResult(0);
				// Code 0 equals Activity.RESULT_CANCELED, which the caller receives.
				Sys_AboutMe.this.finish();
			}
		});
		
	}
}
