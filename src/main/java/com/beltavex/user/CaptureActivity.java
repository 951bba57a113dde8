package com.beltavex.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.obderen.gxpb.R;

import decoding.CaptureActivityHandler;
import decoding.InactivityTimer;

/**
 * 扫一扫：把相机预览画面交给解码线程，识别出二维码后以结果码 1 返回，
 * 识别内容放在 "sbbm" 中。相机为替身（没有预览画面），画面由 getHandler().decode 送入。
 */
public class CaptureActivity extends Activity {
	private CaptureActivityHandler handler;
	private InactivityTimer inactivityTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		ImageView imgFh = (ImageView) findViewById(R.id.Capture_ImgFh);
		imgFh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		inactivityTimer = new InactivityTimer(this);
		// The handler exists only between onCreate and onDestroy. Outside that window getHandler
		// returns null.
		handler = new CaptureActivityHandler(this, null, "UTF-8");
	}

	public CaptureActivityHandler getHandler() {
		return handler;
	}

	/** 识别成功：返回识别内容 */
	public void handleDecode(Result result, Bitmap barcode) {
		// A successful decode counts as activity for the inactivity timer.
		inactivityTimer.onActivity();
		Intent intent = new Intent();
		intent.putExtra("sbbm", result.getText());
		// Callers read result code 1 together with the extra sbbm.
		setResult(1, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The decode handler is stopped and dropped first. Then the timer is shut down, and only
		// after that is super.onDestroy called.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.shutdown();
		super.onDestroy();
	}
}
